/*
 * One option within a time band: an ID, an image file name that stays null until set, and a list
 * of ColorSet entries built from the values passed to addColorSet. getColorSet finds an entry by
 * ID with a linear scan, returning the first match, or logging and returning null.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;

public class TimeZoneInfo {
    private static final String TAG = TimeZoneInfo.class.getSimpleName();// "TimeZoneInfo";
    private String mId = null;
    private String mImageFileName = null;
    private ArrayList<ColorSet> mColorSetList = null;

    public TimeZoneInfo(String id) {
        mId = id;
        mImageFileName = null;
        mColorSetList = new ArrayList<ColorSet>();
    }

    public String getId() {
        return mId;
    }

    public String getImageFileName() {
        return mImageFileName;
    }


    public void setImageFileName(String imageFileName) {
        this.mImageFileName = imageFileName;
    }

    /**
     * Each call appends a new ColorSet; duplicate IDs are kept, but getColorSet can only reach the
     * first.
     */
    public void addColorSet(String id, int left, String font, String volume, String millisecond, String title) {
        mColorSetList.add(new ColorSet(id, left, font, volume, millisecond, title));
    }

    public int getColorSetListSize() {
        return mColorSetList != null ? mColorSetList.size() : 0;
    }

    public ArrayList<ColorSet> getColorSetList() {
        return mColorSetList;
    }

    public ColorSet getColorSet(String id) {
        for (ColorSet colorSet : mColorSetList) {
            if (colorSet.getColorSetId().equals(id)) {
                return colorSet;
            }
        }

        WFLog.e(TAG, "getColorSet() - id : " + id);

        return null;
    }
}
