/*
 * Reads a text asset from the app's assets, decodes it as UTF-8 and splits it on commas into a
 * list of strings. getCategoryListInfo calls getVersionFromAssets, which opens the asset and
 * passes the stream to convertStreamToString to collect its bytes. Failures to open or read the
 * asset are logged rather than thrown.
 */
package com.samsung.android.hostmanager.aidl;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

public class CategoryHelper {

    private final static String TAG = CategoryHelper.class.getSimpleName();

    /**
     * Splits on every comma without trimming, so "a, b" yields "a" and " b". Arrays.asList gives a
     * fixed-size list, so callers can't add or remove entries.
     */
    public static List<String> getCategoryListInfo(Context context, String filePath) {

        String categoryListText = getVersionFromAssets(context, filePath);
        Log.d(TAG, "getCategoryListInfo - str :" + categoryListText);
        List<String> result = Arrays.asList(categoryListText.split(","));
        for (int i = 0; i < result.size(); ++i) {
            Log.d(TAG, "getCategoryListInfo - result[" + i + "] : " + result.get(i));
        }
        return result;
    }
    /**
     * Returns "" when the context is null or when opening or reading the asset throws, with the
     * exception message only logged. The stream is closed here and again inside
     * convertStreamToString.
     */
    private static String getVersionFromAssets(Context context, String path) {

        Log.d(TAG,"getVersionFromAssets() context: "+context);
        if (context == null)
            return "";

        AssetManager aMgr = context.getAssets();
        InputStream is = null;
        String versionStr = "";
        try {
            is = aMgr.open(path);
            versionStr = convertStreamToString(is);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return versionStr;
    }
    /**
     * Copies the stream one byte at a time until read returns -1, then decodes the collected bytes
     * as UTF-8. A read error keeps the bytes read so far, and a null stream gives null.
     */
    private static String convertStreamToString(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int readByte = 0;
        try {
            readByte = inputStream.read();
            while(readByte != -1) {
                outputStream.write(readByte);
                readByte = inputStream.read();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }

        String getData = null;
        try {
            getData = outputStream.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (getData == null) {
            try {
                getData = outputStream.toString("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (getData != null)
                return getData;
            else
                return null;
        }
        return getData;
    }

}
