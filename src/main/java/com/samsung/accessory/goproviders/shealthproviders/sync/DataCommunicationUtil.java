/*
 * Sends parsed data to S Health through the shared MobileConnectionManager. It accepts a ready
 * string, a JWearableData object serialised with Gson, or an intent, and each form reaches
 * sendDataToShealth either as bytes or as the intent itself.
 */
package com.samsung.accessory.goproviders.shealthproviders.sync;

import android.content.Intent;

import com.google.gson.Gson;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.MobileConnectionManager;
import com.samsung.accessory.goproviders.shealthproviders.util.PerformanceLogUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JWearableData;

public class DataCommunicationUtil {
    private static final String TAG = "SHealth_Provider - DataCommunicationUtil";

    private static DataCommunicationUtil sInstance;

    private MobileConnectionManager mMobileConnectionManager;
    private DataCommunicationUtil(){
        if(mMobileConnectionManager == null){
            mMobileConnectionManager = MobileConnectionManager.getInstance();
        }
    }

    /**
     * Created on the first call; later calls return the same instance and therefore the same
     * manager.
     */
    public static DataCommunicationUtil getInstance(){
        if(sInstance == null){
            sInstance = new DataCommunicationUtil();
        }
        return sInstance;
    }

    public void sendParsedData(String data) {
        WLOG.i(TAG, "sendParsedData(String) : GearData = " + data);
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] messageByte = data.getBytes();
        mMobileConnectionManager.sendDataToShealth(messageByte);
    }

    public void sendParsedData(JWearableData data) {
        WLOG.i(TAG, "sendParsedData(JWearableData)");

        Gson gson = new Gson();
        // The whole object is converted to JSON text before encoding; with performance testing on,
        // its byte length is logged before sending.
        byte[] gearDataByte = gson.toJson(data).getBytes();
        if(ShealthProvidersSettingVariables.Performtest)
        {
            PerformanceLogUtil.ManageFlowTimeDuration(2,gearDataByte.length,false);
        }
        mMobileConnectionManager.sendDataToShealth(gearDataByte);
    }

    public void sendParsedData(Intent intent){
        WLOG.i(TAG, "sendParsedData(Intent)");
        mMobileConnectionManager.sendDataToShealth(intent);
    }
}
