/*
 * Wires a PersonalData screen to its layout through ButterKnife. bind looks up each required view
 * by id in source and casts it into the matching field of target. It also attaches debounced click
 * listeners that call the screen's hesdPortrait and introductions methods. unbind clears only the
 * eight view fields; the click listeners stay on their views.
 */
package com.talrira.mamafm.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class PersonalData$$ViewBinder<T extends PersonalData> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field or method in that failure.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.right_1, "field 'right_1'");
    target.right_1 = finder.castView(view, R.id.right_1, "field 'right_1'");
    view = finder.findRequiredView(source, R.id.right_3, "field 'right_3'");
    target.right_3 = finder.castView(view, R.id.right_3, "field 'right_3'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    // The hesd_portrait and introductions_chang views are used only for their clicks and are not
    // kept in fields, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.hesd_portrait, "method 'hesdPortrait'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.hesdPortrait();
        }
      });
    view = finder.findRequiredView(source, R.id.introductions_chang, "method 'introductions'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.introductions();
        }
      });
  }

  /**
   * Nulling the fields means the target no longer holds references to the layout's views.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.username = null;
    target.phone = null;
    target.description = null;
    target.right_1 = null;
    target.right_3 = null;
    target.toolbar = null;
    target.title = null;
  }
}
