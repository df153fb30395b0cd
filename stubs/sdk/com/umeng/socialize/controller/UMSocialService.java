package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * Stand-in for the Umeng social SDK's share service. openShare shows the configured platforms;
 * picking one shares locally (a toast says where) and sends nothing.
 */
public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public void setShareImage(UMImage image) {
    }

    /**
     * closeAfterShare and the share image are ignored here: a pick shows only the platform title
     * and text.
     */
    public void openShare(final Activity activity, boolean closeAfterShare) {
        final List<SHARE_MEDIA> platforms = config.getPlatforms();
        String[] titles = new String[platforms.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = platforms.get(i).toString();
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(activity, "已分享到" + platforms.get(which) + "：" + shareContent, Toast.LENGTH_SHORT).show();
            }
        }).show();
    }
}
