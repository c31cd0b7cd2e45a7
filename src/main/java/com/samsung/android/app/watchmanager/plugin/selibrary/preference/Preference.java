/*
 * Forwards a flag to the platform's sem call that switches a preference's summary to the primary
 * dark colour.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.preference;

import com.samsung.android.app.watchmanager.plugin.libinterface.preference.IPreferenceInterface;

public class Preference implements IPreferenceInterface {

    @Override
    public void setSummaryColorToColorPrimaryDark(android.preference.Preference pref, boolean colorPrimaryDark) {
        pref.semSetSummaryColorToColorPrimaryDark(colorPrimaryDark);
    }
}
