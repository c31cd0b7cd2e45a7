/*
 * Runs a background update check for the apps installed on a connected watch and records which of
 * them have updates. doInBackground reads the app lists stored on the phone for the current device
 * and splits them into preloaded apps and all apps. doConnection posts both lists, a hash and
 * device details to the update-check server, and parseResponse reads the XML reply from a temp
 * file. Entries the reply marks with result code 2 are collected in mResultAppsCollection.
 * onPostExecute then hands that map once to the listener, which by default stores badge and tip
 * preferences and notifies AppUpdateCheckListener.
 */
package com.samsung.android.gearoplugin.activity.pm.appupdatecheck;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.WatchAppInfo;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Each instance handles one check. The result map is filled on the worker thread and read in
 * onPostExecute, and the listener is cleared after its single call.
 */
public class GetUpdateAppListForNonSamsung extends AsyncTask<Void, Void, Boolean> {
    /**
     * Use for "log cat"
     */
    private static final String TAG = "PM:" + "GetUpdateAppListForNonSamsung";

    /**
     * Selector values for getPreLoadorPostloadAppsList. PRELOAD_TYPE keeps only apps flagged
     * preloaded, while POSTLOAD_TYPE keeps every app.
     */
    private static final int PRELOAD_TYPE = 0;
    private static final int POSTLOAD_TYPE = 1;
    /**
     * The file name is joined onto the same directory in two places: the response path given to
     * PostClient and the path parseResponse reads. Both must build the same string.
     */
    private static final String TEMP_XML_FILE = "AppListTempResponse.xml";

    /**
     * Created lazily by addToResult on the first entry with result code 2, so it stays null when
     * the reply lists no updates.
     */
    private HashMap<String, WatchAppInfo> mResultAppsCollection;
    private Context mContext;

    private static ArrayList<UpdateCheckListener> mUpdateCheckListeners = new ArrayList<>();

    /**
     * Called from onPostExecute and then set to null, so each task notifies its listener at most
     * once.
     */
    private CheckUpdateListener mListener;

    public void setListener(CheckUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Default handler that the constructor installs. It turns the check result into preferences
     * that drive the update badge, the tip and the per-app version file, and then notifies the
     * shared AppUpdateCheckListener.
     */
    private CheckUpdateListener mUpdateCheckListener = new CheckUpdateListener() {

        @Override
        public void onUpdateChecked(Context context, boolean result,
                                    HashMap updateAppList) {
            BaseHostManagerInterface bhmiInterface = BaseHostManagerInterface.getObject();
            // If the host manager interface is missing or not available, it reports failure and
            // writes no preferences at all, even when the check succeeded.
            if (bhmiInterface == null || !bhmiInterface.IsAvailable()) {
                AppUpdateCheckListener.getInstance().notifyAllListener(false);
                return;
            }
            if (result) {
                // The next check time is only scheduled on success. The stored per-app file is
                // cleared first so that apps from an earlier check do not stay listed.
                String deviceName = HostManagerUtils.getCurrentDeviceID(context);
                InlineCueUtils.setNextCheckingTime(context, deviceName, result, "pmsharedprefernece", 1);
                HostManagerInterface.getInstance().clearPreference("updateAppList_tempfile");
                SharedPreferences appTipPref = context.getSharedPreferences("pmsharedprefernece", 0);
                SharedPreferences.Editor appUpdateTipEditor = appTipPref.edit();
                // A null map means no reply entry had result code 2. The badge and tip are turned
                // off and the count is written as 0.
                if (updateAppList == null || updateAppList.isEmpty()) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "GetUpdateAppListForNonSamsung , update List is empty.");
                    HostManagerInterface.getInstance().setPreferenceWithFilename(deviceName, "bnr_hm_shared_preference", "app_update_tip_app_count_show", String.valueOf(0));
                    appUpdateTipEditor.putBoolean("app_update_tip_show", false);
                    appUpdateTipEditor.putBoolean("update_badge_flag", false);
                    // commit is synchronous here, so listeners are told false if the flags could
                    // not be saved.
                    boolean isCommitFlag = appUpdateTipEditor.commit();
                    if (isCommitFlag) {
                        AppUpdateCheckListener.getInstance().notifyAllListener(result);
                    } else {
                        AppUpdateCheckListener.getInstance().notifyAllListener(false);
                    }
                    return;
                } else {
                    Set set = updateAppList.entrySet();
                    Iterator iter = set.iterator();
                    // With exactly one entry, its package name is also saved for the tip text, and
                    // this consumes the iterator. The while loop below then has nothing left, so
                    // the single entry is written to the version file only here. With two or more
                    // entries this branch is skipped and the loop writes them all.
                    if (set.size() == 1 && iter.hasNext()) {
                        Map.Entry entrySubAppTip = (Map.Entry) iter.next();
                        WatchAppInfo watch = (WatchAppInfo) entrySubAppTip.getValue();
                        appUpdateTipEditor.putString("app_update_app_name", watch.getmPackageName());
                        HostManagerInterface.getInstance().setPreferenceWithFilename(deviceName, "updateAppList_tempfile", watch.getmPackageName(), watch.getVersionName());
                    }
                    // The count covers the whole map. For example, three updatable apps store "3",
                    // although only a single-entry map gets a name.
                    HostManagerInterface.getInstance().setPreferenceWithFilename(deviceName, "bnr_hm_shared_preference", "app_update_tip_app_count_show", String.valueOf(set.size()));
                    appUpdateTipEditor.putBoolean("app_update_tip_show", true);
                    appUpdateTipEditor.putBoolean("update_badge_flag", true);
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        WatchAppInfo watch = (WatchAppInfo) entry.getValue();
                        HostManagerInterface.getInstance().setPreferenceWithFilename(deviceName, "updateAppList_tempfile", watch.getmPackageName(), watch.getVersionName());
                        HostManagerInterface.getInstance().HMlogging(TAG, "GetUpdateAppListForNonSamsung :" + watch.getmPackageName());
                    }
                    // apply is asynchronous, unlike the commit used in the empty branch. Listeners
                    // are notified with the check result without waiting for the write.
                    appUpdateTipEditor.apply();
                }
            } else {
                // On failure no preference is touched, so the badge and tip from the previous
                // check stay as they were.
                HostManagerInterface.getInstance().HMlogging(TAG, "GetUpdateAppListForNonSamsung failed.");
            }
            AppUpdateCheckListener.getInstance().notifyAllListener(result);
        }
    };

    /**
     * Receives the context, whether the reply was parsed, and a map from package name to
     * WatchAppInfo for apps with updates. The map may be null.
     */
    public interface CheckUpdateListener {
        public void onUpdateChecked(Context context, boolean result,
                                    HashMap updateAppList);
    }

    /**
     * The default handler is installed at once. A later setListener call replaces it before
     * execute.
     */
    public GetUpdateAppListForNonSamsung(Context context) {
        mContext = context;
        setListener(mUpdateCheckListener);
    }

    /**
     * The installed lists are read twice, once per type, and both reads parse the same files. The
     * worker thread gets a task-specific name while it runs and is renamed back before it returns.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        Log.i(TAG, "doInBackground starts");
        Thread.currentThread().setName("AST:PLG:getUpdateAppListTask");
        HashMap<String, WatchAppInfo> preLoadapplications = null;
        HashMap<String, WatchAppInfo> postLoadapplications = null;
        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);

        preLoadapplications = getPreLoadorPostloadAppsList(PRELOAD_TYPE, mContext, deviceId);

        postLoadapplications = getPreLoadorPostloadAppsList(POSTLOAD_TYPE, mContext, deviceId);

        // The boolean returned only reflects whether the reply file could be read and parsed. It
        // does not depend on whether any update was found.
        boolean res = doConnection(preLoadapplications, postLoadapplications);

        Log.i(TAG, "doInBackground ends, res [" + res + "]");

        Thread.currentThread().setName("AST:PLG");

        return res;
    }

    /**
     * Runs on the main thread. mResultAppsCollection is passed as-is, so a successful check with
     * no updates hands over null.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        Log.i(TAG, "onPostExecute [" + result + "]");

        super.onPostExecute(result);

        if (mListener != null) {
            mListener.onUpdateChecked(mContext, result, mResultAppsCollection);
            mListener = null;
        } else {
            Log.i(TAG, "listener is null, can not notify parent");
        }
    }

    /**
     * Builds a PostClient whose callbacks supply the response file path and the form-encoded body,
     * connects, then parses. The connect outcome is not inspected. A reply file that cannot be
     * opened is handled by parseResponse, which returns false.
     */
    private boolean doConnection(final HashMap<String, WatchAppInfo> preLoadapplications, final HashMap<String, WatchAppInfo> postLoadapplications) {

        boolean connectionResult = false;
        Log.i(TAG, "doConnection starts");

        final String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        PostClient postClient = new PostClient("https://vas.samsungapps.com/stub/gearAppUpdateCheck.as", mContext, new PostClient.IContent() {

            @Override
            public String getResponseFilename() {
                // The directory is the app files dir plus the address path for the current device.
                // This must match the path opened in parseResponse.
                return mContext.getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getAddressPath(mContext, true) + TEMP_XML_FILE;
            }

            @Override
            public String getContent(String mcc, String mnc) {

                // mcc and mnc are supplied by PostClient at content time. The query part of the
                // built Uri is used as the POST body, so keys and values arrive already
                // URL-encoded.
                Uri.Builder builder = getContentApplicationUpdateCheckPOST(deviceId, preLoadapplications, postLoadapplications, mcc, mnc);
                return builder.build().getEncodedQuery();
            }
        });


        postClient.connect();
        connectionResult = parseResponse();

        Log.i(TAG, "doConnection ends [" + connectionResult + "]");

        return connectionResult;
    }

    /**
     * Streams the reply XML and, at each closing appInfo tag, passes the collected appId,
     * resultCode, versionName and versionCode to addToResult. It returns false only on an XML or
     * I/O error, which includes a missing file. A well-formed reply with no appInfo elements
     * returns true.
     */
    private boolean parseResponse() {

        InputStream in = null;
        XmlPullParser parser = null;
        String appID = "";
        String resultCode = "";
        String versionName = "";
        String versionCode = "";
        // The value starts as true, so an empty but valid document counts as a successful check.
        boolean res = true;
        Log.i(TAG, "parseResponse");

        try {
            in = new BufferedInputStream(new FileInputStream(mContext.getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getAddressPath(mContext, true) + TEMP_XML_FILE));
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, null);
            int event = parser.getEventType();
            // Child values are held in locals until the closing appInfo tag arrives. Their order
            // inside appInfo does not matter.
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = null;

                switch (event) {

                    case XmlPullParser.END_TAG:

                        name = parser.getName();

                        if ("appInfo".equalsIgnoreCase(name)) {

                            // Each appInfo is expected to carry numeric resultCode text. An entry
                            // with an empty or non-numeric value is skipped.
                            try {
                                addToResult(appID, Integer.parseInt(resultCode.trim()), versionName.trim(), versionCode);
                            } catch (NumberFormatException e) {
                                Log.i(TAG, "invalid resultCode for package [" + appID + "]");
                            }

                            // The values are reset after each appInfo so that a missing child in
                            // the next entry is not filled from the previous one.
                            appID = "";
                            resultCode = "";
                            versionName = "";
                            versionCode = "";
                        }
                        break;

                    case XmlPullParser.START_TAG:

                        name = parser.getName();

                        // Because of the && short-circuit, parser.next() is only called when the
                        // tag name matches, so each start tag advances the parser at most once
                        // here. A child with no text, for example an empty element, leaves the
                        // value unchanged.
                        if ("appId".equalsIgnoreCase(name) && (parser.next() == XmlPullParser.TEXT)) {
                            appID = parser.getText();
                        }
                        if ("resultCode".equalsIgnoreCase(name) && (parser.next() == XmlPullParser.TEXT)) {
                            resultCode = parser.getText();
                        }
                        if ("versionName".equalsIgnoreCase(name) && (parser.next() == XmlPullParser.TEXT)) {
                            versionName = parser.getText();
                        }
                        if ("versionCode".equalsIgnoreCase(name) && (parser.next() == XmlPullParser.TEXT)) {
                            versionCode = parser.getText();
                        }
                        // resultMsg text is stepped over without being read. The shared next()
                        // below then advances again.
                        if ("resultMsg".equalsIgnoreCase(name)) {
                            event = parser.next();
                        }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            Log.i(TAG, "xml parsing error.");
            res = false;
            e.printStackTrace();
        } catch (IOException e) {
            Log.i(TAG, "IOException xml parsing error.");
            res = false;
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.i(TAG, "parseResponce res [" + res + "]");

        return res;
    }

    /**
     * Each call re-reads every stored list through getInstalledAppInfo. A null result from that
     * call, meaning no context, no device type or no files, becomes an empty map rather than null.
     */
    private static HashMap<String, WatchAppInfo> getPreLoadorPostloadAppsList(int Type, Context context, String deviceId) {
        Log.i(TAG, "getPreLoadorPostloadAppsList() PreloadorPostloadtype=" + Type);
        final HashMap<String, WatchAppInfo> allAppsValue = getInstalledAppInfo(context, deviceId);

        HashMap<String, WatchAppInfo> appList = new HashMap<String, WatchAppInfo>();
        if (allAppsValue == null) {
            return appList;
        } else {
            for (Map.Entry<String, WatchAppInfo> entry : allAppsValue.entrySet()) {
                WatchAppInfo info = entry.getValue();

                // Preloaded apps also satisfy the post-load case, so the post-load map always
                // contains the preload map as well.
                if (Type == PRELOAD_TYPE && info.getPreloadStatus() == true) {
                    appList.put(info.getmPackageName(), info);
                    Log.i(TAG, "getPreLoadorPostloadAppsList() preloadType :" + info.getmPackageName());
                }
                if (Type == POSTLOAD_TYPE) {
                    appList.put(info.getmPackageName(), info);
                    Log.i(TAG, "getPreLoadorPostloadAppsList() postloadType :" + info.getmPackageName());
                }
            }
        }
        return appList;
    }

    /**
     * Reads the info of the apps installed on the gear from the stored app list files.
     */
    public static HashMap<String, WatchAppInfo> getInstalledAppInfo(Context context, String deviceId) {
        Log.i(TAG, "Read apps info at connection time.");

        // This stays null unless at least one list file exists. When parsing fails partway, the
        // entries read before the error are still returned.
        HashMap<String, WatchAppInfo> appList = null;

        if (context != null) {
            // Get device type from device Id.
            String deviceType = HostManagerUtils.getGearModelName(deviceId);
            Log.i(TAG, "getInstalledAppInfo deviceType" + deviceType);

            // The model name comes from the device id first. The MODEL value saved in the
            // "bnr_deviceinfo" preferences is only a fallback when that name is empty.
            if (TextUtils.isEmpty(deviceType)) {
                SharedPreferences mSharedPreferenceWearableinfoForSamsungApps =
                        context.getSharedPreferences("bnr_deviceinfo", 0);
                deviceType = mSharedPreferenceWearableinfoForSamsungApps.getString("MODEL", null);
                Log.i(TAG, "getInstalledAppInfo deviceType" + deviceType);
            }
            // All five paths share one layout: the encrypted-context files dir, the device address
            // path, the device type folder, and then the list file name.
            if (!TextUtils.isEmpty(deviceType)) {
                String clocklistAddress =
                        FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator +
                                HostManagerUtils.getAddressPath(context, true) + deviceType +
                                File.separator + "clocklist.xml";
                String wapplistAddress =
                        FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator +
                                HostManagerUtils.getAddressPath(context, true) + deviceType +
                                File.separator + "wapplist.xml";
                String fontlistAddress =
                        FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator +
                                HostManagerUtils.getAddressPath(context, true) + deviceType +
                                File.separator + "fontlist.xml";
                String ttslistAddress =
                        FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator +
                                HostManagerUtils.getAddressPath(context, true) + deviceType +
                                File.separator + "ttslist.xml";
                String imelistAddress =
                        FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator +
                                HostManagerUtils.getAddressPath(context, true) + deviceType +
                                File.separator + "imelist.xml";
                // Only existing regular files are opened. The finally block closes every stream in
                // this list, including those never parsed because of an earlier exception.
                ArrayList<FileInputStream> parserList = new ArrayList<FileInputStream>();

                try {
                    File clocklistFile = new File(clocklistAddress);
                    if (clocklistFile.exists() && clocklistFile.isFile()) {
                        parserList.add(new FileInputStream(clocklistAddress));
                    } else {
                        Log.i(TAG, "clocklist.xml doesn't exist.");
                    }

                    File wapplistFile = new File(wapplistAddress);
                    if (wapplistFile.exists() && wapplistFile.isFile()) {
                        parserList.add(new FileInputStream(wapplistAddress));
                    } else {
                        Log.i(TAG, "wapplist.xml doesn't exist.");
                    }

                    File fontlistFile = new File(fontlistAddress);
                    if (fontlistFile.exists() && fontlistFile.isFile()) {
                        parserList.add(new FileInputStream(fontlistAddress));
                    } else {
                        Log.i(TAG, "fontlist.xml doesn't exist.");
                    }

                    File ttslistFile = new File(ttslistAddress);
                    if (ttslistFile.exists() && ttslistFile.isFile()) {
                        parserList.add(new FileInputStream(ttslistAddress));
                    } else {
                        Log.i(TAG, "ttslist.xml doesn't exist.");
                    }

                    File imelistFile = new File(imelistAddress);
                    if (imelistFile.exists() && imelistFile.isFile()) {
                        parserList.add(new FileInputStream(imelistAddress));
                    } else {
                        Log.i(TAG, "imelist.xml doesn't exist.");
                    }

                    if (parserList.size() > 0) {
                        appList = new HashMap<String, WatchAppInfo>();
                        // One parser is reused. setInput resets it for each file, and files are
                        // read in the order added: clock, app, font, TTS, then IME.
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

                        for (int i = 0; i < parserList.size(); i++) {
                            parser.setInput(parserList.get(i), null);
                            int event = XmlPullParser.START_DOCUMENT;
                            while (event != XmlPullParser.END_DOCUMENT) {
                                // Only item elements start a record. Other start tags at this
                                // level are passed over.
                                if ((event = parser.next()) == XmlPullParser.START_TAG) {
                                    Log.i(TAG, "parser.getEventType() = " + event);

                                    final String tagName = parser.getName();
                                    if (tagName != null && tagName.equals("item")) {
                                        String title = null;
                                        String version = null;
                                        String contentID = null;
                                        String className = null;
                                        boolean preloaded = false;

                                        // The inner loop stops at the closing item tag. It reads
                                        // the AppName, PackageName, Version, PreLoad and ClassName
                                        // children with nextText and ignores any other child tag.
                                        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                                            if (parser.getEventType() == XmlPullParser.END_TAG &&
                                                    parser.getName().equals("item")) {
                                                break;
                                            }
                                            if (parser.getEventType() != XmlPullParser.START_TAG) {
                                                continue;
                                            }
                                            String tag = parser.getName();
                                            if (tag.equals("AppName")) {
                                                title = parser.nextText().trim();
                                            } else if (tag.equals("PackageName")) {
                                                contentID = parser.nextText().trim();
                                            } else if (tag.equals("Version")) {
                                                version = parser.nextText().trim();
                                            } else if (tag.equals("PreLoad")) {
                                                // Boolean.parseBoolean gives true only for "true" in
                                                // any case. A missing or other value leaves the app
                                                // marked as not preloaded.
                                                preloaded = Boolean.parseBoolean(parser.nextText().trim());
                                            } else if (tag.equals("ClassName")) {
                                                className = parser.nextText().trim();
                                            }
                                        }

                                        // Items without a package name are dropped, because the
                                        // package name is the map key.
                                        if (contentID == null || contentID.isEmpty()) {
                                            continue;
                                        }
                                        Log.i(TAG, title + ": Preloaded = " + preloaded);
                                        // A package listed in more than one file keeps the record
                                        // from the file read last.
                                        appList.put(contentID, new WatchAppInfo(title, version, contentID, preloaded, className));
                                    }
                                }
                            }
                        }
                    } else {
                        Log.i(TAG, "Nothing to parse; No input.");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The index is advanced in an inner finally, so a close that fails does not
                    // stop the remaining streams from being closed.
                    int i = 0, size = parserList.size();
                    while (i < size) {
                        FileInputStream fis = parserList.get(i);
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            i++;
                        }
                    }
                    parserList.clear();
                }
            } else {
                Log.i(TAG, "Invalid device type; can't get installed app info.");
            }

            if (appList != null) {
                Log.i(TAG, "Installed App count: " + appList.size());
            } else {
                Log.i(TAG, "Empty lists.");
            }
        } else {
            Log.i(TAG, "HMApplication context is null.");
        }

        return appList;
    }

    /**
     * Only result code 2 adds an entry; any other code is logged and skipped. The display name
     * comes from the stored lists and is null when the package is not found there. The preload
     * flag and class name are not carried over.
     */
    private void addToResult(String packageName, int resultCode, String version, String versionCode) {

        if (resultCode == 2) {
            Log.i(TAG, "addToResult package [" + packageName + "], resultCode [" + resultCode + "], version [" + version + "], versionCode [" + versionCode + "]");

            // Each qualifying entry triggers a full re-read of all installed list files. A reply
            // with many updates therefore parses the files that many times.
            String appName = getAppNameFromPackageName(packageName);
            Log.i(TAG, "addToResult appName:" + appName);
            WatchAppInfo appinfo = new WatchAppInfo(appName, version, packageName, false, null);

            if (mResultAppsCollection == null) {
                mResultAppsCollection = new HashMap<String, WatchAppInfo>();
            }
            // A duplicate package in the reply replaces the earlier entry.
            mResultAppsCollection.put(packageName, appinfo);
        } else {
            Log.i(TAG, "ignoring package [" + packageName + "]");
        }
    }

    private static String convertCollectionToStringWithVersion(HashMap<String, WatchAppInfo> collection) {

        if (collection == null) {
            return "";
        }

        Iterator<Map.Entry<String, WatchAppInfo>> entries = collection.entrySet().iterator();
        StringBuilder parseString = new StringBuilder();

        while (entries.hasNext()) {
            Map.Entry<String, WatchAppInfo> entry = entries.next();
            WatchAppInfo info = entry.getValue();

            if (parseString.length() > 0) {
                parseString.append(":");
            }

            parseString.append(info.getmPackageName());
            parseString.append("@");
            parseString.append(PMUtils.changeWGTVersionFormat(info.getVersionName()));
        }

        String res = parseString.toString();
        Log.i(TAG, "convertCollectionToStringWithVersion ends [" + res + "]");

        return res;
    }

    /**
     * Builds the form fields for the check. appInfo carries every installed app, preloadAppInfo
     * carries the preloaded subset, and hashValue is computed over the same appInfo string that is
     * sent.
     */
    private Map<String, String> getMapForUpdateCheck(String deviceId, HashMap<String, WatchAppInfo> preLoadapplications, HashMap<String, WatchAppInfo> postLoadapplications,String mcc,String mnc) {
        Map<String, String> postParameter = new HashMap<String, String>();
        String appInfo = convertCollectionToStringWithVersion(postLoadapplications);

        String CSC = SharedCommonUtils.getCSC(mContext);
        // A CSC that is null or empty is sent as "ETC" so the field is never blank.
        if (null == CSC || CSC.isEmpty()) {
            CSC = "ETC";
        }

        postParameter.put("callerId", "com.samsung.android.gearrplugin");
        postParameter.put("versionCode", Integer.toString(124012541));
        postParameter.put("appInfo", appInfo);
        postParameter.put("preloadAppInfo", convertCollectionToStringWithVersion(preLoadapplications));
        postParameter.put("deviceId", getDeviceModelFromDevice(deviceId));
        postParameter.put("mcc", mcc);
        postParameter.put("mnc", mnc);
        postParameter.put("csc", CSC);
        postParameter.put("sdkVer", Integer.toString(Build.VERSION.SDK_INT));
        postParameter.put("pd", "0");
        // The hash must be computed from exactly the appInfo string put above. Any change to that
        // string format also changes the hash.
        postParameter.put("hashValue", createHashValueForAppinfo(appInfo));
        postParameter.put("gOSVersion", HostManagerUtils.getGearOSVersion(deviceId));
        postParameter.put("loginType", "N");
        postParameter.put("mode", "0");

        return postParameter;
    }

    /**
     * Builds the deviceId form field from the phone model or screen size, joined by an underscore
     * to the watch model name read from the stored wearable info preferences.
     */
    private String getDeviceModelFromDevice(String deviceId) {
        Log.i(TAG, "getDeviceModelFromDevice()");

        String model = Build.MODEL;


        String gearModel = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
        Log.i(TAG, "getDeviceModelFromDevice gearModel:" + gearModel);

        if (SharedCommonUtils.isSamsungDevice()) {
            // strip the "SAMSUNG-" prefix from the model name
            if (model.startsWith("SAMSUNG-")) {
                // The prefix is 8 characters long. This guard keeps a model string that is exactly
                // the prefix, so the result is never empty. For example, "SAMSUNG-SM-G991" becomes
                // "SM-G991".
                if (8 < model.length()) {
                    model = model.substring(8, model.length());
                }
            }
            model = model + "_" + gearModel;
        } else {
            // Other phones are identified by their real display size, which includes system bars,
            // rather than by Build.MODEL.
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            Log.i(TAG, "getDeviceModelFromDevice width and height of the device are:: " + width + "x" + height);
            // The larger side comes first, for example a 1080x2340 screen gives
            // "2340x1080_<gearModel>" in either orientation.
            model = Math.max(height, width) + "x" + Math.min(height, width) + "_" + gearModel;
        }

        Log.i(TAG, "getDeviceModelFromDevice(), res [" + model + "]");

        return model;
    }

    /**
     * Appends a fixed suffix to appInfo, takes its SHA-1 digest and Base64-encodes it. It returns
     * null if SHA-1 is unavailable, and then the hashValue field carries null.
     */
    private String createHashValueForAppinfo(String appInfo) {
        String hashedText = appInfo + "GALAXYAPPSAPI";

        MessageDigest instance1 = null;

        try {
            instance1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (instance1 != null) {
            try {
                // ISO-8859-1 encodes one byte per character, so the character count equals the
                // byte count passed to update.
                instance1.update(hashedText.getBytes("iso-8859-1"), 0, hashedText.length());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            byte[] sha1hash = instance1.digest();

            // Flag 0 is Base64.DEFAULT, which ends the output with a newline. A 20-byte SHA-1
            // digest gives 28 Base64 characters plus that newline.
            hashedText = new String(Base64.encode(sha1hash, 0));
            Log.i(TAG, "createHashValueForAppinfo() hashedText [" + hashedText + "]");
            // trim removes the trailing newline added by DEFAULT encoding, so only the 28
            // characters are sent.
            hashedText = hashedText.trim();
            Log.i(TAG, "createHashValueForAppinfo() hashedText after trim [" + hashedText + "]");
        } else {
            hashedText = null;
        }
        return hashedText;
    }

    /**
     * Puts each form field into a Uri.Builder as a query parameter. The caller takes the encoded
     * query as the POST body. Parameter order follows HashMap iteration, which form decoding does
     * not depend on.
     */
    public Uri.Builder getContentApplicationUpdateCheckPOST(String deviceId, HashMap<String, WatchAppInfo> preLoadapplications, HashMap<String, WatchAppInfo> postLoadapplications, String mcc, String mnc) {
        Log.i(TAG, "getContentApplicationUpdateCheckPOST for device [" + deviceId + "]");
        Uri.Builder builder = new Uri.Builder();
        final Map<String, String> postQueryList = getMapForUpdateCheck(deviceId, preLoadapplications, postLoadapplications, mcc, mnc);
        Iterator<String> iterator = postQueryList.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = postQueryList.get(key);
            builder.appendQueryParameter(key, value);
        }

        HostManagerInterface.getInstance().HMlogging(TAG, "getContentApplicationUpdateCheckPOST result [" + builder.build().toString() + "]");
        return builder;
    }

    /**
     * Re-reads the stored lists for the current device and returns the app name for the given
     * package. It returns null when the lists are missing or the package is not listed.
     */
    public String getAppNameFromPackageName(String packageName) {
        Log.i(TAG, "getAppNameFromPcakgeName packageName:" + packageName);
        String appName = null;
        HashMap<String, WatchAppInfo> appsList;
        appsList = getInstalledAppInfo(mContext, HostManagerUtils.getCurrentDeviceID(mContext));
        if (appsList == null) {
            return appName;
        }
        // Scanning the keys for an equal one finds the same entry a direct get(packageName) would,
        // since the map is keyed by package name.
        for (String key : appsList.keySet()) {
            if (key.equals(packageName)) {
                WatchAppInfo info = appsList.get(key);
                appName = info.getAppName();
                Log.i(TAG, "getAppNameFromPcakgeName appName:" + appName);
                break;
            }
        }
        return appName;
    }
}
