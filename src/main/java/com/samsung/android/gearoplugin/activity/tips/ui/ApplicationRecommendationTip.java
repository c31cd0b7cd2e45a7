/*
 * Shows a tip that points the user to their apps list, with the body text chosen from an app count
 * stored for the current device. The constructor captures the device ID, which keys the
 * "app_recommendation_tip_show" preference that canShow reads and that both listener callbacks set
 * to false before calling doNextTip. show_ reads the count from the "bnr_hm_shared_preference"
 * file through HostManagerInterface and passes it to showDependsOnCount, which picks a message by
 * the count's sign and value. A count of zero yields no message, so the flag is cleared and the
 * next tip runs instead of this one.
 */
package com.samsung.android.gearoplugin.activity.tips.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.pm.GalaxyApps;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

public class ApplicationRecommendationTip extends RecommendationTip {
    private static final String TAG = ApplicationRecommendationTip.class.getSimpleName();
    private static final String TIPS_NAME = "My apps";
    /**
     * Device ID read once at construction; every getPref and setPref call in this class is scoped
     * to it.
     */
    private String mdeviceID;
    private int mPriority = 0;

    public ApplicationRecommendationTip(TipView tipView, int priority) {
        super(tipView);
        this.mdeviceID = HostManagerUtils.getCurrentDeviceID(tipView.getContext());
        this.mPriority = priority;
    }

    /**
     * Sets up the handlers and the fixed title and button text; the body text is set later in
     * showDependsOnCount because it depends on the stored count.
     */
    protected void initView() {
        final Context context = this.mTipView.getContext();
        this.mTipView.setListener(new TipView.IHandler() {
            public void onButtonClick() {
                Log.d(ApplicationRecommendationTip.TAG, "onButtonClick");
                new GalaxyApps(context, 1);
                ApplicationRecommendationTip.this.sendOnButtonClickLog("My apps", 1037L, "TIPS_My_Apps_Action_Button");
                // canShow reads this same key, so writing false here is what keeps the tip from
                // being offered again for this device.
                ApplicationRecommendationTip.this.setPref(ApplicationRecommendationTip.this.mdeviceID, "app_recommendation_tip_show", false);
                ApplicationRecommendationTip.this.doNextTip();
            }

            // Same flag write and advance as the action button, but it logs the close event and
            // opens nothing.
            public void onClose() {
                Log.d(ApplicationRecommendationTip.TAG, "onClose");
                ApplicationRecommendationTip.this.sendCancelButtonClickLog("My apps", 1036L, "TIPS_My_Apps_Close");
                ApplicationRecommendationTip.this.setPref(ApplicationRecommendationTip.this.mdeviceID, "app_recommendation_tip_show", false);
                ApplicationRecommendationTip.this.doNextTip();
            }

            // Taps on the tip body are only logged; they neither write the flag nor advance to the
            // next tip.
            public void onClick() {
                Log.d(ApplicationRecommendationTip.TAG, "onClick");
            }
        });
        this.mTipView.setTitle(R.string.restore_tips_title);
        this.mTipView.setButtonText(R.string.my_apps);
        this.mTipView.setButtonVisibility(0);
    }

    /**
     * Example: count 3 formats the "accurate" string with 3; count 1 uses the "onlyone" string
     * with no arguments; count -2 on a non-VZW model fills the "notaccurate" string with the
     * my-apps label and the store's app name; count 0 matches no branch, so content stays null.
     */
    private void showDependsOnCount(int count) {
        Log.d(TAG, "showDependsOnCount, count [" + count + "]");
        if (this.mTipView != null) {
            String content = null;
            Context context = this.mTipView.getContext();
            String my_apps = context.getResources().getString(R.string.my_apps);
            // Both labels are looked up before branching, although only the non-VZW negative
            // branch uses them.
            String menu_galaxy_apps_title = getGalaxyAppsAppName();
            if (count > 0) {
                if (count == 1) {
                    content = String.format(context.getResources().getString(R.string.tips_recommendation_content_onlyone_vzw), new Object[0]);
                } else if (count != 1 && count > 0) {
                    content = String.format(context.getResources().getString(R.string.tips_recommendation_content_accurate_vzw), new Object[]{Integer.valueOf(count)});
                }
            } else if (count < 0) {
                if (HostManagerUtils.isVZWModel(this.mTipView.getContext())) {
                    content = String.format(context.getResources().getString(R.string.tips_recommendation_content_notaccurate_vzw), new Object[0]);
                } else {
                    content = String.format(context.getResources().getString(R.string.tips_recommendation_content_notaccurate), new Object[]{my_apps, menu_galaxy_apps_title});
                }
            }
            // Within this method content can only be null for a count of zero.
            if (content != null) {
                this.mTipView.setContent(content);
                this.mTipView.show();
                return;
            }
            setPref(this.mdeviceID, "app_recommendation_tip_show", false);
            doNextTip();
            return;
        }
        // Without a view nothing is shown, and the preference flag is left unchanged.
        Log.e(TAG, "showDependsOnCount, mTipView is null");
    }

    protected void show_() {
        Log.d(TAG, "show");
        String input = HostManagerInterface.getInstance().getPreferenceWithFilename(this.mdeviceID, "bnr_hm_shared_preference", "app_recommendation_tip_app_count_show");
        // A missing stored count is treated as zero
        if (input == null || input.isEmpty()) {
            input = "0";
        }
        // A stored value that is not a plain integer makes Integer.valueOf throw
        // NumberFormatException, which is not caught here.
        int count = Integer.valueOf(input).intValue();
        showDependsOnCount(count);
    }

    public boolean isShown() {
        return this.mTipView.isShown();
    }

    /**
     * The same preference key is read twice, once for the log line and once for the result.
     */
    protected boolean canShow() {
        Log.d(TAG, "canShow() :" + getPref(this.mdeviceID, "app_recommendation_tip_show"));
        return getPref(this.mdeviceID, "app_recommendation_tip_show");
    }

    public String toString() {
        return ApplicationRecommendationTip.class.getSimpleName();
    }

    public int getPriority() {
        return this.mPriority;
    }

    public TipInterface getInstance() {
        return this;
    }

    /**
     * Resolves the store app's display name: its installed label when the package manager finds
     * it, the menu_samsungapps string if getApplicationInfo returns null, and the
     * samsungapps_old_name string when the package is not found or no PackageManager is available.
     */
    private String getGalaxyAppsAppName() {
        String app_name = null;
        if (this.mTipView.getContext() != null) {
            String GALAXY_APPS_PKG_NAME = "com.sec.android.app.samsungapps";
            PackageManager pm = this.mTipView.getContext().getPackageManager();
            if (pm != null) {
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(GALAXY_APPS_PKG_NAME, 0);
                    if (appInfo != null) {
                        app_name = pm.getApplicationLabel(appInfo).toString();
                    } else {
                        app_name = this.mTipView.getContext().getResources().getString(R.string.menu_samsungapps);
                    }
                    return app_name;
                } catch (PackageManager.NameNotFoundException e) {
                    return this.mTipView.getContext().getResources().getString(R.string.samsungapps_old_name);
                }
            }
        }
        return this.mTipView.getContext().getResources().getString(R.string.samsungapps_old_name);
    }
}
