/*
 * Keeps an ongoing status notification that lists the devices linked through number sync. The
 * device list and a shown/hidden flag are stored in shared preferences, reached through the
 * context from FileEncryptionUtils.getEncryptionContext and named per device id. Callers first
 * pass twinning relations to saveConnectedDeviceInfo, which turns them into ConnectedDeviceInfo
 * records and writes them as JSON. showFNNumberSyncNotification later reads that JSON back, builds
 * the title, the collapsed text and an inbox list from it, posts the notification and sets the
 * flag. cancelFNNumberSyncNotification acts only while the flag is set, and clears the
 * notification, the stored list and the flag.
 */
package com.samsung.android.gearoplugin.activity.numbersync.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncUtil;
import com.samsung.android.gearoplugin.activity.numbersync.fragment.SyncedWatchListFragment;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.numbersync.common.NSLog;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FNNumberSyncNotificationUtil {

    private static final String TAG = FNNumberSyncNotificationUtil.class.getSimpleName();
    /**
     * Application context from HMApplication, or from HostManagerApplication when the first gives
     * null; used for resources, preferences and the pending intent.
     */
    private Context mContext = null;
    private NotificationManagerCompat notificationManager = null;
    /**
     * Display name of the channel only; the channel id is a literal repeated in
     * createNotificationChannel and createNotification, and the two must stay identical.
     */
    private String NotificationChannelName = "FirstNetNumberSync";
    /**
     * Fixed id for every notify and cancel call, so a repeated show replaces the earlier
     * notification instead of adding a second one.
     */
    private int NotificationID = 9991;

    public FNNumberSyncNotificationUtil() {

        NSLog.i(TAG, "FNNumberSyncNotificationUtil contructor", ">> Enter");
        mContext = HMApplication.getAppContext();
        // Falls back to the second application class when the first has not supplied a context.
        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }
        notificationManager = NotificationManagerCompat.from(mContext);
        NSLog.i(TAG, "FNNumberSyncNotificationUtil contructor", ">> Complete <<");
    }

    /**
     * Reads the list stored by saveConnectedDeviceInfo and, if there is one, posts or refreshes
     * the notification. With nothing stored, Gson turns the null preference string into null, and
     * the method only logs.
     */
    public void showFNNumberSyncNotification() {

        NSLog.i(TAG, "showFNNumberSyncNotification", ">> Enter");
        ArrayList<ConnectedDeviceInfo> connectedDeviceInfoList = getConnectedDeviceInfo();

        if (connectedDeviceInfoList == null) {

            NSLog.i(TAG, "showFNNumberSyncNotification", "getConnectedDeviceInfo() returned null");
        } else {

            NSLog.i(TAG, "showFNNumberSyncNotification", "creating numbersync notificaiton");
            initiateNotificationManager();
            // The stored flag decides channel setup: the channel is registered only when no
            // notification is recorded as showing, for example on the first show after a cancel.
            if (!isNotificationVisible()) {

                createNotificationChannel();
            }
            PendingIntent contentIntent = createPendingIntent();
            Notification notification = createNotification(contentIntent, connectedDeviceInfoList);
            notificationManager.notify(NotificationID, notification);
            // Written after notify so that a later cancel finds the flag set and knows there is
            // something to remove.
            saveNotificaitonVisibilityStatus(true);
        }
        NSLog.i(TAG, "showFNNumberSyncNotification", ">> Complete <<");
    }

    /**
     * Does nothing unless the stored flag says a notification is showing. Otherwise it removes the
     * notification, the stored list and the flag, so the next show finds no list until
     * saveConnectedDeviceInfo runs again.
     */
    public void cancelFNNumberSyncNotification() {

        NSLog.i(TAG, "cancelNotification", ">> Enter");

        if (isNotificationVisible()) {

            NSLog.i(TAG, "cancelNotification", "canceling numbersync notification");
            initiateNotificationManager();
            notificationManager.cancel(NotificationID);
            deleteConnctedDeviceInfoInSharedPreference();
            saveNotificaitonVisibilityStatus(false);
        }
        NSLog.i(TAG, "cancelNotification", ">> Complete <<");
    }

    /**
     * Recreates the manager only if it is null; the constructor normally has already set it.
     */
    private void initiateNotificationManager() {

        NSLog.i(TAG, "initiateNotificationManager", ">> Enter");
        if (notificationManager == null) {

            notificationManager = NotificationManagerCompat.from(mContext);
        }
        NSLog.i(TAG, "initiateNotificationManager", ">> Complete <<");
    }

    private void createNotificationChannel() {

        NSLog.i(TAG, "createNotificationChannel", ">> Enter");
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Default importance matches PRIORITY_DEFAULT in the builder, which older platform
            // versions use in place of the channel setting.
            NotificationChannel channel = new NotificationChannel("n.FIRST_NET_NUMBERSYNC_CHANNEL_ID", NotificationChannelName, importance);
            notificationManager.createNotificationChannel(channel);
        }
        NSLog.i(TAG, "createNotificationChannel", ">> Complete <<");
    }

    private PendingIntent createPendingIntent() {

        NSLog.i(TAG, "createPendingIntent", ">> Enter");
        // Opens the host activity with the synced-watch fragment's class name as the "class"
        // extra. mContext is an application context, and starting an activity from one needs
        // NEW_TASK.
        Intent contentIntent = new Intent(mContext, HMSecondFragmentActivity.class);
        contentIntent.putExtra("class", SyncedWatchListFragment.class.getName());
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with UPDATE_CURRENT means repeated shows reuse one pending intent and
        // replace its extras, while IMMUTABLE prevents the intent from being filled in when it is
        // sent.
        return PendingIntent.getActivity(mContext, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Notification createNotification(PendingIntent pendingIntent, ArrayList<ConnectedDeviceInfo> connectedDeviceInfoList) {

        NSLog.i(TAG, "createNotification", ">> Enter");
        // Ongoing stops the user from swiping the notification away, so it stays until
        // cancelFNNumberSyncNotification. OnlyAlertOnce keeps re-posts under the same id from
        // alerting again.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(mContext, "n.FIRST_NET_NUMBERSYNC_CHANNEL_ID")
                        .setSmallIcon(R.drawable.ns_icon_att_enable_number_sync)
                        .setContentTitle(getNotificationTitle(connectedDeviceInfoList))
                        .setContentText(getFirstItemForNotificationContentText(connectedDeviceInfoList))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setStyle(getInboxStyle(connectedDeviceInfoList));

        NSLog.i(TAG, "createNotification", ">> Complete <<");

        Notification notification = builder.build();
        return notification;
    }

    /**
     * Picks the plural form from the list size and also passes the size as the format argument;
     * two devices, for example, give the plural title with 2 filled in.
     */
    private String getNotificationTitle(ArrayList<ConnectedDeviceInfo> connectedDeviceInfoList) {

        NSLog.i(TAG, "getNotificationTitle", ">> Enter");
        int syncedWatchSize = connectedDeviceInfoList.size();
        NSLog.i(TAG, "getNotificationTitle", "syncedWatchSize: " + syncedWatchSize);
        String title = mContext.getResources().getQuantityString(R.plurals.fn_numbersync_synced_watch_notification_title, syncedWatchSize, syncedWatchSize);
        NSLog.i(TAG, "getNotificationTitle", "returning title: " + title);
        return title;
    }

    /**
     * The collapsed text shows only the first device, as "name (clientID)"; name Watch with id 123
     * gives "Watch (123)". This class never stores an empty list, because saveConnectedDeviceInfo
     * skips empty input.
     */
    private String getFirstItemForNotificationContentText(ArrayList<ConnectedDeviceInfo> connectedDeviceInfoList) {

        NSLog.i(TAG, "getFirstItemForNotificationContentText", "connectedDeviceInfoList size: " + connectedDeviceInfoList.size());
        ConnectedDeviceInfo connectedDeviceInfo = connectedDeviceInfoList.get(0);
        StringBuilder firstItemText = new StringBuilder();
        firstItemText.append(connectedDeviceInfo.connectedDeviceName);
        firstItemText.append(" ");
        firstItemText.append("(");
        firstItemText.append(connectedDeviceInfo.connectedDeviceClientID);
        firstItemText.append(")");

        NSLog.i(TAG, "getFirstItemForNotificationContentText", "returning firstItemText: " + firstItemText.toString());
        return firstItemText.toString();
    }

    /**
     * Builds the expanded view: one line per device in list order, then a closing line. A device
     * whose twinning is off has its "name (id)" wrapped in the off-state format string. For [A on,
     * B off] the lines are "A (1)", then the formatted "B (2)", then the connected-via text.
     */
    private NotificationCompat.InboxStyle getInboxStyle(ArrayList<ConnectedDeviceInfo> connectedDeviceInfoList) {

        NSLog.i(TAG, "getInboxStyle", "connectedDeviceInfoList size: " + connectedDeviceInfoList.size());
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        ConnectedDeviceInfo connectedDeviceInfo;
        String line;
        for (int i = 0; i < connectedDeviceInfoList.size(); i++) {

            connectedDeviceInfo = connectedDeviceInfoList.get(i);
            line = connectedDeviceInfo.connectedDeviceName + " (" + connectedDeviceInfo.connectedDeviceClientID + ")";
            if (!connectedDeviceInfo.isTwinningStatusOn) {

                line = String.format(mContext.getResources().getString(R.string.fn_numbersync_notification_text_for_devices_in_twinning_off_state), line);
                inboxStyle.addLine(line);
            } else {

                inboxStyle.addLine(line);
            }
        }
        inboxStyle.addLine(mContext.getResources().getString(R.string.fn_numbersync_notification_connected_via_numbersync_text));
        NSLog.i(TAG, "getInboxStyle", ">> Complete <<");
        return inboxStyle;
    }

    /**
     * Maps each relation to its name, its secondary address as the client id, and whether its
     * status string equals "On" exactly; "Off", "Pending" or any other value gives false. Input
     * order is kept, which decides the device shown in the collapsed text.
     */
    private ArrayList<ConnectedDeviceInfo> getConnectedDeviceInfoList(List<TwinningRelation> connectedDeviceList) {

        NSLog.i(TAG, "getConnectedDeviceInfoList", ">> Enter");
        ArrayList<ConnectedDeviceInfo> connectedDeviceInfoList = new ArrayList<>();
        String deviceName;
        String clientID;
        boolean currentTwinningStatus;
        for (TwinningRelation twinningRelation : connectedDeviceList) {

            deviceName = twinningRelation.getName();
            clientID = twinningRelation.getSecondaryAddress();
            currentTwinningStatus = twinningRelation.getStatus().equals(TwiningRelationStatus.On.toString());
            NSLog.i(TAG, "getConnectedDeviceInfoList", "status: " + twinningRelation.getStatus() + "currentTwinningStatus: " + currentTwinningStatus);
            connectedDeviceInfoList.add(new ConnectedDeviceInfo(deviceName, clientID, currentTwinningStatus));
        }
        NSLog.i(TAG, "saveConnectedDeviceInfo", "returning connectedDeviceInfoList, size: " + connectedDeviceInfoList.size());
        return connectedDeviceInfoList;
    }

    /**
     * Serializes the list with Gson and overwrites the single key in the per-device file. apply
     * writes to disk asynchronously, but a following read in the same process sees the new value
     * at once.
     */
    private void saveConnectedDeviceInfoInSharedPreference(ArrayList<ConnectedDeviceInfo> connectedDeviceInfo) {

        NSLog.i(TAG, "saveConnectedDeviceInfoInSharedPreference", ">> Enter");
        // The file name joins a fixed prefix, a space and the value of getDeviceId, so each id
        // keeps its own stored list.
        String FnNumberSyncDeviceInfo = "FnNumberSyncDeviceInfo " + NumberSyncUtil.getDeviceId(mContext);
        Context context = FileEncryptionUtils.getEncryptionContext(mContext);
        SharedPreferences.Editor editor = context.getSharedPreferences(FnNumberSyncDeviceInfo, Context.MODE_PRIVATE).edit();
        editor.remove("FnNumberSyncDeviceInfoList");
        Gson gson = new Gson();
        String connectedDeviceInfoJson = gson.toJson(connectedDeviceInfo);
        editor.putString("FnNumberSyncDeviceInfoList", connectedDeviceInfoJson);
        editor.apply();
        NSLog.i(TAG, "saveConnectedDeviceInfoInSharedPreference", "saved in shared pref: ConnectedDeviceInfoJson: " + connectedDeviceInfoJson);
    }

    private void deleteConnctedDeviceInfoInSharedPreference() {

        NSLog.i(TAG, "deleteConnctedDeviceInfoInSharedPreference", ">> Enter");
        String FnNumberSyncDeviceInfo = "FnNumberSyncDeviceInfo " + NumberSyncUtil.getDeviceId(mContext);
        Context context = FileEncryptionUtils.getEncryptionContext(mContext);
        SharedPreferences.Editor editor = context.getSharedPreferences(FnNumberSyncDeviceInfo, Context.MODE_PRIVATE).edit();
        editor.remove("FnNumberSyncDeviceInfoList");
        editor.apply();
        NSLog.i(TAG, "deleteConnctedDeviceInfoInSharedPreference", ">> Complete <<");
    }

    /**
     * Stores the relation list for a later show. Null or empty input is only logged and leaves any
     * list stored earlier untouched.
     */
    public void saveConnectedDeviceInfo(List<TwinningRelation> connectedDeviceList) {

        NSLog.i(TAG, "saveConnectedDeviceInfo", ">> Enter");
        if (connectedDeviceList == null) {

            NSLog.i(TAG, "saveConnectedDeviceInfo", "connectedDeviceList is null, no device connetected via numbersync");
        } else if (connectedDeviceList.size() == 0) {

            NSLog.i(TAG, "saveConnectedDeviceInfo", "connectedDeviceList size is zero, no device connetected via numbersync");
        }

        if ((connectedDeviceList != null) && (connectedDeviceList.size() != 0)) {

            NSLog.i(TAG, "saveConnectedDeviceInfo", "saving notification data");
            ArrayList<ConnectedDeviceInfo> connectedDeviceInfo = getConnectedDeviceInfoList(connectedDeviceList);
            saveConnectedDeviceInfoInSharedPreference(connectedDeviceInfo);
        }
        NSLog.i(TAG, "saveConnectedDeviceInfo", ">> Complete <<");
    }

    /**
     * Reads the JSON back from the same file and key. The TypeToken gives Gson the generic list
     * type, so the elements come back as ConnectedDeviceInfo and not as maps.
     */
    private ArrayList<ConnectedDeviceInfo> getConnectedDeviceInfo() {

        NSLog.i(TAG, "getConnectedDeviceInfo", ">> Enter");
        ArrayList<ConnectedDeviceInfo> connectedDeviceInfoList = new ArrayList<>();
        String FnNumberSyncDeviceInfo = "FnNumberSyncDeviceInfo " + NumberSyncUtil.getDeviceId(mContext);
        Context context = FileEncryptionUtils.getEncryptionContext(mContext);
        SharedPreferences settings = context.getSharedPreferences(FnNumberSyncDeviceInfo, Context.MODE_PRIVATE);
        String connectedDeviceInfoJson = settings.getString("FnNumberSyncDeviceInfoList", null);
        Gson gson = new Gson();
        Type collectionType = new TypeToken<List<ConnectedDeviceInfo>>() {
        }.getType();
        connectedDeviceInfoList = gson.fromJson(connectedDeviceInfoJson, collectionType);
        NSLog.i(TAG, "getConnectedDeviceInfo", "returning connectedDeviceInfoList: " + connectedDeviceInfoList);
        return connectedDeviceInfoList;
    }

    /**
     * The flag lives in its own preferences file, also suffixed with the device id and separate
     * from the device list.
     */
    private void saveNotificaitonVisibilityStatus(boolean visibilityStatus) {

        NSLog.i(TAG, "saveNotificaitonVisibilityStatus", ">> Enter");
        String FnNumberSyncNotificationVisibilityStatus = "FnNumberSyncNotificationVisibilityStatus " + NumberSyncUtil.getDeviceId(mContext);
        Context context = FileEncryptionUtils.getEncryptionContext(mContext);
        SharedPreferences.Editor editor = context.getSharedPreferences(FnNumberSyncNotificationVisibilityStatus, Context.MODE_PRIVATE).edit();
        editor.putBoolean("FnNumberSyncIsNotificationVisible", visibilityStatus);
        editor.apply();
        NSLog.i(TAG, "saveNotificaitonVisibilityStatus", ">> Complete <<");
    }

    private boolean getNumberSyncNotificationVisibilityStatus() {

        NSLog.i(TAG, "getNumberSyncNotificationVisibilityStatus", ">> Enter");
        String FnNumberSyncNotificationVisibilityStatus = "FnNumberSyncNotificationVisibilityStatus " + NumberSyncUtil.getDeviceId(mContext);
        Context context = FileEncryptionUtils.getEncryptionContext(mContext);
        SharedPreferences preferences = context.getSharedPreferences(FnNumberSyncNotificationVisibilityStatus, Context.MODE_PRIVATE);
        // Defaults to false, so with nothing stored a show registers the channel and a cancel does
        // nothing.
        boolean isNotificationVisible = preferences.getBoolean("FnNumberSyncIsNotificationVisible", false);
        NSLog.i(TAG, "getNumberSyncNotificationVisibilityStatus", "returning isNotificationVisible: " + isNotificationVisible);
        return isNotificationVisible;
    }

    /**
     * The one check both show and cancel use to choose their branch.
     */
    private boolean isNotificationVisible() {

        NSLog.i(TAG, "isNotificationVisible", ">> Enter");
        boolean isNotificationVisible = getNumberSyncNotificationVisibilityStatus();
        NSLog.i(TAG, "isNotificationVisible", "returning isNotificationVisible: " + isNotificationVisible);
        return isNotificationVisible;
    }

    /**
     * Only On is compared against, through its toString name; Off and Pending are not referenced.
     */
    private enum TwiningRelationStatus {
        On, Off, Pending
    }

    /**
     * The record stored as JSON. Gson uses the field names as keys, so renaming a field stops
     * previously saved lists from filling it.
     */
    class ConnectedDeviceInfo {

        String connectedDeviceName, connectedDeviceClientID;
        boolean isTwinningStatusOn;

        public ConnectedDeviceInfo(String connectedDeviceName, String connectedDeviceClientID, boolean isTwinningStatusOn) {
            this.connectedDeviceName = connectedDeviceName;
            this.connectedDeviceClientID = connectedDeviceClientID;
            this.isTwinningStatusOn = isTwinningStatusOn;
        }
    }
}
