/*
 * Orders gear message results by creation time, oldest first; Long.compare avoids the overflow
 * that subtracting the two times could cause.
 */
package com.samsung.accessory.goproviders.shealthproviders.util;

import com.samsung.accessory.goproviders.shealthproviders.datainfo.gear1data.Gear1MessageResult;

import java.util.Comparator;

public class CommunicationComparator implements Comparator<Gear1MessageResult> {

    @Override
    public int compare(Gear1MessageResult lhs, Gear1MessageResult rhs) {
        return Long.compare(lhs.getTimeCreated(), rhs.getTimeCreated());
    }
}
