package com.umeng.socialize.sso;

/** Stand-in for the Umeng social SDK's Tencent Weibo sign-on handler. */
public class TencentWBSsoHandler extends UMSsoHandler {
}
