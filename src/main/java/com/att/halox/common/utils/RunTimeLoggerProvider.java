/*
 * Sends log messages to the plugin registered as SDLogWriter through the plugin manager. Every
 * level method hands its arguments to d, so all levels share one filter and the plugin never
 * receives a level.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.beans.XEnv;
import com.dalvarel.itool.SystemUtil;

public class RunTimeLoggerProvider {
    private static final String pluginID = "SDLogWriter";

    public static void d(final Context context, final String tag, final String msg) {
        // A null context or an empty tag or message drops the call, and the PROD check below drops
        // every call in production.
        if (context == null || SystemUtil.isTxtEmpty(tag) || SystemUtil.isTxtEmpty(msg)) return;
        if (XEnv.PROD.equals(HaloXCommonCore.xEnv)) return;

        DefaultPluginManager.getHaloXPluginManager(context).invokePlugin(context,
                pluginID,
                tag, msg);
    }


    public static void i(final Context context, final String tag, final String msg) {
        d(context, tag, msg);
    }

    public static void w(Context context, String tag, String text) {
        d(context, tag, text);
    }

    public static void e(Context context, String tag, String text) {
        d(context, tag, text);
    }

    public static void v(Context context, String tag, String text) {
        d(context, tag, text);
    }

}
