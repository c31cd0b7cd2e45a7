/*
 * Checks the content provider through which the host reads the music and gallery auto-sync
 * switches. Each switch is set in its own preference repository, then queried by path and read
 * back as 1 for on or 0 for off.
 */
package com.samsung.accessory.goproviders.samusictransfer.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.accessory.goproviders.sagallery.SAGalleryPreferenceRepository;
import com.samsung.accessory.goproviders.samusictransfer.preference.PreferenceRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The host's "manage contents" page reads the music and gallery auto-sync switches through this provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManageContentsProviderTest {
    private static final String AUTHORITY = "content://com.samsung.android.GearR.musictransfer.companion.managecontents/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Queries one switch by appending its path to the authority, requires exactly one row, and
     * returns that row's setting_value column as an int.
     */
    private int read(String path) {
        try (Cursor c = resolver.query(Uri.parse(AUTHORITY + path), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            return c.getInt(c.getColumnIndexOrThrow("setting_value"));
        }
    }

    @Test
    public void theHostReadsEachAutoSyncSwitch() {
        PreferenceRepository.Companion.get(app).setAutoSync(true);
        SAGalleryPreferenceRepository.Companion.get(app).setGalleryAutoSync(false);

        assertEquals(1, read("auto_sync_music"));
        assertEquals(0, read("auto_sync_image"));

        // The second read must reflect the change made after the first read, so a value cached
        // from an earlier query would fail here.
        SAGalleryPreferenceRepository.Companion.get(app).setGalleryAutoSync(true);
        assertEquals(1, read("auto_sync_image"));
    }
}
