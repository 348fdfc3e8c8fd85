/*
 * Builds a paged list screen in a fixed order. onCreate sets the layout, reads params, sets the
 * toolbar, wires the subclass adapter into the recycler with animations and a bottom progress
 * view, then shows the spinner and starts the first load. A pull-to-refresh calls loadData again,
 * and reaching the end calls loadMoreData with a page index taken from the item count. getAdapter
 * must return a non-null adapter, because onCreate uses it at once.
 */
package com.talrira.mamafm.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.Bind;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInUpAnimator;
import com.talrira.mamafm.R;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.ui.MyRecyclerView;

/**
 * A toolbar over a paged list, wired as the other list screens wire theirs. Subclasses give the
 * adapter and the loads; pull-to-refresh reloads and scrolling to the end loads the next page.
 */
public abstract class BaseListActivity<T> extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.recycler)
    MyRecyclerView recyclerView;

    protected BaseAdapter<T> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_only);
        // setupParams runs before the toolbar and the adapter are created, so extras it reads can
        // shape the title and the adapter.
        setupParams();
        setupToolbar();

        adapter = getAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new FadeInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        recyclerView.enableLoadmore();
        // The custom load-more view is set on the adapter before the adapter is attached to the
        // recycler.
        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Integer division turns the item count into a page index: with a PAGE_SIZE of 10,
                // 20 items request page 2, and 25 items also give 2.
                loadMoreData(itemsCount / PAGE_SIZE);
            }
        });
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        setup();

        // The refresh spinner (MyRecyclerView.showLoading) is turned on just before the first
        // loadData, which comes last, after setup.
        recyclerView.showLoading();
        loadData();
    }

    /**
     * Reads the intent before anything else runs.
     */
    protected void setupParams() {
    }

    protected void setupToolbar() {
        setupToolbar(toolbar, title, null);
    }

    /**
     * Runs once the list is wired, before the first load.
     */
    protected void setup() {
    }

    protected abstract BaseAdapter<T> getAdapter();

    protected abstract void loadData();

    protected abstract void loadMoreData(int page);
}
