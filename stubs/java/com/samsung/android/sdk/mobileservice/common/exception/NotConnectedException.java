// Stand-in for the vendor account service SDK's NotConnectedException.
package com.samsung.android.sdk.mobileservice.common.exception;

public class NotConnectedException extends Exception {
    public NotConnectedException(String message) {
        super(message);
    }
}
