/*
 * A fragment for the goodnight mode settings, with a "turn on now" switch and a "turn on daily"
 * switch. onStart binds the rows from the host activity and registers this fragment as their click
 * listener. updateSettingValue then reads AdvancedFeatures from HostManagerInterface, and updateUI
 * draws the screen from it. Each switch click flips the row locally and pushes the new value
 * through settingSync(21, key, "advancedFeatures", value). The daily switch flips only when both
 * the customization service and goodnight mode within it are on; otherwise the click opens the
 * screen needed to enable them first.
 */
package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.runestone.HMCustomizationServiceFragment;
import com.samsung.android.gearoplugin.activity.runestone.supportedapp.HMSupportedAppsFragment;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

public class HMGoodnightMode extends AdvancedFragment implements View.OnClickListener {
    /**
     * Debug log tag.
     */
    private static final String TAG = HMGoodnightMode.class.getSimpleName();
    /**
     * Both switch rows come from the activity's view tree in onStart, so updateUI and onClick
     * assume onStart has already run.
     */
    private SettingDoubleTextWithSwitchItem mTurnOnNow;
    private SettingDoubleTextWithSwitchItem mTurnOnDaily;
    private TextView mDescriptionTextView;
    private LinearLayout notSupportedSpeakerTextLinear;

    /**
     * Last snapshot read in updateSettingValue; updateUI dereferences it without a null check.
     */
    private AdvancedFeatures mAdvancedFeatures = null;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.goodnight_mode, viewGroup, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up through the activity rather than the fragment's own root, so these
        // ids must be unique in the activity layout.
        mTurnOnNow = getActivity().findViewById(R.id.turn_on_now);
        mTurnOnDaily = getActivity().findViewById(R.id.turn_on_daily);
        mDescriptionTextView = getActivity().findViewById(R.id.description);
        String title = getString(R.string.goodnight_mode_title_text);

        mTurnOnNow.setOnClickListener(this);
        mTurnOnDaily.setOnClickListener(this);

        initActionBar(title);
        setUpButtonListener("236");
        addSettingHandler("advancedfeatures");
    }

    @Override
    protected void updateSettingValue() {
        // Assigns and tests in one expression: the UI is drawn only when features exist and the
        // fragment is still attached; a missing snapshot instead triggers a full sync request.
        if ((mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures()) != null && getActivity() != null) {
            updateUI();
        } else if (mAdvancedFeatures == null) {
            HostManagerInterface.getInstance().settingSync(25, null, null, "fullsync");
        }
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        // Boolean.parseBoolean treats null or anything other than "true" (ignoring case) as false,
        // so an unknown value shows the switch off.
        mTurnOnNow.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsGoodNightMode()));

        setTurnOnNowSubText();
        String descriptionText = getString(R.string.goodnight_mode_description_new_text);

        mDescriptionTextView.setText("" + descriptionText);
        final String currentWearableID = HostManagerUtils.getCurrentDeviceID(getActivity());
        boolean isSupportSpeaker = Utilities.isSupportFeatureWearable(
                currentWearableID, "speaker");

        // The speaker note is shown only when the current wearable reports the "speaker" feature;
        // if the layout lacks this view, nothing changes.
        notSupportedSpeakerTextLinear = getActivity().findViewById(R.id.description3);
        if (notSupportedSpeakerTextLinear != null) {
            if (!isSupportSpeaker) {
                notSupportedSpeakerTextLinear.setVisibility(View.GONE);
            } else {
                notSupportedSpeakerTextLinear.setVisibility(View.VISIBLE);
            }
        }

        // Three cases for the daily row: hidden when isRunesToneAvailable() is false, shown and
        // checked from the stored value when a value exists, and otherwise hidden along with its
        // subheader.
        if (!isRunesToneAvailable()) { // not available Rune Stone Tone app
            mTurnOnDaily.setVisibility(View.GONE);
            getActivity().findViewById(R.id.customization_service_subheader).setVisibility(View.GONE);
        } else if (mAdvancedFeatures.getTunOnDaily() != null) {
            mTurnOnDaily.setVisibility(View.VISIBLE);
            mTurnOnDaily.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getTunOnDaily()));
            getActivity().findViewById(R.id.customization_service_subheader).setVisibility(View.VISIBLE);

            // SA Logging
            SALogUtil.registerPrefDetailSALog(getActivity()
                    , "2199"
                    , mTurnOnDaily.isChecked() ? 1L : 0L);
        } else {
            mTurnOnDaily.setVisibility(View.GONE);
            getActivity().findViewById(R.id.customization_service_subheader).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.turn_on_now) {
            // The switch is flipped before syncing, so the value sent is the new state.
            mTurnOnNow.setChecked(!mTurnOnNow.isChecked());
            setTurnOnNowSubText();

            HostManagerInterface.getInstance().settingSync(21, "goodNightMode",
                    "advancedFeatures", String.valueOf(mTurnOnNow.isChecked()));

            //SA Logging
            SALogUtil.insertSALog("236", 2196L, "Good night_Switch", !mTurnOnNow.isChecked() ? "On->Off" : "Off->On");
        } else if (view.getId() == R.id.turn_on_daily) {
            // Enabling daily mode is gated: with the customization service off the user is sent to
            // its screen, and with goodnight mode not enabled there they go to the supported apps
            // list; only when both pass does the switch flip.
            if (!isTurnOnCustomizationService()) {
                // SHOW CUSTOMIZATION SERVICE FRAGMENT
                Navigator.startActivityFromResult(getActivity(), HMCustomizationServiceFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("fromGoodnightMode", true);
                    }
                });
            } else if (!isGoodnightModeTurnOnInCustomizationService(
                    HostManagerUtils.getCurrentDeviceID(getActivity()))) {
                // SHOW SUPPORTED APPS LIST FRAGMENT
                Navigator.startActivityFromResult(getActivity(), HMSupportedAppsFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("fromGoodnightMode", true);
                    }
                });
            } else {
                mTurnOnDaily.setChecked(!mTurnOnDaily.isChecked());
                HostManagerInterface.getInstance().settingSync(21,
                        "turnOnDaily", "advancedFeatures", String.valueOf(mTurnOnDaily.isChecked()));

                // SA Logging
                SALogUtil.insertSALogWithEventValue("236",
                        2199L, "TurnOnDaily_Status",
                        null, (mTurnOnDaily.isChecked()) ? 1L : 0L);
            }
        }
    }

    /**
     * Shows the "until wake up detected" sub text only when the switch is on and all three
     * customization checks pass; in every other case it hides the sub text.
     */
    private void setTurnOnNowSubText() {
        if (mTurnOnNow != null) {
            if (mTurnOnNow.isChecked() && isRunesToneAvailable() && isTurnOnCustomizationService()
                    && isGoodnightModeTurnOnInCustomizationService(HostManagerUtils.getCurrentDeviceID(getActivity()))) {
                mTurnOnNow.setSubTextVisibility(View.VISIBLE);
                mTurnOnNow.setSubText(R.string.until_wake_up_detected);
            } else {
                mTurnOnNow.setSubTextVisibility(View.GONE);
            }
        }
    }
}
