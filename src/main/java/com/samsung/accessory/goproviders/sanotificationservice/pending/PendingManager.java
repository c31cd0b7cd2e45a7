/*
 * Decides whether an incoming notification should be held back instead of forwarded, and keeps the
 * held ones in a map keyed by the notification key. isPendingNotification tests three reasons in a
 * fixed order: the phone is in use, the watch is not worn while show-only-while-wearing is on, or
 * PendingData asks for a mute hold. The first reason that matches is logged and written to
 * history, and the notification is then stored. Every accessor of the held map is synchronized on
 * this instance. clone() takes a snapshot of the map and stamps mLastSyncTime.
 */
package com.samsung.accessory.goproviders.sanotificationservice.pending;

import android.app.PendingIntent;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.data.NotificationData;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.SBNInformation;
import com.samsung.accessory.goproviders.sanotificationservice.interfcae.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;

import java.util.Collection;
import java.util.HashMap;

public class PendingManager {
    private static final String TAG = "PendingManager";
    private Context mContext = null;
    private HMinterface mHMInterface = null;
    /**
     * Set when the object is built and refreshed by every clone() call, so it records when the
     * held map was last snapshotted.
     */
    private long mLastSyncTime = 0;
    private PendingData mPendingData = null;
    /**
     * getPendingIntentMap hands out this live map; nothing in this class adds entries to it.
     */
    private HashMap<String, PendingIntent> mPendingIntentHashMap = null;
    /**
     * Keyed by StatusBarNotification key, so a second put with the same key replaces the earlier
     * entry instead of adding a new one.
     */
    private HashMap<String, SBNInformation> mNotificationHashMap = new HashMap<>();

    public PendingManager(Context context) {
        this.mContext = context;
        this.mHMInterface = HMinterface.getInstance(this.mContext);
        this.mPendingIntentHashMap = new HashMap<>();
        this.mPendingData = new PendingData();
        this.mLastSyncTime = System.currentTimeMillis();
    }

    public HashMap<String, PendingIntent> getPendingIntentMap() {
        return this.mPendingIntentHashMap;
    }

    /**
     * Returns false without storing anything when no reason applies. Otherwise it stores
     * information under its SBN key and returns true. For example, with show-only-while-wearing on
     * and the watch off the wrist, the map grows by one.
     */
    public boolean isPendingNotification(SBNInformation information, NotificationUnit unitInfo) {
        StatusBarNotification sbn = information.getSBN();
        if (!isPendingStatus(unitInfo)) {
            return false;
        }
        // put is synchronized, like the other map accessors.
        put(sbn.getKey(), information);
        return true;
    }

    /**
     * Reasons are tested in order and the first match wins. The mute check, and the total-count
     * increase that comes with it, runs only when both the phone-in-use check and the wear check
     * fail.
     */
    private boolean isPendingStatus(NotificationUnit unitInfo) {
        String reason = "";
        boolean isPending = false;
        if (isDeviceActiveReason()) {
            reason = "UsingPhone";
            isPending = true;
        } else if (isWearStateReason()) {
            reason = "WearState";
            isPending = true;
        } else if (isMutePendingReason(unitInfo)) {
            NotificationData.getInstance().increaseTotalCount();
            reason = "Mute";
            isPending = true;
        }
        if (isPending) {
            NSLog.m(TAG, "[*P] " + unitInfo.getPackageName() + "|" + unitInfo.getAlertType() + "|" + reason);
            NotiUtil.insertNotificationHistoryData(this.mContext, unitInfo.getUserId(), unitInfo.getPackageName(), unitInfo.getTime(), reason);
        }
        return isPending;
    }

    /**
     * Only the first two reasons block a sync; mute is not tested here. A true result means
     * neither phone-in-use nor not-worn applies.
     */
    public boolean isMutePendingSyncStatus() {
        String reason = "";
        boolean isSyncPending = false;
        if (isDeviceActiveReason()) {
            reason = "DeviceActive";
        } else if (isWearStateReason()) {
            reason = "WearState";
        } else {
            isSyncPending = true;
        }
        if (!isSyncPending) {
            NSLog.w(TAG, "isMutePendingSyncStatus", "do not need sync why " + reason);
        }
        return isSyncPending;
    }

    /**
     * True only when show-while-using-phone is off and the device is active. For example, setting
     * off and device active gives true; setting on gives false whatever the device state.
     */
    private boolean isDeviceActiveReason() {
        boolean deviceActiveReason = true;
        boolean bShowWhileUsingPhone = this.mHMInterface.getShowWhileUsingPhone();
        boolean bIsDeviceActive = CommonUtil.isDeviceActive(this.mContext);
        if (bShowWhileUsingPhone || !bIsDeviceActive) {
            deviceActiveReason = false;
        }
        NSLog.d2(TAG, "isDeviceActiveReason", "bShowWhileUsingPhone : " + bShowWhileUsingPhone + " / bIsDeviceActive " + bIsDeviceActive);
        return deviceActiveReason;
    }

    private boolean isWearStateReason() {
        boolean bShowWhileWearingGear = this.mHMInterface.getShowOnlyWhileWearing();
        // The watch counts as worn only when the status equals 1; any other value counts as not
        // worn.
        boolean WearState = this.mHMInterface.getWatchWearOnOffStatus() == 1;
        NSLog.d2(TAG, "isWearStateReason", "bShowWhileWearingGear : " + bShowWhileWearingGear + "WearState : " + WearState);
        return bShowWhileWearingGear && !WearState;
    }

    /**
     * The NullPointerException catch turns a failure in the device-status or PendingData lookup
     * into false, so the notification is not held for mute.
     */
    private boolean isMutePendingReason(NotificationUnit unitInfo) {
        NSLog.d(TAG, "isMutePendingReason", ">>> Enter <<<");
        boolean isNeedPending = false;
        try {
            if (DeviceStatus.getInstance().isSupportMutePending()) {
                isNeedPending = this.mPendingData.isNeedPending(unitInfo);
            }
        } catch (NullPointerException e) {
            NSLog.e(TAG, "isMutePendingReason", e.toString());
        }
        return isNeedPending;
    }

    private synchronized void put(String noti_id, SBNInformation sbnUnit) {
        this.mNotificationHashMap.put(noti_id, sbnUnit);
        NSLog.d(TAG, "put", "size : " + this.mNotificationHashMap.size());
    }

    public synchronized void remove(String noti_id) {
        this.mNotificationHashMap.remove(noti_id);
        NSLog.d(TAG, "remove", "size : " + this.mNotificationHashMap.size());
    }

    public synchronized SBNInformation get(String noti_id) {
        return this.mNotificationHashMap.get(noti_id);
    }

    public synchronized int size() {
        return this.mNotificationHashMap.size();
    }

    public synchronized boolean isEmpty() {
        return this.mNotificationHashMap.isEmpty();
    }

    public synchronized Collection<SBNInformation> values() {
        return this.mNotificationHashMap.values();
    }

    @Override
    public synchronized Object clone() {
        this.mLastSyncTime = System.currentTimeMillis();
        return this.mNotificationHashMap.clone();
    }

    public synchronized void clear() {
        NSLog.d(TAG, "clear", ">>> Hit <<<");
        this.mNotificationHashMap.clear();
    }

    public long getLastSyncTime() {
        return this.mLastSyncTime;
    }

    public void requestSetActiveFlag(boolean isSetActive) {
        this.mPendingData.requestSetActiveFlag(isSetActive);
    }

    public void initMuteCount() {
        this.mPendingData.initMuteCount();
    }

    /**
     * Runs the PendingData check but returns nothing; the boolean it produces is dropped.
     */
    public void isNeedPending(NotificationUnit unitInfo) {
        this.mPendingData.isNeedPending(unitInfo);
    }

    /**
     * Only empties the held map; the PendingData counts and mLastSyncTime are left unchanged.
     */
    public void init() {
        clear();
    }
}
