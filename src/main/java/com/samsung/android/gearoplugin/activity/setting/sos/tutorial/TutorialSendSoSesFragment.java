/*
 * Shows the tutorial page about sending SOS messages, inflated from its own layout. It keeps one
 * instance in a static field: the constructor sets it, getInstance reuses or fills it, and
 * onDestroy clears it. The title and message views are looked up in onViewCreated. When the
 * activity is right-to-left, they are right-aligned there, once per created view.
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

public class TutorialSendSoSesFragment extends Fragment {

    private static final String TAG = TutorialSendSoSesFragment.class.getSimpleName();
    private TextView mDescription;
    private TextView mTitle;

    /**
     * Set by the constructor and reset to null in onDestroy, so calling getInstance after
     * destruction builds a fresh fragment.
     */
    protected static volatile TutorialSendSoSesFragment mTutorialSendSoSesFragment;

    public static TutorialSendSoSesFragment getInstance() {
        // Logs the current instance, which is null before the first creation and after onDestroy.
        Log.i(TAG, "getInstance () " + mTutorialSendSoSesFragment);
        if (mTutorialSendSoSesFragment == null) {
            Log.i(TAG, "getInstance () new TutorialSendSoSesFragment");
            mTutorialSendSoSesFragment = new TutorialSendSoSesFragment();
        }
        return mTutorialSendSoSesFragment;
    }

    public TutorialSendSoSesFragment() {
        mTutorialSendSoSesFragment = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "TT::onResume() starts");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_setting_tutorial_send_soses, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated() starts");
        mTitle = (TextView) view.findViewById(R.id.send_soses_title);
        mDescription = (TextView) view.findViewById(R.id.send_soses_message);

        // Called right after both text views are found, because setTextRTL dereferences them.
        // Unlike the fall-detection tutorial, this is not repeated on resume.
        setTextRTL();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        mTutorialSendSoSesFragment = null;
    }
    private void setTextRTL() {
        // Right gravity is applied only for right-to-left layouts; otherwise the layout's own
        // gravity stays.
        if (HostManagerUtils.isRTL(getActivity())) {
            mTitle.setGravity(Gravity.RIGHT);
            mDescription.setGravity(Gravity.RIGHT);
        }
    }
}
