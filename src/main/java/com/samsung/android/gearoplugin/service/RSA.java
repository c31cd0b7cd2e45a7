/*
 * Computes an HMAC-SHA256 of a request URI and returns it Base64-encoded. The key is a hex string
 * made from a SHA-256 digest of a fixed secret.
 */
package com.samsung.android.gearoplugin.service;

import android.util.Base64;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RSA {
    public static String getParamHash(String requestURI) throws NoSuchAlgorithmException {
        String result = "";
        // A null URI gives an empty string, the same value returned on failure.
        if (requestURI == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest("YOUR_PARAM_HASH_SECRET".getBytes());
            StringBuilder sb = new StringBuilder();
            // BigInteger reads the digest as a signed number, so the hex text drops leading zero
            // bytes and starts with a minus sign when the top bit is set. The HMAC key is the
            // bytes of this text.
            sb.append(new BigInteger(digest).toString(16));
            // Flag 2 is Base64.NO_WRAP. A null HMAC makes this line throw, which the catch turns
            // into an empty result.
            result = Base64.encodeToString(getHmacHash(sb.toString().getBytes(), requestURI.getBytes()), 2);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    public static byte[] getHmacHash(byte[] keys, byte[] message) throws InvalidKeyException {
        try {
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(keys, "HmacSHA256"));
            return hmac.doFinal(message);
        } catch (NoSuchAlgorithmException ex) {
            Log.w("RSA", ex.getMessage());
            // getParamHash turns this null into an empty string.
            return null;
        }
    }
}
