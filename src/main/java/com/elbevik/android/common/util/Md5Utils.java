/*
 * Hashes text with MD5 and writes each digest byte as two lower-case hex digits; any digest or
 * encoding failure is rethrown as an unchecked IllegalStateException.
 */
package com.elbevik.android.common.util;

import java.security.MessageDigest;

/**
 * MD5 digests.
 */
public class Md5Utils {

    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String encode(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask keeps a negative byte such as -1 from sign-extending, so it prints
                // as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
