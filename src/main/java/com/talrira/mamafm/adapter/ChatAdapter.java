/*
 * Chat list adapter that picks one of two layouts per message. Messages whose action is 0 use a
 * ChatViewBinder given the other user, and all others use a ChatSelfViewBinder given the self
 * user. The view type computed in getItemViewType selects the binder when holders are created, and
 * binding then runs through the base adapter's data list.
 */
package com.talrira.mamafm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrira.mamafm.adapter.binder.BaseViewHolderBinder;
import com.talrira.mamafm.adapter.binder.ChatSelfViewBinder;
import com.talrira.mamafm.adapter.binder.ChatViewBinder;
import com.talrira.mamafm.model.Message;
import com.talrira.mamafm.model.User;

public class ChatAdapter extends BaseAdapter<Message> {

    /**
     * Given to each incoming-message binder when its holder is created; changing it later affects
     * only new holders.
     */
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    private User self;

    public User getSelf() {
        return self;
    }

    public void setSelf(User self) {
        this.self = self;
    }

    public ChatAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public BaseViewHolderBinder<Message> createBinder() {
        // Item holders are built per view type in the two-argument onCreateViewHolder.
        return null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        // Null for header, footer and normal types, which then go to the superclass's handling.
        BaseViewHolderBinder binder = getBinder(viewType);
        if (binder != null) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(binder.getLayout(), parent, false);
            holder = new BaseViewHolder(view, binder);
            holder.setRequestManager(requestManager);
            holder.listener = onClickListener;
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPES.NORMAL;
        // NORMAL is returned when the index falls outside the data.
        if (position == getItemCount() - 1 && customLoadMoreView != null) {
            viewType = isLoadMoreChanged ? VIEW_TYPES.CHANGED_FOOTER : VIEW_TYPES.FOOTER;
        } else if (position == 0 && customHeaderView != null) {
            viewType = VIEW_TYPES.HEADER;
        } else {
            // The header occupies position 0, so position 3 reads message 2.
            position = customHeaderView != null ? position - 1 : position;
            if (getData() != null && getData().size() > position) {
                Message message = getData().get(position);
                // 100：对方的消息，101：自己的消息
                if (message.action == 0) {
                    viewType = 100;
                } else {
                    viewType = 101;
                }
            }
        }
        return viewType;
    }

    private BaseViewHolderBinder getBinder(int viewType) {
        if (viewType == 100) {
            ChatViewBinder binder = new ChatViewBinder();
            binder.setUser(user);
            return binder;
        } else if (viewType == 101) {
            // ChatSelfViewBinder is a ChatViewBinder, so the same setUser call applies, here with
            // the self user.
            ChatViewBinder binder = new ChatSelfViewBinder();
            binder.setUser(self);
            return binder;
        }

        return null;
    }
}
