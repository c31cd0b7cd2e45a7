/*
 * Builds the calendar messages sent to a paired watch from the device calendar provider.
 * getActionIndMessage turns one visible event into a vCalendar action message. getUpdateIndMessage
 * and getListWithOptionRspMessage read instances in a time window through
 * getCalendarEventWithTime, which pairs each instance row with its cached event row via
 * getEventInfo. The update path diffs the fetched list against the events held by SQLiteManager,
 * and only when they differ does it replace the stored set and bump the GearInfo sequence. The
 * list path inserts the fetched events and fills in watch UIDs.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import com.samsung.accessory.saproviders.sacalendar.message.ActionInd;
import com.samsung.accessory.saproviders.sacalendar.message.ListWithOptionRsp;
import com.samsung.accessory.saproviders.sacalendar.message.SendMessage;
import com.samsung.accessory.saproviders.sacalendar.message.UpdateInd;
import com.samsung.accessory.saproviders.sacalendar.model.GearEventModel;
import com.samsung.accessory.saproviders.sacalendar.utils.CalendarPrefsUtils;
import com.samsung.accessory.saproviders.sacalendar.utils.EventCountCalculator;
import com.samsung.accessory.saproviders.sacalendar.utils.GearInfo;
import com.samsung.accessory.saproviders.sacalendar.utils.Log;
import com.samsung.accessory.saproviders.sacalendar.vcalendar.VCalComposer;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {
    private static final String TAG = "DBUtils";

    private DBUtils() {}

    /**
     * Maps the instance at the cursor's current position, together with its event row from the
     * cache, into a model. It returns null when the cursor or cache is null, when no event row is
     * found, or when mapping throws, so the calling loops skip that row instead of aborting.
     */
    private static GearEventModel getEventInfo(EventCache cache, Cursor instanceCursor, SparseArray<String> easAccountList, boolean mSupportReminder) {
        GearEventModel gearEventModel = null;
        if (instanceCursor != null) {
            try {
                if (cache != null) {
                    final long eventId = InstanceDBUtils.getEventId(instanceCursor);
                    final Cursor eventCursor = cache.getEventCursor(eventId);
                    if (eventCursor != null) {
                        gearEventModel = EventModelMapper.getGearEventModel(eventCursor, cache, instanceCursor, easAccountList, mSupportReminder);
                    } else {
                        Log.e(TAG, "eventCursor is null");
                    }
                } else {
                    Log.e(TAG, "sCacheCursor is null");
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return gearEventModel;
    }

    public static SendMessage getActionIndMessage(Context mContext, long mEventId, int operationType, GearInfo gearInfo) {
        // Returns null without querying when READ_CALENDAR is not granted, so callers must handle
        // a null message.
        int permission = ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_CALENDAR);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Calendar Read Permission is not granted");
            return null;
        }

        SendMessage sendMessage = null;
        final ContentResolver contentResolver = mContext.getContentResolver();
        final SparseArray<String> easAccountList = EASAccountHelper.getEASAccountList(contentResolver);
        // The VISIBLE = 1 clause limits the query to events of visible calendars.
        // Try-with-resources closes the cursor even when mapping or composing throws.
        try (Cursor eventCursor = contentResolver.query(
                Events.CONTENT_URI,
                EventModelMapper.getProjection(),
                Events._ID + "=" + mEventId + " AND " + Events.VISIBLE + " = 1",
                null,
                null)) {
            if (eventCursor != null && eventCursor.getCount() != 0) {
                eventCursor.moveToFirst();

                // Passing a null cache and instance cursor builds the model from the event row
                // alone, with reminders not requested.
                final GearEventModel gearEventModel = EventModelMapper.getGearEventModel(eventCursor, null, null, easAccountList, false);
                if (gearEventModel != null) {
                    // Runs before the vCal is composed, so any times it sets on the model are
                    // carried into the message.
                    AlertModelMapper.setBeginAndEndTimeIfRecurrenceEvent(mEventId, contentResolver, gearEventModel);

                    // Any exception here is caught below and logged, including one from a null
                    // gearInfo, and the method then returns null.
                    String vCal = VCalComposer.createVCal(gearEventModel, gearInfo.getMaxTextSize());
                    sendMessage = new ActionInd(mEventId, operationType, vCal);
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception on getActionIndMessage : " + e.getMessage());
        }
        return sendMessage;
    }

    /**
     * Reads all-day instances first, then timed instances, within the limits from
     * EventCountCalculator. The all-day cap applies only to all-day rows. maxRequestedCount caps
     * the combined total because count carries over between the two loops. Returns null when a
     * query or cursor step fails.
     */
    private static synchronized List<GearEventModel> getCalendarEventWithTime(Context context, long startTime, long endTime, GearInfo gearInfo) {
        List<GearEventModel> mEvents = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();

        // Both preferences default to false, so nothing is hidden unless the user has stored true.
        final boolean mHideDeclined = CalendarPrefsUtils.getPreference(context, "preferences_hide_declined", false);
        final boolean mHideContactsEvent = CalendarPrefsUtils.getPreference(context, "preferences_hide_contacts_events", false);
        final boolean mSupportReminder = gearInfo.isSupportReminder();

        final SparseArray<String> easAccountList = EASAccountHelper.getEASAccountList(contentResolver);

        EventCache sCacheCursor = new EventCache();
        Cursor sInstanceCursor = null;
        Cursor sAllDayCursor = null;

        try {
            // Both instance queries receive the cache before createCacheCursor fills it with the
            // event projection. getEventInfo later reads event rows from this one cache for both
            // cursors.
            sInstanceCursor = InstanceDBUtils.getInstanceCursor(contentResolver, sCacheCursor, startTime, endTime, mHideDeclined);
            sAllDayCursor = InstanceDBUtils.getAllDayInstanceCursor(contentResolver, sCacheCursor, startTime, endTime, mHideContactsEvent, mHideDeclined);
            sCacheCursor.createCacheCursor(contentResolver, EventModelMapper.getProjection());

            // Get max count
            EventCountCalculator mEventCountCalculator = new EventCountCalculator(gearInfo, sAllDayCursor, sInstanceCursor).calculate();

            int allDayCount = mEventCountCalculator.getMaxAllDayEventCount();
            int eventCount = mEventCountCalculator.getMaxEventCount();
            int maxRequestedCount = mEventCountCalculator.getMaxRequestedCount();
            Log.i(TAG, "MaxCount : " + allDayCount + ", " + eventCount + ", " + maxRequestedCount);

            // The count is shared by both loops. Example: allDayCount 3, maxRequestedCount 5, and
            // ten rows in each cursor: the all-day loop stops at count 3, and the timed loop
            // continues from 3 and stops at 5, giving 3 all-day and 2 timed events. Rows whose
            // model is null are not counted.
            int count = 0;

            //get allDay data
            if (allDayCount > 0) {
                // moveToFirst is false on an empty cursor, so the loop is skipped. The do-while
                // checks its limits only after each row, so each loop always reads its first row
                // when it runs.
                if (sAllDayCursor != null && sAllDayCursor.moveToFirst()) {
                    do {
                        GearEventModel gearEventModel = getEventInfo(sCacheCursor, sAllDayCursor, easAccountList, mSupportReminder);
                        if (gearEventModel != null) {
                            count++;
                            mEvents.add(gearEventModel);
                        }
                    } while (sAllDayCursor.moveToNext() && count < allDayCount && count < maxRequestedCount);
                }
            }

            //get Non allDay Data
            if (eventCount > 0) {
                if (sInstanceCursor != null && sInstanceCursor.moveToFirst()) {
                    do {
                        GearEventModel gearEventModel = getEventInfo(sCacheCursor, sInstanceCursor, easAccountList, mSupportReminder);
                        if (gearEventModel != null) {
                            count++;
                            mEvents.add(gearEventModel);
                        }
                    } while (sInstanceCursor.moveToNext() && count < maxRequestedCount);
                }
            }

        } catch (Exception e) {
            // Any failure discards the partial list and returns null. The finally block still
            // closes both cursors and the cache.
            Log.e(TAG, e.getMessage());
            return null;
        } finally {
            if (sInstanceCursor != null) {
                sInstanceCursor.close();
            }
            if (sAllDayCursor != null) {
                sAllDayCursor.close();
            }
            sCacheCursor.close();
        }

        return mEvents;
    }

    /**
     * Relies on GearEventModel equality and mutates both lists in place. Example: events [A,B] and
     * changed [B,C] give intersection [B], leaving events [A] (added) and changed [C] (deleted),
     * and the method returns true. removeAll drops every duplicate of a shared element.
     */
    private static boolean compareEventData(List<GearEventModel> events, List<GearEventModel> changed) {
        List<GearEventModel> intersections = new ArrayList<>(events);
        intersections.retainAll(changed);
        events.removeAll(intersections);
        changed.removeAll(intersections);
        if (events.isEmpty() && changed.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public static synchronized SendMessage getUpdateIndMessage(Context context, GearInfo gearInfo) {
        int permission = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Calendar Read Permission is not granted");
            return null;
        }

        // A start of Long.MAX_VALUE or an end of 0 is treated as no window, and null is returned
        // without touching the store.
        if (gearInfo.getStartTime() == Long.MAX_VALUE || gearInfo.getEndTime() == 0) {
            return null;
        }
        UpdateInd sendMessage = null;
        List<GearEventModel> fetchedEventsList = getCalendarEventWithTime(context, gearInfo.getStartTime(), gearInfo.getEndTime(), gearInfo);
        // A failed fetch returns before the stored set is read, so a read error is never reported
        // as every saved event being deleted.
        if (fetchedEventsList == null) {
            return null;
        }
        List<GearEventModel> savedEventsList;
        SQLiteManager helper = SQLiteManager.getInstance();
        // connect is called before getData reads the stored events.
        helper.connect(context);
        savedEventsList = helper.getData();

        // Copies are passed because compareEventData strips the common elements from its
        // arguments. fetchedEventsList stays whole for the store rewrite.
        List<GearEventModel> mAddedList = new ArrayList<>(fetchedEventsList);
        List<GearEventModel> mDeletedList = new ArrayList<>(savedEventsList);
        boolean isDifferenceExist = compareEventData(mAddedList, mDeletedList);

        List<Long> listIdData = new ArrayList<>();
        for (GearEventModel data : fetchedEventsList) {
            listIdData.add(data.mId);
        }

        // Deletes the watch-UID mapping of every stored id that is absent from the fetched window.
        // This runs even when no data difference is found.
        List<Long> uid = helper.getEventIdListFromMatchingTable();
        uid.removeAll(listIdData);
        for (Long id : uid) {
            helper.deleteWatchUid(id);
        }

        if (isDifferenceExist) {
            // The stored set is replaced wholesale by the fetched list, and watch UIDs for the
            // added events are looked up only after that insert.
            helper.deleteAllDataAndInsertNewData(fetchedEventsList);
            for (GearEventModel eventItem : mAddedList) {
                eventItem.mWatchUid = helper.getWatchUid(eventItem.mId);
            }
            // The sequence advances only when a difference exists, and the new value is sent in
            // the message.
            gearInfo.increaseSequence();
            sendMessage = new UpdateInd(mAddedList, mDeletedList, gearInfo.getSequence(), gearInfo.getMaxTextSize());

            Log.i(TAG, "Data difference exist.  sequence = " + gearInfo.getSequence() +
                    " added = " + mAddedList.size() +
                    " deleted = " + mDeletedList.size());

            // The same added and deleted lists are handed to DifferenceChecker only for watches
            // that support sync.
            if (gearInfo.isSupportSync()) {
                DifferenceChecker.getInstance().addChangesList(mAddedList, mDeletedList);
            }

        } else {
            Log.i(TAG, "Data difference doesn't exist");
        }
        return sendMessage;
    }

    public static synchronized SendMessage getListWithOptionRspMessage(Context context, long startTime, long endTime, GearInfo gearInfo) {
        List<GearEventModel> mEvents = getCalendarEventWithTime(context, startTime, endTime, gearInfo);
        // A failed fetch becomes an empty list, so a response is still sent.
        if (mEvents == null) {
            mEvents = new ArrayList<>();
        }

        if (!mEvents.isEmpty()) {
            SQLiteManager helper = SQLiteManager.getInstance();
            // The insert and the UID lookups share one transaction. It is marked successful only
            // after every item has its watch UID.
            helper.beginTransaction();
            helper.insertData(mEvents);
            for (GearEventModel item : mEvents) {
                item.mWatchUid = helper.getWatchUid(item.mId);
            }
            helper.setTransactionSuccessful();
            helper.endTransaction();
        }

        return new ListWithOptionRsp(mEvents, gearInfo.getMaxTextSize());
    }

    /**
     * Logs each event in list order through printEvent.
     */
    private static void printEvents(List<GearEventModel> events) {
        for (GearEventModel event : events) {
            printEvent(event);
        }
    }

    /**
     * The value logged after the "title" label is the event's watch UID. Any exception is
     * swallowed after a fixed log line.
     */
    private static void printEvent(GearEventModel event) {
        try {
            final String MAC_ID = event.mWatchUid;
            Log.i(TAG, "Event ID : " + event.mId + " , title = " + MAC_ID);
        } catch (Exception e) {
            Log.e(TAG, "StringIndexOutOfBoundsException");
        }
    }
}
