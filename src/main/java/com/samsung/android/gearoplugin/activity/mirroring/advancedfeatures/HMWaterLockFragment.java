/*
 * Shows the wearable's water lock mode and offers a button that can only turn it on. onStart binds
 * the button, action bar and bottom text. A tap marks the cached AdvancedFeatures snapshot on,
 * tells the wearable when FROM_WHERE is 0, then re-reads settings. updateSettingValue renders the
 * snapshot or requests a full sync when none is cached, and updateUI switches between the turn-on
 * button and the image and text shown while the mode is on.
 */
package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

public class HMWaterLockFragment extends AdvancedFragment {
    private final static String TAG = HMWaterLockFragment.class.getSimpleName();
    private AdvancedFeatures mAdvancedFeatures = null;
    private CommonDialog mCommonDialog;
    private Button mButton;
    private RelativeLayout mButtonContainer;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.waterlock_mode, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mButton = (Button) getActivity().findViewById(R.id.turn_on_now_btn);
        mButtonContainer = (RelativeLayout) getActivity().findViewById(R.id.button_container);
        initActionBar(getString(R.string.water_lock_mode_title_text));
        setUpButtonListener(getActivity().getIntent().getStringExtra("open"),
                "230");

        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This can only set the mode to "true"; before the settings are loaded only the
                // wearable is told.
                if (mAdvancedFeatures != null) {
                    mAdvancedFeatures.setWaterLockMode("true");
                }
                // The wearable is told only when FROM_WHERE is 0, but the settings are re-read
                // through updateSettingValue either way.
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21,
                            "waterLockMode",
                            "advancedFeatures",
                            "true");
                }
                updateSettingValue();
                SALogUtil.insertSALog("230", 2184L, "Water lock_Switch", "Off->On");
            }
        });

        // The plural form is chosen for a quantity of 2, and 2 is also the value formatted into
        // the text.
        String bottomText = getActivity().getResources().getQuantityString(R.plurals.water_lock_bottom_text,
                2, 2);
        TextView subText = (TextView) getActivity().findViewById(R.id.water_lock_subtext_4);
        subText.setText(bottomText);

        addSettingHandler("advancedfeatures");
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    protected void updateSettingValue(){
        // Renders only when a snapshot and an activity both exist; with no snapshot, a full sync
        // is requested instead, so updateUI never sees a null snapshot from here.
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (mAdvancedFeatures != null && getActivity() != null){
            updateUI();
        }else if (mAdvancedFeatures == null) {
            // No cached settings yet: request a full sync from the wearable
            HostManagerInterface.getInstance().settingSync(
                    25, null, null,
                    "fullsync");
        }
    }
    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        
        // The mode is stored as a string; when it parses as true the button and its divider are
        // hidden and the image and bottom text shown, otherwise the reverse, so the button is only
        // offered while the mode is off.
        if (Boolean.parseBoolean(
                mAdvancedFeatures.isWaterLockMode())) {
            mButtonContainer.setVisibility(View.GONE);
            getActivity().findViewById(R.id.turn_on_now_button_divider).setVisibility(View.GONE);
            getActivity().findViewById(R.id.image_container).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.water_lock_subtext_4).setVisibility(View.VISIBLE);
        } else {
            mButtonContainer.setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.turn_on_now_button_divider).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.image_container).setVisibility(View.GONE);
            getActivity().findViewById(R.id.water_lock_subtext_4).setVisibility(View.GONE);
        }
    }
}
