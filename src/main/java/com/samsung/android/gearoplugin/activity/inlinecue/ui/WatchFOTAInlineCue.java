/*
 * Shows an inline tip card that prompts the user to update the watch software, and remembers per
 * device whether the tip may appear again. The constructor looks up the current device ID once.
 * initView wires the card's button, close and tap callbacks, then fills the card from
 * PepperMintManager content for "fota" if any exists, or from built-in strings if not. The button
 * and close paths both clear the "gear_fota_recommendation_tip_show" preference for that device
 * before calling doNext, and canShow reads that same preference.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.pm.peppermint.IPpmtContents;
import com.samsung.android.gearoplugin.activity.pm.peppermint.PepperMintManager;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

public class WatchFOTAInlineCue extends InlineCue {
    private static final String TAG = WatchFOTAInlineCue.class.getSimpleName();
    private static final String TIPS_NAME = "FOTA";

    private int mPriority;
    private String mDeviceID;

    public WatchFOTAInlineCue(InlineCueView view) {
        super(view);
        // The ID is read only here, so every later preference read and write uses the device that
        // was current when the cue was built.
        mDeviceID = HostManagerUtils.getCurrentDeviceID(view.getContext());
    }

    @Override
    protected void initView() {
        inlineCueView.setListener(new InlineCueView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                sendCancelButtonClickLog(TIPS_NAME, 1039L,
                        "TIPS_SW_Update_Action_Button");

                // The update flow starts before the flag is cleared, so the tip is dismissed only
                // after the request has been made.
                HostManagerUtils.activateFotaEventHandler(9094, null);
                Log.d(TAG, "sendBroadcast : " + "sec.fotaprovider.action.SOFTWARE_UPDATE");
                // Clearing the flag makes canShow return false for this device, so the tip does
                // not come back after the user has acted on it.
                setPref(mDeviceID, "gear_fota_recommendation_tip_show", false);
                doNext();
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendOnButtonClickLog(TIPS_NAME, 1038L,
                        "TIPS_SW_Update_Close");
                setPref(mDeviceID, "gear_fota_recommendation_tip_show", false);
                doNext();
            }

            @Override
            public void onClick() {
                // Tapping the card body only logs. It neither clears the preference nor advances,
                // so the tip stays.
                Log.d(TAG, "onClick");
            }
        });

        IPpmtContents ipmtContent = PepperMintManager.getInstance().getContent("fota");
        if (ipmtContent != null) {
            // The only value that gives the image-only layout is "FULL_IMAGE_TYPE". Any other type
            // falls through to the text-and-button layout.
            String type = PepperMintManager.getInstance().checkType("fota", ipmtContent.getType());
            if (type.equals("FULL_IMAGE_TYPE")) {
                // In this layout the text and the update button are hidden, so onButtonClick
                // cannot be reached from the button.
                inlineCueView.setBackground(ipmtContent.getImage(), true);
                inlineCueView.setContentVisibility(View.GONE);
                inlineCueView.setButtonVisibility(View.GONE);
            } else {
                inlineCueView.setContent(ipmtContent.getContentText());
                inlineCueView.setButtonVisibility(View.VISIBLE);
                inlineCueView.setButtonText(R.string.tips_button_fota_update);
            }
        } else {
            // This is the fallback when no content is available for "fota". It uses the built-in
            // text with the update button.
            inlineCueView.setContent(R.string.tips_recommendtaion_content_fota_update);
            inlineCueView.setButtonVisibility(View.VISIBLE);
            inlineCueView.setButtonText(R.string.tips_button_fota_update);
        }

    }

    @Override
    protected void show_() {
        Log.d(TAG, "show_");
        inlineCueView.show();
    }

    @Override
    public boolean isShown() {
        return inlineCueView.isShown();
    }

    @Override
    public boolean canShow() {
        // Whether the tip shows depends only on the stored per-device flag. Its value before
        // anything is stored depends on getPref.
        return getPref(mDeviceID, "gear_fota_recommendation_tip_show");
    }

    @Override
    public int getPriority() {
        // The priority is only held here; whatever uses the cue sets it through setPriority.
        return mPriority;
    }

    @Override
    public void setPriority(int priority) {
        mPriority = priority;
    }

    @Override
    public InlineCueInterface getInstance() {
        return this;
    }

    @Override
    public String toString() {
        return "WatchFOTAInlineCue";
    }
}
