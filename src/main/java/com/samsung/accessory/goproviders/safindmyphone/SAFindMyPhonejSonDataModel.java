/*
 * Holds the JSON message payloads exchanged by the find-my-phone provider, each one a
 * package-private nested class that pairs a payload interface from SAFindMyPhoneModel with
 * JsonSerializable. Outgoing messages are built by creating an instance, calling its setters, then
 * calling toJSON, which returns a JSONObject with fixed keys such as "msgId", "result" and
 * "reason". Incoming messages go the other way: fromJSON takes the raw message text as a String
 * and fills the fields from it. No state is shared between instances; each object carries only its
 * own fields.
 */
package com.samsung.accessory.goproviders.safindmyphone;

import com.samsung.accessory.goproviders.safindmyphone.SAFindMyPhoneModel.FMDLocationSettingGetResponsePayload;
import com.samsung.accessory.goproviders.safindmyphone.SAFindMyPhoneModel.FMPHostLocationResponsePayload;
import com.samsung.accessory.goproviders.safindmyphone.SAFindMyPhoneModel.FMPHostLocationShareSettingResponsePayload;
import com.samsung.accessory.goproviders.safindmyphone.SAFindMyPhoneModel.FMPHostNumberResponsePayload;
import com.samsung.accessory.goproviders.safindmyphone.SAFindMyPhoneModel.FMPStartAlertResponsePayload;
import com.samsung.accessory.goproviders.safindmyphone.SAFindMyPhoneModel.FMP_Alert_Req_Payload;
import com.samsung.accessory.goproviders.safindmyphone.SAFindMyPhoneModel.FMP_GetMode_Rsp_Payload;
import com.samsung.accessory.goproviders.safindmyphone.SAFindMyPhoneModel.FMP_Req_Payload;
import com.samsung.accessory.goproviders.safindmyphone.SAFindMyPhoneModel.FMP_Rsp_Payload;
import com.samsung.accessory.goproviders.safindmyphone.SAFindMyPhoneModel.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a container; the payload classes are static, so each one is created directly with
 * no outer instance.
 */
public class SAFindMyPhonejSonDataModel {

    /**
     * Request payload with only a message id and no preset value, so setMessageId must be called
     * before toJSON for the id to appear in the output.
     */
    static final class EasyFMPReqPayload implements FMP_Req_Payload, JsonSerializable {

        private String payloadMsgId;

        public EasyFMPReqPayload() {

        }

        /**
         * org.json's put with a null value removes the key instead of storing it, so a payload
         * whose id was never set serializes to an empty object.
         */
        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", this.payloadMsgId);

            return json;
        }

        /**
         * The argument is cast to String, so the caller must pass message text; passing the
         * JSONObject from toJSON throws ClassCastException, so a round trip needs
         * toJSON().toString(). A missing "msgId" key makes getString throw JSONException.
         */
        @Override
        public void fromJSON(Object serializable) throws JSONException {
            JSONObject json = new JSONObject((String) serializable);
            this.payloadMsgId = json.getString("msgId");
        }

        @Override
        public void setMessageId(String payloadMsgId) {
            this.payloadMsgId = payloadMsgId;
        }
    }

    /**
     * Start-alert request that carries the alert time and a call-state flag; the message id and a
     * false call state are preset by the constructor.
     */
    static final class EasyFMPAlertReqPayload implements FMP_Alert_Req_Payload, JsonSerializable {

        private String payloadMsgId;
        private boolean callState;
        private String alertTime;

        public EasyFMPAlertReqPayload() {
            this.payloadMsgId = "fmp-startalert-req";
            this.callState = false;
        }
        /**
         * alertTime is null until fromJSON sets it, and put drops null values, so a freshly built
         * object writes only "msgId" and "callstate".
         */
        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", this.payloadMsgId);
            json.put("time", this.alertTime);
            json.put("callstate", this.callState);
            return json;
        }

        /**
         * "msgId" and "time" are required and throw JSONException when absent. "callstate" is
         * optional. Fields are assigned in order, so a failure on "time" leaves the new msgId
         * already stored.
         */
        @Override
        public void fromJSON(Object serializable) throws JSONException {
            JSONObject json = new JSONObject((String) serializable);
            this.payloadMsgId = json.getString("msgId");
            this.alertTime = json.getString("time");
            // When "callstate" is absent, callState keeps its current value, which is the
            // constructor's false on a fresh object. For example, the input
            // {"msgId":"x","time":"t"} yields getCallState() == false.
            if(json.has("callstate"))
               this.callState = json.getBoolean("callstate");
        }

        @Override
        public String getMessageAlertTime() {
            return this.alertTime;
        }

        @Override
        public boolean getCallState() {
            return this.callState;
        }
    }

    /**
     * Generic response with string result and reason. Nothing is preset, so all three setters
     * should be called before toJSON, or the unset keys are left out of the output.
     */
    static final class EasyFMPRspPayload implements FMP_Rsp_Payload, JsonSerializable {

        private String msgId;
        private String msgResult;
        private String msgReason;

        public EasyFMPRspPayload() {
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", this.msgId);
            json.put("result", this.msgResult);
            json.put("reason", this.msgReason);

            return json;
        }

        /**
         * All three keys are required; a response missing "reason" throws JSONException after
         * msgId and msgResult have already been overwritten.
         */
        @Override
        public void fromJSON(Object serializable) throws JSONException {
            JSONObject json = new JSONObject((String) serializable);
            this.msgId = json.getString("msgId");
            this.msgResult = json.getString("result");
            this.msgReason = json.getString("reason");


        }

        @Override
        public void setMessageId(String payloadMsgId) {
            this.msgId = payloadMsgId;
        }

        @Override
        public void setMessageResult(String result) {
            this.msgResult = result;
        }

        @Override
        public void setMessageReason(String result) {
            this.msgReason = result;
        }


    }
    /**
     * Response describing three location-related settings as integers. The message id is fixed by
     * the constructor, and only fromJSON can change it.
     */
    static final class FMDLocationSettingGetResponse implements FMDLocationSettingGetResponsePayload, JsonSerializable {

        private String msgId;
        /**
         * The public int fields default to 0, so any mode that is never set is written as 0 rather
         * than omitted.
         */
        public int location;
        public int highaccuracy;
        public int remote;

        public FMDLocationSettingGetResponse () {
            this.msgId =  "mgr_location_setting_get_res";
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("highaccuracy",highaccuracy);
            json.put("location",location);
            json.put("remote", remote);
            return json;
        }

        /**
         * Each key is read with getInt and is required; the order of reads decides which fields
         * are already updated when a later key is missing.
         */
        @Override
        public void fromJSON(Object serializable) throws JSONException {
            JSONObject json = new JSONObject((String) serializable);
            this.msgId  = json.getString("msgId");
            this.highaccuracy = json.getInt("highaccuracy");
            this.location = json.getInt("location");
            this.remote = json.getInt("remote");
        }

        @Override
        public void setLocationMode(int value) {
            this.location = value;
        }

        @Override
        public void setHighaccuracyMode(int value) {
            this.highaccuracy =  value;

        }

        @Override
        public void setRemoteMode(int value) {
            this.remote = value;
        }
    }

    /**
     * Start-alert response whose result and reason are integers, unlike the string-valued
     * EasyFMPRspPayload. An unset result or reason is written as 0.
     */
    static final class FMPStartAlertRspPayload implements FMPStartAlertResponsePayload, JsonSerializable {

        private String msgId;
        private int msgResult;
        private int msgReason;

        public FMPStartAlertRspPayload() {
        }

        /**
         * msgId has no default, so it is omitted from the output unless setMessageId ran first;
         * result and reason, being primitives, are always written.
         */
        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", this.msgId);
            json.put("result", this.msgResult);
            json.put("reason", this.msgReason);

            return json;
        }

        @Override
        public void fromJSON(Object serializable) throws JSONException {
            JSONObject json = new JSONObject((String) serializable);
            this.msgId = json.getString("msgId");
            this.msgResult = json.getInt("result");
            this.msgReason = json.getInt("reason");
        }

        @Override
        public void setMessageId(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void setMessageResult(int msgResult) {
            this.msgResult = msgResult;
        }

        @Override
        public void setMessageReason(int msgReason) {
            this.msgReason = msgReason;
        }
    }

    /**
     * Get-mode response that adds a device-mode string to the id, result and reason fields. All
     * four are unset until their setters or fromJSON run.
     */
    static final class EasyFMPGetModeRspPayload implements FMP_GetMode_Rsp_Payload, JsonSerializable {

        private String msgId;
        private String msgResult;
        private String msgReason;
        private String msgDeviceMode;

        public EasyFMPGetModeRspPayload () {
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", this.msgId);
            json.put("result", this.msgResult);
            json.put("reason", this.msgReason);
            json.put("deviceMode", this.msgDeviceMode);

            return json;
        }

        /**
         * All four keys must be present; a missing "deviceMode" throws only after the other three
         * fields have been replaced.
         */
        @Override
        public void fromJSON(Object serializable) throws JSONException {
            JSONObject json = new JSONObject((String) serializable);
            this.msgId  = json.getString("msgId");
            this.msgResult = json.getString("result");
            this.msgReason = json.getString("reason");
            this.msgDeviceMode = json.getString("deviceMode");
        }

        @Override
        public void setMessageId(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void setMessageResult(String msgResult) {
            this.msgResult = msgResult;
        }

        @Override
        public void setMessageReason(String msgReason) {
            this.msgReason = msgReason;
        }

        @Override
        public void setMessageDeviceMode(String msgDeviceMode) {
            this.msgDeviceMode = msgDeviceMode;
        }
    }

    /**
     * Response carrying the host phone number, with a fixed message id and no setter for it.
     */
    static final class FMPHostNumberResponse implements FMPHostNumberResponsePayload, JsonSerializable{


        String msgId;
        String hostNumber;
        public FMPHostNumberResponse() {
            this.msgId =  "mgr_fmd_host_number_res";
            // Starting with an empty string keeps "hostNumber" present in toJSON output even if
            // setHostNumber is never called; setHostNumber(null) would make it disappear.
            this.hostNumber = "";
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("hostNumber", hostNumber);
            return json;
        }

        /**
         * Both keys are required, so a message without "hostNumber" throws JSONException.
         */
        @Override
        public void fromJSON(Object serializable) throws JSONException {
            JSONObject json = new JSONObject((String) serializable);
            this.msgId  = json.getString("msgId");
            this.hostNumber = json.getString("hostNumber");

        }

        @Override
        public void setHostNumber(String hostNumber) {
            this.hostNumber  =  hostNumber;
        }

    }
    /**
     * Location response that combines a result code, two location-setting values, a timestamp,
     * coordinates and a readable address split into address, city and country.
     */
    static final class FMPHostLocationResponse implements FMPHostLocationResponsePayload, JsonSerializable{


        private String msgId;
        private int msgResult;
        private int msgHMLocSetting;
        private int msgPhoneLocSetting;
        private long msgTime;
        private double latitude ;
        private double longitude ;
        private String address;
        private String city;
        private String country;

        public FMPHostLocationResponse() {
            this.msgId =  "mgr_host_location_res";
            // The chained assignment sets all three address strings to empty, so those keys are
            // always written even when no address was resolved. Numeric fields default to 0 or
            // 0.0.
            this.address = this.city = this.country = "";
        }

        /**
         * put rejects NaN and infinite doubles with JSONException, so latitude and longitude must
         * be finite numbers before this call. The time is written as a long under "time".
         */
        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("result", msgResult);
            json.put("hmlocsetting", msgHMLocSetting);
            json.put("phonelocsetting", msgPhoneLocSetting);
            json.put("time",msgTime);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("address", address);
            json.put("city", city);
            json.put("country", country);
            return json;
        }

        /**
         * All ten keys are required. Because the fields are assigned one by one, a missing
         * "country" leaves the other nine already overwritten with the new values.
         */
        @Override
        public void fromJSON(Object serializable) throws JSONException {
            JSONObject json = new JSONObject((String) serializable);
            this.msgId  = json.getString("msgId");
            this.msgResult = json.getInt("result");
            this.msgHMLocSetting = json.getInt("hmlocsetting");
            this.msgPhoneLocSetting = json.getInt("phonelocsetting");
            this.msgTime = json.getLong("time");
            this.latitude = json.getDouble("latitude");
            this.longitude = json.getDouble("longitude");
            this.address = json.getString("address");
            this.city = json.getString("city");
            this.country = json.getString("country");


        }

        @Override
        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        @Override
        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        @Override
        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public void setCity(String city) {
            this.city = city;
        }

        @Override
        public void setCountry(String country) {
            this.country = country;
        }

        @Override
        public void setTime(long time) {
            this.msgTime =  time;
        }

        @Override
        public void setResult(int result) {
            this.msgResult = result;
        }

        @Override
        public void setHMLocSetting(int HMLocSetting) {
            this.msgHMLocSetting = HMLocSetting;
        }

        @Override
        public void setPhoneLocSetting(int PhoneLocSetting) {
            this.msgPhoneLocSetting = PhoneLocSetting;
        }
    }

    /**
     * Response carrying a single location-share setting, which goes over the wire under the key
     * "data" rather than a descriptive name.
     */
    static final class FMPLocationSettingResoponse implements FMPHostLocationShareSettingResponsePayload , JsonSerializable {

        private String msgId;
        private int msgHMLocSetting;


        public FMPLocationSettingResoponse(){
            msgId = "mgr_location_share_setting_res";
        }
        /**
         * The setting written here comes from setHMLocSetting or a prior fromJSON call; otherwise
         * it is 0.
         */
        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("data", msgHMLocSetting);
            return json;
        }

        /**
         * Reads the same "data" key that toJSON writes, so toJSON().toString() fed back into this
         * method restores both fields.
         */
        @Override
        public void fromJSON(Object serializable) throws JSONException {
            JSONObject json = new JSONObject((String) serializable);
            this.msgId = json.getString("msgId");
            this.msgHMLocSetting = json.getInt("data");
        }


        @Override
        public void setHMLocSetting(int HMLocSetting) {
            this.msgHMLocSetting = HMLocSetting;
        }
    }

    /**
     * Has the same three string keys as EasyFMPRspPayload, so the two produce identical JSON for
     * the same values; only the class used by the caller differs.
     */
    static final class LocationSettingSetResponse implements FMP_Rsp_Payload, JsonSerializable {


        private String msgId;
        private String msgResult;
        private String msgReason;

        public LocationSettingSetResponse() {
        }
        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", this.msgId);
            json.put("result", this.msgResult);
            json.put("reason", this.msgReason);
            return json;
        }

        /**
         * "msgId", "result" and "reason" are all read with getString and are required.
         */
        @Override
        public void fromJSON(Object serializable) throws JSONException {
            JSONObject json = new JSONObject((String) serializable);
            this.msgId = json.getString("msgId");
            this.msgResult = json.getString("result");
            this.msgReason = json.getString("reason");
        }

        @Override
        public void setMessageId(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void setMessageResult(String msgResult) {
            this.msgResult = msgResult;
        }

        @Override
        public void setMessageReason(String msgReason) {
            this.msgReason = msgReason;
        }
    }

    /**
     * Found-device request that carries an integer result alongside a preset message id.
     */
    static final class FMPFoundDeviceRequest implements FMP_Req_Payload, JsonSerializable {

        private String msgId;
        private int msgResult;


        public FMPFoundDeviceRequest() {
            this.msgId = "fmp-founddevice-req";
        }

        /**
         * The result is a primitive, so it is always written and defaults to 0 when
         * setMessageResult has not been called.
         */
        @Override
        public Object toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("msgId", this.msgId);
            json.put("result", this.msgResult);
            return json;
        }

        /**
         * Both keys are required; "result" is read with getInt, so the message must supply a value
         * that org.json can return as an int.
         */
        @Override
        public void fromJSON(Object serializable) throws JSONException {
            JSONObject json = new JSONObject((String) serializable);
            this.msgId = json.getString("msgId");
            this.msgResult = json.getInt("result");
        }

        @Override
        public void setMessageId(String msgId) {
            this.msgId = msgId;
        }

        public void setMessageResult(int msgResult) {
            this.msgResult = msgResult;
        }
    }

}
