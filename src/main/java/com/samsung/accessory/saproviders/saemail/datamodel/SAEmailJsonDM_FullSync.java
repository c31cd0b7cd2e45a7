/*
 * Defines the JSON messages and nested records used to sync emails with an accessory, each one
 * turning its fields into a JSONObject and reading them back. The top-level messages (the request
 * messages, the email list response, the existence-state indication and the notification
 * indication) carry "msgId" and "seqId" through getMsgId and getSeqId. Their fromJSON takes the
 * raw JSON text as a String and parses it. The nested records (phone number, image, attachment,
 * email item, email state) are built inside a parent's JSON, so their fromJSON takes an
 * already-parsed JSONObject. Each type also has a getLoggingString, which some of them trim or
 * mask so that the log holds less than the full payload.
 */
package com.samsung.accessory.saproviders.saemail.datamodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static nested classes and no state of its own, so each message type is reached as
 * SAEmailJsonDM_FullSync.TypeName.
 */
public class SAEmailJsonDM_FullSync {
    /**
     * Base request carrying the message id, sequence id and account id. Subclasses set m_msgId in
     * their constructors, because this constructor leaves it null.
     */
    public static class BasicRequestMessage implements SAEmailJsonDataModel.Accessory_AckMessage, SAEmailJsonDataModel.JsonSerializable {
        protected static final String MSG_ACCID = "accountId";
        /**
         * Stays null for a directly constructed BasicRequestMessage until fromJSON runs. org.json
         * drops a key whose value is null, so toJSON then emits no "msgId" at all.
         */
        protected String m_msgId;
        protected int m_seqId;
        protected int m_accId;

        public BasicRequestMessage (int seqId, int accId) {
            m_seqId = seqId;
            m_accId = accId;
        }

        @Override
        public String getMsgId() {
            return m_msgId;
        }

        @Override
        public int getSeqId() {
            return m_seqId;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put ("msgId", m_msgId);
            obj.put ("seqId", m_seqId);
            obj.put (MSG_ACCID, m_accId);
            return obj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // The argument must be a String holding JSON text. Any other type fails the cast, and
            // malformed text throws JSONException. Missing keys fall back to "" for msgId and 0
            // for the numbers, so "{\"seqId\":3}" yields msgId "", seqId 3 and accId 0.
            JSONObject jo = new JSONObject ((String) json);
            m_msgId = jo.optString ("msgId", "");
            m_seqId = jo.optInt ("seqId");
            m_accId = jo.optInt (MSG_ACCID);
        }

        @Override
        public String getLoggingString() throws JSONException {
            return toJSON().toString();
        }
    }

    /**
     * Adds no fields of its own; unlike the other requests it takes the message id from the
     * caller, so one class can carry whatever id the caller needs.
     */
    public static class EmailSyncOffMessage extends BasicRequestMessage
            implements SAEmailJsonDataModel.Accessory_AckMessage, SAEmailJsonDataModel.JsonSerializable {
        public EmailSyncOffMessage(int seqId, int accId, String msgId) {
            super(seqId, accId);
            m_msgId = msgId;
        }
    }

    /**
     * Request with the fixed id "email-latest-timestamp-req" that adds two flags to the base
     * account fields.
     */
    public static class LatestTimeStmapRequestMessage extends BasicRequestMessage
            implements SAEmailJsonDataModel.Accessory_AckMessage, SAEmailJsonDataModel.JsonSerializable {
        private static final String MSG_IS_SCREEN_OFF = "isScreenOff";
        private static final String MSG_IS_INITIAL_SYNC = "isInitialSync";

        private boolean m_isScreenOff;
        private boolean m_isInitialSync;

        public LatestTimeStmapRequestMessage (int seqId, int accId, boolean isScreenOff, boolean isInitialSync) {
            super (seqId, accId);
            m_msgId = "email-latest-timestamp-req";
            m_isScreenOff = isScreenOff;
            m_isInitialSync = isInitialSync;
        }

        @Override
        public Object toJSON() throws JSONException {
            // Builds on the base object so the msgId, seqId and accountId keys stay identical to
            // the base format. For (5, 2, true, false) the result holds seqId 5, accountId 2,
            // isScreenOff true and isInitialSync false.
            JSONObject jo = (JSONObject) super.toJSON();
            jo.put (MSG_IS_SCREEN_OFF, m_isScreenOff);
            jo.put (MSG_IS_INITIAL_SYNC, m_isInitialSync);

            return jo;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // Re-reads the three base fields here instead of calling super.fromJSON, so the text
            // is parsed only once. Absent flags read as false through optBoolean.
            JSONObject jo = new JSONObject ((String) json);
            m_msgId = jo.optString ("msgId", "");
            m_seqId = jo.optInt ("seqId");
            m_accId = jo.optInt (MSG_ACCID);
            m_isScreenOff = jo.optBoolean (MSG_IS_SCREEN_OFF);
            m_isInitialSync = jo.optBoolean (MSG_IS_INITIAL_SYNC);
        }
    }

    /**
     * One phone number entry inside an email item. It is read from a JSONObject already taken out
     * of the parent's "phoneNumber" array.
     */
    public static final class PhoneNumberList implements SAEmailJsonDataModel.JsonSerializable{
        private static final String NUMBER = "number";
        private static final String TYPE = "type";

        private String m_number;
        private String m_type;

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jo = (JSONObject) json;
            // Missing keys become empty strings rather than null, so toJSON after a read always
            // writes both keys.
            m_number = jo.optString(NUMBER, "");
            m_type = jo.optString(TYPE, "");
        }

        @Override
        public String getLoggingString() throws JSONException {
            // Writes the literal "**" in place of the number so logs never carry it, while the
            // type is still logged.
            JSONObject jo = new JSONObject();
            jo.put(NUMBER, "**");
            jo.put(TYPE, m_type);
            return jo.toString();
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put (NUMBER, m_number);
            obj.put (TYPE, m_type);
            return obj;
        }

        public void setMsgNumber (String number) {
            m_number = number;
        }

        public void setMsgType (String type) {
            m_type = type;
        }
    }

    /**
     * Inline image record (content id, type, name, size and data) nested in an email item's
     * "ImageData" array.
     */
    public static final class ImageDataList implements SAEmailJsonDataModel.JsonSerializable{
        private static final String CONTENT_ID = "cid";
        private static final String CONTENT_TYPE = "contentType";
        private static final String CONTENT_NAME = "name";
        private static final String CONTENT_SIZE = "size";
        private static final String CONTENT_DATA = "data";

        private String m_cid;
        private String m_type;
        private String m_name;
        private int m_size;
        private String m_data;

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jo = (JSONObject) json;
            m_cid = jo.optString(CONTENT_ID, "");
            m_type = jo.optString(CONTENT_TYPE, "");
            m_name = jo.optString(CONTENT_NAME, "");
            // A missing or non-numeric size reads as 0.
            m_size = jo.optInt(CONTENT_SIZE);
            m_data = jo.optString(CONTENT_DATA, "");
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put (CONTENT_ID, m_cid);
            obj.put (CONTENT_TYPE, m_type);
            obj.put (CONTENT_NAME, m_name);
            obj.put (CONTENT_SIZE, m_size);
            // The data string is copied into the output exactly as stored.
            obj.put(CONTENT_DATA, m_data);
            return obj;
        }

        @Override
        public String getLoggingString() throws JSONException {
            // Leaves out name and data, so log lines stay small even when an image carries a large
            // data string.
            JSONObject obj = new JSONObject();
            obj.put (CONTENT_ID, m_cid);
            obj.put (CONTENT_TYPE, m_type);
            obj.put (CONTENT_SIZE, m_size);
            return obj.toString();
        }

        public void setContentId (String contentId) {
            m_cid = contentId;
        }

        public void setContentType (String type) {
            m_type = type;
        }

        public void setContentName (String name) {
            m_name = name;
        }

        public void setContentSize (int size) {
            m_size = size;
        }
        public void setContentData (String data) {m_data = data;}
    }

    /**
     * Attachment metadata. Unlike ImageDataList its "id" key holds an int and it carries no data
     * payload.
     */
    public static final class AttachDataList implements SAEmailJsonDataModel.JsonSerializable{
        private static final String CONTENT_ID = "id";
        private static final String CONTENT_TYPE = "contentType";
        private static final String CONTENT_NAME = "name";
        private static final String CONTENT_SIZE = "size";

        private int m_id;
        private String m_type;
        private String m_name;
        private int m_size;

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jo = (JSONObject) json;
            // A missing id reads as 0, which is indistinguishable from a real id 0.
            m_id = jo.optInt(CONTENT_ID);
            m_type = jo.optString(CONTENT_TYPE, "");
            m_name = jo.optString(CONTENT_NAME, "");
            m_size = jo.optInt(CONTENT_SIZE);
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put (CONTENT_ID, m_id);
            obj.put (CONTENT_TYPE, m_type);
            obj.put (CONTENT_NAME, m_name);
            obj.put (CONTENT_SIZE, m_size);
            return obj;
        }

        @Override
        public String getLoggingString() throws JSONException {
            // The whole record is logged, since it contains only metadata.
            return toJSON().toString();
        }

        public void setContentId (int ContentId) {
            m_id = ContentId;
        }

        public void setContentType (String type) {
            m_type = type;
        }

        public void setContentName (String name) {
            m_name = name;
        }

        public void setContentSize (int size) {
            m_size = size;
        }
    }

    /**
     * Full description of one email as sent to the accessory. Its fields are public and are filled
     * directly by callers before toJSON, or by fromJSON when reading.
     */
    public static final class EmailItem implements SAEmailJsonDataModel.JsonSerializable {
        private static final String PACKAGE ="application";
        private static final String ITEM_DB_ID = "itemId";
        private static final String NOTIFICATION_ID = "notificationId";
        private static final String DATE_TIME = "dateTime";
        private static final String CONTACT_NAME = "contactName";
        private static final String MAIN_TEXT = "mainText";
        private static final String NUMBER_LIST = "phoneNumber";
        private static final String TEXT_MESSAGE = "textMessage";
        private static final String URL = "url";
        private static final String EMAIL_ADDRESS = "emailAddress";
        private static final String ATTACHED_NUM = "attachedNum";
        private static final String PHOTO = "photo";
        private static final String DEVICE_LAUNCH = "deviceLaunch";
        private static final String ACCESSORY_LAUNCH = "accessoryLaunch";
        private static final String HASIMAGE = "hasImage";
        private static final String TYPE_DISTINGUISH = "typeDistinguish";
        private static final String ACCOUNT_ID = "accountId";
        private static final String IS_EAS_ACCOUNT = "isEASAccount";
        private static final String IS_ITPOLICY_ACCOUNT = "isITPolicyAccount";
        private static final String ACCOUNT_NAME = "accountName";
        private static final String IS_MULTIPLE_RECIPIENTS = "isMultipleRecipients";
        private static final String DISPLAY_NAME = "displayName";
        private static final String IS_SMS = "isSMS";
        private static final String ALERT_TYPE = "alertType";
        private static final String IS_READ = "isRead";
        private static final String IS_FAVORITE = "isFavorite";
        private static final String CC_LIST_ARRAY = "ccList";
        private static final String TO_LIST_ARRAY = "toList";
        private static final String IRM = "irm";
        private static final String ATTACH_INFO = "attachInfo";
        private static final String IMAGE_DATA = "ImageData";

        public String m_package_name;
        public Integer m_item_db_id;
        public Integer m_notification_id;
        public Long m_date_time;
        public String m_contact_name;
        public String m_main_text;
        public List<PhoneNumberList> m_numberlist;
        public String m_text_message;
        public String m_url;
        public String m_email_address;
        public Integer m_attached_num;
        public String m_photo;
        public String m_device_launch;
        public String m_accessory_launch;
        public Boolean m_has_image;
        public Boolean m_type_distinguish;
        public int m_account_id;
        public Boolean m_is_eas;
        public Boolean m_is_itpolicy;
        public String m_account_name;
        public Boolean m_is_multiple_recipients;
        public String m_display_name;
        public Boolean m_is_sms;
        public int m_alert_type;
        public Boolean m_is_read;
        public int m_favorite;
        public JSONArray m_cc_list_array;
        public JSONArray m_to_list_array;
        public int m_irm;
        public List<AttachDataList> m_attachslist;
        public List<ImageDataList> m_imagelist;
        public String toList;
        public String ccList;
        public String html_text;
        public String plain_text;
        public int body_position;

        /**
         * Writes every scalar field, then turns each nested list into a JSONArray built from the
         * items' own toJSON. A boxed field left null is dropped from the output by org.json, and
         * fromJSON reads several of those keys with get methods that throw when a key is missing.
         */
        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(PACKAGE, m_package_name);
            obj.put(ITEM_DB_ID, m_item_db_id);
            obj.put(NOTIFICATION_ID, m_notification_id);
            obj.put(DATE_TIME, m_date_time);
            obj.put(CONTACT_NAME, m_contact_name);
            obj.put(MAIN_TEXT, m_main_text);
            JSONArray numinfojson = new JSONArray();
            // m_numberlist, m_imagelist and m_attachslist are each iterated directly, so all three
            // must be set, even if empty, before this runs.
            for (PhoneNumberList item : m_numberlist) {
                numinfojson.put(item.toJSON());
            }
            obj.put(NUMBER_LIST, numinfojson);
            obj.put(TEXT_MESSAGE, m_text_message);
            obj.put(URL, m_url);
            obj.put(EMAIL_ADDRESS, m_email_address);
            obj.put(ATTACHED_NUM, m_attached_num);
            obj.put(PHOTO, m_photo);
            obj.put(DEVICE_LAUNCH, m_device_launch);
            obj.put(ACCESSORY_LAUNCH, m_accessory_launch);
            obj.put(HASIMAGE, m_has_image);
            obj.put(TYPE_DISTINGUISH, m_type_distinguish);
            obj.put(ACCOUNT_ID, m_account_id);
            obj.put(IS_EAS_ACCOUNT, m_is_eas);
            obj.put(IS_ITPOLICY_ACCOUNT, m_is_itpolicy);
            obj.put(ACCOUNT_NAME, m_account_name);
            obj.put(IS_MULTIPLE_RECIPIENTS, m_is_multiple_recipients);
            obj.put(DISPLAY_NAME, m_display_name);
            obj.put(IS_SMS, m_is_sms);
            obj.put(ALERT_TYPE, m_alert_type);
            obj.put(IS_READ, m_is_read);
            obj.put(IS_FAVORITE, m_favorite);
            obj.put(IRM, m_irm);
            JSONArray imagelistjson = new JSONArray();
            for (ImageDataList item : m_imagelist) {
                imagelistjson.put(item.toJSON());
            }
            obj.put(IMAGE_DATA, imagelistjson);
            JSONArray attachlistjson = new JSONArray();
            for (AttachDataList item : m_attachslist) {
                attachlistjson.put(item.toJSON());
            }
            obj.put(ATTACH_INFO, attachlistjson);
            // The recipient arrays are stored as they are, without rebuilding them item by item as
            // the other lists are.
            obj.put(TO_LIST_ARRAY, m_to_list_array);
            obj.put(CC_LIST_ARRAY, m_cc_list_array);
            return obj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // Takes an already-parsed JSONObject. Keys read with get* (item id, notification id,
            // date, attachment count, the boolean flags, account id, alert type, read, favorite,
            // irm, and all four arrays) must be present and of the right type, or JSONException is
            // thrown and the item is left partly filled. Keys read with opt* default to "".
            JSONObject jo = (JSONObject) json;
            m_package_name = jo.optString(PACKAGE, "");
            m_item_db_id = jo.getInt(ITEM_DB_ID);
            m_notification_id = jo.getInt(NOTIFICATION_ID);
            m_date_time = jo.getLong(DATE_TIME);
            // Called without an explicit default, unlike the other string fields. org.json's
            // optString then also returns "" for a missing key.
            m_contact_name = jo.optString(CONTACT_NAME);
            m_main_text = jo.optString(MAIN_TEXT, "");
            JSONArray arr = jo.getJSONArray(NUMBER_LIST);
            // A fresh list replaces any earlier one, so calling fromJSON twice does not pile up
            // entries. Each element must be a JSON object, otherwise getJSONObject throws.
            m_numberlist = new ArrayList<PhoneNumberList>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject arrobj = arr.getJSONObject(i);
                PhoneNumberList numAdd = new PhoneNumberList();
                numAdd.fromJSON(arrobj);
                m_numberlist.add(numAdd);
            }
            m_text_message = jo.optString(TEXT_MESSAGE, "");
            m_url = jo.optString(URL, "");
            m_email_address = jo.optString(EMAIL_ADDRESS, "");
            m_attached_num = jo.getInt(ATTACHED_NUM);
            m_photo = jo.optString(PHOTO, "");
            m_device_launch = jo.optString(DEVICE_LAUNCH, "");
            m_accessory_launch = jo.optString(ACCESSORY_LAUNCH, "");
            m_has_image = jo.getBoolean(HASIMAGE);
            m_type_distinguish = jo.getBoolean(TYPE_DISTINGUISH);
            m_account_id = jo.getInt(ACCOUNT_ID);
            m_is_eas = jo.getBoolean(IS_EAS_ACCOUNT);
            m_is_itpolicy = jo.getBoolean(IS_ITPOLICY_ACCOUNT);
            m_account_name = jo.optString(ACCOUNT_NAME, "");
            m_is_multiple_recipients = jo.getBoolean(IS_MULTIPLE_RECIPIENTS);
            m_display_name = jo.optString(DISPLAY_NAME, "");
            m_is_sms = jo.getBoolean(IS_SMS);
            m_alert_type = jo.getInt(ALERT_TYPE);
            m_is_read = jo.getBoolean(IS_READ);
            // Favorite is carried as an int, not a boolean, so both sides must agree on its
            // numeric meaning.
            m_favorite = jo.getInt(IS_FAVORITE);
            m_irm = jo.getInt(IRM);
            JSONArray img = jo.getJSONArray(IMAGE_DATA);
            // Images and attachments are rebuilt the same way as phone numbers: each array element
            // is parsed into a new record and appended in array order.
            m_imagelist = new ArrayList<ImageDataList>();
            for (int i = 0; i < img.length(); i++) {
                JSONObject arrobj = img.getJSONObject(i);
                ImageDataList imgadd = new ImageDataList();
                imgadd.fromJSON(arrobj);
                m_imagelist.add(imgadd);
            }
            JSONArray arrayObject = jo.getJSONArray(ATTACH_INFO);
            m_attachslist = new ArrayList<AttachDataList>();
            for (int i = 0; i < arrayObject.length(); i++) {
                JSONObject arrobj = arrayObject.getJSONObject(i);
                AttachDataList attachadd = new AttachDataList();
                attachadd.fromJSON(arrobj);
                m_attachslist.add(attachadd);
            }
            // The recipient arrays are kept as the parsed JSONArray objects and are not converted
            // into typed records.
            m_to_list_array = jo.getJSONArray(TO_LIST_ARRAY);
            m_cc_list_array = jo.getJSONArray(CC_LIST_ARRAY);
        }

        @Override
        public String getLoggingString() throws JSONException {
            // Logs identifiers, counts and flags only. Contact name, text, addresses, URLs, phone
            // numbers, attachments and the recipient lists are all omitted.
            JSONObject obj = new JSONObject();
            obj.put(PACKAGE, m_package_name);
            obj.put(ITEM_DB_ID, m_item_db_id);
            obj.put(NOTIFICATION_ID, m_notification_id);
            obj.put(DATE_TIME, m_date_time);
            obj.put(ATTACHED_NUM, m_attached_num);
            obj.put(HASIMAGE, m_has_image);
            obj.put(ACCOUNT_ID, m_account_id);
            obj.put(IS_EAS_ACCOUNT, m_is_eas);
            obj.put(IS_ITPOLICY_ACCOUNT, m_is_itpolicy);
            obj.put(IS_MULTIPLE_RECIPIENTS, m_is_multiple_recipients);
            obj.put(IS_SMS, m_is_sms);
            obj.put(ALERT_TYPE, m_alert_type);
            obj.put(IS_READ, m_is_read);
            obj.put(IS_FAVORITE, m_favorite);
            obj.put(IRM, m_irm);
            JSONArray imagelistjson = new JSONArray();
            for (ImageDataList imagedata : m_imagelist) {
                // Each image adds its trimmed logging string, so this array holds JSON text
                // strings rather than nested objects.
                imagelistjson.put(imagedata.getLoggingString());
            }
            obj.put(IMAGE_DATA, imagelistjson);
            return obj.toString();
        }
    }

    /**
     * Carries a batch of EmailItem records, either newly received or fetched, with a
     * notification-enabled flag. The message id comes from the caller.
     */
    public static class EmailReceivedIndAndFetchedMailsResMessage implements SAEmailJsonDataModel.Accessory_AckMessage, SAEmailJsonDataModel.JsonSerializable {
        private String m_msgId;
        private int m_seqId;
        private static final String EMAIL_FULL_SYNC_ITEM_LIST = "list";
        private static final String MSG_NOTI_ENABLED = "notiEnabled";
        private List<EmailItem> m_email_full_sync_item_list;
        private boolean m_notiEnabled;

        public EmailReceivedIndAndFetchedMailsResMessage(
                String msgId, ArrayList<EmailItem> fullsyncItemList, int seqId, boolean notiEnabled) {
            m_msgId = msgId;
            m_seqId = seqId;
            // Copies the caller's items into a new list, so later adds or removes on the caller's
            // list do not change this message. The items themselves are shared, not cloned. A null
            // fullsyncItemList would fail in addAll.
            m_email_full_sync_item_list = new ArrayList<EmailItem>();
            m_email_full_sync_item_list.addAll(fullsyncItemList);
            m_notiEnabled = notiEnabled;
        }

        @Override
        public String getMsgId() {
            return m_msgId;
        }

        @Override
        public int getSeqId() {
            return m_seqId;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("msgId", m_msgId);
            obj.put("seqId", m_seqId);

            JSONArray arrayObject = new JSONArray();
            // Items are written in list order through EmailItem.toJSON, so every item must satisfy
            // that method's non-null list rule.
            for (EmailItem item : m_email_full_sync_item_list) {
                arrayObject.put(item.toJSON());
            }
            obj.put(EMAIL_FULL_SYNC_ITEM_LIST, arrayObject);
            obj.put(MSG_NOTI_ENABLED, m_notiEnabled);
            return obj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jo = new JSONObject((String) json);
            m_msgId = jo.optString("msgId", "");
            // Unlike the other messages, seqId is required here and a missing key throws. The
            // "list" array is required as well.
            m_seqId = jo.getInt("seqId");
            JSONArray arr = jo.getJSONArray(EMAIL_FULL_SYNC_ITEM_LIST);
            m_email_full_sync_item_list = new ArrayList<EmailItem>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject arrobj = arr.getJSONObject(i);
                EmailItem emailfullsyncitem = new EmailItem();
                // Any item missing one of EmailItem's required keys aborts the whole parse with
                // JSONException.
                emailfullsyncitem.fromJSON(arrobj);
                m_email_full_sync_item_list.add(emailfullsyncitem);
            }
            // A missing flag reads as false.
            m_notiEnabled = jo.optBoolean(MSG_NOTI_ENABLED);
        }

        @Override
        public String getLoggingString() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("msgId", m_msgId);
            obj.put("seqId", m_seqId);

            JSONArray arrayObject = new JSONArray();
            for (EmailItem item : m_email_full_sync_item_list) {
                // Each item goes in as its own trimmed logging string, so private content stays
                // out of the log.
                arrayObject.put(item.getLoggingString());
            }
            obj.put(EMAIL_FULL_SYNC_ITEM_LIST, arrayObject);
            obj.put(MSG_NOTI_ENABLED, m_notiEnabled);
            return obj.toString();
        }

    }

    /**
     * Pairs an item id with an integer state inside the existence-state indication.
     */
    public static final class EmailState implements SAEmailJsonDataModel.JsonSerializable {
        private static final String ITEM_ID = "itemId";
        private static final String STATE = "state";

        private int m_itemId;
        private int m_state;

        /**
         * Used by fromJSON callers, which build an empty state and fill it from JSON.
         */
        public EmailState() {
        }

        public EmailState(int itemId, int state) {
            m_itemId = itemId;
            m_state = state;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jo = (JSONObject) json;
            // Both fields default to 0 when absent.
            m_itemId = jo.optInt(ITEM_ID);
            m_state = jo.optInt(STATE);
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put(ITEM_ID, m_itemId);
            obj.put(STATE, m_state);
            return obj;
        }

        @Override
        public String getLoggingString() throws JSONException {
            return toJSON().toString();
        }
    }

    /**
     * Indication with the fixed id "email-exist-state-ind" that reports the state of each item for
     * one account, together with a timestamp.
     */
    public static final class EmailExistStateIndMessage implements SAEmailJsonDataModel.Accessory_AckMessage, SAEmailJsonDataModel.JsonSerializable {
        private String m_msgId;
        private int m_seqId;

        private static final String LATEST_TIMESTAMP = "timestamp";
        private static final String ACCOUNT_ID = "accountId";
        private static final String MSG_STATES = "items";

        private List<EmailState> m_stateList = null;
        private long m_timestamp;
        private int m_accountId;

        public EmailExistStateIndMessage(int seqId, ArrayList<EmailState> stateList, long timestamp, int accountId) {
            m_msgId = "email-exist-state-ind";
            m_seqId = seqId;
            // Keeps the caller's list itself rather than a copy, unlike the batch response
            // message. Changes the caller makes before toJSON therefore appear in the output.
            m_stateList = stateList;
            m_timestamp = timestamp;
            m_accountId = accountId;
        }

        @Override
        public String getMsgId() {
            return m_msgId;
        }

        @Override
        public int getSeqId() {
            return m_seqId;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("msgId", m_msgId);
            obj.put("seqId", m_seqId);
            obj.put(ACCOUNT_ID, m_accountId);
            // The timestamp is written as a long under "timestamp". fromJSON reads it back with
            // optLong, so a missing key gives 0.
            obj.put(LATEST_TIMESTAMP, m_timestamp);
            JSONArray arrayObject = new JSONArray();
            // The state list must be non-null here, and each entry is written in list order.
            for (EmailState state : m_stateList) {
                arrayObject.put(state.toJSON());
            }
            obj.put(MSG_STATES, arrayObject);
            return obj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jo = new JSONObject((String) json);
            m_msgId = jo.optString("msgId", "");
            m_seqId = jo.optInt("seqId");
            m_accountId = jo.optInt(ACCOUNT_ID);
            m_timestamp = jo.optLong(LATEST_TIMESTAMP);
            // optJSONArray returns null when "items" is missing or not an array. The loop checks
            // for that, so such input yields an empty list instead of an exception.
            JSONArray arr = jo.optJSONArray(MSG_STATES);
            m_stateList = new ArrayList<EmailState>();
            for (int i = 0; arr != null && i < arr.length(); ++i) {
                JSONObject arrobj = arr.getJSONObject(i);
                EmailState state = new EmailState();
                state.fromJSON(arrobj);
                m_stateList.add(state);
            }
        }

        @Override
        public String getLoggingString() throws JSONException {
            return toJSON().toString();
        }
    }

    /**
     * Indication with the fixed id "email-noti-ind" listing the ids of messages already notified,
     * plus whether to alert.
     */
    public static final class EmailNotiIndMessage implements SAEmailJsonDataModel.Accessory_AckMessage, SAEmailJsonDataModel.JsonSerializable {
        private String m_msgId;
        private int m_seqId;

        private static final String MSG_NOTIFIED_MSG_IDS = "notifiedMessageIds";
        private static final String DO_ALERT = "doAlert";

        private ArrayList<Integer> m_notifiedMsgIdList;
        private boolean m_doAlert;

        public EmailNotiIndMessage(int seqId, ArrayList<Integer> notifiedMsgIdList, boolean doAlert) {
            m_msgId = "email-noti-ind";
            m_seqId = seqId;
            // The list is held by reference, so it is shared with the caller.
            m_notifiedMsgIdList = notifiedMsgIdList;
            m_doAlert = doAlert;
        }

        @Override
        public String getMsgId() {
            return m_msgId;
        }

        @Override
        public int getSeqId() {
            return m_seqId;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("msgId", m_msgId);
            obj.put("seqId", m_seqId);

            JSONArray arrayObject = new JSONArray();
            for (Integer id : m_notifiedMsgIdList) {
                // Each boxed id is unboxed to a plain int. For the ids [4, 9] the output holds
                // "notifiedMessageIds":[4,9] and the doAlert flag.
                arrayObject.put(id.intValue());
            }
            obj.put(MSG_NOTIFIED_MSG_IDS, arrayObject);

            obj.put(DO_ALERT, m_doAlert);

            return obj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jo = new JSONObject((String) json);
            m_msgId = jo.optString("msgId", "");
            m_seqId = jo.optInt("seqId");
            // Ids are appended to the list this instance already holds, the one given to the
            // constructor, so earlier entries stay. A missing array adds nothing, and an element
            // that is not a number makes getInt throw.
            JSONArray arr = jo.optJSONArray(MSG_NOTIFIED_MSG_IDS);
            for (int i = 0; arr != null && i < arr.length(); ++i) {
                int id = arr.getInt(i);
                m_notifiedMsgIdList.add (Integer.valueOf(id));
            }
            // A missing flag reads as false, so no alert is requested.
            m_doAlert =  jo.optBoolean(DO_ALERT);
        }

        @Override
        public String getLoggingString() throws JSONException {
            return toJSON().toString();
        }
    }
}
