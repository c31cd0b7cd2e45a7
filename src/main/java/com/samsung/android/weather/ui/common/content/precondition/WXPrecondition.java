/*
 * Describes one step in a precondition chain: getType names its Condition, and check returns a
 * Result code, where the manager treats only OK as passing and calls grant then. Its lifecycle
 * callbacks come from WXPreconditionLifeCycle, and dispose and deny are left to implementations.
 * Both nested types are source-only IntDef annotations that limit annotated ints to the listed
 * constants.
 */
package com.samsung.android.weather.ui.common.content.precondition;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface WXPrecondition extends WXPreconditionLifeCycle {
    @Condition
    int getType();

    int check();

    void grant();

    void deny();

    void dispose();


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            Condition.PP_AGREEMENT,
            Condition.NETWORK,
            Condition.NETWORK_ALLOW,
            Condition.LOCATION_PROVIDER,
            Condition.SYSTEM_PERMISSION,
            Condition.BACKGROUND_RESTRICT,
            Condition.DATA_MIGRATION,
            Condition.RESTORE,

    })
    @interface Condition {
        // Condition codes start at 1; none is 0.
        int PP_AGREEMENT = 1;
        int NETWORK = 2;
        int NETWORK_ALLOW = 3;
        int LOCATION_PROVIDER = 4;
        int SYSTEM_PERMISSION = 5;
        int BACKGROUND_RESTRICT = 6;
        int DATA_MIGRATION = 7;
        int RESTORE = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // Result and Condition codes match by value only from 1 to 5; BAD_PARAM shifts the
            // rest, so BACKGROUND_RESTRICT (6) pairs with BACKGROUND_RESTRICTED (7), not by equal
            // numbers.
            Result.OK,
            Result.PP_DISAGREE,
            Result.NO_NETWORK,
            Result.NETWORK_NOT_ALLOWED,
            Result.LOCATION_PROVIDER_DISABLE,
            Result.SYSTEM_PERMISSION_DENIED,
            Result.BAD_PARAM,
            Result.BACKGROUND_RESTRICTED,
            Result.NEED_DATA_MIGRATION,
            Result.NEED_RESTORE
    })
    @interface Result {
        int OK = 0;
        int PP_DISAGREE = 1;
        int NO_NETWORK = 2;
        int NETWORK_NOT_ALLOWED = 3;
        int LOCATION_PROVIDER_DISABLE = 4;
        int SYSTEM_PERMISSION_DENIED = 5;
        int BAD_PARAM = 6;
        int BACKGROUND_RESTRICTED = 7;
        int NEED_DATA_MIGRATION = 8;
        int NEED_RESTORE = 9;
    }
}
