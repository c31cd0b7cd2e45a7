/*
 * Holds four string fields of a preference and carries them across a Parcel. The only constructor
 * reads from a Parcel, so instances come from CREATOR.
 */
package com.samsung.android.bixbywatch.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One preference value of a capsule, as the capsule detail lists it.
 */
public class Preference implements Parcelable {
    private String id;
    private String group;
    private String value;
    private String state;

    /**
     * Reads in the same order writeToParcel writes: id, group, value, state. Reordering either
     * side swaps fields after a round trip.
     */
    protected Preference(Parcel in) {
        id = in.readString();
        group = in.readString();
        value = in.readString();
        state = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances, for example from an Intent extra or a Bundle, and
     * to allocate arrays of them.
     */
    public static final Creator<Preference> CREATOR = new Creator<Preference>() {
        @Override
        public Preference createFromParcel(Parcel in) {
            return new Preference(in);
        }

        @Override
        public Preference[] newArray(int size) {
            return new Preference[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getGroup() {
        return group;
    }

    public String getValue() {
        return value;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "Preference{id='" + id + "', group='" + group + "', value='" + value + "', state='" + state + "'}";
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(group);
        dest.writeString(value);
        dest.writeString(state);
    }
}
