/*
 * Defines the two integer message codes for requesting initial authentication and for its result.
 */
package com.samsung.android.esimmanager.subscription.flow;

/**
 * Message event definitions
 *
 */

public class FlowEvent {

    public static final int INIT_AUTH_REQ = 0;
    public static final int INIT_AUTH_RES = 1;

}
