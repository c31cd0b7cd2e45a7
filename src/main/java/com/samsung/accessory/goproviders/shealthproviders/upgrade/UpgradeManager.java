/*
 * Decides when to post a status-bar notice asking the user to install or update the health app,
 * and builds the store intent that notice opens. doAction loads the first-notice time and a notice
 * count from shared preferences and checks them with isAvailableNoti against a growing schedule.
 * showNotification then posts the notice, clears the Upgrade and Install flags through
 * AppStateManager, and records the time and count. getInstalledStore picks the first installed
 * store from mStoreList, whose positions match the STORE indexes that getIntent turns into a
 * launch intent. The static lists are filled by the first constructor call, and doAction must load
 * mNotiCount before showNotification stores its increment.
 */
package com.samsung.accessory.goproviders.shealthproviders.upgrade;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.IntentDataConnection;
import com.samsung.accessory.goproviders.shealthproviders.util.BrandNameUtils;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class UpgradeManager implements AppStateManager.StateManager {
    /**
     * Once a first time is recorded, isAvailableNoti refuses any count at or above this, so the
     * schedule allows notices at counts 0 to 3.
     */
    public final static int NOTI_MAX_COUNT = 4;
    /**
     * Only SOURCE_FEATURE_BACKWARD makes showNotification advance the stored time and count; any
     * other value, such as SOURCE_FEATURE_VOLT, posts without touching them.
     */
    public final static int SOURCE_FEATURE_BACKWARD = 500;
    public final static int SOURCE_FEATURE_VOLT = 501;

    public final static String RSP_NO_ID = "0";
    public final static String RSP_NOT_UPDATABLE = "1";
    public final static String RSP_UPDATABLE = "2";
    public final static String RSP_INVALID = "4";
    public static String SHEALTH_VERSION = "";
    /**
     * Preference key for how many notices the backward source has posted so far.
     */
    public static String COUNT_NOTI_OCCURRED = "health_noti_count";
    /**
     * Preference key for the wall-clock milliseconds of the first backward notice; 0 means none is
     * recorded.
     */
    private static String FIRST_NOTI_OCCURRED = "health_noti_time";
    /**
     * Store packages in priority order; each position must equal the matching STORE.IDX_ constant,
     * because getInstalledStore returns positions that getIntent reads as store types.
     */
    public static ArrayList<String> mStoreList = new ArrayList<String>();
    private static final String TAG = "SHealth_Provider - " + "UpgradeManager";
    /**
     * Thresholds measured from the first notice: 7, 14, 28 and 30 days in milliseconds, for
     * example 7 × 86400000 = 604800000.
     */
    private static final long DURATION_FOR_NOTI_0 = 604800000;
    private static final long DURATION_FOR_NOTI_1 = 1209600000;
    private static final long DURATION_FOR_NOTI_2 = 2419200000L;
    private static final long DURATION_FOR_NOTI_3 = 2592000000L;
    /**
     * A fixed id, so each new notice replaces the one already shown instead of stacking.
     */
    private static final int UNIQUE_NUMBER_FOR_NOTI = 9658;
    /**
     * Index i holds the minimum age for the notice that follows count i + 1.
     */
    private static ArrayList<Long> mDurationList = new ArrayList<Long>();
    private Context mAppContext = null;
    private OnAppUpdateListener mUiListener;
    private boolean mStateUpgrade;
    private boolean mStateInstall;
    private int mNotiCount;
    /**
     * Static, so it is shared by every instance; doAction, isAvailableNoti and showNotification
     * each fill it if it is empty.
     */
    private static SharedPreferences mSharedPrefs;
    private final Object mSharedPrefsLockObject = new Object();
    PackageManager mPackageManager = null;

    public static class STORE {
        public static final int IDX_GALAXY_APPS = 0;
        public static final int IDX_GOOGLE_PLAY = 1;
        public static final int IDX_CN_360_STORE = 2;
        public static final int IDX_CN_BAIDU = 3;
        public static final int IDX_CN_QQ = 4;
        public static final int IDX_NO_AVAILABLE_STORE = -1;

        public static final String PKG_GALAXY_APPS = "com.sec.android.app.samsungapps";
        public static final String PKG_GALAXY_APPS_MAIN = PKG_GALAXY_APPS + ".Main";
        public static final String PKG_GOOGLE_PLAY = "com.android.vending";
        public static final String PKG_CN_360_STORE = "com.qihoo.appstore";
        public static final String PKG_CN_BAIDU = "com.baidu.appsearch";
        public static final String PKG_CN_QQ = "com.tencent.android.qqdownloader";
    }

    public interface OnAppUpdateListener {
        void onResult(boolean isInstall, int storeType);
    }

    /**
     * Fills the static lists only while they are empty, so later instances do not append
     * duplicates. The insertion positions matter: isAvailableNoti ties index i to count i + 1, and
     * store positions must match the STORE indexes.
     */
    public UpgradeManager(Context appContext) {
        WLOG.i(TAG, "UpgradeManager(Context appContext)");
        this.mAppContext = appContext;

        if (mDurationList != null) {
            if (mDurationList.size() == 0) {
                mDurationList.add(0, DURATION_FOR_NOTI_0);
                mDurationList.add(1, DURATION_FOR_NOTI_1);
                mDurationList.add(2, DURATION_FOR_NOTI_2);
                mDurationList.add(3, DURATION_FOR_NOTI_3);
            }
        }
        if (mStoreList != null) {
            if (mStoreList.size() == 0) {
                mStoreList.add(0, STORE.PKG_GALAXY_APPS);
                mStoreList.add(1, STORE.PKG_GOOGLE_PLAY);
                mStoreList.add(2, STORE.PKG_CN_360_STORE);
                mStoreList.add(3, STORE.PKG_CN_BAIDU);
                mStoreList.add(4, STORE.PKG_CN_QQ);
            }
        }
    }

    /**
     * Holds a single listener; a new registration replaces any earlier one.
     */
    public void registerAppUpdateListener(OnAppUpdateListener l) {
        WLOG.i(TAG, "registerAppUpdateListener(OnAppUpdateListener l)");
        if (mUiListener != null) {
            mUiListener = null;
        }
        mUiListener = l;
    }

    public void unregisterAppUpdateListener() {
        WLOG.i(TAG, "unregisterAppUpdateListener()");
        mUiListener = null;
    }

    /**
     * The flags belong to this instance; any other state type reads as false.
     */
    @Override
    public boolean getState(AppStateManager.StateType eType) {

        switch (eType) {
            case Upgrade:
                WLOG.i(TAG, "Upgrade Scenario getState() state = " + mStateUpgrade);
                return mStateUpgrade;
            case Install:
                WLOG.i(TAG, "Install Scenario getState() state = " + mStateInstall);
                return mStateInstall;
            default:
                return false;
        }
    }

    /**
     * Types other than Upgrade and Install are ignored.
     */
    @Override
    public void setState(AppStateManager.StateType eType, boolean state) {
        switch (eType) {
            case Upgrade:
                WLOG.i(TAG, "Upgrade Scenario : " + state);
                mStateUpgrade = state;
                break;
            case Install:
                WLOG.i(TAG, "Install Scenario : " + state);
                mStateInstall = state;
                break;
        }
    }

    /**
     * Uses the preferences held by IntentDataConnection when they exist, and otherwise the default
     * preferences. When the schedule refuses a notice, both flags are cleared so the pending
     * scenario is dropped. storeType is passed through to showNotification unchanged.
     */
    @Override
    public void doAction(final Context context, int storeType) {

        synchronized (mSharedPrefsLockObject) {
            if (IntentDataConnection.mSharedPreferences == null) {
                WLOG.i(TAG, "IntentDataConnection.mSharedPreferences is null");
                mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            } else {
                mSharedPrefs = IntentDataConnection.mSharedPreferences;
            }
        }
        long times = mSharedPrefs.getLong(FIRST_NOTI_OCCURRED, 0);
        WLOG.i(TAG, "First noti time : " + times);

        // Kept in a field because showNotification later writes this value plus one.
        mNotiCount = mSharedPrefs.getInt(COUNT_NOTI_OCCURRED, 0);
        if (isAvailableNoti(times, mNotiCount)) {
            showNotification(context, storeType, SOURCE_FEATURE_BACKWARD);
        } else {
            WLOG.i(TAG, "notification cannot be showed!");
            AppStateManager.getInstance().setState(AppStateManager.StateType.Upgrade, false);
            AppStateManager.getInstance().setState(AppStateManager.StateType.Install, false);
        }
    }

    /**
     * Worked example, with the first notice at day 0 leaving count 1. At day 10 the loop first
     * matches i = 0 (7 days), which needs count 1, so it passes. At day 20, i = 1 needs count 2.
     * At day 29, i = 2 needs count 3. At exactly day 30, i = 3 needs count 4, which the cap
     * refuses. Before day 7 nothing matches, so the method returns false.
     */
    private boolean isAvailableNoti(long firstTime, int notiCount) {

        // A zero in either value means no notice has been recorded yet, so the first one is always
        // allowed.
        if ((firstTime == 0) || (notiCount == 0)) {
            WLOG.i(TAG, "isAvailableNoti(), firstTime");
            return true;
        }

        synchronized (mSharedPrefsLockObject) {
            if (mSharedPrefs == null) {
                mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(mAppContext);
            }
        }

        // A negative age, for example after the clock is set back, and any age past 30 days are
        // both refused.
        final long duration = System.currentTimeMillis() - firstTime;

        if ((duration < 0) || (duration > DURATION_FOR_NOTI_3))
            return false;

        // Checks thresholds from the longest back to the shortest in the list, so the first match
        // is the largest threshold reached.
        for (int i = mDurationList.size() - 1; i >= 0; i--) {
            if (duration >= mDurationList.get(i)) {
                // Only the count that matches the largest threshold reached may pass.
                if (notiCount >= NOTI_MAX_COUNT || notiCount != (i + 1)) {
                    return false;
                }
                WLOG.i(TAG, "isAvailableNoti(), count : " + notiCount);
                return true;
            }
        }

        return false;
    }

    /**
     * Makes a single read of up to 128 bytes and decodes them with the platform default charset.
     * Returns an empty string when the path is not a regular file, cannot be opened, or yields no
     * bytes. Read errors are logged and swallowed, but an IOException from close still propagates
     * to the caller.
     */
    private static String readModelCMCC() throws IOException {

        File file = new File("/system/version");
        String result = "";

        if (file.isFile() == true) {
            byte[] data = new byte[128];
            InputStream inputStream = null;

            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                WLOG.i(TAG, "readModelCMCC exception occures: " + e);
                return result;
            }

            try {
                int size = inputStream.read(data);
                if (size > 0) {
                    result = new String(data, 0, size);
                }
            } catch (Exception e) {
                WLOG.i(TAG, "readModelCMCC exception occures: " + e);
            } finally {
                inputStream.close();
            }
        }
        return result;
    }

    /**
     * Synchronized on the instance. A null context or a null app name returns before anything is
     * posted and before any flag or preference changes.
     */
    synchronized public void showNotification(Context context, int storeType, int sourceFeature) {
        WLOG.i(TAG, "showNotification() source : " + sourceFeature);

        if (context == null) {
            WLOG.e(TAG, "context is null");
            return;
        }

        // 0xFFFFFFFF is -1, the same as STORE.IDX_NO_AVAILABLE_STORE; the toast only informs the
        // user, and the notice is still built and posted.
        if (storeType == 0xFFFFFFFF) {
            Toast.makeText(context, "There is no available store", Toast.LENGTH_SHORT).show();
            WLOG.i(TAG, "No installed store");
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setSmallIcon(R.drawable.quickpanel_sub_ic_app);
        builder.setWhen(System.currentTimeMillis());
        // From Android O on, a notification must name a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }

        String appName = BrandNameUtils.getAppName();
        if (appName == null) {
            WLOG.e(TAG, "App name is null");
            return;
        }
        builder.setContentTitle(appName);

        // The Upgrade flag selects update wording, and otherwise install wording is used. Within
        // each case, the string resource depends on whether appName equals
        // actionbar_title_shealth. GearTypeFinder.fixedName fills the placeholder in the chosen
        // string.
        if (AppStateManager.getInstance() != null
                && AppStateManager.getInstance().getState(AppStateManager.StateType.Upgrade)) {
            int resId = appName.equals(
                    context.getResources().getString(R.string.actionbar_title_shealth))
                    ? R.string.update_Shealth
                    : R.string.update_samsung_health;
            builder.setContentText(
                    String.format(context.getString(resId), GearTypeFinder.fixedName));
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(
                    String.format(context.getString(resId), GearTypeFinder.fixedName)));

        } else {
            int resId = appName.equals(
                    context.getResources().getString(R.string.actionbar_title_shealth))
                    ? R.string.install_Shealth
                    : R.string.install_samsung_health;
            builder.setContentText(
                    String.format(context.getString(resId), GearTypeFinder.fixedName));
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(
                    String.format(context.getString(resId), GearTypeFinder.fixedName)));
        }

        builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);

        // Create a pending intent to launch the vending application via Android
        Intent intent = getIntent(storeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated posts reuse one PendingIntent,
        // whose extras are replaced by the latest intent. FLAG_IMMUTABLE is required when
        // targeting Android S and later.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pIntent);
        builder.setAutoCancel(true);// user can remove

        // Sets an ID for the notification
        int mNotificationId = UNIQUE_NUMBER_FOR_NOTI;
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(mNotificationId, builder.build());
        WLOG.i(TAG, "Showing notification!");

        // Both flags are cleared after posting, so the scenario fires again only after someone
        // sets a flag anew.
        AppStateManager.getInstance().setState(AppStateManager.StateType.Upgrade, false);
        AppStateManager.getInstance().setState(AppStateManager.StateType.Install, false);
        // Only the backward source advances the schedule. The first post (count 0) stamps the
        // time, and every post stores count + 1, for example 2 becomes 3. apply() writes
        // asynchronously.
        if (sourceFeature == SOURCE_FEATURE_BACKWARD) {
            synchronized (mSharedPrefsLockObject) {
                if (mSharedPrefs == null) {
                    WLOG.i(TAG, "mSharedPreferences is null");
                    mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                }
            }
            if (mNotiCount == 0) {
                mSharedPrefs.edit().putLong(FIRST_NOTI_OCCURRED, System.currentTimeMillis())
                        .apply();
            }
            mSharedPrefs.edit().putInt(COUNT_NOTI_OCCURRED, mNotiCount + 1).apply();
        }
    }

    /**
     * Galaxy Apps is opened through an explicit component, with extras that name the health
     * package. The other stores get a market details URI restricted to their own package. An
     * unlisted type, such as -1, gets no target or data at all. FLAG_ACTIVITY_NEW_TASK is added in
     * every case because the activity is started from a notification.
     */
    public Intent getIntent(int storeType) {
        WLOG.i(TAG, "getIntent() storeType : " + storeType);
        Intent intent = new Intent();

        switch (storeType) {
            case STORE.IDX_GALAXY_APPS:
                intent.setComponent(
                        new ComponentName(STORE.PKG_GALAXY_APPS, STORE.PKG_GALAXY_APPS_MAIN));
                intent.setPackage(STORE.PKG_GALAXY_APPS);
                intent.putExtra("directcall", true);
                intent.putExtra("CallerType", 1);
                intent.putExtra("GUID", "com.sec.android.app.shealth");
                break;
            case STORE.IDX_GOOGLE_PLAY:
                intent.setData(Uri.parse("market://details?id=com.sec.android.app.shealth"));
                intent.setPackage(STORE.PKG_GOOGLE_PLAY);
                break;
            case STORE.IDX_CN_360_STORE:
                intent.setData(Uri.parse("market://details?id=com.sec.android.app.shealth"));
                intent.setPackage(STORE.PKG_CN_360_STORE);
                break;
            case STORE.IDX_CN_BAIDU:
                intent.setData(Uri.parse("market://details?id=com.sec.android.app.shealth"));
                intent.setPackage(STORE.PKG_CN_BAIDU);
                break;
            case STORE.IDX_CN_QQ:
                intent.setData(Uri.parse("market://details?id=com.sec.android.app.shealth"));
                intent.setPackage(STORE.PKG_CN_QQ);
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WLOG.i(TAG, "getIntent() intent : " + intent.toString());
        return intent;
    }

    /**
     * Looks up each package in mStoreList order and returns the index of the first one installed,
     * so Galaxy Apps wins over Google Play. A missing package throws NameNotFoundException, which
     * is logged and skipped. Returns -1 when no store is found. Relies on the mAppContext given to
     * the constructor.
     */
    public int getInstalledStore() {
        WLOG.i(TAG, "getInstalledStore()");
        if (mPackageManager == null) {
            mPackageManager = mAppContext.getPackageManager();
        }

        for (int i = 0; i < mStoreList.size(); i++) {
            PackageInfo info = null;
            try {
                info = mPackageManager.getPackageInfo(mStoreList.get(i), 0);
                if (info != null)
                    return i;
            } catch (PackageManager.NameNotFoundException e) {
                WLOG.e(TAG, e.toString());
            }
        }
        return STORE.IDX_NO_AVAILABLE_STORE;
    }
}
