/*
 * Tells the user a SIM change was detected and, on its button, opens the multi-profile SIM change
 * screen for the current device. canShow requires eSIM 2 activation support for the device, no
 * earlier X-button mark, and tip flag 5 set, all looked up by device ID. Both the button and close
 * set X-button flag 5, which canShow checks next time. Each handler also sends its own log event
 * code before doNext.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.Context;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class SimChangeDetectedInlineCue extends InlineCue {
    private static final String TAG = SimChangeDetectedInlineCue.class.getSimpleName();
    private Context mContext;
    private String mDeviceID;
    public static final String TIPS_NAME = "Sim Change Detected";
    private int mPriority;

    /**
     * The launch context is passed separately, while the device ID is still taken from the view's
     * context.
     */
    public SimChangeDetectedInlineCue(InlineCueView inlineCueView, Context context) {
        super(inlineCueView);
        mContext = context;
        mDeviceID = HostManagerUtils.getCurrentDeviceID(inlineCueView.getContext());
    }

    @Override
    protected void initView() {
        this.inlineCueView.setListener(new InlineCueView.IHandler() {
            @Override
            public void onButtonClick() {
                // Set first, so the mark is stored even if the launch below throws.
                InlineCueUtils.setXBtnFlag(mDeviceID, 5, true);

                // Event code 1096 marks the button and 1097 marks close, each with an empty detail
                // string.
                sendOnButtonClickLog(TIPS_NAME, 1096L, "");
                ActivityLauncher.launchMultiProfileSimChangeActivity(mContext, mDeviceID, true);
                doNext();
            }

            @Override
            public void onClose() {
                EsimLog.d(TAG, "onClose()");
                sendCancelButtonClickLog(TIPS_NAME, 1097L, "");
                InlineCueUtils.setXBtnFlag(mDeviceID, 5, true);

                doNext();
            }

            @Override
            public void onClick() {
                EsimLog.d(TAG, "onClick()");
            }

        });

        // Content and button text are given as resource IDs rather than resolved strings.
        this.inlineCueView.setContent(R.string.sim_change_tips_content);
        this.inlineCueView.setButtonText(R.string.sim_change_tip_button);
        this.inlineCueView.setButtonVisibility(View.VISIBLE);
    }



    @Override
    protected void show_() {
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

    /**
     * Checks run in order and stop at the first failure: for example, a supported device with no
     * X-button mark and tip flag 5 set returns true, while the same device after close returns
     * false at the second check.
     */
    @Override
    public boolean canShow() {
        if (!eSIMUtil.isSupportESIM2Activation(mDeviceID)) {
            return false;
        }

        boolean isPressedXBtn = InlineCueUtils.getXBtnFlag(mDeviceID, 5);
        EsimLog.d(TAG, "canShow() - isPressedXBtn : " + isPressedXBtn);
        if (isPressedXBtn) {
            return false;
        }

        boolean isShowedTip = InlineCueUtils.getFlag(mDeviceID, 5);
        EsimLog.d(TAG, "canShow() - isShowedTip : " + isShowedTip);
        // The result is the tip flag itself, so the card stays hidden until flag 5 is set for this
        // device.
        return isShowedTip;
    }
}
