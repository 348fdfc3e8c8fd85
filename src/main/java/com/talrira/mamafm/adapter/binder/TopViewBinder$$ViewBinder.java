/*
 * Connects a top user card's views to TopViewBinder: avatar, name, three counter texts, the nested
 * radio list, and the follow border with its label. Clicks on the avatar call toAvatar and clicks
 * on the border call focusOn, through listeners that filter out rapid repeated clicks. unbind
 * nulls every field but leaves the click listeners on the views.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class TopViewBinder$$ViewBinder<T extends TopViewBinder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'toAvatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    // The listener captures target, so later clicks on this view always reach the object bound
    // here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.star_text, "field 'startText'");
    target.startText = finder.castView(view, R.id.star_text, "field 'startText'");
    view = finder.findRequiredView(source, R.id.following_text, "field 'follText'");
    target.follText = finder.castView(view, R.id.following_text, "field 'follText'");
    view = finder.findRequiredView(source, R.id.good_text, "field 'goodText'");
    target.goodText = finder.castView(view, R.id.good_text, "field 'goodText'");
    view = finder.findRequiredView(source, R.id.musics, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.musics, "field 'recyclerView'");
    // The border is kept as a plain View because only its background and context are used. Its
    // label is bound separately as border_text.
    view = finder.findRequiredView(source, R.id.border, "field 'focus' and method 'focusOn'");
    target.focus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.focusOn();
      }
    });
    view = finder.findRequiredView(source, R.id.border_text, "field 'border_text'");
    target.border_text = finder.castView(view, R.id.border_text, "field 'border_text'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.startText = null;
    target.follText = null;
    target.goodText = null;
    target.recyclerView = null;
    target.focus = null;
    target.border_text = null;
  }
}
