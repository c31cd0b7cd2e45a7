/*
 * Turns event changes from the watch into ContentProviderOperations appended to a
 * CalendarOperationContainer. A new event becomes an event insert followed by reminder operations
 * that back-reference the insert's index in the batch. An existing one-off event becomes an
 * update, plus a delete-and-reinsert of its reminders by id when they changed. An edit to a
 * repeating event inserts an exception row linked to the original through ORIGINAL_ID. Deleting
 * one instance of a repeating event inserts a cancelled exception row. The container's event
 * operation index is the shared state tying an event insert to its reminder operations, so it must
 * be set before any back-referencing operation is built.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;

import com.samsung.accessory.saproviders.sacalendar.model.EventModel;
import com.samsung.accessory.saproviders.sacalendar.model.ReceivedEventModel;
import com.samsung.accessory.saproviders.sacalendar.model.ReminderModel;
import com.samsung.accessory.saproviders.sacalendar.utils.Log;

import java.util.List;

public class CalendarProviderOperationHelper {
    private static final String TAG = "CalendarProviderOperationHelper";

    /**
     * A negative mId marks an event the provider does not yet hold; any other value is used as the
     * provider row id.
     */
    void buildEventOperation(CalendarOperationContainer container, ReceivedEventModel receivedEventModel, EventModel sourceModel) {
        if (receivedEventModel.mId < 0) {
            insertEventOperation(container, receivedEventModel);
            Log.i(TAG, "Insert new event from Watch. " + receivedEventModel.mWatchId);
        } else {
            updateEventOperation(container, receivedEventModel, sourceModel);
            Log.i(TAG, "Update event from Watch. " + receivedEventModel.mId + "/" + receivedEventModel.mWatchId);
        }
    }

    /**
     * When the event repeats but no source model is given, no operation is added.
     */
    private void updateEventOperation(CalendarOperationContainer container, ReceivedEventModel receivedEventModel, EventModel sourceModel) {
        // The row URI is used only by the non-repeating branch below.
        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, receivedEventModel.mId);

        // put the required ORGANIZER column
        receivedEventModel.mContentValues.put(
                CalendarContract.Events.ORGANIZER, receivedEventModel.mOrganizer);

        if (receivedEventModel.mIsRepeatEvent) {
            if (sourceModel != null) { // the case original is exist
                // The exception row starts from every column of the source event. The received
                // values are put last, so the watch's fields override the copied ones, including
                // the tentative status when the watch sent one.
                ContentValues values = sourceModel.makeContentValuesFromModel();
                values.put(CalendarContract.Events.ORIGINAL_ID, receivedEventModel.mId);
                values.put(CalendarContract.Events.ORIGINAL_SYNC_ID, sourceModel.mSyncId);
                values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, receivedEventModel.mOriginalStart);
                values.put(CalendarContract.Events.ORIGINAL_ALL_DAY, sourceModel.mAllDay ? 1 : 0);
                values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_TENTATIVE);
                values.putAll(receivedEventModel.mContentValues);

                container.add(ContentProviderOperation.newInsert(CalendarContract.Events.CONTENT_URI)
                                                   .withValues(values)
                                                   .build());
                // This records the index of the insert just added.
                // buildSaveReminderOperationsWithBackRef reads it, so it has to be set before that
                // call.
                container.setEventOperationIndex(container.getOperations().size() - 1);

                buildSaveReminderOperationsWithBackRef(container, receivedEventModel.mReminders);
            }
        } else {
            // The update carries the received values, including the ORGANIZER put just above.
            container.add(ContentProviderOperation.newUpdate(eventUri)
                                               .withValues(receivedEventModel.mContentValues)
                                               .build());

            // Reminders are rewritten only when the received list differs from the source's by
            // equals. With a null source model they are left as they are.
            if (sourceModel != null && !receivedEventModel.mReminders.equals(sourceModel.mReminders)) {
                buildSaveReminderOperations(container, receivedEventModel);
            }
        }
    }

    /**
     * First all reminders of the event id are deleted, then one reminder is inserted per received
     * entry. An empty list therefore only removes the existing reminders.
     */
    private void buildSaveReminderOperations(CalendarOperationContainer container, ReceivedEventModel receivedEventModel) {
        final long id = receivedEventModel.mId;
        final List<ReminderModel> reminders = receivedEventModel.mReminders;

        final String where = CalendarContract.Reminders.EVENT_ID + "=?";
        final String[] whereArgs = new String[] { Long.toString(id) };
        container.add(ContentProviderOperation.newDelete(CalendarContract.Reminders.CONTENT_URI)
                                           .withSelection(where, whereArgs)
                                           .build());

        ContentValues values = new ContentValues();
        for (ReminderModel reminder : reminders) {
            values.clear();
            values.put(CalendarContract.Reminders.MINUTES, reminder.getMinutes());
            values.put(CalendarContract.Reminders.METHOD, reminder.getMethod());
            values.put(CalendarContract.Reminders.EVENT_ID, id);

            container.add(ContentProviderOperation.newInsert(
                    CalendarContract.Reminders.CONTENT_URI)
                                               .withValues(values)
                                               .build());
        }
    }

    /**
     * HAS_ATTENDEE_DATA and STATUS are written into the received model's own values, so the
     * caller's model is changed as well.
     */
    private void insertEventOperation(CalendarOperationContainer container, ReceivedEventModel receivedEventModel) {
        receivedEventModel.mContentValues.put(CalendarContract.Events.HAS_ATTENDEE_DATA, 1);
        receivedEventModel.mContentValues.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_TENTATIVE);

        container.add(ContentProviderOperation.newInsert(CalendarContract.Events.CONTENT_URI)
                                           .withValues(receivedEventModel.mContentValues)
                                           .build());
        // The index is set before reminders are built so their back-references point at this
        // insert.
        container.setEventOperationIndex(container.getOperations().size() - 1);

        buildSaveReminderOperationsWithBackRef(container, receivedEventModel.mReminders);
    }

    /**
     * Requires the event insert's index to be recorded first. The single selection argument is
     * left empty and filled by withSelectionBackReference(0, index) with the id the event insert
     * produces when the batch is applied. The delete clears any reminders under that id, and each
     * reminder insert takes its EVENT_ID from the same back-reference.
     */
    private void buildSaveReminderOperationsWithBackRef(CalendarOperationContainer container, List<ReminderModel> reminders) {
        final String where = CalendarContract.Reminders.EVENT_ID + "=?";
        final String[] whereArgs = new String[1];
        container.add(ContentProviderOperation.newDelete(CalendarContract.Reminders.CONTENT_URI)
                                           .withSelection(where, whereArgs)
                                           .withSelectionBackReference(0, container.getEventOperationIndex())
                                           .build());

        ContentValues values = new ContentValues();
        for (ReminderModel reminder : reminders) {
            values.clear();
            values.put(CalendarContract.Reminders.MINUTES, reminder.getMinutes());
            values.put(CalendarContract.Reminders.METHOD, reminder.getMethod());

            container.add(ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI)
                                               .withValues(values)
                                               .withValueBackReference(CalendarContract.Reminders.EVENT_ID, container.getEventOperationIndex())
                                               .build());
        }
    }

    /**
     * Deletes the event row with the received id.
     */
    ContentProviderOperation buildDeleteEventOperation(ReceivedEventModel receivedEventModel) {
        return ContentProviderOperation.newDelete(ContentUris.withAppendedId(
                CalendarContract.Events.CONTENT_URI, receivedEventModel.mId)).build();
    }

    /**
     * Cancels a single instance of a repeating event without deleting the series, by inserting an
     * exception row with STATUS_CANCELED. sourceModel must be non-null, because its fields are
     * read directly. For an original start T, DTSTART, DTEND and ORIGINAL_INSTANCE_TIME are all T,
     * giving a zero-length row placed on the instance it hides.
     */
    ContentProviderOperation buildDeleteRepeatedEventOperation(ReceivedEventModel receivedEventModel, EventModel sourceModel) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, sourceModel.mTitle);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, sourceModel.mTimezone);
        values.put(CalendarContract.Events.ALL_DAY, sourceModel.mAllDay ? 1 : 0);
        values.put(CalendarContract.Events.CALENDAR_ID, sourceModel.mCalendarId);
        values.put(CalendarContract.Events.DTSTART, receivedEventModel.mOriginalStart);
        values.put(CalendarContract.Events.DTEND, receivedEventModel.mOriginalStart);

        values.put(CalendarContract.Events.ORIGINAL_ID, receivedEventModel.mId);
        values.put(CalendarContract.Events.ORIGINAL_SYNC_ID, sourceModel.mSyncId);
        values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, receivedEventModel.mOriginalStart);
        values.put(CalendarContract.Events.ORIGINAL_ALL_DAY, sourceModel.mAllDay ? 1 : 0);
        values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);

        return ContentProviderOperation.newInsert(CalendarContract.Events.CONTENT_URI)
                                    .withValues(values)
                                    .build();
    }
}
