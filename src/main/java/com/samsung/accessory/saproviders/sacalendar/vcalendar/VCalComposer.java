/*
 * Serializes one event model into a VCALENDAR text block. createVCal wraps a single VEVENT built
 * by buildEventString, which writes property lines in a fixed order and skips absent values: -1
 * for times and IDs, null or empty strings, and 0 for color and status. Status, reminder and flag
 * lines come from helper builders. Description, location and summary are cut to the given length
 * and then folded, so embedded newlines become CRLF followed by a space. Every line ends in CRLF.
 */
package com.samsung.accessory.saproviders.sacalendar.vcalendar;

import android.text.TextUtils;

import com.samsung.accessory.saproviders.sacalendar.model.EventBaseModel;
import com.samsung.accessory.saproviders.sacalendar.model.EventModel;
import com.samsung.accessory.saproviders.sacalendar.model.GearEventModel;
import com.samsung.accessory.saproviders.sacalendar.utils.CommonUtils;
import com.samsung.accessory.saproviders.sacalendar.utils.Log;

public class VCalComposer {
    private static final String TAG = "VCalComposer";
    private static final String NEW_LINE = "\r\n";


    /**
     * The class is static-only; the constructor throws even when called by reflection.
     */
    private VCalComposer() {
        throw new UnsupportedOperationException();
    }

    /**
     * The result has the form "BEGIN:VCALENDAR\r\n" + VEVENT block + "END:VCALENDAR\r\n\r\n",
     * ending in a blank line. The one length limit applies to description, location and summary
     * alike.
     */
    public static String createVCal(GearEventModel model, int maxDescriptionLength) {
        final StringBuilder result = new StringBuilder();
        result.append("BEGIN:VCALENDAR")
                .append(NEW_LINE)
                .append(buildEventString(model, maxDescriptionLength))
                .append("END:VCALENDAR")
                .append(NEW_LINE)
                .append(NEW_LINE);
        return result.toString();
    }

    private static String buildEventString(GearEventModel eventModel, int maxDescriptionLength) {
        StringBuilder builder = new StringBuilder();
        builder.append("BEGIN:VEVENT");
        builder.append(NEW_LINE);

        // -1 means no ID, so no UID line is written.
        if (eventModel.mId != -1) {
            builder.append("UID:");
            builder.append(eventModel.mId);
            builder.append(NEW_LINE);
        }

        if (!isNull(eventModel.mWatchUid)) {
            builder.append("WATCHUID:");
            builder.append(eventModel.mWatchUid);
            builder.append(NEW_LINE);
        }

        if (!isNull(eventModel.mDescription)) {
            builder.append("DESCRIPTION:");
            // The description is cut to maxDescriptionLength and then folded. Location and summary
            // are cut and folded the same way.
            builder.append(foldingString(CommonUtils.setTextMaxLength(eventModel.mDescription, maxDescriptionLength)));
            builder.append(NEW_LINE);
        }

        // When both end values are set the instance value is used; when both are -1 no DTEND line
        // appears. DTSTART below follows the same rule.
        if (eventModel.mInstanceEnd != -1) {
            builder.append("DTEND:");
            builder.append(CommonUtils.getDateTimeString(eventModel.mInstanceEnd));
            builder.append(NEW_LINE);
        } else if (eventModel.mEnd != -1) {
            builder.append("DTEND:");
            builder.append(CommonUtils.getDateTimeString(eventModel.mEnd));
            builder.append(NEW_LINE);
        }

        if (eventModel.mInstanceStart != -1) {
            builder.append("DTSTART:");
            builder.append(CommonUtils.getDateTimeString(eventModel.mInstanceStart));
            builder.append(NEW_LINE);
        } else if (eventModel.mStart != -1) {
            builder.append("DTSTART:");
            builder.append(CommonUtils.getDateTimeString(eventModel.mStart));
            builder.append(NEW_LINE);
        }

        if (!isNull(eventModel.mLocation)) {
            builder.append("LOCATION:");
            builder.append(foldingString(CommonUtils.setTextMaxLength(eventModel.mLocation, maxDescriptionLength)));
            builder.append(NEW_LINE);
        }

        if (!isNull(eventModel.mTitle)) {
            builder.append("SUMMARY:");
            builder.append(foldingString(CommonUtils.setTextMaxLength(eventModel.mTitle, maxDescriptionLength)));
            builder.append(NEW_LINE);
        }

        // 0 is treated as "no color", so a color value of exactly 0 is never written.
        if (eventModel.mEventColor != 0) {
            builder.append("COLOR:");
            builder.append(eventModel.mEventColor);
            builder.append(NEW_LINE);
        }

        builder.append("ALLDAY:");
        // ALLDAY is always written, as 1 or 0.
        builder.append(eventModel.mAllDay ? "1" : "0");
        builder.append(NEW_LINE);

        if (!isNull(eventModel.mTimezone)) {
            builder.append("TIMEZONE:");
            builder.append(eventModel.mTimezone);
            builder.append(NEW_LINE);
        }

        builder.append(buildStatusString(eventModel));

        // Unlike DTSTART, this line writes the raw numeric instance start without date formatting.
        if (eventModel.mInstanceStart != -1) {
            builder.append("ORIGINALSTART:");
            builder.append(eventModel.mInstanceStart);
            builder.append(NEW_LINE);
        }

        builder.append(buildReminderString(eventModel));

        // Both coordinates must be non-zero; for example latitude 0.0 with longitude 12.5 writes
        // no GEO line.
        if (eventModel.mLatitude != 0 && eventModel.mLongitude != 0) {
            builder.append("GEO:");
            builder.append(eventModel.mLatitude);
            builder.append(',');
            builder.append(eventModel.mLongitude);
            builder.append(NEW_LINE);
        }

        builder.append(buildAdditionalString(eventModel));

        builder.append("END:VEVENT");
        builder.append(NEW_LINE);
        return builder.toString();
    }

    private static String buildAdditionalString(GearEventModel eventModel) {
        StringBuilder builder = new StringBuilder();
        // An event counts as repeating if either RRULE or RDATE is non-empty.
        boolean isRepeated = !TextUtils.isEmpty(eventModel.mRrule) || !TextUtils.isEmpty(eventModel.mRdate);
        boolean isEditable = EventModel.canModifyEvent(eventModel) && !eventModel.mIsContactEvent;
        boolean isDeletable = EventModel.canModifyCalendar(eventModel) && !eventModel.mIsContactEvent;
        final boolean isEas = EventModel.isEasAccount(eventModel);

        // EDITABLE and DELETABLE are 0 for EAS accounts and for contact events. For example, a
        // modifiable non-EAS event that is not a contact event gets 1 for both.
        builder.append("REPEAT:")
                .append(isRepeated ? "1" : "0")
                .append(NEW_LINE)
                .append("EDITABLE:")
                .append((!isEditable || isEas) ? "0" : "1")
                .append(NEW_LINE)
                .append("DELETABLE:")
                .append((!isDeletable || isEas) ? "0" : "1")
                .append(NEW_LINE)
                .append("ORGANIZER:")
                .append(eventModel.mOrganizer)
                .append(NEW_LINE);

        return builder.toString();
    }

    private static String buildStatusString(GearEventModel eventModel) {
        StringBuilder builder = new StringBuilder();
        // 0 writes no line; 1 maps to CONFIRMED, 2 to CANCELLED, and any other non-zero value to
        // TENTATIVE.
        if (eventModel.mSelfAttendeeStatus != 0) {
            String status;
            switch (eventModel.mSelfAttendeeStatus) {
                case 1:
                    status = "CONFIRMED";
                    break;
                case 2:
                    status = "CANCELLED";
                    break;
                default:
                    status = "TENTATIVE";
                    break;
            }

            builder.append("STATUS:");
            builder.append(status);
            builder.append(NEW_LINE);
        }

        return builder.toString();
    }

    public static String buildReminderString(EventBaseModel eventModel) {
        StringBuilder builder = new StringBuilder();
        // Every reminder goes into one VALARM block as ACTION/TRIGGER pairs rather than a block
        // each; a 15-minute reminder gives "TRIGGER:-PT15M". This method is public and takes the
        // base model, so it is not tied to GearEventModel.
        if (eventModel.mHasAlarm && eventModel.mReminders != null && eventModel.mReminders.size() > 0) {
            builder.append("BEGIN:VALARM");
            builder.append(NEW_LINE);
            for (int i = 0; i < eventModel.mReminders.size(); i++) {
                builder.append("ACTION:");
                builder.append(eventModel.mReminders.get(i).getMethod());
                builder.append(NEW_LINE);

                builder.append("TRIGGER:-PT");
                builder.append(eventModel.mReminders.get(i).getMinutes());
                builder.append("M");
                builder.append(NEW_LINE);
            }
            builder.append("END:VALARM");
            builder.append(NEW_LINE);
        }
        return builder.toString();
    }

    private static String foldingString(String targetString) {
        String foldedString = null;
        try {
            // CRLF is turned into LF first so the second replace does not produce CR CR LF; for
            // example "a\r\nb" and "a\nb" both become "a\r\n b".
            foldedString = targetString.replaceAll("\r\n", "\n").replaceAll("\n", "\r\n ");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return foldedString;
    }

    /**
     * Package-private helper that treats null and the empty string alike.
     */
    static boolean isNull(String value) {
        return value == null || value.length() == 0;
    }
}
