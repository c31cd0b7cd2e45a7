/*
 * Shows a recommendation tip in a TipView that offers to open the multi-profile SIM change screen
 * for the current watch device. The constructor captures the device ID. initView wires the button
 * and close handlers, which record analytics, update TipsSetting flags and then advance with
 * doNextTip. Every TipsSetting call here, including the one in canShow, passes the same index 5.
 */
package com.samsung.android.gearoplugin.activity.tips.ui;

import android.content.Context;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

public class SimChangeDetectedTip extends RecommendationTip {
    private static final String TAG = SimChangeDetectedTip.class.getSimpleName();
    public static final String TIPS_NAME = "Sim Change Detected";
    private Context mContext = null;
    private String mDeviceID;
    private int mPriority;

    public SimChangeDetectedTip(TipView view, Context context, int priority) {
        super(view);
        this.mPriority = priority;
        this.mContext = context;
        // The device ID is read through the view's context, while the separately passed mContext
        // is the one used to launch the SIM change activity.
        this.mDeviceID = HostManagerUtils.getCurrentDeviceID(view.getContext());
    }

    protected void initView() {
        this.mTipView.setListener(new TipView.IHandler() {
            public void onButtonClick() {
                // The button path clears the X-button flag first, then logs, launches the screen
                // with the captured device ID, and only then moves to the next tip.
                TipsSetting.setXBtnFlag(SimChangeDetectedTip.this.mTipView.getContext(), false, 5);
                SimChangeDetectedTip.this.sendOnButtonClickLog("Sim Change Detected", 1096, "");
                ActivityLauncher.launchMultiProfileSimChangeActivity(SimChangeDetectedTip.this.mContext, SimChangeDetectedTip.this.mDeviceID, true);
                SimChangeDetectedTip.this.doNextTip();
            }

            // A tap on the tip body does nothing; only the button and the close control act.
            public void onClick() {
            }

            public void onClose() {
                Log.d(SimChangeDetectedTip.TAG, "onClose");
                SimChangeDetectedTip.this.sendCancelButtonClickLog("Sim Change Detected", 1097, "");
                // Closing does the opposite of the button for the X-button flag (true instead of
                // false), and also clears the general flag for index 5 before moving on.
                TipsSetting.setXBtnFlag(SimChangeDetectedTip.this.mTipView.getContext(), true, 5);
                TipsSetting.setFlag(SimChangeDetectedTip.this.mTipView.getContext(), false, 5);
                SimChangeDetectedTip.this.doNextTip();
            }
        });
        this.mTipView.setTitle(R.string.sim_change_tips_title);
        this.mTipView.setContent(R.string.sim_change_tips_content);
        this.mTipView.setButtonText(R.string.sim_change_tip_button);
        // 0 is View.VISIBLE, so the action button is shown.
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

    protected boolean canShow() {
        return TipsSetting.canShow(this.mTipView.getContext(), 5);
    }
}
