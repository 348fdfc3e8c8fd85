/*
 * Exercises private chat between the plain user and broadcaster 1. Twelve messages are sent
 * through the service, and the chat screen opens on the newest page of ten. Pulling down adds
 * older pages until a short one arrives. The send button rejects empty text, and then a real
 * message lands at the end of the list.
 */
package com.talrira.mamafm;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talrira.mamafm.activity.UserChatActivity;
import com.talrira.mamafm.adapter.ChatAdapter;
import com.talrira.mamafm.model.Message;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyRecyclerView;
import com.talrira.mamafm.util.FMService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A tall screen is used because findViewByPosition finds only rows that are laid out, and the
 * checks read rows by position.
 */
@Config(qualifiers = "w360dp-h1200dp")
public class ChatTest extends AppTest {

    private static void send(final long to, final String content) throws Exception {
        call(callback -> FMService.getService().sendMessage(to, content, callback));
    }

    @Test
    public void messagesInOrderOlderPagesByPullingAndSending() throws Exception {
        // the broadcaster writes six, then the user answers with six
        login("13800000001", "anchor1");
        // Messages 1 to 6 go from the broadcaster to user 4. The login at i == 7 switches the
        // sender, so messages 7 to 12 go to user 1.
        for (int i = 1; i <= 12; i++) {
            if (i == 7) {
                loginAsPlainUser();
            }
            send(i < 7 ? 4 : 1, "消息" + i);
        }
        User anchor = new User();
        anchor.userId = 1;
        anchor.name = "晓雨姐姐";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        intent.putExtra("user", anchor);
        UserChatActivity chat = launch(UserChatActivity.class, intent);
        assertEquals("晓雨姐姐    私信", text(chat.findViewById(R.id.toolbar_title)));
        final MyRecyclerView list = (MyRecyclerView) chat.findViewById(R.id.recycler);
        final RecyclerView rows = list.mRecyclerView;
        idleUntilRows(rows, 10);
        // Twelve messages with a page of ten start the list at 消息3. Positions 0 to 3 hold the
        // broadcaster's messages 3 to 6, and position 4 holds the user's message 7, which is why
        // two different names are checked.
        assertEquals("消息3", text(rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.content)));
        assertEquals("晓雨姐姐", text(rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.name)));
        assertEquals("小米", text(rows.getLayoutManager().findViewByPosition(4).findViewById(R.id.name)));

        pull(list);
        idleUntilRows(rows, 12);
        assertEquals("消息1", text(rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.content)));
        assertEquals("消息2", text(rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.content)));
        // the oldest page was short: a further pull adds nothing and the spinner stops
        pull(list);
        // The second pull finds no older messages; the wait ends once the spinner stops, and the
        // count stays at 12.
        idleUntil(() -> !list.mSwipeRefreshLayout.isRefreshing());
        assertEquals(12, ((ChatAdapter) list.getAdapter()).getData().size());

        EditText input = (EditText) chat.findViewById(R.id.comment);
        click(chat.findViewById(R.id.send_button));
        assertEquals("内容不能为空", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        input.setText("晚安");
        click(chat.findViewById(R.id.send_button));
        idleUntil(() -> "发送私信成功".equals(ShadowToast.getTextOfLatestToast()));
        // Read once and polled below. After sending there are thirteen messages, yet the wait
        // expects ten: the newest page, ending with the one just sent.
        final List<Message> messages = ((ChatAdapter) list.getAdapter()).getData();
        idleUntil(() -> messages.size() == 10 && messages.get(9).content.equals("晚安") && messages.get(9).action == 1);
    }
}
