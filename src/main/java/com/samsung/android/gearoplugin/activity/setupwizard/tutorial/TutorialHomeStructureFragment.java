/*
 * Cycles a highlight over the three descriptions of a tutorial page while its Lottie animation
 * plays. The constructor installs a static handler and a static instance; startVideo resets the
 * shared counter and posts message 0. Each message highlights one description through
 * getInstance().setTextFocus and posts the next after a delay from PAGE_DURATIION. The cycle
 * repeats without end until stopVideoPlay, called also from onDestroy, removes the pending
 * message.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tutorial;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class TutorialHomeStructureFragment extends Fragment {
    /**
     * Assigned by every constructor call and by getInstance, so it names the latest instance until
     * release clears it.
     */
    protected static volatile TutorialHomeStructureFragment mTutorialHomeStructureFragment;
    private static final String TAG = TutorialHomeStructureFragment.class.getSimpleName();
    private LargeSizeTextView mTitle;
    private LottieAnimationView mAnimationView;
    private TextView mDescription_1;
    private TextView mDescription_2;
    private TextView mDescription_3;

    /**
     * One handler shared by all instances and replaced on each construction; startTextAnimation
     * and stopVideoPlay act on the current one.
     */
    public static Handler handler;
    private static final int TEXT_FOCUS = 0;
    /**
     * Milliseconds each description stays highlighted: 1000 for the first, 6000 for the second,
     * 4920 for the third, indexed by mPageNumber % 3.
     */
    public static int[] PAGE_DURATIION = {1000, 6000, 4920};
    /**
     * Only startVideo resets this; stopVideoPlay leaves it, so a bare startTextAnimation resumes
     * the cycle where it stopped.
     */
    public static int mPageNumber = 0;

    public static TutorialHomeStructureFragment getInstance() {
        if (mTutorialHomeStructureFragment == null || !(mTutorialHomeStructureFragment instanceof TutorialHomeStructureFragment)) {
            synchronized (TutorialHWSpecFragment.class) {
                if (mTutorialHomeStructureFragment == null || !(mTutorialHomeStructureFragment instanceof TutorialHomeStructureFragment)) {
                    mTutorialHomeStructureFragment = new TutorialHomeStructureFragment();
                }
            }
        }
        return mTutorialHomeStructureFragment;
    }

    /** Drops the static instance, so the next getInstance() builds a new page. */
    public void release() {
        mTutorialHomeStructureFragment = null;
    }

    public TutorialHomeStructureFragment() {
        // The no-argument Handler uses the Looper of the thread that builds the fragment, so
        // messages are handled on that thread.
        handler = new MyHandler();
        mTutorialHomeStructureFragment = TutorialHomeStructureFragment.this;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "TT::onResume() starts");
        // Resumes the animation on returning to the page; the text cycle is not restarted here.
        if (mAnimationView != null) {
           if (!mAnimationView.isAnimating()) {
                 mAnimationView.playAnimation();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_home_structure, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated() starts");

        mTitle = (LargeSizeTextView) view.findViewById(R.id.popup_title_textview);
        mAnimationView = (LottieAnimationView) view.findViewById(R.id.tutorial_video_view);

        mDescription_1 = (TextView) view.findViewById(R.id.description_1);
        mDescription_2 = (TextView) view.findViewById(R.id.description_2);
        mDescription_3 = (TextView) view.findViewById(R.id.description_3);


        // Focus 0 highlights the first description from the start.
        setTextFocus(TEXT_FOCUS);
        setTextRTL();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");

        // Pauses the animation and drops the pending step so the cycle stops recoloring a
        // destroyed page.
        stopVideoPlay();
    }

    public void startVideo() {
        Log.d(TAG, "startVideo()");
        TutorialHomeStructureFragment.mPageNumber = 0;
        setTextFocus(TEXT_FOCUS);

        if (mAnimationView != null) {
                // Keeps an already running animation from restarting.
                if (!mAnimationView.isAnimating()) {
                    mAnimationView.playAnimation();
                }
        }
        startTextAnimation();
    }

    public void stopVideoPlay() {
        Log.d(TAG, "stopVideoPlay()");
        setTextFocus(TEXT_FOCUS);
        if (mAnimationView != null) {
            mAnimationView.pauseAnimation();
        }
        if (TutorialHomeStructureFragment.handler != null) {
            TutorialHomeStructureFragment.handler.removeMessages(0);
        }
    }

    public void startTextAnimation() {
        if (TutorialHomeStructureFragment.handler != null) {
            // Clearing before sending keeps a single chain of delayed messages.
            TutorialHomeStructureFragment.handler.removeMessages(0);
            TutorialHomeStructureFragment.handler.sendEmptyMessage(0);
        }
    }

    private void setTextFocus(int id_focus) {
        // Returns until the fragment is attached and the views are bound.
        if (getActivity() == null || mDescription_1 == null || mDescription_2 == null || mDescription_3 == null) {
            return;
        }

        // Each case highlights exactly one description and dims the other two; other values change
        // nothing.
        switch (id_focus) {
            case (0):
                mDescription_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
                mDescription_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                break;

            case (1):
                mDescription_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
                mDescription_3.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                break;

            case (2):
                mDescription_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
                break;
        }

    }

    /**
     * Right-aligns the title and descriptions for right-to-left layouts.
     */
    private void setTextRTL() {
        if (HostManagerUtils.isRTL(getActivity())) {
            mTitle.setGravity(Gravity.RIGHT);
            mDescription_1.setGravity(Gravity.RIGHT);
            mDescription_2.setGravity(Gravity.RIGHT);
            mDescription_3.setGravity(Gravity.RIGHT);
        }
    }

    private static class MyHandler extends Handler {

        /**
         * Trace from mPageNumber 0: highlight first, wait 1000; second, wait 6000; third, wait
         * 4920; then mPageNumber 3 gives 0 and the loop repeats.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Log.d(TAG, "TT::" + "handler()" + "mPageNumber = " + mPageNumber % 3);

                    // Reaches the fragment through getInstance because the static handler holds no
                    // reference to it.
                    TutorialHomeStructureFragment.getInstance().setTextFocus(mPageNumber % 3);

                    // Each message schedules exactly one successor, and the counter advances only
                    // when one is posted.
                    if (TutorialHomeStructureFragment.handler != null) {
                        TutorialHomeStructureFragment.handler.removeMessages(0);
                        TutorialHomeStructureFragment.handler.sendEmptyMessageDelayed(0, PAGE_DURATIION[mPageNumber % 3]);
                        TutorialHomeStructureFragment.mPageNumber++;
                    }
                    break;
            }
        }
    }
}
