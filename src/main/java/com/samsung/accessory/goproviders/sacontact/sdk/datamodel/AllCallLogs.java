/*
 * Holds one call log row as twenty String fields, each with a plain getter and setter that do no
 * checking or conversion, so values keep the form the reader stored, and any field never set stays
 * null. clone makes a field-by-field copy; since every field is an immutable String, the copy and
 * the original share nothing that can change.
 */
package com.samsung.accessory.goproviders.sacontact.sdk.datamodel;

/**
 * One call log row with every column synced to the watch, as read from the call log provider.
 */
public class AllCallLogs implements Cloneable {
    private String mId;
    /**
     * Kept as text rather than a number, so ordering rows by it needs parsing first; as strings,
     * "999" sorts after "1000".
     */
    private String mDate;
    private String mType;
    private String mNumber;
    private String mCachedName;
    private String mDuration;
    private String mPresentation;
    /**
     * Backs getNew and setNew.
     */
    private String mNew;
    private String mLogtype;
    private String mContactId;
    private String mRawContactId;
    private String mLookupUri;
    private String mCnapName;
    private String mFName;
    private String mLName;
    private String mBName;
    private String mSimId;
    private String mSimNum;
    private String mLineStatus;
    private String mCorrelationTag;

    public String getId() {
        return mId;
    }

    /**
     * Accepts any value, null included; the same holds for every setter here.
     */
    public void setId(String value) {
        mId = value;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String value) {
        mDate = value;
    }

    public String getType() {
        return mType;
    }

    public void setType(String value) {
        mType = value;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String value) {
        mNumber = value;
    }

    public String getCachedName() {
        return mCachedName;
    }

    public void setCachedName(String value) {
        mCachedName = value;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String value) {
        mDuration = value;
    }

    public String getPresentation() {
        return mPresentation;
    }

    public void setPresentation(String value) {
        mPresentation = value;
    }

    public String getNew() {
        return mNew;
    }

    public void setNew(String value) {
        mNew = value;
    }

    public String getLogtype() {
        return mLogtype;
    }

    public void setLogtype(String value) {
        mLogtype = value;
    }

    public String getContactId() {
        return mContactId;
    }

    public void setContactId(String value) {
        mContactId = value;
    }

    public String getRawContactId() {
        return mRawContactId;
    }

    public void setRawContactId(String value) {
        mRawContactId = value;
    }

    public String getLookupUri() {
        return mLookupUri;
    }

    public void setLookupUri(String value) {
        mLookupUri = value;
    }

    public String getCnapName() {
        return mCnapName;
    }

    public void setCnapName(String value) {
        mCnapName = value;
    }

    /**
     * The accessors for these three fields are spelled getfName, getlName and getbName, with a
     * lower-case letter after get, and callers must use those exact names.
     */
    public String getfName() {
        return mFName;
    }

    public void setfName(String value) {
        mFName = value;
    }

    public String getlName() {
        return mLName;
    }

    public void setlName(String value) {
        mLName = value;
    }

    public String getbName() {
        return mBName;
    }

    public void setbName(String value) {
        mBName = value;
    }

    public String getSimId() {
        return mSimId;
    }

    public void setSimId(String value) {
        mSimId = value;
    }

    public String getSimNum() {
        return mSimNum;
    }

    public void setSimNum(String value) {
        mSimNum = value;
    }

    public String getLineStatus() {
        return mLineStatus;
    }

    public void setLineStatus(String value) {
        mLineStatus = value;
    }

    public String getCorrelationTag() {
        return mCorrelationTag;
    }

    public void setCorrelationTag(String value) {
        mCorrelationTag = value;
    }

    /**
     * A copy of this row, so the same instance can be refilled for the next row.
     */
    @Override
    public AllCallLogs clone() {
        // Object.clone succeeds because the class implements Cloneable, and the covariant return
        // type spares callers a cast.
        try {
            return (AllCallLogs) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable for this class, so it is turned into an AssertionError instead of a
            // checked exception.
            throw new AssertionError(e);
        }
    }
}
