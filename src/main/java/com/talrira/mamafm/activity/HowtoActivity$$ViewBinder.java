/*
 * Attaches a HowtoActivity to its layout. bind finds the toolbar, the title and six input views by
 * id and stores them in the target's fields, then wires clicks on the apply view to the target's
 * apply method. unbind sets those eight fields back to null. The activity's onCreate relies on
 * bind having filled toolbar and title before it configures them.
 */
package com.talrira.mamafm.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrira.mamafm.R;

public class HowtoActivity$$ViewBinder<T extends HowtoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.qq, "field 'qq'");
    target.qq = finder.castView(view, R.id.qq, "field 'qq'");
    view = finder.findRequiredView(source, R.id.zuoping, "field 'zuoping'");
    target.zuoping = finder.castView(view, R.id.zuoping, "field 'zuoping'");
    view = finder.findRequiredView(source, R.id.intro, "field 'intro'");
    target.intro = finder.castView(view, R.id.intro, "field 'intro'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    // The apply view is looked up only to attach its listener and is not kept in a field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.apply, "method 'apply'");
    // The debouncing listener drops a further click that arrives before the previous one has been
    // handled, which keeps a quick double tap from calling apply twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apply();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.title = null;
    target.name = null;
    target.phone = null;
    target.qq = null;
    target.zuoping = null;
    target.intro = null;
    target.address = null;
  }
}
