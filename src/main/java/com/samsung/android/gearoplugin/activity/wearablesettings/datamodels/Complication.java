/*
 * Holds a complication's location, id, shortcut app class name and an optional UTC D-day time,
 * each settable except the location. Every getter and setter logs its value at info level before
 * returning or storing it.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

public class Complication {
    private static final String TAG = Complication.class.getSimpleName();
    private String mID;
    private String mLocation;
    /**
     * Starts with a fixed default class name, which setShortcutAppClassName replaces.
     */
    private String mShortcutAppClassName = "com.samsung.shealth";
    /**
     * Stays null until setUTC_D_day is called, so callers must handle a missing value.
     */
    private String mUTC_Time_D_day = null;

    public Complication(String location, String id) {
        this.mLocation = location;
        this.mID = id;
    }

    public String getLocation() {
        WFLog.i(TAG, "Complication - getLocation() : " + this.mLocation);
        return this.mLocation;
    }

    public String getID() {
        WFLog.i(TAG, "Complication - getID() : " + this.mID);
        return this.mID;
    }

    public void setID(String id) {
        WFLog.i(TAG, "Complication - setID() : " + id);
        this.mID = id;
    }

    /**
     * Returns the stored string as given to the setter; no time parsing or conversion is done
     * here.
     */
    public String getUTC_D_day() {
        WFLog.i(TAG, "Complication - getUTC_D_day() : " + this.mUTC_Time_D_day);
        return this.mUTC_Time_D_day;
    }

    public void setUTC_D_day(String utc_time_D_day) {
        WFLog.i(TAG, "Complication - setUTC_D_day() : " + utc_time_D_day);
        this.mUTC_Time_D_day = utc_time_D_day;
    }

    public String getShortcutAppClassName() {
        WFLog.i(TAG, "getShortcutAppClassName() : " + this.mShortcutAppClassName);
        return this.mShortcutAppClassName;
    }

    public void setShortcutAppClassName(String className) {
        WFLog.i(TAG, "setShortcutAppClassName() : " + className);
        this.mShortcutAppClassName = className;
    }
}
