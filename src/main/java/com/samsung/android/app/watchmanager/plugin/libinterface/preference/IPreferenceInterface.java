/*
 * Declares one hook that sets a Preference's summary color, switched on or off by a flag.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.preference;

import android.preference.Preference;

public interface IPreferenceInterface {

    public void setSummaryColorToColorPrimaryDark(Preference preference, boolean enabled);

}
