package com.samsung.android.lib.pedocalibrator.core;

/**
 * Byte conversions for the values the calibrator keeps in its preferences: integers as big-endian
 * bytes, byte arrays as hexadecimal text.
 */
public class PdcConvertUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** The last {@code length} bytes of value, most significant first. */
    public static byte[] intToByteArr(int value, int length) {
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            int shift = 8 * (length - 1 - i);
            result[i] = shift < 32 ? (byte) (value >>> shift) : 0;
        }
        return result;
    }

    public static String byteArrToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /** Reverses byteArrToString; a trailing odd digit is ignored. */
    public static byte[] stringToByteArray(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
