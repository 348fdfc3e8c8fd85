/*
 * Shows a section header row whose text and icon come from setTitle and setIcon, not from the
 * bound item, which bindModel ignores. bindView loads a mirrored-rotation animation and bindModel
 * attaches it to the arrow. So bindView must run before bindModel, and the setters must be called
 * before binding.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.talrira.mamafm.R;

public class SearchTitleBinder extends BaseViewHolderBinder<Object>{

  @Bind(R.id.title) TextView titleView;
  @Bind(R.id.icon) TextView iconView;
  @Bind(R.id.go_to) View arrow;
  Animation mAnimationRight;
  private String title;
  private int icon;
  public SearchTitleBinder(){

  }

  public String getTitle(){
    return title;
  }

  public void setTitle(String title){
    this.title = title;
  }

  public int getIcon(){
    return icon;
  }

  public void setIcon(int icon){
    this.icon = icon;
  }


  @Override public void bindView(View itemView) {
    // setFillAfter keeps the arrow in its final rotated pose once the animation ends.
    mAnimationRight = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.rotation_mirror);
    mAnimationRight.setFillAfter(true);
  }

  @Override public void bindModel(Object data) {
    titleView.setText(title);
    // setText with an int reads it as a string resource id, so icon must name an existing string
    // resource; the default 0 does not.
    iconView.setText(icon);
    arrow.setAnimation(mAnimationRight);
  }

  @Override public int getLayout() {
    return R.layout.item_title;
  }
}
