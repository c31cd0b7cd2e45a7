/*
 * Handles two requests from the connected device about a notification identified by its database
 * sequence number. receiveAdditionalInfoRequest reloads the stored notification, resolves its
 * notification level, attaches the pending intent registered for its window and forwards it again,
 * all while holding a class-wide database lock. showOnDevice opens the notification on the phone:
 * it launches the stored pending intent when there is one, clears matching entries from the status
 * bar, and otherwise starts the app by package name. Both paths read the window-to-intent map of
 * the PendingManager passed in.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.NotificationListener;
import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.database.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.PackageList;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.interfcae.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.pending.PendingManager;
import com.samsung.accessory.goproviders.sanotificationservice.sap.util.ForwardUtil;
import com.samsung.accessory.goproviders.sanotificationservice.sap.util.JsonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.sap.util.MessageExceptionUtil;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.storage.NotificationListenerStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.android.hostmanager.aidl.NotificationInfo;

import java.util.Arrays;
import java.util.concurrent.Semaphore;

class ReceiveManager {
    private static final String TAG = "ReceiveManager";
    private final int ANDROID_T_OS_SDK_INT = 33;
    private final Context mContext;
    private HMinterface mHmInterface;
    private String mDeviceId;
    private PendingManager mPendingManager;
    /**
     * One fair permit shared by every ReceiveManager instance, so additional-info requests are
     * handled one at a time in arrival order.
     */
    private static final Semaphore sDbLock = new Semaphore(1, true);

    ReceiveManager(Context context, String deviceId, PendingManager pendingManager) {
        this.mContext = context;
        this.mDeviceId = deviceId;
        this.mHmInterface = HMinterface.getInstance(context);
        this.mPendingManager = pendingManager;
    }

    void receiveAdditionalInfoRequest(int sequenceNumber) {
        try {
            sDbLock.acquire();
        } catch (InterruptedException e) {
            // Restores the interrupt status and returns without releasing, because no permit was
            // taken.
            Thread.currentThread().interrupt();
            NSLog.e(TAG, "receiveAdditionalInfoRequest", "Interrupted while waiting for lock");
            return;
        }
        try {
            NSLog.v(TAG, "receiveAdditionalInfoRequest", "Lock acquired");
            DBProvider dbProvider = DBProviderStorage.getInstance().getDbProvider();
            if (dbProvider != null) {
                NotificationUnit notificationUnit = dbProvider.getNotificationByDbId(sequenceNumber);
                if (notificationUnit != null) {
                    JsonUtil.updateSNotiFromJson(notificationUnit);
                    // Messages from packages supported for direct boot are looked up by user id
                    // and the fixed messages category; all others by the notification unit itself.
                    NotificationInfo notificationLevelInfo = NotiUtil.isMessageSupport4DirectBoot(notificationUnit.getPackageName(), this.mContext) ? this.mHmInterface.getDeviceNotificationLevel(notificationUnit.getUserId(), "messages") : this.mHmInterface.getDeviceNotificationLevel(notificationUnit);
                    if (notificationLevelInfo != null) {
                        // Clears the forwarding data kept for this app id before the notification
                        // is forwarded again below.
                        ForwardUtil.clearAppData(this.mContext, this.mDeviceId, Integer.toString(notificationLevelInfo.getAppId()));
                        notificationUnit.setReceivedRequest(true);
                        Constants.NotificationSyncStatus status = Constants.NotificationSyncStatus.get(notificationUnit.getSyncStatus());
                        NSLog.d(TAG, "receiveAdditionalInfoRequest", "status: " + status);
                        // A notification first sent with a popup keeps its popup flag when it is
                        // sent again.
                        if (status == Constants.NotificationSyncStatus.SENT_WITH_POPUP) {
                            notificationUnit.setIsPopUp(true);
                        }
                        // A null window id becomes the empty key, so the map lookup never uses
                        // null.
                        String windowIDKey = NotiUtil.emptyIfNull(notificationUnit.getWindowId());
                        PendingIntent pendingIntent = this.mPendingManager.getPendingIntentMap().get(windowIDKey);
                        if (pendingIntent != null) {
                            notificationUnit.setPendingIntent(pendingIntent);
                        } else {
                            NSLog.w(TAG, "receiveAdditionalInfoRequest", "cannot found pending intent. windowId: " + windowIDKey);
                        }
                        // Runs after the pending intent is attached, so the pending manager sees
                        // the unit with its intent set.
                        this.mPendingManager.isNeedPending(notificationUnit);
                        NSLog.d(TAG, "receiveAdditionalInfoRequest", "alertType: " + notificationUnit.getAlertType());
                        NSLog.d(TAG, "receiveAdditionalInfoRequest", "category: " + notificationUnit.getCategory());
                        // The sequence number is passed on so the forwarded notification keeps the
                        // same database id.
                        ForwardUtil.forwardNotification(this.mContext, notificationLevelInfo, notificationUnit, sequenceNumber);
                    } else {
                        NSLog.d(TAG, "receiveAdditionalInfoRequest", "NotificationInfo is null");
                    }
                }
            } else {
                NSLog.e(TAG, "receiveAdditionalInfoRequest", "DBProvider is null");
            }
        } catch (Exception e) {
            NSLog.e(TAG, "receiveAdditionalInfoRequest", e.getMessage());
        } catch (Throwable th) {
            sDbLock.release();
            NSLog.v(TAG, "receiveAdditionalInfoRequest", "Lock released");
            throw th;
        }
        sDbLock.release();
        NSLog.v(TAG, "receiveAdditionalInfoRequest", "Lock released");
    }

    void showOnDevice(int appId, int sequenceNumber) {
        boolean hasClicked = false;
        NSLog.d(TAG, "showOnDevice", "appId: " + appId + ", sequenceNumber: " + sequenceNumber);
        try {
            String packageName = this.mHmInterface.getPackageNameFromAppID(appId);
            if (!TextUtils.isEmpty(packageName)) {
                // Packages in the cover-condition list are opened only while the cover is open;
                // otherwise the request ends here with nothing launched or cleared.
                if (!Arrays.asList(PackageList.COVER_CONDITION_PACKAGES).contains(packageName) || DeviceStatus.getInstance().getCoverOpenStatus()) {
                    // For this one package a SHOW_ON_DEVICE broadcast is sent, and processing
                    // still continues below.
                    if ("com.sec.spp.push".equals(packageName)) {
                        NotificationUnit notificationUnit = new NotificationUnit(packageName);
                        ForwardUtil.sendBroadcastInfo(this.mContext, notificationUnit, Constants.NotificationType.SHOW_ON_DEVICE);
                    }
                } else {
                    NSLog.i(TAG, "showOnDevice", "Cover state is closed");
                    return;
                }
            }
            PendingIntent pendingIntent = null;
            // A negative sequence number skips the stored record entirely, so for example -1 goes
            // straight to launching the app by package name.
            if (sequenceNumber >= 0) {
                NotificationUnit dbNotificationUnit = DBProviderStorage.getInstance().getDbProvider().getNotificationByDbId(sequenceNumber);
                if (dbNotificationUnit != null) {
                    NSLog.i(TAG, "showOnDevice -- getting pendingIntent and android sdk version: " + Build.VERSION.SDK_INT);
                    pendingIntent = this.mPendingManager.getPendingIntentMap().get(dbNotificationUnit.getWindowId());
                }
                if (pendingIntent != null) {
                    NSLog.d(TAG, "showOnDevice", "Launching pending intent. creatorPackage: " + pendingIntent.getCreatorPackage());
                    CommonUtil.wakeUpScreen(this.mContext);
                    // hasClicked is true only when launching the intent reports success; it
                    // decides both the SOS exception below and the fallback app launch.
                    hasClicked = CommonUtil.launchPendingIntent(pendingIntent);
                }
                if (dbNotificationUnit != null) {
                    // A successfully launched notification from an SOS package stays in the panel;
                    // in every other case matching active notifications are cleared.
                    if (hasClicked && MessageExceptionUtil.isSOSPackage(dbNotificationUnit.getPackageName())) {
                        NSLog.w(TAG, "showOnDevice", "should not clear - S OS package");
                    } else {
                        NotificationListener listener = NotificationListenerStorage.getInstance().getNotificationListener();
                        if (listener == null) {
                            NSLog.e(TAG, "showOnDevice", "listener is null");
                        } else {
                            StatusBarNotification[] sbn = listener.getActiveNotifications();
                            if (sbn != null) {
                                for (StatusBarNotification activeSbn : sbn) {
                                    // Matches on package, user, id and tag; an active notification
                                    // without a tag matches whatever tag is stored.
                                    if (activeSbn.getPackageName().equals(dbNotificationUnit.getPackageName()) && activeSbn.getUserId() == dbNotificationUnit.getUserId() && activeSbn.getId() == dbNotificationUnit.getNotificationId() && (activeSbn.getTag() == null || activeSbn.getTag().equals(dbNotificationUnit.getTag()))) {
                                        listener.clearNotificationFromPanel(activeSbn);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Fallback when no pending intent was launched, whether none was stored, no record was
            // found or the launch failed.
            if (!hasClicked) {
                if (!TextUtils.isEmpty(packageName)) {
                    NSLog.d(TAG, "showOnDevice", "LaunchAppFromPackageName: " + packageName);
                    CommonUtil.LaunchAppFromPackageName(this.mContext, packageName);
                    return;
                }
                NSLog.e(TAG, "showOnDevice", "PackageName is null");
            }
        } catch (Exception e) {
            // Any exception is logged and the request ends without further action.
            NSLog.e(TAG, "showOnDevice", e.getMessage());
        }
    }
}
