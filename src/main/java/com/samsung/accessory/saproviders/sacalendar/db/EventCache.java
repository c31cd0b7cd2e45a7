/*
 * Holds two sorted cursors from the calendar provider, one over events and one over reminders, for
 * a range of event ids, so many lookups are served without a query each. Callers first widen the
 * range with setMinMaxUid and then call createCacheCursor, which queries both tables ordered by
 * event id. getEventCursor and getReminders binary-search those cursors. close releases both, and
 * createCacheCursor closes any earlier ones before querying again.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.samsung.accessory.saproviders.sacalendar.model.ReminderModel;
import com.samsung.accessory.saproviders.sacalendar.utils.Log;

import java.util.ArrayList;
import java.util.List;

class EventCache {

    private static final String TAG = "EventCache";

    /**
     * Sentinel meaning no bound has been set; while either bound is UNDEFINED, createCacheCursor
     * queries nothing and lookups find no cursor.
     */
    private static final long UNDEFINED = -1L;
    private static final String EVENT_SELECTION = CalendarContract.Events._ID + " >= ? AND " +
            CalendarContract.Events._ID + " <= ?";
    private static final String REMINDERS_SELECTION = CalendarContract.Reminders.EVENT_ID + " >= ? AND " +
            CalendarContract.Reminders.EVENT_ID + " <= ?";
    private static final String[] REMINDERS_PROJECTION = {
            CalendarContract.Reminders.EVENT_ID,
            CalendarContract.Reminders.MINUTES,
            CalendarContract.Reminders.METHOD
    };
    private static final int REMINDERS_INDEX_EVENT_ID = 0;
    private static final int REMINDERS_INDEX_MINUTES = 1;
    private static final int REMINDERS_INDEX_METHOD = 2;

    private Cursor mEventCacheCursor;
    private Cursor mReminderCacheCursor;

    /**
     * Index of Events._ID in the caller's projection, set after each event query that returns a
     * cursor. The projection must include that column for getEventCursor to search by id.
     */
    private int mUidColumnIndex;

    private long mMinUid = UNDEFINED;
    private long mMaxUid = UNDEFINED;

    void createCacheCursor(ContentResolver platformContentResolver, String[] projection) {
        if (platformContentResolver == null) {
            return;
        }

        Log.i(TAG, "createCacheCursor ( mMinUid : " + mMinUid + " , mMaxUid : " + mMaxUid + " )");

        // The same two bounds filter both queries, so the cached reminders belong only to events
        // in the same id range.
        if (mMinUid != UNDEFINED && mMaxUid != UNDEFINED) {
            String[] selectionArgs = new String[]{String.valueOf(mMinUid), String.valueOf(mMaxUid)};
            close();

            // Ascending id order is what lets the lookups binary-search by cursor position.
            mEventCacheCursor = platformContentResolver.query(CalendarContract.Events.CONTENT_URI,
                    projection, EVENT_SELECTION, selectionArgs, CalendarContract.Events._ID + " ASC");
            if (mEventCacheCursor != null) {
                mUidColumnIndex = mEventCacheCursor.getColumnIndex(CalendarContract.Events._ID);
            }

            mReminderCacheCursor = platformContentResolver.query(CalendarContract.Reminders.CONTENT_URI,
                    REMINDERS_PROJECTION, REMINDERS_SELECTION, selectionArgs, CalendarContract.Reminders.EVENT_ID + " ASC");
        }
    }

    /**
     * Returns null, not an empty list, when the cursor is missing or empty or has no row for this
     * event.
     */
    List<ReminderModel> getReminders(long eventId) {
        if ((mReminderCacheCursor == null) || mReminderCacheCursor.getCount() <= 0) {
            Log.i(TAG, "Not found from getReminders. Event id : " + eventId);
            return null;
        }

        int low = 0;
        int high = mReminderCacheCursor.getCount() - 1;

        while (low <= high) {
            int mid = (low + high) / 2;
            mReminderCacheCursor.moveToPosition(mid);
            long eventIdFromCursor = mReminderCacheCursor.getLong(REMINDERS_INDEX_EVENT_ID);

            if (eventIdFromCursor == eventId) {
                List<ReminderModel> reminders = new ArrayList<>();

                // Several reminder rows can share an event id, and the search may land on any of
                // them, so it steps back to the first one. For ids 5,7,7,7,9 a search for 7 lands
                // on position 2, steps back until 5 at position 0 stops it, then moves forward to
                // 1.
                while (mReminderCacheCursor.moveToPrevious()) {
                    if (mReminderCacheCursor.getLong(REMINDERS_INDEX_EVENT_ID) != eventId) {
                        break;
                    }
                }

                // One step forward, after the break or after moving before the first row, puts the
                // cursor on the first matching row.
                mReminderCacheCursor.moveToNext();

                while (mReminderCacheCursor.getLong(REMINDERS_INDEX_EVENT_ID) == eventId) {
                    reminders.add(ReminderModel.valueOf(
                            mReminderCacheCursor.getInt(REMINDERS_INDEX_MINUTES),
                            mReminderCacheCursor.getInt(REMINDERS_INDEX_METHOD)));

                    // Stops at the last row, where reading past the end would fail.
                    if (!mReminderCacheCursor.moveToNext()) {
                        break;
                    }
                }

                return reminders;
            } else if (eventId < eventIdFromCursor) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }

        Log.i(TAG, "Not found from getReminders. Event id : " + eventId);
        return null;
    }

    /**
     * Returns the shared cache cursor positioned on the matching row, or null. The caller must
     * read the row before the next lookup moves the cursor; the cursor stays owned by this cache
     * and is released by close.
     */
    Cursor getEventCursor(long eventId) {
        if (mEventCacheCursor != null && mEventCacheCursor.getCount() > 0) {
            int low = 0;
            int high = mEventCacheCursor.getCount() - 1;

            while (low <= high) {
                int mid = (low + high) / 2;
                mEventCacheCursor.moveToPosition(mid);
                long eventIdFromCursor = mEventCacheCursor.getLong(mUidColumnIndex);

                if (eventIdFromCursor == eventId) {
                    return mEventCacheCursor;
                } else if (eventId < eventIdFromCursor) {
                    high = mid - 1;
                } else {
                    low = mid + 1;
                }
            }
        }
        Log.e(TAG, "Not found from getEventCursor(" + eventId + ") / " + mEventCacheCursor + "!");

        return null;
    }

    /**
     * Only ever widens the range. The first call sets both bounds directly; with 10 to 20 stored,
     * a call with 5 and 15 leaves 5 to 20.
     */
    void setMinMaxUid(long minUid, long maxUid) {
        if (mMinUid == UNDEFINED) {
            mMinUid = minUid;
        } else {
            if (minUid < mMinUid) {
                mMinUid = minUid;
            }
        }

        if (mMaxUid == UNDEFINED) {
            mMaxUid = maxUid;
        } else {
            if (maxUid > mMaxUid) {
                mMaxUid = maxUid;
            }
        }
    }

    /**
     * Each field is nulled after closing, so a second call does nothing, and later lookups return
     * null until createCacheCursor runs again.
     */
    public void close() {
        if (mEventCacheCursor != null) {
            mEventCacheCursor.close();
            mEventCacheCursor = null;
        }
        if (mReminderCacheCursor != null) {
            mReminderCacheCursor.close();
            mReminderCacheCursor = null;
        }
    }
}
