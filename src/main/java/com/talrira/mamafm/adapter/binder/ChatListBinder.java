/*
 * Fills a chat list row from a Message: avatar, name, date, content, an arrow animation and a
 * hidden budge view. bindView must run before bindModel, since bindModel attaches the animation
 * that bindView loads.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Message;

public class ChatListBinder extends BaseViewHolderBinder<Message> {

    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.go_to)
    View arrow;
    @Bind(R.id.budge)
    View budge;
    Animation mAnimationRight;

    public void bindView(View itemView) {
        mAnimationRight = AnimationUtils.loadAnimation(
                itemView.getContext(), R.anim.rotation_mirror
        );
        // Fill-after keeps the arrow in its end pose once the animation finishes instead of
        // snapping back.
        mAnimationRight.setFillAfter(true);
    }

    @Override
    public void bindModel(Message data) {
        // A userId of 0 shows the app launcher icon instead of loading an avatar URL.
        if (data.userId == 0) {
            avatar.setImageResource(R.mipmap.ic_launcher);
        } else {
            getRequestManager().load(data.avatar).placeholder(R.drawable.avatar).dontAnimate().into(avatar);
        }
        name.setText(data.name);
        time.setText(data.date);
        content.setText(data.content);
        arrow.setAnimation(mAnimationRight);
        budge.setVisibility(View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.item_chat;
    }
}
