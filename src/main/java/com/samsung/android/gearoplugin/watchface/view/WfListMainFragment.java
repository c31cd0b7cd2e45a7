/*
 * Hosts the watch face list screen. It inflates a layout that holds a list settings child fragment
 * and a clock preview child fragment, and marks the preview as UI type 2. It registers the preview
 * with ControlRemote under key 4 in onCreateView and again in every onResume, and removes that
 * registration in onDestroy.
 */
package com.samsung.android.gearoplugin.watchface.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.controlremote.ControlRemote;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

public class WfListMainFragment extends RetainBaseFragment implements IBackPressListener {
    private static final String TAG = "WfListMainFragment";

    private View mView;

    private WfPreviewFragment mPreviewFragment;
    private boolean mIsOnCreateViewCalled = false;

    public void onCreate(Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        mView = inflater.inflate(R.layout.fragment_wf_list, container, false);
        // The result of this lookup is discarded, so the call changes nothing here.
        getChildFragmentManager().findFragmentById(R.id.wf_list_setting_fragment);
         mPreviewFragment = ((WfPreviewFragment) getChildFragmentManager().findFragmentById(R.id.clock_preview_fragment));
         // The UI type is set before the preview is registered, so the registration carries type
         // 2.
         mPreviewFragment.setPreviewUiType(2);
         // Key 4 is the same key that onDestroy unregisters.
         ControlRemote.getInstance().remoteSetUi(4,mPreviewFragment);
        mIsOnCreateViewCalled = true;
        return this.mView;
    }

    public void onStart() {
        WFLog.i(TAG, "onStart()");
        FragmentActivity activity = getActivity();
        // The action bar title is set only on phones and only when the host is
        // HMSecondFragmentActivity, and it is done before super.onStart.
        if (!Utilities.isTablet() && activity != null && (activity instanceof HMSecondFragmentActivity)) {
            setSecondDepth(true);
            initActionBar(getString(R.string.mywatchfaces_title));
        }
        super.onStart();
    }

    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        super.onDestroy();
        ControlRemote.getInstance().remoteUnSetUi(4);
    }

    /**
     * Reports whether the view has been built. The flag is set once in onCreateView and is never
     * cleared here.
     */
    public boolean onCreateViewCalled() {
        WFLog.d(TAG, "onCreateViewCalled() starts... mIsOnCreateViewCalled : " + this.mIsOnCreateViewCalled);
        return this.mIsOnCreateViewCalled;
    }

    public boolean onBackPressed() {
        WFLog.i(TAG, "onBackPressed()");
        // Always returns true and takes no other action.
        return true;
    }

    public void onResume() {
        WFLog.i(TAG, "onResume()");
        // The same preview is registered again under key 4 on every resume.
        ControlRemote.getInstance().remoteSetUi(4,mPreviewFragment);
        super.onResume();
    }

    public void onPause() {
        WFLog.i(TAG, "onPause()");
        super.onPause();
    }

    /**
     * Only logs whether the fragment is resumed; it has no other effect.
     */
    public void updateContents() {
        if (isResumed()) {
            WFLog.i(TAG, "updateContents() - success");
        } else {
            WFLog.d(TAG, "updateContents() - ClockFragment is not resumed");
        }
    }
}
