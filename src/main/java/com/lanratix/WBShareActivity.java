/*
 * Empty subclass of WBShareCallBackActivity from the social share library; all its behaviour is
 * inherited.
 */
package com.lanratix;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {}
