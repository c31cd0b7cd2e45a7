/*
 * Shows the grant screen for conditions in the deep-link chain. Only the China network condition
 * (type 3) gets a dedicated dialog, and only under the China provider or a US vendor
 * configuration. Every other case uses the general grant UI, which denies at once. A new view is
 * built for each show call, and destroy only clears the activity reference.
 */
package com.samsung.android.weather.ui.common.content.precondition.provider;

import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionGrantUI;
import com.samsung.android.weather.ui.common.content.precondition.view.WXChinaNetworkGrantUI;
import com.samsung.android.weather.ui.common.content.precondition.view.WXGeneralGrantUI;
import com.samsung.android.weather.ui.common.content.precondition.view.WXUSNetworkGrantUI;

import javax.security.auth.DestroyFailedException;

public class WXDeepLinkUIProvider implements WXPreconditionGrantUI {
    /**
     * Activity handed to each dialog view built by getView; it is null after destroy.
     */
    protected WXCompatActivity mActivity;

    public WXDeepLinkUIProvider(WXCompatActivity activity) {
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

    private WXPreconditionGrantUI getView(WXPrecondition precondition) {
        switch (precondition.getType()) {
            case 3 : // China network
                // The provider is checked first, so a China provider build gets the China dialog
                // even if the configuration also reports a US vendor.
                if (WeatherContext.isChinaProvider()) {
                        return new WXChinaNetworkGrantUI(mActivity);
                } else if (WeatherContext.getConfiguration().isUSVendor()) {
                    return new WXUSNetworkGrantUI(mActivity);
                }
                // With neither the China provider nor a US vendor there is no dialog, so the
                // condition is denied through the general UI.
                return new WXGeneralGrantUI();

            default :
                // Not support UI
                return new WXGeneralGrantUI();
        }
    }
}
