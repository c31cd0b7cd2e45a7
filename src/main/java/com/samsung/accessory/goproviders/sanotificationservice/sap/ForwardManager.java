/*
 * Keeps the phone's notifications in step with a connected watch. Each outgoing notification is
 * stored in the database, and its actions, pending intent and wearable extras are recorded by
 * window id before it is forwarded over the socket. Removals in either direction are reconciled
 * later. One fair static semaphore serializes database work across all instances. Helpers that
 * take a needLock flag skip it when passed false, so they can run inside a caller's hold.
 * Forwarding handles one unit at a time, and each finished unit pulls the next queued one.
 * Removals, acknowledgements and pending-notification flushes go out as events on the default
 * EventBus.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.RemoteInput;

import com.samsung.accessory.goproviders.sanotificationservice.NotificationListener;
import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.database.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotiComponent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationAction;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.SBNInformation;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.NotificationEvent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.ScheduleEvent;
import com.samsung.accessory.goproviders.sanotificationservice.interfcae.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.pending.PendingManager;
import com.samsung.accessory.goproviders.sanotificationservice.sap.service.NotiSAPService;
import com.samsung.accessory.goproviders.sanotificationservice.sap.util.ForwardUtil;
import com.samsung.accessory.goproviders.sanotificationservice.sap.util.JsonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.sap.util.NotiConstructor;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.storage.NotificationListenerStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.accessory.goproviders.sanotificationservice.wearable.WearableManager;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Package-private, so it is built and driven only by classes in the same package. Every
 * database-touching method relies on the shared sDbLock rather than on synchronization of the
 * instance.
 */
class ForwardManager {
    private final static String TAG = "ForwardManager";
    private Context mContext = null;
    private NotiSAPService.NotificationSapSocket mSapSocket = null;
    private ActionHandler mActionHandler = null;
    private PendingManager mPendingManager = null;
    private HMinterface mHMInterface = null;
    private EventBus mEventBus = null;
    private WearableManager mWearableManager = null;
    /**
     * Holds units that arrived while another unit was being processed. Units are drained one at a
     * time, in FIFO order, by setIsForwardProcessing(false).
     */
    private Queue<NotificationUnit> mForwardQueue = null;
    /**
     * Monitor used by forwardNotification. Both the busy flag and the queue are read and changed
     * only while this monitor is held.
     */
    private Object mForwardQueueSyncObject = null;
    /**
     * Static, so every ForwardManager shares it, with one permit and fair FIFO hand-off. A
     * Semaphore is not reentrant, so a thread that already holds it must call helpers with
     * needLock false, or it would wait on itself.
     */
    private static final Semaphore sDbLock = new Semaphore(1, true);
    /**
     * True only between the start of processForwardNotification and its finally block. It is the
     * gate that decides between processing inline and queuing.
     */
    private boolean mIsForwardProcessing = false;
    /**
     * Cached lazily by getDbProvider. It stays null until the storage singleton supplies a
     * provider.
     */
    private DBProvider mDbProvider = null;

    /**
     * Only stores collaborators and builds fresh per-instance state: a new ActionHandler, the
     * queue and its monitor. Actions registered here can therefore be resolved only through this
     * same manager. The database provider is not looked up yet, because it may not exist at
     * construction time.
     */
    ForwardManager(Context context, NotiSAPService.NotificationSapSocket sapSocket, WearableManager wearableManager, PendingManager pendingManager) {
        mContext = context;
        mSapSocket = sapSocket;
        mActionHandler = new ActionHandler();
        mPendingManager = pendingManager;
        mHMInterface = HMinterface.getInstance(context);
        mWearableManager = wearableManager;
        mEventBus = EventBus.getDefault();
        mForwardQueue = new LinkedList<NotificationUnit>();
        mForwardQueueSyncObject = new Object();
    }

    /**
     * Retries the storage lookup on every call while the cache is still null. Callers test for
     * null, and bail out, before doing any database work.
     */
    private DBProvider getDbProvider() {
        if (mDbProvider == null) {
            mDbProvider = DBProviderStorage.getInstance().getDbProvider();
        }
        return mDbProvider;
    }

    private void initMuteCount() {
        mPendingManager.initMuteCount();
    }

    private boolean getIsForwardProcessing() {
        return mIsForwardProcessing;
    }

    /**
     * Setting the flag to false starts the next queued unit straight away on the same thread.
     * forwardNotification sets the flag back to true, and that unit's own finally block calls this
     * again. The queue is therefore emptied through nested calls, one level per queued unit,
     * before the outermost call returns.
     */
    private void setIsForwardProcessing(boolean isProcessing) {
        NSLog.d(TAG, "setIsForwardProcessing", isProcessing + "");
        mIsForwardProcessing = isProcessing;
        if (!mIsForwardProcessing) {
            if (!mForwardQueue.isEmpty()) {
                NotificationUnit sNoti = mForwardQueue.poll();
                if (sNoti != null) {
                    forwardNotification(sNoti);
                }
            }
        }
    }

    /**
     * LinkedList.offer always accepts, so the queue has no capacity limit.
     */
    private void addForwardQueue(NotificationUnit sNoti) {
        NSLog.d(TAG, "addForwardQueue", sNoti.getPackageName());
        mForwardQueue.offer(sNoti);
    }

    /**
     * Runs the whole processing of a unit inside the monitor, on the caller's thread. Any other
     * thread waits on the monitor rather than joining the queue. Because the flag is true only
     * while the monitor is held, the else branch is reached only by a re-entrant call from the
     * thread that is already processing.
     */
    void forwardNotification(NotificationUnit unit) {
        NSLog.d(TAG, "forwardNotification", unit.getPackageName());
        synchronized (mForwardQueueSyncObject) {
            if (!getIsForwardProcessing()) {
                setIsForwardProcessing(true);
                processForwardNotification(unit);
            } else {
                addForwardQueue(unit);
            }
        }
    }

    /**
     * Called while the caller holds sDbLock. It acts only when the pending manager holds entries
     * and the device supports mute-pending. The mute count is reset unless the alert type is 4.
     */
    private void sendPendingNotificationForMutePendingFeature(NotificationUnit unit){
        try {
            if (!mPendingManager.isEmpty() &&
                    DeviceStatus.getInstance().isSupportMutePending()) {
                NSLog.d(TAG, "sendPendingNotificationForMutePendingFeature", "should send pending notifications");
                // Lets go of the lock before posting, so a subscriber that needs sDbLock is not
                // blocked by this hold, whether it runs on this thread or another.
                sDbLock.release();
                mEventBus.post(new NotificationEvent(Constants.NotificationEventType.FORWARD_PENDING_NOTIFICATION));

                // Takes the lock back so the caller's finally block, which releases once, stays
                // balanced with its one acquire.
                sDbLock.acquire();
                if (unit.getAlertType() != 4) {
                    initMuteCount();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the forwarding pipeline for one unit. It looks up app settings, then stores the unit to
     * get a sequence number. It records the wearable extras, actions and pending intent by window
     * id. If the socket is up, it sends the unit and marks it sent, then flushes mute-pending
     * notifications. Last, it logs history. Early returns go through finally, which clears the
     * busy flag and starts the next queued unit.
     */
    private void processForwardNotification(NotificationUnit unit) {
        boolean isLocked = false;
        try {
            NSLog.d(TAG, "processForwardNotification", unit.getPackageName() + ", source: " + unit.getSourceType());

            // Checked before locking, so a missing provider drops the unit without touching
            // sDbLock.
            if (getDbProvider() == null) {
                NSLog.e(TAG, "processForwardNotification", "getDbProvider is null!");
                return;
            }

            NotificationInfo appInfo = null;
            if (mHMInterface != null) {
                // A null result rejects the unit. The one exception is a package that the
                // direct-boot check accepts: it uses the settings stored under "messages" instead.
                // If mHMInterface itself is null, appInfo stays null and forwarding goes ahead.
                appInfo = mHMInterface.getAppNotificationLevel(unit.getUserId(), unit.getPackageName());
                if (appInfo == null) {
                    if (NotiUtil.isMessageSupport4DirectBoot(unit.getPackageName(), mContext)) {
                        appInfo = mHMInterface.getAppNotificationLevel(unit.getUserId(), "messages");
                        NSLog.d(TAG, "processForwardNotification", "[FBE] Package name of message change");
                    } else {
                        NSLog.e(TAG, "processForwardNotification", "Noti rejected since appInfo is not available.");
                        return;
                    }
                }
            }

            // Acquired only after the settings lookup, so that call is not serialized with
            // database work. isLocked makes sure finally releases only a permit this call actually
            // took.
            sDbLock.acquire();
            isLocked = true;
            NSLog.v(TAG, "processForwardNotification", "Lock acquired");

            // Only units with source type 5 are checked for duplicates, and a duplicate is dropped
            // before it gets a sequence number.
            if (unit.getSourceType() == 5 &&
                    getDbProvider().checkDuplicationNotification(unit)) {
                NSLog.d(TAG, "[discard] duplication message - " + unit.getPackageName());
                return;
            }

            // The returned sequence number is written back into the unit. It is the key for every
            // later status update, removal and acknowledgement.
            int seqId = getDbProvider().addNotification(unit);
            unit.setSequenceNumber(seqId);
            DeviceStatus.getInstance().setLastNotificationReceiveTime(unit.getTime());

            if (unit.getWearableExtender() != null && unit.getWearableExtender().length() > 0) {
                // Wearable actions are mapped by window id. clearPendingIntents later removes them
                // by that same id.
                mWearableManager.mapSeqNumberToWearableActions(unit.getWindowId(), unit.getWearableExtender());
            }

            List<NotificationAction> actionItems = unit.getActions();
            if (actionItems != null && actionItems.size() > 0) {
                // Actions are keyed by window id. executeNotificationActionReq later finds them
                // with an action id plus that window id. A failure here is only logged, and
                // forwarding continues.
                boolean actionAdded = mActionHandler.addActions(actionItems, unit.getWindowId());
                if (actionAdded) {
                    NSLog.v(TAG, "processForwardNotification", "actions added successfully");
                } else {
                    NSLog.w(TAG, "processForwardNotification", "Fail to add actions");
                }
            } else {
                NSLog.v(TAG, "processForwardNotification", "actions not found");
            }
            if (unit.getPendingIntent() != null) {
                // Replaces any earlier intent stored for the same window id. clearPendingIntents
                // removes it when the notification is read or removed.
                mPendingManager.getPendingIntentMap().put(unit.getWindowId(), unit.getPendingIntent());
                NSLog.v(TAG, "processForwardNotification", "setting pending intent " + unit.getPendingIntent().getCreatorPackage());
            }
            NSLog.d(TAG, "processForwardNotification", "Forward pushed to DB nId: " + unit.getNotificationId() + ", seqId: " + seqId);
            // An empty ackMsg means the unit was sent. Any other text is the reason it stayed
            // behind, and it is written to the log and the history.
            String ackMsg = "";
            // Without a socket the unit stays in the database with the status addNotification gave
            // it, and none of the steps in this block run.
            if(DeviceStatus.getInstance().isSocketAvailable()){
                ForwardUtil.forwardNotification(mContext, appInfo, unit, seqId);

                // Alert type 4 does not request the active-notification flag. The same check skips
                // initMuteCount in sendPendingNotificationForMutePendingFeature.
                if (unit.getAlertType() != 4) {
                    mEventBus.post(
                            new ScheduleEvent(Constants.SchedulerEventType.REQUEST_SET_ACTIVE_NOTIFICATION_FLAG));
                }

                // Records whether the unit went out as a popup. Two sent statuses are kept apart
                // this way.
                getDbProvider().updateNotificationStatus(
                        seqId,
                        unit.IsPopUp() ? Constants.NotificationSyncStatus.SENT_WITH_POPUP : Constants.NotificationSyncStatus.SENT);

                // Runs after the current unit is sent and marked, so held-back notifications are
                // flushed after it.
                sendPendingNotificationForMutePendingFeature(unit);
            } else{
                ackMsg = "socket is not available";
            }

            if (!ackMsg.isEmpty()) {
                NSLog.m(TAG, "[*P] " + unit.getPackageName() + "|" + unit.getAlertType() + "|" + ackMsg);
            } else {
                NSLog.m(TAG, "[*S] " + unit.getPackageName() + "|" + unit.getAlertType() + "|" + unit.getSequenceNumber());
            }

            // Reached by every unit that got past the duplicate check, whether it was sent or not,
            // with ackMsg as the outcome.
            NotiUtil.insertNotificationHistoryData(mContext, unit.getUserId(), unit.getPackageName() ,unit.getTime(), ackMsg);
        } catch (Exception e) {
            NSLog.e(TAG, "processForwardNotification", e.getMessage());
        } finally {
            if (isLocked) {
                sDbLock.release();
            }
            setIsForwardProcessing(false);
            NSLog.v(TAG, "Lock released");
        }
    }

    /**
     * Sends the whole database content to the listener as initial data. It needs the host-manager
     * interface, a database provider and a finished init, and otherwise it only logs. It does not
     * take sDbLock.
     */
    void syncStatusBarNotificationToWatch() {
        try {
            if (mHMInterface == null) {
                NSLog.e(TAG, "syncStatusBarNotificationToWatch", "mHMInterface is null!");
                return;
            } else if (getDbProvider() == null) {
                NSLog.e(TAG, "syncStatusBarNotificationToWatch", "DbProvider is null!");
                return;
            } else if (!CommonUtil.gIsInitDone) {
                NSLog.e(TAG, "syncStatusBarNotificationToWatch", "IsInitDone is false.");
                return;
            }
            NotificationListener notificationListener = NotificationListenerStorage.getInstance().getNotificationListener();
            if (notificationListener != null) {
                NSLog.d(TAG, "syncStatusBarNotificationToWatch", "sendReceivedInitData");
                notificationListener.sendReceivedInitData(getDbProvider().getAllNotifications());
            } else {
                NSLog.e(TAG, "syncStatusBarNotificationToWatch", "NLS is null.");
            }
        } catch (Exception e) {
            NSLog.e(TAG, "syncStatusBarNotificationToWatch", e.getMessage());
        }
    }

    /**
     * For each app id, the app is blocked first, which also clears its notifications from the
     * panel. Then its rows are deleted by package and user. An id with no app record is blocked
     * but keeps its rows. None of this runs under sDbLock.
     */
    void blockAppsOnWatchWhileDisconnected(ArrayList<Integer> appIds) {
        if (getDbProvider() == null) {
            return;
        }
        if (appIds != null) {
            for (int id: appIds) {
                blockApp(id);

                NotificationApp n = HMinterface.getInstance(mContext).getNotificationAppByAppId(id);

                if (n != null) {
                    getDbProvider().deleteNotificationByAppId(n.getPackageName(), n.getUserId());
                }
            }
        } else {
            NSLog.e(TAG, "blockAppsOnWatchWhileDisconnected", "sBlockAppList is null!");
        }
    }

    /**
     * Returns the host manager's block result unchanged, including true when the listener is
     * missing and nothing is cleared. On success it compares every stored row for the app with
     * every active status bar notification, and clears each one that matches.
     */
    private boolean blockApp(int appId) {
        boolean isAppBlocked = mHMInterface.blockApp(appId);

        if (isAppBlocked) {
            NotificationListener notificationListener = NotificationListenerStorage.getInstance()
                    .getNotificationListener();

            if (notificationListener == null) {
                NSLog.e(TAG, "blockApp", "getNotificationListener is null");
                return isAppBlocked;
            }

            StatusBarNotification[] activeStatusBarNotifications = notificationListener.getActiveNotifications();
            NotificationApp blockedNoti = mHMInterface.getNotificationAppByAppId(appId);
            if(blockedNoti != null) {
                List<NotificationUnit> blockedOldNoti = getDbProvider().getNotificationsByPackageName(blockedNoti.getPackageName(),
                        blockedNoti.getUserId());
                if (activeStatusBarNotifications != null) {
                    for (NotificationUnit noti : blockedOldNoti) {
                        for(StatusBarNotification sbn : activeStatusBarNotifications) {
                            // A match needs the same package, user and id. An active notification
                            // without a tag matches regardless of the stored tag. If it has a tag,
                            // the tags must be equal.
                            if (sbn.getPackageName().equals(noti.getPackageName())
                                    && sbn.getUserId() == noti.getUserId()
                                    && sbn.getId() == noti.getNotificationId()
                                    && (sbn.getTag() == null || sbn.getTag().equals(noti.getTag()))) {
                                notificationListener.clearNotificationFromPanel(sbn);
                            }
                        }
                    }
                }
            }
        }
        return isAppBlocked;
    }

    /**
     * Marks every notification of the user as READ, then flushes all READ rows as removals in one
     * pass. needLock false is passed because this method already holds the lock. If it is
     * interrupted while waiting, it returns with nothing changed.
     */
    void forwardRemovedByUserId(int userId) {
        NSLog.i(TAG, "forwardRemovedByUserId", "userId: " + userId);

        try {
            sDbLock.acquire();
        } catch (InterruptedException e) {
            NSLog.e(TAG, "forwardRemovedByUserId", e.getMessage());
            return;
        }
        try {
            List<NotificationUnit> unitList = getDbProvider().getNotificationByUserId(userId);
            if (unitList != null) {
                for (NotificationUnit noti: unitList) {
                    getDbProvider().updateNotificationStatus(noti.getSequenceNumber(), Constants.NotificationSyncStatus.READ);
                }
            }
            sendRemoveNotification(false);
        } finally {
            sDbLock.release();
        }
    }

    /**
     * Turns every READ row into a removal sent to the watch. With no socket it returns before
     * locking, so READ rows wait for the next flush. Callers that already hold sDbLock pass
     * needLock false. Example: READ rows 12 and 15 become two deletions and two
     * SEND_REMOVE_NOTIFICATION events.
     */
    private void sendRemoveNotification(boolean needLock) {
        NotificationUnit unit = new NotificationUnit("NA");

        if(!DeviceStatus.getInstance().isSocketAvailable()){
            NSLog.e(TAG, "sendRemoveNotification", "There is no socket available. So it will remain pending again.");
            return;
        }

        boolean isLocked = false;
        try {
            NSLog.v(TAG, "sendRemoveNotification", "Start ShouldLock : " + needLock);
            if (needLock) {
                sDbLock.acquire();
                isLocked = true;
            }
            NSLog.v(TAG, "sendRemoveNotification", "Lock acquired");
            List<Integer> status22SeqList = new ArrayList<Integer>();

            if (getDbProvider() != null) {
                HashMap<Integer, String> sentSequenceList = getDbProvider().getSequencesByStatusForSync(Constants.NotificationSyncStatus.READ);
                // Copies the map keys into a list, because sendRemoveNotifications walks a list
                // and looks up each value in the map.
                for (int i : sentSequenceList.keySet()) {
                    status22SeqList.add(i);
                }
                sendRemoveNotifications(unit, sentSequenceList, status22SeqList, Constants.NotificationSyncStatus.READ);
            }
        } catch (Exception e) {
            NSLog.d(TAG, e.getMessage());
        } finally {
            if (isLocked) sDbLock.release();
            NSLog.v(TAG, "sendRemoveNotification", "Lock released");
        }
    }

    /**
     * For each sequence number, the database row is deleted before the removal event is posted.
     * The event carries a component built from that number and the string mapped to it. Only
     * seqList is cleared afterwards. lastSyncStatus is used only in the log.
     */
    private void sendRemoveNotifications(NotificationUnit unit, HashMap<Integer, String> sequenceList, List<Integer> seqList, Constants.NotificationSyncStatus lastSyncStatus) {
        if (seqList != null) {
            NSLog.d(TAG, "sendRemoveNotifications", "Pending: " + lastSyncStatus + ", Sync#: " + seqList.size());
            for (int index = 0; index < seqList.size(); index++) {
                NSLog.d(TAG, "sendRemoveNotifications", "Forward pending sSync. seq: " + seqList.get(index));
                getDbProvider().deleteNotificationBySequenceNumber(seqList.get(index));
                NotiComponent notiComponent = NotiConstructor.makeSyncNotificationComponent(seqList.get(index), sequenceList.get(seqList.get(index)));
                mEventBus.post(new ScheduleEvent(Constants.SchedulerEventType.SEND_REMOVE_NOTIFICATION, unit, notiComponent, -1, -1, null));
            }
            seqList.clear();
        }
    }

    /**
     * Handles the watch's confirmation of an alert by notification id and package. Only the first
     * matching database id is used. An empty package returns early, and finally still releases the
     * lock.
     */
    void forwardAlertConfirmed(NotificationUnit unit) {
        boolean isLocked = false;
        try {
            sDbLock.acquire();
            isLocked = true;
            NSLog.v(TAG, "sendRemoveNotifications", "Lock acquired");

            NotificationUnit sNoti = null;
            String packageName = unit.getPackageName();
            int notiId = unit.getNotificationId();
            if (TextUtils.isEmpty(packageName)) {
                NSLog.w(TAG, "sendRemoveNotifications", "failed to get params for receiveConfirm");
                return;
            }

            List<Integer> notiIds = getDbProvider().getDBIDByNotificationIDAndPackage(notiId, packageName);
            if (notiIds != null && notiIds.size() > 0) {
                sNoti = getDbProvider().getNotificationByDbId(notiIds.get(0));
                if (sNoti != null) {
                    // Only source types below 5 are cleared and marked READ here. Other stored
                    // units are left as they are.
                    if (sNoti.getSourceType() < 5) {
                        clearPendingIntents(sNoti);
                        getDbProvider().updateNotificationStatus(
                                sNoti.getSequenceNumber(), Constants.NotificationSyncStatus.READ);
                        // needLock false, because this method already holds sDbLock.
                        sendRemoveNotification(false);
                    }
                }
            } else {
                NSLog.d(TAG, "sendRemoveNotifications", "no noti present for nID: " + notiId + " and package: " + packageName);
            }
        } catch (Exception e) {
            NSLog.e(TAG, "sendRemoveNotifications", "Exception forwardAlertConfirm "  + e.getMessage());
        } finally {
            if (isLocked) {
                sDbLock.release();
            }
            NSLog.v(TAG, "sendRemoveNotifications", "Lock released");
        }
    }

    /**
     * Handles a notification removed on the phone. The database side is synced first, under the
     * lock, and then the pending-manager entry for the window is dropped. If the pending manager
     * is in mute-pending sync state, the active flag is requested and a pending-notification
     * forward is triggered.
     */
    void processRemoveNotificationOnPhone(NotificationUnit sNoti) {
        NSLog.d(TAG, "processRemoveNotificationOnPhone",
                "windowId : " + sNoti.getWindowId() + ", packageName: " + sNoti.getPackageName());
        syncRemoveNotificationToWatch(sNoti);
        mPendingManager.remove(sNoti.getWindowId());

        if (mPendingManager.isMutePendingSyncStatus()) {
            mEventBus.post(new ScheduleEvent(Constants.SchedulerEventType.REQUEST_SET_ACTIVE_NOTIFICATION_FLAG));
            mEventBus.post(new NotificationEvent(Constants.NotificationEventType.FORWARD_PENDING_NOTIFICATION));
        }
    }

    /**
     * Finds the stored row by window id. If there is none, nothing is sent. Otherwise it drops the
     * per-window records, marks the row READ and flushes removals while still holding the lock.
     */
    private void syncRemoveNotificationToWatch(NotificationUnit unit) {
        boolean isLocked = false;
        try {
            sDbLock.acquire();
            isLocked = true;
            NSLog.v(TAG, "syncRemoveNotificationToWatch", "Lock acquired");

            if (getDbProvider() != null) {
                NotificationUnit sequenceNotification = getDbProvider().getNotificationbyWindowId(unit.getWindowId());
                if (sequenceNotification != null) {
                    clearPendingIntents(sequenceNotification);
                    getDbProvider().updateNotificationStatus(
                            sequenceNotification.getSequenceNumber(), Constants.NotificationSyncStatus.READ);
                    sendRemoveNotification(false);
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "syncRemoveNotificationToWatch", e.getMessage());
        } finally {
            if (isLocked) {
                sDbLock.release();
            }
            NSLog.v(TAG, "syncRemoveNotificationToWatch", "Lock released");
        }
    }

    /**
     * Removes every per-window record made in processForwardNotification: the pending intent, the
     * actions and the wearable mapping. After this, action requests for that window find nothing.
     */
    private void clearPendingIntents(NotificationUnit sequenceNotification) {
        mPendingManager.getPendingIntentMap().remove(sequenceNotification.getWindowId());
        mActionHandler.deleteActionsByWindowId(sequenceNotification.getWindowId());
        mWearableManager.remove(sequenceNotification.getWindowId());
    }

    /**
     * Accepts only sequence numbers from 1 up to boundary. Example with boundary 40: 0 and 41 are
     * rejected, 1 and 40 go through. Callers hold sDbLock, so the lock flag is false.
     */
    private void receiveRemoveNotificationByInitData(int seqNum, int boundary) {
        if (boundary < seqNum || seqNum <= 0) {
            NSLog.e(TAG, "receiveRemoveNotificationByInitData", "boundary error: " + seqNum);
            return;
        }
        receiveRemoveNotification(seqNum, false);
    }

    /**
     * Handles the watch's removal of one sequence number. A missing row counts as already synced.
     * If sent information exists, the row is deleted, the phone panel entry is cleared unless a
     * pending entry exists for its window, and a READ broadcast goes out for sources below 5.
     * Direct callers pass needLock true, and internal ones pass false.
     */
    void receiveRemoveNotification(int seqNum, boolean needLock) {
        NSLog.d(TAG, "receiveRemoveNotification", "sequenceNumber : " + seqNum);

        boolean isLocked = false;
        try {
            if (needLock) {
                sDbLock.acquire();
                isLocked = true;
                NSLog.v(TAG, "receiveRemoveNotification", "Lock acquired");
            }
            if (getDbProvider() != null) {
                NotificationUnit sNoti = getDbProvider().getNotificationByDbId(seqNum);
                if (sNoti != null) {
                    // Refreshes the unit from its stored JSON before its fields, such as the
                    // associated id and tag, are read below.
                    JsonUtil.updateSNotiFromJson(sNoti);
                    NotificationListener notiListener =
                            NotificationListenerStorage.getInstance().getNotificationListener();
                    if (getDbProvider().getSentInfoExists(sNoti)) {
                        NSLog.d(TAG, "receiveRemoveNotification", "source: "
                                + sNoti.getSourceType());

                        getDbProvider().deleteNotificationBySequenceNumber(seqNum);

                        // A pending-manager entry for the same window means the notification is
                        // being held back again, so it stays on the phone panel.
                        if (mPendingManager.get(sNoti.getWindowId()) == null) {
                            if (notiListener != null) {
                                boolean isNotificationUpdated = false;
                                // Applies only to source type 5 on the no-lock path. If the active
                                // notification with the same key has a later when than the stored
                                // time, it was updated after sending and is kept. Example: stored
                                // 1000, active 1500 keeps it, while active 1000 clears it.
                                if (sNoti.getSourceType() == 5 && !needLock) {
                                    StatusBarNotification[] foundSbns = notiListener
                                            .getActiveNotifications(new String[] {sNoti.getWindowId()});

                                    if (foundSbns != null && foundSbns.length > 0) {
                                        if (foundSbns[0].getNotification().when > sNoti.getTime()) {
                                            isNotificationUpdated = true;
                                        } else {
                                            NSLog.d(TAG, "receiveRemoveNotification", "updated notification - " + sNoti.getWindowId());
                                        }
                                    }
                                }
                                if (!isNotificationUpdated) {
                                    notiListener.clearNotificationFromPanel(sNoti
                                            .getNotificationId(), sNoti);
                                }
                            }
                        } else {
                            NSLog.d(TAG, "receiveRemoveNotification", "same pending notification is exist");
                        }

                        // Sources 5 and above get no READ broadcast.
                        if (sNoti.getSourceType() < 5) {
                            ForwardUtil.sendBroadcastInfo(mContext, sNoti, Constants.NotificationType.READ);
                        }
                    }
                    // Checked even when no sent information exists. A linked notification is
                    // cleared from the panel whenever the stored JSON names one. A parse failure
                    // here ends in the catch after the row is already deleted.
                    JSONObject jsonObj = new JSONObject(sNoti.getJsonString());
                    if (jsonObj.has("ASSOCIATED_NOTI_ID") && notiListener != null) {
                        notiListener.clearNotificationFromPanel(sNoti.getAssociatedId(), sNoti.getPackageName(),
                                sNoti.getAssociatedTag());
                    }
                } else {
                    NSLog.d(TAG, "receiveRemoveNotification", "already synced");
                }
            } else {
                NSLog.e(TAG, "receiveRemoveNotification", "DBProvideris null");
            }
        } catch (Exception e) {
            NSLog.d(TAG, "receiveRemoveNotification", e.getMessage());
        } finally {
            if (isLocked) {
                sDbLock.release();
                NSLog.v(TAG, "receiveRemoveNotification", "Lock released");
            }
        }
    }

    /**
     * Reconciles the phone with a panel report from the watch, holding sDbLock for the whole pass.
     * Each removal goes through the boundary check with the lock flag false. With clearAll, every
     * sent row is removed. Otherwise removals go by package, then by listed sequence number, then
     * forced removals. Last, linked notifications are cleared for sent rows the watch no longer
     * lists.
     */
    void syncWatchPanelToPhone(ArrayList<Integer> appIdList, ArrayList<Integer> sSyncList, ArrayList<String> targetPackageList, boolean clearAll, int boundary) {
        NSLog.d(TAG, "syncWatchPanelToPhone", "listSize: " + appIdList.size());

        boolean isLocked = false;
        try {
            sDbLock.acquire();
            isLocked = true;
            NSLog.v(TAG, "syncWatchPanelToPhone", "Lock acquired");
            if (getDbProvider() != null) {
                if (clearAll) {
                    NSLog.v(TAG, "syncWatchPanelToPhone", "clear all start");
                    // None - Clear All
                    List<NotificationUnit> ndList = getDbProvider().getSentNotifications();
                    for (NotificationUnit sNoti : ndList) {
                        // Each removal deletes its row, but the loop walks the list fetched
                        // beforehand, so it is not changed during iteration.
                        receiveRemoveNotificationByInitData(sNoti.getSequenceNumber(), boundary);
                    }
                } else {
                    NSLog.v(TAG, "syncWatchPanelToPhone", "Clear category start");
                    // Category - Clear Category
                    if (targetPackageList != null && targetPackageList.size() > 0) {
                        List<NotificationUnit> sequenceNotification = getDbProvider().getSentNotifications();
                        for (NotificationUnit sNoti : sequenceNotification) {
                            NSLog.d(TAG, "syncWatchPanelToPhone", "Package: " + sNoti.getPackageName());
                            // Matches on package name only, so the same package is cleared for
                            // every user.
                            if (targetPackageList.contains(sNoti.getPackageName())) {
                                receiveRemoveNotificationByInitData(sNoti.getSequenceNumber(), boundary);
                            }
                        }
                    }

                    // Clear Notification List
                    if (sSyncList != null && sSyncList.size() > 0) {
                        NSLog.d(TAG, "syncWatchPanelToPhone", "clear noti list start, size: " + sSyncList.size());
                        for (int seqNum : sSyncList) {
                            NSLog.d(TAG, "syncWatchPanelToPhone", "seqNum: " + seqNum);
                            receiveRemoveNotificationByInitData(seqNum, boundary);
                        }
                    } else {
                        NSLog.w(TAG, "syncWatchPanelToPhone", "clear noti list empty, size : 0 or null");
                    }

                    if (!isCompanionMode()) {
                        // appIdList holds sequence numbers. Each number with no database row gets
                        // a removal with no unit and no mapped string, so the watch drops an entry
                        // the phone no longer has.
                        for (int sequenceNumber : appIdList) {
                            NotificationUnit sNoti = getDbProvider().getNotificationByDbId(sequenceNumber);
                            if (sNoti == null) {
                                NSLog.d(TAG, "syncWatchPanelToPhone",
                                        "Sending Forced Sync (probably due to SAP timing issue), seqNum: " + sequenceNumber);
                                NotiComponent notiComponent = NotiConstructor.makeSyncNotificationComponent(sequenceNumber, null);
                                mEventBus.post(new ScheduleEvent(Constants.SchedulerEventType.SEND_REMOVE_NOTIFICATION, null, notiComponent, -1, -1, null));
                            }
                        }
                    }

                    // Fetched again after the removals above, so only rows that are still present
                    // are checked.
                    List<NotificationUnit> sentNotifications = getDbProvider().getSentNotifications();
                    NSLog.d(TAG, "syncWatchPanelToPhone", "sentNotifications size: " + sentNotifications.size());

                    for (NotificationUnit sNoti : sentNotifications) {
                        // Skips source type 5, and also rows the watch still lists in appIdList.
                        // For the rest, only the linked notification is cleared and the row itself
                        // is kept.
                        if(sNoti.getSourceType() == 5
                                || appIdList.contains(sNoti.getSequenceNumber()))
                            continue;

                        JsonUtil.updateSNotiFromJson(sNoti);

                        JSONObject jsonObj = null;
                        try {
                            // A parse failure only skips the linked-notification check for this
                            // row, and the loop goes on.
                            jsonObj = new JSONObject(sNoti.getJsonString());
                        } catch (JSONException e) {
                            NSLog.w(TAG, "syncWatchPanelToPhone", e.getMessage());

                        }
                        if (jsonObj != null &&
                                jsonObj.has("ASSOCIATED_NOTI_ID")) {
                            NSLog.d(TAG, "syncWatchPanelToPhone", "AssociatedNotiID: " + sNoti.getAssociatedId());
                            NotificationListener notiListener =
                                    NotificationListenerStorage.getInstance().getNotificationListener();
                            if (notiListener != null) {
                                notiListener.clearNotificationFromPanel(
                                        sNoti.getAssociatedId(),
                                        sNoti.getPackageName(),
                                        sNoti.getAssociatedTag());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "syncWatchPanelToPhone", e.getMessage());
        } finally {
            if (isLocked) {
                sDbLock.release();
            }
            NSLog.v(TAG, "syncWatchPanelToPhone", "Lock released");
        }
    }

    /**
     * The database side runs first, under the lock, then the pending-manager side, which takes no
     * lock.
     */
    void clearAll() {
        NSLog.d(TAG, "clearAll", ">>> Enter <<<");

        clearAllOnDb();
        clearAllOnPendingManager();
    }

    private void clearAllOnPendingManager() {
        // Works from a snapshot and empties the pending manager first. The manager is then empty
        // even if clearing the panel fails partway through.
        HashMap<String, SBNInformation> copiedMap = (HashMap<String, SBNInformation>) mPendingManager.clone();
        mPendingManager.clear();

        try {
            NotificationListener notiListener = NotificationListenerStorage.getInstance().getNotificationListener();
            for (SBNInformation info: copiedMap.values()) {
                if (notiListener != null) {
                    notiListener.clearNotificationFromPanel(info.getSBN());
                }
                NSLog.d(TAG, "clearAllOnPendingManager", "remove : " + info.getSBN().getKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
            NSLog.e(TAG, "clearAllOnPendingManager", e.getMessage());
        }
    }

    private void clearAllOnDb() {
        boolean isLocked = false;
        try {
            sDbLock.acquire();
            isLocked = true;
            NSLog.v(TAG, "clearAllOnDb", "Lock acquired");

            // Every row goes through receiveRemoveNotification with needLock false, so the whole
            // pass runs under this one acquisition.
            List<NotificationUnit> appIdList = getDbProvider().getAllNotifications();
            if (appIdList != null) {
                for (int index = 0; index < appIdList.size(); index++) {
                    receiveRemoveNotification(appIdList.get(index).getSequenceNumber(), false);
                }
                appIdList.clear();
            }
        } catch (Exception e) {
            NSLog.e(TAG, "clearAllOnDb", e.getMessage());
        } finally {
            if (isLocked) {
                sDbLock.release();
            }
            NSLog.v(TAG, "clearAllOnDb", "Lock released");
        }
    }

    /**
     * Resolves the request against the stored unit for its sequence number. An unknown number or
     * an action id below 0 yields false, logged as "default". If the action has remote inputs, the
     * request is sent as a reply. Otherwise the action's intent is launched.
     */
    private boolean executeNotificationActionReq(NotificationUnit unit, String requestString, int actionId) {
        NotificationUnit sNoti = getDbProvider().getNotificationByDbId(unit.getSequenceNumber());

        boolean result = false;
        String type = "default";
        if (sNoti != null) {
            NSLog.d(TAG, "executeNotificationActionReq", "actionId: " + actionId);
            RemoteInput[] remoteInputs = mActionHandler.getRemoteInputs(actionId, sNoti.getWindowId());
            if (actionId > -1) {
                if (remoteInputs != null) {
                    NSLog.d(TAG, "executeNotificationActionReq", "remoteInputs size: " + remoteInputs.length);
                    result = executeRemoteInputResponse(sNoti.getWindowId(), actionId, remoteInputs, requestString);
                    type = "RemoteInputResponse";
                } else {
                    result = executeActionReq(sNoti.getWindowId(), actionId, null);
                    type = "Action";
                }
            }
        }
        NSLog.m(TAG, "[" + type + "] " + unit.getPackageName() + " result : " + result);
        return result;
    }

    private boolean executeWearableActionReq(NotificationUnit unit, JSONObject jsonObject, int actionId) {
        NSLog.d(TAG, "executeWearableActionReq", "actionId: " + actionId);
        // The wearable manager's result becomes the acknowledged result unchanged.
        return mWearableManager.execute(unit, jsonObject, actionId);
    }

    /**
     * Entry for an action the watch requested. An empty request_string returns without sending an
     * ack. Only category 0 is handled, and any other category is silently ignored. For
     * ACTION_REQUEST, action_id is optional and defaults to -1. On the wearable path it is
     * required, and its JSONException reaches the caller before any ack is posted.
     */
    void executeActionReq(NotificationUnit unit, int categoryId, Bundle argument) throws JSONException {
        String requestString = argument.getString("request_string");
        if (TextUtils.isEmpty(requestString)) {
            NSLog.e(TAG, "executeActionReq", "requestString is null");
            return;
        }

        int actionType = argument.getInt("request_action_type");
        Constants.Attribute attribute = Constants.Attribute.get(actionType);
        NSLog.d(TAG, "executeActionReq", "requestString: " + requestString + ", actionType : " + attribute.name() + ", categoryId: " + categoryId);

        if (categoryId == 0) {
            boolean result = false;
            int actionId = -1;
            if (attribute == Constants.Attribute.ACTION_REQUEST) {
                // finding action for notification
                JSONObject jsonObject = (JSONObject) new JSONTokener(requestString).nextValue();
                actionId = jsonObject.optInt("action_id", -1);
                result = executeNotificationActionReq(unit, requestString, actionId);
            } else {
                // check for wearable action
                JSONObject wearableJson = new JSONObject(requestString);
                actionId = wearableJson.getInt("action_id");
                result = executeWearableActionReq(unit, wearableJson, actionId);
            }

            // Every handled category-0 request gets an ack with the result, the unit's sequence
            // number and the resolved action id. For example, {"action_id":2} yields an ack for
            // action 2.
            mEventBus.post(new ScheduleEvent(Constants.SchedulerEventType.SEND_ACK, null,
                    NotiConstructor.makeAckComponent(result, unit.getSequenceNumber(), actionId), 0, -1, null));
        }
    }

    /**
     * Builds the reply Bundle from the "results" array, attaches it to a fresh Intent through
     * RemoteInput, and sends the window's action intent. It returns true only after the send, and
     * false for an empty window id or any thrown exception. Example:
     * [{"key":"reply","value":"ok"}] puts reply="ok" in the Bundle.
     */
    private boolean executeRemoteInputResponse(String windowId, int actionId, RemoteInput[] remoteInputs, String requestString) {
        NSLog.d(TAG, "executeRemoteInputResponse", "windowId: " + windowId + ", actionId: " + actionId);
        try {
            if (!TextUtils.isEmpty(windowId)) {
                PendingIntent pIntent = mActionHandler.getIntentByActionIdAndWindowId(actionId, windowId);
                Bundle results = new Bundle();

                JSONObject jsonObj = new JSONObject(requestString);
                JSONArray resultsArray = jsonObj.getJSONArray("results");
                for (int index = 0; index < resultsArray.length(); index++) {
                    JSONObject resultItem = resultsArray.getJSONObject(index);
                    String key = resultItem.getString("key");
                    String value = resultItem.getString("value");
                    NSLog.i(TAG, "executeRemoteInputResponse", "key: " + key + ", value: " + value);
                    results.putCharSequence(key, value);

                    // A value of the text "null" switches the target to the package-level intent
                    // that CommonUtil resolves from the window id. The last such entry in the
                    // array decides.
                    if (value.equals("null") || value == null) {
                        NSLog.i(TAG, "executeRemoteInputResponse - REPLY value is null");
                        String pkgName = CommonUtil.getPackageNameFromWindowID(windowId);
                        pIntent = CommonUtil.getPendingIntentByPackageName(pkgName);
                    }
                }

                // Remote inputs with no result are only logged, and the intent is still sent
                // without their keys.
                for(RemoteInput remoteInput : remoteInputs) {
                    if (!results.containsKey(remoteInput.getResultKey())) {
                        NSLog.e(TAG, "executeRemoteInputResponse", "no results for key '"+ remoteInput.getResultKey());
                    }
                }

                Intent intent = new Intent();
                RemoteInput.addResultsToIntent(remoteInputs, intent, results);
                pIntent.send(mContext, 0, intent);
                NSLog.d(TAG, "executeRemoteInputResponse", "pending intent sent successfully");
                return true;
            }
        } catch (Exception e) {
            NSLog.e(TAG, "executeRemoteInputResponse", e.getMessage());
        }
        return false;
    }

    /**
     * Launches the stored action intent for a window after waking the screen. It returns true only
     * when the launch helper reports success, and false for an empty window id, a missing intent
     * or an exception. The one call in this class passes null extras.
     */
    private boolean executeActionReq(String windowId, int actionId, String extras) {
        NSLog.d(TAG, "executeActionReq", "windowId: " + windowId + ", actionId: " + actionId);
        try {
            if (!TextUtils.isEmpty(windowId)) {
                PendingIntent pIntent = mActionHandler.getIntentByActionIdAndWindowId(actionId, windowId);
                if (pIntent != null) {
                    NSLog.v(TAG, "executeActionReq",
                            "Launching pending intent, creator package: " + pIntent.getCreatorPackage());
                    CommonUtil.wakeUpScreen(mContext);
                    if (extras == null) {
                        if (CommonUtil.launchPendingIntent(pIntent)) {
                            NSLog.d(TAG, "executeActionReq", "successfully launched pending intent");
                            return true;
                        } else {
                            NSLog.w(TAG, "executeActionReq", "Failed to launch pending intent");
                        }
                    } else {
                        if (CommonUtil.launchPendingIntentWithExtras(mContext, pIntent, extras)) {
                            NSLog.d(TAG, "executeActionReq", "successfully launched pending intent with extras");
                            return true;
                        } else {
                            NSLog.w(TAG, "executeActionReq", "Failed to launch pending intent with extras");
                        }
                    }
                } else {
                    NSLog.e(TAG, "executeActionReq", "pIntent is null");
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "executeActionReq", e.getMessage());
        }
        return false;
    }

    /**
     * Bundle.getInt gives 0 for a missing key, so an absent app id or sequence number is processed
     * as 0. The ack carries the block result, and seqNum is also passed as the event's own
     * argument.
     */
    void executeBlockApp(Bundle argument) {
        int seqNum = argument.getInt("sequence_number");
        int appId = argument.getInt("app_id");
        NSLog.d(TAG, "executeBlockApp", "SequenceNumber: " + seqNum + ", appId: " + appId);
        boolean result = blockApp(appId);
        NotiComponent notiComponent = NotiConstructor.makeAckComponent(
                Constants.NotificationType.BLOCK_APP, result, seqNum, 0, appId);

        mEventBus.post(new ScheduleEvent(Constants.SchedulerEventType.SEND_ACK, null, notiComponent, seqNum, -1, null));
    }

    /**
     * True only when the connected peer's accessory reports transport type 0x10 exactly.
     * syncWatchPanelToPhone skips its forced removals when this returns true.
     */
    private boolean isCompanionMode(){
        boolean isCompanion = false;
        if(mSapSocket.getConnectedPeerAgent().getAccessory().getTransportType() == 0x10){
            isCompanion = true;
        }
        NSLog.d(TAG, "isCompanionMode", "result: " + isCompanion);
        return isCompanion;
    }

}
