/*
 * A hidden settings screen that collects watch and phone logs and opens a set of test screens. For
 * a watch dump, onClick checks the connection, and sendGeardumpRequest shows a spinner and asks
 * HostManagerInterface for the watch log. The receiver registered in onStart later dismisses that
 * spinner and reports the outcome. For a phone dump, getPhoneDump either launches an external
 * service-mode activity or starts a worker thread. That thread runs extractLogToFile, which writes
 * package details plus the logcat buffer to a text file and posts the result back to the main
 * thread. mContext is set only in onStart, so clicks and the worker rely on onStart having run
 * first.
 */
package com.samsung.android.gearoplugin.activity.setting.hidden;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.fotaprovider.util.GeneralUtil;
import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.notification.hidden.NotificationHistoryFragment;
import com.samsung.android.gearoplugin.activity.setting.EsimSettingsTestFragment;
import com.samsung.android.gearoplugin.activity.setting.SATokenTestFragment;
import com.samsung.android.gearoplugin.activity.setting.WatchfaceTestFragment;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;

public class CollectDump extends BaseFragment implements View.OnClickListener{
	private static String TAG = "CollectDump";
	private Context mContext;
	private View rootView;
	/**
	 * Rebuilt on every extractLogToFile run on the worker thread. getTuhmAndPluginsInfo fills it
	 * first and the logcat lines follow, so the package details head the file.
	 */
	private StringBuilder result;
	private String mDeviceId = "";
	/**
	 * One dialog reference is shared by both dump paths. showProgressDialog replaces it, and the
	 * receiver, the worker's posted runnable and onDestroy dismiss whichever dialog it currently
	 * holds.
	 */
	ProgressDialog ringProgressDialog;
	long phoneDumpStartTime;
	/**
	 * Set once and never reset in this class, so a later onStart after the fragment returns to the
	 * foreground does not register a second time.
	 */
	private boolean mReceiverRegistered = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.gear_dump,container, false);

		return rootView;
	}

	private void openEsimTestScreen() {
		Log.d(TAG, "openEsimTestScreen");
		Navigator.startSecondLvlFragment(getActivity(), EsimSettingsTestFragment.class);
	}

	private void openSATokenTestScreen() {
		Log.d(TAG, "openSATokenTestScreen() starts...");
		Navigator.startSecondLvlFragment(getActivity(), SATokenTestFragment.class);
	}

	private void openConnectionDbTestScreen() {
		Log.d(TAG, "openConnectionDbTestScreen() starts...");
		Navigator.startSecondLvlFragment(getActivity(), ConnectionDbTestFragment.class);
	}

	private void openNotificationHiddenSettingScreen() {
		Log.d(TAG, "openNotificationHiddenSettingScreen() starts...");
		Navigator.startSecondLvlFragment(getActivity(), NotificationHiddenSettingFragment.class);
	}

	private void openAutoSwitchDbTestScreen() {
		Log.d(TAG, "openAutoSwitchDbTestScreen() starts...");
		Navigator.startSecondLvlFragment(getActivity(), AutoSwitchDbTestFragment.class);
	}

	private void openNotificationHistoryScreen() {
		Log.d(TAG, "openNotificationHistoryScreen() starts...");
		Navigator.startSecondLvlFragment(getActivity(), NotificationHistoryFragment.class);
	}

	private void openWatchfaceTestScreen() {
		Log.d(TAG, "openWatchfaceTestScreen");
		Navigator.startSecondLvlFragment(getActivity(), WatchfaceTestFragment.class);
	}

	private void openNumberSyncTestScreen() {
		Log.d(TAG, "openNumberSyncTestScreen");
		Navigator.startSecondLvlFragment(getActivity(), NumberSyncTestFragment.class);
	}

	/**
	 * Wires ten buttons to this fragment, and onClick then dispatches on the clicked view's ID.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		View buttonDumpReq = rootView.findViewById(R.id.button2);
		View buttonPhoneDumpReq = rootView.findViewById(R.id.button3);
		View button_esim = rootView.findViewById(R.id.btn_esim);
		View button_sa_token = rootView.findViewById(R.id.btn_sa_token);
		View button_connection_db_test = rootView.findViewById(R.id.btn_connection_db_test);
		View button_auto_switch_db_test = rootView.findViewById(R.id.btn_auto_switch_db_test);
		View button_notification_history = rootView.findViewById(R.id.btn_notification_history);
		View button_watchface = rootView.findViewById(R.id.btn_watchface);
		View button_notification_hidden = rootView.findViewById(R.id.btn_notification_hidden);
		View button_numberSync = rootView.findViewById(R.id.btn_numberSync);
		buttonDumpReq.setOnClickListener(this);
		buttonPhoneDumpReq.setOnClickListener(this);
		button_esim.setOnClickListener(this);
		button_sa_token.setOnClickListener(this);
		button_connection_db_test.setOnClickListener(this);
		button_auto_switch_db_test.setOnClickListener(this);
		button_notification_history.setOnClickListener(this);
		button_watchface.setOnClickListener(this);
		button_notification_hidden.setOnClickListener(this);
		button_numberSync.setOnClickListener(this);

		super.onViewCreated(view,savedInstanceState);
	}

	/**
	 * button2 asks for a watch dump and button3 for a phone dump. Every other handled ID opens a
	 * second-level screen through Navigator. An ID not listed does nothing.
	 */
	@Override public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button2:
				ConnectionManager connectionManager = ConnectionManager.getInstance();
				boolean connectionStatus = connectionManager.getConnectionStatus();
				// When disconnected, only a toast is shown: no request is sent and no spinner
				// appears.
				if(!connectionStatus){
					Toast.makeText(mContext,"Gear is disconnected",Toast.LENGTH_SHORT).show();
				}else {
					sendGeardumpRequest();
				}
				break;
			case R.id.button3:
				getPhoneDump();
				break;
			case R.id.btn_esim:
				openEsimTestScreen();
				break;
			case R.id.btn_sa_token:
				openSATokenTestScreen();
				break;
			case R.id.btn_connection_db_test:
				openConnectionDbTestScreen();
				break;
			case R.id.btn_auto_switch_db_test:
				openAutoSwitchDbTestScreen();
				break;
			case R.id.btn_notification_history:
				openNotificationHistoryScreen();
				break;
			case R.id.btn_watchface:
				openWatchfaceTestScreen();
				break;
			case R.id.btn_notification_hidden:
				openNotificationHiddenSettingScreen();
				break;
			case R.id.btn_numberSync:
				openNumberSyncTestScreen();
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshed on every start. The dump paths, the dialog and onDestroy's unregister all use
		// this value.
		mContext = getActivity();
		// Get the current selected device ID
		this.mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
		// The receiver is registered on the first start only, and it is unregistered in onDestroy.
		if(!mReceiverRegistered) {
			mContext.registerReceiver(broadcastReceiver,new IntentFilter("com.samsung.android.gearlog_sm_response"));
			mReceiverRegistered = true;
		}
		initActionBar("Get Dump");
	}
	/**
	 * The spinner cannot be cancelled by the user. It goes away only when the response broadcast
	 * arrives or when onDestroy runs.
	 */
	public void sendGeardumpRequest(){
		Toast.makeText(mContext, "Gear Log Dump started", Toast.LENGTH_SHORT).show();
		showProgressDialog("Collecting Gear Dump...");
		HostManagerInterface.getInstance().requestGearLog();
	}
	/**
	 * Dismisses the spinner whatever the result. Only a "success" extra equal to "1" counts as
	 * success. Any other value, including a missing extra, shows the failure toast. The path in
	 * the success toast is built from fixed text; the receiver does not check that the file
	 * exists.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG,"com.samsung.android.gearlog_sm_response:"+intent.getData());
			if(CollectDump.this.ringProgressDialog != null &&CollectDump.this.ringProgressDialog.isShowing()){
				CollectDump.this.ringProgressDialog.dismiss();
			}
			if(CollectDump.this.mContext !=null){
				String success = intent.getStringExtra("success");
				if("1".equals(success)){
					Toast.makeText(CollectDump.this.mContext,"Gear Logs successfully collected at "+Environment.getExternalStorageDirectory()+"/log/GearLog/SM_Log/gear_dump.zip",Toast.LENGTH_LONG).show();
				}else
					Toast.makeText(CollectDump.this.mContext,"Gear Log Dump failed",Toast.LENGTH_SHORT).show();
			}

		}
	};
	/**
	 * The first branch hands the dump to another app and shows no spinner. The second branch does
	 * the work itself on a background thread.
	 */
	public void getPhoneDump() {
		if(SharedCommonUtils.isSamsungDevice()) {
			Intent intentPhoneDump = new Intent();
			intentPhoneDump.setAction(Intent.ACTION_MAIN);
			intentPhoneDump.setComponent(new ComponentName(
					"com.sec.android.app.servicemodeapp",
					"com.sec.android.app.servicemodeapp.SysDump"));
			startActivity(intentPhoneDump);
			phoneDumpStartTime = Calendar.getInstance().getTimeInMillis();
		}else{

			showProgressDialog("Collecting Phone Dump...");
			// Runs off the main thread because reading logcat and writing the file block. The
			// spinner shown just before is dismissed by the runnable posted at the end of
			// extractLogToFile.
			Thread t = new Thread(new Runnable() {
				@Override public void run() {
					extractLogToFile();
				}
			});
			t.start();
		}
	}

	/**
	 * Names the file from the current millis, so 123456 gives log_123456.txt in the GearLog folder
	 * under Downloads. The result is reported through dumpOk: it is true only after the write and
	 * close both finish without IOException.
	 */
	public void extractLogToFile()
	{
		Log.d(TAG,"extractLogToFile");
		String time = System.currentTimeMillis()+"";
		String fileName = "log_"+time+".txt";
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/log/GearLog/");
		final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/log/GearLog/", fileName);
		if(!folder.exists()){
			folder.mkdirs();
		}
		// Deletion only matters if a file with the same name already exists, which needs two runs
		// within the same millisecond.
		if(file.exists()){
			file.delete();
		}
		// With -d, logcat prints the existing buffer and exits, so the readLine loop below ends at
		// end of stream. The threadtime format adds date, time, process and thread IDs to each
		// line.
		String cmd = String.format("logcat -d -v threadtime *:*");
		Process process = null;
		BufferedReader bufferedReader = null;
		boolean dumpOk = false;
		try {
			process = Runtime.getRuntime().exec(cmd);
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			String line = "";
			result = new StringBuilder();
			getTuhmAndPluginsInfo();
			while ((line = bufferedReader.readLine()) != null)
			{
				if (line != null)
				{
					result.append(line);
					result.append("\n");
				}
			}

			// If reading or writing throws, no file may be produced and the completion toast
			// reports the failure.
			FileWriter out = new FileWriter(file);
			try {
				out.write(result.toString());
			} finally {
				out.close();
			}
			dumpOk = true;

		} catch (IOException e) {
			Log.e(TAG, "extractLogToFile failed", e);
		} finally {
			// Runs on both success and failure, so the reader is closed and the logcat process is
			// destroyed either way.
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		// The anonymous Runnable below can only capture an effectively final variable, so dumpOk
		// is copied here.
		final boolean dumpSucceeded = dumpOk;
		try {
			// Clears the log buffer even after a failed dump, and any error is ignored. A later
			// dump therefore holds only entries written after this point.
			Runtime.getRuntime().exec("logcat -c");

		} catch (IOException e) {
		}

		// The dialog and the Toast must be touched on the main thread. getActivity is checked
		// because the fragment may be detached by the time the worker finishes.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if(ringProgressDialog != null && ringProgressDialog.isShowing()){
					ringProgressDialog.dismiss();
				}
				Context activity = getActivity();
				if (activity != null) {
					Toast.makeText(activity, dumpSucceeded ? "completed get log dump." : "failed to get log dump.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * The eight plugin package names whose details lead the phone dump file.
	 */
	private static final String gearPackageList[] = {GlobalConst.GEAR1PLUGIN, GlobalConst.GEAR2PLUGIN, GlobalConst.GEAROPLUGIN, GlobalConst.GEARFIT2PLUGIN, GlobalConst.GEARGPLUGIN,GlobalConst.GEARMODENPLUGIN,GlobalConst.GEARPPLUGIN,GlobalConst.GEARRPLUGIN};
	/**
	 * For each listed package with a version name, and then for the package from
	 * getTuhmPackageName, appends a block to result. The block holds "Package [name]",
	 * versionCode, versionName, firstInstallTime and lastUpdateTime, one per line. If
	 * getPackageInfo throws NameNotFoundException, only the two time lines are dropped for that
	 * package. Runs on the worker thread and reads mContext.
	 */
	private void getTuhmAndPluginsInfo(){
		Log.d(TAG,"getTuhmAndPluginsInfo");
		int count = gearPackageList.length;
		for(int i=0; i<count; i++) {
			String version = Utilities.getpackageVersionName(mContext, gearPackageList[i]);
			if (version != "") {
				result.append("Package ["+gearPackageList[i] + "]");
				result.append("\n");
				result.append(" versionCode=" + Utilities.getpackageVersionCode(mContext, gearPackageList[i]));
				result.append("\n");
				result.append(" versionName=" + version);
				result.append("\n");
				try {
					PackageInfo pkgInfo = mContext.getPackageManager().getPackageInfo(gearPackageList[i], 0);
					result.append(" firstInstallTime=" + GeneralUtil.convertMillisToDateTime(pkgInfo.firstInstallTime));
					result.append("\n");
					result.append(" lastUpdateTime=" + GeneralUtil.convertMillisToDateTime(pkgInfo.lastUpdateTime));
					result.append("\n");
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					Log.d(TAG,"get Plugin package info error !!");
				}
			}
		}

		String mTUHMPackage = HostManagerApplication.getTuhmPackageName();
		String tuhmVersionName = Utilities.getpackageVersionName(mContext, mTUHMPackage);
		if (tuhmVersionName != "") {
			result.append("Package ["+ mTUHMPackage + "]");
			result.append("\n");
			result.append(" versionCode=" + Utilities.getpackageVersionCode(mContext, mTUHMPackage));
			result.append("\n");
			result.append(" versionName=" + tuhmVersionName);
			result.append("\n");
			try {
				PackageInfo pkgInfo = mContext.getPackageManager().getPackageInfo(mTUHMPackage, 0);
				result.append(" firstInstallTime=" + GeneralUtil.convertMillisToDateTime(pkgInfo.firstInstallTime));
				result.append("\n");
				result.append(" lastUpdateTime=" + GeneralUtil.convertMillisToDateTime(pkgInfo.lastUpdateTime));
				result.append("\n");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				Log.d(TAG,"get tUHM package info error !!");
			}
		}
	}
	/**
	 * Each call creates a new dialog and overwrites the previous reference. The dialog is not
	 * cancelable, so code must dismiss it.
	 */
	private void showProgressDialog(String msg){
		ringProgressDialog = new ProgressDialog(mContext);
		ringProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		ringProgressDialog.setCancelable(false);
		ringProgressDialog.setMessage(msg);
		ringProgressDialog.show();
	}
	/**
	 * Posts a toast through the activity's UI thread. getActivity must be non-null when this is
	 * called.
	 */
	public void showToast(final String filepath){
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mContext, "phone log dump finished:"+filepath, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * mContext is non-null only after onStart, which is also where the receiver is registered. The
	 * null check therefore avoids unregistering a receiver that was never registered.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(ringProgressDialog != null){
			ringProgressDialog.dismiss();
		}
		if(mContext!=null)
			mContext.unregisterReceiver(broadcastReceiver);
	}
}
