/*
 * Shows the comments the user has received as a paged, pull-to-refresh list and lets the user
 * reply to one of them. setup builds the adapter and recycler, then loadData fetches page 0.
 * Scrolling to the end calls loadmore with a page number worked out from the item count, and a
 * refresh reloads page 0. A row's "comment" action stores that comment in selectedComment and
 * opens the input bar. send posts the reply through FMService and, on success, reloads the list
 * and resets the bar.
 */
package com.talrira.mamafm.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInUpAnimator;
import com.talrira.mamafm.R;
import com.talrira.mamafm.activity.BaseActivity;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.MyCommentViewBinder;
import com.talrira.mamafm.model.Comment;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.ui.ScrollTabHolderFragment;
import com.talrira.mamafm.util.FMService;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReceiveCommentFragment extends ScrollTabHolderFragment {
    @Bind(R.id.recycler)
    MyRecyclerView recyclerView;
    @Bind(R.id.addComment)
    View addCommentWrap;
    @Bind(R.id.comment)
    EditText comment;
    /**
     * This is the number of comments per request; a reply shorter than this marks the last page.
     */
    private static final int PAGE_SIZE = 10;
    private BaseAdapter<Comment> adapter;
    /**
     * This is the comment being replied to. The row's comment action sets it, send requires it,
     * and a successful send clears it.
     */
    private Comment selectedComment;
    /**
     * Formats the time saved as the comment date after a refresh that returned comments.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_comments, null);
        // Binding must come before setup, which uses all three bound views.
        ButterKnife.bind(this, view);
        setup();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(getActivity());
    }

    private void setup() {
        adapter = new BaseAdapter<Comment>(this) {
            @Override
            public BaseViewHolderBinder<Comment> createBinder() {
                return new MyCommentViewBinder();
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new FadeInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        recyclerView.enableLoadmore();
        adapter.setCustomLoadMoreView(LayoutInflater.from(getActivity()).inflate(R.layout.custom_bottom_progressbar, null));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The item count over the page size gives the next zero-based page. With 20 items
                // loaded, 20 / 10 = 2, so page 2 follows pages 0 and 1.
                int page = itemsCount / PAGE_SIZE;
                loadmore(page);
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
                // Only the comment action is handled; any other row action is ignored.
                if ("comment".equalsIgnoreCase(action)) {
                    selectedComment = (Comment) data;
                    addCommentWrap.setVisibility(View.VISIBLE);
                    // The hint names the reply target's user, so selectedComment.user must be
                    // non-null.
                    comment.setHint("回复:" + selectedComment.user.name);
                    comment.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED keeps the keyboard up until it is explicitly closed, which send
                    // does through closeKeyboard after a successful reply.
                    imm.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                }
            }
        });
        // The loading view stays until loadData's success callback hides it.
        recyclerView.showLoading();
        loadData();
    }

    private void loadData() {
        // Always asks for page 0 and replaces the list, so one method serves both the first load
        // and pull-to-refresh.
        FMService.getService().getReceiveComments(0, PAGE_SIZE, new FMService.Callback<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> data) {
                recyclerView.hideLoading();
                adapter.clear();
                adapter.add(data);
                recyclerView.getLayoutManager().scrollToPosition(0);
                // A short page ends paging: 7 items disables load-more. Exactly 10 keeps it on,
                // and the next loadmore returning fewer disables it then.
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                } else {
                    recyclerView.enableLoadmore();
                }
                if (data.size() > 0) {
                    // Saves the refresh time as the comment date and persists it with sync, only
                    // when comments came back.
                    FMService.getService().setCommentDate(dateFormat.format(new Date()));
                    FMService.getService().sync();
                }
            }

            @Override
            public void onError(int httpCode, String desc) {
                recyclerView.setRefreshing(false);
            }
        });
    }

    private void loadmore(int page) {
        FMService.getService().getReceiveComments(page, PAGE_SIZE, new FMService.Callback<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> data) {
                // Appends to the list instead of replacing it. After a full page load-more stays
                // enabled, so the next scroll asks for the following page.
                adapter.add(data);
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                }
            }

            @Override
            public void onError(int httpCode, String desc) {
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerTranslationY) {

    }

    @OnClick(R.id.send_button)
    public void send() {
        final BaseActivity activity = (BaseActivity) getActivity();
        // Sending works only as a reply; with no selected comment a dialog is shown and nothing is
        // sent.
        if (selectedComment == null) {
            activity.showDialog("提示", "意外情况");
            return;
        }
        String content = comment.getEditableText().toString();
        // Content that is only whitespace counts as empty.
        if (content.trim().length() == 0) {
            activity.showDialog("提示", "内容不能为空");
            return;
        }
        long replyId = 0;
        if (selectedComment != null) {
            // The reply carries the selected comment's id and is posted against that comment's
            // radio.
            replyId = selectedComment.commentId;
        }
        // Both callbacks dismiss this dialog.
        final Dialog dialog = activity.showLoading("发送中");
        FMService.getService().addComment(selectedComment.radio.radioId, replyId, content,
                new FMService.Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        dialog.dismiss();
                        // The activity taken at the tap, since the user may have left the screen.
                        Toast.makeText(activity, "回复评论成功", Toast.LENGTH_SHORT).show();
                        // Page 0 is reloaded so the new reply shows. The input bar then returns to
                        // its unreplied state: text, hint, selection, focus, keyboard and
                        // visibility.
                        loadData();
                        comment.setText("");
                        comment.setHint("评论内容");
                        selectedComment = null;
                        comment.clearFocus();
                        activity.closeKeyboard();
                        addCommentWrap.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int httpCode, String desc) {
                        dialog.dismiss();
                        // The error dialog is shown only while the fragment is still attached.
                        if (getActivity() != null) {
                            activity.showDialog("提示", desc);
                        }
                    }
                });
    }

}
