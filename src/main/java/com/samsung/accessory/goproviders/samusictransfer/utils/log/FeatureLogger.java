/*
 * Builds a usage-survey record (app package, feature id, an extra string prefixed by the last
 * connected device type, and an optional value) and broadcasts it to a single logging package. The
 * two shorter insertLog overloads pass null for the missing extra and value and delegate to the
 * four-argument form. That form reads the stored device type, maps it through findGearPrefix and
 * sends the intent through BroadcastHelper.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils.log;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;

public class FeatureLogger {
    private final static String ACTION_LOGGING = "com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY";
    private final static String LOGGER_PACKAGE = "com.samsung.android.providers.context";
    private final static String EXTRA_DATA = "data";

    public static void insertLog(Context context, String featureId) {
        insertLog(context, featureId, null, null);
    }

    public static void insertLog(Context context, String featureId, String extra) {
        insertLog(context, featureId, extra, null);
    }

    /**
     * An empty or null extra still stores the bare prefix, so "extra" is always present, while
     * "value" is added only when it is non-null.
     */
    public static void insertLog(Context context, String featureId, String extra, String value) {
        ContentValues values = new ContentValues();
        values.put("app_id", context.getPackageName().toString());
        values.put("feature", featureId);
        String string = Settings.System.getString(context, "last_connnected_device_type", "");

        String prefix = findGearPrefix(string);
        if (!TextUtils.isEmpty(extra)) {
            values.put("extra", prefix + extra);
        } else {
            values.put("extra", prefix);
        }
        if (value != null) {
            values.put("value", value);
        }

        Intent intent = new Intent(ACTION_LOGGING);
        intent.setPackage(LOGGER_PACKAGE);
        intent.putExtra(EXTRA_DATA, values);

        BroadcastHelper.sendBroadcast(context, intent);
    }

    /**
     * Maps an exact device type name to a short prefix ending in a slash; any unlisted name,
     * including the empty default, yields an empty prefix, e.g. a name mapped to "S2/" plus extra
     * "X" gives "S2/X".
     */
    private static String findGearPrefix(String device) {
        String prefix = "";

        if ("Galileo".equals(device) ||
                "Gear S4".equals(device) ||
                "Galaxy Watch".equals(device)
        ) {
            prefix = "S4/";
        } else if ("Gear POP".equals(device) ||
                "Gear Sport".equals(device)
        ) {
            prefix = "Pop/";
        } else if ("Gear C".equals(device) ||
                "Gear S3".equals(device)
        ) {
            prefix = "S3/";
        } else if ("Gear S2".equals(device)) {
            prefix = "S2/";
        }
        return prefix;
    }
}
