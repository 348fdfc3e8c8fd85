/*
 * Attaches the view with id recycler from a given source to a CategoryFragment's recyclerView
 * field. The field is cleared again on unbind.
 */
package com.talrira.mamafm.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;
import com.talrira.mamafm.ui.MyRecyclerView;

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field if the layout has no recycler view,
    // so a layout without it fails at bind time.
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
