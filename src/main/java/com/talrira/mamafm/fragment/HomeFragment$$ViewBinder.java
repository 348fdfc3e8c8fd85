/*
 * Binds a HomeFragment's toolbar and recyclerView fields from a source by id. It also makes taps
 * on the search view call the fragment's search method.
 */
package com.talrira.mamafm.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;
import com.talrira.mamafm.ui.MyRecyclerView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.search, "method 'search'");
    // DebouncingOnClickListener drops taps that arrive too soon after one it has just handled.
    // This keeps a fast double tap from opening SearchActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.search();
      }
    });
  }

  /**
   * Only the two fields are cleared here. The click listener stays attached to the search view and
   * still refers to the target.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
  }
}
