/*
 * Routes app install, uninstall and launch requests for a connected wearable to AppInstaller, and
 * answers questions about installed packages. It reads those answers from encrypted
 * SharedPreferences files keyed by package name plus a suffix, and from setup lists fetched
 * through IUHostManager. The two setup lists are cached in fields shared by many methods.
 * getWappsSetUpList and getClocksSetupList fill them, and the check and removable queries only
 * read them, so callers must fetch before checking and clear afterwards. Status and result codes
 * go out as Message objects to handlers and listeners registered through setters, and are silently
 * dropped when none is registered.
 */
package com.samsung.android.hostmanager.pm.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.constant.PMConstant;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ISetupManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.appinfopromotion.FeaturedAppManager;
import com.samsung.android.hostmanager.pm.autoupdate.InstallationQueue;
import com.samsung.android.hostmanager.pm.model.IWearableAppsCollection;
import com.samsung.android.hostmanager.pm.model.WatchAppInfo;
import com.samsung.android.hostmanager.service.HMSamsungAppStoreService;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves one device id given at construction, but several methods look up the
 * currently connected device themselves instead of using that id.
 */
public class GearPackageManager extends PackageManager {
    private static final String TAG = "GPM::" + "GearPackageManager";

    /**
     * Read by executeAppInternal through this.mDeviceId to find the setup manager, even though
     * that method also has a parameter of the same name.
     */
    private String mDeviceId = null;
    /**
     * Created in the constructor; getInstalledWGTParser rebuilds it from the connected address
     * only if it is null.
     */
    private InstalledWGTParser mInstalledWGTParser;
    private Handler mInstallHandler;
    private FeaturedAppManager mFeaturedAppManager;

    /**
     * Cached result of getMyAppsSetup; null means it was never fetched, it was cleared, or the
     * fetch failed before the first success.
     */
    private ArrayList<MyAppsSetup> wappsSetupList = null;
    /**
     * Cached result of getClocksSetup, with the same null meaning; isRemovable, isIdleClock and
     * the clock checks read it but never fill it.
     */
    private ArrayList<ClocksSetup> clocksSetupList = null;

    private AppInstaller mAppInstaller;

    private Handler mExternalInstallHandler;
    /**
     * Set by uninstallApp and setFromAppStore, and decides whether uninstallApp reports progress
     * through the store callbacks.
     */
    boolean mIsFromAppStore = false;

    private String mInstallingPackageName;
    private InstallationQueue mInstallationQueue;

    private Handler mHMSetupHandler;
    private UninstallQueue.IUninstallListener mUninstallListener;

    /**
     * FeaturedAppManager needs the application context, so it is created here only when the
     * context already exists; otherwise getFeaturedAppManager creates it on first use.
     */
    public GearPackageManager(String deviceId) {
        mAppInstaller = AppInstaller.getInstance();
        mDeviceId = deviceId;
        if (HMApplication.getAppContext() != null) {
            mFeaturedAppManager = new FeaturedAppManager(HMApplication.getAppContext(), deviceId);
        }

        mInstalledWGTParser = new InstalledWGTParser(deviceId);
    }


    @Override
    public boolean installAppInternal(String PackageName, String deviceID, String tempPath, String ConsumerPackageName, int FROMWHERE) {
        if (mAppInstaller != null) {
            mAppInstaller.installAppRequest(PackageName, deviceID, tempPath, ConsumerPackageName, FROMWHERE);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public PMInstallRequestManager getInstallRequestManager() {
        // Passes this instance to the singleton accessor, so the request manager is bound to
        // whichever GearPackageManager asks for it.
        return PMInstallRequestManager.getInstance(GearPackageManager.this);
    }

    @Override
    public FeaturedAppManager getFeaturedAppManager(String deviceId) {
        // Lazy creation uses the deviceId of the first call made while a context exists; later
        // calls with another id get the same cached manager.
        if (mFeaturedAppManager == null && HMApplication.getAppContext() != null) {
            mFeaturedAppManager = new FeaturedAppManager(HMApplication.getAppContext(), deviceId);
        }
        return mFeaturedAppManager;
    }

    @Override
    public InstalledWGTParser getInstalledWGTParser() {
        if (mInstalledWGTParser == null) {
            // Fallback parser uses the currently connected address, which may differ from
            // mDeviceId.
            String deviceId = PMUtils.getConnectedMACAddress();
            mInstalledWGTParser = new InstalledWGTParser(deviceId);
        }
        return mInstalledWGTParser;
    }

    /**
     * Chooses a launch path by app type: type 1 asks the setup manager to switch the idle clock,
     * types 0 and 2 look up the app's class name and ask AppInstaller to execute it, and every
     * other type opens the companion app. Only the AppInstaller path can return something other
     * than 0.
     */
    private int executeAppInternal(String PackageName, String mDeviceId) {
        Log.i(TAG, "executeAppInternal(" + mDeviceId + ")");
        int result = 0;
        if (PMUtils.getAppType(PackageName) == 1) {
            // Uses the field this.mDeviceId, not the mDeviceId parameter, which holds the
            // connected address passed by executeApp.
            ISetupManager setupManager = ManagerUtils.getSetupMgr(this.mDeviceId);
            // The flag is set before changeIdleClock so that the setup manager handles the change
            // as a store-originated request.
            setupManager.isAppStoreChangeClockReq(true);
            setupManager.changeIdleClock(PackageName, true);
        } else if (PMUtils.getAppType(PackageName) == 2 || PMUtils.getAppType(PackageName) == 0) {
            // The parser map is keyed by package name, so one get finds the installed entry that
            // supplies the class name.
            HashMap<String, WatchAppInfo> watchAppInfoList = getInstalledWGTParser().getInstalledAppInfo(PMConstant.TYPE.ALL);
            WatchAppInfo appInfo = null;

            if (watchAppInfoList != null)
                appInfo = watchAppInfoList.get(PackageName);
            // Unknown package or missing map: nothing can be launched and 0 is returned, the same
            // value the clock path returns.
            if (appInfo == null) {
                //cannot proceed
                return 0;
            }

            String className = appInfo.getClassName();
            if (mAppInstaller != null) {
                result = mAppInstaller.executeAppRequest(PackageName, mDeviceId, className);
            }
        } else {
            // For other app types, open the companion app
            Intent intent = HMApplication.getAppContext().getPackageManager().getLaunchIntentForPackage(HMApplication.getTuhmPackageName());
            // The extras tell the companion app it was opened from here without a specific
            // package; the package value is the literal "empty".
            intent.putExtra("packageName", "empty");
            intent.putExtra("isFromPlugin", true);
            try {
                HMApplication.getAppContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // A missing launcher activity is only logged, and result stays 0.
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean isRemovable(String Devicetype, String aPackage) {
        Log.i(TAG, "isRemovable() deviceId:" + Devicetype + "packageName:" + aPackage);
        boolean isRemovable = false;
        boolean isWAppRemove = false;
        boolean isIdleClockRemove = false;

        // The clock list is consulted only when the package is not in the app list, so a package
        // in both lists is treated as an app.
        isWAppRemove = checkWappPackageExistInSetup(Devicetype, aPackage);
        if (!isWAppRemove) {
            isIdleClockRemove = checkClockPackageExistInSetup(Devicetype, aPackage);
        }

        if (isIdleClockRemove) {
            // For clocks the answer comes only from the setup entry (WC1 or not preloaded),
            // skipping every test below.
            isRemovable = getClockIsRemovableInSetup(Devicetype, aPackage);
            return isRemovable;
        }

        // A package that is not wgt-only, has no mapped package in the PM preferences (null or
        // "empty"), and is packaged inside an APK is always reported removable.
        if (!isWgtOnlyApp(aPackage) && (getbPackageName(aPackage) == null || "empty".equals(getbPackageName(aPackage))) && CommonUtils.isWgtInApkApp(HMApplication.getAppContext(), aPackage)) {
            isRemovable = true;
            return isRemovable;
        }

        if (isWAppRemove) {
            // Defaults to true and is overwritten by the first matching setup entry's own
            // removable flag; for example, a preloaded app whose entry says false returns false.
            isRemovable = true;
            if (wappsSetupList != null) {
                int watchAppListSize = wappsSetupList.size();
                for (int i = 0; i < watchAppListSize; i++) {
                    final MyAppsSetup installedWatchApp = wappsSetupList.get(i);
                    if (installedWatchApp.getPackageName().equals(aPackage)) {
                        isRemovable = installedWatchApp.isRemovable();
                        break;
                    }
                }
            }
        } else {
            // isIdleClockRemove is false here because the clock case returned earlier, so a
            // non-null package is removable exactly when it is not preloaded on the wearable.
            if (null != aPackage && (isIdleClockRemove || !StatusUtils.isPreloadedPackageWearable(Devicetype, aPackage))) {
                isRemovable = true;
            }
        }
        return isRemovable;
    }

    /**
     * Turns an app type into the origin code AppInstaller expects for an uninstall: types 1 to 5
     * map to 2 to 6 (type 3 gives 4), and any other type gives -1.
     */
    private int getUninstallFromWhere(String hPackageName) {
        int fromWhere = -1;

        switch (PMUtils.getAppType(hPackageName)) {
            case 1:
                fromWhere = 2;
                break;
            case 2:
                fromWhere = 3;
                break;
            case 3:
                fromWhere = 4;
                break;
            case 4:
                fromWhere = 5;
                break;
            case 5:
                fromWhere = 6;
                break;
        }
        return fromWhere;
    }

    @Override
    public boolean uninstallApp(String deviceID, String hPackageName, int from, boolean isFromAppStore) {
        String tempPackageName = null;
        Log.i(TAG, "uninstallApp(" + hPackageName + "," + from + ")");
        mIsFromAppStore = isFromAppStore;
        // The connection checks use the connected device found by type, not the deviceID argument,
        // which is used only for the final request.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        Log.i(TAG, "uninstallApp() isFromAppStore - " + mIsFromAppStore);
        // Any connect type other than 2 stops the uninstall at once, for every caller, after
        // sending callback 2500 with the stored app id and then status 2502 with error -1006.
        if (2 != SAPHolder.getCMConnectType(deviceId)) {
            String gearAppId = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"),
                    Context.MODE_PRIVATE).getString(hPackageName + "_appId", "empty");
            PMResultSender.getInstance(GearPackageManager.this).sendCallbackMessageToGalaxyStore(null, gearAppId, null, -1, 0, 2500);
            sendConnectionStatusToGalaxyStore(2502, -1006, -1);
            return false;
        }

        // Calls with from == 10 get an extra early notification with code 2500 before any other
        // check.
        if (from == 10) {
            PMResultSender.getInstance(GearPackageManager.this).sendCallbackMessageToExternalSamsungApp(hPackageName,
                    -1, 2500);
        }

        String gearAppId = null;
        boolean isInstalledPref = false;
        if (isFromAppStore || from == 10) {
            // True for any package whose app type is not 0; used below to decide whether a missing
            // name mapping falls back to the given name.
            isInstalledPref = checkInstalledAppPref(hPackageName);

            getClocksSetupList(deviceId);
            boolean isIdleClockRemove = checkClockPackageExistInSetup(deviceId, hPackageName);

            if (isIdleClockRemove) {
                // isIdleClock returns true only on WC1 devices whose setup entry marks the clock
                // as shown; such a clock is refused with error -600, reported to the external app
                // or to the store depending on from.
                boolean isShown = isIdleClock(deviceId, hPackageName);
                if (isShown) {
                    gearAppId = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"),
                            Context.MODE_PRIVATE).getString(hPackageName + "_appId", "empty");

                    if (from == 10) {
                        PMResultSender.getInstance(GearPackageManager.this).sendCallbackMessageToExternalSamsungApp(hPackageName,
                                -600, 2504);
                    } else {
                        PMResultSender.getInstance(GearPackageManager.this).sendCallbackMessageToGalaxyStore(null, gearAppId, null, -1, 0, 2500);
                        sendConnectionStatusToGalaxyStore(2502, -600, -1);
                    }
                    return false;
                }
            }
            setClocksSetupListToNull(deviceId);
        }

        boolean isWgtOnlyApp = isWgtOnlyApp(hPackageName);
        if (isWgtOnlyApp) {
            if (isFromAppStore) {
                FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"),
                        Context.MODE_PRIVATE).getInt(hPackageName + "_preload", -1);
                // Store-initiated requests replace the caller's from with the code derived from
                // the app type.
                from = getUninstallFromWhere(hPackageName);
            }
            tempPackageName = hPackageName;
        } else {
            if (isFromAppStore) {
                from = getUninstallFromWhere(hPackageName);

                final SharedPreferences sPref = PMUtils.getPMSharedPreference(hPackageName);
                // Maps the given package to the name stored in its PM preference file; "empty"
                // means no mapping or no preference file.
                tempPackageName = (sPref != null) ? sPref.getString(hPackageName, "empty") : "empty";

                // With no mapping and app type 0, an APK-packaged app is removed through its
                // provider and tempPackageName stays "empty"; any other app falls back to the
                // given name.
                if ("empty".equals(tempPackageName) && !isInstalledPref) {
                    if (CommonUtils.isWgtInApkApp(HMApplication.getAppContext(), hPackageName)) {
                        PMUninstallResponseManager.getInstance().removeProviderApp(hPackageName);
                    } else {
                        tempPackageName = hPackageName;
                    }
                }
            } else {
                tempPackageName = hPackageName;
            }
        }
        if (mIsFromAppStore) {
            gearAppId = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"),
                    Context.MODE_PRIVATE).getString(tempPackageName + "_appId", "empty");
            // Two store callbacks are sent, 2500 then 2501. For wgt-only apps the first carries a
            // null package and the second the resolved name, while other apps send hPackageName
            // both times; gearAppId is looked up under the resolved name.
            PMResultSender.getInstance(GearPackageManager.this).sendCallbackMessageToGalaxyStore(isWgtOnlyApp ? null : hPackageName, gearAppId,
                    null, -1, 0, 2500);
            PMResultSender.getInstance(GearPackageManager.this).sendCallbackMessageToGalaxyStore(isWgtOnlyApp ? tempPackageName : hPackageName,
                    gearAppId, null, -1, 0, 2501);
        }

        String deviceID_tmp = deviceID;
        // A null, blank or all-zero device id is replaced by the connected device's address before
        // the request is queued.
        if (deviceID_tmp == null || deviceID_tmp.trim().isEmpty() || deviceID_tmp.contains("00:00:00:00:00:00")) {
            deviceID_tmp = PMUtils.getConnectedMACAddress();            // Device Address
        }

        // Only store-initiated requests are refused with status 2502 and error -1002 when no
        // usable address was found; other callers continue with whatever id is left.
        if (mIsFromAppStore && (deviceID_tmp == null || deviceID_tmp.contains("00:00:00:00:00:00"))) {
            sendConnectionStatusToGalaxyStore(2502, -1002, -1);
            return false;
        } else {
            if (mAppInstaller == null) {
                // Re-fetched in case the field is null, so a later call can still succeed after a
                // failed constructor lookup.
                mAppInstaller = AppInstaller.getInstance();
            }
            if (mAppInstaller != null) {
                mAppInstaller.uninstallAppRequest(deviceID_tmp, tempPackageName, from, isFromAppStore);
                return true;
            } else {
                Log.i(TAG, "AppInstaller instance is null.");
                return false;
            }
        }
    }

    @Override
    public int executeApp(String PackageName) {
        Log.i(TAG, "execApp(), PackageName:  " + PackageName);
        // Always launches on the currently connected device, whatever device this instance was
        // built for.
        return executeAppInternal(PackageName, PMUtils.getConnectedMACAddress());
    }

    @Override
    public String getWGTOnlyVersion(String ConsumerPackageName) {
        // Null or empty input returns null; the name is trimmed before building the "_appVersion"
        // key, so padded names find the same entry.
        if (ConsumerPackageName == null || ConsumerPackageName.isEmpty()) {
            return null;
        }

        ConsumerPackageName = ConsumerPackageName.trim();
        final SharedPreferences wgtOnlySPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"),
                Context.MODE_PRIVATE);
        // Null means the package has no stored wgt-only version, which is the case for every
        // package that is not wgt-only.
        final String appVersion = wgtOnlySPref.getString(ConsumerPackageName + "_appVersion", null);
        if (appVersion != null) {
            Log.i(TAG, "getWGTOnlyVersion(" + ConsumerPackageName + ", version : " + appVersion + ")");
        }
        return appVersion;
    }

    @Override
    public String getWGTOnlyVersionName(String ConsumerPackageName) {
        Log.i(TAG, "getWGTOnlyVersionName(" + ConsumerPackageName + ")");
        if (ConsumerPackageName == null || ConsumerPackageName.isEmpty()) {
            return null;
        }

        ConsumerPackageName = ConsumerPackageName.trim();
        final SharedPreferences wgtOnlySPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"),
                Context.MODE_PRIVATE);
        // Same lookup as getWGTOnlyVersion but for the "_appVersionName" key; null when absent.
        final String appVersionName = wgtOnlySPref.getString(ConsumerPackageName + "_appVersionName", null);
        return appVersionName;
    }

    @Override
    public void setCheckInstallStatusHandler(HMSamsungAppStoreService.HMInstallStateHandler checkHandler) {
        // Receives the status messages built by sendConnectionStatusToGalaxyStore and
        // sendFTCallback; until it is set those messages are dropped.
        mInstallHandler = checkHandler;
    }

    @Override
    public void setListener(HMSetupHandler handler) {
        mHMSetupHandler = handler;
    }

    @Override
    public Handler getSetupHandler() {
        return mHMSetupHandler;
    }

    @Override
    public UninstallQueue.IUninstallListener getUninstallHandler() {
        return mUninstallListener;
    }

    @Override
    public void setInstallingPackageName(String packageName) {
        mInstallingPackageName = packageName;
    }

    @Override
    public String getInstallingPackageName() {
        return mInstallingPackageName;
    }

    @Override
    public void setExternalInstallHandler(Handler externalInstallHandler) {
        // Second target for install state and FT callbacks, used for external app requests; null
        // means they are dropped.
        mExternalInstallHandler = externalInstallHandler;
    }

    @Override
    public Handler getExternalInstallHandler() {
        return mExternalInstallHandler;
    }

    /**
     * Builds <encrypted files dir>/PM_backup/<dirName>, and returns null when the application
     * context is not available yet.
     */
    private String getInternalPathToDataDir(String dirName) {
        String dirPath = null;
        if (HMApplication.getAppContext() != null) {
            dirPath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator + "PM_backup" + File.separator + dirName;
        }
        return dirPath;
    }


    @Override
    public boolean isWgtOnlyAppInstalled(String packageName) {
        boolean isWGTOnlyInstalled = false;
        if (packageName != null && isWgtOnlyApp(packageName)) {
            boolean isWAppInstalled = false;

            final SharedPreferences wAppSPref = PMUtils.getPMSharedPreference(packageName);
            isWAppInstalled = (wAppSPref != null) ? !wAppSPref.getString(packageName, "empty").equals("empty") : false;
            if (isWAppInstalled) {
                isWGTOnlyInstalled = true;
            }
        }

        Log.i(TAG, "isWgtOnlyAppInstalled(" + packageName + ",isWGTOnlyInstalled :" + isWGTOnlyInstalled + ")");
        return isWGTOnlyInstalled;
    }

    @Override
    public boolean isWgtOnlyApp(String ConsumerPackageName) {
        boolean isWgtOnly = false;
        if (HMApplication.getAppContext() != null && ConsumerPackageName != null) {
            ConsumerPackageName = ConsumerPackageName.trim();
            final SharedPreferences wgtOnlySPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);
            // Because this key is the marker, removing "_appId" in removeWgtOnlyAppData makes
            // every later wgt-only check for that package return false.
            final String appId = wgtOnlySPref.getString(ConsumerPackageName + "_appId", "empty");
            if (!appId.equals("empty")) {
                isWgtOnly = true;
            } else {
                isWgtOnly = false;
            }
        }
        Log.i(TAG, "isWgtOnlyApp result(" + isWgtOnly + ")");
        return isWgtOnly;
    }

    @Override
    public String getTemporaryPath(String deviceType, String AppLocation, String PackageName) {
        if (deviceType == null) {
            deviceType = "";
        }
        String path = null;
        if (AppLocation != null) {
            deviceType = deviceType.trim();
            AppLocation = AppLocation.trim();
            if (!AppLocation.isEmpty()) {
                File srcFile = new File(AppLocation);
                if (srcFile.exists()) {
                    String dirPath;
                    if (deviceType.isEmpty()) {
                        dirPath = getInternalPathToDataDir("temp");
                    } else {
                        dirPath = getInternalPathToDataDir("temp" + File.separator + deviceType);
                    }
                    if (dirPath != null) {
                        boolean dirCreateStatus = true;
                        File dirPathFile = new File(dirPath);

                        if (!dirPathFile.exists()) {
                            dirCreateStatus = dirPathFile.mkdirs();
                            if (!dirCreateStatus) {
                                Log.i(TAG, "Unable to create directory: " + dirPath);
                            }
                        }

                        if (dirCreateStatus) {
                            dirPathFile.setReadable(true);
                            String fileName = srcFile.getName();
                            // The destination name is the text after the last underscore:
                            // "/dl/abc_com.x.wgt" gives "com.x.wgt". With no underscore
                            // lastIndexOf gives -1 and the index is 0; with a trailing underscore
                            // the index equals the length. Both fall back to PackageName, or keep
                            // the full name when PackageName is null.
                            int indexOfUnderscore = fileName.lastIndexOf("_") + 1;
                            if (indexOfUnderscore > 0 && indexOfUnderscore < fileName.length()) {
                                fileName = fileName.substring(indexOfUnderscore);
                            } else {
                                if (PackageName != null) {
                                    fileName = PackageName.trim();
                                }
                            }
                            String destFileName = dirPath + File.separator + fileName;

                            File destFile = new File(destFileName);
                            destFile.setReadable(true);

                            FileInputStream fis = null;
                            FileOutputStream fos = null;
                            FileChannel fcIn = null;
                            FileChannel fcOut = null;

                            path = null;
                            try {
                                fis = new FileInputStream(srcFile);
                                // Opening the output stream creates or truncates the destination
                                // even when the source turns out empty, in which case the empty
                                // file is left and path stays null.
                                fos = new FileOutputStream(destFile);

                                int inDataLength = fis.available();
                                if (inDataLength > 0) {
                                    fcIn = fis.getChannel();
                                    fcOut = fos.getChannel();
                                    // path is set only when transferTo reports more than zero
                                    // bytes; every exception below is logged, leaving path null.
                                    if (fcIn.transferTo(0, fcIn.size(), fcOut) > 0) {
                                        path = destFileName;
                                    }
                                    fos.flush();
                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (NonReadableChannelException e) {
                                e.printStackTrace();
                            } catch (NonWritableChannelException e) {
                                e.printStackTrace();
                            } catch (ClosedChannelException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Streams are closed before their channels; each close is wrapped
                                // separately so one failure does not skip the rest.
                                if (fis != null) {
                                    try {
                                        fis.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (fcOut != null) {
                                    try {
                                        fcOut.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (fcIn != null) {
                                    try {
                                        fcIn.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return path;
    }

    @Override
    public String getSignatureFilePath(String ConsumerPackageName, String deviceType) {
        Log.i(TAG, "getSignatureFilePath(" + ConsumerPackageName + ", " + deviceType + ")");
        final Context context = HMApplication.getAppContext();
        if (context == null || ConsumerPackageName == null) {
            return null;
        }

        String signaturePath = null;
        ConsumerPackageName = ConsumerPackageName.trim();
        if (!isWgtOnlyApp(ConsumerPackageName)) {
            final SharedPreferences signSPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_sign_data"),
                    Context.MODE_PRIVATE);
            signaturePath = signSPref.getString(ConsumerPackageName + "_sign_path", "empty");
            if (signaturePath.equals("empty")) {
                signaturePath = "";
            }
        }
        return signaturePath;
    }

    @Override
    public String getWgtFilePath(String PackageName, String devicetype) {
        String wgtPath = null;
        if (HMApplication.getAppContext() != null && PackageName != null) {
            PackageName = PackageName.trim();
            if (isWgtOnlyApp(PackageName)) {
                final SharedPreferences wgtSPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_sign_data"),
                        Context.MODE_PRIVATE);
                wgtPath = wgtSPref.getString(PackageName + "_wgt_path", null);
                Log.i(TAG, "packageName: " + PackageName + ", wgtPath: " + wgtPath);
            } else {
                // We don't save wgt file of wgtInAPK or any other non wgtOnly apps, so it returns null.
            }
        }

        return wgtPath;
    }

    /**
     * Stores or clears the signature path of an app that is not wgt-only. A non-null path deletes
     * the older file when it differs and saves the new path only if that file exists. A null path
     * removes the key and deletes the stored file. It returns true when a path was saved or
     * cleared.
     */
    private boolean updateSignatureFilePath(String ConsumerPackageName, String deviceType, String signaturePath) {
        boolean status = false;
        if (HMApplication.getAppContext() != null && ConsumerPackageName != null) {
            ConsumerPackageName = ConsumerPackageName.trim();
            if (!isWgtOnlyApp(ConsumerPackageName)) {
                final SharedPreferences signSPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_sign_data"),
                        Context.MODE_PRIVATE);
                String signPath = signSPref.getString(ConsumerPackageName + "_sign_path", "empty").trim();
                final SharedPreferences.Editor editor = signSPref.edit();
                if (signaturePath != null) {
                    signaturePath = signaturePath.trim();
                    // When the new path equals the stored one, the file is kept and simply
                    // re-saved.
                    if (!signaturePath.equals(signPath)) {
                        File prevSignFile = new File(signPath);
                        if (prevSignFile.exists()) {
                            if (!prevSignFile.delete()) {
                                Log.i(TAG, "Unable to delete previously saved signature file at: " + signPath);
                            }
                        }
                    }

                    File fileTobeAdded = new File(signaturePath);
                    boolean fileExits = fileTobeAdded.exists();
                    if (!fileExits) {
                        Log.i(TAG, "packageName: " + ConsumerPackageName + "-->signature file path is invalid.");
                        // To ensure to save valid data, only when the file path is exist, the file info is saved.
                        editor.remove(ConsumerPackageName + "_sign_path");
                    } else {
                        status = true;
                        editor.putString(ConsumerPackageName + "_sign_path", signaturePath);
                    }
                } else {
                    if (!signPath.equals("empty")) {
                        editor.remove(ConsumerPackageName + "_sign_path");
                        File fileToBeDeleted = new File(signPath);
                        if (fileToBeDeleted.exists()) {
                            if (!fileToBeDeleted.delete()) {
                                Log.i(TAG, "Unable to delete signature file at: " + signPath);
                            }
                        }
                    }
                    // Clearing counts as success even when nothing was stored.
                    status = true;
                }
                editor.apply();
            }
        }
        return status;
    }

    @Override
    public boolean updateWgtFilePath(String PackageName, String devicetype, String wgtFilePath) {
        Log.i(TAG, "updateWgtFilePath(" + PackageName + ", " + devicetype + "), " + wgtFilePath);
        boolean status = false;
        if (HMApplication.getAppContext() != null) {
            if (PackageName != null) {
                PackageName = PackageName.trim();
                if (isWgtOnlyApp(PackageName)) {
                    final SharedPreferences wgtSPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_sign_data"),
                            Context.MODE_PRIVATE);
                    String wgtFile = wgtSPref.getString(PackageName + "_wgt_path", "empty").trim();
                    final SharedPreferences.Editor editor = wgtSPref.edit();
                    if (wgtFilePath != null) {
                        wgtFilePath = wgtFilePath.trim();
                        if (!wgtFilePath.equals(wgtFile)) {
                            File prevWgtFile = new File(wgtFile);
                            if (prevWgtFile.exists()) {
                                // Delete failures here are not logged, unlike the signature
                                // variant.
                                prevWgtFile.delete();
                            }
                        }

                        File f = new File(wgtFilePath);
                        boolean fileExits = f.exists();
                        if (!fileExits) {
                            Log.i(TAG, "packageName: " + PackageName + "-->wgtOnly file path is invalid.");
                            // To ensure to save valid data, only when the file path is exist, the file info is saved.
                            editor.remove(PackageName + "_wgt_path");
                        } else {
                            status = true;
                            editor.putString(PackageName + "_wgt_path", wgtFilePath);
                        }
                    } else {
                        if (!wgtFile.equals("empty")) {
                            editor.remove(PackageName + "_wgt_path");
                            File f = new File(wgtFile);
                            if (f.exists()) {
                                f.delete();
                            }
                        }
                        status = true;
                    }
                    editor.apply();
                } else {
                    Log.i(TAG, "wgtOnly file is not applicable for other than wgtOnly app; get it from provider.");
                }
            }
        } else {
            Log.i(TAG, "HMApplication context is null.");
        }
        return status;
    }

    @Override
    public boolean removeWgtOnlyAppData(String bPackageName) {
        Log.i(TAG, "removeWgtOnlyAppData(" + bPackageName + ")");
        boolean status = false;
        if (isWgtOnlyApp(bPackageName)) {
            if (HMApplication.getAppContext() != null) {
                final SharedPreferences appSPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"),
                        Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = appSPref.edit();
                editor.remove(bPackageName + "_appId");
                editor.remove(bPackageName + "_isNew");
                editor.remove(bPackageName + "_appVersion");
                editor.remove(bPackageName + "_appVersionName");
                editor.remove(bPackageName + "_installedAppName");
                editor.remove(bPackageName + "_preload");
                editor.remove(bPackageName + "_previous_preload");
                editor.remove(bPackageName + "_appUpdateVersion");
                editor.remove(bPackageName + "_appUpdateVersionName");
                editor.remove(bPackageName + "_packageType");
                editor.apply();

                status = true;
            }
        }
        return status;
    }

    @Override
    public boolean removeWgtFromTizenData(String bPackageName) {
        Log.i(TAG, "removeWgtFromTizenData(" + bPackageName + ")");
        boolean status = false;
        if (isWgtOnlyApp(bPackageName)) {
            // Passing null clears the stored wgt path and deletes its file, and only works while
            // the package is still marked wgt-only.
            status = updateWgtFilePath(bPackageName, getDeviceType(PMUtils.getConnectedMACAddress()), null);
        }
        return status;
    }

    @Override
    public boolean removeSignFromTizenData(String hPackageName) {
        Log.i(TAG, "removeSignFromTizenData(" + hPackageName + ")");
        boolean status = false;
        if (!isWgtOnlyApp(hPackageName)) {
            // The reverse case: only packages that are not wgt-only have a signature file to
            // clear.
            status = updateSignatureFilePath(hPackageName, getDeviceType(PMUtils.getConnectedMACAddress()), null);
        }
        return status;
    }

    @Override
    public String getDeviceType(String deviceId) {
        String deviceType = StatusUtils.getDeviceType(deviceId);
        if (deviceType == null) {
            deviceType = "";
        } else {
            deviceType = deviceType.trim();
        }
        Log.i(TAG, "getDeviceType()-->" + deviceType);
        return deviceType;
    }

    @Override
    public List<String> getInstalledWGTPackageInfo() {
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        long start = System.currentTimeMillis();
        List<String> packageVersion = new ArrayList<String>();
        ArrayList<String> packageAndTypeList = new ArrayList<String>();
        getWappsSetUpList(deviceId);
        getClocksSetupList(deviceId);

        if (wappsSetupList != null) {
            int watchAppListSize = wappsSetupList.size();
            for (int i = 0; i < watchAppListSize; i++) {
                final MyAppsSetup eachWAppInfo = wappsSetupList.get(i);
                if (eachWAppInfo != null) {
                    // Duplicates are detected by package name across both loops, so a package
                    // listed as both app and clock is reported once, as an app.
                    if (!packageAndTypeList.contains(eachWAppInfo.getPackageName())) {
                        StringBuilder pkgName = new StringBuilder();
                        pkgName.append(eachWAppInfo.getPackageName()).append("||").append(PMUtils.changeWGTVersionFormat(eachWAppInfo.getVersion())).
                                append("||").append(eachWAppInfo.getVersion());
                        // String.valueOf of a boolean is always "true" or "false", so the
                        // removable field is always appended; isRemovable can use the lists
                        // fetched just above.
                        String isRemovable = String.valueOf(isRemovable(deviceId, eachWAppInfo.getPackageName()));
                        if (isRemovable != null && !"null".equals(isRemovable)) {
                            pkgName.append("||").append(isRemovable);
                        }
                        // Captured before the name is appended, so the log line omits the display
                        // name while the returned entry includes it.
                        String pkgWithVersion = pkgName.toString();
                        // The app name from the setup list is sent along with the package info
                        pkgName.append("||").append(eachWAppInfo.getName());
                        Log.i(TAG, "Adding " + pkgWithVersion + " to packages info list.");
                        packageVersion.add(pkgName.toString());
                        packageAndTypeList.add(eachWAppInfo.getPackageName());
                    } else
                        Log.i(TAG, "skip for duplecate : " + eachWAppInfo.getPackageName());
                }
            }
        }

        if (clocksSetupList != null) {
            int clocksListSize = clocksSetupList.size();
            for (int i = 0; i < clocksListSize; i++) {
                final ClocksSetup eachClockInfo = clocksSetupList.get(i);
                if (eachClockInfo != null) {
                    if (!packageAndTypeList.contains(eachClockInfo.getPackageName())) {
                        StringBuilder pkgName = new StringBuilder();
                        pkgName.append(eachClockInfo.getPackageName()).append("||").append(PMUtils.changeWGTVersionFormat(eachClockInfo.getVersion())).
                                append("||").append(eachClockInfo.getVersion());
                        String isRemovable = String.valueOf(isRemovable(deviceId, eachClockInfo.getPackageName()));
                        if (isRemovable != null && !"null".equals(isRemovable)) {
                            pkgName.append("||").append(isRemovable);
                        }
                        pkgName.append("||").append(eachClockInfo.getClockName());


                        Log.i(TAG, "Adding " + pkgName.toString() + " to packages info list.");
                        packageVersion.add(pkgName.toString());
                        packageAndTypeList.add(eachClockInfo.getPackageName());
                    } else
                        Log.i(TAG, "skip the app : " + eachClockInfo.getPackageName());
                }
            }
        }
        Log.i(TAG, "WGT only package count: " + packageVersion.size());
        long end = System.currentTimeMillis();
        // Runs after the timing end is taken, so the logged processing time excludes this
        // synchronisation.
        getInstalledWGTParser().synchronizeWithSetupManagerFile(PMConstant.TYPE.ALL);
        Log.i(TAG, "processing time : " + (end - start) / 1000.0);
        // Clearing both caches means later isRemovable or check calls see empty lists until the
        // lists are fetched again.
        wappsSetupList = null;
        clocksSetupList = null;
        return packageVersion;
    }

    /**
     * Reports the clock's shown state from the cached clock list, but only on WC1 devices; any
     * other device, a null list or an unknown package gives false.
     */
    public boolean isIdleClock(String deviceId, String bPackageName) {
        boolean shownState = false;
        final SharedPreferences devicePref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        devicePref.getString("MODEL_NAME", "");

        if (ClockUtils.isWC1(deviceId)) {
            if (clocksSetupList != null) {
                for (ClocksSetup eachClockSetupInfo : clocksSetupList) {
                    if (eachClockSetupInfo.getPackageName().equals(bPackageName)) {
                        shownState = eachClockSetupInfo.getShownState();
                        Log.i(TAG, "clock is shown " + shownState + " or preloaded " + eachClockSetupInfo.getPreloadedState());

                        break;
                    }
                }
            }
        }
        return shownState;
    }

    @Override
    public boolean isFromAppStore() {
        return mIsFromAppStore;
    }

    @Override
    public void setFromAppStore(boolean isGalaxyApps) {
        mIsFromAppStore = isGalaxyApps;
    }

    @Override
    public void sendPermissionForJSONRequest(String deviceID, String permissionString, String CID, boolean loginRequired) {
        if (mAppInstaller != null) {
            mAppInstaller.sendPermissionForJSONRequest(deviceID, permissionString, CID, loginRequired);
        }
    }

    @Override
    public void getClocksSetupList(String deviceID) {
        IUHostManager mAppManagerService = IUHostManager.getInstance();
        if (mAppManagerService != null) {
            try {
                clocksSetupList = mAppManagerService.getClocksSetup(deviceID);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
        }
    }


    @Override
    public boolean checkClockPackageExistInSetup(String deviceId, String packageName) {
        if (clocksSetupList != null) {
            int clockListSize = clocksSetupList.size();
            for (int i = 0; i < clockListSize; i++) {
                if (clocksSetupList.get(i).getPackageName().equals(packageName))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void setClocksSetupListToNull(String deviceId) {
        // Callers that fetch with getClocksSetupList are expected to call this afterwards so a
        // stale list is not used for another device.
        clocksSetupList = null;
    }

    public boolean getClockIsRemovableInSetup(String deviceId, String packageName) {
        // Returns false when the list is null or has no entry with this package.
        boolean isRemovable = false;
        if (clocksSetupList != null) {
            for (ClocksSetup eachClockSetupInfo : clocksSetupList) {
                if (eachClockSetupInfo.getPackageName().equals(packageName)) {
                    // On WC1 devices a clock is removable even if it is preloaded
                    if (ClockUtils.isWC1(deviceId)) {
                        isRemovable = true;
                        break;
                    }
                    // Otherwise only a clock that is not preloaded is removable
                    if (!eachClockSetupInfo.getPreloadedState()) {
                        isRemovable = true;
                        break;
                    }
                }
            }
        }
        return isRemovable;
    }

    @Override
    public void getWappsSetUpList(String deviceId) {
        IUHostManager mAppManagerService = IUHostManager.getInstance();
        if (mAppManagerService != null) {
            try {
                wappsSetupList = mAppManagerService.getMyAppsSetup(deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setWappsSetUpListToNull(String deviceID) {
        wappsSetupList = null;

    }

    @Override
    public boolean checkWappPackageExistInSetup(String deviceId, String packageName) {
        if (wappsSetupList != null) {
            int wappListSize = wappsSetupList.size();
            for (int i = 0; i < wappListSize; i++) {
                final MyAppsSetup eachAppSetupInfo = wappsSetupList.get(i);
                if (eachAppSetupInfo != null) {
                    if (eachAppSetupInfo.getPackageName().equals(packageName))
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public String checkWappVersionExistInSetup(String deviceId, String packageName) {
        IUHostManager mAppManagerService = IUHostManager.getInstance();
        try {
            wappsSetupList = mAppManagerService.getMyAppsSetup(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (wappsSetupList != null) {
            int wappListSize = wappsSetupList.size();
            for (int i = 0; i < wappListSize; i++) {
                final MyAppsSetup eachAppSetupInfo = wappsSetupList.get(i);
                if (eachAppSetupInfo != null) {
                    if (eachAppSetupInfo.getPackageName().equals(packageName)) {
                        return eachAppSetupInfo.getVersion();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int checkGMState() {
        Log.i(TAG, "checkGMState()");
        int returnCode = -1002;
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        try {
            if (IUHostManager.getInstance().isConnectedWithCM(deviceId) && IUHostManager.getInstance().isSAPServiceConnected(deviceId)) {
                if (2 == SAPHolder.getCMConnectType(deviceId)) {
                    if (CommonUtils.isUltraPowerSavingMode()) {
                        Log.i(TAG, "checkGMState() INSTALL_FAIL_STATUS_UPSMODE");
                        returnCode = -401;
                    } else {
                        Log.i(TAG, "checkGMState() CONNECT_TYPE_BT");
                        returnCode = 0;
                    }
                } else if (16 == SAPHolder.getCMConnectType(deviceId)) {
                    Log.i(TAG, "checkGMState() INSTALL_FAIL_STATUS_REMOTE");
                    returnCode = -402;
                } else {
                    Log.i(TAG, "checkGMState() Not Connected via BT");
                    returnCode = -1002;
                }
            } else {
                returnCode = -1002;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return returnCode;
    }

    /**
     * Returns null when the package has no PM preference file and "empty" when the file has no
     * mapping, and isRemovable treats both as "no mapped package".
     */
    private String getbPackageName(String hPackageName) {
        String bpackageName = null;
        final SharedPreferences sPref = PMUtils.getPMSharedPreference(hPackageName);
        bpackageName = (sPref != null) ? sPref.getString(hPackageName, "empty") : null;
        return bpackageName;
    }

    /**
     * Treats any non-zero app type as installed according to the preferences.
     */
    boolean checkInstalledAppPref(String hPackageName) {
        boolean isInstalled = false;
        if (PMUtils.getAppType(hPackageName) != 0)
            isInstalled = true;
        return isInstalled;
    }

    @Override
    public void addApplicationsToInstallQueue(IWearableAppsCollection appsCollection) {

        // The queue singleton is fetched lazily by both queue methods, so either can be called
        // first.
        if (mInstallationQueue == null) {
            mInstallationQueue = InstallationQueue.getInstance(HMApplication.getAppContext());
        }
        mInstallationQueue.addApps(appsCollection);
    }

    @Override
    public void autoUpdateInstallResponse(String packagename, int state, int error) {
        Log.i(TAG, "autoUpdateInstallResponse starts, packagename [" + packagename + "]");

        if (mInstallationQueue == null) {
            mInstallationQueue = InstallationQueue.getInstance(HMApplication.getAppContext());
        }
        mInstallationQueue.installResponse(packagename, state, error);
        Log.i(TAG, "autoUpdateInstallResponse ends");
    }

    @Override
    public byte[] getImageByteArray(String deviceID, String imageName) {
        byte[] iconByteArray = null;
        IUHostManager mAppManagerService = IUHostManager.getInstance();
        IPackageManager mPackageManager = this;
        imageName = getImageNameByPackageName(mPackageManager, imageName);
        if (mAppManagerService != null) {
            try {
                iconByteArray = mAppManagerService.getImageByteArray(deviceID, imageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iconByteArray;
    }

    @Override
    public String getAppIcon(String packageName, String deviceID) {
        // The manager for deviceID only has to be non-null for the lookup to run; the file name
        // always comes from this instance's parser.
        IPackageManager mPackageManager = CommonUtils.getPackageManager(deviceID);
        String iconsFileName = getImageNameByPackageName(mPackageManager, packageName);
        String returnPath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), iconsFileName, deviceID);
        return returnPath;
    }

    /**
     * Walks the map's keys for an exact match and returns that entry's image file name, or null
     * when the manager is null, the map is missing or no key matches.
     */
    private String getImageNameByPackageName(IPackageManager iPackageManager, String packageName) {
        if (iPackageManager != null) {
            HashMap<String, WatchAppInfo> watchAppInfoList = getInstalledWGTParser().getInstalledAppInfo(PMConstant.TYPE.ALL);
            if (watchAppInfoList != null) {
                for (String pkgName : watchAppInfoList.keySet()) {
                    if (pkgName.equals(packageName)) {
                        WatchAppInfo appInfo = watchAppInfoList.get(pkgName);
                        String iconFileName = appInfo.getImageFileName();
                        return iconFileName;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String getAppNameFromPackageName(String packageName) {
        HashMap<String, WatchAppInfo> watchAppInfoList = getInstalledWGTParser().getInstalledAppInfo(PMConstant.TYPE.ALL);
        if (watchAppInfoList != null) {
            for (String pkgName : watchAppInfoList.keySet()) {
                if (pkgName.equals(packageName)) {
                    WatchAppInfo appInfo = watchAppInfoList.get(pkgName);
                    String appName = appInfo.getAppName();
                    Log.i(TAG, "getAppNameFromPackageName appName:" + appName);
                    return appName;
                }
            }
        }
        return null;
    }

    @Override
    public void skipCompanionDeepLinkPopup(String packageName, boolean skipDeepLink) {
        if (HMApplication.getAppContext() != null) {
            final SharedPreferences wgtOnlySPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = wgtOnlySPref.edit();
            // Stored in the wgt-only preference file under "<package>_skipDeepLink";
            // removeWgtOnlyAppData does not clear it.
            editor.putBoolean(packageName + "_skipDeepLink", skipDeepLink);
            editor.apply();
        }
    }

    @Override
    public void sendConnectionStatusToGalaxyStore(int logType, int error, int type) {
        if (null != mInstallHandler) {
            // logType becomes the message's what, error arg1 and type arg2; with no handler
            // registered the status is lost.
            mInstallHandler.obtainMessage(logType, error, type).sendToTarget();
        }
    }

    @Override
    public void sendInstallStateToExternalSamsungApp(int logType, int error, int type) {
        if (null != mExternalInstallHandler) {
            mExternalInstallHandler.obtainMessage(logType, error, type).sendToTarget();
        }
    }

    @Override
    public void sendFTCallback(int logType, int packageId) {
        if (null != mInstallHandler) {
            // This two-argument obtainMessage puts packageId, boxed as an Integer, into the
            // message's obj rather than arg1, and the same message content goes to both handlers.
            mInstallHandler.obtainMessage(logType, packageId).sendToTarget();
        }

        if (null != mExternalInstallHandler) {
            mExternalInstallHandler.obtainMessage(logType, packageId).sendToTarget();
        }
    }

    @Override
    public void setUninstallListener(UninstallQueue.IUninstallListener listener) {
        mUninstallListener = listener;
    }

    @Override
    public void onDisconnected() {
        // The store handler is told first with status 2502 and error -1002, then the uninstall
        // listener, if one is set.
        sendConnectionStatusToGalaxyStore(2502, -1002, -1);
        if (null != mUninstallListener) {
            mUninstallListener.onDisconnected();
        }
    }

    @Override
    public Handler getInstallHandler() {
        return mInstallHandler;
    }
}
