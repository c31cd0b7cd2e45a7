package com.samsung.accessory.fotaprovider;

import com.samsung.accessory.fotaprovider.controller.AccessoryStateHandler;
import com.samsung.accessory.fotaprovider.controller.AccessoryUtil;
import com.samsung.accessory.fotaprovider.controller.ConnectionController;
import com.samsung.accessory.fotaprovider.controller.NotificationController;
import com.samsung.accessory.fotaprovider.controller.RequestController;

/**
 * The accessory side of the provider: how to connect to, request from, notify and judge the
 * accessory. A subclass (such as SapController) fills the five collaborators; the one given at
 * start-up is the instance used by the whole provider.
 */
public abstract class AccessoryController {
    private static AccessoryController instance = null;

    protected ConnectionController connectionController;
    protected RequestController requestController;
    protected NotificationController notificationController;
    protected AccessoryUtil accessoryUtil;
    protected AccessoryStateHandler accessoryStateHandler;

    public static AccessoryController getInstance() {
        return instance;
    }

    public static void setInstance(AccessoryController accessoryController) {
        instance = accessoryController;
    }

    public ConnectionController getConnectionController() {
        return connectionController;
    }

    public RequestController getRequestController() {
        return requestController;
    }

    public NotificationController getNotificationController() {
        return notificationController;
    }

    public AccessoryUtil getAccessoryUtil() {
        return accessoryUtil;
    }

    public AccessoryStateHandler getAccessoryStateHandler() {
        return accessoryStateHandler;
    }
}
