/*
 * Starts the download service and reads its updating status back from a content provider. Both
 * startDownload overloads end in createDownloadIntent, which packs the arguments under the extra
 * keys DownloadAndInstallService reads, so the two classes must stay in step. The AppInfo overload
 * does nothing unless ApkUtils.needSelfInstall is true.
 */
package com.samsung.android.gearoplugin.service.galaxyapps;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.gearoplugin.service.Log;
import com.samsung.android.gearoplugin.service.Util.ApkUtils;
import com.samsung.android.hostmanager.service.ServiceHelper;

public class DownloadAndInstallServiceHelper {
    static final String TAG = "DownloadAndInstallServiceHelper";

    /**
     * Returns true only when the query yields at least one row and the first column of the last
     * row is 1; a null cursor, an exception or no rows all give false. The cursor is closed in
     * finally, which is also where the result is returned.
     */
    public static boolean isUpdating(Context context) {
        boolean result = false;
        int status = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.samsung.android.samsungpay.GearR.download/UPDATING_STATUS"), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    status = cursor.getInt(0);
                }
            } else {
                Log.e(TAG, "isUpdating - cursor = null");
            }
        } catch (Exception e) {
            Log.e(TAG, "isUpdating - " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (status == 1) {
                result = true;
            }
            Log.d(TAG, "isUpdating = " + result);
            return result;
        }
    }

    public static void startDownload(Context context, AppStoreVersionManager.AppInfo app) {
        if (ApkUtils.needSelfInstall(context)) {
            // A versionCode of 0 is treated as a new install.
            startDownload(context, app.getAppName(), app.getFileName(), app.downloadUri, app.getFileSize(), app.getSignature(), app.versionCode == 0, app.appType);
        }
    }

    public static void startDownload(Context context, String title, String file, String url, long fileSize, String signature, boolean isNewInstall, AppType appType) {
        Log.i(TAG, "startDownload(" + title + ", " + file + ", isNewInstall: " + isNewInstall + ")");
        ServiceHelper.startService(context, createDownloadIntent(context, title, file, url, fileSize, signature, isNewInstall, appType));
    }

    public static Intent createDownloadIntent(Context context, String title, String file, String url, long fileSize, String signature, boolean isNewInstall, AppType appType) {
        Log.i(TAG, "createDownloadIntent(" + title + ", " + file + ", isNewInstall: " + isNewInstall + ")");
        Intent intent = new Intent(context, DownloadAndInstallService.class);
        intent.setAction(DownloadAndInstallService.ACTION_DOWNLOAD_INSTALL);
        // 268435456 is the value of Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(268435456);
        // These literal keys equal the service's EXTRA_TITLE, EXTRA_FILE, EXTRA_URL,
        // EXTRA_SIGNATURE and EXTRA_NEW_INSTALL, which onHandleIntent reads back.
        intent.putExtra("mTitle", title);
        intent.putExtra("file", file);
        intent.putExtra(DownloadAndInstallService.EXTRA_FILE_SIZE, fileSize);
        intent.putExtra("url", url);
        intent.putExtra("signature", signature);
        intent.putExtra("new_install", isNewInstall);
        // The service converts this back with AppType.valueOf, so the string has to be the
        // constant's name, which an enum's default toString returns.
        intent.putExtra(DownloadAndInstallService.EXTRA_APP_TYPE, appType.toString());
        return intent;
    }
}
