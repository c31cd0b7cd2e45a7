package com.samsung.android.gearoplugin;

import android.os.Handler;
import com.samsung.android.gearoplugin.cards.discover.contentfeed.ContentFeedHelper;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotionWrapper;
import com.samsung.android.hostmanager.aidl.WatchStylePromotionWrapper;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import java.util.List;

/**
 * None of the fields below is assigned where it is declared, so each Handler and list is null
 * until something sets it, and callers must check for null before use.
 */
public class HostManagerInterface extends BaseHostManagerInterface {

    private static final String TAG;

    private Handler syncAppSuggestion;
    private Handler mNumberSyncWearableTACListerner;

    private Handler mNumberSyncSetupResListener;

    private Handler mUPSHandlerListener;

    private Handler mUpsOnOffResponseListener;

    private Handler watchFaceChangedHandler;

    private Handler mOperatorInfoDataHandler;
    private Handler mWaitForOperatorInfoHandler;

    /**
     * These key strings are shared with whoever reads them, so renaming a value breaks the lookup
     * on the other side.
     */
    public static final String PACKAGE_NAME = "packageName";
    public static final String PACKAGE_SIZE = "packageSize";
    /**
     * The three codes are consecutive and must stay distinct from each other and from the restore
     * codes (4098 to 4100), so one handler can switch on them without collisions.
     */
    public static final int REFRESH_APPS_WHAT = 100;
    public static final int APP_SYNC_WHAT = 101;
    public static final int APP_INSTALL_WHAT = 102;

    // Constants for Backup Restore
    public static final int RESTORE_SETTINGS_PROGRESS_UPDATE = 4098;
    public static final int RESTORE_COMPLETE = 4099;
    public static final int SCLOUD_DATA_RECEIVED = 4100;

    private Handler mSetDateStringListener;
    private Handler mInstallListener;
    private Handler mUninstallListener;
    private Handler mWatchFaceInstallCompleteListener;
    private Handler mWatchFaceUninstallListener;
    private Handler mRamCleanedListener;
    private Handler mCMBondStateChangedSetupListener;
    /**
     * This is a separate slot from the listener above, so setting one never replaces the other and
     * both can be registered at once.
     */
    private Handler mCMBondStateChangedSetupListener2;
    private Handler mCMScanFinishedSetupListener;
    private Handler mCMDeviceScanResultSetupListener;
    private Handler mWatchfaceSettingsUpdateListener;
    private Handler mMainActivitySetupListener;
    private Handler mSettingsSetupListener;
    private Handler mClockSetupListener;
    private Handler mFontsSetupListener;
    private Handler mIMESetupListener;
    private Handler mMyAppsSetupListener;
    private Handler mMyAppsXMLSetupListener;
    private Handler mLocaleChangedSetupListener;
    private Handler mSmartManagerSetupListener;
    private Handler mWidgetVisibilityUpdateHandler;

    private Handler mUpdateBadgeHandler;
    private Handler mUpdateFOTABadgeCountHandler;
    private Handler mADTCheckListener;

    private Handler mFindMyWearableSetupListener;
    private Handler mControlRemotelyFMGSetupListener;

    private Handler mUninstallClockHandler;
    private Handler mUninstallFontHandler;
    private Handler mUninstallIMEHandler;
    private Handler mUninstallWappHandler;

    /**
     * Lists hold several callbacks at once, unlike the single Handler slots, where a new
     * assignment replaces the previous listener. Both of these lists take the same element type,
     * so the compiler cannot catch one being passed where the other is meant.
     */
    private List<ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>>> mWatchStyleDataListeners;
    private List<ContentFeedHelper.DataCallback<List<WatchStylePromotionWrapper>>> mAppCategoryDataListeners;
    private List<ContentFeedHelper.DataCallback<StoreBannerPromotionWrapper>> mStoreBannerDataListeners;
    private Handler mClockPreviewUpdateListener;

    private Handler mBatteryUsageSetupListener;
    private Handler mRamUsageSetupListener;
    private Handler mClockSettingsMainListener;
    private Handler mBatteryCardInfoListener;
    private Handler mSmartManagerInfoListener;
    private Handler mWearableNumberResListener;
    private Handler mConnectListener;
    private Handler mBackupRestoreListener;
    private Handler mSOSContactsListListener;
    private Handler mSOSRequestUpdatedListener;
    private Handler mFallDetectionUpdatedListener;
    private Handler mRestoreListener;
    private Handler mWatchInfoUpdatedListener;
    private Handler mPairedDeviceSetupListener;

    private Handler mRestoreHandler;

    private Handler mESimActivationListener;

    private Handler mSmartManagerBatteryListener;
    private Handler mSmartManagerBatteryDetailListener;

    private Handler mMainPageListener;
    private Handler mAppsPageListener;
    private Handler mSettingListener;
    private Handler mConnectionsGroupListener;
    private Handler mListUpdateListener;
    private Handler mReportDiagnosticListener;
    private Handler mNotiTickerListener;
    private Handler mGetAppIconListener;
    private Handler mGetWidgetIconListener;

    private Handler syncGearAppsForYouInfoListener;

    private Handler syncGearWatchFaceInfoListener;
    private Handler syncAppsyncCompletedInfoListener;
    private Handler mLocationHandler;
}
