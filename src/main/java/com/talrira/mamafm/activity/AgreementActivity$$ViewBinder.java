/*
 * Looks up the toolbar and its title view by id in the given source and stores each in the
 * activity's field; a missing id throws here. Unbind sets both fields back to null.
 */
package com.talrira.mamafm.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;

/**
 * Binds AgreementActivity's toolbar and its title.
 */
public class AgreementActivity$$ViewBinder<T extends AgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
  }

  /**
   * Only the references are dropped; no listeners were set in bind, so nothing else needs undoing.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.title = null;
  }
}
