/*
 * Queries the calendar Instances table for timed or all-day occurrences that overlap a time
 * window, and reports the range of event ids found to an EventCache. Each query method puts the
 * window in the URI path and repeats its bounds in the selection. It runs the main query, then
 * runs the same query again with MIN and MAX of event_id and passes those to cache.setMinMaxUid.
 * The returned cursor is left open for the caller, while the min/max cursor is closed here. The
 * getters read by fixed position, so they work only on cursors queried with getProjection().
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.samsung.accessory.saproviders.sacalendar.utils.Log;

import java.util.Calendar;

class InstanceDBUtils {
    private static final String TAG = "InstanceMapper";

    private static final String[] INSTANCES_PROJECTIONS = {
        CalendarContract.Instances.EVENT_ID,                      // 0
        CalendarContract.Instances.BEGIN,                         // 1
        CalendarContract.Instances.END                            // 2
    };

    /**
     * These aggregate columns are used with the same URI and selection as the main query, so the
     * min and max cover the same filter as the rows it returns.
     */
    private static final String[] EVENT_ID_MIN_MAX_PROJECTION = {
        "MIN(event_id) AS min_uid",
        "MAX(event_id) AS max_uid"
    };

    private static final int INSTANCES_INDEX_EVENT_ID = 0;
    private static final int INSTANCES_INDEX_BEGIN = 1;
    private static final int INSTANCES_INDEX_END = 2;

    private static final int EVENT_ID_MIN_MAX_INDEX_MIN = 0;
    private static final int EVENT_ID_MIN_MAX_INDEX_MAX = 1;

    /**
     * Appended to a selection to drop instances whose self attendee status is declined. It starts
     * with " AND " so it can follow any complete selection.
     */
    private static final String HIDE_DECLINED = " AND " + CalendarContract.Events.SELF_ATTENDEE_STATUS + " != "
        + CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED;

    /**
     * Appended only to the all-day selection, keeping just the events with no contact id.
     */
    private static final String HIDE_CONTACTS_EVENTS = " AND " + SACalendarContract.EventColumns.CONTACT_ID + " IS NULL";

    static long getEventId(Cursor cursor) {
        return cursor.getLong(INSTANCES_INDEX_EVENT_ID);
    }

    static long getBeginTime(Cursor cursor) {
        return cursor.getLong(INSTANCES_INDEX_BEGIN);
    }

    static long getEndTime(Cursor cursor) {
        return cursor.getLong(INSTANCES_INDEX_END);
    }

    public static String[] getProjection() {
        return INSTANCES_PROJECTIONS;
    }

    /**
     * Returns a cursor of timed, non-deleted, visible instances overlapping the window, latest
     * begin first, or whatever the resolver returns, which may be null. start and end are epoch
     * milliseconds and go both into the URI and into the selection.
     */
    static Cursor getInstanceCursor(ContentResolver resolver, EventCache cache, long start, long end, boolean isHideDeclined) {
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, start);
        ContentUris.appendId(builder, end);
        Uri uri = builder.build();

        Cursor instancesCursor = null;

        // The selection covers three overlap cases. For a window of 100 to 200, begin 150 falls
        // inside (first case), begin 50 with end 150 ends inside (second case), and begin 50 with
        // end 250 spans the window (third case). The six arguments below follow the order start,
        // end, start, end, start, end.
        String selection = "( ( (begin >= ? AND begin < ? ) OR ( end > ? AND end <= ? ) OR ( begin <= ? AND end >= ? ) ) AND allDay = 0 AND deleted = 0 ) AND visible= 1";

        if (isHideDeclined) {
            // Hide events the user has declined
            selection = selection + HIDE_DECLINED;
        }

        String[] selectionArgs = new String[]{
            Long.toString(start), Long.toString(end), Long.toString(start), Long.toString(end), Long.toString(start),
            Long.toString(end)};

        String[] projections = InstanceDBUtils.getProjection();
        String sortOrder = CalendarContract.Instances.BEGIN + " DESC";

        instancesCursor = resolver.query(uri, projections, selection, selectionArgs, sortOrder);

        // Find maxMinUid
        Cursor minMaxUidCursor = resolver.query(uri, EVENT_ID_MIN_MAX_PROJECTION, selection, selectionArgs, null);

        if (null != minMaxUidCursor) {
            // With no row or no cache, the range is only logged as an error and the cache keeps
            // its earlier min and max. The cursor is closed either way.
            if (!minMaxUidCursor.moveToFirst() || cache == null) {
                Log.e(TAG, "ERROR : minMaxUidCursor.moveToFirst()");
            } else {
                long uidMin = minMaxUidCursor.getLong(EVENT_ID_MIN_MAX_INDEX_MIN);
                long uidMax = minMaxUidCursor.getLong(EVENT_ID_MIN_MAX_INDEX_MAX);
                cache.setMinMaxUid(uidMin, uidMax);
                Log.i(TAG, "getInstanceCursor() : minUid = " + uidMin + " maxUid = " + uidMax);
            }
            minMaxUidCursor.close();
        }

        return instancesCursor;
    }

    /**
     * Follows the same flow as getInstanceCursor for all-day instances, with an optional filter on
     * contact events. Results are ordered by event id, highest first.
     */
    static Cursor getAllDayInstanceCursor(ContentResolver resolver, EventCache cache, long start, long end, boolean isHideContactEvent, boolean isHideDeclined) {

        // Shift the range by the local zone and DST offset to match all-day instance times.
        Calendar calendar = Calendar.getInstance();
        // Shifts each bound by the raw offset plus DST in effect at that bound. For example, at UTC+9 without
        // DST, 9 * 3600000 = 32400000 ms is added to each bound.
        long offset = calendar.getTimeZone().getOffset(start);
        start = start + offset;
        end = end + calendar.getTimeZone().getOffset(end);
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, start);
        ContentUris.appendId(builder, end);
        Uri uri = builder.build();

        Cursor instancesCursor = null;

        // The selection covers four cases: the instance spans the window, lies inside it, starts
        // before and ends inside, or starts inside and ends at or after the end. The ten arguments
        // are start, end, start, end, start, start, end, start, end, end, one per placeholder in
        // that order. An instance that begins before start and ends exactly at start matches none
        // of the cases.
        String selection = "((begin <= ? AND end >= ?) OR (begin >= ? AND end <= ? ) OR (begin < ? AND end > ? AND end < ?) OR (begin > ? AND begin < ? AND end >= ?)) AND deleted = 0 AND allDay = 1  AND visible = 1 ";
        if (isHideContactEvent) {
            // for hiding contacts events
            selection = selection + HIDE_CONTACTS_EVENTS;
        }

        if (isHideDeclined) {
            // Hide events the user has declined
            selection = selection + HIDE_DECLINED;
        }

        String[] selectionArgs = new String[]{
            Long.toString(start), Long.toString(end), Long.toString(start), Long.toString(end), Long.toString(start), Long.toString(start), Long.toString(end),
            Long.toString(start), Long.toString(end), Long.toString(end)};

        String[] projections = InstanceDBUtils.getProjection();
        String sortOrder = SACalendarContract.EventColumns.EVENT_ID + " DESC";

        instancesCursor = resolver.query(uri, projections, selection, selectionArgs, sortOrder);

        // Find maxMinUid
        Cursor minMaxUidCursor = resolver.query(uri, EVENT_ID_MIN_MAX_PROJECTION, selection, selectionArgs, null);

        if (null != minMaxUidCursor) {
            if (!minMaxUidCursor.moveToFirst() || cache == null) {
                Log.e(TAG, "ERROR : minMaxUidCursor.moveToFirst()");
            } else {
                long uidMin = minMaxUidCursor.getLong(EVENT_ID_MIN_MAX_INDEX_MIN);
                long uidMax = minMaxUidCursor.getLong(EVENT_ID_MIN_MAX_INDEX_MAX);
                cache.setMinMaxUid(uidMin, uidMax);
                Log.i(TAG, "getAllDayInstanceCursor() : minUid = " + uidMin + " maxUid = " + uidMax);
            }
            minMaxUidCursor.close();
        }

        return instancesCursor;
    }
}
