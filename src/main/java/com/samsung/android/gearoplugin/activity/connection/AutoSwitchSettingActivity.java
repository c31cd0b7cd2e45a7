/*
 * Builds the auto switch screen. It inflates the layout, initialises AutoSwitchItemModel with the
 * context, and fills the device list from the model's items. The action bar title is set in
 * onStart.
 */
package com.samsung.android.gearoplugin.activity.connection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * The auto switch screen (shown inside HMSecondFragmentActivity): what auto switch does and the
 * registered devices that take part in it.
 */
public class AutoSwitchSettingActivity extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.auto_switch_setting, container, false);
        // The model is initialised before its items are handed to the adapter below.
        AutoSwitchItemModel.INSTANCE.initModel(requireContext());
        ListView list = view.findViewById(R.id.auto_switch_device_list);
        list.setAdapter(new AutoSwitchListViewAdapter(requireContext(), AutoSwitchItemModel.INSTANCE.getMItems()));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title is set on every start, including a return to this screen.
        initActionBar(getString(R.string.auto_switch_title));
    }
}
