/*
 * Maps the interactive actions in a notification's wearable extender to numeric ids so that a
 * remote device can trigger them on the phone later. makeProtocol gives each action a fresh id and
 * stores its executor in mActionMap. It then gathers the pages, background, content icon and
 * hint-hide flag and passes them all to the supplied builder, which produces JSON.
 * mapSeqNumberToWearableActions then records which ids a built JSON carries for each window id.
 * execute looks an id up and runs its executor. remove drops a window's ids together with their
 * executors.
 */
package com.samsung.accessory.goproviders.sanotificationservice.wearable;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat.Action;
import androidx.core.app.NotificationCompat.WearableExtender;

import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.util.ImageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.wearable.define.ActionConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WearableManager {
    private static final String TAG = "WearableManager";
    private static final String ACTION_ID = "action_id";
    private static final String RESULTS = "results";
    /**
     * Upper bound on the ids kept for one window id; the overridden put in the constructor
     * enforces it.
     */
    private static final int MAX_ACTION_CAPACITY = 50;

    /**
     * Window id to its action ids, oldest first; remove uses these lists to find which executors
     * to drop.
     */
    private final Map<String, ArrayList<Integer>> mNotiMap;
    /**
     * Action id to executor: makeProtocol fills it, execute reads it, and remove and the capping
     * put delete from it.
     */
    private final Map<Integer, WearableActionExecutor> mActionMap;

    /**
     * Id counter that only increases, so ids handed out by this instance do not repeat across
     * notifications.
     */
    private int mNextActionId = 3;
    private Context mContext;

    public WearableManager(Context context) {
        mContext = context;
        // The capping put reads mActionMap, which is assigned just below; this works because put
        // only runs after construction. The map keeps insertion order.
        mNotiMap = new LinkedHashMap<String, ArrayList<Integer>>() {
            @Override
            public ArrayList<Integer> put(String windowId, ArrayList<Integer> actions) {
                // A null list is stored as is and skips trimming. Example: a list of 53 ids loses
                // its first three, and their executors leave mActionMap.
                if (actions == null) return super.put(windowId, actions);

                // The oldest ids are trimmed until the list is back within the cap of 50.
                while (actions.size() > MAX_ACTION_CAPACITY) {
                    NSLog.d(TAG, "Action:: max no. reached : remove " + String.valueOf(actions.get(0)));
                    // The oldest id is dropped from the list together with its executor in
                    // mActionMap.
                    mActionMap.remove(actions.remove(0));
                }
                return super.put(windowId, actions);
            }
        };
        mActionMap = new HashMap<>();
    }

    /**
     * wearableExtender의 정보 중 wearable interactive action 정보를 통해
     * 폰에서 동작이 수행될 수 있도록 action_id를 매핑해준다.
     */
    public String makeProtocol(Notification wearableExtender, String packageName, WearableJsonBuilder wearableJsonBuilder) {
        // Stays null if any step below throws, so callers receive null on failure.
        String wearableJson = null;

        try{
            // actions.
            List<WearableAction> actions = extractActions(wearableExtender);
            if(actions.size()>0){
                for ( WearableAction action : actions){
                    NSLog.d2(TAG, "makeProtocol-Put action for id : " + action.getId());
                    // Executors are registered before the JSON is built; mNotiMap learns of these
                    // ids only later, through mapSeqNumberToWearableActions.
                    mActionMap.put(action.getId(), action.getExecutor());
                }
            }

            // pages.
            List<Notification> pages = new ArrayList<Notification>();
            // Nested pages are flattened into one list, starting at depth 0.
            extractPages(wearableExtender, pages, 0);
            if(pages.size()>0){
                NSLog.v(TAG, "# Pages = " + pages.size() + ", MaxDepth = 0");
            }

            // The package name serves as the window id for both image extraction and the JSON.
            String windowID = packageName;

            // background uri.
            Bitmap bgUri = ImageUtil.extractBackground(mContext, wearableExtender, windowID);

            Bitmap contentIconUri = ImageUtil.extractContentIcon(mContext, wearableExtender, windowID);

            // hint hide icon
            boolean hintHide = extractHintHide(wearableExtender);

            wearableJson = wearableJsonBuilder.buildJson(windowID, actions, pages, bgUri, contentIconUri, hintHide);
            NSLog.d2(TAG, "[JSON_BUILDER] WExtender JSON :", wearableJson);

        } catch (Exception e){
            NSLog.e(TAG, e.getMessage(), e);
        }

        return wearableJson;
    }

    /**
     * Reads the actions array of a built JSON and appends each entry's action_id to the window's
     * list. Example: stored [3, 4] plus incoming [7] gives [3, 4, 7]. A JSON without the key or
     * with an empty array changes nothing.
     */
    public void mapSeqNumberToWearableActions(String windowId, String json) {
        try {
            // interactive notification parser.
            final JSONObject notification = new JSONObject(json);
            if (!notification.has(ActionConstants.ACTIONS)) return;

            final JSONArray actions;
            actions = notification.getJSONArray(ActionConstants.ACTIONS);
            if (actions.length() > 0) {
                ArrayList<Integer> actionsId = new ArrayList<>(actions.length());
                for (int i = 0; i < actions.length(); i++) {
                    // An entry without action_id throws JSONException, which aborts the call
                    // before anything is stored for this window.
                    actionsId.add(i, ((JSONObject) actions.get(i)).getInt(ACTION_ID));
                    NSLog.d(TAG, "Action:: actionsId " + actionsId.get(i));
                }

                NSLog.d(TAG, "Action:: Put actionsIds for windowId ", windowId);
                if (!mNotiMap.containsKey(windowId)) {
                    mNotiMap.put(windowId, actionsId);
                } else {
                    int numActions = mNotiMap.get(windowId).size();
                    int sumActions = numActions + actionsId.size();
                    ArrayList<Integer> tempIds = new ArrayList<>(sumActions);

                    tempIds.addAll(mNotiMap.get(windowId));
                    tempIds.addAll(actionsId);
                    // The merged list goes through the capped put, so an oversized list loses its
                    // oldest entries here.
                    mNotiMap.put(windowId, tempIds);
                    NSLog.d(TAG, "Action:: mNotiMap size : " + mNotiMap.get(windowId).size());
                }
            }
        }catch (JSONException e){
            NSLog.e(TAG, "mapSeqNumberToWearableActions Exception", e);
        }
    }

    /**
     * Each extender action takes the next counter value. Example: with the counter at 5 and two
     * actions, the ids are 5 and 6 and the counter ends at 7. A null action list yields an empty
     * result.
     */
    private List<WearableAction> extractActions(Notification n) {
        List<WearableAction> result = new ArrayList<>();
        WearableExtender wearableExtender = new WearableExtender(n);
        List<Action> actions = wearableExtender.getActions();
        if(actions != null) {
            for (Action action : actions) {
                result.add(new WearableAction(mNextActionId++, action));
            }
        }else{
            NSLog.w(TAG, "extractActions", "Action is not Found.");
        }
        return result;
    }

    /**
     * All direct pages are added first, then the method recurses into each one. Example: pages [A,
     * B], where A has [A1], give [A, B, A1]. The depth value only feeds the log.
     */
    private void extractPages(Notification wearableExtender, List<Notification> result, int depth) {
        WearableExtender wExtender = new WearableExtender(wearableExtender);
        List<Notification> pages = wExtender.getPages();
        if ((pages != null) && !pages.isEmpty()) {
            result.addAll(pages);
            NSLog.d(TAG, "extractPages", "Page Found. size: " + pages.size() + ", depth: " + depth);
            for (Notification page : pages) {
                NSLog.d(TAG, "Extracting for = " + page.toString());
                extractPages(page, result, ++depth);
            }
        }
    }

    private boolean extractHintHide(Notification n){
        WearableExtender wearableExtender = new WearableExtender(n);
        return wearableExtender.getHintHideIcon();
    }

    /**
     * Returns false for an unknown id or on a JSON error. The executor stays registered, so the
     * same id can run again.
     */
    public boolean execute(NotificationUnit unit, JSONObject json, int actionId)  {
        boolean result;

        try {
            WearableActionExecutor executor = mActionMap.get(actionId);
            final String protocolTag;
            if (executor == null) { // json에서 온 actionId가 등록된 actionId에 없을 때
                NSLog.d(TAG, "Action:: there is no information for action id " + actionId );
                return false;
            }

            if(executor.isRemoteInputAction()) {
                protocolTag = "WearableRemoteInputResponse";
                // Throws JSONException when json has no results array, which makes the call return
                // false.
                executor.executeWithResults(mContext, json.getJSONArray(RESULTS));
            } else {
                protocolTag = "WearableAction";
                executor.execute();
            }

            NSLog.m("WearableManager", "["+ protocolTag +"] " + unit.getPackageName() + " result : true");

            result = true;
        } catch (JSONException ex) {

            NSLog.e(TAG, ex.getMessage(), ex);
            result = false;
        }

        return result;
    }

    /**
     * Returns false when the window has no recorded ids; otherwise it removes every executor that
     * was listed for it.
     */
    public boolean remove(String windowID) {
        final ArrayList<Integer> deleteActions = mNotiMap.remove(windowID);
        if(deleteActions == null){
            NSLog.d(TAG, "Action", "no actions for " + windowID);
            return false;
        }

        for(int actionId : deleteActions){
            NSLog.d2(TAG, "Action:: remove actionId " + actionId);
            mActionMap.remove(actionId);
        }
        NSLog.d(TAG, "Action:: remove actions for " + windowID + " done!");
        return true;
    }
}
