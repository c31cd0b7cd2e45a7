/*
 * Describes a GET to "/bixby/bixbyvoice/bixbyHiddenSetting" with only the request time and the
 * default 6000 timeout.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

public class GettingBixbyHiddenSettingCommandBuilder extends OutgoingCommandBuilder {
    @Override
    protected CommandType getCommandType() {
        return CommandType.GET;
    }

    @Override
    protected String getCommand() {
        return "/bixby/bixbyvoice/bixbyHiddenSetting";
    }
}
