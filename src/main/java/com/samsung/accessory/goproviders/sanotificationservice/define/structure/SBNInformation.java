/*
 * Pairs a StatusBarNotification with its NotificationListenerService ranking, so the two travel
 * together as one value; both are set once in the constructor and only getters follow.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define.structure;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class SBNInformation {
    private StatusBarNotification mSbn;
    private NotificationListenerService.Ranking mRanking;
    
    public SBNInformation(StatusBarNotification sbn, NotificationListenerService.Ranking ranking) {
        mSbn = sbn;
        mRanking = ranking;
    }
    
    public StatusBarNotification getSBN() {
        return mSbn;
    }
    
    public NotificationListenerService.Ranking getRanking() {
        return mRanking;
    }
}
