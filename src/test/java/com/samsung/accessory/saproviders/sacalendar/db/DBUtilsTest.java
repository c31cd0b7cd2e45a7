package com.samsung.accessory.saproviders.sacalendar.db;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.samsung.accessory.saproviders.sacalendar.message.SendMessage;
import com.samsung.accessory.saproviders.sacalendar.utils.GearInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The alert of a phone calendar event, as the watch is told of it (calendar-action-ind). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's calendar: event 7, a local event whose row has no owner account. */
    public static class CalendarProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!uri.getPath().startsWith("/events")) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_id":
                        row[i] = 7;
                        break;
                    case "title":
                        row[i] = "Dentist";
                        break;
                    case "calendar_id":
                        row[i] = 1;
                        break;
                    case "dtstart":
                        row[i] = 1700000000000L;
                        break;
                    case "dtend":
                        row[i] = 1700003600000L;
                        break;
                    case "calendar_access_level":
                        row[i] = 700;
                        break;
                    default:
                        break;
                }
            }
            cursor.addRow(row);
            return cursor;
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

    @Test
    public void theAlertOfAnEventWithoutOwnerAccountIsSentToTheWatch() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        Robolectric.buildContentProvider(CalendarProvider.class).create("com.android.calendar");

        SendMessage alert = DBUtils.getActionIndMessage(app, 7, 1, new GearInfo(app));

        assertNotNull(alert);
        String vcal = alert.toJSON().getString("vcal");
        assertTrue(vcal, vcal.contains("SUMMARY:Dentist\r\n"));
    }
}
