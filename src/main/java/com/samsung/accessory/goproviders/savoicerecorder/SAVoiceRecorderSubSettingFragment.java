/*
 * Shows the voice recorder auto-transfer sub-settings screen: a master on/off row and two radio
 * rows whose state is stored in "voicerecorder_auto_transfer" (0, 1 or 2, where 2 means off). A
 * second setting, read and written through SAVoiceRecorderVRUtils, remembers the last radio choice
 * so that turning the switch back on restores it. onCreate builds the custom action bar and
 * registers a Bluetooth receiver that closes the screen when Bluetooth turns off. onStart looks up
 * the views and syncs them to the stored state, and onResume attaches the click handlers. Every
 * user change is saved first and then announced with a broadcast.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.app.ActionBar;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.goproviders.R;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

/**
 * Settings fragment that reads its views from the hosting activity, not from its own inflated
 * root, so it depends on the activity's layout holding these ids once onStart runs.
 */
public class SAVoiceRecorderSubSettingFragment extends Fragment {

    private static final String TAG = "SAVoiceRecorderSubSettingFragment";
    private LinearLayout linearMSwitch;
    private TextView onOffTextView;
    private SwitchCompat mCustomSwitch;
    private RadioButton mOption1;
    private RadioButton mOption2;
    private TextView mThemeText;
    private LinearLayout mOption1Layout;
    private LinearLayout mOption2Layout;
    private TextView mOption1Text;
    private TextView mOption2Text;
    private ImageView mBackBtn;
    private ActionBar actionbar;
    private RelativeLayout top_menu;

    public SAVoiceRecorderSubSettingFragment() {
    }

    /**
     * Inflates the settings layout without attaching it, as the Fragment contract requires; the
     * fields are looked up later through the activity in onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        return inflater.inflate(R.layout.voicememo_subsettings, container, false);
    }

    /**
     * Runs before onStart has filled the view fields, so initViews here only builds the action
     * bar, and its manageMasterSwitch call returns early because mCustomSwitch is still null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate SAVoiceRecorderSubSettingFragment");
        initViews();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Only senders holding the host manager permission can deliver to this receiver; the
        // matching unregister happens in onDestroy.
        getActivity().registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

    }

    /**
     * Binds the view fields, records a status log for the current transfer state, then calls
     * initViews again; this time the action bar already exists, so only the switch and radios are
     * synced.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        this.linearMSwitch = getActivity().findViewById(R.id.Linear_MSwitch);
        this.mCustomSwitch = getActivity().findViewById(R.id.masterSwitch);

        this.onOffTextView = getActivity().findViewById(R.id.TextView_switch);
        this.mOption1Layout = getActivity().findViewById(R.id.Linear_radio_btn1);
        this.mOption2Layout = getActivity().findViewById(R.id.Linear_radio_btn2);
        this.mOption1Text = getActivity().findViewById(R.id.radio_btn1_text);
        this.mOption2Text = getActivity().findViewById(R.id.radio_btn2_text);
        this.mOption1 = getActivity().findViewById(R.id.radio_btn1);
        this.mOption2 = getActivity().findViewById(R.id.radio_btn2);
        int tranfer_state = SAVoiceRecorderSettings.getSettings("voicerecorder_auto_transfer", 0);
        // State 2 is off and logs VR04 with "0"; state 0 logs the "Always" mode; any other value,
        // normally 1, logs "Only when charging".
        if (tranfer_state == 2) {
            SAVoiceRecorderLogger.insertStatusLog(GoProviderApplication.getAppContext(),
                    "VR04", null, "0");
        } else if (tranfer_state == 0) {
            SAVoiceRecorderLogger.insertStatusLog(GoProviderApplication.getAppContext(),
                    "VR06", "Always");
            SAVoiceRecorderLogger.insertStatusLog(GoProviderApplication.getAppContext(),
                    "VR04", null, "1000");
        } else {
            SAVoiceRecorderLogger.insertStatusLog(GoProviderApplication.getAppContext(),
                    "VR04", null, "1000");
            SAVoiceRecorderLogger.insertStatusLog(GoProviderApplication.getAppContext(),
                    "VR06", "Only when charging");
        }
        initViews();
    }

    /**
     * Attaches the click handlers on each resume and replaces any set earlier, so they always act
     * on the views bound in the latest onStart.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        // Tapping anywhere on the switch row flips the stored state through
        // manageMasterSwitch(true), then broadcasts the change.
        linearMSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageMasterSwitch(true);
                sendSelectedMessage();
            }
        });

        // The first option writes 0 both to the remembered radio choice and to the live transfer
        // state before broadcasting, so both keys stay in step while the switch is on.
        mOption1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOption1.setChecked(true);
                mOption2.setChecked(false);
                SAVoiceRecorderVRUtils.setRadioSettingOn(0);
                SAVoiceRecorderSettings.setSettings("voicerecorder_auto_transfer", 0);
                sendSelectedMessage();
                SAVoiceRecorderLogger.insertFeatureLog(GoProviderApplication.getAppContext(), "VR02", "B to A");
                SAVoiceRecorderLogger.insertSALog("207", "2079");
            }
        });

        // Same as the first option, but stores 1, the "only when charging" mode.
        mOption2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOption1.setChecked(false);
                mOption2.setChecked(true);
                SAVoiceRecorderVRUtils.setRadioSettingOn(1);
                SAVoiceRecorderSettings.setSettings("voicerecorder_auto_transfer", 1);
                sendSelectedMessage();
                SAVoiceRecorderLogger.insertFeatureLog(GoProviderApplication.getAppContext(), "VR02", "A to B");
                SAVoiceRecorderLogger.insertSALog("207", "2080");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }

    /**
     * Releases the receiver registered in onCreate; the activity must still be attached here for
     * getActivity() to work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        if (mReceiver != null)
            getActivity().unregisterReceiver(mReceiver);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }


    /**
     * The actionbar field guards the one-time setup, so the custom bar is inflated once even
     * though initViews runs from both onCreate and onStart.
     */
    private void initViews() {
        if (actionbar == null){
            actionbar = getActivity().getActionBar();
            top_menu = (RelativeLayout) View.inflate(getActivity(), R.layout.actionbar_back_icon_title, null);
            mBackBtn = top_menu.findViewById(R.id.actionbar_back_icon);
            // LAYOUT_DIRECTION_RTL equals 1, so for right-to-left layouts the scale becomes 1 * -1
            // = -1 and the back arrow is mirrored horizontally.
            float layoutDirection = getActivity().getResources().getConfiguration().getLayoutDirection();
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL){
                mBackBtn.setScaleX(layoutDirection * -1);
            }
            this.mThemeText = top_menu.findViewById(R.id.actionbar_back_title);
            mThemeText.setText(getString(R.string.voicerecorder_auto_transfer));

            actionbar.setCustomView(top_menu);
            // The home icon and default title are hidden so that only the custom back-and-title
            // view shows.
            actionbar.setDisplayShowHomeEnabled(false);
            actionbar.setDisplayShowTitleEnabled(false);
            actionbar.setDisplayShowCustomEnabled(true);

            (top_menu.findViewById(R.id.actionbar_back_press)).setOnClickListener(new View.OnClickListener() {
                // Logs the back press, then closes the whole hosting activity rather than just
                // popping this fragment.
                public void onClick(View arg0) {
                    SAVoiceRecorderLogger.insertSALog("207", "1000");
                    getActivity().finish();
                }
            });

        }
        manageMasterSwitch(false);
    }

    /**
     * With needReverse false, the UI is synced from the stored state without changing it; with
     * true, the switch is toggled and the new state is written back. Example: the switch is on
     * with stored state 1 and is tapped, so the stored state becomes 2 and the radios are
     * disabled. A second tap reads the remembered radio choice (1), checks option 2 and stores 1
     * again.
     */
    private void manageMasterSwitch(boolean needReverse) {
        // Null until onStart has bound the views, which makes the call from onCreate a no-op.
        if (mCustomSwitch == null) {
            return;
        }
        Log.i(TAG, "MasterSwitch is clicked from Settings Menu" + needReverse);
        // 0: always, 1: only when charging, 2: off
        int transfer_state = SAVoiceRecorderSettings.getSettings("voicerecorder_auto_transfer", 0);
        Log.i(TAG, " transfer_state : " + transfer_state);
        if (!needReverse){
            if (transfer_state == 2){
                mCustomSwitch.setChecked(false);
                onOffTextView.setText(R.string.sap_signature_off);
                SAVoiceRecorderLogger.insertSALog("207", "2078", "On->Off");
                // While off, the remembered choice is still shown as checked, but greyed out, so
                // the user sees what will return when the switch is turned on.
                int selection = SAVoiceRecorderVRUtils.getRadioSettings();
                if (selection==0){
                    mOption1.setChecked(true);
                }else {
                    mOption2.setChecked(true);
                }
                mOption1Layout.setEnabled(false);
                mOption2Layout.setEnabled(false);
                mOption1Text.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color_dim));
                mOption2Text.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color_dim));
                mOption1.setEnabled(false);
                mOption2.setEnabled(false);

            }else{
                mCustomSwitch.setChecked(true);
                onOffTextView.setText(R.string.sap_signature_on);
                SAVoiceRecorderLogger.insertSALog("207", "2078", "Off->On");
                // Any stored state other than 0 or 1 leaves both radios as they are.
                if (transfer_state == 0){
                    mOption1.setChecked(true);
                } else if (transfer_state == 1){
                    mOption2.setChecked(true);
                }
            }

        } else if (mCustomSwitch.isChecked()) {

            mCustomSwitch.setChecked(false);
            onOffTextView.setText(R.string.sap_signature_off);
            SAVoiceRecorderLogger.insertFeatureLog(GoProviderApplication.getAppContext(), "VR03", "On to Off");
            mOption1Layout.setEnabled(false);
            mOption2Layout.setEnabled(false);
            mOption1Text.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color_dim));
            mOption2Text.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color_dim));
            mOption1.setEnabled(false);
            mOption2.setEnabled(false);

            // Writing 2 turns auto-transfer off without touching the remembered radio choice,
            // which the turn-on branch below reads back.
            SAVoiceRecorderSettings.setSettings("voicerecorder_auto_transfer", 2);

        } else {
            onOffTextView.setText(R.string.sap_signature_on);

            mCustomSwitch.setChecked(true);
            SAVoiceRecorderLogger.insertFeatureLog(GoProviderApplication.getAppContext(), "VR03", "Off to On");
            mOption1Layout.setEnabled(true);
            mOption2Layout.setEnabled(true);
            mOption1Text.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
            mOption2Text.setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
            mOption1.setEnabled(true);
            mOption2.setEnabled(true);

            // Restores the live transfer state from the remembered choice; any value other than 0
            // maps to option 2 and state 1.
            int selection = SAVoiceRecorderVRUtils.getRadioSettings();
            if (selection==0){
                mOption1.setChecked(true);
                SAVoiceRecorderSettings.setSettings("voicerecorder_auto_transfer", 0);
            } else {
                mOption2.setChecked(true);
                SAVoiceRecorderSettings.setSettings("voicerecorder_auto_transfer", 1);
            }
        }


        // The row background follows the switch's final checked state, whichever branch ran.
        updateBgSwitch(mCustomSwitch.isChecked());
    }

    private void updateBgSwitch(boolean on){
        if (on){
            linearMSwitch.setBackground(this.getResources().getDrawable(R.drawable.voicememo_switch_on_bg));
        }else{
            linearMSwitch.setBackground(this.getResources().getDrawable(R.drawable.voicememo_switch_off_bg));
        }
    }

    /**
     * Broadcasts a bare intent with no extras after a change; the new value is carried only in the
     * saved settings.
     */
    public void sendSelectedMessage() {
        Intent intent = new Intent("intent.action.voice.memo.auto.transfer");
        BroadcastHelper.sendBroadcast(getActivity(), intent);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts to any Bluetooth adapter state change, but closes the settings activity only
            // when checkBluetoothStatus reports that the adapter is missing or not enabled.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                Log
                        .i(TAG, "Voice Recorder onReceive()::action = "
                                + intent.getAction());

                if (!SAVoiceRecorderVRUtils.checkBluetoothStatus()) {
                    Log.v(TAG, "Bluetooth is off - finish VoiceRecorder setting");
                    getActivity().finish();
                }
            }
        }
    };
}
