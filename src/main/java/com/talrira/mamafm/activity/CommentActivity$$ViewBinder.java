/*
 * Connects a CommentActivity to its layout. bind looks up six views by resource id and stores each
 * one in the matching field of the activity. It also makes a tap on the send button call the
 * activity's send method, and unbind sets the six fields back to null. Each findRequiredView call
 * gets a description such as "field 'toolbar'", which ButterKnife puts in its error when that id
 * is missing from the source.
 */
package com.talrira.mamafm.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;
import com.talrira.mamafm.ui.MyRecyclerView;

public class CommentActivity$$ViewBinder<T extends com.talrira.mamafm.activity.CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.addComment, "field 'layout'");
    target.layout = finder.castView(view, R.id.addComment, "field 'layout'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.contentRoot, "field 'contentRoot'");
    target.contentRoot = finder.castView(view, R.id.contentRoot, "field 'contentRoot'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.send_button, "method 'send'");
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled
    // and the next frame posted, so a quick double tap on send calls send() once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.send();
      }
    });
  }

  /**
   * Only the six view fields are cleared here. The click listener set in bind stays on the send
   * button and still refers to the target.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.layout = null;
    target.comment = null;
    target.contentRoot = null;
    target.title = null;
  }
}
