package com.samsung.accessory.saproviders.samessage.event;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.EncodedStringValue;
import com.samsung.accessory.saproviders.samessage.utils.SAContact;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SAAmChatEvent extends SAEvent
{
  private static final String TAG = "GM/SAAmChatEvent";
  private static final String TEXT_PLAIN = "text/plain";

  private static final String[] PART_PROJECTION = {
      "_id", "chset", "text"
  };

  private static final int THREAD_ID_IDX = 0;
  private static final int DATE_IDX = 1;
  private static final int MESSAGE_TYPE_IDX = 2;
  private static final int SUBJECT_IDX = 3;
  private static final int SUBJECT_CHAR_IDX = 4;
  private static final int MESSAGE_ID_IDX = 5;
  private static final int TR_ID_IDX = 6;

  private static final int PART_CHARSET_IDX = 1;
  private static final int PART_TEXT_IDX = 2;

  public SAAmChatEvent(Context context, int uri_idx) {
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
      // value looks the message up by id alone. If no row passes the filter, the method logs a
      // deleted event and returns null.
      if (deleteFlag == 2) {
        cursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mReadSelection, msgItem.mMsgId);
      } else if (deleteFlag == 1) {
        cursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mSelection, msgItem.mMsgId);
      } else {
        cursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null, msgItem.mMsgId);
      }
      if (cursor != null && cursor.moveToFirst()) {
        fillMsgItem(newMsgItem, cursor, deleteFlag);
      } else {
          Log.i(TAG, "AmChat deleted event");
          return null;
      }
    } catch (Exception e) {
      Log.d(TAG, e.toString());
      return null;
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
    // This reads parts by newMsgItem.mMsgId, so that id must already be set on the item when
    // fillMsgItem runs.
    newMsgItem.mText = getChatText(newMsgItem.mMsgId);
    newMsgItem.mDNStatus = 0;
    newMsgItem.mImdnId = cursor.getString(MESSAGE_ID_IDX);      // IMDN

    // Arrange RCS (Chat) Extra Items
    newMsgItem.mRcsPduId = newMsgItem.mMsgId;

    // With flag 3, the first To/Cc entry becomes mAddress; if that list is null or empty, mAddress
    // and mAddresses are left as the constructor set them. Other flags take the sender from the
    // From lookup.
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
      // The address is split on ';', ',' or a single space, so "a;b c" gives a, b and c. Addresses
      // with no contact name are dropped, so the joined name list can be shorter than the address
      // list, or empty.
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

  private String getChatText(long amPduId) {
    StringBuilder sb = new StringBuilder();

    String selection = "ct=?";
    String[] selectionArgs = {TEXT_PLAIN};

    Uri uri = Uri.parse("content://mms");
    uri = Uri.withAppendedPath(uri, amPduId + "/part");
    Cursor cursor = mContext.getContentResolver().query(uri, PART_PROJECTION, selection, selectionArgs, null);
    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          int charset = cursor.getInt(PART_CHARSET_IDX);
          if (charset == 1000) {
            charset = 4;
          }
          String text = cursor.getString(PART_TEXT_IDX);
          if (text == null)
            text = "";
          // A null text column becomes "", so a part with no text still adds an empty line.
          EncodedStringValue v = new EncodedStringValue(text);

          byte[] data = v.getTextString();
          try {
            String decodedText;
            // Charset 0 decodes with the platform default charset. Any other value is mapped to a
            // MIME name through CharacterSets; if Java cannot decode that name, the catch below
            // falls back to the default charset.
            if (charset == 0) {
              decodedText = new String(data);
            } else {
              String mime = CharacterSets.getMimeName(charset);
              decodedText = new String(data, mime);
            }
            // Each part is prefixed with a newline, and the final replaceFirst strips only the
            // first one. For example, parts "hi" and "yo" give "\nhi\nyo", which becomes "hi\nyo".
            // With no parts, the result is "".
            sb.append('\n' + decodedText);
          } catch (UnsupportedEncodingException e) {
            sb.append('\n' + new String(data));
          }
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    // drop the leading line break
    return sb.toString().replaceFirst("\n", "");
  }

/**
 * This event gives no MDC variant; it always returns null.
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
