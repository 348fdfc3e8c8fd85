/*
 * Shows a user's name in a search row using the item_search_user layout, and keeps the bound user
 * in a field.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.talrira.mamafm.R;
import com.talrira.mamafm.model.User;

public class SearchUserViewBinder extends BaseViewHolderBinder<User> {

  @Bind(R.id.title) TextView titleView;
  User user;

  @Override public void bindView(final View itemView) {

  }

  /**
   * data must not be null, because its name is read straight after being stored.
   */
  @Override public void bindModel(User data) {
    user = data;
    titleView.setText(user.name);
  }

  @Override public int getLayout() {
    return R.layout.item_search_user;
  }
}
