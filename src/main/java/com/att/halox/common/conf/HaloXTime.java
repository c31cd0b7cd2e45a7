package com.att.halox.common.conf;

/**
 * Interface used to get the time when something was
 * don on the server
 */
public interface HaloXTime {
    /**
     * Callback methos to track the time when something was
     * don on the server
     * @param time serverTime
     */
    void TimeReceiver(long time);
}
