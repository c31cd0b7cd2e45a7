// Stand-in for the AT&T Halo SDK callback RegisterSFDeviceListener, written from the calls in this tree.
package com.att.halox.common.core;

public interface RegisterSFDeviceListener {
    void onComplete(String result);
}
