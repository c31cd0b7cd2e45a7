/*
 * Models the JSON messages exchanged for message notification sync. Each model pairs a toJSON that
 * builds an org.json object with a fromJSON that refills fields from a string, and returns a fixed
 * name from getAction, which many of them also write under an "action" key.
 * AlertNotificationItemMessage holds AlertNotificationItemList entries, and each entry nests
 * PhoneNumberList, AttachmentList, SlideList and optional RcsFileList arrays, so serializing the
 * outer message walks the whole tree. Several models stamp a sendId from System.nanoTime() when
 * built, and acknowledgement models such as SmsSendAck and NotiReceiveAck carry a sendId of their
 * own. Optional keys depend on SAAccessoryConfig switches and a protocol check, so writer and
 * reader need the same switches for the keys to match.
 */
package com.samsung.accessory.saproviders.samessage.datamodel;

import android.text.TextUtils;

import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SASyncStateManager;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.event.SAEvent;
import com.samsung.accessory.saproviders.samessage.event.SAEventType;
import com.samsung.accessory.saproviders.samessage.event.SANewMsgItem;
import com.samsung.accessory.saproviders.samessage.sync.SASapNotificationCheckManager;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyDbUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outer holder only: it has no state of its own and serves as a namespace for the static nested
 * model classes and their shared TAG and MSG_ID constants.
 */
public class SAMessageNotiSyncModel {
    private static final String TAG = "GM/SAMessageNotiSyncModel";
    /**
     * Shared "msgId" key used by AlertNotificationItemMessage, NotificationCheckedMessage,
     * NotificationUpdateMessage and NotificationUpdatedListMessageRequest. FileTransferRequest
     * declares its own MSG_ID with the same text, and ShowOnDeviceRequest uses a different key,
     * "msgid".
     */
    public static final String MSG_ID = "msgId";
    /**
     * One notification entry per message. The full constructor fills it from an SANewMsgItem plus
     * lists built by the caller, and toJSON emits every field. fromJSON, used on the no-arg
     * instance, reads back the scalar keys and the number and attachment arrays.
     */
    public static final class AlertNotificationItemList implements SAModel {
        /**
         * Wire key names for this entry. Changing a string here changes the format both sides
         * exchange. Several keys are not obvious from their constant names: PACKAGE is
         * "application" and NUMBER_LIST is "phoneNumber".
         */
        private static final String PACKAGE = "application";
        private static final String ITEM_DB_ID = "itemId";
        private static final String DATE_TIME = "dateTime";
        private static final String CONTACT_NAME = "contactName";
        private static final String MAIN_TEXT = "mainText";
        private static final String TEXT_MESSAGE = "textMessage";
        private static final String ATTACHED_NUM = "attachedNum";
        private static final String DDM_TYPE = "ddmType";
        private static final String DDM_STATUS = "ddmStatus";
        private static final String RETRIEVING_NOTI = "retrieving_noti";
        private static final String NUMBER_LIST = "phoneNumber";
        private static final String ATTACHMENT_LIST = "attachmentList";
        private static final String PROTOCOL = "protocol";
        private static final String SERVICE_CATEGORY = "service_category";
        private static final String EXPIRES = "expires";
        private static final String CALLBACK_NUMBER = "callbackNumber";
        private static final String KEY_SESSION_ID = "sessionId";
        private static final String STICKER = "sticker";
        private static final String FOLDER_TYPE = "folderType";
        private static final String READ = "read";
        private static final String HIDDEN = "hidden";
        private static final String GROUP_ID = "group_id";
        private static final String DISPLAY_NOTISTATUS = "dnStatus";
        private static final String IS_GROUP_CHAT = "isGroupChat";
        private static final String SIM_IMSI = "simImsi";
        private static final String SIM_ID = "simId";
        private static final String THREAD_ID = "threadId";
        private static final String THREAD_MUTE = "ThreadMute";
        private static final String MMSTYPE = "mms_type";
        private static final String RCS_FILE_LIST = "rcsFileList";
        private static final String SLIDE_LIST = "slideList";
        private static final String MESSAGEID = "message_id";
        private static final String TRANSACTION_ID = "tr_id";
        private static final String IMDN_MESSAGE_ID = "imdnMessageId";
        private static final String CORRELATION_TAG = "correlationTag";
        private static final String OBJECT_ID = "objectId";
        private static final String CONTENT_LOCATION = "contentLocation";
        private static final String CONTENT_TYPE = "contentType";


        /**
         * Several fields are boxed (Long, Integer, Boolean), so they stay null on an instance made
         * by the no-arg constructor until fromJSON sets them. getItem_DB_ID guards against that
         * null.
         */
        private String m_package_name;
        private Long m_item_db_id;
        private Long m_date_time;
        private String m_contact_name;
        private String m_main_text;
        private String m_text_message;
        private Integer m_attached_num;
        private Integer m_ddm_type;
        private Integer m_ddm_status;
        private Boolean m_retrieving_noti;
        private List<PhoneNumberList> m_numberlist;
        private List<AttachmentList> m_attachmentList;
        private Integer m_protocol;
        private Integer m_service_category;
        private Long m_expires;
        private String m_callback_number;
        private String mSessionId;
        private boolean m_isGroupChat = false;
        private String m_stickerId;
        private int m_folder_type;
        private boolean m_read;
        private boolean mHidden = false;
        private Boolean mThreadMute;
        /**
         * -1 marks "no group" and "no thread" until the constructor or fromJSON overwrites
         * mGroupId or m_threadId.
         */
        private long mGroupId = -1;
        private int m_dnStatus;
        private int m_sim_id;
        private String m_sim_imsi;
        private long m_threadId = -1;
        private String mMessageId = null;
        private int mMmsType;
        private String mTransactionId;
        private List<RcsFileList> mRcsFileList;
        private List<SlideList> mSlideList;
        /**
         * Zero means no RCS PDU id. When the value is positive, toJSON sends it in place of
         * m_item_db_id under the itemId key.
         */
        private long mRcsPduId = 0;
        private String contentType;
        private String mImdnId;
        private String mCorrelationTag;
        private String mObjectId;
        private String mContentLocation;


        /**
         * Leaves every field at its default so AlertNotificationItemMessage.fromJSON can create an
         * entry and then fill it through fromJSON.
         */
        public AlertNotificationItemList() { }

        /**
         * Stores the three list arguments by reference rather than copying them, so later changes
         * the caller makes to those lists show up in toJSON.
         */
        public AlertNotificationItemList(String package_name, SANewMsgItem msgitem, int ddm_type, int ddm_status,
                boolean retrievingNoti, List<PhoneNumberList> numberlist, List<AttachmentList> attachmentList,
                List<SlideList> slideList, boolean isGroupChat, String sessionId, String stickerId) {
            m_package_name = package_name;
            m_ddm_type = ddm_type;
            m_ddm_status = ddm_status;
            m_retrieving_noti = retrievingNoti;
            m_numberlist = numberlist;
            m_attachmentList = attachmentList;
            mSlideList = slideList;
            m_isGroupChat = isGroupChat;
            mSessionId = sessionId;
            m_stickerId = stickerId;

            m_item_db_id = msgitem.mMsgId;
            m_date_time = msgitem.mDateTime;
            m_contact_name = msgitem.mContactName;
            m_main_text = msgitem.mSubject;
            m_text_message = msgitem.mText;
            m_attached_num = msgitem.mAttachedCount;
            m_protocol = msgitem.mProtocol;
            m_service_category = msgitem.mServiceCategory;
            m_expires = msgitem.mExpires;
            m_callback_number = msgitem.mCallbackNumber;
            m_sim_id = msgitem.mSimSlot;
            m_sim_imsi = msgitem.mSimImsi;
            m_folder_type = msgitem.mBoxType;
            // Only an mRead value of exactly 1 counts as read. Zero, or any other value, maps to
            // false.
            m_read = (msgitem.mRead == 1) ? true : false;
            m_threadId = msgitem.mThreadId;
            mGroupId = msgitem.mGroupId;
            mHidden = msgitem.mHidden;
            mMessageId = msgitem.mMessageId;
            mMmsType = msgitem.mMmsType;
            mTransactionId = msgitem.mTransactionId;
            mContentLocation = msgitem.mContentLocation;
            // The mute state is queried once, here, through the app context, so toJSON reports the
            // thread's mute setting as it was when this entry was built.
            mThreadMute = SATelephonyDbUtils.isMuteThread(SAProvidersApp.getContext(), msgitem.mThreadId);
            m_dnStatus = msgitem.mDNStatus;
            mImdnId = msgitem.mImdnId;
            mCorrelationTag = msgitem.mCorrelationTag;
            mObjectId = msgitem.mObjectId;
            mRcsPduId = msgitem.mRcsPduId;
            contentType = msgitem.mContentType;
        };

        @Override
        public String getAction() {
            return "AlertNotificationItemList";
        }

        /**
         * This method is to set rcs file list in message.
         */
        public void setRcsFileList(
                List<RcsFileList> rcsfileList) {
            // Optional. toJSON writes the rcsFileList key only after this has been called with a
            // non-null list.
            mRcsFileList = rcsfileList;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            // The result gates the SIM keys together with isMultiSimDevice. fromJSON repeats the
            // same check, so the write and read sides agree while this manager returns the same
            // answer.
            boolean support = SASapNotificationCheckManager.getInstance().isSupport("Messaging/ProtocolVer", 2);

            JSONObject json = new JSONObject();

            // Only metadata is logged here. Contact name, subject, text and callback number do not
            // appear in these log lines.
            Log.d(TAG, "ACTION : " + getAction());
            Log.d(TAG, "FOLDER_TYPE = " + m_folder_type + " READ = " + m_read);
            Log.d(TAG, "GROUP_ID = " + mGroupId + " HIDDEN = " + mHidden);
            Log.d(TAG, "PACKAGE = " + m_package_name + " ITEM_DB_ID = " + m_item_db_id);
            Log.d(TAG, "DATE_TIME = " + m_date_time + " ATTACHED_NUM = " + m_attached_num + " DDM_TYPE = " + m_ddm_type);
            Log.d(TAG, "DDM_STATUS = " + m_ddm_status + " RETRIEVING_NOTI = " + m_retrieving_noti);
            Log.d(TAG, "PROTOCOL = " + m_protocol + " SERVICE_CATEGORY = " + m_service_category);
            Log.d(TAG, "EXPIRES = " + m_expires + " SIM_ID = " + m_sim_id);
            Log.d(TAG, "THREADID = " + m_threadId + " GROUPCHAT = " + m_isGroupChat + " sessionId = "
                    + mSessionId + " stickerId = " + m_stickerId);
            Log.d(TAG, "Mms Message ID = " + mMessageId + " Mms Type = " + mMmsType);
            Log.d(TAG, "TRANSACTION ID = " + mTransactionId);

            // org.json's put with a null value removes the key instead of storing null, so a null
            // string such as m_contact_name simply leaves its key out. fromJSON then gets "" back
            // through optString.
            json.put(PACKAGE, m_package_name);
            // Chooses which id goes out as itemId. For example, mRcsPduId 57 sends 57, while
            // mRcsPduId 0 sends m_item_db_id. fromJSON stores whichever value arrives in
            // m_item_db_id.
            if (mRcsPduId > 0) {
                json.put(ITEM_DB_ID, mRcsPduId);
            } else {
                json.put(ITEM_DB_ID, m_item_db_id);
            }
            json.put(DATE_TIME, m_date_time);
            json.put(CONTACT_NAME, m_contact_name);
            json.put(MAIN_TEXT, m_main_text);
            json.put(TEXT_MESSAGE, m_text_message);
            json.put(ATTACHED_NUM, m_attached_num);
            json.put(DDM_TYPE, m_ddm_type);
            json.put(DDM_STATUS, m_ddm_status);
            json.put(RETRIEVING_NOTI, m_retrieving_noti);
            json.put(PROTOCOL, m_protocol);
            json.put(SERVICE_CATEGORY, m_service_category);
            json.put(EXPIRES, m_expires);
            json.put(CALLBACK_NUMBER, m_callback_number);
            json.put(FOLDER_TYPE, m_folder_type);
            json.put(READ, m_read);
            json.put(MMSTYPE, mMmsType);
            json.put(TRANSACTION_ID, mTransactionId);
            // This check skips only null, so an empty mMessageId is still written. The
            // TextUtils.isEmpty checks below skip both null and "".
            if (mMessageId != null) {
                json.put(MESSAGEID, mMessageId);
            }
            if (!TextUtils.isEmpty(mContentLocation)) {
                json.put(CONTENT_LOCATION, mContentLocation);
            }
            if (!TextUtils.isEmpty(mImdnId)) {
                json.put(IMDN_MESSAGE_ID, mImdnId);
            }
            // SIM keys go out only on a multi-SIM device whose peer reports protocol version 2.
            // The IMSI is replaced by "" unless getEnableSendImsiInfo allows it, while simId is
            // always sent within this branch.
            if (SAAccessoryConfig.isMultiSimDevice() && support) {
                json.put(SIM_ID, m_sim_id);
                if (SAAccessoryConfig.getEnableSendImsiInfo()) {
                    json.put(SIM_IMSI, m_sim_imsi);
                } else {
                    json.put(SIM_IMSI, "");
                }
            }
            json.put(THREAD_ID, m_threadId);
            json.put(THREAD_MUTE, mThreadMute);
            json.put(DISPLAY_NOTISTATUS, m_dnStatus);
            json.put(IS_GROUP_CHAT, m_isGroupChat);
            // The session id is sent only for group chats. For a one-to-one chat the sessionId key
            // is absent even if mSessionId is set.
            if (m_isGroupChat) {
                json.put(KEY_SESSION_ID, mSessionId);
            }
            json.put(STICKER, m_stickerId);
            json.put(GROUP_ID, mGroupId);
            json.put(HIDDEN, mHidden);
            if (!TextUtils.isEmpty(mCorrelationTag)) {
                json.put(CORRELATION_TAG, mCorrelationTag);
            }
            if (!TextUtils.isEmpty(mObjectId)) {
                json.put(OBJECT_ID, mObjectId);
            }
            json.put("action", getAction());

            JSONArray array = new JSONArray();
            // mSlideList, m_numberlist and m_attachmentList must be non-null when toJSON runs.
            // Each element is serialized by its own toJSON into an array, and an empty list yields
            // an empty array.
            for (SlideList list : mSlideList) {
                array.put(list.toJSON());
            }
            json.put(SLIDE_LIST, array);

            // Unlike the other lists, this one is optional. Its key is written only when
            // setRcsFileList supplied a non-null list.
            if (mRcsFileList != null) {
                JSONArray rcsfileArray = new JSONArray();
                for (RcsFileList list : mRcsFileList) {
                    rcsfileArray.put(list.toJSON());
                }
                json.put(RCS_FILE_LIST, rcsfileArray);
            }
            JSONArray numberArray = new JSONArray();
            for (PhoneNumberList list : m_numberlist) {
                numberArray.put(list.toJSON());
            }
            json.put(NUMBER_LIST, numberArray);

            JSONArray attachArray = new JSONArray();
            for (AttachmentList list : m_attachmentList) {
                attachArray.put(list.toJSON());
            }
            json.put(ATTACHMENT_LIST, attachArray);
            // Written under "contentType", which differs from AttachmentList's lower-case
            // "contenttype" key.
            json.put(CONTENT_TYPE, contentType);
            return json;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            // Computes the same protocol flag as toJSON so that the SIM keys are expected under
            // the same condition on this side.
            boolean support = SASapNotificationCheckManager.getInstance().isSupport("Messaging/ProtocolVer", 2);

            JSONObject json = new JSONObject(jsonString);
            m_package_name = json.optString(PACKAGE, "");
            // getLong, getInt and getBoolean throw JSONException when their key is missing or not
            // convertible. So itemId, dateTime, attachedNum, ddmType, ddmStatus, retrieving_noti,
            // protocol, service_category, expires, folderType and read are all required, while
            // optString keys fall back to "".
            m_item_db_id = json.getLong(ITEM_DB_ID);
            m_date_time = json.getLong(DATE_TIME);
            m_contact_name = json.optString(CONTACT_NAME, "");
            m_main_text = json.optString(MAIN_TEXT, "");
            m_text_message = json.optString(TEXT_MESSAGE, "");
            m_attached_num = json.getInt(ATTACHED_NUM);
            m_ddm_type = json.getInt(DDM_TYPE);
            m_ddm_status = json.getInt(DDM_STATUS);
            m_retrieving_noti = json.getBoolean(RETRIEVING_NOTI);
            m_protocol = json.getInt(PROTOCOL);
            m_service_category = json.getInt(SERVICE_CATEGORY);
            m_expires = json.getLong(EXPIRES);
            m_callback_number = json.optString(CALLBACK_NUMBER, "");
            m_folder_type = json.getInt(FOLDER_TYPE);
            m_read = json.getBoolean(READ);
            // hidden, ThreadMute, dnStatus and group_id are required too. A sender that omits any
            // of them makes the whole parse fail.
            mHidden = json.getBoolean(HIDDEN);
            mThreadMute = json.getBoolean(THREAD_MUTE);
            m_dnStatus = json.getInt(DISPLAY_NOTISTATUS);
            mGroupId = json.getLong(GROUP_ID);

            // Under the same gate as toJSON, simId is required and simImsi defaults to "". When
            // the gate is false, m_sim_id and m_sim_imsi keep their prior values.
            if (SAAccessoryConfig.isMultiSimDevice() && support) {
                m_sim_id = json.getInt(SIM_ID);
                m_sim_imsi = json.optString(SIM_IMSI, "");
            }

            // These four strings are read only when present, matching toJSON, which writes them
            // only when non-empty. Fields whose key is absent stay null.
            if (json.has(CONTENT_LOCATION)) {
                mContentLocation = json.getString(CONTENT_LOCATION);
            }
            if (json.has(IMDN_MESSAGE_ID)) {
                mImdnId = json.getString(IMDN_MESSAGE_ID);
            }
            if (json.has(CORRELATION_TAG)) {
                mCorrelationTag = json.getString(CORRELATION_TAG);
            }
            if (json.has(OBJECT_ID)) {
                mObjectId = json.getString(OBJECT_ID);
            }
            json.put("action", getAction());
            // The phoneNumber array is required. Each element is turned back into a string and
            // parsed by PhoneNumberList.fromJSON into a new list, which replaces any earlier list.
            JSONArray numberArray = json.getJSONArray(NUMBER_LIST);
            m_numberlist = new ArrayList<PhoneNumberList>();
            int length = numberArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonobjt = numberArray.getJSONObject(i);
                PhoneNumberList numberlist = new PhoneNumberList();
                numberlist.fromJSON(jsonobjt.toString());
                m_numberlist.add(numberlist);
            }
            // The attachmentList array is required as well. AttachmentList.fromJSON restores only
            // name, filePath and slideIndex for each element.
            JSONArray attachmentArray = json.getJSONArray(ATTACHMENT_LIST);
            m_attachmentList = new ArrayList<AttachmentList>();
            length = attachmentArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject attachJson = attachmentArray.getJSONObject(i);
                AttachmentList attachmentlist = new AttachmentList();
                attachmentlist.fromJSON(attachJson.toString());
                m_attachmentList.add(attachmentlist);
            }
        }

        /**
         * Returns 0 instead of null when m_item_db_id was never set, for example on an instance
         * from the no-arg constructor that has not been through fromJSON.
         */
        public Long getItem_DB_ID() {
            if (m_item_db_id != null) {
                return m_item_db_id;
            } else {
                return 0L;
            }
        }

        public String getPackage() {
            return m_package_name;
        }

        public boolean getHiddenMsg() {
            return mHidden;
        }

        public String getImdnMessageId() {
            return mImdnId;
        }
    }

    /**
     * Describes one attachment. It holds the original path, a destination path under the app's
     * internal data directory that the constructor works out, the slide index and the content
     * type.
     */
    public static final class AttachmentList implements SAModel {

        private static final String NAME = "name";
        private static final String PATH = "filePath";
        private static final String COPY_PATH = "copiedPath";
        private static final String SLIDEINDEX = "slideIndex";
        private static final String CONTENT_TYPE = "contenttype";

        protected String mContentType;

        public AttachmentList() {
        };

        private String mFileName;
        private String mFilePath;
        private String mCopiedPath;
        int mSlideIndex;

        /**
         * The copied path is built as internalDataDir + "/SAProviders/FileTransfer/" + filename.
         * For example, dir "d" and file "a.jpg" give "d/SAProviders/FileTransfer/a.jpg".
         */
        public AttachmentList(String filename, String filepath, int slideIndex, String contentType,
                long threadId, int boxtype, String internalDataDir) {
            String dataDir = internalDataDir + "/SAProviders";
            mFileName = filename;
            mFilePath = filepath;
            mCopiedPath = dataDir + File.separatorChar + "FileTransfer" + File.separatorChar
                    + mFileName;
            // When a thread is known, the box name and thread id are inserted as folders. For
            // example, threadId 7 gives "d/SAProviders/FileTransfer/" + SAEventType.NAME[boxtype]
            // + "/7/a.jpg". boxtype must be a valid index into SAEventType.NAME.
            if (threadId != -1) {
                mCopiedPath = dataDir + File.separatorChar + "FileTransfer" + File.separatorChar
                        + SAEventType.NAME[boxtype] + File.separatorChar + threadId + File.separatorChar + mFileName;
            }
            mSlideIndex = slideIndex;
            mContentType = contentType;
            // The computed path is logged only on eng builds.
            if (SAAccessoryConfig.isEngBuild()) {
                Log.d(TAG, "copiedPath = " + mCopiedPath);
            }
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            mFileName = json.optString(NAME, "");
            mFilePath = json.optString(PATH, "");
            mSlideIndex = json.getInt(SLIDEINDEX);
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            Log.d(TAG, "ACTION : " + getAction());
            // File names and paths are logged only on eng builds. Other builds log just the slide
            // index and content type.
            if (SAAccessoryConfig.isEngBuild()) {
                Log.d(TAG, "NAME = " + mFileName + " PATH = " + mFilePath + " COPY_PATH = " + mCopiedPath
                        + " SLIDEINDEX = " + mSlideIndex + " CONTENT_TYPE = " + mContentType);
            } else {
                Log.d(TAG, "SLIDEINDEX = " + mSlideIndex + " CONTENT_TYPE = " + mContentType);
            }
            json.put(NAME, mFileName);
            json.put(PATH, mFilePath);
            json.put(COPY_PATH, mCopiedPath);
            json.put(SLIDEINDEX, mSlideIndex);
            // The content type goes out under the lower-case "contenttype" key, not the
            // "contentType" key used by AlertNotificationItemList and RcsFileList.
            json.put(CONTENT_TYPE, mContentType);

            return json;
        }

        @Override
        public String getAction() {
            return "notification_attach_info";
        }
    }

    /**
     * This class is to set rcs file details for MMS.
     */
    public static final class RcsFileList implements SAModel {
        private String mName;
        private String mContentType;
        private int mDataSize;
        private String mDataType;
        private String mDataString;
        // name, content type, data type
        private static final String NAME = "name";
        private static final String CONTENT_TYPE = "contentType";
        private static final String DATA = "data";
        private static final String SIZE = "size";
        private static final String DATA_TYPE = "dataType";

        public RcsFileList(SAEvent.RcsFileDetails fileDetails) {
            mContentType = fileDetails.getContentType();
            mName = fileDetails.getFileName();
            mDataType = fileDetails.getDataType();
            mDataSize = fileDetails.getDataSize();
            mDataString = fileDetails.getData();
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            // The payload string and its size are passed through as given by RcsFileDetails. No
            // encoding or size check happens here.
            json.put(CONTENT_TYPE, mContentType);
            json.put(NAME, mName);
            json.put(DATA_TYPE, mDataType);
            json.put(SIZE, mDataSize);
            json.put(DATA, mDataString);
            return json;
        }

        @Override
        public void fromJSON(String jsonString) {
        }

        @Override
        public String getAction() {
            return "rcs_file_list";
        }
    }

    /**
     * This class is to set slide details for MMS.
     */
    public static final class SlideList implements SAModel {
        private int mSlideNumber;
        private int mLayoutType;
        private String mText;
        private String mType;
        private String mName;
        private String mAudioName;
        private int mDataSize;
        private String mDataString;
        private static final String SLIDE_NUM = "slide_number";
        private static final String LAYOUT = "layout";
        private static final String TEXT = "text";
        private static final String TYPE = "type";
        private static final String NAME = "name";
        private static final String AUDIO_NAME = "audio_name";
        private static final String DATA = "data";
        private static final String SIZE = "size";

        /**
         * Copies every slide attribute from the details object once. Later changes to the details
         * object do not affect this slide.
         */
        public SlideList(SAEvent.SlideDeatils details) {
            mName = details.getFileName();
            mAudioName = details.getAudioName();
            mType = details.getType();
            mDataString = details.getData();
            mDataSize = details.getDataSize();
            mLayoutType = details.getLayoutType();
            mText = details.getText();
            mSlideNumber = details.getSlideNumber();
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(SLIDE_NUM, mSlideNumber);
            json.put(LAYOUT, mLayoutType);
            json.put(TEXT, mText);
            json.put(TYPE, mType);
            json.put(NAME, mName);
            json.put(AUDIO_NAME, mAudioName);
            json.put(SIZE, mDataSize);
            json.put(DATA, mDataString);
            return json;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
        }

        @Override
        public String getAction() {
            return "slide_details";
        }
    }

    /**
     * One recipient or sender number and its type string. Instances are embedded in
     * AlertNotificationItemList and SyncGroupChatInfo arrays.
     */
    public static final class PhoneNumberList implements SAModel {

        private static final String NUMBER = "number";
        private static final String TYPE = "type";

        String m_number;
        String m_type;

        public PhoneNumberList() {
        };

        public PhoneNumberList(String number, String type) {
            // Logs only the length of the number, or "0" for null, so the number itself is not
            // written to the log.
            Log.d(TAG, "number size = " + (number == null ? "0" : number.length()));
            m_number = number;
            m_type = type;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            // Both keys are optional on read and fall back to "" when absent.
            m_number = json.optString(NUMBER, "");
            m_type = json.optString(TYPE, "");
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(NUMBER, m_number);
            json.put(TYPE, m_type);
            // Unlike most other nested item models, each number object carries its own "action"
            // key.
            json.put("action", getAction());
            return json;
        }

        @Override
        public String getAction() {
            return "PhoneNumberList";
        }

        public String getMsgNumber() {
            return m_number;
        }

    }

    /**
     * Wraps a list of NotiList entries as a "notiList" array. The list passed in must be non-null
     * before toJSON is called.
     */
    public static final class CurrentNotiList implements SAModel {

        private static final String NOTI_LIST = "notiList";
        private static final String NOTI_TYPE = "type";

        private List<NotiList> m_notiList;

        public CurrentNotiList(List<NotiList> notiList) {
            m_notiList = notiList;
        };

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            json.put("action", getAction());
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            // Each NotiList produces a bare {"type": ...} object, because NotiList adds no action
            // key of its own.
            for (NotiList list : m_notiList) {
                array.put(list.toJSON());
            }

            json.put(NOTI_LIST, array);
            json.put("action", getAction());
            return json;
        }

        @Override
        public String getAction() {
            return "CurrentNotiList";
        }
    }

    /**
     * A single type string. It exists only as an element of CurrentNotiList's array, which is why
     * getAction returns null and toJSON writes no action key.
     */
    public static final class NotiList implements SAModel {

        private static final String TYPE = "type";

        String m_type;

        public NotiList(String type) {
            m_type = type;
        };

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            // A missing type key reads as "".
            m_type = json.optString(TYPE, "");

        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(TYPE, m_type);
            return json;
        }

        @Override
        public String getAction() {
            return null;
        }
    }

    /**
     * Top-level "noti-received-ind" message. It carries a count, the notification entries, sync
     * metadata, a sendId and the notification status and enable values.
     */
    public static final class AlertNotificationItemMessage implements SAModel {

        /**
         * Wire keys. The entry array goes out under the short key "list", and the count under
         * "count".
         */
        private static final String MSG_COUNT = "count";
        private static final String MSG_ALERT_ITEMLIST = "list";

        private static final String NOTIFICATION_STATUS = "notification_status";
        private static final String NOTIFICATION_STATUS_SIM2 = "notification_status_sim2";
        private static final String NOTIFICATION_ENABLE = "noti_enable";
        private static final String GROUP_MESSAGE_ENABLE = "group_message_enable";
        private static final String ACQUAINTED = "acquainted";
        private static final String SYNC_REASON = "sync_reason";
        private static final String SEND_ID = "sendId";

        /**
         * Status codes stored in m_notification_status and m_notification_status_sim2. The fields
         * default to NOTI_STATUS_MUTE (0), and m_notification_enable defaults to
         * NOTI_STATUS_DEFAULT_SOUND (2).
         */
        private static final int NOTI_STATUS_NONE = -1;
        private static final int NOTI_STATUS_MUTE = 0;
        private static final int NOTI_STATUS_DEFAULT_VIBRATE = 1;
        private static final int NOTI_STATUS_DEFAULT_SOUND = 2;

        private String m_msgId;
        private int m_msgCount;
        private List<AlertNotificationItemList> m_msgalertList;
        private Boolean m_acquainted;
        private Integer m_sync_reason;
        private long m_sendId;
        private int m_notification_status = NOTI_STATUS_MUTE;
        private int m_notification_status_sim2 = NOTI_STATUS_MUTE;
        private int m_notification_enable = NOTI_STATUS_DEFAULT_SOUND;
        /**
         * Written and read only when SAAccessoryConfig.getEnableSupportGroupMMS is true. Otherwise
         * it stays false.
         */
        private boolean m_groupMmsEnable = false;

        public AlertNotificationItemMessage() {
        };

        public AlertNotificationItemMessage(int msgCount, List<AlertNotificationItemList> alertList,
                boolean isAcquainted, int syncReason, int status, int simStatus, String packageName) {
            // The message id is fixed for every instance built by this constructor. fromJSON takes
            // whatever msgId arrives instead.
            m_msgId = "noti-received-ind";
            m_msgCount = msgCount;
            // The caller's list is copied into a new ArrayList, so later adds or removes on that
            // list do not change this message. The entry objects themselves are shared.
            m_msgalertList = new ArrayList<AlertNotificationItemList>();
            m_msgalertList.addAll(alertList);
            m_acquainted = isAcquainted;
            m_sync_reason = syncReason;
            // System.nanoTime gives a value for matching acknowledgements, not a wall-clock time.
            // It is unrelated to the message dates.
            m_sendId = System.nanoTime();
            m_notification_status = status;
            Log.d(TAG, "notification status = " + m_notification_status);
            // The second SIM's status is kept only on multi-SIM devices. Elsewhere it stays
            // NOTI_STATUS_MUTE and is not written by toJSON.
            if (SAAccessoryConfig.isMultiSimDevice()) {
                m_notification_status_sim2 = simStatus;
            }

            // For the one package name hard-coded here, the enable value stays at its default of
            // 2. Every other package takes SASyncStateManager.getEnableMessageNotification().
            if (!"com.google.android.apps.messaging".equals(packageName)) {
                m_notification_enable = SASyncStateManager.getEnableMessageNotification();
            }
            Log.d(TAG, "notification enable = " + m_notification_enable);
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);

            // count, acquainted, sync_reason, sendId, notification_status, noti_enable and list
            // are required. notification_status_sim2 and group_message_enable are required only
            // under the same config switches that make toJSON write them.
            m_msgId = json.optString(MSG_ID, "");
            m_msgCount = json.getInt(MSG_COUNT);
            m_acquainted = json.getBoolean(ACQUAINTED);
            m_sync_reason = json.getInt(SYNC_REASON);
            m_sendId = json.getLong(SEND_ID);
            m_notification_status = json.getInt(NOTIFICATION_STATUS);
            if (SAAccessoryConfig.isMultiSimDevice()) {
                m_notification_status_sim2 = json.getInt(NOTIFICATION_STATUS_SIM2);
            }
            m_notification_enable = json.getInt(NOTIFICATION_ENABLE);
            if (SAAccessoryConfig.getEnableSupportGroupMMS()) {
                m_groupMmsEnable = json.getBoolean(GROUP_MESSAGE_ENABLE);
            }

            // Each element of "list" becomes a fresh AlertNotificationItemList through its no-arg
            // constructor and fromJSON, so one malformed entry fails the whole message.
            JSONArray alertNotificationArray = json.getJSONArray(MSG_ALERT_ITEMLIST);
            m_msgalertList = new ArrayList<AlertNotificationItemList>();
            int length = alertNotificationArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject payload = alertNotificationArray.getJSONObject(i);
                AlertNotificationItemList alertlist = new AlertNotificationItemList();
                alertlist.fromJSON(payload.toString());
                m_msgalertList.add(alertlist);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {

            JSONObject json = new JSONObject();

            json.put(MSG_ID, m_msgId);
            json.put(MSG_COUNT, m_msgCount);
            json.put(ACQUAINTED, m_acquainted);
            json.put(SYNC_REASON, m_sync_reason);
            json.put(SEND_ID, m_sendId);
            json.put("action", getAction());
            json.put(NOTIFICATION_STATUS, m_notification_status);
            if (SAAccessoryConfig.isMultiSimDevice()) {
                json.put(NOTIFICATION_STATUS_SIM2, m_notification_status_sim2);
            }
            json.put(NOTIFICATION_ENABLE, m_notification_enable);
            if (SAAccessoryConfig.getEnableSupportGroupMMS()) {
                json.put(GROUP_MESSAGE_ENABLE, m_groupMmsEnable);
            }

            JSONArray array = new JSONArray();
            // Serializing the message walks every entry's toJSON. The list must be non-null, which
            // the full constructor and fromJSON both ensure.
            for (AlertNotificationItemList list : m_msgalertList) {
                array.put(list.toJSON());
            }
            json.put(MSG_ALERT_ITEMLIST, array);

            return json;
        }

        @Override
        public String getAction() {
            return "AlertNotificationItemMessage";
        }

        public String getMsgId() {
            return m_msgId;
        }

        public int getMsgCount() {
            return m_msgCount;
        }

        /**
         * Unboxes the Integer field, so this should be called only after the full constructor or
         * fromJSON has set sync_reason.
         */
        public int getSyncReason() {
            return m_sync_reason;
        }

        public boolean getAcquainted() {
            return m_acquainted;
        }

        public List<AlertNotificationItemList> getMsgAlertList() {
            return m_msgalertList;
        }

        public long getSendId() {
            return m_sendId;
        }

        /**
         * The value reaches the wire only when getEnableSupportGroupMMS is true.
         */
        public void setGroupMmsEnable(boolean groupMmsenable) {
            m_groupMmsEnable = groupMmsenable;
        }

        public int getNotificationStatus() {
            return m_notification_status;
        }
    }

    /**
     * A reset request: a status flag plus a sendId that both constructors stamp from
     * System.nanoTime.
     */
    public static final class ResetMsgReq implements SAModel {

        private static final String STATUS = "status";
        private static final String SEND_ID = "sendId";

        private boolean m_status;
        private long m_sendId;

        public ResetMsgReq() {
            m_sendId = System.nanoTime();
        };

        public ResetMsgReq(boolean status) {
            m_status = status;
            m_sendId = System.nanoTime();
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            m_sendId = json.getLong(SEND_ID);
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put(STATUS, m_status);
            json.put(SEND_ID, m_sendId);
            json.put("action", getAction());
            return json;
        }

        @Override
        public String getAction() {
            return "ResetMsgReq";
        }

        public long getSendId() {
            return m_sendId;
        }
    }

    /**
     * Top-level "noti-checked-ind" message. It wraps a NotificationCheckedParam listing item ids,
     * along with acquainted and sync_reason values and an optional sendId.
     */
    public static final class NotificationCheckedMessage implements SAModel {

        private static final String MSG_PARAM = "param";
        private static final String ACQUAINTED = "acquainted";
        private static final String SYNC_REASON = "sync_reason";
        private static final String SEND_ID = "sendId";

        String mMsgId = "noti-checked-ind";
        NotificationCheckedParam mMsgCheckParam;
        private Boolean mAcquainted;
        private Integer mSyncReason;
        private long mSendId;

        public NotificationCheckedMessage(NotificationCheckedParam param, boolean acquainted, int syncReason) {
            mMsgCheckParam = param;
            mAcquainted = acquainted;
            mSyncReason = syncReason;
            // The sendId is stamped only when read/delete acknowledgements are enabled. Otherwise
            // it stays 0, and toJSON leaves the key out under the same switch.
            if (SAAccessoryConfig.getSupportReadDeleteACK()) {
                mSendId = System.nanoTime();
            }
        };

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);

            // acquainted and sync_reason are required, and param must be present as a JSON object,
            // since its string form is parsed into a new NotificationCheckedParam. sendId is read
            // only when present.
            mMsgId = json.optString(MSG_ID, "");
            mAcquainted = json.getBoolean(ACQUAINTED);
            mSyncReason = json.getInt(SYNC_REASON);

            JSONObject param = json.optJSONObject(MSG_PARAM);
            mMsgCheckParam = new NotificationCheckedParam();
            mMsgCheckParam.fromJSON(param.toString());
            if (json.has(SEND_ID)) {
                mSendId = json.getLong(SEND_ID);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {

            JSONObject json = new JSONObject();

            json.put(MSG_ID, mMsgId);
            // The param object is embedded whole, including its own "action" key from
            // NotificationCheckedParam.toJSON.
            json.put(MSG_PARAM, mMsgCheckParam.toJSON());
            json.put(ACQUAINTED, mAcquainted);
            json.put(SYNC_REASON, mSyncReason);
            if (SAAccessoryConfig.getSupportReadDeleteACK()) {
                json.put(SEND_ID, mSendId);
            }
            json.put("action", getAction());
            return json;
        }

        @Override
        public String getAction() {
            return "NotificationCheckedMessage";
        }

        public long getSendId() {
            return mSendId;
        }
    }

    /**
     * An application name with the array of item ids it refers to.
     */
    public static final class NotificationCheckedParam implements SAModel {

        private static final String PACKAGE = "application";
        private static final String ITEM_ID = "itemId";

        private String m_package_name;
        private long[] m_item_db_id;

        public NotificationCheckedParam() { }

        public NotificationCheckedParam(String package_name, long[] item_db_id) {
            m_package_name = package_name;
            m_item_db_id = item_db_id;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);

            m_package_name = json.optString(PACKAGE, "");
            // The itemId array must be present. Each element must come back from org.json as an
            // Integer, so ids are limited to the int range here even though they are stored as
            // long. For example, [3,5] becomes {3,5}.
            JSONArray numberArray = json.optJSONArray(ITEM_ID);
            int length = numberArray.length();
            m_item_db_id = new long[length];
            for (int i = 0; i < length; i++) {
                m_item_db_id[i] = (Integer) numberArray.get(i);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(PACKAGE, m_package_name);
            JSONArray array = new JSONArray();
            // Writes every id as a JSON number. The array passed to the constructor must be
            // non-null.
            for (long item : m_item_db_id) {
                array.put(item);
            }
            json.put(ITEM_ID, array);
            json.put("action", getAction());
            return json;
        }

        @Override
        public String getAction() {
            return "NotificationCheckedParam";
        }

    }

    /**
     * Lists deleted items grouped by application, with a separate count and an optional sendId.
     */
    public static final class DeletedMessageListInd implements SAModel {

        private static final String DELETED_LIST = "deletedList";
        private static final String COUNT = "count";
        private static final String SEND_ID = "sendId";

        private int mCount;
        /**
         * Starts as an empty list, so setDeletedMessageList can append right after construction
         * without any other setup.
         */
        private ArrayList<DeletedList> mDeletedList = new ArrayList<DeletedList>();
        private long mSendId;

        public DeletedMessageListInd() {
            // As in NotificationCheckedMessage, the sendId exists only when read/delete
            // acknowledgements are enabled.
            if (SAAccessoryConfig.getSupportReadDeleteACK()) {
                mSendId = System.nanoTime();
            }
        };

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);

            // The deletedList array and count are both required, and sendId is optional. The count
            // is taken from its own key, not from the array length.
            JSONArray deletedArray = json.getJSONArray(DELETED_LIST);
            mDeletedList = new ArrayList<DeletedList>();
            int length = deletedArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject deletedJsonobj = deletedArray.getJSONObject(i);
                DeletedList deletedlist = new DeletedList();
                deletedlist.fromJSON(deletedJsonobj.toString());
                mDeletedList.add(deletedlist);
            }
            mCount = json.getInt(COUNT);
            if (json.has(SEND_ID)) {
                mSendId = json.getLong(SEND_ID);
            }
            json.put("action", getAction());
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            JSONArray deletedArray = new JSONArray();
            for (DeletedList list : mDeletedList) {
                deletedArray.put(list.toJSON());
            }
            json.put(DELETED_LIST, deletedArray);
            // mCount is whatever setDeletedListCnt or fromJSON last set, not the list size. For
            // example, two appended DeletedList entries still send count 0 unless
            // setDeletedListCnt was called.
            json.put(COUNT, mCount);
            if (SAAccessoryConfig.getSupportReadDeleteACK()) {
                json.put(SEND_ID, mSendId);
            }
            json.put("action", getAction());
            return json;
        }

        public void setDeletedMessageList(DeletedList deletedList) {
            mDeletedList.add(deletedList);
        }

        public void setDeletedListCnt(int count) {
            mCount = count;
        }

        @Override
        public String getAction() {
            return "DeletedMessageListInd";
        }

        public ArrayList<DeletedList> getDeleteMessageList() {
            return mDeletedList;
        }

        /**
         * Guards against a null list even though the field starts non-null and fromJSON always
         * replaces it with a new list.
         */
        public int getDeleteMessageListSize() {
            if (mDeletedList == null) {
                return 0;
            }
            return mDeletedList.size();
        }

        public int getDeletedListCnt() {
            return mCount;
        }
        public long getSendId() {
            return mSendId;
        }
    }

    /**
     * One application and its deleted item ids, used only as an element of DeletedMessageListInd's
     * array. It has no action name.
     */
    public static final class DeletedList implements SAModel {

        private static final String APPLICATION = "application";
        private static final String ITEM_ID = "itemId";

        String m_application;
        long[] m_itemIds;

        public DeletedList() { }

        public DeletedList(String application, long[] itemIds) {
            m_application = application;
            m_itemIds = itemIds;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            m_application = json.optString(APPLICATION,"");
            // The itemId array must be present, and each element must be an int-sized number
            // because of the Integer cast. An empty array gives a zero-length id array.
            JSONArray deleteitemId = json.optJSONArray(ITEM_ID);
            m_itemIds = new long[deleteitemId.length()];
            for (int i = 0; i < m_itemIds.length; i++) {
                m_itemIds[i] = (Integer) deleteitemId.get(i);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(APPLICATION, m_application);
            JSONArray array = new JSONArray();
            for (long item : m_itemIds) {
                array.put(item);
            }
            json.put(ITEM_ID, array);
            return json;
        }

        @Override
        public String getAction() {
            return null;
        }

        public String getApplication() {
            return m_application;
        }

        public long[] getDeletedItemId() {
            return m_itemIds;
        }
    }

    /**
     * Application name, item ids and a notification id. It has no constructor besides the default
     * and is filled through fromJSON.
     */
    public static final class NotificationUpdateParam implements SAModel {

        private static final String PACKAGE = "application";
        private static final String ITEM_ID = "itemId";
        private static final String NOTIFICATION_ID = "notificationId";

        private String m_package_name;
        private long[] m_item_db_id;
        private int m_notification_id;

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);

            m_package_name = json.optString(PACKAGE, "");
            JSONArray numberArray = json.optJSONArray(ITEM_ID);
            int length = numberArray.length();
            m_item_db_id = new long[length];
            for (int i = 0; i < length; i++) {
                m_item_db_id[i] = (Integer) numberArray.get(i);
            }
            // notificationId is optional on read and stays 0 when absent, yet toJSON always writes
            // it.
            if (json.has(NOTIFICATION_ID)) {
                m_notification_id = json.getInt(NOTIFICATION_ID);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put(PACKAGE, m_package_name);

            JSONArray idArray = new JSONArray();
            // m_item_db_id must already be set, normally by fromJSON, or this loop has nothing to
            // iterate.
            for (long item : m_item_db_id) {
                idArray.put(item);
            }
            json.put(ITEM_ID, idArray);

            json.put(NOTIFICATION_ID, m_notification_id);
            json.put("action", getAction());

            return json;
        }

        public String getPkgName() {
            return m_package_name;
        }

        public long[] getItemID() {
            return m_item_db_id;
        }

        @Override
        public String getAction() {
            return "NotificationUpdateParam";
        }
    }

    /**
     * Wraps a NotificationUpdateParam under "param" together with a msgId string.
     */
    public static final class NotificationUpdateMessage implements SAModel {

        private static final String MSG_PARAM = "param";

        String m_msgId;
        NotificationUpdateParam m_msgCheckParam;

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);

            m_msgId = json.optString(MSG_ID, "");
            // param must be present as a JSON object. Its string form is parsed into a new
            // NotificationUpdateParam, which replaces any earlier one.
            JSONObject param = json.optJSONObject(MSG_PARAM);
            m_msgCheckParam = new NotificationUpdateParam();
            m_msgCheckParam.fromJSON(param.toString());
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put(MSG_ID, m_msgId);
            json.put(MSG_PARAM, m_msgCheckParam.toJSON());
            json.put("action", getAction());
            return json;
        }

        /**
         * Returns the param typed as Object, so callers must cast it to NotificationUpdateParam to
         * use getPkgName or getItemID.
         */
        public Object getMsgNotiUpdateParam() {
            return m_msgCheckParam;
        }

        @Override
        public String getAction() {
            return "NotificationUpdateMessage";
        }
    }

    /**
     * A request holding several NotificationUpdatedList entries along with msgId, count and an
     * optional sendId.
     */
    public static final class NotificationUpdatedListMessageRequest implements SAModel {

        private static final String MSG_UPDATEDLIST = "updatedList";
        private static final String MSG_COUNT = "count";
        private static final String SEND_ID = "sendId";

        String mMsgId;
        int mMsgCount;
        long mSendId;
        private List<NotificationUpdatedList> m_msgUpdatedgList;

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            // updatedList and count are required. The count key is stored as sent and is not
            // checked against the array length.
            JSONArray updateList = json.getJSONArray(MSG_UPDATEDLIST);
            int count = updateList.length();
            mMsgId = json.optString(MSG_ID, "");
            mMsgCount = json.getInt(MSG_COUNT);

            m_msgUpdatedgList = new ArrayList<NotificationUpdatedList>();
            for (int i = 0; i < count; i++) {
                JSONObject updatedListObj = updateList.getJSONObject(i);
                NotificationUpdatedList listCheckParam = new NotificationUpdatedList();
                listCheckParam.fromJSON(updatedListObj.toString());
                m_msgUpdatedgList.add(listCheckParam);
            }
            // toJSON does not write sendId, so a toJSON then fromJSON round trip leaves mSendId at
            // 0.
            if (json.has(SEND_ID)) {
                mSendId = json.getLong(SEND_ID);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put(MSG_ID, mMsgId);
            json.put(MSG_COUNT, mMsgCount);
            JSONArray updatedListArray = new JSONArray();
            for (NotificationUpdatedList listParams : m_msgUpdatedgList) {
                updatedListArray.put(listParams.toJSON());
            }
            json.put(MSG_UPDATEDLIST, updatedListArray);
            json.put("action", getAction());

            return json;
        }

        public int getMsgCount() {
            return mMsgCount;
        }

        public List<NotificationUpdatedList> getMsgUpdatedList() {
            return m_msgUpdatedgList;
        }

        @Override
        public String getAction() {
            return "NotificationUpdatedListMessageRequest";
        }
        public long getSendId() {
            return mSendId;
        }
    }

    /**
     * One application's updated item ids plus a notification id. It is embedded in the updatedList
     * array and writes no action key.
     */
    public static final class NotificationUpdatedList implements SAModel {

        private static final String PACKAGE = "application";
        private static final String ITEM_ID = "itemId";
        private static final String NOTIFICATION_ID = "notificationId";

        private String m_package_name;
        private long[] m_item_db_id;
        private int m_notification_id;

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);

            m_package_name = json.optString(PACKAGE, "");
            // itemId must be present, and its elements must be int-sized numbers because of the
            // Integer cast. notificationId defaults to 0 when absent.
            JSONArray numberArray = json.optJSONArray(ITEM_ID);
            m_item_db_id = new long[numberArray.length()];
            int length = numberArray.length();
            for (int i = 0; i < length; i++) {
                m_item_db_id[i] = (Integer) numberArray.get(i);
            }
            if (json.has(NOTIFICATION_ID)) {
                m_notification_id = json.getInt(NOTIFICATION_ID);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put(PACKAGE, m_package_name);

            JSONArray idArray = new JSONArray();
            for (long item : m_item_db_id) {
                idArray.put(item);
            }
            json.put(ITEM_ID, idArray);
            json.put(NOTIFICATION_ID, m_notification_id);
            return json;
        }

        public String getPkgName() {
            return m_package_name;
        }

        public long[] getItemID() {
            return m_item_db_id;
        }

        @Override
        public String getAction() {
            return "NotificationUpdatedList";
        }
    }

    /**
     * Names a message id and a file path, plus an optional file name.
     */
    public static final class FileTransferRequest implements SAModel {

        /**
         * Shadows the outer MSG_ID with the same "msgId" text, so both spellings produce the same
         * key.
         */
        private static final String MSG_ID = "msgId";
        private static final String FPATH = "path";
        private static final String NAME = "name";

        long msgId;
        String mFilePath;
        String mFileName;

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            // msgId and path are required, and name is read only when present.
            msgId = json.getLong(MSG_ID);
            mFilePath = json.getString(FPATH);
            if (json.has(NAME)) {
                mFileName = json.getString(NAME);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {

            JSONObject json = new JSONObject();

            json.put("action", getAction());
            json.put(MSG_ID, msgId);
            json.put(FPATH, mFilePath);
            // If mFileName is null, org.json drops the name key, which matches the optional read
            // in fromJSON.
            json.put(NAME, mFileName);

            return json;
        }

        @Override
        public String getAction() {
            return "notification_file_transfer_req";
        }

        public long getMsgId() {
            return msgId;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public String getFileName() {
            return mFileName;

        }
    }

    /**
     * Acknowledges a sendId, optionally with a type. It shares the "notification_ack_status"
     * action name with NotiReceiveAck.
     */
    public static final class SmsSendAck implements SAModel {

        private static final String SEND_ID = "sendId";
        private static final String TYPE = "type";

        long mSendId;
        String mType;

        public SmsSendAck(long sendid) {
            mSendId = sendid;
        }
        public SmsSendAck(long sendid, String type) {
            mSendId = sendid;
            mType = type;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            // Only sendId is read back, so mType keeps its constructor value.
            JSONObject json = new JSONObject(jsonString);
            mSendId = json.getLong(SEND_ID);
        }

        @Override
        public JSONObject toJSON() throws JSONException {

            JSONObject json = new JSONObject();

            json.put("action", getAction());
            json.put(SEND_ID, mSendId);
            // The type key is written only when read/delete acknowledgements are enabled. With the
            // single-argument constructor mType is null, and org.json omits the key anyway.
            if (SAAccessoryConfig.getSupportReadDeleteACK()) {
                json.put(TYPE, mType);
            }
            return json;
        }

        @Override
        public String getAction() {
            return "notification_ack_status";
        }
    }

    /**
     * Reports SIM slot and IMSI details. The constructor snapshots the slot count and inserted-SIM
     * count, while toJSON reads the per-slot inserted flags and IMSIs live.
     */
    public static final class SendMultiSimInfo implements SAModel {

        private static final String MULTISIM_INFO_LIST = "multisimInfoList";
        private static final String SEND_ID = "sendId";
        private static final String SIMSLOT_COUNT = "simSlotCount";
        private static final String INSERTED_SIMNUM = "insertedSimNum";

        private long mSendId;
        int mSimSlotCount;
        int mInsertedSimNum;
        /**
         * Overwritten on each loop pass in toJSON, so after a call it holds the last slot's entry.
         */
        MultiSimInfoList mMultiSimInfo;

        public SendMultiSimInfo(){
            mSendId = System.nanoTime();
            mSimSlotCount = SAAccessoryConfig.getSimSlotCount();
            mInsertedSimNum = SAAccessoryConfig.getInsertedSimNum();
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
        }

        @Override
        public JSONObject toJSON() throws JSONException {

            JSONObject json = new JSONObject();
            json.put(SEND_ID, mSendId);
            json.put("action", getAction());
            json.put(SIMSLOT_COUNT, mSimSlotCount);
            json.put(INSERTED_SIMNUM, mInsertedSimNum);

            JSONArray multisimArray = new JSONArray();
            // Both per-slot lists must be non-null and hold at least mSimSlotCount entries. Only
            // inserted slots are added. For example, a count of 2 with inserted [true, false]
            // yields one element with simId 0.
            if (SAAccessoryConfig.getSimSlotInserted() != null &&
                    SAAccessoryConfig.getSimSlotImsi() != null) {
                for (int i = 0; i < mSimSlotCount; i++) {
                    mMultiSimInfo = new MultiSimInfoList(SAAccessoryConfig.getSimSlotImsi().get(i), i);
                    if (SAAccessoryConfig.getSimSlotInserted().get(i)) {
                        multisimArray.put(mMultiSimInfo.toJSON());
                    }
                }
                // The array is attached only when the constructor saw at least one inserted SIM.
                // With none inserted, the message carries just the sendId, action and counts.
                if (mInsertedSimNum > 0) {
                    json.put(MULTISIM_INFO_LIST, multisimArray);
                }
            }
            Log.d(TAG, "SendMultiSimInfo json.toString() = " + json.toString());
            return json;
        }

        @Override
        public String getAction() {
            return "send_multisim_info";
        }
        public long getSendId() {
            return mSendId;
        }
    }

    /**
     * One SIM slot index with its IMSI. It is built by SendMultiSimInfo.toJSON for each inserted
     * slot.
     */
    public static final class MultiSimInfoList implements SAModel {

        private static final String SIM_ID = "simId";
        private static final String SIM_IMSI = "simImsi";

        private int mSimId;
        private String mSimImsi;

        public MultiSimInfoList(String imsi, int simId){
            mSimId = simId;
            mSimImsi = imsi;
        }
        
        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();

            json.put(SIM_ID, mSimId);
            // The IMSI is sent only when getEnableSendImsiInfo allows it. Otherwise the key
            // carries "", so receivers always find a simImsi key.
            if (SAAccessoryConfig.getEnableSendImsiInfo()) {
                json.put(SIM_IMSI, mSimImsi);
            } else {
                json.put(SIM_IMSI, "");
            }
            return json;
        }

        @Override
        public String getAction() {
            return "MultiSimInfoList";
        }
    }

    /**
     * Reply carrying a thread id, the group chat recipients and whether chat is available. It goes
     * out under the action "ResponseGroupChatRecipients".
     */
    public static final class SyncGroupChatInfo implements SAModel {
        private static final String RECIPIENT_COUNT = "count";
        private static final String NUMBER_LIST = "phoneNumber";
        private static final String THREAD_ID = "threadId";
        private static final String CHAT_AVAILABLE = "chatAvailable";

        long mThreadId = -1;
        boolean mChatAvailable = false;
        private List<PhoneNumberList> mNumberList;

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            mThreadId = json.getLong(THREAD_ID);
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("action", getAction());
            json.put(THREAD_ID, mThreadId);

            JSONArray numberArray = new JSONArray();
            // One of the setNumberList overloads must run before toJSON, because the list is
            // iterated and its size is used.
            for (PhoneNumberList list : mNumberList) {
                numberArray.put(list.toJSON());
            }
            json.put(NUMBER_LIST, numberArray);
            json.put(RECIPIENT_COUNT, mNumberList.size());
            // An empty recipient list forces chatAvailable to false, whatever setChatAvailable
            // stored. For example, zero numbers with mChatAvailable true still sends false.
            if (mNumberList.size() == 0) {
                json.put(CHAT_AVAILABLE, false);
            } else {
                json.put(CHAT_AVAILABLE, mChatAvailable);
            }
            return json;
        }

        @Override
        public String getAction() {
            return "ResponseGroupChatRecipients";
        }

        public long getThreadId() {
            return mThreadId;
        }

        public void setThreadId(long threadId) {
            mThreadId = threadId;
        }

        /**
         * Installs an empty list, which makes toJSON send count 0 and chatAvailable false.
         */
        public void setNumberList() {
            mNumberList = new ArrayList<PhoneNumberList>();
        }

        public void setNumberList(List<PhoneNumberList> numbers) {
            mNumberList = numbers;
        }

        public void setChatAvailable(boolean chatAvail) {
            mChatAvailable = chatAvail;
        }
    }

    /**
     * Carries an array of item ids under the action "StopCmasAlertInd".
     */
    public static final class StopCmasAlertInd implements SAModel {

        private static final String ITEM_ID = "itemId";

        private int[] mItemIds;

        public StopCmasAlertInd(int[] itemids) {
            mItemIds = itemids;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            // The itemId array must be present, with int-sized elements.
            JSONArray deleteitemId = json.optJSONArray(ITEM_ID);
            mItemIds = new int[deleteitemId.length()];
            for (int i = 0; i < mItemIds.length; i++) {
                mItemIds[i] = (Integer) deleteitemId.get(i);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            // Each int id is widened to long before being added, so the JSON holds the same
            // numeric values.
            for (long item : mItemIds) {
                array.put(item);
            }
            json.put(ITEM_ID, array);
            json.put("action", getAction());
            return json;
        }

        @Override
        public String getAction() {
            return "StopCmasAlertInd";
        }
    }

    /**
     * A status flag and an optional clear type, sent under "noti_clear_update".
     */
    public static final class NotiClearUpdate implements SAModel {

        private static final String TYPE = "type";
        private static final String STATUS = "status";

        boolean mIsClear;
        String mClearType;

        public NotiClearUpdate() {
        };

        public NotiClearUpdate(boolean isClear) {
            mIsClear = isClear;
        }

        public NotiClearUpdate(boolean isClear, String type) {
            mIsClear = isClear;
            mClearType = type;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            // Both keys are optional on read. A missing key leaves the field at its current value:
            // false for mIsClear, null for mClearType on a fresh instance.
            if (json.has(STATUS)) {
                mIsClear = json.getBoolean(STATUS);
            }
            if (json.has(TYPE)) {
                mClearType = json.getString(TYPE);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("action", getAction());
            json.put(STATUS, mIsClear);
            // A null mClearType drops the type key, because org.json removes keys put with a null
            // value.
            json.put(TYPE, mClearType);
            return json;
        }

        @Override
        public String getAction() {
            return "noti_clear_update";
        }

        public String getNotiClearType() {
            return mClearType;
        }
    }

    /**
     * Asks to show a message on the device, identified by message id and type, with an optional
     * number.
     */
    public static final class ShowOnDeviceRequest implements SAModel {

        /**
         * This model uses the lower-case key "msgid", not the outer MSG_ID value "msgId".
         */
        private static final String MSG_ID = "msgid";
        private static final String MSG_TYPE = "msgtype";
        private static final String NUMBER = "number";

        long messageId;
        String msgType;
        String number;

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            // msgid and msgtype are required. A missing or unreadable number is caught and turned
            // into "" rather than failing the parse.
            messageId = json.getLong(MSG_ID);
            msgType = json.getString(MSG_TYPE);
            try {
                number = json.getString(NUMBER);
            } catch (Exception e) {
                number = "";
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {

            JSONObject json = new JSONObject();

            json.put("action", getAction());
            json.put(MSG_ID, messageId);
            json.put(MSG_TYPE, msgType);
            json.put(NUMBER, number);

            return json;
        }

        @Override
        public String getAction() {
            return "show_on_device_request";
        }

        public long getShowOnDeviceMessgeId() {
            return messageId;
        }

        public String getShowOnDeviceMessageType() {
            return msgType;
        }

        public String getShowOnDeviceNumber() {
            return number;

        }
    }

    /**
     * Reports deleted item ids for an application, together with acquainted and sync_reason
     * values.
     */
    public static final class NotiDeleteUpdate implements SAModel {

        private static final String PACKAGE = "application";
        private static final String ACQUAINTED = "acquainted";
        private static final String ITEM_ID = "itemId";
        private static final String SYNC_REASON = "sync_reason";

        private String m_package_name;
        private Boolean m_acquainted;
        private long[] m_item_db_id;
        private Integer m_sync_reason;

        public NotiDeleteUpdate(String package_name, long[] itemid, boolean acquainted, int syncReason) {
            m_package_name = package_name;
            m_item_db_id = itemid;
            m_acquainted = acquainted;
            m_sync_reason = syncReason;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("action", getAction());
            json.put(PACKAGE, m_package_name);
            json.put(ACQUAINTED, m_acquainted);
            json.put(SYNC_REASON, m_sync_reason);

            JSONArray array = new JSONArray();
            // With a null id array, the message is returned without any itemId key, even though an
            // empty array was already created.
            if (m_item_db_id == null) {
                return json;
            }
            for (long item : m_item_db_id) {
                array.put(item);
            }
            json.put(ITEM_ID, array);
            return json;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            // Reads itemId, acquainted and sync_reason, all required, with itemId elements limited
            // to the int range. The application name is not read back and keeps its constructor
            // value.
            JSONObject params = new JSONObject(jsonString);
            JSONArray numberArray = params.optJSONArray(ITEM_ID);
            m_item_db_id = new long[numberArray.length()];
            for (int i = 0; i < m_item_db_id.length; i++) {
                m_item_db_id[i] = (Integer) numberArray.get(i);
            }
            m_acquainted = params.getBoolean(ACQUAINTED);
            m_sync_reason = params.getInt(SYNC_REASON);
        }

        @Override
        public String getAction() {
            return "noti_delete_update";
        }
    }

    /**
     * Sends a single status flag under the action "notify_db_sync_done".
     */
    public static final class NotifyReSyncDone implements SAModel {

        private static final String STATUS = "status";

        boolean mIsDone;

        public NotifyReSyncDone(boolean isDone) {
            mIsDone = isDone;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("action", getAction());
            json.put(STATUS, mIsDone);

            return json;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            // status is required, and a missing key makes fromJSON throw JSONException.
            mIsDone = json.getBoolean(STATUS);
        }

        @Override
        public String getAction() {
            return "notify_db_sync_done";
        }
    }

    /**
     * Acknowledgement with a sendId and a type. Its action name is the same
     * "notification_ack_status" that SmsSendAck uses.
     */
    public static final class NotiReceiveAck implements SAModel {

        private static final String SEND_ID = "sendId";
        private static final String TYPE = "type";
        /**
         * The same "action" key is used to write getAction and to read the incoming action into
         * mAction.
         */
        private static final String ACTION = "action";

        long mSendId;
        String mType;
        String mAction;

        public NotiReceiveAck() {
        }

        public NotiReceiveAck(long sendid, String type) {
            mSendId = sendid;
            mType = type;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject json = new JSONObject(jsonString);
            // sendId is required, while type and action are read only when present.
            mSendId = json.getLong(SEND_ID);
            if (json.has(TYPE)) {
                mType = json.getString(TYPE);
            }
            if (json.has(ACTION)) {
                mAction = json.getString(ACTION);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {

            JSONObject json = new JSONObject();
            json.put(ACTION, getAction());
            json.put(SEND_ID, mSendId);
            // A null mType drops the type key because of org.json's null-removal rule.
            json.put(TYPE, mType);
            return json;
        }

        @Override
        public String getAction() {
            return "notification_ack_status";
        }

        public long getNotiAckSendId() {
            return mSendId;
        }

        /**
         * Returns mType, the "type" value, not the mAction string read from the "action" key.
         */
        public String getModelAction() {
            return mType;

        }
    }
}
