/*
 * Holds the string constants shared by the call handler's messages, plus a contract for types that
 * convert themselves to and from JSON. The constants sit in nested interfaces, one per message
 * kind, so callers qualify them by group name, such as TAGRejectCall.IDENTIFIER. Nothing here
 * keeps state or runs logic.
 */
package com.samsung.accessory.goproviders.sacallhandler;

import org.json.JSONException;

public class SACallHandlerModel {

    /**
     * MSG_ID is public, while the constants below it have package access and can be read only from
     * classes in this package.
     */
    public static final String MSG_ID="identifier";
    static final String CNAP_RESP="cnap_response";
    static final String CALLER_ID_INFO_RESP="get_caller_ID_response";
    static final String VOICE_MAIL_REQUEST= "voicemail_request";
    static final String MISSED_CALL_REQUEST= "missed_call_request";
    static final String CHECK_CONTACT_NAME= "check_contact_name";
    static final String GENERAL_COMMAND_ID = "general_command_id";

    /**
     * Implementers turn themselves into a JSON value and fill themselves back in from one. Both
     * methods use Object, so each implementer decides what kind of JSON value it produces and
     * accepts, and both may throw JSONException.
     */
    public interface JsonSerializable {
        Object toJSON() throws JSONException;
        void fromJSON(Object obj) throws JSONException;
    }

    /**
     * Fields declared in an interface are implicitly public, static and final, so these groups act
     * as plain constant namespaces.
     */
    public interface CnapTAG {
        String CNAP_INCOMING = "cnap_incoming";
        String CNAP_ACTIVE = "cnap_active";
        String CNAP_BACKGROUND = "cnap_background";
    }

    public interface VoicemailTAG {
        String VOICEMAIL_NUMBER = "voicemail_number";
        String VOICEMAIL_COUNT = "voicemail_count";
        String VOICEMAIL_TIME= "voicemail_time";
    }

    public interface MissedCallListTAG {
        String MISSED_CALL_ID_LIST= "missed_call_idlist";
        String MISSED_CALL_NAME_LIST= "missed_call_namelist";
        String MISSED_CALL_TIME_LIST= "missed_call_timelist";
        String MISSED_CALL_LIST_SIZE= "missed_call_list_size";
        String MISSED_CALL_BLOCKED= "missed_call_blocked";
        String MISSED_CALL_LIST = "missed_call_list";
        String MISSED_CALL_TIME = "missed_call_time";
    }

    public interface GeneralCommandTAG {
        String GENERAL_COMMAND = "general_command";
        String GENERAL_COMMAND_EXTRA = "general_command_extra";
    }

    public interface ContactNameTAG {
        String CONTACT_NAME = "contact_name";
        String CONTACT_NAME_PHONE_NUMBER = "contact_name_phone_number";
    }

    /**
     * Several groups from here down each declare their own IDENTIFIER. A class implementing more
     * than one of them cannot use an unqualified IDENTIFIER, so refer to it through the interface
     * name.
     */
    public interface TAGCallStateChange {
        String IDENTIFIER = "identifier_call_state_change";
        String CALL_STATE_CHANGE = "call_state_change";
        String CALL_STATE_CHANGE_NUMBER = "call_state_change_number";
        String CALL_ACCEPTABLE = "acceptable";
    }

    public interface TAGRejectCall {
        String IDENTIFIER = "identifier_reject_call";
        String REJECT_CALL_NUMBER = "reject_call_number";
    }

    public interface TAGRequestCall {
        String IDENTIFIER = "identifier_request_call";
        String REQUEST_CALL_NUMBER = "request_call_number";
    }

    public interface TAGCallControlCommand {
        String IDENTIFIER = "identifier_call_control_command";
        String COMMAND = "call_control_command";
        String NUMBER = "call_control_command_number";
    }

    public interface TAGSmartCallItem {
        String IDENTIFIER = "identifier_smartcall_item";
        String CALL_NAME = "call_name";
        String CALL_NUMBER = "call_number";
    }

    public interface TAGRttState {
        String IDENTIFIER = "identifier_rtt_state";
        String IS_RTT_STATE = "is_rtt_state";
    }

    public interface TAGCallConnectionService {
        String IDENTIFIER = "identifier_call_connection_service";
        String PACKAGE_NAME = "package_name";
        String APPLICATION_LABEL = "application_label";
        String APPLICATION_ICON = "application_icon";
        String APPLICATION_ICON_WIDTH = "application_icon_width";
        String APPLICATION_ICON_HEIGHT = "application_icon_height";
    }

}
