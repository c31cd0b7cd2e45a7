/*
 * Extends the simple My Watch Faces controller in two ways: it keeps a loading indicator on the
 * list fragment in step with the model's resource-sync state, and it sizes list items from the
 * screen width. The loading state is pushed once in setUI and again each time the
 * resource-transfer listener reports completion. That listener is registered at most once and
 * dropped in unRegisterListener. createListAdapter picks four or six items per row, hands the
 * count and unit size to the fragment, and builds an N_MyWfListAdapter whose reorder callback
 * sends the new order to the watch.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.util.DisplayMetrics;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceResourceTransferEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.mywflist.MyWfListAdapter;
import com.samsung.android.gearoplugin.watchface.view.mywflist.N_MyWfListAdapter;
import com.samsung.android.gearoplugin.watchface.view.mywflist.N_MyWfListFragment;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;

public class N_UiControlSimpleMyWf extends UiControlSimpleMyWf{

    private static final String TAG = N_UiControlSimpleMyWf.class.getSimpleName();
    private WatchFaceResourceTransferEventHandler mWatchFaceResourceTransferEventHandler;
    public N_UiControlSimpleMyWf(Context context, OnRequestToMainControlListener mainControlListener) {
        super(context, mainControlListener);
        WFLog.i(TAG, "N_UiControlSimpleMyWf");
    }

    /**
     * The fragment must be an N_MyWfListFragment or the cast throws; the loading state is applied
     * before the base class sets up the rest of the UI.
     */
    @Override
    public void setUI(BaseFragment currentFragment) {
        ((N_MyWfListFragment) currentFragment).setLoadingUI(
                WFModelManager.getInstance().isLoadingUiForResourceSync());
        super.setUI(currentFragment);
    }

    @Override
    protected void registerEventListeners() {
        super.registerEventListeners();

        // The null check keeps repeated register calls from adding a second handler, and
        // unRegisterListener clears the field so the next call registers afresh.
        if (mWatchFaceResourceTransferEventHandler == null) {
            mWatchFaceResourceTransferEventHandler = new WatchFaceResourceTransferEventHandler();
            WFModelManager.getInstance().registListener(mWatchFaceResourceTransferEventHandler,
                    new WatchFaceResourceTransferEventHandler.
                            WatchFaceResourceTransferEventListener() {
                        @Override
                        public void onResourceTransferCompleted() {
                            // Reads the fragment at callback time, so the indicator updates
                            // whichever fragment is current when the transfer finishes.
                            WFLog.i(TAG, "onResourceTransferCompleted");
                            ((N_MyWfListFragment) getFragment()).
                                    setLoadingUI(WFModelManager.getInstance().
                                            isLoadingUiForResourceSync());
                        }
                    });
        }
    }

    @Override
    protected void unRegisterListener() {
        super.unRegisterListener();

        if (mWatchFaceResourceTransferEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mWatchFaceResourceTransferEventHandler);
            mWatchFaceResourceTransferEventHandler = null;
        }

    }

    private final int MAX_WIDTH_ITEM_MIN = 4;
    private final int MAX_WIDTH_ITEM_NORMAL = 4;
    /**
     * Six items per row are used only when the screen is at least 530 dp wide; otherwise four.
     */
    private final int MAX_WIDTH_ITEM_SW585 = 6;

    @Override
    protected MyWfListAdapter createListAdapter(Context context, String selectedDeviceId,
            ArrayList<ClocksOrderSetup> clocksOrderList) {

        //item margin
        int itemMarginStart = getContext().getResources().
                getDimensionPixelSize(R.dimen.category_watch_face_list_title_margin_start);

        DisplayMetrics disMetrics = WatchfaceUtils.getDisplayMetrics(getContext());
        // Screen width in dp: for example 1080 px at density 2.625 gives 411, which is below 530,
        // so four items per row.
        int wfLandWidth = (int) (disMetrics.widthPixels / disMetrics.density);

        int isSW585 = (wfLandWidth >= 530 ? 1 : 0);
        final int MAX_WIDTH_ITEM = (isSW585 == 1 ? MAX_WIDTH_ITEM_SW585 : MAX_WIDTH_ITEM_NORMAL);

        // Each item is five units wide with a one-unit gap between neighbours, so n items take
        // 6n-1 units of the width left after both start margins and both side margins; four items
        // give 23 units, six give 35.
        double sizeOfTheItem = (disMetrics.widthPixels
                - (itemMarginStart + itemMarginStart)
                - (HostManagerUtils.measureWidthMargin(getContext()) * 2)) /
                (MAX_WIDTH_ITEM * 6 - 1);

        int imageWidthOutGap = (int) getContext().getResources().
                getDimension(R.dimen.watch_face_category_item_out_gap);

        int itemCount = MAX_WIDTH_ITEM;

        // The fragment may not be attached yet; in that case the count and size are not passed on.
        if (getFragment() != null) {
            ((N_MyWfListFragment) getFragment()).setItemCountNSize(itemCount, sizeOfTheItem);
        }

        // The cast binds to sizeOfTheItem before the multiply, so the unit is truncated first: a
        // unit of 43.47 px becomes 43, giving an item width of 215.
        mWFMyWatchFaceListAdapter = new N_MyWfListAdapter(context, selectedDeviceId,
                clocksOrderList, (int) sizeOfTheItem * 5, imageWidthOutGap, itemCount);

        mWFMyWatchFaceListAdapter.setMyWFListAdapterListener(mMyWFListAdapterListener);

        return mWFMyWatchFaceListAdapter;
    }

    private N_MyWfListAdapter mWFMyWatchFaceListAdapter = null;
    /**
     * Forwards a reordered list from the adapter to the watch through the inherited
     * sendWatchFaceOrderListToGear.
     */
    public N_MyWfListAdapter.MyWFListAdapterListener mMyWFListAdapterListener
            = new N_MyWfListAdapter.MyWFListAdapterListener() {
        @Override
        public void onRequestToSendClockOrderListToGear(
                ArrayList<ClocksOrderSetup> clocksOrderList) {
            WFLog.i(TAG, "onRequestToSendClockOrderListToGear() : ClocksOrderList Size : "
                    + clocksOrderList.size());
            sendWatchFaceOrderListToGear(clocksOrderList);
        }
    };
}
