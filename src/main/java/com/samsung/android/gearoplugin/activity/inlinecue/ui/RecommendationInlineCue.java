/*
 * Shows a tip pointing to the user's apps, gated on an app count read from a per-device preference
 * file. canShow and show_ each read that count again through getAppCount, and the card is offered
 * only when it is above zero. The body text is set at show time, while initView sets only the
 * listener and the button. Both handlers log the click, store false under
 * app_recommendation_tip_show for the device and call doNext.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.Context;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

public class RecommendationInlineCue extends InlineCue {
    private static final String TAG = RecommendationInlineCue.class.getSimpleName();
    private static final String TIPS_NAME = "My apps";
    private int mPriority;
    private String mDeviceID;

    public RecommendationInlineCue(InlineCueView inlineCueView) {
        super(inlineCueView);
        mDeviceID = HostManagerUtils.getCurrentDeviceID(inlineCueView.getContext());
    }

    @Override
    protected void initView() {
        final Context context = inlineCueView.getContext();
        inlineCueView.setListener(new InlineCueView.IHandler() {
            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME, 1036L, "TIPS_My_Apps_Close");
                setPref(mDeviceID, "app_recommendation_tip_show", false);
                doNext();
            }

            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                // The new instance is not kept, so any effect of this call comes from its
                // constructor, given the context and 1.
                new GalaxyApps(context, 1);
                sendOnButtonClickLog(TIPS_NAME, 1037L, "TIPS_My_Apps_Action_Button");
                setPref(mDeviceID, "app_recommendation_tip_show", false);
                doNext();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });
        inlineCueView.setButtonText(R.string.my_apps);
        inlineCueView.setButtonVisibility(View.VISIBLE);
    }

    /**
     * The count is only logged. The body text is the fixed string resource, set just before show
     * so the card never appears without content.
     */
    private void showDependsOnCount(int count) {
        Log.d(TAG, "showDependsOnCount, count [" + count + "]");
        if(inlineCueView != null) {
            String text = inlineCueView.getContext().getResources().getString(R.string.my_apps_tips_content_text);
            if(text != null) {
                inlineCueView.setContent(text);
                inlineCueView.show();
            } else {
                setPref(mDeviceID, "app_recommendation_tip_show", false);
                doNext();
            }
        } else {
            Log.e(TAG, "showDependsOnCount, mTipView is null");
        }
    }

    @Override
    protected void show_() {
        Log.d(TAG, "show");
        // The count is fetched again here rather than reused from canShow, so a value that changed
        // in between is the one logged.
        showDependsOnCount(getAppCount());
    }

    @Override
    public boolean isShown() {
        return inlineCueView.isShown();
    }

    @Override
    public boolean canShow() {
        int count = getAppCount();
        Log.d(TAG, "canShow() :: total Apps: " + count);
        return count > 0;
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(int priority) {
        mPriority = priority;
    }

    private int getAppCount() {
        // Reads the count as a string from bnr_hm_shared_preference for this device. Null or empty
        // becomes 0, so an unset value hides the tip. For example, "3" gives 3 and canShow returns
        // true, while a non-numeric string makes Integer.valueOf throw NumberFormatException.
        String countStr = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceID, "bnr_hm_shared_preference", "app_recommendation_tip_app_count_show");
        if (countStr == null || countStr.isEmpty()) {
            countStr = "0";
        }
        return Integer.valueOf(countStr);
    }

    @Override
    public InlineCueInterface getInstance() {
        return this;
    }

    @Override
    public String toString() {
        return "RecommendationInlineCue";
    }
}
