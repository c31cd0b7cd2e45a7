package com.att.halox.common.conf;

/**
 * Enum with the Ids of the releases (PC or Android)
 */
public enum ReleaseID {
    /**
     * PC Release
     */
    PC,
    /**
     * Android Release
     */
    DROID_SMART_DEVICE
}
