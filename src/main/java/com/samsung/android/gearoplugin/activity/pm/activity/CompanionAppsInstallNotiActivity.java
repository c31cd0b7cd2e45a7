/*
 * Shows a dialog saying that an APK install is blocked, and reports back to its caller with a
 * broadcast that ends the activity. The OK button opens a settings screen where the user can allow
 * installs, and the cancel button reports at once. On API 26 and later, the settings screen's
 * result comes back through onActivityResult, which starts the system installer if this app may
 * now request installs. A content observer on the install_non_market_apps secure setting also
 * reports, as does onResume when no dialog is showing. The observer is registered in onCreate and
 * removed in onDestroy.
 */
package com.samsung.android.gearoplugin.activity.pm.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.core.content.FileProvider;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

import java.io.File;

public class CompanionAppsInstallNotiActivity extends Activity {
	private static final String TAG = CompanionAppsInstallNotiActivity.class.getSimpleName();
	private Context mContext = null;
	private CommonDialog commonDialog = null;

	/**
	 * These are the launch intent's extras, or null when absent. Every result broadcast sends them
	 * back unchanged, and filePath is also the APK handed to installProviderApk.
	 */
	private String mfilePath;
	private String mpackageName;
	private String mappName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i(TAG, "onCreate()");
		mContext = this;
		mfilePath = getIntent().getStringExtra("filePath");
		mpackageName = getIntent().getStringExtra("packageName");
		mappName = getIntent().getStringExtra("appName");

		// The observer is registered before the dialog appears, so a change to the setting made on
		// the settings screen reports and finishes. It must be unregistered in onDestroy, or the
		// activity would leak.
		Uri uri =  Settings.Secure.getUriFor("install_non_market_apps");
		getContentResolver().registerContentObserver(uri, false, observer);

		CompanionAppsInstallNotiPopup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");
		// When there is no dialog, or it is not showing, the result is broadcast and the activity
		// finishes. This happens, for example, on return from the settings screen, because the OK
		// handler has already dismissed the dialog.
		if (commonDialog == null || !commonDialog.isShowing()) {
			sendBroadcastResultIntent();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy()" );
		Log.i(TAG, "unregisterContentObserver");
		getContentResolver().unregisterContentObserver(observer);
	}

	public void CompanionAppsInstallNotiPopup() {
		Log.i(TAG, "CompanionAppsInstallNotiPopup()");
		commonDialog = new CommonDialog(mContext, 1, 0, 3);
		commonDialog.createDialog();
		commonDialog.setTitle(getString(R.string.install_blocked));
		commonDialog.setMessage(getString(R.string.install_blocked_content_text));
		commonDialog.setTextToOkBtn(getString(R.string.settings));
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.setOkBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// From API 26 the install permission is granted per app, so the screen is
					// opened for this package and its outcome arrives in onActivityResult under
					// request code 1234. Older releases open only the global security settings
					// screen.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(
								Uri.parse(String.format("package:%s", getPackageName())));
						startActivityForResult(intent, 1234);
					} else {
						Intent settingsIntent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
						settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(settingsIntent);
					}
				} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
					commonDialog.dismiss();
					CompanionAppsInstallNotiActivity.this.sendBroadcastResultIntent();
				} finally {
					commonDialog.dismiss();
				}
			}
		});
		commonDialog.setCancelBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				CompanionAppsInstallNotiActivity.this.sendBroadcastResultIntent();
			}
		});
	}

	/**
	 * Returns false for a null or empty path, for a path that is not an existing regular file, or
	 * for a null context. Otherwise it starts the system installer and returns true without
	 * waiting for the install to finish.
	 */
	public boolean installProviderApk(String filePath) {
		Log.i(TAG, "installProviderApk(" + filePath + ")");

		if (filePath == null || filePath.isEmpty()) {
			if (filePath == null) {
				Log.i(TAG, "apk path is null.");
			} else {
				Log.i(TAG, "apk path is empty.");
			}
			return false;
		}

		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			Intent promptInstall = null;

			// From API 24 the file is shared through the FileProvider with authority
			// "<package>.fileprovider", and the receiver is granted read permission on that URI.
			// Older releases pass a plain file URI with the APK MIME type.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				promptInstall = new Intent(Intent.ACTION_INSTALL_PACKAGE);
				promptInstall.setData(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file));
				promptInstall.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				promptInstall = new Intent(Intent.ACTION_VIEW);
				promptInstall.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}

			if (mContext != null) {
				mContext.startActivity(promptInstall);
			} else {
				Log.i(TAG, "Context is null; can't send intent to install provider apk.");
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the OK handler's request code with RESULT_OK is handled, and the boolean returned
		// by installProviderApk is not used.
		if(requestCode == 1234 && resultCode == RESULT_OK) {
			if(getPackageManager().canRequestPackageInstalls()) {
				installProviderApk(mfilePath);
			}
		}
	}

	/**
	 * deliverSelfNotifications returns true, so changes made by this process also reach onChange.
	 * The Handler binds to the looper of the thread that builds the activity.
	 */
	ContentObserver observer = new ContentObserver(new Handler()) {
		@Override
		public boolean deliverSelfNotifications() { return true; }

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			Log.i(TAG, "onChange() -  ContentObserver observer call");
			boolean en = false;
			try {
				// A missing setting throws SettingNotFoundException, which is logged and leaves en
				// false. Only the value 1 counts as enabled; a value of 0, for example, sends
				// nothing.
				int setting = Settings.Secure.getInt(getContentResolver(), "install_non_market_apps");
				if (setting == 1) {
					en = true;
				}
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "onChange :" + en);
			if (en) {
				CompanionAppsInstallNotiActivity.this.sendBroadcastResultIntent();
			}
		}
	};

	/**
	 * This is called from the cancel button, the OK handler's ActivityNotFoundException path,
	 * onResume and the observer. It always ends with finish().
	 */
	private void sendBroadcastResultIntent() {
		Intent resultIntent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists_device_result");
		resultIntent.putExtra("filePath", mfilePath);
		resultIntent.putExtra("packageName", mpackageName);
		resultIntent.putExtra("appName", mappName);
		CompanionAppsInstallNotiActivity.this.sendBroadcast(resultIntent);
		finish();
	}
}
