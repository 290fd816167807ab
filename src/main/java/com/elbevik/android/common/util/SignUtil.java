/*
 * Signs text with HMAC-SHA1 keyed by a UTF-8 string and returns Base64 text; any crypto or
 * encoding failure is rethrown as IllegalStateException.
 */
package com.elbevik.android.common.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signatures.
 */
public class SignUtil {

    /**
     * HMAC-SHA1 of the text under the key, Base64 without line breaks.
     */
    public static String sign(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            // The 20-byte HMAC becomes 28 Base64 characters, and NO_WRAP keeps them on one line
            // with no trailing newline.
            return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
