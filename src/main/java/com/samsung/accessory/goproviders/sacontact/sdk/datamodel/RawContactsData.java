package com.samsung.accessory.goproviders.sacontact.sdk.datamodel;

/**
 * One raw contact: its ids, display name and creation time.
 */
public class RawContactsData implements Cloneable {
    private String mRawContactId;
    private String mContactId;
    private String mDisplayName;
    private long mCreation_time;

    public String getRawContactId() {
        return mRawContactId;
    }

    public void setRawContactId(String value) {
        mRawContactId = value;
    }

    public String getContactId() {
        return mContactId;
    }

    public void setContactId(String value) {
        mContactId = value;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String value) {
        mDisplayName = value;
    }

    public long getCreation_time() {
        return mCreation_time;
    }

    public void setCreation_time(long value) {
        mCreation_time = value;
    }

    /**
     * A copy of this row, so the same instance can be refilled for the next row.
     */
    @Override
    public RawContactsData clone() {
        try {
            return (RawContactsData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
