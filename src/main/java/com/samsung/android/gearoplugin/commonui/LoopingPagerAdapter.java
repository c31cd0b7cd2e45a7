/*
 * Declares one method for an adapter to report its real item count.
 */
package com.samsung.android.gearoplugin.commonui;

public interface LoopingPagerAdapter {
    int getRealCount();
}
