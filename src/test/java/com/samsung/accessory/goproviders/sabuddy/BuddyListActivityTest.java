package com.samsung.accessory.goproviders.sabuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.accessory.goproviders.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The favourite contacts page that the watch's launch-buddy request opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuddyListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts: three starred and one not. */
    public static class Contacts extends ContentProvider {
        private static final String[][] ROWS = {{"1", "Ann", "1"}, {"2", "Bob", "1"}, {"3", "Cid", "1"}, {"4", "Dan", "0"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String dataOf = uri.getPathSegments().size() > 2 ? uri.getPathSegments().get(1) : null;
            for (String[] row : ROWS) {
                if (dataOf == null ? row[2].equals(args[0]) : row[0].equals(dataOf)) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = projection[i].equals("display_name") ? row[1]
                                : projection[i].endsWith("id") && !projection[i].startsWith("photo") ? row[0] : null;
                    }
                    cursor.addRow(values);
                }
            }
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

    @Test
    public void aLongPressOnAFavouriteSelectsItInEditMode() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Intent launch = new Intent("com.samsung.accessory.goproviders.sabuddy.BuddyListActivity").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(launch);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BuddyListActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        BuddyListActivity buddies = Robolectric.buildActivity(BuddyListActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ((android.view.ViewGroup) buddies.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getChildCount());

        View bob = list.getChildAt(1);
        int[] at = new int[2];
        bob.getLocationInWindow(at);
        float x = at[0] + bob.getWidth() / 2f;
        float y = at[1] + bob.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        buddies.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        buddies.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1", buddies.getTitle().toString());
        bob = list.getChildAt(1);
        assertEquals("Bob", ((TextView) bob.findViewById(R.id.name)).getText().toString());
        CheckBox check = bob.findViewById(R.id.checkbox);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertTrue(check.isChecked());
    }
}
