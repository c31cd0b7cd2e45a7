package com.samsung.android.weather.common.weatherdb;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The city database the app ships is copied into the databases folder and read from there, also when
 * the folder already holds a database file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherCityOpenHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File dbFile;

    @Before
    public void setUp() {
        dbFile = new File(app.getApplicationInfo().dataDir + "/databases/WeatherWorldCity.db");
        dbFile.getParentFile().mkdirs();
        app.deleteDatabase("WeatherWorldCity.db");
    }

    @Test
    public void anEmptyDatabaseLeftByAFailedCopyIsReplacedByTheShippedOne() {
        // what the helper leaves when the copy after its first open fails: a database without tables
        SQLiteDatabase empty = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        empty.setVersion(8);
        empty.close();

        assertEquals("Beijing", cityName("101010100"));
    }

    @Test
    public void aDatabaseOfAnOlderVersionIsReplacedByTheShippedOne() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        old.execSQL("CREATE TABLE CMA_CITY_LIST (AREAID TEXT PRIMARY KEY, NAMECN TEXT, NAMEEN TEXT, PROVCN TEXT,"
                + " PROVEN TEXT, COUNTRYCN TEXT, COUNTRYEN TEXT)");
        old.execSQL("INSERT INTO CMA_CITY_LIST VALUES ('101010100', '', 'Peking', '', '', '', '')");
        old.setVersion(7);
        old.close();

        assertEquals("Beijing", cityName("101010100"));
    }

    private String cityName(String areaId) {
        WeatherCityOpenHelper helper = new WeatherCityOpenHelper(app, "WeatherWorldCity.db", 8);
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT NAMEEN FROM CMA_CITY_LIST WHERE AREAID = ?", new String[]{areaId})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            helper.close();
        }
    }
}
