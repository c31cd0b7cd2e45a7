/*
 * Builds the outgoing command that asks for provisioning data to be synced between watch and
 * mobile. It is a POST to a fixed path, and its attributes carry the request time and a
 * forced-update flag that is fixed when the builder is constructed.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is CommandBuilder for requesting sync provisioning data between watch and mobile.
 *
 */
public class SettingProvisioningSyncCommandBuilder extends OutgoingCommandBuilder {

    private boolean isForced;

    public SettingProvisioningSyncCommandBuilder(boolean isForced) {
        this.isForced = isForced;
    }

    @Override
    protected JSONObject createAttributes() throws JSONException {
        JSONObject attributes = new JSONObject();
        // The request time is sent as a decimal string, not as a JSON number.
        attributes.put("x.com.samsung.requestTime", String.valueOf(getRequestTime()));
        // The flag is sent as the string "true" or "false", not as a JSON boolean.
        attributes.put("x.com.samsung.forcedUpdate", (isForced ? "true" : "false"));

        return attributes;
    }

    @Override
    protected CommandType getCommandType() {
        return CommandType.POST;
    }

    @Override
    protected String getCommand() {
        return "/bixby/provisioning/sync";
    }

}
