/*
 * Bridges the phone's notification panel to a connected watch by listening for posted and removed
 * notifications and re-publishing them as forward or remove events on an EventBus.
 * onListenerConnected wires up the shared singletons, the database provider, the event bus and an
 * asynchronous request for the NotiSAPService agent. Live posts pass through
 * isSendableNotification before being forwarded. Full panel resyncs run on mHandler4Event and only
 * while the listener flag is set: code 1001 resends every sendable active notification, and code
 * 2001 reconciles a saved list from the watch side and then pushes newer entries. After a
 * disconnect, a delayed message asks NotiPermissionManager to recover the listener permission.
 */
package com.samsung.accessory.goproviders.sanotificationservice;

import android.app.Notification;
import android.content.Context;
import android.media.RemoteController;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.data.SharedPreferenceUtil;
import com.samsung.accessory.goproviders.sanotificationservice.database.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.EventHandlerType;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.PackageList;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.SBNInformation;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.NotificationEvent;
import com.samsung.accessory.goproviders.sanotificationservice.eventhandler.EventHandler;
import com.samsung.accessory.goproviders.sanotificationservice.interfcae.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.sap.service.NotiSAPService;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.storage.NotificationListenerStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.BroadcastUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.DumpUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.PackageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.SecurityUtils;
import com.samsung.accessory.goproviders.sanotificationservice.voip.VoIPManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * RemoteController client callbacks are handled here as well, and each one that does work forwards
 * its payload to mEventHandler under the MUSIC event with its own message code.
 */
public class NotificationListener extends NotificationListenerService implements RemoteController.OnClientUpdateListener {
    private static final String TAG =  NotificationListener.class.getSimpleName();

    /**
     * Application context set in onCreate; the HMinterface, DeviceStatus and preference calls
     * below all use it.
     */
    private Context mContext;
    /**
     * Stays null until onListenerConnected, so the music callbacks and sonyMusicController depend
     * on that having run first.
     */
    private EventHandler mEventHandler = null;

    /**
     * Set only between onListenerConnected and onListenerDisconnected; both handler sync cases and
     * getSecureActiveNotifications check it before touching the panel.
     */
    private boolean mIsListenerConnected = false;

    /**
     * Assigned in onListenerConnected and used for every forward and remove event, so posting
     * paths run only after connection.
     */
    private EventBus mEventBus;
    /**
     * Filled asynchronously by mConnectionCallback and cleared on error or destroy; every reader
     * checks it for null first.
     */
    private NotiSAPService mNotiSAPService;

    private void setNotiSAPService(NotiSAPService service) {
        this.mNotiSAPService = service;
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the service and all sync work runs serially on that thread.
     */
    private Handler mHandler4Event = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // A null message skips dispatch but still reaches super.handleMessage.
            if (msg != null) {
                NSLog.d(TAG, "handleMessage", "msg: " + msg.what);

                switch (msg.what) {
                    // Resends all currently sendable panel notifications; dropped silently if the
                    // listener disconnected after the message was queued.
                    case 1001: {
                        if (mIsListenerConnected)
                            syncCurrentNotiAfterEvent();
                    }
                    break;

                    // msg.obj carries the device info passed to sendReceivedInitData; it is
                    // expected to be a List of NotificationUnit (see
                    // syncRemovedNotiOnPhoneWhileDisconnected).
                    case 2001: {
                        if (mIsListenerConnected)
                            syncPhonePanelToWatch(msg.obj);
                    }
                    break;

                    // Posted with a delay by onListenerDisconnected; it runs whether or not the
                    // listener has reconnected in the meantime.
                    case 1010:
                        NotiPermissionManager.getInstance(mContext).checkAndRecoveryPermission();
                        break;
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Result of the agent request made in bindToNotiSAPService. A successful result is cast to
     * NotiSAPService and stored, and an error clears the stored reference so later calls skip the
     * service.
     */
    private SAAgentV2.RequestAgentCallback mConnectionCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            NSLog.i(TAG, "RequestAgentCallback::onAgentAvailable", ">>> Hit <<<");
            setNotiSAPService((NotiSAPService) agent);
        }

        @Override
        public void onError(int errorCode, String message) {
            NSLog.e(TAG, "RequestAgentCallback::onError", message);
            setNotiSAPService(null);
        }
    };

    /**
     * Dump hook registered in onCreate; only the overload with a PrintWriter does work.
     */
    private LongLifeLogger.LongLifeLogListener mDumpListener = new LongLifeLogger.LongLifeLogListener() {
        @Override
        public void onDump(LongLifeLogger.Category category, LongLifeLogger.DumpType dumpType) {
            // not to use.
        }

        @Override
        public void onDump(LongLifeLogger.Category category, LongLifeLogger.DumpType dumpType, PrintWriter writer) {
            if(writer == null)
                return;
            try {
                // When the agent has not connected yet, the dump is written without a pending
                // manager.
                DumpUtil.writeDumpString(mNotiSAPService != null ? mNotiSAPService.getPendingManager() : null, mContext, writer);
            } catch (Exception e) {
                NSLog.w(TAG, "onDump() : ", e);
            }
        }
    };

    /**
     * Hands the device info to the handler under code 2001 instead of syncing directly, so the
     * reconciliation runs on the handler thread after any earlier queued messages.
     */
    public void sendReceivedInitData(Object deviceInfo) {
        NSLog.i(TAG, "sendReceivedInitData", ">>> Enter <<<");
        if (mHandler4Event != null) {
            Message msg = Message.obtain(mHandler4Event, 2001, deviceInfo);
            mHandler4Event.sendMessage(msg);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NSLog.d(TAG, "onCreate", ">>> Enter <<<");

        mContext = this.getApplicationContext();
        // Subscribed once per service creation; nothing here unsubscribes it.
        NSLog.subscribeDumpListener(mDumpListener);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        NSLog.d(TAG, "onListenerConnected", ">>> Enter <<<");

        // The flag is set before anything else so handler messages arriving during the rest of
        // this setup are already allowed to sync.
        mIsListenerConnected = true;
        DeviceStatus.getInstance().setLastConnectedTime(System.currentTimeMillis());

        // The database is opened with the context returned by SecurityUtils rather than the plain
        // application context.
        Context deContext = SecurityUtils.getEncryptionContext(mContext);

        mEventHandler = EventHandler.getInstance(mContext, mHandler4Event);
        // Publishes this instance through a shared storage singleton; onListenerDisconnected
        // clears it again.
        NotificationListenerStorage.getInstance().setNotificationListener(this);
        DBProviderStorage.getInstance().setDbProvider(new DBProvider(deContext, DBProvider.getDBName()));

        // stop foreground service when it comes here.
        ServiceHelper.stopGearForegroundService(getApplicationContext());
        // Initialised here on each connection, after the foreground service has been stopped.
        FeatureUtil.init(mContext);

        // The agent arrives later through mConnectionCallback, so mNotiSAPService can still be
        // null while the first notifications are handled.
        bindToNotiSAPService();
        mEventBus = EventBus.getDefault();

        // Persists the connected state; onListenerDisconnected writes false.
        SharedPreferenceUtil.setNotificationListenerState(mContext, true);
    }

    private void bindToNotiSAPService() {
        NSLog.i(TAG, "bindToNotiSAPService", ">>> Enter <<<");

        SAAgentV2.requestAgent(mContext, NotiSAPService.class.getName(), mConnectionCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the agent before dropping the reference, so a reconnect has to request a fresh
        // one.
        if (mNotiSAPService != null) {
            mNotiSAPService.releaseAgent();
        }

        setNotiSAPService(null);
        NSLog.d(TAG, "onDestroy", ">>> Enter <<<");
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        NSLog.d(TAG, "onListenerDisconnected", ">>> Enter <<<");

        // Clearing the flag first makes queued 1001/2001 messages and getSecureActiveNotifications
        // do nothing from here on.
        mIsListenerConnected = false;
        DeviceStatus.getInstance().setLastDisconnectedTime(System.currentTimeMillis());

        // Mirrors onListenerConnected, which stops this foreground service.
        ServiceHelper.startGearForegroundService(mContext);

        NotificationListenerStorage.getInstance().setNotificationListener(null);

        if (mHandler4Event != null) {
            NSLog.d(TAG, "onListenerDisconnected", "recovery NLS");
            // Removing any pending 1010 before posting keeps at most one recovery queued; two
            // disconnects one second apart give a single check 5000 ms after the second.
            mHandler4Event.removeMessages(1010);
            mHandler4Event.sendEmptyMessageDelayed(1010, 5000);
        }
        SharedPreferenceUtil.setNotificationListenerState(mContext, false);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn != null) {
            // With no socket the post is only logged and not queued, so it reaches the watch only
            // through a later panel resync.
            if (DeviceStatus.getInstance().isSocketAvailable()) {
                // Matching uses contains on the package name, so any package whose name includes
                // that constant also triggers the music push. This happens before the sendable
                // check.
                if (sbn.getPackageName().contains(PackageName.ThirdParty.SONY_MUSIC)) {
                    sonyMusicController(sbn);
                }
                NSLog.i(TAG, "onNotificationPosted", sbn.getPackageName() + "["+ sbn.getUserId() +"/"+ sbn.getId() +"]");

                if (isSendableNotification(sbn)) {
                    // getRanking fills the passed object in place; for a key the current ranking
                    // does not know, it keeps its default values.
                    NotificationListenerService.Ranking ranking = new NotificationListenerService.Ranking();
                    this.getCurrentRanking().getRanking(sbn.getKey(), ranking);

                    SBNInformation info = new SBNInformation(sbn, ranking);
                    mEventBus.post(new NotificationEvent(Constants.NotificationEventType.FORWARD_NOTIFICATION, info));
                } else {
                    // A notification that is not forwarded can still remove a copy already on the
                    // watch when VoIPManager reports an ongoing VoIP notification update.
                    if (VoIPManager.isOnGoingVoIPNotificationUpdated(sbn)) {
                        NSLog.w(TAG, "onNotificationPosted", "remove VoIP notification at noti updated case");
                        NotificationUnit mUnit = new NotificationUnit(sbn.getPackageName(), sbn.getKey());
                        syncRemoveNotificationToWatch(mUnit);
                    }
                }
            } else {
                NSLog.w(TAG, "onNotificationPosted", "Socket is not available");
            }
        } else
            NSLog.e(TAG, "onNotificationPosted", "sbn is null");
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn != null) {
            NSLog.i(TAG, "onNotificationRemoved", sbn.getPackageName());

            // Ignored packages are dropped except notifications tagged "low_battery", which
            // continue to the broadcast and watch removal.
            if (PackageUtil.isContainPackage(sbn.getPackageName(), PackageList.IGNORE_PACKAGES) && (!"low_battery".equals(sbn.getTag()))) {
                NSLog.i(TAG, "onNotificationRemoved", "This is an ignored package: " + sbn.getPackageName());
                return;
            }

            // The broadcast goes out before the socket check, so provider apps are told about the
            // removal even when the watch is unreachable.
            BroadcastUtil.sendIntent4ProviderApps(this, sbn);

            // Unlike posts, removals are keyed only by package and notification key.
            if (DeviceStatus.getInstance().isSocketAvailable()) {
                NotificationUnit mUnit = new NotificationUnit(sbn.getPackageName(), sbn.getKey());
                syncRemoveNotificationToWatch(mUnit);
            } else {
                NSLog.w(TAG, "onNotificationRemoved", "Socket is not available");
            }
        } else
            NSLog.e(TAG, "onNotificationRemoved", "sbn is null");
    }

    /**
     * Publishes a REMOVE event and also drops the unit's window id from the wearable manager when
     * the agent and its manager exist; a null unit does nothing.
     */
    void syncRemoveNotificationToWatch(NotificationUnit mUnit) {
        NSLog.d(TAG, "syncRemoveNotificationToWatch", ">>> Enter <<<");
        if (mUnit != null) {
            mEventBus.post(new NotificationEvent(Constants.NotificationEventType.REMOVE_NOTIFICATION, mUnit));

            if (mNotiSAPService != null && mNotiSAPService.getWearableManager() != null)
                mNotiSAPService.getWearableManager().remove(mUnit.getWindowId());
        }
    }

    /**
     * Returns true only when the HM interface is connected, its list is built and PackageUtil does
     * not ignore the notification. After that, the plugin package is decided by its tag and any
     * other package by its app record.
     */
    private boolean isSendableNotification(StatusBarNotification sbn) {
        boolean isSendable = false;
        Context mCtx = this.mContext;
        if (HMinterface.getInstance(mCtx).isServiceConnected()
                && HMinterface.getInstance(mCtx).isListCreated()
                && !PackageUtil.checkIgnoreCase(sbn)) {
            // Only the plugin package skips the per-app lookup and is decided solely by
            // PackageUtil.checkNeedToForward on its tag.
            if ("com.samsung.android.gearrplugin".equals(sbn.getPackageName())) {
                isSendable = PackageUtil.checkNeedToForward(sbn.getTag());
            } else {
                // A package with no app record for this user is never sendable; the warning is
                // logged and false is returned.
                NotificationApp mNotiApp = getNotificationApp(sbn.getUserId(), sbn.getPackageName());
                if (mNotiApp != null) {
                    NSLog.d(TAG, "isSendableNotification", mNotiApp.toPrivacyString());
                    // add app usage count.
                    NotiUtil.insertNotificationHistoryData(mCtx, mNotiApp.getUserId(), mNotiApp.getPackageName(), sbn.getPostTime());

                    // This check runs after the history insert, so usage is recorded even for apps
                    // whose alerts are off. That also happens on every resync pass, because those
                    // passes call this method too.
                    AlertSettings mAlertSettings = getAppAlertSettings(sbn.getUserId(), sbn.getPackageName());
                    // Alerts are treated as off only when the app is installed for more than one
                    // user and its switch is off; with a single user this branch is skipped and
                    // the app falls through to the type checks.
                    if (mAlertSettings != null
                            && mAlertSettings.getInstalledUserCount() > 1
                            && !mAlertSettings.isAppIsOnOff()) {
                        NSLog.d(TAG, "isSendableNotification", "App alert settings is off");
                    } else if (mNotiApp.getAppType() == 2 && mNotiApp.getMark()) {
                        isSendable = true;
                    } else {
                        if (NotiUtil.isMessageSupport4DirectBoot(sbn.getPackageName(), mCtx)) {
                            NSLog.d(TAG, "isSendableNotification", "[FBE] Message must be send to watch");
                            isSendable = true;
                        } else {
                            NSLog.d(TAG, "isSendableNotification", "Blocked or not MoreApp");
                        }
                    }
                } else {
                    NSLog.w(TAG, "isSendableNotification", "Not exist package. " + sbn.getUser() + ", packageName: " + sbn.getPackageName());
                }
            }
        }
        return isSendable;
    }

    /**
     * Cancels the first active notification whose id and package both match; the tag argument is
     * only logged, so two entries with the same id and package but different tags cannot be told
     * apart here.
     */
    public void clearNotificationFromPanel(int id, String pkgName, String tag) {
        NSLog.i(TAG, "clearNotificationFromPanel", "id: " + id + ", PackageName: " + pkgName + ", Tag: " + (tag == null ? "(NULL)" : tag) + ")");
        // Null when the listener is not connected, in which case nothing is cancelled.
        StatusBarNotification[] mStatusBarNotifications = getSecureActiveNotifications();
        if (mStatusBarNotifications != null) {
            for (StatusBarNotification statusBarNotification : mStatusBarNotifications) {
                if (statusBarNotification.getId() == id) {
                    if (statusBarNotification.getPackageName().equals(pkgName)) {
                        cancelNotification(statusBarNotification.getKey());
                        break;
                    }
                }
            }
        }
    }

    public void clearNotificationFromPanel(int id, NotificationUnit unit) {
        NSLog.i(TAG, "clearNotificationFromPanel", "id: " + id + ", PackageName: " + unit.getPackageName() + ", Tag: " + (unit.getTag() == null ? "(NULL)" : unit.getTag()) + ")");

        // From Lollipop on, cancellation uses the key stored as the unit's window id; before that,
        // the package/tag/id form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancelNotification(unit.getWindowId());
        } else {
            // The sentinel tag string is treated the same as a null tag, so the platform gets a
            // real null.
            if ((unit.getTag() == null) || (unit.getTag().equals("#%_VALUE_NULL_%#"))) {
                cancelNotification(unit.getPackageName(), null, id);
            } else {
                cancelNotification(unit.getPackageName(), unit.getTag(), id);
            }
        }
    }

    /**
     * Cancels by the notification's own key; mActiveNoti must not be null because it is logged
     * first.
     */
    public void clearNotificationFromPanel(StatusBarNotification mActiveNoti) {
        NSLog.i(TAG, "clearNotificationFromPanel", mActiveNoti.toString());

        cancelNotification(mActiveNoti.getKey());
    }

    // ------------------------------------------------------------------------
    // sync phone panel to WATCH
    // ------------------------------------------------------------------------

    // MusicPush for sony music
    private void sonyMusicController(StatusBarNotification sbn) {
        // Passes the notification's extras bundle to the music event under code 10003; depends on
        // mEventHandler being set by onListenerConnected.
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), sbn.getNotification().extras, 10003, 0);
    }

    /**
     * Sends a remove event for each saved unit that no longer has a match among the enabled apps'
     * active notifications. For example, with three saved units and active matches for two of
     * them, one removal is sent.
     */
    private void syncRemovedNotiOnPhoneWhileDisconnected(StatusBarNotification[] activeNotiList, Object deviceInfo) {
        NSLog.i(TAG, "syncRemovedNotiOnPhoneWhileDisconnected", ">>> Start <<<");

        boolean noti_exist;

        // Unchecked cast: deviceInfo must be a List of NotificationUnit or a ClassCastException is
        // thrown on the handler thread.
        List<NotificationUnit> mHostList = (List<NotificationUnit>) deviceInfo;
        if (mHostList == null) {
            NSLog.e(TAG, "syncRemovedNotiOnPhoneWhileDisconnected", "db list is null");
            return;
        }
        for (NotificationUnit saved_noti : mHostList) {
            noti_exist = false;
            NSLog.d(TAG, "syncRemovedNotiOnPhoneWhileDisconnected", "checking: " + saved_noti.getWindowId() + " - " + saved_noti.getTime());
            // Nested scan, so the cost grows with saved units times active notifications.
            for (StatusBarNotification noti : activeNotiList) {
                // Active notifications from apps that HMinterface reports as disabled cannot keep
                // a saved unit alive, except those from the plugin package.
                if (!HMinterface.getInstance(mContext).isNotificationEnabled(noti.getUserId(), noti.getPackageName())) {
                    if (!"com.samsung.android.gearrplugin".equals(noti.getPackageName())) {
                        continue;
                    }
                    NSLog.d(TAG, "syncRemovedNotiOnPhoneWhileDisconnected", noti.getPackageName());
                }
                // The first active notification that NotiUtil.isExistOrUpdatedNoti matches to the
                // unit keeps it on the watch.
                if (NotiUtil.isExistOrUpdatedNoti(noti, saved_noti)) {
                    NSLog.w(TAG, "syncRemovedNotiOnPhoneWhileDisconnected", "isExistOrUpdatedNoti : " + saved_noti.getWindowId() + " - " + saved_noti.getTime());
                    noti_exist = true;
                    break;
                }
            }

            if (!noti_exist) {
                NSLog.e(TAG, "syncRemovedNotiOnPhoneWhileDisconnected", "Removed : " + saved_noti.getWindowId() + " - " + saved_noti.getTime());
                syncRemoveNotificationToWatch(saved_noti);
            }
        }

        NSLog.i(TAG, "syncRemovedNotiOnPhoneWhileDisconnected", ">>> Finish <<<");
    }

    /**
     * Collects sendable active notifications that are newer than the last notification the device
     * received, and posts them as one pending batch.
     */
    private void sendStackedNotificationInPanel(StatusBarNotification[] activeNotiList) {
        NSLog.i(TAG, "sendStackedNotificationInPannel", ">>> Enter <<<");

        ArrayList<StatusBarNotification> list = new ArrayList<>();

        for (StatusBarNotification noti : activeNotiList) {
            if (isSendableNotification(noti)) {
                final Notification notification = noti.getNotification();
                if (notification == null) {
                    NSLog.e(TAG, "sendStackedNotificationInPanel", "mNotificationUnit is null");
                    return;
                }
                final long initDate = notification.when;
                // Compares the notification's when field with DeviceStatus's last receive time;
                // with a last time of 1000, a when of 1500 is sent and a when of 900 is skipped.
                if (initDate > DeviceStatus.getInstance().getLastNotificationReceiveTime()) {
                    NSLog.d(TAG, "sendStackedNotificationInPanel", "Initially getting SBN(" + noti.getPackageName() + "), UserID : " + noti.getUserId());
                    list.add(noti);
                }
            }
        }

        // An empty batch is not posted.
        if (!list.isEmpty()) {
            mEventBus.post(new NotificationEvent(Constants.NotificationEventType.FORWARD_PENDING_NOTIFICATION, list));
        }

    }

    /**
     * Removals run before sends, so stale watch entries are cleared before newer panel items are
     * pushed.
     */
    private void syncPhonePanelToWatch(Object deviceInfo) {
        NSLog.i(TAG, "syncPhonePanelToWatch", ">>> Enter <<<");

        // A null result, caused by disconnection or an exception, skips both steps.
        StatusBarNotification[] mStatusBarNotifications = getSecureActiveNotifications();
        if (mStatusBarNotifications != null) {
            // sync remove
            syncRemovedNotiOnPhoneWhileDisconnected(mStatusBarNotifications, deviceInfo);

            // sync send
            sendStackedNotificationInPanel(mStatusBarNotifications);
        }
    }

    /**
     * Unlike sendStackedNotificationInPanel, this applies no time filter and re-forwards every
     * sendable active notification as one pending batch.
     */
    private void syncCurrentNotiAfterEvent() {
        try {
            NSLog.i(TAG, "syncCurrentNotiAfterEvent", ">>> Enter <<<");

            ArrayList<StatusBarNotification> list = new ArrayList<>();

            StatusBarNotification[] mStatusBarNotifications = getSecureActiveNotifications();

            if (mStatusBarNotifications != null) {
                for (StatusBarNotification sbn : mStatusBarNotifications) {
                    if (isSendableNotification(sbn)) {
                        NSLog.i(TAG, "syncCurrentNotiAfterEvent", "Initially getting SBN(" + sbn.getPackageName() + "), UserID : " + sbn.getUserId());
                        list.add(sbn);
                    }
                }
            }
            if (!list.isEmpty()) {
                mEventBus.post(new NotificationEvent(Constants.NotificationEventType.FORWARD_PENDING_NOTIFICATION, list));
            }

        } catch (Exception e) {
            // Any exception during the pass is logged at debug level only, and nothing from that
            // pass is posted.
            NSLog.d(TAG, e.getMessage());
        }
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        super.dump(fd, pw, args);
    }

    /**
     * Wraps getActiveNotifications so that callers get null instead of an exception, and also get
     * null while disconnected; every caller null-checks.
     */
    private StatusBarNotification[] getSecureActiveNotifications() {
        try {
            if (mIsListenerConnected)
                return getActiveNotifications();
        } catch (Exception e) {
            NSLog.e(TAG, "getSecureActiveNotifications", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both lookups go through the HMinterface singleton for the given user and package, and may
     * return null, which isSendableNotification handles.
     */
    private NotificationApp getNotificationApp(int userId, String packageName) {
        return HMinterface.getInstance(mContext).getNotificationApp(userId, packageName);
    }

    private AlertSettings getAppAlertSettings(int userId, String packageName) {
        return HMinterface.getInstance(mContext).getAppAlertSettings(userId, packageName);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        NSLog.d(TAG, "onClientPlaybackStateUpdate", "state: " + state);
        // Both playback overloads send only the state value, under code 10001; timing, position
        // and speed are not forwarded.
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), state, 10001, 0);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        NSLog.d(TAG, "onClientPlaybackStateUpdate", "state: " + state);
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), state, 10001, 0);
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        NSLog.i(TAG, "onClientMetadataUpdate", ">>> Enter <<<");

        // The metadata editor object itself is handed to the event handler under code 10002.
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), metadataEditor, 10002, 0);
    }

    @Override
    public void onClientChange(boolean clearing) {

    }

    /**
     * Exposes the connection flag to other components.
     */
    public boolean isListenerConnected() {
        return mIsListenerConnected;
    }

    @Override
    public void onListenerHintsChanged(int hints) {
        String hintName = "";
        // The hints are compared as whole values: 0 and each single disable flag get a name, while
        // a combined value such as two flags ORed together leaves hintName empty. The method still
        // logs and calls super in every case.
        switch (hints) {
            case 0:
                hintName = "HINT_RECOVER_NORMAL";
                break;
            case HINT_HOST_DISABLE_EFFECTS:
            case HINT_HOST_DISABLE_NOTIFICATION_EFFECTS:
            case HINT_HOST_DISABLE_CALL_EFFECTS:
                hintName = "HINT_HOST_DISABLE_EFFECTS";
                break;
        }
        NSLog.d(TAG, "onListenerHintsChanged : " + hintName + "(" + hints + ")");
        super.onListenerHintsChanged(hints);
    }
}
