/*
 * Mutable holder that pairs an integer id with a ClocksSetup watch face, with plain getters and
 * setters for both.
 */
package com.samsung.android.hostmanager.watchface.model.database;

import com.samsung.android.hostmanager.aidl.ClocksSetup;

public class ClockCheck {
    private int id;
    private ClocksSetup watchface;
    public ClockCheck(int id,  ClocksSetup watchface){
        this.id = id;
        this.watchface = watchface;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWatchface(ClocksSetup watchface) {
        this.watchface = watchface;
    }

    public ClocksSetup getWatchface() {
        return watchface;
    }
}
