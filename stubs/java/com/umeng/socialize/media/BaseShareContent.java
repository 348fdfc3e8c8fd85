/*
 * Stand-in for umeng socialize's share contents: the text, title and link shared to one platform
 * (the image stays with the platform's site, which can't be reached here).
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

    private String shareContent;
    private String title;
    private String targetUrl;

    public abstract SHARE_MEDIA getTargetPlatform();

    public String getShareContent() {
        return title + " " + shareContent + " " + targetUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
    }
}
