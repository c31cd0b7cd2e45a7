/*
 * Holds the update state key, the push type and message extra names, and three holding delays
 * written as products of 1000.
 */
package com.sec.android.fotaagent.update;

public interface UpdateInterface {
    public static final String UPDATE_STATE = "update_state";

    public static final String PUSH_TYPE_DM = "DM";

    public static final String EXTRA_PUSH_MSG = "msg";

    /** Delay for Check correct Consumer. */
    public static final long HOLDING_CHECK_CORRECT_CONSUMER = 90 * 1000;
    /**
     * Evaluates to 3 * 1000 = 3000, the hold used after BT connects.
     */
    public static final long HOLDING_AFTER_BT_CONNECTED = 3 * 1000;
    public static final long HOLDING_DO_POLLING = 1 * 1000;
}
