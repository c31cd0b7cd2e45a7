/*
 * Initializes the EAPAuthnSDK authentication client and exchanges a refresh token at a token
 * endpoint. getHaloInstance gets the SDK singleton and initializes it with the app's client id,
 * the caller's listener and an environment that getEnvironment picks from the configured server
 * mode. updateRefreshTokenAPI does not use the SDK. It posts a form-encoded refresh-token grant
 * over HttpURLConnection and returns the response body as JSON, whether the request succeeded or
 * failed.
 */
package com.samsung.android.numbersync.authentication.adapter;

import android.content.Context;

import com.att.cso.numbersync.MKapp.halo.authentication.TokenAuthenticationListener;
import com.att.cso.numbersync.MKapp.halo.core.EAPAuthnSDK;
import com.att.halox.common.beans.XEnv;
import com.samsung.android.numbersync.authentication.constants.AuthConstants;
import com.samsung.android.numbersync.authentication.model.NumberSyncAuthInfo;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.common.NumberSyncUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class HaloAdapter {

    private final String TAG = HaloAdapter.class.getName();

    public NumberSyncAuthInfo numberSyncAuthInfo;

    public HaloAdapter(){
        NSLog.i(TAG, "HaloAdapter", "HaloAdapter Constructor is called");
    }

    /**
     * Returns null if getting or initializing the SDK throws, so callers must null-check the
     * result; the exception is only logged.
     */
    public EAPAuthnSDK getHaloInstance(Context context, TokenAuthenticationListener tokenAuthenticationListener) {
        NSLog.i(TAG, "getHaloInstance", "getHaloInstance() method is called");
        EAPAuthnSDK eapAuthnSDK = null;
        try {
            eapAuthnSDK = EAPAuthnSDK.getEAPAuthnInstance();
            eapAuthnSDK.initialize(context, NumberSyncUtil.getClientId(context),
                    getEnvironment(context), tokenAuthenticationListener);
        }
        catch (Exception exception) {
            NSLog.i(TAG, "getHaloInstance", "Exception in creating Halo SDK instance: "+exception.getMessage());
            // Clears the reference even when getEAPAuthnInstance succeeded, so an instance whose
            // initialize call threw is not returned.
            eapAuthnSDK = null;
        }
        NSLog.i(TAG, "getHaloInstance", "Successfully created Halo SDK instance");
        return eapAuthnSDK;
    }

    /**
     * Maps the stored server mode string to an XEnv: the dev mode gives DEV, the staging mode
     * gives CT, and any other value gives PROD. A null mode makes the string switch throw
     * NullPointerException, which getHaloInstance catches and turns into a null result.
     */
    private XEnv getEnvironment(Context context) {
        String authServerMode = NumberSyncUtil.getAuthServerMode(context);
        NSLog.i(TAG, "getEnvironment", "authServerMode: "+authServerMode);
        XEnv xEnv;
        switch (authServerMode) {
            case "NumberSyncServerModeDev":
                NSLog.i(TAG, "getEnvironment", "returning dev mode as environment variable for Halo SDK");
                xEnv = XEnv.DEV;
                break;
            case "NumberSyncServerModeStaging":
                NSLog.i(TAG, "getEnvironment", "returning staging mode as environment variable for Halo SDK");
                xEnv = XEnv.CT;
                break;
            default:
                NSLog.i(TAG, "getEnvironment", "returning prod mode as environment variable for Halo SDK");
                xEnv = XEnv.PROD;
        }
        return xEnv;
    }

    /**
     * fqdnUrl is only logged; the request goes to tokenEndpoint. Throws IOException for a
     * malformed URL or a failed connection, but returns a JSONObject for any HTTP status.
     */
    public JSONObject updateRefreshTokenAPI(String refresh_token, String fqdnUrl, String tokenEndpoint, Context mContext) throws IOException {
        NSLog.i(TAG, "HaloAdapter.updateRefreshTokenAPI","calling refresh token api");
        NSLog.i(TAG, "HaloAdapter.updateRefreshTokenAPI","fqdnurl: "+fqdnUrl+" tokenEndpoint: "+tokenEndpoint);
        String clientID = NumberSyncUtil.getClientId(mContext);
        NSLog.i(TAG, "HaloAdapter.updateRefreshTokenAPI","clientID: "+clientID);
        // Joins three key=value pairs with "&". For example, refresh token "abc" and client id
        // "xyz" give KEY_GRANT_TYPE=GRANT_TYPE&KEY_REFRESH_TOKEN=abc&KEY_CLIENT_ID=xyz, with the
        // constants replaced by their values.
        String requestParameter = AuthConstants.RestApiKey.KEY_GRANT_TYPE + "=" + AuthConstants.RestApiValue.GRANT_TYPE + "&" +
                AuthConstants.RestApiKey.KEY_REFRESH_TOKEN + "=" + refresh_token + "&" +
                AuthConstants.RestApiKey.KEY_CLIENT_ID + "=" + clientID;
        NSLog.i(TAG, "HaloAdapter.updateRefreshTokenAPI","requestParameter: grant_type=refresh_token&refresh_token=***&client_id="+clientID);
        byte[] postData = requestParameter.getBytes(StandardCharsets.UTF_8);

        URL url = new URL(tokenEndpoint);
        JSONObject jsonObject;
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // setDoOutput must be set before getOutputStream so that the connection accepts a request
        // body.
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        DataOutputStream dataOutputStream = null;
        try {
            dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            // A write failure is only logged, and the method still goes on to read the response
            // code.
            dataOutputStream.write(postData);
        } catch (Exception exception) {
            NSLog.i(TAG, "updateRefreshTokenAPI","data write error: " + exception);
        }

        // Closed outside the try, so a stream that opened but failed to write is still closed.
        if (dataOutputStream != null) {
            dataOutputStream.close();
        }

        // Only exactly 200 counts as success, so other 2xx codes take the error branch.
        // getResponseCode sends the request if it has not been sent yet and caches the code, so
        // the repeated calls reuse it.
        if (httpURLConnection.getResponseCode() == 200) {
            NSLog.i(TAG, "updateRefreshTokenAPI","success case, response code: " + httpURLConnection.getResponseCode());

            InputStream inputStream = httpURLConnection.getInputStream();
            jsonObject = NumberSyncUtil.parseInputStream(inputStream);

            NSLog.i(TAG, "updateRefreshTokenAPI","success case , jsonObject: "+jsonObject);
            inputStream.close();

        } else {
            NSLog.i(TAG, "updateRefreshTokenAPI","error case , response code: " + httpURLConnection.getResponseCode());

            InputStream errorStream = httpURLConnection.getErrorStream();
            // getErrorStream can return null when there is no error body. In that case an empty
            // JSONObject is returned, so this method never returns null.
            jsonObject = errorStream != null ? NumberSyncUtil.parseInputStream(errorStream) : new JSONObject();

            NSLog.i(TAG, "updateRefreshTokenAPI","error case , jsonObject: "+jsonObject);
            if (errorStream != null) {
                errorStream.close();
            }
        }
        return jsonObject;
    }
}
