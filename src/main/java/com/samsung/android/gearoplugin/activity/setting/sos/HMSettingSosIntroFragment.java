/*
 * Shows an introduction screen for safety requests with a swipeable tutorial pager and a button
 * that leads to emergency contact setup. onCreate reads from the view model whether fall detection
 * is supported and sets NUMBER_PAGE to 2 or 1. onCreateView then builds the pager adapter and
 * indicator from that count, so it relies on onCreate having run first. The contact button checks
 * WRITE_CONTACTS, optionally shows a rationale dialog, and requests the permission; the result
 * handler opens the contact screen once it is granted. On each resume, if any emergency contact
 * already exists, the screen jumps to the main SOS settings and finishes its host activity.
 */
package com.samsung.android.gearoplugin.activity.setting.sos;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.pm.peppermint.fragment.CustomIndicator;
import com.samsung.android.gearoplugin.activity.setting.sos.tutorial.TutorialFallDetectFragment;
import com.samsung.android.gearoplugin.activity.setting.sos.tutorial.TutorialSendSoSesFragment;
import com.samsung.android.gearoplugin.activity.setting.sos.viewmodel.HMSettingSosIntroViewModel;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.LoopingPagerAdapter;
import com.samsung.android.gearoplugin.databinding.ActivitySettingSosIntroBinding;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSettingSosIntroFragment extends BaseFragment {

    private static String TAG = "HMSettingSosIntroFragment";
    private HostManagerInterface mHostManagerInterface = null;
    private HMSettingSosIntroViewModel mSettingSosIntroViewModel;
    /**
     * Host activity, set in onCreateView and cleared in onDestroy; onResume, the click path and
     * the permission callbacks all dereference it.
     */
    private Activity mContext = null;
    private PagerAdapter mPagerAdapter = null;
    private ActivitySettingSosIntroBinding binding;
    private CustomIndicator mCustomIndicator;
    private String mDeviceId;
    private boolean isClickedAddButton = false;
    /**
     * Copied from the view model in onCreate; it decides the indicator's visibility and which
     * tutorial the first page shows.
     */
    public boolean isSupportDetectFalls;
    /**
     * Page count shared by the indicator and the adapter; the default of 2 is overwritten in
     * onCreate before any view exists.
     */
    public int NUMBER_PAGE = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mSettingSosIntroViewModel = ViewModelProviders.of(this).get(HMSettingSosIntroViewModel.class);
        mDeviceId = mSettingSosIntroViewModel.getDeviceId();
        mHostManagerInterface = HostManagerInterface.getInstance();

        // With fall detection there are 2 pages (fall detection, then sending requests); without
        // it there is 1 page.
        isSupportDetectFalls = mSettingSosIntroViewModel.isSupportDetectFalls;
        if (isSupportDetectFalls) {
            NUMBER_PAGE = 2;
        } else {
            NUMBER_PAGE = 1;
        }
        Log.i(TAG, "onCreate isSupportDetectFalls" + isSupportDetectFalls);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_setting_sos_intro, container, false);
        binding.setModel(mSettingSosIntroViewModel);
        binding.setLifecycleOwner(getActivity());
        // If adapter creation throws, the error is only logged and the pager is left without an
        // adapter.
        try {
            mPagerAdapter = new HMSettingSosIntroAdapter(getChildFragmentManager());
            binding.pager.setAdapter(mPagerAdapter);
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        }
        binding.pager.setCurrentItem(0);
        binding.setContactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "setContactBtn onClick()");

                onClickEmergencyContact();
            }
        });

        // The indicator is only useful with two pages, so it is hidden in the single-page case.
        if (isSupportDetectFalls) {
            binding.indicatorLayout.setVisibility(View.VISIBLE);
        } else {
            binding.indicatorLayout.setVisibility(View.GONE);
        }

        // Must run after the binding is inflated, because setIndicator does nothing while binding
        // is null.
        setIndicator();
        mContext = getActivity();
        initActionBar(getString(R.string.setting_safety_requests));

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        // With, for example, one saved contact the size is 1, so the user goes straight to the SOS
        // settings and this intro activity closes; the intro therefore only stays visible while
        // there are no contacts.
        if(mSettingSosIntroViewModel.requestEmergencyContactSize(mContext)>0) {
            Navigator.startSecondLvlFragment(mContext, HMSettingSosFragment.class);
            mContext.finish();
        }
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    private void setIndicator() {
        if (binding != null) {
            mCustomIndicator = new CustomIndicator(getContext(), binding.indicatorLayout, binding.pager, R.drawable.indicator_circle_blue);
            mCustomIndicator.setPageCount(NUMBER_PAGE);
            mCustomIndicator.setSize(R.dimen.ppmt_card_indicator_size);
            mCustomIndicator.setSpacingRes(R.dimen.ppmt_card_indicator_space);
            mCustomIndicator.show();
            // In right-to-left layouts the highlighted dot is the last index, e.g. 1 when
            // NUMBER_PAGE is 2; otherwise it is 0.
            mCustomIndicator.setIndicatorAsSelected(HostManagerUtils.isRTL(getActivity()) ? (NUMBER_PAGE - 1) : 0);
        }
    }

    /**
     * Request code shared by both requestPermissions calls, the dialog status and
     * onRequestPermissionsResult, so these must stay in sync.
     */
    private static final int STATUS_REQUEST_PERMISSION_WRITE_CONTACTS = 127;

    private void onClickEmergencyContact() {
        Log.i(TAG, "onClickEmergencyContact");
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Navigator.startSecondLvlFragment(mContext, HMSettingSafetyNSContact.class);
        } else {
            Log.i(TAG, "android.Manifest.permission.WRITE_CONTACTS not granted.Lets request");
            // The rationale check is true when the user has denied the permission before without
            // blocking further prompts; in that case the dialog is shown before asking again.
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS)) {
                showAlertDialog(STATUS_REQUEST_PERMISSION_WRITE_CONTACTS);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, STATUS_REQUEST_PERMISSION_WRITE_CONTACTS);
            }
        }
    }

    private void showAlertDialog(int status) {
        Log.i(TAG, "showAlertDialog() status:" + status);

        CommonDialog mCommonDialog = new CommonDialog(mContext, 1, 0, 3);
        mCommonDialog.createDialog();
        mCommonDialog.setTitle("Permission");
        // Not cancelable, so the user has to choose OK or Cancel to leave the dialog.
        mCommonDialog.setCancelable(false);
        String detailMsg = null;
        // Only this status gets a message; any other status passes a null message.
        if (status == STATUS_REQUEST_PERMISSION_WRITE_CONTACTS) {
            detailMsg = "Need external storage permission for fake_server functionality";
        }
        mCommonDialog.setMessage(detailMsg);
        if (status == STATUS_REQUEST_PERMISSION_WRITE_CONTACTS) {
            // OK dismisses the dialog and issues the same request as the direct path, so its
            // result also arrives in onRequestPermissionsResult.
            mCommonDialog.setOkBtnListener(view -> {
                mCommonDialog.dismiss();
                requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, STATUS_REQUEST_PERMISSION_WRITE_CONTACTS);
            });
        }
        // Cancel only dismisses and logs; no request is made, and the user must tap the contact
        // button again.
        mCommonDialog.setCancelBtnListener(view -> {
            mCommonDialog.dismiss();
            if (mContext != null) {
                Log.i(TAG, "Clicked cancel on exception dialog");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STATUS_REQUEST_PERMISSION_WRITE_CONTACTS) {
            // An empty result array, as when the request is interrupted, is handled the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granded
                Log.i(TAG, "onRequestPermissionsResult() STATUS_REQUEST_PERMISSION_WRITE_CONTACTS: granded");
                Navigator.startSecondLvlFragment(mContext, HMSettingSafetyNSContact.class);
            } else {
                // Permission denied
                Toast.makeText(mContext, "Permission denied", Toast.LENGTH_LONG).show();
                Log.i(TAG, "onRequestPermissionsResult() STATUS_REQUEST_PERMISSION_WRITE_CONTACTS: denied");
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView()");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Drops the activity reference so the fragment no longer holds it after destruction.
        mContext = null;
        super.onDestroy();
    }

    /**
     * Inner adapter that reads NUMBER_PAGE and isSupportDetectFalls from the enclosing fragment,
     * so the page set follows whatever onCreate decided.
     */
    public class HMSettingSosIntroAdapter extends FragmentStatePagerAdapter implements LoopingPagerAdapter {

        public HMSettingSosIntroAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getRealCount() {
            return NUMBER_PAGE;
        }

        @Override
        public Fragment getItem(int i) {
            // With fall detection, index 0 gives the fall tutorial and index 1 gives the request
            // tutorial. Without it the count is 1, so only index 0 is asked for and it yields the
            // request tutorial. The default branch is only reached for a negative index, where i %
            // 2 is -1.
            switch (i % 2) {
                case 0: {
                    if (isSupportDetectFalls) {
                        return new TutorialFallDetectFragment();
                    } else {
                        return new TutorialSendSoSesFragment();
                    }
                }
                case 1: {
                    return  new TutorialSendSoSesFragment();
                }

                default:
                    return new TutorialFallDetectFragment();
            }
        }

        @Override
        public int getCount() {
            // Same value as getRealCount, so the pager holds only the real pages and adds no extra
            // looping copies.
            return NUMBER_PAGE;
        }

    }
}
