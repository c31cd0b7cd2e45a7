/*
 * Holds the parts of a content query (uri, selection, arguments, order, projection) and copies
 * them into a ContentResolver query-args Bundle. useQueryArg limits the Bundle path to Android R
 * and later and to the "media" authority. updateBundle writes into the caller-supplied bundle
 * field. makeBundle builds a fresh Bundle from its parameters without that check. In both, a null
 * value or a sort direction of -1 counts as absent and is left out.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.list.query;

import static android.content.ContentResolver.QUERY_ARG_SORT_COLUMNS;
import static android.content.ContentResolver.QUERY_ARG_SORT_DIRECTION;
import static android.content.ContentResolver.QUERY_ARG_SORT_LOCALE;
import static android.content.ContentResolver.QUERY_ARG_SQL_SELECTION;
import static android.content.ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.Objects;

public class QueryArgs {
    public static final String DEFAULT_SELECTION = "title != '' AND is_music=1";

    public Uri uri;
    public Bundle bundle;

    public String selection;
    public String[] selectionArgs;
    public String orderBy;
    public String[] projection;

    public static boolean useQueryArg(Uri uri) {
        boolean enableQueryArgs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        return enableQueryArgs && Objects.equals(uri.getAuthority(), "media");
    }

    /**
     * Passes no sort columns, -1 for direction and no locale, so only selection and selectionArgs
     * can be written.
     */
    public void updateBundle() {
        updateBundle(null, -1, null);
    }

    public void updateBundle(String[] orderColumns, int sortDirection, String sortLocale) {
        // Does nothing unless uri qualifies and bundle has been assigned, so callers must set both
        // fields first. The uri is read before the bundle is checked.
        if (!useQueryArg(uri) || bundle == null) {
            return;
        }
        if (selection != null) {
            bundle.putString(QUERY_ARG_SQL_SELECTION, selection);
        }
        if (selectionArgs != null) {
            bundle.putStringArray(QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        }
        if (orderColumns != null) {
            bundle.putStringArray(QUERY_ARG_SORT_COLUMNS, orderColumns);
        }
        // -1 is the sentinel for no direction. Any other value is written, including
        // ContentResolver.QUERY_SORT_DIRECTION_ASCENDING, which is 0.
        if (sortDirection != -1) {
            bundle.putInt(QUERY_ARG_SORT_DIRECTION, sortDirection);
        }
        if (sortLocale != null) {
            bundle.putString(QUERY_ARG_SORT_LOCALE, sortLocale);
        }
    }

    /**
     * Unlike updateBundle, this builds the bundle whatever the API level or authority, so deciding
     * whether to use it is up to the caller.
     */
    public static Bundle makeBundle(String selection, String[] selectionArgs, String[] orderColumns, int sortDirection, String sortLocale) {
        Bundle bundle = new Bundle();
        if (selection != null) {
            bundle.putString(QUERY_ARG_SQL_SELECTION, selection);
        }
        if (selectionArgs != null) {
            bundle.putStringArray(QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        }
        if (orderColumns != null) {
            bundle.putStringArray(QUERY_ARG_SORT_COLUMNS, orderColumns);
        }
        if (sortDirection != -1) {
            bundle.putInt(QUERY_ARG_SORT_DIRECTION, sortDirection);
        }
        if (sortLocale != null) {
            bundle.putString(QUERY_ARG_SORT_LOCALE, sortLocale);
        }
        return bundle;
    }
}
