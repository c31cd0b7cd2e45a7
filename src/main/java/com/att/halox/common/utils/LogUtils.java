/*
 * Forwards log calls at five levels to the logger held in HaloXCommonCore.xLogger, adding a fixed
 * library label to each message, and drops them while that logger is null.
 */
package com.att.halox.common.utils;

import com.att.halox.common.base.HaloXCommonCore;

public class LogUtils {

	public static void w(String TAG, String msg) {
		// Checked on every call, so messages logged before the logger is set are lost rather than
		// queued.
		if(HaloXCommonCore.xLogger != null) {
			HaloXCommonCore.xLogger.w(TAG, "in HaloXCommon-1.0.95," +  msg);
		}
	}

	public static void e(String TAG, String msg) {
		if(HaloXCommonCore.xLogger != null) {
			HaloXCommonCore.xLogger.e(TAG, "in HaloXCommon-1.0.95," +  msg);
		}
	}

	public static void d(String TAG, String msg) {
		if(HaloXCommonCore.xLogger != null){
			HaloXCommonCore.xLogger.d(TAG, "in HaloXCommon-1.0.95," +  msg);
		}
	}

	public static void i(String TAG, String msg) {
		if(HaloXCommonCore.xLogger != null){
			HaloXCommonCore.xLogger.i(TAG, "in HaloXCommon-1.0.95," +  msg);
		}
	}

	public static void v(String TAG, String msg) {
		if(HaloXCommonCore.xLogger != null){

			HaloXCommonCore.xLogger.v(TAG, "in HaloXCommon-1.0.95," +  msg);
		}
	}

}
