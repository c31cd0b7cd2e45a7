/*
 * Fragment declaring only a log tag; all behavior comes from TipsBaseFragment.
 */
package com.samsung.android.gearoplugin.activity.tutorial;

public class TutorialFragment extends TipsBaseFragment {
    private static final String TAG = TutorialFragment.class.getSimpleName();
}
