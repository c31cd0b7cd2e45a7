/*
 * Describes a GET to "/bixby/plugin/saInfo" sending only the request time, with the default 6000
 * timeout.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

public class GettingBixbySaInfoCommandBuilder extends OutgoingCommandBuilder {

    @Override
    protected CommandType getCommandType() {
        return CommandType.GET;
    }

    @Override
    protected String getCommand() {
        return "/bixby/plugin/saInfo";
    }
}
