/*
 * Runs a query described by a QueryArgs through the context's ContentResolver, choosing between
 * the Bundle-based query and the classic selection form.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

import java.util.Objects;

public class ContentResolverWrapper {
    private ContentResolverWrapper() {
    }

    public static Cursor query(Context context, QueryArgs args) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor;

        // The Bundle form is used only on Android R or later, for the "media" authority, and only
        // when a bundle is set. Otherwise the bundle is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Objects.equals(args.uri.getAuthority(), "media") && args.bundle != null) {
            cursor = contentResolver.query(args.uri, args.projection, args.bundle, null);
        } else {
            cursor = contentResolver.query(args.uri, args.projection, args.selection, args.selectionArgs, args.orderBy);
        }

        return cursor;
    }
}
