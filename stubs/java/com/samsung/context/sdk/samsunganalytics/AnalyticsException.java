// Stand-in for the vendor analytics SDK's AnalyticsException (thrown when the SDK is used before it is set up).
package com.samsung.context.sdk.samsunganalytics;

public class AnalyticsException extends RuntimeException {
    public AnalyticsException(String message) {
        super(message);
    }
}
