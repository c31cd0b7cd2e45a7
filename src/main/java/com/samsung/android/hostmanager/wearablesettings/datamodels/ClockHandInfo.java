/*
 * Groups clock hand positions and image file names under one type string. Positions are kept as a
 * list of entries, each an id with left and top values. Image names go into a single ImageFiles
 * holder that is created on the first add.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import java.util.ArrayList;

public class ClockHandInfo {
    public final static String TAG = "ClockHandInfo";
    private String mType;
    public ArrayList<ClockHandPos> mClockHandPosList = new ArrayList<ClockHandPos>();

    public static class ClockHandPos extends ImageInfo {
        public int mId;

        public ClockHandPos(int id, int left, int top) {
            super(left, top);
            mId = id;
        }

    }

    public ImageFiles mClockHandImageFiles;

    public ClockHandInfo(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void addClockHandPos(int id, int left, int top) {
        mClockHandPosList.add(new ClockHandPos(id, left, top));
    }

    /**
     * Returns a fresh ImageInfo for the first position with a matching id, so changing the result
     * does not alter the stored entry. Returns null when no id matches.
     */
    public ImageInfo getImageInfo(int id) {
        if (mClockHandPosList == null) {
            return null;
        }

        for (ClockHandPos item : mClockHandPosList) {
            if (item.mId == id) {
                return new ImageInfo(item.mLeft, item.mTop);
            }
        }

        return null;
    }

    /**
     * The first call creates the holder with this id and name; later calls add to that same
     * holder.
     */
    public void addClockHandImageFiles(String id, String name) {
        if (mClockHandImageFiles == null) {
            mClockHandImageFiles = new ImageFiles("none", id, name);
        } else {
            mClockHandImageFiles.addImageFileName(id, name);
        }
    }

    public String getClockHandImageFiles(String id) {
        if (mClockHandImageFiles == null) {
            return null;
        }
        return mClockHandImageFiles.getImageFileName(id);
    }
}
