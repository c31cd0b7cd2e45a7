/*
 * Keeps developer debug options from a private JSON file in a process-wide singleton and exposes
 * them through static accessors. getInstance builds the instance, which reads the file. When
 * update is true, getInstance rereads the file instead, and notifyDataChanged uses that path to
 * refresh. saveOptions stamps the current time, writes the entity as JSON, then signals listeners.
 * The static entity and enabled flag are changed only by loadJson, and getDebugLocation reads them
 * to build a coordinate map.
 */
package com.samsung.android.weather.infrastructure.debug;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.android.weather.infrastructure.debug.entity.WXDevOptsEntity;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.HashMap;

public class WXDevOpts {
    private static final String WEATHER_DEBUB_JSON_FILE_NAME = "weather_debug.json";
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "lon";

    /**
     * Notified through the ContentResolver after a save when the current process name contains the
     * daemon package.
     */
    public static final Uri weather_contentUri = new Uri.Builder().authority(
            "com.sec.android.daemonapp.ap.accuweather.provider").scheme("content").appendPath("weather").appendPath(
            "saveOptions").build();
    /**
     * Its string form is the action of the broadcast sent after a save from any other process.
     */
    public static final Uri gear_contentUri = new Uri.Builder().authority(
            "com.sec.android.daemonapp.ap.accuweather.provider").scheme("content").appendPath("gear").appendPath(
            "saveOptions").build();

    private static volatile WXDevOpts instance = null;
    /**
     * True only after the last load parsed options that had not expired; the getters check it
     * before trusting entity.
     */
    private static boolean debugEnabled = false;
    private static volatile WXDevOptsEntity entity = null;

    private WXDevOpts(Context context) {
        loadJson(context);
    }

    private void setEnable(boolean enable) {
        debugEnabled = enable;
    }

    public static boolean isEnabled() {
        return debugEnabled;
    }

    /**
     * Locking on the class makes the first call create exactly one instance. Later calls reread
     * the file only when update is true, so otherwise their context is ignored.
     */
    public static WXDevOpts getInstance(Context context, boolean update) {
        synchronized (WXDevOpts.class) {
            if (instance == null) {
                instance = new WXDevOpts(context);
            } else {
                if (update) {
                    instance.loadJson(context);
                }
            }
            return instance;
        }
    }

    /**
     * Copies the whole file into a string one character at a time. A missing or unreadable file is
     * only logged and leaves json empty, which clears the entity and disables the options.
     */
    private synchronized WXDevOptsEntity loadJson(Context context) {
        String json = "";
        try (FileInputStream fis = context.openFileInput(WEATHER_DEBUB_JSON_FILE_NAME);
             InputStreamReader isr = new InputStreamReader(fis);
             BufferedReader br = new BufferedReader(isr);
             StringWriter sw = new StringWriter();) {
            int i;
            while (-1 != (i = br.read())) {
                sw.write(i);
            }
            json = sw.toString();
        } catch (IOException error) {
            SLog.e("", "" + error.getLocalizedMessage());
        }

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new GsonBuilder().create();
            entity = gson.fromJson(json, WXDevOptsEntity.class);

            // Stored options expire one hour after they were saved when the time limit applies
            if (entity.isTimeLimitApply() && entity.getTimeStamp() + 3600000L < System.currentTimeMillis()) {
                entity = null;
                // Deleting the file as well means later loads also find nothing until new options
                // are saved.
                removeOptions(context);
                setEnable(false);
            } else {
                setEnable(true);
            }
        } else {
            entity = null;
            setEnable(false);
        }

        return entity;
    }

    public static boolean isFakeNetworkJson() {
        return false;
    }

    public static String getFakeNetworkJson(String originalJson) {
        return null;
    }

    public static void saveOptions(Context context, WXDevOptsEntity entity) {
        // Restamping on every save restarts the one-hour window.
        entity.setTimeStamp(System.currentTimeMillis());
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(entity, WXDevOptsEntity.class);
        try (FileOutputStream fos = context.openFileOutput(WEATHER_DEBUB_JSON_FILE_NAME, Context.MODE_PRIVATE);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            bos.write(json.getBytes());
        } catch (IOException error) {
            SLog.e("", "" + error.getLocalizedMessage());
        }

        // The process name chooses the notification path: a content change or a broadcast.
        String packageName = WXSystemFeature.getProcessName(context);
        if (packageName.contains("com.sec.android.daemonapp")) {
            ContentResolver cr = context.getContentResolver();
            cr.notifyChange(weather_contentUri, null);
        } else {
            Intent intent = new Intent(gear_contentUri.toString());
            context.sendBroadcast(intent);
        }
    }

    public static boolean removeOptions(Context context) {
        return context.deleteFile(WEATHER_DEBUB_JSON_FILE_NAME);
    }

    /**
     * Rereads the file, refreshing the shared entity and enabled flag.
     */
    public static void notifyDataChanged(Context context) {
        getInstance(context, true);
    }

    public static HashMap<String, Double> getDebugLocation() {
        // A local copy keeps the checks and reads on one object even if another thread reloads
        // meanwhile.
        WXDevOptsEntity entity = WXDevOpts.entity;
        if (!isEnabled() || entity == null) {
            return null;
        }

        if (!entity.isGeoEnable()) {
            return null;
        }

        String lat = entity.getLatitude();
        String lon = entity.getLongitude();
        SLog.d("", " * getDebugLocation load lat : " + lat + " lot : " + lon);

        // Example: "37.5" and "127.0" give a map with lat 37.5 and lon 127.0, while "abc" throws
        // NumberFormatException and yields null.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            HashMap<String, Double> result = new HashMap<>(2);
            try {
                result.put(LATITUDE, Double.valueOf(lat));
                result.put(LONGITUDE, Double.valueOf(lon));
            } catch (NumberFormatException error) {
                SLog.e("", "" + error.getLocalizedMessage());
                return null;
            } catch (Exception error) {
                SLog.e("", "" + error.getLocalizedMessage());
                return null;
            }
            return result;
        }
        return null;
    }

    /**
     * Null when the file is missing, empty or expired.
     */
    public static WXDevOptsEntity getEntity() {
        return entity;
    }
}
