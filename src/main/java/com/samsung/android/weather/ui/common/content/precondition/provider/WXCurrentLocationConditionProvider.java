/*
 * Defines the ordered chain of preconditions checked before the current-location view goes ahead.
 * getFirst picks the starting condition, and getNext maps the type code of the condition just
 * handled to the one that follows. A null from getNext marks the end of the chain. Under the China
 * provider the order is China network, consent, network, location provider, system permission,
 * background. Otherwise the chain starts at consent and skips the China network step.
 */
package com.samsung.android.weather.ui.common.content.precondition.provider;

import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionProvider;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXBackgroundCondition;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXChinaNetworkCondition;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXLocationProviderCondition;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXNetworkCondition;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXPPConsentCondition;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXSystemPermissionCondition;

public class WXCurrentLocationConditionProvider implements WXPreconditionProvider {

    /**
     * Type code 1 identifies this provider; the refresh and deep-link providers return 2 and 3.
     */
    public int getType() {
        // current location view
        return 1;
    }

    @Override
    public WXPrecondition getFirst(WXPreconditionManager manager) {
        // Only the starting point depends on the provider: the China network check leads to
        // consent through getNext case 3, so both paths join at consent.
        if (WeatherContext.isChinaProvider()) {
            return new WXChinaNetworkCondition(manager);
        } else {
            return new WXPPConsentCondition(manager);
        }
    }

    @Override
    public WXPrecondition getNext(WXPrecondition precondition, WXPreconditionManager manager) {
        switch (precondition.getType()) {
            case 1 : // privacy policy consent
                return new WXNetworkCondition(manager);

            case 2 : // network
                return new WXLocationProviderCondition(manager);

            case 3 : // China network
                return new WXPPConsentCondition(manager);

            case 4 : // location provider
                return new WXSystemPermissionCondition(manager);

            case 5 : // system permission
                return new WXBackgroundCondition(manager);

            // Any type outside 1 to 5 returns null, which ends the chain.
            default :
                return null;
        }
    }
}
