/*
 * Info screen for the touch bezel setting. The description embeds the short Bluetooth name of the
 * current device, and a video path with a fixed number is played. Try it is offered only when the
 * host reports touch bezel as not on. The name is resolved once in initViews. The button is
 * rebuilt on every resume from HostManagerInterface's advanced features, and a click opens
 * HMAdvancedFeaturesFragment through Navigator.
 */
package com.samsung.android.gearoplugin.activity.get_more_info;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures.HMAdvancedFeaturesFragment;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class GetMoreAboutTouchBezelFragment extends BaseGetMoreInfoFragment {

    private static final String TAG = GetMoreAboutTouchBezelFragment.class.getSimpleName();

    public GetMoreAboutTouchBezelFragment() {
        //empty constructor
    }

    public static GetMoreAboutTouchBezelFragment getInstance() {
        return new GetMoreAboutTouchBezelFragment();
    }

    /**
     * extra is the host activity's "open" value, captured at resume. The launched intent gets
     * "open"="touch bezel" only when that value was null.
     */
    private void onTryItClick(String extra) {
        SALogUtil.insertSALog("901", 9011L, "Try it");
        Navigator.startSecondLvlFragment(getActivity(), HMAdvancedFeaturesFragment.class, intent -> {
            if (extra == null) {
                intent.putExtra("open", "touch bezel");
            }
        });
    }



    @Override
    void initViews(TextView titleView, TextView disView) {
        if (getActivity() != null) {
            titleView.setText(getResources().getString(R.string.get_more_info_title_touchbezel));
            // Uses the stored Bluetooth name for the current device id, falling back to
            // getBTNameOnDisconnectedCase when that name is null or empty. The short form from
            // getSimpleBTName fills the description string's format argument.
            String hostId = HostManagerUtils.getCurrentDeviceID(getActivity());
            String btName = SharedCommonUtils.getBTName(hostId);
            if(TextUtils.isEmpty(btName)){
                btName = HostManagerUtils.getBTNameOnDisconnectedCase(getContext(),hostId);
            }
            disView.setText(getResources().getString(R.string.get_more_info_dis_touchbezel, SharedCommonUtils.getSimpleBTName(btName)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTryItButtonListener();
    }

    private void setTryItButtonListener() {
        AdvancedFeatures features = HostManagerInterface.getInstance().getAdvancedFeatures();
        // Boolean.valueOf is true only for "true" in any letter case, so the button shows for any
        // other non-null value, such as "false". A null features object, a null value or a
        // detached activity hides it.
        if (features != null && features.getTouchBezel() != null && !Boolean.valueOf(features.getTouchBezel()) && getActivity() != null) {
            if (Boolean.valueOf(HostManagerInterface.getInstance().getAdvancedFeatures().getTouchBezel())) {
                mTryIt.setVisibility(View.GONE);
            } else {
                mTryIt.setVisibility(View.VISIBLE);
                // Enabled only while Bluetooth is connected, and dimmed to 40% opacity otherwise.
                mTryIt.setEnabled(HostManagerUtils.isBTConnected(getActivity()));
                mTryIt.setAlpha(mTryIt.isEnabled() ? 1f : 0.4f);
                // Read once per resume, not at click time. A non-null value stops onTryItClick
                // from adding its own open extra.
                String extra = getActivity().getIntent().getStringExtra("open");
                mTryIt.setOnClickListener(v -> onTryItClick(extra));
            }
        } else {
            Log.i(TAG, "getAdvancedFeatures().getTouchBezel() == null ");
            mTryIt.setVisibility(View.GONE);
        }

    }

    @Override
    void setVideoUri() {
        if (getActivity() != null) {
            // mUri is set whenever an activity is attached, without a lookup or zero check.
            mUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131886098");
            Log.i(TAG, "URI: " + mUri);
        }
    }

    @Override
    int setLayoutResource() {
        return R.layout.get_more_info_touch_bezel;
    }
}
