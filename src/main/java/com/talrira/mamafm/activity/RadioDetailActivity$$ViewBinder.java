/*
 * Binds RadioDetailActivity's layout views to its fields and click handlers through ButterKnife.
 * bind resolves each id from the source with findRequiredView and casts the view to the field's
 * declared type with castView before storing it on the target. For clickable ids, it also attaches
 * a DebouncingOnClickListener that forwards to the matching target method. unbind clears the same
 * fields again. Every lookup is required, so bind can only succeed once the activity's layout is
 * inflated.
 */
package com.talrira.mamafm.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.talrira.mamafm.R;
import com.talrira.mamafm.ui.SeekArc;

public class RadioDetailActivity$$ViewBinder<T extends com.talrira.mamafm.activity.RadioDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view in turn and reuses one local for all of them. The quoted string names the
   * field and/or method the id serves, so a missing id produces an error that points at the right
   * member. Views declared as plain View (mHeaderLogo, mHeader, bottom, follow) are assigned
   * without castView, because no narrowing is needed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radio_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.radio_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.cover, "field 'bgImage'");
    target.bgImage = finder.castView(view, R.id.cover, "field 'bgImage'");
    // The avatar id serves two roles: it is stored as a field and it opens the author's page. The
    // lookup description therefore names both the field and the method, while the cast names only
    // the field.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onAvatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run
    // onAvatar twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAvatar();
      }
    });
    // Tapping the header logo calls onClickCover, which toggles playback the same way as the play
    // button.
    view = finder.findRequiredView(source, R.id.logo, "field 'mHeaderLogo' and method 'onClickCover'");
    target.mHeaderLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCover();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'userName' and method 'onName'");
    target.userName = finder.castView(view, R.id.name, "field 'userName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onName();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_count_text, "field 'fmCount'");
    target.fmCount = finder.castView(view, R.id.radio_count_text, "field 'fmCount'");
    view = finder.findRequiredView(source, R.id.web, "field 'webView'");
    target.webView = finder.castView(view, R.id.web, "field 'webView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
    target.mHeader = view;
    view = finder.findRequiredView(source, R.id.playing_count, "field 'playCount'");
    target.playCount = finder.castView(view, R.id.playing_count, "field 'playCount'");
    view = finder.findRequiredView(source, R.id.star_text, "field 'starCount'");
    target.starCount = finder.castView(view, R.id.star_text, "field 'starCount'");
    view = finder.findRequiredView(source, R.id.star, "field 'starIcon'");
    target.starIcon = finder.castView(view, R.id.star, "field 'starIcon'");
    view = finder.findRequiredView(source, R.id.comment_text, "field 'commentCount'");
    target.commentCount = finder.castView(view, R.id.comment_text, "field 'commentCount'");
    view = finder.findRequiredView(source, R.id.good_text, "field 'goodCount'");
    target.goodCount = finder.castView(view, R.id.good_text, "field 'goodCount'");
    view = finder.findRequiredView(source, R.id.share_text, "field 'shareCount'");
    target.shareCount = finder.castView(view, R.id.share_text, "field 'shareCount'");
    view = finder.findRequiredView(source, R.id.progressArc, "field 'arc'");
    target.arc = finder.castView(view, R.id.progressArc, "field 'arc'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = view;
    // The play button, previous and next views are both fields and click targets. Their text is
    // changed later to switch between the play and pause icons.
    view = finder.findRequiredView(source, R.id.playButton, "field 'playButton' and method 'onPlayOrPause'");
    target.playButton = finder.castView(view, R.id.playButton, "field 'playButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayOrPause();
      }
    });
    view = finder.findRequiredView(source, R.id.pre, "field 'pre' and method 'onPre'");
    target.pre = finder.castView(view, R.id.pre, "field 'pre'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPre();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onNext'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNext();
      }
    });
    view = finder.findRequiredView(source, R.id.follow, "field 'follow' and method 'onFollow'");
    target.follow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFollow();
      }
    });
    view = finder.findRequiredView(source, R.id.follow_text, "field 'follow_text'");
    target.follow_text = finder.castView(view, R.id.follow_text, "field 'follow_text'");
    // From here on, the ids are click targets only. No field on the activity holds these views, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.star_button, "method 'onStar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStar();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_button, "method 'onComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onComment();
      }
    });
    view = finder.findRequiredView(source, R.id.good_button, "method 'onGood'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGood();
      }
    });
    view = finder.findRequiredView(source, R.id.share_button, "method 'onShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShare();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order. The click listeners stay attached to
   * the views and hold the target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.bgImage = null;
    target.avatar = null;
    target.mHeaderLogo = null;
    target.userName = null;
    target.fmCount = null;
    target.webView = null;
    target.title = null;
    target.icon = null;
    target.mHeader = null;
    target.playCount = null;
    target.starCount = null;
    target.starIcon = null;
    target.commentCount = null;
    target.goodCount = null;
    target.shareCount = null;
    target.arc = null;
    target.bottom = null;
    target.playButton = null;
    target.pre = null;
    target.next = null;
    target.follow = null;
    target.follow_text = null;
  }
}
