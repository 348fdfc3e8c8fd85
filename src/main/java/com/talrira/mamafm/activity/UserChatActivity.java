/*
 * Shows the chat messages exchanged with one user, read from the intent extra "user", and lets the
 * current user send that user a message. onCreate runs in a fixed order: the user is read before
 * the list is built, because the adapter and the title both use it, and building the list starts
 * the first load. Two loaders share the noMore flag. refresh replaces the list with page 0, while
 * loadData, run on swipe-to-refresh, prepends the next page until a short page arrives. A
 * successful send reloads page 0.
 */
package com.talrira.mamafm.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInUpAnimator;
import com.talrira.mamafm.R;
import com.talrira.mamafm.adapter.ChatAdapter;
import com.talrira.mamafm.model.Message;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMService;

import java.util.ArrayList;
import java.util.List;

public class UserChatActivity extends BaseActivity {

    /**
     * Set only from the intent in setupParams; null here would fail in setupRecyclerView and
     * setup, which both read it.
     */
    User user;

    ChatAdapter adapter;

    // Set when a page comes back shorter than PAGE_SIZE: there is nothing older to pull.
    boolean noMore;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.recycler)
    MyRecyclerView recyclerView;

    @Bind(R.id.comment)
    EditText comment;

    @Bind(R.id.addComment)
    View addCommentRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        setupParams();
        setupToolbar();
        setupRecyclerView();
    }

    protected int getLayout() {
        return R.layout.activity_list_with_add;
    }

    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeButtonEnabled(true);
    }

    protected void setupRecyclerView() {
        adapter = new ChatAdapter(this);
        adapter.setUser(user);
        adapter.setSelf(FMService.getService().getCurrentUser());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new FadeInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        recyclerView.setAdapter(adapter);
        // The load-more listener below is still registered, but loading is disabled and
        // loadMoreData does nothing. Disabling swaps the adapter's footer, so it follows
        // setAdapter.
        recyclerView.disableLoadmore();
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Integer division maps the item count to a page index: if PAGE_SIZE were 20, 45
                // items would give page 2.
                int p = itemsCount / BaseActivity.PAGE_SIZE;
                loadMoreData(p);
            }
        });
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe-to-refresh goes through loadData, so once a full page is shown it fetches
                // further pages rather than reloading the first.
                loadData();
            }
        });
        recyclerView.showLoading();
        loadData();
        setup();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    protected void setupParams() {
        user = (User) getIntent().getSerializableExtra("user");
    }

    protected void setup() {
        title.setText(user.name + "    私信");
        // A userId of 0 hides the whole compose area, so send cannot be reached for that user.
        if (user.userId == 0) {
            addCommentRoot.setVisibility(View.GONE);
        }
    }

    protected void loadData() {
        // Fewer items than one page means page 0 has not been fully loaded, so the list is rebuilt
        // from scratch. A short last page (noMore) only stops the spinner. Otherwise the next page
        // is requested.
        if (adapter.getItemCount() < PAGE_SIZE) refresh();
        else if (noMore) recyclerView.setRefreshing(false);
        else {
            // With 40 items and a PAGE_SIZE of 20, p is 2, the third page.
            int p = adapter.getItemCount() / PAGE_SIZE;
            FMService.getService().getUserChats(user.userId, p, PAGE_SIZE, new FMService.Callback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> data) {
                    recyclerView.hideLoading();
                    // A page shorter than PAGE_SIZE marks the end, so later swipes stop
                    // requesting.
                    noMore = data.size() < PAGE_SIZE;
                    List<Message> messages = new ArrayList<>();
                    // Adding each message at index 0 reverses the received order: [a, b, c]
                    // becomes [c, b, a], which is then inserted above the messages already shown.
                    for (Message message : data) messages.add(0, message);
                    adapter.insert(0, messages);
                    // Jumps to the top so the messages just inserted there are in view.
                    recyclerView.getLayoutManager().scrollToPosition(0);
                    recyclerView.setRefreshing(false);
                }

                @Override
                public void onError(int code, String error) {
                    // A failed page leaves the items and noMore unchanged, so the next swipe asks
                    // for the same page again.
                    recyclerView.setRefreshing(false);
                    Toast.makeText(UserChatActivity.this, error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void refresh() {
        FMService.getService().getUserChats(user.userId, 0, PAGE_SIZE, new FMService.Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> data) {
                recyclerView.hideLoading();
                // Clearing first makes refresh replace whatever pages were loaded, leaving only
                // page 0.
                adapter.clear();
                noMore = data.size() < PAGE_SIZE;
                List<Message> messages = new ArrayList<>();
                for (Message message : data) messages.add(0, message);
                adapter.add(messages);
                recyclerView.getLayoutManager().scrollToPosition(0);
                recyclerView.setRefreshing(false);
                recyclerView.hideLoading();
            }

            @Override
            public void onError(int code, String error) {
                recyclerView.setRefreshing(false);
                Toast.makeText(UserChatActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void loadMoreData(int page) {
        //not use loadMore
    }

    @OnClick(R.id.send_button)
    public void send() {
        final String content = comment.getEditableText().toString();
        // Whitespace-only input is rejected before any request; non-empty content is sent
        // untrimmed.
        if (content.trim().length() == 0) {
            showDialog("提示", "内容不能为空");
        } else {
            // The dialog is kept in a final local so whichever callback runs can dismiss it.
            final Dialog dialog = showLoading("发送中");
            FMService.getService().sendMessage(user.userId, content, new FMService.Callback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    dialog.dismiss();
                    Toast.makeText(UserChatActivity.this, "发送私信成功", Toast.LENGTH_SHORT).show();
                    // The field is cleared only on success; on error the text stays for another
                    // try.
                    comment.setText(null);
                    closeKeyboard();
                    // refresh reloads page 0 so the sent message can appear, discarding any
                    // further pages loaded before.
                    refresh();
                }

                @Override
                public void onError(int code, String error) {
                    dialog.dismiss();
                    showDialog("提示", error);
                }
            });
        }
    }
}
