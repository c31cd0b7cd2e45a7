/*
 * Records uncaught exceptions through one shared instance. setExceptionHandler registers the
 * built-in listener with the given FCHandler under this class's tag. The listener turns each
 * exception into a class, method, line and full trace and passes them to FCLoggerManager.add.
 * setListener adds further listeners by name, but only once a handler has been set.
 */
package com.samsung.android.hostmanager.log.fatal;

import android.content.Context;

import com.samsung.android.hostmanager.FCHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

public class HMFCLogger {

    private static final String TAG = "HMFCLogger";
    private FCHandler mExceptionHandler;
    private FCHandler.ExceptionHandlerListener listener = new FCHandler.ExceptionHandlerListener() {
        @Override
        public void onRequestHandleException(Context context, Thread thread, Throwable ex) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            // Get stack traces, classname, method name, line.
            String trace = sw.toString();
            StackTraceElement stackTrace[] = ex.getStackTrace();
            // Only the top frame is used; an exception with an empty stack trace is skipped.
            if (stackTrace != null && stackTrace.length > 0 && stackTrace[0] != null) {
                String className = stackTrace[0].getClassName();
                String methodName = stackTrace[0].getMethodName();
                int lineNumber = stackTrace[0].getLineNumber();

                // A new manager is created for each exception and is given the context supplied by
                // the handler.
                FCLoggerManager fcLoggerManager = new FCLoggerManager();
                fcLoggerManager.add(context, className, methodName, lineNumber, trace);
            }
        }
    };

    private HMFCLogger() {
    }

    public static HMFCLogger getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public void setExceptionHandler(FCHandler handler) {
        this.mExceptionHandler = handler;
        if(this.mExceptionHandler != null) {
            this.mExceptionHandler.setExceptionHandleListener(TAG, this.listener);
        }
    }

    /**
     * Calls made before setExceptionHandler are silently dropped, so the handler has to be set
     * first.
     */
    public void setListener(String classname, FCHandler.ExceptionHandlerListener listener) {
        if(this.mExceptionHandler != null) {
            this.mExceptionHandler.setExceptionHandleListener(classname, listener);
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * initialisation thread-safe without explicit locking.
     */
    private static class SingleTonHolder {
        public static final HMFCLogger INSTANCE = new HMFCLogger();
    }
}
