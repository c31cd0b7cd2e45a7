/*
 * Computes HMAC-SHA1 through the platform's javax.crypto Mac and hex-encodes the 20-byte tag into
 * a 40-character string.
 */
package com.samsung.android.esimmanager.subscription.auth.eapaka.util;

import com.samsung.android.esimmanager.subscription.util.StrUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 (RFC 2104) of data under key, as a hex string.
 */
public class HmacSha1Signature {
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    public static String calculateRFC2104HMAC(byte[] data, byte[] key)
            throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
        // Null data or key becomes a SignatureException before any Mac is created; a zero-length
        // key is instead rejected by SecretKeySpec with IllegalArgumentException.
        if (data == null || key == null) {
            throw new SignatureException("no data or key");
        }
        Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
        mac.init(new SecretKeySpec(key, HMAC_SHA1_ALGORITHM));
        return StrUtils.bytesToHexString(mac.doFinal(data));
    }
}
