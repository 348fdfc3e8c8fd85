/*
 * Finds the tab strip and the pager in the fragment's inflated view and stores them in
 * ExplorerFragment's fields. Unbind sets both fields back to null.
 */
package com.talrira.mamafm.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;

/**
 * Binds the explore tab's strip and pager.
 */
public class ExplorerFragment$$ViewBinder<T extends ExplorerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required, so a layout missing either id throws here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.tabs = null;
    target.pager = null;
  }
}
