/*
 * Callbacks taking scroll positions and header heights, with onScroll overloaded for RecyclerView
 * and ScrollView sources.
 */
package com.talrira.mamafm.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;

public interface ScrollTabHolder {
	public void adjustScroll(int scrollHeight, int headerHeight);

	public void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount);

	public void onScroll(ScrollView view, int x, int y, int oldx, int oldy, int headerHeight);
}
