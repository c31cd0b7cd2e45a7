/*
 * Describes a GET to "/bixby/plugin/assistantHome" carrying only the base request-time attribute,
 * with a 10000 timeout instead of the default 6000.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

public class GettingBixbyAssistantHomeCommandBuilder extends OutgoingCommandBuilder {

    @Override
    protected CommandType getCommandType() {
        return CommandType.GET;
    }

    @Override
    protected String getCommand() {
        return "/bixby/plugin/assistantHome";
    }

    @Override
    protected int getCommandTimeOut() {
        return 10000;
    }
}
