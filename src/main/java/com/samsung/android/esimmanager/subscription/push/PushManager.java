/*
 * Runs the push-token lifecycle for the entitlement server. generateFcmToken starts
 * EsGcmRegistrationService, and the service's results come back as broadcasts. The receiver
 * registered in the constructor turns those broadcasts into stored tokens, listener callbacks or
 * push messages. One process-wide instance holds the listener and at most one push message that
 * arrived while no listener was set; checkUnhandledPushMessage replays that message once a
 * listener is present. Tokens are kept in preferences as a map from sender id to token.
 */
package com.samsung.android.esimmanager.subscription.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.esimmanager.subscription.push.esgcm.EsGcmData;
import com.samsung.android.esimmanager.subscription.push.esgcm.EsGcmRegistrationService;
import com.samsung.android.esimmanager.subscription.uimediator.UIMediator;
import com.samsung.android.esimmanager.subscription.uimediator.message.PushEventNotification;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.PushEventType;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.HashMap;

/**
 * Fetches the entitlement server's push token through EsGcmRegistrationService, keeps it per
 * sender id, tells the listener of its state, and hands received push messages to the UI mediator.
 */
public class PushManager {

    /**
     * Status codes passed to OnPushEventListener.onPushTokenReady.
     */
    public static final int PUSH_TOKEN_IN_PROGRESS = 1;
    public static final int PUSH_TOKEN_READY = 2;
    public static final int PUSH_TOKEN_NOT_READY = 3;

    /**
     * Only senders holding this permission can deliver the three actions to the receiver.
     */
    private static final String PERMISSION =
            "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";

    private static PushManager sInstance;

    private final Context mContext;
    private OnPushEventListener mOnPushEventListener;
    /**
     * Holds a single message; a newer one arriving while there is still no listener replaces the
     * older one.
     */
    private String mUnhandledPushMessage;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            String senderId = intent.getStringExtra(EsGcmData.IntentExtra.ESGCM_SENDERID);
            // A missing extra counts as initial registration, so onPushTokenRefreshed fires only
            // for an explicit forced refresh.
            int regType = intent.getIntExtra(EsGcmData.IntentExtra.ESGCM_REGISTRATION_TYPE,
                    EsGcmData.INITIAL_REGISTRATION);
            switch (action) {
                case EsGcmData.Action.ACTION_ESGCM_TOKEN_READY: {
                    String token = intent.getStringExtra(EsGcmData.IntentExtra.ESGCM_TOKEN);
                    // The stored map is read, updated and written back whole, so tokens of other
                    // sender ids are kept and a repeated sender id overwrites its own token; the
                    // sender id that last got a token is also remembered.
                    HashMap<String, String> tokens = PreferenceHelper.getPushToken();
                    if (tokens == null) {
                        tokens = new HashMap<>();
                    }
                    tokens.put(senderId, token);
                    PreferenceHelper.putPushToken(tokens);
                    PreferenceHelper.putEsSenderId(senderId);
                    // READY is reported before the refresh callback, so on a forced refresh the
                    // listener receives both, in that order.
                    notifyTokenState(PUSH_TOKEN_READY);
                    if (regType == EsGcmData.FORCE_REFRESH_TOKEN && mOnPushEventListener != null) {
                        mOnPushEventListener.onPushTokenRefreshed();
                    }
                    break;
                }
                case EsGcmData.Action.ACTION_ESGCM_TOKEN_NOT_READY:
                    SubsLog.d("push token not ready : "
                            + intent.getStringExtra(EsGcmData.IntentExtra.ESGCM_ERROR));
                    notifyTokenState(PUSH_TOKEN_NOT_READY);
                    break;
                case EsGcmData.Action.ACTION_RECEIVED_PUSH_MESSAGE:
                    handlePushMessage(intent.getStringExtra(EsGcmData.IntentExtra.ESGCM_PUSH_MESSAGE));
                    break;
                default:
                    break;
            }
        }
    };

    private PushManager(Context context) {
        // Holding the application context keeps the singleton from retaining a shorter-lived
        // context such as an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(EsGcmData.Action.ACTION_ESGCM_TOKEN_READY);
        filter.addAction(EsGcmData.Action.ACTION_ESGCM_TOKEN_NOT_READY);
        filter.addAction(EsGcmData.Action.ACTION_RECEIVED_PUSH_MESSAGE);
        // RECEIVER_EXPORTED exists from API 33; it lets broadcasts from outside the app reach the
        // receiver, limited by the permission above.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mReceiver, filter, PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter, PERMISSION, null);
        }
    }

    /**
     * Synchronized so concurrent first calls create and register only one instance; the context of
     * every later call is ignored.
     */
    public static synchronized void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new PushManager(context);
        }
    }

    public static synchronized PushManager getInstance(Context context) {
        initialize(context);
        return sInstance;
    }

    public void setOnPushTokenReadyListener(OnPushEventListener listener) {
        mOnPushEventListener = listener;
    }

    public OnPushEventListener getOnPushTokenReadyListener() {
        return mOnPushEventListener;
    }

    /**
     * @param regType EsGcmData.INITIAL_REGISTRATION, or EsGcmData.FORCE_REFRESH_TOKEN to get a new token
     */
    public void generateFcmToken(String senderId, int regType) {
        // A null or empty sender id returns without any listener callback.
        if (TextUtils.isEmpty(senderId)) {
            SubsLog.d("generateFcmToken : no sender id");
            return;
        }
        // IN_PROGRESS is reported before the service starts; if startService throws, for example
        // under background-start limits, NOT_READY follows at once.
        notifyTokenState(PUSH_TOKEN_IN_PROGRESS);
        Intent intent = new Intent(mContext, EsGcmRegistrationService.class);
        intent.putExtra(EsGcmData.IntentExtra.ESGCM_SENDERID, senderId);
        intent.putExtra(EsGcmData.IntentExtra.ESGCM_REGISTRATION_TYPE, regType);
        try {
            mContext.startService(intent);
        } catch (RuntimeException e) {
            SubsLog.e("generateFcmToken : " + e.getMessage());
            notifyTokenState(PUSH_TOKEN_NOT_READY);
        }
    }

    /**
     * True when a token for this sender id is stored.
     */
    public boolean verifyStoredEsFcmToken(String senderId) {
        HashMap<String, String> tokens = PreferenceHelper.getPushToken();
        // A stored empty string counts as no token.
        return tokens != null && !TextUtils.isEmpty(tokens.get(senderId));
    }

    /**
     * Hands on a push message that came while no flow listened.
     */
    public void checkUnhandledPushMessage() {
        if (mUnhandledPushMessage != null) {
            String message = mUnhandledPushMessage;
            // The field is cleared before handling, so if the listener is still null,
            // handlePushMessage parks the message again instead of losing it.
            mUnhandledPushMessage = null;
            handlePushMessage(message);
        }
    }

    private void handlePushMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Without a listener the message is parked rather than dispatched, even though dispatch
        // goes to UIMediator and not to the listener.
        if (mOnPushEventListener == null) {
            mUnhandledPushMessage = message;
            return;
        }
        PushEventType type;
        try {
            // The text is trimmed and upper-cased, then matched to a PushEventType constant name;
            // text that matches no constant is logged and dropped.
            type = PushEventType.valueOf(message.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            SubsLog.d("unknown push message : " + message);
            return;
        }
        UIMediator.getInstance(mContext).pushEventNotification(new PushEventNotification(type));
    }

    private void notifyTokenState(int status) {
        if (mOnPushEventListener != null) {
            mOnPushEventListener.onPushTokenReady(status);
        }
    }
}
