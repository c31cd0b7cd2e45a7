/*
 * Shows a tip about watch apps with pending updates, with the count coming from
 * TipsSetting.getAppsForUpdate. canShow requires both TipsSetting's update-tip flag and a positive
 * count; show_ then fills in title, button and a plural-aware body. Both handlers remove the
 * stored app name, write false to "app_update_tip_show" in the "pmsharedprefernece" file and move
 * to the next tip. The action button first opens the store, going straight to a product page when
 * exactly one app is pending and its ID was saved. State here lives in the app's own
 * SharedPreferences rather than in device-scoped preferences.
 */
package com.samsung.android.gearoplugin.activity.tips.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.gearoplugin.pm.GalaxyApps;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.log.Log;

public class ApplicationUpdateTip extends RecommendationTip {
    private static final String TAG = ApplicationUpdateTip.class.getSimpleName();
    private static final String TIPS_NAME = "Application update";
    private String mdeviceID;
    private int mPriority = 0;

    public ApplicationUpdateTip(TipView tipView, int priority) {
        super(tipView);
        this.mdeviceID = HostManagerUtils.getCurrentDeviceID(tipView.getContext());
        this.mPriority = priority;
    }

    protected void initView() {
        this.mTipView.setListener(new TipView.IHandler() {
            public void onButtonClick() {
                Log.d(ApplicationUpdateTip.TAG, "onButtonClick");
                Context context = ApplicationUpdateTip.this.mTipView.getContext();
                ApplicationUpdateTip.this.sendOnButtonClickLog(ApplicationUpdateTip.TIPS_NAME, 1035L, "TIPS_App_Update_Action_Button");
                SharedPreferences pmSharedPreference = context.getSharedPreferences("pmsharedprefernece", 0);
                // Any count other than 1 opens the store with mode 8; exactly 1 tries the product
                // page for the saved app ID.
                if (TipsSetting.getAppsForUpdate(ApplicationUpdateTip.this.mTipView.getContext()) != 1) {
                    new GalaxyApps(context, 8);
                } else if (TipsSetting.getAppsForUpdate(ApplicationUpdateTip.this.mTipView.getContext()) == 1) {
                    String appID = pmSharedPreference.getString("app_update_app_name", null);
                    // With no saved ID it falls back to the same mode-8 launch used for other
                    // counts.
                    if (appID != null) {
                        new GalaxyApps(context, 13, "samsungapps://ProductDetail/", appID, null);
                    } else {
                        Log.d(ApplicationUpdateTip.TAG, "onButtonClick() appID is null.");
                        new GalaxyApps(context, 8);
                    }
                }
                // Each edit() call gets its own editor and applies on its own; putString with null
                // removes the key in SharedPreferences.
                pmSharedPreference.edit().putString("app_update_app_name", null).apply();
                pmSharedPreference.edit().putBoolean("app_update_tip_show", false).apply();
                // Only the action button resets update_badge_flag; onClose leaves it as it is.
                pmSharedPreference.edit().putBoolean("update_badge_flag", false).apply();
                ApplicationUpdateTip.this.doNextTip();
            }

            public void onClose() {
                Log.d(ApplicationUpdateTip.TAG, "onClose");
                Context context = ApplicationUpdateTip.this.mTipView.getContext();
                // Closing removes the saved app name and the show flag, like the action button,
                // but opens no store page.
                ApplicationUpdateTip.this.sendCancelButtonClickLog(ApplicationUpdateTip.TIPS_NAME, 1034L, "TIPS_App_Update_Close");
                SharedPreferences pmSharedPreference = context.getSharedPreferences("pmsharedprefernece", 0);
                pmSharedPreference.edit().putString("app_update_app_name", null).apply();
                pmSharedPreference.edit().putBoolean("app_update_tip_show", false).apply();
                ApplicationUpdateTip.this.doNextTip();
            }

            public void onClick() {
                Log.d(ApplicationUpdateTip.TAG, "onClick");
            }
        });
        this.mTipView.setButtonVisibility(0);
    }

    /**
     * getQuantityString picks the plural form for count and formats count into it, so a count of 2
     * selects the plural form containing "2". Title and button text are set here on every show
     * rather than once in initView.
     */
    private void showDependsOnCount(int count) {
        Log.d(TAG, "showDependsOnCount, count [" + count + "]");
        if (this.mTipView != null) {
            String content = null;
            Context context = this.mTipView.getContext();
            content = context.getResources().getQuantityString(R.plurals.app_on_your_gear, count, new Object[]{Integer.valueOf(count)});
            this.mTipView.setTitle(R.string.one_update_available);
            this.mTipView.setButtonText(R.string.button_view_update);
            // The fallback below, which writes false to the show flag and advances, runs only if
            // the string lookup gives null.
            if (content != null) {
                this.mTipView.setContent(content);
                this.mTipView.show();
                return;
            }
            SharedPreferences pmSharedPreference = context.getSharedPreferences("pmsharedprefernece", 0);
            pmSharedPreference.edit().putBoolean("app_update_tip_show", false).apply();
            doNextTip();
            return;
        }
        Log.e(TAG, "showDependsOnCount, mTipView is null");
    }

    protected void show_() {
        Log.d(TAG, "show");
        // The count passed in is the same value canShow requires to be above zero.
        showDependsOnCount(TipsSetting.getAppsForUpdate(this.mTipView.getContext()));
    }

    public boolean isShown() {
        return this.mTipView.isShown();
    }

    /**
     * Both conditions are needed: a count of 0 hides the tip even when TipsSetting's flag is set.
     */
    protected boolean canShow() {
        return TipsSetting.getAppUpdateTipShowFlag(this.mTipView.getContext()) && TipsSetting.getAppsForUpdate(this.mTipView.getContext()) > 0;
    }

    public String toString() {
        return ApplicationUpdateTip.class.getSimpleName();
    }

    public int getPriority() {
        return this.mPriority;
    }

    public TipInterface getInstance() {
        return this;
    }
}
