/*
 * Shows a dismissable tip card whose action button opens a fixed web page in a browser. initView
 * wires the card's button and close handlers and sets the title, content and button text from
 * string resources. show_ only displays the card, and canShow always returns true, so nothing in
 * this class gates whether the card appears. The button and close paths both write "off" to the
 * show_sos_solution_tips_pref system setting and then call doNextTip. The button path also records
 * a checking time through TipsSetting and logs the click.
 */
package com.samsung.android.gearoplugin.activity.tips.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;

public class ADTInstallTip extends RecommendationTip {
    private static final String TAG = ADTInstallTip.class.getSimpleName();
    private static final String TIPS_NAME = "SOS(ADT)";
    /**
     * Taken from the tip view in the constructor and used for every settings write and the browser
     * launch.
     */
    private Context mContext;
    /**
     * Current device ID, read once in the constructor; it keys the checking time recorded on
     * button click.
     */
    private String mdeviceID;
    private int mPriority = 0;

    public ADTInstallTip(TipView tipView, int priority) {
        super(tipView);
        this.mContext = tipView.getContext();
        this.mdeviceID = HostManagerUtils.getCurrentDeviceID(this.mContext);
        this.mPriority = priority;
    }

    protected void initView() {
        this.mTipView.setListener(new TipView.IHandler() {
            public void onButtonClick() {
                Log.d(ADTInstallTip.TAG, "onButtonClick");
                // Records a checking time for the "S1_OR_ADT_TIPS" key of this device with
                // argument 2; this runs before the settings write and the browser launch.
                TipsSetting.changeCheckingTime(ADTInstallTip.this.mTipView.getContext(), ADTInstallTip.this.mdeviceID, true, "S1_OR_ADT_TIPS", 2);
                ADTInstallTip.this.sendOnButtonClickLog(ADTInstallTip.TIPS_NAME);
                // On API 23 and later the value goes through the host manager's Settings provider;
                // older releases write to the platform system settings through the content
                // resolver. Both branches store the same key and value.
                if (Build.VERSION.SDK_INT >= 23) {
                    Settings.System.putString(ADTInstallTip.this.mContext, "show_sos_solution_tips_pref", "off");
                } else {
                    android.provider.Settings.System.putString(ADTInstallTip.this.mContext.getContentResolver(), "show_sos_solution_tips_pref", "off");
                }
                Intent browserintent = new Intent("android.intent.action.VIEW", Uri.parse("http://watch.adtcanopyportal.com"));
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets startActivity launch from
                // a non-Activity context.
                browserintent.addFlags(268435456);
                try {
                    ADTInstallTip.this.mContext.startActivity(browserintent);
                } catch (Exception e) {
                    Log.d(ADTInstallTip.TAG, "exception : " + e);
                }
                ADTInstallTip.this.doNextTip();
            }

            // Dismissal writes the same "off" value as the button path but records no checking
            // time.
            public void onClose() {
                Log.d(ADTInstallTip.TAG, "onClose");
                ADTInstallTip.this.sendCancelButtonClickLog(ADTInstallTip.TIPS_NAME);
                if (Build.VERSION.SDK_INT >= 23) {
                    Settings.System.putString(ADTInstallTip.this.mContext, "show_sos_solution_tips_pref", "off");
                } else {
                    android.provider.Settings.System.putString(ADTInstallTip.this.mContext.getContentResolver(), "show_sos_solution_tips_pref", "off");
                }
                ADTInstallTip.this.doNextTip();
            }

            public void onClick() {
                Log.d(ADTInstallTip.TAG, "onClick");
            }
        });
        this.mTipView.setTitle(this.mContext.getString(R.string.setting_safety_adt_install));
        this.mTipView.setContent(this.mContext.getString(R.string.setting_safety_adt_sign));
        this.mTipView.setButtonText(this.mContext.getString(R.string.setting_safety_open_adt));
        this.mTipView.setButtonVisibility(0);
    }

    protected void show_() {
        Log.d(TAG, "show_");
        this.mTipView.show();
    }

    public boolean isShown() {
        return this.mTipView.isShown();
    }

    protected boolean canShow() {
        return true;
    }

    public String toString() {
        return ADTInstallTip.class.getSimpleName();
    }

    public int getPriority() {
        return this.mPriority;
    }

    public TipInterface getInstance() {
        return this;
    }
}
