package com.samsung.accessory.saproviders.saemail.backend;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.SAEmailFTService;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_DeviceToGear;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_FullSync;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearAndDevice;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDataModel;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class SAEmailProviderImpl extends SAAgentV2 {
    private static Context sContext;
    public static SAEmailFTService mSAEmailFTService = null;

    private SAPeerAgent mPeerAgent;

    private static String TAG = "SAEmailProviderImpl";

    private static String mConnectedPeerId = "0";

    private void sendNotifcationItemUpdate(String pkgName, int[] id, final int NotificationId) {
        SAEmailNotiLogs.LogI(TAG, "sendNotifcationItemUpdate :: " + pkgName);
        // Defaults to a one-element array holding -1 so val[0] can always be read and written,
        // even when id is null or empty; a non-empty id array is used as-is, so a later write to
        // val[0] also changes the caller's array.
        int[] val = new int[]{-1};
        if (id != null && id.length != 0) {
            val = id;
        }

        // Only the "email" package is handled here; null, empty or any other name falls through to
        // the error log and no broadcast is sent.
        if (pkgName != null && !pkgName.equals("") && pkgName.equals("email")) {
            SAEmailNotiLogs.LogI(TAG, "sendNotifcationItemUpdate pkg :: " + pkgName);
            // Reset new count value and new message flag.
            SAEmailUtils.runAsync(new Runnable() {
                @Override
                public void run() {
                    resetNewCount(NotificationId);
                    resetNewMessageFlag();
                }
            });

            String NotificationPackageName;
            // The package name reported in the broadcast depends on which email build is
            // installed: the new email app (one-APK or sync variant) or the legacy one.
            if (SAEmailConfig.isNewEmail()) {
                if (SAEmailConfig.isOneApkEmail()) {
                    NotificationPackageName = "com.samsung.android.email.provider";
                } else {
                    NotificationPackageName = "com.samsung.android.email.sync";
                }
            } else {
                NotificationPackageName = "com.android.email";
            }
            Uri messageURI = SAEmailConfig.getMessageUri();
            // Only val[0] is looked up, so for a multi-element id array the other ids are sent
            // without being checked.
            String where = "_id=" + val[0];
            Cursor cursor = null;
            try {
                cursor = sContext.getContentResolver().query(messageURI, null, where, null, null);
                // If the message row is gone, val[0] becomes 0 and that 0 is what the broadcast
                // carries instead of the stale id. A query exception leaves val[0] unchanged.
                if (cursor == null || cursor.getCount() == 0) {
                    val[0] = 0;
                    SAEmailNotiLogs.LogI(TAG, "Original message is deleted");
                }
            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "sendNotifcationItemUpdate : " + e.toString());
            } finally {
                SAEmailUtils.closeCursor(cursor);
            }
            Intent nintent = new Intent("com.samsung.accessory.intent.action.UPDATE_NOTIFICATION_ITEM", null);
            nintent.putExtra("NOTIFICATION_PACKAGE_NAME", NotificationPackageName);
            nintent.putExtra("NOTIFICATION_ITEM_ID", val);
            nintent.putExtra("NOTIFICATION_ITEM_URI", "");
            nintent.putExtra("NOTIFICATION_ID", NotificationId);

            BroadcastHelper.sendBroadcast(sContext, nintent);
        } else {
            SAEmailNotiLogs.LogE(TAG, "pkgName is null or no value");
        }


    }

    private void sendRemoteWipeMessage() {
        //check Connection
        requestConnect();

        SAEmailNotiLogs.LogI(TAG, "sendRemoteWipeMessage :: ");
        SAEmailJsonDM_DeviceToGear.EasRemoteWipeMessage easRemoteWipeMess = new SAEmailJsonDM_DeviceToGear.EasRemoteWipeMessage(getSeqId());
        String jObjectJString = null;
        JSONObject jObject = null;
        try {
            jObject = easRemoteWipeMess.toJSON();
            jObjectJString = jObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SAEmailNotiLogs.LogI(TAG, ">>> Text sendRemoteWipeMessage : " + jObjectJString);
        // The sequence id is advanced only after getSeqId() has been used for this message, so the
        // next message gets a new id even if JSON building failed here.
        increaseSeqId();

        SAEmailJsonDataModel.SendFinishedListener sendReqInterface = new SAEmailJsonDataModel.SendFinishedListener() {

            @Override
            public void onFinished(boolean result) {
                Intent gearSetupIntent = new Intent("com.samsung.android.email.intent.action.ACTION_ACCESSORY_REMOTE_WIPE_WAS_SENT");
                BroadcastHelper.sendBroadcast(sContext, gearSetupIntent);
            }
        };
        // If toJSON threw, nothing is written and onFinished never runs, so the remote-wipe-sent
        // broadcast is not sent either.
        if (jObjectJString != null) {
            write(mConnectedPeerId, jObjectJString, sendReqInterface);
        }
    }


    /**
     * Public entry point; it looks up the attachment policies for the message and passes them to
     * the private overload.
     */
    public void sendAttachmentRes(long attachmentId, long originalMsgId, String contentUri, boolean resValue) {
        JSONObject attPolicyInfo = getAttPolicies(originalMsgId);
        sendAttachmentRes(attachmentId, originalMsgId, contentUri, resValue, attPolicyInfo);
    }

    private void sendAttachmentRes(long attachmentId, long originalMsgId, String contentUri, boolean resValue, JSONObject attPolicyInfo) {
        SAEmailNotiLogs.LogI(TAG, "sendAttachmentRes :: ");
        SAEmailJsonDM_GearAndDevice.EmailAttachmentDownloadResMessageParam attachmentDownloadResMessageParam = new SAEmailJsonDM_GearAndDevice.
                EmailAttachmentDownloadResMessageParam(attachmentId, originalMsgId, contentUri, resValue, attPolicyInfo);
        SAEmailJsonDM_GearAndDevice.EmailAttachmentDownloadResMessage emailAttachmentDownloadResMessage = new SAEmailJsonDM_GearAndDevice.
                EmailAttachmentDownloadResMessage(attachmentDownloadResMessageParam, getSeqId());
        sendData(emailAttachmentDownloadResMessage);
    }

    private void sendAttachmentDownloadRes(Intent intent) {
        SAEmailNotiLogs.LogI(TAG, "sendAttachmentDownloadRes :: ");
        // These defaults (-1 ids, empty strings) are what goes to the file transfer service when
        // no attachment row matches.
        long attachmentId = -1;
        String filePathDeviceToGear = "";
        String mimeType = "";
        long size = -1;
        long originalMsgId = intent.getLongExtra("MESSAGE_ITEM_ID", -1);
        boolean isInline = Boolean.valueOf(intent.getBooleanExtra("MESSAGE_SHOW_IMAGE", false));
        // Inline images are not sent from here; only a non-inline attachment is looked up by file
        // name and message id and queued for transfer.
        if (!isInline) {
            String attachmentName = intent.getStringExtra("ATTACHMENT_NAME");

            Uri attachmentUri = SAEmailConfig.getAttachmentUri();
            String[] attDownPorj = SAEmailConfig.ATTACHMENT_DOWNLOAD_PROJ;
            // The file name is bound as an argument, but the message id is joined into the
            // selection text; it is a long read from the intent, with -1 as its default.
            String where = "fileName = ? AND messageKey= " + originalMsgId;
            String[] whereArgs = new String[]{String.valueOf(attachmentName)};
            Cursor cursor = null;
            try {
                cursor = sContext.getContentResolver().query(attachmentUri, attDownPorj, where, whereArgs, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    filePathDeviceToGear = cursor.getString(cursor.getColumnIndex("contentUri"));
                    attachmentId = cursor.getLong(cursor.getColumnIndex("_id"));
                    mimeType = cursor.getString(cursor.getColumnIndex("mimeType"));
                    size = cursor.getLong(cursor.getColumnIndex("size"));

                    SAEmailNotiLogs.LogE(TAG, "sendAttachmentDownloadRes contentUri :: " + filePathDeviceToGear);
                }
            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "sendAttachmentDownloadRes : " + e.toString());
            } finally {
                SAEmailUtils.closeCursor(cursor);
            }

            // The transfer service must be bound before mSAEmailFTService is used on the next
            // line.
            bindHMServiceIfNeeded();

            mSAEmailFTService.addFilestoSend(mPeerAgent, filePathDeviceToGear, attachmentName, originalMsgId, attachmentId, mimeType, size);
        }
    }

    private void sendAttachmentCheckReq(String respMesage) {
        SAEmailNotiLogs.LogI(TAG, "sendAttachmentCheckReq :: " + respMesage);
        SAEmailJsonDM_GearAndDevice.EmailAttachmentCheckReqMessage emailAttachmentCheckReqMessage = new SAEmailJsonDM_GearAndDevice.EmailAttachmentCheckReqMessage();
        try {
            emailAttachmentCheckReqMessage.fromJSON(respMesage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing fails, the ids stay 0, so the attachment lookup below searches for _id = 0.
        long attachmentId = 0, originalMsgId = 0;
        try {
            SAEmailJsonDM_GearAndDevice.EmailAttachmentCheckReqMessageParam EmailAttachmentCheckReqMessageParam =
                    (SAEmailJsonDM_GearAndDevice.EmailAttachmentCheckReqMessageParam) emailAttachmentCheckReqMessage.getAttachmentCheckReqMessageParam();
            attachmentId = EmailAttachmentCheckReqMessageParam.getAttachmentId();
            originalMsgId = EmailAttachmentCheckReqMessageParam.getOriginalMsgId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check whether the attachment table still holds the attachment id.

        String contentUri = "";
        Uri attachmentUri = SAEmailConfig.getAttachmentUri();
        String[] attCheckPorj = SAEmailConfig.ATTACHMENT_CHECK_PROJ;
        String selection = "_id = " + attachmentId;
        Cursor cursor = null;
        try {
            cursor = sContext.getContentResolver().query(attachmentUri, attCheckPorj, selection, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                contentUri = cursor.getString(cursor.getColumnIndex("contentUri"));

                SAEmailNotiLogs.LogE(TAG, "sendAttachmentCheckReq contentUri :: " + contentUri);
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendAttachmentCheckReq : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }

        boolean resValue = true;
        if (contentUri == null) {
            resValue = false;
        }

        SAEmailNotiLogs.LogI(TAG, "sendAttachmentCheckRes :: ");

        SAEmailJsonDM_GearAndDevice.EmailAttachmentCheckResMessageParam attachmentCheckResMessageParam = new SAEmailJsonDM_GearAndDevice.
                EmailAttachmentCheckResMessageParam(attachmentId, originalMsgId, resValue);
        SAEmailJsonDM_GearAndDevice.EmailAttachmentCheckResMessage emailAttachmentCheckResMessage = new SAEmailJsonDM_GearAndDevice.
                EmailAttachmentCheckResMessage(attachmentCheckResMessageParam, getSeqId());
        sendData(emailAttachmentCheckResMessage);
    }

    private void sendAttachmentDownloadReq(String respMesage) {
        SAEmailNotiLogs.LogI(TAG, "sendAttachmentDownloadReq :: " + respMesage);
        SAEmailJsonDM_GearAndDevice.EmailAttachmentDownloadReqMessage emailAttachmentDownloadReqMessage = new SAEmailJsonDM_GearAndDevice.EmailAttachmentDownloadReqMessage();
        try {
            emailAttachmentDownloadReqMessage.fromJSON(respMesage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long attachmentId = 0, originalMsgId = 0;
        try {
            SAEmailJsonDM_GearAndDevice.EmailAttachmentDownloadReqMessageParam emailAttachmentDownloadReqMessageParam =
                    (SAEmailJsonDM_GearAndDevice.EmailAttachmentDownloadReqMessageParam) emailAttachmentDownloadReqMessage.getAttachmentDownloadReqMessageParam();
            attachmentId = emailAttachmentDownloadReqMessageParam.getAttachmentId();
            originalMsgId = emailAttachmentDownloadReqMessageParam.getOriginalMsgId();
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendAttachmentDownloadReq1 : " + e.toString());
        }

        // Checking Attachment is allowed or not based on policies.

        JSONObject attPolicyInfo = null;
        attPolicyInfo = getAttPolicies(originalMsgId);

        // Attachments count as allowed unless the policy object says otherwise; a missing or
        // unreadable key leaves this true.
        boolean isAttAllowed = true;
        try {
            isAttAllowed = attPolicyInfo.getBoolean("AttachmentsEnabled");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (!isAttAllowed) {
            // When policy forbids attachments, the gear gets a negative response with an empty
            // URI, and the policy object is included.
            sendAttachmentRes(attachmentId, originalMsgId, "", false, attPolicyInfo);
        } else {
            String contentData = "";
            String attFileName = "";
            String mimeType = "";
            long size = -1;
            Uri attDownloadUri = SAEmailConfig.getAttachmentUri();
            String[] attDownPorj = SAEmailConfig.ATTACHMENT_DOWNLOAD_PROJ;
            String selection = "_id = " + attachmentId;
            Cursor cursor = null;
            try {
                cursor = sContext.getContentResolver().query(attDownloadUri, attDownPorj, selection, null, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    contentData = cursor.getString(cursor.getColumnIndex("contentUri"));
                    attFileName = cursor.getString(cursor.getColumnIndex("fileName"));
                    mimeType = cursor.getString(cursor.getColumnIndex("mimeType"));
                    size = cursor.getLong(cursor.getColumnIndex("size"));

                    SAEmailNotiLogs.LogE(TAG, "sendAttachmentDownloadRes contentUri :: " + contentData);
                }

            } catch (Exception e) {
                SAEmailNotiLogs.LogE(TAG, "sendAttachmentDownloadReq2 : " + e.toString());
            } finally {
                SAEmailUtils.closeCursor(cursor);
            }

            // A null contentUri means the row exists but the file is not downloaded yet. The email
            // app is asked to fetch it, and the gear gets no response from this path. A missing
            // row keeps "" and goes to the transfer branch instead.
            if (contentData == null) {
                SAEmailNotiLogs.LogE(TAG, "sendAttachmentDownloadReq :: " + attachmentId + "-_-" + originalMsgId);
                Intent nintent = new Intent("com.samsung.android.email.intent.action.DOWNLOAD_ATTACHMENT_FROM_OTHER_DEVICE", null);
                nintent.putExtra("EXTRA_ATTACHMENT_ID", attachmentId);
                nintent.putExtra("EXTRA_MESSAGE_ITEM_ID", originalMsgId);
                BroadcastHelper.sendBroadcast(sContext, nintent);
            } else {
                bindHMServiceIfNeeded();
                mSAEmailFTService.addFilestoSend(mPeerAgent, contentData, attFileName, originalMsgId, attachmentId, mimeType, size);
            }
        }
    }

    private void sendInlineImageDownloadReq(String respMesage) {
        SAEmailNotiLogs.LogI(TAG, "sendInlineImageDownloadReq :: " + respMesage);

        SAEmailJsonDM_GearAndDevice.InlineImageDownloadReqMessage inlineImageDownloadReqMessage = new SAEmailJsonDM_GearAndDevice.InlineImageDownloadReqMessage();
        try {
            inlineImageDownloadReqMessage.fromJSON(respMesage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long originalMsgId = 0;
        try {
            SAEmailJsonDM_GearAndDevice.InlineImageDownloadReqMessageParam inlineImageDownloadReqMessageParam =
                    (SAEmailJsonDM_GearAndDevice.InlineImageDownloadReqMessageParam) inlineImageDownloadReqMessage.getInlineImageDownloadReqMessageParam();
            originalMsgId = inlineImageDownloadReqMessageParam.getOriginalMsgId();
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendInlineImageDownloadReq1 : " + e.toString());
        }
        String contentUri = "";
        Cursor cursor = null;
        Uri attachmentUri = SAEmailConfig.getAttachmentUri();
        String[] inlineDownReqPorj = SAEmailConfig.INLINE_DOWNLOAD_REQ_PROJ;
        // Rows are scanned in order, and the first inline image without a contentUri starts a
        // download request and stops the scan.
        String where = "isInline == 1 AND messageKey = " + originalMsgId;
        try {
            cursor = sContext.getContentResolver().query(attachmentUri, inlineDownReqPorj, where, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    contentUri = cursor.getString(cursor.getColumnIndex("contentUri"));
                    if (contentUri == null) {
                        // Inline image not downloaded yet: ask the email app to download the message's attachments.
                        SAEmailNotiLogs.LogE(TAG, "sendInlineImageDownloadReq :: " + originalMsgId);
                        Intent nintent = new Intent("com.samsung.android.email.intent.action.DOWNLOAD_ATTACHMENT_FROM_OTHER_DEVICE", null);
                        nintent.putExtra("EXTRA_MESSAGE_ITEM_ID", originalMsgId);
                        BroadcastHelper.sendBroadcast(sContext, nintent);
                        break;
                    } else {
                        SAEmailNotiLogs.LogE(TAG, "sendInlineImageDownloadReq contentUri :: " + contentUri);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendInlineImageDownloadReq2 : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }

        // The response is sent only when every inline row has a contentUri, or when there are no
        // inline rows at all, because contentUri then stays "". If any image is still downloading,
        // the reply is left for later.
        if (contentUri != null) {
            sendInlineImageDownloadRes(originalMsgId);
        }
    }

    private void sendInlineImageDownloadRes(long originalMsgId) {
        SAEmailNotiLogs.LogI(TAG, "sendInlineImageDownloadRes :: ");
        ArrayList<SAEmailJsonDM_FullSync.ImageDataList> imageDataList = new ArrayList<SAEmailJsonDM_FullSync.ImageDataList>();
        List<String> contentIdsList = new ArrayList<String>();

        Uri attachmentUri = SAEmailConfig.getAttachmentUri();
        String[] inlineDownPorj = SAEmailConfig.INLINE_DOWNLOAD_RES_PROJ;
        // Unlike the request check, this query is not limited to isInline rows; every attachment
        // of the message adds its contentId to the list.
        String where = "messageKey= " + originalMsgId;
        Cursor cursor = null;
        try {
            cursor = sContext.getContentResolver().query(attachmentUri, inlineDownPorj, where, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String contentId = cursor.getString(cursor.getColumnIndex("contentId"));
                    contentIdsList.add(contentId);

                    SAEmailNotiLogs.LogE(TAG, "sendInlineImageDownloadRes contentId :: " + contentId);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            SAEmailNotiLogs.LogE(TAG, "sendInlineImageDownloadRes : " + e.toString());
        } finally {
            SAEmailUtils.closeCursor(cursor);
        }

        SAEmailDataEmail dataEmailObj = new SAEmailDataEmail(sContext);
        //If contentIds not found, imageDataList holds a single empty entry
        if (contentIdsList.size() > 0) {
            // The list is replaced by whatever getImageData returns for the collected content ids.
            imageDataList = dataEmailObj.getImageData(contentIdsList, originalMsgId);
        } else {
            SAEmailJsonDM_FullSync.ImageDataList mImageDataList = new SAEmailJsonDM_FullSync.ImageDataList();
            mImageDataList.setContentData("");
            mImageDataList.setContentId("");
            mImageDataList.setContentName("");
            mImageDataList.setContentSize(0);
            mImageDataList.setContentType("");
            imageDataList.add(mImageDataList);
        }

        SAEmailJsonDM_GearAndDevice.InlineImageDownloadResMessageParam inlineImageDownloadResMessageParam = new SAEmailJsonDM_GearAndDevice.
                InlineImageDownloadResMessageParam(originalMsgId, imageDataList);
        SAEmailJsonDM_GearAndDevice.InlineImageDownloadResMessage inlineImageDownloadResMessage = new SAEmailJsonDM_GearAndDevice.
                InlineImageDownloadResMessage(inlineImageDownloadResMessageParam, getSeqId());
        sendData(inlineImageDownloadResMessage);
    }



}
