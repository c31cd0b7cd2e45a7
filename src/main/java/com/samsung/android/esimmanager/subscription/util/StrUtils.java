package com.samsung.android.esimmanager.subscription.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * String utility
 */
public class StrUtils {
    /**
     * Helper util for HexacodedString
     *
     * @param c one of the characters in range {[0-9], [a-f] or [A-F]}
     *
     * @return numeric value of this character
     */
    private static int hexCharToInt(char c) {
        // Accepts digits in upper and lower case. Any other character throws, which aborts
        // hexStringToBytes.
        if (c >= '0' && c <= '9') return (c - '0');
        if (c >= 'A' && c <= 'F') return (c - 'A' + 10);
        if (c >= 'a' && c <= 'f') return (c - 'a' + 10);

        throw new RuntimeException("invalid hex char '" + c + "'");
    }

    /**
     * Converting byte data to HexString
     *
     * @param bytes any array of bytes that we need to convert
     *
     * @return String representation of bytes
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("Byte data can not be null");
        }
        final String HEX_ARRAY = "0123456789ABCDEF";
        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // The mask drops sign extension. Byte 0xA5 is -91, (b >> 4) is -6, and & 0x0f gives
            // 10, so the pair is "A5". The output is always uppercase.
            sb.append(HEX_ARRAY.charAt((b >> 4) & 0x0f)).append(HEX_ARRAY.charAt(b & 0x0f));
        }
        return sb.toString();
    }

    /**
     * Converting hex string data to byte
     *
     * @param string String representation of bytes
     *
     * @return Collect data presented in the hexString Array
     */
    public static byte[] hexStringToBytes(String string) {
        if (string == null) {
            return null;
        }
        int length = string.length();
        // Odd lengths are rejected before any parsing. A null argument returns null rather than
        // throwing.
        if ((length % 2) != 0) {
            throw new IllegalArgumentException("String length should be even");
        }
        byte[] bytes = new byte[length / 2];

        int j = 0;
        for (int i = 0; i < length; i += 2) {
            int high_value = hexCharToInt(string.charAt(i));
            int low_value = hexCharToInt(string.charAt(i + 1));
            // For "ff", 15 << 4 | 15 is 255, which the cast stores as byte -1.
            byte val = (byte) (high_value << 4 | low_value);
            bytes[j++] = val;
        }
        return bytes;
    }

    /**
    //Convert base64 string to bytes
    //@param base64 String
    //@return bytes
    */
    public static byte[] base64ToBytes(String base64){
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    /**
    //Convert hex string to base64 string
    //@param hex String
    //@return base64 string
    */
    public static String hexStringToBase64(String hex){
        return Base64.encodeToString(StrUtils.hexStringToBytes(hex), Base64.NO_WRAP);
    }

    /**
    //Convert base64 String to hex string
    //@param base64 string
    //@return hex string
    */
    public static String base64ToHexString(String base64) {
        // Unlike stringToBase64, a null argument throws here instead of returning null.
        if (base64 == null) {
            throw new IllegalArgumentException("String can not be null");
        }
        return StrUtils.bytesToHexString(StrUtils.base64ToBytes(base64));
    }

    /**
    //Convert string to base64 string
    //@param string
    //@return base64 string
    */
    public static String stringToBase64(String string) throws IllegalArgumentException {
        if (string == null) {
            return null;
        }
        try {
            // UTF-8 is always supported, so this catch does not fire in practice. NO_WRAP keeps
            // the output on a single line.
            return Base64.encodeToString(string.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
    //Convert base 64 string to string
    //@param base64 string
    //@return string
    */
    public static String base64ToString(String base64) throws IllegalArgumentException {
        try {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which
            // propagates to the caller.
            return new String(Base64.decode(base64, Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

}
