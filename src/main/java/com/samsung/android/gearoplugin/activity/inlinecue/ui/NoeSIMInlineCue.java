/*
 * Offers a tip for a watch that supports eSIM 2 activation but has no eSIM profile yet, with a
 * button that opens the mobile network setup flow. Its profile check is the reverse of
 * NetworkNotAvailableInlineCue's: the tip shows only when the profile count is zero and dismiss
 * flag 4 is unset. Both handlers log the click, set dismiss flag 4 and call doNext, so the tip is
 * offered only until the user closes or uses it.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.app.Activity;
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
import com.samsung.android.gearoplugin.esim.utils.SimCardUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class NoeSIMInlineCue extends InlineCue {
    private static final String TAG = NoeSIMInlineCue.class.getSimpleName();
    public static final String TIPS_NAME = "No eSIM";

    private int mPriority;
    private String mDeviceID;
    /**
     * Must be an Activity when the button is pressed, because onButtonClick casts it. Any other
     * context type throws ClassCastException there.
     */
    private Context mContext;


    public NoeSIMInlineCue(InlineCueView inlineCueView, Context context) {
        super(inlineCueView);
        mContext = context;
        mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);

    }


    @Override
    protected void initView() {
        inlineCueView.setListener(new InlineCueView.IHandler() {

            @Override
            public void onClose() {
                EsimLog.d(TAG, "onClose()");
                sendCancelButtonClickLog(TIPS_NAME, 1090L, "Tips_NoeSIM_Close");
                InlineCueUtils.setXBtnFlag(mDeviceID, 4, true);
                doNext();
            }

            @Override
            public void onButtonClick() {
                EsimLog.d(TAG ,"onButtonClick()");
                sendOnButtonClickLog(TIPS_NAME, 1091L, "Tips_NoeSIM_Action_Button");
                // Phone SIM presence and the profile count are read at click time, not when the
                // view was built, so the launcher sees the current state.
                ActivityLauncher.checkLaunchMobileNetworkActivity((Activity)mContext, mDeviceID, SimCardUtil.hasPhoneSimCard(mContext), eSIMUtil.getESIMProfileCount(mDeviceID), false);
                InlineCueUtils.setXBtnFlag(mDeviceID, 4, true);
                doNext();
            }

            @Override
            public void onClick() {
                EsimLog.d(TAG, "onClick()");
            }
        });

        inlineCueView.setContent(R.string.no_esim_tips_content);
        inlineCueView.setButtonText(R.string.no_esim_tip_button);
        inlineCueView.setButtonVisibility(View.VISIBLE);
    }

    @Override
    protected void show_() {
        inlineCueView.show();
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(int priority) {
        mPriority = priority;
    }

    @Override
    public boolean isShown() {
        return inlineCueView.isShown();
    }

    @Override
    public boolean canShow() {
        boolean isSupportESIM2 = eSIMUtil.isSupportESIM2Activation(mDeviceID);
        if (!isSupportESIM2) {
            return false;
        }

        // The dismiss flag is checked before the profile count, so once the user has closed or
        // used the tip it stays hidden even while the count is still zero.
        boolean pressed = InlineCueUtils.getXBtnFlag(mDeviceID, 4);
        EsimLog.d(TAG, "canShow() - isPressedXBtn : " + pressed);
        if (pressed) {
            return false;
        }

        // For example, a count of 0 returns true and a count of 1 returns false.
        return (eSIMUtil.getESIMProfileCount(mDeviceID) == 0);
    }

    @Override
    public InlineCueInterface getInstance() {
        return this;
    }

}
