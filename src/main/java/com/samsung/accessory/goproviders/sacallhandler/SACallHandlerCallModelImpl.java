/*
 * Converts call-related messages to and from JSON, one static nested class per message kind. Each
 * class fixes its identifier string in a constructor or initializer and keeps its payload in
 * private or package-private fields. Callers fill those fields through constructors or setters and
 * then call toJSON, which writes the identifier under the key "identifier" and each field under
 * its own fixed key. fromJSON takes the Object as a String, parses it, and overwrites fields in
 * order from the same keys. A non-String argument raises ClassCastException, and a missing key
 * makes the org.json getters throw JSONException.
 */
package com.samsung.accessory.goproviders.sacallhandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a container for the nested message classes and holds no state of its own.
 */
public class SACallHandlerCallModelImpl
{
	/**
	 * Carries a contact name and number. The package-private constructor starts both as empty
	 * strings, so calling toJSON before any setter writes "" rather than dropping the keys.
	 */
	public static final class SmartCallItemJson implements SACallHandlerModel.TAGSmartCallItem, SACallHandlerModel.JsonSerializable
	{
		private String mMsgID;
		private String name;
		private String number;

		SmartCallItemJson()
		{
			mMsgID = "identifier_smartcall_item";
			name = "";
			number = "";
		}

		@Override
		public void fromJSON(Object value) throws JSONException
		{
			// Fields are assigned one key at a time. If "call_number" is missing, the identifier
			// and name are already overwritten when the exception escapes, and the item is left
			// half updated.
			JSONObject jsonObject = new JSONObject((String) value);
			this.mMsgID = jsonObject.getString("identifier");
			this.name = jsonObject.getString("call_name");
			this.number = jsonObject.getString("call_number");
		}

		@Override
		public Object toJSON() throws JSONException
		{
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("identifier", this.mMsgID);
			jsonobject.put("call_name", this.name);
			jsonobject.put("call_number", this.number);

			return jsonobject;
		}

		public String getName()
		{
			return this.name;
		}

		public void setName(String value)
		{
			name = value;
		}

		public String getNumber()
		{
			return this.number;
		}

		public void setNumber(String value)
		{
			number = value;
		}
	}

	/**
	 * The ANSWER_CALL and ANSWER_AS_VOICE_CALL constants are the command values named by this
	 * class. setCommand stores whatever string it receives and checks nothing against them.
	 */
	public static final class JsonCallControlCommand implements SACallHandlerModel.TAGCallControlCommand, SACallHandlerModel.JsonSerializable
	{
		public static final String ANSWER_CALL = "answer_call";
		public static final String ANSWER_AS_VOICE_CALL = "answer_as_voice_call";
		private String mMsgID;
		private String command;

		@Override
		public void fromJSON(Object value) throws JSONException
		{
			JSONObject jsonobject = new JSONObject((String) value);
			this.mMsgID = jsonobject.getString("identifier");
			this.command = jsonobject.getString("call_control_command");
		}

		@Override
		public Object toJSON() throws JSONException
		{
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("identifier", this.mMsgID);
			jsonobject.put("call_control_command", this.command);

			return jsonobject;
		}

		public String getCommand()
		{
			return this.command;
		}

		public void setCommand(String command)
		{
			this.command = command;
		}

		{
			// An instance initializer gives the defaults here because the class has only its
			// implicit constructor; it runs for every instance before any caller can set fields.
			mMsgID = "identifier_call_control_command";
			command = "";
		}
	}

	/**
	 * Carries the number to dial. Its identifier and empty-number defaults come from the
	 * initializer block at the end of the class.
	 */
	public static final class JsonRequestCall implements SACallHandlerModel.TAGRequestCall, SACallHandlerModel.JsonSerializable
	{
		private String mMsgID;
		private String number;

		@Override
		public void fromJSON(Object value) throws JSONException
		{
			JSONObject jsonobject = new JSONObject((String) value);
			this.mMsgID = jsonobject.getString("identifier");
			this.number = jsonobject.getString("request_call_number");
		}

		@Override
		public Object toJSON() throws JSONException
		{
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("identifier", this.mMsgID);
			jsonobject.put("request_call_number", this.number);

			return jsonobject;
		}

		public String getNumber()
		{
			return this.number;
		}

		public void setNumber(String callnumber)
		{
			number = callnumber;
		}

		{
			mMsgID = "identifier_request_call";
			number = "";
		}
	}

	/**
	 * Has no getter or setter for the number, so only fromJSON can change it. toJSON on a fresh
	 * instance writes an empty "reject_call_number".
	 */
	public static final class JsonRejectCall implements SACallHandlerModel.TAGRejectCall, SACallHandlerModel.JsonSerializable
	{
		private String mMsgID;
		private String number;

		@Override
		public void fromJSON(Object value) throws JSONException
		{
			JSONObject jsonobject = new JSONObject((String) value);
			this.mMsgID = jsonobject.getString("identifier");
			this.number = jsonobject.getString("reject_call_number");
		}

		@Override
		public Object toJSON() throws JSONException
		{
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("identifier", this.mMsgID);
			jsonobject.put("reject_call_number", this.number);

			return jsonobject;
		}

		{
			// Runs for every instance, so the identifier is always set before toJSON or fromJSON.
			mMsgID = "identifier_reject_call";
			number = "";
		}
	}

	/**
	 * The four CALL_STATE_ constants name the state strings. The only constructor takes the state,
	 * number and acceptable flag, so each instance is built with all three.
	 */
	public static final class JsonCallStateChange implements SACallHandlerModel.TAGCallStateChange, SACallHandlerModel.JsonSerializable
	{
		public static final String CALL_STATE_IDLE = "idle";
		public static final String CALL_STATE_OFFHOOK = "offhook";
		public static final String CALL_STATE_RINGING = "ringing";
		public static final String CALL_STATE_WAITING = "waiting";
		private String mMsgID;
		private String mCallState;
		private String mNumber;
		private boolean mAcceptable;

		public JsonCallStateChange(String callstate, String number, boolean callAcceptable)
		{
			mMsgID = "identifier_call_state_change";
			mCallState = callstate;
			mNumber = number;
			mAcceptable = callAcceptable;
		}

		@Override
		public void fromJSON(Object value) throws JSONException
		{
			JSONObject jsonobject = new JSONObject((String) value);
			this.mMsgID = jsonobject.getString("identifier");
			// fromJSON does not read the "acceptable" key, so mAcceptable keeps the value given to
			// the constructor even after parsing.
			this.mCallState = jsonobject.getString("call_state_change");
			this.mNumber = jsonobject.getString("call_state_change_number");
		}

		@Override
		public Object toJSON() throws JSONException
		{
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("identifier", this.mMsgID);
			jsonobject.put("call_state_change", this.mCallState);
			jsonobject.put("call_state_change_number", this.mNumber);
			// The flag goes in as a JSON boolean, unlike MissedCallJson, which writes its flag as
			// a string.
			jsonobject.put("acceptable", this.mAcceptable);

			return jsonobject;
		}

	}

	/**
	 * Holds three caller names, for the incoming, active and background calls. Each starts as ""
	 * so toJSON always writes all three keys.
	 */
	public static final class CnapJson implements SACallHandlerModel.CnapTAG, SACallHandlerModel.JsonSerializable {
		private String mMsgID;
		private String mCnapIncoming;
		private String mCnapActive;
		private String mCnapBackground;

		CnapJson() {
			mMsgID = "cnap_response";
			mCnapIncoming = "";
			mCnapActive = "";
			mCnapBackground = "";
		}

		@Override
		public void fromJSON(Object value) throws JSONException {
			JSONObject jsonObject = new JSONObject((String) value);
			mMsgID = jsonObject.getString("identifier");
			mCnapIncoming = jsonObject.getString("cnap_incoming");
			mCnapActive = jsonObject.getString("cnap_active");
			mCnapBackground = jsonObject.getString("cnap_background");
		}

		@Override
		public Object toJSON() throws JSONException {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("identifier", mMsgID);
			jsonObject.put("cnap_incoming", mCnapIncoming);
			jsonObject.put("cnap_active", mCnapActive);
			jsonObject.put("cnap_background", mCnapBackground);
			return jsonObject;
		}

		void setIncomingName(String name) {
			mCnapIncoming = name;
		}

		void setActiveName(String name) {
			mCnapActive = name;
		}

		void setBackgroundName(String name) {
			mCnapBackground = name;
		}
	}

	/**
	 * Count and time go out as JSON numbers under their own keys. Both start at zero, so a fresh
	 * instance serializes as count 0 and time 0 with an empty number.
	 */
	public static final class VoiceMailJson implements SACallHandlerModel.VoicemailTAG, SACallHandlerModel.JsonSerializable {
		private String mMsgID;
		private String mNumber;
		private int mCount;
		private long mTime;

		VoiceMailJson() {
			mMsgID = "voicemail_request";
			mNumber = "";
			mCount = 0;
			mTime = 0;
		}

		@Override
		public void fromJSON(Object value) throws JSONException {
			JSONObject jsonObject = new JSONObject((String) value);
			// Reads count and time before the number, so a missing "voicemail_number" still leaves
			// the count and time already replaced.
			mMsgID = jsonObject.getString("identifier");
			mCount = jsonObject.getInt("voicemail_count");
			mTime = jsonObject.getLong("voicemail_time");
			mNumber = jsonObject.getString("voicemail_number");
		}

		@Override
		public Object toJSON() throws JSONException {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("identifier", mMsgID);
			jsonObject.put("voicemail_number", mNumber);
			jsonObject.put("voicemail_time", mTime);
			jsonObject.put("voicemail_count", mCount);
			return jsonObject;
		}

		public void setNumber(String phoneNumber) { mNumber = phoneNumber; }

		public String getNumber() { return mNumber; }

		public void setCount(int count) { mCount = count; }

		public int getCount() { return mCount; }

		public void setTime(long time) { mTime = time; }

		public long getTime() { return mTime; }
	}

	/**
	 * Carries parallel lists of missed-call addresses, names, times and ids, plus a list size, a
	 * timestamp and a blocked flag. Only the address and name lists are parsed back in fromJSON;
	 * the time list, id list and blocked flag are only ever written out.
	 */
	public static final class MissedCallJson implements SACallHandlerModel.MissedCallListTAG, SACallHandlerModel.JsonSerializable {
		private String mMsgID;
		private long mTime;
		private int mSize;
		private ArrayList<String> mNameList;
		private ArrayList<String> mAddressList;
		private ArrayList<Long> mTimeList;
		private ArrayList<Long> mIDList;
		private boolean mIsBlocked;


		/**
		 * Only the address and name lists are created here; the time and id lists stay null until
		 * their setters run.
		 */
		MissedCallJson() {
			mMsgID = "missed_call_request";
			mTime = 0;
			mIsBlocked = false;
			mAddressList = new ArrayList<String>();
			mNameList = new ArrayList<String>();
			// The list was just created, so the size starts at zero.
			mSize = mAddressList.size();
		}

		@Override
		public void fromJSON(Object value) throws JSONException {
			JSONObject jsonObject = new JSONObject((String) value);
			mMsgID = jsonObject.getString("identifier");
			// The size comes from its own key and is not checked against the array's length, so
			// mSize can differ from the number of parsed addresses.
			mSize = jsonObject.getInt("missed_call_list_size");
			JSONArray array = jsonObject.getJSONArray("missed_call_list");
			// Addresses are appended to the current list rather than replacing it. Parsing two
			// messages of two addresses each into one instance leaves four entries.
			for (int inx = 0; inx < array.length(); inx++) {
				String address = array.getString(inx);
				mAddressList.add(address);
			}

			JSONArray namearray = jsonObject.getJSONArray("missed_call_namelist");
			for (int inx = 0; inx < namearray.length(); inx++) {
				String name = namearray.getString(inx);
				// mNameList is created in the constructor, so names are appended to it like the
				// addresses.
				mNameList.add(name);
			}
			mTime = jsonObject.getLong("missed_call_time");
		}

		@Override
		public Object toJSON() throws JSONException {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("identifier", mMsgID);
			// mSize is written as stored. Only the constructor, setList and fromJSON change it, so
			// it can lag behind a list that the caller mutates after setList.
			jsonObject.put("missed_call_list_size", mSize);
			jsonObject.put("missed_call_time", mTime);

			JSONArray addressarray = new JSONArray();
			// The check is needed because setList accepts null; in that case an empty
			// "missed_call_list" array is written.
			if (mAddressList != null) {
				for (String address : mAddressList) {

					addressarray.put(address);
				}
			}
			jsonObject.put("missed_call_list", addressarray);
			JSONArray namearray = new JSONArray();
			for (String name : mNameList) {
				// A null name becomes "" so the name array keeps one entry per list element;
				// ["Ann", null] is written as ["Ann", ""].
				if (name == null) {
					name = "";
				}
				namearray.put(name);
			}

			JSONArray timearray = new JSONArray();
			// The time and id lists stay null until their setters run, and a null list is written
			// as an empty array rather than being left out.
			if (mTimeList != null) {
				for (Long time : mTimeList) {
					timearray.put(time);
				}
			}


			JSONArray idarray = new JSONArray();
			if (mIDList != null) {
				for (Long id : mIDList) {
					idarray.put(id);
				}
			}
			jsonObject.put("missed_call_namelist", namearray);
			// The flag goes out as the string "true" or "false", not as a JSON boolean.
			jsonObject.put("missed_call_blocked", (mIsBlocked == true) ? "true" : "false");
			jsonObject.put("missed_call_timelist", timearray);
			jsonObject.put("missed_call_idlist", idarray);
			return jsonObject;
		}

		public ArrayList<String> getList() { return mAddressList; }

		/**
		 * The size is refreshed only for a non-null list. After setList with three entries mSize
		 * is 3; a later setList(null) clears the list but leaves mSize at 3.
		 */
		public void setList(ArrayList<String> list) {
			if (mAddressList != null) {
				mAddressList = null;
			}
			mAddressList = list;
			if (mAddressList != null)
				mSize = mAddressList.size();
		}

		/**
		 * Stores the caller's list itself, so later changes to that list show up in the next
		 * toJSON.
		 */
		void setNameList(ArrayList<String> list) {
			if (mNameList != null) {
				mNameList = null;
			}
			mNameList = list;
		}

		public int getSize() { return mSize; }

		public void setTime(long time) {
			mTime = time;
		}


		void setTimeList(ArrayList<Long> list) {
			mTimeList = list;
		}

		void setIDList(ArrayList<Long> list) {
			mIDList = list;
		}


		public long getTime() {
			return mTime;
		}

		/**
		 * The Boolean argument is unboxed on assignment, so passing null throws
		 * NullPointerException.
		 */
		public void setBlock(Boolean block) { mIsBlocked = block;}
	}

	/**
	 * Pairs a phone number with the contact name found for it. Only the identifier is set at
	 * construction; the number and name stay null until set or parsed.
	 */
	public static final class ContactNameJson implements SACallHandlerModel.ContactNameTAG, SACallHandlerModel.JsonSerializable {
		String mPhoneNumber;
		String mContactName;
		String mMsgID;

		ContactNameJson() {
			mMsgID = "check_contact_name";
		}

		@Override
		public void fromJSON(Object value) throws JSONException {
			JSONObject jsonObject = new JSONObject((String) value);
			mMsgID = jsonObject.getString("identifier");
			mPhoneNumber = jsonObject.getString("contact_name_phone_number");
			mContactName = jsonObject.getString("contact_name");
		}

		@Override
		public Object toJSON() throws JSONException {
			// org.json drops a key whose value is null on put, so calling toJSON before the
			// setters leaves out "contact_name_phone_number" or "contact_name". Feeding that
			// output back to fromJSON then throws.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("identifier", mMsgID);
			jsonObject.put("contact_name_phone_number", mPhoneNumber);
			jsonObject.put("contact_name", mContactName);
			return jsonObject;
		}

		public String getNumber() { return mPhoneNumber; }

		public void setNumber(String phoneNumber) { mPhoneNumber = phoneNumber; }

		void setContactName(String contactName) { mContactName = contactName; }

	}

	/**
	 * Carries a free-form command string and an extra string under a fixed identifier. Both fields
	 * start null, and org.json then leaves their keys out of toJSON.
	 */
	public static final class GeneralCommandJson implements SACallHandlerModel.GeneralCommandTAG, SACallHandlerModel.JsonSerializable {
		String command;
		String extra;
		String mMsgID;
		GeneralCommandJson() {
			mMsgID = "general_command_id";
		}
		@Override
		public void fromJSON(Object value) throws JSONException {
			JSONObject jsonObject = new JSONObject((String) value);
			mMsgID = jsonObject.getString("identifier");
			command = jsonObject.getString("general_command");
			extra = jsonObject.getString("general_command_extra");
		}

		@Override
		public Object toJSON() throws JSONException {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("identifier", mMsgID);
			jsonObject.put("general_command", command);
			jsonObject.put("general_command_extra", extra);
			return jsonObject;
		}

		public String getCommand() { return command; }

		public String getExtra() { return extra; }

		public void setCommand(String com) { command = com; }

		public void setExtra(String value) { extra = value; }
	}

	/**
	 * Carries caller image data with its number, dimensions and an exists flag. The key constants
	 * are package-visible and shared by toJSON and fromJSON, so both sides use the same keys. This
	 * is the only class here that implements JsonSerializable without a tag interface.
	 */
	public static final class ImageStructureJson implements SACallHandlerModel.JsonSerializable {
		static final String PHONE_NUMBER = "phone_number";
		static final String WIDTH = "width";
		static final String HEIGHT = "height";
		static final String DATA = "data";
		static final String CALLER_IMAGE_EXIST = "caller_image_exist";
		private String mMsgID;
		private String mPhoneNumber;
		private int mWidth;
		private int mHeight;
		private String mData;
		private boolean mCallerImageExists;
		ImageStructureJson(String number, int width, int height, String data, boolean exists) {
			mMsgID = "get_caller_ID_response";
			mPhoneNumber = number;
			mWidth = width;
			mHeight = height;
			mData = data;
			mCallerImageExists = exists;
		}

		public String getMsgId() { return mMsgID; }

		public int getWidth() { return mWidth; }

		public int getHeight() { return mHeight; }

		public String getData() { return mData; }


		@Override
		public void fromJSON(Object value) throws JSONException {
			JSONObject jsonObject = new JSONObject((String) value);
			mMsgID = jsonObject.getString("identifier");
			mPhoneNumber = jsonObject.getString(PHONE_NUMBER);
			// Height is read before width, but each value is looked up by key, so the order
			// matters only for which fields are already replaced when a later key is missing.
			mHeight = jsonObject.getInt(HEIGHT);
			mWidth = jsonObject.getInt(WIDTH);
			mData = jsonObject.getString(DATA);
			mCallerImageExists = jsonObject.getBoolean(CALLER_IMAGE_EXIST);
		}

		@Override
		public Object toJSON() throws JSONException {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("identifier", mMsgID);
			jsonObject.put(PHONE_NUMBER, mPhoneNumber);
			jsonObject.put(WIDTH, mWidth);
			jsonObject.put(HEIGHT, mHeight);
			jsonObject.put(DATA, mData);
			jsonObject.put(CALLER_IMAGE_EXIST, mCallerImageExists);
			return jsonObject;
		}
	}

	/**
	 * Describes the app behind a call connection by package name, label, icon string and icon
	 * size. Every value arrives through the constructor, and the class has no setters, so after
	 * construction only fromJSON can change them.
	 */
	public static final class CallConnectionServiceJSon implements SACallHandlerModel.TAGCallConnectionService, SACallHandlerModel.JsonSerializable {
		private String mMsgID;
		private String mPackageName;
		private String mApplicationLabel;
		private String mApplicationIcon;
		private int mApplicationIconWidth;
		private int mApplicationIconHeight;

		CallConnectionServiceJSon(String packageName, String applicationLabel, String applicationIcon, int iconWidth, int iconHeight) {
			mMsgID = "identifier_call_connection_service";
			mPackageName = packageName;
			mApplicationLabel = applicationLabel;
			mApplicationIcon = applicationIcon;
			mApplicationIconWidth = iconWidth;
			mApplicationIconHeight = iconHeight;
		}

		@Override
		public void fromJSON(Object value) throws JSONException {
			JSONObject jsonObject = new JSONObject((String) value);
			mMsgID = jsonObject.getString("identifier");
			mPackageName = jsonObject.getString("package_name");
			mApplicationLabel = jsonObject.getString("application_label");
			mApplicationIcon = jsonObject.getString("application_icon");
			mApplicationIconWidth = jsonObject.getInt("application_icon_width");
			mApplicationIconHeight = jsonObject.getInt("application_icon_height");

		}

		@Override
		public Object toJSON() throws JSONException {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("identifier", mMsgID);
			jsonObject.put("package_name", mPackageName);
			jsonObject.put("application_label", mApplicationLabel);
			jsonObject.put("application_icon", mApplicationIcon);
			jsonObject.put("application_icon_width", mApplicationIconWidth);
			jsonObject.put("application_icon_height", mApplicationIconHeight);
			return jsonObject;
		}
	}

	/**
	 * Carries one boolean RTT state that is written and read as a JSON boolean under
	 * "is_rtt_state".
	 */
	public static final class RttStateJson implements SACallHandlerModel.TAGRttState, SACallHandlerModel.JsonSerializable {
		private String mMsgID;
		private boolean mIsRttState;

		RttStateJson(boolean isRttState) {
			mMsgID = "identifier_rtt_state";
			mIsRttState = isRttState;
		}

		@Override
		public void fromJSON(Object value) throws JSONException {
			JSONObject jsonObject = new JSONObject((String) value);
			mMsgID = jsonObject.getString("identifier");
			mIsRttState = jsonObject.getBoolean("is_rtt_state");
		}

		@Override
		public Object toJSON() throws JSONException {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("identifier", mMsgID);
			jsonObject.put("is_rtt_state", mIsRttState);
			return jsonObject;
		}
	}
}
