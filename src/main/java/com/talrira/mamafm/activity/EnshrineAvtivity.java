/*
 * Lists the user's collected radios in a two-column grid and plays them. setupRecyclerView builds
 * an OddEvenAdapter with separate binders for odd and even rows, ties the grid's span sizes to the
 * adapter and starts the first load. loadData replaces the list with page 0 and loadMoreData
 * appends later pages; both stop load-more when a page holds fewer than PAGE_SIZE radios. A
 * "click" status on a radio that is already playing opens its detail screen; otherwise it starts
 * playing that radio with the whole list as the playlist.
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
import android.widget.Toast;

import butterknife.Bind;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInUpAnimator;
import com.talrira.mamafm.R;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.OddEvenAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.HotMusicEveViewBinder;
import com.talrira.mamafm.adapter.binder.HotMusicOddViewBinder;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMPlayer;
import com.talrira.mamafm.util.FMService;
import com.talrira.mamafm.util.FMUtil;

import java.util.ArrayList;
import java.util.List;

public class EnshrineAvtivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler)
    MyRecyclerView recyclerView;
    @Bind(R.id.toolbar_title)
    TextView title;

    OddEvenAdapter adapter;
    private HotMusicEveViewBinder currentBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_only);
        setupToolbar();
        setupRecyclerView();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeButtonEnabled(true);

        title.setText("我的收藏");
    }

    private void setupRecyclerView() {
        // The two binders supply the row views; which positions count as odd or even is decided
        // inside OddEvenAdapter.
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

        // A grid with two columns. The SpanSizeLookup asks the adapter, per position, whether an
        // item takes one column or both.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });

        recyclerView.setItemAnimator(new FadeInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        recyclerView.enableLoadmore();

        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int current_page, int last_index) {
                // Integer division: current_page 40 with PAGE_SIZE 20 requests page 2, and any
                // value under 20 requests page 0 again.
                int page= current_page / PAGE_SIZE;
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
            public void on(String action, final Object data, BaseViewHolderBinder binder) {
                // Only the "click" action is handled; any other action is ignored.
                if ("click".equalsIgnoreCase(action)) {
                    Radio radio = ((Radio) data);
                    Radio playingRadio = FMPlayer.getPlayer().getCurrentRadio();
                    // Radios are compared by radioId, so a different Radio object with the same id
                    // still counts as playing. In that case the list goes to FMUtil as the
                    // playlist and the detail screen opens; otherwise the player takes the list
                    // and starts this radio.
                    if(playingRadio != null && playingRadio.radioId == radio.radioId) {
                        FMUtil.getUtil().setPlayList(getAllRadios());
                        Intent intent = new Intent(EnshrineAvtivity.this, RadioDetailActivity.class);
                        intent.putExtra("radio", radio);
                        startActivity(intent);
                    } else {
                        FMPlayer.getPlayer().setPlayList(getAllRadios());
                        FMPlayer.getPlayer().play((Radio) data);
                        HotMusicEveViewBinder musicViewBinder = (HotMusicEveViewBinder) binder;
                        // The tapped row's button is updated at once, and notifyDataSetChanged
                        // then redraws every row so the previously playing row also changes.
                        musicViewBinder.updatePlayButton();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // A plain item click opens the detail screen for a Radio without touching the player.
        adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener() {
            @Override
            public void onClick(Object data, View view) {
                if (data instanceof Radio) {
                    Radio radio = (Radio) data;
                    Intent intent = new Intent(EnshrineAvtivity.this, RadioDetailActivity.class);
                    intent.putExtra("radio", radio);
                    startActivity(intent);
                }
            }
        });

        // The indicator is shown before the request. Only a successful loadData hides it; an error
        // leaves it showing.
        recyclerView.showLoading();

        loadData();
    }
    
    /**
     * Copies the adapter's items into a list of Radio for the player. It returns null when the
     * adapter has no data list, and any non-Radio item would throw ClassCastException.
     */
    private List<Radio> getAllRadios() {
        List<Object> datas = adapter.getData();
        List<Radio> list = null;
        if(datas != null) {
            list = new ArrayList<>();
            for(Object data : datas) {
                list.add((Radio) data);
            }
        }

        return list;
    }

    private void loadData() {
        // Fetches page 0 and replaces the adapter's data. The copy into a List<Object> matches the
        // object list the adapter holds.
        FMService.getService().getCollectRadios(0, PAGE_SIZE, new FMService.Callback<List<Radio>>() {
            @Override
            public void onSuccess(List<Radio> data) {
                recyclerView.hideLoading();
                adapter.clear();

                List<Object> list = new ArrayList<>();
                for(Radio radio : data) {
                    list.add(radio);
                }
                adapter.setData(list);
                adapter.notifyDataSetChanged();

                recyclerView.getLayoutManager().scrollToPosition(0);

                // Same rule as in the load-more path: 20 radios keep load-more on, and fewer mark
                // the end of the list.
                if(data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                } else {
                    recyclerView.reenableLoadmore();
                }
            }

            @Override
            public void onError(int code, String error) {
                recyclerView.setRefreshing(false);
                Toast.makeText(EnshrineAvtivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends one page. Unlike loadData, it never re-enables load-more; it only turns it off on a
     * short page. An error just stops the refresh spinner.
     */
    private void loadMoreData(int page) {
        FMService.getService().getCollectRadios(page, PAGE_SIZE, new FMService.Callback<List<Radio>>() {
            @Override
            public void onSuccess(List<Radio> data) {

                List<Object> list = new ArrayList<>();
                for(Radio radio : data) {
                    list.add(radio);
                }

                adapter.add(list);

                if(data.size() < PAGE_SIZE) {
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
        // The toolbar's up arrow closes this screen; the call still falls through to the base
        // class.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

}
