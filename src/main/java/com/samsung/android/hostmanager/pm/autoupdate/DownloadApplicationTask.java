/*
 * Downloads a wearable application package from its download URL into one fixed temporary file, on
 * an AsyncTask background thread, and reports the outcome to a listener. doInBackground stores the
 * app in mApp, posts an initial notification and calls startDownload, which streams the body to
 * disk and publishes progress. onProgressUpdate and onPostExecute run later and read the same mApp
 * and mNotificationBuilder. Requests whose origin code is 4 or 7 get no notification. Every chunk
 * read is also reported to HMSetupHandler, whatever the origin.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Type arguments: the app to fetch goes in, pairs of (percent, bytes so far) come out as progress,
 * and the result is whether the download succeeded.
 */
public class DownloadApplicationTask extends AsyncTask<IWearableApplication, Long, Boolean> {

    public static final String WEBSTORE_IMAGEFILE_NAME = "webstore_imagefile_name.png";

    private static final String TAG = "GPM::"
            + "DownloadApplicationTask";

    /**
     * Notification id used when the origin code is 6; every other notified origin uses 5568, in
     * both posting and cancelling.
     */
    private static final int DOWNLOADING_APP_AUTO_UPDATE_NOTI_ID = 5567;
    /**
     * Read once in onPostExecute and then cleared, so the result reaches the listener at most
     * once.
     */
    private InstallationQueue.IDownloadListener mListener;
    /**
     * Set from the first execute argument in doInBackground; the main-thread callbacks read it
     * afterwards.
     */
    private IWearableApplication mApp;
    /**
     * Created by buildNotification only for origins other than 4 and 7; the later callbacks check
     * the same origin test before using it.
     */
    private NotificationCompat.Builder mNotificationBuilder;
    private RemoteViews mRemoteViews;
    private Context mContext = null;
    /**
     * Fetched once here and used for cancelling, while notify() looks up its own manager.
     */
    private NotificationManager mNotifyManager = null;

    public DownloadApplicationTask(Context context) {
        mContext = context;
        mNotifyManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Must be set before the task finishes; if it is null then, the result is not reported.
     */
    public void setListener(InstallationQueue.IDownloadListener listener) {

        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(IWearableApplication... params) {

        Log.d(TAG, "doInBackground starts");
        Thread.currentThread().setName("AST:DownloadApplicationTask");
        mApp = params[0];
        // Origins 4 and 7 skip the notification; the other origins show an indeterminate bar until
        // the first progress update.
        if (!isReqFromRestore(mApp.getFromWhere()) && !isFromWatchface(mApp.getFromWhere())) {
            buildNotification();
            if (mApp.getFromWhere() == 6) {
                notify("key_content_transferred", DOWNLOADING_APP_AUTO_UPDATE_NOTI_ID,
                        mNotificationBuilder.build());
            } else {
                notify("key_content_transferred",
                        5568, mNotificationBuilder.build());
            }
        }

        Boolean res = startDownload();
        Thread.currentThread().setName("AST:PM");
        return res;
    }
    /**
     * Creates the PM_backup directory when it is missing. A failure is only logged; the later
     * FileOutputStream then throws and startDownload returns false. Every download goes to the
     * same temp_file_to_install.wgt, so each one replaces the file left by the last.
     */
    private String getFilePath(){
        File sys = new File(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator + "PM_backup");
        if (!sys.exists()) {
            if (!sys.mkdirs()) {
                android.util.Log.d(TAG, "Unable to create directory.");
            }
        }
        return FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir()
                .getAbsolutePath()
                + File.separator
                + "PM_backup"
                + File.separator
                + "temp_file_to_install.wgt";
    }

    /**
     * Deletes any earlier file at the fixed path and returns that path. The result of delete is
     * ignored.
     */
    private String createTempDirectory() {
        String filePath = getFilePath();
        new File(filePath).delete();
        return filePath;
    }

    /**
     * Returns false on a non-200 response or on any exception, and true otherwise. The finally
     * block closes the streams and disconnects on every path, including the early return.
     */
    private boolean startDownload() {
        boolean res = true;
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;

        try {
            connection = (HttpURLConnection) new URL(mApp.getDownloadURL()).openConnection();
            connection.connect();
            // a non-200 response is logged and the download fails
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d(TAG,
                        "Server returned HTTP " + connection.getResponseCode() + " "
                                + connection.getResponseMessage());
                return false;
            }

            // download the file
            input = new BufferedInputStream(connection.getInputStream(), 8 * 1024);
            // The old file is deleted only after a 200 response, so a failed connection leaves the
            // previous download in place.
            String filePath = createTempDirectory();
            Log.d(TAG, "going to download into [" + filePath + "]");

            output = new FileOutputStream(filePath);

            // Reads in 1 KB chunks from an 8 KB buffered stream.
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            int progress;
            int prev_progress = -1;
            while ((count = input.read(data)) != -1 && !isCancelled()) {
                // Because total is a long, total * 100 cannot overflow. Example with a size of
                // 2,000,000: after 20,480 bytes the progress is 2,048,000 / 2,000,000 = 1, using
                // integer division. A size of 0 or less gives 0.
                total += count;
                // publishing the progress....
                progress = mApp.getSize() > 0 ? (int) (total * 100 / mApp.getSize()) : 0;
                if (isReqFromRestore(mApp.getFromWhere()) || isFromWatchface(mApp.getFromWhere())) {
                    // do nothing
                } else {
                    // Progress is published only when the whole percentage changes, so a 2 MB file
                    // updates the notification about once per 20 KB instead of once per chunk.
                    if (mApp.getSize() > 0 && progress != prev_progress) {
                        publishProgress((long) progress, total);
                        prev_progress = progress;
                    }

                }
                // Sent for every chunk with state 0, and for origins 4 and 7 as well, so the
                // handler receives many repeated percentages.
                sendStubAppInstallResult(mApp.getPackageName(),
                        0, progress, mApp.getFromWhere());
                // The chunk is written after it is reported; a write failure jumps to the generic
                // catch.
                output.write(data, 0, count);
            }

            Log.d(TAG, "downloading has finished with total size [" + total + "]");

            // Reached only when the loop ends without an exception, so a failed download never
            // records a path.
            mApp.setDownloadedPath(filePath);
        } catch (SocketException se) {
            Log.d(TAG, "SocketException" + se);
            se.printStackTrace();
            res = false;
        } catch (UnknownHostException uke) {
            Log.d(TAG, "UnknownHostException" + uke);
            uke.printStackTrace();
            res = false;
        } catch (Exception e) {
            Log.d(TAG, "Exception" + e);
            e.printStackTrace();
            res = false;
        } finally {
            // An IOException while closing is swallowed and does not change the result.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        return res;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        Log.d(TAG, "onPostExecute");
        if (!isReqFromRestore(mApp.getFromWhere()) && !isFromWatchface(mApp.getFromWhere())) {
            if (mApp.getFromWhere() == 6) {
                mNotifyManager.cancel(DOWNLOADING_APP_AUTO_UPDATE_NOTI_ID);
            } else {
                mNotifyManager.cancel(5568);
            }
        }
        if (mListener != null) {
            mListener.downloaded(result, mApp);
            mListener = null;
        }
    }

    @Override
    protected void onProgressUpdate(Long... progressArray) {

        super.onProgressUpdate(progressArray);
        int progress = progressArray[0].intValue();
        Long downloaded = progressArray[1];

        Log.d(TAG, "onPostExecute progress [" + progress + "], downloaded [" + downloaded + "]");

        if (!isReqFromRestore(mApp.getFromWhere()) && !isFromWatchface(mApp.getFromWhere())) {
            // Sets the progress indicator to a max value, the
            // current completion percentage, and "determinate"
            // state
            mNotificationBuilder.setProgress(100, progress, false).setOnlyAlertOnce(true);
            String content = CommonUtils.getProgressString(
                    CommonUtils.getStringSize(downloaded),
                    CommonUtils.getStringSize(mApp.getSize()));
            mNotificationBuilder.setContentText(content);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mNotificationBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
                }
                if (mApp.getFromWhere() == 6) {
                    notify("key_content_transferred", DOWNLOADING_APP_AUTO_UPDATE_NOTI_ID,
                            mNotificationBuilder.build());
                } else {
                    notify("key_content_transferred",
                            5568, mNotificationBuilder.build());
                }

            }
        }

    /**
     * The title length limit passed to getAppNameToShow is 16 on Android N and later and 23
     * before. Both branches mark the notification ongoing and start with an indeterminate bar.
     */
    private void buildNotification() {

        mNotificationBuilder = new NotificationCompat.Builder(mContext);
        int appNameLen;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            appNameLen = 16;
        } else {
            appNameLen = 23;
        }

        // The app's own image becomes the large icon when its file exists. Otherwise, before
        // Lollipop, the download drawable is used, but only if it is larger than the notification
        // icon size.
        File imageFile = mApp.getImagePath() != null ? new File(mApp.getImagePath()) : null;
        if (imageFile != null && imageFile.exists()) {
            Bitmap bitmap = CommonUtils.decodeFile(imageFile);
            mNotificationBuilder.setLargeIcon(bitmap);
            mNotificationBuilder.setContentTitle(CommonUtils.getAppNameToShow(mApp.getName(), appNameLen))
                    .setSmallIcon(R.drawable.download_anim)
                    .setContentText(mContext.getString(R.string.downloading_app))
                    .setTicker(mContext.getString(R.string.downloading_app))
                    .setOngoing(true)
                    .setProgress(100, 0, true)
                    .setOnlyAlertOnce(true);
        } else {
            mNotificationBuilder.setContentTitle(CommonUtils.getAppNameToShow(mApp.getName(), appNameLen))
                    .setSmallIcon(R.drawable.download_anim)
                    .setContentText(mContext.getString(R.string.downloading_app))
                    .setTicker(mContext.getString(R.string.downloading_app))
                    .setOngoing(true)
                    .setProgress(100, 0, true)
                    .setOnlyAlertOnce(true);
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (AutoUpdateNotificationUtil.isImageLargerThanNotiIconSize(R.drawable.stat_sys_download_anim0)) {
                    Bitmap bitmap = CommonUtils.decodeFile(R.drawable.stat_sys_download_anim0);
                    mNotificationBuilder.setLargeIcon(bitmap);
                }
            }
        }
        // On Android O and later a notification needs a channel, so the same channel id is set
        // here and on each progress update.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
        }
    }

    /**
     * Posts only when ICHostManager allows the given feature key and a context exists; otherwise
     * nothing is shown. Cancelling in onPostExecute happens regardless of this setting.
     */
    private void notify(String featureName, int notiId, Notification notification) {
        Log.d(TAG, "notify");
        ICHostManager mICHostManager = ICHostManager.getInstance();
        boolean isAllowed = mICHostManager.getNotificationChannelSetting(featureName);
        if (isAllowed && mContext != null) {
            NotificationManager notifyManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notifyManager.notify(notiId, notification);
        }
    }
    /**
     * Builds a message with code 9200 and a bundle keyed packageName, state, progress and
     * from_where. sendToTarget queues it on the handler's thread, so the handler sees the values
     * in the order they were sent.
     */
    private void sendStubAppInstallResult(String packageName, int state, int installedPercentage, int from) {
        HMSetupHandler handler = HMSetupHandler.getInstance();
        Message data = handler.obtainMessage(9200);
        Bundle bundle = new Bundle();
        bundle.putString("packageName", packageName);
        bundle.putInt("state", state);
        bundle.putInt("progress", installedPercentage);
        bundle.putInt("from_where", from);
        data.setData(bundle);
        data.sendToTarget();
    }
        /**
         * Checks if the request came from a watch face install.
         */

        private boolean isFromWatchface(int fromStatus) {
            if (fromStatus == 7)
                return true;
            else
                return false;
        }

        /**
         * True only for origin code 4.
         */
        private boolean isReqFromRestore(int fromStatus) {
            if (fromStatus == 4)
                return true;
            else
                return false;
        }
}
