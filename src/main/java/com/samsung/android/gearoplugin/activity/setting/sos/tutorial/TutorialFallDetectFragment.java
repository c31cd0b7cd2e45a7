/*
 * Shows a single tutorial page about fall detection, inflated from its own layout. A static field
 * tracks one live instance: the constructor stores itself there, getInstance reuses it or builds
 * one, and onDestroy clears it. The title and message views are found in onViewCreated. Each
 * onResume right-aligns them when the host activity uses a right-to-left layout.
 */
package com.samsung.android.gearoplugin.activity.setting.sos.tutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class TutorialFallDetectFragment extends Fragment {

    private static final String TAG = TutorialFallDetectFragment.class.getSimpleName();
    private TextView mDescription;
    private TextView mTitle;

    /**
     * Holds the most recently constructed fragment. It is cleared in onDestroy, so the next
     * getInstance call creates a new fragment instead of returning a destroyed one.
     */
    protected static volatile TutorialFallDetectFragment mTutorialFallDetectFragment;

    public static TutorialFallDetectFragment getInstance() {
        if (mTutorialFallDetectFragment == null) {
            mTutorialFallDetectFragment = new TutorialFallDetectFragment();
        }
        return mTutorialFallDetectFragment;
    }

    public TutorialFallDetectFragment() {
        // Registering here also covers fragments that the framework recreates through this
        // no-argument constructor, so getInstance returns that instance too.
        mTutorialFallDetectFragment = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_setting_tutorial_fall_detect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated() starts");
        mTitle = (TextView) view.findViewById(R.id.fall_detection_title);
        mDescription = (TextView) view.findViewById(R.id.fall_detection_message);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "TT::onResume() starts");
        // Runs on every resume, which comes after onViewCreated has assigned both text views that
        // setTextRTL dereferences.
        setTextRTL();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        mTutorialFallDetectFragment = null;
    }

    private void setTextRTL() {
        // Only forces right gravity. In a left-to-right layout, the gravity from the layout file
        // stays as it is.
        if (HostManagerUtils.isRTL(getActivity())) {
            mTitle.setGravity(Gravity.RIGHT);
            mDescription.setGravity(Gravity.RIGHT);
        }
    }
}
