/*
 * A card offering the watch assistant menu. Header, content, button text and icon come from
 * resources. canShow needs WatchBixbyUtils to report that two weeks have passed and that the hide
 * preference is not set. The button opens the main screen through WatchBixbyUtils, and close sets
 * the hide preference; both then call doNext.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.Context;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.WatchBixbyUtils;

public class BixbyInlineCue extends InlineCue {
	private static final String TAG = BixbyInlineCue.class.getSimpleName();
	public static final String TIPS_NAME = "Bixby Tip";
	/**
	 * Taken from the view at construction and used for every WatchBixbyUtils call.
	 */
	private Context mContext = null;
	private int mPriority;

	public BixbyInlineCue(InlineCueView view) {
		super(view);
		mContext = view.getContext();
	}
	@Override
	protected void initView(){
		inlineCueView.setListener(new InlineCueView.IHandler() {
			@Override
			public void onButtonClick() {
				Log.d(TAG, "onButtonClick");
				actionBixbyMenuClick();
				doNext();
			}

			@Override
			public void onClose() {
				Log.d(TAG, "onClose");
				actionCloseBtnClick();
				doNext();
			}

			@Override
			public void onClick() {
				Log.d(TAG,"onClick");
			}
		});
		setInLineCardView(mContext.getResources().getString(R.string.bixby_card_header), mContext.getResources().getString(R.string.bixby_card_content), mContext.getResources().getString(R.string.bixby_card_open), R.drawable.gw_home_bixby);
	}

	@Override
	protected void show_(){
		inlineCueView.show();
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
	public boolean isShown() {
		return inlineCueView.isShown();
	}

	@Override
	public boolean canShow() {
		// Both conditions must hold. Pressing the button does not set the hide preference, so the
		// card can pass this check again later.
		boolean is2WeeksPast = WatchBixbyUtils.isPast2Weeks(mContext);
		boolean isBixbyCardHidden = WatchBixbyUtils.getBixbyCardHidePref(mContext);
		return is2WeeksPast && !isBixbyCardHidden;
	}

	private void actionCloseBtnClick() {
		Log.d(TAG, "actionCloseBtnClick() - hiding card and setting pref");
		// Persisting true makes canShow return false on every later check.
		WatchBixbyUtils.setBixbyCardHidePref(mContext, true);
	}

	private void actionBixbyMenuClick() {
		Log.d(TAG, "actionBixbyMenuClick()");
		WatchBixbyUtils.startActivityWatchBixbyMain(mContext);
	}

	@Override
	public InlineCueInterface getInstance() {
		return this;
	}
}
