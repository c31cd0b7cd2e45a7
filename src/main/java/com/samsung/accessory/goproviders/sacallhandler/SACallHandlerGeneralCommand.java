/*
 * Holds the command names as package-private string constants, plus a command and extra pair in
 * public fields. The class has no behavior, and its package-private constructor leaves both fields
 * null.
 */
package com.samsung.accessory.goproviders.sacallhandler;

public class SACallHandlerGeneralCommand
{
	/**
	 * Each constant's Java name and its string value can differ, as with COMMAND_EMERGENCY_NUMBER,
	 * so always match on the string value.
	 */
	static final String COMMAND_SILENCE_RINGER = "SILENCE_RINGER";
	//General command: for Gear smart call commands.
	static final String COMMAND_GET_CALL_IMAGE = "GET_CALL_IMAGE"; //smart call image command
	static final String COMMAND_EMERGENCY_NUMBER = "EMERGECY_NUMBER"; //emergency number request/response command
	static final String COMMAND_CALL_TYPE = "CALL_TYPE"; //Call type request/response command
	static final String COMMAND_PHONE_ID = "PHONE_ID"; //Phone Identity respond
	static final String COMMAND_VOICEMAIL_NUMBER = "VOICEMAIL_NUMBER"; // voicemail number

	/**
	 * Request and response commands come in REQ and RSP pairs, one pair each for the incoming and
	 * outgoing status.
	 */
	static final String COMMAND_REQ_HDVOICE_INCOMING_STATUS = "REQ_HDVOICE_INCOMING_STATUS";
	static final String COMMAND_RSP_HDVOICE_INCOMING_STATUS = "RSP_HDVOICE_INCOMING_STATUS";
	static final String COMMAND_REQ_HDVOICE_OUTGOING_STATUS = "REQ_HDVOICE_OUTGOING_STATUS";
	static final String COMMAND_RSP_HDVOICE_OUTGOING_STATUS = "RSP_HDVOICE_OUTGOING_STATUS";

	static final String COMMAND_MUTE_BUTTON_STATUS = "MUTE_BUTTON_STATUS";
	static final String COMMAND_LAUNCH_RAD_POPUP = "LAUNCH_RAD_POPUP";
	static final String COMMAND_RSP_RAD_POPUP = "RSP_RAD_POPUP";
	static final String COMMAND_ENABLE_NOTIFICATION = "ENABLE_NOTIFICATION";

	static final String COMMAND_GET_INFO_DURING_CALL = "GET_INFO_DURING_CALL";
	static final String COMMAND_REQ_UPDATE_SMART_CALL_ITEM = "UPDATE_SMARTCALL_ITEM";
	static final String COMMAND_REQ_CNAP_INFO = "REQ_CNAP_INFO";
	static final String COMMAND_CLEAR_MISSED_CALL_NOTIFICATION = "CLEAR_MISSED_CALL_NOTIFICATION";
	static final String COMMAND_PHONE_TYPE = "PHONE_TYPE";
	/**
	 * The PHONE_TYPE_* strings are plain values defined next to COMMAND_PHONE_TYPE; no code here
	 * links them to it.
	 */
	static final String PHONE_TYPE_GSM = "PHONE_TYPE_GSM";
	static final String PHONE_TYPE_CDMA = "PHONE_TYPE_CDMA";
	static final String PHONE_TYPE_SIP = "PHONE_TYPE_SIP";
	static final String PHONE_TYPE_NONE = "PHONE_TYPE_NONE";
	static final String PHONE_TYPE_UNKNOWN = "PHONE_TYPE_UNKNOWN";
	static final String COMMAND_SILENCE_RINGER_TO_GEAR = "SILENCE_RINGER_TO_GEAR";
	static final String COMMAND_REMOVE_MISSED_CALL_NOTIFICATION_WITHOUT_DB = "CLS_MISSED_NOTI_WITHOUT_DB";
	/**
	 * Both fields are public and mutable, and the constructor does not set them.
	 */
	public String command;
	public String extra;

	SACallHandlerGeneralCommand()
	{

	}
}
