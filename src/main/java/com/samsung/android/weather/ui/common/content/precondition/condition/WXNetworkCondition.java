/*
 * Fails with code 2 unless the connectivity layer, given the telephony interface, reports a
 * connected network. grant and the lifecycle hooks are inherited unchanged, so this step has no
 * recovery path of its own.
 */
package com.samsung.android.weather.ui.common.content.precondition.condition;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.lib.WXConnectivityInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXTelephonyInterface;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;

public class WXNetworkCondition extends WXBaseCondition {

    public WXNetworkCondition(WXPreconditionManager manager) {
        super(manager);
    }

    @Override
    public int check() {
        return checkCondition(mManager.getContext()) ? 0 : 2;
    }

    @Override
    public void deny() {
        super.deny(2);
    }

    public static boolean checkCondition(Context context) {
        // Static, so the same test can be used without a manager instance.
        return WXConnectivityInterface.get().checkNetworkConnected(context, WXTelephonyInterface.get());
    }

    @Override
    public int getType() {
        return 2;
    }
}
