/*
 * Writes events received from the watch into the platform calendar provider. applyToCalendarDB
 * handles each event on its own. It skips events the local SQLite store reports as modified, loads
 * the provider's current copy, and builds delete or insert/update operations into a reused
 * CalendarOperationContainer. Those operations are applied as one batch; when it succeeds, the
 * resulting event id is saved against the watch's id through SQLiteManager, and the default
 * calendar is made visible before each batch.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.sacalendar.model.EventModel;
import com.samsung.accessory.saproviders.sacalendar.model.ReceivedEventModel;
import com.samsung.accessory.saproviders.sacalendar.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class EventContentProviderRepository {

    private static final String TAG = "EventContentProviderRepository";

    private final Context mContext;
    private final CalendarProviderOperationHelper mOperationHelper;

    public EventContentProviderRepository(Context context) {
        mContext = context;
        mOperationHelper = new CalendarProviderOperationHelper();
    }

    /**
     * Returns only the ids skipped because the store reports them as modified; events dropped for
     * a bad id or a failed batch are not listed.
     */
    public List<Long> applyToCalendarDB(List<ReceivedEventModel> receivedEventList) {
        final List<Long> skipedEventIds = new ArrayList<>();

        if (receivedEventList == null || receivedEventList.isEmpty()) {
            Log.i(TAG, "Received receivedEventList is empty");
            return skipedEventIds;
        }

        long defaultCalendarId = (new DefaultAccountHelper(mContext)).getDefaultCalendarId();
        Log.i(TAG, "Default Calendar Id : " + defaultCalendarId);

        CalendarOperationContainer operationContainer = new CalendarOperationContainer();

        for (ReceivedEventModel receivedEventModel : receivedEventList) {
            // The container is reused, so it is cleared first to keep one event's operations out
            // of the next batch.
            operationContainer.clear();

            if (checkTheEventModifiedInCalendarDb(skipedEventIds, receivedEventModel)) {
                Log.i(TAG, "The Event has been modified in calendar provider, so need to skip saving this event");
                continue;
            }

            EventModel originalEvent = getOriginalEventFromCalendarDb(receivedEventModel);
            ContentProviderResult[] resultList;

            if (receivedEventModel.mDeletedFromGear) {
                // A delete needs an existing provider row, so negative ids are dropped here; an id
                // of 0 passes but gets no original model.
                if (receivedEventModel.mId < 0) {
                    Log.e(TAG, "Deleted event has invalid event id");
                    continue;
                }

                Log.i(TAG, "Delete event : " + receivedEventModel.mId);
                deleteEvent(operationContainer, receivedEventModel, originalEvent);
            } else {
                // An event with a negative id has no provider row yet and is placed in the default
                // calendar.
                if (receivedEventModel.mId < 0) {
                    receivedEventModel.mContentValues.put(CalendarContract.Events.CALENDAR_ID, defaultCalendarId);
                }

                createOrUpdateEvent(operationContainer, receivedEventModel, originalEvent);
            }

            // Each event goes in its own batch, so one failing event does not stop the others.
            resultList = applyOperations(defaultCalendarId, operationContainer.getOperations());

            if (resultList != null) {
                // The event operation index picks which batch result holds the event's URI.
                updateUid(resultList, operationContainer.getEventOperationIndex(), receivedEventModel.mWatchId);
            }
        }

        return skipedEventIds;
    }

    private void createOrUpdateEvent(CalendarOperationContainer operationContainer,
            ReceivedEventModel receivedEventModel, EventModel originalEventModel) {
        mOperationHelper.buildEventOperation(operationContainer, receivedEventModel, originalEventModel);
    }

    private void deleteEvent(CalendarOperationContainer operationContainer,
            ReceivedEventModel receivedEventModel, EventModel originalEventModel) {
        // A non-repeating event is deleted directly. A repeating one needs its provider copy;
        // without it no operation is added, so applyOperations finds an empty list and skips the
        // batch.
        if (!receivedEventModel.mIsRepeatEvent) {
            operationContainer.add(mOperationHelper.buildDeleteEventOperation(receivedEventModel));
            Log.i(TAG, "Delete none-repeat event.");
        } else {
            if (originalEventModel != null) {
                operationContainer.add(mOperationHelper.buildDeleteRepeatedEventOperation(
                        receivedEventModel, originalEventModel));
                Log.i(TAG, "Delete repeat event.");
            }
        }
    }

    private EventModel getOriginalEventFromCalendarDb(ReceivedEventModel receivedEventModel) {
        EventModel originalModel = null;

        // Only positive ids are looked up in the provider; other ids give null.
        if (receivedEventModel.mId > 0) {
            originalModel = getOriginalModel(receivedEventModel.mId);
        }

        return originalModel;
    }

    private boolean checkTheEventModifiedInCalendarDb(List<Long> skipedEventIds,
            ReceivedEventModel receivedEventModel) {
        // Ids of 0 or below are never checked against the local store, so they are never skipped
        // here.
        if (receivedEventModel.mId > 0) {
            SQLiteManager sqlManager = SQLiteManager.getInstance();
            sqlManager.connect(mContext);

            if (sqlManager.isModified(receivedEventModel)) {
                skipedEventIds.add(receivedEventModel.mId);
                return true;
            }
        }

        return false;
    }

    private void updateUid(ContentProviderResult[] resultList, int eventResultIndex, String watchUid) {
        // An index of -1 means the container recorded no event operation, so there is no URI to
        // read.
        if (eventResultIndex == -1) {
            Log.i(TAG, "updateUid failed : index is -1");
            return;
        }

        if (resultList.length < eventResultIndex) {
            Log.i(TAG, "updateUid failed : resultList.length < index");
            return;
        }

        if (TextUtils.isEmpty(watchUid)) {
            Log.i(TAG, "updateUid failed : watchUid is empty");
            return;
        }

        // The event id is the last path segment of the result URI (a URI ending in /events/42
        // gives 42), and it is stored against the watch's uid.
        long eventId = Long.parseLong(resultList[eventResultIndex].uri.getLastPathSegment());
        SQLiteManager sqlManager = SQLiteManager.getInstance();
        sqlManager.connect(mContext);

        sqlManager.insertOrUpdateUid(eventId, watchUid);

        Log.i(TAG, "updateUid success : " + eventId + "/" + watchUid);
    }

    /**
     * Reads one event by appending its id to the events URI. Any failure is logged and gives null,
     * and the cursor is closed in every case.
     */
    private EventModel getOriginalModel(long eventId) {
        EventModel model = null;
        Cursor cursor = null;

        try {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            final ContentResolver resolver = mContext.getContentResolver();
            cursor = resolver.query(
                    uri, EventModelMapper.getProjection(), null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                model = EventModelMapper.getEventModel(mContext, cursor);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return model;
    }

    private ContentProviderResult[] applyOperations(long calendarId, ArrayList<ContentProviderOperation> operations) {
        // An empty list means nothing was built for this event, so no provider call is made and
        // the caller skips the uid update.
        if (operations.isEmpty()) {
            Log.i(TAG, "operation is empty");
            return null;
        }

        ContentProviderResult[] resultList = null;

        try {
            // The only caller passes the default calendar id, so that calendar is made visible
            // whichever calendar the batch writes to. An exception from either step is logged and
            // yields null.
            turnOnDefaultCalendarVisibility(calendarId);
            resultList = mContext.getContentResolver().applyBatch(
                    CalendarContract.AUTHORITY, operations);
        } catch (Exception e) {
            Log.i(TAG, "Exception on : " + e.getMessage());
        }

        return resultList;
    }

    private void turnOnDefaultCalendarVisibility(long defaultCalendarId) {
        Uri uri = ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, defaultCalendarId);

        try (Cursor cursor = mContext.getContentResolver().query(
                uri, new String[] {CalendarContract.Calendars.VISIBLE}, null, null, null)) {

            // With no row for this id, visibility is left unchanged.
            if (cursor == null || cursor.getCount() == 0) {
                Log.i(TAG, "cursor is null or empty for id : " + defaultCalendarId);
                return;
            }

            cursor.moveToFirst();
            // Reads VISIBLE from the only projected column; only 0, meaning hidden, triggers an
            // update to 1.
            int visibility = cursor.getInt(0);

            if (visibility == 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(CalendarContract.Calendars.VISIBLE, 1);

                mContext.getContentResolver().update(uri, contentValues, null, null);

                Log.i(TAG, "Turn on default calendar visibility : " + defaultCalendarId);
            } else {
                Log.i(TAG, "Already turned on : " + defaultCalendarId);
            }
        }
    }
}
