package com.samsung.android.esimmanager.subscription.auth.sharedtoken;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The shared-token lookup against the IMS entitlement provider, played by a provider registered in the run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedTokenHelperTest {

    /** An IMS provider that holds no token row for any slot. */
    public static class EmptyTokenProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return new MatrixCursor(new String[] {"aka_token"});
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
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aProviderWithNoTokenForTheSlotGivesNotProcess() {
        Robolectric.buildContentProvider(EmptyTokenProvider.class).create("com.samsung.ims.entitlement.provider");

        String token = new SharedTokenHelper(RuntimeEnvironment.getApplication()).getSharedToken();

        assertEquals(SharedTokenReceiver.NOT_PROCESS_TOKEN_SHARING, token);
    }
}
