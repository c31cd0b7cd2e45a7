/*
 * Shows a settings-page card that, on its button, starts a fixed launcher activity in another
 * package, and on either the button or close writes "off" to the show_sos_solution_tips_pref
 * system setting. The constructor captures the view's context and the current device ID once.
 * initView wires the handlers and fills the text, and show_ only makes the view visible. Both
 * handlers call doNext after their side effects, handing control back to the InlineCue base.
 * canShow returns true unconditionally, so this class itself never hides the card.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.provider.Settings;

/**
 * To Add the S1 installation card to main setting page
 */
public class S1InstallInlineCue  extends InlineCue {
    private static final String TAG = S1InstallInlineCue.class.getSimpleName();
    private static final String TIPS_NAME = "SOS(S1)";
    private Context mContext;
    /**
     * Read once in the constructor, so the button handler uses the device that was current when
     * the cue was built.
     */
    private String mdeviceID;
    /**
     * Ordering value supplied through setPriority; it stays at Java's default of 0 until then.
     */
    private int mPriority;


    public S1InstallInlineCue(InlineCueView inlineCueView) {
        super(inlineCueView);
        mContext = inlineCueView.getContext();
        mdeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
    }

    @Override
    protected void initView() {

        this.inlineCueView.setListener(new InlineCueView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                sendOnButtonClickLog(TIPS_NAME);
                // Stores the next checking time for the S1_OR_ADT_TIPS key and this device before
                // the card is left.
                InlineCueUtils.setNextCheckingTime(inlineCueView.getContext(),mdeviceID,true,"S1_OR_ADT_TIPS",2);
                // From API 23 (M) the write goes through the host manager's Settings wrapper;
                // older releases write directly through android.provider.Settings.System and the
                // content resolver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.System.putString(mContext,"show_sos_solution_tips_pref", "off");
                } else {
                    android.provider.Settings.System.putString(mContext.getContentResolver(), "show_sos_solution_tips_pref", "off");
                }
                // An explicit component targets one activity in one package; if it is not
                // installed, startActivity throws ActivityNotFoundException, so doNext below is
                // reached only when the launch succeeds.
                ComponentName cn = new ComponentName("kr.co.s1.safeservice.gearmobile.alarm", "kr.co.s1.safeservice.gearmobile.alarm.act.SplashActivity");
                Intent it = new Intent(Intent.ACTION_MAIN);
                it.addCategory(Intent.CATEGORY_LAUNCHER);
                it.setComponent(cn);
                // NEW_TASK lets the launch work from a non-Activity context; CLEAR_TOP finishes
                // any activities above an existing instance of the target in its task.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it);
                // Called last, so the card advances only after the setting is written and the
                // activity is started.
                doNext();
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                // Close writes the same "off" value as the button, so accepting and dismissing
                // both end the tip; only the button sets the next checking time and launches the
                // app.
                sendCancelButtonClickLog(TIPS_NAME);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.System.putString(mContext,"show_sos_solution_tips_pref", "off");
                } else {
                    android.provider.Settings.System.putString(mContext.getContentResolver(), "show_sos_solution_tips_pref", "off");
                }
                doNext();
            }

            @Override
            public void onClick() {
                // A tap on the card body only logs; it neither launches anything nor advances.
                Log.d(TAG, "onClick");
            }

        });

        // Body text and button label are resolved from resources here, and the button is made
        // visible because this card acts through it.
        this.inlineCueView.setContent(mContext.getString(R.string.setting_safety_s1_sign));
        this.inlineCueView.setButtonText(mContext.getString(R.string.setting_safety_open_s1));
        this.inlineCueView.setButtonVisibility(View.VISIBLE);
    }



    @Override
    protected void show_() {
        Log.d(TAG,"show_");
        this.inlineCueView.show();
    }

    @Override
    public InlineCueInterface getInstance() {
        return this;
    }

    @Override
    public boolean isShown() {
      return this.inlineCueView.isShown();
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(int p) {
         mPriority = p;
    }

    @Override
    public boolean canShow() {
        // No condition is checked here; the card is eligible whenever the caller asks.
        return true;
    }

    @Override
    public String toString() {
        // Returns the simple class name held in TAG, so log lines that print this cue name its
        // class.
        return TAG;
    }
}
