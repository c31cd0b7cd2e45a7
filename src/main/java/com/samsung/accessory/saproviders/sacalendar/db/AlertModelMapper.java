/*
 * Copies the begin and end times of an event's most recently fired alert into a GearEventModel. It
 * queries the alerts table for rows of the given event id in the fired state and keeps the row
 * with the largest alarm time. That row's BEGIN and END overwrite the model's instance start and
 * end. When no alert has fired, or the query throws, the model is left unchanged.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.samsung.accessory.saproviders.sacalendar.model.GearEventModel;
import com.samsung.accessory.saproviders.sacalendar.utils.Log;

public class AlertModelMapper {
    private static final String TAG = "AlertModelMapper";

    /**
     * Columns are read by name through getColumnIndex, so their order here does not matter to the
     * reader below.
     */
    public static final String[] ALERT_PROJECTION = new String[] {
            CalendarContract.CalendarAlerts.ALARM_TIME,
            CalendarContract.CalendarAlerts.BEGIN,
            CalendarContract.CalendarAlerts.END
    };

    static public void setBeginAndEndTimeIfRecurrenceEvent(long mEventId, ContentResolver contentResolver, GearEventModel eventModel) {
        // Only alerts in STATE_FIRED for this event are selected, and try-with-resources closes
        // the cursor on every path.
        try (Cursor alertCursor = contentResolver.query(
                CalendarContract.CalendarAlerts.CONTENT_URI,
                ALERT_PROJECTION,
                CalendarContract.CalendarAlerts.EVENT_ID + "=? AND " + CalendarContract.CalendarAlerts.STATE + "=?",
                new String[] {String.valueOf(mEventId), String.valueOf(CalendarContract.CalendarAlerts.STATE_FIRED)},
                null)) {

            if (alertCursor != null && alertCursor.getCount() != 0) {
                // Starting from -1 lets the first non-negative alarm time win. For alarms 100, 300
                // and 200, the row with 300 supplies begin and end. On equal alarm times the
                // earlier row is kept, because the test is strictly greater.
                long maxAlarmTime = -1;
                long mNewBeginTime = -1;
                long mNewEndTime = -1;

                while (alertCursor.moveToNext()) {
                    long alarmTime = alertCursor.getLong(
                            alertCursor.getColumnIndex(CalendarContract.CalendarAlerts.ALARM_TIME));

                    if (alarmTime > maxAlarmTime) {
                        maxAlarmTime = alarmTime;
                        mNewBeginTime = alertCursor.getLong(
                                alertCursor.getColumnIndex(CalendarContract.CalendarAlerts.BEGIN));
                        mNewEndTime = alertCursor.getLong(
                                alertCursor.getColumnIndex(CalendarContract.CalendarAlerts.END));
                    }
                }

                // The model is only written after the loop finishes, so an exception while reading
                // rows leaves the old instance times in place.
                eventModel.mInstanceStart = mNewBeginTime;
                eventModel.mInstanceEnd = mNewEndTime;
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception on getActionIndMessage : " + e.getMessage());
        }
    }
}
