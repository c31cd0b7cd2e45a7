/*
 * Keeps one cached token, with its IMSI and timestamp, in a private preferences file. A read
 * returns it only for the same IMSI and while it is fresh; otherwise the read clears the whole
 * file.
 */
package com.att.halox.plugin.core;

import android.content.Context;
import android.content.SharedPreferences;

class AkaCacheHelper {
    private final static String aka_token_FILE_NAME = "aka_token_FILE_NAME";

    /**
     * Overwrites the single cached entry, and eapAkaRst must be non-null.
     */
    public static void cacheAkaToken(Context cxt, AkaTokenBean eapAkaRst){
        SharedPreferences akaTokenSP = cxt.getSharedPreferences(aka_token_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = akaTokenSP.edit();
        editor.putString("deviceIMSI",eapAkaRst.getImsi());
        editor.putString("akaToken",eapAkaRst.getAka_token());
        editor.putLong("theTimeStamp",eapAkaRst.getTheTimeStamp());
        editor.apply();
    }
    public static AkaTokenBean readAkaToken(Context cxt,String imsi){
        if (imsi==null || "".equals(imsi)) return null;
        SharedPreferences akaTokenSP = cxt.getSharedPreferences(aka_token_FILE_NAME, Context.MODE_PRIVATE);

        String deviceIMSI = akaTokenSP.getString("deviceIMSI",null);
        // An absent entry reads as a null IMSI, so it fails the IMSI check before the default
        // timestamp of -1 matters.
        long theTimeStamp = akaTokenSP.getLong("theTimeStamp",-1);

        //if the device IMSI changed, clear the cached data and return null
        if (!imsi.equals(deviceIMSI)) {
            akaTokenSP.edit().clear().apply();
            return null;
        }
        // A token is fresh while it is younger than akaTokenCacheTime: stored at 10,000 ms, a read
        // at 69,999 returns it and a read at 70,000 clears it.
        if (System.currentTimeMillis() - theTimeStamp >= AkaTokenBean.akaTokenCacheTime) {
            //clear the cache
            akaTokenSP.edit().clear().apply();
            return null;
        }
        else {
            String aka_token = akaTokenSP.getString("akaToken",null);
            return new AkaTokenBean(deviceIMSI,theTimeStamp,aka_token);
        }
    }
}
