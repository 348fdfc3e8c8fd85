/*
 * Stand-in for umeng's update agent, whose update server can't be had here: there is never a
 * newer version to offer.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
