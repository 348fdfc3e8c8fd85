/*
 * Binds a UserChatActivity to its views. bind finds each required view by id in source, casts it
 * into the matching target field, and routes clicks on the send button to target.send. unbind sets
 * the same five fields back to null. Each description string names the field or method the id
 * belongs to, for the error reported when a required view is missing.
 */
package com.talrira.mamafm.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class UserChatActivity$$ViewBinder<T extends com.talrira.mamafm.activity.UserChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.addComment, "field 'addCommentRoot'");
    // The field is a plain View, so the found view is stored without a cast.
    target.addCommentRoot = view;
    view = finder.findRequiredView(source, R.id.send_button, "method 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.send();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.title = null;
    target.recyclerView = null;
    target.comment = null;
    target.addCommentRoot = null;
  }
}
