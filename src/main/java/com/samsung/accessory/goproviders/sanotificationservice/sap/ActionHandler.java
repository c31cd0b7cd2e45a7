/*
 * Keeps, for each notification window id, the list of actions attached to that notification, so
 * that a later request naming a window id and an action id can be resolved to that action's
 * PendingIntent or its RemoteInputs. The map is a static field shared by every instance. The
 * constructor creates it when absent, addActions and deleteActionsByWindowId change it, and
 * destroy empties it and drops it. After destroy, an instance must be constructed again before the
 * lookups are used.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap;

import android.app.PendingIntent;

import androidx.core.app.RemoteInput;

import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationAction;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;

import java.util.HashMap;
import java.util.List;

public class ActionHandler {
    private static final String TAG = "ActionHandler";
    /**
     * Keyed by window id. Each add replaces the whole list stored for that window.
     */
    private static volatile HashMap<String, List<NotificationAction>> actionMap = null;

    ActionHandler() {
        if (actionMap == null) {
            actionMap = new HashMap();
        }
    }

    public static void destroy() {
        if (actionMap != null) {
            actionMap.clear();
            actionMap = null;
        }
    }

    /**
     * Scans the window's list in order and returns the PendingIntent of the first action whose id
     * matches. Returns null when the window has no actions or no id matches.
     */
    PendingIntent getIntentByActionIdAndWindowId(int actionId, String windowId) {
        List<NotificationAction> actionList = actionMap.get(windowId);
        if (actionList == null || actionList.size() == 0) {
            NSLog.e(TAG, "getIntentByActionIdAndWindowId", "No action found for Notification having windowId: " + windowId);
            return null;
        }
        for (int i = 0; i < actionList.size(); i++) {
            if (actionList.get(i).getId() == actionId) {
                NSLog.d(TAG, "getIntentByActionIdAndWindowId", "Pending Intent found for windowId: " + windowId + ", actionId :" + actionId);
                return actionList.get(i).getPendingIntent();
            }
        }
        return null;
    }

    /**
     * Returns false for a null or empty list or a null window id. Otherwise it overwrites any list
     * already stored for that window and returns true.
     */
    boolean addActions(List<NotificationAction> actionList, String windowId) {
        if (actionList == null || actionList.size() <= 0 || windowId == null) {
            return false;
        }
        actionMap.put(windowId, actionList);
        NSLog.d2(TAG, "addActions", "Actions added successfully for windowId: " + windowId);
        return true;
    }

    void deleteActionsByWindowId(String windowId) {
        if (actionMap.containsKey(windowId)) {
            actionMap.remove(windowId);
            NSLog.d2(TAG, "deleteActionsByWindowId", "Actions deleted for windowId: " + windowId);
        }
    }

    /**
     * Does the same lookup as getIntentByActionIdAndWindowId, but returns the matched action's
     * remote inputs.
     */
    RemoteInput[] getRemoteInputs(int actionId, String windowId) {
        List<NotificationAction> actionList = actionMap.get(windowId);
        if (actionList == null || actionList.size() == 0) {
            NSLog.e(TAG, "getRemoteInputs", "No action found for Notification having windowId: " + windowId);
            return null;
        }
        for (int i = 0; i < actionList.size(); i++) {
            if (actionList.get(i).getId() == actionId) {
                NSLog.d(TAG, "getRemoteInputs", "RemoteInputs found for windowId: " + windowId + ", actionId:" + actionId);
                return actionList.get(i).getRemoteInputs();
            }
        }
        return null;
    }
}
