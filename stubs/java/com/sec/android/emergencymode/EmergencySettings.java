// Stand-in for the older vendor framework's emergency mode settings: this phone has no emergency mode, so no number is set.
package com.sec.android.emergencymode;

import android.content.ContentResolver;

public class EmergencySettings {
    public static String getEmergencyNumber(ContentResolver resolver, String key) {
        return null;
    }
}
