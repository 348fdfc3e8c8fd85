/*
 * Connects a FeedbackActivity to its layout. bind assigns the toolbar, the feedback text field and
 * the title by id, and makes a tap on the send button call feedbackSend. unbind sets the three
 * view fields to null but leaves the click listener in place.
 */
package com.talrira.mamafm.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class FeedbackActivity$$ViewBinder<T extends com.talrira.mamafm.activity.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.feedback_text, "field 'text'");
    target.text = finder.castView(view, R.id.feedback_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.feedback_send, "method 'feedbackSend'");
    // Debouncing drops taps that arrive before the previous one has been handled and the next
    // frame posted, so a quick double tap sends the feedback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.feedbackSend();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.text = null;
    target.title = null;
  }
}
