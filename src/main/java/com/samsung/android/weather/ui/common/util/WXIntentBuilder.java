/*
 * Builds the intents the app hands to other components: a contact-us view, a product-detail page,
 * the system app-details and location settings screens, and custom actions that carry update,
 * refresh and location results. Most custom actions are pinned to one package with setPackage.
 * Each method returns a fresh Intent with its action, data, flags and extras, and none of them
 * sends it.
 */
package com.samsung.android.weather.ui.common.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class WXIntentBuilder {
    public static final String CONTACTUS_APPID = "YOUR_CONTACTUS_APP_ID";
    public static final String CONTACTUS_APPNAME = "Weather Widget";
    public static final String CONTACTUS_URI = "voc://view/contactUs";

    /**
     * A private constructor keeps the class from being instantiated, so all use goes through the
     * static methods.
     */
    private WXIntentBuilder() {
    }

    /**
     * The caller's appId goes into the "packageName" extra, while the "appId" and "appName" extras
     * always carry the class constants.
     */
    public static Intent getContactUsIntent(String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CONTACTUS_URI));
        intent.putExtra("packageName", appId);
        intent.putExtra("appId", CONTACTUS_APPID);
        intent.putExtra("appName", CONTACTUS_APPNAME);
        return intent;
    }

    /**
     * No action is set, so resolution rests on the data URI alone, which is formed by appending
     * packageName to the product-detail path.
     */
    public static Intent getSamsungAppsIntent(String packageName) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://ProductDetail/" + packageName));
        intent.putExtra("type", "cover");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }

    public static Intent getApplicationInfoIntent(String targetAppPackageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // setFlags replaces any earlier flags. The package: URI selects which app the settings
        // screen shows, so "com.example" becomes "package:com.example".
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setData(Uri.parse("package:" + targetAppPackageName));
        return intent;
    }

    public static Intent getFaceWidgetUpdateIntent() {
        Intent intent = new Intent("com.samsung.android.weather.facewidget.action.ACTION_FACEWIDGET_UPDATE");
        // setPackage limits delivery to components of that one package; the other daemon-bound
        // intents below do the same.
        intent.setPackage("com.sec.android.daemonapp");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getNotificationUpdateIntent() {
        Intent intent = new Intent("com.samsung.android.weather.notification.action.ACTION_NOTIFICATION_UPDATE");
        intent.setPackage("com.sec.android.daemonapp");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getMarketUpdateNotificationIntent(int appUpdate) {
        Intent intent = new Intent("com.samsung.android.weather.notification.action.ACTION_APP_UPDATE_NOTIFICATION");

        intent.putExtra("appUpdate", appUpdate);
        intent.setPackage("com.sec.android.daemonapp");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getRefreshEndIntent(boolean refreshResult, int errorCode) {
        Intent intent = new Intent("com.samsung.android.weather.widget.action.DAEMON_REFRESH_END");
        intent.setPackage("com.sec.android.daemonapp");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Receivers read the outcome from the "succeed" and "err_code" extras, and
        // getCurrentLocationEndIntent uses the same two keys.
        intent.putExtra("succeed", refreshResult);
        intent.putExtra("err_code", errorCode);
        return intent;
    }

    public static Intent getCurrentLocationEndIntent(boolean refreshResult, int errorCode) {
        Intent intent = new Intent("com.samsung.android.weather.widget.action.GET_CURRENT_LOCATION_END");
        intent.setPackage("com.sec.android.daemonapp");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("succeed", refreshResult);
        intent.putExtra("err_code", errorCode);
        return intent;
    }

    public static Intent getDeviceLocationSetting() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public static Intent getGetCurrentLocationOkToUpdateWidget() {
        // Unlike the other custom actions, no package is set here, so any component matching the
        // action can receive it.
        Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK");
        intent.putExtra("AUTO_REFRESH_WHERE_FROM", 1);
        return intent;
    }
}
