package com.samsung.accessory.saproviders.saemail.backend;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_FullSync;
import com.samsung.accessory.saproviders.saemail.observer.SAEmailEASPolicyCheckObserver;
import com.samsung.accessory.saproviders.saemail.setting.SAEmailAccountInfoXml;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.accessory.SAAgentV2;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAEmailProviderImpl extends SAAgentV2 {
    private static String TAG = "SAEmailProviderImpl";
    private static String mConnectedPeerId = "0";
    private static Context sContext;
    private static GearSupportList sGearSupportList = new GearSupportList();
    private SAEmailEASPolicyCheckObserver mEASPolicyObserver;

    private void IncomingMessage(String peerId, long channelId, String data) {

        String AfterSensitiveData=null;
		try {
			AfterSensitiveData = hideSensitiveData(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        SAEmailNotiLogs.LogI(TAG," This is response received"+AfterSensitiveData);
        SAEmailNotiLogs.LogI(TAG, "incoming data on channel = " + channelId + ": from peer =" + peerId);
        String message = new String(data);
        mConnectedPeerId = peerId;
        if (message.contains("email-launch-req")) {
            handleLaunchReq(data);
        } else if (message.contains("email-policy-status-ind")) {
            handlePolicyStatusInd(data);
        } else if (message.contains("email-update-ind")) {
            handleNotiUpdateReq(data);
        } else if (message.contains("email-mail-state-ind")) {
            handleMailStateInd(data);
        } else if (message.contains("email-attachment-check-req")) {
            handleAttCheckReq(data);
        } else if (message.contains("email-attachment-download-req")) {
            handleAttDownReq(data);
        } else if (message.contains("email-inline-image-download-req")) {
            handleInlineImageDownReq(data);
        } else if (message.contains("email-reply-req")) {
            handleEmailReplyReq(data);
        } else if (message.contains("email-init-req")) {
            handleEmailInitReq(data);
        } else if (message.contains("email-moreover-req")) {
            handleMoreoverReq(data);
        } else if (message.contains("email-send-req")) {
            handleEmailSendReq(data);
        } else if (message.contains("email-recipients-req")) {
            handleGetRecipientsReq(data);
        } else if (message.contains("email-originalmsg-req")) {
            handleOriginMsgReq(data);
        } else if (message.contains("email-showondevice-ind")) {
            handleShowOnDeviceInd(data);
        } else if (message.contains("email-irm-req")) {
            handleIrmReq(data);
        } else if (message.contains("email-multi-req")) {
            handleMultiReq(data);
        } else if (message.contains("email-launch-composer-req")) {
            handleLaunchComposerReq(data);
        } else if (message.contains("email-latest-timestamp-res")) {
            HashMap<Integer, Long> accountTimeStamp =
                    parseLatestTimeStampRes(data);
            if (accountTimeStamp.size() != 0) {
                try {
                    JSONObject jsonGearRequest = new JSONObject(data);
                    boolean isInitialSync = jsonGearRequest.getBoolean("isInitialSync");
                    boolean isScreenOff = jsonGearRequest.getBoolean("isScreenOff");
                    sendMailsAndStatesToGear(accountTimeStamp, isScreenOff, isInitialSync);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (message.contains("email-fetch-mails-req")) {
            sendAckMessage(data);
            HashMap<Integer, ArrayList<Integer>> accountData = parseFetchMailsReq(data);
            sendAllFetchedEmails(
                    sContext,
                    accountData,
                    isHiddenBodyData(),
                    "email-fetch-mails-res");
            sendAllNotisToGear();
        } else if (message.contains("email-sync-off-res")) {
            int accountId = parseSyncOffMessage(data, "email-sync-off-res");
            if (accountId != -1) {
                Intent syncOffRes = new Intent(
                        "com.samsung.android.email.intent.action.ACTION_EMAIL_SYNC_OFF_RES_FROM_GEAR",
                        null);
                syncOffRes.putExtra("accountId", accountId);
                BroadcastHelper.sendBroadcast(sContext, syncOffRes);
            }
        } else if (message.contains("email-sync-off-req")) {
            int accountId = parseSyncOffMessage(data, "email-sync-off-req");
            if (accountId != -1) {
                SAEmailAccountInfoXml accInfoXml = SAEmailAccountInfoXml
                        .getAccountInfoXml(sContext);
                if (null != accInfoXml) {
                    accInfoXml.setCheck(accountId, false);
                    sendSyncOffMessage(accountId, "email-sync-off-res");
                } else {
                    SAEmailNotiLogs.LogE(TAG, "EMAIL_SYNC_OFF_REQ, accInfoXml is null");
                }
            }
        }
    }

    private int parseSyncOffMessage(String data, String sourceType) {
        int id = -1;
        try {
            JSONObject jsonGearRequest = new JSONObject(data);
            id = jsonGearRequest.getInt("accountId");
        } catch (JSONException e) {
            SAEmailNotiLogs.LogE(TAG, sourceType + " : " + e.getMessage());
        }

        return id;
    }

    private void sendSyncOffMessage(int accountId, String sourceType) {
        SAEmailJsonDM_FullSync.EmailSyncOffMessage syncOffMessage =
                new SAEmailJsonDM_FullSync.EmailSyncOffMessage(getSeqId(), accountId, sourceType);
        sendData(syncOffMessage);
    }

    private void sendOneAccountAlertedEmailsForS2VP1(Context context, int emailAccountId,
            ArrayList<Integer> allIds, boolean isHiddenBodyData) {

        Uri targetUri = SAEmailConfig.getMessageUri();
        String[] projection = SAEmailConfig.MSG_PROJECTION;
        StringBuffer messageIds = new StringBuffer();
        for (int i = 0; i < allIds.size(); i++) {
            messageIds.append("_id");
            messageIds.append("= ");
            messageIds.append(allIds.get(i));
            if (i < allIds.size() - 1)
                messageIds.append(" OR ");
        }
        String selection = messageIds.toString();
        sendOneAccountEmails(context, emailAccountId, isHiddenBodyData,
                "email-received-ind", targetUri, projection, selection, null, null);
    }

    private void sendAllFetchedEmails(Context c,
            HashMap<Integer, ArrayList<Integer>> fetchedEmails, boolean isHiddenBodyData,
            String eventName) throws ConcurrentModificationException {

        Uri uri = SAEmailConfig.getMessageUri();
        String[] projection = SAEmailConfig.MSG_PROJECTION;
        Set<Integer> accountIds = fetchedEmails.keySet();
        for (Integer accountId : accountIds) {
            ArrayList<Integer> tempAccountAId = fetchedEmails.get(accountId);
            StringBuffer messageIds = new StringBuffer();
            for (int i = 0; i < tempAccountAId.size(); i++) {
                messageIds.append("_id");
                messageIds.append("= ");
                messageIds.append(tempAccountAId.get(i));
                if (i < tempAccountAId.size() - 1)
                    messageIds.append(" OR ");
            }
            String selection = messageIds.toString();
            sendOneAccountEmails(c, accountId, isHiddenBodyData, eventName, uri, projection,
                    selection, null, null);
        }
    }

    private boolean isHiddenBodyData() {
        boolean isAppliedEncryptionPolicy = mEASPolicyObserver.isAppliedDeviceEncryption();
        boolean isAppliedGear = false;

        if (sGearSupportList.policySupportList.containsKey("requireDeviceEncryption")) {
            isAppliedGear = sGearSupportList.policySupportList.get("requireDeviceEncryption");
        }
        SAEmailNotiLogs.LogI(TAG, "isAppliedEncryptionPolicy : " + isAppliedEncryptionPolicy +
                ", isAppliedGear : " + isAppliedGear);

        if (isAppliedEncryptionPolicy && isAppliedGear == false) {
            return true;
        }

        return false;
    }

    private void requestLatestTimeStamp(int accountId, boolean isInitialSync, boolean isScreenOff) {

        if (isATTBlockMode("email-latest-timestamp-req")) {
            return;
        }

        int latestTimeStampSeqId = getSeqId();
        SAEmailJsonDM_FullSync.LatestTimeStmapRequestMessage gearRequest =
                new SAEmailJsonDM_FullSync.LatestTimeStmapRequestMessage(latestTimeStampSeqId,
                        accountId, isInitialSync, isScreenOff);
        sendData(gearRequest);
    }

    private HashMap<Integer, ArrayList<Integer>> parseFetchMailsReq(String fetchMailsReq) {
        SAEmailNotiLogs.LogI(TAG, "parseFetchMailsReq()");
        HashMap<Integer, ArrayList<Integer>> map = new HashMap<Integer, ArrayList<Integer>>();
        ArrayList<Integer> mailIds = new ArrayList<Integer>();
        int accountId = -1;
        try {
            JSONObject jsonGearRequest = new JSONObject(fetchMailsReq);
            accountId = jsonGearRequest.getInt("accountId");
            JSONObject paramObj = jsonGearRequest.getJSONObject("param");
            JSONArray array = paramObj.getJSONArray("itemId");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    mailIds.add(array.getInt(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put(accountId, mailIds);
        return map;
    }

    private HashMap<Integer, Long> parseLatestTimeStampRes(String strLatestTimeStampRes) {
        HashMap<Integer, Long> accountUpdateMap = new HashMap<Integer, Long>();

        try {
            JSONObject response = new JSONObject(strLatestTimeStampRes);
            JSONArray arrayTimeStamp = response.getJSONArray("accounts");
            for (int i = 0; i < arrayTimeStamp.length(); i++) {
                JSONObject timeStampObj = (JSONObject) arrayTimeStamp.get(i);
                int accountId = timeStampObj.getInt("id");
                if (SAEmailUtils.isAccountSyncOff(
                        accountId, sContext))
                    continue;
                long latestTimeStamp = timeStampObj.getLong("timestamp");
                accountUpdateMap.put(accountId, latestTimeStamp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return accountUpdateMap;
    }

    private boolean sendAllEmailsAfterTimestamp(HashMap<Integer, Long> accountUpdateMap,
            long timeGap, Context c) {
        boolean flag = false;
        Set<Integer> accounts = accountUpdateMap.keySet();
        for (Integer accountId : accounts) {
            long timeStamp = accountUpdateMap.get(accountId);
            long modifiedTimeStamp = SAEmailUtils
                    .getModifiedTimestampForReceivedInd(timeStamp, timeGap);
            Uri uri = SAEmailConfig.getMessageUri();
            String[] projection = SAEmailConfig.MSG_PROJECTION;
            String selection = SAEmailConfig.PER_ACCOUNT_INBOX_EMAIL_SELECTION;
            String[] selectionArgs = {
                    accountId.toString(), Long.toString(modifiedTimeStamp)
            };
            boolean sendOneAccountEmails = sendOneAccountEmails(c, accountId,
                    isHiddenBodyData(), "email-received-ind", uri, projection, selection,
                    selectionArgs, "timestamp DESC"
            );
            if (flag == false && sendOneAccountEmails == true) {
                flag = sendOneAccountEmails;
            }
        }

        return flag;
    }

    private boolean sendOneAccountEmails(Context context, int emailAccountId,
            boolean isAppliedEncrytionPolicy,
            String eventName, Uri targetUri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        if (isATTBlockMode("email-received-ind")) {
            return false;
        }

        Cursor mailBoxCursor = null;
        SAEmailDataEmail info = new SAEmailDataEmail(context);
        SAEmailDataEmail.PartialAccountInfo partialAccountInfo =
                info.getPartialAccountInfo(emailAccountId);
        ArrayList<SAEmailJsonDM_FullSync.EmailItem> emailList =
                new ArrayList<SAEmailJsonDM_FullSync.EmailItem>();
        boolean isValid = false;
        try {
            mailBoxCursor = sContext.getContentResolver().query(targetUri, projection, selection,
                    selectionArgs, sortOrder);
            if (mailBoxCursor != null && mailBoxCursor.getCount() > 0 && mailBoxCursor.moveToFirst()) {
                if (mailBoxCursor.getCount() > 0) {
                    isValid = true;
                }
                for (int i = 0; i < mailBoxCursor.getCount(); i++) {
                    SAEmailJsonDM_FullSync.EmailItem emailItem =
                            new SAEmailJsonDM_FullSync.EmailItem();
                    emailItem.m_item_db_id =
                            mailBoxCursor.getInt(mailBoxCursor.getColumnIndex(
                                    BaseColumns._ID));
                    emailItem.m_main_text =
                            info.modifyString(
                                    mailBoxCursor.getString(mailBoxCursor
                                            .getColumnIndex("subject")));
                    emailItem.m_email_address = mailBoxCursor.getString(
                            mailBoxCursor.getColumnIndex("fromList"));
                    emailItem.m_date_time = mailBoxCursor.getLong(
                            mailBoxCursor.getColumnIndex("timeStamp"));
                    long tempRead =
                            mailBoxCursor.getLong(mailBoxCursor.getColumnIndex("flagRead"));
                    emailItem.m_is_read = (tempRead == 1) ? true : false;

                    if (partialAccountInfo.imIsITPolicyAccount) {
                        emailItem.m_favorite =
                                mailBoxCursor.getInt(mailBoxCursor.getColumnIndex(
                                        "flagStatus"));
                    } else {
                        emailItem.m_favorite =
                                mailBoxCursor.getInt(mailBoxCursor.getColumnIndex(
                                        "flagFavorite"));
                    }

                    emailItem.m_irm =
                            mailBoxCursor.getInt(mailBoxCursor.getColumnIndex("IRMLicenseFlag"));

                    int msgType =
                            mailBoxCursor.getInt(mailBoxCursor.getColumnIndex("messageType"));
                    // bit 0x100 of the message type marks an SMS
                    if ((msgType & 0x100) == 0x100) {
                        emailItem.m_is_sms = true;
                    } else {
                        emailItem.m_is_sms = false;
                    }

                    emailItem.toList =
                            mailBoxCursor.getString(mailBoxCursor.getColumnIndex("toList"));
                    emailItem.ccList =
                            mailBoxCursor.getString(mailBoxCursor.getColumnIndex("ccList"));

                    emailItem.m_account_id =
                            mailBoxCursor.getInt(mailBoxCursor.getColumnIndex("accountKey"));

                    emailList.add(emailItem);

                    if (emailList.size() == 50) {
                        ArrayList<SAEmailJsonDM_FullSync.EmailItem> filterMessage =
                                getMessageBody(context, info, emailList);
                        ArrayList<SAEmailJsonDM_FullSync.EmailItem> resultArray =
                                makeFinalDataSet(filterMessage, info, partialAccountInfo,
                                        isAppliedEncrytionPolicy);
                        sendEmailData(eventName, resultArray);
                        resultArray.clear();
                    }

                    if (!mailBoxCursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendOneAccountEmails : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(mailBoxCursor);
        }

        if (emailList.size() != 0) {
            ArrayList<SAEmailJsonDM_FullSync.EmailItem> filterMessage =
                    getMessageBody(context, info, emailList);
            ArrayList<SAEmailJsonDM_FullSync.EmailItem> resultArray =
                    makeFinalDataSet(filterMessage, info, partialAccountInfo,
                            isAppliedEncrytionPolicy);
            sendEmailData(eventName, resultArray);
            resultArray.clear();
        }

        return isValid;
    }

    private ArrayList<SAEmailJsonDM_FullSync.EmailItem>
            getMessageBody(Context context, SAEmailDataEmail info,
                    ArrayList<SAEmailJsonDM_FullSync.EmailItem> emailList) {

        Cursor messageBodyCursor = null;
        StringBuffer messageIds = new StringBuffer();

        for (int i = 0; i < emailList.size(); i++) {
            messageIds.append("messageKey");
            messageIds.append(" = ");
            messageIds.append(emailList.get(i).m_item_db_id);
            if (i < emailList.size() - 1)
                messageIds.append(" OR ");
        }

        Uri messageBodyUri = SAEmailConfig.getBodyUri();
        String selection = messageIds.toString();
        try {
            messageBodyCursor = sContext.getContentResolver().query(messageBodyUri,
                    null, selection, null, null);

            if (messageBodyCursor != null && messageBodyCursor.getCount() > 0) {
                for (int i = 0; i < messageBodyCursor.getCount(); i++) {
                    SAEmailJsonDM_FullSync.EmailItem emailItem = emailList.get(i);
                    emailItem.body_position =
                            info.getMessageBodyPosition(emailItem.m_item_db_id, messageBodyCursor);
                    if (emailItem.body_position != -1) {
                        emailItem.plain_text = messageBodyCursor.getString(messageBodyCursor
                                .getColumnIndex("textContent"));
                        emailItem.html_text = messageBodyCursor.getString(messageBodyCursor
                                .getColumnIndex("htmlContent"));
                    }
                }
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "getMessageBody : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(messageBodyCursor);
        }

        return emailList;
    }

    private ArrayList<SAEmailJsonDM_FullSync.EmailItem> makeFinalDataSet(
            ArrayList<SAEmailJsonDM_FullSync.EmailItem> emailList,
            SAEmailDataEmail info,
            SAEmailDataEmail.PartialAccountInfo partialAccountInfo,
            boolean isAppliedEncrytionPolicy) {

        if (emailList.size() != 0) {
            for (int i = 0; i < emailList.size(); i++) {
                SAEmailJsonDM_FullSync.EmailItem mailItem = emailList.get(i);
                int attachedNum = 0;
                ArrayList<SAEmailJsonDM_FullSync.AttachDataList> attachList =
                        new ArrayList<SAEmailJsonDM_FullSync.AttachDataList>();
                ArrayList<SAEmailJsonDM_FullSync.ImageDataList> imageList =
                        new ArrayList<SAEmailJsonDM_FullSync.ImageDataList>();
                String textMessage = "<tag:thisisover-1>";
                boolean hasImage = false;
                if (isAppliedEncrytionPolicy == false) {
                    attachList = info.getAttachInfo(mailItem.m_item_db_id);
                    attachedNum = attachList.size();
                    String plainConvertedMessage = "";
                    if (mailItem.body_position != -1) {
                        String htmlMessage = mailItem.html_text;
                        plainConvertedMessage = mailItem.plain_text;
                        if (htmlMessage != null) {
                            plainConvertedMessage = SAEmailDataEmailSnippet.fromHtmlTextWithImage(
                                    htmlMessage, htmlMessage.length());
                            hasImage = SAEmailUtils.parseHtmlATag(htmlMessage.toUpperCase());
                            if (hasImage)
                                SAEmailNotiLogs.LogI(TAG, "body has image");
                            else
                                SAEmailNotiLogs.LogI(TAG, "body does not contain image");
                        }
                        if (plainConvertedMessage != null) {
                            boolean isLongMesage = info.isMaxMsgLength(plainConvertedMessage);
                            if (isLongMesage) {
                                // keep only the first 500 characters of a long body
                                char[] _body_char = plainConvertedMessage.toCharArray();
                                char count = 500;
                                char[] _body_cache = new char[count];
                                int copy_limit = Math.min(count, _body_char.length);
                                for (int j = 0; j < copy_limit; j++) {
                                    _body_cache[j] = _body_char[j];
                                }
                                plainConvertedMessage =
                                        new String(_body_cache, 0, copy_limit)
                                                + "<tag:thisisover500>";

                            } else if (isLongMesage == false
                                    && plainConvertedMessage.equals("") == false) {
                                plainConvertedMessage = plainConvertedMessage + "<tag:thisisover-1>";
                            }
                        }
                    }

                    if (plainConvertedMessage == null || plainConvertedMessage.equals("")) {
                        if (partialAccountInfo.imEmailSize != 0)
                            textMessage = "<tag:thisisover0>";
                    } else {
                        textMessage = plainConvertedMessage;
                        {
                            String sValue = SAEmailUtils.parseImageDatafromCid(plainConvertedMessage);
                            imageList = info.getImageData(sValue, mailItem.m_item_db_id);
                        }
                    }

                } else {
                    textMessage = "";
                }
                JSONArray toArray = new JSONArray();
                JSONArray ccArray = new JSONArray();
                int iRecipient = 0;

                if (mailItem.toList != null) {
                    String[] toList = mailItem.toList.split("\u0001");
                    for (int k = 0; k < toList.length; k++) {
                        toArray.put(toList[k]);
                        iRecipient = iRecipient + 1;
                    }
                }

                if (mailItem.ccList != null) {
                    String[] ccList = mailItem.ccList.split("\u0001");
                    for (int k = 0; k < ccList.length; k++) {
                        ccArray.put(ccList[k]);
                        iRecipient = iRecipient + 1;
                    }
                }

                mailItem.m_attached_num = attachedNum;
                mailItem.m_photo = "";
                mailItem.m_device_launch = "com.android.email";
                mailItem.m_accessory_launch = "";
                mailItem.m_has_image = hasImage;
                mailItem.m_type_distinguish = false;
                mailItem.m_is_multiple_recipients = (iRecipient > 1) ? true : false;
                mailItem.m_numberlist = info.getPhoneNumbers(-1);
                mailItem.m_text_message = info.modifyString(textMessage);
                mailItem.m_contact_name = "";
                mailItem.m_imagelist = imageList;
                mailItem.m_attachslist = attachList;
                mailItem.m_to_list_array = toArray;
                mailItem.m_cc_list_array = ccArray;

                mailItem.m_account_name = partialAccountInfo.imAccountName;
                mailItem.m_display_name = partialAccountInfo.imDisplayName;
                mailItem.m_is_eas = partialAccountInfo.imIsProtocolEasAccount;
                mailItem.m_is_itpolicy = partialAccountInfo.imIsITPolicyAccount;
                mailItem.m_alert_type = partialAccountInfo.imAlertType;
            }
        }

        return emailList;
    }

}
