/*
 * Sends FMM log messages through WMLog, so each one carries the FMM long-life category and the
 * "FindMyMobile" main tag, with the caller's class name as the sub-tag. subscribeDumpListener
 * registers a listener for that same category with LongLifeLogger.
 */
package com.samsung.android.hostmanager.fmm.utils;

import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.log.WMLog;

public class FmmLog{
	private static final LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.FMM;
	private static final String MAIN_TAG = "FindMyMobile";

	public static void i(String className, String msg) {
		WMLog.i(CATEGORY, MAIN_TAG, className, msg);
	}

	public static void m(String className, String msg) {
		WMLog.m(CATEGORY, MAIN_TAG, className, msg);
	}

	public static void w(String className, String msg) {
		WMLog.w(CATEGORY, MAIN_TAG, className, msg);
	}

	public static void w(String className, String msg, Exception e) {
		WMLog.w(CATEGORY, MAIN_TAG, className, msg, e);
	}

	public static void subscribeDumpListener(LongLifeLogger.LongLifeLogListener dumpListener) {
		LongLifeLogger.subscribe(LongLifeLogger.Category.FMM, dumpListener);
	}

}
