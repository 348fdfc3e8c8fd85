/*
 * Binds the title and icon text views and the arrow of a section header row, and unbind clears all
 * three.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.talrira.mamafm.R;

public class SearchTitleBinder$$ViewBinder<T extends SearchTitleBinder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.icon, "field 'iconView'");
    // The arrow is stored as a plain View, so unlike the other two it needs no cast.
    view = finder.findRequiredView(source, R.id.go_to, "field 'arrow'");
    target.arrow = view;
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.iconView = null;
    target.arrow = null;
  }
}
