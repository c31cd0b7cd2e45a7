/*
 * Keeps one AES key for the app in a static field that every method shares, and persists it as raw
 * bytes in a private app file. readKey loads that file into the field, or generates and stores a
 * fresh 256-bit key when the file is missing or empty; setSecretKey can replace it directly. The
 * public encryptData overload encrypts with AES/CBC/PKCS5Padding and returns Base64 text bytes, so
 * a key must be assigned before encrypting.
 */
package com.samsung.accessory.goproviders.sacontact.sdk;

import android.content.Context;
import android.util.Base64;

import com.samsung.accessory.goproviders.sacontact.utils.SAContactB2LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SAContactSecurityManager {
    private static final String TAG = "SAContactSecurityManager";

    public static final String STRING_KEY = "key :";
    private static final String FILENAME = "key.txt";
    public static final String CRYPT = "crypt";

    public static boolean isComPressionRequired = false;
    public static boolean isEncryptionSupported;
    /**
     * Null until readKey, generateKey or setSecretKey assigns it; every encryption reads it when
     * the cipher is built.
     */
    private static SecretKey secretKey = null;
    private static final String ALGO = "AES";

    private static final String transformation = "AES/CBC/PKCS5Padding";
    private static Cipher encryptCipher;
    private static IvParameterSpec ivParameterSpec;

    /**
     * The listed crypto exceptions are only printed, so if key generation fails the method returns
     * whatever secretKey already held. Exceptions other than IOException from writeKey still
     * propagate.
     */
    public static SecretKey generateKey(Context context) throws Exception {
        SAContactB2LogUtil.secI(TAG, "generateKey --1");

        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGO);
            keyGenerator.init(256);
            secretKey = keyGenerator.generateKey();
            writeKey(secretKey, context);
            SAContactB2LogUtil.secI(TAG, "==write key sucessful==");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return secretKey;
    }

    /**
     * A new cipher is built on each call, so a key set through setSecretKey applies to the next
     * encryption. For example, 20 plaintext bytes pad to 32 ciphertext bytes, which Base64 turns
     * into 44 characters plus the newline that the DEFAULT flag appends.
     */
    private static byte[] encryptData(byte[] data) throws IllegalBlockSizeException, BadPaddingException, IllegalStateException {
        SAContactB2LogUtil.secI(TAG, "encryptData --3");

        initCipher();
        return Base64.encode(encryptCipher.doFinal(data), Base64.DEFAULT);
    }

    public static void decryptData(byte[] data) throws IllegalBlockSizeException, BadPaddingException {
    }

    private static void writeKey(SecretKey secret, Context context) throws Exception {
        byte[] secretArray = secret.getEncoded();
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // MODE_PRIVATE overwrites any earlier file, so only the newest key stays on disk.
            bufferedOutputStream = new BufferedOutputStream(context.openFileOutput(FILENAME, Context.MODE_PRIVATE));
            bufferedOutputStream.write(secretArray);
        } catch (IOException ie) {
            SAContactB2LogUtil.E(TAG, "File write failed: " + ie.toString());
        } finally {
            // Flush and close run even after a logged write failure, and an IOException thrown by
            // them reaches the caller.
            if (bufferedOutputStream != null) {
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
            }
        }
    }

    public static SecretKey readKey(Context context) throws Exception {
        SAContactB2LogUtil.secI(TAG, "readKey --1");

        // This is the same private file that openFileOutput writes, so its presence means a key
        // was stored before.
        File file = context.getFileStreamPath(FILENAME);
        boolean result = file.exists();
        if (!result) {
            SAContactB2LogUtil.secI(TAG, "readKey not able to find key file, now going to generate and save--1");
            secretKey = generateKey(context);
        } else {
            InputStream inputStream = context.openFileInput(FILENAME);
            byte[] buffer = null;
            try {
                // The key length comes from the file size, so a key written by writeKey after
                // 256-bit generation gives 32 bytes.
                int size = inputStream.available();
                buffer = new byte[size];
                inputStream.read(buffer);
                if (size > 0) {
                    SAContactB2LogUtil.secI(TAG, "old key-->");
                    SAContactB2LogUtil.secI(TAG, "old key made short-->");
                    SAContactB2LogUtil.secI(TAG, "old key made short1-->");
                    secretKey = new SecretKeySpec(buffer, 0, size, ALGO);
                    SAContactB2LogUtil.secI(TAG, "old key is present");
                } else {
                    SAContactB2LogUtil.E(TAG, "key is null or length is zero");
                    secretKey = generateKey(context);
                }
            } finally {
                inputStream.close();
            }
        }
        return secretKey;
    }

    private static void initCipher() {
        SAContactB2LogUtil.secI(TAG, "initCipher --2");
        try {
            final byte[] IV = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

            ivParameterSpec = new IvParameterSpec(IV);


            encryptCipher = Cipher.getInstance(transformation);

            // If secretKey is null or has an invalid length, the InvalidKeyException is only
            // printed and the cipher stays uninitialised. doFinal then throws
            // IllegalStateException, which the public overload turns into null.
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }

    //apis

    public static SecretKey getSecretKey() {
        return secretKey;
    }

    /**
     * Affects later encryptions only; the key file on disk is left unchanged.
     */
    public static void setSecretKey(SecretKey sKey) {
        secretKey = sKey;
    }

    // Unmarked data is returned unchanged; a failed encryption yields null.
    public static byte[] encryptData(byte[] data, boolean markedForEncryption) {

        byte[] encryptedData = data;
        if (markedForEncryption) {
            // Clearing the result first means any caught failure returns null rather than the
            // unencrypted input.
            encryptedData = null;
            try {
                encryptedData = encryptData(data);
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return encryptedData;
    }

    //end apis
}
