/*
 * Finds the single title text view of a user search row, casts it into the target's field, and
 * clears it on unbind.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.talrira.mamafm.R;

public class SearchUserViewBinder$$ViewBinder<T extends SearchUserViewBinder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
  }

  @Override public void unbind(T target) {
    target.titleView = null;
  }
}
