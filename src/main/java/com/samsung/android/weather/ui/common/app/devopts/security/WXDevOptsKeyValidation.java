/*
 * Decides whether the installed developer-options package may unlock developer options. The
 * package must be signed with the same certificate as this app. Its manifest meta-data must also
 * supply a password, a salt, an IV and an expected plaintext, and these must decrypt this app's
 * encrypt_final string resource to exactly that plaintext. checkValidation reads the meta-data,
 * decrypt turns the Base64 ciphertext into text, and getKeyRaw derives the AES key with PBKDF2. A
 * failure at any step is logged and ends in false.
 */
package com.samsung.android.weather.ui.common.app.devopts.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.R;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class WXDevOptsKeyValidation {

    /**
     * PBKDF2 round count and derived key length in bits. 128 bits gives a 16-byte key, so the
     * cipher runs as AES-128.
     */
    private final static int iterationsCnt = 10;
    private final static int keySize = 128;
    private static final String secretKeyInstance = "PBKDF2WithHmacSHA1";
    private static final String cypherInstance = "AES/CBC/PKCS5Padding";

    /**
     * Runs PBKDF2-HMAC-SHA1 for iterationsCnt rounds over the password chars, using the bytes of
     * aes as the salt. On a factory or spec failure it logs and returns the empty array it started
     * with. The SecretKeySpec that decrypt builds from an empty array then throws, and
     * checkValidation catches that.
     */
    private static byte[] getKeyRaw(String password, String aes) {
        byte keyBytes[] = {};
        try {
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(secretKeyInstance);
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), aes.getBytes(), iterationsCnt, keySize);
            SecretKey key = secretKeyFactory.generateSecret(keySpec);
            keyBytes = key.getEncoded();

        } catch (InvalidKeySpecException e) {
            SLog.e("", "" + e.getLocalizedMessage());

        } catch (NoSuchAlgorithmException e) {
            SLog.e("", "" + e.getLocalizedMessage());

        }

        return keyBytes;
    }

    /**
     * Base64-decodes encryptedData, derives the key from pkey and aes, and decrypts with AES-CBC
     * and PKCS5 padding, reading the result as UTF-8. The IV is the raw bytes of iv, so it must be
     * 16 bytes or init throws. A wrong key or damaged data typically fails in doFinal on padding.
     * Every exception propagates to the caller.
     */
    public static String decrypt(String encryptedData, final String pkey, final String iv, final String aes) throws Exception {

        SecretKeySpec skeySpec = null;
        byte[] encryptedBytes = null;
        IvParameterSpec ivSpec = null;
        Cipher cipher = null;
        byte[] decryptedBytes = null;
        String decryptedData = null;

        encryptedBytes = Base64.decode(encryptedData, Base64.DEFAULT);
        skeySpec = new SecretKeySpec(getKeyRaw(pkey, aes), "AES");
        cipher = Cipher.getInstance(cypherInstance);
        ivSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        decryptedBytes = cipher.doFinal(encryptedBytes);
        decryptedData = new String(decryptedBytes, "UTF-8");

        return decryptedData;
    }

    public static boolean checkValidation(Context context) {
        try {
            final String DEVOPTS_PACKAGE_NAME = "com.samsung.android.weather.devopts";
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException when the package is not installed, which ends in false.
            ApplicationInfo ai =
                    pm.getApplicationInfo(DEVOPTS_PACKAGE_NAME, PackageManager.GET_META_DATA);

            // The signature check runs before any meta-data is read. A package with this name but
            // a different signing certificate is therefore rejected without decrypting anything.
            if (pm.checkSignatures(context.getPackageName(), DEVOPTS_PACKAGE_NAME) != PackageManager.SIGNATURE_MATCH) {
                SLog.e("", "signature mismatch : " + DEVOPTS_PACKAGE_NAME);
                return false;
            }

            Bundle metaData = ai.metaData;
            // Without meta-data there is nothing to compare, so the method falls through to false.
            if (metaData != null) {
                String encrypt_final = context.getString(R.string.encrypt_final);
                String pkey = metaData.getString("devopts_public_key");
                String decrypt_final = metaData.getString("devopts_decrypt_final");
                String iv = metaData.getString("devopts_iv");
                String aes = metaData.getString("devopts_aes");

                // A null password, an undecodable string or a failed decryption throws here and is
                // caught below. A null devopts_decrypt_final just fails the equals, so only an
                // exact text match returns true.
                String decrypted = WXDevOptsKeyValidation.decrypt(encrypt_final, pkey, iv, aes);

                if (decrypted.equals(decrypt_final)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());

        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());

        }

        return false;
    }

}
