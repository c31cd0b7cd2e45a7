/*
 * Tracks the phone-side companion apps that belong to watch apps and links the watch to phone app
 * stores. It downloads and installs companion APKs and posts a notification with each install
 * result. Companion app records are queued in encrypted SharedPreferences and sent to the watch
 * one at a time. doVersionSync and sendCompanionAppInfoToWearable add entries,
 * companionAppsInfoHandler sends the entry at curIndexOfUpdateSet, and
 * handleCompanionAppInfoResult removes it or retries it before the next message is queued. It also
 * handles watch requests to open a store page, a deep link or a master-app install prompt, and it
 * wakes the screen first when needed. The static fields carry the queue position, retry count,
 * in-flight flag, deep-link skip flag and the debounce time, and they are shared by every caller
 * of the getInstance singleton.
 */
package com.samsung.android.hostmanager.pm.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PackageInstallerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.app.watchmanager.plugin.libinterface.pm.OnstatusReturned;
import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PackageInstallerInterface;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.PMMessage;
import com.samsung.android.hostmanager.pm.autoupdate.AutoUpdateNotificationUtil;
import com.samsung.android.hostmanager.pm.model.CompanionApplication;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanionAppManager {
    /**
     * Notification id used for failed installs, and only on non-Samsung devices; on Samsung
     * devices both outcomes use the success id below.
     */
    public static int COMPANNION_NOTI_PANNEL_FAILED = 5571;
    /**
     * Notification id for install results on Samsung devices, whether the install succeeded or
     * failed, so a newer result replaces the older one in the shade.
     */
    public static int COMPANNION_NOTI_PANNEL_SUCCESS = 5570;
    /**
     * Name of the subfolder under the encryption context's files directory that getDownloadPath
     * builds, and that removeApkFile and clearCompanionApkFile clean up.
     */
    public static final String COMPANION_DOWNLOAD_FOLDER = "CompanionDownload";
    /**
     * Lazily created by getInstance; every queue, debounce and skip field is static, so state is
     * shared no matter which instance touches it.
     */
    private static CompanionAppManager instance;
    /**
     * Used both to post and to cancel the retail-mode progress notification together with the tag
     * "RetailMode", so the two calls must keep the same tag and id.
     */
    public static final int RETAILMODE_NOTI_ID = 5572;
    private static final String TAG = "GPM::" + "CompanionAppManager";
    /**
     * Position, in the pending set's iteration order, of the entry being sent to the watch. It is
     * advanced only when an entry has used up its retries, and it is reset to 0 on a connection
     * reset.
     */
    private static int curIndexOfUpdateSet = 0;
    /**
     * Retries left for the current entry. With the start value of 5 an entry is sent once plus up
     * to five resends, 3 seconds apart, before it is skipped.
     */
    private static int mCompanionAppRetryCount = 5;
    private static final String PENDING_COMPANION_APP_LIST = "PENDING_COMPANION_APP_LIST";
    private static final int RETRY_TIMER_COMPANION_APP_03_SECONDS = 3000;
    /**
     * True from the moment the handler hands an entry to ICHostManager until
     * handleCompanionAppInfoResult or a connection reset clears it, so only one entry is ever in
     * flight.
     */
    private static boolean mIsCompanionAppSendingInProgress = false;
    private static final int SEND_COMPANION_APP_LIST_TO_WEARABLE = 1;
    private NotificationManager mNotifyManager = null;
    /**
     * One-shot flag: when it is set, the next handleDeepLinkAppRequest replies true without
     * opening any store and then clears it.
     */
    private static boolean mSkipDeepLink = false;
    /**
     * Time of the last accepted install-host-app request, used to drop a repeat request that comes
     * within 700 ms.
     */
    private static long mInstallHostAppExeTime = 0;
    /**
     * Registered only by registerWakeUpReceiver while the screen is off; on the first SCREEN_ON it
     * dismisses the keyguard and unregisters itself, so the store activity can be seen.
     */
    private static final BroadcastReceiver wUpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                CommonUtils.dismissKeyGuard();
                try {
                    // Unregistering can throw if the receiver is not registered, for example after
                    // a second screen-on broadcast, so the exception is only printed.
                    HMApplication.getAppContext().unregisterReceiver(CompanionAppManager.wUpReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Bound to the main looper, so every queue step runs in order on the main thread, which keeps
     * the static queue fields from being changed while a message is handled.
     */
    Handler companionAppsInfoHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 (SEND_COMPANION_APP_LIST_TO_WEARABLE) does anything; any other
            // code is ignored.
            if (msg.what == 1) {
                // When an entry is already in flight the message is dropped, not deferred; the
                // result handler queues a fresh message once the watch answers.
                if (!CompanionAppManager.mIsCompanionAppSendingInProgress) {
                    SharedPreferences dataPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(CompanionAppManager.PENDING_COMPANION_APP_LIST, 0);
                    Set<String> packageNamesSet_origin = dataPref.getStringSet("UpdatedPackageName", new HashSet());
                    // The stored set is copied because SharedPreferences forbids changing the set
                    // returned by getStringSet.
                    Set<String> packageNamesSet_update = new HashSet<>();
                    for (String name : packageNamesSet_origin) {
                        packageNamesSet_update.add(name);
                    }
                    // Pick the pending package at the current index of the set
                    int i = 0;
                    // HashSet order is unspecified but stable while the set is unchanged, so the
                    // same index selects the same entry in this handler and in
                    // handleCompanionAppInfoResult.
                    String item_key = null;
                    Iterator<String> iterator = packageNamesSet_update.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        String element = iterator.next();
                        if (i == CompanionAppManager.curIndexOfUpdateSet) {
                            item_key = element;
                            break;
                        }
                        i++;
                    }
                    // The per-package fields live under keys built as package name plus suffix,
                    // for example "com.example.app_appVersion"; a missing minimum version falls
                    // back to "0.0.1".
                    if (item_key != null) {
                        String publicAppName = dataPref.getString(item_key + "_appName", "");
                        String appVersion = dataPref.getString(item_key + "_appVersion", "");
                        String minVersion = dataPref.getString(item_key + "_minVersion", "0.0.1");
                        String status = dataPref.getString(item_key + "_status", "");
                        boolean isPreloaded = dataPref.getBoolean(item_key + "_isPreloaded", false);
                        // The flag is set before the send so that the extra message queued 500 ms
                        // later by sendCompanionAppInfoToWearable finds the entry in flight and
                        // stops.
                        CompanionAppManager.mIsCompanionAppSendingInProgress = true;
                        CompanionApplication companionApp = new CompanionApplication(publicAppName, item_key, appVersion, minVersion, status, isPreloaded);
                        ICHostManager.getInstance().sendCompanionAppInfoToWearable(PMUtils.getConnectedMACAddress(), companionApp);
                        return;
                    } else if (i > 0 && i == packageNamesSet_update.size()) {
                        Log.d(CompanionAppManager.TAG, "companionAppsInfoHandler: iteration over, reset counter?");
                        return;
                    } else {
                        return;
                    }
                }
                Log.d(CompanionAppManager.TAG, "companionAppsInfoHandler: sending in Progress");
            }
        }
    };

    /**
     * Not synchronized; the instance is shared by all callers.
     */
    public static CompanionAppManager getInstance() {
        if (instance == null) {
            instance = new CompanionAppManager();
        }
        return instance;
    }

    /**
     * Runs a DownloadCompanionAppTask for the APK; the expected size in bytes is read from the
     * URL's bsize query parameter.
     */
    public void downloadGStoreCompanionAPK(String download_url, String download_appName, String download_packageName) {
        Log.d(TAG, "downloadGStoreCompanionAPK :URL  : " + download_url);
        // The URL must contain "bsize" with a "&" somewhere after it; otherwise substring throws
        // here, before the try block is entered.
        String tempstring = download_url.substring(download_url.indexOf("bsize"));
        String tempsize = tempstring.substring(0, tempstring.indexOf("&"));
        // Takes what follows the first character with code 61 in the cut-out parameter text and
        // later parses it as an int, so a size that does not fit an int ends in the catch below.
        String bsize = tempsize.substring(tempsize.indexOf(61) + 1);
        this.mNotifyManager = (NotificationManager) HMApplication.getAppContext().getSystemService("notification");
        try {
            // Construction, parsing and execution failures are all caught and logged, and no
            // result notification is posted for them.
            DownloadCompanionAppTask download = new DownloadCompanionAppTask(HMApplication.getAppContext(), download_url, Integer.parseInt(bsize), download_appName, download_packageName);
            if (!download.getStatus().equals(AsyncTask.Status.RUNNING)) {
                download.execute(new Boolean[0]);
            }
        } catch (Exception e) {
            Log.d(TAG, "downloadGStoreCompanionAPK : abnormal Exception : " + e);
        }
    }

    /**
     * Guards installRetailMode against a second start; only setInstalling clears it.
     */
    boolean isInstalling = false;

    /**
     * Installs a downloaded companion APK on the phone. When the download failed it only posts a
     * failure notification. Samsung devices install through the plugin's PackageInstallerInterface
     * on a background thread and post the result when the callback arrives. Other devices go
     * through the connected watch's install manager when unknown sources are allowed, and
     * otherwise show the unknown-source popup.
     */
    public void installCompanionApp(final String filePath, boolean success, final String appName, final String mPackageName) {
        final File file = new File(filePath);
        try {
            String gear = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            final IPackageManager pm = PMUtils.getPMInstance(gear);
            final PackageInstallerInterface mController = PackageInstallerFactory.get(HMApplication.getAppContext());
            // With success false, none of the branches below run and control falls through to the
            // failure notification at the end.
            if (success) {
                try {
                    if (SharedCommonUtils.isSamsungDevice()) {
                        // The file mode must change successfully (result 0) before installPackage
                        // is tried; any other result posts a failure notification and keeps the
                        // file.
                        int result = CommonUtils.changeFilePermission(filePath, 509);
                        if (result == 0) {
                            Log.d(TAG, "installCompanionApp : isSamsungDevice, so Call installPackage");
                            // The install call runs off the calling thread; this method returns
                            // right away and the outcome arrives through the callback.
                            new Thread("THR:GearPM") {
                                @Override
                                public void run() {
                                    // The callback is set before installPackage starts so that the
                                    // result of this install reaches it.
                                    mController.SetOnStatusReturned(new OnstatusReturned() {
                                        @Override
                                        public void packageInstalled(String packageName, int returnCode) {
                                            Log.d(CompanionAppManager.TAG, "installCompanionApp : packageInstalled - " + returnCode);
                                            // Success requires both the expected package name and
                                            // return code 1; any other package or code is reported
                                            // as failed. The APK is deleted in both cases.
                                            if (mPackageName.equals(packageName) && returnCode == 1) {
                                                CompanionAppManager.this.setNotificationForApkInstallResult(appName, true);
                                            } else {
                                                CompanionAppManager.this.setNotificationForApkInstallResult(appName, false);
                                            }
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                        }

                                        @Override
                                        public void packageUninstalled(String packageName, int returnCode) {
                                            if (returnCode == 1) {
                                                Log.d(CompanionAppManager.TAG, "Companion apk uninstalled.");
                                            } else {
                                                Log.d(CompanionAppManager.TAG, "Companion apk uninstalled failed.");
                                            }
                                        }
                                    });
                                    // When reflection fails here the file is deleted and a failure
                                    // is posted at once, because no callback will come.
                                    try {
                                        mController.installPackage(filePath, HMApplication.getAppContext().getPackageName(), mPackageName);
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                        CompanionAppManager.this.setNotificationForApkInstallResult(appName, false);
                                        file.delete();
                                    } catch (InvocationTargetException e2) {
                                        e2.printStackTrace();
                                        CompanionAppManager.this.setNotificationForApkInstallResult(appName, false);
                                        file.delete();
                                    }
                                }
                            }.start();
                            return;
                        }
                        Log.d(TAG, "installCompanionApp :  Permission denied ");
                        setNotificationForApkInstallResult(appName, false);
                        return;
                    } else if (pm != null && PMUtils.checkUnknownSourceInDevice(HMApplication.getAppContext()) && CommonUtils.changeMode(filePath, getDownloadPath(HMApplication.getAppContext()))) {
                        pm.getInstallRequestManager().installProviderApk(filePath);
                        // Stores the package-to-app-name pair under "tempFileForGearCompanionApp";
                        // removeApkFile and clearCompanionApkFile clear the entries in that
                        // preference file.
                        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), gear, "tempFileForGearCompanionApp", mPackageName, appName);
                        return;
                    } else {
                        // No notification is posted on this path or on the one above it; the
                        // result is handled elsewhere.
                        shownUnknownSourcePopupForApk(filePath, mPackageName, appName);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Reached only when success is false, so the notification always reports a failure
            // here.
            setNotificationForApkInstallResult(appName, success);
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Passes the APK path, package and app name to IUHostManager for the popup; a
     * NullPointerException from that call is only printed.
     */
    private void shownUnknownSourcePopupForApk(String mApkfilepath, String mpkname, String mAppName) {
        Log.d(TAG, "shownUnknownSourcePopupForApk");
        try {
            IUHostManager.getInstance().shownUnknownSourcePopupForApk(mApkfilepath, mpkname, mAppName);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Samsung devices get a notification for both outcomes under the success id; other devices get
     * one only for a failure, under the failure id. Nothing is posted for a success on other
     * devices.
     */
    private void setNotificationForApkInstallResult(String mAppName, boolean result) {
        // Both branches build the same non-ongoing notification with an empty progress bar and the
        // download icon; they differ only in the text and the id.
        if (SharedCommonUtils.isSamsungDevice()) {
            NotificationCompat.Builder noti = new NotificationCompat.Builder(HMApplication.getAppContext());
            if (Build.VERSION.SDK_INT >= 26) {
                noti.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
            }
            noti.setContentTitle(mAppName).setSmallIcon(R.drawable.stat_sys_download_anim0).setOngoing(false).setAutoCancel(false).setShowWhen(true).setWhen(System.currentTimeMillis()).setProgress(0, 0, false).setOnlyAlertOnce(true);
            if (result) {
                noti.setContentText(HMApplication.getAppContext().getResources().getString(R.string.Install_Completed));
            } else {
                noti.setContentText(HMApplication.getAppContext().getResources().getString(R.string.Install_Failed));
            }
            // A large icon is added only below API 21, and only when the helper finds the drawable
            // larger than the notification icon size.
            if (Build.VERSION.SDK_INT < 21 && AutoUpdateNotificationUtil.isImageLargerThanNotiIconSize(R.drawable.stat_sys_download_anim0)) {
                Bitmap largeIcon = CommonUtils.decodeFile(R.drawable.stat_sys_download_anim0);
                noti.setLargeIcon(largeIcon);
            }
            if (this.mNotifyManager == null) {
                this.mNotifyManager = (NotificationManager) HMApplication.getAppContext().getSystemService("notification");
            }
            // Posting goes through notify, so nothing appears when the "key_content_transferred"
            // channel setting is off.
            notify("key_content_transferred", COMPANNION_NOTI_PANNEL_SUCCESS, noti.build());
        } else if (!SharedCommonUtils.isSamsungDevice() && !result) {
            NotificationCompat.Builder noti2 = new NotificationCompat.Builder(HMApplication.getAppContext());
            if (Build.VERSION.SDK_INT >= 26) {
                noti2.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
            }
            noti2.setContentTitle(mAppName).setContentText(HMApplication.getAppContext().getString(R.string.Install_Failed)).setSmallIcon(R.drawable.stat_sys_download_anim0).setOngoing(false).setAutoCancel(false).setShowWhen(true).setWhen(System.currentTimeMillis()).setProgress(0, 0, false).setOnlyAlertOnce(true);
            if (Build.VERSION.SDK_INT < 21 && AutoUpdateNotificationUtil.isImageLargerThanNotiIconSize(R.drawable.stat_sys_download_anim0)) {
                Bitmap largeIcon2 = CommonUtils.decodeFile(R.drawable.stat_sys_download_anim0);
                noti2.setLargeIcon(largeIcon2);
            }
            if (this.mNotifyManager == null) {
                this.mNotifyManager = (NotificationManager) HMApplication.getAppContext().getSystemService("notification");
            }
            notify("key_content_transferred", COMPANNION_NOTI_PANNEL_FAILED, noti2.build());
        }
    }

    /**
     * Removes the stored record for packageName and deletes the file "<download
     * folder>/<packageName>.apk"; a missing file is only logged.
     */
    public void removeApkFile(Context mContext, String packageName) {
        Log.d(TAG, "removeApkFile");
        String path = null;
        String tempFolder = null;
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("tempFileForGearCompanionApp", 0);
        if (pref != null) {
            path = pref.getString(packageName, null);
            tempFolder = getDownloadPath(mContext);
            // The preference entry is removed only when it held a value for this package; the file
            // is deleted whether or not it did.
            if (path != null) {
                SharedPreferences.Editor editor = pref.edit();
                editor.remove(packageName);
                editor.apply();
            }
        }
        File file = new File(tempFolder + File.separator + packageName + ".apk");
        if (file.exists()) {
            file.delete();
            return;
        }
        Log.e(TAG, "removeApkFile() : " + packageName + " is not existed.");
    }

    /**
     * Removes every entry listed in the download folder, then the folder itself, then all stored
     * records, so later removeApkFile calls will find nothing.
     */
    public void clearCompanionApkFile(Context mContext) {
        Log.d(TAG, "clearCompanionApkFile");
        String tempFolder = getDownloadPath(mContext);
        File dir = new File(tempFolder);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            // File.delete fails on a non-empty folder, so this succeeds only when every entry
            // above was deleted.
            dir.delete();
        }
        FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("tempFileForGearCompanionApp", 0).edit().clear().apply();
    }

    /**
     * Builds "<encrypted files dir>/CompanionDownload"; returns null for a null context.
     */
    public String getDownloadPath(Context mContext) {
        if (mContext != null) {
            return FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath() + File.separator + "CompanionDownload";
        }
        return null;
    }

    /**
     * Adds the package to the "InstalledPackageName" set and queues the item for sending. A null
     * item or a null package name does nothing. A package already in the set stays once, since a
     * set keeps no duplicates.
     */
    public void doVersionSync(CompanionApplication item) {
        if (item != null) {
            String packageName = item.getHPackageName();
            String status = item.getStatus();
            if (packageName != null) {
                SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("installed_companion_applist", 0);
                // The set is copied before the package is added, because SharedPreferences forbids
                // changing the set that getStringSet returns.
                Set<String> originSet = pref.getStringSet("InstalledPackageName", new HashSet());
                HashSet hashSet = new HashSet();
                for (String name : originSet) {
                    hashSet.add(name);
                }
                hashSet.add(packageName);
                int appListSize = hashSet.size();
                SharedPreferences.Editor editor = pref.edit();
                editor.putStringSet("InstalledPackageName", hashSet);
                editor.apply();
                // Unlike the list overload, a single item goes through the pending queue and its
                // retries.
                sendCompanionAppInfoToWearable(item);
            }
        }
    }

    /**
     * Adds the item to the pending queue in PENDING_COMPANION_APP_LIST and starts the send loop.
     * Queuing a package that is already present overwrites its fields, so the watch receives only
     * the latest values.
     */
    public void sendCompanionAppInfoToWearable(CompanionApplication item) {
        if (item != null) {
            SharedPreferences dataPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PENDING_COMPANION_APP_LIST, 0);
            Set<String> packageNamesSet_origin = dataPref.getStringSet("UpdatedPackageName", new HashSet());
            Set<String> packageNamesSet_update = new HashSet<>();
            for (String name : packageNamesSet_origin) {
                packageNamesSet_update.add(name);
            }
            String item_key = item.getHPackageName();
            String item_name = item.getAppName();
            String item_minVersion = item.getMinVersion();
            String item_version = item.getAppVersion();
            String item_status = item.getStatus();
            boolean isPreloaded = item.getIsPreloaded();
            // The set holds package names; the per-package fields are written under keys formed
            // from the name plus a suffix, which the handler and handleCompanionAppInfoResult read
            // and remove.
            packageNamesSet_update.add(item.getHPackageName());
            packageNamesSet_update.size();
            SharedPreferences.Editor editor = dataPref.edit();
            editor.putStringSet("UpdatedPackageName", packageNamesSet_update);
            editor.putString(item_key + "_appName", item_name);
            editor.putString(item_key + "_minVersion", item_minVersion);
            editor.putString(item_key + "_appVersion", item_version);
            editor.putString(item_key + "_status", item_status);
            editor.putBoolean(item_key + "_isPreloaded", isPreloaded);
            // apply writes asynchronously, but the in-memory preferences are updated at once, so
            // the handler message that follows already sees the new entry.
            editor.apply();
            // An immediate attempt plus a second one after 500 ms; whichever arrives while an
            // entry is in flight is dropped by the handler.
            this.companionAppsInfoHandler.sendEmptyMessage(SEND_COMPANION_APP_LIST_TO_WEARABLE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = CompanionAppManager.this.companionAppsInfoHandler.obtainMessage(1);
                    CompanionAppManager.this.companionAppsInfoHandler.sendMessage(msg);
                }
            }, 500L);
        }
    }

    /**
     * Starts a retail-mode install on the connected watch only if a package manager exists, the
     * connection state is 0, Bluetooth gives a name, that name matches gearName ignoring case, and
     * no install is running.
     */
    public void installRetailMode(String gearFileName, String gearName) {
        String gear = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = PMUtils.getPMInstance(gear);
        if (pm == null) {
            return;
        }
        int iGMState = pm.checkGMState();
        // gear is checked only after getPMInstance has already been called with it; the message
        // text reaches showToast.
        if (gear == null || iGMState != 0) {
            showToast("Disconnect Case or Connection Status is bad. Please re-connect to gear.");
            return;
        }
        String btName = CommonUtils.getBTName(gear);
        if (btName == null) {
            showToast("BT off case. Please connect to gear.");
        } else if (btName.equalsIgnoreCase(gearName)) {
            if (!this.isInstalling) {
                // The flag is set before the install request and stays set until
                // setInstalling(false) is called, so repeat calls meanwhile take the
                // "Installing..." branch.
                this.isInstalling = true;
                showToast("Start retailMode installation.");
                setRetailModeNotification(false);
                // The ongoing notification is posted before the install request is sent, so it
                // appears while the install runs.
                pm.getInstallRequestManager().installApp(gear, "com.samsung.android.ecomanager", gearFileName, 5);
                return;
            }
            showToast("Installing...");
        } else {
            showToast("Requested Gear(" + gearName + ") is different with connected Gear(" + btName + ").");
        }
    }

    /**
     * Lets the caller clear the install guard once the retail-mode install finishes.
     */
    public void setInstalling(boolean isInst) {
        this.isInstalling = isInst;
    }

    /**
     * Cancels the retail-mode notification, or posts it as ongoing with indeterminate progress;
     * the tag "RetailMode" and RETAILMODE_NOTI_ID are the same in both cases so cancel removes
     * what was posted.
     */
    public void setRetailModeNotification(boolean isCancel) {
        if (isCancel) {
            NotificationManager cancel = (NotificationManager) HMApplication.getAppContext().getSystemService("notification");
            cancel.cancel("RetailMode", RETAILMODE_NOTI_ID);
            return;
        }
        // The flag value depends only on the API level and is passed to
        // CommonUtils.getAppNameToShow to build the title.
        int flags = Build.VERSION.SDK_INT >= 24 ? 16 : 23;
        String notiMessage = HMApplication.getAppContext().getString(R.string.installing_app);
        String title = CommonUtils.getAppNameToShow("RetailMode", flags);
        Notification.Builder noti = new Notification.Builder(HMApplication.getAppContext());
        noti.setContentTitle(title).setSmallIcon(R.drawable.tw_ic_gw_notification_24dp).setColor(ContextCompat.getColor(HMApplication.getAppContext(), R.color.gm_color_primary)).setContentText(notiMessage).setSmallIcon(R.drawable.stat_sys_download_anim0).setOngoing(true).setShowWhen(true).setWhen(System.currentTimeMillis()).setProgress(100, 0, true).setOnlyAlertOnce(true);
        if (Build.VERSION.SDK_INT >= 26) {
            noti.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
        }
        // Uses the tagged notify overload, which still does nothing when the
        // "key_content_transferred" channel setting is off.
        notify("key_content_transferred", "RetailMode", RETAILMODE_NOTI_ID, noti.build());
    }

    /**
     * Adds every non-null package in the list to the installed set, writing the set once per item,
     * then sends the whole list in one message.
     */
    public void doVersionSync(ArrayList<CompanionApplication> list) {
        if (list != null) {
            Iterator<CompanionApplication> it = list.iterator();
            while (it.hasNext()) {
                CompanionApplication item = it.next();
                String packageName = item.getHPackageName();
                String status = item.getStatus();
                Log.d(TAG, "doVersionSync(" + packageName + "," + status + ")");
                if (packageName != null) {
                    SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("installed_companion_applist", 0);
                    Set<String> originSet = pref.getStringSet("InstalledPackageName", new HashSet());
                    HashSet hashSet = new HashSet();
                    for (String name : originSet) {
                        Log.d(TAG, "doVersionSync: name - " + name + " in [set_origin] updating to [set_update]");
                        hashSet.add(name);
                    }
                    hashSet.add(packageName);
                    int appListSize = hashSet.size();
                    Log.d(TAG, "doVersionSync: Companion App List Size = " + appListSize);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putStringSet("InstalledPackageName", hashSet);
                    editor.apply();
                    Log.d(TAG, "doVersionSync: " + packageName + " added to INSTALLED_COMPANION_APP_LIST");
                }
            }
            // Sends the list even when no item had a package name, and this path skips the pending
            // queue and its retries.
            sendCompanionAppInfoToWearable(list);
        }
    }

    /**
     * Sends the list straight to ICHostManager with the connected MAC address; a null list is
     * ignored.
     */
    public void sendCompanionAppInfoToWearable(ArrayList<CompanionApplication> companionAppList) {
        if (companionAppList != null) {
            ICHostManager.getInstance().sendCompanionAppInfoToWearable(PMUtils.getConnectedMACAddress(), companionAppList);
        }
    }

    /**
     * Takes the watch's reply to a queued entry, "success" or "failure". It always clears the
     * in-flight flag first so that the next handler message is allowed to send. Any other reply
     * only clears the flag and queues nothing, which leaves the queue idle.
     */
    public void handleCompanionAppInfoResult(String Result) {
        mIsCompanionAppSendingInProgress = false;
        String gear = PMUtils.getConnectedMACAddress();
        // With no connected watch the queue is reset without a resend; sending starts again only
        // through handleCompanionAppConnectionReset(true).
        if (gear == null) {
            handleCompanionAppConnectionReset(false);
            return;
        }
        // On success the entry at the current index is removed and the index stays the same, so
        // the next entry in iteration order moves into that slot.
        if ("success".equalsIgnoreCase(Result)) {
            Log.d(TAG, "handleCompanionAppInfoResult: success");
            SharedPreferences dataPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PENDING_COMPANION_APP_LIST, 0);
            Set<String> packageNamesSet_origin = dataPref.getStringSet("UpdatedPackageName", new HashSet());
            Set<String> packageNamesSet_update = new HashSet<>();
            for (String name : packageNamesSet_origin) {
                packageNamesSet_update.add(name);
            }
            String item_key = null;
            int i = 0;
            Iterator<String> iterator = packageNamesSet_update.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String element = iterator.next();
                if (i == curIndexOfUpdateSet) {
                    item_key = element;
                    break;
                }
                i++;
            }
            // A null key means the index is past the end of the set; nothing is removed, and the
            // handler message below still goes out.
            if (item_key != null) {
                SharedPreferences.Editor editor = dataPref.edit();
                packageNamesSet_update.remove(item_key);
                editor.putStringSet("UpdatedPackageName", packageNamesSet_update);
                editor.remove(item_key + "_appName");
                editor.remove(item_key + "_minVersion");
                editor.remove(item_key + "_appVersion");
                editor.remove(item_key + "_status");
                editor.remove(item_key + "_isPreloaded");
                editor.apply();
                packageNamesSet_update.size();
            }
            // The retry budget is restored for the next entry.
            mCompanionAppRetryCount = 5;
            Message msg = this.companionAppsInfoHandler.obtainMessage(1);
            this.companionAppsInfoHandler.sendMessage(msg);
            return;
        }
        // On failure the same entry is resent after 3 seconds while retries remain. For example,
        // counts 5, 4, 3, 2 and 1 each allow one resend, and the sixth failure (count 0) skips the
        // entry.
        if ("failure".equalsIgnoreCase(Result)) {
            int retryCount = mCompanionAppRetryCount;
            if (retryCount > 0) {
                mCompanionAppRetryCount = retryCount - 1;
                Message msg2 = this.companionAppsInfoHandler.obtainMessage(1);
                this.companionAppsInfoHandler.sendMessageDelayed(msg2, 3000L);
                return;
            }
            // A skipped entry stays stored; moving the index passes over it until a connection
            // reset sets the index back to 0.
            curIndexOfUpdateSet++;
            mCompanionAppRetryCount = 5;
            Message msg3 = this.companionAppsInfoHandler.obtainMessage(1);
            this.companionAppsInfoHandler.sendMessage(msg3);
        }
    }

    /**
     * Drops all queued send messages and resets the index, the retry count and the in-flight flag.
     * When connection_status is true the loop then starts again from the first entry.
     */
    public void handleCompanionAppConnectionReset(boolean connection_status) {
        this.companionAppsInfoHandler.removeMessages(1);
        curIndexOfUpdateSet = 0;
        mCompanionAppRetryCount = 5;
        mIsCompanionAppSendingInProgress = false;
        if (connection_status) {
            Message msg = this.companionAppsInfoHandler.obtainMessage(1);
            this.companionAppsInfoHandler.sendMessage(msg);
        }
    }

    /**
     * Posts only when the app context exists and ICHostManager reports the given channel setting
     * enabled; the channel argument is that setting's key, not an Android channel id.
     */
    private void notify(String channel, int id, Notification notification) {
        if (ICHostManager.getInstance().getNotificationChannelSetting(channel) && HMApplication.getAppContext() != null) {
            ((NotificationManager) HMApplication.getAppContext().getSystemService("notification")).notify(id, notification);
        }
    }

    /**
     * Tagged variant of the helper above, needed so setRetailModeNotification can cancel by tag
     * and id.
     */
    private void notify(String channel, String tag, int id, Notification notification) {
        if (ICHostManager.getInstance().getNotificationChannelSetting(channel) && HMApplication.getAppContext() != null) {
            ((NotificationManager) HMApplication.getAppContext().getSystemService("notification")).notify(tag, id, notification);
        }
    }

    /**
     * Runs after a watch app install reply, using values stored under keys built from the request
     * id. It deletes the stored APK once the provided app is on the phone. When the request named
     * a master app that the phone lacks, it broadcasts an install prompt with a store link.
     */
    public void handleMasterApp(JSONObject data, SharedPreferences prefsInstalled) {
        boolean isProvidedAppInstalled;
        String reqid = (String) JSONUtil.fromJSON(data, "reqId");
        String installedAppName = (String) JSONUtil.fromJSON(data, "appname");
        // Any value that was not stored comes back as "empty", and the checks below treat that
        // text as absent.
        String inAppName = prefsInstalled.getString(reqid, "empty");
        String masterAppName = prefsInstalled.getString(reqid + "_master_app_name", "empty");
        String masterAppPackageName = prefsInstalled.getString(reqid + "_master_app_packagename", "empty");
        String masterAppDeeplink = prefsInstalled.getString(reqid + "_master_app_deeplink", "empty");
        String filepath = prefsInstalled.getString(reqid + "_filepath", "empty");
        if (SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), inAppName)) {
            isProvidedAppInstalled = true;
        } else {
            isProvidedAppInstalled = false;
        }
        // The file is kept if the provided app is not installed yet, so it is deleted only after a
        // successful install.
        if (!filepath.equals("empty") && isProvidedAppInstalled) {
            File file = new File(filepath);
            if (file.exists()) {
                file.delete();
            }
        }
        Log.d(TAG, "masterAppName = " + masterAppName + ", installedAppName = " + installedAppName);
        if (!masterAppName.equals("empty")) {
            PackageManager lm = HMApplication.getAppContext().getPackageManager();
            try {
                // If getPackageInfo succeeds the master app is already present and nothing more is
                // done; only NameNotFoundException leads to the prompt.
                lm.getPackageInfo(masterAppPackageName, 0);
                Log.d(TAG, "Master app is already installed on host side.");
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "SlaveApp (Provider) and MiniApp (Consumer) installed, but master app is absent on host side.");
                if (masterAppDeeplink != null && !masterAppDeeplink.equals("empty")) {
                    Log.d(TAG, "MasterApp deeplink: " + masterAppDeeplink);
                    // Starts at 2 so that when the store package is missing the samsungapps branch
                    // below is skipped, as it is for returned values 2 and 3.
                    int isDisabled = 2;
                    try {
                        lm.getPackageInfo("com.sec.android.app.samsungapps", 0);
                        isDisabled = lm.getApplicationEnabledSetting("com.sec.android.app.samsungapps");
                    } catch (PackageManager.NameNotFoundException e2) {
                        Log.d(TAG, "SamsungAppStore client is absent on host device.");
                    }
                    Log.d(TAG, "SamsungApps, isDisabled-->" + isDisabled);
                    if (masterAppDeeplink.contains("samsungapps") && isDisabled != 2 && isDisabled != 3) {
                        String samsungDeeplink = "samsungapps://ProductDetail/" + masterAppPackageName;
                        Log.d(TAG, "master app's new samsungDeeplink = " + samsungDeeplink);
                        showMasterAppInstallDialog(masterAppName, installedAppName, samsungDeeplink);
                    } else if (masterAppDeeplink.contains("google")) {
                        String googleDeeplink = "market://details?id=" + masterAppPackageName;
                        Log.d(TAG, "master app's new googleDeeplink = " + googleDeeplink);
                        showMasterAppInstallDialog(masterAppName, installedAppName, googleDeeplink);
                    } else {
                        // Links that match neither store, and samsungapps links when that store
                        // cannot be used, are passed on unchanged.
                        showMasterAppInstallDialog(masterAppName, installedAppName, masterAppDeeplink);
                    }
                } else {
                    Log.d(TAG, "master app depp link empty");
                    // The prompt is still broadcast, with the text "empty" as its deeplink.
                    showMasterAppInstallDialog(masterAppName, installedAppName, "empty");
                }
            }
        }
    }

    /**
     * Broadcasts ACTION_MASTER_APP_INSTALL_NOTI with the two app names and the link; if any of the
     * three is null nothing is sent.
     */
    private void showMasterAppInstallDialog(String mMasterAppName, String installedAppName, String masterAppDeeplink) {
        if (mMasterAppName != null && installedAppName != null && masterAppDeeplink != null) {
            Intent masterAppIntent = new Intent("com.samsung.android.gearoplugin.ACTION_MASTER_APP_INSTALL_NOTI");
            masterAppIntent.putExtra("masterAppName", mMasterAppName);
            masterAppIntent.putExtra("installedAppName", installedAppName);
            masterAppIntent.putExtra("deeplink", masterAppDeeplink);
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), masterAppIntent);
        }
    }

    /**
     * Opens a phone store for an app requested by the watch and replies MGR_INSTALL_HOST_APP_RES
     * true. samsungapps links are tagged with a source on Samsung devices, and GearApps links are
     * passed to openGalaxyAppStoreFromGearStore. The target is chosen by download type and by
     * device maker.
     */
    public void handleInstallHostAppRequest(JSONObject data, String deviceId) {
        Log.d(TAG, "handleInstallHostAppRequest()");
        String mPkagName = (String) JSONUtil.fromJSON(data, "pkg_name");
        String mDeeplinkURL = (String) JSONUtil.fromJSON(data, "deeplink_url");
        String mApptype = (String) JSONUtil.fromJSON(data, "download_type");
        String deeplinkappidparse = null;
        // The previous execution time is read before any branch so that the 700 ms check below
        // compares against the last accepted request.
        long nExeTime = mInstallHostAppExeTime;
        if (mDeeplinkURL.startsWith("samsungapps://")) {
            String[] deeplinkUrlArray = mDeeplinkURL.split("/");
            deeplinkappidparse = deeplinkUrlArray[deeplinkUrlArray.length - 1];
            Log.d(TAG, "deeplinkappidparse:" + deeplinkappidparse);
            if (SharedCommonUtils.isSamsungDevice()) {
                // When the check returns 0 the disabled-store broadcast is sent and the method
                // returns before the reply message, so no reply goes to the watch on this path.
                if (SharedCommonUtils.isDisabledSamsungApps(HMApplication.getAppContext()) == 0) {
                    Intent disabledIntent = new Intent("com.samsung.android.gearOplugin.samsungApps_disabled");
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), disabledIntent);
                    return;
                }
                mDeeplinkURL = mDeeplinkURL + "?source=gmfromgear";
            }
        } else if (mDeeplinkURL.startsWith("GearApps://")) {
            Log.d(TAG, "handleInstallHostAppRequest(), GearApps case.");
            openGalaxyAppStoreFromGearStore(mDeeplinkURL, deviceId);
            return;
        }
        Log.d(TAG, "handleInstallHostAppRequest() Response from WMS : mPkagName = " + mPkagName + ", mDeeplinkURL = " + mDeeplinkURL + ", mApptype = " + mApptype);
        // A repeat within 700 ms, for example at 10,500 ms after one accepted at 10,000 ms, is
        // answered true without opening the store again.
        if (System.currentTimeMillis() - nExeTime < 700) {
            Log.d(TAG, "handleInstallHostAppRequest blocked doulbe execution:");
            Log.d(TAG, "System.currentTimeMillis() - nExeTime = " + (System.currentTimeMillis() - nExeTime));
            JSONObject message = MsgUtil.toJSON(PMMessage.MGR_INSTALL_HOST_APP_RES, deviceId, "true");
            JSONSender.getInstance().sendNotSecureMessage(message.toString());
            return;
        }
        // The time is taken only for requests that pass the check, so blocked repeats do not push
        // the window forward.
        mInstallHostAppExeTime = System.currentTimeMillis();
        Intent phoneAppsIntent = new Intent("android.intent.action.VIEW");
        phoneAppsIntent.putExtra("isGear", true);
        phoneAppsIntent.putExtra("deviceId", deviceId);
        phoneAppsIntent.putExtra("watchPlatform", "tizen");
        // "phone" opens the link directly; other types go to the web store on non-Samsung devices,
        // or to the store with watch details on Samsung devices.
        if ("phone".equalsIgnoreCase(mApptype)) {
            phoneAppsIntent.setData(Uri.parse(mDeeplinkURL));
            // The flag set depends only on whether the installed store passes
            // isGalaxyStoreAvailable for the given version argument.
            if (SharedCommonUtils.isGalaxyStoreAvailable(HMApplication.getAppContext(), 400000000)) {
                phoneAppsIntent.addFlags(872415264);
            } else {
                phoneAppsIntent.addFlags(402653184);
            }
            try {
                // The receiver is registered before the screen wakes so that the SCREEN_ON
                // broadcast it waits for is not missed.
                registerWakeUpReceiver();
                CommonUtils.wakeUpScreen(HMApplication.getAppContext());
                HMApplication.getAppContext().startActivity(phoneAppsIntent);
            } catch (ActivityNotFoundException actEx) {
                actEx.printStackTrace();
                Intent nomarketIntent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), nomarketIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!SharedCommonUtils.isSamsungDevice()) {
            Log.d(TAG, "Non-Samusng device launching the webstore");
            Intent WebappsIntent = new Intent("com.samsung.android.gearplugin.launch.WEB_STORE");
            WebappsIntent.putExtra("deviceId", deviceId);
            if (deeplinkappidparse != null) {
                WebappsIntent.putExtra("appID", deeplinkappidparse);
                Log.d(TAG, "deeplinkappidparse_intentcheck:" + deeplinkappidparse);
            }
            if (mDeeplinkURL.contains("categorylist")) {
                String[] deeplinkUrlArray2 = mDeeplinkURL.split("/");
                String categoryId = deeplinkUrlArray2[deeplinkUrlArray2.length - 1];
                WebappsIntent.putExtra("categoryID", categoryId);
                Log.d(TAG, "deeplinkappidparse_intentcheck:" + categoryId);
            }
            registerWakeUpReceiver();
            CommonUtils.wakeUpScreen(HMApplication.getAppContext());
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), WebappsIntent);
        } else {
            String DeviceVersion = StatusUtils.getGearOSVersion(deviceId);
            Log.d(TAG, "Device Platform Version: " + DeviceVersion);
            String fakemodel = StatusUtils.getGearFakeModel(deviceId);
            Log.d(TAG, "Fake model name: " + fakemodel);
            // Without both the fake model and the OS version the store is not opened, though the
            // watch still receives a true reply.
            if ("".equals(fakemodel) || "".equals(DeviceVersion)) {
                Log.d(TAG, "do not send the modelName to server.Don't start Samsung Apps Store.");
            } else {
                phoneAppsIntent.setData(Uri.parse(mDeeplinkURL));
                phoneAppsIntent.putExtra("fakeModel", fakemodel);
                phoneAppsIntent.putExtra("GOSVERSION", DeviceVersion);
                phoneAppsIntent.putExtra("type", "watchface");
                if (SharedCommonUtils.isGalaxyStoreAvailable(HMApplication.getAppContext(), 400000000)) {
                    phoneAppsIntent.addFlags(872415264);
                } else {
                    phoneAppsIntent.addFlags(402653184);
                }
                try {
                    registerWakeUpReceiver();
                    CommonUtils.wakeUpScreen(HMApplication.getAppContext());
                    HMApplication.getAppContext().startActivity(phoneAppsIntent);
                } catch (ActivityNotFoundException actEx2) {
                    actEx2.printStackTrace();
                    Intent nomarketIntent2 = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists");
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), nomarketIntent2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Every path that reaches this line replies true, whether or not a store actually opened.
        JSONObject message2 = MsgUtil.toJSON(PMMessage.MGR_INSTALL_HOST_APP_RES, deviceId, "true");
        JSONSender.getInstance().sendNotSecureMessage(message2.toString());
    }

    /**
     * Registers wUpReceiver only when the screen is off, so the keyguard is dismissed on the
     * coming screen-on; when the screen is already on, or PowerManager is null, nothing is
     * registered or there is nothing to wait for.
     */
    private void registerWakeUpReceiver() {
        PowerManager powerManager = (PowerManager) HMApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && powerManager.isScreenOn()) {
            return;
        }
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("android.intent.action.SCREEN_ON");
        HMApplication.getAppContext().registerReceiver(wUpReceiver, iFilter);
    }

    /**
     * Opens the store main page for a GearApps link, using the link's last path segment. On
     * Samsung devices, "Watch" opens the watch-face area and any other value opens the main gear
     * page. Other devices get the web store broadcast, with a category for "Watch".
     */
    private void openGalaxyAppStoreFromGearStore(String deepLinkUrl, String deviceId) {
        String deeplinkappidparse = null;
        if (deepLinkUrl != null) {
            String[] deeplinkUrlArray = deepLinkUrl.split("/");
            deeplinkappidparse = deeplinkUrlArray[deeplinkUrlArray.length - 1];
        }
        // On Samsung devices every outcome returns here: a disabled store gets a broadcast, a null
        // segment does nothing, and otherwise the store is launched.
        if (SharedCommonUtils.isSamsungDevice()) {
            if (SharedCommonUtils.isDisabledSamsungApps(HMApplication.getAppContext()) == 0) {
                Intent disabledIntent = new Intent("com.samsung.android.gearOplugin.samsungApps_disabled");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), disabledIntent);
                return;
            } else if (deeplinkappidparse != null) {
                Intent phoneAppsIntent = new Intent("android.intent.action.VIEW");
                String DeviceVersion = StatusUtils.getGearOSVersion(deviceId);
                phoneAppsIntent.putExtra("fakeModel", StatusUtils.getGearFakeModel(deviceId));
                phoneAppsIntent.putExtra("GOSVERSION", DeviceVersion);
                // The match ignores case, so "watch" at the end of the link also selects the
                // watch-face page.
                if ("Watch".equalsIgnoreCase(deeplinkappidparse)) {
                    Log.d(TAG, "openGalaxyAppStoreFromGearStore() Watch ");
                    phoneAppsIntent.putExtra("type", "watchface");
                    // Stores that pass the version check for 420000000 get the GearMain watch
                    // page; others get the category list link.
                    if (SharedCommonUtils.isGalaxyStoreAvailable(HMApplication.getAppContext(), 420000000)) {
                        phoneAppsIntent.setData(Uri.parse("samsungapps://GearMain/6?source=gmfromgear"));
                    } else {
                        phoneAppsIntent.setData(Uri.parse("samsungapps://categorylist/0000004252/?source=gmfromgear"));
                    }
                } else {
                    // Any segment other than "Watch" opens the same general page, whatever the
                    // segment says.
                    phoneAppsIntent.setData(Uri.parse("samsungapps://GearMain/0?source=gmfromgear"));
                }
                if (SharedCommonUtils.isGalaxyStoreAvailable(HMApplication.getAppContext(), 400000000)) {
                    phoneAppsIntent.addFlags(872415264);
                } else {
                    phoneAppsIntent.addFlags(402653184);
                }
                try {
                    registerWakeUpReceiver();
                    CommonUtils.wakeUpScreen(HMApplication.getAppContext());
                    HMApplication.getAppContext().startActivity(phoneAppsIntent);
                    return;
                } catch (ActivityNotFoundException actEx) {
                    actEx.printStackTrace();
                    Intent nomarketIntent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists");
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), nomarketIntent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                return;
            }
        }
        // Reached only on non-Samsung devices; a null link still sends the broadcast, without a
        // category.
        Intent WebappsIntent = new Intent("com.samsung.android.gearplugin.launch.WEB_STORE");
        WebappsIntent.putExtra("deviceId", deviceId);
        if ("Watch".equalsIgnoreCase(deeplinkappidparse)) {
            WebappsIntent.putExtra("categoryID", "0000004252");
        }
        registerWakeUpReceiver();
        CommonUtils.wakeUpScreen(HMApplication.getAppContext());
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), WebappsIntent);
    }

    /**
     * Answers the watch's deep-link request with MGR_MASTER_APP_DEEPLINK_RES. The skip flag makes
     * it reply true at once. An installed companion outside a version sync is synced and answered
     * true. Otherwise a store link is chosen and broadcast, and the reply is true only when a link
     * was found and broadcast.
     */
    public void handleDeepLinkAppRequest(JSONObject data, String deviceId) {
        Log.d(TAG, "handleDeepLinkAppRequest()");
        boolean isVersionAlreadyInstalled = false;
        // The value is cast and unboxed, so the request must include "version_sync".
        boolean isVersionSync = ((Boolean) JSONUtil.fromJSON(data, "version_sync")).booleanValue();
        String curpackageName = (String) JSONUtil.fromJSON(data, "packageName");
        String mTizenAppName = (String) JSONUtil.fromJSON(data, "tizenapp_name");
        if (!mSkipDeepLink) {
            // During a version sync this test fails, so version-sync requests always go to the
            // store link path even when the app is installed.
            if (!isVersionSync && SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), curpackageName)) {
                if (!isVersionSync) {
                    if (curpackageName != null) {
                        Log.d(TAG, "handleDeepLinkAppRequest: calling doVersionSync");
                        getInstance().doVersionSync(CommonUtils.getCompanionAppInfo(HMApplication.getAppContext(), curpackageName, "installed"));
                    }
                    isVersionAlreadyInstalled = true;
                }
            } else {
                // The optional fields are read inside try blocks so that a missing key is logged
                // and left null instead of ending the request.
                String mThirdPartySpecificPackageName = null;
                try {
                    mThirdPartySpecificPackageName = (String) JSONUtil.fromJSON(data, "3rd_store_packagename");
                } catch (Exception e) {
                    Log.d(TAG, "handleDeepLinkAppRequest : 3rd_store_packagename is not present");
                }
                JSONArray deeplinkUrls = null;
                try {
                    deeplinkUrls = (JSONArray) JSONUtil.fromJSON(data, "urls");
                } catch (Exception e2) {
                    Log.d(TAG, "handleDeepLinkAppRequest : urlsArray is not present");
                }
                String finalURL = null;
                boolean[] is3rdURLDeeplink = {false};
                // A "urls" array takes priority; older requests with the three flat link keys use
                // getUrlByConventionalMethod instead.
                if (deeplinkUrls != null) {
                    finalURL = getUrlByDeeplinkOrder(deeplinkUrls, is3rdURLDeeplink);
                } else {
                    finalURL = getUrlByConventionalMethod(data, is3rdURLDeeplink);
                }
                // With no usable link, isVersionAlreadyInstalled stays false and the watch
                // receives false.
                if (finalURL != null) {
                    Log.d(TAG, "finalURL:" + finalURL);
                    try {
                        Intent masterAppIntent = new Intent("com.samsung.android.gearoplugin.ACTION_COMPANION_APP_INSTALL_NOTI");
                        masterAppIntent.putExtra("finalURL", finalURL);
                        masterAppIntent.putExtra("mThirdPartySpecificPackageName", mThirdPartySpecificPackageName);
                        masterAppIntent.putExtra("installedAppName", mTizenAppName);
                        masterAppIntent.putExtra("is3rdURLDeeplink", is3rdURLDeeplink[0]);
                        registerWakeUpReceiver();
                        CommonUtils.wakeUpScreen(HMApplication.getAppContext());
                        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), masterAppIntent);
                        Log.d(TAG, "Attempted to open available deeplink store");
                        isVersionAlreadyInstalled = true;
                    } catch (Exception e3) {
                        Log.d(TAG, "Could not launch the respective store" + e3);
                    }
                }
            }
        } else {
            isVersionAlreadyInstalled = true;
        }
        // The reply text is "true" when the app was already present, a store link was broadcast,
        // or the skip flag was set.
        if (isVersionAlreadyInstalled) {
            JSONSender.getInstance().sendNotSecureMessage(MsgUtil.toJSON(PMMessage.MGR_MASTER_APP_DEEPLINK_RES, deviceId, "true").toString());
        } else {
            JSONSender.getInstance().sendNotSecureMessage(MsgUtil.toJSON(PMMessage.MGR_MASTER_APP_DEEPLINK_RES, deviceId, "false").toString());
        }
        // Cleared on every path, so a skip set by setSkipDeepLink covers exactly one request.
        mSkipDeepLink = false;
    }

    /**
     * Reads the stored skip flag for the package into mSkipDeepLink and removes the stored key, so
     * the flag is used at most once; a missing key sets false.
     */
    public void setSkipDeepLink(String bPackageName) {
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), 0);
        mSkipDeepLink = prefs.getBoolean(bPackageName + "_skipDeepLink", false);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(bPackageName + "_skipDeepLink");
        editor.apply();
    }

    /**
     * Sets the one-shot flag directly; handleDeepLinkAppRequest clears it after its next request.
     */
    public void setSkipDeepLink(boolean bSkipDeepLink) {
        mSkipDeepLink = bSkipDeepLink;
    }

    /**
     * Picks a link from the "urls" entries by store priority, not by entry order. A Samsung Apps
     * link counts only on Samsung devices with that store installed, and a Play Store link only
     * with com.android.vending installed. The first third-party link found is the fallback.
     * is3rdURLDeeplink[0] is the out flag and ends true only when the third-party link is
     * returned.
     */
    public String getUrlByDeeplinkOrder(JSONArray deeplinkUrls, boolean[] is3rdURLDeeplink) {
        String samsungDeeplink = null;
        String playstoreDeeplink = null;
        String thirdPartyDeepLink = null;
        JSONObject deepLink = null;
        // For example, with entries [Play Store link, Samsung Apps link] on a Samsung device with
        // both stores, the first entry sets the Play link, the second sets the Samsung link, and
        // the Samsung link is returned.
        for (int i = 0; i < deeplinkUrls.length(); i++) {
            try {
                deepLink = deeplinkUrls.getJSONObject(i);
                Log.d(TAG, "i :" + i + ", deepLink :" + deepLink.toString());
            } catch (JSONException e) {
                Log.d(TAG, "handleDeepLinkAppRequest : deeplinkObj not found");
            }
            if (deepLink != null) {
                // A usable store link found in this entry ends processing of the entry
                if (samsungDeeplink == null) {
                    try {
                        samsungDeeplink = deepLink.getString("master_app_samsungapps_deeplink");
                    } catch (JSONException e2) {
                    }
                    // A link kept here skips the Play Store and third-party checks for this entry
                    // only; later entries still fill in the other slots.
                    if (samsungDeeplink != null && !TextUtils.isEmpty(samsungDeeplink) && SharedCommonUtils.isSamsungDevice() && SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), "com.sec.android.app.samsungapps")) {
                        continue;
                    }
                    // A link that cannot be used is cleared so that later entries can still supply
                    // one.
                    samsungDeeplink = null;
                }
                if (playstoreDeeplink == null) {
                    try {
                        playstoreDeeplink = deepLink.getString("master_app_playstore_deeplink");
                    } catch (JSONException e3) {
                    }
                    if (playstoreDeeplink != null && !TextUtils.isEmpty(playstoreDeeplink) && SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), "com.android.vending")) {
                        continue;
                    }
                    playstoreDeeplink = null;
                }
                // Only the first entry that has the key sets the third-party link, and the flag is
                // set as soon as one is found.
                if (thirdPartyDeepLink == null) {
                    try {
                        thirdPartyDeepLink = deepLink.getString("master_app_3rd_url_deeplink");
                        is3rdURLDeeplink[0] = true;
                    } catch (JSONException e4) {
                        thirdPartyDeepLink = null;
                    }
                }
            }
        }
        // Returning a store link resets the out flag, which an earlier entry may have set for a
        // third-party link.
        if (samsungDeeplink != null) {
            is3rdURLDeeplink[0] = false;
            return samsungDeeplink;
        }
        if (playstoreDeeplink != null) {
            is3rdURLDeeplink[0] = false;
            return playstoreDeeplink;
        }
        // Null when no entry had a usable store link or a third-party link.
        return thirdPartyDeepLink;
    }

    /**
     * Applies the same priority to the three flat keys: a Samsung Apps link on a Samsung device
     * with that store, then a Play Store link with com.android.vending installed, then a non-empty
     * third-party link, which also sets the out flag, otherwise null.
     */
    public String getUrlByConventionalMethod(JSONObject data, boolean[] is3rdURLDeeplink) {
        String samsungDeeplink = (String) JSONUtil.fromJSON(data, "samsungapps_deeplink");
        String playstoreDeeplink = (String) JSONUtil.fromJSON(data, "playstore_deeplink");
        String thirdPartyDeepLink = (String) JSONUtil.fromJSON(data, "3rd_url_deeplink");
        String finalURL = null;
        Log.d(TAG, "handleDeepLinkAppRequest() Response from WMS : mSamsunAppDeepLink = " + samsungDeeplink + ", mPlaystoreDeepLink = " + playstoreDeeplink + ", mThirdPartyDeepLink = " + thirdPartyDeepLink);
        // The short-circuit means the Samsung value is read only on Samsung devices; the Play
        // Store value, and the third-party value when reached, must be present because isEmpty is
        // called on them.
        if (!SharedCommonUtils.isSamsungDevice() || samsungDeeplink.isEmpty() || !SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), "com.sec.android.app.samsungapps")) {
            if (!playstoreDeeplink.isEmpty() && SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), "com.android.vending")) {
                finalURL = playstoreDeeplink;
            } else if (!thirdPartyDeepLink.isEmpty()) {
                finalURL = thirdPartyDeepLink;
                is3rdURLDeeplink[0] = true;
            }
        } else {
            finalURL = samsungDeeplink;
        }
        return finalURL;
    }

    private void showToast(final String msg) {
    }
}
