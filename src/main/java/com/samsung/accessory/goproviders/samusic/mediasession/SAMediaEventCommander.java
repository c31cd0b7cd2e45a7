/*
 * Sends media key events to a target app and tells the response handler when to wait for that
 * app's reaction. Sends are posted to the main handler. They go straight through the active
 * MediaController when the target matches the active package, and otherwise as an
 * ACTION_MEDIA_BUTTON broadcast limited to the target package. Session-helper callbacks keep
 * mActiveController current. The controller callback returned by getMediaControllerCallback
 * forwards playback, metadata and queue changes so the handler can decide whether to stop waiting.
 */
package com.samsung.accessory.goproviders.samusic.mediasession;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import java.util.List;

public class SAMediaEventCommander implements SAMediaSessionHelper.SAMediaSessionsChangedListener {
    private static final String TAG = SAMediaEventCommander.class.getSimpleName();

    /**
     * A playback change passes its new state. Metadata and queue changes pass null, so the current
     * state is read from the active controller.
     */
    private class SAMediaControllerCallback extends MediaController.Callback {

        @Override
        public void onPlaybackStateChanged(final PlaybackState state) {
            Log.i(TAG, "onPlaybackStateChanged()");
            tryToVerifyWaitResponse(state);
        }

        @Override
        public void onMetadataChanged(final MediaMetadata metadata) {
            Log.i(TAG, "onMetadataChanged()");
            tryToVerifyWaitResponse(null);
        }

        @Override
        public void onQueueChanged(final List<MediaSession.QueueItem> queue) {
            Log.i(TAG, "onQueueChanged()");
            tryToVerifyWaitResponse(null);
        }
    }

    private Context mContext;
    private Handler mMainHandler;

    private SAMediaControllerCallback mMediaControllerCallback;
    private SAMediaAppResponseHandler mSAMediaAppResponseHandler;

    private MediaController mActiveController;

    /**
     * Last media key action and code seen by needToWaitResponse. Both start at 0 and are updated
     * only for the six keys that can be waited on.
     */
    private int mPrevKeyAction;
    private int mPrevKeyCode;

    public SAMediaEventCommander(final Context context, final Handler mainhandler, final SAMediaAppResponseListener listener) {
        mContext = context;
        mMainHandler = mainhandler;
        // The response handler runs on the main handler's looper, which is the same thread that
        // runs the posted sends.
        mSAMediaAppResponseHandler = new SAMediaAppResponseHandler(mainhandler.getLooper(), listener);

        mActiveController = null;
        mMediaControllerCallback = new SAMediaControllerCallback();

        mPrevKeyAction = 0;
        mPrevKeyCode = 0;

        Log.i(TAG, "SAMediaEventCommander()");
    }

    /**
     * The keys whose effect can show up in playback, metadata or queue changes.
     */
    private boolean isMediaKeyWaitingResponse(final int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                return true;
            default:
                return false;
        }
    }

    public MediaController.Callback getMediaControllerCallback() {
        return mMediaControllerCallback;
    }

    /**
     * The key is sent before the wait is requested. Because of the nesting, needToWaitResponse,
     * and its update of the previous key, runs only when waitingResponse is true.
     */
    public void sendMediaEvent(final String targetApp, final int keyAction, final int keyCode, final boolean waitingResponse) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "sendMediaEvent(" + targetApp + ", " + keyAction + ", " + keyCode + ", " + waitingResponse + ")");
                sendKeyEvent(targetApp, makeKeyEvent(keyAction, keyCode, waitingResponse));

                if(waitingResponse) {
                    if (needToWaitResponse(keyAction, keyCode)) {
                        mSAMediaAppResponseHandler.requestWaitingResponse(targetApp);
                    }
                }
            }
        });
    }

    /**
     * With waitingResponse, PLAY or PAUSE is sent as PLAY_PAUSE; for example, PAUSE becomes
     * PLAY_PAUSE. Other codes, or any code without waitingResponse, pass through unchanged. Down
     * time and event time are both the current uptime, with repeat count 0.
     */
    private KeyEvent makeKeyEvent(final int keyAction, final int keyCode, final boolean waitingResponse) {
        int dummyKeyCode = 0;
        if(waitingResponse) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                dummyKeyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
                Log.i(TAG, "makeKeyEvent(" + keyCode + "waiting response): 'PLAY' or 'PAUSE' is requested");
            }
        }
        final long now = SystemClock.uptimeMillis();
        final KeyEvent generatedKeyEvent = new KeyEvent(now, now, keyAction, (dummyKeyCode != 0 ? dummyKeyCode : keyCode), 0);
        return generatedKeyEvent;
    }

    /**
     * Direct dispatch happens only when targetApp equals the active package. With no active
     * controller the active name is "", so a non-empty target goes to the broadcast and
     * mActiveController is never dereferenced.
     */
    private void sendKeyEvent(final String targetApp, final KeyEvent keyEvent) {
        String currentPackageName = getActivePackageName();
        if(!TextUtils.isEmpty(targetApp) && targetApp.equals(currentPackageName)) {
            Log.i(TAG, "sendKeyEvent(" + keyEvent + "): to '" + currentPackageName + "'");
            mActiveController.dispatchMediaButtonEvent(keyEvent);
        } else {
            Log.i(TAG, "sendKeyEvent(" + keyEvent + "): by Intent to '" + currentPackageName + "'");
            final Intent eventIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            eventIntent.setPackage(targetApp);
            eventIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            mContext.sendBroadcast(eventIntent);
        }
    }

    /**
     * ACTION_DOWN always waits. ACTION_UP waits only after an ACTION_DOWN of a different key. For
     * example, DOWN NEXT then UP NEXT waits once, while DOWN NEXT then UP PLAY waits twice.
     */
    private boolean needToWaitResponse(final int keyAction, final int keyCode) {
        boolean waitResponse = false;

        if(isMediaKeyWaitingResponse(keyCode)) {
            if (keyAction == KeyEvent.ACTION_DOWN
                    || (keyAction == KeyEvent.ACTION_UP && mPrevKeyAction == KeyEvent.ACTION_DOWN && mPrevKeyCode != keyCode)) {
                waitResponse = true;
            }

            mPrevKeyAction = keyAction;
            mPrevKeyCode = keyCode;
        }

        Log.i(TAG, "needToWaitResponse(" + keyAction + ", " + keyCode + "): " + waitResponse);

        return waitResponse;
    }

    private String getActivePackageName() {
        return null!=mActiveController ? mActiveController.getPackageName() : "";
    }

    private void resetActiveMediaController(final MediaController activeController) {
        mActiveController = activeController;

        Log.i(TAG, "resetActiveMediaController(" + getActivePackageName() + ")");
    }

    @Override
    public void onSetMediaSessionCallbacks(MediaController activeController, List<MediaController> list) {
        Log.i(TAG, "onSetMediaSessionCallbacks()");
        resetActiveMediaController(activeController);
    }

    @Override
    public void onActiveSessionsChanged(MediaController activeController, List<MediaController> list) {
        Log.i(TAG, "onActiveSessionsChanged()");
        resetActiveMediaController(activeController);
        tryToVerifyWaitResponse(null);
    }

    @Override
    public void onActiveMediaControllerChanged(MediaController activeController, boolean isPlaying) {
        Log.i(TAG, "onActiveMediaControllerChanged()");
        resetActiveMediaController(activeController);
    }

    /**
     * Uses the passed state when there is one, otherwise reads it from the active controller. It
     * returns without action if there is no controller or no state.
     */
    private void tryToVerifyWaitResponse(final PlaybackState state) {

        Log.i(TAG, "tryToVerifyWaitResponse()");

        if(null == mActiveController) {
            Log.i(TAG, "tryToVerifyWaitResponse(): current active controller is null");
            return;
        }

        PlaybackState playbackState = state;

        if(null == playbackState) {

            playbackState = mActiveController.getPlaybackState();
            if (null == playbackState) {
                Log.i(TAG, "tryToVerifyWaitResponse(): playbackstate is null");
                return;
            }
        }

        mSAMediaAppResponseHandler.verifyToStopWaitingResponse(getActivePackageName(), playbackState.getState());
    }
}
