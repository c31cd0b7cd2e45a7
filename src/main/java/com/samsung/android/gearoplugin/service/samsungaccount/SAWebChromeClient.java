/*
 * Receives login results that a web page writes to the browser console and turns them into a
 * login-success broadcast. Each console message is stripped of HTML tags, parsed as JSON and acted
 * on only when its state field equals the state given to the constructor. Accepted fields are
 * copied into a Bundle. When the country code is absent, it is fetched on a background thread
 * before sending. Sending passes the bundle to SATokenHelper and then broadcasts it to this app's
 * own package.
 */
package com.samsung.android.gearoplugin.service.samsungaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SAWebChromeClient extends WebChromeClient {
    private static final String TAG = SAWebChromeClient.class.getSimpleName();   
    /**
     * Expected state value; a console response is acted on only when its parsed state equals this
     * number.
     */
    private int mState;
    private static final String AUTH_SERVER_URL = "auth_server_url";
    /**
     * JSON key for the user id; its value is put into the bundle under user_id, while the other
     * fields keep their JSON key names in the bundle.
     */
    private static final String USER_ID = "userId";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String CC = "cc";

	public SAWebChromeClient(int state) {
		mState = state;
	}
	@Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        // The console message carries a JSON object with state, auth_server_url, userId,
        // access_token, refresh_token and optionally cc, possibly wrapped in HTML tags.
        String consoleMsg = cm.message();
        Log.d(TAG, "onConsoleMessage() starts...");

        if(TextUtils.isEmpty(consoleMsg)) {
            return false;
        }

        try {
            String actualJson = extractTextMsgfromHTML(consoleMsg);
            JSONObject jsonobj = new JSONObject(actualJson);
            // A message without state cannot be matched to this client and is ignored. A state
            // that is not an integer, such as abc, throws NumberFormatException, which is caught
            // below.
            if (jsonobj.has("state")){
                int state = Integer.parseInt(jsonobj.getString("state"));
                // Example: for a client built with 5, a response with state 5 is handled, while
                // state 7 returns false and nothing is sent.
                boolean isCorrectResponse = (mState == state);
                Log.d(TAG, "getCommonInformation() isCorrectResponse : " + isCorrectResponse);
                if (isCorrectResponse) {
                    String cc = "";
                    final Bundle loginResultBundle = new Bundle();
                    // Each field is read in its own try, so a missing key only leaves that key out
                    // of the bundle instead of dropping the whole response.
                    try {
                        final String authServerUrl = jsonobj.getString(AUTH_SERVER_URL);
                        loginResultBundle.putString("auth_server_url", authServerUrl);
                    } catch (JSONException je) {
                        Log.e(TAG, "json exception while getting AUTH_SERVER_URL", je);
                    }
                    String userId;
                    try {
                        userId = jsonobj.getString(USER_ID);
                        loginResultBundle.putString("user_id", userId);
                    } catch (JSONException je) {
                        // This null is passed on to the country-code lookup when cc is absent.
                        userId = null;
                        Log.e(TAG, "json exception while getting USER_ID", je);
                    }
                    String accessToken;
                    try {
                        accessToken = jsonobj.getString(ACCESS_TOKEN);
                        loginResultBundle.putString("access_token", accessToken);
                    } catch (JSONException je) {
                        accessToken = null;
                        Log.e(TAG, "json exception while getting ACCESS_TOKEN", je);
                    }
                    try {
                        final String refreshToken = jsonobj.getString(REFRESH_TOKEN);
                        loginResultBundle.putString("refresh_token", refreshToken);
                    } catch (JSONException je) {
                        Log.e(TAG, "json exception while getting REFRESH_TOKEN", je);
                    }
                    // With cc present, the broadcast goes out at once on this thread; otherwise it
                    // is sent later from the lookup thread.
                    if (jsonobj.has(CC)) {
                        Log.i(TAG, "onConsoleMessage() - response has cc");
                        cc = jsonobj.getString(CC);
                        loginResultBundle.putString(CC, cc);
                        sendLoginSuccessBR(loginResultBundle);
                    } else {
                        Log.i(TAG, "onConsoleMessage() - response does not have cc");
                        getCCValue(accessToken, userId, loginResultBundle);
                    }
                } else {
                    return false;
                }
            } else {
                Log.d(TAG, "getCommonInformation() status code is not included in server response, can't compare it");
                return false;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        // Every path returns false, whether or not a broadcast was sent.
        return false;
    }

	private void getCCValue(final String access_token, final String userId,
			final Bundle loginResultBundle) {
		Log.i(TAG, "getCCValue() called");
        // The profile lookup runs on a new thread, so this method returns before cc is known.
        new Thread("THD:CC_VALUE") {
            @Override
            public void run() {
                super.run();
                String cc = "";
                Log.i(TAG, "getCCValue() - fetching cc value");
                try {
                    // The API server URL comes from the scs_pref_HM preferences under an
                    // encryption context, and is an empty string when unset.
                    final String url = FileEncryptionUtils.getEncryptionContext(HostManagerApplication.getAppContext()).getSharedPreferences(
                            "scs_pref_HM", Context.MODE_PRIVATE).getString(SamsungAccountData.PrefKeyList.API_SERVER_URL.toString(),
                            "");
                    cc = SamsungAccountUtils.getUserProfileInfo(access_token, url, userId, "country_code");
                } catch (Exception e) {
                    Log.e(TAG, "exception getting cc in onConsoleMessage()" + e.getMessage(), e);
                } finally {
                    Log.i(TAG, "onConsoleMessage() - cc: " + cc);
                	loginResultBundle.putString(CC, cc);
                    sendLoginSuccessBR(loginResultBundle);
                }
            }
        }.start();
	}
  
    private void sendLoginSuccessBR(Bundle result) {
        Log.i(TAG, "sendLoginSuccessBR() called....");
        // The bundle is passed to SATokenHelper before the broadcast is sent.
        SATokenHelper.tokenBundleToPref(result);
        Context appContext = HostManagerApplication.getAppContext();
        Intent broadcast = new Intent("com.samsung.android.app.watchmanager.ACTION_SA_WEBVIEW_LOGIN_SUCCESS");
        // Setting the package limits delivery to receivers in this app.
        broadcast.setPackage(appContext.getPackageName());
        broadcast.putExtra("SA_WEBVIEW_LOGIN_RESULT", result);
        appContext.sendBroadcast(broadcast);
        Log.d(TAG,"sendLoginSuccessBR() send broadcasts...");
    }

    public String extractTextMsgfromHTML(String consoleMsg) {
        if (consoleMsg == null) {
            return null;
        }
        // The non-greedy pattern removes each span from a < to the nearest >, so
        // <p>{"state":"5"}</p> becomes {"state":"5"}; text between tags is kept.
        return consoleMsg.replaceAll("\\<.*?>", "");
    }

}
