/*
 * Fills the shared list screen of BaseListActivity with action items. It supplies an adapter that
 * binds each Action through ActionViewBinder, a first-page loader that replaces the list, and a
 * page loader that appends to it. Both loaders call getUserActions with PAGE_SIZE and disable
 * load-more when a page comes back short.
 */
package com.talrira.mamafm.activity;

import android.os.Bundle;

import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.binder.ActionViewBinder;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.model.Action;
import com.talrira.mamafm.util.FMService;

import java.util.List;

public class UserActionActivity extends BaseListActivity<Action> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("动态消息");
    }

    @Override
    protected BaseAdapter<Action> getAdapter() {
        return new BaseAdapter<Action>(this) {
            @Override
            public BaseViewHolderBinder<Action> createBinder() {
                return new ActionViewBinder();
            }
        };
    }

    @Override
    protected void loadData() {
        // Fetches page 0. On success it replaces the items and scrolls to the top.
        FMService.getService().getUserActions(0, PAGE_SIZE, new FMService.Callback<List<Action>>() {
            @Override
            public void onSuccess(List<Action> data) {
                adapter.clear();
                adapter.add(data);
                recyclerView.getLayoutManager().scrollToPosition(0);
                // A short page stops paging, e.g. 5 actions with a PAGE_SIZE of 20, while a full
                // page calls reenableLoadmore so scrolling can fetch again after a refresh.
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                } else {
                    recyclerView.reenableLoadmore();
                }
                // Stops the refresh indicator once the new first page is shown.
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onError(int code, String error) {
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    protected void loadMoreData(int page) {
        FMService.getService().getUserActions(page, PAGE_SIZE, new FMService.Callback<List<Action>>() {
            @Override
            public void onSuccess(List<Action> data) {
                // Appends the page. Load-more is turned back on only by loadData.
                adapter.add(data);
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                }
            }

            @Override
            public void onError(int code, String error) {
                recyclerView.setRefreshing(false);
            }
        });
    }
}
