package com.samsung.android.hostmanager.service;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.GSIMLogger;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.pm.applicationtip.GearFotaUpdateTipSettings;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SendPostRequestForPermission;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class HostManager  extends Service{
    private static final String TAG;

    private Context mContext;
    private IUHostManager mIUHostManager;
    private HMSetupHandler mHMSetupHandler;

    /**
     * Returns null when the device is not supported; callers check for null before use. A found
     * manager gets the setup handler as its listener on every lookup.
     */
    private IPackageManager getPackageManager(String deviceId) {
        IPackageManager pm = null;
        try {
            pm = ManagerUtils.getPackageManager(deviceId);
            if (pm != null) {
                pm.setListener(mHMSetupHandler);
            }

        }catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        return pm;
    }


    public List<WearableConnectInfo> getListOfRegisteredDevices(){
        Log.d(TAG,"getListOfRegisteredDevices:");
        return getListOfRegisteredDevices(mContext);
    }

    private  List<WearableConnectInfo> getListOfRegisteredDevices(Context context){
        Log.d(TAG,"getListOfRegisteredDevices:");
        List<WearableConnectInfo> listOfDevice = new ArrayList<WearableConnectInfo>();

        try{
            // The cursor is closed only on the normal path; an IllegalArgumentException thrown
            // after the query skips the close.
            Cursor c = FileEncryptionUtils.getEncryptionContext(context).getContentResolver().query(BaseContentProvider.DEVICE_CONTENT_URI, null, null, null, null);

            if(c != null && c.moveToFirst())	{
                do {
                    String app_name = c.getString(c.getColumnIndex("package_name"));
                    int connectState = c.getInt(c.getColumnIndex("connected"));
                    String bt_id = c.getString(c.getColumnIndex("bt_id"));
                    String dn = c.getString(c.getColumnIndex("device_name"));
                    IStatusManager sm = null;
                    try {
                        sm = ManagerUtils.getStatusManager(bt_id);
                    }catch (DeviceNotSupportedException e) {
                        e.printStackTrace();
                    }
                    // Devices whose status manager or wearable status is missing are left out of
                    // the returned list, so its size can be smaller than the row count.
                    if (sm != null) {
                        DeviceInfo di = sm.getWearableStatus();
                        if (di != null) {
                            // The support flag is stored per device type, under the type followed
                            // by "_SupportWearableStatus".
                            boolean supportWmManager = PrefUtils.getPreferenceBoolean(context,
                                        di.getDeviceType() + "_SupportWearableStatus");
                            listOfDevice.add(new WearableConnectInfo(app_name, connectState, bt_id, dn, supportWmManager));
                        } else {
                            Log.e(TAG, "getListOfRegisteredDevices() deviceinfo is null");
                        }
                    }
                } while (c.moveToNext());
            }

            if(c!=null)	{
                c.close();
            }

        }catch(IllegalArgumentException e)
        {
            Log.e(TAG, "IllegalArgumentException while getListOfRegisteredDevices");
            e.printStackTrace();
        }

        Log.i(TAG, "DB::listOfDevice return "+listOfDevice.size());
        return listOfDevice;
    }


    public void syncGearAppsForYouInfo(){
        Log.d(TAG,"syncGearAppsForYouInfo");
    }


    public void syncAppInstallInfo()
    {
        Log.d(TAG,"syncAppInstallInfo");

    }

    public void syncAppsyncCompleted() {
        Log.d(TAG,"syncAppsyncCompleted");

        IUHostManager.getInstance().onAppSyncInfo(true);
    }


    public void sendPermissionForJSONRequest(String permission, String CID, boolean isLoginRequired) {
        Log.d(TAG, "inside sendPermissionForJSONRequest() String:: " + permission);
        String deviceId= WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = getPackageManager(deviceId);
        if(pm != null) {
            pm.sendPermissionForJSONRequest(deviceId,permission, CID, isLoginRequired);
        } else {
            Log.d(TAG, "pm instance is null in sendPermissionForJSONRequest()");
        }
    }

    public ArrayList<AppInfoPromotion> getParseInfo(String jsonObject){
        Log.d(TAG, "inside getParseInfo() String:: " + jsonObject);
        ArrayList<AppInfoPromotion>  parseInfo= null;
        String deviceId= WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = getPackageManager(deviceId);
        if(pm != null) {
            parseInfo = pm.getFeaturedAppManager(deviceId).getParseInfo(jsonObject);
        }else{
            Log.d(TAG, "pm instance is null in getParseInfo()");
        }
        return parseInfo;
    }

    public boolean isappInstalled(String name) {
        Log.d(TAG, "isappInstalled");
        String deviceId= WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = getPackageManager(deviceId);
        if(pm != null) {
            return pm.getFeaturedAppManager(deviceId).isappInstalled(name);
        }
        Log.d(TAG, "pm is null onPostExecute()");
        // Reports not installed when no package manager is available.
        return false;
    }

    public ArrayList<WatchFacePromotion> getWatchFaceParseInfo(String data){
        Log.d(TAG, "inside getWatchFaceParseInfo() String:: " + data);
        ArrayList<WatchFacePromotion> clocksAppInfoList = null;
        String deviceId= WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = getPackageManager(deviceId);
        if (pm != null) {
            clocksAppInfoList = pm.getFeaturedAppManager(deviceId).getWatchFaceParseInfo(data);
        } else {
            Log.d(TAG, "pm instance is null in getWatchFaceParseInfo()");
        }

        return clocksAppInfoList;
    }


    public boolean getWatchfaceTestModeUpdate() {
        // Defaults to false when the flag has never been written.
        boolean watchfaceTestModeUpdate = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("wf_test_feature", Context.MODE_PRIVATE).getBoolean("wf_key_test_feature", false);
        WFLog.d(TAG, "watchfaceTestModeUpdate : " + watchfaceTestModeUpdate);
        return watchfaceTestModeUpdate;
    }

    public void setWatchfaceTestModeUpdate(boolean value) {
        WFLog.d(TAG, "watchfaceTestModeUpdate : " + value);
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("wf_test_feature", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("wf_key_test_feature", value);
        // commit writes synchronously, so the value is on disk when this method returns.
        editor.commit();
    }

    public void fetchWatchFaceFromVolleyForcefully() {
        WFLog.d(TAG, "fetchWatchFaceFromVolleyForcefully");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = getPackageManager(deviceId);
        if(pm != null) {
            pm.getFeaturedAppManager(deviceId).startWatchFacesForYou(true);
        }else{
            WFLog.d(TAG, "pm is null onPostExecute()");
        }
    }

    public void fetchAppsForYouFromVolleyForcefully() {
        Log.d(TAG, "fetchAppsForYouFromVolleyForcefully");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = getPackageManager(deviceId);
        if(pm != null) {
            pm.getFeaturedAppManager(deviceId).startAppsForYou(true);
        }else{
            Log.d(TAG, "pm is null onPostExecute()");
        }
    }

    public void sendPostRequestForPermissin(String CID, boolean isLoginRequired,String code){
        String status=null;
        String deviceid= WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        // A null device id means no Gear is connected; the status is sent as the string "0" when
        // connected and "-1001" otherwise.
        if(deviceid != null){
            status= Integer.toString(0);/*Connected*/
        }else{
            status= Integer.toString(-1001);/*Disconnected*/
        }
        SendPostRequestForPermission obj=new SendPostRequestForPermission();
        obj.setGearAppsUrl(CID);
        obj.setConnect(status,deviceid);
        obj.setPermissionGroupLebel(null);
        obj.setPermissionLabel(null);
        obj.setLoginRequired(isLoginRequired);
        obj.setCode(code);
        String acl=null;
        String accesstoken=null;
        boolean preferenceValueLogin= FileEncryptionUtils.getEncryptionContext((mContext)).getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE).getBoolean("login_condition", false);
        // The server URL and access token are read only when the login flag is set; otherwise both
        // are sent as null.
        if(preferenceValueLogin){
            acl= PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceid,"scs_pref_HM","api_server_url");
            accesstoken=PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceid,"scs_pref_HM","access_token");
        }
        android.util.Log.d(TAG, "preference value from acl :: "+acl);
        // the token itself is never written to the log
        android.util.Log.d(TAG, "preference value from accessTokenValue :: "+(accesstoken != null ? "****" : null));
        obj.setAcl(acl);
        obj.setAccessToken(accesstoken);
        // Status is only ever "0" or "-1001" here, so this logs exactly in the disconnected case.
        if(!status.equals(Integer.toString(-400)) && !status.equals(Integer.toString(0))){
            Log.d(TAG, "reason code :"+status);
        }
        obj.sendSetPermissionToServer(HMApplication.getAppContext(), deviceid);
    }

    public void sendIntentRes(String deviceId,String remoteAppId,String result,String payload,int errorcode){
        JSONObject Msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ANDROID_INTENT_RES, deviceId, remoteAppId, result, payload, errorcode);
        JSONSender.getInstance().sendNotSecureMessage(Msg.toString());
    }

    public void notifyWatchFaceSetting(String deviceId) {
        Log.i(TAG, "notifyWatchFaceSetting()");
        JSONObject payload = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ, deviceId);
        JSONSender.getInstance().sendNotSecureMessage(payload.toString());
    }

    public void startGSIMStatusLogging(String deviceID, boolean next){
        // The context is filled in lazily so logging works even if it was not set earlier.
        if(mContext == null) {
            mContext = this.getApplicationContext();
        }
        GSIMLogger logger = new GSIMLogger(mContext, deviceID, next);
        logger.startStatusGSIMLogger();
    }


    public void updateFOTABadgecount(int count) {
        Log.d(TAG, "updateFOTABadgecount");

        // The tip is shown only for a positive count; zero or negative hides it.
        GearFotaUpdateTipSettings.setShow(HMApplication.getAppContext(), (count > 0)? true: false);

        // Throws if mIUHostManager has not been assigned.
        mIUHostManager.onUpdateFOTABadgeCount(count);
    }

    public void shownUnknownSourcePopupForApk(String apkPath, String installedPackage, String errorCode) {
        Log.d(TAG, "intent : com.samsung.android.gearOplugin.nomarketapp_exists_device");
        Intent intent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists_device");
        intent.putExtra("filePath", apkPath);
        intent.putExtra("packageName", installedPackage);
        // The error code is carried in the "appName" extra.
        intent.putExtra("appName", errorCode);
        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    /*Clock Manager*/

    public void setNextWatchface(String nextWatchfacePkg, String deviceId) {
        SetupManager sm = ManagerUtils.getSetupMgr(deviceId);
        if (sm != null) {
            String clocksListFilePath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(),
                    "clocklist.xml", deviceId);
            try {
                ArrayList<ClocksSetup> clocksSetupList = WatchFaceModelHostLinker.getInstance().readClockListXML(clocksListFilePath, deviceId);
                if (clocksSetupList == null) {
                    Log.e(TAG, "clocksSetupList is null!!!");
                    return;
                }
                for (ClocksSetup setup : clocksSetupList) {
                    if (setup.getPackageName().equals(nextWatchfacePkg)) {
                        boolean prevIdle = setup.getShownState();
                        // The idle clock is reassigned only when the chosen package was the shown
                        // one and the device is not of the WC1 kind.
                        if (!ClockUtils.isWC1(deviceId) && prevIdle) {
                            Log.d(TAG, "setNextWatchface() - Idle clock is removing!!!");
                            ArrayList<ClocksOrderSetup> clocksOrderSetupList = sm.getClockOrderSetupList();
                            if (clocksOrderSetupList == null) {
                                Log.e(TAG, "clocksOrderSetupList is null!!!");
                                return;
                            }

                            int orderListSize = clocksOrderSetupList.size();
                            // Position stays 0 when the package is not in the order list, which in
                            // the non-recents branch means no change is made.
                            int idleClockPos = 0;
                            for (int i = 0; i < orderListSize; i++) {
                                if (clocksOrderSetupList.get(i).getPackageName().equals(nextWatchfacePkg)) {
                                    idleClockPos = i;
                                    Log.d(TAG, "setNextWatchface() - Idle clock index : " + idleClockPos);
                                    break;
                                }
                            }

                            String idleClockPkgName = null;
                            String clockPrefsFileName = ClockUtils.getWatchfacePrefFileName(deviceId);
                            boolean isRecentReorder = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(), deviceId,
                                    clockPrefsFileName, "isWatchSortByRecentsEnabled");

                            Log.i(TAG, "addClocksOrderSetup() - isRecentReorder : " + isRecentReorder);
                            if (isRecentReorder) { // Case : Recents ordering
                                // In recents ordering the clock after the removed one takes over;
                                // if the removed clock is last in the order list this index is out
                                // of range and the exception is caught below, leaving the idle
                                // clock unchanged.
                                idleClockPkgName = clocksOrderSetupList.get(idleClockPos + 1).getPackageName();
                                Log.d(TAG, "setNextWatchface() - newIdleClockPkgName : " + idleClockPkgName);
                                for (ClocksSetup clockSetup : clocksSetupList) {
                                    if (clockSetup.getPackageName().equals(idleClockPkgName)) {
                                        clockSetup.setShownState(true);
                                        Log.d(TAG, "setNextWatchface() - Set new idle clock to [" + idleClockPkgName + "]");
                                        break;
                                    }
                                }

                                sm.changeIdleClock(idleClockPkgName, true);
                            } else {
                                // In the other ordering the clock before the removed one takes
                                // over, so when the removed clock is first (position 0) no new
                                // idle clock is chosen.
                                if (idleClockPos != 0) {
                                    idleClockPkgName = clocksOrderSetupList.get(idleClockPos - 1).getPackageName();
                                    Log.d(TAG, "setNextWatchface() - newIdleClockPkgName : " + idleClockPkgName);
                                    for (ClocksSetup clockSetup : clocksSetupList) {
                                        if (clockSetup.getPackageName().equals(idleClockPkgName)) {
                                            clockSetup.setShownState(true);
                                            Log.d(TAG, "setNextWatchface() - Set new idle clock to [" + idleClockPkgName + "]");
                                            break;
                                        }
                                    }

                                    sm.changeIdleClock(idleClockPkgName, true);
                                }
                            }
                        }

                        // Returns after the first clock whose package matches, whether or not the
                        // idle clock was changed.
                        return;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "setupManager is null!!!");
        }
    }

    /**
     * Moves the idle clock to the next entry in the order list that is not in checkedList,
     * wrapping around the list.
     */
    public void setNextIdleWatchface(ArrayList<String> checkedList, String deviceId) {
        Log.d(TAG,"setNextIdleWatchface:"+deviceId);
        String clocksListFilePath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(),
                "clocklist.xml", deviceId);
        try {
            ArrayList<ClocksSetup> clocksSetupList = WatchFaceModelHostLinker.getInstance().readClockListXML(clocksListFilePath, deviceId);
            if (clocksSetupList == null) {
                Log.e(TAG, "clocksSetupList is null!!!");
                return;
            }
            for (ClocksSetup setup : clocksSetupList) {
                boolean prevIdle = setup.getShownState();
                if(prevIdle) {
                    Log.d(TAG, "setNextIdleWatchface() - Idle clock is removing!!!");
                    String nextWatchfacePkg = setup.getPackageName();
                    ArrayList<ClocksOrderSetup> clocksOrderSetupList = WatchFaceModelHostLinker.getInstance().getWatchFaceOrderList();
                    // An order list of one entry has no other clock to move to, so the method
                    // stops here as well as on null.
                    if (clocksOrderSetupList == null || clocksOrderSetupList.size() <=1) {
                        Log.e(TAG, "clocksOrderSetupList is null!!!");
                        return;
                    }

                    int orderListSize = clocksOrderSetupList.size();
                    // If the idle clock is not found in the order list the position stays 0 and
                    // the search begins after the first entry.
                    int idleClockPos = 0;
                    for (int i = 0; i < orderListSize; i++) {
                        if (clocksOrderSetupList.get(i).getPackageName().equals(nextWatchfacePkg)) {
                            idleClockPos = i;
                            Log.d(TAG, "setNextIdleWatchface() - Idle clock index : " + idleClockPos);
                            break;
                        }
                    }

                    // The search starts one past the current idle clock and wraps with modulo, so
                    // with 4 entries and the idle clock at index 3 the first candidate is index 0.
                    String idleClockPkgName = clocksOrderSetupList.get((idleClockPos + 1) % orderListSize).getPackageName();
                    int k = idleClockPos + 1;
                    // Each candidate already in checkedList is skipped by advancing k and wrapping
                    // again; if every entry in the order list is in checkedList this loop never
                    // ends.
                    while(checkedList.contains(idleClockPkgName)){
                        k++;
                        idleClockPkgName = clocksOrderSetupList.get(k % orderListSize).getPackageName();

                    }
                    Log.d(TAG, "setNextIdleWatchface() - newIdleClockPkgName : " + idleClockPkgName);
                    for (ClocksSetup clockSetup : clocksSetupList) {
                        if (clockSetup.getPackageName().equals(idleClockPkgName)) {
                            clockSetup.setShownState(true);
                            Log.d(TAG, "setNextIdleWatchface() - Set new idle clock to [" + idleClockPkgName + "]");
                            break;
                        }
                    }
                    WatchFaceModelHostLinker.getInstance().reqSetIdleClock(idleClockPkgName, deviceId);
                    // Only the first clock marked as shown is handled; later entries in the clock
                    // list are not examined.
                    break;
                }
            }

        } catch (Exception e) {
            WFLog.e(TAG, "setNexIdleWatchface exception:"+e.toString());
            e.printStackTrace();
        }
    }
    /*Gear Manager*/

    public String checkInstalledGearAppVersion(String name) {
        // Asks the connected device's package manager first; without one, falls back to the
        // versions saved in preferences.
        String installedversionWGT = null;
        IPackageManager pm = getPackageManager(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
        if(pm != null) {
            installedversionWGT = pm.getWGTOnlyVersion(name);
        } else {
            String prefName = PMUtils.getPrefFile("bnr_installed_wgt_only_app");
            SharedPreferences updateSettings = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // The update key has an underscore before the suffix and the base key does not, so
            // both exact spellings must be kept.
            String appUpdateVersion = updateSettings.getString(name + "_appUpdateVersion", null);
            String appVersion = updateSettings.getString(name + "appVersion", null);
            Log.d(TAG, "checkInstalledGearAppVersion(" + name + ") : updateVersion -" + appUpdateVersion + " // appVersion -" + appVersion);
            // The saved update version wins over the base version; the result is null when neither
            // is stored.
            installedversionWGT = appUpdateVersion != null ? appUpdateVersion : appVersion;
        }
        return installedversionWGT;
    }

    public void clearPreference(String filePrefName) {
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(filePrefName, Context.MODE_PRIVATE);
        if(prefs != null) {
            // apply writes asynchronously, but getAll on the same object already reflects the
            // cleared map, so the logged size is expected to be 0.
            prefs.edit().clear().apply();

            //Just to check
            Map<String, ?> updateMap = prefs.getAll();
            Log.d(TAG, "clearPreference , update list file app size : " + updateMap.size());
        } else {
            Log.d(TAG, "clearPreference :" + filePrefName + "is null");
        }
    }

    /**
     * Unlike clearPreference, this uses the plain context rather than the encryption context, so
     * it clears a different store for the same name.
     */
    public void clearPreferenceFromCe(String filePrefName) {
        SharedPreferences prefs = mContext.getSharedPreferences(filePrefName, Context.MODE_PRIVATE);
        if(prefs != null) {
            prefs.edit().clear().apply();

            /*Just to check*/
            Map<String, ?> updateMap = prefs.getAll();
            Log.d(TAG, "clearPreferenceFromCe , update list file app size : " + updateMap.size());
        } else {
            Log.d(TAG, "clearPreferenceFromCe :" + filePrefName + "is null");
        }
    }

    public boolean isRemovable(String packageName) {
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        IPackageManager pm = getPackageManager(deviceId);
        if(pm != null) {
            return pm.isRemovable(deviceId, packageName);
        }

        // Returns false when no package manager is available for the connected device.
        return false;
    }
}
