/*
 * Decrypts hex-encoded AES/CBC text using a key and IV cut from the app's own signing certificate:
 * the first 16 certificate bytes are the key and the next 16 are the IV. Null or empty input is
 * returned unchanged. Any other failure is printed and gives null.
 */
package com.samsung.android.sdk.smp.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    protected static final String TAG = SecurityUtil.class.getSimpleName();
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int KEY_LENGTH = 16;
    private static final int IV_LENGTH = 16;

    public static String decode(Context context, String codedText) {
        if (TextUtils.isEmpty(codedText)) return codedText;

        String plainText = null;
        try {
            // key and IV are taken from the app's signing certificate
            byte[] keyData = new byte[KEY_LENGTH];
            byte[] ivData = new byte[IV_LENGTH];
            byte[] signature = getSignature(context);
            // Needs at least 32 certificate bytes; a shorter or null signature throws, which is
            // caught below and leaves the result null.
            System.arraycopy(signature, 0, keyData, 0, keyData.length);
            System.arraycopy(signature, KEY_LENGTH, ivData, 0, ivData.length);
            SecretKeySpec key = new SecretKeySpec(keyData, "AES");
            IvParameterSpec iv = new IvParameterSpec(ivData);
            Cipher c = Cipher.getInstance(TRANSFORMATION);
            c.init(Cipher.DECRYPT_MODE, key, iv);
            // doFinal removes the PKCS5 padding, and the remaining bytes are read as UTF-8.
            plainText = new String(c.doFinal(toByteFromHex(codedText)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    private static byte[] toByteFromHex(String hex) {
        if (hex == null) return null;

        // Uses two hex digits per byte, and an odd trailing digit is dropped, e.g. "abc" gives the
        // single byte 0xab.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Parsing as a short lets 0x80 to 0xff fit before the cast wraps them into signed
            // bytes, e.g. "ff" gives 255, then -1.
            bytes[i] = (byte) Short.parseShort(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static byte[] getSignature(Context context) {
        byte[] result = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used; if the package is not found, the result is null.
            result = packageInfo.signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
