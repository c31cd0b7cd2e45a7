package com.samsung.android.esimmanager.subscription.auth.eapaka.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 over the data given to update; digest writes the 20-byte hash into the given array.
 */
public class SHA1 {
    private final MessageDigest mDigest;

    public SHA1() {
        try {
            mDigest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void update(byte[] data) {
        mDigest.update(data);
    }

    public void digest(byte[] out) {
        byte[] hash = mDigest.digest();
        System.arraycopy(hash, 0, out, 0, Math.min(hash.length, out.length));
    }
}
