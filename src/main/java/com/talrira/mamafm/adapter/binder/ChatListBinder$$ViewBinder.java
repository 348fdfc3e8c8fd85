/*
 * Wires a ChatListBinder row: it finds the avatar, name, time and content views by id and casts
 * them to their field types, while the arrow (id go_to) and budge views are stored as plain Views
 * with no cast. Each lookup is required, so a layout lacking any of these ids fails at bind time.
 * unbind clears all six fields.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;

public class ChatListBinder$$ViewBinder<T extends ChatListBinder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.go_to, "field 'arrow'");
    target.arrow = view;
    view = finder.findRequiredView(source, R.id.budge, "field 'budge'");
    target.budge = view;
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.time = null;
    target.content = null;
    target.arrow = null;
    target.budge = null;
  }
}
