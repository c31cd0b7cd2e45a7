/*
 * Builds an SANewMsgItem for a file-transfer message by looking up its row and filling thread,
 * date, address, contact and IMDN fields. For image content, when RCS images are supported, it
 * also attaches a resized, Base64-encoded thumbnail and a thumbnail path. getNewMsgItem chooses
 * the query selection from addtionFlag, then runs fillMsgItem, then fillRcsFileDetails, and then
 * fillFilePathDetails, which reads the list the previous step stores on the item. One cursor is
 * opened and closed in getNewMsgItem and shared by these helpers. mTotalEncodedDataSize is
 * instance state rewritten on each image pass.
 */
package com.samsung.accessory.saproviders.samessage.event;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SASyncStateManager;
import com.samsung.accessory.saproviders.samessage.SAUriImage;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.utils.SAContact;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyDbUtils;

import java.util.ArrayList;
import java.util.List;

public class SAFtEvent extends SAEvent {
    private static final String MSG_THUMBNAIL = "msgFtThumbnail";
    private static final String IMS_THUMBNAIL = "imsFtThumbnail";
    private static final String TAG = "GM/FtEvent";
    /**
     * Positions of columns in cursors queried with mWholeProjection. The helpers read these fixed
     * indices rather than column names, so the projection must keep this order.
     */
    private static final int THREADID_IDX = 0;
    private static final int DATE_IDX = 1;
    private static final int ADDRESS_IDX = 2;
    private static final int STATUS_IDX = 3;
    private static final int IMDN_MESSAGE_IDX = 4;
    private static final int CONTENT_TYPE_IDX = 5;
    private static final int FILE_NAME_IDX = 6;
    private static final int THUMBNAIL_PATH_IDX = 7;
    /**
     * Byte length of the most recent encoded thumbnail, copied onto the item by
     * fillRcsFileDetails.
     */
    private int mTotalEncodedDataSize = 0;
    
    /**
     * Compared with the status column to choose between the two thumbnail data types.
     */
    public static final int FT_TRANSFER_COMPLETED = 3; 
    
    public SAFtEvent(Context context, int type) {
        super(context, type);
    }

    @Override
    public boolean isSupport() {
        return SAAccessoryConfig.isSecDevice();
    }

    @Override
    public SANewMsgItem getNewMsgItem(SAMsgItem event, int addtionFlag) {
        SANewMsgItem item = new SANewMsgItem(event);
        Cursor c = null;

        try {
            // ids above this offset are shifted by it
            if (event.mMsgId > 1073741823L) {
                // Worked example: an mMsgId of 1073741830 queries row 7, while ids at or below the
                // offset are used unchanged.
                long id = event.mMsgId - 1073741823L;
                // Flag 2 narrows the lookup with mReadSelection and flag 1 with mSelection. Any
                // other value, such as 3, looks up the id with no extra selection.
                if (addtionFlag == 2) {
                    c = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection,
                            mReadSelection, id);
                } else if (addtionFlag == 1) {
                    c = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mSelection, id);
                } else {
                    c = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null, id);
                }
            } else {
                if (addtionFlag == 2) {
                    c = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection,
                            mReadSelection, event.mMsgId);
                } else if (addtionFlag == 1) {
                    c = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mSelection,
                            event.mMsgId);
                } else {
                    c = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null,
                            event.mMsgId);
                }
            }
            // A missing cursor or an empty result means the row is gone or filtered out, and the
            // caller gets null instead of an item.
            if (c == null || !c.moveToFirst()) {
                Log.d(TAG, "Ft deleted event");
                return null;
            }

            fillMsgItem(item, c, addtionFlag);
            if (SAPackageInfo.isAmPreloaded()) {
                // The RCS PDU id is found by the IMDN id that fillMsgItem has just read from the
                // cursor.
                item.mRcsPduId = SATelephonyDbUtils.getMmsIdWithImdnId(mContext, item.mImdnId);
            }

            // Both helpers need the still-open cursor. fillFilePathDetails must run second because
            // it iterates the list that fillRcsFileDetails stores.
            if (SAAccessoryConfig.getSupportRcsImage() && isImageType(c.getString(CONTENT_TYPE_IDX))) {
                fillRcsFileDetails(c, item);
                fillFilePathDetails(c, item);
            }
        } catch (Exception e) {
            // Any failure, including a missing cmc_prop column, is only logged, so the partly
            // filled item is still returned rather than null.
            Log.d(TAG, e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return item;
    }

    private void fillMsgItem(SANewMsgItem item, Cursor c, int addtionFlag) {
        item.mDateTime = c.getLong(DATE_IDX);
        item.mThreadId = c.getLong(THREADID_IDX);
        item.mMmsType = c.getInt(STATUS_IDX);
        item.mAddress = c.getString(ADDRESS_IDX);
        if (!TextUtils.isEmpty(item.mAddress)) {
            List<String> addressList = new ArrayList<String>();
            // Addresses are split on semicolons, commas and spaces, so "a;b c" yields three
            // lookups. Addresses with no contact name are dropped, so mContactName can be empty
            // even when an address exists.
            String[] addresses = item.mAddress.split(";|,| ");
            for (String address : addresses) {
                if (!TextUtils.isEmpty(SAContact.getContactName(mContext, address))) {
                    addressList.add(SAContact.getContactName(mContext, address));
                }
            }
            item.mContactName = TextUtils.join(",", addressList);
        } else {
            item.mContactName = "";
        }
        // The body is the fixed file-transfer string, not a column value.
        item.mText = mContext.getString(R.string.file_transfer_message_body);
        item.mImdnId = c.getString(IMDN_MESSAGE_IDX);
        // Relay fields are read only for flag 3 on devices that pass both checks, and only when
        // cmc_prop equals relayMessage.
        if (addtionFlag == 3 && SAAccessoryConfig.isOverPeaceDevice()
                && SASyncStateManager.isMdecSupported()) {
            String cmc_prop = c.getString(c.getColumnIndexOrThrow("cmc_prop"));
            if (cmc_prop != null && cmc_prop.equals("relayMessage")) {
                item.mCorrelationTag = c.getString(c
                        .getColumnIndexOrThrow("correlation_tag"));
                item.mObjectId = c.getString(c.getColumnIndexOrThrow("object_id"));
            }
        }
    }

    private void fillRcsFileDetails(Cursor c, SANewMsgItem item) {
        String contentType = c.getString(CONTENT_TYPE_IDX);
        String mFileName = c.getString(FILE_NAME_IDX);
        int status = c.getInt(STATUS_IDX);
        String dataType = null;
        mTotalEncodedDataSize = 0;

        // Box type 3 or a completed transfer selects MSG_THUMBNAIL, which later earns a file path.
        // A row with status and box type both other than 3 gets IMS_THUMBNAIL and no path entry.
        if (item.mBoxType == 3 || status == FT_TRANSFER_COMPLETED) {
            dataType = MSG_THUMBNAIL;
        } else {
            dataType = IMS_THUMBNAIL;
        }
        Log.d(TAG, "rcsFt dataType : " + dataType);

        RcsFileDetails details = new RcsFileDetails(contentType, mFileName, dataType);

        if (isImageType(contentType)) {
            // The thumbnail is looked up by the item's mMsgId and resized. A null result leaves
            // the details without data.
            Uri dataUri = SATelephonyDbUtils.getFtThumbnailUri(item.mMsgId);
            byte[] data = SAUriImage.doImageResizing(mContext, dataUri);
            if (data != null) {
                String encodedData = Base64.encodeToString(data, Base64.NO_WRAP);
                if (encodedData != null) {
                    try {
                        // The field is reset on each call, so an item without image data
                        // reports zero.
                        mTotalEncodedDataSize = encodedData.getBytes("UTF8").length;
                    } catch (Exception e) {
                        Log.e(TAG, "fillRcsFileDetails e : " + e.getMessage());
                    }
                }

                // The Base64 string and the raw byte count are stored together. If measuring the
                // UTF-8 length failed, the total reported on the item stays zero.
                details.setData(encodedData, data.length);
            } else {
                Log.d(TAG, "data is null. send only id and path");
            }
        }

        // The list holds exactly one entry per call.
        ArrayList<RcsFileDetails> rcsFileDetails = new ArrayList<RcsFileDetails>();
        rcsFileDetails.add(details);

        item.mTotalEncodedDataSize = mTotalEncodedDataSize;
        item.mRcsFileDetails = rcsFileDetails;
    }

    private boolean isImageType(String contentType) {
        if (contentType == null) {
            return false;
        }

        return contentType.startsWith("image/");
    }
    
    private void fillFilePathDetails(Cursor c, SANewMsgItem item) {
        // Guards against being called before fillRcsFileDetails has set the list.
        if (item.mRcsFileDetails == null) {
            Log.e(TAG, "mRcsFileDetails is null");
            return;
        }

        ArrayList<FilePathDetails> filePathDetails = new ArrayList<FilePathDetails>();

        for (RcsFileDetails rcsFileDetails : item.mRcsFileDetails) {
            // Only MSG_THUMBNAIL entries produce a path, so with the single entry built earlier,
            // mAttachedCount ends as 1 or 0.
            if (MSG_THUMBNAIL.equals(rcsFileDetails.getDataType())) {
                String filePath = c.getString(THUMBNAIL_PATH_IDX);
                
                FilePathDetails details = new FilePathDetails(
                        rcsFileDetails.mFileName, filePath, -1,
                        rcsFileDetails.mContentType);

                filePathDetails.add(details);
            }
        }
        
        item.mAttachedCount = filePathDetails.size();
        item.mFilePathDetails = filePathDetails;
    }
    
    /**
     * File-transfer items are never built from MDC data, and this always returns null.
     */
    @Override
    public SANewMsgItem getNewMsgItemByMDC(SAMsgItem event, int addtionFlag, String correlationTag, String objectId) {
        // not supported
        return null;
    }

    @Override
    protected boolean isRecycleBinSupportedMessageType() {
        return true;
    }
}
