/*
 * Defines integer result codes grouped by thousands: 1000s for outcomes and next steps, 2000s for
 * retries, 3000s for authentication, mobile data and eligibility, 4000s for provisioning, profile
 * and server failures, 5000s for invalid requests or missing records, and single codes at 6000 and
 * 7000.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

public class ResultCode {
    /**
     * SUCCESS is 1000, not 0, so an int result code left at its default never reads as success.
     */
    public static final int SUCCESS = 1000;
    public static final int OPENID_REQUIRED = 1001;
    public static final int SECONDARY_DEVICE_ICCID_DEACTIVATED = 1002;
    public static final int OPEN_SUBSCRIPTION_WEBVIEW = 1003;
    public static final int SUBSCRIPTION_ALREADY_DONE = 1004; // 이미 eSIM 가입이 완료된 상태임
    public static final int SECONDARY_DEVICE_ICCID_ACTIVATED = 1005; //secondary device에 eSIM 가입이 완료된 상태임
    public static final int TC_REQUIRED = 1006; // 이용 약관 동의 필요
    public static final int SECONDARY_DEVICE_ICCID_ACTIVATING = 1007;
    public static final int SMS_OTP_MSISDN = 1008;
    public static final int SMS_OTP_CODE = 1009;
    public static final int SMS_OTP_SUCCESS = 1010;
    public static final int PROFILE_IS_NOT_READY = 1011;
    public static final int PROFILE_IS_READY_TO_DOWNLOAD = 1012; // 가입 완료
    public static final int NOT_SUBSCRIBED = 1013;

    public static final int RETRY_ON_NEXT = 2001; // 다음 sim 에서 재  시도
    public static final int RETRY_AFTER_TIME = 2002; // 시간이 지난 후 동일 유심에서 시도
    public static final int RETRY_SERVICE_CONFIG = 2003; // servieconfig 재시도

    public static final int AUTH_FAIL = 3001;
    public static final int MOBILE_DATA_REQUIRED = 3002;

    public static final int ELIGIBILITY_FAIL = 3010;
    public static final int ELIGIBILITY_SUCCESS = 3011;

    public static final int PROVISIONING_FAIL = 4010;
    public static final int PROFILE_INACTIVE = 4020;
    /**
     * Listed out of numeric order; every value in the class is distinct, so a new code must avoid
     * all existing numbers, not just its neighbours.
     */
    public static final int MVS_NOT_UP_TO_DATE = 4002;
    public static final int SERVER_FAIL = 4001;

    public static final int NOT_VALID_REQUEST = 5000;
    public static final int NO_RECORD = 5001;

    public static final int PREV_PROFILE_ACTIVE = 6000;

    public static final int BUSY = 7000;

}
