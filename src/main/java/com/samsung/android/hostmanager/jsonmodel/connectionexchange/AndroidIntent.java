/*
 * Holds an intent-style request read from JSON: a remote app id, a host package and class, extra
 * data, a reply flag and a request type. The request type's values are listed in REQUEST_TYPE.
 * fromJson reads each field by its FIELD key and passes all seven to the constructor. The object
 * has no setters, so its values are fixed once built; toString renders every field, and getMsgId
 * returns the constant MSG_ID.
 */
package com.samsung.android.hostmanager.jsonmodel.connectionexchange;

import org.json.JSONObject;

public class AndroidIntent extends AbstractConnectionExchangeJSONModel {
    public static final String MSG_ID = "mgr_android_intent_req";

    private String mDeviceId;
    private String mRemoteAppId;
    private String mHostPackageName;
    private String mHostClassName;
    private String mExtraData;
    private Boolean mReplyRequested;
    private String mRequestType;

    /**
     * Stores each argument exactly as given; nothing is checked, so any field may be null.
     */
    public AndroidIntent(String deviceId,
                         String remoteAppId,
                         String hostPackageName,
                         String hostClassName,
                         String extraData,
                         Boolean replyRequested,
                         String requestType) {
        this.mDeviceId = deviceId;
        this.mRemoteAppId = remoteAppId;
        this.mHostPackageName = hostPackageName;
        this.mHostClassName = hostClassName;
        this.mExtraData = extraData;
        this.mReplyRequested = replyRequested;
        this.mRequestType = requestType;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    public String getRemoteAppId() {
        return mRemoteAppId;
    }

    public String getHostPackageName() {
        return mHostPackageName;
    }

    public String getHostClassName() {
        return mHostClassName;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public Boolean getReplyRequested() {
        return mReplyRequested;
    }

    public String getRequestType() {
        return mRequestType;
    }

    /**
     * Each key is looked up on its own, so a missing string key only leaves that value null after
     * a printed stack trace. The device id is read from the message here rather than set
     * afterwards, unlike the icon and apps-info models.
     */
    public static AndroidIntent fromJson(JSONObject jsonObject) {
        String deviceId = getStringFromJson(jsonObject, FIELD.KEY_DEVICE_ID);
        String remoteAppId = getStringFromJson(jsonObject, FIELD.KEY_REMOTE_APP_ID);
        String hostPackageName = getStringFromJson(jsonObject, FIELD.KEY_HOST_PACKAGE_NAME);
        String hostClassName = getStringFromJson(jsonObject, FIELD.KEY_HOST_CLASS_NAME);
        String extraData = getStringFromJson(jsonObject, FIELD.KEY_EXTRA_DATA);
        boolean replyRequested = getBooleanFromJson(jsonObject, FIELD.KEY_REPLY_REQUESTED);
        String requestType = getStringFromJson(jsonObject, FIELD.KEY_REQUEST_TYPE);
        return new AndroidIntent(deviceId, remoteAppId, hostPackageName, hostClassName, extraData,
                replyRequested, requestType);
    }

    @Override
    public String toString() {
        // The labels mix bare names such as DEVICE_ID with FIELD-style names such as
        // KEY_EXTRA_DATA, and null fields print as "null".
        return "[MSG_ID] : " + MSG_ID + ", " +
                "[DEVICE_ID] : " + mDeviceId + ", " +
                "[REMOTE_APP_ID] : " + mRemoteAppId + ", " +
                "[KEY_HOST_PACKAGE_NAME] : " + mHostPackageName + ", " +
                "[KEY_HOST_CLASS_NAME] : " + mHostClassName + ", " +
                "[KEY_EXTRA_DATA] : " + mExtraData + ", " +
                "[KEY_REPLY_REQUESTED] : " + mReplyRequested + ", " +
                "[KEY_REQUEST_TYPE] : " + mRequestType;
    }

    @Override
    public String getMsgId() {
        return MSG_ID;
    }

    /**
     * Key strings read by fromJson; lookups are exact, case-sensitive matches against the incoming
     * object.
     */
    public static class FIELD {
        public static final String KEY_DEVICE_ID = "deviceid";
        public static final String KEY_REMOTE_APP_ID = "remote_app_id";
        public static final String KEY_HOST_PACKAGE_NAME = "host_package_name";
        public static final String KEY_HOST_CLASS_NAME = "host_class_name";
        public static final String KEY_EXTRA_DATA = "extra_data";
        public static final String KEY_REPLY_REQUESTED = "reply_requested";
        public static final String KEY_REQUEST_TYPE = "request_type";
    }

    /**
     * Values expected in request_type. BROWSER holds the string "URL", not "BROWSER", so compare
     * against the constant rather than its name.
     */
    public static class REQUEST_TYPE {
        public static final String ACTIVITY = "ACTIVITY";
        public static final String SERVICE = "SERVICE";
        public static final String BROWSER = "URL";
    }
}
