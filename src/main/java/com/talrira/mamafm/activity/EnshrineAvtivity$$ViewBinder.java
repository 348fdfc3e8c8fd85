/*
 * Connects an EnshrineAvtivity to its layout. bind finds the toolbar, recycler and title views by
 * id and assigns them to the activity's fields, and unbind sets those three fields back to null.
 * No click handlers are attached here.
 */
package com.talrira.mamafm.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;
import com.talrira.mamafm.ui.MyRecyclerView;

public class EnshrineAvtivity$$ViewBinder<T extends com.talrira.mamafm.activity.EnshrineAvtivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when R.id.toolbar is
    // missing from the source view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.title = null;
  }
}
