// Stand-in for the vendor framework's emergency mode settings: this phone has no emergency mode, so no number is set.
package com.samsung.android.emergencymode;

import android.content.ContentResolver;
import android.content.Context;

public class SemEmergencySettings {
    public static String getEmergencyNumber(Context context, ContentResolver resolver, String key) {
        return null;
    }
}
