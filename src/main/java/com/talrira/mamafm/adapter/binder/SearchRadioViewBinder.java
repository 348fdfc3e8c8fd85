/*
 * Fills a radio search-result row from a Radio using the item_search_radio layout: cover image,
 * title, summary and an author name. The view fields are set by the matching view binder.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Radio;

public class SearchRadioViewBinder extends BaseViewHolderBinder<Radio> {

  @Bind(R.id.image) ImageView imageView;
  @Bind(R.id.title) TextView titleView;
  @Bind(R.id.user_name) TextView user_name;
  @Bind(R.id.summary) TextView summary;


  @Override public void bindView(final View itemView) {

  }

  /**
   * The cover shows bg_loading_2 until the image request completes.
   */
  @Override public void bindModel(Radio data) {
    getRequestManager()
        .load(data.image)
        .placeholder(R.drawable.bg_loading_2)
        .into(imageView);
    titleView.setText(data.title);
    summary.setText(data.summary);
    // The nested user's name wins when a user object is present. Otherwise the flat username field
    // is shown, so a radio with a null user still gets a name line.
    if(data.user != null){
      user_name.setText(data.user.name);
    }else{
      user_name.setText(data.username);
    }
  }

  @Override public int getLayout() {
    return R.layout.item_search_radio;
  }
}
