/*
 * Connects the phone's media sessions to remote peers that talk over SAP sockets, and translates
 * in both directions. The constructor builds the helpers in a fixed order: message manager, audio
 * manager, settings handler, apps manager and event commander, then the session helper, which gets
 * three active-session listeners. Incoming JSON from a peer reaches SAPMessageManagerListenerImpl,
 * is posted to the main handler and is dispatched by its numeric "MessageId" to handlers that read
 * or change audio, device or session state and reply through SAPMessageManager. The other way,
 * controller callbacks, zen-mode changes, volume intents and app-list changes push indications to
 * the peers. Every outgoing message names the target app held by SAMediaAppsManager.
 */
package com.samsung.accessory.goproviders.samusic.mediasession;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.samsung.accessory.goproviders.samusic.message.SAPMessageManager;
import com.samsung.accessory.goproviders.samusic.util.SAMusicAudioManager;
import com.samsung.accessory.goproviders.samusic.util.SAMusicConstants;
import com.samsung.accessory.goproviders.samusic.util.SAMusicDeviceHelper;
import com.samsung.accessory.goproviders.samusic.util.SAMusicSettingsHandler;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAMusicController {
    private static final String TAG = SAMusicController.class.getSimpleName();

    private Context mContext;
    /**
     * Main-looper handler shared with the message manager, settings handler, event commander and
     * session helper; incoming messages are also posted here for processing.
     */
    private Handler mMainHandler;
    /**
     * Read once at construction. When set, the controller callbacks forward the value they were
     * given; otherwise they pass null, so the send methods re-read the value from the active
     * session.
     */
    private boolean mIsSamsungDevice;

    /**
     * Invoked from onCallFindPeerAgents without a null check, so the constructor expects a
     * non-null listener.
     */
    private FindPeerAgentsCalledListener mFindPeerAgentsCalledListener;

    private SAMediaSessionHelper mMediaSessionHelper;
    private SAPMessageManager mSAPMessageManager;
    private SAMusicAudioManager mSAMusicAudioManager;
    private SAMusicSettingsHandler mSAMusicSettingsHandler;
    private SAMediaAppsManager mSAMediaAppsManager;
    private SAMediaEventCommander mSAMediaEventCommander;

    public interface FindPeerAgentsCalledListener {
        void onFindPeerAgentsCalled();
    }

    /**
     * The order matters. initValues sets mContext and mMainHandler, which initSAPMessage passes
     * on, and initMediaSessionObjects registers the apps manager and event commander, so those
     * must already exist.
     */
    public SAMusicController(Context context, FindPeerAgentsCalledListener listener) {
        Log.i(TAG, "SAMusicController()");

        initValues(context);
        initSAPMessage(listener);
        initMediaSessionObjects();
    }

    private void initValues(Context context) {
        mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());

        mIsSamsungDevice = SAMusicDeviceHelper.isSamsungMobile();
    }

    private void initSAPMessage(FindPeerAgentsCalledListener listener) {
        mFindPeerAgentsCalledListener = listener;

        mSAPMessageManager = new SAPMessageManager(mContext, mMainHandler,
                new SAPMessageManagerListenerImpl());
        mSAMusicAudioManager = new SAMusicAudioManager(mContext);
        // Started here at construction; closeController closes it and clears the field.
        mSAMusicAudioManager.start();
        mSAMusicSettingsHandler = new SAMusicSettingsHandler(mContext, mMainHandler,
                new ZenModeConfigETagChangedListenerImpl());
        mSAMediaAppsManager = new SAMediaAppsManager(mContext,
                new MediaAppListChangedListenerImpl());
        mSAMediaEventCommander = new SAMediaEventCommander(mContext, mMainHandler,
                new AppResponseListenerImpl());
    }

    private void initMediaSessionObjects() {
        mMediaSessionHelper = new SAMediaSessionHelper(mContext, mMainHandler);

        // The apps manager is registered with a null controller callback, so it hears only
        // session-list changes and gets no playback or metadata updates.
        mMediaSessionHelper.addActiveSessionsChangedListener(mSAMediaAppsManager, null);
        mMediaSessionHelper.addActiveSessionsChangedListener(mSAMediaEventCommander,
                mSAMediaEventCommander.getMediaControllerCallback());
        // The inner listener sends a full set of init messages when an active controller connects,
        // and SAMediaControllerCallback pushes each later change to the peers.
        mMediaSessionHelper.addActiveSessionsChangedListener(
                new SAMusicActiveMediaSessionsChangedImpl(),
                new SAMediaControllerCallback());
    }

    /**
     * Clears the message manager, audio manager and settings handler but keeps the session helper,
     * apps manager and event commander. A second call skips the cleared ones, but it calls
     * closeHelper again.
     */
    public void closeController() {
        if (mMediaSessionHelper != null) {
            mMediaSessionHelper.closeHelper();
        }

        if (mSAPMessageManager != null) {
            mSAPMessageManager.closeAllSockets();
            mSAPMessageManager = null;
        }

        if (mSAMusicAudioManager != null) {
            mSAMusicAudioManager.close();
            mSAMusicAudioManager = null;
        }

        if (mSAMusicSettingsHandler != null) {
            mSAMusicSettingsHandler.close();
            mSAMusicSettingsHandler = null;
        }

        Log.i(TAG, "closeController()");
    }

    /**
     * This result gates every incoming SAP message in onReceiveSAPMessage; on false, the message
     * is dropped without a reply.
     */
    public boolean handleMediaSessionInitialization() {
        return mMediaSessionHelper.handleMediaSessionInitialization();
    }

    /**
     * Messages that arrive on this socket reach SAPMessageManagerListenerImpl.onReceiveSAPMessage.
     */
    public void addSocketConnection(SAPeerAgent peerAgent, SASocket socket) {
        mSAPMessageManager.addSocket(peerAgent, socket);
    }

    public void handleOnStartCommand(Intent intentFromService) {
        String action = intentFromService.getAction();

        // A null action, or one outside LISTEN_ACTIONS, is ignored.
        if (action != null && SAMusicConstants.MediaAction.LISTEN_ACTIONS.contains(action)) {
            handleMusicStatusChanged(intentFromService);
        }
    }

    private void stopMediaSessionConnection() {
        mMediaSessionHelper.stopMediaSessionConnection();
    }

    private void handleMusicStatusChanged(Intent intent) {
        if (!SAMusicDeviceHelper.isServiceEnabled(mContext, "handleMusicStatusChanged")) {
            return;
        }

        String actionFromMusicPlayer = intent.getAction();
        Log.i(TAG, "handleMusicStatusChanged(" + actionFromMusicPlayer + ")");

        // Only a volume change or an A2DP connection-state change pushes the volume; other
        // listened actions only log here.
        if ("android.media.VOLUME_CHANGED_ACTION".equals(actionFromMusicPlayer)
                || "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED".equals(actionFromMusicPlayer)) {
            sendStreamVolume();
        }
    }

    /**
     * The reason string is used only for logging. If controllers exist, the session helper picks
     * the active one. If not, empty init messages clear what the peers show.
     */
    private void allowedOnMediaChanged(String reason) {
        if (!SAMusicDeviceHelper.isServiceEnabled(mContext, "allowedOnMediaChanged")) {
            return;
        }

        List<MediaController> controllers = mMediaSessionHelper.getMediaControllers();

        if (controllers != null && !controllers.isEmpty()) {
            Log.i(TAG, "allowedOnMediaChanged(" + reason + ")");

            mMediaSessionHelper.checkActiveMediaController(controllers);
        } else {
            Log.i(TAG, "allowedOnMediaChanged(): There is no media controller at this time.");

            sendEmptyInitMessages();
        }

        // With false, the apps manager is not told to suppress its own notification, so a change
        // in the count can reach sendAppCountChanged through onMediaAppCountChanged.
        boolean skipNotifyingMediaChanged = false;
        // The controllers list is passed even when it is null or empty.
        mSAMediaAppsManager.countMediaApp(skipNotifyingMediaChanged, controllers);
    }

    /** Handling receiving SAP Messages **/

    private int readReceivedMessage(JSONObject receivedMessage) {
        // Both keys are read in one try. If "MessageId" is missing or not an int, the id stays -1
        // and "msgId" is never read. If only "msgId" is missing, the id is kept and the string
        // stays empty.
        int messageId = -1;
        String messageString = "";

        try {
            messageId = receivedMessage.getInt("MessageId");
            messageString = receivedMessage.getString("msgId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "readReceivedMessage(" + getTargetPeer(receivedMessage) + ", " + messageId + ", "
                + messageString + "): [" + mSAMediaAppsManager.getGearPlugInVersion() + "]");

        return messageId;
    }

    /**
     * Returns null when the object is null or has no "PeerAgentName"; that null is then passed on
     * as the target peer, just as the callback-driven sends pass it.
     */
    private String getTargetPeer(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                return jsonObject.getString("PeerAgentName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void receiveSAPMessage(JSONObject receivedMessage) {
        int messageId = readReceivedMessage(receivedMessage);
        // Logging only; the switch below still runs, and -1 falls to the default case.
        if (messageId == -1) {
            Log.i(TAG, "receiveSAPMessage(): message id is unknown");
        }

        switch (messageId) {
            case 1: // Get Device Name
                sendDeviceNameResponse(receivedMessage);
                break;
            case 2: // Support Capability Feature
                sendCapabilityFeatureResponse(receivedMessage);
                break;
            case 3: // Set Media Changed Request
                setMediaChangedRequest(receivedMessage);
                break;
            case 4: // Set Attribute
                sendSetAttributeResponse(receivedMessage);
                break;
            case 5: // Get Attribute
                // The extras are null here, unlike onExtrasChanged, which passes the session's
                // bundle to derive repeat and shuffle.
                sendGetAttributeResponse(receivedMessage, null);
                break;
            case 6: // Set Sound Path
                sendSetSoundPathResponse(receivedMessage);
                break;
            case 7: // Get Sound Path
                sendGetSoundPathResponse(receivedMessage);
                break;
            case 8: // Remote Control
                sendRemoteControl(receivedMessage);
                break;
            case 9: // Send Checking Installation from Gear
                sendCheckingInstallationResponse(receivedMessage);
                break;

            case 10: // Remote Control for App Selection : App List Request
                getAppList(receivedMessage);
                break;
            case 11: // Remote Control for App Selection :Select App
                sendAppSelect(receivedMessage);
                break;
            case 12: // Remote Control for Queue Activity: Queue Item Selected
                sendQueueItemSelected(receivedMessage);
                break;
            case 13: // Remote Control for Queue Activity: Queue Activity Opened
                // The message body is ignored; the active session's queue is sent as a
                // queue-changed indication, which takes no target peer.
                sendQueue(null);
                break;
            case 14: // Remote Control for Play in Play mode: Set Playback State Request
                setPlaybackStateRequest(receivedMessage);
                break;

            default:
                Log.i(TAG, "receiveSAPMessage(" + messageId + ")");
                break;
        }
    }

    private class SAPMessageManagerListenerImpl implements SAPMessageManager.SAPMessageManagerListener {

        @Override
        public void onReceiveSAPMessage(JSONObject receivedMessage) {
            if (!handleMediaSessionInitialization()) {
                Log.i(TAG, "onReceiveSAPMessage(): Media Session is not initialized.");
                return;
            }

            // Each received message is posted to the main handler, so the message handlers run in
            // order on the same thread as the session callbacks and do not overlap.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receiveSAPMessage(receivedMessage);
                }
            });
        }

        @Override
        public void onConnectionLost(boolean allConnectionsLost) {
            // Losing only some connections keeps the session connection; it stops only when none
            // are left.
            if (allConnectionsLost) {
                stopMediaSessionConnection();
            }
        }

        @Override
        public void onAllowedOnMediaChanged(String changedValue) {
            allowedOnMediaChanged(changedValue);
        }

        @Override
        public void onCallFindPeerAgents() {
            mFindPeerAgentsCalledListener.onFindPeerAgentsCalled();
        }

        @Override
        public void onPlaybackStateRequested(String targetPeer) {
            // The null state makes sendPlaybackState read the active session's playback state and
            // answer only the given peer.
            sendPlaybackState(targetPeer, null);
        }
    }

    /** Send messages based on Media Session **/

    private void sendActiveInitMessages() {
        // Sends media info, then playback state, then queue, each read from the active session
        // because every argument is null.
        sendMediaInfo(null);
        sendPlaybackState(null, null);
        sendQueue(null);
    }

    /**
     * Tells peers that nothing is playing but still reports "success". The metadata and playback
     * state are empty, the queue id is -1, the queue is null and the version is 0, while the app
     * id and name still come from the apps manager, so the peer knows the selected app.
     */
    private void sendEmptyInitMessages() {
        String currentApp = mSAMediaAppsManager.getTargetApp();
        String currentAppName = mSAMediaAppsManager.getTargetAppName();
        int currentAppVersion = 0;

        mSAPMessageManager.sendMediaChangedInd("success",
                currentAppVersion, currentApp,
                new MediaMetadata.Builder().build(), -1L);

        mSAPMessageManager.sendPlaybackStateResponse(null, "success",
                currentAppVersion,
                currentApp, new PlaybackState.Builder().build());

        mSAPMessageManager.sendQueueChangedInd("success",
                currentAppVersion, currentApp, currentAppName, null);
    }

    private void sendMediaInfo(MediaMetadata metaData) {
        String currentApp = mSAMediaAppsManager.getTargetApp();
        int currentAppVersion = 0;

        if (metaData == null) {
            metaData = mMediaSessionHelper.getActiveMediaMetadata();
        }

        // The queue item id is always read from the active session, even when a callback has
        // supplied the metadata.
        long currentQueueID = mMediaSessionHelper.getActiveQueueItemId();

        mSAPMessageManager.sendMediaChangedInd("success",
                currentAppVersion, currentApp, metaData, currentQueueID);
    }

    private void sendPlaybackState(String targetPeer, PlaybackState state) {
        String currentApp = mSAMediaAppsManager.getTargetApp();
        int currentAppVersion = 0;

        if (state == null) {
            state = mMediaSessionHelper.getActivePlaybackState();
        }

        mSAPMessageManager.sendPlaybackStateResponse(targetPeer,
                "success", currentAppVersion, currentApp, state);
    }

    private void sendQueue(List<MediaSession.QueueItem> queue) {
        String currentApp = mSAMediaAppsManager.getTargetApp();
        String currentAppName = mSAMediaAppsManager.getTargetAppName();
        int currentAppVersion = 0;

        if (queue == null) {
            queue = mMediaSessionHelper.getActiveQueue();
        }

        mSAPMessageManager.sendQueueChangedInd("success",
                currentAppVersion, currentApp, currentAppName, queue);
    }

    /**
     * Registered with the session helper for the active controller. A null state or metadata is
     * ignored, but a null queue is not: onQueueChanged(null) reaches sendQueue(null), which then
     * sends the active session's queue.
     */
    private class SAMediaControllerCallback extends MediaController.Callback {
        private final String TAG_CALLBACK = SAMediaControllerCallback.class.getSimpleName();

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            super.onPlaybackStateChanged(state);
            Log.i(TAG_CALLBACK, "onPlaybackStateChanged(): " + state);

            if (state == null) { return; }

            if (mIsSamsungDevice) {
                sendPlaybackState(null, state);
            } else {
                sendPlaybackState(null, null);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            super.onMetadataChanged(metadata);
            Log.i(TAG_CALLBACK, "onMetadataChanged(): " + metadata);

            if (metadata == null) { return; }

            if (mIsSamsungDevice) {
                sendMediaInfo(metadata);
            } else {
                sendMediaInfo(null);
            }
        }

        @Override
        public void onQueueChanged(List<MediaSession.QueueItem> queue) {
            super.onQueueChanged(queue);
            Log.i(TAG_CALLBACK, "onQueueChanged(): " + queue);

            if (mIsSamsungDevice) {
                sendQueue(queue);
            } else {
                sendQueue(null);
            }
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            super.onExtrasChanged(extras);
            Log.i(TAG_CALLBACK, "onExtrasChanged()");

            // Extras are forwarded only when mIsSamsungDevice is set; otherwise nothing is sent.
            if (extras == null) { return; }

            if (mIsSamsungDevice) {
                sendGetAttributeResponse(null, extras);
            }
        }
    }

    private class SAMusicActiveMediaSessionsChangedImpl implements
            SAMediaSessionHelper.SAMediaSessionsChangedListener {
        @Override
        public void onActiveMediaControllerChanged(MediaController activeMediaController,
                boolean connected) {
            // Only a connection triggers messages; a disconnection sends nothing here, and empty
            // messages come from allowedOnMediaChanged or an app-count change instead.
            if (connected) {
                sendActiveInitMessages();
            }
        }

        @Override
        public void onActiveSessionsChanged(MediaController newActiveMediaController,
                List<MediaController> controllers) {
            // Nothing to do here.
        }

        @Override
        public void onSetMediaSessionCallbacks(MediaController cachedMediaController,
                List<MediaController> controllers) { }
    }

    /** Send messages based on mute/unmute **/

    private void sendMuteResponse(boolean isMuted) {
        // "nochange" fills the app id and the two string slots that sendGetAttributeResponse
        // otherwise uses for repeat and shuffle. When muted the volume is reported as 0, and when
        // unmuted with a stream volume of 7, as 7.
        String currentApp = "nochange";
        int currentAppVersion = 0;
        String currentPlayerName = "nochange";

        Log.i(TAG, "sendMuteResponse(" + (isMuted ? "Muted" : "Unmuted") + ")");

        mSAPMessageManager.sendGetAttributeResponse(null, "success",
                currentAppVersion,
                currentApp, currentPlayerName, isMuted ? 0 : mSAMusicAudioManager.getStreamVolume(),
                mSAMusicAudioManager.isAudioEarjack());
    }

    /** Send messages based on volume changes **/

    private void sendStreamVolume() {
        // Volume is not reported while Bluetooth SCO is on
        if (!mSAMusicAudioManager.isBluetoothScoOn()) {
            mSAPMessageManager.sendVolumeChangedResponse(
                    "success", 0,
                    mSAMusicAudioManager.getStreamVolume(), mSAMusicAudioManager.isAudioEarjack());
        }
    }

    private class ZenModeConfigETagChangedListenerImpl implements
            SAMusicSettingsHandler.ZenModeConfigETagChangedListener {
        @Override
        public void onZenModeConfigETagChanged() {
            // Called by the settings handler when the zen-mode configuration changes, and reports
            // the current stream mute state.
            sendMuteResponse(mSAMusicAudioManager.isStreamMuted());
        }
    }

    /** Send messages based on receiving messages **/

    // Get Device Name
    private void sendDeviceNameResponse(JSONObject receivedMessage) {
        // Settings.System.getString returns null when "device_name" is unset, and that null is
        // sent as is.
        String deviceName = Settings.System.getString(
                mContext.getContentResolver(), "device_name");

        mSAPMessageManager.sendDeviceNameResponse(getTargetPeer(receivedMessage), deviceName, 0);
    }

    // Support Capability Feature
    private void sendCapabilityFeatureResponse(JSONObject receivedMessage) {
        // The warning maximum depends on mIsSamsungDevice; the feature flag is always "true".
        int maxWarningVolume = mSAMusicAudioManager.getWarningVolumeMax(mIsSamsungDevice);
        int maxVolume = mSAMusicAudioManager.getStreamMaxVolume();

        mSAPMessageManager.sendCapabilityFeatureResponse(getTargetPeer(receivedMessage),
                "success", 0, String.valueOf(true), maxWarningVolume,
                maxVolume);
    }

    // Set Media Changed Request
    private void setMediaChangedRequest(JSONObject receivedMessage) {
        try {
            String value = receivedMessage.getString("value");
            // Compared ignoring case, so "TRUE" turns it on and any other text, such as "1", turns
            // it off. A missing "timeout" gives 0. A missing "value" throws, so no request is set
            // and no reply is sent.
            boolean intervalFlag = value.compareToIgnoreCase("true") == 0;

            int intervalSecond = receivedMessage.optInt("timeout");

            mSAPMessageManager.setMediaChangedRequest(getTargetPeer(receivedMessage), intervalFlag,
                    intervalSecond);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Set Attribute
    private void sendSetAttributeResponse(JSONObject receivedMessage) {
        // All four keys are required; if any is missing, nothing is applied and no response is
        // sent.
        try {
            String mute = receivedMessage.getString("mute");
            String volume = receivedMessage.getString("volume");
            String repeat = receivedMessage.getString("repeat");
            String shuffle = receivedMessage.getString("shuffle");

            boolean isSuccess = mSAMusicAudioManager.setMuteAndVolume(mute, volume);
            // The &= operator still calls setRepeatAndShuffle when mute or volume failed. For
            // example, a failed volume with a valid repeat still applies the repeat, but the reply
            // is "fail".
            isSuccess &= setRepeatAndShuffle(repeat, shuffle);

            String repCode = isSuccess ? "success" : "fail";

            mSAPMessageManager.sendSetAttributeResponse(getTargetPeer(receivedMessage), repCode, 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean setRepeatAndShuffle(String repeatMode, String shuffleMode) {
        return mMediaSessionHelper.setRepeatAndShuffle(repeatMode, shuffleMode);
    }

    private void sendGetAttributeResponse(JSONObject receivedMessage, Bundle extras) {
        String repeat = mMediaSessionHelper.getRepeatMode(extras);
        String shuffle = mMediaSessionHelper.getShuffleMode(extras);

        mSAPMessageManager.sendGetAttributeResponse(getTargetPeer(receivedMessage),
                "success", 0, repeat, shuffle,
                mSAMusicAudioManager.getStreamVolume(),
                mSAMusicAudioManager.isAudioEarjack());
    }

    // Set Sound Path
    private void sendSetSoundPathResponse(JSONObject receivedMessage) {
        try {
            // A missing "soundPath" throws before anything is set, so the peer gets no response.
            String soundPath = receivedMessage.getString("soundPath");

            boolean isSet = mSAMusicAudioManager.setSoundPath(soundPath);

            String repCode = isSet ? "success" : "fail";

            mSAPMessageManager.sendSetSoundPathResponse(getTargetPeer(receivedMessage), repCode, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Get Sound Path
    private void sendGetSoundPathResponse(JSONObject receivedMessage) {
        String soundPath = mSAMusicAudioManager.getSoundPath();

        mSAPMessageManager.sendGetSoundPathResponse(getTargetPeer(receivedMessage),
                "success", 0, soundPath);
    }

    // Remote Control
    private void sendRemoteControl(JSONObject receivedMessage) {
        if (!SAMusicDeviceHelper.isServiceEnabled(mContext, "sendRemoteControl")) {
            return;
        }

        try {
            String currentApp = mSAMediaAppsManager.getTargetApp();
            String action = receivedMessage.getString("action");
            String status = receivedMessage.getString("status");
            Log.i(TAG, "sendRemoteControl(" + action + ", " + status + ")");

            // Both strings are looked up in the same map, and an unknown string gives null, so the
            // command is dropped silently. The status code goes in the key-action slot and the
            // action code in the key-code slot, the same order sendAppSelect uses.
            Integer actionCode = SAMusicConstants.MEDIASESSION_KEYCODE_MAP.get(action);
            Integer statusCode = SAMusicConstants.MEDIASESSION_KEYCODE_MAP.get(status);

            if (mSAMediaEventCommander != null && actionCode != null && statusCode != null) {
                mSAMediaEventCommander.sendMediaEvent(currentApp, statusCode, actionCode, true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Send Checking Installation
    private void sendCheckingInstallationResponse(JSONObject receivedMessage) {
        boolean isSAMusicInstalled = mSAMediaAppsManager.isSamsungMusicInstalled();

        // The answer is the text "true" or "false".
        mSAPMessageManager.sendCheckingInstallationResponse(getTargetPeer(receivedMessage),
                String.valueOf(isSAMusicInstalled), 0);
    }

    // Remote Control for App Selection : App List Request
    private void getAppList(JSONObject receivedMessage) {
        // A null message is the internal refresh path from sendAppSelect and uses the overload
        // without the icon flag.
        if (receivedMessage == null) {
            mSAMediaAppsManager.getMediaAppList(mMediaSessionHelper.getMediaControllers());
            return;
        }

        boolean iconRequired = false;

        try {
            // An absent or JSON-null "iconRequired" leaves icons off; a value that is not a
            // boolean throws, and the list is not requested.
            if (!receivedMessage.isNull("iconRequired")) {
                iconRequired = receivedMessage.getBoolean("iconRequired");
            }

            mSAMediaAppsManager.getMediaAppList(mMediaSessionHelper.getMediaControllers(),
                    iconRequired);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The only caller is onMediaAppListChanged, so app-list replies go out from that callback and
     * not from getAppList.
     */
    private void sendAppListResponse(JSONArray packageName, JSONArray appName) {
        mSAPMessageManager.sendAppListResponse("success", 0,
                packageName, appName);
    }

    private class MediaAppListChangedListenerImpl implements
            SAMediaAppsManager.OnMediaAppListChangedListener {
        @Override
        public void onMediaAppListChanged(JSONArray packageNamesJsonArray,
                JSONArray appNameJsonArray) {
            sendAppListResponse(packageNamesJsonArray, appNameJsonArray);
        }

        @Override
        public void onMediaAppCountChanged(boolean hasMediaApp) {
            Log.i(TAG, "onMediaAppCountChanged(" + hasMediaApp + ")");
            sendAppCountChanged(hasMediaApp);
        }
    }

    /**
     * The count indication goes first; when no media app is left, empty init messages then clear
     * what the peers show.
     */
    private void sendAppCountChanged(boolean hasMediaApp) {
        mSAPMessageManager.sendAppCountChangedInd(String.valueOf(hasMediaApp), 0);

        if (!hasMediaApp) {
            sendEmptyInitMessages();
        }
    }

    // Remote Control for App Selection : Select App
    private void sendAppSelect(JSONObject receivedMessage) {
        // An empty or missing appId changes nothing but is still logged. Otherwise the session
        // helper is told of the selection, the previously targeted app gets a pause key down and
        // up, and the new target is set. Empty init messages are sent afterwards in either case.
        String targetApp = null;

        try {
            targetApp = receivedMessage.getString("appId");

            if (!TextUtils.isEmpty(targetApp)) {
                String prevApp = mSAMediaAppsManager.getTargetApp();

                mMediaSessionHelper.handleOnAppSelection();
                mSAMediaEventCommander.sendMediaEvent(prevApp,
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE, false);
                mSAMediaEventCommander.sendMediaEvent(prevApp,
                        KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE, false);

                // When the app cannot be set as the target, the app list is requested again
                // through the null-message path.
                if (!mSAMediaAppsManager.setTargetApp(targetApp)) {
                    getAppList(null); // Refresh the app list if the app could not be selected
                }

                sendEmptyInitMessages();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "sendAppSelect(" + targetApp + ")");
    }

    // Remote Control for Queue Activity: Queue Item Selected
    private void sendQueueItemSelected(JSONObject receivedMessage) {
        String queueId = "";

        try {
            queueId = receivedMessage.getString("queueID");
            // The id is passed as the raw string, so any parsing happens in the session helper; a
            // missing "queueID" logs an empty id.
            mMediaSessionHelper.skipToSelectedQueueItem(queueId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "sendQueueItemSelected(" + queueId + ")");
    }

    // Remote Control for Play in Play mode: Play first on Phone
    private void sendPlayFirstOnPhone() {
        // Sent only when a media app fails to respond, with version 0.
        mSAPMessageManager.sendRemoteInitExecResponse("success", 0);
    }

    private class AppResponseListenerImpl implements SAMediaAppResponseListener {
        @Override
        public void onNoResponseFromMediaApp(String targetPackage) {
            Log.i(TAG, "onNoResponseFromMediaApp(" + targetPackage + ")");

            // The peers are cleared first, then told through the init-exec response, and then the
            // session helper re-checks for an active controller with no list.
            sendEmptyInitMessages();
            sendPlayFirstOnPhone();
            mMediaSessionHelper.checkActiveMediaController(null);
        }

        @Override
        public void onMediaAppChangedOnWaitingResponse(String waitingApp) {
            Log.i(TAG, "onMediaAppChangedOnWaitingResponse(" + waitingApp + ")");
            mMediaSessionHelper.checkActiveMediaController(null);
        }
    }

    // Remote Control for Play in Play mode: Send Playback State
    private void setPlaybackStateRequest(JSONObject receivedMessage) {
        try {
            Log.i(TAG, "setPlaybackStateRequest(): " + receivedMessage.toString());

            // "active" defaults to false and "timeout" to 0, but "watchmode" is required; when it
            // is missing, the exception skips the request entirely.
            mSAPMessageManager.setPlaybackStateRequest(getTargetPeer(receivedMessage),
                    receivedMessage.optBoolean("active"),
                    receivedMessage.getString("watchmode"),
                    receivedMessage.optInt("timeout"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
