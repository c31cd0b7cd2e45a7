/*
 * Turns a notification's wearable extender data into a JSON protocol string, and later runs the
 * wearable actions that come back as result JSON. makeProtocol gives each extender action a new id
 * and stores its executor in mActionMap. mapSeqNumberToWearableActions then reads those ids back
 * out of the built JSON and records them under a window id in mNotiMap. execute finds an executor
 * by the action_id in a result JSON, and remove drops a window's ids along with their executors.
 * Ids that are never mapped to a window stay in mActionMap, because remove() cannot reach them.
 */
package com.samsung.accessory.goproviders.sanotificationservice.others;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for processing Wearable Extender and executing action also.
 */
public class WearableManager {

    private static final String TAG = "WearableManager";

    private static final String RESULTS = "results";
    private static final String ACTION_ID = "action_id";
    /**
     * Cap on how many action ids one window id keeps in mNotiMap; the trimming is done by its put
     * override.
     */
    private static final int MAX_ACTION_CAPACITY = 50;
    /**
     * Only increases, by one for each action extracted, so ids from separate notifications do not
     * collide while this manager lives.
     */
    private int mNextActionId = 3; //Start action id from 3
    /**
     * Static, so each new WearableManager replaces the context used by every instance for package
     * lookups and action execution.
     */
    private static volatile Context gMainServiceContext = null;
    /**
     * Maps each window id to the action ids issued for it, so remove() can later drop those ids
     * from mActionMap. Lists longer than MAX_ACTION_CAPACITY are trimmed to it on put, oldest ids first.
     */
    private final Map<String, ArrayList<Integer>> mNotiMap = new LinkedHashMap<String, ArrayList<Integer>>(){
        @Override
        public ArrayList<Integer> put(String key, ArrayList<Integer> value) {
            // A null list is stored without trimming.
            if (value == null) {
                return super.put(key, value);
            }
            // Oldest ids are dropped until the list is back at the cap, and their executors are
            // released from mActionMap as well.
            while (value.size() > MAX_ACTION_CAPACITY) {
                NSLog.d(TAG, "Action:: max no. reached : remove " + value.get(0));
                // value.remove(0) uses the index overload and returns the removed Integer, which
                // is then the key dropped from mActionMap; the caller's list is shortened in
                // place.
                mActionMap.remove(value.remove(0));
            }
            return super.put(key, value);
        }
    };
    /**
     * Keyed by action id; entries stay until remove() is called for a window whose id list still
     * holds them, or until the cap drops those ids from mNotiMap.
     */
    private final Map<Integer, WearableActionExecutor> mActionMap =  new HashMap<>();

    @SuppressLint("UseSparseArrays")
    public WearableManager(Context ctr) {
        gMainServiceContext = ctr;
    }

    /**
     * Returns null if any step throws, since the exception is only logged. Actions are registered
     * in mActionMap before the JSON is built, so they stay registered even when building fails.
     */
    public String makeProtocol(Notification noti, String packageName, WearableJsonBuilder jsonBuilder) {
        String wExtendJsonStr = null;
        try {
            NSLog.v(TAG, "Make extender protocol for");
            List<WearableAction> wearableActions = extractActions(noti);
            if (wearableActions!= null && wearableActions.size() != 0) {
                for (WearableAction anAction : wearableActions) {
                    NSLog.d2(TAG, "Action:: Put action for id : " + anAction.getId());
                    mActionMap.put(anAction.getId(), anAction.getExecutor());
                }
            } else {
                NSLog.d(TAG, "Action:: there is no available action.");
            }

            int depth = 0;
            List<Notification> wearablePages = new ArrayList<>();
            // Adds every page at one level before going into each page's own pages: pages A and B,
            // with A holding A1, give the list A, B, A1.
            extractPages(noti, wearablePages, depth);
            if(wearablePages.size() == 0)
                NSLog.d(TAG, "No Pages");
            else
                NSLog.v(TAG, "# Pages = " + wearablePages.size() + ", MaxDepth = " + depth);

            // When the extender has no background, this falls back to the notification's small
            // icon, decoded from the posting package's resources.
            Bitmap backGround = extractBackground(noti, packageName);
            Bitmap contentIcon = extractContentIcon(noti, packageName);
            boolean isHintHideIcon = extractHintHide(noti);

            if(backGround == null)
                NSLog.v(TAG, "No BackGround Found");

            wExtendJsonStr = jsonBuilder.buildJson(packageName, wearableActions, wearablePages, backGround, contentIcon, isHintHideIcon);
            NSLog.p(TAG, "[JSON_BUILDER] WExtender" + " JSON :", wExtendJsonStr);

        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage(), e);
        }
        return wExtendJsonStr;
    }

    /**
     * Collects the action_id of each element of the "actions" array. If the key is missing or the
     * array is empty, nothing is stored. A JSON parse error is logged and mNotiMap is left
     * unchanged.
     */
    public void mapSeqNumberToWearableActions(String windowId, String jsonStr) {
        try {
            JSONObject jsonObjs = new JSONObject(jsonStr);
            String actionString = "actions";
            String action_id = "action_id";
            if (jsonObjs.has(actionString)) {
                JSONArray actionsArray = jsonObjs.getJSONArray(actionString);
                if (actionsArray.length() > 0){
                    ArrayList<Integer> actionsIds = new ArrayList<>(actionsArray.length());
                    for (int i = 0; i < actionsArray.length(); ++i) {
                        actionsIds.add(i, ((JSONObject)actionsArray.get(i)).getInt(action_id));
                        NSLog.d(TAG, "Action:: actionsId " + actionsIds.get(i));
                    }
                    NSLog.d(TAG, "Action:: Put actionsIds for windowId " + windowId);
                    if (!mNotiMap.containsKey(windowId)) {
                        NSLog.d(TAG, "Action:: First noti ever");
                        mNotiMap.put(windowId, actionsIds);
                    } else {
                        // The new ids are appended after the existing ones in a fresh list. The
                        // put override then trims from the front: 45 stored plus 10 new makes 55,
                        // so the oldest 5 ids and their executors are dropped.
                        int existActionLength = mNotiMap.get(windowId).size();
                        ArrayList<Integer> tmp = new ArrayList<>(actionsIds.size() + existActionLength);
                        tmp.addAll(mNotiMap.get(windowId));
                        tmp.addAll(actionsIds);
                        mNotiMap.put(windowId, tmp);
                        NSLog.d(TAG, "Action:: mNotiMap size : " + mNotiMap.get(windowId).size());
                    }
                }
            }
        } catch (JSONException e) {
            NSLog.e(TAG, "mapSeqNumberToWearableActions Exception", e);
        }
    }

    /**
     * Each action is wrapped with the next id from mNextActionId, so the ids follow the extender's
     * action order. The list is empty when the extender returns no actions.
     */
    private List<WearableAction> extractActions(Notification noti) {
        List<WearableAction> wearableActions = new ArrayList<>();

        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(noti);
        List<NotificationCompat.Action> actions = wearableExtender.getActions();

        if (actions != null) {
            for (NotificationCompat.Action action: actions) {
                NSLog.d(TAG, "Action Found = " + action.title);
                wearableActions.add(new WearableAction(mNextActionId++, action));
            }
        } else {
            NSLog.d(TAG, "[WearExtender]Action is not Found");
        }

        return wearableActions;
    }

    /**
     * Recurses into each page's own extender pages, so pages nested at any depth end up in the
     * single wearablePages list.
     */
    private void extractPages(Notification noti, List<Notification> wearablePages, int pageDepth) {
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(noti);
        List<Notification> pages = wearableExtender.getPages();

        if (pages != null && !pages.isEmpty()){
            wearablePages.addAll(pages);
            NSLog.d(TAG, "Page Found, Size = " + pages.size() + ", Depth = " + pageDepth);
            for (Notification eachPage: pages) {
                NSLog.d(TAG, "Extracting for = " + eachPage.toString());
                ++pageDepth;
                extractPages(eachPage, wearablePages, pageDepth);
            }
        } else {
            NSLog.d(TAG, "Empty page list");
        }
    }

    private boolean extractHintHide(Notification noti) {
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(noti);
        return wearableExtender.getHintHideIcon();
    }

    /**
     * Decodes the extender's content icon resource id against the posting package's resources,
     * because the id belongs to that package and not to this service. Returns null when the
     * package cannot be found.
     */
    private Bitmap extractContentIcon(Notification noti, String packageName) {
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(noti);
        PackageManager pm = gMainServiceContext.getPackageManager();
        Resources res = null;
        Bitmap bitmap;

        try {
            res = pm.getResourcesForApplication(packageName);
            bitmap = BitmapFactory.decodeResource(res, wearableExtender.getContentIcon());
        } catch (PackageManager.NameNotFoundException e) {
            NSLog.e(TAG, "package not found : " + packageName);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Prefers the bitmap carried by the extender and only falls back to package resources when
     * that is null.
     */
    private Bitmap extractBackground(Notification noti, String packageName) {
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(noti);
        Bitmap bitmap = wearableExtender.getBackground();
        if (bitmap == null) {
            PackageManager pm = gMainServiceContext.getPackageManager();
            Resources res;

            try {
                res = pm.getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                NSLog.e(TAG, "package not found : " + packageName);
                return null;
            }

            bitmap = BitmapFactory.decodeResource(res, noti.icon);
        }
        return bitmap;
    }

    /**
     * Expects JSON with an integer action_id and a results array; the array is handed to the
     * executor along with the stored context. Returns true only when an executor exists for the id
     * and the results array was read. The executor stays in mActionMap, so the same id can run
     * again until its window is removed.
     */
    public boolean execute(String jsonResults) {
        boolean result = false;
        try {
            JSONObject results = new JSONObject(jsonResults);
            int actionId = results.getInt(ACTION_ID);
            WearableActionExecutor executor = mActionMap.get(actionId);
            if (executor == null) {
                NSLog.d(TAG, "Action:: there is no information for action id " + actionId);
            } else {
                executor.execute(gMainServiceContext, results.getJSONArray(RESULTS));
                result = true;
            }
        } catch (JSONException e) {
            NSLog.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Returns false when the window has no recorded ids. Otherwise it removes the window entry and
     * every executor whose id is still in its list; ids already trimmed by the cap were released
     * earlier.
     */
    public boolean remove(String Windowid) {
        ArrayList<Integer> actionIds = mNotiMap.remove(Windowid);
        boolean result;
        if (actionIds == null) {
            NSLog.d(TAG, "Action:: no actions for " + Windowid);
            result = false;
        } else {
            NSLog.d(TAG, "Action:: Remove actions for " + Windowid);
            for (Integer id: actionIds) {
                NSLog.d2(TAG, "Action:: remove actionId " + id);
                mActionMap.remove(id);
            }
            NSLog.d(TAG, "Action:: remove actions for " + Windowid + " done!");
            result = true;
        }
        return result;
    }
}
