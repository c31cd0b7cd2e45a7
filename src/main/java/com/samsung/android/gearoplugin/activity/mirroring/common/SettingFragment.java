/*
 * Abstract base for mirroring settings screens that keeps their values in step with the host
 * manager. On resume it calls the subclass hook updateSettingValue right away when the host
 * manager is available; otherwise it queues a connection callback that calls the same hook later.
 * Settings are stored in two places: string and int values go to host-manager preferences, and
 * booleans go to a local SharedPreferences file. addSettingHandler registers a main-looper handler
 * that refreshes values, closes the screen or shows a toast depending on the message. A waiting
 * dialog and a two-minute timeout let subclasses request a full sync and close the dialog when
 * time runs out.
 */
package com.samsung.android.gearoplugin.activity.mirroring.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures.HMAdvancedFeaturesFragment;
import com.samsung.android.gearoplugin.activity.mirroring.general.HMGeneralFragment;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.fragment.settings.SettingsListFragment;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;

public abstract class SettingFragment extends BaseFragment {
	private static final String TAG = SettingFragment.class.getSimpleName();
	/**
	 * Built by addSettingHandler and then handed to the host manager; stays null until that method
	 * is called.
	 */
	public Handler mSettingHandler = null;

	/**
	 * Set to 1 only while message 9900 runs updateSettingValue, then set back to 0, so a subclass
	 * can tell that refresh apart from one started by onResume or by the connection callback.
	 */
	public int FROM_WHERE = 0;
	/**
	 * Holds the last "result" string from message 9903, which may be null.
	 */
	public String mCategory = "all";
	public CommonDialog mWaitingProgressDialog = null;
	/**
	 * 2 * 60 * 1000 = 120000 ms, so the timeout runnable fires two minutes after
	 * startTimeoutHandler.
	 */
	private static final int TIMEOUT = 2 * 60 * 1000;
	public Handler mTimeoutHandler = null;
	public Runnable mRunnable = null;

	@Override
	public void onResume() {
		super.onResume();
	
		BaseHostManagerInterface mHostManagerInterface = BaseHostManagerInterface.getObject();
		
			// Either way updateSettingValue runs: now when the interface exists and reports
			// available, or from the onConnected callback queued by connectHostManager.
			if (mHostManagerInterface != null
					&& mHostManagerInterface.IsAvailable()) {
				updateSettingValue();
			} else {
				Log.d(TAG, "Hostmanager is null");
				connectHostManager();
			}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A runnable still pending on this handler is removed before the field is cleared.
		if (mTimeoutHandler != null) {
			mTimeoutHandler.removeCallbacksAndMessages(null);
		}
		mTimeoutHandler = null;
	}

	/**
	 * The click logs the up-button event and finishes the hosting activity. Depending on the
	 * captured "open" value, it then reopens a second-level screen so the user lands back where
	 * the setting was opened from.
	 */
	public void setUpButtonListener(final String open, final String screenID) {
		
		setNavigationListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "setUpButtonListener - " + screenID);
				SALogUtil.insertSALog(screenID,
						1000L,
						"Up button");

				getActivity().finish();
				// Screen ID "226" also clears the settings back stack above "MainInfoActivity";
				// the "easy_mute_call" branch below does the same.
				if ("226".equals(screenID)) {
					ActivityStackManager.getInstance()
							.finishActivityForSettingsBackStack(
									"MainInfoActivity",
									SettingsListFragment.class.getName());
				}

				// The branches below read the captured final parameter, not the intent, so
				// removing the extra does not change which branch is taken.
				getActivity().getIntent().removeExtra("open");

				// Any other value, including null, only finishes the activity. For example, open
				// "waterlock_mode" starts the advanced features screen with open set to
				// "advancedfeatures".
				if (open != null
						&& ("do_not_disturb"
								.equals(open)
								|| "waterlock_mode"
										.equals(open) || "double_press"
								.equals(open))) {
					Navigator.startSecondLvlFragment(getActivity(),
							HMAdvancedFeaturesFragment.class,
							new Navigator.IntentHandler() {
								@Override
								public void addDataToIntent(Intent intent) {
									intent.putExtra("open",
											"advancedfeatures");

								}
							});

				} else if ("reset".equals(open)) {
					Navigator.startSecondLvlFragment(getActivity(),
							HMGeneralFragment.class);
				} else if ("easy_mute_call".equals(open)) {					
						ActivityStackManager.getInstance().finishActivityForSettingsBackStack("MainInfoActivity", SettingsListFragment.class.getName());					
				}
			}
		});
	}

	/**
	 * Hook that does nothing by default. It is called from onResume, from the connection callback
	 * and from message 9900, so an override may run several times per screen.
	 */
	protected void updateSettingValue() {
		// do nothing
	}
	
	protected void updateUI() {
		// do nothing
	}

	/**
	 * Queues a callback (second argument 0) that runs updateSettingValue once connected, then
	 * initializes the interface with the hosting activity.
	 */
	protected void connectHostManager() {
		Log.d(TAG, "plugin connectHostManager");
		// connect host manager service

		HostManagerInterface.getInstance()
				.addConnCallbackToQ(
						new BaseHostManagerInterface.OnConnectedCb() {
							@Override
							public void onConnected() {
								Log.d(TAG, "plugin onConnected!");
								updateSettingValue();
							}
						}, 0);

		HostManagerInterface.getInstance().init(getActivity());
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// manage preference
	// /////////////////////////////////////////////////////////////////////////////////////

	public void setStringToHMPref(final String Category, final String key,
			final String value) {
		// The host-manager string, int and remove helpers are keyed by a category and a key and
		// pass a null filename. Booleans instead use the local "gear_setting_mirroring" file
		// opened in private mode (0).
		HostManagerInterface.getInstance().setPreferenceWithFilename(null,
				Category, key, value);
	}

	public void setPrefBoolean(final String key, final boolean value) {
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"gear_setting_mirroring", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		// apply commits the change to memory at once and writes it to disk in the background.
		editor.apply();
	}

	public void setIntToHMPref(final String Category, final String key,
			final int value) {
		HostManagerInterface.getInstance().setPreferenceIntWithFilename(null,
				Category, key, value);

	}

	public String getStringToHMPref(final String Category, final String key) {
		String value = HostManagerInterface.getInstance().getPreferenceWithFilename(
				null, Category, key);
		// A missing value comes back as an empty string, so callers can compare the result without
		// a null check.
		return value == null ? "" : value;
	}

	public boolean getPrefBoolean(final String key) {
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"gear_setting_mirroring", 0);
		// A key that was never written reads as false.
		return prefs.getBoolean(key, false);
	}

	public int getIntToHMPref(final String Category, final String key) {
		return HostManagerInterface.getInstance().getPreferenceIntWithFilename(
				null, Category, key);
	}

	public void removeValueToHMPref(final String Category, final String key) {
		HostManagerInterface.getInstance().removeValueToPref(Category, key);
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// manage preference finish
	// /////////////////////////////////////////////////////////////////////////////////////

	protected void addSettingHandler(final String type) {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
		// the message.
		mSettingHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {			
				case 9900:
					FROM_WHERE = 1;
					updateSettingValue();
					FROM_WHERE = 0;
					break;
				case 9903:
					mCategory = msg
							.getData()
							.getString("result");
					// The screen closes only when the result is "all" or equals the type given to
					// addSettingHandler. For example, a screen registered with "display" closes on
					// "display" or "all" and stays open on any other category.
					if (mCategory != null
							&& (mCategory.equals("all") || mCategory
									.equals(type))
							&& getActivity() != null) {
						getActivity().finish();
					}
					break;
				case 9902:
					showDuringCallToast();
					break;
				default:
					break;
				}
			}
		};
		HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
	}

	/**
	 * Builds the path from the encrypted context's files dir, a separator, the address path, the
	 * device type, a separator and "settings". The method returns true only if at least one entry
	 * is listed; a missing directory makes listFiles return null, so the result is false.
	 */
	protected boolean isResourceExisted() {
		String mainPath = HostManagerUtils
				.getDeviceType(HostManagerUtils.getCurrentDeviceID(getActivity()));
		File directory_save_file = new File(
				FileEncryptionUtils.getEncryptionContext(getActivity())
						.getFilesDir().getAbsolutePath()
						+ File.separator
						+ HostManagerUtils.getAddressPath(getActivity(), true)
						+ mainPath + File.separator + "settings");
		File[] files = directory_save_file.listFiles();

		if (files != null && files.length > 0) {
			Log.i(TAG, "isResourceExisted true - file length : " + files.length);
			return true;
		} else {
			Log.i(TAG, "isResourceExisted false");
			return false;
		}
	}
	
   protected void startWaitingProgress() {
		
		Log.i( TAG, "startWaitingProgress()" );	
		
		if( getActivity() != null ) {
			
			// Each call replaces the previous dialog reference, so closeWaitingProgress only
			// reaches the latest dialog.
			mWaitingProgressDialog = new CommonDialog(getActivity(), 0, 4, 0);
			mWaitingProgressDialog.createDialog();
			mWaitingProgressDialog.setMessage(getString(R.string.progressdialog_please_wait));
			mWaitingProgressDialog.setCanceledOnTouchOutside(false);			
			mWaitingProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					android.util.Log.d(TAG, "mWaitingProgressDialog onDismissed" );					
					
				}
			});
		}else {
			android.util.Log.d(TAG, "context is null!!!" );	
		}
	}
 
   protected void closeWaitingProgress() {
 	  
 	  android.util.Log.d(TAG, "closeWaitingProgress()" );	   
	   
	   // The field is reset to null only after a showing dialog is dismissed; a dialog that is not
	   // showing is kept.
	   if( mWaitingProgressDialog != null) {
		   if( mWaitingProgressDialog.isShowing() ) {
			   mWaitingProgressDialog.dismiss();
			   mWaitingProgressDialog = null;
		   }else {
			   android.util.Log.d(TAG, "closeWaitingProgress() - mWaitingProgressDialog is not showing!!!" );	
		   }
	   }else {
		   android.util.Log.d(TAG, "closeWaitingProgress() - mWaitingProgressDialog is null!!!" );	
	   }
   }
   
   protected void startTimeoutHandler() {
	   // new Handler() binds to the calling thread's looper, so this must be called on a thread
	   // that has one. Each call replaces both the handler and the runnable fields.
	   mTimeoutHandler = new Handler();
	   mRunnable = new Runnable() {
		   
		@Override
		public void run() {
			// After 120000 ms it requests sync 113 with "fullsync" and then closes the waiting
			// dialog, which closeWaitingProgress ignores if it is already gone.
			HostManagerInterface.getInstance().settingSync(
					113,
					null,
					null, "fullsync");
			
			closeWaitingProgress();
		}
	   };
	   
	   mTimeoutHandler.postDelayed(mRunnable, TIMEOUT);   
   }

	public void showDuringCallToast() {
		Log.d(TAG, "showDuringCallToast");
		// The toast is skipped when the fragment is detached, since both the context and getString
		// need the activity.
		if (getActivity() != null) {
			SharedCommonUtils.showToast(getActivity(),
					getString(R.string.can_not_play_during_call));
		}
	}

	protected void setClickable(View view, boolean clickable) {
		if (view != null) {
			view.setClickable(clickable);
		}
	}
}
