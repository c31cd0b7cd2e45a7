/*
 * Logging helpers that prefix every tag with APP_TAG. The sec* variants write only when the
 * persist.log.seclevel system property equals "1". secF always logs through WMLog under the CT
 * category, and the single-letter variants always write to Log.
 */
package com.samsung.accessory.goproviders.sacontact.utils;

import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.log.WMLog;

public class SAContactB2LogUtil {

	private static final String APP_TAG = "GearContacts_";
	private static final LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.CT;
	private static boolean mIsSECLogEnabled = false;
	static {
		// Read once when the class loads, so a later change to the property has no effect until
		// the process restarts.
		mIsSECLogEnabled = "1".equals(SystemPropertyFactory.getAndroidSystemProperty().get("persist.log.seclevel"));
	}
	
	/**
	 * Not gated by mIsSECLogEnabled, unlike the other sec* methods.
	 */
	public static void secF(String tag, String msg) {
		WMLog.i(CATEGORY, APP_TAG, tag, msg);
	}

	public static void secI(String tag, String msg) {
		if (mIsSECLogEnabled) {
			Log.i(APP_TAG.concat(tag), msg);
		}
	}

	public static void secV(String tag, String msg) {
		if (mIsSECLogEnabled) {
			Log.v(APP_TAG.concat(tag), msg);
		}
	}

	public static void secD(String tag, String msg) {
		if (mIsSECLogEnabled) {
			Log.d(APP_TAG.concat(tag), msg);
		}
	}

	public static void secW(String tag, String msg) {
		if (mIsSECLogEnabled) {
			Log.w(APP_TAG.concat(tag), msg);
		}
	}

	public static void secE(String tag, String msg) {
		if (mIsSECLogEnabled) {
			Log.e(APP_TAG.concat(tag), msg);
		}
	}

	/**
	 * Package-private, unlike the other overloads.
	 */
	static void secE(String tag, String msg, Exception e) {
		if (mIsSECLogEnabled) {
			Log.e(APP_TAG.concat(tag), msg, e);
		}
	}

	public static void I(String tag, String msg) {
		Log.i(APP_TAG.concat(tag), msg);
	}

	public static void V(String tag, String msg) {
		Log.v(APP_TAG.concat(tag), msg);
	}

	public static void D(String tag, String msg) {
		Log.d(APP_TAG.concat(tag), msg);
	}

	public static void W(String tag, String msg) {
		Log.w(APP_TAG.concat(tag), msg);
	}

	public static void E(String tag, String msg) {
		Log.e(APP_TAG.concat(tag), msg);
	}

	public static void E(String tag, String msg, Exception e) {
		Log.e(APP_TAG.concat(tag), msg, e);
	}

}
