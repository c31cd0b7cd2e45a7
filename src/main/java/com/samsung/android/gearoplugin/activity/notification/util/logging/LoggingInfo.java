/*
 * Counts how often one on/off setting was switched in each direction; the two totals can be read
 * and then cleared with reset.
 */
package com.samsung.android.gearoplugin.activity.notification.util.logging;

public class LoggingInfo {
    /*off->on*/
    private int offOn;
    /*on->off*/
    private int onOff;

    public LoggingInfo() {
        reset();
    }

    public void reset() {
        onOff = 0;
        offOn = 0;
    }

    /**
     * curStatus is the new state, so increase(true), increase(true), increase(false) leaves
     * getOffOn at 2 and getOnOff at 1.
     */
    public void increase(boolean curStatus) {
        if (curStatus) {
            offOn++;
        } else {
            onOff++;
        }
    }

    public int getOnOff() {
        return onOff;
    }

    public int getOffOn() {
        return offOn;
    }
}
