/*
 * Turns an account sign-in response into stored token and auth-code preferences for the current
 * wearable device, then hands the result to the host manager. startTokenOrAuthCodeProcess first
 * validates the response with getCommonInformation, which caches the nested JSON objects, login ID
 * and server URLs in fields. treatAuthCode and TreatTokenTask then read those fields, so
 * validation must succeed first. Whether the watch has its own account client decides which JSON
 * object supplies the auth code and whether WMS tokens are stored. refreshHostManagerToken
 * separately posts stored refresh tokens to the OAuth2 token endpoint and writes the renewed
 * values back.
 */
package com.samsung.android.gearoplugin.activity.connection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo.REQUEST_MODE;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class SCSConnectionManager {
    private static final String TAG = SCSConnectionManager.class.getSimpleName();
    /**
     * Keys copied, in this order, from a token JSON object into a preference file.
     * accessTokenUpdate writes only the first four of them.
     */
    public String[] tokenJSONField = {"access_token", "token_type", "access_token_expires_in", "refresh_token", "refresh_token_expires_in"};
    protected Context mContext = null;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Filled by getCommonInformation from the keys "39kc4o8c10", "w3zf8m10dj" and "7crknw720g",
     * and then read by treatAuthCode, TreatTokenTask and the preference writers.
     */
    protected JSONObject mHMTokenInfoJSON = null;
    protected JSONObject mWMSTokenInfoJSON = null;
    protected JSONObject mWMSAuthInfoJSON = null;
    /**
     * Holds the most recent parsed refresh response from accessTokenUpdate.
     */
    private JSONObject mRefreshTokenInfoJSON;
    private String mDeviceId;
    /**
     * Expected value of the response's "state" field. Only the four-argument constructor sets it;
     * otherwise it stays 0.
     */
    private int mState;
    /**
     * Stays null unless the four-argument constructor is used. startTokenOrAuthCodeProcess calls
     * toString on it, so that constructor is required there.
     */
    private REQUEST_MODE mRequestMode;
    protected String mSerial;
    private String mDeviceMCC;
    /**
     * Auth code taken from the WMS token object or the WMS auth object, depending on
     * mIsGearHasSAClient.
     */
    private String mWMSAuthCode_2 = null;
    private String mLoginId = null;
    private String mAuthServerUrl = null;
    private String mApiServerUrl = null;
    /**
     * Chooses the branch in treatAuthCode, TreatTokenTask, setTokenInfoToPref and
     * refreshHostManagerToken. It is read once, at construction, from the device's feature list.
     */
    private boolean mIsGearHasSAClient = false;

    public static final String ACTION_SA_DATA_UPDATED = "com.samsung.android.gearrplugin.ACTION_SA_DATA_UPDATED";
    public static final String SCS_TOKEN_UPDATE_HTTPPOST_URL = "https://auth.samsungosp.com/auth/oauth2/token";
    public static final String SCS_TOKEN_UPDATE_HTTPPOST_URL_CHN =
            "https://cn-auth.samsungosp.com/auth/oauth2/token";

    /**
     * Resolves the current device ID first, because the feature check uses it. The serial defaults
     * to the phone's ANDROID_ID.
     */
    public SCSConnectionManager(Context context) {
        this.mContext = context;
        this.mHostManagerInterface = HostManagerInterface.getInstance();
        this.mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        this.mIsGearHasSAClient = Utilities.isSupportFeatureWearable(this.mDeviceId, "support.samsung.account");
        this.mSerial = Settings.Secure.getString(context.getContentResolver(), "android_id");
        this.mDeviceMCC = SharedCommonUtils.getMCC(mContext);
    }

    /**
     * The given serial replaces the ANDROID_ID value that the one-argument constructor stored.
     */
    public SCSConnectionManager(Context context, REQUEST_MODE mode, String serial, int state) {
        this(context);
        this.mRequestMode = mode;
        this.mState = state;
        this.mSerial = serial;
    }

    private static String convertStreamToString(java.io.InputStream is) {
        // The delimiter "\\A" matches only at the start of input, so next() returns the whole
        // stream as one token. An empty stream yields "".
        Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Nothing further runs unless the response's state matches mState. The request mode's type
     * then decides whether tokens, an auth code or both are handled.
     */
    public void startTokenOrAuthCodeProcess(JSONObject jObj) {
        mHostManagerInterface.HMlogging(TAG,
                "startTokenOrAuthCodeProcess() starts mRequestMode : " + mRequestMode.toString());
        boolean isCorrectResponse = getCommonInformation(jObj);
        if (!isCorrectResponse) {
            mHostManagerInterface.HMlogging(TAG,
                    "startTokenOrAuthCodeProcess() getCommonInformation() is failed, unexpected situation...");
            return;
        }
        // Types other than 0 and 1 match no case, so the method does nothing more for them.
        switch (SARequestAppInfo.getTypeFromReqMode(mRequestMode)) {
            case 0: // receive accessToken
                if (mIsGearHasSAClient) {
                    HostManagerInterface.getInstance().HMlogging(TAG,
                            "startTokenOrAuthCodeProcess() Gear supports SA Client, treat authcode first");
                    // With a watch-side client, the auth code from the WMS token object is
                    // forwarded with GET_AUTH_FOR_GEAR_SA_LOGIN before the token task starts.
                    treatAuthCode(REQUEST_MODE.GET_AUTH_FOR_GEAR_SA_LOGIN);
                }
                (new TreatTokenTask()).execute();
                break;
            case 1: // receive authcode
                treatAuthCode(mRequestMode);

                // non-samsung device case, treat not only authCode but accessToken also
                if (!SharedCommonUtils.isSamsungDevice()) {
                    Log.d(TAG, "startTokenOrAuthCodeProcess() nonSamsung device case, should treat not only authcode but accessToken");
                    (new TreatTokenTask()).execute();
                }
                break;
        }
    }

    /**
     * Returns true only when "state" is present and equals mState and every required field parses.
     * Any exception, such as a missing key, a non-object value or non-numeric state, is logged and
     * yields false.
     */
    protected boolean getCommonInformation(JSONObject jobj) {
        boolean isCorrectResponse = false;
        int statusCode = 0;

        try {
            if (jobj.has("state")) {
                // "state" is read as a string and parsed. For example, mState 1234 and
                // "state":"1234" match, while "abc" throws NumberFormatException and returns
                // false.
                statusCode = Integer.parseInt(jobj.getString("state"));

                if (mState == statusCode) {
                    isCorrectResponse = true;
                }

                Log.d(TAG, "getCommonInformation() isCorrectResponse : " + isCorrectResponse);
                if (!isCorrectResponse) {
                    return false;
                }

                // get throws when a key is absent, and the cast fails if the value is not an
                // object. Either way the method returns false, but fields assigned before the
                // failure keep their new values.
                mHMTokenInfoJSON = (JSONObject) jobj.get("39kc4o8c10");
                mWMSTokenInfoJSON = (JSONObject) jobj.get("w3zf8m10dj");
                mWMSAuthInfoJSON = (JSONObject) jobj.get("7crknw720g");

                if (SharedCommonUtils.DEBUGGABLE()) {
                    Log.d(TAG, "getCommonInformation() server response : " + jobj);
                    Log.d(TAG, "getCommonInformation() hm info : " + mHMTokenInfoJSON);
                    Log.d(TAG, "getCommonInformation() wms info : " + mWMSTokenInfoJSON);
                    Log.d(TAG, "getCommonInformation() auth info : " + mWMSAuthInfoJSON);
                }

                // The email ID is preferred over the phone ID. If neither is present, mLoginId
                // keeps its previous value, which is null on a fresh instance.
                if (jobj.has("inputEmailID")) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::This field has inputEmailID...");
                    mLoginId = jobj.getString("inputEmailID");
                } else if (jobj.has("inputPhoneID")) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::This field has inputPhoneID...");
                    mLoginId = jobj.getString("inputPhoneID");
                }

                // Both URLs are mandatory. A missing one makes getString throw, so the method
                // returns false even though the token objects were already stored.
                mAuthServerUrl = jobj.getString("auth_server_url");
                mApiServerUrl = jobj.getString("api_server_url");

                String informationToLog = mLoginId;
                // Masking drops the first four characters; a null or shorter login ID is masked
                // whole.
                if (!SharedCommonUtils.DEBUGGABLE()) {
                    informationToLog = "****" + (mLoginId != null && mLoginId.length() > 4 ? mLoginId.substring(4) : "");
                }

                HostManagerInterface.getInstance().HMlogging(TAG,
                        "RL::SCS::getCommonInformation()auth_server_url : " + mAuthServerUrl
                                + ", api_server_url : " + mApiServerUrl + " , mLoginId : " + informationToLog);
            } else {
                Log.d(TAG, "getCommonInformation() status code is not included in server response, can't compare it");
                return false;
            }
        } catch (Exception e) {
            HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::getCommonInformation()catch = " + e.toString());
            e.printStackTrace();
            return false;
        }

        return isCorrectResponse;
    }

    /**
     * Reads the auth code, saves the WMS auth preferences, then forwards the code to the host
     * manager. Without a watch client this happens on a separate thread using mRequestMode; with
     * one it runs inline using the requestMode argument.
     */
    private void treatAuthCode(REQUEST_MODE requestMode) {
        Log.d(TAG, "treatAuthCode() starts...");

        String informationToLog = "";

        try {
            if (mIsGearHasSAClient) {
                // With a watch client the code comes from the WMS token object; otherwise it comes
                // from the WMS auth object.
                mWMSAuthCode_2 = mWMSTokenInfoJSON.getString("code");
            } else {
                mWMSAuthCode_2 = mWMSAuthInfoJSON.getString("code");
            }

            if (SharedCommonUtils.DEBUGGABLE()) {
                informationToLog = mWMSAuthCode_2;
            } else {
                informationToLog = "****";
            }

            HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::treatAuthCode()authCode : " + informationToLog);

            // save values to pref.
            setAuthInfoToPref();

            // Both branches end in procHandleGearAuthCode. They differ only in thread and in which
            // request mode is mapped to the type code.
            if (!mIsGearHasSAClient) {
                new GearDeviceUnlockProcessThread().start();
            } else {
                int type = SARequestAppInfo.requestModeToCode(requestMode);
                mHostManagerInterface.procHandleGearAuthCode(type, mDeviceId);
            }

        } catch (Exception e) {
            // If "code" is missing or saving fails, the exception is only logged. The code is then
            // never forwarded.
            HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::treatAuthCode()catch = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Runs procHandleGearAuthCode off the caller's thread. The two flags are only logged and
     * change nothing.
     */
    private class GearDeviceUnlockProcessThread extends Thread {

        boolean mIsTokenNeed = false;
        boolean mIsNeedRL = true;

        public GearDeviceUnlockProcessThread() {
            super("THR:GearDeviceUnlockProcessThread");
        }

        @Override
        public void run() {
            HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::UI::GearDeviceUnlockProcessThread Start..."
                    + "mIsNeedRL = " + mIsNeedRL + ", mIsTokenNeed = " + mIsTokenNeed);

            int type = SARequestAppInfo.requestModeToCode(mRequestMode);
            HostManagerInterface.getInstance().procHandleGearAuthCode(type, mDeviceId);
        }
    }

    /**
     * Follows AsyncTask's order: onPreExecute writes preferences on the main thread,
     * doInBackground fetches the birthdate on a worker thread, and onPostExecute dispatches by
     * request mode back on the main thread.
     */
    private class TreatTokenTask extends AsyncTask<Void, Void, Void> {

        private String mSavedToken = null;
        private String mSavedTokenWMS = null;

        @Override
        protected void onPreExecute() {
            HostManagerInterface.getInstance().HMlogging(TAG, "SCS::TreatTokenTest.onPreExecute() starts... ");

            try {
                // A JSONException here or in the next lines leaves mSavedToken null.
                // doInBackground then still runs with that value.
                setTokenInfoToPref();
                mSavedToken = mHMTokenInfoJSON.getString("access_token");
                if (!mIsGearHasSAClient) {
                    // The WMS access token is read only without a watch client, because with a
                    // client the WMS token object carries the auth code instead.
                    mSavedTokenWMS = mWMSTokenInfoJSON.getString("access_token");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (SharedCommonUtils.DEBUGGABLE()) {
                HostManagerInterface.getInstance().HMlogging(TAG, "SCS::TreatTokenTest.onPreExecute() accessTokenHM = " + mSavedToken + ", accessTokenWMS = " + mSavedTokenWMS + ", apiServerUrl = " + mApiServerUrl);
            } else {
                HostManagerInterface.getInstance().HMlogging(TAG, "SCS::TreatTokenTest.onPreExecute() apiServerUrl = " + mApiServerUrl);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            HostManagerInterface.getInstance().HMlogging(TAG, "SCS::TreatTokenTest.doInBackground() starts...");

            // user_id was written to the HM preference file from the response's "userId" by
            // setTokenInfoToPref in onPreExecute. That is why it is available here.
            String userId = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, SARequestAppInfo.SERVICE_ID.HM.getPrefName(), "user_id");
            String userInfo = SamsungAccountUtils.getUserProfileInfo(mSavedToken,
                    mApiServerUrl, userId, "birthdate");

            if (SharedCommonUtils.DEBUGGABLE()) {
                Log.i(TAG, "SCS::TreatTokenTest.doInBackground() birthdate : " + userInfo);
            }

            // The profile field "birthdate" is stored under the key "birthday" in the HM
            // preference file.
            mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                    "scs_pref_HM", "birthday", userInfo);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            HostManagerInterface.getInstance().HMlogging(TAG, "SCS::TreatTokenTest.onPostExecute() requestMode : " + mRequestMode);

            // Modes other than these two skip straight to the broadcast.
            if (mRequestMode == REQUEST_MODE.GET_JUST_SEND_WMS_TOKEN) {
                sendToken();
            } else if (mRequestMode == REQUEST_MODE.GET_TOKEN_ALL_FOR_SCS) {
                //3G Connection Settings
                request3GConnectionSetting(true);
            }

            // The broadcast is sent in every request mode, after any token or connection-setting
            // request.
            Intent i = new Intent(ACTION_SA_DATA_UPDATED);
            mContext.sendBroadcast(i);
        }
    }

    /**
     * Re-fetches the host manager interface if it is null, then asks it to send the token for the
     * current request mode's type code.
     */
    private void sendToken() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
            mHostManagerInterface.HMlogging(TAG, "SCS:: HostManagerInterface null - retrying to get it");
        }
        mHostManagerInterface.HMlogging(TAG, "SCS::sendToken() starts...");

        int type = SARequestAppInfo.requestModeToCode(mRequestMode);

        mHostManagerInterface.requestToken(type, mDeviceId);
    }

    private void request3GConnectionSetting(boolean isEnable) {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
            mHostManagerInterface.HMlogging(TAG, "SCS:: HostManagerInterface null - retrying to get it");
        }
        mHostManagerInterface.HMlogging(TAG, "SCS::request3GConnectionSetting() starts...");
        // The flag is stored before the connection-setting request is made.
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                "scs_pref_HM",
                "is_send_scs_setting", "true");
        mHostManagerInterface.request3GConnectionSetting(isEnable);

    }

    /**
     * Writes the five token fields, user_id and the phone's serial, MCC, login ID and server URLs
     * into the preference file named by type. A missing token key throws partway, leaving the
     * earlier keys already written.
     */
    private void setTokenInfoByType(JSONObject jsonObject, String type) throws JSONException {
        HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::setTokenInfoToPref() starts, " + type);

        for (String name : tokenJSONField) {
            mHostManagerInterface.setPreferenceWithFilename(mDeviceId, type, name, jsonObject.getString(name));
        }
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId, type, "user_id", jsonObject.getString("userId"));
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId, type, "device_physical_address_text", mSerial);
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId, type, "mcc", mDeviceMCC);
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId, type, "login_id", mLoginId);
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId, type, "auth_server_url", mAuthServerUrl);
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId, type, "api_server_url", mApiServerUrl);

    }

    /**
     * Writes the HM tokens first, then either the auth info or the WMS tokens, then notifies the
     * subscriber. login_condition is set to true last, so it is set only if every earlier step
     * succeeded.
     */
    public void setTokenInfoToPref() throws JSONException {

        setTokenInfoByType(mHMTokenInfoJSON, "scs_pref_HM");

        if (mIsGearHasSAClient) { // Gear SA Client case, WMS token info is not written
            Log.d(TAG, "setTokenInfoToPref() Gear supports new Gear SA Client, receive authcode");
            setAuthInfoToPref();
        } else {
            setTokenInfoByType(mWMSTokenInfoJSON, "scs_pref_WMS");
        }

        HostManagerInterface.getInstance().HMlogging(TAG,
                "setTokenInfoToPref() Access token value is written to prefernce. Seinding msg to webstore samsung account login activity");
        SCSSubscriber.getInstance().onReceivedToken(mHMTokenInfoJSON.getString("access_token"));

        mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId,
                "scs_pref_HM",
                "login_condition", true);

    }

    /**
     * The serial and MCC are always written. The auth code, URLs and login ID are skipped when
     * null or empty, so earlier stored values for them are kept.
     */
    public void setAuthInfoToPref() throws JSONException {
        HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::setAuthInfoToPref() starts");

        // Add mobile specific information
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                "scs_pref_WMS",
                "device_physical_address_text", mSerial);
        mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                "scs_pref_WMS",
                "mcc", mDeviceMCC);
        if (!TextUtils.isEmpty(mWMSAuthCode_2)) {
            mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                    "scs_pref_WMS", "auth_code", mWMSAuthCode_2);
        }
        if (!TextUtils.isEmpty(mAuthServerUrl)) {
            mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                    "scs_pref_WMS", "auth_server_url", mAuthServerUrl);
        }
        if (!TextUtils.isEmpty(mApiServerUrl)) {
            mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                    "scs_pref_WMS", "api_server_url", mApiServerUrl);
        }
        if (!TextUtils.isEmpty(mLoginId)) {
            mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                    "scs_pref_WMS", "login_id", mLoginId);
        }

    }

    /**
     * Reads the stored refresh token from the SharedPreferences file named by accesspoint. A
     * missing entry yields "", and nothing happens without a context.
     */
    public void refreshToken(String clientId, String appSecret,
            String accesspoint) {
        HostManagerInterface.getInstance().HMlogging(TAG, "SCS::refreshToken() starts");

        SharedPreferences pref;

        if (mContext != null) {
            pref = mContext.getSharedPreferences(accesspoint, 0);
        } else {
            pref = null;
        }

        if (pref != null) {
            String refreshToken = pref.getString("refresh_token", "");
            if (SharedCommonUtils.DEBUGGABLE()) {
                HostManagerInterface.getInstance().HMlogging(TAG, "SCS::refresh token : " + refreshToken);
            }
            accessTokenUpdate(clientId, appSecret, accesspoint, refreshToken);
        }
    }

    /**
     * The HM tokens are always refreshed. The WMS tokens are refreshed only without a watch
     * client.
     */
    public void refreshHostManagerToken() {
        refreshToken("YOUR_HM_CLIENT_ID", "YOUR_HM_CLIENT_SECRET",
                "scs_pref_HM");
        // Not used if new Gear SA Client supported
        if (!mIsGearHasSAClient) {
            refreshToken("YOUR_WMS_CLIENT_ID",
                    "YOUR_WMS_CLIENT_SECRET",
                    "scs_pref_WMS");
        }
    }

    /**
     * Posts an OAuth2 refresh_token grant and writes the returned fields into the accesspoint
     * preference file. The network request runs on the calling thread and blocks until it
     * completes. Only null returns early; an empty token is still sent.
     */
    public void accessTokenUpdate(String clientId, String appSecret, String accesspoint,
            String refreshToken) {
        if (refreshToken == null) {
            return;
        }

        HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::requesting refresh... ");

        HttpURLConnection huc = null;
        InputStream is = null;
        OutputStream os = null;

        try {
            URL url = null;
            // if MCC number is for China, use other SCS URL
            if (mContext != null && "460".equals(SharedCommonUtils.getMCC(mContext))) {
                url = new URL(SCS_TOKEN_UPDATE_HTTPPOST_URL_CHN);
            } else {
                url = new URL(SCS_TOKEN_UPDATE_HTTPPOST_URL);
            }

            huc = (HttpURLConnection) url.openConnection();
            if (huc == null) {
                HostManagerInterface.getInstance().HMlogging(TAG, "huc(HttpURLConnection) should not be null");
                return;
            }

            // setDoOutput lets the form body be written.
            huc.setRequestMethod("POST");
            huc.setDoOutput(true);

            // Construct parameters string
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("grant_type", "refresh_token")
                    .appendQueryParameter("refresh_token", refreshToken)
                    .appendQueryParameter("client_id", clientId)
                    .appendQueryParameter("client_secret", appSecret);
            // The encoded form body looks like
            // "grant_type=refresh_token&refresh_token=...&client_id=...&client_secret=...".
            String query = builder.build().getEncodedQuery();

            // Open connection for sending data
            os = huc.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            // Closing the writer also closes os. The finally block closes os again.
            writer.close();

            is = huc.getInputStream();

            // The whole response body is read as one string before parsing.
            String strResp = convertStreamToString(is);
            if (SharedCommonUtils.DEBUGGABLE()) {
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::[Refresh RESPONSE] " + strResp);
            }
            try {
                mRefreshTokenInfoJSON = new JSONObject(strResp);

                if (SharedCommonUtils.DEBUGGABLE()) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::[Refresh] JSON parsed : HM - "
                            + mRefreshTokenInfoJSON.getString("access_token"));
                }

                if (SharedCommonUtils.DEBUGGABLE()) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::[refresh] mDeviceId : "
                            + mDeviceId + ", refreshtoken : " + mRefreshTokenInfoJSON.getString("access_token"));
                }
                if (mHostManagerInterface == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                }
                // The bound length - 1 writes access_token, token_type, access_token_expires_in
                // and refresh_token, but not refresh_token_expires_in. A missing key throws and
                // stops the remaining writes.
                for (int i = 0; i < tokenJSONField.length - 1; i++) {

                    mHostManagerInterface.setPreferenceWithFilename(mDeviceId,
                            accesspoint,
                            tokenJSONField[i],
                            mRefreshTokenInfoJSON.getString(tokenJSONField[i]));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            // An I/O failure is only logged, and the stored tokens stay unchanged. getInputStream
            // throws on HTTP error statuses, so those failures end up here too.
            e.printStackTrace();
        } finally {
            // The connection is disconnected and both streams are closed on every exit path,
            // including the early return when no connection was opened.
            if (huc != null)
                huc.disconnect();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
