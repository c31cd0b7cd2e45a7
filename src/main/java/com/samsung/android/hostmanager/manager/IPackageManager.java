/*
 * Per-device contract for handling wearable app packages: install and uninstall requests with
 * their handlers and queues, WGT file, signature and icon paths, and the app and clock setup
 * lists. It also reports install state to app store callers. GearDeviceManager creates a
 * GearPackageManager implementation for its device id, and ManagerUtils reaches it through
 * CommonUtils. Most lookups take a device id together with a package name, so one instance can
 * answer for the ids it is given.
 */
package com.samsung.android.hostmanager.manager;

import android.os.Handler;

import com.samsung.android.hostmanager.pm.appinfopromotion.FeaturedAppManager;
import com.samsung.android.hostmanager.pm.core.InstalledWGTParser;
import com.samsung.android.hostmanager.pm.core.PMInstallRequestManager;
import com.samsung.android.hostmanager.pm.core.UninstallQueue;
import com.samsung.android.hostmanager.pm.model.IWearableAppsCollection;
import com.samsung.android.hostmanager.service.HMSamsungAppStoreService;
import com.samsung.android.hostmanager.service.HMSetupHandler;

import java.util.List;

public interface IPackageManager {

    UninstallQueue.IUninstallListener getUninstallHandler();

    List<String> getInstalledWGTPackageInfo();

    int executeApp(String packageName);

    void addApplicationsToInstallQueue(IWearableAppsCollection appsInstalled);

    /**
     * Paired with getWappsSetUpList, both keyed by device id; the clock setup list below follows
     * the same get and set-to-null pattern.
     */
    void setWappsSetUpListToNull(String deviceId);

    String getSignatureFilePath(String deviceId, String packageName);

    String getAppIcon(String deviceId, String packagename);

    void getWappsSetUpList(String deviceId);

    void getClocksSetupList(String deviceId);

    void setClocksSetupListToNull(String deviceId);

    Handler getInstallHandler();

    void setListener(HMSetupHandler mListener);

    void sendFTCallback(int mRequestId, int mResult);

    void sendPermissionForJSONRequest(String deviceId, String packageName, String appId, boolean result);

    void setUninstallListener(UninstallQueue.IUninstallListener uninstallListener);

    String getTemporaryPath(String deviceId, String packageName, String contentId);

    String getWgtFilePath(String mDeviceIdAfterResponse, String mPackageNameAfterResponse);

    /**
     * Pairs with getWgtFilePath for the same device id and package name, and reports success as a
     * boolean.
     */
    boolean updateWgtFilePath(String deviceId, String packageName, String filePath);

    boolean checkClockPackageExistInSetup(String deviceId, String clockPackageName);

    boolean checkWappPackageExistInSetup(String deviceId, String wappPackageName);

    String checkWappVersionExistInSetup(String deviceId, String packageName);

    String getAppNameFromPackageName(String pkgName);

    String getDeviceType(String deviceID);

    Handler getSetupHandler();

    boolean uninstallApp(String deviceId, String packageName, int flag, boolean forced);

    /**
     * Install takes both the WGT path and the signature XML path; removeWgtFromTizenData and
     * removeSignFromTizenData each take one of those two paths.
     */
    boolean installAppInternal(String deviceID, String packageName, String wgtPath, String xmlPath, int requestType);

    boolean removeWgtFromTizenData(String wgtPath);

    boolean removeSignFromTizenData(String xmlPath);

    byte[] getImageByteArray(String uniqueId, String packageName);

    boolean isRemovable(String deviceId, String packageName);

    PMInstallRequestManager getInstallRequestManager();

    boolean isWgtOnlyApp(String packageName);

    boolean isWgtOnlyAppInstalled(String packageName);

    String getWGTOnlyVersion(String packageName);

    void skipCompanionDeepLinkPopup(String packageName, boolean skipCompanionDeepLinkPopup);

    String getWGTOnlyVersionName(String packageName);

    int checkGMState();

    boolean removeWgtOnlyAppData(String packageName);

    void autoUpdateInstallResponse(String packageName, int result, int requestCode);

    void setCheckInstallStatusHandler(HMSamsungAppStoreService.HMInstallStateHandler checkInstallStatusHandler);

    void sendConnectionStatusToGalaxyStore(int type, int resultCode, int state);

    FeaturedAppManager getFeaturedAppManager(String deviceID);

    Handler getExternalInstallHandler();

    InstalledWGTParser getInstalledWGTParser();

    void setExternalInstallHandler(Handler externalInstallHandler);

    /**
     * Getter and setter for one flag; the external install handler and the installing package name
     * below follow the same getter and setter pattern.
     */
    boolean isFromAppStore();

    void setFromAppStore(boolean fromAppStore);

    void onDisconnected();

    void sendInstallStateToExternalSamsungApp(int type, int resultCode, int state);

    String getInstallingPackageName();

    void setInstallingPackageName(String newInstallPackage);
}
