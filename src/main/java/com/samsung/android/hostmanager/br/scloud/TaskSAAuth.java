/*
 * Fetches account tokens for backup and restore, caches them in encrypted shared preferences and
 * refreshes per-device tokens. A process-wide singleton starts a worker HandlerThread on
 * getAuthParams and posts REQUEST_TOKEN. The handler then asks the account controller for a token,
 * arms a TIME_OUT and waits for a SEND_RESPONSE whose Bundle carries token, refresh token and user
 * id. A complete answer is stored and announced by a local broadcast; a failure is retried up to
 * twice before a failure broadcast, and CLEANUP then tears the thread down. Static helpers read
 * the cached values back, check a per-device access token against the server and renew it with an
 * OAuth refresh_token POST.
 */
package com.samsung.android.hostmanager.br.scloud;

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
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.scloud.util.AuthParams;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.Log;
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

    private static String TAG = TaskSAAuth.class.getSimpleName();
    /**
     * Created lazily under the class lock in getInstance and never cleared, so one instance serves
     * the whole process.
     */
    private static volatile TaskSAAuth mInstance = null;
    /**
     * The thread and the handler are replaced together in intitWorkerThread and cleared together
     * in erase, both while holding this object's lock.
     */
    private HandlerThread mWorkerThread = null;
    private Handler mHandler = null;
    /**
     * Reset by every getAuthParams call and otherwise changed only on the worker thread inside
     * SEND_RESPONSE.
     */
    private int mRetryCounter = 0;
    /**
     * Context of the latest getAuthParams call; the worker uses it to write preferences and to
     * send broadcasts, and erase sets it to null.
     */
    private Context mContext = null;

    /**
     * Keys read from the refresh response; accessTokenUpdate stores all but the last one, so
     * userId must stay at the end of the array.
     */
    public static String[] tokenJSONField =
            {"access_token", "token_type", "access_token_expires_in", "refresh_token", "refresh_token_expires_in", "userId"};
    /**
     * SUCCESS and ERROR are arg1 values of SEND_RESPONSE, while REQUEST_TOKEN through CLEANUP are
     * msg.what codes for the worker handler.
     */
    public static final int SUCCESS = 1;
    public static final int ERROR = -1;
    public static final int REQUEST_TOKEN = 2;
    public static final int TIME_OUT = 3;
    public static final int SEND_RESPONSE = 4;
    public static final int CLEANUP = 5;

    private static final String SAMSUNG_ACCOUNT_REQUEST = "com.msc.action.samsungaccount.REQUEST_SERVICE";
    /**
     * Account type passed to getAccountsByType when checking that a signed-in account exists.
     */
    private static final String SAMSUNG_ACCOUNT_PACKAGE = "com.osp.app.signin";
    /**
     * Name of the encrypted preferences file that holds the cached token, refresh token and user
     * id.
     */
    private static final String SAMSUNG_ACCOUNT_PARAMS = "sa_params";

    /**
     * These keys serve both the response Bundle and the preference files, so they must match the
     * names the sender puts in the Bundle.
     */
    private static final String SA_TOKEN = "access_token";
    private static final String SA_REFR_TOKEN = "refresh_token";
    private static final String SA_USER_ID = "user_id";
    private static final String SA_ERROR_CODE = "error_code";
    private static final String SA_ERROR_MESSAGE = "error_message";

    /**
     * Counts retries after the first attempt, so one getAuthParams call makes at most three token
     * requests.
     */
    private static final int SA_RETRY_COUNT = 2;
    /**
     * Milliseconds to wait for SEND_RESPONSE before TIME_OUT reports an error for the current
     * attempt.
     */
    private static final int SA_TIMEOUT_TIME = 15000;

    public static synchronized TaskSAAuth getInstance() {
        if (mInstance == null) {
            mInstance = new TaskSAAuth();
        }
        return mInstance;
    }

    /**
     * The handler is replaced whenever the worker thread is rebuilt and is null before the first
     * getAuthParams and after erase, so callers should fetch it again for each message rather than
     * keep it.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Returns false and starts nothing when no account of the type exists. True only means a
     * request was queued; the result arrives later as a local broadcast.
     */
    public boolean getAuthParams(Context context) {
        boolean res = false;
        Account account = getSamsungAccount(context);
        if (account != null) {
            res = true;

            // Holding the lock keeps erase from nulling mHandler between thread setup and
            // sendMessage, and lets erase see this REQUEST_TOKEN and back off. A call made while a
            // request is running replaces mContext and gives that request a fresh retry budget.
            synchronized (this) {
                mContext = context;
                mRetryCounter = 0;
                intitWorkerThread();
                Message msg = mHandler.obtainMessage(REQUEST_TOKEN);
                mHandler.sendMessage(msg);
            }
        }
        return res;
    }

    /**
     * Returns null unless all three cached values are present and AuthParams accepts them; an
     * IllegalArgumentException from the constructor is printed and also gives null.
     */
    public static AuthParams getAuthParamsFromSharedPreferences(Context context) {
        AuthParams ret = null;

        SharedPreferences samsungParams = FileEncryptionUtils.getEncryptionContext(context)
                                                             .getSharedPreferences(
                                                                     SAMSUNG_ACCOUNT_PARAMS,
                                                                     Context.MODE_PRIVATE);
        String token = samsungParams.getString(SA_TOKEN, null);
        String refrToken = samsungParams.getString(SA_REFR_TOKEN, null);
        String userId = samsungParams.getString(SA_USER_ID, null);

        if (token != null && refrToken != null && userId != null) {
            try {
                ret = new AuthParams(token, refrToken, userId, context);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Does network work and must run off the main thread. If the token in the device's scs_pref_HM
     * file fails server validation, it refreshes with the stored refresh token and reads all three
     * values again. A result is returned only when all are present and a second validation passes,
     * so one call can make up to two validation requests plus one refresh.
     */
    public static AuthParams getAuthParamsFromSharedPreferencesNonSamsung(Context context,
                                                                          String deviceId) {
        AuthParams ret = null;

        String token = PrefUtils.getPreferenceWithFilename(context, deviceId, "scs_pref_HM",
                SA_TOKEN);
        String userId = PrefUtils.getPreferenceWithFilename(context, deviceId, "scs_pref_HM",
                SA_USER_ID);
        String refrToken = PrefUtils.getPreferenceWithFilename(context, deviceId, "scs_pref_HM",
                SA_REFR_TOKEN);

        if (!isValidAccessToken(context, deviceId)) {
            accessTokenUpdate(SARequestAppInfo.SERVICE_ID.HM, refrToken, context);

            token = PrefUtils.getPreferenceWithFilename(context, deviceId, "scs_pref_HM",
                    SA_TOKEN);
            userId = PrefUtils.getPreferenceWithFilename(context, deviceId, "scs_pref_HM",
                    SA_USER_ID);
            refrToken = PrefUtils.getPreferenceWithFilename(context, deviceId, "scs_pref_HM",
                    SA_REFR_TOKEN);
        }



        if (token != null && refrToken != null && userId != null && isValidAccessToken(context, deviceId)) {
            try {
                ret = new AuthParams(token, refrToken, userId, context);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Reads the token and the API server URL from the device's scs_pref_HM file. Any exception
     * from the validation call is printed and gives false.
     */
    public static boolean isValidAccessToken(Context context, String deviceId) {
        String token = PrefUtils.getPreferenceWithFilename(context, deviceId, "scs_pref_HM",
                SA_TOKEN);

        String api_server_url = PrefUtils.getPreferenceWithFilename(context, deviceId, "scs_pref_HM",
                "api_server_url");

        // Only whether the token is present is logged, not its value.
        Log.d(TAG, "getAuthParamsFromSharedPreferencesNonSamsung::access_token = "
                + (token != null ? "<present>" : null));

        boolean isValid = false;

        try {
            isValid = SamsungAccountUtils.getUserIdAndTokenValidation(HMApplication.getAppContext(), token, api_server_url, SARequestAppInfo.SERVICE_ID.HM);
            Log.d(TAG, "getAuthParamsFromSharedPreferencesNonSamsung::isValid = " + isValid + " api_server_url : " + api_server_url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isValid;
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole stream as
     * one token; an empty stream gives "".
     */
    private static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Sends a form-encoded refresh grant with the client id and secret from servId, then stores
     * the new values from the JSON reply. A null refresh token returns at once. An IOException or
     * JSONException is printed and not rethrown, so callers learn the outcome only by reading the
     * preferences again.
     */
    public static void accessTokenUpdate(SARequestAppInfo.SERVICE_ID servId, String refreshToken, Context mContext) {
        if (refreshToken == null) {
            com.samsung.android.hostmanager.log.Log.d(TAG, "RL::SCS::accessTokenUpdate() refreshToken is null, can't proceed");
            return;
        }
        String clientID = servId.getClientId();
        String clientSecret = servId.getClientSecret();
        String preferenceName = servId.getPrefName();

        com.samsung.android.hostmanager.log.Log.d(TAG, "RL::SCS::requesting refresh... ");
        String refreshInfo;
        JSONObject mRefreshTokenInfoJSON;

        InputStream is = null;
        HttpURLConnection huc = null;
        OutputStream os = null;

        try {
            huc = (HttpURLConnection) new URL("https://auth.samsungosp.com/auth/oauth2/token").openConnection();
            if (huc == null) {
                com.samsung.android.hostmanager.log.Log.d(TAG, "huc(HttpURLConnection) should not be null");
                return;
            }

            //set the request method to "POST"
            huc.setRequestMethod("POST");

            //it's ready to send a message.
            huc.setDoOutput(true);

            // Uri.Builder is used only to percent-encode the form body, giving
            // grant_type=refresh_token&refresh_token=...&client_id=...&client_secret=....
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("grant_type", "refresh_token")
                                                   .appendQueryParameter("refresh_token", refreshToken)
                                                   .appendQueryParameter("client_id", clientID)
                                                   .appendQueryParameter("client_secret", clientSecret);
            String query = builder.build().getEncodedQuery();

            //send a message
            os = huc.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();

            //get a message
            is = huc.getInputStream();
            refreshInfo = convertStreamToString(is);

            if (SharedCommonUtils.DEBUGGABLE()) {
                com.samsung.android.hostmanager.log.Log.d(TAG, "RL::SCS::[Refresh RESPONSE] " + refreshInfo);
            }

            try {
                mRefreshTokenInfoJSON = new JSONObject(refreshInfo);
                if (SharedCommonUtils.DEBUGGABLE()) {
                    com.samsung.android.hostmanager.log.Log.d(TAG, "RL::SCS::[Refresh] JSON parsed : HM - " + mRefreshTokenInfoJSON.getString(SA_TOKEN));
                }
                // Values are written under the id of the device currently connected by type Gear,
                // not under any device id given by a caller.
                String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

                if (SharedCommonUtils.DEBUGGABLE()) {
                    com.samsung.android.hostmanager.log.Log.d(TAG, "RL::SCS::[refresh] mDeviceId : " + mDeviceId + ", " +
                            "refreshtoken : " + mRefreshTokenInfoJSON.getString(SA_TOKEN));
                }

                if (mContext != null) {
                    com.samsung.android.hostmanager.log.Log.d(TAG, "SCS::[Refresh] writing refresh info in " + preferenceName);
                    FileEncryptionUtils
                            .getEncryptionContext(mContext)
                            .getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
                }
                // the last field (userId) is not stored
                for (int j = 0; j < tokenJSONField.length - 1; j++) {
                    IUHostManager.getInstance().setPreferenceWithFilename(mDeviceId, preferenceName, tokenJSONField[j], mRefreshTokenInfoJSON.getString(tokenJSONField[j]));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path; a failure to close the input stream is ignored, while one
            // on the output stream is printed.
            if (huc != null) {
                huc.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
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


    /**
     * Removes every key in the cached-params file. apply() writes in the background, so a read
     * right after may still see the old file on disk, though not in memory.
     */
    public static void clearAuthParamsFromSharedPreferences(Context context) {
        SharedPreferences samsungParams = FileEncryptionUtils.getEncryptionContext(context)
                                                             .getSharedPreferences(
                                                                     SAMSUNG_ACCOUNT_PARAMS,
                                                                     Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = samsungParams.edit();
        ed.clear().apply();
    }

    /**
     * Stores the values read back by getAuthParamsFromSharedPreferences; apply() updates memory at
     * once and writes to disk in the background.
     */
    private void writeParamsToSharedPreferences(String token, String refrToken,
            String userId, Context context) {
        SharedPreferences samsungParams = FileEncryptionUtils.getEncryptionContext(context)
                                                             .getSharedPreferences(
                                                                     SAMSUNG_ACCOUNT_PARAMS,
                                                                     Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = samsungParams.edit();
        ed.putString(SA_TOKEN, token);
        ed.putString(SA_REFR_TOKEN, refrToken);
        ed.putString(SA_USER_ID, userId);
        ed.apply();
    }

    /**
     * A new thread is built only when none is alive, so messages already queued on a live thread
     * are kept. getLooper blocks until the thread has prepared its looper, so the new Handler is
     * bound to the worker.
     */
    private void intitWorkerThread() {
        if (mWorkerThread == null || !mWorkerThread.isAlive()) {
            Log.d(TAG, "intitWorkerThread");
            mWorkerThread = new HandlerThread("SCloudSA");
            mWorkerThread.start();
            Looper looper = mWorkerThread.getLooper();
            mHandler = new Handler(looper, new MessagesHandler());
        }
    }

    /**
     * Quits the looper and drops the handler and context. Does nothing while a REQUEST_TOKEN of a
     * newer request is queued; otherwise messages still queued are discarded. The next
     * getAuthParams builds a new thread.
     */
    private void erase(Context context) {
        synchronized (this) {
            // Covers getAuthParams posting a new REQUEST_TOKEN after SEND_RESPONSE queued CLEANUP;
            // quitting then would drop that request with no broadcast.
            if (mHandler != null && mHandler.hasMessages(REQUEST_TOKEN)) {
                return;
            }
            Log.d(TAG, "erase");
            mWorkerThread.quit();
            mWorkerThread = null;
            mHandler = null;
            mContext = null;
        }
    }

    /**
     * Takes the first account of the type and returns null when the account manager or the list is
     * missing or empty.
     */
    private static Account getSamsungAccount(Context context) {
        Account account = null;
        AccountManager am = AccountManager.get(context);
        if (am != null) {
            Account[] accounts = am.getAccountsByType(SAMSUNG_ACCOUNT_PACKAGE);
            if (accounts != null && accounts.length >= 1) {
                account = accounts[0];
            }
        }
        return account;
    }

    /**
     * Runs on the worker looper, so all cases run one at a time, and mRetryCounter and the message
     * flow need no further locking.
     */
    private class MessagesHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_TOKEN:
                    Log.d(TAG, "REQUEST_TOKEN");

                    String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    // TIME_OUT is armed before the request, so even an immediate answer finds it
                    // queued and cancels it in SEND_RESPONSE.
                    mHandler.sendEmptyMessageDelayed(TIME_OUT, SA_TIMEOUT_TIME);

                    SamsungAccountController.getInstance().requestTokenFromBnR(mDeviceId,
                            SARequestAppInfo.REQUEST_MODE.GET_HM_TOKEN_FOR_BNR,
                            SARequestAppInfo.SERVICE_ID.HM);

                    break;
                case TIME_OUT:

                    Log.d(TAG, "TIME_OUT");

                    // A timeout becomes an ERROR response with no Bundle, so it takes the same
                    // retry and broadcast path as a failed answer.
                    Message next = mHandler.obtainMessage(SEND_RESPONSE, ERROR, 0, null);
                    mHandler.sendMessage(next);
                    break;
                case SEND_RESPONSE:

                    // A response cancels any pending timeout, so TIME_OUT cannot post a second
                    // SEND_RESPONSE after a real answer. REQUEST_TOKEN posts TIME_OUT
                    // SA_TIMEOUT_TIME after each request.
                    mHandler.removeMessages(TIME_OUT);

                    Log.d(TAG, "SEND_RESPONSE " + msg.arg1);

                    boolean isError = true;
                    boolean doRetry = false;
                    String token = null;
                    String refToken = null;
                    String userId = null;
                    String error = null;
                    String errorMessage = null;
                    Bundle data = (Bundle) msg.obj;
                    // Values are read only for SUCCESS with a Bundle; any missing value makes the
                    // attempt a failure.
                    if (msg.arg1 == SUCCESS && data != null) {
                        token = data.getString(SA_TOKEN);
                        refToken = data.getString(SA_REFR_TOKEN);
                        userId = data.getString(SA_USER_ID);
                    }
                    if (token != null && refToken != null && userId != null) {
                        isError = false;
                        writeParamsToSharedPreferences(token, refToken, userId, mContext);
                        Log.d(TAG, "Get token SUCCESS");
                    } else {
                        Log.d(TAG, "Get token FAIL");
                        // Example: the counter goes 0 to 1 on the first failure and 1 to 2 on the
                        // second, both retrying; at 2 the failure broadcast is sent, after three
                        // attempts of up to 15 s each, spaced 2 s apart.
                        if (mRetryCounter < SA_RETRY_COUNT) {
                            doRetry = true;
                            mRetryCounter++;
                        }
                    }

                    if (doRetry) {
                        next = mHandler.obtainMessage(REQUEST_TOKEN);
                        // The retried REQUEST_TOKEN arms its own TIME_OUT, so each attempt gets
                        // the full wait.
                        mHandler.sendMessageDelayed(next, 2000L);
                    } else {
                        // Error details are read whenever a Bundle exists, even after a success;
                        // after a timeout both stay null.
                        if (data != null) {
                            error = data.getString(SA_ERROR_CODE);
                            errorMessage = data.getString(SA_ERROR_MESSAGE);
                        }

                        Log.d(TAG, "Error " + error + " " + errorMessage);
                        String bc = isError ? "com.samsung.android.hostmanager.SA_TOKEN_FAILURE"
                                : "com.samsung.android.hostmanager.SA_TOKEN_RECEIVED";
                        Intent registrationComplete = new Intent(bc);
                        // The whole Bundle is attached to both broadcasts, and is null after a
                        // timeout.
                        registrationComplete.putExtra("bundle", data);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(registrationComplete);

                        // Posting CLEANUP instead of calling erase here lets messages already
                        // queued run first, and lets erase check for a newer REQUEST_TOKEN.
                        next = mHandler.obtainMessage(CLEANUP);
                        mHandler.sendMessage(next);
                    }
                    break;
                case CLEANUP:
                    // erase does not use its argument; it works on the instance fields.
                    erase(mContext);
                    break;
            }

            // Returning true marks every message as handled, including unknown codes, so the
            // Handler does not process it further.
            return true;
        }

    }

}
