/*
 * Hashes a string with SHA-256 and returns the 32-byte digest as 64 uppercase hex characters. On
 * any exception, including a null input, it logs and returns null.
 */
package com.samsung.android.esimmanager.subscription.util;

import java.security.MessageDigest;

public class ShaAlgorithm {
    public static String apply256(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();
            String hash = StrUtils.bytesToHexString(messageDigest);
            return hash;

        } catch (Exception e) {
            SubsLog.d("The Exception is occurred on ShaAlgorithm");
            if(e.getCause() != null) {
                SubsLog.d("cause : " + e.getCause().toString());
            }
            return null;
        }
    }
}
