/*
 * Connects a HotMusicEveViewBinder to its item layout through ButterKnife. bind finds five views
 * by id and stores them in the holder's fields. It wires a sixth, R.id.play, only as a debounced
 * click that calls play(), and unbind nulls the five fields. A layout missing any of these ids, or
 * holding a view of another type, fails at bind.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class HotMusicEveViewBinder$$ViewBinder<T extends HotMusicEveViewBinder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'name'");
        target.name = finder.castView(view, R.id.user_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.playing_count, "field 'playing'");
        target.playing = finder.castView(view, R.id.playing_count, "field 'playing'");
        // The play field holds the R.id.playButton view, a different id from the clickable
        // R.id.play below.
        view = finder.findRequiredView(source, R.id.playButton, "field 'play'");
        target.play = finder.castView(view, R.id.playButton, "field 'play'");
        view = finder.findRequiredView(source, R.id.play, "method 'play'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.play();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.title = null;
        target.name = null;
        target.playing = null;
        target.play = null;
    }
}
