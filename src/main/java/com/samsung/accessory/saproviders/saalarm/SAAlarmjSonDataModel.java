/*
 * Converts alarm protocol messages between Java objects and JSON. Each nested class implements
 * SAAlarmModel.JsonSerializable. Its toJSON builds a JSONObject tagged with a message id constant
 * from SAAlarmModel, and its fromJSON parses a JSON string into package-private fields. toJSON
 * returns a JSONObject, but fromJSON casts its Object argument to String, so any other argument
 * type throws ClassCastException. AlarmModelJson is also the source that AlarmAlertNotification
 * copies alarm fields from. The log tag is the only state the classes share.
 */
package com.samsung.accessory.saproviders.saalarm;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON data model of Alarm Message
 */
public class SAAlarmjSonDataModel {
    
    /**
     * Used only by the AlarmAlertNotification constructor to log the snooze value it chose.
     */
    private static String sTag = "SAAlarmjSonDataModel";

    /**
     * Request to turn alarm notifications on or off. fromJSON reads msgId, notiState and an
     * optional version, while toJSON writes back only msgId and notiState.
     */
    public static final class AlarmNotificationOnOffReq implements SAAlarmModel.JsonSerializable {

        /** Messages Arguments */
        public static final String MSG_ID           = "msgId";
        public static final String NOTI_STATE       = "notiState";
        public static final String VERSION          = "version";

        String mMsgId;
        String mNotiOnoff;
        /**
         * Stays at its default 0 when the incoming JSON has no version key, because fromJSON sets
         * it only when the key is present.
         */
        int mConsumerVersion;
        
        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            // Writes the fixed request id constant, not mMsgId, so a parsed message that is
            // serialized again carries the constant whatever id it arrived with.
            obj.put(MSG_ID, SAAlarmModel.ALARM_NOTIONOFF_REQ);
            obj.put(NOTI_STATE, mNotiOnoff); 
            
            return obj;
        }
        
        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            // getString throws JSONException if msgId or notiState is missing, so both keys are
            // required.
            JSONObject jsonObject = new JSONObject((String) jsonObj);
            mMsgId = jsonObject.getString(MSG_ID);
            mNotiOnoff = jsonObject.getString(NOTI_STATE);
            // Guarded because getInt would throw on a missing key. For example,
            // {"msgId":"a","notiState":"on"} parses into a new object with mConsumerVersion still
            // 0.
            if(jsonObject.has(VERSION)) {
                mConsumerVersion = jsonObject.getInt(VERSION);
            }
        }
        
        public String getOnOff() {
            return mNotiOnoff;
        }
        
        public int getConsumerVersion() {
            return mConsumerVersion;
        }
    }
    
    /**
     * Reply to the on/off request, carrying a result string and the provider's version number. It
     * has no no-arg constructor, so callers build it with both values.
     */
    public static final class AlarmNotificationOnOffRes implements SAAlarmModel.JsonSerializable {

        /** Messages Arguments */
        public static final String MSG_ID           = "msgId";
        /**
         * Uses the same "version" key that the request reads as the consumer version.
         */
        public static final String PROVIDER_VERSION  = "version";
        public static final String RESULT           = "result";

        int mProviderVer;
        String mResult;
        
        public AlarmNotificationOnOffRes(String result, int version) {
            mResult = result;
            mProviderVer = version;
        }
        
        @Override
        public Object toJSON() throws JSONException {
            JSONObject obj = new JSONObject();
            // Tags the reply with the response constant, so the peer can tell it apart from the
            // request.
            obj.put(MSG_ID, SAAlarmModel.ALARM_NOTIONOFF_RSP);
            obj.put(RESULT, mResult); 
            obj.put(PROVIDER_VERSION, mProviderVer);
            
            return obj;
        }
        
        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject jsonObject = new JSONObject((String) jsonObj);
            // Unlike the request, the version here is required: getInt throws JSONException if it
            // is absent. msgId is not read back.
            mResult = jsonObject.getString(RESULT);
            mProviderVer = jsonObject.getInt(PROVIDER_VERSION);
        }
    }
    
    /**
     * Message whose only content is its id. toJSON always writes the mute-action constant, and
     * fromJSON keeps whatever msgId arrived.
     */
    public static final class PalmFlipMotionNotification implements SAAlarmModel.JsonSerializable {
        public static final String MSG_ID = "msgId";
        
        // Internal Variables
        String mMsgId;
        
        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(MSG_ID, SAAlarmModel.MUTE_ALARM_ACTION);
            return json;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject json = new JSONObject((String) jsonObj);
            // getMessageId returns null until fromJSON has run, because no constructor sets
            // mMsgId.
            mMsgId = json.getString(MSG_ID);
        }
        
        public String getMessageId() {
            return mMsgId;
        }
    }
    
    /**
     * Alarm model.
     */
    public static final class AlarmModelJson implements SAAlarmModel.JsonSerializable {
        /** Messages Arguments */
        public static final String MSG_ID = "msgId";
        /**
         * RESULT and REASON are only written by toJSON, with fixed values. fromJSON reads neither
         * of them, nor msgId.
         */
        public static final String RESULT = "result";
        public static final String REASON = "reason";
        public static final String ALARM_ID = "id";
        public static final String ALARM_NAME = "alarmName";
        public static final String ALARM_TIME = "alarmTime";
        /**
         * The enable flag is stored under "active" as an int here, while AlarmActionRespMsgArgs
         * uses "enable" with a boolean.
         */
        public static final String ENABLE = "active";
        public static final String SNZ_VAL = "snz";
        public static final String ALERT_TIME = "alertTime";
        public static final String SNZ_DUR = "snzDuration";
        public static final String SNZ_REPEAT = "snzRepeat";
        public static final String SNZ_COUNT = "snzCount";
        public static final String ALARM_SOUNDTYPE = "alarmSoundType";
        public static final String CUR_TIME = "currentTime";
        
        // Internal Variables
        int mAlarmId;
        String mAlarmName;
        int mAlarmTime;
        int mEnable;
        int mSnz;
        long mAlertTime;
        int mSnzDuration;
        int mSnzRepeat;
        int mSnzCount;
        int mAlarmSoundType;
        long mCurTime;
        
        public String getAlarmName() {
            return mAlarmName;
        }
        
        public int getAlarmTime() {
            return mAlarmTime;
        }
        
        public long getAlertTime() {
            return mAlertTime;
        }
        
        public int getEnable() {
            return mEnable;
        }
        
        public int getSnz() {
            return mSnz;
        }
        
        public int getSnzDuration() {
            return mSnzDuration;
        }
        
        public int getSnzRepeat() {
            return mSnzRepeat;
        }
        
        public int getSnzCount() {
            return mSnzCount;
        }
        
        public int getAlarmSoundType() {
            return mAlarmSoundType;
        }
        
        public long getCurrentTime() {
            return mCurTime;
        }
        
        /**
         * The alarm id is the third argument even though alarmName comes first. Several adjacent
         * int parameters share the same type, so passing them in the wrong order still compiles
         * and silently swaps values.
         */
        public AlarmModelJson(String alarmName, int alarmTime, int alarmId, int enable, int snz, long alertTime, int snzDuration, int snzRepeat, int snzCount, int alarmSoundType, long currentTime) {
            mAlarmName = alarmName;
            mAlarmTime = alarmTime;
            mAlarmId = alarmId;
            mEnable = enable;
            mSnz = snz;
            mAlertTime = alertTime;
            mSnzDuration = snzDuration;
            mSnzRepeat = snzRepeat;
            mSnzCount = snzCount;
            mAlarmSoundType = alarmSoundType;
            mCurTime = currentTime;
        }
        /**
         * All eleven keys are required, and the first missing one throws JSONException. The fields
         * assigned before that key keep their new values, so a failed parse can leave the object
         * partly overwritten.
         */
        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject json = new JSONObject((String) jsonObj);
            mAlarmId = json.getInt(ALARM_ID);
            mAlarmName = json.getString(ALARM_NAME);
            mAlarmTime = json.getInt(ALARM_TIME);
            mEnable = json.getInt(ENABLE);
            mSnz = json.getInt(SNZ_VAL);
            // The alert time and current time are read with getLong to match their long fields;
            // the other numbers use getInt.
            mAlertTime = json.getLong(ALERT_TIME);
            mSnzDuration = json.getInt(SNZ_DUR);
            mSnzRepeat = json.getInt(SNZ_REPEAT);
            mSnzCount = json.getInt(SNZ_COUNT);
            mAlarmSoundType = json.getInt(ALARM_SOUNDTYPE);
            mCurTime = json.getLong(CUR_TIME);
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            // Always reports result "success" with reason 0, whatever the alarm's state.
            json.put(MSG_ID, SAAlarmModel.ALARM_DATA_RESPONSE);
            json.put(RESULT, "success");
            json.put(REASON, 0);
            json.put(ALARM_ID, mAlarmId);
            json.put(ALARM_NAME , mAlarmName);
            json.put(ALARM_TIME , mAlarmTime);
            json.put(ENABLE, mEnable);
            json.put(SNZ_VAL, mSnz);
            json.put(ALERT_TIME, mAlertTime);
            json.put(SNZ_DUR, mSnzDuration);
            json.put(SNZ_REPEAT, mSnzRepeat);
            json.put(SNZ_COUNT, mSnzCount);
            json.put(ALARM_SOUNDTYPE, mAlarmSoundType);
            json.put(CUR_TIME, mCurTime);
            return json;
        }
    }

    /**
     * Request for an action on one alarm. fromJSON reads id and action, but toJSON writes only
     * msgId and id, so the action is dropped on serialization.
     */
    public static final class AlarmActionReqMsgArgs implements SAAlarmModel.JsonSerializable {
        /** Messages Arguments */
        public static final String MSG_ID = "msgId";
        public static final String ALARMS_ID = "id";
        public static final String ACTION = "action";
        
        int mAlarmId;
        String mAction;

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(MSG_ID, SAAlarmModel.ALARM_ACTION_REQUEST);
            json.put(ALARMS_ID, mAlarmId);
            return json;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject json = new JSONObject((String) jsonObj);
            mAlarmId = json.getInt(ALARMS_ID);
            // The action key is required; getString throws JSONException if it is missing.
            mAction = json.getString(ACTION);
        }
        
        public int getId() {
            return mAlarmId;
        }
        
        public String getActionVal() {
            return mAction;
        }
    }

    /**
     * The reply to an alarm action request: the alarm, the action done, whether it succeeded and why.
     */
    public static final class AlarmActionRespMsgArgs implements SAAlarmModel.JsonSerializable {
        /** Messages Arguments */
        public static final String MSG_ID = "msgId";
        public static final String ALARM_ID = "id";
        public static final String ALARM_NAME = "alarmName";
        /**
         * Boolean flag under "enable", which differs from the int "active" key used by the alarm
         * data and alert messages.
         */
        public static final String ENABLE = "enable";
        public static final String ACTION = "action";
        public static final String REASON = "reason";
        
        int mAlarmId;
        String mAlarmName;
        boolean mEnable;
        String mAction;
        int mReason;

        /**
         * No-arg constructor for instances that are filled by fromJSON.
         */
        public AlarmActionRespMsgArgs() {
            
        }

        public AlarmActionRespMsgArgs(int alarmId, String alarmName, boolean enable, String action, int reason) {
            mAlarmId = alarmId;
            mAlarmName = alarmName;
            mEnable = enable;
            mAction = action;
            mReason = reason;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            // Tagged with the action response constant; all five fields are written, so fromJSON
            // can read back everything toJSON produced.
            json.put(MSG_ID, SAAlarmModel.ALARM_ACTION_RESPONSE);
            json.put(ALARM_ID, mAlarmId);
            json.put(ALARM_NAME, mAlarmName);
            json.put(ENABLE, mEnable);
            json.put(ACTION, mAction);
            json.put(REASON, mReason);
            return json;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            JSONObject json = new JSONObject((String) jsonObj);
            mAlarmId = json.getInt(ALARM_ID);
            mAlarmName = json.getString(ALARM_NAME);
            // getBoolean expects a boolean value, which toJSON writes with put(ENABLE, mEnable).
            mEnable = json.getBoolean(ENABLE);
            mAction = json.getString(ACTION);
            mReason = json.getInt(REASON);
        }
    }

    /**
     * Alert for a ringing alarm: it carries every field of AlarmModelJson plus a value string, an
     * id and an unlimited snooze setting.
     */
    public static final class AlarmAlertNotification implements SAAlarmModel.JsonSerializable {
        /** Messages Arguments */
        public static final String MSG_ID = "msgId";
        public static final String VALUE = "value";
        public static final String ID = "id";
        public static final String ALARM_NAME = "alarmName";
        public static final String ALARM_TIME = "alarmTime";
        public static final String ENABLE = "active";
        public static final String SNZ_VAL = "snz";
        public static final String ALERT_TIME = "alertTime";
        public static final String SNZ_DUR = "snzDuration";
        public static final String SNZ_REPEAT = "snzRepeat";
        public static final String SNZ_COUNT = "snzCount";
        public static final String ALARM_SOUNDTYPE = "alarmSoundType";
        public static final String CUR_TIME = "currentTime";
        /**
         * Key found only in this message; its value depends on whether snooze is on.
         */
        public static final String UNLIMITED_SNOOZE = "unlimitedSnooze";
        
        String mValue;
        int mAlarmId;
        String mAlarmName;
        int mAlarmTime;
        int mEnable;
        int mSnz;
        long mAlertTime;
        int mSnzDuration;
        int mSnzRepeat;
        int mSnzCount;
        int mAlarmSoundType;
        long mCurTime;
        int mUnlimitedSnooze;

        /**
         * Takes the id from the parameter rather than from alarm, because AlarmModelJson has no id
         * getter.
         */
        public AlarmAlertNotification(String value, int id, AlarmModelJson alarm, int unlimitedSnooze) {
            // A null alarm throws NullPointerException at the first getter, which is caught here.
            // mValue and mAlarmId are then set, the other fields keep their defaults, and the log
            // line is skipped.
            try {
            mValue = value;
            mAlarmId = id;
            mAlarmName = alarm.getAlarmName();
            mAlarmTime = alarm.getAlarmTime();
            mEnable = alarm.getEnable();
            mSnz = alarm.getSnz();
            mAlertTime = alarm.getAlertTime();
            mSnzDuration = alarm.getSnzDuration();
            mSnzRepeat = alarm.getSnzRepeat();
            mSnzCount = alarm.getSnzCount();
            mCurTime = alarm.getCurrentTime();
            mAlarmSoundType = alarm.getAlarmSoundType();
            // The caller's value is used only when snooze is on. For example, snz 3 with
            // unlimitedSnooze 1 gives 1, and snz 0 gives -1 whatever was passed. The else branch's
            // test is always true when it is reached.
            if (mSnz != 0) {
                mUnlimitedSnooze = unlimitedSnooze;
            } else if (mSnz == 0) {
                mUnlimitedSnooze = -1;
            }
            Log.i(sTag, "AlarmAlertNotification-mUnlimitedSnooze:"+mUnlimitedSnooze);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            // Shares the alert id constant with AlarmAlertStopNotification. The value field is
            // what tells the two messages apart.
            json.put(MSG_ID, SAAlarmModel.ALARM_ALERT_IND);
            json.put(VALUE, mValue);
            json.put(ID, mAlarmId);
            json.put(ALARM_NAME, mAlarmName);
            json.put(ALARM_TIME, mAlarmTime);
            json.put(ENABLE, mEnable);
            json.put(SNZ_VAL, mSnz);
            json.put(ALERT_TIME, mAlertTime);
            json.put(SNZ_DUR, mSnzDuration);
            json.put(SNZ_REPEAT, mSnzRepeat);
            json.put(SNZ_COUNT, mSnzCount);
            json.put(ALARM_SOUNDTYPE, mAlarmSoundType);
            json.put(CUR_TIME, mCurTime);
            json.put(UNLIMITED_SNOOZE, mUnlimitedSnooze);
            return json;
        }
        
        /**
         * No-arg constructor for instances filled by fromJSON; until then getCurrentTime returns
         * 0.
         */
        public AlarmAlertNotification() {
            
        }
        
        public long getCurrentTime() {
            return mCurTime;
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            // Every key including unlimitedSnooze is required, and a missing key throws
            // JSONException after the earlier fields are already set. msgId is not read.
            JSONObject json = new JSONObject((String) jsonObj);
            mValue = json.getString(VALUE);
            mAlarmId = json.getInt(ID);
            mAlarmName = json.getString(ALARM_NAME);
            mAlarmTime = json.getInt(ALARM_TIME);
            mEnable = json.getInt(ENABLE);
            mSnz = json.getInt(SNZ_VAL);
            mAlertTime = json.getLong(ALERT_TIME);
            mSnzDuration = json.getInt(SNZ_DUR);
            mSnzRepeat = json.getInt(SNZ_REPEAT);
            mSnzCount = json.getInt(SNZ_COUNT);
            mCurTime = json.getLong(CUR_TIME);
            mAlarmSoundType = json.getInt(ALARM_SOUNDTYPE);
            mUnlimitedSnooze = json.getInt(UNLIMITED_SNOOZE);
        }
    }

    /**
     * Tells the peer that a ringing alarm has stopped, identified only by its id.
     */
    public static final class AlarmAlertStopNotification implements SAAlarmModel.JsonSerializable {
        /** Messages Arguments */
        public static final String MSG_ID = "msgId";
        public static final String VALUE = "value";
        public static final String ID = "id";
        
        int mAlarmId;

        public AlarmAlertStopNotification(int id) {
            mAlarmId = id;
        }
        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            // Sent with the same id constant as the alert, but with value fixed to "off".
            json.put(MSG_ID, SAAlarmModel.ALARM_ALERT_IND);
            json.put(VALUE, "off");
            json.put(ID, mAlarmId);
            return json;
        }
        
        public AlarmAlertStopNotification() {
            
        }

        @Override
        public void fromJSON(Object jsonObj) throws JSONException {
            // Reads only id. The value key is ignored, so this also parses an alert whose value is
            // not "off".
            JSONObject json = new JSONObject((String) jsonObj);
            mAlarmId = json.getInt(ID);
        }
    }
}
