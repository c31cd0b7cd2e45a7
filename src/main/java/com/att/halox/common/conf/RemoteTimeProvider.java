package com.att.halox.common.conf;

/**
 * Interface to get the device time remotely in order to
 * identify if the time on the device was not changed
 */
public interface RemoteTimeProvider {
    /**
     * GMT time in milliseconds
     * @param iTime HaloXTime
     */
    void whatTimeNow(HaloXTime iTime);
}
