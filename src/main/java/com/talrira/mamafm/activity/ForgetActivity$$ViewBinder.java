/*
 * Connects a ForgetActivity to its inflated layout. bind looks up each view by id and casts it
 * into the matching field on the target. It also attaches click listeners that call the target's
 * handler methods, and unbind clears the four fields again. bind has to run once the layout exists
 * and before any handler reads a field.
 */
package com.talrira.mamafm.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails when the id is absent from source. The quoted description
   * names the field or method for that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_username, "field 'fgUsername'");
    target.fgUsername = finder.castView(view, R.id.forget_username, "field 'fgUsername'");
    view = finder.findRequiredView(source, R.id.forget_password, "field 'fgPassword'");
    target.fgPassword = finder.castView(view, R.id.forget_password, "field 'fgPassword'");
    view = finder.findRequiredView(source, R.id.forget_verify, "field 'fgVerify'");
    target.fgVerify = finder.castView(view, R.id.forget_verify, "field 'fgVerify'");
    view = finder.findRequiredView(source, R.id.forget_send, "field 'send' and method 'toSend'");
    target.send = finder.castView(view, R.id.forget_send, "field 'send'");
    // The forget_send view is both stored in send and wired to toSend, so a single lookup serves
    // both.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSend();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_goback, "method 'toGoback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGoback();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_submit, "method 'toSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSubmit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.fgUsername = null;
    target.fgPassword = null;
    target.fgVerify = null;
    target.send = null;
  }
}
