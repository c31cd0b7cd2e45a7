package com.samsung.android.weather.persistence.source.bNr.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Clearing the backup folder before a backup is written into it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXBackupNRestoreImplTest {

    @Test
    public void clearingAFolderWithAnEarlierBackupReportsSuccess() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "backup");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File earlier = new File(dir, "weather_backup.exml");
        try (FileOutputStream out = new FileOutputStream(earlier)) {
            out.write("{}".getBytes("UTF-8"));
        }

        boolean cleared = new WXBackupNRestoreImpl().deleteFiles(dir.getAbsolutePath()).blockingGet();

        assertTrue(cleared);
        assertFalse(earlier.exists());
    }
}
