// Stand-in for the vendor DM (FOTA) engine's notification kinds that the accessory side mirrors.
package com.welveza.ui.notification.manager;

public enum NotificationType {
    XUI_INDICATOR_FOTA_UPDATE,
    XUI_INDICATOR_DOWNLOAD_START_CONFIRM
}
