/*
 * The constructors install an internal prepared listener through super. On every prepare it sets
 * both volumes to 0 and then calls the listener the caller gave, which the overridden setter only
 * stores.
 */
package com.samsung.android.gearoplugin.commonui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView for guide animations: plays without sound and does not take the audio focus, so music
 * playing on the phone goes on.
 */
public class MutedVideoView extends VideoView {
    private MediaPlayer.OnPreparedListener mOnPreparedListener;

    public MutedVideoView(Context context) {
        super(context);
        init();
    }

    public MutedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MutedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0f, 0f);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // Storing the listener instead of passing it to super keeps the muting listener in place;
        // a null listener just leaves the muting alone.
        mOnPreparedListener = listener;
    }
}
