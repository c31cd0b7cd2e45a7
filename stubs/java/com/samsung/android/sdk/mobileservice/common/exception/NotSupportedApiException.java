// Stand-in for the vendor account service SDK's NotSupportedApiException.
package com.samsung.android.sdk.mobileservice.common.exception;

public class NotSupportedApiException extends Exception {
    public NotSupportedApiException(String message) {
        super(message);
    }
}
