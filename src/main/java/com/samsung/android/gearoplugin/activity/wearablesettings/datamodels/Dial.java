/*
 * A dial with an id, a group name, a preview name and a fixed colour; the group is what Dials uses
 * to find the selected dial.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

public class Dial {
    private static final String TAG = "Dial";
    /**
     * Final and shared: getColor returns this same instance every time.
     */
    private final ColorItem mColor = new ColorItem("88", "88", "88", "255");
    /**
     * Null until setID is called, unlike group and preview, which start as "".
     */
    private String mID;
    private String mGroup = "";
    private String mPreview = "";

    public String getGroup() {
        WFLog.i(TAG, "getGroup() : " + mGroup);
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

    public ColorItem getColor() {
        return mColor;
    }

    public String getID() {
        return mID;
    }

    public void setID(String id) {
        mID = id;
    }
}
