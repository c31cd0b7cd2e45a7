/*
 * Shows an inline card whose button opens a screen through
 * WatchBixbyUtils.startActivityWatchBixbyMain. canShow needs WatchBixbyUtils.isPast2Weeks to be
 * true and the card-hide preference to be unset. Closing sets that hide preference, so canShow
 * returns false afterwards. Pressing the button opens the screen without touching the preference,
 * so canShow is unchanged. Both paths then call doNextTip.
 */
package com.samsung.android.gearoplugin.activity.tips.ui;

import android.content.Context;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.WatchBixbyUtils;

public class BixbyTip extends RecommendationTip {
    public static final String TIPS_NAME = "Bixby Tip";
    private static final String TAG = BixbyTip.class.getSimpleName();
    private Context mContext;
    private int mPriority = 0;

    public BixbyTip(TipView tipView, int priority) {
        super(tipView);
        this.mPriority = priority;
        this.mContext = this.mTipView.getContext();
    }

    protected void initView() {
        this.mTipView.setListener(new TipView.IHandler() {
            public void onButtonClick() {
                Log.d(BixbyTip.TAG, "onButtonClick");
                BixbyTip.this.actionBixbyMenuClick();
                BixbyTip.this.doNextTip();
            }

            public void onClose() {
                Log.d(BixbyTip.TAG, "onClose");
                BixbyTip.this.actionCloseBtnClick();
                BixbyTip.this.doNextTip();
            }

            public void onClick() {
                Log.d(BixbyTip.TAG, "onClick");
            }
        });
        // Content goes through setInLineCardView as header, body, button text and an icon
        // drawable, not through the separate title, content and button setters.
        setInLineCardView(this.mContext.getResources().getString(R.string.bixby_card_header), this.mContext.getResources().getString(R.string.bixby_card_content), this.mContext.getResources().getString(R.string.bixby_card_open), R.drawable.gw_home_bixby);
    }

    protected void show_() {
        this.mTipView.show();
    }

    public int getPriority() {
        return this.mPriority;
    }

    public boolean isShown() {
        return this.mTipView.isShown();
    }

    protected boolean canShow() {
        boolean past2Weeks = WatchBixbyUtils.isPast2Weeks(this.mContext);
        boolean isCardHidden = WatchBixbyUtils.getBixbyCardHidePref(this.mContext);
        // Both conditions must hold; for example, past two weeks but already hidden gives false.
        if (past2Weeks && !isCardHidden) {
            return true;
        }
        return false;
    }

    public TipInterface getInstance() {
        return this;
    }

    private void actionCloseBtnClick() {
        Log.d(TAG, "actionCloseBtnClick() - hiding card and setting pref");
        // Persisting true here is what keeps canShow false on later checks.
        WatchBixbyUtils.setBixbyCardHidePref(this.mContext, true);
    }

    private void actionBixbyMenuClick() {
        Log.d(TAG, "actionBixbyMenuClick()");
        WatchBixbyUtils.startActivityWatchBixbyMain(this.mContext);
    }
}
