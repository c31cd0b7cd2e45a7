package com.samsung.android.hostmanager.service;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.bugreport.BugReportManager;
import com.samsung.android.hostmanager.eSimManager.ESimJSONSender;
import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.eSimManager.HMeSIMManager;
import com.samsung.android.hostmanager.jsoncontroller.AppsDataJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.CFJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.FirstNetNumberSyncJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.HomeScreenJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.IMEJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.PushJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.SettingsJSONReceiver;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.pm.autoupdate.AutoUpdateControllerFactory;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.service.wifiapcollector.WifiAPCollectorFactory;
import com.samsung.android.hostmanager.setting.SettingManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;

import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

public class HostManager extends Service {
    private static final String TAG;
    private Context mContext = null;

    /**
     * Forwards a request from the app side to the wearable, chosen by messageID. Most cases either
     * pass data through unchanged, wrap it in a JSONUtil message, or hand it to a feature receiver
     * along with deviceID. An unknown messageID falls to the default branch and does nothing.
     */
    public void sendJSONDataFromApp(String deviceID, int messageID, String data) {
        HMLog.i(TAG, "(HM)HostManager.java::sendJSONDataFromApp() deviceID = " + deviceID + " messageID = " + messageID + " data = " + data);

        // A null deviceID stops every request here, including those whose case never reads
        // deviceID (for example 1004, 4032 and 9101). Nothing is sent; the user sees a toast
        // instead.
        if (deviceID == null) {
            Log.d(TAG, "(HM)HostManager.java::sendJSONDataFromApp() DeviceId is null!!!!!");
            CommonUtils.showToast("sendJSONDataFrom" + "mgr_force_appinfo_list App deviceID is null!!");
            return;
        }

        switch (messageID) {
            //@  WF MSG
            case 1011:
                // This case only logs; no message is sent for it.
                Log.d("[WF]_" + TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_NOTIFICATION_INDICATOR_REQUEST");
                break;

            case 1004:
                Log.d("[WF]_" + TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_UPDATE_ICON_FROM_WEARABLE");
                // data is expected to be a complete message already and is sent as is.
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            case 1307:
                WFLog.dw(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_REORDER_TYPE_REQ_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().reqClocksOrderTypeInfo(deviceID);
                break;

            case 1305:
                WFLog.dw(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_UPDATE_REORDER_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().sendClockOrderXml(deviceID);
                break;

            case 1306:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_REORDER_INFO_REQ_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().reqClocksOrderInfo(deviceID);
                break;

            case 1301:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_DATESTR_REQ_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().sendClockDateStringReq(deviceID);
                break;

            case 1302:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_SET_IDLE_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().reqSetIdleClock(data, deviceID);
                break;

            case 5038:
                WFLog.dw(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SEND_REQUEST_WATCHFACE_RESOURCE_FROM_APPSIDE");
                WatchFaceModelHostLinker.getInstance().sendRequestWatchFaceResource(deviceID, true);
                break;

            case 1308:
                WFLog.dw(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCHFACE_GET_CLOCKLIST_MISMATCH_REQ_FROM_WEARABLE");
                // Two requests go out in this order: the clock list over the not-secure channel,
                // then the clock order over the secure channel. json is reused for the second
                // message.
                JSONObject json = MsgUtil.toJSON(Watchfaces.MGR_CLOCKSLIST_REQ, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());

                json = MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_ORDER_REQ, deviceID);
                JSONSender.getInstance().sendSecureMessage(json.toString());
                break;

            //@  FMNG MSG
            case 4032:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_FMG_LOCK_GEAR_STATE_REQUEST");
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            case 4050:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_FMG_LOCK_GEAR_RAND_REQUEST");
                /** makes FMM message request */
                json = JSONUtil.toJSON(
                        JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                        data);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 4033:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_FMG_LOCK_GEAR_REQUEST");
                // Wraps data only when the watch OS comparison with "4.0" is at least SAME.
                // Otherwise the raw data goes out unchanged. Both paths send exactly one message.
                if( CommonUtils.SAME <= CommonUtils.compareGearOSVersion("4.0") ) {
                    Log.d(TAG, "tizenOSVersion is higher than 4.0, Sending using WMS provider message delivery api ");
                    data = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, data).toString();
                }
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            case 4048:
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            //@  SETTINGS MSG
            case 5012:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_SETTING_VOICE_CONTROL_FROM_APPSIDE");
                if (data != null) {
                    // Splits on File.separator, which is "/" on Android. For example "on/voice"
                    // gives tokens[0] "on" and tokens[1] "voice". Any tokens after the second are
                    // ignored.
                    String[] tokens = data.split(File.separator);
                    // If data has no separator there is only one token, so nothing is sent. The
                    // same happens when data is null.
                    if (tokens == null || tokens.length <= 1) break;
                    SettingsJSONReceiver.getInstance().sendJsonSettingVoiceControl(tokens[0], tokens[1], deviceID);
                }
                break;

            case 5007:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_FIND_MY_WEARABLE_DEVICE_FROM_APPSIDE");
                String findMyWatchInfo = data;
                // "180" is a fixed value passed in the second position. The third argument is
                // "true" only when data contains the exact text "callState : true", spacing
                // included. Any other content gives "false".
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_FIND_MY_WATCH_START_ALERT_REQ,
                        "180",
                        findMyWatchInfo.contains("callState : true") ? "true" : "false",
                        deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 5008:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_FIND_MY_WEARABLE_DEVICE_FROM_APPSIDE");
                /** makes FMM message request */
                Intent stopIntent = new Intent();
                stopIntent.setAction("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), stopIntent);
                Log.d(TAG, "Send FindMyWatchAlertStop intent!!! ");

                json = JSONUtil.toJSON(
                        JSONUtil.HMMessage.MGR_FIND_MY_WATCH_STOP_ALERT_REQ,
                        "0",
                        deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;


            case 5015:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_EULA_SCREEN_LAUNCHED_FROM_APPSIDE");
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_EULA_SCREEN_LAUNCHED_REQ, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 5013:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_SEND_HELP_MSG_VOICE_RECORDING_FROM_APPSIDE");
                break;

            case 5016:
                HMLog.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_WEARABLE_RESET_FROM_APPSIDE");
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_RESET_DEVICE_REQ, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 5029:
                HMLog.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_HANDLE_RESET_GEAR_FROM_APPSIDE");
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_HANDLE_FACTORY_RESET_REQ, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 5018:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_WEARABLE_LOCATION_FROM_APPSIDE");
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WEARABLE_LOCATION_REQ, deviceID, data);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 5019:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_APPSIDE");
                // 5019 and 5023 reach the same call with the same arguments. The receiver tells
                // them apart only by data.
                SettingsJSONReceiver.getInstance().sendJsonSettingPalmMotionReqMessage(data, deviceID);
                break;

            case 5023:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PAUSE_FROM_APPSIDE");
                SettingsJSONReceiver.getInstance().sendJsonSettingPalmMotionReqMessage(data, deviceID);
                break;

            case 5004:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_SETTING_SMART_RELAY_FROM_APPSIDE");
                SettingsJSONReceiver.getInstance().updateSmartRelay(deviceID, data);
                break;

            case 5010:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_SETTING_SAFETY_ASSISTANCE_FROM_APPSIDE");
                // 5010 and 5011 differ only in the last flag: false here, true for the
                // unconditional variant.
                SettingsJSONReceiver.getInstance().jsonSendSafetyOnOff(data, deviceID, false);
                break;

            case 5011:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_SETTING_SAFETY_ASSISTANCE_FROM_APPSIDE_UNCONDITIONALLY");
                SettingsJSONReceiver.getInstance().jsonSendSafetyOnOff(data, deviceID, true);
                break;

            case 5043:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SETTING_SMART_REPLY_FROM_APPSIDE");
                SettingsJSONReceiver.getInstance().sendJsonSettingSmartReply(deviceID, data);
                break;

            case 5020:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_FONT_FROM_APPSIDE");
                HomeScreenJSONReceiver.getInstance().sendFontSet(data, deviceID);
                break;

            case 5024:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_IME_FROM_APPSIDE");
                IMEJSONReceiver.getInstance().sendIMESet(data, deviceID);
                break;

            case 5049:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_PSM_OFF_ON");
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_UPS_MODE_REQ, deviceID, data);

                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            //@  HOMESCREEN MSG
            case 5042:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_MYAPSS_REORDER_FROM_APPSIDE");
                AppsDataJSONReceiver.getInstance().myAppsReorderSaveAndSend(deviceID);
                break;

            case 7054:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_WIDGETS_REORDER_FROM_APPSIDE");
                AppsDataJSONReceiver.getInstance().sendWidgetsOrderFile(deviceID);
                break;

            case 5055:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_HIDE_APSS_FROM_APPSIDE" + data);
                json = JSONUtil.toJSON(
                        JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ,
                        data);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 5047:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_LOGIN_STATE_TO_TSHARE");
                // Always passes -1. data is not read in this case.
                CFJSONReceiver.getInstance().sendLoginStateToGear(-1);
                break;

            case 5039:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SYNC_WIFI_AP_DATA_FROM_APPSIDE " + data);

                // The Wi-Fi AP share is triggered only where Wi-Fi sync is supported. Elsewhere
                // this ID has no effect beyond the log.
                if (SharedCommonUtils.isSupportWifiSync()) {
                    WifiAPCollectorFactory.getWiFiCollectorInstance(HMApplication.getAppContext())
                            .wifiAPShareSettingEnabled(deviceID);
                }
                break;

            case 7052:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_APP_INFO_FROM_APPSIDE");
                ConnectionExchangeJSONReceiver.getInstance().sendForceGetInitialDataRequest(deviceID);
                break;

            case 7053:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_TEXT_TEMPLATE_IN_EDIT_MODE_REQ");

                // Sends two messages in this order: the edit-mode request to the gear, then the
                // edit-mode state. Both carry only deviceID.
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_IN_EDIT_MODE_REQ_TO_GEAR, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());

                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_IN_EDIT_MODE, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                Log.d(TAG, "sendJSONDataFromApp()::MGR_TEXT_TEMPLATE_IN_EDIT_MODE");
                break;

            case 5061:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_WATCH_CMC_REGISTER_REQ, id = " + messageID);
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            case 6013:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SHOW_WHILE_WEARING_GEAR_REQ");
                // Boolean.valueOf gives true only for "true", ignoring case. Anything else,
                // including null, sends false.
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NOTIFICATION_SHOW_WHILE_WEARING_GEAR_REQ, deviceID, Boolean.valueOf(data));
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 6028:
                // Both flags end up false when data cannot be parsed at all. If diagnostic_agreed
                // parses but info_link_agreed is missing, the exception leaves diagnosticAgreed as
                // it was already read. For example, {"diagnostic_agreed":true} sends diagnostic
                // true and linking false.
                boolean diagnosticAgreed = false;
                boolean infoLinkAgreed;
                try {
                    JSONObject agreement = new JSONObject(data);
                    diagnosticAgreed = agreement.getBoolean("diagnostic_agreed");
                    infoLinkAgreed = agreement.getBoolean("info_link_agreed");
                } catch (JSONException e) {
                    e.printStackTrace();
                    infoLinkAgreed = false;
                }
                // The diagnostic indication is always sent, even when parsing failed. In that case
                // it carries false.
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_DIAGNOSTIC_LOG_SYNC_IND, diagnosticAgreed);
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_DIAGNOSTIC_LOG_SYNC_IND json : " + json.toString());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                // Linking info is only synced when diagnostic logging was agreed to
                if (diagnosticAgreed) {
                    json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_LINKING_INFO_SYNC_IND, infoLinkAgreed);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
                break;

            case 9990:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SEND_NUMBERSYNC_SETUP_REUEST_FROM_APPSIDE");
                FirstNetNumberSyncJSONReceiver.getInstance().sendNumberSyncSetupReqToGear(deviceID, data);
                break;

            case 9995:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SEND_WEARABLE_NUMBER_REQUEST_FROM_APPSIDE");
                FirstNetNumberSyncJSONReceiver.getInstance().sendWearableNumberRequestFromApp(deviceID);
                break;

            case 9101:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_GET_APP_ICON");
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            case 9102:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_GET_WIDGET_ICON");
                JSONSender.getInstance().sendNotSecureMessage(data);
                break;

            case 9103:
                HMLog.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQ_OPEN_APP");
                // Empty defaults make a parse failure, or a missing key, fall through to the error
                // log below without sending anything.
                String packageName = "";
                String className = "";
                try {
                    JSONObject openRequest = new JSONObject(data);
                    packageName = openRequest.getString("packageName");
                    className = openRequest.getString("className");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both names must be non-empty before the open request is sent. Trimming happens
                // after this check, so leading and trailing spaces are removed only from what is
                // sent.
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                    json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APP_OPEN_REQ, packageName.trim(), className.trim());
                    Log.d(TAG, "MGR_APP_OPEN_REQ jsonObject: " + json);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                    break;
                }
                Log.e(TAG, "package_name or class_name is null");
                break;

            case 5044:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_MGR_NS_PRIMARY_CONTACTLIST_REQ");
                SettingsJSONReceiver.getInstance().sendPrimaryContactsToGear(deviceID, false);
                break;
            // FMM Auto-update
            case 5045:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SETTING_AUTO_UPDATE");
                AutoUpdateControllerFactory.getInstance().notifyAutoUpdateSettingChanged();
                break;

            case 5046:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SETTING_AUTO_UPDATE_NOTIFICATION_SETTING");
                AutoUpdateControllerFactory.getInstance().notifyAutoUpdateNotificationSettingChanged();
                break;

            case 5036:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_EMAIL_LOGGING_SETTING");
                BugReportManager.sendReport(HMApplication.getAppContext());
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_EMAIL_LOGGING_SETTING ends");
                break;

            case 6110 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM2_PROFILE_DOWNLOAD_REQ");
                HMeSIMManager.getInstance().requestDownloadProfile(deviceID, data);
                break;
            case 6153 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_MGR_ESIM2_PROFILE_NICKNAME_SET_REQ");
                HMeSIMManager.getInstance().requestProfileNicknameSet(deviceID, data);
                break;
            case 6114 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM_ONENUMBER_INFO_SET_REQ");
                HMeSIMManager.getInstance().requestOneNumberStatus(deviceID, data);
                break;
            case 6116 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM2_FINISH_NETWORK_SETUP_REQ");
                HMeSIMManager.getInstance().requestFinishNetworkSetup(deviceID, data);
                break;
            case 6123 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM2_PROFILE_ACTIVATE_REQ");
                HMeSIMManager.getInstance().requestProfileActivate(deviceID, data);
                break;
            case 6152 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_MGR_ESIM2_PROFILE_INSTALL_PROGRESS_REQ");
                // Unlike the neighbouring eSIM cases, this request takes neither deviceID nor
                // data.
                ESimJSONSender.getInstance().sendProfileInstallProgressRequestMessage();
                break;
            case 7804 :
                Log.d(TAG, "sendJSONDataFromApp()::MSG_POLLING_DOWNLOAD_INFO");
                HMeSIMManager.getInstance().runPollingDownloadInfo(deviceID);
                break;
            case 6135 :
                Log.d(TAG, "sendJSONDataFromApp()::MESSAGE_UPDATE_ELIGIBILITY_DONE");
                // Passes the mContext field rather than the application context used by other
                // cases.
                EsimUtil.updateEligibilityDone(mContext);
                break;
            case 7803 :
                Log.d(TAG, "sendJSONDataFromApp()::MESSAGE_DELETE_TOKEN");
                // Token deletion takes no arguments, so it does not depend on deviceID beyond the
                // null check above.
                HMeSIMManager.getInstance().requestDeleteToken();
                break;
            case 6130 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_MGR_WATCH_BATTERY_REQ");
                ESimJSONSender.getInstance().sendWatchBatteryRequestMessage(deviceID);
                break;
            case 6137 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_MGR_ESIM2_BACKGROUND_REQ");
                HMeSIMManager.getInstance().requestESIMBackground(deviceID);
                break;
            case 6119 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM2_PROFILE_INFO_ALLOW_RES");
                HMeSIMManager.getInstance().agreeDownloadProfile(deviceID, data);
                break;
            case 6120:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM2_SHOW_NOTIFICATION");
                HMeSIMManager.getInstance().showNotification(deviceID,data);
                break;
            case 6112 :
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MSG_ESIM2_MODIFY_PROFILE_REQ");
                HMeSIMManager.getInstance().requestModifyProfile(deviceID, data);
                break;

            case 7004:
                SettingsJSONReceiver.getInstance().sendJsonUserAgreementRequestToGear(data, deviceID);
                break;

            case 7005:
                SettingsJSONReceiver.getInstance().sendJsonUserAgreementFMDFMGRequestToGear(data, deviceID);
                break;

            case 7011:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SHOW_ON_GEAR_REQ");
                // deviceID and data are both placed in the show-on-gear request; data is not
                // parsed here.
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SHOW_ON_GEAR_REQ, deviceID, data);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;

            case 7008:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_PUSH_APPS_LIST_DISABLED_REQ");
                PushJSONReceiver.getInstance().sendPushAppsDisabledRequestJSON(deviceID, data);
                break;

            // Home backup messages
            case 8001:
            // 8001 and 8003 share one path. data is wrapped in a host message delivery request
            // either way.
            case 8003:
                Log.d(TAG, "sendJSONDataFromApp()::" + messageID);
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, data);
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_REQUEST_BACKUP_ITEMS_FROM_GEAR json : " + json.toString());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;
            case 8005:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_RESPONSE_STATUS_TO_GEAR");
                // The response is addressed to a fixed target name, and data is passed as its
                // payload.
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APP_MESSAGE_DELIVERY_RES, "usr.bin.samsung.cloud.backup.server", data);
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_RESPONSE_STATUS_TO_GEAR json : " + json.toString());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;
            case 5048:
                Log.d(TAG, "GS::sendJSONDataFromApp()::JSON_MESSAGE_ACCOUNT_INFO_RES");
                int result = 1;
                // result starts at 1, but that default is never sent. Non-numeric data breaks out
                // of the switch before any message is built.
                try {
                    result = Integer.parseInt(data);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    break;
                }
                // Only 0 counts as success. For example, "0" sends success with 0, and "3" sends
                // failure with 3. The numeric result travels alongside the status string.
                String status = "failure";
                if (result == 0) {
                    status = "success";
                }
                // status, result and deviceID go into the account info response in that order.
                json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ACCOUNT_INFO_RES, status, result, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;
            case 9910:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                // Asks for a full sync of watchInfo. The remaining arguments are null, and data
                // and deviceID are not used.
                SettingManager.getInstance().sendToWMS("watchInfo", "fullsync", null, null, null, null);
                break;
            case 5063:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_SET_RUNESTONE_SETTING_FROM_APPSIDE");
                // The third argument is null here; data and deviceID fill the last two positions.
                json = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, JSONUtil.HMMessage.MGR_RUNSTONE_ONOFF_REQ, null, data, deviceID);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                break;
            case 8700:
                Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_ACCOUNT_LINKING_RES");
                SamsungAccountController.getInstance().sendAccountLinkingResponse(data);
                break;
            // SOS and fall detection
            case 5071:
                Log.d(TAG, "sendJSONDataFromApp()::" + messageID);
                // The four safety request IDs map onto two arguments: 5071 gives (0, false), 5073
                // gives (1, false), 5074 gives (0, true) and 5075 gives (1, true). Keep this
                // mapping when adding IDs.
                SettingsJSONReceiver.getInstance().sendSafetyRequestToWatchViaWMSMessageDelivery(
                        deviceID,
                        0,
                        false,
                        data);
                break;
            case 5073:
                Log.d(TAG, "sendJSONDataFromApp()::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyRequestToWatchViaWMSMessageDelivery(
                        deviceID,
                        1,
                        false,
                        data);
                break;
            case 5074:
                Log.d(TAG, "sendJSONDataFromApp()::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyRequestToWatchViaWMSMessageDelivery(
                        deviceID,
                        0,
                        true,
                        data);
                break;
            case 5075:
                Log.d(TAG, "sendJSONDataFromApp()::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyRequestToWatchViaWMSMessageDelivery(
                        deviceID,
                        1,
                        true,
                        data);
                break;
            case 5070:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                // The response IDs map to a type argument that does not follow ID order: 5070
                // gives 0, 5076 gives 1, 5072 gives 2 and 5077 gives 3.
                SettingsJSONReceiver.getInstance().sendSafetyResponseToWatchViaWMSMessageDelivery(
                        0,
                        data);
                break;
            case 5076:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyResponseToWatchViaWMSMessageDelivery(
                        1,
                        data);
                break;
            case 5072:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyResponseToWatchViaWMSMessageDelivery(
                        2,
                        data);
                break;
            case 5077:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                SettingsJSONReceiver.getInstance().sendSafetyResponseToWatchViaWMSMessageDelivery(
                        3,
                        data);
                break;
            case 5078:
                Log.d(TAG, "sendJSONDataFromApp()::" + messageID);
                // Only deviceID is passed; data is ignored for this ID.
                SettingsJSONReceiver.getInstance().sendGetSoSSettingRequestViaWMSMessageDelivery(deviceID);
                break;
            case 5079:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                SettingsJSONReceiver.getInstance().sendAgreementSendSOSRequestViaWMSMessageDelivery(deviceID);
                break;
            case 5080:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                SettingsJSONReceiver.getInstance().sendAgreementFallDetectionViaWMSMessageDelivery(deviceID);
                break;
            case 5081:
                Log.d(TAG, "sendJSONDataFromApp() messageID::" + messageID);
                SettingsJSONReceiver.getInstance().sendLaunchingSOSAppViaWMSMessageDelivery(deviceID, data);
                break;
            default:
                break;
        }
    }
}
