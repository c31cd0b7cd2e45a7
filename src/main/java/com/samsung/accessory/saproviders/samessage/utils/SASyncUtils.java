/*
 * Holds process-wide sync state and device checks for message sync. Static fields keep the CMC
 * phase, the DB-sync-done flag and the re-sync flag, and only the re-sync flag is guarded by its
 * own lock. isCMCPhase2 returns false until updateCmcPhase has run. The other helpers gate
 * features on API level and config and sort event types.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.Context;
import android.os.Build;
import android.provider.BlockedNumberContract;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SASyncStateManager;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.android.cmcsetting.CmcSettingManager;

public class SASyncUtils {
    private static final int CMC_VERSION_PHASE2 = 200;
    private static final Object RE_SYNC_LOCK = new Object();
    private static final String TAG = "GM/SyncUtils";
    private static CmcSettingManager sCmcSettingManager;
    /**
     * Stays false until updateCmcPhase sets it.
     */
    private static boolean sIsCmcPhase2 = false;
    private static boolean sIsDbSyncDone = false;
    /**
     * Starts true, so a re-sync is requested until someone clears it.
     */
    private static boolean sIsReSyncNeed = true;

    public static boolean isCMCPhase2() {
        return sIsCmcPhase2;
    }

    /**
     * On API 29 and above, the version comes from CmcSettingManager; before that, it comes from
     * the global setting. Only a result of exactly 200 counts as phase 2.
     */
    public static void updateCmcPhase(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            sIsCmcPhase2 = getCmcVersion(context) == CMC_VERSION_PHASE2;
        } else {
            sIsCmcPhase2 = getCmcVersionOnDb(context) == CMC_VERSION_PHASE2;
        }
    }

    private static int getCmcVersionOnDb(Context context) {
        if (context == null) {
            Log.d(TAG, "getCmcVersion: ctx is null");
            return -1;
        }
        float cmcVersion = Settings.Global.getFloat(context.getContentResolver(), "cmc_service_version", -1.0f);
        // The float 1.0 maps to 100 and 2.0 maps to 200; anything else, including the
        // missing-setting default -1.0, maps to -1.
        int convertedCmcVersion = cmcVersion == 1.0f ? 100 : cmcVersion == 2.0f ? CMC_VERSION_PHASE2 : -1;
        Log.d(TAG, "getCmcVersion: convertedCmcVersion=" + convertedCmcVersion);
        return convertedCmcVersion;
    }

    /**
     * Creates one manager lazily and reuses it. Both the method modifier and the inner block lock
     * on the class, and non-Samsung devices get null.
     */
    private static synchronized CmcSettingManager getCmcSettingManager(Context context) {
        synchronized (SASyncUtils.class) {
            if (!isSamsungDevice()) {
                return null;
            }
            if (sCmcSettingManager == null) {
                sCmcSettingManager = new CmcSettingManager();
                sCmcSettingManager.init(context);
            }
            return sCmcSettingManager;
        }
    }

    public static boolean isSamsungGEDModel() {
        String model = Build.MODEL;
        // Only models whose name contains one of these two strings count as GED models.
        if (model == null || !(model.contains("SM-G900FG") || model.contains("GT-I9505G"))) {
            return false;
        }
        android.util.Log.i("DEVLOG", "SamsungGEDModel : " + model);
        return true;
    }

    public static boolean isSamsungDevice() {
        // GED models are excluded even when the manufacturer string is Samsung.
        return !isSamsungGEDModel() && Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
    }

    private static int getCmcVersion(Context context) {
        int cmcVersion;
        String serviceVersion = "";
        // Both calls return the same cached manager. A null manager or an empty version gives -1.
        if (getCmcSettingManager(context) != null) {
            serviceVersion = getCmcSettingManager(context).getOwnServiceVersion();
        }
        if (TextUtils.isEmpty(serviceVersion)) {
            return -1;
        }
        if (serviceVersion.equals("1.0")) {
            cmcVersion = 100;
        } else {
            cmcVersion = serviceVersion.equals("2.0") ? CMC_VERSION_PHASE2 : -1;
        }
        return cmcVersion;
    }

    public static void setDbSyncDone(boolean done) {
        sIsDbSyncDone = done;
    }

    public static boolean isDbSyncDone() {
        return sIsDbSyncDone;
    }

    /**
     * Sync counts as on when the notification setting is 0; otherwise it follows the config flag.
     */
    public static boolean isSyncOptionOn() {
        if (SASyncStateManager.getEnableMessageNotification() == 0) {
            return true;
        }
        return SAAccessoryConfig.getEnableNewNotiSyncConcpet();
    }

    public static boolean isBlockNumberProviderSupported(Context context) {
        // Requires API 24 or above, a current user allowed to block numbers, and VIP mode off.
        return Build.VERSION.SDK_INT >= 24 && BlockedNumberContract.canCurrentUserBlockNumbers(context) && !SAAccessoryConfig.getEnableVipMode();
    }

    /**
     * Event types 0, 11 and 12 have their time turned from milliseconds into seconds (5000 becomes
     * 5); other types are returned unchanged.
     */
    public static long convertTime(int eventType, long time) {
        if (eventType == 0 || eventType == 11 || eventType == 12) {
            return time / 1000;
        }
        return time;
    }

    public static void setIsReSyncNeed(boolean reSyncNeed) {
        synchronized (RE_SYNC_LOCK) {
            sIsReSyncNeed = reSyncNeed;
        }
    }

    public static boolean getIsReSyncNeed() {
        boolean reSyncNeed;
        synchronized (RE_SYNC_LOCK) {
            reSyncNeed = sIsReSyncNeed;
        }
        return reSyncNeed;
    }

    /**
     * Returns true only for event types 0, 1, 7, 8, 11 and 12.
     */
    public static boolean hasSentMsgEventType(int eventType) {
        if (eventType == 1 || eventType == 0 || eventType == 7 || eventType == 8 || eventType == 11 || eventType == 12) {
            return true;
        }
        return false;
    }
}
