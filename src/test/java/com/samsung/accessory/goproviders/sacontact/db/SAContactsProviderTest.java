/*
 * Robolectric tests for SAContactsProvider, registered under the contract's authority and reached
 * through a ContentResolver as an app would reach it. Before each test, one raw contact
 * (raw_contact_id 12) and one phone data row that refers to it are inserted. The tests then read
 * that data row back joined with its contact's columns, change a photo and check its data_version,
 * run the clear_table call, and query a path the provider does not know.
 */
package com.samsung.accessory.goproviders.sacontact.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The store of contacts last sent to the watch, used through its provider as SAContactDBManager uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAContactsProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void storeAContactWithAPhoneNumber() {
        // Registers a provider instance for the authority; without it the resolver has nothing to
        // route these URIs to.
        Robolectric.setupContentProvider(SAContactsProvider.class, SAContactDBContract.AUTHORITY);
        ContentValues contact = new ContentValues();
        contact.put("raw_contact_id", 12);
        contact.put("contact_id", 2);
        contact.put("display_name", "Bob");
        contact.put("contact_last_updated_timestamp", 2000);
        // The contact goes in first, so the data row's raw_contact_id 12 refers to an existing raw
        // contact for the join to find.
        resolver.insert(SAContactDBContract.RawContacts.CONTENT_URI, contact);
        ContentValues phone = new ContentValues();
        phone.put("data_id", 100);
        phone.put("raw_contact_id", 12);
        phone.put("mimetype", "vnd.android.cursor.item/phone_v2");
        phone.put("data1", "+441234");
        resolver.insert(SAContactDBContract.Data.CONTENT_URI, phone);
    }

    @Test
    public void aDataRowIsReadJoinedWithItsContact() {
        // contact_id and display_name are not columns of the data row itself. They come from the
        // raw contact matched through raw_contact_id, which is bound here as the string 12.
        try (Cursor c = resolver.query(SAContactDBContract.Data.CONTENT_URI,
                new String[] {"contact_id", "display_name", "data1"}, "raw_contact_id=?", new String[] {"12"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
            assertEquals("Bob", c.getString(1));
            assertEquals("+441234", c.getString(2));
            // There must be exactly one row: the single phone row joined to its single contact,
            // with no duplicates.
            assertFalse(c.moveToNext());
        }
    }

    @Test
    public void aChangedPhotoBumpsItsDataVersion() {
        ContentValues photo = new ContentValues();
        photo.put("data_id", 101);
        photo.put("raw_contact_id", 12);
        photo.put("mimetype", "vnd.android.cursor.item/photo");
        // data15 holds the photo bytes as a blob, and the update below replaces them with
        // different bytes.
        photo.put("data15", new byte[] {1});
        resolver.insert(SAContactDBContract.Data.CONTENT_URI, photo);

        ContentValues changed = new ContentValues();
        changed.put("data15", new byte[] {2});
        // The selection matches only data_id 101, so the provider must report exactly one changed
        // row.
        assertEquals(1, resolver.update(SAContactDBContract.Data.CONTENT_URI, changed, "data_id=101", null));

        try (Cursor c = resolver.query(SAContactDBContract.Data.CONTENT_URI, new String[] {"data_version"}, "data_id=101", null, null)) {
            assertTrue(c.moveToFirst());
            // One change of the photo bytes must leave data_version at exactly 1.
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void clearTableEmptiesBothTables() {
        // clear_table is run through ContentResolver.call on the authority URI rather than on a
        // table URI; the argument and the extras are null.
        resolver.call(SAContactDBContract.AUTHORITY_URI, "clear_table", null, null);

        try (Cursor raw = resolver.query(SAContactDBContract.RawContacts.CONTENT_URI, null, null, null, null);
             Cursor data = resolver.query(SAContactDBContract.Data.CONTENT_URI, null, null, null, null)) {
            // The raw contact and phone row inserted before the test must be gone from both
            // tables.
            assertEquals(0, raw.getCount());
            assertEquals(0, data.getCount());
        }
    }

    @Test
    public void anUnknownTableIsRefused() {
        Uri unknown = Uri.withAppendedPath(SAContactDBContract.AUTHORITY_URI, "groups");
        // A path the provider does not match must throw IllegalArgumentException rather than
        // return an empty cursor.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
    }
}
