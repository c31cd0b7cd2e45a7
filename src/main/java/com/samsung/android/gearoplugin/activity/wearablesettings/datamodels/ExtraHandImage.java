/*
 * Describes one extra hand image: id, hand type, radius and file name.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;

public class ExtraHandImage {
    private String mId;
    private String mHandType;
    /**
     * Arrives as text and is converted once in the constructor; setRadius takes an int directly.
     */
    private int mRadius;
    private String mFileName;

    public ExtraHandImage(String id, String handType, String radius, String fileName) {
        mId = id;
        mHandType = handType;
        // ClockUtils.tryParse converts the text, with 0 passed as the fallback value.
        mRadius = ClockUtils.tryParse(radius, 0);
        mFileName = fileName;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getHandType() {
        return mHandType;
    }

    public void setHandType(String handType) {
        mHandType = handType;
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }
}
