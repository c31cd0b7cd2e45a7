/*
 * Drives a watch face uninstall screen. It picks the non-preloaded watch faces from the model and
 * splits them into shown and hidden lists, each backed by its own recycler adapter. Selection is
 * tracked in a package-to-checked map shared by both adapters, plus a running count, and the
 * checked packages are sent to the host manager for uninstall. setUI must run before setDataModel,
 * which uses mFragment without a null check. Per-package results arrive through
 * ClocksUninstallHandler and shrink the lists, while the batch result closes the progress dialog.
 * onDestroyControl unregisters the handlers and nulls all state, so refreshUi rebuilds from
 * scratch.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.uninstall.WfUninstallFragment;
import com.samsung.android.gearoplugin.watchface.view.uninstall.WfUninstallRecyclerAdapter;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.UninstallApp;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class UiControlUninstallWf extends UiControlBase {
    private static final String TAG = "UiControlUninstallWf";
    private FragmentActivity mFragmentActivity;
    /**
     * Non-preloaded watch faces keyed by package name. Both adapters read from it, and membership
     * in it decides which order-list entries are deletable.
     */
    private LinkedHashMap<String, ClocksSetup> mDeletableClocksSetupMap = null;
    private ArrayList<String> checkedWatchfacesList = null;
    private WfUninstallFragment mFragment;
    private ArrayList<ClocksSetup> mClocksSetupList = null;
    private ArrayList<ClocksOrderSetup> shownclocksOrderSetupList;
    private ArrayList<ClocksOrderSetup> hiddenclocksOrderSetupList;
    private ArrayList<String> deletableShownclocksOrderSetupList;
    private ArrayList<String> deletableHiddenclocksOrderSetupList;
    /**
     * Checked flag for each deletable package, shared by both adapters. The action listeners read
     * it after a click to decide whether the count goes up or down. Insertion order follows
     * mClocksSetupList.
     */
    private LinkedHashMap<String, Boolean> mCheckedSatusMap = null;
    private WfUninstallRecyclerAdapter shownItemsRecyclerAdapter;
    private WfUninstallRecyclerAdapter hiddenItemsRecyclerAdapter;
    private ClocksUninstallHandler mHandler = null;
    private Handler mMultipleHandler;
    /**
     * Number of checked packages, kept in step with mCheckedSatusMap by the click listeners,
     * select-all and uninstall results, and shown in the action bar against mTotalItemCount.
     */
    private int mCheckedCount = 0;
    /**
     * Sum of the sizes of the two deletable order lists, lowered by one on each successful
     * uninstall.
     */
    private int mTotalItemCount = 0;
    /**
     * Set by the shown-list listener to the shown state of the package just checked, and cleared
     * on any uncheck. When it is true at confirm, the host is asked to set the next idle watch
     * face first.
     */
    boolean currentWatchfaceSelected = false;

    public UiControlUninstallWf(Context context) {
        super(context, TAG);
    }

    @Override
    public void setUI(BaseFragment fragment) {
        WFLog.i(TAG, "setUI");
        mFragment = (WfUninstallFragment)fragment;
        mFragmentActivity = mFragment.getActivity();

        setListener();
        setDataModel();
    }

    @Override
    protected void refreshUi() {
        WFLog.i(TAG, "refreshUi");
        // Tears down first so the old handlers are unregistered and the counts are reset before
        // new ones are created.
        onDestroyControl();
        setListener();
        setDataModel();
    }

    @Override
    protected void onConnectionChanged(boolean isConnected) {
        // On disconnect the state is only dropped; nothing is rebuilt until refreshUi or setUI
        // runs again.
        if (!isConnected) {
            onDestroyControl();
        }
    }

    private void setDataModel() {
        WFLog.i(TAG, "setDataModel");
        mClocksSetupList = WFModelManager.getInstance().getWatchFaceListWithUpdateInfo();
        // Without the watch face list nothing is built, so the adapters stay null and the fragment
        // gets no data.
        if (mClocksSetupList == null) {
            WFLog.w(TAG, "mClocksSetupList null");
            return;
        }
        shownclocksOrderSetupList = WFModelManager.getInstance().getWatchFaceOrderList();
        hiddenclocksOrderSetupList = WFModelManager.getInstance().getHiddenWatchFaceOrderList();
        WFLog.w(TAG, "loadData - shownclocksOrderSetupList : " + shownclocksOrderSetupList.size() + " hiddenclocksOrderSetupList : " + hiddenclocksOrderSetupList.size());
        mDeletableClocksSetupMap = new LinkedHashMap<>();
        mCheckedSatusMap = new LinkedHashMap<>();
        for (ClocksSetup clockSetup:mClocksSetupList) {
            // Only non-preloaded watch faces are kept, and each starts unchecked. Example: A
            // (preloaded), B and C give the map {B, C} and the status {B:false, C:false}.
            if(!clockSetup.getPreloadedState()) {
                mDeletableClocksSetupMap.put(clockSetup.getPackageName(), clockSetup);
                mCheckedSatusMap.put(clockSetup.getPackageName(), false);
            }
        }
        deletableShownclocksOrderSetupList = new ArrayList<>();
        if(shownclocksOrderSetupList != null) {
            for(ClocksOrderSetup shownClockSetup:shownclocksOrderSetupList) {
                // Keeps the order list's sequence but drops packages that are not in the deletable
                // map.
                if(mDeletableClocksSetupMap.get(shownClockSetup.getPackageName()) != null){
                    deletableShownclocksOrderSetupList.add(shownClockSetup.getPackageName());
                }
            }
        }
        deletableHiddenclocksOrderSetupList = new ArrayList<>();
        for(ClocksOrderSetup hiddenClockSetup:hiddenclocksOrderSetupList) {
            if(mDeletableClocksSetupMap.get(hiddenClockSetup.getPackageName()) != null){
                deletableHiddenclocksOrderSetupList.add(hiddenClockSetup.getPackageName());
            }
        }
        // Example: two deletable shown entries and one deletable hidden entry give a total of 3.
        mTotalItemCount = deletableHiddenclocksOrderSetupList.size() + deletableShownclocksOrderSetupList.size();

        checkedWatchfacesList = new ArrayList<>();
        shownItemsRecyclerAdapter = new WfUninstallRecyclerAdapter(getContext(), deletableShownclocksOrderSetupList, mDeletableClocksSetupMap, mCheckedSatusMap);
        hiddenItemsRecyclerAdapter = new WfUninstallRecyclerAdapter(getContext(), deletableHiddenclocksOrderSetupList, mDeletableClocksSetupMap, mCheckedSatusMap);
        // pos indexes this adapter's own package list, while the count is shared, so checks in
        // either list add to the same total.
        WfUninstallRecyclerAdapter.AdapterActionButtonListener shownListener = new WfUninstallRecyclerAdapter.AdapterActionButtonListener() {

            @Override
            public void onActionButtonClick(int pos) {
                if (deletableShownclocksOrderSetupList == null || mCheckedSatusMap == null) {
                    return;
                }
                String packageName = deletableShownclocksOrderSetupList.get(pos);
                // A true value read after the click means the item is now checked, so the count
                // rises; false means it was unchecked.
                if (mCheckedSatusMap.get(packageName)) {
                    mCheckedCount++;
                    currentWatchfaceSelected = mDeletableClocksSetupMap.get(packageName).getShownState();
                } else {
                    currentWatchfaceSelected = false;
                    mCheckedCount--;
                }

                mFragment.changeActionBarTitle(mCheckedCount, mTotalItemCount);
            }
        };
        shownItemsRecyclerAdapter.setActionButtonListener(shownListener);
        WfUninstallRecyclerAdapter.AdapterActionButtonListener hiddenListener = new WfUninstallRecyclerAdapter.AdapterActionButtonListener() {
            @Override
            public void onActionButtonClick(int pos) {
                if (deletableHiddenclocksOrderSetupList == null || mCheckedSatusMap == null) {
                    return;
                }
                String packageName = deletableHiddenclocksOrderSetupList.get(pos);
                if (mCheckedSatusMap.get(packageName))
                    mCheckedCount++;
                else
                    mCheckedCount--;

                mFragment.changeActionBarTitle(mCheckedCount, mTotalItemCount);
            }
        };
        hiddenItemsRecyclerAdapter.setActionButtonListener(hiddenListener);
        mFragment.setDataView(shownItemsRecyclerAdapter, hiddenItemsRecyclerAdapter);
        // When the shown list is empty its grid is hidden and the hidden-list check is skipped.
        if (deletableShownclocksOrderSetupList.size() == 0) {
            mFragment.hideShownItemGridView();
        } else if (deletableHiddenclocksOrderSetupList.size() == 0) {
            mFragment.hideHiddenItemsLayout();
        }
        shownItemsRecyclerAdapter.notifyDataSetChanged();
        hiddenItemsRecyclerAdapter.notifyDataSetChanged();
        mFragment.changeActionBarTitle(mCheckedCount, mTotalItemCount);

        // When the host's flag reports an uninstall already running, the progress dialog is shown
        // again, for example after refreshUi.
        boolean isUninstallInProgress = HostManagerInterface.getInstance().getValue(12);
        WFLog.w(TAG, "isUninstallInProgress:"+isUninstallInProgress);
        if (isUninstallInProgress)
            mFragment.showUninstallProgressDialog();
    }

    private FragmentActivity getActivity()  {
        return mFragmentActivity;
    }

    private void setListener() {
        WFLog.i(TAG, "setListener");
        // Fragment callbacks are set only when a fragment exists, but the handlers below are
        // registered in either case.
        if (mFragment != null) {
            mFragment.setListener (new WfUninstallFragment.WfUninstallFragmentListener() {
                @Override
                public void onClickUninstall() {
                    WFLog.w(TAG, "onClickUninstall");
                    StringBuilder packageNames = new StringBuilder();

                    // Keeps the insertion order of mClocksSetupList, so packages are sent in that
                    // order. checkedWatchfacesList is cleared first, so each confirm sends only the
                    // current selection.
                    checkedWatchfacesList.clear();
                    for (Map.Entry<String, Boolean> entry : mCheckedSatusMap.entrySet()) {
                        String packageName = entry.getKey();
                        boolean edit = entry.getValue();
                        if (edit)   {
                            checkedWatchfacesList.add(packageName);
                            // The trailing comma is kept: with B and C checked the analytics log
                            // gets "B,C,".
                            packageNames.append(packageName).append(",");
                        }
                    }

                    SALogUtil.insertSALog("152", 1515L, "Popup_uninstall", packageNames.toString());

                    // Called before uninstallApps, with the whole checked list rather than only
                    // the current face.
                    if(currentWatchfaceSelected) {
                        WFLog.ww(TAG, "currentWatchfaceSelected setNextIdleWatchface");
                        HostManagerInterface.getInstance().setNextIdleWatchface(checkedWatchfacesList, getDeviceID());
                    }

                    final ArrayList<UninstallApp> list = new ArrayList<>();
                    for (int index = 0; index < checkedWatchfacesList.size(); index++) {
                        // One request per checked package, each with the same fixed second
                        // argument.
                        list.add(new UninstallApp(checkedWatchfacesList.get(index), 2));
                    }

                    HostManagerInterface.getInstance().uninstallApps(getDeviceID(), list);
                }

                @Override
                public void onDestroy() {
                    WFLog.i(TAG, "onDestroy");
                    HostManagerInterface.getInstance().setUninstallClockHandler(null);
                    // Also drops all state and unregisters the fragment listener and the
                    // multiple-uninstall handler.
                    onDestroyControl();
                }

                @Override
                public void onClickDeleteButton() {
                    WFLog.i(TAG, "onClickDeleteButton");

                    // With nothing checked there is nothing to confirm, so no popup is shown.
                    if (mCheckedCount == 0) {
                        return;
                    }

                    mFragment.showUninstallConfirmationPopUp(mCheckedCount);
                }

                @Override
                public void onClickSelectAll() {
                    WFLog.w(TAG, "onClickSelectAll");
                    // Works as a toggle: if any item is unchecked everything becomes checked,
                    // otherwise everything is cleared. Example: 2 of 3 checked selects all 3,
                    // while 3 of 3 clears to 0.
                    boolean checked = (mTotalItemCount > mCheckedCount) ? true : false;
                    for (Map.Entry<String, Boolean> entry : mCheckedSatusMap.entrySet()) {
                        String packageName = entry.getKey();

                        // Only existing keys are replaced, so this put during entrySet iteration
                        // does not change the map's structure.
                        mCheckedSatusMap.put(packageName,checked);
                    }
                    mCheckedCount = checked ? mTotalItemCount : 0;
                    mFragment.changeActionBarTitle(mCheckedCount, mTotalItemCount);
                    shownItemsRecyclerAdapter.notifyDataSetChanged();
                    hiddenItemsRecyclerAdapter.notifyDataSetChanged();
                }
            });
        }

        // A fresh handler replaces the registered one on each call, so after refreshUi only the
        // new handler gets results.
        mHandler = new ClocksUninstallHandler();
        HostManagerInterface.getInstance().setUninstallClockHandler(mHandler);
        addMutipleUninstallResultHandler();
    }
    private void unRegisterListener() {
        if (mFragment != null) {
            mFragment.setListener (null);
        }

        HostManagerInterface.getInstance().setUninstallClockHandler(null);
        HostManagerInterface.getInstance().setMultipleUninstallHandler(null);
    }

    protected void addMutipleUninstallResultHandler() {
        WFLog.i(TAG, "addMutipleUninstallResultHandler");
        // Bound to the main looper so the fragment calls below run on the UI thread.
        mMultipleHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle resultBundle = msg.getData();
                String[] successList = resultBundle.getStringArray("successList");
                String[] failureList = resultBundle.getStringArray("failureList");
                int totalCount = 0;

                // Any failure makes the message report failure with the failure count; otherwise
                // it reports the success count. Example: 3 successes and 1 failure give (false,
                // 1).
                totalCount = successList != null ? successList.length:0;
                boolean isSuccess = true;
                if(failureList != null && failureList.length > 0) {
                    isSuccess = false;
                    totalCount = failureList.length;
                }

                mFragment.dismissUninstallProgressDialog();
                mFragment.showUninstallCompletedMessage(isSuccess, totalCount);
            }
        };
        HostManagerInterface.getInstance().setMultipleUninstallHandler(mMultipleHandler);
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * runs setListener.
     */
    private class ClocksUninstallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            WFLog.i(TAG, "ClocksUninstallHandler() - msg.what : " + msg.what);
            // Failures are only logged, so the item stays listed and keeps its check state. Codes
            // not listed here are ignored.
            switch (msg.what) {
                // uninstall failure results
                case 1998:
                case 1991:
                case 2002:
                    String failedPackageName = msg.obj.toString();
                    WFLog.ww(TAG, "uninstall Failed:"+failedPackageName);
                    break;
                // uninstall success results
                case 1501:
                case 1990:
                case 2001:
                    String bPackageName = msg.obj.toString();
                    // Exceptions thrown while updating the lists are caught and printed, so the
                    // handler keeps processing later messages.
                    try {
                        handleClockUninstallResult(bPackageName, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private void handleClockUninstallResult(final String bPackageName, final boolean uninstallComplete) {
        WFLog.w(TAG, "handleClockUninstallResult() - bPackageName : " + bPackageName + ", uninstallComplete : " +uninstallComplete);
        if (uninstallComplete) {
            // Removing the last remaining item ends the screen instead of leaving empty lists.
            if(mTotalItemCount == 1) {
                onDestroyControl();
                mFragment.getActivity().finish();
                return;
            }
            mDeletableClocksSetupMap.remove(bPackageName);
            if (deletableShownclocksOrderSetupList != null) {
                deletableShownclocksOrderSetupList.remove(bPackageName);
            }
            if (deletableHiddenclocksOrderSetupList != null) {
                deletableHiddenclocksOrderSetupList.remove(bPackageName);
            }
            // Only a checked package lowers the count. remove returns null for an unknown package,
            // and equals treats null as not TRUE.
            if (Boolean.TRUE.equals(mCheckedSatusMap.remove(bPackageName))) {
                mCheckedCount--;
            }
            mTotalItemCount--;
            mFragment.changeActionBarTitle(mCheckedCount, mTotalItemCount);
            shownItemsRecyclerAdapter.notifyDataSetChanged();
            hiddenItemsRecyclerAdapter.notifyDataSetChanged();

            if (deletableShownclocksOrderSetupList != null && deletableShownclocksOrderSetupList.size() == 0) {
                mFragment.hideShownItemGridView();
            } else if (deletableHiddenclocksOrderSetupList != null && deletableHiddenclocksOrderSetupList.size() == 0) {
                mFragment.hideHiddenItemsLayout();
            }
        }
    }

    /**
     * Nulls the lists and adapters so setDataModel rebuilds them. The action listeners check for
     * null lists, so clicks that arrive after teardown return early.
     */
    private void onDestroyControl() {
        unRegisterListener();
        mDeletableClocksSetupMap = null;
        checkedWatchfacesList = null;
        shownclocksOrderSetupList = null;
        hiddenclocksOrderSetupList = null;
        mClocksSetupList = null;
        deletableShownclocksOrderSetupList = null;
        deletableHiddenclocksOrderSetupList = null;
        mCheckedSatusMap = null;
        shownItemsRecyclerAdapter = null;
        hiddenItemsRecyclerAdapter = null;
        mHandler = null;
        mMultipleHandler = null;
        mCheckedCount = 0;
        mTotalItemCount = 0;
        currentWatchfaceSelected = false;
    }
}
