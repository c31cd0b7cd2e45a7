/*
 * Checks a connected watch's installed apps against a remote update service as a background task
 * and records which ones have newer versions. doInBackground reads the watch's app lists from
 * local XML files, builds a preloaded-only map and an all-apps map, and hands both to
 * doConnection. doConnection posts them as a form-encoded query, then parses the XML reply saved
 * to a temp file. Entries the reply marks with result code 2 collect in mResultAppsCollection,
 * which onPostExecute passes on the main thread to the listener; that listener stores counts,
 * flags and versions in preferences and notifies TipsSetting listeners.
 */
package com.samsung.android.gearoplugin.pm.appupdatecheck;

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
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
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

public class GetUpdateAppListForNonSamsung extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "PM:" + GetUpdateAppListForNonSamsung.class.getSimpleName();
    /**
     * File name used by both getResponseFilename and parseResponse, so the reply path given to the
     * client is the same file that gets parsed; both prefix it with the plain files dir and the
     * address path.
     */
    private static final String TEMP_XML_FILE = "AppListTempResponse.xml";
    /**
     * Selector values for getPreLoadorPostloadAppsList; doInBackground passes them as the literals
     * 0 and 1.
     */
    private static final int PRELOAD_TYPE = 0;
    private static final int POSTLOAD_TYPE = 1;
    private Context mContext;
    /**
     * Filled by addToResult during doInBackground and read by onPostExecute; stays null when no
     * reply entry has result code 2, which the listener treats like an empty map.
     */
    private HashMap<String, WatchAppInfo> mResultAppsCollection;
    private static ArrayList<UpdateCheckListener> mUpdateCheckListeners = new ArrayList<>();
    /**
     * Cleared after the first onPostExecute, so one task notifies at most once; setListener
     * replaces the default chosen in the constructor.
     */
    private CheckUpdateListener mListener;

    public void setListener(CheckUpdateListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the context, whether the request and reply parsing succeeded, and a map of package
     * name to WatchAppInfo for updatable apps, which may be null.
     */
    public interface CheckUpdateListener {
        public void onUpdateChecked(Context context, boolean updateCheckSuccess, HashMap appsToUpdateCol);
    }

    public GetUpdateAppListForNonSamsung(Context context) {
        this.mContext = context;
        // mUpdateCheckListener is an instance field initializer, so it has already run when the
        // constructor body executes and this call does not install null.
        this.setListener(mUpdateCheckListener);
    }

    /**
     * Default callback that turns the result into preferences. Every path ends in exactly one
     * TipsSetting.notifyAllListener call: false when the host manager interface is missing or
     * unavailable, the commit result for an empty list, and the success flag otherwise.
     */
    private CheckUpdateListener mUpdateCheckListener = new CheckUpdateListener() {
        @Override
        public void onUpdateChecked(Context context, boolean updateCheckSuccess, HashMap appsToUpdateCol) {
            BaseHostManagerInterface baseHostManagerInterface = BaseHostManagerInterface.getObject();
            if (baseHostManagerInterface != null && baseHostManagerInterface.IsAvailable()) {
                if (updateCheckSuccess) {
                    String currentDeivceId = HostManagerUtils.getCurrentDeviceID(context);
                    // The check time is recorded only on success, so the flag passed here is
                    // always true.
                    TipsSetting.changeCheckingTime(context, currentDeivceId, updateCheckSuccess, "pmsharedprefernece", 1);

                    // Clearing the per-app file first makes the versions written below replace the
                    // previous check's list rather than add to it.
                    HostManagerInterface.getInstance().clearPreference("updateAppList_tempfile");
                    SharedPreferences.Editor prefEdit = context.getSharedPreferences("pmsharedprefernece", 0).edit();

                    // Zero count and both flags off; commit is synchronous so the notification can
                    // report whether the write landed, and the early return avoids a second
                    // notification at the end.
                    if (appsToUpdateCol == null || appsToUpdateCol.isEmpty()) {
                        HostManagerInterface.getInstance().HMlogging(TAG, "GetUpdateAppListForNonSamsung , update List is empty.");
                        HostManagerInterface.getInstance().setPreferenceWithFilename(currentDeivceId, "bnr_hm_shared_preference", "app_update_tip_app_count_show", String.valueOf(0));
                        prefEdit.putBoolean("app_update_tip_show", false);
                        prefEdit.putBoolean("update_badge_flag", false);

                        if (prefEdit.commit()) {
                            TipsSetting.notifyAllListener(updateCheckSuccess);
                        } else {
                            TipsSetting.notifyAllListener(false);
                        }
                        return;
                    }

                    // Each entry is written to the per-app preference file as package name mapped
                    // to the version from the reply.
                    Set<Map.Entry<String, WatchAppInfo>> appsSet = appsToUpdateCol.entrySet();
                    Iterator<Map.Entry<String, WatchAppInfo>> itr = appsSet.iterator();

                    // with a single update, remember its package name
                    if (appsSet.size() == 1 && itr.hasNext()) {
                        // Consuming the single entry here leaves the iterator exhausted, so the
                        // loop below writes nothing more; with two or more entries nothing is
                        // consumed here, the loop writes them all and app_update_app_name keeps
                        // its old value.
                        WatchAppInfo tempWatchAppInfo = itr.next().getValue();
                        prefEdit.putString("app_update_app_name", tempWatchAppInfo.getmPackageName());
                        HostManagerInterface.getInstance().setPreferenceWithFilename(currentDeivceId, "updateAppList_tempfile", tempWatchAppInfo.getmPackageName(), tempWatchAppInfo.getVersionName());
                    }

                    // Example: three updatable apps store "3" as the count and set both flags
                    // true.
                    HostManagerInterface.getInstance().setPreferenceWithFilename(currentDeivceId, "bnr_hm_shared_preference", "app_update_tip_app_count_show", String.valueOf(appsSet.size()));
                    prefEdit.putBoolean("app_update_tip_show", true);
                    prefEdit.putBoolean("update_badge_flag", true);

                    while (itr.hasNext()) {
                        WatchAppInfo tempWatchAppInfo = itr.next().getValue();
                        HostManagerInterface.getInstance().setPreferenceWithFilename(currentDeivceId, "updateAppList_tempfile", tempWatchAppInfo.getmPackageName(), tempWatchAppInfo.getVersionName());
                        HostManagerInterface.getInstance().HMlogging(TAG, "GetUpdateAppListForNonSamsung :" + tempWatchAppInfo.getmPackageName());
                    }

                    // apply writes asynchronously, so unlike the empty branch the notification
                    // below neither waits for nor reflects the write.
                    prefEdit.apply();
                } else {
                    // Failure leaves every preference untouched and the listeners receive false.
                    HostManagerInterface.getInstance().HMlogging(TAG, "GetUpdateAppListForNonSamsung failed.");
                }

                TipsSetting.notifyAllListener(updateCheckSuccess);
            } else {
                TipsSetting.notifyAllListener(false);
            }
        }
    };

    @Override
    protected Boolean doInBackground(Void... params) {
        Log.d(TAG, "doInBackground starts");
        // The thread carries a task-specific name while the check runs and gets the shared name
        // back before returning, so its log lines can be told apart.
        Thread.currentThread().setName("AST:PLG:getUpdateAppListTask");
        String deviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        HashMap<String, WatchAppInfo> preLoadWearableApplications = getPreLoadorPostloadAppsList(0, mContext, deviceID);
        HashMap<String, WatchAppInfo> postLoadWearableApplications = getPreLoadorPostloadAppsList(1, mContext, deviceID);
        boolean res = doConnection(preLoadWearableApplications, postLoadWearableApplications);
        Log.d(TAG, "doInBackground ends, res [" + res + "]");
        Thread.currentThread().setName("AST:PLG");
        return res;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        Log.d(TAG, "onPostExecute [" + aBoolean + "]");
        super.onPostExecute(aBoolean);

        if (this.mListener != null) {
            this.mListener.onUpdateChecked(this.mContext, aBoolean, mResultAppsCollection);
            this.mListener = null;
        } else {
            Log.d(TAG, "listener is null, can not notify parent");
        }
    }

    /**
     * The request body is built on demand: the client calls getContent with the mobile country and
     * network codes, and the encoded query becomes the content. After connect returns,
     * parseResponse reads the file at the same path getResponseFilename hands to the client.
     */
    private boolean doConnection(final HashMap<String, WatchAppInfo> preLoadapplications,
                                 final HashMap<String, WatchAppInfo> postLoadapplications) {
        Log.d(TAG, "doConnection starts");

        final String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        PostClient client = new PostClient(
                "https://vas.samsungapps.com/stub/gearAppUpdateCheck.as",
                this.mContext, new PostClient.IContent() {
            @Override
            public String getContent(String mcc, String mnc) {
                Uri.Builder builder = getContentApplicationUpdateCheckPOST(deviceId, preLoadapplications, postLoadapplications, mcc, mnc);
                // getEncodedQuery yields the percent-encoded key=value pairs joined by ampersands,
                // without a leading question mark.
                final String query = builder.build().getEncodedQuery();
                return query;
            }

            @Override
            public String getResponseFilename() {
                // Must stay in step with the path built in parseResponse; both use the plain files
                // dir, not the encryption context used for the app list files.
                return mContext.getFilesDir().getAbsolutePath() + File.separator
                + HostManagerUtils.getAddressPath(GetUpdateAppListForNonSamsung.this.mContext,
                        true) + TEMP_XML_FILE;
            }
        });
        client.connect();
        boolean res = parseResponse();

        Log.d(TAG, "doConnection ends [" + res + "]");
        return res;
    }

    /**
     * Reads the reply as a flat stream of events, collecting appId, resultCode, versionName and
     * versionCode texts and flushing them through addToResult each time an appInfo element closes.
     * Returns true once the end of the document is reached and false on a parser or I/O error, a
     * missing file included.
     */
    private boolean parseResponse() {
        Log.d(TAG, "parseResponse");
        boolean res = false;
        InputStream input = null;
        try {
            input = new BufferedInputStream(new FileInputStream(
                    mContext.getFilesDir().getAbsolutePath() + File.separator
                    + HostManagerUtils.getAddressPath(mContext, true)
                    + TEMP_XML_FILE));

            if (input == null) {
                return false;
            }

            // start parsing xml
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            // A null encoding lets the parser work it out from the document itself.
            xpp.setInput(input, null);

            int eventType = xpp.getEventType();
            String updatedVersion = "";
            String versionCode = "";
            String packageName = "";
            String resultCode = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xpp.getName();
                    String value = null;
                    int type;
                    if ("appId".equalsIgnoreCase(tagName)) {
                        // The inner next() moves onto the text while eventType still holds
                        // START_TAG, so the END_TAG check below is skipped this round and the
                        // loop's own next() steps past the consumed event. Example: for
                        // <resultCode>2</resultCode> the text "2" is read here and the next step
                        // lands on the closing resultCode tag. An empty element returns END_TAG
                        // instead and leaves the field unchanged.
                        type = xpp.next();
                        if (type == XmlPullParser.TEXT) {
                            value = xpp.getText();
                            packageName = value;
                        }
                    }

                    if ("resultCode".equalsIgnoreCase(tagName)) {
                        type = xpp.next();
                        if (type == XmlPullParser.TEXT) {
                            value = xpp.getText();
                            resultCode = value;
                        }
                    }

                    if ("versionName".equalsIgnoreCase(tagName)) {
                        type = xpp.next();
                        if (type == XmlPullParser.TEXT) {
                            value = xpp.getText();
                            updatedVersion = value;
                        }
                    }

                    if ("versionCode".equalsIgnoreCase(tagName)) {
                        type = xpp.next();
                        if (type == XmlPullParser.TEXT) {
                            value = xpp.getText();
                            versionCode = value;
                        }
                    }

                    if ("resultMsg".equalsIgnoreCase(tagName)) {
                        // The message text is stepped over and never stored.
                        xpp.next();
                    }

                }

                if (eventType == XmlPullParser.END_TAG) {
                    String tagName = xpp.getName();
                    if ("appInfo".equalsIgnoreCase(tagName)) {
                        try {
                            // Values are trimmed and parsed only when appInfo closes, so child
                            // order inside appInfo does not matter. Example: a resultCode of " 2 "
                            // trims to 2 and the entry is passed on; "abc" or a missing code
                            // throws NumberFormatException and is only logged.
                            addToResult(packageName, Integer.parseInt(resultCode.trim()), updatedVersion.trim(), versionCode);
                        } catch (NumberFormatException e) {
                            Log.d(TAG, "invalid resultCode for package [" + packageName + "]");
                        }
                        // Reset after every appInfo, including ones skipped for a bad code, so
                        // values never carry into the next entry; an entry lacking a child sees an
                        // empty string for it.
                        packageName = "";
                        resultCode = "";
                        updatedVersion = "";
                        versionCode = "";
                    }
                }
                eventType = xpp.next();
            }
            // Reached only after the whole document is read; entries added before a later parse
            // error stay in the collection even though the result is then false.
            res = true;

        } catch (XmlPullParserException e) {
            Log.d(TAG, "xml parsing error.");
            e.printStackTrace();
            res = false;
        } catch (IOException e) {
            Log.d(TAG, "IOException xml parsing error.");
            e.printStackTrace();
            res = false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.d(TAG, "parseResponce res [" + res + "]");
        return res;
    }

    /**
     * Filters the installed-app map by type: PRELOAD_TYPE keeps only entries whose preload flag is
     * set, POSTLOAD_TYPE keeps all of them, and any other value yields an empty map. The result is
     * never null; unreadable lists give an empty map. Example: apps A (preloaded) and B give {A}
     * for type 0 and {A, B} for type 1.
     */
    private static HashMap<String, WatchAppInfo> getPreLoadorPostloadAppsList(int PreloadorPostloadtype, Context mContext, String deviceID) {
        Log.d(TAG, "getPreLoadorPostloadAppsList() PreloadorPostloadtype=" + PreloadorPostloadtype);
        HashMap<String, WatchAppInfo> result = null;
        HashMap<String, WatchAppInfo> appsMap = null;
        appsMap = GetUpdateAppListForNonSamsung.getInstalledAppInfo(mContext, deviceID);
        result = new HashMap<String, WatchAppInfo>();

        if (appsMap != null) {
            Set<Map.Entry<String, WatchAppInfo>> appsSet = appsMap.entrySet();
            Iterator<Map.Entry<String, WatchAppInfo>> itr = appsSet.iterator();
            while (itr.hasNext()) {
                WatchAppInfo tempWatchAppInfo = itr.next().getValue();

                if (PreloadorPostloadtype == PRELOAD_TYPE && tempWatchAppInfo.getPreloadStatus()) {
                    result.put(tempWatchAppInfo.getmPackageName(), tempWatchAppInfo);
                    Log.d(TAG, "getPreLoadorPostloadAppsList() preloadType :" + tempWatchAppInfo.getmPackageName());
                }

                if (PreloadorPostloadtype == POSTLOAD_TYPE) {
                    result.put(tempWatchAppInfo.getmPackageName(), tempWatchAppInfo);
                    Log.d(TAG, "getPreLoadorPostloadAppsList() postloadType :" + tempWatchAppInfo.getmPackageName());
                }
            }
        }

        return result;
    }

    /**
     * Builds a package-name map from up to five XML lists stored per device type under the
     * encryption context's files dir, read in the order clock, wapp, font, tts, ime. Returns null
     * when the context is null, no device type is found or none of the files exists; otherwise a
     * map, possibly empty. A package listed in several files keeps the entry from the last of
     * them.
     */
    public static HashMap<String, WatchAppInfo> getInstalledAppInfo(Context mContext, String deviceID) {
        Log.d(TAG, "Read apps info at connection time.");
        HashMap<String, WatchAppInfo> appInfo = null;
        if (mContext != null) {
            String deviceType = HostManagerUtils.getGearModelName(deviceID);
            Log.d(TAG, "getInstalledAppInfo deviceType" + deviceType);

            // When no model name is known for the device ID, the MODEL value from the
            // bnr_deviceinfo preferences is used, and it may be missing too.
            if (TextUtils.isEmpty(deviceType)) {
                SharedPreferences preferences = mContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
                deviceType = preferences.getString("MODEL", null);
                Log.d(TAG, "getInstalledAppInfo deviceType" + deviceType);
            }

            if (!TextUtils.isEmpty(deviceType)) {
                // Each path is files dir, separator, address path, device type, separator, list
                // name; the address path and device type are joined with no separator of their
                // own.
                String clockPath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath()
                        + File.separator
                        + HostManagerUtils.getAddressPath(mContext, true) + deviceType
                        + File.separator
                        + "clocklist.xml";
                String wappPath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath()
                        + File.separator
                        + HostManagerUtils.getAddressPath(mContext, true) + deviceType
                        + File.separator
                        + "wapplist.xml";
                String fontPath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath()
                        + File.separator
                        + HostManagerUtils.getAddressPath(mContext, true) + deviceType
                        + File.separator
                        + "fontlist.xml";
                String ttsPath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath()
                        + File.separator
                        + HostManagerUtils.getAddressPath(mContext, true) + deviceType
                        + File.separator
                        + "ttslist.xml";
                String imePath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath()
                        + File.separator
                        + HostManagerUtils.getAddressPath(mContext, true) + deviceType
                        + File.separator
                        + "imelist.xml";
                // Only files that exist as regular files are opened; a missing one is logged and
                // skipped instead of failing the whole read.
                ArrayList<FileInputStream> in = new ArrayList<FileInputStream>();

                try {
                    File temp = new File(clockPath);
                    if (temp.exists() && temp.isFile()) {
                        in.add(new FileInputStream(clockPath));
                    } else {
                        Log.d(TAG, "clocklist.xml doesn't exist.");
                    }

                    temp = new File(wappPath);
                    if (temp.exists() && temp.isFile()) {
                        in.add(new FileInputStream(wappPath));
                    } else {
                        Log.d(TAG, "wapplist.xml doesn't exist.");
                    }

                    temp = new File(fontPath);
                    if (temp.exists() && temp.isFile()) {
                        in.add(new FileInputStream(fontPath));
                    } else {
                        Log.d(TAG, "fontlist.xml doesn't exist.");
                    }

                    temp = new File(ttsPath);
                    if (temp.exists() && temp.isFile()) {
                        in.add(new FileInputStream(ttsPath));
                    } else {
                        Log.d(TAG, "ttslist.xml doesn't exist.");
                    }

                    temp = new File(imePath);
                    if (temp.exists() && temp.isFile()) {
                        in.add(new FileInputStream(imePath));
                    } else {
                        Log.d(TAG, "imelist.xml doesn't exist.");
                    }

                    int size = in.size();
                    if (size > 0) {
                        appInfo = new HashMap<String, WatchAppInfo>();

                        // One parser serves every file; setInput resets it for each stream in
                        // turn.
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,
                                false);
                        for (int i = 0; i < size; i++) {
                            parser.setInput(in.get(i), null);
                            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                                int eventType = parser.getEventType();
                                if (eventType == XmlPullParser.START_TAG) {

                                    Log.d(TAG, "parser.getEventType() = " + eventType);
                                    String name = parser.getName();
                                    // An item element is recognised by name alone, at any depth in
                                    // the document.
                                    if (name != null && name.equals("item")) {
                                        String appName = null, packageName = null, versionName = null, ClassName = null;
                                        boolean isPreloaded = false;
                                        // read the children up to the closing item tag
                                        while (parser.next() != XmlPullParser.END_DOCUMENT
                                                && (parser.getEventType() != XmlPullParser.END_TAG
                                                || !parser.getName().equals("item"))) {
                                            // Children other than the five known names are
                                            // ignored; nextText leaves the parser on the child's
                                            // closing tag, which the loop condition lets pass
                                            // because it is not named item.
                                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                String itemName = parser.getName();
                                                if (itemName.equals("AppName")) {
                                                    appName = parser.nextText().trim();
                                                } else if (itemName.equals("PackageName")) {
                                                    packageName = parser.nextText().trim();
                                                } else if (itemName.equals("Version")) {
                                                    versionName = parser.nextText().trim();
                                                } else if (itemName.equals("PreLoad")) {
                                                    // parseBoolean gives true only for "true" in any
                                                    // letter case; anything else, or a missing PreLoad
                                                    // child, leaves the app marked not preloaded.
                                                    isPreloaded = Boolean.parseBoolean(parser.nextText().trim());
                                                } else if (itemName.equals("ClassName")) {
                                                    ClassName = parser.nextText().trim();
                                                }
                                            }
                                        }
                                        // Items without a package name are dropped, since that
                                        // name is the map key.
                                        if (packageName != null
                                                && !packageName.isEmpty()) {

                                            Log.d(TAG, appName
                                                    + ": Preloaded = "
                                                    + isPreloaded);
                                            WatchAppInfo info = new WatchAppInfo(
                                                    appName,
                                                    versionName,
                                                    packageName,
                                                    isPreloaded,
                                                    ClassName);
                                            appInfo.put(packageName, info);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "Nothing to parse; No input.");
                    }

                } catch (FileNotFoundException e1) {
                    // A read or parse error leaves appInfo holding whatever items were added
                    // before it, so a partial map can be returned.
                    e1.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Every opened stream is closed here whether parsing finished or failed.
                    if (in != null) {
                        int size = in.size();
                        for (int i = 0; i < size; i++) {
                            FileInputStream temp = in.get(i);
                            try {
                                temp.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                        in.clear();
                    }
                }
            } else {
                Log.d(TAG, "Invalid device type; can't get installed app info.");
            }

            if (appInfo != null) {
                Log.d(TAG, "Installed App count: " + appInfo.size());
            } else {
                Log.d(TAG, "Empty lists.");
            }
        } else {
            Log.d(TAG, "HMApplication context is null.");
        }

        return appInfo;
    }

    /**
     * Keeps only entries with result code 2; any other code is logged and dropped. The app name
     * comes from the local lists, which are re-read for each kept entry, and is null when the
     * package is not listed there. The stored version is the reply's, and the preload flag and
     * class name are not carried over.
     */
    private void addToResult(String packageName, int resultCode, String version, String versionCode) {
        if (resultCode == 2) {
            Log.d(TAG, "addToResult package [" + packageName + "], resultCode [" + resultCode + "], version [" + version + "], versionCode [" + versionCode + "]");
            String appName = getAppNameFromPackageName(packageName);
            Log.d(TAG, "addToResult appName:" + appName);
            WatchAppInfo app = new WatchAppInfo(appName, version, packageName, false, null);

            // Created lazily, so the collection stays null when nothing qualifies.
            if (mResultAppsCollection == null) {
                mResultAppsCollection = new HashMap<String, WatchAppInfo>();
            }
            mResultAppsCollection.put(packageName, app);
        } else {
            Log.d(TAG, "ignoring package [" + packageName + "]");
        }
    }

    /**
     * Joins entries as package@version separated by colons, each version passed through
     * PMUtils.changeWGTVersionFormat. Example: two apps give "p1@v1:p2@v2", with v1 and v2 the
     * formatted versions; one app gives no colon; a null or empty map gives an empty string. Entry
     * order follows HashMap iteration and is not fixed.
     */
    private static String convertCollectionToStringWithVersion(HashMap<String, WatchAppInfo> appsMap) {
        String result = "";
        if (appsMap == null) {
            result = "";
        } else {
            Set<Map.Entry<String, WatchAppInfo>> appsSet = appsMap.entrySet();
            Iterator<Map.Entry<String, WatchAppInfo>> itr = appsSet.iterator();
            StringBuilder sb = new StringBuilder();
            while (itr.hasNext()) {
                WatchAppInfo tempWatchAppInfo = itr.next().getValue();
                if (sb.length() > 0) {
                    sb.append(":");
                }
                sb.append(tempWatchAppInfo.getmPackageName());
                sb.append("@");

                String version = PMUtils.changeWGTVersionFormat(tempWatchAppInfo.getVersionName());
                sb.append(version);
            }
            result = sb.toString();
            Log.d(TAG, "convertCollectionToStringWithVersion ends [" + result + "]");
        }
        return result;
    }

    /**
     * appInfo lists every installed app and preloadAppInfo only preloaded ones; hashValue is
     * computed from the exact appInfo string sent, so both must come from the same conversion. The
     * deviceId key carries the phone-and-watch model string from getDeviceModelFromDevice, and pd,
     * loginType and mode are fixed values.
     */
    private Map<String, String> getMapForUpdateCheck(String deviceId, HashMap<String, WatchAppInfo> preLoadapplications,
                                                     HashMap<String, WatchAppInfo> postLoadapplications, String mcc, String mnc) {
        Map<String, String> map = new HashMap<String, String>();

        String appInfo = convertCollectionToStringWithVersion(postLoadapplications);
        String csc = SharedCommonUtils.getCSC(mContext);
        // An absent or empty CSC code is sent as ETC.
        if (csc == null || csc.isEmpty()) {
            csc = "ETC";
        }

        map.put("appInfo", appInfo);
        map.put("preloadAppInfo", convertCollectionToStringWithVersion(preLoadapplications));
        map.put("deviceId", getDeviceModelFromDevice(deviceId));
        map.put("mcc", mcc);
        map.put("mnc", mnc);
        map.put("csc", csc);
        map.put("sdkVer", Integer.toString(Build.VERSION.SDK_INT));
        map.put("pd", "0");
        map.put("hashValue", createHashValueForAppinfo(appInfo));
        map.put("gOSVersion", HostManagerUtils.getGearOSVersion(deviceId));
        map.put("loginType", "N");
        map.put("mode", "0");

        return map;
    }

    /**
     * Builds "<phone>_<watch>", where the watch part is the stored model name cut to 7 characters.
     * Example: a stored name "ABCDEFGHIJ" becomes "ABCDEFG"; a missing name is concatenated as the
     * text null.
     */
    private String getDeviceModelFromDevice(String deviceId) {
        Log.d(TAG, "getDeviceModelFromDevice()");
        String gearModel = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");

        if (gearModel != null && gearModel.length() > 7) {
            gearModel = gearModel.substring(0, 7);
        }

        Log.d(TAG, "getDeviceModelFromDevice gearModel:" + gearModel);
        String res = "";
        // On devices where the vendor check passes the phone is named by Build.MODEL; on all
        // others by its screen resolution.
        if (SharedCommonUtils.isSamsungDevice()) {
            final String NEED_TO_SUBSTRING = "SAMSUNG-";
            String device = Build.MODEL;
            // The fixed prefix is removed only when something follows it, so a model equal to the
            // prefix stays whole. Example: the prefix followed by "X1" gives "X1_" plus the watch
            // part.
            if (device.startsWith(NEED_TO_SUBSTRING) && NEED_TO_SUBSTRING.length() < device.length()) {
                device = device.substring(NEED_TO_SUBSTRING.length(), device.length()); // begin inclusive; end exclusive
            }

            res = device + "_" + gearModel;
        } else {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            int physical_width = metrics.widthPixels;
            int physical_height = metrics.heightPixels;
            Log.d(TAG, "getDeviceModelFromDevice width and height of the device are:: " + physical_width + "x" + physical_height);
            // The larger side comes first, so a 1080-wide by 2340-tall screen gives "2340x1080_"
            // followed by the watch model in either orientation.
            res = Math.max(physical_height, physical_width) + "x" + Math.min(physical_height, physical_width) + "_" + gearModel;
        }
        Log.d(TAG, "getDeviceModelFromDevice(), res [" + res + "]");
        return res;
    }

    /**
     * SHA-1 over the app list with a fixed suffix appended, then Base64-encoded with default
     * flags. Returns null when SHA-1 is unavailable.
     */
    private String createHashValueForAppinfo(String onlyAppinfo) {
        String stringToHash = onlyAppinfo + "<HASH_SALT>";
        String hashedText = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        if (md != null) {
            try {
                md.update(stringToHash.getBytes("iso-8859-1"), 0, stringToHash.length());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            byte[] sha1hash = md.digest();
            hashedText = new String(Base64.encode(sha1hash, 0));
            Log.d(TAG, "createHashValueForAppinfo() hashedText [" + hashedText + "]");
            // Default Base64 flags end the output with a line break; trimming removes it so the
            // value sent has none.
            hashedText = hashedText.trim();
            Log.d(TAG, "createHashValueForAppinfo() hashedText after trim [" + hashedText + "]");
        }
        return hashedText;
    }

    /**
     * Copies every map entry into a query parameter; Uri.Builder percent-encodes keys and values,
     * and their order follows the HashMap. The full built string, app lists included, goes to the
     * host manager log.
     */
    public Uri.Builder getContentApplicationUpdateCheckPOST(String deviceId, HashMap<String, WatchAppInfo> preLoadapplications,
                                                        HashMap<String, WatchAppInfo> postLoadapplications, String mcc, String mnc) {
        Log.d(TAG, "getContentApplicationUpdateCheckPOST for device [" + deviceId + "]");
        Uri.Builder builder = new Uri.Builder();
        Map<String, String> map = getMapForUpdateCheck(deviceId, preLoadapplications, postLoadapplications, mcc, mnc);

        Set<String> keys = map.keySet();
        for (String key : keys) {
            builder.appendQueryParameter(key, map.get(key));
        }
        HostManagerInterface.getInstance().HMlogging(TAG, "getContentApplicationUpdateCheckPOST result [" + builder.build().toString() + "]");
        return builder;
    }

    /**
     * Linear search over a fresh read of all the list files; returns the stored app name, which
     * may itself be null, or null when the package is absent or the lists cannot be read.
     */
    public String getAppNameFromPackageName(String packageName) {
        Log.d(TAG, "getAppNameFromPcakgeName packageName:" + packageName);
        Map<String, WatchAppInfo> allApplications = GetUpdateAppListForNonSamsung.getInstalledAppInfo(mContext, HostManagerUtils.getCurrentDeviceID(mContext));

        if (allApplications != null) {
            Set<String> keySet = allApplications.keySet();
            Iterator<String> iterator = keySet.iterator();
            String key = null;
            while (iterator.hasNext()) {
                key = iterator.next();
                if (key.equals(packageName)) {
                    WatchAppInfo appInfo = allApplications.get(key);
                    Log.d(TAG, "getAppNameFromPcakgeName appName:" + appInfo.getAppName());
                    return appInfo.getAppName();
                }
            }
        }
        return null;
    }

}
