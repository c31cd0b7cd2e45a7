/*
 * Keeps badge flags as bits of one integer setting: update ORs bits in, clear masks them out, has
 * tests them. Each call reads or writes the setting synchronously through blockingGet.
 */
package com.samsung.android.weather.ui.common.content.badge;

import com.samsung.android.weather.domain.usecase.WXUSetting;

public class WXBadge {

    public static final int MARKET_UPDATE = 1;
    public static final int HOW_TO_USE = 1 << 1;

    public static void update(int badge) {
        set(get() | badge);
    }

    public static void set(int badge) {
        WXUSetting.get()
                .setRxValue("MARKET_UPDATE_BADGE", badge)
                .blockingGet();
    }

    /**
     * A failed or non-integer read yields 0, meaning no badges.
     */
    public static int get() {
        return WXUSetting.get()
                .getRxValue("MARKET_UPDATE_BADGE")
                .cast(Integer.class)
                .onErrorReturnItem(0)
                .blockingGet();
    }

    public static boolean any() {
        return get() > 0;
    }

    public static int clear(int badge) {
        // With stored 3 and badge 1: 3 & ~1 = 2, so only HOW_TO_USE remains.
        int clear = get() & ~badge;
        set(clear);
        return clear;
    }

    public static boolean has(int badge) {
        // True only if every bit in badge is set: has(3) on stored 2 gives 2 != 3, so false.
        return badge == (get() & badge);
    }
}
