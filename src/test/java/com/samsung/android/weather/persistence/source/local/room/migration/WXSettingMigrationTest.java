package com.samsung.android.weather.persistence.source.local.room.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings table's step from 951 to 960, which rebuilds the table and copies its row back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXSettingMigrationTest {

    @Test
    public void emptySettingsTableIsRebuiltWithoutARow() {
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                .name(null)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE TABLE_SETTING_INFO (COL_SETTING_ID INTEGER NOT NULL,"
                            + " COL_SETTING_TEMP_SCALE INTEGER NOT NULL, PRIMARY KEY(COL_SETTING_ID))");
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                })
                .build());
        SupportSQLiteDatabase db = helper.getWritableDatabase();

        WXSettingMigration.getMigration951_960(db);

        try (Cursor rows = db.query("SELECT * FROM TABLE_SETTING_INFO")) {
            assertEquals(0, rows.getCount());
            assertTrue(rows.getColumnIndex("COL_SETTING_PINNED_LOCATION") >= 0);
        }
        helper.close();
    }
}
