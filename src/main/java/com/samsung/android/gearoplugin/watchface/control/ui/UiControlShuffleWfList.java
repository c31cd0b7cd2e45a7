/*
 * Drives the screen where the user picks which watch faces a shuffle setting rotates among. setUI
 * binds a WfShuffleListFragment, registers its callbacks, then fills it from WFModelManager: the
 * ordered watch face list becomes the rows, minus the first entry
 * WatchfaceUtils.isShuffleWatchface matches. A package-name-to-checked map is seeded from an
 * intent extra or the idle watch face's saved favourites, and the same map is handed to the
 * recycler adapter. A hand-kept checked count beside that map drives the action bar title, and
 * save passes the checked names and the setting item name to FavListUpdateMainControlListener.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.util.MapCompat;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.shuffleclock.WfShuffleListFragment;
import com.samsung.android.gearoplugin.watchface.view.shuffleclock.WfShuffleListRecyclerAdapter;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ResultExtraInfo;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UiControlShuffleWfList extends UiControlBase {
    private static final String TAG = "UiControlShuffleWfList";
    /**
     * Intent extra holding package names; when present and non-empty it replaces the saved
     * favourites as the starting selection.
     */
    public static final String EXTRA_TEMP_SHUFFLE_FAV_LIST = "tempShuffleFavList";

    private WfShuffleListFragment mFragment = null;
    private FragmentActivity mFragmentActivity = null;
    /**
     * Keyed by package name in model list order; a later entry with the same package replaces the
     * earlier one.
     */
    private LinkedHashMap<String, ClocksSetup> mClocksSetupMap = null;
    private ArrayList<String> checkedWatchfacesList = null;
    private ArrayList<ClocksSetup> mClocksSetupList = null;
    /**
     * Checked state per package, and the same map object the adapter is built with; a package
     * missing here reads as unchecked through getOrDefault.
     */
    private Map<String, Boolean> mCheckedSatusMap = null;
    /**
     * Number of shown packages marked true, adjusted step by step rather than recounted from the
     * map.
     */
    private int mCheckedCount = 0;
    /**
     * Size of the shown list after the shuffle entry is removed.
     */
    private int mTotalItemCount = 0;
    FavListUpdateMainControlListener mFavListUpdateMainControlListener;
    private ArrayList<ClocksOrderSetup> shownclocksOrderSetupList;
    private WfShuffleListRecyclerAdapter shownItemsRecyclerAdapter;
    /**
     * Taken from the intent's itemName extra, defaulting to change_among, and passed back with
     * each saved list.
     */
    String mSettingItemName = null;

    public interface FavListUpdateMainControlListener {
        void setFavouriteWfList(ArrayList<String> list, String itemName);
    }

    public UiControlShuffleWfList(Context context) {
        super(context, TAG);
    }

    public void setMainControlListener(FavListUpdateMainControlListener listener) {
        this.mFavListUpdateMainControlListener = listener;
    }

    @Override
    public void setUI(BaseFragment fragment) {
        WFLog.i(TAG, "setUI");
        // The cast needs the fragment to be a WfShuffleListFragment, or a ClassCastException is
        // thrown.
        this.mFragment = (WfShuffleListFragment) fragment;
        this.mFragmentActivity = this.mFragment.getActivity();
        setListener();
        setDataModel();
    }

    @Override
    protected void refreshUi() {
        WFLog.i(TAG, "refreshUi");
        // Checking the model before dropping state means a null list leaves the current rows and
        // selection untouched.
        if (WFModelManager.getInstance().getWatchFaceListWithUpdateInfo() == null) {
            WFLog.e(TAG, "refreshUi: mClocksSetupList null");
            return;
        }
        // Rebuilds from scratch, so unsaved toggles are lost and the selection is reseeded from
        // the intent or saved favourites.
        onDestroyControl();
        setListener();
        setDataModel();
    }

    private void setDataModel() {
        WFLog.i(TAG, "setDataModel");
        this.mClocksSetupList = WFModelManager.getInstance().getWatchFaceListWithUpdateInfo();
        // Returning here keeps the earlier fields and adapter as they were.
        if (this.mClocksSetupList == null) {
            WFLog.e(TAG, "mClocksSetupList null");
            return;
        }
        if (this.mClocksSetupMap == null) {
            this.mClocksSetupMap = new LinkedHashMap();
        }
        this.mClocksSetupMap.clear();
        if (this.mCheckedSatusMap == null) {
            this.mCheckedSatusMap = new HashMap();
        }
        this.mCheckedSatusMap.clear();
        this.mCheckedCount = 0;
        for (ClocksSetup setup : this.mClocksSetupList) {
            this.mClocksSetupMap.put(setup.getPackageName(), setup);
        }
        this.shownclocksOrderSetupList = WFModelManager.getInstance().getWatchFaceOrderList();
        // Removal comes before the size is taken, so the shuffle entry is neither a row nor part
        // of mTotalItemCount.
        removeShuffleWatchface(this.shownclocksOrderSetupList);
        this.mTotalItemCount = this.shownclocksOrderSetupList.size();
        Intent intent = this.mFragmentActivity.getIntent();
        ArrayList<String> arrayList = new ArrayList();
        // With no intent, arrayList stays empty and the saved favourites path is used.
        if (intent != null) {
            arrayList = this.mFragmentActivity.getIntent().getStringArrayListExtra(EXTRA_TEMP_SHUFFLE_FAV_LIST);
            this.mSettingItemName = intent.getStringExtra("itemName");
            if (this.mSettingItemName == null) {
                this.mSettingItemName = "change_among";
            }
        }
        // Without an idle watch face nothing is checked and the title shows zero of the total.
        ClocksSetup clocksSetup = WFModelManager.getInstance().getIdleWatchFace();
        if (clocksSetup != null) {
            // Without a temporary selection, start from the saved favourites of the idle watch face
            if (arrayList == null || arrayList.size() == 0) {
                // A null ResultExtraInfo or an empty favourites list leaves nothing checked.
                ResultExtraInfo info = WFModelManager.getInstance().getClockCustomSettingData(clocksSetup.getPackageName()).getResultExtraInfo();
                if (info != null) {
                    ArrayList<String> favouritesOrder = info.getFavouritesList();
                    if (favouritesOrder != null && !favouritesOrder.isEmpty()) {
                        for (String packagename : favouritesOrder) {
                            // For example, favourites a, b, x against shown rows a, b, c mark a
                            // and b and give a count of 2.
                            if (!isHidden(packagename)) {
                                this.mCheckedSatusMap.put(packagename, true);
                                this.mCheckedCount++;
                            }
                        }
                    }
                }
            } else {
                WFLog.d(TAG, "tempShuffleFavList = " + arrayList.size());
                // As with the saved favourites, entries not in the shown list are neither marked
                // nor counted.
                for (String packagename : arrayList) {
                    if (!isHidden(packagename)) {
                        this.mCheckedSatusMap.put(packagename, true);
                        this.mCheckedCount++;
                    }
                }
            }
        }
        this.mFragment.changeActionBarTitle(this.mCheckedCount, this.mTotalItemCount);
        this.checkedWatchfacesList = new ArrayList();
        // The adapter gets the shown rows, the package lookup map and the shared checked map.
        this.shownItemsRecyclerAdapter = new WfShuffleListRecyclerAdapter(getContext(), this.shownclocksOrderSetupList, this.mClocksSetupMap, this.mCheckedSatusMap);
        this.shownItemsRecyclerAdapter.setActionButtonListener(new WfShuffleListRecyclerAdapter.AdapterActionButtonListener() {
            @Override
            public void onActionButtonClick(int position) {
                // Position indexes the same shown list the adapter was built with.
                String packageName = UiControlShuffleWfList.this.shownclocksOrderSetupList.get(position).getPackageName();
                // The count follows the value now in the map, so the map must already hold the
                // row's new state when this runs; turning a row on with 2 checked gives 3.
                if (MapCompat.getOrDefault(UiControlShuffleWfList.this.mCheckedSatusMap, packageName, Boolean.valueOf(false)).booleanValue()) {
                    UiControlShuffleWfList.this.mCheckedCount++;
                } else {
                    UiControlShuffleWfList.this.mCheckedCount--;
                }
                UiControlShuffleWfList.this.mFragment.changeActionBarTitle(UiControlShuffleWfList.this.mCheckedCount, UiControlShuffleWfList.this.mTotalItemCount);
            }
        });
        // The adapter is attached before notifyDataSetChanged so the refresh reaches the view.
        this.mFragment.setDataView(this.shownItemsRecyclerAdapter);
        this.shownItemsRecyclerAdapter.notifyDataSetChanged();
        WFLog.w(TAG, "setDataModel:" + this.mTotalItemCount);
    }

    /**
     * Linear scan; returns true for any package absent from the shown list, and for every package
     * when that list is empty.
     */
    private boolean isHidden(String packagename) {
        for (ClocksOrderSetup temp : this.shownclocksOrderSetupList) {
            if (temp.getPackageName().equals(packagename)) {
                return false;
            }
        }
        return true;
    }

    private void removeShuffleWatchface(ArrayList<ClocksOrderSetup> clocksOrderSetupList) {
        // Returning right after remove ends the for-each before its iterator advances over the
        // changed list, which would throw ConcurrentModificationException; so at most the first
        // match is removed.
        for (ClocksOrderSetup clocksOrderSetup : clocksOrderSetupList) {
            if (WatchfaceUtils.isShuffleWatchface(clocksOrderSetup.getPackageName())) {
                clocksOrderSetupList.remove(clocksOrderSetup);
                return;
            }
        }
    }

    private void setListener() {
        WFLog.i(TAG, "setListener");
        if (this.mFragment != null) {
            this.mFragment.setListener(new WfShuffleListFragment.WfShuffleFragmentListener() {
                @Override
                public void onClickSave() {
                    WFLog.w(UiControlShuffleWfList.TAG, "onClickSave");
                    // Rebuilt from the map's true entries on each save, in HashMap order rather
                    // than row order; false entries are skipped.
                    UiControlShuffleWfList.this.checkedWatchfacesList.clear();
                    for (Map.Entry<String, Boolean> entry : UiControlShuffleWfList.this.mCheckedSatusMap.entrySet()) {
                        String packagename = entry.getKey();
                        if (entry.getValue().booleanValue()) {
                            UiControlShuffleWfList.this.checkedWatchfacesList.add(packagename);
                        }
                    }
                    WFLog.w(UiControlShuffleWfList.TAG, "setShuffleWatchfaceFavouritesList:" + UiControlShuffleWfList.this.checkedWatchfacesList.size());
                    // A copy is handed over so the listener's list is separate from
                    // checkedWatchfacesList, which is rebuilt on each save.
                    UiControlShuffleWfList.this.mFavListUpdateMainControlListener.setFavouriteWfList((ArrayList) UiControlShuffleWfList.this.checkedWatchfacesList.clone(), UiControlShuffleWfList.this.mSettingItemName);
                }

                @Override
                public void onClickCancel() {
                    WFLog.i(UiControlShuffleWfList.TAG, "onClickCancel");
                    // Cancel drops the state without calling the main control listener, so nothing
                    // is saved.
                    UiControlShuffleWfList.this.onDestroyControl();
                }

                @Override
                public void onDestroy() {
                    WFLog.i(UiControlShuffleWfList.TAG, "onDestroy");
                    UiControlShuffleWfList.this.onDestroyControl();
                }

                @Override
                public void onClickSelectAll() {
                    boolean selectAll = false;
                    WFLog.w(UiControlShuffleWfList.TAG, "onClickSelectAll");
                    // Acts as a toggle: with 5 rows and 3 checked every row becomes true and the
                    // count 5; with all 5 checked every row becomes false and the count 0.
                    if (UiControlShuffleWfList.this.mTotalItemCount > UiControlShuffleWfList.this.mCheckedCount) {
                        selectAll = true;
                    }
                    for (ClocksOrderSetup clocksSetup : UiControlShuffleWfList.this.shownclocksOrderSetupList) {
                        UiControlShuffleWfList.this.mCheckedSatusMap.put(clocksSetup.getPackageName(), Boolean.valueOf(selectAll));
                    }
                    // Every shown package was just given the same value, so the count can be set
                    // outright.
                    UiControlShuffleWfList.this.mCheckedCount = selectAll ? UiControlShuffleWfList.this.mTotalItemCount : 0;
                    UiControlShuffleWfList.this.mFragment.changeActionBarTitle(UiControlShuffleWfList.this.mCheckedCount, UiControlShuffleWfList.this.mTotalItemCount);
                    UiControlShuffleWfList.this.shownItemsRecyclerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Clears collections and counters but keeps the fragment, activity and listener, so refreshUi
     * can rebuild on the same fragment.
     */
    private void onDestroyControl() {
        this.mClocksSetupMap = null;
        this.checkedWatchfacesList = null;
        this.mClocksSetupList = null;
        this.shownclocksOrderSetupList = null;
        this.mCheckedSatusMap = null;
        this.shownItemsRecyclerAdapter = null;
        this.mCheckedCount = 0;
        this.mTotalItemCount = 0;
    }
}
