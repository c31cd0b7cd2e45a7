/*
 * Holds the process-wide state of the connected watch and its notification session in one lazily
 * created instance, which other code reads and updates through plain getters and setters. Turning
 * the socket off resets most of that state to its defaults, so values set while connected last
 * only until the next disconnect. requestMutePhoneAlert reads the cached connection and wear
 * flags, refreshes the wear flag from the HMinterface service, combines them with phone-side
 * settings and the device-active check, and passes the resulting mute decision to the notification
 * listener.
 */
package com.samsung.accessory.goproviders.sanotificationservice.data;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.samsung.accessory.goproviders.sanotificationservice.NotificationListener;
import com.samsung.accessory.goproviders.sanotificationservice.interfcae.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.NotificationListenerStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.SecurityUtils;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;

public class DeviceStatus {
    private static final String TAG = "DeviceStatus";
    /**
     * Shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static DeviceStatus sDeviceStatus = null;

    /**
     * Knox sanitize policy per user id; cleared together with the other session state when the
     * socket goes down.
     */
    private SparseBooleanArray mKnoxSanitizeArray = new SparseBooleanArray();
    private String mLastConnectedDevice;
    private boolean mSocketAvailable = false;
    private boolean mWatchWearStatus = false;
    private boolean mCoverOpenStatus = true;
    private boolean mSupportMutePending = false;
    private int mWebPreviewLevel = 0;
    private boolean mSupportBubbleImage = false;
    private boolean mWakeUpFromNotification = false;
    private long mLastNotificationReceiveTime = -1;
    private long mDatabaseCreateTime = 0;
    private long mLastDisconnectedTime = -1;
    private long mLastConnectedTime = -1;

    /**
     * Synchronized so that concurrent first calls cannot create two instances; later calls return
     * the same object.
     */
    synchronized public static DeviceStatus getInstance() {
        if (sDeviceStatus == null) {
            NSLog.i(TAG, "getInstance", ">>> Create <<<");
            sDeviceStatus = new DeviceStatus();
        }
        return sDeviceStatus;
    }

    /**
     * A user id that was never set, or was cleared by a disconnect, reads as false.
     */
    public boolean getKnoxSanitizePolicy(int userId) {
        return mKnoxSanitizeArray.get(userId);
    }

    /**
     * SparseBooleanArray.append replaces the value when the user id is already present, so setting
     * the same user twice keeps only the latest status.
     */
    public void setKnoxSanitizePolicy(int userId, boolean status) {
        mKnoxSanitizeArray.append(userId, status);
    }

    /**
     * Callers get an empty string rather than null before any device is recorded or after a
     * disconnect.
     */
    public String getLastConnectedDevice() {
        return Utils.emptyIfNull(mLastConnectedDevice);
    }

    public void setLastConnectedDevice(String lastConnectedDevice) {
        mLastConnectedDevice = lastConnectedDevice;
    }

    public boolean isSocketAvailable() {
        return mSocketAvailable;
    }

    /**
     * Passing false calls clear, which also sets this flag back to false; passing true only sets
     * the flag and leaves every other value as it was.
     */
    public void setSocketAvailable(boolean socketAvailable) {
        mSocketAvailable = socketAvailable;
        if (!socketAvailable) {
            clear();
        }
    }

    public boolean getWatchWearStatus() {
        return mWatchWearStatus;
    }

    public void setWatchWearStatus(boolean isOnWrist) {
        mWatchWearStatus = isOnWrist;
    }

    public boolean getCoverOpenStatus() {
        return mCoverOpenStatus;
    }

    public void setCoverOpenStatus(boolean isCoverOpen) {
        mCoverOpenStatus = isCoverOpen;
    }

    public boolean isSupportMutePending() {
        return mSupportMutePending;
    }

    public void setSupportMutePending(boolean support) {
        NSLog.d(TAG, "setSupportMutePending", "support: " + support);
        mSupportMutePending = support;
    }

    public boolean isSupportBubbleImage() {
        return mSupportBubbleImage;
    }

    public void setSupportBubbleImage(boolean support) {
        NSLog.d(TAG, "setSupportBubbleImage", "support: " + support);
        mSupportBubbleImage = support;
    }

    public boolean isWakeUpFromNotification() {
        return mWakeUpFromNotification;
    }

    public void setWakeUpFromNotification(boolean isWakeUp) {
        mWakeUpFromNotification = isWakeUp;
    }

    public long getLastNotificationReceiveTime() {
        return mLastNotificationReceiveTime;
    }

    public void setLastNotificationReceiveTime(long time) {
        mLastNotificationReceiveTime = time;
    }

    public long getDatabaseCreateTime() {
        return mDatabaseCreateTime;
    }

    public void setDatabaseCreateTime(long time) {
        mDatabaseCreateTime = time;
    }

    /**
     * Restores the initial field values, for example cover open becomes true and the notification
     * time becomes -1. The last connected and disconnected times and the web preview level are not
     * touched, so they survive a disconnect.
     */
    private void clear() {
        NSLog.i(TAG, "clear", ">>> Enter <<<");
        mKnoxSanitizeArray.clear();
        mLastConnectedDevice = null;
        mSocketAvailable = false;
        mWatchWearStatus = false;
        mCoverOpenStatus = true;
        mSupportMutePending = false;
        mSupportBubbleImage = false;
        mWakeUpFromNotification = false;
        mLastNotificationReceiveTime = -1;
        mDatabaseCreateTime = 0;
    }

    /**
     * Each early return leaves the listener's mute state unchanged: when mute of the connected
     * phone is not supported, when no notification listener is stored, or when the HMinterface
     * service is not bound.
     */
    public void requestMutePhoneAlert(Context context, String extra) {
        if (!NotificationSharedUtil.isSupportMuteConnectedPhone()) {
            return;
        }

        NSLog.d(TAG, "requestMutePhoneAlert", extra);
        NotificationListener notificationListener = NotificationListenerStorage.getInstance().getNotificationListener();
        if (notificationListener == null) {
            NSLog.e(TAG, "requestMutePhoneAlert", "Listener is not enabled");
            return;
        }

        Context encryptedContext = SecurityUtils.getEncryptionContext(context);
        HMinterface hmInterface = HMinterface.getInstance(encryptedContext);
        if (!hmInterface.isServiceConnected()) {
            NSLog.e(TAG, "requestMutePhoneAlert", "need bind");
            return;
        }

        // A result of -1 keeps the cached wear flag; 1 means worn, and any other value means not
        // worn.
        int result = hmInterface.getWatchWearOnOffStatus();
        if (result != -1) {
            setWatchWearStatus(result == 1 ? true : false);
        }

        try {
            boolean isConnected = isSocketAvailable();
            boolean isWear = getWatchWearStatus();
            boolean isMuteConnectedPhone = hmInterface.isMuteConnectedPhone();
            boolean isShowWhileUsingPhone = hmInterface.getShowWhileUsingPhone();
            boolean isActiveDevice = CommonUtil.isDeviceActive(encryptedContext);

            NSLog.d(TAG, "requestMutePhoneAlert", "isConnected:" + isConnected + ", Wear:" + isWear + ", isMuteConnectedPhone:"
                    + isMuteConnectedPhone + ", isShowWhileUsingPhone: " + isShowWhileUsingPhone + ", isDeviceActive: " + isActiveDevice);
            // Mutes only if the socket is up, the mute setting is on and the watch is worn, and
            // then either show-while-using-phone is on or the phone is not active. Example:
            // connected, mute on, worn, show-while-using off, phone active gives false, so the
            // phone alert is not muted.
            NotiUtil.setMutePhoneAlert(notificationListener, (isConnected && isMuteConnectedPhone && isWear && (isShowWhileUsingPhone ? true : !isActiveDevice)));
        } catch (SecurityException e) {
            NSLog.e(TAG, "requestMutePhoneAlert", e.getMessage());
        }
    }

    public long getLastDisconnectedTime() {
        return mLastDisconnectedTime;
    }

    public void setLastDisconnectedTime(long value) {
        mLastDisconnectedTime = value;
    }

    public long getLastConnectedTime() {
        return mLastConnectedTime;
    }

    public void setLastConnectedTime(long value) {
        mLastConnectedTime = value;
    }

    /**
     * Because setWebPreviewLevel always stores 0, this returns false.
     */
    public boolean isSupportWebPreview() {
        return mWebPreviewLevel > 0;
    }

    public int getWebPreviewLevel() {
        return mWebPreviewLevel;
    }

    public void setWebPreviewLevel(int value) {
        // the requested level is ignored; the level always stays 0
        mWebPreviewLevel = 0;
    }
}
