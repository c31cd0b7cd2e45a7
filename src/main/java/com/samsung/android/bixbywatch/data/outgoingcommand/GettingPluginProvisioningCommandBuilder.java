/*
 * Describes a GET to "/bixby/plugin/provisioning" that sends only the request time and keeps the
 * default 6000 timeout.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

public class GettingPluginProvisioningCommandBuilder extends OutgoingCommandBuilder {

    @Override
    protected CommandType getCommandType() {
        return CommandType.GET;
    }

    @Override
    protected String getCommand() {
        return "/bixby/plugin/provisioning";
    }
}
