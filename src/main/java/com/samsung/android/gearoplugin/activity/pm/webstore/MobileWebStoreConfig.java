/*
 * Gathers the parameters a web store request needs (carrier codes, device model, OS levels, login
 * token, app lists, locale) and drives the steps that fill them and send them. A caller starts
 * with sendAppsinfoToWebserver. On the normal path every field is refreshed from the phone, the
 * watch and stored preferences, and then a GetDomainTask is launched. In test mode, marked by a
 * file in private storage, only unset fields are filled, and a key=value file may override them. A
 * domain result reaches WebstoreHandler, which stores the URL and calls doSendHttpPostTask; that
 * method starts SetMainTask at once, or waits up to 20 seconds for a sign-in token first.
 */
package com.samsung.android.gearoplugin.activity.pm.webstore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.connection.SCSObserver;
import com.samsung.android.gearoplugin.activity.connection.SCSSubscriber;
import com.samsung.android.gearoplugin.activity.pm.webstore.listener.WebStoreEventListener;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class MobileWebStoreConfig implements Parcelable {

    private static final String TAG = MobileWebStoreConfig.class.getSimpleName();

    /**
     * Used for the files directory, preferences and utility lookups; when it is null, isTestMode
     * returns false, so the test-mode path is skipped.
     */
    private Context mContext;

    /**
     * Starts empty rather than null; the normal path sets it to "5.0", and the test file's
     * webApiVersion key may override it.
     */
    private String webApiVersion = "";
    private String CID = null;
    /**
     * Starts empty, not null, so setTestModeConfig checks it with TextUtils.isEmpty, while the
     * other device fields are checked against null.
     */
    private String mcc = "";
    private String mnc = null;
    private String csc = null;
    private String deviceModel = null ;
    private String managerVersion = null;
    private String gearSerial = null;
    private String deviceLocale = null;
    private String timezoneOffset = null;
    private String apiLevel = null;
    private String gOSVersion = null;
    private String sDeviceName = null;
    private String accessTokenValue = null;
    /**
     * Filled only by the test file's accessTokenValue key; accessTokenValue itself comes from
     * preferences or a received token.
     */
    private String configAccessTokenValue = ""; /* to test from config file*/
    private String aclValue = null;
    private String preLoadAppsList = null;
    private String postLoadAppsList = null;
    private String Device_ID = null;
    /**
     * Set by a domain result message or by the test file's UrlLink key; startTestModeParser and
     * getDomainForWebStore treat null as "no domain known yet".
     */
    private String URLLink = null;
    private String AppID = null;
    private String ReferID = null;
    private String ProductID =null;
    private String mainPageURL = null;
    private String debugModePageURL = null;
    private String fromWhere = null;
    private String debugStaticURL = "";
    private String voltModel = "";
    private String hashDuid = null;

    private String CategoryID = null;
    private String Target = null;
    private String Type = null;

    private String SellerId = null;
    private String BrandId;

    /**
     * Also handed to MobileWebStoreUtils by the setter, so both hold the same listener;
     * WebstoreHandler reports domain failures through it.
     */
    private WebStoreEventListener mWebStoreEventListener;

    /**
     * Kept as a field so the token callback in doSendHttpPostTask can see whether an earlier
     * SetMainTask is still unfinished before creating another.
     */
    private SetMainTask mSetMainTask;
    private GetDomainTask mGetDomainTask;

    /**
     * Created lazily on the main looper by getWebstoreHandler and set back to null after a domain
     * URL arrives, so the next lookup builds a fresh handler for its own device id.
     */
    private WebstoreHandler mWebstoreHandler =  null;
    /**
     * Bound to the looper of the thread that constructs this object; it carries the 20-second
     * token timeout and is cleared when a token arrives first.
     */
    private Handler mAccessTokenHandler = new Handler();

    /**
     * An existing handler is returned unchanged, so a different deviceId passed later is ignored
     * until the handler has been cleared by a successful domain message.
     */
    public Handler getWebstoreHandler(String deviceId) {
        if (mWebstoreHandler == null) {
            mWebstoreHandler = new WebstoreHandler(mContext, deviceId, this, Looper.getMainLooper());
        }
        return mWebstoreHandler;
    }


    /**
     * Runs on the main looper. It is an inner class, so besides its own copies of the context, the
     * device id and the config it also reads and clears the outer mWebstoreHandler and
     * mWebStoreEventListener.
     */
    class WebstoreHandler extends Handler {
        static final int GOT_DOMAIN_URL_FROM_WEBSTORE = 1;
        static final int FAIL_GET_DOMAIN_URL_FROM_WEBSTORE = 2;
        private Context mContext;
        private String deviceID;
        private MobileWebStoreConfig mConfig;

        public WebstoreHandler(Context context, String deviceId, MobileWebStoreConfig config, Looper looper) {
            super(looper);
            mContext = context;
            deviceID = deviceId;
            mConfig = config;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "WebstoreHandler handleMessage");
            switch (msg.what) {
                case GOT_DOMAIN_URL_FROM_WEBSTORE:
                    // obj is cast to String, so a sender of this message must put the URL string
                    // there; any other type would throw ClassCastException here.
                    mConfig.setURLLink((String) msg.obj);
                    Log.i(TAG, "WebstoreHandler UrlLink:" + mConfig.getURLLink());
                    // The post step starts before the handler is dropped; any token timeout it
                    // schedules lives on mAccessTokenHandler, not on this handler.
                    doSendHttpPostTask(mContext, deviceID, mConfig);
                    if (mWebstoreHandler != null) {
                        mWebstoreHandler.removeCallbacks(null);
                    }
                    // Clearing the outer field makes the next getWebstoreHandler call build a new
                    // handler with the then-current device id.
                    mWebstoreHandler = null;
                    break;
                case FAIL_GET_DOMAIN_URL_FROM_WEBSTORE:
                    if (mWebStoreEventListener != null) {
                        // Failure passes the literal "unknown" to the listener in place of a URL,
                        // and the handler is kept for the next attempt.
                        mWebStoreEventListener.getMainURLEvent("unknown");
                    }
                    break;
            }
        }
    }


    /**
     * Only the context is set; every other field keeps its initializer, so mcc and webApiVersion
     * start as "" and the rest as null.
     */
    public MobileWebStoreConfig(Context context) {
        mContext = context;
    }

    public String getWebApiVersion() {
        return webApiVersion;
    }

    /**
     * Stores the listener here for WebstoreHandler and also forwards it to the static holder in
     * MobileWebStoreUtils.
     */
    public void setWebStoreEventListener (WebStoreEventListener webStoreEventListener){
        mWebStoreEventListener = webStoreEventListener;
        MobileWebStoreUtils.setWebStoreEventListener(webStoreEventListener);
    }

    public WebStoreEventListener getWebStoreEventListener (){
        return mWebStoreEventListener;
    }

    public void setWebApiVersion(String webApiVersion) {
        this.webApiVersion = webApiVersion;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String cID) {
        CID = cID;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getCsc() {
        return csc;
    }

    public void setCsc(String csc) {
        this.csc = csc;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getManagerVersion() {
        return managerVersion;
    }

    public void setManagerVersion(String managerVersion) {
        this.managerVersion = managerVersion;
    }

    public String getGearSerial() {
        return gearSerial;
    }

    public void setGearSerial(String gearSerial) {
        this.gearSerial = gearSerial;
    }

    public String getDeviceLocale() {
        return deviceLocale;
    }

    public void setDeviceLocale(String deviceLocale) {
        this.deviceLocale = deviceLocale;
    }

    public String getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(String timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public String getApiLevel() {
        return apiLevel;
    }

    public void setApiLevel(String apiLevel) {
        this.apiLevel = apiLevel;
    }

    public String getgOSVersion() {
        return gOSVersion;
    }

    public void setgOSVersion(String gOSVersion) {
        this.gOSVersion = gOSVersion;
    }

    public String getsDeviceName() {
        return sDeviceName;
    }

    public void setsDeviceName(String sDeviceName) {
        this.sDeviceName = sDeviceName;
    }

    public String getAccessTokenValue() {
        return accessTokenValue;
    }

    public void setAccessTokenValue(String accessTokenValue) {
        this.accessTokenValue = accessTokenValue;
    }

    public String getConfigAccessTokenValue() {
        return configAccessTokenValue;
    }

    public void setConfigAccessTokenValue(String configAccessTokenValue) {
        this.configAccessTokenValue = configAccessTokenValue;
    }

    public String getAclValue() {
        return aclValue;
    }

    public void setAclValue(String aclValue) {
        this.aclValue = aclValue;
    }

    public String getPreLoadAppsList() {
        return preLoadAppsList;
    }

    public void setPreLoadAppsList(String preLoadAppsList) {
        this.preLoadAppsList = preLoadAppsList;
    }

    public String getPostLoadAppsList() {
        return postLoadAppsList;
    }

    public void setPostLoadAppsList(String postLoadAppsList) {
        this.postLoadAppsList = postLoadAppsList;
    }

    public String getDevice_ID() {
        return Device_ID;
    }

    public void setDevice_ID(String device_ID) {
        Device_ID = device_ID;
    }

    public String getURLLink() {
        return URLLink;
    }

    public void setURLLink(String uRLLink) {
        URLLink = uRLLink;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public String getReferID() {
        return ReferID;
    }

    public void setReferID(String referID) {
        ReferID = referID;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getMainPageURL() {
        return mainPageURL;
    }

    public void setMainPageURL(String mainPageURL) {
        this.mainPageURL = mainPageURL;
    }

    public String getDebugModePageURL() {
        return debugModePageURL;
    }

    public void setDebugModePageURL(String debugModePageURL) {
        this.debugModePageURL = debugModePageURL;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getDebugStaticURL() {
        return debugStaticURL;
    }

    public void setDebugStaticURL(String debugStaticURL) {
        this.debugStaticURL = debugStaticURL;
    }

    public String getVoltModel() {
        return voltModel;
    }

    public void setVoltModel(String voltModel) {
        this.voltModel = voltModel;
    }


    public String getHashDuid() {
        return hashDuid;
    }

    public void setHashDuid(String hashDuid) {
        this.hashDuid = hashDuid;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        this.CategoryID = categoryID;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        this.Target = target;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public String getSellerId() {
        return SellerId;
    }

    public void setSellerId(String sellerId) {
        this.SellerId = sellerId;
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        this.BrandId = brandId;
    }

    /**
     * Needed after unparceling, because the parcel constructor leaves mContext null and every
     * lookup in this class reads the context.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Entry point; the marker file is checked on each call, so creating or deleting it switches
     * paths without a restart.
     */
    public void sendAppsinfoToWebserver(String deviceId) {
        if (isTestMode()) {
            setTestModeConfig(deviceId);
        } else {
            getEntranceParametersFromDevicesub(deviceId);
        }
    }

    /**
     * With a parameters file, it parses the file and then compares the resulting mcc with the
     * cached "web_store_mcc" preference. A domain lookup runs when URLLink is still null or the
     * mcc differs; only a known URL with a matching mcc goes straight to the post. Example: the
     * file gives UrlLink and mcc 001, and the cache holds 001, so the post is sent to that URL;
     * with a cached 002 the domain is fetched again.
     */
    private void startTestModeParser(String deviceId) {
    	if (isTestMode()) {
    		File localParametersFile = new File(mContext.getFilesDir() + File.separator + MobileWebStoreUtils.PARAMETERS_FILE_LOCAL_PATH);
    		Log.i(TAG, "startTestModeParser() localParametersFile.exists()" + localParametersFile.exists());
    		if (localParametersFile.exists()) {
    			processLinebyLine(localParametersFile);
    			String cachedMcc = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "bnr_hm_shared_preference", "web_store_mcc");
    			if((null != URLLink) && (!mcc.equals(cachedMcc))||(URLLink == null)) {
    				getEntranceParametersFromDevice(deviceId);
    			}else {
    				doSendHttpPostTask(mContext,deviceId,this);
    			}
    		} else {
    			Log.i(TAG, "startTestModeParser() localParametersFile is not existed.");
    			// Without the file, it falls back to the normal refresh, which overwrites every
    			// field filled by setTestModeConfig.
    			getEntranceParametersFromDevicesub(deviceId);
    		}
    	}
	}

    // Test mode config for WebStore
    public void setTestModeConfig(String deviceId) {
    	Log.i(TAG, "setTestModeConfig");

        // Each field below is filled only while still unset, so values from setters or an earlier
        // run survive; the parameters file parsed at the end can still override them.
        if (TextUtils.isEmpty(mcc)) {
            mcc = SharedCommonUtils.getMCC(mContext);
        }

        if (mnc == null) {
            mnc = SharedCommonUtils.getMNC(mContext);
        }

        if (csc == null) {
            csc = SharedCommonUtils.getCSC(mContext);
        }

        if (deviceModel == null) {
            deviceModel = MobileWebStoreUtils.getDeviceModelFromDevice(mContext, deviceId);
        }

        if(apiLevel == null) {
            apiLevel = Integer.toString(android.os.Build.VERSION.SDK_INT);
        }

        if (gOSVersion == null) {
            gOSVersion = HostManagerUtils.getGearOSVersion(mContext, deviceId);
        }

        if (sDeviceName == null) {
            sDeviceName = android.os.Build.MANUFACTURER.toString();
        }

        // The token and the server URL are read only when login_condition is true; otherwise both
        // are reset to null, which doSendHttpPostTask reads as having no token.
        boolean loginCondition = HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceId, "scs_pref_HM", "login_condition");
        Log.i(TAG, "loginCondition value :" + loginCondition);

        if (loginCondition) {
            accessTokenValue = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", "access_token");
            aclValue = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", "api_server_url");
        } else {
            accessTokenValue = null;
            aclValue = null;
        }

        // Unlike the guarded fields above, both app lists are read again on every run; the first
        // argument picks the list, 0 for preLoadAppsList and 1 for postLoadAppsList.
        preLoadAppsList = MobileWebStoreUtils.getPreLoadorPostloadAppsList(0, mContext, deviceId);

        postLoadAppsList = MobileWebStoreUtils.getPreLoadorPostloadAppsList(1, mContext, deviceId);

        if (Device_ID == null) {
            Device_ID = android.os.Build.MODEL;
        }

        // Recomputed on every run from the IMEI through the utility hash, even if a value was
        // already set.
        hashDuid = MobileWebStoreUtils.createHashForDUID(SharedCommonUtils.getIMEI(mContext));

        if (managerVersion == null) {
            managerVersion = Utilities.getpackageVersionName(mContext, mContext.getPackageName());
        }

        if (gearSerial == null) {
            gearSerial = MobileWebStoreUtils.getGearSerial(mContext);
        }

        if (deviceLocale == null) {
            deviceLocale = MobileWebStoreUtils.getDeviceLocale(mContext);
        }

        if (timezoneOffset == null) {
            timezoneOffset = MobileWebStoreUtils.getTimeZoneOffset();
        }

        // Parsing runs last so that file values take precedence over the device values filled
        // above.
        startTestModeParser(deviceId);
    }

    // Reading file line by line
    private void processLinebyLine(File paramsFile) {
        // Each line is decoded as UTF-8 and passed to the String overload. If the file cannot be
        // opened, a stack trace is printed and the fields stay as they are; the caller checks
        // exists() first.
        try {
            Scanner scanner = new Scanner(paramsFile,"UTF-8");
            while(scanner.hasNextLine()){
                processLinebyLine(scanner.nextLine());
            }
            scanner.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The normal path: every field is overwritten unconditionally, unlike setTestModeConfig, which
     * fills only unset ones.
     */
    public void getEntranceParametersFromDevicesub(String deviceId) {
        mcc = SharedCommonUtils.getMCC(mContext);
        mnc = SharedCommonUtils.getMNC(mContext);
        // TextUtils.isEmpty also covers null, so a missing mcc becomes "" and a missing mnc
        // becomes "0". Example: null and "" give mcc "" and mnc "0".
        mcc=TextUtils.isEmpty(mcc)?"":mcc;
        mnc=TextUtils.isEmpty(mnc)?"0":mnc;
        csc = SharedCommonUtils.getCSC(mContext);
        deviceModel = MobileWebStoreUtils.getDeviceModelFromDevice(mContext, deviceId);
        apiLevel= Integer.toString(android.os.Build.VERSION.SDK_INT);
        gOSVersion = HostManagerUtils.getGearOSVersion(mContext, deviceId);
        sDeviceName = android.os.Build.MANUFACTURER.toString();

        boolean loginCondition = HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceId, "scs_pref_HM", "login_condition");
        if (loginCondition) {
            accessTokenValue = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", "access_token");
            aclValue = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", "api_server_url");
        } else {
            accessTokenValue = null;
            aclValue = null;
        }

        preLoadAppsList = MobileWebStoreUtils.getPreLoadorPostloadAppsList(0, mContext, deviceId);
        postLoadAppsList = MobileWebStoreUtils.getPreLoadorPostloadAppsList(1, mContext, deviceId);

        Device_ID = android.os.Build.MODEL;
        hashDuid = MobileWebStoreUtils.createHashForDUID(SharedCommonUtils.getIMEI(mContext));
        managerVersion = Utilities.getpackageVersionName(mContext, mContext.getPackageName());
        gearSerial = MobileWebStoreUtils.getGearSerial(mContext);
        deviceLocale = MobileWebStoreUtils.getDeviceLocale(mContext);
        timezoneOffset = MobileWebStoreUtils.getTimeZoneOffset();
        // Fixed values on the normal path; only the test file can set other values for these
        // three.
        voltModel = "N";
        webApiVersion = "5.0";
        debugStaticURL = "";

        // Always starts a fresh domain lookup, even when URLLink already holds a value from an
        // earlier run.
        getEntranceParametersFromDevice(deviceId);

    }

    /* Scanner, split string into tokens and change parameters values */
    private void processLinebyLine(String line) {

        // Splits on '=': the first token is the key and the second the value, and any further
        // tokens are dropped. Example: "mcc=001" sets mcc to 001, and "a=b=c" uses only b. "mcc="
        // has no second token, so the catch passes "", which the setter ignores. Spaces are not
        // trimmed, so "mcc = 001" yields the key "mcc " and matches nothing.
        String name = null;

        Scanner scanner = new Scanner(line);
        scanner.useDelimiter("=");

        if (scanner.hasNext()) {
            try {
                name = scanner.next();
                String value = scanner.next();
                setValuesForParameters(name,value);
                Log.i(TAG, "name <" + name + "> :: value <" + value + ">");
            } catch (NoSuchElementException e) {
                setValuesForParameters(name, "");
            }
        } else {
            Log.i("TAG", "Empty or invalid line. Unable to process.");
        }
    }

    /**
     * Ensures the handler exists before the lookup task starts; the returned handler is not needed
     * here because it is kept in mWebstoreHandler.
     */
    private void getEntranceParametersFromDevice(String deviceId) {
        Log.i(TAG, "getEntranceParametersFromDevice()");
        getWebstoreHandler(deviceId);
        getDomainForWebStore(deviceId);
    }

    /**
     * Keys match case-insensitively, unknown keys are ignored, and an empty value leaves the field
     * unchanged. Some keys map to differently named fields: MANUFACTURER to sDeviceName, deviceId
     * to Device_ID, acl to aclValue, and accessTokenValue to configAccessTokenValue. After each
     * line the whole config is logged through toString, which masks both tokens.
     */
    private void setValuesForParameters(String name, String value) {
        if ("UrlLink".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
                URLLink = value;
            }
        }
        if ("mcc".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
                mcc = value;
            }
        }
        if ("mnc".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
                mnc = value;
            }
        }
        if ("csc".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
                csc = value;
            }
        }
        if ("deviceModel".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
                deviceModel = value;
            }
        }
        if ("apiLevel".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
                apiLevel = value;
            }
        }
        if ("gOSVersion".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
                gOSVersion = value;
            }
        }
        if ("MANUFACTURER".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
                sDeviceName = value;
            }
        }
        if ("accessTokenValue".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
                configAccessTokenValue = value;
            }
        }
        if ("acl".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
                aclValue = value;
            }
        }
        if ("preloadApp".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
                preLoadAppsList = value;
            }
        }
        if ("postloadApp".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
                postLoadAppsList = value;
            }
        }
        if ("deviceId".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
                Device_ID = value;
            }
        }
        if ("debugStaticUrl".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
            	debugStaticURL = value;
            }
        }
        if ("webApiVersion".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
            	webApiVersion = value;
            }
        }
        if ("voltModel".equalsIgnoreCase(name)) {
            if(!value.equals("")) {
            	voltModel = value;
            }
        }
        Log.i(TAG, this.toString());
    }

    /**
     * A new GetDomainTask bound to this config is built on every call and started. If it reports
     * RUNNING, the post step runs directly, but only when a URL is already known.
     */
    private void getDomainForWebStore(String deviceId) {
        Log.i(TAG, "getDomainForWebStore()");

        mGetDomainTask = new GetDomainTask(mContext, deviceId, this);
        if (mGetDomainTask.getStatus() != AsyncTask.Status.RUNNING) {
            mGetDomainTask.execute();
        } else {
            Log.i(TAG, "DomainTask Status :" + mGetDomainTask.getStatus());
            if(URLLink != null)   {
                Log.i(TAG, "DomainTask is not working case - start setMain.as");
                doSendHttpPostTask(mContext,deviceId,this);
            }
        }

    }

    // Keeps token values out of logs while still showing whether one is present
    private static String maskToken(String token) {
        // Null and empty values pass through unchanged, so logs still show whether a token is
        // missing. Example: null prints as "null", "" prints nothing, and any other value prints
        // as "****".
        return TextUtils.isEmpty(token) ? token : "****";
    }

    /**
     * Sends the config through SetMainTask, either at once or after waiting for a sign-in token.
     * The token callback and the timeout each unsubscribe the observer and clear the signing flag,
     * so only one of them normally starts the task.
     */
    public void doSendHttpPostTask (final Context context,final String deviceId,final MobileWebStoreConfig config) {
        Log.i(TAG, "doSendHttpPostTask accessTokenValue ["
                +maskToken(accessTokenValue)+"]"
                +", signingInProgress ["+MobileWebStoreUtils.signingInProgress+"]");

        // Waits only when there is no token and a sign-in is flagged as in progress; with a token,
        // or with no sign-in under way, the post goes out at once, tokenless in the latter case.
        if (TextUtils.isEmpty(accessTokenValue) && MobileWebStoreUtils.signingInProgress) {
            final SCSObserver scsObserver = new SCSObserver() {
                @Override
                public void onReceivedToken(String token) {
                    Log.i(TAG, "onReceivedToken token [" + maskToken(token) + "]");
                    // The received token is stored through MobileWebStoreUtils.setLoginInfo;
                    // accessTokenValue in this object is not updated here.
                    MobileWebStoreUtils.setLoginInfo(context, token);
                    MobileWebStoreUtils.setProgressSignning(false);

                    SCSSubscriber.getInstance().unsubscribe(this);

                    if (mAccessTokenHandler != null) {
                        // Cancelling the pending timeout stops the timeout runnable from starting
                        // a second SetMainTask after the token has arrived.
                        mAccessTokenHandler.removeCallbacksAndMessages(null);
                    }

                    // An AsyncTask can execute only once, so a finished task is replaced, while a
                    // pending or running one is kept and checked below.
                    if (mSetMainTask == null || mSetMainTask.getStatus() == AsyncTask.Status.FINISHED) {
                        mSetMainTask = new SetMainTask(context, deviceId, config);
                    } else {
                        Log.i(TAG,"sendHttpPostTask is not null.(ReceivedToken)");
                    }

                    if (mSetMainTask.getStatus() != AsyncTask.Status.RUNNING) {
                        mSetMainTask.execute();
                    } else {
                        Log.i(TAG, "sendHttpPostTask is running(ReceivedToken) ::" + mSetMainTask.getStatus().toString());
                    }

                }
            };
            /* wait for the token from the ongoing sign-in */
            SCSSubscriber.getInstance().subscribe(scsObserver);

            
            // 20000 ms is 20 seconds. On expiry it clears the signing flag and unsubscribes, so a
            // late token cannot start another task, and then posts without a token.
            mAccessTokenHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "timeout happened, so we shall proceed without access token");
                    MobileWebStoreUtils.setProgressSignning(false);

                    SCSSubscriber.getInstance().unsubscribe(scsObserver);

                    mSetMainTask = new SetMainTask(context, deviceId,config);
                    if (mSetMainTask.getStatus() != AsyncTask.Status.RUNNING) {
                        mSetMainTask.execute();
                    } else {
                        Log.i(TAG,"sendHttpPostTask is running(accessToken timeout) ::" + mSetMainTask.getStatus().toString());
                    }
                }
            }, 20000);

        } else {
            // Immediate path: a new task is built each time, so its status is PENDING when
            // checked.
            mSetMainTask = new SetMainTask(context, deviceId,config);
            if (mSetMainTask.getStatus() != AsyncTask.Status.RUNNING) {
                mSetMainTask.execute();
            } else {
                Log.i(TAG,"sendHttpPostTask is running ::"+mSetMainTask.getStatus().toString());
            }
        }

        Log.i(TAG, "doSendHttpPostTask ends");

    }

    /**
     * Rebuilds instances through the parcel constructor; the context, listener, handlers and tasks
     * are not part of the parcel.
     */
    public static final Creator<MobileWebStoreConfig> CREATOR = new Creator<MobileWebStoreConfig>() {
        @Override
        public MobileWebStoreConfig createFromParcel(Parcel in) {
            return new MobileWebStoreConfig(in);
        }

        @Override
        public MobileWebStoreConfig[] newArray(int size) {
            return new MobileWebStoreConfig[size];
        }
    };

    /**
     * Writes the 34 string fields in a fixed order that the parcel constructor reads back
     * identically. A new field must be added at the same position in both, or every later field
     * shifts. Both token values are included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
       dest.writeString(webApiVersion);
       dest.writeString(CID);
       dest.writeString(mcc);
       dest.writeString(mnc);
       dest.writeString(csc);
       dest.writeString(deviceModel);
       dest.writeString(managerVersion);
       dest.writeString(gearSerial);
       dest.writeString(deviceLocale);
       dest.writeString(timezoneOffset);
       dest.writeString(apiLevel);
       dest.writeString(gOSVersion);
       dest.writeString(sDeviceName);
       dest.writeString(accessTokenValue);
       dest.writeString(configAccessTokenValue);
       dest.writeString(aclValue);
       dest.writeString(preLoadAppsList);
       dest.writeString(postLoadAppsList);
       dest.writeString(Device_ID);
       dest.writeString(URLLink);
       dest.writeString(AppID);
       dest.writeString(ReferID);
       dest.writeString(ProductID);
       dest.writeString(mainPageURL);
       dest.writeString(debugModePageURL);
       dest.writeString(fromWhere);
       dest.writeString(debugStaticURL);
       dest.writeString(voltModel);
       dest.writeString(hashDuid);
       dest.writeString(CategoryID);
       dest.writeString(Target);
       dest.writeString(Type);
       dest.writeString(SellerId);
       dest.writeString(BrandId);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * mContext stays null, so isTestMode returns false until setContext is called. The
     * mAccessTokenHandler initializer still runs and uses the current thread's looper, so this
     * needs to run on a thread that has a looper.
     */
    protected MobileWebStoreConfig(Parcel in) {
        webApiVersion = in.readString();
        CID = in.readString();
        mcc = in.readString();
        mnc = in.readString();
        csc = in.readString();
        deviceModel = in.readString();
        managerVersion = in.readString();
        gearSerial = in.readString();
        deviceLocale = in.readString();
        timezoneOffset = in.readString();
        apiLevel = in.readString();
        gOSVersion = in.readString();
        sDeviceName = in.readString();
        accessTokenValue = in.readString();
        configAccessTokenValue = in.readString();
        aclValue = in.readString();
        preLoadAppsList = in.readString();
        postLoadAppsList = in.readString();
        Device_ID = in.readString();
        URLLink = in.readString();
        AppID = in.readString();
        ReferID = in.readString();
        ProductID = in.readString();
        mainPageURL = in.readString();
        debugModePageURL = in.readString();
        fromWhere = in.readString();
        debugStaticURL = in.readString();
        voltModel = in.readString();
        hashDuid = in.readString();
        CategoryID = in.readString();
        Target = in.readString();
        Type = in.readString();
        SellerId = in.readString();
        BrandId = in.readString();
    }

    /**
     * Sets the context and the three ids; every other field keeps its initializer, as with the
     * one-argument constructor.
     */
    public MobileWebStoreConfig( Context context, String mAppId, String mProductId, String mRefId) {
        mContext =  context;
        AppID = mAppId;
        ProductID = mProductId;
        ReferID = mRefId;
    }

    /* Test mode is on when the marker file exists in the app's private storage */
    public boolean isTestMode() {
		// A null context means no files directory to check, so test mode is off.
		if (mContext == null) {
			return false;
		}
		// The marker file is "test_web_store" in the app's files directory; it is checked on every
		// call, including from toString.
		String filename = mContext.getFilesDir().getAbsolutePath() + File.separator + "test_web_store";
		File configFile = new File(filename);
		if(configFile.exists()) {
				return true;
		}
	    return false;
    }

    @Override
    public String toString() {
        // Builds a multi-line dump of a subset of the fields, with both tokens masked. Ids such as
        // AppID, ProductID and the main page URLs are left out, and a test-mode banner is added
        // while the marker file exists.
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("----------------Web Store Config----------------\n");
        if (isTestMode()) {
            strBuilder.append("------------------(Test Mode)-------------------\n");
        }
        strBuilder.append("URLLINK :: " + URLLink + "\n");
        strBuilder.append("mcc :: " + mcc + "\n");
        strBuilder.append("mnc :: " + mnc + "\n");
        strBuilder.append("csc :: " + csc + "\n");
        strBuilder.append("deviceModel :: " + deviceModel + "\n");
        strBuilder.append("apiLeval :: " + apiLevel + "\n");
        strBuilder.append("gosversion :: " + gOSVersion + "\n");
        strBuilder.append("manufacturer :: " + sDeviceName + "\n");
        strBuilder.append("accessTokenValue :: " + maskToken(accessTokenValue) + "\n");
        strBuilder.append("configAccessTokenValue :: " + maskToken(configAccessTokenValue) + "\n");
        strBuilder.append("acl :: " + aclValue + "\n");
        strBuilder.append("preloadAppList :: " + preLoadAppsList + "\n");
        strBuilder.append("postloadAppList :: " + postLoadAppsList + "\n");
        strBuilder.append("deviceId :: " + Device_ID + "\n");
        strBuilder.append("hashDuid :: " + hashDuid + "\n");
        strBuilder.append("managerVersion :: " + managerVersion + "\n");
        strBuilder.append("gearSerial :: " + gearSerial + "\n");
        strBuilder.append("deviceLocale :: " + deviceLocale + "\n");
        strBuilder.append("timezoneOffset :: " + timezoneOffset + "\n");
        return strBuilder.toString();
    }

}
