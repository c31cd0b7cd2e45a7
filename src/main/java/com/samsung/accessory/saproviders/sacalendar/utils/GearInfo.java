/*
 * Holds the watch's sync settings in memory and writes each change to SAPrefsUtils under a fixed
 * key. The constructor reloads every value from those keys, so settings carry over to new
 * instances. Each setter updates the field and then writes the key. setSupportSync is the only one
 * that skips the write when the value is unchanged.
 */
package com.samsung.accessory.saproviders.sacalendar.utils;

import android.content.Context;

/**
 * This class is used to store and retrieve the sync settings of the gear.
 */
public class GearInfo {
    private final Context mContext;
    private int mMaxTextSize;
    private int mMaxEventCount;
    private int mMaxAllDayEventCount;
    private boolean mSupportReminder;
    /**
     * Long.MAX_VALUE as the start and 0 as the end describe an empty time window until a sync
     * range is stored.
     */
    private long mStartTime = Long.MAX_VALUE;
    private long mEndTime = 0;
    private long mSequence = -1;
    private boolean mSupportSync;

    public GearInfo(Context context) {
        mContext = context;
        init();
    }

    public void increaseSequence() {
        // The pre-increment means the first call on a fresh install moves the sequence from -1 to
        // 0, and stores it.
        setSequence(++mSequence);
    }

    public int getMaxTextSize() {
        return mMaxTextSize;
    }

    public int getMaxEventCount() {
        return mMaxEventCount;
    }

    public void setMaxEventCount(int maxEventCount) {
        mMaxEventCount = maxEventCount;
        SAPrefsUtils.setSharedPreference(mContext, "MaxEvet", maxEventCount);
    }

    public int getMaxAllDayEventCount() {
        return mMaxAllDayEventCount;
    }

    public void setMaxAllDayEventCount(int maxAllDayEventCount) {
        mMaxAllDayEventCount = maxAllDayEventCount;
        SAPrefsUtils.setSharedPreference(mContext, "MaxAlldayEvent", maxAllDayEventCount);
    }

    public boolean isSupportReminder() {
        return mSupportReminder;
    }

    public void setSupportReminder(String supportReminder) {
        // Any value other than "on", ignoring case, disables reminders. The raw string is stored
        // as-is, not the parsed boolean.
        mSupportReminder = "on".equalsIgnoreCase(supportReminder);
        SAPrefsUtils.setSharedPreference(mContext, "Reminder", supportReminder);
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
        SAPrefsUtils.setSharedPreference(mContext, "SyncStartTime", startTime);
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
        SAPrefsUtils.setSharedPreference(mContext, "SyncEndTime", endTime);
    }

    public long getSequence() {
        return mSequence;
    }

    public void setSequence(long sequence) {
        mSequence = sequence;
        SAPrefsUtils.setSharedPreference(mContext, "Sequence", sequence);
    }

    public boolean isSupportSync() {
        return mSupportSync;
    }

    public void setSupportSync(boolean supportSync) {
        // Writes only when the value changes, which avoids redundant writes when the same state is
        // set again.
        if (mSupportSync != supportSync) {
            mSupportSync = supportSync;
            SAPrefsUtils.setSharedPreference(mContext, "preference_support_sync", supportSync);
        }
    }

    private void init() {
        mStartTime = SAPrefsUtils.getSharedPreference(mContext, "SyncStartTime", Long.MAX_VALUE);
        mEndTime = SAPrefsUtils.getSharedPreference(mContext, "SyncEndTime", 0L);
        mSequence = SAPrefsUtils.getSharedPreference(mContext, "Sequence", -1L);
        // The defaults apply when a key has never been written: a 101-char text limit, 1500 events
        // and 750 all-day events.
        mMaxTextSize = SAPrefsUtils.getSharedPreference(mContext, "MaxText", 101);
        mMaxEventCount = SAPrefsUtils.getSharedPreference(mContext, "MaxEvet", 1500);
        mMaxAllDayEventCount = SAPrefsUtils.getSharedPreference(mContext, "MaxAlldayEvent", 750);
        // Reminders are on by default, because a missing key yields "on".
        mSupportReminder = "on".equalsIgnoreCase(SAPrefsUtils.getSharedPreference(mContext, "Reminder", "on"));
        // mSupportSync is still false at this point, so the default for a missing key is false.
        mSupportSync = SAPrefsUtils.getSharedPreference(mContext, "preference_support_sync", mSupportSync);
    }
}
