/*
 * Holds a watch face's clock-hand setup, with fields mapped to JSON keys through Gson annotations
 * and passed between processes as a Parcelable. The hand list gives each ClockHand a group, and
 * mSelectedGroup picks one of them; lookups walk the list and match by group or by id. Per-type
 * ClockHandInfo entries have to be registered with setClockHandInfoType before positions or image
 * files are attached to them. A separate map stores one value per z-order key, and the lookup and
 * update methods for the lists and the map are synchronized on the instance.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;

public class ClockHands implements Parcelable {
    private static final String TAG = "ClockHands";

    @SerializedName("SelectedGroup")
    private String mSelectedGroup = "";
    @SerializedName("ClockHand")
    private ArrayList<ClockHand> mClockHandList = new ArrayList<>();
    @SerializedName("Interval")
    private int mInterval = 0;
    @SerializedName("ClockHandInfoList")
    private ArrayList<ClockHandInfo> mClockHandInfoList = null;
    @SerializedName("ClockHandOrder")
    private HashMap<String, String> mClockHandOrder = null;

    public ClockHands() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; a null list written by
     * writeTypedList comes back from createTypedArrayList as null.
     */
    protected ClockHands(Parcel in) {
        mSelectedGroup = in.readString();
        mClockHandList = in.createTypedArrayList(ClockHand.CREATOR);
        mInterval = in.readInt();
        mClockHandInfoList = in.createTypedArrayList(ClockHandInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSelectedGroup);
        dest.writeTypedList(mClockHandList);
        dest.writeInt(mInterval);
        dest.writeTypedList(mClockHandInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSelectedGroup() {
        return mSelectedGroup;
    }

    public void setSelectedGroup(String group) {
        mSelectedGroup = group;
    }

    /**
     * Returns the first hand whose group equals mSelectedGroup. It returns null when nothing
     * matches, or when the list changes during the walk, in which case the exception is only
     * printed.
     */
    public synchronized ClockHand getSelectedClockHand() {
        try {
            for (ClockHand clockHand : mClockHandList) {
                if (clockHand.getGroup().equals(mSelectedGroup)) {
                    return clockHand;
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uses the same match as getSelectedClockHand but counts positions: with groups A, B, C and B
     * selected it returns 1. A miss returns 0, which looks the same as a match in the first slot.
     */
    public synchronized int getSelectedClockHandIndex() {
        try {
            int idx = 0;
            for (ClockHand clockHand : mClockHandList) {
                if (clockHand.getGroup().equals(mSelectedGroup)) {
                    return idx;
                }
                idx++;
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public synchronized void addToClockHandList(ClockHand clockHand) {
        mClockHandList.add(clockHand);
    }

    /**
     * Returns the internal list itself, so edits made by the caller change this object.
     */
    public synchronized ArrayList<ClockHand> getClockHandList() {
        return mClockHandList;
    }

    /**
     * Matches on the clock-hand id and returns that hand's group, or an empty string when no id
     * matches.
     */
    public synchronized String findClockHandGroupById(String id) {
        for (ClockHand item : mClockHandList) {
            if (item.getClockHandId().equals(id)) {
                return item.getGroup();
            }
        }
        return "";
    }

    public int getInterval() {
        return mInterval;
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }

    /**
     * Creates the info list on first use and appends one entry per call, so calling it twice with
     * the same type leaves two entries of that type.
     */
    public synchronized void setClockHandInfoType(String type) {
        if (mClockHandInfoList == null) {
            mClockHandInfoList = new ArrayList<>();
        }

        mClockHandInfoList.add(new ClockHandInfo(type));
    }

    /**
     * Returns the image info for the given degree from the first entry of the matching type. It
     * returns null when the list was never created or no type matches.
     */
    public synchronized ImageInfo getClockHandInfoList(String type, int degree) {
        if (mClockHandInfoList != null) {
            for (ClockHandInfo clockHandInfo : mClockHandInfoList) {
                if (clockHandInfo != null
                        && clockHandInfo.getType().equals(type)) {
                    return clockHandInfo.getImageInfo(degree);
                }
            }
        }

        return null;
    }

    /**
     * Needs the info list to exist, so setClockHandInfoType must run first or the loop throws
     * NullPointerException. Unlike the getters, it updates every entry of that type, not only the
     * first.
     */
    public synchronized void setClockHandPos(String type, int degree, int imageX, int imageY) {
        for (ClockHandInfo item : mClockHandInfoList) {
            if (item.getType().equals(type)) {
                item.addClockHandPos(degree, imageX, imageY);
            }
        }
    }

    public synchronized void setClockHandImageFiles(String type, String minute, String second) {
        for (ClockHandInfo item : mClockHandInfoList) {
            if (item.getType().equals(type)) {
                item.addClockHandImageFiles(minute, second);
            }
        }
    }

    /**
     * Null-safe read that returns the value from the first entry of the given type, or null.
     */
    public synchronized String getClockHandImageFiles(String type, String key) {
        if (mClockHandInfoList == null) {
            return null;
        }

        for (ClockHandInfo item : mClockHandInfoList) {
            if (item.getType().equals(type)) {
                return item.getClockHandImageFiles(key);
            }
        }

        return null;
    }

    /**
     * The map is created lazily, and a repeated zOrder key replaces its earlier value.
     */
    public synchronized void addClockHandOrder(String zOrder, String value) {
        if (mClockHandOrder == null) {
            mClockHandOrder = new HashMap<>();
        }

        mClockHandOrder.put(zOrder, value);
    }

    public synchronized String getClockHandOrder(String type) {
        if (mClockHandOrder == null) {
            return null;
        }

        return mClockHandOrder.get(type);
    }

    public static final Creator<ClockHands> CREATOR = new Creator<ClockHands>() {
        @Override
        public ClockHands createFromParcel(Parcel in) {
            return new ClockHands(in);
        }

        @Override
        public ClockHands[] newArray(int size) {
            return new ClockHands[size];
        }
    };
}
