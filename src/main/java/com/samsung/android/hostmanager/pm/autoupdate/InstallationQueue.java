/*
 * Runs installs of wearable apps one at a time through a FIFO queue whose head is the app
 * currently in work; addApps and addApp enqueue and start work only when nothing was already in
 * progress. next() sends the head either to a URL check (step1, when it has neither a download URL
 * nor a downloaded path) or to step2, which installs a file already on disk or downloads it
 * through step3. The download and URL-check tasks report back through the two listener fields. The
 * install result arrives later in installResponse, which deletes the downloaded file, reports the
 * result, removes the head and calls next() for the following app. Loss of network or connection
 * goes through wearableDisconnected, which reports failure and drops the whole queue.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.br.RestoreInstallManager;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.core.PMFileTransListener;
import com.samsung.android.hostmanager.pm.core.PMResultSender;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import com.samsung.android.hostmanager.pm.model.IWearableAppsCollection;
import com.samsung.android.hostmanager.pm.model.WGTApplication;
import com.samsung.android.hostmanager.pm.model.WearableAppsCollection;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public final class InstallationQueue {

    /**
     * Callback for the end of a download, where res tells whether the file is ready; step2 also
     * calls the same listener directly with true when the app already has a downloaded path.
     */
    interface IDownloadListener {
        void downloaded(boolean res, IWearableApplication app);
    }

    /**
     * URL-check task in flight; set in step1 and cleared, together with its listener, as soon as
     * onDownloadChecked runs.
     */
    private DownloadCheckURLTask mDownloadCheckURLTask;
    /**
     * Set only when step3 starts a download and reset in installResponse, so
     * isAutoInstallationInProgress counts work as in progress from download start until the
     * install result arrives.
     */
    private DownloadApplicationTask mDownloadTask;

    // pending apps, the head is the one being processed
    private Queue<IWearableApplication> mDownloadQueue;
    private static final String TAG = "GPM::" + InstallationQueue.class.getSimpleName();
    /**
     * installResponse compares its result argument against 1 and 2, and DOWNLOAD_FAILURE is the
     * result reported when a download fails or a disconnect ends an app.
     */
    public static final int INSTALL_SUCESS = 1;
    public static final int INSTALL_FAILURE = 2;
    public static final int DOWNLOAD_FAILURE = 3;
    public static final int INSTALL_LOWER_VERSION = 2;
    /**
     * Status values for installResponse: 1, and also 2, let the queue move on, while any other
     * status, such as 0, is handled as a disconnect.
     */
    public static final int INSTALL_PROCESS_DISCONNECTED = 0;
    public static final int INSTALL_PROCESS_CONNECTED = 1;
    private Context mContext;

    private RestoreInstallManager.RestoreInstallListener mRestoreInstallListener;

    private static InstallationQueue mInstallationQueue;

    /**
     * Lazily creates the shared queue with the first Context passed in; later calls ignore their
     * argument and return the same object.
     */
    public static InstallationQueue getInstance(Context ctx) {
        if (mInstallationQueue == null) {
            mInstallationQueue = new InstallationQueue(ctx);
        }
        return mInstallationQueue;
    }

    /**
     * The listener gets downloadUrlResult when a URL check for from-where 4 yields no URL, and
     * downloadResult for each install result or disconnect; passing null stops these calls.
     */
    public void setRestoreListener(RestoreInstallManager.RestoreInstallListener mRestoreInstallListener) {
        this.mRestoreInstallListener = mRestoreInstallListener;
    }

    /**
     * Builds a new placeholder application object on each call; nothing here adds it to the queue.
     */
    public IWearableApplication getApplicationStubInstance() {
        return new WGTApplication("", "", "", "0");
    }

    /**
     * Public, so a caller can also build a separate queue that is not the one getInstance returns.
     */
    public InstallationQueue(Context ctx) {
        mContext = ctx;
    }

    /**
     * shallStart is read before anything is enqueued: if a queue or download was already active,
     * the new apps wait at the tail and the running chain reaches them through installResponse and
     * next(). Example: queue empty and no task, two apps added, so shallStart is true, both are
     * appended and next() starts the first. A null collection is logged and changes nothing.
     */
    public void addApps(IWearableAppsCollection apps) {
        Log.d(TAG, "addApps");
        boolean shallStart = !isAutoInstallationInProgress();
        Log.d(TAG, "addApps, shallStart [" + shallStart + "]");
        if (apps != null) {
            for (IWearableApplication app : apps) {
                Log.d(TAG, "" + app);
                // The queue is created lazily and set back to null by clearUpdateQueue, so every
                // method here checks for null before using it.
                if (mDownloadQueue == null) {
                    mDownloadQueue = new LinkedList<IWearableApplication>();
                }
                mDownloadQueue.add(app);
            }
        } else {
            Log.e(TAG, "nothing to download/install");
        }
        if (mDownloadQueue != null && mDownloadQueue.isEmpty() == false && shallStart) {
            next();
        }
    }

    /**
     * Wraps one app in a collection so it follows the same start-or-wait rule as addApps; a null
     * app is ignored apart from the log.
     */
    public void addApp(IWearableApplication appBean) {
        Log.d(TAG, "addApp, app [" + appBean + "]");
        if (appBean != null) {
            IWearableAppsCollection mAutoUpdateAppsList = new WearableAppsCollection();
            mAutoUpdateAppsList.add(appBean);
            addApps(mAutoUpdateAppsList);
        }
    }

    /**
     * Returns package names in queue order, the head (the app in work) first, or null rather than
     * an empty list when nothing is queued; the queue is copied into a list so it can be read by
     * index.
     */
    public ArrayList<String> getDownLoadQueueList() {
        ArrayList<String> downloadListQueue = null;

        if (mDownloadQueue == null || mDownloadQueue.isEmpty()) {
            downloadListQueue = null;
        } else {
            ArrayList<IWearableApplication> mDownloadList = new ArrayList<IWearableApplication>(
                    mDownloadQueue);
            downloadListQueue = new ArrayList<String>();
            for (int countIndex = 0; countIndex < mDownloadList.size(); countIndex++) {
                downloadListQueue.add(mDownloadList.get(countIndex).getPackageName());
                Log.d("[WF]_" + InstallationQueue.class.getSimpleName(), "getDownLoadQueueList "
                        + mDownloadList.get(countIndex).getPackageName());
            }
        }

        return downloadListQueue;
    }

    /**
     * False only when no download task is pending and the queue is null or empty; for example an
     * empty queue while mDownloadTask is still set yields true.
     */
    public boolean isAutoInstallationInProgress() {
        Log.d(TAG, "isAutoInstallationInProgress starts");
        Log.d(TAG, "isAutoInstallationInProgress mDownloadQueue [" + mDownloadQueue
                + "], mDownloadTask [" + mDownloadTask + "]");

        boolean res = true;
        if ((mDownloadQueue == null && mDownloadTask == null)
                || (mDownloadQueue != null && mDownloadQueue.isEmpty()
                && mDownloadTask == null)) {
            res = false;
        } else {
            res = true;
        }
        Log.d(TAG, "isAutoInstallationInProgress res [" + res + "]");
        return res;
    }

    /**
     * Drains the queue head by head so each pending app gets its cancellation report before being
     * dropped, then leaves the field null, which next() and isAutoInstallationInProgress treat as
     * no queue.
     */
    private void clearUpdateQueue() {
        Log.d(TAG, "clearUpdateQueue");
        if (this.mDownloadQueue != null && this.mDownloadQueue.isEmpty() == false) {
            // count is taken from the size up front, so the loop runs once per element present at
            // entry.
            int count = this.mDownloadQueue.size();
            while (count > 0) {
                Log.d(TAG, "clearUpdateQueue queue is not empty");
                IWearableApplication currentElement = this.mDownloadQueue.peek();
                Log.d(TAG, "clearUpdateQueue, currentElement [" + currentElement + "]");
                // The report a pending app gets depends on the device check: on one branch
                // from-where 1 gets sendDisconnectedResponseToAppStore and 6 gets
                // setInstalledAppNames with 2, on the other only web-store apps get the
                // install-complete notification with result 2.
                if (SharedCommonUtils.isSamsungDevice()) {

                    if ((currentElement != null)
                            && (currentElement.getFromWhere() == 1)) {
                        Log.d(TAG, "clearUpdateQueue in queue samsung app store install request is present");
                        sendDisconnectedResponseToAppStore(currentElement);
                    } else if ((currentElement != null)
                            && (currentElement.getFromWhere() == 6)) {
                        Log.d(TAG, "clearUpdateQueue in queue auto updatable app is presnet");
                        AutoUpdateNotificationUtil.setInstalledAppNames(currentElement, 2);
                    }
                } else {
                    if (currentElement != null
                            && AutoUpdateNotificationUtil.isInstallFromWebStore(currentElement
                                    .getFromWhere())) {
                        Log.d(TAG, "WEBSTORE:: Install Complete noticiation");
                        AutoUpdateNotificationUtil.showInstallCompleteNotifiction(
                                currentElement, 2);
                    }
                }

                this.mDownloadQueue.remove();
                --count;
            }
            this.mDownloadQueue.clear();

        } else {
            Log.d(TAG, "clearUpdateQueue queue is empty or null");
        }
        this.mDownloadQueue = null;
    }

    /**
     * Only reads the head without removing it; removal happens in installResponse after the
     * result, so the head stays the app in work throughout. Example: a head with no URL and no
     * path goes to step1, one with a URL but no path goes through step2 to step3, and one with a
     * path installs at once.
     */
    private void next() {
        Log.d(TAG, "next");
        if ((this.mDownloadQueue == null) || this.mDownloadQueue.isEmpty()) {
            Log.e(TAG, "next, queue is empty");
            return;
        }

        IWearableApplication currentElement = this.mDownloadQueue.peek();
        if (currentElement == null) {
            Log.e(TAG, "next, currentElement is null");
            return;
        }

        String downloadURL = currentElement.getDownloadURL();
        String downloadedPath = currentElement.getDownloadedPath();
        if (TextUtils.isEmpty(downloadURL) && TextUtils.isEmpty(downloadedPath)) {
            step1(currentElement);
        } else {
            step2(currentElement);
        }
    }

    // check download url
    private void step1(IWearableApplication app) {
        Log.d(TAG, "step1");
        // With neither Wi-Fi nor mobile data the whole queue is abandoned through
        // wearableDisconnected, not just this app.
        if (Utils.isWiFiConnected(mContext) == false && Utils.isMobileConnected(mContext) == false) {
            wearableDisconnected(app);
        } else {
            // The check runs asynchronously and returns through mDownloadCheckListener, which
            // continues with step2.
            mDownloadCheckURLTask = new DownloadCheckURLTask();
            mDownloadCheckURLTask.setListener(mDownloadCheckListener);
            mDownloadCheckURLTask.execute(app);
        }
    }

    // check downloaded path
    private void step2(IWearableApplication app) {
        Log.d(TAG, "step2");
        // An empty downloaded path means the file still has to be fetched; otherwise the download
        // listener is called synchronously with success, so the file already on disk takes the
        // same install path as a fresh download.
        if (TextUtils.isEmpty(app.getDownloadedPath())) {
            step3(app);
        } else {

            Log.d(TAG, "Install Case : App is already downloaded and starting install");
            mDownloadListener.downloaded(true, app);

        }
    }

    // download app
    private void step3(IWearableApplication app) {
        Log.d(TAG, "step3");
        Log.d(TAG, "Update Case : App is Downloading...");
        // Connectivity is checked again here because step2 can be reached without step1 when the
        // app already had a URL.
        if (Utils.isWiFiConnected(mContext) == false && Utils.isMobileConnected(mContext) == false) {
            wearableDisconnected(app);
        } else {
            // The icon path is set before the download starts: a fixed file for web-store apps,
            // otherwise the package manager's icon, or null without a package manager.
            app.setImagePath(getImagePath(app.getFromWhere(), app.getPackageName()));
            // Storing the task keeps isAutoInstallationInProgress true until installResponse
            // clears it.
            mDownloadTask = new DownloadApplicationTask(mContext);
            mDownloadTask.setListener(mDownloadListener);
            mDownloadTask.execute(app);
        }

    }

    // file download notification
    private IDownloadListener mDownloadListener = new IDownloadListener() {

        // Reports the download state (1 for success, 2 for failure), then either tells the package
        // manager the download failed or starts an install whose kind depends on getFromWhere and
        // on whether the app carries a wgt inside an apk.
        @Override
        public void downloaded(boolean res, IWearableApplication app) {
            Log.d(TAG, "downloaded success [" + res + "] for [" + app + "]");

            // Without a package manager for the connected device the callback returns before any
            // report or install and leaves the head in the queue.
            IPackageManager pm = CommonUtils.getPackageManager(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
            if (pm == null) {
                Log.e(TAG, "ABNORMAL CASE, PM should not be NULL");
                return;
            }

            if (app != null) {
                sendStubAppInstallResult(app.getPackageName(), res ? 1 : 2, 0, app.getFromWhere());

                if (res == false) {
                    Log.d(TAG, "onPostExecute download failed, So skipping and updating the next app");
                    if (AutoUpdateNotificationUtil.isInstallFromWebStore(app.getFromWhere())) {
                        AutoUpdateNotificationUtil.showDownloadFailNotification(app);
                        InstallationQueue.this.sendCancelMessageToWebStore(app.getFromWhere(), app);
                    }
                    // The failure goes to the package manager with DOWNLOAD_FAILURE; nothing in
                    // this method removes the head or calls next().
                    pm.autoUpdateInstallResponse(app.getPackageName(), 1, DOWNLOAD_FAILURE);
                } else {
                    Log.d(TAG, "onPostExecute downloadedFilePath [" + app.getDownloadedPath()
                            + "]");
                    boolean isWgtinApk = app.getWgtInAPk();
                    Log.d(TAG, "Update Task onPostExecute() is isWgtinApk:" + isWgtinApk);

                    // From-where 1: a plain wgt goes through installWGT, with the notification set
                    // up first on one device branch and transfer info sent on the other; a wgt
                    // packed in an apk goes to installAppWithSignature, using the content URI when
                    // present and the file path otherwise.
                    if (app.getFromWhere() == 1) {
                        Log.d(TAG, "Install Request form Samsung App Store");
                        if (!isWgtinApk && !SharedCommonUtils.isSamsungDevice()) {
                            PMFileTransListener.getInstance().setNotificationBuilder(app);
                            AutoUpdateNotificationUtil.setInstalledAppNames(app, 1);
                            pm.getInstallRequestManager().installWGT(null, null,
                                    app.getDownloadedPath(), app.getDownloadedUri(), 1);
                        } else if (!isWgtinApk) {
                            PMFileTransListener.getInstance().sendGearTransInfo(app);
                            pm.getInstallRequestManager().installWGT(null, null,
                                    app.getDownloadedPath(), app.getDownloadedUri(), 1);
                        } else {
                            if (app.getDownloadedUri() != null) {
                                pm.getInstallRequestManager().installAppWithSignature(
                                        "", app.getPackageName(), 1, app.getDownloadedUri());
                            } else {
                                pm.getInstallRequestManager().installAppWithSignature(
                                        "", app.getPackageName(), 1, app.getDownloadedPath());
                            }
                        }
                    } else if (app.getFromWhere() == 8) {
                        // From-where 8 always uses installWGT and passes the package name and its
                        // own from-where value.
                        pm.getInstallRequestManager().installWGT(null, app.getPackageName(),
                                app.getDownloadedPath(), app.getDownloadedUri(), app.getFromWhere());
                    } else if (app.getFromWhere() == 4 || app.getFromWhere() == 7) {
                        // From-where 4 and 7 pass their own value to installWGT; only 7 registers
                        // the app with PMFileTransListener, which installResponse and
                        // wearableDisconnected later reset to null.
                        Log.d(TAG, "Install Request from Restore or watchface");
                        if (!isWgtinApk) {
                            if (app.getFromWhere() == 7) {
                                PMFileTransListener.getInstance().setApp(app);
                            }
                            pm.getInstallRequestManager().installWGT(
                                    null, null, app.getDownloadedPath(), app.getDownloadedUri(), app.getFromWhere());
                        } else {

                            if (app.getDownloadedUri() != null) {
                                pm.getInstallRequestManager().installAppWithSignature(
                                        "", app.getPackageName(), 1, app.getDownloadedUri());
                            } else {
                                pm.getInstallRequestManager().installAppWithSignature(
                                        "", app.getPackageName(), 1, app.getDownloadedPath());
                            }
                        }
                    } else {
                        // Every other value takes this branch: installWGT gets from-where 6 and no
                        // URI, and a wgt-in-apk app gets no install call here.
                        Log.d(TAG, "Install Request form Auto Update");
                        PMFileTransListener.getInstance().setNotificationBuilder(app);
                        if (!isWgtinApk) {
                            pm.getInstallRequestManager().installWGT(null, null, app.getDownloadedPath(), null, 6);
                        }
                    }
                }
            }
        }

    };

    /**
     * Drops the finished URL-check task first, then continues with step2 when the check succeeded
     * and the device is connected. A missing URL is reported to the restore listener for
     * from-where 4 or as a failed stub state for 7, but step2 still runs for the app.
     */
    private DownloadCheckURLTask.DownloadCheckListener mDownloadCheckListener = new DownloadCheckURLTask.DownloadCheckListener() {

        @Override
        public void onDownloadChecked(boolean res, IWearableApplication app) {
            Log.d(TAG, "onDownloadChecked [" + res + "], application [" + app + "]");
            if (InstallationQueue.this.mDownloadCheckURLTask != null) {
                InstallationQueue.this.mDownloadCheckURLTask.setListener(null);
                InstallationQueue.this.mDownloadCheckURLTask = null;
            }
            if (res) {
                if (app != null) {
                    Log.d(TAG, "" + app);
                    // Utils.isGearConnected is read after the asynchronous check returns; if it is
                    // false the whole queue is abandoned.
                    if (Utils.isGearConnected()) {
                        if (app.getDownloadURL() == null) {
                            if (app.getFromWhere() == 4
                                    && mRestoreInstallListener != null) {
                                mRestoreInstallListener.downloadUrlResult(app.getPackageName(), false);
                            } else if (app.getFromWhere() == 7) {
                                sendStubAppInstallResult(app.getPackageName(), INSTALL_FAILURE, 0, app.getFromWhere());
                            }
                        }
                        step2(app);
                    } else {
                        Log.e(TAG, "not in idle state, so can not proceed with installation");
                        wearableDisconnected(app);
                    }
                }
            } else {
                // Error code 1002 adds a long toast from R.string.unsupported_country before the
                // whole queue is dropped.
                if (app.getErrorCode() == 1002) {
                    PMUtils.showToast(HMApplication.getAppContext(), R.string.unsupported_country, Toast.LENGTH_LONG);
                }
                wearableDisconnected(app);
            }
        }

    };

    /**
     * Called with the result for the head app. It clears mDownloadTask, deletes the head's
     * downloaded file and fans the result out to the restore listener, the stub handler (state 5
     * for result 1, else 6), the external install handler and, for one package, a broadcast; then
     * status 1 or 2 pops the head and calls next(), while any other status drops the whole queue.
     */
    public void installResponse(String packageName, int status, int result) {
        Log.d(TAG, "installResponse packageName [" + packageName + "], status [" + status
                + "], result [" + result + "]");
        mDownloadTask = null;
        String gearDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        PMUtils.getPMInstance(gearDeviceId);
        int fromWhere = 0;
        String temp = null;
        IWearableApplication tempApp = null;

        // fromWhere stays 0 and tempApp null when the queue is empty, so the later from-where
        // branches then see no app.
        if (mDownloadQueue != null && mDownloadQueue.isEmpty() == false) {
            tempApp = mDownloadQueue.peek();
            if (tempApp != null) {
                temp = tempApp.getDownloadedPath();
                if (TextUtils.isEmpty(temp) == false) {
                    // The downloaded file is deleted for every status and result, before any
                    // report is sent.
                    new File(tempApp.getDownloadedPath()).delete();
                } else {
                    Log.d(TAG, "tmp file can not be deleted because it has value [" + temp + "]");
                }
                fromWhere = tempApp.getFromWhere();
            }

        }

        if (mRestoreInstallListener != null) {
            mRestoreInstallListener.downloadResult(packageName, status, result);
        }

        sendStubAppInstallResult(packageName,
                (result == 1 ? 5 : 6), 0, fromWhere);

        // The result goes out as returnCode under message 1981;
        // sendInstallResultToExternalSamsungApp leaves returnCode out only when the result is 0.
        sendInstallResultToExternalSamsungApp(packageName, result, 1981);

        PMFileTransListener.getInstance().setApp(null);

        // Only this one package triggers a broadcast carrying status and result, sent with the
        // given permission string.
        if ((packageName != null) && packageName.equals("com.samsung.android.ecomanager")) {
            Intent intent = new Intent("com.samsung.android.hostmanager.INSTALL_RESPONSE");
            intent.putExtra("status", status);
            intent.putExtra("result", result);
            BroadcastHelper.sendBroadcast(mContext, intent,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }

        if ((status == InstallationQueue.INSTALL_PROCESS_CONNECTED)
                || (status == 2)) {
            // For from-where 6 the notification helper records the result; on failure a cancel
            // broadcast is also tried, which fires only for web-store values.
            if (fromWhere == 6) {
                if (result == 1) {
                    AutoUpdateNotificationUtil.setInstalledAppNames(
                            tempApp, result);
                    AutoUpdateNotificationUtil.showFinalUpdateNotification(true);
                } else {
                    AutoUpdateNotificationUtil.setInstalledAppNames(
                            tempApp, result);
                    AutoUpdateNotificationUtil.showUpdateFailNotification(true, false);

                    if (tempApp != null) {
                        sendCancelMessageToWebStore(tempApp.getFromWhere(),
                                tempApp);
                    }
                }
            }
            Log.d(TAG, "installResponse mDownloadQueue [" + mDownloadQueue + "]");
            if (AutoUpdateNotificationUtil.isInstallFromWebStore(fromWhere)) {
                AutoUpdateNotificationUtil.showInstallCompleteNotifiction(
                        tempApp, result);
                // Status 2 shows the notification but skips both broadcasts; with status 1, result
                // 1 sends SET_INSTALLED with the app ID and result 2 sends the cancel broadcast.
                if (status != 2) {
                    if ((result == 1) && (tempApp != null)) {
                        Intent settingsud = new Intent(
                                "com.samsung.android.gearOPlugin.webviewuicontrol.SET_INSTALLED");
                        settingsud.putExtra("appID", tempApp.getappID());
                        BroadcastHelper.sendBroadcast(mContext, settingsud, "com.samsung.android.gearplugin"
                                + ".permission.ACCESS_GEAR_PLUGIN");

                    } else if ((result == 2) && (tempApp != null)) {
                        sendCancelMessageToWebStore(tempApp.getFromWhere(),
                                tempApp);

                    }
                }

            }

            // The head is removed only here, after every report has used it; next() then starts
            // the following app.
            if (mDownloadQueue != null && mDownloadQueue.isEmpty() == false) {
                mDownloadQueue.remove();
            }

            // Final notifications are shown when the queue has drained, or when the finished app
            // came from from-where 1.
            if ((tempApp != null)
                    && (tempApp.getFromWhere() == 1)
                    || (this.mDownloadQueue == null) || (this.mDownloadQueue.isEmpty() == true)) {
                AutoUpdateNotificationUtil.showFinalUpdateNotification(false);
                AutoUpdateNotificationUtil.showUpdateFailNotification(false, true);
            }
            next();
        } else {
            // Any other status, such as INSTALL_PROCESS_DISCONNECTED, abandons the rest of the
            // queue.
            wearableDisconnected(tempApp);
        }
    }

    /**
     * The failing app gets its own cancel broadcast before clearUpdateQueue reports each app still
     * queued; then the restore listener, the stub handler (state 6) and the external handler
     * (result 2) are told, and the fail notification is shown even for a null app.
     */
    private void wearableDisconnected(IWearableApplication appBean) {
        Log.d(TAG, "Gear is disconnected case. So Stopping the auto update");
        if (appBean != null
                && appBean.getFromWhere() == 6) {
            AutoUpdateNotificationUtil.cancelAutoUpdateInstallNotication();
        }
        if (appBean != null) {
            sendCancelMessageToWebStore(appBean.getFromWhere(), appBean);
        }
        this.clearUpdateQueue();
        if (appBean != null && mRestoreInstallListener != null) {
            mRestoreInstallListener.downloadResult(appBean.getPackageName(), 0, DOWNLOAD_FAILURE);
        }
        if (appBean != null) {
            sendStubAppInstallResult(appBean.getPackageName(),
                    6, 0, appBean.getFromWhere());
            sendInstallResultToExternalSamsungApp(appBean.getPackageName(), 2, 1981);
            PMFileTransListener.getInstance().setApp(null);
        }
        AutoUpdateNotificationUtil.showUpdateFailNotification(true, true);
    }

    /**
     * Delegates to AutoUpdateNotificationUtil; the queue is not touched.
     */
    public void clearWebStoreInstalledAppNames() {
        Log.d(TAG, "clearWebStoreInstalledAppNames");
        AutoUpdateNotificationUtil.clearWebStoreInstalledAppNames();
    }

    /**
     * Web-store apps share one fixed icon file under the encrypted files directory, the piece
     * returned by CommonUtils.getAddressPath and AUTO_UPDATE; other apps ask the device package
     * manager and get null if none exists.
     */
    public String getImagePath(int fromWhere, String packageName) {
        String wearableDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String imageFilePath = "";
        if (AutoUpdateNotificationUtil.isInstallFromWebStore(fromWhere)) {
            imageFilePath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir()
                    .getAbsolutePath()
                    + File.separator
                    + CommonUtils.getAddressPath(HMApplication.getAppContext(), true)
                    +
                    "AUTO_UPDATE" + File.separator
                    + "webstore_imagefile_name.png";

        } else {
            IPackageManager pm = CommonUtils.getPackageManager(wearableDeviceId);
            if (pm != null) {
                imageFilePath = pm.getAppIcon(packageName,wearableDeviceId);

            } else {
                Log.d(TAG, "getImagePath GearPackage Manager is null");
                imageFilePath = null;
            }
        }
        return imageFilePath;
    }

    /**
     * For a from-where 1 app sends a callback with the downloaded path and codes -1, 0 and 1986,
     * then a connection status with 1983, -1002 and -1; without a package manager nothing is sent.
     */
    private void sendDisconnectedResponseToAppStore(IWearableApplication appBean) {
        Log.d(TAG, "sendDisconnectedResponseToAppStore");
        String wearableDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = CommonUtils.getPackageManager(wearableDeviceId);
        if (pm != null) {
            if (appBean.getFromWhere() == 1) {
                PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(null, null,
                        appBean.getDownloadedPath(),
                        -1, 0,
                        1986);

                pm.sendConnectionStatusToGalaxyStore(
                        1983,
                        -1002,
                        -1);
            }
        } else {
            Log.e(TAG, "sendDisconnectedResponseToAppStore, pm instance is null");
        }
    }

    /**
     * Only web-store values broadcast CANCEL_INSTALLING with the app ID; appBean must then be
     * non-null, which every caller checks first.
     */
    private void sendCancelMessageToWebStore(int fromwhere, IWearableApplication appBean) {
        if (AutoUpdateNotificationUtil.isInstallFromWebStore(fromwhere)) {
            Intent settingsud = new Intent(
                    "com.samsung.android.gearOPlugin.webviewuicontrol.CANCEL_INSTALLING");
            settingsud.putExtra("appID", appBean.getappID());
            BroadcastHelper.sendBroadcast(mContext, settingsud, "com.samsung.android.gearplugin"
                    + ".permission.ACCESS_GEAR_PLUGIN");
        }

    }

    /**
     * Posts message 9200 to HMSetupHandler with package, state, progress and from-where in a
     * Bundle; states used here are 1 and 2 after a download and 5 and 6 after an install or
     * disconnect.
     */
    private void sendStubAppInstallResult(String pkgName, int state, int per, int fromWhere) {
        Message msg = HMSetupHandler.getInstance().obtainMessage(9200);
        Bundle bundle = new Bundle();
        bundle.putString("packageName", pkgName);
        bundle.putInt("state", state);
        bundle.putInt("progress", per);
        bundle.putInt("from_where", fromWhere);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * No message is sent when the package manager or its external install handler is missing.
     */
    private void sendInstallResultToExternalSamsungApp(String pkgName, int result, int what) {
        String gearDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager gearPackageManager = PMUtils.getPMInstance(gearDeviceId);
        if (gearPackageManager != null && gearPackageManager.getExternalInstallHandler() != null) {
            Message msg = gearPackageManager.getExternalInstallHandler().obtainMessage(what);
            Bundle messageData = new Bundle();
            messageData.putString("hPackageName", pkgName);
            if (result != 0) {
                messageData.putInt("returnCode", result);
            }

            msg.setData(messageData);
            msg.sendToTarget();
        }
    }
}
