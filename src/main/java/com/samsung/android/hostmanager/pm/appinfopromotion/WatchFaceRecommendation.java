/*
 * Fetches a list of promoted watch faces from a store server, caches the response and icons on
 * disk, and tells IUHostManager whether fresh data is available. getRecommendation either fetches
 * at once (when forced and online) or fetches only if the stored sync time is unset or older than
 * 24 hours; fetchWatchFaceListFromVolley builds the query URL and queues a Volley string request.
 * On success the cached image folder is emptied, an AsyncTask parses and saves the XML, drops
 * promotions whose host app is already on the watch, schedules a 24-hour refresh on
 * watchFaceHandler and stamps the sync time, while each icon is downloaded and written as a PNG.
 * On a failure while offline, a connectivity receiver is registered; when the network returns it
 * unregisters itself and refetches if the last sync is over 24 hours old.
 */
package com.samsung.android.hostmanager.pm.appinfopromotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.contentfeed.VolleyController;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class WatchFaceRecommendation implements IRecommendationManager {

    private static final String TAG = "PM:" + "WatchFaceRecommendation";

    /**
     * Base endpoint only; buildGearAppsForYouURL appends every query parameter to it.
     */
    private static final String PROMOTED_WATCH_URL = "https://vas.samsungapps.com/product/getContentCategoryProductList.as";
    /**
     * Suffix of the preference file that holds the sync time; the helpers below prefix it with the
     * watch model name and "_", so each watch model keeps its own sync time.
     */
    private static final String PREF_LAST_WATCHFACE_PROMOTED_APP_SYNC_TIME = "pref_last_watchface_promoted_app_sync_time";
    private static final String PREF_KEY_SYNC_TIME = "sync_time";
    private static final String WATCH_FACE_FOLDER_NAME = "watch_face";
    private static final String FEATURED_CARD_FOLDER_NAME = "featured_card";
    private static final String NEED_TO_SUBSTRING = "SAMSUNG-";
    private static final String FEATURED_WATCH_FILE_NAME = "WatchFacePromotion.xml";
    // milliseconds in 24 hours
    private static long TWENTY_FOUR_HOURS = 24 * 3600 * 1000;
    /**
     * The only message code used on watchFaceHandler; a pending message of this code is the
     * scheduled 24-hour refresh that isMessageExists reports and that new results or reconnects
     * replace.
     */
    private static final int WATCHFACE_INVALIDATE_CACHE = 1;
    private static final String ACTION_CONNECTIVITY_MANAGER = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Starts as the constructor argument, but processResponse overwrites it with the currently
     * connected watch id, and that value becomes the obj of the refresh message, which
     * handleMessage needs to be non-null.
     */
    private String deviceID;
    /**
     * Category identifier sent unchanged as the contentCategoryID query parameter.
     */
    private static final String contentCategoryID = "0000004252";
    private int retryVolleyCounter = 0;
    //ImageLoader for processing the images retrieved from server
    private ImageLoader imageLoader = VolleyController.getInstance().getImageLoader();
    private Context mContext = null;

    //Constants for retrieving images
    private static final int IMAGE_WIDTH = 512;
    private static final int IMAGE_HEIGHT = 512;

    /**
     * Created lazily on the first offline error and then kept, so later errors re-register the
     * same instance; clear() unregisters it but leaves the field set.
     */
    private ConnectivityActionReceiver mConnectivityActionReceiver = null;

    public WatchFaceRecommendation(final Context context, final String deviceID) {
        mContext = context;
        this.deviceID = deviceID;
    }

    @Override
    public boolean isInstalledApplication(String packageName) {
        // Checks the phone's own package manager, not the watch's installed list that
        // processResponse uses for filtering.
        PackageManager pm = HMApplication.getAppContext().getPackageManager();
        boolean installed = false;

        if (pm != null) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

                // A package counts as installed only when the lookup succeeds and returns info
                // whose package name matches exactly; a missing package or any other exception
                // yields false.
                if ((info != null) && (info.packageName.equals(packageName))) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.i(TAG, "Package Name Not Found : " + packageName);
                installed = false;
            } catch (Exception e) {
                Log.e(TAG, "Package Name Not Found : " + packageName + " / Exception = " + e);
                installed = false;
            }
        }
        return installed;
    }

    @Override
    public boolean getRecommendation(final boolean force) {
        Log.d(TAG, "getRecommendation, force [" + force + "]");

        // A forced call skips the 24-hour check but needs a network, while a normal call goes
        // through the sync-time check and does nothing if offline beyond the failed request.
        if (force) {
            if (CommonUtils.getConnectivityStatus(mContext)) {
                Log.d(TAG, "Network is available");
                fetchWatchFaceListFromVolley();
            } else {
                Log.d(TAG, "Network is not available");
                IUHostManager.getInstance().onGearWatchFaceInfo(false);
            }
        } else {
            startAppsWatchFaceWork();
        }
        return true;
    }

    /**
     * Fetches only when no sync has been stored or the last one is older than 24 hours.
     */
    private void startAppsWatchFaceWork() {
        Log.d(TAG, "inside startAppsWatchFaceWork()");
        long mCurrentTimeInMilli = System.currentTimeMillis();
        long mSyncTimeInMilli = getGearWatchFacePreference(PREF_KEY_SYNC_TIME);

        Log.i(TAG, "fetchWatchFace() currentTime = " + mCurrentTimeInMilli + ", lastSyncTime = " + mSyncTimeInMilli);

        // getGearWatchFacePreference returns 0 when the key is missing, which also happens right
        // after processResponse clears the preferences, so 0 is treated as a first sync.
        if (mSyncTimeInMilli == 0) {
            Log.i(TAG, "fetchWatchFace() First Sync! creating handler");
            fetchWatchFaceListFromVolley();
        } else if (mCurrentTimeInMilli - mSyncTimeInMilli > TWENTY_FOUR_HOURS) {
            Log.d(TAG, "lst sync time is before 24 hours so time to fetch data from server");
            fetchWatchFaceListFromVolley();

        } else {
            Log.d(TAG, "already fetched the data from the server within 24 hours");
        }
    }

    @Override
    public void clear() {
        Log.d(TAG, "clear()");

        // The field stays non-null after unregistering, so a second clear() calls
        // unregisterReceiver on a receiver that is no longer registered; Android then throws
        // IllegalArgumentException, which is caught and only logged.
        if (mConnectivityActionReceiver != null) {
            final Context context = HMApplication.getAppContext();

            try {
                context.unregisterReceiver(mConnectivityActionReceiver);
                Log.d(TAG, "Set Receiver Clear Success");
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "Clear goes illegalArgument Exception : " + e);
            } catch (Exception e) {
                Log.d(TAG, "Clear catchs Exception : " + e);
            }
        }
    }

    /**
     * @return true if there is any message in the Handler
     */
    @Override
    public boolean isMessageExists() {
        // Only the refresh message code is checked; any other pending message does not count.
        if (watchFaceHandler != null && watchFaceHandler.hasMessages(WATCHFACE_INVALIDATE_CACHE)) {
            return true;
        }

        return false;
    }

    /**
     * Builds the GET URL for the promotion list from phone, watch, network and account details.
     */
    private String buildGearAppsForYouURL() {
        StringBuilder sToSendServer = new StringBuilder();
        Log.d(TAG, "buildGearAppsForYouURL(): sToSendServer = " + sToSendServer);

        // Getting the image size to be downloaded
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
        int getSize2 = displayMetrics.widthPixels;
        int getSize1 = displayMetrics.heightPixels;
        Log.d(TAG, "getSize2 = " + getSize1 + "x" + getSize2);
        Log.d(TAG, "getDeviceModelFromDevice width and height of the device are:: " + getSize2 + "x" + getSize1);
        // The size is the larger side x the smaller side. For example, a 1080-wide, 2340-high
        // screen gives "2340x1080" in either orientation. It is used as the device id on
        // non-Samsung phones.
        String imgsize = Math.max(getSize1, getSize2) + "x" + Math.min(getSize1, getSize2);
        String manufacturer = Build.MANUFACTURER;
        String device = Build.MODEL;

        // The prefix is removed only if the model is strictly longer than it, so a model equal to
        // the prefix is sent unchanged rather than as an empty string.
        if (device.startsWith(NEED_TO_SUBSTRING) && NEED_TO_SUBSTRING.length() < device.length()) {
            device = device.substring(NEED_TO_SUBSTRING.length(), device.length());
        }
        Log.d(TAG, "buildGearAppsForYouURL(): device = " + device);

        // The watch model name is read from a preference file named after the connected watch's
        // id, and forms the second half of the deviceId parameter.
        String id = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        // getting gear info stored for Samsung Apps
        String gearDevice = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), id,
                "bnr_wearableinfoforsamsungapps", "MODELNAME");

        Log.d(TAG, "buildGearAppsForYouURL(): gearDevice = " + gearDevice);

        //MCC, MNC, CSC
        String mcc = SharedCommonUtils.getMCC(HMApplication.getAppContext());
        String mnc = SharedCommonUtils.getMNC(HMApplication.getAppContext());
        String csc = SharedCommonUtils.getCSC(HMApplication.getAppContext());
        // An MCC of "00" is sent as an empty value.
        if(mcc.equals("00")){
            mcc = "";
        }

        if(TextUtils.isEmpty(mcc)){
            mcc = "";
        }

        if(TextUtils.isEmpty(mcc)) {
            mnc ="0";
        }

        // With no CSC, SharedCommonUtils.isSamsungDevice() picks the fallback: "WIFI" when it
        // returns true, "ETC" otherwise.
        if(csc.isEmpty() || csc.equals("")){
            if(SharedCommonUtils.isSamsungDevice()) {
                csc = "WIFI";
            }else{
                csc = "ETC";
            }
        }
        //end of MCC, MNC, CSC

        //Getting CC Code
        String cc = CommonUtils.getCCFromSamsungAccount(HMApplication.getAppContext());
        Log.d(TAG, "buildGearAppsForYouURL(): mcc = " + mcc);
        Log.d(TAG, "buildGearAppsForYouURL(): mnc = " + mnc);
        Log.d(TAG, "buildGearAppsForYouURL(): csc = " + csc);
        Log.d(TAG, "buildGearAppsForYouURL(): cc = " + cc);
        int apiLevel = Build.VERSION.SDK_INT;
        Log.d(TAG, "buildGearAppsForYouURL(): apiLevel = " + apiLevel);
        Log.d(TAG, "buildGearAppsForYouURL(): gOSVersion = " + CommonUtils.getGearOSVersion(id));

        StringBuilder eventUrl = new StringBuilder();

        //Server Call Url Starts from here. Appending server URL with required data
        eventUrl.append(PROMOTED_WATCH_URL);
        eventUrl.append("?contentCategoryID=").append(contentCategoryID);
        eventUrl.append("&callerId=").append(CommonUtils.getPackageName(HMApplication.getAppContext()));
        eventUrl.append("&extuk=").append(SharedCommonUtils.getAndroidID(mContext));
        eventUrl.append("&abiType=").append(SharedCommonUtils.getAbiType());
        // ms
        Long SYSTEM_TIME_OFFSET = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        eventUrl.append("&systemId=").append(SYSTEM_TIME_OFFSET);
        eventUrl.append("&versionCode=").append(CommonUtils.getPackageVersionCode(HMApplication.getAppContext()));
        // The manufacturer is compared ignoring case; a match sends the trimmed model name,
        // anything else sends the screen size string, each joined to the watch model with "_".
        if (manufacturer.equalsIgnoreCase("samsung")) {
            eventUrl.append("&deviceId=").append(device + "_" + gearDevice);
        } else {
            eventUrl.append("&deviceId=").append(imgsize + "_" + gearDevice);
        }
        eventUrl.append("&sdkVer=").append(apiLevel);
        eventUrl.append("&mcc=").append(mcc);
        eventUrl.append("&mnc=").append(mnc);

        if (csc != null) {
            eventUrl.append("&csc=").append(csc);
        } else {
            eventUrl.append("&csc=").append("ETC");
        }

        eventUrl.append("&cc=").append(cc);
        // Requested icon size is fixed at 512 x 512 regardless of the screen metrics read above.
        eventUrl.append("&imgWidth=").append(IMAGE_WIDTH);
        eventUrl.append("&imgHeight=").append(IMAGE_HEIGHT);
        // Fixed paging range and sort order; the server's handling of these values is outside this
        // class.
        eventUrl.append("&startNum=").append(1);
        eventUrl.append("&endNum=").append(30);
        eventUrl.append("&alignOrder=").append("bestselling");

        // A boolean in an encrypted preference file switches on the extra pd=1 parameter; when the
        // flag is absent it defaults to false and the parameter is left out.
        SharedPreferences svPref = FileEncryptionUtils.getEncryptionContext(
                HMApplication.getAppContext()).getSharedPreferences("wf_test_feature", Context.MODE_PRIVATE);
        boolean isTestMode = svPref.getBoolean("wf_key_test_feature", false);
        WFLog.d(TAG, "WF_KEY_TEST_FEATURE = " + isTestMode);
        if (isTestMode) {
            eventUrl.append("&pd=").append("1");
        }

        Log.d(TAG, "buildGearAppsForYouURL():watchface server_url = " + eventUrl.toString());

        return eventUrl.toString();
    }

    /**
     * The URL is rebuilt on every fetch, so network, account and watch values are current. The
     * request is a default GET whose listeners Volley calls back on the main thread.
     */
    private void fetchWatchFaceListFromVolley() {
        Log.d(TAG, "inside fetchWatchFaceListFromVolley()");
        String server_url = buildGearAppsForYouURL();

        Log.d("Gear_W4U", "server_url : " + server_url);
        StringRequest gearAppsWatchFaceRequest = new StringRequest(server_url, new GearWatchFaceResponse(), new GearWatchFaceErrorResponse());
        VolleyController.getInstance().getRequestQueue().add(gearAppsWatchFaceRequest);
    }


    /**
     * Handles a successful download; the parse and save run on a background thread while the icon
     * requests are made right away on the callback thread.
     */
    private class GearWatchFaceResponse implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            // using Async task to parse the server response
            deleteGearWatchFaceImages();

            new ProcessAppsForYouResponse().execute(response);
            // The response is parsed a second time here so icon downloads start without waiting
            // for the AsyncTask result.
            QueryImageURL(response);

            // A response means the network works, so the connectivity receiver from an earlier
            // failure is unregistered.
            clear();
            Log.d(TAG, "GearWatchFaceResponse()");
        }
    }

    /**
     * Requests one icon per parsed promotion; nothing happens if parsing yields null or an empty
     * list.
     */
    private void QueryImageURL(String response) {
        ArrayList<WatchFacePromotion> ls = ParseXML_WatchFace.parseAppInfoList(HMApplication.getAppContext(), response);

        if (ls != null && !ls.isEmpty()) {
            for (WatchFacePromotion wfp : ls) {
                String PID = wfp.getProductID();
                Log.d(TAG, "GearWatchFaceResponse(): saveimage  = " + wfp.getProductID());

                // The loader is fetched again if the field is null, and an icon is skipped with a
                // log line if it is still null.
                if (imageLoader == null) {
                    imageLoader = VolleyController.getInstance().getImageLoader();
                }

                if (imageLoader != null) {
                    // Each listener carries its product ID, which becomes the file name of the
                    // saved icon.
                    imageLoader.get(wfp.getProductIconURL(), new GearAppsWatchFaceImageResponse(PID));
                } else {
                    Log.d(TAG, "GearWatchFaceResponse image loader is null");
                }
            }
        }
    }

    /**
     * AsyncTask for parsing the server response.
     */
    private class ProcessAppsForYouResponse extends AsyncTask<String, Void, ArrayList<WatchFacePromotion>> {

        @Override
        protected ArrayList<WatchFacePromotion> doInBackground(String... params) {
            // The thread is named after this task only while parsing, then renamed back, so logs
            // show which work ran on the pooled thread.
            Thread.currentThread().setName("AST:" + ProcessAppsForYouResponse.class.getSimpleName());
            ArrayList<WatchFacePromotion> results = processResponse(params[0]);
            Thread.currentThread().setName("AST:PM");
            return results;
        }

        @Override
        protected void onPostExecute(ArrayList<WatchFacePromotion> result) {
            Log.d(TAG, "GearWatchFaceResponse(): onPostExecute");
            // Null means the response held no promotions; an empty list, e.g. when every
            // promotion's host app is already installed, still counts as success.
            if (result == null) {
                IUHostManager.getInstance().onGearWatchFaceInfo(false);
                return;
            }
            if (watchFaceHandler != null) {
                // Any earlier refresh is removed first so only one 24-hour refresh is pending; the
                // message carries deviceID, which handleMessage needs to be non-null.
                watchFaceHandler.removeMessages(WATCHFACE_INVALIDATE_CACHE);
                Message m = watchFaceHandler.obtainMessage(WATCHFACE_INVALIDATE_CACHE, deviceID);
                watchFaceHandler.sendMessageDelayed(m, TWENTY_FOUR_HOURS);
                IUHostManager.getInstance().onGearWatchFaceInfo(true);
                // update the sync time
                updateGearWatchFacePreference(PREF_KEY_SYNC_TIME);
            }
        }

        /**
         * Get the response and parse out the necessary information from the response
         *
         * @param response
         * @return information of the recommended app.
         */
        private ArrayList<WatchFacePromotion> processResponse(String response) {
            // ls holds every parsed promotion and res the ones kept; res starts as an empty list,
            // so a null app context returns an empty list that onPostExecute treats as success.
            ArrayList<WatchFacePromotion> ls = null;
            ArrayList<WatchFacePromotion> res = new ArrayList<WatchFacePromotion>();

            if (HMApplication.getAppContext() != null) {
                // Parsing the response received from server- Starts Here
                ls = ParseXML_WatchFace.parseAppInfoList(
                        HMApplication.getAppContext(), response);

                if (ls != null && !ls.isEmpty()) {
                    Log.d(TAG, "GearWatchFaceResponse(): processResponse");
                    // Clearing the preference file resets the sync time to 0 until onPostExecute
                    // stamps a new one.
                    deleteGearWatchFacePreference();
                    // Saving watch face into file
                    saveGearWatchFaceXML(response);
                    deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                    IPackageManager mIpackaManager = CommonUtils.getPackageManager(deviceID);
                    List<String> installedPackages = null;

                    if (mIpackaManager != null) {
                        // The watch's installed packages come through the package manager of the
                        // connected watch id; without one, the list stays null and nothing is
                        // filtered.
                        installedPackages = mIpackaManager.getInstalledWGTParser().getAllInstalledGearPackages();
                    } else {
                        Log.d(TAG, "mIpackaManager is null ::");
                    }

                    Log.d(TAG, "GearWatchFaceResponse(): processResponse 5");
                    // With no installed list, every parsed promotion is kept, as the same list
                    // object.
                    if (installedPackages == null || installedPackages.isEmpty()) {
                        Log.d(TAG, "ls is empty or null so put all the packages to the result");
                        res = ls;
                    } else {
                        // keep only promotions whose host app is not installed on the watch
                        for (WatchFacePromotion wfp : ls) {
                            Log.d(TAG, "GearWatchFaceResponse(): processResponse package = " + wfp.getHostAppID());
                            // Example: promotions with host app IDs a, b and c and installed
                            // packages [b] give a result of [a, c].
                            if (!installedPackages.contains(wfp.getHostAppID())) {
                                res.add(wfp);
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "GearWatchFaceResponse(): processResponse, Bad Response.");
                    // Null here makes onPostExecute report failure without touching the refresh
                    // message or sync time.
                    res = null;
                }
            } else {
                Log.d(TAG, "GearWatchFaceResponse(): processResponse, context null.");
            }
            Log.d(TAG, "processResponse value of result :; " + res);
            return res;
        }
    }

    /**
     * Reports failure, then arranges a retry only when the error happened while offline.
     */
    private class GearWatchFaceErrorResponse implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(TAG, "onErrorResponse: Context was null input HMcontext");
            IUHostManager.getInstance().onGearWatchFaceInfo(false);

            // Unregistering first keeps the receiver from being registered twice when it is
            // registered again below.
            clear();

            if (mContext == null) {
                Log.d(TAG, "onErrorResponse: Context was null input HMcontext");
                mContext = HMApplication.getAppContext();
            }

            // Any error while a network is available, such as a server error, gets no retry here;
            // the next attempt comes from a later getRecommendation call or pending refresh.
            if (!CommonUtils.getConnectivityStatus(mContext)) {

                Log.d(TAG, "onErrorResponse :wifi and " +
                        "data connection are off so registering the receiver");
                if (mConnectivityActionReceiver == null) {
                    mConnectivityActionReceiver = new ConnectivityActionReceiver();
                }
                HMApplication.getAppContext().registerReceiver(mConnectivityActionReceiver,
                        new IntentFilter(ACTION_CONNECTIVITY_MANAGER));

                retryVolleyCounter = 0;
            } else {
                Log.d(TAG, "onErrorResponse: If another case except network issue");
            }
        }
    }

    /**
     * Saves one downloaded icon under its product ID in the cached watch face folder.
     */
    private class GearAppsWatchFaceImageResponse implements ImageLoader.ImageListener {

        private String mProductId;

        public GearAppsWatchFaceImageResponse(String productID) {
            mProductId = productID;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            Log.d(TAG, "GearAppsWatchFaceImageResponse getRequestUrl:" + response.getRequestUrl());

            // Volley's ImageLoader calls onResponse right away with a null bitmap when the image
            // is not cached yet and again once it arrives, so null calls are skipped.
            if (response.getBitmap() != null) {
                Log.d(TAG, "GearAppsWatchFaceImageResponse: onResponse productId() = " + mProductId);
                // The path is files dir, address path, featured card folder, watch model, watch
                // face folder and product ID, matching the folder that deleteGearWatchFaceImages
                // empties and saveGearWatchFaceXML writes to.
                String fileName = FileEncryptionUtils.getEncryptionContext(mContext)
                        .getFilesDir().getAbsolutePath() + File.separator
                        + CommonUtils.getAddressPath(mContext, true)
                        + FEATURED_CARD_FOLDER_NAME + File.separator +
                        CommonUtils.getGearModelName() + File.separator + WATCH_FACE_FOLDER_NAME + File.separator + mProductId;
                saveGearWatchFaceImageFile(response.getBitmap(), fileName);
                Log.d(TAG, "GearAppsWatchFaceImageResponse: onResponse processed");
            } else {
                Log.d(TAG, "GearAppsWatchFaceImageResponse: Bitmap is null");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(TAG, "GearAppsWatchFaceImageResponse while retrieving Image = " + error.getMessage());
        }
    }


    /**
     * Deletes the cached watch face files and their directory.
     */
    private void deleteGearWatchFaceImages() {

        Log.i(TAG, "deleteGearWatchFaceImages()");
        // Same folder that holds the saved XML and icons, so this removes the previous XML as
        // well.
        String gearDirPath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getFilesDir().getAbsolutePath() + File.separator
                + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + FEATURED_CARD_FOLDER_NAME + File.separator + CommonUtils.getGearModelName()
                + File.separator + WATCH_FACE_FOLDER_NAME;
        File gearDir = new File(gearDirPath);
        File[] files;
        int i;

        if (gearDir.exists()) {
            files = gearDir.listFiles();

            if (files != null) {
                // Deletes only direct entries; a non-empty subfolder would not be removed, and the
                // folder delete below would then fail and only be logged.
                for (i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }

            if (!gearDir.delete()) {
                Log.i(TAG, "deleteGearWatchFaceImages() directory not deleted.");
            }
        }
    }

    /**
     * Writes the raw response as UTF-8 into the watch face folder, creating the folder if needed;
     * I/O failures are printed and ignored.
     */
    private void saveGearWatchFaceXML(final String output) {
        String address = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath()
                + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true)
                + FEATURED_CARD_FOLDER_NAME + File.separator +
                CommonUtils.getGearModelName() + File.separator + WATCH_FACE_FOLDER_NAME;

        try {
            boolean isMkdir = false;

            File dir = new File(address);

            if (!dir.exists()) {
                isMkdir = dir.mkdirs();
            }

            Log.d(TAG, "saveGearWatchFaceXML() dir = " + dir + " isMkdir = " + isMkdir);

            String path = dir.getAbsolutePath();
            File fWatchFaceXML = new File(path + File.separator + FEATURED_WATCH_FILE_NAME);

            // An existing file is deleted first; a null output still leaves an empty file behind.
            if (fWatchFaceXML.exists()) fWatchFaceXML.delete();

            OutputStream fos = new BufferedOutputStream(new FileOutputStream(fWatchFaceXML));
            Log.d(TAG, "saveGearWatchFaceXML() fos = " + fos);

            try {
                if (output != null) {
                    fos.write(output.getBytes(Charset.forName("UTF-8")));
                    fos.flush();
                }
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every key in this watch model's sync preference file, not just the sync time key.
     */
    private void deleteGearWatchFacePreference(){
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(CommonUtils.getGearModelName()
                + "_" + PREF_LAST_WATCHFACE_PROMOTED_APP_SYNC_TIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Stores the current wall-clock time under the given key in this watch model's preference
     * file.
     */
    private void updateGearWatchFacePreference(String key){
        Long mCurrentTimeInMilli = System.currentTimeMillis();
        Log.i(TAG, "updateGearWatchFacePreference(): " + key + " = " + mCurrentTimeInMilli);
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(CommonUtils.getGearModelName()
                + "_" + PREF_LAST_WATCHFACE_PROMOTED_APP_SYNC_TIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, mCurrentTimeInMilli);
        editor.apply();
    }

    /**
     * Returns 0 when the key is absent, which callers read as never synced.
     */
    private long getGearWatchFacePreference(String key){
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(CommonUtils.getGearModelName()
                + "_" + PREF_LAST_WATCHFACE_PROMOTED_APP_SYNC_TIME, Context.MODE_PRIVATE);

        return pref.getLong(key, 0);
    }

    private boolean saveGearWatchFaceImageFile(final Bitmap bitmap, final String fileName) {

        boolean bCompleted = false;

        Log.d(TAG, "saveGearWatchFaceImageFile() - fileName : " + fileName);

        FileOutputStream out = null;

        try {

            // The parent folder is everything before the last separator, so the file name must
            // contain one.
            File parent = new File(fileName.substring(0, fileName.lastIndexOf(File.separator)));

            if (!parent.exists()) {
                if (!parent.mkdirs()) {
                    Log.d(TAG, "saveGearWatchFaceImageFile() - BitmapFile Directory is not created.");
                }
            }

            out = new FileOutputStream(fileName);
            // PNG is lossless, so the quality value has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            bCompleted = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.d(TAG, "saveGearWatchFaceImageFile() - completed.");

        return bCompleted;
    }

    /**
     * Refetches only when the network is connected and the last sync is older than 24 hours; a
     * stored sync time of 0 always passes this check.
     */
    private void connectionStatusChanged(final boolean connected) {
        if (connected) {
            Log.d(TAG, "Error Respose : networkInfo.isConnected()");

            long mCurrentTimeInMilli = System.currentTimeMillis();
            long mSyncTimeInMilli = getGearWatchFacePreference(PREF_KEY_SYNC_TIME);

            if (mCurrentTimeInMilli - mSyncTimeInMilli > TWENTY_FOUR_HOURS) {

                if (watchFaceHandler != null) {
                    // The pending refresh is removed because the fetch started here will schedule
                    // a new one on success.
                    watchFaceHandler.removeMessages(WATCHFACE_INVALIDATE_CACHE);
                }
                fetchWatchFaceListFromVolley();
            } else {
                Log.d(TAG, "current time is less then 24 Hours in on Receive of broadcast and receiver");
            }
        }
    }

    /**
     * Runs on the main looper; its only job is the delayed 24-hour refresh posted by
     * onPostExecute.
     */
    Handler watchFaceHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "inside handleMessage msg:: " + msg.what);
            if (msg.what == WATCHFACE_INVALIDATE_CACHE) {
                try {
                    // A non-String obj throws ClassCastException, which is caught and printed, so
                    // the refresh is skipped.
                    String id = (String) msg.obj;

                    if (id != null) {
                        Log.d(TAG, "Handler got called reset the Start Index shared Pref to one");
                        // Clears a shared preference through PrefUtils before fetching again,
                        // ignoring the 24-hour sync-time check that startAppsWatchFaceWork
                        // applies.
                        PrefUtils.clearAppsForYouSHaredPreference();
                        Log.d(TAG, "fetch HANDLER CALLED AFTER 24 hours");
                        fetchWatchFaceListFromVolley();
                    } else {
                        Log.d(TAG, " Device id is null");
                    }
                } catch (ClassCastException ce) {
                    ce.printStackTrace();
                }
            }
        }
    };

    /**
     * Registered only after a failed request while offline; it reacts to connectivity change
     * broadcasts until a network is found.
     */
    class ConnectivityActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "inside ConnectivityActionReceiver onReceive()");
            String action = intent.getAction();

            // Connectivity status changed
            if (action.equals(ACTION_CONNECTIVITY_MANAGER)) {
                Log.d(TAG, "inside if Action :: " + intent.getAction());
                Log.d(TAG, "inside if Reason :: " + intent.getStringExtra(ConnectivityManager.EXTRA_REASON));
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Network info is looked up from the network type carried in the broadcast extras
                // and decides whether connectionStatusChanged sees a connected state.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(
                        intent.getExtras().getInt(ConnectivityManager.EXTRA_NETWORK_TYPE));

                if (mContext == null) {
                    Log.d(TAG, "onErrorResponse: Context was null input HMcontext");
                    mContext = HMApplication.getAppContext();
                }

                // Nothing happens on broadcasts while still offline, so the receiver stays
                // registered until one finds a network.
                if (CommonUtils.getConnectivityStatus(mContext)) {
                    Log.d(TAG, "Connection is available so connectionStatusChanged() will go on");
                    // The receiver unregisters itself before refetching, so one offline episode
                    // triggers at most one fetch from here.
                    clear();
                    connectionStatusChanged(networkInfo != null && networkInfo.isConnected());
                }

            }
        }
    }
}
