/*
 * Shows a paged list of users from FMService.getUserFollowers for the user passed in the intent,
 * and opens UserDetailActivity when a user row is tapped. BaseListActivity drives the overridden
 * hooks; setupParams must set user before loadData or loadMoreData run, since both read
 * user.userId.
 */
package com.talrira.mamafm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.UserViewBinder;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.util.FMPlayer;
import com.talrira.mamafm.util.FMService;

import java.util.List;

public class UserFollowerActivity extends BaseListActivity<User> {

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupParams() {
        user = (User)getIntent().getSerializableExtra("user");
    }

    @Override
    protected BaseAdapter<User> getAdapter() {
        return new BaseAdapter<User>(this) {
            @Override
            public BaseViewHolderBinder<User> createBinder() {
                return new UserViewBinder();
            }
        };
    }

    @Override
    protected void setup() {
        adapter.setOnStatusListener(new BaseAdapter.OnRecycleViewStatusListener() {
            @Override
            public void on(String action, Object data, BaseViewHolderBinder binder) {
                if ("click".equalsIgnoreCase(action)) {
                    Radio r = (Radio) data;
                    FMPlayer.getPlayer().play(r);
                }

            }
        });
        adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener() {
            @Override
            public void onClick(Object data, View view) {
                // Only User payloads open the detail screen; taps carrying anything else are
                // ignored.
                if (data instanceof User) {
                    User u = (User) data;
                    Intent intent = new Intent(UserFollowerActivity.this, UserDetailActivity.class);
                    intent.putExtra("user", u);
                    startActivity(intent);
                }
            }
        });
        title.setText("我的关注");
    }

    @Override
    protected void loadData() {
        // Page 0 replaces the whole list and jumps to the top. A result shorter than PAGE_SIZE
        // means no more data, so load-more is turned off; a full page turns it back on, e.g. after
        // refreshing a list that had already ended.
        FMService.getService().getUserFollowers(user.userId, 0, PAGE_SIZE, new FMService.Callback<List<User>>() {
            @Override
            public void onSuccess(List<User> data) {
                adapter.clear();
                adapter.add(data);
                recyclerView.getLayoutManager().scrollToPosition(0);
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                } else {
                    recyclerView.reenableLoadmore();
                }
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onError(int code, String error) {
                // The refresh spinner stops either way; on error the list keeps its old contents.
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    protected void loadMoreData(int page) {
        // Appends the requested page after the current items; a short page, say 7 items against a
        // PAGE_SIZE of 10, ends further loading, and so does an empty one, since 0 is below
        // PAGE_SIZE.
        FMService.getService().getUserFollowers(user.userId, page, PAGE_SIZE, new FMService.Callback<List<User>>() {
            @Override
            public void onSuccess(List<User> data) {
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
