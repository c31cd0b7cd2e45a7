/*
 * Models each Find My Mobile operation result for one watch uid and sends it as a JSON broadcast
 * to the FMM package. Each subclass of AbsJsonModel fixes an operation name and supplies its own
 * "data" object. toJson wraps that object with the shared operation, uid, result and result_code
 * fields. sendBroadcast runs the validity checks, attaches the JSON and reply-routing extras to an
 * intent, sends it under a permission, and then clears the stored request mark for that uid and
 * operation.
 */
package com.samsung.android.hostmanager.fmm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.fmm.receiver.FmmRequestReceiver;
import com.samsung.android.hostmanager.fmm.utils.FmmDataUtils;
import com.samsung.android.hostmanager.fmm.utils.FmmLog;
import com.samsung.android.hostmanager.fmm.utils.FmmUtils;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * a FmmJsonModel is a helper wrapper class for Find My Mobile feature
 * by providing several Json Models to fill Json request/response data
 *
 */
public abstract class FmmJsonModel {

    /**
     * Holds the fields shared by every response. isSuccess and mResultCode start as success and 0,
     * and change together only through setResultCode.
     */
    public static abstract class AbsJsonModel {
        private static final String TAG = "Fmm:" + AbsJsonModel.class.getSimpleName();
        public final String mUid;
        protected boolean isSuccess;
        protected int mResultCode = 0;
        public String mOperation;

        /**
         * This constructor should be used only for extended JsonModel
         *
         * @param operation
         *            operation type
         * @param uid
         *            device uid
         */
        public AbsJsonModel(String operation, String uid) {
            // mUid is final, so a model always answers for the device it was built for, while
            // mOperation can still be replaced through setOperation or the public field.
            mUid = uid;
            mOperation = operation;
            isSuccess = true; // default result code is success
        }

        /**
         * Any call marks the model as failed, even with code 0, so "result" becomes "fail"
         * whatever number is stored.
         */
        public void setResultCode(int errorCode) {
            isSuccess = false;
            mResultCode = errorCode;
        }

        public void setOperation(String operation) {
            mOperation = operation;
        }

        /**
         * get extended Json data depending on what operation type does have
         *
         * @return extra Json data
         * @throws JSONException
         */
        protected abstract JSONObject getExtraJsonData() throws JSONException;

        /**
         * Builds the common envelope. For example, new Wipeout("abc").toJson() gives
         * {"operation":"WIPEOUT","uid":"abc","result":"success","result_code":0}, with no "data"
         * key because Wipeout returns null extra data.
         */
        public JSONObject toJson() throws JSONException {
            final JSONObject json = new JSONObject();
            // put the same objects
            json.put("operation", mOperation);
            json.put("uid", mUid);
            json.put("result", isSuccess ? "success" : "fail");
            json.put("result_code", mResultCode);

            // Subclasses compute their payload only here, so any live lookups they make reflect
            // the moment of serialization, not of construction.
            JSONObject data = getExtraJsonData();
            if (data != null) {
                json.put("data", data);
            }

            return json;
        }

        /**
         * The returned string is used as the intent action in sendBroadcast, and it depends on
         * whatever mOperation holds at call time.
         */
        public String getTargetIntentPkg() {
            return FmmUtils.getIntentString(mOperation);
        }

        /**
         * validity check for response to FMM server
         *
         * @param context
         *            application context
         * @return true when it is permitted to response
         */
        protected boolean isValidSendResponse(Context context) {
            // NOTE response should be sent regardless of connection status.

            // 1. check if device is supported
            if (!FmmUtils.isDeviceSupportedFmm(context, mUid)) {
                // An unsupported device gets no response at all, whatever the result code is.
                Log.d(TAG, "isValidSendResponse device isn't compatible with FMM");
                return false;
            }
            // 2. check if operation was previously processed
            // But, response is always sent when the result code is 3
            if (!FmmDataUtils.getInstance(context.getApplicationContext())
                    .isValidSendResponse(mUid, mOperation)
                    && (mResultCode != 3)) {
                // Reached only when the stored request state rejects the response and the result
                // code is not 3. A code of 3 bypasses this check, so such a response is sent even
                // if no matching request was recorded.
                Log.d(TAG,
                        "invalid to response: " + mOperation + " uid = " + mUid + ", type = " +
                                mResultCode);
                return false;
            }

            return true;
        }

        /**
         * send requested result of operation to FMM server
         *
         * @param context
         *            application context
         */
        public final void sendBroadcast(Context context) {

            // Validation runs before any JSON is built, so a rejected response never calls
            // getExtraJsonData.
            if (!isValidSendResponse(context)) {
                return;
            }

            // create broadcast intent from operation
            Intent wiseIntent = new Intent(getTargetIntentPkg());

            // A JSONException from toJson or a subclass skips the broadcast and the unmarking, so
            // the request stays marked.
            try {
                // create json data and put into intent extra
                final String jsonString = toJson().toString();
                wiseIntent.putExtra("result", jsonString);

                // These two extras tell the receiving package which package and receiver class to
                // address a follow-up request to.
                wiseIntent.putExtra("plugin_package", context.getPackageName());
                wiseIntent.putExtra("plugin_receiver", FmmRequestReceiver.class.getName());
                // The full JSON, which can hold location and serial data, is logged only in
                // debuggable builds. Other builds log only the package and action.
                if (SharedCommonUtils.DEBUGGABLE()) {
                    Log.d(TAG, "sendBroadcast: "
                            + jsonString
                            + " from package: "
                            + context.getPackageName()
                            + " via action: "
                            + wiseIntent.getAction());
                } else {
                    FmmLog.i(TAG, "sendBroadcast: from package: " + context.getPackageName()
                            + " via action: " + wiseIntent.getAction());
                }

                // Restricting the intent to one package, together with the permission argument,
                // limits delivery to receivers in that package that hold the permission.
                wiseIntent.setPackage("com.samsung.android.fmm");
                context.sendBroadcast(wiseIntent, "com.sec.android.permission.DSMLAWMO");

                // unmark requested from database
                if (mResultCode != 3) {
                    // Clearing happens only after the broadcast call. With result code 3 the mark
                    // is left in place, matching the bypass in isValidSendResponse.
                    FmmDataUtils.getInstance(context).unmarkRequested(mUid, mOperation);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Response for SET_DEVICE_INFO. It has no payload, so only the common envelope is sent.
     */
    public static class GearConfig extends AbsJsonModel {

        public GearConfig(String uid) {
            super("SET_DEVICE_INFO", uid);
        }

        public GearConfig(String uid, boolean successGearConfig) {
            super("SET_DEVICE_INFO", uid);
            // A failed configuration is reported with result code 4 and "fail". A successful one
            // keeps the default success result with code 0.
            if (successGearConfig == false) {
                setResultCode(4);
            }
        }

        @Override
        protected JSONObject getExtraJsonData() throws JSONException {
            return null;
        }
    }

    /**
     * WIPEOUT response with no payload. Success or failure is set afterwards through
     * setResultCode.
     */
    public static class Wipeout extends AbsJsonModel {

        public Wipeout(String uid) {
            super("WIPEOUT", uid);
        }

        @Override
        protected JSONObject getExtraJsonData() throws JSONException {
            return null;
        }
    }

    /**
     * LOCK response with no payload, like Wipeout.
     */
    public static class RemoteLock extends AbsJsonModel {

        public RemoteLock(String uid) {
            super("LOCK", uid);
        }

        @Override
        protected JSONObject getExtraJsonData() throws JSONException {
            return null;
        }
    }

    /**
     * RL response whose payload carries the lock status and an optional error code.
     */
    public static class ReactivationLock extends AbsJsonModel {

        protected boolean mStatus;
        /**
         * Typed as Object so callers can pass a number, a string or a JSON value as the error
         * code.
         */
        protected Object mErrorCode;

        public ReactivationLock(String uid, boolean status) {
            super("RL", uid);
            mStatus = status;
        }

        public void setErrorCode(Object error) {
            mErrorCode = error;
        }

        @Override
        protected JSONObject getExtraJsonData() throws JSONException {
            final JSONObject data = new JSONObject();

            data.put("status", mStatus);
            // JSONObject.put with a null value stores nothing, so "error_code" is left out until
            // setErrorCode receives a non-null value.
            data.put("error_code", mErrorCode);

            return data;
        }
    }

    /**
     * LOCATION response. It always has a non-null Location to serialize, because the constructor
     * falls back twice.
     */
    public static class Location extends AbsJsonModel {

        private android.location.Location mLocation;

        public Location(Context context, String uid) {
            this(context, uid, null);
        }

        /**
         * Resolution order: the given location, then the last one stored for the uid, then a
         * placeholder.
         */
        public Location(Context context, String uid, android.location.Location location) {
            super("LOCATION", uid);
            mLocation = location;
            // Get last location from DB if there is no location information given
            if (mLocation == null) {
                mLocation = FmmUtils.getLastLocationFromDb(context, uid);
            }
            if (mLocation == null) {
                // make fake location
                mLocation = new android.location.Location("gear");
                // The placeholder is provider "gear" at latitude 0 and longitude 0, timestamped
                // now. The long literals widen to double, so a receiver sees a fresh fix at 0.0,
                // 0.0.
                mLocation.setLatitude(0L);
                mLocation.setLongitude(0L);
                mLocation.setTime(System.currentTimeMillis());
            }
        }

        @Override
        protected JSONObject getExtraJsonData() throws JSONException {
            final JSONObject data = new JSONObject();

            data.put("latitude", mLocation.getLatitude());
            data.put("longitude", mLocation.getLongitude());
            // Uncertainty is the fix's accuracy; it is 0.0 where none was set, as for placeholders.
            data.put("horizontalUncertainty", mLocation.getAccuracy());
            // Vertical accuracy is also 0.0 when none was set, so it cannot tell a real fix from
            // the placeholder.
            data.put("verticalUncertainty", mLocation.getVerticalAccuracyMeters());
            data.put("location_provider", mLocation.getProvider());
            data.put("last_updated_time", mLocation.getTime());

            return data;
        }
    }

    /**
     * This class is Json Model For Get Gear Info Operation Type with Wise
     * agent.
     */
    public static class GearInfo extends AbsJsonModel {

        // TODO WDS should provide below information
        private boolean isSpRing, isSpLocation, isSpLock, isSpReactivationLock, isSpWipeout,
                isSpFmmConfig;

        /**
         * All device details are read once in the constructor, so the payload is a snapshot and
         * does not refresh on later toJson calls.
         */
        private String mModelName;
        private String mAliasName;
        private String mModelNumber;
        private String mSerialNumber;
        private boolean isConnected;
        private long mRegisterDate;
        private int batteryPer;
        private String fwVer;
        private String gearConfigInfo;
        private boolean isFirstTimeConnect = false;

        /**
         * Builds the model without a configuration string, so no "fmmConfig" key is ever emitted
         * for it.
         */
        public GearInfo(Context context, String uid) {
            this(context, uid, null);
        }

        public GearInfo(Context context, String uid, String fmmConfig) {
            super("GET_DEVICE_INFO", uid);
            mAliasName = SharedCommonUtils.getAliasName(mUid);
            isConnected = FmmUtils.isConnectingWith(context, uid);

            final FmmDataUtils fmmDataUtils = FmmDataUtils.getInstance(context);
            mModelName = fmmDataUtils.getModelName(uid);
            mModelNumber = fmmDataUtils.getModelNumber(uid);
            mSerialNumber = fmmDataUtils.getSerialNumber(uid);
            mRegisterDate = fmmDataUtils.getRegisteredDate(uid);
            batteryPer = fmmDataUtils.getBatteryLevel(uid);
            fwVer = fmmDataUtils.getSoftwareVersion(uid);
            // Kept as a raw string and parsed only in getExtraJsonData.
            gearConfigInfo = fmmConfig;
            updateSupportFeature(fmmDataUtils);
            // Read in the constructor, like the other device values, so repeated toJson calls on
            // one instance report the same value.
            isFirstTimeConnect = FmmDataUtils.getInstance(context).isFirstTimeConnect(uid);
        }

        @Override
        protected JSONObject getExtraJsonData() throws JSONException {
            final JSONObject data = new JSONObject();

            data.put("nickname", mAliasName);
            data.put("model_name", mModelName);
            data.put("model_number", mModelNumber);
            // The prefix is always added. A null serial number therefore becomes the text
            // "SNID:null" through string concatenation.
            data.put("serial_number", "SNID:" + mSerialNumber);
            data.put("isConnected", isConnected);
            data.put("regDate", mRegisterDate);
            data.put("battery", batteryPer);
            data.put("fwVer", fwVer);
            data.put("supportOprtList", getJsonSpOptList());
            data.put("firstTimeConnect", isFirstTimeConnect);

            // Empty or null config is skipped. Unparseable config is logged and left out, while
            // the rest of the payload is still returned.
            if (!TextUtils.isEmpty(gearConfigInfo))
                try {
                    JSONObject fmmConfig = new JSONObject(gearConfigInfo);
                    data.put("fmmConfig", fmmConfig);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(AbsJsonModel.TAG, "Cannot parse fmmConfig");
                }

            return data;
        }

        // private methods

        private void updateSupportFeature(FmmDataUtils fmmDataUtils) {

            // Each flag is looked up per uid, except the wipeout flag, which is set directly
            // without a lookup.
            isSpRing = fmmDataUtils.isSupportRing(mUid);
            isSpLocation = fmmDataUtils.isSupportLocation(mUid);
            isSpLock = fmmDataUtils.isSupportRemoteLock(mUid);
            isSpReactivationLock = fmmDataUtils.isSupportReactivationLock(mUid);
            isSpWipeout = true; // true until detecting unsupported Wipeout
            isSpFmmConfig = fmmDataUtils.isSupportFmmConfig(mUid);
        }

        /**
         * Entries are added in a fixed order. For example, a device supporting only ring and
         * location gives ["RING","VIBRATE","LOCATION","WIPEOUT"], since VIBRATE and WIPEOUT are
         * added on every call as the flags now stand.
         */
        private JSONArray getJsonSpOptList() {
            JSONArray spOptList = new JSONArray();

            if (isSpRing) {
                spOptList.put("RING");
            }

            // TODO add spVibrate and spAlert check after each plugin supports
            // vibrate and alert

            // default support vibrate
            spOptList.put("VIBRATE");

            // LOCK is added only when isSpLock is true, so it lands after the fixed VIBRATE entry
            // and before LOCATION.
            if (isSpLock) {
                spOptList.put("LOCK");
            }

            if (isSpLocation) {
                spOptList.put("LOCATION");
            }

            if (isSpWipeout) {
                spOptList.put("WIPEOUT");
            }

            if (isSpReactivationLock) {
                spOptList.put("RL");
            }

            if(isSpFmmConfig) {
                spOptList.put("SET_DEVICE_INFO");
            }

            return spOptList;
        }
    }

    /**
     * RINGSTATUS response that captures the connection and battery values when the model is built.
     */
    public static class RingStatus extends AbsJsonModel {
        private static final int STOPPED_STATED = 2;
        private static final int RINGING_STATE = 4;

        private boolean isConnected;
        private int mRingState = STOPPED_STATED;
        private int mBatteryLevel;

        public RingStatus(Context context, String uid, boolean isRinging) {
            super("RINGSTATUS", uid);

            // The constructor accepts only a boolean, so "status" is limited to 4 while ringing
            // and 2 otherwise.
            mRingState = isRinging ? RINGING_STATE : STOPPED_STATED;
            // Read once here, unlike FindGear, which reads the battery level during serialization.
            mBatteryLevel = FmmDataUtils.getInstance(context).getBatteryLevel(uid);
            isConnected = FmmUtils.isConnectingWith(context, uid);
        }

        @Override
        protected JSONObject getExtraJsonData() throws JSONException {
            final JSONObject resultGetStatus = new JSONObject();

            resultGetStatus.put("isConnected", isConnected);
            resultGetStatus.put("status", mRingState);
            resultGetStatus.put("battery", mBatteryLevel);

            return resultGetStatus;
        }
    }

    /**
     * RING response that carries a caller-supplied state. Its public STOPPED_STATED and
     * RINGING_STATE constants have the same values that RingStatus keeps private.
     */
    public static class FindGear extends AbsJsonModel {
        public static final int STOPPED_STATED = 2;
        public static final int RINGING_STATE = 4;

        /**
         * The context is kept so that connection and battery values can be read at serialization
         * time rather than at construction.
         */
        private Context mContext;
        private int state;

        public FindGear(Context context, String uid, int state) {
            super("RING", uid);

            mContext = context;
            this.state = state;
        }

        @Override
        protected JSONObject getExtraJsonData() throws JSONException {
            final JSONObject resultGetStatus = new JSONObject();

            // These are live lookups, so a broadcast sent later than construction reports the
            // connection and battery as they are when sent.
            resultGetStatus.put("isConnected",
                    FmmUtils.isConnectingWith(mContext, mUid));
            resultGetStatus.put("status", state);
            resultGetStatus.put("battery",
                    FmmDataUtils.getInstance(mContext).getBatteryLevel(mUid));

            return resultGetStatus;
        }
    }

    /**
     * Serves both CONNECTION and CONNECTIONCHECK. Instances are built only through the two static
     * factories, because the constructor is private.
     */
    public static class Connection extends AbsJsonModel {

        private boolean isConnected;
        private int mBatteryLevel;
        private long mLastUpdatedTime;

        // for CONNECTIONCHECK
        private boolean mReactivationLockStatus;
        private String mRemoteLockStatus;

        /**
         * Builds a CONNECTIONCHECK model, whose payload adds the reactivation and remote lock
         * statuses.
         */
        public static Connection getConnectionCheck(Context context, String uid) {
            Connection connection = new Connection(context, uid, "CONNECTIONCHECK");

            FmmDataUtils utils = FmmDataUtils.getInstance(context);
            // Assigns the same two lock-status fields that update already filled in the
            // constructor, this time after construction has finished.
            connection.mReactivationLockStatus = utils.getReactivationLockStatus();
            connection.mRemoteLockStatus = utils.getRemoteLockStatus(uid);

            return connection;
        }

        /**
         * Builds a CONNECTION model. Lock statuses are still read by update but are not serialized
         * for this operation.
         */
        public static Connection getConnectionChange(Context context, String uid) {
            Connection connection = new Connection(context, uid, "CONNECTION");
            return connection;
        }

        /**
         * update runs during construction, so every field is a snapshot taken when the factory is
         * called.
         */
        private Connection(Context context, String uid, String operation) {
            super(operation, uid);

            update(context);
        }

        /**
         * The reactivation lock status is read without a uid, unlike the other per-device values
         * read here.
         */
        private void update(Context context) {
            FmmDataUtils utils = FmmDataUtils.getInstance(context);

            isConnected = FmmUtils.isConnectingWith(context, mUid);
            mBatteryLevel = utils.getBatteryLevel(mUid);
            mLastUpdatedTime = utils.getBatteryUpdatedTime(mUid);
            mReactivationLockStatus = utils.getReactivationLockStatus();
            mRemoteLockStatus = utils.getRemoteLockStatus(mUid);
        }

        @Override
        protected JSONObject getExtraJsonData() throws JSONException {
            final JSONObject resultCheck = new JSONObject();

            resultCheck.put("isConnected", isConnected);
            resultCheck.put("battery", mBatteryLevel);
            resultCheck.put("last_updated_time", mLastUpdatedTime);
            // Connection type is fetched at serialization time, not in update, so it can differ
            // from the snapshot of isConnected.
            resultCheck.put("connection_type", SAPHolder.getConnectedType(mUid));

            // The lock keys are added only for CONNECTIONCHECK, compared case-insensitively.
            // Changing mOperation through setOperation therefore also changes which keys are
            // written.
            if (mOperation.equalsIgnoreCase("CONNECTIONCHECK")) {
                resultCheck.put("reactivation_lock_status", mReactivationLockStatus);
                resultCheck.put("remote_lock_status", mRemoteLockStatus);
            }

            return resultCheck;
        }
    }
}
