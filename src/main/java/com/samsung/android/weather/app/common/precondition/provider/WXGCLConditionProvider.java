package com.samsung.android.weather.app.common.precondition.provider;

import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXChinaNetworkCondition;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXLocationProviderCondition;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXNetworkCondition;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXSystemPermissionCondition;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXCurrentLocationConditionProvider;

/**
 * Current location precondition chain of the gear screens (the type stays the current location
 * view's): network, location provider, then
 * system permission; with the China provider the China network check comes first. The gear
 * screens hold their own terms, so the phone app's privacy policy consent and background checks
 * are not in the chain.
 */
public class WXGCLConditionProvider extends WXCurrentLocationConditionProvider {

    @Override
    public WXPrecondition getFirst(WXPreconditionManager manager) {
        if (WeatherContext.isChinaProvider()) {
            return new WXChinaNetworkCondition(manager);
        } else {
            return new WXNetworkCondition(manager);
        }
    }

    @Override
    public WXPrecondition getNext(WXPrecondition precondition, WXPreconditionManager manager) {
        switch (precondition.getType()) {
            case 2: // network
                return new WXLocationProviderCondition(manager);

            case 3: // China network
                return new WXNetworkCondition(manager);

            case 4: // location provider
                return new WXSystemPermissionCondition(manager);

            default:
                return null;
        }
    }
}
