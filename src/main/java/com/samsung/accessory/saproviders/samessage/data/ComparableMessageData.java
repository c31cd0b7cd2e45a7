/*
 * Holds a message's id, address, date, box type, unique id and type so it can be checked against
 * the last synced record and sorted by date. Callers fill it through the setters, filter it with
 * isValid, then compare it with isEqualWith or sort it with compareTo.
 */
package com.samsung.accessory.saproviders.samessage.data;

import android.text.TextUtils;

public class ComparableMessageData implements Comparable<ComparableMessageData> {

    private long mMsgId;
    private String mAddress;
    private long mDate;
    private int mBoxType;
    private String mUniqueId;
    private int mMsgType;

    public long getMsgId() {
	return mMsgId;
    }

    public int getMsgType() {
	return mMsgType;
    }

    public String getAddress() {
	return mAddress;
    }

    public long getDate() {
	return mDate;
    }

    public int getBoxType() {
	return mBoxType;
    }

    public String getUniqueId() {
	return mUniqueId;
    }

    public void setMsgId(long mMsgId) {
	this.mMsgId = mMsgId;
    }

    public void setAddress(String mAddress) {
	this.mAddress = mAddress;
    }

    public void setDate(long mDate) {
	this.mDate = mDate;
    }

    public void setBoxType(int mBoxType) {
	this.mBoxType = mBoxType;
    }

    public void setUniqueId(String mUniqueId) {
	this.mUniqueId = mUniqueId;
    }

    public void setMsgType(int mMsgType) {
	this.mMsgType = mMsgType;
    }

    /**
     * Both id and date must be positive, so a field left at its zero default fails the check.
     */
    public boolean isValid() {
	if (mMsgId > 0 && mDate > 0) {
	    return true;
	}
	return false;
    }

    /**
     * With logic 1, box type 1 matches on date alone, and other box types match when box type and
     * address agree (two null addresses count as equal). Any other logic value matches on unique
     * id only.
     */
    public boolean isEqualWith(int defaultDuplicationLogic, ComparableMessageData lastSyncData) {
	if (defaultDuplicationLogic == 1) {
	    if (getBoxType() == 1) {
		if (getDate() == lastSyncData.getDate()) {
		    return true;
		}
		return false;
	    }
	    if (getBoxType() == lastSyncData.getBoxType() &&
		TextUtils.equals(getAddress(), lastSyncData.getAddress())) {
		return true;
	    }
            return false;
	} else {
	    if (TextUtils.equals(getUniqueId(), lastSyncData.getUniqueId())) {
		return true;
	    }
        return false;
	}
    }

    @Override
    public int compareTo(ComparableMessageData other) {
	// The arguments are swapped so that newer dates sort first: this date 200 against other date
	// 100 gives Long.compare(100, 200) = -1.
	return Long.compare(other.mDate, mDate);
    }

    public String log() {
	return "mMsgId : " + mMsgId + "mAddress : " + mAddress + "mDate : " + mDate + "mBoxType : "
		+ mBoxType + "mUniqueId : " + mUniqueId + "mMsgType : " + mMsgType;
    }

}
