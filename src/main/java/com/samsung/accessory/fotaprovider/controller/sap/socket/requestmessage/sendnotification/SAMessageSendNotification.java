/*
 * Message IDs, the JSON key for the notification type, and the three type values a notification
 * request can carry.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.sendnotification;

public interface SAMessageSendNotification {
    String REQ_SEND_NOTIFICATION = "fota-sendnotification-req";
    String RSP_SEND_NOTIFICATION = "fota-sendnotification-rsp";
    String NOTIFICATION_TYPE = "notificationType";
    String NOTIFICATION_TYPE_DOWNLOAD = "download";
    String NOTIFICATION_TYPE_INSTALL = "install";
    String NOTIFICATION_TYPE_CLEAR = "clear";
}
