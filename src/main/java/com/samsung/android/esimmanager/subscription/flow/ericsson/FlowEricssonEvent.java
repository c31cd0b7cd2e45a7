/*
 * Integer event codes for the Ericsson flow. The values 10 to 13 and 18 to 20 reuse numbers that
 * mean something else in FlowManagerEvents.
 */
package com.samsung.android.esimmanager.subscription.flow.ericsson;

public class FlowEricssonEvent {
    public static final int SERVICE_ENTITLEMENT_STATUS  = 10;
    public static final int REGISTER_DEVICE             = 11;
    public static final int MANAGE_PUSH_TOKEN           = 12;
    public static final int MANAGE_SERVICE              = 13;

    public static final int EXECUTE_COMMON_OPERATION  = 18;
    public static final int EXECUTE_MAIN_OPERATION    = 19;
    public static final int FORCE_REFRESH_PUSH_TOKEN  = 20;
}
