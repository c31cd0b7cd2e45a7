/*
 * Shows a tutorial page with a Lottie animation, a title, a description and a button that opens
 * the notification settings screen. The host activity's intent supplies an "is_oobe" flag and a
 * "device_address", and both are forwarded to the screen the button opens. A connection listener
 * is subscribed in onViewCreated and removed in onDestroy. Outside OOBE, it dims and disables the
 * button when no wearable is connected and re-enables it on connection. A static field holds the
 * most recently constructed instance, which getInstance reuses and release clears.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.notification.main.NotificationMainFragment;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;

public class TutorialNotificationFragment extends Fragment {
    /**
     * Every constructor call overwrites this field, so it refers to the latest instance, including
     * one the framework recreates.
     */
    protected static volatile TutorialNotificationFragment mTutorialNotificationFragment;
    private boolean isFromOOBE = false;
    private LottieAnimationView mAnimationView;
    private static final String TAG = TutorialNotificationFragment.class.getSimpleName();
    private LargeSizeTextView mTitle;
    private TextView mDescription_1;
    private Intent mIntent;
    private RelativeLayout mManageNotificationButton;

    public TutorialNotificationFragment() {
        mTutorialNotificationFragment = TutorialNotificationFragment.this;
    }

    public static TutorialNotificationFragment getInstance() {
        // The check is repeated inside the lock so that two threads passing the first check
        // together create only one instance, and volatile makes the new reference visible to other
        // threads.
        if (mTutorialNotificationFragment == null || !(mTutorialNotificationFragment instanceof TutorialNotificationFragment)) {
            synchronized (TutorialNotificationFragment.class) {
                if (mTutorialNotificationFragment == null || !(mTutorialNotificationFragment instanceof TutorialNotificationFragment)) {
                    mTutorialNotificationFragment = new TutorialNotificationFragment();
                }
            }
        }
        return mTutorialNotificationFragment;
    }

    /** Drops the static instance, so the next getInstance() builds a new page. */
    public void release() {
        mTutorialNotificationFragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() starts");
        // The button is null until onViewCreated runs. This restores clicking after the click
        // handler disabled it, so the button works again when the user comes back.
        if (mManageNotificationButton != null) {
            mManageNotificationButton.setClickable(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_notification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated()");
        mIntent = getActivity().getIntent();
        // Paired with the unsubscribe in onDestroy.
        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        // isFromOOBE stays false when the extra is absent.
        if (mIntent.hasExtra("is_oobe")) {
            isFromOOBE = mIntent.getBooleanExtra("is_oobe", false);
        }
        mAnimationView = (LottieAnimationView) view.findViewById(R.id.tutorial_video_view);
        mTitle = (LargeSizeTextView) view.findViewById(R.id.popup_title_textview);
        mDescription_1 = (TextView) view.findViewById(R.id.description_1);
        mManageNotificationButton = (RelativeLayout) view.findViewById(R.id.button_container);
        mManageNotificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("552", 5142L,
                        "Noti settings");
                // Disabled at once so repeated taps cannot start a second settings screen before
                // this one opens.
                mManageNotificationButton.setClickable(false);
                if (getActivity() != null) {
                    Intent intent = Navigator.getSecondLvlIntent(getActivity(), NotificationMainFragment.class,
                            null);
                    // Copies the host's device address and the OOBE flag into the new intent, so
                    // the settings screen gets the same context.
                    intent.putExtra("device_address", mIntent.getStringExtra("device_address"));
                    intent.putExtra("OOBE", isFromOOBE);
                    getActivity().startActivity(intent);
                } else {
                    Log.e(TAG, "Activity is null");
                }
                Log.d(TAG, "OOBE notification manage start");
            }
        });
        // In OOBE the button always starts enabled. Otherwise, with no connected wearable, it
        // starts disabled at half opacity until onConnected restores it.
        if (!isFromOOBE && HostManagerUtils.getConnectedWearableDeviceID(getActivity()) == null) {
            mManageNotificationButton.setEnabled(false);
            mManageNotificationButton.setAlpha(0.5f);
        }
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
        stopVideoPlay();
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
    }

    /**
     * Plays only when the animation is not already running, so repeated calls do not restart it.
     * The call does nothing before the view exists.
     */
    public void startVideo() {
        if (mAnimationView != null) {
            if (!mAnimationView.isAnimating()) {
                mAnimationView.playAnimation();
            }
        }
    }

    /**
     * Also called from onDestroy so the animation is not left running after the page is gone.
     */
    public void stopVideoPlay() {
        Log.d(TAG, "stopVideoPlay()");
        if (mAnimationView != null) {
            mAnimationView.pauseAnimation();
        }
    }

    private void setTextRTL() {
        // In right-to-left locales the text is aligned right. Otherwise the layout's own gravity
        // is kept.
        if (HostManagerUtils.isRTL(getActivity())) {
            mTitle.setGravity(Gravity.RIGHT);
            mDescription_1.setGravity(Gravity.RIGHT);
        }
    }

    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {

        @Override
        public void onReceived(Intent intent) {
        }

        @Override
        public void onConnected() {
            // Enables the button whether or not this is OOBE. The null check covers events that
            // arrive before the view is built.
            if (mManageNotificationButton != null) {
                mManageNotificationButton.setEnabled(true);
                mManageNotificationButton.setAlpha(1f);
            }
        }

        @Override
        public void onDisconnected() {
            // During OOBE a disconnect is ignored, so the button stays usable.
            if (!isFromOOBE && mManageNotificationButton != null) {
                mManageNotificationButton.setEnabled(false);
                mManageNotificationButton.setAlpha(0.5f);
            }
        }
    };

}
