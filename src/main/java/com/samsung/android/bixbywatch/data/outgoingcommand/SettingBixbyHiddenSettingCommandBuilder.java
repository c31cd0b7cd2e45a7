/*
 * Posts a BixbyHiddenSetting to "/bixby/bixbyvoice/bixbyHiddenSetting" with a 10000 timeout,
 * flattening the setting's country code, server endpoints, CAN revision, gRPC endpoint and port,
 * and renderer config into attributes.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

import com.samsung.android.bixbywatch.entity.BixbyHiddenSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingBixbyHiddenSettingCommandBuilder extends OutgoingCommandBuilder {

    private final BixbyHiddenSetting setting;

    public SettingBixbyHiddenSettingCommandBuilder(final BixbyHiddenSetting setting) {
        // The setting is required: createAttributes dereferences it, so a null here fails only
        // when build runs.
        this.setting = setting;
    }

    @Override
    protected JSONObject createAttributes() throws JSONException {
        // Starts from a new object instead of the base, so it adds the request time itself.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("x.com.samsung.requestTime", String.valueOf(getRequestTime()));
        jsonObject.put("x.com.samsung.countryCode", setting.getCountryCode());
        // The server endpoint getter feeds the plural "serverEndpoints" key.
        jsonObject.put("x.com.samsung.serverEndpoints", setting.getServerEndpoint());
        jsonObject.put("x.com.samsung.canRevision", setting.getCanRevision());
        jsonObject.put("x.com.samsung.grpcEndpoint", setting.getGrpcEndpoint());
        jsonObject.put("x.com.samsung.grpcPort", setting.getGrpcPort());
        jsonObject.put("x.com.samsung.rendererConfig", setting.getRendererConfig());
        return jsonObject;
    }

    @Override
    protected CommandType getCommandType() {
        return CommandType.POST;
    }

    @Override
    protected String getCommand() {
        return "/bixby/bixbyvoice/bixbyHiddenSetting";
    }

    @Override
    protected int getCommandTimeOut() {
        return 10000;
    }
}
