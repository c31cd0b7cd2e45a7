/*
 * Offers an inline card for the pay feature. Both the button and a tap on the card send the
 * GearPayPluginReceiver.ACTION_LAUNCHGEARPAY broadcast and advance. Its state lives in the
 * "PrefSamsungPay" preferences opened with MODE_MULTI_PROCESS: canShow reads "enable",
 * "forceMenuVisible" and "showCard", initView reads "countryISO", and close writes "showCard" as
 * false, which makes canShow return false afterward.
 */
package com.samsung.android.gearoplugin.activity.tips.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.receiver.GearPayPluginReceiver;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.service.Util.GearPayStringProvider;
import com.samsung.android.gearoplugin.service.galaxyapps.DownloadAndInstallServiceHelper;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class SamsungPayTip extends RecommendationTip {

    public static final String TIPS_NAME = "Home Structure";
    private static final String TAG = SamsungPayTip.class.getSimpleName();
    private int mPriority;
    private final Context context;

    public SamsungPayTip(TipView v, int priority) {
        super(v);
        mPriority = priority;
        context = mTipView.getContext();
    }

    @Override
    protected void initView() {
        // This local shadows the field with the same value, the view's context, and the anonymous
        // listener captures it.
        final Context context = mTipView.getContext();
        mTipView.setListener(new TipView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                Intent samsungpayIntent = new Intent(GearPayPluginReceiver.ACTION_LAUNCHGEARPAY);
                BroadcastHelper.sendBroadcast(context, samsungpayIntent);
                doNextTip();
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                SharedPreferences pref = context.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = pref.edit();
                // Only dismissal clears "showCard"; launching through the button or the card
                // leaves the card eligible to appear again.
                editor.putBoolean("showCard", false);
                editor.apply();
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
                Intent samsungpayIntent = new Intent(GearPayPluginReceiver.ACTION_LAUNCHGEARPAY);
                BroadcastHelper.sendBroadcast(context, samsungpayIntent);
                doNextTip();
            }
        });

        String name = GearPayStringProvider.getAppPackageNameString(context);
        String buttonText = GearPayStringProvider.getCardOpenButtonString(context);

        // Korean country ISO gets the set-up button text
        final SharedPreferences gearPayPref = context.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
        // A missing ISO defaults to "", keeping the default open-button text; lowercasing lets
        // "KR" match as well.
        String countryISO = gearPayPref.getString("countryISO", "");
        if ("kr".equals(countryISO.toLowerCase())) {
            buttonText = String.format(context.getString(R.string.samsungpay_card_set_up), name);
        }

        // The title, a body formatted with the app name, the chosen button text and an icon from
        // getIconByCase(context, true) build the card through the base class.
        setInLineCardView(context.getString(R.string.samsungpay_card_payment),
                    String.format(context.getString(R.string.samsungpay_card_start_using_ps), name),
                    buttonText,
                    GearPayPluginService.getIconByCase(context, true));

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
        SharedPreferences pref = context.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
        boolean isSupportSamsungpay = pref.getBoolean("enable", false);
        boolean forceMenuVisible = pref.getBoolean("forceMenuVisible", false);
        // Example: with "enable" true, the wearable package not installed and no update in
        // progress, the result is "showCard", which defaults to true. An installed package or an
        // ongoing update returns false whatever "showCard" holds.
        if ((forceMenuVisible || isSupportSamsungpay) &&
                !SharedCommonUtils.isExistPackage(context, "com.samsung.android.samsungpay.gear") &&
                !DownloadAndInstallServiceHelper.isUpdating(context)) {
            boolean  showCard = pref.getBoolean("showCard", true);
            return showCard;
        } else {
            return false;
        }

    }

    @Override
    public TipInterface getInstance() {
        return this;
    }
}
