/*
 * Thin layer over WMLog that fixes one tag and one long-life log category for every call, so
 * callers supply only a class name, an optional method name and the message. Each level d, e, i, v
 * and w has a two-argument and a three-argument form that forward their arguments unchanged.
 */
package com.samsung.android.hostmanager.notification.util;

import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.log.WMLog;

public class NSLog {
	/**
	 * The concatenation evaluates to "Notification4R_HM", the tag shared by every message logged
	 * through this class.
	 */
	private static final String TAG = "Notification4" + "GearR".replace("Gear", "") + "_HM";
	private static final LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.NS_HM;
	
	public static void d(final String className, final String message) {
		WMLog.d(CATEGORY, TAG, className, message);
	}
	
	public static void d(final String className, final String methodName, final String message) {
		WMLog.d(CATEGORY, TAG, className, methodName, message);
	}
	
	public static void e(final String className, final String message) {
		WMLog.e(CATEGORY, TAG, className, message);
	}
	
	public static void e(final String className, final String methodName, final String message) {
		WMLog.e(CATEGORY, TAG, className, methodName, message);
	}
	
	public static void i(final String className, final String message) {
		WMLog.i(CATEGORY, TAG, className, message);
	}
	
	public static void i(final String className, final String methodName, final String message) {
		WMLog.i(CATEGORY, TAG, className, methodName, message);
	}
	
	public static void v(final String className, final String message) {
		WMLog.v(CATEGORY, TAG, className, message);
	}
	
	public static void v(final String className, final String methodName, final String message) {
		WMLog.v(CATEGORY, TAG, className, methodName, message);
	}
	
	public static void w(final String className, final String message) {
		WMLog.w(CATEGORY, TAG, className, message);
	}
	
	public static void w(final String className, final String methodName, final String message) {
		WMLog.w(CATEGORY, TAG, className, methodName, message);
	}
}
