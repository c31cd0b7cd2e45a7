/*
 * Lists four orders in which year, month and day can appear in a date.
 */
package com.samsung.accessory.goproviders.shealthproviders.util.calendar;

public enum DateFormatType {
    YYYYMMDD,
    MMDDYYYY,
    DDMMYYYY,
    YYYYDDMM;

    private DateFormatType() {

    }
}
