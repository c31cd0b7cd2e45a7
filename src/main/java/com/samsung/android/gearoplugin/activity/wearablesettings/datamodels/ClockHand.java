/*
 * Describes one clock-hand style: its id, group, preview, hour/minute/second textures, reverse and
 * overlap settings, arcs, extra images and image files. The textures and lists are created with
 * the object and handed out as live references, so callers configure them in place through the
 * getters. The id, group and preview accessors log every value through WFLog.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.GLArc;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;

public class ClockHand {
    private static final String TAG = ClockHand.class.getSimpleName();
    private String mClockHandId = "";
    private String mGroup = "";
    private String mPreview = "";
    /**
     * Each hand starts with its own empty ClockTexture, which callers fill via getHourTexture and
     * the matching minute and second getters.
     */
    private ClockTexture mHour = new ClockTexture();
    /**
     * Both reverse values read -1 until setHourReverse or setMinReverse stores another value.
     */
    private int mHourReverse = -1;
    private boolean mHourBarOverlap = false;
    private ClockTexture mMin = new ClockTexture();
    private int mMinReverse = -1;
    private ClockTexture mSec = new ClockTexture();
    private ArrayList<GLArc> mArcList = new ArrayList<GLArc>();
    private ArrayList<ExtraHandImage> mExtraHandImageList = new ArrayList<ExtraHandImage>();
    /**
     * Stays null until setImageFileList runs, so getImageFileList can return null.
     */
    private ImageFiles mImageFileList;

    public String getClockHandId() {
        WFLog.i(TAG, "getClockHandId() : " + mClockHandId);
        return mClockHandId;
    }

    public String getGroup() {
        return mGroup;
    }

    public void setGroup(String group) {
        WFLog.i(TAG, "setGroup() : " + group);
        mGroup = group;
    }

    public String getPreview() {
        WFLog.i(TAG, "getPreview() : " + mPreview);
        return mPreview;
    }

    public void setPreview(String preview) {
        WFLog.i(TAG, "setPreview() : " + preview);
        mPreview = preview;
    }

    public ClockTexture getHourTexture() {
        return mHour;
    }

    public ClockTexture getMinTexture() {
        return mMin;
    }

    public ClockTexture getSecTexture() {
        return mSec;
    }

    public ImageFiles getImageFileList() {
        return mImageFileList;
    }

    public void setImageFileList(ImageFiles mImageFileList) {
        this.mImageFileList = mImageFileList;
    }

    public ArrayList<GLArc> getArcList() {
        return mArcList;
    }

    public ArrayList<ExtraHandImage> getExtraHandImageList() {
        return mExtraHandImageList;
    }

    public boolean getHourBarOverlap() {
        return mHourBarOverlap;
    }

    public void setHourBarOverlap(boolean hourBarOverlap) {
        mHourBarOverlap = hourBarOverlap;
    }

    public int getHourReverse() {
        return mHourReverse;
    }

    public void setHourReverse(int hourReverse) {
        mHourReverse = hourReverse;
    }

    public int getMinReverse() {
        return mMinReverse;
    }

    public void setMinReverse(int minReverse) {
        mMinReverse = minReverse;
    }

    public void setId(String clockHandId) {
        WFLog.i(TAG, "setId() : " + clockHandId);
        mClockHandId = clockHandId;
    }
}
