/*
 * Outcomes an authentication step can report: success, failures, and requests for web view, mobile
 * data or SMS OTP input.
 */
package com.samsung.android.esimmanager.subscription.auth.data;

public enum AuthResult {
    SUCCESS,
    AUTH_FAIL,
    SERVER_FAIL,
    WEB_VIEW_REQUIRED,
    MOBILE_DATA_REQUIRED,
    SMS_OTP_MSISDN_REQUIRED,
    SMS_OTP_MSISDN_ERROR,
    SMS_OTP_CODE_REQUIRED,
    SMS_OTP_CODE_ERROR,
    SMS_OTP_SUCCESS_NOTI,
    NOT_VALID_REQUEST,
    AUTH_FAIL_WITH_ERROR_WEB_DATA
}
