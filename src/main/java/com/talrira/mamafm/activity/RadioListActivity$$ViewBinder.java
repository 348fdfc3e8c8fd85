/*
 * Looks up the toolbar, recycler and toolbar title views in the source with ButterKnife's Finder
 * and stores them in the matching RadioListActivity fields, and unbind sets those same three
 * fields back to null. Each lookup is required, so a missing id or a view of the wrong type makes
 * bind throw, and the quoted description names the field in that error.
 */
package com.talrira.mamafm.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;
import com.talrira.mamafm.ui.MyRecyclerView;

public class RadioListActivity$$ViewBinder<T extends com.talrira.mamafm.activity.RadioListActivity> implements ButterKnife.ViewBinder<T> {

  public RadioListActivity$$ViewBinder() {
  }

  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view1 = (View)finder.findRequiredView(source, R.id.toolbar, "field \'toolbar\'");
    target.toolbar = (Toolbar)finder.castView(view1, R.id.toolbar, "field \'toolbar\'");
    view1 = (View)finder.findRequiredView(source, R.id.recycler, "field \'recyclerView\'");
    target.recyclerView = (MyRecyclerView)finder.castView(view1, R.id.recycler, "field \'recyclerView\'");
    view1 = (View)finder.findRequiredView(source, R.id.toolbar_title, "field \'title\'");
    target.title = (TextView)finder.castView(view1, R.id.toolbar_title, "field \'title\'");
  }

  public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.title = null;
  }

}
