/*
 * Same chat binding as ChatViewBinder, inflated from the item_chat_2 layout.
 */
package com.talrira.mamafm.adapter.binder;

import com.talrira.mamafm.R;

public class ChatSelfViewBinder extends ChatViewBinder {
    @Override
    public int getLayout() {
        return R.layout.item_chat_2;
    }
}
