/*
 * Builds launch intents for the weather app's search, city list and detail screens, and starts
 * activities behind a check that some activity resolves the intent. The context-taking
 * makeAppDetailIntent reads the saved cities from DBRetriever and picks the screen. The city list
 * and detail intents also get a needForceRefresh extra, computed by checkDataConsistency. The
 * start helpers run checkProfileSafeIntent first and report the outcome as one of the
 * START_ACTIVITY_* codes.
 */
package com.samsung.android.weather.resource.broadcast;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.base.features.WeatherFloatingFeature;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.resource.util.ToastUtil;

import java.util.List;

public class IntentUtil
{
    /**
     * Success is 0 and each failure kind has its own negative code, so a result below zero means
     * the activity was not started.
     */
    public final static int START_ACTIVITY_OK = 0;
    public final static int START_ACTIVITY_ERROR_PARAMS = -1;
    public final static int START_ACTIVITY_ERROR_PROFILE = -2;
    public final static int START_ACTIVITY_ERROR_NO_TARGET = -3;
    public final static int START_ACTIVITY_ERROR_UNKNOWN = -4;

    /**
     * Used by startLocationSettingActivity only on its startActivityForResult path; the calling
     * activity sees this code in onActivityResult.
     */
    public final static int LOCATION_SETTING_REQUEST_CODE = 1203;

    private IntentUtil()
    {
    }

    /**
     * The force-refresh preference short-circuits to true before the list is read. With the
     * preference unset, an empty list gives false and the list must not be null.
     */
    private static boolean checkDataConsistency(Context context, List<WeatherInfo> cities)
    {
        if (true == WeatherCommonPreferences.isForceRefreshPreference(context))
        {
            return true;
        }

        // A city with fewer than 6 hourly or daily entries needs a refresh
        for (WeatherInfo weatherInfo : cities)
        {
            if (weatherInfo.getHourlyInfoList().size() < 6)
            {
                return true;
            }
            else if (weatherInfo.getDailyInfoList().size() < 6)
            {
                return true;
            }
        }

        return false;
    }

    public static Intent makeAppDetailIntent(Context context, String searchLocation)
    {
        return makeAppDetailIntent(context, searchLocation, false);
    }

    public static Intent makeAppDetailIntent(Context context, String searchLocation, boolean searchMode)
    {
        if (null == context)
        {
            SLog.e("", "null context!");
            return null;
        }

        Intent intent = null;
        DBRetriever dBRetriever = DBRetriever.getInstance(context);
        if (dBRetriever == null)
        {
            SLog.e("", "contentProvider is null");
            return null;
        }

        // Example: no saved cities leads to the search intent; two cities on a tablet without
        // searchMode lead to the detail intent.
        List<WeatherInfo> cities = dBRetriever.getCities(true);
        if (cities == null || cities.size() == 0)
        {
            SLog.d("", "makeAppLaunchIntent :: MENU_ADD");
            intent = makeAppSearchIntent(context);
        }
        else
        {
            // The city list opens when the mass feature is on for a non-tablet, or whenever
            // searchMode is true; in every other case the detail screen opens.
            if ((WeatherFloatingFeature.getMassFeature() && !DeviceUtil.isTablet()) || searchMode)
            {
                SLog.d("", "makeAppLaunchIntent :: CITYLIST");
                intent = makeAppCityListIntent(context, cities, searchLocation);
            }
            else
            {
                SLog.d("", "makeAppLaunchIntent :: MENU_DETAIL_GL");
                intent = makeAppDetailIntent(searchLocation);
                // The one-argument builder sets no refresh flag, so it is added here;
                // makeAppCityListIntent sets its own.
                intent.putExtra("needForceRefresh", checkDataConsistency(context, cities));
            }
        }

        return intent;
    }

    public static Intent makeAppSearchIntent(Context context)
    {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.weather.intent.action.SEARCH");
        // NEW_TASK allows starting from a non-activity context; CLEAR_TOP with SINGLE_TOP reuses
        // an existing instance in the task through onNewIntent instead of stacking a copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("flags", 1999);

        return intent;
    }

    public static Intent makeAppCityListIntent(Context context, List<WeatherInfo> weatherInfoList, String searchLocation)
    {
        SLog.d("", "makeAppLaunchIntent :: CITYLIST");

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.weather.intent.action.CITYLIST");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("flags", -30000);
        // Example: if any city has 24 hourly but only 5 daily entries, the extra is true.
        intent.putExtra("needForceRefresh", checkDataConsistency(context, weatherInfoList));
        intent.putExtra("searchlocation", searchLocation);

        return intent;
    }

    public static Intent makeAppDetailIntent(String searchLocation)
    {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.weather.intent.action.DETAIL");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("flags", -30000);
        intent.putExtra("searchlocation", searchLocation);

        return intent;
    }

    public static void startLocationSettingActivity(Context context, boolean getResult)
    {
        Intent locationConsetIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // Below API 14 the network location provider is switched on directly before the settings
        // screen opens.
        if (android.os.Build.VERSION.SDK_INT < 14)
        {
            Settings.Secure.setLocationProviderEnabled(context.getContentResolver(), LocationManager.NETWORK_PROVIDER,
                    true);
        }

        // A result is only possible from an Activity; any other context takes the new-task path,
        // which a non-activity context needs in order to start an activity.
        if (getResult && context instanceof Activity)
        {
            ((Activity) context).startActivityForResult(locationConsetIntent, LOCATION_SETTING_REQUEST_CODE);
        }
        else
        {
            locationConsetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(locationConsetIntent);
        }
    }

    public static int checkProfileSafeIntent(Context context, Intent intent)
    {
        if (null == context || null == intent)
        {
            SLog.d("", "null parameter!");
            return START_ACTIVITY_ERROR_PARAMS;
        }

        final PackageManager pm = context.getPackageManager();
        // resolveActivity returns null when no activity available to this user matches; the caller
        // then gets a toast and the profile error code.
        ComponentName componentName = intent.resolveActivity(pm);
        if (componentName == null)
        {
            SLog.d("", "No handler to process the intent, " + intent.getAction() + ", in this profile!");
            ToastUtil.makeText(context, R.string.deleting_weather_apps_tpop_chn);

            return START_ACTIVITY_ERROR_PROFILE;
        }

        return START_ACTIVITY_OK;
    }

    public static int startActivitySafe(Context context, Intent intent)
    {
        int result = checkProfileSafeIntent(context, intent);
        // Failures from the check pass through unchanged (-1 or -2); ActivityNotFoundException
        // maps to -3 and any other exception to -4.
        if (START_ACTIVITY_OK == result)
        {
            try
            {
                context.startActivity(intent);
                return START_ACTIVITY_OK;
            }
            catch (ActivityNotFoundException e)
            {
                SLog.e("", "" + e.getLocalizedMessage());
                return START_ACTIVITY_ERROR_NO_TARGET;
            }
            catch (Exception e)
            {
                SLog.e("", "" + e.getLocalizedMessage());
                return START_ACTIVITY_ERROR_UNKNOWN;
            }
        }
        else
        {
            return result;
        }
    }

    public static int startActivityForResultSafe(Activity activity, Intent intent, int requestCode)
    {
        // Same mapping as startActivitySafe; the Activity also serves as the Context for the
        // resolve check.
        int result = checkProfileSafeIntent(activity, intent);
        if (START_ACTIVITY_OK == result)
        {
            try
            {
                activity.startActivityForResult(intent, requestCode);
                return START_ACTIVITY_OK;
            }
            catch (ActivityNotFoundException e)
            {
                SLog.e("", "" + e.getLocalizedMessage());
                return START_ACTIVITY_ERROR_NO_TARGET;
            }
            catch (Exception e)
            {
                SLog.e("", "" + e.getLocalizedMessage());
                return START_ACTIVITY_ERROR_UNKNOWN;
            }
        }
        else
        {
            return result;
        }
    }

    /**
     * The data URI names the target package; for example, pkgName "a.b" gives "package:a.b".
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static Intent makeRequestIgnoreBatteryOptIntent(String pkgName)
    {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + pkgName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Returns true only when the package is already exempt; otherwise it launches the request and
     * returns false. The launch result code and the user's choice are not reported.
     */
    public static boolean requestIgnoreLowPowerMode(Context context, String pkgName)
    {
        if (DeviceUtil.isIgnoreBatteryOptimization(context, pkgName))
        {
            return true;
        }

        IntentUtil.startActivitySafe(context, IntentUtil.makeRequestIgnoreBatteryOptIntent(pkgName));
        return false;
    }
}
