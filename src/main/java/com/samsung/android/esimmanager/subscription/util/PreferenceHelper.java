/*
 * Keeps this module's settings in the app's default SharedPreferences through static methods, so
 * init must run before any other call. Most values are plain string or int entries under fixed
 * keys. The auth token also goes to the in-memory cache of FlowManager's info manager, and is
 * saved as a JSON map keyed by the SHA-256 hex of the primary IMSI, else the primary subscription
 * id, else a fixed default key. Cookies are stored in two separate forms, a string set and a JSON
 * list. Every write goes through apply, so it shows in memory at once and reaches disk later.
 */
package com.samsung.android.esimmanager.subscription.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.esimmanager.subscription.auth.data.TokenType;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreferenceHelper {

    /**
     * Public keys can be read by other classes through getSSharedPreferences; private ones are
     * only reached through this class's methods.
     */
    public static final String PREF_ES_ADDRESS = "ES_ADDRESS";
    static public final String PREF_PUSH_TOKEN = "PUSH_TOKEN";
    public static final String PREF_ERICSSON_APP_META_DATA = "APP_META_DATA";
    //String type
    public static final String PREF_ES_SENDERID = "ES_SENDERID";
    public static final String PREF_ES_PROTOCOL_VERSION = "ES_PROTOCOL_VERSION";
    public static final String PREF_COOKIE = "COOKIE";
    public static final String PREF_STRING_LIST_COOKIE = "STRING_LIST_COOKIE";
    public static final String PREF_COMPANION_DEVICE_IMEI = "COMPANION_DEVICE_IMEI";
    private static final String PREF_PREV_SUBSCRIPTION_ID = "PREV_SUBSCRIPTION_ID";
    private static final String PREF_AUTH_TOKEN = "AUTH_TOKEN";
    private static final String PREF_OAUTH_ACCESS_TOKEN = "OAUTH_ACCESS_TOKEN";
    private static final String PREF_OAUTH_REFRESH_TOKEN = "OAUTH_REFRESH_TOKEN";
    private static final String PREF_OAUTH_ACCESS_TOKEN_VALIDITY = "OAUTH_TOKEN_VALIDITY";
    private static final String PREF_LAST_TOKEN_TYPE = "LAST_TOKEN_TYPE";
    //int type
    private static final String PREF_ES_VENDOR = "ES_VENDOR";

    /**
     * Hashed like the other keys and used only when neither a primary IMSI nor a primary
     * subscription id is known.
     */
    private static final String DEFAULT_TOKEN_KEY = "DEFAULTKEY";

    /**
     * Null until init runs, and every accessor below dereferences it.
     */
    private static SharedPreferences sSharedPreferences;

    /**
     * Returns the shared instance, or null if init has not run yet.
     */
    public static SharedPreferences getSSharedPreferences() {
        return sSharedPreferences;
    }

    public static void init(Context context) {
        sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Updates the in-memory token and marks the last token type as AUTH_TOKEN. It then merges the
     * token into the saved map, so tokens saved under other subscription keys are kept.
     */
    public static void putAuthToken(String authToken) {
        FlowManager.getsInfoManager().putAuthToken(authToken);
        putLastTokenType(TokenType.AUTH_TOKEN);
        //In case only one subscription, empty value in PrimarySubid and Imsi
        HashMap <String, String> authTokenHashMap = getAuthTokenHashMap();
        // Null when nothing is saved yet or the saved value does not parse as a map; starting
        // fresh means the unparsable value is replaced on save.
        if(authTokenHashMap == null) {
            authTokenHashMap = new HashMap<>();
        }
        // Key priority is IMSI, then subscription id, then the default key, the same order as
        // getAuthToken, so a token saved here is found there. For example, with no IMSI and
        // subscription id "3", the key is the SHA-256 hex of "3".
        String key = ShaAlgorithm.apply256(DEFAULT_TOKEN_KEY);
        if (FlowManager.getsInfoManager().getPrimaryImsi() != null) {
            key = ShaAlgorithm.apply256(FlowManager.getsInfoManager().getPrimaryImsi());
        } else if (FlowManager.getsInfoManager().getPrimarySubscriptionId() != null) {
            key = ShaAlgorithm.apply256(FlowManager.getsInfoManager().getPrimarySubscriptionId());
        } else {
            SubsLog.d("saved token with default key");
        }
        authTokenHashMap.put(key, authToken);
        saveAuthTokenHashMap(authTokenHashMap);
    }

    /**
     * Updates only the in-memory token; nothing is persisted and the last token type is left
     * unchanged.
     */
    public static void putOAuthTokenMessage(String oauthToken) {
        FlowManager.getsInfoManager().putAuthToken(oauthToken);
    }

    /**
     * The in-memory token takes precedence, and the saved map is consulted only when it is null.
     */
    public static String getAuthToken() {
        String token = FlowManager.getsInfoManager().getAuthToken();
        if (token != null) {
            return token;
        }
        HashMap<String, String> authTokenHashMap = getAuthTokenHashMap();
        // An empty map makes the lookup below return null instead of throwing.
        if (authTokenHashMap == null) {
            authTokenHashMap = new HashMap<>();
        }
        String key;
        // If an IMSI becomes known after a token was saved under the subscription-id or default
        // key, this key differs and the lookup returns null.
        if (FlowManager.getsInfoManager().getPrimaryImsi() != null) {
            key = ShaAlgorithm.apply256(FlowManager.getsInfoManager().getPrimaryImsi());
        } else if (FlowManager.getsInfoManager().getPrimarySubscriptionId() != null) {
            key = ShaAlgorithm.apply256(FlowManager.getsInfoManager().getPrimarySubscriptionId());
        } else {
            key = ShaAlgorithm.apply256(DEFAULT_TOKEN_KEY);
        }
        return authTokenHashMap.get(key);
    }

    /**
     * A saved value that is not a JSON object of strings, or not a string at all, throws inside
     * the try and yields null.
     */
    private static HashMap<String, String> getAuthTokenHashMap() {
        try {
            Gson gson = new Gson();
            String jsonString = sSharedPreferences.getString(PREF_AUTH_TOKEN, null);
            // The anonymous TypeToken subclass keeps the generic type so Gson builds a
            // HashMap<String, String>.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            return gson.fromJson(jsonString, type);
        } catch (Exception e) {
            SubsLog.d("The old format of token is saved");
            return null;
        }
    }

    /**
     * Serialises the whole map and replaces the previous saved value.
     */
    private static void saveAuthTokenHashMap(HashMap<String, String> authTokenHashMap) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        Gson gson = new Gson();
        String jsonString = gson.toJson(authTokenHashMap);
        editor.putString(PREF_AUTH_TOKEN, jsonString);
        editor.apply();
    }

    public static void putOAuthAccessToken(String accessToken) {
        putString(PREF_OAUTH_ACCESS_TOKEN, accessToken);
    }

    public static String getOAuthAccessToken() {
        return sSharedPreferences.getString(PREF_OAUTH_ACCESS_TOKEN, null);
    }

    public static void putOAuthRefreshToken(String refreshToken) {
        putString(PREF_OAUTH_REFRESH_TOKEN, refreshToken);
    }

    public static String getOAuthRefreshToken() {
        return sSharedPreferences.getString(PREF_OAUTH_REFRESH_TOKEN, null);
    }

    public static void putOAuthAccessTokenValidity(String accessTokenValidity) {
        putString(PREF_OAUTH_ACCESS_TOKEN_VALIDITY, accessTokenValidity);
    }

    public static String getOAuthAccessTokenValidity() {
        return sSharedPreferences.getString(PREF_OAUTH_ACCESS_TOKEN_VALIDITY, null);
    }

    /**
     * Stored as the enum ordinal, so reordering TokenType constants changes the meaning of values
     * already saved.
     */
    public static void putLastTokenType(TokenType tokenType) {
        putInt(PREF_LAST_TOKEN_TYPE, tokenType.ordinal());
    }

    /**
     * Falls back to AUTH_TOKEN's ordinal when nothing is saved, including right after
     * clearAuthData.
     */
    public static int getLastTokenType() {
        return sSharedPreferences.getInt(PREF_LAST_TOKEN_TYPE, TokenType.AUTH_TOKEN.ordinal());
    }

    /**
     * Clears the in-memory token as well as every saved auth and OAuth key; each removal is
     * applied separately.
     */
    public static void clearAuthData() {
        SubsLog.d("clearAuthData");
        FlowManager.getsInfoManager().putAuthToken(null);
        remove(PREF_LAST_TOKEN_TYPE);
        remove(PREF_AUTH_TOKEN);
        remove(PREF_OAUTH_ACCESS_TOKEN);
        remove(PREF_OAUTH_REFRESH_TOKEN);
        remove(PREF_OAUTH_ACCESS_TOKEN_VALIDITY);
    }

    public static void putEsSenderId(String senderId) {
        SharedPreferences.Editor prefEditor = sSharedPreferences.edit();
        prefEditor.putString(PREF_ES_SENDERID, senderId);
        prefEditor.apply();
    }

    public static String getEsSenderId() {
        return sSharedPreferences.getString(PREF_ES_SENDERID, null);
    }

    /**
     * Accepts any object and stores its JSON. getPushToken reads it back as a string-to-string
     * map, so only objects whose JSON is such a map round-trip.
     */
    public static void putPushToken(Object pushToken) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        Gson gson = new Gson();
        String pushTokenStr = gson.toJson(pushToken);
        editor.putString(PREF_PUSH_TOKEN, pushTokenStr);
        editor.apply();
    }

    /**
     * Returns null when nothing is saved. Unlike getAuthTokenHashMap there is no catch, so a value
     * that does not fit the map type makes Gson throw here.
     */
    public static HashMap<String, String> getPushToken() {
        Gson gson = new Gson();
        String pushTokenStr = sSharedPreferences.getString(PREF_PUSH_TOKEN, null);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        return gson.fromJson(pushTokenStr, type);
    }

    public static void putEricssonAppMetaData(String appMetaData) {
        putString(PREF_ERICSSON_APP_META_DATA, appMetaData);
    }

    public static String getEricssonAppMetaData() {
        return sSharedPreferences.getString(PREF_ERICSSON_APP_META_DATA, null);
    }

    /**
     * Android's SharedPreferences contract forbids changing a set obtained from getCookie and
     * passing it back modified, so callers should pass a new set.
     */
    public static void putCookie(Set<String> cookie) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putStringSet(PREF_COOKIE, cookie);
        editor.apply();
    }

    /**
     * Returns a new empty set when nothing is saved; a stored set must not be modified by the
     * caller.
     */
    public static Set<String> getCookie() {
        return sSharedPreferences.getStringSet(PREF_COOKIE, new HashSet<>());
    }

    /**
     * Second cookie form: a JSON list keeps order and duplicates, which the set in putCookie
     * cannot.
     */
    public static void putNewStringCookie(List<String> cookieList) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        Gson gson = new Gson();
        String cookie = gson.toJson(cookieList);
        editor.putString(PREF_STRING_LIST_COOKIE, cookie);
        editor.apply();
    }

    /**
     * Returns null, after logging, when nothing has been saved.
     */
    public static List<String> getNewStringCookie() {
        Gson gson = new Gson();
        String cookieStr =
                sSharedPreferences.getString(PREF_STRING_LIST_COOKIE, null);
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> cookieList = gson.fromJson(cookieStr, type);
        if (cookieList == null) {
            SubsLog.d("cookie list is null");
        }
        return cookieList;
    }

    /**
     * Both cookie forms are independent keys, so both must be removed.
     */
    public static void clearCookie() {
        remove(PREF_COOKIE);
        remove(PREF_STRING_LIST_COOKIE);
    }

    public static void putEntitlementUrl(String entitlementUrl) {
        putString(PREF_ES_ADDRESS, entitlementUrl);
    }

    public static String getEntitlementUrl() {
        return sSharedPreferences.getString(PREF_ES_ADDRESS, null);
    }

    public static void putEsVendor(int vendor) {
        putInt(PREF_ES_VENDOR, vendor);
    }

    /**
     * Returns 0 when no vendor has been saved.
     */
    public static int getEsVendor() {
        return sSharedPreferences.getInt(PREF_ES_VENDOR, 0);
    }

    public static void putPrevSubscriptionId(String subscriptionId) {
        putString(PREF_PREV_SUBSCRIPTION_ID, subscriptionId);
    }

    public static String getPrevSubscriptionId() {
        return sSharedPreferences.getString(PREF_PREV_SUBSCRIPTION_ID, null);
    }

    public static void clearPrevSubscriptionId() {
        SubsLog.d("clear Previous subscriptionId");
        remove(PREF_PREV_SUBSCRIPTION_ID);
    }

    /**
     * Each helper opens its own editor and calls apply, so the change is visible to readers at
     * once and written to disk later.
     */
    private static void putString(String key, String value) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static void putInt(String key, int value) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private static void remove(String key) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
