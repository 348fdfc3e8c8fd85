/*
 * Checks the two fields, shows a loading dialog and calls FMService.login. On success it fetches
 * the profile and then closes with RESULT_OK. If the login fails, the dialog is dismissed and the
 * server's error text is shown while the screen stays open. Register and forget are started for a
 * result, and a RESULT_OK coming back from either closes this screen with RESULT_OK too.
 */
package com.talrira.mamafm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.talrira.mamafm.R;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.util.FMService;

/**
 * Sign-in with the phone number and password, then the profile is fetched. Registering or
 * resetting the password signs in too, so their RESULT_OK closes this screen as well.
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.login_username)
    EditText username;
    @Bind(R.id.login_password)
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupToolbar(toolbar, title, "登录");
    }

    @OnClick(R.id.login_submit)
    void login() {
        // Only the user name is trimmed; the password is sent exactly as typed, spaces included.
        String user = username.getText().toString().trim();
        String pass = password.getText().toString();
        // The checks stop before any network call, name first: with both fields empty, only the
        // name message is shown.
        if (user.isEmpty()) {
            showDialog("错误提示", "用户名不能为空");
            return;
        }
        if (pass.isEmpty()) {
            showDialog("错误提示", "密码不能为空");
            return;
        }
        final Dialog dialog = showLoading("登录中");
        FMService.getService().login(user, pass, new FMService.Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The profile result decides nothing here. Success and error both dismiss the
                // dialog and close the screen, since the login itself has already succeeded.
                FMService.getService().getProfile(new FMService.Callback<User>() {
                    @Override
                    public void onSuccess(User data) {
                        dialog.dismiss();
                        success();
                    }

                    @Override
                    public void onError(int code, String error) {
                        dialog.dismiss();
                        success();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                dialog.dismiss();
                showDialog("提示", error);
            }
        });
    }

    private void success() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.login_register)
    void toRegister() {
        startActivityForResult(new Intent(this, RegisterActivity.class), 1);
    }

    @OnClick(R.id.login_forget)
    void toForget() {
        startActivityForResult(new Intent(this, ForgetActivity.class), 2);
    }

    /**
     * Request codes 1 and 2 are handled alike, and any other result code leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            success();
        }
    }
}
