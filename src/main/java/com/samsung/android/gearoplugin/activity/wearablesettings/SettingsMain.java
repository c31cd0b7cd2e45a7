/*
 * Hosts a clock settings screen whose detail pane is the child fragment in
 * clock_detail_setting_fragment. It routes the shared Save and Cancel buttons, and device
 * disconnects, to whichever child type ClockUtils.isNewView selects: WfCustomizeMenuFragment when
 * true, ClockDetailSettingFragment otherwise. It also handles the camera permission for those
 * children. runAfterCheckPermission stores a callback and either runs it at once, if the
 * permission is held, or asks for it through a rationale dialog or a system request. The callback
 * later fires from onRequestPermissionsResult, or from onResume once the user comes back.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.clocks.ClockBaseFragment;
import com.samsung.android.gearoplugin.activity.clocks.ClockDetailSettingFragment;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeMenuFragment;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.util.PermissionHelper;
import com.samsung.android.gearoplugin.util.PermissionInterface;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;

import java.util.ArrayList;

public class SettingsMain extends ClockBaseFragment implements IBackPressListener {
    private static String TAG = "SettingsMain";
    /**
     * Callback stored by runAfterCheckPermission and given the camera permission outcome; it stays
     * null until that method is first called.
     */
    public PermissionInterface mPermissionInterface = null;
    /**
     * Set when runAfterCheckPermission had to ask for the camera permission, whether by dialog or
     * by system request; onResume reads and clears it so that a grant made away from this screen
     * still reaches mPermissionInterface.
     */
    private boolean bCameraPermissionRequested = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        setBottomButton(0);
        setExtendedAppBarEnabled(false);
        View rootView = inflater.inflate(R.layout.fragment_settings_main_clock, container, false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        } else {
            WFLog.d(TAG, "action bar null ..........");
        }

        TextView saveButton = getSaveButton();
        saveButton.setTextColor(getResources().getColor(R.color.popup_btn_text));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child is looked up on each click rather than kept, so the click reaches
                // whatever fragment holds the container at that moment; a child of the other type,
                // or none, makes the click do nothing.
                FragmentManager fm = getChildFragmentManager();
                Fragment fragment = fm.findFragmentById(R.id.clock_detail_setting_fragment);
                if (ClockUtils.isNewView) {
                    if (fragment instanceof WfCustomizeMenuFragment) {
                        ((WfCustomizeMenuFragment)fragment).onSaveButtonClick(v, true);
                    }
                } else {
                    if (fragment instanceof ClockDetailSettingFragment) {
                        ((ClockDetailSettingFragment)fragment).onSaveButtonClick(v);
                    }
                }
            }
        });
        // Save starts disabled and dimmed to half opacity; this fragment never enables it, but the
        // button is also passed to MainUiControl in onAttachFragment for the customize menu.
        saveButton.setEnabled(false);
        saveButton.setAlpha(0.5f);

        TextView cancelButton = getCancelButton();
        cancelButton.setTextColor(getResources().getColor(R.color.popup_btn_text));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getChildFragmentManager();
                Fragment fragment = fm.findFragmentById(R.id.clock_detail_setting_fragment);
                if (ClockUtils.isNewView) {
                    if (fragment instanceof WfCustomizeMenuFragment) {
                        ((WfCustomizeMenuFragment)fragment).onCustomizeCancelEvent();
                    }
                } else {
                    if (fragment instanceof ClockDetailSettingFragment) {
                        ((ClockDetailSettingFragment)fragment).onCancelButtonClick(v);
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // The customize menu gets its control (event listener, data, Save and Cancel) before it
        // creates its view, as WfCustomizeFragment gives it to its own menu.
        if (childFragment instanceof WfCustomizeMenuFragment) {
            MainUiControl.getInstance().setUI(MainUiControl.UI_CONTROL_ID_SETTING_MENU, childFragment,
                    getSaveButton(), getCancelButton());
        }
    }

    @Override
    public void onStart() {
        WFLog.i(TAG, "onStart()");
        // Second-depth mode is set only on devices that are not tablets, and it is set before
        // super.onStart() runs.
        if(!Utilities.isTablet()) {
            setSecondDepth(true);
        }
        super.onStart();
    }

    /**
     * Abandons an edit in progress when the device disconnects: it cancels the current child's
     * changes and then calls that child class's static clearEditHistory. If the container holds no
     * child of the type isNewView expects, nothing happens.
     */
    public void onDeviceDisconnected() {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.clock_detail_setting_fragment);
        if (ClockUtils.isNewView) {
            if (fragment instanceof WfCustomizeMenuFragment) {
                ((WfCustomizeMenuFragment)fragment).onCustomizeCancelEvent();
                WfCustomizeMenuFragment.clearEditHistory();
            }
        } else {
            if (fragment instanceof ClockDetailSettingFragment) {
                ((ClockDetailSettingFragment)fragment).doCancel();
                ClockDetailSettingFragment.clearEditHistory();
            }
        }
    }

    @Override
    public void onResume() {
        WFLog.i(TAG, "onResume()");

        // Acts only after a request was made in runAfterCheckPermission, and only reports a grant;
        // a denial is never reported from here. The flag is cleared either way so that a later
        // resume does not fire the callback again.
        if (bCameraPermissionRequested) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                mPermissionInterface.permissionGranted();
            }
        }

        bCameraPermissionRequested = false;

        super.onResume();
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
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 131 is the camera permission request code used in runAfterCheckPermission
        if (requestCode == 131) {
            // An empty grantResults, which Android delivers when the request is interrupted,
            // counts as a denial; only the first entry is read because the request asks for the
            // camera alone.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                WFLog.d(TAG, "Camera permission is granted.");
                if (mPermissionInterface != null) {
                    mPermissionInterface.permissionGranted();
                } else {
                    WFLog.e(TAG, "mPermissionInterface is null");
                }
            } else {
                WFLog.d(TAG, "Camera permission is denied.");
                if (mPermissionInterface != null) {
                    mPermissionInterface.permissionDenied();
                } else {
                    WFLog.e(TAG, "mPermissionInterface is null");
                }
            }
        }
    }

    /**
     * Callers pass the work to run once the camera may be used. Example: with the permission
     * already held, permissionGranted runs synchronously and the requested flag stays false;
     * otherwise the flag is set and the result arrives later.
     */
    public void runAfterCheckPermission(PermissionInterface permissionInterface) {
        WFLog.d(TAG, "runAfterCheckPermission()");
        mPermissionInterface = permissionInterface;

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            WFLog.d(TAG, "runAfterCheckPermission() - permission is already granted");
            permissionInterface.permissionGranted();
            return;
        }

        WFLog.d(TAG, "runAfterCheckPermission() - need to request permission");
        bCameraPermissionRequested = true;
        // The rationale check is true after an earlier denial, so the app's own explanation dialog
        // is shown instead of the system prompt. On a first request, or after the user chose not
        // to be asked again, the system request is sent directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), Manifest.permission.CAMERA)) {
            showCameraPermissionPopup(permissionInterface);

        } else {
            WFLog.d(TAG, "runAfterCheckPermission() - request permission first");
            // The request goes through the activity, so Android sends its result to the activity's
            // onRequestPermissionsResult. This fragment's override sees it only if the activity
            // forwards it, which is why onResume checks the permission again.
            ActivityCompat.requestPermissions(
                    this.getActivity(),
                    new String[] {Manifest.permission.CAMERA},
                    131);
        }
    }

    private void showCameraPermissionPopup(PermissionInterface permissionInterface) {
        WFLog.d(TAG, "showCameraPermissionPopup()");

        ArrayList<String> permissionList = new ArrayList<String>();
        permissionList.add(Manifest.permission.CAMERA);

        // The helper gets the same callback, together with a one-entry list holding only CAMERA.
        PermissionHelper permissionHelper = new PermissionHelper(permissionInterface, this.getContext());
        permissionHelper.showPermissionDialogBox(permissionList);
    }

}
