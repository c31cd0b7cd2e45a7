/*
 * Hosts the watch face customize screen by placing a menu fragment and a preview fragment as
 * children, in a split-view or normal layout picked from the activity's multi-window state at view
 * creation. onCreateView loads the menu first and registers it with the MainUiControl singleton
 * together with the save and cancel buttons, then loads the preview; onResume registers the
 * preview with MainUiControl. If MainUiControl has no context, the activity is finished and the
 * rest of the setup is skipped. Back and up-button handling go to the menu fragment, and a change
 * of multi-window mode finishes the activity.
 */
package com.samsung.android.gearoplugin.watchface.presenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.clocks.ClockBaseFragment;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.WfPreviewFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeMenuFragment;

import java.util.Objects;

public class WfCustomizeFragment extends ClockBaseFragment implements IBackPressListener{

    private static String TAG = WfCustomizeFragment.class.getSimpleName();
    protected View mView;
    protected WfPreviewFragment mPreviewFragment;
    /**
     * Assigned in loadSettingFragment; onBackPressed and setUpButtonListener call through it, so
     * they depend on onCreateView having run.
     */
    protected WfCustomizeMenuFragment mCustomiseFragment;
    /**
     * Recorded once in onCreateView to pick the layout, then compared in onConfigurationChanged to
     * spot a mode change.
     */
    protected boolean isMultipleWindowMode = false;

    /**
     * Subclasses may override this, but loadSettingFragment casts the result to
     * WfCustomizeMenuFragment, so anything else throws ClassCastException there.
     */
    protected Fragment createSettingFragment() {
        return new WfCustomizeMenuFragment();
    }

    protected Fragment loadSettingFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        mCustomiseFragment = (WfCustomizeMenuFragment) createSettingFragment();
        ft.replace(R.id.detail_setting, mCustomiseFragment);
        // commit only schedules the transaction, so the child is attached later, while the field
        // and the return value are usable at once.
        ft.commit();
        return mCustomiseFragment;
    }

    protected WfPreviewFragment createPreviewFragment(){
        return new WfPreviewFragment();
    }

    protected Fragment loadPreviewFragment(){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Goes through the overridable factory, so subclasses can swap the preview while the field
        // keeps the WfPreviewFragment type.
        mPreviewFragment = createPreviewFragment();
        ft.replace(R.id.wf_setting_preview_fragment, mPreviewFragment);
        ft.commit();
        return mPreviewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        setBottomButton(0);
        setExtendedAppBarEnabled(false);

        // For example, true in split screen inflates fragment_wf_customize_split_view; false
        // inflates fragment_wf_customize.
        isMultipleWindowMode = getCurrentScreenMode();
        if (isMultipleWindowMode) {
            mView = inflater.inflate(R.layout.fragment_wf_customize_split_view, container, false);
        } else {
            mView = inflater.inflate(R.layout.fragment_wf_customize, container, false);
        }

        Fragment fragment = loadSettingFragment();

        // check context is available for MainUiControl or not
        if (MainUiControl.getInstance().getContext() == null) {
            WFLog.i(TAG, "onCreateView() context is null");
            // Finishing the activity returns early, so setup below does not run and
            // MainUiControl does not receive the new fragments.
            getActivity().finish();
            return mView;
        }
        setUIControl(fragment);

        // Either button may be absent, hence the null checks; save starts disabled and dimmed to
        // half opacity.
        TextView saveButton = getSaveButton();

        if (saveButton != null) {
            saveButton.setTextColor(getResources().getColor(R.color.popup_btn_text));
            saveButton.setEnabled(false);
            saveButton.setAlpha(0.5f);
        }
        TextView cancelButton = getCancelButton();
        if (cancelButton != null) {
            cancelButton.setTextColor(getResources().getColor(R.color.popup_btn_text));
        }

        loadPreviewFragment();
        // mPreviewFragment is already set by loadPreviewFragment even though its transaction has
        // not run yet.
        mPreviewFragment.setPreviewUiType(3);

        // Action bar title comes from the "AppName" extra, which may be null if the intent lacks
        // it.
        Intent intent = getActivity().getIntent();
        if (intent != null)
            initActionBar(intent.getStringExtra("AppName"));

        SALogUtil.insertSALog("161");
        return mView;
    }

    protected void setUIControl(Fragment fragment) {
        MainUiControl.getInstance().setUI(4, fragment, getSaveButton(), getCancelButton());
    }

    @Override
    public void onStart() {
        WFLog.i(TAG, "onStart()");
        if (!Utilities.isTablet()) {
            // Phones get the second-depth setting before the base class starts; tablets skip it.
            setSecondDepth(true);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        WFLog.i(TAG, "onResume()");
        // Runs on every resume, so the preview is registered with MainUiControl again each time
        // the screen returns to the foreground.
        MainUiControl.getInstance().setUI(1, mPreviewFragment);
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFLog.i(TAG, "onConfigurationChanged() previous mode : " + isMultipleWindowMode + " change mode : " + getCurrentScreenMode());
        // No layout swap is attempted: entering split screen after a full-screen inflate (false vs
        // true) finishes the activity.
        if (isMultipleWindowMode != getCurrentScreenMode()) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        WFLog.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        WFLog.i(TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        // Tells the watch model manager to disable screenshot preparation when this screen is
        // destroyed.
        WFModelManager.getInstance().requestScreenshotPrepareToGear("", "disabled");
        super.onDestroy();
    }

    public void onDeviceDisconnected() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        WFLog.i(TAG, "onOptionsItemSelected()");
        // The up button runs the base class back handling, and the base result is still returned
        // for every item.
        if (item.getItemId() == android.R.id.home){
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressed() {
        // The return value of the menu fragment decides whether the back press was consumed.
        return mCustomiseFragment.onBackPressed();
    }

    @Override
    public void setUpButtonListener() {
        mCustomiseFragment.setUpButtonListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        WFLog.d(TAG, "onRequestPermissionsResult");
        // Only request code and grant results are forwarded; the permission names are dropped.
        MainUiControl.getInstance().cameraPermissionsResult(requestCode, grantResults);
    }

    /**
     * Below API 24 (N) the check is skipped and false is returned; a NoSuchMethodError is
     * swallowed and also gives false, while a detached fragment makes requireNonNull throw
     * NullPointerException.
     */
    private boolean getCurrentScreenMode() {
        boolean isMultipleWindow = false;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                isMultipleWindow = Objects.requireNonNull(getActivity()).isInMultiWindowMode();
            } catch (NoSuchMethodError e) {
            }
        }
        return isMultipleWindow;
    }
}
