// Stand-in for the vendor Base64 helper (standard Base64 of the UTF-8 text, no line breaks).
package com.dalvarel.itool.utils;

import java.io.UnsupportedEncodingException;

public class IBase64 {
    public static byte[] encode(String text) throws UnsupportedEncodingException {
        return android.util.Base64.encode(text.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String base64) throws UnsupportedEncodingException {
        return android.util.Base64.decode(base64.getBytes("UTF-8"), android.util.Base64.DEFAULT);
    }
}
