/*
 * Shows the watch's accessibility menu. The layout has three entries: voice assistant, visibility
 * enhancement and hearing enhancement. A click on any entry opens its screen as a second-level
 * fragment through Navigator. The action bar title is set in onStart.
 */
package com.samsung.android.gearoplugin.activity.mirroring.accessibility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;

/**
 * The watch's accessibility settings: entries to the voice assistant, visibility and hearing
 * enhancement screens. The dashboard cards of the accessibility list report back through
 * OnListFragmentInteractionListener.
 */
public class HMAccessibilityFragment extends AccessibilityFragment {

    /** Callbacks of the accessibility dashboard cards. */
    public interface OnListFragmentInteractionListener {
        /**
         * Receives a visibility value for the dashboard.
         */
        void setDashboardVisibility(int visibility);

        /**
         * Receives whether a card is expanded.
         */
        void setCardExpandState(boolean expanded);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hm_accessibility, container, false);
        // getActivity() is read when the click happens, not when the view is created.
        view.findViewById(R.id.accessibility_voice_assistant).setOnClickListener(v ->
                Navigator.startSecondLvlFragment(getActivity(), HMVoiceAssistantSettings.class));
        view.findViewById(R.id.accessibility_visibility).setOnClickListener(v ->
                Navigator.startSecondLvlFragment(getActivity(), HMVisibilityEnhancement.class));
        view.findViewById(R.id.accessibility_hearing).setOnClickListener(v ->
                Navigator.startSecondLvlFragment(getActivity(), HMHearingEnhancements.class));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title is set on every start, so it comes back when the user returns from a
        // sub-screen.
        initActionBar(getString(R.string.accessibility_title));
    }
}
