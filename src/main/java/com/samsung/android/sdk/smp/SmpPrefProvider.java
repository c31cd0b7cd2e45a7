/*
 * Exposes preferences held by PrefInteractor to other processes through a ContentProvider. In
 * query and update, the first path segment selects the type (string, boolean, integer or long).
 * query reads the key from the second segment and returns a one-column, one-row cursor named
 * value, or null when the key is absent or the path does not match. update writes the key and
 * value taken from ContentValues under the matched type, and delete removes the key named by the
 * first path segment.
 */
package com.samsung.android.sdk.smp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.storage.PrefInteractor;

public class SmpPrefProvider extends ContentProvider {
    private static final String TAG = SmpPrefProvider.class.getSimpleName();

    private static final int STRING = 1;
    private static final int BOOLEAN = 2;
    private static final int INTEGER = 3;
    private static final int LONG = 4;
    /**
     * Built lazily from the first non-null authority and then shared by all instances; the class
     * lock plus volatile keep it built once.
     */
    private static volatile UriMatcher mUriMatcher;

    public static final String VALUE = "value";
    public static final String KEY = "key";

    public boolean onCreate() {
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        PrefInteractor prefInteractor = PrefInteractor.getInstance(getContext());
        UriMatcher uriMatcher = getUriMatcher(uri.getAuthority());

        if (uriMatcher != null) {
            int match = uriMatcher.match(uri);
            if (match == STRING) {
                return createCursor(prefInteractor.getString(uri.getPathSegments().get(1), null));
            } else if (match == BOOLEAN) {
                // An optional third segment sets the default: boolean/flag/true falls back to
                // true, and any other or absent third segment falls back to false.
                boolean deOfBoolean = uri.getPathSegments().size() > 2 && "true".equals(uri.getPathSegments().get(2));
                return createCursor(prefInteractor.getBoolean(uri.getPathSegments().get(1), deOfBoolean));
            } else if (match == INTEGER) {
                // Sentinel default: when PrefInteractor returns it, the value is treated as absent
                // and the query returns null instead of a cursor.
                int defaultValue = -99999999;
                int returnValue = prefInteractor.getInteger(uri.getPathSegments().get(1), defaultValue);
                return createCursor(returnValue != defaultValue ? returnValue : null);
            } else if (match == LONG) {
                long defaultValue = -99999999L;
                long returnValue = prefInteractor.getLong(uri.getPathSegments().get(1), defaultValue);
                return createCursor(returnValue != defaultValue ? returnValue : null);
            }
            SmpLog.e(TAG, "not supported uri : " + uri.toString());
            return null;
        } else {
            return null;
        }
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final PrefInteractor prefInteractor = PrefInteractor.getInstance(getContext());
        // Returns 0 whether or not a value was removed.
        prefInteractor.remove(uri.getPathSegments().get(0));
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final UriMatcher uriMatcher = getUriMatcher(uri.getAuthority());

        if (uriMatcher != null) {
            if (values != null) {
                final PrefInteractor prefInteractor = PrefInteractor.getInstance(getContext());

                // The key comes from ContentValues, not the path; the path only chooses the type,
                // e.g. a string path with key=name writes under name.
                String key = values.getAsString(KEY);
                int type = uriMatcher.match(uri);

                // A matched type writes one value and returns 1; an unmatched path or null values
                // falls through to return 0.
                switch (type) {
                    case STRING:
                        prefInteractor.putString(key, values.getAsString(VALUE));
                        return 1;
                    case BOOLEAN:
                        prefInteractor.putBoolean(key, values.getAsBoolean(VALUE));
                        return 1;
                    case INTEGER:
                        prefInteractor.putInt(key, values.getAsInteger(VALUE));
                        return 1;
                    case LONG:
                        prefInteractor.putLong(key, values.getAsLong(VALUE));
                        return 1;
                }
            }

            SmpLog.e(TAG, "not supported uri : " + uri.toString());
        }

        return 0;
    }

    private UriMatcher getUriMatcher(String authority) {
        synchronized (SmpPrefProvider.class) {
            if (mUriMatcher == null && authority != null) {
                UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
                matcher.addURI(authority, "string/*", STRING);
                matcher.addURI(authority, "boolean/*", BOOLEAN);
                matcher.addURI(authority, "boolean/*/*", BOOLEAN);
                matcher.addURI(authority, "integer/*", INTEGER);
                matcher.addURI(authority, "long/*", LONG);
                mUriMatcher = matcher;
            }
        }

        return mUriMatcher;
    }

    private <T> MatrixCursor createCursor(T value) {
        // A null value yields no cursor, which query callers receive as not found.
        if (value == null)
            return null;

        // Single column named value with room for one row.
        MatrixCursor cursor = new MatrixCursor(new String[]{VALUE}, 1);
        MatrixCursor.RowBuilder builder = cursor.newRow();
        builder.add(value);
        return cursor;
    }
}
