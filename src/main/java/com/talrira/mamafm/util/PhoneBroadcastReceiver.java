/*
 * Pauses the shared FMPlayer when a call is dialled out or starts ringing, and resumes it once the
 * call state returns to idle. FMPlayer.isAutoPlay marks that this receiver did the pausing, so a
 * radio the user paused before the call is not restarted. Static fields keep the incoming flag and
 * number across broadcasts, since each broadcast may reach a fresh receiver instance.
 */
package com.talrira.mamafm.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "message";
    private static boolean mIncomingFlag = false;
    private static String mIncomingNumber = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果是拨打电话
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            // FMPlayer.isPlaying also counts a stream still buffering; pause() clears that state
            // so it does not start once ready.
            if (FMPlayer.getPlayer().isPlaying()) {
                FMPlayer.getPlayer().isAutoPlay = true;
                FMPlayer.getPlayer().pause();
            }
            mIncomingFlag = false;
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Log.i(TAG, "call OUT:" + phoneNumber);
        } else {
            // 如果是来电
            TelephonyManager tManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Other actions are handled by querying the current call state instead of reading it
            // from the intent.
            switch (tManager.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING: {
                    if (FMPlayer.getPlayer().isPlaying()) {
                        FMPlayer.getPlayer().isAutoPlay = true;
                        FMPlayer.getPlayer().pause();
                    }
                    mIncomingFlag = true;
                    mIncomingNumber = intent.getStringExtra("incoming_number");
                    Log.i(TAG, "RINGING :" + mIncomingNumber);
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 当前通话状态为通话状态，接听
                    if (mIncomingFlag) {
                        Log.i(TAG, "incoming ACCEPT :" + mIncomingNumber);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // 当前通话状态为无任何通话状态，挂断
                    if (FMPlayer.getPlayer().isAutoPlay) {
                        FMPlayer.getPlayer().isAutoPlay = false;
                        FMPlayer.getPlayer().resume();
                    }

                    if (mIncomingFlag) {
                        Log.i(TAG, "incoming IDLE");
                    }
                    break;
            }
        }
    }
}
