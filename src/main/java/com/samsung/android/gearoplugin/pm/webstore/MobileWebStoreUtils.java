/*
 * Static helpers for the phone-side web store that build the store's entry URLs and identity
 * values, read the watch's installed-app lists from per-device XML files, and route deep-link URIs
 * from store pages. getCIDfromresonse parses the entrance response into a MobileWebStoreConfig,
 * and SendCIDresponseToWebStore or openDebugMode then store the finished URL in that config.
 * getHostInfoInUri switches on a URI's host and either starts an activity, updates a per-device
 * preference, sends a broadcast, or answers the page. Page answers are javascript: strings passed
 * to the static WebStoreEventListener, so a listener must be registered first or those replies are
 * dropped.
 */
package com.samsung.android.gearoplugin.pm.webstore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.pm.webstore.activity.MobileWebStoreDetailedPageActivity;
import com.samsung.android.gearoplugin.pm.webstore.activity.WebStoreAdditionalWebViewActivity;
import com.samsung.android.gearoplugin.pm.webstore.activity.WebStoreWebViewActivity;
import com.samsung.android.gearoplugin.pm.webstore.listener.WebStoreEventListener;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.WatchAppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.utils.PMUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MobileWebStoreUtils {

    /**
     * Process-wide listener shared by every reply method (sendFeatureList, sendGearAppInfoList,
     * sendGearBinaryInfo); each checks it for null and skips the reply when none is registered.
     */
    private static WebStoreEventListener mWebStoreEventListener = null;

    public static WebStoreEventListener getWebStoreEventListener() {
        return mWebStoreEventListener;
    }

    /**
     * Replaces the shared listener for all callers; passing null turns off every JavaScript reply.
     */
    public static void setWebStoreEventListener(WebStoreEventListener webStoreEventListener) {
        MobileWebStoreUtils.mWebStoreEventListener = webStoreEventListener;
    }

    /**
     * Selector values for buildAppList: 0 picks the preloaded list, and any other value, including
     * POSTLOAD_TYPE, picks the post-loaded list.
     */
    public             static final int                                    PRELOAD_TYPE          = 0;
    public             static final int                                    POSTLOAD_TYPE         = 1;
    /**
     * Page selectors for makeMoveToPageJavaScript; each value picks the page name and which config
     * field supplies the id.
     */
    public             static final int                                    MAIN_TYPE             = 0;
    public             static final int                                    DETAIL_TYPE           = 1;
    public             static final int                                    SELLER_TYPE           = 2;
    public             static final int                                    CONTENT_TYPE          = 3;
    public             static final int                                    CATEGORY_TYPE         = 4;
    private            static final String                                 TAG                   = MobileWebStoreUtils.class.getSimpleName();
    /**
     * URI host names compared case-sensitively by the switch in getHostInfoInUri; hosts not listed
     * there fall through to executeSetPermissionOrDownload.
     */
    private            static final String                                 HOST_MAINPAGE         = "MainPage";
    private            static final String                                 HOST_DETAILED_PAGE    = "Details";
    public             static final String        TEST_WEB_STORE_FOLDER = "test_web_store";

    /**
     * Relative path built from the test folder name and the platform separator, e.g.
     * "test_web_store/test_config.txt" on Android.
     */
    public             static final String                                 PARAMETERS_FILE_LOCAL_PATH      = TEST_WEB_STORE_FOLDER + File.separator + "test_config.txt";
    private            static final String                                 XML_WAPPLIST = "wapplist.xml";
    private            static final String                                 XML_CLOCKLIST = "clocklist.xml";
    private            static final String                                 XML_IMELIST = "imelist.xml";
    private            static final String                                 XML_FONTLIST = "fontlist.xml";
    private            static final String                                 XML_TTSLIST = "ttslist.xml";
    /**
     * Public mutable flag with no synchronization; written only through setProgressSignning in
     * this class.
     */
    public             static       boolean                                signingInProgress     = false;
    private            static final String                                 CLOSE_STORE = "CloseStore";
    private            static final String                                 OPEN_BROWSER_URL = "OpenBrowser";
    private            static final String                                 OPEN_SECOND_WEBVIEW = "OpenWebview";
    private            static final String                                 CLOSE_SECOND_WEBVIEW = "CloseWebview";
    public             static final int                                    ACCESS_TOKEN_TIMEOUT = 20000;
    private            static final String                                 XML_WIDGETLIST = "widgetlist.xml";
    private            static final String                                 HOST_PERMISSIONS = "Permissions";
    private            static final String                                 HOST_DOWNLOAD = "Download";
    private            static final String                                 SIGN_OUT = "SignOut";
    private            static final String                                 GET_GEAR_BINARY_VERSION = "GetGearBinaryVersion";
    private            static final String                                 OPEN_OR_APPLY_GEARAPP = "OpenOrApplyGearApp";
    private            static final String                                 GET_GEARAPP_INFO_LIST = "GetGearAppInfoList";
    private            static final String                                 UNINTALL_GEARAPP = "UninstallGearApp";
    private            static final String 								GET_SUPPORT_FEATURE_LIST = "GetSupportFeatureList";
    public             static final String                                    		 WEBSTORE_IMAGEFILE_NAME  = "webstore_imagefile_name.png";
    private            static final String 								XML_SETTINGS_RESULT = "settings_result.xml";
    private            static final String                                 BNR_INSTALLED_WGT_ONLY_APP = "bnr_installed_wgt_only_app";


    /**
     * Opens the store web view in a new task, passing the config inside a Bundle under "config",
     * which is in turn stored in the extra "bundle"; when there is no connectivity it only shows a
     * long toast.
     */
    public static void openWebStoreForNonSamsung(Context context, MobileWebStoreConfig config) {
        Log.d(TAG, "open openWebStoreForNonSamsung()");
        // FLAG_ACTIVITY_NEW_TASK is set below so the activity can be started from a non-activity
        // context.
        if (HostManagerUtils.getConnectivityStatus(context)) {
            Log.d(TAG, "Launching WebView for mobile web store");
            Intent WebViewIntent = new Intent(context,WebStoreWebViewActivity.class);
            WebViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bd = new Bundle();
            bd.putParcelable("config", config);
            WebViewIntent.putExtra("bundle",bd);
            context.startActivity(WebViewIntent);
        } else {
            Toast.makeText(context, context.getString(R.string.no_network_message),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the shared signingInProgress flag and logs the new value.
     */
    public static void setProgressSignning(boolean flag) {
        Log.d(TAG, "setProgressSignning [" +flag+"]");
        signingInProgress = flag;
    }

    /**
     * Returns "<long side>x<short side>_<model>" for the phone's full display size plus the watch
     * model, or null when no model name is found for the device.
     */
    public static String getDeviceModelFromDevice(Context context, String deviceID) {
        Log.d(TAG, "getDeviceModelFromDevice()");
        String gearModel = null;
        String value = null;
        int w = 0, h = 0;

        try {
            Point realSize = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display disp = wm.getDefaultDisplay();
            // getRealSize is called through reflection; if the call fails, w and h stay 0 and the
            // result becomes "0x0_<model>".
            Display.class.getMethod("getRealSize", Point.class).invoke(disp, realSize);
            w = realSize.x;
            h = realSize.y;

            // Swap so h is always the longer side and the result does not depend on orientation: a
            // landscape 2220x1080 reading gives h=2220, w=1080, the same as portrait.
            if (w > h) {
                int t = h;
                h = w;
                w = t;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "getSize2 = " + h + "x" + w);

        // The model lookup happens even when the size lookup failed, so a null model is the only
        // case that yields null.
        gearModel = HostManagerUtils.getGearModelName(context, deviceID);
        if (gearModel != null) {
            Log.d(TAG, "getDeviceModelFromDevice gearModel:" + gearModel);
            value = h + "x" + w + "_" + gearModel;
        }
        return value;
    }

    /**
     * Reads the whole stream as UTF-8 text; the "\A" delimiter matches only at the start of input,
     * so one next() call returns everything, and an empty stream returns "".
     */
    public static String convertHttpStreamToString(InputStream is) {
        Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Loads the installed-app map for the device and formats either the preloaded or the
     * post-loaded part; returns null when the map could not be built, and "" when the map has no
     * app of the requested kind.
     */
    public static String getPreLoadorPostloadAppsList(int PreloadorPostloadtype, Context context, String deviceID) {
        Log.d(TAG, "getPreLoadorPostloadAppsList() " + "PreloadorPostloadtype=" + PreloadorPostloadtype);
        HashMap<String, WatchAppInfo> appsMap = getInstalledAppInfo(context,deviceID);
        String PreloadorPostloadAppList = null;
        if (appsMap != null) {
            PreloadorPostloadAppList = buildAppList(appsMap, PreloadorPostloadtype);
        }
        return PreloadorPostloadAppList;
    }

    /**
     * Builds a map from package name to WatchAppInfo by parsing up to five list files stored under
     * the app's files directory for the device's model. Returns null when the context is null, no
     * model is known, or none of the files exist. If parsing fails part way, the map holding the
     * items read so far is still returned.
     */
    public static HashMap<String, WatchAppInfo> getInstalledAppInfo(Context hmApplication,String deviceID) {
        HashMap<String, WatchAppInfo> list = null;
        Log.d(TAG, "Read apps info at connection time.");
        if (hmApplication != null) {
            // The model name comes from the device ID first; the "MODEL" value saved in the
            // "bnr_deviceinfo" preferences is used only when that lookup gives null or "".
            String productID = HostManagerUtils.getGearModelName(deviceID);
            Log.d(TAG, "getInstalledAppInfo productID" + productID);
            if (TextUtils.isEmpty(productID)) {
                final SharedPreferences preferences = hmApplication.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
                productID = preferences.getString("MODEL", null);
                Log.d(TAG, "getInstalledAppInfo productID" + productID);
            }
            if (!TextUtils.isEmpty(productID)) {
                // Folder layout is <filesDir>/<address path><model>/, and every list file name is
                // appended to it.
                String baseFolder = hmApplication.getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getAddressPath(hmApplication, true) + productID + File.separator;
                String clocklistXml = baseFolder + XML_CLOCKLIST;
                String wapplistXml = baseFolder + XML_WAPPLIST;
                String fontlistXml = baseFolder + XML_FONTLIST;
                String ttslistXml = baseFolder + XML_TTSLIST;
                String imelistXml = baseFolder + XML_IMELIST;
                // Streams are opened in a fixed order (clock, wapp, font, tts, ime) and parsed in
                // that order; missing files are only logged.
                ArrayList<FileInputStream> in = new ArrayList<FileInputStream>();
                try {
                    File file = new File(clocklistXml);
                    if (file.exists() && file.isFile()) {
                        in.add(new FileInputStream(clocklistXml));
                    } else {
                        Log.d(TAG, "clocklist.xml doesn't exist.");
                    }
                    file = new File(wapplistXml);
                    if (file.exists() && file.isFile()) {
                        in.add(new FileInputStream(wapplistXml));
                    } else {
                        Log.d(TAG, "wapplist.xml doesn't exist.");
                    }
                    file = new File(fontlistXml);
                    if (file.exists() && file.isFile()) {
                        in.add(new FileInputStream(fontlistXml));
                    } else {
                        Log.d(TAG, "fontlist.xml doesn't exist.");
                    }
                    file = new File(ttslistXml);
                    if (file.exists() && file.isFile()) {
                        in.add(new FileInputStream(ttslistXml));
                    } else {
                        Log.d(TAG, "ttslist.xml doesn't exist.");
                    }
                    file = new File(imelistXml);
                    if (file.exists() && file.isFile()) {
                        in.add(new FileInputStream(imelistXml));
                    } else {
                        Log.d(TAG, "imelist.xml doesn't exist.");
                    }
                    // With no stream opened, list stays null rather than becoming an empty map.
                    int inSize = in.size();
                    if (inSize > 0) {
                        // The map is created before parsing, so an exception in a later file still
                        // leaves the entries from earlier files in the returned map.
                        list = new HashMap<String, WatchAppInfo>();
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                        for (int index = 0; index < inSize; index++) {
                            // One parser is reused for each stream; setInput resets it, and null
                            // lets the parser detect the encoding.
                            parser.setInput(in.get(index), null);
                            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                                int eventType = parser.getEventType();
                                if (eventType == XmlPullParser.START_TAG) {
                                    Log.d(TAG, "parser.getEventType() = "+ eventType);
                                    String name = parser.getName();
                                    // Only <item> start tags begin a record; tags outside items
                                    // are skipped.
                                    if (name != null && name.equals("item")) {
                                        String appName = null;
                                        String packageName = null;
                                        String versionName = null;
                                        String ClassName = null;
                                        boolean preLoaded = false;
                                        // Reads child tags until the matching </item>, keeping the
                                        // last value seen for each field; unknown child tags are
                                        // ignored, and PreLoad is true only for the text "true" in
                                        // any case.
                                        while (parser.next() != XmlPullParser.END_DOCUMENT) {
                                            if (parser.getEventType() == XmlPullParser.END_TAG
                                                    && parser.getName().equals("item")) {
                                                break;
                                            }
                                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                name = parser.getName();
                                                if (name.equals("AppName")) {
                                                    appName = parser.nextText().trim();
                                                } else if (name.equals("PackageName")) {
                                                    packageName = parser.nextText().trim();
                                                } else if (name.equals("Version")) {
                                                    versionName = parser.nextText().trim();
                                                } else if (name.equals("PreLoad")) {
                                                    String preload = parser.nextText();
                                                    preLoaded = Boolean.parseBoolean(preload.trim());
                                                }  else if (name.equals("ClassName")) {
                                                    ClassName = parser.nextText().trim();
                                                }

                                            }
                                        }
                                        // Items without a package name are dropped, because the
                                        // package name is the map key.
                                        if (packageName != null && !packageName.isEmpty()) {
                                            Log.d(TAG, appName + ": Preloaded = " + preLoaded);
                                            WatchAppInfo temp = new WatchAppInfo(appName, versionName, packageName, preLoaded, ClassName);
                                            // put replaces any earlier entry, so when the same
                                            // package appears in several files, the one parsed
                                            // last (in clock, wapp, font, tts, ime order) is kept.
                                            list.put(packageName, temp);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "Nothing to parse; No input.");
                    }
                } catch (FileNotFoundException exception) {
                    exception.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Every stream opened so far is closed here, including when opening a later
                    // file or parsing threw; a close failure is logged and the remaining streams
                    // are still closed.
                    if (in != null) {
                        int inSize = in.size();
                        for (int index = 0; index < inSize; index++) {
                            FileInputStream inputStream = in.get(index);
                            try {
                                inputStream.close();
                            } catch (IOException exception) {
                                exception.printStackTrace();
                            }
                        }
                        in.clear();
                    }
                }
            } else {
                Log.d(TAG, "Invalid device type; can't get installed app info.");
            }
            if (list != null) {
                Log.d(TAG, "Installed App count: " + list.size());
            } else {
                Log.d(TAG, "Empty lists.");
            }
        } else {
            Log.d(TAG, "HMApplication context is null.");
        }
        return list;
    }

    /**
     * Builds one "||"-joined list of "package@version@formatted version@flag" entries, with flag
     * "0" for preloaded apps and "1" for the rest. Entry order follows HashMap iteration and is
     * not fixed.
     */
    private static String buildAppList(HashMap<String, WatchAppInfo> appsMap, int type) {
        Log.d(TAG, "buildAppList inside:: " + type);
        Set<Map.Entry<String, WatchAppInfo>> appsSet = appsMap.entrySet();
        Iterator<Map.Entry<String, WatchAppInfo>> itr = appsSet.iterator();
        StringBuilder preLoadAppsListSb = new StringBuilder();
        StringBuilder postLoadAppsListSb = new StringBuilder();
        //format "packagename@version@visibleversion@'0/1'||packagename2@version2@visibleversion2"
        while (itr.hasNext()) {
            WatchAppInfo tempWatchAppInfo = itr.next().getValue();
            // Both lists are always built; type only decides below which one is returned.
            if (tempWatchAppInfo.getPreloadStatus()) {
                Log.d(TAG, "app name for true preload status:: " + tempWatchAppInfo.getAppName());
                preLoadAppsListSb.append("||")
                        .append(tempWatchAppInfo.getmPackageName()).append("@")
                        .append(tempWatchAppInfo.getVersionName()).append("@")
                        .append(PMUtils.changeWGTVersionFormat(tempWatchAppInfo.getVersionName())).append("@")
                        .append("0"); //Preload Status
            } else {
                Log.d(TAG, "app name for false preload status:: " + tempWatchAppInfo.getAppName());
                postLoadAppsListSb.append("||")
                        .append(tempWatchAppInfo.getmPackageName()).append("@")
                        .append(tempWatchAppInfo.getVersionName()).append("@")
                        .append(PMUtils.changeWGTVersionFormat(tempWatchAppInfo.getVersionName())).append("@")
                        .append("1");//Preload Status
            }
        }
        String tempAppList;

        // Any type other than 0 returns the post-loaded list.
        if (type == 0) {
            if (preLoadAppsListSb.toString().length() < 2) {
                Log.d(TAG, "app;ist is not synced yet. So returning empty string for preload");
                tempAppList = "";
            } else {
                // Each entry starts with "||", so dropping the first two characters removes the
                // leading separator: "||a@1@1@0||b@2@2@0" becomes "a@1@1@0||b@2@2@0". The length
                // check above is hit only when the builder is empty.
                tempAppList = preLoadAppsListSb.toString().substring(2, preLoadAppsListSb.toString().length());
            }
        } else {
            if (postLoadAppsListSb.toString().length() < 2) {
                Log.d(TAG, "app;ist is not synced yet. So returning empty string for PostLoad");
                tempAppList = "";
            } else {
                tempAppList = postLoadAppsListSb.toString().substring(2, postLoadAppsListSb.toString().length());
            }
        }
        return tempAppList;
    }

    /**
     * Parses the entrance API's JSON reply, stores its cID in the config, then builds either the
     * debug cache URL or the main page URL in that config; nothing is returned, and a null stream
     * leaves the config untouched.
     */
    public static void getCIDfromresonse(InputStream respInputstream, Context context, String deviceID, MobileWebStoreConfig info) {
        Log.d(TAG, "getCIDfromresonse()");
        if (respInputstream != null) {
            try {
                String strResponse = convertHttpStreamToString(respInputstream);
                Log.d(TAG, "getCIDfromresonse() response for entrance API response strResponse:" + strResponse);

                // getString throws JSONException when a key is missing, so returnCode, errorCode
                // and cID must all be present. A missing returnCode or errorCode aborts before cID
                // is stored, and the exception is only logged.
                JSONObject object = new JSONObject(strResponse);
                String returnCode = object.getString("returnCode");
                String errorCode = object.getString("errorCode");
                info.setCID(object.getString("cID"));
                Log.d(TAG, "getCIDfromresonse return Code:" + returnCode);
                Log.d(TAG, "getCIDfromresonse errorCode :" + errorCode);
                Log.d(TAG, "getCIDfromresonse CID:" + info.getCID());
                Log.d(TAG, "getCIDfromresonse fromWhere:" + info.getFromWhere());

                // A fromWhere of exactly "debug" selects the debug URL; any other value, including
                // null, builds the main page URL.
                if("debug".equals(info.getFromWhere())) {
                    openDebugMode(info, deviceID);
                } else {
                    //open main page
                    SendCIDresponseToWebStore(info, context, deviceID);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public static void SendCIDresponseToWebStore(MobileWebStoreConfig info,Context context, String deviceID) {
        Log.d(TAG,"SendCIDresponseToWebStore CID:"+info.getCID());
        // The domain falls back to the "web_store_Domain" value in the per-device
        // "bnr_hm_shared_preference" file only when the config has none.
        if(info.getURLLink() == null) {
            info.setURLLink(HostManagerInterface.getInstance().getPreferenceWithFilename(deviceID, "bnr_hm_shared_preference", "web_store_Domain"));
        }
        // The base URL is always overwritten here, so a main page URL set earlier in the config is
        // replaced.
        info.setMainPageURL("https://" + info.getURLLink() + "/main/getMain.as");

        //Create complete the url for mainpage with the parameters
        String mainPageURL = info.getMainPageURL();
        if (DEBUGGABLE(context)) {
            Log.d(TAG, "SendCIDresponseToWebStore getMain.as mainPageURL :" + info.getMainPageURL());
            Log.d(TAG, "SendCIDresponseToWebStore getMain.as CID :" + info.getCID());
            Log.d(TAG, "SendCIDresponseToWebStore getMain.as ProductID :" + info.getProductID());
            Log.d(TAG, "SendCIDresponseToWebStore getMain.as AppID :" + info.getAppID());
            Log.d(TAG, "SendCIDresponseToWebStore getMain.as referID :" + info.getReferID());
            Log.d(TAG, "SendCIDresponseToWebStore getMain.as CategoryID :" + info.getCategoryID());
            Log.d(TAG, "SendCIDresponseToWebStore getMain.as Target :" + info.getTarget());
        }

        // Values are appended as they are, in fixed order. Example: cID "c1", productID "p9",
        // referID "r2" gives ".../getMain.as?cID=c1&productID=p9&referID=r2".
        if(null != info && null != info.getCID()) {
            mainPageURL+="?cID=";
            mainPageURL+=info.getCID();
            if(null != info.getProductID()) {
                mainPageURL+="&productID=";
                mainPageURL+=info.getProductID();
            }

            // appID is added only when productID is null, so the two never appear together.
            if(null != info.getAppID() && null == info.getProductID()) {
                mainPageURL+="&appID=";
                mainPageURL+=info.getAppID();
            }
            if(null != info.getReferID()) {
                mainPageURL+="&referID=";
                mainPageURL+=info.getReferID();
            }
            if(null != info.getCategoryID()) {
                mainPageURL+="&categoryID=";
                mainPageURL+=info.getCategoryID();
            }
            if(null != info.getType()) {
                mainPageURL+="&type=";
                mainPageURL+=info.getType();
            }
            if(null != info.getTarget()) {
                mainPageURL+="&target=";
                mainPageURL+=info.getTarget();
            }
            if(null != info.getSellerId()) {
                mainPageURL+="&sellerId=";
                mainPageURL+=info.getSellerId();
            }
            if(null != info.getBrandId()) {
                mainPageURL+="&brandId=";
                mainPageURL+=info.getBrandId();
            }
            info.setMainPageURL(mainPageURL);
        }
    }

    private static void openDebugMode(MobileWebStoreConfig info,String deviceID) {
        Log.d(TAG,"SendCIDresponseToWebStore CID:"+info.getCID());
        if(info.getURLLink() == null) {
            info.setURLLink(HostManagerInterface.getInstance().getPreferenceWithFilename(deviceID, "bnr_hm_shared_preference", "web_store_Domain"));
        }
        info.setDebugModePageURL("https://"+info.getURLLink()+"/api/getCache.as");
        if(info.getCID() !=null) {
            info.setDebugModePageURL(info.getDebugModePageURL()+"?cID="+info.getCID());
        }

    }

    /**
     * Returns the Base64 text of the SHA-1 digest of the input's ISO-8859-1 bytes, or null for
     * null input or when hashing fails.
     */
    public static String createHashForDUID(String plainText) {
        Log.d(TAG, "createHashForDUID()");

        MessageDigest md = null;
        String hashedText = null;
        byte[] sha1hash = null;
        if (plainText != null) {
            try {
                md = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            if (md != null) {
                try {
                    // ISO-8859-1 encodes each char as one byte, so the string length equals the
                    // byte count passed here; chars outside that charset become '?' before
                    // hashing.
                    md.update(plainText.getBytes("iso-8859-1"), 0, plainText.length());
                    sha1hash = md.digest();

                    // The 20-byte digest encodes to 28 Base64 characters, and Base64.DEFAULT adds
                    // a trailing newline, so callers get 29 characters.
                    hashedText = new String(Base64.encodeToString(sha1hash, Base64.DEFAULT));
                } catch (java.io.UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


            }
            Log.d(TAG, "createHashForDUID() hashedText="+hashedText);
        }
        return hashedText;
    }

    /**
     * Wraps isEngBuild so that a NoSuchMethodError is logged and treated as false; used to decide
     * whether detailed URL parts are logged.
     */
    public static final boolean DEBUGGABLE(Context context){
        boolean isEngBuild = false;
        try {
            isEngBuild = isEngBuild(context);
        } catch (NoSuchMethodError e) {
            Log.v(TAG, e.toString());
        }

        return isEngBuild;
    }

    /**
     * True only when this app's own versionName contains "ENG" (case-sensitive); a missing package
     * or null version gives false.
     */
    public static boolean isEngBuild(Context context) {
        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (mPackageInfo != null) {
            String version = mPackageInfo.versionName;
            Log.d(TAG, "GM Version :" + version);
            if (version != null && version.contains("ENG")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Entry point for deep links raised by store pages: the URI host selects the action, and query
     * parameters carry its arguments.
     */
    public static void getHostInfoInUri(Context context, Uri data) {

        Log.d(TAG, "getHostInfoInUri");
        String host = data.getHost();
        Log.d(TAG, "host::" + host);
        // String switch matching is case-sensitive, while the default branch below compares its
        // hosts ignoring case, so both "Download" and "download" reach the download handling.
        switch (host) {
            case HOST_MAINPAGE:
                openMainPage(context);
                break;

            case CLOSE_STORE:
                closeStore();
                break;
            case OPEN_BROWSER_URL:
                setOpenBrowserUrl(context,data);
                break;
            case HOST_DETAILED_PAGE:
                openDetailPage(context,data);
                break;
            case OPEN_SECOND_WEBVIEW:
                openSecondWebview(context,data);
                break;
            case CLOSE_SECOND_WEBVIEW:
                closeSecondWebview();
                break;
            case SIGN_OUT:
                setLoginInfo(context,null);
                break;
            case GET_GEAR_BINARY_VERSION :
                sendGearBinaryInfo(context);
                break;
            case OPEN_OR_APPLY_GEARAPP:
                executeApp(context,data);
                break;
            case GET_GEARAPP_INFO_LIST:
                sendGearAppInfoList(context,data);
                break;
            case UNINTALL_GEARAPP:
                uninstallApp(context,data);
                break;
            case GET_SUPPORT_FEATURE_LIST :
                sendFeatureList();
                break;
            default:
                // Download and Permissions are not listed as cases, so they are handled here; any
                // other unknown host also lands here but triggers no action beyond parsing and
                // logging.
                executeSetPermissionOrDownload(context,data);
                break;
        }

    }

    /**
     * Capability names reported to the page by sendFeatureList, in this order.
     */
    public static final String[] FEATURE_LIST = {
            "uninstall-gear-app" //provide the function of uninstalling gear app
            , "open-or-apply-gear-app" //provide the function of launching gear app or trigger the CheckForAppUpdate
            , "gear-app-info-list"//provide the function of getting all installed gear apps
    };

    /**
     * Sends the feature names as a JavaScript array literal of single-quoted strings, e.g.
     * "javascript:setSupportFeatureList(['uninstall-gear-app','open-or-apply-gear-app','gear-app-info-list'])".
     */
    private static void sendFeatureList() {
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<FEATURE_LIST.length; i++) {
            sb.append("'").append(FEATURE_LIST[i]).append("'");
            if(i != FEATURE_LIST.length-1) {
                sb.append(",");
            }
        }
        Log.d(TAG, "sendFeatureList : " + sb.toString());

        if (getWebStoreEventListener() != null) {
            getWebStoreEventListener().getMainURLEvent("javascript:setSupportFeatureList(" + "["+sb.toString()+"]" + ")");
        }
    }

    /**
     * Answers the page with details for the packages named in the "packageNames" parameter, which
     * are joined by "||". Each installed match becomes "package@version@formatted version@0 or 1@Y
     * or N@Y", where 0 means preloaded and Y in the fifth field means removable. Packages that are
     * not installed are left out.
     */
    private static void sendGearAppInfoList(Context context, Uri data) {
        String deviceID = HostManagerUtils.getCurrentDeviceID(context);

        String strPackageNames = data.getQueryParameter("packageNames");
        // split takes a regex, so the pipes are escaped to split on the literal "||".
        String[] packageList = strPackageNames.split("\\|\\|");

        HashMap<String, WatchAppInfo> appsMap = getInstalledAppInfo(context, deviceID);
        StringBuilder sb = new StringBuilder();

        // When the app map is null the loop never runs and the page receives an empty list ''.
        for(int i=0;appsMap != null && i<packageList.length;i++) {
            String strPreloaded = "";
            String strUninstalled = "";

            Set<Map.Entry<String, WatchAppInfo>> appsSet = appsMap.entrySet();
            Iterator<Map.Entry<String, WatchAppInfo>> itr = appsSet.iterator();
            while (itr.hasNext()) {
                WatchAppInfo tempWatchAppInfo = itr.next().getValue();
                // Linear search over all installed entries for each requested package; the break
                // stops at the first match.
                if (tempWatchAppInfo.getmPackageName().equals(packageList[i])) {
                    String version = tempWatchAppInfo.getVersionName();
                    if (tempWatchAppInfo.getPreloadStatus()) {
                        strPreloaded = "0";
                    } else {
                        strPreloaded = "1";
                    }
                    if (HostManagerInterface.getInstance().isRemovable(packageList[i])) {
                        strUninstalled = "Y";
                    } else {
                        strUninstalled = "N";
                    }
                    // The last field is the constant "Y" for every entry that is found.
                    sb.append("||").append(packageList[i]).append("@")
                            .append(version).append("@")
                            .append(PMUtils.changeWGTVersionFormat(version)).append("@")
                            .append(strPreloaded).append("@")
                            .append(strUninstalled).append("@")
                            .append("Y");
                    break;
                }
            }
        }

        String result;
        // Removes the leading "||" from the first entry, as in buildAppList.
        if (sb.toString().length() < 2) {
            result = "";
        } else {
            result = sb.toString().substring(2, sb.toString().length());
        }

        Log.d(TAG, "sendGearAppInfoList : " + result);

        if (getWebStoreEventListener() != null) {
            // The list is wrapped in single quotes inside the call, e.g.
            // "javascript:setGearAppInfoList('a@1@1@1@Y@Y')".
            getWebStoreEventListener().getMainURLEvent("javascript:setGearAppInfoList('" + result + "')");
        }
    }

    /**
     * Forwards the "packageName" parameter to the host manager's executeApp; the context argument
     * is not used.
     */
    private static void executeApp(Context context, Uri data) {
        String packageName = data.getQueryParameter("packageName");
        Log.d(TAG, "executeApp :" + packageName);
        HostManagerInterface.getInstance().executeApp(packageName);
    }

    /**
     * Asks the host manager to uninstall the "packageName" app on the current device, passing 9 as
     * the request id.
     */
    private static void uninstallApp(Context context, Uri data) {
        String deviceID = HostManagerUtils.getCurrentDeviceID(context);

        String packageName = data.getQueryParameter("packageName");
        Log.d(TAG, "uninstallApp :" + packageName);

        int requestId = 9;
        HostManagerInterface.getInstance().uninstallApp(deviceID, packageName, requestId);
    }

    /**
     * Starts the launch activity of the package named by
     * HostManagerApplication.getTuhmPackageName(), with "isFromPlugin" set to true and a null
     * "packageName" extra.
     */
    private static void openMainPage(Context context) {
        Log.d(TAG, "Launching the gearoplugin MainPage");
        String PackageName = null;
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(HostManagerApplication.getTuhmPackageName());
        intent.putExtra("packageName", PackageName);
        intent.putExtra("isFromPlugin", true);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the main store web view if an instance is currently registered; otherwise nothing
     * happens.
     */
    private static void closeStore() {
        Log.d(TAG, "close the WebStore.");
        WebStoreWebViewActivity instance =  WebStoreWebViewActivity.getInstance();
        if (instance != null) {
            Log.d(TAG, "WebStoreWebViewActivity instance is not null. So Closing the WebStoreWebViewActivity");
            instance.finish();
        }
    }

    /**
     * Opens the "url" query parameter with ACTION_VIEW so the system picks a handler; a missing
     * parameter is only logged.
     */
    private static void setOpenBrowserUrl(Context context,Uri data) {

        Log.d(TAG, "setOpenBrowserUrl.");
        String url = data.getQueryParameter("url");
        if (url != null) {
            Uri u = Uri.parse(url);
            Log.d(TAG, "URL " + url);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(u);
            context.startActivity(browserIntent);

        } else {
            Log.d(TAG, "Url is null");
        }
    }

    /**
     * Starts the detail page activity with the whole incoming URI as its data, so that activity
     * reads the parameters itself.
     */
    private static void openDetailPage(Context context,Uri data) {
        Log.d(TAG, "openDetailPage() Uri : " + data.toString());
        Intent detailedIntent = new Intent(context, MobileWebStoreDetailedPageActivity.class);
        detailedIntent.setData(data);
        context.startActivity(detailedIntent);
    }

    /**
     * Opens the extra web view on the "url" parameter, passed under the extra key "URL"; nothing
     * starts when the parameter is missing.
     */
    private static void openSecondWebview(Context context ,Uri data) {
        String secondWebViewURL = data.getQueryParameter("url");
        Log.d(TAG, "OPEN_SECOND_WEBVIEW URL:" + secondWebViewURL);
        if (secondWebViewURL != null) {
            Intent additionalWVIntent = new Intent(context, WebStoreAdditionalWebViewActivity.class);
            additionalWVIntent.putExtra("URL", secondWebViewURL);
            additionalWVIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(additionalWVIntent);
        } else {
            Log.d(TAG, "OPEN_SECOND_WEBVIEW secondWebViewURL is null");
        }
    }

    /**
     * Finishes the extra web view if an instance is registered.
     */
    private static void closeSecondWebview() {
        WebStoreAdditionalWebViewActivity instance =  WebStoreAdditionalWebViewActivity.getInstance();
        if (instance != null) {
            instance.finish();
        }
    }

    /**
     * Stores login_condition in the per-device "scs_pref_HM" file as true when an access token is
     * given and false for null; the token itself is not stored here. SignOut and an "expired"
     * login state both pass null.
     */
    public static void setLoginInfo(Context context, String accessToken) {
        Log.d(TAG, "setLoginInfo accessToken present : " + (accessToken != null));
        String deviceID = HostManagerUtils.getCurrentDeviceID(context);
        if (accessToken == null) {
            HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(deviceID, "scs_pref_HM", "login_condition", false);
        } else {
            HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(deviceID, "scs_pref_HM", "login_condition", true);
        }
        Log.d(TAG, "setLoginInfo login_condition value : " + HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceID, "scs_pref_HM", "login_condition"));
    }

    /**
     * Returns the watch's software version from the host manager's wearable status. Gives "" when
     * there is no status, and keeps "" when the lookup throws.
     */
    private static String getGearSwVersion(Context context) {
        DeviceInfo wearableDeviceInfo ;
        String deviceID;
        String swVersion="";
        deviceID = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            try {
                wearableDeviceInfo = HostManagerInterface.getInstance().getWearableStatus(deviceID);
                if (wearableDeviceInfo != null) {
                    // getSwVersion's value is returned unchanged, so a null version reaches the
                    // caller as null.
                    swVersion = wearableDeviceInfo.getSwVersion();
                } else {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "HostManagerInterface is null");
        }
        try {
            return swVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Replies with "javascript:setGearBinaryVersion('<version>')"; an unknown version is sent as
     * ''.
     */
    private static void sendGearBinaryInfo(Context context) {
        String deviceVersion = getGearSwVersion(context);
        Log.d(TAG, "sendGearBinaryInfo =" + deviceVersion);
        if (getWebStoreEventListener() != null) {
            getWebStoreEventListener().getMainURLEvent("javascript:setGearBinaryVersion('" + deviceVersion + "')");
        }
    }

    /**
     * Handles Download and Permissions links by slicing values out of the URL-decoded URI string
     * by character position, not by query parameter name. Permissions sends an install broadcast;
     * Download starts an icon download task.
     */
    private static void executeSetPermissionOrDownload(Context context,Uri data) {
        String data_result = "";
        String deviceID = HostManagerUtils.getCurrentDeviceID(context);

        try {
            // Decoding the full URI turns %7C%7C into "||" so the values sliced below can be
            // split; if decoding fails, data_result stays "" and every index stays 0.
            data_result = URLDecoder.decode(data.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String scheme = data.getScheme();
        String host   = data.getHost();
        Log.d(TAG, "Checking the value of data:: " + data.toString()+"");
        Log.d(TAG, "data_result:: " + data_result +" scheme:: "+ scheme +" host:: "+host + " params:: "+data.getQuery().toString());
        String CID = data.getQueryParameter("cID");
        Log.d(TAG, "getquerryParameter:: "+CID);
        String strloginRequired = data.getQueryParameter("loginRequired"); // loginRequired --> true, expired, false
        Log.d(TAG, "strloginRequired::" + strloginRequired);
        String code = data.getQueryParameter("code");
        Log.d(TAG, "code::" + code);
        String imageUrl = data.getQueryParameter("icon");
        String appName = data.getQueryParameter("title");
        String AppID = data.getQueryParameter("appID");

        boolean loginRequired;
        // "true" and "expired" (any case) both require login; "expired" also clears the saved
        // login state first. Any other value, or none, means no login is required.
        if ((strloginRequired != null) && strloginRequired.equalsIgnoreCase("true")) {
            loginRequired = true;
        } else if ((strloginRequired != null) && strloginRequired.equalsIgnoreCase("expired")) {
            loginRequired = true;
            setLoginInfo(context,null); // clean preference
        } else {
            loginRequired = false;
        }

        // start marks the first '=', end the first "&s", start1 the position five characters after
        // that '&', and end1 the last "&v". end defaults to the string length when no "&s" exists.
        int start = 0,end=data_result.length(),end1 =0;
        boolean flag1 = true,flag2 = true;
        int start1 = 0;  //file start index

        for(int i=0;i<data_result.length();i++) {
            if (data_result.charAt(i) == '=' && flag1) {
                start = i;
                flag1 = false;
            }
            // flag2 keeps only the first "&s". start1 = i + 5 lands on the '=' when the parameter
            // after '&' has a four-letter name, e.g. in "&sxyz=42" it points at '='.
            if (data_result.charAt(i) == '&' && data_result.charAt(i + 1) == 's' && flag2) {
                end = i;

                flag2 = false;
                start1 = i + 5;

            }
            // No flag here, so end1 ends up at the last "&v" in the string.
            if(data_result.charAt(i) == '&' && data_result.charAt(i+1) == 'v'){
                end1 = i;
            }
        }
        String subStringToSend = data_result.substring(start+1, end);
        Log.d(TAG, "substring == " + subStringToSend + " start:: " + start + " end:: " + end);
        // The split parts are only logged; the unsplit string is what gets passed on below.
        String[] ss = subStringToSend.split("\\|\\|");
        for (String retval : ss) {
            Log.d(TAG, "substrings are:: " + retval);
        }

        // For a download the first value is the package URL, and the text between start1 + 1 and
        // end1 is the file length: "42" in the example above.
        if (host.equalsIgnoreCase(HOST_DOWNLOAD)) {
            Log.d(TAG, "Download url is :: " + subStringToSend);
            String downloadUrl = subStringToSend;
            String fileLength = data_result.substring(start1 + 1, end1);
            Log.d(TAG, "appname = " + appName);
            // The log call parses the length with Integer.valueOf, so that text must be a plain
            // decimal integer or a NumberFormatException is thrown here.
            Log.d(TAG, "fileLenth =" + Integer.valueOf(fileLength));
            DownloadIconForApp(context,imageUrl,AppID,fileLength,appName,downloadUrl);
        } else if (host.equalsIgnoreCase(HOST_PERMISSIONS)) {
            Log.d(TAG, "permissions are :: " + subStringToSend);
            Log.d(TAG, "CID is :" + CID);
            Log.d(TAG, "Context = " + context);

            // The token and server URL are read only for the log lines below; neither goes into
            // the broadcast.
            String accessTokenValue = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceID, "scs_pref_HM", "access_token");
            String aclValue = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceID, "scs_pref_HM", "api_server_url");

            Log.d(TAG, "Permissins: accessTokenValue present=" + (accessTokenValue != null));
            Log.d(TAG, "Permissins: aclValue=" + aclValue);

            Log.d(TAG, "accessTokenValue present for launching the signin activity" + (accessTokenValue != null));
            // Broadcasts ACTION_INSTALL_FROM_WEBSTORE with isDownload false, the raw "||"-joined
            // privilege string, the CID, the login flag and the "code" parameter; the handling
            // receiver is not in this class.
            Intent privilageInetent = new Intent();
            privilageInetent.setAction("com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE");
            privilageInetent.putExtra("isDownload", false);
            privilageInetent.putExtra("PrivilageString", subStringToSend);
            privilageInetent.putExtra("CID", CID);
            privilageInetent.putExtra("loginRequired", loginRequired); // send login expired
            privilageInetent.putExtra("code", code);
            BroadcastHelper.sendBroadcast(context, privilageInetent);

        }
    }

    /**
     * Creates a DownloadTask with the app id, file length, title and package URL, and runs it with
     * the icon URL as its argument.
     */
    private static void DownloadIconForApp(Context context,String url,String AppID,String fileLength,String AppName,String downloadUrl) {
        Log.d(TAG, "inside DownloadIconForApp() imageUrl="+url);
        DownloadTask downloadTask = new DownloadTask(context,AppID,fileLength,AppName,downloadUrl);
        downloadTask.execute(url);
    }

    /**
     * Same lookup pattern as getGearSwVersion, returning the wearable status's serial number;
     * gives "" when there is no status, and keeps "" when the lookup throws.
     */
    public static String getGearSerial(Context context) {
        DeviceInfo wearableDeviceInfo;
        String deviceID;
        String serialNumber="";
        deviceID = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            try {
                wearableDeviceInfo = HostManagerInterface.getInstance().getWearableStatus(deviceID);
                if (wearableDeviceInfo != null) {
                    serialNumber = wearableDeviceInfo.getSerialNumber();
                } else {
                    return "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "HostManagerInterface is null");
        }
        try {
            return serialNumber;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the first locale in the configuration as Locale.toString(), e.g. "en_US"; a null
     * context gives "".
     */
    public static String getDeviceLocale(Context context) {
        String locale = "";
        if (context != null) {
            Locale userLocale = null;
            // From API 24 the configuration holds a locale list and the first entry is used; older
            // versions read the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                userLocale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                userLocale = context.getResources().getConfiguration().locale;
            }
            locale = userLocale.toString();
            Log.d(TAG, "language : " +locale);
        } else {
            Log.d(TAG, "context is null");
        }
        return locale;
    }

    /**
     * Returns the device's current UTC offset in RFC 822 form, e.g. "+0900".
     */
    public static String getTimeZoneOffset() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = c.getTime();
        // The formatter uses the default time zone, not the calendar's GMT zone; the Date is just
        // an instant, so "Z" prints the local offset.
        DateFormat date = new SimpleDateFormat("Z", Locale.getDefault());
        String localTime = date.format(currentLocalTime);
        return localTime;
    }

    /**
     * Builds a javascript: call to window.__actions.movePageTo. MAIN_TYPE gives
     * "javascript:window.__actions.movePageTo('s2Main')"; DETAIL_TYPE with app id "123" gives
     * "javascript:window.__actions.movePageTo('productDetail','123')".
     */
    public static String makeMoveToPageJavaScript(MobileWebStoreConfig config, int type) {
        StringBuilder sb = new StringBuilder();
        String script_start = "javascript:window.__actions.movePageTo('";
        String script_middle = "','";
        String script_end = "')";
        String page = null;
        String id = null;

        // Each page type reads a different config field as its id: app id, seller id, content type
        // or category id.
        switch (type) {
            case MAIN_TYPE:
                id = "s2Main";
                break;
            case DETAIL_TYPE:
                page = "productDetail";
                id = config.getAppID();
                break;
            case SELLER_TYPE:
                page = "sellerDetail";
                id = config.getSellerId();
                break;
            case CONTENT_TYPE:
                page = "productSet";
                id = config.getType();
                break;
            case CATEGORY_TYPE:
                page = "category";
                id = config.getCategoryID();
                break;
            // An unknown type leaves page and id null, and StringBuilder appends them as the text
            // "null", giving "movePageTo('null','null')".
            default:
                break;
        }
        // Only the main page call has a single argument; every other type, including unknown ones,
        // gets both page and id.
        if (type == MAIN_TYPE) {
            sb.append(script_start)
                    .append(id)
                    .append(script_end);
        } else {
            sb.append(script_start)
                    .append(page)
                    .append(script_middle)
                    .append(id)
                    .append(script_end);
        }
        return sb.toString();
    }

    /**
     * Accepts a string that matches the platform's web URL pattern or that starts with
     * "javascript"; the argument must not be null.
     */
    public static boolean isUrlValid(String url) {
        boolean validUrl = Patterns.WEB_URL.matcher(url).matches();
        boolean isScript= url.startsWith("javascript");
        Log.d(TAG, "url valid :" + validUrl);
        Log.d(TAG, "url script :" + isScript);
        return (validUrl) || (isScript);
    }
}
