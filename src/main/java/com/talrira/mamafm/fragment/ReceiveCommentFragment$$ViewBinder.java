/*
 * Wires ReceiveCommentFragment's layout views into its fields through ButterKnife's finder and
 * routes taps on the send button to its send method. bind must run before the fragment touches
 * recyclerView, addCommentWrap or comment. unbind clears only those three fields and leaves the
 * click listener on the button.
 */
package com.talrira.mamafm.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class ReceiveCommentFragment$$ViewBinder<T extends ReceiveCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    // addCommentWrap is used only for visibility, so it is kept as a plain View with no cast.
    view = finder.findRequiredView(source, R.id.addComment, "field 'addCommentWrap'");
    target.addCommentWrap = view;
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.send_button, "method 'send'");
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so rapid taps do not each call send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.addCommentWrap = null;
    target.comment = null;
  }
}
