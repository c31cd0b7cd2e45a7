/*
 * Wraps the device's account service for sign-in checks, opening its login and settings screens,
 * and checking tokens against its web API. The account lookups read AccountManager, and the screen
 * helpers build Intents whose action depends on the installed account app's version. Token checks
 * and profile reads go through SARequestTask, which opens an HTTPS connection to a host given by
 * the caller or derived from the token. XML answers are read by parseSAResult into a Bundle, and
 * JSON profile answers by parseDataFromProfileInfo.
 */
package com.samsung.android.hostmanager.sharedlib.samsungaccount;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SamsungAccountUtils {
    private static final String TAG = "SA::" + "SamsungAccountUtils";

    /**
     * Used both as the AccountManager account type and, on API 29 and later, as the package name
     * whose version is read.
     */
    public static final String SAMSUNG_ACCOUNT_TYPE = "com.osp.app.signin";

    /**
     * Only these two values pick a host in getServerUrlFromToken; any other value leaves both host
     * parts empty.
     */
    public static final int URL_TYPE_API = 0;
    public static final int URL_TYPE_AUTH = 1;

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final String OSP_VERSION = "OSP_02";

    /**
     * Selects how SARequestTask sends inputData: as request headers for GET, or as a form-encoded
     * body for POST.
     */
    private static final int GET_REQ_MODE = 0;
    private static final int POST_REQ_MODE = 1;

    /**
     * Returns null when the context or AccountManager is missing, and may return an empty array
     * when no account exists; callers below treat both as signed out.
     */
    public static Account[] getAccountArray(Context context, String type) {
        if (context != null) {
            AccountManager am = AccountManager.get(context);
            if (am != null) {
                return am.getAccountsByType(type);
            } else {
                Log.e(TAG, "isSignedIn() AccountManager is null, return false");
            }
        } else {
            Log.e(TAG, "isSignedIn() context is still null, return false");
        }

        return null;
    }

    /**
     * Uses the first matching account only, so with several accounts of this type the others are
     * ignored; returns "" rather than null when none exist.
     */
    public static String getSALoginID(Context context) {
        Account[] accounts = getAccountArray(context, SAMSUNG_ACCOUNT_TYPE);
        return (accounts != null && accounts.length > 0) ? accounts[0].name : "";
    }

    public static boolean isSignedIn(Context context) {
        Account[] accounts = getAccountArray(context, SAMSUNG_ACCOUNT_TYPE);
        return (accounts != null && accounts.length > 0);
    }

    /**
     * Only API 26 and 28 read the older services package, and only API 29 and later read the
     * account package; every other level, including 27 and below 26, returns 0. A missing package
     * or null context is logged and also gives 0.
     */
    public static long getSamsungAccountVersion(Context context) {
        long versionCode = 0;
        try {
            if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 28) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.samsung.android.mobileservice", 0);
                versionCode = packageInfo != null ? (long) packageInfo.versionCode : 0;
            } else if (Build.VERSION.SDK_INT >= 29) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(SAMSUNG_ACCOUNT_TYPE, 0);
                versionCode = packageInfo != null ? packageInfo.getLongVersionCode() : 0;
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException namePtg) {
            Log.w(TAG, "SamsungAccount package not exist");
        }
        Log.i(TAG, "getSamsungAccountVersion() versionCode : " + versionCode);

        return versionCode;
    }

    /**
     * The settings action is replaced only on API 26 or later and only when the installed version
     * is strictly above 420000000; otherwise, including when the version reads 0, the default
     * action is kept.
     */
    public static Intent getSamsungAccountSettingIntent(Context context) {
        Intent intent = new Intent("com.msc.action.samsungaccount.accountsetting");
        if (Build.VERSION.SDK_INT >= 26) {
            if (getSamsungAccountVersion(context) > 420000000) {
                intent.setAction("com.samsung.android.samsungaccount.action.OPEN_SASETTINGS");
            }
        }

        return intent;
    }

    public static Intent getSamsungAccountIntent(String packageName) {
        Log.i(TAG, "SCS::UI::launchSamsungAccountLogin() ");
        Intent intent = new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
        intent.putExtra("client_id", CLIENT_ID);
        intent.putExtra("client_secret", CLIENT_SECRET);
        intent.putExtra("mypackage", packageName);
        intent.putExtra("OSP_VER", OSP_VERSION);
        intent.putExtra("MODE", "ADD_ACCOUNT");

        return intent;
    }

    public static Intent getSamsungAccountIntentPopupInterface(String packageName) {
        Log.i(TAG, "SCS::UI::launchSamsungAccountLoginPopup() ");
        Intent intent = new Intent("com.msc.action.samsungaccount.SIGNIN_POPUP");
        intent.putExtra("client_id", CLIENT_ID);
        intent.putExtra("client_secret", CLIENT_SECRET);
        intent.putExtra("mypackage", packageName);
        intent.putExtra("OSP_VER", OSP_VERSION);
        intent.putExtra("theme", "light");

        return intent;
    }

    /**
     * Any exception from starting the add-account screen, such as no activity handling its action,
     * falls back to the popup intent with the same request code; a failure there propagates to the
     * caller.
     */
    public static void launchSamsungAccountLogin(Activity activity, int requestCode) {
        if (activity != null) {
            String packageName = activity.getPackageName();
            try {
                activity.startActivityForResult(getSamsungAccountIntent(packageName), requestCode);
            } catch (Exception e) {
                activity.startActivityForResult(getSamsungAccountIntentPopupInterface(packageName), requestCode);
            }
        }
    }

    /**
     * Unlike the Activity overload, the package name comes from the caller rather than the host
     * component.
     */
    public static void launchSamsungAccountLogin(Fragment fragment, String packageName, int requestCode) {
        if (fragment != null) {
            try {
                fragment.startActivityForResult(getSamsungAccountIntent(packageName), requestCode);
            } catch (Exception e) {
                fragment.startActivityForResult(getSamsungAccountIntentPopupInterface(packageName), requestCode);
            }
        }
    }

    /**
     * A null bundle here means the server had no record of the token, so this throws; a missing
     * user ID tag returns null instead.
     */
    public static String getUserIdFromTokenValidation(Context context, String token, String serverUrl,
            SARequestAppInfo.SERVICE_ID serviceId) throws Exception {
        Bundle result = getUserIdAndTokenValidationInternal(context, token, serverUrl, serviceId);
        if (result != null) {
            return result.getString("authenticateUserID");
        } else {
            throw new Exception("getUserIdFromTokenValidation() result bundle is null, unexpected situation");
        }
    }

    /**
     * Returns false both when the server does not know the token and when the answer lacks the
     * expected code and description; network and other failures still throw.
     */
    public static boolean getUserIdAndTokenValidation(Context context, String token, String serverUrl,
            SARequestAppInfo.SERVICE_ID serviceId) throws Exception {
        Bundle result = getUserIdAndTokenValidationInternal(context, token, serverUrl, serviceId);
        if (result != null) {
            return parseValidationFromXML(result);
        } else {
            return false;
        }
    }

    /**
     * Returns null only for a FileNotFoundException, which HttpURLConnection raises for a missing
     * resource; other failures are wrapped and rethrown after the catch blocks so the
     * UnknownHostException type is kept.
     */
    private static Bundle getUserIdAndTokenValidationInternal(Context context, String token, String serverUrl,
            SARequestAppInfo.SERVICE_ID serviceId) throws Exception {
        Bundle resultBundle = null;
        Exception inputException = null;
        String urlPath = "/v2/license/security/authorizeToken?authToken=" + token;

        try {
            Bundle headerBundle = new Bundle();
            // Basic authentication expects base64 of "id:secret"; NO_WRAP keeps the encoded value
            // on one line so it stays a valid header.
            String encStr = serviceId.getClientId() + ":" + serviceId.getClientSecret();
            headerBundle.putString("Authorization", "Basic " +
                    Base64.encodeToString(encStr.getBytes(), Base64.NO_WRAP));
            headerBundle.putString("x-osp-appId", serviceId.getClientId());
            headerBundle.putString("x-osp-clientosversion", String.valueOf(Build.VERSION.SDK_INT));
            headerBundle.putString("x-osp-clientmodel", Build.MODEL);
            String packageName = context.getPackageName();
            headerBundle.putString("x-osp-packagename", packageName);
            // The package version header is optional: if it cannot be read, the request goes out
            // without it.
            try {
                headerBundle.putString("x-osp-packageversion",
                        context.getPackageManager().getPackageInfo(packageName, 0).versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The token is also passed so SARequestTask can derive the host when serverUrl is
            // empty.
            String xmlResult = SARequestTask(GET_REQ_MODE, serverUrl, urlPath, token, headerBundle);
            resultBundle = parseSAResult(xmlResult, "authorizeCode", "authorizeDesc", "authenticateUserID");
        } catch (FileNotFoundException e) {
            Log.e(TAG, "getUserIdAndTokenValidationInternal() FileNotFoundException, it occurs when " +
                    "server doesn't have token, should return validation false");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            inputException = new UnknownHostException("SCS::getUserIdAndTokenValidationInternal()::"
                    + "UnknownHostException network has some problems, " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            inputException = new Exception("SCS::getUserIdAndTokenValidationInternal()::"
                    + "Exception other unknown problems, " + e.getMessage());
        }
        if (inputException != null) {
            throw inputException;
        }

        return resultBundle;
    }

    /**
     * Returns null on any failure, and also when the requested key is absent from the JSON answer,
     * so callers cannot tell the two apart.
     */
    public static String getUserProfileInfo(String accessToken, String serverUrl, String userId, String infoText) {
        try {
            String clientId = SARequestAppInfo.SERVICE_ID.HM.getClientId();

            Bundle headerBundle = new Bundle();
            headerBundle.putString("x-osp-appId", clientId);
            headerBundle.putString("Authorization", "Bearer " + accessToken);
            headerBundle.putString("x-osp-userId", userId);

            String response = SARequestTask(GET_REQ_MODE, serverUrl, "/v2/profile/user/userinfo", accessToken, headerBundle);
            return parseDataFromProfileInfo(response, infoText);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "getCountryCode() FileNotFoundException, it occurs when server doesn't " +
                    "have token, check it later when the token is valid");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The bundle must not be null, since isEmpty is called on it directly. Validation holds only
     * when both the code and the description exactly match the expected strings.
     */
    public static boolean parseValidationFromXML(Bundle resultBundle) {
        if (!resultBundle.isEmpty()) {
            String authorizeCode = resultBundle.getString("authorizeCode");
            String authorizeDesc = resultBundle.getString("authorizeDesc");
            String authenticateUserID = resultBundle.getString("authenticateUserID");
            Log.i(TAG, "parseValidationFromXML() authorizeCode : " + authorizeCode +
                    "authorizeDesc(Success?) : " + authorizeDesc);
            return "LIC_2101".equals(authorizeCode) && "SUCCESS".equals(authorizeDesc);
        }

        return false;
    }

    /**
     * A missing key or malformed JSON makes the JSONException branch run, leaving the result null.
     */
    public static String parseDataFromProfileInfo(String response, String infoTxt) throws Exception {
        String countryCode = null;

        try {
            JSONObject jResponse = new JSONObject(response);
            countryCode = jResponse.getString(infoTxt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return countryCode;
    }

    public static String getServerUrlFromToken(int urlType, String token) {
        String domainPrefix = "";
        String domainSuffix = "";

        switch (urlType) {
            case URL_TYPE_API:
                domainPrefix = "api";
                domainSuffix = ".samsungosp.com";
                break;
            case URL_TYPE_AUTH:
                domainPrefix = "auth";
                domainSuffix = ".samsungosp.com";
                break;
            default:
                // do nothing.
        }

        // The region of the host is picked from the first character of the token.
        if (!TextUtils.isEmpty(token)) {
            // Only the first character of a lowercased token picks the region, so a token "Bxyz"
            // on the API type yields "us-auth2.samsungosp.com"; any other first character,
            // including 'j' and digits, leaves the type's own prefix untouched.
            char dc = token.toLowerCase().charAt(0);
            if (dc == 'a' || dc == 'b' || dc == 'c') {
                domainPrefix = "us-auth2";
            } else if (dc == 'd' || dc == 'e' || dc == 'f') {
                // The China prefix keeps the type's own prefix, so a token starting "E" with
                // URL_TYPE_API gives "cn-api.samsungosp.com", and with an unknown type gives just
                // "cn-".
                domainPrefix = "cn-" + domainPrefix;
            } else if (dc == 'g' || dc == 'h' || dc == 'i') {
                domainPrefix = "eu-auth2";
            }
        }

        return domainPrefix + domainSuffix;
    }

    /**
     * The host is derived from the token only when a token exists and no serverUrl was given.
     * Setup and read errors are kept, all resources are released, and only then is the error
     * thrown.
     */
    private static String SARequestTask(int mode, String serverUrl, String urlPath,
            String token, Bundle inputData) throws Exception {
        if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(serverUrl)) {
            serverUrl = getServerUrlFromToken(URL_TYPE_API, token);
        }

        Exception inputException = null;
        boolean isInputStream = true;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        String response = null;

        try {
            // The path is appended to the host without any encoding, so query values in urlPath
            // must already be URL-safe.
            String url = "https://" + serverUrl + urlPath;
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (Exception e) {
            e.printStackTrace();
            inputException = e;
            isInputStream = false;
        }

        if (connection != null) {
            try {
                switch (mode) {
                    case GET_REQ_MODE:
                        // Only the GET branch sets a connect timeout of 10000 ms; POST uses the
                        // connection's default.
                        connection.setConnectTimeout(10000);
                        connection.setRequestMethod("GET");

                        for (String key : inputData.keySet()) {
                            connection.setRequestProperty(key, inputData.getString(key));
                        }
                        break;
                    case POST_REQ_MODE:
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);

                        Uri.Builder builder = new Uri.Builder();
                        for (String key : inputData.keySet()) {
                            builder.appendQueryParameter(key, inputData.getString(key));
                        }
                        // The bundle entries become a form-encoded query such as "a=1&b=2",
                        // written as the UTF-8 request body.
                        String query = builder.build().getEncodedQuery();
                        outputStream = connection.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                        writer.write(query);
                        writer.flush();
                        writer.close();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                inputException = e;
                isInputStream = false;
            }
        }

        try {
            // Reading is skipped when opening or setup already failed, so the first recorded
            // exception is the one thrown.
            if (isInputStream && connection != null) {
                inputStream = connection.getInputStream();
                // The "\A" delimiter matches only at the start of input, so the Scanner returns
                // the whole body as one token; an empty body gives "".
                Scanner s = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
                response = s.hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            inputException = e;
            e.printStackTrace();
        }

        // Cleanup runs before the rethrow below so that a failed request still releases its
        // connection and streams.
        if (connection != null) {
            connection.disconnect();
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (inputException != null) {
            throw inputException;
        }

        return response;
    }

    /**
     * Only start tags whose local name matches one of props are read; namespace awareness makes
     * getName return the name without a prefix. If a tag repeats, the last text wins, and props
     * never seen are simply absent from the bundle.
     */
    private static Bundle parseSAResult(String resultWithXML, String... props) throws Exception {
        Bundle resultBundle = new Bundle();
        StringReader reader = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            reader = new StringReader(resultWithXML);
            parser.setInput(reader);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagname = parser.getName();
                        for (String prop : props) {
                            if (TextUtils.equals(tagname, prop)) {
                                // nextText moves the parser to the matching end tag, so the
                                // following next call continues after this element.
                                resultBundle.putString(prop, parser.nextText());
                            }
                        }
                        break;
                    default:
                        // do nothing
                }
                eventType = parser.next();
            }
        } catch (Throwable e) {
            throw e;
        } finally {
            // The reader is closed on both success and parse failure, since the catch only
            // rethrows.
            if (reader != null) {
                reader.close();
            }
        }

        return resultBundle;
    }

}
