/*
 * Shows one chat message: time and content always come from the Message, while avatar and name
 * come from a User set with setUser if there is one, else from the message itself.
 */
package com.talrira.mamafm.adapter.binder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Message;
import com.talrira.mamafm.model.User;

public class ChatViewBinder extends BaseViewHolderBinder<Message> {

    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.content)
    TextView content;

    /**
     * Optional sender shown in place of the message's own; stays null until setUser is called.
     */
    private User user;

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void bindModel(Message data) {
        time.setText(data.date);
        content.setText(data.content);
        if (user == null) {
            // A userId of 0 gets the launcher icon rather than a loaded avatar, so a message with
            // userId 0 never goes through Glide.
            if (data.userId == 0) {
                avatar.setImageResource(R.mipmap.ic_launcher);
            } else {
                getRequestManager().load(data.avatar).placeholder(R.drawable.avatar).dontAnimate().into(avatar);
            }
            name.setText(data.name);
        } else {
            if (user.userId == 0) {
                avatar.setImageResource(R.mipmap.ic_launcher);
            } else {
                getRequestManager().load(user.avatar).placeholder(R.drawable.avatar).dontAnimate().into(avatar);
            }
            name.setText(user.name);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.item_chat_1;
    }
}
