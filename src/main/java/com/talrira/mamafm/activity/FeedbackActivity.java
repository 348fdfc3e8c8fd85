/*
 * Screen where the user types feedback and sends it. feedbackSend trims the text and refuses empty
 * input with a dialog. Otherwise it shows a loading dialog while FMService.addFeedback runs. On
 * success a confirmation dialog is shown with finish() as its action; on error the returned
 * message is shown and the text stays for another try.
 */
package com.talrira.mamafm.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.talrira.mamafm.R;
import com.talrira.mamafm.util.FMService;

public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.feedback_text)
    EditText text;
    @Bind(R.id.toolbar_title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeButtonEnabled(true);

        title.setText("反馈意见");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the call still falls through to the base
        // class.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.feedback_send)
    void feedbackSend() {
        String feedbackText = text.getText().toString();
        String feedbackTextT = feedbackText.trim();
        if (feedbackTextT.isEmpty())
            showDialog("提示", "请输入您到宝贵意见");
        else {
            final Dialog dialog = showLoading("加载中");
            FMService.getService().addFeedback(feedbackTextT, new FMService.Callback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    dialog.dismiss();
                    // finish() is handed to showDialog as its Runnable, so when the screen closes
                    // is left to that dialog rather than happening here directly.
                    showDialog("提示", "发送成功，感谢您的宝贵意见让我们继续成长。", new Runnable() {
                        @Override
                        public void run() {
                            finish();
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

    }
}
