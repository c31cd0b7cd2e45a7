/*
 * Defines JSON-backed message models: each nested type implements SAModel by reading its fields
 * from a JSON string in fromJSON, writing them back in toJSON, and tagging the output with an
 * "action" key taken from getAction. The text-message request nests a list of item entries, each
 * holding phone-number entries. The MMS request nests item entries that also carry an attachment
 * list and slides, both made of file entries. The response types carry one result per stored item.
 * Parent parsers build each child by re-serialising the child JSONObject to a string and handing
 * it to a fresh child's fromJSON, so a missing required key at any depth throws JSONException out
 * of the top-level call.
 */
package com.samsung.accessory.saproviders.samessage.datamodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAMessageStoreItemModel
{
    /**
     * One phone number with its type; both fields fall back to an empty string when the key is
     * absent, so parsing this type never fails on a missing key.
     */
    public static final class PhoneNumberList implements SAModel
    {
        private static final String TYPE = "type";
        String                      m_type;
        private static final String NUMBER = "number";
        String                      m_number;

        @Override
        public void fromJSON(final String jsonStr) throws JSONException
        {
            final JSONObject json = new JSONObject(jsonStr);

            m_number = json.optString(NUMBER, "");
            m_type = json.optString(TYPE, "");
        }

        @Override
        public JSONObject toJSON() throws JSONException
        {
            final JSONObject json = new JSONObject();

            json.put(NUMBER, m_number);
            json.put(TYPE, m_type);
            // Every model in this file adds its own action tag in the same way, so nested objects
            // in an array each carry a tag of their own.
            json.put("action", getAction());

            return json;
        }

        public String getMsgNumber()
        {
            return m_number;
        }

        @Override
        public String getAction()
        {
            return "PhoneNumberList";
        }
    }

    /**
     * One text-message entry inside StoreMessageItemModel's "list" array. The fields are filled
     * only by fromJSON, so toJSON and the getters expect fromJSON to have run first.
     */
    public static class StoreMessageItemList implements SAModel
    {
        private static final String GEAR_MSG_ID  = "msgId";
        /**
         * Boxed Long rather than long, so the field stays null until fromJSON runs.
         */
        private Long                m_gearMsgId;
        private static final String DATE_TIME    = "dateTime";
        private Long                m_dateTime;
        private static final String CONTACT_NAME = "contactName";
        private String              m_contactName;
        private static final String READ         = "read";
        private boolean             m_read;
        private static final String SUBJECT      = "subject";
        private String              m_subject;
        private static final String M_TYPE       = "m_type";
        private int                 m_mType;
        private static final String TEXT         = "text";
        private String              m_textMessage;
        private static final String PHONE_NUMBER = "phoneNumber";
        private List<PhoneNumberList> m_numberList;

        @Override
        public JSONObject toJSON() throws JSONException
        {
            final JSONObject json = new JSONObject();
            // Putting a null value with org.json removes the key instead of writing JSON null, so
            // an unfilled id or date is simply omitted.
            json.put(GEAR_MSG_ID, m_gearMsgId);
            json.put(DATE_TIME, m_dateTime);
            json.put(CONTACT_NAME, m_contactName);
            json.put(READ, m_read);
            json.put(SUBJECT, m_subject);
            json.put(M_TYPE, m_mType);
            json.put(TEXT, m_textMessage);

            final JSONArray phoneNumberArray = new JSONArray();
            // m_numberList is only ever assigned in fromJSON, so this loop needs fromJSON to have
            // run first or it throws NullPointerException.
            for (final PhoneNumberList item : m_numberList)
            {
                phoneNumberArray.put(item.toJSON());
            }
            json.put(PHONE_NUMBER, phoneNumberArray);
            json.put("action", getAction());

            return json;
        }

        @Override
        public void fromJSON(final String jsonStr) throws JSONException
        {

            final JSONObject json = new JSONObject(jsonStr);
            // msgId, dateTime, read, m_type and phoneNumber are required and throw JSONException
            // when absent; contactName, subject and text default to an empty string instead.
            m_gearMsgId = json.getLong(GEAR_MSG_ID);
            m_dateTime = json.getLong(DATE_TIME);
            m_contactName = json.optString(CONTACT_NAME, "");
            m_read = json.getBoolean(READ);
            // optString without a fallback still returns an empty string for a missing key, so
            // subject is never null after parsing.
            m_subject = json.optString(SUBJECT);
            m_mType = json.getInt(M_TYPE);
            m_textMessage = json.optString(TEXT, "");

            final JSONArray numbersJson = json.getJSONArray(PHONE_NUMBER);

            // A new list replaces any earlier one, so calling fromJSON twice does not add the
            // second call's numbers to the first call's.
            m_numberList = new ArrayList<PhoneNumberList>();
            final int nuderOfNumbers = numbersJson.length();
            for (int i = 0; i < nuderOfNumbers; i++)
            {
                final JSONObject numberObject = numbersJson.getJSONObject(i);
                final PhoneNumberList numberData = new PhoneNumberList();
                numberData.fromJSON(numberObject.toString());
                m_numberList.add(numberData);
            }

        }

        /**
         * Unboxes m_gearMsgId, so it throws NullPointerException if fromJSON has not set the
         * value.
         */
        public long getGearMsgId()
        {
            return m_gearMsgId;
        }

        public String getSubject()
        {
            return m_subject;
        }

        public String getBodyText()
        {
            return m_textMessage;
        }

        public List<PhoneNumberList> getNumberList()
        {
            return m_numberList;
        }

        @Override
        public String getAction()
        {
            return "StoreGearItemList";
        }
    }

    /**
     * Text-message store request: a type string, a sendId and the list of message entries, which
     * the caller reads back through the getters after fromJSON.
     */
    public static class StoreMessageItemModel implements SAModel
    {
        private static final String   MSG_TYPE      = "type";
        private static final String   SEND_ID       = "sendId";
        private static final String   MSG_ITEM_LIST = "list";
        private String                m_type;
        private long                  m_sendId;
        private List<StoreMessageItemList> m_msgItemList;

        public String getStoreItemMsgType()
        {
            return m_type;
        }

        public List<StoreMessageItemList> getStoreGearItemList()
        {
            return m_msgItemList;
        }

        public long getStoreItemSendId()
        {
            return m_sendId;
        }

        @Override
        public JSONObject toJSON() throws JSONException
        {
            final JSONObject json = new JSONObject();
            json.put(MSG_TYPE, m_type);
            json.put(SEND_ID, m_sendId);

            final JSONArray phoneNumberArray = new JSONArray();
            // Each entry is serialised with its own toJSON, so every element of "list" also
            // carries the "StoreGearItemList" action tag.
            for (final StoreMessageItemList item : m_msgItemList)
            {
                phoneNumberArray.put(item.toJSON());
            }
            json.put(MSG_ITEM_LIST, phoneNumberArray);
            json.put("action", getAction());

            return json;
        }

        @Override
        public void fromJSON(final String jsonStr) throws JSONException
        {
            final JSONObject json = new JSONObject(jsonStr);
            m_type = json.optString(MSG_TYPE, "");
            // sendId and list are required; only type may be missing, and then it becomes an empty
            // string.
            m_sendId = json.getLong(SEND_ID);

            final JSONArray msgItemListJson = json.getJSONArray(MSG_ITEM_LIST);

            m_msgItemList = new ArrayList<StoreMessageItemList>();
            final int nuderOfMsgItme = msgItemListJson.length();
            for (int i = 0; i < nuderOfMsgItme; i++)
            {
                final JSONObject msgItemObject = msgItemListJson.getJSONObject(i);
                final StoreMessageItemList msgItemData = new StoreMessageItemList();
                // The entry object is turned back into a string because StoreMessageItemList only
                // offers the String overload of fromJSON.
                msgItemData.fromJSON(msgItemObject.toString());
                m_msgItemList.add(msgItemData);
            }

        }

        @Override
        public String getAction()
        {
            return "StoreGearItemMessage";
        }
    }

    /**
     * Response listing the outcome for each stored item. An instance built to send gets its sendId
     * at construction; one read with fromJSON takes the sendId from the JSON instead.
     */
    public static class RespondStoreMessageItem implements SAModel
    {
        private static final String            SEND_ID    = "sendId";
        /**
         * Seeded from System.nanoTime() so a newly built response has an id without a setter;
         * fromJSON overwrites it.
         */
        private long                           m_sendId   = System.nanoTime();
        private static final String            RESULT     = "result";
        private List<ResultRespondList> m_resultList;

        @Override
        public void fromJSON(final String jsonStr) throws JSONException
        {
            final JSONObject json = new JSONObject(jsonStr);
            m_sendId = json.getLong(SEND_ID);

            final JSONArray resultListJson = json.getJSONArray(RESULT);

            m_resultList = new ArrayList<ResultRespondList>();
            final int nuderOfMsgItme = resultListJson.length();
            for (int i = 0; i < nuderOfMsgItme; i++)
            {
                final JSONObject msgItemObject = resultListJson.getJSONObject(i);
                final ResultRespondList msgItemData = new ResultRespondList();
                msgItemData.fromJSON(msgItemObject.toString());
                m_resultList.add(msgItemData);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException
        {
            final JSONObject json = new JSONObject();
            json.put(SEND_ID, m_sendId);
            json.put("action", getAction());
            final JSONArray resultArray = new JSONArray();
            // m_resultList must be non-null here: it is set by fromJSON, by the setter, or lazily
            // by getResultStoreMessageItemList, and if none of them ran this loop throws
            // NullPointerException.
            for (final ResultRespondList item : m_resultList)
            {
                resultArray.put(item.toJSON());
            }
            json.put(RESULT, resultArray);
            return json;
        }

        public long getSendId()
        {
            return m_sendId;
        }

        /**
         * Creates the list on first use and keeps it in the field, so results added to the
         * returned list appear in a later toJSON.
         */
        public List<ResultRespondList> getResultStoreMessageItemList()
        {
            if (m_resultList == null)
            {
                m_resultList = new ArrayList<ResultRespondList>();
            }
            return m_resultList;
        }

        /**
         * Keeps the caller's list itself, so later changes the caller makes to that list also show
         * in toJSON.
         */
        public void setResultStoreMessageItemList(final List<ResultRespondList> storeMessageItemList)
        {
            m_resultList = storeMessageItemList;
        }

        @Override
        public String getAction()
        {
            return "respond_store_message_status";
        }

    }

    /**
     * Outcome for a single stored item, written as one element of RespondStoreMessageItem's
     * "result" array.
     */
    public static class ResultRespondList implements SAModel
    {
        /**
         * The "msgId" key holds m_gearMsgId, while m_msgId travels under "itemId"; keep this
         * mapping in mind when reading the JSON.
         */
        private static final String GEAR_MSG_ID  = "msgId";

        private long                m_gearMsgId;
        private static final String ITEM_ID      = "itemId";
        private long                m_msgId;
        private static final String STATUS       = "status";
        private int                 m_status     = 0;              // 0: success, 1:
                                                                   // fail
        private static final String APPLICATION  = "application";
        private String              m_application;

        /**
         * Derives the status from msgId: a non-positive value marks the item as failed. For
         * example, msgId 0 or -1 gives status 1, and msgId 42 leaves the default 0.
         */
        public ResultRespondList(final long gearMsgId, final long msgId, final String application)
        {
            m_gearMsgId = gearMsgId;
            m_msgId = msgId;
            m_application = application;
            if (m_msgId <= 0)
            {
                m_status = 1;

            }
        }

        /**
         * No-argument form used before fromJSON; the status stays 0 until the JSON supplies one.
         */
        public ResultRespondList()
        {

        }

        @Override
        public void fromJSON(final String jsonStr) throws JSONException
        {
            final JSONObject json = new JSONObject(jsonStr);
            m_gearMsgId = json.getLong(GEAR_MSG_ID);
            m_msgId = json.getLong(ITEM_ID);
            // The status is taken from the JSON as given and is not re-derived from itemId, unlike
            // in the three-argument constructor.
            m_status = json.getInt(STATUS);
            m_application = json.optString(APPLICATION, "");
        }

        @Override
        public JSONObject toJSON() throws JSONException
        {
            final JSONObject json = new JSONObject();
            json.put(GEAR_MSG_ID, m_gearMsgId);
            json.put(ITEM_ID, m_msgId);
            json.put(STATUS, m_status);
            json.put(APPLICATION, m_application);
            json.put("action", getAction());
            return json;
        }

        @Override
        public String getAction()
        {
            return "store_message_result";
        }

    }

    /**
     * Acknowledgement that echoes a sendId back; the only constructor needs that id, and fromJSON
     * can replace it.
     */
    public static class NotiStoreMessageItemAck implements SAModel
    {
        private static final String SEND_ID = "sendId";
        private long                m_sendId;

        public NotiStoreMessageItemAck(final long sendId)
        {
            m_sendId = sendId;
        }

        @Override
        public void fromJSON(final String jsonStr) throws JSONException
        {
            final JSONObject json = new JSONObject(jsonStr);
            m_sendId = json.getLong(SEND_ID);
        }

        @Override
        public JSONObject toJSON() throws JSONException
        {
            final JSONObject json = new JSONObject();
            json.put("action", getAction());
            json.put(SEND_ID, m_sendId);

            return json;
        }

        @Override
        public String getAction()
        {
            return "notification_ack_status";
        }

    }

    /**
     * MMS store request: like StoreMessageItemModel, but without a sendId, and with entries of
     * type StoreMMSMessageItemList.
     */
    public static class StoreMMSMessageItemModel implements SAModel
    {
        private static final String           MSG_TYPE        = "type";
        private String                        m_type;
        private static final String           MSG_ITEM_LIST   = "list";
        private List<StoreMMSMessageItemList> m_msgItemList;

        public List<StoreMMSMessageItemList> getStoreGearItemList()
        {
            return m_msgItemList;
        }

        @Override
        public JSONObject toJSON() throws JSONException
        {
            final JSONObject json = new JSONObject();
            json.put(MSG_TYPE, m_type);

            final JSONArray msgListArray = new JSONArray();
            // m_msgItemList is set only by fromJSON, so this loop needs fromJSON to have run
            // first.
            for (final StoreMMSMessageItemList item : m_msgItemList)
            {
                msgListArray.put(item.toJSON());
            }
            json.put(MSG_ITEM_LIST, msgListArray);
            json.put("action", getAction());

            return json;
        }

        @Override
        public void fromJSON(final String jsonStr) throws JSONException
        {
            final JSONObject json = new JSONObject(jsonStr);
            m_type = json.optString(MSG_TYPE, "");

            final JSONArray msgItemListJson = json.getJSONArray(MSG_ITEM_LIST);

            m_msgItemList = new ArrayList<StoreMMSMessageItemList>();
            final int nuderOfMsgItme = msgItemListJson.length();
            for (int i = 0; i < nuderOfMsgItme; i++)
            {
                final JSONObject msgItemObject = msgItemListJson.getJSONObject(i);
                final StoreMMSMessageItemList msgItemData = new StoreMMSMessageItemList();
                // Passes the JSONObject straight to the object overload, so the entry is not
                // turned back into a string and parsed again.
                msgItemData.fromJSON(msgItemObject);
                m_msgItemList.add(msgItemData);
            }
        }

        @Override
        public String getAction()
        {
            // Returns the same action as StoreMessageItemModel, so the tag alone does not tell a
            // text request from an MMS request.
            return "StoreGearItemMessage";
        }
    }

    /**
     * One MMS entry: header fields, recipient numbers, a single attachment list and an ordered
     * list of slides. It can be parsed from a string or from an already-parsed JSONObject.
     */
    public static class StoreMMSMessageItemList implements SAModel
    {
        private static final String  GEAR_MSG_ID    = "msgId";
        private long                 m_gearMsgId;
        private static final String  DATE_TIME      = "dateTime";
        private long                 m_dateTime;
        private static final String  EXPIRES        = "expires";
        private long                 m_expiry;
        private static final String  READ           = "read";
        private boolean              m_read;
        private static final String  SUBJECT        = "subject";
        private String               m_subject;
        private static final String  CT_T           = "ct_t";
        private String               m_ct_t;
        private static final String  M_TYPE         = "m_type";
        private int                  m_mType;
        private static final String  LAYOUT_ORDER   = "layoutOrder";
        private int                  m_layoutOrder;
        private static final String  SLIDE_NUM      = "slideNum";
        private int                  m_slideNum;
        private static final String  PHONE_NUMBER   = "phoneNumber";
        private List<PhoneNumberList> m_numberList;
        private static final String  ATTACHMENTLIST = "attachmentList";
        private AttachmentList       m_attachmentList;
        private static final String  SLIDELIST      = "SlideList";
        private List<Slide>          m_slideList;

        @Override
        public JSONObject toJSON() throws JSONException
        {

            final JSONObject json = new JSONObject();
            json.put(GEAR_MSG_ID, m_gearMsgId);
            json.put(DATE_TIME, m_dateTime);
            json.put(EXPIRES, m_expiry);
            json.put(READ, m_read);
            json.put(SUBJECT, m_subject);
            json.put(CT_T, m_ct_t);
            json.put(M_TYPE, m_mType);
            json.put(LAYOUT_ORDER, m_layoutOrder);
            json.put(SLIDE_NUM, m_slideNum);

            final JSONArray phoneNumberArray = new JSONArray();
            for (final PhoneNumberList item : m_numberList)
            {
                phoneNumberArray.put(item.toJSON());
            }
            json.put(PHONE_NUMBER, phoneNumberArray);
            // A null attachment list turns into a removed key here, and a null slide list below is
            // skipped, yet fromJSON requires both "attachmentList" and "SlideList". Output built
            // without them therefore cannot be read back by fromJSON.
            json.put(ATTACHMENTLIST, m_attachmentList != null ? m_attachmentList.toJSON() : null);

            // m_numberList above has no such check, so toJSON still needs the number list to have
            // been filled by fromJSON.
            if (m_slideList != null)
            {
                final JSONArray slideListArray = new JSONArray();
                for (final Slide item : m_slideList)
                {
                    slideListArray.put(item.toJSON());
                }
                json.put(SLIDELIST, slideListArray);
            }
            json.put("action", getAction());

            return json;
        }

        @Override
        public void fromJSON(final String jsonStr) throws JSONException
        {
            final JSONObject json = new JSONObject(jsonStr);
            // Every header key except subject and ct_t is required; a missing one throws
            // JSONException before any list is read.
            m_gearMsgId = json.getLong(GEAR_MSG_ID);
            m_dateTime = json.getLong(DATE_TIME);
            m_expiry = json.getLong(EXPIRES);
            m_read = json.getBoolean(READ);
            m_subject = json.optString(SUBJECT);
            m_ct_t = json.optString(CT_T, "");
            m_mType = json.getInt(M_TYPE);
            m_layoutOrder = json.getInt(LAYOUT_ORDER);
            m_slideNum = json.getInt(SLIDE_NUM);

            final JSONArray numbersJson = json.getJSONArray(PHONE_NUMBER);

            m_numberList = new ArrayList<PhoneNumberList>();
            final int nuderOfNumbers = numbersJson.length();
            for (int i = 0; i < nuderOfNumbers; i++)
            {
                final JSONObject numberObject = numbersJson.getJSONObject(i);
                final PhoneNumberList numberData = new PhoneNumberList();
                numberData.fromJSON(numberObject.toString());
                m_numberList.add(numberData);
            }

            // The attachment list is a single object, not an array, and its parsing continues
            // through AttachmentList.fromJSON and then FileListInSlide.fromJSON.
            final JSONObject attachmentJson = json.getJSONObject(ATTACHMENTLIST);
            m_attachmentList = new AttachmentList();
            m_attachmentList.fromJSON(attachmentJson.toString());

            // Slides are added in array order, so getSlideList keeps the order the sender used.
            final JSONArray slideListJson = json.getJSONArray(SLIDELIST);
            m_slideList = new ArrayList<Slide>();
            final int numberOfSlide = slideListJson.length();
            for (int i = 0; i < numberOfSlide; i++)
            {
                final JSONObject slideObject = slideListJson.getJSONObject(i);
                final Slide slideData = new Slide();
                slideData.fromJSON(slideObject.toString());
                m_slideList.add(slideData);
            }

        }

        /**
         * Has the same body as the String overload above; any change to the parsed keys has to be
         * made in both methods, because StoreMMSMessageItemModel calls this one and other callers
         * may call the other.
         */
        public void fromJSON(final JSONObject json) throws JSONException
        {

            m_gearMsgId = json.getLong(GEAR_MSG_ID);
            m_dateTime = json.getLong(DATE_TIME);
            m_expiry = json.getLong(EXPIRES);
            m_read = json.getBoolean(READ);
            m_subject = json.optString(SUBJECT);
            m_ct_t = json.optString(CT_T, "");
            m_mType = json.getInt(M_TYPE);
            m_layoutOrder = json.getInt(LAYOUT_ORDER);
            m_slideNum = json.getInt(SLIDE_NUM);

            final JSONArray numbersJson = json.getJSONArray(PHONE_NUMBER);

            m_numberList = new ArrayList<PhoneNumberList>();
            final int nuderOfNumbers = numbersJson.length();
            for (int i = 0; i < nuderOfNumbers; i++)
            {
                final JSONObject numberObject = numbersJson.getJSONObject(i);
                final PhoneNumberList numberData = new PhoneNumberList();
                numberData.fromJSON(numberObject.toString());
                m_numberList.add(numberData);
            }

            final JSONObject attachmentJson = json.getJSONObject(ATTACHMENTLIST);
            m_attachmentList = new AttachmentList();
            m_attachmentList.fromJSON(attachmentJson.toString());

            final JSONArray slideListJson = json.getJSONArray(SLIDELIST);
            m_slideList = new ArrayList<Slide>();
            final int numberOfSlide = slideListJson.length();
            for (int i = 0; i < numberOfSlide; i++)
            {
                final JSONObject slideObject = slideListJson.getJSONObject(i);
                final Slide slideData = new Slide();
                slideData.fromJSON(slideObject.toString());
                m_slideList.add(slideData);
            }

        }

        public long getGearMsgId()
        {
            return m_gearMsgId;
        }

        public String getSubject()
        {
            return m_subject;
        }

        public List<PhoneNumberList> getNumberList()
        {
            return m_numberList;
        }

        public AttachmentList getAttachmentList()
        {
            return m_attachmentList;
        }

        public List<Slide> getSlideList()
        {
            return m_slideList;
        }

        public int getSlideNum()
        {
            return m_slideNum;
        }

        public int getLayoutOrder()
        {
            return m_layoutOrder;
        }

        @Override
        public String getAction()
        {
            return "StoreGearItemList";
        }
    }

    /**
     * Attachment block of an MMS entry: a declared file count and the file entries themselves.
     */
    public static final class AttachmentList implements SAModel
    {
        private static final String  FILENUM  = "fileNum";
        int                          m_fileNum;
        private static final String  FILELIST = "fileList";
        private List<FileListInSlide> m_fileList;

        @Override
        public void fromJSON(final String jsonStr) throws JSONException
        {
            final JSONObject json = new JSONObject(jsonStr);
            // fileNum is read as given and never checked against the list length, so a count of 3
            // with two entries stays 3 and getFileNumber returns 3.
            m_fileNum = json.getInt(FILENUM);

            // fileList is required when parsing but skipped by toJSON when null, so parsing and
            // writing do not check the same keys.
            final JSONArray fileListArray = json.getJSONArray(FILELIST);
            m_fileList = new ArrayList<FileListInSlide>();
            final int numberOfFile = fileListArray.length();
            for (int i = 0; i < numberOfFile; i++)
            {
                final JSONObject fileObject = fileListArray.getJSONObject(i);
                final FileListInSlide fileData = new FileListInSlide();
                fileData.fromJSON(fileObject.toString());
                m_fileList.add(fileData);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException
        {
            final JSONObject json = new JSONObject();

            json.put(FILENUM, m_fileNum);
            if (m_fileList != null)
            {
                final JSONArray fileListArray = new JSONArray();
                for (final FileListInSlide item : m_fileList)
                {
                    fileListArray.put(item.toJSON());
                }
                json.put(FILELIST, fileListArray);
            }
            json.put("action", getAction());

            return json;
        }

        public List<FileListInSlide> getFileList()
        {
            return m_fileList;
        }

        public int getFileNumber()
        {
            return m_fileNum;
        }

        @Override
        public String getAction()
        {
            return "attachment";
        }
    }

    /**
     * One MMS slide: page number, display duration, caption text and the files shown on that page.
     */
    public static final class Slide implements SAModel
    {
        private static final String  PAGE           = "page";
        private int                  m_page;
        private static final String  DURATION       = "duration";
        private int                  m_duration;
        private static final String  TEXT           = "text";
        private String               m_text;
        private static final String  FILENUM        = "fileNum";
        private int                  m_fileNum;
        private static final String  FILELIST       = "fileList";
        private List<FileListInSlide> m_fileList;

        public String getText()
        {
            return m_text;
        }

        public List<FileListInSlide> getFileListInSlide()
        {
            return m_fileList;
        }

        public int getFileNum()
        {
            return m_fileNum;
        }

        public int getDuration()
        {
            return m_duration;
        }

        @Override
        public void fromJSON(final String jsonStr) throws JSONException
        {
            final JSONObject json = new JSONObject(jsonStr);
            // page, duration, fileNum and fileList are required; only text defaults to an empty
            // string.
            m_page = json.getInt(PAGE);
            m_duration = json.getInt(DURATION);
            m_text = json.optString(TEXT, "");
            m_fileNum = json.getInt(FILENUM);

            final JSONArray fileListArray = json.getJSONArray(FILELIST);
            m_fileList = new ArrayList<FileListInSlide>();
            final int numberOfFile = fileListArray.length();
            for (int i = 0; i < numberOfFile; i++)
            {
                final JSONObject fileObject = fileListArray.getJSONObject(i);
                final FileListInSlide fileData = new FileListInSlide();
                fileData.fromJSON(fileObject.toString());
                m_fileList.add(fileData);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException
        {

            final JSONObject json = new JSONObject();
            // page is kept only so it survives a fromJSON and toJSON round trip, because no getter
            // exposes it.
            json.put(PAGE, m_page);
            json.put(DURATION, m_duration);
            json.put(TEXT, m_text);
            json.put(FILENUM, m_fileNum);

            // The file list is left out when null, which only happens if fromJSON was never
            // called.
            if (m_fileList != null)
            {
                final JSONArray fileListArray = new JSONArray();
                for (final FileListInSlide item : m_fileList)
                {
                    fileListArray.put(item.toJSON());
                }
                json.put(FILELIST, fileListArray);
            }
            json.put("action", getAction());

            return json;
        }

        @Override
        public String getAction()
        {
            return "slide";
        }

    }

    /**
     * A single file entry used by both AttachmentList and Slide; its fields are package-private,
     * so other classes in this package can read them without the getters.
     */
    public static final class FileListInSlide implements SAModel
    {
        private static final String TYPE     = "type";
        String                      m_type;
        private static final String FILENAME = "filename";
        String                      m_fileName;
        private static final String DATA     = "data";
        String                      m_data;
        private static final String SIZE     = "size";
        int                         m_size;

        @Override
        public void fromJSON(final String jsonStr) throws JSONException
        {
            final JSONObject json = new JSONObject(jsonStr);
            m_type = json.optString(TYPE, "");
            m_fileName = json.optString(FILENAME, "");
            // data uses optString without a fallback, which also gives an empty string when the
            // key is absent; only size is required and throws JSONException when missing.
            m_data = json.optString(DATA);
            m_size = json.getInt(SIZE);
        }

        @Override
        public JSONObject toJSON() throws JSONException
        {
            final JSONObject json = new JSONObject();
            json.put(TYPE, m_type);
            json.put(FILENAME, m_fileName);
            json.put(DATA, m_data);
            // size is written as the int read in fromJSON; nothing compares it with the length of
            // m_data.
            json.put(SIZE, m_size);
            json.put("action", getAction());

            return json;
        }

        public String getFileType()
        {
            return m_type;
        }

        public String getFileData()
        {
            return m_data;
        }

        public String getFileName()
        {
            return m_fileName;
        }

        @Override
        public String getAction()
        {
            return "FileListInSlide";
        }

    }
}
