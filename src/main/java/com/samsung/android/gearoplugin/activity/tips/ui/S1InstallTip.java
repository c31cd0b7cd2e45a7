/*
 * Recommends opening an external app by launching a fixed launcher activity named by component.
 * The button logs the click, updates the "S1_OR_ADT_TIPS" checking time for this device, turns off
 * the "show_sos_solution_tips_pref" system setting, starts the activity and advances. Close logs a
 * cancel, turns off the same setting and advances. canShow always returns true, so this class sets
 * no display condition of its own.
 */
package com.samsung.android.gearoplugin.activity.tips.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;

public class S1InstallTip extends RecommendationTip {
    private static final String TAG = S1InstallTip.class.getSimpleName();
    private Context mContext;
    private String mdeviceID;
    private int mPriority;
    private static final String TIPS_NAME = "SOS(S1)";

    public S1InstallTip(TipView v, int priority) {
        super(v);
        // The view's context serves for settings writes, resource strings and the activity launch
        // alike.
        mContext = v.getContext();
        mdeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        mPriority = priority;
    }

    @Override
    protected void initView() {
        mTipView.setListener(new TipView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                sendOnButtonClickLog(TIPS_NAME);
                // Passes this device's ID, true and the value 2 to TipsSetting for the
                // "S1_OR_ADT_TIPS" key; only the button path does this, not close.
                TipsSetting.changeCheckingTime(mTipView.getContext(), mdeviceID, true, "S1_OR_ADT_TIPS", 2);

                // From API 23 (M) onward, the value goes through the hostmanager Settings wrapper,
                // which takes a Context. Below that, it is written through the platform
                // Settings.System with a ContentResolver. Both store "off".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.System.putString(mContext, "show_sos_solution_tips_pref", "off");
                } else {
                    android.provider.Settings.System.putString(mContext.getContentResolver(), "show_sos_solution_tips_pref", "off");
                }

                ComponentName cn = new ComponentName("kr.co.s1.safeservice.gearmobile.alarm", "kr.co.s1.safeservice.gearmobile.alarm.act.SplashActivity");
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(cn);
                // NEW_TASK is needed because the launch may come from a non-activity context;
                // CLEAR_TOP reuses an existing instance of the target activity in its task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                doNextTip();
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME);
                // Dismissing writes the same "off" value as the button, so either action turns the
                // setting off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.System.putString(mContext, "show_sos_solution_tips_pref", "off");
                } else {
                    android.provider.Settings.System.putString(mContext.getContentResolver(), "show_sos_solution_tips_pref", "off");
                }
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });


        mTipView.setTitle(mContext.getString(R.string.setting_safety_s1_install));
        mTipView.setContent(mContext.getString(R.string.setting_safety_s1_sign));
        mTipView.setButtonText(mContext.getString(R.string.setting_safety_open_s1));
        mTipView.setButtonVisibility(View.VISIBLE);
    }

    @Override
    protected void show_() {
        Log.d(TAG, "show_");
        mTipView.show();
    }

    @Override
    public boolean isShown() {
        return mTipView.isShown();
    }

    @Override
    protected boolean canShow() {
        return true;
    }

    @Override
    public String toString() {
        return S1InstallTip.class.getSimpleName();
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public TipInterface getInstance() {
        return this;
    }
}
