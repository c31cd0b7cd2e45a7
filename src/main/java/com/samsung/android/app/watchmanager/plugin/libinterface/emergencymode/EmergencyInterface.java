/*
 * Declares a single lookup that returns an emergency-mode number string for a given Context.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.emergencymode;

import android.content.Context;

public interface EmergencyInterface {

    String getEmergencyModeNumber(Context context);

}
