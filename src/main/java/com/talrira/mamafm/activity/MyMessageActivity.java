/*
 * Shows the signed-in user's chat list as a paged list by overriding the hooks of
 * BaseListActivity, which supplies adapter, recyclerView and PAGE_SIZE. loadData fetches page 0
 * and replaces the adapter's rows. loadMoreData appends later pages. Both turn load-more off once
 * a page comes back shorter than PAGE_SIZE. Tapping a row builds a User from the message's sender
 * fields and opens UserChatActivity with it.
 */
package com.talrira.mamafm.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.ChatListBinder;
import com.talrira.mamafm.model.Message;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.util.FMService;

import java.util.List;

public class MyMessageActivity extends BaseListActivity<Message> {

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        title.setText("我的消息");
    }

    @Override
    protected void setup() {
        super.setup();
        adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener() {
            @Override
            public void onClick(Object data, View view) {
                Message message = (Message) data;
                // Only userId, name and avatar are copied, so UserChatActivity receives a User
                // holding just these three fields under the "user" extra.
                User user = new User();
                user.userId = message.userId;
                user.name = message.name;
                user.avatar = message.avatar;
                Intent intent = new Intent(MyMessageActivity.this, UserChatActivity.class);
                intent.putExtra("user", user);
                startActivity(intent);
            }
        });
    }

    @Override
    protected BaseAdapter<Message> getAdapter() {
        return new BaseAdapter<Message>(this) {
            @Override
            public BaseViewHolderBinder<Message> createBinder() {
                return new ChatListBinder();
            }
        };
    }

    @Override
    protected void loadData() {
        // Page 0 is the refresh request, and on success the adapter is cleared before adding so a
        // repeated refresh never duplicates rows.
        FMService.getService().getChatList(0, PAGE_SIZE, new FMService.Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> data) {
                recyclerView.hideLoading();
                adapter.clear();
                adapter.add(data);
                recyclerView.getLayoutManager().scrollToPosition(0);
                // A short page (for example 7 rows if PAGE_SIZE were 20) means nothing more
                // exists, so load-more is disabled; a full page re-enables it in case an earlier
                // load had disabled it.
                if(data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                } else {
                    recyclerView.reenableLoadmore();
                }
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onError(int code, String error) {
                // On failure the existing rows stay in place; only the refresh indicator stops and
                // the server's message is shown.
                recyclerView.setRefreshing(false);
                Toast.makeText(MyMessageActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void loadMoreData(int page) {
        // Results are appended, and unlike loadData this never re-enables load-more, so once it is
        // off only a refresh through loadData can turn it back on.
        FMService.getService().getChatList(page, PAGE_SIZE, new FMService.Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> data) {
                adapter.add(data);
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
}
