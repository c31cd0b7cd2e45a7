/*
 * Marketing variant of STask that carries a mid alongside the action, derives its task id from the
 * database display id for that mid, and writes the mid into the serialized bundle so
 * STask.fromBundle can rebuild it.
 */
package com.samsung.android.sdk.smp.task;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.smp.storage.DBHandler;

public class SMarketingTask extends STask {

    static final String EXTRA_MID = "EXTRA_MID";

    private String mMid;

    public SMarketingTask(MarketingAction action, Bundle data, String mid) {
        super(action, data);
        mMid = mid;
    }

    public String getMid(){
        return mMid;
    }

    @Override
    public String toString() {
        return super.toString() + "-" + mMid;
    }

    @Override
    public int getTaskId(Context context) {
        if (getAction() != null) {
            DBHandler dbHandler = DBHandler.open(context);
            if (dbHandler != null) {
                int displayId = dbHandler.getMarketingDisplayId(mMid);
                dbHandler.close();
                // Example: DISMISS (9002000) with display id 12345 gives 9002000 + 345 = 9002345,
                // which stays inside DISMISS's 1000-wide range, so MarketingAction.getAction maps
                // it back.
                if (displayId != -1) {
                    return getAction().id() + (displayId % 1000);
                }
            }
        }
        return DEFAULT_TASKID;
    }

    @Override
    Bundle toBundle(Context context) {
        Bundle bundle = super.toBundle(context);
        if (mMid != null) {
            bundle.putString(EXTRA_MID, mMid);
        }
        return bundle;
    }
}
