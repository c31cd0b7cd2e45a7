/*
 * Gives every flow step an integer event code, with most requests paired to a response one higher.
 * getResState turns a request code into its response code so a handler can reply under the
 * matching event. Codes that are only used once, such as push and mobile data events, have no
 * pair.
 */
package com.samsung.android.esimmanager.subscription.flow.data;

public class FlowManagerEvents {
    public static final int INIT_FLOW = 0;

    public static final int GET_OPERATOR_INFO_REQUEST = 1;
    public static final int GET_OPERATOR_INFO_RESPONSE = 2;

    public static final int START_SUBSCRIPTION_REQUEST = 3;
    public static final int START_SUBSCRIPTION_RESPONSE = 4;


    /**
     * Codes 5 and 6 are not assigned in this class.
     */
    public static final int CHECK_SERVICE_STATUS_REQUEST = 7;
    public static final int CHECK_SERVICE_STATUS_RESPONSE = 8;

    public static final int CHECK_ELIGIBLE_ONLY_REQUEST = 9;
    public static final int CHECK_ELIGIBLE_ONLY_RESPONSE = 10;

    public static final int PUSH_EVENT_NOTIFICATION = 11;

    public static final int SET_OPERATOR_INFO_REQUEST = 12;
    public static final int SET_OPERATOR_INFO_RESPONSE = 13;

    public static final int CHANGE_SUBSCRIPTION_REQUEST = 14;
    public static final int CHANGE_SUBSCRIPTION_RESPONSE = 15;

    public static final int FORCE_REFRESH_PUSH_TOKEN      = 16;
    public static final int FORCE_REGISTER_PUSH_TOKEN     = 17;
    public static final int REFRESH_PUSH_TOKEN_REQUEST    = 18;
    public static final int REFRESH_PUSH_TOKEN_RESPONSE   = 19;
    public static final int INITIALIZE_PUSH_MANAGER       = 20;
    public static final int DELETE_TOKEN                  = 21;

    public static final int CHECK_DOWNLOAD_INFO_REQUEST   = 22;
    public static final int CHECK_DOWNLOAD_INFO_RESPONSE  = 23;

    public static final int CHECK_MOBILE_DATA_CONNECTION  = 24;
    public static final int SUCCESS_BIND_MOBILE_DATA  = 25;
    public static final int FAIL_BIND_MOBILE_DATA = 26;
    public static final int NEED_MOBILE_DATA_ON = 27;

    /**
     * Kept at 101, well above the 0 to 27 step codes, so it cannot collide with any of them.
     */
    public static final int SEND_RESPONSE = 101;

    /**
     * Maps the seven paired request codes to their response codes, each one higher. Any other
     * input comes back unchanged, including response codes and codes with no pair. For example, 3
     * gives 4, 4 gives 4, 11 gives 11 and 18 gives 18, because REFRESH_PUSH_TOKEN_REQUEST is not
     * in the switch.
     */
    public static int getResState(int reqState) {
        switch (reqState) {
            case GET_OPERATOR_INFO_REQUEST:
                return GET_OPERATOR_INFO_RESPONSE;
            case START_SUBSCRIPTION_REQUEST:
                return START_SUBSCRIPTION_RESPONSE;
            case SET_OPERATOR_INFO_REQUEST:
                return SET_OPERATOR_INFO_RESPONSE;
            case CHECK_SERVICE_STATUS_REQUEST:
                return CHECK_SERVICE_STATUS_RESPONSE;
            case CHECK_ELIGIBLE_ONLY_REQUEST:
                return CHECK_ELIGIBLE_ONLY_RESPONSE;
            case CHANGE_SUBSCRIPTION_REQUEST:
                return CHANGE_SUBSCRIPTION_RESPONSE;
            case CHECK_DOWNLOAD_INFO_REQUEST:
                return CHECK_DOWNLOAD_INFO_RESPONSE;
            default:
                return reqState;
        }
    }
}
