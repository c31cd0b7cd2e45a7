/*
 * Base for the info screens, each showing a title, a description, an optional Try it button and an
 * optional looping muted video over a placeholder image. Subclasses supply the layout, the texts
 * and the video URI, and this class inflates the layout, finds the shared views and drives
 * playback. The lifecycle order matters: onViewCreated caches the root view and calls initViews,
 * then onActivityCreated finds the video view and calls setVideoUri. Only after both have run can
 * setVideoView start playing. mIsStarted and mVideoView are shared by the play and stop helpers,
 * the media callbacks and onDestroy.
 */
package com.samsung.android.gearoplugin.activity.get_more_info;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.MutedVideoView;

public abstract class BaseGetMoreInfoFragment extends Fragment {
    private static final String TAG = BaseGetMoreInfoFragment.class.getSimpleName();
    /**
     * Placeholder view that covers the video while it isn't rendering. It is hidden 50 ms after
     * the first frame is drawn and shown again on stop or destroy.
     */
    RelativeLayout mInitialImage;
    /**
     * Video source filled in by a subclass's setVideoUri. It stays null when a subclass sets none,
     * and then setVideoView does nothing.
     */
    Uri mUri;
    TextView mTryIt;
    /**
     * True from startVideo until stopVideoPlay. onDestroy uses it to stop only a running video,
     * and the prepared callback uses it to restart playback after an early stop.
     */
    private boolean mIsStarted = false;
    private MutedVideoView mVideoView;
    private View mView;

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()" + mIsStarted);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(setLayoutResource(), container, false);
    }

    /**
     * Called from onCreateView. The layout must hold the view ids looked up in onViewCreated and
     * onActivityCreated.
     */
    abstract int setLayoutResource();
    /**
     * Called from onActivityCreated, after mVideoView is found. It either sets mUri or leaves it
     * null.
     */
    abstract void setVideoUri();
    /**
     * Called at the end of onViewCreated with the title and description views, after the Try it
     * button has been hidden.
     */
    abstract void initViews(TextView titleView, TextView disView);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated()");
        mView = view;

        final TextView titleView = mView.findViewById(R.id.largesizetextview_get_more_info_popup_title);
        final TextView disView = mView.findViewById(R.id.textview_get_more_info_description);
        mInitialImage = view.findViewById(R.id.imageview_fake_image);

        mTryIt = view.findViewById(R.id.button_get_more_info_btnTryit);
        // The button is hidden by default. Subclasses that want it must make it visible in
        // initViews or onResume, both of which run later.
        if (mTryIt != null) {
            mTryIt.setVisibility(View.GONE);
        }
        initViews(titleView, disView);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        // Only a running video is stopped, which also shows the placeholder again.
        if (mIsStarted) {
            stopVideoPlay();
        }
        // The zero-delay post runs the view reset after onDestroy returns. Clearing mVideoView
        // makes the later null checks in startVideo and stopVideoPlay skip the view.
        new Handler().postDelayed(() -> {
            if (mInitialImage != null) {
                mInitialImage.setVisibility(View.VISIBLE);
            }
            if (mVideoView != null) {
                mVideoView.setVisibility(View.GONE);
            }
            mVideoView = null;
        }, 0);
    }

    /**
     * The flag is set before the view is touched, so a missing video view still counts as started.
     * Reloading mUri and seeking to 0 makes playback restart from the beginning, even after
     * stopPlayback.
     */
    private void startVideo() {
        Log.i(TAG, "startVideo()");
        mIsStarted = true;
        if (mVideoView != null) {
            mVideoView.setVideoURI(mUri);
            mVideoView.seekTo(0);
            mVideoView.start();
        }
    }

    /**
     * Rewinds and stops playback, then shows the placeholder again. When the video view exists,
     * the placeholder must exist too, because mInitialImage is not null-checked here.
     */
    void stopVideoPlay() {
        Log.i(TAG, "stopVideoPlay()");
        mIsStarted = false;
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.seekTo(0);
            mVideoView.stopPlayback();
            mInitialImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "OnActivityCreated");
        // The video view is looked up here, and mUri filled right after, so both are ready before
        // setVideoView is called.
        mVideoView = mView.findViewById(R.id.mutedvideoview_get_more_info_tutorial_video);
        setVideoUri();
    }


    /**
     * Needs onActivityCreated to have run first, since mVideoView is used without a null check
     * once mUri is non-null.
     */
    public void setVideoView() {
        if (mUri != null) {
            startVideo();
            // If stopVideoPlay cleared the flag between startVideo and the player becoming ready,
            // the prepared callback starts playback again.
            mVideoView.setOnPreparedListener(mp -> {
                Log.i(TAG, "onPrepared()");
                if (!mIsStarted) {
                    startVideo();
                }
                // The info listener is attached to the player handed to each prepare callback. On
                // the first rendered frame it hides the placeholder 50 ms later, and returning
                // true marks that event as handled.
                mp.setOnInfoListener((mp12, what, extra) -> {
                    Log.i(TAG, "onInfo()");
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        new Handler().postDelayed(() -> mInitialImage.setVisibility(View.GONE), 50);
                        return true;
                    }
                    return false;
                });
            });
            // Loops the clip. stopPlayback ends the player and shows the placeholder, then
            // startVideo reloads mUri from 0. The next prepare adds the info listener again, and
            // the first frame hides the placeholder once more.
            mVideoView.setOnCompletionListener(mp -> {
                stopVideoPlay();
                startVideo();
                Log.i(TAG, "onCompletion");
            });
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.requestLayout();
        }
    }


}
