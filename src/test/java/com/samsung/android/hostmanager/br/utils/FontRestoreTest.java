/*
 * Writes a watch font list and a backup font list as XML at the paths BackupRestoreUtils gives,
 * runs RestoreUtils.verifyFontAppPreloadState, and reads the watch list back as family=shown
 * pairs. A watch model is stored in the device-info preferences before each test. The expected
 * strings show how the two files merge and which font ends up shown.
 */
package com.samsung.android.hostmanager.br.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.homestyler.FontsInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Restoring a watch's fonts (RestoreUtils.verifyFontAppPreloadState): the watch's font list is merged with the
 * backup's and the backup's chosen font is shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class FontRestoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String deviceList;

    @Before
    public void watchModel() {
        // The model is written before the path lookup below, so any lookup that reads it already
        // sees a value.
        prefs().edit().putString("MODEL", "SM-R890").commit();
        deviceList = BackupRestoreUtils.getInternalPathForDeviceType(app, null) + "fontlist.xml";
    }

    private android.content.SharedPreferences prefs() {
        return FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
    }

    /**
     * Builds one font entry whose package name is derived from the family; for example, Serif
     * gives com.font.Serif, which the first test checks after the merge.
     */
    private static String item(String family, boolean preload, boolean shown) {
        return "<item><AppName>" + family + "</AppName><PackageName>com.font." + family + "</PackageName>"
                + "<PreLoad>" + preload + "</PreLoad><IsShown>" + shown + "</IsShown><FamilyName>" + family
                + "</FamilyName></item>";
    }

    private static void write(String path, String... items) throws Exception {
        File file = new File(path);
        // Creates missing folders so a fresh test environment can hold both lists.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Font>" + String.join("", items)
                + "</Font>").getBytes(StandardCharsets.UTF_8));
    }

    private String backupList() {
        return BackupRestoreUtils.getInternalPathForDeviceTypeBackup(app, null) + "fontlist.xml";
    }

    /** family=shown of each font in the watch's list after the restore. */
    private String restored() {
        // Parses the watch list after the restore in file order and joins the entries as pairs
        // such as Local=false.
        return BackupRestoreUtils.parseFontList(deviceList).stream()
                .map(f -> f.getFamilyName() + "=" + f.getShownState()).collect(Collectors.joining(","));
    }

    @Test
    public void afterAResetTheDownloadedBackupFontsReturnAndTheBackupsChoiceIsShown() throws Exception {
        write(deviceList, item("SamsungOne", true, true), item("Local", false, false));
        write(backupList(), item("SamsungOne", true, false), item("Serif", false, true));

        // With true, the after-reset case named by the test, the backup-only font is expected to
        // be appended, and the backup's shown states replace the watch's.
        RestoreUtils.verifyFontAppPreloadState(app, null, true);

        // Watch fonts keep their places and the backup-only Serif comes third, shown because it
        // was the backup's choice; the first font takes the backup's false.
        assertEquals("SamsungOne=false,Local=false,Serif=true", restored());
        List<FontsInfo> fonts = BackupRestoreUtils.parseFontList(deviceList);
        assertEquals("com.font.Serif", fonts.get(2).getPackageName());
    }

    @Test
    public void withNoChoiceInTheBackupTheStoredDefaultFamilyIsShown() throws Exception {
        prefs().edit().putString("DEFAULT_FONT_FAMILYNAME", "Local").commit();
        write(deviceList, item("SamsungOne", true, false), item("Local", false, false));
        write(backupList(), item("SamsungOne", true, false), item("Serif", false, false));

        // With false and no font shown in the backup, the family stored under
        // DEFAULT_FONT_FAMILYNAME becomes shown, and the backup-only Serif is not added.
        RestoreUtils.verifyFontAppPreloadState(app, null, false);

        assertEquals("SamsungOne=false,Local=true", restored());
    }
}
