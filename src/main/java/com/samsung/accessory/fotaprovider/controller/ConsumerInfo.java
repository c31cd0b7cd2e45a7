package com.samsung.accessory.fotaprovider.controller;

import com.welveza.db.file.XDBAccessoryInfo;

/**
 * The accessory (consumer) as it answered a request: its record for the accessory DB and whether
 * it runs a background update.
 */
public class ConsumerInfo {
    protected XDBAccessoryInfo accessoryInfo = new XDBAccessoryInfo();
    protected boolean isRunBgUpdate = false;

    public XDBAccessoryInfo getAccessoryInfo() {
        return accessoryInfo;
    }

    public void setStatus(final int status) {
        accessoryInfo.setStatus(status);
    }

    public boolean isRunBgUpdate() {
        return isRunBgUpdate;
    }
}
