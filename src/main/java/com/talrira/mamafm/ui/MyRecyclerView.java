package com.talrira.mamafm.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * The list view of every list screen. Its loading state is the pull-to-refresh spinner, so
 * hideLoading also ends a refresh that was started with setRefreshing(true).
 */
public class MyRecyclerView extends UltimateRecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        setRefreshing(true);
    }

    public void hideLoading() {
        setRefreshing(false);
    }

    /**
     * RecyclerView 28 reports a scroll of 0 after each layout, which UltimateRecyclerView 0.3.11,
     * written for RecyclerView 22, takes for the user reaching the end: a list still loading its
     * first page would load it twice. Its load-more listener hears only real scrolls.
     */
    @Override
    public void enableLoadmore() {
        super.enableLoadmore();
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        final RecyclerView.OnScrollListener loadMore = mOnScrollListener;
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                loadMore.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0 || dy != 0) {
                    loadMore.onScrolled(recyclerView, dx, dy);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }
}
