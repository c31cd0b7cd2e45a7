/*
 * An immutable pair of reminder minutes and alarm method, created only through the valueOf
 * factories. Equality, hashing and ordering all use both fields, so they agree with each other.
 */
package com.samsung.accessory.saproviders.sacalendar.model;

import android.provider.CalendarContract;

/**
 * One reminder of an event: minutes before the start and the alarm method. Reminders sort by
 * minutes, then by method.
 */
public class ReminderModel implements Comparable<ReminderModel> {
    private final int mMinutes;
    private final int mMethod;

    /**
     * Private, so the two valueOf methods are the only way to build one.
     */
    private ReminderModel(int minutes, int method) {
        mMinutes = minutes;
        mMethod = method;
    }

    public static ReminderModel valueOf(int minutes, int method) {
        return new ReminderModel(minutes, method);
    }

    /**
     * Without a method, METHOD_DEFAULT is stored.
     */
    public static ReminderModel valueOf(int minutes) {
        return new ReminderModel(minutes, CalendarContract.Reminders.METHOD_DEFAULT);
    }

    public int getMinutes() {
        return mMinutes;
    }

    public int getMethod() {
        return mMethod;
    }

    @Override
    public int compareTo(ReminderModel other) {
        // Minutes decide first, with fewer minutes sorting first. Equal minutes fall back to the
        // method, so compareTo returns 0 exactly when equals is true.
        if (mMinutes != other.mMinutes) {
            return mMinutes < other.mMinutes ? -1 : 1;
        }
        return Integer.compare(mMethod, other.mMethod);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReminderModel)) {
            return false;
        }
        ReminderModel other = (ReminderModel) obj;
        return mMinutes == other.mMinutes && mMethod == other.mMethod;
    }

    @Override
    public int hashCode() {
        // Equal models give equal hashes. For example, 10 minutes with method 1 gives 311.
        return mMinutes * 31 + mMethod;
    }

    @Override
    public String toString() {
        return "ReminderModel{minutes=" + mMinutes + ", method=" + mMethod + "}";
    }
}
