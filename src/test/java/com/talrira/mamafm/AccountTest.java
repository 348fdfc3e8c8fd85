/*
 * Robolectric tests that drive the login, register and reset screens through their views. Each
 * test types into fields, clicks, and waits with idleUntil for asynchronous results. Outcomes are
 * read from the latest dialog or toast, the FMService session and SMS lines in the SERVER log.
 * Verification codes are taken from that log, never hard-coded.
 */
package com.talrira.mamafm;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talrira.mamafm.activity.AgreementActivity;
import com.talrira.mamafm.activity.ForgetActivity;
import com.talrira.mamafm.activity.LoginActivity;
import com.talrira.mamafm.activity.RegisterActivity;
import com.talrira.mamafm.util.FMService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Casts the latest dialog to MaterialDialog, so it fails if no dialog has been shown or
     * another dialog type came last.
     */
    private static String dialogText() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The last code the stand-in sent to the phone, read off its log as the phone would get it.
     */
    private static String smsCode(String phone) {
        // The whole log is scanned and the last matching line kept, so after a resend the newest
        // code wins. A null result means no SMS reached that phone; otherwise the code is the
        // line's last six characters.
        String code = null;
        for (String line : AppTestRunner.SERVER.log()) {
            if (line.startsWith("SMS to " + phone + ": ")) {
                code = line.substring(line.length() - 6);
            }
        }
        return code;
    }

    @Test
    public void loginChecksItsFieldsRefusesAWrongPasswordAndSignsIn() throws Exception {
        final LoginActivity login = launch(LoginActivity.class);
        // An empty form stops at the name check; the password check is reached only once a name is
        // typed.
        click(login.findViewById(R.id.login_submit));
        assertEquals("用户名不能为空", dialogText());
        type(login, R.id.login_username, PLAIN_PHONE);
        click(login.findViewById(R.id.login_submit));
        assertEquals("密码不能为空", dialogText());
        type(login, R.id.login_password, "654321");
        click(login.findViewById(R.id.login_submit));
        // The wrong password is refused asynchronously, so the test waits for the error dialog,
        // and the session must still be empty.
        idleUntil(() -> "用户名或密码错误".equals(dialogText()));
        assertFalse(FMService.getService().isLogin());

        type(login, R.id.login_password, "123456");
        click(login.findViewById(R.id.login_submit));
        // The right password runs the login and then the profile fetch. The name is read from the
        // fetched user.
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("小米", FMService.getService().getCurrentUser().name);
    }

    @Test
    public void registeringChecksEachFieldInOrderCountsDownAndSignsIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.login_register));
        final RegisterActivity register = next(login, RegisterActivity.class);
        click(register.findViewById(R.id.register_Terms));
        next(register, AgreementActivity.class);

        TextView send = (TextView) register.findViewById(R.id.register_send);
        click(send);
        assertEquals("用户名不能为空", dialogText());
        // A number starting 128 is refused, while the spaced 139 number is accepted, so input is
        // trimmed before it is checked.
        type(register, R.id.register_username, "12812345678");
        click(send);
        assertEquals("手机号码有误", dialogText());
        type(register, R.id.register_username, " 13912345678 ");
        click(send);
        idleUntil(() -> smsCode("13912345678") != null);
        idleUntil(() -> !send.isEnabled());
        assertEquals(0xffff6100, send.getCurrentTextColor());
        assertTrue(text(send).endsWith("秒后重发"));
        // The timer runs 60 seconds; idling the looper 61 seconds takes it past onFinish, which
        // re-enables the button in its normal colour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals(0xfff5f5f5, send.getCurrentTextColor());

        int submit = R.id.register_submit;
        type(register, R.id.register_username, "");
        click(register.findViewById(submit));
        assertEquals("用户名不能为空", dialogText());
        type(register, R.id.register_username, "1391234567");
        click(register.findViewById(submit));
        assertEquals("手机号码有误", dialogText());
        type(register, R.id.register_username, "13912345678");
        click(register.findViewById(submit));
        assertEquals("密码不能为空", dialogText());
        type(register, R.id.register_password, "secret");
        click(register.findViewById(submit));
        assertEquals("验证码不能为空", dialogText());
        // The code chosen always differs from the one sent, so the server must reject it.
        type(register, R.id.register_verify, "000000".equals(smsCode("13912345678")) ? "111111" : "000000");
        click(register.findViewById(submit));
        // The terms refusal and the wrong-code error come as toasts, unlike the field checks,
        // which use dialogs.
        assertEquals("请阅读服务条款", ShadowToast.getTextOfLatestToast());
        click(register.findViewById(R.id.cb));
        assertTrue(((CheckBox) register.findViewById(R.id.checkbox)).isChecked());
        click(register.findViewById(submit));
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.register_verify, smsCode("13912345678"));
        click(register.findViewById(submit));
        idleUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The new account is named after the number's last four digits, 5678.
        assertEquals("用户5678", FMService.getService().getCurrentUser().name);

        // Returning register's RESULT_OK to login shows LoginActivity closing itself.
        shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void resettingThePasswordSignsInWithTheNewOne() throws Exception {
        final ForgetActivity forget = launch(ForgetActivity.class);
        type(forget, R.id.forget_username, PLAIN_PHONE);
        TextView send = (TextView) forget.findViewById(R.id.forget_send);
        click(send);
        idleUntil(() -> smsCode(PLAIN_PHONE) != null && !send.isEnabled());
        assertEquals(0xff969696, send.getCurrentTextColor());

        click(forget.findViewById(R.id.forget_submit));
        assertEquals("密码不能为空", dialogText());
        type(forget, R.id.forget_password, "newpass");
        click(forget.findViewById(R.id.forget_submit));
        assertEquals("验证码不能为空", dialogText());
        type(forget, R.id.forget_verify, smsCode(PLAIN_PHONE));
        click(forget.findViewById(R.id.forget_submit));
        idleUntil(forget::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        assertTrue(FMService.getService().isLogin());

        // Signing in again with the new password shows that the stored password changed, not only
        // the session.
        FMService.getService().logout();
        login(PLAIN_PHONE, "newpass");
        assertTrue(FMService.getService().isLogin());
    }
}
