/*
 * Implements the preference interface by passing the summary-color flag straight to the platform
 * Preference's setTwSummaryColorToColorPrimaryDark call.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.preference;

import com.samsung.android.app.watchmanager.plugin.libinterface.preference.IPreferenceInterface;

public class Preference implements IPreferenceInterface {
    @Override
    public void setSummaryColorToColorPrimaryDark(android.preference.Preference pref,
            boolean useColorPrimaryDark) {
        pref.setTwSummaryColorToColorPrimaryDark(useColorPrimaryDark);
    }
}
