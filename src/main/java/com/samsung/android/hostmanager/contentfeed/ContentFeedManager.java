package com.samsung.android.hostmanager.contentfeed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the promotions of the content feed (watch styles, store banners and application
 * categories) for the connected watch, each from the network when its sync is due and otherwise
 * from what was stored.
 */
public class ContentFeedManager {
    private static final String TAG = ContentFeedManager.class.getSimpleName();

    /** Request types of loadContentFeedPromotions. */
    public static final int REQUEST_ALL = 0;
    public static final int REQUEST_WATCH_STYLES = 1;
    public static final int REQUEST_STORE_BANNERS = 2;
    public static final int REQUEST_APP_CATEGORIES = 3;
    public static final int REQUEST_CLEAR = 4;

    private static final String CONTENT_FEED_FOLDER_NAME = "ContentFeed";
    private static final String SYNC_TIME_PREF = "ContentFeedSyncTime";
    /** A stored feed is fetched again after a day. */
    private static final long SYNC_INTERVAL_MS = 24L * 60 * 60 * 1000;

    private static volatile ContentFeedManager sInstance;
    private static final ExecutorService sDownloadExecutor = Executors.newSingleThreadExecutor();

    private final Context mContext;
    private String mDeviceId;
    private String mModelName;
    private final WatchStyleManager mWatchStyleManager;
    private final StoreBannerManager mStoreBannerManager;
    private final AppCategoryManager mAppCategoryManager;

    private ContentFeedManager(Context context) {
        mContext = context;
        mWatchStyleManager = new WatchStyleManager(this, context);
        mStoreBannerManager = new StoreBannerManager(this, context);
        mAppCategoryManager = new AppCategoryManager(this, context);
    }

    public static ContentFeedManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ContentFeedManager.class) {
                if (sInstance == null) {
                    sInstance = new ContentFeedManager(context);
                }
            }
        }
        return sInstance;
    }

    /** Takes the connected watch as the one the feed is for. */
    public void init() {
        mDeviceId = CommonUtils.getConnectedGearID();
        mModelName = mDeviceId == null ? null : CommonUtils.getGearModelName(mDeviceId);
        Log.d(TAG, "init() model = " + mModelName);
    }

    public String getmDeviceId() {
        if (mDeviceId == null) {
            init();
        }
        return mDeviceId;
    }

    public String getmModelName() {
        if (mModelName == null) {
            init();
        }
        return mModelName;
    }

    public String getContentFeedFolderName() {
        return CONTENT_FEED_FOLDER_NAME;
    }

    public void loadContentFeedPromotions(int requestType, List<String> watchStyles, List<String> appCategories) {
        Log.d(TAG, "loadContentFeedPromotions() type = " + requestType);
        init();
        switch (requestType) {
            case REQUEST_ALL:
                mWatchStyleManager.loadData(watchStyles);
                mStoreBannerManager.loadData();
                mAppCategoryManager.loadData(appCategories);
                break;
            case REQUEST_WATCH_STYLES:
                mWatchStyleManager.loadData(watchStyles);
                break;
            case REQUEST_STORE_BANNERS:
                mStoreBannerManager.loadData();
                break;
            case REQUEST_APP_CATEGORIES:
                mAppCategoryManager.loadData(appCategories);
                break;
            case REQUEST_CLEAR:
                mWatchStyleManager.clearData();
                mStoreBannerManager.clearData();
                mAppCategoryManager.clearData();
                break;
            default:
                Log.d(TAG, "loadContentFeedPromotions() unknown type " + requestType);
                break;
        }
    }

    private SharedPreferences getSyncTimePref() {
        return mContext.getSharedPreferences(
                PrefUtils.getModelSpecificPrefName(SYNC_TIME_PREF, getmDeviceId(), getmModelName()), Context.MODE_PRIVATE);
    }

    /** Whether the feed under the key was never fetched or was fetched more than a day ago. */
    public boolean syncRequired(String key) {
        long last = getSyncTimePref().getLong(key, 0L);
        return System.currentTimeMillis() - last > SYNC_INTERVAL_MS;
    }

    /** Records when the feed under the key was fetched; 0 makes the next load fetch it again. */
    public void updateSyncTime(String key, long time) {
        getSyncTimePref().edit().putLong(key, time).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Runs the work on the one thread that downloads the feed's files. */
    public static void runOnDownloadThread(Runnable runnable) {
        sDownloadExecutor.execute(runnable);
    }
}
