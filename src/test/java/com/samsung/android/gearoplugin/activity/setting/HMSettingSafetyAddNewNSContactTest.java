package com.samsung.android.gearoplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An emergency contact opened from the contacts list for editing, then saved. */
@RunWith(RobolectricTestRunner.class)
public class HMSettingSafetyAddNewNSContactTest {
    /** What the contacts app was asked to store. */
    private static final List<String> stored = new ArrayList<>();

    /** The phone's contacts app: it holds the contact's number as it was saved, without dashes. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DATA1});
            phones.addRow(new Object[]{"5550102000"});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // the number and the name both go in the data row's data1
            stored.add(values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
            return 1;
        }
    }

    @Test
    public void aNumberTheFieldOnlyReformatsIsSavedToTheContact() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        stored.clear();
        // the contact is the emergency contact kept under its phone row id
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("bnr_EMERGENCY_CONTACT_ID", Context.MODE_PRIVATE)
                .edit().putString("7", "3").commit();
        Navigator.startSecondLvlFragmentFromOutside(app, HMSettingSafetyAddNewNSContact.class);
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(app).getNextStartedActivity().putExtra("launchedfrom", "HMSettingSafetyNSContact")
                        .putExtra("SOSNAME", "Ann").putExtra("SOSNUMBER", "5550102000")
                        .putExtra("SOSID", "7").putExtra("SOSRAWID", "3")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the user types the number again: the field formats it, and the save keeps the contact's name
        EditText number = screen.findViewById(R.id.number_field);
        number.setText("5550102000");
        assertEquals("(555) 010-2000", number.getText().toString());
        screen.findViewById(R.id.actionbar_button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("(555) 010-2000", "Ann"), stored);
        assertTrue(screen.isFinishing());
    }
}
