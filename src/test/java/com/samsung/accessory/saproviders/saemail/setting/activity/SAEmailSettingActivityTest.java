package com.samsung.accessory.saproviders.saemail.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.saemail.setting.SAEmailAccountInfoXml;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The email settings screen lists the email app's accounts and switches their sync to the watch. */
@RunWith(RobolectricTestRunner.class)
public class SAEmailSettingActivityTest {

    /** The email app's account table, as its provider answers the screen's queries. */
    public static class EmailProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY, displayName TEXT, emailAddress TEXT,"
                    + " accountColorIndex INTEGER)");
            db.execSQL("INSERT INTO account VALUES (1, 'Work', 'ann@work.example', 0), (2, 'Home', 'ann@home.example', 1)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("account", projection, selection, args, null, null, order);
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
            return 0;
        }
    }

    @After
    public void jvmDom() {
        System.clearProperty("javax.xml.parsers.DocumentBuilderFactory");
    }

    @Test
    public void listsTwoAccountsAndSwitchesOne() throws Exception {
        // the phone's own DOM (the JVM's finds no element by an "id" attribute that no DTD declares)
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.harmony.xml.parsers.DocumentBuilderFactoryImpl");
        Robolectric.buildContentProvider(EmailProvider.class).create("com.samsung.android.email.provider");
        // the intent the main screen's email settings row starts
        Intent open = new Intent("com.samsung.accessory.saproviders.saemail.saemailsettings");
        assertEquals(SAEmailSettingActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);
        SAEmailSettingActivity activity = Robolectric.buildActivity(SAEmailSettingActivity.class, open).setup().get();
        ListView list = activity.findViewById(R.id.account_settings_list);
        // the accounts are loaded off the main thread
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("Work", ((TextView) first.findViewById(R.id.account_address)).getText().toString());
        assertEquals("Home", ((TextView) list.getChildAt(1).findViewById(R.id.account_address)).getText().toString());
        SwitchCompat sync = first.findViewById(R.id.check_box);
        assertTrue(sync.isChecked());

        first.findViewById(R.id.account_settings_item_layout).performClick();

        assertFalse(sync.isChecked());
        assertFalse(SAEmailAccountInfoXml.isXmlAccountChecked(1, activity));
        assertTrue(SAEmailAccountInfoXml.isXmlAccountChecked(2, activity));
    }

    @Test
    public void aPlaceholderAccountTheQueryLetsThroughIsLeftOutOfTheList() throws Exception {
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.harmony.xml.parsers.DocumentBuilderFactoryImpl");
        EmailProvider provider = Robolectric.buildContentProvider(EmailProvider.class)
                .create("com.samsung.android.email.provider").get();
        provider.db.execSQL("INSERT INTO account VALUES (3, 'Placeholder', 'snc@snc.snc ', 2)");
        Intent open = new Intent("com.samsung.accessory.saproviders.saemail.saemailsettings");
        ListView list = Robolectric.buildActivity(SAEmailSettingActivity.class, open).setup().get()
                .findViewById(R.id.account_settings_list);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void pastedSignatureOverTheLimitIsCutTo160() {
        Robolectric.buildContentProvider(EmailProvider.class).create("com.samsung.android.email.provider");
        Intent open = new Intent("com.samsung.accessory.saproviders.saemail.saemailsettings");
        SAEmailSettingActivity activity = Robolectric.buildActivity(SAEmailSettingActivity.class, open).setup().get();
        activity.findViewById(R.id.account_settings_setting_signature_layout).performClick();
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.signature_editText);
        edit.getText().clear();

        StringBuilder pasted = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            pasted.append('a');
        }
        edit.getText().insert(0, pasted);

        assertEquals(pasted.substring(0, 160), edit.getText().toString());
    }
}
