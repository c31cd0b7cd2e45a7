package com.samsung.accessory.fotaprovider.controller.sap;

import com.samsung.accessory.fotaprovider.AccessoryController;

/**
 * This Class control all about SAP data from SAP
 */
public final class SapController extends AccessoryController {

    /**
     * Constructor to initialize controller.
     */
    public SapController() {

        // All five collaborators are the SAP variants, so this controller talks only over SAP.
        connectionController = new SapConnectionController();
        requestController = new SapRequestController();
        notificationController = new SapNotificationController();
        accessoryUtil = new SapUtil();
        accessoryStateHandler = new SapStateHandler();
    }
}
