/*
 * Describes a POST, not a GET, to "/bixby/provisioning/onDeviceTesting" with only the request time
 * and the default 6000 timeout.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

public class GettingOnDeviceTestingCommandBuilder extends OutgoingCommandBuilder {

    @Override
    protected CommandType getCommandType() {
        return CommandType.POST;
    }

    @Override
    protected String getCommand() {
        return "/bixby/provisioning/onDeviceTesting";
    }
}
