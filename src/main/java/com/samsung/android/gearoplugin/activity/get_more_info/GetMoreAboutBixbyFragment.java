/*
 * Info screen whose description text and Try it button depend on HostManagerUtils.isGearNPlugin;
 * its video is found by raw resource name. initViews picks the text and the button's visibility
 * once per view creation. onResume then refreshes the button's enabled state and click handler
 * each time the screen comes back.
 */
package com.samsung.android.gearoplugin.activity.get_more_info;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.util.WatchBixbyUtils;

public class GetMoreAboutBixbyFragment extends BaseGetMoreInfoFragment {

    private static final String TAG = GetMoreAboutBixbyFragment.class.getSimpleName();
    /**
     * Result of isGearNPlugin, captured in initViews. It selects the description string and
     * decides whether Try it is visible.
     */
    private boolean mIsSupportNoblesse;

    public GetMoreAboutBixbyFragment() {
        // empty constructor
    }

    public static GetMoreAboutBixbyFragment getInstance() {
        return new GetMoreAboutBixbyFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTryItButtonListener();
    }

    /**
     * Runs on every resume, so the enabled state follows the current Bluetooth connection, and a
     * disabled button is drawn at 40% opacity. A click passes fixed identifiers to
     * SALogUtil.insertSALog and then calls WatchBixbyUtils.startActivityWatchBixbyMain. This also
     * runs when initViews left the button gone.
     */
    private void setTryItButtonListener() {
        mTryIt.setEnabled(HostManagerUtils.isBTConnected(getActivity()));
        mTryIt.setAlpha(mTryIt.isEnabled() ? 1f : 0.4f);
        mTryIt.setOnClickListener(v -> {
            SALogUtil.insertSALog("901", 9011, "Try it");
            Log.i(TAG, "actionBixbyMenuClick()");
            WatchBixbyUtils.startActivityWatchBixbyMain(getActivity());
        });
    }

    @Override
    void initViews(TextView titleView, TextView disView) {
        // With no attached activity, the texts keep their layout defaults and the button stays
        // hidden from onViewCreated.
        if (getActivity() != null) {
            titleView.setText(R.string.get_more_info_title_bixby);
            mIsSupportNoblesse = HostManagerUtils.isGearNPlugin(getActivity());
            Log.i(TAG, " isSupportNoblesse : " + mIsSupportNoblesse);
            disView.setText(getResources().getString(mIsSupportNoblesse ?
                    R.string.get_more_info_dis_bixby_noblesse :
                    R.string.get_more_info_dis_bixby_new));
            mTryIt.setVisibility(mIsSupportNoblesse ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    void setVideoUri() {
        if (getActivity() != null) {
            int videoResId = getResources().getIdentifier("get_things_done_with_bixby",
                    "raw", getActivity().getPackageName());
            if (videoResId != 0) {
                mUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + videoResId);
                Log.i(TAG, "URI: " + mUri);
            }
        }
    }

    @Override
    int setLayoutResource() {
        return R.layout.get_more_info_bixby;
    }
}
