package com.umeng.common;

/** Stand-in for the Umeng SDK's log switch. */
public class Log {
    public static boolean LOG = false;
}
