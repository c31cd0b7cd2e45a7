/*
 * Defines the JSON message models exchanged for Gear message settings, each tagged with an action
 * string from getAction. Incoming payloads are read by fromJSON, and outgoing ones are built by
 * toJSON from values passed to the constructor. MssiChannelList turns each element of its
 * channel_list array into an MssiChannel, which parses itself in its constructor.
 * attachEventRequest hands its nested feature object to a SupportFeature for parsing. The response
 * and indication classes write an "action" key next to their status or time fields, so a receiver
 * can tell them apart even where the field keys are the same.
 */
package com.samsung.accessory.saproviders.samessage.datamodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAGearMessageSettingModel {
    /**
     * Reads a channel object keyed by channel name with a boolean value. For example, {"SCS":true}
     * gives channelName "SCS" and Connection true. BT is checked first, so an object holding both
     * keys reports BT. With neither key, channelName stays null and Connection stays false.
     */
    public static final class MssiChannel implements SAModel {
        private String BT = "BT";
        private String SCS = "SCS";
        private boolean Connection = false;
        private String channelName;
        private JSONObject mObject;

        public MssiChannel(JSONObject object) {

            // Parsing runs at construction through the object's string form. A JSONException is
            // printed instead of thrown, so a non-boolean value can leave the channel named but
            // with Connection still false.
            mObject = object;
            try {
                fromJSON(mObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void fromJSON(String jsonStr) throws JSONException {
            JSONObject object = new JSONObject(jsonStr);
            if (object.has(BT)) {
                channelName = BT;
                Connection = object.getBoolean(channelName);
            } else if (object.has(SCS)) {
                channelName = SCS;
                Connection = object.getBoolean(channelName);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            return null;
        }

        public String getChannelName() {
            return channelName;
        }

        public boolean getConnection() {
            return Connection;
        }

        @Override
        public String getAction() {
            return "enabled_channel";
        }

    }

    /**
     * Holds the parsed channel list plus the mdecSupported string.
     */
    public static final class MssiChannelList implements SAModel {
        private String CHANNEL_LIST = "channel_list";
        private String MDEC_SUPPORTED = "mdecSupported";
        ArrayList<MssiChannel> channel;
        String mdecSupported;

        public MssiChannelList() {
            channel = new ArrayList<MssiChannel>();
            // "NONE" remains whenever a parsed payload lacks the mdecSupported key.
            mdecSupported = "NONE";
        }

        @Override
        public void fromJSON(String jsonStr) throws JSONException {
            JSONObject object = new JSONObject(jsonStr);
            JSONArray channelArray = object.getJSONArray(CHANNEL_LIST);
            for (int i = 0; i < channelArray.length(); i++) {
                JSONObject temp = channelArray.getJSONObject(i);
                channel.add(new MssiChannel(temp));
            }
            if (object.has(MDEC_SUPPORTED)) {
                mdecSupported = object.getString(MDEC_SUPPORTED);
            }
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            return null;
        }

        /**
         * Returns the list object itself, so a caller's changes show up in this model.
         */
        public ArrayList<MssiChannel> getChannelList() {
            return channel;
        }

        public String getMdecSupported() {
            return mdecSupported;
        }

        @Override
        public String getAction() {
            return "enabled_channel";
        }
    }

    /**
     * Carries the list of feature name strings under the "features" key, with action
     * "support_features".
     */
    public static final class SupportFeature implements SAModel {
        private String FEATURE = "features";
        private ArrayList<String> featureList = new ArrayList<String>();

        public SupportFeature() {

        }
        /**
         * Stores the given list reference, not a copy, so later changes to it are serialized.
         */
        public SupportFeature(ArrayList<String> supportList) {
            this.featureList = supportList;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject object = new JSONObject();
            // An empty list still writes "features":[]; the key is left out only when the list is
            // null.
            if (featureList != null) {
                JSONArray jsonArray = new JSONArray();
                for (String t : featureList) {
                    jsonArray.put(t);
                }
                object.put(FEATURE, jsonArray);
            }
            object.put("action", getAction());
            return object;
        }

        @Override
        public void fromJSON(String jsonStr) throws JSONException {
            JSONObject object = new JSONObject(jsonStr);
            JSONArray jsonArray = object.getJSONArray(FEATURE);
            for (int i = 0; i < jsonArray.length(); i++) {
                String temp = jsonArray.getString(i);
                featureList.add(temp);
            }
        }

        public ArrayList<String> getSupportFeatureList() {
            return featureList;
        }

        @Override
        public String getAction() {
            return "support_features";
        }
    }

    /**
     * Peer attach event: an integer status plus an optional SupportFeature. A new instance starts
     * with status 1 and no features.
     */
    public static final class attachEventRequest implements SAModel {
        public static final String KEY_STATUS = "status";
        public static final String KEY_FEATURE = "feature";
        SupportFeature mFeatures;
        int mIsAttached;

        public attachEventRequest() {

            mIsAttached = 1;
            mFeatures = null;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("action", getAction());
            object.put(KEY_STATUS, mIsAttached);
            object.put(KEY_FEATURE, mFeatures);
            return object;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject object = new JSONObject(jsonString);
            // status is required; getInt throws if it is missing, before the feature key is
            // checked.
            mIsAttached = object.getInt(KEY_STATUS);
            // Features are parsed only when the feature key is present in the object.
            if (object.has(KEY_FEATURE)) {
                // The nested object must itself hold a "features" array for SupportFeature to
                // read. For example, {"status":0,"feature":{"features":["a"]}} gives status 0 and
                // one feature.
                JSONObject temp = object.getJSONObject(KEY_FEATURE);
                mFeatures = new SupportFeature();
                mFeatures.fromJSON(temp.toString());
            }
        }

        public int getAttachStatus() {
            return mIsAttached;
        }

        public SupportFeature getSupportFeature() {
            return mFeatures;
        }

        @Override
        public String getAction() {
            return "peer_attached";
        }

    }

    /**
     * Reports two flags: the sync-supported default application under "status", and the Android
     * message default under its own key.
     */
    public static final class defaultSmsApplicationResponse implements SAModel {
        public static final String KEY_ANDROID_MESSAGE_DEFAULT = "androidMessageDefault";
        public static final String KEY_STATUS = "status";
        boolean mIsSyncSupportedAppDefault;
        boolean mIsAndroidMessageDefault;

        public defaultSmsApplicationResponse(boolean isDefaultApplication, boolean isDefaultMessage) {
            mIsSyncSupportedAppDefault = isDefaultApplication;
            mIsAndroidMessageDefault = isDefaultMessage;

        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("action", getAction());
            object.put(KEY_STATUS, mIsSyncSupportedAppDefault);
            object.put(KEY_ANDROID_MESSAGE_DEFAULT, mIsAndroidMessageDefault);

            return object;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject object = new JSONObject(jsonString);
            // Both keys are required, and getBoolean throws on a missing or non-boolean value.
            // Because status is assigned first, a failure on the second key leaves status already
            // updated.
            mIsSyncSupportedAppDefault = object.getBoolean(KEY_STATUS);
            mIsAndroidMessageDefault = object.getBoolean(KEY_ANDROID_MESSAGE_DEFAULT);
        }

        @Override
        public String getAction() {
            return "default_sms_application_response";
        }

    }

    /**
     * Reports whether the message app is the default after a change request, as a boolean under
     * "status".
     */
    public static final class changeDefaultSmsApplicationResponse implements SAModel {
        public static final String KEY_STATUS = "status";
        boolean mIsMessageAppDefault;

        public changeDefaultSmsApplicationResponse(boolean isDefaultMessageApp) {
            mIsMessageAppDefault = isDefaultMessageApp;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("action", getAction());
            object.put(KEY_STATUS, mIsMessageAppDefault);

            return object;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject object = new JSONObject(jsonString);
            mIsMessageAppDefault = object.getBoolean(KEY_STATUS);
        }

        @Override
        public String getAction() {
            return "change_sms_application_response";
        }

    }

    /**
     * Carries an initial sync time as a long under "time", with action "InitialSyncTimeInd".
     */
    public static final class InitialSyncTimeInd implements SAModel {
        public static final String KEY_TIME = "time";
        long mTime;

        public InitialSyncTimeInd(long syncTime) {
            mTime = syncTime;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("action", getAction());
            // Stored as a long, so the full 64-bit value is written without narrowing.
            object.put(KEY_TIME, mTime);

            return object;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject object = new JSONObject(jsonString);
            // time is required; getLong throws if it is missing.
            mTime = object.getLong(KEY_TIME);
        }

        @Override
        public String getAction() {
            return "InitialSyncTimeInd";
        }

    }

    // Response message data for the ResponseGroupMessageEnable action
    public static final class ResponseGroupMmsEnable implements SAModel {
        public static final String KEY_STATUS = "status";
        boolean mEnableGroupMms;

        public ResponseGroupMmsEnable(boolean enableGroupMms) {
            mEnableGroupMms = enableGroupMms;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("action", getAction());
            // Uses the same "status" key as the other responses, so only the action value
            // "ResponseGroupMessageEnable" marks this payload as the group MMS setting.
            object.put(KEY_STATUS, mEnableGroupMms);
            return object;
        }

        @Override
        public void fromJSON(String jsonString) throws JSONException {
            JSONObject object = new JSONObject(jsonString);
            mEnableGroupMms = object.getBoolean(KEY_STATUS);
        }

        @Override
        public String getAction() {
            return "ResponseGroupMessageEnable";
        }

    }
}
