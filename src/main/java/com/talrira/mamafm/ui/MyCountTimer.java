package com.talrira.mamafm.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts the SMS button down for a minute. Meanwhile it is disabled, shows the seconds left and
 * is drawn in the second colour; at the end it is enabled again in the first.
 */
public class MyCountTimer extends CountDownTimer {

    private final TextView button;
    private final int normalColor;
    private final int countingColor;

    public MyCountTimer(TextView button, int normalColor, int countingColor) {
        super(60000, 1000);
        this.button = button;
        this.normalColor = normalColor;
        this.countingColor = countingColor;
        button.setEnabled(false);
        button.setTextColor(countingColor);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setTextColor(normalColor);
        button.setText("重新获取");
    }
}
