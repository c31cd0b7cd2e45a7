/*
 * Builds and parses an email update indication message: an outer object with a message id and a
 * nested "param" object that carries a package name, an array of item ids and a notification id.
 * EmailUpdateIndMessage.fromJSON parses the raw string and hands the nested object to
 * NotificationUpdateParam.fromJSON. toJSON rebuilds the same shape from the fields. Neither class
 * has setters, so fields are filled only by fromJSON, and toJSON needs fromJSON to have run first.
 */
package com.samsung.accessory.saproviders.saemail.datamodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAEmailJsonDM_GearToDevice {

    public static final class NotificationUpdateParam implements SAEmailJsonDataModel.JsonSerializable{
        private static final String PACKAGE             = "application";
        private static final String ITEM_ID             = "itemId";
        private static final String NOTIFICATION_ID     = "notificationId";

        private String          m_package_name;
        private int []          m_item_db_id;
        private int             m_notification_id;

        public NotificationUpdateParam(){
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jobject  = new JSONObject();
            jobject.put(PACKAGE, this.m_package_name);

            JSONArray item_array    = new JSONArray();

            // Each id becomes one array element, e.g. {5, 9} serializes as "itemId":[5,9]; a null
            // array, as left by the no-argument constructor, throws here.
            for(int item_id : this.m_item_db_id){
                item_array.put(item_id);
            }
            jobject.put(ITEM_ID, item_array);
            jobject.put(NOTIFICATION_ID, this.m_notification_id);

            return jobject;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jobject  = (JSONObject)json;
            this.m_package_name = jobject.optString(PACKAGE, "");

            // optJSONArray returns null when "itemId" is absent or not an array, so the length
            // call below fails for such input; an empty array yields a zero-length int array.
            JSONArray item_array    = jobject.optJSONArray(ITEM_ID);
            this.m_item_db_id       = new int[item_array.length()];
            for(int i=0; i<item_array.length(); i++){
                // optInt yields 0 for an element that is not a number, so a malformed id becomes 0
                // rather than an error.
                this.m_item_db_id[i]    = item_array.optInt(i);
            }
            // Unlike the lenient lookups above, getInt throws JSONException when "notificationId"
            // is missing or not numeric.
            this.m_notification_id  = jobject.getInt(NOTIFICATION_ID);
        }

        @Override
        public String getLoggingString() throws JSONException {
            return toJSON().toString();
        }

        public String   getPkgName(){
            return this.m_package_name;
        }

        public int []   getItemID(){
            return this.m_item_db_id;
        }

        public int      getNotificationID(){
            return this.m_notification_id;
        }
    }


    public static final class EmailUpdateIndMessage implements SAEmailJsonDataModel.JsonSerializable, SAEmailJsonDataModel.Accessory_Message{
        private static final String MSG_PARAM   = "param";

        private String                  m_msgId;
        private NotificationUpdateParam m_msgCheckParam;

        public EmailUpdateIndMessage(){

        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jobject  = new JSONObject();

            jobject.put(SAEmailJsonDataModel.Accessory_Message.MSG_ID, m_msgId);
            jobject.put(MSG_PARAM, this.m_msgCheckParam.toJSON());

            return jobject;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // Takes the raw message text, not a JSONObject, and parses it here; the nested param
            // is passed on as an already parsed object.
            JSONObject jobject  = new JSONObject((String)json);

            this.m_msgId    = jobject.optString(SAEmailJsonDataModel.Accessory_Message.MSG_ID,"");
            JSONObject param_obj    = jobject.optJSONObject(MSG_PARAM);
            this.m_msgCheckParam    = new NotificationUpdateParam();
            // If "param" is absent, param_obj is null and the nested parse fails on its first
            // lookup, so incoming messages must carry it.
            this.m_msgCheckParam.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException {
            return toJSON().toString();
        }

        @Override
        public String getMsgId(){
            return this.m_msgId;
        }

        /**
         * Returned as Object, so callers must cast it back to NotificationUpdateParam.
         */
        public Object getMsgNotiUpdateParam(){
            return this.m_msgCheckParam;
        }
    }

}
