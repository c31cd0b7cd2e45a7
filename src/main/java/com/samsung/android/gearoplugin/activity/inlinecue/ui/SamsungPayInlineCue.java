/*
 * Shows a Samsung Pay promotion card in an inline cue view and decides whether it may appear.
 * initView wires the card's three callbacks and fills its subtitle, content, button label and
 * icon. canShow checks the shared "PrefSamsungPay" preferences, the installed-package list and the
 * download helper. Tapping the card or its button broadcasts ACTION_LAUNCHGEARPAY, while closing
 * it stores showCard=false, which makes canShow return false from then on. Each callback ends by
 * calling the inherited doNext.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.receiver.GearPayPluginReceiver;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.service.Util.GearPayStringProvider;
import com.samsung.android.gearoplugin.service.galaxyapps.DownloadAndInstallServiceHelper;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class SamsungPayInlineCue extends InlineCue {
    private static final String TAG = SamsungPayInlineCue.class.getSimpleName();
    /**
     * Taken from the view once in the constructor; canShow reads preferences through it.
     */
    private final Context context;
    public static final String TIPS_NAME = "Home Structure";
    /**
     * Only stored and returned here; it stays 0 until setPriority is called.
     */
    private int mPriority;

    public SamsungPayInlineCue(InlineCueView inlineCueView) {
        super(inlineCueView);
        context = this.inlineCueView.getContext();
    }

    @Override
    protected void initView() {
        final Context context = this.inlineCueView.getContext();

        this.inlineCueView.setListener(new InlineCueView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                Intent i = new Intent(GearPayPluginReceiver.ACTION_LAUNCHGEARPAY);
                BroadcastHelper.sendBroadcast(context,i);
                doNext();
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                // Writing showCard=false is what the last check in canShow reads, so a closed card
                // stays hidden; apply() saves without blocking the click.
                SharedPreferences prefs = context.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("showCard", false);
                editor.apply();
                doNext();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
                Intent i = new Intent(GearPayPluginReceiver.ACTION_LAUNCHGEARPAY);
                BroadcastHelper.sendBroadcast(context,i);
                doNext();
            }

        });


        String appName = GearPayStringProvider.getAppPackageNameString(context);
        String subTitle = context.getString(R.string.samsungpay_card_payment);
        String openSamsungPayCardContent = String.format(context.getString(R.string.samsungpay_card_start_using_ps), appName);
        String openSamsungPayCardSetUp = GearPayStringProvider.getCardOpenButtonString(context);

        // A missing countryISO reads as the empty string, which keeps the default button text.
        String countryISO = context.getSharedPreferences("PrefSamsungPay",
                Context.MODE_MULTI_PROCESS).getString("countryISO", "");
        String card_open_button = openSamsungPayCardSetUp;

        // Only a Korean ISO ("kr", any case) gets the set-up button text.
        if ("kr".equals(countryISO.toLowerCase())) {
            card_open_button = String.format(context.getString(R.string.samsungpay_card_set_up), appName);
        }

        setInLineCardView(subTitle, openSamsungPayCardContent, card_open_button, GearPayPluginService.getIconByCase(context, true));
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
        SharedPreferences prefs = context.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
        boolean isReResistrationEligible = false;
        // A boolean stored under the watch's device id marks it for re-registration, but it counts
        // only once samsung_pay_initial_time is more than 864000000 ms in the past (864000 s, that
        // is 10 days of 86400 s). With no stored time the default 0 always passes this time check.
        if (prefs.getBoolean(GearPayPluginService.getWatchdeviceId(context, ""), false) && context.getSharedPreferences("tips_preference", Context.MODE_PRIVATE)
                .getLong("samsung_pay_initial_time", 0) < System.currentTimeMillis() - 864000000L) {
            isReResistrationEligible = true;
        }

        // forceMenuVisible alone is enough to pass this gate; without it the card needs the
        // re-registration eligibility worked out above.
        if (!prefs.getBoolean("forceMenuVisible", false) && !isReResistrationEligible) {
            return false;
        }

        // An installed com.samsung.android.samsungpay.gear package hides the card, as does an
        // install or update in progress just below.
        if (SharedCommonUtils.isExistPackage(context, "com.samsung.android.samsungpay.gear")) {
            return false;
        }

        if(DownloadAndInstallServiceHelper.isUpdating(context)) {
            return false;
        }

        // showCard defaults to true, so only the write in onClose turns the card off here.
        if (!prefs.getBoolean("showCard", true)) {
            return false;
        }

        return true;
    }

    @Override
    public InlineCueInterface getInstance() {
        return this;
    }

}
