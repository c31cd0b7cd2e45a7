package com.samsung.android.hostmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.CallLog;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The phone's call-log changes as the program passes them on to the watch's contacts provider. */
@RunWith(RobolectricTestRunner.class)
public class HMApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String manufacturer = Build.MANUFACTURER;

    /** Two calls, one made after the last sync (an old one was deleted); no missed call is new. */
    public static class CallLogs extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            int rows = selection == null || selection.startsWith("logtype") ? 2 : selection.startsWith("date") ? 1 : 0;
            for (int i = 0; i < rows; i++) {
                cursor.addRow(new Object[]{i + 7});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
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

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    @Test
    public void aCallDeletedWhileAnotherIsAddedIsPassedOn() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "samsung");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        Robolectric.setupContentProvider(CallLogs.class, "logs");
        Robolectric.setupContentProvider(CallLogs.class, "call_log");
        FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences("skipped_contacts_preference", 0).edit()
                .putStringSet("logs_id_list", new HashSet<>(Arrays.asList("5", "6")))
                .putLong("lastUpdatedTimeCallLogs", 1000L).commit();

        ContentObserver observer = ReflectionHelpers.callConstructor(
                Class.forName(HMApplication.class.getName() + "$LogsObserver").asSubclass(ContentObserver.class));
        observer.onChange(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent |= CallLog.Calls.CONTENT_URI.equals(intent.getParcelableExtra("URI"));
        }
        assertTrue(sent);
    }
}
