/*
 * Groups integer error codes into four nested annotation types that serve only as constant
 * namespaces: general, network, database and location failures. The first six network codes reuse
 * HttpURLConnection's HTTP status constants, and the rest are plain numbers. With source retention
 * the annotations leave nothing at runtime, only the inlined int values.
 */
package com.samsung.android.weather.ui.common.content.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;

public class WXErrorType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface General {
        int NONE = 0;
        int TIME_OUT = 0x100;
        int ALREADY_RUNNING = 0x102;
        int CP_MISMATCH = 0x103;
        int DEFAULT = 0x0010;
        int NPE = 0x0011;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Network {
        int BAD_REQUEST = HttpURLConnection.HTTP_BAD_REQUEST;                           //400
        int NOT_FOUND = HttpURLConnection.HTTP_NOT_FOUND;                               //404
        int CONFLICT = HttpURLConnection.HTTP_CONFLICT;                                 //409
        int BAD_GATEWAY = HttpURLConnection.HTTP_BAD_GATEWAY;                           //502
        int SERVICE_UNAVAILABLE = HttpURLConnection.HTTP_UNAVAILABLE;                   //503
        int GATEWAY_TIMEOUT = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;                   //504
        int NO_NETWORK = 598;
        int IO_EXECPTION = 605;
        int UNKNOWN = 900;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Database {
        int CANT_OPEN = 512;
        int LOCKED = 513;
        int OUT_OF_MEMORY = 514;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Location {
        /**
         * Same value as General.TIME_OUT, so a bare code of 0x100 does not say which group raised
         * it; callers must already know the group.
         */
        int TIME_OUT = 0x100;
        int EMPTY = 0x101;
    }

}
