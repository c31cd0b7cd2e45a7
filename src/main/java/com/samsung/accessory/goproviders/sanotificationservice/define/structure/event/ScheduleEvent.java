/*
 * Carries a scheduler event type and whatever payload that event needs: a notification unit, a
 * shared NotiComponent, a sequence number, a sync type and an untyped object. The constructors set
 * different subsets; fields a constructor does not set keep null, or -1 for the two ints, so an
 * absent number can be told from a real one. No setters exist, so values stay as built.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define.structure.event;

import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotiComponent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;

public class ScheduleEvent {
    private Constants.SchedulerEventType   mEventType;
    private NotificationUnit               mNotificationUnit;
    private NotiComponent mComponent        = null;
    /**
     * -1 marks a sequence number or sync type not given; only the two constructors that take them
     * overwrite these defaults.
     */
    private int                            mSequenceNumber  = -1;
    private int                            mSyncType        = -1;
    private Object                         mObject          = null;

    public ScheduleEvent(Constants.SchedulerEventType eventType) {
        mNotificationUnit = null;
        mEventType = eventType;
    }

    /**
     * The only constructor that sets the shared component; every other form leaves it null.
     */
    public ScheduleEvent(Constants.SchedulerEventType eventType,NotificationUnit notificationUnit,NotiComponent shareData,int sequenceNumber,int syncType,Object obj) {
        mEventType = eventType;
        mNotificationUnit = notificationUnit;
        mComponent = shareData;
        mSequenceNumber = sequenceNumber;
        mSyncType = syncType;
        mObject = obj;
    }

    public ScheduleEvent(Constants.SchedulerEventType eventType,int sequenceNumber,int syncType,Object obj) {
        mNotificationUnit = null;
        mEventType = eventType;
        mSequenceNumber = sequenceNumber;
        mSyncType = syncType;
        mObject = obj;
    }

    public ScheduleEvent(Constants.SchedulerEventType eventType, Object obj) {
        mNotificationUnit = null;
        mEventType = eventType;
        mObject = obj;
    }

    public ScheduleEvent(Constants.SchedulerEventType eventType, NotificationUnit notificationUnit) {
        mEventType = eventType;
        mNotificationUnit = notificationUnit;
    }

    public Constants.SchedulerEventType getEventType(){return mEventType;}
    public NotificationUnit getNotificationUnit(){return mNotificationUnit;}
    public NotiComponent getComponent(){return mComponent;}
    public int getSequenceNumber(){return mSequenceNumber;}
    public int getSyncType(){return mSyncType;}
    public Object getObject(){return mObject;}
}
