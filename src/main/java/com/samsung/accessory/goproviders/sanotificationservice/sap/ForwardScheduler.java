/*
 * Routes EventBus events to the forwarding layer and sends the resulting packets to the watch over
 * the socket. The constructor builds a ForwardManager and a NotificationUnitBuilder that share the
 * same PendingManager, then registers for events; stopScheduler unregisters. Notification events
 * either hand status-bar notifications to the builder or ask ForwardManager to remove one.
 * Schedule events either send prebuilt packets or parse a Notification into title, body and
 * sticker data before forwarding. A sticker whose download times out is sent with a placeholder,
 * while an AsyncTask fetches the real image and posts a SEND_NOTIFICATION event back into this
 * scheduler.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.database.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotiComponent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.SBNInformation;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.ActionEvent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.NotificationEvent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.ScheduleEvent;
import com.samsung.accessory.goproviders.sanotificationservice.interfcae.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.pending.PendingManager;
import com.samsung.accessory.goproviders.sanotificationservice.sap.service.NotiSAPService;
import com.samsung.accessory.goproviders.sanotificationservice.sap.util.ForwardUtil;
import com.samsung.accessory.goproviders.sanotificationservice.sap.util.JsonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.sap.util.NotiConstructor;
import com.samsung.accessory.goproviders.sanotificationservice.sap.util.PacketConstructor;
import com.samsung.accessory.goproviders.sanotificationservice.sap.util.ParseAlgorithm;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.ImageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotificationUnitBuilder;
import com.samsung.accessory.goproviders.sanotificationservice.util.SecurityUtils;
import com.samsung.accessory.goproviders.sanotificationservice.wearable.WearableManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.knox.PersonaManagerFactory;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ForwardScheduler {
    private static final String TAG = "ForwardScheduler";
    private Context mContext;
    private ForwardManager mForwardManager;
    private NotiSAPService.NotificationSapSocket mSapSocket;
    private PendingManager mPendingManager;
    private NotificationUnitBuilder mNotificationUnitBuilder;
    /**
     * Posted with a 10-second delay on each active-flag request, so the flag drops back to false
     * only after 10 seconds pass with no new request.
     */
    private Runnable allNotificationForwardFlagTurnOffRunnable = new AllNotificationForwardFlagTurnOffRunnable();
    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * scheduler; constructing on a thread without a Looper throws.
     */
    private Handler runnableHandler = new Handler();


    class AllNotificationForwardFlagTurnOffRunnable implements Runnable {
        public void run() {
            // Passes false to close the window opened by REQUEST_SET_ACTIVE_NOTIFICATION_FLAG.
            if ( mPendingManager != null ) {
                mPendingManager.requestSetActiveFlag(false);
            }
        }
    }

    public ForwardScheduler(Context context, NotiSAPService.NotificationSapSocket socket,
                            WearableManager manager, PendingManager pendingManager) {
        NSLog.i(TAG, "ForwardScheduler", ">>> Created <<<");
        mContext = context;
        mSapSocket = socket;
        // The same pendingManager instance goes to ForwardManager and NotificationUnitBuilder and
        // is kept here, so a key removed in onNotificationEvent is gone for all three.
        mForwardManager = new ForwardManager(mContext, mSapSocket, manager, pendingManager);
        mPendingManager = pendingManager;
        mNotificationUnitBuilder = new NotificationUnitBuilder(mContext, manager, pendingManager);
        // Registration comes last, so no subscriber method can run before every field is set.
        EventBus.getDefault().register(this);
    }

    public void stopScheduler() {
        NSLog.i(TAG, "stopScheduler", ">>> Enter <<<");
        // After unregistering, no new events reach the subscriber methods. The expired-image
        // cleanup is skipped when no DBProvider is stored.
        EventBus.getDefault().unregister(this);
        DBProvider dbProvider = DBProviderStorage.getInstance().getDbProvider();
        if (dbProvider != null) {
            dbProvider.deleteExpiredImage();
        }
    }

    /**
     * In BACKGROUND mode EventBus runs the subscriber on the posting thread, or on its own
     * background thread when the post comes from the main thread, so the sleeps and downloads
     * below never run on the main thread.
     */
    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onNotificationEvent(NotificationEvent event) {
        NSLog.d(TAG, "onNotificationEvent", "type: " + event.getEventType());
        switch (event.getEventType()) {
            case FORWARD_NOTIFICATION:
                // Removing the key first stops a later FORWARD_PENDING_NOTIFICATION pass from
                // forwarding the same notification again.
                mPendingManager.remove(event.getSBNInformation().getSBN().getKey());
                // The second argument is false here and true in both pending paths below.
                mNotificationUnitBuilder.createNotificationData(event.getSBNInformation(), false);
                break;

            case FORWARD_NOTIFICATION_WITH_WEB_PREVIEW:
                mPendingManager.remove(event.getSBNInformation().getSBN().getKey());
                // Same as FORWARD_NOTIFICATION, but with a third argument of true.
                mNotificationUnitBuilder.createNotificationData(event.getSBNInformation(), false, true);
                break;

            case FORWARD_PENDING_NOTIFICATION:
                try {
                    // A non-null SBN list takes this path, and the pending map is neither read nor
                    // cleared.
                    if(event.getSBNList() != null) {
                        // sap connection cases
                        NSLog.d(TAG, "onNotificationEvent", "sap connection cases");
                        for (StatusBarNotification statusBarNotification : event.getSBNList()) {
                            // Each StatusBarNotification is wrapped with null as the second
                            // SBNInformation argument.
                            mNotificationUnitBuilder.createNotificationData(new SBNInformation(statusBarNotification, null), true);
                        }
                    }
                    else {
                        NSLog.d(TAG, "onNotificationEvent", "pending message size : " + mPendingManager.size());
                        // Takes a copy and removes the copied keys from the live map before
                        // forwarding. Entries added meanwhile then stay in the pending map for a
                        // later pass. The cast relies on clone() returning a HashMap.
                        HashMap<String, SBNInformation> pendingMap = (HashMap<String, SBNInformation>) mPendingManager.clone();
                        for (String pendingKey : pendingMap.keySet()) {
                            mPendingManager.remove(pendingKey);
                        }
                        for (SBNInformation localSBNInformation : pendingMap.values()) {
                            mNotificationUnitBuilder.createNotificationData(localSBNInformation, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case REMOVE_NOTIFICATION:
                mForwardManager.processRemoveNotificationOnPhone(event.getNotificationUnit());
                break;

            default:
                break;
        }
    }

    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onScheduleAction(ActionEvent event) {
        NSLog.d(TAG, "onScheduleAction", "type: " + event.getActionType());
        switch (event.getActionType()) {
            case ACTION_REQUEST:
                try {
                    // The category id and bundle come straight from the event. A JSONException
                    // from ForwardManager is logged and the action is dropped.
                    mForwardManager.executeActionReq(event.getNotificationUnit(),
                            event.getCategoryId(), event.getBundle());
                } catch (JSONException e) {
                    NSLog.e(TAG, "onScheduleAction", e.getMessage());
                }
                break;

            case BLOCK_APP_REQUEST:
                mForwardManager.executeBlockApp(event.getBundle());
                break;

            default:
                break;
        }
    }

    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onScheduleEvent(ScheduleEvent event) {
        NSLog.d(TAG, "onScheduleEvent", "type: " + event.getEventType());
        switch (event.getEventType()) {
            case SEND_WATCH_INIT_PACKET:
                // The init packet carries no notification unit, only a create-time component.
                sendPacketData(PacketConstructor.createPacket(mContext, null, NotiConstructor.makeCreateTimeComponent()));
                break;

            case HANDLE_SAP_CONNECTION:
                // Blocks this background thread for up to about 9 seconds; see
                // handleSapConnection.
                handleSapConnection();
                break;

            case RECEIVE_REMOVE_NOTIFICATION:
                mForwardManager.receiveRemoveNotification(event.getSequenceNumber(), true);
                break;

            case RECEIVE_CLEAR_ALL:
                mForwardManager.clearAll();
                break;

            case PARSE_AND_SEND:
                // The event object must be a Notification, or the cast throws before anything is
                // forwarded. makeNotificationUnit fills the unit in place and returns that same
                // instance.
                mForwardManager.forwardNotification(makeNotificationUnit(event.getNotificationUnit(),
                                            (Notification)event.getObject()));
                break;

            case SEND_ALERT_NOTIFICATION:
                mForwardManager.forwardNotification(event.getNotificationUnit());
                break;

            case SEND_WATCH_APP_BLOCKED:
            case SEND_WATCH_APP_UNBLOCKED:
            case SEND_WATCH_APP_BLOCK_ACK:
            case SEND_ALERT_SETTINGS:
            case SEND_ALERT_SETTINGS_DETAIL:
                // These five types share one path: the unit is serialized by createJSONPacket, and
                // no component is involved.
                sendPacketData(PacketConstructor.createJSONPacket(event.getNotificationUnit()));
                break;

            case SEND_REMOVE_ALERT_NOTIFICATION:
                mForwardManager.forwardAlertConfirmed(event.getNotificationUnit());
                break;

            case SEND_NOTIFICATION:
            case SEND_REMOVE_NOTIFICATION:
            case SEND_APP_DATA:
                // createPacket receives both the unit and the component; SEND_ACK below differs
                // only by passing a null unit.
                sendPacketData(PacketConstructor.createPacket(mContext, event.getNotificationUnit(), event.getComponent()));
                break;

            case SEND_ACK:
                sendPacketData(PacketConstructor.createPacket(mContext, null, event.getComponent()));
                break;

            case REMOVE_USER_ID:
                // The event object must be an Integer; a null value throws NullPointerException
                // when unboxed.
                mForwardManager.forwardRemovedByUserId((Integer)event.getObject());
                break;

            case CLEAR_APP_DATA:
                ForwardUtil.clearAppData(mContext, "", "");
                break;

            case REQUEST_SET_ACTIVE_NOTIFICATION_FLAG:
                // Each request sets the flag and restarts the 10000 ms timer. Removing the queued
                // runnable first keeps only one turn-off scheduled, so requests at 0 s and 8 s
                // keep the flag on until 18 s.
                mPendingManager.requestSetActiveFlag(true);
                runnableHandler.removeCallbacks(allNotificationForwardFlagTurnOffRunnable);
                runnableHandler.postDelayed(allNotificationForwardFlagTurnOffRunnable, 10000);
                break;

            default:
                break;
        }
    }

    private void downloadSticker(NotificationUnit notificationUnit, Notification notification) throws JSONException {
        Bundle extras = androidx.core.app.NotificationCompat.getExtras(notification);
        Bitmap bitmap = null;
        long imageId = -1;
        NSLog.i(TAG, "downloadSticker method is called");
        if (notificationUnit.getPackageName() != null && extras != null &&
                NotificationSharedUtil.isMatchedPackage(PackageName.ThirdParty.NAVER_LINE, notificationUnit.getPackageName())) {
            if (extras.containsKey("line.sticker.url")) {
                String stickerUrl = extras.getString("line.sticker.url");
                long stickerId = 0;
                if (extras.containsKey("line.sticker.id")) {
                    stickerId = extras.getLong("line.sticker.id");
                }
                NSLog.d(TAG, "downloadSticker", "stickerId:" + stickerId + ", urlString:" + stickerUrl);
                DBProvider dbProvider = DBProviderStorage.getInstance().getDbProvider();
                // A cache hit returns an id other than -1 and skips the network. On a hit the URI
                // is added only to the all-images list, while a fresh download below also adds it
                // to the images to send.
                imageId = dbProvider.isImageCached("", stickerUrl, 5, "", -1);
                if (imageId != -1) {
                    notificationUnit.addAllImageUri(Uri.parse("content://notification/" + imageId));
                } else {
                    InputStream is = null;
                    HttpsURLConnection connection = null;
                    boolean usedPlaceholder = false;
                    try {
                        // The download runs synchronously on the calling EventBus background
                        // thread.
                        connection = SecurityUtils.createConnection(stickerUrl);
                        is = connection.getInputStream();
                        // decodeStream returns null for data it cannot decode, which leaves bitmap
                        // null and skips caching.
                        bitmap = BitmapFactory.decodeStream(is);
                    } catch (SocketTimeoutException e) {
                        // use a placeholder now and retry the download in the background
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dummy_icon);
                        usedPlaceholder = true;
                        // The retry starts only when CommonUtil reports internet access; otherwise
                        // only the placeholder is sent.
                        if (CommonUtil.getInternetStatus(mContext)) {
                            DownloadTask download = new DownloadTask();
                            download.execute(notificationUnit, notification);
                        }
                    } catch (Exception e) {
                        // Other failures leave bitmap null, so nothing is cached and imageId ends
                        // at -1.
                        NSLog.w(TAG, "downloadSticker", e.getMessage());
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                NSLog.w(TAG, "downloadSticker", e.getMessage());
                            }
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                    // Only a downloaded image is cached under the sticker URL. The placeholder is
                    // cached without it, so a later notification with that sticker still fetches
                    // the real image; a failed download leaves imageId at -1.
                    imageId = (bitmap != null)
                            ? dbProvider.addImageToCache(-1, "", 5, usedPlaceholder ? "" : stickerUrl, ImageUtil.convertBitmapToByte(bitmap), "") : -1;
                    if (imageId != -1) {
                        notificationUnit.addAllImageUri(Uri.parse("content://notification/" + imageId));
                        notificationUnit.addImageForSendUri(Uri.parse("content://notification/" + imageId));
                    }
                }
                // getExtraExtender must hold a JSON object string, or the JSONException
                // propagates.
                JSONObject jb = new JSONObject(notificationUnit.getExtraExtender());
                JSONObject lineStickerJson = new JSONObject();
                // The sticker entry is added only when imageId points to a stored image.
                lineStickerJson.put("sticker_uri", Uri.parse("content://notification/" + imageId));
                lineStickerJson.put("sticker_id", stickerId);
                if (imageId != -1) {
                    jb.put("line_sticker", lineStickerJson);
                }
                notificationUnit.setExtraExtender(jb.toString());
                // The extender is copied into NOTIFICATION_EXTRA_EXTENDER and the image URI array
                // is refreshed, so the JSON string stays in step with the unit's fields; this
                // happens even when no sticker entry was added.
                JSONObject json = new JSONObject(notificationUnit.getJsonString());
                json.put("NOTIFICATION_EXTRA_EXTENDER", notificationUnit.getExtraExtender());
                JsonUtil.updateImageUrisArrayToJsonObject(notificationUnit, json);
                notificationUnit.setJsonString(json.toString());
            }
        }
    }
    /**
     * Fetches the real sticker after a timeout. doInBackground runs on the AsyncTask worker thread
     * and onPostExecute on the main thread, and the fields written in the first are read in the
     * second.
     */
    private class DownloadTask extends AsyncTask<Object, String, Bitmap> {
        private NotificationUnit mNotificationUnit = null;
        private Bitmap bitmap = null;
        private String urlString = null;
        private long stickerId = 0;

        @Override
        protected Bitmap doInBackground(Object... objects) {
            // The thread is renamed only for the download; the original name is set back before
            // returning, because every exception is caught below.
            Thread.currentThread().setName("AST:Noti-DownloadTask");
            InputStream is = null;
            HttpsURLConnection connection = null;
            try {
                mNotificationUnit = (NotificationUnit) objects[0];
                Notification notification = (Notification) objects[1];
                Bundle extras = NotificationCompat.getExtras(notification);
                if (extras != null) {
                    if (extras.containsKey("line.sticker.url")) {
                        urlString = extras.getString("line.sticker.url");
                    }
                    if (extras.containsKey("line.sticker.id")) {
                        stickerId = extras.getLong("line.sticker.id");
                    }
                    NSLog.d(TAG, "doInBackground urlString " + urlString);
                    // Any exception from connecting or decoding is caught below, and the task then
                    // returns null, so onPostExecute does nothing.
                    connection = SecurityUtils.createConnection(urlString);
                    is = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                }
            } catch (Exception e) {
                NSLog.w(TAG, "DownloadTask::doInBackground: ", e.getMessage());
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        NSLog.w(TAG, "DownloadTask::doInBackground: ", e.getMessage());
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            Thread.currentThread().setName("AST:NOTI");
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            NSLog.d(TAG, "onPostExecute", ">>> Enter <<<");
            if (bitmap != null) {
                // Cached under the real sticker URL, unlike the placeholder, so later cache
                // lookups for this URL hit.
                long imageId = DBProviderStorage.getInstance().getDbProvider().addImageToCache(-1, "", 5, urlString, ImageUtil.convertBitmapToByte(bitmap), "");
                NSLog.v(TAG, "DownloadTask::onPostExecute", "uriId: " + imageId);
                if (imageId != -1) {
                    mNotificationUnit.addAllImageUri(Uri.parse("content://notification/" + imageId));
                    mNotificationUnit.addImageForSendUri(Uri.parse("content://notification/" + imageId));
                }
                try {
                    JSONObject jb = new JSONObject(mNotificationUnit.getExtraExtender());
                    JSONObject lineStickerexpandableImgJson = new JSONObject();
                    lineStickerexpandableImgJson.put("sticker_uri", Uri.parse("content://notification/" + imageId));
                    lineStickerexpandableImgJson.put("sticker_id", stickerId);
                    if (imageId != -1) {
                        jb.put("line_sticker", lineStickerexpandableImgJson);
                    }
                    mNotificationUnit.setExtraExtender(jb.toString());
                    // Pop-up is turned off for this resend of an already forwarded notification.
                    mNotificationUnit.setIsPopUp(false);
                    JSONObject stickerJson = new JSONObject(mNotificationUnit.getJsonString());
                    stickerJson.put("NOTIFICATION_EXTRA_EXTENDER", mNotificationUnit.getExtraExtender());
                    JsonUtil.updateImageUrisArrayToJsonObject(mNotificationUnit, stickerJson);
                    mNotificationUnit.setJsonString(stickerJson.toString());
                } catch (JSONException ex) {
                    // JSON errors are rethrown unchecked here, on the main thread.
                    throw new RuntimeException(ex);
                }
                // The app's notification level is looked up by user id and package; without it
                // nothing is sent.
                NotificationInfo notificationInfo = HMinterface.getInstance(mContext).getAppNotificationLevel(mNotificationUnit.getUserId(),
                        mNotificationUnit.getPackageName());
                if (notificationInfo != null) {
                    NotiComponent component = NotiConstructor.makeForwardNotificationComponent(mContext, notificationInfo,
                            mNotificationUnit.getSequenceNumber(), mNotificationUnit);
                    // Posting from the main thread makes EventBus deliver SEND_NOTIFICATION to
                    // onScheduleEvent on its background thread, which builds and sends the packet.
                    EventBus.getDefault().post(new ScheduleEvent(Constants.SchedulerEventType.SEND_NOTIFICATION, mNotificationUnit,
                            component, -1, -1, null));
                } else {
                    NSLog.e(TAG, "DownloadTask::onPostExecute", "notificationInfo is null");
                }
            }
        }
    }

    /**
     * Sends with the fixed id 104. Null data and an IOException are logged, and the packet is
     * dropped with no retry.
     */
    private void sendPacketData(final byte[] data) {
        try {
            if (data != null) {
                NSLog.d(TAG, "sendPacketData", "length: " + data.length);
                mSapSocket.send(104, data);
            } else {
                NSLog.e(TAG, "sendPacketData", "data is null");
            }
        } catch (IOException e) {
            NSLog.e(TAG, "sendPacketData", e.getMessage());
        }
    }

    /**
     * Fills title, body, sticker and pending intent into the given unit and returns the same
     * instance. Any exception is logged, and the unit is returned with whatever was set before it.
     */
    private NotificationUnit makeNotificationUnit(final NotificationUnit notificationUnit,
                                        final Notification notification) {
        NSLog.v(TAG, "makeNotificationUnit", "time: " + notificationUnit.getTime());
        try {
            // Sanitized units never have their content parsed; they get the persona name as title
            // and a fixed sanitize message as body.
            if (!notificationUnit.isKnoxSanitized()) {
                StringBuffer titleBuf = new StringBuffer();
                StringBuffer bodyBuf = new StringBuffer();
                String ticker = "";
                ParseAlgorithm.parse(notification, titleBuf, bodyBuf);
                // Both buffers empty means the standard parse found no text. Custom parsing then
                // stores its result in the extra extender, which is copied into the JSON string.
                if (TextUtils.isEmpty(titleBuf) && TextUtils.isEmpty(bodyBuf)) {
                    ParseAlgorithm.parseForCustom(notification, notificationUnit);
                    JSONObject json = new JSONObject(notificationUnit.getJsonString());
                    json.put("NOTIFICATION_EXTRA_EXTENDER", notificationUnit.getExtraExtender());
                    notificationUnit.setJsonString(json.toString());
                }
                if (notification.tickerText != null) {
                    ticker = notification.tickerText.toString();
                }
                // Ticker text stands in for an empty title: with no parsed title and ticker "New
                // message", the title becomes "New message". With no ticker either, the title
                // stays empty.
                if (TextUtils.isEmpty(titleBuf)) {
                    titleBuf.append(ticker);
                }
                notificationUnit.setTitle(titleBuf.toString());
                notificationUnit.setBody(bodyBuf.toString());

                // Units with the low_battery tag get their texts from resources in place of the
                // parsed ones.
                if ("low_battery".equals(notificationUnit.getTag())) {
                    notificationUnit.setContentTitle(mContext.getResources().getString(R.string.low_battery_title));
                    notificationUnit.setContentText(mContext.getResources().getString(R.string.low_battery_body));
                    notificationUnit.setBigText(mContext.getResources().getString(R.string.low_battery_body));
                }
                // Runs after title and body are set, and may block on a network download.
                downloadSticker(notificationUnit, notification);
            } else {
                String title = PersonaManagerFactory.get().getPersonaName(mContext, notificationUnit.getUserId());
                // Falls back to a fixed title when no persona name is returned.
                if (title == null) {
                    title = "Knox";
                }
                if (notificationUnit.isSamsungEmail()) {
                    notificationUnit.setTitle(title);
                    notificationUnit.setBody(mContext.getResources().getString(R.string.email_sanitize));
                } else {
                    notificationUnit.setTitle(title);
                    notificationUnit.setBody(mContext.getResources().getString(R.string.knox_sanitize));
                }
            }
            // Runs after both branches, so sanitized units also keep the original content intent.
            PendingIntent pi = notification.contentIntent;
            if (pi != null) {
                notificationUnit.setPendingIntent(pi);
            } else {
                NSLog.w(TAG, "makeNotificationUnit", "setting pending intent is null");
            }
        } catch (Exception e) {
            NSLog.e(TAG, "makeNotificationUnit", e.getMessage());
        }
        return notificationUnit;
    }

    /**
     * Waits for the socket and then for init, polling every 50 ms from one shared budget of 180
     * polls, about 9 seconds in all. Because count is shared, a socket that is ready after 40
     * failed polls leaves about 139 polls for the init wait. If the socket wait uses all 180,
     * count ends at -1 and the init loop runs no poll.
     */
    private void handleSapConnection() {
        int count = 180;
        try {
            while (count-- > 0) {
                if (DeviceStatus.getInstance().isSocketAvailable()) {
                    break;
                }
                Thread.sleep(50);
            }
            NSLog.d(TAG, "handleSapConnection", "After 1st Sleep, count: " + count);

            NSLog.v(TAG, "handleSapConnection", "starting sleep to get gInit");
            while (count-- > 0) {
                if (CommonUtil.gIsInitDone) {
                    break;
                }
                Thread.sleep(50);
            }
            NSLog.v(TAG, "handleSapConnection", "Received gInit, out of sleep");
            NSLog.d(TAG, "handleSapConnection", "After 2nd Sleep, count: " + count);

            // Checked again because the loop may have ended by running out of polls rather than by
            // seeing init done.
            if (CommonUtil.gIsInitDone) {
                syncNotificationWithWatch();
            }
        } catch (InterruptedException e) {
            NSLog.e(TAG, "handleSapConnection", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reads the static lists collected by PacketParser and runs three steps in a fixed order:
     * block apps on the watch, bring the watch panel state to the phone, then send the status-bar
     * notifications to the watch.
     */
    private void syncNotificationWithWatch() {
        NSLog.d(TAG, "syncNotificationWithWatch", ">>> Enter <<<");
        mForwardManager.blockAppsOnWatchWhileDisconnected(PacketParser.sBlockAppList);

        mForwardManager.syncWatchPanelToPhone(PacketParser.sUnreadGearNotiSeqNumList,
                PacketParser.sClearNotiList, PacketParser.sClearPackageNameList,
                PacketParser.sClearAll, PacketParser.sLastSequenceNumberPanel);
        mForwardManager.syncStatusBarNotificationToWatch();
    }
}
