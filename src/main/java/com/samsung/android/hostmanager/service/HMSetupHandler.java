/*
 * Dispatches incoming messages by their integer what code, on the main looper, to the
 * IUHostManager singleton and to a few side channels. Every message first has its "deviceId" read
 * from the data bundle. The matching case then pulls typed values out of the bundle under
 * case-specific keys and forwards them through one of three forwarders: no data, a String, or an
 * int. Some cases call a dedicated result callback instead or as well. A few cases also send
 * broadcasts, write encrypted shared preferences or notify the backup/restore manager. Any code
 * without a case is forwarded with no data.
 */
package com.samsung.android.hostmanager.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.SCloudBNRManagerThroughGear;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.numbersync.common.NSLog;

/**
 * A Handler bound to the main looper, so handleMessage runs on the main thread whichever thread
 * sends the message. That serialises all calls into IUHostManager made from here.
 */
public class HMSetupHandler extends Handler{

    private final static String TAG = "HMSetupHandler";
    /**
     * Lazily created by getInstance; the constructor is private, so this is the only instance the
     * class itself hands out.
     */
    private static HMSetupHandler instance = null;
    static final int ERROR = 1;
    private HMSetupHandler() {
        super(Looper.getMainLooper());
    }
    /**
     * Creates the instance on first call and returns the same object afterwards. There is no
     * locking, so the check and assignment are not atomic across threads.
     */
    public static HMSetupHandler getInstance() {
        if (instance == null) {
        	instance = new HMSetupHandler();
        }
        return instance;
    }   
    @Override
    public void handleMessage(Message msg) {        
        String formatted_str;
        String wearableName, packagename;
        int code;
        Log.i(TAG, "handleMessage() - msg : " + msg);
        // Read before the switch because nearly every branch forwards it; Message.getData()
        // supplies an empty Bundle when none was set, so an absent id yields null rather than an
        // exception.
        String deviceId = msg.getData().getString("deviceId");
        // Declared here but only assigned in the case that records the file-loaded flag.
        SharedPreferences.Editor editor = null;
        switch(msg.what) { 
        
            case 1502:
                packagename = msg.getData().getString("packageName");
                Log.d(TAG, "JSON_MESSAGE_WATCHFACE_INSTALL_COMPLETE" + packagename);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, packagename);                
                break;
                
            // Runs the uninstall-result callback before the generic forward, so the manager's own
            // handling of the result comes before the app-facing notification; both get the same
            // package name.
            case 1501:
                code = msg.getData().getInt("reason");
                packagename = msg.getData().getString("PackageName");
                Log.d(TAG, "JSON_MESSAGE_WATCHFACE_UNINSTALL_COMPLETE - reason : " + code + " / PackageName : " + packagename);
                IUHostManager.getInstance().onWatchFacesUninstallResultReceived(deviceId, packagename, code);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, packagename);                
                break;                
                
            case 1309:
                Log.d(TAG, "JSON_MESSAGE_WATCHFACE_BEZEL_UPDATE");
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
                break;                
                
            case 1002:
                packagename = msg.getData().getString("pkgName");
                Log.d(TAG, "JSON_MESSAGE_WATCHFACE_UPDATE_DETAIL_SETTING_FROM_WEARABLE - pkgName : " + packagename);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, packagename);                
                break;    
                
            case 4021:
                packagename = msg.getData().getString("palmOver");
                Log.d(TAG, "JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_WEARABLE - palmOver : " + packagename);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, packagename);
                break;                     

            case 4022:
                packagename = msg.getData().getString("palmSwipe");
                Log.d(TAG, "JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_WEARABLE - palmSwipe : " + packagename);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, packagename);
                break; 
                
            case 4008:
                packagename = msg.getData().getString("AppName");
                Log.d(TAG, "JSON_MESSAGE_CHANGE_SETTING_PDPRESSING_FROM_WEARABLE - appName : " + packagename);
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, packagename);
                break;

            case 4007:
                Log.d(TAG, "JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
                break;    
            // Same forwarding shape as the other int cases: the "state" int, or 0 if absent, goes
            // out through the int forwarder.
            case 4025:
                Log.d(TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE");
                int upsState = msg.getData().getInt("state");
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, msg.what, upsState);
                break;
            case 4048:
                Log.d(TAG, "JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
                break;              
                
            case 1004:
                Log.d(TAG, "JSON_MESSAGE_WATCHFACE_UPDATE_ICON_FROM_WEARABLE");
                packagename = msg.getData().getString("packageName");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, packagename);                
                break;                    
                
            case 1001:
                formatted_str = msg.getData().getString("formattedstring");                
                Log.d(TAG, "JSON_MESSAGE_WATCHFACE_DATESTR_RES_FROM_WEARABLE - formattedstring : " + formatted_str);                  
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId,msg.what, formatted_str);
                break;   

            case 1010:
                formatted_str = msg.getData().getString("formattedstring");
                Log.d(TAG, "JSON_MESSAGE_WATCHFACE_DATESTR_RES_FROM_WEARABLE - formattedstring : " + formatted_str);                  
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId,msg.what, formatted_str);
                break;       

            // The 9001, 9002 and 9003 cases differ only in the code they forward; all read the
            // "isInstalled" string, and that string is what gets sent on.
            case 9001:
                Log.d(TAG, "JSON_MESSAGE_INSTALLED_OR_UNINSTALL_APP_RES_FOR_MAINPAGE");                
                wearableName = msg.getData().getString("isInstalled");                
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, wearableName);     
                break;
                
            case 9002:
                Log.d(TAG, "JSON_MESSAGE_INSTALLED_OR_UNINSTALL_APP_RES_FOR_MAINPAGE");                     
                wearableName = msg.getData().getString("isInstalled");                
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, wearableName);                   
                break;   
                
            case 9003:
                Log.d(TAG, "JSON_MESSAGE_UPDATE_WATCH_APP");                         
                wearableName = msg.getData().getString("isInstalled");                
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, wearableName);                   
                break;                 
                
            case 9197:
                Log.d(TAG, "JSON_MESSAGE_UPDATE_QM_LIST_REQ_FROM_WEARABLE");                       
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);                 
                break;
                
            // The 2000, 2001 and 2005 cases share one local, declared in this first case; the
            // later cases reuse it, which a switch body allows because all cases share one scope.
            case 2000:
                Log.d(TAG, "JSON_MESSAGE_WF_SET_IDLE_FROM_WEARABLE");
                String watch_face_name = msg.getData().getString("watchface");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, watch_face_name);
                break;
                
            case 2001:
                Log.d(TAG, "JSON_MESSAGE_WF_UPDATE_ICON_FROM_WEARABLE");
                watch_face_name = msg.getData().getString("watchface");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, watch_face_name);
                break;

            case 2005:
                Log.d(TAG, "JSON_MESSAGE_WF_NEW_WATCHFACES_CHANGED");
                watch_face_name = msg.getData().getString("watchface");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, watch_face_name);
                break;
            case 4001:
                int smartRelayValue = msg.getData().getInt("smartrelayvalue");
                Log.d(TAG, "returnCode = " + smartRelayValue);
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, msg.what, smartRelayValue);
                break;
            case 4002:
                int wakeUpValue = msg.getData().getInt("wakeupvalue");
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, msg.what, wakeUpValue);
                break;
            // Because the loop walks every key, the "deviceId" entry read at the top is included
            // too. Non-String values come back as "", so an int entry appears as "key:/". Example:
            // a bundle holding deviceId "A1" and model "X" yields "deviceId:A1/model:X/" in
            // whatever order keySet returns. An empty bundle sends "".
            case 4014:
                // forward all bundle entries as "key:value/" pairs
                Bundle infoBundle = msg.getData();
                String infoStr = "";
                for (String key: infoBundle.keySet()) {
                    infoStr += key + ":" + infoBundle.getString(key,"") + "/";
                }
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, infoStr);
                break;
            case 4045:
                int stateValue = msg.getData().getInt("state");
                Log.d(TAG, "returnCode = " + stateValue);
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, msg.what, stateValue);
                break;
            case 9901:
            	Log.d(TAG, "JSON_MESSAGE_SEND_FULLSETTING_UI_UPDATE_REQUEST_FROM_WEARABLE");
                String result = msg.getData().getString("result");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, result);
            	break;   
            // Forwards the "RESULT" string first and then broadcasts the LOCK action with no
            // extras. That same action is broadcast by the 4044 case, which adds its int result as
            // an extra.
            case 4034:
                Log.d(TAG, "JSON_MESSAGE_FMG_LOCK_GEAR_RESPONSE");
                String result_ = msg.getData().getString("RESULT");

                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId,msg.what, result_);
                Intent i = new Intent();
                i.setAction("com.samsung.android.app.watchmanager.widget.getwearablelockstatus.LOCK");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), i);
                Log.d(TAG, "sendBroadcast for remotelock");
                break;
            case 4035:
                Log.d(TAG, "JSON_MESSAGE_FMG_RESET_GEAR_RESPONSE");
                String result__ = msg.getData().getString("RESULT");

                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId,msg.what, result__);
                break; 

            // All four values come from the bundle with zero defaults when absent. Unlike most
            // cases, deviceId is not passed on, and the last callback argument is null.
            case 4015:
                Bundle b = msg.getData();
                int result1 = b.getInt("RESULT");
                double Lat = b.getDouble("LATITUDE");
                double Long = b.getDouble("LONGITUDE");
                long Time = b.getLong("TIME");
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_WEARABLE_LOCATION_FROM_WEARABLE result = " + result1);
                IUHostManager.getInstance().onWearableLocationResultReceived(result1,Lat,Long,Time,null);
                break;
            case 4051:
                Log.d(TAG, "JSON_MESSAGE_FMG_LOCK_GEAR_RAND_RESPONSE");
                String randed = msg.getData().getString("RANDOM");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId,msg.what, randed);
                break;
            case 4004:
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE");
                String result_string = msg.getData().getString("RESULT");

                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId,msg.what, result_string);
                break;
            // Only results 2 and 3 are forwarded, and they also trigger the STOP broadcast with
            // "callState" true. Any other value, including 0 from a missing key, is logged and
            // dropped. Example: result 1 produces just the log line.
            case 4016:
                int alertResult = msg.getData().getInt("RESULT");
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE. result = " + alertResult);
                if (alertResult == 2 || alertResult == 3) {
                    IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId,msg.what, alertResult);
                    Intent stopIntent = new Intent();
                    stopIntent.setAction("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP");
                    stopIntent.putExtra("callState", true);
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), stopIntent);
                }
                break;

            // Reads "deviceId" again from the same bundle, giving the same value as the top-level
            // read. That id goes to the backup manager's connect callback before the plain
            // forward.
            case 4006:
                String gearDeviceId = null;
                Bundle gearInfo = msg.getData();
                if( gearInfo != null ) {
                    gearDeviceId = gearInfo.getString("deviceId");
                }
                SCloudBNRManagerThroughGear.getInstance().onGearConnected(gearDeviceId);
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
                break;
                
            case 8002:
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR");
                String BRItemlist = msg.getData().getString("backup_items");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, BRItemlist);               
                break;            

            case 8004:
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                String RSItemlist = msg.getData().getString("restore_items");
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, RSItemlist);               
                break;            

                case 9996:
                    String wearableNumberValue = msg.getData().getString("wearableNumber");
                    NSLog.d(TAG, "JSON_MESSAGE_RECEIVE_WEARABLE_NUMBER_RESPONSE_FROM_WEARABLE","wearableNumberValue : " + wearableNumberValue);
                    IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, wearableNumberValue);
                    break;

                case 9998:
                    String tacCode = msg.getData().getString("tacCode");
                    NSLog.d(TAG, "JSON_MESSAGE_RECEIVE_TAC_RESPONSE_FROM_WEARABLE","TAC Code : " + tacCode);
                    IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, tacCode);
                    break;

            // Records in the encrypted "FileLoadedStatus" preferences, opened with mode 0
            // (private), that this device's file has loaded. Example: device "A1" gets key
            // "A1_isFileLoadedStatus" set to "true". apply() writes asynchronously, so the forward
            // below can run before the value reaches disk.
            case 4041:
                Log.d(TAG, "JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");
                SharedPreferences wf = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("FileLoadedStatus", 0);
                editor = wf.edit();
                editor.putString(deviceId+"_isFileLoadedStatus", "true");
                editor.apply();
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
                break;

            // Nothing is forwarded to IUHostManager here. The int result travels only as the
            // "screenlockresultfrombroadcast" extra on the LOCK broadcast, so a missing "RESULT"
            // is broadcast as 0.
            case 4044:
                int ret = msg.getData().getInt("RESULT");
                Log.d(TAG, "JSON_MESSAGE_RESPONSE_SCREENLOCK_FROM_WEARABLE - result : " + ret);
                Intent k = new Intent();                                        
                k.setAction("com.samsung.android.app.watchmanager.widget.getwearablelockstatus."+"LOCK");               
                k.putExtra("screenlockresultfrombroadcast",ret);
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), k);           
                Log.d(TAG, "sendBroadcast for screenlock");
                
                break;
                
            case 4026:
                Log.d(TAG, "JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE");
                int hostLocationState = msg.getData().getInt("state");
                IUHostManager.getInstance().sendWearableRequestToAppWithIntData(deviceId, msg.what, hostLocationState);
                break;
            // Both values are read as Strings, so a non-String "result" becomes null and is
            // forwarded as null.
            case 4049:
                Log.d(TAG, "JSON_MESSAGE_UPS_MODE_RESPONSE_FROM_WEARABLE");

                Bundle msgInfo = msg.getData();
                String   resVal = msgInfo.getString("result");
                String   msgRes = msgInfo.getString("reason");
                String respMsg = resVal;
                // An absent "reason" sends the result alone. Example: result "ok" with
                // reason "same status" sends "ok same status", and any other reason sends "ok".
                if( "same status".equals(msgRes))
                {
                    respMsg = resVal + " " +msgRes;
                }
                IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, respMsg);
                break;
            case 6001:
                IUHostManager.getInstance().onSystemRestoreReady();
                break;
            case 6002:
                IUHostManager.getInstance().onSystemRestoreComplete();
                break;
            // The raw progress is normalised before reporting. Values of 100 or more are clamped
            // to 100, and -1 also marks the gear restore as complete. Example: 150 is reported as
            // 100. -1 sets completion with flag 1 and is still reported as -1, since the clamp
            // only affects the upper end. Stage, app count and app number default to 0 when
            // absent.
            case 6004:
                Log.d(TAG, "handleMessage RESTORE_PROGRESS_UPDATE");
                Bundle restoreMsgInfo = msg.getData();
                int restoreProgress = 0;
                int restoreStage;
                int restoreAppCount;
                int restoreAppNumber;
                String restoreDesc = restoreMsgInfo.getString("desc");
                restoreProgress = restoreMsgInfo.getInt("progress");
                restoreStage = restoreMsgInfo.getInt("stage", 0);
                restoreAppCount = restoreMsgInfo.getInt("app_count", 0);
                restoreAppNumber = restoreMsgInfo.getInt("app_number", 0);

                if (restoreProgress >= 100)
                    restoreProgress = 100;

                // Checked after the clamp, which cannot change -1, so the order of these two
                // checks does not matter for this value.
                if (restoreProgress == -1)
                    SCloudBNRManagerThroughGear.getInstance().setGMRestoreComplete(1);

                IUHostManager.getInstance().onRestoreProgressUpdate(restoreDesc, restoreProgress, restoreStage, restoreAppCount, restoreAppNumber);
                break;
            case 6005:
                // intentionally ignored
                break;
                
            // The 6003, 6007 and 6008 cases all read the package under "bPackageName" with an int
            // "reason", and each goes to its own uninstall callback.
            case 6003:
                Bundle Clockinfo = msg.getData();
                String packageName  = Clockinfo.getString("bPackageName");
                int reason = Clockinfo.getInt("reason");
                Log.d(TAG, "MESSAGE_CLOCKS_UNINSTALL_COMPLETE - bPackageName : " + packageName+ " / reason : " + reason);
                IUHostManager.getInstance().onClockUninstallResultReceived(deviceId, packageName, reason);
                break;
                
            case 6007:
                Bundle wappInfo = msg.getData();
                String bPackageName  = wappInfo.getString("bPackageName");
                int recvReason = wappInfo.getInt("reason");
                IUHostManager.getInstance().onWappUninstallResultReceived(deviceId, bPackageName, recvReason);
                break;

            case 6008:
                Bundle wearableInfo = msg.getData();
                String mPackageName  = wearableInfo.getString("bPackageName");
                int mReason = wearableInfo.getInt("reason");
                // Read third but passed before the reason, because the callback takes the request
                // type before the reason.
                int mUninstallRequestType = wearableInfo.getInt("uninstallRequestType");
                IUHostManager.getInstance().onWearableAppUninstallResultReceived(deviceId, mPackageName,mUninstallRequestType, mReason);
                break;
                
            // Forwards the install state, progress and origin unchanged; missing ints arrive as 0.
            case 9200:
                Log.d(TAG, "MESSAGE_INSTALL_STATE");
                Bundle uninstallfileInfo = msg.getData();
                String pkgName  = uninstallfileInfo.getString("packageName");
                int state = uninstallfileInfo.getInt("state");
                int progress = uninstallfileInfo.getInt("progress");
                int fromWhere = uninstallfileInfo.getInt("from_where");
                IUHostManager.getInstance().sendStubAppInstallResult(deviceId,pkgName,state,progress,fromWhere);
                break;

            // getStringArray returns null for an absent key, so either list can reach the manager
            // as null rather than as an empty array.
            case 9201:
                Bundle multipleuninstallfileInfo = msg.getData();
                String[] success_List  = multipleuninstallfileInfo.getStringArray("successList");
                String[] failed_List = multipleuninstallfileInfo.getStringArray("failureList");
                IUHostManager.getInstance().sendMultipleUninstallResult(deviceId,success_List,failed_List);
                break;


            // Any code without its own case, including ones that carry data, is forwarded with
            // only the device id and code; its bundle contents are not passed on.
            default:
                IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
        break;
        } 
    }

}
