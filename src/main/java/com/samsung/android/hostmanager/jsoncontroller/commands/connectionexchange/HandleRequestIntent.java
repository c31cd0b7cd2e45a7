/*
 * Handles a device's request to open something on the host by parsing an AndroidIntent from the
 * message. For the ACTIVITY request type it starts a fixed relay activity that carries the device
 * id, target package and class, remote app id, extra data and reply flag as extras. A failure
 * response goes back over JSONSender only when the target package is absent or the launch throws,
 * and a successful launch sends nothing here.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.content.ComponentName;
import android.content.Intent;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsoncontroller.IConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.AndroidIntent;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import org.json.JSONObject;

public class HandleRequestIntent extends JSONCommand {
    private static final String TAG = HandleRequestIntent.class.getSimpleName();

    private final String mDeviceId;
    private final JSONObject mData;

    public HandleRequestIntent(String deviceId, JSONObject data) {
        mDeviceId = deviceId;
        mData = data;
    }

    @Override
    public boolean execute() {
        // When parsing yields null, only a log line is written and execute still returns true.
        AndroidIntent androidIntent = AndroidIntent.fromJson(mData);
        JSONObject msg = null;
        if (androidIntent != null) {
            // The type match ignores case, so "activity" and "Activity" also take this branch.
            if (androidIntent.getRequestType() != null && "ACTIVITY".equalsIgnoreCase(androidIntent.getRequestType())) {
                Intent in = new Intent();
                in.setFlags(268435456);
                // The launch targets this fixed component rather than the requested package; the
                // requested package and class reach it only as extras.
                in.setComponent(new ComponentName("com.samsung.android.gearrplugin", "com.samsung.android.gearoplugin.activity.CommonSendingIntentActivity"));
                // The requested host package must be installed before the screen is woken or
                // anything is launched.
                if (SharedCommonUtils.isExistPackage(HMApplication.getAppContext(), androidIntent.getHostPackageName())) {
                    CommonUtils.wakeUpScreen(HMApplication.getAppContext());
                    in.putExtra("device_id", mDeviceId);
                    in.putExtra("host_package_name", androidIntent.getHostPackageName());
                    in.putExtra("host_class_name", androidIntent.getHostClassName());
                    in.putExtra("remote_app_id", androidIntent.getRemoteAppId());
                    in.putExtra("extra_data", androidIntent.getExtraData());
                    in.putExtra("reply_requested", androidIntent.getReplyRequested());
                    try {
                        HMApplication.getAppContext().startActivity(in);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        // Both failure paths report the same package-name error code, sent as its
                        // enum ordinal, with an empty field between the app id and the status.
                        msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ANDROID_INTENT_RES, mDeviceId, androidIntent.getRemoteAppId(), "", "failure", IConnectionExchangeJSONReceiver.ERROR_CODE.ERROR_PACKAGE_NAME.ordinal());
                        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
                        return false;
                    }
                } else {
                    msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ANDROID_INTENT_RES, mDeviceId, androidIntent.getRemoteAppId(), "", "failure", IConnectionExchangeJSONReceiver.ERROR_CODE.ERROR_PACKAGE_NAME.ordinal());
                    JSONSender.getInstance().sendNotSecureMessage(msg.toString());
                    return false;
                }
            } else if (androidIntent.getRequestType() != null && "SERVICE".equalsIgnoreCase(androidIntent.getRequestType())) {
            } else {
                if (androidIntent.getRequestType() != null) {
                    "URL".equalsIgnoreCase(androidIntent.getRequestType());
                }
            }
        } else {
            HMLog.d(TAG, "CM::handleRequestIntent(), parsed data from JSON is null");
        }
        // Every path except the two failure responses ends here with true, including null parses
        // and request types other than ACTIVITY.
        return true;
    }
}
