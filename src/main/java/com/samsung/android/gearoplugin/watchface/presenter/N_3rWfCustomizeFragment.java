/*
 * Screen that hosts two child fragments: a customize menu in detail_setting and a preview in
 * wf_setting_preview_fragment. It registers them with the MainUiControl singleton under the codes
 * passed to setUI. The menu is registered once in onCreateView, and the preview is registered
 * again on every onResume. If MainUiControl has no context, the activity is finished and no
 * registration happens. Back presses are reported as handled without further action.
 */
package com.samsung.android.gearoplugin.watchface.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.gearoplugin.watchface.view.N_WfPreviewFragment;
import com.samsung.android.gearoplugin.watchface.view.WfPreviewFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.Wf3rcustomizeMenuFragment;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class N_3rWfCustomizeFragment extends BaseFragment implements IBackPressListener {

    private static String TAG = "N_3rWfCustomizeFragment";

    /**
     * Set only by loadPreviewFragment, so it stays null when onCreateView returns early. onResume
     * still passes it to MainUiControl.
     */
    protected WfPreviewFragment mPreviewFragment;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        setBottomButton(0);
        setExtendedAppBarEnabled(false);
        mView = inflater.inflate(R.layout.fragment_3r_wf_customize, container, false);
        // The menu is loaded before the context check, so its transaction is committed even when
        // the activity is then finished.
        Fragment currentFragment = loadFragment(); // creates ui
        if (MainUiControl.getInstance().getContext() == null) {
            WFLog.i(TAG, "onCreateView() context is null");
            // Finishing the activity returns early, so setup below does not run and
            // MainUiControl does not receive the new fragments.
            getActivity().finish();
            return mView;
        }
        setUIControl(currentFragment); //keep track created ui
        loadPreviewFragment(); //need for 3er view
        // commit() runs asynchronously, so the preview is not yet attached here; the UI type is
        // set on the fragment instance itself.
        mPreviewFragment.setPreviewUiType(3);
        return mView;
    }

    /**
     * Using replace means that recreating the view swaps out any earlier preview in the container
     * instead of stacking a second one.
     */
    protected Fragment loadPreviewFragment() {
        FragmentManager infiltryFragmentManager = getChildFragmentManager();
        FragmentTransaction infiltryFragmentTransaction = infiltryFragmentManager.beginTransaction();
        Fragment fragment = new N_WfPreviewFragment();
        mPreviewFragment = (WfPreviewFragment) fragment;
        infiltryFragmentTransaction.replace(R.id.wf_setting_preview_fragment, fragment);
        infiltryFragmentTransaction.commit();
        return fragment;
    }

    /**
     * Creates the customize menu fragment
     *
     * @return currentFragment Contains ui contents
     */
    protected Fragment loadFragment() {
        FragmentManager infiltryFragmentManager = getChildFragmentManager();
        FragmentTransaction infiltryFragmentTransaction = infiltryFragmentManager.beginTransaction();
        Fragment currentFragment = new Wf3rcustomizeMenuFragment();
        infiltryFragmentTransaction.replace(R.id.detail_setting, currentFragment);
        infiltryFragmentTransaction.commit();
        return currentFragment;
    }

    /**
     * Pairs the menu fragment with the save and cancel buttons that BaseFragment provides.
     */
    protected void setUIControl(Fragment currentFragment) {
        MainUiControl.getInstance().setUI(25, currentFragment,
                getSaveButton(), getCancelButton());
    }

    @Override
    public void onResume() {
        WFLog.i(TAG, "onResume()");
        // The preview is registered before super.onResume, and again on every resume.
        MainUiControl.getInstance().setUI(21, mPreviewFragment);
        super.onResume();
    }

    @Override
    public void onStart() {
        WFLog.i(TAG, "onStart()");
        // Second-depth mode is turned on only on non-tablet devices.
        if (!Utilities.isTablet()) {
            setSecondDepth(true);
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        WFLog.i(TAG, "onOptionsItemSelected()");
        // The home button goes through onBackPressed, but its result is ignored and the call still
        // falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

}
