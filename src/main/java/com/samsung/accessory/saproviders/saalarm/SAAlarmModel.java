/*
 * Holds the message-id strings written to the "msgId" key of alarm JSON messages. It also holds
 * the JsonSerializable contract that the nested message classes in SAAlarmjSonDataModel implement.
 */
package com.samsung.accessory.saproviders.saalarm;

import org.json.JSONException;

/**
 * Alarm Model
 */
public class SAAlarmModel {

    //
    // Message Ids
    //
    public static final String ALARM_DATA_RESPONSE          = "alarm-data-rsp";
    public static final String ALARM_ACTION_RESPONSE        = "alarm-action-rsp";
    public static final String ALARM_ACTION_REQUEST         = "alarm-action-req";
    public static final String ALARM_ALERT_IND              = "alarm-alert-ind";
    public static final String MUTE_ALARM_ACTION            = "mute-alarm-req";
    public static final String ALARM_NOTIONOFF_REQ          = "alarm-notification-req";
    public static final String ALARM_NOTIONOFF_RSP          = "alarm-notification-rsp";
    public static final String WATCH_MUTE_ACTION_REQUEST    = "watch-mute-alarm-req";

    
    /** JSON Serializable interface */
    public interface JsonSerializable {
        /**
         * Every shown implementation returns a JSONObject.
         */
        Object toJSON() throws JSONException;

        /**
         * Every shown implementation casts the argument to String and parses it as JSON.
         */
        void fromJSON(Object jsonObj) throws JSONException;
    }
}
