package com.talrira.mamafm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.OddEvenAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.HotMusicEveViewBinder;
import com.talrira.mamafm.adapter.binder.HotMusicOddViewBinder;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMPlayer;
import com.talrira.mamafm.util.FMService;
import com.talrira.mamafm.util.FMUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends Fragment {
	private OddEvenAdapter adapter;
	private HotMusicEveViewBinder currentBinder;
	@Bind(R.id.recycler) MyRecyclerView recyclerView;
	private List<Radio> result;
	private static final int PAGE_SIZE = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hot, null);
		ButterKnife.bind(this, view);
		setup();
		return view;
	}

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

	private void setup() {
		this.adapter = new OddEvenAdapter(this) {

			@Override
			public BaseViewHolderBinder getOddBinder() {
				return new HotMusicOddViewBinder();
			}

			@Override
			public BaseViewHolderBinder getEvenBinder() {
				return new HotMusicEveViewBinder();
			}
		};
		GridLayoutManager m = new GridLayoutManager(getActivity(), 2);
		recyclerView.setLayoutManager(m);
		m.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				return adapter.getSpanSize(position);
			}
		});
		this.recyclerView.setItemAnimator(new FadeInUpAnimator());
		this.recyclerView.getItemAnimator().setAddDuration(300);
		this.recyclerView.getItemAnimator().setRemoveDuration(300);
		this.recyclerView.enableLoadmore();
		this.adapter.setCustomLoadMoreView(LayoutInflater.from(getActivity())
				.inflate(R.layout.custom_bottom_progressbar, null));
		this.adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener() {

			@Override
			public void onClick(Object data, View view) {
				if(data instanceof Radio) {
					Radio radio = (Radio)data;
					Intent intent = new Intent(getActivity(), RadioDetailActivity.class);
					intent.putExtra("radio", radio);
					startActivity(intent);
				}
			}
			
		});
		this.recyclerView.setAdapter(adapter);
		this.recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {

			@Override
			public void loadMore(int itemsCount, int maxLastVisiblePosition) {
				int page = itemsCount / PAGE_SIZE;
				loadmore(page);
			}
		});
		this.recyclerView
				.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadData();
					}
				});
		this.recyclerView.showLoading();
		this.loadDefaultData();
		adapter.setOnStatusListener(new BaseAdapter.OnRecycleViewStatusListener() {
			
			@Override
			public void on(String action, Object data, BaseViewHolderBinder binder) {
				if("click".equalsIgnoreCase(action)) {
					Radio radio = (Radio)data;
					Radio playingRadio = FMPlayer.getPlayer().getCurrentRadio();
					if(playingRadio != null && playingRadio.radioId == radio.radioId) {
						FMUtil.getUtil().setPlayList(getAllRadios());
						FMUtil.getUtil().setLoadMoreListener(loadMoreListener());
						Intent intent = new Intent(getActivity(), RadioDetailActivity.class);
						intent.putExtra("radio", radio);
						startActivity(intent);
					} else {
						FMPlayer.getPlayer().setPlayList(getAllRadios());
						FMPlayer.getPlayer().setLoadMoreListener(loadMoreListener());
						FMPlayer.getPlayer().play(radio);
						MainActivity activity = (MainActivity)getActivity();
						activity.updateRadioInfo();
						HotMusicEveViewBinder musicViewBinder = (HotMusicEveViewBinder)binder;
						musicViewBinder.updatePlayButton();
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private List<Radio> getAllRadios() {
		List<Object> datas = adapter.getData();
		List<Radio> list = null;
		if(datas != null) {
			list = new ArrayList<Radio>();
			for(Object data : datas) {
				list.add((Radio)data);
			}
		}
		return list;
	}

	private FMPlayer.OnLoadMoreListener loadMoreListener() {
		return new FMPlayer.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore(int offset, int limit,
					final FMService.Callback<List<Radio>> callback) {
				int page = offset / limit;
				FMService.getService().getHotRadios(page, limit, callback);
			}
		};
	}

	private void loadDefaultData() {
		this.result = FMService.getService().get("HOT_DATA", Radio.class);
		if (result != null && result.size() > 0) {
			adapter.clear();
			List<Object> list = new ArrayList<Object>();
			for (Radio item : result) {
				list.add(item);
			}
			adapter.add(list);
		}
		loadData();
	}

	private void loadData() {
		FMService.getService().getHotRadios(0, PAGE_SIZE,
				new FMService.Callback<List<Radio>>() {

					@Override
					public void onSuccess(List<Radio> data) {
						recyclerView.hideLoading();
						adapter.clear();
						List<Object> list = new ArrayList<Object>();
						for (Radio item : data) {
							list.add(item);
						}
						adapter.setData(list);
						result = data;
						adapter.notifyDataSetChanged();
						recyclerView.getLayoutManager().scrollToPosition(0);
						if (data.size() < PAGE_SIZE) {
							recyclerView.disableLoadmore();
						} else {
							recyclerView.enableLoadmore();
						}
						FMService.getService().put("HOT_DATA",
								adapter.getData());
					}

					@Override
					public void onError(int errorCode, String message) {
						recyclerView.setRefreshing(false);
					}

				});
	}

	private void loadmore(int offset) {
		FMService.getService().getHotRadios(offset, PAGE_SIZE,
				new FMService.Callback<List<Radio>>() {

					@Override
					public void onSuccess(List<Radio> data) {
						List<Object> list = new ArrayList<Object>();
						for (Radio item : data) {
							list.add(item);
							result.add(item);
						}
						adapter.add(list);
						if (data.size() < PAGE_SIZE) {
							recyclerView.disableLoadmore();
						}
						FMService.getService().put("HOT_DATA",
								adapter.getData());
					}

					@Override
					public void onError(int errorCode, String message) {
						recyclerView.setRefreshing(false);
					}

				});
	}
}
