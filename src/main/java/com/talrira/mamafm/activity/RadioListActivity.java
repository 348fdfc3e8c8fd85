/*
 * Shows the radios of one Category, taken from the launching Intent, in a two-column grid with
 * pull-to-refresh and paged loading. onCreate sets the layout, then setupToolbar puts the category
 * title in the toolbar, then setupRecyclerView builds the adapter and listeners and fires the
 * first loadData. loadData replaces the list with page 0, while loadMoreData appends later pages.
 * Tapping an item either opens RadioDetailActivity or starts playback through the shared FMPlayer,
 * handing it the whole current list as the play list.
 */
package com.talrira.mamafm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInUpAnimator;
import com.talrira.mamafm.R;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.OddEvenAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.HotMusicEveViewBinder;
import com.talrira.mamafm.adapter.binder.HotMusicOddViewBinder;
import com.talrira.mamafm.model.Category;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMPlayer;
import com.talrira.mamafm.util.FMService;
import com.talrira.mamafm.util.FMUtil;

import java.util.ArrayList;
import java.util.List;

public class RadioListActivity extends BaseActivity {
    @Bind(R.id.recycler)
    MyRecyclerView recyclerView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView title;
    OddEvenAdapter adapter;
    /**
     * Read once in onCreate, and setupToolbar, loadData and loadMoreData all dereference it, so
     * the Intent must carry a Category under the "category" key.
     */
    private Category category;

    private HotMusicEveViewBinder currentBinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_only);
        category = (Category) getIntent().getSerializableExtra("category");
        if (category == null) {
        }

        setupToolbar();

        setupRecyclerView();
    }

    private void setupToolbar() {
        setSupportActionBar(this.toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);//标题默认的开关
        actionBar.setDisplayUseLogoEnabled(false);//左侧logo的开关
        actionBar.setHomeButtonEnabled(true);

        // The built-in title is switched off above, so this TextView inside the toolbar is the
        // only place the category title appears.
        title.setText(category.title);
    }


    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerView() {
        adapter = new OddEvenAdapter(this) {
            @Override
            public BaseViewHolderBinder getOddBinder() {
                return new HotMusicOddViewBinder();
            }

            @Override
            public BaseViewHolderBinder getEvenBinder() {
                return new HotMusicEveViewBinder();
            }
        };

        GridLayoutManager manager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(manager);
        // The adapter decides how many of the grid's 2 columns each position takes, so an item can
        // fill a whole row instead of half of one.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setItemAnimator(new FadeInUpAnimator());

        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);


        // Load-more starts enabled, and loadData later switches it off or back on depending on the
        // size of the first page.
        recyclerView.enableLoadmore();
        adapter.setCustomLoadMoreView(LayoutInflater.from(this)
                .inflate(R.layout.custom_bottom_progressbar, null));

        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int ITEM_COUNT, int lastVisible) {
                // Pages are counted from 0, so the number of items already loaded divided by the
                // page size gives the next page. For example, 40 items with a page size of 20
                // request page 2, and integer division drops any remainder.
                int page = ITEM_COUNT / PAGE_SIZE;
                loadMoreData(page);

            }
        });
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        adapter.setOnStatusListener(new BaseAdapter.OnRecycleViewStatusListener() {
            @Override
            public void on(String action, Object data, BaseViewHolderBinder binder) {
                // Only the "click" action is handled. If the tapped radio is the one FMPlayer is
                // already playing, the current list goes to FMUtil and the detail screen opens.
                // Otherwise FMPlayer gets the list and starts that radio, and then the play button
                // and all rows are redrawn.
                if ("click".equalsIgnoreCase(action)) {
                    Radio radio = (Radio) data;
                    Radio playingRadio = FMPlayer.getPlayer().getCurrentRadio();
                    if (playingRadio != null && playingRadio.radioId == radio.radioId) {
                        FMUtil.getUtil().setPlayList(getList());
                        Intent intent = new Intent(RadioListActivity.this, RadioDetailActivity.class);
                        intent.putExtra("radio", radio);
                        startActivity(intent);
                    } else {
                        FMPlayer.getPlayer().setPlayList(getList());
                        FMPlayer.getPlayer().play(radio);
                        HotMusicEveViewBinder musicViewBinder = (HotMusicEveViewBinder) binder;
                        musicViewBinder.updatePlayButton();
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
        // A plain item click opens the detail screen for a Radio without touching playback, and
        // data of any other type is ignored.
        adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener() {
            @Override
            public void onClick(Object data, View view) {
                if (data instanceof Radio) {
                    Radio radio = (Radio) data;
                    Intent intent = new Intent(RadioListActivity.this, RadioDetailActivity.class);
                    intent.putExtra("radio", radio);
                    startActivity(intent);
                }
            }
        });
        recyclerView.showLoading();
        loadData();
    }

    /**
     * Copies the adapter's items into a new list of radios, and both branches of the status
     * listener pass this copy on as the play list. Every item must be a Radio, or the cast throws
     * ClassCastException.
     */
    public List<Radio> getList() {
        List<Radio> list = new ArrayList<>();
        for (Object obj :
                adapter.getData()) {
            list.add((Radio) obj);
        }
        return list;
    }

    /**
     * Used for pull-to-refresh and for the first load. It asks for page 0 and, on success, clears
     * the adapter, fills it with the result and scrolls back to the top. A page shorter than
     * PAGE_SIZE means there is nothing more to fetch, so load-more is disabled, while a full page
     * turns it back on. This is the only place it is re-enabled.
     */
    private void loadData() {
        FMService.getService().getCategoryRadios(category.categoryId, 0, PAGE_SIZE, new FMService.Callback<List<Radio>>() {
            @Override
            public void onSuccess(List<Radio> data) {
                recyclerView.hideLoading();
                adapter.clear();
                List<Object> list = new ArrayList<>();
                for (Radio radio :
                        data) {
                    list.add(radio);
                }
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                recyclerView.getLayoutManager().scrollToPosition(0);
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                } else {
                    recyclerView.reenableLoadmore();
                }
            }

            @Override
            public void onError(int code, String error) {
                // On failure only the refresh spinner is stopped, and the items already shown are
                // kept.
                recyclerView.setRefreshing(false);
            }
        });

    }


    /**
     * Appends the requested page to the adapter. A short page disables load-more, and only a later
     * refresh through loadData enables it again.
     */
    private void loadMoreData(int page) {
        FMService.getService().getCategoryRadios(category.categoryId, page, PAGE_SIZE, new FMService.Callback<List<Radio>>() {
            @Override
            public void onSuccess(List<Radio> data) {
                List<Object> list = new ArrayList<>();
                for (Radio radio :
                        data) {
                    list.add(radio);
                }
                adapter.add(list);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The toolbar's up arrow closes this screen, and the event still goes on to the
        // superclass.
        if (itemId == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
