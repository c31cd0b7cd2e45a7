/*
 * Reads and writes string and boolean values in one private SharedPreferences file, opening it
 * from the held Context on every call. Writes use apply, which updates memory at once and writes
 * to disk in the background. Each getter returns the given default when the key is absent or when
 * reading throws, for instance because the key holds a value of another type.
 */
package com.samsung.android.gearoplugin.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DigitalDateStrPreference {

   private static String PREF_NAME = "com.samsung.android.gearoplugin.digitaldatestring";
   private String TAG = "DigitalDateStrPreference";
   Context mContext;

   public DigitalDateStrPreference(Context context) {

      mContext = context;
   }

   public void put(String key, String value) {

      // Logged through the project Log class, which masks address-like text before output.
      Log.i(TAG, "put value - " + value);
      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor ed = pref.edit();
      ed.putString(key, value);
      ed.apply();
   }

   public String getValue(String key, String dftValue) {

      Log.i(TAG, "getValue");
      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

      try {
         return pref.getString(key, dftValue);
      } catch (Exception ex) {
         return dftValue;
      }
   }

   public void put(String key, boolean value) {

      Log.i(TAG, "put value - " + value);
      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor ed = pref.edit();
      ed.putBoolean(key, value);
      ed.apply();
   }

   public boolean getValue(String key, boolean dftValue) {

      Log.i(TAG, "getValue() dftValue: " + dftValue);
      SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

      try {
         return pref.getBoolean(key, dftValue);
      } catch (Exception ex) {
         return dftValue;
      }
   }
}
