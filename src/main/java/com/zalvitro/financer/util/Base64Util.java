/*
 * Converts text to and from Base64 with Android's Base64 class and UTF-8 bytes; decode goes
 * through decodeToBytes, so the two share its null handling.
 */
package com.zalvitro.financer.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 for stored strings (UTF-8 text) and for the encrypted login cookie. A null input gives
 * null, so an unset preference stays unset.
 */
public class Base64Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String source) {
        if (source == null) return null;
        // NO_WRAP keeps the output on one line, so there are no line breaks to strip when the
        // value is stored.
        return Base64.encodeToString(source.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        byte[] bytes = decodeToBytes(encoded);
        return bytes == null ? null : new String(bytes, UTF_8);
    }

    public static byte[] decodeToBytes(String encoded) {
        if (encoded == null) return null;
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
