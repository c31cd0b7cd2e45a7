/*
 * Static helpers for the account-linking flow: building the linking request with a random state
 * token, mapping auth-server prefixes and the device locale to region and language codes, choosing
 * unlinking endpoints, and wrapping hashing, Base64 and AES-GCM string encryption.
 * generateAccountLinkingRequest takes its state value from generateRandomUrlSafeToken, which
 * reuses one SecureRandom kept in a static field. The encrypt and decrypt methods split the key
 * string the same way, so one reverses the other only with the same key. getUnLinkingEndpointURL
 * checks checkDebugMode first, so a marker file in internal storage overrides the region mapping.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs.BrowserAttributes;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs.BrowserFinder;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs.BrowserMatcher;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.data.AuthData;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.salinking.AccountLinkingRequest;
import com.samsung.android.bixbywatch.util.Config;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLinkingUtil {
    private static final String TAG = "AccountLinkingUtil";

    /**
     * Character bounds of the AES key slice taken from the front of the key string; the nonce
     * slice starts where this one ends.
     */
    public static final int LENGTH_AES_KEY_BEGIN_INDEX = 0;
    public static final int LENGTH_AES_KEY_END_INDEX = 32;

    /**
     * Region codes returned by getCountryCode(String) and matched by getUnLinkingEndpointURL.
     */
    public static final String CN_COUNTRY_CODE = "CN";
    public static final String US_COUNTRY_CODE = "US";
    public static final String EU_COUNTRY_CODE = "EU";
    public static final String UNKNOWN_COUNTRY_CODE = "UNKNOWN";
    public static final String INVALID_COUNTRY_CODE = "INVALID";

    /**
     * Case-sensitive prefixes checked by getCountryCode(String); "US-..." does not match and
     * yields UNKNOWN.
     */
    private static final String US_PREFIX = "us-";
    private static final String EU_PREFIX = "eu-";
    private static final String CN_PREFIX = "cn-";

    private static final String ALGM_NAME_AES = "AES";
    private static final String ALGM_NAME_AES_GCM_NO_PADDING = "AES/GCM/NoPadding";
    public static final String ALGM_NAME_RNG_SHA1 = "SHA1PRNG";

    private static String ENC_NAME_UTF_8 = "UTF-8";

    /**
     * Nonce length in characters of the key string, read right after the 32-character AES key, so
     * a key string needs at least 44 characters.
     */
    private static final int GCM_NONCE_LENGTH = 12;
    /**
     * Tag length in bytes; GCMParameterSpec takes bits, so 8 * 12 gives a 96-bit tag.
     */
    private static final int GCM_TAG_LENGTH = 12;

    /**
     * Created on the first generateRandomUrlSafeToken call and reused by later calls.
     */
    private static SecureRandom securerandom;

    /**
     * The returned matcher accepts a browser if it is Chrome with custom-tab support, or if its
     * package name equals the value from BrowserFinder.getDefaultBrowsers; a null browser is
     * rejected.
     */
    public static BrowserMatcher getBrowser(final Context context) {
        return new BrowserMatcher() {

            @Override
            public boolean matches(BrowserAttributes browser) {

                if (browser != null && AccountLinkingConst.CHROME_BROWSER.equals(browser.mPackageName) &&
                        browser.mUseCustomTab) {
                    PLog.d(TAG, "getBrowser", "launchInAppBrowser : " + browser.mPackageName);
                    return true;
                } else if (browser != null && BrowserFinder.getDefaultBrowsers(context).equals(browser.mPackageName)) {
                    PLog.d(TAG, "getBrowser", "launchInAppBrowser : " + browser.mPackageName);


                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Maps an auth-server string to a region by its prefix, e.g. "eu-..." gives EU; null or empty
     * gives INVALID, and a non-empty string with no known prefix gives UNKNOWN.
     */
    public static String getCountryCode(String authServerUrl) {
        PLog.d(TAG, "getCountryCode", "authServerUrl = " + authServerUrl);

        if (!TextUtils.isEmpty(authServerUrl)) {
            if (authServerUrl.startsWith(US_PREFIX)) {
                return US_COUNTRY_CODE;
            } else if (authServerUrl.startsWith(EU_PREFIX)) {
                return EU_COUNTRY_CODE;
            } else if (authServerUrl.startsWith(CN_PREFIX)) {
                return CN_COUNTRY_CODE;
            }
        } else {
            return INVALID_COUNTRY_CODE;
        }
        return UNKNOWN_COUNTRY_CODE;
    }

    /**
     * Builds the request in a fixed order: endpoint from the auth server URL (null when authData
     * is null), disclaimer flag, return type, then a 32-character random state.
     */
    public static AccountLinkingRequest generateAccountLinkingRequest(Context context, AuthData authData,
                                                                      String appId, String serviceId,
                                                                      String disclaimer, String response) {
        PLog.d(TAG, "generateAccountLinkingRequest", ">> Enter");

        AccountLinkingRequest.Builder builder = new AccountLinkingRequest.Builder(appId, serviceId);

        builder.setAccountLinkingUri(AccountLinkingRequest.getEndpointURL(context,
                authData != null ? authData.getAuthServerUrl() : null));
        builder.setDisclaimerFlag(disclaimer);
        builder.setReturnType(response);
        // A null token from a failed random source is passed through to the builder unchanged.
        builder.setState(generateRandomUrlSafeToken(32));

        // Auth data is attached only when both the auth code and server URL are non-empty;
        // otherwise the request is still built, just without it.
        if (authData != null && !TextUtils.isEmpty(authData.getAuthCode()) && !TextUtils.isEmpty(authData.getAuthServerUrl())) {
            try {
                PLog.d(TAG, "generateAccountLinkUri", "[authCode] is set");
                builder.setAuthData(authData);
            } catch (Exception e) {
                // A failure while attaching auth data is logged and the request is built without
                // it.
                PLog.e(TAG, "generateAccountLinkingRequest", "Exception +" + e);
            }
        } else {
            PLog.e(TAG, "generateAccountLinkUri", "auth code or authServerUrl is empty");
        }

        return builder.build();
    }

    /**
     * Returns a string of exactly length characters, or null for a non-positive length or when the
     * random source cannot be created.
     */
    public static String generateRandomUrlSafeToken(int length) {
        if (length <= 0) {
            return null;
        }
        try {
            if (securerandom == null) {
                securerandom = SecureRandom.getInstance("SHA1PRNG");
            }

            char[] result = new char[length];
            char charAt = 0;

            // Fills the array from the end; rejected characters are retried
            while (length-- != 0) {

                charAt = (char) (securerandom.nextInt(0x7e - 0x20) + 0x20);

                if (Character.isLetter(charAt) || Character.isDigit(charAt)) {
                    if (charAt >= 0xDC00 && charAt <= 0xDFFF) {
                        if (length == 0) {
                            length++;
                        } else {
                            // low surrogate, preceded by a random high surrogate
                            result[length] = charAt;
                            length--;
                            result[length] = (char) (securerandom.nextInt(128) + 0xD800);
                        }
                    } else if (charAt >= 0xD800 && charAt <= 0xDB7F) {
                        if (length == 0) {
                            length++;
                        } else {
                            // high surrogate, followed by a random low surrogate
                            result[length] = (char) (securerandom.nextInt(128) + 0xDC00);
                            length--;
                            result[length] = charAt;
                        }
                    } else if (charAt >= 0xDB80 && charAt <= 0xDBFF) {
                        // private use high surrogate, skipped
                        length++;
                    } else {
                        result[length] = charAt;
                    }
                } else {
                    length++;
                }
            }
            String sequence = new String(result);
            return sequence.replace("+", "-").replace("/", "_");
        } catch (Exception e) {
            PLog.e(TAG, "generateRandomUrlSafeToken", "Exception - " + e);
            return null;
        }
    }

    /**
     * 인자로 들어온 바이트 배열을 Base64 Encoding 하여 문자열로 반환한다.
     *
     * @param bResult Base64 Encoding을 수행할 바이트 배열
     * @return Base64 Encoding 된 문자열
     */
    public static String base64Encode(byte[] bResult) {
        // NO_WRAP leaves out line breaks; '=' padding is kept.
        return Base64.encodeToString(bResult, Base64.NO_WRAP);
    }

    /**
     * 인자로 들어온 문자열을 Base64 Decoding 하여 바이트 배열로 반환한다.
     *
     * @param strBase64 Base64 Decoding 대상 문자열
     * @return Base64 Decoding 된 바이트 배열
     */
    public static byte[] base64Decode(String strBase64) {
        return Base64.decode(strBase64, Base64.NO_WRAP);
    }


    /**
     * Despite the parameter name, rngAlgorithm is used as a MessageDigest name; with "SHA-256" the
     * 32-byte digest becomes a 44-character Base64 string. An unknown algorithm or null data is
     * logged and returns null.
     */
    public static String hashData(String data, String rngAlgorithm) {
        String strOutData = null;
        byte[] bResult = null;

        try {
            // Generate a digest for the given data
            MessageDigest messageDigest = MessageDigest.getInstance(rngAlgorithm);
            byte[] input_bytes = data.getBytes(ENC_NAME_UTF_8);
            bResult = messageDigest.digest(input_bytes);
            strOutData = base64Encode(bResult);

        } catch (Exception e) {
            PLog.e(TAG, "hashData", "Exception - " + e);
        }
        return strOutData;
    }


    /**
     * String AES GCM Encryption
     *
     * @param in  data string to be encrypted
     * @param key key string to be used during encryption
     * @return encrypted string
     */
    public static String encryptStringAESGCM(String in, String key) {
        String strOutData = null;
        try {
            // First 32 characters become the key bytes through the platform default charset; with
            // ASCII characters that is 32 bytes, so AES-256.
            String aesKey = key.substring(LENGTH_AES_KEY_BEGIN_INDEX, LENGTH_AES_KEY_END_INDEX);
            // Characters 32 to 43 become the 12-byte nonce; a shorter key string throws here and
            // the method returns null.
            String iv = key.substring(LENGTH_AES_KEY_END_INDEX, LENGTH_AES_KEY_END_INDEX + GCM_NONCE_LENGTH);
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes(), ALGM_NAME_AES);
            GCMParameterSpec gps = new GCMParameterSpec(8 * (GCM_TAG_LENGTH), iv.getBytes());

            Cipher cipher = Cipher.getInstance(ALGM_NAME_AES_GCM_NO_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, gps);
            byte[] encrypted = cipher.doFinal(in.getBytes());

            String encryptedInput = base64Encode(encrypted);

            //Encoding the base64 encrypted string to URL encoding
            strOutData = URLEncoder.encode(encryptedInput, ENC_NAME_UTF_8);
        } catch (Exception e) {
            PLog.e(TAG, "encryptStringAESGCM", "Exception - " + e);
            strOutData = null;
        }
        return strOutData;
    }

    /**
     * Reverses encryptStringAESGCM: URL-decode, Base64-decode, then decrypt with the same key and
     * nonce slices of the key string. A bad key, altered ciphertext or failed tag check throws, is
     * logged, and returns null.
     */
    public static String decryptStringAESGCM(String in, String key) {
        String decryptedInput = null;
        String strOutData = null;
        try {
            String aesKey = key.substring(LENGTH_AES_KEY_BEGIN_INDEX, LENGTH_AES_KEY_END_INDEX);
            String iv = key.substring(LENGTH_AES_KEY_END_INDEX, LENGTH_AES_KEY_END_INDEX + GCM_NONCE_LENGTH);
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes(), ALGM_NAME_AES);
            GCMParameterSpec gps = new GCMParameterSpec(8 * (GCM_TAG_LENGTH), iv.getBytes());

            // GCM decryption
            Cipher cipher = Cipher.getInstance(ALGM_NAME_AES_GCM_NO_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, gps);
            // Plaintext bytes are turned back into a String with the platform default charset,
            // matching the getBytes call used when encrypting.
            decryptedInput = new String(cipher.doFinal(base64Decode(URLDecoder.decode(in, ENC_NAME_UTF_8))));

            strOutData = decryptedInput;
        } catch (Exception e) {
            PLog.e(TAG, "decryptStringAESGCM", "Exception - " + e);
            strOutData = null;
        }
        return strOutData;
    }

    /**
     * Like generateRandomUrlSafeToken but draws from 0x20 to 0x7a, builds a new SecureRandom on
     * each call, and is synchronized on the class. Length 0 gives an empty string; a negative
     * length throws, is logged, and returns null.
     */
    public synchronized static String generateRandomValue(int length) {
        try {
            SecureRandom secureRandom = SecureRandom.getInstance(ALGM_NAME_RNG_SHA1);

            char[] result = new char[length];
            char charAt = 0;

            // Fills the array from the end; rejected characters are retried
            while (length-- != 0) {
                charAt = (char) (secureRandom.nextInt(0x7b - 0x20) + 0x20);
                if (Character.isLetter(charAt) || Character.isDigit(charAt)) {
                    if (charAt >= 0xDC00 && charAt <= 0xDFFF) {
                        if (length == 0) {
                            length++;
                        } else {
                            // low surrogate, preceded by a random high surrogate
                            result[length] = charAt;
                            length--;
                            result[length] = (char) (secureRandom.nextInt(128) + 0xD800);
                        }
                    } else if (charAt >= 0xD800 && charAt <= 0xDB7F) {
                        if (length == 0) {
                            length++;
                        } else {
                            // high surrogate, followed by a random low surrogate
                            result[length] = (char) (secureRandom.nextInt(128) + 0xDC00);
                            length--;
                            result[length] = charAt;
                        }
                    } else if (charAt >= 0xDB80 && charAt <= 0xDBFF) {
                        // private use high surrogate, skipped
                        length++;
                    } else {
                        result[length] = charAt;
                    }
                } else {
                    length++;
                }
            }
            return new String(result);

        } catch (GeneralSecurityException e) {
            PLog.e(TAG, "generateRandomValue", "GeneralSecurityException - " + e);

        } catch (Exception e) {
            PLog.e(TAG, "generateRandomValue", "Exception - " + e);
        }
        return null;
    }


    /**
     * Decodes the URL-safe Base64 state, parses it as JSON, sets or overwrites "appId", and
     * re-encodes with the same flags.
     */
    private String getState(String oldState, String appId1) {
        String newState = null;
        try {
            String state = new String(Base64.decode(oldState, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
            JSONObject jsonObject = new JSONObject(state);
            jsonObject.put("appId", appId1);
            newState = jsonObject.toString();

            PLog.d(TAG, "getState", "old state:" + state);
            PLog.d(TAG, "newState", "new state:" + newState);
            newState = Base64.encodeToString(newState.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (JSONException e) {
            // Old state is not JSON: build a new state holding only the app id
            newState = Base64.encodeToString(("{\"appId\":" + JSONObject.quote(appId1) + "}").getBytes(),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
        return newState;
    }

    /**
     * Rebuilds the URL as scheme, authority and path, puts the rewritten state parameter first,
     * then appends every other query parameter in the order Uri returns them.
     */
    private String genNewAuthUrl(String oldAuthUrl, String appId1) {
        Uri uri = Uri.parse(oldAuthUrl);

        // scheme, authority and path
        String serverUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();

        // state
        String state = serverUrl + "?state=" + getState(uri.getQueryParameter("state"), appId1);

        for (String key : uri.getQueryParameterNames()) {
            // The original state is skipped because the rewritten one was already added.
            if (!key.equals("state"))
                state += "&" + key + "=" + uri.getQueryParameter(key);
        }

        PLog.d(TAG, "genNewAuthUrl", "url:" + state);
        return state;
    }

    /**
     * Uses the default locale's language only when it has exactly two letters; anything else, such
     * as an empty or three-letter code, falls back to URL_LANGUAGE_DEFAULT. The authServer
     * argument does not affect the result.
     */
    public static String getLanguageCode(String authServer) {
        String language = Locale.getDefault().getLanguage();

        if (TextUtils.isEmpty(language) || language.length() != 2) {
            language = AccountLinkingConst.URL_LANGUAGE_DEFAULT;
        }
        return language.toLowerCase();
    }

    /**
     * Returns the device region from the resource configuration, which may be empty; on API levels
     * above M it reads the first entry of the locale list instead of the single locale field.
     */
    public static String getCountryCode(Context context) {
        String countryCode = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }
        return countryCode;
    }

    /**
     * A SA_UN_LINKING_STG marker file selects the US staging URL before any region check; US, EU
     * and CN map to their production URLs, and any other value, including UNKNOWN and INVALID,
     * falls back to US production.
     */
    public static String getUnLinkingEndpointURL(Context context, String countryCode) {
        if (checkDebugMode(context, false)) {
            return AccountLinkingConst.ACCOUNT_LINKING_UN_LINK_US_STG_URL;
        }

        if (TextUtils.equals(countryCode, US_COUNTRY_CODE)) {
            return AccountLinkingConst.ACCOUNT_LINKING_UN_LINK_US_PRD_URL;
        } else if (TextUtils.equals(countryCode, EU_COUNTRY_CODE)) {
            return AccountLinkingConst.ACCOUNT_LINKING_UN_LINK_EU_PRD_URL;
        } else if (TextUtils.equals(countryCode, CN_COUNTRY_CODE)) {
            return AccountLinkingConst.ACCOUNT_LINKING_UN_LINK_CHINA_PRD_URL;
        }
        return AccountLinkingConst.ACCOUNT_LINKING_UN_LINK_US_PRD_URL;
    }

    /**
     * Looks for a marker file in the debug folder under internal storage: SA_LINKING_STG when link
     * is true, SA_UN_LINKING_STG when false. A missing or empty folder makes listFiles return null
     * or an empty array, so the result is false.
     */
    public static boolean checkDebugMode(Context context, boolean link) {
        String strPrefPath = null;
        File debug_dir = null;
        File[] debug_files;

        strPrefPath = SimpleUtil.getInternalStoragePath(context) + Config.HIDDEN_SETTING_ATTR.DEBUG_PARENT_PATH_NAME;
        debug_dir = new File(strPrefPath);
        debug_files = debug_dir.listFiles();

        if (debug_files != null && debug_files.length > 0) {
            for (File tmp : debug_files) {
                if (tmp.exists()) {
                    if (link && tmp.getName().equals("SA_LINKING_STG")) {
                        return true;
                    } else if (!link && tmp.getName().equals("SA_UN_LINKING_STG")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
