/*
 * Registers a new account by phone number. clickSend asks the server to text a verification code,
 * and clickSubmit sends the number, password and code once every local check passes. After the
 * register call succeeds, getProfile is requested, and success runs whichever way that ends,
 * closing the screen with RESULT_OK. Local check errors appear in a dialog, while the terms
 * reminder, register errors and the final notice appear as toasts.
 */
package com.talrira.mamafm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Result;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyCountTimer;
import com.talrira.mamafm.util.FMService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.register_username)
    EditText rgUsername;

    @Bind(R.id.register_password)
    EditText rgPassword;

    @Bind(R.id.register_verify)
    EditText rgVerify;

    @Bind(R.id.checkbox)
    CheckBox checkBox;

    @Bind(R.id.register_send)
    TextView send;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        // The phone input type brings up the numeric keypad, matching the phone-number check in
        // isPhone.
        rgUsername.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @OnClick(R.id.register_go_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.register_submit)
    void clickSubmit() {
        String verify = rgVerify.getText().toString();
        String username = rgUsername.getText().toString();
        String password = rgPassword.getText().toString();
        // Only the username is trimmed, and the password and code are checked and sent exactly as
        // typed.
        String userNameT = username.trim();
        // Checks run in a fixed order and stop at the first failure: empty name, bad number, empty
        // password, empty code, then unticked terms.
        if (userNameT.isEmpty()) {
            showDialog("错误提示", "用户名不能为空");
        } else if (!isPhone(userNameT)) {
            showDialog("错误提示", "手机号码有误");
        } else if (password.isEmpty()) {
            showDialog("错误提示", "密码不能为空");
        } else if (verify.isEmpty()) {
            showDialog("错误提示", "验证码不能为空");
        } else if (!checkBox.isChecked()) {
            Toast.makeText(RegisterActivity.this, "请阅读服务条款", Toast.LENGTH_SHORT).show();
        } else {
            final MaterialDialog dialog = showLoading("注册中");
            // The user cannot dismiss the loading dialog, so it stays until success or onError
            // closes it.
            dialog.setCancelable(false);
            FMService.getService().register(userNameT, password, verify, new FMService.Callback<Result<Object>>() {
                @Override
                public void onSuccess(Result<Object> data) {
                    // Registration has already succeeded at this point, so the profile result does
                    // not change the outcome, and both branches end in success.
                    FMService.getService().getProfile(new FMService.Callback<User>() {
                        @Override
                        public void onSuccess(User data) {
                            success(dialog);
                        }

                        @Override
                        public void onError(int code, String error) {
                            success(dialog);
                        }
                    });

                }

                @Override
                public void onError(int code, String error) {
                    Toast.makeText(RegisterActivity.this, error, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });

        }
    }
    /**
     * Shared end of a registration. It closes the dialog, shows a success toast and returns
     * RESULT_OK to whoever started this screen for a result.
     */
    private void success(MaterialDialog dialog) {
        dialog.dismiss();
        Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_OK);
        finish();
    }
    @OnClick(R.id.register_send)
    void clickSend() {
        final String username = rgUsername.getText().toString();
        String userNameT = username.trim();
        // The same two username checks as clickSubmit run before any code is requested.
        if (userNameT.isEmpty()) {
            showDialog("错误提示", "用户名不能为空");
        } else if (!isPhone(userNameT)) {
            showDialog("错误提示", "手机号码有误");
        } else {
            final android.app.Dialog dialog = showLoading("发送中");
            FMService.getService().sendSMS(userNameT, new FMService.Callback<Result<Object>>() {
                @Override
                public void onSuccess(Result<Object> data) {
                    dialog.dismiss();
                    Toast.makeText(RegisterActivity.this, "发送成功，请稍后。", Toast.LENGTH_SHORT).show();
                    // Each successful send starts a new MyCountTimer tied to the send button.
                    MyCountTimer timeCount = new MyCountTimer(send, 0xfff5f5f5, 0xffff6100);
                    timeCount.start();
                }

                @Override
                public void onError(int code, String error) {
                    dialog.dismiss();
                    showDialog("提示", error);
                }
            });
        }
    }

    @OnClick(R.id.register_Terms)
    void toTerms() {
        Intent intent = new Intent(this, AgreementActivity.class);
        startActivity(intent);
    }




    @OnClick(R.id.register_login)
    void toLogin() {
        // Closes this screen, the same as goBack.
        finish();
    }
    @OnClick(R.id.cb)
    void doCb() {
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * 检测是否是手机号
     *
     * @param mobiles 需要检车的字符串
     * @return true 是 false 不是
     */
    public boolean isPhone(String mobiles) {
        Pattern p = Pattern.compile("^1[3-8]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
