package com.talrira.mamafm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.talrira.mamafm.activity.EnshrineAvtivity;
import com.talrira.mamafm.activity.HowtoActivity;
import com.talrira.mamafm.activity.MyCommentsActivity;
import com.talrira.mamafm.activity.MyMessageActivity;
import com.talrira.mamafm.activity.PersonalData;
import com.talrira.mamafm.activity.ProfileActivity;
import com.talrira.mamafm.activity.UserActionActivity;
import com.talrira.mamafm.activity.UserFollowerActivity;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.MenuViewBinder;
import com.talrira.mamafm.ui.ScrollTabHolderFragment;
import com.talrira.mamafm.util.FMService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProfileMenuFragment extends ScrollTabHolderFragment {
	private BaseAdapter<Item> adapter;
	@Bind(R.id.recycler) UltimateRecyclerView recyclerView;
	private boolean flag = true;
	private static final int PAGE_SIZE = 20;
	int messageCount;
	int commentCount;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName()); 
		MobclickAgent.onResume(getActivity());
		loadBadge();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(getActivity());
		
	}

	void loadBadge() {
		FMService.getService().unreadMessage(new FMService.Callback<Integer>() {

			@Override
			public void onSuccess(Integer data) {
				messageCount = data;
				loadData();
			}

			@Override
			public void onError(int errorCode, String message) {
				
			}
			
			
		});
		FMService.getService().unreadComments(FMService.getService().getCommentDate(), new FMService.Callback<Integer>() {

			@Override
			public void onSuccess(Integer data) {
				commentCount = data;
				loadData();
			}

			@Override
			public void onError(int errorCode, String message) {
				
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_radio, null);
		this.setup(view);
		return view;
	}
	
	public void setup(View view) {
		ButterKnife.bind(this, view);
		this.adapter = new BaseAdapter<Item>(this) {

			@Override
			public BaseViewHolderBinder<Item> createBinder() {
				return new MenuViewBinder();
			}
		};
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = width;
		if(FMService.getService().getCurrentUser().vip == 1) {
			height += (int)Utils.dp2px(getResources(), 50);
		}
		UltimateRecyclerView.CustomRelativeWrapper header = new UltimateRecyclerView.CustomRelativeWrapper(getActivity());
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				height);
		header.setLayoutParams(layoutParams);
		adapter.setCustomHeaderView(header);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		this.recyclerView.setItemAnimator(new FadeInUpAnimator());
		this.recyclerView.getItemAnimator().setAddDuration(300);
		this.recyclerView.getItemAnimator().setRemoveDuration(300);
		this.recyclerView.setAdapter(adapter);
		this.loadData();
		
		recyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
			
			@Override
			public void onUpOrCancelMotionEvent(ObservableScrollState observableScrollState) {
				
			}
			
			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll,
					boolean dragging) {
				if (mScrollTabHolder != null && !flag ) {
				mScrollTabHolder.onScroll(recyclerView.mRecyclerView, scrollY, mPosition);
				}
				if(flag) {
					flag = false;
				}
			}
			
			@Override
			public void onDownMotionEvent() {
				
			}
		});
		adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener() {
			
			@Override
			public void onClick(Object data, View view) {
				Item item = (Item)data;
				if(item.type == 1) {
					Intent intent = new Intent(getActivity(), EnshrineAvtivity.class);
					startActivity(intent);
				} else if(item.type == 4) {
					Intent intent = new Intent(getActivity(), MyCommentsActivity.class);
					startActivity(intent);
				} else if(item.type == 2) {
					Intent intent = new Intent(getActivity(), UserFollowerActivity.class);
					intent.putExtra("user", FMService.getService().getCurrentUser());
					startActivity(intent);
				} else if(item.type == 3) {
					Intent intent = new Intent(getActivity(), MyMessageActivity.class);
					startActivity(intent);
				} else if(item.type == 5) {
					Intent intent = new Intent(getActivity(), PersonalData.class);
					startActivityForResult(intent, 1000);
				} else if(item.type == 6) {
					Intent intent = new Intent(getActivity(), HowtoActivity.class);
					startActivity(intent);
				} else if(item.type == 7) {
					Intent intent = new Intent(getActivity(), UserActionActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	public void loadData() {
		List<Item> list = new ArrayList<Item>();
		Item item = new Item();
		item.name = "我的收藏";
		item.icon = R.string.icon_star;
		item.type = 1;
		list.add(item);
		item = new Item();
		item.name = "我的关注";
		item.icon = R.string.icon_user_add;
		item.type = 2;
		list.add(item);
		item = new Item();
		item.name = "我的消息";
		item.icon = R.string.icon_star;
		item.count = messageCount;
		item.type = 3;
		list.add(item);
		item = new Item();
		item.name = "评论";
		item.icon = R.string.icon_comment;
		item.count = commentCount;
		item.type = 4;
		list.add(item);
		item = new Item();
		item.name = "我的资料";
		item.icon = R.string.icon_cert;
		item.type = 5;
		list.add(item);
		item = new Item();
		item.name = "如何成为主播";
		item.icon = R.string.icon_star;
		item.type = 6;
		list.add(item);
		item = new Item();
		item.name = "动态消息";
		item.icon = R.string.icon_eye;
		item.type = 7;
		list.add(item);
		this.adapter.setData(list);
		this.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			ProfileActivity activity = (ProfileActivity)getActivity();
			activity.setup();
		}
	}
	
	@Override
	public void adjustScroll(int scrollHeight, int headerTranslationY) {
	}
	
	public class Item {
		public String name;
		public int icon;
		public int type;
		public int count;
	}
}
