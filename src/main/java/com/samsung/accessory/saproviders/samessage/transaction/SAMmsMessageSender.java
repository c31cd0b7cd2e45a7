/*
 * Turns a JSON send request stored in a file into an MMS. Parsing reads recipients, body, SIM slot
 * and base64 attachments, and writes each attachment to a local file. The message is then recorded
 * in the SMS provider and handed to the external messaging client. Callers run initSendData, or
 * initData which also inserts the provider row, before sendMmsViaAm, because the send reads only
 * the fields that parsing fills in. The draft UUID passed to the client exists only after an
 * insert with isDraft true.
 */
package com.samsung.accessory.saproviders.samessage.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.apps.messaging.externalapi.sdk.Attachment;
import com.google.common.collect.ImmutableList;
import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageSendMmsModel;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.providers.SAMessageFileProvider;
import com.samsung.accessory.saproviders.samessage.providers.SASmsProvider;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

public class SAMmsMessageSender {
    private static final String TAG = "GM/SAMmsMessageSender";

    private static final String STORE_DIR = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/";

    public static final int REQUEST_APP_ID = 100609;

    private String mJsonFile, mFileName, mContentType, mBody;
    private String[] mRecipients;
    private int mSimId, mGearMsgId;
    private long mSendId;
    private Uri mMediaUri;
    private String mCorrelationTag, mObjectId, mCreator;
    /**
     * Stays null unless insertMessageProvider runs with isDraft true; sendMmsViaAm passes it to
     * the client as the message UUID.
     */
    private UUID mDraftId = null;

    /**
     * Only stores the JSON path and sets defaults; a SIM id of -1 means no slot resolved yet.
     */
    public SAMmsMessageSender(String mmsJosnFile) {
        mJsonFile = mmsJosnFile;
        mFileName = "";
        mContentType = "";
        mBody = "";
        mSimId = -1;
        mGearMsgId = 0;
        mSendId = 0;
        mCorrelationTag = null;
        mObjectId = null;
        mCreator = null;
        mRecipients = null;
        mMediaUri = null;
    }

    String[] getRecipients() {
        return mRecipients;
    }

    String getContentType(){
        return mContentType;
    }

    String getBoby() {
        return mBody;
    }

    int getSimSlotId() {
        return mSimId;
    }

    Uri getMediaUri() {
        return mMediaUri;
    }

    String getCorrelationTag() {
        return mCorrelationTag;
    }

    String getObjectId() {
        return mObjectId;
    }

    /**
     * Acknowledges the send id through the service manager's data channel.
     */
    private void sendAck(long sendId) {
        Log.i(TAG, "Retry: sendAck sendID"+sendId);
        SASapServiceManager.getInstance().sendData(new SAMessageNotiSyncModel.SmsSendAck(sendId));
    }

    /**
     * Returns an empty string, not null, when the file is missing; a read error makes
     * readFileToString return null, which TextUtils.isEmpty also treats as empty.
     */
    private String getJosnDataFromFile(String filePath) {
        String jsonData = "";
        File file = new File(filePath);
        if (file.exists()) {
            jsonData = readFileToString(filePath, file.length());
            if (TextUtils.isEmpty(jsonData)) Log.i(TAG, "send mms file empty, file = " + filePath);
        } else {
            Log.i(TAG, "send mms file not exist, file = " + filePath);
        }
        return jsonData;
    }

    /**
     * With group MMS enabled every entry of the number list becomes a recipient, so an empty list
     * gives an empty array; otherwise the single recipients field fills a one-element array.
     */
    private String[] getRecipients(SAMessageSendMmsModel.RequsestSendMmsModel modelJOSN) {
        String[] recipients;
        if (SAAccessoryConfig.getEnableSupportGroupMMS()) {
            List<SAMessageSendMmsModel.PhoneNumberList> msgNumberList = modelJOSN.getNumberList();
            int length = msgNumberList.size();
            recipients = new String[length];
            for (int i = 0; i < length; i++)
                recipients[i] = msgNumberList.get(i).getMsgNumber();
        } else {
            recipients = new String[1];
            recipients[0] = modelJOSN.getRecipients();
        }
        return recipients;
    }

    /**
     * A requested slot with no inserted SIM becomes -1. On multi-SIM devices where
     * isOverLollipopDevice is true, -1 is replaced by the default call slot, and on single-SIM
     * devices -1 becomes 0. For example, slot 1 with no SIM on a single-SIM device yields 0, while
     * on a multi-SIM device failing the Lollipop check it stays -1.
     */
    private int getSimSlotId(SAMessageSendMmsModel.RequsestSendMmsModel modelJOSN) {
        int simId = modelJOSN.getSimId();
        if (!SAAccessoryConfig.isSimSlotInserted(simId)) simId = -1;

        if (SAAccessoryConfig.isMultiSimDevice()) {
                if (SAAccessoryConfig.isOverLollipopDevice() && simId == -1) simId = SAAccessoryConfig.getCallDefaultSimSlot();
        } else {
            if (simId == -1) simId = 0;
        }

        return simId;
    }

    public void initData(Context context, boolean isDraft) {
        initSendData(context);
        insertMessageProvider(context, isDraft);
    }

    public void initSendData(Context context) {
        Log.i(TAG, "initData mmsJson = " + mJsonFile);
        String jsonData = getJosnDataFromFile(mJsonFile);
        // An empty or unreadable request leaves every field at its constructor default and sends
        // no acknowledgement.
        if (TextUtils.isEmpty(jsonData)) return;

        SAMessageSendMmsModel.RequsestSendMmsModel modelJOSN = new SAMessageSendMmsModel.RequsestSendMmsModel();
        try {
            modelJOSN.fromJSON(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The ack goes out as soon as the send id is known, before recipients or attachments are
        // handled, so a later failure does not hold it back.
        mSendId = modelJOSN.getSendId();
        sendAck(mSendId);

        mRecipients = getRecipients(modelJOSN);
        mBody = modelJOSN.getBody();
        mGearMsgId = modelJOSN.getMsgId();
        mSimId = getSimSlotId(modelJOSN);

        if (SAAccessoryConfig.getEnableMDC()) {
            mCorrelationTag = modelJOSN.getCorrelationTag();
            mObjectId = modelJOSN.getObjectId();
            mCreator = modelJOSN.getCreator();
        }

        SAMessageSendMmsModel.AttachmentList attachmentList = modelJOSN.getAttachmentList();
        int fileCount = attachmentList.getFileNumber();
        List<SAMessageSendMmsModel.FileList> fileList = attachmentList.getFileList();
        File file;
        // Loops over getFileNumber entries, so that count must not exceed the file list size. Each
        // pass overwrites the name, type and, for written files, the URI, so the fields end up
        // holding one attachment.
        for (int i = 0; i < fileCount; i++) {
            mFileName = fileList.get(i).getFileName();
            mContentType = fileList.get(i).getFileType();
            String fileData = fileList.get(i).getFileData();
            String path = getFilePath(context);
            file = new File(path + File.separator + mFileName);
            // Rejects names that resolve outside the storage directory, such as one containing
            // "../", and moves on to the next entry.
            if (!isInsideDirectory(new File(path), file)) {
                Log.e(TAG, "initData invalid attachment file name");
                continue;
            }
            mMediaUri = writeFile(file, fileData);
            // Matches getFilePath, which stores files under getFilesDir in this case, so a
            // file-provider content URI replaces the file: URI.
            if(SAPackageInfo.isNewMessageInstalled(context)){
                mMediaUri = SAMessageFileProvider.getContentFileUri(file);
            }
        }

        if (mMediaUri == null) Log.d(TAG, "initData mMediaUri is null");
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first; the added
     * separator stops a sibling such as /data/files2 from matching base /data/files. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private String getFilePath(final Context context) {
        if (SAPackageInfo.isNewMessageInstalled(context)) {
            return context.getFilesDir().toString();
        }
        return Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;
    }

    /**
     * Builds default MMS values from the parsed fields, using an empty string for a missing media
     * URI, and adds draft and MDC values when asked. It returns the row id parsed from the last
     * segment of the inserted URI; a non-numeric segment throws NumberFormatException.
     */
    int insertMessageProvider(Context context, boolean isDraft) {
        SASmsProvider provider = new SASmsProvider(context);

        String mediaUri = mMediaUri == null ? "" : mMediaUri.toString();
        ContentValues values = provider.createMmsDefaultValue(
                mRecipients, mBody, mSendId, mGearMsgId, mSimId, mJsonFile, mediaUri, mContentType);

        if(isDraft) {
            // A fresh UUID for each draft insert replaces any earlier one.
            mDraftId = UUID.randomUUID();
            provider.putDraftIdValue(values, mDraftId.toString());
        }

        if (SAAccessoryConfig.getEnableMDC()) {
            provider.putMdcValue(values, mCorrelationTag, mObjectId, mCreator);
        }

        int insertId = Integer.valueOf(provider.InsertMms(values).getLastPathSegment());
        Log.i(TAG, "insertMessageProvider : " + insertId);
        return insertId;
    }

    /**
     * Reads the whole file as UTF-8, presizing the output buffer from fileSize. Any IOException
     * while reading gives null, and errors while closing are ignored.
     */
    private String readFileToString(String readFile, long fileSize) {
        String ret = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(readFile));
            outputStream = new ByteArrayOutputStream((int) fileSize);
            byte[] buffer = new byte[4096];
            int len = 0;

            while ((len = inputStream.read(buffer, 0, 4096)) != -1) {
                outputStream.write(buffer, 0, len);
            }

            outputStream.flush();

            ret = new String(outputStream.toByteArray(), "UTF-8");

        } catch (IOException e) {
            Log.e(TAG, "readFileToString(): file reading error");
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
            }
        }
        return ret;
    }

    /**
     * Deletes any existing file, then writes the base64-decoded data; null data leaves an empty
     * file. Returns a file: URI, or null for a null file or any failure, including malformed
     * base64.
     */
    public static Uri writeFile(File writeFile, String data) {
        if (writeFile == null) return null;
        if (writeFile.exists()) writeFile.delete();
        try (FileOutputStream out = new FileOutputStream(writeFile)) {
            if (data != null) out.write(Base64.decode(data, Base64.DEFAULT));
            return Uri.fromFile(writeFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An unresolved SIM of -1 falls back to slot 0 here. The first recipient is passed together
     * with a thread id found or created for the whole recipient list, and at most one attachment
     * is sent.
     */
    public void sendMmsViaAm(Context context) {
        if (mRecipients == null) {
            Log.e(TAG, "sendMmsAm recipients is null");
            return;
        }
        if (mSimId < 0) mSimId = 0;

        int subId = SATelephonyUtils.getSubscriptionId(context, mSimId);
        List<Attachment> attachments = new ArrayList<>();
        if (mMediaUri != null) {
            // In order to grant access for uri permission
            if(SAPackageInfo.isNewMessageInstalled(context)) {
                SAProvidersApp.getContext().grantUriPermission("com.google.android.apps.messaging", mMediaUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            attachments.add(Attachment.builder()
                    .setFileName(mFileName)
                    .setMimeType(mContentType)
                    .setUri(mMediaUri)
                    .build());
        }
        ImmutableList<Attachment> attachmentsList = ImmutableList.copyOf(attachments);

        SAMessagingServiceClientExecutor.sendMessage(
                SASapServiceManager.getOrCreateThreadId(context, mRecipients),
                mRecipients[0], subId, mBody, "", attachmentsList, mDraftId);
    }
}
