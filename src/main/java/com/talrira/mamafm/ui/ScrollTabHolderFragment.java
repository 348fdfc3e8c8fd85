package com.talrira.mamafm.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;

/**
 * A pager page that reports its scroll to the activity's collapsing header. The page's position
 * tells the holder which page a scroll comes from.
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    protected ScrollTabHolder mScrollTabHolder;

    protected int mPosition;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount) {
    }

    @Override
    public void onScroll(ScrollView view, int x, int y, int oldx, int oldy, int headerHeight) {
    }
}
