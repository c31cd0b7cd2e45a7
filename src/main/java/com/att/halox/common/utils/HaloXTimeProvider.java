/*
 * Answers a time request with the device clock in epoch milliseconds, and does nothing for a null
 * receiver.
 */
package com.att.halox.common.utils;

import com.att.halox.common.conf.HaloXTime;
import com.att.halox.common.conf.RemoteTimeProvider;

class HaloXTimeProvider implements RemoteTimeProvider
{

    @Override
    public void whatTimeNow(HaloXTime haloXTime) {
        if(haloXTime==null)
            return;
        haloXTime.TimeReceiver(System.currentTimeMillis());
    }

}
