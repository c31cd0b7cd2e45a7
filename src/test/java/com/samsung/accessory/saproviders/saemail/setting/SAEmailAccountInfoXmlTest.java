package com.samsung.accessory.saproviders.saemail.setting;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.samsung.accessory.saproviders.saemail.SAEmailConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

/** The account file keeps each email account's name and color as the email app has them. */
@RunWith(RobolectricTestRunner.class)
public class SAEmailAccountInfoXmlTest {

    /** The email app's account table, as its provider answers the queries. */
    public static class EmailProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY, displayName TEXT, emailAddress TEXT,"
                    + " accountColorIndex INTEGER)");
            db.execSQL("INSERT INTO account VALUES (1, 'Work', 'ann@work.example', 0)");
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
            return db.update("account", values, selection, args);
        }
    }

    @After
    public void jvmDom() {
        System.clearProperty("javax.xml.parsers.DocumentBuilderFactory");
    }

    @Test
    public void renamedAccountAlsoGetsItsNewColor() throws Exception {
        // the phone's own DOM (the JVM's finds no element by an "id" attribute that no DTD declares)
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.harmony.xml.parsers.DocumentBuilderFactoryImpl");
        Robolectric.buildContentProvider(EmailProvider.class).create("com.samsung.android.email.provider");
        Context context = RuntimeEnvironment.getApplication();
        SAEmailAccountInfoXml.reconcileAccountInfoXml(context);

        ContentValues changed = new ContentValues();
        changed.put("displayName", "Office");
        changed.put("accountColorIndex", 5);
        context.getContentResolver().update(SAEmailConfig.getAccountUri(), changed, "_id = 1", null);

        assertTrue(SAEmailAccountInfoXml.reconcileAccountInfoXml(context).isChanged());
        String file = new String(Files.readAllBytes(context.getFileStreamPath("AccountInfo.xml").toPath()), "UTF-8");
        assertTrue(file, file.contains("<displayName>Office</displayName>"));
        assertTrue(file, file.contains("<accountColor>5</accountColor>"));
    }
}
