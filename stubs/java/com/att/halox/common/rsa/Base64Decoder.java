// Stand-in for the AT&T Halo SDK Base64 decoder.
package com.att.halox.common.rsa;

class Base64Decoder {
    static byte[] decodeToBytes(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
