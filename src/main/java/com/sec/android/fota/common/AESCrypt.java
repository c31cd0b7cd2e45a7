/*
 * Static helpers that AES-encrypt and AES-decrypt UTF-8 text. Every path goes through
 * GetCryptionResult, which builds the key: with a null or empty seed password it uses the built-in
 * key string from mealyMachine, otherwise it derives 16 bytes from the password. The String
 * variants wrap the cipher bytes in Base64 without line breaks, and DecryptorString reverses that.
 * Exceptions are caught and logged, so byte results come back as null and String results as "".
 */
package com.sec.android.fota.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {

    /**
     * The transformation names only the algorithm, so mode and padding are the provider's defaults
     * for AES.
     */
    private static final String CRYPTO_KEY_ALGORITHM = "AES";
    /**
     * In bits; divided by 8 it gives the 16-byte key length used by both key paths.
     */
    private static final int CRYPTO_KEY_SIZE = 128;
    public static final String CRYPTO_SEED_PASSWORD = "fotaclient";

    /**
     * Empty or null text returns null without encrypting; a null or empty seed falls back to the
     * built-in key.
     */
    public static byte[] Encryptor(String szEncryptText, String szSeedPassword) {

        byte[] encrypt = null;

        try {
            if (!TextUtils.isEmpty(szEncryptText))
                encrypt = GetCryptionResult(szEncryptText.getBytes("UTF-8"),
                        Cipher.ENCRYPT_MODE, szSeedPassword);
        } catch (Exception e) {
            com.samsung.android.fotaprovider.log.Log.E("Exception : " + e.toString());
        }

        return encrypt;
    }

    /**
     * Always uses the built-in key; empty or null text returns null.
     */
    public static byte[] Encryptor(String szEncryptText) {

        byte[] encrypt = null;

        try {
            if (!TextUtils.isEmpty(szEncryptText))
                encrypt = GetCryptionResult(szEncryptText.getBytes("UTF-8"),
                        Cipher.ENCRYPT_MODE, null);
        } catch (Exception e) {
            com.samsung.android.fotaprovider.log.Log.E("Exception : " + e.toString());
        }

        return encrypt;
    }

    /**
     * Base64 of Encryptor's bytes; for example, a 16-byte cipher result becomes 24 characters, and
     * empty input or any failure gives "".
     */
    public static String EncryptorLog(String szEncryptText) {

        String szResultLog = "";
        byte[] encrypt = null;

        try {
            encrypt = Encryptor(szEncryptText);
            if (encrypt != null) {
                encrypt = Base64.encode(encrypt, Base64.NO_WRAP);
                if (encrypt != null)
                    szResultLog = new String(encrypt, "UTF-8");
            }
        } catch (Exception e) {
            com.samsung.android.fotaprovider.log.Log.E("Exception : " + e.toString());
        }

        return szResultLog;
    }

    /**
     * Produces the same output as EncryptorLog for the same text, by calling GetCryptionResult
     * directly.
     */
    public static String EncryptorString(String szEncryptText) {

        String szResultLog = "";
        byte[] encrypt = null;

        try {
            if (!TextUtils.isEmpty(szEncryptText)) {
                encrypt = GetCryptionResult(szEncryptText.getBytes("UTF-8"),
                        Cipher.ENCRYPT_MODE, null);
                if (encrypt != null) {
                    encrypt = Base64.encode(encrypt, Base64.NO_WRAP);
                    if (encrypt != null)
                        szResultLog = new String(encrypt, "UTF-8");
                }
            }
        } catch (Exception e) {
            com.samsung.android.fotaprovider.log.Log.E("Exception : " + e.toString());
        }

        return szResultLog;
    }

    /**
     * Decrypts with the key derived from the seed password; any failure in GetCryptionResult gives
     * "".
     */
    public static String Decryptor(byte[] decryptData, String szSeedPassword) {

        String szDeCryptionResult = "";

        try {
            byte[] decrypt = GetCryptionResult(decryptData, Cipher.DECRYPT_MODE,
                    szSeedPassword);
            if (decrypt != null)
                szDeCryptionResult = new String(decrypt, "UTF-8");
        } catch (Exception e) {
            com.samsung.android.fotaprovider.log.Log.E("Exception : " + e.toString());
        }

        return szDeCryptionResult;
    }

    public static String Decryptor(byte[] decryptData) {

        String szDeCryptionResult = "";

        try {
            byte[] decrypt = GetCryptionResult(decryptData, Cipher.DECRYPT_MODE, null);
            if (decrypt != null)
                szDeCryptionResult = new String(decrypt, "UTF-8");
        } catch (Exception e) {
            com.samsung.android.fotaprovider.log.Log.E("Exception : " + e.toString());
        }

        return szDeCryptionResult;
    }

    /**
     * Inverse of EncryptorString: Base64 decode, decrypt with the built-in key, then read the
     * bytes as UTF-8; malformed Base64 throws and is caught, giving "".
     */
    public static String DecryptorString(String szDecryptText) {

        String szResultLog = "";
        byte[] decrypt = null;

        try {
            if (!TextUtils.isEmpty(szDecryptText)) {
                decrypt = Base64.decode(szDecryptText, Base64.NO_WRAP);
                if (decrypt != null) {
                    decrypt = GetCryptionResult(decrypt, Cipher.DECRYPT_MODE, null);
                    if (decrypt != null)
                        szResultLog = new String(decrypt, "UTF-8");
                }
            }
        } catch (Exception e) {
            com.samsung.android.fotaprovider.log.Log.E("Exception : " + e.toString());
        }

        return szResultLog;
    }

    /**
     * The annotation silences the lint warning about getting a Cipher by algorithm name alone.
     */
    @SuppressLint("GetInstance")
    private static byte[] GetCryptionResult(byte[] cryptionData, int nCryptionMode,
            String szSeedPassword) {

        byte[] cryptResult = null;

        try {
            Cipher mCipher = null;

            // The key choice must match between encryption and decryption; data encrypted with a
            // seed only decrypts with the same seed.
            if (TextUtils.isEmpty(szSeedPassword)) {
                mCipher = Cipher.getInstance(CRYPTO_KEY_ALGORITHM);
                // The built-in key is rebuilt from mealyMachine on every call; its 16 characters
                // encode to 16 UTF-8 bytes, a valid AES-128 key.
                mCipher.init(nCryptionMode, new SecretKeySpec(
                        mealyMachine(5932, CRYPTO_KEY_SIZE / 8).getBytes("UTF-8"),
                        CRYPTO_KEY_ALGORITHM));
                // A wrong key, bad padding or wrong input length throws here and is caught below,
                // leaving the result null.
                cryptResult = mCipher.doFinal(cryptionData);
            } else {
                SecretKey mSecretKey = deriveKey(szSeedPassword, CRYPTO_KEY_SIZE / 8);
                mCipher = Cipher.getInstance(CRYPTO_KEY_ALGORITHM);
                mCipher.init(nCryptionMode, mSecretKey);
                cryptResult = mCipher.doFinal(cryptionData);
            }
        } catch (Exception e) {
            com.samsung.android.fotaprovider.log.Log.E("Exception : " + e.toString());
        }

        return cryptResult;
    }

    @SuppressLint("InlinedApi")
    private static SecretKey deriveKey(String password, int keySizeInBytes) {

        // US-ASCII replaces each non-ASCII character with '?', so passwords that differ only in
        // such characters yield the same key.
        byte[] passwordBytes = password.getBytes(StandardCharsets.US_ASCII);
        // The derivation is deterministic, so the same password always gives the same key.
        byte[] crypt = InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(passwordBytes,
                keySizeInBytes);

        return new SecretKeySpec(crypt, CRYPTO_KEY_ALGORITHM);
    }

    // Builds the default key string with a state machine driven by the bits of value
    private static String mealyMachine(int value, int len) {

        // Rows are the 16 states and columns the input bit; each entry is the next state.
        int[][] t_trans = new int[][] {
                {
                        0xb, 0x0
                }, {
                        0x0, 0x4
                }, {
                        0x8, 0xf
                }, {
                        0xb, 0x2
                }, {
                        0x0, 0x3
                }, {
                        0x9, 0x0
                }, {
                        0xf, 0x0
                }, {
                        0x0, 0x0
                }, {
                        0x5, 0x0
                }, {
                        0x0, 0x0
                }, {
                        0x0, 0x0
                }, {
                        0x1, 0x6
                }, {
                        0x0, 0x0
                }, {
                        0x3, 0xd
                }, {
                        0x0, 0x0
                }, {
                        0x2, 0xd
                },
        };

        // Same shape as t_trans; each entry is the character emitted for that state and input bit.
        char[][] t_out = new char[][] {
                {
                        's', '3'
                }, {
                        'v', 'n'
                }, {
                        '1', '9'
                }, {
                        'm', '0'
                }, {
                        'e', 'c'
                }, {
                        '3', 'B'
                }, {
                        '7', 'N'
                }, {
                        'k', '2'
                }, {
                        '2', 'C'
                }, {
                        'a', 'C'
                }, {
                        'J', '2'
                }, {
                        'y', 'l'
                }, {
                        '8', 'd'
                }, {
                        '1', '0'
                }, {
                        'A', '^'
                }, {
                        '7', '0'
                },
        };

        int input = 0;
        int state = 0;
        int index = 0;
        byte byte_str[] = new byte[len];
        int len_str = byte_str.length;
        String crypt = "";

        // One character per step, len steps in all.
        while (len_str-- != 0) {
            // Bits are read from the lowest up; for example, value 6 (binary 110) feeds inputs 0,
            // 1, 1, and once value has been shifted to zero every remaining input is 0.
            input = (value & 1);
            value = (value >> 1);

            // The output depends on the state before the transition, which makes this a Mealy
            // machine; each table character is ASCII, so the byte cast keeps it exactly.
            byte_str[index] = (byte)t_out[state][input];
            state = t_trans[state][input];

            index++;
        }

        try {
            // Every Java platform must support UTF-8, so the catch below is not reached in
            // practice.
            crypt = new String(byte_str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return crypt;
    }

}
