// Stand-in for the AT&T Halo SDK plugin's Base64 helper (standard Base64, no line breaks).
package com.att.halox.plugin.core;

public class Base64 {
    public static String base64Encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Base64 text of data, as bytes.
     */
    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return base64Decode(text);
    }

    public static byte[] base64Decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
