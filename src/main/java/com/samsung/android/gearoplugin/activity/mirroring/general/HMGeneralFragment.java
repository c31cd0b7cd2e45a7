/*
 * Top of the watch's general settings. It only wires three rows to open their next-level screens
 * through Navigator and sets the action bar title when started. It keeps no state of its own and
 * syncs nothing.
 */
package com.samsung.android.gearoplugin.activity.mirroring.general;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;

/**
 * The watch's "General" settings: entries to its input (keyboard), text-to-speech and reset
 * screens.
 */
public class HMGeneralFragment extends GeneralFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hm_general, container, false);
        // Each row opens its screen as a second-level fragment of the current activity.
        view.findViewById(R.id.general_input).setOnClickListener(v ->
                Navigator.startSecondLvlFragment(getActivity(), HMKeyboardSettings.class));
        view.findViewById(R.id.general_text_to_speech).setOnClickListener(v ->
                Navigator.startSecondLvlFragment(getActivity(), HMTTSLanguages.class));
        view.findViewById(R.id.general_reset).setOnClickListener(v ->
                Navigator.startSecondLvlFragment(getActivity(), HMResetFragment.class));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initActionBar(getString(R.string.general_title));
    }
}
