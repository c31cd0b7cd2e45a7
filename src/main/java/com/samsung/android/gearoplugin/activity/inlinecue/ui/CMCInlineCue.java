/*
 * A card that leads the user to CMC settings, shown only when phone, watch and account all
 * qualify. Both the button and close clear flag 10 through InlineCueUtils before doNext. Because
 * canShow requires that flag, the card is not offered again after either choice.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.Context;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class CMCInlineCue extends InlineCue{
	private static final String TAG = CMCInlineCue.class.getSimpleName();
	public static final String TIPS_NAME = "CMC";
	private Context mContext = null;
	private int mPriority;
	private String mDeviceId;

	public CMCInlineCue(InlineCueView view, String deviceId) {
		super(view);
		mContext = view.getContext();
		// May be null; canShow then returns false without running the feature checks.
		mDeviceId = deviceId;
	}

	@Override
	protected void initView(){
		inlineCueView.setListener(new InlineCueView.IHandler() {
			@Override
			public void onButtonClick() {
				Log.d(TAG, "lead to CMC");
				SharedCommonUtils.runCMCSettings(mContext);
				// Clearing flag 10 is what stops the card from reappearing; onClose does the same.
				InlineCueUtils.setFlag(mContext,false,10);
				doNext();
			}

			@Override
			public void onClose() {
				Log.d(TAG, "cancel, onClose");
				InlineCueUtils.setFlag(mContext,false,10);
				doNext();
			}

			@Override
			public void onClick() {

			}
		});
		// Three-argument form of setInLineCardView, with no icon, unlike the assistant card.
		setInLineCardView(mContext.getString(R.string.cmc_service_name), mContext.getString(R.string.cmc_inlinecue_content), mContext.getString(R.string.settings));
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
	public void setPriority(int mPriority) {
		this.mPriority = mPriority;
	}

	@Override
	public boolean canShow() {
		// This support check runs before mContext is tested for null.
		if(!SharedCommonUtils.isCmcSupported(mContext)){
			Log.d(TAG, "Device not support CMC");
			return false;
		}
		if(mContext != null && mDeviceId != null) {
			// All six values must line up: flag 10 set, phone service supported, account signed
			// in, the mobile-network check false, watch "voicecall" supported and the phase-2
			// feature true.
			boolean isRunCMCSetting = InlineCueUtils.getFlag(mContext, 10);
			boolean isCMCSupport = SharedCommonUtils.isSupportPhoneCMCService(mContext);
			// Holds the result of isEnabledPhoneCMCMobileNetwork; the return requires it to be
			// false.
			boolean isMobileNetworkModeOff = SharedCommonUtils.isEnabledPhoneCMCMobileNetwork(mContext);
			boolean isSupportVoiceCall = Utilities.isSupportFeatureWearable(mDeviceId, "voicecall");
			// parseBoolean yields false for null or any text other than "true" (case ignored), so
			// a missing feature value hides the card.
			boolean isVoiceCallFeaturePhase2 = Boolean.parseBoolean(HostManagerUtils.getSupportFeatureWearable(mDeviceId, "support.gear.cmc.phase2"));
			boolean isSamsungAccountSignAvailable = SamsungAccountUtils.isSignedIn(mContext);
			return isRunCMCSetting && isCMCSupport && isSamsungAccountSignAvailable && !isMobileNetworkModeOff && isSupportVoiceCall && isVoiceCallFeaturePhase2;
		} else {
			if(mContext == null) Log.i(TAG, "context is null");
			if(mDeviceId == null) Log.i(TAG, "deviceId is null");
			return false;
		}
	}

	@Override
	public boolean isShown() {
		return inlineCueView.isShown();
	}

	@Override
	public InlineCueInterface getInstance() {
		return this;
	}
}
