/*
 * Hashes a string and writes the digest as hex. A null input gives null, and the two checked
 * exceptions are rethrown as IllegalStateException.
 */
package com.zalvitro.financer.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encoding of the password (login, change password) and of the login cookie with its
 * verify suffix: the lower-case hex MD5 digest of the UTF-8 text. The server compares these
 * encoded forms only, so both sides must use the same digest.
 */
public class StringEncoder {

    public static String encode(String source) {
        if (source == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte non-negative and %02x pads it to two digits,
                // so byte -1 gives "ff" and byte 10 gives "0a"; 16 bytes always give 32
                // characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
