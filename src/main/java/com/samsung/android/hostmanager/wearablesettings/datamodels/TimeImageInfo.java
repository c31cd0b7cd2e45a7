/*
 * Holds an image's type and id plus up to two digit positions, each kept as an ImageInfo built
 * from left and top offsets. Both digits start null. setDigitInfo maps the FIRST_DIGIT or
 * SECOND_DIGIT code to the matching setter, so each digit getter returns null until that digit has
 * been set.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

public class TimeImageInfo {
    public static final String TAG = TimeImageInfo.class.getSimpleName();
    private String mType;
    private String mImageId; // imageId
    private ImageInfo mFirstDigit;
    private ImageInfo mSecondDigit;
    public static final int FIRST_DIGIT = 1;
    public static final int SECOND_DIGIT = 2;

    public TimeImageInfo(String type, String imageId) {
        Log.i(TAG, "TimeImage() - type : " + type + ", imageId : " + imageId);
        this.mType = type;
        this.mImageId = imageId;
        this.mFirstDigit = null;
        this.mSecondDigit = null;
    }

    public String getType() {
        return mType;
    }

    public String getImageId() {
        return mImageId;
    }

    /**
     * Code 1 sets the first digit and code 2 sets the second; any other code is ignored and leaves
     * both digits unchanged. For example, setDigitInfo(2, 10, 20) stores ImageInfo(10, 20) as the
     * second digit.
     */
    public void setDigitInfo(int direction, int left, int top) {
        switch (direction) {
            case FIRST_DIGIT:
                this.setFirstDigit(left, top);
                break;
            case SECOND_DIGIT:
                this.setSecondDigit(left, top);
                break;
            default:
                break;
        }
    }

    /**
     * Each call creates a new ImageInfo and replaces any earlier position instead of updating it.
     */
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
     * Returns null until setSecondDigit or setDigitInfo(SECOND_DIGIT, ...) has run.
     */
    public ImageInfo getmSecondDigit() {
        return mSecondDigit;
    }

}
