package com.samsung.android.gearoplugin.activity.notification.repository;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The repository's reading of the watch's OS version. */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {

    @Test
    public void aWatchOnVersion6Point0IsOverTizen5Point5() {
        // the watch's OS version as the backup of the watch's info keeps it
        RuntimeEnvironment.getApplication().getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE)
                .edit().putString("gearOSVersion", "6.0").commit();

        assertTrue(DataRepository.getInstance().isOverTizen5point5());
    }
}
