package com.samsung.android.weather.persistence.source.local.room.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.persistence.source.local.room.WXRoomDB;
import com.samsung.android.weather.persistence.source.local.room.entities.WXWidgetRoomEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The widget table: what a widget's row gives back. Room refuses the main thread, so the body runs
 * on a worker thread as the program's do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXWidgetDaoTest {

    @Test
    public void aFractionalTransparencyIsReadBackAsStored() throws Exception {
        WXConfiguration config = new WXConfiguration.Builder()
            .setDefaultTempUnit(1).setDefaultRefreshInterval(3).setActiveCP("TWC").build();
        WXRoomDB db = WXRoomDB.getInMemoryInstance(RuntimeEnvironment.getApplication(), config);
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            worker.submit(() -> {
                WXWidgetDao dao = db.widgetEntityDao();
                dao.insert(new WXWidgetRoomEntity(7));
                assertEquals(1, dao.updateWidgetBGTransparency(7, 0.75f));
                assertEquals(0.75f, dao.getWidgetBGTransparency(7), 0f);
            }).get();
        } finally {
            db.close();
            worker.shutdownNow();
        }
    }
}
