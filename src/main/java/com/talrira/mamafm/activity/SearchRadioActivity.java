/*
 * Shows radio search results for the "keyword" intent extra in a two-column grid. onCreate reads
 * the keyword, then builds the toolbar and the recycler view, and the recycler setup ends by
 * starting the first load. loadData fetches page 0 and replaces the list, while loadMoreData
 * appends later pages; both turn load-more off once a page comes back shorter than PAGE_SIZE.
 * Tapping an item's status control either opens the detail screen for the radio already playing or
 * starts playback with every shown radio as the play list.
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

public class SearchRadioActivity extends BaseActivity{
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.recycler)
    MyRecyclerView recyclerView;
    /**
     * Created in setupRecyclerView with HotMusicOddViewBinder from getOddBinder and
     * HotMusicEveViewBinder from getEvenBinder; it holds the results as plain Objects.
     */
    OddEvenAdapter adapter;
    private HotMusicEveViewBinder currentBinder;
    /**
     * Sent unchanged with every page request, both the first load and each load-more.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_only);
        // Read before setupRecyclerView, because that method ends by calling loadData, which sends
        // this keyword.
        keyword=getIntent().getStringExtra("keyword");
        setupToolbar();
        setupRecyclerView();
    }

    /**
     * The default action bar title is hidden and the centered title view shows the label instead;
     * pressing the up arrow reaches onOptionsItemSelected, which finishes the activity.
     */
    private void setupToolbar(){
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        title.setText("搜索作品");
    }

    private void setupRecyclerView(){
        adapter=new OddEvenAdapter(this) {
            @Override
            public BaseViewHolderBinder getOddBinder() {
                return new HotMusicOddViewBinder();
            }

            @Override
            public BaseViewHolderBinder getEvenBinder() {
                return new HotMusicEveViewBinder();
            }
        };
        // The grid has two spans and the adapter decides each position's width, so a position
        // whose span size is 2 fills a row and one with 1 takes half.
        GridLayoutManager manager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        // 设置边跨距(与网格相关，若SpanCount为1则不管用)
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });

        recyclerView.setItemAnimator(new FadeInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);

        // Load-more is switched on before the first page arrives; loadData then turns it off or
        // keeps it on depending on the page size.
        recyclerView.enableLoadmore();
        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null));

        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener(){
            @Override
            public void loadMore(int offset, int limit) {
                // Integer division maps the offset to a page index, e.g. with a PAGE_SIZE of 20 an
                // offset of 40 gives page 2, and 45 also gives page 2.
                int page=offset/PAGE_SIZE;
                loadMoreData(page);
            }
        });
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        adapter.setOnStatusListener(new BaseAdapter.OnRecycleViewStatusListener(){
            @Override
            public void on(String action, Object data, BaseViewHolderBinder binder) {
                // If the tapped radio has the same radioId as the one playing, playback is left
                // alone: the shown radios go to FMUtil as the play list and the detail screen
                // opens.
                Radio radio= (Radio) data;
                Radio playingRadio= FMPlayer.getPlayer().getCurrentRadio();
                if(playingRadio!=null&&playingRadio.radioId==radio.radioId){
                    FMUtil.getUtil().setPlayList(getAllRadios());
                    Intent intent=new Intent(SearchRadioActivity.this, RadioDetailActivity.class);
                    intent.putExtra("radio",radio);
                    startActivity(intent);
                    return;
                }
                // For any other radio, the player first gets every shown radio as its play list
                // and then plays this one. The play button is refreshed and the whole list is
                // redrawn so the other rows update too.
                FMPlayer.getPlayer().setPlayList(getAllRadios());
                FMPlayer.getPlayer().play(radio);
                HotMusicEveViewBinder musicViewBinder= (HotMusicEveViewBinder) binder;
                musicViewBinder.updatePlayButton();
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener(){
            @Override
            public void onClick(Object data, View view) {
                // Only Radio items open the detail screen; clicks on any other data are ignored.
                if(data instanceof Radio){
                    Radio radio= (Radio) data;
                    Intent intent=new Intent(SearchRadioActivity.this, RadioDetailActivity.class);
                    intent.putExtra("radio",radio);
                    startActivity(intent);
                }
            }
        });
        // The loading view shown here is hidden only in loadData's onSuccess.
        recyclerView.showLoading();
        loadData();
    }
    /**
     * 获取所有的电台列表
     * @return List<Radio>
     **/
    private List<Radio> getAllRadios(){
        // Returns null when the adapter has no data list. Otherwise it returns a new list with
        // every item cast to Radio, and it is passed as the play list in both branches of the
        // status listener.
        List<Object> datas=adapter.getData();
        List<Radio> list=null;
        if(datas!=null){
            list=new ArrayList<>();
            for (Object o:datas){
                list.add((Radio)o);
            }
        }
        return list;
    }

    private void loadData(){
        // Always requests page 0, so both the first load and pull-to-refresh restart from the top.
        FMService.getService().getSearchRadios(keyword, 0, PAGE_SIZE, new FMService.Callback<List<Radio>>() {
            @Override
            public void onSuccess(List<Radio> data) {
                recyclerView.hideLoading();
                adapter.clear();
                // The Radios are copied into a List<Object> because the adapter stores plain
                // Objects.
                List<Object> list=new ArrayList<>();
                for (Radio radio:data){
                    list.add(radio);
                }
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                recyclerView.getLayoutManager().scrollToPosition(0);
                // A short page means there is nothing further to fetch, e.g. 12 results with a
                // PAGE_SIZE of 20 disable load-more, while a full page of 20 keeps it on.
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                } else {
                    recyclerView.enableLoadmore();
                }
            }

            // On failure the list stays as it is; the loading view stops and the error is shown.
            @Override
            public void onError(int code, String error) {
                recyclerView.setRefreshing(false);
                Toast.makeText(SearchRadioActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends the page to what is shown. Load-more is never turned back on here; only a later
     * loadData can do that.
     */
    private void loadMoreData(int page){
        FMService.getService().getSearchRadios(keyword, page, PAGE_SIZE, new FMService.Callback<List<Radio>>() {
            @Override
            public void onSuccess(List<Radio> data) {
                List<Object> list=new ArrayList<>();
                for (Radio radio:data){
                    list.add(radio);
                }
                adapter.add(list);
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                }
            }

            @Override
            public void onError(int code, String error) {
                // A failed page load only stops the refresh indicator: no message is shown and the
                // list keeps its items.
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the item is still passed to the superclass.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
