/*
 * Posts an OnDeviceTesting's action, sign-in status, access token, endpoint URL, test mode and CAN
 * revision to "/bixby/provisioning/onDeviceTesting" with the default 6000 timeout.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

import com.samsung.android.bixbywatch.entity.OnDeviceTesting;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingOnDeviceTestingCommandBuilder extends OutgoingCommandBuilder {

    private final OnDeviceTesting bixbyOnDeviceTesting;

    public SettingOnDeviceTestingCommandBuilder(OnDeviceTesting onDeviceTesting) {
        // A null onDeviceTesting is stored and only fails at build, when its getters are called.
        this.bixbyOnDeviceTesting = onDeviceTesting;
    }

    @Override
    protected JSONObject createAttributes() throws JSONException {
        // Builds the attributes from scratch without calling the base method, so unlike the other
        // builders this request carries no "x.com.samsung.requestTime" key.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("x.com.samsung.action", bixbyOnDeviceTesting.getAction());
        jsonObject.put("x.com.samsung.signIn", bixbyOnDeviceTesting.getSignInStatus());
        jsonObject.put("x.com.samsung.accessToken", bixbyOnDeviceTesting.getAccessToken());
        jsonObject.put("x.com.samsung.endpointUrl", bixbyOnDeviceTesting.getEndPointUrl());
        jsonObject.put("x.com.samsung.testMode", bixbyOnDeviceTesting.getTestMode());
        jsonObject.put("x.com.samsung.canRevision", bixbyOnDeviceTesting.getCanRevision());
        return jsonObject;
    }

    @Override
    protected CommandType getCommandType() {
        return CommandType.POST;
    }

    @Override
    protected String getCommand() {
        return "/bixby/provisioning/onDeviceTesting";
    }
}
