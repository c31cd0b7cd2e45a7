/*
 * Persists one XEnv under a fixed key in a private preferences file, storing its getValue text and
 * rebuilding it with XEnv.fromValue on read.
 */
package com.att.halox.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.att.halox.common.beans.XEnv;
import com.dalvarel.itool.SystemUtil;

/**
 * Reads and stores the current xEnv in shared preferences.
 */
public class XEnvManager {
	private static final String XEnvFileTag = "XEnvTagHaloX";
	private static final String XEnvItemTag = "XEnvItemTag";


	public static XEnv getCurrentXEnv(Context cxt) {
		// A null context and an empty store both return null, so callers cannot tell them apart.
		if (cxt==null) return null;

		SharedPreferences haloXSharedPreference = cxt.getSharedPreferences(XEnvFileTag,
				Context.MODE_PRIVATE);
		String envName = haloXSharedPreference.getString(XEnvItemTag, null);
		if (SystemUtil.isTxtEmpty(envName)) {
			//no xEnv has been saved yet
			return null;
		} else {
			return XEnv.fromValue(envName);
		}
	}

	public static void SaveUpdateCurrentXEnv(final Context cxt, final XEnv xEnvToSave) {
		// A null context or env writes nothing; apply writes to disk in the background, but later
		// reads in this process already see the new value.
		if (cxt==null || xEnvToSave == null) return;
		SharedPreferences haloXSharedPreference = cxt.getSharedPreferences(XEnvFileTag,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = haloXSharedPreference.edit();
		editor.putString(XEnvItemTag, xEnvToSave.getValue());
		editor.apply();
	}



}
