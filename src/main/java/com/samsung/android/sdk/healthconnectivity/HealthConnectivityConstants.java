/*
 * Shared string constants: intent action names, the health app's package name, and exception
 * message texts.
 */
package com.samsung.android.sdk.healthconnectivity;

public class HealthConnectivityConstants {
    public static final String ACTION_REQUEST_OPEN_SESSION = "com.samsung.android.sdk.healthconnectivity.REQUEST_OPEN_SESSION";
    public static final String SAMSUNG_HEALTH_PKG_NAME = "com.sec.android.app.shealth";
    public static final String ACTION_REQUEST_MANAGER_CAPABILITY = "com.samsung.android.sdk.healthconnectivity.REQUEST_MANAGER_CAPABILITY";

    /**
     * Message texts for service-unavailable, invalid-caller and OOBE-needed exceptions.
     */
    public static class ExceptionReason {
        public static final String SERVICE_NOT_AVAILABLE = "service is not connected";
        public static final String INVALID_CALLER = "invalid caller";
        public static final String OOBE_NEEDED = "oobe needed";
    }
}
