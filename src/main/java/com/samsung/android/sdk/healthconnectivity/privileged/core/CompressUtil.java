/*
 * GZIP-compresses a byte array into bytes and decompresses GZIP bytes back into a string. It also
 * offers two small helpers: one returns a string's last character and one makes a short random
 * identifier. Compression catches I/O errors and returns null, while decompression passes them to
 * the caller. All methods are static and share no state.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.core;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

final class CompressUtil {

    static byte[] compress(byte[] data) {
        // The input length is only the initial capacity; the buffer grows if the GZIP output turns
        // out larger.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        GZIPOutputStream gzipout;
        byte[] compressed = null;
        try {
            gzipout = new GZIPOutputStream(out);
            gzipout.write(data);
            // The GZIP stream must be closed before toByteArray, because close writes the
            // remaining deflated data and the trailer; reading the buffer earlier would give a
            // truncated stream.
            gzipout.close();
            compressed = out.toByteArray();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("[HealthConnectivity]", "Util >> compress exception.");
        }
        return compressed;
    }

    static String decompress(byte[] data) throws IOException {
        String decompressed = "";
        // Null input yields an empty string instead of an exception.
        if (data == null) {
            return decompressed;
        } else {

            ByteArrayInputStream in = new ByteArrayInputStream(data);
            // Both this input buffer and the read buffer below hold 1024 * 100 = 102400 bytes.
            GZIPInputStream gzipin = new GZIPInputStream(in, 1024 * 100);

            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024 * 100];

            while ((len = gzipin.read(buffer)) != -1) {
                // All bytes are collected first, then decoded once with the platform default charset.
                sb.write(buffer, 0, len);
            }
            gzipin.close();
            in.close();
            decompressed = sb.toString();
        }
        return decompressed;
    }

    /**
     * Null gives null, and "abc" gives "c"; a non-null str must be non-empty, since
     * substring(length - 1) needs at least one character.
     */
    static String lastChar(String str) {
        String last = null;
        if (str != null) {
            last = str.substring(str.length() - 1);
        }
        return last;
    }

    static String generateShortId() {
        String uuidString = UUID.randomUUID().toString();
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            try {
                mDigest.update(UUID.randomUUID().toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return uuidString;
            }
            // The 16-byte MD5 digest encodes to 24 Base64 characters, and the first 10 are kept.
            // The digest input is a fresh random UUID, separate from the one kept as a fallback.
            // That fallback, the full 36-character UUID string, is returned if UTF-8 is
            // unsupported or MD5 is unavailable.
            uuidString = Base64.encodeToString(mDigest.digest(), Base64.DEFAULT).substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return uuidString;
    }

}
