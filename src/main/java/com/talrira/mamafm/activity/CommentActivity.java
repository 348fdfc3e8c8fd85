/*
 * Shows the comments on one radio as a paged list and lets a logged-in user post a new comment or
 * reply to an existing one. onCreate reads the radio from the "radio" intent extra, wires the
 * refresh and load-more listeners, and fetches the first page through loadData; loadMoreData
 * appends later pages. The "comment" status action stores the tapped comment in selectedComment,
 * and send() posts the text under that comment's id, or 0 when none is selected, then clears the
 * selection and reloads from page 0. Both loaders turn load-more off once a page comes back
 * shorter than PAGE_SIZE.
 */
package com.talrira.mamafm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInUpAnimator;
import com.talrira.mamafm.R;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.CommentViewBinder;
import com.talrira.mamafm.model.Comment;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMService;

import java.util.List;

public class CommentActivity extends BaseActivity {
    /**
     * Intent extra key whose int value is read into drawingStartLocation, which falls back to 0
     * when the extra is absent.
     */
    public static final String ARG_DRAWING_START_LOCATION =
            "arg_drawing_start_location";
    /**
     * Number of comments requested per call; a page shorter than this is taken as the last one. It
     * is static and not final, so changing it affects every later request and the page arithmetic
     * in the load-more listener.
     */
    public static int PAGE_SIZE = 20;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler)
    MyRecyclerView recyclerView;
    @Bind(R.id.addComment)
    LinearLayout layout;
    @Bind(R.id.comment)
    EditText comment;
    @Bind(R.id.contentRoot)
    LinearLayout contentRoot;
    @Bind(R.id.toolbar_title)
    TextView title;

    private int drawingStartLocation;

    BaseAdapter<Comment> adapter;

    /**
     * The comment being replied to. Null means the next send posts a top-level comment (commentId
     * 0). It is set by the "comment" status action and reset after a successful send.
     */
    private Comment selectedComment;
    /**
     * Radio whose comments are shown. It is null when the intent carries none; in that case both
     * loaders only stop the refresh spinner and the input row is hidden.
     */
    private Radio radio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_with_add);

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("评论");

        title.setText("评论");
        // An absent extra gives null. An extra holding some other Serializable type would throw
        // ClassCastException here.
        radio = (Radio) getIntent().getSerializableExtra("radio");
        drawingStartLocation = getIntent().getIntExtra(ARG_DRAWING_START_LOCATION, 0);

        recyclerView.enableLoadmore();
        recyclerView.setItemAnimator(new FadeInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BaseAdapter<Comment>(this) {
            @Override
            public BaseViewHolderBinder<Comment> createBinder() {
                return new CommentViewBinder();
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int current_page, int last_index) {
                // Integer division turns the library's count into a page index. For example,
                // current_page 40 with PAGE_SIZE 20 gives page 2, while any value below 20 gives
                // page 0, which fetches the first page again.
                int page = current_page / PAGE_SIZE;
                loadMoreData(page);
            }
        });

        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // Shown before the first request. loadData hides it again, on success or on error.
        recyclerView.showLoading();

        loadData();

        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null));

        adapter.setOnStatusListener(new BaseAdapter.OnRecycleViewStatusListener() {
            @Override
            public void on(String action, Object data, BaseViewHolderBinder binder) {
                // Puts the input into reply mode: the hint names the user being replied to, the
                // field takes focus and the soft keyboard is forced open. selectedComment.user
                // must be non-null here.
                if ("comment".equalsIgnoreCase(action)) {
                    selectedComment = ((Comment) data);
                    comment.setHint("回复:" + selectedComment.user.name);
                    comment.requestFocus();
                    InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                } else if ("user_info".equalsIgnoreCase(action)) {
                    Intent intent = new Intent(CommentActivity.this, UserDetailActivity.class);
                    intent.putExtra("user", (User) data);
                    startActivity(intent);
                }
            }
        });

        // Guests, and a screen with no radio to comment on, get no input row, so send() cannot be
        // reached without a login and a radio.
        if (!FMService.getService().isLogin() || radio == null) {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the call still falls through to the base
        // class.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches page 0 and replaces the whole list. It is used for the first load, for
     * pull-to-refresh and after a successful send. On success it also scrolls to the top and
     * decides whether load-more stays on: 20 results keep it on, 19 or fewer turn it off.
     */
    private void loadData() {
        if (radio == null) {
            recyclerView.setRefreshing(false);
        } else {
            FMService.getService().getComments(radio.radioId, 0, PAGE_SIZE, new FMService.Callback<List<Comment>>() {
                @Override
                public void onSuccess(List<Comment> data) {
                    recyclerView.hideLoading();
                    adapter.clear();
                    adapter.add(data);
                    recyclerView.getLayoutManager().scrollToPosition(0);
                    recyclerView.setRefreshing(false);

                    if (data.size() < PAGE_SIZE) {
                        recyclerView.disableLoadmore();
                    } else {
                        // Re-enabling is needed because an earlier short page may have switched
                        // load-more off before this refresh.
                        recyclerView.reenableLoadmore();
                    }
                }

                @Override
                public void onError(int code, String error) {
                    recyclerView.setRefreshing(false);
                    Toast.makeText(CommentActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Appends one page without clearing the adapter. On error nothing changes, so the list stays
     * as it was.
     */
    private void loadMoreData(int page) {
        if (radio == null) {
            recyclerView.setRefreshing(false);
        } else {
            FMService.getService().getComments(radio.radioId, page, PAGE_SIZE, new FMService.Callback<List<Comment>>() {
                @Override
                public void onSuccess(List<Comment> data) {
                    adapter.add(data);

                    if (data.size() < PAGE_SIZE) {
                        recyclerView.disableLoadmore();
                    } else {
                        recyclerView.reenableLoadmore();
                    }
                }

                @Override
                public void onError(int code, String error) {
                }
            });
        }
    }

    @OnClick(R.id.send_button)
    public void send() {
        String content = comment.getEditableText().toString();
        if (content.trim().length() == 0) {
            showDialog("提示", "内容不能为空");
        } else {
            long commentId = 0;
            if (selectedComment != null)
                commentId = selectedComment.commentId;
            final Dialog dialog = showLoading("发送中");
            FMService.getService().addComment(radio.radioId, commentId, content, new FMService.Callback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    dialog.dismiss();
                    Toast.makeText(CommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    // Reloads from page 0 so the new comment appears, then resets the input to
                    // top-level mode so the next send is not taken as a reply.
                    loadData();
                    comment.setText("");
                    comment.setHint("评论内容");
                    selectedComment = null;
                    comment.clearFocus();
                    closeKeyboard();
                }

                @Override
                public void onError(int code, final String error) {
                    dialog.dismiss();
                    showDialog("提示", error);
                }
            });
        }
    }
}
