/*
 * Stand-in for umeng socialize's share service, whose sites can't be reached here: openShare lets
 * the user pick one of the configured platforms in a dialog and reports the share of that
 * platform's content as done (status 200) to the listener.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<>(SHARE_MEDIA.class);
    private String shareContent;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    /**
     * The image is dropped in this stub, unlike umeng's service, which sends it with the share.
     */
    public void setShareImage(UMImage image) {
    }

    public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
        final List<SHARE_MEDIA> platforms = config.getPlatforms();
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).toString();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA platform = platforms.get(which);
                        BaseShareContent content = contents.get(platform);
                        listener.onStart();
                        listener.onComplete(platform, 200, new SocializeEntity(content != null ? content.getShareContent() : shareContent));
                    }
                })
                .show();
    }
}
