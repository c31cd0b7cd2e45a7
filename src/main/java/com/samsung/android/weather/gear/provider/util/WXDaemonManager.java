/*
 * Reads settings of the package com.sec.android.daemonapp from two places: manifest meta-data
 * through PackageManager (model version, DB version, gear mode) and single columns of the settings
 * provider at WXContentUri.getSettingUri() through a ContentResolver query. Each reader catches
 * its lookup failures and returns a fallback ("Meta-Fail", 0 or null) instead of throwing.
 * getDBVersion merges the two meta-data readers into one DB version. getRemoteApiVersion picks an
 * API version from a provider code, the SEP version and the WXGDataModeProvider mode. All methods
 * are static and no state is kept between calls.
 */
package com.samsung.android.weather.gear.provider.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.ui.common.app.gear.WXGDataModeProvider;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

public class WXDaemonManager {

    /**
     * Same literal that getDBVersion compares the model meta-data against.
     */
    public static final String MODEL_DREAM = "2017A";


    /**
     * Returns the string meta-data value, or "Meta-Fail" when the package is not installed, when
     * it has no meta-data bundle (the NullPointerException is caught) or when the key is absent
     * and getString yields null.
     */
    public static String getVersionMetadata(Context context) {
        String modelName = "Meta-Fail";
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            modelName = bundle.getString("com.samsung.android.weather.model.version");
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            SLog.e("", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return modelName != null ? modelName : "Meta-Fail";
    }

    /**
     * The value may be stored as a String or as an Integer, and both are read. Any other type
     * leaves 0. A non-numeric string makes Integer.valueOf throw NumberFormatException, which the
     * generic catch takes, so the result stays 0.
     */
    public static int getDBVersionMetadata(Context context) {
        int dbVersion = 0;
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            Object object = bundle.get("com.samsung.android.weather.model.DBVersion");

            if (object instanceof String) {
                dbVersion = Integer.valueOf((String) object);
                SLog.d("", "metadata String type : " + dbVersion);
            } else if (object instanceof Integer) {
                dbVersion = (int) object;
                SLog.d("", "metadata Integer type : " + dbVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e("", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            SLog.e("", "Failed to load meta-data, NullPointer: " + e.getMessage());
        } catch (Exception e) {
            SLog.e("", "Failed to load meta-data : " + e.getMessage(), e);
        }

        // On API level N only, values above 38 are capped. For example, 40 becomes 38 while 36 is
        // kept.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N && dbVersion > 38) {
            dbVersion = 38;
        }

        return dbVersion;
    }

    /**
     * Returns the DAEMON_DIVISION_CHECK setting unless it names one of the divisions in versions.
     * Null comes back when the daemon is missing, the resolver or cursor is null, the cursor is
     * empty, the query throws IllegalArgumentException or the value matches. For example, "tlos"
     * returns null because equalsIgnoreCase matches "TLOS", and "2017A" is returned as is. The
     * cursor is closed before each return inside the query block.
     */
    public static String getDaemonDivision(Context context) {
        // Values that match here, ignoring case, are reported as null rather than returned.
        String[] versions = {"2014", "TLOS"};
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA);
            if (info != null) {
                Uri uri = WXContentUri.getSettingUri().build();
                ContentResolver cr = context.getContentResolver();

                if (cr != null) {
                    try {
                        String[] projection = new String[]{"DAEMON_DIVISION_CHECK"};
                        Cursor c = cr.query(uri, projection, null, null, null);
                        if (c != null) {
                            if (c.moveToFirst()) {
                                // Column 0 is the only one projected. A null value matches no
                                // entry and is returned as is.
                                String division = c.getString(0);
                                SLog.d("", "getDaemonDivision] division=" + division);
                                for (int i = 0; i < versions.length; i++) {
                                    if (versions[i].equalsIgnoreCase(division)) {
                                        c.close();
                                        return null;
                                    }
                                }
                                c.close();
                                return division;
                            }
                            c.close();
                        }
                    } catch (IllegalArgumentException e) {
                        SLog.d("", "getDaemonVersion] IllegalArgumentException");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.d("", "getDaemonVersion] daemon is not installed");
        }
        return null;

    }

    /**
     * Follows the same lookup pattern as getDaemonDivision, but reads the column by its name and
     * returns no matter what the value is. Each failure path (daemon missing, null resolver or
     * cursor, empty cursor, IllegalArgumentException) leaves cp at null.
     */
    public static String getInitialCPType(Context context) {
        PackageManager pm = context.getPackageManager();
        String cp = null;
        try {
            PackageInfo info = pm.getPackageInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA);
            if (info != null) {
                Uri uri = WXContentUri.getSettingUri().build();
                ContentResolver cr = context.getContentResolver();

                if (cr != null) {
                    try {
                        String[] projection = new String[]{"COL_SETTING_INITIAL_CP_TYPE"};
                        Cursor c = cr.query(uri, projection, null, null, null);
                        if (c != null) {
                            if (c.moveToFirst()) {
                                cp = c.getString(c.getColumnIndex("COL_SETTING_INITIAL_CP_TYPE"));
                                SLog.d("", "getInitialCPType] cp =" + cp);
                            }
                            c.close();
                        }
                    } catch (IllegalArgumentException e) {
                        SLog.d("", "getInitialCPType] IllegalArgumentException");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.d("", "getDaemonVersion] daemon is not installed");
        }
        return cp;

    }

    /**
     * A meta-data DB version of 35 or more wins. Otherwise the result is 35 when the model
     * meta-data equals "2017A" (the value of MODEL_DREAM) and 99999 when it does not. For example,
     * DBVersion 38 gives 38; DBVersion 30 with model "2017A" gives 35; missing meta-data gives
     * "Meta-Fail" and 0, hence 99999.
     */
    public static int getDBVersion(Context context) {

        // Fallback used when the metadata gives no DB version of 35 or more
        int haveDexDBVesion = getVersionMetadata(context).equals("2017A") ? 35 : 99999;
        int dbVersion = getDBVersionMetadata(context);

        if (dbVersion >= 35) {
            haveDexDBVesion = dbVersion;
        }
        return haveDexDBVesion;
    }

    /**
     * Any failure, including a missing package or a null meta-data bundle, returns 0.
     * Bundle.getInt also falls back to 0 when the key is absent or holds a non-int.
     */
    public static int getGearMode(Context context) {
        int gearMode = 0;
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo("com.sec.android.daemonapp", PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            gearMode = bundle.getInt("com.samsung.android.weather.gearmode", 0);
        } catch (Exception e) {
            SLog.e("", "Failed to load meta-data : " + e.getMessage(), e);
        }
        return gearMode;
    }

    /**
     * The default is 1. "WCN" and "KOR" get 2 when the mode is 1 or SEP is at least 2600. "JPN_V4"
     * gets 4 when the mode is 1 or SEP is at least 2800, and 3 from 2600. For example, "JPN_V4"
     * with mode 0 and SEP 2700 gives 3. Other codes, such as WXSA.ProviderName's "ACC", stay at 1.
     * A null providerName makes the string switch throw NullPointerException.
     */
    public static int getRemoteApiVersion(Context context, String providerName) {
        int version = 1;
        int sepversion = WXSystemFeature.getSepVersion();
        int mode = new WXGDataModeProvider(WeatherContext.getConfiguration()).getMode(context);
        switch (providerName) {
            case "WCN":
            case "KOR":
                if (1 == mode || sepversion >= 2600) {
                    version = 2;
                }
                break;
            case "JPN_V4":
                if (1 == mode || sepversion >= 2800) {
                    version = 4;
                } else if (sepversion >= 2600) {
                    version = 3;
                }
                break;

        }
        return version;
    }
}
