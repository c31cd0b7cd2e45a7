/*
 * Carries one notification event type plus at most one payload: a notification unit, a list of
 * status bar notifications or an SBNInformation. Each constructor fills one payload field, or none
 * for the type-only form, and leaves the others null, so a reader uses the getter that matches the
 * event type.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define.structure.event;

import android.service.notification.StatusBarNotification;

import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.SBNInformation;

import java.util.ArrayList;

public class NotificationEvent {
    private Constants.NotificationEventType                       mEventType           = null;
    private SBNInformation                                        mSBNInformation      = null;
    private NotificationUnit                                      mNotificationUnit    = null;
    private ArrayList<StatusBarNotification>                      mSBNList             = null;

    public NotificationEvent(Constants.NotificationEventType eventType) {
        mEventType = eventType;
    }

    public NotificationEvent(Constants.NotificationEventType eventType, NotificationUnit notificationUnit) {
        mEventType = eventType;
        mNotificationUnit = notificationUnit;
    }


    /**
     * Copies the list, so later changes to the caller's list do not reach this event; a null list
     * throws NullPointerException from the ArrayList constructor.
     */
    public NotificationEvent(Constants.NotificationEventType eventType, ArrayList<StatusBarNotification> sbnList) {
        mEventType = eventType;
        mSBNList = new ArrayList<StatusBarNotification>(sbnList);
    }

    public NotificationEvent(Constants.NotificationEventType eventType, SBNInformation sbnInformation) {
        mEventType = eventType;
        mSBNInformation = sbnInformation;
    }

    /**
     * Returns the stored copy itself, so changes made through it are seen by every holder of this
     * event.
     */
    public ArrayList<StatusBarNotification> getSBNList() {
        return mSBNList;
    }

    public Constants.NotificationEventType getEventType() {
        return mEventType;
    }

    public SBNInformation getSBNInformation() {
        return mSBNInformation;
    }

    public NotificationUnit getNotificationUnit(){return mNotificationUnit;}
}
