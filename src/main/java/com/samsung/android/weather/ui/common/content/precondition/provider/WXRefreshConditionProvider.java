/*
 * Defines the two-step precondition chain for the refresh view: network first, then background.
 * getNext returns the background condition only after the network condition (type 2), and returns
 * null for anything else, which ends the chain.
 */
package com.samsung.android.weather.ui.common.content.precondition.provider;

import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionProvider;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXBackgroundCondition;
import com.samsung.android.weather.ui.common.content.precondition.condition.WXNetworkCondition;

public class WXRefreshConditionProvider implements WXPreconditionProvider {

    /**
     * Type code 2 identifies the refresh provider among the precondition providers.
     */
    public int getType() {
        // refresh view
        return 2;
    }

    @Override
    public WXPrecondition getFirst(WXPreconditionManager manager) {
        return new WXNetworkCondition(manager);
    }

    @Override
    public WXPrecondition getNext(WXPrecondition precondition, WXPreconditionManager manager) {
        switch (precondition.getType()) {
            case 2 : // network
                return new WXBackgroundCondition(manager);

            default :
                return null;
        }
    }
}
