package com.samsung.accessory.goproviders.shealthproviders.plugintracker.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.ActionMessage;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The summary messages kept on disk, one JSON file per key in the cache folder. When the folder
 * grows past its size limit the oldest files are deleted first.
 */
public class DiskLruCache {
    private static final String TAG = "SHealth_Provider - DiskLruCache";
    private static final String FILE_SUFFIX = ".json";

    private final File mDirectory;
    private final long mMaxSize;

    private DiskLruCache(File directory, long maxSize) {
        mDirectory = directory;
        mMaxSize = maxSize;
    }

    /**
     * Opens the cache in directory, creating the folder; returns null when it cannot be made.
     */
    public static DiskLruCache open(File directory, long maxSize) {
        if (directory == null || (!directory.isDirectory() && !directory.mkdirs())) {
            WLOG.e(TAG, "open() : cannot create " + directory);
            return null;
        }
        return new DiskLruCache(directory, maxSize);
    }

    private File fileOf(String key) {
        // The key becomes a file name, so characters that a path cannot hold are replaced.
        return new File(mDirectory, key.replaceAll("[^A-Za-z0-9._-]", "_") + FILE_SUFFIX);
    }

    public synchronized void putActionMsg(String key, String json) {
        if (key == null || json == null) {
            return;
        }
        File file = fileOf(key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            WLOG.e(TAG, "putActionMsg() : " + e.getMessage());
            file.delete();
            return;
        }
        trimToSize();
    }

    /**
     * The message stored under key, or null when there is none or it cannot be read.
     */
    public synchronized ActionMessage getActionMsg(Context context, String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            file.setLastModified(System.currentTimeMillis());
            return new Gson().fromJson(new String(data, 0, read, StandardCharsets.UTF_8), ActionMessage.class);
        } catch (IOException | JsonSyntaxException e) {
            WLOG.e(TAG, "getActionMsg() : " + e.getMessage());
            return null;
        }
    }

    public synchronized void clearCache() {
        File[] files = mDirectory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    private void trimToSize() {
        File[] files = mDirectory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > mMaxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
