/*
 * Holds a stored message's fields, fixed at construction by one of two constructors. One sets the
 * address and the other the message id string, and the one not passed stays null.
 */
package com.samsung.accessory.saproviders.samessage.data;

public class SAMessageData {

    private int mMsgId;
    private String mAddress;
    private String mMessageId;
    private long mDate;
    private int mBoxType;

    public SAMessageData(int msgID, String address, long date, int boxType) {
        super();
        mMsgId = msgID;
        mAddress = address;
        mDate = date;
        mBoxType = boxType;
    }

    /**
     * The address stays null here, so getAddress returns null for records built this way.
     */
    public SAMessageData(int msgID, long date, int boxType, String messageId) {
        super();
        mMsgId = msgID;
        mDate = date;
        mBoxType = boxType;
        mMessageId = messageId;
    }

    public int getMsgId() {
	return mMsgId;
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

    public String getMessageId() {
    return mMessageId;
    }

}
