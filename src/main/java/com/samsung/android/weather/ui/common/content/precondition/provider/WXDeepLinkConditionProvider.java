/*
 * Defines the precondition chain for the deep-link view. It always starts with the network check,
 * then the China network check under the China provider only, then data migration and restore.
 * getNext maps the type code of the condition just handled to the next one and returns null at the
 * end. Unlike the current-location chain, it has no consent, location or permission step.
 */
package com.samsung.android.weather.ui.common.content.precondition.provider;

import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionProvider;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXChinaNetworkCondition;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXDataMigrationCondition;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXNetworkCondition;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXRestoreCondition;

public class WXDeepLinkConditionProvider implements WXPreconditionProvider {

    /**
     * Type code 3 identifies the deep-link provider among the precondition providers.
     */
    public int getType() {
        // deep link view
        return 3;
    }

    @Override
    public WXPrecondition getFirst(WXPreconditionManager manager) {
        return new WXNetworkCondition(manager);
    }

    @Override
    public WXPrecondition getNext(WXPrecondition precondition, WXPreconditionManager manager) {
        switch (precondition.getType()) {
            // The China network step is inserted only under the China provider; otherwise network
            // leads straight to data migration.
            case 2 : { // network
                if (WeatherContext.isChinaProvider()) {
                    return new WXChinaNetworkCondition(manager);
                }
                return new WXDataMigrationCondition(manager);
            }

            case 3: // China network
                return new WXDataMigrationCondition(manager);

            case 7 : // data migration
                return new WXRestoreCondition(manager);

            // Any type other than 2, 3 or 7 returns null and ends the chain.
            default :
                return null;
        }
    }
}
