/*
 * Extends the event record with the display and content fields that the event readers fill from
 * provider rows. Only the copy constructor's fields come from the event; the rest keep their
 * defaults until a reader sets them.
 */
package com.samsung.accessory.saproviders.samessage.event;

import android.net.Uri;

import java.util.ArrayList;

public class SANewMsgItem extends SAMsgItem {
    public String mAddress;
    public ArrayList<String> mAddresses = null;
    public String mSubject;
    public ArrayList<SAEvent.SlideDeatils> mSlideDetails;
    public String mImageName = null;
    public Uri mImageUri = null;
    public String mContactName;
    public ArrayList<SAEvent.FilePathDetails> mFilePathDetails;
    public ArrayList<SAEvent.RcsFileDetails> mRcsFileDetails;
    public String mText;
    /**
     * Stays -1 unless a reader finds both the sim_slot and sim_imsi columns.
     */
    public int mSimSlot = -1;
    public String mSimImsi; 
    public long mThreadId;
    /**
     * Stays -1 unless the SMS reader runs with flag 3.
     */
    public long mGroupId = -1;
    public boolean mHidden = false;
    public int mAttachedCount;
    public String mContentType;
    public String mMessageId = null;
    public String mTransactionId = null;
    public long mExpires;
    public String mCallbackNumber;
    public int mDNStatus = 0;
    public String mImdnId = null;
    public String mContentLocation = null;
    public int mTotalEncodedDataSize = 0;
    public int mServiceCategory;
    public long mRcsPduId = 0;
    public String mCorrelationTag;
    public String mObjectId;
    public SANewMsgItem() {
        super();
    }

    public SANewMsgItem(SAMsgItem item) {
        // Copies each inherited event field except mReserved, which stays false.
        mType = item.mType;
        mTokenId = item.mTokenId;
        mMsgId = item.mMsgId;
        mMmsType = item.mMmsType;
        mRead = item.mRead;
        mProtocol = item.mProtocol;
        mDateTime = item.mDateTime;
        mBoxType = item.mBoxType;
    }
}
