/*
 * Asks the state provider through ContentResolver.call and maps the returned Bundle onto four int
 * states. It reads a state string and an enabled flag from the Bundle. getStatusDescription picks
 * one string resource for the active state and the other string for every other state.
 */
package com.samsung.android.weather.infrastructure.content.rubin;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.infrastructure.debug.SLog;

/**
 * Reads the customization service state from its state provider (the same call the plug-in's
 * Runestone settings make): 4 active, 5 paused, 6 unused, 0 unknown or not installed.
 */
public class CustomizationServiceHelper {
    private static final Uri AUTHORITY_URI = Uri.parse("content://com.samsung.android.rubin.state");
    private static final String METHOD_GET_RUBIN_STATE = "getRubinState";
    private static final String BUNDLE_CURRENT_RUBIN_STATE = "currentRubinState";
    private static final String BUNDLE_IS_ENABLED_IN_SUPPORTED_APPS = "isEnabledInSupportedApps";

    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_ACTIVE = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_UNUSED = 6;

    public static int getState(Context context) {
        Bundle result;
        try {
            // Any exception from the call is logged and reported as unknown instead of being
            // thrown. This covers a provider that is not installed.
            result = context.getContentResolver().call(AUTHORITY_URI, METHOD_GET_RUBIN_STATE, null, null);
        } catch (Exception e) {
            SLog.e("", "getState] " + e.getLocalizedMessage());
            return STATE_UNKNOWN;
        }
        // A null Bundle also counts as unknown.
        if (result == null) {
            return STATE_UNKNOWN;
        }
        String userCase = result.getString(BUNDLE_CURRENT_RUBIN_STATE);
        // getBoolean returns false when the key is absent, so an "OK" answer without the flag maps
        // to paused.
        boolean enabledInSupportedApps = result.getBoolean(BUNDLE_IS_ENABLED_IN_SUPPORTED_APPS);
        if ("OK".equals(userCase)) {
            // For example, "OK" with the flag true gives 4, and "OK" with the flag false gives 5.
            return enabledInSupportedApps ? STATE_ACTIVE : STATE_PAUSED;
        } else if ("USER_NOT_ENABLE_RUBIN_IN_DEVICE".equals(userCase) || "CRITICAL_UPDATE_NEEDED".equals(userCase)) {
            return STATE_PAUSED;
        } else if ("ACCOUNT_NOT_SIGNED_IN".equals(userCase) || "USER_NOT_CONSENT_TO_COLLECT_DATA".equals(userCase)) {
            return STATE_UNUSED;
        }
        // Any other string, or a missing one (null), falls through to 0.
        return STATE_UNKNOWN;
    }

    public static String getStatusDescription(Context context) {
        // Calls getState each time, so every description queries the provider again.
        return context.getString(STATE_ACTIVE == getState(context)
                ? R.string.customization_service_description
                : R.string.customization_service_improve_your_experience);
    }
}
