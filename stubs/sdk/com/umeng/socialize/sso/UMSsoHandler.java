package com.umeng.socialize.sso;

/** Stand-in for the Umeng social SDK's single-sign-on handler: no platform app to sign in with. */
public class UMSsoHandler {
}
