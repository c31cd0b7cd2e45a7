/*
 * Holds the SDK configuration set at start-up and copies its UI support flags into UIConfig.
 * Config is a small builder whose setter returns itself, and INITIALIZE both stores it and pushes
 * its flags. FINALIZE does nothing.
 */
package com.samsung.android.weather.resource;

import android.content.Context;

/**
 * Weather SDK default Resource configuration
 *
 */
public class WeatherSDKResource {


    private static Config mConfig = null;

    private WeatherSDKResource(){

    }

    public static final class Config{
        int supportUIFlag = 0x0000;
        public int getSupportUIFlag(){
            return supportUIFlag;
        }

        public Config setSupportUIFlag(int flag){
            supportUIFlag = flag;
            return this;
        }
}

    /**
     * Needs a non-null config, because config.getSupportUIFlag() would throw otherwise. UIConfig
     * ORs the flags in, so a second call with a different Config adds to the earlier flags instead
     * of replacing them.
     */
    public static void INITIALIZE(Context context, final Config config){

        setConfig(config);



        UIConfig.setSupportFlag(config.getSupportUIFlag());
    }



    public static void FINALIZE(Context context){

    }


    public static Config getConfig(){
        return mConfig;
    }

    public static void setConfig(Config config){
        mConfig = config;
    }


}
