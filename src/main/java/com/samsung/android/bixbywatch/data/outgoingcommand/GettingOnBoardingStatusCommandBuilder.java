/*
 * Describes a GET to "/bixby/bixbyvoice/onboardingFinished", the path
 * SettingOnBoardingStatusCommandBuilder posts to, sending only the request time.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

public class GettingOnBoardingStatusCommandBuilder extends OutgoingCommandBuilder {

    @Override
    protected CommandType getCommandType() {
        return CommandType.GET;
    }

    @Override
    protected String getCommand() {
        return "/bixby/bixbyvoice/onboardingFinished";
    }
}
