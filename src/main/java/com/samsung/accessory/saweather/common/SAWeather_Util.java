/*
 * Gathers static helpers shared by the weather accessory code. It keeps a process-wide flag for
 * whether SAP is running and checks that the installed weather widget and daemon packages meet the
 * minimum versions in SAWeather_Constants. It also logs connection result codes by name, maps
 * phone content-provider codes to widget names, and sends a broadcast either to two fixed packages
 * or implicitly, depending on the Android version. isMatchedCSC links it to
 * SAWeatherSharedPreferences by using the stored CSC as the fallback sales code.
 */
package com.samsung.accessory.saweather.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

public class SAWeather_Util {

    /**
     * A plain static field that is neither volatile nor synchronized, read and written only
     * through the two accessors below; it starts false in each process.
     */
    private static boolean isRunningSAP = false;

    public static boolean getIsRunningSAP() {
        return isRunningSAP;
    }

    public static void setIsRunningSAP(boolean setIsRunningSAP) {
        isRunningSAP = setIsRunningSAP;
    }

    public static boolean isSupportPOP_WeatherNews(Context context) {
        boolean support = false;
        try {
            // A missing package throws NameNotFoundException, and the catch below turns that into
            // a false result.
            PackageInfo pi_widget = context.getPackageManager().getPackageInfo(SAWeather_Constants.JP_WEATHER_PACKAGE_NAME, PackageManager.GET_SERVICES);
            PackageInfo pi_daemon = context.getPackageManager().getPackageInfo(SAWeather_Constants.JP_WEATHER_DAEMON_PACKAGE_NAME, PackageManager.GET_SERVICES);
            // Both the widget and the daemon must reach their minimum versions. A versionName that
            // does not parse as a float throws NumberFormatException, which also yields false.
            if (pi_widget != null && Float.parseFloat(pi_widget.versionName) >= SAWeather_Constants.JP_WEATHER_APK_VERSION) {
                if (Float.parseFloat(pi_daemon.versionName) >= SAWeather_Constants.JP_DAEMON_APK_VERSION) {
                    support = true;
                } else {
                    SLog.d("", "isSupportPOP_WeatherNews] dm not sup");
                }
            } else {
                SLog.d("", "isSupportPOP_WeatherNews] wid not sup");
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
        }
        return support;
    }

    /**
     * Runs the same two-step check as isSupportPOP_WeatherNews, against the CMA widget and daemon
     * packages and their minimums.
     */
    public static boolean isSupportHUM_CMA(Context context) {
        boolean support = false;
        try {
            PackageInfo pi_widget = context.getPackageManager().getPackageInfo(SAWeather_Constants.CMA_WEATHER_PACKAGE_NAME, PackageManager.GET_SERVICES);
            PackageInfo pi_daemon = context.getPackageManager().getPackageInfo(SAWeather_Constants.CMA_WEATHER_DAEMON_PACKAGE_NAME, PackageManager.GET_SERVICES);
            if (pi_widget != null && Float.parseFloat(pi_widget.versionName) >= SAWeather_Constants.CMA_WEATHER_APK_VERSION) {
                if (Float.parseFloat(pi_daemon.versionName) >= SAWeather_Constants.CMA_DAEMON_APK_VERSION) {
                    support = true;
                } else {
                    SLog.d("", "isSupportHUM_CMA] dm not hum");
                }
            } else {
                SLog.d("", "isSupportHUM_CMA] wid not hum");
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
        }
        return support;
    }

    /**
     * print result of host - clock(accessory manager)
     *
     * @param result
     */
    public static void printResultLog(int result) {
        // Maps each known result code to a label in the log and logs any other value with its
        // number; nothing is returned.
        switch (result) {
            case 0:
                SLog.d("", "printResultLog] CONNECTION_SUCCESS");
                break;
            case 1040:
                SLog.d("", "printResultLog] CONNECTION_DUPLICATE_REQUEST");
                break;
            case 1029:
                SLog.d("", "printResultLog] CONNECTION_ALREADY_EXIST");
                break;
            case 1037:
                SLog.d("", "printResultLog] CONNECTION_FAILURE_SERVICE_LIMIT_REACHED");
                break;
            case 1028:
                SLog.d("", "printResultLog] CONNECTION_FAILURE_DEVICE_UNREACHABLE");
                break;
            case 1033:
                SLog.d("", "printResultLog] CONNECTION_FAILURE_INVALID_PEERAGENT");
                break;
            case 1031:
                SLog.d("", "printResultLog] CONNECTION_FAILURE_PEERAGENT_REJECTED");
                break;
            case 1280:
                SLog.d("", "printResultLog] CONNECTION_FAILURE_NETWORK");
                break;
            case 1030:
                SLog.d("", "printResultLog] CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE");
                break;
            case 1025:
                SLog.d("", "printResultLog] ERROR_CONNECTION_INVALID_PARAM");
                break;
            case 2048:
                SLog.d("", "printResultLog] ERROR_FATAL");
                break;
            case 2049:
                SLog.d("", "printResultLog] ERROR_SDK_NOT_INITIALIZED");
                break;
            case 1546:
                SLog.d("", "printResultLog] AUTHENTICATION_FAILURE_PEER_AGENT_NOT_SUPPORTED");
                break;
            case 1793:
                SLog.d("", "printResultLog] FINDPEER_DEVICE_NOT_CONNECTED");
                break;
            case 3085:
                SLog.d("", "printResultLog] FINDPEER_DUPLICATE_REQUEST");
                break;
            case 1794:
                SLog.d("", "printResultLog] FINDPEER_SERVICE_NOT_FOUND");
                break;
            default:
                SLog.d("", "printResultLog] unknown result = " + result);
                break;
        }
    }

    /**
     * convert consumer cpType name to widget
     *
     * @param phoneCptype
     *
     * @return widgetCpType
     */
    public static String convertCpTypePhone2Clock(String phoneCptype) {
        // Starts from the input, so any code not matched below comes back unchanged; for example,
        // "XYZ" gives "XYZ".
        String widgetCpType = phoneCptype;

        // Calling equals on the argument makes a null phoneCptype throw NullPointerException.
        // "ACC" maps to null, so callers must handle a null result.
        if (phoneCptype.equals("ACC")) {
            widgetCpType = null;
        } else if (phoneCptype.equals("KOR")) {
            widgetCpType = SAWeather_Constants.K_WEATHER;
        } else if (phoneCptype.equals("CMA")) {
            // CMA branches on DeviceUtil.isWCN: true gives "WCN", and false gives "cmaweather".
            if (DeviceUtil.isWCN()) {
                widgetCpType = SAWeather_Constants.WCN;
            } else {
                widgetCpType = SAWeather_Constants.CMA_WEATHER;
            }
        } else if (phoneCptype.equals("JPN")) {
            widgetCpType = SAWeather_Constants.WEATHER_NEWS;
        } else if (phoneCptype.equals("TWC")) {
            widgetCpType = SAWeather_Constants.TWC;
        }
        return widgetCpType;
    }

    /**
     * send broadcast - widget, provider
     *
     * @param context
     * @param intent
     */
    public static void sendBroadcastToProviderAndWidget(Context context, Intent intent) {
        // From Android O on, the same intent is sent twice: first to the daemon package, then to
        // this app's package. The caller's intent is changed in place and keeps this app's package
        // afterwards.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String[] packages = { SAWeather_Constants.CMA_WEATHER_DAEMON_PACKAGE_NAME,
                    context.getPackageName()
            };
            for (String pkg : packages) {
                intent.setPackage(pkg);
                context.sendBroadcast(intent);
            }
        } else {
            // Below O, the intent goes out once with whatever package or component the caller set.
            context.sendBroadcast(intent);
        }
    }

    public static boolean isUsingNetworkV1() {
        // True only when the receiver DB version is below 39; for example, 38 gives true and 39
        // gives false.
        return WeatherSDKCommon.getConfig().getContentResolverReceiverDBVersion() < 39;
    }

    public static boolean isMatchedCSC(Context context, String cp) {
        String gearCsc = SAWeatherSharedPreferences.getInitConsumerCsc(context);
        // The second argument is the default for the ro.csc.sales_code lookup: the stored gear CSC
        // when it is non-empty, otherwise "ETC".
        String phoneCsc = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code",
                gearCsc != null && gearCsc.length() > 0 ? gearCsc : "ETC");
        SLog.d("", "isMatchedCSC] salesCode=" + phoneCsc + ", gearCsc=" + gearCsc);
        Log.d("", "isMatchedCSC] salesCode=" + phoneCsc + ", gearCsc=" + gearCsc);
        // cp must not be null. If the lookup returns its default and no CSC is stored, only "ETC"
        // matches.
        return cp.equals(phoneCsc);
    }
}
