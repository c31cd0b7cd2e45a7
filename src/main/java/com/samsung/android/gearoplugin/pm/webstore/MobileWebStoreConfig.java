/*
 * Collects the device, carrier, account and app parameters a web store request needs, fills them
 * from the phone, from the connected wearable's stored preferences and from an optional test file,
 * and then either posts the main-page request or first looks up the store domain.
 * sendAppsinfoToWebserver is the entry point. In normal mode getEntranceParametersFromDevicesub
 * overwrites every field. In test mode setTestModeConfig fills only missing fields, and
 * startTestModeParser then lays name=value lines from a local file over them. Both paths end in
 * doSendHttpPostTask, either directly or after GetDomainTask hands a domain to WebstoreHandler,
 * and the post may wait up to 20 seconds for a sign-in token. Only the string fields are parceled;
 * the context, handlers, listener and tasks are not.
 */
package com.samsung.android.gearoplugin.pm.webstore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.connection.SCSObserver;
import com.samsung.android.gearoplugin.activity.connection.SCSSubscriber;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.pm.webstore.listener.WebStoreEventListener;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Each task and the handler receive this same instance rather than copies of its fields.
 */
public class MobileWebStoreConfig implements Parcelable {

    private static final String TAG = MobileWebStoreConfig.class.getSimpleName();

    /**
     * Starts empty. Normal-mode gathering sets it to "5.0", and the test file's webApiVersion key
     * can replace it.
     */
    private String webApiVersion = "";
    private String CID = null;
    /**
     * Starts as an empty string rather than null because both URL decisions call mcc.equals(...)
     * on it and setTestModeConfig tests it with TextUtils.isEmpty; the other carrier fields start
     * as null.
     */
    private String mcc = "";
    private String mnc = null;
    private String csc = null;
    private String deviceModel = null;
    private String managerVersion = null;
    private String gearSerial = null;
    private String deviceLocale = null;
    private String timezoneOffset = null;
    private String apiLevel = null;
    private String gOSVersion = null;
    private String sDeviceName = null;
    /**
     * Filled from the wearable's stored login preferences and cleared when the login flag is
     * false; log output reports it only as empty or set.
     */
    private String accessTokenValue = null;
    /**
     * Filled only by the test file's accessTokenValue key, never by the login preferences that
     * fill accessTokenValue.
     */
    private String configAccessTokenValue = "";
    private String aclValue = null;
    private String preLoadAppsList = null;
    private String postLoadAppsList = null;
    private String Device_ID = null;
    /**
     * Store domain. It can come from the stored web_store_Domain preference, the test file's
     * UrlLink key or a WebstoreHandler message, and whether it is set decides between posting
     * directly and running a domain lookup.
     */
    private String URLLink = null;
    private String AppID = null;
    private String ReferID = null;
    private String ProductID = null;
    private String mainPageURL = null;
    private String debugModePageURL = null;
    private String fromWhere = null;
    /**
     * Reset to "" by normal-mode gathering, so only the test file can give it a value that lasts.
     */
    private String debugStaticURL = "";
    private String voltModel = "";
    private String hashDuid = null;
    private String CategoryID = null;
    private String Target = null;
    private String Type = null;
    private String SellerId = null;
    private String BrandId;

    /**
     * Not parceled, so an unparceled copy has a null context until setContext is called; until
     * then isTestMode returns false.
     */
    private Context mContext;

    /**
     * Created lazily on the main looper by getWebstoreHandler and set back to null once a domain
     * arrives, so the next lookup builds a fresh handler for its device ID.
     */
    private WebstoreHandler mWebstoreHandler = null;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs
     * this object; it only carries the 20-second token timeout.
     */
    private Handler mAccessTokenHandler = new Handler();
    private WebStoreEventListener mWebStoreEventListener;
    private GetDomainTask mGetDomainTask;
    /**
     * Replaced for each post. An AsyncTask instance can be executed only once, which is why
     * execute() is guarded by status checks.
     */
    private SetMainTask mSetMainTask;

    public MobileWebStoreConfig(Context context) {
        mContext = context;
    }

    /**
     * Pre-sets the identifiers of the item to open; every other parameter is gathered later by
     * sendAppsinfoToWebserver.
     */
    public MobileWebStoreConfig(Context context, String appId, String productID, String referID) {
        this.mContext = context;
        this.AppID = appId;
        this.ProductID = productID;
        this.ReferID = referID;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * needs the same change in both places, or every later string lands in the wrong field.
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
     * When a handler already exists it is returned as is and deviceId is ignored, so only the
     * first call after creation or reset fixes the handler's device ID.
     */
    public Handler getWebstoreHandler(String deviceId) {
        if(mWebstoreHandler == null) {
            mWebstoreHandler = new WebstoreHandler(mContext, deviceId, this, Looper.getMainLooper());
        }
        return mWebstoreHandler;
    }

    public String getWebApiVersion() {
        return webApiVersion;
    }

    /**
     * Besides keeping the listener here for WebstoreHandler's failure message, it also passes it
     * to MobileWebStoreUtils through a static call.
     */
    public void setWebStoreEventListener(WebStoreEventListener webStoreListener) {
        mWebStoreEventListener = webStoreListener;
        MobileWebStoreUtils.setWebStoreEventListener(mWebStoreEventListener);
    }

    public WebStoreEventListener getWebStoreEventListener() {
        return mWebStoreEventListener;
    }

    public void setWebApiVersion(String webApiVersion) {
        this.webApiVersion = webApiVersion;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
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

    public void setURLLink(String URLLink) {
        this.URLLink = URLLink;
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
        CategoryID = categoryID;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getSellerId() {
        return SellerId;
    }

    public void setSellerId(String sellerId) {
        SellerId = sellerId;
    }

    public String getBrandId() { return BrandId; }

    public void setBrandId(String brandId) { BrandId = brandId; }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Test mode depends on whether the test_web_store file exists, checked here. Both branches end
     * in a domain lookup or a post.
     */
    public void sendAppsinfoToWebserver(String deviceId) {
        if(isTestMode()) {
            setTestModeConfig(deviceId);
        } else {
            getEntranceParametersFromDevicesub(deviceId);
        }
    }

    /**
     * Reached only from setTestModeConfig. Because isTestMode is checked again, removing the
     * marker file in between makes this call do nothing.
     */
    private void startTestModeParser(String deviceId) {
        if(isTestMode()) {
            File localParametersFile = new File(
                    mContext.getFilesDir()
                            + File.separator
                            + MobileWebStoreUtils.PARAMETERS_FILE_LOCAL_PATH);
            Log.d(TAG, "startTestModeParser() localParametersFile.exists()"
                    + localParametersFile.exists());
            if (localParametersFile.exists()) {
                // The file is parsed before the stored mcc is read, so an mcc line in the file is
                // the value compared below.
                processLinebyLine(localParametersFile);

                String prefmcc = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                        "bnr_hm_shared_preference", "web_store_mcc");

                // Reloads entrance parameters unless a URL is already set and mcc equals the
                // stored web_store_mcc. For example, with URLLink set, a file mcc of "450" and a
                // stored "450", it posts at once; with a file mcc of "310" against a stored "450",
                // it goes back through the stored-domain check.
                if(URLLink != null && !mcc.equals(prefmcc)
                        || URLLink == null) {
                    getEntranceParametersFromDevice(deviceId);
                } else {
                    doSendHttpPostTask(mContext, deviceId, this);
                }
            } else {
                Log.d(TAG, "startTestModeParser() localParametersFile is not existed.");
                // Without the parameters file this falls back to the full normal-mode gathering,
                // which overwrites everything setTestModeConfig filled in.
                getEntranceParametersFromDevicesub(deviceId);
            }
        }
    }

    /**
     * Fills only fields that are still unset, so values from setters or an earlier run are kept,
     * and then lets the test file override them. voltModel, webApiVersion and debugStaticURL are
     * not defaulted here and keep their current values unless the file sets them.
     */
    public void setTestModeConfig(String deviceId) {
        Log.d(TAG, "setTestModeConfig");

        if(TextUtils.isEmpty(mcc)) {
            mcc = SharedCommonUtils.getMCC(mContext);
        }
        if( mnc == null ) {
            mnc = SharedCommonUtils.getMNC(mContext);
        }
        if ( csc == null ) {
            csc = SharedCommonUtils.getCSC(mContext);
        }
        if( deviceModel == null ) {
            deviceModel = MobileWebStoreUtils.getDeviceModelFromDevice(mContext, deviceId);
        }
        if( apiLevel == null ) {
            int apiVersion = android.os.Build.VERSION.SDK_INT;
            apiLevel = Integer.toString(apiVersion);
        }
        if( gOSVersion == null ) {
            gOSVersion = HostManagerUtils.getGearOSVersion(mContext, deviceId);
        }
        if ( sDeviceName == null ) {
            sDeviceName = android.os.Build.MANUFACTURER.toString();
        }

        boolean loginCondition = HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceId,
                "scs_pref_HM", "login_condition");
        Log.d(TAG, "loginCondition value :" + loginCondition);
        // Login state is read from the wearable's scs_pref_HM preferences. When the flag is false,
        // both the token and the server URL are cleared so that values from an earlier call do not
        // remain.
        if(loginCondition) {
            accessTokenValue = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                    "scs_pref_HM", "access_token");
            aclValue = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                    "scs_pref_HM", "api_server_url");
        } else {
            accessTokenValue = null;
            aclValue = null;
        }

        // The app lists are refreshed on every call whatever their earlier values; argument 0
        // feeds preLoadAppsList and 1 feeds postLoadAppsList.
        preLoadAppsList = MobileWebStoreUtils.getPreLoadorPostloadAppsList(0,
                mContext, deviceId);
        postLoadAppsList = MobileWebStoreUtils.getPreLoadorPostloadAppsList(1,
                mContext, deviceId);
        if( Device_ID == null) {
            Device_ID = android.os.Build.MODEL;
        }
        // Like the app lists, the hash is recomputed from the phone's IMEI on every call rather
        // than only when unset.
        hashDuid = MobileWebStoreUtils.createHashForDUID(SharedCommonUtils.getIMEI(mContext));
        if( managerVersion == null ) {
            managerVersion = Utilities.getpackageVersionName(mContext, mContext.getPackageName());
        }
        if( gearSerial == null ) {
            gearSerial = MobileWebStoreUtils.getGearSerial(mContext);
        }
        if (deviceLocale == null) {
            deviceLocale = MobileWebStoreUtils.getDeviceLocale(mContext);
        }
        if (timezoneOffset == null) {
            timezoneOffset = MobileWebStoreUtils.getTimeZoneOffset();
        }

        // Must stay last, because the file's values are meant to override whatever was filled
        // above.
        startTestModeParser(deviceId);
    }

    /**
     * Each line goes to the String overload. If opening the file fails, only the stack trace is
     * printed and the fields keep their current values.
     */
    private void processLinebyLine(File localParametersFile) {
        try {
            Scanner scanner = new Scanner(localParametersFile, "UTF-8");

            while (scanner.hasNextLine()) {
                processLinebyLine(scanner.nextLine());
            }
            scanner.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Normal-mode gathering. Unlike setTestModeConfig it overwrites every field without checking,
     * sets voltModel, webApiVersion and debugStaticURL to fixed values, and then starts the domain
     * lookup.
     */
    public void getEntranceParametersFromDevicesub(String deviceId) {
        mcc = SharedCommonUtils.getMCC(mContext);
        mnc = SharedCommonUtils.getMNC(mContext);
        // Normalises missing carrier codes: a null or empty mcc becomes "" and a null or empty mnc
        // becomes "0", so the later mcc.equals(...) calls always have a non-null receiver.
        mcc = TextUtils.isEmpty(mcc) ? "" : mcc;
        mnc = TextUtils.isEmpty(mnc) ? "0" : mnc ;
        csc = SharedCommonUtils.getCSC(mContext);
        deviceModel = MobileWebStoreUtils.getDeviceModelFromDevice(mContext, deviceId);

        int apiVersion = android.os.Build.VERSION.SDK_INT;
        apiLevel = Integer.toString(apiVersion);

        gOSVersion = HostManagerUtils.getGearOSVersion(mContext, deviceId);
        sDeviceName = android.os.Build.MANUFACTURER.toString();

        boolean loginCondition = HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceId,
                "scs_pref_HM", "login_condition");
        if(loginCondition) {
            accessTokenValue = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                    "scs_pref_HM", "access_token");
            aclValue = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                    "scs_pref_HM", "api_server_url");
        } else {
            accessTokenValue = null;
            aclValue = null;
        }

        preLoadAppsList = MobileWebStoreUtils.getPreLoadorPostloadAppsList(0,
                mContext, deviceId);
        postLoadAppsList = MobileWebStoreUtils.getPreLoadorPostloadAppsList(1,
                mContext, deviceId);
        Device_ID = android.os.Build.MODEL;

        hashDuid = MobileWebStoreUtils.createHashForDUID(SharedCommonUtils.getIMEI(mContext));
        voltModel = "N";
        webApiVersion = "5.0";
        debugStaticURL = "";
        managerVersion = Utilities.getpackageVersionName(mContext, mContext.getPackageName());
        gearSerial = MobileWebStoreUtils.getGearSerial(mContext);
        deviceLocale = MobileWebStoreUtils.getDeviceLocale(mContext);
        timezoneOffset = MobileWebStoreUtils.getTimeZoneOffset();

        getEntranceParametersFromDevice(deviceId);
    }

    /**
     * Splits on "=". "mcc=450" gives name mcc and value 450. "mcc=" has no second token, so next()
     * throws and the value becomes "", which setValuesForParameters ignores. "UrlLink=a=b" keeps
     * only "a" as the value.
     */
    private void processLinebyLine(String aLine) {
        //use a second Scanner to parse the content of each line
        String name = null;
        String value = "";
        Scanner scanner = new Scanner(aLine);
        scanner.useDelimiter("=");
        // A blank line has no token and is only logged.
        if (scanner.hasNext()) {
            try {
                name = scanner.next();
                value = scanner.next();
                setValuesForParameters(name, value);

                Log.d(TAG, "name <" + name + "> :: value <" + value + ">");
            } catch (NoSuchElementException e) {
                value = "";
                setValuesForParameters(name, value);
            }
        } else {
            Log.d("TAG", "Empty or invalid line. Unable to process.");
        }
    }

    /**
     * The handler is created before the lookup so that a WebstoreHandler bound to this device ID
     * exists when the domain result arrives.
     */
    private void getEntranceParametersFromDevice(String deviceId) {
        Log.d(TAG, "getEntranceParametersFromDevice()");

        getWebstoreHandler(deviceId);

        getURLlinkFromDevice(deviceId);
    }

    /**
     * Keys match without regard to case, an empty value leaves the field unchanged, and unknown
     * keys are ignored. The key accessTokenValue fills configAccessTokenValue, not
     * accessTokenValue; MANUFACTURER fills sDeviceName and deviceId fills Device_ID.
     */
    private void setValuesForParameters(String name, String value) {
        if ("UrlLink".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                URLLink = value;
            }
        }
        if ("mcc".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                mcc = value;
            }
        }
        if ("mnc".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                mnc = value;
            }
        }
        if ("csc".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                csc = value;
            }
        }
        if ("deviceModel".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                deviceModel = value;
            }
        }
        if ("apiLevel".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                apiLevel = value;
            }
        }
        if ("gOSVersion".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                gOSVersion = value;
            }
        }
        if ("MANUFACTURER".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                sDeviceName = value;
            }
        }
        if ("accessTokenValue".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                configAccessTokenValue = value;
            }
        }
        if ("acl".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                aclValue = value;
            }
        }
        if ("preloadApp".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                preLoadAppsList = value;
            }
        }
        if ("postloadApp".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                postLoadAppsList = value;
            }
        }
        if ("deviceId".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                Device_ID = value;
            }
        }
        if ("debugStaticUrl".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                debugStaticURL = value;
            }
        }
        if ("webApiVersion".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                webApiVersion = value;
            }
        }
        if ("voltModel".equalsIgnoreCase(name)) {
            if (!value.equals("")) {
                voltModel = value;
            }
        }

        // Logs the whole configuration after every parsed line, and toString checks the test-mode
        // file again each time.
        Log.d(TAG, toString());
    }

    /**
     * A non-empty stored web_store_Domain replaces URLLink. An empty one leaves in place any URL
     * from the test file or from an earlier handler message.
     */
    public void getURLlinkFromDevice(String deviceId) {
        String UrlLink = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                "bnr_hm_shared_preference", "web_store_Domain");
        String prefmcc = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                "bnr_hm_shared_preference", "web_store_mcc");

        if (!TextUtils.isEmpty(UrlLink)) {
            URLLink = UrlLink;
        }
        Log.d(TAG, toString());

        // Posts directly only when URLLink is non-null and mcc equals the stored web_store_mcc. A
        // null URLLink makes the whole condition false, and a missing stored mcc makes equals
        // return false; both cases run the domain lookup.
        if ((URLLink == null && TextUtils.isEmpty(URLLink) || mcc.equals(prefmcc))
                && URLLink != null) {
            doSendHttpPostTask(mContext, deviceId, this);
        } else {
            getDomainForWebStore(deviceId);
        }
    }

    /**
     * Builds a new GetDomainTask on every call; AsyncTask allows only one execute() per instance,
     * and the status check guards that call.
     */
    private void getDomainForWebStore(String deviceId) {
        Log.d(TAG, "getDomainForWebStore()");

        mGetDomainTask = new GetDomainTask(mContext, deviceId, this);
        if (mGetDomainTask.getStatus() != AsyncTask.Status.RUNNING) {
            mGetDomainTask.execute();
        } else {
            Log.d(TAG, "DomainTask Status :" + mGetDomainTask.getStatus());
            if (URLLink != null) {
                Log.d(TAG, "DomainTask is not working case - start setMain.as");
                doSendHttpPostTask(mContext, deviceId, this);
            }
        }
    }

    /**
     * Non-static inner class: it clears the outer mWebstoreHandler and uses the outer listener,
     * while mConfig is the instance it was constructed with.
     */
    class WebstoreHandler extends Handler {
        /**
         * Code 1 carries the domain URL as a String in msg.obj; code 2 signals that no domain was
         * obtained.
         */
        static final int GOT_DOMAIN_URL_FROM_WEBSTORE = 1;
        static final int FAIL_GET_DOMAIN_URL_FROM_WEBSTORE = 2;

        private Context mContext;
        private String deviceID;
        private MobileWebStoreConfig mConfig;

        public WebstoreHandler(Context context, String deviceId, MobileWebStoreConfig config,
                Looper looper) {
            super(looper);

            mContext = context;
            deviceID = deviceId;
            mConfig = config;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "WebstoreHandler handleMessage");

            switch (msg.what) {
            case GOT_DOMAIN_URL_FROM_WEBSTORE:
                // Stores the domain, posts with it, and then drops the outer handler reference so
                // getWebstoreHandler creates a new handler for the next lookup.
                mConfig.setURLLink((String) msg.obj);
                Log.d(TAG, "WebstoreHandler UrlLink:" + mConfig.getURLLink());
                doSendHttpPostTask(mContext, deviceID, mConfig);
                if(mWebstoreHandler != null) {
                    mWebstoreHandler.removeCallbacks(null);
                }
                mWebstoreHandler = null;
                break;
            case FAIL_GET_DOMAIN_URL_FROM_WEBSTORE:
                // On failure the listener receives "unknown" as the main URL, and the lookup is
                // not retried here.
                if(mWebStoreEventListener != null) {
                    mWebStoreEventListener.getMainURLEvent("unknown");
                }
                break;
            }
        }
    }

    /**
     * Posts at once unless there is no access token and MobileWebStoreUtils reports that sign-in
     * is in progress. In that case it waits for a token from SCSSubscriber or for a 20-second
     * timeout; either path clears the signing flag, unsubscribes the observer and runs
     * SetMainTask.
     */
    public void doSendHttpPostTask(Context context, final String deviceId, MobileWebStoreConfig config) {
        Log.d(TAG,"doSendHttpPostTask accessTokenValue [" + (TextUtils.isEmpty(accessTokenValue) ? "empty" : "set") + "]" +
                ", signingInProgress ["+MobileWebStoreUtils.signingInProgress+ "]");

        // Example: a null accessTokenValue while signingInProgress is true makes it wait. An empty
        // token while signingInProgress is false posts at once without a token.
        if (TextUtils.isEmpty(accessTokenValue) && MobileWebStoreUtils.signingInProgress) {
            final Context _context = context;
            final MobileWebStoreConfig _config = config;

            SCSObserver scsObserver = new SCSObserver() {
                @Override
                public void onReceivedToken(String token) {
                    Log.d(TAG, "onReceivedToken token [" + (TextUtils.isEmpty(token) ? "empty" : "received") + "]");

                    // The received token goes to MobileWebStoreUtils, and the signing flag is
                    // cleared before the post starts.
                    MobileWebStoreUtils.setLoginInfo(_context, token);
                    MobileWebStoreUtils.setProgressSignning(false);
                    SCSSubscriber.getInstance().unsubscribe(this);

                    // Removing every pending callback on mAccessTokenHandler cancels the timeout
                    // Runnable posted below.
                    if (mAccessTokenHandler != null) {
                        mAccessTokenHandler.removeCallbacksAndMessages(null);
                    }

                    // Reuses a task that has not finished instead of creating a second one.
                    // Because a second execute() on one AsyncTask throws, the RUNNING check below
                    // executes only a task that is still PENDING.
                    if (mSetMainTask == null || mSetMainTask.getStatus() == AsyncTask.Status.FINISHED) {
                        mSetMainTask = new SetMainTask(_context, deviceId, _config);
                    } else {
                        Log.d(TAG, "sendHttpPostTask is not null.(ReceivedToken)");
                    }
                    if (mSetMainTask.getStatus() != AsyncTask.Status.RUNNING) {
                        mSetMainTask.execute();
                    } else {
                        Log.d(TAG, "sendHttpPostTask is running(ReceivedToken) ::"
                                + mSetMainTask.getStatus().toString());
                    }
                }
            };

            SCSSubscriber.getInstance().subscribe(scsObserver);

            // Timeout path: after 20000 ms it stops waiting and posts with a fresh task and
            // whatever token state the config holds.
            mAccessTokenHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "timeout happened, so we shall proceed without access token");
                    MobileWebStoreUtils.setProgressSignning(false);
                    SCSSubscriber.getInstance().unsubscribe(scsObserver);

                    mSetMainTask = new SetMainTask(_context, deviceId, _config);
                    if (mSetMainTask.getStatus() != AsyncTask.Status.RUNNING) {
                        mSetMainTask.execute();
                    } else {
                        Log.d(TAG, "sendHttpPostTask is running(accessToken timeout) ::"
                                + mSetMainTask.getStatus().toString());
                    }
                }
            }, 20000);
        } else {

            // A token is present or no sign-in is pending, so it posts at once with a new task.
            mSetMainTask = new SetMainTask(context, deviceId, config);
            if (mSetMainTask.getStatus() != AsyncTask.Status.RUNNING) {
                mSetMainTask.execute();
            } else {
                Log.d(TAG, "sendHttpPostTask is running ::" + mSetMainTask.getStatus().toString());
            }
        }

        Log.d(TAG, "doSendHttpPostTask ends");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor exactly. The context, handlers,
        // listener and tasks are not written.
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

    /**
     * Rebuilds instances through the Parcel constructor; the result has no context until
     * setContext is called.
     */
    public static final Creator<MobileWebStoreConfig> CREATOR = new
            Creator<MobileWebStoreConfig>() {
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
     * Test mode is on whenever a file named test_web_store exists in the app's private files
     * directory. This file's content is not read; parameters come from the separate
     * PARAMETERS_FILE_LOCAL_PATH file.
     */
    public boolean isTestMode() {
        if (mContext == null) {
            return false;
        }
        File testWebStore = new File(mContext.getFilesDir()
                .getAbsolutePath()
                + File.separator + "test_web_store");

        return testWebStore.exists();
    }

    @Override
    public String toString() {
        // Builds the debug dump used by the log calls. It omits several fields, such as AppID,
        // ProductID and the page URLs, and shows tokens only as empty or set.
        StringBuilder sb = new StringBuilder();

        sb.append("----------------Web Store Config----------------\n");
        if( isTestMode() ) {
            sb.append("------------------(Test Mode)-------------------\n");
        }
        sb.append("URLLINK :: " + URLLink + "\n");
        sb.append("mcc :: " + mcc + "\n");
        sb.append("mnc :: " + mnc + "\n");
        sb.append("csc :: " + csc + "\n");
        sb.append("deviceModel :: " + deviceModel + "\n");
        sb.append("apiLeval :: " + apiLevel + "\n");
        sb.append("gosversion :: " + gOSVersion + "\n");
        sb.append("manufacturer :: " + sDeviceName + "\n");
        // token values are only reported as present or absent
        sb.append("accessTokenValue :: " + (TextUtils.isEmpty(accessTokenValue) ? "empty" : "set") + "\n");
        sb.append("configAccessTokenValue :: " + (TextUtils.isEmpty(configAccessTokenValue) ? "empty" : "set") + "\n");
        sb.append("acl :: " + aclValue + "\n");
        sb.append("preloadAppList :: " + preLoadAppsList + "\n");
        sb.append("postloadAppList :: " + postLoadAppsList + "\n");
        sb.append("deviceId :: " + Device_ID + "\n");
        sb.append("hashDuid :: " + hashDuid + "\n");
        sb.append("managerVersion :: " + managerVersion + "\n");
        sb.append("gearSerial :: " + gearSerial + "\n");
        sb.append("deviceLocale :: " + deviceLocale + "\n");
        sb.append("timezoneOffset :: " + timezoneOffset + "\n");

        return sb.toString();
    }
}
