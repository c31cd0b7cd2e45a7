/*
 * Runs the watch face management screen, which keeps two order lists (shown and hidden) loaded
 * from WFModelManager and binds each list to its own WfManageRecyclerAdapter. setUI must run
 * first, because it stores the fragment that every later step uses; it registers the fragment and
 * model listeners and then loads the data. Tapping a row's action button moves that entry between
 * the two lists in memory and sets orderChanged. Nothing reaches the device until
 * changeClockOrderSetups runs. Model events about order, the idle face or icons reload the lists
 * from the model, and onDestroyControl drops all state and unregisters the model listener.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.WfManageRecyclerAdapter;
import com.samsung.android.gearoplugin.watchface.view.manage.WfManageFragment;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UiControlManageWf extends UiControlBase {

    private static final String TAG = UiControlManageWf.class.getSimpleName();
    /**
     * Set by both action button listeners and cleared by changeClockOrderSetups and
     * onDestroyControl. While true, the local shown and hidden lists hold edits that have not been
     * sent to the device.
     */
    private boolean orderChanged = false;

    private WfManageFragment mFragment;
    /**
     * The listeners edit the shown and hidden lists in place and then notify both adapters. Each
     * list is replaced on every setDataModel call, so edits not yet sent are lost when the data
     * reloads.
     */
    private ArrayList<ClocksOrderSetup> shownclocksOrderSetupList;
    private ArrayList<ClocksOrderSetup> hiddenclocksOrderSetupList;
    private ArrayList<ClocksSetup> mClocksSetupList = null;

    private LinkedHashMap<String, Bitmap> mBitmapsMap = null;
    /**
     * Maps package name to setup and is rebuilt on every load. Both adapters receive it at
     * construction, and the hide listener reads each entry's shown state from it.
     */
    private LinkedHashMap<String, ClocksSetup> mClocksSetupMap = null;
    private WatchFaceEventHandler mWatchFaceEventHandler;

    private WfManageRecyclerAdapter shownItemsRecyclerAdapter;
    private WfManageRecyclerAdapter hiddenItemsRecyclerAdapter;
    private FragmentActivity mFragmentActivity;

    public UiControlManageWf(Context context) {
        super(context, UiControlManageWf.class.getSimpleName());
    }

    @Override
    public void setUI(BaseFragment fragment) {
        WFLog.i(TAG, "setListener");
        mFragment = (WfManageFragment) fragment;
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

    /**
     * Loads both order lists, builds the package-name map, decides whether uninstall is offered
     * and whether the idle face is a shuffle face, then either refreshes the existing adapters or
     * creates them. It finishes by setting each section's visibility from whether its list is
     * empty.
     */
    private void setDataModel() {
        WFLog.i(TAG, "setDataModel");
        shownclocksOrderSetupList = WFModelManager.getInstance().getWatchFaceOrderList();
        hiddenclocksOrderSetupList = WFModelManager.getInstance().getHiddenWatchFaceOrderList();

        // Records the current shown and hidden counts as preference detail log values on every
        // load.
        SALogUtil.registerPrefDetailSALog(getContext(), "1644", shownclocksOrderSetupList.size());
        SALogUtil.registerPrefDetailSALog(getContext(), "1645", hiddenclocksOrderSetupList.size());

        WFLog.w(TAG, "loadData - shownclocksOrderSetupList : " + shownclocksOrderSetupList.size() + " hiddenclocksOrderSetupList : " + hiddenclocksOrderSetupList.size());
        mClocksSetupList = WFModelManager.getInstance().getWatchFaceListWithUpdateInfo();
        // Uninstall is offered only when at least one watch face is not preloaded
        boolean showUninstall = false;
        if (mClocksSetupList != null) {
            for (ClocksSetup clocksSetup : mClocksSetupList) {
                if (!clocksSetup.getPreloadedState()) {
                    showUninstall = true;
                    break;
                }
            }
        }

        // When the map already exists it is cleared rather than replaced, so the instance already
        // given to the adapters stays in use. After onDestroyControl it is null, and a new map is
        // created here.
        if (mClocksSetupMap == null) {
            mClocksSetupMap = new LinkedHashMap<String, ClocksSetup>();
        } else {
            mClocksSetupMap.clear();
        }

        if (mClocksSetupList != null) {
            // If two setups share a package name, the later one in the list wins.
            for (ClocksSetup clocksSetup : mClocksSetupList) {
                mClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);
            }
        }

        ClocksSetup mCurrentClockSetup;
        mCurrentClockSetup = WFModelManager.getInstance().getIdleWatchFace();
        boolean isShuffleWatchface = false;
        // With no idle watch face, isShuffleWatchface stays false for both adapters.
        if (mCurrentClockSetup != null) {
            isShuffleWatchface = WatchfaceUtils.isShuffleWatchface(mCurrentClockSetup.getPackageName());
        }
        // This path applies only when both adapters exist, as on model events after the first
        // load; it passes them the new list objects. Otherwise the adapters and their listeners
        // are created once and given to the fragment.
        if(shownItemsRecyclerAdapter != null && hiddenItemsRecyclerAdapter != null) {
            shownItemsRecyclerAdapter.setClockOrderList(shownclocksOrderSetupList);
            hiddenItemsRecyclerAdapter.setClockOrderList(hiddenclocksOrderSetupList);
            shownItemsRecyclerAdapter.setIsCurrentWFShuffle(isShuffleWatchface);
            hiddenItemsRecyclerAdapter.setIsCurrentWFShuffle(isShuffleWatchface);
            mFragment.setUninstallButton(showUninstall);
        } else {
            shownItemsRecyclerAdapter = new WfManageRecyclerAdapter(getContext(), "shown", shownclocksOrderSetupList, mClocksSetupMap, getContext().getDrawable(R.drawable.ic_watchface_remove));
            shownItemsRecyclerAdapter.setIsCurrentWFShuffle(isShuffleWatchface);
            WfManageRecyclerAdapter.AdapterActionButtonListener removeActionButtonListener = new WfManageRecyclerAdapter.AdapterActionButtonListener() {
                @Override
                public void onActionButtonClick(int index) {
                    WFLog.ww(TAG, "removeActionButtonListener index : " + index);
                    ClocksOrderSetup clocksOrderSetup = shownclocksOrderSetupList.get(index);
                    String packageName = clocksOrderSetup.getPackageName();
                    boolean isWatchfaceShown = mClocksSetupMap.get(packageName).getShownState();
                    if (isWatchfaceShown) {
                        return;
                    }

                    orderChanged = true;
                    // The hidden section is made visible before the item arrives, in case it was
                    // hidden because the list was empty.
                    mFragment.setHiddenItemsLayout(true);

                    shownclocksOrderSetupList.remove(index);
                    hiddenclocksOrderSetupList.add(clocksOrderSetup);
                    shownItemsRecyclerAdapter.notifyDataSetChanged();
                    hiddenItemsRecyclerAdapter.notifyDataSetChanged();

                    SALogUtil.insertSALog("164", 1643L, "Hide watchface", packageName);
                }
            };
            shownItemsRecyclerAdapter.setActionButtonListener(removeActionButtonListener);

            hiddenItemsRecyclerAdapter = new WfManageRecyclerAdapter(getContext(), "hidden", hiddenclocksOrderSetupList, mClocksSetupMap, getContext().getDrawable(R.drawable.ic_watchface_add));
            hiddenItemsRecyclerAdapter.setIsCurrentWFShuffle(isShuffleWatchface);
            WfManageRecyclerAdapter.AdapterActionButtonListener addActionButtonListener = new WfManageRecyclerAdapter.AdapterActionButtonListener() {
                @Override
                public void onActionButtonClick(int index) {
                    WFLog.ww(TAG, "addActionButtonListener index : " + index);

                    // If the shown list is empty before this add, its section is re-enabled first
                    // so the moved item has a visible place.
                    if (shownclocksOrderSetupList.isEmpty()) {
                        mFragment.setShownItemsLayout(true);
                    }
                    orderChanged = true;
                    ClocksOrderSetup clocksOrderSetup = hiddenclocksOrderSetupList.remove(index);
                    shownclocksOrderSetupList.add(clocksOrderSetup);
                    shownItemsRecyclerAdapter.notifyDataSetChanged();
                    hiddenItemsRecyclerAdapter.notifyDataSetChanged();

                    // Once the last hidden entry has moved back, the hidden section is collapsed.
                    if (hiddenclocksOrderSetupList.size() == 0) {
                        mFragment.setHiddenItemsLayout(false);
                    }

                    SALogUtil.insertSALog("164", 1646L, "Unhide watchface", clocksOrderSetup.getPackageName());
                }
            };
            hiddenItemsRecyclerAdapter.setActionButtonListener(addActionButtonListener);
            mFragment.setDataView(shownItemsRecyclerAdapter, hiddenItemsRecyclerAdapter, showUninstall);
        }

        // Each section's visibility follows only from whether its list is empty after the load.
        if (shownclocksOrderSetupList.isEmpty()) {
            mFragment.setShownItemsLayout(false);
        } else {
            mFragment.setShownItemsLayout(true);
        }

        if (hiddenclocksOrderSetupList.isEmpty()) {
            mFragment.setHiddenItemsLayout(false);
        } else {
            mFragment.setHiddenItemsLayout(true);
        }
        shownItemsRecyclerAdapter.notifyDataSetChanged();
        hiddenItemsRecyclerAdapter.notifyDataSetChanged();
    }

    private FragmentActivity getActivity() {
        return mFragmentActivity;
    }

    /**
     * The fragment listener is attached only when a fragment is set, but a new model handler is
     * registered on every call. This is why refreshUi unregisters the old handler through
     * onDestroyControl before calling this method.
     */
    private void setListener() {
        WFLog.i(TAG, "setListener");
        if (mFragment != null) {
            mFragment.setListener(new WfManageFragment.WfManageFragmentListener() {
                @Override
                public void onClickUninstallButton() {
                    WFLog.i(TAG, "onClickUninstallButton");
                    // Pending order edits are sent before the uninstall screen opens, so that
                    // screen works from the order the user sees.
                    changeClockOrderSetups();
                    mFragment.startUninstallFragment();
                    SALogUtil.insertSALog("164", 1640L, "Uninstall watchface");
                }

                @Override
                public void orderChanged() {
                    WFLog.i(TAG, "orderChanged");
                    changeClockOrderSetups();
                }

                @Override
                public void refreshUI() {
                    WFLog.i(TAG, "refreshUI");
                    setDataModel();
                }

                @Override
                public void onDestroy() {
                    WFLog.i(TAG, "onDestroy");
                    onDestroyControl();
                }
            });
        }

        mWatchFaceEventHandler = new WatchFaceEventHandler();
        // Order, idle face, icon and wearable reorder events reload the data through setDataModel.
        // The other callbacks only log.
        WFModelManager.getInstance().registListener(mWatchFaceEventHandler, new WatchFaceEventHandler.WatchfaceUpdateEventListener() {

            @Override
            public void onWatchFaceUpdated() {
                WFLog.i(TAG, "onWatchFaceUpdated ");
            }

            @Override
            public void onWatchFaceOrderUpdated() {
                WFLog.i(TAG, "onWatchFaceOrderUpdated ");
                setDataModel();
            }

            @Override
            public void onIdleWatchFaceUpdated(String packageName) {
                WFLog.i(TAG, "onIdleWatchFaceUpdated " + packageName);
                setDataModel();
            }

            @Override
            public void onUpdateIconFromWearable(String packageName) {
                WFLog.i(TAG, "onUpdateIconFromWearable - " + packageName);
                setDataModel();
            }

            @Override
            public void onUpdateReorderFromWearable() {
                WFLog.i(TAG, "onUpdateReorderFromWearable");
                setDataModel();
            }

            @Override
            public void onSetIdleFromWearable() {
                WFLog.i(TAG, "onSetIdleFromWearable");
            }

            @Override
            public void onSetIdleResFromWearable() {
                WFLog.i(TAG, "onSetIdleResFromWearable");
            }

            @Override
            public void onReorderTypeReqFromWearable() {
                WFLog.i(TAG, "onReorderTypeReqFromWearable");
            }

            @Override
            public void onReorderTypeSyncInitSettingResFromWearable() {
                WFLog.i(TAG, "onReorderTypeSyncInitSettingResFromWearable");
            }

            @Override
            public void onEnteredDetailSettingFromWearable() {

            }
        });
    }

    /**
     * Sends both lists in one call, and only when edits are pending. The flag is cleared either
     * way, so repeated calls, for example from orderChanged and then uninstall, send at most once
     * per set of edits.
     */
    public void changeClockOrderSetups() {
        WFLog.w(TAG, "changeClockOrderSetups - orderChanged : " + orderChanged);
        if (orderChanged) {
            WFModelManager.getInstance().setWatchfaceOrderHiddenOrderToDevice(shownclocksOrderSetupList, hiddenclocksOrderSetupList);
        }
        orderChanged = false;
    }

    /**
     * Logs the final counts while the lists still exist, then nulls every field the next
     * setDataModel rebuilds and unregisters the model handler that setListener registered.
     */
    private void onDestroyControl() {
        if (shownclocksOrderSetupList != null) {
            SALogUtil.registerPrefDetailSALog(getContext(), "1644", shownclocksOrderSetupList.size());
        }
        if (hiddenclocksOrderSetupList != null) {
            SALogUtil.registerPrefDetailSALog(getContext(), "1645", hiddenclocksOrderSetupList.size());
        }
        orderChanged = false;
        shownclocksOrderSetupList = null;
        hiddenclocksOrderSetupList = null;
        mClocksSetupList = null;
        mBitmapsMap = null;
        mClocksSetupMap = null;
        shownItemsRecyclerAdapter = null;
        hiddenItemsRecyclerAdapter = null;
        WFModelManager.getInstance().unregistListener(mWatchFaceEventHandler);
    }
}
