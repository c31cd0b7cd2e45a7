/*
 * Static helpers for the sticker provider. isBitmojiSupported queries the app's status content
 * provider, weighs its version and status, and then applies a device check. isOldBitmojiApp
 * compares the installed package's version code with a fixed threshold. getUriSize reads a content
 * URI's size through a file descriptor, and setPackSize adds that size to the static packSize
 * total. A fixed pool for image decoding and the cache directory path used by the file maker are
 * also exposed here.
 */
package com.samsung.accessory.goproviders.sasticker.bitmoji.emojiutils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BitmojiUtils {
    private static final String TAG = BitmojiUtils.class.getSimpleName();
    private static final String bitmojiPkgName = "com.bitstrips.imoji";
    private static final int OLD_BITMOJI_APP_VERSION = 1083004694;

    /**
     * Minimum provider-reported version; a status row reporting 0.05 fails the check even when its
     * status is ready.
     */
    public static final double LIMITED_VERSION  = 0.1;
    public static final String PROVIDER_STATUS_NO_APP = "no_app";
    public static final String PROVIDER_STATUS_NO_ACCESS = "no_access";
    public static final String PROVIDER_STATUS_NO_AVATAR = "no_avatar";
    public static final String PROVIDER_STATUS_REDEAY = "ready";

    /**
     * Running total shared by all callers; in this class only setPackSize changes it, so it keeps
     * growing for as long as the process lives.
     */
    public static long packSize = 0;

    /**
     * Four fixed threads shared by all callers; tasks beyond four wait in the queue until a thread
     * frees up.
     */
    public static final Executor IMAGE_DECODING_EXECUTOR  =  Executors.newFixedThreadPool(4);


    public static long getPackSize() {
        return packSize;
    }

    /**
     * A URI that cannot be opened adds 0 rather than failing.
     */
    public static void setPackSize(Context context, Uri uri) {
        long imgSize = getUriSize(context, uri);
        packSize += imgSize;
    }

    public static boolean isBitmojiSupported(Context context) {
        boolean isSupported = false;
        // A null cursor is taken to mean the app is absent; when a cursor is returned, only its
        // first row is read.
        Cursor cursor = context.getContentResolver().query(BitmojiQueryUris.status(), null, null, null, null);
        if (cursor == null) {
            SAEmojiStickerLog.we(TAG, "The bitmoji app is not installed");
        } else {
            try {
                // The result of moveToNext is not checked; on an empty cursor the getters below
                // throw, and the catch turns that into false.
                cursor.moveToNext();
                double version = cursor.getDouble(cursor.getColumnIndex("version"));
                String status = cursor.getString(cursor.getColumnIndex("status"));
                SAEmojiStickerLog.wi(TAG,"Bitmoji Query version : " + version);

                // Checks run in order: version, then no_avatar, then no_access. Any other status
                // string is treated as ready.
                if (version < LIMITED_VERSION) {
                    isSupported = false;
                } else if (TextUtils.equals(status, PROVIDER_STATUS_NO_AVATAR)) { // avatar 없음,
                    SAEmojiStickerLog.we(TAG, "An avatar have not in The bitmoji app or not login");
                    isSupported = false;
                } else if (TextUtils.equals(status, PROVIDER_STATUS_NO_ACCESS)) {
                    SAEmojiStickerLog.we(TAG, "Plugin is not authorized and cannot be accessed.");
                    isSupported = false;
                } else { // ready
                    SAEmojiStickerLog.wi(TAG,"Success for access to the bitmoji app");
                    isSupported = true;
                }
            } catch (Exception e) {
                SAEmojiStickerLog.we(TAG, "isBitmojiSupported error : " + e.getMessage());
                isSupported = false;
            } finally {
                // Closing in finally releases the cursor on every path through the try.
                cursor.close();
            }
        }
        // The device check runs last and overrides everything above, so a ready status still
        // yields false when the device check fails.
        boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();
        SAEmojiStickerLog.wi(TAG, "isSamsungDevice : " + isSamsungDevice);
        if (!isSamsungDevice){
            isSupported = false;
        }
        return isSupported;
    }


    /**
     * Segments are joined with File.separator, which is '/' on Android; the directory itself is
     * not created here.
     */
    public static String getBitmojiStoragePath() {
        return File.separator
                + "data" + File.separator
                + "data" + File.separator
                + "com.samsung.android.gearrplugin" + File.separator
                + "cache" + File.separator
                + "bitmoji";
    }

    public static boolean isOldBitmojiApp(Context context) {
        boolean isOldVersion = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(bitmojiPkgName, 0);
            int appVersionCode = info.versionCode;
            SAEmojiStickerLog.wi(TAG, "Bitmoji versionCode : " + appVersionCode);
            // The comparison is inclusive, so a version code equal to the threshold counts as old.
            // A missing package leaves the result false.
            if (OLD_BITMOJI_APP_VERSION >= appVersionCode) {
                isOldVersion = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isOldVersion;
    }

    /**
     * Returns 0 when the descriptor cannot be opened or the size is unknown; getStatSize gives -1
     * in that case, which is mapped to 0.
     */
    public static long getUriSize(Context context, Uri uri)  {
        ContentResolver resolver = context.getContentResolver();
        long size = 0;
        // try-with-resources closes the descriptor even if getStatSize throws; a null descriptor
        // leaves size at 0.
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r")) {
            if (pfd != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    size = Math.max(0, pfd.getStatSize());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }
}
