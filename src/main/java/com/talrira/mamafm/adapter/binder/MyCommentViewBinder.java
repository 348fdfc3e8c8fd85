package com.talrira.mamafm.adapter.binder;

import android.widget.TextView;

import butterknife.Bind;

import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Comment;

/**
 * Comment row that also shows the title of the radio that was commented on.
 */
public class MyCommentViewBinder extends CommentViewBinder {
    @Override
    public void bindModel(Comment data) {
        super.bindModel(data);
        // Without a radio, radio_title is cleared, since the row may have shown another one.
        if (data.radio != null) {
            radio_title.setText(data.radio.title);
        } else {
            radio_title.setText("");
        }
    }

    @Bind(R.id.radio_title)
    TextView radio_title;

    @Override
    public int getLayout() {
        return R.layout.item_my_comment;
    }
}
