/*
 * Runs a timed highlight sequence over the text of a hardware tutorial page while its Lottie
 * animation plays. startVideo resets the shared page counter, dims every line and posts message 0
 * to a static handler. Each message recolors one line group through setTextFocus on whichever
 * instance getInstance returns, then posts the next step after a delay from PAGE_DURATIION. The
 * sequence ends by itself on its last step, or earlier when stopVideoPlay clears pending messages;
 * with power-off key type 2 the third description is hidden and the sequence is one step shorter.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tutorial;

import android.content.Context;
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

public class TutorialHWSpecFragment extends Fragment {
    /**
     * Every construction overwrites this, so it names the most recently built instance until
     * release clears it.
     */
    protected static volatile TutorialHWSpecFragment mTutorialHWSpecFragment;

    private LottieAnimationView mAnimationView;

    private static final String TAG = TutorialHWSpecFragment.class.getSimpleName();
    private LargeSizeTextView mTitle;
    private TextView mDescription_1;
    private TextView mDescription_2;
    private TextView mDescription_3;

    private TextView mSubTitle_1;
    private TextView mSubTitle_2;

    /**
     * Static and replaced by each constructor call, so only the latest instance's handler gets the
     * step messages that startTextAnimation sends and stopVideoPlay clears.
     */
    public static Handler handler;
    private static final int TEXT_FOCUS = 0;
    /**
     * Delays in milliseconds before the next step, indexed by mPageNumber % (COUNT - 1) in the
     * handler: 1000 after step 0, 2400 after step 1, 2100 after step 2.
     */
    public static int[] PAGE_DURATIION = {1000, 2400, 2100};
    /**
     * Counts handled steps since the last reset; the handler takes it modulo the step count to
     * pick the focus case, so it must be 0 when a run starts.
     */
    public static int mPageNumber = 0;

    /**
     * Double-checked lazy creation under the class lock; the volatile field lets the unlocked
     * first read see a fully built instance, and since the constructor assigns the field too, any
     * direct construction also changes what this returns.
     */
    public static TutorialHWSpecFragment getInstance() {
        if (mTutorialHWSpecFragment == null || !(mTutorialHWSpecFragment instanceof TutorialHWSpecFragment)) {
            synchronized (TutorialHWSpecFragment.class) {
                if (mTutorialHWSpecFragment == null || !(mTutorialHWSpecFragment instanceof TutorialHWSpecFragment)) {
                    mTutorialHWSpecFragment = new TutorialHWSpecFragment();
                }
            }
        }
        return mTutorialHWSpecFragment;
    }

    /** Drops the static instance, so the next getInstance() builds a new page. */
    public void release() {
        mTutorialHWSpecFragment = null;
    }

    public TutorialHWSpecFragment() {
        // The handler reads the power-off key type from the context passed here on every message.
        handler = new MyHandler(this.getActivity());
        mTutorialHWSpecFragment = TutorialHWSpecFragment.this;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() starts");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_hw_spec, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated()");

        mAnimationView = (LottieAnimationView) view.findViewById(R.id.tutorial_video_view);
        mTitle = (LargeSizeTextView) view.findViewById(R.id.popup_title_textview);
        mDescription_1 = (TextView) view.findViewById(R.id.description_1);
        mDescription_2 = (TextView) view.findViewById(R.id.description_2);
        mDescription_3 = (TextView) view.findViewById(R.id.description_3);

        mSubTitle_1 = (TextView) view.findViewById(R.id.sub_title_1);
        mSubTitle_2 = (TextView) view.findViewById(R.id.sub_title_2);
        // Starts with every line dimmed (case 0) so nothing is highlighted before the sequence
        // runs.
        setTextFocus(TEXT_FOCUS);
        setTextRTL();

        // Type 2 drops the third description; the handler then runs three steps instead of four,
        // so focus case 3, which highlights it, is never reached.
        if (HostManagerUtils.getPowerOffKeyType(getActivity()) == 2) {
            mDescription_3.setVisibility(View.GONE);
        }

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

        // Clears pending step messages and pauses the animation so no later message recolors a
        // destroyed page.
        stopVideoPlay();
    }

    public void startVideo() {
        Log.d(TAG, "startVideo()");
        // Restarts from the first step even if a previous run stopped partway.
        TutorialHWSpecFragment.mPageNumber = 0;
        setTextFocus(TEXT_FOCUS);


        if (mAnimationView != null) {
            // Skips playAnimation when already running, so a repeated call does not restart the
            // animation.
            if (!mAnimationView.isAnimating()) {
                mAnimationView.playAnimation();
            }
        }
        startTextAnimation();
    }


    public void stopVideoPlay() {
        Log.d(TAG, "stopVideoPlay()");
        setTextFocus(TEXT_FOCUS);
        // Reset here as well, so a later startTextAnimation without startVideo also begins at step
        // 0.
        TutorialHWSpecFragment.mPageNumber = 0;
        if (mAnimationView != null) {
            mAnimationView.pauseAnimation();
        }
        if (TutorialHWSpecFragment.handler != null) {
            TutorialHWSpecFragment.handler.removeMessages(0);
        }
    }

    public void startTextAnimation() {
        Log.d(TAG, "startTextAnimation()");
        if (TutorialHWSpecFragment.handler != null) {
            // Removing first keeps one chain of delayed messages; otherwise a second call would
            // run two interleaved sequences.
            TutorialHWSpecFragment.handler.removeMessages(0);
            TutorialHWSpecFragment.handler.sendEmptyMessage(0);
        }
    }

    public void setTextFocus(int id_focus) {
        // Returns quietly when the fragment is detached or onViewCreated has not bound the views
        // yet.
        if (getActivity() == null || mDescription_1 == null || mDescription_2 == null || mDescription_3 == null || mSubTitle_1 == null || mSubTitle_2 == null) {
            return;
        }
        // Values other than 0 to 3 leave the colors unchanged.
        switch (id_focus) {
            case (0):
                mSubTitle_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mSubTitle_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                break;

            // Step 1 highlights the first subtitle and its description.
            case (1):
                mSubTitle_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
                mDescription_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
                mSubTitle_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                break;

            // Step 2 highlights the second subtitle and the second description.
            case (2):
                mSubTitle_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mSubTitle_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
                mDescription_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
                mDescription_3.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                break;
            // Step 3 keeps the second subtitle highlighted and moves to the third description.
            case (3):
                mSubTitle_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mSubTitle_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
                mDescription_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
                break;

        }

    }

    /**
     * Right-aligns the title and every text line for right-to-left layouts; otherwise the layout's
     * gravity stays.
     */
    private void setTextRTL() {
        if (HostManagerUtils.isRTL(getActivity())) {
            mTitle.setGravity(Gravity.RIGHT);
            mDescription_1.setGravity(Gravity.RIGHT);
            mDescription_2.setGravity(Gravity.RIGHT);
            mDescription_3.setGravity(Gravity.RIGHT);
            mSubTitle_1.setGravity(Gravity.RIGHT);
            mSubTitle_2.setGravity(Gravity.RIGHT);
        }
    }

    private static class MyHandler extends Handler {

        Context context;
        public MyHandler(Context context) {
            this.context = context;
        }
        /**
         * Trace with COUNT 4 from mPageNumber 0: focus 0, wait 1000; focus 1, wait 2400; focus 2,
         * wait 2100; focus 3, no further message, counter ends at 4. With COUNT 3 it stops at
         * focus 2 after waiting 1000 and 2400.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Recomputed per message so the step count follows the current power-off key type.
            int COUNT = 4;
            if (HostManagerUtils.getPowerOffKeyType(context) == 2) {
                COUNT = 3;
            }
            switch (msg.what) {
                case 0:
                    int mPageNumber_for_handler = TutorialHWSpecFragment.mPageNumber % COUNT;
                    Log.d(TAG, "handler()" + "mPageNumber = " + mPageNumber_for_handler);
                    // Goes through getInstance because the static handler class holds no fragment
                    // reference.
                    TutorialHWSpecFragment.getInstance().setTextFocus(mPageNumber_for_handler);
                    // Last step: nothing is posted, so the sequence waits for the next
                    // startTextAnimation.
                    if (TutorialHWSpecFragment.mPageNumber % COUNT == COUNT - 1){
                        TutorialHWSpecFragment.handler.removeMessages(0);
                        TutorialHWSpecFragment.mPageNumber++;
                    } else {
                        if (TutorialHWSpecFragment.handler != null) {
                            TutorialHWSpecFragment.handler.removeMessages(0);
                            // With COUNT 4 the index mPageNumber % 3 is 0, 1, 2 on steps 0 to 2;
                            // with COUNT 3 it is mPageNumber % 2, giving 0 and 1.
                            TutorialHWSpecFragment.handler.sendEmptyMessageDelayed(0, PAGE_DURATIION[TutorialHWSpecFragment.mPageNumber % (COUNT - 1)]);
                            TutorialHWSpecFragment.mPageNumber++;
                        }
                    }
                    break;
            }
        }
    }
}
