/*
 * Records an image type and ID, plus the positions of a first and a second digit image, each
 * stored as an ImageInfo built from left and top. Both digit positions start as null and are
 * filled by setDigitInfo or by the per-digit setters.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.util.Log;

public class TimeImageInfo {
    public static final String TAG = TimeImageInfo.class.getSimpleName();//"TimeImageInfo";
    public static final int FIRST_DIGIT = 1;
    public static final int SECOND_DIGIT = 2;
    private String mType = null;
    private String mImageId = null;
    private ImageInfo mFirstDigit = null;
    private ImageInfo mSecondDigit = null;

    public TimeImageInfo(String type, String imageId) {
        Log.i(TAG, "TimeImage() - type : " + type + ", imageId : " + imageId);
        mType = type;
        mImageId = imageId;
        mFirstDigit = null;
        mSecondDigit = null;
    }

    public String getType() {
        return mType;
    }

    public String getImageId() {
        return mImageId;
    }

    /**
     * Only FIRST_DIGIT (1) and SECOND_DIGIT (2) are handled; any other value is ignored without
     * logging. Each call replaces the earlier ImageInfo for that digit.
     */
    public void setDigitInfo(int digit, int left, int top) {
        switch (digit) {
            case FIRST_DIGIT:
                setFirstDigit(left, top);
                break;
            case SECOND_DIGIT:
                setSecondDigit(left, top);
                break;
            default:
                break;
        }
    }

    public void setFirstDigit(int left, int top) {
        mFirstDigit = new ImageInfo(left, top);
    }

    public ImageInfo getFirstDigit() {
        return mFirstDigit;
    }

    public void setSecondDigit(int left, int top) {
        mSecondDigit = new ImageInfo(left, top);
    }

    /**
     * Returns null until the second digit has been set.
     */
    public ImageInfo getmSecondDigit() {
        return mSecondDigit;
    }
}
