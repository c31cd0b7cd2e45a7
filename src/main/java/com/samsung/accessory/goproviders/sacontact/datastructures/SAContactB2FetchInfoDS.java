/*
 * Holds the parameters and results of one contact fetch: a reason code taken from the FLAG_
 * constants, a from/to timestamp range and an index string. The acknowledged timestamp and item
 * count are filled in afterwards by setFetchedInfo.
 */
package com.samsung.accessory.goproviders.sacontact.datastructures;

public class SAContactB2FetchInfoDS {
    public static final int FLAG_SENDING_LAST_FRAGMENT = 0;
    public static final int FLAG_SENDING_BODY = 1;
    public static final int FLAG_SENDING_FAKE_QUERY = 2;
    public static final int FLAG_NOTHING_CHANGED = 3;

    public int mReason;
    public long mTimeStamp_from;
    public long mTimeStamp_to;
    public String mIndex;

    public long mTimeStampAck;
    public int mAmount;

    public SAContactB2FetchInfoDS() {
        // Zero equals FLAG_SENDING_LAST_FRAGMENT, so a default-built object reports that reason.
        mReason = 0;
        mIndex = null;
        mTimeStamp_from = 0;
        mTimeStamp_to = 0;
        mTimeStampAck = 0;
        mAmount = 0;
    }

    /**
     * mIndex stays null and mTimeStampAck and mAmount stay zero through Java field defaults,
     * matching the no-argument constructor, until setIndex or setFetchedInfo fills them.
     */
    public SAContactB2FetchInfoDS(final int reason, final long timeStamp_from, final long timeStamp_to) {
        mReason = reason;
        mTimeStamp_from = timeStamp_from;
        mTimeStamp_to = timeStamp_to;
    }

    public void setIndex(final String index) {
        mIndex = index;
    }

    public void setFetchedInfo(final int totalCount, final long timeStamp_to) {
        mAmount = totalCount;
        mTimeStampAck = timeStamp_to;
    }
}
