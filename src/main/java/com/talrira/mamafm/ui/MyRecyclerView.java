package com.talrira.mamafm.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * The list view of every list screen. Its loading state is the pull-to-refresh spinner, so
 * hideLoading also ends a refresh that was started with setRefreshing(true).
 */
public class MyRecyclerView extends UltimateRecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showLoading() {
        setRefreshing(true);
    }

    public void hideLoading() {
        setRefreshing(false);
    }
}
