package com.samsung.accessory.goproviders.sacontact.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The store of contacts last sent to the watch, brought in line with the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAContactDBManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /** The phone's contacts: raw contact 5, Bob, left with one data row, his phone number (data 10). */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals("_id") ? "10" : projection[i].endsWith("contact_id") ? "5"
                        : projection[i].equals("display_name") ? "Bob" : projection[i].equals("mimetype")
                        ? "vnd.android.cursor.item/phone_v2" : projection[i].equals("data1") ? "+441234"
                        : projection[i].startsWith("is_") || projection[i].equals("starred") ? "0" : null;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private void storeDataRow(int dataId, String mimetype, String data1) {
        ContentValues data = new ContentValues();
        data.put("data_id", dataId);
        data.put("raw_contact_id", 5);
        data.put("mimetype", mimetype);
        data.put("data1", data1);
        resolver.insert(SAContactDBContract.Data.CONTENT_URI, data);
    }

    @Test
    public void aDeletedNameLeavesThePhoneNumberOfTheSameContactInTheStore() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Robolectric.setupContentProvider(SAContactsProvider.class, SAContactDBContract.AUTHORITY);
        // the store's database helper is process-wide: rows another test stored are cleared first
        resolver.delete(SAContactDBContract.Data.CONTENT_URI, null, null);
        resolver.delete(SAContactDBContract.RawContacts.CONTENT_URI, null, null);
        ContentValues contact = new ContentValues();
        contact.put("raw_contact_id", 5);
        contact.put("contact_id", 5);
        contact.put("display_name", "Bob");
        resolver.insert(SAContactDBContract.RawContacts.CONTENT_URI, contact);
        storeDataRow(9, "vnd.android.cursor.item/name", "Bob");
        storeDataRow(10, "vnd.android.cursor.item/phone_v2", "+441234");
        SAContactDBManager.getInstance().initializing(app);

        SAContactDBManager.getInstance().processUpdate(new ArrayList<>(Arrays.asList("5")));

        try (Cursor c = resolver.query(SAContactDBContract.Data.CONTENT_URI, new String[] {"data_id", "data1"},
                "raw_contact_id=5", null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(10, c.getInt(0));
            assertEquals("+441234", c.getString(1));
        }
    }
}
