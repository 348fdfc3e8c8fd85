/*
 * Binds a top-list radio cell: an image view found under R.id.title and a play text view found
 * under R.id.play. Both fields are cleared on unbind.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.talrira.mamafm.R;

public class TopMusicBinder$$ViewBinder<T extends TopMusicBinder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'image'");
    target.image = finder.castView(view, R.id.title, "field 'image'");
    view = finder.findRequiredView(source, R.id.play, "field 'play'");
    target.play = finder.castView(view, R.id.play, "field 'play'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.play = null;
  }
}
