/*
 * Imports messages sent from a paired accessory into the phone's telephony store. SMS items are
 * inserted straight into the SMS provider. MMS items arrive as a JSON file on disk, and
 * StoreMmsMessage reads, parses and turns each item into one persisted MMS: it writes the header,
 * persists each Base64-decoded part, builds a slideshow and writes the final part list back. After
 * all items are stored, a list pairing each accessory id with its phone id is sent back through
 * the SAP service, a notification that opens the conversation is posted, and the input file is
 * deleted. When deleted-message sync is enabled, each stored message is also recorded through
 * SAAccessoryDbHelper.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.NotificationManagerCompat;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageStoreItemModel;
import com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel.SAAttachmentModel;
import com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel.SAAudioModel;
import com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel.SAImageModel;
import com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel.SAMediaModel;
import com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel.SASlideModel;
import com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel.SASlideshowModel;
import com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel.SATextModel;
import com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel.SAVideoModel;
import com.samsung.accessory.saproviders.samessage.db.SAAccessoryDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SAStoreMessageToPhone {
    /**
     * One fixed id is used for every notify call, so a new notice replaces the previous one; the
     * same value is also put in the pre-API-26 intent extras.
     */
    public static final int NOTIFICATION_ID = 9128;
    private static final String TAG = "GM/SAStoreMsgToPhone";
    /**
     * This empty map is passed as the pre-opened file table to every persistPart and updateParts
     * call; nothing in this class ever adds to it.
     */
    private static final HashMap<Uri, InputStream> sPreOpenedFilesDummy = new HashMap<>();

    /**
     * Inserts one SMS and returns its row id, or 0 when the insert gives no URI or any step
     * throws. Only the first number in the list becomes the address, and an empty list gives an
     * empty address.
     */
    public static long StoreSmsMessage(Context applicationContext, SAMessageStoreItemModel.StoreMessageItemList storeMessageItemList) {
        String address;
        long currentTimeMillis = System.currentTimeMillis();
        String subject = storeMessageItemList.getSubject();
        String bodyText = storeMessageItemList.getBodyText();
        List<SAMessageStoreItemModel.PhoneNumberList> numberList = storeMessageItemList.getNumberList();
        if (numberList.size() > 0) {
            address = numberList.get(0).getMsgNumber();
        } else {
            address = "";
        }
        long msgId = 0;
        try {
            ContentValues contentValues = new ContentValues();
            // The date is stored in milliseconds here, while updateMMSPduData stores the MMS date
            // in seconds.
            contentValues.put("date", Long.valueOf(currentTimeMillis));
            contentValues.put("read", 1);
            contentValues.put("seen", 1);
            contentValues.put("subject", subject);
            contentValues.put("type", (Integer) 1);
            contentValues.put("body", bodyText);
            contentValues.put("address", address);
            // The thread id is found or created for the address, so the message joins that
            // address's existing conversation.
            contentValues.put("thread_id", Long.valueOf(Telephony.Threads.getOrCreateThreadId(applicationContext, address)));
            contentValues.put("app_id", (Integer) (-1));
            Uri insertedUri = applicationContext.getContentResolver().insert(Telephony.Sms.CONTENT_URI, contentValues);
            if (insertedUri != null) {
                msgId = Long.parseLong(insertedUri.getLastPathSegment());
            } else {
                Log.d(TAG, "StoreSmsMessage fail.. uri is null");
            }
            // The msgId > 0 check keeps a failed insert, which leaves msgId at 0, out of the
            // deleted-message record.
            if (SAAccessoryConfig.getEnableDeletedMsgSync() && msgId > 0) {
                SAAccessoryDbHelper.insertMsgRequestByGear(applicationContext, 1, msgId, 1, address, currentTimeMillis, null, null);
            }
            return msgId;
        } catch (Exception unused) {
            Log.e(TAG, "SAStoreMessageToPhone() error");
            return msgId;
        }
    }

    /**
     * Reads the whole file as UTF-8 and returns null on any IOException; fileLength is only the buffer's
     * starting capacity.
     */
    public static String readFileToString(String filePath, long fileLength) {
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(filePath));
            byteArrayOutputStream = new ByteArrayOutputStream((int) fileLength);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = bufferedInputStream.read(buffer, 0, 4096);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
        } catch (IOException unused) {
            Log.e(TAG, "readFileToString(): file reading error");
            return null;
        } finally {
            // Errors while closing are ignored, so they cannot replace the string or the null
            // already being returned.
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException unused) {
            }
        }
    }

    /**
     * Returns early and leaves the file in place when the preloaded Android Messages app is the
     * default, when the file is missing, or when it reads as empty or unreadable. The file is
     * deleted only after a response has been sent.
     */
    public static void StoreMmsMessage(Context context, String filePath) {
        if (SAMessageDefaultChecker.getInstance(context).isPreloadAndroidMessageDefault()) {
            Log.i(TAG, "StoreMmsMessage : Am not Supported");
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Log.d(TAG, "StoreMmsMessage file not exist file = " + filePath);
            return;
        }
        Log.i(TAG, "StoreMmsMessage");
        String jsonData = readFileToString(filePath, file.length());
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        SAMessageStoreItemModel.StoreMMSMessageItemModel storeMMSMessageItemModel = new SAMessageStoreItemModel.StoreMMSMessageItemModel();
        List<SAMessageStoreItemModel.StoreMMSMessageItemList> arrayList = new ArrayList<>();
        try {
            // If parsing fails, arrayList stays empty, so no MMS is stored, but an empty response
            // is still sent and a notification is attempted with msgId -1.
            storeMMSMessageItemModel.fromJSON(jsonData);
            arrayList = storeMMSMessageItemModel.getStoreGearItemList();
        } catch (JSONException unused) {
            Log.e(TAG, "mmsItemModel fromJson fail jsonData = " + jsonData);
        }
        SAMessageStoreItemModel.RespondStoreMessageItem respondStoreMessageItem = new SAMessageStoreItemModel.RespondStoreMessageItem();
        List<SAMessageStoreItemModel.ResultRespondList> resultStoreMessageItemList = respondStoreMessageItem.getResultStoreMessageItemList();
        // After the loop, msgId holds only the last item's result, so the notification points at
        // the last stored MMS; it is -1 when there were no items.
        long msgId = -1;
        for (int i = 0; i < arrayList.size(); i++) {
            int layoutOrder = arrayList.get(i).getLayoutOrder();
            msgId = creatSlideShowNStore(context, arrayList.get(i), layoutOrder);
            // Each result pairs the accessory's message id with the phone id, which is -1 when
            // that item failed to store.
            resultStoreMessageItemList.add(new SAMessageStoreItemModel.ResultRespondList(arrayList.get(i).getGearMsgId(), msgId, "mms"));
        }
        respondStoreMessageItem.setResultStoreMessageItemList(resultStoreMessageItemList);
        try {
            Log.v(TAG, "RespondStoreMessageItem = " + respondStoreMessageItem.toJSON().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SASapServiceManager.getInstance().sendData(respondStoreMessageItem);
        sendStoreMessageNotification(context, "MMS", msgId);
        // The file is deleted only after the response and the notification, whatever the
        // individual store results were.
        if (file.exists()) {
            Log.d(TAG, "StoreMmsMessage Complete.. delete file = " + filePath + " success " + file.delete());
        }
    }

    // Persists the MMS header, then its attachments and slides; returns the new message id or -1.
    private static long creatSlideShowNStore(Context context, SAMessageStoreItemModel.StoreMMSMessageItemList storeMMSMessageItemList, int layoutOrder) {
        int slideNum = storeMMSMessageItemList.getSlideNum();
        SendReq sendReq = new SendReq();
        String subject = storeMMSMessageItemList.getSubject();
        if (!TextUtils.isEmpty(subject)) {
            sendReq.setSubject(new EncodedStringValue(subject));
        }
        try {
            // The same fixed type value is written again to the m_type column by updateMMSPduData.
            sendReq.setMessageType(132);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<SAMessageStoreItemModel.PhoneNumberList> numberList = storeMMSMessageItemList.getNumberList();
        String[] strArr = new String[numberList.size()];
        // The first number becomes From and the rest become CC; for example, three numbers give
        // one From and two CC entries. All numbers stay in strArr for the record written later.
        for (int i = 0; i < numberList.size(); i++) {
            strArr[i] = numberList.get(i).getMsgNumber();
            EncodedStringValue encodedStringValue = new EncodedStringValue(strArr[i]);
            if (i == 0) {
                sendReq.setFrom(encodedStringValue);
            } else {
                sendReq.addCc(encodedStringValue);
            }
        }
        PduPersister pduPersister = PduPersister.getPduPersister(context);
        Uri uri;
        try {
            // The header is persisted first because its URI supplies the message id that every
            // part below is attached to. On an exception, uri stays null, each part attempt below
            // ends in its catch, and the method returns -1.
            uri = pduPersister.persist(sendReq, Telephony.Mms.Inbox.CONTENT_URI, true, false, null);
        } catch (Exception e) {
            Log.e(TAG, "creatSlideShowNStore Persister persist Exception : " + e.getMessage());
            uri = null;
        }
        SASlideshowModel sASlideshowModel = SASlideshowModel.createNew();
        // The accessory's layout order sets the text and image regions that the media models below
        // are given.
        sASlideshowModel.getLayout().changeTo(layoutOrder);
        List<SAMessageStoreItemModel.Slide> slideList = storeMMSMessageItemList.getSlideList();
        SAMessageStoreItemModel.AttachmentList attachmentList = storeMMSMessageItemList.getAttachmentList();
        List<SAMessageStoreItemModel.FileListInSlide> fileList = attachmentList.getFileList();
        int fileNumber = attachmentList.getFileNumber();
        // Each attachment is persisted as a part of the message and also added to the slideshow as
        // an attachment. A failure for one file is only printed, and the loop goes on to the next.
        for (int i = 0; i < fileNumber; i++) {
            try {
                Uri persistPart = pduPersister.persistPart(getMultiMediaPart(fileList.get(i)), ContentUris.parseId(uri), sPreOpenedFilesDummy);
                sASlideshowModel.addAttachment(new SAAttachmentModel(context, persistPart));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "creatSlideShowNStore importCount=" + slideNum);
        for (int i = 0; i < slideNum; i++) {
            SASlideModel sASlideModel = new SASlideModel(sASlideshowModel);
            sASlideModel.setDuration(slideList.get(i).getDuration());
            String text = slideList.get(i).getText();
            if (!TextUtils.isEmpty(text)) {
                // Each slide's text gets its own content location by slide index; for example,
                // slide 2 gets cid:text_2.txt.
                SATextModel sATextModel = new SATextModel(context, "text/plain", "cid:text_" + Integer.toString(i) + ".txt", sASlideshowModel.getLayout().getTextRegion());
                sATextModel.setText(text);
                sASlideModel.add(sATextModel);
            }
            List<SAMessageStoreItemModel.FileListInSlide> fileListInSlide = slideList.get(i).getFileListInSlide();
            int fileNum = slideList.get(i).getFileNum();
            for (int fileIndex = 0; fileIndex < fileNum; fileIndex++) {
                SAMessageStoreItemModel.FileListInSlide fileInSlide = fileListInSlide.get(fileIndex);
                String fileType = fileInSlide.getFileType();
                SAMediaModel sAMediaModel;
                try {
                    Uri persistPart = pduPersister.persistPart(getMultiMediaPart(fileInSlide), ContentUris.parseId(uri), sPreOpenedFilesDummy);
                    Log.e(TAG, "creatSlideShowNStore fileType=" + fileType);
                    // The model is chosen by MIME prefix: image/jpeg gives an image model and
                    // video types share the image region, while audio gets no region. Any other
                    // type is still persisted as a part but is not added to the slide.
                    if (fileType.startsWith("image")) {
                        sAMediaModel = new SAImageModel(context, persistPart, sASlideshowModel.getLayout().getImageRegion());
                    } else if (fileType.startsWith("video")) {
                        sAMediaModel = new SAVideoModel(context, persistPart, sASlideshowModel.getLayout().getImageRegion());
                    } else if (fileType.startsWith("audio")) {
                        sAMediaModel = new SAAudioModel(context, persistPart);
                    } else {
                        sAMediaModel = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sAMediaModel = null;
                }
                if (sAMediaModel != null) {
                    sASlideModel.add(sAMediaModel);
                }
            }
            // Slides are inserted at index i, so they keep the accessory's order.
            sASlideshowModel.add(i, sASlideModel);
        }
        try {
            // The slideshow is turned into a PduBody, and updateParts rewrites the message's
            // stored parts to match it before the same body is passed to sync. A failure here is
            // only printed, and the id is still returned if the header was stored.
            PduBody pduBody = sASlideshowModel.toPduBody();
            sendReq.setBody(pduBody);
            pduPersister.updateParts(uri, pduBody, sPreOpenedFilesDummy);
            sASlideshowModel.sync(pduBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is stamped and its id returned only when the header was persisted; otherwise
        // the result is -1.
        if (uri != null) {
            Log.e(TAG, "creatSlideShowNStore mMessageUri = " + uri);
            updateMMSPduData(context, uri, strArr);
            return ContentUris.parseId(uri);
        }
        return -1;
    }

    /**
     * Builds one part from the Base64 data using the DEFAULT flag, and returns null when the
     * decoded data is empty. The file name is used as both content location and filename, and the
     * content id is the name with its last extension removed.
     */
    private static PduPart getMultiMediaPart(SAMessageStoreItemModel.FileListInSlide fileListInSlide) {
        PduPart pduPart = new PduPart();
        byte[] decode = Base64.decode(fileListInSlide.getFileData(), 0);
        if (decode == null || decode.length <= 0) {
            Log.e(TAG, "getMultiMediaPart empty data.. failed.");
            return null;
        }
        pduPart.setData(decode);
        pduPart.setContentType(fileListInSlide.getFileType().getBytes());
        String fileName = fileListInSlide.getFileName();
        byte[] bytes = fileName.getBytes();
        pduPart.setContentLocation(bytes);
        pduPart.setFilename(bytes);
        // 46 is the '.' character. "photo.jpg" gives the content id "photo", while "photo" or
        // ".hidden" (dot at index 0) keep the full name.
        int lastIndexOf = fileName.lastIndexOf(46);
        if (lastIndexOf == -1 || lastIndexOf == 0) {
            pduPart.setContentId(bytes);
        } else {
            pduPart.setContentId(fileName.substring(0, lastIndexOf).getBytes());
        }
        return pduPart;
    }

    /**
     * Marks the stored MMS as read and seen and sets its date in seconds; for example, 12345678 ms
     * becomes 12345. Errors are only logged.
     */
    private static void updateMMSPduData(Context context, Uri uri, String[] strArr) {
        try {
            ContentValues contentValues = new ContentValues();
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            contentValues.put("date", Long.valueOf(currentTimeMillis));
            contentValues.put("read", 1);
            contentValues.put("seen", 1);
            contentValues.put("m_type", (Integer) 132);
            contentValues.put("app_id", (Integer) (-1));
            context.getContentResolver().update(uri, contentValues, null, null);
            long parseId = ContentUris.parseId(uri);
            if (SAAccessoryConfig.getEnableDeletedMsgSync() && parseId > 0) {
                // All numbers are joined with ';', so {"a","b"} becomes "a;b". The first argument
                // is 0 here, where StoreSmsMessage passes 1.
                SAAccessoryDbHelper.insertMsgRequestByGear(context, 0, parseId, 1, TextUtils.join(";", strArr), currentTimeMillis, null, null);
            }
        } catch (Exception unused) {
            Log.e(TAG, "updateMMSPduData error");
        }
    }

    /**
     * Targets the compose activity in the messaging package. On API 26 and above, the thread
     * extra, thread URI and VIEW action are added only when threadId > 0; below 26 the
     * notification extras are always added.
     */
    private static Intent makePendingIntent(long threadId) {
        Intent intent = new Intent();
        intent.setClassName(SAPackageInfo.getMessagePackageName(), "com.android.mms.ui.ConversationComposer");
        if (Build.VERSION.SDK_INT >= 26) {
            if (threadId > 0) {
                intent.putExtra("thread_id", threadId);
                intent.setData(getThreadUri(threadId));
                intent.setAction("android.intent.action.VIEW");
            }
        } else {
            intent.putExtra("isFromRecvNoti", true);
            if (threadId > 0) {
                intent.setData(getThreadUri(threadId));
                intent.putExtra("thread_id", threadId);
            }
            intent.putExtra("noti", true);
            intent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
        }
        intent.setFlags(335544320);
        return intent;
    }

    /**
     * If needToUpdateMsgId says so, the id is converted and the type renamed ("sms" to "chat",
     * "mms" to "ft") before the URI lookup; other types stay as they are. No notification is
     * posted when no URI is found. Otherwise, the model name is the title, and tapping opens the
     * message's thread and cancels the notice.
     */
    public static void sendStoreMessageNotification(Context context, String msgType, long msgId) {
        if (SATelephonyDbUtils.needToUpdateMsgId(msgId)) {
            msgId = SATelephonyDbUtils.convertMsgIdIfNeeded(msgId);
            if ("sms".equalsIgnoreCase(msgType)) {
                msgType = "chat";
            } else if ("mms".equalsIgnoreCase(msgType)) {
                msgType = "ft";
            }
        }
        Uri msgUri = SATelephonyDbUtils.getMsgUri(msgId, msgType);
        if (msgUri == null) {
            Log.d(TAG, "sendStoreMessageNotification msgUri is null");
            return;
        }
        Intent intent = makePendingIntent(SATelephonyDbUtils.getThreadId(context, msgUri, msgType));
        String modelName = SADeviceInfo.getModelName(context);
        String contentText = context.getString(R.string.gear_message_save_to_phone, modelName);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 201326592);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.stat_sys_download);
        builder.setContentTitle(modelName).setContentText(contentText);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= 26) {
            // A channel id is needed on API 26 and above, so it is set only there.
            builder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Appends the thread id to the Threads content URI; for example, 12 gives that URI ending in
     * /12.
     */
    public static Uri getThreadUri(long threadId) {
        return ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, threadId);
    }
}
