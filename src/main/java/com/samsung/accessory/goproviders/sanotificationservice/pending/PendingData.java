/*
 * Decides, for each incoming notification, whether a burst of muted notifications (alert type 0)
 * should be held back. Only packages allowed for mute pending take part. It remembers the package
 * and time of the last alerting notification and of the first muted one in a burst, and counts
 * muted notifications. Muted notifications it handles get their alert type rewritten to 4.
 * requestSetActiveFlag(true) stops anything from being held; false clears the flag and resets the
 * count.
 */
package com.samsung.accessory.goproviders.sanotificationservice.pending;

import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.PackageUtil;

public class PendingData {
    private static final String TAG = "PendingData";
    private String mLastActivePackageName;
    private String mLastMutePackageName;
    /**
     * Counts eligible muted notifications since the last reset; a value of 1 marks the first
     * notification of a burst.
     */
    private int mMuteCount = 0;
    /**
     * Both times start at -1, meaning not yet set; the distance from -1 to any real notification
     * time is large, so the 1000 ms windows fail.
     */
    private long mLastMuteTime = -1;
    private long mLastActiveTime = -1;
    private boolean mIsAvailableSentNoAlertNotification = false;

    void initMuteCount() {
        NSLog.i(TAG, "initMuteCount", ">>> Hit <<<");
        this.mMuteCount = 0;
    }

    private String getLastMutePackageName() {
        return NotiUtil.emptyIfNull(this.mLastMutePackageName);
    }

    private void setLastMutePackageName(String packageName) {
        this.mLastMutePackageName = packageName;
    }

    private int getMuteCount() {
        return this.mMuteCount;
    }

    private int increaseMuteCount() {
        int i = this.mMuteCount + 1;
        this.mMuteCount = i;
        return i;
    }

    private long getLastMuteTime() {
        return this.mLastMuteTime;
    }

    private void setLastMuteTime(long lastMuteTime) {
        this.mLastMuteTime = lastMuteTime;
    }

    private String getLastActivePackageName() {
        return NotiUtil.emptyIfNull(this.mLastActivePackageName);
    }

    private void setLastActivePackageName(String packageName) {
        this.mLastActivePackageName = packageName;
    }

    private long getLastActiveTime() {
        return this.mLastActiveTime;
    }

    private void setLastActiveTime(long lastActiveTime) {
        this.mLastActiveTime = lastActiveTime;
    }

    private boolean isAvailableSentNoAlertNotification() {
        return this.mIsAvailableSentNoAlertNotification;
    }

    private void setAvailableSentNoAlertNotification(boolean isAlert) {
        this.mIsAvailableSentNoAlertNotification = isAlert;
    }

    public void requestSetActiveFlag(boolean isSetActive) {
        NSLog.d(TAG, "requestSetActiveFlag", "isSetActive: " + isSetActive);
        if (isSetActive) {
            setAvailableSentNoAlertNotification(true);
            return;
        }
        setAvailableSentNoAlertNotification(false);
        initMuteCount();
    }

    /**
     * Only eligible packages change any state. An alerting notification just records its package
     * and time. The first muted one is either folded into a preceding alert (count reset, type
     * left 0) or becomes the burst's anchor with type 4. Later ones always get type 4, and are
     * pending when isMutePendingNotification says so. Example: muted from A at 10000 becomes the
     * anchor; A at 10400 (diff 400) is sent; A at 11200 (diff 1200) is pending.
     */
    boolean isNeedPending(NotificationUnit unitInfo) {
        boolean isPending = false;
        boolean isAvailableMutePendingPackage = PackageUtil.isEnableMutePendingPackage(unitInfo.getPackageName());
        if (unitInfo.getAlertType() != 0) {
            if (isAvailableMutePendingPackage) {
                setLastActivePackageName(unitInfo.getPackageName());
                setLastActiveTime(unitInfo.getTime());
            }
        } else if (isAvailableMutePendingPackage) {
            int tempCount = increaseMuteCount();
            // The anchor's package and time are set only here, so later windows are measured from
            // the burst's first muted notification, not from the previous one.
            if (tempCount == 1) {
                if (isInTimeNotification(unitInfo)) {
                    NSLog.d2(TAG, "isNeedPending", "Mute but inTime - might be same group noti");
                    // After this reset, the next muted notification is again handled as the first
                    // of a burst.
                    initMuteCount();
                } else {
                    setLastMutePackageName(unitInfo.getPackageName());
                    setLastMuteTime(unitInfo.getTime());
                    NSLog.d2(TAG, "isNeedPending", "LastMuteNoti - send");
                    unitInfo.setAlertType(4);
                }
            } else if (isMutePendingNotification(unitInfo)) {
                unitInfo.setAlertType(4);
                isPending = true;
            } else {
                unitInfo.setAlertType(4);
                NSLog.d2(TAG, "isNeedPending", "in time MuteNoti - send");
            }
            NSLog.d2(TAG, "isNeedPending", "mMuteCount: " + tempCount);
        }
        return isPending;
    }

    private boolean isInTimeNotification(NotificationUnit unitInfo) {
        // Example: last alert from A at 4500 and a muted one from A at 5000 gives 500, under 1000,
        // so it is in time. A different package, or a gap of 1000 ms or more, is not.
        long diffTime = Math.abs(unitInfo.getTime() - getLastActiveTime());
        NSLog.d2(TAG, "isInTimeNotification", "diffTime: " + diffTime);
        if (diffTime >= 1000 || !unitInfo.getPackageName().equals(getLastActivePackageName())) {
            return false;
        }
        return true;
    }

    /**
     * Checks in order. If the active flag is set, the result is never pending. If more than 10
     * muted notifications have been counted (the 11th onward), it is pending whatever the timing.
     * Otherwise it is pending when the package differs from the anchor or the gap from the anchor
     * is 1000 ms or more.
     */
    private boolean isMutePendingNotification(NotificationUnit unitInfo) {
        if (isAvailableSentNoAlertNotification()) {
            return false;
        }
        if (getMuteCount() > 10) {
            return true;
        }
        String packageName = NotiUtil.emptyIfNull(unitInfo.getPackageName());
        long diffTime = Math.abs(unitInfo.getTime() - getLastMuteTime());
        NSLog.d2(TAG, "isMutePendingNotification", "packageName: " + packageName + ", diffTime: " + diffTime);
        if (!packageName.equals(getLastMutePackageName()) || diffTime >= 1000) {
            return true;
        }
        return false;
    }
}
