/*
 * Finds the toolbar, its title, the PagerSlidingTabStrip and the ViewPager by id and stores each
 * in MyCommentsActivity's fields. Any missing id throws during bind.
 */
package com.talrira.mamafm.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;

/**
 * Binds MyCommentsActivity's toolbar, tab strip and pager.
 */
public class MyCommentsActivity$$ViewBinder<T extends MyCommentsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  /**
   * Clearing the four fields is all unbind does. The pager's adapter and the strip's link to the
   * pager are left in place.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.title = null;
    target.tabs = null;
    target.pager = null;
  }
}
