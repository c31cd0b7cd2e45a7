/*
 * Supplies the ordered preconditions for one kind of flow. The manager calls getFirst when it
 * starts, and getNext, given the current condition, returns the following one or null.
 */
package com.samsung.android.weather.ui.common.content.precondition;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface WXPreconditionProvider {
    @Provider
    int getType();

    WXPrecondition getFirst(WXPreconditionManager manager);

    @Nullable
    WXPrecondition getNext(WXPrecondition condition, WXPreconditionManager manager);

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            Provider.CURRENT_LOCATION,
            Provider.REFRESH,
            Provider.DEEP_LINK
    })

    @interface Provider {
        // Values are 1, 2 and 3; since 3 equals 1 | 2, they cannot be combined as bit flags.
        int CURRENT_LOCATION = 1;
        int REFRESH = 1 << 1;
        int DEEP_LINK = 3;
    }
}
