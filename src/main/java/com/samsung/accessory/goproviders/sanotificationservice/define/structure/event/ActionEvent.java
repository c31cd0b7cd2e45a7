/*
 * Bundles a scheduler action type with an optional category id, notification unit and Bundle; each
 * field is set only in a constructor and read back through its getter, as no setter exists.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define.structure.event;

import android.os.Bundle;

import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;

public class ActionEvent {
    private Constants.SchedulerActionType   mActionType;
    private int mCategoryId;
    private Bundle mBundle;
    private NotificationUnit mNotificationUnit;

    public ActionEvent(Constants.SchedulerActionType actionType, int categoryId,
            NotificationUnit notificationUnit, Bundle bundle) {
        mActionType = actionType;
        mCategoryId = categoryId;
        mNotificationUnit = notificationUnit;
        mBundle = bundle;
    }

    /**
     * Leaves the category id at 0 and the notification unit null, so only the action type and
     * bundle carry data.
     */
    public ActionEvent(Constants.SchedulerActionType actionType, Bundle bundle) {
        mActionType = actionType;
        mBundle = bundle;
    }

    public Constants.SchedulerActionType getActionType(){return mActionType;}
    public int getCategoryId(){return mCategoryId;}
    public NotificationUnit getNotificationUnit(){return mNotificationUnit;}
    public Bundle getBundle(){return mBundle;}
}
