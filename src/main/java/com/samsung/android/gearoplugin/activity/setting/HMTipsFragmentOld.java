/*
 * Shows a tips screen that offers an online user manual and a "get more info" page, and hosts a
 * TutorialFragment inside a fixed-height container. onCreateView locks the activity to portrait,
 * sizes the container and wires the two entries. onResume re-enables the "get more info" entry,
 * which its click disables, and calls init to embed the tutorial once. The user-manual entry
 * builds a manual address from the connected wearable's model and platform version and opens it in
 * a browser, or shows a no-network dialog when the phone has no connectivity.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.get_more_info.GetMoreInfoFragment;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.setupwizard.tutorial.TutorialFragment;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.reflect.Field;

public class HMTipsFragmentOld extends BaseFragment {
    private static final String TAG = HMTipsFragmentOld.class.getSimpleName();
    private SettingSingleTextItem mUserManual;
    private SettingSingleTextItem mGetMoreInfo;
    private RelativeLayout mContainer;
    private Context mContext = null;
    /**
     * Holds the embedded TutorialFragment. It is null until the first init, and init uses it to
     * add the tutorial only once.
     */
    private Fragment mFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        mContext = this.getActivity();
        initActionBar(getActivity().getApplicationContext().getString(R.string.tips_title));
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View view = inflater.inflate(R.layout.fragment_hm_settings_tips, container, false);
        getActivity().getWindow().setGravity(Gravity.TOP);

        mContainer = view.findViewById(R.id.container);
        mUserManual = view.findViewById(R.id.user_manual);
        mGetMoreInfo = view.findViewById(R.id.get_more_info);
        mUserManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("250", 1027L, "User manual");
                startUserManual();
            }
        });
        mGetMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is disabled as soon as it is tapped so repeated taps cannot start the
                // next screen twice. onResume enables it again when this screen returns.
                mGetMoreInfo.setEnabled(false);
                mGetMoreInfo.setClickable(false);
                SALogUtil.insertSALog("900", 9005L, "Get more from your watch");
                HostManagerInterface.getInstance().settingSync(25, null, null, "fullsync");
                Navigator.startSecondLvlFragment(getActivity(), GetMoreInfoFragment.class);
                // The slide transition is only applied when the stored context is an Activity.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_in);
                }
            }
        });
        // The container is fixed at 438dp, converted to pixels for the current screen density, and
        // uses the tutorial dialog background.
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        layoutParams.height = UIUtils.convertDpToPx(mContext, 438);
        mContainer.setLayoutParams(layoutParams);
        mContainer.setBackgroundResource(R.drawable.tutorial_dialog_background);
        return view;
    }

    /**
     * onResume calls this every time the screen returns. The mFragment check keeps later calls
     * from adding a second tutorial into R.id.container. The tutorial receives "fromAboutBand" =
     * true as its argument.
     */
    private void init() {
        if (mFragment != null) {
            Log.i(TAG, "init()::mFragment is not null");
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        mFragment = new TutorialFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromAboutBand", true);
        mFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, mFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void setUpButtonListener() {
        setNavigationListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Finishes this activity and then asks the stack manager to close all
                        // activities related to "HMRootActivity".
                        getActivity().finish();
                        ActivityStackManager.getInstance().finishAllActivity("HMRootActivity");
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

        // The status bar color is set only on API 21 and later, the first level that has
        // Window.setStatusBarColor.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(),R.color.daynight_dark_theme_background));
        }

        init();

    }

    /**
     * Reads a view id name from the launching intent, for example "user_manual". It looks up the
     * R.id field of that name by reflection and simulates a press on the matching view. R.id
     * fields are static, so the object passed to getInt is ignored. A missing name or field is
     * only logged.
     */
    private void checkAndPerformClickForSearchImplementation() {
        Log.i(TAG, "checkAndPerformClickForSearchImplementation");
        String clickIdFromSearch = SearchUtil.getClickIdFromIntent( getActivity().getIntent() );
        Log.i(TAG, "checkAndPerformClickForSearchImplementation clickIdFromSearch " + clickIdFromSearch);
        if( !TextUtils.isEmpty( clickIdFromSearch ) ) {
            try {
                Field idField = R.id.class.getDeclaredField( clickIdFromSearch );
                int id = idField.getInt(idField);
                SearchUtil.simulateButtonPress( getActivity().findViewById( id ) );
            } catch (NoSuchFieldException e) {
                Log.i(TAG, "onActivityResult Exception " + e.getMessage());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.i(TAG, "onActivityResult Exception " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.i(TAG,
                    "onActivityResult: SEARCH_RESULT_ACTIVITY_REQUEST_CODE clickId is not present");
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
        Log.i(TAG, "HMAboutDeviceActivity onDestory");
        super.onDestroy();
    }

    /**
     * Does nothing when the host manager has no status for the current device. Without
     * connectivity it shows a dialog instead of building an address.
     */
    public void startUserManual() {
        String url = null;

        com.samsung.android.gearoplugin.util.Log.i(TAG, "startUserManual");

        HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
        DeviceInfo devInfo = mHostManagerInterface.getWearableStatus(HostManagerUtils.getCurrentDeviceID(mContext));
        if(devInfo == null) {
            return;
        }
        String deviceModelNumber = devInfo.getModelNumber();
        String devPlatform = devInfo.getDevicePlatformVersion();
        com.samsung.android.gearoplugin.util.Log.i(TAG, "device model number :: " + deviceModelNumber + " platform :: " + devPlatform);
        if (HostManagerUtils.getConnectivityStatus(mContext)) {

            // The region check goes in order: US first, then Canada, then the general path. The
            // model number is appended to whichever base is chosen.
            if (Utilities.isUSModel())
                url = "http://www.samsung.com/m-manual/modus/" + deviceModelNumber;
            else if (Utilities.isCanadaModel())
                url = "http://www.samsung.com/m-manual/modca/" + deviceModelNumber;
            else
                url = "http://www.samsung.com/m-manual/mod/" + deviceModelNumber;
            // Only the first two parts of the platform version are appended. For example, "5.5.0"
            // splits into "5", "5" and "0", which adds "5.5" after the platform segment.
            if (devPlatform != null) {
                String[] versionParts = devPlatform.split("\\.");
                url = url + "/tizen" + versionParts[0] + "." + versionParts[1];
            }

            com.samsung.android.gearoplugin.util.Log.i(TAG, "Online Manual Access Success");

            Intent onlineUserManualIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // When no app can handle the view intent, a short toast appears instead of a crash.
            try {
                mContext.startActivity(onlineUserManualIntent);
            }  catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_browser_apps),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            showNoNetworkDialog();
        }
    }

    /**
     * The dialog text depends on the model: China models get the mobile-data message, and all
     * others get the alternative version. The OK button both dismisses and cancels the dialog.
     */
    private void showNoNetworkDialog() {
        final CommonDialog no_network_connect = new CommonDialog(mContext, 1, 7, 1);
        no_network_connect.createDialog();
        no_network_connect.setTitle(mContext.getString(R.string.ss_no_network_connection));

        String message;
        if (Utilities.isChinaModel()) {
            message = mContext.getString(R.string.ss_mobile_data_is_disabled);
        } else {
            message = mContext.getString(R.string.ss_mobile_data_is_disabled2);
        }
        no_network_connect.setMessage(message);
        no_network_connect.setOkBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                no_network_connect.dismiss();
                no_network_connect.cancel();

            }
        });
        no_network_connect.show();
    }
}
