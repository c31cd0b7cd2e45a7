/*
 * Same home time zone content as TimezoneInd, sent under the response id.
 */
package com.samsung.accessory.saproviders.sacalendar.message;

import android.content.Context;

public class TimezoneRsp extends TimezoneMessage {
    public TimezoneRsp(Context context) {
        super("calendar-home-timezone-rsp", context);
    }
}
