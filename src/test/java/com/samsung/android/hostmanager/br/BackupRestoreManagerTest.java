package com.samsung.android.hostmanager.br;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone asks whether a backup of a watch is there. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreManagerTest {
    @Test
    public void aBackupOfAWatchWhoseTypeIsNotKnownYetIsNotOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File info = new File(BackupRestoreUtils.getInternalFilePath(app) + "/backup/shared_prefs/bnr_wearableinfoforsamsungapps.xml");
        info.getParentFile().mkdirs();
        Files.write(info.toPath(), "<map><string name=\"MODELNAME\">SM-R820</string></map>".getBytes(StandardCharsets.UTF_8));

        assertFalse(new BackupRestoreManager("00:11:22:33:44:88").isBackupAvailable());
    }
}
