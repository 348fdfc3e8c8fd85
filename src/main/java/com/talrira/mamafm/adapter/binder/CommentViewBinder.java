/*
 * Fills a comment row from a Comment and its author, and shows a quoted reply block only when the
 * comment has a parent. Tapping go_to reports the comment to the adapter under the status comment.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Comment;

public class CommentViewBinder extends BaseViewHolderBinder<Comment> {

    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.content)
    TextView content;

    @Bind(R.id.reply_wrap)
    View reply_wrap;
    @Bind(R.id.reply_name)
    TextView reply_name;
    @Bind(R.id.reply_avatar)
    ImageView reply_avatar;
    @Bind(R.id.reply_content)
    TextView reply_content;

    @Override
    public int getLayout() {
        return R.layout.item_comment;
    }

    @Override
    public void bindView(View itemView) {
    }

    @Override
    public void bindModel(Comment data) {
        // data.user must be non-null here; its avatar loads through Glide with the default avatar
        // as placeholder.
        getRequestManager().load(data.user.avatar).dontAnimate().placeholder(R.drawable.avatar).into(avatar);
        name.setText(data.user.name);
        content.setText(data.content);
        time.setText(data.commentDate);
        // The reply block is set visible or gone on every bind, so a recycled row never shows a
        // stale quote, e.g. a top-level comment bound after a reply hides it.
        if (data.parent != null) {
            reply_wrap.setVisibility(View.VISIBLE);
            // If the parent has no user, the reply name is cleared and the avatar is the default
            // one, so nothing of another row's reply stays.
            if (data.parent.user != null) {
                reply_name.setText(data.parent.user.name);
                getRequestManager().load(data.parent.user.avatar).dontAnimate().placeholder(R.drawable.avatar).into(reply_avatar);
            } else {
                reply_name.setText("");
                getRequestManager().load(R.drawable.avatar).dontAnimate().into(reply_avatar);
            }
            reply_content.setText(data.parent.content);
        } else {
            reply_wrap.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.go_to)
    void goToComment() {
        // getData returns whatever setData stored; if it was never set, the adapter gets null.
        onStatus("comment", getData());
    }

}
