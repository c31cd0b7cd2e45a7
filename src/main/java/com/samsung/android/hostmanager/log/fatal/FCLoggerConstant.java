/*
 * Shared names, paths and limits for the crash log: the XML tags, the log file location, the
 * timestamp format, and the size, age and length caps that FCLoggerManager applies.
 */
package com.samsung.android.hostmanager.log.fatal;

public interface FCLoggerConstant {

    String XML_FORMAT = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    String ROOT = "com.samsung.android.gearrplugin";
    String ISSUE = "issue";
    String CLASSNAME = "className";
    String METHODNAME = "methodName";
    String LINENUMBER = "lineNumber";
    String COUNT = "count";
    String LATESTTIME = "latestTime";
    String STACKTRACE = "stacktrace";
    // directory
    String LOG_DIR_SAMSUNG = "/data/data/" + ROOT + "/files/dumpstate/";
    String LOG_DIR_NON_SAMSUNG = "/data/data/com.samsung.android.gearrplugin/files/dumpstate/";
    // file
    String FILE_NAME = "GearR_dumpState-HM_FC.log";
    /**
     * 86,400,000 milliseconds; EXPIRATION_PERIOD below is counted in these days.
     */
    int ONE_DAY = 1000 * 60 * 60 * 24;
    int EXPIRATION_PERIOD = 7;
    int FILE_SIZE = 1024 * 1024;
    int STRING_MAX_LENGTH = 2000;
}
