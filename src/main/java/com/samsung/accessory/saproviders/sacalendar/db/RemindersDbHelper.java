/*
 * Loads the reminders for one event from the calendar Reminders table and returns them as
 * ReminderModel objects sorted ascending.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract.Reminders;

import com.samsung.accessory.saproviders.sacalendar.model.ReminderModel;
import com.samsung.accessory.saproviders.sacalendar.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RemindersDbHelper {
    private static final String TAG = "RemindersDbHelper";

    /**
     * Never returns null. A missing cursor, no rows or an exception all yield an empty or partly
     * filled list. The cursor is closed in finally on every path, including the early return.
     */
    static List<ReminderModel> getReminders(Context context, long eventId) {
        List<ReminderModel> reminderModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] projections = {Reminders._ID, Reminders.MINUTES, Reminders.METHOD};
            String selection = Reminders.EVENT_ID + "=?";
            String[] selectionArgs = new String[]{String.valueOf(eventId)};
            cursor = context.getContentResolver().query(Reminders.CONTENT_URI, projections, selection, selectionArgs, null);

            if (null == cursor || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                return reminderModels;
            }

            do {
                // Indices 1 and 2 are minutes and method, following the projection above; the _ID
                // at index 0 is not read.
                ReminderModel reminderModel = ReminderModel.valueOf(cursor.getInt(1), cursor.getInt(2));

                reminderModels.add(reminderModel);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Sort ascending order
        Collections.sort(reminderModels);

        return reminderModels;
    }

}
