/*
 * Wires RegisterActivity to its layout through ButterKnife. Five views are stored in fields, and
 * six views get click listeners that call the activity's handler methods, with the send button
 * both stored and wired. unbind nulls only the five fields, and the click listeners stay set on
 * their views.
 */
package com.talrira.mamafm.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class RegisterActivity$$ViewBinder<T extends com.talrira.mamafm.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {

  public RegisterActivity$$ViewBinder() {
  }

  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view0 = (View)finder.findRequiredView(source, R.id.register_username, "field \'rgUsername\'");
    target.rgUsername = (EditText)finder.castView(view0, R.id.register_username, "field \'rgUsername\'");
    view0 = (View)finder.findRequiredView(source, R.id.register_password, "field \'rgPassword\'");
    target.rgPassword = (EditText)finder.castView(view0, R.id.register_password, "field \'rgPassword\'");
    view0 = (View)finder.findRequiredView(source, R.id.register_verify, "field \'rgVerify\'");
    target.rgVerify = (EditText)finder.castView(view0, R.id.register_verify, "field \'rgVerify\'");
    view0 = (View)finder.findRequiredView(source, R.id.checkbox, "field \'checkBox\'");
    target.checkBox = (CheckBox)finder.castView(view0, R.id.checkbox, "field \'checkBox\'");
    // One lookup serves both the send field and its clickSend listener, which is why the
    // description names both.
    view0 = (View)finder.findRequiredView(source, R.id.register_send, "field \'send\' and method \'clickSend\'");
    target.send = (TextView)finder.castView(view0, R.id.register_send, "field \'send\'");
    ((View)view0).setOnClickListener(new DebouncingOnClickListener() {
      // ButterKnife's DebouncingOnClickListener drops a click that comes in right after another
      // one, so a fast double tap runs the handler once.
      public void doClick(View p0) {
        target.clickSend();
      }
    });
    // These views are looked up only to attach a listener. No field keeps them, so unbind has
    // nothing of theirs to clear.
    view0 = (View)finder.findRequiredView(source, R.id.register_go_back, "method \'goBack\'");
    ((View)view0).setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view0 = (View)finder.findRequiredView(source, R.id.register_submit, "method \'clickSubmit\'");
    ((View)view0).setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
    view0 = (View)finder.findRequiredView(source, R.id.register_Terms, "method \'toTerms\'");
    ((View)view0).setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.toTerms();
      }
    });
    view0 = (View)finder.findRequiredView(source, R.id.register_login, "method \'toLogin\'");
    ((View)view0).setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.toLogin();
      }
    });
    view0 = (View)finder.findRequiredView(source, R.id.cb, "method \'doCb\'");
    ((View)view0).setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        // Tapping the separate cb view toggles checkBox through doCb.
        target.doCb();
      }
    });
  }

  public void unbind(T target) {
    target.rgUsername = null;
    target.rgPassword = null;
    target.rgVerify = null;
    target.checkBox = null;
    target.send = null;
  }

}
