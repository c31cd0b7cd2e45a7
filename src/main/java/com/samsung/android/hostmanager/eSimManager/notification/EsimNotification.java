/*
 * Builds, posts and cancels Android notifications for eSIM setup, one reusable instance per
 * notification Type kept in a static concurrent map. A caller gets the instance, calls
 * create(deviceId) to clear old state and make sure the channel exists, and chains setCarrier or
 * the put methods to add data. It then calls show(), which builds the type-specific text and a
 * broadcast intent aimed at EsimNotificationManager and posts it under the type's fixed id. hide()
 * cancels that id. create must come before show, because show refuses to post while the device id
 * is null or empty, and reset leaves it null.
 */
package com.samsung.android.hostmanager.eSimManager.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.WebviewDataCookies;
import com.samsung.android.hostmanager.aidl.WebviewDataHeaders;
import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.eSimManager.eSIMManagerInfo;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.eSimManager.profile.ProfileInfo;
import com.samsung.android.hostmanager.eSimManager.profile.ProfileManager;
import com.samsung.android.hostmanager.service.IUHostManager;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class EsimNotification {
    private static final String TAG = EsimNotification.class.getSimpleName();

    /**
     * The builder and the channel setup in create both use this id, so notifications post to the
     * channel that create makes.
     */
    private static final String ESIM_NOTIFICATION_CHANNEL_ID = "com.samsung.android.hostmanager.service.HostManager.ESIM_NOTIFICATION_CHANNEL_ID";

    // Notification type
    public enum Type {
        /**
         * Each number is used both as the notification id and as the PendingIntent request code.
         * Because the numbers differ, showing one type replaces only that type's earlier
         * notification and intent.
         */
        ACTIVATING(863518), // noti for Activation
        ACTIVATE_COMPLETED(863519), // noti for Activation Completed
        SIM_CHANGE(863520), // noti for Change SIM Card
        CONNECT_NETWORK(863521), // noti for Turn on Network
        ACTIVATION_FAILED(863522), // noti for ACTIVATION FAILED
        SETUP_NETWORK(863523), // noti for STAY CONNECTED
        REGISTER_ESIM_CHINA_APP(863524); // noti for register
        private final int notificationId;

        Type(int id) {
            notificationId = id;
        }
    }

    /**
     * Only the type is fixed per instance. The other fields are per-use state, cleared by reset on
     * construction and on every create.
     */
    private final Type mType;
    private String mCarrier;
    private String mDeviceId;
    private Bundle mExtra;
    /**
     * Set true only after show hands the notification to the manager, and cleared by hide and
     * reset. Nothing here sees the user dismissing it.
     */
    private boolean mNotified;

    /**
     * Holds at most one instance per Type, so every caller asking for the same type shares the
     * same fields.
     */
    private static final ConcurrentMap<Type, EsimNotification> instances = new ConcurrentHashMap<>();

    /**
     * Uses a lock-free get-then-putIfAbsent. If two threads race, both may construct an instance,
     * but only the first one stored is returned to either thread. The extra object is dropped, and
     * its constructor only resets its own fields.
     */
    public static EsimNotification getInstance(@NonNull EsimNotification.Type type) {

        EsimNotification instance = instances.get(type);

        if (instance == null) {
            instance = new EsimNotification(type);
            EsimNotification oldInstance = instances.putIfAbsent(type, instance);
            if (oldInstance != null) {
                instance = oldInstance;
            }
        }

        return instance;
    }

    /**
     * reset here gives mExtra a non-null Bundle, so the put methods work even before create is
     * called.
     */
    private EsimNotification(@NonNull EsimNotification.Type type) {
        mType = type;
        reset();
    }

    /**
     * Returns null when there is no context. notify, cancel and create all check for that null and
     * log it instead of throwing.
     */
    private static NotificationManager getNotificationManager(Context context) {
        if (context != null) {
            return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } else {
            EsimLog.e(TAG, "getNotificationManager() - context is null");
            return null;
        }
    }

    /**
     * Only the channel, small icon and BigTextStyle are set here. getBuilder adds the title, text,
     * ongoing flag and content intent.
     */
    private static NotificationCompat.Builder createBuilder(Context context) {
        EsimLog.d(TAG, "createBuilder()");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ESIM_NOTIFICATION_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.stat_notify_galaxy_wearable)
                .setStyle(new NotificationCompat.BigTextStyle());

        return builder;
    }

    /**
     * Posting with an id that is already showing replaces that notification, so repeated show
     * calls for one type never stack.
     */
    private static void notify(Context context, int id, Notification notification) {
        EsimLog.d(TAG, "notify()");
        NotificationManager manager = getNotificationManager(context);
        if (manager != null) {
            manager.notify(id, notification);
        } else {
            EsimLog.e(TAG, "notify() - notification manager is null");
        }
    }

    /**
     * Cancelling an id that is not showing has no effect, so hide can be called freely.
     */
    private static void cancel(Context context, int id) {
        EsimLog.d(TAG, "cancel()");
        NotificationManager manager = getNotificationManager(context);
        if (manager != null) {
            manager.cancel(id);
        } else {
            EsimLog.e(TAG, "cancel() - notification manager is null");
        }
    }

    /**
     * Returns null and leaves the previous state untouched when no NotificationManager can be
     * obtained. Otherwise it returns this, so further calls can be chained.
     */
    public EsimNotification create(String deviceId) {
        EsimLog.d(TAG, "create()");

        final Context context = getContext();

        final NotificationManager manager = getNotificationManager(context);
        if (manager != null) {
            // The instance is shared per type, so carrier and extras from an earlier use are
            // dropped before the new device id is stored.
            reset();

            mDeviceId = deviceId;

            // set Notification Channel for Android O or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final NotificationChannel channel = manager.getNotificationChannel(ESIM_NOTIFICATION_CHANNEL_ID);
                if (channel == null) {
                    EsimLog.d(TAG, "create() - make notification channel");
                    final NotificationChannel newChannel = new NotificationChannel(ESIM_NOTIFICATION_CHANNEL_ID,
                            context.getString(R.string.esim_notification_title_app_name),
                            NotificationManager.IMPORTANCE_DEFAULT);
                    newChannel.setSound(null, null);
                    manager.createNotificationChannel(newChannel);
                }
            }
        } else {
            EsimLog.e(TAG, "create() - notification manager is null");
            return null;
        }

        return this;
    }

    /**
     * getBuilder returns null when the type's required data is missing. In that case nothing is
     * posted and mNotified keeps its old value.
     */
    public void show() {
        EsimLog.d(TAG, "show()" + " - type : " + mType);

        if (mDeviceId != null && !mDeviceId.isEmpty()) {
            NotificationCompat.Builder builder = getBuilder();
            if (builder != null) {
                notify(getContext(), mType.notificationId, builder.build());
                mNotified = true;
            }
        } else {
            EsimLog.e(TAG, "show() - device id is null / empty");
        }
    }

    /**
     * Cancels the type's id whether or not show succeeded, and always clears mNotified.
     */
    public void hide() {
        EsimLog.d(TAG, "hide()" + " - type : " + mType);

        cancel(getContext(), mType.notificationId);
        mNotified = false;
    }

    public EsimNotification setCarrier(String carrier) {
        mCarrier = carrier;

        return this;
    }

    /**
     * Values go into the shared extras Bundle, and a repeated key overwrites the earlier value.
     * createIntent later copies the whole Bundle into the broadcast intent.
     */
    public EsimNotification putExtra(String key, String value) {
        mExtra.putString(key, value);

        return this;
    }

    /**
     * Header and cookie lists share the same Bundle as the string extras. The ACTIVATION_FAILED
     * error-page path reads them back under the keys "headers" and "cookies".
     */
    public EsimNotification putParcelableArrayList(String key, ArrayList<WebviewDataHeaders> value) {
        mExtra.putParcelableArrayList(key, value);
        return this;
    }

    public EsimNotification putParcelableCookieArrayList(String key, ArrayList<WebviewDataCookies> value) {
        mExtra.putParcelableArrayList(key, value);
        return this;
    }

    Bundle getExtra() {
        return mExtra;
    }

    String getCarrier() {
        return mCarrier;
    }

    String getDeviceId() {
        return mDeviceId;
    }

    boolean isNotified() {
        return mNotified;
    }

    /**
     * Replaces mExtra with a fresh Bundle rather than clearing the old one.
     */
    private void reset() {
        EsimLog.d(TAG, "reset called");
        mCarrier = null;
        mDeviceId = null;
        mExtra = new Bundle();
        mNotified = false;
    }

    /**
     * May return null. getBuilder checks for that before building anything.
     */
    private Context getContext() {
        return HMApplication.getAppContext();
    }

    /**
     * The intent targets EsimNotificationManager by explicit component. Extras are merged after
     * deviceid and notification_type, so an extra with either of those keys would replace the
     * value set here.
     */
    private Intent createIntent() {
        EsimLog.d(TAG, "createIntent() - deviceId : " + mDeviceId + " / extra : " + mExtra);

        Intent intent = new Intent();

        intent.setComponent(new ComponentName(getContext(), EsimNotificationManager.class));
        intent.putExtra("deviceid", mDeviceId)
                .putExtra("notification_type", mType.name());

        if (mExtra != null) {
            intent.putExtras(mExtra);
        }

        return intent;
    }

    /**
     * Returns the builder ready to post, or null when the context or the data a type needs is
     * missing. Each case sets a distinct action string that identifies the type to the receiver.
     */
    @SuppressLint({"InlineApi", "Deprecation"})
    private NotificationCompat.Builder getBuilder() {
        EsimLog.d(TAG, "getBuilder() - Type : " + mType);

        Context context = getContext();

        if (context == null) {
            EsimLog.e(TAG, "getBuilder() - context is null");
            return null;
        }

        Intent intent = createIntent();

        NotificationCompat.Builder builder = createBuilder(context);

        switch (mType) {
            case ACTIVATING:
                String title_setup_mobile_service;
                String content_setup_mobile_service;

                // EsimUtil.isPhoneOperatorVzw on the stored carrier picks the Verizon-specific
                // title and text. Any other carrier, including null, gets the generic pair.
                if (EsimUtil.isPhoneOperatorVzw(mCarrier)) {
                    title_setup_mobile_service = context.getString(R.string.esim_notification_title_mobile_service_vzw);
                    content_setup_mobile_service = context.getString(R.string.esim_notification_content_setting_network_vzw);
                } else {
                    title_setup_mobile_service = context.getString(R.string.esim_notification_title_mobile_service);
                    content_setup_mobile_service = context.getString(R.string.esim_notification_content_setting_network);
                }

                intent.setAction("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SHOW_ACTIVATING_MESSAGE");
                // Ongoing means the user cannot swipe it away. It stays until hide cancels the id.
                builder.setContentTitle(title_setup_mobile_service)
                        .setContentText(content_setup_mobile_service)
                        .setSound(null)
                        .setOngoing(true);
                break;
            case ACTIVATE_COMPLETED:
                // The carrier is a format argument of the activated title, so this type cannot be
                // built without it.
                if (mCarrier == null) {
                    EsimLog.e(TAG, "getBuilder() - no carrier");
                    return null;
                }

                String title_network_activated = context.getString(R.string.esim_notification_title_activated, mCarrier);
                String content_network_activated = context.getString(R.string.esim_notification_content_activated);

                // For Verizon, the title is swapped and the text becomes two strings joined by a
                // newline. BigTextStyle is set on every builder, which lets such text expand.
                if (EsimUtil.isPhoneOperatorVzw(mCarrier)) {
                    title_network_activated = context.getString(R.string.esim_notification_title_activated_vzw, mCarrier);
                    content_network_activated = content_network_activated
                            = context.getString(R.string.esim_notification_content_activated_vzw)
                            + "\n"
                            + context.getString(R.string.esim_notification_content_activated_vzw2);
                }

                // Unlike ACTIVATING and ACTIVATION_FAILED, this type and several others add
                // notification_delete=true for the receiver. It is not marked ongoing, so the user
                // can dismiss it.
                intent.setAction("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SHOW_PROFILES")
                        .putExtra("notification_delete", true);
                builder.setContentTitle(title_network_activated)
                        .setContentText(content_network_activated);

                break;
            case SIM_CHANGE:
                String title_simcard_changed = context.getString(R.string.esim_notification_title_select_network);
                String content_simcard_changed = context.getString(R.string.esim_notification_content_select_network);

                intent.setAction("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SIM_CHANGED")
                        .putExtra("notification_delete", true);
                builder.setContentTitle(title_simcard_changed)
                        .setContentText(content_simcard_changed)
                        .setOngoing(true);

                break;
            case CONNECT_NETWORK:
                // mExtra is never null after reset, so in practice this rejects a missing carrier.
                if (mCarrier == null || mExtra == null) {
                    EsimLog.e(TAG, "getBuilder() - wrong parameter"
                            + " - carrier : " + mCarrier
                            + ", extra : " + mExtra);
                    return null;
                }

                // A caller must put "profile_id" through putExtra before show. Without it, nothing
                // is posted.
                String profileId = mExtra.getString("profile_id", null);

                if (profileId == null) {
                    EsimLog.e(TAG, "getBuilder() - no profileId");
                    return null;
                }

                ProfileInfo profile = ProfileManager.getInstance().getProfile(profileId);

                // The prompt is shown only for a profile that ProfileManager knows and that is not
                // enabled. An unknown profile or an already enabled one stops the build.
                if (profile == null || profile.isEnabled()) {
                    EsimLog.e(TAG, "getBuilder() - mismatched profile : " + profile);
                    return null;
                }

                String title_connect_network = context.getString(R.string.esim_notification_title_connect_to_network);
                String content_connect_network = context.getString(R.string.esim_notification_content_turn_on_profile_with_restart);

                // without hot swap, or on SKU devices, the profile needs a restart
                String FilePath = EsimUtil.getSharedPreferenceFileName("esim_feature_list");
                boolean isHotSwap = IUHostManager.getInstance().getPreferenceBooleanFromCe(FilePath, "hot_swap");
                boolean isSKU = IUHostManager.getInstance().getPreferenceBooleanFromCe(FilePath, "sku");

                // With hot_swap true and sku false, the first text is kept. With hot_swap false,
                // or with sku true, the no_hot text is used instead.
                if (!(isHotSwap) || (isSKU))
                    content_connect_network = context.getString(R.string.esim_notification_content_turn_on_profile_with_restart_no_hot);

                intent.setAction("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.TURN_ON_NETWORK")
                        .putExtra("notification_delete", true);
                builder.setContentTitle(title_connect_network)
                        .setContentText(content_connect_network)
                        .setOngoing(true);
                break;

            case ACTIVATION_FAILED:
                if (mCarrier == null) {
                    EsimLog.e(TAG, "getBuilder() - no carrier");
                    return null;
                }

                // Which branch runs depends only on EsimUtil.getOperatorNoEnabled over the GM
                // feature from eSIMManagerInfo. The carrier check above applies to both branches.
                if (EsimUtil.getOperatorNoEnabled(eSIMManagerInfo.getInstance().getGmFeature())) {
                    // A null or empty url selects the retry path. Any non-empty url selects the
                    // error-page path.
                    String url = mExtra.getString("url", null);
                    String title_cantcon_network;
                    String content_cantcon_network;

                    //If url exists, the intent opens the error page.
                    if (TextUtils.isEmpty(url)) {
                        EsimLog.d(TAG, "getBuilder() - url is not existed.");
                        title_cantcon_network = context.getString(R.string.esim_notification_title_cant_connect_network);
                        content_cantcon_network = context.getString(R.string.esim_network_not_supported_dialog_text_ee);

                        intent.setAction("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.RETRY_ACTIVATION");
                        builder.setContentTitle(title_cantcon_network)
                                .setContentText(content_cantcon_network)
                                .setOngoing(true);
                    } else {
                        EsimLog.d(TAG, "getBuilder() - url is existed.");
                        title_cantcon_network = context.getString(R.string.esim_notification_title_cant_connect_network);
                        content_cantcon_network = context.getString(R.string.esim_notification_content_activation_failed);

                        // These values are already in the intent, because createIntent merged
                        // mExtra. Putting them again by key writes the same values, with null
                        // where a key was never put.
                        intent.setAction("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SHOW_ERROR_PAGE")
                                .putExtra("methodType", mExtra.getString("methodType", null))
                                .putExtra("url", mExtra.getString("url", null))
                                .putParcelableArrayListExtra("headers", mExtra.getParcelableArrayList("headers"))
                                .putExtra("body", mExtra.getString("body", null))
                                .putParcelableArrayListExtra("cookies", mExtra.getParcelableArrayList("cookies"));

                        builder.setContentTitle(title_cantcon_network)
                                .setContentText(content_cantcon_network)
                                .setOngoing(true);
                    }
                } else {
                    String title_cantcon_remove_network;
                    String content_cantcon_remove_network;

                    // The global branch picks Verizon or default wording by carrier. Both variants
                    // send the same RETRY_ACTIVATION action as the no-url case.
                    if (EsimUtil.isPhoneOperatorVzw(mCarrier)) {
                        title_cantcon_remove_network = context.getString(R.string.esim_notification_title_cant_connect_network_vzw);
                        content_cantcon_remove_network = context.getString(R.string.esim_network_not_supported_dialog_text_vzw);
                    } else {
                        title_cantcon_remove_network = context.getString(R.string.esim_notification_title_cant_connect_network_ee);
                        content_cantcon_remove_network = context.getString(R.string.esim_network_not_supported_dialog_text);
                    }

                    EsimLog.d(TAG, "ACTIVATION_FAILED : global");

                    intent.setAction("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.RETRY_ACTIVATION");
                    builder.setContentTitle(title_cantcon_remove_network)
                            .setContentText(content_cantcon_remove_network)
                            .setOngoing(true);
                }

                break;
            case SETUP_NETWORK:

                String title_go_mobilenetwork = context.getString(R.string.esim_notification_title_stay_connected);
                String content_go_mobilenetwork = context.getString(R.string.esim_notification_content_stay_connected);

                intent.setAction("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.GO_MOBILE_NETWORK")
                        .putExtra("notification_delete", true);
                builder.setContentTitle(title_go_mobilenetwork)
                        .setContentText(content_go_mobilenetwork)
                        .setOngoing(true);
                break;

            case REGISTER_ESIM_CHINA_APP:
                String title_register_esim_china_app = context.getString(R.string.esim_register_esim_china_app_notification_title);
                String content_register_esim_china_app = context.getString(R.string.esim_register_esim_china_app_notification_content);

                intent.setAction("com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.REGISTER_ESIM_CHINA_APP")
                        .putExtra("notification_delete", true);
                builder.setContentTitle(title_register_esim_china_app)
                        .setContentText(content_register_esim_china_app)
                        .setOngoing(true);
                break;
            // Every Type has a case, so this is reached only if a constant is added without one.
            // That notification would then be posted with only the icon and intent.
            default:
                break;
        }

        // The request code is the type's id. With FLAG_UPDATE_CURRENT, a new show replaces the
        // extras of that type's pending intent, while other types' intents stay separate.
        // FLAG_IMMUTABLE keeps the receiver-bound intent from being altered by whoever fires it.
        builder.setContentIntent(PendingIntent.getBroadcast(context, mType.notificationId, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return builder;
    }
}
