/*
 * Finds the required view with id image in the row, casts it to ImageView and stores it as the
 * target's imageView; unbind drops that reference again.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;

public class CategoryViewBinder$$ViewBinder<T extends CategoryViewBinder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
