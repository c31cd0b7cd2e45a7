/*
 * Offers an eSIM tip that links to an eligibility web page for the connected watch. The
 * constructor resolves the device ID and reads the page address once from a per-device preference
 * file, and initView and the button handler use that stored value. canShow needs eSIM 2 activation
 * support, at least one profile and an unset dismiss flag 6, and then returns the stored show flag
 * 6. Either handler sets the dismiss flag, which makes later canShow calls return false.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class NetworkNotAvailableInlineCue extends InlineCue {
    private static final String TAG = NetworkNotAvailableInlineCue.class.getSimpleName();
    /**
     * Context passed in by the caller and used only to start the browser activity. The device ID
     * comes from the view's own context instead.
     */
    private Context mContext;
    /**
     * Null when the host manager instance is absent at construction, otherwise whatever string the
     * preference holds. It is only assigned in the constructor.
     */
    private String mEligibilityURL;

    public static final String TIPS_NAME = "Network Not Available Tip";
    private int mPriority;
    private String mDeviceID;


    public NetworkNotAvailableInlineCue(InlineCueView inlineCueView, Context context) {
        super(inlineCueView);
        mDeviceID = HostManagerUtils.getCurrentDeviceID(inlineCueView.getContext());
        mContext = context;
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null) {
            // The preference file name is built from the device ID and pref_esim_inlinecue, and
            // its url key holds the page address.
            mEligibilityURL = hostManagerInterface.getPreferenceStringFromCe(eSIMUtil.getSharedPreferenceFileName(mDeviceID, "pref_esim_inlinecue"), "url");
        } else {
            mEligibilityURL = null;
        }
    }


    @Override
    protected void initView() {
        inlineCueView.setListener(new InlineCueView.IHandler() {

            @Override
            public void onClose() {
                EsimLog.d(TAG, "onClose()");
                // Setting dismiss flag 6 makes canShow stop at its isPressedXBtn check, so the tip
                // does not come back for this device.
                InlineCueUtils.setXBtnFlag(mDeviceID, 6, true);
                doNext();
            }

            @Override
            public void onButtonClick() {
                EsimLog.d(TAG ,"onButtonClick()");
                launchWebBrowser(mEligibilityURL);
                InlineCueUtils.setXBtnFlag(mDeviceID, 6, true);
                doNext();
            }

            @Override
            public void onClick() {
                EsimLog.d(TAG, "onClick()");
            }
        });

        // Inserts the phone's operator name into the localized template.
        String string = String.format(inlineCueView.getContext().getResources().getString(R.string.network_not_available_tips_content), eSIMUtil.getPhoneOperatorName());
        inlineCueView.setContent(string);
        inlineCueView.setButtonText(R.string.network_not_available_tip_button);
        // TextUtils.isEmpty treats null and an empty string alike, so a missing URL hides the
        // button, and launchWebBrowser is only reached through a visible button with some address.
        if (TextUtils.isEmpty(mEligibilityURL)) {
            inlineCueView.setButtonVisibility(View.GONE);
        } else {
            inlineCueView.setButtonVisibility(View.VISIBLE);
        }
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
        // Checks run in order and stop at the first failure: no eSIM 2 activation support or zero
        // profiles rule the tip out before any flag is read.
        if (!eSIMUtil.isSupportESIM2Activation(mDeviceID)) {
            return false;
        }
        if (eSIMUtil.getESIMProfileCount(mDeviceID) == 0) {
            return false;
        }
        boolean isPressedXBtn = InlineCueUtils.getXBtnFlag(mDeviceID, 6);
        EsimLog.d(TAG, "canShow() - isPressedXBtn : " + isPressedXBtn);
        if (isPressedXBtn) {
            return false;
        }

        if (eSIMUtil.getESIMProfileCount(mDeviceID) == 0) {
            InlineCueUtils.setXBtnFlag(mDeviceID, 6, true);
            return false;
        }

        // Once every gate has passed, the result is the stored flag 6 for this device, so the tip
        // shows only while that flag is true.
        boolean show = InlineCueUtils.getFlag(mDeviceID, 6);
        EsimLog.d(TAG, "canShow() - isShowedTip : " + show);
        return show;
    }

    private void launchWebBrowser(String webURL) {
        EsimLog.dw(TAG, "launchWebBrowser() - url : " + webURL);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webURL));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity,
        // and FLAG_ACTIVITY_SINGLE_TOP reuses the target if it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    @Override
    public InlineCueInterface getInstance() {
        return this;
    }
}
