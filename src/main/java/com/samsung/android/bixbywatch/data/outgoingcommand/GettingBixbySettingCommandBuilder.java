/*
 * Describes a GET to "/bixby/bixbyvoice/settings", the same path SettingBixbySettingCommandBuilder
 * posts to, with only the request time.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

public class GettingBixbySettingCommandBuilder extends OutgoingCommandBuilder {

    @Override
    protected CommandType getCommandType() {
        return CommandType.GET;
    }

    @Override
    protected String getCommand() {
        return "/bixby/bixbyvoice/settings";
    }
}
