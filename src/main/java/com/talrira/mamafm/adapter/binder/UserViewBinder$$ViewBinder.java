/*
 * Binds the avatar, name and follow button of a user row. One listener that filters out rapid
 * repeated clicks calls onFollow and then focusOn, in that order. unbind clears the three fields.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class UserViewBinder$$ViewBinder<T extends UserViewBinder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // Both click handlers share this one view, so they are combined into a single listener; two
    // separate setOnClickListener calls would replace each other.
    view = finder.findRequiredView(source, R.id.following, "field 'followingButton', method 'onFollow', and method 'focusOn'");
    target.followingButton = finder.castView(view, R.id.following, "field 'followingButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFollow();
        target.focusOn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.followingButton = null;
  }
}
