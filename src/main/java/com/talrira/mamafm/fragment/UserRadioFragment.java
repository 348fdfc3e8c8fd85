/*
 * Shows the radios of the user passed to setUser in a two-column grid, fetched 10 at a time
 * through FMService.getUserRadios, under a blank top header as tall as the screen width plus 50dp.
 * onCreateView calls setup, which binds the view, builds an OddEvenAdapter with two binder types,
 * wires paging, scroll reporting, status and click listeners, and starts loadData; later pages are
 * appended by loadMoreData. A status event from a row either opens the detail screen for the radio
 * already playing or hands the whole loaded list to FMPlayer and starts the chosen radio. setUser
 * must be called before the view is created, since loadData reads user.userId.
 */
package com.talrira.mamafm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.Utils;
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInUpAnimator;
import com.talrira.mamafm.R;
import com.talrira.mamafm.activity.RadioDetailActivity;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.OddEvenAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.HotMusicEveViewBinder;
import com.talrira.mamafm.adapter.binder.HotMusicOddViewBinder;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.ScrollTabHolderFragment;
import com.talrira.mamafm.util.FMPlayer;
import com.talrira.mamafm.util.FMService;
import com.talrira.mamafm.util.FMUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserRadioFragment extends ScrollTabHolderFragment {

    private OddEvenAdapter adapter;

    /**
     * Request size and full-page test; the load-more page index is the item count divided by 10,
     * e.g. 30 items gives page 3.
     */
    private static int PAGE_SIZE = 10;

    @Bind(R.id.recycler)
    UltimateRecyclerView recyclerView;

    private User user;

    private HotMusicEveViewBinder currentBinder;

    /**
     * True until the first scroll callback, which is dropped instead of forwarded to
     * mScrollTabHolder.
     */
    private boolean flag = true;


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        // Must be set before onCreateView, because setup starts loadData, which reads user.userId.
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
        // setup runs before the view is returned, so the first request is already issued by then.
        final View view = inflater.inflate(R.layout.fragment_user_radio, null);
        setup(view);

        return view;
    }

    public void setup(final View view) {
        // Binding comes first, since every later step uses recyclerView.
        ButterKnife.bind(this, view);

        // The adapter takes its row binders from getOddBinder and getEvenBinder;
        // HotMusicEveViewBinder is also the type the status listener casts to.
        adapter = new OddEvenAdapter(this){
            @Override
            public BaseViewHolderBinder getOddBinder() {
                return new HotMusicOddViewBinder();
            }

            @Override
            public BaseViewHolderBinder getEvenBinder() {
                return new HotMusicEveViewBinder();
            }
        };

        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        UltimateRecyclerView.CustomRelativeWrapper header = new UltimateRecyclerView.CustomRelativeWrapper(getActivity());
        // Header height is the display width in pixels plus 50dp in pixels, e.g. 720 px at density
        // 2 gives 720 + 100 = 820 px.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dm.widthPixels + (int) Utils.dp2px(getResources(), 50));
        header.setLayoutParams(layoutParams);

        adapter.setCustomHeaderView(header);

        // use a two-column grid layout manager
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        // Each position spans as many of the 2 columns as adapter.getSpanSize returns, so a
        // position reporting 2 fills a whole row and one reporting 1 takes half.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                return adapter.getSpanSize(position);
            }
        });

        recyclerView.setItemAnimator(new FadeInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        adapter.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_bottom_progressbar, null));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(final int itemsCount, final int maxLastVisiblePosition) {
                // Integer division, so 20 and 25 items both request page 2.
                final int p = itemsCount / PAGE_SIZE;
                loadMoreData(p);
            }
        });

        loadData();


        recyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(final int scrollY, final boolean firstScroll, final boolean dragging) {
                // Forwards the inner RecyclerView, scroll offset and this tab's mPosition, only
                // after the first callback has been swallowed.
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
                // The status object must be a Radio. It is matched by radioId against FMPlayer's
                // current radio: a match sets FMUtil's play list to all loaded radios and opens
                // RadioDetailActivity; otherwise FMPlayer gets that list and plays the radio, and
                // the reporting binder, which must be a HotMusicEveViewBinder, refreshes its play
                // button.
                final Radio radio = (Radio) obj;
                final Radio playingRadio = FMPlayer.getPlayer().getCurrentRadio();
                if (null != playingRadio && playingRadio.radioId == radio.radioId) {
                    FMUtil.getUtil().setPlayList(getAllRadios());
                    final Intent intent = new Intent(getActivity(), RadioDetailActivity.class);
                    intent.putExtra("radio", radio);
                    startActivity(intent);
                } else {
                    FMPlayer.getPlayer().setPlayList(getAllRadios());
                    FMPlayer.getPlayer().play(radio);
                    final HotMusicEveViewBinder musicViewBinder = (HotMusicEveViewBinder) binder;
                    musicViewBinder.updatePlayButton();
                    // Rebinds all rows, not just the reporting one, after the playing radio
                    // changes.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener() {
            @Override
            public void onClick(final Object obj, final View view) {
                // Clicks on anything other than a Radio are ignored; a Radio opens
                // RadioDetailActivity with it under the "radio" extra.
                if (obj instanceof Radio) {
                    final Radio radio = (Radio) obj;
                    final Intent intent = new Intent(getActivity(), RadioDetailActivity.class);

                    intent.putExtra("radio", radio);
                    startActivity(intent);

                }
            }
        });
    }

    /**
     * Copies the adapter data into a new list, casting each item to Radio, so a non-Radio item
     * throws ClassCastException; null adapter data gives null and empty data gives an empty list.
     */
    private List<Radio> getAllRadios() {
        final List<Object> datas = adapter.getData();
        List<Radio> list = null;
        if (null != datas) {
            list = new ArrayList<Radio>();
            for (final Object o : datas) {
                list.add((Radio) o);
            }
        }

        return list;
    }

    public void loadData() {
        // Starts from page 0: clears the adapter, copies the radios into a List<Object> for
        // setData, and enables load-more only on a full page, e.g. 10 radios enables it and 4
        // disables it.
        FMService.getService().getUserRadios(user.userId, 0, PAGE_SIZE, new FMService.Callback<List<Radio>>() {
            @Override
            public void onSuccess(final List<Radio> radios) {
                adapter.clear();
                final List<Object> list = new ArrayList<Object>();
                for (final Radio r : radios) {
                    list.add(r);
                }
                adapter.setData(list);
                if (radios.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                } else {
                    recyclerView.enableLoadmore();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(final int code, final String message) {
                // The toast is shown only while the fragment has an activity that is not
                // finishing.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void loadMoreData(final int page) {
        // Appends the page to the existing rows; a short page turns load-more off until loadData
        // runs again.
        FMService.getService().getUserRadios(user.userId, page, PAGE_SIZE, new FMService.Callback<List<Radio>>() {
            @Override
            public void onSuccess(final List<Radio> radios) {
                final List<Object> list = new ArrayList<Object>();
                for (final Radio r : radios) {
                    list.add(r);
                }
                adapter.add(list);
                if (radios.size() < PAGE_SIZE) {
                    recyclerView.disableLoadmore();
                }
            }

            @Override
            public void onError(final int code, final String message) {
                if (null != getActivity() && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void adjustScroll(final int scrollHeight, final int headerTranslationY) {
        // Requires setup to have run, since it casts the GridLayoutManager set there; item 0, the
        // header, is placed scrollHeight - headerTranslationY pixels below the top.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.mRecyclerView
                .getLayoutManager();
        layoutManager.scrollToPositionWithOffset(
                0, scrollHeight - headerTranslationY);
    }
}
