/*
 * Tracks the device's active media sessions through MediaSessionManager, picks one controller as
 * the active one, and relays its events to registered listeners and callbacks.
 * handleMediaSessionInitialization runs setMediaSessionCallbacks, which registers a session-change
 * listener tied to the NotificationListener component and makes a first selection. Each session
 * change runs checkActiveMediaControllerInternal, which unregisters the old controller callbacks
 * and registers new ones: with mIsSamsungDevice set, only the first controller gets one shared
 * callback; otherwise every controller gets its own callback keyed by package name, and
 * scanActiveControllers picks the active one again on each playback change. Selection runs under
 * mSyncObject, and the getters read mActiveController, falling back to empty values or null when
 * no controller is active.
 */
package com.samsung.accessory.goproviders.samusic.mediasession;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaController.Callback;
import android.media.session.MediaSession.QueueItem;
import android.media.session.MediaSessionManager;
import android.media.session.MediaSessionManager.OnActiveSessionsChangedListener;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.accessory.goproviders.samusic.util.SAMusicDeviceHelper;
import com.samsung.accessory.goproviders.sanotificationservice.NotificationListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The helper class of MediaSession.
 * It handles MediaSession and MediaController APIs to track MediaSession change.
 */
public class SAMediaSessionHelper {
    private static final String TAG = SAMediaSessionHelper.class.getSimpleName();

    /**
     * External listeners told about session-list and active-controller changes; closeHelper sets
     * this list to null, so closeHelper must be the last call on the helper.
     */
    private List<SAMediaSessionsChangedListener> mSAMediaSessionsChangedListeners;
    /**
     * External callbacks that receive every event forwarded by a registered
     * SAMediaControllerCallback.
     */
    private List<Callback> mSAMediaControllerCallbackListeners;

    // Registration of the session listener.
    private ActiveMediaSessionsChangedImpl mActiveMediaSessionsChanged;
    /**
     * Per-package callbacks, filled only when mIsSamsungDevice is false; each key here pairs with
     * the same key in mMediaControllers.
     */
    private ConcurrentHashMap<String, SAMediaControllerCallback> mMediaControllerCallbacks;
    private ConcurrentHashMap<String, MediaController> mMediaControllers;
    private MediaSessionManager mMediaSessionManager;

    /**
     * Handler on which the session-change listener and all controller callbacks are delivered.
     */
    private Handler mMainHandler;
    private Context mContext;

    /**
     * Chooses between the single shared callback path and the per-package callback path.
     */
    private boolean mIsSamsungDevice;
    private boolean mIsMediaSessionInitialized;

    // Registration of the controller callback.
    private MediaController mActiveController;
    /**
     * Shared callback used only on the mIsSamsungDevice path; its package name is reset whenever
     * it is unregistered.
     */
    private SAMediaControllerCallback mMediaControllerCallback;
    /**
     * Stays null until setMediaSessionCallbacks runs, and getMediaControllers returns null while
     * it is null.
     */
    private ComponentName mComponentName;

    /**
     * Guards controller selection and registration; Java monitors are reentrant, so the nested
     * synchronized call from checkActiveMediaControllerInternal into
     * closeAllMediaControllerCallbacks does not block.
     */
    private final Object mSyncObject = new Object();

    /**
     * Receives session-level notifications; the top controller passed in is the one the helper has
     * chosen as active, and may be null.
     */
    public interface SAMediaSessionsChangedListener {
        public void onSetMediaSessionCallbacks(MediaController aTopController, List<MediaController> aControllers);

        public void onActiveSessionsChanged(MediaController aTopController, List<MediaController> aControllers);

        public void onActiveMediaControllerChanged(MediaController aController, boolean aChanged);
    }

    /**
     * Command object that performOnAllListeners applies to each non-null listener.
     */
    public interface SAMediaListenerCommand {
        public void performOnListener(SAMediaSessionsChangedListener aListener);
    }

    /**
     * Command object that performOnAllCallbacks applies to each non-null external callback.
     */
    public interface SAMediaCallbackCommand {
        public void performOnCallback(Callback aCallback);
    }

    /**
     * Touches no system service; no controller is tracked until handleMediaSessionInitialization
     * succeeds.
     */
    public SAMediaSessionHelper(Context context, Handler handler) {
        mContext = context;
        mIsMediaSessionInitialized = false;
        mIsSamsungDevice = SAMusicDeviceHelper.isSamsungMobile();

        mMainHandler = handler;

        mActiveMediaSessionsChanged = new ActiveMediaSessionsChangedImpl();
        mSAMediaSessionsChangedListeners = new ArrayList<SAMediaSessionsChangedListener>();
        mSAMediaControllerCallbackListeners = new ArrayList<Callback>();

        mActiveController = null;
        mMediaControllerCallback = new SAMediaControllerCallback();

        mMediaControllers = new ConcurrentHashMap<String, MediaController>();
        mMediaControllerCallbacks = new ConcurrentHashMap<String, SAMediaControllerCallback>();
    }

    /**
     * Unregisters every controller callback and the session listener, then drops all external
     * listeners.
     */
    public void closeHelper() {
        closeActiveMediaSessionChangedListener();
        removeAllListeners();

        Log.i(TAG, "closeHelper()");
    }

    /**
     * Null arguments are skipped; the same object added twice is called twice for each event.
     */
    public void addActiveSessionsChangedListener(SAMediaSessionsChangedListener aControllerListener, Callback aCallback) {
        if (aControllerListener != null) {
            mSAMediaSessionsChangedListeners.add(aControllerListener);
        }

        if (aCallback != null) {
            mSAMediaControllerCallbackListeners.add(aCallback);
        }
    }

    /**
     * Initialises only once while the service check passes; when it fails, everything is torn
     * down. The return value reports whether tracking is active now.
     */
    public boolean handleMediaSessionInitialization() {
        if (SAMusicDeviceHelper.isServiceEnabled(mContext, "handleMediaSessionInitialization")) {
            if (!mIsMediaSessionInitialized) {
                setMediaSessionCallbacks();
            }
        } else {
            stopMediaSessionConnection();
        }

        return mIsMediaSessionInitialized;
    }

    public void stopMediaSessionConnection() {
        closeActiveMediaSessionChangedListener();
        Log.i(TAG, "stopMediaSessionConnection(): " + mIsMediaSessionInitialized);
    }

    /**
     * Queries afresh on each call, so the list can differ from the one last used for selection.
     */
    public List<MediaController> getMediaControllers() {
        if (mMediaSessionManager != null && mComponentName != null) {
            // Query the session information.
            return mMediaSessionManager.getActiveSessions(mComponentName);
        }

        Log.i(TAG, "getMediaControllers(): No MediaSessionManager or NotificationListener.");

        return null;
    }

    public void checkActiveMediaController(List<MediaController> list) {
        checkActiveMediaControllerInternal(list);
    }

    /**
     * Drops every controller registration and clears the active controller without notifying
     * anyone or selecting again; the next session change or checkActiveMediaController call picks
     * a new one.
     */
    public void handleOnAppSelection() {
        closeAllMediaControllerCallbacks(true);
    }

    /**
     * Returns an empty MediaMetadata instead of null, both without an active controller and when
     * the controller has no metadata.
     */
    public MediaMetadata getActiveMediaMetadata() {
        MediaMetadata metadata = new MediaMetadata.Builder().build();
        if (mActiveController == null) {
            return metadata;
        }

        // Query the activated media metadata.
        MediaMetadata medaInfo = mActiveController.getMetadata();
        if(medaInfo != null) {
            metadata = medaInfo;
        }

        return metadata;
    }

    /**
     * Falls back to a freshly built PlaybackState, whose state is STATE_NONE, so callers never get
     * null.
     */
    public PlaybackState getActivePlaybackState() {
        PlaybackState playbackState = new PlaybackState.Builder().build();
        if (mActiveController == null) {
            return playbackState;
        }

        PlaybackState state = mActiveController.getPlaybackState();
        if (state != null) {
            playbackState = state;
        }

        return playbackState;
    }

    /**
     * -1 means there is no active controller or playback state; PlaybackState itself also reports
     * -1 when it has no active item.
     */
    public long getActiveQueueItemId() {
        if (mActiveController != null) {
            PlaybackState state = mActiveController.getPlaybackState();
            if (state != null) {
                return state.getActiveQueueItemId();
            }
        }
        return -1;
    }

    /**
     * An empty queue is reported as null, the same as a missing controller or queue.
     */
    public List<QueueItem> getActiveQueue() {
        if (mActiveController == null) {
            return null;
        }

        // Query the queue information.
        List<QueueItem> aItems = mActiveController.getQueue();
        if (aItems == null || aItems.size() <= 0) {
            return null;
        }

        return aItems;
    }

    /**
     * The id string is parsed as a decimal long; a non-numeric id throws NumberFormatException to
     * the caller.
     */
    public void skipToSelectedQueueItem(String aQueueId) {
        if (mActiveController != null && !TextUtils.isEmpty(aQueueId)) {
            mActiveController.getTransportControls().skipToQueueItem(Long.parseLong(aQueueId));
        } else {
            Log.i(TAG, "skipToSelectedQueueItem(): no active controller or queue id is empty");
        }
    }

    /**
     * Both modes must be recognised before anything is sent. For example ("repeatall", "on") gives
     * repeat 2 and shuffle 1, sends the custom action and returns true, while ("repeatall",
     * "random") leaves shuffle at -1 and returns false without sending.
     */
    public boolean setRepeatAndShuffle(String aRepeatMode, String aShuffleMode) {
        Log.i(TAG, "setRepeatAndShuffle(" + aRepeatMode + ", " + aShuffleMode + ")");
        if (mActiveController == null) {
            return false;
        }

        Bundle aExtra = new Bundle();
        boolean aSuccess = false;
        int aRepeat = -1, aShuffle = -1;

        if (TextUtils.equals(aRepeatMode, "repeatoff")) {
            aRepeat = 0;
        } else if (TextUtils.equals(aRepeatMode, "repeatone")) {
            aRepeat = 1;
        } else if (TextUtils.equals(aRepeatMode, "repeatall")) {
            aRepeat = 2;
        }

        if (TextUtils.equals(aShuffleMode, "off")) {
            aShuffle = 0;
        } else if (TextUtils.equals(aShuffleMode, "on")) {
            aShuffle = 1;
        }

        // -1 marks an unrecognised string, so a single bad mode blocks the whole request.
        if (aRepeat >= 0 && aShuffle >= 0) {
            aExtra.putInt("repeat", aRepeat);
            aExtra.putInt("shuffle", aShuffle);
            mActiveController.getTransportControls().sendCustomAction("com.samsung.android.bt.AVRCP", aExtra);
            aSuccess = true;
        }

        return aSuccess;
    }

    /**
     * Returns null only without an active controller; extras passed in take precedence over the
     * controller's own extras.
     */
    public String getRepeatMode(Bundle extras) {
        if (mActiveController == null) {
            return null;
        }

        String aRepeat = "repeatoff";
        Bundle aExtras = null;

        if (extras != null) {
            aExtras = extras;
        } else {
            aExtras = mActiveController.getExtras();
            if (aExtras == null) {
                aExtras = new Bundle();
            }
        }

        // A missing key reads as 0, and any value outside 0 to 2 leaves the default "repeatoff".
        int aMode = aExtras.getInt("com.sec.android.app.music.EXTRA_REPEAT", 0);
        switch (aMode) {
            case 0: {
                aRepeat = "repeatoff";
                break;
            }
            case 1: {
                aRepeat = "repeatone";
                break;
            }
            case 2: {
                aRepeat = "repeatall";
                break;
            }
        }

        return aRepeat;
    }

    /**
     * Same lookup order as getRepeatMode: the extras argument first, then the controller's extras,
     * then an empty Bundle.
     */
    public String getShuffleMode(Bundle extras) {
        if (mActiveController == null) {
            return null;
        }

        String aShuffle = "off";
        Bundle aExtras = null;

        if (extras != null) {
            aExtras = extras;
        } else {
            aExtras = mActiveController.getExtras();
            if (aExtras == null) {
                aExtras = new Bundle();
            }
        }

        int aMode = aExtras.getInt("com.sec.android.app.music.EXTRA_SHUFFLE", 0);
        // Any non-zero mode counts as shuffle on.
        if (aMode != 0) {
            aShuffle = "on";
        }

        return aShuffle;
    }

    /**
     * Closes any previous registration first, so calling this again never leaves two session
     * listeners registered.
     */
    private void setMediaSessionCallbacks() {
        closeActiveMediaSessionChangedListener();

        try {
            // Get the MediaSessionManager.
            mMediaSessionManager = (MediaSessionManager) mContext.getSystemService(Context.MEDIA_SESSION_SERVICE);
            if (mMediaSessionManager != null) {
                // Get the ComponentName for NotificationListener.
                mComponentName = new ComponentName(mContext.getPackageName(), NotificationListener.class.getName());
                // Add AOSP listener to track application's MediaSession change.
                mMediaSessionManager.addOnActiveSessionsChangedListener(mActiveMediaSessionsChanged, mComponentName, mMainHandler);

                // Initial phase to setup the Media APIs.
                checkActiveMediaControllerInternal(null);
                // An exception thrown before this line leaves the flag false from the close step,
                // so the next handleMediaSessionInitialization retries.
                mIsMediaSessionInitialized = true;

                // Listeners get onSetMediaSessionCallbacks only when a controller was actually
                // chosen, with a second fresh query of the session list.
                if (mActiveController != null) {
                    callOnSetMediaSessionCallbacks(mActiveController, getMediaControllers());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setMediaSessionCallbacks(): " + e);
        }

        Log.i(TAG, "setMediaSessionCallbacks(): " + mIsMediaSessionInitialized);
    }

    /**
     * Returns the package name that was active before clearing, which callers pass on as the
     * preferred controller. With aActiveSessionChanged false the per-package registrations stay in
     * place and only mActiveController is cleared.
     */
    private String closeAllMediaControllerCallbacks(boolean aActiveSessionChanged) {
        synchronized (mSyncObject) {
            String aPackageName = getActivePackageName();
            if (mIsSamsungDevice) {
                if (mActiveController != null) {
                    // Unregister to track MediaSession change.
                    mMediaControllerCallback.resetPackageName();
                    mActiveController.unregisterCallback(mMediaControllerCallback);
                }
            } else if (aActiveSessionChanged && !mMediaControllers.isEmpty()) {
                // Unregister to track MediaSession change.
                Iterator<String> iter = mMediaControllers.keySet().iterator();
                while (iter.hasNext()) {
                    String aKey = iter.next();

                    MediaController controller = mMediaControllers.get(aKey);
                    Callback callback = mMediaControllerCallbacks.get(aKey);
                    if (controller != null && callback != null) {
                        controller.unregisterCallback(callback);
                    }

                    mMediaControllers.remove(aKey);
                    mMediaControllerCallbacks.remove(aKey);
                }
                mMediaControllers.clear();
                mMediaControllerCallbacks.clear();
            }
            // Cleared on every path, so until a new selection the getters return their empty
            // fallbacks.
            mActiveController = null;

            Log.i(TAG, "closeAllMediaControllerCallbacks(" + aPackageName + ")");
            return aPackageName;
        }
    }

    /**
     * Also clears the initialised flag, which makes handleMediaSessionInitialization register
     * again on its next call.
     */
    private void closeActiveMediaSessionChangedListener() {
        closeAllMediaControllerCallbacks(true);

        if(mMediaSessionManager != null) {
            // Remove AOSP listener to track application's MediaSession change.
            mMediaSessionManager.removeOnActiveSessionsChangedListener(mActiveMediaSessionsChanged);
        }
        mIsMediaSessionInitialized = false;

        Log.i(TAG, "closeActiveMediaSessionChangedListener()");
    }

    private void removeAllListeners() {
        if (mSAMediaSessionsChangedListeners != null) {
            mSAMediaSessionsChangedListeners.clear();
            mSAMediaSessionsChangedListeners = null;
        }

        if (mSAMediaControllerCallbackListeners != null) {
            mSAMediaControllerCallbackListeners.clear();
            mSAMediaControllerCallbackListeners = null;
        }
    }

    /**
     * Returns an empty string rather than null when nothing is active, so the name can be compared
     * with TextUtils.equals.
     */
    private String getActivePackageName() {
        if (mActiveController != null) {
            return mActiveController.getPackageName();
        } else {
            return "";
        }
    }

    /**
     * A null argument means the current sessions are queried here. After the old registrations are
     * removed, a new active controller is chosen and listeners always get changed = true, even
     * when none was found.
     */
    private void checkActiveMediaControllerInternal(List<MediaController> aControllers) {
        synchronized (mSyncObject) {
            Log.i(TAG, "checkActiveMediaControllerInternal() ----- BEGIN");
            if (aControllers == null) {
                aControllers = getMediaControllers();
            }

            // The package that was active before is captured here, before it is cleared, so the
            // per-package path can prefer it again.
            String aPackageName = closeAllMediaControllerCallbacks(true);
            if (!aControllers.isEmpty()) {
                if (mIsSamsungDevice) {
                    registerActiveMediaControllerCallback(aControllers);
                } else {
                    registerActiveMediaControllerCallback(aControllers, aPackageName);
                }
            }
            callOnActiveMediaControllerChanged(mActiveController, true);
            Log.i(TAG, "checkActiveMediaControllerInternal() ----- E N D : " + getActivePackageName());
        }
    }

    /**
     * Only the first controller in the list is tracked, using the shared callback.
     */
    private void registerActiveMediaControllerCallback(List<MediaController> controllers) {
        mActiveController = controllers.get(0);
        mMediaControllerCallback.setPackageName(getActivePackageName());
        mActiveController.registerCallback(mMediaControllerCallback, mMainHandler);
    }

    /**
     * Registers a new callback on each non-null controller, keyed by package name, and then
     * chooses the active one.
     */
    private void registerActiveMediaControllerCallback(List<MediaController> controllers, String aPackageName) {
        for (MediaController controller : controllers) {
            if (controller != null) {
                // Register to track MediaSession change.
                SAMediaControllerCallback aCallback = new SAMediaControllerCallback();
                String aPkgName = controller.getPackageName();

                aCallback.setPackageName(aPkgName);
                controller.registerCallback(aCallback, mMainHandler);
                // If two controllers share a package name, the later one replaces the earlier and
                // the earlier pair is unregistered, so each package keeps only one live callback.
                SAMediaControllerCallback aOldCallback = mMediaControllerCallbacks.put(aPkgName, aCallback);
                MediaController aOldController = mMediaControllers.put(aPkgName, controller);
                if (aOldCallback != null && aOldController != null) {
                    aOldController.unregisterCallback(aOldCallback);
                }
            }
        }

        // The previous package name acts as the fallback choice when no controller has a playback
        // state worth ranking.
        scanActiveControllers(controllers, aPackageName);
    }

    /**
     * Forwards one event to every external callback in insertion order.
     */
    private void performOnAllCallbacks(SAMediaCallbackCommand aCommand) {
        for (MediaController.Callback aCallback : mSAMediaControllerCallbackListeners) {
            if (aCallback != null) {
                aCommand.performOnCallback(aCallback);
            }
        }
    }

    private void performOnAllListeners(SAMediaListenerCommand aCommand) {
        for (SAMediaSessionsChangedListener aListener : mSAMediaSessionsChangedListeners) {
            if (aListener != null) {
                aCommand.performOnListener(aListener);
            }
        }
    }

    private void callOnSetMediaSessionCallbacks(final MediaController aTopController, final List<MediaController> aControllers) {
        performOnAllListeners(new SAMediaListenerCommand() {
            @Override
            public void performOnListener(SAMediaSessionsChangedListener aListener) {
                aListener.onSetMediaSessionCallbacks(aTopController, aControllers);
            }
        });
    }

    private void callOnActiveSessionChanged(final MediaController aTopController, final List<MediaController> aControllers) {
        performOnAllListeners(new SAMediaListenerCommand() {
            @Override
            public void performOnListener(SAMediaSessionsChangedListener aListener) {
                aListener.onActiveSessionsChanged(aTopController, aControllers);
            }
        });
    }

    /**
     * A null top controller is passed through to listeners unchanged.
     */
    private void callOnActiveMediaControllerChanged(final MediaController aTopController, final boolean aIsChanged) {
        performOnAllListeners(new SAMediaListenerCommand() {
            @Override
            public void performOnListener(SAMediaSessionsChangedListener aListener) {
                aListener.onActiveMediaControllerChanged(aTopController, aIsChanged);
            }
        });
    }

    /**
     * Sets mActiveController and returns true when its package differs from aPackageName.
     */
    private boolean scanActiveControllers(List<MediaController> controllers, String aPackageName) {
        PlaybackState aState;
        String aMediaController;
        // aTopPlayState starts at 0 (STATE_NONE) and aMaxUpdatedTime at 0, so a controller whose
        // last update time is 0 never wins on update time; if no controller wins, index 0 stays
        // the choice.
        int aIndex = 0, size = controllers.size(), aTopPlayIndex = 0, aDefaultActiveIndex = -1;
        long aMaxUpdatedTime = 0, aPos;
        int aTopPlayState = 0;
        boolean aHasPlayingController = false, aIsChanged = true;

        // The index only advances for non-null controllers.
        for (MediaController controller : controllers) {
            if (controller == null) {
                Log.i(TAG, "scanActiveControllers(" + aIndex + "): MediaController is NULL");
                continue;
            }
            aMediaController = controller.getPackageName();
            if(TextUtils.equals(aPackageName, aMediaController)) {
                Log.i(TAG, "scanActiveControllers(" + aIndex + "): targetApp(" + aPackageName + ")");
                aDefaultActiveIndex = aIndex;
            }
            aState = controller.getPlaybackState();
            if (aState != null) {
                // Query the last position update time.
                aPos = aState.getLastPositionUpdateTime();
                // Query the MediaController's playing state.
                int playingState = aState.getState();
                Log.i(TAG, "scanActiveControllers(" + aIndex + "): PlayState: " + playingState + ", UpdateTime: " + aPos + " <- " + controller.getPackageName());

                // States above STATE_PAUSED, such as PLAYING or BUFFERING, count as playing for
                // the fallback below.
                if(playingState > PlaybackState.STATE_PAUSED) {
                    aHasPlayingController = true;
                }
                boolean isEnabled = false;
                // A controller is eligible when its state equals the current top state, or is
                // higher. One exception: when the top is PLAYING at index 0, a later PLAYING
                // controller does not displace it.
                if (aTopPlayState == playingState) {
                    if (aTopPlayState == PlaybackState.STATE_PLAYING && aTopPlayIndex == 0 && aIndex > 0) {
                        Log.i(TAG, "scanActiveControllers(" + aIndex + "): " + aTopPlayIndex + " and " + aIndex + " are on PLAYING state.");
                    } else {
                        isEnabled = true;
                    }
                } else if (aTopPlayState <= playingState) {
                    isEnabled = true;
                }

                // An eligible controller must also have a strictly newer update time. For example,
                // index 0 PAUSED at 500 wins first; index 1 PLAYING at 300 is eligible but older,
                // so index 0 stays active.
                if (isEnabled && aMaxUpdatedTime < aPos) {
                    aMaxUpdatedTime = aPos;
                    aTopPlayState = playingState;
                    aTopPlayIndex = aIndex;
                }
            } else {
                Log.i(TAG, "scanActiveControllers(" + aIndex + "): " + controller.getPackageName() + ", PlayState: NULL");
                // Need to track the last MediaController.
                if (!aHasPlayingController && aIndex == size - 1) {
                    Log.i(TAG, "scanActiveControllers(" + aIndex + "): There is no controller has over 'STATE_PLAYING'.");
                    aTopPlayIndex = aDefaultActiveIndex > -1 ? aDefaultActiveIndex : (size - 1);
                }
            }
            aIndex++;
        }
        // aTopPlayIndex indexes the list passed in, which is the same list the loop walked.
        mActiveController = controllers.get(aTopPlayIndex);
        aMediaController = getActivePackageName();
        // Comparing package names rather than objects means a new controller object from the same
        // app counts as unchanged.
        aIsChanged = !TextUtils.equals(aPackageName, aMediaController);

        Log.i(TAG, "scanActiveController(" + aTopPlayIndex + "): [" + aPackageName + "] -> [" + aMediaController + "]");
        return aIsChanged;
    }

    /**
     * Runs on each playback change when mIsSamsungDevice is false; an empty or null session list
     * leaves the current choice as it is and sends no notification.
     */
    private void scanActiveControllerOnPlaybackStateChanged() {
        synchronized (mSyncObject) {
            Log.i(TAG, "scanActiveControllerOnPlaybackStateChanged() ----- BEGIN");
            List<MediaController> controllers = getMediaControllers();
            boolean aIsChanged = false;

            if (controllers != null && !controllers.isEmpty()) {
                // Passing false keeps every per-package callback registered, so events keep
                // arriving while only the active choice is recomputed.
                String aPackageName = closeAllMediaControllerCallbacks(false);
                aIsChanged = scanActiveControllers(controllers, aPackageName);
                callOnActiveMediaControllerChanged(mActiveController, aIsChanged);
            }
            Log.i(TAG, "scanActiveControllerOnPlaybackStateChanged(" + (aIsChanged ? "changed" : "unchanged") + ") ----- E N D");
        }
    }

    /**
     * The implementation of the AOSP interface (OnActiveSessionsChangedListener).
     * This class is to track application's MediaSession change.
     */
    private class ActiveMediaSessionsChangedImpl implements OnActiveSessionsChangedListener {
        /**
         * Delivered on mMainHandler. Listeners first get onActiveMediaControllerChanged from the
         * reselection, then onActiveSessionsChanged with the new list.
         */
        @Override
        public void onActiveSessionsChanged(List<MediaController> controllers) {
            Log.i(TAG, "onActiveSessionsChanged()");

            checkActiveMediaControllerInternal(controllers);
            callOnActiveSessionChanged(mActiveController, controllers);
        }
    }

    /**
     * The implementation of the AOSP MediaController call.
     * This callback is to track MediaSession change.
     */
    private class SAMediaControllerCallback extends Callback {
        /**
         * The package name is used only in log messages; every instance forwards its events
         * whether or not its controller is the active one.
         */
        private final String TAG_CALLBACK = SAMediaControllerCallback.class.getSimpleName();
        private String mThisPackageName;

        public SAMediaControllerCallback() {
            super();
            mThisPackageName = "";
        }

        public void setPackageName(String aPackageName) {
            mThisPackageName = aPackageName;
        }

        public String getPackageName() {
            return mThisPackageName;
        }

        public void resetPackageName() {
            mThisPackageName = "";
        }

        /**
         * Forwards session destruction as it is; no new selection happens here, and that waits for
         * the session-change listener.
         */
        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            Log.i(TAG_CALLBACK, "onSessionDestroyed(" + mThisPackageName + ")");

            performOnAllCallbacks(new SAMediaCallbackCommand() {
                @Override
                public void performOnCallback(Callback aCallback) {
                    aCallback.onSessionDestroyed();
                }
            });
        }

        /**
         * A null state is dropped. When mIsSamsungDevice is false, the active controller is chosen
         * again before forwarding, so a callback that reads getActivePlaybackState sees the new
         * choice.
         */
        @Override
        public void onPlaybackStateChanged(final PlaybackState state) {
            super.onPlaybackStateChanged(state);

            Log.i(TAG_CALLBACK, "onPlaybackStateChanged(" + mThisPackageName + "): " + state);
            if (state == null) {
                return;
            }

            if (!mIsSamsungDevice) {
                scanActiveControllerOnPlaybackStateChanged();
            }

            performOnAllCallbacks(new SAMediaCallbackCommand() {
                @Override
                public void performOnCallback(Callback aCallback) {
                    aCallback.onPlaybackStateChanged(state);
                }
            });
        }

        /**
         * Null metadata is dropped rather than forwarded.
         */
        @Override
        public void onMetadataChanged(final MediaMetadata metadata) {
            super.onMetadataChanged(metadata);

            Log.i(TAG_CALLBACK, "onMetadataChanged(" + mThisPackageName + "): " + metadata);
            if (metadata == null) {
                return;
            }

            performOnAllCallbacks(new SAMediaCallbackCommand() {
                @Override
                public void performOnCallback(Callback aCallback) {
                    aCallback.onMetadataChanged(metadata);
                }
            });
        }

        /**
         * Queue and title changes are forwarded even when the value is null.
         */
        @Override
        public void onQueueChanged(final List<QueueItem> queue) {
            super.onQueueChanged(queue);
            Log.i(TAG_CALLBACK, "onQueueChanged(" + mThisPackageName + "): " + queue);

            performOnAllCallbacks(new SAMediaCallbackCommand() {
                @Override
                public void performOnCallback(Callback aCallback) {
                    aCallback.onQueueChanged(queue);
                }
            });
        }

        @Override
        public void onQueueTitleChanged(final CharSequence title) {
            super.onQueueTitleChanged(title);
            Log.i(TAG_CALLBACK, "onQueueTitleChanged(" + mThisPackageName + "): " + title);

            performOnAllCallbacks(new SAMediaCallbackCommand() {
                @Override
                public void performOnCallback(Callback aCallback) {
                    aCallback.onQueueTitleChanged(title);
                }
            });
        }

        /**
         * Null extras are dropped; forwarded extras can be passed straight to getRepeatMode or
         * getShuffleMode.
         */
        @Override
        public void onExtrasChanged(final Bundle extras) {
            super.onExtrasChanged(extras);

            Log.i(TAG_CALLBACK, "onExtrasChanged(" + mThisPackageName + ")");
            if (extras == null) {
                return;
            }

            performOnAllCallbacks(new SAMediaCallbackCommand() {
                @Override
                public void performOnCallback(Callback aCallback) {
                    aCallback.onExtrasChanged(extras);
                }
            });
        }
    }
}
