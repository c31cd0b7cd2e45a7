/*
 * Describes a GET to "/bixby/plugin/marketplace" with only the request-time attribute and a 10000
 * timeout in place of 6000.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

public class GettingBixbyMarketPlaceCommandBuilder extends OutgoingCommandBuilder {

    @Override
    protected CommandType getCommandType() {
        return CommandType.GET;
    }

    @Override
    protected String getCommand() {
        return "/bixby/plugin/marketplace";
    }

    @Override
    protected int getCommandTimeOut() {
        return 10000;
    }
}
