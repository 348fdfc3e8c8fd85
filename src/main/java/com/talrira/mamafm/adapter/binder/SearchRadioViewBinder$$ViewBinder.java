/*
 * Looks up the four views of a radio search-result row in the given source and stores them in the
 * target's fields, and unbind clears the same fields. bind must run before
 * SearchRadioViewBinder.bindModel uses those fields, or they are still null.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.talrira.mamafm.R;

public class SearchRadioViewBinder$$ViewBinder<T extends SearchRadioViewBinder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent and castView fails when the view is not of the
    // field's type; the quoted text names the field in those errors.
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.summary, "field 'summary'");
    target.summary = finder.castView(view, R.id.summary, "field 'summary'");
  }

  /**
   * Clearing every bound field means the target keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.user_name = null;
    target.titleView = null;
    target.summary = null;
  }
}
