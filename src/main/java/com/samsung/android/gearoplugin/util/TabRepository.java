/*
 * Stores the selected tab index in private SharedPreferences and reads it back, falling back to a
 * default when nothing is saved.
 */
package com.samsung.android.gearoplugin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * repository that provides current selected tab.
 */
public final class TabRepository {
    private static final String TAG = TabRepository.class.getSimpleName();

    public static final int DEFAULT_TAB_POSITION = 0;

    private static final String PREFERENCE_FILE = "Plugin_Tab_Setting";
    private static final String PREFERENCE_TAB_POSITION = "TabPosition";

    private Context mContext;

    public TabRepository(Context context) {
        mContext = context;
    }

    private SharedPreferences getPreference() {
        return mContext.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * apply writes asynchronously, and the index is stored as given, without any range check
     * against the number of tabs.
     */
    public void setTab(int position) {
        Log.d(TAG, "setTab [" + position + "]");
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putInt(PREFERENCE_TAB_POSITION, position);
        editor.apply();
    }

    /**
     * Returns DEFAULT_TAB_POSITION, which is 0, when no tab has been saved yet.
     */
    public int getTabPosition() {
        int position = getPreference().getInt(PREFERENCE_TAB_POSITION, DEFAULT_TAB_POSITION);
        Log.d(TAG, "getTabPosition [" + position + "]");
        return position;
    }
}
