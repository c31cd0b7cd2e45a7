/*
 * Shows an inline card promoting the health app, built from resource strings and a fixed drawable.
 * The button and close both clear the TipsSetting flag at index 7, which canShow reads, and then
 * advance. The button also launches the app through FunctionUtil with a fixed dashboard
 * destination.
 */
package com.samsung.android.gearoplugin.activity.tips.ui;

import android.content.Context;

import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

public class SamsungHealthTip extends RecommendationTip {
    public static final String TIPS_NAME = "Home Structure";
    private static final String TAG = SamsungHealthTip.class.getSimpleName();
    private final Context context;
    private int mPriority;

    public SamsungHealthTip(TipView v, int priority) {
        super(v);
        mPriority = priority;
        context = mTipView.getContext();
    }

    @Override
    protected void initView() {
        mTipView.setListener(new TipView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                TipsSetting.setFlag(context, false, 7);
                // doNextTip runs before the launch, so the tip flow advances even if the launch
                // then fails.
                doNextTip();
                launchShealth();
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                TipsSetting.setFlag(context, false, 7);
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick: ");
            }
        });
        String sHealth = context.getResources().getString(R.string.menu_samsung_health);
        String title = context.getResources().getString(R.string.settings_title_health);
        String mainText = context.getResources().getString(R.string.shealth_card_main_desc);
        // The install-button pattern is formatted with the app's display name from resources.
        String textButton = String.format(context.getResources().getString(R.string.shealth_card_install_shealth), sHealth);

        setInLineCardView(title, mainText, textButton, R.drawable.gm_home_health);

    }

    /**
     * Passes this package name, this class's simple name as the component, the current device ID
     * and the fixed values "app.main", "view" and "dashboard" to FunctionUtil.
     */
    private void launchShealth() {
        Log.d(TAG, "launchShealth: not installed so starting app store");
        String packageName = context.getPackageName();
        String componentName = SamsungHealthTip.class.getSimpleName();
        String serviceControllerId = "app.main";
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        String action = "view";
        String destinationMenu = "dashboard";

        Log.d(TAG, "packageName: " + packageName + " componentName: " + componentName + " deviceId: " + deviceId);
        // Any exception from the launch is caught and logged, so the click handler returns
        // normally; the flag was already cleared by then.
        try {
            FunctionUtil.launchShealth(context, packageName, componentName, serviceControllerId, deviceId, action, destinationMenu);
        } catch (Exception e) {
            Log.e(TAG, "exception while launching the SHealth application");
            e.printStackTrace();
        }
    }

    @Override
    protected void show_() {
        mTipView.show();
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public boolean isShown() {
        return mTipView.isShown();
    }

    @Override
    protected boolean canShow() {
        return TipsSetting.canShow(mTipView.getContext(), 7);
    }

    @Override
    public TipInterface getInstance() {
        return this;
    }
}
