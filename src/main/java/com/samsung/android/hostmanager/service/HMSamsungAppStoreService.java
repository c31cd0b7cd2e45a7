package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.aidl.ICancelInstallCallback;
import com.samsung.android.aidl.ICheckAppInstallState;
import com.samsung.android.aidl.ICheckAppInstallStateCallback;
import com.samsung.android.aidl.ICheckAppUnInstallStateCallback;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.autoupdate.InstallationQueue;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HMSamsungAppStoreService extends Service {
    private static final String TAG = "GPM::" + HMSamsungAppStoreService.class.getSimpleName();

    /**
     * Per-install records, created in onCreate. Message 1986 adds them, 1981 removes them and 1983
     * clears them. Binder threads read them under the list's own monitor, and the handler takes
     * that same monitor for add, remove and clear. Lookups match by package name, by file path or
     * by transfer ID.
     */
    private ArrayList<installPackageState> mInstallPackageState;
    /**
     * Per-uninstall records. They are touched only by handler cases 2500 to 2504: 2500 adds, 2504
     * removes and 2502 clears.
     */
    private ArrayList<UnInstallPackageState> mUnInstallPackageState;

    /**
     * Callback for the latest removeApp call. Message 2500 copies it into each new uninstall
     * record. onCreate sets it to a log-only observer, so it is never null before the first
     * request.
     */
    private ICheckAppUnInstallStateCallback unInstallObserver;
    /**
     * Callback for the latest install request. Each install path overwrites it under sPMLock, and
     * message 1986 copies the current value into the new record. When calls overlap, a record gets
     * the callback that was stored last.
     */
    private ICheckAppInstallStateCallback installObserver;
    /**
     * Passed to the package manager in onBind and checkInstalledWGTVersion as the target for
     * install and uninstall status messages. It is created during field initialisation, so it is
     * bound to the looper of the thread that constructs the service.
     */
    private final HMInstallStateHandler mHandler = new HMInstallStateHandler(this);
    /**
     * Binder object returned to every client from onBind. Its methods run on binder pool threads,
     * which is why shared state is handed to threads that hold sPMLock or to the handler.
     */
    private final ICheckAppInstallState.Stub mBinder = new ICheckAppInstallState.Stub() {
        // Installs by store package name. The work runs on a new thread under sPMLock and goes to
        // the install request manager with an empty first argument, a null third argument and 1.
        // If no package manager exists for the device, the caller gets -1002 directly. A rejected
        // caller gets no callback at all, only a log line.
        @Override
        public void installViaPackageName(final String packageName, final ICheckAppInstallStateCallback iObserver) throws RemoteException {
            Log.d(TAG, "installViaPackageName(), packagename: " + packageName);
            // Must run here on the binder thread, because Binder.getCallingUid reports the remote
            // caller only while its transaction is being handled. On the spawned thread it would
            // return this process's own UID.
            boolean isSignatureMatch = checkUidForBind();

            if (isSignatureMatch) {
                try {
                    Log.d(TAG, "installViaPackageName() start");
                    // The device id is read before the thread starts, so the install targets the
                    // device that was connected at call time, even if the thread waits on the
                    // lock.
                    final String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    // The binder call returns as soon as the thread starts. The outcome reaches
                    // iObserver later, either through handler messages or through the -1002 report
                    // below.
                    new Thread("THR:SamsungAppStore") {
                        public void run() {
                            synchronized (HMApplication.sPMLock) {
                                Log.d(TAG, "installApp() inside synchronized block");
                                // Stored while sPMLock is held, so a record created later by
                                // message 1986 for this install carries this caller's callback
                                // rather than one from a parallel request.
                                installObserver = iObserver;
                                IPackageManager pm = PMUtils.getPMInstance(deviceID);
                                if (pm != null) {
                                    pm.getInstallRequestManager().installApp("", packageName, null, 1);
                                } else {
                                    Log.d(TAG, "IPackageManager instance is null in installViaPackageName ");
                                    try {
                                        iObserver.packageInstalled(packageName, -1002);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "installViaPackageName() is denied since caller has not permission");
            }
        }

        // Installs a widget package from a file path. The string is passed to installApp as the
        // downloaded path and the Uri is null, so the queue uses the plain path.
        @Override
        public void installWGT(final String hPackageName, final ICheckAppInstallStateCallback iObserver) throws RemoteException {

            Log.d(TAG, "installWGT(), packagename: " + hPackageName);
            boolean isSignatureMatch = checkUidForBind();

            if (isSignatureMatch) {
                Log.d(TAG, "installWGT() start");
                // Here hPackageName is a file path. installApp uses it as the stub's downloaded
                // path and as the name reported on rejection.
                installApp(hPackageName, null, iObserver);
            } else {
                Log.d(TAG, "installWGT() is denied since caller has not permission");
            }
        }

        // Uri variant of installWGT. The path string names the install in any rejection callback,
        // and the Uri itself replaces that path as the stub's downloaded location.
        @Override
        public void installWGTOverN(final Uri hPackageName, final ICheckAppInstallStateCallback iObserver) throws RemoteException {
            // getPath() is called before the permission check, so a null Uri throws back to the
            // caller at this point, whatever the caller's identity.
            Log.d(TAG, "installWGTOverN(), packagename: " + hPackageName.getPath());
            boolean isSignatureMatch = checkUidForBind();

            if (isSignatureMatch) {
                try {
                    Log.d(TAG, "installWGTOverN() start");
                    installApp(hPackageName.getPath(), hPackageName, iObserver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "installWGT() is denied since caller has not permission");
            }
        }

        // Installs a widget packed inside an APK from a plain file path. It delegates to the
        // private installWGTinAPK with a null Uri, so the string path is used as the download
        // location.
        @Override
        public void installWGTinAPK(final String hPackageName, final String filepath, final ICheckAppInstallStateCallback iObserver) throws RemoteException {
            Log.d(TAG, "installWGTinAPK(), packagename: " + hPackageName);
            boolean isSignatureMatch = checkUidForBind();

            if (isSignatureMatch) {
                Log.d(TAG, "installWGTinAPK() start");
                installWGTinAPK(hPackageName, filepath, null, iObserver);
            } else {
                Log.d(TAG, "installWGTinAPK() is denied since caller has not permission");
            }
        }
        // Uri variant of installWGTinAPK. The Uri's path string is reported on rejection, and the
        // Uri is what the queued stub records as its download location.
        @Override
        public void installWGTinAPKOverN(final String hPackageName, final Uri filepath, final ICheckAppInstallStateCallback iObserver) throws RemoteException {
            Log.d(TAG, "installWGTinAPKOverN(), packagename: " + hPackageName);
            boolean isSignatureMatch = checkUidForBind();

            if (isSignatureMatch) {
                Log.d(TAG, "installWGTinAPKOverN() start");
                installWGTinAPK(hPackageName, filepath.getPath(), filepath, iObserver);
            } else {
                Log.d(TAG, "installWGTinAPKOverN() is denied since caller has not permission");
            }
        }

        // Unlike the other install paths, this one runs on the binder thread and takes sPMLock
        // there.
        @Override
        public void installWGTinAPKFromGearStore(final String hPackageName, final String uri, final String signature, final ICheckAppInstallStateCallback iObserver) throws RemoteException {
            // The request carries a signature string that is forwarded with the uri to
            // installAppWithSignatureFromGearStore. On the accepted path no thread is started, so
            // the call returns once the request manager has been invoked.
            Log.d(TAG, "installWGTinAPKFromGearStore(), packagename: " + hPackageName);
            boolean isSignatureMatch = checkUidForBind();

            if (isSignatureMatch) {
                try {
                    Log.d(TAG, "installWGTinAPKFromGearStore() start");
                    synchronized (HMApplication.sPMLock) {
                    installObserver = iObserver;
                    String uId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    // The package manager is looked up before the connection type is checked, so
                    // it is fetched even for requests that the type check then rejects.
                    IPackageManager pm = PMUtils.getPMInstance(uId);
                    // Connection type 2 is the only one that proceeds. Type 16 is rejected with
                    // -402, any other type with -1002, and ultra power saving mode with -401. When
                    // pm is null on type 2, the caller gets -1002.
                    if (2 == SAPHolder.getCMConnectType(uId)) {
                        Log.d(TAG, "GlobalConstants.TRANSPORT_BT");
                        if(CommonUtils.isUltraPowerSavingMode()) {
                            Log.d(TAG, "Install Rejected, reason of Gear is in UPS mode");
                            // Rejection callbacks on this path pass the uri, not hPackageName, as
                            // the package name argument. Callers must match results by the value
                            // they sent as uri.
                            installObserver(uri, iObserver, -401);
                        } else {
                            if (pm != null) {
                                pm.getInstallRequestManager().installAppWithSignatureFromGearStore("",hPackageName, uri, 1, signature);
                            } else {
                                Log.d(TAG, "IPackageManager instance is null in installWGTinAPKFromGearStore");
                                installObserver(uri, iObserver, -1002);
                            }
                        }
                    } else if(16 == SAPHolder.getCMConnectType(uId)) {
                        Log.d(TAG, "Install Rejected, reason of Gear is in SCS");
                        installObserver(uri, iObserver, -402);
                    } else {
                        installObserver(uri, iObserver, -1002);
                    }
                    }
                } catch (Exception e) {
                     e.printStackTrace();
                }
            } else {
                Log.d(TAG, "installWGTinAPKFromGearStore() is denied since caller has not permission");
            }
        }

        // Returns the stored result of the last record in the list whose name equals hPackageName.
        // The loop has no break, so a later duplicate wins. It returns 0 when no record matches
        // and -123456 for a denied caller. Records start with result 0 (message 1986), and in this
        // class only message 1983 changes the result.
        @Override
        public int getInstalledResult(String hPackageName) throws RemoteException {
            Log.d(TAG, "getInstalledResult()");
            boolean isSignatureMatch = checkUidForBind();
            int STATE_INSTALLED_FINISH = 0;
            if (isSignatureMatch) {
                // Holding the list's monitor keeps the handler from adding, removing or clearing
                // records while the size and indexes are in use.
                synchronized (mInstallPackageState) {
                for (int i = 0, numItems = mInstallPackageState.size(); i < numItems; i++) {
                    if (mInstallPackageState.get(i).getPackageName().equals(hPackageName)) {
                        STATE_INSTALLED_FINISH = mInstallPackageState.get(i).getInstalledState();
                        Log.d(TAG, "getInstalledResult(), returnCode = " + STATE_INSTALLED_FINISH);
                    }
                }
                }
            } else {
                Log.d(TAG, "getInstalledResult() is denied since caller has not permission");
                STATE_INSTALLED_FINISH = -123456;
            }
            return STATE_INSTALLED_FINISH;
        }

        // Marks a package as prepared by writing true under its name into the
        // prepared_install_from_samsungapps preferences file of the encryption context. apply()
        // saves asynchronously, and repeated calls simply rewrite the same flag.
        @Override
        public void prepareInstall(String hPackageName) throws RemoteException {
            Log.d(TAG, "HMSamsungAppStoreService prepareInstall(), packagename: " + hPackageName);

            boolean isSignatureMatch = checkUidForBind();
            if (isSignatureMatch) {
                SharedPreferences spre = FileEncryptionUtils.getEncryptionContext(HMSamsungAppStoreService.this).getSharedPreferences("prepared_install_from_samsungapps", MODE_PRIVATE);
                SharedPreferences.Editor speditor = spre.edit();
                speditor.putBoolean(hPackageName, true);
                speditor.apply();
            } else {
                Log.d(TAG, "prepareInstall() is denied since caller has not permission");
            }
        }

        // Returns the version the package manager reports for a widget-only package. It returns
        // null when the caller is denied, when no package manager exists, or when the lookup
        // throws. The call also registers mHandler with the package manager of the device
        // connected now, covering a package manager that did not exist when onBind ran.
        @Override
        public String checkInstalledWGTVersion(String hPackageName) throws RemoteException {

            boolean isSignatureMatch = checkUidForBind();
            String versionName = null;
            if (isSignatureMatch) {
                try {
                    Log.d(TAG, "checkInstalledWGTVersion() start");
                    String uId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    IPackageManager pm = PMUtils.getPMInstance(uId);
                    if (pm != null) {
                        pm.setCheckInstallStatusHandler(mHandler);
                        versionName = pm.getWGTOnlyVersion(hPackageName);
                        Log.d(TAG, "checkInstalledWGTVersion() : " + versionName);
                    } else {
                        Log.d(TAG, "IPackageManager instance is null in checkInstalledWGTVersion");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "checkInstalledWGTVersion() is denied since caller has not permission");
            }

            if (versionName != null) {
                Log.d(TAG, "checkInstalledWGTVersion(), packageName : " + hPackageName + ", version: " + versionName);
            }

            return versionName;
        }

        // Returns the package manager's list unchanged, or null when the caller is denied or no
        // package manager exists. There is no try block, so exceptions from the lookup reach the
        // binder layer.
        @Override
        public List<String> getInstalledWGTPackageInfo() throws RemoteException {
            boolean isSignatureMatch = checkUidForBind();
            if (isSignatureMatch) {
                Log.d(TAG, "getInstalledWGTPackageInfo() start");
                String uId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                IPackageManager pm = PMUtils.getPMInstance(uId);
                if (pm != null) {
                    return pm.getInstalledWGTPackageInfo();
                } else {
                    Log.d(TAG, "IPackageManager instance is null in getInstalledWGTPackageInfo");
                    return null;
                }
            } else {
                Log.d(TAG, "getInstalledWGTPackageInfo() is denied since caller has not permission");
                return null;
            }
        }

        // The type code selects a source. 2007 reads MODEL_NAME from bnr_deviceinfo and shortens
        // it with getSimpleBTName. 2001 to 2004 read CSC, MODELNAME, SWVERSION and SERIAL from
        // bnr_wearableinfoforsamsungapps. 2005 and 2006 are computed from the device id, and 3001
        // is always "false". An unknown code returns "", and a denied caller gets null. For
        // example, type 2003 returns the stored SWVERSION, or "" if none was saved.
        @Override
        public String getWearableInfo(int type) throws RemoteException {
            boolean isSignatureMatch = checkUidForBind();
            if (isSignatureMatch) {
                SharedPreferences wearableinfo = FileEncryptionUtils.getEncryptionContext(HMSamsungAppStoreService.this)
                    .getSharedPreferences("bnr_wearableinfoforsamsungapps", MODE_PRIVATE);
                String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                String value = "";
                if (wearableinfo != null) {
                    switch(type) {
                        case 2007:
                            SharedPreferences deviceinfo = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", MODE_PRIVATE);
                            String bluetooth_name = deviceinfo.getString("MODEL_NAME", "");
                            value = SharedCommonUtils.getSimpleBTName(bluetooth_name);
                            break;
                        case 2002:
                            value = wearableinfo.getString("MODELNAME", "");
                            break;
                        case 2003:
                            value = wearableinfo.getString("SWVERSION", "");
                            break;
                        case 2001:
                            value = wearableinfo.getString("CSC", "");
                            break;
                        case 2004:
                            value = wearableinfo.getString("SERIAL", "");
                            break;
                        case 3001:
                            value = "false";
                            break;
                        case 2005:
                            value = CommonUtils.getGearOSVersion(deviceID);
                            break;
                        case 2006:
                            value = StatusUtils.getGearFakeModel(deviceID);
                            break;
                    }
                }
                Log.d(TAG, "getWearableInfo(" + type + ") returned:" + value);
                return value;
            } else {
                Log.d(TAG, "getWearableInfo() is denied since caller has not permission");
                return null;
            }
        }

        // Skips checkUidForBind, so any bound client can ask. It returns true only when getAppType
        // gives 0, 1 or 2, and false for every other type. getAppType may run up to three times
        // per call.
        @Override
        public boolean isAppExecutable(String packageName, boolean isProvider) throws RemoteException {
            Log.d(TAG, "isAppExecutable()");
            if(PMUtils.getAppType(packageName) == 1 ||PMUtils.getAppType(packageName) == 2 ||PMUtils.getAppType(packageName) == 0)
               return true;
            else
              return false;
        }

        // Launches an app on the wearable and returns the package manager's code. It returns -1
        // when the connection type is not 2. It returns 0 for a denied caller, when no package
        // manager exists, or when the app is not widget-only and has type 0, 3 or 4.
        @Override
        public int executeApp(String packageName, boolean isProvider) throws RemoteException {
            boolean isSignatureMatch = checkUidForBind();
            int returnCode = 0;
            if (isSignatureMatch) {
                Log.d(TAG, "executeApp called in hostmanager"+packageName+" "+"isProvider = "+isProvider);
                String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                // The Handler is tied to the main looper, so the Toast is created on the main
                // thread even though this method runs on a binder thread.
                Handler handler = new Handler(Looper.getMainLooper()) {
                    public void handleMessage(Message msg) {
                        if (msg.what == -1) {
                            Toast.makeText(HMApplication.getAppContext(), getString(R.string.connect_via_bluetooth), Toast.LENGTH_LONG).show();
                        } else if (msg.what == 1) {
                            Toast.makeText(HMApplication.getAppContext(), getString(R.string.check_your_gear), Toast.LENGTH_LONG).show();
                        }
                    }
                };
                // Message 1 shows the check_your_gear toast before the launch is even tried, so it
                // appears even if the package manager turns out to be null.
                if(SAPHolder.getCMConnectType(deviceId) == 2)
                    handler.sendEmptyMessage(1);
                else {
                    Log.d(TAG, "executeApp called ,but It is not Connected.");
                    handler.sendEmptyMessage(-1);
                    return -1;
                }
                IPackageManager pm = PMUtils.getPMInstance(deviceId);
                Log.d(TAG, "pm = " + pm);
                if (pm != null) {
                    // Widget-only apps are launched by the name the caller passed. Other allowed
                    // types are launched by the name that gethPackageName maps it to.
                    if (pm.isWgtOnlyApp(packageName)) {
                        returnCode = pm.executeApp(packageName);
                    } else if (PMUtils.getAppType(packageName) != 0 && PMUtils.getAppType(packageName) != 4 && PMUtils.getAppType(packageName) != 3) {
                        returnCode = pm.executeApp(PMUtils.gethPackageName(packageName));
                    }
                } else {
                    Log.d(TAG, "IPackageManager instance is null in installWGT ");
                }
            }
            return returnCode;
        }

        // Cancels a transfer only for apps whose getAppType is 0. Only the first record with that
        // name is handled. If no record matches, or the type is not 0, the callback is never
        // called. For a record with transfer ID 7, cancelFileonSending(7, name) runs, the callback
        // receives 1 and the saved file is deleted.
        @Override
        public void cancelInstall(String packageName, final ICancelInstallCallback callback) throws RemoteException {
            //cancelInstallResult() returnval --> 1: cancel success -1: cancel failed
            Log.d(TAG, "cancelInstall called from samsung apps");
            boolean isSignatureMatch = checkUidForBind();

            if (isSignatureMatch) {
                int appType = PMUtils.getAppType(packageName);
                Boolean isNew = appType == 0;

                Log.d(TAG, "pref_log cancelInstall() check pref installed_clock_app, installed_wapp_app (isNew " + isNew + ")");

                if (isNew) {
                    Log.d(TAG, "cancelInstall() this app is not installed on watch, cancel-able");
                    // A copy taken under the lock is walked, so the callbacks below run without it.
                    ArrayList<installPackageState> states;
                    synchronized (mInstallPackageState) {
                        states = new ArrayList<installPackageState>(mInstallPackageState);
                    }
                    int len = states.size();
                    for (int i = 0; i < len; i++) {
                        if (states.get(i).getPackageName().equals(packageName)) {
                            int transferID = states.get(i).getTransferID();
                            Log.d(TAG, "cancelInstall() transfer id = " + transferID);
                            // A transfer ID of 0 means either no ID has been recorded yet (message
                            // 1984) or the transfer has finished (message 1985 resets it). Either
                            // way, the cancel is reported as failed.
                            if (transferID == 0 || transferID == -1) {
                                Log.d(TAG, "cancel install failed.");
                                callback.cancelInstallResult(packageName, -1);
                            } else {
                                String filepath = states.get(i).getFilepath();
                                ICHostManager chostmanager = ICHostManager.getInstance();

                                if (chostmanager != null) {
                                    chostmanager.cancelFileonSending(transferID, packageName);
                                }
                                // Success is reported even when ICHostManager has no instance and
                                // nothing was actually cancelled. The file is deleted after the
                                // callback returns.
                                callback.cancelInstallResult(packageName, 1);
                                File savedFile = new File(filepath);
                                if (savedFile.exists()) {
                                    if (savedFile.delete() == false) {
                                        Log.d(TAG, "Unable to delete file at: " + savedFile.getAbsolutePath());
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            } else {
                Log.d(TAG, "cancelInstall() is denied since caller has not permission");
            }
        }
        // Forwards the popup skip to the package manager only when the caller passes the check and
        // a package manager exists. Otherwise it does nothing silently. The package manager lookup
        // happens before the permission check.
        @Override
        public void skipCompanionDeeplinkPopup(String packageName, boolean isFromSamsungStore) throws RemoteException {
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            IPackageManager pm = PMUtils.getPMInstance(deviceId);
            boolean isSignatureMatch = checkUidForBind();
            if(isSignatureMatch && (pm!=null))
            {
                pm.skipCompanionDeepLinkPopup(packageName, isFromSamsungStore);
            }
        }

        // Returns 1 when the package manager says the app is removable and 0 otherwise. It also
        // returns 0 for a denied caller, a missing package manager, or the literal name "empty".
        // The wapps and clocks setup lists are requested for the device before isRemovable is
        // asked.
        @Override
        public int isAppRemovable(String packageName, String hPackageName) throws RemoteException {
            Log.d(TAG, "isAppRemovable called in hostmanager");
            int returnCode = 0;
            String uId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            boolean isSignatureMatch = checkUidForBind();
            if (isSignatureMatch) {
                IPackageManager pm = PMUtils.getPMInstance(uId);
                Log.d(TAG, "pm = " + pm);
                if (pm != null) {
                    if (!(packageName.equals("empty"))) {
                        pm.getWappsSetUpList(uId);
                        pm.getClocksSetupList(uId);
                        boolean results = pm.isRemovable(uId, packageName);
                        returnCode = results ? 1 : 0;
                        Log.d(TAG, "isAppRemovable " + returnCode);
                    }
                } else {
                    Log.d(TAG, "IPackageManager instance is null in installWGT ");
                }
            }
            return returnCode;
        }

        // Starts an uninstall through the package manager, with an empty first argument, -1 and
        // true. The callback is stored in unInstallObserver first, so the record made by message
        // 2500 can report to it. appId is only logged here. With no package manager, no callback
        // is ever made.
        @Override
        public void removeApp(String packageName, String appId, ICheckAppUnInstallStateCallback iObserver) throws RemoteException {
            Log.d(TAG, "removeApp(" + packageName + "," + appId + ")");
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            boolean isSignatureMatch = checkUidForBind();
            if (isSignatureMatch) {
                unInstallObserver = iObserver;
                IPackageManager pm = PMUtils.getPMInstance(deviceId);
                if (pm != null) {
                    pm.uninstallApp("", packageName, -1, true);
                }
            }
        }

        // Returns the package manager's state code, or -1002 when the caller is denied or no
        // package manager exists.
        @Override
        public int checkGMState() {
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            IPackageManager pm = PMUtils.getPMInstance(deviceId);
            Log.d(TAG, "pm = " + pm);
            boolean isSignatureMatch = checkUidForBind();
            int ret = -1002;
            if (isSignatureMatch) {
                if(pm != null) {
                    ret = pm.checkGMState();
                }
            }
            return ret;
        }

        // Same scan as getInstalledResult, but it reads the installing state. Message 1986 starts
        // that state at 2, and messages 1982 and 1983 overwrite it. The last matching record wins,
        // 0 means no record, and -123456 means the caller was denied.
        @Override
        public int getInstallingState(String packageName) throws RemoteException {
            Log.d(TAG, "getInstallingState()");

            boolean isSignatureMatch = checkUidForBind();
            int STATE_INSTALLED_FINISH = 0;
            if (isSignatureMatch) {
                synchronized (mInstallPackageState) {
                for (int i = 0, numItems = mInstallPackageState.size(); i < numItems; i++) {
                    if (mInstallPackageState.get(i).getPackageName().equals(packageName)) {
                        STATE_INSTALLED_FINISH = mInstallPackageState.get(i).getInstallingState();
                        Log.d(TAG, "getInstalledResult() STATE = " + STATE_INSTALLED_FINISH);

                    }
                }
                }
            } else {
                Log.d(TAG, "getInstallingState()is denied since caller has not permission");
                STATE_INSTALLED_FINISH = -123456;
            }
            return STATE_INSTALLED_FINISH;
        }

        // Returns the package manager's image bytes for the package. It returns null when the
        // caller is denied or no package manager exists.
        @Override
        public byte[] getImageByteArray(String hPackageName) {
            Log.d(TAG, "getImageByteArray packageName :" + hPackageName);
            String uId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            IPackageManager pm = PMUtils.getPMInstance(uId);
            boolean isSignatureMatch = checkUidForBind();
            byte[] arr=null;
            if (isSignatureMatch && pm != null) {
               return pm.getImageByteArray(uId, hPackageName);
            }
           return arr;
        }

        // Like checkInstalledWGTVersion but returns the version name, and it does not register
        // mHandler with the package manager.
        @Override
        public String checkInstalledWGTVersionName(String hPackageName)
                throws RemoteException {
            boolean isSignatureMatch = checkUidForBind();
            String versionName = null;
            if (isSignatureMatch) {
                try {
                    Log.d(TAG, "checkInstalledWGTVersionName() start");
                    String uId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    IPackageManager pm = PMUtils.getPMInstance(uId);
                    if (pm != null) {
                         versionName = pm.getWGTOnlyVersionName(hPackageName);
                    } else {
                        Log.d(TAG, "IPackageManager instance is null in checkInstalledWGTVersionName");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "checkInstalledWGTVersionName() is denied since caller has not permission");
            }

            if (versionName != null) {
                Log.d(TAG, "checkInstalledWGTVersionName(), packageName :" + hPackageName + ", version: " + versionName);
            }

            return versionName;
        }

        // Reports to iObserver only when something blocks installing: a nonzero state from
        // checkGMState, or -1002 when no package manager exists. A state of 0 produces no
        // callback, and a denied caller gets none either.
        @Override
        public void checkGearState(String hPackageName, String filePath, ICheckAppInstallStateCallback iObserver) throws RemoteException {
            boolean isSignatureMatch = checkUidForBind();
            if (isSignatureMatch) {
                String uId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                IPackageManager pm = PMUtils.getPMInstance(uId);
                Log.d(TAG, "checkGearState = " + pm);
                if(pm != null) {
                    int gm_state = pm.checkGMState();
                    if(gm_state!=0)
                        iObserver.packageInstalled(hPackageName, gm_state);
                }
                else{
                    iObserver.packageInstalled(hPackageName, -1002);
                }
            }
        }

        // Background worker for both installWGTinAPK entry points. Under sPMLock it checks the
        // connection type and ultra power saving mode, then queues a stub marked as coming from
        // source 1 and as a widget inside an APK, carrying the package name. Rejections report
        // filepath as the name. For example, connection type 16 gives -402 and any other non-2
        // type gives -1002.
        private void installWGTinAPK(final String hPackageName, final String filepath, final Uri path, final ICheckAppInstallStateCallback iObserver) {
            new Thread("THR:SamsungAppStore7") {
                public void run() {

                    // Wait until no other package-manager operation holds the lock.
                    synchronized (HMApplication.sPMLock) {
                        Log.d(TAG, "installWGTinAPK() inside synchronized block");

                        installObserver = iObserver;
                        String uId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        IPackageManager pm = PMUtils.getPMInstance(uId);

                        if (2 == SAPHolder.getCMConnectType(uId)) {
                            Log.d(TAG, "GlobalConstants.TRANSPORT_BT");
                            if(CommonUtils.isUltraPowerSavingMode()) {
                                Log.d(TAG, "Install Rejected, reason of Gear is in UPS mode");
                                installObserver(filepath, iObserver, -401);
                            } else {
                                if (pm != null) {
                                    IWearableApplication wearableAppObj = null;
                                    final InstallationQueue installationQueue = InstallationQueue.getInstance(HMApplication.getAppContext());
                                    wearableAppObj = installationQueue.getApplicationStubInstance();

                                    // Exactly one of the two setDownloadedPath overloads runs: the
                                    // Uri when one was given, otherwise the plain path string.
                                    if (path != null)
                                    {
                                        wearableAppObj.setDownloadedPath(path);
                                    }
                                    if (path == null)
                                    {
                                        wearableAppObj.setDownloadedPath(filepath);
                                    }
                                    wearableAppObj.setFromWhere(1);
                                    wearableAppObj.setWgtInApk(true);
                                    wearableAppObj.setPackageName(hPackageName);
                                    installationQueue.addApp(wearableAppObj);
                                } else {
                                    Log.d(TAG, "IPackageManager instance is null in installWGTinAPKOverN");
                                    installObserver(filepath, iObserver, -1002);
                                }
                            }
                        } else {
                            // This log line reads the same for every non-2 connection type,
                            // including the ones answered with -1002.
                            Log.d(TAG, "Install Rejected, reason of Gear is in SCS");

                            int errorCode;
                            if (16 == SAPHolder.getCMConnectType(uId)) {
                                errorCode = -402;
                            } else {
                                errorCode = -1002;
                            }
                            installObserver(filepath, iObserver, errorCode);
                        }
                    }

                }
            }.start();
        }
    };

    /**
     * Background worker for installWGT and installWGTOverN. It makes the same connection and power
     * checks as installWGTinAPK, but marks the stub as not a widget inside an APK and sets no
     * package name on it. Message 1987 can later fill a record's name by matching its file path.
     */
    private void installApp(final String hPackageName, final Uri path, final ICheckAppInstallStateCallback iObserver){
        new Thread("THR:SamsungAppStore6") {
            public void run() {
                // Wait until no other package-manager operation holds the lock.
                synchronized (HMApplication.sPMLock) {
                    Log.d(TAG, "installWGTOverN() inside synchronized block");

                    installObserver = iObserver;
                    String uId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    IPackageManager pm = PMUtils.getPMInstance(uId);
                    if (2 == SAPHolder.getCMConnectType(uId)) {
                        Log.d(TAG, "GlobalConstants.TRANSPORT_BT");
                        if(CommonUtils.isUltraPowerSavingMode()) {
                            Log.d(TAG, "Install Rejected, reason of Gear is in UPS mode");
                            installObserver(hPackageName, iObserver, -401);
                        } else {
                            if (pm != null) {
                                IWearableApplication wearableAppObj = null;
                                final InstallationQueue installationQueue = InstallationQueue.getInstance(HMApplication.getAppContext());
                                wearableAppObj = installationQueue.getApplicationStubInstance();
                                // The string path is always set first. When a Uri is present it
                                // replaces that path in the next step, so the string only remains
                                // as the download location for plain-path calls.
                                wearableAppObj.setDownloadedPath(hPackageName);
                                if (path != null)
                                {
                                    wearableAppObj.setDownloadedPath(path);
                                }
                                wearableAppObj.setFromWhere(1);
                                wearableAppObj.setWgtInApk(false);
                                installationQueue.addApp(wearableAppObj);
                            } else {
                                Log.d(TAG, "IPackageManager instance is null in installWGT ");
                                installObserver(hPackageName, iObserver, -1002);
                            }
                        }
                    } else {
                        Log.d(TAG, "Install Rejected, reason of Gear is in SCS");
                        int errorCode;
                        if (16 == SAPHolder.getCMConnectType(uId))
                            errorCode = -402;
                        else
                            errorCode = -1002;
                        installObserver(hPackageName, iObserver, errorCode);
                    }
                }

            }
        }.start();
    }



    /**
     * Reports a single result code to the given callback. A RemoteException, raised when the
     * remote process is gone, is logged and dropped. Java keeps method and field names apart, so
     * this method and the installObserver field do not clash.
     */
    private void installObserver(String packageName, ICheckAppInstallStateCallback iObserver, int returnCode){
        try {
            iObserver.packageInstalled(packageName, returnCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Hex form of the one certificate the store package must be signed with. Signature(String)
     * parses the hex, and checkExpectedSignature compares it with Signature.equals.
     */
    private static final Signature SIGNATURES = new Signature("30820247308201b0a003020102020451068735300d06092a864886f70d01010505003068310b3009060355040613024b52310e300c060355040813055375776f6e310e300c060355040713055375776f6e31143012060355040a130b53616d73756e6741707073310d300b060355040b13045445414d311430120603550403130b53616d73756e6741707073301e170d3133303132383134313230355a170d3433303132313134313230355a3068310b3009060355040613024b52310e300c060355040813055375776f6e310e300c060355040713055375776f6e31143012060355040a130b53616d73756e6741707073310d300b060355040b13045445414d311430120603550403130b53616d73756e674170707330819f300d06092a864886f70d010101050003818d003081890281810087968cead7b144a9d31a2209c8c4e9b481bbad5f89160c661d4b9bd4fca61ac131994dea46c2142f0fb294147dd2980091bf2dd15d367e7d15175db67d8d3531f0fb49baf7a1bff7fdb35e15fe64939b6d7daa3e0e0c2ea6d6321190328c2461e74a1767d927705b80abe1061864c3bba510f1bd555554a72b75c2eec5810daf0203010001300d06092a864886f70d010105050003818100115191e525981813f758b9921c0ab0ae28ed71b95aacb5692bf551dc6196dfae1583fa55eeba90f242dec3674404056a960d92442a851a9101be437bb67bd561c5db6274fd7dabb103f460ea53f23c6d00cbafce5954ae9e5ae067a81e77843bdf53ed65634c35678030c0c77b1a02ab3323ddc190b50f886715280b0f50a5d7");

    /**
     * Gets every package that shares the calling UID and accepts the caller only if the store
     * package is among them and checkExpectedSignature passes. It must be called on the binder
     * thread during the incoming transaction, or getCallingUid returns this process's UID.
     */
    public boolean checkUidForBind() {
        // check caller UID
        final int callerUid = Binder.getCallingUid();
        PackageManager pm = this.getPackageManager();
        String callerPkgs[] = pm.getPackagesForUid(callerUid);
        for (String callerPkg : callerPkgs) {
            if ("com.sec.android.app.samsungapps".equals(callerPkg)) {
                return (checkExpectedSignature());
            }
        }
        return false;

    }

    /**
     * Looks up the store package by name and requires exactly one signer that equals SIGNATURES.
     * No signers, several signers, a different certificate or a missing package all give false.
     */
    public boolean checkExpectedSignature() {
        try {
            PackageInfo pkgInfo = HMApplication.getAppContext().getPackageManager().getPackageInfo(
                    "com.sec.android.app.samsungapps", PackageManager.GET_SIGNATURES);
            if (pkgInfo.signatures != null && pkgInfo.signatures.length == 1
                    && SIGNATURES.equals(pkgInfo.signatures[0])) {
                    Log.d("SignatureTest", "validation success !!!!!!!");
                    return true;

            }
        } catch( PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both lists and both default observers must exist before any binder call or handler message
     * arrives. The log-only observers mean a record created before any request still has a
     * non-null callback.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        installObserver = new CheckAppInstallResultObserver();
        mInstallPackageState = new ArrayList<installPackageState>();
        unInstallObserver = new CheckAppUnInstallResultObserver();
        mUnInstallPackageState = new ArrayList<UnInstallPackageState>();
    }

    /**
     * Registers mHandler with the package manager of the device connected at bind time. If none
     * exists yet, status messages have no target until checkInstalledWGTVersion registers it.
     * Every client gets the same mBinder.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        Log.d(TAG, "onBind() called ");
        String uId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = PMUtils.getPMInstance(uId);
        if(pm != null) {
            pm.setCheckInstallStatusHandler(mHandler);
        }
        else{
            Log.d(TAG, "IPackageManager instance is null in onBind");
        }
        return mBinder;
    }

    @Override

	public boolean onUnbind(Intent intent) {
    	 Log.d(TAG, "onUnbind(intent) called ");
		return super.onUnbind(intent);
	}

	@Override
    public void onDestroy() {
		Log.d(TAG, "onDestroy() called ");
        String uId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = PMUtils.getPMInstance(uId);
        if(pm != null) {
            pm.setCheckInstallStatusHandler(null);
        }
        else{
            Log.d(TAG, "IPackageManager instance is null in onDestroy");
        }
        super.onDestroy();
    }

    /**
     * Applies status messages from the package manager to the record lists. It is static and holds
     * the service through a WeakReference, so queued messages do not keep a destroyed service
     * alive. Messages that arrive after the service has been collected are ignored.
     */
    public static class HMInstallStateHandler extends Handler {
        private WeakReference<HMSamsungAppStoreService> mService;

        public HMInstallStateHandler(HMSamsungAppStoreService service) {
            mService = new WeakReference<HMSamsungAppStoreService>(service);
        }

        public void handleMessage(Message msg) {
            HMSamsungAppStoreService service = mService.get();
            if (service != null) {
                int i = 0;
                Log.d(TAG, "handleMessage");
                int STATE_INSTALLING = 2;

                // Both sizes are read once, before the switch. Only the cases that remove inside
                // their loop (1981 and 2504) refresh them, so the remaining cases rely on the list
                // size staying the same during their loop.
                int numItems = service.mInstallPackageState.size();
                int uItems = service.mUnInstallPackageState.size();

                switch (msg.what) {
                    // Logged as the connected state. The incoming state is written to every record
                    // as both result and installing state, each record's callback receives it, and
                    // then the whole list is cleared. Once a record has been cleared this way,
                    // getInstalledResult and getInstallingState return 0 for it.
                    case 1983:
                        int state = msg.arg1;
                        Log.d(TAG, "MESSAGE_BAPP_CONNECTED_STATE, state: " + state);

                        for (i = 0; i < numItems; i++) {
                            service.mInstallPackageState.get(i).setInstalledResult(state);
                            service.mInstallPackageState.get(i).setInstallingState(state);
                            try {
                                service.mInstallPackageState.get(i).getInstallCallback().packageInstalled(
                                        service.mInstallPackageState.get(i).getPackageName(), state);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        synchronized (service.mInstallPackageState) { service.mInstallPackageState.clear(); }
                        break;

                    // Logged as the installing state. It updates the first record whose name
                    // matches. An empty incoming name takes the name of the record being examined.
                    // For example, with records [null, "b"]: at index 0 the name becomes null and
                    // nothing matches, and at index 1 the name becomes "b", so record 1 is
                    // updated.
                    case 1982:
                        String packageName = msg.getData().getString("hPackageName");
                        int Installing_state = msg.getData().getInt("returnCode");
                        Log.d(TAG, "MESSAGE_BAPP_INSTALLING_STATE hPackageName : " + packageName + ", state :" + Installing_state);
                        for (i = 0; i < numItems; i++) {
                            String packname = service.mInstallPackageState.get(i).getPackageName();
                            if (TextUtils.isEmpty(packageName)) {
                                packageName = packname;
                            }
                            if (packname != null && packname.equals(packageName)) {
                                Log.d(TAG, "index = " + i + ", state : " + Installing_state);
                                service.mInstallPackageState.get(i).setInstallingState(Installing_state);
                                break;
                            } else if (packname == null) {
                                Log.d(TAG, "package name null in install state object ");
                            }
                        }
                        break;

                    // Logged as the file transfer ID. It stores the ID on the first record whose
                    // file path equals the message's path. cancelInstall later passes this ID to
                    // cancelFileonSending.
                    case 1984:
                        int ID = msg.getData().getInt("id");
                        String filepath = msg.getData().getString("filePath");
                        Log.d(TAG, "MESSAGE_FILE_TRANSFER_ID, transferID = " + ID + ", filePath = " + filepath);

                        for (i = 0; i < numItems; i++) {
                            String filepath_temp = service.mInstallPackageState.get(i).getFilepath();
                            if (filepath_temp != null && filepath_temp.equals(filepath)) {
                                Log.d(TAG, "MESSAGE_FILE_TRANSFER_ID save transferID :" + ID);
                                service.mInstallPackageState.get(i).setTransferID(ID);
                                break;
                         }
                            else if (filepath_temp == null) {
                                Log.d(TAG, "filepath is null in install state object ");
                            }
                        }
                        break;

                    // Logged as the install result. The first record whose name matches gets the
                    // result and is removed. An empty incoming name takes the current record's
                    // name. Records with a null name met along the way also get the result and are
                    // removed, and i-- together with the refreshed size makes the loop look at the
                    // record that shifted into that index. With records [null, "x"] and name "x",
                    // both callbacks fire and the list ends up empty.
                    case 1981:
                        String ppackageName = msg.getData().getString("hPackageName");
                        int returnCode = msg.getData().getInt("returnCode");

                        Log.d(TAG, "MESSAGE_BAPP_INSTALL_RESULT hPackageName : " + ppackageName + ", returnCode : " + returnCode);

                        for (i = 0; i < numItems; i++) {
                            String ppackageName_temp = service.mInstallPackageState.get(i).getPackageName();
                            if (TextUtils.isEmpty(ppackageName)) {
                                ppackageName = ppackageName_temp;
                            }
                            if (ppackageName_temp != null && ppackageName_temp.equals(ppackageName)) {
                                try {
                                    Log.d(TAG, "return install callback hpackageName : " + ppackageName);
                                    service.mInstallPackageState.get(i).getInstallCallback().packageInstalled(ppackageName, returnCode);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                Log.d(TAG, "index = " + i + ", returnCode : " + returnCode);


                                synchronized (service.mInstallPackageState) { service.mInstallPackageState.remove(i); }
                                break;
                            }
                            else if(ppackageName_temp == null) {
                                Log.d(TAG, "package name null in install state object ");
                                try {
                                    Log.d(TAG, "return install callback hpackageName : " + ppackageName);
                                    service.mInstallPackageState.get(i).getInstallCallback().packageInstalled(ppackageName, returnCode);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                synchronized (service.mInstallPackageState) { service.mInstallPackageState.remove(i); }
                                numItems = service.mInstallPackageState.size();
                                i--;
                            }
                        }
                        break;

                    // Logged as transfer complete. The payload must be an Integer, because it is
                    // unboxed here. The matching record's ID is reset to 0, so cancelInstall then
                    // reports failure for it.
                    case 1985:
                        int id = (Integer)msg.obj;
                        Log.d(TAG, "MESSAGE_FILE_TRANSFER_COMPLETE, transferID = " + id);


                        for (i = 0; i < numItems; i++) {
                            if (service.mInstallPackageState.get(i).getTransferID() == id) {
                                Log.d(TAG, "MESSAGE_FILE_TRANSFER_COMPLETE setTransferID to 0");
                                service.mInstallPackageState.get(i).setTransferID(0);
                                break;
                            }
                        }
                        break;

                    // Logged as creating an install state object. It adds a record with installing
                    // state 2, result 0 and transfer ID 0, holding the service's installObserver
                    // at this moment, which is the callback of the most recent install request.
                    case 1986:
                        String ppackageName2 = msg.getData().getString("hPackageName");
                        String ffilepath = msg.getData().getString("filePath");
                        int installedResult = 0;

                        Log.d(TAG, "MESSAGE_CREATE_INSTALL_STATE_OBJECT, packageName: " + ppackageName2 + ", filePath: " + ffilepath);
                        installPackageState tempInstallPackageState = service.new installPackageState(ppackageName2,
                                STATE_INSTALLING, installedResult, ffilepath, service.installObserver);
                        synchronized (service.mInstallPackageState) { service.mInstallPackageState.add(tempInstallPackageState); }
                        break;

                    // Logged as setting the file path. It copies the message's path onto the first
                    // record whose package name matches, which lets messages 1984 and 1987 find
                    // that record by path afterwards.
                    case 1988:
                        String hPackageName = msg.getData().getString("hPackageName");
                        String fFilepath = msg.getData().getString("filePath");

                        Log.d(TAG, "MESSAGE_SET_FILE_PATH, hPackageName : " + hPackageName + "filePath:" + fFilepath);
                        for (i = 0; i < numItems; i++) {
                            String hPackage_temp = service.mInstallPackageState.get(i).getPackageName();
                            if (hPackage_temp != null && hPackage_temp.equals(hPackageName)) {
                                Log.d(TAG, hPackageName + " found in install state list, Setting the file path");
                                service.mInstallPackageState.get(i).setFilePath(fFilepath);
                                break;
                            }
                            else if (hPackage_temp == null) {
                                Log.d(TAG, "package name null in install state object ");
                            }
                        }
                        break;

                    // Fills in the package name on the first record whose file path equals the
                    // message's path. The record's own path is the receiver of equals.
                    case 1987:
                        String PackageName = msg.getData().getString("hPackageName");
                        String original_fPath = msg.getData().getString("filePath");
                        for(i =0; i< numItems; i++){
                            String filePath_temp = service.mInstallPackageState.get(i).getFilepath();
                            if(filePath_temp.equals(original_fPath)) {
                                Log.d(TAG, "Setting package name to install state object in wgtOnly:"+PackageName);
                                service.mInstallPackageState.get(i).setPackageName(PackageName);
                                break;
                            }
                        }
                        break;
                    // Uninstall counterpart of 1983. Every uninstall record's callback receives
                    // the state, and then the list is cleared. setUnInstallingState stores
                    // nothing, so only the callbacks matter here.
                    case 2502:
                        int unInstallState = msg.arg1;
                        Log.d(TAG, "MESSAGE_BAPP_CONNECTED_STATE_FOR_INSTALL, state: " + unInstallState);

                        for (i = 0; i < uItems; i++) {
                            service.mUnInstallPackageState.get(i).setUnInstallingState(unInstallState);
                            try {
                                service.mUnInstallPackageState.get(i).getUnInstallCallback().packageUnInstalled(
                                        service.mUnInstallPackageState.get(i).getPackageName(), unInstallState);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        service.mUnInstallPackageState.clear();
                        break;
                    // Adds an uninstall record holding the package name, the app id and the
                    // current unInstallObserver. The state and result values passed in are not
                    // kept by the constructor.
                    case 2500:
                        String hPackageName3 = msg.getData().getString("hPackageName");
                        String appId = msg.getData().getString("_appId");
                        int UnInstalledResult = 0;

                        Log.d(TAG, "MESSAGE_CREATE_UNINSTALL_STATE_OBJECT, packageName: " + hPackageName3);
                        UnInstallPackageState tempUnInstallPackageState = service.new UnInstallPackageState(hPackageName3,
                                STATE_INSTALLING, UnInstalledResult, appId, service.unInstallObserver);
                        service.mUnInstallPackageState.add(tempUnInstallPackageState);
                        break;
                    // Sets the package name on the first uninstall record whose app id equals the
                    // message's app id. The record's app id is the receiver of equals.
                    case 2501:
                        String pPackageName = msg.getData().getString("hPackageName");
                        String _appId = msg.getData().getString("_appId");

                        for(i =0; i< uItems; i++){

                            if(service.mUnInstallPackageState.get(i).getappId().equals(_appId)) {
                                Log.d(TAG, "Setting package name to uninstall state object in wgtOnly:"+pPackageName);
                                service.mUnInstallPackageState.get(i).setPackageName(pPackageName);
                                break;
                            }
                        }
                        break;

                    // Finds the first uninstall record with the given name, but
                    // setUnInstallingState has an empty body, so this case has no effect beyond
                    // logging.
                    case 2503:
                        String uninstallpackageName = msg.getData().getString("hPackageName");
                        int unInstalling_state = msg.getData().getInt("returnCode");
                        Log.d(TAG, "MESSAGE_BAPP_UNINSTALLING_STATE hPackageName : " + uninstallpackageName + ", state :" + unInstalling_state);
                        for (i = 0; i < uItems; i++) {
                            String statePackageName = service.mUnInstallPackageState.get(i).getPackageName();
                            if (statePackageName != null && statePackageName.equals(uninstallpackageName)) {
                                Log.d(TAG, "index = " + i + ", Uninstall_state : " + unInstalling_state);
                                service.mUnInstallPackageState.get(i).setUnInstallingState(unInstalling_state);
                                break;
                            } else if (statePackageName == null) {
                                Log.d(TAG, "package name null in install state object ");
                            }
                        }
                        break;
                    // Logged as the uninstall result. The first record whose name matches reports
                    // the result and is removed. Unlike case 1981, an empty incoming name is not
                    // filled in, and null-name records are removed without any callback, with i--
                    // revisiting the shifted index.
                    case 2504:
                        String uninstallPackageName = msg.getData().getString("hPackageName");
                        int returnValue = msg.getData().getInt("returnCode");

                        Log.d(TAG, "MESSAGE_BAPP_UNINSTALL_RESULT hPackageName : " + uninstallPackageName + ", returnCode : " + returnValue);
                        Log.d(TAG, "MESSAGE_BAPP_UNINSTALL_RESULT mUnInstallPackageState_count" + uItems);

                        for (i = 0; i < uItems; i++) {
                            String uninstallpackageName_temp = service.mUnInstallPackageState.get(i).getPackageName();
                            if (uninstallpackageName_temp != null && uninstallpackageName_temp.equals(uninstallPackageName)) {
                                try {
                                    Log.d(TAG, "return Uninstall callback hpackageName : " + uninstallPackageName);
                                    service.mUnInstallPackageState.get(i).getUnInstallCallback().packageUnInstalled(uninstallPackageName, returnValue);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                Log.d(TAG, "index = " + i + ", returnCode : " + returnValue);

                                service.mUnInstallPackageState.remove(i);
                                break;
                            }
                            else if(uninstallpackageName_temp == null) {
                                Log.d(TAG, "package name null in Uninstall state object ");
                                service.mUnInstallPackageState.remove(i);
                                uItems = service.mUnInstallPackageState.size();
                                i--;
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Default install callback assigned in onCreate. It only logs, so results for records created
     * before any install request are not sent anywhere else.
     */
    class CheckAppInstallResultObserver extends ICheckAppInstallStateCallback.Stub {
        @Override
        public void packageInstalled(String packageName, int returnCode) throws RemoteException {
            Log.d(TAG, "packageInstalled  packageName:" + packageName + ", returnCode = " + returnCode);
        }
    }

    /**
     * Default uninstall callback assigned in onCreate. It only logs what it receives.
     */
    class CheckAppUnInstallResultObserver extends ICheckAppUnInstallStateCallback.Stub {
        @Override
        public void packageUnInstalled(String packageName, int returnCode) throws RemoteException {
            Log.d(TAG, "packageUnInstalled  packageName:" + packageName + ", returnCode = " + returnCode);
        }
    }

    /**
     * Tracks one uninstall: its package name (which case 2501 can set later), the app id used to
     * match case 2501, and the callback captured when the record was created.
     */
    private class UnInstallPackageState {
        String mPackageName = null;
        String mappID = null;
        ICheckAppUnInstallStateCallback mUnInstallCallback = null;

        /**
         * The STATE and result arguments are accepted but not stored.
         */
        public UnInstallPackageState(String packageName, int STATE, int result, String appID, ICheckAppUnInstallStateCallback Observer) {
            mPackageName = packageName;
            mappID = appID;
            mUnInstallCallback = Observer;
        }

        // Uninstalling state is not tracked.
        public void setUnInstallingState(int state) {
        }

        public void setPackageName(String packageName) {
            mPackageName = packageName;
        }


        public String getPackageName() {
            return mPackageName;
        }

        public String getappId() {
            return mappID;
        }

        public ICheckAppUnInstallStateCallback getUnInstallCallback() {
            return mUnInstallCallback;
        }

    }

    /**
     * Tracks one install from message 1986 until it is removed by 1981 or cleared by 1983. It
     * holds the name, states, transfer ID, file path and the callback captured at creation.
     * Handler messages update the fields, and binder methods read them.
     */
    private class installPackageState {
        String mPackageName = null;
        int mInstallingState = 0;
        int mInstalledResult = 0;
        /**
         * Zero at creation and again after message 1985. cancelInstall treats 0 and -1 as meaning
         * no transfer can be cancelled.
         */
        int mTransferID;
        String mFilePath = null;
        ICheckAppInstallStateCallback mInstallCallback = null;

        /**
         * Any other transfer ID is only set later by message 1984. The callback is kept so that
         * results can be delivered without going through installObserver, whose value may have
         * changed since.
         */
        public installPackageState(String packageName, int STATE, int result, String filepath, ICheckAppInstallStateCallback Observer) {
            mPackageName = packageName;
            mInstallingState = STATE;
            mInstalledResult = result;
            mFilePath = filepath;
            mTransferID = 0;
            mInstallCallback = Observer;
        }

        public void setInstallingState(int state) {
            mInstallingState = state;
        }

        public void setInstalledResult(int result) {
            mInstalledResult = result;
        }

        public void setTransferID(int id) {
            mTransferID = id;
        }

        public void setPackageName(String hpackageName) {
            mPackageName = hpackageName;
        }

        public void setFilePath(String filePath) {
            mFilePath = filePath;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public int getInstallingState() {
            return mInstallingState;
        }

        public int getInstalledState() {
            return mInstalledResult;
        }

        public int getTransferID() {
            return mTransferID;
        }

        public String getFilepath() {
            return mFilePath;
        }
         public ICheckAppInstallStateCallback getInstallCallback() {
            return mInstallCallback;
        }

    }
}
