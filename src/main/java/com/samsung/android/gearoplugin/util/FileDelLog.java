/*
 * Static wrappers that pass a tag and message to
 * HostManagerInterface.getInstance().fileDeletelogging, adding the level string "debug", "error"
 * or "info"; the singleton is looked up again on every call.
 */
package com.samsung.android.gearoplugin.util;

import com.samsung.android.gearoplugin.HostManagerInterface;

/**
 * FileDelLog will be used to fileDeletelogging in log file.
 */
public class FileDelLog {

    public static void d(String tag, String msg){
    	HostManagerInterface.getInstance().fileDeletelogging("debug", tag, msg);
    }
    
    public static void e(String tag, String msg){
    	HostManagerInterface.getInstance().fileDeletelogging("error", tag, msg);
    }

    public static void i(String tag, String msg){
    	HostManagerInterface.getInstance().fileDeletelogging("info", tag, msg);
    }
}
