/*
 * Picks the message-handling strategy for the connected wearable and stores it in the public
 * actionStrategy field. createStrategy reads the wearable type code, checks it first against every
 * DeviceInformation entry, and then falls back to a switch over fixed codes. Strategies chosen
 * through the switch are built on first use and kept in per-family fields, so repeated calls on
 * one context reuse them.
 */
package com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy;

import com.samsung.accessory.goproviders.shealthproviders.constants.Constants;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

public class HealthServiceMessageActionContext {

    private static final String TAG = "SHealth_Provider - HealthServiceMessageActionContext";

    /**
     * Stays null until createStrategy runs, and each call replaces it, so callers must call
     * createStrategy before reading it.
     */
    public HealthServiceMessageStrategy actionStrategy;

    /**
     * Cached strategies, one per family, each created lazily on the first call that selects it.
     */
    HealthServiceMessageActionStrategy gearDefaultAction;

    HealthServiceMessageActionStrategy gear1Action;
    HealthServiceMessageActionStrategy gearSAction;
    HealthServiceMessageActionStrategy gearS2Action;
    HealthServiceMessageActionStrategy gear2Action;
    HealthServiceMessageActionStrategy gearS3Action;

    public void createStrategy() {
        int wearableType = GearTypeFinder.getInstance().getWearableType();


        // A DeviceInformation match takes priority over the switch, returns early, and always
        // builds a fresh GearS3 action instead of reusing gearS3Action.
        Constants.DeviceInformation[] deviceInformationS3Array = Constants.DeviceInformation.values();
        for (Constants.DeviceInformation deviceInformation : deviceInformationS3Array) {

            if (wearableType == deviceInformation.getManagerDeviceType()) {
                WLOG.i(TAG, "[WEARABLEMSG_FLOW] createStrategy() This device support HealthServiceMessageGearS2Action." +
                                " deviceInformation.modelName : " + deviceInformation.getModelName());
                actionStrategy = new HealthServiceMessageGearS3Action();
                return;
            }
        }

        // Wearable type codes as reported by GearTypeFinder
        switch (wearableType) {
            case 1000:
                if (gear1Action == null) {
                    gear1Action = new HealthServiceMessageGear1Action();
                }
                actionStrategy = gear1Action;
                break;

            case 1002:
                if (gearSAction == null) {
                    gearSAction = new HealthServiceMessageGearSAction();
                }
                actionStrategy = gearSAction;
                break;

            // Codes 1003 and 1005 share the same cached GearS2 instance.
            case 1003:
            case 1005:
                if (gearS2Action == null) {
                    gearS2Action = new HealthServiceMessageGearS2Action();
                }
                actionStrategy = gearS2Action;
                break;

            case 1006:
                if (gearS3Action == null) {
                    gearS3Action = new HealthServiceMessageGearS3Action();
                }
                actionStrategy = gearS3Action;
                break;

            // Any unlisted code, such as 1001 or 1004, lands here.
            default:
                WLOG.w(TAG, "[WEARABLEMSG_FLOW] createStrategy() : No matched WearableType. Use Default");
                if (gearDefaultAction == null) {
                    gearDefaultAction = new HealthServiceMessageActionStrategy();
                }
                actionStrategy = gearDefaultAction;
        }
    }
}
