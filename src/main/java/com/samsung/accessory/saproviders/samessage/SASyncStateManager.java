/*
 * Keeps static state that decides whether messages may be synced to an attached wearable.
 * getSyncState combines several inputs: the attach state from SASapStatusManager, notification
 * settings from SASapNotificationCheckManager, a stored wear on/off preference, MSSI channel
 * status, MDEC support, a last-device check and cached screen, keyguard and cover state. Cached
 * screen-off and keyguard values are re-read by refreshUsingDeviceState only while the refresh
 * flag is set. Callers therefore call setNeedRefreshDeviceState(true) when device state may have
 * changed, and the next isUsingDevice call reads it again.
 */
package com.samsung.accessory.saproviders.samessage;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.providers.SASettingsProvider;
import com.samsung.accessory.saproviders.samessage.sync.SASapNotificationCheckManager;
import com.samsung.accessory.saproviders.samessage.sync.SASapStatusManager;
import com.samsung.accessory.saproviders.samessage.utils.SAAccessoryPreference;
import com.samsung.accessory.saproviders.samessage.utils.SAOsUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

/************************************************
 * Helper class to save and fetch all states that describe GM Messages related state
 ************************************************/
public class SASyncStateManager {

    private static final String TAG = "GM/SASyncStateManager";

    /**
     * Possible values of sMdecSupported: NOT_DECIDED always blocks sync in getSyncState, and
     * SUPPORTED blocks it only over transport type 1 (see getBlockSyncUnderMdec).
     */
    public static final String MDEC_NONE = "NONE";
    public static final String MDEC_NOT_DECIDED = "NOT_DECIDED";
    public static final String MDEC_NOT_SUPPORTED = "NOT_SUPPORTED";
    public static final String MDEC_SUPPORTED = "SUPPORTED";

    public static final int MESSAGE_NOTI_ON = 0;
    public static final int MESSAGE_NOTI_OFF = 2;
    /**
     * getAttachedState treats a SASapStatusManager state equal to this value as attached.
     */
    public static final int UNREACHABLE_HM = 1;

    /**
     * Decides whether the current cover state counts in isSCoverClosed.
     */
    public static boolean sIsSupportScover = false;
    /**
     * Starts true so the first isUsingDevice call reads the real screen and keyguard state instead
     * of the defaults below.
     */
    private static boolean sNeedRefreshDeviceState = true;
    /**
     * Until refreshed, the device is assumed locked with the screen off.
     */
    private static boolean sKeyguardLocked = true;
    private static boolean sScreenOff = true;
    /**
     * Starts as MDEC_NONE, which neither blocks sync as NOT_DECIDED nor counts as supported.
     */
    private static String sMdecSupported = MDEC_NONE;

    public static void setNeedRefreshDeviceState(boolean need) {
        sNeedRefreshDeviceState = need;
    }

    public static boolean getNeedRefreshDeviceState() {
        return sNeedRefreshDeviceState;
    }

    public static void setEnableSCoverView(boolean enable) {
        sIsSupportScover = enable;
    }

    public static boolean getEnableSCoverView() {
        return sIsSupportScover;
    }

    /**
     * Any SAP state other than UNREACHABLE_HM (1) gives false.
     */
    public static boolean getAttachedState() {
        int state = SASapStatusManager.getCurrentState();
        boolean stateAttached = (state == UNREACHABLE_HM);
        Log.d(TAG, "getAttachedState = " + stateAttached);
        return stateAttached;
    }

    public static boolean isOneNumberServiceOn() {
        SASapNotificationCheckManager checker = SASapNotificationCheckManager.getInstance();
        boolean isoneNumbersOn = checker.isOneNumberServiceOn();
        return isoneNumbersOn;
    }

    public static int getEnableMessageNotification() {
        SASapNotificationCheckManager checker = SASapNotificationCheckManager.getInstance();
        int isNotiOn = checker.getMessageNotificaionEnabled();
        Log.d(TAG, "getEnableMessageNotification isNotiOn = " + isNotiOn);
        return isNotiOn;
    }

    /**
     * A null context and a missing key both yield 0, which callers treat as a valid "wearing"
     * value.
     */
    public static int getGearWearOnOffPref(Context context, String key) {
        if (context == null) {
            Log.d(TAG, "getGearWearOnOffPref :: Context is NULL");
            return 0;
        } else {
            Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
            return encryptionContext.getSharedPreferences(
                    "pref_gear_wear_status", Context.MODE_PRIVATE).getInt(key, 0);
        }
    }

    /**
     * When not attached, or attached with show-while-wearing on, the stored "value" decides: 0 or
     * 1 gives true, while 2 gives false. When attached with that setting off, the result is always
     * true.
     */
    public static boolean getGearWearState(Context context) {
        boolean isAtachedFlag = getAttachedState();
        boolean isGearWear = false;
        boolean withoutGearWearSetting;
        if (!isAtachedFlag) {
            withoutGearWearSetting = true;
        } else {
            withoutGearWearSetting = SASapNotificationCheckManager.getInstance()
                    .getShowWhileWearingGear();
        }
        if (withoutGearWearSetting) {
            int value = getGearWearOnOffPref(context, "value");
            isGearWear = (value == 0 || value == 1);
            Log.d(TAG, "getGearWearState value = " + value + " isGearWear = " + isGearWear);
        } else {
            isGearWear = true;
        }
        return isGearWear;
    }

    /**
     * Runs its blocking checks in a fixed order, and the first that fails returns false: MSSI
     * disabled, MDEC block or undecided, device mismatch, then wear state. After that, forceReSync
     * on an attached device returns true. Otherwise the limit-notification rule applies. Example:
     * attached, limit on, screen on, unlocked, cover open gives false; the same case with the
     * screen off gives true.
     */
    public static boolean getSyncState(Context context, int syncReason, final boolean forceReSync) {
        boolean isAttached = getAttachedState();
        boolean isLimitNotification = SASapNotificationCheckManager.getInstance()
                .getLimitNotificationSetting();
        boolean isGearWear = false;
        boolean isLocked = getKeyguardLocked();
        boolean isScreenOff = getScreenOff();
        boolean isSCoverClosed = isSCoverClosed();
        boolean isPossibleToSync = true;


        if (isAttached) {
            isGearWear = SASapNotificationCheckManager.getInstance().getShowWhileWearingGear();
        } else {
            isGearWear = true;
        }

        // Same rule as getGearWearState: a stored value outside 0 and 1 turns isGearWear false.
        if (isGearWear) {
            int value = getGearWearOnOffPref(context, "value");
            isGearWear = (value == 0 || value == 1);
            Log.d(TAG, "getSyncState value = " + value + " isGearWear = " + isGearWear);
        } else {
            isGearWear = true;
        }

        Log.d(TAG, "getSyncState syncReason = " + syncReason);

        if (MssiChannel.MSSI_DISABLESYNC == MssiChannel.getMssiStatus()) {
            Log.d(TAG, "MssiChannel.BLOCK possibleToSync = false");
            return false;
        }
        if (getBlockSyncUnderMdec() || MDEC_NOT_DECIDED.equals(getMdecSupported())) {
            Log.d(TAG, "block sync message because of mdecSupport : " + getMdecSupported());
            return false;
        }
        // With reset-message enabled, a connected device that differs from the last recorded one
        // blocks sync; a null current device does not block.
        if (SAAccessoryConfig.getEnableResetMsg()) {
            String currDevice = SAAccessoryConfig.getCurrentConnectedDevice();
            String lastDevice = SAAccessoryPreference.getLastConnectDevice(context);
            if (currDevice != null && !currDevice.equals(lastDevice)) {
                Log.d(TAG, "block sync currDevice and lastDevice is not same");
                return false;
            }
        }

        // A syncReason of 2 skips the wear check entirely.
        if (!isGearWear && 2 != syncReason) {
            Log.d(TAG, "isGearWear false possibleToSync = false");
            isPossibleToSync = false;
            return isPossibleToSync;
        }

        // forceReSync bypasses the limit-notification rule, but only while attached.
        if (forceReSync && isAttached) {
            isPossibleToSync = true;
            Log.d(TAG, "forceReSync = " + forceReSync + " isAttached = " + isAttached);
            return isPossibleToSync;
        }

        if (isLimitNotification) {
            // only sync while the phone itself is not in use
            isPossibleToSync = !(!isScreenOff && !isLocked && !isSCoverClosed) && isAttached;
        } else {
            // Without the limit setting, attachment alone decides.
            isPossibleToSync = isAttached;
        }

        Log.d(TAG, "isLimitNotification = " + isLimitNotification + " isLocked = " + isLocked
                + " isScreenOff = "
                + isScreenOff + " isSCoverClosed = " + isSCoverClosed);

        Log.d(TAG, "forceReSync = " + forceReSync + " isAttached = " + isAttached
                + " possibleToSync = " + isPossibleToSync);

        return isPossibleToSync;
    }

    /**
     * True when the cover view is enabled and the current cover is not open. It is also true
     * whenever the old cover reports not open, whatever the flag says.
     */
    public static boolean isSCoverClosed() {
        return (getEnableSCoverView() && !SAProvidersApp.isCoverOpened())
                || (!SAProvidersApp.isOldCoverOpened());
    }

    /**
     * True only when unlocked, screen on and cover not closed; cached values are refreshed first
     * if the flag is set.
     */
    public static boolean isUsingDevice(Context context) {
        if (getNeedRefreshDeviceState()) {
            refreshUsingDeviceState(context);
        }

        return !getKeyguardLocked() && !getScreenOff() && !isSCoverClosed();
    }

    /**
     * Reads live state once, then clears the flag so later calls use the cached values until
     * setNeedRefreshDeviceState(true) is called.
     */
    public static void refreshUsingDeviceState(Context context) {
        if (!getNeedRefreshDeviceState()) {
            return;
        }

        setScreenOff(isScreenOff(context));
        setKeyguardLocked(isKeyguardLocked(context));
        setNeedRefreshDeviceState(false);
    }

    public static boolean getKeyguardLocked() {
        return sKeyguardLocked;
    }

    public static void setKeyguardLocked(boolean locked) {
        sKeyguardLocked = locked;
    }

    /**
     * A null context or missing KeyguardManager yields false (unlocked), the opposite default to
     * isScreenOff.
     */
    public static boolean isKeyguardLocked(Context context) {
        boolean bIsLocked = false;
        if (context == null) {
            Log.d(TAG, "isKeyguardLocked = " + bIsLocked);
            return bIsLocked;
        }
        KeyguardManager keyguardManager =
                (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            Log.d(TAG, "isKeyguardLocked = " + bIsLocked);
            return bIsLocked;
        } else {
            bIsLocked = keyguardManager.isKeyguardLocked();
        }
        Log.d(TAG, "isKeyguardLocked = " + bIsLocked);
        return bIsLocked;
    }

    public static boolean getScreenOff() {
        return sScreenOff;
    }

    public static void setScreenOff(boolean off) {
        sScreenOff = off;
    }

    /**
     * Defaults to true (screen off) when the context is null or PowerManager is unavailable.
     */
    public static boolean isScreenOff(Context context) {
        boolean isSCreenOff = true;

        if (context == null) {
            Log.d(TAG, "isScreenOff = " + isSCreenOff);
            return isSCreenOff;
        }

        PowerManager pMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pMgr != null) {
            isSCreenOff = !pMgr.isScreenOn();
        }

        Log.d(TAG, "isScreenOff = " + isSCreenOff);
        return isSCreenOff;
    }

    /**
     * False when the product name starts with any of the prefixes checked by the three helpers.
     */
    public static boolean isSupportSViewCoverMode() {
        if (isJProject() || isSerranoProject() || isMeliusProject()) {
            Log.d(TAG, "This model does not support Sview cover Detail Message View mode");
            return false;
        }
        return true;
    }

    /**
     * Product name read from "ro.product.name" on first use by any of the three checks and shared
     * by all of them afterwards.
     */
    private static String sBuildcarrier = null;

    private static boolean isJProject() {
        if (sBuildcarrier == null) {
            sBuildcarrier = SystemPropertyFactory.getAndroidSystemProperty().get("ro.product.name");
        }
        if (sBuildcarrier.startsWith("jflte") || sBuildcarrier.startsWith("ja3g")) {
            return true;
        }
        return false;
    }

    private static boolean isSerranoProject() {
        if (sBuildcarrier == null) {
            sBuildcarrier = SystemPropertyFactory.getAndroidSystemProperty().get("ro.product.name");
        }

        if (sBuildcarrier.startsWith("serrano")) {
            return true;
        }
        return false;
    }

    private static boolean isMeliusProject() {
        if (sBuildcarrier == null) {
            sBuildcarrier = SystemPropertyFactory.getAndroidSystemProperty().get("ro.product.name");
        }
        if (sBuildcarrier.startsWith("melius")) {
            return true;
        }
        return false;
    }

    /**
     * On M and later the setting is read through SASettingsProvider with "GearS2" as an extra
     * argument; earlier versions read Settings.System. A null or empty value means disconnected.
     */
    public static boolean isDisconnected(Context context) {
        String connectedWearable;

        if (SAOsUtil.isAtLeastM()) {
            connectedWearable = SASettingsProvider.System.getString(context.getContentResolver(), "connected_wearable", "GearS2");
        } else {
            connectedWearable = Settings.System.getString(context.getContentResolver(), "connected_wearable");
        }
        return TextUtils.isEmpty(connectedWearable);
    }

    public static void setMdecSupported(String isIt) {
        sMdecSupported = isIt;
    }

    public static String getMdecSupported() {
        return sMdecSupported;
    }

    /**
     * Only the exact MDEC_SUPPORTED string counts.
     */
    public static boolean isMdecSupported() {
        if (MDEC_SUPPORTED.equals(sMdecSupported)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the transport type is 1 and MDEC is supported; getSyncState then refuses to
     * sync.
     */
    public static boolean getBlockSyncUnderMdec() {
        if (SAAccessoryConfig.getTransportType() == 1
                && MDEC_SUPPORTED.equals(sMdecSupported)) {
            return true;
        }
        return false;
    }

    /**
     * Combines two channel flags with the transport type. Both enabled gives NONE; BT only over
     * transport 0 gives ENABLESYNC; anything else gives DISABLESYNC, which getSyncState treats as
     * a block. Example: BT on, SCS off, transport 1 gives DISABLESYNC.
     */
    public static class MssiChannel {
        public static int MSSI_NONE = 0;
        public static int MSSI_ENABLESYNC = 1;
        public static int MSSI_DISABLESYNC = 2;
        /**
         * Both flags start enabled, so the status starts as MSSI_NONE.
         */
        private static boolean mBtChannel = true;
        private static boolean mScsChannel = true;

        public static int getMssiStatus() {
            int transportType = SAAccessoryConfig.getTransportType();
            if (mBtChannel && mScsChannel) {
                return MSSI_NONE;
            } else if (mBtChannel && (transportType == 0)) {
                return MSSI_ENABLESYNC;
            } else {
                return MSSI_DISABLESYNC;
            }
        }

        public static void setBtChannelEnabled(boolean value) {
            mBtChannel = value;
        }

        public static void setScsChannelEnabled(boolean value) {
            mScsChannel = value;
        }
    }
}
