/*
 * Static helpers that link the phone-side web store WebView to the connected watch.
 * getCIDfromresonse parses a JSON response and stores its cID in a MobileWebStoreConfig. It then
 * either sets a debug cache URL or builds the main page URL with query parameters taken from that
 * config. getInstalledAppInfo reads the watch's app lists from XML files under the app's files
 * directory, and buildAppList and sendGearAppInfoList turn them into "||"-separated, "@"-delimited
 * records. getHostInfoInUri dispatches custom URIs from the page by host name to actions that
 * start activities, send a broadcast, call HostManagerInterface, or push javascript: strings back
 * through the one static WebStoreEventListener. Those replies reach the page only after
 * setWebStoreEventListener has stored a non-null listener, and the listener and signingInProgress
 * are shared by every caller.
 */
package com.samsung.android.gearoplugin.activity.pm.webstore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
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

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.pm.webstore.activity.MobileWebStoreDetailedPageActivity;
import com.samsung.android.gearoplugin.activity.pm.webstore.activity.WebStoreAdditionalWebViewActivity;
import com.samsung.android.gearoplugin.activity.pm.webstore.activity.WebStoreWebViewActivity;
import com.samsung.android.gearoplugin.activity.pm.webstore.listener.WebStoreEventListener;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.WatchAppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Scanner;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no instance state; every member is static, so the listener and the signing flag are shared
 * across all callers and activities.
 */
public class MobileWebStoreUtils {
    private static final String TAG = MobileWebStoreUtils.class.getSimpleName();
    public static final int ACCESS_TOKEN_TIMEOUT = 20000;
    /**
     * Host names from here down to OPEN_OR_APPLY_GEARAPP are compared exactly, case included,
     * against Uri.getHost() in getHostInfoInUri's switch. HOST_DOWNLOAD and HOST_PERMISSIONS are
     * not switch cases; they are tested case-insensitively inside executeSetPermissionOrDownload,
     * which gets every host the switch does not match.
     */
    private static final String OPEN_BROWSER_URL = "OpenBrowser";
    private static final String SIGN_OUT = "SignOut";
    private static final String OPEN_SECOND_WEBVIEW = "OpenWebview";
    private static final String CLOSE_SECOND_WEBVIEW = "CloseWebview";
    // Launches the main page of the host application.
    private static final String HOST_MAINPAGE ="MainPage";
    // Downloads the app icon and starts the app download.
    private static final String HOST_DOWNLOAD ="Download";

    // Broadcasts the permission request for an install from the web store.
    private static final String HOST_PERMISSIONS ="Permissions";

    // call the Detail page.
    private static final String HOST_DETAILED_PAGE = "Details";
    private static final String CLOSE_STORE = "CloseStore";
    private static final String GET_GEAR_BINARY_VERSION = "GetGearBinaryVersion";
    private static final String GET_SUPPORT_FEATURE_LIST =  "GetSupportFeatureList";
    private static final String GET_GEARAPP_INFO_LIST = "GetGearAppInfoList";
    private static final String UNINTALL_GEARAPP = "UninstallGearApp";
    private static final String OPEN_OR_APPLY_GEARAPP = "OpenOrApplyGearApp";

    /**
     * sendFeatureList wraps each entry in single quotes and joins them with commas, so the page
     * receives
     * setSupportFeatureList(['uninstall-gear-app','open-or-apply-gear-app','gear-app-info-list']).
     */
    public static final String[] FEATURE_LIST = {"uninstall-gear-app", "open-or-apply-gear-app", "gear-app-info-list"};

    /**
     * Single listener shared by the whole process; the last setter wins. While it is null, the
     * javascript replies built by sendFeatureList, sendGearAppInfoList and sendGearBinaryInfo are
     * computed and logged but not delivered.
     */
    private static WebStoreEventListener mWebStoreEventListener;
    public static final String WEBSTORE_IMAGEFILE_NAME = "webstore_imagefile_name.png";

    private static final String BNR_INSTALLED_WGT_ONLY_APP = "bnr_installed_wgt_only_app";

    public static final String TEST_WEB_STORE_FOLDER = "test_web_store";
    /**
     * Relative path joined with the platform separator, giving test_web_store/test_config.txt on
     * Android.
     */
    public static final String PARAMETERS_FILE_LOCAL_PATH =
            TEST_WEB_STORE_FOLDER + File.separator + "test_config.txt";

    // To get the preload(true) or postload(false) type of apps from the installed app lists
    public static final int PRELOAD_TYPE = 0;
    /**
     * buildAppList compares only against PRELOAD_TYPE, so 1 or any other value that is not 0
     * selects the postload list.
     */
    public static final int POSTLOAD_TYPE = 1;

    /**
     * Page types for makeMoveToPageJavaScript; MAIN_TYPE alone produces a one-argument movePageTo
     * call, the other four pass a page kind plus an id from the config.
     */
    public static final int MAIN_TYPE = 0;
    public static final int DETAIL_TYPE = 1;
    public static final int SELLER_TYPE = 2;
    public static final int CONTENT_TYPE = 3;
    public static final int CATEGORY_TYPE = 4;
    /**
     * Public static flag written only by setProgressSignning; nothing in this class reads it.
     */
    public static boolean signingInProgress = false;

    /**
     * Of these file names, getInstalledAppInfo opens only the clock, wapp, font, tts and ime
     * lists, in that order; the widget list and settings result names are not read here.
     */
    private static final String XML_IMELIST = "imelist.xml";
    private static final String XML_TTSLIST = "ttslist.xml";
    private static final String XML_CLOCKLIST = "clocklist.xml";
    private static final String XML_WIDGETLIST = "widgetlist.xml";
    private static final String XML_WAPPLIST = "wapplist.xml";
    private static final String XML_SETTINGS_RESULT = "settings_result.xml";
    private static final String XML_FONTLIST = "fontlist.xml";

    public static WebStoreEventListener getWebStoreEventListener() {
        return mWebStoreEventListener;
    }

    /**
     * Replaces the listener for every caller at once; passing null stops the javascript replies
     * described on the field.
     */
    public static void setWebStoreEventListener(
            WebStoreEventListener mWebStoreEventListener) {
        MobileWebStoreUtils.mWebStoreEventListener = mWebStoreEventListener;
    }

    /**
     * Starts WebStoreWebViewActivity only when HostManagerUtils reports connectivity; with no
     * connection it shows the no-network toast and starts nothing.
     */
    public static void openWebStoreForNonSamsung(Context context, MobileWebStoreConfig mobileWebStoreConfig) {
        Log.i(TAG, "open openWebStoreForNonSamsung()");
        if (HostManagerUtils.getConnectivityStatus(context)) {
            Log.i(TAG, "Launching WebView for mobile web store");

            Intent intentLaunchWebView = new Intent(context, WebStoreWebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context passed in is not an
            // Activity, such as an application context.
            intentLaunchWebView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // The config is nested one level: it sits under "config" inside a Bundle that is
            // itself stored as the "bundle" extra, so the receiving activity must unwrap both keys
            // in that order.
            bundle.putParcelable("config", mobileWebStoreConfig);
            intentLaunchWebView.putExtra("bundle", bundle);
            context.startActivity(intentLaunchWebView);
        } else {
            SharedCommonUtils.showToast(context, context.getString(R.string.no_network_message));
        }
    }

    public static void setProgressSignning(boolean signning) {
        Log.i(TAG, "setProgressSignning [" + signning + "]");
        signingInProgress = signning;
    }

    /**
     * Returns "<long side>x<short side>_<model>", e.g. a 1080x2220 display with model M gives
     * "2220x1080_M". It returns null when HostManagerUtils has no model name for mHMAddress,
     * whatever the screen size.
     */
    public static String getDeviceModelFromDevice(Context context, String mHMAddress) {
        Log.i(TAG, "getDeviceModelFromDevice()");

        int width = 0;
        int height = 0;
        int w2 = 0;
        int h2 = 0;
        String szBrandInfo = null;

        try {
            Point point = new Point();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // getRealSize is looked up by reflection, and any of the three caught reflection
            // failures leaves width and height at 0, which yields "0x0_<model>".
            Method mGetRawH = Display.class.getMethod("getRealSize", Point.class);

            mGetRawH.invoke(display, point);
            w2 = point.x;
            h2 = point.y;

            // Orientation is normalised so height is always the longer side: a landscape reading
            // of 2220x1080 is stored as width 1080 and height 2220, giving the same string in both
            // orientations.
            if (w2 > h2) {
                width = h2;
                height = w2;
            } else {
                width = w2;
                height = h2;
            }

        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }
        Log.i(TAG, "getSize2 = " + height + "x" + width);

        String deviceSize = HostManagerUtils.getGearModelName(context, mHMAddress);
        if (deviceSize != null) {

            Log.i(TAG, "getDeviceModelFromDevice gearModel:" + deviceSize);
            szBrandInfo = height + "x" + width + "_" + deviceSize;
        }
        return szBrandInfo;
    }

    public static String convertHttpStreamToString(InputStream inputStream) {
        // The "\A" delimiter matches only the start of input, so the first token is the whole
        // stream decoded as UTF-8; an empty stream has no token and yields "". The stream is left
        // open for the caller to close.
        Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    //This api is used to parse the installed watch only apps(Preloaded, PostLoaded) and sendt to Webstore
    public static String getPreLoadorPostloadAppsList(int preloadOrPostloadtype, Context context, String mHMAddress) {
        Log.i(TAG, "getPreLoadorPostloadAppsList() PreloadorPostloadtype=" + preloadOrPostloadtype);
        // Returns null when no app info could be read at all, and "" when info was read but the
        // chosen preload or postload list has no entries.
        HashMap<String, WatchAppInfo> mWatchInstalledAppsList = getInstalledAppInfo(context, mHMAddress);
        if (mWatchInstalledAppsList != null) {
            return buildAppList(mWatchInstalledAppsList, preloadOrPostloadtype);
        } else {
            return null;
        }
    }

    /**
     * Result is keyed by package name. It is null when context is null, when no model name is
     * found, or when none of the five list files exists. When parsing throws part way, the entries
     * gathered before the failure are still returned.
     */
    public static HashMap<String, WatchAppInfo> getInstalledAppInfo(Context context, String mHMAddress) {
        Log.i(TAG, "Read apps info at connection time."); //$NON-NLS-1$

        HashMap<String, WatchAppInfo> mAppsInfo = null;

        if (context == null) {
            Log.i(TAG, "HMApplication context is null."); //$NON-NLS-1$
            return mAppsInfo;
        }

        // Model name comes from HostManagerUtils first; when that is empty the method falls back
        // to the "MODEL" value saved in the "bnr_deviceinfo" preferences, and if both are empty it
        // reads no files.
        String deviceType = HostManagerUtils.getGearModelName(mHMAddress);
        Log.i(TAG, "getInstalledAppInfo deviceType" + deviceType);
        if (TextUtils.isEmpty(deviceType)) {
            SharedPreferences pref = context.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
            deviceType = pref.getString("MODEL", null);
            Log.i(TAG, "getInstalledAppInfo deviceType" + deviceType);
        }
        if (!TextUtils.isEmpty(deviceType)) {
            String watchModelName = deviceType;

            // Directory is filesDir + "/" + getAddressPath(context, true) + model + "/"; the
            // getAddressPath result is concatenated with no added separator, so any separator
            // before the model name must come from that call.
            String filePath =
                    context.getFilesDir().getAbsolutePath() + File.separator
                            + HostManagerUtils.getAddressPath(context, true) + watchModelName + File.separator; //$NON-NLS-1$

            String clocklistpath = filePath + XML_CLOCKLIST; //$NON-NLS-1$
            String wapplistpath = filePath + XML_WAPPLIST; //$NON-NLS-1$
            String fontlistpath = filePath + XML_FONTLIST; //$NON-NLS-1$
            String ttslistpath = filePath + XML_TTSLIST; //$NON-NLS-1$
            String imelistpath = filePath + XML_IMELIST; //$NON-NLS-1$

            // Every opened stream is collected here so the finally block can close all of them,
            // even when a later open or a parse step throws.
            ArrayList<FileInputStream> fileList = new ArrayList<FileInputStream>();

            XmlPullParser mParser = null;
            FileInputStream fis = null;

            try {
                //Open clocklist.xml
                File file = new File(clocklistpath);
                // A missing list file is logged and skipped rather than treated as an error; only
                // files that exist and are regular files are parsed.
                if (file.exists() && file.isFile()) {
                    fis = new FileInputStream(clocklistpath);
                    fileList.add(fis);
                } else {
                    Log.i(TAG, "clocklist.xml doesn't exist."); //$NON-NLS-1$
                }

                //Open wapplist.xml
                file = new File(wapplistpath);
                if (file.exists() && file.isFile()) {
                    fis = new FileInputStream(wapplistpath);
                    fileList.add(fis);
                } else {
                    Log.i(TAG, "wapplist.xml doesn't exist."); //$NON-NLS-1$
                }

                //Open fontlist.xml
                file = new File(fontlistpath);
                if (file.exists() && file.isFile()) {
                    fis = new FileInputStream(fontlistpath);
                    fileList.add(fis);
                } else {
                    Log.i(TAG, "fontlist.xml doesn't exist."); //$NON-NLS-1$
                }

                //Open ttslist.xml
                file = new File(ttslistpath);
                if (file.exists() && file.isFile()) {
                    fis = new FileInputStream(ttslistpath);
                    fileList.add(fis);
                } else {
                    Log.i(TAG, "ttslist.xml doesn't exist."); //$NON-NLS-1$
                }

                //Open imelist.xml
                file = new File(imelistpath);
                if (file.exists() && file.isFile()) {
                    fis = new FileInputStream(imelistpath);
                    fileList.add(fis);
                } else {
                    Log.i(TAG, "imelist.xml doesn't exist."); //$NON-NLS-1$
                }

                final int xmlCount = fileList.size();
                // The map is created only when at least one file was opened, which is why the
                // no-file case returns null instead of an empty map.
                if (xmlCount > 0) {
                    mAppsInfo = new HashMap<String, WatchAppInfo>();
                    mParser = Xml.newPullParser();

                    // Namespace processing is off, so getName returns the raw tag text such as
                    // "item" or "PackageName" without any namespace handling.
                    mParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

                    for (int index = 0; index < xmlCount; ++index) {

                        // One parser is reused for all files; setInput resets it onto the next
                        // stream, and the null encoding lets the parser detect it from the XML
                        // itself.
                        mParser.setInput(fileList.get(index), null);

                        int event = XmlPullParser.START_TAG;
                        // Outer loop walks every event of the current file until END_DOCUMENT and
                        // looks only at START_TAG events; only elements named "item" start a
                        // record.
                        while (true) {
                            if (mParser.next() == XmlPullParser.END_DOCUMENT) {
                                break;
                            }

                            event = mParser.getEventType();
                            if (event != XmlPullParser.START_TAG) {
                                continue;
                            }
                            Log.i(TAG, "parser.getEventType() = " + event); //$NON-NLS-1$
                            String tag = mParser.getName();
                            if (tag != null) {
                                if (tag.equals("item")) {
                                    String packageName = null;
                                    String CharSequenceappName = null;
                                    String appVersion = null;
                                    boolean isPreinstalled = false;
                                    String className = null;

                                    // Inner loop reads the children of one "item" until its
                                    // closing tag. nextText returns an element's text and leaves
                                    // the parser on that element's end tag, so <Version> 1.0
                                    // </Version> is stored as "1.0". Child tags other than the
                                    // five listed are ignored.
                                    while (mParser.next() != XmlPullParser.END_DOCUMENT) {
                                        if (mParser.getEventType() == XmlPullParser.END_TAG
                                                && mParser.getName().equals("item")) {
                                            break;
                                        }

                                        if (mParser.getEventType() != XmlPullParser.START_TAG) {
                                            continue;
                                        }

                                        tag = mParser.getName();

                                        if (tag.equals("AppName")) {
                                            CharSequenceappName =
                                                    mParser.nextText().trim();
                                        } else if (tag.equals("PackageName")) {
                                            packageName = mParser.nextText().trim();
                                        } else if (tag.equals("Version")) {
                                            appVersion = mParser.nextText().trim();
                                        } else if (tag.equals("PreLoad")) {
                                            // parseBoolean is true only for the text "true" in any
                                            // letter case; "1", "yes" or an empty element all give
                                            // false, so the app counts as postloaded.
                                            isPreinstalled =
                                                    Boolean.parseBoolean(mParser.nextText().trim());
                                        } else if (tag.equals("ClassName")) {
                                            className = mParser.nextText().trim();
                                        }
                                    }

                                    // An item with no package name is dropped; continue returns to
                                    // the outer event loop, which goes on with the next element.
                                    if (packageName == null || packageName.isEmpty()) {
                                        continue;
                                    }
                                    Log.i(TAG, CharSequenceappName + ": Preloaded = " + isPreinstalled); //$NON-NLS-1$
                                    // put replaces on a repeated package name, so when the same
                                    // package appears in several files the record from the later
                                    // file in the clock, wapp, font, tts, ime order is kept.
                                    mAppsInfo.put(packageName, new WatchAppInfo(CharSequenceappName, appVersion, packageName, isPreinstalled, className));
                                }
                            }
                        }
                    }
                } else {
                    Log.i(TAG, "Nothing to parse; No input."); //$NON-NLS-1$
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Each close has its own try, so a failing close still lets the remaining streams
                // be closed.
                final int size = fileList.size();
                for (int i = 0; i < size; ++i) {
                    fis = fileList.get(i);
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        fis = null;
                    }
                }
                fileList.clear();
                fileList = null;
            }
        } else {
            Log.i(TAG, "Invalid device type; can't get installed app info."); //$NON-NLS-1$
        }

        if (mAppsInfo != null) {
            Log.i(TAG, "Installed App count: " + mAppsInfo.size()); //$NON-NLS-1$
        } else {
            Log.i(TAG, "Empty lists."); //$NON-NLS-1$
        }
        return mAppsInfo;
    }

    private static String buildAppList(HashMap<String, WatchAppInfo> pmAppInfoMap, int PrereloadorPostloadtype) {
        Log.i(TAG, "buildAppList inside:: " + PrereloadorPostloadtype);
        Iterator<Entry<String, WatchAppInfo>> iter = pmAppInfoMap.entrySet().iterator();
        StringBuilder prestorAppsList = new StringBuilder();
        StringBuilder poststroeAppsList = new StringBuilder();
        while (iter.hasNext()) {
            Entry<String, WatchAppInfo> entry = iter.next();
            WatchAppInfo watchAppInfo = entry.getValue();
            if (watchAppInfo.getPreloadStatus()) {
                Log.i(TAG, "app name for true preload status:: " + watchAppInfo.getAppName());
                prestorAppsList.append("||");
                prestorAppsList.append(watchAppInfo.getmPackageName());
                prestorAppsList.append("@");
                prestorAppsList.append(watchAppInfo.getVersionName());
                prestorAppsList.append("@");
                prestorAppsList.append(PMUtils.changeWGTVersionFormat(watchAppInfo.getVersionName()));
                prestorAppsList.append("@");
                prestorAppsList.append("0");
            } else {
                Log.i(TAG, "app name for false preload status:: " + watchAppInfo.getAppName());
                poststroeAppsList.append("||");
                poststroeAppsList.append(watchAppInfo.getmPackageName());
                poststroeAppsList.append("@");
                poststroeAppsList.append(watchAppInfo.getVersionName());
                poststroeAppsList.append("@");
                poststroeAppsList.append(PMUtils.changeWGTVersionFormat(watchAppInfo.getVersionName()));
                poststroeAppsList.append("@");
                poststroeAppsList.append("1");
            }
        }
        // Only PRELOAD_TYPE is matched explicitly; every other value takes the postload branch.
        if (PrereloadorPostloadtype == PRELOAD_TYPE) {
            // Nothing was appended if the app list isn't synced yet; send an empty string then
            if (prestorAppsList.toString().length() < 2) {
                Log.i(TAG, "app;ist is not synced yet. So returning empty string for preload");
                return "";
            }
            return prestorAppsList.toString().substring(2, prestorAppsList.toString().length()); // To remove the leading "||"
        } else {
            // Nothing was appended if the app list isn't synced yet; send an empty string then
            if (poststroeAppsList.toString().length() < 2) {
                Log.i(TAG, "app;ist is not synced yet. So returning empty string for PostLoad");
                return "";
            }
            return poststroeAppsList.toString().substring(2, poststroeAppsList.toString().length()); // To remove the leading "||"
        }
    }

    /**
     * Reads the whole stream and requires the keys returnCode, errorCode and cID. If any is
     * missing, getString throws, the JSONException is printed, and setCID is skipped because it
     * comes after all three reads. A null stream does nothing. Results go into the config only;
     * nothing is returned.
     */
    public static void getCIDfromresonse(InputStream inputstream, Context context, String mHMAddress, MobileWebStoreConfig mobileWebStoreConfig) {
        //Get the Data after parsing response from the getCID call
        Log.i(TAG, "getCIDfromresonse()");
        String strResponse = null;

        if (inputstream != null) {
            try {
                strResponse = convertHttpStreamToString(inputstream);
                Log.i(TAG, "getCIDfromresonse() response for entrance API response strResponse:" + strResponse);
                JSONObject json = new JSONObject(strResponse);
                String strReturnCode = json.getString("returnCode");
                String strErrorCode = json.getString("errorCode");
                String cIDInstance = json.getString("cID");
                mobileWebStoreConfig.setCID(cIDInstance);
                Log.i(TAG, "getCIDfromresonse return Code:" + strReturnCode);
                Log.i(TAG, "getCIDfromresonse errorCode :" + strErrorCode);
                Log.i(TAG, "getCIDfromresonse CID:" + mobileWebStoreConfig.getCID());
                Log.i(TAG, "getCIDfromresonse fromWhere:" + mobileWebStoreConfig.getFromWhere());

                // fromWhere equal to "debug" builds only the debug cache URL; any other value,
                // null included, builds the main page URL.
                if ("debug".equals(mobileWebStoreConfig.getFromWhere())) {
                    openDebugMode(mobileWebStoreConfig, mHMAddress);
                } else {
                    SendCIDresponseToWebStore(mobileWebStoreConfig, context, mHMAddress);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public static void SendCIDresponseToWebStore(MobileWebStoreConfig mobileWebStoreConfig, Context context, String mHMAddress) {
        //Set the CID info details & pass it to the MainPage URL
        if (mobileWebStoreConfig != null) {
            Log.i(TAG, "SendCIDresponseToWebStore CID:" + mobileWebStoreConfig.getCID());
            if (mobileWebStoreConfig.getURLLink() == null) {
                mobileWebStoreConfig.setURLLink(HostManagerInterface.getInstance().getPreferenceWithFilename(mHMAddress, "bnr_hm_shared_preference", "web_store_Domain"));
            }
            mobileWebStoreConfig.setMainPageURL("https://" + mobileWebStoreConfig.getURLLink() + "/main/getMain.as");

            String strURL = mobileWebStoreConfig.getMainPageURL();
            // Extra parameter logging happens only when this app's version name marks an ENG
            // build; see isEngBuild.
            if (DEBUGGABLE(context)) {
                Log.i(TAG, "SendCIDresponseToWebStore getMain.as mainPageURL :" + mobileWebStoreConfig.getMainPageURL());
                Log.i(TAG, "SendCIDresponseToWebStore getMain.as CID :" + mobileWebStoreConfig.getCID());
                Log.i(TAG, "SendCIDresponseToWebStore getMain.as ProductID :" + mobileWebStoreConfig.getProductID());
                Log.i(TAG, "SendCIDresponseToWebStore getMain.as AppID :" + mobileWebStoreConfig.getAppID());
                Log.i(TAG, "SendCIDresponseToWebStore getMain.as referID :" + mobileWebStoreConfig.getReferID());
                Log.i(TAG, "SendCIDresponseToWebStore getMain.as CategoryID :" + mobileWebStoreConfig.getCategoryID());
                Log.i(TAG, "SendCIDresponseToWebStore getMain.as Target :" + mobileWebStoreConfig.getTarget());
            }


            // Values are appended as they are, with no URL encoding. Example: cID c1, productID
            // p9, appID a3 and nothing else set gives ".../main/getMain.as?cID=c1&productID=p9".
            if (mobileWebStoreConfig.getCID() != null) {
                strURL += "?cID=";
                strURL += mobileWebStoreConfig.getCID();
                if (mobileWebStoreConfig.getProductID() != null) {
                    strURL += "&productID=";
                    strURL += mobileWebStoreConfig.getProductID();
                }
                // appID is sent only when productID is absent, so a productID always takes
                // precedence over an appID.
                if (mobileWebStoreConfig.getAppID() != null && mobileWebStoreConfig.getProductID() == null) {
                    strURL += "&appID=";
                    strURL += mobileWebStoreConfig.getAppID();
                }
                if (mobileWebStoreConfig.getReferID() != null) {
                    strURL += "&referID=";
                    strURL += mobileWebStoreConfig.getReferID();
                }
                if (mobileWebStoreConfig.getCategoryID() != null) {
                    strURL += "&categoryID=";
                    strURL += mobileWebStoreConfig.getCategoryID();
                }
                if (mobileWebStoreConfig.getType() != null) {
                    strURL += "&type=";
                    strURL += mobileWebStoreConfig.getType();
                }
                if (mobileWebStoreConfig.getTarget() != null) {
                    strURL += "&target=";
                    strURL += mobileWebStoreConfig.getTarget();
                }
                //sellerId
                if (mobileWebStoreConfig.getSellerId() != null) {
                    strURL += "&sellerId=";
                    strURL += mobileWebStoreConfig.getSellerId();
                }
                //brandId
                if (mobileWebStoreConfig.getBrandId() != null) {
                    strURL += "&brandId=";
                    strURL += mobileWebStoreConfig.getBrandId();
                }
                // Overwrites the plain main page URL set above; without a cID that plain URL stays
                // in the config with no query string.
                mobileWebStoreConfig.setMainPageURL(strURL);
            }
        }
    }

    /**
     * Debug counterpart of SendCIDresponseToWebStore. It uses the same domain lookup, points at
     * "/api/getCache.as" and adds "?cID=" + cID when a cID exists; no other parameters are
     * appended.
     */
    private static void openDebugMode(MobileWebStoreConfig mobileWebStoreConfig, String mHMAddress) {
        Log.i(TAG, "SendCIDresponseToWebStore CID:" + mobileWebStoreConfig.getCID());
        if (mobileWebStoreConfig.getURLLink() == null) {
            mobileWebStoreConfig.setURLLink(HostManagerInterface.getInstance().getPreferenceWithFilename(mHMAddress, "bnr_hm_shared_preference", "web_store_Domain"));
        }
        mobileWebStoreConfig.setDebugModePageURL("https://" + mobileWebStoreConfig.getURLLink() + "/api/getCache.as");
        if (mobileWebStoreConfig.getCID() != null) {
            mobileWebStoreConfig.setDebugModePageURL(mobileWebStoreConfig.getDebugModePageURL() + "?cID=" + mobileWebStoreConfig.getCID());
        }
    }

    /**
     * Returns Base64 of the SHA-1 digest of the input. It returns null for null input or when
     * SHA-1 is unavailable. Flag 0 is Base64.DEFAULT, which ends the text with a line break, so
     * the 20-byte digest gives 28 characters plus a newline.
     */
    public static String createHashForDUID(String megaDUID) {
        Log.i(TAG, "createHashForDUID()");
        MessageDigest messageDigest = null;
        String hashDUID = null;

        if (megaDUID == null) {
            return null;
        }

        try {
            messageDigest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        byte[] hashText = null;
        if (messageDigest != null) {
            try {
                // Passing megaDUID.length() as the byte count works because ISO-8859-1 encodes
                // each char as exactly one byte, so the byte array and the string have the same
                // length.
                messageDigest.update(megaDUID.getBytes("iso-8859-1"), 0, megaDUID.length());
                hashText = messageDigest.digest();
                hashDUID = new String(Base64.encodeToString(hashText, 0));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "createHashForDUID() hashedText=" + hashDUID);
        return hashDUID;
    }

    /**
     * Returns isEngBuild's answer, or false when that call throws NoSuchMethodError, which is
     * caught and logged as a warning.
     */
    public static final boolean DEBUGGABLE(Context mContext) {
        boolean gmEngBuild = false;
        try {
            gmEngBuild = isEngBuild(mContext);
        } catch (NoSuchMethodError e) {
            Log.w(TAG, e.toString());
        }
        return gmEngBuild;
    }

    /**
     * True only when this package's versionName contains "ENG", case-sensitive; a missing package
     * or a null versionName gives false.
     */
    public static boolean isEngBuild(Context mContext) {
        PackageInfo packageInfo = null;
        String versionName;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) return false;
        versionName = packageInfo.versionName;
        Log.i(TAG, "GM Version :" + versionName);
        return (versionName != null && versionName.contains("ENG"));
    }

    public static void getHostInfoInUri(Context mContext, Uri uri) {
        Log.i(TAG, "getHostInfoInUri");
        String host = uri.getHost();
        Log.i(TAG, "host::" + host);
        // String switch on the host, exact and case-sensitive. Any host not listed, including
        // Download and Permissions, goes to executeSetPermissionOrDownload, which parses the full
        // URI.
        switch (host) {
            case HOST_MAINPAGE:
                openMainPage(mContext);
                break;
            case CLOSE_STORE:
                closeStore();
                break;
            case HOST_DETAILED_PAGE:
                openDetailPage(mContext, uri);
                break;
            case GET_SUPPORT_FEATURE_LIST:
                sendFeatureList();
                break;
            case GET_GEAR_BINARY_VERSION:
                sendGearBinaryInfo(mContext);
                break;
            case GET_GEARAPP_INFO_LIST:
                sendGearAppInfoList(mContext, uri);
                break;
            case UNINTALL_GEARAPP:
                uninstallApp(mContext, uri);
                break;
            case OPEN_OR_APPLY_GEARAPP:
                executeApp(mContext, uri);
                break;
            case OPEN_BROWSER_URL:
                setOpenBrowserUrl(mContext, uri);
                break;
            case SIGN_OUT:
                // Sign-out reuses setLoginInfo with a null token, which stores login_condition as
                // false.
                setLoginInfo(mContext, null);
                break;
            case OPEN_SECOND_WEBVIEW:
                openSecondWebview(mContext, uri);
                break;
            case CLOSE_SECOND_WEBVIEW:
                closeSecondWebview();
                break;
            default:
                executeSetPermissionOrDownload(mContext, uri);
        }
    }

    private static void sendFeatureList() {
        // Builds a comma-separated list of single-quoted names with no comma after the last one,
        // e.g. 'a','b','c' for three entries.
        StringBuilder sbFeatureList = new StringBuilder();
        for (int index = 0; index < FEATURE_LIST.length; index++) {
            sbFeatureList.append("'");
            sbFeatureList.append(FEATURE_LIST[index]);
            sbFeatureList.append("'");
            if (index != FEATURE_LIST.length - 1) {
                sbFeatureList.append(",");
            }
        }
        Log.i(TAG, "sendFeatureList : " + sbFeatureList.toString());
        if (getWebStoreEventListener() != null) {
            getWebStoreEventListener().getMainURLEvent("javascript:setSupportFeatureList([" + sbFeatureList.toString() + "])");
        }
    }

    /**
     * Answers the page with the installed version details of the packages it asked for. Each
     * requested package found on the watch yields
     * "package@version@convertedVersion@fota@uninstall@open"; fota is "0" for preloaded apps and
     * "1" otherwise, uninstall is "Y" when HostManagerInterface reports the package removable, and
     * open is always "Y". Requested names not installed are left out, and output order follows the
     * request.
     */
    private static void sendGearAppInfoList(Context mContext, Uri uri) {
        String mHMAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        String packageNames = uri.getQueryParameter("packageNames");
        // The regex "\|\|" splits on the literal two-character separator "||", so "a||b" gives
        // ["a", "b"].
        String[] packageList = packageNames.split("\\|\\|");
        HashMap<String, WatchAppInfo> installedApkinfo = getInstalledAppInfo(mContext, mHMAddress);
        StringBuilder gearAppList = new StringBuilder();
        // When no installed info can be read the loop never runs and the page receives
        // setGearAppInfoList('').
        for (int index = 0; installedApkinfo != null && index < packageList.length; index++) {
            for (Entry<String, WatchAppInfo> entry : installedApkinfo.entrySet()) {
                WatchAppInfo apkinfo = entry.getValue();
                // Linear scan of the map for each request; break stops at the first match, so each
                // requested name adds at most one record.
                if (apkinfo.getmPackageName().equals(packageList[index])) {
                    String version = apkinfo.getVersionName();
                    String fota = (apkinfo.getPreloadStatus()) ? "0" : "1";
                    String uninstall = (HostManagerInterface.getInstance().isRemovable(packageList[index])) ? "Y" : "N";
                    String open = "Y";
                    gearAppList.append("||");
                    // Each field is escaped because the joined text is placed inside a
                    // single-quoted javascript literal; a quote in a version string would
                    // otherwise end that literal.
                    gearAppList.append(escapeJavaScriptString(packageList[index]));
                    gearAppList.append("@");
                    gearAppList.append(escapeJavaScriptString(version));
                    gearAppList.append("@");
                    gearAppList.append(escapeJavaScriptString(PMUtils.changeWGTVersionFormat(version)));
                    gearAppList.append("@");
                    gearAppList.append(fota);
                    gearAppList.append("@");
                    gearAppList.append(uninstall);
                    gearAppList.append("@");
                    gearAppList.append(open);
                    break;
                }
            }
        }
        String gearAppInfoList = "";
        if (gearAppList.toString().length() < 2) {
            gearAppInfoList = "";
        } else {
            // Drops the leading "||" of the first record; fewer than two characters means no
            // record was appended.
            gearAppInfoList = gearAppList.toString().substring(2, gearAppList.toString().length());
        }
        Log.i(TAG, "sendGearAppInfoList : " + gearAppInfoList);
        if (getWebStoreEventListener() != null) {
            getWebStoreEventListener().getMainURLEvent("javascript:setGearAppInfoList('" + gearAppInfoList + "')");
        }
    }

    private static void executeApp(Context mContext, Uri uri) {
        // The packageName query parameter is forwarded as read, which is null when the page omits
        // it.
        String packageName = uri.getQueryParameter("packageName");
        Log.i(TAG, "executeApp :" + packageName);
        HostManagerInterface.getInstance().executeApp(packageName);
    }

    private static void uninstallApp(Context mContext, Uri uri) {
        String mHMAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        String packageName = uri.getQueryParameter("packageName");
        Log.i(TAG, "uninstallApp :" + packageName);
        // Uses the current device id and the requested package name; the third argument is a fixed
        // value passed on unchanged.
        HostManagerInterface.getInstance().uninstallApp(mHMAddress, packageName, 9);
    }

    private static void openMainPage(Context mContext) {
        Log.i(TAG, "Launching the gearoplugin MainPage");
        // Launch intent for the package named by HostManagerApplication.getTuhmPackageName; the
        // extras set packageName to null and isFromPlugin to true for the launched activity.
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(HostManagerApplication.getTuhmPackageName());
        launchIntent.putExtra("packageName", (String) null);
        launchIntent.putExtra("isFromPlugin", true);
        try {
            mContext.startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void closeStore() {
        Log.i(TAG, "close the WebStore.");
        // Finishes the web store activity through its static instance accessor; when no instance
        // is held this does nothing.
        WebStoreWebViewActivity webStore = WebStoreWebViewActivity.getInstance();
        if (webStore != null) {
            Log.i(TAG, "WebStoreWebViewActivity instance is not null. So Closing the WebStoreWebViewActivity");
            webStore.finish();
        }
    }

    private static void setOpenBrowserUrl(Context mContext, Uri uri) {
        Log.i(TAG, "setOpenBrowserUrl.");
        // Opens the url query parameter with ACTION_VIEW so the system picks the handling app; a
        // missing parameter is only logged.
        String url = uri.getQueryParameter("url");
        if (url != null) {
            Uri uriBrowser = Uri.parse(url);
            Log.i(TAG, "URL " + url);
            Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
            intentBrowser.setData(uriBrowser);
            mContext.startActivity(intentBrowser);
        } else {
            Log.i(TAG, "Url is null");
        }
    }

    //method for launching the detailPages inside WebStore
    private static void openDetailPage(Context mContext, Uri uri) {
        Log.i(TAG, "openDetailPage() Uri : " + uri.toString());
        Intent detailIntent = new Intent(mContext, MobileWebStoreDetailedPageActivity.class);
        // The whole incoming URI becomes the intent data, so the detail activity reads its own
        // parameters from it.
        detailIntent.setData(uri);
        mContext.startActivity(detailIntent);
    }

    //open the additional web view with the given url
    private static void openSecondWebview(Context mContext, Uri uri) {
        String secondWebViewURL = uri.getQueryParameter("url");
        Log.i(TAG, "OPEN_SECOND_WEBVIEW URL:" + secondWebViewURL);
        if (secondWebViewURL != null) {
            Intent intentLaunchSecondWebView = new Intent(mContext, WebStoreAdditionalWebViewActivity.class);
            // The page URL is passed under the "URL" extra; a missing url parameter only logs and
            // starts nothing.
            intentLaunchSecondWebView.putExtra("URL", secondWebViewURL);
            intentLaunchSecondWebView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intentLaunchSecondWebView);
        } else {
            Log.i(TAG, "OPEN_SECOND_WEBVIEW secondWebViewURL is null");
        }
    }

    //close the additional web view
    private static void closeSecondWebview() {
        // Finishes the additional WebView through its static instance accessor; a no-op when none
        // is held.
        WebStoreAdditionalWebViewActivity secondWebview = WebStoreAdditionalWebViewActivity.getInstance();
        if (secondWebview != null) {
            secondWebview.finish();
        }
    }

    /**
     * Only whether the token is null matters: null stores login_condition false in "scs_pref_HM",
     * anything else stores true. The token itself is not saved. The value is read back only to log
     * it.
     */
    public static void setLoginInfo(Context mContext, String accesToken) {
        Log.i(TAG, "setLoginInfo accessToken : " + (accesToken != null ? "present" : "null"));
        String mHMAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        if (accesToken == null) {
            HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mHMAddress, "scs_pref_HM", "login_condition", false);
        } else {
            HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mHMAddress, "scs_pref_HM", "login_condition", true);
        }
        boolean loginInfo = HostManagerInterface.getInstance().getPreBooleanWithFilename(mHMAddress, "scs_pref_HM", "login_condition");
        Log.i(TAG, "setLoginInfo login_condition value : " + loginInfo);
    }

    /**
     * Returns "" when HostManagerInterface has no instance, when no DeviceInfo exists for the
     * current device, or when the lookup throws; otherwise it returns the device's software
     * version string.
     */
    private static String getGearSwVersion(Context mContext) {
        String gearSwVersion = "";
        String mHMAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        if (HostManagerInterface.getInstance() != null) {
            try {
                DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(mHMAddress);
                if (deviceInfo == null) {
                    return gearSwVersion;
                }
                gearSwVersion = deviceInfo.getSwVersion();
            } catch (Exception e) {
                e.printStackTrace();
                return gearSwVersion;
            }
        } else {
            Log.i(TAG, "HostManagerInterface is null");
        }
        return gearSwVersion;
    }

    private static void sendGearBinaryInfo(Context mContext) {
        String gearSwVersion = getGearSwVersion(mContext);
        Log.i(TAG, "sendGearBinaryInfo =" + gearSwVersion);
        if (getWebStoreEventListener() != null) {
            // The version is escaped before it is wrapped in setGearBinaryVersion('...'), so a
            // quote or backslash in it cannot end the javascript literal.
            getWebStoreEventListener().getMainURLEvent("javascript:setGearBinaryVersion('" + escapeJavaScriptString(gearSwVersion) + "')");
        }
    }

    //executing setpermissions for downloading the app in gear.
    private static void executeSetPermissionOrDownload(Context context, Uri uri) {
        String mHMAddress = HostManagerUtils.getCurrentDeviceID(context);
        // Handles Download and Permissions URIs by position in the URL-decoded URI text. A host
        // that is neither one is parsed and logged with no further action.
        String data_result = "";
        try {
            String data = uri.toString();
            data_result = URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String strloginRequired;
        boolean loginRequired = false;
        String scheme = uri.getScheme();
        String host = uri.getHost();
        Log.i(TAG, "Checking the value of data:: " + uri.toString());
        Log.i(TAG, "data_result:: " + data_result + " scheme:: " + scheme + " host:: " + host + " params:: " + uri.getQuery().toString());
        String getquerryParameter = uri.getQueryParameter("cID");
        Log.i(TAG, "getquerryParameter:: " + getquerryParameter);
        strloginRequired = uri.getQueryParameter("loginRequired");
        Log.i(TAG, "strloginRequired::" + strloginRequired);
        String strReferer = uri.getQueryParameter("code");
        Log.i(TAG, "code::" + strReferer);

        String strCdnUrl = uri.getQueryParameter("icon");
        String mAppName = uri.getQueryParameter("title");
        String productId = uri.getQueryParameter("appID");
        // loginRequired "true" sets the flag; "expired" first clears the stored login state
        // through setLoginInfo and then sets it; any other value or absence leaves it false.
        if (strloginRequired != null && strloginRequired.equalsIgnoreCase("true")) {
            loginRequired = true;
        } else if (strloginRequired != null && strloginRequired.equalsIgnoreCase("expired")) {
            setLoginInfo(context, null);
            loginRequired = true;
        }
        // The scan records three positions in the decoded text. start is the first '=', which
        // opens the id list. end is the first "&s", where the id list stops, and fileLength is
        // that index plus 5. Version is the last "&v". When no "&s" is present, end stays at the
        // text length and the id list runs to the end.
        int end = data_result.length();
        int start = 0;
        int fileLength = 0;
        int Version = 0;
        boolean startLookingForStartIndex = true;
        boolean startlookingforFileSize = true;
        for (int i = 0; i < data_result.length(); i++) {

            //the first '=' marks the start of the id list
            if (data_result.charAt(i) == '=' && startLookingForStartIndex) {
                start = i;
                startLookingForStartIndex = false;
            }

            //the first "&s" ends the id list and starts the file size parameter
            if (data_result.charAt(i) == '&' && data_result.charAt(i + 1) == 's' && startlookingforFileSize) {
                end = i;
                // fileLength is later used with +1, so the value is read from six characters after
                // the '&'. This fits a parameter written as '&', 's', three more letters and '='.
                // For example, "...=A||B&size=42&v=3" gives the id list "A||B" and the text "42".
                fileLength = i + 5;
                startlookingforFileSize = false;
            }

            //the last "&v" ends the file size value
            if (data_result.charAt(i) == '&' && data_result.charAt(i + 1) == 'v') {
                Version = i;
            }
        }
        //this substring will contain the product_ids || package_ids
        String substring = data_result.substring(start + 1, end);
        Log.i(TAG, "substring == " + substring + " start:: " + start + " end:: " + end);
        //this substring array will contain the product_id || package_id separatly
        String[] substrings = substring.split("\\|\\|");

        //just to log the product_ids || package_ids
        for (String s : substrings) {
            Log.i(TAG, "substrings are:: " + s);
        }

        // For Download, appname holds the text between the size offset and the last "&v". It is
        // passed in DownloadIconForApp's version position, while the title parameter goes in as
        // appName and the id list as substring.
        if (host.equalsIgnoreCase(HOST_DOWNLOAD)) {
            Log.i(TAG, "Download url is :: " + substring);
            String appname = data_result.substring(fileLength + 1, Version);
            Log.i(TAG, "appname = " + mAppName);
            Log.i(TAG, "fileLenth =" + Integer.valueOf(appname));
            DownloadIconForApp(context, strCdnUrl, productId, appname, mAppName, substring);
        } else if (host.equalsIgnoreCase(HOST_PERMISSIONS)) {
            Log.i(TAG, "permissions are :: " + substring);
            Log.i(TAG, "CID is :" + getquerryParameter);
            Log.i(TAG, "Context = " + context);
            String accessTokenValue = HostManagerInterface.getInstance().getPreferenceWithFilename(mHMAddress, "scs_pref_HM", "access_token");
            String aclValue = HostManagerInterface.getInstance().getPreferenceWithFilename(mHMAddress, "scs_pref_HM", "api_server_url");
            Log.i(TAG, "Permissins: accessTokenValue present=" + (accessTokenValue != null));
            Log.i(TAG, "Permissins: aclValue=" + aclValue);

            Log.i(TAG, "accessTokenValue for launching the signin activity present=" + (accessTokenValue != null));
            Intent broadCastIntent = new Intent();
            broadCastIntent.setAction("com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE");
            broadCastIntent.putExtra("isDownload", false);
            broadCastIntent.putExtra("PrivilageString", substring);
            broadCastIntent.putExtra("CID", getquerryParameter);
            broadCastIntent.putExtra("loginRequired", loginRequired);
            broadCastIntent.putExtra("code", strReferer);

            BroadcastHelper.sendBroadcast(context, broadCastIntent);
        }
    }

    /**
     * Runs a new DownloadTask on the icon url, built with the product id, the size text, the app
     * title and the id list in that order.
     */
    private static void DownloadIconForApp(Context context, String cdnUrl, String packageId, String version, String appName, String substring) {
        Log.i(TAG, "inside DownloadIconForApp() imageUrl=" + cdnUrl);
        new DownloadTask(context, packageId, version, appName, substring).execute(cdnUrl);
    }

    /**
     * Same lookup as getGearSwVersion, returning the device serial number, or "" when the
     * interface, the DeviceInfo or the call is not available.
     */
    public static String getGearSerial(Context mContext) {
        String mHMAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        String gearSerial = "";
        if (HostManagerInterface.getInstance() != null) {
            try {
                DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(mHMAddress);
                if (deviceInfo == null) {
                    return gearSerial;
                }
                gearSerial = deviceInfo.getSerialNumber();
            } catch (Exception e) {
                e.printStackTrace();
                return gearSerial;
            }
        } else {
            Log.i(TAG, "HostManagerInterface is null");
        }
        return gearSerial;
    }

    //API to get device language - for getMain page
    public static String getDeviceLocale(Context mContext) {
        // From Android N the first entry of the configured locale list is used, before that the
        // single locale field. toString gives forms such as "en_US". A null context yields "".
        String deviceLocale = "";
        if (mContext != null) {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = mContext.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = mContext.getResources().getConfiguration().locale;
            }
            Log.i(TAG, "language : " + locale.toString());
            return locale.toString();
        }
        Log.i(TAG, "context is null");
        return deviceLocale;
    }

    //API to get time zone offset like "+hhmm" for getMain page
    public static String getTimeZoneOffset() {
        // The calendar's GMT zone does not affect the result: a Date is an instant, and
        // SimpleDateFormat formats it in the default time zone. "Z" therefore gives the device's
        // current offset, e.g. "-0500", including any daylight saving shift.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date date = cal.getTime();
        SimpleDateFormat fmt = new SimpleDateFormat("Z", Locale.getDefault());

        return fmt.format(date);

    }

    // Builds the javascript that moves the web store to the given page type.
    public static String makeMoveToPageJavaScript(MobileWebStoreConfig mobileWebStoreConfig, int pageType) {
        // Main gives "javascript:window.__actions.movePageTo('s2Main')". Detail with appID 123
        // gives "javascript:window.__actions.movePageTo('productDetail','123')". For a pageType
        // outside 0..4 both type and id stay null, and StringBuilder appends the text null for
        // each.
        StringBuilder sb = new StringBuilder();
        String id = null;
        String type = null;

        switch (pageType) {
            case MAIN_TYPE:
                id = "s2Main";
                break;
            case DETAIL_TYPE:
                type = "productDetail";
                id = mobileWebStoreConfig.getAppID();
                break;
            case SELLER_TYPE:
                type = "sellerDetail";
                id = mobileWebStoreConfig.getSellerId();
                break;
            case CONTENT_TYPE:
                type = "productSet";
                id = mobileWebStoreConfig.getType();
                break;
            case CATEGORY_TYPE:
                type = "category";
                id = mobileWebStoreConfig.getCategoryID();
                break;
            default:
                break;
        }

        if (pageType == MAIN_TYPE) {
            sb.append("javascript:window.__actions.movePageTo('");
            sb.append(escapeJavaScriptString(id));
            sb.append("')");
        } else {
            sb.append("javascript:window.__actions.movePageTo('");
            // type is not escaped because it can only be one of the four fixed strings above, or
            // null.
            sb.append(type);
            sb.append("','");
            sb.append(escapeJavaScriptString(id));
            sb.append("')");
        }

        return sb.toString();
    }

    // Escapes a value for use inside a single-quoted javascript string literal of a javascript: url.
    private static String escapeJavaScriptString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029' || c == 0x7f) {
                sb.append(String.format(Locale.US, "\\u%04X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * True when the whole string matches Patterns.WEB_URL or when it merely starts with
     * "javascript"; the prefix check is case-sensitive and does not require a colon.
     */
    public static boolean isUrlValid(String urlString) {
        boolean urlvalid = Patterns.WEB_URL.matcher(urlString).matches();
        boolean scriptvalid = urlString.startsWith("javascript");
        Log.i(TAG, "url valid :" + urlvalid);
        Log.i(TAG, "url script :" + scriptvalid);

        return urlvalid || scriptvalid;
    }
}
