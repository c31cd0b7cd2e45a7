/*
 * Blocks the precondition chain when the code runs in the named daemon process and the
 * connectivity layer reports background restriction state 3. In every other case check passes with
 * 0.
 */
package com.samsung.android.weather.ui.common.content.precondition.condition;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.infrastructure.system.lib.WXConnectivityInterface;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;

public class WXBackgroundCondition extends WXBaseCondition {

    public WXBackgroundCondition(WXPreconditionManager manager) {
        super(manager);
    }

    @Override
    public int check() {
        return checkCondition(mManager.getContext()) ? 0 : 7;
    }

    @Override
    public void deny() {
        super.deny(7);
    }

    private static boolean isBackgroundProcess(Context context) {
        return "com.sec.android.daemonapp".equals(WXSystemFeature.getProcessName(context));
    }

    /**
     * Static, so callers can test the rule without a manager. Both parts must hold for it to fail,
     * so a process with any other name passes whatever its restriction state.
     */
    public static boolean checkCondition(Context context) {
        return !(isBackgroundProcess(context) && WXConnectivityInterface.get().checkBackgroundRestricted(context) == 3);
    }

    @Override
    public int getType() {
        return 6;
    }
}
