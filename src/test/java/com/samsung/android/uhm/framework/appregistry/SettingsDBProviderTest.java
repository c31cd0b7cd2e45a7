/*
 * Uses BaseContentProvider's settings table through the static SettingsDBProvider.Helper methods,
 * then its Device table through plain ContentResolver calls. A repeated put overwrites the single
 * row for its key, and ints are read back as text. getInt returns a given default for a missing or
 * non-numeric value, while without a default a missing key throws SettingNotFoundException. Item
 * URIs returned by insert address one row, and a table the provider does not know is refused.
 */
package com.samsung.android.uhm.framework.appregistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The plug-in registry's key/value settings (auto_switch and the like), kept by BaseContentProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsDBProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(BaseContentProvider.class, BaseContentProvider.AUTHORITY);
        resolver = app.getContentResolver();
    }

    /**
     * Counts settings rows whose keyField equals the key, showing that a repeated put leaves one
     * row.
     */
    private int rows(String key) {
        try (Cursor c = resolver.query(BaseContentProvider.SETTINGS_CONTENT_URI, null, "keyField=?",
                new String[] {key}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void aSettingWrittenTwiceIsReadBackFromOneRow() {
        // Before any write, the given default comes back.
        assertEquals("empty", SettingsDBProvider.Helper.getString(resolver, "auto_switch", "empty"));

        SettingsDBProvider.Helper.putString(resolver, "auto_switch", "true");
        SettingsDBProvider.Helper.putString(resolver, "auto_switch", "false");

        assertEquals("false", SettingsDBProvider.Helper.getString(resolver, "auto_switch", "empty"));
        assertEquals(1, rows("auto_switch"));
    }

    @Test
    public void anIntIsStoredAsTextAndAMissingOrBadOneGivesTheDefault() throws Exception {
        SettingsDBProvider.Helper.putInt(resolver, "count", 42);
        assertEquals(42, SettingsDBProvider.Helper.getInt(resolver, "count"));
        // The int reads back as the string 42, so it is kept as text.
        assertEquals("42", SettingsDBProvider.Helper.getString(resolver, "count"));

        SettingsDBProvider.Helper.putString(resolver, "bad", "x");
        // The text x cannot be read as an int, so the default 7 is returned, as it is for a
        // missing key.
        assertEquals(7, SettingsDBProvider.Helper.getInt(resolver, "bad", 7));
        assertEquals(7, SettingsDBProvider.Helper.getInt(resolver, "missing", 7));
    }

    @Test
    public void aMissingIntThrowsButAMissingStringIsNull() throws Exception {
        assertThrows(Settings.SettingNotFoundException.class,
                () -> SettingsDBProvider.Helper.getInt(resolver, "missing"));
        // getString without a default returns null for a missing key instead of throwing.
        assertEquals(null, SettingsDBProvider.Helper.getString(resolver, "missing"));
    }

    @Test
    public void anItemUriReachesOnlyItsRowAndAnUnknownTableIsRefused() {
        ContentValues device = new ContentValues();
        device.put("bt_id", "AA:BB");
        // Insert returns the new row's item URI, which is used below to update only that row.
        Uri first = resolver.insert(BaseContentProvider.DEVICE_CONTENT_URI, device);
        device.put("bt_id", "CC:DD");
        resolver.insert(BaseContentProvider.DEVICE_CONTENT_URI, device);

        ContentValues connected = new ContentValues();
        connected.put("connected", 1);
        // Only the row at that URI changes, so just AA:BB matches connected=1.
        assertEquals(1, resolver.update(first, connected, null, null));
        try (Cursor c = resolver.query(BaseContentProvider.DEVICE_CONTENT_URI, new String[] {"bt_id"},
                "connected=1", null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("AA:BB", c.getString(0));
        }
        // An item URI reports the single-item MIME type built from the authority and the table
        // name.
        assertEquals("vnd.android.cursor.item/" + BaseContentProvider.AUTHORITY + ".Device",
                resolver.getType(first));

        Uri unknown = Uri.parse("content://" + BaseContentProvider.AUTHORITY + "/Nothing");
        // A query on an unknown table path throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
    }
}
