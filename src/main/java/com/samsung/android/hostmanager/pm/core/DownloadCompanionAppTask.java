/*
 * Downloads an APK over HTTP into the companion download directory on a background AsyncTask
 * thread, shows a progress notification while bytes arrive, then hands the file to the companion
 * app manager for installation. doInBackground calls downloadApk. downloadApk first posts the
 * notification through setNotificationBuilder, then streams the response body into packageName.apk
 * and updates the shared builder after every read. Its finally block cancels the notification and
 * calls installCompanionApp with a flag saying whether the byte count matched the expected size.
 * Every notification post goes through notify, which first checks the per-type channel setting.
 */
package com.samsung.android.hostmanager.pm.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.autoupdate.AutoUpdateNotificationUtil;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The task's Boolean result is the download success flag returned by downloadApk.
 */
public class DownloadCompanionAppTask extends AsyncTask<Boolean, Boolean, Boolean> {
    /**
     * Same value as the literal 5569 used to post, update and cancel the progress notification.
     */
    public static final int COMPANNION_NOTI_PANNEL = 5569;
    private static final String TAG = ("GPM::" + DownloadCompanionAppTask.class.getSimpleName());
    private String mAppName;
    private Context mContext;
    private String mDeviceId;
    private String mDownloadURI;
    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationManager mNotifyManager;
    private String mPackageName;
    /**
     * Expected APK size in bytes; it is both the denominator of the progress percentage and the
     * target of the success check.
     */
    private int mSizeOfApplication;

    public DownloadCompanionAppTask(Context context, String downloadURL, int apkSize, String appName, String packageName) {
        this.mContext = context;
        this.mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        this.mDownloadURI = downloadURL;
        this.mSizeOfApplication = apkSize;
        this.mAppName = appName;
        this.mPackageName = packageName;
        // setNotificationBuilder fetches this again if it is null here.
        this.mNotifyManager = (NotificationManager) this.mContext.getSystemService("notification");
    }

    @Override
    protected Boolean doInBackground(Boolean... grantPermission) {
        Log.d(TAG, "doInBackground");
        // The thread is renamed only while the download runs and is reset afterwards, so the
        // reused AsyncTask thread goes back to a generic name.
        Thread.currentThread().setName("AST:PM:DownloadCompanionAppTask");
        Boolean result = Boolean.valueOf(downloadApk(this.mDownloadURI, this.mSizeOfApplication, this.mAppName, this.mPackageName));
        Thread.currentThread().setName("AST:PM");
        return result;
    }

    private boolean downloadApk(final String downloadURL, final int apkSize, final String appName, final String packageName) {
        Log.d(TAG, "downloadApk");
        setNotificationBuilder(appName);
        String TARGET_BASE_PATH = CompanionAppManager.getInstance().getDownloadPath(this.mContext);
        File folder = new File(TARGET_BASE_PATH);
        // A directory failure is only logged; the FileOutputStream below then throws an
        // IOException, the outer catch logs it, and install still runs with requestSuccess false.
        if (!(folder.exists() || folder.mkdirs())) {
            Log.e(TAG, "Unable to create download directory");
        }
        // The file is named after the package, so a later download of the same package overwrites
        // the earlier file.
        String filename = packageName + ".apk";
        File file = new File(TARGET_BASE_PATH + File.separator + filename);
        HttpURLConnection urlConnection = null;
        boolean requestSuccess = false;
        FileOutputStream fileOutput = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(downloadURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Any status other than 200 skips the transfer, leaving requestSuccess false.
            if (urlConnection != null && urlConnection.getResponseCode() == 200) {
                Log.d(TAG, "downloadApk : download : start...");
                fileOutput = new FileOutputStream(TARGET_BASE_PATH + File.separator + filename);
                inputStream = urlConnection.getInputStream();
                // A 20 MiB buffer (20 * 1024 * 1024 bytes) is reused for every read.
                byte[] buffer = new byte[20971520];
                long mFileSize = 0;
                try {
                    if (inputStream != null) {
                        while (true) {
                            int bufferLength = inputStream.read(buffer);
                            if (bufferLength == -1) {
                                break;
                            }
                            mFileSize += bufferLength;
                            // Example: 5,000,000 of 20,000,000 bytes gives 0.25 * 100 = 25
                            // percent.
                            int downloadProgress = (int) (((double) mFileSize / ((double) apkSize)) * 100.0d);
                            Log.d(TAG, "downloadApk :  download Progress " + mFileSize + " / " + apkSize + "percent = " + downloadProgress);
                            fileOutput.write(buffer, 0, bufferLength);
                            this.mNotificationBuilder.setProgress(100, downloadProgress, false);
                            this.mNotificationBuilder.setOnlyAlertOnce(true);
                            // Below API 24 the text shows the label, the percentage and
                            // human-readable sizes; newer versions show only the percentage.
                            if (Build.VERSION.SDK_INT < 24) {
                                this.mNotificationBuilder.setContentText(this.mContext.getString(R.string.downloading_app) + " - " + downloadProgress + "%(" + CommonUtils.getProgressString(CommonUtils.getStringSize(mFileSize), CommonUtils.getStringSize((long) apkSize)) + ")");
                            } else {
                                this.mNotificationBuilder.setContentText(downloadProgress + "%");
                            }
                            // The channel id is set on every update because channels apply from
                            // API 26.
                            if (Build.VERSION.SDK_INT >= 26) {
                                this.mNotificationBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
                            }
                            // Posting again with the same id replaces the existing notification,
                            // and setOnlyAlertOnce stops each update from alerting again.
                            notify("key_content_transferred", 5569, this.mNotificationBuilder.build());
                            // Only a download that reaches exactly the expected size counts as successful
                            requestSuccess = mFileSize == apkSize;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The inner finally releases the stream and the connection and nulls the
                    // references, so the outer finally does not close them a second time.
                    fileOutput.close();
                    fileOutput = null;
                    if (inputStream != null) {
                        inputStream.close();
                        inputStream = null;
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                        urlConnection = null;
                    }
                }
                Log.d(TAG, "downloadApk : download end : " + String.valueOf(mFileSize) + "byte");
            }
        } catch (MalformedURLException ex) {
            Log.d(TAG, "downloadApk : download : MalforedUrl Exception occured " + ex);
        } catch (IOException ex2) {
            Log.d(TAG, "downloadApk : download : FileEcexption  " + ex2);
        } catch (Exception e3) {
            Log.d(TAG, "downloadApk : download : abnormal Case Excetion  " + e3);
        } finally {
            // The install step always runs; requestSuccess tells it whether the file is complete
            Log.d(TAG, "downloadApk : download : finally : install start  ");
            // The progress notification is removed before installation starts, whether or not the
            // download succeeded.
            this.mNotifyManager.cancel(5569);
            CompanionAppManager.getInstance().installCompanionApp(file.getAbsolutePath(), requestSuccess, appName, packageName);
            // These checks only act when an exception was thrown before the inner finally could
            // release the resources.
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e22) {
                    e22.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // This becomes the AsyncTask result passed to onPostExecute.
        return requestSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Only logs; all follow-up work already happened in downloadApk's finally block.
        Log.d(TAG, "onPostExecute");
    }

    /**
     * Builds an ongoing notification with indeterminate progress, titled with the app name as
     * shortened by getAppNameToShow with 23. It is posted at once, so it appears before the
     * connection opens.
     */
    private void setNotificationBuilder(String appName) {
        this.mNotificationBuilder = new NotificationCompat.Builder(this.mContext);
        this.mNotificationBuilder.setContentTitle(CommonUtils.getAppNameToShow(appName, 23)).setSmallIcon(R.drawable.download_anim).setContentText(this.mContext.getString(R.string.downloading_app)).setTicker(this.mContext.getString(R.string.downloading_app)).setOngoing(true).setProgress(100, 0, true).setOnlyAlertOnce(true);
        if (Build.VERSION.SDK_INT >= 26) {
            this.mNotificationBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
        }
        if (this.mNotifyManager == null) {
            this.mNotifyManager = (NotificationManager) this.mContext.getSystemService("notification");
        }
        // A large icon is added only below API 21, and only when the utility reports the image is
        // larger than the notification icon size.
        if (Build.VERSION.SDK_INT < 21 && AutoUpdateNotificationUtil.isImageLargerThanNotiIconSize(R.drawable.stat_sys_download_anim0)) {
            this.mNotificationBuilder.setLargeIcon(CommonUtils.decodeFile(R.drawable.stat_sys_download_anim0));
        }
        notify("key_content_transferred", 5569, this.mNotificationBuilder.build());
    }

    /**
     * Posts only when the channel setting for notiType is enabled and a context exists; otherwise
     * the initial notification and every progress update are dropped without notice.
     */
    private void notify(String notiType, int notiId, Notification notification) {
        if (ICHostManager.getInstance().getNotificationChannelSetting(notiType) && this.mContext != null) {
            ((NotificationManager) this.mContext.getSystemService("notification")).notify(notiId, notification);
        }
    }
}
