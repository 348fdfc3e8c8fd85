package com.talrira.mamafm.fragment;

import android.os.Bundle;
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
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.MyCommentViewBinder;
import com.talrira.mamafm.model.Comment;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.ui.ScrollTabHolderFragment;
import com.talrira.mamafm.util.FMService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyCommentFragment extends ScrollTabHolderFragment {
	private BaseAdapter<Comment> adapter;
	@Bind(R.id.recycler) MyRecyclerView recyclerView;
	private static final int PAGE_SIZE = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_comments, null);
		ButterKnife.bind(this, view);
		this.setup();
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
		this.adapter = new BaseAdapter<Comment>(this) {

			@Override
			public BaseViewHolderBinder<Comment> createBinder() {
				return new MyCommentViewBinder();
			}
		};
		this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		this.recyclerView.setItemAnimator(new FadeInUpAnimator());
		this.recyclerView.getItemAnimator().setAddDuration(300);
		this.recyclerView.getItemAnimator().setRemoveDuration(300);
		this.recyclerView.enableLoadmore();
		this.adapter.setCustomLoadMoreView(LayoutInflater.from(
				getActivity()).inflate(
				R.layout.custom_bottom_progressbar, null));
		this.recyclerView.setAdapter(this.adapter);
		this.recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {

			@Override
			public void loadMore(int itemsCount, int maxLastVisiblePosition) {
				int page = itemsCount / PAGE_SIZE;
				loadmore(page);
			}
		});
		this.recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				loadData();
			}
		});
		adapter.setOnStatusListener(new BaseAdapter.OnRecycleViewStatusListener() {
			
			@Override
			public void on(String action, Object data,
					BaseViewHolderBinder binder) {
				
			}
		});
		this.recyclerView.showLoading();
		loadData();
	}
	
	private void loadData() {
		FMService.getService().getMyComments(0, PAGE_SIZE, new FMService.Callback<List<Comment>>() {

			@Override
			public void onSuccess(List<Comment> data) {
				recyclerView.hideLoading();
				adapter.clear();
				adapter.add(data);
				recyclerView.getLayoutManager().scrollToPosition(0);
				if(data.size() < PAGE_SIZE) {
					recyclerView.disableLoadmore();
				} else {
					recyclerView.enableLoadmore();
				}
			}

			@Override
			public void onError(int errorCode, String message) {
				recyclerView.setRefreshing(false);
			}
			
			
		});
	}

	private void loadmore(int page) {
		FMService.getService().getMyComments(page, PAGE_SIZE, new FMService.Callback<List<Comment>>() {

			@Override
			public void onSuccess(List<Comment> data) {
				adapter.add(data);
				if(data.size() < PAGE_SIZE) {
					recyclerView.disableLoadmore();
				}
			}

			@Override
			public void onError(int errorCode, String message) {
				recyclerView.setRefreshing(false);
			}
			
		});
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerTranslationY) {
		
	}
}
