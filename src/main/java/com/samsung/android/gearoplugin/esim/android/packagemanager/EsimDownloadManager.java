/*
 * Downloads a batch of APK packages on one background handler thread and reports each status to a
 * listener Handler. startDownload posts a DownloadRunnable, which keeps only packages that are not
 * installed or are flagged for update, then startDownloadInternal builds a query URL, fetches and
 * parses the XML metadata list with retries, picks the entries to fetch, checks free storage, and
 * has startDownloadFile stream each APK to disk while sending progress. Every status passes
 * through sendMessage, which copies it onto the listener's handler unless the run was cancelled or
 * is stale. stopDownload bumps a generation counter so that output from older runs is discarded.
 * setMccMnc and setSamsungAccountCCValue should be called before starting, because the URL reads
 * those fields.
 */
package com.samsung.android.gearoplugin.esim.android.packagemanager;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.service.samsungaccount.SATokenHelper;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Singleton. The constructor starts the worker thread once, and that thread serves every download
 * for the life of the process.
 */
public class EsimDownloadManager {
    private static final String TAG = "tEsim:" + "EsimDownloadManager";
    private static final String DOWNLOAD_SERVER_URL = "https://vas.samsungapps.com/stub/stubDownload.as";
    /**
     * Computed once when the class loads. It is used only when SharedCommonUtils.isSamsungDevice()
     * is false and the SDK is below R.
     */
    private static final String PATH_FOR_EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().getPath() + File.separator + "Gear";
    /**
     * This is the total number of attempts in getDownloadMetaData, not the number of retries after
     * the first try, so at most 3 requests are made.
     */
    private static final int RETRY_MAX_LIMIT = 3;
    /**
     * This prefix is removed once from Build.MODEL before the model is sent as the deviceId query
     * parameter.
     */
    private static final String NEED_TO_SUBSTRING = "SAMSUNG-";
    private final Context mContext;
    private HandlerThread mDownloadThread;
    /**
     * stopDownload sets this and startDownload clears it when it posts a new run. The read loop
     * checks it to stop streaming, and sendMessage checks it to drop messages.
     */
    private volatile boolean cancel = false;
    /**
     * The runnable sets this when it starts, and terminal statuses in sendMessage or stopDownload
     * clear it. While it is true, startDownload ignores new requests without reporting anything.
     */
    private volatile boolean isRunning;
    /**
     * Bumped by stopDownload. Each DownloadRunnable captures the value it sees when it is
     * constructed.
     */
    private volatile int downloadGeneration;
    /**
     * The generation of the run currently executing. When it differs from downloadGeneration, the
     * run has been superseded and its messages and remaining reads are dropped.
     */
    private volatile int activeGeneration;
    private final Handler mDownloadThreadHandler;
    /**
     * Guards the listener reference, the start and stop flag changes, and message forwarding, so a
     * stop cannot interleave with a message being forwarded.
     */
    private final Object downloadMonitor = new Object();
    /**
     * Held weakly so this singleton does not keep the listener alive. Once the listener is
     * collected, messages are silently discarded.
     */
    private WeakReference<Handler> mListenerHandlerWeaKRef;
    private String selectedSlotMcc;
    private String selectedSlotMnc;
    private String samsungAccountCCValue;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM
     * class-initialization rules make that creation thread-safe without explicit locking.
     */
    private static class LazyHolder {
        private static final EsimDownloadManager INSTANCE = new EsimDownloadManager();
    }

    public static EsimDownloadManager getInstance() {
        Log.i(TAG, "getInstance()");
        return LazyHolder.INSTANCE;
    }

    /**
     * The constructor for EsimDownloadManager
     */
    private EsimDownloadManager() {
        mContext = HostManagerApplication.getAppContext();
        // The second argument is the thread priority passed to HandlerThread. The thread must be
        // started before getLooper, otherwise there is no looper to bind the handler to.
        mDownloadThread = new HandlerThread("DOWNLOAD_THREAD", 5);
        mDownloadThread.start();
        mDownloadThreadHandler = new Handler(mDownloadThread.getLooper());
    }

    /**
     * Resolves the directory where APKs are written, or returns null when the context is null.
     * When isSamsungDevice is true it uses the app-private "PluginDownload" directory, which
     * getDir creates, and tries to widen its permissions. Otherwise it uses the external "Gear"
     * folder, or the app-specific external files directory on API 30 and later, creating it when
     * missing. A failed mkdirs is only logged and the path is still returned, so startDownloadFile
     * checks again for itself.
     */
    public static String getDownloadPath(Context context) {
        String downloadPath = null;
        Log.i(TAG, " getDownloadPath() ");
        if (context != null) {
            if (SharedCommonUtils.isSamsungDevice()) {
                // set directory to private for Samsung devices
                downloadPath = context.getDir("PluginDownload",
                        Context.MODE_PRIVATE).getAbsolutePath();
                try {
                    // Set directory access as rwxrwxr-x
                    int mode = 0775;
                    // A failure here is logged and the path is still returned, so the download
                    // proceeds with the directory's default permissions.
                    InstallationUtils.changeFilePermission(downloadPath, mode);
                } catch (Exception e) {
                    EsimLog.e(TAG, "Exception : " + e.toString());
                }
            } else {
                Log.i(TAG, "Internal memory not supported");
                File downloadDir = new File(PATH_FOR_EXTERNAL_STORAGE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Set directory for ROS and later
                    Log.i(TAG, "Set directory for ROS and later");

                    // On R and later this replaces the shared "Gear" folder with the app's own
                    // external files directory.
                    downloadDir = new File(context.getExternalFilesDir("") + File.separator);
                }
                downloadPath = downloadDir.getAbsolutePath();

                if (!downloadDir.exists()) {
                    boolean dirMade = downloadDir.mkdirs();
                    downloadPath = downloadDir.getAbsolutePath();
                    Log.i(TAG, "" +downloadPath +" External folder created: " + dirMade);
                }
            }
        } else {
            Log.i(TAG, "context is null, can't get path for storing providers.");
        }
        return downloadPath;
    }

    /**
     * Send message.
     */
    private void sendEmptyMessage(int msg) {
        // The message is taken from the download handler only as a carrier. sendMessage copies its
        // fields into a message owned by the listener, and the original is never delivered to this
        // handler.
        sendMessage(mDownloadThreadHandler.obtainMessage(msg));
    }

    /**
     * Send message.
     */
    private void sendMessage(Message msg) {
        synchronized (downloadMonitor) {
            // These statuses end a run, so isRunning is cleared before the listener checks below.
            // This lets a later startDownload proceed even when the listener is gone or the
            // message is discarded.
            switch (msg.what) {
                case DownloadStatus.STATUS_ESSENTIAL_DOWNLOAD_SUCCESS:
                case 708:
                case 711:
                case DownloadStatus.STATUS_ESSENTIAL_DOWNLOAD_URL_NOT_AVAILABLE:
                case 716:
                case 714:
                case 715:
                    this.isRunning = false;
                    break;
            }

            if (mListenerHandlerWeaKRef != null) {
                Handler installerHandler = mListenerHandlerWeaKRef.get();
                // Three cases drop the message: the listener was collected, a stop was requested,
                // or the run is stale. For example, if a run starts at generation 0 and
                // stopDownload raises downloadGeneration to 1, then activeGeneration 0 ≠ 1 and
                // late progress from that run is discarded.
                if (installerHandler == null || cancel || activeGeneration != downloadGeneration) {
                    return;
                }
                // A new message is obtained from the listener handler so its target is the
                // listener. what, obj, arg1, arg2 and the data bundle are carried over.
                Message newMsg = installerHandler.obtainMessage();
                newMsg.what = msg.what;
                newMsg.obj = msg.obj;
                newMsg.arg1 = msg.arg1;
                newMsg.arg2 = msg.arg2;
                newMsg.setData(msg.getData());
                installerHandler.sendMessage(newMsg);
            }
        }
    }

    /**
     * Set listener
     *
     * @param listener
     */
    public void setListenerHandler(Handler listener) {
        synchronized (downloadMonitor) {
            // Replaces any previous listener. Passing null makes every later message get dropped.
            mListenerHandlerWeaKRef = new WeakReference<>(listener);
        }
    }

    /**
     * Set mcc, mnc
     *
     * @param selectedSlotMcc
     * @param selectedSlotMnc
     */
    public void setMccMnc(String selectedSlotMcc, String selectedSlotMnc) {
        // These are stored without locking and read on the worker thread by
        // getDownloadCheckServerURL, but only when the pd value is not "1".
        this.selectedSlotMcc = selectedSlotMcc;
        this.selectedSlotMnc = selectedSlotMnc;
    }

    public void setSamsungAccountCCValue(String ccValue) {
        this.samsungAccountCCValue = ccValue;
    }

    /**
     * Wraps a single package in a one-element list for the list overload. A null name is ignored
     * without any status being sent.
     */
    public void startDownload(String packageName) {
        EsimLog.dw(TAG, "startDownload package :"+packageName);
        if (packageName != null) {
            ArrayList<EsimPackageInfo> packageInfoArrayList = new ArrayList<>(1);
            packageInfoArrayList.add(new EsimPackageInfo(packageName, false));
            startDownload(packageInfoArrayList);
        }
    }

    /**
     * start download,
     */
    public void startDownload(ArrayList<EsimPackageInfo> packageInfoList) {
        // A null list is ignored. When a run is active the request is dropped. Clearing cancel
        // before posting lets the new run's messages be forwarded, and the runnable built here
        // captures the current downloadGeneration.
        if (packageInfoList != null) {
            synchronized (downloadMonitor) {
                EsimLog.dw(TAG, "startDownload packageInfoList :"+packageInfoList);
                if (!isRunning) {
                    this.cancel = false;
                    mDownloadThreadHandler.post(new DownloadRunnable(packageInfoList));
                }
            }
        }
    }

    /**
     * Stop downloading and remove download handler.
     */
    public void stopDownload() {
        // Bumping the generation makes any runnable that is already executing stop at its next
        // read and lose its pending messages. Removing the queued callbacks then discards runs
        // that have not started yet.
        synchronized (downloadMonitor) {
            this.cancel = true;
            this.downloadGeneration++;
            this.isRunning = false;
            nullAndVoidHandler(mDownloadThreadHandler);
        }
    }

    /**
     * Interrupt the download thread and clear the handler's pending callbacks and messages.
     *
     * @param mHandler - Handler whose callbacks and messages are removed.
     */
    private void nullAndVoidHandler(Handler mHandler) {
        EsimLog.dw(TAG, "nullAndVoidHandler(" + mHandler + ")");
        if (mHandler != null) {
            releaseThread(mDownloadThread);
            // A null token removes every pending callback and message on this handler, including
            // DownloadRunnables that are queued but not yet run.
            mHandler.removeCallbacksAndMessages(null);
        } else {
            EsimLog.dw(TAG, "Requested operation can't be carried out on null handler.");
        }
    }

    /**
     * @param mThread Thread to be interrupted.
     */
    private void releaseThread(HandlerThread mThread) {
        EsimLog.dw(TAG, "releaseThread(" + mThread + ")");
        if (mThread != null) {
            mThread.interrupt();
        } else {
            EsimLog.dw(TAG, "Requested operation can't be carried out on null thread.");
        }
    }

    /**
     * Get package info, download the packages and report the result to the listener.
     *
     * @param packageList
     */
    private void startDownloadInternal(ArrayList<EsimPackageInfo> packageList) {
        // Runs on the worker thread. It queries metadata for all packages, classifies each
        // returned entry by resultCode, and then sends exactly one outcome: a failure status and
        // return, storage-full (716), success with the InstallPack list, 714 when nothing is
        // needed and every package is optional, or 708 otherwise.
        EsimLog.dw(TAG, " startDownloadInternal() packageList:" + packageList);
        int requiredAppsCount = 0;
        ArrayList<DownloadCheckResponse> downloadMetaDataList = null;
        StringBuilder appIdBuilder = new StringBuilder();
        requiredAppsCount = packageList.size();
        HashMap<String, EsimPackageInfo> packageInfoHashMap = new HashMap<>(requiredAppsCount);
        // Builds an '@'-joined id list, for example "a@b@c", plus a map from name to info. With
        // duplicate names both appear in the id string, but the later entry wins in the map.
        for (int appIdNum = 0; appIdNum < packageList.size(); appIdNum++) {
            final EsimPackageInfo esimPackageInfo = packageList.get(appIdNum);
            appIdBuilder.append(esimPackageInfo.getPackageName());
            if (appIdNum != packageList.size() - 1) {
                appIdBuilder.append("@");
            }
            packageInfoHashMap.put(esimPackageInfo.getPackageName(),esimPackageInfo);
        }

        // This is null when pd is not "1" and there is no data network. The fetch is then skipped,
        // totalBytes stays 0, and the flow reaches the empty-list branch below.
        final String downloadCheckServerURL = getDownloadCheckServerURL(appIdBuilder.toString());
        long totalBytes = 0;
        if (downloadCheckServerURL != null) {
            ArrayList<DownloadCheckResponse> fetchedMetaDataList = getDownloadMetaData(downloadCheckServerURL);
            if (fetchedMetaDataList != null) {
                int downloadMetaDataListCount = fetchedMetaDataList.size();
                for (int downloadMetaDataCount = 0; downloadMetaDataCount < downloadMetaDataListCount; downloadMetaDataCount++) {
                    DownloadCheckResponse downloadMetaData = fetchedMetaDataList.get(downloadMetaDataCount);
                    // Entries whose appId was not requested, or that did not parse, find no
                    // package info and are skipped.
                    final EsimPackageInfo esimPackageInfo = downloadMetaData != null ? packageInfoHashMap.get(downloadMetaData.appId) : null;
                    EsimLog.dw(TAG, " EsimPackageInfo:{ " + esimPackageInfo + " } downloadMetaData:{"+downloadMetaData+" }");
                    if (downloadMetaData != null && esimPackageInfo != null) {
                        // resultCode "1" marks an entry as downloadable. Packages flagged for
                        // update are additionally compared with the installed version.
                        if (downloadMetaData.resultCode.equals("1")) {
                            if (esimPackageInfo.isCheckForUpdate()) {
                                if (SharedCommonUtils.isExistPackage(mContext,esimPackageInfo.getPackageName())) {
                                    // If installed >= fetched for update: skip download
                                    int currentAppVersion = InstallationUtils.getVersionCode(esimPackageInfo.getPackageName());
                                    // Example: installed version 5 and server version 5 means the
                                    // download is skipped, while server version 6 means it is
                                    // downloaded. A package that is not installed is always
                                    // downloaded.
                                    if (currentAppVersion >= downloadMetaData.versionCode) {
                                        EsimLog.dw(TAG, "Installed version of " + esimPackageInfo.getPackageName()
                                                + " is higher. lets skip its download");
                                        continue;
                                    } else {
                                        EsimLog.dw(TAG, "Higher version of " + esimPackageInfo.getPackageName()
                                                + " available. Lets update");
                                    }
                                }
                            }
                            // Only selected entries add to totalBytes, which feeds the storage
                            // check below.
                            totalBytes += downloadMetaData.contentSize;
                            if (downloadMetaDataList == null) {
                                downloadMetaDataList = new ArrayList<>(requiredAppsCount);
                            }
                            downloadMetaDataList.add(downloadMetaData);
                        } else if (downloadMetaData.resultCode.equals("0")) {
                            if (!esimPackageInfo.isOptional()) {
                                EsimLog.dw(TAG, "STATUS_ESSENTIAL_DOWNLOAD_URL_NOT_AVAILABLE");
                                sendEmptyMessage(DownloadStatus.STATUS_ESSENTIAL_DOWNLOAD_URL_NOT_AVAILABLE);
                                return;
                            }
                        } else if (downloadMetaData.resultCode.equals("2005") || downloadMetaData.resultCode.equals("2006")) {
                            EsimLog.dw(TAG,"SA Account CC value is not allowed. CC: "+samsungAccountCCValue);
                            EsimLog.dw(TAG, "STATUS_ESSENTIAL_DOWNLOAD_URL_NOT_AVAILABLE");
                            sendEmptyMessage(DownloadStatus.STATUS_ESSENTIAL_DOWNLOAD_URL_NOT_AVAILABLE);
                            return;
                        } else if (downloadMetaData.resultCode.equals("3015")) {
                            if (!esimPackageInfo.isOptional()) {
                                EsimLog.dw(TAG, "STATUS_ESSENTIAL_DOWNLOAD_SA_TOKEN_EXPIRED");
                                sendEmptyMessage(DownloadStatus.STATUS_ESSENTIAL_DOWNLOAD_SA_TOKEN_EXPIRED);
                                return;
                            }
                        }
                    }
                }
            }
        }

        EsimLog.dw(TAG, "downloadMetaDataList :" + downloadMetaDataList);
        if (downloadMetaDataList != null)
            EsimLog.dw(TAG, "downloadMetaDataList size:" + downloadMetaDataList.size());

        // Example: a totalBytes of 52,428,800 sends 50 in arg1 of status 716. Integer division
        // truncates, so 1.5 MB is reported as 1.
        if (!HostManagerUtils.hasEnoughStorage(mContext, totalBytes)) {
            int requiredSizeInMb = (int) (totalBytes / (1024 * 1024));
            EsimLog.dw(TAG, "startDownloadInternal() sizeInMB:" + requiredSizeInMb);
            sendMessage(mDownloadThreadHandler.obtainMessage(716, requiredSizeInMb, 0));
            return;
        }

        // The success path requires one InstallPack per selected entry. A shorter or null result
        // from startDownloadFile falls through to status 708.
        if (downloadMetaDataList != null && (downloadMetaDataList.size() > 0)) {
            EsimLog.dw(TAG, "STATUS_ESSENTIAL_DOWNLOAD_START");
            sendEmptyMessage(DownloadStatus.STATUS_ESSENTIAL_DOWNLOAD_START);
            ArrayList<InstallPack> installPacks = startDownloadFile(downloadMetaDataList);
            // Signatures are matched by index, which relies on startDownloadFile adding packs in
            // the same order as the metadata list.
            if (installPacks != null && installPacks.size() == downloadMetaDataList.size()) {
                int retCount = installPacks.size();
                for (int retIndex = 0; retIndex < retCount; retIndex++) {
                    final InstallPack installPack = installPacks.get(retIndex);
                    final DownloadCheckResponse downloadMetaData = downloadMetaDataList.get(retIndex);
                    if (downloadMetaData.signature != null) {
                        installPack.setSignature(downloadMetaData.signature);
                    }
                }

                Message message = mDownloadThreadHandler.obtainMessage();
                message.obj = installPacks;
                EsimLog.dw(TAG, "STATUS_ESSENTIAL_DOWNLOAD_SUCCESS");
                message.what = DownloadStatus.STATUS_ESSENTIAL_DOWNLOAD_SUCCESS;
                sendMessage(message);
                return;
            }
        } else if (downloadMetaDataList == null || downloadMetaDataList.size() == 0) {
            boolean setAllOptional = false;
            for (EsimPackageInfo esimPackageInfo : packageList) {
                if (!esimPackageInfo.isOptional()) {
                    setAllOptional = true;
                    break;
                }
            }
            if (!setAllOptional) {
                sendEmptyMessage(714);
                return;
            }
        }
        EsimLog.ew(TAG, " startDownloadInternal() Download failed !!!");
        sendEmptyMessage(708);
    }


    /**
     * Download file.
     *
     * @param downloadMetaDataList
     * @return
     */
    private ArrayList<InstallPack> startDownloadFile(ArrayList<DownloadCheckResponse> downloadMetaDataList) {
        // Streams each entry's downloadURL into "<appId>.apk" in the download directory, in list
        // order, and sends status 710 whenever the overall percentage changes. It returns the
        // InstallPack list only when the final computed percentage is exactly 100, and returns
        // null when the directory or a connection is unavailable or a stale file cannot be
        // deleted.
        EsimLog.dw(TAG,"startDownloadFile()  downloadMetaDataList :"+downloadMetaDataList);
        String fileHome = getDownloadPath(mContext);
        File file = new File(fileHome);
        if (!file.exists() && !file.mkdirs()) {
            EsimLog.ew(TAG, "Unable to create download directory");
            return null;
        }

        int responseArrayCount = downloadMetaDataList.size();
        int requiredAppsCount = downloadMetaDataList.size();
        // This is the sum of the declared contentSize values. It is the denominator for batch-wide
        // progress, not per-file progress.
        int totalBytes = 0;
        for (DownloadCheckResponse downloadMetaData : downloadMetaDataList) {
            totalBytes += downloadMetaData.contentSize;
        }

        ArrayList<InstallPack> installPacks = new ArrayList<InstallPack>(requiredAppsCount);
        // currentBytes is not reset between files, so the percentage covers the whole batch.
        // Example: with files of 600 and 400 bytes, finishing the first file reports 60.
        long currentBytes = 0;
        int progressPercentage = 0;
        int progressPrevPercentage = -1;
        for (int fileNameIndex = 0; fileNameIndex < responseArrayCount; fileNameIndex++) {
            final String fileName = getFileName(downloadMetaDataList.get(fileNameIndex).appId);
            final File downloadedFile = new File(fileHome + File.separator + fileName);
            // A leftover file from an earlier run is deleted first. If the delete fails, the whole
            // batch is abandoned.
            if (downloadedFile.exists() && !downloadedFile.delete()) {
                EsimLog.ew(TAG, "Unable to delete previously downloaded file");
                return null;
            }

            OutputStream output = null;
            InputStream fileInputStream = null;
            HttpURLConnection conn = null;
            try {
                conn = getHttpURLConnection(downloadMetaDataList.get(fileNameIndex).downloadURL);
                EsimLog.dw(TAG, "startDownloadFile() package: "+ downloadMetaDataList.get(fileNameIndex).appId + " Connection :" + conn);

                // A null connection abandons the whole batch, including files that were already
                // downloaded.
                if (conn == null) {
                    return null;
                }
                int fileLength = conn.getContentLength();
                EsimLog.dw(TAG," :startDownloadFile() getContentLength(): "+fileLength+" contentSize:" +downloadMetaDataList.get(fileNameIndex).contentSize);
                fileInputStream = new BufferedInputStream(conn.getInputStream(), 8192);
                // Output stream
                output = new FileOutputStream(downloadedFile);
                byte data[] = new byte[1024];
                int count = 0;
                while ((count = fileInputStream.read(data)) != -1) {
                    // After a stop the loop breaks, but the partial file is still flushed and
                    // added. The percentage stays below 100, though, so the method returns null.
                    if (cancel || activeGeneration != downloadGeneration) {
                        break;
                    }
                    currentBytes += count;
                    progressPercentage = (int) ((currentBytes * 100) / totalBytes);
                    // A message is sent only when the integer percentage changes, which caps
                    // progress messages at about 101 per batch. Bundle keys "5", "1" and "2" carry
                    // the percentage, total bytes and current bytes.
                    if (progressPercentage != progressPrevPercentage) {
                        Message updateMessage = mDownloadThreadHandler.obtainMessage(710);
                        Bundle bundle = new Bundle();
                        bundle.putInt("5", progressPercentage);
                        bundle.putLong("1", totalBytes);
                        bundle.putLong("2", currentBytes);
                        updateMessage.setData(bundle);
                        sendMessage(updateMessage);
                        progressPrevPercentage = progressPercentage;
                    }
                    output.write(data, 0, count);
                }
                // Flushing output
                output.flush();
                installPacks.add(new InstallPack(fileName,downloadMetaDataList.get(fileNameIndex).appId, downloadedFile.getAbsolutePath(), false));
            } catch (Exception e) {
                EsimLog.d(TAG, "Exception : " + e.toString());
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (fileInputStream != null)
                        fileInputStream.close();
                } catch (IOException e) {
                    EsimLog.d(TAG, "Exception : " + e.toString());
                }
                // The connection is released after every file, whatever the outcome, because each
                // file uses its own connection.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        // Success depends only on the last computed percentage, so downloaded byte counts must
        // total exactly the declared contentSize sum.
        if (progressPercentage == 100) {
            EsimLog.dw(TAG, "Download completed !!!");

            StringBuffer buffer = new StringBuffer();

            for (int index = 0; index < downloadMetaDataList.size(); index++) {
                buffer.append("[");
                buffer.append(index+1);
                buffer.append("]");
                buffer.append("packageName : ");
                buffer.append(downloadMetaDataList.get(index).appId);
                buffer.append(", versionCode : ");
                buffer.append(downloadMetaDataList.get(index).versionCode);
                buffer.append("\n");
            }

            return installPacks;
        }
        EsimLog.dw(TAG, "Download not completed !!!");
        return null;
    }

    /**
     * Post-fix APPLICATION ID with ".apk"
     *
     * @param appId
     * @return
     */
    private String getFileName(String appId) {
        // Example: "com.example.app" becomes "com.example.app.apk".
        if (appId != null) {
            return appId + ".apk";
        }
        return null;
    }

    /**
     * Fetch the download meta data from the server, trying up to RETRY_MAX_LIMIT times.
     *
     * @param downloadURL
     * @return
     */
    private ArrayList<DownloadCheckResponse> getDownloadMetaData(String downloadURL) {
        // Each attempt opens a fresh connection and, on HTTP 200, parses the body. The loop stops
        // at the first non-null parse result. A non-200 response, an IOException or an empty parse
        // moves straight to the next attempt with no delay, and if all 3 attempts fail the method
        // returns null.
        int retryCount = 0;
        ArrayList<DownloadCheckResponse> downloadCheckResponseList = null;

        while (retryCount < RETRY_MAX_LIMIT) {
            final HttpURLConnection conn = getHttpURLConnection(downloadURL);
            EsimLog.dw(TAG,"getDownloadMetaData() HttpURLConnection :" + conn+" retryCount :"+retryCount);
            if (conn != null) {
                try {
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        final InputStream inputStream = conn.getInputStream();
                        EsimLog.dw(TAG," getDownloadMetaData() inputStream :"+inputStream);
                        if (inputStream != null) {
                            downloadCheckResponseList = parserDownloadResponse(inputStream);
                            EsimLog.dw(TAG," getDownloadMetaData() DownloadCheckResponse :"+downloadCheckResponseList);
                            if (downloadCheckResponseList != null) {
                                break;
                            }
                        }
                    } else {
                        EsimLog.dw(TAG," getDownloadMetaData() conn.getResponseCode():"
                                + conn.getResponseCode());
                    }
                } catch (IOException e) {
                    EsimLog.d(TAG, "Exception : " + e.toString());
                } finally {
                    conn.disconnect();
                }
            }
            retryCount++;
        }
        return downloadCheckResponseList;
    }

    /**
     * Parser meta data for each provider.
     *
     * @param inputStream
     * @return downloadCheckResponseList.
     */
    private ArrayList<DownloadCheckResponse> parserDownloadResponse(InputStream inputStream) {
        // Walks the XML and collects one DownloadCheckResponse per record. Tag names here are
        // matched ignoring case.
        final ArrayList<DownloadCheckResponse> downloadCheckResponseList = new ArrayList<DownloadCheckResponse>();
        DownloadCheckResponse downloadCheckResponse = null;

        try {
            final XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            final XmlPullParser xpp = xmlPullParserFactory.newPullParser();
            xpp.setInput(inputStream, null);
            int eventType = xpp.getEventType();
            String tag = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tag = xpp.getName();
                        // Two record layouts are accepted. An appId start tag begins a record that
                        // ends at a "result" end tag, and parsing starts on that appId tag so its
                        // text is read. An appInfo start tag is stepped past first, and that
                        // record ends at the matching appInfo end tag.
                        if ("appId".equalsIgnoreCase(tag)) {
                            downloadCheckResponse = parseAppInfo(xpp, "result");
                        } else if ("appInfo".equalsIgnoreCase(tag)) {
                            xpp.next();
                            downloadCheckResponse = parseAppInfo(xpp, "appInfo");
                        } else {
                            downloadCheckResponse = null;
                        }
                        if (downloadCheckResponse != null) {
                            downloadCheckResponseList.add(downloadCheckResponse);
                        }
                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here in every case, so the caller must not reuse it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    EsimLog.d(TAG, "Exception : " + e.toString());
                }
            }
        }

        // An empty result becomes null, which makes getDownloadMetaData try again.
        return (downloadCheckResponseList.size() > 0) ? downloadCheckResponseList : null;
    }

    /**
     * @param parser
     * @param endTag
     * @return
     * @throws IOException
     * @throws XmlPullParserException
     */
    private DownloadCheckResponse parseAppInfo(XmlPullParser parser, String endTag)
            throws IOException, XmlPullParserException {
        // Advances from the current event until an END_TAG named endTag, matched ignoring case.
        // Child tags are matched case-sensitively, and their text is read by stepping once with
        // next(). Missing fields keep their defaults: an empty string, 0 for contentSize and 0 for
        // versionCode. The record is discarded (null) when appId or resultCode is blank.
        boolean endNode = false;
        DownloadCheckResponse downloadCheckResponse;
        int eventType = parser.getEventType();
        String appId = "", resultCode = "", downloadURL = "", signature = "";
        int versionCode = 0;
        long contentSize = 0;
        while (!endNode) {
            if (eventType == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if (tag.equals("appId") && parser.next() == XmlPullParser.TEXT) {
                    appId = parser.getText();
                    EsimLog.dw(TAG, "downloadCheck(), appId = " + appId);
                }
                if (tag.equals("resultCode") && parser.next() == XmlPullParser.TEXT) {
                    resultCode = parser.getText();
                    EsimLog.dw(TAG, "downloadCheck(), resultCode = " + resultCode);
                }
                if (tag.equals("downloadURI") && parser.next() == XmlPullParser.TEXT) {
                    downloadURL = parser.getText();
                    EsimLog.dw(TAG, "downloadCheck(), DownloadURI = " + downloadURL);
                }
                if (tag.equals("signature") && parser.next() == XmlPullParser.TEXT) {
                    signature = parser.getText();
                    EsimLog.dw(TAG, "Signature exist? : " + (signature != null && !signature.isEmpty()));
                }
                if (tag.equals("contentSize") && parser.next() == XmlPullParser.TEXT) {
                    contentSize = Long.parseLong(parser.getText());
                    EsimLog.dw(TAG, "contentSize : " + contentSize);
                }
                if (tag.equals("versionCode") && parser.next() == XmlPullParser.TEXT) {
                    versionCode = Integer.parseInt(parser.getText());
                    EsimLog.dw(TAG, "versionCode : " + versionCode);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (endTag.equalsIgnoreCase(parser.getName())) {
                    endNode = true;
                }
            }
            // Once the end tag is found the parser is left on it, so the caller's next() continues
            // after the record.
            if (!endNode) {
                eventType = parser.next();
            }
        }
        EsimLog.dw(TAG, "DownloadCheckResponse appId =" + appId + " resultCode=" + resultCode + " downloadURL=" + downloadURL);
        if (appId.trim().isEmpty() || resultCode.trim().isEmpty()) {
            downloadCheckResponse = null;
        } else {
            downloadCheckResponse = new DownloadCheckResponse(appId, resultCode, downloadURL, signature, contentSize, versionCode);
        }

        return downloadCheckResponse;
    }

    /**
     * Get HttpUrlConnection class, for given URL.
     *
     * @param downloadURL
     * @return conn
     */
    private HttpURLConnection getHttpURLConnection(String downloadURL) {
        // Opens a GET connection with a 60 s read timeout, a 15 s connect timeout and "Connection:
        // close", then connects. When the pd value is "1", authorization headers are filled from
        // the stored token bundle, with empty strings for absent keys. An IOException is logged,
        // and the method returns whatever object exists: null if the URL or openConnection failed,
        // otherwise a connection that may not be connected.
        final URL url;
        HttpURLConnection conn = null;
        try {
            url = new URL(downloadURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(60000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setRequestProperty("Connection", "close");
            String pdValue = HostManagerUtils.getPD();
            if(pdValue.equals("1")){
                Bundle bundle = SATokenHelper.tokenPrefToBundle();
                conn.setRequestProperty("x-vas-auth-appId", "YOUR_VAS_APP_ID");
                conn.setRequestProperty("x-vas-auth-token",
                        bundle.getString("access_token", ""));
                conn.setRequestProperty("x-vas-auth-url",
                        bundle.getString("auth_server_url", ""));
                EsimLog.dw(TAG,"Setting header for PD: " + pdValue);
            }
            conn.connect();
        } catch (IOException e) {
            EsimLog.d(TAG, "Exception : " + e.toString());
        }
        return conn;
    }

    /**
     * Get Download server URL, as String
     *
     * @param appIdsArray
     * @return URL string, or null when no data network is available
     */
    String getDownloadCheckServerURL(String appIdsArray) {
        // Builds the metadata query: the appId list, a device identifier, the deviceId model,
        // extra fields when pd is "1", then mcc, mnc, cc, csc, sdkVer and pd, in that order. It
        // returns null only when pd is not "1" and no data network is available.
        String mcc, mnc;
        StringBuilder stringBuilder = null;
        String deviceID;
        String deviceModelName = Build.MODEL;
        if (deviceModelName.contains(NEED_TO_SUBSTRING)) {
            deviceModelName = deviceModelName.replaceFirst(NEED_TO_SUBSTRING, "");
        }

        String pdValue = HostManagerUtils.getPD();
        // When pd is "1", mcc and mnc are fixed at "000" and "00" and the network check is
        // skipped. Otherwise the values stored by setMccMnc are used and appended as they are.
        if(pdValue.equals("1")){
            mcc = "000";
            mnc = "00";
        } else {
            if (SharedCommonUtils.isDataNetworkAvailable(mContext)) {
                mcc = selectedSlotMcc;
                mnc = selectedSlotMnc;
            } else {
                EsimLog.dw(TAG, "Internet connection failed.");
                return null;
            }
        }
        EsimLog.dw(TAG, "mcc = getDownloadCheckServerURL.getMCC()-->" + mcc);
        EsimLog.dw(TAG, "mnc = getDownloadCheckServerURL.getMNC()-->" + mnc);

        stringBuilder = new StringBuilder();
        stringBuilder.append(DOWNLOAD_SERVER_URL).append("?");

        stringBuilder.append("appId").append("=").append(appIdsArray);

        // On Q and later the Android ID is sent as encImei. Older SDKs send the IMEI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceID = SharedCommonUtils.getAndroidID(mContext);
            EsimLog.dw(TAG, "Android ID = " + deviceID);
        } else {
            deviceID = SharedCommonUtils.getIMEI(mContext);
            EsimLog.dw(TAG, "Device ID = " + deviceID);
        }
        stringBuilder.append("&").append("encImei").append("=").append(deviceID);

        // A device that is not recognized sends a fixed model string instead of Build.MODEL.
        if (SharedCommonUtils.isSamsungDevice())
            stringBuilder.append("&").append("deviceId").append("=").append(deviceModelName);
        else
            stringBuilder.append("&").append("deviceId").append("=").append("SM-W2018");

        if(pdValue.equals("1")){
            stringBuilder.append("&").append("callerId").append("=").append("com.samsung.android.gearrplugin");
            stringBuilder.append("&").append("extuk").append("=").append("" + SharedCommonUtils.getAndroidID(mContext));
            stringBuilder.append("&").append("abiType").append("=").append("" + SharedCommonUtils.getAbiType());
            // This is wall-clock time minus time since boot, which is roughly the boot moment in
            // epoch milliseconds. Example: 1,000,000 − 400,000 = 600,000.
            stringBuilder.append("&").append("systemId").append("=").append("" + (System.currentTimeMillis() - SystemClock.elapsedRealtime()));
        }

        stringBuilder.append("&").append("mcc").append("=").append(mcc);
        stringBuilder.append("&").append("mnc").append("=").append(mnc);
        // An empty or null cc value is sent as "NONE", and an empty CSC is sent as "etc".
        stringBuilder.append("&").append("cc").append("=")
                .append(TextUtils.isEmpty(samsungAccountCCValue)? "NONE" : samsungAccountCCValue);
        String csc = SharedCommonUtils.getCSC(mContext);
        if (TextUtils.isEmpty(csc)) {
            csc="etc";
        }
        EsimLog.dw(TAG, "csc = " + csc);
        stringBuilder.append("&").append("csc").append("=").append(csc);
        stringBuilder.append("&").append("sdkVer").append("=").append(String.valueOf(Build.VERSION.SDK_INT));
        stringBuilder.append("&").append("pd").append("=").append(pdValue);

        return stringBuilder.toString();
    }

    /**
     * Performs one run on the worker thread. The generation field is initialized during
     * construction, which happens inside startDownload under the monitor, so the run records the
     * generation current when it was requested.
     */
    private class DownloadRunnable implements Runnable {
        private ArrayList<EsimPackageInfo> packageInfoList;
        private final int generation = downloadGeneration;

        public DownloadRunnable(ArrayList<EsimPackageInfo> appPackages) {
            this.packageInfoList = appPackages;
        }

        @Override
        public void run() {
            EsimLog.dw(TAG, "DownloadRunnable()");
            // Claiming the generation marks this run as current. A stopDownload issued after the
            // request was made leaves activeGeneration behind downloadGeneration, so this run's
            // messages and reads stop.
            activeGeneration = generation;
            isRunning = true;
            final ArrayList<EsimPackageInfo> esimPackageInfoDownloadList = new ArrayList<>(packageInfoList.size());
            for (EsimPackageInfo esimPackageInfo : packageInfoList) {
                // Installed packages are enabled in any case. A package is kept for download when
                // it is flagged for update or is not installed.
                boolean isInstalled = SharedCommonUtils.isExistPackage(mContext,esimPackageInfo.getPackageName());
                if (isInstalled) {
                    HostManagerUtils.enableApplication(mContext, esimPackageInfo.getPackageName());
                }

                if (esimPackageInfo.isCheckForUpdate() || !isInstalled) {
                    esimPackageInfoDownloadList.add(esimPackageInfo);
                }

            }

            // Nothing needs fetching, so status 714 ends the run and clears isRunning.
            if (esimPackageInfoDownloadList.size() == 0) {
                EsimLog.dw(TAG,"packages already installed. No need to download");
                sendEmptyMessage(714);
                return;
            }

            packageInfoList = esimPackageInfoDownloadList;
            EsimLog.dw(TAG, "Package name for Downloading:" + esimPackageInfoDownloadList);
            // When there is no data network, status 711 is sent with arg1 set to 0 if any package
            // is non-optional, and 1 if every package is optional.
            if (SharedCommonUtils.isDataNetworkAvailable(mContext)) {
                EsimLog.dw(TAG, "network is available. Starting download!");
                startDownloadInternal(packageInfoList);
            } else {
                final Message message = mDownloadThreadHandler.obtainMessage(711, 0, 0);
                boolean essentialPkgFound = false;
                for (EsimPackageInfo esimPackageInfo : packageInfoList) {
                    if (!esimPackageInfo.isOptional()) {
                        essentialPkgFound = true;
                        break;
                    }
                }
                if (essentialPkgFound) {
                    message.arg1 = 0;
                } else {
                    message.arg1 = 1;
                }
                sendMessage(message);
            }
        }
    }

    /**
     * An immutable record of one parsed metadata entry. Equality compares appId ignoring case, and
     * the hash is taken from appId.
     */
    static class DownloadCheckResponse {
        private final String appId;
        private final String resultCode;
        private final String downloadURL;
        private final String signature;
        private final long contentSize;
        private final int versionCode;

        public DownloadCheckResponse(String appId, String resultCode,
                                     String downloadURL, String signature, long contentSize, int versionCode) {
            this.appId = appId;
            this.resultCode = resultCode;
            this.downloadURL = downloadURL;
            this.signature = signature;
            this.contentSize = contentSize;
            this.versionCode = versionCode;
        }

        /**
         * Reports whether a signature is present rather than its value. versionCode is not
         * included.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("appId :");
            builder.append(appId);
            builder.append(" resultCode:");
            builder.append(resultCode);
            builder.append(" downloadURL:");
            builder.append(downloadURL);
            builder.append(" signature exist:");
            builder.append(signature != null && !signature.isEmpty());
            builder.append(" contentSize:");
            builder.append(contentSize);

            return builder.toString();
        }

        @Override
        public boolean equals(Object object) {
            if (object == this)
                return true;
            if (!(object instanceof DownloadCheckResponse))
                return false;
            DownloadCheckResponse downloadCheckResponse = (DownloadCheckResponse) object;
            return downloadCheckResponse.appId.equalsIgnoreCase(appId);

        }

        @Override
        public int hashCode() {
            return appId.hashCode();
        }
    }
}
