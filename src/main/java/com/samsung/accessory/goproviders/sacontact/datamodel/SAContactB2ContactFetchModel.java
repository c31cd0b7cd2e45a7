/*
 * Defines the JSON messages for a contact fetch: a request, a response that carries a list of
 * contacts with their phone numbers, and an acknowledgement. Serialisation nests:
 * ContactsFetchResponse.toJSON calls CtListModelJson.toJSON for each contact, which calls
 * NumberModelJson.toJSON for each number, and fromJSON walks the same tree back down. The
 * top-level messages parse a JSON text string in fromJSON, while the nested contact and number
 * models take an already parsed JSONObject. Fields are transient, which affects only Java
 * serialization; the JSON methods read and write them directly.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file  SAContactB2ContactFetchModel.java
 * @brief The builder pattern used in entire contact fetch
 */
public class SAContactB2ContactFetchModel {

    /**
     * The Object parameter of fromJSON is a JSON string for the request, response and ack, and a
     * JSONObject for the contact and number entries, as each implementation's cast shows.
     */
    public static interface JsonSerializable {
        Object toJSON() throws JSONException;

        void fromJSON(Object json) throws JSONException;
    }

    /**
     * The Builder for whole contact fetch contains attribute, number of contact
     * list, list and result
     *
     * @see JsonSerializable
     */
    public static final class ContactsFetchResponse implements JsonSerializable {
        /**
         * Keys of the response object, shared by toJSON and fromJSON; renaming one changes the
         * JSON that both write and expect.
         */
        public static final String MSGID = "msgId";
        public static final String NUMCOUNT = "numCount";
        public static final String REASON = "reason";
        public static final String NUMLOGS = "numLogs";
        public static final String LIST = "list";
        public static final String RESULT = "result";
        public static final String FETCHSTATUS = "fetchStatus";
        public static final String INDEX = "index";
        public static final String TIMESTAMP_FROM = "timestamp_from";
        public static final String TIMESTAMP_TO = "timestamp_to";

        private transient String msgId;
        private transient int mNumber;
        private transient int mReason;
        private transient String mResult = "";
        private transient String mIndex ;
        private transient long mTimeStamp_from ;
        private transient long mTimeStamp_to ;
       
        public long getTimeStamp_to() {
            return mTimeStamp_to;
        }

        /**
         * Filled from a copy in the constructor, so later changes to the caller's list do not show
         * here; fromJSON replaces it with a fresh list.
         */
        public transient List<CtListModelJson> mList;

        /**
         * Stays an empty string unless fromJSON reads a numCount value; toJSON writes it
         * unchanged.
         */
        private String mNumCount = "";
        private int mFetchStatus;

        /**
         * The list must not be null because addAll is called on it. The result code is mapped to
         * text: 1 gives "success", 0 gives "failure", and any other value such as 2 or -1 gives
         * "Invalid".
         */
        public ContactsFetchResponse(int numLogs, List<CtListModelJson> list,
                                     int result, int fetchStatus, String msgid, int reason, String index, long timestamp_from, long timestamp_to) {
            mNumber = numLogs;
            msgId = msgid;
            mReason = reason;
            mFetchStatus = fetchStatus;
            mIndex = index;
            mTimeStamp_from = timestamp_from;
            mTimeStamp_to = timestamp_to;
            mList = new ArrayList<CtListModelJson>();
            mList.addAll(list);

            switch (result) {
                case 0:
                    mResult = "failure";
                    break;
                case 1:
                    mResult = "success";
                    break;
                default:
                    mResult = "Invalid";
                    break;
            }
        }

        /**
         * Contacts keep their list order in the array. Each entry must have a non-null numberList,
         * because CtListModelJson.toJSON iterates it.
         */
        @Override
        public Object toJSON() throws JSONException {
            JSONObject jobject = new JSONObject();

            jobject.put(MSGID, msgId);
            jobject.put(NUMLOGS, mNumber);
            jobject.put(NUMCOUNT, mNumCount);
            jobject.put(RESULT, mResult);
            jobject.put(REASON, mReason);
            jobject.put(FETCHSTATUS, mFetchStatus);
            jobject.put(INDEX,mIndex);
            jobject.put(TIMESTAMP_FROM,mTimeStamp_from);
            jobject.put(TIMESTAMP_TO,mTimeStamp_to);

            JSONArray jarray = new JSONArray();

            for (CtListModelJson logss : mList) {
                jarray.put(logss.toJSON());
            }

            jobject.put(LIST, jarray);
            return jobject;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // Expects JSON text; passing a JSONObject raises ClassCastException. Fields are
            // assigned in order, so a missing key throws JSONException after the earlier fields
            // have already changed.
            JSONObject jobject = new JSONObject((String) json);

            msgId = jobject.getString(MSGID);
            mNumber = jobject.getInt(NUMLOGS);
            mNumCount = jobject.getString(NUMCOUNT);
            mResult = jobject.getString(RESULT);
            mReason = jobject.getInt(REASON);
            mIndex = jobject.getString(INDEX);
            mTimeStamp_from = jobject.getLong(TIMESTAMP_FROM);
            mTimeStamp_to = jobject.getLong(TIMESTAMP_TO);

            JSONArray jarray = jobject.getJSONArray(LIST);
            // A new list is created so parsed contacts replace any earlier ones instead of being
            // appended to them.
            mList = new ArrayList<CtListModelJson>();

            for (int i = 0; i < jarray.length(); i++) {
                // The jobject variable is reused for each entry, since the outer object is no
                // longer read after LIST is taken.
                jobject = jarray.getJSONObject(i);
                CtListModelJson model = new CtListModelJson();
                model.fromJSON(jobject);
                mList.add(model);
            }

        }
    }

    /**
     * The Builder for whole contact fetch has attribute index, id,
     * numberSpecific list, names of contact and image of contact.
     *
     * @see JsonSerializable
     * @see List
     */
    public static final class CtListModelJson implements JsonSerializable {
        /**
         * Keys of one contact entry, written by toJSON and read by fromJSON.
         */
        public static final String ID = "id";
        public static final String NUMLIST = "numList";
        public static final String FROM_NAME = "name";
        public static final String FROM_IMAGE = "image";

        private transient long mId;
        /**
         * mState is set only by the constructor and is neither written nor read as JSON, so a
         * toJSON then fromJSON round trip leaves it 0.
         */
        private transient int mState;
        public long getId() {
            return mId;
        }

        public int getState() {
            return mState;
        }
        
        /**
         * Null after the no-arg constructor until fromJSON runs; it must be set before toJSON,
         * which iterates it.
         */
        public transient List<NumberModelJson> numberList;

        private transient String mFromName;
        private transient String mFromImage;

        /**
         * Defaults for an entry that fromJSON will fill; numberList is left null here.
         */
        public CtListModelJson() {
            mFromName = "";
            mFromImage = "";
            mId = 0;
            mState = 0;
        }

        /**
         * Keeps the caller's numberList reference as is, so changes the caller makes to that list
         * appear in toJSON.
         */
        public CtListModelJson(long id, String fromName,
                               List<NumberModelJson> numberList, String fromImage, int state) {
            mId = id;
            this.numberList = numberList;
            mFromName = fromName;
            mFromImage = fromImage;
            mState = state;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // Receives one element of the response's LIST array, already parsed.
            JSONObject jobject = (JSONObject) json;

            // Read as long, matching the stored field and toJSON.
            mId = jobject.getLong(ID);
            JSONArray jarray = jobject.getJSONArray(NUMLIST);
            numberList = new ArrayList<NumberModelJson>();

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject numberObject = jarray.getJSONObject(i);
                NumberModelJson numberModel = new NumberModelJson();
                numberModel.fromJSON(numberObject);
                numberList.add(numberModel);
            }

            // Name and image are read after the numbers, so a missing name or image throws after
            // numberList has been replaced.
            mFromName = jobject.getString(FROM_NAME);
            mFromImage = jobject.getString(FROM_IMAGE);

        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jobject = new JSONObject();

            jobject.put(FROM_NAME, mFromName);
            jobject.put(FROM_IMAGE, mFromImage);
            // The id is written as a long, matching the getLong in fromJSON.
            jobject.put(ID, mId);

            JSONArray jarray1 = new JSONArray();

            for (NumberModelJson numbers : numberList) {
                jarray1.put(numbers.toJSON());
            }

            jobject.put(NUMLIST, jarray1);

            return jobject;
        }
    }

    /**
     * The Builder for whole contact fetch has attribute number and type.
     *
     * @see JsonSerializable
     */
    public static final class NumberModelJson implements JsonSerializable {
        /**
         * The phone number is stored in mFrom under the key "phoneNo".
         */
        public static final String NUMBER = "phoneNo";
        public static final String TYPE = "type";
        private transient String mFrom;
        private transient int mType;
        /**
         * Empty defaults for an entry that fromJSON fills.
         */
        public NumberModelJson() {
            mFrom = "";
            mType = 0;
        }
        public NumberModelJson(String from, int type) {
            mFrom = from;
            mType = type;
        }
        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jobject = (JSONObject) json;
            mFrom = jobject.getString(NUMBER);
            mType = jobject.getInt(TYPE);
        }
        @Override
        public Object toJSON() throws JSONException {
            JSONObject jobject = new JSONObject();
            jobject.put(NUMBER, mFrom);
            jobject.put(TYPE, mType);

            return jobject;
        }
    }


    /**
     * No constructor or setter sets its fields, so only fromJSON changes them; a fresh instance
     * serialises msgId "", number "" and partial_update false.
     */
    public static final class ContactsFetchRequest implements JsonSerializable {

        public static final String MSGID = "msgId";
        public static final String NUMBER = "number";
        public static final String PARTIAL_UPDATE = "partial_update";

        private transient String mNumber = "";
        private transient String msgId = "";
        private transient boolean mPartialUpdate = false;

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jobject = new JSONObject();

            jobject.put(MSGID, msgId);
            jobject.put(NUMBER, mNumber);
            jobject.put(PARTIAL_UPDATE, mPartialUpdate);

            return jobject;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // All three keys are required; any missing key throws JSONException, and fields read
            // before it are already replaced.
            JSONObject jobject = new JSONObject((String) json);

            msgId = jobject.getString(MSGID);
            mNumber = jobject.getString(NUMBER);
            mPartialUpdate = jobject.getBoolean(PARTIAL_UPDATE);
        }
 
        public String getNumber() {
            return mNumber;
        }

        public boolean getPartialUpdate() {
            return mPartialUpdate;
        }

    }

    /**
     * Acknowledgement with a start and end value, an amount and a timestamp; like the request, it
     * is filled only by fromJSON and starts with zeros and an empty msgId.
     */
    public static final class ContactsAck implements JsonSerializable {

        public static final String MSGID = "msgId";
        public static final String START = "start";
        public static final String END = "end";
        public static final String AMOUNT = "amount";
        /**
         * The constant name is TIMESTANP, but the key it holds is "timestamp".
         */
        public static final String TIMESTANP = "timestamp";

        private String msgId = "";
        private int mStart = 0;
        private int mEnd = 0;
        private long mTimeStamp = 0;
        private int mAmount = 0;

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jobject = new JSONObject();

            jobject.put(MSGID, msgId);
            jobject.put(START, mStart);
            jobject.put(END, mEnd);
            jobject.put(AMOUNT, mAmount);
            jobject.put(TIMESTANP, mTimeStamp);

            return jobject;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // Parses JSON text and requires every key; start, end and amount are read as int and
            // the timestamp as long.
            JSONObject jobject = new JSONObject((String) json);

            msgId = jobject.getString(MSGID);
            mStart = jobject.getInt(START);
            mEnd = jobject.getInt(END);
            mAmount = jobject.getInt(AMOUNT);
            mTimeStamp = jobject.getLong(TIMESTANP);
        }

        public int getStart() {
            return mStart;
        }

        public int getEnd() {
            return mEnd;
        }

        public int getAmount() {
            return mAmount;
        }

        public long getTimeStamp() {
            return mTimeStamp;
        }
    }

}
