/*
 * Checks the broadcaster application in HowtoActivity and the feedback form in FeedbackActivity.
 * It covers the error dialog each shows for missing or over-long input, the success dialog after
 * the server accepts, and what reached the server's log. dialog and dialogText read Robolectric's
 * latest dialog, so each assertion sees the dialog opened by the click just before it.
 */
package com.talrira.mamafm;

import android.app.Activity;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talrira.mamafm.activity.FeedbackActivity;
import com.talrira.mamafm.activity.HowtoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FormsTest extends AppTest {

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogText() {
        return dialog().getContentView().getText().toString();
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void applicationChecksSixFieldsInOrderAndTheIntroLengthThenIsKept() throws Exception {
        loginAsPlainUser();
        final HowtoActivity form = launch(HowtoActivity.class);
        // fields and messages are paired by index. Each apply click must report the first field
        // still empty, and filling that field moves the next click on to the following message.
        // The loop therefore checks both the order of the checks and each message.
        int[] fields = {R.id.name, R.id.phone, R.id.qq, R.id.address, R.id.zuoping, R.id.intro};
        String[] messages = {"姓名不能为空.", "联系方式不能为空.", "QQ不能为空.", "地址不能为空.", "以往作品不能为空.", "简介不能为空."};
        for (int i = 0; i < fields.length; i++) {
            click(form.findViewById(R.id.apply));
            assertEquals(messages[i], dialogText());
            type(form, fields[i], "填" + i);
        }
        StringBuilder intro = new StringBuilder();
        // 201 characters is one past the 200 limit. Dropping one character, to exactly 200, is
        // then accepted.
        for (int i = 0; i < 201; i++) {
            intro.append('字');
        }
        type(form, R.id.intro, intro.toString());
        click(form.findViewById(R.id.apply));
        assertEquals("简介不能超过200字.", dialogText());

        type(form, R.id.intro, intro.substring(1));
        click(form.findViewById(R.id.apply));
        idleUntil(() -> "申请成功, 我们会稍后和你联系.".equals(dialogText()));
        // The form stays open on success until the dialog's positive button is pressed.
        assertFalse(form.isFinishing());
        click(dialog().getActionButton(DialogAction.POSITIVE));
        assertTrue(form.isFinishing());
        // The server's first log entry lists the six fields in the form's order, filled with 填0 to
        // 填4 and the 200-character intro.
        assertTrue(AppTestRunner.SERVER.log().get(0).startsWith("application: {realname=填0, phone=填1, qq=填2, address=填3, wordsintroduce=填4, selfIntroduce=字"));
    }

    @Test
    public void feedbackRefusesEmptyTextAndClosesAfterTheThanks() throws Exception {
        final FeedbackActivity feedback = launch(FeedbackActivity.class);
        // Text of only spaces is refused as empty. The accepted text reaches the log trimmed, as
        // feedback from user 0.
        type(feedback, R.id.feedback_text, "  ");
        click(feedback.findViewById(R.id.feedback_send));
        assertEquals("请输入您到宝贵意见", dialogText());
        type(feedback, R.id.feedback_text, " 希望多些英语故事 ");
        click(feedback.findViewById(R.id.feedback_send));
        idleUntil(() -> dialogText().startsWith("发送成功"));
        click(dialog().getActionButton(DialogAction.POSITIVE));
        assertTrue(feedback.isFinishing());
        assertEquals("feedback from user 0: 希望多些英语故事", AppTestRunner.SERVER.log().get(0));
    }
}
