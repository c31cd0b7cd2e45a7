/*
 * Sends the initial app-information request to a wearable. execute reads the current locale from
 * the application configuration and passes it through SharedCommonUtils. It chooses one of two
 * message types from the sync flag and sends the resulting JSON on JSONSender's not-secure
 * channel.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.content.res.Configuration;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import org.json.JSONObject;

public class GetInitialDataRequest extends JSONCommand {
    private static final String TAG = "GetInitialDataRequest";
    private static final int CONNECTION_FLOW_NORMAL = 0;
    private static final int CONNECTION_FLOW_SYNC_FULL_DATA = 1;
    private static final int CONNECTION_FLOW_SYNC_INFO_ONLY = 2;
    /**
     * This is the only flow constant that execute compares; the other three values all lead to the
     * same message.
     */
    private static final int CONNECTION_FLOW_PREVIOUS = -1;

    private final String mDeviceId;
    private final int mSyncRequired;

    public GetInitialDataRequest(String deviceId, int syncRequired) {
        this.mDeviceId = deviceId;
        this.mSyncRequired = syncRequired;
    }

    @Override
    public boolean execute() {
        HMLog.d(TAG, "executed");

        Configuration configurationLocale = HMApplication.getAppContext().getResources().getConfiguration();
        // The locale is adjusted by handleUnsupportableLocaleUpdate before being turned into the
        // string that goes into the message.
        String localeString = SharedCommonUtils.handleUnsupportableLocaleUpdate(configurationLocale.locale).toString();

        JSONObject msg = null;
        // For example, a sync value of -1 sends MGR_APPINFO_LIST_REQ, while 0, 1, 2 or any other
        // value sends MGR_APPS_INFO_REQ.
        if (mSyncRequired == CONNECTION_FLOW_PREVIOUS) {
            msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPINFO_LIST_REQ, mDeviceId, localeString);
        } else {
            msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPS_INFO_REQ, mDeviceId, localeString);
        }

        JSONSender.getInstance().sendNotSecureMessage(msg.toString());

        // Returns true on every path that completes; errors surface only as exceptions.
        return true;
    }
}
