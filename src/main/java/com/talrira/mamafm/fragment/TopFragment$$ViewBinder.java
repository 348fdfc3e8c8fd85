/*
 * Assigns the recycler view from the inflated layout to TopFragment's recyclerView field on bind,
 * failing if the view is missing, and clears that field on unbind.
 */
package com.talrira.mamafm.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;

public class TopFragment$$ViewBinder<T extends TopFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
