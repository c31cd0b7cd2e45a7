/*
 * Finds whether an app widget sits on the main or the cover home screen by reading the launcher's
 * settings content provider in two steps. getWidgetScreenType first looks up the widget's row in
 * the favorites table to get its screen id. It then looks up that id in the workspaceScreens table
 * to get the screen's type. Both lookups go through queryIntData, which reads one integer column
 * from the first matching row and turns a miss or a caught error into -1. For example, widget 42
 * stored with screen 3, where screen 3 has screenType 1, yields COVER_SCREEN.
 */
package com.samsung.android.weather.ui.common.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HomeScreenChecker {
    private static final String HOME_SCREEN_FAVORITES_URI =
            "content://com.sec.android.app.launcher.settings/favorites";
    private static final String HOME_SCREEN_WORKSPACESCREENS_URI =
            "content://com.sec.android.app.launcher.settings/workspaceScreens";

    @Retention(RetentionPolicy.SOURCE)
    public @interface WorkspaceColumnInfo {
        String COLUMN_ID = "_id";
        String COLUMN_SCREEN_TYPE = "screenType";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FavoriteColumnInfo {
        String COLUMN_APPWIDGET_ID = "appWidgetId";
        String COLUMN_APPWIDGET_PROVIDER = "appWidgetProvider";
        String COLUMN_SCREEN = "screen";
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            ScreenType.MAIN_SCREEN,
            ScreenType.COVER_SCREEN,
    })
    public @interface ScreenType {
        int MAIN_SCREEN = 0;
        int COVER_SCREEN = 1;
    }

    /**
     * Bundles the projection, selection and selection arguments so queryIntData takes a single
     * query value.
     */
    private static class Query {
        private final String[] projection;
        private final String selection;
        private final String[] selectionArgs;

        public Query(String[] projection, String selection, String[] selectionArgs) {
            this.projection = projection;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }
    }

    public static @ScreenType int getWidgetScreenType(Context context, int widgetId) {
        int screenId = getScreenId(context, widgetId);
        // A -1 from the favorites lookup means no row was found or the query failed, so the second
        // lookup is skipped and -1 is returned, a value outside ScreenType.
        if (-1 == screenId) return -1;
        return getScreenType(context, screenId);
    }

    private static int getScreenId(Context context, int widgetId) {
        String[] projection = new String[]{FavoriteColumnInfo.COLUMN_APPWIDGET_ID, FavoriteColumnInfo.COLUMN_SCREEN};
        String selection = FavoriteColumnInfo.COLUMN_APPWIDGET_ID + "=?";
        String[] selectionArgs = new String[]{Integer.toString(widgetId)};

        return queryIntData(context, HOME_SCREEN_FAVORITES_URI,
                new Query(projection, selection, selectionArgs),
                FavoriteColumnInfo.COLUMN_SCREEN);
    }

    private static int getScreenType(Context context, int screenId) {
        String[] projection = new String[]{WorkspaceColumnInfo.COLUMN_ID, WorkspaceColumnInfo.COLUMN_SCREEN_TYPE};
        String selection = WorkspaceColumnInfo.COLUMN_ID + "=?";
        String[] selectionArgs = new String[]{Integer.toString(screenId)};

        return queryIntData(context, HOME_SCREEN_WORKSPACESCREENS_URI,
                new Query(projection, selection, selectionArgs),
                WorkspaceColumnInfo.COLUMN_SCREEN_TYPE);
    }

    private static int queryIntData(Context context, String uriStr, Query queryData, String column) {
        int result = -1;
        Uri uri = Uri.parse(uriStr);
        try (Cursor cursor = context.getContentResolver().query(uri,
                queryData.projection,
                queryData.selection,
                queryData.selectionArgs,
                null)) {
            // Only the first row is read, so duplicate matches are ignored; a null or empty cursor
            // leaves result at -1. A missing column makes getColumnIndexOrThrow throw
            // IllegalArgumentException, which the catch below turns into -1.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getInt(cursor.getColumnIndexOrThrow(column));
            }
        } catch (SQLiteException | IllegalArgumentException | SecurityException e) {
            return -1;
        }
        return result;
    }
}
