package com.samsung.android.hostmanager.service;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.SupportedApp;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.jsoncontroller.AppsDataJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.HomeScreenJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.SettingsJSONReceiver;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.runestone.datamodel.RunestoneProvider;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public class HostManager extends Service {
    private static final String TAG;
    private Context mContext;

    /**
     * Stores the change locally first, then forwards it to the watch; only the "smartrelay" tag is
     * forwarded, other tags are just stored. The smart value read afterwards is used only for
     * logging.
     */
    public void startSetSettingsSetup(String deviceID, String tag, String value) {
        boolean smartRelayValue = false;
        Log.d(TAG, "deviceID : " + deviceID + " , tag : " + tag + " , value : " + value);
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startSetSettingsSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        if (setupMgr != null) {
            setupMgr.setChangedSettingsSetup(tag, value);
            requestChangeSettings(deviceID, tag, value);
            Log.d(TAG, "mSetupManager is not null");
            SettingsSetup mSettingSetup = setupMgr.getSettingsSetup();
            if(mSettingSetup != null) {
                Log.d(TAG, "settingSetup is not null");
                smartRelayValue = mSettingSetup.getSmart();
            }
         }
        Log.d(TAG, "smart relay value = " + smartRelayValue);
    }

    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceID) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        ArrayList<MyWidgetsSetup> myWidgetslist;
        Log.d(TAG, "getMyWidgetsSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        if(setupMgr == null) {
            return new ArrayList<MyWidgetsSetup>();
        }
        myWidgetslist = setupMgr.getMyWidgetsSetupList();
        if(setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            // Refills every category from 2 through 14 in turn; category 1 is skipped. The loop
            // covers 13 calls, so a missing device setup costs thirteen manageSetupInfo runs
            // before the list is read.
            for(int nCategory=1; nCategory < 15; nCategory++) {
                if (nCategory != 1) {
                    setupMgr.manageSetupInfo(nCategory);
                }
            }
            Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
            } else if (myWidgetslist == null || (myWidgetslist != null && myWidgetslist.size() < 1)) {
                Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill. myappslist = " + myWidgetslist);
                setupMgr.manageSetupInfo(12);
                // myWidgetslist here is the value read before the refill, so the logged size
                // describes the old list, not the refilled one.
                Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. myappslist = " + myWidgetslist +
                        (myWidgetslist != null ? "mywidgetslist size is " + myWidgetslist.size() : "myappslist is Null !!"));           
        }
        // Reads the list again instead of returning myWidgetslist, because a refill above may have
        // replaced the list the field held; the local copy can still point to the old empty or
        // null list.
        return setupMgr.getMyWidgetsSetupList();
    }

    public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceID) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.d(TAG, "getMyWidgetOrder() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        // Category 13 is refreshed before the widget order is read. setupMgr is then used without
        // a null check, so an unknown deviceID fails on the return line.
        startManageSetupInfo(13, deviceID);
        return setupMgr.getWidgetOrderList();
    }

    public ArrayList<SupportedApp> getRunestoneSupportedAppList(String deviceID) {
        Log.d(TAG, "getRunestoneSupportedAppList() deviceID = " + deviceID);
        RunestoneProvider r = new RunestoneProvider();
        // May return null; the result is passed to the caller unchanged, so callers must handle a
        // null list.
        ArrayList<SupportedApp> ra = r.queryAllSupportedApps();
        if(ra != null)
            Log.d(TAG, "getRunestoneSupportedAppList: " + ra.size());
        else
            Log.d(TAG, "getRunestoneSupportedAppList: List is null");

        return ra;
    }

    public boolean getRunestoneStatus() {
        Context fileEncryptionContext = FileEncryptionUtils.getEncryptionContext(mContext);
        // Mode 0 is Context.MODE_PRIVATE. The store comes from the encryption context, so it is a
        // different file from one opened on mContext directly.
        SharedPreferences pref = fileEncryptionContext.getSharedPreferences("runestone_pref", 0);
        // Defaults to false when the key was never written.
        return pref.getBoolean("Log_on_off", false);
    }

    public boolean getMenuStatus() {
        Context fileEncryptionContext = FileEncryptionUtils.getEncryptionContext(mContext);
        SharedPreferences pref = fileEncryptionContext.getSharedPreferences("runestone_pref", 0);
        // Shares the "runestone_pref" store with getRunestoneStatus; an unset key reads as false.
        return pref.getBoolean("menu_status", false);
    }

    public ArrayList<MyAppsSetup> startGetMyAppsSetup(String deviceID) {
        ArrayList<MyAppsSetup> myapplist;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.d(TAG, "startGetMyAppsSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        if(setupMgr == null) {
            return new ArrayList<MyAppsSetup>();
        }
        myapplist = setupMgr.getMyAppsSetupList();
        if(setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            // Same full refill as for widgets: categories 2 to 14, skipping 1, run only when no
            // device setup is held yet.
            for(int nCategory=1; nCategory < 15; nCategory++) {
                if (nCategory != 1) {
                    setupMgr.manageSetupInfo(nCategory);
                }
            }
            Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        } else if (myapplist == null || (myapplist != null && myapplist.size() < 1)) {
            Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill. myappslist = " + myapplist);
            setupMgr.manageSetupInfo(2);
            Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. myappslist = " + myapplist +
                    (myapplist != null ? "myappslist size is " + myapplist.size() : "myappslist is Null !!"));
        }
        // Fetched again after a possible refill so the caller sees the list that manageSetupInfo
        // produced, not the stale local reference.
        return setupMgr.getMyAppsSetupList();
    }

    public ArrayList<FontsSetup> startGetFontsSetup(String deviceID) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startGetFontsSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        // Unlike the widget and app getters, no null check is made on setupMgr here, so an unknown
        // deviceID throws NullPointerException on this line.
        if(setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetFontsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for(int nCategory=1; nCategory < 15; nCategory++) {
                if (nCategory != 1) {
                    setupMgr.manageSetupInfo(nCategory);
                }
            }
            Log.e(TAG, "startGetFontsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        }
        return setupMgr.getFontsSetupList();
    }

    public ArrayList<TTSSetup> startGetTTSSetup(String deviceID) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startGetTTSSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        // As with fonts, setupMgr is used without a null check; a device with no setup manager
        // ends in NullPointerException.
        if(setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetTTSSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for(int nCategory=1; nCategory < 15; nCategory++) {
                if (nCategory != 1) {
                    setupMgr.manageSetupInfo(nCategory);
                }
            }
            Log.e(TAG, "startGetTTSSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        }
        return setupMgr.getTTSSetupList();
    }

    public ArrayList<IMESetup> startGetIMESetup(String deviceID) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startGetIMESetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        // setupMgr is dereferenced unchecked, so the caller must pass a deviceID that has a setup
        // manager.
        if(setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetIMESetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for(int nCategory=1; nCategory < 15; nCategory++) {
                if (nCategory != 1) {
                    setupMgr.manageSetupInfo(nCategory);
                }
            }
            Log.e(TAG, "startGetIMESetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        }
        return setupMgr.getIMESetupList();
    }

    public ArrayList<AppsOrderSetup> startGetAppsOrderSetup(String deviceID) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.d(TAG, "startGetAppsOrderSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        // Category 7 is refreshed before reading the apps order; as in the widget order getter, a
        // null setupMgr is not guarded.
        startManageSetupInfo(7, deviceID);
        return setupMgr.getAppsOrderSetupList();
    }

    public void startSetClocksSetup(String deviceID, ArrayList<ClocksSetup> clocksSetupList, String idleClockPkgName) {
        Log.i(TAG, "startSetClocksSetup() - deviceID : " + deviceID + " / idleClockPkgName : " + idleClockPkgName);
        if (clocksSetupList != null) {
            Log.d(TAG, "startSetClocksSetup clocksSetupList(n=" + clocksSetupList.size() + ") : " + clocksSetupList);
        } else {
            Log.e(TAG, "startSetClocksSetup() - clocksSetupList is null");
        }
        SetupManager mSetupManager = ManagerUtils.getSetupMgr(deviceID);

        if (mSetupManager != null) {

            // The in-memory clock list is updated before the XML is written, so if writing fails
            // the memory state and clocklist.xml can differ until the next successful write.
            mSetupManager.setChangedClockSetup(clocksSetupList);

            try {
                String fullPath = mSetupManager.getDataFullPath();
                // getDataFullPath is joined by plain concatenation, so it must already end with a
                // path separator.
                String filePath = fullPath + "clocklist.xml";
                ClockUtils.writeClocksListXML(filePath, clocksSetupList);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "setupMgr is null!!!");
        }
    }

    public void startSetClocksOrderSetup(String deviceID, ArrayList<ClocksOrderSetup> clocksOrderList) {
        Log.i(TAG, "startSetClocksOrderSetup() - deviceID : " + deviceID);

        SetupManager mSetupManager = ManagerUtils.getSetupMgr(deviceID);

        if (mSetupManager != null) {

            mSetupManager.setChangedClocksOrderSetup(clocksOrderList);
            try {
                mSetupManager.saveClocksOrderXML(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WFLog.e(TAG,"setupMgr is null!!!");
        }
    }

    public void startSetClocksOrderSetup(String deviceID, ArrayList<ClocksOrderSetup> clocksOrderList, ArrayList<ClocksOrderSetup> hiddenclocksOrderList) {
        Log.i(TAG, "startSetClocksOrderSetup2() - deviceID : " + deviceID);

        SetupManager mSetupManager = ManagerUtils.getSetupMgr(deviceID);

        if (mSetupManager != null) {

            // Visible and hidden order lists are both set before a single save, so the written XML
            // holds both updates together.
            mSetupManager.setChangedClocksOrderSetup(clocksOrderList);
            mSetupManager.setChangedhiddenClocksOrderSetup(hiddenclocksOrderList);
            try {
                mSetupManager.saveClocksOrderXML(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WFLog.e(TAG,"setupMgr is null!!!");
        }
    }

    public void getClockDateString(String deviceID) {
        Log.d(TAG, "HostManager Side getClockDateString(From App)");
        WatchFaceModelHostLinker.getInstance().sendClockDateStringReq(deviceID);
    }

    public void startSetMyAppsSetup(String deviceID,
            ArrayList<MyAppsSetup> myAppsList) {
        Log.d(TAG, "startSetMyAppsSetup() HostManager Side myAppsList(From App) deviceID = " + deviceID);
        // A null or empty list returns early, so an empty selection never overwrites the saved app
        // list.
        if (deviceID == null || myAppsList == null || myAppsList != null && myAppsList.size() < 1) {
            Log.e(TAG, "startSetMyAppsSetup() didn't run. returned!!");
            return;
        }
        Log.d(TAG, "startSetMyAppsSetup() HostManager Side myAppsList(From App) size = " + myAppsList.size() + ", deviceID = " + deviceID);
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startSetMyAppsSetup() setupmgr = " + setupManager + ", deviceID = " + deviceID);
        try {
            setupManager.setChangedMyAppSetup(myAppsList);
            boolean ret = setupManager.saveMyAppsXML();
            Log.d(TAG, "wapplist.xml is generated : " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSetAppsOrderSetup(String deviceID,
            ArrayList<AppsOrderSetup> myAppsOrderList) {
        Log.d(TAG, "startSetAppsOrderSetup() HostManager Side myAppsOrderList(From App) deviceID = " + deviceID);
        // Empty order lists are rejected the same way, leaving the saved order untouched.
        if (deviceID == null || myAppsOrderList == null || myAppsOrderList != null && myAppsOrderList.size() < 1) {
            Log.e(TAG, "startSetAppsOrderSetup() didn't run. returned!!");
            return;
        }
        Log.d(TAG, "startSetAppsOrderSetup() HostManager Side myAppsOrderList(From App) size = " + myAppsOrderList.size() + ", deviceID = " + deviceID);
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startSetAppsOrderSetup() setupmgr = " + setupManager + ", deviceID = " + deviceID);
        try {
            setupManager.setChangedAppsOrderSetup(myAppsOrderList);
            boolean ret = setupManager.saveAppsOrderXML();
            Log.d(TAG, "apps_order.xml is generated : " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startOrderMyAppsSetupData(String deviceID, boolean isSortByRecentsEnabled) {
        Log.d(TAG, "startOrderMyAppsSetupData() HostManager Side (From App) deviceID = " + deviceID);
        try {
            AppsDataJSONReceiver.getInstance().orderMyAppsSetupData(deviceID, isSortByRecentsEnabled);
            Log.d(TAG, "changed the order in wapplist.xml : ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSetWidgetsOrderSetup(String deviceID, ArrayList<WidgetOrderList> myWidgetOrderList) {
        Log.d(TAG, "startSetWidgetsOrderSetup() HostManager Side startSetWidgetsOrderSetup(From App) deviceID = " + deviceID);
        // Unlike the app setters, an empty widget order list is accepted and saved; only null is
        // rejected.
        if (deviceID == null || myWidgetOrderList == null) {
            Log.e(TAG, "startSetWidgetsOrderSetup() didn't run. returned!!");
            return;
        }
        Log.d(TAG, "startSetWidgetsOrderSetup() HostManager Side myWidgetOrderList(From App) size = " + myWidgetOrderList.size() + ", deviceID = " + deviceID);
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startSetAppsOrderSetup() setupmgr = " + setupManager + ", deviceID = " + deviceID);
        try {
            setupManager.setChangedWidgetsOrderSetup(myWidgetOrderList);
            boolean ret = setupManager.saveWidgetsOrderXML();
            Log.d(TAG, "apps_order.xml is generated : " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSetRunestoneSupportedAppsSetup(String deviceID, ArrayList<SupportedApp> supportedAppList, String packagename, boolean mark){
        if (deviceID == null || packagename == null) {
            Log.e(TAG, "startSetRunestoneSupportedApps didn't run. returned!!");
            return;
        }

        Log.d(TAG, "startSetRunestoneSupportedAppsSetup() packageName = " + packagename + " mark = " + mark + ", deviceID = " + deviceID);
        RunestoneProvider t = new RunestoneProvider();
        // The boolean is stored as 1 or 0. supportedAppList and deviceID do not choose which entry
        // is marked; only packagename does.
        t.updateMark(packagename, mark ? 1:0);
    }

    public void startSetFontsSetup(String deviceID,
            ArrayList<FontsSetup> fontsList) {
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceID);
        String idleFontName = null;
        Log.d(TAG, "startSetFontsSetup() setupmgr = " + setupManager + ", deviceID = " + deviceID);
        try {
            setupManager.setChangedFontSetup(fontsList);
            boolean ret = setupManager.saveFontXML();
            Log.d(TAG, "startSetFontsSetup() fontlist.xml is generated : " + ret);
            // Only after a successful save is the font sent to the watch; the first entry whose
            // shown state is true is taken as the idle font, and if none is shown nothing is sent.
            if( ret ){
                // Read back from the setup manager rather than from fontsList, so the shown state
                // used is the one the manager holds after the save.
                ArrayList<FontsSetup> fontsSetupList = setupManager.getFontsSetupList();
                for (FontsSetup font : fontsSetupList) {
                    if( font != null ) {
                        if( font.getShownState() ){
                            idleFontName = font.getFamilyName();
                            break;
                        }
                    }
                }
                Log.d(TAG, "startSetFontsSetup() idleFontFamilyname is "+idleFontName);
                if(idleFontName != null){
                    HomeScreenJSONReceiver.getInstance().sendFontSet(idleFontName, deviceID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSetTTSSetup(String deviceID, ArrayList<TTSSetup> ttsList) {
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startSetTTSSetup() setupmgr = " + setupManager + ", deviceID = " + deviceID);
        try {
            setupManager.setChangedTTSSetup(ttsList);
            boolean ret = setupManager.saveTTSXML();
            Log.d(TAG, "startSetTTSSetup() ttslist.xml is generated : " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSetIMESetup(String deviceID, ArrayList<IMESetup> imeList) {
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceID);
        Log.d(TAG, "startSetTTSSetup() setupmgr = " + setupManager + ", deviceID = " + deviceID);
        try {
            setupManager.setChangedIMESetup(imeList);
            boolean ret = setupManager.saveIMEXML();
            Log.d(TAG, "startSetIMESetup() imelist.xml is generated : " + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestChangeSettings(String deviceId, String tag, String value) {
        Log.d(TAG, "requestChangeSettings()");
        // Tag match ignores case, so "SmartRelay" and "SMARTRELAY" also reach updateSmartRelay.
        if ("smartrelay".equalsIgnoreCase(tag)) {
            SettingsJSONReceiver.getInstance().updateSmartRelay(deviceId, value);
        }
    }

    public void onSystemBackupRequest(String deviceID,int mode){
        getBnRManager(deviceID).onSystemBackupRequest(mode);
    }

}
