/*
 * Integer event codes for the Samsung subscription flow; the numbering is not contiguous and jumps
 * from 10 to 18, then runs through 22.
 */
package com.samsung.android.esimmanager.subscription.flow.samsung;

public class FlowSamsungEvent {
    public static final int CHECK_ELIGIBLE = 10;
    public static final int EXECUTE_COMMON_OPERATION = 18;
    public static final int EXECUTE_MAIN_OPERATION = 19;
    public static final int REGISTER_PUSH_TOKEN = 20;
    public static final int REGISTER_PUSH_TOKEN_1_13 = 21;
    public static final int FORCE_REFRESH_PUSH_TOKEN = 22;

}
