/*
 * Sets up app-wide services when the process starts and releases them when it ends. On create it
 * installs a default font for all text, prepares the FMService singleton, gives Glide its own view
 * tag id, fetches the profile of an already logged-in user, and starts analytics and update
 * checks. On terminate it stops and tears down the player and closes the service's database.
 */
package com.talrira.mamafm;

import android.app.Application;

import com.bumptech.glide.request.target.ViewTarget;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.util.FMPlayer;
import com.talrira.mamafm.util.FMService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MamaFmApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Lantinghei_0.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Setup runs before the login check below, which queries the same singleton.
        FMService.getService().setup(this);
        // Glide keeps its request on views under this id, leaving the plain view tag free for uses
        // such as adapter ViewHolders.
        ViewTarget.setTagId(R.id.glide_request);

        if (FMService.getService().isLogin()) {
            // Both callbacks are empty, so the fetched profile and any error are ignored here.
            FMService.getService().getProfile(new FMService.Callback<User>() {
                @Override
                public void onSuccess(User data) {

                }

                @Override
                public void onError(int code, String error) {

                }
            });
        }

        MobclickAgent.setDebugMode(false);
        MobclickAgent.updateOnlineConfig(this);
        UmengUpdateAgent.update(this);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Playback is stopped before the player is terminated, and the database is closed last.
        FMPlayer.getPlayer().stop();
        FMPlayer.getPlayer().terminate();
        FMService.getService().closeDb();
    }
}
