/*
 * Shows a card whose button opens the app store, either on one app's detail page or on a general
 * store entry. canShow returns the negation of InlineCueUtils.isSignedIn. Unlike the other cues
 * here, initView shows the view itself once the content text is set, and show_ only logs.
 * navigateToGalaxyApps picks the store entry from InlineCueUtils.getAppsForUpdate and the app name
 * saved in the pmsharedprefernece preferences. Both the button and close handlers end in doNext.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class SamsungAccountCue extends InlineCue {
    private static final String TAG = SamsungAccountCue.class.getSimpleName();
    private int mPriority;
    private Context context;


    public SamsungAccountCue(InlineCueView inlineCueView) {
        super(inlineCueView);
        context = inlineCueView.getContext();
    }

    @Override
    protected void initView() {
        // Without a view there is nothing to wire, so initialisation stops here and the card
        // neither shows nor advances.
        if (this.inlineCueView == null) {
            Log.e(TAG, "inlineCueView is null");
            return;
        }
        this.inlineCueView.setListener(new InlineCueView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                navigateToGalaxyApps();
                // doNext runs only after the store has been opened.
                doNext();
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                SharedPreferences prefs = context.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE);
                doNext();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }

        });
        // The button is made visible and labelled before the body text is chosen, so its label is
        // set whichever branch runs below.
        this.inlineCueView.setButtonVisibility(View.VISIBLE);
        this.inlineCueView.setButtonText(context.getResources().getString(R.string.check_for_updates));
        String contentString;
        // Japan models get their own content string; every other model uses the default one.
        if (HostManagerUtils.isJapanModel(context)) {
            contentString = context.getResources().getString(R.string.samsung_cue_card_content_japan);
        } else {
            contentString = context.getResources().getString(R.string.samsung_cue_card_content);
        }
        // With text in place the card is shown right here; otherwise the cue is skipped through
        // doNext.
        if (contentString != null) {
            this.inlineCueView.setContent(contentString);
            this.inlineCueView.show();
        } else {
            doNext();
        }
    }

    /**
     * Opens the store: when getAppsForUpdate returns anything other than 1, GalaxyApps is built
     * with 8; when it returns exactly 1, the detail page for the app name saved under
     * app_update_app_name is opened with 13, falling back to 8 if that name is missing.
     */
    public void navigateToGalaxyApps(){
        Log.d(TAG, "navigateToGalaxyApps");
        SharedPreferences prefs = this.inlineCueView.getContext().getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE);
        if (InlineCueUtils.getAppsForUpdate(this.inlineCueView.getContext()) != 1) {
            new GalaxyApps(this.inlineCueView.getContext(), 8);
        } else if (InlineCueUtils.getAppsForUpdate(this.inlineCueView.getContext()) == 1) {
            String appid = prefs.getString("app_update_app_name", null);
            // For example, a count of 1 with no saved name goes to the else branch and opens the
            // general entry with 8.
            if (appid != null) {
                new GalaxyApps(this.inlineCueView.getContext(), 13, "samsungapps://GearProductDetail/", appid,null);
            } else {
                Log.d(TAG, "onButtonClick() appID is null.");
                new GalaxyApps(this.inlineCueView.getContext(), 8);
            }
        }
    }

    @Override
    protected void show_() {
        // Only logs; the view was already shown in initView.
        Log.d(TAG, "show");
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(int p) {
        this.mPriority = p;
    }

    @Override
    public boolean isShown() {
        return this.inlineCueView.isShown();
    }

    @Override
    public boolean canShow() {
        // True whenever InlineCueUtils.isSignedIn returns false for the view's context.
        return !InlineCueUtils.isSignedIn(this.inlineCueView.getContext());
    }

    @Override
    public InlineCueInterface getInstance() {
        return this;
    }

}
