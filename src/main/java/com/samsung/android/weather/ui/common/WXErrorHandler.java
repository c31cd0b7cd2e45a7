/*
 * Converts any Throwable into an integer error code for the UI layer. An optional shared
 * WXNetworkErrorHandler is consulted first and wins whenever it returns a positive code. Otherwise
 * a chain of instanceof checks picks a code by exception type, logging stack frames for some
 * types. setNetworkErrorHandler must be called before handleError if network errors are to be
 * classified by that handler.
 */
package com.samsung.android.weather.ui.common;

import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOutOfMemoryException;

import com.samsung.android.weather.domain.source.remote.WXNetworkErrorHandler;
import com.samsung.android.weather.domain.usecase.exception.AlreadyRunningException;
import com.samsung.android.weather.domain.usecase.exception.CPMismatchedException;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.location.exception.LocationEmptyException;
import com.samsung.android.weather.infrastructure.system.location.exception.WXLocationNotFoundException;

import java.util.concurrent.TimeoutException;

public class WXErrorHandler {

    /**
     * Static and package-visible, so the one handler set through setNetworkErrorHandler is shared
     * by every caller.
     */
    static WXNetworkErrorHandler networkErrorHandler = null;

    private WXErrorHandler() {}

    public static int handleError(Throwable e) {
        SLog.e("", "" + e.toString());

        if(networkErrorHandler!=null) {
            int resCode = networkErrorHandler.handleError(e);
            // A result of 0 or less means the network handler did not classify the error, so the
            // local checks run.
            if (resCode > 0) {
                return resCode;
            }
        }

        if (e instanceof NullPointerException) {
            SLog.e("", "NullPointerException : " + e.getLocalizedMessage());
            // Each frame is logged as its class name and line number only.
            for(StackTraceElement element : e.getStackTrace())
                SLog.e("", element.getClassName() + " " + element.getLineNumber());
            return 17;
        }

        if (e instanceof IndexOutOfBoundsException) {
            SLog.e("", "IndexOutOfBoundsException : " + e.getLocalizedMessage());
            for(StackTraceElement element : e.getStackTrace())
                SLog.e("", element.getClassName() + " " + element.getLineNumber());
            return 400;
        }

        // SQLite open, lock and out-of-memory failures map to 512, 513 and 514 respectively, with
        // no stack logging.
        if (e instanceof SQLiteCantOpenDatabaseException) {
            return 512;
        }
        if (e instanceof SQLiteDatabaseLockedException) {
            return 513;
        }

        if (e instanceof SQLiteOutOfMemoryException) {
            return 514;
        }

        if(e instanceof LocationEmptyException) {
            SLog.e("", "WXLocationEmptyException : " + e.getLocalizedMessage());
            for(StackTraceElement element : e.getStackTrace())
                SLog.e("", element.getClassName() + " " + element.getLineNumber());
            return 257;
        }
        if(e instanceof WXLocationNotFoundException) {
            SLog.e("", "WXLocationNotFoundException : " + e.getLocalizedMessage());
            for(StackTraceElement element : e.getStackTrace())
                SLog.e("", element.getClassName() + " " + element.getLineNumber());
            return 256;
        }
        // A timeout reuses 256, the same code as WXLocationNotFoundException, so callers cannot
        // tell the two apart by code.
        if(e instanceof TimeoutException) {
            return 256;
        }
        if(e instanceof AlreadyRunningException) {
            return 258;
        }
        if(e instanceof CPMismatchedException) {
            return 259;
        }

        // Anything not matched above, when the network handler is unset or returned 0 or less,
        // gets the generic code 16.
        return 16;
    }

    public static WXNetworkErrorHandler getNetworkErrorHandler() {
        return networkErrorHandler;
    }

    public static void setNetworkErrorHandler(WXNetworkErrorHandler handler) {
        networkErrorHandler = handler;
    }
}
