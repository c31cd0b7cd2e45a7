/*
 * Mutable header record of a notification's type, counters and ids, read and written through plain
 * getters and setters.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define.structure;

import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants.NotificationType;

public class NotiHeaderComponent {

    private NotificationType mType;
    private int mSequenceNumber;
    private int mSource;
    private int mAttributeCount;
    private int mAppId;
    private int mCategoryId;
    private String mWindowId;

    /**
     * Package-private, so NotiComponent's no-argument constructor can build one; defaults are type
     * UNKNOWN, source -1 and zero for sequence, attribute count and app id, while category id
     * stays 0 and window id null by Java defaults.
     */
    NotiHeaderComponent() {
        mType = NotificationType.UNKNOWN;
        mSequenceNumber = 0;
        mSource = -1;
        mAttributeCount = 0;
        mAppId = 0;
    }

    /**
     * mType is first set to UNKNOWN and then overwritten by the argument, so passing null yields a
     * null type, not UNKNOWN.
     */
    public NotiHeaderComponent(NotificationType type) {
        mType = NotificationType.UNKNOWN;
        mSequenceNumber = 0;
        mSource = -1;
        mAttributeCount = 0;
        mAppId = 0;
        mType = type;
    }


    public NotificationType getType() {
        return mType;
    }

    public void setType(NotificationType mType) {
        this.mType = mType;
    }

    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    public void setSequenceNumber(int mSequenceNumber) {
        this.mSequenceNumber = mSequenceNumber;
    }

    /**
     * Returns -1 until setSource is called, since both constructors start it there.
     */
    public int getSource() {
        return mSource;
    }

    public void setSource(int mSource) {
        this.mSource = mSource;
    }

    public int getAttributeCount() {
        return mAttributeCount;
    }

    public void setAttributeCount(int mAttributeCount) {
        this.mAttributeCount = mAttributeCount;
    }

    public int getAppId() {
        return mAppId;
    }

    public void setAppId(int mAppId) {
        this.mAppId = mAppId;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public String getWindowId() {
        return mWindowId;
    }

    public void setWindowId(String mWindowId) {
        this.mWindowId = mWindowId;
    }

}
