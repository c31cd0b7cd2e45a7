/*
 * Logging facade for the search feature: d, e, i and w put [SEARCH]_ in front of the caller's tag
 * and pass the call to android.util.Log, while dw, ew and iw pass the tag unchanged to
 * SearchLifeLog.
 */
package com.samsung.android.hostmanager.searchable;

import android.util.Log;

import com.samsung.android.hostmanager.searchable.util.SearchLifeLog;

public class SearchLog {
    private static final String TAG = "[SEARCH]_";

    public static void d(String tag, String message){
        Log.d(TAG+tag, message);
    }

    public static void e(String tag, String message){
        Log.e(TAG + tag, message);
    }

    public static void i(String tag, String message){
        Log.i(TAG + tag, message);
    }

    public static void w(String tag, String message){
        Log.w(TAG+tag, message);
    }

    public static void w(String tag, String message, Throwable e){
        Log.w(TAG + tag, message, e);
    }

    /**
     * Only this overload returns a value, and it passes through whatever Log.w returns.
     */
    public static int w(String tag, Throwable e){
        return Log.w(TAG + tag, e);
    }


    public static void dw(String tag, String message){
        SearchLifeLog.d(tag, message);
    }

    public static void ew(String tag, String message){
        SearchLifeLog.e(tag,message);
    }

    public static void iw(String tag, String message){
        SearchLifeLog.i(tag, message);
    }

}
