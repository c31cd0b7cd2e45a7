/*
 * Holds at most one complication ID for each of four screen areas, top, bottom, center and all,
 * stored by area name. The empty checks treat an unset ID and an empty string alike.
 */
package com.samsung.android.gearoplugin.activity.clocks;

public class ComplicationSet {

    private String mTopId = null;
    private String mBottomId = null;
    private String mCenterId = null;
    private String mAllId = null;

    /**
     * Unknown area names are ignored; setting the same area again replaces the earlier ID.
     */
    public void setId(String area, String id){
        switch(area){
            case "top":
                mTopId = id;
                break;
            case "bottom":
                mBottomId = id;
                break;
            case "center":
                mCenterId = id;
                break;
            case "all":
                mAllId = id;
                break;
            default: break;
        }
    }

    public String getTopId() {
        return mTopId;
    }

    public String getBottomId() {
        return mBottomId;
    }

    public String getCenterId() {
        return mCenterId;
    }

    public String getAllId() {
        return mAllId;
    }

    /**
     * True when the ID was never set or is an empty string; the other three checks follow the same
     * rule.
     */
    public boolean isTopEmpty() {
        return (mTopId != null) ? mTopId.isEmpty() : true;
    }

    public boolean isBottomEmpty() {
        return (mBottomId != null) ? mBottomId.isEmpty() : true;
    }

    public boolean isCenterEmpty() {
        return (mCenterId != null) ? mCenterId.isEmpty() : true;
    }

    public boolean isAllEmpty() {
        return (mAllId != null) ? mAllId.isEmpty() : true;
    }

}
