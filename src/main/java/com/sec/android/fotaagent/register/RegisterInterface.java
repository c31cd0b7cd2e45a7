/*
 * Declares shared string keys plus delay, period and retry-limit numbers as implicitly public
 * static final interface constants.
 */
package com.sec.android.fotaagent.register;

public interface RegisterInterface {
    String REGISTER_ERROR = "register_error";
    String REGISTER_STATE = "register_state";
    String REGISTER_TYPE = "registerType";

    long DELAY_PERIOD_FOR_BACKGROUND_REGISTER = 20000;

    int DELAY_TIME = 500;
    int PERIOD_TIME = 500;
    int MAX_RETRY_COUNT = 5;
}
