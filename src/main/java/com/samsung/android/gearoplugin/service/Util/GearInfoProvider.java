/*
 * Builds and caches one shared GearInfo from stored preferences, then fills in the country code,
 * MCC and MNC through the country lookup helpers. Both static methods are synchronized on the
 * class, so the cache is read and replaced under one lock. clearGearInfo drops the cache and the
 * next getGearInfo rebuilds it.
 */
package com.samsung.android.gearoplugin.service.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.service.GearPayPluginService;

import java.io.IOException;

public class GearInfoProvider {
    private static final String TAG = "GearInfoProvider";
    private static GearInfo sGearInfo;
    public static synchronized void clearGearInfo(){
        sGearInfo = null;
    }
    public static synchronized GearInfo getGearInfo(Context context){

        // The cached object is reused only once it has a non-empty country code; otherwise every
        // call rebuilds it, so a country stored later is picked up.
        if(sGearInfo != null && ! TextUtils.isEmpty(sGearInfo.getCountryCode()))
            return sGearInfo;

        sGearInfo = new GearInfo();
        SharedPreferences deviceInfoSP =  context.getApplicationContext().getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);

        sGearInfo.setModel(deviceInfoSP.getString( "MODEL", ""));
        sGearInfo.setSaleCode(deviceInfoSP.getString( "SALES_CODE", ""));
        sGearInfo.setModelName(deviceInfoSP.getString( "MODEL_NAME", ""));
        sGearInfo.setSoftwareVersion(deviceInfoSP.getString( "SOFTWARE_VERSION", ""));

        SharedPreferences samsungPaySP = context.getSharedPreferences("PrefSamsungPay",Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

        sGearInfo.setCountryCode(samsungPaySP.getString("countryISO", ""));

        GearPayPluginService.CountryInfo info = null;
        try {
            info = new GearPayPluginService.CountryInfo();
            // With no stored country, the sale code is mapped to an ISO code plus MCC/MNC; with
            // neither, the default CountryInfo's values are copied.
            if(TextUtils.isEmpty(sGearInfo.getCountryCode())) {
                String saleCode = sGearInfo.getSaleCode();
                if(!TextUtils.isEmpty(saleCode)) {
                    info = GearPayPluginService.buildCscIsoMap(context, saleCode);
                    sGearInfo.setCountryCode(info.ISO);
                }
            }else {
                info = GearPayPluginService.buildIsoMCCMap(context, sGearInfo.getCountryCode());
            }
            sGearInfo.setMcc(info.MCC);
            sGearInfo.setMnc(info.MNC);
        }catch (IOException e){
            e.printStackTrace();
        }


        return sGearInfo;
    }
}
