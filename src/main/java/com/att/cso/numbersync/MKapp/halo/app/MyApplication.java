/*
 * Application subclass that stores itself in a static context on startup and holds two token
 * strings that start empty.
 */
package com.att.cso.numbersync.MKapp.halo.app;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    public static Context context;
    public static String snapToken = "";
    public static String pushToken = "";

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.context=this;

    }


}
