/*
 * Posts the watch alias name to "/bixby/watchManager/watchInfo", taking the name through the
 * constructor.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeviceBTAliasNameCommandBuilder extends OutgoingCommandBuilder {

    private String deviceBTAliasName;

    /**
     * The name may be null; the empty check in createAttributes handles it.
     */
    public SettingDeviceBTAliasNameCommandBuilder(final String name) {
        this.deviceBTAliasName = name;
    }

    @Override
    protected JSONObject createAttributes() throws JSONException {
        final JSONObject attributeObject = super.createAttributes();
        // A null or empty name is left out, so the request then carries only the request time.
        if (!TextUtils.isEmpty(deviceBTAliasName)) {
            attributeObject.put("x.com.samsung.watchAliasName", deviceBTAliasName);
        }
        attributeObject.put("x.com.samsung.requestTime", String.valueOf(getRequestTime()));
        return attributeObject;
    }

    @Override
    protected CommandType getCommandType() {
        return CommandType.POST;
    }

    @Override
    protected String getCommand() {
        return "/bixby/watchManager/watchInfo";
    }
}
