/*
 * Extends the comment row binding with the radio_title TextView. bind and unbind call the
 * superclass first, so the inherited fields are handled as well.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;

public class MyCommentViewBinder$$ViewBinder<T extends MyCommentViewBinder> extends CommentViewBinder$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.radio_title, "field 'radio_title'");
        target.radio_title = finder.castView(view, R.id.radio_title, "field 'radio_title'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.radio_title = null;
    }
}
