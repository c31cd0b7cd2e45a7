/*
 * Gathers the action strings and extra keys used by the app-registry receivers, so that sender and
 * receiver use identical values.
 */
package com.samsung.android.uhm.framework.appregistry.receiver;

public class PluginIntents {

    /**
     * Reply and request actions for the exchange handled by GenericPluginAppBroadcastReceiver: a
     * request arrives with the second action and the answer goes out with the first.
     */
    public static final String ACTION_PLUGIN_APK_INFORMATION = "com.samsung.uhm.send.package.information";
    public static final String ACTION_REQUEST_PLUGIN_APK_INFORMATION = "com.samsung.uhm.request.package.information";

    /**
     * Extra keys of that reply: the package name and the application label, which may be null.
     */
    public static final String PACKAGE_NAME = "package_name";
    public static final String APPLICATION_NAME = "application_name";

    public static final String ACTION_STEALTH_FINISH = "com.samsung.uhm.action.STEALTH_FINISH";
    public static final String ACTION_SIMPLE_FRAGMENT_LAUNCH = "com.samsung.uhm.action.SIMPLE_FRAGMENT";
    public static final String ACTION_STEALTH_SHUTDOWN = "com.samsung.uhm.action.STEALTH_SHUTDOWN";
    public static final String ACTION_STEALTH_MODE = "com.samsung.uhm.action.STEALTH_MODE";
    public static final String DEVICE_ID = "device_id";

}
