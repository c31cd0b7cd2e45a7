/*
 * Supports an account-linking flow: it recognises deep-link URIs and result intents, maps an auth
 * server URL's prefix to a region code, keeps strings and ints in one shared-preferences file,
 * builds linking requests and JSON results, and fetches a disclaimer flag over HTTPS on a
 * background task. Request building takes its state value from generateRandomUrlSafeToken, which
 * creates the static securerandom on first use and then reuses it. The disclaimer task stores its
 * outcome in fields during doInBackground, and onPostExecute reads them to call AsyncTaskCallback.
 * The AES-GCM helpers read both the AES key and the nonce from a single key string.
 */
package com.samsung.android.gearoplugin.activity.accountlinking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.data.AuthData;
import com.samsung.android.gearoplugin.util.GMLog;
import com.samsung.android.gearoplugin.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static helpers plus one instance method that starts the disclaimer task, so that method
 * needs an instance of this class.
 */
public class AccountLinkingUtil {

    private static final String TAG = "AccountLinkingUtil";

    private static final String PREFS_NAME = "AccountLinking";
    /**
     * getCountryCode matches these prefixes with a case-sensitive startsWith, so "EU-" matches
     * none of them.
     */
    private static final String EU_PREFIX = "eu-";
    private static final String US_PREFIX = "us-";
    private static final String CN_PREFIX = "cn-";

    public static final String US_COUNTRY_CODE = "US";
    public static final String EU_COUNTRY_CODE = "EU";
    public static final String CN_COUNTRY_CODE = "CN";
    /**
     * INVALID marks an empty or null URL, while UNKNOWN marks a non-empty URL that has none of the
     * three prefixes.
     */
    public static final String INVALID_COUNTRY_CODE = "INVALID";
    public static final String UNKNOWN_COUNTRY_CODE = "UNKNOWN";

    public static final String ALGM_NAME_RNG_SHA1 = "SHA1PRNG";

    /**
     * Created on the first call of generateRandomUrlSafeToken and kept for every later call.
     */
    private static SecureRandom securerandom = null;

    private static final String ALGM_NAME_AES = "AES";
    /**
     * The nonce is taken as the 12 characters of the key string that follow the 32 AES-key
     * characters, so a key string needs at least 44 characters.
     */
    private static final int GCM_NONCE_LENGTH = 12; // in bytes
    /**
     * Multiplied by Byte.SIZE when passed to GCMParameterSpec, which gives a 96-bit authentication
     * tag.
     */
    private static final int GCM_TAG_LENGTH = 12;   // in bytes
    private static final String ALGM_NAME_AES_GCM_NO_PADDING = "AES/GCM/NoPadding";

    private static String ENC_NAME_UTF_8 = "UTF-8";

    public static final int LENGTH_AES_KEY_BEGIN_INDEX = 0;
    /**
     * The key is cut from characters 0 to 31 of the key string, so 32 ASCII characters become a
     * 256-bit AES key.
     */
    public static final int LENGTH_AES_KEY_END_INDEX = 32;

    public static boolean isDeepLinkingUri(Uri uri) {
        boolean bIsGearoPluginDeeplinkingUse = false;
        if (uri != null) {
            GMLog.d(TAG, "isDeepLinkingUri - [uri]" + uri);

            String scheme = uri.getScheme();
            String uri_String = uri.getHost();

            if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("gearplugin")
                    && !TextUtils.isEmpty(uri_String) && uri_String.startsWith("accountlinking")) {
                bIsGearoPluginDeeplinkingUse = true;
                GMLog.d(TAG, "isDeepLinkingUri : true");
            }
        }
        if (!bIsGearoPluginDeeplinkingUse) {
            GMLog.d(TAG, "isDeepLinkingUri", "false");
        }
        return bIsGearoPluginDeeplinkingUse;
    }

    /**
     * Returns false for a null intent or for any action other than the fixed result action.
     */
    public static boolean isResultIntent(Intent intent) {
        boolean bIsResultIntent = false;
        if (intent != null) {
            bIsResultIntent = "com.samsung.android.gearOplugin.SEND_RESULT".equals(intent.getAction());
        }

        GMLog.d(TAG, "isResultIntent - " + bIsResultIntent);
        return bIsResultIntent;
    }

    /**
     * Example: "eu-auth" gives "EU", "auth" gives "UNKNOWN", and an empty or null URL gives
     * "INVALID".
     */
    public static String getCountryCode(String authServerUrl) {
        GMLog.d(TAG, "getCountryCode - authServerUrl = " + authServerUrl);

        String countryCode = UNKNOWN_COUNTRY_CODE;

        if (!TextUtils.isEmpty(authServerUrl)) {
            if (authServerUrl.startsWith(US_PREFIX)) {
                countryCode = US_COUNTRY_CODE;
            } else if (authServerUrl.startsWith(EU_PREFIX)) {
                countryCode = EU_COUNTRY_CODE;
            } else if (authServerUrl.startsWith(CN_PREFIX)) {
                countryCode = CN_COUNTRY_CODE;
            }
        } else {
            countryCode = INVALID_COUNTRY_CODE;
        }

        return countryCode;
    }

    /**
     * Returns the fixed deep link only for the one matching client id, compared ignoring case; any
     * other id, an empty id or null gives null.
     */
    public static String getDeepLinkUriByClientId(String clientId) {
        String deepLinkUri = null;

        if (!TextUtils.isEmpty(clientId) && clientId.equalsIgnoreCase("YOUR_CLIENT_ID")) {
            deepLinkUri = "gearplugin://accountlinking";
        }

        return deepLinkUri;
    }

    /**
     * A null context makes this a no-op. apply() writes in the background, so a read made right
     * afterwards in another process may not see the new value yet.
     */
    public static void saveStringToSharedPreference(Context context, String strKey, String strValue) {
        GMLog.d(TAG, "saveStringToSharedPreference - [key]" + strKey + ", [value]" + strValue);
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(strKey, strValue);
        editor.apply();
    }

    /**
     * A null context returns strDefValue without touching storage.
     */
    public static String getStringFromSharePreference(Context context, String strKey, String strDefValue) {
        if (context == null) {
            return strDefValue;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return pref.getString(strKey, strDefValue);
    }

    public static void saveIntToSharedPreference(Context context, String strKey, int iValue) {
        GMLog.d(TAG, "saveStringToSharedPreference - [key]" + strKey + "[value]" + String.valueOf(iValue));
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(strKey, iValue);
        editor.apply();
    }

    public static int getIntFromSharePreference(Context context, String strKey, int iDefValue) {
        if (context == null) {
            return iDefValue;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return pref.getInt(strKey, iDefValue);
    }

    /**
     * Uses a fixed app id, the disclaimer flag "N" and the return type "WEB".
     */
    public static AccountLinkingRequest generateAccountLinkingRequest(AuthData authData, String client_Id) {
        return generateAccountLinkingRequest(authData, client_Id, "YOUR_APP_ID", "N", "WEB");
    }

    /**
     * Same defaults as the two-argument overload, but with the caller's app id.
     */
    public static AccountLinkingRequest generateAccountLinkingRequest(AuthData authData, String client_Id, String appId) {
        return generateAccountLinkingRequest(authData, client_Id, appId, "N", "WEB");
    }

    /**
     * authData must be non-null, because getAuthServerUrl is called before any check. The endpoint
     * and state are always set, and the auth data is attached only when both the auth code and the
     * server URL are non-empty.
     */
    public static AccountLinkingRequest generateAccountLinkingRequest(
            AuthData authData, String client_Id, String appId, String disclaimerFlag, String returnType) {
        GMLog.d(TAG, "generateAccountLinkingRequest");
        AccountLinkingRequest.Builder requestBuilder = new AccountLinkingRequest.Builder(client_Id, appId);

        requestBuilder.setAccountLinkingUri(AccountLinkingRequest.getEndpointURL(authData.getAuthServerUrl()));
        requestBuilder.setDisclaimerFlag(disclaimerFlag);
        requestBuilder.setReturnType(returnType);

        // The state is 32 random letters and digits, or null if the generator fails.
        requestBuilder.setState(generateRandomUrlSafeToken(32));

        if (TextUtils.isEmpty(authData.getAuthCode()) || TextUtils.isEmpty(authData.getAuthServerUrl())) {
            GMLog.e(TAG, "generateAccountLinkUri", "auth code or authServerUrl is empty");
        } else {
            // If setAuthData throws, the error is logged and the request is still built, but
            // without auth data.
            try {
                requestBuilder.setAuthData(authData);
            } catch (Exception e) {
                GMLog.e(TAG, "generateAccountLinkingRequest", "Exception", e);
            }
        }
        return requestBuilder.build();

    }

    /**
     * Passes the default recipient, the same one the other overload uses when service_provider is
     * null.
     */
    public static JSONObject generateAccountLinkingJsonResponse(AccountLinkingResponse accountLinkingResponse) {
        return generateAccountLinkingJsonResponse(accountLinkingResponse, "com.spotify.w-spotify");
    }


    /**
     * Maps the result as follows: error code "ALP_1001" gives fail with reason 1, any other
     * non-null error code gives fail with reason 0, no error with type EMPTY gives fail with
     * reason 2, and anything else gives success with reason 0. accountLinkingResponse must be
     * non-null, and its type must be non-null whenever its error code is null. On a JSONException
     * the partly filled object is returned.
     */
    public static JSONObject generateAccountLinkingJsonResponse(AccountLinkingResponse accountLinkingResponse, String service_provider) {
        GMLog.d(TAG, "generateAccountLinkingJsonResponse", "where = " + service_provider);
        JSONObject jObjResponse = new JSONObject();
        try {
            jObjResponse.put("requestType", "linking");
            if (service_provider != null) {
                jObjResponse.put("to", service_provider);
            } else {
                jObjResponse.put("to", "com.spotify.w-spotify");
            }

            if (accountLinkingResponse.getErrorCode() != null) {
                switch (accountLinkingResponse.getErrorCode()) {
                    case "ALP_1001":
                        jObjResponse.put("result", "fail");
                        jObjResponse.put("reason", 1);
                        break;
                    default:
                        jObjResponse.put("result", "fail");
                        jObjResponse.put("reason", 0);
                        break;
                }
            } else if (accountLinkingResponse.getType().equals(AccountLinkingResponse.Type.EMPTY)) {
                jObjResponse.put("result", "fail");
                jObjResponse.put("reason", 2);
            } else {
                jObjResponse.put("result", "success");
                jObjResponse.put("reason", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jObjResponse;
    }

    /**
     * Takes four params in this order: API server host, access token, user id and client id.
     * doInBackground builds the URL and runs the GET, storing its outcome in fields that
     * onPostExecute reads on the main thread.
     */
    public static class AccountLinkingDisclaimer extends AsyncTask<String, String, Void> {
        private Context mContext;
        public  AsyncTaskCallback mAsyncTaskCallback;

        private String mAPIServerUrl;
        private URL url = null;
        private String mUserID = null;
        private String mClientID = null;
        private String mAccessToken = null;

        /**
         * Set only when the response is parsed without an exception, so a failed connection
         * reports 0.
         */
        private int mResponseHttpCode = 0;
        private String mResponseFaultCode = null;
        private String mDescription = null;
        /**
         * Starts at 0, the same value as HTTP_OK_AND_ACCOUNTLINKING_TRUE, and keeps it unless a
         * response or an exception changes it.
         */
        private int mResult = 0;
        /**
         * Copied into mDescription after a 200 response.
         */
        private String successfulResponseStr = "OK";
        private final int HTTP_OK_AND_ACCOUNTLINKING_TRUE = 0;
        private final int HTTP_OK_AND_ACCOUNTLINKING_FALSE = 1;
        private final int HTTP_FAULT_COMMUNICATION_FAIL = 2;

        public AccountLinkingDisclaimer(Context context, AsyncTaskCallback callback) {
            GMLog.d(TAG, "AccountLinkingDisclaimer", "constructor");
            mContext = context;
            mAsyncTaskCallback = callback;
        }

        @Override
        protected Void doInBackground(String... params) {
            GMLog.d(TAG, "doInBackground");

            // Fewer than four params throws ArrayIndexOutOfBoundsException on the background
            // thread.
            mAPIServerUrl = params[0];
            mAccessToken = params[1];
            mUserID = params[2];
            mClientID = params[3];

            // Must run before the request, which reads the url field. If building the URL failed,
            // url stays null, the request throws, and the result becomes
            // HTTP_FAULT_COMMUNICATION_FAIL.
            setURL(mAPIServerUrl, mUserID, mClientID);
            requestToAPIServerforDisclaimer(mAccessToken, mUserID);

            Log.w(TAG,"doInBackground - result : " +  mResult);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            GMLog.d(TAG, "onPostExecute - mResult:" + mResult);

            // With no callback the result is dropped. The failure case also passes the stored HTTP
            // code, fault code and description.
            if(mAsyncTaskCallback != null) {
                switch (mResult) {
                    case HTTP_OK_AND_ACCOUNTLINKING_TRUE:
                        mAsyncTaskCallback.onSuccessfulCommunication(true);
                        break;
                    case HTTP_OK_AND_ACCOUNTLINKING_FALSE:
                        mAsyncTaskCallback.onSuccessfulCommunication(false);
                        break;
                    case HTTP_FAULT_COMMUNICATION_FAIL:
                        GMLog.d(TAG, "onPostExecute - Code : " + mResponseHttpCode + "faultCode: " + mResponseFaultCode + ", Description: " + mDescription);
                        mAsyncTaskCallback.onFailedCommunication(mResponseHttpCode, mResponseFaultCode, mDescription);
                        break;
                }
            }

            this.cancel(true);
        }

        public void setURL(String apiServerUrl, String userId, String clientId) {
            GMLog.d(TAG, "serURL");

            try {
                Uri.Builder uriBuilder = new Uri.Builder();
                uriBuilder.scheme("https").authority(apiServerUrl).appendPath("v2").appendPath("profile").appendPath("user")
                        .appendPath("user").appendPath("disclaimer").appendQueryParameter("userID", userId).appendQueryParameter("appID", clientId);

                url = new URL(uriBuilder.build().toString());
                GMLog.d(TAG, "setURL", "request string: " + url.toString());

            } catch (Exception e) {
                GMLog.e(TAG, "setURL", "Exception", e);
            }
        }

        public URL getURL() {
            return url;
        }

        /**
         * Sends a GET with app id, user id and bearer headers, then passes the status code to
         * responseFromAPIserverAboutDisclaimer. Any exception, including a null URL, sets the
         * communication-fail result, and the finally block disconnects even when parsing has
         * already done so.
         */
        public void requestToAPIServerforDisclaimer(String accessToken, String userId) {

            HttpURLConnection urlConnection = null;
            try {
                // This local variable shadows the field but holds the same value, read through
                // getURL.
                URL url = getURL();
                GMLog.d(TAG, "requestDisclaimer - request " + url.toString());
                urlConnection = (HttpURLConnection)url.openConnection();

                urlConnection.setRequestMethod("GET");
                urlConnection.addRequestProperty("x-osp-appId", "YOUR_APP_ID");
                urlConnection.addRequestProperty("x-osp-userId",  userId);
                urlConnection.addRequestProperty("authorization", "Bearer " + accessToken);

                int responseCode = urlConnection.getResponseCode();
                responseFromAPIserverAboutDisclaimer(responseCode, urlConnection);

            } catch (Exception e) {
                Log.e(TAG, "requestDisclaimer - Exception: " + e.toString());
                mResult = HTTP_FAULT_COMMUNICATION_FAIL;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

        }

        /**
         * On status 200 it reads the whole body and searches it for "true" before "false", so a
         * body containing both words counts as true. Example: {"disclaimer":false} gives
         * HTTP_OK_AND_ACCOUNTLINKING_FALSE.
         */
        public void responseFromAPIserverAboutDisclaimer(int responseCode, HttpURLConnection urlConnection) {
            BufferedReader reader = null;

            try {
                Log.w(TAG, "responseDisclaimer - responseCode: " + responseCode);
                StringBuilder httpResponse = new StringBuilder();
                String jsonString;

                if (responseCode == 200) {
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    while ((jsonString = reader.readLine()) != null) {
                        httpResponse.append(jsonString).append("\n");
                    }
                    GMLog.d(TAG, "responseDisclaimer : " +  httpResponse.toString());
                    if(httpResponse.toString().contains("true")) {
                        mResult = HTTP_OK_AND_ACCOUNTLINKING_TRUE;
                    } else if (httpResponse.toString().contains("false")) {
                        mResult = HTTP_OK_AND_ACCOUNTLINKING_FALSE;
                    }


                    mDescription = successfulResponseStr;

                    urlConnection.disconnect();
                } else {
                    // For any other status it reads the error stream. If that stream is null,
                    // InputStreamReader throws, and the catch sets the communication-fail result.
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));

                    while ((jsonString = reader.readLine()) != null) {
                        int fqindex = jsonString.indexOf("<code>");
                        int bqindex = jsonString.indexOf("</code>");
                        int indexD = jsonString.indexOf("<message>");
                        int indexE = jsonString.indexOf("</message>");

                        // The closing tag must start at or after the end of the opening tag, so
                        // substring never gets a negative length. Both tags must be on the same
                        // line, and a later match overwrites an earlier one; for example
                        // "<code>E1</code><message>bad</message>" gives fault "E1" and description
                        // "bad".
                        if (fqindex >= 0 && bqindex >= fqindex + "<code>".length()) {
                            mResponseFaultCode = jsonString.substring(fqindex + "<code>".length(), bqindex);
                        }
                        if (indexD >= 0 && indexE >= indexD + "<message>".length()) {
                            mDescription = jsonString.substring(indexD + "<message>".length(), indexE);
                        }
                        httpResponse.append(jsonString).append("\n");
                    }
                    mResult = HTTP_FAULT_COMMUNICATION_FAIL;
                    GMLog.d(TAG, "responseDisclaimer line : " + jsonString);
                    GMLog.d(TAG, "responseDisclaimer - ResponseFaultCode : " + mResponseFaultCode);
                    GMLog.d(TAG, "responseDisclaimer - Description : " + mDescription);
                    urlConnection.disconnect();
                }

                mResponseHttpCode = responseCode;
            } catch (Exception e) {
                Log.w(TAG, "responseDisclaimer - Exception: " + e.toString());
                mResult = HTTP_FAULT_COMMUNICATION_FAIL;
            } finally {
                // Closes the reader on every path, and logs the error if closing fails.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (final Exception e) {
                    GMLog.e(TAG,"responseDisclaimer", "Exception: ", e);
                }

            }
        }
    }

    /**
     * Instance convenience method that creates a task and calls execute, which AsyncTask requires
     * to be called on the main thread; an exception thrown by execute is logged. The result
     * arrives only through callback.
     */
    public void AccountLinkingDisclaimer(Context context, String apiServerUrl, String accessToken, String userId, String clientId, AsyncTaskCallback callback) {
        GMLog.d(TAG, "AccountLinkingDisclaimer");
        try {
            AccountLinkingDisclaimer accountLinkingDisclaimer = new AccountLinkingDisclaimer(context, callback);
            accountLinkingDisclaimer.execute(apiServerUrl, accessToken, userId, clientId);
        } catch (Exception e) {
            GMLog.e(TAG, "AccountLinkingDisclaimer", "Exception", e);
        }
    }

    /**
     * Returns null when num_state is 0 or less, or when an exception occurs. Each draw is ' ' plus
     * 0 to 93, so characters fall in 0x20 to 0x7D, and only ASCII letters and digits are kept.
     * Example: 32 gives 32 characters from A-Z, a-z and 0-9.
     */
    public static String generateRandomUrlSafeToken(int num_state) {
        String token = null;

        try {
            if(num_state <= 0) {
                return null;
            }

            if (securerandom == null) {
                securerandom = SecureRandom.getInstance(ALGM_NAME_RNG_SHA1);
            }

            char[] buf = new char[num_state];
            // The post-decrement in the loop test means the first write goes to index num_state-1
            // and the loop stops after index 0 is filled.
            int idx = num_state;

            // fills the buffer from the end, drawing again until a letter or digit is taken
            while (idx-- != 0) {
                char ch = (char) (' ' + securerandom.nextInt(94));

                if (Character.isLetter(ch) || Character.isDigit(ch)) {
                    if (ch >= '\uDC00' && ch <= '\uDFFF') {
                        if (idx == 0) {
                            idx++;
                        } else {
                            buf[idx] = ch;
                            --idx;
                            buf[idx] = (char) ('\uD800' + securerandom.nextInt(128));
                        }
                    } else if (ch >= '\uD800' && ch <= '\uDB7F') {
                        if (idx == 0) {
                            idx++;
                        } else {
                            buf[idx] = (char) ('\uDC00' + securerandom.nextInt(128));
                            --idx;
                            buf[idx] = ch;
                        }
                    } else if (ch >= '\uDB80' && ch <= '\uDBFF') {
                        idx++;
                    } else {
                        buf[idx] = ch;
                    }
                } else {
                    // Undoes the coming decrement so the same slot is drawn again after a rejected
                    // character.
                    idx++;
                }
            }


            token = new String(buf);
            token = token.replace("+", "-");
            token = token.replace("/", "_");

        } catch (Exception e) {
            GMLog.e(TAG, "generateRandomUrlSafeToken", "Exception", e);
        }

        return token;
    }

    /**
     * NO_WRAP yields one line with no trailing newline; the decoder below uses the same flag.
     */
    public static String base64Encode(byte[] data) {
        String encode = null;

        encode = Base64.encodeToString(data, Base64.NO_WRAP);

        return encode;
    }

    public static byte[] base64Decode(String data) {
        byte[] decode = null;

        decode = Base64.decode(data, Base64.NO_WRAP);

        return decode;
    }

    /**
     * Hashes the UTF-8 bytes and returns the digest in Base64. Example: "SHA-256" gives a 32-byte
     * digest, which is 44 Base64 characters. An unknown algorithm or a null text is logged and
     * gives null.
     */
    public static String hashData(String text, String hashName) {
        String hashedText = null;
        try {
            final MessageDigest digest = MessageDigest.getInstance(hashName);

            hashedText = base64Encode(digest.digest(text.getBytes(ENC_NAME_UTF_8)));
        } catch (Exception e) {
            GMLog.e(TAG, "hashData", "Exception", e);
        }


        return hashedText;
    }

    /**
     * A key string shorter than 44 characters throws StringIndexOutOfBoundsException, which is
     * caught, and null is returned. The 12-byte tag is appended to the ciphertext, which is then
     * Base64-encoded and URL-encoded; for example 5 bytes of clear text give 17 bytes and 24
     * Base64 characters before URL encoding.
     */
    public static String encryptStringAESGCM(String clearText, String key) {
        String encrypetdText = null;
        try {
            String aes_key = key.substring(LENGTH_AES_KEY_BEGIN_INDEX, LENGTH_AES_KEY_END_INDEX);
            String vector = key.substring(LENGTH_AES_KEY_END_INDEX, LENGTH_AES_KEY_END_INDEX + GCM_NONCE_LENGTH);

            SecretKeySpec aesKey = new SecretKeySpec(aes_key.getBytes(), ALGM_NAME_AES);
            GCMParameterSpec parameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH * Byte.SIZE, vector.getBytes());
            Cipher cipher = Cipher.getInstance(ALGM_NAME_AES_GCM_NO_PADDING);

            cipher.init(Cipher.ENCRYPT_MODE, aesKey, parameterSpec);
            encrypetdText = base64Encode(cipher.doFinal(clearText.getBytes()));
            encrypetdText = URLEncoder.encode(encrypetdText, "UTF-8");
        } catch (Exception e) {
            GMLog.e(TAG, "encryptStringAESGCM", "Exception", e);
        }



        return encrypetdText;
    }

    /**
     * Reverses encryptStringAESGCM: it URL-decodes, then Base64-decodes, then decrypts with the
     * same key and nonce split. A wrong key or altered text makes doFinal throw, and null is
     * returned.
     */
    public static String decryptStringAESGCM(String encryptedText, String key) {
        String decrypetdText = null;

        try {
            String aes_key = key.substring(LENGTH_AES_KEY_BEGIN_INDEX, LENGTH_AES_KEY_END_INDEX);
            String vector = key.substring(LENGTH_AES_KEY_END_INDEX, LENGTH_AES_KEY_END_INDEX + GCM_NONCE_LENGTH);

            SecretKeySpec aesKey = new SecretKeySpec(aes_key.getBytes(), ALGM_NAME_AES);
            GCMParameterSpec parameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH * Byte.SIZE, vector.getBytes());
            Cipher cipher = Cipher.getInstance(ALGM_NAME_AES_GCM_NO_PADDING);

            cipher.init(Cipher.DECRYPT_MODE, aesKey, parameterSpec);

            encryptedText = URLDecoder.decode(encryptedText, "UTF-8");
            decrypetdText = new String(cipher.doFinal(base64Decode(encryptedText)));
        } catch (Exception e) {
            GMLog.e(TAG, "decryptStringAESGCM", "Exception", e);
        }

        return decrypetdText;
    }

    /**
     * onSuccessfulCommunication receives the true or false found in a 200 body.
     * onFailedCommunication receives the stored HTTP code and the fault code and description,
     * either of which may be null.
     */
    public interface AsyncTaskCallback {
        void onSuccessfulCommunication(boolean result);
        void onFailedCommunication(int responseCode, String fault, String description);
    }
}
