/*
 * Mirrors three gesture switches of the watch. updateSettingValue runs from onStart after the
 * advancedfeatures handler is added; it reads an AdvancedFeatures snapshot and shows only the
 * gestures that have a value. Each tap goes through toggle, which flips the row, syncs its tag
 * with "true" or "false" and stores the same string in the snapshot. The three tags are shared by
 * the sync call and by the choice of setter.
 */
package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

/**
 * The watch's gestures (advanced features): easy mute, phone and camera gestures. A gesture the
 * watch does not report is hidden; a change is synced as an advancedFeatures setting.
 */
public class HMGestures extends AdvancedFragment {
    /**
     * Each tag is sent to the watch with settingSync and also decides in toggle which snapshot
     * setter is called.
     */
    private static final String EASY_MUTE = "smartGestureEasyMute";
    private static final String PHONE = "smartGesturePhone";
    private static final String CAMERA = "smartGestureCamera";

    private SettingDoubleTextWithSwitchItem mEasyMute;
    private SettingDoubleTextWithSwitchItem mPhone;
    private SettingDoubleTextWithSwitchItem mCamera;
    private AdvancedFeatures mAdvancedFeatures;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gestures, container, false);
        mEasyMute = view.findViewById(R.id.gesture_easy_mute);
        mPhone = view.findViewById(R.id.gesture_phone);
        mCamera = view.findViewById(R.id.gesture_camera);
        mEasyMute.setOnClickListener(v -> toggle(mEasyMute, EASY_MUTE));
        mPhone.setOnClickListener(v -> toggle(mPhone, PHONE));
        mCamera.setOnClickListener(v -> toggle(mCamera, CAMERA));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initActionBar(getString(R.string.gestures_title));
        addSettingHandler("advancedfeatures");
        updateSettingValue();
    }

    private void toggle(SettingDoubleTextWithSwitchItem item, String tag) {
        item.toggle();
        String value = String.valueOf(item.isChecked());
        HostManagerInterface.getInstance().settingSync(21, tag, "advancedFeatures", value);
        if (mAdvancedFeatures != null) {
            // Any tag that is neither EASY_MUTE nor PHONE is stored as the camera value, so a
            // further gesture needs its own branch here.
            if (EASY_MUTE.equals(tag)) {
                mAdvancedFeatures.setSmartGestureEasyMute(value);
            } else if (PHONE.equals(tag)) {
                mAdvancedFeatures.setSmartGesturePhone(value);
            } else {
                mAdvancedFeatures.setSmartGestureCamera(value);
            }
        }
    }

    @Override
    protected void updateSettingValue() {
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        // With no snapshot the rows keep their current visibility and checked state.
        if (mAdvancedFeatures == null) {
            return;
        }
        show(mEasyMute, mAdvancedFeatures.getSmartGestureEasyMute());
        show(mPhone, mAdvancedFeatures.getSmartGesturePhone());
        show(mCamera, mAdvancedFeatures.getSmartGestureCamera());
    }

    private static void show(SettingDoubleTextWithSwitchItem item, String value) {
        // A null value hides the row, and any other string shows it; only "true", in any letter
        // case, checks it, so "yes" shows the row unchecked.
        item.setVisibility(value == null ? View.GONE : View.VISIBLE);
        item.setChecked(Boolean.parseBoolean(value));
    }
}
