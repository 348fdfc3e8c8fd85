/*
 * Screen for resetting a password by phone number. toSend validates the number and asks FMService
 * to text a verification code. toSubmit validates the number, the new password and the code, then
 * asks FMService to reset the password. The fields are filled by the view binder, so the handlers
 * depend on the layout set in onCreate having been bound. After a successful reset the activity
 * returns RESULT_OK to its caller and closes; failures appear in a dialog or toast and leave the
 * form open.
 */
package com.talrira.mamafm.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Result;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyCountTimer;
import com.talrira.mamafm.util.FMService;

public class ForgetActivity extends BaseActivity {

    @Bind(R.id.forget_username) EditText fgUsername;
    @Bind(R.id.forget_password) EditText fgPassword;
    @Bind(R.id.forget_verify) EditText fgVerify;
    @Bind(R.id.forget_send) TextView send;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);

    }

    @OnClick(R.id.forget_goback)
    void toGoback(){
        finish();
    }

    @OnClick(R.id.forget_send)
    void toSend(){
        String username = fgUsername.getText().toString();

        String userNameT = username.trim();
        // The username is trimmed before both checks and before it is sent, so surrounding spaces
        // never reach the service.
        if (userNameT.isEmpty()) {
            showDialog("错误", "用户名不能为空");
            return;
        }
        if (!isPhone(userNameT)) {
            showDialog("错误提示", "手机号码有误");
            return;
        }
        FMService.getService().sendSMS(userNameT, new FMService.Callback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                Toast.makeText(ForgetActivity.this, "发送成功，请稍后。", Toast.LENGTH_SHORT).show();
                // Only after the service reports success is the send view handed to a MyCountTimer
                // with two colour values and started; a failed request only shows the error toast.
                MyCountTimer timeCount = new MyCountTimer(send, 0xfff30008, 0xff969696);
                timeCount.start();
            }

            @Override
            public void onError(int code, String error) {
                Toast.makeText(ForgetActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @OnClick(R.id.forget_submit)
    void toSubmit(){
        String verify = fgVerify.getText().toString();
        String username = fgUsername.getText().toString();
        String password = fgPassword.getText().toString();

        String userNameT = username.trim();
        if (userNameT.isEmpty()) {
            showDialog("错误提示", "用户名不能为空");
            return;
        }
        if (!isPhone(userNameT)) {
            showDialog("错误提示", "手机号码有误");
            return;
        }
        // Unlike the username, password and verify are checked untrimmed, so a value made only of
        // spaces passes these checks.
        if (password.isEmpty()) {
            showDialog("错误提示", "密码不能为空");
            return;
        }

        if (verify.isEmpty()) {
            showDialog("错误提示", "验证码不能为空");
            return;
        }
        final Dialog dialog = showLoading("重置密码中...");
        FMService.getService().resetPassword(userNameT, password, verify, new FMService.Callback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                // The profile fetch runs only after the reset succeeds. Both of its outcomes
                // dismiss the loading dialog, set RESULT_OK and finish, so the caller sees success
                // even when the fetch fails.
                FMService.getService().getProfile(new FMService.Callback<User>() {
                    @Override
                    public void onSuccess(User data) {
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        ForgetActivity.this.finish();
                    }

                    @Override
                    public void onError(int code, String error) {
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        ForgetActivity.this.finish();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                dialog.dismiss();
                // A null or empty error is replaced with a fixed message so the dialog never shows
                // a blank body.
                if (error == null || error.length() == 0) {
                    error = "意外错误";
                }
                showDialog("提示", error);
            }
        });

    }

    public boolean isPhone(String mobiles) {
        // Accepts exactly eleven digits: a 1, then a digit from 3 to 8, then nine more.
        // "13812345678" matches, while "12812345678" (second digit 2) and "1381234567" (ten
        // digits) do not.
        return mobiles.matches("^1[3-8]\\d{9}$");
    }
}
