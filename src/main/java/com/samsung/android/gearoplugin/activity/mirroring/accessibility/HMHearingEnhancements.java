/*
 * Shows two hearing toggles, mute all sounds and mono audio, and syncs each change to the host
 * manager through settingSync. onStart looks up the two rows and routes their taps to onClick.
 * updateSettingValue reads the stored Accessibility object, and updateUI sets each row from it,
 * hiding any row whose stored value is null. Turning mute on while voice assistant is on opens a
 * confirmation dialog whose buttons decide the final state.
 */
package com.samsung.android.gearoplugin.activity.mirroring.accessibility;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.Accessibility;

public class HMHearingEnhancements extends AccessibilityFragment implements View.OnClickListener {
    private final static String TAG = HMHearingEnhancements.class.getSimpleName();
    private SettingSingleTextWithSwitchItem mMonoAudio;
    private SettingDoubleTextWithSwitchItem mMutesounds;
    /**
     * Last snapshot read by updateSettingValue; onClick still works while it is null and only
     * skips the local update.
     */
    private Accessibility mAccessibility = null;
    /**
     * The mute confirmation dialog while one exists; its dismiss listener clears it.
     */
    private CommonDialog mCommonDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.audio_enhancements, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        mMutesounds = getActivity().findViewById(R.id.mute_all_sounds);
        mMonoAudio = getActivity().findViewById(R.id.mono_audio);
        // Both rows use this fragment's onClick, which tells them apart by view id.
        mMutesounds.setOnClickListener(this);
        mMonoAudio.setOnClickListener(this);

        initActionBar(getString(R.string.hearing_enhancements_title));
        setUpButtonListener("856");
        addSettingHandler("accessibility");
    }

    public void onClick(View v) {
        if (v.getId() == R.id.mute_all_sounds) {
            // Turning mute off needs no confirmation: the row is unchecked, the local snapshot
            // updated and false synced.
            if (mMutesounds.isChecked()) {
                mMutesounds.setChecked(!mMutesounds.isChecked());
                if (mAccessibility != null) {
                    mAccessibility.setMuteAllSounds(String.valueOf(false));
                }
                // Logged after the toggle, so a row that is now off records On->Off.
                SALogUtil.insertSALog("856", 8535L, "Mute all sounds switch", !mMutesounds.isChecked() ? "On->Off" : "Off->On");
                HostManagerInterface.getInstance().settingSync(41, "muteAllSounds", "accessibilitySetting", String.valueOf(false));
            } else {
                // Turning mute on while the stored voice assistant value parses as true goes
                // through the dialog; otherwise the row is checked and true is synced at once.
                if (mAccessibility != null && Boolean.valueOf(mAccessibility.getVoiceAssistant())) {
                    showDialog();
                } else {
                    mMutesounds.setChecked(true);
                    HostManagerInterface.getInstance().settingSync(41, "muteAllSounds", "accessibilitySetting", String.valueOf(true));
                }
            }
        } else if (v.getId() == R.id.mono_audio) {
            // Mono audio flips in the view first; the log text, the local snapshot and the synced
            // value are all read from the new state.
            mMonoAudio.setChecked(!mMonoAudio.isChecked());
            SALogUtil.insertSALog("856", 8536L, "Mono audio switch", !mMonoAudio.isChecked() ? "On->Off" : "Off->On");
            if (mAccessibility != null) {
                mAccessibility.setMonoAudio(String.valueOf(mMonoAudio.isChecked()));
            }
            HostManagerInterface.getInstance().settingSync(41, "monoAudio", "accessibilitySetting", String.valueOf(mMonoAudio.isChecked()));
        }
    }

    /**
     * Reads the current snapshot. If there is none, it calls settingSync with 45 and "fullsync"
     * and leaves the rows as they are; if the fragment is detached, it skips the redraw.
     */
    protected void updateSettingValue() {
        mAccessibility = HostManagerInterface.getInstance().getAccessibility();
        if (mAccessibility == null || getActivity() == null) {
            if (mAccessibility == null) {
                HostManagerInterface.getInstance().settingSync(45, null, null, "fullsync");
            }
        } else {
            updateUI();
        }
    }

    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        // A null stored value hides the row instead of showing it in a default state.
        if (mAccessibility.getMuteAllSounds() != null) {
            mMutesounds.setChecked(Boolean.valueOf(mAccessibility.getMuteAllSounds()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "8537", mMutesounds.isChecked() ? 1L : 0L);
        } else {
            mMutesounds.setVisibility(View.GONE);
        }
        if (mAccessibility.getMonoAudio() != null) {
            mMonoAudio.setChecked(Boolean.valueOf(mAccessibility.getMonoAudio()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "8538", mMonoAudio.isChecked() ? 1L : 0L);
        } else {
            mMonoAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses a dialog that is already showing and resets its text and listeners; this dialog
     * cannot be closed by touching outside it.
     */
    public void showDialog() {
        if (mCommonDialog == null || !mCommonDialog.isShowing()) {
            mCommonDialog = new CommonDialog(getActivity(), 1, 0, 3);
            mCommonDialog.createDialog();
        }
        mCommonDialog.setTitle(getActivity().getString(R.string.mute_all_sounds_dialog_title));
        mCommonDialog.setMessage(getActivity().getString(R.string.mute_all_sounds_dialog_content));
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back counts as declining: mute is unchecked and false is synced before the
                // dialog closes.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mMutesounds.setChecked(false);
                    HostManagerInterface.getInstance().settingSync(41, "muteAllSounds", "accessibilitySetting", String.valueOf(false));
                    mCommonDialog.dismiss();
                }
                return false;
            }
        });
        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // Every close ends here, so the rows are redrawn from stored state and the next
                // request builds a new dialog.
                updateSettingValue();
                mCommonDialog = null;
            }
        });
        mCommonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMutesounds.setChecked(true);
                HostManagerInterface.getInstance().settingSync(41, "muteAllSounds", "accessibilitySetting", String.valueOf(true));
                // Confirming also syncs voice assistant off when the stored value says it is on.
                if (Boolean.valueOf(mAccessibility.getVoiceAssistant())) {
                    HostManagerInterface.getInstance().settingSync(41, "voiceAssistant", "accessibilitySetting", String.valueOf(false));
                }
                if (null != mCommonDialog) {
                    mCommonDialog.dismiss();
                }
            }
        });
        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves mute off and syncs false.
                mMutesounds.setChecked(false);
                HostManagerInterface.getInstance().settingSync(41, "muteAllSounds", "accessibilitySetting", String.valueOf(false));
                if (null != mCommonDialog) {
                    mCommonDialog.dismiss();
                }
            }
        });
    }
}
