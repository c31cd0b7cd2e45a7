/*
 * Exposes a bound AIDL service that lets a client read info about the connected "Gear" watch and
 * install, remove, launch and check apps on it. Install and remove requests first register
 * mHandler with the device's package manager through setHandler. They then store the caller's
 * callback in installObserver or unInstallObserver and hand the work to the package manager.
 * Messages reaching HMInstallStateHandler then pair a package name with whichever observer is
 * current (1986, 2500) and later fire and drop that pairing when a result arrives (1981, 2504).
 * Launches are gated by a static flag that closes on each allowed request and reopens after
 * TIMEOUT or on message 2505.
 */
package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.appinstallation.aidl.IAppInstallationInterface;
import com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppInstallStateCallback;
import com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppUnInstallStateCallback;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.autoupdate.InstallationQueue;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HMWatchAppInstallService extends Service {

    private static final String TAG = HMWatchAppInstallService.class.getSimpleName();
    /**
     * Delay in milliseconds before the launch gate reopens on its own, so a launch blocks further
     * launches for 5 seconds unless message 2505 arrives first.
     */
    private static final int TIMEOUT = 5000;
    /**
     * Static so onDestroy and the static HMInstallStateHandler can cancel the pending reopen;
     * startTimeoutHandler overwrites both fields on each allowed launch.
     */
    private static Handler mTimeoutHandler = null;
    private static Runnable mRunnable = null;
    /**
     * Launch gate shared by every instance in the process; requestExecute reads and clears it
     * under the class lock, and the timeout runnable, message 2505 and onCreate set it back to
     * true.
     */
    private static volatile boolean canExecuteApp = true;

    /**
     * Created with the service so setHandler can register it; the no-argument Handler constructor
     * binds it to the looper of the thread that constructs the service.
     */
    private final HMInstallStateHandler mHandler = new HMInstallStateHandler(this);
    /**
     * Pending installs, each pairing a package name with the install callback that was current
     * when message 1986 arrived; entries leave only when a matching 1981 result is delivered.
     */
    private ArrayList<installPackageState> mInstallPackageState;
    /**
     * Replaced by every requestInstall call; onCreate gives it a logging-only default so 1986
     * messages arriving before any request still get a callback.
     */
    private ICheckAppInstallStateCallback installObserver;

    /**
     * Pending removals built on message 2500 and consumed on 2504, mirroring the install list.
     */
    private ArrayList<UnInstallPackageState> mUnInstallPackageState;
    private ICheckAppUnInstallStateCallback unInstallObserver;

    /**
     * Feature codes reported as supported; isSupportedFeature does a linear scan, so 1004 returns
     * true and 2001 returns false.
     */
    final int[] FEATURES = new int[]{1001, 1002, 1003, 1004, 1005, 1006, 1007};
    /**
     * Binder returned from onBind; its methods run on binder threads, not on the handler's looper.
     */
    private final IAppInstallationInterface.Stub mBinder = new IAppInstallationInterface.Stub() {
        @Override
        public boolean isSupportedFeature(int iFeature) throws RemoteException {
            boolean supported = false;

            for (int feature : FEATURES) {
                if (iFeature == feature) {
                    supported = true;
                    break;
                }
            }

            return supported;
        }


        /**
         * 2001	CSC
         * 2002	MODELNAME
         * 2003	SWVERSION
         * 2004	SERIAL
         * 2005	WEARABLE OS VERSION
         * 2006	GEAR FAKE MODEL
         * 2007	DEVICE NAME
         * 2008	CONNECTED DEVICE ID
         * 2009	CLOCK PACKAGE NAME
         */
        @Override
        public String getWearableInfo(int request) throws RemoteException {

            Context mFbeContext = FileEncryptionUtils.getEncryptionContext(HMWatchAppInstallService.this);
            SharedPreferences preference = mFbeContext.getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);
            String connectedDevice = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            // Starts empty so an unknown code such as 2010, or a null preference object, returns
            // "" rather than null.
            String result = "";

            if (preference != null) {
                switch (request) {
                    case 2001:
                        result = preference.getString("CSC", "");
                        break;
                    case 2002:
                        result = preference.getString("MODELNAME", "");
                        break;
                    case 2003:
                        result = preference.getString("SWVERSION", "");
                        break;
                    case 2004:
                        result = preference.getString("SERIAL", "");
                        break;
                    case 2005:
                        // Codes 2005 and 2006 are computed from the connected device id instead of
                        // being read from the stored preference file.
                        result = CommonUtils.getGearOSVersion(connectedDevice);
                        break;
                    case 2006:
                        result = StatusUtils.getGearFakeModel(connectedDevice);
                        break;
                    case 2007:
                        // The device name comes from a different preference file, read through the
                        // application context and reduced by getSimpleBTName.
                        Context mEncryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
                        SharedPreferences pref = mEncryptionContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
                        result = SharedCommonUtils.getSimpleBTName(pref.getString("MODEL_NAME", ""));
                        break;
                    case 2008:
                        result = connectedDevice;
                        break;
                    case 2009: {
                        // With the newer watch face support the current idle face supplies the
                        // name; otherwise the plugin's clock list is searched.
                        if (WatchFaceUtil.isNewWatchfaceSupport()) {
                            result = WatchFaceModelHostLinker.getInstance().getIdleWatchFace().getPackageName();
                            break;
                        } else {
                            IUHostManager plugIn = IUHostManager.getInstance();
                            if (plugIn != null) {
                                try {
                                    List<ClocksSetup> clockSetups = plugIn.getClocksSetup(connectedDevice);
                                    // The first clock whose shown state is true wins; if none is
                                    // shown, the result stays "".
                                    for (ClocksSetup clockSetup : clockSetups) {
                                        if (clockSetup.getShownState()) {
                                            result = clockSetup.getPackageName();
                                            break;
                                        }
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }

                    }
                }
            }
            Log.d(TAG, "requestCode(" + request + ") returned:" + result);
            return result;
        }

        @Override
        public void requestInstall(final String packageName, final Uri uri, final ICheckAppInstallStateCallback callback) throws RemoteException {
            // Registers mHandler with the current device's package manager before work starts, so
            // the later 1986 and 1981 messages for this install can reach it.
            setHandler();
            // Runs on a new thread so the binder call returns at once; every outcome reaches the
            // client only through the callback.
            new Thread("THR:HMWatchAppInstallService") {
                @Override
                public void run() {
                    // Holds the application-wide MUTEX for the whole request, so it runs one at a
                    // time with any other code that locks it.
                    synchronized (HMApplication.MUTEX) {
                        Log.d(TAG, "install() inside synchronized block");
                        // Set before the app is queued so the 1986 message for this package pairs
                        // it with this caller's callback.
                        installObserver = callback;
                        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        IPackageManager pm = PMUtils.getPMInstance(deviceId);
                        try {
                            // Both the connection check and the SAP service check must pass;
                            // otherwise the caller gets -1002 with a null package name.
                            if (IUHostManager.getInstance().isConnectedWithCM(deviceId)
                                    && IUHostManager.getInstance().isSAPServiceConnected(deviceId)) {
                                if (CommonUtils.isUltraPowerSavingMode()) {
                                    Log.d(TAG, "Install Rejected, reason of Gear is in UPS mode");
                                    // Rejections call the callback directly with a null package
                                    // name, bypassing the pending-install list.
                                    installObserver(null, callback, -401);
                                } else {
                                    if (pm != null) {
                                        InstallationQueue downloadQueue = InstallationQueue.getInstance(HMApplication.getAppContext());
                                        IWearableApplication iWearableApplication = downloadQueue.getApplicationStubInstance();
                                        if (uri != null) {
                                            // Both the path string and the Uri forms are stored;
                                            // when the uri is null neither is set and the install
                                            // is still queued.
                                            iWearableApplication.setDownloadedPath(uri.getPath());
                                            iWearableApplication.setDownloadedPath(uri);
                                        } else {
                                            Log.d(TAG, "url is null.");
                                        }
                                        iWearableApplication.setFromWhere(8);
                                        iWearableApplication.setWgtInApk(false);
                                        iWearableApplication.setPackageName(packageName);
                                        // Hands the stub to the installation queue; the result
                                        // arrives later through handler messages rather than from
                                        // this call.
                                        downloadQueue.addApp(iWearableApplication);
                                    } else {
                                        Log.d(TAG, "IPackageManager instance is null in installWGT ");
                                        installObserver(null, callback, -1002);
                                    }
                                }
                            } else {
                                Log.d(TAG, "Install Rejected, reason of Gear is in SCS");
                                installObserver(null, callback, -1002);
                            }
                        } catch (RemoteException e) {
                            // A RemoteException from the connection checks is reported the same
                            // way as a disconnected watch, with -1002.
                            Log.d(TAG, "Install Rejected, reason of Gear is in SCS");
                            installObserver(null, callback, -1002);
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }

        @Override
        public boolean requestExecute(String packageName) throws RemoteException {
            Log.d(TAG, "requestExecute :: packageName : " + packageName + " // canExecuteApp :" + canExecuteApp);
            boolean allowed;
            // Test-and-clear under the class lock, so of two calls within 5 seconds the first
            // returns true and the second returns false until the gate reopens.
            synchronized (HMWatchAppInstallService.class) {
                allowed = canExecuteApp;
                canExecuteApp = false;
            }
            if (allowed) {
                // The reopen timer starts before the launch is sent, and true is returned even
                // when no package manager exists for the device.
                startTimeoutHandler();
                String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                IPackageManager pm = PMUtils.getPMInstance(deviceId);
                if (pm != null) {
                    pm.executeApp(packageName);
                } else {
                    Log.d(TAG, "IPackageManager instance is null in installWGT ");
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void requestRemove(final String packageName, final ICheckAppUnInstallStateCallback callback) throws RemoteException {
            setHandler();
            // A null version means the app is not found or the package manager is missing, and the
            // caller receives -2001.
            if (getAppVersion(packageName) != null) {
                try {
                    String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    if (IUHostManager.getInstance().isConnectedWithCM(deviceId)
                            && IUHostManager.getInstance().isSAPServiceConnected(deviceId)) {
                        // The caller's callback becomes the current uninstall observer only after
                        // the connection checks pass, so message 2500 pairs it with this removal.
                        unInstallObserver = callback;
                        IPackageManager pm = PMUtils.getPMInstance(deviceId);
                        if (pm != null) {
                            pm.uninstallApp("", packageName, 10, false);
                        } else {
                            uninstallObserver(packageName, callback, -2000);
                        }
                    } else {
                        uninstallObserver(packageName, callback, -2000);
                    }

                } catch (Exception e) {
                    uninstallObserver(packageName, callback, -2000);
                    e.printStackTrace();
                }
            } else {
                uninstallObserver(packageName, callback, -2001);
            }
        }

        @Override
        public String getAppVersion(String packageName) throws RemoteException {
            // Stays null when the package manager is missing or the lookup throws, and the caller
            // reads null as not installed.
            String wgtVersion = null;
            try {
                Log.d(TAG, "checkInstalledWGTVersionName() start");
                String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                IPackageManager iPackageManager = PMUtils.getPMInstance(deviceId);
                if (iPackageManager != null) {
                    wgtVersion = iPackageManager.getWGTOnlyVersionName(packageName);
                } else {
                    Log.d(TAG, "IPackageManager instance is null in checkInstalledWGTVersionName");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // Both paths return the same value; this branch only adds a log line when a version
            // was found.
            if (wgtVersion != null) {
                Log.d(TAG, "checkInstalledWGTVersionName(), packageName :" + packageName + ", version: " + wgtVersion);
                return wgtVersion;
            }

            return wgtVersion;
        }

        @Override
        public boolean isWatchConnected() throws RemoteException {
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

            // Requires both the connection check and the SAP service check, the same test the
            // install and remove paths use.
            return IUHostManager.getInstance().isConnectedWithCM(deviceId) && IUHostManager.getInstance().isSAPServiceConnected(deviceId);
        }

        @Override
        public boolean isWatchCharging() throws RemoteException {
            Context mEncryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
            SharedPreferences mSmartManagerPreference = mEncryptionContext.getSharedPreferences("smart_manager_pref", Context.MODE_PRIVATE);
            // The status is stored as a string defaulting to "0"; only "1" gives true, and a
            // non-numeric stored value makes parseInt throw.
            String batteryChargingStatus = mSmartManagerPreference.getString("charging", "0");
            int currentChargingStatus = Integer.parseInt(batteryChargingStatus);

            return currentChargingStatus == 1;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        // Logging-only observers keep handler messages from finding a null callback before any
        // client request arrives.
        installObserver = new CheckAppInstallResultObserver();
        mInstallPackageState = new ArrayList<installPackageState>();
        unInstallObserver = new CheckAppUnInstallResultObserver();
        mUnInstallPackageState = new ArrayList<UnInstallPackageState>();

        // Reset here because the flag is static and can outlive a previous instance of the service
        // in the same process.
        canExecuteApp = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind() called ");
        // Registering on bind as well as per request gives the package manager a handler even
        // before the first install or remove.
        setHandler();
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
        // Clears the package manager's external handler so messages stop reaching this instance
        // once it is destroyed.
        IPackageManager pm = PMUtils.getPMInstance(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
        if (pm != null) {
            pm.setExternalInstallHandler(null);
        } else {
            Log.d(TAG, "IPackageManager instance is null in onDestroy");
        }
        // Cancels any pending reopen, then nulls the static fields so a later 2505 message skips
        // removeCallbacks.
        if (mTimeoutHandler != null && mRunnable != null) {
            mTimeoutHandler.removeCallbacks(mRunnable);
        }
        mTimeoutHandler = null;
        mRunnable = null;
        super.onDestroy();
    }

    /**
     * Installs mHandler only when the package manager has no handler yet; an existing handler is
     * left in place.
     */
    private void setHandler() {
        IPackageManager pm = PMUtils.getPMInstance(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
        if (pm != null && pm.getExternalInstallHandler() == null) {
            pm.setExternalInstallHandler(mHandler);
        } else if (pm == null) {
            Log.d(TAG, "IPackageManager instance is null.");
        }
    }

    /**
     * Delivers a result straight to the client; a RemoteException, such as from a client process
     * that has died, is logged and swallowed.
     */
    private void installObserver(String hPackageName, ICheckAppInstallStateCallback callback, int hReturnCode) {
        try {
            callback.onPackageInstalled(hPackageName, hReturnCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uninstall counterpart of installObserver, with the same handling of RemoteException.
     */
    private void uninstallObserver(String hPackageName, ICheckAppUnInstallStateCallback callback, int hReturnCode) {
        try {
            callback.onPackageUnInstalled(hPackageName, hReturnCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a runnable on the main looper that reopens the launch gate after TIMEOUT; each call
     * makes a new handler and runnable and replaces the static references.
     */
    private void startTimeoutHandler() {
        mTimeoutHandler = new Handler(Looper.getMainLooper());
        mRunnable = new Runnable() {
            @Override
            public void run() {
                canExecuteApp = true;
                Log.d(TAG, "startTimeoutHandler : " + canExecuteApp);
            }
        };
        mTimeoutHandler.postDelayed(mRunnable, TIMEOUT);
    }

    /**
     * Static and holding the service weakly, so queued messages do not keep a destroyed service
     * alive; once the service is collected, every message is ignored.
     */
    public static class HMInstallStateHandler extends Handler {
        private WeakReference<HMWatchAppInstallService> mService;

        public HMInstallStateHandler(HMWatchAppInstallService service) {
            this.mService = new WeakReference<HMWatchAppInstallService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            HMWatchAppInstallService mService = this.mService.get();
            if (mService != null) {
                Log.d(TAG, "handleMessage");
                String hPackageName = null;
                int hReturnCode;
                // Both list sizes are read once before the switch, and the loops below bound their
                // indexes with these counts.
                int installPackageState_count = mService.mInstallPackageState.size();
                int UnInstallPackageState_count = mService.mUnInstallPackageState.size();
                switch (msg.what) {
                    // Install result: the first pending entry whose name equals the reported one
                    // gets the callback and is removed, then handling stops. For a list [a, b] and
                    // a result for b, b's callback fires and the list becomes [a]; with no match,
                    // nothing changes.
                    case 1981:
                        hPackageName = msg.getData().getString("hPackageName");
                        hReturnCode = msg.getData().getInt("returnCode");
                        Log.d(TAG, "MESSAGE_BAPP_INSTALL_RESULT hPackageName : " + hPackageName + ", returnCode : " + hReturnCode);
                        for (int index = 0; index < installPackageState_count; index++) {
                            if (mService.mInstallPackageState != null && mService.mInstallPackageState.get(index) != null) {
                                String pN = mService.mInstallPackageState.get(index).getPackageName();
                                if (hPackageName != null && pN.equals(hPackageName)) {
                                    try {
                                        Log.d(TAG, "return install callback hpackageName : " + hPackageName);
                                        mService.mInstallPackageState.get(index).getInstallCallback().onPackageInstalled(hPackageName, hReturnCode);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                    Log.d(TAG, "index = " + index + ", returnCode : " + hReturnCode);
                                    mService.mInstallPackageState.remove(index);
                                    return;
                                }
                            }
                        }
                        break;
                    // Opens a pending install for the named package, bound to whatever
                    // installObserver holds at this moment.
                    case 1986:
                        hPackageName = msg.getData().getString("hPackageName");
                        installPackageState installPackageState = Objects.requireNonNull(mService)
                                .new installPackageState(hPackageName, mService.installObserver);
                        mService.mInstallPackageState.add(installPackageState);
                        break;
                    // Opens a pending removal bound to the current unInstallObserver.
                    case 2500:
                        hPackageName = msg.getData().getString("hPackageName");
                        Log.d(TAG, "MESSAGE_CREATE_UNINSTALL_STATE_OBJECT, packageName: " + hPackageName);
                        UnInstallPackageState mUnInstallPackageState = Objects.requireNonNull(mService).new UnInstallPackageState(hPackageName, mService.unInstallObserver);
                        mService.mUnInstallPackageState.add(mUnInstallPackageState);
                        break;
                    // Uninstall result: the first entry with a matching name gets its callback and
                    // is removed, and entries with a null name are purged along the way.
                    case 2504:
                        hPackageName = msg.getData().getString("hPackageName");
                        hReturnCode = msg.getData().getInt("returnCode");
                        Log.d(TAG, "MESSAGE_BAPP_UNINSTALL_RESULT hPackageName : " + hPackageName + ", returnCode : " + hReturnCode);
                        Log.d(TAG, "MESSAGE_BAPP_UNINSTALL_RESULT mUnInstallPackageState_count" + UnInstallPackageState_count);
                        for (int i = 0; i < UnInstallPackageState_count; i++) {
                            String pN1 = mService.mUnInstallPackageState.get(i).getPackageName();
                            if (pN1 != null && pN1.equals(hPackageName)) {
                                try {
                                    Log.d(TAG, "return Uninstall callback hpackageName : " + hPackageName);
                                    mService.mUnInstallPackageState.get(i).getUnInstallCallback().onPackageUnInstalled(hPackageName, hReturnCode);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                Log.d(TAG, "index = " + i + ", returnCode : " + hReturnCode);
                                mService.mUnInstallPackageState.remove(i);
                                return;
                            } else if (pN1 == null) {
                                Log.d(TAG, "package name null in Uninstall state object ");
                                mService.mUnInstallPackageState.remove(i);
                                UnInstallPackageState_count = mService.mUnInstallPackageState.size();
                                i--;
                            }

                        }
                        break;

                    // An execute result reopens the launch gate early and cancels the pending
                    // timed reopen.
                    case 2505:
                        Log.d(TAG, "MESSAGE_BAPP_EXECUTE_RESULT");
                        canExecuteApp = true;
                        if (mTimeoutHandler != null && mRunnable != null) {
                            mTimeoutHandler.removeCallbacks(mRunnable);
                        }
                        break;

                    default:
                        break;
                }

            }
        }
    }

    /**
     * Default uninstall observer that only logs, used until a client's callback replaces it.
     */
    class CheckAppUnInstallResultObserver extends ICheckAppUnInstallStateCallback.Stub {
        @Override
        public void onPackageUnInstalled(String packageName, int iResult) throws RemoteException {
            Log.d(TAG, "packageUnInstalled  packageName:" + packageName + ", returnCode = " + iResult);
        }
    }

    /**
     * Default install observer that only logs, used until a client's callback replaces it.
     */
    class CheckAppInstallResultObserver extends ICheckAppInstallStateCallback.Stub {
        @Override
        public void onPackageInstalled(String packageName, int iResult) throws RemoteException {
            Log.d(TAG, "packageInstalled  packageName:" + packageName + ", returnCode = " + iResult);
        }
    }

    /**
     * Pairs a package name with the callback that must receive its uninstall result when message
     * 2504 arrives.
     */
    private class UnInstallPackageState {
        String mPackageName = null;
        ICheckAppUnInstallStateCallback mUnInstallCallback = null;

        public UnInstallPackageState(String packageName, ICheckAppUnInstallStateCallback hCallback) {
            this.mPackageName = packageName;
            this.mUnInstallCallback = hCallback;
        }

        public void setPackageName(String packageName) {
            this.mPackageName = packageName;
        }

        public String getPackageName() {
            return (this.mPackageName);
        }


        public ICheckAppUnInstallStateCallback getUnInstallCallback() {
            return (this.mUnInstallCallback);
        }
    }

    /**
     * Pairs a package name with the callback that must receive its install result when message
     * 1981 arrives.
     */
    private class installPackageState {
        ICheckAppInstallStateCallback mInstallCallback = null;
        String mPackageName = null;

        public installPackageState(String hPackageName, ICheckAppInstallStateCallback action) {
            this.mInstallCallback = action;
            this.mPackageName = hPackageName;
        }

        public String getPackageName() {
            return (this.mPackageName);
        }

        public void setPackageName(String packageName) {
            this.mPackageName = packageName;
        }


        public ICheckAppInstallStateCallback getInstallCallback() {
            return (this.mInstallCallback);
        }
    }
}
