/*
 * Shared factory that hands out an IUpgradeManager chosen by a tag.
 */
package com.samsung.accessory.goproviders.shealthproviders.upgrade;

public class UpgradeManagerInjector {

    private static UpgradeManagerInjector instance = new UpgradeManagerInjector();
    private static IUpgradeManager manager;
    private static final String TAG = "SHealth_Provider - " + UpgradeManagerInjector.class.toString();

    private UpgradeManagerInjector() {}

    public static synchronized UpgradeManagerInjector getInstance() {
        return instance;
    }

    /**
     * Only the tag "4500000" creates a new CheckUpgrade and stores it in the static field. Any
     * other tag returns the last one made, or null if none was made, and a null tag throws
     * NullPointerException.
     */
    public IUpgradeManager getUpdateCheck(String tag) {

        switch (tag) {
            case "4500000":
                manager = new CheckUpgrade();
                break;
        }

        return manager;
    }
}
