/*
 * Draws one profile menu entry: icon and name text, an arrow given the animation loaded in
 * bindView, and a marker shown only when the entry's count is positive.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.talrira.mamafm.R;
import com.talrira.mamafm.fragment.ProfileMenuFragment;

public class MenuViewBinder extends BaseViewHolderBinder<ProfileMenuFragment.Item> {
    Animation mAnimationRight;

    @Override
    public void bindView(View itemView) {
        mAnimationRight = AnimationUtils.loadAnimation(itemView.getContext(),
                R.anim.rotation_mirror);
        mAnimationRight.setFillAfter(true);
    }

    @Override
    public void bindModel(ProfileMenuFragment.Item data) {
        icon.setText(data.icon);
        name.setText(data.name);
        arrow.setAnimation(mAnimationRight);

        // A count of 0 or below hides the marker with GONE, so it takes no space.
        if (data.count > 0) {
            budge.setVisibility(View.VISIBLE);
        } else {
            budge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.item_home_page;
    }

    @Bind(R.id.icon)
    TextView icon;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.arrow)
    TextView arrow;
    @Bind(R.id.budge)
    View budge;
}
