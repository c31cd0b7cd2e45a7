/*
 * Builds the SANewMsgItem for one file-transfer message. The text is a fixed resource string, not
 * the file content, and the message row supplies date, thread, IMDN id and addresses. When the
 * config allows RCS images, the first non-SMIL part is read into ContentValues. If that part is an
 * image, the item gets a resized Base64 copy and a file-path entry. fillRcsFileDetails must run
 * before fillFilePathDetails, because the latter does nothing unless mRcsFileDetails was set.
 * Exceptions are logged and the partly filled item is still returned; only a missing row gives
 * null.
 */
package com.samsung.accessory.saproviders.samessage.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SAUriImage;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.utils.SAContact;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyDbUtils;

import java.util.ArrayList;
import java.util.List;

public class SAAmFtEvent extends SAEvent {
    final private static String TAG = "GM/SAAmFtEvent";
    /**
     * Instance state: holds the UTF-8 length of the most recent encoded image, or 0 when the
     * most recent resizing returned no data.
     */
    private int mTotalEncodedDataSize = 0;

    public static final int FT_TRANSFER_COMPLETED = 3;
    /**
     * These keys carry part fields from getMsgDataFromPart to isImageType and the two fill
     * methods.
     */
    private static final String PART_ID = "part_id";
    private static final String CONTENT_TYPE = "content_type";
    private static final String FILE_NAME = "file_name";

    /**
     * The column order here must match PART_ID_IDX through DATA_ID_IDX below.
     */
    private static final String[] PART_PROJECTION = {
        "_id", "ct", "name", "fn", "cl", "cid", "_data"
    };

    private static final String FILE_PATH = "file_path";

    // projection indexes for the message cursor
    private static final int THREAD_ID_IDX = 0;
    private static final int DATE_IDX = 1;
    private static final int MESSAGE_TYPE_IDX = 2;
    private static final int SUBJECT_IDX = 3;
    private static final int SUBJECT_CHAR_IDX = 4;
    private static final int MESSAGE_ID_IDX = 5;
    private static final int TR_ID_IDX = 6;

    // projection parameters used for getting details of part file
    private static final int PART_ID_IDX = 0;
    private static final int CONTENT_TYPE_IDX = 1;
    private static final int NAME_IDX = 2;
    private static final int FILE_NAME_IDX = 3;
    private static final int CONTENT_LOCATION_IDX = 4;
    private static final int CONTENT_ID_IDX = 5;
    private static final int DATA_ID_IDX = 6;

    private static final String IMS_THUMBNAIL = "imsFtThumbnail";
    private static final String MSG_THUMBNAIL = "msgFtThumbnail";

  public SAAmFtEvent(Context context, int uri_idx) {
    super(context, uri_idx);
  }

  @Override
  public boolean isSupport() {
    return SAAccessoryConfig.isSecDevice() && SAPackageInfo.isAmPreloaded();
  }

  @Override
  public SANewMsgItem getNewMsgItem(SAMsgItem msgItem, int deleteFlag) {
    SANewMsgItem newMsgItem = new SANewMsgItem(msgItem);
    Cursor cursor = null;

    try {
      // The flag picks the row filter: 2 uses mReadSelection, 1 uses mSelection, and any other
      // value looks the message up by id alone.
      if (deleteFlag == 2) {
        cursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mReadSelection, msgItem.mMsgId);
      } else if (deleteFlag == 1) {
        cursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mSelection, msgItem.mMsgId);
      } else {
        cursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null, msgItem.mMsgId);
      }
      if (cursor != null && cursor.moveToFirst()) {
        fillMsgItem(newMsgItem, cursor, deleteFlag);
        if (SAAccessoryConfig.getSupportRcsImage()) {
          ContentValues values = getMsgDataFromPart(newMsgItem.mMsgId);
          // An empty ContentValues, returned when no part was found, fails this check, so no file
          // details are attached.
          if (isImageType(values)) {
            fillRcsFileDetails(newMsgItem, values);
            fillFilePathDetails(newMsgItem, values);
          }
        }
      } else {
          Log.i(TAG, "AmFt deleted event");
          return null;
      }
    } catch (Exception e) {
      Log.e(TAG, e.toString());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return newMsgItem;
  }

  private void fillMsgItem(SANewMsgItem newMsgItem, Cursor cursor, int deleteFlag) {

    // Arrange Message Items
    newMsgItem.mDateTime = cursor.getLong(DATE_IDX) * 1000;       // to msec
    newMsgItem.mThreadId = cursor.getLong(THREAD_ID_IDX);
    newMsgItem.mText = mContext.getString(R.string.file_transfer_message_body);
    newMsgItem.mImdnId = cursor.getString(MESSAGE_ID_IDX);      // IMDN

    // Arrange RCS (Chat) Extra Items
    newMsgItem.mMmsType = 3;
    newMsgItem.mRcsPduId = newMsgItem.mMsgId;

    // With flag 3, the first To/Cc entry becomes mAddress; a null or empty list leaves both
    // address fields unchanged.
    if (deleteFlag == 3) {
      // use the first recipient as the address
      ArrayList<String> addressFrom = SAMsgDbHelper.getAmRcsToCc(mContext, newMsgItem.mMsgId);
      if (addressFrom != null && !addressFrom.isEmpty()) {
        newMsgItem.mAddress = addressFrom.get(0);
        newMsgItem.mAddresses = addressFrom;
      }
    } else {
      newMsgItem.mAddress = SAMsgDbHelper.getAmRcsFrom(mContext, newMsgItem.mMsgId);
      newMsgItem.mAddresses = SAMsgDbHelper.getAmRcsToCc(mContext, newMsgItem.mMsgId);
    }

    if (!TextUtils.isEmpty(newMsgItem.mAddress)) {
      List<String> contactNameList = new ArrayList<String>();
      // The address is split on ';', ',' or a space; addresses without a contact name are skipped
      // in the joined name string.
      String[] addresses = newMsgItem.mAddress.split(";|,| ");
      for (String address : addresses) {
          String contactName = SAContact.getContactName(mContext, address);
          if (!TextUtils.isEmpty(contactName)) {
              contactNameList.add(contactName);
          }
      }

      newMsgItem.mContactName = TextUtils.join(",", contactNameList);
    } else {
      newMsgItem.mContactName = "";
    }
  }

  /**
   * Returns true only for a present, non-null content type starting with "image/". For example,
   * "image/jpeg" passes, while "video/mp4" or a missing key fails.
   */
  private boolean isImageType(ContentValues partData) {
    boolean imgType = false;

    if (partData.containsKey(CONTENT_TYPE)) {
      String contentType = partData.getAsString(CONTENT_TYPE);
      imgType = (contentType != null && contentType.startsWith("image/"));
    }

    return imgType;
  }

  private ContentValues getMsgDataFromPart(long msgId) {
    ContentValues partData = new ContentValues();

    // SMIL layout parts are excluded, and only the first remaining row is read. A null cursor or
    // zero rows leaves partData empty.
    String selection = "ct != 'application/smil'";
    Cursor partCursor = mContext.getContentResolver()
               .query(Uri.parse("content://mms/" + msgId + "/part"), PART_PROJECTION,
                      selection, null, null);
    try {
      if (partCursor != null && partCursor.getCount() > 0) {
        // Build the Part
        int partId = 0;
        String contentType = "";
        String filePath = "";
        String fileName = "";
        if (partCursor.moveToNext()) {
          partId = partCursor.getInt(PART_ID_IDX);
          contentType = partCursor.getString(CONTENT_TYPE_IDX);
          filePath = partCursor.getString(DATA_ID_IDX);
          // Called while the cursor is on that first row, since getFileName reads its current
          // columns.
          fileName = getFileName(partCursor, msgId);
        }

        partData.put(PART_ID, partId);
        partData.put(CONTENT_TYPE, contentType);
        partData.put(FILE_NAME, fileName);
        partData.put(FILE_PATH, filePath);
      } else {
        Log.i(TAG, "fillMsgItemFromPart Part invalid!!");
      }

    } finally {
      if (partCursor != null) {
        partCursor.close();
      }
    }
    return partData;
  }

  /**
   * Falls back in order through name, fn, cl and cid, skipping null or empty values. If all are
   * empty it uses the message id, so msgId 42 gives "42".
   */
  private String getFileName(Cursor partCursor, long msgId) {
    String fileName = partCursor.getString(NAME_IDX);

    if (!TextUtils.isEmpty(fileName)) {
      return fileName;
    }

    fileName = partCursor.getString(FILE_NAME_IDX);
    if (!TextUtils.isEmpty(fileName)) {
      return fileName;
    }

    fileName = partCursor.getString(CONTENT_LOCATION_IDX);
    if (!TextUtils.isEmpty(fileName)) {
      return fileName;
    }

    fileName = partCursor.getString(CONTENT_ID_IDX);
    if (!TextUtils.isEmpty(fileName)) {
      return fileName;
    }

    return String.valueOf(msgId);
  }

  /**
   * Needs a non-empty file name and a positive part id; otherwise it returns without setting
   * mRcsFileDetails, which also makes fillFilePathDetails skip.
   */
  private void fillRcsFileDetails(SANewMsgItem newMsgItem, ContentValues partData) {
    String filename = partData.getAsString(FILE_NAME);
    if (TextUtils.isEmpty(filename)) {
      Log.e(TAG, "rcs filename is empty");
      return;
    }

    int partId = 0;
    // Checking for null first avoids unboxing a missing PART_ID value.
    if (partData.getAsInteger(PART_ID) != null) {
      partId = partData.getAsInteger(PART_ID);
    }
    if (partId <= 0) {
      Log.e(TAG, "rcs partId is invalid");
      return;
    }

    String contentType = partData.getAsString(CONTENT_TYPE);
    RcsFileDetails rcsFileDetails = new RcsFileDetails(contentType, filename, MSG_THUMBNAIL);
    Uri partUri = SATelephonyDbUtils.getMmsPartIdUri(partId);
    // The image is read through the part's URI; a null result still yields a details entry, just
    // without data.
    byte[] byteData = SAUriImage.doImageResizing(mContext, partUri);

    // The field is reset here so a size from an earlier message is not copied onto this item when
    // resizing returns null or the length cannot be computed.
    mTotalEncodedDataSize = 0;
    if (byteData != null) {
      // NO_WRAP keeps the encoding on one line. Base64 is ASCII, so the UTF-8 length equals the
      // character count; 300 raw bytes give 400 encoded bytes, while setData receives the raw
      // length of 300.
      String encodedData = Base64.encodeToString(byteData, Base64.NO_WRAP);
      try {
          mTotalEncodedDataSize = encodedData.getBytes("UTF8").length;
      } catch (Exception e) {
          Log.e(TAG, "fillRcsFileDetails e : " + e.getMessage());
      }
      rcsFileDetails.setData(encodedData, byteData.length);
    } else {
      Log.i(TAG, "data is null. send only id and path");
    }

    ArrayList<RcsFileDetails> rcsFileDetailList = new ArrayList<RcsFileDetails>();
    rcsFileDetailList.add(rcsFileDetails);
    newMsgItem.mTotalEncodedDataSize = mTotalEncodedDataSize;
    newMsgItem.mRcsFileDetails = rcsFileDetailList;
  }

  /**
   * Adds exactly one entry built from the same part, so mAttachedCount is 1 whenever this method
   * gets past the null check.
   */
  private void fillFilePathDetails(SANewMsgItem newMsgItem, ContentValues partData) {
    if (newMsgItem.mRcsFileDetails == null) {
      Log.e(TAG, "mRcsFileDetails is null");
      return;
    }

    ArrayList<FilePathDetails> list = new ArrayList<FilePathDetails>();
    String type = partData.getAsString(CONTENT_TYPE);
    String name = partData.getAsString(FILE_NAME);
    String path = partData.getAsString(FILE_PATH);
    list.add(new FilePathDetails(name, path, -1 , type));
    newMsgItem.mAttachedCount = list.size();
    newMsgItem.mFilePathDetails = list;
  }

/**
 * No MDC variant for file transfers; it always returns null.
 */
@Override
public SANewMsgItem getNewMsgItemByMDC(SAMsgItem msgItem, int deleteFlag, String address, String displayName) {
	return null;
  }

@Override
protected boolean isRecycleBinSupportedMessageType() {
    return true;
}

}
