/*
 * Defines the string identifiers for messages exchanged with the connected accessory, along with
 * the result strings that responses carry. Identifiers come in pairs that share a stem: a -req is
 * answered by a -rsp, and an -ind is answered by an -ack. The provider chooses the identifier for
 * each outgoing message and matches incoming ones against these values. The class is only a
 * namespace and cannot be instantiated.
 */
package com.samsung.accessory.saproviders.sacalendar;

public class SACalendarMessages {
    private SACalendarMessages() {
    }

    /**
     * Values for the outcome field of a response: success or failure.
     */
    public interface Result {
        String SUCCESS = "success";
        String FAILURE = "failure";
    }

    /**
     * The reconnect variant of the change request is a separate identifier, so a change sent after
     * reconnecting can be told apart from an ordinary change.
     */
    public interface ID {
        String GEAR_CHANGE_REQ = "calendar-gearchange-req";
        String GEAR_CHANGE_RSP = "calendar-gearchange-rsp";
        String RECONNECT_GEAR_CHANGE_REQ = "calendar-reconnect-gearchange-req";
        String RECONNECT_GEAR_CHANGE_RSP = "calendar-reconnect-gearchange-rsp";
        String SEQUENCE_REQ = "calendar-sequence-req";
        String SEQUENCE_RSP = "calendar-sequence-rsp";
        String CHANGE_REQ = "calendar-change-req";
        String CHANGE_RSP = "calendar-change-rsp";
        String UPDATE_ACK = "calendar-update-ack";
        String UPDATE_IND = "calendar-update-ind";
        String LIST_WITHOPTION_REQ = "calendar-listwithoption-req";
        String LIST_WITHOPTION_RSP = "calendar-listwithoption-rsp";
        String DATECHANGED_REQ = "calendar-datechanged-req";
        String DATECHANGED_RSP = "calendar-datechanged-rsp";
        String INTENT_REQ = "calendar-intent-req";
        String INTENT_RSP = "calendar-intent-rsp";
        String ACTIONUPDATE_ACK = "calendar-actionupdate-ack";
        String ACTIONUPDATE_IND = "calendar-actionupdate-ind";
        String ACTION_REQ = "calendar-action-req";
        String ACTION_RSP = "calendar-action-rsp";
        String ACTION_ACK = "calendar-action-ack";
        String ACTION_IND = "calendar-action-ind";
        String FIRSTDAYOFWEEK_REQ = "calendar-firstdayofweek-req";
        String FIRSTDAYOFWEEK_RSP = "calendar-firstdayofweek-rsp";
        String FIRSTDAYOFWEEK_ACK = "calendar-firstdayofweek-ack";
        String FIRSTDAYOFWEEK_IND = "calendar-firstdayofweek-ind";
        String HOME_TIMEZONE_REQ = "calendar-home-timezone-req";
        String HOME_TIMEZONE_RSP = "calendar-home-timezone-rsp";
        String HOME_TIMEZONE_ACK = "calendar-home-timezone-ack";
        String HOME_TIMEZONE_IND = "calendar-home-timezone-ind";
    }
}
