/*
 * Checks whether the running app's own notification listener has been granted notification access,
 * and chooses a notification channel id from a package name. hasNotificationAccessPermission first
 * requires the app's package to look like a watch or band plugin by substring, then maps the exact
 * package name to a listener class through a fixed switch. It builds a ComponentName from the
 * package and that class and asks NotificationManager. If an exception is thrown on that path, it
 * falls back to the set of enabled listener packages. All methods are static and share only the
 * constant strings below.
 */
package com.samsung.android.sdk.accessory;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import java.util.Set;

public class SANotificationUtil {
    /**
     * Listener class names, each resolved inside the calling app's own package; one class serves
     * each group of plugin packages in the switch below.
     */
    private static final String NOTIFICATION_LISTENER_CLASS_NAME_G_P_R_N
            = "com.samsung.accessory.goproviders.sanotificationservice.NotificationListener";
    private static final String NOTIFICATION_LISTENER_CLASS_NAME_1_2_S
            = "com.samsung.accessory.goproviders.sanotificationservice.SANotificationServiceSystemNotificationListener";
    private static final String NOTIFICATION_LISTENER_CLASS_NAME_O_FIT
            = "com.samsung.accessory.goproviders.sanotificationservice.eventhandler.NotificationListener";
    public static final String GEAR_G_PLUGIN = "com.samsung.android.geargplugin";
    public static final String GEAR_P_PLUGIN = "com.samsung.android.gearpplugin";
    public static final String GEAR_R_PLUGIN = "com.samsung.android.gearrplugin";
    public static final String GEAR_N_PLUGIN = "com.samsung.android.gearnplugin";
    public static final String GEAR_1_PLUGIN = "com.samsung.android.gear1plugin";
    public static final String GEAR_2_PLUGIN = "com.samsung.android.gear2plugin";
    public static final String GEAR_2S_PLUGIN = "com.samsung.android.gear2splugin";
    public static final String GEAR_O_PLUGIN = "com.samsung.android.gearoplugin";
    public static final String GEAR_FIT_PLUGIN = "com.samsung.android.gearfit2plugin";
    public static final String MODEN_PLUGIN = "com.samsung.android.modenplugin";
    public static final String NEAT_PLUGIN = "com.samsung.android.neatplugin";

    /**
     * Channel id that getChannelId returns for every watch or band plugin package.
     */
    private static final String R_OTHER_NOTIFICATIONS = "r.OTHER_NOTIFICATIONS";

    private static final String NOTIFICATION_LISTENER_CLASS_NAME_MODEN_NEAT
            = "com.samsung.android.providers.notification.eventhandler.NotificationListener";

    /**
     * These prefixes are matched with contains, so they count wherever they appear in a package
     * name, not only at its start.
     */
    private static final String GEAR_PLUGIN_PACKAGE_PREFIX = "com.samsung.android.gear";
    private static final String MODEN_PLUGIN_PACKAGE_PREFIX = "com.samsung.android.moden";
    private static final String NEAT_PLUGIN_PACKAGE_PREFIX = "com.samsung.android.neat";
    private static final String SAMSUNG_PAY_PLUGIN_PACKAGE_PREFIX = "com.samsung.android.samsungpay";
    private static final String TAG = "[SA_SDK]" + "SANotificationUtil";

    /**
     * Example: a package equal to GEAR_O_PLUGIN passes the prefix check and maps to
     * NOTIFICATION_LISTENER_CLASS_NAME_O_FIT, so the result is whatever the system reports for
     * that component.
     */
    public static boolean hasNotificationAccessPermission(Context context) {
        boolean hasPermission = false;

        try {
            String GearNotiPackage = context.getPackageName();
            if (!isWatchPluginPackage(GearNotiPackage)) {
                Log.w(TAG, "Currently only supported for watch Plugins");
                return false;
            }

            // A name can pass the substring check yet match no switch case, for instance a gear
            // prefix followed by an unlisted suffix; it then gets null here and false.
            String notificationListenerClassName = getNotificationListenerClassName(GearNotiPackage);
            if (notificationListenerClassName == null) {

                Log.w(TAG, "Invalid Noti class name");

                return hasPermission;
            }

            // The component uses the caller's own package, so only this app's listener is checked.
            ComponentName componentName = new ComponentName(context.getPackageName(),
                    notificationListenerClassName);

            // The granted-access query is made only on API 27 and above; on lower levels
            // hasPermission keeps its initial false.
            if (Build.VERSION.SDK_INT >= 27) {
                NotificationManager notificationManager = (NotificationManager) context.
                        getSystemService(Context.NOTIFICATION_SERVICE);
                hasPermission = notificationManager.isNotificationListenerAccessGranted(componentName);
                Log.i(TAG, "hasNotificationAccessPermission,  hasPermission - " + hasPermission);
            }
        } catch (Exception e) {
            // In this fallback the whole package counts as granted if it is among the enabled
            // listener packages, whatever listener class it declares.
            Log.e(TAG, "hasNotificationAccessPermission" + e.toString());
            // Fall back to checking the list of enabled notification listener packages
            final Set<String> enabledPackages =
                    NotificationManagerCompat.getEnabledListenerPackages(context);
            final String[] packageNames =
                    enabledPackages.toArray(new String[enabledPackages.size()]);
            for (String pkgName : packageNames) {
                // Exact equality; the loop returns on the first match and otherwise falls through
                // to return false.
                if (pkgName.equals(context.getPackageName())) {
                    Log.i(TAG, "hasNotificationAccessPermission : true - " + context.getPackageName());
                    return true;
                }
            }
        }
        Log.i(TAG, "hasNotificationAccessPermission - hasPermission : " + hasPermission);
        return hasPermission;
    }

    private static boolean isWatchPluginPackage(String pluginPackage) {
        Log.i(TAG, "Current Package Name " + pluginPackage);
        return isBandPluginPackage(pluginPackage)
                || pluginPackage.contains(GEAR_PLUGIN_PACKAGE_PREFIX);
    }

    /**
     * Order of checks decides ties: a name containing both the gear prefix and the pay prefix gets
     * R_OTHER_NOTIFICATIONS. Any other name gets the generic SDK channel id.
     */
    public static String getChannelId(String pluginPackage) {
        if (isBandPluginPackage(pluginPackage) || pluginPackage.contains(
            GEAR_PLUGIN_PACKAGE_PREFIX)) {
            return R_OTHER_NOTIFICATIONS;
        }

        if (pluginPackage.contains(SAMSUNG_PAY_PLUGIN_PACKAGE_PREFIX)) {
            return "Other Notifications";
        }
        return "ACCESSORY_SDK_CHANNEL_ID";
    }

    private static boolean isBandPluginPackage(String pluginPackage) {
        return pluginPackage.contains(MODEN_PLUGIN_PACKAGE_PREFIX)
                || pluginPackage.contains(NEAT_PLUGIN_PACKAGE_PREFIX);
    }

    /**
     * Returns null for null, empty or unlisted names; the early guard is needed because a switch
     * on a null String throws NullPointerException. Cases match the whole string exactly, unlike
     * the contains checks above.
     */
    private static String getNotificationListenerClassName(String pluginPackageName) {
        String className = null;
        if (pluginPackageName == null || pluginPackageName.isEmpty()) {
            return className;
        }

        switch (pluginPackageName) {
            case GEAR_G_PLUGIN:
            case GEAR_P_PLUGIN:
            case GEAR_R_PLUGIN:
            case GEAR_N_PLUGIN:
                className = NOTIFICATION_LISTENER_CLASS_NAME_G_P_R_N;
                break;
            case GEAR_1_PLUGIN:
            case GEAR_2_PLUGIN:
            case GEAR_2S_PLUGIN:
                className = NOTIFICATION_LISTENER_CLASS_NAME_1_2_S;
                break;
            case GEAR_O_PLUGIN:
            case GEAR_FIT_PLUGIN:
                className = NOTIFICATION_LISTENER_CLASS_NAME_O_FIT;
                break;
            case MODEN_PLUGIN:
            case NEAT_PLUGIN:
                className = NOTIFICATION_LISTENER_CLASS_NAME_MODEN_NEAT;
                break;
            default:
                break;
        }

        return className;
    }
}
