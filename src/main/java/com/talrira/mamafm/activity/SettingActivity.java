/*
 * Titles the toolbar, then waits for taps. Feedback opens FeedbackActivity without asking for a
 * result, and logout asks for confirmation before clearing the session through FMService.
 */
package com.talrira.mamafm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.talrira.mamafm.R;
import com.talrira.mamafm.util.FMService;

/**
 * Settings: feedback and logout. Logging out answers RESULT_OK; leaving otherwise answers
 * RESULT_FIRST_USER, so the profile redraws.
 */
public class SettingActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupToolbar(toolbar, title, "设置");
        // The result is set before any tap, so a plain back press returns RESULT_FIRST_USER rather
        // than RESULT_CANCELED.
        setResult(RESULT_FIRST_USER);
    }

    @OnClick(R.id.setting_feedback)
    void toFeedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @OnClick(R.id.setting_logout)
    void logout() {
        showComfirm("提示", "确定退出登录吗?", new Runnable() {
            @Override
            public void run() {
                // The session is cleared before RESULT_OK is set, so the caller sees a logged-out
                // service when it handles the result.
                FMService.getService().logout();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
