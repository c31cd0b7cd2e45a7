/*
 * Routes account-related JSON messages from a connected watch to their handlers. initMessageMap
 * registers the handled message ids, and onDataAvailable matches each incoming id by string
 * comparison, then calls the account controller, the host manager or a local handler. Before any
 * branch runs, the sender is saved in encrypted preferences, and getRequestFrom reads it back
 * later with a fallback package. Reactivation lock responses update a stored setting, send a
 * permission-protected broadcast and notify FmmDataWatcher. A disconnect clears the login-dialog
 * flag and releases the CMC helper, and onDestroy tears down the account controller.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.fmm.FmmDataWatcher;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.IUHostManagerCMCImpl;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SAJSONReceiver extends JSONReceiver2 {



    /**
     * Generic TAG used for logging all the occurring logs
     */

    public static final String TAG = "SA" + "::" + SAJSONReceiver.class.getSimpleName();

    /**
     * Shared instance, held as the base type. getInstance is the only code here that assigns it,
     * so its cast back to SAJSONReceiver holds.
     */
    private static volatile JSONReceiver2 instance = null;


    /**
     * The below action is broadcasted when Gear has unlocked the watch
     */

    private static String ACTION_GEAR_UNLOCK_COMPLETED = "com.samsung.android.hostmanager.GEAR_UNLOCK_COMPLETED";

    /**
     * The below action is broadcasted when Gear has set the Reactivation Lock in watch
     */

    private static String ACTION_GEAR_SET_LOCK_COMPLETED = "com.samsung.android.hostmanager.GEAR_SET_LOCK_COMPLETED";

    /**
     * Creates the receiver on the first call and returns that same object on later calls.
     */
    public static SAJSONReceiver getInstance() {
        if (null == instance) {
            instance = new SAJSONReceiver();
        }
        return (SAJSONReceiver) instance;
    }

    /**
     * Fills the inherited mMessageMap in place and returns it. All ten ids are mapped to
     * WorkType.CURRENT_THREAD.
     */
    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {

        mMessageMap.put(JSONUtil.HMMessage.MGR_SAMSUNG_ACCOUNT_LOGIN_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        mMessageMap.put(JSONUtil.HMMessage.MGR_3G_CONNECTION_SETTING_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        mMessageMap.put(JSONUtil.HMMessage.MGR_ACCOUNT_INFO_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        mMessageMap.put(JSONUtil.HMMessage.MGR_REACTIVATION_LOCK_SET_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        mMessageMap.put(JSONUtil.HMMessage.MGR_REACTIVATION_LOCK_UNLOCK_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        mMessageMap.put(JSONUtil.HMMessage.MGR_SAMSUNG_ACCOUNT_LOGIN_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        mMessageMap.put(JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_SAMSUNG_ACCOUNT_LOGIN.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        mMessageMap.put(JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_SAMSUNG_ACCOUNT_LOGIN_INFO.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        mMessageMap.put(JSONUtil.HMMessage.MGR_ACCOUNT_LINKING_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);


        return mMessageMap;
    }

    @Override
    public void onDataAvailable(String deviceId, String msgId, String msgFrom, JSONObject data) {
        HMLog.d(TAG, "onDataAvailable() starts... msgId : " + msgId);
        // Runs before the id is matched, so the sender is stored even for an id that no branch
        // handles. getRequestFrom then reports the sender of the latest message.
        setRequestFrom(msgFrom);

        if (msgId.equals(JSONUtil.HMMessage.MGR_3G_CONNECTION_SETTING_RES.getMsgId())) {

            handle3GConnectionSettingResponse(data, deviceId);

        } else if (msgId.equals(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId())) {

            // When the watch is not yet initialised, login info is sent with an empty sender
            // first, and then the user data is sent.
            if (!SAPHolder.isGearInitialed(deviceId)) {
                SamsungAccountController.getInstance().sendSAloginInfo("", JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ);
            }

            SamsungAccountController.getInstance().sendUserData(deviceId);

        } else if (msgId.equals(JSONUtil.HMMessage.MGR_ACCOUNT_INFO_REQ.getMsgId())) {
            SamsungAccountController.getInstance().handleAccountInfoRequest(deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_SAMSUNG_ACCOUNT_LOGIN.getMsgId())) {
            SamsungAccountController.getInstance().handleSALoginForAuthCode(deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_REACTIVATION_LOCK_SET_RES.getMsgId())) {
            handleReactivationLockResponse(data, SAJSONReceiver.ACTION_GEAR_SET_LOCK_COMPLETED, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_REACTIVATION_LOCK_UNLOCK_RES.getMsgId())) {
            handleReactivationLockResponse(data, SAJSONReceiver.ACTION_GEAR_UNLOCK_COMPLETED, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_SAMSUNG_ACCOUNT_LOGIN_RES.getMsgId())) {
            // The result and reason are read only for logging and for the broadcast. The CMC
            // setting request below is made whatever the result is.
            String result = (String) JSONUtil.fromJSON(data, "result");
            HMLog.d(TAG, "onDataAvailable() MGR_SAMSUNG_ACCOUNT_LOGIN_RES, result : " + result + " reason : " + (String) JSONUtil.fromJSON(data, "reason"));
            //send watchcmc status
            IUHostManager.getInstance().requestWatchCMCSetting(deviceId, 1, "on");
            // Passes the watch's result string on unchanged as the "result" extra. It is null when
            // the payload has no "result" value.
            Intent ss = new Intent("com.samsung.android.hostmanager.action.ACTION_GEAR_SA_LOGIN_RES");
            ss.putExtra("result", result);
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), ss);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_SAMSUNG_ACCOUNT_LOGIN_INFO.getMsgId())) {
            SamsungAccountController.getInstance().sendSAloginInfo(msgFrom, JSONUtil.HMMessage.MGR_APP_MESSAGE_DELIVERY_RES);
        } else if (msgId.equals("mgr_account_linking_req")) {
            SamsungAccountController.getInstance().handleAccountLinkingRequest(data, msgFrom, deviceId);
        } else if (msgId.equals(JSONUtil.HMMessage.MGR_SAMSUNG_ACCOUNT_LOGIN_REQ.getMsgId())) {
            // If the phone is not signed in, the request is dropped and nothing is sent back. The
            // OOBE flag is set only after the auth-code request has been started.
            if (SamsungAccountUtils.isSignedIn(HMApplication.getAppContext())) {
                SamsungAccountController.getInstance().handleSALoginForAuthCode(deviceId);
                IUHostManager.getInstance().setPreferenceBooleanWithFilename(deviceId, "scs_pref_HM", "oobe_watch_login_requested", true);
            }

        }
    }

    /**
     * Any response marks the setting as sent. The stored value is the string "true", not a
     * boolean, and the data payload is not read.
     */
    public void handle3GConnectionSettingResponse(JSONObject data, String deviceId) {
        SharedPreferences scsPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = scsPref.edit();
        editor.putString("is_send_scs_setting", "true");
        editor.apply();
    }

    /**
     * Stores the lock state in scs_pref_RL, broadcasts the outcome and notifies FmmDataWatcher.
     * The action argument decides whether the response is treated as a set or an unlock.
     */
    public void handleReactivationLockResponse(JSONObject data, String action, String deviceId) {
        String result = null;
        Object errorCode = null;
        result = (String) JSONUtil.fromJSON(data, "result");
        errorCode = JSONUtil.fromJSON(data, "reason");

        SharedPreferences sharedPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("scs_pref_RL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // isUnLocking becomes true only for the unlock action. An action that matches neither
        // branch writes nothing and is reported to the watcher as a set.
        boolean isUnLocking = false, keep_setting;
        // An unlock marks the lock "true" when keep_setting is set. Without it, only a successful
        // unlock records "false".
        keep_setting = sharedPref.getBoolean("keep_setting", false);

        // A set-lock result stores "true" only for the exact string "success". Any other result,
        // null included, stores "false".
        if (SAJSONReceiver.ACTION_GEAR_SET_LOCK_COMPLETED.equals(action)) {
            if ("success".equals(result)) {
                editor.putString("reactivation_lock_setting_value", "true");
            } else {
                editor.putString("reactivation_lock_setting_value", "false");
            }
        } else if (SAJSONReceiver.ACTION_GEAR_UNLOCK_COMPLETED.equals(action)) {
            isUnLocking = true;

            // Example: an unlock that returns "fail" while keep_setting is false writes nothing.
            // The earlier stored value stays, and the broadcast below still goes out with result
            // "fail".
            if (!keep_setting) {
                if ("success".equals(result)) {
                    editor.putString("reactivation_lock_setting_value", "false");
                }
            } else {
                editor.putString("reactivation_lock_setting_value", "true");
            }
        }

        // apply updates the in-memory preferences at once and writes to disk in the background.
        // The new value can therefore be read in this process before the broadcast arrives.
        editor.apply();


        Intent intent = new Intent(action);
        HMLog.d(TAG, "RL::SCS::handleReactivationLockResponse() action : " + intent.getAction() + " result = " + result + ", reason = " + errorCode);
        // Sending action with parameters, "result" mandatory and "reason" optional

        intent.putExtra("result", result);
        // The "reason" extra is added only when one was present. A String is passed as a String,
        // and any other value is cast to int, so a receiver may find either type under the same
        // key.
        if (errorCode != null) {
            if (!(errorCode instanceof String)) {
                intent.putExtra("reason", (int) errorCode);
            } else {
                intent.putExtra("reason", (String) errorCode);
            }
        }

        // Only receivers that hold the unified host manager permission get this broadcast.
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");

        // The flag is inverted here, so the watcher receives true for a set-lock response and
        // false for an unlock.
        FmmDataWatcher.getInstance(HMApplication.getAppContext()).onReactivationLockResponse(deviceId, !isUnLocking, result, errorCode);
    }

    /**
     * Overwrites the "from" value on every incoming message. A null or empty sender makes
     * getRequestFrom return its default package.
     */
    private void setRequestFrom(String requestFrom) {
        HMLog.d(TAG, "setRequestFrom() from package : " + requestFrom);
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("scs_pref_WMS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("from", requestFrom);
        editor.apply();
    }

    /**
     * Reads the stored sender without removing it, so the value stays until the next message
     * replaces it. An empty or missing value falls back to the Tizen account UI package.
     */
    public String getRequestFrom() {
        SharedPreferences spref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("scs_pref_WMS", Context.MODE_PRIVATE);
        String mRequestFrom = spref.getString("from", "");
        if (TextUtils.isEmpty(mRequestFrom)) {
            mRequestFrom = "com.samsung.tizen.samsung-account.ui";
        }
        HMLog.d(TAG, "getRequestFrom() return mRequestFrom and clear pref: " + mRequestFrom);
        return mRequestFrom;
    }

    /**
     * A connection needs no setup in this receiver.
     */
    @Override
    public void onWearableConnected(String deviceId) {

    }

    /**
     * Clears the flag for the login screen being shown, so it does not stay true after the link
     * drops. Then releases the CMC implementation.
     */
    @Override
    public void onWearableDisconnected(String deviceId, int socketId) {
        HMLog.d(TAG, "onWearableDisconnected() clear the SA Login Activity preferences");
        FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("scs_pref_WMS", Context.MODE_PRIVATE).edit().putBoolean("is_showing_sa_login", false).apply();
        IUHostManagerCMCImpl.getInstance().release();
    }

    /**
     * The base class is torn down first, and then the account controller.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SamsungAccountController.getInstance().destroy();
    }
}
