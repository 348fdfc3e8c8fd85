/*
 * Connects a HomeViewBinder to the views of its item layout through ButterKnife. bind looks up
 * each view by resource id, stores it in the matching field and attaches click listeners that
 * forward to the holder's handler methods, and unbind clears those fields again. Every lookup uses
 * findRequiredView, so a layout without one of these ids fails at bind with an error naming the
 * field or method. castView fails the same way when a view's class does not match its field's
 * type. Handlers are wrapped in DebouncingOnClickListener, so a click arriving while an earlier
 * debounced click is still being settled is ignored.
 */
package com.talrira.mamafm.adapter.binder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class HomeViewBinder$$ViewBinder<T extends HomeViewBinder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onUserClick'");
        target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
        // The listener calls the handler on the captured target at click time, so the handler acts
        // on whatever data the holder is bound to then.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClick();
            }
        });
        view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
        view = finder.findRequiredView(source, R.id.playing_count, "field 'playingCount'");
        target.playingCount = finder.castView(view, R.id.playing_count, "field 'playingCount'");
        view = finder.findRequiredView(source, R.id.title, "field 'title' and method 'onTitle'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitle();
            }
        });
        view = finder.findRequiredView(source, R.id.summary, "field 'summary' and method 'onSummary'");
        target.summary = finder.castView(view, R.id.summary, "field 'summary'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSummary();
            }
        });
        view = finder.findRequiredView(source, R.id.star_text, "field 'starText'");
        target.starText = finder.castView(view, R.id.star_text, "field 'starText'");
        view = finder.findRequiredView(source, R.id.comment_text, "field 'commentText'");
        target.commentText = finder.castView(view, R.id.comment_text, "field 'commentText'");
        view = finder.findRequiredView(source, R.id.good_text, "field 'goodText'");
        target.goodText = finder.castView(view, R.id.good_text, "field 'goodText'");
        view = finder.findRequiredView(source, R.id.share_text, "field 'shareText'");
        target.shareText = finder.castView(view, R.id.share_text, "field 'shareText'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.star, "field 'starIcon'");
        target.starIcon = finder.castView(view, R.id.star, "field 'starIcon'");
        view = finder.findRequiredView(source, R.id.good, "field 'goodIcon'");
        target.goodIcon = finder.castView(view, R.id.good, "field 'goodIcon'");
        view = finder.findRequiredView(source, R.id.play, "field 'play'");
        target.play = finder.castView(view, R.id.play, "field 'play'");
        // R.id.follow is stored in a LinearLayout field, so the view with this id must be a
        // LinearLayout or the cast fails.
        view = finder.findRequiredView(source, R.id.follow, "field 'followWrap' and method 'follow'");
        target.followWrap = finder.castView(view, R.id.follow, "field 'followWrap'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.follow();
            }
        });
        view = finder.findRequiredView(source, R.id.follow_icon, "field 'follow_icon'");
        target.follow_icon = finder.castView(view, R.id.follow_icon, "field 'follow_icon'");
        view = finder.findRequiredView(source, R.id.follow_text, "field 'follow_text'");
        target.follow_text = finder.castView(view, R.id.follow_text, "field 'follow_text'");
        // The four action buttons from here on are looked up only to attach listeners. No field
        // keeps them, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.star_button, "method 'onStar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStar();
            }
        });
        view = finder.findRequiredView(source, R.id.comment_button, "method 'onComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onComment();
            }
        });
        view = finder.findRequiredView(source, R.id.good_button, "method 'onGood'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGood();
            }
        });
        view = finder.findRequiredView(source, R.id.share_button, "method 'onShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShare();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.avatar = null;
        target.userName = null;
        target.playingCount = null;
        target.title = null;
        target.summary = null;
        target.starText = null;
        target.commentText = null;
        target.goodText = null;
        target.shareText = null;
        target.viewPager = null;
        target.starIcon = null;
        target.goodIcon = null;
        target.play = null;
        target.followWrap = null;
        target.follow_icon = null;
        target.follow_text = null;
    }
}
