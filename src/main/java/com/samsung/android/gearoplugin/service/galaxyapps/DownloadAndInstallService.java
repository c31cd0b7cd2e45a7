/*
 * Runs a background service that downloads a package file from a URL, installs it when it is an
 * APK, and reports progress with notifications and local broadcasts. onStartCommand records each
 * requested URL in a static pending list and drops repeats, and onHandleIntent then runs
 * download() for each queued intent in turn. download() writes to a temporary hashed file name,
 * renames it, checks the signature, starts the install and waits for the installer callback. In
 * its finally block the URL is removed from the list and a status is broadcast. The service stops
 * itself once the list is empty, either at the end of a download or from a 5-second timer started
 * in onCreate.
 */
package com.samsung.android.gearoplugin.service.galaxyapps;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.service.GearPayUpdateUtils;
import com.samsung.android.gearoplugin.service.Log;
import com.samsung.android.gearoplugin.service.Util.ApkUtils;
import com.samsung.android.gearoplugin.service.Util.FileDownloader;
import com.samsung.android.gearoplugin.service.Util.NotificationMgr;
import com.samsung.android.gearoplugin.service.Util.SpayCaProviderHelper;
import com.samsung.android.gearoplugin.service.Util.SpayPackageInstaller;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadAndInstallService extends IntentService {
    public static final String ACTION_DOWNLOAD_INSTALL = "DownloadAndInstallService.download.install";
    public static final String ACTION_INSTALLING_STATUS = "ACTION_INSTALLING_STATUS";
    private static final int CONNECT_TIMEOUT = 5000;
    public static final String EXTRA_APP_TYPE = "AppType";
    public static final String EXTRA_FILE = "file";
    public static final String EXTRA_FILE_SIZE = "file_size";
    public static final String EXTRA_NEW_INSTALL = "new_install";
    public static final String EXTRA_SIGNATURE = "signature";
    public static final String EXTRA_STATUS_ID = "status_id";
    public static final String EXTRA_STATUS_MSG = "status_msg";
    public static final String EXTRA_TITLE = "mTitle";
    public static final String EXTRA_URL = "url";
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_SUCCESS = 2;
    private static final String TAG = "DownloadAndInstallService";
    /**
     * Shared by every instance; bumped on each downloading notification so each one gets a fresh
     * index.
     */
    private static int sDownloadIconIndex = 0;
    /**
     * Set by the installer callback on another thread and polled in download()'s wait loop, hence
     * volatile.
     */
    private volatile boolean mIsInstallCompleted;
    private boolean mIsInstallSuccessful;
    /**
     * The latest start id, used by saveDestroyedState so stopSelf only stops the service if no
     * newer start request has arrived.
     */
    private int mLastStartId;
    private Timer mTimer;
    /**
     * Static list of URLs accepted but not yet finished; guarded by mQueueSyncObj. An empty list
     * means all work is done.
     */
    private static List<String> mDownloadList = new ArrayList<>();
    private static Object mQueueSyncObj = new Object();
    private DownloadItem mCurrentDownloadItem;

    public DownloadAndInstallService() {
        super(TAG);
        this.mIsInstallCompleted = false;
        this.mIsInstallSuccessful = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only ACTION_DOWNLOAD_INSTALL is handled; other actions and null intents are ignored. The
        // literal extra keys match the EXTRA_ constants.
        if (intent != null && intent.getAction() != null) {
            Log.d(TAG, "onHandleIntent is called - action: " + intent.getAction());
            if (intent.getAction().equals(ACTION_DOWNLOAD_INSTALL)) {
                String title = intent.getStringExtra("mTitle");
                String file = intent.getStringExtra("file");
                String url = intent.getStringExtra("url");
                long fileSize = intent.getLongExtra(EXTRA_FILE_SIZE, 0);
                String signature = intent.getStringExtra("signature");
                boolean isInstall = intent.getBooleanExtra("new_install", false);
                String appType = intent.getStringExtra(EXTRA_APP_TYPE);
                // Enters the foreground before the download starts, with a 0-of-0 progress
                // notification under id 512, the same id the progress listener later updates.
                startForeground(512, new NotificationMgr(this).showAppDownloadingNotification(title, sDownloadIconIndex++, 0, 0));
                this.mCurrentDownloadItem = new DownloadItem(title, file, url, fileSize, signature, isInstall, appType);
                download(this.mCurrentDownloadItem);
            }
        }
    }

    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate is called");
        DownloadAndInstallStatusProvider.setUpdating(true);
        this.mTimer = new Timer(TAG);
        // Every 5 seconds after a first 5-second delay, refreshes the updating flag and stops the
        // service once the pending list is empty. This covers the case where no download reaches
        // its finally block.
        this.mTimer.scheduleAtFixedRate(new TimerTask() {

            public void run() {
                Log.i(DownloadAndInstallService.TAG, "Updating status...");
                DownloadAndInstallStatusProvider.setUpdating(true);
                if (DownloadAndInstallService.isCompleted()) {
                    DownloadAndInstallService.this.saveDestroyedState();
                }
            }
        }, 5000, 5000);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread before IntentService queues the intent, so duplicates are
        // rejected here rather than in onHandleIntent.
        String url = intent.getStringExtra("url");
        synchronized (mQueueSyncObj) {
            this.mLastStartId = startId;
            if (isDownloading(url)) {
                Log.e(TAG, url + " is in download pending list");
                // Returns START_NOT_STICKY without calling super, so a URL already pending is
                // never queued a second time.
                return 2;
            }
            Log.i(TAG, "Add " + url + " to download pending list");
            mDownloadList.add(url);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy is called");
        this.mTimer.cancel();
        super.onDestroy();
    }

    private void saveDestroyedState() {
        // Drops the foreground state and clears the updating flag before checking, under the lock,
        // whether the service may stop.
        stopForeground(true);
        DownloadAndInstallStatusProvider.setUpdating(false);
        synchronized (mQueueSyncObj) {
            if (isCompleted()) {
                stopSelf(this.mLastStartId);
            }
        }
    }

    private static boolean isDownloading(String url) {
        synchronized (mQueueSyncObj) {
            for (String registered : mDownloadList) {
                if (registered.equals(url)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Removes one occurrence of the URL. Since onStartCommand rejects duplicates, this empties its
     * entry.
     */
    private static void removeUrl(String url) {
        synchronized (mQueueSyncObj) {
            mDownloadList.remove(url);
        }
    }

    private static boolean isCompleted() {
        synchronized (mQueueSyncObj) {
            if (mDownloadList.size() == 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Holds one request's parameters plus the mutable progress state (downloadPercent,
     * progressUpdateTime) that the progress listener reads and updates.
     */
    static class DownloadItem {
        public boolean isApk;
        public AppType appType;
        public String file;
        public long fileSize;
        public boolean isNewInstall = false;
        public long progressUpdateTime = 0;
        public int downloadPercent = 0;
        public String signature;
        public String title;
        public String uri;

        public DownloadItem(String title, String file, String uri, long fileSize, String signature, boolean isNewInstall, String appType) {
            this.title = title;
            this.file = file;
            this.uri = uri;
            this.fileSize = fileSize;
            this.signature = signature;
            this.isNewInstall = isNewInstall;
            // Enum valueOf throws if appType is null or names no AppType constant. That exception
            // escapes the constructor, so onHandleIntent never calls download() and the URL stays
            // in the pending list.
            this.appType = AppType.valueOf(appType);
            // Every type except TPK is treated as an APK and goes through signature checking and
            // installation.
            this.isApk = this.appType != AppType.TPK;
        }
    }

    private void download(final DownloadItem downloadItem) {
        Log.i(TAG, "download() - " + downloadItem.file);
        final NotificationMgr notification = new NotificationMgr(getApplicationContext());
        // Stays true unless the item is not an APK or ApkUtils.install reports a non-background
        // install. So an exception before installation, or a failed signature check, still
        // broadcasts from mIsInstallSuccessful, which is false, giving STATUS_FAIL.
        boolean isBackgroundInstall = true;
        try {
            this.mIsInstallCompleted = false;
            this.mIsInstallSuccessful = false;
            String fileName = downloadItem.file + "_" + makeSHA1Hash(downloadItem.file);
            Log.d(TAG, "download() - file: " + fileName);
            // Broadcasts STATUS_DOWNLOADING (1).
            sendBroadcastStatus(1, downloadItem.appType.toString());
            File downloadingFolder = GearPayUpdateUtils.getDownloadingFolder(this);
            if (!downloadingFolder.exists() || downloadingFolder.isFile()) {
                downloadingFolder.mkdirs();
            }
            File outputFile = new File(downloadingFolder, fileName);
            FileDownloader downloader = new FileDownloader(this);
            downloadItem.progressUpdateTime = System.currentTimeMillis();
            downloader.download(downloadItem.uri, outputFile, 5000, 5000, new FileDownloader.OnProgressUpdatedListener() {

                @Override
                public void onProgressDownloadListener(long max, long progress) {
                    NotificationMgr notificationMgr = new NotificationMgr(DownloadAndInstallService.this.getApplicationContext());
                    // Throttles updates: a new notification is posted only when the whole
                    // percentage changes and at least 500 ms have passed. Example: max 2,000,000
                    // and progress 500,000 give 25.
                    if (progress >= 0 && progress <= max) {
                        int percent = (int) ((100 * progress) / max);
                        if (percent != downloadItem.downloadPercent && System.currentTimeMillis() - downloadItem.progressUpdateTime >= 500) {
                            Log.i(DownloadAndInstallService.TAG, "onProgressDownloadListener - percent: " + percent);
                            downloadItem.downloadPercent = percent;
                            downloadItem.progressUpdateTime = System.currentTimeMillis();
                            // progress / 1000 is integer division done before the float cast. For
                            // example, 1,234,567 bytes is shown as 1234.
                            notification.notify(512, notificationMgr.showAppDownloadingNotification(downloadItem.title, DownloadAndInstallService.sDownloadIconIndex++, Math.round((float) (progress / 1000)), Math.round((float) (max / 1000))));
                        }
                    }
                }
            }, false);
            Log.i(TAG, "download() - success for " + fileName);
            GearPayPluginService.setBlockedByWrongVersion(this, false);
            notification.cancelAppDownloadingNotification();
            File apkFullFilePath = new File(downloadingFolder, downloadItem.file);
            // Deletes any existing file at the final name so that renameTo can move the downloaded
            // file into place.
            if (apkFullFilePath.exists()) {
                apkFullFilePath.delete();
            }
            outputFile.renameTo(apkFullFilePath);
            Log.i(TAG, "download() - file: " + apkFullFilePath.toString() + " existed: " + apkFullFilePath.exists());
            if (downloadItem.isApk) {
                boolean isValid = ApkUtils.validateSignature(getApplicationContext(), apkFullFilePath.toString(), downloadItem.signature, downloadItem.appType);
                Log.i(TAG, "download() - valid" + isValid);
                if (isValid) {
                    Log.i(TAG, "download - installing apk...");
                    // The return value says whether the install runs in the background and will
                    // report through onResult. When it is false, the wait loop is skipped and
                    // STATUS_SUCCESS is broadcast.
                    isBackgroundInstall = ApkUtils.install(getApplicationContext(), apkFullFilePath, downloadItem.appType, new SpayPackageInstaller.Listener() {

                        @Override
                        public void onResult(boolean isSuccess, int errCode) {
                            notification.cancelAppDownloadingNotification();
                            if (!isSuccess) {
                                Log.e(DownloadAndInstallService.TAG, "Installing failed - errorCode: " + errCode);
                            } else {
                                Log.i(DownloadAndInstallService.TAG, "Installing successful");
                                DownloadAndInstallService.this.mIsInstallSuccessful = true;
                            }
                            // Set after mIsInstallSuccessful so that the waiting loop in
                            // download() sees the final success flag when it exits.
                            DownloadAndInstallService.this.mIsInstallCompleted = true;
                            File apkFile = GearPayUpdateUtils.getFileCAAPK(DownloadAndInstallService.this.getApplicationContext());
                            Log.d(DownloadAndInstallService.TAG, apkFile.getAbsolutePath() + " : " + apkFile.exists() + " : " + apkFile.getName());
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                            // A failed install of any type, or a successful non-CA install, shows
                            // the generic completion notification. Only a successful CA install
                            // falls through to the CA-specific notifications.
                            if (downloadItem.appType != AppType.CA || !DownloadAndInstallService.this.mIsInstallSuccessful) {
                                notification.showInstallCompleteNotification(downloadItem.title, downloadItem.isNewInstall, DownloadAndInstallService.this.mIsInstallSuccessful);
                                return;
                            }
                            if (downloadItem.appType == AppType.CA) {
                                SpayCaProviderHelper.showInstallCANotification(DownloadAndInstallService.this.getApplicationContext());
                                // On API level 32 and up, a CA-specific completion notification is
                                // shown as well.
                                if (Build.VERSION.SDK_INT >= 32) {
                                    notification.showInstallCompleteNotificationForCA(downloadItem.title, downloadItem.isNewInstall, DownloadAndInstallService.this.mIsInstallSuccessful, DownloadAndInstallService.this.getApplicationContext());
                                }
                            }
                        }
                    });
                    Log.i(TAG, "download() - isBackgroundInstall: " + isBackgroundInstall);
                    if (isBackgroundInstall) {
                        // Switches the foreground notification to id 1280 while installing, so the
                        // service stays in the foreground during the wait below.
                        startForeground(1280, notification.showInstallingNotification(downloadItem.title, downloadItem.isNewInstall));
                        // Wait up to 90 seconds for the installer to report its result
                        int retry = 0;
                        while (!this.mIsInstallCompleted && retry < 90) {
                            Thread.sleep(1000);
                            retry++;
                        }
                    }
                } else {
                    Log.e(TAG, "APK file is invalid");
                    notification.showAppDownloadFailedNotification(downloadItem.title);
                }
            } else {
                // Non-APK (TPK) items are only downloaded and renamed; with this flag false, the
                // finally block reports STATUS_SUCCESS.
                isBackgroundInstall = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            notification.showAppDownloadFailedNotification(downloadItem.title);
        } finally {
            // Runs on success, failure or exception, so the URL always leaves the pending list and
            // the service can stop once nothing is pending.
            removeUrl(downloadItem.uri);
            if (isBackgroundInstall) {
                // Reports STATUS_SUCCESS (2) or STATUS_FAIL (3) from the installer result. If the
                // 90-second wait timed out, mIsInstallSuccessful is still false and 3 is sent.
                sendBroadcastStatus(this.mIsInstallSuccessful ? 2 : 3, downloadItem.appType.toString());
            } else {
                sendBroadcastStatus(2, downloadItem.appType.toString());
            }
            if (isCompleted()) {
                saveDestroyedState();
            }
            Log.d(TAG, "download - end");
        }
    }

    private void sendBroadcastStatus(int status, String appType) {
        Intent intent = new Intent(ACTION_INSTALLING_STATUS);
        intent.putExtra(EXTRA_STATUS_ID, status);
        intent.putExtra(EXTRA_APP_TYPE, appType);
        String statusMsg = "Success";
        // Maps 1 to "Downloading", 3 to "Failed", and any other value, including 2, to "Success".
        if (status == 1) {
            statusMsg = "Downloading";
        } else if (status == 3) {
            statusMsg = "Failed";
        }
        intent.putExtra(EXTRA_STATUS_MSG, statusMsg);
        Log.i(TAG, "sendBroadcastStatus(" + statusMsg + ", " + appType + ")");
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // get it.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Returns the SHA-1 of the ISO-8859-1 bytes as 40 lowercase hex digits. If the digest or
     * charset is unavailable, it falls back to hash() as a decimal string.
     */
    private String makeSHA1Hash(String input) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("SHA1");
            mDigest.reset();
            mDigest.update(input.getBytes("iso-8859-1"));
            byte[] result = mDigest.digest();
            String sha1 = "";
            for (int i = 0; i < result.length; i++) {
                // Adding 256 forces three hex digits so substring(1) keeps two with a leading
                // zero. For example, byte 0x0A gives 266, "10a", "0a", and byte -1 gives 511,
                // "1ff", "ff".
                sha1 = sha1 + Integer.toString((result[i] & 255) + 256, 16).substring(1);
            }
            return sha1;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        return String.valueOf(hash(input));
    }

    /**
     * Polynomial string hash with base 31 and a fixed 64-bit seed; long overflow wraps around
     * silently. For example, "a" gives 1125899906842597 × 31 + 97 = 34902897112120604.
     */
    private static long hash(String s) {
        long h = 1125899906842597L;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            h = (31 * h) + ((long) s.charAt(i));
        }
        return h;
    }
}
