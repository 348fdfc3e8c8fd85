/*
 * Shows the radio categories as a vertical list. It fills the list first from the copy cached
 * under "CATEGORY_DATA" and then from the service. onCreateView binds the views and runs setup,
 * which builds the adapter, wires the listeners and starts the first load. Each successful load
 * replaces or extends the adapter's data, points result at it and writes it back to the cache.
 * Pull-to-refresh reloads page 0, reaching the end asks for the next page of 100, and tapping a
 * category opens RadioListActivity for it.
 */
package com.talrira.mamafm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInUpAnimator;
import com.talrira.mamafm.R;
import com.talrira.mamafm.activity.RadioListActivity;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.CategoryViewBinder;
import com.talrira.mamafm.model.Category;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CategoryFragment extends Fragment {

    /**
     * Holds the rows on screen. Both load callbacks and the click listener go through it, so it
     * must exist before any load starts.
     */
    private BaseAdapter<Category> adapter;

    /**
     * Page size for each getCategories call. loadMore also divides the item count by it to pick
     * the next page number.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * Points at the adapter's data after a network load, or at the cached list after start-up.
     * onDestroy stores it if it is non-null.
     */
    private List<Category> result;

    @Bind(R.id.recycler)
    MyRecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, null);
        // Binding has to come before setup, because setup calls methods on recyclerView straight
        // away.
        ButterKnife.bind(this, view);
        setup();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(getActivity());
    }

    private void setup() {
        adapter = new BaseAdapter<Category>(this) {
            @Override
            public BaseViewHolderBinder<Category> createBinder() {
                return new CategoryViewBinder();
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new FadeInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);

        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Pages are numbered from 0, the page that loadData fetches. With 100 items shown,
                // 100 / 100 asks for page 1. The division is integer division, so 150 items would
                // still ask for page 1.
                int p = itemsCount / PAGE_SIZE;
                loadmore(p);
            }
        });

        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener() {
            @Override
            public void onClick(Object obj, View view) {
                // Only Category rows open a screen. Clicks carrying any other object are ignored.
                if (obj != null && obj instanceof Category) {
                    Category c = (Category) obj;
                    Intent intent = new Intent(getActivity(), RadioListActivity.class);
                    // putExtra only accepts the category if Category is Serializable or
                    // Parcelable.
                    intent.putExtra("category", c);
                    startActivity(intent);
                }
            }
        });

        // The loading view stays up until a network load succeeds and calls hideLoading.
        recyclerView.showLoading();
        loadDefaultData();
    }


    private void loadDefaultData() {
        // The cached list is shown at once if it is non-empty. A null or empty cache leaves the
        // adapter as it is. Either way, loadData then fetches fresh data.
        result = FMService.getService().get("CATEGORY_DATA", Category.class);
        if (result != null && result.size() > 0) {
            adapter.clear();
            adapter.add(result);
        }
        loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (result != null) {
            FMService.getService().put(getClass().getName(), result);
        }
    }

    private void loadData() {

        FMService.getService().getCategories(0, PAGE_SIZE, new FMService.Callback<List<Category>>() {
            @Override
            public void onSuccess(List<Category> data) {
                // On success, page 0 replaces everything in the adapter rather than being appended
                // to it.
                recyclerView.hideLoading();
                adapter.clear();
                adapter.add(data);
                result = adapter.getData();

                // Jumps back to the top, because the list has just been swapped for page 0.
                recyclerView.getLayoutManager().scrollToPosition(0);

                FMService.getService().put("CATEGORY_DATA", adapter.getData());
            }

            @Override
            public void onError(int code, String error) {
                // On failure only the refresh spinner is stopped. The rows already shown stay in
                // place.
                recyclerView.setRefreshing(false);
            }
        });

    }

    private void loadmore(int page) {
        FMService.getService().getCategories(page, PAGE_SIZE, new FMService.Callback<List<Category>>() {
            @Override
            public void onSuccess(List<Category> data) {
                // Appends the page to the rows already shown and re-caches the whole list, so the
                // next start begins with every page loaded so far.
                adapter.add(data);
                result = adapter.getData();

                FMService.getService().put("CATEGORY_DATA", adapter.getData());
            }

            @Override
            public void onError(int code, String error) {
                recyclerView.setRefreshing(false);
            }
        });
    }
}
