/*
 * Builds the tips screen: a fixed-height container holding a TutorialFragment, plus entries for
 * the user manual, "get more info" and an eSIM guide. onCreateView shows the eSIM entry only when
 * eSIM2 is supported. checkSupportEsimActivation then picks a guide section, stored in
 * mEsimManualIndex and later used by startEsimManual as the page anchor. Both manual launches need
 * connectivity, otherwise showNoNetworkDialog is shown. "Get more info" releases the three
 * tutorial page instances, disables its entry until onResume enables it again, requests a settings
 * sync and opens a second-level fragment.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.get_more_info.GetMoreInfoFragment;
import com.samsung.android.gearoplugin.activity.HMRootActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.setupwizard.tutorial.TutorialFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.tutorial.TutorialHWSpecFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.tutorial.TutorialHomeStructureFragment;
import com.samsung.android.gearoplugin.activity.setupwizard.tutorial.TutorialNotificationFragment;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.utils.EsimOperatorUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.OperatorFeature;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.reflect.Field;

public class HMTipsFragment extends BaseFragment {
    private final static String TAG = HMTipsFragment.class.getSimpleName();
    private RelativeLayout mContainer;
    private Fragment mFragment;

    private SettingSingleTextItem mUserManual;
    private SettingSingleTextItem mGetMoreInfo;
    private SettingSingleTextItem mEsimManual;
    private View mEsimManualDevider;
    /**
     * 0 means no guide section applies and the entry is dimmed; 1 to 9 select a section.
     */
    private int mEsimManualIndex;
    /**
     * Holds the hosting activity, so it is null once the fragment is detached from it.
     */
    private Context mContext = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        mContext = getActivity();

        initActionBar(getActivity().getApplicationContext().getString(R.string.tips_title));

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View view = inflater.inflate(R.layout.fragment_hm_settings_tips, container, false);
        getActivity().getWindow().setGravity(Gravity.TOP);

        mContainer = view.findViewById(R.id.container);
        mUserManual = view.findViewById(R.id.user_manual);
        mUserManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("250", 1027L, "User manual");
                startUserManual();
            }
        });

        mGetMoreInfo = view.findViewById(R.id.get_more_info);
        mGetMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing the tutorial page instances before leaving frees what they hold while
                // the next screen is shown.
                release();
                // Disabling the entry stops a second tap from starting another navigation.
                // onResume enables it again when the user returns.
                mGetMoreInfo.setEnabled(false);
                mGetMoreInfo.setClickable(false);
                SALogUtil.insertSALog("900", 9005L, "Get more from your watch");
                HostManagerInterface.getInstance().settingSync(25, null, null, "fullsync");
                Navigator.startSecondLvlFragment(getActivity(), GetMoreInfoFragment.class);
                // Because mContext is the activity, this check also skips the transition when no
                // activity was attached.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
                }
            }
        });

        mEsimManualDevider = view.findViewById(R.id.esim_manual_divider);
        mEsimManual = view.findViewById(R.id.esim_manual);
        mEsimManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEsimManual();
            }
        });

        boolean isSupportEsim2 = eSIMUtil.getSupportEsim2(getContext(), HostManagerUtils.getCurrentDeviceID(mContext));
        com.samsung.android.gearoplugin.util.Log.i(TAG, "onCreateView() - isSupportEsim2 : " + isSupportEsim2);
        if (isSupportEsim2) {
            mEsimManual.setSelected(true);
            mEsimManual.setEnabled(true);
            mEsimManual.setClickable(true);
            mUserManual.setBackgroundWithRoundedCorner(1);
            mEsimManual.setBackgroundWithRoundedCorner(2);

            mEsimManualIndex = checkSupportEsimActivation();
            com.samsung.android.gearoplugin.util.Log.i(TAG, "onCreateView() - mEsimManualIndex : " + mEsimManualIndex);
            // A section index of 0 leaves the eSIM entry visible but greys it out with the dim
            // text color and makes it untappable.
            if (mEsimManualIndex == 0) {
                mEsimManual.setTextColor(getResources().getColor(R.color.gearinfo_dim_text_color));
                mEsimManual.setSelected(false);
                mEsimManual.setEnabled(false);
                mEsimManual.setClickable(false);
            }
        } else {
            // Without eSIM2 support the divider and the entry are removed from layout, and the
            // user manual entry takes corner style 3 instead of 1.
            mEsimManualDevider.setVisibility(View.GONE);
            mEsimManual.setVisibility(View.GONE);
            mEsimManual.setSelected(false);
            mEsimManual.setEnabled(false);
            mEsimManual.setClickable(false);
            mUserManual.setBackgroundWithRoundedCorner(3);
        }

        ViewGroup.LayoutParams containerParam = mContainer.getLayoutParams();
        // The container's height is fixed at 438 dp, converted to pixels for the current density.
        containerParam.height = UIUtils.convertDpToPx(mContext,438);
        mContainer.setLayoutParams(containerParam);
        mContainer.setBackgroundResource(R.drawable.tutorial_dialog_background);

        // After a restore, the fragment manager re-adds the previously committed TutorialFragment,
        // so adding it again here would stack a duplicate.
        if (savedInstanceState == null) {
            init();
        }

        return view;
    }

    private void init() {
        // mFragment is only set here, so this guard makes repeat calls on the same instance do
        // nothing.
        if (mFragment != null) {
            Log.d(TAG, "init()::mFragment is not null");
            return;
        }
        mFragment = new TutorialFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // The tutorial gets "fromAboutBand" = true in its arguments.
        bundle.putBoolean("fromAboutBand", true);
        mFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.container, mFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void setUpButtonListener() {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation finishes this activity and then asks ActivityStackManager to
                // finish activities, passing the root activity's simple name.
                getActivity().finish();
                ActivityStackManager.getInstance().finishAllActivity(HMRootActivity.class.getSimpleName());
            }
        });
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        mGetMoreInfo.setEnabled(true);
        mGetMoreInfo.setClickable(true);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.daynight_dark_theme_background));
        }
    }

    /**
     * Reads a view-id name from the launching intent and resolves it by reflection against the
     * R.id fields. For example, "user_manual" resolves to that entry's id, and the matching view
     * in the activity then gets a simulated press. A name with no such field is logged and
     * ignored.
     */
    private void checkAndPerformClickForSearchImplementation() {
        Log.d(TAG, "checkAndPerformClickForSearchImplementation");
        String clickIdFromSearch = SearchUtil.getClickIdFromIntent(getActivity().getIntent());
        Log.d(TAG, "checkAndPerformClickForSearchImplementation clickIdFromSearch " + clickIdFromSearch);
        if (!TextUtils.isEmpty(clickIdFromSearch)) {
            try {
                Field field = R.id.class.getDeclaredField(clickIdFromSearch);
                // R.id fields are static, so the object passed to getInt is ignored.
                int id = field.getInt(field);
                SearchUtil.simulateButtonPress(getActivity().findViewById(id));
            } catch (NoSuchFieldException e) {
                Log.d(TAG, "onActivityResult Exception " + e.getMessage());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.d(TAG, "onActivityResult Exception " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "onActivityResult: SEARCH_RESULT_ACTIVITY_REQUEST_CODE clickId is not present");
        }
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "HMAboutDeviceActivity onDestory");
        super.onDestroy();
    }

    public void startUserManual() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "startUserManual");

        String modelNumber = null;
        String platformVesion = null;
        String url;
        DeviceInfo info = HostManagerInterface.getInstance().getWearableStatus(HostManagerUtils.getCurrentDeviceID(mContext));
        // If there is no status for the current device, the method returns without any message to
        // the user.
        if (info == null) return;

        modelNumber = info.getModelNumber();
        platformVesion = info.getDevicePlatformVersion();
        com.samsung.android.gearoplugin.util.Log.d(TAG, "device model number :: " + modelNumber + " platform :: " + platformVesion);

        boolean isConnected = HostManagerUtils.getConnectivityStatus(mContext);
        if (isConnected) {
            // The region decides the manual path segment, and the device's model number is
            // appended after it.
            if (Utilities.isUSModel()) {
                url = "http://www.manual.example/m-manual/modus/" + modelNumber;
            } else if (Utilities.isCanadaModel()) {
                url = "http://www.manual.example/m-manual/modca/" + modelNumber;
            } else {
                url = "http://www.manual.example/m-manual/mod/" + modelNumber;
            }

            if (platformVesion != null) {
                String[] platformVer = platformVesion.split("\\.");
                url += "/tizen" + platformVer[0] + "." + platformVer[1];
            }
            com.samsung.android.gearoplugin.util.Log.d(TAG, "Online Manual Access Success");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException ane) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_browser_apps), Toast.LENGTH_SHORT).show();
            }
        } else {
            showNoNetworkDialog();
        }
    }

    private void startEsimManual() {
        com.samsung.android.gearoplugin.util.Log.i(TAG, "startEsimManual");

        boolean isConnected = HostManagerUtils.getConnectivityStatus(mContext);
        if (isConnected) {
            // The section number from checkSupportEsimActivation goes after "#" so the guide opens
            // at that section, for example "#6".
            String URLstr = "http://www.manual.example/m-manual/mod/esim_guide#" + mEsimManualIndex;
            com.samsung.android.gearoplugin.util.Log.i(TAG, "startEsimManual() - URLstr : " + URLstr);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URLstr));
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException ane) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_browser_apps), Toast.LENGTH_SHORT).show();
            }
        } else {
            showNoNetworkDialog();
        }
    }

    private boolean isCacheLookupData() {
        String valueLookup = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "operator_info_raw_data");
        boolean isValidRawData = false;
        // The cached lookup data counts only when it is non-empty and is not the marker saying the
        // operator info must be refreshed after a SIM change.
        if (!TextUtils.isEmpty(valueLookup) && !"operator_info_need_update_from_sim_changed".equals(valueLookup)) {
            isValidRawData = true;
        }
        EsimLog.dw(TAG, "isCacheLookupData() - isValidRawData : " + isValidRawData);

        return isValidRawData;
    }

    // Maps the carrier's supported activation methods to an eSIM guide section; 0 means no guide applies.
    private int checkSupportEsimActivation() {
        if (!isCacheLookupData()) {
            return 0;
        }

        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        boolean isChinaOperator = EsimOperatorUtil.getInstance().isChinaOperatorCarrier(getContext(), currentDeviceID);
        boolean isVerizonOperator = OperatorFeature.getInstance().isVerizonOperatorCarrier(eSIMUtil.getPhoneOperatorName());
        com.samsung.android.gearoplugin.util.Log.i(TAG, "checkSupportEsimActivation() - isChinaOperator : " + isChinaOperator + ", isVerizonOperator : " + isVerizonOperator);
        // Operator checks come before capability checks: the China operator gets 9 and the second
        // operator check gets 8, whatever the other flags say.
        if (isChinaOperator) {
            return 9;
        } else if (isVerizonOperator) {
            return 8;
        }

        boolean isSupportedODA = isSupportedODA();
        boolean isSupportedOffline = isSupportedOffline();
        boolean isSupportedQR = eSIMUtil.isSupportedQR();
        com.samsung.android.gearoplugin.util.Log.i(TAG, "checkSupportEsimActivation() - isSupportedODA : " + isSupportedODA + ", isSupportedOffline : " + isSupportedOffline + ", isSupportedQR : " + isSupportedQR);
        // ODA with QR gives 4 with offline or 3 without. ODA without QR gives 2 or 1. Without ODA,
        // QR gives 7 or 6, and offline alone gives 5. For example, ODA false, QR true and offline
        // false returns 6. No support at all falls through to 0.
        if (isSupportedODA) {
            if (isSupportedQR) {
                if (isSupportedOffline) {
                    return 4;
                } else {
                    return 3;
                }
            } else {
                if (isSupportedOffline) {
                    return 2;
                } else {
                    return 1;
                }
            }
        } else {
            if (isSupportedQR) {
                if (isSupportedOffline) {
                    return 7;
                }
                return 6;
            } else if (isSupportedOffline) {
                return 5;
            }
        }

        return 0;
    }

    private boolean isSupportedOffline() {
        String valueOffline = (HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "offline_support"));
        // The preference value must equal "true" ignoring case; a null or any other value counts
        // as unsupported.
        return "true".equalsIgnoreCase(valueOffline);
    }

    private boolean isSupportedOnline() {
        String valueOnline = (HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "online_support"));
        return "true".equalsIgnoreCase(valueOnline);
    }

    private boolean isSupportedODA() {
        // ODA counts as supported only when eSIMUtil reports support and the cached operator info
        // marks online support.
        return eSIMUtil.isSupportedES() && isSupportedOnline();
    }

    private void showNoNetworkDialog() {
        CommonDialog no_network_connect = new CommonDialog(mContext, 1, 7, 1);
        no_network_connect.createDialog();
        no_network_connect.setTitle(mContext.getString(R.string.ss_no_network_connection));
        // China models get a different mobile-data message string than all other models.
        no_network_connect.setMessage((Utilities.isChinaModel()) ? mContext.getString(R.string.ss_mobile_data_is_disabled) : mContext.getString(R.string.ss_mobile_data_is_disabled2));
        no_network_connect.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button both dismisses and cancels the dialog, so it closes and triggers
                // any cancel handling.
                no_network_connect.dismiss();
                no_network_connect.cancel();
            }
        });
        no_network_connect.show();
    }

    private void release() {
        TutorialHomeStructureFragment.getInstance().release();
        TutorialHWSpecFragment.getInstance().release();
        TutorialNotificationFragment.getInstance().release();
    }
}
