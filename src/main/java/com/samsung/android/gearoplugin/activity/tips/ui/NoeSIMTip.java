/*
 * Each tip binds its TipView handlers in initView and gates itself in canShow, reading and writing
 * the FROM_NO_ESIM_TIP slot in TipsSetting. The constructor keeps the priority, the context used
 * to launch screens and the current device id. The button and the close handlers record different
 * flags for that slot and both end with doNextTip, so either one advances to the next tip.
 */
package com.samsung.android.gearoplugin.activity.tips.ui;

import android.app.Activity;
import android.content.Context;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.utils.SimCardUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

/**
 * Tip shown when the watch can take an eSIM but has no profile yet: its button opens the mobile
 * network setup. It uses tip slot 4 (FROM_NO_ESIM_TIP) in TipsSetting.
 */
public class NoeSIMTip extends RecommendationTip {
    private static final String TAG = NoeSIMTip.class.getSimpleName();
    public static final String TIPS_NAME = "No eSIM";
    private final Context mContext;
    private final String mDeviceID;
    private final int mPriority;

    public NoeSIMTip(TipView view, Context context, int priority) {
        super(view);
        this.mPriority = priority;
        this.mContext = context;
        // Read once from the tip view's context and kept final, so the button handler and canShow
        // always ask about the same device.
        this.mDeviceID = HostManagerUtils.getCurrentDeviceID(view.getContext());
    }

    protected void initView() {
        this.mTipView.setListener(new TipView.IHandler() {
            public void onButtonClick() {
                // The button records false for the close-button flag of this slot, the opposite of
                // what onClose records.
                TipsSetting.setXBtnFlag(mTipView.getContext(), false, TipsSetting.FROM_NO_ESIM_TIP);
                sendOnButtonClickLog(TIPS_NAME, 1091, "Tips_NoeSIM_Action_Button");
                // The launcher needs an Activity; with any other context no screen opens, but
                // doNextTip below still runs.
                if (mContext instanceof Activity) {
                    // The launcher gets whether the phone has a SIM card and the watch's current
                    // eSIM profile count, both read at click time.
                    ActivityLauncher.checkLaunchMobileNetworkActivity((Activity) mContext, mDeviceID,
                            SimCardUtil.hasPhoneSimCard(mContext), eSIMUtil.getESIMProfileCount(mDeviceID), false);
                }
                doNextTip();
            }

            public void onClick() {
            }

            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME, 1090, "Tips_NoeSIM_Close");
                TipsSetting.setXBtnFlag(mTipView.getContext(), true, TipsSetting.FROM_NO_ESIM_TIP);
                // Only closing also clears this slot's flag; the button leaves it untouched.
                TipsSetting.setFlag(mTipView.getContext(), false, TipsSetting.FROM_NO_ESIM_TIP);
                doNextTip();
            }
        });
        this.mTipView.setContent(R.string.no_esim_tips_content);
        this.mTipView.setButtonText(R.string.no_esim_tip_button);
        // 0 is View.VISIBLE, so the action button shows.
        this.mTipView.setButtonVisibility(0);
    }

    protected void show_() {
        this.mTipView.show();
    }

    public int getPriority() {
        return this.mPriority;
    }

    public TipInterface getInstance() {
        return this;
    }

    public boolean isShown() {
        return this.mTipView.isShown();
    }

    /** Only for a watch that takes an eSIM and has no profile on it, unless the tip was closed. */
    protected boolean canShow() {
        // With && the cheap TipsSetting check runs first, and the eSIM queries run only when it
        // passes.
        return TipsSetting.canShow(mTipView.getContext(), TipsSetting.FROM_NO_ESIM_TIP)
                && eSIMUtil.isSupportESIM2Activation(mDeviceID)
                && eSIMUtil.getESIMProfileCount(mDeviceID) == 0;
    }
}
