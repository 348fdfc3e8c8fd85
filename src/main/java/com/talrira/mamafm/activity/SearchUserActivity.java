/*
 * Lists users matching the "keyword" intent extra in a single column with paging and
 * pull-to-refresh. onCreate reads the keyword, sets up the toolbar, then the recycler view, which
 * starts the first load. loadData fetches page 0 and replaces the list, while loadMoreData appends
 * later pages; both disable load-more when a page holds fewer than PAGE_SIZE users. Tapping a user
 * opens UserDetailActivity with that user as the "user" extra.
 */
package com.talrira.mamafm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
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
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.UserViewBinder;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMService;

import java.util.List;

public class SearchUserActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.recycler)
    MyRecyclerView recyclerView;
    /**
     * Typed to User, so each fetched List<User> is added as it is, without copying into a list of
     * Objects.
     */
    BaseAdapter<User> adapter;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_only);
        // Read before setupRecyclerView, because that method calls loadData, which sends this
        // keyword.
        keyword=getIntent().getStringExtra("keyword");
        setupToolbar();
        setupRecyclerView();
    }

    private void setupToolbar(){
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        // The default action bar title is hidden so that only this label in the toolbar's title
        // view shows.
        title.setText("搜索用户");
    }

    private void setupRecyclerView(){

        adapter= new BaseAdapter<User>(this) {
            @Override
            public BaseViewHolderBinder<User> createBinder() {
                return new UserViewBinder();
            }
        };
        // A linear layout needs no span lookup; each user takes a full row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setItemAnimator(new FadeInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);

        recyclerView.enableLoadmore();
        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null));

        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener(){
            @Override
            public void loadMore(int offset, int limit) {
                // Integer division turns the offset into a page index, e.g. an offset of 60 with a
                // PAGE_SIZE of 20 gives page 3.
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
        // The loading view shown here is hidden in loadData's onSuccess; onError only stops the
        // refresh indicator.
        recyclerView.showLoading();
        loadData();
        adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener(){
            @Override
            public void onClick(Object data, View view) {
                // Only User items open the detail screen; clicks on any other data are ignored.
                if(data instanceof User){
                    User user= (User) data;
                    Intent intent=new Intent(SearchUserActivity.this, UserDetailActivity.class);
                    intent.putExtra("user",user);
                    startActivity(intent);
                }
            }
        });
    }

    private void loadData(){
        // Always requests page 0, so both the first load and pull-to-refresh restart the results.
        FMService.getService().getSearchUser(keyword, 0, PAGE_SIZE, new FMService.Callback<List<User>>() {
            @Override
            public void onSuccess(List<User> data) {
                recyclerView.hideLoading();
                adapter.clear();
                adapter.add(data);
                recyclerView.getLayoutManager().scrollToPosition(0);
                // A short page ends paging, e.g. 7 users with a PAGE_SIZE of 20 disable load-more,
                // while a full page keeps it on.
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                } else {
                    recyclerView.enableLoadmore();
                }
            }

            @Override
            public void onError(int code, String error) {
                recyclerView.setRefreshing(false);
            }
        });
    }

    /**
     * Appends the page to the list. It never re-enables load-more; only the next loadData can.
     */
    private void loadMoreData(int page){
        FMService.getService().getSearchUser(keyword, page, PAGE_SIZE, new FMService.Callback<List<User>>() {
            @Override
            public void onSuccess(List<User> data) {
                adapter.add(data);
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                }
            }

            @Override
            public void onError(int code, String error) {
                // On failure the list keeps its items and no message is shown.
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
