/*
 * Static helpers for Base64 text, GZIP compression of UTF-8 strings, and the installed version
 * code of one app package. compressStringToByte and decompressByteToString are inverses, so a
 * string compressed to bytes comes back unchanged. The Base64 pair uses NO_WRAP on both sides, so
 * encoded text has no line breaks and decodes back to the same bytes.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class WearableMessageLibUtil {

    public static final String TAG = "WMLibUtil";
    /**
     * Size of both the GZIP input buffer and each read chunk: 100 * 1024 = 102,400 bytes.
     */
    private static final int BUFFER_SIZE = 100 * 1024;

    private WearableMessageLibUtil() {
    }

    /**
     * Throws IllegalArgumentException on malformed Base64 input.
     */
    public static byte[] base64Decode(String data) throws IllegalArgumentException {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Compress data which type of String to byte
     *
     * @param str to type of byte
     * @return compressed data
     * @throws IOException
     */
    public static byte[] compressStringToByte(String str) throws IOException {
        // The string length is only the starting buffer size; the output stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes(StandardCharsets.UTF_8));
        // close() must come before toByteArray so that the GZIP trailer is written; reading
        // earlier would give incomplete data.
        gzip.close();
        byte[] compressed = out.toByteArray();
        out.close();
        return compressed;
    }

    /**
     * Decompress data which type of byte to String
     *
     * @param bytedata to decompress
     * @return string of original data
     * @throws IOException
     */
    public static String decompressByteToString(byte[] bytedata) throws IOException, IllegalArgumentException {
        // A null input fails fast with a clear message instead of failing inside the stream
        // constructor.
        if (bytedata == null) {
            throw new IllegalArgumentException("compressed is null");
        }
        ByteArrayInputStream in = new ByteArrayInputStream(bytedata);
        // A GZIPInputStream constructor reads the header, so input that is not GZIP throws
        // IOException here.
        GZIPInputStream gunzip = new GZIPInputStream(in, BUFFER_SIZE);
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = gunzip.read(buffer)) != -1) {
            // Chunks are collected as raw bytes and decoded once at the end, so a multi-byte
            // UTF-8 character split across two reads stays intact.
            byteStream.write(buffer, 0, len);
        }
        gunzip.close();
        in.close();
        return new String(byteStream.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Returns the version code of the named package, or -1 when no context is stored or the
     * package is not installed.
     */
    protected static int getAppVersionCode() {
        Context context = WearableMessageLibVariables.getAppContext();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageinfo = packageManager.getPackageInfo("com.sec.android.app.shealth", 0);
                Log.i(TAG, "SHealth application versionCode : "
                        + String.valueOf(packageinfo.versionCode)
                        + " versionName : "
                        + packageinfo.versionName);

                return packageinfo.versionCode;

            } catch (PackageManager.NameNotFoundException e) {
                Log.i(TAG, "SHealth package NameNotFoundException!");
            }
        }

        return -1;
    }
}
