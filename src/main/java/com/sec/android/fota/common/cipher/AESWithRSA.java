/*
 * Encrypts strings with one AES key generated when the class loads, and prefixes each result with
 * that key as encrypted by RSA.encrypt. The static initializer creates the key and calls reload to
 * encrypt it. The public encrypt returns Base64, without line breaks, of the merged encrypted key
 * and AES output.
 */
package com.sec.android.fota.common.cipher;

import android.util.Base64;

import com.sec.android.fota.common.cipher.util.Bytes;
import com.samsung.android.fotaprovider.log.Log;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public abstract class AESWithRSA {

    /**
     * One AES key for every call in the process; nothing in this class replaces it.
     */
    private static AES aes;

    private static byte[] encryptedKey;

    static {
        try {
            aes = AES.newWithGeneratedKey();

            // Failures are only logged, so aes or encryptedKey can remain null afterwards.
            reload();
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    /**
     * Re-encrypts the existing AES key with RSA; it does not make a new AES key.
     */
    public static void reload() {
        try {
            encryptedKey = RSA.encrypt(aes.getKey());
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    public static String encrypt(final String plainString)
            throws InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {

        // The platform default charset is used both to read the input and to build the Base64
        // string.
        return new String(Base64.encode(encrypt(
                plainString.getBytes(Charset.defaultCharset())), Base64.NO_WRAP),
                Charset.defaultCharset());
    }

    private static byte[] encrypt(final byte[] plainData) throws InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {

        final byte[] encryptedDataSet = aes.encrypt(plainData);

        // Passes the RSA-encrypted key first and the AES output second to Bytes.mergeBytes.
        return Bytes.mergeBytes(encryptedKey, encryptedDataSet);
    }
}
