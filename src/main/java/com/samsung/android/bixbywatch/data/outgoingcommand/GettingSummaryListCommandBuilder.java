/*
 * Describes a GET to "/bixby/plugin/dogfooding" with just the request-time attribute and the
 * default timeout.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

public class GettingSummaryListCommandBuilder extends OutgoingCommandBuilder {
    @Override
    protected CommandType getCommandType() {
        return CommandType.GET;
    }

    @Override
    protected String getCommand() {
        return "/bixby/plugin/dogfooding";
    }
}
