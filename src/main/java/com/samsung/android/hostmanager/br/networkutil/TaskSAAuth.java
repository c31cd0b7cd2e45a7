/*
 * Fetches account OAuth tokens (access token, refresh token and user id) for backup and restore,
 * stores them, and refreshes or checks them on request. getAuthParams starts a private worker
 * HandlerThread and posts REQUEST_TOKEN, whose handler asks SamsungAccountController for a token
 * and arms a 15 second TIME_OUT. A SEND_RESPONSE message, posted with ERROR by the timeout or with
 * SUCCESS and a Bundle through getHandler(), either saves the tokens or schedules a retry. When no
 * retry is left, it broadcasts the outcome locally and posts CLEANUP, which quits the thread.
 * Static helpers read stored tokens from encrypted preferences, check a token and refresh it over
 * HTTPS.
 */
package com.samsung.android.hostmanager.br.networkutil;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo.REQUEST_MODE;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo.SERVICE_ID;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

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

public class TaskSAAuth {

    private static final String SAMSUNG_ACCOUNT_PARAMS = "sa_params";
    private static final String SAMSUNG_ACCOUNT_REQUEST = "com.msc.action.samsungaccount.REQUEST_SERVICE";
    private static final String SAMSUNG_ACCOUNT_PACKAGE = "com.osp.app.signin";
    /**
     * Milliseconds REQUEST_TOKEN waits before posting TIME_OUT, which turns a missing reply into
     * an ERROR response.
     */
    private static final int SA_TIMEOUT_TIME = 15000;
    /**
     * ERROR and SUCCESS are arg1 values of a SEND_RESPONSE message, while REQUEST_TOKEN, TIME_OUT,
     * SEND_RESPONSE and CLEANUP are message codes in msg.what.
     */
    public static final int ERROR = -1;
    public static final int REQUEST_TOKEN = 2;
    public static final int TIME_OUT = 3;
    public static final int SEND_RESPONSE = 4;
    public static final int CLEANUP = 5;
    public static final int SUCCESS = 1;


    /**
     * Keys read from the refresh reply; accessTokenUpdate stores only the first five, so userId is
     * never written from it.
     */
    public static String[] tokenJSONField = {"access_token", "token_type", "access_token_expires_in", "refresh_token", "refresh_token_expires_in", "userId"};

    private static final String SA_ERROR_MESSAGE = "error_message";
    private static final String SA_ERROR_CODE = "error_code";
    private static final String SA_USER_ID = "user_id";
    private static final String SA_TOKEN = "access_token";
    private static final String SA_REFR_TOKEN = "refresh_token";
    /**
     * Extra attempts after the first failure, so one getAuthParams call makes at most three token
     * requests.
     */
    private static final int SA_RETRY_COUNT = 2;

    /**
     * Volatile together with the synchronized getInstance, so every thread sees the single
     * instance once it is created.
     */
    private static volatile TaskSAAuth mInstance = null;

    /**
     * mWorkerThread, mHandler and mContext exist only between getAuthParams and erase; erase sets
     * them back to null.
     */
    private HandlerThread mWorkerThread = null;
    private Handler mHandler = null;
    private int mRetryCounter = 0;
    private Context mContext = null;


    private static String TAG = "TaskSAAuth";

    public static synchronized TaskSAAuth getInstance() {
        if (null == mInstance) {
            mInstance = new TaskSAAuth();
        }
        return mInstance;
    }

    /**
     * Returns null before getAuthParams has started the worker or after CLEANUP has run erase.
     */
    public Handler getHandler() {
        return mHandler;
    }


    /**
     * Returns false and starts nothing when the device has no account of the expected type.
     * Otherwise it resets the retry budget and posts REQUEST_TOKEN, and the result arrives later
     * as a local broadcast.
     */
    public synchronized boolean getAuthParams(final Context context) {
        boolean ret = false;
        Account account = getSamsungAccount(context);
        if (account != null) {
            mContext = context;
            mRetryCounter = 0;
            intitWorkerThread();
            Message msg = mHandler.obtainMessage(REQUEST_TOKEN);
            mHandler.sendMessage(msg);
            ret = true;
        }
        return ret;
    }

    /**
     * Returns null unless all three values are stored and AuthParams accepts them; an
     * IllegalArgumentException from its constructor is only printed.
     */
    public static AuthParams getAuthParamsFromSharedPreferences(Context context) {
        AuthParams authParams = null;
        Context ec = FileEncryptionUtils.getEncryptionContext(context);
        // This reads the preference file named by SERVICE_ID.HM, not the sa_params file that
        // writeParamsToSharedPreferences fills.
        SharedPreferences prefs = ec.getSharedPreferences(SERVICE_ID.HM.getPrefName(), Context.MODE_PRIVATE);

        String token = prefs.getString(SA_TOKEN, null);
        String refrToken = prefs.getString(SA_REFR_TOKEN, null);
        String userId = prefs.getString(SA_USER_ID, null);

        if (token != null && refrToken != null && userId != null) {
            try {
                authParams = new AuthParams(token, refrToken, userId, context);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return authParams;
    }


    /**
     * Reads access_token, refresh_token and user_id from PrefUtils, refreshing the
     * access token first if it is not valid.
     *
     * @return AuthParams when all three values are available and the access token
     *         is valid, otherwise null.
     */

    public static AuthParams getAuthParamsFromSharedPreferencesNonSamsung(Context context, String deviceID) {
        // The method does blocking HTTP work through accessTokenUpdate, so Android rejects a call
        // from the main thread with NetworkOnMainThreadException.
        String accessToken = null;
        String userId = null;
        String refreshToken = null;
        AuthParams authParams = null;
        accessToken = PrefUtils.getPreferenceWithFilename(context, deviceID, "scs_pref_HM", "access_token");
        userId = PrefUtils.getPreferenceWithFilename(context, deviceID, "scs_pref_HM", "user_id");
        refreshToken = PrefUtils.getPreferenceWithFilename(context, deviceID, "scs_pref_HM", "refresh_token");
        // accessTokenUpdate stores its results under the id of the connected "Gear" device, so
        // this re-read sees the new values only when deviceID is that id.
        if (!isValidAccessToken(context, deviceID)) {
            accessTokenUpdate(SERVICE_ID.HM, refreshToken, context);
            accessToken = PrefUtils.getPreferenceWithFilename(context, deviceID, "scs_pref_HM", "access_token");
            userId = PrefUtils.getPreferenceWithFilename(context, deviceID, "scs_pref_HM", "user_id");
            refreshToken = PrefUtils.getPreferenceWithFilename(context, deviceID, "scs_pref_HM", "refresh_token");
        }
        if (accessToken != null && refreshToken != null && userId != null) {
            // The token is checked again after a refresh, so a refresh that failed or stored
            // nothing still gives null.
            if(isValidAccessToken(context, deviceID)) {
                try {
                    authParams = new AuthParams(accessToken, refreshToken, userId, context);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
         return authParams;
    }

    /**
     * Any exception from the validation call is swallowed, and the method then reports the token
     * as invalid.
     */
    public static boolean isValidAccessToken(Context context, String deviceID) {
        boolean isValid = false;
        String accessToken = PrefUtils.getPreferenceWithFilename(context, deviceID, "scs_pref_HM", "access_token");
        String mApiServerUrl = PrefUtils.getPreferenceWithFilename(context, deviceID, "scs_pref_HM", "api_server_url");
        // Logs only whether a token exists, never the token itself.
        Log.i(TAG, "getAuthParamsFromSharedPreferencesNonSamsung::access_token = " + (accessToken != null ? "<present>" : null));
        try {
            isValid = SamsungAccountUtils.getUserIdAndTokenValidation(HMApplication.getAppContext(),  accessToken, mApiServerUrl, SERVICE_ID.HM);
            Log.i(TAG, "getAuthParamsFromSharedPreferencesNonSamsung::isValid = " + isValid + " api_server_url : " + mApiServerUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isValid;
    }

    /**
     * Runs on the worker thread's looper, so all messages are handled one at a time and the shared
     * fields need no locking here.
     */
    private class MessagesHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case CLEANUP:
                    erase(mContext);
                    break;
                case REQUEST_TOKEN:
                    Log.i(TAG, "REQUEST_TOKEN");
                    // GET_HM_TOKEN_FOR_BNR
                    String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    // The timeout is armed before the request starts, so a reply that never comes
                    // still ends in SEND_RESPONSE with ERROR.
                    mHandler.sendEmptyMessageDelayed(TIME_OUT, SA_TIMEOUT_TIME);
                    SamsungAccountController.getInstance().requestTokenFromBnR(mDeviceId, REQUEST_MODE.GET_HM_TOKEN_FOR_BNR, SERVICE_ID.HM);
                    
                    break;
                case TIME_OUT:
                    Log.i(TAG, "TIME_OUT");
                    msg = mHandler.obtainMessage(SEND_RESPONSE, ERROR, 0, null);
                    mHandler.sendMessage(msg);
                    break;
                case SEND_RESPONSE: {
                    // Removing the pending timeout keeps a reply that arrived in time from being
                    // followed by a second, failing SEND_RESPONSE.
                    mHandler.removeMessages(TIME_OUT);
                    String accessToken = null;
                    String refreshToken = null;
                    String userId = null;
                    String errCode = null;
                    String errMsg = null;
                    boolean error = false;
                    boolean retry = false;
                    Bundle response = null;
                    Log.i(TAG, "SEND_RESPONSE " +msg.arg1);
                    if (msg.arg1 == SUCCESS) {
                        response = (Bundle) msg.obj;
                        if (response != null) {
                            accessToken = response.getString(SA_TOKEN);
                            refreshToken = response.getString(SA_REFR_TOKEN);
                            userId = response.getString(SA_USER_ID);
                        }
                    } else {
                        // On failure the Bundle is kept only so that its error code and message
                        // can be logged and broadcast; on timeout it is null.
                        response = (Bundle) msg.obj;
                    }

                    if (accessToken != null && refreshToken != null && userId != null) {
                        writeParamsToSharedPreferences(accessToken, refreshToken, userId, mContext);
                        Log.i(TAG, "Get token SUCCESS");
                    } else {
                        error = true;
                        Log.i(TAG, "Get token FAIL");
                        // Counter trace: first failure 0 to 1 and retry, second failure 1 to 2 and
                        // retry, third failure finds 2, which is not below 2, so the failure
                        // broadcast goes out.
                        if (mRetryCounter < SA_RETRY_COUNT) {
                            mRetryCounter++;
                            retry = true;
                        }
                    }

                    if (retry) {
                        Message msg2 = mHandler.obtainMessage(REQUEST_TOKEN);
                        // The retry goes out after 2000 ms, and its REQUEST_TOKEN arms a fresh
                        // timeout.
                        mHandler.sendMessageDelayed(msg2, 2000);
                    } else {
                        if (response != null) {
                            errCode = response.getString(SA_ERROR_CODE);
                            errMsg = response.getString(SA_ERROR_MESSAGE);
                        }
                        Log.i(TAG, "Error " + errCode + " " + errMsg);
                        // The action depends only on whether all three values arrived; the extra
                        // "bundle" may be null, for example after a timeout.
                        Intent intent = new Intent(error ? "com.samsung.android.hostmanager.SA_TOKEN_FAILURE" : "com.samsung.android.hostmanager.SA_TOKEN_RECEIVED");
                        intent.putExtra("bundle", response);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        // CLEANUP is posted only after the broadcast, so mContext is still set
                        // when LocalBroadcastManager uses it.
                        Message msg2 = mHandler.obtainMessage(CLEANUP);
                        mHandler.sendMessage(msg2);
                    }

                    break;
                }
            }

            return true;
        }

    }

    /**
     * The delimiter "\\A" matches only at the start of input, so next() returns the whole stream
     * as one string; an empty stream gives "".
     */
    private static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Sends a refresh_token grant as a form-encoded POST and copies the reply's fields into the
     * preferences of the connected "Gear" device. It returns without any request when refreshToken
     * is null, and IO or JSON errors are only printed.
     */
    public static void accessTokenUpdate(SERVICE_ID sid, String refreshToken, Context context) {
        String uploadUrl = "https://auth.samsungosp.com/auth/oauth2/token";
        if (refreshToken == null) {
            HMLog.i(TAG, "RL::SCS::accessTokenUpdate() refreshToken is null, can't proceed");
            return;
        }

        String hmClientID = sid.getClientId();
        String hmClientSecret = sid.getClientSecret();
        String prefRefresh = sid.getPrefName();
        HMLog.i(TAG, "RL::SCS::requesting refresh... ");
        HttpURLConnection huc = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;

        try {
            URL url = new URL(uploadUrl);
            huc = (HttpURLConnection) url.openConnection();

            if (huc != null) {
                huc.setRequestMethod("POST");
                huc.setDoOutput(true);

                // Setting info
                Uri.Builder builder = new Uri.Builder().appendQueryParameter("grant_type", "refresh_token").appendQueryParameter("refresh_token", refreshToken)
                        .appendQueryParameter("client_id", hmClientID).appendQueryParameter("client_secret", hmClientSecret);
                // getEncodedQuery yields the percent-encoded key=value pairs joined by &, which is
                // written as the request body.
                String query = builder.build().getEncodedQuery();

                outputStream = huc.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();

                // getInputStream throws IOException for an HTTP error status, which skips the
                // parsing and goes to the finally block.
                inputStream = huc.getInputStream();
                String jString = convertStreamToString(inputStream);

                if (SharedCommonUtils.DEBUGGABLE())
                    HMLog.i(TAG, "RL::SCS::[Refresh RESPONSE] length " + jString.length());

                JSONObject jobj;
                try {
                    jobj = new JSONObject(jString);
                    if (SharedCommonUtils.DEBUGGABLE())
                        HMLog.i(TAG,
                                "RL::SCS::[Refresh] JSON parsed : HM - " + jobj.has("access_token"));

                    String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    if (SharedCommonUtils.DEBUGGABLE())
                        HMLog.i(TAG, "RL::SCS::[refresh] mDeviceId : " + mDeviceId + "," +
                                " refreshtoken : " + jobj.has("access_token"));
                    if (context != null) {
                        HMLog.i(TAG, "SCS::[Refresh] writing refresh info in " + prefRefresh);
                        Context ec = FileEncryptionUtils.getEncryptionContext(context);
                        ec.getSharedPreferences(prefRefresh, Context.MODE_PRIVATE);
                    }

                    // Bound is length - 1, so i runs 0 to 4 and "userId" is skipped.
                    // jobj.getString throws on a missing key, so fields before it stay written and
                    // later ones do not.
                    for (int i = 0; i < tokenJSONField.length - 1; i++) {
                        IUHostManager.getInstance().setPreferenceWithFilename(mDeviceId, prefRefresh,tokenJSONField[i], jobj.getString(tokenJSONField[i]));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                HMLog.i(TAG, "huc(HttpURLConnection) should not be null");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, and closes both streams after the disconnect when
            // they were opened.
            if (huc != null)
                huc.disconnect();

            if (inputStream != null) {
                try {
                    inputStream.close();

                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears all values stored in the sa_params SharedPreferences.
     * @param context
     */
    public static void clearAuthParamsFromSharedPreferences(Context context) {
        // Clears only the sa_params file, which writeParamsToSharedPreferences fills, not the
        // SERVICE_ID.HM file that getAuthParamsFromSharedPreferences reads.
        Context ec = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences prefs = ec.getSharedPreferences(SAMSUNG_ACCOUNT_PARAMS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear().apply();
    }

    /**
     * apply() saves in the background, so a read right after this call in the same process already
     * sees the new values, but they may not yet be on disk.
     */
    private void writeParamsToSharedPreferences(String token, String refrToken, String userId, Context context) {
        Context ec = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences prefs = ec.getSharedPreferences(SAMSUNG_ACCOUNT_PARAMS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(SA_TOKEN, token);
        edit.putString(SA_REFR_TOKEN, refrToken);
        edit.putString(SA_USER_ID, userId);
        edit.apply();
    }

    /**
     * Makes a new thread only when none exists or the old one has died, so repeated getAuthParams
     * calls share one worker and its queue.
     */
    private void intitWorkerThread() {

        if ((null == mWorkerThread) || (!mWorkerThread.isAlive())) {
            Log.i(TAG, "intitWorkerThread");
            mWorkerThread = new HandlerThread("SCloudSA");
            mWorkerThread.start();
            // getLooper blocks until the new thread has prepared its looper, so the Handler is
            // never built on a null looper.
            Looper looper = mWorkerThread.getLooper();
            mHandler = new Handler(looper, new MessagesHandler());
        }
    }

    private synchronized void erase(final Context context) {
        // Keeps the worker alive when a REQUEST_TOKEN is still queued, such as one posted by a
        // newer getAuthParams call, so that request is not dropped by quit().
        if (mHandler != null && mHandler.hasMessages(REQUEST_TOKEN)) {
            return;
        }
        Log.i(TAG, "erase");
        // quit() drops any messages still queued, which is why the REQUEST_TOKEN check above comes
        // first.
        mWorkerThread.quit();
        mWorkerThread = null;
        mHandler = null;
        mContext = null;
    }

    private static Account getSamsungAccount(final Context context) {
        Account result = null;
        AccountManager mgr = AccountManager.get(context);
        if (mgr != null) {
            // Get an array of the accounts in the account manager
            Account[] accounts = mgr.getAccountsByType(SAMSUNG_ACCOUNT_PACKAGE);
            // Takes the first account of the type when there are several; an empty array gives
            // null, so getAuthParams returns false.
            if (accounts != null && accounts.length >= 1) {
                result = accounts[0];
            }
        }
        return result;
    }
}
