/*
 * Keeps, for each notification window ID, the list of actions sent with that notification, and
 * looks up an action's PendingIntent or RemoteInputs by action ID within a window. The map is
 * static, so every instance shares it. Constructing any instance creates the map if it is absent,
 * and destroy() clears and drops it. After destroy(), an instance must be constructed again before
 * the other methods are used.
 */
package com.samsung.accessory.goproviders.sanotificationservice.others;

import android.annotation.SuppressLint;
import android.app.PendingIntent;

import androidx.core.app.RemoteInput;

import com.samsung.accessory.goproviders.sanotificationservice.define.NotificationAction;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ActionHandler {
    private static final String TAG = "ActionHandler";
    /**
     * Window ID to that window's actions; null until the first constructor call, and null again
     * after destroy().
     */
    private static volatile HashMap<String, List<NotificationAction>> actionMap = null;


    public ActionHandler() {
        if (actionMap == null) {
            actionMap = new HashMap<>();
        }
    }

    public static void destroy() {
        if (actionMap != null) {
            actionMap.clear();
            actionMap = null;
        }
    }

    /**
     * Scans the window's list in order and returns the first action whose getId() equals actionId;
     * returns null when the window is unknown, its list is empty, or no ID matches.
     */
    public PendingIntent getIntentByActionIdAndWindowId(int actionId, String windowId) {
        List<NotificationAction> tempActionArr = actionMap.get(windowId);
        PendingIntent retVal = null;
        if (tempActionArr != null && tempActionArr.size() != 0) {
            for (int loopVar = 0; loopVar < tempActionArr.size(); loopVar++) {
                if (tempActionArr.get(loopVar).getId() == actionId) {
                    retVal =  tempActionArr.get(loopVar).getPendingIntent();
                    NSLog.d(TAG, "Pending Intent found for windowId: " + windowId + " action ID :" + actionId);
                    break;
                }
            }
        }
        else {
            NSLog.d(TAG, "No action found for Notification having WINDOW_ID: " + windowId);
            return null;
        }
        return retVal;
    }

    /**
     * Returns false without storing anything when the list is null or empty or the window ID is
     * null.
     */
    public boolean addActions(List<NotificationAction> actions, String windowId) {
        boolean retVal = false;
        if (actions != null && actions.size() > 0 && windowId != null) {
            // Replaces any list already stored for this window; the map holds the caller's list
            // object itself, not a copy.
            actionMap.put(windowId, actions);
            NSLog.d(TAG, "Actions added successfully for windowId: " + windowId);
            retVal = true;
        }
        return retVal;
    }

    public boolean deleteActionsByWindowId(String windowId) {
        boolean retVal = false;
        if (actionMap.containsKey(windowId)) {
            actionMap.remove(windowId);
            NSLog.d(TAG, "Actions deleted for windowId: " + windowId);
            retVal = true;
        }
        else {
            NSLog.d(TAG, "!!No actions found for windowId: " + windowId);
        }
        return retVal;
    }

    public List<NotificationAction> getActions(String windowId) {
        return actionMap.get(windowId);
    }

    /**
     * Uses the same first-match scan as getIntentByActionIdAndWindowId but returns the matched
     * action's RemoteInputs; returns null when nothing matches.
     */
    public RemoteInput[] getRemoteInputs(int actionId, String windowId) {
        List<NotificationAction> tempActionArr = actionMap.get(windowId);
        RemoteInput[] retVal = null;
        if (tempActionArr != null && tempActionArr.size() != 0) {
            for (int loopVar = 0; loopVar < tempActionArr.size(); loopVar++) {
                if (tempActionArr.get(loopVar).getId() == actionId) {
                    retVal =  tempActionArr.get(loopVar).getRemoteInputs();
                    NSLog.d(TAG, "RemoteInputs found for windowId: " + windowId + " action ID :" + actionId);
                    break;
                }
            }
        }
        else {
            NSLog.d(TAG, "No action found for Notification having WINDOW_ID: " + windowId);
            return null;
        }
        return retVal;
    }

}
