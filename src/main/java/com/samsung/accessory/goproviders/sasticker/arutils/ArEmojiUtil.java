/*
 * Connects the sticker content provider to local files and to sync bookkeeping kept per paired
 * device. isAREmojiSupported gates the feature with checks on the device, two installed packages,
 * a declared provider authority, a query that returns a cursor, and a platform version. Package
 * names come from the provider's TypeB1 listing and image names from a per-package query. Each
 * image is copied as a .gif into the arsticker directory by storeEmojiFiles or into the temp
 * directory by getFileSize, and getUriImageList maps names to file URIs in the arsticker
 * directory. Sync state lives in two SharedPreferences files: one holds the recently modified
 * packages and a data-changed flag, the other holds keys prefixed with a device id.
 */
package com.samsung.accessory.goproviders.sasticker.arutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class ArEmojiUtil {

    private static final String TAG = "ArEmojiUtil";
    /**
     * Absolute path of the app-private files directory of the package named in the path, ending in
     * a separator so the "Sticker" subpaths below can be appended directly.
     */
    private static final String mInternalDir =
            File.separator + "data" + File.separator +
                    "data" + File.separator +
                    "com.samsung.android.gearrplugin" + File.separator +
                    "files" + File.separator;
    private static final int ONE_UI_VERSION = 20500;

    /**
     * Returns true only when the package manager resolves the name; a missing package is reported
     * as false after logging, and no exception reaches the caller.
     */
    private static boolean isPackageAvailable(Context context, String packageName) {
        SAEmojiStickerLog.wi(TAG, "isPackageAvailable() Package name: " + packageName);
        final PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            SAEmojiStickerLog.wi(TAG, "isPackageAvailable() Package name found");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            SAEmojiStickerLog.we(TAG, "isPackageAvailable() Cannot find a package name");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Subtracts a fixed offset from the platform integer and compares the result with
     * ONE_UI_VERSION. In effect it passes when SEM_PLATFORM_INT is at least 110500; for example
     * 110500 - 90000 = 20500 passes, and 110499 gives 20499 and fails.
     */
    private static boolean isCheckOneUi() {
        int oneUi = Build.VERSION.SEM_PLATFORM_INT - 90000;
        SAEmojiStickerLog.wi(TAG, "isCheckOneUi() Build.VERSION.SEM_PLATFORM_INT : " + Build.VERSION.SEM_PLATFORM_INT + ", oneUI :  " + oneUi);
        return oneUi >= ONE_UI_VERSION;

    }

    /**
     * Permanent destination for copies made by storeEmojiFiles, and the directory that
     * isEmojiFileExists and getUriImageList look in.
     */
    private static String getAREmojiStoredDirectoryPath() {
        return mInternalDir + "Sticker" + File.separator + "arsticker";
    }

    /**
     * Scratch destination used by getFileSize. deleteARStickerFromStorage(true) clears it.
     */
    public static String getTempAREmojiStoredDirectoryPath() {
        return mInternalDir + "Sticker" + File.separator + "temp";
    }

    /**
     * Queries every TypeB1 sticker row and keeps the package name of rows whose EXTRA_1 is
     * "AVATAR" or "PRELOAD". Other rows are skipped. Names are added in cursor order with no
     * de-duplication, and a null or empty cursor yields an empty list.
     */
    public static ArrayList<String> getAllAREmojiPackageNames(Context context) {
        SAEmojiStickerLog.i(TAG, "getAllAREmojiPackageNames() inside");
        String uriStringArr = "content://" + "com.samsung.android.stickercenter.provider" + "/sticker/TypeB1/*";
        Uri uri = Uri.parse(uriStringArr);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        ArrayList<String> stickerlist = new ArrayList<String>();
        if (cursor != null && cursor.getCount() > 0) {
            // moveToFirst is safe here because getCount() > 0 was checked, so the do-while reads
            // the first row before advancing.
            cursor.moveToFirst();
            do {

                String pkgName = cursor.getString(cursor.getColumnIndex("PKG_NAME"));
                String extra1 = cursor.getString(cursor.getColumnIndex("EXTRA_1"));
                SAEmojiStickerLog.wi(TAG, "getAllAREmojiPackageNames() Name: " + pkgName + " Extra 1: " + extra1);

                if ("AVATAR".equals(extra1) || "PRELOAD".equals(extra1)) {
                    stickerlist.add(pkgName);
                } else {
                    SAEmojiStickerLog.w(TAG, "getAllAREmojiPackageNames() 3rd party sticker package... ignore");
                }
            } while (cursor.moveToNext());
        } else {
            SAEmojiStickerLog.we(TAG, "getAllAREmojiPackageNames() Cursor is NULL");
        }
        // The cursor is closed on both branches, including an empty but non-null cursor.
        if (cursor != null) {
            cursor.close();
        }
        return stickerlist;
    }

    /**
     * Formats the package name into the per-package wildcard URI and collects FILE_NAME from each
     * row, leaving out rows whose EXTRA_2 is "promotion". The returned names feed storeEmojiFiles,
     * getFileSize and getUriImageList, which all replace the last four characters with ".gif".
     */
    public static ArrayList<String> getArrayListOfPreviewImagesFromPackageName(Context context, String pkgName) {
        String uriStringArr = String.format("content://" + "com.samsung.android.stickercenter.provider" + "/sticker/TypeB1/%s/*", pkgName);
        SAEmojiStickerLog.wi(TAG, "getArrayListOfPreviewImagesFromPackageName() uri: " + uriStringArr);
        Uri uri = Uri.parse(uriStringArr);
        ArrayList<String> emojiList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            SAEmojiStickerLog.i(TAG, "getArrayListOfPreviewImagesFromPackageName() cursor");
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String name = cursor.getString(cursor.getColumnIndex("FILE_NAME"));
                    String extra2 = cursor.getString(cursor.getColumnIndex("EXTRA_2"));
                    String extra1 = cursor.getString(cursor.getColumnIndex("EXTRA_1"));
                    SAEmojiStickerLog.i(TAG, "getArrayListOfPreviewImagesFromPackageName() Extra 1: " + extra1 +
                            " Extra 2: " + extra2);
                    if ("promotion".equals(extra2)) {
                        SAEmojiStickerLog.w(TAG, "getArrayListOfPreviewImagesFromPackageName() Promotion sticker... Ignore");
                    } else {
                        emojiList.add(name);
                    }
                } while (cursor.moveToNext());
            } else {
                SAEmojiStickerLog.we(TAG, "getArrayListOfPreviewImagesFromPackageName() Cursor is NULL");
            }
        } catch (IllegalStateException e) {
            SAEmojiStickerLog.we(TAG, "getArrayListOfPreviewImagesFromPackageName() exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return emojiList;
    }

    /**
     * Checks the arsticker directory for the .gif form of the name. The name must have at least
     * four characters, because the last four are replaced; for example "wave.png" is looked up as
     * "wave.gif". If the directory is missing, the method returns false without building the name.
     */
    private static boolean isEmojiFileExists(String imageName) {
        if (new File(getAREmojiStoredDirectoryPath()).exists()) {
            File file;
            imageName = imageName.substring(0, imageName.length() - 4) + ".gif";
            file = new File(getAREmojiStoredDirectoryPath(), imageName);
            return file.exists();
        }
        return false;
    }

    /**
     * Copies the large (LG) image for the package and name into the temp directory and returns the
     * byte length of that copy. It returns -1 when either argument is null or the descriptor
     * cannot be opened. If the copy stops partway, the length of whatever was written is returned,
     * and File.length() gives 0 for a file that does not exist.
     */
    public static long getFileSize(Context context, String packageName, String imageName) {
        if (packageName != null && imageName != null) {
            // The image name is placed after "#" in the URI path, and the same URI shape is used
            // in storeEmojiFiles.
            String uriString = String.format("content://" + "com.samsung.android.stickercenter.provider" + "/sticker/TypeB1/%s/LG/#%s", packageName, imageName);
            SAEmojiStickerLog.wi(TAG, "getFileSize() Creating EMOJI file URI: " + uriString);
            Uri loadPreviewImageUri = Uri.parse(uriString);
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = context.getContentResolver().openFileDescriptor(loadPreviewImageUri, "r");
            } catch (FileNotFoundException e) {
                SAEmojiStickerLog.we(TAG, "getFileSize() Exception: ) " + e.getLocalizedMessage());
                e.printStackTrace();
            }
            // A FileNotFoundException above only logs, so this null check is what turns an
            // unopened descriptor into the -1 result.
            if (parcelFileDescriptor == null) {
                SAEmojiStickerLog.we(TAG, "getFileSize() ParcelFileDescriptor is null");
                return -1;
            }

            FileInputStream inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());

            File tempDir = new File(getTempAREmojiStoredDirectoryPath());

            // The result of mkdirs is only logged. If it fails, the FileOutputStream below throws,
            // the IOException is caught, and nothing is copied.
            if (!tempDir.exists()) {
                boolean res = tempDir.mkdirs();
                SAEmojiStickerLog.i(TAG, "getFileSize() create directory res: " + res);
            }

            // Same four-character suffix swap as isEmojiFileExists, so "wave.png" is written as
            // temp/wave.gif and overwrites any earlier copy with that name.
            imageName = imageName.substring(0, imageName.length() - 4) + ".gif";
            File file = new File(getTempAREmojiStoredDirectoryPath(), imageName);
            SAEmojiStickerLog.wi(TAG, "getFileSize() FILE: " + file.getAbsolutePath());

            OutputStream outputStream = null;

            try {
                outputStream = new FileOutputStream(file);
                // Copies in 4 KiB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[4 * 1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            } catch (IOException e) {
                SAEmojiStickerLog.we(TAG, "getFileSize() IOException: " + e.getLocalizedMessage());
                e.printStackTrace();
            } finally {
                // The input stream and the descriptor are closed whether or not the output
                // stream was opened.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        SAEmojiStickerLog.we(TAG, "getFileSize() outputStream IOException: " + e.getLocalizedMessage());
                        e.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                SAEmojiStickerLog.we(TAG, "getFileSize() inputStream IOException: " + e.getLocalizedMessage());
                            }
                        }
                    }
                } else {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        SAEmojiStickerLog.we(TAG, "getFileSize() inputStream IOException: " + e.getLocalizedMessage());
                    }
                }
                // The descriptor is closed after the stream built on it, on every path through the
                // finally block.
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The length is read after the streams and descriptor are closed, so it reflects
            // everything flushed to the file.
            return file.length();
        }
        SAEmojiStickerLog.wi(TAG, "getFileSize() File or avatar is null");
        return -1;
    }

    /**
     * Stores the .gif copy of one image in the arsticker directory. It returns 1 if the file is
     * already there or the copy succeeds, and 0 for null arguments, an unopenable input, or an I/O
     * failure. An existing file is never re-downloaded, even if the provider's content has changed
     * since it was stored.
     */
    public static int storeEmojiFiles(Context context, String packageName, String imageName, Handler handler) {
        if (imageName != null && packageName != null) {
            if (isEmojiFileExists(imageName)) {
                SAEmojiStickerLog.wi(TAG, "storeEmojiFiles() EMOJI file is there no need to store again.");
                return 1;
            }
            String uriString = String.format("content://" + "com.samsung.android.stickercenter.provider" + "/sticker/TypeB1/%s/LG/#%s", packageName, imageName);
            SAEmojiStickerLog.wi(TAG, "storeEmojiFiles() Creating EMOJI file URI: " + uriString);
            Uri loadPreviewImageUri = Uri.parse(uriString);
            InputStream inputStream = null;
            try {
                // openInputStream is used here, while getFileSize opens a descriptor; both read
                // the same LG URI.
                inputStream = context.getContentResolver().openInputStream(loadPreviewImageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (inputStream == null) {
                SAEmojiStickerLog.we(TAG, "storeEmojiFiles() InputStream is null");
                return 0;
            }

            File dir = new File(getAREmojiStoredDirectoryPath());
            // The directory is created on first use. If mkdirs fails, the FileOutputStream below
            // throws, which the catch handles by returning 0.
            if (!dir.exists()) {
                boolean res = dir.mkdirs();
                SAEmojiStickerLog.i(TAG, "storeEmojiFiles() makeDirectory res: " + res);
            }

            // fileName keeps the original imageName untouched, so the handler message below
            // carries the name as the provider gave it, not the .gif form.
            String fileName = imageName.substring(0, imageName.length() - 4) + ".gif";
            File file = new File(getAREmojiStoredDirectoryPath(), fileName);
            SAEmojiStickerLog.wi(TAG, "storeEmojiFiles() FILE: " + file.getAbsolutePath());

            OutputStream outputStream = null;

            try {
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[4 * 1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                // The message (what = 2, with a Bundle holding "imagename" and "packagename") is
                // sent after all bytes are written but before flush and close. A receiver can
                // therefore run before the stream is closed.
                if (handler != null) {
                    Bundle b = new Bundle();
                    b.putString("imagename", imageName);
                    b.putString("packagename", packageName);
                    Message m = new Message();
                    m.what = 2;
                    m.obj = b;
                    handler.sendMessage(m);
                }
                outputStream.flush();
                return 1;
            } catch (IOException e) {
                e.printStackTrace();
                boolean res = file.delete();
                SAEmojiStickerLog.we(TAG, "storeEmojiFiles() incomplete file deleted res: " + res);
                return 0;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        SAEmojiStickerLog.we(TAG, "storeEmojiFiles() EMOJI file or avatar is null.");
        return 0;
    }

    /**
     * Maps each non-null name to a file URI for its .gif in the arsticker directory, for example
     * "wave.png" to a file URI ending in arsticker/wave.gif. It does not check that the file
     * exists, and null entries are skipped. A null or empty list returns an empty list.
     */
    public static ArrayList<Uri> getUriImageList(ArrayList<String> emojiList) {
        ArrayList<Uri> stickerPaths = new ArrayList<Uri>();
        ArrayList<String> imageList = emojiList;
        File file = null;
        if (imageList != null && imageList.size() > 0) {
            for (String imagename : imageList) {
                if (imagename != null) {
                    imagename = imagename.substring(0, imagename.length() - 4) + ".gif";
                    file = new File(getAREmojiStoredDirectoryPath() + File.separator + imagename);
                    SAEmojiStickerLog.wi(TAG, "getUriImageList() filename getAbsolutePath: " + file.getAbsolutePath());
                    stickerPaths.add(Uri.fromFile(file));
                }
            }
        }
        return stickerPaths;
    }


    /**
     * The && chain short-circuits from left to right, so the package-manager scan and the provider
     * query run only after the device and package checks pass. The version check runs last.
     */
    public static boolean isAREmojiSupported(Context context) {
        SAEmojiStickerLog.wi(TAG, "isAREmojiSupported() inside");
        return SharedCommonUtils.isSamsungDevice()
                && isPackageAvailable(context, "com.samsung.android.aremoji")
                && isPackageAvailable(context, "com.samsung.android.stickercenter")
                && isAuthorityValid(context, "com.samsung.android.stickercenter.provider")
                && checkIfQueryIsValid(context) && isCheckOneUi();
    }

    /**
     * Any non-null cursor counts as success, even one with no rows, so this proves the provider
     * answers a query, not that stickers exist. Only SQLiteException is caught and mapped to
     * false.
     */
    private static boolean checkIfQueryIsValid(Context context) {
        SAEmojiStickerLog.wi(TAG, "checkIfQueryIsValid() inside");

        boolean result = false;
        Cursor cursor = null;
        String uriStringArr = "content://" + "com.samsung.android.stickercenter.provider" + "/sticker/TypeB1/*";
        Uri uri = Uri.parse(uriStringArr);
        try {
            SAEmojiStickerLog.wi(TAG, "checkIfQueryIsValid() cursor");
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                SAEmojiStickerLog.wi(TAG, "checkIfQueryIsValid() cursor is not null --> data access available");
                result = true;
            } else {
                SAEmojiStickerLog.we(TAG, "checkIfQueryIsValid() cursor is null");
            }
        } catch (SQLiteException e2) {
            e2.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            SAEmojiStickerLog.wi(TAG, "checkIfQueryIsValid() result " + result);
        }
        return result;
    }

    /**
     * Scans the installed packages with their providers, but stops at the first entry for the
     * sticker center package that has a provider list. The result for that package is returned
     * whether or not a match was found. If no such package exists, or its providers are null, the
     * method returns false.
     */
    private static boolean isAuthorityValid(Context context, String authority) {
        boolean result = false;
        String pkg = "com.samsung.android.stickercenter";
        SAEmojiStickerLog.wi(TAG, "isAuthorityValid() Authority " + authority);
        for (PackageInfo pi : context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS)) {
            if (pi != null && pkg.equals(pi.packageName) && pi.providers != null) {
                for (ProviderInfo pinfo : pi.providers) {
                    if (pinfo != null && authority.equals(pinfo.authority)) {
                        SAEmojiStickerLog.wi(TAG, "isAuthorityValid() AR Emoji Authority found");
                        result = true;
                        break;
                    }
                }
                if (!result) {
                    SAEmojiStickerLog.wi(TAG, "isAuthorityValid() AR Emoji Authority not found");
                }
                return result;
            }
        }
        return false;
    }

    /**
     * Deletes the direct children of the temp or arsticker directory, then the directory itself.
     * Results are logged but not returned. A child that is a non-empty directory will not be
     * removed, and then the final delete also fails.
     */
    public static void deleteARStickerFromStorage(boolean isTemp) {
        String uri;
        if (isTemp) {
            uri = getTempAREmojiStoredDirectoryPath();
        } else {
            uri = getAREmojiStoredDirectoryPath();
        }
        File source = new File(uri);
        // A missing directory means there is nothing to do, so the method returns quietly.
        if (!source.exists()) {
            return;
        }
        if (source.isDirectory()) {
            File[] fileList = source.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File child : fileList) {
                    boolean res = child.delete();
                    SAEmojiStickerLog.i(TAG, "deleteARStickerFromStorage() child deleted res: " + res);
                }
            }
        }
        boolean res = source.delete();
        SAEmojiStickerLog.i(TAG, "deleteARStickerFromStorage() deleted res: " + res);
    }


    /**
     * Defaults to true when the key has never been written, so the first check after install
     * reports that data has changed.
     */
    public static boolean getStatusOfArEmojiDataChangedAfterLastSync() {
        SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences("package_name_sticker_pref", Context.MODE_PRIVATE);
        boolean value = prefs.getBoolean("is_ar_emoji_data_changed_after_last_sync", true);
        SAEmojiStickerLog.wi(TAG, "getStatusOfArEmojiDataChangedAfterLastSync: Value = " + value);
        return value;
    }

    /**
     * apply() writes asynchronously, but the in-memory preferences are updated at once, so a later
     * get in the same process sees the new value.
     */
    public static void setStatusOfArEmojiDataChangedAfterLastSync(boolean value) {
        SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences("package_name_sticker_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_ar_emoji_data_changed_after_last_sync", value);
        SAEmojiStickerLog.wi(TAG, "setStatusOfArEmojiDataChangedAfterLastSync: Value = " + value);
        editor.apply();
    }

    /**
     * A null screenID suppresses the event entirely, while eventID and eventName are passed to the
     * builder as they are, even if null.
     */
    public static void insertSALog(String screenID, String eventID, String eventName) {
        SAEmojiStickerLog.wi(TAG, "screenID = " + screenID + " / eventID = " + eventID + " / eventName = " + eventName);
        if (screenID != null) {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                    .setScreenView(screenID)
                    .setEventId(eventID)
                    .setEventName(eventName)
                    .build());
        }
    }

    /**
     * A null argument falls back to the package-name preferences file. The stored value is a
     * colon-joined list of up to three package names, and an absent key yields an empty list.
     */
    public static ArrayList<String> getModifiedPackagePrefValues(final SharedPreferences prefs) {
        SharedPreferences sharedPrefs;
        if (prefs == null) {
            sharedPrefs = HMApplication.getAppContext().getSharedPreferences("package_name_sticker_pref", Context.MODE_PRIVATE);
        } else {
            sharedPrefs = prefs;
        }
        String value = sharedPrefs.getString("sticker_latest_package_name", "");
        SAEmojiStickerLog.wi(TAG, "getModifiedPackagePrefValues() Value = " + value);
        return getArrayListFromPackageString(value);
    }

    /**
     * Reads the colon-joined list stored under the key deviceId +
     * "_sticker_last_synced_emoji_list". A device with no entry gets an empty list.
     */
    public static ArrayList<String> getLastSyncedPackagesInWatch(String deviceId) {
        SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences("sticker_provider_transfer_pref", Context.MODE_PRIVATE);
        String value = prefs.getString(deviceId + "_sticker_last_synced_emoji_list", "");
        SAEmojiStickerLog.wi(TAG, "getLastSyncedPackagesInWatch() DeviceId = " + maskDeviceId(deviceId) + " Value = " + value);
        return getArrayListFromPackageString(value);
    }

    /**
     * Joins the names with ":" in list order, for example [a, b, c] to "a:b:c". A null list stores
     * an empty string, which reads back as an empty list.
     */
    public static void setLastSyncedPackagesInWatch(String deviceId, ArrayList<String> pkgList) {
        SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences("sticker_provider_transfer_pref", Context.MODE_PRIVATE);
        StringBuilder pkgListStringBuilder = new StringBuilder();
        if (pkgList != null) {
            for (String pkg : pkgList) {
                // The first name starts a new builder and later names are appended after a colon,
                // so the result has no leading separator.
                if (pkgListStringBuilder.length() == 0) {
                    pkgListStringBuilder = new StringBuilder(pkg);
                } else {
                    pkgListStringBuilder.append(":").append(pkg);
                }
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(deviceId + "_sticker_last_synced_emoji_list", pkgListStringBuilder.toString());
        SAEmojiStickerLog.wi(TAG, "setLastSyncedPackagesInWatch() DeviceId = " + maskDeviceId(deviceId) + " Value = " + pkgListStringBuilder);
        editor.apply();
    }

    /**
     * Splits on ":". Null or empty input returns an empty list rather than a list holding one
     * empty string. For example, "a:b" gives [a, b].
     */
    public static ArrayList<String> getArrayListFromPackageString(final String value) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            Collections.addAll(list, value.split(":"));
        }
        return list;
    }

    /**
     * Maintains a list of at most three recently modified package names, oldest first. With
     * "a:b:c" stored, adding "d" stores "b:c:d". Adding "b" rewrites "a:b:c" unchanged. With "a"
     * stored, adding "b" stores "a:b". With nothing stored, only "b" is stored.
     */
    public static void addModifiedPackagePref(String newPackage) {
        SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences("package_name_sticker_pref", Context.MODE_PRIVATE);
        // The same prefs object is passed in, so the read and the edit both use the package-name
        // preferences file.
        ArrayList<String> modifiedPackagePrefValues = getModifiedPackagePrefValues(prefs);
        SharedPreferences.Editor editor = prefs.edit();
        final int listSize = modifiedPackagePrefValues.size();
        // remainingPackages tracks how many entries are written back below. It grows only when an
        // entry is appended, not when the oldest one is rotated out.
        int remainingPackages = listSize;

        if (listSize != 0) {
            boolean packageExists = false;

            for (int counter = 0; counter < listSize; counter++) {
                if (modifiedPackagePrefValues.get(counter).equals(newPackage)) {
                    packageExists = true;
                    break;
                }
            }

            if (!packageExists) {
                // When three entries are already held, each shifts one slot toward the front,
                // which drops index 0 and puts the new package at index 2.
                if (remainingPackages >= 3) {
                    modifiedPackagePrefValues.set(0, modifiedPackagePrefValues.get(1));
                    modifiedPackagePrefValues.set(1, modifiedPackagePrefValues.get(2));
                    modifiedPackagePrefValues.set(2, newPackage);
                } else {
                    modifiedPackagePrefValues.add(newPackage);
                    remainingPackages++;
                }
            }
            // Rebuilds the stored string from the first remainingPackages entries, joined by ":".
            StringBuilder value = new StringBuilder(modifiedPackagePrefValues.get(0));
            int counter = 1;
            while (counter < remainingPackages) {
                value.append(":").append(modifiedPackagePrefValues.get(counter));
                counter++;
            }
            editor.putString("sticker_latest_package_name", (value.toString()));
            SAEmojiStickerLog.wi(TAG, "addModifiedPackagePref() Value = " + value.toString());
        } else {
            editor.putString("sticker_latest_package_name", newPackage);
            SAEmojiStickerLog.wi(TAG, "addModifiedPackagePref() Value = " + newPackage);
        }
        editor.apply();
    }

    /**
     * Defaults to true, so a device id with no stored flag is treated as needing a reset of all
     * previous emoji.
     */
    public static boolean isResetRequired(String deviceId) {
        SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences("sticker_provider_transfer_pref", Context.MODE_PRIVATE);
        boolean value = prefs.getBoolean(deviceId + "_sticker_reset_all_previous_emoji", true);
        SAEmojiStickerLog.wi(TAG, "isResetRequired() Deviceid = " + maskDeviceId(deviceId) + " Value = " + value);
        return value;
    }

    /**
     * The flag is stored under a key prefixed with the device id, so each paired device keeps its
     * own reset state.
     */
    public static void setIsResetRequired(String deviceId, boolean value) {
        SAEmojiStickerLog.wi(TAG, "setIsResetRequired() Deviceid = " + maskDeviceId(deviceId) + " Value = " + value);
        SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences("sticker_provider_transfer_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(deviceId + "_sticker_reset_all_previous_emoji", value);
        editor.apply();
    }

    /**
     * Returns an empty string when nothing has been stored for the device.
     */
    public static String getLatestSyncedPackageInWatch(String deviceId) {
        SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences("sticker_provider_transfer_pref", Context.MODE_PRIVATE);
        String value = prefs.getString(deviceId + "_sticker_latest_synced_emoji", "");
        SAEmojiStickerLog.wi(TAG, "getLatestSyncedPackageInWatch() Deviceid = " + maskDeviceId(deviceId) + " Value = " + value);
        return value;
    }

    public static void setLatestSyncedPackageInWatch(String deviceId, String value) {
        SAEmojiStickerLog.wi(TAG, "setLatestSyncedPackageInWatch() Deviceid = " + maskDeviceId(deviceId) + " Value = " + value);
        SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences("sticker_provider_transfer_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(deviceId + "_sticker_latest_synced_emoji", value);
        editor.apply();
    }

    /**
     * Replaces every colon-separated part except the last two with "##" for logging. For example
     * "11:22:33:44:55:66" becomes "##:##:##:##:55:66", and a value without colons is returned as
     * it is. Null or empty input gives an empty string, and any exception is logged and whatever
     * was built so far is returned.
     */
    private static String maskDeviceId(String deviceId) {
        StringBuilder builderMaskedDeviceId = new StringBuilder();
        try {
            if (deviceId != null && deviceId.length() > 0) {
                String[] data = deviceId.split(":");
                for (int i = 0; i < data.length; i++) {
                    if (i < data.length - 2) {
                        builderMaskedDeviceId.append("##");
                    } else {
                        builderMaskedDeviceId.append(data[i]);
                    }
                    if (i < data.length - 1) {
                        builderMaskedDeviceId.append(":");
                    }
                }
            }
        } catch (Exception e) {
            SAEmojiStickerLog.e(TAG, "maskDeviceId() exception: " + e.toString());
            e.printStackTrace();
        }
        return builderMaskedDeviceId.toString();
    }
}
