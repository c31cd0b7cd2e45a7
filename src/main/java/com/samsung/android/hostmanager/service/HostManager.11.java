package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.Accessibility;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsSetting;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingItem;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.TTSSettings;
import com.samsung.android.hostmanager.aidl.UninstallApp;
import com.samsung.android.hostmanager.aidl.WatchfaceSetting;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.contentfeed.ContentFeedManager;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.IConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.SAJSONReceiver;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.autoupdate.InstallationQueue;
import com.samsung.android.hostmanager.pm.core.UninstallQueue;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import com.samsung.android.hostmanager.runestone.datamodel.RunestoneProvider;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountDataDeliverer;
import com.samsung.android.hostmanager.setting.SettingManager;
import com.samsung.android.hostmanager.setting.SettingObserver;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostManager extends Service {
    private static final String TAG;

    private IUHostManager mIUHostManager;

    private Context mContext;
    private ContentFeedManager mContentFeedManager;
    private IWConnectionManager mWearableConnectionManager;


    public void stopRestore() {
    }
    /**
     * Does nothing beyond logging when no backup/restore manager exists for the device.
     */
    void stopSystemRestore(String deviceID) {
        Log.d(TAG, "stopSystemRestore deviceID: [[ " + deviceID+ " ]]");
        IBackupRestoreManager bnrMgr = getBnRManager(deviceID);
        if(bnrMgr != null) {
            bnrMgr.stopSystemRestore();
        } else {
            Log.e(TAG,"stopSystemRestore BnR Manager NULL !!!!");
        }
    }

    public boolean checkClockPackageExistInSetup(String deviceId, String packageName) {
        return false;
    }

    public void executeApp(String pkg) {
        // Only the connected device of type "Gear" is targeted, whatever device the caller has in
        // mind.
        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        IPackageManager mng = getPackageManager(deviceID);
        // The handler is bound to the main looper so the toasts are shown on the UI thread even
        // when executeApp is called from a binder thread.
        Handler handler = new Handler(Looper.getMainLooper()){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what)
                {
                    // -1 is posted when the device is not connected, and 1 just before the launch
                    // request goes out. Any other value is ignored.
                    case -1:
                        Toast.makeText(HMApplication.getAppContext(),getString(R.string.connect_via_bluetooth),Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Toast.makeText(HMApplication.getAppContext(),getString(R.string.check_your_gear),Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;

                }
            }
        };



            // connect type 2 is the connected state
            if(2!=SAPHolder.getCMConnectType(deviceID)){
                Log.d(TAG, "executeApp called ,but It is not Connected.");
                handler.sendEmptyMessage(-1);
                return;
            }else {
                // The "check your gear" toast is queued even when mng is null and no app is
                // launched.
                handler.sendEmptyMessage(1);
                if (mng != null)
                    mng.executeApp(pkg);
            }

    }
    public void settingFullSync(String deviceId) {
        Log.d(TAG,"settingFullSync()");
    }
    public boolean settingSync(int msgid, String tagName, String attrName, String oldValue) {
        Log.d(TAG,"settingSync()");
        // The single-value sync passes null for the extra attribute name and 0 for the last
        // argument. settingSyncWithAttribute differs only in passing atriName.
        return SettingManager.getInstance().updateXML(mContext, msgid, tagName, attrName, null, oldValue, 0);
    }
    public boolean settingSyncWithAttribute(int msgid, String tagName, String attrName, String atriName, String oldValue) {
        Log.d(TAG,"settingSyncWithAttribute()");
        return SettingManager.getInstance().updateXML(mContext, msgid, tagName, attrName, atriName, oldValue, 0);

    }
    public boolean settingSync(int msgid, String tagName, String attrName, ArrayList<String> newValue) {
        Log.d(TAG,"settingSync()");
        // The list variant uses the overload that takes no context.
        return SettingManager.getInstance().updateXML(msgid, tagName, attrName, newValue);
    }
    public SoundSetting getSoundSetting() {
        Log.d(TAG,"getSoundSetting()");
        return SettingManager.getInstance().getSoundSetting();
    }
    public DisplaySetting getDisplaySetting() {
        Log.d(TAG,"getDisplaySetting()");
        return SettingManager.getInstance().getDisplaySetting();
    }
    public List<QuickSettingItem> getQuickSetting() {
        return SettingManager.getInstance().getQuickSetting();
    }
    public AdvancedFeatures getAdvancedFeatures() {
        Log.d(TAG,"getAdvancedFeatures()");
        return SettingManager.getInstance().getAdvancedFeatures();
    }
    public Accessibility getAccessibility(){
        return SettingManager.getInstance().getAccessibility();
    }

    public SamsungKeyboard getSamsungKeyboard() {
        return SettingManager.getInstance().getSamsungKeyboard();
    }
    public TTSSettings getTTSSettings(){
        return SettingManager.getInstance().getTTSSettings();
    }
    public boolean isSupport2X3Type() {
        return SettingManager.getInstance().isSupport2X3Type();
    }

    public AppsSetting getAppsSetting() {
        return SettingManager.getInstance().getAppsSetting();
    }
    public WatchfaceSetting getWatchfaceSetting() {
        return SettingManager.getInstance().getWatchfaceSetting();
    }

    public String getXmlVersion(String xmlName) {
        return SettingManager.getInstance().getXmlVersion(xmlName);
    }

    public void startSetHideAppsInMyAppSetup(String deviceId, ArrayList<HideAppsSetup> myHideAppsSetup) {
        Log.d(TAG,"startSetHideAppsSetup() HostManager Side myHideApps (From App) deviceID = "+ deviceId);
        // A null device ID, a null list or an empty list is logged and ignored.
        if(deviceId == null || myHideAppsSetup == null || myHideAppsSetup.size() < 1) {
            Log.e(TAG,"startSetHideAppsSetup() didn't run. returned!!");
            return ;
        }

        Log.d(TAG,"startSetHideAppsSetup() HostManager Side myAppsOrderList(From App) size = " + myHideAppsSetup.size() + ", deviceID = " + deviceId);
        SetupManager setup = ManagerUtils.getSetupMgr(deviceId);
        Log.d(TAG,"startSetHideAppsSetup() setupmgr = " + setup + ", deviceID = "+deviceId);
        // wapplist.xml is updated before apps_order.xml. Any exception from either step is only
        // printed, so the caller cannot tell that an update failed.
        try {
            Log.d(TAG, "wapplist.xml is updated : " + setup.setHideAppsInMyAppSetupAndXML(myHideAppsSetup));
            Log.d(TAG, "apps_order.xml is updated : " + setup.setHideAppsInMyAppOrderSetupAndXML());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void startRequestAppsIcon(String deviceId) {
        final String METHOD_NAME = "SCS::startRequestAppsIcon() ";
        HMLog.d(TAG, METHOD_NAME + "starts...");
        // An empty or null device ID means no icon request is sent.
        if(!TextUtils.isEmpty(deviceId)) {
            ConnectionExchangeJSONReceiver.getInstance().requestAppsIconRequest(deviceId, IConnectionExchangeJSONReceiver.AppsIconReqType.REQUEST_FROM_PLUGIN);
        } else {
            HMLog.d(TAG, METHOD_NAME + "deviceId is empty, can't requeset icons to gear");
        }
    }

    public void cloudBackup(String path, int type, String deviceID, String appPackage) throws RemoteException {
    }

    public void cloudRestore(String path, int type, String deviceID, String appID, String appVersion) throws RemoteException {
    }

    public void startCmdSATokenTestMode(String devID, int mode) {
        Log.d(TAG, "startCmdSATokenTestMode() starts... cmd : " + mode);
        // Mode 2 only clears the test-mode flag and returns. Every other mode, including values
        // with no case below, first turns the flag on.
        if (mode == 2) {
            SamsungAccountController.getInstance().setTestModeFlag(false);
            return;
        }
        SamsungAccountController.getInstance().setTestModeFlag(true);
        // Test modes: 0 stores a made-up token and forces a send, 1 runs the token-error path, 3
        // clears the token preference, 4 kills the process, 5 requests all tokens and 6 sends a
        // link request. Any other value only sets the flag.
        switch (mode) {
            case 0: {
                Random random = new Random();
                // Picks one random ASCII character: a digit ('0'..'9', code 48..57) half the time,
                // otherwise a lowercase ('a'..'z', 97..122) or uppercase ('A'..'Z', 65..90)
                // letter, a quarter each. For example, a first nextInt(2) of 1, a second of 0 and
                // nextInt(26) of 2 give 97 + 2 = 99, which is 'c'.
                char invalidChar = (char) (random.nextInt(2) == 0 ? (48 + random.nextInt(10)) : ( random.nextInt(2) == 0 ? (97 + random.nextInt(26)) : (65 + random.nextInt(26))));
                // The token is this fixed 24-character run plus the random character from above,
                // so it is always 25 characters long and varies only in its last character.
                String invalidToken = "000000000000000000000000";
                invalidToken += invalidChar;
                SamsungAccountController.getInstance().sendTestModeLog("set invalid token : " + invalidToken);
                // The token is written to the account preference before the token is forced out
                // below, so that send picks up the value just stored.
                SamsungAccountData.updateDataToPreference(HMApplication.getAppContext(),SARequestAppInfo.SERVICE_ID.HM,SamsungAccountData.PrefKeyList.ACCESS_TOKEN, invalidToken);
                final String SCS_PREF_NAME = "scs_pref_HM";
                SharedPreferences.Editor prefEdt = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(SCS_PREF_NAME, Context.MODE_PRIVATE).edit();
                final String PREF_KEY_SERVER_FAIL = "scs_account_fail";
                // The server-fail flag goes into the encrypted "scs_pref_HM" file, not into the
                // account data store used above. apply() writes it to disk asynchronously.
                prefEdt.putBoolean(PREF_KEY_SERVER_FAIL, true);
                prefEdt.apply();

                SamsungAccountDataDeliverer.forceSendTokenToSAPnWMSnCM(true, false, false);
                break;
            }
            case 1: {
                SamsungAccountController.getInstance().sendTestModeLog("call SAP TOKEN ERR handling routine...");
                ((WearableConnectionManager)HMApplication.getWearableConnectionMgr()).handleSATokenInvalidFromSAP(devID);
                break;
            }
            case 3: {
                SamsungAccountController.getInstance().sendTestModeLog("clear token preference...");
                SamsungAccountController.getInstance().clearSCSPref();
                break;
            }
            case 4: {
                SamsungAccountController.getInstance().sendTestModeLog("try to kill prcess...");
                // This ends the whole process, so nothing after it runs. The break only keeps the
                // switch well formed.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            }
            case 5: {
                SamsungAccountController.getInstance().sendTestModeLog("start to getting token...");
                startRequestToken(SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS), devID);
                break;
            }
            case 6: {
                // Feeds a link request into the JSON receiver as if it had arrived from the
                // device. The payload is an empty string and the last argument is null.
                SAJSONReceiver.getInstance().onDataAvailable(devID, "mgr_samsung_account_link_req", "", null);
                break;
            }
        }
    }
    public void registerContentObserver() {
        // Observers are registered only on Android N or later, on Samsung devices and after
        // mContext is set. unregisterContentObserver checks the same conditions, so the two calls
        // stay paired.
        if(mContext == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !SharedCommonUtils.isSamsungDevice()) {
            return;
        }
        //Start::Register ContentObserver to listen zen_mode_config_etag in global settings.
        ContentResolver resolver = mContext.getContentResolver();
        final Uri KEY_HANDET_NOTIFICATION_BLACKLIST = Settings.Global.getUriFor("zen_mode_config_etag");
        final Uri KEY_DND_SETTING_UPDATE = Settings.Secure.getUriFor("zen_duration");

        // One SettingObserver instance is reused for both URIs, so a single unregister call in
        // unregisterContentObserver removes both registrations.
        if(mSettingObserver == null) {
            mSettingObserver = new SettingObserver(mContext);
        }

        resolver.registerContentObserver(KEY_HANDET_NOTIFICATION_BLACKLIST, false, mSettingObserver);
        resolver.registerContentObserver(KEY_DND_SETTING_UPDATE, false, mSettingObserver);
        //End::Register ContentObserver to listen zen_mode_config_etag in global settings.
    }

    public void unregisterContentObserver() {
        if(mContext == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !SharedCommonUtils.isSamsungDevice()) {
            return;
        }
        //un-registering the content observer
        ContentResolver resolver = mContext.getContentResolver();
        // Unregistering is skipped if register never created the observer.
        if(mSettingObserver != null) {
            resolver.unregisterContentObserver(mSettingObserver);
        }
    }

    private SettingObserver mSettingObserver;

    //Start::For Smart Manager
    public String getSmartManagerCardInfoFromSP(String info){
        SharedPreferences sharedPref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(
                "smart_manager_pref", Context.MODE_PRIVATE);
        // info is dereferenced directly, so a null info throws. Any value other than "smcdata" or
        // "time" returns null.
        if(info.equals("smcdata")){
            JSONObject mObject = new JSONObject();
            try{
                // The defaults mark missing values: -1 for most fields, "0" for charging and "-2"
                // for storagetotal. Battery and storage are read as strings, RAM and remaining
                // time as ints, and time as a long. Each getter must match the type that was
                // stored, or SharedPreferences throws ClassCastException.
                mObject.put("battery",sharedPref.getString("battery","-1"));
                mObject.put("charging",sharedPref.getString("charging","0"));
                mObject.put("remtime",sharedPref.getInt("remtime",-1));
                mObject.put("ramused",sharedPref.getInt("ramused",-1));
                mObject.put("ramfree",sharedPref.getInt("ramfree",-1));
                mObject.put("ramtotal",sharedPref.getInt("ramtotal",-1));
                mObject.put("storageused",sharedPref.getString("storageused","-1"));
                mObject.put("storagefree",sharedPref.getString("storagefree","-1"));
                mObject.put("storagetotal",sharedPref.getString("storagetotal","-2"));
                mObject.put("time",sharedPref.getLong("time",-1));
                return mObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only when building the JSON fails, and then the caller gets null instead of
            // partial data.
            return null;
        }else if(info.equals("time")){
            JSONObject mObject = new JSONObject();
            try{
                mObject.put("time",sharedPref.getLong("time",-1));
                return mObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    public void installStubApp(String pkgName, String appname, int from){
        // The stub comes from the queue itself. It is always marked as not having a widget inside
        // the APK before it is queued.
        InstallationQueue mInstallationQueue = InstallationQueue.getInstance(HMApplication.getAppContext());
        IWearableApplication mWearableApp = mInstallationQueue.getApplicationStubInstance();
        mWearableApp.setAppName(appname);
        mWearableApp.setPackageName(pkgName);
        mWearableApp.setFromWhere(from);
        mWearableApp.setWgtInApk(false);
        mInstallationQueue.addApp(mWearableApp);
    }

    public ArrayList<String> getInstallStubAppList(){
        return InstallationQueue.getInstance(HMApplication.getAppContext()).getDownLoadQueueList();
    }

    public void uninstallApps(String deviceID , List<UninstallApp> listpackage) {
        Log.d(TAG, "uninstallApps");
        UninstallQueue uninstallQueue = UninstallQueue.getInstance(HMApplication.getAppContext());
        // The queue and device ID are set before the uninstall starts, and they replace any
        // earlier queue contents on the shared instance.
        uninstallQueue.setQueue(listpackage);
        uninstallQueue.setDeviceId(deviceID);
        uninstallQueue.startUninstallApps();


    }

    public boolean getAutoConnectionMode(String deviceId) {
        // Returns false when no connection manager has been set.
        return mWearableConnectionManager != null ?
                mWearableConnectionManager.getAutoConnectionMode(deviceId) : false;
    }

    public void onWearablePackageSizeApp(String packageName, String packageSize) {
        Log.d(TAG, "onWearablePackageSizeApp");
        // Forwards straight to mIUHostManager, which must be set before this is called.
        mIUHostManager.onWearablePackageSizeApp(packageName,packageSize);
    }

    private void initContentFeedManager() {
        ContentFeedManager feedManager = getContentFeedManager();
        feedManager.init();
    }

    private ContentFeedManager getContentFeedManager() {
        // Lazily created once through the encryption-aware context, then reused.
        if(mContentFeedManager == null) {
            mContentFeedManager =ContentFeedManager.getInstance(FileEncryptionUtils.getEncryptionContext(mContext));
        }
        return mContentFeedManager;
    }

    public void setRunestoneValueChangeFromGM(boolean value){
        Log.d(TAG, "setRunestoneValueChangeFromGM: " + value);
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("runestone_pref", Context.MODE_PRIVATE);
        // apply() stores the flag asynchronously under the key "Log_on_off".
        if(sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("Log_on_off", value);
            editor.apply();
        }
    }

    public void setDataManagementValue(boolean value) {
        Log.d(TAG, "setDataManagementValue: " + value);
        RunestoneProvider runestoneProvider = new RunestoneProvider();
        // The boolean is stored as 1 for true and 0 for false.
        if(value) {
            runestoneProvider.setDataManagementValue(1);
        } else {
            runestoneProvider.setDataManagementValue(0);
        }
    }

    public int getDataManagementValue() {
        RunestoneProvider runestoneProvider = new RunestoneProvider();
        int dataManagementValue = runestoneProvider.getDataManagementValue();
        Log.d(TAG, "getDataManagementValue "+ dataManagementValue);
        return dataManagementValue;
    }

    public String getDataManagementLabel() {
        RunestoneProvider runestoneProvider = new RunestoneProvider();
        String dataManagementLable = runestoneProvider.getDataManagementLabel();
        Log.d(TAG, "getDataManagementLable "+ dataManagementLable);
        return dataManagementLable;
    }

    public void sendMarkedValueToGear(String packageName, boolean isMarked , int screen_no) {
        Log.d(TAG, "sendMarkedValueToGear: "+ packageName + " mark "+ isMarked + " type "+ screen_no);
        // Screen 1 sends the app-mark-changed message. Any other screen number sends the
        // DM-mark-changed message. Both send a one-element array holding {packageName: "1" or
        // "0"}.
        if(screen_no == 1) {
            JSONObject appinfo = new JSONObject();
            String markedValue = isMarked ? "1" : "0";
            try {
                appinfo.put(packageName, markedValue);
            } catch (JSONException e) {
                Log.d(TAG, "sendMarkedValueToGear: exception while creating json");
                e.printStackTrace();
            }
            JSONArray jsarray = null;
            JSONObject[] jsObject = new JSONObject[1];
            jsObject[0] = appinfo;
            jsarray = getJSONArray(jsObject);
            JSONObject msg_req = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, JSONUtil.HMMessage.MGR_RUNESTONE_APP_MARK_CHANGED_REQ, null, jsarray);
            JSONSender.getInstance().sendNotSecureMessage(msg_req.toString());
        }else{
            JSONObject appinfo = new JSONObject();
            String markedValue = isMarked ? "1" : "0";
            try {
                appinfo.put(packageName, markedValue);
            } catch (JSONException e) {
                Log.d(TAG, "sendMarkedValueToGear: exception while creating json");
                e.printStackTrace();
            }
            JSONArray jsarray = null;
            JSONObject[] jsObject = new JSONObject[1];
            jsObject[0] = appinfo;
            jsarray = getJSONArray(jsObject);
            JSONObject msg_req = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, JSONUtil.HMMessage.MGR_RUNESTONE_DM_MARK_CHANGED_REQ, null, jsarray);
            JSONSender.getInstance().sendNotSecureMessage(msg_req.toString());
        }
    }

    /**
     * Copies the objects into a JSONArray in array order. An empty input gives an empty array.
     */
    private static JSONArray getJSONArray(JSONObject[] appList) {
        JSONArray retArray = new JSONArray();
        for(JSONObject ele : appList){
            retArray.put(ele);
        }
        return retArray;
    }
}
