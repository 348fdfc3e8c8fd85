/*
 * Shows, in a vertical list, the users that the user passed to setUser follows, fetched 20 at a
 * time through FMService.getUserFollowings. onCreateView calls setup, which binds the view, builds
 * the adapter with a blank top header as tall as the screen width plus 50dp, and starts the first
 * request through loadData; later pages are appended by loadMoreData when the list asks for more.
 * Scroll offsets are reported to mScrollTabHolder together with this tab's mPosition, and
 * adjustScroll moves the list so its header lines up with a given scroll height. setUser must be
 * called before the view is created, because loadData reads user.userId.
 */
package com.talrira.mamafm.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.Utils;
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInUpAnimator;
import com.talrira.mamafm.R;
import com.talrira.mamafm.activity.BaseActivity;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.UserViewBinder;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.ScrollTabHolderFragment;
import com.talrira.mamafm.util.FMService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UserFollowingsFragment extends ScrollTabHolderFragment {


    private BaseAdapter<User> adapter;

    /**
     * Used both as the request size and as the full-page test: a reply with fewer items turns
     * load-more off.
     */
    private static final int PAGE_SIZE = 20;

    @Bind(R.id.recycler)
    UltimateRecyclerView recyclerView;

    private User user;

    /**
     * True until the first scroll callback, which is swallowed so that first scroll report never
     * reaches mScrollTabHolder.
     */
    private boolean flag = true;


    public User getUser() {
        return user;
    }

    /**
     * Must be set before onCreateView, since setup starts loadData, which reads user.userId.
     */
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName()); //统计页面(仅有Activity的应用中SDK自动调用，不需要单独写)
        MobclickAgent.onResume(getActivity()); //友盟
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName()); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // setup runs before the view is returned, so the first request has already been issued by
        // then.
        final View view = inflater.inflate(R.layout.fragment_user_radio, null);
        setup(view);

        return view;
    }

    public void setup(final View view) {
        // Binding comes first: every later step uses recyclerView, which stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);

        adapter = new BaseAdapter<User>(this) {
            @Override
            public BaseViewHolderBinder<User> createBinder() {
                return new UserViewBinder();
            }
        };


        // The header height is the display width in pixels plus 50dp converted to pixels, e.g.
        // 1080 px wide at density 3 gives 1080 + 150 = 1230 px.
        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        UltimateRecyclerView.CustomRelativeWrapper header = new UltimateRecyclerView.CustomRelativeWrapper(getActivity());
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dm.widthPixels + (int) Utils.dp2px(getResources(), 50));
        header.setLayoutParams(layoutParams);

        adapter.setCustomHeaderView(header);

        // use default linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setItemAnimator(new FadeInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        adapter.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_bottom_progressbar, null));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(final int itemsCount, final int maxLastVisiblePosition) {
                // Page index by integer division of the reported item count, e.g. 40 items and 45
                // items both give page 2.
                final int p = itemsCount / PAGE_SIZE;
                loadMoreData(p);
            }
        });

        adapter.setOnStatusListener(new BaseAdapter.OnRecycleViewStatusListener() {
            @Override
            public void on(final String status, final Object obj, final BaseViewHolderBinder binder) {
                // A row reporting the status "login", compared case-insensitively, makes the host
                // call showLogin; the cast requires the host activity to be a BaseActivity.
                if ("login".equalsIgnoreCase(status)) {
                    final BaseActivity activity = (BaseActivity) getActivity();
                    activity.showLogin();
                }
            }
        });

        loadData();


        recyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(final int scrollY, final boolean firstScroll, final boolean dragging) {
                // The tab holder gets the inner RecyclerView, the new scroll offset and this tab's
                // mPosition, but only from the second callback on.
                if (mScrollTabHolder != null && !flag) {
                    mScrollTabHolder.onScroll(recyclerView.mRecyclerView, scrollY, mPosition);
                }
                if (flag) {
                    flag = false;
                }
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(final ObservableScrollState observableScrollState) {

            }
        });

        adapter.setOnStatusListener(new BaseAdapter.OnRecycleViewStatusListener() {
            @Override
            public void on(final String status, final Object obj, final BaseViewHolderBinder binder) {
                if ("login".equalsIgnoreCase(status)) {
                    final BaseActivity activity = (BaseActivity) getActivity();
                    activity.showLogin();
                }
            }
        });
    }

    public void loadData() {
        // Always requests page 0 and replaces the adapter contents, so calling it again starts the
        // list over; load-more is enabled only on a full page, e.g. 20 users enables it and 7
        // disables it.
        FMService.getService().getUserFollowings(user.userId, 0, PAGE_SIZE, new FMService.Callback<List<User>>() {
            @Override
            public void onSuccess(final List<User> users) {
                adapter.clear();
                adapter.add(users);
                if (users.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                } else {
                    recyclerView.enableLoadmore();
                }
            }

            // Failures are ignored, leaving the current rows and load-more state as they were.
            @Override
            public void onError(final int code, final String message) {
            }
        });
    }

    public void loadMoreData(final int page) {
        // Appends the page to the existing rows; a short page turns load-more off, and only
        // loadData turns it back on.
        FMService.getService().getUserFollowings(user.userId, page, PAGE_SIZE, new FMService.Callback<List<User>>() {
            @Override
            public void onSuccess(final List<User> users) {
                adapter.add(users);
                if (users.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                }
            }

            @Override
            public void onError(final int code, final String message) {

            }
        });
    }


    @Override
    public void adjustScroll(final int scrollHeight, final int headerTranslationY) {
        // Does nothing until the view is bound; otherwise item 0, the custom header, is placed
        // scrollHeight - headerTranslationY pixels below the top, e.g. 600 and -200 give an offset
        // of 800.
        if (null != recyclerView) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.mRecyclerView
                    .getLayoutManager();
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(
                    0, scrollHeight - headerTranslationY);
        }
    }
}
