/*
 * Describes one selectable entry inside a TimeZone. It holds an id, an image file name that stays
 * null until set, and a list of ColorSet values. Each ColorSet is built from an opacity, red,
 * green and blue strings, and a name id. Color sets are found by their color id.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

public class TimeZoneInfo {
    private static final String TAG = TimeZoneInfo.class.getSimpleName();
    private String mId; //id
    private String mImageFileName;
    private ArrayList<ColorSet> mColorSetList = null;

    public TimeZoneInfo(String id) {
        this.mId = id;
        this.mImageFileName = null;
        this.mColorSetList = new ArrayList<ColorSet>();
    }

    public String getId() {
        return mId;
    }

    public void setImageFileName(String fileName) {
        this.mImageFileName = fileName;
    }

    public String getImageFileName() {
        return mImageFileName;
    }

    /**
     * Appends without checking for a repeated id. getColorSet then always returns the earliest
     * entry with that id.
     */
    public void addColorSet(String id, int opacity, String red, String green, String blue, String nameId) {
        mColorSetList.add(new ColorSet(id, opacity, red, green, blue, nameId));
    }

    public int getColorSetListSize() {
        if (mColorSetList != null) {
            return mColorSetList.size();
        } else {
            return 0;
        }
    }

    public ArrayList<ColorSet> getColorSetList() {
        return mColorSetList;
    }

    /**
     * Linear scan comparing each color id with equals. When nothing matches, it logs the id and
     * returns null.
     */
    public ColorSet getColorSet(String id) {
        for (ColorSet colorSet : mColorSetList) {
            if (colorSet.getColorId().equals(id)) {
                return colorSet;
            }
        }
        Log.e(TAG, "getColorSet() - id : " + id);
        return null;
    }
}
