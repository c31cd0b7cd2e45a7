/*
 * Forwards phone notification events to a local accessory agent and keeps the agent's stored
 * notification list in step with the status bar. Posted and removed notifications are filtered,
 * wrapped in Message objects and sent through a Messenger built from the agent's binder, while
 * music playback callbacks go to the shared EventHandler. onCreate requests the agent
 * asynchronously; the Messenger is built lazily on the first send after the agent callback has
 * stored it, and that same step resyncs all active notifications. mHandler4Event serializes the
 * post-connection reconciliation, resync requests and permission recovery. NotificationData is the
 * shared state: socket availability, last connected device, last notification time and a
 * back-reference to this listener.
 */
package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RemoteController;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.accessory.goproviders.sanotificationservice.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.data.NotificationData;
import com.samsung.accessory.goproviders.sanotificationservice.define.EventHandlerType;
import com.samsung.accessory.goproviders.sanotificationservice.define.PackageList;
import com.samsung.accessory.goproviders.sanotificationservice.others.NotiPermissionManager;
import com.samsung.accessory.goproviders.sanotificationservice.others.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.service.NotiSAPService;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.PackageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.SecurityUtils;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class NotificationListener extends NotificationListenerWrapper implements RemoteController.OnClientUpdateListener {
    private static final String TAG = "NotificationListener";
    /**
     * Application context captured in onCreate; used for preferences, package lookups and agent
     * requests.
     */
    private Context context;
    /**
     * Built lazily in checkService from the agent's binder and cleared in onDestroy; while null,
     * every send first tries to create it.
     */
    private Messenger mService = null;
    /**
     * Filled by mConnectionCallback once the agent request succeeds, and cleared on request error
     * or destroy.
     */
    private NotiSAPService mNotiSAPService;
    private EventHandler mEventHandler = null;
    private NotificationData mNotiData = null;
    private NotiPermissionManager mNotiPermissionManager = null;
    /**
     * Set and cleared by the connect and disconnect callbacks; gates every read of the active
     * notification list and both sync events on the handler.
     */
    private boolean isListenerConnected = false;
    
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the service. Each event is handled in order on that thread.
     */
    private Handler mHandler4Event = new Handler() {
        public void handleMessage(Message msg) {
            if (msg != null) {
                NSLog.d(TAG, "mHandler4Event - handleMessage : "+msg.what);
                switch (msg.what) {
                    // DB notification list received after connection
                    case 2001:
                        // When the listener is not connected, the list is dropped rather than
                        // queued, and nothing retries it.
                        if (isListenerConnected) {
                            syncNoNotificationAfterConnected(msg.obj);
                        }
                        break;
                    // resync current notifications
                    case 1001:
                        if (isListenerConnected) {
                            syncCurrentNotiAfterEvent();
                        }
                        break;
                    // EVENT_REQUEST_RECOVER_NLS
                    case 1010:
                        // A result of 1 is logged as success and 2 as failure; any other value is
                        // ignored without a log.
                        int isSuccess = mNotiPermissionManager.requestNLSAccessPermission();
                        if (isSuccess == 1) {
                            NSLog.c(TAG, "EVENT_REQUEST_RECOVER_NLS - success");
                        } else if (isSuccess == 2) {
                            NSLog.c(TAG, "EVENT_REQUEST_RECOVER_NLS - fail");
                        }
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };
    
    @Override
    public void sendReceivedInitData(Object obj) {
        NSLog.i(TAG, "sendReceivedInitData", ">>> Enter <<<");
        
        if (mHandler4Event != null) {
            // The list is handed to the handler unchanged; syncNoNotificationAfterConnected later
            // casts it to a List of NotificationUnit, so callers must pass that type or null.
            Message msg = Message.obtain(mHandler4Event, 2001, obj);
            mHandler4Event.sendMessage(msg);
        }
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        NSLog.i(TAG, "onCreate", ">>> Enter <<<");
        // The order matters: NotificationData needs its context before EventHandler is built. It
        // gets the back-reference to this listener before the agent is requested, so a
        // reconciliation can pass its bound check. The gear foreground service is stopped while
        // this listener lives, and onDestroy starts it again.
        context = this.getApplicationContext();
        mNotiData = NotificationData.getInstance();
        mNotiData.setContext(context);
        mEventHandler = EventHandler.getInstance(context, mHandler4Event);
        mNotiPermissionManager = NotiPermissionManager.getInstance(context);
        ServiceHelper.stopGearForegroundService(getApplicationContext());
        FeatureUtil.init(context);
        mNotiData.setNotificationListener(this);
        bindToNotiSAPService();
    }
    
    public void onListenerConnected() {
        super.onListenerConnected();
        NSLog.i(TAG, "onListenerConnected", ">>> Enter <<<");
        // Connecting does not start a sync itself; one follows from the next send that builds the
        // Messenger, or from a 1001 event.
        this.isListenerConnected = true;
    }
    
    /**
     * mService is assigned before anything is sent, so the nested sends made by
     * syncCurrentNotiAfterEvent skip this branch instead of recursing. If the agent is not ready
     * yet, a new request is made and the caller's message is dropped because mService stays null.
     */
    private void checkService() {
        if (mService == null) {
            if (mNotiSAPService != null) {
                mService = new Messenger(mNotiSAPService.onBind());
                Message msg = Message.obtain(null, 4, 0, 0, 0);
                sendMsgToNotiSAPService(msg);
                syncCurrentNotiAfterEvent();
            } else {
                NSLog.e(TAG, "checkService", "Local SAP service binder is null - calling bindToNotiSAPService()");
                this.bindToNotiSAPService();
            }
        }
    }
    
    private void bindToNotiSAPService() {
        NSLog.i(TAG, "bindToNotiSAPService", ">>> Enter <<<");
        // Asynchronous: the agent arrives later through mConnectionCallback, so mService cannot be
        // built during this call.
        SAAgentV2.requestAgent(context, NotiSAPService.class.getName(), mConnectionCallback);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        NSLog.i(TAG, "onDestroy", ">>> Enter <<<");
        // The back-reference is cleared after the agent is released, so a pending reconciliation
        // on the handler then stops at its bound check. On Samsung devices a permission recovery
        // request is scheduled 3000 ms later; earlier pending requests are removed first, so only
        // one stays queued.
        mService = null;
        if (mNotiSAPService != null) {
            mNotiSAPService.releaseAgent();
        }
        mNotiSAPService = null;
        ServiceHelper.startGearForegroundService(context);
        if (mNotiData != null) {   
            mNotiData.setNotificationListener(null);
        }
        if (Utils.isSamsungDevice() && mHandler4Event != null) {
            NSLog.c(TAG, "onDestroy - recovery NLS");
            mHandler4Event.removeMessages(1010);
            mHandler4Event.sendEmptyMessageDelayed(1010, 3000);
        }
    }
    
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        NSLog.i(TAG, "onListenerDisconnected", ">>> Enter <<<");
        this.isListenerConnected = false;
    }
    
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn != null) {
            // The checks run in a fixed order: null, socket availability, the music hook, then the
            // sendability rules. Music notifications reach the event handler even when they are
            // not sent on.
            if (mNotiData != null && mNotiData.isSocketAvailable()) {
                // A substring match, so any package whose name contains this text takes the music
                // path.
                if (sbn.getPackageName().contains("com.sonyericsson.music")) {
                    sonyMusicController(sbn);
                }
                NSLog.i(TAG, "onNotificationPosted", sbn.getPackageName() + "[" + sbn.getUserId() + "/" + sbn.getId()+"] : " + sbn.getTag());
                if (isSendableNotification(sbn)) {
                    // Alert type is 0 unless channels are supported. In that case it comes from
                    // the channel in the current ranking for this key, and it is forced back to 0
                    // when grouping suppresses alerting. It travels as arg1 with the notification
                    // as obj.
                    int nChannelAlertType = 0;
                    if (NotiUtil.isSupportChannelFeature()) {
                        NotificationListenerService.Ranking ranking = new NotificationListenerService.Ranking();
                        this.getCurrentRanking().getRanking(sbn.getKey(), ranking);
                        nChannelAlertType = NotiUtil.getAlertTypeFromChannel(ranking);
                        if (NotiUtil.suppressAlertingDueToGrouping(sbn.getNotification())) {
                            NSLog.d(TAG, "onNotificationPosted", "Since suppressAlertingDueToGrouping() is true, alertType has set to 0");
                            nChannelAlertType = 0;
                        }
                        NSLog.d(TAG, "onNotificationPosted", "nChannelAlertType : "+nChannelAlertType);
                    }
                    
                    Message msg = Message.obtain(null, 1, nChannelAlertType, 0, sbn);
                    sendMsgToNotiSAPService(msg);
                }
            } else {
                NSLog.w(TAG, "onNotificationPosted", "Socket is not available");
            }
        } else {
            NSLog.e(TAG, "onNotificationPosted", "sbn is null");
        }
    }
    
    /**
     * Broadcast only on Samsung devices, to receivers holding the given permission; it carries
     * package name and id but not the tag.
     */
    private void sendIntent4ProviderApps(StatusBarNotification sbn) {
        if (Utils.isSamsungDevice()) {
            final String ACTION_REMOVED_NOTIFICATION = "com.samsung.accessory.goproviders.sanotificationservice.ACTION_REMOVED_NOTIFICATION";
            final String ACTION_PERMISSION = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";
            Intent notiRemoved = new Intent(ACTION_REMOVED_NOTIFICATION);
            notiRemoved.putExtra("packageName", sbn.getPackageName());
            notiRemoved.putExtra("notificationId", sbn.getId());
            BroadcastHelper.sendBroadcast(this, notiRemoved, ACTION_PERMISSION);
        }
    }
    
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn != null) {
            NSLog.i(TAG, "onNotificationRemoved", sbn.getPackageName());
            // Ongoing notifications are ignored on removal. Ignored packages are skipped unless
            // the tag is "low_battery", and the provider broadcast goes out even when the socket
            // is unavailable.
            if (!sbn.isOngoing()) {
                if ((PackageUtil.isContainPackage(sbn.getPackageName(), PackageList.IGNORE_PACKAGES)) && !"low_battery".equals(sbn.getTag())) {
                    NSLog.i(TAG, "This is an ignored package : "+sbn.getPackageName());
                } else {
                    sendIntent4ProviderApps(sbn);
                    if (mNotiData != null && mNotiData.isSocketAvailable()) {
                        // The high-priority flag is true only for PRIORITY_HIGH, so a PRIORITY_MAX
                        // notification is recorded as not high.
                        NotificationUnit sNotification = new NotificationUnit(sbn.getPackageName(), 0, -1L, sbn.getId(), sbn.getTag(), (sbn.getNotification().priority == Notification.PRIORITY_HIGH) ? true : false, null);
                        
                        if (sNotification.getTag() == null) {
                            // A null tag is stored as this placeholder; clearNotificationFromPanel
                            // maps it back to null on the pre-Lollipop path.
                            sNotification.setTag("#%_VALUE_NULL_%#");
                        }
                        // The window ID taken from sbn identifies the entry both for the wearable
                        // manager and for the key-based cancel in clearNotificationFromPanel.
                        sNotification.setWindowID(sbn);
                        removeNotificationAndSendStatus2Gear(sNotification);
                    } else {
                        NSLog.w(TAG, "onNotificationRemoved", "Socket is not available");
                    }
                }
            }
        } else {
            NSLog.e(TAG, "onNotificationRemoved", "sbn is null");
        }
    }
    /**
     * Used by live removals and by DB reconciliation alike. It sends the unit as a what 3 message,
     * then a payload-free what 7 message, then drops the entry from the wearable manager by window
     * ID, if that manager exists.
     */
    void removeNotificationAndSendStatus2Gear(NotificationUnit sNotification) {
        NSLog.d(TAG, "removeNotificationAndSendStatus2Gear");
        
        Message msg = Message.obtain(null, 3, 0, 0, sNotification);
        sendMsgToNotiSAPService(msg);
        
        msg = Message.obtain(null, 7);
        sendMsgToNotiSAPService(msg);
        
        if (mNotiData.getWearableManager() != null) {
            mNotiData.getWearableManager().remove(sNotification.getWindowID());       
        }
    }
    
    /**
     * isSendable is never changed, so !isSendable is simply false. The result is false without a
     * last connected device or its created app list, false for ignore cases, and for the gear
     * plugin it depends only on checkNeedToForward(tag). Any other app must exist for the device;
     * even then, a blocked or non-MoreApp app is refused unless it is a direct-boot message. Side
     * effects repeat on every call: history is recorded whenever the app exists, and a blocked app
     * may trigger a what 5 message.
     */
    private boolean isSendableNotification(StatusBarNotification sbn) {
        boolean isSendable = true;
        String deviceId = mNotiData.getLastConnectedDevice();
        if (!TextUtils.isEmpty(deviceId)) {
            if (!HMinterface.getInstance().isListCreated(deviceId)) {
                return !isSendable;
            }
            if (!PackageUtil.checkIgnoreCase(sbn)) {
                if ("com.samsung.android.gearrplugin".equals(sbn.getPackageName())) {
                    if (PackageUtil.checkNeedToForward(sbn.getTag())) {
                        return isSendable;
                    }
                    return !isSendable;
                }
                String packageName;
                int userId = sbn.getUserId();
                // For userId 0 or below, the virtual package name is tried first. Example: user 0
                // with no mapping gives an empty string through emptyIfNull, so the real package
                // name is used. Users above 0 always use the real name.
                if (userId > 0) {
                    packageName = sbn.getPackageName();
                } else {
                    packageName = Utils.emptyIfNull(PredefineAppUtil.convertToVirtualPackageName(context, sbn.getPackageName()));
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = sbn.getPackageName();
                    }
                }
                NSLog.d(TAG, "isSendableNotification", "packageName: "+packageName);
                if (NotiUtil.isExistApp(deviceId, packageName, userId)) {
                    NotiUtil.insertNotificationHistoryData(context, userId, packageName, sbn.getPostTime());
                    if (!NotiUtil.isEnabledMoreApp(deviceId, sbn)) {
                        if (NotiUtil.isMessageSupport4DirectBoot(sbn.getPackageName(), context)) {
                            NSLog.d(TAG, "isSendableNotification", "[FBE] Message must be send to watch");
                        } else {
                            NSLog.d(TAG, "isSendableNotification", "Blocked or not MoreApp. packageName: " + sbn.getPackageName() + ", userId: " + userId);
                            if (mNotiData.isSupportBlockedAppNoti() && mNotiData.isSocketAvailable()) {
                                Message msg = Message.obtain(null, 5, 0, 0, sbn);
                                sendMsgToNotiSAPService(msg);
                            }
                            return !isSendable;
                        }
                    }
                    return isSendable;
                }
                NSLog.w(TAG, "isSendableNotification", "Not exist package. packageName: " + packageName + ", userId: " + userId);
                return !isSendable;
            }
        }
        return false;
    }
    
    /**
     * Every send passes through checkService, so the first send after the agent appears also
     * triggers a full resync. Exceptions from building or sending are logged and swallowed, and
     * that message is lost.
     */
    private void sendMsgToNotiSAPService(Message msg) {
        try {
            checkService();
            if (mService != null) {
                mService.send(msg);
            } else {
                NSLog.e(TAG, "sendMsgToNotiSAPService", "service is null");
            }
        } catch (Exception e) {
            NSLog.e(TAG, "sendMsgToNotiSAPService", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Matches on id and package only; the tag is only logged. The first match is cancelled by its
     * key and the scan stops.
     */
    public void clearNotificationFromPanel(int id, String packageName, String tag) {
        NSLog.i(TAG, "clearNotificationFromPanel", "id: "+id+", PackageName: "+packageName+", Tag: "+((tag == null) ? "(NULL)" : tag)+")");
        StatusBarNotification[] sbns = this.getSecureActiveNotifications();
        
        if (sbns != null) {
            for (StatusBarNotification mBarNotification : sbns) {
                if (mBarNotification.getId() == id && mBarNotification.getPackageName().equals(packageName)) {
                    this.cancelNotification(mBarNotification.getKey());
                    break;
                }
            }
        }
    }

    /**
     * From Lollipop on, the window ID is the cancel key and id is unused; earlier versions cancel
     * by package, tag and id, with the null placeholder mapped back to null.
     */
    public void clearNotificationFromPanel(int id, @NonNull NotificationUnit notificationUnit) {
        NSLog.i(TAG, "clearNotificationFromPanel", "id: "+id+", PackageName: "+notificationUnit.getPackage()+", Tag: "+((notificationUnit.getTag() == null) ? "(NULL)" : notificationUnit.getTag())+")");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.cancelNotification(notificationUnit.getWindowID());
        } else {
            if (notificationUnit.getTag() != null && !notificationUnit.getTag().equals("#%_VALUE_NULL_%#")) {
                this.cancelNotification(notificationUnit.getPackage(), notificationUnit.getTag(), id);
            } else {
                this.cancelNotification(notificationUnit.getPackage(), null, id);
            }
        }
    }

    /**
     * sbn must be non-null, since it is logged with toString before its key is used.
     */
    public void clearNotificationFromPanel(StatusBarNotification sbn) {
        NSLog.i(TAG, "clearNotificationFromPanel", sbn.toString());
        this.cancelNotification(sbn.getKey());
    }
    
    private void sonyMusicController(StatusBarNotification sbn) {
        // Only the notification extras reach the music path; the notification itself is not
        // forwarded.
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), sbn.getNotification().extras, 10003, 0);
    }
    
    private SAAgentV2.RequestAgentCallback mConnectionCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            // Only stores the agent; the Messenger is built on the next send, not here.
            mNotiSAPService = (NotiSAPService) agent;
        }
        @Override
        public void onError(int errorCode, String message) {
            NSLog.e(TAG, "RequestAgentCallback::onError", message);
            // Clearing the agent makes the next send request it again through checkService.
            mNotiSAPService = null;
        }
    };
    
    /**
     * Client changes and transport-control updates are not forwarded; playback state and metadata
     * are.
     */
    @Override
    public void onClientChange(boolean clearing) {
    }
 
    @Override
    public void onClientPlaybackStateUpdate(int state) {
        NSLog.d(TAG, "onClientPlaybackStateUpdate", "state: "+state);
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), Integer.valueOf(state), 10001, 0);
    }
 
    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        NSLog.d(TAG, "onClientPlaybackStateUpdate", "state: "+state);
        // Position, timestamp and speed are discarded; both overloads forward only the state.
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), Integer.valueOf(state), 10001, 0);
    }
 
    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
    }
 
    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        NSLog.i(TAG, "onClientMetadataUpdate", ">>> Enter <<<");
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), metadataEditor, 10002, 0);
    }
    
    /**
     * Each stored entry is kept if any active notification matches it through
     * isExistOrUpdatedNoti. Otherwise it is removed and the removal is reported. Notifications
     * from apps disabled for the last device are skipped as candidates, except the gear plugin. An
     * empty active array removes every stored entry, and the cost is one enabled-check per entry
     * and notification pair: 3 entries against 5 notifications is up to 15 checks.
     */
    private void removeNonexistentDBNoti(StatusBarNotification[] sbns, Object obj) {
        NSLog.i(TAG, "removeNonexistentDBNoti", ">>> Enter <<<");
        @SuppressWarnings("unchecked")
        List<NotificationUnit> listDbNoti = (List<NotificationUnit>) obj;
        
        if (listDbNoti == null) {
            NSLog.d(TAG, "removeNonexistentDBNoti - db list is null");
        } else {
            Iterator<NotificationUnit> iterator = listDbNoti.iterator();
            while (iterator.hasNext()) {
                boolean isExist = false;
                NotificationUnit notiDB = iterator.next();
                NSLog.d(TAG, "removeNonexistentDBNoti cheking : "+notiDB.getWindowID()+" - "+notiDB.getTime());
                for (StatusBarNotification sbn : sbns) {
                    boolean isEnabled = HMinterface.getInstance().isNotificationEnabled(mNotiData.getLastConnectedDevice(), sbn.getUserId(), sbn.getPackageName(), 2);
                    if (!isEnabled) {
                        // disabled apps are skipped, except the gear plugin
                        if (!"com.samsung.android.gearrplugin".equals(sbn.getPackageName())) {
                            continue;
                        }
                        NSLog.d(TAG, "removeNonexistentDBNoti : com.samsung.android.gearrplugin");
                    }
                    if (CommonUtil.isExistOrUpdatedNoti(sbn, notiDB)) {
                        NSLog.w(TAG, "removeNonexistentDBNoti - isExistOrUpdatedNoti : "+notiDB.getWindowID()+" - "+notiDB.getTime());
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    NSLog.e(TAG, "removeNonexistentDBNoti - Removed : "+notiDB.getWindowID()+" - "+notiDB.getTime());
                    removeNotificationAndSendStatus2Gear(notiDB);
                }
            }
        }
    }

    /**
     * Sends only sendable notifications posted after the last recorded notification time. It
     * strips sound, vibration and defaults from the shared Notification object first, so the
     * backlog reaches the agent silenced.
     */
    private void sendAddedNoti(StatusBarNotification[] sbns) {
        NSLog.i(TAG, "sendAddedNoti", ">>> Enter <<<");
        
        for (StatusBarNotification sbn : sbns) {
            if (isSendableNotification(sbn)) {
                Notification notification = sbn.getNotification();
                if (notification == null) {
                    NSLog.e(TAG, "sendAddedNoti", "notification is null");
                    return;
                }
                if (notification.when > mNotiData.getLastNotificationTime()) {
                    NSLog.i(TAG, "sendAddedNoti", "Initially getting SBN("+sbn.getPackageName()+"), UserID : "
                            + sbn.getUserId()+" tag : "+sbn.getTag());
                    sbn.getNotification().sound = null;
                    sbn.getNotification().vibrate = null;
                    sbn.getNotification().defaults = 0;
                    
                    Message msg = Message.obtain(null, 1, 0, 0, sbn);
                    sendMsgToNotiSAPService(msg);
                }
            }
        }
    }
    
    /**
     * It refuses to run once onDestroy has cleared the back-reference. Stale stored entries are
     * removed before newer ones are sent, so a changed notification is dropped before its
     * replacement goes out. The closing what 6 message is sent even when the active list could not
     * be read.
     */
    private void syncNoNotificationAfterConnected(Object obj) {
        NSLog.i(TAG, "syncNoNotificationAfterConnected", ">>> Enter <<<");
        if (mNotiData == null || mNotiData.getNotificationListener() == null) {
            NSLog.e(TAG, "syncNoNotificationAfterConnected", "notification service is not bind");
        } else {
            StatusBarNotification[] sbns = getSecureActiveNotifications();
            if (sbns != null) {
                removeNonexistentDBNoti(sbns, obj);
                sendAddedNoti(sbns);
            }
            Message msg = Message.obtain(null, 6, 0, 0, null);
            sendMsgToNotiSAPService(msg);
        }
    }
    
    /**
     * Unlike sendAddedNoti, every sendable active notification is resent with no time filter. The
     * flag in the "first_listener_installed" preferences decides silencing: the first run keeps
     * sound and vibration, and every later run strips them. Failures, including preference access,
     * are logged at debug level and end the pass.
     */
    private void syncCurrentNotiAfterEvent() {
        try {
            NSLog.i(TAG, "syncCurrentNotiAfterEvent", ">>> Enter <<<");
            StatusBarNotification[] sbns = getSecureActiveNotifications();
            Context encryptionContext = SecurityUtils.getEncryptionContext(context);
            SharedPreferences pref = encryptionContext.getSharedPreferences("first_listener_installed", 0);
            if (sbns != null) {
                String listenerInstalledChecker = "ListenerInstalled";
                for (StatusBarNotification sbn : sbns) {
                    if (isSendableNotification(sbn)) {
                        NSLog.i(TAG, "syncCurrentNotiAfterEvent", "Initially getting SBN("+sbn.getPackageName()+"), UserID : "
                                + sbn.getUserId() +" tag : "+sbn.getTag());
                        // after the first sync, resent notifications are silenced
                        if ("ListenerInstalled".equals(pref.getString("listener_installed", "No"))) {
                            sbn.getNotification().sound = null;
                            sbn.getNotification().vibrate = null;
                            sbn.getNotification().defaults = 0;
                        }
                        Message msg = Message.obtain(null, 1, 0, 0, sbn);
                        sendMsgToNotiSAPService(msg);
                    }
                }
                // The flag is written only when the active list was read, after the loop, so a run
                // with a null list leaves the next run unsilenced. commit writes it synchronously.
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("listener_installed", listenerInstalledChecker);
                edit.commit();
            }
        } catch (Exception e) {
            NSLog.d(TAG, e.getMessage());
        }
    }
    
    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // Output comes only from the agent; before it is available, the dump is empty.
        if (mNotiSAPService != null) {
            mNotiSAPService.dumpFromOurService(fd, writer, args);
        }
    }
    
    /**
     * Null means either not connected or a failed read; all callers treat null as nothing to sync.
     */
    private StatusBarNotification[] getSecureActiveNotifications() {
        try {
            if (isListenerConnected) {
                return  getActiveNotifications();
            }
        } catch (Exception e) {
            NSLog.e(TAG, "getSecureActiveNotifications", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
