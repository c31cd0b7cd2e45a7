/*
 * Turns account-service results into actions for the rest of the app and the connected watch.
 * Token results are first saved to preferences with their service id. They are then either passed
 * to TaskSAAuth's handler or announced through SCSTokenNotifier and delivered onward, and the
 * boolean result tells the caller whether a WMS token must be requested next. Token failures
 * become per-mode error reports. Auth codes become reactivation-lock, login or account-linking
 * actions, which are sent as secure JSON messages to the watch.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.SCloudBNRManagerThroughGear;
import com.samsung.android.hostmanager.br.networkutil.TaskSAAuth;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.scshandler.SCSTokenNotifier;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;

import org.json.JSONObject;

public class SAResponseManager {
    public static final String TAG = "SA::" + SAResponseManager.class.getSimpleName();

    /**
     * Returns true only when an HM token arrives outside the BNR mode for a device whose feature
     * list lacks support.samsung.account. In that case the token goes out with the second flag
     * false, and the caller then queues a WMS token request with the same mode.
     */
    public static boolean handleTokenSuccess(SARequestAppInfo.REQUEST_MODE reqMode
            , SARequestAppInfo.SERVICE_ID serviceId, Bundle token_data) {
        boolean requestNextToken = false;

        String deviceId = WearableDeviceFactory.getInstance()
                .getConnectedDeviceIdByType("Gear");

        // save the received token data
        SamsungAccountData saData = SamsungAccountData.createSADataFromResult(token_data);
        saData.writeDataToPreference(HMApplication.getAppContext(), serviceId);
        HMLog.i(TAG, "handleTokenSuccess() result data : " + saData.toString());

        // In BNR mode the token skips the notifier and the watch delivery and goes only to
        // TaskSAAuth's handler; if that handler is null, the token is saved but no one is told.
        if (reqMode == SARequestAppInfo.REQUEST_MODE.GET_HM_TOKEN_FOR_BNR) {
            Handler handler = TaskSAAuth.getInstance().getHandler();
            HMLog.i(TAG, "handleTokenSuccess() TaskSAAuth handler : " + handler + ", send response message");
            if (handler != null) {
                final int MESSAGE_SUCCESS = 1;
                // The message uses what 4, with the success flag 1 in arg1 and the raw token
                // bundle as obj; handleTokenFailure uses the same what with -1.
                Message message = handler.obtainMessage(4, MESSAGE_SUCCESS, 0, token_data);
                handler.sendMessage(message);
            }
        } else {
            SCSTokenNotifier notifier = new SCSTokenNotifier();
            notifier.onReceivedToken(HMApplication.getAppContext()
                    , token_data.getString(SamsungAccountData.PrefKeyList.ACCESS_TOKEN.toString()));
            // Whether the watch has its own account client decides between delivering to all three
            // targets at once and the two-step HM-then-WMS flow.
            boolean isSupportGearSA = StatusUtils.isSupportFeatureWearable(deviceId
                    , "support.samsung.account");

            // Service ids other than HM and WMS match no case, so their token is only saved and
            // passed to the notifier.
            switch (serviceId) {
                case HM:
                    if (isSupportGearSA) {
                        // Only a GET_TOKEN_ALL_FOR_SCS request turns the 3G connection preference
                        // on and refreshes the UI as successful; other modes leave that setting
                        // alone.
                        if(reqMode == SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS) {
                            RemoteConnSettingManager.change3GConnectionSettingPrefValue(true);
                            RemoteConnSettingManager.onUpdateUI(true, true, "");
                        }
                        SamsungAccountDataDeliverer.sendTokenToSAPnWMSnCM(true, true, true);
                    } else {
                        SamsungAccountDataDeliverer.sendTokenToSAPnWMSnCM(true, false, true);
                        requestNextToken = true;
                    }
                    break;
                case WMS:
                    // A Gear Store request only pushes the 3G connection setting to WMS and sends
                    // no token from here.
                    if(reqMode == SARequestAppInfo.REQUEST_MODE.GET_WMS_TOKEN_FOR_GEAR_STORE) {
                        SamsungAccountDataDeliverer.send3GConnectionSettingToWMS();
                    } else {
                        if(reqMode == SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS) {
                            RemoteConnSettingManager.change3GConnectionSettingPrefValue(true);
                            RemoteConnSettingManager.onUpdateUI(true, true, "");
                        }
                        SamsungAccountDataDeliverer.sendTokenToSAPnWMSnCM(true, true, true);
                    }
                    break;
            }
        }
        HMLog.i(TAG, "handleTokenSuccess() end .... requestNextToken : " + requestNextToken);
        return requestNextToken;
    }

    /**
     * Failure handling mirrors success: BNR mode answers TaskSAAuth's handler with -1 in arg1 and
     * the error bundle as obj, while other modes log the code and message and react per mode.
     */
    public static void handleTokenFailure(SARequestAppInfo.REQUEST_MODE reqMode, Bundle error) {
        if (reqMode == SARequestAppInfo.REQUEST_MODE.GET_HM_TOKEN_FOR_BNR) {
            Handler handler = TaskSAAuth.getInstance().getHandler();
            HMLog.e(TAG, "handleTokenFailure() TaskSAAuth handler : " + handler + ", send response message");
            if (handler != null) {
                final int MESSAGE_FAILURE = -1;
                Message message = handler.obtainMessage(4, MESSAGE_FAILURE, 0, error);
                handler.sendMessage(message);
            }
        } else {
            String error_code = error.getString("error_code");
            String error_message = error.getString("error_message");
            HMLog.e(TAG, "handleTokenFailure() error : " + error_code
                    + ", errorMsg : " + error_message);
            // Modes other than the two below are only logged.
            switch(reqMode){
                case GET_WMS_TOKEN_FOR_GEAR_STORE:
                    String connected_gear_id = WearableDeviceFactory.getInstance()
                            .getConnectedDeviceIdByType("Gear");
                    // The watch is told of the Gear Store failure through an account info response
                    // that carries "failure", the value 8 and the currently connected Gear device
                    // id.
                    JSONObject noti = JSONUtil.toJSON(
                            JSONUtil.HMMessage.MGR_ACCOUNT_INFO_RES,
                            "failure",
                            8,
                            connected_gear_id);
                    JSONSender.getInstance().sendSecureMessage(noti.toString());
                    break;
                case GET_TOKEN_ALL_FOR_SCS:
                    // A failed full SCS request switches the 3G setting off, still calls the
                    // forced send to all three targets and shows the error code in the UI.
                    RemoteConnSettingManager.change3GConnectionSettingPrefValue(false);
                    SamsungAccountDataDeliverer.forceSendTokenToSAPnWMSnCM(true, true, true);
                    RemoteConnSettingManager.onUpdateUI(false, true, error_code);
                    break;
            }
        }
    }

    /**
     * Account linking only opens the linking activity with the code and auth URL. Every other mode
     * uses a device security code, created here if none exists; the caller clears it once this
     * method returns.
     */
    public static void authResponseProcess(SARequestAppInfo.REQUEST_MODE reqMode
            , final String deviceId
            , String authCode, String url_auth,
            String url_api, String user_email) {
        HMLog.i(TAG, "authResponseProcess() starts... requestMode : " + reqMode.toString());
        if(reqMode == SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_ACCOUNT_LINKING) {
            SamsungAccountController.getInstance().startAccountLinkingActivity(authCode, url_auth);
        } else {
            JSONObject sender = null;
            String deviceSecurityCode = SADeviceSecurityCodeMaker.createDSCIfNotExist();
            boolean support_gear_sa = StatusUtils.isSupportFeatureWearable(deviceId, "support.samsung.account");
            boolean noDsc = TextUtils.isEmpty(deviceSecurityCode);
            boolean noUserId = TextUtils.isEmpty(user_email);

            HMLog.i(TAG, "authResponseProcess() supports Gear SA Client : "
                    + support_gear_sa
                    + "*** device security code is empty? : " + noDsc + " user id is empty? : " + noUserId);

            // When the watch has its own account client, an empty security code or login id ends
            // the call silently: nothing is sent and keep_setting is not written. Watches without
            // that client skip this check.
            if ( support_gear_sa && (noDsc || noUserId)) {
                return;
            }

            // useRestore is set only for the login mode and useRlKeepSetting only for the
            // keep-setting unlock; both start false, so every other mode writes false.
            boolean useRestore = false;
            boolean useRlKeepSetting = false;
            switch (reqMode) {
                case GET_AUTH_FOR_RL_LOCK:
                    // The newer message, for watches with their own account client, carries the
                    // API URL, security code and user id. The older one carries the device id and
                    // the isSamsungDevice flag instead.
                    if (support_gear_sa) {
                        sender = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NEW_GEAR_SA_RL_SET_REQ,
                                authCode, url_auth, url_api, deviceSecurityCode, user_email);
                    } else {
                        sender = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_REACTIVATION_LOCK_SET_REQ,
                                deviceId, authCode, url_auth, SharedCommonUtils.isSamsungDevice());
                    }
                    break;
                case GET_AUTH_FOR_RL_UNLOCK:
                case GET_AUTH_FOR_RL_UNLOCK_KEEP_SETTING:
                    // Both unlock modes share one branch; only GET_AUTH_FOR_RL_UNLOCK_KEEP_SETTING
                    // sets the keep flag.
                    useRlKeepSetting = reqMode == SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_RL_UNLOCK_KEEP_SETTING;
                    HMLog.i(TAG, "authResponseProcess() keepSettingValue : " + useRlKeepSetting);
                    if (support_gear_sa) {
                        sender = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NEW_GEAR_SA_RL_UNLOCK_REQ,
                                authCode, url_auth, useRlKeepSetting, url_api, deviceSecurityCode, user_email);
                    } else {
                        sender = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_REACTIVATION_LOCK_UNLOCK_REQ,
                                deviceId, authCode, url_auth, useRlKeepSetting, SharedCommonUtils.isSamsungDevice());
                    }
                    break;
                // Login sends the same message whether or not the watch has its own client, and
                // afterwards triggers a restore request for the device.
                case GET_AUTH_FOR_GEAR_SA_LOGIN:
                    useRestore = true;
                    sender = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SAMSUNG_ACCOUNT_LOGIN_REQ
                            , authCode, url_auth, url_api, deviceSecurityCode, user_email);
                    break;
                // Any other mode builds no message but still reaches the preference write below.
                default:
                    break;
            }
            // keep_setting is rewritten on every non-linking call that passes the guard, so a lock
            // or login request resets it to false.
            FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences("scs_pref_RL", Context.MODE_PRIVATE)
                    .edit().putBoolean("keep_setting", useRlKeepSetting)
                    .apply();

            HMLog.i(TAG, "authResponseProcess() sender object is not null ?" + (sender != null));
            if (sender != null) {
                JSONSender.getInstance().sendSecureMessage(sender.toString());
            }

            // The restore request is issued right after the login message is handed to JSONSender.
            if (useRestore) {
                SCloudBNRManagerThroughGear.getInstance().sendRestoreItemRequest(deviceId);
            }
        }
    }

}
