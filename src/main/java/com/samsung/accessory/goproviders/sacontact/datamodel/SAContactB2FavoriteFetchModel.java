/*
 * Two message payloads for a favourites exchange, each converting itself to and from an org.json
 * object through the nested JsonSerializable contract. FavouritesFetchRequest carries a message
 * id, a count and a partial-update flag, and FavouritesAck carries a message id, start and end
 * positions, an amount and a timestamp. Neither type has setters, so its fields keep their
 * defaults until fromJSON parses a JSON string into them. After that, the getters return the
 * parsed values.
 */
package com.samsung.accessory.goproviders.sacontact.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class SAContactB2FavoriteFetchModel {

    /**
     * Unlike SAContactB2JsonSerializable, fromJSON here takes an untyped Object, and both
     * implementations below cast it to String, so passing a JSONObject throws ClassCastException.
     */
    public static interface JsonSerializable {
        public Object toJSON() throws JSONException;

        public void fromJSON(Object json) throws JSONException;
    }

    public static final class FavouritesFetchRequest implements JsonSerializable {
        // REQUEST Attributes
        public static final String MSGID = "msgId";
        public static final String COUNT = "count";
        public static final String PARTIAL_UPDATE = "partial_update";

        private transient String msgId = "";
        private transient int mCount = 0;
        private transient boolean mPartialUpdate = false;

        @Override
        public Object toJSON() throws JSONException {
            // On an instance never filled by fromJSON, this emits the defaults: an empty msgId,
            // count 0 and partial_update false.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(MSGID, msgId);
            jsonObj.put(COUNT, mCount);
            jsonObj.put(PARTIAL_UPDATE, mPartialUpdate);
            return jsonObj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // getString, getInt and getBoolean throw JSONException when a key is missing or cannot
            // be coerced. Fields assigned before the failing key keep their new values, so a
            // failed parse can leave the request partly updated.
            JSONObject jsonObj = new JSONObject((String) json);
            msgId = jsonObj.getString(MSGID);
            mCount = jsonObj.getInt(COUNT);
            mPartialUpdate = jsonObj.getBoolean(PARTIAL_UPDATE);
        }

        public boolean getPartialUpdate() {
            return mPartialUpdate;
        }
    }

    public static final class FavouritesAck implements JsonSerializable {
        // Response Attributes
        public static final String MSGID = "msgId";
        public static final String START = "start";
        public static final String END = "end";
        public static final String TIMESTANP = "timestamp";
        public static final String AMOUNT = "amount";

        private String msgId = "";
        private int mStart = 0;
        private int mEnd = 0;
        private long mTimeStamp = 0;
        private int mAmount = 0;

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(MSGID, msgId);
            jsonObj.put(START, mStart);
            jsonObj.put(END, mEnd);
            jsonObj.put(AMOUNT, mAmount);
            jsonObj.put(TIMESTANP, mTimeStamp);

            return jsonObj;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // Same parse pattern as the request: the argument must be a JSON string. The timestamp
            // is read with getLong, so values beyond the int range are kept intact.
            JSONObject jsonObj = new JSONObject((String) json);
            msgId = jsonObj.getString(MSGID);
            mStart = jsonObj.getInt(START);
            mEnd = jsonObj.getInt(END);
            mAmount = jsonObj.getInt(AMOUNT);
            mTimeStamp = jsonObj.getLong(TIMESTANP);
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
