/*
 * Shows a tip promoting a watch software update, whose content can come from PepperMintManager
 * under the "fota" key or from local strings. The action button sends the
 * "sec.fotaprovider.action.SOFTWARE_UPDATE" broadcast through BroadcastHelper. Both handlers then
 * write false to the device-scoped "gear_fota_recommendation_tip_show" flag, which canShow reads,
 * and advance to the next tip. All view content is set in initView, so show_ only shows the view.
 */
package com.samsung.android.gearoplugin.activity.tips.ui;

import android.content.Intent;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.pm.peppermint.IPpmtContents;
import com.samsung.android.gearoplugin.pm.peppermint.PepperMintManager;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

public class GearUpdateRecommendationTip extends RecommendationTip {
    private static final String TAG = GearUpdateRecommendationTip.class.getSimpleName();
    private static final String TIPS_NAME = "FOTA";
    /**
     * Device ID captured at construction and used as the scope for the FOTA show flag.
     */
    private String mdeviceID;
    private int mPriority = 0;

    public GearUpdateRecommendationTip(TipView tipView, int priority) {
        super(tipView);
        this.mdeviceID = HostManagerUtils.getCurrentDeviceID(tipView.getContext());
        this.mPriority = priority;
    }

    protected void initView() {
        this.mTipView.setListener(new TipView.IHandler() {
            public void onButtonClick() {
                Log.d(GearUpdateRecommendationTip.TAG, "onButtonClick");
                // The action button sends the button-click log call with the action-button event ID
                // 1039. The close handler below sends the cancel log call with the close
                // event ID 1038.
                GearUpdateRecommendationTip.this.sendOnButtonClickLog("FOTA", 1039L, "TIPS_SW_Update_Action_Button");
                // The intent carries only an action and a flag, with no explicit target or extras.
                Intent intent = new Intent();
                intent.addFlags(32);
                intent.setAction("sec.fotaprovider.action.SOFTWARE_UPDATE");
                BroadcastHelper.sendBroadcast(GearUpdateRecommendationTip.this.mTipView.getContext(), intent);
                Log.d(GearUpdateRecommendationTip.TAG, "sendBroadcast : sec.fotaprovider.action.SOFTWARE_UPDATE");
                // The flag is written only after the broadcast, and doNextTip runs last.
                GearUpdateRecommendationTip.this.setPref(GearUpdateRecommendationTip.this.mdeviceID, "gear_fota_recommendation_tip_show", false);
                GearUpdateRecommendationTip.this.doNextTip();
            }

            public void onClose() {
                Log.d(GearUpdateRecommendationTip.TAG, "onClose");
                GearUpdateRecommendationTip.this.sendCancelButtonClickLog("FOTA", 1038L, "TIPS_SW_Update_Close");
                GearUpdateRecommendationTip.this.setPref(GearUpdateRecommendationTip.this.mdeviceID, "gear_fota_recommendation_tip_show", false);
                GearUpdateRecommendationTip.this.doNextTip();
            }

            public void onClick() {
                Log.d(GearUpdateRecommendationTip.TAG, "onClick");
            }
        });
        // With remote content present, its checked type decides the layout; without it, local
        // title, body and button strings are used.
        IPpmtContents content = PepperMintManager.getInstance().getContent("fota");
        if (content != null) {
            String contentType = PepperMintManager.getInstance().checkType("fota", content.getType());
            // "FULL_IMAGE_TYPE" shows the content image as the background and hides title, body
            // and button, so only the image remains.
            if (contentType.equals("FULL_IMAGE_TYPE")) {
                this.mTipView.setBackground(content.getImage(), true);
                this.mTipView.setTitleVisibility(8);
                this.mTipView.setContentVisibility(8);
                this.mTipView.setButtonVisibility(8);
            } else {
                // Any other content type takes its title and text from the remote content but
                // keeps the local button label.
                this.mTipView.setTitle(content.getContentTitle());
                this.mTipView.setContent(content.getContentText());
                this.mTipView.setButtonVisibility(0);
                this.mTipView.setButtonText(R.string.tips_button_fota_update);
            }
        } else {
            this.mTipView.setTitle(R.string.tips_title_fota_update);
            this.mTipView.setContent(R.string.tips_recommendtaion_content_fota_update);
            this.mTipView.setButtonVisibility(0);
            this.mTipView.setButtonText(R.string.tips_button_fota_update);
        }
    }

    /**
     * Nothing is prepared here because initView already set every part of the view.
     */
    protected void show_() {
        Log.d(TAG, "show_");
        this.mTipView.show();
    }

    public boolean isShown() {
        return this.mTipView.isShown();
    }

    /**
     * Reads the flag that both handlers write false, scoped to this device.
     */
    protected boolean canShow() {
        return getPref(this.mdeviceID, "gear_fota_recommendation_tip_show");
    }

    public String toString() {
        return GearUpdateRecommendationTip.class.getSimpleName();
    }

    public int getPriority() {
        return this.mPriority;
    }

    public TipInterface getInstance() {
        return this;
    }
}
