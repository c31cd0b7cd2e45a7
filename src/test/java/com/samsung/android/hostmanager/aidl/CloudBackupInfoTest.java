package com.samsung.android.hostmanager.aidl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Picks the watch's cloud backup that this version of the program can restore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudBackupInfoTest {

    @Test
    public void aBackupOfAnOlderVersionIsRestoredByANewerOne() {
        CloudBackupInfo backup = new CloudBackupInfo("1", "hash", "/backup", 10, 1000, "SM-R800", "2.5%R800XXU1");

        CloudBackupInfo found = CloudBackupInfo.getFileForRestore(new ArrayList<>(List.of(backup)), "SM-R800", "3.0");

        assertEquals("1", found == null ? null : found.getId());
    }
}
