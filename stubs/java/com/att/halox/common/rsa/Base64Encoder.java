// Stand-in for the AT&T Halo SDK Base64 encoder (standard Base64, no line breaks).
package com.att.halox.common.rsa;

class Base64Encoder {
    static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
