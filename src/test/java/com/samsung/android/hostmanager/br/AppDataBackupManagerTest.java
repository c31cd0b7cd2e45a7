package com.samsung.android.hostmanager.br;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.samsung.android.hostmanager.br.define.BackupRestoreListener;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch's app data is backed up for the cloud (backup type 3). */
@RunWith(RobolectricTestRunner.class)
public class AppDataBackupManagerTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void aCloudAppDataBackupSendsTheBackupCompleteBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDataBackupManager manager = new AppDataBackupManager(app, new GearBnRManager(WATCH));
        manager.setListenter(new BackupRestoreListener() {
            @Override
            public void onProgressCancel(int what) {
            }

            @Override
            public void onProgressComplete(int what, ArrayList<String> list) {
            }

            @Override
            public void onProgressError(int what, int error) {
            }

            @Override
            public void onProgressRetry(int what) {
            }

            @Override
            public void onUpdate(String packageName, int percentage) {
            }
        });

        manager.initAppBackup(WATCH, 3);

        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.samsung.android.app.watchmanager_BACKUP_COMPLETE".equals(i.getAction())));
    }
}
