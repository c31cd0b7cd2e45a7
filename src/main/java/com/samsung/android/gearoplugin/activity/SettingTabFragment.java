/*
 * Abstract base for settings tab views that keeps the fragment instance alive across configuration
 * changes.
 */
package com.samsung.android.gearoplugin.activity;

import android.os.Bundle;

import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

abstract class SettingTabFragment extends RetainBaseFragment implements SettingTab.View {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
