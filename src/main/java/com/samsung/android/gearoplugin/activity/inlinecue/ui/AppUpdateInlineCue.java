/*
 * An inline cue offering updates for apps on the watch. canShow gates on a positive update count
 * and on four days passing since the cue was last closed, using a timestamp in the shared
 * preference file; show_ then sets the text and button label for that count. The button opens a
 * GalaxyApps page, a single app's detail page when exactly one update is pending and its ID is
 * stored, then clears the stored state and hands over via doNext. Closing stores the current time,
 * restarting the four-day wait.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;

import java.util.Date;

public class AppUpdateInlineCue extends InlineCue{
	private static final String TAG = AppUpdateInlineCue.class.getSimpleName();

	private static final String TIPS_NAME = "Application update";
	private int mPriority;

	/**
	 * Set once when the object is built, so canShow compares against construction time, not the
	 * moment it runs.
	 */
	private Date currentDate = new Date(System.currentTimeMillis());

	private SharedPreferences pref;

	public AppUpdateInlineCue(InlineCueView view) {
		super(view);
	}

	@Override
	protected void initView() {
		Context context = inlineCueView.getContext();
		// Listeners read this field; canShow also assigns it, so it is set whichever runs first.
		pref = context.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE);
		inlineCueView.setListener(new InlineCueView.IHandler() {
			@Override
			public void onButtonClick() {
				Log.d(TAG, "onButtonClick");
				sendOnButtonClickLog(TIPS_NAME, 1035L, "TIPS_App_Update_Action_Button");
				// The count is read again at click time, so it may differ from the count that was
				// shown.
				if(InlineCueUtils.getAppsForUpdate(inlineCueView.getContext())!=1) {
					new GalaxyApps(context, 8);
				} else if(InlineCueUtils.getAppsForUpdate(inlineCueView.getContext())==1){
					String appID=pref.getString("app_update_app_name",null);
					if(appID!=null){
						new GalaxyApps(context,13,"samsungapps://GearProductDetail/",appID,null);
					}else{
						Log.d(TAG,"onButtonClick() appID is null.");
						new GalaxyApps(context, 8);
					}
				}
				// Clearing the stored app ID and flags before doNext keeps a later cue from
				// reusing this app's state.
				pref.edit().putString("app_update_app_name",null).apply();
				pref.edit().putBoolean("app_update_tip_show",false).apply();
				pref.edit().putBoolean("update_badge_flag",false).apply();
				doNext();
			}

			@Override
			public void onClose() {
				Log.d(TAG, "onClose");
				inlineCueView.getContext();
				sendCancelButtonClickLog(TIPS_NAME, 1034L, "TIPS_App_Update_Close");
				pref.edit().putString("app_update_app_name",null).apply();
				pref.edit().putBoolean("app_update_tip_show",false).apply();
				// This timestamp feeds canShow, so the cue stays hidden for the next four days.
				pref.edit().putLong("TIME",System.currentTimeMillis()).apply();
				doNext();
			}

			@Override
			public void onClick() {
				Log.d(TAG, "onClick");
			}
		});
		inlineCueView.setButtonVisibility(View.VISIBLE);
	}

	private void showDependsOnCount(int count) {
		Log.d(TAG, "showDependsOnCount, count [" + count + "]");
		if(inlineCueView != null) {
			// Count 1 selects the singular resource; count is passed both as the quantity and as
			// the format argument.
			final String content = inlineCueView.getContext().getResources()
					.getQuantityString(count == 1 ? R.plurals.app_on_your_gear : R.plurals.apps_on_your_gear, count, count);
			inlineCueView.setButtonText(count == 1 ? R.string.button_view_update : R.string.button_view_updates);
			if (content != null) {
				inlineCueView.setContent(content);
				inlineCueView.show();
			} else {
				pref.edit().putBoolean("app_update_tip_show",false).apply();
				doNext();
			}
		}else{
			Log.e(TAG, "showDependsOnCount, mTipView is null");
		}
	}

	@Override
	protected void show_() {
		Log.d(TAG, "show");
		int count = InlineCueUtils.getAppsForUpdate(inlineCueView.getContext());
		showDependsOnCount(count);
	}

	@Override
	public boolean isShown() {
		return inlineCueView.isShown();
	}

	@Override
	public boolean canShow() {
		int appsForUpdate = InlineCueUtils.getAppsForUpdate(inlineCueView.getContext());
		pref = inlineCueView.getContext().getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE);
		Date inCueDate = new Date(pref.getLong("TIME",0));
		// 1000*60*60*24*4 = 345,600,000 ms, which fits in an int; with no stored TIME, 0 plus four
		// days falls long before now, so only the count decides.
		inCueDate.setTime(inCueDate.getTime()+(1000*60*60*24*4));// adding 4 days (96h)
		Log.d(TAG,"canShow:: app update count: , is after 96h: "+inCueDate.before(currentDate));
		return appsForUpdate > 0 && inCueDate.before(currentDate);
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
	public InlineCueInterface getInstance() {
		return this;
	}

	@Override
	public String toString() {
		return AppUpdateInlineCue.class.getSimpleName();
	}
}
