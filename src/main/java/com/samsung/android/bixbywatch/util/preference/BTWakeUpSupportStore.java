/*
 * Saves and reads one boolean, whether Bluetooth wake-up is allowed, through BixbyPreference; an
 * unset value reads as false.
 */
package com.samsung.android.bixbywatch.util.preference;

import android.content.Context;

public class BTWakeUpSupportStore {
    public static void saveBTWakeUpAllowedStatus(Context context, boolean value) {
        BixbyPreference.saveBooleanData(context, BixbyPreference.KEY_BT_WAKEUP_SUPPORT, value);
    }

    public static boolean getBTWakeUpAllowedStatus(Context context) {
        return BixbyPreference.getBooleanData(context, BixbyPreference.KEY_BT_WAKEUP_SUPPORT);
    }
}
