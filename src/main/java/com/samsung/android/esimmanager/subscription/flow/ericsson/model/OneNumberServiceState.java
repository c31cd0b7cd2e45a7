/*
 * Integer codes 0 to 7 for the one-number service state, plus a sentinel for no state yet.
 */
package com.samsung.android.esimmanager.subscription.flow.ericsson.model;

public class OneNumberServiceState {
    public static final int STANDALONE_NUMBER = 0;
    public static final int IN_PROGRESS_STANDALONE_NUMBER = 1;
    public static final int ONE_NUMBER = 2;
    public static final int IN_PROGRESS_ONE_NUMBER = 3;
    public static final int NO_DATA = 4;
    public static final int PROVISIONING_FAIL = 5;
    public static final int PROVISIONING_REQUIRED = 6;
    public static final int INACTIVE = 7;

    /**
     * -1 lies outside 0 to 7, so it can never be mistaken for a real state.
     */
    public static final int DEFAULT_STATE = -1;
}
