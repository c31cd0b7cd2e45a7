/*
 * Picks and shows the grant screen for a condition in the current-location chain. Each show call
 * builds a fresh view for the condition's type code and delegates to it, so no view is cached
 * here. The activity reference is handed to each new view and is cleared by destroy. Types without
 * a dedicated screen fall back to the general grant UI, which denies the condition at once.
 */
package com.samsung.android.weather.ui.common.content.precondition.provider;

import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionGrantUI;
import com.samsung.android.weather.ui.common.content.precondition.view.WXGeneralGrantUI;
import com.samsung.android.weather.ui.common.content.precondition.view.WXLocationGrantUI;
import com.samsung.android.weather.ui.common.content.precondition.view.WXLocationSettingGrantUI;
import com.samsung.android.weather.ui.common.content.precondition.view.WXPPConsentUI;
import com.samsung.android.weather.ui.common.content.precondition.view.WXSystemPermissionGrantUI;

import javax.security.auth.DestroyFailedException;

public class WXCurrentLocationUIProvider implements WXPreconditionGrantUI {

    /**
     * Activity passed to every view built by getView; it is null after destroy, so views built
     * later receive null.
     */
    WXCompatActivity mActivity;
    public WXCurrentLocationUIProvider(WXCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    public void show(WXPrecondition precondition) {
        getView(precondition).show(precondition);
    }

    @Override
    public void destroy() throws DestroyFailedException {
        mActivity = null;
    }

    /**
     * Example: a type 4 condition under the China provider gets the dialog that sends the user to
     * device location settings; otherwise it gets the in-place location accuracy check.
     */
    private WXPreconditionGrantUI getView(WXPrecondition precondition) {
        switch (precondition.getType()) {
            case 1 : // privacy policy consent
                return new WXPPConsentUI(mActivity);

            case 4 : // location provider
                if (WeatherContext.isChinaProvider()) {
                    return new WXLocationSettingGrantUI(mActivity);
                }
                return new WXLocationGrantUI(mActivity);

            case 5 : // system permission
                return new WXSystemPermissionGrantUI(mActivity);

            // Types 2 and 3 also land here, along with any unknown type, so they are denied
            // without a screen.
            default :
                // Not support UI
                return new WXGeneralGrantUI();
        }
    }

}
