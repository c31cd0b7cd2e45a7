/*
 * Stores the layout and image file names for a date button: a shown flag, an axis value, positions
 * for the background, date and day, and three lists of image groups for numbers, days and months.
 * Each group has an id and maps screen ids to file names. The add methods merge a new entry into
 * the group whose id matches, or append a new group when none matches. The get methods return the
 * file name from the first matching group, or log an error and return null. The position setters
 * and all image methods synchronize on the instance.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;

public class DateButtonImgInfo {
    private static final String TAG = "DateButtonImgInfo";
    private boolean mIsShown;
    private int mAxis;
    private ImageInfo mBackgroundInfo;
    private ImageInfo mDateInfo;
    private ImageInfo mDayInfo;
    private ArrayList<ImageFiles> mNumberImages;
    private ArrayList<ImageFiles> mDayImages;
    private ArrayList<ImageFiles> mMonthImages;

    /**
     * Starts hidden with axis 0 and empty image lists; the background, date and day getters return
     * null until their setters run.
     */
    public DateButtonImgInfo() {
        WFLog.i(TAG, "DateButtonImgInfo()");
        mIsShown = false;
        mAxis = 0;
        mBackgroundInfo = null;
        mDateInfo = null;
        mDayInfo = null;
        mNumberImages = new ArrayList<ImageFiles>();
        mDayImages = new ArrayList<ImageFiles>();
        mMonthImages = new ArrayList<ImageFiles>();
    }

    public boolean getIsShown(){
        return mIsShown;
    }

    public void setIsShown(boolean isShown) {
        mIsShown = isShown;
    }

    public int getAxis() {
        return mAxis;
    }

    public void setAxis(int axis) {
        mAxis = axis;
    }

    /**
     * Each call replaces the stored ImageInfo with a new object instead of updating the old one.
     */
    public synchronized void setBackgroundInfo(int left, int top) {
        mBackgroundInfo = new ImageInfo(left, top);
    }

    public synchronized ImageInfo getBackgroundInfo() {
        return mBackgroundInfo;
    }

    /**
     * Only the date position also carries vertical and horizontal spacing.
     */
    public synchronized void setDateInfo(int left, int top, int verticalSpace, int horizontalSpace) {
        mDateInfo = new ImageInfo(left, top, verticalSpace, horizontalSpace);
    }

    public synchronized ImageInfo getDateInfo() {
        return mDateInfo;
    }

    public synchronized void setDayInfo(int left, int top) {
        mDayInfo = new ImageInfo(left, top);
    }

    public synchronized ImageInfo getDayInfo() {
        return mDayInfo;
    }

    /**
     * Number ids match case-sensitively, so "N1" and "n1" form two separate groups.
     */
    public synchronized void addNumberImage(String numberImageId, String screenId, String fileName) {
        boolean isExist = false;
        for (ImageFiles item : mNumberImages) {
            if (item.mImageFilesID.equals(numberImageId)) {
                // A repeated id adds its screen entry to the existing group, so each id appears
                // only once in the list.
                item.mImageFileName.put(screenId, fileName);
                isExist = true;
                break;
            }
        }
        // The new group starts with just this one screen entry.
        if (!isExist)
            mNumberImages.add(new ImageFiles(numberImageId, screenId, fileName));
    }

    /**
     * Returns whatever getImageFileName gives for the screen id, which may still be null if the
     * group has no entry for that screen.
     */
    public synchronized String getNumberImage(String numbeImageId, String screenId) {
        for (ImageFiles item : mNumberImages) {
            if (item.mImageFilesID.equals(numbeImageId))
                return item.getImageFileName(screenId);
        }
        WFLog.e(TAG, "getNumberImage() - It is not found the matched number image.");

        return null;
    }

    public synchronized void addDayImage(String dayImageId, String screenId, String fileName) {
        boolean isExist = false;
        for(ImageFiles item:mDayImages){
            // Day ids match ignoring case, so "MON" and "mon" share one group, unlike number ids.
            if(item.mImageFilesID.equalsIgnoreCase(dayImageId)){
                item.mImageFileName.put(screenId, fileName);
                isExist = true;
                break;
            }
        }
        if(!isExist)
            mDayImages.add(new ImageFiles(dayImageId, screenId, fileName));
    }

    /**
     * Like addDayImage, the month methods are synchronized, so they share the lock with the other
     * accessors.
     */
    public synchronized void addMonthImage(String monthImageId, String screenId, String fileName) {
        boolean isExist = false;
        // Same merge-or-append rule as the day list, with case-insensitive id matching.
        for(ImageFiles item:mMonthImages){
            if(item.mImageFilesID.equalsIgnoreCase(monthImageId)){
                item.mImageFileName.put(screenId, fileName);
                isExist = true;
                break;
            }
        }
        if(!isExist)
            mMonthImages.add(new ImageFiles(monthImageId, screenId, fileName));
    }

    public synchronized String getDayImage(String dayImageId, String screenId) {
        for(ImageFiles item:mDayImages){
            if(item.mImageFilesID.equalsIgnoreCase(dayImageId)){
                return item.getImageFileName(screenId);
            }
        }
        WFLog.e(TAG, "getDayImage() - It is not found the matched day image.");

        return null;
    }

    /**
     * Mirrors getDayImage, so a month id given in any letter case finds the same group.
     */
    public synchronized String getMonthImage(String monthImageId, String screenId) {
        for(ImageFiles item:mMonthImages){
            if(item.mImageFilesID.equalsIgnoreCase(monthImageId)){
                return item.getImageFileName(screenId);
            }
        }
        WFLog.e(TAG, "getMonthImage() - It is not found the matched month image.");

        return null;
    }

}
