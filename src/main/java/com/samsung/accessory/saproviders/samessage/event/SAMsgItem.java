/*
 * A plain mutable record of a message event's ids, type, read state, box and date.
 */
package com.samsung.accessory.saproviders.samessage.event;

public class SAMsgItem {
    public int mType;
    public String mTokenId;
    public long mMsgId;
    public int mMmsType;
    public int mProtocol;
    public int mRead;
    public long mDateTime;
    public int mBoxType;
    public boolean mReserved;
}
