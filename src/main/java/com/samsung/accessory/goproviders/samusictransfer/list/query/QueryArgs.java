/*
 * Holds the parts of a content query as public fields. It offers two helpers: a check for whether
 * a URI should be queried through an argument bundle, and a builder for that bundle.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.query;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.Objects;

public class QueryArgs {
    public static final String DEFAULT_SELECTION = "title != '' AND is_music=1";
    public Bundle bundle;
    public String orderBy;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public Uri uri;

    /**
     * Returns true only at API level 30 or above and only when the URI authority is the MediaStore
     * one. Any other authority returns false.
     */
    public static boolean useQueryArg(Uri uri) {
        return Build.VERSION.SDK_INT >= 30 && Objects.equals(uri.getAuthority(), MediaStore.AUTHORITY);
    }

    /**
     * Adds only the parts that are not null, and adds the sort direction only when it is not -1.
     * For example, a selection with null args, one sort column, -1 and a locale yields three
     * entries.
     */
    public static Bundle makeBundle(String selection, String[] selectionArgs, String[] sortColumns, int sortDirection, String sortLocale) {
        Bundle bundle = new Bundle();
        if (selection != null) {
            bundle.putString("android:query-arg-sql-selection", selection);
        }

        if (selectionArgs != null) {
            bundle.putStringArray("android:query-arg-sql-selection-args", selectionArgs);
        }

        if (sortColumns != null) {
            bundle.putStringArray("android:query-arg-sort-columns", sortColumns);
        }

        if (sortDirection != -1) {
            bundle.putInt("android:query-arg-sort-direction", sortDirection);
        }

        if (sortLocale != null) {
            bundle.putString("android:query-arg-sort-locale", sortLocale);
        }

        return bundle;
    }
}
