/*
 * Looks up the toolbar, its title text view and the recycler view in the source by id and assigns
 * them to the matching fields of a SearchRadioActivity. Each view is required and cast to the
 * field's type. unbind sets the same three fields back to null so the activity stops holding the
 * views.
 */
package com.talrira.mamafm.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;

 public class SearchRadioActivity$$ViewBinder<T extends SearchRadioActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.title = null;
    target.recyclerView = null;
  }
}
