package com.samsung.android.gearoplugin.activity.mirroring.accessibility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.hostmanager.aidl.Accessibility;
import com.samsung.android.hostmanager.aidl.SwipeUpOrDown;

/**
 * The voice assistant's "swipe up or down" page: what a swipe up or down does on the watch
 * (quickControlType). The watch's choices are listed with the chosen one marked; picking one
 * syncs its index to the watch (AccessibilityListAdapter).
 */
public class HMSwipeUpOrDown extends AccessibilityFragment {
    private ListView mListView;
    private AccessibilityListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initActionBar(getString(R.string.swipe_up_or_down));
        mListView = new ListView(getActivity());
        return mListView;
    }

    @Override
    protected void updateSettingValue() {
        Accessibility accessibility = HostManagerInterface.getInstance().getAccessibility();
        if (accessibility == null) {
            HostManagerInterface.getInstance().settingSync(45, null, null, "fullsync");
            return;
        }
        SwipeUpOrDown swipeUpOrDown = accessibility.getSwipeUpOrDown();
        if (swipeUpOrDown == null || getActivity() == null) {
            return;
        }
        mAdapter = new AccessibilityListAdapter(getActivity(), accessibility,
                R.layout.setting_right_radiobutton_itemlist, swipeUpOrDown.getList(), "quickControlType");
        mAdapter.setIndex(swipeUpOrDown.getSelectedIndex());
        mListView.setAdapter(mAdapter);
    }
}
