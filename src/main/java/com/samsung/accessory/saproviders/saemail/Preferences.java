/*
 * Keeps one app-wide SharedPreferences handle and stores lists of longs in it as JSON text through
 * Gson. The account color list is the only key the shown accessors read and write.
 */
package com.samsung.accessory.saproviders.saemail;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Preferences {
 
	private static final String PREFERENCES_FILE = "AndroidMail.Main";    
	private static final String ACCOUNT_COLOR_ARRAY = "account_color_array"; 
    private static Preferences sPrefs = null; 
    private SharedPreferences mSharedPreferences;
    
	private Preferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }
 
    
    public static synchronized Preferences getPreferences(Context context) {
        if (sPrefs == null) {
            sPrefs = new Preferences(context);
        }
        return sPrefs;
    } 
    
    
    /**
     * clear() runs in the same edit before putString, so every other key in the file is dropped
     * and only this key is left; apply() writes it asynchronously.
     */
    public void putValue(String key, List<Long> list) {
		String result = new Gson().toJson(list);
		mSharedPreferences.edit().clear().putString(key, result).apply();
	}
    

	/**
	 * Returns null when the key was never written; the TypeToken gives Gson the generic List<Long>
	 * type, so elements come back as Long.
	 */
	private List<Long> getValueLongList(String key) {
		String result = mSharedPreferences.getString(key, null);
		if (result != null) {
			return new Gson().fromJson(result, new TypeToken<List<Long>>() {}.getType());
		}
		return null;
	} 
		
	
	public List<Long> getAccountColorArray() {
		return getValueLongList(ACCOUNT_COLOR_ARRAY);
	}
	
	public void setAccountColorArray(List<Long> colors) {
		putValue(ACCOUNT_COLOR_ARRAY, colors);
	}

}
