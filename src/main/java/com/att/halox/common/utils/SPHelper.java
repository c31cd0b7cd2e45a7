/*
 * Stores and reads string values per key in one private SharedPreferences file, named at
 * construction, and reopens that file from the held Context on each call.
 */
package com.att.halox.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {
	private Context context;
	private String spKey;

	public SPHelper(Context context, String spName) {
		this.context = context;
		this.spKey = spName;
	}

	public void saveFNUserPin(String fnUserKey, String pin) {
		SharedPreferences sp = getSharedPreferences();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(fnUserKey, pin);
		editor.apply();
		editor.commit();
	}

	public String getFNUserPin(String fnUserKey) {
		return getSharedPreferences().getString(fnUserKey, "");

	}

	public void clearFNUserPin(String fnUserKey) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.remove(fnUserKey);
		editor.apply();
	}

	private SharedPreferences getSharedPreferences() {
		return context.getSharedPreferences(spKey, Context.MODE_PRIVATE);
	}

	public boolean doesPINMatchForUserKey(String fnUserKey, String pin) {
		// Compares pin with the text before the first comma of the stored value, e.g. a stored
		// "1234,abc" matches "1234"; an absent key reads as "", so only an empty pin matches it.
		return pin.equals(getFNUserPin(fnUserKey).split(",")[0]);
	}
}
