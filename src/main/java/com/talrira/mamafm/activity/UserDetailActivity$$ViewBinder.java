/*
 * Connects the user detail screen's layout to UserDetailActivity. bind looks up each required view
 * by id in the given source, casts it to the field's type, stores it on the target, and wires
 * three views to the activity's click handlers. unbind clears the stored references again, so bind
 * must run once the layout is in place and unbind once those views are no longer used.
 */
package com.talrira.mamafm.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

/**
 * Typed to UserDetailActivity or any subclass; it writes the activity's package-private fields
 * directly, so it has to sit in the same package.
 */
public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView throws with the quoted field or method name when an
   * id is missing, and castView throws the same way on a type mismatch. A layout lacking any of
   * these ids stops binding partway through.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
    // Header and avatar_wrap are stored as plain View, so no cast is needed.
    target.mHeader = view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = finder.castView(view, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mHeaderLogo'");
    target.mHeaderLogo = finder.castView(view, R.id.avatar, "field 'mHeaderLogo'");
    view = finder.findRequiredView(source, R.id.avatar_wrap, "field 'headerLogoWrap'");
    target.headerLogoWrap = view;
    view = finder.findRequiredView(source, R.id.header_picture, "field 'bgImage'");
    target.bgImage = finder.castView(view, R.id.header_picture, "field 'bgImage'");
    view = finder.findRequiredView(source, R.id.introduce, "field 'introduce'");
    target.introduce = finder.castView(view, R.id.introduce, "field 'introduce'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.authentication, "field 'authentication'");
    target.authentication = finder.castView(view, R.id.authentication, "field 'authentication'");
    view = finder.findRequiredView(source, R.id.attentionnumber, "field 'attentionnumber'");
    target.attentionnumber = finder.castView(view, R.id.attentionnumber, "field 'attentionnumber'");
    // This view fills a field and also gets a click handler; the listener goes on the uncast view
    // returned by the lookup.
    view = finder.findRequiredView(source, R.id.attention, "field 'attention' and method 'toattention'");
    target.attention = finder.castView(view, R.id.attention, "field 'attention'");
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
    // thread has run, so a fast double tap reaches toattention once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toattention();
      }
    });
    view = finder.findRequiredView(source, R.id.follow_text, "field 'follow_text'");
    target.follow_text = finder.castView(view, R.id.follow_text, "field 'follow_text'");
    // Back and mail are only wired to handlers and never stored, so unbind has nothing of theirs
    // to clear.
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.mail, "method 'tomail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tomail();
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay on the views and
   * still point at the target.
   */
  @Override public void unbind(T target) {
    target.mHeader = null;
    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
    target.toolbar = null;
    target.title = null;
    target.icon = null;
    target.mHeaderLogo = null;
    target.headerLogoWrap = null;
    target.bgImage = null;
    target.introduce = null;
    target.name = null;
    target.number = null;
    target.authentication = null;
    target.attentionnumber = null;
    target.attention = null;
    target.follow_text = null;
  }
}
