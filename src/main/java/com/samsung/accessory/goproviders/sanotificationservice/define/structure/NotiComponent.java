/*
 * Pairs a notification header with a NotificationInfo.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define.structure;

import com.samsung.android.hostmanager.aidl.NotificationInfo;

public class NotiComponent {

    private NotiHeaderComponent mHeaderComponent;
    private NotificationInfo mNotificationInfo;

    public NotiComponent() {
        mHeaderComponent = new NotiHeaderComponent();
        mNotificationInfo = new NotificationInfo();
    }

    /**
     * Calling this() first creates a fresh NotificationInfo; the default header it builds is then
     * replaced, so a null argument leaves the header null.
     */
    public NotiComponent(NotiHeaderComponent headerComponent) {
        this();
        mHeaderComponent = headerComponent;
    }

    /**
     * Stores both as given with no defaults, so either may be null.
     */
    public NotiComponent(NotiHeaderComponent headerComponent, NotificationInfo notificationInfo) {
        mHeaderComponent = headerComponent;
        mNotificationInfo = notificationInfo;
    }

    public NotiHeaderComponent getHeaderComponent() {
        return mHeaderComponent;
    }

    public NotificationInfo getNotificationInfo() {
        return mNotificationInfo;
    }

    /**
     * Only the info can change later; the header is fixed.
     */
    public void setNotificationInfo(NotificationInfo mNotificationInfo) {
        this.mNotificationInfo = mNotificationInfo;
    }

}
