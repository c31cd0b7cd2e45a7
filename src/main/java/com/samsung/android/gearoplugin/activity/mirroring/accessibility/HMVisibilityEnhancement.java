/*
 * Shows the watch's visibility accessibility options (zoom, greyscale, negative colors) as
 * switches, plus a row that opens the color lens screen. onStart binds the rows and routes their
 * clicks to onClick. updateSettingValue loads the shared Accessibility object from
 * HostManagerInterface: if it is missing it asks for a full sync, otherwise it calls updateUI to
 * set the switches and hide unsupported rows. Each switch tap flips the switch, stores "true" or
 * "false" in the cached Accessibility, logs the change and sends a settingSync with code 41.
 * Greyscale and an enabled color lens exclude each other, so that case goes through a dialog
 * first.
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
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.Accessibility;

public class HMVisibilityEnhancement extends AccessibilityFragment implements View.OnClickListener {
    private static final String TAG = HMVisibilityEnhancement.class.getSimpleName();
    /**
     * Stays null until updateSettingValue gets an object; while it is null, onClick ignores every
     * row except color lens.
     */
    private Accessibility mAccessibility = null;
    private SettingDoubleTextWithSwitchItem mZoom;
    private SettingSingleTextWithSwitchItem mGreyscale;
    private SettingSingleTextWithSwitchItem mNegativeColors;
    private SettingDoubleTextItem mColorLens;
    /**
     * The greyscale/color lens conflict dialog; its dismiss listener sets this back to null, so
     * the next conflict builds a new one.
     */
    private CommonDialog mCommonDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.visibility_enhancement, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rows are found on the host activity, not on this fragment's root, so they can only be
        // found once the inflated layout is attached.
        mZoom = getActivity().findViewById(R.id.zoom);
        mGreyscale = getActivity().findViewById(R.id.greyscale);
        mNegativeColors = getActivity().findViewById(R.id.negative_colors);
        mColorLens = getActivity().findViewById(R.id.color_lens);
        mZoom.setOnClickListener(this);
        mGreyscale.setOnClickListener(this);
        mNegativeColors.setOnClickListener(this);
        mColorLens.setOnClickListener(this);
        initActionBar(getString(R.string.visibility_enhancements_title));
        setUpButtonListener("854");
        addSettingHandler("accessibility");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onClick disables the color lens row before it launches the color lens screen;
        // re-enabling it here stops a double tap from opening two screens.
        setClickable(mColorLens, true);
    }

    @Override
    public void onClick(View v) {
        String changeState;
        // The color lens row only navigates and never touches mAccessibility, so it is the one row
        // allowed before the data arrives.
        if (mAccessibility == null && v.getId() != R.id.color_lens) {
            return;
        }
        if (v.getId() == R.id.zoom) {
            // changeState is read before the flip, so it names the transition: an unchecked switch
            // logs "Off->On".
            changeState = !mZoom.isChecked() ? "Off->On" : "On->Off";
            mZoom.setChecked(!mZoom.isChecked());
            SALogUtil.insertSALog("854", 8522L, "Zoom switch", changeState);
            // The new checked state is stored as the string "true" or "false", and the same string
            // is synced under the key "zoom".
            mAccessibility.setZoom(String.valueOf(mZoom.isChecked()));
            HostManagerInterface.getInstance().settingSync(41, "zoom", "accessibilitySetting", String.valueOf(mZoom.isChecked()));
        } else if (v.getId() == R.id.greyscale) {
            changeState = !mGreyscale.isChecked() ? "Off->On" : "On->Off";
            // The toggle runs directly when greyscale is on (turning it off) or when no color lens
            // is enabled. Only turning greyscale on while a color lens is enabled shows the
            // dialog, e.g. greyscale off with lens enabled leads to showExclusiveFeatureDialog.
            if (mGreyscale.isChecked() || mAccessibility.getColorLens() == null || !mAccessibility.getColorLens().isEnabled()) {
                mGreyscale.setChecked(!mGreyscale.isChecked());
                mAccessibility.setGreyscale(String.valueOf(mGreyscale.isChecked()));
                SALogUtil.insertSALog("854", 8523L, "Grayscale switch", changeState);
                HostManagerInterface.getInstance().settingSync(41, "greyscale", "accessibilitySetting", String.valueOf(mGreyscale.isChecked()));
            } else {
                showExclusiveFeatureDialog();
            }
        } else if (v.getId() == R.id.negative_colors) {
            changeState = !mNegativeColors.isChecked() ? "Off->On" : "On->Off";
            mNegativeColors.setChecked(!mNegativeColors.isChecked());
            mAccessibility.setNegativeColors(String.valueOf(mNegativeColors.isChecked()));
            SALogUtil.insertSALog("854", 8524L, "Negative colors switch", changeState);
            HostManagerInterface.getInstance().settingSync(41, "negativeColors", "accessibilitySetting", String.valueOf(mNegativeColors.isChecked()));
        } else if (v.getId() == R.id.color_lens) {
            // Disabled until onResume re-enables it, so repeated taps cannot stack screens.
            v.setClickable(false);
            SALogUtil.insertSALog("854", 8525L, "Color lens");
            Navigator.startActivityFromResult(getActivity(), HMColorLensFragment.class, null);
        }
    }

    @Override
    protected void updateSettingValue() {
        // mAccessibility is overwritten even with null, so after a failed load the switch rows
        // stop responding until a later call succeeds.
        Accessibility accessibility = HostManagerInterface.getInstance().getAccessibility();
        mAccessibility = accessibility;
        // The inner test is true whenever accessibility is null, which requests a full sync (code
        // 45). When only the activity is gone, nothing happens.
        if (accessibility == null || getActivity() == null) {
            if (mAccessibility == null) {
                HostManagerInterface.getInstance().settingSync(45, null, null, "fullsync");
            }
        } else {
            updateUI();
        }
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        // A null value hides the row. Otherwise Boolean.valueOf sets the switch: "true" in any
        // case gives checked, and any other string gives unchecked.
        if (mAccessibility.getZoom() != null) {
            mZoom.setChecked(Boolean.valueOf(mAccessibility.getZoom()));
            // The subtext depends on whether the current wearable reports the
            // "support.rotate.bezel" feature.
            mZoom.setSubText(Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()), "support.rotate.bezel") ? R.string.zoom_subtext_with_bezel : R.string.zoom_subtext);
            SALogUtil.registerPrefDetailSALog(getActivity(), "8526", mZoom.isChecked() ? 1L : 0L);
        } else {
            mZoom.setVisibility(View.GONE);
        }
        if (mAccessibility.getGreyscale() != null) {
            mGreyscale.setChecked(Boolean.valueOf(mAccessibility.getGreyscale()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "8527", mGreyscale.isChecked() ? 1L : 0L);
        } else {
            mGreyscale.setVisibility(View.GONE);
        }
        if (mAccessibility.getNegativeColors() != null) {
            SettingSingleTextWithSwitchItem settingSingleTextWithSwitchItem = mNegativeColors;
            settingSingleTextWithSwitchItem.setChecked(Boolean.valueOf(mAccessibility.getNegativeColors()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "8528", mNegativeColors.isChecked() ? 1L : 0L);
        } else {
            mNegativeColors.setVisibility(View.GONE);
        }
        // The color lens row and its divider show only when the color lens list has at least one
        // entry. The negative colors row switches between corner mode 2 and 0 depending on whether
        // that row follows it.
        if (mAccessibility.getColorLens() == null || mAccessibility.getColorLens().getList().size() <= 0) {
            mNegativeColors.setBackgroundWithRoundedCorner(2);
            getActivity().findViewById(R.id.color_lens_divider).setVisibility(View.GONE);
            mColorLens.setVisibility(View.GONE);
        } else {
            mNegativeColors.setBackgroundWithRoundedCorner(0);
            getActivity().findViewById(R.id.color_lens_divider).setVisibility(View.VISIBLE);
            mColorLens.setVisibility(View.VISIBLE);
        }
    }

    private void showExclusiveFeatureDialog() {
        // A dialog that is already showing is reused, but its text and listeners are reset on
        // every call.
        if (mCommonDialog == null || !mCommonDialog.isShowing()) {
            mCommonDialog = new CommonDialog(getActivity(), 1, 0, 3);
            mCommonDialog.createDialog();
        }
        // The title and message are format strings filled with the color lens name, and with the
        // greyscale and color lens names.
        mCommonDialog.setTitle(String.format(getActivity().getString(R.string.turn_off_ps_q), getActivity().getString(R.string.color_lens)));
        mCommonDialog.setMessage(String.format(getActivity().getString(R.string.exclusive_feature_dialog_content), getActivity().getString(R.string.grayscale_title), getActivity().getString(R.string.color_lens)));
        mCommonDialog.setCanceledOnTouchOutside(true);
        mCommonDialog.setTextToOkBtn(getActivity().getString(R.string.turn_off_button_text));
        mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Key code 4 is the Back key. It dismisses the dialog and returns false, so the
                // event is not consumed.
                if (keyCode == 4) {
                    mCommonDialog.dismiss();
                    return false;
                }
                return false;
            }
        });
        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismiss the screen reloads from HostManagerInterface, which overwrites any
                // local switch state, and then clears the field.
                updateSettingValue();
                mCommonDialog = null;
            }
        });
        mCommonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips greyscale and syncs it the same way as the direct path. The log state here
                // is read after the flip, so a now-checked switch logs "Off->On".
                mGreyscale.setChecked(!mGreyscale.isChecked());
                mAccessibility.setGreyscale(String.valueOf(mGreyscale.isChecked()));
                SALogUtil.insertSALog("854", 8523L, "Grayscale switch", mGreyscale.isChecked() ? "Off->On" : "On->Off");
                HostManagerInterface.getInstance().settingSync(41, "greyscale", "accessibilitySetting", String.valueOf(mGreyscale.isChecked()));
                // The dismiss listener nulls this field, so the null check guards against a dialog
                // that has already been dismissed.
                if (mCommonDialog != null) {
                    mCommonDialog.dismiss();
                }
            }
        });
        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCommonDialog != null) {
                    mCommonDialog.dismiss();
                }
            }
        });
    }
}
