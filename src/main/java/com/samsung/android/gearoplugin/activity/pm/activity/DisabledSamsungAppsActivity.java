/*
 * Shows a dialog whose Settings button opens the system application settings and whose other
 * button just closes it. Every way the dialog closes runs the dismiss listener, which finishes the
 * activity, so the activity lasts only as long as the dialog.
 */
package com.samsung.android.gearoplugin.activity.pm.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class DisabledSamsungAppsActivity extends Activity {
	private static final String TAG = DisabledSamsungAppsActivity.class.getSimpleName();
	private Context mContext = null;
	private CommonDialog commonDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i(TAG, "onCreate()");
		mContext = this;
		showDisableSamsungappsPopup();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void showDisableSamsungappsPopup() {
		Log.i(TAG, "showDisableSamsungappsPopup()");
		commonDialog = new CommonDialog(mContext, 0, 0, 3);
		commonDialog.createDialog();
		commonDialog.setMessage(getString(R.string.disable_samsungapps));
		commonDialog.setTextToOkBtn(getString(R.string.settings));
		commonDialog.setCanceledOnTouchOutside(false);

		commonDialog.setOkBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent applicationIntent =
						new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
					// FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task, so it
					// stays open after this activity finishes on dismissal.
					applicationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(applicationIntent);
				} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
				} finally {
					// Dismissing in finally closes the dialog, and with it the activity, even when
					// no settings screen can handle the intent.
					commonDialog.dismiss();
				}
			}
		});
		commonDialog.setCancelBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});

		// Reached from both buttons and from any other dismissal; this is the one place where the
		// activity ends itself.
		commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				DisabledSamsungAppsActivity.this.finish();
			}
		});
	}
}
