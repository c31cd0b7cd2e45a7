/*
 * Assembles the query URL for a stub download request. buildDeviceParams gathers the country code,
 * CSC, MCC and MNC from several preference stores, buildCommonPars appends those and other device
 * values as name=value& pairs after a fixed base URI, and buildUrl adds the package name as appId.
 * The device values are held in instance fields between these steps, so buildDeviceParams must run
 * before the getters or mCc are read.
 */
package com.samsung.android.gearoplugin.service.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.service.GearPayUpdateUtils;
import com.samsung.android.gearoplugin.service.Log;
import com.samsung.android.gearoplugin.service.galaxyapps.AppStoreVersionManager;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.IOException;

public class NetworkParamBuilder {
    static final String TAG = "NetworkParamBuilder";

    static final String PAR_IMEI = "encImei";
    static final String PAR_EXTUK = "extuk";
    static final String PAR_CSC = "csc";
    static final String PAR_MCC = "mcc";
    static final String PAR_MNC = "mnc";
    static final String PAR_PD = "pd";
    static final String PAR_SDK = "sdkVer";
    static final String PAR_CALLER_ID = "callerId";
    static final String PAR_APP_ID = "appId";
    static final String PAR_DEVICE_ID = "deviceId";
    static final String PAR_ABI_TYPE = "abiType";
    static final String PAR_SYSTEM_ID = "systemId";
    static final String PAR_IS_AUTO_UPDATE = "isAutoUpdate";
    static final String PAR_CC = "cc";
    private static final String STUB_URI = "https://vas.samsungapps.com/stub/stubDownload.as?";

    Context mContext;

    protected String mBaseStubUrl;

    private String mMcc;
    private String mMnc;
    private String mCsc;
    private String mCc;

    public NetworkParamBuilder(Context context) {
        mContext = context;
    }


    /**
     * Formats one pair with a trailing separator, e.g. ("csc", "XYZ") gives "csc=XYZ&"; a null
     * value becomes the text "null".
     */
    public static String createParam(String parameterName, String parameterValue) {
        return String.format("%1$s=%2$s&", parameterName, parameterValue);
    }

    protected String buildCommonPars() {
        // Refreshes mMcc, mMnc, mCsc and mCc first; without this the first build would write null
        // for them.
        buildDeviceParams();

        StringBuilder builder = new StringBuilder();
        builder.append(STUB_URI);

        builder.append(createParam(PAR_IMEI, GearPayUpdateUtils.getPrimaryUniqueId(mContext)));
        builder.append(createParam(PAR_EXTUK, GearPayUpdateUtils.getSecondaryUniqueId(mContext)));

        builder.append(createParam(PAR_DEVICE_ID, GearPayPluginService.getDeviceId(mContext)));

        builder.append(createParam(PAR_MCC, getMcc()));
        builder.append(createParam(PAR_MNC, getMnc()));
        builder.append(createParam(PAR_CSC, getCsc()));

        builder.append(createParam(PAR_SDK, String.valueOf(Build.VERSION.SDK_INT)));
        builder.append(createParam(PAR_CALLER_ID, "com.samsung.android.gearoplugin"));
        builder.append(createParam(PAR_IS_AUTO_UPDATE, "0"));

        builder.append(createParam(PAR_ABI_TYPE, GearPayUpdateUtils.getAbiType()));
        builder.append(createParam(PAR_SYSTEM_ID, GearPayUpdateUtils.getSystemId()));
        // The pd pair is added only when hasAndromeda is true; otherwise it is absent rather than
        // set to 0.
        if (GearPayPluginService.hasAndromeda(mContext)) {
            builder.append(createParam(PAR_PD, "1"));
        }
        builder.append(createParam(PAR_CC, mCc));
        return builder.toString();
    }

    /**
     * Rebuilds all device values on each call and keeps the shared prefix in mBaseStubUrl; because
     * every pair ends with '&', the returned URL ends with '&' after the appId.
     */
    public String buildUrl(AppStoreVersionManager.AppInfo appInfo) {
        mBaseStubUrl = buildCommonPars();
        String stubUrl = mBaseStubUrl + createParam(PAR_APP_ID, appInfo.getPackageName());
        return stubUrl;
    }

    /**
     * MCC, MNC and CSC are read through overridable getters, so a subclass can substitute them,
     * while cc is read straight from mCc.
     */
    protected String getMcc() {
        return mMcc;
    }

    protected String getMnc() {
        return mMnc;
    }

    protected String getCsc() {
        return mCsc;
    }


    public void buildDeviceParams() {
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        SharedPreferences samsungPaySP = HostManagerApplication.getAppContext().getSharedPreferences("PrefSamsungPay",Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // Looks up cc in this order: the payment prefs, SA_PREF_DATA, then the per-device
        // scs_pref_HM value. If all are empty it becomes FAIL, and when the SharedCommonUtils
        // device check is false it is NONE.
        if (SharedCommonUtils.isSamsungDevice()) {
            mCc = samsungPaySP.getString(PAR_CC,"");
            if (TextUtils.isEmpty(mCc)) {
                mCc = HostManagerApplication.getAppContext().getSharedPreferences("SA_PREF_DATA", Context.MODE_PRIVATE).getString(PAR_CC, "");
            }

            if (TextUtils.isEmpty(mCc)) {
                mCc = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", PAR_CC);
            }

            if (TextUtils.isEmpty(mCc)) {
                mCc = "FAIL";
            }

            // A found value is written back to the payment prefs, so later calls stop at the first
            // lookup; FAIL is never stored, so the lookups are retried.
            if(!TextUtils.equals(mCc, "FAIL")) {
                samsungPaySP.edit().putString(PAR_CC, mCc).apply();
            }
        } else {
            mCc = "NONE";
        }
        // If no current device id exists, DEVICE_ADDRESS is looked up with the empty id as key; a
        // result lets the per-device sale code lookup run.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = hostManagerInterface.getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "DEVICE_ADDRESS");
            Log.d(TAG, "2 deviceId : " + deviceId);
        }

        String saleCode = "";
        if (!TextUtils.isEmpty(deviceId)) {
            saleCode = hostManagerInterface.getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "SALES_CODE");
            Log.d(TAG, "3 saleCode : " + saleCode);
        }
        // The sale code falls back to the local bnr_deviceinfo prefs and then to sales_code in the
        // payment prefs; it may still end empty.
        if (TextUtils.isEmpty(saleCode)) {
            saleCode = mContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).getString("SALES_CODE", "");
            Log.d(TAG, "4 saleCode : " + saleCode);
        }

        if (TextUtils.isEmpty(saleCode)) {
            saleCode = samsungPaySP.getString("sales_code", "");
        }
        mCsc = saleCode;

        String countryIso = samsungPaySP.getString("countryISO", "");
        try {
            GearPayPluginService.CountryInfo countryInfo;
            // An empty stored country ISO makes the sale code the key for MCC/MNC; otherwise the
            // ISO code is used. On IOException mMcc and mMnc keep earlier values, which are null
            // on a first call.
            if(TextUtils.isEmpty(countryIso))
                countryInfo = GearPayPluginService.buildCscIsoMap(mContext, saleCode);
            else
                countryInfo = GearPayPluginService.buildIsoMCCMap(mContext, countryIso);
            mMcc = countryInfo.MCC;
            mMnc = countryInfo.MNC;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Missing values are only logged; the URL is still built with them.
        if (TextUtils.isEmpty(mMcc) || TextUtils.isEmpty(mMnc)) {
            Log.w(TAG, "mcc or mnc is empty");
        }

        if (TextUtils.isEmpty(mCsc)) {
            Log.w(TAG, "csc is empty");
        }

    }
}
