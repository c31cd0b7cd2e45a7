/*
 * Caches two tokens in the sp_filename preferences: an AKA token that lasts 24 hours and a push
 * token under DEVICE_TOKEN with no expiry. Saving the AKA token also writes an expiry time under
 * expireIn, set to now plus maxAge. getAkaToken compares that time with the clock, and once it has
 * passed, deletes both the token and its expiry and returns null. The save methods throw
 * IllegalArgumentException for a null context or a null or empty value, while the getters throw
 * only for a null context.
 */
package com.att.cso.numbersync.MKapp.halo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class EapAkaTokenCacheManager {

    private static final String token_name = "AKA_TOKEN";
    private static final String push_token = "DEVICE_TOKEN";

    /**
     * 24 hours in milliseconds: 24 * 3600 * 1000 = 86,400,000, which fits in int arithmetic before
     * it is widened to long.
     */
    private static final long maxAge = 24 * 3600 * 1000;

    public static void saveUpdateAkaToken(Context context, String akaTokenValue) {
        if(context == null || akaTokenValue == null || "".equals(akaTokenValue)){
            throw  new IllegalArgumentException("context is null or is akaTokenValue is null in EapAkaTokenCacheManager.saveUpdateAkaToken!");
        }

        SharedPreferences.Editor editor =  context.getSharedPreferences("sp_filename", Context.MODE_PRIVATE).edit();
        editor.putString(token_name, akaTokenValue).putLong("expireIn", System.currentTimeMillis()+maxAge);

        editor.apply();
    }


    public static String getAkaToken(Context context){
        if(context == null){
            throw new IllegalArgumentException("context is null or is EapAkaTokenCacheManager.loadAkaToken!");
        }

        // When no expiry has been saved, the default of -1 is below any current time, so a token
        // that was never saved counts as expired and null is returned.
        long expireat = context.getSharedPreferences("sp_filename", Context.MODE_PRIVATE).getLong("expireIn", -1);
        if(expireat<System.currentTimeMillis()){
            // Only the AKA token and its expiry are removed, so the push token saved under
            // DEVICE_TOKEN is kept.
            context.getSharedPreferences("sp_filename", Context.MODE_PRIVATE).edit().remove(token_name).remove("expireIn").apply();
            return null;
        }
        // An expiry exactly equal to the current time still passes the check above, so the stored
        // token is returned.
        return context.getSharedPreferences("sp_filename", Context.MODE_PRIVATE).getString(token_name, null);
    }

    public static void savePushToken(Context context, String pushTokenValue){
        if(context == null || pushTokenValue == null || "".equals(pushTokenValue)){
            throw  new IllegalArgumentException("context is null or is pushToken is null in EapAkaTokenCacheManager.savePushToken!");
        }

        SharedPreferences.Editor editor =  context.getSharedPreferences("sp_filename", Context.MODE_PRIVATE).edit();
        // No expiry is written here, so this value lasts until it is overwritten.
        editor.putString(push_token, pushTokenValue);
        editor.apply();
    }

    public static String getPushToken(Context context){
        if(context == null){
            throw new IllegalArgumentException("context is null or is EapAkaTokenCacheManager.getPushToken!");
        }
        return context.getSharedPreferences("sp_filename", Context.MODE_PRIVATE).getString(push_token, null);
    }
}
