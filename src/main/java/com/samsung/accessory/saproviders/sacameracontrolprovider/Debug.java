package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.util.Log;

/**
 * Log helper of the camera control provider: each call passes a new Exception (or the caught one)
 * so the line is tagged with the class, method and line number it was called from.
 */
public class Debug {

	private static final String TAG = "CAMERA_CONTROL";

	private static String where(Throwable e) {
		StackTraceElement[] trace = e.getStackTrace();
		if (trace == null || trace.length == 0) {
			return "";
		}
		StackTraceElement el = trace[0];
		String className = el.getClassName();
		className = className.substring(className.lastIndexOf('.') + 1);
		return "[" + className + "." + el.getMethodName() + ":" + el.getLineNumber() + "] ";
	}

	public static void logd(Throwable e, String msg) {
		Log.d(TAG, where(e) + msg);
	}

	public static void logi(Throwable e, String msg) {
		Log.i(TAG, where(e) + msg);
	}

	public static void logw(Throwable e, String msg) {
		Log.w(TAG, where(e) + msg);
	}

	public static void loge(Throwable e, String msg) {
		Log.e(TAG, where(e) + msg);
	}

	public static void logtemp(Throwable e, String msg) {
		Log.v(TAG, where(e) + msg);
	}
}
