/*
 * Creates the 960 widget-info table and seeds it with one row per app widget this package
 * currently has placed. getMigration951_960 reads the location key and widget colors from the
 * first settings row. It then gathers widget IDs from three AppWidget providers and inserts a row
 * for each ID, all sharing those values. The columns it reads are absent from the schema built by
 * WXSettingMigration.createTable960, so it has to run before that rebuild.
 */
package com.samsung.android.weather.persistence.source.local.room.migration;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.ArrayList;

public class WXWidgetInfoMigration {

    public static void createTable960(@NonNull SupportSQLiteDatabase database) {
        // A null database skips table creation silently instead of throwing.
        if(database != null) {
            // The extra space after some column names only separates tokens in the SQL and does
            // not become part of the name.
            String query = "CREATE TABLE IF NOT EXISTS " + "TABLE_WIDGET_INFO" + " ("
                    + "COL_WIDGET_ID" + " INTEGER NOT NULL, "
                    + "COL_WEATHER_KEY" + " TEXT, "
                    + "COL_WIDGET_BACKGROUND_COLOR " + " INTEGER, "
                    + "COL_WIDGET_BACKGROUND_TRANSPARENCY" + " REAL, "
                    + "COL_WIDGET_NIGHT_MODE " + " INTEGER, "
                    + "PRIMARY KEY(" + "COL_WIDGET_ID" + "))";

            database.execSQL(query);
        }
    }

    public static void getMigration951_960(Context context, @NonNull SupportSQLiteDatabase database){
        ArrayList<Integer> widgetIdList = new ArrayList<>();
        // With a null context or database, nothing is read or inserted.
        if(context != null && database != null) {
            Cursor cursor = database.query("SELECT  *  FROM TABLE_SETTING_INFO");
            // Only the first settings row is used. An empty table skips all inserts, but the
            // cursor is still closed below.
            if(cursor != null && cursor.moveToFirst()){
                String currentLocation = cursor.getString(cursor.getColumnIndex("COL_SETTING_LAST_SEL_LOCATION"));
                int widgetBgColor = cursor.getInt(cursor.getColumnIndex("COL_SETTING_WIDGET_BACKGROUND_COLOR"));
                float widgetBgTransparency = cursor.getFloat(cursor.getColumnIndex("COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY"));

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Each call returns the IDs for one provider class in this package. Providers with
                // no placed widgets add nothing to the list.
                int[] clockWidgetId = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), "com.sec.android.daemonapp.appwidget.WeatherAppWidget"));
                int[] weatherWidgetId = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), "com.sec.android.daemonapp.appwidget.WeatherAppWidget2x1"));
                int[] forecastWidgetId = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), "com.sec.android.daemonapp.appwidget.WeatherForecastAppWidget"));
                SLog.d("", "widget status] clock : " + clockWidgetId.length + ", weather : " + weatherWidgetId.length + ", forecast : " + forecastWidgetId.length);

                for(int widgetId : clockWidgetId){
                    widgetIdList.add(widgetId);
                }
                for(int widgetId : weatherWidgetId){
                    widgetIdList.add(widgetId);
                }
                for(int widgetId : forecastWidgetId){
                    widgetIdList.add(widgetId);
                }
                // One ContentValues is reused and cleared after each insert, so no value carries
                // over between widgets.
                ContentValues cv = new ContentValues();
                for(int widgetId : widgetIdList){
                    cv.put("COL_WIDGET_ID", widgetId);
                    cv.put("COL_WEATHER_KEY", currentLocation);
                    cv.put("COL_WIDGET_BACKGROUND_COLOR", widgetBgColor);
                    cv.put("COL_WIDGET_BACKGROUND_TRANSPARENCY", widgetBgTransparency);
                    cv.put("COL_WIDGET_NIGHT_MODE", 0);

                    // Every widget gets the same location key and colors and night mode 0. With
                    // CONFLICT_REPLACE, an existing row with the same widget ID is overwritten
                    // rather than causing a failure.
                    database.insert("TABLE_WIDGET_INFO", SQLiteDatabase.CONFLICT_REPLACE, cv);
                    cv.clear();

                    SLog.d("", "widget info add] id " + widgetId + ", key : " + currentLocation
                                            + ", widgetBgColor : " + widgetBgColor
                                            + ", widgetBgTransparency : " + widgetBgTransparency);
                }
            }
            // Closes the cursor whether or not a row was found.
            if(cursor != null){
                cursor.close();
            }
        }
    }
}
