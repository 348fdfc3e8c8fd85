/*
 * Connects a MenuViewBinder to its menu row through ButterKnife. It finds icon, name and arrow as
 * TextViews and budge as a plain View, and clears all four in unbind.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrira.mamafm.R;

public class MenuViewBinder$$ViewBinder<T extends MenuViewBinder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
        target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
        view = finder.findRequiredView(source, R.id.budge, "field 'budge'");
        // budge is assigned without castView because its field is a plain View, so any view type
        // under that id works.
        target.budge = view;
    }

    @Override
    public void unbind(T target) {
        target.icon = null;
        target.name = null;
        target.arrow = null;
        target.budge = null;
    }
}
