/*
 * Shows the home feed, a list of users each carrying radios. It loads first from the cache under
 * "HOME_DATA" and then from the service in pages of 10. setup links each row action to an
 * activity, to playback or to a MainActivity dialog. It also hands FMUtil or FMPlayer a flattened
 * radio playlist, plus a listener that fetches further feed pages as radios. Every successful load
 * fills the adapter, sets result, caches the data and turns load-more off once a page comes back
 * short. Scrolling hides or shows the toolbar.
 */
package com.talrira.mamafm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInUpAnimator;
import com.talrira.mamafm.R;
import com.talrira.mamafm.activity.CommentActivity;
import com.talrira.mamafm.activity.MainActivity;
import com.talrira.mamafm.activity.RadioDetailActivity;
import com.talrira.mamafm.activity.SearchActivity;
import com.talrira.mamafm.activity.UserDetailActivity;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.HomeViewBinder;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMPlayer;
import com.talrira.mamafm.util.FMService;
import com.talrira.mamafm.util.FMUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements ObservableScrollViewCallbacks {


    private BaseAdapter<User> adapter;

    @Bind(R.id.recycler)
    MyRecyclerView recyclerView;
    /**
     * Number of users asked for in each getHomePage call. It is also the threshold that tells a
     * full page from the last one.
     */
    private static final int PAGE_SIZE = 10;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Declared here but never assigned or read in the code shown.
     */
    private HomeViewBinder currentBinder;

    private List<User> result;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, view);
        setup();
        return view;
    }


    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * An upward scroll hides the toolbar and a downward scroll brings it back. Any other
     * ScrollState, such as STOP, leaves its visibility unchanged.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            toolbar.setVisibility(View.GONE);
        } else if (scrollState == ScrollState.DOWN) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns whatever the service holds under "HOME_DATA". It may be null before the first
     * successful load has been cached.
     */
    private List<User> loadDefault() {
        List<User> data = FMService.getService().get("HOME_DATA", User.class);
        return data;
    }

    private void setup() {
        adapter = new BaseAdapter<User>(this) {
            @Override
            public BaseViewHolderBinder<User> createBinder() {
                return new HomeViewBinder();
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new FadeInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        recyclerView.setAdapter(adapter);
        // Load-more starts enabled. loadData and loadmore then switch it off once a page comes
        // back with fewer than PAGE_SIZE users.
        recyclerView.enableLoadmore();


        adapter.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_bottom_progressbar, null));

        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Turns the number of users shown into the next 0-based page. For example, 20
                // users divided by 10 asks for page 2, since loadData has already fetched page 0.
                int p = itemsCount / PAGE_SIZE;
                loadmore(p);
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
                // The cast runs before the action is checked. Any status event therefore needs the
                // fragment to be hosted in MainActivity, or it throws ClassCastException.
                MainActivity activity = (MainActivity) getActivity();
                if ("comment".equalsIgnoreCase(action)) {
                    Radio radio = (Radio) data;
                    Intent intent = new Intent(getActivity(), CommentActivity.class);
                    intent.putExtra("radio", radio);
                    startActivity(intent);
                } else if ("user_info".equalsIgnoreCase(action)) {
                    Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                    intent.putExtra("user", (User) data);
                    startActivity(intent);
                } else if ("detail".equalsIgnoreCase(action)) {
                    // Before the detail screen opens, FMUtil receives the whole feed as one radio
                    // list. It also gets a listener that can fetch further pages.
                    FMUtil.getUtil().setPlayList(getCurrentRadios());
                    FMUtil.getUtil().setLoadMoreListener(loadMoreListener());
                    Intent intent = new Intent(getActivity(), RadioDetailActivity.class);
                    intent.putExtra("radio", (Radio) data);
                    startActivity(intent);
                } else if ("click".equalsIgnoreCase(action)) {
                    Radio r = (Radio) data;
                    Radio playingRadio = FMPlayer.getPlayer().getCurrentRadio();


                    // Tapping the radio that is already playing opens its detail screen instead of
                    // starting it again. Any other radio starts playing, and the player gets the
                    // flattened playlist and the page loader.
                    if (playingRadio != null && playingRadio.radioId == r.radioId) {
                        FMUtil.getUtil().setPlayList(getCurrentRadios());
                        FMUtil.getUtil().setLoadMoreListener(loadMoreListener());
                        Intent intent = new Intent(getActivity(), RadioDetailActivity.class);
                        intent.putExtra("radio", r);
                        startActivity(intent);
                    } else {
                        FMPlayer.getPlayer().play(r);
                        FMPlayer.getPlayer().setPlayList(getCurrentRadios());
                        FMPlayer.getPlayer().setLoadMoreListener(loadMoreListener());
                        activity.updateRadioInfo();
                        // Redraws every row, because the playing radio has just changed.
                        adapter.notifyDataSetChanged();
                    }
                } else if ("share".equalsIgnoreCase(action)) {
                    activity.showShareDialog((Radio) data);
                } else if ("login".equalsIgnoreCase(action)) {
                    activity.showLogin();
                }
            }
        });

        adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener() {
            @Override
            public void onClick(Object data, View view) {
                User u = (User) data;
                // The user's selectedIndex must be a valid position in that user's radios, or get
                // throws IndexOutOfBoundsException.
                Radio r = u.radios.get(u.selectedIndex);
                FMUtil.getUtil().setPlayList(getCurrentRadios());
                FMUtil.getUtil().setLoadMoreListener(loadMoreListener());
                Intent intent = new Intent(getActivity(), RadioDetailActivity.class);
                intent.putExtra("radio", r);
                startActivity(intent);
            }
        });

        recyclerView.showLoading();
        loadDefaultData();
    }


    private void loadDefaultData() {
        result = loadDefault();
        if (result != null && result.size() > 0) {
            adapter.add(result);
        }
        // The refresh spinner shows while the network load runs, even when cached rows are already
        // on screen.
        recyclerView.setRefreshing(true);
        loadData();
    }


    /**
     * Builds the playlist by joining each user's radios in adapter order. For example, users with
     * 2 radios and 3 radios give one list of 5: the first user's two, then the second user's
     * three.
     */
    private List<Radio> getCurrentRadios() {

        List<User> users = adapter.getData();

        List<Radio> radioList = new ArrayList<>();

        // Each user's radios list must be non-null, because addAll throws on a null collection.
        for (User u : users) {
            radioList.addAll(u.radios);
        }
        return radioList;
    }

    /**
     * A new listener is made on each call. Each one fetches a page of users and passes on only
     * their radios, in the same order getCurrentRadios uses.
     */
    private FMPlayer.OnLoadMoreListener loadMoreListener() {
        return new FMPlayer.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page, int size, final FMService.Callback<List<Radio>> callback) {
                // The page counts users, as the feed's pages do; an offset into the flattened
                // radios would not tell it, since each user brings several radios.
                FMService.getService().getHomePage(page, size, new FMService.Callback<List<User>>() {
                    @Override
                    public void onSuccess(List<User> data) {
                        List<Radio> radioList = new ArrayList<Radio>();
                        for (User u : data) {
                            radioList.addAll(u.radios);
                        }
                        // The callback is optional. If it is null, the fetched page is simply
                        // dropped and errors are not passed on.
                        if (callback != null) {
                            callback.onSuccess(radioList);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }
                });
            }
        };
    }


    private void loadData() {

        FMService.getService().getHomePage(0, PAGE_SIZE, new FMService.Callback<List<User>>() {
            @Override
            public void onSuccess(List<User> data) {
                recyclerView.hideLoading();
                adapter.clear();
                adapter.add(data);

                result = adapter.getData();

                recyclerView.getLayoutManager().scrollToPosition(0);
                // A page shorter than PAGE_SIZE marks the end of the feed. For example, 7 users is
                // fewer than 10, so load-more is switched off; exactly 10 keeps it on.
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                } else {
                    recyclerView.enableLoadmore();
                }

                // Caches the whole adapter list. loadDefault reads it back under the same key on
                // the next start.
                FMService.getService().put("HOME_DATA", adapter.getData());
            }

            @Override
            public void onError(int code, String error) {
                recyclerView.setRefreshing(false);
            }
        });

    }

    private void loadmore(int page) {
        FMService.getService().getHomePage(page, PAGE_SIZE, new FMService.Callback<List<User>>() {
            @Override
            public void onSuccess(List<User> data) {
                // Appends the page rather than replacing the rows. Load-more is only ever switched
                // off here; a later refresh can switch it back on.
                adapter.add(data);
                result = adapter.getData();
                if (data.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                }
                FMService.getService().put("HOME_DATA", adapter.getData());
            }

            @Override
            public void onError(int code, String error) {
                // On failure only the refresh spinner stops. The rows and the load-more state stay
                // as they were.
                recyclerView.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.search)
    public void search() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }
}
