/*
 * Each platform's toString is its Chinese display title.
 */
package com.umeng.socialize.bean;

/** Stand-in for the Umeng social SDK's platform list. */
public enum SHARE_MEDIA {
    WEIXIN_CIRCLE("微信朋友圈"), SINA("新浪微博"), WEIXIN("微信"), TENCENT("腾讯微博"), RENREN("人人网"),
    DOUBAN("豆瓣"), QQ("QQ"), QZONE("QQ空间"), SMS("短信"), GOOGLEPLUS("Google+"), EMAIL("邮件");

    private final String title;

    SHARE_MEDIA(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
