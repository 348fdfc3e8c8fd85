/*
 * Drives the comment screen for a radio. The tests seed comments through the service, open the
 * screen with a Radio extra and check its rows. They also check that the input row is hidden from
 * guests and when no radio is given, that replies quote their target, and that comments page in
 * twenties. open must run before row, since it sets the list that row reads.
 */
package com.talrira.mamafm;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.talrira.mamafm.activity.CommentActivity;
import com.talrira.mamafm.model.Comment;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommentTest extends AppTest {

    /**
     * Set by open and read by row, so it always refers to the list of the activity opened last.
     */
    private RecyclerView list;

    private CommentActivity open(long radioId, final int items) throws Exception {
        Radio radio = new Radio();
        radio.radioId = radioId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("radio", radio);
        CommentActivity activity = launch(CommentActivity.class, intent);
        list = ((MyRecyclerView) activity.findViewById(R.id.recycler)).mRecyclerView;
        // Blocks until at least that many data rows are laid out, so row lookups made right after
        // find their views.
        idleUntilRows(list, items);
        return activity;
    }

    /**
     * Every call in these tests passes a replyId of 0; replies are made through the screen
     * instead.
     */
    static void comment(long radioId, long replyId, String content) throws Exception {
        call(callback -> FMService.getService().addComment(radioId, replyId, content, callback));
    }

    static Comment lastComment(final long radioId) throws Exception {
        // Asks for page 0 with a size of 1 and returns that single comment.
        return AppTest.<List<Comment>>call(callback -> FMService.getService().getComments(radioId, 0, 1, callback)).get(0);
    }

    static long lastCommentId(long radioId) throws Exception {
        return lastComment(radioId).commentId;
    }

    private View row(int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void guestsReadWithoutAnInputRow() throws Exception {
        loginAsPlainUser();
        comment(1, 0, "好听");
        FMService.getService().logout();
        CommentActivity activity = open(1, 1);
        assertEquals("好听", text(row(0).findViewById(R.id.content)));
        assertEquals("小米", text(row(0).findViewById(R.id.name)));
        assertEquals(View.GONE, activity.findViewById(R.id.addComment).getVisibility());
    }

    @Test
    public void noRadioGivesNoInputRowAndAFailedLoadEndsTheSpinner() throws Exception {
        loginAsPlainUser();
        assertEquals(View.GONE, launch(CommentActivity.class).findViewById(R.id.addComment).getVisibility());

        // While offline the load fails at once: the spinner has already stopped when launch
        // returns, without any wait, and the toast checked below is showing.
        offline();
        Radio radio = new Radio();
        radio.radioId = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("radio", radio);
        CommentActivity activity = launch(CommentActivity.class, intent);
        assertFalse(((MyRecyclerView) activity.findViewById(R.id.recycler)).mSwipeRefreshLayout.isRefreshing());
        assertEquals("现在无法连接网络.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsAndRepliesToATappedComment() throws Exception {
        login("13800000002", "anchor2");
        comment(1, 0, "第一条");
        loginAsPlainUser();
        CommentActivity activity = open(1, 1);
        EditText input = (EditText) activity.findViewById(R.id.comment);

        // Whitespace alone counts as empty and raises the same dialog as an empty box.
        input.setText("   ");
        click(activity.findViewById(R.id.send_button));
        assertEquals("内容不能为空", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        // Tapping go_to on the first comment makes it the reply target and puts its author, the
        // anchor2 account's name, in the hint.
        click(row(0).findViewById(R.id.go_to));
        assertEquals("回复:大熊老师", input.getHint().toString());
        input.setText("谢谢");
        click(activity.findViewById(R.id.send_button));
        // The reply is newest, so it takes row 0; the wait also checks row 0's text, because that
        // row held the first comment before.
        idleUntil(() -> list.getAdapter().getItemCount() >= 2 && text(row(0).findViewById(R.id.content)).equals("谢谢"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.reply_wrap).getVisibility());
        assertEquals("第一条", text(row(0).findViewById(R.id.reply_content)));
        assertEquals("大熊老师", text(row(0).findViewById(R.id.reply_name)));

        // the reply target is cleared: the next comment stands on its own
        assertEquals("评论内容", input.getHint().toString());
        input.setText("再来一条");
        click(activity.findViewById(R.id.send_button));
        idleUntil(() -> text(row(0).findViewById(R.id.content)).equals("再来一条"));
        assertEquals(View.GONE, row(0).findViewById(R.id.reply_wrap).getVisibility());
    }

    @Test
    public void aFullPageLoadsMoreUntilAShortOne() throws Exception {
        loginAsPlainUser();
        // Twenty-five comments on radio 5, against a page of twenty, give one full page and then a
        // short page of five.
        for (int i = 1; i <= 25; i++) {
            comment(5, 0, "评论" + i);
        }
        CommentActivity activity = open(5, 20);
        UltimateViewAdapter adapter = (UltimateViewAdapter) ((MyRecyclerView) activity.findViewById(R.id.recycler)).getAdapter();
        // getAdapterItemCount counts only comments and leaves out the load-more row that
        // getItemCount would include, as idleUntilRows also assumes.
        assertEquals(20, adapter.getAdapterItemCount());
        assertFalse(adapter.isLoadMoreChanged);
        assertEquals("评论25", text(row(0).findViewById(R.id.content)));

        // Scrolling far past the end reaches the load-more row; the short second page brings the
        // total to 20 + 5 = 25 and sets isLoadMoreChanged.
        list.scrollBy(0, 100000);
        idleUntil(() -> adapter.getAdapterItemCount() == 25);
        assertTrue(adapter.isLoadMoreChanged);
    }
}
