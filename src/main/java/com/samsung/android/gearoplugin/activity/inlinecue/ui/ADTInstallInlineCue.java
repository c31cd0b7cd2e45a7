/*
 * A sign-up tip card that, when its button is pressed, reschedules the next check for the
 * "S1_OR_ADT_TIPS" key, logs the click, writes "off" to the "show_sos_solution_tips_pref" system
 * setting and opens a web portal in a new task. Closing the card logs the dismissal and writes the
 * same "off" value. Both paths end in doNext. canShow sets no condition of its own.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;

public class ADTInstallInlineCue extends InlineCue {
	private static final String TAG = ADTInstallInlineCue.class.getSimpleName();
	private static final String TIPS_NAME = "SOS(ADT)";
	private Context mContext;
	private String mDeviceID;
	/**
	 * Holds whatever setPriority last stored, and 0 until it is called.
	 */
	private int mPriority;

	public ADTInstallInlineCue(InlineCueView view) {
		super(view);
		mContext = view.getContext();
		// The device ID is read once here, so the next-check call in onButtonClick always uses the
		// device that was current when the card was built.
		mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
	}

	@Override
	protected void initView() {
		inlineCueView.setListener(new InlineCueView.IHandler() {
			@Override
			public void onButtonClick() {
				Log.d(TAG, "onButtonClick");
				// Passes true and 2 unchanged with the tips key; only the button path does this,
				// while onClose leaves the schedule alone.
				InlineCueUtils.setNextCheckingTime(inlineCueView.getContext(), mDeviceID, true, "S1_OR_ADT_TIPS", 2);
				sendOnButtonClickLog(TIPS_NAME);
				// From API 23 the host-manager Settings wrapper takes the Context directly; older
				// releases write through the platform Settings.System and the content resolver.
				// Both branches store the same key and value.
				if ( Build.VERSION.SDK_INT >= 23 ) {
					Settings.System.putString(mContext, "show_sos_solution_tips_pref", "off");
				} else {
					android.provider.Settings.System.putString(mContext.getContentResolver(), "show_sos_solution_tips_pref", "off");
				}

				Intent goToPortal = new Intent("android.intent.action.VIEW", Uri.parse("http://watch.adtcanopyportal.com"));
				// NEW_TASK is needed because the view's context may not be an Activity, and
				// starting an activity from such a context without this flag throws.
				goToPortal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A failure such as no app being able to handle the VIEW intent is only logged, so
				// doNext still runs.
				try {
					mContext.startActivity(goToPortal);
				} catch (Exception e) {
					Log.d(TAG, "exception : " + e);
				}
				doNext();
			}

			@Override
			public void onClose() {
				Log.d(TAG, "onClose");
				sendCancelButtonClickLog(TIPS_NAME);
				if ( Build.VERSION.SDK_INT >= 23 ) {
					Settings.System.putString(mContext, "show_sos_solution_tips_pref", "off");
				} else {
					android.provider.Settings.System.putString(mContext.getContentResolver(), "show_sos_solution_tips_pref", "off");
				}

				doNext();
			}

			@Override
			public void onClick() {
				Log.d(TAG, "onClick");
			}
		});
		inlineCueView.setContent(mContext.getString(R.string.setting_safety_adt_sign));
		inlineCueView.setButtonText(mContext.getString(R.string.setting_safety_open_adt));
		inlineCueView.setButtonVisibility(View.VISIBLE);
	}

	@Override
	protected void show_() {
		Log.d(TAG, "show_");
		inlineCueView.show();
	}

	@Override
	public boolean isShown() {
		return inlineCueView.isShown();
	}

	@Override
	public int getPriority() {
		return mPriority;
	}

	@Override
	public void setPriority(int priority) {
		this.mPriority = priority;
	}

	@Override
	public boolean canShow() {
		return true;
	}

	@Override
	public InlineCueInterface getInstance() {
		return this;
	}

	@Override
	public String toString() {
		return ADTInstallInlineCue.class.getSimpleName();
	}
}
