package com.samsung.android.gearoplugin.activity.wearablesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.samsung.android.gearoplugin.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch features and email accounts the notification and setup screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /** The email app's account table: the flags of three accounts, the first with new-mail notification on. */
    public static class EmailAccounts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor accounts = new MatrixCursor(new String[]{"flags"});
            accounts.addRow(new Object[]{1 | 2});
            accounts.addRow(new Object[]{0});
            accounts.addRow(new Object[]{2});
            return accounts;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void emailAccountsWithNotificationOffAreCounted() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo email = new PackageInfo();
        email.packageName = "com.samsung.android.email.provider";
        shadowOf(app.getPackageManager()).installPackage(email);
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.samsung.android.email.provider";
        Robolectric.buildContentProvider(EmailAccounts.class).create(info);
        assertEquals(2, Utilities.getNotSelectedEmailAcoountCount(app));
    }

    @Test
    public void featureTheWatchHasNotReportedIsNull() throws Exception {
        Start.bindHostManager(RuntimeEnvironment.getApplication());
        assertNull(Utilities.getSupportFeatureWearable("00:11:22:33:44:55", "poweroff.key.type"));
    }
}
