// Stand-in for the vendor account service SDK's result status (code 1 is success).
package com.samsung.android.sdk.mobileservice.common.result;

public class CommonResultStatus {
    public static final int SUCCESS = 1;
    public static final int FAILURE = -1;

    private final int mCode;
    private final String mMessage;

    public CommonResultStatus(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
