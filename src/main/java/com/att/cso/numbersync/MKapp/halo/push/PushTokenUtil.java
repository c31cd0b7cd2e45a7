/*
 * Keeps one shared handler that takes a push token, logs it, stores it in MyApplication.pushToken
 * and saves it under PUSH_TOKEN in the HALO_SDK_KEY_PREF preferences, while getPushToken reads the
 * saved value back, or an empty string if there is none. Every getInstance call replaces the
 * shared context, even when the instance already exists. Both methods use that context, so
 * getInstance must run before either of them.
 */
package com.att.cso.numbersync.MKapp.halo.push;

import android.content.Context;

import com.att.cso.numbersync.MKapp.halo.app.MyApplication;
import com.att.cso.numbersync.MKapp.halo.util.LogUtil;

/**
 * Singleton Push token handler.
 */

public class PushTokenUtil implements PushTokenHandler {

    private static Context appContext;
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance.
     */
    private static volatile PushTokenUtil pushTokenUtil;

    private PushTokenUtil(){

    }

    public static PushTokenUtil getInstance(Context context){
        appContext = context;
        if(pushTokenUtil == null){
            synchronized(PushTokenUtil.class) {
                // The null check is repeated inside the lock, so only one instance is built.
                if(pushTokenUtil == null){
                    pushTokenUtil = new PushTokenUtil();
                }
            }
        }
        return pushTokenUtil;
    }

    @Override
    public void handlePushToken(String pushToken) {
        LogUtil.log(">>>>> Push Token from PushTokenUtil >> "+pushToken);
        MyApplication.pushToken = pushToken;
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getPushToken already sees the new value.
        appContext.getSharedPreferences("HALO_SDK_KEY_PREF", Context.MODE_PRIVATE).edit().putString("PUSH_TOKEN", pushToken).apply();
    }

    public String getPushToken(){
        return appContext.getSharedPreferences("HALO_SDK_KEY_PREF", Context.MODE_PRIVATE).getString("PUSH_TOKEN","");
    }
}
