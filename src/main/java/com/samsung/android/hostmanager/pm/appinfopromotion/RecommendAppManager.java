/*
 * Fetches a list of promoted watch apps from a remote store server, drops the ones already on the
 * connected watch, saves the raw XML under the app's files directory and tells the host manager
 * whether new data is ready. A request starts in fetchAppsForYouListFromVolley, which builds the
 * query URL from phone, watch, region and paging data. Volley hands the reply to
 * GearAppsForYouResponse or GearAppsForYouErrorResponse, and parsing then runs in the
 * ProcessAppsForYouResponse background task. A static isRequestingServer flag lets only one
 * request run at a time; the response, error and task handlers clear it when a request ends.
 * Refreshes follow a 24-hour cycle, driven by a delayed main-thread handler message and a
 * last-sync time stored per watch model, and after a failure with no network a connectivity
 * receiver starts the next attempt.
 */
package com.samsung.android.hostmanager.pm.appinfopromotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.android.volley.toolbox.StringRequest;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.contentfeed.VolleyController;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SecurityUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * The instance keeps the context, the device ID placed in the 24-hour handler message and the
 * connectivity receiver. isForce and isRequestingServer are static, so every instance in the
 * process shares them.
 */
final public class RecommendAppManager implements IRecommendationManager {
    private static final String TAG = "RecommendAppManager";

    private static final String APPS_FOLDER_NAME = "apps";
    private static final String FEATURED_APP_FILE_NAME = "AppInfoPromotion.xml";
    private static final String FEATURED_CARD_FOLDER_NAME = "featured_card";
    private static final String PREF_ALREADY_SENDAPPS = "already_send_apps";
    private static final String PREF_LAST_PROMOTED_DEVICE_APP_SYNC = "last_device_apps_synced";
    private static final String PREF_LAST_PROMOTED_APP_SYNC_TIME = "last_promoted_apps_sync_time";
    private static final String PREF_KEY_SYNC_TIME = "sync_time";

    private static final String PROMOTED_WATCH_URL =
            "https://vas.samsungapps.com/product/getContentCategoryProductList.as";
    private static final String PROMOTED_APP_URL =
            "https://vas.samsungapps.com/product/getRecommendAppList.as";

    /**
     * Model prefix cut from Build.MODEL when the deviceId query parameter is built; its eight
     * characters match the literal 8 used in buildGearAppsForYouURL.
     */
    private static final String NEED_TO_SUBSTRING = "SAMSUNG-";
    private static final String contentCategoryID = "0000004252";

    /**
     * Set by a forced getRecommendation call and read by buildGearAppsForYouURL to widen the end
     * index; only the changed-data branch of GearAppsForYouResponse sets it back to false.
     */
    private static boolean isForce = false;
    /**
     * Guard for fetchAppsForYouListFromVolley: true from the moment a request is queued until a
     * response handler, the error handler or a finished task clears it. startAppsForYouWork also
     * forces it to false once the last sync is over 24 hours old.
     */
    private static boolean isRequestingServer = false;
    private int retryVolleyCounter = 0;

    /**
     * Limits how many launcher package names go into one appIdList. The loop breaks only once the
     * counter is above this value, so one call sends up to 16 names.
     */
    private static final int SERVER_MAX_COUNT_REQUEST = 15;
    private static final String ACTION_CONNECTIVITY_MANAGER = "android.net.conn.CONNECTIVITY_CHANGE";

    /* App Card constants */
    private static final int IMAGE_WIDTH = 512;
    private static final int IMAGE_HEIGHT = 512;

    /**
     * The what code of the delayed refresh message. ProcessAppsForYouResponse removes it through
     * the literal 1, which is the same value.
     */
    private static final int APPSFORYOU_INVALIDATE_CACHE = 1;
    /**
     * 86,400,000 ms. It is the delay of the refresh message and also the age a stored sync time
     * must pass before a fetch starts.
     */
    private static long TWENTY_FOUR_HOURS = 24 * 60 * 60 * 1000;

    private Context mContext;
    private String deviceID;
    private ConnectivityActionReceiver mConnectivityActionReceiver;

    /**
     * Runs on the main looper, so the delayed refresh and the Volley callbacks that schedule it
     * share one thread. The message carries the device ID as obj: a null ID skips the refresh, and
     * an obj that is not a String is caught as ClassCastException.
     */
    Handler appsForYouHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg)
        {
            Log.d(TAG,"inside handleMessage msg:: "+msg.what);
            if (msg.what == APPSFORYOU_INVALIDATE_CACHE)
            {
                try
                {
                    String deviceId = (String)msg.obj;
                    if(deviceId != null){
                        Log.d(TAG,"Handler got called reset the Start Index shared Pref to one");
                        //Reset the Start Index to one After 24hrs
                        PrefUtils.updateLastAppForYouPreference(HMApplication.getAppContext(),
                                "afy_start_index", Integer.toString(1));
                        // Clears the apps-for-you preferences kept by PrefUtils and then starts a
                        // new fetch. The fetch is dropped if a request is still in flight.
                        PrefUtils.clearAppsForYouSHaredPreference();
                        Log.d(TAG,"fetch HANDLER CALLED AFTER 24 hours");
                        fetchAppsForYouListFromVolley();
                    }else{
                        Log.d(TAG," Device id is null");
                    }
                }catch(ClassCastException e){
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Only stores the arguments. No receiver or handler message exists until a fetch fails or
     * succeeds.
     */
    public RecommendAppManager(final Context context, String deviceId) {
        mContext = context;
        deviceID = deviceId;
    }

    /**
     * Matches every activity that handles MAIN with the LAUNCHER category, so a package with
     * several launcher activities appears once per activity; the sent set in
     * buildGearAppsForYouURL skips the repeats.
     */
    private List<ResolveInfo> getListOfApplicableApps(Context context) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> packages = pm.queryIntentActivities(mainIntent, 0);
        return packages;
    }

    /**
     * A forced call skips the 24-hour check. It fetches at once when the phone has connectivity
     * and reports failure to the watch when it does not. An unforced call defers to
     * startAppsForYouWork. The method returns true in every case, so callers learn the outcome
     * only through onGearAppsForYouInfo. A forced fetch is still dropped while another request
     * runs, and isForce then stays set for the next request.
     */
    @Override
    public boolean getRecommendation(boolean force) {
        Log.d(TAG, "getRecommendation, force [" + force + "]");
        if(force){
            if (CommonUtils.getConnectivityStatus(mContext)) {
                Log.d(TAG, "Network is available");
                isForce = true;
                fetchAppsForYouListFromVolley();
            }else{
                Log.d(TAG, "Network is not available");
                //Send the failure msg to the watch.
                IUHostManager.getInstance().onGearAppsForYouInfo(false);
            }
        }else{
            startAppsForYouWork();
        }
        return true;
    }

    /**
     * The phone's PackageManager is asked first, and the name it returns must equal the one asked
     * for. A lookup failure of any kind is logged and leaves the result false, which sends the
     * check on to the stored watch app records below.
     */
    @Override
    public boolean isInstalledApplication(String packageName) {
        boolean result = false;
        PackageManager pm = mContext.getPackageManager();
        String wearedeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        PrefUtils.getPreferenceWithFilename(mContext, wearedeviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
        try {
            if(pm != null) {
                ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (ai != null) {
                    if (ai.packageName.equals(packageName)) {
                        result = true;
                        Log.d(TAG, "Package Name Found : " + packageName);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "Package Name Not Found : " + packageName);
        } catch (Exception e) {
            Log.e(TAG, "Package Name Not Found : " + packageName + " / Exception = " + e);
        }

        // need to check for WGT-only watch app and WAPP
        if(!result) {
            Context fileContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
            SharedPreferences prefWgt = fileContext.getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);
            SharedPreferences prefWapp = fileContext.getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"), Context.MODE_PRIVATE);
            SharedPreferences prefclk = fileContext.getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"), Context.MODE_PRIVATE);
            // The widget file keys its entries by the package name plus _appId, while the other
            // two files use the bare package name. The string empty stands for a missing key, so a
            // stored value of empty also counts as absent.
            String wgtid = prefWgt.getString(packageName + "_appId", "empty");
            String wapid = prefWapp.getString(packageName, "empty");
            String clkid = prefclk.getString(packageName, "empty");

            // True as soon as any one of the three files holds an entry. For example, a clock
            // entry alone makes the conjunction false, so the result becomes true.
            result = !(wapid.equals("empty") && wgtid.equals("empty") && clkid.equals("empty"));
            Log.d(TAG, "isInstalledApplication() result = " + result);

        }
        return result;
    }

    /**
     * Reports whether a 24-hour refresh is queued on the handler. One is queued after a parse
     * finishes or an unchanged reply arrives, and it stays until it fires or
     * connectionStatusChanged removes it.
     */
    @Override
    public boolean isMessageExists() {
        if(appsForYouHandler != null && appsForYouHandler.hasMessages(APPSFORYOU_INVALIDATE_CACHE)){
            return true;
        }
        return false;
    }

    /**
     * Unregisters the connectivity receiver if one was ever created. The field keeps the object,
     * so the next error reuses it. Unregistering a receiver that is not registered throws
     * IllegalArgumentException, which is caught and logged.
     */
    @Override
    public void clear() {
        Log.d(TAG, "clear()");
        if (mConnectivityActionReceiver != null) {
            try
            {
                HMApplication.getAppContext().unregisterReceiver(mConnectivityActionReceiver);
                Log.d(TAG,"Set Receiver Clear Success");
            }catch (IllegalArgumentException e){
                Log.d(TAG,"Clear goes illegalArgument Exception : "+e);
            }catch (Exception e){
                Log.d(TAG,"Clear catchs Exception : "+e);
            }
        }
    }

    /**
     * build a Registration Endpoint URL using
     * Watch details (model details)
     * Phone details(Model, Android ID etc)
     * Region related (MCC,MNC etc)
     * Device SDK version etc
     * @param context
     * @param request_type
     */
    private String buildGearAppsForYouURL(final Context context, String request_type) {
        // Two jobs happen here: first the round-robin choice of package names is stored, then a
        // query string is built from device, region, watch and paging values. The request type
        // decides the base endpoint and which parameters are added.
        StringBuilder newAppLists = new StringBuilder();
        // The sent set is kept in its own preference file under the encrypted context and lasts
        // across calls. This lets the walk below resume where the previous call stopped.
        final SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PREF_LAST_PROMOTED_DEVICE_APP_SYNC, Context.MODE_PRIVATE);

        //here we can get list of all application available
        List<ResolveInfo> allPackages = getListOfApplicableApps(HMApplication.getAppContext());
        // getStringSet returns null when the key was never written, which the next check turns
        // into an empty set.
        Set<String> sentPackages = sharedPreferences.getStringSet(PREF_ALREADY_SENDAPPS, null);

        if (sentPackages == null) {
            sentPackages = new HashSet<>();
        } else {
            // A copy is made because the set returned by getStringSet is not to be changed in
            // place.
            sentPackages = new HashSet<>(sentPackages);
        }

        // Example with launcher apps a, b, c and a stored set {a, b}: a and b are skipped, c is
        // added, and the end is reached with one name added, so the loop stops with appIdList c
        // and set {a, b, c}. The next call adds nothing, clears the set, restarts and sends a@b@c.
        int addedAsRecommedCounter = 0;

        // Round-robin walk over the launcher apps. When the end of the list is reached with nothing
        // new added, the sent set is cleared and the walk starts over, so every app is eventually
        // sent again.
        Iterator<ResolveInfo> iterator = allPackages.iterator();
        boolean hasNext = iterator.hasNext();
        while (hasNext) {
            final ResolveInfo resolveInfo = iterator.next();
            String packageName = resolveInfo.activityInfo.packageName;

            if (!sentPackages.contains(packageName)) {
                sentPackages.add(packageName);
                // Names are joined with @ to form the appIdList parameter.
                if (newAppLists.length() != 0) {
                    newAppLists.append('@');
                }

                newAppLists = newAppLists.append(resolveInfo.activityInfo.packageName);
                addedAsRecommedCounter++;
                // Checked after the add, so the counter reaches 16 before 16 > 15 stops the loop.
                // The remaining apps are not yet in the set and go out on a later call.
                if (addedAsRecommedCounter > SERVER_MAX_COUNT_REQUEST) {
                    break;
                }
            }

            hasNext = iterator.hasNext();
            /*every application was checked, start over from the beginning*/
            if (!hasNext) {
                // The walk stops at the end of the list once this call has added a name, so no
                // name is sent twice. For an empty app list this stops an endless loop.
                if (addedAsRecommedCounter > 0 || allPackages.isEmpty()) {
                    break;
                }
                // Otherwise every app was already sent, so the set is cleared and the walk
                // restarts from the top.
                sentPackages.clear();
                iterator = allPackages.iterator();
                hasNext = iterator.hasNext();
            }
        }

        /*update the Apps we have queried Apps for You server*/
        sharedPreferences.edit().putStringSet(PREF_ALREADY_SENDAPPS, sentPackages).apply();

        Log.d(TAG, "buildGearAppsForYouURL(): sToSendServer = " + newAppLists);

        /**Here we just need the device info only*/
        StringBuilder requestURL = new StringBuilder();

        // getRealMetrics reports the full display size, including the area taken by system bars.
        DisplayMetrics outMetrics = new DisplayMetrics ();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(outMetrics);

        int theight = outMetrics.heightPixels;
        int twidth = outMetrics.widthPixels;
        Log.d(TAG, "getSize2 = " + theight + "x" + twidth);
        Log.d(TAG, "getDeviceModelFromDevice width and height of the device are:: "+twidth+"x"+theight);

        int iMyLayoutWidth = twidth;
        int iMyLayoutheight = theight;
        String SAMSUNG = "samsung";
        String model = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;

        // Resolution is written larger side first, e.g. 2400x1080 in either orientation. It is used
        // as the device id only on non-Samsung phones.
        String resolution = Math.max(iMyLayoutheight, iMyLayoutWidth) + "x" + Math.min(iMyLayoutheight, iMyLayoutWidth);

        /**Here we just need the device info and Gear Device info*/
        String deviceName_URL = model;
        // For a model that starts with the eight-character prefix, the first eight characters are
        // dropped. A model that is only the prefix is kept whole, because its length is not above
        // 8.
        if (model.startsWith(NEED_TO_SUBSTRING)) {
            if (8 < model.length())
                deviceName_URL = model.substring(8, model.length());
        }

        Log.d(TAG, "buildGearAppsForYouURL(): device = " + deviceName_URL);
        // The connected wearable's ID selects the stored model name and the watch OS version read
        // below.
        String actualWearableDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        /**Here we just need the device info and Gear Device info*/
        String gear_device_name = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(),actualWearableDeviceId,"bnr_wearableinfoforsamsungapps","MODELNAME");

        // An empty model name would leave deviceId ending in an underscore.
        Log.d(TAG, "buildGearAppsForYouURL(): gearDevice = " + gear_device_name);


        /**Here we need Region and MCC MNC related Info*/
        String mcc = SharedCommonUtils.getMCC(HMApplication.getAppContext());  //"000"
        // mcc and mnc come from SharedCommonUtils, and cc comes from the account country.
        String mnc = SharedCommonUtils.getMNC(HMApplication.getAppContext());	//"00"
        String csc = SharedCommonUtils.getCSC(HMApplication.getAppContext());
        String cc = CommonUtils.getCCFromSamsungAccount(HMApplication.getAppContext());

        // An mcc of 00 is blanked. The next check also turns an empty value into the empty string.
        if (mcc.equals("00")) {
            mcc = "";
        }

        if (TextUtils.isEmpty(mcc)) {
            mcc="";
        }

        // mnc becomes 0 only when mcc ended up empty. For example, an mcc of 00 gives mcc empty
        // and mnc 0.
        if (TextUtils.isEmpty(mcc)) {
            mnc="0";
        }

        // An empty CSC is replaced by WIFI when SharedCommonUtils reports the maker's own device
        // and by ETC otherwise.
        if (csc.isEmpty() || csc.equals("")) {
            if (SharedCommonUtils.isSamsungDevice())
                csc = "WIFI";
            else
                csc = "ETC";
        }

        Log.d(TAG, "buildGearAppsForYouURL(): mcc = " + mcc);
        Log.d(TAG, "buildGearAppsForYouURL(): mnc = " + mnc);
        Log.d(TAG, "buildGearAppsForYouURL(): csc = " + csc);
        Log.d(TAG, "buildGearAppsForYouURL(): cc = " + cc);

        /**API level info*/
        int apiLevel = Build.VERSION.SDK_INT;
        Log.d(TAG, "buildGearAppsForYouURL(): apiLevel = " + apiLevel);

        /**Here we just need the device info and Gear Device info*/
        String gearOSVersion = CommonUtils.getGearOSVersion(actualWearableDeviceId);  //"1.0"
        Log.d(TAG, "buildGearAppsForYouURL(): gOSVersion = " + gearOSVersion);

        // isFeaturedApps sends the collected package list and this app's package name as caller.
        // Any other type asks for the fixed content category instead, and only that path gets
        // alignOrder and a fixed endNum of 100.
        String server_url;
        /**BUIlD the server url string here*/
        if(request_type.equals("isFeaturedApps")) {
            //will get the featured app response
            server_url = PROMOTED_APP_URL;
            requestURL.append(server_url);
            requestURL.append("?appIdList=");
            requestURL.append(newAppLists);    //add the appIds while sending request to Server
            requestURL.append("&callerId=");
            requestURL.append(context.getPackageName());
        }else {
            // will get the featured watch app response
            server_url = PROMOTED_WATCH_URL;
            requestURL.append(server_url);
            requestURL.append("?contentCategoryID=");
            requestURL.append(contentCategoryID);
        }

        // extuk (Android ID)
        String extuk = SharedCommonUtils.getAndroidID(mContext);
        // extuk carries the Android ID.
        requestURL.append("&extuk=");
        requestURL.append(extuk);

        /**Here we just need the device info only*/
        // abiType
        requestURL.append("&abiType=");
        requestURL.append(SharedCommonUtils.getAbiType());

        // systemId
        long systemId = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        // Wall-clock time minus the time since boot gives the approximate boot moment in ms. The
        // value stays nearly the same across calls until the phone restarts.
        requestURL.append("&systemId=");
        requestURL.append(systemId);

        // versionCode
        requestURL.append("&versionCode=");
        requestURL.append(CommonUtils.getPackageVersionCode(HMApplication.getAppContext()));

        /**Here we just need the device info and Gear Device info*/
        //deviceId
        String deviceId_URL = "";
        // The maker is compared without regard to case. Example: another maker's phone with a
        // 1080x2400 screen and watch model W gives deviceId 2400x1080_W, because the resolution
        // puts the larger side first.
        if (manufacturer.equalsIgnoreCase(SAMSUNG)) {
            deviceId_URL= deviceName_URL;
        } else {
            deviceId_URL= resolution;
        }
        deviceId_URL= deviceId_URL+ "_"+ gear_device_name;
        requestURL.append("&deviceId=");
        requestURL.append(deviceId_URL);

        /**Here we just need the device info and Gear Device info*/
        requestURL.append("&mcc=");
        requestURL.append(mcc);

        /**Here we just need the device info and Gear Device info*/
        requestURL.append("&mnc=");
        requestURL.append(mnc);

        /**Here we just need the device info and Gear Device info*/
        requestURL.append("&csc=");
        if (csc == null) {
            csc = "ETC";
        }
        requestURL.append(csc);

        /**Here we just need the device info and Gear Device info*/
        requestURL.append("&cc=");
        requestURL.append(cc);

        /**Here we just need the device info and Gear Device info*/
        requestURL.append("&sdkVer=");
        requestURL.append(apiLevel);

        /**Here we just need the device info and Gear Device info*/
        requestURL.append("&gOSVersion=");
        requestURL.append(gearOSVersion);

        /**Here we just need the device info and Gear Device info*/
        requestURL.append("&imgWidth=");
        requestURL.append(IMAGE_WIDTH);

        /**Here we just need the device info and Gear Device info*/
        requestURL.append("&imgHeight=");
        requestURL.append(IMAGE_HEIGHT);

        // startNum is always 1; only endNum changes the size of the requested range.
        int index = 1;
        requestURL.append("&startNum=");
        requestURL.append(index);	//1
        Log.d(TAG, new StringBuilder().append("buildGearAppsForYouURL(): isForce false  index: ").append(index).toString());

        String endIndex = "" ;
        int end_index=0;
        // Forced example: a stored end index of 30 gives endNum 45, and a null or empty one gives
        // 10.
        if(isForce){
            endIndex = PrefUtils.getLastAppForYouPreference(context,"afy_end_index");
            if(  endIndex!=null && !endIndex.equals("")){
                end_index = Integer.parseInt(endIndex);
                //To increase the number of the Application by 15 more everytime
                end_index = end_index + 15;
            }else{
                end_index=10;
            }
            Log.d(TAG,"buildGearAppsForYouURL(): isForce true  "+end_index);
        }else{
            // Unforced calls send the stored end index unchanged, or 0 when it is empty. A stored
            // value that is not a number makes parseInt throw NumberFormatException out of this
            // method.
            endIndex = PrefUtils.getLastAppForYouPreference(context,"afy_end_index");
            if(!endIndex.equals("")){
                end_index = Integer.parseInt(endIndex);
            }else{
                Log.d(TAG,"buildGearAppsForYouURL(): isForce false  index is empty");
            }
            Log.d(TAG,"buildGearAppsForYouURL(): isForce false  "+end_index);
        }

        // The watch-category request always ends at 100, whatever the stored index is.
        if (request_type.equals("isFeaturedWatch")) {
            end_index = 100;
        }

        requestURL.append("&endNum=");
        requestURL.append(end_index);
        if (request_type.equals("isFeaturedWatch")) {
            String align_order = "bestselling";
            requestURL.append("&alignOrder=");
            requestURL.append(align_order);
        }
        Log.d(TAG, "buildGearAppsForYouURL()::apps4u : server_url = " + requestURL.toString());
        Log.d(TAG, "GearAppsForYouResponse()::A4U :: server_url = " + requestURL.toString());
        return requestURL.toString();

    }

    /**
     * Method to decide what needs to be done for the receiver when we get notified for connectivity manager.
     * @param isConnected
     */

    private void connectionStatusChanged(boolean isConnected) {
        // Only a connected state is acted on. A missing sync time reads as 0, which always passes
        // the 24-hour test below, because current time minus 0 is far above 86,400,000.
        if (isConnected){
            Log.d(TAG, "networkInfo.isConnected()");
            //If the wifi,mobileData is available
            long currentTime = System.currentTimeMillis();
            Context fileContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
            String keyToSearch = CommonUtils.getGearModelName();
            SharedPreferences prefs = fileContext.getSharedPreferences(keyToSearch+"_"+PREF_LAST_PROMOTED_APP_SYNC_TIME, Context.MODE_PRIVATE);
            //This will give the last sync time
            long lastSynTime = prefs.getLong(PREF_KEY_SYNC_TIME, 0);
            if((currentTime - lastSynTime) > TWENTY_FOUR_HOURS){
                //If Last Synced time is more than 24hrs then try to fetch from the server
                // Remove Messages if present
                if(appsForYouHandler != null){
                    // Any queued 24-hour refresh is dropped before fetching now; a parse that
                    // finishes or an unchanged reply queues a new one.
                    appsForYouHandler.removeMessages(APPSFORYOU_INVALIDATE_CACHE);
                }
                fetchAppsForYouListFromVolley();
            }else{
                Log.d(TAG,"current time is less then 24 Hours in on Receive of broadcast and receiver");
            }

        }
    }

    /**
     * Called for unforced requests. It fetches only on the first sync for this watch model or when
     * the last sync is over 24 hours old.
     */
    private void startAppsForYouWork(){
        // 1. Check current time
        Log.d(TAG,"inside startAppsForYouWork()");
        long currentTime = System.currentTimeMillis();

        // 2. Read last sync time from preferences
        Context fileContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        String keyToSearch = CommonUtils.getGearModelName();

        // The sync-time file is named after the watch model, so each model keeps its own 24-hour
        // cycle.
        SharedPreferences prefs = fileContext.getSharedPreferences(keyToSearch+"_"+PREF_LAST_PROMOTED_APP_SYNC_TIME, Context.MODE_PRIVATE);
        long lastSynTime = prefs.getLong(PREF_KEY_SYNC_TIME, 0);
        Log.i(TAG, "fetchGearAppsForYou() currentTime = " + currentTime +", lastSyncTime = " + lastSynTime);

        // 3. Check if first sync
        if (lastSynTime == 0)
        {
            // A sync time of 0 means none was ever saved for this model, or
            // deleteGearAppsForYouPreference cleared the file and no new time has been written
            // yet.
            Log.i(TAG, "fetchGearAppsForYou() First Sync! creating handler");
            Context previousfileContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());

            SharedPreferences previousprefs = previousfileContext.getSharedPreferences(keyToSearch+"_"+"Previous_hashValue", Context.MODE_PRIVATE);
            SharedPreferences.Editor previousprefsEditor = previousprefs.edit();
            // Seeds hash_value in the per-model previous-hash file with a marker string before the
            // first fetch.
            previousprefsEditor.putString("hash_value", "startappsforyou");
            previousprefsEditor.apply();
            Log.d(TAG, "GearAppsForYouResponse()::A4U : lastsync = 0L // First Connection");
            Log.d(TAG,"fetchGearAppsForYou(): set initial hashvalue");
            fetchAppsForYouListFromVolley();

        }
        else
        {
            // 4. Check if last sync not older than 24 hours
            if ((currentTime - lastSynTime) > TWENTY_FOUR_HOURS)
            {
                // Example: a sync 25 hours ago gives 90,000,000 ms, which is above 86,400,000, so
                // a fetch starts. The flag is forced to false first so that a flag still set from
                // an earlier request does not block it.
                Log.d(TAG,"lst sync time is before 24 hours so time to fetch data from server");
                isRequestingServer = false;
                Log.d(TAG, "GearAppsForYouResponse()::A4U : Current -lastsync.");
                fetchAppsForYouListFromVolley();
            } else {
                Log.d(TAG, "GearAppsForYouResponse()::A4U : other Cases without Time.");
                // If last sync was newer than 24 hours - do nothing, wait for 24 hours to pass
                Log.d(TAG, "already fetched the data from the server within 24 hours");
            }
        }

    }

    /**
     * Only isFeaturedApps requests are built here. While the flag is set, every caller (handler,
     * forced request, connectivity change, 24-hour check) is silently ignored.
     */
    private void fetchAppsForYouListFromVolley() {
        Log.d(TAG, "inside fetchAppsForYouListFromVolley()");
        Log.d(TAG, "fetchAppsForYouListFromVolley(): isRequestingServer  = " + isRequestingServer);
        if(!isRequestingServer) {
            isRequestingServer = true;
            String request_isFeaturedApps  = buildGearAppsForYouURL(mContext,"isFeaturedApps");
            String sever_url = request_isFeaturedApps;
            Log.d("Gear_A4U","sever_url : " + sever_url);

            Log.d(TAG,"GearAppsForYouResponse()::A4U :: build string is complete");
            StringRequest request = new StringRequest(sever_url, new GearAppsForYouResponse(), new GearAppsForYouErrorResponse());

            // The shared VolleyController queue owns the request from here. No reference is kept,
            // so nothing here can cancel it.
            VolleyController.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * Save the Featured Promoted Apps to the Path :
     * $FilesDir/$AddressPath/featured_card/$GearName/apps/
     * @param featuredXML
     */
    private void saveGearAppsForYouXML(String featuredXML) {

        // addressPath is joined to featured_card without a separator, so any separator between
        // them has to come from addressPath itself.
        String addressPath = CommonUtils.getAddressPath(HMApplication.getAppContext(), true);
        String filePath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath()
                + File.separator + addressPath + FEATURED_CARD_FOLDER_NAME + File.separator +  CommonUtils.getGearModelName() + File.separator + APPS_FOLDER_NAME;

        try {
            File dir = new File(filePath);
            boolean isMkdir = false;
            if (!dir.exists()) {
                isMkdir = dir.mkdirs();
            }

            Log.d(TAG, "saveGearAppsForYouXML() dir = " + dir + " isMkdir = " + isMkdir);

            StringBuilder sb = new StringBuilder();
            sb.append(dir.getAbsolutePath());
            sb.append(File.separator);
            sb.append(FEATURED_APP_FILE_NAME);
            String pathName = sb.toString();
            File file = new File(pathName);
            // The old file is deleted and the new one written in full. A null XML leaves an empty
            // file behind.
            if (file.exists()) {
                file.delete();
            }

            OutputStream fos = new BufferedOutputStream(new FileOutputStream(file));

            Log.d(TAG, "saveGearAppsForYouXML() fos = " + fos);

            if (featuredXML != null) {
                try {
                    fos.write(featuredXML.getBytes(Charset.forName("UTF-8")));
                    fos.flush();
                } finally {
                    fos.close();
                }
            } else {
                fos.close();
            }

        } catch (FileNotFoundException e) {
            // Write failures are only printed; the caller goes on and the watch is still told that
            // data is ready.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //async task to process Featured apps response </>
    private class ProcessAppsForYouResponse extends AsyncTask<String, Void, ArrayList<AppInfoPromotion> > {
        /**
         * Parses off the main thread; the request then ends on the main thread in onPostExecute.
         * The thread is named for tracing and renamed afterwards because AsyncTask pool threads
         * are reused.
         */
        @Override
        protected ArrayList<AppInfoPromotion> doInBackground(String ... response) {
            Thread.currentThread().setName("AST:PM:ProcessAppsForYouResponse");
            ArrayList<AppInfoPromotion> result = processResponse(response[0]);
            Thread.currentThread().setName("AST:PM:unused");
            return result;
        }

        /**
         * Runs even when parsing found nothing. An empty result still schedules the next 24-hour
         * refresh, records the sync time, reports true to the watch and clears the request flag.
         * The literal 1 given to removeMessages equals APPSFORYOU_INVALIDATE_CACHE.
         */
        @Override
        protected void onPostExecute(ArrayList<AppInfoPromotion> result) {
            Log.d(TAG, "GearAppsForYouResponse(): onPostExecute");
            if(appsForYouHandler != null) {
                appsForYouHandler.removeMessages(1);
                Message msg = appsForYouHandler.obtainMessage(APPSFORYOU_INVALIDATE_CACHE,deviceID);
                appsForYouHandler.sendMessageDelayed(msg, TWENTY_FOUR_HOURS);
                // The new time is written after processResponse cleared the per-model file in the
                // background, so the file ends up holding just this time.
                updateGearAppsForYouPreference(PREF_KEY_SYNC_TIME);
            }
            IUHostManager.getInstance().onGearAppsForYouInfo(true);
            isRequestingServer = false;
        }

        /**
         * Parses the server response, saves it and returns the promoted applications
         * that are not yet installed on the watch.
         */
        private ArrayList<AppInfoPromotion> processResponse(String response) {
            // Returns an empty list when the context is null or the response parses to nothing,
            // and in those cases the saved XML and the sync time stay as they were. Otherwise the
            // per-model sync file is wiped, so sync_time reads 0 until onPostExecute writes it
            // again, and the raw response replaces the saved XML.
            ArrayList<AppInfoPromotion> result = new ArrayList<>();
            if (HMApplication.getAppContext() != null) {
                ArrayList<AppInfoPromotion> appItemList = ParseXML.parseAppInfoList(HMApplication.getAppContext(), response);
                if (appItemList != null && !appItemList.isEmpty()) {
                    Log.d(TAG, "GearAppsForYouResponse(): processResponse");
                    // Delete old data
                    deleteGearAppsForYouPreference();

                    // Save XML
                    saveGearAppsForYouXML(response);

                    List<String> ls = null;
                    // The watch's installed package list comes from the package manager kept for
                    // deviceID. With no manager, or a null or empty list, nothing is filtered out.
                    IPackageManager mIpackaManager = CommonUtils.getPackageManager(deviceID);
                    if(mIpackaManager != null) {
                        ls = mIpackaManager.getInstalledWGTParser().getAllInstalledGearPackages();
                    }else{
                        Log.d(TAG,"mIpackaManager is null ::");
                    }

                    Log.d(TAG, "GearAppsForYouResponse(): processResponse 5");
                    if (ls != null && !ls.isEmpty()) {
                        // Example: promotions for watch app IDs x and y, with x installed, give a
                        // result holding only y.
                        for (AppInfoPromotion appInfoPromotion : appItemList) {
                            Log.d(TAG, "GearAppsForYouResponse(): processResponse package = " + appInfoPromotion.getWatchAppID());
                            if (!ls.contains(appInfoPromotion.getWatchAppID())) {
                                result.add(appInfoPromotion);
                            }
                        }
                    } else {
                        Log.d(TAG, "ls is empty or null so put all the packages to the result");
                        result = appItemList;
                    }
                } else {
                    Log.d(TAG, "GearAppsForYouResponse(): processResponse, Bad Response.");
                }
            } else {
                Log.d(TAG, "GearAppsForYouResponse(): processResponse, context null.");
            }

            Log.d(TAG,"processResponse value of result :; "+result);
            return result;
        }
    }

    /**
     * Handles each successful HTTP reply on the main thread. It grows the stored end index, then
     * either starts parsing or treats the data as unchanged.
     */
    private class GearAppsForYouResponse implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {

            Log.d(TAG, "GearAppsForYouResponse()::A4U : response success");
            // Store index in sharedPreferences below
            //Try To record the start index - END index
            int end_index = 0;
            String endIndex = PrefUtils.getLastAppForYouPreference(HMApplication.getAppContext(),"afy_end_index");
            // The stored end index grows by 10 on every successful reply, whatever the data: 20
            // becomes 30, and an empty value becomes 10. A forced build then adds 15 more to this
            // stored value for the next request.
            end_index = TextUtils.isEmpty(endIndex) ? 0 : Integer.parseInt(endIndex);
            //To increase the number of the Application by 10 more everytime
            end_index = end_index + 10;
            PrefUtils.updateLastAppForYouPreference(HMApplication.getAppContext(),"afy_end_index", Integer.toString(end_index));

            // A false result leads to the parsing path below. A true result skips parsing and only
            // moves the refresh forward.
            boolean compareResult = ParseXML.CompareData(HMApplication.getAppContext(),response,isForce);//checking is Similar HASHValue  are present or not
            if (!compareResult) {
                Log.d(TAG, "GearAppsForYouResponse()::A4U :: ParseXML.comparedate is false");
                isForce = false;
                String totalAppCount  = PrefUtils.getLastAppForYouPreference(HMApplication.getAppContext(),"afy_total_count");

                // Example: a count of 00 passes the string test below but parses to 0, so it
                // reaches the same no-data branch as an empty count.
                if(totalAppCount.equals("")){
                    totalAppCount = "0";
                }
                Log.d(TAG,"GearAppsForYouResponse()::A4U : AFY_TOTAL_COUNT "+totalAppCount);
                if(totalAppCount != null && !totalAppCount.equals("0")){
                    int totalcount = Integer.parseInt(totalAppCount);
                    Log.d(TAG,"GearAppsForYouResponse()::A4U : totalcount "+totalcount);
                    if(totalcount != 0) {
                        // The task clears isRequestingServer when it finishes, so the flag stays
                        // set while parsing runs.
                        new ProcessAppsForYouResponse().execute(response);
                    }else{
                        //totalcount == 0 . So send the null data to the watch
                        IUHostManager.getInstance().onGearAppsForYouInfo(false);
                        isRequestingServer = false;
                    }
                }else{
                    //totalAppCount = 0. So send te null data to the watch
                    IUHostManager.getInstance().onGearAppsForYouInfo(false);
                    isRequestingServer = false;
                }

                Log.d(TAG,"GearAppsForYouResponse()");
      /* We did not reset the Start Index and End Index Here. And Added the Functionality to Reset them after 24 hrs in the Handler */
                clear();
            }else {

                // If the Last cached hashValue is not changed  then donot do the further parsing of the data
                Log.d(TAG, "GearAppsForYouResponse(): CompareData true");
                Log.d(TAG, "GearAppsForYouResponse()::A4U :: ParseXML.comparedate is true");
                // In the unchanged case isForce keeps its value, the watch is told there is
                // nothing new, and no parsing or file write happens.
                isRequestingServer = false;
                IUHostManager.getInstance().onGearAppsForYouInfo(false);
                //re schedule the 24 hour work
                appsForYouHandler.removeMessages(APPSFORYOU_INVALIDATE_CACHE);
                // The refresh is pushed a full 24 hours past this reply and replaces any pending
                // one.
                Message msg = appsForYouHandler.obtainMessage(APPSFORYOU_INVALIDATE_CACHE,deviceID);
                appsForYouHandler.sendMessageDelayed(msg, TWENTY_FOUR_HOURS);
            }
        }
    }

    private class GearAppsForYouErrorResponse implements Response.ErrorListener {
        /**
         * clear() runs first, so a receiver left over from an earlier failure is unregistered
         * before the network state is checked again.
         */
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.d(TAG, "GearAppsForYouResponse()::A4U : Response error " +volleyError);
            // On any error the watch is told there is no data. The request flag is cleared in
            // both cases.
            clear();
            IUHostManager.getInstance().onGearAppsForYouInfo(false);
            // mContext is filled from the application context if it is null, because the
            // connectivity check needs a context.
            if(mContext == null) {
                Log.d(TAG, "Context was null input HMcontext");
                mContext = HMApplication.getAppContext();
            }
            // A receiver is registered only when the phone has no connectivity, so a later
            // CONNECTIVITY_CHANGE broadcast can retry. When a network is present, no retry is set
            // up here.
            if (!CommonUtils.getConnectivityStatus(mContext)) {
                Log.d(TAG, "GearAppsForYouResponse()::A4U : Connection faild//wifi,data");
                Log.d(TAG, "wifi and data connection are off so registering the receiver");
                // One receiver object per instance is created and reused. clear() above has just
                // unregistered it, so it is registered only once at a time.
                if (mConnectivityActionReceiver == null) {
                    mConnectivityActionReceiver = new ConnectivityActionReceiver();
                }
                HMApplication.getAppContext().registerReceiver(mConnectivityActionReceiver,
                        new IntentFilter(ACTION_CONNECTIVITY_MANAGER));
                isRequestingServer = false;
            } else {
                Log.d(TAG, "GearAppsForYouResponse()::A4U : another case with out network issue");
                Log.d(TAG, "If another case except network issue");
                isRequestingServer = false;
            }
        }
    }

    /**
     * Wipes every key in the per-model sync file, not only sync_time.
     */
    private void deleteGearAppsForYouPreference() {
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(CommonUtils.getGearModelName()+"_"+PREF_LAST_PROMOTED_APP_SYNC_TIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.clear();
        prefsEditor.apply();
    }

    /**
     * Stores the current wall-clock time under key in the per-model file that startAppsForYouWork
     * and connectionStatusChanged read. In this class it is called only with sync_time.
     */
    private void updateGearAppsForYouPreference(String key) {
        Long value = System.currentTimeMillis();
        Log.i(TAG, "updateGearAppsForYouPreference(): " + key + " = " + value);

        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(CommonUtils.getGearModelName()+"_"+PREF_LAST_PROMOTED_APP_SYNC_TIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(key, value);
        prefsEditor.apply();
    }

    //save to a file
    private boolean saveGearAppsForYouImageFile(Bitmap bmp, String fileName) {

        // Returns true only when the file was opened, written and closed without an IOException.
        // fileName must contain a separator, because the directory is taken up to the last one;
        // without one, substring throws StringIndexOutOfBoundsException, which is not caught here.
        boolean result = false;
        FileOutputStream out = null;
        Log.d(TAG, "saveGearAppsForYouImageFile() - fileName : " + fileName);
        try {
            File dirCheck = new File(fileName.substring(0, fileName.lastIndexOf(File.separator)));
            if (!dirCheck.exists()) {
                // A failed mkdirs is only logged. The open below then fails with
                // FileNotFoundException and the result stays false.
                if (!dirCheck.mkdirs()) {
                    Log.d(TAG, "saveGearAppsForYouImageFile() - BitmapFile Directory is not created.");
                }
            }

            out = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out); // bmp is your Bitmap instance
            // PNG is a lossless format, the compression factor (100) is ignored
            out.flush();
            out.close();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes again on every path. After the close in the try block succeeds, this second
            // close does nothing.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        Log.d(TAG, "saveGearAppsForYouImageFile() - completed.");
        return result;
    }

    /**
     * Registered only by the error handler. It ignores every action other than
     * CONNECTIVITY_CHANGE.
     */
    class ConnectivityActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG,"inside ConnectivityActionReceiver onReceive()");
            String action = intent.getAction();
            //If the action is of Connectivity manager change then it will go inside if()
            if(action.equals(ACTION_CONNECTIVITY_MANAGER)){
                Log.d(TAG,"inside if Action :: "+action);
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Looks up the network named by EXTRA_NETWORK_TYPE. The broadcast must carry
                // extras, and getInt returns 0 when that key is missing.
                NetworkInfo networkInfo = cm.getNetworkInfo(intent.getExtras().getInt(ConnectivityManager.EXTRA_NETWORK_TYPE));
                if(mContext == null){
                    Log.d(TAG,"Context was null input HMcontext");
                    mContext = HMApplication.getAppContext();
                }
                // The global status from CommonUtils must also report connectivity before anything
                // else runs.
                if(CommonUtils.getConnectivityStatus(mContext)){
                    Log.d(TAG,"Connection is available so connectionStatusChanged() will go on");
                    // connectionStatusChanged gets whether this particular network is connected,
                    // so a change on a network that is down does nothing even when another network
                    // is up.
                    connectionStatusChanged(networkInfo != null && networkInfo.isConnected());
                }
            }
        }
    }

    /**
     * Downloads the icon of each promotion into the featured card apps folder, naming each file by
     * its product ID, and skips IDs that already have a file.
     */
    class DownloadImagesTask extends AsyncTask<String, Void, ArrayList<AppInfoPromotion>> {
        @Override
        protected ArrayList<AppInfoPromotion> doInBackground(String... response) {
            Thread.currentThread().setName("AST:DownloadImagesTask");
            ArrayList<AppInfoPromotion> ls = download_Image(response[0]);
            Thread.currentThread().setName("AST:PM:unused");
            return ls;
        }

        /**
         * Reports true to the watch and clears the request flag, whatever the download returned.
         */
        @Override
        protected void onPostExecute(ArrayList<AppInfoPromotion> result) {
            Log.d(TAG,"DownloadImagesTask(): onPostExecute");
            IUHostManager.getInstance().onGearAppsForYouInfo(true);
            isRequestingServer = false;
        }

        /**
         * Returns the list only if responseBitmap is non-null at the end, which depends on the
         * last decode that completed. For example, if the first icon decodes and the second
         * returns null, the result is null; it is also null when every icon was already on disk.
         * An exception outside the per-item try, such as a malformed URL, ends the whole loop and
         * also gives null.
         */
        private ArrayList<AppInfoPromotion> download_Image(String response) {
            AppInfoPromotion appInfoPromotion;
            ArrayList<AppInfoPromotion> appItemList ;
            Bitmap responseBitmap = null;
            try {
                appItemList = ParseXML.parseAppInfoList(HMApplication.getAppContext(),response);
                if (appItemList != null && !appItemList.isEmpty()) {
                    for (Iterator<AppInfoPromotion> iterator = appItemList.iterator(); iterator.hasNext();) {
                        appInfoPromotion = iterator.next();
                        // To check where to place the files and folders
                        String productID = appInfoPromotion.getProductID();
                        String addressPath = CommonUtils.getAddressPath(mContext, true);
                        // The file name is the bare product ID with no extension, even though the
                        // content is PNG.
                        File imageFile = new File (FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath() + File.separator + addressPath + FEATURED_CARD_FOLDER_NAME + File.separator +  CommonUtils.getGearModelName() + File.separator + APPS_FOLDER_NAME + File.separator + productID);

                        Log.i(TAG, "GearAppsForYouResponse() - File is " + imageFile);
                        // An existing file counts as done, so a changed icon under the same
                        // product ID is not fetched again.
                        if (!imageFile.exists()) {

                            Log.d(TAG,"GearAppsForYouResponse() - saveimage  = " + appInfoPromotion.getProductID());

                            String productIconURL = appInfoPromotion.getProductIconURL();
                            Log.d(TAG,"GearAppsForYouResponse() - productIconURL : "+productIconURL);
                            // The icon URL goes through SecurityUtils.urlReplaceToHTTPS before it
                            // is opened, because the connection is cast to HttpsURLConnection.
                            String httpsURL = SecurityUtils.urlReplaceToHTTPS(productIconURL);
                            URL url = null;
                            url = new URL(httpsURL);

                            /*Connection MADE HERE */
                            HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
                            // Uses the socket factory from
                            // SecurityUtils.createSystemCertificates() in place of the
                            // connection's default one.
                            conn.setSSLSocketFactory(SecurityUtils.createSystemCertificates().getSocketFactory());

                            try {

                                // Decodes straight from the response stream. A null bitmap is only
                                // logged and leaves no file.
                                responseBitmap = BitmapFactory.decodeStream(conn.getInputStream());	//Using StreamDecoding
                                if (responseBitmap != null) {
                                    Log.d(TAG,"GearAppsForYouResponse() - onResponse productId() = " + productID);
                                    // GET the filePath from where we will have to store the file bitmap file
                                    String filePath = FileEncryptionUtils.getEncryptionContext(mContext).getFilesDir().getAbsolutePath() + File.separator + addressPath + FEATURED_CARD_FOLDER_NAME + File.separator +  CommonUtils.getGearModelName() + File.separator + APPS_FOLDER_NAME + File.separator + productID;
                                    saveGearAppsForYouImageFile(responseBitmap, filePath);
                                    Log.d(TAG,"DownloadImagesTask: onResponse processed");
                                } else {
                                    Log.d(TAG,"DownloadImagesTask: Bitmap is null");
                                }

                            }catch (java.io.IOException e) {
                                Log.d(TAG,"DownloadImagesTask: IOexception Appears : "+e);
                                Log.d("DownloadImageTask", "Exception Occurs in : " + appInfoPromotion.getProductName() +" // URL : " + url + "  // exception : " + e);
                            }catch (Exception e) {
                                Log.d(TAG,"DownloadImagesTask: Exception Appears : "+e);
                            } finally {
                                // Disconnects on every outcome of this download, including the
                                // exceptions caught above.
                                conn.disconnect();
                                Log.d(TAG,"DownloadImagesTask: Successfully downloaded and Close Connection ");
                            }
                        } else {
                            Log.i(TAG, "DownloadImagesTask()::A4U : is exist :false");
                        }
                    }
                }
                // responseBitmap still holds whatever the last completed decode produced, whatever
                // happened to the icons before it.
                if(responseBitmap != null){
                    return appItemList;
                }

            } catch (Exception e) {
                Log.d(TAG, "DownloadImagesTask: Something is Wrong "+e);
            }
            return null;
        }
    }
}
