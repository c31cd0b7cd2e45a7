/*
 * Shows a one-time tip card on the host view. initView wires the close and action handlers and
 * fills in the text, button and image, and show_ then displays the card. Both handlers clear
 * InlineCueUtils flag 3 for the view's context, which is the same number canShow passes to
 * InlineCueUtils.canShow, and then call doNext. The action handler also opens the tips screen as a
 * second-level fragment. Priority is only stored here for whoever orders the cues.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.Context;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.activity.tutorial.HMTipsFragment;
import com.samsung.android.gearoplugin.util.Log;

public class HomeStructureInlineCue extends InlineCue {
    private static final String TAG = HomeStructureInlineCue.class.getSimpleName();
    public static final String TIPS_NAME = "Home Structure";

    /**
     * Holds whatever setPriority last stored. It is 0 until then, and getPriority returns it
     * unchanged.
     */
    private int mPriority;

    public HomeStructureInlineCue(InlineCueView view) {
        super(view);
    }

    @Override
    protected void initView() {
        // Captured once as final so the anonymous handler below can use the same context for the
        // flag and navigation calls.
        final Context context = inlineCueView.getContext();
        inlineCueView.setListener(new InlineCueView.IHandler() {

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME, 1061, "TIPS_Tutorial_Close");
                // Flag 3 is cleared before doNext, as in onButtonClick, so both ways of leaving
                // the card leave the same stored state.
                InlineCueUtils.setFlag(context, false, 3);
                doNext();
            }

            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                sendOnButtonClickLog(TIPS_NAME, 1062, "TIPS_Tutorial_Action_Button");
                InlineCueUtils.setFlag(context, false, 3);
                Navigator.startSecondLvlFragment(context, HMTipsFragment.class);
                doNext();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });

        int contentId;

        // Picks the body text by hardware: the bezel wording when InlineCueUtils.isSupportBezel
        // reports a bezel for this context, otherwise the no-bezel wording.
        if (InlineCueUtils.isSupportBezel(context)) {
            contentId = R.string.home_structure_tip_content;
        } else {
            contentId = R.string.home_structure_tip_content_nobezel;
        }

        inlineCueView.setContent(contentId);
        inlineCueView.setButtonText(R.string.featured_card_view_more);
        // The view-more string already set as the button label is passed again with the visibility
        // call.
        inlineCueView.setButtonVisibility(View.VISIBLE, context.getString(R.string.featured_card_view_more));
        inlineCueView.setImage(context.getResources().getDrawable(R.drawable.tips_inlinecue));
        inlineCueView.setImageVisibility(View.VISIBLE);

    }

    @Override
    protected void show_() {
        inlineCueView.show();
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(int priority) {
        mPriority = priority;
    }

    @Override
    public boolean isShown() {
        return inlineCueView.isShown();
    }

    @Override
    public boolean canShow() {
        return InlineCueUtils.canShow(inlineCueView.getContext(), 3);
    }

    @Override
    public InlineCueInterface getInstance() {
        return this;
    }
}
