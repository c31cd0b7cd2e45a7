/*
 * Watches the global zen_mode_config_etag setting and tells a listener when it changes, but only
 * on API 24 or later and when SAMusicDeviceHelper.isSamsungMobile() is true. The constructor
 * registers a content observer whose onChange posts a message, delayed by 1.5 seconds, to this
 * handler. handleMessage drops any other pending copies of that message and then calls the
 * listener, so a burst of changes becomes one callback. close() unregisters the observer.
 */
package com.samsung.accessory.goproviders.samusic.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

public class SAMusicSettingsHandler extends Handler {

    private static final String TAG = SAMusicSettingsHandler.class.getSimpleName();

    // Observe
    private static final int MESSAGE_ZEN_MODE                       = 1;
    /**
     * Milliseconds each change waits before the listener runs.
     */
    private static final int DELAY_FOR_MUTE_STATE                   = 1500;

    // Context
    private Context mContext;

    // ContentObserver Observer for the DND mode of the device
    private SAMusicSettingsObserver mSAMusicSettingsObserver;
    private ZenModeConfigETagChangedListener mZenModeConfigETagChangedListener;

    public interface ZenModeConfigETagChangedListener {
        void onZenModeConfigETagChanged();
    }

    /**
     * Runs on the given handler's looper, so that handler must be non-null. Observation starts
     * right away and lasts until close().
     */
    public SAMusicSettingsHandler(Context context,
                                  Handler handler,
                                  ZenModeConfigETagChangedListener listener) {
        super(handler.getLooper());
        mContext                        = context;
        mZenModeConfigETagChangedListener = listener;
        registerContentObserver();
        Log.i(TAG, "SAMusicSettingsHandler()");
    }

    public void close() {
        unregisterContentObserver();
    }

    private void registerContentObserver() {
        // Observe
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && SAMusicDeviceHelper.isSamsungMobile()) {
            final ContentResolver cr = mContext.getContentResolver();
            Uri uri = Settings.Global.getUriFor("zen_mode_config_etag");
            if (mSAMusicSettingsObserver == null) {
                mSAMusicSettingsObserver = new SAMusicSettingsObserver(this);
            }
            cr.registerContentObserver(uri,
                    false,
                    mSAMusicSettingsObserver);

            Log.i(TAG, "registerContentObserver()");
        }
    }

    private void unregisterContentObserver() {
        // Observe
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && SAMusicDeviceHelper.isSamsungMobile()) {
            final ContentResolver cr = mContext.getContentResolver();
            // A second close() finds the field null and only logs.
            if (mSAMusicSettingsObserver != null) {
                cr.unregisterContentObserver(mSAMusicSettingsObserver);
                mSAMusicSettingsObserver = null;
            }
            Log.i(TAG, "unregisterContentObserver()");
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_ZEN_MODE:
                // Example: changes at 0 s and 1.0 s queue messages due at 1.5 s and 2.5 s. The
                // first one removes the second, so the listener runs once.
                removeMessages(MESSAGE_ZEN_MODE);
                mZenModeConfigETagChangedListener.onZenModeConfigETagChanged();
                break;
            default:
                break;
        }


    }

    private static class SAMusicSettingsObserver extends ContentObserver {

        private Handler mHandler;
        public SAMusicSettingsObserver(Handler handler) {
            // Passing the handler to ContentObserver makes onChange run on that handler's looper.
            super(handler);
            mHandler = handler;
        }

        /**
         * Returning true asks for change notifications even when this observer caused them.
         */
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            Log.i(TAG, "onChange(" + selfChange + ", " + uri.getPath() + ")");

            // Each change queues its own message to the outer handler, and handleMessage folds
            // them together.
            mHandler.sendMessageDelayed(Message.obtain(mHandler, MESSAGE_ZEN_MODE), DELAY_FOR_MUTE_STATE);
        }
    }

}
