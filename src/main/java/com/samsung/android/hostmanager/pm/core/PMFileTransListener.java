/*
 * Tracks package-install file transfers through one shared listener and passes each transfer
 * callback on to a store update-check service, a progress notification, the setup handler and the
 * package-manager receiver state. A caller registers the transfer id with setTransId. It may also
 * call setApp or setNotificationBuilder, and sendGearTransInfo, which binds the store service
 * asynchronously. onProgressChanged, onTransferComplete and onFileTransferFailed then read these
 * shared fields. Only the completion and failure callbacks whose transId equals the registered id
 * run the install steps, and afterwards the id is reset to -1.
 */
package com.samsung.android.hostmanager.pm.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.PMJSONReceiver;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.autoupdate.AutoUpdateNotificationUtil;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.sec.android.app.samsungapps.updateCheck.aidl.IUpdateCheck;

import java.io.File;

public class PMFileTransListener implements HMSAPSASocket.FileTransfer {
    private static final String ERROR_SPACE_NOT_AVAILABLE = "ERROR_SPACE_NOT_AVAILABLE";

    private static final String TAG = "GPM::" + "PMFileTransListener";
    /**
     * setNotificationBuilder sets these three fields together, and completion or failure clears
     * them. mApp can also be set alone through setApp, which enables the install-result messages
     * without a notification.
     */
    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationManager mNotifyManager;
    private IWearableApplication mApp;

    /**
     * Stays null until onServiceConnected stores the stub, and every unbind clears it, so store
     * reports are skipped whenever it is null.
     */
    private IUpdateCheck samsungStoreService = null;
    /**
     * Holds the package name parsed in sendGearTransInfo, which every store report sends.
     */
    private String mPackageName = "";
    /**
     * Earliest wall-clock millisecond at which the next progress report may go to the store; 0
     * lets the first report through at once.
     */
    private long nextSendTime = 0;
    private long startTime = 0;
    /**
     * -1 means no transfer is registered, and the completion and failure callbacks compare against
     * this value.
     */
    private int mTransId = -1;

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once.
     */
    private static class SingleTonHolder {
        public static final PMFileTransListener INSTANCE = new PMFileTransListener();
    }

    public static PMFileTransListener getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private PMFileTransListener() {
    }

    /**
     * Extracts a package name from the downloaded URI, or from the path when the URI is null, then
     * binds the store service with it. Parse errors are only logged, so no binding happens.
     */
    public void sendGearTransInfo(final IWearableApplication app) {
        String checkapp = "";
        Log.d(TAG, "Request form Samsung App Store app info:" + "/ AppsFromWhere: " + app.getFromWhere() + "/ AppsDownloadPath : "
                + app.getDownloadedPath() + "/ AppsURI : " + app.getDownloadedUri());
        try {
            if (app.getDownloadedUri() != null) {
                checkapp = app.getDownloadedUri().toString();
            } else {
                checkapp = app.getDownloadedPath().toString();
            }

            // The three cuts take the last path segment, drop everything up to the first '-', then
            // keep text up to the next '-', e.g. "dl/x-com.a.b-2.apk" gives "x-com.a.b-2.apk",
            // then "com.a.b-2.apk", then "com.a.b".
            checkapp = checkapp.substring(checkapp.lastIndexOf("/") + 1, checkapp.length());
            checkapp = checkapp.substring(checkapp.indexOf("-") + 1, checkapp.length());
            // If no '-' remains, substring(0, -1) throws an IndexOutOfBoundsException, which the
            // first catch logs. If no '-' existed in the previous step, indexOf returns -1, so
            // nothing is dropped there.
            checkapp = checkapp.substring(0, checkapp.indexOf("-"));

            // Binding only happens when the availability check with this numeric argument passes
            // and the parsed name is non-empty.
            if (SharedCommonUtils.isGalaxyStoreAvailable(
                    HMApplication.getAppContext(),
                    421000000)) {
                if (checkapp != null && !"".equals(checkapp)) {
                    bindToSamsungStoreClient(checkapp);
                }
            } else {
                Log.d(TAG, "GalaxyApps Version is not available");
            }
        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "IndexOutOfBoundsException : " + e);
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e);
        }
        Log.d(TAG, " notiName : " + checkapp);
    }

    /**
     * The binding completes asynchronously here, so samsungStoreService stays null, and progress
     * is not reported, until the system calls onServiceConnected.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");

            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

            // With no connected device of this type, the binding is released at once instead of
            // keeping the stub.
            if (TextUtils.isEmpty(deviceId)) {
                unBindFromSamsungStoreClient();
            } else {
                Log.d(TAG, "service on");
                samsungStoreService = IUpdateCheck.Stub.asInterface(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.d(TAG, "onServiceDisconnected");
        }
    };

    /**
     * Stores the package name before binding so that the callbacks that arrive later report under
     * it.
     */
    public void bindToSamsungStoreClient(final String packageName) {
        mPackageName = packageName;
        Log.d(TAG, "bindToSamsungStoreClient");

        final Intent intent = new Intent("com.sec.android.app.samsungapps.UpdateCheckSVC");
        intent.setPackage("com.sec.android.app.samsungapps");
        HMApplication.getAppContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Clears the stub first, so reports stop even on the branch that skips unbindService.
     */
    public void unBindFromSamsungStoreClient() {
        samsungStoreService = null;
        if (SharedCommonUtils.isSamsungDevice()) {
            Log.d(TAG, " unBindFromSamsungStoreClient");
            try {
                HMApplication.getAppContext().unbindService(mServiceConnection);
                startTime = 0;
                nextSendTime = 0;
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "Exception : " + e);
            } catch (Exception e) {
                Log.d(TAG, "Exception :  " + e);
            }
        }
    }

    @Override
    public void onFileRequested(int transId, String filePath) {
    }

    @Override
    public void onTransferComplete(String deviceId, int transId, String filePath, int type) {
        Log.d(TAG, "onTransferComplete() path = " + filePath);

        if (samsungStoreService != null) {
            try {
                Log.d(TAG, "service is not null :  Success");
                samsungStoreService.gearFileTransferInfo(mPackageName, 100, 1);
            } catch (RemoteException e) {
                Log.d(TAG, "Remote Exception " + e);
            }
        }
        unBindFromSamsungStoreClient();

        // An empty path falls back to the path the receiver recorded for the request, which is
        // used only in the log below.
        if (TextUtils.isEmpty(filePath)) {
            filePath = PMJSONReceiver.getInstance().getRequestedFilePath();
        }

        if (mTransId == transId) {
            Log.d(TAG, "onTransferComplete(), Consumer app installation file was sent to B side.");
            PMJSONReceiver.getInstance().setInstallFileTransferFlag(true);

            // If file transfer via Wi-Fi direct connection is complete in installing new app,
            // reduce Wi-Fi direct connection ref-count
            disconnectWifiDirect();

            if (PMJSONReceiver.getInstance().getFileTransferForPM()) {
                PMJSONReceiver.getInstance().setFileTransferForPM(false, null);
            }

            String connectedDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            IPackageManager packageManager = PMUtils.getPMInstance(connectedDeviceId);

            if (packageManager != null) {
                packageManager.sendFTCallback(1985, transId);
            }

            // Resetting the id means a repeated completion for the same id takes the non-PM
            // branch.
            mTransId = -1;
        } else {
            Log.d(TAG, "This is not PM file. filePath : " + filePath);
        }

        // The references are dropped but the notification is not cancelled here. Clearing mApp
        // also stops later install-result messages.
        if (mNotifyManager != null) {
            mNotificationBuilder = null;
            mNotifyManager = null;
            mApp = null;
        }

    }

    @Override
    public void onProgressChanged(int txId, int progress) {
        if (SharedCommonUtils.isSamsungDevice()) {
            if (samsungStoreService != null) {
                try {
                    startTime = System.currentTimeMillis();
                    long endTime = startTime;
                    // startTime and endTime are both "now", so the check passes once nextSendTime
                    // has passed. A send at 5000 sets nextSendTime to about 6000, a call at 5500
                    // is skipped (500 > 0), and one at 6000 sends again, giving at most one report
                    // per second.
                    if (nextSendTime - endTime <= 0) {
                        Log.d(TAG, "onprogresschanged : package: " + mPackageName + "progress : " + progress);
                        samsungStoreService.gearFileTransferInfo(mPackageName, progress, 0);
                        nextSendTime = System.currentTimeMillis() + 1000;
                    }
                } catch (RemoteException e) {

                    Log.d(TAG, "onprogresschanged : Remote Exception " + e);
                }
            }
        } else if (!SharedCommonUtils.isSamsungDevice()) {

            // Progress notification is only shown for apps not coming from source 7
            if (mApp != null && mApp.getFromWhere() != 7) {
                // Both fields are only non-null after setNotificationBuilder, so a transfer
                // started with setApp alone gets no progress notification.
                if (mNotificationBuilder != null && mNotifyManager != null) {

                    mNotificationBuilder.setProgress(100, progress, false);
                    mNotificationBuilder.setContentText(HMApplication.getAppContext()
                            .getString(R.string.file_trans_notification_text)
                            + " " + progress + "%");
                    mNotificationBuilder.setOnlyAlertOnce(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mNotificationBuilder
                                .setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
                    }
                    // The notification is rebuilt on every call but only posted while the user's
                    // channel setting is on.
                    if (ICHostManager.getInstance().getNotificationChannelSetting("key_content_transferred")) {
                        mNotifyManager.notify(5568,
                                mNotificationBuilder.build());
                    }
                }
                // At 100% the progress notification is replaced by the install-or-update
                // notification. This runs even when the builder is null.
                if (progress == 100 && mApp != null) {
                    if (mNotifyManager != null) {
                        mNotifyManager.cancel(5568);
                    }
                    AutoUpdateNotificationUtil.showInstallOrUpdateNotication(mApp);
                }
            }

        }

        // Sends state 4 at 100% and 3 otherwise, alongside the raw progress and origin, for both
        // branches.
        if (mApp != null) {
            sendStubAppInstallResult(mApp.getPackageName(),
                    (progress == 100) ? 4 : 3,
                    progress, mApp.getFromWhere());
        }

    }

    /**
     * Must be called before the transfer callbacks for the completion and failure handling to
     * recognize this transfer.
     */
    public void setTransId(int id) {
        Log.d(TAG, "setTransId : " + id);
        mTransId = id;
    }

    /**
     * Accepts a .wgt only if the path contains PM_backup or PM_temp, e.g. "PM_temp/x.wgt" is true
     * but "x.wgt" is false. Any .zip, .apk or .tpk is accepted, and null is rejected.
     */
    private boolean isValidFileName(String filePath) {
        if (filePath == null)
            return false;

        if (((filePath.contains("PM_backup") || filePath.contains("PM_temp")) && filePath.endsWith(".wgt"))) {
            return true;
        }

        if (filePath.endsWith(".zip") || filePath.endsWith(".apk") || filePath.endsWith(".tpk")) {
            return true;
        }

        return false;
    }

    @Override
    public void onFileTransferFailed(int transId, String filePath, String reason) {
        Log.d(TAG, "File Transfer Failed - filePath :" + filePath + " // Reason: " + reason);
        if (mTransId == transId) {
            unBindFromSamsungStoreClient();
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

            // If file transfer via Wi-Fi direct connection is failed in restoring package manager data/installing new app,
            // reduce Wi-Fi direct connection ref-count
            disconnectWifiDirect();

            // Message 10 goes to the restore handler whenever one exists, whether or not an
            // install was pending.
            if (PMJSONReceiver.getInstance().getRestoreAppDataHandler() != null) {
                PMJSONReceiver.getInstance().getRestoreAppDataHandler().sendEmptyMessage(10);
            }

            if (PMJSONReceiver.getInstance().getFileTransferForPM()) {
                PMJSONReceiver.getInstance().setFileTransferForPM(false, null);

                // reason must be non-null, since switching on a String dereferences it. Only the
                // exact ERROR_SPACE_NOT_AVAILABLE text maps to -1007, and every other reason maps
                // to -1005.
                switch (reason) {
                    case ERROR_SPACE_NOT_AVAILABLE:
                        PMInstallResponseManager.getInstance().handleWappsInstallFailure(
                                PMJSONReceiver.getInstance().getInstallationRequestId(),
                                null,
                                deviceId,
                                -1007,
                                PMJSONReceiver.getInstance().getFromForAppInstall(), 0);

                        break;
                    default:
                        PMInstallResponseManager.getInstance().handleWappsInstallFailure(
                                PMJSONReceiver.getInstance().getInstallationRequestId(),
                                null,
                                deviceId,
                                -1005,
                                PMJSONReceiver.getInstance().getFromForAppInstall(), 0);
                        break;
                }
            }

            // On this branch the same code is also broadcast as a string extra, restricted to
            // receivers holding the named permission, and the progress notification is cancelled.
            if (!SharedCommonUtils.isSamsungDevice()) {
                Intent intent = new Intent("com.samsung.android.gearOPlugin.webviewuicontrol.GET_GM_STATE");

                if (mNotificationBuilder != null) {
                    mNotifyManager.cancel(5568);
                    mNotificationBuilder = null;
                    mNotifyManager = null;
                    mApp = null;
                }
                switch (reason) {
                    case ERROR_SPACE_NOT_AVAILABLE:
                        intent.putExtra("GMState", String.valueOf(-1007));
                        break;
                    default:
                        intent.putExtra("GMState", String.valueOf(-1005));
                        break;
                }
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "com.samsung.android.gearplugin.permission.ACCESS_GEAR_PLUGIN");
            }
            mTransId = -1;
        } else {
            Log.d(TAG, "This is not PM file.");
        }
    }

    public void setApp(IWearableApplication app) {
        this.mApp = app;
    }

    /**
     * Creates a fresh ongoing 0% progress notification for app, replacing any previous builder,
     * and posts it under id 5568.
     */
    public void setNotificationBuilder(IWearableApplication app) {
        mNotificationBuilder = new NotificationCompat.Builder(
                HMApplication.getAppContext());
        mApp = app;
        // 16 on API 24+ and 23 below, passed as the second argument to getAppNameToShow.
        int appIconSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 16 : 23;

        File icon;
        if (app.getImagePath() != null) {
            icon = new File(app.getImagePath());
        } else {
            icon = null;
        }
        // The app's image file becomes the large icon only if the path is set and the file exists.
        // Otherwise, before API 21, a bundled drawable is used when it exceeds the notification
        // icon size.
        if (icon != null && icon.exists()) {
            Bitmap bitmap = CommonUtils.decodeFile(icon);
            mNotificationBuilder.setLargeIcon(bitmap);
            mNotificationBuilder.setContentTitle(CommonUtils.getAppNameToShow(app.getName(), appIconSize))
                    .setSmallIcon(R.drawable.download_anim)
                    .setContentText(HMApplication.getAppContext().getString(R.string.file_trans_notification_text) + " 0%")
                    .setTicker(HMApplication.getAppContext().getString(R.string.file_trans_notification_text)).setOngoing(true)
                    .setProgress(100, 0, false).setOnlyAlertOnce(true);
        } else {
            mNotificationBuilder.setContentTitle(CommonUtils.getAppNameToShow(app.getName(), appIconSize))
                    .setSmallIcon(R.drawable.download_anim)
                    .setContentText(HMApplication.getAppContext().getString(R.string.file_trans_notification_text) + " 0%")
                    .setTicker(HMApplication.getAppContext().getString(R.string.file_trans_notification_text)).setOngoing(true)
                    .setProgress(100, 0, false).setOnlyAlertOnce(true);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                    && AutoUpdateNotificationUtil.isImageLargerThanNotiIconSize(R.drawable.stat_sys_download_anim0)) {
                Bitmap bitmap = CommonUtils.decodeFile(R.drawable.stat_sys_download_anim0);
                mNotificationBuilder.setLargeIcon(bitmap);
            }
        }
        // From API 26, notifications need a channel, and this id matches the one onProgressChanged
        // sets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
        }
        // The manager is fetched once and kept for the later progress updates and cancels.
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notify("key_content_transferred", 5568, mNotificationBuilder.build());
    }

    /**
     * Checks the channel setting first, then the context, and fetches its own NotificationManager
     * rather than using mNotifyManager.
     */
    private void notify(String key, int id, Notification notification) {
        if (ICHostManager.getInstance().getNotificationChannelSetting(key) && HMApplication.getAppContext() != null) {
            ((NotificationManager) HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        }
    }

    /**
     * obtainMessage sets HMSetupHandler as the target, so sendToTarget queues message 9200 with
     * this bundle on that handler.
     */
    private void sendStubAppInstallResult(String packageName, int installState, int progress, int fromWhere) {
        Message msg = HMSetupHandler.getInstance().obtainMessage(9200);
        Bundle bundle = new Bundle();
        bundle.putString("packageName", packageName);
        bundle.putInt("state", installState);
        bundle.putInt("progress", progress);
        bundle.putInt("from_where", fromWhere);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Only acts when the receiver flagged the transfer as going over Wi-Fi direct. The flag is
     * cleared in finally, so a RemoteException still prevents a second ref-count drop.
     */
    private void disconnectWifiDirect() {
        if (PMJSONReceiver.getInstance().getFileTransferViaWiFi()) {
            Log.d(TAG, "File transfer via WiFi direct is complete. Decrease ref-count");

            try {
                String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                IUHostManager.getInstance().disconnectWifiDirect(deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                PMJSONReceiver.getInstance().setFileTransferViaWiFi(false);
            }
        }
    }
}
