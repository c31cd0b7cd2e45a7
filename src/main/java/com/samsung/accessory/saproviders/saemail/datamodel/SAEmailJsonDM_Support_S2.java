/*
 * Builds and parses two JSON messages, a state sync and a notification checked indication, each
 * with a message id, a sequence id and a nested "param" object. StateSyncMessage wraps a
 * StateSyncMessageParam, which holds seven MessageItemParam groups (read, unread, flag, unflag,
 * complete, delete, IRM removed), each written as an object holding an "itemId" array.
 * NotificationCheckedMessage wraps a NotificationCheckedParam carrying a package, item ids, a
 * notification id and two flags. Outgoing messages are built through the constructors and toJSON.
 * Incoming text goes through the message's fromJSON, which parses the string and hands the nested
 * object to the parameter's fromJSON.
 */
package com.samsung.accessory.saproviders.saemail.datamodel;

import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDataModel.Accessory_AckMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAEmailJsonDM_Support_S2 {

    public static final class MessageItemParam implements SAEmailJsonDataModel.JsonSerializable {
        private static final String ITEM_ID = "itemId";
        /**
         * Holds the caller's JSONArray instance as passed in, so later changes to that array show
         * up in the next toJSON.
         */
        JSONArray m_item_id;

        public MessageItemParam() { }

        public MessageItemParam(JSONArray item_id){
            this.m_item_id  = item_id;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jobject  = new JSONObject();
            // The array goes in as-is, so the output is {"itemId":[...]} with whatever elements
            // the caller put in it.
            jobject.put(ITEM_ID, m_item_id);

            return jobject;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jobject  = (JSONObject)json;

            // getJSONArray throws JSONException if "itemId" is missing. It throws
            // NullPointerException if the enclosing object was absent and json is null.
            m_item_id   = jobject.getJSONArray(ITEM_ID);
        }

        @Override
        public String getLoggingString() throws JSONException {
            return toJSON().toString();
        }
    }


    public static final class StateSyncMessage implements SAEmailJsonDataModel.JsonSerializable, SAEmailJsonDataModel.Accessory_AckMessage {

        private static final String MSG_PARAM = "param";

        /**
         * Fixed outgoing id; fromJSON replaces it with the parsed value, or "" when the key is
         * absent.
         */
        String m_msgId = "email-mail-state-ind";
        StateSyncMessageParam m_msgStateParam;
        /**
         * An incoming message without a sequence id parses as 0, because optInt defaults to 0.
         */
        int m_seqId;

        /**
         * This is the only constructor, so an instance meant for parsing must be built with
         * placeholder arguments before fromJSON overwrites every field.
         */
        public StateSyncMessage(StateSyncMessageParam param, int seqid){
            this.m_msgStateParam    = param;
            this.m_seqId            = seqid;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jobject  = new JSONObject();
            jobject.put(Accessory_AckMessage.MSG_ID, this.m_msgId);
            jobject.put(Accessory_AckMessage.MSG_SEQID, this.m_seqId);

            // The cast relies on StateSyncMessageParam.toJSON returning a JSONObject, and a null
            // param throws here.
            JSONObject param_obj    = (JSONObject) this.m_msgStateParam.toJSON();
            jobject.put(MSG_PARAM, param_obj);

            return jobject;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jobject  = new JSONObject((String)json);
            this.m_msgId    = jobject.optString(Accessory_AckMessage.MSG_ID,"");

            this.m_seqId    = jobject.optInt(Accessory_AckMessage.MSG_SEQID);

            // A missing "param" leaves param_obj null, which StateSyncMessageParam.fromJSON cannot
            // read.
            JSONObject param_obj    = jobject.optJSONObject(MSG_PARAM);
            this.m_msgStateParam    = new StateSyncMessageParam();
            this.m_msgStateParam.fromJSON(param_obj);
        }

        @Override
        public String getLoggingString() throws JSONException {
            return toJSON().toString();
        }

        @Override
        public String getMsgId(){
            return this.m_msgId;
        }

        @Override
        public int     getSeqId(){
            return this.m_seqId;
        }
    }

    /**
     * Groups seven item id lists, one per kind of state change, under fixed keys; all seven must
     * be present both when building and when parsing.
     */
    public static final class StateSyncMessageParam implements SAEmailJsonDataModel.JsonSerializable {
        private static final String READ_ITEMS = "readItems";
        private static final String UNREAD_ITEMS = "unreadItems";
        private static final String FLAG_ITEMS = "flagItems";
        private static final String UNFLAG_ITEMS = "unflagItems";
        private static final String COMPLETE_ITEMS = "completeItems";
        private static final String DELETE_ITEMS = "deleteItems";
        private static final String IRM_ITEMS = "irmRemovedItems";

        MessageItemParam m_read_items;
        MessageItemParam m_unread_items;
        MessageItemParam m_flag_items;
        MessageItemParam m_unflag_items;
        MessageItemParam m_complete_items;
        MessageItemParam m_delete_items;
        MessageItemParam m_irm_items;

        public StateSyncMessageParam() { }

        public StateSyncMessageParam( MessageItemParam read,
                                        MessageItemParam unread,
                                        MessageItemParam flag,
                                        MessageItemParam unflag,
                                        MessageItemParam complete,
                                        MessageItemParam delete,
                                        MessageItemParam irm_items) {
            this.m_read_items   = read;
            this.m_unread_items = unread;
            this.m_flag_items   = flag;
            this.m_unflag_items = unflag;
            this.m_complete_items   = complete;
            this.m_delete_items = delete;
            this.m_irm_items    = irm_items;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jobject = new JSONObject();
            JSONObject temp_obj;

            // All seven groups must be non-null; the first null one throws NullPointerException
            // and nothing is returned.
            temp_obj    = (JSONObject)this.m_read_items.toJSON();
            jobject.put(READ_ITEMS, temp_obj);

            temp_obj    = (JSONObject)this.m_unread_items.toJSON();
            jobject.put(UNREAD_ITEMS, temp_obj);

            temp_obj    = (JSONObject)this.m_flag_items.toJSON();
            jobject.put(FLAG_ITEMS, temp_obj);

            temp_obj    = (JSONObject)this.m_unflag_items.toJSON();
            jobject.put(UNFLAG_ITEMS, temp_obj);

            temp_obj    = (JSONObject)this.m_complete_items.toJSON();
            jobject.put(COMPLETE_ITEMS, temp_obj);

            temp_obj    = (JSONObject)this.m_delete_items.toJSON();
            jobject.put(DELETE_ITEMS, temp_obj);

            temp_obj    = (JSONObject)this.m_irm_items.toJSON();
            jobject.put(IRM_ITEMS, temp_obj);

            return jobject;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jobject  = (JSONObject)json;
            JSONObject temp_obj;

            // optJSONObject returns null for a missing group, and the nested fromJSON then fails,
            // so an incoming message must include all seven keys even when a list is empty, e.g.
            // "readItems":{"itemId":[]}.
            temp_obj    = jobject.optJSONObject(READ_ITEMS);
            this.m_read_items   = new MessageItemParam();
            this.m_read_items.fromJSON(temp_obj);

            temp_obj    = jobject.optJSONObject(UNREAD_ITEMS);
            this.m_unread_items = new MessageItemParam();
            this.m_unread_items.fromJSON(temp_obj);

            temp_obj    = jobject.optJSONObject(FLAG_ITEMS);
            this.m_flag_items   = new MessageItemParam();
            this.m_flag_items.fromJSON(temp_obj);

            temp_obj    = jobject.optJSONObject(UNFLAG_ITEMS);
            this.m_unflag_items = new MessageItemParam();
            this.m_unflag_items.fromJSON(temp_obj);

            temp_obj    = jobject.optJSONObject(COMPLETE_ITEMS);
            this.m_complete_items   = new MessageItemParam();
            this.m_complete_items.fromJSON(temp_obj);

            temp_obj    = jobject.optJSONObject(DELETE_ITEMS);
            this.m_delete_items = new MessageItemParam();
            this.m_delete_items.fromJSON(temp_obj);

            temp_obj    = jobject.optJSONObject(IRM_ITEMS);
            this.m_irm_items    = new MessageItemParam();
            // A failure on any group abandons the rest, leaving earlier groups already replaced
            // and later ones unchanged.
            this.m_irm_items.fromJSON(temp_obj);

        }

        @Override
        public String getLoggingString() throws JSONException {
            return toJSON().toString();
        }
    }

    public static final class NotificationCheckedMessage implements SAEmailJsonDataModel.JsonSerializable, SAEmailJsonDataModel.Accessory_AckMessage{
        private static final String MSG_PARAM   = "param";

        /**
         * Fixed outgoing id; fromJSON overwrites it with the parsed value or "".
         */
        String                          m_msgId = "email-checked-ind";
        NotificationCheckedParam        m_msgCheckParam;
        int                             m_seqId;

        /**
         * As with StateSyncMessage, this is the only constructor, so parsing starts from an
         * instance built with placeholder arguments.
         */
        public NotificationCheckedMessage(NotificationCheckedParam param, int seqid){
            this.m_msgCheckParam    = param;
            this.m_seqId            = seqid;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jobject  = new JSONObject();

            jobject.put(SAEmailJsonDataModel.Accessory_AckMessage.MSG_ID, m_msgId);
            // The nested param is serialized first, and its toJSON throws if the param or its item
            // id array is null.
            jobject.put(MSG_PARAM, this.m_msgCheckParam.toJSON());
            jobject.put(SAEmailJsonDataModel.Accessory_AckMessage.MSG_SEQID, this.m_seqId);

            return jobject;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jobject  = new JSONObject((String)json);

            this.m_msgId    = jobject.optString(SAEmailJsonDataModel.Accessory_Message.MSG_ID,"");
            // A missing sequence id parses as 0.
            this.m_seqId    = jobject.optInt(SAEmailJsonDataModel.Accessory_AckMessage.MSG_SEQID);

            JSONObject param_obj    = jobject.optJSONObject(MSG_PARAM);
            this.m_msgCheckParam    = new NotificationCheckedParam();
            // A missing "param" passes null on, and the nested parse fails on its first lookup.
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

        @Override
        public int getSeqId(){
            return this.m_seqId;
        }
    }


    public static final class NotificationCheckedParam implements SAEmailJsonDataModel.JsonSerializable{
        private static final String PACKAGE             = "application";
        private static final String ITEM_ID             = "itemId";
        private static final String NOTIFICATION_ID     = "notificationId";
        private static final String DELETE_ITEM         = "deleteitem";
        private static final String IS_LAUNCHED         = "islaunched";

        private String          m_package_name;
        private int []          m_item_db_id;
        private int             m_notification_id;
        private boolean         m_delete_item;
        private boolean         m_is_launched;

        public NotificationCheckedParam(){
        }

        public NotificationCheckedParam(String pkg, int[] item_id, int noti_id, boolean delete, boolean launched){
            this.m_package_name     = pkg;
            // Stores the caller's array directly, so changes to it before toJSON appear in the
            // output.
            this.m_item_db_id       = item_id;
            this.m_notification_id  = noti_id;
            this.m_delete_item      = delete;
            this.m_is_launched      = launched;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jobject  = new JSONObject();
            jobject.put(PACKAGE, this.m_package_name);

            JSONArray item_array    = new JSONArray();

            // For example, item ids {3} with notification id 7, delete true and launched false
            // give "itemId":[3], "notificationId":7, "deleteitem":true, "islaunched":false
            // alongside "application".
            for(int item_id : this.m_item_db_id){
                item_array.put(item_id);
            }
            jobject.put(ITEM_ID, item_array);
            jobject.put(NOTIFICATION_ID, this.m_notification_id);
            jobject.put(DELETE_ITEM, this.m_delete_item);
            jobject.put(IS_LAUNCHED, this.m_is_launched);

            return jobject;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jobject  = (JSONObject)json;
            this.m_package_name = jobject.optString(PACKAGE, "");

            // Null when "itemId" is absent or not an array, in which case the length call fails.
            JSONArray item_array    = jobject.optJSONArray(ITEM_ID);
            this.m_item_db_id       = new int[item_array.length()];
            for(int i=0; i<item_array.length(); i++){
                // Stricter than the optInt used in the other model: each element must already be
                // held as an Integer object, or the cast throws ClassCastException rather than
                // JSONException.
                this.m_item_db_id[i]    = (Integer)item_array.get(i);
            }
            this.m_notification_id  = jobject.getInt(NOTIFICATION_ID);
            // getBoolean throws JSONException when either flag is missing or not a boolean, so
            // both must be sent.
            this.m_delete_item      = jobject.getBoolean(DELETE_ITEM);
            this.m_is_launched      = jobject.getBoolean(IS_LAUNCHED);
        }

        @Override
        public String getLoggingString() throws JSONException {
            return toJSON().toString();
        }
    }
}
