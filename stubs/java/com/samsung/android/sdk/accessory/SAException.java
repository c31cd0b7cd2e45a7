// Stand-in for the accessory SDK's SAException (an error code with a message).
package com.samsung.android.sdk.accessory;

public class SAException extends Exception {
    private final int mErrorCode;

    public SAException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
