/*
 * Task value object that pairs an Action with an optional data Bundle and is serialized to and
 * from a Bundle for passing through messages, intents and jobs. Only the task id, the data and,
 * for marketing tasks, the mid are stored. fromBundle picks the class from the id: ids below
 * MarketingAction.BASIC rebuild a plain STask with a CommonAction, and all others rebuild an
 * SMarketingTask with a MarketingAction.
 */
package com.samsung.android.sdk.smp.task;

import android.content.Context;
import android.os.Bundle;

import java.util.EnumSet;

public class STask {

    /**
     * Fallback id when there is no action; it lies below 9001000, so fromBundle treats it as
     * common, CommonAction.getAction finds no match, and the rebuilt task has a null action.
     */
    static final int DEFAULT_TASKID = 9000000;

    private static final String EXTRA_TASKID = "EXTRA_TASKID";
    private static final String EXTRA_DATA = "EXTRA_DATA";

    private Action mAction;
    private Bundle mData;

    public STask(Action action, Bundle data){
        mAction = action;
        mData = data;
    }

    public static STask fromBundle(Bundle bundle) {
        // getInt yields 0 when the key is absent, which also takes the common branch and resolves
        // to a null action.
        int action_id = bundle.getInt(EXTRA_TASKID);
        Bundle data = bundle.getBundle(EXTRA_DATA);
        if (action_id < MarketingAction.BASIC.id()) {
            return new STask(CommonAction.getAction(action_id), data);
        } else {
            String mid = bundle.getString(SMarketingTask.EXTRA_MID);
            return new SMarketingTask(MarketingAction.getAction(action_id), data, mid);
        }
    }

    public Bundle getData(){
        return mData;
    }

    @Override
    public String toString() {
        return (mAction != null) ? mAction.toString() : "";
    }

    public int getTaskId(Context context){
        return (mAction != null) ? mAction.id() : DEFAULT_TASKID;
    }

    /**
     * Stores getTaskId rather than the action itself, so the id must be decodable by fromBundle;
     * subclasses add their own extras on top of this bundle.
     */
    Bundle toBundle(Context context){
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TASKID, getTaskId(context));
        if (mData != null) {
            bundle.putBundle(EXTRA_DATA, mData);
        }
        return bundle;
    }

    Action getAction() {
        return mAction;
    }

    public interface Action{
        int id();
    }

    public enum CommonAction implements Action {
        UPLOAD_CLIENTS(9000002),
        SET_APPFILTER(9000003),
        CLEAR_ALL_APPFILTER(9000004),
        SEND_ACK(9000005),
        RECEIVE_MARKETING_MESSAGE(9000006),
        HANDLE_APP_UPDATE_EVENT(9000007),
        HANDLE_INCOMP_MARKETING_REQUESTS(9000008),
        SAVE_APP_USAGE(9000009),
        INITIALIZE(9000010),
        GDPR(9000011),
        HANDLE_BOOT_COMPLETED_EVENT(9000012);

        private final int id;

        CommonAction(int id){
            this.id = id;
        }

        public int id(){
            return id;
        }

        public static CommonAction getAction(int id){
            for (CommonAction e : EnumSet.allOf(CommonAction.class)){
                if (e.id() == id){
                    return e;
                }
            }
            return null;
        }
    }

    public enum MarketingAction implements Action {
        BASIC(9001000),
        DISMISS(9002000),
        API_CALL(9003000),
        CUSTOM_FEEDBACK(9004000);

        private final int id;

        MarketingAction(int id){
            this.id = id;
        }

        public int id(){
            return id;
        }

        public static MarketingAction getAction(int id){
            for (MarketingAction e : EnumSet.allOf(MarketingAction.class)){
                // Matches by range: each action owns ids from its base up to base + 999, so
                // 9003456 resolves to API_CALL.
                if (e.id() <= id && id < e.id() + 1000){
                    return e;
                }
            }
            return null;
        }
    }
}
