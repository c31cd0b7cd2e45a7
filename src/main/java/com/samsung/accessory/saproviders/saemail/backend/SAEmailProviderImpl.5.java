package com.samsung.accessory.saproviders.saemail.backend;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.accessory.saproviders.saemail.IRMEnforcer;
import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_DeviceToGear;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_FullSync;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearAndDevice;
import com.samsung.android.sdk.accessory.SAAgentV2;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAEmailProviderImpl extends SAAgentV2 {
  private static String TAG = "SAEmailProviderImpl";

  private static Context sContext;

  private static GearSupportList sGearSupportList = new GearSupportList();

  private void sendEASmailInfoResponse(String requestString) {
    SAEmailNotiLogs.LogI(TAG, "sendEASmailInfoResponse()");

    long mOriginalMsgId = 0L;
    try {
      JSONObject json = new JSONObject(requestString);
      JSONObject param = json.getJSONObject("param");
      /* Get original message id from request message. */
      mOriginalMsgId = param.getLong("originalMsgId");
    } catch (JSONException e) {
      SAEmailNotiLogs.LogE(TAG, "sendEASmailInfoResponse1 : " + e.toString());
      mOriginalMsgId = 0L;
    }

    boolean easDataStatus = false;
    Cursor c = null;
    Uri uri = SAEmailConfig.getMessageUri();
    String selection = "_id" + "=" + mOriginalMsgId;
    try {
      c = sContext.getContentResolver().query(uri, null, selection, null, null);
      if (c == null || c.getCount() <= 0) {
        easDataStatus = true;
      }
    } catch (Exception e) {
      SAEmailNotiLogs.LogE(TAG, "sendEASmailInfoResponse2 : " + e.toString());
    } finally {
      SAEmailUtils.closeCursor(c);
    }

    int flags = IRMEnforcer.getInstance(sContext).getIRMLicenseFlag(mOriginalMsgId);

    SAEmailJsonDM_GearAndDevice.MultiMsgResponseParam param =
        new SAEmailJsonDM_GearAndDevice.MultiMsgResponseParam(easDataStatus, flags,
            mOriginalMsgId);
    SAEmailJsonDM_GearAndDevice.MultiMsgResponseMessage msg =
        new SAEmailJsonDM_GearAndDevice.MultiMsgResponseMessage(param, getSeqId());
    sendData(msg);
  }

  private void sendQueryIRMRespense(String requestString) {
    SAEmailNotiLogs.LogI(TAG, "sendQueryIRMRespense()");
    long mOriginalMsgId = 0L;
    try {
      JSONObject json = new JSONObject(requestString);
      JSONObject param = json.getJSONObject("param");
      /* Get original message id from request message. */
      mOriginalMsgId = param.getLong("originalMsgId");
    } catch (JSONException e) {
      e.printStackTrace();
      mOriginalMsgId = 0L;
    }

    int flags = IRMEnforcer.getInstance(sContext).getIRMLicenseFlag(mOriginalMsgId);

    SAEmailJsonDM_GearAndDevice.IRMMessageParam param =
        new SAEmailJsonDM_GearAndDevice.IRMMessageParam(flags, mOriginalMsgId);
    SAEmailJsonDM_GearAndDevice.IRMMessage msg =
        new SAEmailJsonDM_GearAndDevice.IRMMessage(param, getSeqId());
    sendData(msg);
  }

  private void handleMoreoverReq(String requestString) {
    SAEmailNotiLogs.LogI(TAG, "sendMoreoverResponse()");
    long mOriginalMsgId = 0L;
    String accountId = "";

    int tag_index = 0;
    int start_index = -1;
    JSONArray inlineArray = null;
    String[] imageCidList = null;

    try {
      JSONObject json = new JSONObject(requestString);
      JSONObject param = json.getJSONObject("param");
      /* Read request parameters. */

      mOriginalMsgId = param.getLong("original-msg-id");
      accountId = param.getString("account-id");
      tag_index = param.getInt("last-index");
      start_index = param.getInt("start-index");
      inlineArray = param.getJSONArray("imageCids");
      if (inlineArray != null) {
        imageCidList = new String[inlineArray.length()];
        for (int i = 0; i < inlineArray.length(); i++) {
          imageCidList[i] = inlineArray.getString(i);
        }
      }
    } catch (JSONException e) {
      SAEmailNotiLogs.LogE(TAG, "handleMoreoverReq1 : " + e.toString());
    }
    ArrayList<SAEmailJsonDM_FullSync.ImageDataList> imageDataList = new ArrayList<SAEmailJsonDM_FullSync.ImageDataList>();
    boolean easDataStatus = true;
    Cursor c = null;
    Uri uri = SAEmailConfig.getBodyUri();
    String selection = "messageKey" + "=" + mOriginalMsgId;
    String textContent = "";
    String htmlContent = "";
    String resultContent = "";
    try {
      c = sContext.getContentResolver().query(uri, null, selection, null, null);
      if (c != null && c.moveToFirst()) {
        textContent = c.getString(c.getColumnIndex("textContent"));
        htmlContent = c.getString(c.getColumnIndex("htmlContent"));
      }
    } catch (Exception e) {
      SAEmailNotiLogs.LogE(TAG, "handleMoreoverReq2 : " + e.toString());
      // Body could not be read: reply with the error tag only
      easDataStatus = false;
      resultContent = "<tag:thisisover-2>";
    } finally {
      SAEmailUtils.closeCursor(c);
    }

    if (easDataStatus) {
      if (htmlContent != null && !htmlContent.equals("")) {
        SAEmailNotiLogs.LogI(TAG, ">>> has htmlMsg");
        textContent = SAEmailDataEmailSnippet.fromHtmlTextWithImage(htmlContent, htmlContent.length());
        if (SAEmailUtils.parseHtmlATag(htmlContent.toUpperCase())) {
          SAEmailNotiLogs.LogI(TAG, "body has image");
        } else {
          SAEmailNotiLogs.LogI(TAG, "body does not contain image");
        }
      }
      if (textContent == null)
        textContent = "";
      SAEmailDataEmail saEmailDataEmail = new SAEmailDataEmail(sContext);

      List<String> list = SAEmailUtils.parseImageDatafromCid(textContent);
      if (imageCidList != null) {
        for (int i = 0; i < imageCidList.length; i++) {
          if (list.contains(imageCidList[i])) {
            list.remove(imageCidList[i]);
          }
        }
      }
      if (list.size() > 0) {
        imageDataList = saEmailDataEmail.getImageData(list, mOriginalMsgId);
      }

      char[] tempString = textContent.toCharArray();
      SAEmailNotiLogs.LogI(TAG, ">>> tempString.length =  " + tempString.length + " last_index  = " + tag_index);
      int length;
      if (tag_index < 0 || tempString.length < tag_index) {
        // Whole text fits: mark as complete
        length = tempString.length;
        tag_index = -1;
      } else {
        length = tag_index;
      }
      SAEmailNotiLogs.LogI(TAG, ">>> tag_index" + tag_index);
      char[] smallMsg = new char[length];
      for (int i = 0; i < smallMsg.length; i++) {
        smallMsg[i] = tempString[i];
      }
      String smallText = "";
      SAEmailNotiLogs.LogI(TAG, ">>> start_index" + start_index);
      if (start_index != -1) {
        SAEmailNotiLogs.LogI(TAG, ">>> start_index = " + start_index + " smallMsg.length = " + smallMsg.length);
        if (start_index >= 0 && start_index < smallMsg.length) {
          smallText = new String(smallMsg, start_index, (smallMsg.length - start_index));
        }
      } else {
        smallText = new String(smallMsg, 0, smallMsg.length);
      }

      resultContent = smallText + "<tag:thisisover" + tag_index + ">";
      SAEmailNotiLogs.LogI(TAG, ">>> textContent " + resultContent);
    }

    SAEmailJsonDM_GearAndDevice.MoreoverReqMessageParam param =
        new SAEmailJsonDM_GearAndDevice.MoreoverReqMessageParam(accountId, resultContent, mOriginalMsgId, imageDataList);
    SAEmailJsonDM_GearAndDevice.MoreoverReqMessage msg =
        new SAEmailJsonDM_GearAndDevice.MoreoverReqMessage(param, getSeqId());
    sendData(msg);
  }

  private void sendInitResponse(List<SAEmailJsonDM_DeviceToGear.AccountInfo> wearableInfoList) {
    SAEmailNotiLogs.LogI(TAG, "sendInitResponse()");
    boolean isEmailVersion = false;
    isEmailVersion = checkEmailVersion(sContext);
    SAEmailNotiLogs.LogI(TAG, "LOGIN_ACCOUNTS_CHANGED_ACTION");
    JSONArray mAccountsArray = new JSONArray();
    try {
      for (SAEmailJsonDM_DeviceToGear.AccountInfo AccountInfo : wearableInfoList) {
        mAccountsArray.put(AccountInfo.toJSON());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    JSONArray mSupports_information;
    SAEmailJsonDM_GearAndDevice.InitSyncMessageParam info;
    JSONArray js = collectSupports();
    boolean isSupport = false;
    if (js != null && js.length() > 0) {
      isSupport = true;
    }
    if (isSupport == true) {
      mSupports_information = js;
      info = new SAEmailJsonDM_GearAndDevice.InitSyncMessageParam(
              sGearSupportList.isAckSupport, isEmailVersion, mAccountsArray, mSupports_information);
    } else {
      info = new SAEmailJsonDM_GearAndDevice.InitSyncMessageParam(
              sGearSupportList.isAckSupport, isEmailVersion, mAccountsArray);
    }

    String action = isSupportFullSync() ? "email-init-res" : "email-init-req";
    SAEmailJsonDM_GearAndDevice.InitSyncMessage msg =
        new SAEmailJsonDM_GearAndDevice.InitSyncMessage(action, info ,getSeqId());
    sendData(msg);
  }

  private void sendInitAccount(List<SAEmailJsonDM_DeviceToGear.AccountInfo> wearableInfoList) {
    sendAccountData(wearableInfoList);
  }

  private void handleShowOnDeviceInd(String requestString) {
    SAEmailNotiLogs.LogI(TAG, "showOnDevice()");
    long mOriginalMsgId = -1L;
    try {
      JSONObject json = new JSONObject(requestString);
      JSONObject param = json.getJSONObject("param");
      /* Get original message id from request message. */
      mOriginalMsgId = param.getLong("originalMsgId");
    } catch (JSONException e) {
      e.printStackTrace();
      mOriginalMsgId = -1L;
    }

    Intent mIntent = new Intent();
    mIntent.setAction("android.intent.action.VIEW");
    ComponentName mComponentName;

    if (SAEmailConfig.isNewEmail()) {
      if (SAEmailConfig.isOneApkEmail())
        mComponentName = new ComponentName("com.samsung.android.email.provider","com.samsung.android.email.ui.activity.MessageListXL");
      else
        mComponentName = new ComponentName("com.samsung.android.email.ui","com.samsung.android.email.ui.activity.MessageListXL");
      mIntent.setComponent(mComponentName);
      mIntent.putExtra("MESSAGE_ID", mOriginalMsgId);
    } else {
      mIntent.setClassName("com.android.email", "com.android.email.activity.Welcome");
      mIntent.setType("vnd.android.cursor.item/email");
      mIntent.putExtra("com.android.email.MessageView_message_id", mOriginalMsgId);
      mIntent.putExtra("com.android.email.LogProvider", "com.android.email.LogProvider");
    }
    dismissKeyguard();
    try {
      addDefaultFlag(mIntent);
      mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      sContext.startActivity(mIntent);
    } catch (Exception e2) {
      SAEmailNotiLogs.LogE(TAG, "startActivity : ActivityNotFoundException");
    }
  }

  private void sendOriginalMsgCheckResponse(String requestString) {
    SAEmailNotiLogs.LogI(TAG, "sendOriginalMsgCheckResponse()");
    boolean dataStatus = false;
    long mOriginalMsgId = 0L;
    try {
      JSONObject json = new JSONObject(requestString);
      JSONObject param = json.getJSONObject("param");
      /* Get original message id from request message. */
      mOriginalMsgId = param.getLong("originalMsgId");
    } catch (JSONException e) {
      e.printStackTrace();
      mOriginalMsgId = 0L;
    }

    Cursor c = null;
    Uri uri = SAEmailConfig.getMessageUri();
    String selection = "_id" + "=" + mOriginalMsgId;
    try {
      c = sContext.getContentResolver().query(uri, null, selection, null, null);
      if (c == null || c.getCount() <= 0) {
        dataStatus = true;
      }
    } catch (Exception e) {
      SAEmailNotiLogs.LogE(TAG, "sendOriginalMsgCheckResponse : " + e.toString());
    } finally {
      SAEmailUtils.closeCursor(c);
    }

    SAEmailJsonDM_GearAndDevice.OriginalMsgResponseParam param =
        new SAEmailJsonDM_GearAndDevice.OriginalMsgResponseParam(dataStatus, mOriginalMsgId);
    SAEmailJsonDM_GearAndDevice.OriginalMsgResponseMessage msg =
        new SAEmailJsonDM_GearAndDevice.OriginalMsgResponseMessage(param, getSeqId());
    sendData(msg);
  }

  private void sendGetRecipientsResponse(String requestString) {
    SAEmailNotiLogs.LogI(TAG, "sendGetRecipientsResponse()");

    long mOriginalMsgId = 0L;
    try {
      JSONObject json = new JSONObject(requestString);
      JSONObject param = json.getJSONObject("param");
      /* Get original message id from request message. */
      mOriginalMsgId = param.getLong("originalMsgId");
    } catch (JSONException e) {
      SAEmailNotiLogs.LogE(TAG, "sendGetRecipientsResponse1 : " + e.toString());
      mOriginalMsgId = 0L;
    }
    Cursor c = null;
    ContentResolver crc = sContext.getContentResolver();
    JSONArray toArray = new JSONArray();
    JSONArray ccArray = new JSONArray();
    String toList = "";
    String ccList = "";
    String separator = "\u0001";

    Uri uri = SAEmailConfig.getMessageUri();
    String selection = "_id" + "=" + mOriginalMsgId;
    try {
      c = crc.query(uri, null, selection, null, null);
      if (c != null && c.moveToFirst()) {
        toList = c.getString(c.getColumnIndex("toList"));
        ccList = c.getString(c.getColumnIndex("ccList"));
      }
    } catch (Exception e) {
      SAEmailNotiLogs.LogE(TAG, "getPartialAccountInfo2 : " + e.toString());
    } finally {
      SAEmailUtils.closeCursor(c);
    }

    if (toList != null) {
      String[] strArray = toList.split(separator);
      for (int i = 0; i < strArray.length; i++) {
        toArray.put(strArray[i]);
      }
    }

    if (ccList != null) {
      String[] strArray = ccList.split(separator);
      for (int i = 0; i < strArray.length; i++) {
        ccArray.put(strArray[i]);
      }
    }

    SAEmailJsonDM_GearAndDevice.RecipientsResponseMessageParam param =
        new SAEmailJsonDM_GearAndDevice.RecipientsResponseMessageParam(toArray, ccArray,
            mOriginalMsgId);
    SAEmailJsonDM_GearAndDevice.RecipientsResponseMessage msg =
        new SAEmailJsonDM_GearAndDevice.RecipientsResponseMessage(param, getSeqId());
    sendData(msg);
  }

  private void sendReplySentResponse(Intent intent) {
    SAEmailNotiLogs.LogI(TAG, "sendReplySentResponse()");
    String mAccountAddress = "";
    if (intent.getStringExtra("account-id") != null)
      mAccountAddress = intent.getStringExtra("account-id");

    if (mAccountAddress.equals("")) {
      SAEmailNotiLogs.LogW(TAG, ">>> Text sendReplySentResponse message: account_address is empty.");
      return;
    }

    long mOriginalMsgId = -1;
    if (intent.getLongExtra("originalMsgId", -1) != -1)
      mOriginalMsgId = intent.getLongExtra("originalMsgId", -1);
    else
      mOriginalMsgId = intent.getLongExtra("original-msg-id", -1);

    if (mOriginalMsgId == 0 || mOriginalMsgId == -1) {
      SAEmailNotiLogs.LogI(TAG, ">>> Text sendReplySentResponse message: original_msg_id is" + mOriginalMsgId);
      return;
    }
    SAEmailJsonDM_GearAndDevice.ReplyResponseMessageParam param =
        new SAEmailJsonDM_GearAndDevice.ReplyResponseMessageParam(mAccountAddress, mOriginalMsgId);
    SAEmailJsonDM_GearAndDevice.ReplyResponseMessage msg =
        new SAEmailJsonDM_GearAndDevice.ReplyResponseMessage(param, getSeqId());
    sendData(msg);
  }

  private void sendSentResponse(Intent intent) {
    SAEmailNotiLogs.LogI(TAG, "sendSentResponse()");
    String mAccountAddress = intent.getStringExtra("accountAddress");

    if (mAccountAddress.equals("")) {
      SAEmailNotiLogs.LogW(TAG, ">>> Text sendSentResponse message: account_address is empty.");
      return;
    }

    long mOriginalMsgId = intent.getLongExtra("originalMsgId", -1);

    if (mOriginalMsgId == 0) {
      SAEmailNotiLogs.LogI(TAG, ">>> Text sendSentResponse message: original_msg_id is" + mOriginalMsgId);
      return;
    }

    String action = intent.getStringExtra("action");
    Boolean result = intent.getBooleanExtra("result", true);

    SAEmailJsonDM_GearAndDevice.SendResponseMessageParam param =
        new SAEmailJsonDM_GearAndDevice.SendResponseMessageParam(action, result, mAccountAddress,
            mOriginalMsgId);
    SAEmailJsonDM_GearAndDevice.SendResponseMessage msg =
        new SAEmailJsonDM_GearAndDevice.SendResponseMessage(param, getSeqId());
    sendData(msg);
  }

  private void resetNewMessageFlag() {
    ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
    Uri uri = SAEmailConfig.getMessageUri();
    Cursor c = null;
    try {
      c = sContext.getContentResolver().query(uri, null, null, null, null);
      if (c != null && c.getCount() > 0) {
        c.moveToPosition(-1);
        ContentProviderOperation.Builder builder;
        while (c.moveToNext()) {
          int flags = c.getInt(c.getColumnIndex("flags"));
          int id = c.getInt(c.getColumnIndex("_id"));
          if ((flags & 0x00040000) != 0) {
            builder = ContentProviderOperation.newUpdate(ContentUris.withAppendedId(uri, id));
            builder.withValue("flags", flags & ~0x00040000);
            ops.add(builder.build());
          }
        }
      }
      if (SAEmailConfig.isNewEmail())
        sContext.getContentResolver().applyBatch("com.samsung.android.email.provider", ops);
      else
        sContext.getContentResolver().applyBatch("com.android.email.provider", ops);
      ops.clear();
    } catch (Exception e) {
      SAEmailNotiLogs.LogE(TAG, "resetNewMessageFlag : " + e.toString());
    } finally {
      SAEmailUtils.closeCursor(c);
    }
  }

  private void resetNewCount(int originalAcId) {

    // Incoming id carries a 0x40000000 offset over the account id
    int accountId = originalAcId - 0x40000000;
    ContentResolver cr = sContext.getContentResolver();
    Uri uri = ContentUris.withAppendedId(SAEmailConfig.getAccountUri(), accountId);

    if (accountId > 0) {
      ContentValues cv = new ContentValues();
      cv.put("newMessageCount", 0);
      cr.update(uri, cv, null, null);
    }
  }
}
