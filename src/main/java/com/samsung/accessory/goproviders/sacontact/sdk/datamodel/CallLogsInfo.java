package com.samsung.accessory.goproviders.sacontact.sdk.datamodel;

/**
 * The id, date and cached name of one call or message log row.
 */
public class CallLogsInfo implements Cloneable {
    private String mId;
    private long mDate;
    private String mCachedName;

    public String getId() {
        return mId;
    }

    public void setId(String value) {
        mId = value;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long value) {
        mDate = value;
    }

    public String getCachedName() {
        return mCachedName;
    }

    public void setCachedName(String value) {
        mCachedName = value;
    }

    /**
     * A copy of this row, so the same instance can be refilled for the next row.
     */
    @Override
    public CallLogsInfo clone() {
        try {
            return (CallLogsInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
