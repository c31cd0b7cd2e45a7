/*
 * Shows a notice dialog, with text from a string resource and a single OK button. The activity has
 * no other content and finishes as soon as the dialog is dismissed, so it exists only to show this
 * message.
 */
package com.samsung.android.gearoplugin.activity.pm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class InstallMarketAppNoticeActivity extends Activity {
	private static final String TAG = InstallMarketAppNoticeActivity.class.getSimpleName();
	private Context mContext = null;
	private CommonDialog commonDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i(TAG, "onCreate()");
		mContext = this;
		showInstallMarketAppNotice();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void showInstallMarketAppNotice() {
		Log.i(TAG, "showDisableSamsungappsPopup()");
		commonDialog = new CommonDialog(mContext, 0, 0, 1);
		commonDialog.createDialog();
		commonDialog.setMessage(getString(R.string.nomarketapp_notice));
		commonDialog.setTextToOkBtn(getString(R.string.ok));
		commonDialog.setCanceledOnTouchOutside(false);
		// OK only closes the dialog. dismiss is called in the try and again in finally, so the
		// dialog still closes if the first call throws.
		commonDialog.setOkBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					commonDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					commonDialog.dismiss();
				}
			}
		});

		// Every dismissal, from OK or otherwise, ends here, so closing the dialog always finishes
		// the activity.
		commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				InstallMarketAppNoticeActivity.this.finish();
			}
		});
	}
}
