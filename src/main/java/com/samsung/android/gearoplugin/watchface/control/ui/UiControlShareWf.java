/*
 * Runs the share screen, which lists the non-preloaded watch faces in the order held by
 * WFModelManager. Tapping a row's share button opens a system chooser with a plain text
 * ACTION_SEND intent built from the package name. setUI stores the fragment and activity, attaches
 * the fragment listener and loads the data. The isSelected flag allows one chooser at a time,
 * until the fragment resumes or the data reloads.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.WfManageRecyclerAdapter;
import com.samsung.android.gearoplugin.watchface.view.share.WfShareListFragment;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UiControlShareWf extends UiControlBase {

    private static final String TAG = UiControlShareWf.class.getSimpleName();

    private WfShareListFragment mFragment;
    private FragmentActivity mFragmentActivity;

    private ArrayList<ClocksSetup> mWatchfaceList = null;
    /**
     * Maps package name to setup for non-preloaded faces only. It filters the order list and is
     * passed to the adapter.
     */
    private LinkedHashMap<String, ClocksSetup> mDeletableWfMap = null;
    /**
     * The order-list entries whose package is in mDeletableWfMap, kept in model order. Adapter row
     * positions index into this list.
     */
    private ArrayList<ClocksOrderSetup> deletableWfOrderList;
    private ArrayList<ClocksOrderSetup> mWfOrderList;
    private WfManageRecyclerAdapter shareItemsRecyclerAdapter;
    /**
     * Set on the first share tap. It blocks further taps until onResume or the next setDataModel
     * clears it.
     */
    private boolean isSelected = false;

    public UiControlShareWf(Context context) {
        super(context, UiControlShareWf.class.getSimpleName());
    }

    @Override
    public void setUI(BaseFragment fragment) {
        WFLog.i(TAG, "setListener");
        mFragment = (WfShareListFragment) fragment;
        mFragmentActivity = mFragment.getActivity();
        setListener();
        setDataModel();
    }

    @Override
    protected void refreshUi() {
        WFLog.i(TAG, "refreshUi");
        onDestroyControl();
        setListener();
        setDataModel();
    }

    private void setDataModel() {
        WFLog.i(TAG, "setDataModel");

        isSelected = false;

        // A null result from the model becomes an empty list, so the loops below run without null
        // checks.
        mWatchfaceList = WFModelManager.getInstance().getWatchFaceListWithUpdateInfo();
        mWfOrderList = WFModelManager.getInstance().getWatchFaceOrderList();
        if (mWatchfaceList == null) {
            mWatchfaceList = new ArrayList<>();
        }
        if (mWfOrderList == null) {
            mWfOrderList = new ArrayList<>();
        }

        if (mDeletableWfMap == null) {
            mDeletableWfMap = new LinkedHashMap<String, ClocksSetup>();
        } else {
            mDeletableWfMap.clear();
        }

        // A null list from the model has been replaced by an empty one above.
        for (ClocksSetup clocksSetup : mWatchfaceList) {
            if(!clocksSetup.getPreloadedState()) {
                mDeletableWfMap.put(clocksSetup.getPackageName(), clocksSetup);
            }
        }

        if (deletableWfOrderList == null) {
            deletableWfOrderList = new ArrayList<>();
        } else {
            deletableWfOrderList.clear();
        }

        // Only entries in the model's watch face order list can appear. For example, with order
        // [A, B, C] where B is preloaded, the list becomes [A, C], and position 1 shares C.
        for (ClocksOrderSetup clocksOrderSetup : mWfOrderList) {
            if (mDeletableWfMap.get(clocksOrderSetup.getPackageName()) != null) {
                deletableWfOrderList.add(clocksOrderSetup);
            }
        }

        // The adapter and its listener are created once per fragment lifetime. Later loads only
        // pass it the refilled list.
        if(shareItemsRecyclerAdapter == null) {
            shareItemsRecyclerAdapter = new WfManageRecyclerAdapter(getContext(), "share", deletableWfOrderList, mDeletableWfMap, getContext().getDrawable(R.drawable.ic_watchface_share));
            WfManageRecyclerAdapter.AdapterActionButtonListener shareActionButtonListener = new WfManageRecyclerAdapter.AdapterActionButtonListener() {
                @Override
                public void onActionButtonClick(int position) {
                    WFLog.i(TAG, "shareItemsRecyclerAdapter -  onActionButtonClick : " + position);
                    // Ignores taps made while a chooser is already being opened.
                    if (!isSelected) {
                        isSelected = true;
                        shareWatchface(position);
                    }
                }
            };
            shareItemsRecyclerAdapter.setActionButtonListener(shareActionButtonListener);
            mFragment.setDataView(shareItemsRecyclerAdapter);
        } else {
            shareItemsRecyclerAdapter.setClockOrderList(deletableWfOrderList);
        }
        shareItemsRecyclerAdapter.notifyDataSetChanged();
    }

    private FragmentActivity getActivity() {
        return mFragmentActivity;
    }

    /**
     * The index must be a valid position in deletableWfOrderList. startActivity uses the activity
     * stored in setUI, and two usage logs are written with the package name.
     */
    private void shareWatchface(int index) {
        WFLog.w(TAG, "shareWatchface index : " + index);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://apps.samsung.com/gear/appDetail.as?appId=" + deletableWfOrderList.get(index).getPackageName());
        getActivity().startActivity(Intent.createChooser(intent, getContext().getResources().getString(R.string.watchface_share_via)));

        LoggerUtil.insertLog(getContext(), "G052", deletableWfOrderList.get(index).getPackageName());
        SALogUtil.insertSALog("152", 1517L, "Share watch faces", deletableWfOrderList.get(index).getPackageName());
    }

    private void setListener() {
        WFLog.i(TAG, "setListener");
        if(mFragment != null) {
            // onResume clears isSelected, so sharing works again after the user comes back from
            // the chooser. onDestroy drops the list data.
            mFragment.setListener(new WfShareListFragment.WfShareListFragmentListener() {
                @Override
                public void onDestroy() {
                    onDestroyControl();
                }

                @Override
                public void onResume() {
                    isSelected = false;
                }
            });
        }
    }

    /**
     * isSelected is not reset here; setDataModel resets it on the next load.
     */
    private void onDestroyControl() {
        deletableWfOrderList = null;
        mWatchfaceList = null;
        mDeletableWfMap = null;
        shareItemsRecyclerAdapter = null;
        mWfOrderList = null;
    }
}
