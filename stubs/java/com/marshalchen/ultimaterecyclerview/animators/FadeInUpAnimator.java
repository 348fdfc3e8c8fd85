/*
 * Stand-in for UltimateRecyclerView 0.3.11's FadeInUpAnimator, which was built against the item
 * animator API of RecyclerView 22 and fails on RecyclerView 28: added items fade in while they
 * rise from a quarter of their height below, over RecyclerView's default animator.
 */
package com.marshalchen.ultimaterecyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FadeInUpAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean pending = super.animateAdd(holder);
        View view = holder.itemView;
        view.setTranslationY(view.getHeight() / 4f);
        view.animate().translationY(0).setDuration(getAddDuration());
        return pending;
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        item.itemView.setTranslationY(0);
    }
}
