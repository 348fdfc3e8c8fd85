/*
 * Finds the toolbar, its title and the recycler view by id and casts each into the matching field
 * of BaseListActivity. Because T may be any subclass, every list screen that extends
 * BaseListActivity is bound through this binder, so all their layouts need these three ids.
 */
package com.talrira.mamafm.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;

/**
 * Binds the toolbar, its title and the list of activity_list_only. The list screens that extend
 * BaseListActivity bind through this one.
 */
public class BaseListActivity$$ViewBinder<T extends BaseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
  }

  /**
   * Nulls the three view fields. The adapter field is not a bound view, so it is left as it is.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.title = null;
    target.recyclerView = null;
  }
}
