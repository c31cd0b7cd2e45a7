/*
 * Fills the device identifier layout with the EID label and the EID that eSIMUtil returns for the
 * current watch, and uses the same label as the action bar title.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/** Shows the watch's EID in large type, so it can be read out or typed in elsewhere. */
public class HMEIDInformationFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_identifier, container, false);
        // The value is read only when the view is created, so it is not refreshed while the screen
        // stays open.
        String value = eSIMUtil.getSecondaryDeviceEID(HostManagerUtils.getCurrentDeviceID(requireContext()));
        ((TextView) view.findViewById(R.id.device_identifier_label)).setText(R.string.device_identifier_eid);
        ((TextView) view.findViewById(R.id.device_identifier_value)).setText(value);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The action bar title is set again on every start, so it is right after returning from
        // another screen.
        initActionBar(getString(R.string.device_identifier_eid));
    }
}
