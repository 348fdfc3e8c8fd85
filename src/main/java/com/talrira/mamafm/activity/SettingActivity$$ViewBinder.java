/*
 * Stores SettingActivity's toolbar and title, and puts debounced click listeners on the feedback
 * and logout views that call toFeedback and logout.
 */
package com.talrira.mamafm.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

/**
 * Binds SettingActivity's toolbar and wires feedback and logout.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    // The feedback and logout views get no fields; they are needed only for their listeners, so
    // unbind leaves them alone.
    view = finder.findRequiredView(source, R.id.setting_feedback, "method 'toFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toFeedback();
      }
    });
    // A second tap on logout before the next frame is dropped, so a double tap calls logout once.
    view = finder.findRequiredView(source, R.id.setting_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.title = null;
  }
}
