/*
 * Groups the contracts for request and response payloads exchanged by this package, together with
 * the JSON key names each one uses. The nested interfaces only declare setters, getters and
 * constants; classes that implement them fill the values in.
 */
package com.samsung.accessory.goproviders.safindmyphone;

import org.json.JSONException;

public class SAFindMyPhoneModel {

    static final String MSG_ID = "msgId";
    static final String MSG_REASON = "reason";
    static final String MSG_RESULT = "result";

    /**
     * Takes and returns Object, so each implementor chooses its own JSON type and must cast it.
     */
    interface JsonSerializable {

        void fromJSON(Object jsonObject) throws JSONException;

        Object toJSON() throws JSONException;
    }

    interface FMP_Req_Payload {

        void setMessageId(String messageid);
    }

    /**
     * Interface fields are implicitly public static final, so these keys are constants shared by
     * every implementor.
     */
    interface FMP_Alert_Req_Payload {

        String MSG_ALERT_TIME = "time";
        String MSG_CALLSTATE = "callstate";

        boolean getCallState();

        String getMessageAlertTime();
    }

    interface FMP_Rsp_Payload {

        void setMessageId(String messageid);

        void setMessageReason(String reason);

        void setMessageResult(String result);
    }

    interface FMP_GetMode_Rsp_Payload {

        String MSG_DEVICE_MODE = "deviceMode";

        void setMessageDeviceMode(String mode);

        void setMessageId(String messageid);

        void setMessageReason(String reason);

        void setMessageResult(String result);
    }

    /**
     * Unlike FMP_Rsp_Payload, reason and result are ints here.
     */
    interface FMPStartAlertResponsePayload {

        void setMessageId(String messageId);

        void setMessageReason(int errorCode);

        void setMessageResult(int startResult);
    }

    interface FMPHostNumberResponsePayload {

        String MSG_HOST_NUMBER = "hostNumber";

        void setHostNumber(String hostNumber);
    }

    interface FMPHostLocationResponsePayload {

        /**
         * The key "time" is also used by FMP_Alert_Req_Payload.MSG_ALERT_TIME.
         */
        String MSG_HOST_LOC_LATITUDE = "latitude";
        String MSG_HOST_LOC_LONGITUDE = "longitude";
        String MSG_HOST_LOC_ADDRESS = "address";
        String MSG_HOST_LOC_CITY = "city";
        String MSG_HOST_LOC_COUNTRY = "country";
        String MSG_HOST_LOC_TIME = "time";
        String MSG_HOST_LOC_RESULT = "result";
        String MSG_HOST_PHONE_LOC_SETTING = "phonelocsetting";
        String MSG_HOST_HM_LOC_SETTING = "hmlocsetting";

        void setLatitude(double latitude);
        void setLongitude(double longitude);
        void setAddress(String address);
        void setCity(String city);
        void setCountry(String country);
        void setTime(long time);
        void setResult(int result);
        void setPhoneLocSetting(int locSetting);
        void setHMLocSetting(int locSetting);
    }

    interface FMPHostLocationShareSettingResponsePayload {

        /**
         * The key here is "data", although the constant name matches
         * FMPHostLocationResponsePayload's "hmlocsetting" key.
         */
        String MSG_HOST_HM_LOC_SETTING = "data";

        void setHMLocSetting(int locSetting);
    }

    interface FMDLocationSettingGetResponsePayload {

        String LOCATION = "location";
        String REMOTE = "remote";
        String HIGHACCURACY = "highaccuracy";

        void setLocationMode(int status);

        void setRemoteMode(int isRemoteEnabled);

        void setHighaccuracyMode(int allowhighAccuracy);
    }

    /**
     * Declares key names only; there are no setters.
     */
    interface FMDLocationSettingSetResponsePayload {

        String LOCATION = "location";
        String HIGHACCURACY = "highaccuracy";

    }
}
