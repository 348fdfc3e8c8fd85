/*
 * Shows a paged ranking of users, each carrying radios, and handles taps on its rows. setup first
 * shows any list cached under "TOP_DATA", then fetches page 0. Each successful load or load-more
 * writes the whole adapter list back to that cache. Tapping the radio that is already playing
 * opens its detail screen; any other radio starts playing, with every listed user's radios as the
 * playlist. User taps open the user's detail screen, and the login action asks MainActivity to
 * show login.
 */
package com.talrira.mamafm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInUpAnimator;
import com.talrira.mamafm.R;
import com.talrira.mamafm.activity.MainActivity;
import com.talrira.mamafm.activity.RadioDetailActivity;
import com.talrira.mamafm.activity.UserDetailActivity;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.TopViewBinder;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMPlayer;
import com.talrira.mamafm.util.FMService;
import com.talrira.mamafm.util.FMUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopFragment extends Fragment {
    @Bind(R.id.recycler)
    MyRecyclerView recyclerView;
    private BaseAdapter<User> adapter;
    private static final int PAGE_SIZE = 10;
    /**
     * Holds the last list shown, from the cache or the server, and is reassigned after each
     * successful request.
     */
    private List<User> result;
    private TopViewBinder currentBinder;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top, null);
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
        adapter = new BaseAdapter<User>(this) {
            @Override
            public BaseViewHolderBinder<User> createBinder() {
                return new TopViewBinder();
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new FadeInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        recyclerView.setAdapter(adapter);
        recyclerView.enableLoadmore();
        adapter.setCustomLoadMoreView(LayoutInflater.from(getActivity()).inflate(R.layout.custom_bottom_progressbar, null));
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The next zero-based page comes from the item count: 30 items / 10 gives page 3.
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
                // Casting assumes the host is MainActivity; the play branch calls updateRadioInfo
                // on it.
                final MainActivity activity = (MainActivity) getActivity();
                if ("click".equalsIgnoreCase(action)) {
                    Radio radio = (Radio) data;
                    Radio currentRadio = FMPlayer.getPlayer().getCurrentRadio();
                    // Radios match by radioId, so another instance of the playing radio still
                    // counts as current.
                    if (currentRadio != null && currentRadio.radioId == radio.radioId) {
                        // Here the playlist goes to FMUtil, and in the other branch to FMPlayer.
                        // Both are built from every loaded user's radios in list order.
                        FMUtil.getUtil().setPlayList(getCurrentRadios());
                        Intent intent = new Intent(getActivity(), RadioDetailActivity.class);
                        intent.putExtra("radio", radio);
                        startActivity(intent);
                    } else {
                        FMPlayer.getPlayer().setPlayList(getCurrentRadios());
                        FMPlayer.getPlayer().play(radio);
                        // The activity refreshes its player info first. Then the tapped binder
                        // updates, and notifyDataSetChanged redraws every row, including the one
                        // that was playing before.
                        activity.updateRadioInfo();
                        TopViewBinder topViewBinder = (TopViewBinder) binder;
                        topViewBinder.update();
                        adapter.notifyDataSetChanged();
                    }
                } else if ("login".equalsIgnoreCase(action)) {
                    ((MainActivity) getActivity()).showLogin();
                } else if ("user_info".equalsIgnoreCase(action)) {
                    Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                    intent.putExtra("user", (User) data);
                    startActivity(intent);
                }
            }
        });
        // A tap on the whole row opens the user's detail screen, like the user_info action.
        adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener() {
            @Override
            public void onClick(Object data, View view) {
                User user = (User) data;
                Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                intent.putExtra("user", user);
                startActivity(intent);
            }
        });
        recyclerView.showLoading();
        loadDefaultData();
    }

    /**
     * Flattens the radios of all loaded users in order: users with 2 and 3 radios give a 5-item
     * list. Each user's radios list must be non-null.
     */
    private List<Radio> getCurrentRadios() {
        List<User> users = adapter.getData();
        List<Radio> radioList = new ArrayList<>();
        for (User user : users) {
            radioList.addAll(user.radios);
        }
        return radioList;
    }

    private void loadDefaultData() {
        // The cached list fills the screen before the network replies. loadData runs whether or
        // not a cache existed, and its result replaces the list.
        result = FMService.getService().get("TOP_DATA", User.class);
        if (result != null && result.size() > 0) {
            adapter.clear();
            adapter.add(result);
        }
        loadData();
    }

    private void loadData() {
        FMService.getService().getTopPage(0, PAGE_SIZE, new FMService.Callback<List<User>>() {
            @Override
            public void onSuccess(List<User> data) {
                recyclerView.hideLoading();
                adapter.clear();
                adapter.add(data);
                // Scrolling back to the top keeps a refresh from leaving the view partway down the
                // replaced list.
                recyclerView.getLayoutManager().scrollToPosition(0);
                result = adapter.getData();
                // Fewer than PAGE_SIZE users means there are no more pages, so load-more is turned
                // off. A full page turns it back on after an earlier short page.
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                } else {
                    recyclerView.enableLoadmore();
                }
                // The whole list is cached, so the next setup shows it straight away.
                FMService.getService().put("TOP_DATA", adapter.getData());
            }

            @Override
            public void onError(int httpCode, String desc) {
                // On failure only the refresh spinner stops; the list and cache keep their earlier
                // contents.
                recyclerView.setRefreshing(false);
            }
        });
    }

    private void loadmore(int page) {
        FMService.getService().getTopPage(page, PAGE_SIZE, new FMService.Callback<List<User>>() {
            @Override
            public void onSuccess(List<User> data) {
                // Each page is appended, and the cache grows with it. After pages 0 and 1 succeed,
                // it holds 20 users.
                adapter.add(data);
                result = adapter.getData();
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                }
                FMService.getService().put("TOP_DATA", adapter.getData());
            }

            @Override
            public void onError(int httpCode, String desc) {
                recyclerView.setRefreshing(false);
            }
        });
    }
}
