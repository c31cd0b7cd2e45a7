/*
 * Serializable holder of an initially empty list of SPedoResultRecord; the getter returns the live
 * list for callers to fill.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;
import java.util.ArrayList;

public class PedometerResult implements Serializable {

    private ArrayList<SPedoResultRecord> SPedoResult = new ArrayList<SPedoResultRecord>();

    public ArrayList<SPedoResultRecord> getSPedoResult() {
        return SPedoResult;
    }
}
