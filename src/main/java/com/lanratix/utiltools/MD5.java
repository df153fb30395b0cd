/*
 * Computes the MD5 digest of raw bytes through the platform MessageDigest and renders it as text.
 */
package com.lanratix.utiltools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** 32 lowercase hex digits. */
    public static String getMD5(byte[] source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask maps the signed byte to 0..255, so -1 prints as ff; %02x pads 0x0a to
                // 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
