/*
 * Static, stateless helpers for the socket layer, callable in any order. They convert between
 * longs or ints and big-endian byte arrays, build an MD5 hex digest of a string, draw a random
 * socket id, and map HandleMessage codes to their names.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class WearableCommUtil {
    /**
     * Returns 8 bytes, most significant first, e.g. 1L gives 00 00 00 00 00 00 00 01; byteToLong
     * reverses this.
     */
    public static final byte[] longToByte(long l) {
        ByteBuffer bbuf = ByteBuffer.allocate(Long.SIZE/Byte.SIZE);
        bbuf.putLong(l);
        return bbuf.array();
    }

    public static final long byteToLong(byte[] array, int sIndex) {
        // Reads two big-endian ints at sIndex and sIndex + 4; masking the low int with 0xFFFFFFFFL
        // stops its sign filling the high half, e.g. 00 00 00 01 FF FF FF FF gives 0x1FFFFFFFF.
        return ((long)byteToInt(array, sIndex) << 32 |
                (long)byteToInt(array, sIndex + 4) & 0xFFFFFFFFL );

    }

    public static final long byteToLong(byte[] array) {
        return byteToLong(array, 0);
    }

    public static final int byte2ToInt(byte[] array, int sIndex) {
        // Unsigned 16-bit big-endian read, 0 to 65535, e.g. FF 01 gives 65281.
        return (array[sIndex] & 0xFF) << 8 |
                (array[sIndex+1] & 0xFF);
    }


    public static final int byteToInt(byte[] array, int sIndex) {
        // Each byte is masked with 0xFF before shifting, so negative bytes add no sign bits; needs
        // four bytes from sIndex.
        return (array[sIndex] & 0xFF) << 24 |
                (array[sIndex+1] & 0xFF) << 16 |
                (array[sIndex+2] & 0xFF) << 8 |
                (array[sIndex+3] & 0xFF);
    }

    public static final int byteToInt(byte[] array, int sIndex, int length) {
        int result = 0;
        for (int i = 0; i < length; i++) {
            // The first byte lands in bits 24 to 31 and later bytes fill downward, so a short read
            // is left-aligned, e.g. length 2 over 12 34 gives 0x12340000; length 0 returns 0.
            result |= (array[sIndex + i] & 0xFF) << (8 * (3 - i));
        }

        return result;
    }

    public static final int byteToInt(byte[] array) {
        return byteToInt(array, 0);
    }

    public static String getMD5(String s) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; ++i) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // zero-padding each byte, e.g. 0x0A becomes 10a, then 0a; the result is 32
                // lowercase hex characters.
                sb.append(Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1));
            }

            result = sb.toString();
        } catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        // Null when MD5 is unavailable, since the exception is only printed.
        return result;
    }

    public static synchronized int getNewSocketId() {
        // A new Random is seeded from System.nanoTime() on each call; the bound gives 0 to
        // Integer.MAX_VALUE - 1, so ids are non-negative but may repeat.
        return new Random(System.nanoTime()).nextInt(Integer.MAX_VALUE);
    }

    public static String getMessageName(int hdId) {
        // Returns the HandleMessageString of the same name, or null for any other code;
        // SocketInternalStatus values equal these codes, so they map too.
        switch(hdId) {
            case WearableExternalConstants.HandleMessage.INITIALIZE:
                return WearableExternalConstants.HandleMessageString.INITIALIZE;
            case WearableExternalConstants.HandleMessage.LISTEN_CONNECT:
                return WearableExternalConstants.HandleMessageString.LISTEN_CONNECT;
            case WearableExternalConstants.HandleMessage.SEND_DATA_OVER_SOCKET:
                return WearableExternalConstants.HandleMessageString.SEND_DATA_OVER_SOCKET;
            case WearableExternalConstants.HandleMessage.RECEIVE_DATA_OVER_SOCKET:
                return WearableExternalConstants.HandleMessageString.RECEIVE_DATA_OVER_SOCKET;
            case WearableExternalConstants.HandleMessage.FINISH_SENDING:
                return WearableExternalConstants.HandleMessageString.FINISH_SENDING;
            case WearableExternalConstants.HandleMessage.CLOSE:
                return WearableExternalConstants.HandleMessageString.CLOSE;
            case WearableExternalConstants.HandleMessage.CONNECT:
                return WearableExternalConstants.HandleMessageString.CONNECT;
            default:
                return null;
        }
    }
}
