package com.talrira.mamafm.adapter.binder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Action;

/**
 * Row binder for an Action item: avatar, name, time and content views, of which an Action fills
 * the avatar; tapping the avatar is passed to the adapter.
 */
public class ActionViewBinder extends BaseViewHolderBinder<Action> {

    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.content)
    TextView content;

    @Override
    public int getLayout() {
        return R.layout.item_action;
    }

    @Override
    public void bindModel(Action data) {
        getRequestManager().load(data.avatar).placeholder(R.drawable.avatar).dontAnimate().into(avatar);
    }

    /**
     * Sends "user_info" with this row's item; nothing happens if no adapter was set.
     */
    @OnClick(R.id.avatar)
    void toAvatar() {
        onStatus("user_info", getData());
    }

}
