/*
 * Fills a user row with an avatar, a name, and a follow button whose background shows whether the
 * user is followed. Tapping the button checks login, then follows or unfollows through FMService
 * and redraws the button from the updated flag.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.talrira.mamafm.R;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.util.FMService;

public class UserViewBinder extends BaseViewHolderBinder<User> {

  @Bind(R.id.avatar) ImageView avatar;
  @Bind(R.id.name) TextView name;
  @Bind(R.id.following)  LinearLayout followingButton;

  @Override public void bindView(final View itemView) {

  }

  /**
   * The bundled avatar drawable shows until the request completes, and dontAnimate skips the
   * transition animation when the image arrives.
   */
  @Override public void bindModel(User data) {
    getRequestManager()
        .load(data.avatar)
        .placeholder(R.drawable.avatar)
        .dontAnimate()
        .into(avatar);
    name.setText(data.name);
    updateButton();
  }

  /**
   * Reads the flag from getData(). 0 selects the care background; any other value selects the
   * lucent one.
   */
  private void updateButton(){
    if(getData().isFollowing == 0) {
      followingButton.setBackgroundResource(R.drawable.bg_button_care);
    } else {
      followingButton.setBackgroundResource(R.drawable.bg_item_lucency);
    }
  }

  @Override public int getLayout() {
    return R.layout.item_user;
  }

  /**
   * Without login, only "login" is reported. Otherwise the current flag picks follow or unfollow.
   * On success the flag is flipped on the fetched user before updateButton runs. On error the flag
   * is left unchanged and the message appears as a short toast.
   */
  @OnClick(R.id.following) void onFollow() {
    if(!FMService.getService().isLogin()) {
      onStatus("login", null);
      return;
    }
    final User user = getData();
    if(user.isFollowing == 0) {
      FMService.getService().followUser(user.userId, new FMService.Callback<Object>() {
        @Override public void onSuccess(Object data) {
          user.isFollowing = 1;
          updateButton();
        }

        @Override public void onError(int code, String error) {
          Toast.makeText(followingButton.getContext(), error, Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      FMService.getService().unfollowUser(user.userId, new FMService.Callback<Object>() {
        @Override public void onSuccess(Object data) {
          user.isFollowing = 0;
          updateButton();
        }

        @Override public void onError(int code, String error) {
          Toast.makeText(followingButton.getContext(), error, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  @OnClick(R.id.following) void focusOn() {
  }
}
