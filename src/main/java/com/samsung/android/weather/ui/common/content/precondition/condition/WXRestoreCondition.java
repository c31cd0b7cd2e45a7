/*
 * Makes check return 0 when the restore mode equals 0, and 9 otherwise; deny passes that same 9 to
 * the base class, and getType reports 8.
 */
package com.samsung.android.weather.ui.common.content.precondition.condition;

import com.samsung.android.weather.domain.usecase.WXURestore;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;

public class WXRestoreCondition extends WXBaseCondition {

    public WXRestoreCondition(WXPreconditionManager manager) {
        super(manager);
    }

    @Override
    public int check() {
        return checkCondition() ? 0 : 9;
    }

    @Override
    public void deny() {
        super.deny(9);
    }

    public static boolean checkCondition() {
        // blockingGet stops the calling thread until the restore mode is read, then compares it
        // with 0.
        return WXURestore.get().getRestoreMode().blockingGet() == 0;
    }

    @Override
    public int getType() {
        return 8;
    }
}
