/*
 * Home time zone message under the indication id; its settings are read at construction.
 */
package com.samsung.accessory.saproviders.sacalendar.message;

import android.content.Context;

public class TimezoneInd extends TimezoneMessage {
    public TimezoneInd(Context context) {
        super("calendar-home-timezone-ind", context);
    }
}
