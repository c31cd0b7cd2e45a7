/*
 * Shows a tip that links to the how-to-use screen, with body text that depends on whether
 * TipsSetting reports bezel support. Its show state lives in TipsSetting under index 3: canShow
 * asks TipsSetting.canShow with 3, and both handlers call setFlag with false and 3 before
 * advancing. The action button also opens HMTipsFragment through Navigator. Unlike the other tips,
 * it keeps no device ID.
 */
package com.samsung.android.gearoplugin.activity.tips.ui;

import android.content.Context;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.HMTipsFragment;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.gearoplugin.util.Log;

public class HomeStructureTip extends RecommendationTip {
    private static final String TAG = HomeStructureTip.class.getSimpleName();
    /**
     * Public, and passed to both click-log calls as the tip name.
     */
    public static final String TIPS_NAME = "Home Structure";
    private int mPriority = 0;

    public HomeStructureTip(TipView tipView, int priority) {
        super(tipView);
        this.mPriority = priority;
    }

    protected void initView() {
        final Context context = this.mTipView.getContext();
        this.mTipView.setListener(new TipView.IHandler() {
            public void onButtonClick() {
                Log.d(HomeStructureTip.TAG, "onButtonClick");
                HomeStructureTip.this.sendOnButtonClickLog(HomeStructureTip.TIPS_NAME, 1062L, "TIPS_Tutorial_Action_Button");
                // The flag is written first, then the how-to-use screen opens, then the next tip
                // runs.
                TipsSetting.setFlag(context, false, 3);
                Navigator.startSecondLvlFragment(context, HMTipsFragment.class);
                HomeStructureTip.this.doNextTip();
            }

            public void onClose() {
                Log.d(HomeStructureTip.TAG, "onClose");
                HomeStructureTip.this.sendCancelButtonClickLog(HomeStructureTip.TIPS_NAME, 1061L, "TIPS_Tutorial_Close");
                TipsSetting.setFlag(context, false, 3);
                HomeStructureTip.this.doNextTip();
            }

            public void onClick() {
                Log.d(HomeStructureTip.TAG, "onClick");
            }
        });
        this.mTipView.setTitle(R.string.action_bar_title_how_to_use);
        // Bezel support chooses between two body strings; the title and button text do not change.
        this.mTipView.setContent(TipsSetting.isSupportBezel(context) ? R.string.home_structure_tip_content : R.string.home_structure_tip_content_nobezel);
        this.mTipView.setButtonText(R.string.featured_card_view_more);
        this.mTipView.setButtonVisibility(0);
        // This tip also makes its image visible, which the other tips do not set.
        this.mTipView.setImageVisibility(0);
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

    /**
     * Index 3 matches the one both handlers pass to setFlag.
     */
    protected boolean canShow() {
        return TipsSetting.canShow(this.mTipView.getContext(), 3);
    }

    public TipInterface getInstance() {
        return this;
    }
}
