/*
 * Checks the settings provider through a ContentResolver, the way another component would use it.
 * setUp sets the application instance and registers the provider under its authority before the
 * resolver is taken. The first test writes, updates and reads one key-value row and checks that an
 * unknown path is refused. The second test checks which files the provider opens from the watch
 * folder.
 */
package com.samsung.android.gearoplugin.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.samsung.android.gearoplugin.HostManagerApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The plug-in's settings provider (content://com.samsung.android.gearrplugin/settings) answering other components. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GearSettingsProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentResolver resolver;

    @Before
    public void setUp() {
        HostManagerApplication.setInstance(app);
        Robolectric.setupContentProvider(GearSettingsProvider.class, GearSettingsProvider.AUTHORITY);
        resolver = app.getContentResolver();
    }

    @Test
    public void aSettingWrittenThroughTheProviderIsReadBackWithItsNewValue() {
        ContentValues row = new ContentValues();
        row.put("keyField", "wifi_auto");
        row.put("keyValue", "on");
        resolver.insert(GearSettingsProvider.CONTENT_URI, row);
        ContentValues change = new ContentValues();
        change.put("keyValue", "off");
        // update returns the number of rows it changed. Exactly 1 shows that the insert made one
        // row for wifi_auto and that the selection matched it.
        assertEquals(1, resolver.update(GearSettingsProvider.CONTENT_URI, change, "keyField=?", new String[] {"wifi_auto"}));

        // The cursor is closed by try-with-resources. Its only column is keyValue, read at index
        // 0.
        try (Cursor cursor = resolver.query(GearSettingsProvider.CONTENT_URI, new String[] {"keyValue"},
                "keyField=?", new String[] {"wifi_auto"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("off", cursor.getString(0));
        }
        // A path other than settings under the same authority must throw IllegalArgumentException
        // rather than return an empty cursor.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(
                Uri.parse("content://" + GearSettingsProvider.AUTHORITY + "/other"), null, null, null, null));
    }

    @Test
    public void aFileOfTheWatchFolderOpensButANameLeadingOutOfItIsRefused() throws Exception {
        // The folder may not exist yet on a fresh run, so it is created. Checking isDirectory
        // first keeps mkdirs, which returns false for an existing folder, from failing the
        // assertion.
        File dir = new File(GearSettingsProvider.getGearOPath(app));
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "clock.xml"))) {
            out.write(new byte[] {7, 7});
        }
        // secret.db lies in the parent of the watch folder, so it can be reached only by a name
        // that leaves the folder.
        try (FileOutputStream out = new FileOutputStream(new File(dir.getParentFile(), "secret.db"))) {
            out.write(1);
        }

        // not closed: closing a ParcelFileDescriptor needs java.io opened to Robolectric on Java 17
        ParcelFileDescriptor fd = resolver.openFileDescriptor(
                Uri.parse("content://" + GearSettingsProvider.AUTHORITY + "/clock.xml"), "r");
        // Two bytes were written, so a stat size of 2 shows that the descriptor points at
        // clock.xml.
        assertEquals(2, fd.getStatSize());
        // %2F decodes to a slash, so the name becomes ../secret.db. The provider must refuse it
        // with FileNotFoundException even though that file exists.
        assertThrows(FileNotFoundException.class, () -> resolver.openFileDescriptor(
                Uri.parse("content://" + GearSettingsProvider.AUTHORITY + "/..%2Fsecret.db"), "r"));
    }
}
