/*
 * Converts a throwable from a Retrofit call into an integer code: the HTTP status for an HTTP
 * failure, NO_NETWORK (598) for a network failure, UNKNOWN (900) for any other kind of
 * WXRetrofitException, and -1 for every other throwable.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit;

import com.samsung.android.weather.infrastructure.debug.SLog;

public class WXNetworkErrorHandler implements com.samsung.android.weather.domain.source.remote.WXNetworkErrorHandler {
    public static final int NO_NETWORK = 598;
    public static final int UNKNOWN = 900;

    @Override
    public int handleError(Throwable throwable) {
        if (throwable instanceof WXRetrofitException) {
            SLog.e("", "WXRetrofitException : " + throwable.getLocalizedMessage());
            for (StackTraceElement elemet : throwable.getStackTrace()) {
                SLog.e("", elemet.getClassName() + " " + elemet.getLineNumber());
            }
            WXRetrofitException e = (WXRetrofitException) throwable;
            SLog.e("", "error message : " + e.getMessage());

            if (e.getKind() == WXRetrofitException.Kind.HTTP) {
                // The response is read only for the HTTP kind, so a 404 reply comes back as 404
                // itself.
                int status = e.getResponse().code();
                SLog.e("", "status code : " + status);
                return status;
            } else if (e.getKind() == WXRetrofitException.Kind.NETWORK) {
                return NO_NETWORK;
            } else {
                return UNKNOWN;
            }
        }

        // A null throwable also lands here, since instanceof is false for null.
        return -1;
    }

}
