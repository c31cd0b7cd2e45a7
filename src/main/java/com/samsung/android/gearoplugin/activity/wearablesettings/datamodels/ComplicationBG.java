/*
 * Pairs a complication background id with its image file name; the getters log the value they
 * return, while the setters store it without logging.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

public class ComplicationBG {
    private static final String TAG = ComplicationBG.class.getSimpleName();
    private String mId;
    private String mImageFileName;

    public ComplicationBG(String id, String imageFileName) {
        this.mId = id;
        this.mImageFileName = imageFileName;
    }

    public String getId() {
        WFLog.i(TAG, "ComplicationBG - getId() : " + this.mId);
        return this.mId;
    }

    /**
     * Replaces the id used when the selected background is looked up by id.
     */
    public void setId(String id) {
        this.mId = id;
    }

    public String getImageFileName() {
        WFLog.i(TAG, "ComplicationBG - getImageFileName() : " + this.mImageFileName);
        return this.mImageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.mImageFileName = imageFileName;
    }
}
