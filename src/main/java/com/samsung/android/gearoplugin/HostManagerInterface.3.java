package com.samsung.android.gearoplugin;

import android.content.Context;
import android.os.RemoteException;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.cards.discover.contentfeed.ContentFeedHelper;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotionWrapper;
import com.samsung.android.hostmanager.aidl.SupportedApp;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.UninstallApp;
import com.samsung.android.hostmanager.aidl.WatchStylePromotionWrapper;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import java.util.ArrayList;
import java.util.List;

public class HostManagerInterface extends BaseHostManagerInterface {
    private static final String TAG = "HostManagerInterface";

    // Listeners for watch style promotion data
    private List<ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>>> mWatchStyleDataListeners;
    // Listeners for store banner promotion data
    private List<ContentFeedHelper.DataCallback<StoreBannerPromotionWrapper>> mStoreBannerDataListeners;
    // Listeners for app category data
    private List<ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>>> mAppCategoryDataListeners;

    /**
     * Single Instance method.
     * Creates new instance if not created else return the existing one.
     *
     * @return The instance for HostManagerInterface.
     */
    public static HostManagerInterface getInstance() {
        // The instanceof test matters because the shared field lives in the base class and may
        // already hold a plain BaseHostManagerInterface; in that case a HostManagerInterface
        // replaces it, so the cast on return cannot fail.
        if ((mHostManagerInterface == null)
                || !(mHostManagerInterface instanceof HostManagerInterface)) {
            // Double-checked creation: the second test under the class lock keeps two threads that
            // both saw a missing or wrong-typed instance from each building one.
            synchronized (HostManagerInterface.class) {
                if ((mHostManagerInterface == null)
                        || !(mHostManagerInterface instanceof HostManagerInterface)) {
                    mHostManagerInterface = new HostManagerInterface();
                }
            }
        }
        // Safe cast only because both branches above guarantee the field holds a
        // HostManagerInterface at this point.
        return ((HostManagerInterface) mHostManagerInterface);
    }

    /**
     * Registers a listener for watch style promotion data.
     *
     * @param dataCallback Watch style data callback to register.
     */
    public void addWatchStyleListener(final ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>> dataCallback) {
        // Lists are created lazily on first use; nothing here synchronizes them, so add and remove
        // are expected from one thread.
        if (mWatchStyleDataListeners == null) {
            mWatchStyleDataListeners = new ArrayList<>();
        }

        // Duplicates are not filtered: adding the same callback twice keeps two entries, and one
        // remove call drops only the first.
        mWatchStyleDataListeners.add(dataCallback);
    }

    /**
     * Removes a registered listener for watch style promotion data.
     *
     * @param dataCallback Watch style data callback to remove.
     */
    public void removeWatchStyleListener(final ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>> dataCallback) {
        // A null list is replaced by an empty one so remove never throws; removing a callback that
        // was never added is a no-op.
        if (mWatchStyleDataListeners == null) {
            mWatchStyleDataListeners = new ArrayList<>();
        }

        mWatchStyleDataListeners.remove(dataCallback);
    }


    /**
     * Registers a listener for store banner promotion data.
     *
     * @param dataCallback Store banner data callback to register.
     */
    public void addStoreBannerListener(final ContentFeedHelper.DataCallback<StoreBannerPromotionWrapper> dataCallback) {
        if (mStoreBannerDataListeners == null) {
            mStoreBannerDataListeners = new ArrayList<>();
        }

        mStoreBannerDataListeners.add(dataCallback);
    }

    /**
     * Removes a registered listener for store banner promotion data.
     *
     * @param dataCallback Store banner data callback to remove.
     */
    public void removeStoreBannerListener(final ContentFeedHelper.DataCallback<StoreBannerPromotionWrapper> dataCallback) {
        if (mStoreBannerDataListeners == null) {
            mStoreBannerDataListeners = new ArrayList<>();
        }

        mStoreBannerDataListeners.remove(dataCallback);
    }


    /**
     * Registers a listener for app category data.
     *
     * @param dataCallback App category data callback to register.
     */
    public void addAppCategoryListener(final ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>> dataCallback) {
        if (mAppCategoryDataListeners == null) {
            mAppCategoryDataListeners = new ArrayList<>();
        }

        mAppCategoryDataListeners.add(dataCallback);
    }


    /**
     * Removes a registered listener for app category data.
     *
     * @param dataCallback App category data callback to remove.
     */
    public void removeAppCategoryListener(final ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>> dataCallback) {
        if (mAppCategoryDataListeners == null) {
            mAppCategoryDataListeners = new ArrayList<>();
        }

        mAppCategoryDataListeners.remove(dataCallback);
    }

    public boolean backupWearable(String deviceId, String filepathName, int from) {
        try {
            // No null check on the service here, unlike most calls below, so an unbound service
            // surfaces as a NullPointerException to the caller.
            return mIUHostManager.backupWearable(deviceId, filepathName, from);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean installApp(String deviceID, String apppath, int from) {
        Log.i(TAG, ": installApp()" + deviceID + " ,apppath:" + apppath);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.installApp(deviceID, apppath, from);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Always true, even when the service is null or the remote call failed; the result only
        // means the method returned.
        return true;
    }

    public boolean uninstallApp(String deviceID, String packageName, int from) {
        Log.i(TAG, ": uninstallApp()" + deviceID + " ,packageName" + packageName + ", from=" + from);
        try {
            mIUHostManager.uninstallApp(deviceID, packageName, from);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Always true regardless of the remote outcome, so callers cannot detect a failed
        // uninstall from this value.
        return true;
    }

    public void uninstallApps(String deviceID, List<UninstallApp> packageName) {

        try {
            Log.i(TAG, "uninstallApps");
            mIUHostManager.uninstallApps(deviceID, packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean reinstallApp(int from, String apppath) {
        Log.i(TAG, ": reinstallApp()");

        try {
            if (mIUHostManager != null) {
                // The service's own result is returned; an unbound service or a RemoteException
                // both give false.
                return mIUHostManager.reinstallApp(from, apppath);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.i(TAG, "Reinstall request coundn't be sent to HostManager");
            return false;
        }
        return false;
    }

    public boolean uninstallWatchFace(String deviceID, String packageName, String clockWidgetClass) {
        Log.i(TAG, ": uninstallWatchFace() : " + deviceID + " ,packageName : " + packageName + " ,clockType : " + clockWidgetClass);
        try {
            mIUHostManager.uninstallWatchFace(deviceID, packageName, clockWidgetClass);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Always true, whether or not the request reached the service.
        return true;
    }

    public void removeInstallingTizenApp(String deviceID) {
        Log.i(TAG, ": removeInstallingTizenApp()");
        try {
            mIUHostManager.removeInstallingTizenApp(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public long getInstallingTizenTimeStamp(String deviceID) {
        Log.i(TAG, ": getInstallingTizenTimeStamp()");

        try {
            return mIUHostManager.getInstallingTizenTimeStamp(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Zero stands for both a failed call and whatever zero means to the service; callers
        // cannot tell them apart.
        return 0;
    }

    public void installTizenAppWithId(String deviceID, String wgtFilePath, int from) {
        Log.i(TAG, ": installTizenApp() : wgtFilePath : " + wgtFilePath + " ,from : " + from);
        try {
            mIUHostManager.installTizenAppWithId(deviceID, wgtFilePath, from);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public DeviceInfo getHostStatus() {
        Log.i(TAG, "ST::getHostStatus()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getHostStatus();
            } else {
                Log.e(TAG, "ST::getHostStatus::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Null means no status could be read; callers must check before use.
        return null;
    }

    @Override
    public DeviceInfo getWearableStatus(String deviceID) {
        Log.i(TAG, "ST::getWearableStatus()" + "::deviceID=" + deviceID);

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableStatus(deviceID);
            } else {
                Log.e(TAG, "ST::getWearableStatus::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<DeviceInfo> getAllWearableStatus() {
        Log.i(TAG, "ST::getAllWearableStatus()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAllWearableStatus();
            } else {
                Log.e(TAG, "ST::getAllWearableStatus::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Null, not an empty list, when the service is unavailable.
        return null;
    }

    public boolean getSOSInfo(String deviceID, String apppkgname) {
        Log.i(TAG, "ST::getSOSInfo()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSOSInfo(deviceID, apppkgname);
            } else {
                Log.e(TAG, "ST::getSOSInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getWearableInfo() {
        Log.i(TAG, "ST::getWearableInfo()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableInfo();
            } else {
                Log.e(TAG, "ST::getWearableInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void initSmp(boolean eachStart) {
        Log.i(TAG, "ST::initSmp()");

        try {
            if (mIUHostManager != null) {
                mIUHostManager.initSmp(eachStart);
            } else {
                // The log text names getWearableInfo although this is initSmp.
                Log.e(TAG, "ST::getWearableInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public boolean getBatteryInfoForCard(String device) {
        Log.i(TAG, " inside getbatteryInfoForCard()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getBatteryInfoForCard(device);
            } else {
                Log.e(TAG, "ST::getBatteryInfoForCard::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getWearableBatteryUsageInfo() {
        Log.i(TAG, "ST::getWearableBatteryUsageInfo()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableBatteryUsageInfo();
            } else {
                Log.e(TAG, "ST::getWearableBatteryUsageInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getWearableAppPackageSize(String packagename) {
        Log.i(TAG, "ST::getWearableAppPackageSize() : " + packagename);

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableAppPackageSize(packagename);
            } else {
                Log.e(TAG, "ST::getWearableAppPackageSize::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getWearableRamUsageInfo() {
        Log.i(TAG, "ST::getWearableRamUsageInfo()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableRamUsageInfo();
            } else {
                Log.e(TAG, "ST::getWearableRamUsageInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getWearableSmartManagerInfo() {
        Log.i(TAG, "ST::getWearableSmartManagerInfo()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableSmartManagerInfo();
            } else {
                Log.e(TAG, "ST::getWearableSmartManagerInfo::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean sendWearableStorageCleanNow() {
        Log.i(TAG, "ST::sendWearableStorageCleanNow()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.sendWearableStorageCleanNow();
            } else {
                Log.e(TAG, "ST::sendWearableStorageCleanNow::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean sendWearableRamCleanNow(List<String> packageNames) {
        Log.i(TAG, "ST::sendWearableRamCleanNow()");

        try {
            if (mIUHostManager != null) {
                return mIUHostManager.sendWearableRamCleanNow(packageNames);
            } else {
                Log.e(TAG, "ST::sendWearableRamCleanNow::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public SettingsSetup getSettingsSetup(String deviceId) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSettingsSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<ClocksSetup> getClocksSetup(String deviceID) {
        Log.i(TAG, "getClocksSetup " + deviceID);
        // A null deviceID falls back to the currently selected device, read through the
        // application context.
        if (deviceID == null) {
            deviceID = HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext());
        }
        try {
            if (mIUHostManager != null) {
                // The cast assumes the service's List is an ArrayList; another List type would
                // throw ClassCastException, which is not caught here.
                return (ArrayList<ClocksSetup>) mIUHostManager.getClocksSetup(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<ClocksOrderSetup> getClocksOrderSetup(String deviceId) {
        if (deviceId == null) {
            deviceId = HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext());
        }
        try {
            if (mIUHostManager != null) {
                // Same ArrayList assumption as in getClocksSetup.
                return (ArrayList<ClocksOrderSetup>) mIUHostManager.getClocksOrderSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<ClocksOrderSetup> getHiddenClocksOrderSetup(String deviceId) {
        if (deviceId == null) {
            deviceId = HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext());
        }
        try {
            if (mIUHostManager != null) {
                return (ArrayList<ClocksOrderSetup>) mIUHostManager.getHiddenClocksOrderSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void recoveryClocksSetupList(String deviceID) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.recoveryClocksSetupList(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public String getDefaultClockPkgName(String deviceID) {
        try {
            // No null check; an unbound service is handled by the NullPointerException catch and
            // gives null.
            return mIUHostManager.getDefaultClockPkgName(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDefaultPDgClassName() {
        try {
            // The public name differs from the service method it calls; keep both when renaming.
            return mIUHostManager.getDefaultPDClassName();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setSettingsSetup(String deviceid, String key, String value) {
        try {
            // Fire-and-forget: failures are only printed, and the caller is not told.
            mIUHostManager.setSettingsSetup(deviceid, key, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceID) {
        Log.i(TAG, "getMyWidgetsSetup deviceID: " + deviceID);
        try {
            if (mIUHostManager != null) {
                return (ArrayList<MyWidgetsSetup>) mIUHostManager.getMyWidgetsSetup(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return (ArrayList<WidgetOrderList>) mIUHostManager.getMyWidgetOrder(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<SupportedApp> getRunestoneSupportedAppList(String deviceID) {
        try {
            if (mIUHostManager != null) {
                return (ArrayList<SupportedApp>) mIUHostManager.getRunestoneSupportedAppList(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean getRunestoneStatus() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getRunestoneStatus();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getMenuStatus() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getMenuStatus();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    public ArrayList<MyAppsSetup> getMyAppsSetup(String deviceId) {
        try {
            if (mIUHostManager != null) {
                return (ArrayList<MyAppsSetup>) mIUHostManager.getMyAppsSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Failures give an empty list rather than null, unlike the clock and widget getters, so
        // callers may iterate directly.
        return new ArrayList<>();
    }

    public ArrayList<FontsSetup> getFontsSetup(String deviceId) {
        try {
            if (mIUHostManager != null) {
                return (ArrayList<FontsSetup>) mIUHostManager.getFontsSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public ArrayList<TTSSetup> getTTSSetup(String deviceId) {
        try {
            if (mIUHostManager != null) {
                return (ArrayList<TTSSetup>) mIUHostManager.getTTSSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public ArrayList<IMESetup> getIMESetup(String deviceId) {
        try {
            if (mIUHostManager != null) {
                return (ArrayList<IMESetup>) mIUHostManager.getIMESetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceId) {
        try {
            if (mIUHostManager != null) {
                return (ArrayList<AppsOrderSetup>) mIUHostManager.getAppsOrderSetup(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Unlike the neighbouring getters, this one returns null on failure.
        return null;
    }

    public void getClockDateString(String deviceID) {
        Log.i(TAG, "(App)HostManagerInterface.java::getClockDateString()");
        // 1301 is the message id the service expects for this request; the data argument is null.
        sendJSONDataFromApp(deviceID, 1301, null);
    }

    public void setClocksSetup(String deviceID, Context context, final String idleClockPkgName, boolean create) {
        android.util.Log.i(TAG, "setClocksSetup: inside for search functionality idleClockPkgName  : " + idleClockPkgName);
        // The list comes from ClockUtils for this context, and every entry's shown state is
        // rewritten below before it is sent.
        ArrayList<ClocksSetup> clockSetupList = ClockUtils.getClockSetupList(context);
        for (ClocksSetup state : clockSetupList) {
            // Exactly the entries whose package matches idleClockPkgName, ignoring case, are
            // marked shown; all others are cleared, so with no match nothing is shown. A null
            // idleClockPkgName throws here.
            if (idleClockPkgName.equalsIgnoreCase(state.getPackageName())) {
                state.setShownState(true);
            } else {
                state.setShownState(false);
            }
        }
        // Sends the updated list through the overload taking a list, defined outside this class.
        setClocksSetup(deviceID, clockSetupList, idleClockPkgName, create);
    }
}
