/*
 * Helpers for reminder JSON payloads and the temporary files that carry them. The getters return
 * null or 0 instead of throwing on parse errors or missing keys. Payload bytes are written to a
 * uniquely named file in a reminder_temp folder under the app cache. Reading one back inflates it
 * if it is gzip-compressed, then deletes it and removes the folder once empty. deleteOldCacheFile
 * removes files older than ten minutes. Other methods rewrite image paths inside a payload and
 * copy a phone number found in card intents into each such card.
 */
package com.samsung.accessory.saproviders.sareminder.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAJsonUtils {
    private static final String TAG = "SAJsonUtils";
    public static JSONObject createJsonObject(String jsonString) {
        JSONObject object = null;
        try {
            object = new JSONObject(jsonString);
        } catch (JSONException e) {
            SALog.w(TAG, "[createJsonObject] e: " + e);
        }
        return object;
    }

    /**
     * Returns null when the key is missing or the value cannot be read as a string.
     */
    public static String getString(JSONObject object, String key) {
        String value = null;
        try {
            value = object.getString(key);
        } catch (JSONException e) {
            SALog.w(TAG, "[getString] jsonObject e: " + e);
        }
        return value;
    }

    public static String getString(String jsonString, String key) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            result = jsonObject.getString(key);
        } catch (JSONException e) {
            SALog.w(TAG, "[getString] jsonString e: " + e);
        }

        return result;
    }

    /**
     * Returns 0 on a missing key or a non-numeric value, so a stored 0 cannot be told apart from
     * an error.
     */
    public static long getLong(JSONObject object, String name) {
        long result = 0;
        try {
            result = object.getLong(name);
        } catch (JSONException e) {
            SALog.w(TAG, "[getLong] e: " + e);
        }
        return result;
    }

    /**
     * Returns null for null or empty input or when creating or writing the file fails; otherwise
     * returns the absolute path of the new file.
     */
    public static String writeRepDataToCache(Context context, byte[] repBytes) {
        String path = null;
        if (repBytes != null && repBytes.length > 0) {
            SALog.i(TAG, "writeRepDataToCache: message size is " + repBytes.length);
            File temp = new File(context.getCacheDir().getPath() + "/reminder_temp");
            if (!temp.exists()) {
                SALog.d(TAG, "writeRepDataToCache: intent temp folder doesn't exit, create");
                // The mkdir result is not checked; if the folder cannot be made, createTempFile
                // throws IOException and the path stays null.
                temp.mkdir();
            }

            FileOutputStream out = null;
            try {
                // File names use a millisecond timestamp plus a unique part chosen when the file is
                // created, so two writes in the same millisecond land on different files.
                File file = File.createTempFile("temp_" + System.currentTimeMillis() + "_", ".dat", temp);
                out = new FileOutputStream(file);
                out.write(repBytes);
                path = file.getPath();
            } catch (IOException e) {
                SALog.e(TAG, "writeRepDataToCache: Create failed e: " + e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        SALog.e(TAG, "[writeRepDataToCache] close e: " + e);
                    }
                }
            }
        }
        // On user builds only whether the path is empty is logged, not the path itself.
        SALog.i(TAG, "writeRepDataToCache path: " + (SALog.isUserBuildType() ? TextUtils.isEmpty(path) : path));

        return path;
    }

    /**
     * Leaves the JSON untouched when the reminder app is not installed or its versionCode is below
     * 1000000000; otherwise rewrites both the web and app image lists. A JSONException from
     * malformed JSON propagates to the caller.
     */
    public static String changeFilePath(Context context, String json, String originPath, String newPath) throws JSONException {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo("com.samsung.android.app.reminder", 0);
            SALog.d(TAG, "Reminder Version: " + info.versionCode);
            if (info.versionCode < 1000000000) {
                return json;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SALog.e(TAG, "[changeFilePath] e: " + e);
            return json;
        }
        json = changePath(json, originPath, newPath, "web_image_list", "web_image");
        return changePath(json, originPath, newPath, "app_image_list", "app_image");
    }

    /**
     * String.replace swaps every literal occurrence, so with originPath "/a" and newPath "/b",
     * "/a/img.jpg" becomes "/b/img.jpg". Returns the re-serialized object even when nothing
     * changed. Throws if imageTag holds something other than an array of objects.
     */
    private static String changePath(String json, String originPath, String newPath, String imageTag, String imageTag2) throws JSONException {
        JSONObject object = new JSONObject(json);
        if (!object.has(imageTag)) {
            return object.toString();
        }
        JSONArray imagesArray = object.getJSONArray(imageTag);
        for (int i = 0; i < imagesArray.length(); i++) {
            JSONObject imageObject = imagesArray.getJSONObject(i);
            if (imageObject.has(imageTag2)) {
                String imageJson = imageObject.getString(imageTag2);

                if (!TextUtils.isEmpty(imageJson)) {
                    String fileName = imageJson.replace(originPath, newPath);
                    if (!TextUtils.isEmpty(fileName)) {
                        SALog.i(TAG, "changePath result: " + (SALog.isUserBuildType()? "" : fileName));
                        imageObject.put(imageTag2, fileName);
                    }
                }
            }
        }

        return object.toString();
    }

    /**
     * Only list entries whose app_card_type is 4 and that have a non-empty app_card_content_intent
     * are changed; the extracted number goes into app_card_info_2. getInt throws if app_card_type
     * is not numeric.
     */
    public static String setCallNumber(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        if (!object.has("list")) {
            return object.toString();
        }
        JSONArray imagesArray = object.getJSONArray("list");
        for (int i = 0; i < imagesArray.length(); i++) {
            JSONObject imageObject = imagesArray.getJSONObject(i);
            if (imageObject.has("app_card_type") && imageObject.getInt("app_card_type") == 4) {
                if (imageObject.has("app_card_content_intent")) {
                    String contentIntent = imageObject.getString("app_card_content_intent");

                    if (!TextUtils.isEmpty(contentIntent)) {
                        String number = getCallNumberWithRegex(contentIntent);
                        if (!TextUtils.isEmpty(number)) {
                            SALog.i(TAG, "setCallNumber result: " + (SALog.isUserBuildType()? "" : number));
                            imageObject.put("app_card_info_2", number);
                        }
                    }
                }
            }
        }

        return object.toString();
    }

    private static String getCallNumberWithRegex(String contentIntent) {
        String result = null;
        // Matches "tel:" or "intent:", any one character, then digits, "-", "+" or "|", ending at
        // "#". For "tel:5551234#" the dot takes "5", the class takes "551234", and stripping the
        // prefix and "#" gives "5551234". Only the first match is used; null is returned when
        // there is none.
        Matcher m = Pattern.compile("(tel:|intent:).[0-9|\\-|\\+]*#").matcher(contentIntent);
        if (!m.find()) {
            return result;
        }
        result = contentIntent.substring(m.start(), m.end())
                .replace("tel:", "")
                .replace("intent:", "")
                .replace("#", "");
        SALog.i(TAG, "matchedString: " + (SALog.isUserBuildType()? "" : result));

        return result;
    }

    /**
     * Returns null for an empty path or a missing file. The file is deleted after a read attempt,
     * even when decompression failed and the result is null.
     */
    public static String readJsonRepDataFromCache(Context context, String filePath) {
        String json = null;

        SALog.i(TAG, " readJsonRepDataFromCache filePath: " + (SALog.isUserBuildType()? TextUtils.isEmpty(filePath) : filePath));
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        if (file.exists()) {
            // The int cast and single read assume the file fits in one array and one read call.
            int size = (int) file.length();
            byte[] bytes = new byte[size];
            BufferedInputStream buf = null;

            try {
                buf = new BufferedInputStream(new FileInputStream(file));
                buf.read(bytes, 0, bytes.length);
            } catch (IOException e) {
                SALog.e(TAG, "[readJsonRepDataFromCache] read e: " + e);
            } finally {
                if (buf != null) {
                    try {
                        buf.close();
                    } catch (IOException e) {
                        SALog.e(TAG, "[readJsonRepDataFromCache] close e: " + e);
                    }
                }
            }

            // Gzip data is inflated to a string; anything else is decoded with the platform
            // default charset.
            if (SAGZipCompression.isCompressed(bytes)) {
                try {
                    json = SAGZipCompression.decompress(bytes);
                } catch (IOException e) {
                    SALog.e(TAG, "GZipCompression - decompress : " + e);
                }
            } else {
                json = new String(bytes);
            }

            if (json != null && json.length() != 0) {
                SALog.e(TAG, "json not null and length " + json.length());
            }
            deleteCacheFile(context, filePath);
        }

        SALog.i(TAG, "readJsonRepDataFromCache: json: " + (SALog.isUserBuildType()? TextUtils.isEmpty(json) : json));

        return json;
    }

    /**
     * Leaves files whose lastModified is 0 in place, because that value is treated as unknown.
     * Others older than 1000*60*10 = 600000 ms are deleted.
     */
    public static void deleteOldCacheFile(Context context) {
        if (context.getCacheDir() == null) {
            return;
        }

        String path = context.getCacheDir().getPath() + "/reminder_temp";
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            return;
        }

        File[] fileList = file.listFiles();
        if (fileList == null) {
            return;
        }

        for (File subFile: fileList) {
            if (subFile != null) {
                long lastModifiedDate = subFile.lastModified();
                if (lastModifiedDate > 0) {
                    Date dateLongLong = new Date(lastModifiedDate);
                    Date currDate = new Date(System.currentTimeMillis());
                    long diff = currDate.getTime() - dateLongLong.getTime();
                    if (diff > 1000 * 60 * 10) {//cache time is longer than 10m
                        subFile.delete();
                    }
                }
            }
        }

        // The folder is listed again after deletion so it is removed only when nothing is left in
        // it.
        fileList = file.listFiles();
        if (fileList != null && fileList.length == 0) {
            file.delete();
        }
    }

    /**
     * The folder cleanup runs only when this call actually deleted the file.
     */
    private static void deleteCacheFile(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        boolean isDelete = false;
        if (file.exists()) {
            isDelete = file.delete();
        }

        if (isDelete && context.getCacheDir() != null) {
            String path = context.getCacheDir().getPath() + "/reminder_temp";
            File tempFile = new File(path);
            if (tempFile.exists() && tempFile.isDirectory()) {
                File[] fileList = tempFile.listFiles();
                if (fileList != null && fileList.length == 0) {
                    tempFile.delete();
                }
            }
        }
    }
}
