/*
 * Asks the activity service for the device configuration, logs the highest OpenGL ES level it
 * reaches and reports whether ES 2.0 is supported.
 */
package com.sec.iux.lib.common.utils.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.util.Log;

public class OpenGL {
	final static String TAG = "OpenGL";

	// Internal - Private Functions

	// Logs the highest supported GL ES version and reports whether 2.0 or later is available
	private static boolean detectOpenGLES30(Context ctx) {
		ActivityManager am =
				(ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();

		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x30000 is 3.0; checks
		// run highest first so one line is logged.
		if (info.reqGlEsVersion >= 0x40000) {
			Log.i(TAG, "it's surpported more than 4.0 of GL version");
		} else

		if (info.reqGlEsVersion >= 0x30000) {
			Log.i(TAG, "it's surpported more than 3.0 of GL version");
		} else

		if (info.reqGlEsVersion >= 0x20000) {
			Log.i(TAG, "it's surpported more than 2.0 of GL version");
		}

		return (info.reqGlEsVersion >= 0x20000);
	}
}
