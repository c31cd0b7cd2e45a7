/*
 * Lists registration steps (consumer connection, device registration, polling and push
 * registration) with their failure outcomes and a final completion state.
 */
package com.sec.android.fotaagent.register;

public enum RegisterState
{
    CHECK_NEXT_STATE,
    CONNECTING_CONSUMER,
    CONSUMER_CONNECTION_FAILED,
    REGISTERING_DEVICE,
    REGISTERING_DEVICE_WITH_DELAY,
    DEVICE_REGISTRATION_FAILED,
    DEVICE_REGISTRATION_SUCCESS,
    REGISTERING_POLLING,

    REGISTERING_PUSH,
    PUSH_REGISTRATION_FAILED,

    REGISTRATION_COMPLETE
}
