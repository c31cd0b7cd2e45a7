/*
 * Keeps one JSON file per key in a json folder under the app's private files directory, and uses
 * Gson to convert between objects and JSON. update serializes the object, deletes the key's old
 * file and writes the new text. get reads the file back into the requested class. Every path is
 * built by getFileName, which creates the folder first when it is absent. loadJson and saveJson
 * are synchronized on this instance, while remove, isExist and clear are not.
 */
package com.samsung.android.weather.persistence.source.local.file;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.samsung.android.weather.domain.source.local.WXJsonLocalDataSource;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public class WXJsonFileDataSourceImpl implements WXJsonLocalDataSource {

    Context mContext;

    public WXJsonFileDataSourceImpl(Context mContext) {
        this.mContext = mContext.getApplicationContext();
    }

    @Override
    public void update(String key, Object info) {
        String value = new GsonBuilder().create().toJson(info);
        // Deleting and writing are separate steps, so if the write fails the old file is already
        // gone and a later get yields an empty Maybe.
        remove(key);
        saveJson(mContext, key, value);
    }

    @Override
    public <T> Maybe<T> get(String key, Class<T> classOfT) {
        // A missing or unreadable file yields "" from loadJson; Gson then returns null, which
        // is reported to callers as an empty Maybe.
        T value = new GsonBuilder().create().fromJson(loadJson(key), classOfT);
        return value == null ? Maybe.<T>empty() : Maybe.just(value);
    }

    @Override
    public int remove(String key) {
        File file = new File(getFileName(key));
        // Gives 1 only when a file was actually deleted; a missing file, a failed delete or a
        // failed folder creation all give -1.
        return file.delete() ? 1 : -1;
    }

    @Override
    public boolean isExist(String key) {
        File file = new File(getFileName(key));
        return file.exists();
    }

    @Override
    public int clear() {
        File dir = new File(getFilesDir());
        // listFiles gives null when the folder does not exist, so nothing is deleted.
        File[] files = dir.listFiles();

        if (null != files) {
            for (File file : files) {
                if (!file.delete()) {
                    SLog.e("", "delete failed!");
                }
            }
        }
        // Returns 1 even when some deletions failed, since those failures are only logged.
        return 1;
    }

    private synchronized String loadJson(String key) {
        String jsonString;
        try (FileInputStream fis = new FileInputStream(getFileName(key));
             InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
             BufferedReader bufferedReader = new BufferedReader(isr);
             StringWriter out = new StringWriter()) {

            int c;
            // Copies one character at a time; the BufferedReader reads the stream in larger blocks
            // underneath.
            while (-1 != (c = bufferedReader.read())) {
                out.write(c);
            }

            jsonString = out.toString();
        } catch (IOException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            jsonString = "";
        }
        return jsonString;
    }

    synchronized public void saveJson(Context context, String key, String value) {
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(getFileName(key)))) {
            bos.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    private String getFilesDir() {
        return mContext.getFilesDir() + "/json/";
    }

    private String getFileName(String key) {
        // When the folder cannot be created the empty path makes the file opens fail, and delete
        // and exists return false.
        if (!mkdir()) {
            SLog.e("", "mkdir failed!");
            return "";
        }
        // For example, key "today" maps to <filesDir>/json/today.json.
        return getFilesDir() + key + ".json";
    }

    private boolean mkdir() {
        File folder = new File(mContext.getFilesDir() + "/json");

        if (!folder.exists()) {
            return folder.mkdir();
        }

        return true;
    }
}
