package com.samsung.android.hostmanager.br.networkutil;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** One-way hashing of identifiers sent to the backup server. */
public class HashUtil {
    private static final int ITERATIONS = 1000;
    private static final int KEY_LENGTH_BITS = 256;

    /** PBKDF2 (HMAC-SHA1) of the text with the salt, as lower-case hex; null if it can't be computed. */
    public static String PBKDF2Encode(char[] text, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(text, salt, ITERATIONS, KEY_LENGTH_BITS);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
