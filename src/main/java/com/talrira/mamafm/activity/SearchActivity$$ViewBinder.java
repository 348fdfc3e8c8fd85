/*
 * Finds the recycler, search box and toolbar in the source with ButterKnife's Finder and assigns
 * them to SearchActivity's fields, throwing if an id is absent or a view has the wrong type.
 * unbind returns all three fields to null so the activity no longer holds those views.
 */
package com.talrira.mamafm.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;

public class SearchActivity$$ViewBinder<T extends com.talrira.mamafm.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {

  public SearchActivity$$ViewBinder() {
  }

  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view1 = (View)finder.findRequiredView(source, R.id.recycler, "field \'recyclerView\'");
    target.recyclerView = (RecyclerView)finder.castView(view1, R.id.recycler, "field \'recyclerView\'");
    view1 = (View)finder.findRequiredView(source, R.id.search, "field \'search\'");
    target.search = (EditText)finder.castView(view1, R.id.search, "field \'search\'");
    view1 = (View)finder.findRequiredView(source, R.id.toolbar, "field \'toolbar\'");
    target.toolbar = (Toolbar)finder.castView(view1, R.id.toolbar, "field \'toolbar\'");
  }

  public void unbind(T target) {
    target.recyclerView = null;
    target.search = null;
    target.toolbar = null;
  }

}
