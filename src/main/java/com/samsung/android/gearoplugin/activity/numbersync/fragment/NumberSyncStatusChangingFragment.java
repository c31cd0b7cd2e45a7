/*
 * Empty fragment that keeps the no-argument constructor the framework needs.
 */
package com.samsung.android.gearoplugin.activity.numbersync.fragment;

import androidx.fragment.app.Fragment;

public class NumberSyncStatusChangingFragment extends Fragment {

    public NumberSyncStatusChangingFragment() {
        // required empty constructor.
    }
}
