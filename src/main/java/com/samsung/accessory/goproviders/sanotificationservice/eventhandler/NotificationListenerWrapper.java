/*
 * Base notification listener that declares empty hooks for clearing panel entries and receiving
 * initial data, so code holding this type can call them; subclasses supply the behaviour.
 */
package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.annotation.NonNull;

import com.samsung.accessory.goproviders.sanotificationservice.others.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;

public class NotificationListenerWrapper extends NotificationListenerService {
    private static final String TAG = "NotificationListenerWrapper";

    public void clearNotificationFromPanel(int id, String packageName, String tag) {
        
    }
    
    public void clearNotificationFromPanel(int id, @NonNull NotificationUnit notificationUnit) {
        
    }
    
    public void clearNotificationFromPanel(final StatusBarNotification sbn) {
        
    }
    
    public void sendReceivedInitData(Object obj) {
        
    }
    
    @Override
    public void onListenerHintsChanged(int hints) {
        String strHints = "";
        // The hints value is a bit mask, so a combination of flags matches no case and logs an
        // empty label before the platform handler runs.
        switch (hints) {
            case 0:
                strHints = "HINT_RECOVER_NORMAL";
                break;

            case NotificationListenerService.HINT_HOST_DISABLE_EFFECTS:
                strHints = "HINT_HOST_DISABLE_EFFECTS";
                break;

            case NotificationListenerService.HINT_HOST_DISABLE_CALL_EFFECTS:
                strHints = "HINT_HOST_DISABLE_EFFECTS";
                break;

            case NotificationListenerService.HINT_HOST_DISABLE_NOTIFICATION_EFFECTS:
                strHints = "HINT_HOST_DISABLE_EFFECTS";
                break;
        }
        NSLog.d(TAG, "onListenerHintsChanged : " + strHints + "("+hints+")");
        super.onListenerHintsChanged(hints);
    }
    
}
