/*
 * Contract that turns a raw update-check response string into a result code.
 */
package com.samsung.accessory.goproviders.shealthproviders.upgrade;

public interface IUpgradeManager {
    public String getResultUpdateCheck(String result);
}
