/*
 * Hosts the inline cue card list on the main info screen. Once an activity is supplied,
 * setAdaptper finds the inline cue RecyclerView and gives it a vertical LinearLayoutManagerWrapper
 * plus a fresh InlineCueCardAdapter bound to the stored device id. Lifecycle and connection
 * callbacks from MainInfoAreaContract either rebuild that pair or pass state to the current
 * adapter and refresh it. onCreate must run first, because setAdaptper does nothing while the
 * activity is null.
 */
package com.samsung.android.gearoplugin.maininfo.inlinecue;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.maininfo.MainInfoAreaContract;
import com.samsung.android.gearoplugin.util.Log;

public class InlineCueAreaView implements MainInfoAreaContract.View {
    private static String TAG = "InlineCueAreaView";

    private AppCompatActivity mActivity;
    private String mDeviceId;
    private RecyclerView mRecyclerView;
    private InlineCueCardAdapter mViewAdapter;

    /**
     * Only records the device id; no views are touched until onCreate supplies the activity.
     */
    public InlineCueAreaView(String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public void onCreate(AppCompatActivity activity, String deviceId) {
        mActivity = activity;
        mDeviceId = deviceId;
        setAdaptper();
    }

    @Override
    public void onConnectToCompanionService() {
        // Builds a new adapter that replaces the previous one, so flags set on the old adapter are
        // not carried over.
        setAdaptper();
    }

    @Override
    public void onUpdate() {}

    @Override
    public void onTransInlineCueCalled() {
        // Before the adapter exists the request is dropped.
        if (mViewAdapter != null) {
            Log.d(TAG, "onTrasnInlineCueCalled");
            // The adapter passes this flag to its card manager the next time its show logic runs,
            // then clears it.
            mViewAdapter.setConnectingProcessShouldShow(true);
            mViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onConfigurationChanged() {}

    @Override
    public void notifyWatchConnectionStatusChanged(Boolean connected) {
        Log.d(TAG, "notifyWatchConnectionStatusChagned : "+connected);
        // If the list was never built, it is built now instead; the new adapter starts out
        // assuming a connected watch, so the status passed in is not applied in this branch.
        if (mRecyclerView == null || mViewAdapter == null) {
            setAdaptper();
        } else {
            mViewAdapter.setBTConnectStatus(connected);
            mViewAdapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    public void startTimeoutHandler() {

    }

    @Override
    public void startWaitingProgress() {

    }

    @Override
    public void closeWaitingProgress() {

    }

    private void setAdaptper() {
        if (mActivity != null) {
            // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
            LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(mActivity, 1, false);
            mRecyclerView = (RecyclerView) mActivity.findViewById(R.id.inline_cue_recyclerview);
            mViewAdapter = new InlineCueCardAdapter(mActivity, mRecyclerView, mDeviceId);
            mRecyclerView.setLayoutManager(linearLayoutManagerWrapper);
            mRecyclerView.setAdapter(mViewAdapter);
        }
    }

    /**
     * A plain LinearLayoutManager except that predictive item animations are off, so RecyclerView
     * skips the pre-layout pass when the adapter inserts or removes its single card.
     */
    class LinearLayoutManagerWrapper extends LinearLayoutManager {
        public LinearLayoutManagerWrapper(Context context) {
            super(context);
        }

        public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }
}
