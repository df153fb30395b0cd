package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Umeng social SDK's share-board settings: which platforms it lists and in
 * which order. WeChat and its circle are listed only once supported.
 */
public class SocializeConfig {

    private final List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();
    private final Set<SHARE_MEDIA> removed = EnumSet.of(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public void setPlatformOrder(SHARE_MEDIA... platforms) {
        order.clear();
        order.addAll(Arrays.asList(platforms));
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
        removed.addAll(Arrays.asList(platforms));
    }

    public void supportWXPlatform(Context context, String appId, String url) {
        removed.remove(SHARE_MEDIA.WEIXIN);
    }

    public void supportWXCirclePlatform(Context context, String appId, String url) {
        removed.remove(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /** The listed platforms: the ordered ones first, then the rest, less the removed. */
    public List<SHARE_MEDIA> getPlatforms() {
        List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>(order);
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            if (!list.contains(platform)) {
                list.add(platform);
            }
        }
        list.removeAll(removed);
        return list;
    }
}
