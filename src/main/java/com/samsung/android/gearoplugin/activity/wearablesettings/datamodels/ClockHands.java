/*
 * Collects a clock's hand styles and selects one by group name, and keeps per-type tables of hand
 * positions and image files plus a view-order map. Type tables are created by
 * setClockHandInfoType, and setClockHandPos and setClockHandImageFiles then fill the tables of
 * that type, so the type must be registered first. The methods that touch the hand list, the
 * tables or the order map are synchronized on this object, but getClockHandList hands out the live
 * list.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;

public class ClockHands {
    private static final String TAG = ClockHands.class.getSimpleName();
    private String mSelectedGroup = "";
    private ArrayList<ClockHand> mClockHandList = new ArrayList<ClockHand>();
    private int mInterval = 0;
    private ArrayList<ClockHandInfo> mClockHandInfoList = null;
    private HashMap<String, String> mClockHandOrder = null;

    public String getSelectedGroup() {
        WFLog.i(TAG, "getSelectedGroup() : " + mSelectedGroup);
        return mSelectedGroup;
    }

    public void setSelectedGroup(String selectedGroup) {
        WFLog.i(TAG, "setSelectedGroup() : " + selectedGroup);
        mSelectedGroup = selectedGroup;
    }

    /**
     * Returns the first hand whose group equals the selected group, or null. The catch handles the
     * list being changed during the loop through a reference obtained from getClockHandList, which
     * this lock does not guard; the method then logs and returns null.
     */
    public synchronized ClockHand getSelectedClockHand() {
        try {
            for (ClockHand clockHand : mClockHandList) {
                if (clockHand.getGroup().equals(mSelectedGroup)) {
                    return clockHand;
                }
            }
        } catch (ConcurrentModificationException e) {
            WFLog.e(TAG, "Caught ConcurrentModificationException");
        }

        WFLog.e(TAG, "No matched clockHand!!!");
        return null;
    }

    public synchronized void addToClockHandList(ClockHand clockHand) {
        mClockHandList.add(clockHand);
    }

    public synchronized ArrayList<ClockHand> getClockHandList() {
        return mClockHandList;
    }

    /**
     * Returns the group of the first hand with this id, or an empty string rather than null when
     * none matches.
     */
    public synchronized String findClockHandGroupById(String id) {
        for (ClockHand clockHand : mClockHandList) {
            if (clockHand.getClockHandId().equals(id)) {
                WFLog.i(TAG, "findClockHandGroupById() : " + clockHand.getGroup());
                return clockHand.getGroup();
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
     * Appends a new empty table even if one of this type exists. Lookups then use only the first
     * table of a type, while the setters below write to every match.
     */
    public synchronized void setClockHandInfoType(String type){
        if(mClockHandInfoList == null){
            mClockHandInfoList = new ArrayList<ClockHandInfo>();
        }
        mClockHandInfoList.add(new ClockHandInfo(type));
    }

    /**
     * Returns the position of an id in the first table of this type. It returns null when no
     * tables exist, the type is unknown or the id is absent.
     */
    public synchronized ImageInfo getClockHandInfoList(String type, int id) {
        if(mClockHandInfoList != null){
            for (ClockHandInfo clockHandInfo : mClockHandInfoList) {
                if (clockHandInfo != null && clockHandInfo.getType().equals(type)) {
                    return clockHandInfo.getImageInfo(id);
                }
            }
        }
        return null;
    }

    /**
     * setClockHandInfoType must have run at least once, since it creates the table list; a type
     * with no table is ignored.
     */
    public synchronized void setClockHandPos(String type, int id, int x, int y) {
        for (ClockHandInfo clockHandInfo : mClockHandInfoList) {
            if (clockHandInfo.getType().equals(type)){
                clockHandInfo.addClockHandPos(id, x, y);
            }
        }
    }
    public synchronized void setClockHandImageFiles(String type, String id, String fileName) {
        for (ClockHandInfo clockHandInfo : mClockHandInfoList) {
            if (clockHandInfo.getType().equals(type)){
                clockHandInfo.addClockHandImageFiles(id, fileName);
            }
        }
    }
    /**
     * Unlike the setters, this returns null instead of failing when no type has been registered
     * yet.
     */
    public synchronized String getClockHandImageFiles(String type, String id) {
        if(mClockHandInfoList == null){
            return null;
        }
        for (ClockHandInfo clockHandInfo : mClockHandInfoList) {
            if (clockHandInfo.getType().equals(type)) {
                return clockHandInfo.getClockHandImageFiles(id);
            }
        }
        WFLog.e(TAG, "No matched clock Hand Image Files!!!");
        return null;
    }

    /**
     * The map is created on first use, and a repeated key overwrites its earlier value.
     */
    public synchronized void addClockHandOrder(String key, String value){
        if(mClockHandOrder == null) {
            mClockHandOrder = new HashMap<String, String>();
        }
        mClockHandOrder.put(key, value);
    }

    /**
     * Returns null both before any order is added and for an unknown key.
     */
    public synchronized String getClockHandOrder(String viewOrder) {
        if(mClockHandOrder == null){
            return null;
        }
        return mClockHandOrder.get(viewOrder);
    }
}
