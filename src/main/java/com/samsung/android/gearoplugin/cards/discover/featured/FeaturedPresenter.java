package com.samsung.android.gearoplugin.cards.discover.featured;

import android.content.Context;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.Log;

/**
 * Presenter of a featured list; the type picks what is fetched from the store backend:
 * TYPE_WATCH_FACE (0) or TYPE_APP (1). The result arrives through the sync handler that the view
 * registers with HostManagerInterface.
 */
public class FeaturedPresenter implements FeaturedInterface.Presenter {
    private static final String TAG = "FeaturedPresenter";
    public static final int TYPE_WATCH_FACE = 0;
    public static final int TYPE_APP = 1;

    private FeaturedInterface.View mView;
    private Context mContext;
    private final int mType;

    public FeaturedPresenter(FeaturedInterface.View view, Context context, int type) {
        mView = view;
        mContext = context;
        mType = type;
        if (mView != null) {
            mView.setPresenter(this);
        }
    }

    @Override
    public void start() {
        Log.d(TAG, "start() type : " + mType);
        retry();
    }

    @Override
    public void retry() {
        Log.d(TAG, "retry() type : " + mType);
        if (mView == null) {
            return;
        }
        mView.setViewDownloadCase();
        if (mType == TYPE_WATCH_FACE) {
            HostManagerInterface.getInstance().fetchWatchFaceFromVolleyForcefully();
        } else {
            HostManagerInterface.getInstance().fetchAppsForYouFromVolleyForcefully();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        mView = null;
        mContext = null;
    }
}
