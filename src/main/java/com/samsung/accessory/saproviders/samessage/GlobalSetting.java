/*
 * Looks up per-SIM string settings from a settings content provider and caches them in memory. A
 * lookup by key and subscription id queries the provider only the first time that id is seen. The
 * non-empty values from the first row are stored as a map under that id. Later lookups read the
 * cached map only. Nothing in this class refreshes or clears the static, unsynchronised cache.
 */
package com.samsung.accessory.saproviders.samessage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.samsung.accessory.saproviders.samessage.debug.Log;

import java.util.HashMap;
import java.util.Optional;

public class GlobalSetting {
    /**
     * Columns requested from the provider; every column listed here is copied into the cached map
     * when its value is non-empty.
     */
    private static final String PROJECTION_GLOBAL_SETTING[] = new String[] {
        GlobalSettingConstant.COLUMN_BOT_API_VERSION
    };
    // Global settings per SIM slot, keyed by column name
    private static final SparseArray<HashMap<String, String>> sRcsGlobalSettings =
            new SparseArray<HashMap<String, String>>();

    private static final String TAG = "GM/GlobalSettingUtil";

    private static Uri getGlobalSettingUri() {
        return Uri.parse(GlobalSettingConstant.URI_GLOBAL_SETTING_NATIVE);
    }

    /**
     * An existing SIM-slot fragment is kept, so a second call does not append another id.
     * Otherwise any fragment is replaced with the marker plus subId; for example, subId 1 gives
     * simslot1.
     */
    private static Uri addSimToGlobalSettingUri(Uri uri, int subId) {
        if (!TextUtils.isEmpty(uri.getFragment()) && uri.getFragment().contains(GlobalSettingConstant.SIMSLOT)) {
            return uri;
        }
        return uri.buildUpon().fragment(GlobalSettingConstant.SIMSLOT + subId).build();
    }

    /**
     * The stored map is never null, even when it is empty. A failed or empty query therefore still
     * counts as loaded and is not retried.
     */
    private static void initGlobalSetting(Context context, int subId) {
        Uri rcsSettingUri = getGlobalSettingUri();
        rcsSettingUri = addSimToGlobalSettingUri(rcsSettingUri, subId);
        HashMap<String, String> ret = getGlobalSettings(context, rcsSettingUri);
        sRcsGlobalSettings.put(subId, ret);
    }

    /**
     * With a null context nothing is loaded, so an uncached id returns an empty string. A missing
     * key also returns an empty string, never null.
     */
    public static String getGlobalSettings(Context context, String key, int subId) {
        if (context != null && sRcsGlobalSettings.get(subId) == null) {
            initGlobalSetting(context, subId);
        }
        return Optional.ofNullable(sRcsGlobalSettings.get(subId))
                .map(m -> m.get(key))
                .orElse("");
    }

    /**
     * Null or empty values are skipped. A column the cursor lacks is logged and skipped without
     * stopping the other columns.
     */
    private static void addGlobalSettingValue(HashMap<String, String> globalSettings,
            Cursor cursor, String column) {
        try {
            String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
            if (!TextUtils.isEmpty(value)) {
                globalSettings.put(column, value);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Only the first row is read. A null cursor, an empty result or an NPE all give an empty map.
     * The cursor is closed by try-with-resources.
     */
    private static HashMap<String, String> getGlobalSettings(Context context,
            Uri uri) {
        HashMap<String, String> globalSettings = new HashMap<>();

        try (Cursor cursor = context.getContentResolver().query(uri,
                PROJECTION_GLOBAL_SETTING,
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                for (String column : PROJECTION_GLOBAL_SETTING) {
                    addGlobalSettingValue(globalSettings, cursor, column);
                }
            }
        } catch (NullPointerException e) {
            Log.e(TAG, "NPE : " + e.getMessage());
        }

        Log.d(TAG, "globalSettings = " + globalSettings);
        return globalSettings;
    }
}
