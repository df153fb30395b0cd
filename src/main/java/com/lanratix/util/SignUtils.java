package com.lanratix.util;

import com.lanratix.utiltools.MD5;

import java.nio.charset.StandardCharsets;

public class SignUtils {

    /** MD5 of the text's UTF-8 bytes, 32 lowercase hex digits. */
    public static String sign(String text) {
        return MD5.getMD5(text.getBytes(StandardCharsets.UTF_8));
    }
}
