/*
 * Shows a tip saying the network is unavailable. Its text is filled first with the operator name
 * from the "esim_operator_info" preferences and, when shown, with the enabled profile's carrier
 * name. The constructor reads the eligibility URL once. initView wires the button either to a web
 * view for that URL or to the enabled profile's info screen, and hides the button when neither a
 * URL nor subscription management is available. Both the button and close write TipsSetting flags
 * at index 6, the index canShow queries, and both then call doNextTip.
 */
package com.samsung.android.gearoplugin.activity.tips.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.EligiblityWebviewActivity;
import com.samsung.android.gearoplugin.esim.android.ProfileInfoActivity;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

public class NetworkNotAvailableTip extends RecommendationTip {
    private static final String TAG = NetworkNotAvailableTip.class.getSimpleName();

    public static final String TIPS_NAME = "Network Not Available Tip";
    private String mdeviceID;
    private int mPriority;
    private String mEligiblityURL;
    private Context mContext = null;

    public NetworkNotAvailableTip(final TipView v, Context context, int priority) {
        super(v);
        // The device ID comes from the view's context, while mContext is the separately passed
        // context later used to start activities.
        mdeviceID = HostManagerUtils.getCurrentDeviceID(v.getContext());
        mPriority = priority;
        mContext = context;
        // With no HostManagerInterface instance, mEligiblityURL stays null, which
        // TextUtils.isEmpty treats like an empty URL, so the button takes the profile-info path.
        if (HostManagerInterface.getInstance() != null) {
            mEligiblityURL = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "check_eligibility_url");
        }
    }

    @Override
    protected void initView() {
        mTipView.setListener(new TipView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                // Clears the X-button flag at index 6 before navigating; the close path sets the
                // same flag to true instead.
                TipsSetting.setXBtnFlag(mTipView.getContext(), false, 6);
                // Without a URL the button opens the enabled profile's info screen in SETTING
                // mode, tagged "tips". If no profile is enabled, nothing opens but the tip still
                // advances.
                if (TextUtils.isEmpty(mEligiblityURL)) {
                    ProfileInfo mProfileInfo = eSIMUtil.getEnabledProfileInfo(mdeviceID);
                    if (mProfileInfo != null) {
                        ActivityLauncher.launchProfileInfoActivity(mContext, mdeviceID, "tips", mProfileInfo.getProfileId(), ProfileInfoActivity.Mode.SETTING);
                    }
                } else {
                    launchEligiblityWebviewActivity(mEligiblityURL);
                }
                doNextTip();
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                TipsSetting.setXBtnFlag(mTipView.getContext(), true, 6);
                // Closing clears the show flag at index 6 and records the dismissal in the private
                // "NETWORK_NOT_AVAILABLE_TIP" preference file; apply writes it asynchronously.
                TipsSetting.setFlag(mTipView.getContext(), false, 6);
                SharedPreferences pref = mTipView.getContext().getSharedPreferences("NETWORK_NOT_AVAILABLE_TIP", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("check_eligibility_status_dismissed", true);
                editor.apply();
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }

        });

        String operatorName = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "operator_name");
        // Only the string "true", in any letter case, enables subscription management; null or any
        // other value gives false.
        boolean mUserActionSupport = "true".equalsIgnoreCase(HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "manage_subscription"));

        mTipView.setTitle(R.string.network_not_available_tips_title);
        String content = mTipView.getContext().getResources().getString(R.string.network_not_available_tips_content);
        // The resource string is used as a format pattern with the operator name; show_ may later
        // overwrite this text with the carrier name.
        content = String.format(content, operatorName);
        mTipView.setContent(content);
        mTipView.setButtonText(R.string.network_not_available_tip_button);
        // The button is hidden only when both conditions fail. For example, manage_subscription
        // "TRUE" with no URL keeps it visible, and a click then goes to profile info. INVISIBLE
        // keeps the button's layout space.
        if (!mUserActionSupport && TextUtils.isEmpty(mEligiblityURL)) {
            mTipView.setButtonVisibility(View.INVISIBLE);
        } else {
            mTipView.setButtonVisibility(View.VISIBLE);
        }
    }

    private void launchEligiblityWebviewActivity(String url) {
        EsimLog.dw(TAG, "launchEligiblityWebviewActivity - url : " + url);
        // The URL travels under the "url" extra, and the activity is started from mContext rather
        // than the view's context.
        Intent eligibilitywebview = new Intent(mContext, EligiblityWebviewActivity.class);
        eligibilitywebview.putExtra("url", url);
        mContext.startActivity(eligibilitywebview);
    }

    @Override
    protected void show_() {
        // At show time the enabled profile's carrier name replaces the operator name set in
        // initView. Without an enabled profile, the initView text remains.
        ProfileInfo activeProfileInfo = eSIMUtil.getEnabledProfileInfo(mdeviceID);
        if (activeProfileInfo != null) {
            Context context = mTipView.getContext();
            String content = context.getResources().getString(R.string.network_not_available_tips_content);
            content = String.format(content, activeProfileInfo.getCarrierName());
            mTipView.setContent(content);
        }
        mTipView.show();
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public TipInterface getInstance() {
        return this;
    }

    @Override
    public boolean isShown() {
        return mTipView.isShown();
    }

    @Override
    protected boolean canShow() {
        return TipsSetting.canShow(mTipView.getContext(), 6);
    }
}
