/*
 * Text-only info screen for gesture controls. Its Try it button is offered only when the host's
 * advanced features report at least one of two smart gesture settings as not on. Each resume reads
 * those features again from HostManagerInterface. A click opens the HMGestures screen through
 * Navigator, adding an open extra when the host activity was not started with one.
 */
package com.samsung.android.gearoplugin.activity.get_more_info;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures.HMGestures;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

public class GetMoreAboutControlWithGesturesFragment extends BaseGetMoreInfoFragment {

    private static final String TAG = GetMoreAboutControlWithGesturesFragment.class.getSimpleName();

    public GetMoreAboutControlWithGesturesFragment() {
        //empty constructor
    }

    public static GetMoreAboutControlWithGesturesFragment getInstance() {
        return new GetMoreAboutControlWithGesturesFragment();
    }

    @Override
    void initViews(TextView titleView, TextView disView) {
        if (getActivity() != null) {
            titleView.setText(getResources().getString(R.string.get_more_info_title_control_gesture));
            disView.setText(getResources().getString(R.string.get_more_info_control_with_gestures));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTryItButtonListener();
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, so any other non-null value
     * counts as off. Example: EasyMute "false" with Phone "true" shows the button. Both null or
     * both "true" hides it, and so does a null features object or a detached activity.
     */
    private void setTryItButtonListener() {
        final AdvancedFeatures features = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (features != null && getActivity() != null
                && ((features.getSmartGestureEasyMute() != null && !Boolean.parseBoolean(features.getSmartGestureEasyMute()))
                || (features.getSmartGesturePhone() != null && !Boolean.parseBoolean(features.getSmartGesturePhone())))) {
            mTryIt.setVisibility(View.VISIBLE);
            // Enabled only while Bluetooth is connected, and dimmed to 40% opacity otherwise.
            mTryIt.setEnabled(HostManagerUtils.isBTConnected(getActivity()));
            mTryIt.setAlpha(mTryIt.isEnabled() ? 1f : 0.4f);
            mTryIt.setOnClickListener(v -> onTryItClick());
        } else {
            Log.i(TAG, "getAdvancedFeatures().getSmartGestureEasyMute() == null ");
            mTryIt.setVisibility(View.GONE);
        }
    }

    /**
     * mUri is never set on this screen, so setVideoView returns without doing anything.
     */
    @Override
    void setVideoUri() {
        if (getActivity() != null) {
            // No video is set for this screen
        }
    }

    /**
     * Passes fixed identifiers to SALogUtil.insertSALog, then starts HMGestures through
     * Navigator.startSecondLvlFragment. The lambda it passes receives an intent and may add an
     * extra to it.
     */
    private void onTryItClick() {
        SALogUtil.insertSALog("901", 9011L, "Try it");
        Navigator.startSecondLvlFragment(getActivity(), HMGestures.class, intent -> {
            // "open"="easy_mute_call" is added only when the host activity's own intent carries no
            // "open" extra.
            if (getActivity() != null && getActivity().getIntent() != null
                    && getActivity().getIntent().getStringExtra("open") == null) {
                Log.i(TAG, "actionSmartGesturesMenuClick()");
                intent.putExtra("open", "easy_mute_call");
            }
        });
    }

    @Override
    int setLayoutResource() {
        return R.layout.get_more_info_gestures;
    }
}
