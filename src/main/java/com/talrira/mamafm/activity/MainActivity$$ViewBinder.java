/*
 * Attaches a MainActivity to its layout. bind finds the floating button, the two tab labels, the
 * progress arc, the radio image and the play button by id and stores them in the target's fields.
 * It routes clicks on the button, the two tabs and the play_wrap container to gotoUserProfile,
 * onTabHomeClick, onTabExploreClick and playOrPause. unbind nulls the six fields but leaves the
 * listeners on the views.
 */
package com.talrira.mamafm.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout lacking any of these ids makes bind fail rather than
    // leave a field null. The quoted text names the field and method for that message.
    view = finder.findRequiredView(source, R.id.fab, "field 'button' and method 'gotoUserProfile'");
    target.button = finder.castView(view, R.id.fab, "field 'button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoUserProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_home, "field 'home' and method 'onTabHomeClick'");
    target.home = finder.castView(view, R.id.tab_home, "field 'home'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabHomeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_explore, "field 'explore' and method 'onTabExploreClick'");
    target.explore = finder.castView(view, R.id.tab_explore, "field 'explore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabExploreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.progressArc, "field 'progressArc'");
    target.progressArc = finder.castView(view, R.id.progressArc, "field 'progressArc'");
    view = finder.findRequiredView(source, R.id.radio_image, "field 'radioImage'");
    target.radioImage = finder.castView(view, R.id.radio_image, "field 'radioImage'");
    view = finder.findRequiredView(source, R.id.playPauseBtn, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.playPauseBtn, "field 'playButton'");
    // Clicks are taken on the play_wrap container rather than on playPauseBtn, so the whole area
    // around the play button triggers playOrPause.
    view = finder.findRequiredView(source, R.id.play_wrap, "method 'playOrPause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playOrPause();
      }
    });
  }

  @Override public void unbind(T target) {
    target.button = null;
    target.home = null;
    target.explore = null;
    target.progressArc = null;
    target.radioImage = null;
    target.playButton = null;
  }
}
