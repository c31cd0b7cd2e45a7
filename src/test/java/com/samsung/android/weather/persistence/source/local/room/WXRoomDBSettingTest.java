/*
 * Tests the settings table of an in-memory Room database created from a WXConfiguration, through
 * WXSettingDao and through WXSettingRoomDataSource. setUp builds a fresh database per test, and
 * each test body is handed to one worker thread and awaited. tearDown closes the database and
 * stops that thread. The data-source tests also collect the URIs the content resolver was notified
 * about.
 */
package com.samsung.android.weather.persistence.source.local.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.persistence.source.local.room.dao.WXSettingDao;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The weather settings table: the row written when the database is first opened, and its updates.
 * Room refuses the main thread, so each test body runs on a worker thread as the program's do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXRoomDBSettingTest {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private WXRoomDB db;
    private WXSettingDao dao;

    @Before
    public void setUp() {
        // These three values are the ones the first-open row must echo back: temperature unit 1,
        // refresh interval 3 and provider TWC.
        WXConfiguration config = new WXConfiguration.Builder()
            .setDefaultTempUnit(1).setDefaultRefreshInterval(3).setActiveCP("TWC").build();
        // In memory, so every test starts from the row written on first open, and close discards
        // it.
        db = WXRoomDB.getInMemoryInstance(RuntimeEnvironment.getApplication(), config);
        dao = db.settingEntityDao();
    }

    @After
    public void tearDown() {
        db.close();
        worker.shutdownNow();
    }

    private void offMain(Runnable body) throws Exception {
        // get blocks until the body ends and rethrows a failed assertion wrapped in an
        // ExecutionException, so the test still fails.
        worker.submit(body).get();
    }

    @Test
    public void firstOpenWritesDefaultSettingsRowFromConfiguration() throws Exception {
        offMain(() -> {
            // Raw SQL counts the rows, which the single-value DAO getters cannot show.
            try (android.database.Cursor rows = db.query("SELECT * FROM TABLE_SETTING_INFO", null)) {
                assertEquals(1, rows.getCount());
            }
            assertEquals(1, dao.getTempScale());
            assertEquals(3, dao.getAutoRefreshTime());
            assertEquals("TWC", dao.getInitialCpType());
            // Show-alert and the daemon division value are not set in the configuration above, so
            // they come from the first-open defaults.
            assertEquals(1, dao.getShowAlert());
            assertEquals("2016", dao.getDaemonDivisionCheck());
        });
    }

    @Test
    public void updateChangesTheSingleRowAndReportsOneRowChanged() throws Exception {
        offMain(() -> {
            // Updates return the count of rows changed: 1, as the table holds one row.
            assertEquals(1, dao.updateTempScale(0));
            assertEquals(1, dao.updateLastSelectedLocation("cityId:123"));
            assertEquals(0, dao.getTempScale());
            assertEquals("cityId:123", dao.getLastSelectedLocation());
        });
    }

    @Test
    public void afterDeleteUpdatesChangeNothingAndReadsGiveDefaults() throws Exception {
        offMain(() -> {
            assertEquals(1, dao.delete());
            // With the row deleted, an update matches nothing and returns 0.
            assertEquals(0, dao.updateTempScale(1));
            // Reads on an empty table give 0 for the scale, and null from getData rather than an
            // error.
            assertEquals(0, dao.getTempScale());
            assertNull(dao.getData().blockingGet());
        });
    }

    @Test
    public void dataSourceWriteStoresTheValueAndNotifiesItsSettingUri() throws Exception {
        WXSettingRoomDataSource source =
            new WXSettingRoomDataSource(RuntimeEnvironment.getApplication(), db, "2016");
        offMain(() -> {
            assertEquals(1, source.setSettingInfo("TEMP_SCALE", 0));
            assertEquals(1, source.setSettingInfo("PINNED_LOCATION", 1));
            assertEquals(0, source.getSettingInfo("TEMP_SCALE"));
            assertEquals(1, source.getSettingInfo("PINNED_LOCATION"));
        });
        List<Uri> notified = new ArrayList<>();
        // Read after the worker has finished, from the shadow resolver's record of each
        // notifyChange.
        for (org.robolectric.shadows.ShadowContentResolver.NotifiedUri n
                : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getNotifiedUris()) {
            notified.add(n.uri);
        }
        // The two writes must between them notify the temp-scale and show-on-widget URIs; the list
        // is the failure message.
        assertTrue(notified.toString(), notified.contains(WXContentUri.getTempScaleUri()));
        assertTrue(notified.toString(), notified.contains(WXContentUri.getShowOnWidgetUri()));
    }

    @Test
    public void dataSourceUnknownKeyChangesNothingAndReadsAsZero() throws Exception {
        WXSettingRoomDataSource source =
            new WXSettingRoomDataSource(RuntimeEnvironment.getApplication(), db, "2016");
        offMain(() -> {
            // An unknown key is a no-op: 0 rows changed, a read gives 0, and TEMP_SCALE keeps the
            // 1 from the configuration.
            assertEquals(0, source.setSettingInfo("NO_SUCH_KEY", 5));
            assertEquals(0, source.getSettingInfo("NO_SUCH_KEY"));
            assertEquals(1, source.getSettingInfo("TEMP_SCALE"));
        });
    }
}
