/*
 * Shows and edits the watch's color lens accessibility setting: an on/off switch, an opacity seek
 * bar and a list of lens colors. onStart wires the views, then either reads the stored
 * Accessibility object at once or queues a host-manager connection callback that reads it later.
 * updateSettingValue fetches that object, updateUI pushes it into the views, and updateMenuStatus
 * dims the controls while the switch is off. User changes are sent through settingSync rather than
 * written locally, so the screen reflects them once the stored object is read again. Turning the
 * lens on while greyscale is on opens a dialog instead of syncing.
 */
package com.samsung.android.gearoplugin.activity.mirroring.accessibility;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSeekBar;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.Accessibility;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class HMColorLensFragment extends AccessibilityFragment implements View.OnClickListener {
    private static final String TAG = HMColorLensFragment.class.getSimpleName();
    private SeslSeekBar mOpacity = null;
    private ListView mListView;
    private AccessibilityListAdapter mAdapter;
    private CustomSwitch mMasterSwitch;
    private SettingSingleTextWithSwitchItem mTextView;
    private FrameLayout mSwitchLayout;
    /**
     * Snapshot of the accessibility settings from the host manager, replaced on each
     * updateSettingValue call; while it is null, the switch listener treats greyscale as off.
     */
    private Accessibility mAccessibility = null;
    /**
     * The exclusive-feature dialog while one exists; its dismiss listener sets this back to null,
     * so the next request builds a fresh dialog.
     */
    private CommonDialog mCommonDialog;
    /**
     * True only while updateUI sets the switch from stored state, so the change listener does not
     * sync that programmatic change back as if the user made it.
     */
    private boolean mIsUpdatingSwitch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.color_lens, container, false);
    }

    /**
     * Empty; the clicks this screen handles go to the anonymous listeners set in onStart.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStart() {
        super.onStart();

        // Views are looked up on the hosting activity, not on the fragment's own view, and their
        // listeners are set again on every start.
        mOpacity = getActivity().findViewById(R.id.opacity_seekbar);
        mOpacity.setOnSeekBarChangeListener(new SeslSeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeslSeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeslSeekBar seekBar) {
                // the seekbar progress is offset by 20 from the stored opacity
                int opacity = seekBar.getProgress() + 20;
                // Opacity is sent only when a drag ends, so intermediate positions are not synced;
                // for example, progress 30 sends "50".
                HostManagerInterface.getInstance().settingSync(41, "colorLensOpacity", "accessibilitySetting", String.valueOf(opacity));
                SALogUtil.insertSALog("855", 8530L, "Opacity");
            }

            public void onProgressChanged(SeslSeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        mOpacity.setSeamless(true);

        mTextView = getActivity().findViewById(R.id.select_switch);
        mSwitchLayout = getActivity().findViewById(R.id.switch_container);
        mMasterSwitch = getActivity().findViewById(R.id.switch_btn);

        // Tapping anywhere in the container flips the switch, which then runs the same change
        // listener as a direct tap.
        mSwitchLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        mMasterSwitch.setChecked(!mMasterSwitch.isChecked());
                    }
                });
        mMasterSwitch.setClickable(true);
        mMasterSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton switchBtn, boolean isCheck) {
                        // Syncs only changes made while FROM_WHERE is 0 and not coming from
                        // updateUI; all other changes skip this block but still refresh the screen
                        // below.
                        if (FROM_WHERE == 0 && !mIsUpdatingSwitch) {
                            // Turning on while the stored greyscale value parses as true opens the
                            // dialog and sends nothing; turning off, or turning on with greyscale
                            // off, syncs the new state directly.
                            if (mMasterSwitch.isChecked() && mAccessibility != null && Boolean.parseBoolean(mAccessibility.getGreyscale())) {
                                showExclusiveFeatureDialog();
                            } else {
                                HostManagerInterface.getInstance().settingSync(41, "colorLensEnabled", "accessibilitySetting", String.valueOf(mMasterSwitch.isChecked()));
                                // The log text comes from the new state, so a switch that is now
                                // off logs On->Off.
                                SALogUtil.insertSALog("855", 8529L, "Color lens switch", !mMasterSwitch.isChecked() ? "On->Off" : "Off->On");
                            }
                        }
                        // Runs after every change, so the screen is redrawn from the stored
                        // snapshot rather than from the switch position alone.
                        updateSettingValue();
                    }
                });
        mListView = getActivity().findViewById(R.id.listview);
        mListView.setItemsCanFocus(true);

        // If the host manager is already available, the settings are read now; otherwise
        // connectHostManager reads them once its connection callback fires.
        BaseHostManagerInterface object = BaseHostManagerInterface.getObject();
        if (object != null && object.IsAvailable()) {
            updateSettingValue();
        } else {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }

        initActionBar(getString(R.string.color_lens));
        setUpButtonListener("855");
        addSettingHandler("accessibility");
    }

    /**
     * Fetches the current accessibility snapshot. When none is available, it calls settingSync
     * with 45 and "fullsync" and leaves the views unchanged; when the fragment is detached, it
     * skips the redraw.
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

    /**
     * Needs a non-null mAccessibility and an attached activity, which updateSettingValue checks
     * before calling.
     */
    protected void updateUI() {
        android.util.Log.d(TAG, "updateUI()");
        if (mAccessibility.getColorLens() != null) {
            mIsUpdatingSwitch = true;
            // The flag is raised around setChecked so that the listener, which fires on a state
            // change, does not sync the value again.
            mMasterSwitch.setChecked(Boolean.valueOf(mAccessibility.getColorLens().isEnabled()));
            mIsUpdatingSwitch = false;
        }
        if (mMasterSwitch.isChecked()) {
            mTextView.setText(R.string.on_text);
        } else {
            mTextView.setText(R.string.off_text);
        }
        int opacityDefaultVal = 0;
        int opacity = 0;
        if (mAccessibility.getColorLens() != null) {
            opacity = mAccessibility.getColorLens().getOpacity();
            // Reverses the offset used when sending: a stored opacity of 70 sets progress 50.
            opacityDefaultVal = opacity - 20;
            mOpacity.setProgress(opacityDefaultVal);
            SALogUtil.registerPrefDetailSALog(getActivity(), "8532", mMasterSwitch.isChecked() ? 1L : 0L);
            SALogUtil.registerPrefDetailSALog(getActivity(), "8533", mAccessibility.getColorLens().getOpacity());
            // Logs the list entry at the selected index, so that index must fall inside the color
            // list.
            SALogUtil.registerPrefDetailSALog(getActivity(), "8534", mAccessibility.getColorLens().getList().get(mAccessibility.getColorLens().getSelectedIndex()));
        }

        // In right-to-left layouts, the low and high labels swap gravity so each stays at its own
        // end of the bar.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ((TextView) getActivity().findViewById(R.id.low)).setGravity(Gravity.RIGHT);
            ((TextView) getActivity().findViewById(R.id.high)).setGravity(Gravity.LEFT);
        }

        // The adapter and the enabled state are refreshed after the switch is set, so both follow
        // the stored value.
        initAdapter();
        updateMenuStatus(mMasterSwitch.isChecked());
    }

    /**
     * While the switch is off, the seek bar is drawn at 0.4 alpha and disabled, the three labels
     * take the disabled text color, and the color list is disabled; when it is on, all return to
     * full alpha and the normal color.
     */
    private void updateMenuStatus(boolean isMasterSwitchChecked) {
        float alpha = isMasterSwitchChecked ? 1.0f : 0.4f;
        mOpacity.setAlpha(alpha);
        ((TextView) getActivity().findViewById(R.id.opacity_text)).setTextColor(isMasterSwitchChecked ? this.getResources().getColor(R.color.daynight_dark_theme_text_color) : this.getResources().getColor(R.color.list_text_disabled));
        ((TextView) getActivity().findViewById(R.id.low)).setTextColor(isMasterSwitchChecked ? this.getResources().getColor(R.color.daynight_dark_theme_text_color) : this.getResources().getColor(R.color.list_text_disabled));
        ((TextView) getActivity().findViewById(R.id.high)).setTextColor(isMasterSwitchChecked ? this.getResources().getColor(R.color.daynight_dark_theme_text_color) : this.getResources().getColor(R.color.list_text_disabled));

        mOpacity.setEnabled(isMasterSwitchChecked);
        if (mAdapter != null) {
            mAdapter.setEnabled(isMasterSwitchChecked);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is built once, with the key colorLensColorType; later calls only reset its list
     * and selected index and reattach it to the list view.
     */
    private void initAdapter() {
        if (mAccessibility != null && mAccessibility.getColorLens() != null) {
            if (mAdapter == null) {
                mAdapter = new AccessibilityListAdapter(getActivity(), mAccessibility, R.layout.setting_radiobutton_itemlist, mAccessibility.getColorLens().getList(), "colorLensColorType");
            }
            mAdapter.setList(mAccessibility.getColorLens().getList());
            mAdapter.setIndex(mAccessibility.getColorLens().getSelectedIndex());
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
        }
    }

    /**
     * The callback is queued before init starts the connection; when it fires, it reads the
     * settings only if the fragment is still attached.
     */
    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");

        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {

            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                if (getActivity() != null) {
                    updateSettingValue();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, 0);

        HostManagerInterface.getInstance().init(getActivity());
    }

    /**
     * A dialog that is already showing is reused, with only its text and listeners reset, so
     * repeated requests do not stack dialogs.
     */
    private void showExclusiveFeatureDialog() {
        if (mCommonDialog == null || !mCommonDialog.isShowing()) {
            mCommonDialog = new CommonDialog(getActivity(), 1, 0, 3);
            mCommonDialog.createDialog();
        }
        // The title and message are format strings filled with the greyscale and color lens names.
        mCommonDialog.setTitle(String.format(getActivity().getString(R.string.turn_off_ps_q), getActivity().getString(R.string.grayscale_title)));
        mCommonDialog.setMessage(String.format(getActivity().getString(R.string.exclusive_feature_dialog_content), getActivity().getString(R.string.color_lens), getActivity().getString(R.string.grayscale_title)));
        mCommonDialog.setCanceledOnTouchOutside(true);
        mCommonDialog.setTextToOkBtn(getActivity().getString(R.string.turn_off_button_text));
        mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog; returning false lets the dialog handle the key as
                // well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mCommonDialog.dismiss();
                }
                return false;
            }
        });
        // Every close path ends here: the settings are read again, which sets the switch back to
        // its stored state if nothing was synced, and the field is cleared.
        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                updateSettingValue();
                mCommonDialog = null;
            }
        });
        mCommonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends colorLensEnabled as true and logs the Off->On change before
                // closing.
                HostManagerInterface.getInstance().settingSync(41, "colorLensEnabled", "accessibilitySetting", String.valueOf(true));
                SALogUtil.insertSALog("855", 8529L, "Color lens switch", "Off->On");
                updateSettingValue();
                if (null != mCommonDialog) {
                    mCommonDialog.dismiss();
                }
            }
        });
        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCommonDialog) {
                    mCommonDialog.dismiss();
                }
            }
        });
    }
}
