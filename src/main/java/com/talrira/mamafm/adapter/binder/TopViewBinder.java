/*
 * Binds a top user card: avatar, name, counters, a follow button, and a horizontal list of the
 * user's radios. bindModel builds the nested adapter on first use and reuses it on later binds,
 * then refreshes every view from the user. Radio clicks and avatar clicks are passed up through
 * onStatus. The follow button asks FMService to follow or unfollow and redraws itself from
 * isFollowing on success.
 */
package com.talrira.mamafm.adapter.binder;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.talrira.mamafm.R;
import com.talrira.mamafm.adapter.BaseAdapter;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.util.FMService;

public class TopViewBinder extends BaseViewHolderBinder<User> {

  @Bind(R.id.avatar) ImageView avatar;
  @Bind(R.id.name) TextView name;
  @Bind(R.id.star_text) TextView startText;
  @Bind(R.id.following_text) TextView follText;
  @Bind(R.id.good_text) TextView goodText;
  @Bind(R.id.musics) RecyclerView recyclerView;
  @Bind(R.id.border) View focus;
  @Bind(R.id.border_text) TextView border_text;

  /**
   * The user from the last bindModel; toAvatar and updateButton read this field.
   */
  User user;

  /**
   * Created during the first bindModel and kept, so later binds only swap the data instead of
   * rebuilding the list.
   */
  BaseAdapter<Radio> adapter;

  @Override public void bindView(View itemView) {

  }

  @Override public void bindModel(User data) {
    // Only the first bind sets the layout manager and adapter; later binds skip this step, so the
    // list is not attached again.
    if (adapter == null) {
      adapter = new BaseAdapter<Radio>(getRequestManager()) {
        @Override public BaseViewHolderBinder<Radio> createBinder() {
          return new TopMusicBinder();
        }
      };
      recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
      recyclerView.setAdapter(adapter);
    }
    user = data;
    getRequestManager()
        .load(user.avatar)
        .placeholder(R.drawable.bg_loading_2)
        .dontAnimate()
        .into(avatar);
    // Each count is followed by a fixed label; for example, fmcount 12 shows "12" followed by that
    // label.
    startText.setText(user.fmcount + "作品");
    follText.setText(user.attention + "关注");
    goodText.setText(user.reviewcount + "评论");
    name.setText(user.name);
    adapter.setData(user.radios);
    adapter.notifyDataSetChanged();
    // The listener is replaced on every bind. A radio click is reported with the tag "click" and
    // the clicked item.
    adapter.setOnClickListener(new BaseAdapter.OnRecycleViewClickListener() {
      @Override public void onClick(Object data, View view) {
        onStatus("click", data);
      }
    });
    updateButton();
  }

  /**
   * Redraws the nested list so each TopMusicBinder reads the player state again. adapter exists
   * only after the first bindModel, so calling this earlier throws.
   */
  public void update() {
    adapter.notifyDataSetChanged();
  }

  @Override public int getLayout() {
    return R.layout.item_top;
  }

  @OnClick(R.id.avatar) void toAvatar() {
    onStatus("user_info", user);
  }

  /**
   * When not logged in, this only reports "login". Otherwise isFollowing 0 means follow and any
   * other value means unfollow. On success the flag is flipped and the button redrawn; on error
   * the message appears as a short toast and the flag stays as it was.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN) @OnClick(R.id.border) void focusOn() {
    if (!FMService.getService().isLogin()) {
      onStatus("login", null);
      return;
    }

    final User user = getData();
    if (user.isFollowing == 0) {
      FMService.getService().followUser(user.userId, new FMService.Callback<Object>() {
        @Override public void onSuccess(Object data) {
          user.isFollowing = 1;
          updateButton();
        }

        @Override public void onError(int code, String error) {
          Toast.makeText(focus.getContext(), error, Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      FMService.getService().unfollowUser(user.userId, new FMService.Callback<Object>() {
        @Override public void onSuccess(Object data) {
          user.isFollowing = 0;
          updateButton();
        }

        @Override public void onError(int code, String error) {
          Toast.makeText(focus.getContext(), error, Toast.LENGTH_SHORT).show();
        }
      });
    }

  }

  /**
   * Reads the user field. 0 gives the care background and the follow label; any other value gives
   * the lucent background and the unfollow label.
   */
  void updateButton() {
    if (user.isFollowing == 0) {
      focus.setBackgroundResource(R.drawable.bg_button_care);
      border_text.setText("关注");
    } else {
      focus.setBackgroundResource(R.drawable.bg_item_lucency);
      border_text.setText("取消关注");
    }
  }
}
