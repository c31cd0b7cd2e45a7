package com.samsung.android.gearoplugin;
import android.os.Handler;
import android.os.RemoteException;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade over the remote host-manager binder. Each call checks mIUHostManager for null first, and
 * a RemoteException is only printed. The caller then gets the method's fallback value (false, null
 * or -1), which looks the same as a real answer of that value.
 */
public class HostManagerInterface extends BaseHostManagerInterface {
    private static final String TAG;
    private Handler syncAppSuggestion;
    private Handler syncAppsyncCompletedInfoListener;
    private Handler syncGearWatchFaceInfoListener;

    public void syncAppInstallInfo(Handler syncAppSuggestion) {
        Log.i(TAG, " syncAppInstallInfo ");
        try {
            if (mIUHostManager != null) {
                // The handler is stored before the null check, so passing null clears the previous
                // handler without sending a request. It is also only stored while the binder
                // exists.
                this.syncAppSuggestion = syncAppSuggestion;
                if (this.syncAppSuggestion != null) {
                    mIUHostManager.syncAppInstallInfo();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void syncGearWatchFaceInfo(Handler syncGearWatchFaceInfoListener) {
        Log.i(TAG, " syncGearWatchFaceInfo ");
        try {
            if (mIUHostManager != null) {
                // Unlike the other sync methods, the request is sent even when the handler is
                // null. The request goes out through syncGearAppsForYouInfo.
                this.syncGearWatchFaceInfoListener = syncGearWatchFaceInfoListener;
                mIUHostManager.syncGearAppsForYouInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void syncAppsyncCompleted(Handler syncAppsyncCompletedInfoListener) {
        Log.i(TAG, " syncAppsyncCompleted ");
        try {
            if (mIUHostManager != null) {
                // Stored before the null check. A null handler clears the old one and skips the
                // remote call.
                this.syncAppsyncCompletedInfoListener = syncAppsyncCompletedInfoListener;
                if (this.syncAppsyncCompletedInfoListener != null) {
                    mIUHostManager.syncAppsyncCompleted();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isDataExchanging() {
        Log.i(TAG, "isDataExchanging()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.isDataExchanging();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void sendPermissionForJSONRequest(String appId, String deviceName) {
        Log.i(TAG, " sendPermissionForJSONRequest");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.sendPermissionForJSONRequest(appId, deviceName);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<AppInfoPromotion> getParseInfo(String path) {
        Log.i(TAG, "getParseInfo()");
        try {
            if (mIUHostManager != null) {
                // The cast assumes the binder returns an ArrayList. Returns null when the binder
                // is absent or the call fails, so callers must null-check.
                return (ArrayList<AppInfoPromotion>) mIUHostManager.getParseInfo(path);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs under the same "getParseInfo()" text as getParseInfo, so the two calls cannot be told
     * apart in the log.
     */
    public ArrayList<WatchFacePromotion> getWatchFaceParseInfo(String path) {
        Log.i(TAG, "getParseInfo()");
        try {
            if (mIUHostManager != null) {
                return (ArrayList<WatchFacePromotion>) mIUHostManager.getWatchFaceParseInfo(path);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<WatchFacePromotion> getWatchFacePromotionData(int type) {
        Log.i(TAG, "getWatchFacePromotionData()");
        try {
            if (mIUHostManager != null) {
                return (ArrayList<WatchFacePromotion>) mIUHostManager.getWatchFacePromotionData(type);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the binder is absent or the call fails. Callers cannot tell that case from
     * a real null result.
     */
    public byte[] getBytesSettingItemList(String type) {
        WFLog.i(TAG, "getSettingItemList() " + type);
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getBytesSettingItemList(type);
            } else {
                WFLog.d(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void fetchAppsForYouFromVolleyForcefully() {
        Log.i(TAG, "fetchAppsForYouFromVolleyForcefully");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.fetchAppsForYouFromVolleyForcefully();
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setWatchfaceTestModeUpdate(boolean type) {
        Log.i(TAG, "watchfaceTestModeUpdate : " + type);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setWatchfaceTestModeUpdate(type);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean getWatchfaceTestModeUpdate() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWatchfaceTestModeUpdate();
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void fetchWatchFaceFromVolleyForcefully() {
        Log.i(TAG, "fetchWatchFaceFromVolleyForcefully");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.fetchWatchFaceFromVolleyForcefully();
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void clearWebStoreInstalledAppNames() {
        Log.i(TAG, "clearWebStoreInstalledAppNames");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.clearWebStoreInstalledAppNames();
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isAppInstalled(String appId) {
        Log.i(TAG, "isappInstalled");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.isappInstalled(appId);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void procHandleReactivationLock(int requestID, String imei) {
        Log.i(TAG, "sendReactivationLockMessage");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.procHandleReactivationLock(requestID, imei);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void procHandleGearAuthCode(int requestID, String imei) {
        Log.i(TAG, "sendGearAuthCodeMessage");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.procHandleGearAuthCode(requestID, imei);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null filter is dropped without any log, while a null binder is logged.
     */
    public void doGSIMStatusLog(String filter){
        Log.i(TAG, "doGSIMStatusLog");
        try {
            if( mIUHostManager != null ){
                if( filter != null ){
                    mIUHostManager.doGSIMStatusLog(filter);
                }
            }else {
                Log.i(TAG, "mIUHostManager is null");
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }

    }

    public void getCloudBNRInfo(){
        Log.i(TAG, "getCloudBNRInfo");
        try {
            if( mIUHostManager != null ){
                mIUHostManager.getCloudBNRInfo();
            }else {
                Log.i(TAG, "mIUHostManager is null");
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    public void doCloudBNRBackup() {
        Log.i(TAG, "doCloudBNRBackup");
        try {
            if( mIUHostManager != null ){
                mIUHostManager.doCloudBNRBackup();
            }else {
                Log.i(TAG, "mIUHostManager is null");
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    public void doCloudBNRRestore(String deviceId, boolean makeTask){
        Log.i(TAG, "doCloudBNRRestore");
        try {
            if( mIUHostManager != null ){
                mIUHostManager.doCloudBNRRestore( deviceId, makeTask );
            }else {
                Log.i(TAG, "mIUHostManager is null");
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
    }

    public void setCloudBNRAutobackup(boolean autobackup) {
        Log.i(TAG, "setCloudBNRAutobackup");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setCloudBNRAutobackup(autobackup);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to local logging only when the binder is null. If the remote call throws, the
     * message is lost.
     */
    public void HMlogging(String tag, String message) {
        try {
            if (mIUHostManager == null) {
                Log.i(tag, message);
            } else {
                mIUHostManager.logging(tag, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * False means either no backup or no answer from the host, since absence and RemoteException
     * both leave it false.
     */
    public boolean isBackupAvailable(String deviceAddress) {
        boolean isBackupAvailable = false;
        if( mIUHostManager == null ){
            return isBackupAvailable;
        }

        try {
            isBackupAvailable = mIUHostManager.isBackupAvailable(deviceAddress);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return isBackupAvailable;
    }

    //Check if the clock package exists in setup.
    public boolean checkClockPackageExistInSetup(String packageName, String className) {
        boolean ret = false;
        try {
            if (mIUHostManager != null) {
                ret = mIUHostManager.checkClockPackageExistInSetup(packageName, className);
            }
        } catch (RemoteException re) {
            re.printStackTrace();
        }
        return ret;
    }

    private Handler mWaitForOperatorInfoHandler;

    /**
     * Only stores the handler. Nothing in this class reads or posts to it.
     */
    public void setWaitForOperatorInfoHandler(Handler waitForOperatorInfoHandler) {
        EsimLog.d(TAG, "setWaitForOperatorInfoHandler");
        this.mWaitForOperatorInfoHandler = waitForOperatorInfoHandler;
    }

    //Methods for maintaining Widget information
    private Handler mWidgetVisibilityUpdateHandler;

    public void setWidgetListener(Handler handler) {
        Log.i(TAG, "setWidgetListener widgetVisibilityHandler: " + handler);
        this.mWidgetVisibilityUpdateHandler = handler;
    }

    //Methods for maintaining Watch Information
    private Handler mWatchInfoUpdatedListener;
    public void setWatchInfoUpdatedListener(Handler watchinfoHandler) {
        Log.i(TAG, "setWatchInfoUpdatedListener watchInfoHandler: " + watchinfoHandler);
        this.mWatchInfoUpdatedListener = watchinfoHandler;
    }

    public void sendIntentRes(String action, String uri, String appId, String deviceName, int requestId) {
        Log.i(TAG, "sendIntentRes()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.sendIntentRes(action,uri,appId,deviceName,requestId);
            } else {
                Log.i(TAG, "sendIntentRes IUHostManager is null");
            }
        } catch (RemoteException e) {
            Log.i(TAG, "sendIntentRes exception:");
            e.printStackTrace();
        }
    }

    /**
     * NullPointerException is also caught, so a failure inside the call is printed, not thrown.
     */
    public void notifyWatchFaceSetting(String watchfaceId) {
        Log.i(TAG, "notifyWatchFaceSetting()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.notifyWatchFaceSetting(watchfaceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fallback as HMlogging, routed to PMlogging on the host.
     */
    public void PMlogging(String tag, String message) {
        try {
            if (mIUHostManager == null) {
                Log.i(tag, message);
            } else {
                mIUHostManager.PMlogging(tag, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fallback as HMlogging, routed to SMlogging on the host.
     */
    public void SMlogging(String tag, String message) {
        try {
            if (mIUHostManager == null) {
                Log.i(tag, message);
            } else {
                mIUHostManager.SMlogging(tag, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setNextWatchface(String id,String name){
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setNextWatchface(id,name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list of ids is passed as given. A NullPointerException from the call is caught and
     * printed.
     */
    public void setNextIdleWatchface(ArrayList<String> id,String name){
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setNextIdleWatchface(id,name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void getBackupItems( String gearDevice ){
        Log.i(TAG, "(App)HostManagerInterface.java::getBackupItems()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_backup_get_items");
        }catch(JSONException e){
            e.printStackTrace();
        }
        // The message is sent even if the put failed. In that case an empty JSON object "{}" goes
        // out on channel 8001.
        sendJSONDataFromApp( gearDevice, 8001, message.toString() ) ;
    }

    public void startBackup( String gearDevice, JSONArray arr){
        Log.i(TAG, "(App)HostManagerInterface.java::startBackup()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_backup_start");
            message.put("data", arr);
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8001, message.toString() );
    }

    public void cancelBackup(String gearDevice){
        Log.i(TAG, "(App)HostManagerInterface.java::cancelBackup()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_backup_cancel");
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8001, message.toString() ) ;
    }

    public void startBackupResponse( String gearDevice, JSONObject obj){
        // Logs as getBackupItems although it sends bnr_backup_progress, which can mislead when
        // reading logs.
        Log.i(TAG, "(App)HostManagerInterface.java::getBackupItems()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_backup_progress");
            message.put("data", obj);
        }catch(JSONException e){
            e.printStackTrace();
        }
        // Progress replies go on 8005. Backup requests use 8001 and restore or device-list
        // requests use 8003. Keep each msgId on the channel the receiver expects for it.
        sendJSONDataFromApp( gearDevice, 8005, message.toString() ) ;
    }
    public void startRestoreResponse( String gearDevice, JSONObject obj){
        Log.i(TAG, "(App)HostManagerInterface.java::getBackupItems()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_restore_progress");
            message.put("data", obj);
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8005, message.toString() ) ;
    }

    public void getRestoreDevicesAndDetails( String gearDevice ){
        Log.i(TAG, "(App)HostManagerInterface.java::getBackupItems()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_restore_get_devices_list_info");
        }catch(JSONException e){
            e.printStackTrace();
        }
        // Restore-side requests, including device deletion, use 8003, not the backup channel 8001.
        sendJSONDataFromApp( gearDevice, 8003, message.toString() ) ;
    }

    public void startRestoreThroughGear( String gearDevice, JSONArray arr){
        Log.i(TAG, "(App)HostManagerInterface.java::startRestoreThroughGear()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_restore_start");
            message.put("data", arr);
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8003, message.toString() );
    }

    public void cancelRestoreThroughGear(String gearDevice){
        Log.i(TAG, "(App)HostManagerInterface.java::cancelRestoreThroughGear()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_restore_cancel");
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8003, message.toString() ) ;
    }

    public void deleteSelectedDevices(String gearDevice, JSONArray arr){
        Log.i(TAG, "(App)HostManagerInterface.java::deleteSelectedDevices()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_delete_device");
            message.put("data", arr);
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8003, message.toString() ) ;
    }

    public void getAutoBackupStatus( String gearDevice ){
        Log.i(TAG, "(App)HostManagerInterface.java::getAutoBackupStatus()");
        JSONObject message = new JSONObject();
        try {
            message.put("msgId", "bnr_auto_backup_status");
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8001, message.toString() ) ;
    }

    public void setAutoBackupStatus( String gearDevice, boolean isChecked ){
        // Logs as getAutoBackupStatus although it sets the status.
        Log.i(TAG, "(App)HostManagerInterface.java::getAutoBackupStatus()");
        JSONObject message = new JSONObject();
        try {
            // The on/off state is carried in the msgId itself, not in a data field.
            if(isChecked ){
                message.put("msgId", "bnr_auto_backup_set_on");
            }else{
                message.put("msgId", "bnr_auto_backup_set_off");
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        sendJSONDataFromApp( gearDevice, 8001, message.toString() ) ;
    }

    /**
     * Returns -1 when the binder is absent or the call fails. Callers must treat -1 as "unknown",
     * not as a real status.
     */
    public int getCurrentBNRStatus() {
        Log.i(TAG, "HostManagerInterface.java::getCurrentBNRStatus()");
        if( mIUHostManager != null ) {
            try {
                return mIUHostManager.getCurrentBNRStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns silently, with no log, when the binder is null.
     */
    public void setUserAgreementStatusForChinaModel(boolean isChecked, String deviceName) {
        Log.i(TAG, "setUserAgreementStatusForChinaModel is called.");
        if (mIUHostManager == null) {
            return;
        }
        try {
            mIUHostManager.setUserAgreementStatusForChinaModel(isChecked, deviceName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * False when the binder is absent or the call fails, the same value as "not agreed". This uses
     * a different Log class from the rest of the file.
     */
    public boolean isUserConfirmationAgreedForChinaModel(String deviceName) {
        com.samsung.android.hostmanager.log.Log.i(TAG, "isUserConfirmationAgreedForChinaModel is called.");
        if (mIUHostManager == null) {
            return false;
        }
        try {
            return mIUHostManager.isUserConfirmationAgreedForChinaModel(deviceName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void checkSCloudGDPRError() {
        // The log text says getSCloudGDPRError although the method is checkSCloudGDPRError.
        Log.i(TAG, "getSCloudGDPRError()");
        if (mIUHostManager == null) {
            return;
        }
        try {
            mIUHostManager.checkSCloudGDPRError();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the phase-1 state through getCurrentBNRPhs1State, not getCurrentBNRStatus. Like that
     * method, it returns -1 when the state is unavailable.
     */
    public int getCurrentBNRState() {
        Log.i(TAG, "HostManagerInterface.java::getCurrentBNRState()");
        if (mIUHostManager == null) {
            return -1;
        }

        try {
            return mIUHostManager.getCurrentBNRPhs1State();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * No null check here, unlike most methods. If mIUHostManager is null this throws
     * NullPointerException, which the RemoteException handler does not catch.
     */
    public void clearPreference(String appId) {
        try {
            mIUHostManager.clearPreference(appId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void clearPreferenceFromCe(String appId) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.clearPreferenceFromCe(appId);
            } else {
                Log.i(TAG, "clearPreferenceFromCe()::mHostManager is null.");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * No null check here. A null mIUHostManager throws NullPointerException rather than returning
     * false.
     */
    public boolean isRemovable(String appId) {
        try {
            return mIUHostManager.isRemovable(appId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * No null check here. A null mIUHostManager throws NullPointerException to the caller.
     */
    public void executeApp(String appId) {
        try {
            mIUHostManager.executeApp(appId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void settingFullSync(String appId) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.settingFullSync(appId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * False is returned for failure, for a missing binder, and for a false result from the host
     * alike.
     */
    public boolean settingSync(int actionType, String uri, String value, String deviceName) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.settingSync(actionType, uri, value, deviceName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
