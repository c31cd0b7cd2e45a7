/*
 * Turns a string into the lowercase hex form of its SHA-256 digest over UTF-8 bytes, which
 * NotificationSharedUtil uses as the hashed package-name form.
 */
package com.samsung.android.hostmanager.sharedlib.notification;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecureHashAlgorithmManager {

    /**
     * Returns 64 hex characters for any input, or the empty string if SHA-256 is unavailable; text
     * must be non-null.
     */
    public static String encrypt(String text) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            digest.update(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        return bytesToHex(digest.digest());
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder(bytes.length * 2);
        // %02x on a byte yields two lowercase digits, with negative bytes taken as unsigned, so -1
        // gives "ff" and 10 gives "0a".
        for (byte b : bytes)
            result.append(String.format("%02x", b));
        return result.toString();
    }
}
