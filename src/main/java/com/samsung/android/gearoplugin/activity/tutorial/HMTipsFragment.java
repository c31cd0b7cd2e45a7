/*
 * Builds the tips screen for the connected wearable, with rows that open an online user manual and
 * a more-info screen, an eSIM guide row, and an embedded tutorial child fragment. onViewCreated
 * stores the current device ID first, because the eSIM checks it then runs read that field. Both
 * manual rows build a web address and launch a browser view intent only when host connectivity is
 * reported; if no app can handle the intent they show a toast, and without connectivity they show
 * a no-network dialog. The eSIM guide section is chosen once, at view creation, and kept in a
 * field for the later click.
 */
package com.samsung.android.gearoplugin.activity.tutorial;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.get_more_info.GetMoreInfoFragment;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.utils.EsimOperatorUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.DeviceInfo;

public class HMTipsFragment extends TipsBaseFragment {
    private static final String TAG = HMTipsFragment.class.getSimpleName();
    /**
     * Set in onViewCreated and read by checkDisplayEsimManual and checkSupportEsimActivation, so
     * it must be assigned before those run.
     */
    private String mDeviceID;
    /**
     * Holds a value from 0 to 9 returned by checkSupportEsimActivation. Zero leaves the eSIM row
     * without a click handler here; any other value is appended to the guide address.
     */
    private int mEsimManualIndex;

    /**
     * Fragment Interface
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        return inflater.inflate(R.layout.fragment_hm_settings_tips, container, false);
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        initActionBar(getString(R.string.tips_title));
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before checkDisplayEsimManual, which passes this ID to the eSIM support and
        // operator checks.
        mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);

        view.findViewById(R.id.settingsingletextitem_user_manual).setOnClickListener(v ->
                startUserManual());
        view.findViewById(R.id.settingsingletextitem_get_more_info).setOnClickListener(v ->
                Navigator.startSecondLvlFragment(mContext, GetMoreInfoFragment.class));
        checkDisplayEsimManual(view);

        // The tutorial is added only on first creation. On recreation the child fragment manager
        // restores the existing child, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            showTutorial();
        }
    }

    private void checkDisplayEsimManual(View view) {
        boolean isSupportEsim2 = eSIMUtil.getSupportEsim2(getContext(), mDeviceID);
        EsimLog.i(TAG, "checkDisplayEsimManual() - isSupportEsim2 : " + isSupportEsim2);

        if (isSupportEsim2) {
            mEsimManualIndex = checkSupportEsimActivation();
            EsimLog.i(TAG, "checkDisplayEsimManual() - mEsimManualIndex : " + mEsimManualIndex);

            // Index 0 dims the row and attaches no listener, so startEsimManual is only ever
            // reached from here with an index of 1 to 9.
            if (mEsimManualIndex == 0) {
                SettingSingleTextItemWithImage esimItemManual = view.findViewById(R.id.settingsingletextitem_esim_manual);
                esimItemManual.setTextColor(getResources().getColor(R.color.gearinfo_dim_text_color));
            } else {
                view.findViewById(R.id.settingsingletextitem_esim_manual).setOnClickListener(v ->
                        startEsimManual());
            }
        } else {
            // Without eSIM support, both the row and its divider are hidden.
            view.findViewById(R.id.settingsingletextitem_esim_manual).setVisibility(View.GONE);
            view.findViewById(R.id.divider_usermanual_esim).setVisibility(View.GONE);
        }
    }

    private void showTutorial() {
        Fragment tutorialFragment = new com.samsung.android.gearoplugin.activity.setupwizard.tutorial.TutorialFragment();
        Bundle tutorialBundle = new Bundle();
        tutorialBundle.putBoolean("fromAboutBand", true);
        tutorialFragment.setArguments(tutorialBundle);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.tips_fragment_container_view, tutorialFragment);
        fragmentTransaction.commit();
    }

    private void startUserManual() {
        String onlineManualURL;
        String modelNumber;

        com.samsung.android.gearoplugin.util.Log.i(TAG,"startUserManual");
        // Looks the status up by the current device ID. A null result returns with no message or
        // dialog shown.
        DeviceInfo deviceInfo=HostManagerInterface.getInstance().getWearableStatus(HostManagerUtils.getCurrentDeviceID(mContext));
        if(deviceInfo == null) return;
        modelNumber=deviceInfo.getModelNumber();
        com.samsung.android.gearoplugin.util.Log.i(TAG,"device model number :: "+modelNumber+" platform :: "+deviceInfo.getDevicePlatformVersion());
        if(HostManagerUtils.getConnectivityStatus(mContext)){
            // The US check runs first, then Canada, and every other region uses the general path.
            // The model number becomes a path segment in each case.
            if(Utilities.isUSModel()) {
                onlineManualURL = "http://www.manual-site.example/m-manual/modus/"+modelNumber+"/nos";
            }else if(Utilities.isCanadaModel()){
                onlineManualURL = "http://www.manual-site.example/m-manual/modca/"+modelNumber+"/nos";
            }else{
                onlineManualURL = "http://www.manual-site.example/m-manual/mod/"+modelNumber+"/nos";
            }

            com.samsung.android.gearoplugin.util.Log.i(TAG,"Online Manual Access Success " + onlineManualURL);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(onlineManualURL));
            // startActivity throws ActivityNotFoundException when no installed app handles a VIEW
            // intent for the address. That case is turned into a toast.
            try{
                mContext.startActivity(intent);
            }

            catch(android.content.ActivityNotFoundException ane)
            {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_browser_apps), Toast.LENGTH_SHORT).show();
            }
        } else {
            showNoNetworkDialog();
        }
    }

    private void startEsimManual() {
        EsimLog.i(TAG, "startEsimManual()");

        if (HostManagerUtils.getConnectivityStatus(mContext)) {
            String onlineManualURL = "http://www.manual-site.example/m-manual/mod/esim_guide#";
            // The index selects a section through the URL fragment; for example, index 3 makes the
            // address end in "#3".
            onlineManualURL = onlineManualURL + mEsimManualIndex;
            EsimLog.i(TAG, "startEsimManual() - URLstr : " + onlineManualURL);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(onlineManualURL));
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException ane) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_browser_apps), Toast.LENGTH_SHORT).show();
            }
        } else {
            showNoNetworkDialog();
        }
    }

    private void showNoNetworkDialog() {
        final CommonDialog noNetworkDialog;
        noNetworkDialog = new CommonDialog(mContext, 1, 7, 1);
        noNetworkDialog.createDialog();
        noNetworkDialog.setTitle(mContext.getString(R.string.ss_no_network_connection));
        // Chooses between two message strings depending on whether this is a China model.
        noNetworkDialog.setMessage(Utilities.isChinaModel() ? mContext.getString(R.string.ss_mobile_data_is_disabled) :
            mContext.getString(R.string.ss_mobile_data_is_disabled2));
        noNetworkDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noNetworkDialog.dismiss();
                noNetworkDialog.cancel();
            }
        });
        noNetworkDialog.show();
    }

/**
 * Picks the eSIM guide section in priority order. The China operator check returns 9 first;
 * otherwise, with cached lookup data, isVerizonCSC returns 8; otherwise three support flags map to
 * values 0 to 7. Without cached lookup data the result is 0.
 */
private int checkSupportEsimActivation() {
    int manualIndex;
    boolean isOptionalCSC = EsimOperatorUtil.getInstance().isChinaOperatorCarrier(getContext(), mDeviceID);
    boolean isVerizonCSC = EsimOperatorUtil.getInstance().isVerizonOperatorCarrier(eSIMUtil.getPhoneOperatorName());
    EsimLog.i(TAG, "checkSupportEsimActivation() - isChinaOperator : " + isOptionalCSC + ", isVerizonOperator : " + isVerizonCSC);

    // This branch wins regardless of whether lookup data is cached.
    if (isOptionalCSC) {
        return 9;
    } else if (eSIMUtil.isCacheLookupData()) {
        // This check comes before the support flags are read, so a match gives 8 whatever those
        // flags hold.
        if (isVerizonCSC) {
            return 8;
        }
        boolean isSupportedODA = eSIMUtil.isSupportedODA();
        boolean isSupportedOffline = eSIMUtil.isSupportedOffline();
        boolean isSupportedQR = eSIMUtil.isSupportedQR();
        EsimLog.i(TAG, "checkSupportEsimActivation() - isSupportedODA : " + isSupportedODA + ", isSupportedOffline : " + isSupportedOffline + ", isSupportedQR : " + isSupportedQR);

        // ODA selects values 1 to 4 and its absence selects 0 or 5 to 7. Within each group QR and
        // offline support pick the value. For example, ODA with offline but no QR gives 2, and QR
        // alone gives 6.
        if (isSupportedODA) {
            if (isSupportedQR) {
                if (isSupportedOffline) {
                    manualIndex = 4;
                } else {
                    manualIndex = 3;
                }
            } else {
                if (isSupportedOffline) {
                    manualIndex = 2;
                } else {
                    manualIndex = 1;
                }
            }
        } else {
            if (isSupportedQR) {
                if (isSupportedOffline) {
                    manualIndex = 7;
                } else {
                    manualIndex = 6;
                }
            } else {
                if (isSupportedOffline) {
                    manualIndex = 5;
                } else {
                    // With all three flags false the result is 0, the same as having no cached
                    // data, so the row ends up dimmed.
                    manualIndex = 0;
                }
            }
        }
    } else {
        manualIndex = 0; // Lookup data not cached
    }
    return manualIndex;
}
}
