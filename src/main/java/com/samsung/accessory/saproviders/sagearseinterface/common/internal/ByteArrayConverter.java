/*
 * Converts between byte arrays and hex strings at two digits per byte; null maps to null in both
 * directions.
 */
package com.samsung.accessory.saproviders.sagearseinterface.common.internal;

/**
 * Hex text of APDUs and keys as they travel in the JSON messages: two upper case digits a byte.
 */
public class ByteArrayConverter {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private ByteArrayConverter() {
    }

    public static String byteArrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF removes sign extension, so byte -1 becomes 255 and is written as
            // "FF".
            int value = bytes[i] & 0xFF;
            out[i * 2] = HEX_DIGITS[value >>> 4];
            out[i * 2 + 1] = HEX_DIGITS[value & 0x0F];
        }
        return new String(out);
    }

    public static byte[] hexStringToByteArray(String hex) {
        if (hex == null) {
            return null;
        }
        // An empty string passes this check and yields an empty array.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Hex string has an odd length: " + hex.length());
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit accepts either case, so "ff" and "FF" both decode to byte -1; any
            // non-hex character gives -1 and is rejected just below.
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex string: " + hex);
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
