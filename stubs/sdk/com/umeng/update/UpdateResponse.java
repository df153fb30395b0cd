package com.umeng.update;

/** Stand-in for the Umeng update SDK's answer: the newer version on offer. */
public class UpdateResponse {
    public String version;
}
