/*
 * Maps a click id to a Controller; as written, create logs an error and returns null for every id.
 */
package com.samsung.android.gearoplugin.searchable.command;

import android.content.Context;

import com.samsung.android.hostmanager.searchable.SearchLog;

public class ControllerFactory {
    private static final String TAG = ControllerFactory.class.getSimpleName();

    public static Controller create(Context ctx, String controlClickId) {
        // The result is discarded, but a null controlClickId throws NullPointerException here
        // before anything is logged.
        controlClickId.hashCode();
        SearchLog.e(TAG, "No action controller found for click id " + controlClickId);
        return null;
    }
}
