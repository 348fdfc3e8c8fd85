/*
 * Stand-in for umeng socialize's configuration: the platforms a share offers, of those whose
 * handler was added to the SDK.
 */
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class SocializeConfig {

    private static final Set<SHARE_MEDIA> handled = EnumSet.noneOf(SHARE_MEDIA.class);

    private final List<SHARE_MEDIA> platforms = new ArrayList<>();

    public static void addHandler(SHARE_MEDIA platform) {
        handled.add(platform);
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms.clear();
        this.platforms.addAll(Arrays.asList(platforms));
    }

    public void cleanListeners() {
    }

    public List<SHARE_MEDIA> getPlatforms() {
        List<SHARE_MEDIA> result = new ArrayList<>();
        for (SHARE_MEDIA platform : platforms) {
            if (handled.contains(platform)) {
                result.add(platform);
            }
        }
        return result;
    }
}
