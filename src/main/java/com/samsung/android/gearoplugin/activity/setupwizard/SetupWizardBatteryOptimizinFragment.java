/*
 * Setup wizard screen that asks the user to exempt a hard-coded package from battery optimization
 * and then routes to the next wizard step. onCreate resolves the device id and name from the
 * launch intent, falling back to stored lookups. OK opens the system exemption dialog unless the
 * package is already exempt; Skip records a cancel flag in private preferences. Both paths meet in
 * launchNextActivity, which picks, in order, the eSIM activity, the number-sync fragment (2009),
 * the auto call forwarding fragment (2008) or the completion screen. Dialog results return through
 * onActivityResult with request code 5001, and only RESULT_OK advances.
 */
package com.samsung.android.gearoplugin.activity.setupwizard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.esim.android.eSIMUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class SetupWizardBatteryOptimizinFragment extends Fragment {
    private static final String TAG = SetupWizardBatteryOptimizinFragment.class.getSimpleName();

    /**
     * Filled from the "device_name" extra, otherwise from the Bluetooth name of mDeviceId; that
     * lookup runs before the id fallback in onCreate, so it uses the id from the intent as given.
     */
    private String mDeviceName = null;
	private Intent mLaunchIntent = null;
	private String mDeviceId;
	private Activity mContext;

	/**
	 * Assigned in onCreateView before setView runs, because setView may relabel its OK button.
	 */
	private SetupwizardBottomLayout mBottomButtonLayout = null;

	protected Activity mActivity;

	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		// The click handlers and launch methods log through this singleton, so it is initialized
		// here when not yet available.
		if(!HostManagerInterface.getInstance().IsAvailable()){
			HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
		}
    	mContext = getActivity();
		mLaunchIntent = (getActivity()).getIntent();
		if(mLaunchIntent != null && mLaunchIntent.hasExtra("deviceId")){
			mDeviceId = mLaunchIntent.getStringExtra("deviceId");
		}
        if(mLaunchIntent != null
                && mLaunchIntent.hasExtra("device_name")){
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }
        if (mDeviceName == null){
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }
        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as absent, and
        // both then use the current device id.
        if(TextUtils.isEmpty(mDeviceId)){
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_setupwizard_battery_optimizing_fragment, container, false);

		// 1 is the OK button, 0 the skip button
		mBottomButtonLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);
		// Button index 1 is OK and 0 is Skip, as the comment above states.
		mBottomButtonLayout.setOnClickButtonListener(1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HostManagerInterface.getInstance().HMlogging(TAG, "Click OK...");
				LoggerUtil.insertLog(mContext, "H013", "OK");
				launchOptimizingPermissionPopup();
			}
		});
		mBottomButtonLayout.setOnClickButtonListener(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HostManagerInterface.getInstance().HMlogging(TAG, "Click Skip...");
				LoggerUtil.insertLog(mContext, "H013", "Skip");
				// apply writes the flag asynchronously, so the wizard advances without waiting for
				// the disk write.
				SharedPreferences sp = mContext.getSharedPreferences("scs_pref_DOZE" , Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isCanceled", true);
				editor.apply();
				launchNextActivity();
			}
		});
		// Must follow the lookup of mBottomButtonLayout above, since setView uses it on VZW
		// models.
		setView(view);
        // Same multi-window handling as the auto call forwarding screen: clear the light status
        // bar bit, show the custom action bar, hide the title.
        if (Build.VERSION.SDK_INT >= 24 && getActivity().isInMultiWindowMode()) {
            Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
            getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView) view.findViewById(R.id.content_scrollview));
            ((LinearLayout) view.findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.main_title_view)).setVisibility(View.GONE);
        }
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		com.samsung.android.gearoplugin.util.Log.d(TAG, "onConfigurationChanged");
		// isInMultiWindowMode needs API 24, so below that nothing is changed here.
		if (Build.VERSION.SDK_INT >= 24) {
			if (getActivity().isInMultiWindowMode()){
				Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
				getActivity().getWindow().getDecorView().setSystemUiVisibility(
						~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView)getView().findViewById(R.id.content_scrollview));
				((LinearLayout)getView().findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
				((TextView)getView().findViewById(R.id.main_title_view)).setVisibility(View.GONE);
			} else {
				Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
				getActivity().getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView)getView().findViewById(R.id.content_scrollview), 0);
				((LinearLayout)getView().findViewById(R.id.actionbar_layout)).setVisibility(View.GONE);
				((TextView)getView().findViewById(R.id.main_title_view)).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setView(View view){
		// gear manager app name.
		String appName = mContext.getResources().getString(R.string.gearmanager_app_name);
		String desc_first = mContext.getResources().getString(
				R.string.keep_gear_connected_body_first);
		String desc_second = mContext.getResources().getString(
				R.string.keep_gear_connected_body_second, appName);

		// VZW models get their own pair of body strings and have the OK button relabeled; in both
		// variants only the second string takes the app name as a format argument.
		if (HostManagerUtils.isVZWModel(mContext)) {
			desc_first = mContext.getResources().getString(
					R.string.keep_gear_connected_body_first_vzw);
			desc_second = mContext.getResources().getString(
					R.string.keep_gear_connected_body_second_vzw, appName);
			mBottomButtonLayout.setButtonText(1, mContext.getResources().getString(R.string.bnr_yes));
		}
		TextView text_view = (TextView) view.findViewById(R.id.body_message_textview_first);
		text_view.setText(desc_first);
		text_view = (TextView) view.findViewById(R.id.body_message_textview_second);
		text_view.setText(desc_second);
	}

	private void launchOptimizingPermissionPopup() {
		HostManagerInterface.getInstance().HMlogging(TAG, "launchOptimizingPermissionPopup()");
		Intent intent = new Intent();
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		// The exemption dialog and isIgnoringBatteryOptimizations exist from API 23 (M).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean isIgnored = pm.isIgnoringBatteryOptimizations("com.samsung.accessory");
			HostManagerInterface.getInstance().HMlogging(TAG, "isIgnored(com.samsung.accessory) = " + isIgnored);
			// Started from the fragment, so the result comes back to this fragment's
			// onActivityResult under request code 5001.
			if (!isIgnored) {
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:com.samsung.accessory"));
				startActivityForResult(intent, 5001);
			} else {
				launchNextActivity();
			}
		}
	}

	/**
	 * Shared by OK (after exemption) and Skip; the branch order decides precedence, e.g. a device
	 * that supports both number sync and auto call forwarding goes to 2009.
	 */
	private void launchNextActivity() {
		HostManagerInterface.getInstance().HMlogging(TAG, "CM::launchNextActivity()");
		HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;

		// When the eSIM activity was launched, the host activity is finished so the wizard does
		// not remain underneath it.
		if (eSIMUtil.launchOOBEEsimActivity(mContext, mDeviceId)) {
			getActivity().finish();
		} else {
			if (CallforwardingUtil.isNextNumberSync(mDeviceId)) {
				com.samsung.android.gearoplugin.util.Log.d(TAG, "support Numbersync");
				myActivity.updateFragment(2009, null);
			} else if (!CallforwardingUtil.isHiddenCallforwarding(mDeviceId) && CallforwardingUtil.isNextAutoCallforwarding(mContext, mDeviceId)) {
				com.samsung.android.gearoplugin.util.Log.d(TAG, "launch activity - SetupWizardAutoCallforwarding");
				myActivity.updateFragment(2008, null);
			} else {
				launchCompleteActivity();
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 5001 is handled; other results are ignored.
		switch (requestCode) {
			case 5001:
				switch (resultCode){
					case Activity.RESULT_OK:
						com.samsung.android.hostmanager.log.Log.i(TAG, "onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP_OK");
						launchNextActivity();
						break;
					// On cancel nothing happens, so the user stays on this screen and can press OK
					// again or Skip.
					case Activity.RESULT_CANCELED:
						com.samsung.android.hostmanager.log.Log.i(TAG, "onActivityResult()::REQUEST_ID_BATTERY_OPTIMIZING_POPUP_CANCEL");
						break;
				}
				break;
			default:
				break;
		}
	}

    private void launchCompleteActivity() {
        // Same cast as in launchNextActivity; the host must be an HMLaunchActivity.
        HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;
        myActivity.launchCompleteActivity();
    }

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "inside onPause()");
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestory() starts");
		super.onDestroy();
	}

}
