/*
 * Tracks installed and store versions for five companion apps, kept in a singleton map from
 * AppType to a mutable AppInfo built once in the constructor. A single-app check either reuses
 * store data fetched within the cache window or sends a Volley GET, parses the XML reply into the
 * AppInfo, then reads the installed version from PackageManager and reports whether the store
 * versionCode is higher. The batch check runs single checks on a background task, waits on a
 * semaphore for their callbacks, and passes the apps with updates to one listener. Both paths
 * write to the same shared AppInfo objects, so callers see the latest values through getAppInfo.
 */
package com.samsung.android.gearoplugin.service.galaxyapps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.service.Log;
import com.samsung.android.gearoplugin.service.Util.AsyncExecutor;
import com.samsung.android.gearoplugin.service.Util.GearPayStringProvider;
import com.samsung.android.gearoplugin.service.Util.NetworkParamBuilder;
import com.samsung.android.gearoplugin.service.Util.VolleyHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppStoreVersionManager {

    public static final String APP_ID_SAP = "com.samsung.accessory";
    public static final String APP_ID_SAPFT = "com.samsung.accessory.safiletransfer";
    public static final String APP_ID_GM = "com.samsung.android.app.watchmanager";
    public static final String APP_ID_HM = "com.samsung.android.app.watchmanager";
    public static final String APP_ID_GOP = "com.samsung.android.gearoplugin";
    public static final String APP_ID_GGP = "com.samsung.android.geargplugin";
    public static final String APP_ID_CA = "com.samsung.android.samsungpay.gear";
    public static final String APP_ID_TPK = "com.samsung.samsung-pay-app";
    public static final String APP_ID_PUSH = "com.sec.spp.push";
    public static final String APP_ID_MP_FULL = "com.samsung.android.spay";
    public static final String APP_ID_MP_MINI = "com.samsung.android.spaylite";

    /**
     * Store data younger than this many milliseconds (30,000) is reused instead of refetched; it
     * is public and non-final, so other code can change the window at runtime.
     */
    public static long VERSION_INFO_CACHE_TIME = 1000L * 30L;
    /**
     * Filled only by the constructor with CA, GM, PUSH, MP_FULL and MP_MINI, so lookups for GOP or
     * TPK return null.
     */
    private Map<AppType, AppInfo> mAppInfoMap = new HashMap<>();

    private Context mContext;
    private VolleyHelper mVolleyHelper;
    static final String TAG = "AppStoreVersionManager";

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates exactly one instance.
     */
    private static class SingletonHolder {
        public static final AppStoreVersionManager HOLDER_INSTANCE = new AppStoreVersionManager();
    }

    public static AppStoreVersionManager getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    /**
     * Needs HostManagerApplication's app context to be set before the first getInstance call; the
     * GM entry takes its package name from HostManagerApplication at runtime rather than from a
     * constant.
     */
    AppStoreVersionManager() {
        mContext = HostManagerApplication.getAppContext();
        mAppInfoMap.put(AppType.CA, new AppInfo(mContext, APP_ID_CA, "", AppType.CA, "SSP_Companion.apk", true));
        mAppInfoMap.put(AppType.GM, new AppInfo(mContext, HostManagerApplication.getTuhmPackageName(), "", AppType.GM, "SSP_GearManager.apk", true));
        mAppInfoMap.put(AppType.PUSH, new AppInfo(mContext, APP_ID_PUSH, "", AppType.PUSH, "SSP_Push.apk", true));
        mAppInfoMap.put(AppType.MP_FULL, new AppInfo(mContext, APP_ID_MP_FULL, "", AppType.MP_FULL, "SSP_MPFull.apk", true));
        mAppInfoMap.put(AppType.MP_MINI, new AppInfo(mContext, APP_ID_MP_MINI, "", AppType.MP_MINI, "SSP_MPMini.apk", true));
    }

    public AppInfo getAppInfo(AppType appType) {
        return mAppInfoMap.get(appType);
    }

    /**
     * Gets the latest store versions of the given applications in the background
     * and reports the ones that have an update.
     */
    public void getLatestVersion(final AppType[] targetApps, final ResultsListener listener) {
        // With an empty array the method returns at once and the listener is never called.
        if (targetApps.length == 0) {
            return;
        }
        AsyncExecutor.run(new AsyncExecutor.Task<AppInfo[]>() {
            @Override
            public AppInfo[] run() {
                final List<AppInfo> hasUpdatedAppList = new ArrayList<>();
                // Starts with zero permits and each callback releases one, so acquiring
                // targetApps.length permits waits until every app has reported.
                final Semaphore semaphore = new Semaphore(0);
                ResultListener resultListener = new ResultListener() {
                    @Override
                    public void onDone(Boolean hasUpdate, AppInfo appInfo) {
                        if (hasUpdate) {
                            hasUpdatedAppList.add(appInfo);
                        }
                        semaphore.release();
                    }
                };

                for (AppType targetApp : targetApps) {
                    getLatestVersion(targetApp, resultListener);
                }

                try {
                    // The boolean result is ignored: after one minute, or on interrupt, the apps
                    // collected so far are returned.
                    semaphore.tryAcquire(targetApps.length, 1, TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return hasUpdatedAppList.toArray(new AppInfo[hasUpdatedAppList.size()]);
            }
        }).then(new AsyncExecutor.Result<AppInfo[]>() {
            @Override
            public void onDone(AppInfo[] appInfos) {
                // hasUpdate is true when at least one app reported an update, and the array holds
                // only those apps.
                listener.onDone(appInfos.length > 0, appInfos);
            }
        });
    }

    /**
     * Reports through the listener in one of three ways: from cached store data, after a parsed
     * network reply, or as no-update on a network error; an unknown type logs and returns without
     * calling it.
     */
    public void getLatestVersion(AppType type, final ResultListener listener) {
        final AppInfo appInfo = mAppInfoMap.get(type);
        if (appInfo == null) {
            Log.e(TAG, "appInfo == null. Why???");
            return;
        }
        //if check version within VERSION_INFO_CACHE_TIME ms, just use cache data from memory.
        if ((System.currentTimeMillis() - appInfo.lastUpdateTime) <= VERSION_INFO_CACHE_TIME) {
            Log.i(TAG, "Store version of " + appInfo.getAppName() + " is updated recently. Do not need to refresh");
            // Only the installed version is reread here; hasUpdate then compares it with the
            // cached store code. Because lastUpdateTime starts at 0, the first call for an app
            // always takes the network path.
            refreshApkVersion(appInfo);
            listener.onDone(appInfo.hasUpdate(), appInfo);
            return;
        }
        String url = appInfo.networkParamBuilder.buildUrl(appInfo);
        Log.i(TAG, "stub url = " + url);
        // Created on the first network check and reused for later requests.
        if (mVolleyHelper == null) {
            mVolleyHelper = new VolleyHelper();
        }
        Map<String, String> header = new HashMap<>();
        // The three auth headers are sent only when hasAndromeda is true; a missing preference is
        // sent as an empty string.
        if (GearPayPluginService.hasAndromeda(mContext)) {
            SharedPreferences prefs = mContext.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
            header.put("x-vas-auth-appId", prefs.getString("authAppId", ""));
            header.put("x-vas-auth-token", prefs.getString("authToken", ""));
            header.put("x-vas-auth-url", prefs.getString("authUrl", ""));
        }
        mVolleyHelper.addGetRequest(url, header,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        boolean ret = parseResponse(response, appInfo);
                        // Set even when parsing fails, so a bad reply still blocks refetching for
                        // the cache window, and cached checks in that window use whatever store
                        // values were already there.
                        appInfo.lastUpdateTime = System.currentTimeMillis();
                        if (!ret) {
                            listener.onDone(false, appInfo);
                            return;
                        }
                        // Installed version is read after parsing. Example: installed code 100,
                        // store code 105 gives true; equal codes give false.
                        refreshAppVersion(appInfo);
                        if (appInfo.versionCode < appInfo.storeVersionCode) {
                            listener.onDone(true, appInfo);
                        } else {
                            listener.onDone(false, appInfo);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.getMessage() != null) {
                            Log.e(TAG, error.getMessage());
                        }
                        // lastUpdateTime is not touched on error, so the next call tries the
                        // network again.
                        listener.onDone(false, appInfo);
                    }
                }
        );
    }

    /**
     * Keeps the name of the latest start tag and assigns each text event to the AppInfo field
     * named by that tag, matched ignoring case. END_TAG clears the name, so whitespace between
     * elements is not assigned to any field. Returns false only on XmlPullParserException or
     * IOException; a non-numeric contentSize or versionCode raises NumberFormatException, which
     * this method does not catch.
     */
    private boolean parseResponse(String response, AppInfo info) {
        try {
            // UnsupportedEncodingException is a subclass of IOException, so it lands in the
            // IOException branch below.
            InputStream stream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(stream, "UTF-8");
            int event = parser.getEventType();
            String tagName = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        break;
                    case XmlPullParser.TEXT:
                        if ("downloadURI".equalsIgnoreCase(tagName)) {
                            info.downloadUri = parser.getText();
                        } else if ("signature".equalsIgnoreCase(tagName)) {
                            info.signature = parser.getText();
                        } else if ("contentSize".equalsIgnoreCase(tagName)) {
                            info.fileSize = Integer.parseInt(parser.getText());
                        } else if ("versionCode".equalsIgnoreCase(tagName)) {
                            info.storeVersionCode = Integer.parseInt(parser.getText());
                            Log.i(TAG, "version Code is " + info.storeVersionCode);
                        } else if ("versionName".equalsIgnoreCase(tagName)) {
                            info.storeVersionName = parser.getText();
                            Log.i(TAG, "version Name is " + info.storeVersionName);
                        } else if ("productName".equalsIgnoreCase(tagName)) {
                            // The CA name comes from GearPayStringProvider in refreshApkVersion,
                            // so the store's productName is not used for it.
                            if (info.getAppType() != AppType.CA) {
                                info.appName = parser.getText();
                                Log.i(TAG, "productName is " + info.appName);
                            }
                        } else if ("resultCode".equalsIgnoreCase(tagName)) {
                            Log.i(TAG, "result code is ..  " + parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = "";
                        break;
                    case XmlPullParser.START_DOCUMENT:
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Called once per single-app check with the shared AppInfo for that app.
     */
    public interface ResultListener {
        void onDone(Boolean hasUpdate, final AppInfo appInfo);
    }

    /**
     * Called once per batch with only the apps whose store versionCode is higher than the
     * installed one.
     */
    public interface ResultsListener {
        void onDone(Boolean hasUpdate, final AppInfo[] appInfos);
    }

    /**
     * Holds both installed-package values and store values for one app; the same instance is
     * changed in place by every check.
     */
    public static class AppInfo {

        /**
         * 0 means store data was never fetched, which makes the cache test fail on the first
         * check.
         */
        long lastUpdateTime = 0;
        String appId;
        String appName;
        AppType appType;
        String downloadUri;
        String signature;
        long fileSize;
        /**
         * Left at 0 when the package is not installed, which isInstalled reads as not installed.
         */
        int versionCode = 0;
        String versionName;
        int storeVersionCode = 0;
        String storeVersionName;
        String releaseNote;
        String fileName;
        /**
         * Transient fields are skipped by Gson, so an AppInfo built by fromJsonString has this
         * field null.
         */
        transient NetworkParamBuilder networkParamBuilder;
        boolean isAvailableInPlayStore;

        public AppInfo(Context context, String id, String appName, AppType type, String fileName, boolean isAvailableInPlayStore) {
            appId = id;
            this.appName = appName;
            appType = type;
            this.fileName = fileName;
            this.isAvailableInPlayStore = isAvailableInPlayStore;
            networkParamBuilder = new NetworkParamBuilder(context);
        }

        public String getAppName() {
            return appName;
        }

        public String getFileName() {
            return fileName;
        }

        public String getDownloadUri() {
            return downloadUri;
        }

        public String getSignature() {
            return signature;
        }

        public long getFileSize() {
            return fileSize;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getStoreVersionCode() {
            return storeVersionCode;
        }

        public String getStoreVersionName() {
            return storeVersionName;
        }

        public String getReleaseNote() {
            return releaseNote;
        }

        public String getPackageName() {
            return appId;
        }

        /**
         * Every type except TPK counts as an APK.
         */
        public boolean isApk() {
            return appType != AppType.TPK;
        }

        public AppType getAppType() {
            return appType;
        }

        /**
         * Strictly greater, so equal codes mean no update; with both at 0 it is false.
         */
        public boolean hasUpdate() {
            return storeVersionCode > versionCode;
        }

        public boolean isAvailableInPlayStore() {
            return isAvailableInPlayStore;
        }

        /**
         * Serializes every non-transient field, including values from the store reply.
         */
        public String toJsonString() {
            return new GsonBuilder().create().toJson(this, AppInfo.class);
        }

        public static AppInfo fromJsonString(String jsonString) {
            return new GsonBuilder().create().fromJson(jsonString, AppInfo.class);
        }

        /**
         * Only CA has a launch intent; every other type gets null. The action passed to the
         * constructor is replaced by ACTION_VIEW, and the intent opens the gearsamsungpay deep
         * link in a new task.
         */
        public Intent getLaunchIntent() {
            if (appType == AppType.CA) {
                Intent launchIntent = new Intent(appId).setAction(Intent.ACTION_VIEW).setData(Uri.parse("gearsamsungpay://launch?action=start_from_gearmanager")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return launchIntent;
            }
            return null;
        }
    }

    /**
     * Installed means PackageManager reported a versionCode above 0 after a fresh read; TPK cannot
     * be checked and gives false.
     */
    public boolean isInstalled(AppType appType) {
        if (appType == AppType.TPK) {
            Log.e(TAG, "Not supported checking GearPay app");
            return false;
        }
        else {
            AppInfo appInfo = getAppInfo(appType);
            refreshAppVersion(appInfo);
            return appInfo.getVersionCode() > 0 ? true : false;
        }
    }

    /**
     * Returns the shared map instance after refreshing it, or null for TPK.
     */
    public AppInfo refreshAppVersion(AppType appType) {
        if (appType == AppType.TPK) {
            Log.e(TAG, "Not supported checking GearPay app");
            return null;
        }
        else {
            AppInfo appInfo = getAppInfo(appType);
            refreshAppVersion(appInfo);
            return appInfo;
        }
    }

    /**
     * TPK entries are left as they are because they are not read from PackageManager.
     */
    public void refreshAppVersion(AppInfo info) {
        if (info.appType != AppType.TPK) {
            refreshApkVersion(info);
        }
    }

    /**
     * Resets versionCode and versionName first, so when the package is missing and getPackageInfo
     * throws, the values stay 0 and an empty string. CA takes its name from GearPayStringProvider;
     * other apps take the package label.
     */
    private void refreshApkVersion(AppInfo info) {
        try {
            info.versionCode = 0;
            info.versionName = "";
            if (info.getAppType() == AppType.CA) {
                info.appName = GearPayStringProvider.getAppNameString(mContext);
            }
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pInfo = null;

            if (pm != null) {
                pInfo = pm.getPackageInfo(info.appId, 0);
            }
            if (pInfo != null) {
                info.versionCode = pInfo.versionCode;
                info.versionName = pInfo.versionName;
                if (info.getAppType() != AppType.CA) {
                    info.appName = pm.getApplicationLabel(pInfo.applicationInfo).toString();
                }
            }

        } catch (Exception e) {
            // Any exception, including a missing package, is logged and leaves the reset values in
            // place.
            Log.e(TAG, e.getMessage());
        }
    }
}
