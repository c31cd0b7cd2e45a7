/*
 * Makes check return 0 when the stored DB_MIGRATION_DONE setting equals 0, and 8 otherwise; deny
 * passes that same 8 to the base class, and getType reports 7.
 */
package com.samsung.android.weather.ui.common.content.precondition.condition;

import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;

public class WXDataMigrationCondition extends WXBaseCondition {

    public WXDataMigrationCondition(WXPreconditionManager manager) {
        super(manager);
    }

    @Override
    public int check() {
        return checkCondition() ? 0 : 8;
    }

    @Override
    public void deny() {
        super.deny(8);
    }

    public static boolean checkCondition() {
        // blockingGet stops the calling thread until the setting is read and cast to Integer.
        int val = WXUSetting.get().getRxValue("DB_MIGRATION_DONE")
                .cast(Integer.class).blockingGet();
        return val == 0;
    }

    @Override
    public int getType() {
        return 7;
    }
}
