/*
 * Stores, for one hand type, image positions keyed by integer id and image file names keyed by
 * string id. Positions are appended to a list and found by linear search. File names go into an
 * ImageFiles object created on the first add.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import java.util.ArrayList;

public class ClockHandInfo {
    public static final String TAG = "ClockHandInfo";
    private String mType;
    public ArrayList<ClockHandPos> mClockHandPosList;
    public ImageFiles mClockHandImageFiles;

    public ClockHandInfo(String type){
        // The field has no initializer, so this test always passes and each instance starts with
        // an empty position list.
        if(mClockHandPosList == null) {
            mClockHandPosList = new ArrayList<ClockHandPos>();
        }
        mType = type;
    }

    public String getType() {
        return this.mType;
    }

    public synchronized void addClockHandPos(int id, int x, int y) {
        mClockHandPosList.add(new ClockHandPos(id, x, y));
    }

    /**
     * Returns a new ImageInfo copied from the first added position with this id, so a later
     * duplicate id is never returned. It returns null when no id matches.
     */
    public synchronized ImageInfo getImageInfo(int id) {
        if (mClockHandPosList == null) {
            return null;
        } else {
            for (ClockHandPos clockHandPos : mClockHandPosList) {
                if (clockHandPos.mId == id) {
                    return new ImageInfo(clockHandPos.mLeft, clockHandPos.mTop);
                }
            }
        }
        return null;
    }
    /**
     * The first call creates the ImageFiles with "none" plus this id and name; later calls add to
     * that same object.
     */
    public synchronized void addClockHandImageFiles(String id, String fileName) {
        if (mClockHandImageFiles == null){
            mClockHandImageFiles = new ImageFiles("none", id, fileName);
        } else {
            mClockHandImageFiles.addImageFileName(id, fileName);
        }
    }
    public synchronized String getClockHandImageFiles(String id) {
        if (mClockHandImageFiles == null) {
            return null;
        } else {
            return mClockHandImageFiles.getImageFileName(id);
        }
    }
    /**
     * A position tagged with the integer id that getImageInfo searches for.
     */
    public static class ClockHandPos extends ImageInfo {
        public int mId;
        public ClockHandPos(int id, int x, int y) {
            super(x, y);
            mId = id;
        }
    }
}
