/*
 * Builds a card that invites the user to the health app and, on its button, hands off to
 * FunctionUtil.launchShealth asking for the dashboard view. Visibility comes from
 * InlineCueUtils.canShow with key 7. Both the button and close handlers call setFlag with false
 * and key 7 before doNext hands control back. Title, subtitle, button text and icon are set once
 * in initView through setInLineCardView, and show_ only makes the view visible.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.Context;

import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

/**
 *  For notifying user to install the SamsungHealth, a inline card is being displayed in the settings page.
 */

public class SamsungHealthInlineCue extends InlineCue {
    private static final String TAG = SamsungHealthInlineCue.class.getSimpleName();
    public static final String TIPS_NAME = "Home Structure";
    private final Context context;
    private int mPriority;

    public SamsungHealthInlineCue(InlineCueView inlineCueView) {
        super(inlineCueView);
        context = this.inlineCueView.getContext();
    }

    @Override
    protected void initView() {

        this.inlineCueView.setListener(new InlineCueView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                // The flag is written before anything else, so it is stored even if the steps
                // after it fail.
                InlineCueUtils.setFlag(context, false, 7);
                // Advances before launching; launchShealth catches its own exceptions, so a failed
                // launch leaves the card already advanced.
                doNext();
                launchShealth();
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                InlineCueUtils.setFlag(context, false, 7);
                doNext();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick: ");
            }
        });

        String title = context.getResources().getString(R.string.settings_title_health);
        String subTitle = context.getResources().getString(R.string.shealth_card_main_desc);
        String appName = context.getResources().getString(R.string.menu_samsung_health);
        // String.format inserts the localized app name into the button template.
        String buttonString = String.format(context.getResources().getString(R.string.shealth_card_install_shealth), appName);

        // Icon and the three strings go to the base class's setInLineCardView in one call.
        setInLineCardView(title, subTitle, buttonString, R.drawable.gm_home_health);
    }

    /**
     * To launch Shealh app.
     */
    private void launchShealth() {
        Log.d(TAG, "launchShealth: not installed so starting app store");
        // Arguments for the launch: feature key app.main, this package's name, the class's simple
        // name as the caller component, and the current device ID.
        String feature = "app.main";
        String packageName = context.getPackageName();
        String componentName = TAG;
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        Log.d(TAG, "packageName: " + packageName + " componentName: " + componentName + " deviceId: " + deviceId);
        // Any exception is logged and printed rather than thrown, so it does not escape the click
        // handler.
        try {
            FunctionUtil.launchShealth(context, packageName,componentName, feature, deviceId, "view", "dashboard");
        } catch (Exception e) {
            Log.e(TAG, "exception while launching the SHealth application");
            e.printStackTrace();
        }
    }

    @Override
    protected void show_() {
        this.inlineCueView.show();
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(int p) {
        this.mPriority = p;
    }

    @Override
    public boolean isShown() {
        return this.inlineCueView.isShown();
    }

    @Override
    public boolean canShow() {
        // Eligibility for key 7 is decided entirely by InlineCueUtils.canShow.
        return InlineCueUtils.canShow(this.inlineCueView.getContext(), 7);
    }

    @Override
    public InlineCueInterface getInstance() {
        return this;
    }

}
