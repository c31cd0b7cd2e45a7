/*
 * Gathers the images a digital clock preview needs: time images found by type, number and day
 * images keyed by id and screen, and the notation, mark and time-zone objects. The nested objects
 * are created in the constructor and returned live, so callers fill them in place and they are
 * never null.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;

public class DigitalClockPreviewInfo {
    public static final String TAG = "DigitalClockPreviewInfo";
    /**
     * Searched by type; a repeated type is reachable only through its first entry.
     */
    private ArrayList<TimeImageInfo> mTimeImages;
    private ArrayList<ImageFiles> mNumberImages;
    private TimeNotation mTimeNotation;
    private ComponentImage mTimeMark;
    private TimeZoneSet mTimeZoneSet;
    private ArrayList<ImageFiles> mDayIamges;
    /**
     * Named colon keys given as string constants.
     */
    public static final String HOUR_COLON_MIN = "hour_colon_min";
    public static final String MIN_COLON_SEC = "min_colon_sec";
    public static final String DATE_COLON = "date_colon";

    public DigitalClockPreviewInfo() {
        mTimeImages = new ArrayList<TimeImageInfo>();
        mNumberImages = new ArrayList<ImageFiles> ();
        mTimeNotation = new TimeNotation();
        mTimeMark = new ComponentImage();
        mTimeZoneSet = new TimeZoneSet();
        mDayIamges = new ArrayList<ImageFiles>();
    }

    /**
     * Appends without checking for an existing entry of the same type.
     */
    public void addTimeImageInfo(TimeImageInfo timeImageInfo) {
        mTimeImages.add(timeImageInfo);
    }

    /**
     * Exact match on type; none gives a log and null.
     */
    public TimeImageInfo getTimeImageInfo(String timeType) {
        for (TimeImageInfo timeImageInfo : mTimeImages) {
            if (timeImageInfo.getType().equals(timeType)){
                return timeImageInfo;
            }
        }
        WFLog.e(TAG, "getTimeImage() - It is not found the matched time image.");
        return null;
    }

    /**
     * Merges by exact id: a known id gains or overwrites this screen's file, otherwise a new entry
     * is added.
     */
    public void addNumberImage(String numberImageId, String screenId, String fileName) {
        boolean isExist = false;
        for (ImageFiles item : mNumberImages) {
            if (item.mImageFilesID.equals(numberImageId)) {
                item.mImageFileName.put(screenId, fileName);
                isExist = true;
                break;
            }
        }
        if (!isExist)
            mNumberImages.add(new ImageFiles(numberImageId, screenId, fileName));
    }

    /**
     * First exact id match decides; an unknown id gives a log and null.
     */
    public String getNumberImage(String numberImageId, String screenId) {
        for (ImageFiles item : mNumberImages) {
            if (item.mImageFilesID.equals(numberImageId))
                return item.getImageFileName(screenId);
        }
        WFLog.e(TAG, "getNumberImage() - It is not found the matched number image.");

        return null;
    }

    public TimeNotation getTimeNotation() {
        return mTimeNotation;
    }

    /**
     * The same ComponentImage instance on every call.
     */
    public ComponentImage getTimeMark() {
        return mTimeMark;
    }

    public TimeZoneSet getTimeZoneSet() {
        return mTimeZoneSet;
    }

    /**
     * Exact-match merge, unlike DateButtonImgInfo, where day ids ignore case.
     */
    public void addDayImage(String dayImageId, String screenId, String fileName) {
        boolean isExist = false;
        for (ImageFiles item : mDayIamges) {
            if (item.mImageFilesID.equals(dayImageId)) {
                item.mImageFileName.put(screenId, fileName);
                isExist = true;
                break;
            }
        }
        if (!isExist)
            mDayIamges.add(new ImageFiles(dayImageId, screenId, fileName));
    }

    /**
     * Exact id match; an unknown id gives a log and null.
     */
    public String getDayImage(String dayImageId, String screenId) {
        for (ImageFiles item : mDayIamges) {
            if (item.mImageFilesID.equals(dayImageId))
                return item.getImageFileName(screenId);
        }
        WFLog.e(TAG, "getNumberImage() - It is not found the matched number image.");

        return null;
    }
}
