/*
 * Connects a ProfileActivity to its inflated views. bind looks up each required view by id in
 * source through the finder, casts it to the field's type where the field is not a plain View, and
 * stores it on the target. It then attaches debounced click listeners that forward the back and
 * setting views to onBack and toSetting. unbind sets the same view fields back to null but leaves
 * the click listeners in place. bind needs the layout to exist already, since every lookup is
 * required.
 */
package com.talrira.mamafm.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class ProfileActivity$$ViewBinder<T extends com.talrira.mamafm.activity.ProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id names the field or method, so a failed lookup or
   * cast can report which binding broke; fields typed as plain View take the found view without
   * castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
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
    view = finder.findRequiredView(source, R.id.number, "field 'playingCount'");
    target.playingCount = finder.castView(view, R.id.number, "field 'playingCount'");
    view = finder.findRequiredView(source, R.id.authentication, "field 'vipLayout'");
    target.vipLayout = view;
    view = finder.findRequiredView(source, R.id.attentionnumber, "field 'playingWrap'");
    target.playingWrap = view;
    view = finder.findRequiredView(source, R.id.tab_wrap, "field 'tabWrap'");
    target.tabWrap = view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.point, "field 'point'");
    target.point = finder.castView(view, R.id.point, "field 'point'");
    view = finder.findRequiredView(source, R.id.la, "field 'la'");
    target.la = finder.castView(view, R.id.la, "field 'la'");
    // The back and setting views are only wired for clicks and never stored, so unbind has nothing
    // to clear for them; the debouncing listener filters rapid repeat taps before they reach the
    // target method.
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.setting, "method 'toSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
  }

  /**
   * Clears only the stored fields; the listeners set in bind stay on their views and still reach
   * the target.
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
    target.playingCount = null;
    target.vipLayout = null;
    target.playingWrap = null;
    target.tabWrap = null;
    target.name = null;
    target.point = null;
    target.la = null;
  }
}
