/*
 * Binds a CommentViewBinder row: the commenter's avatar, name, time and content, plus the reply
 * block (wrapper, name, avatar, content) quoting the parent comment. The go_to view gets a click
 * listener that calls goToComment but is not kept in a field. Every lookup is required, so each id
 * must exist in the row layout. unbind clears the eight stored views.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class CommentViewBinder$$ViewBinder<T extends CommentViewBinder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The reply wrapper is kept as a plain View because it is only shown or hidden.
    view = finder.findRequiredView(source, R.id.reply_wrap, "field 'reply_wrap'");
    target.reply_wrap = view;
    view = finder.findRequiredView(source, R.id.reply_name, "field 'reply_name'");
    target.reply_name = finder.castView(view, R.id.reply_name, "field 'reply_name'");
    view = finder.findRequiredView(source, R.id.reply_avatar, "field 'reply_avatar'");
    target.reply_avatar = finder.castView(view, R.id.reply_avatar, "field 'reply_avatar'");
    view = finder.findRequiredView(source, R.id.reply_content, "field 'reply_content'");
    target.reply_content = finder.castView(view, R.id.reply_content, "field 'reply_content'");
    view = finder.findRequiredView(source, R.id.go_to, "method 'goToComment'");
    // Debounced, so a quick double tap on go_to sends a single comment event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToComment();
      }
    });
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.time = null;
    target.content = null;
    target.reply_wrap = null;
    target.reply_name = null;
    target.reply_avatar = null;
    target.reply_content = null;
  }
}
