/*
 * Parses an MMS send request received as JSON and can write part of it back out.
 * RequsestSendMmsModel.fromJSON reads the request's top-level values and passes the nested
 * attachment object to AttachmentList. AttachmentList in turn passes each file entry to FileList.
 * A configuration switch decides whether recipients come from a phoneNumber array, parsed into
 * PhoneNumberList entries, or from a single recipients string. Each nested class implements
 * SAModel, and its toJSON output carries an "action" key holding that class's getAction value.
 * Getters only return parsed data after fromJSON has run; before that, object fields are null and
 * numbers are zero.
 */
package com.samsung.accessory.saproviders.samessage.datamodel;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.debug.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAMessageSendMmsModel {
    public static class RequsestSendMmsModel implements SAModel {
        private static final String TAG = "GM/SAMsgSendMmsModel";

        private static final String MSG_ID = "msgid";

        private static final String MSG_TYPE = "type";
        private static final String BODY = "body";
        private static final String ATTACHMENT_LIST = "attachmentList";
        private static final String RECIPIENTS = "recipients";
        private static final String SIM_ID = "simId";
        private static final String SEND_ID = "sendId";
        private static final String CORRELATION_TAG = "correlationTag";
        private static final String OBJECT_ID = "objectId";
        private static final String CREATOR = "creator";

        private static final String PHONE_NUMBER = "phoneNumber";

        private String m_type;
        private int mMsgId;
        /**
         * Set only when group MMS support is off; in group mode it stays null and m_numberList
         * holds the recipients instead.
         */
        private String mRecipient;
        private String m_correlationTag;
        private String m_objectId;
        private String m_creator;
        private String mBody;
        private AttachmentList m_attachmentList;
        private int mSimId;
        private long m_sendId;

        /**
         * Filled only when group MMS support is on; otherwise it stays null, so callers of
         * getNumberList must check the same switch or test for null.
         */
        private List<PhoneNumberList> m_numberList;

        @Override
        public String getAction() {
            return "request_sendmms";
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            // Writes only type, sendId, the attachment list and the action; body, message id, SIM
            // id, recipients, correlation tag, object id and creator are read by fromJSON but
            // never written here.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(MSG_TYPE, m_type);
            jsonObject.put(SEND_ID, m_sendId);
            // With org.json, putting a null value removes the key, so attachmentList is absent
            // from the output until fromJSON has built a list.
            jsonObject.put(ATTACHMENT_LIST, m_attachmentList != null ? m_attachmentList.toJSON() : null);
            jsonObject.put("action", getAction());
            return jsonObject;
        }

        @Override
        public void fromJSON(final String jsonString) throws JSONException {
            JSONObject obj = new JSONObject(jsonString);
            // Only type falls back to an empty string. The getString, getInt and getLong calls
            // after it throw JSONException when their key is missing or cannot be converted, which
            // stops parsing and leaves the fields assigned so far set.
            m_type = obj.optString(MSG_TYPE, "");
            mBody = obj.getString(BODY);
            mMsgId = obj.getInt(MSG_ID);
            mSimId = obj.getInt(SIM_ID);
            m_sendId = obj.getLong(SEND_ID);
            // The three optional keys are copied only when present, so an absent key leaves its
            // field null on a freshly created model.
            if (obj.has(CORRELATION_TAG)) {
                Log.d(TAG, "mms has correlation tag");
                m_correlationTag = obj.getString(CORRELATION_TAG);
            }
            if (obj.has(OBJECT_ID)) {
                Log.d(TAG, "mms has objectID");
                m_objectId = obj.getString(OBJECT_ID);
            }

            if (obj.has(CREATOR)) {
                Log.d(TAG, "mms has creator");
                m_creator = obj.getString(CREATOR);
            }

            // The attachment list is required: a missing or non-object value throws here. It is
            // re-parsed from its string form because AttachmentList.fromJSON takes a String.
            JSONObject attachmentJson = obj.getJSONObject(ATTACHMENT_LIST);
            m_attachmentList = new AttachmentList();
            m_attachmentList.fromJSON(attachmentJson.toString());
            // The switch picks which key must be present. For example, with group MMS on,
            // phoneNumber [{"number":"x","type":"y"}] yields a one-entry number list and
            // getRecipients returns null. With it off, a missing recipients key throws instead.
            if (SAAccessoryConfig.getEnableSupportGroupMMS()) {
                JSONArray recipientsJsonArray = obj.getJSONArray(PHONE_NUMBER);
                m_numberList = new ArrayList<PhoneNumberList>();
                int numberArrayLength = recipientsJsonArray.length();
                for (int k = 0; k < numberArrayLength; k++) {
                    JSONObject numberJson = recipientsJsonArray.getJSONObject(k);
                    PhoneNumberList phoneNumberList = new PhoneNumberList();
                    phoneNumberList.fromJSON(numberJson.toString());
                    m_numberList.add(phoneNumberList);
                }
            } else {
                mRecipient = obj.getString(RECIPIENTS);
            }
        }

        public List<PhoneNumberList> getNumberList() {
            return m_numberList;
        }

        public String getRequestMsgType() {
            return m_type;
        }

        public long getSendId() {
            return m_sendId;
        }

        public String getRecipients() {
            return mRecipient;
        }

        public String getBody() {
            return mBody;
        }

        public int getMsgId() {
            return mMsgId;
        }

        public int getSimId() {
            return mSimId;
        }

        public String getCorrelationTag() {
            return m_correlationTag;
        }

        public String getObjectId() {
            return m_objectId;
        }

        public String getCreator() {
            return m_creator;
        }

        public AttachmentList getAttachmentList() {
            return m_attachmentList;
        }
    }

    /**
     * Holds the declared file count and the parsed file entries of one attachment object.
     */
    public static final class AttachmentList implements SAModel {

        private static final String FILELIST = "fileList";
        private static final String FILENUM = "fileNum";

        int m_fileNum;

        private List<FileList> m_fileList;

        public List<FileList> getFileList() {
            return m_fileList;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject obj = new JSONObject(jsonString);
            // fileNum is read as given and never compared with the array length. A declared 3 with
            // two entries makes getFileNumber return 3 while getFileList has size 2.
            m_fileNum = obj.getInt(FILENUM);
            JSONArray fileArray = obj.getJSONArray(FILELIST);
            m_fileList = new ArrayList<FileList>();
            int length = fileArray.length();
            // Entries are parsed in array order, so the list keeps the sender's file order; any
            // element that is not an object throws and aborts the whole parse.
            for (int i = 0; i < length; i++) {
                JSONObject file = fileArray.getJSONObject(i);
                FileList fileList = new FileList();
                fileList.fromJSON(file.toString());
                m_fileList.add(fileList);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FILENUM, m_fileNum);

            // fileList is left out of the output when fromJSON never ran, while fileNum is still
            // written as 0.
            if (m_fileList != null) {
                JSONArray fileArray = new JSONArray();
                for (FileList file : m_fileList) {
                    fileArray.put(file.toJSON());
                }
                jsonObject.put(FILELIST, fileArray);
            }
            jsonObject.put("action", getAction());

            return jsonObject;
        }

        @Override
        public String getAction() {
            return "attachment";
        }

        public int getFileNumber() {
            return m_fileNum;
        }
    }

    /**
     * Holds one recipient entry from the group MMS phoneNumber array.
     */
    public static final class PhoneNumberList implements SAModel {
        private static final String NUMBER = "number";
        private static final String TYPE = "type";

        String m_number;
        String m_type;

        @Override
        public void fromJSON(final String jsonString) throws JSONException {
            JSONObject jsonObject = new JSONObject(jsonString);

            // Both keys are optional: a missing number or type becomes an empty string rather than
            // null, so an entry with no number still joins the list.
            m_number = jsonObject.optString(NUMBER, "");
            m_type = jsonObject.optString(TYPE, "");
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(NUMBER, m_number);
            jsonObject.put(TYPE, m_type);
            jsonObject.put("action", getAction());

            return jsonObject;
        }

        public String getMsgNumber() {
            return m_number;
        }

        @Override
        public String getAction() {
            return "PhoneNumberList";
        }
    }

    /**
     * Holds one attachment file entry: its type, file name, data string and size.
     */
    public  static final class FileList implements SAModel {

        private static final String TYPE = "type";
        private static final String FILENAME = "filename";
        private static final String DATA = "data";
        private static final String SIZE = "size";
        String m_type;
        String m_fileName;
        String m_data;
        int m_size;

        @Override
        public void fromJSON(final String jsonString) throws JSONException {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Type, file name and data default to empty strings when absent; optString without a
            // default also yields an empty string.
            m_type = jsonObject.optString(TYPE, "");
            m_fileName = jsonObject.optString(FILENAME, "");
            m_data = jsonObject.optString(DATA);
            // Size is the only required key of a file entry; a missing or non-numeric size throws
            // and aborts the enclosing AttachmentList parse.
            m_size = jsonObject.getInt(SIZE);
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(TYPE, m_type);
            jsonObject.put(FILENAME, m_fileName);
            jsonObject.put(DATA, m_data);
            jsonObject.put(SIZE, m_size);
            jsonObject.put("action", getAction());

            return jsonObject;
        }

        @Override
        public String getAction() {
            return "FileListInSlide";
        }

        public String getFileType() {
            return m_type;
        }

        public String getFileData() {
            return m_data;
        }

        public String getFileName() {
            return m_fileName;
        }
    }
}
