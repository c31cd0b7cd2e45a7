/*
 * Runs a settings screen that shows installed watch faces in a grid and lets the user pick,
 * reorder, share or uninstall them. Three shared structures hold the state: an ordered list of
 * entries that fixes grid positions, a map from package name to setup, and a map from package name
 * to preview bitmap. They are rebuilt from the model manager singleton and passed to a list
 * adapter that the fragment displays. Listeners registered in the constructor rebuild them on
 * list, order and idle-face updates, while setUI and unsetUI attach and release the fragment. Taps
 * select an idle face and block input until the wearable answers; long taps start a drag whose
 * final order is sent out.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.appinfopromotion.GearWatchFaceAdapter;
import com.samsung.android.gearoplugin.activity.clocks.ManageWatchfacesFragment;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceListDataEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.WfListSettingAdapter;
import com.samsung.android.gearoplugin.watchface.view.WfListSettingFragment;
import com.samsung.android.gearoplugin.watchface.view.share.WfShareListFragment;
import com.samsung.android.gearoplugin.watchface.view.uninstall.WfUninstallFragment;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.WatchfaceSetting;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Works as the middle layer between a fragment, its grid adapter and the model manager, with
 * callbacks to a main controller for preview and activity requests.
 */
public class UiControlMyWfSetting extends UiControlMyWfBase {
    private static final String TAG = UiControlMyWfSetting.class.getSimpleName();

    /**
     * Set by setUI and cleared by unsetUI. Several handlers check it for null, and
     * setEnableFragment also requires isSafe before touching it.
     */
    private WfListSettingFragment mFragment;
    /**
     * Defines display order: an adapter position is used directly as an index here.
     * updateDataModel clears the old list and then replaces it, and drag callbacks rearrange it in
     * place.
     */
    private ArrayList<ClocksOrderSetup> mWatchFaceOrderList = null;
    private GearWatchFaceAdapter mGearWatchFaceAdapter = null;
    /**
     * Created once by the first setAdapter call that finds a fragment; later refreshes reuse it
     * through its setters.
     */
    private WfListSettingAdapter mWfListSettingAdapter = null;
    /**
     * Tap debounce flag. A tap sets it, and it is cleared only through setBlockItemClick(false),
     * by timeout or by a wearable response.
     */
    private boolean mItemClicked = false;
    /**
     * When true, a tap stops after disabling the edit button and before any selection is made.
     */
    private boolean mCreatingWatchFace = false;
    /**
     * Posts the delayed re-enable of the preview edit button. The no-argument Handler is bound to
     * the looper of the thread that builds this object.
     */
    private Handler blockEditButtonClickHandler = new Handler();
    /**
     * Attached to the fragment in setUI, so fragment menu and reorder events come back to this
     * controller.
     */
    WfListSettingFragment.WfListSettingEventListener mWfListSettingListener = new WfListSettingFragment.WfListSettingEventListener() {

        @Override
        public void onRequestToNotifyAdapter() {
            WFLog.i(UiControlMyWfSetting.TAG, "onRequestToNotifyAdapter");
        }

        @Override
        public void onRequestUpdateDataModel() {
            WFLog.i(UiControlMyWfSetting.TAG, "onRequestUpdateDataModel");
            UiControlMyWfSetting.this.refreshDataModel();
        }

        @Override
        public void onAnimateToRight(int position) {
            WFLog.i(UiControlMyWfSetting.TAG, "onAnimateToRight");
            if (UiControlMyWfSetting.this.mWatchFaceOrderList != null) {
                ClocksOrderSetup setup = UiControlMyWfSetting.this.mWatchFaceOrderList.get(position);
                UiControlMyWfSetting.this.mWatchFaceOrderList.remove(position);
                UiControlMyWfSetting.this.mWatchFaceOrderList.add(position + 1, setup);
                UiControlMyWfSetting.this.mWfListSettingAdapter.setWatchFaceOrderList(UiControlMyWfSetting.this.mWatchFaceOrderList);
                UiControlMyWfSetting.this.mWfListSettingAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onAnimateToLeft(int position) {
            WFLog.i(UiControlMyWfSetting.TAG, "onAnimateToLeft");
            if (UiControlMyWfSetting.this.mWatchFaceOrderList != null) {
                ClocksOrderSetup setup = UiControlMyWfSetting.this.mWatchFaceOrderList.get(position);
                UiControlMyWfSetting.this.mWatchFaceOrderList.remove(position);
                UiControlMyWfSetting.this.mWatchFaceOrderList.add(position - 1, setup);
                UiControlMyWfSetting.this.mWfListSettingAdapter.setWatchFaceOrderList(UiControlMyWfSetting.this.mWatchFaceOrderList);
                UiControlMyWfSetting.this.mWfListSettingAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onRequestUpdateMenu() {
            WFLog.i(UiControlMyWfSetting.TAG, "onRequestUpdateMenu");
            if (UiControlMyWfSetting.this.mFragment != null && (UiControlMyWfSetting.this.mFragment.getActivity() instanceof HMSecondFragmentActivity)) {
                UiControlMyWfSetting.this.mFragment.showMenuItem(UiControlMyWfSetting.this.getAodEnabled(), UiControlMyWfSetting.this.hasDeletableClock());
            }
        }

        @Override
        public void onOptionsItemSelected(MenuItem item) {
            WFLog.i(UiControlMyWfSetting.TAG, "onOptionsItemSelected() " + item.getItemId());
            switch (item.getItemId()) {
                case R.id.menu_aod:
                case R.id.menu_tab_aod:
                    WFLog.d(UiControlMyWfSetting.TAG, "onOptionsItemSelected() - AOD option selected");
                    // The new value is the inverse of the setting read from the host manager. The
                    // next line reads the setting again, so the menu shows whatever the host
                    // reports right after the sync call.
                    boolean isAodEnabled = !UiControlMyWfSetting.this.getAodEnabled();
                    HostManagerInterface.getInstance().settingSync(111, "watchAlwaysOn", "watchface", String.valueOf(isAodEnabled));
                    UiControlMyWfSetting.this.mFragment.setAodMenuVisible(UiControlMyWfSetting.this.getAodEnabled(), true);
                    return;
                case R.id.menu_manage_watchface:
                    if (UiControlMyWfSetting.this.mMainControlListener != null) {
                        UiControlMyWfSetting.this.mMainControlListener.onRequestStartActivity(3, null);
                        return;
                    }
                    return;
                case R.id.menu_share:
                case R.id.menu_tab_share:
                    Navigator.startActivityFromResult(UiControlMyWfSetting.this.mFragment.getActivity(), WfShareListFragment.class, null);
                    return;
                case R.id.menu_sortby:
                case R.id.menu_tab_sortby:
                    WFLog.d(UiControlMyWfSetting.TAG, "onOptionsItemSelected() - Sort_by option selected");
                    // The dialog gets 1 when the list is not sorted by recent use and 0 when it
                    // is.
                    int sortType = !UiControlMyWfSetting.this.mFragment.isSortByRecent() ? 1 : 0;
                    UiControlMyWfSetting.this.mFragment.showReorderTypeSelectionDialog(sortType);
                    return;
                case R.id.menu_tab_uninstall:
                case R.id.menu_uninstall:
                    Navigator.startActivityFromResult(UiControlMyWfSetting.this.mFragment.getActivity(), WfUninstallFragment.class, null);
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onPrepareOptionsMenu() {
            WFLog.i(UiControlMyWfSetting.TAG, "onPrepareOptionsMenu");
            UiControlMyWfSetting.this.mFragment.prepareOptionsMenu(UiControlMyWfSetting.this.isWatchFaceTapSelected(), UiControlMyWfSetting.this.getAodEnabled(), UiControlMyWfSetting.this.hasDeletableClock());
        }

        @Override
        public void onRequestUpdateSortByRecent(boolean isSelected) {
            WFLog.i(UiControlMyWfSetting.TAG, "onRequestUpdateSortByRecent " + isSelected);
            String filename = WatchfaceUtils.getWatchfacePrefFileName(UiControlMyWfSetting.this.getDeviceID());
            HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(UiControlMyWfSetting.this.getDeviceID(), filename, GlobalConst.PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY, isSelected);
            HostManagerInterface.getInstance().sendJSONDataFromApp(UiControlMyWfSetting.this.getDeviceID(), 1307, null);
            UiControlMyWfSetting.this.mFragment.loadSortBySettings(UiControlMyWfSetting.this.getDeviceID());
        }
    };
    /**
     * Receives grid item events from the adapter. Drags go to onDrag; taps and long taps both go
     * to onItemClick, told apart by its flag.
     */
    WfListSettingAdapter.OnUIEventListener mOnUIEventListener = new WfListSettingAdapter.OnUIEventListener() {

        @Override
        public void onSetUiDisabled() {
            WFLog.i(UiControlMyWfSetting.TAG, "onSetUiDisabled");
        }

        @Override
        public boolean onUiDrag(View v, DragEvent event) {
            WFLog.i(UiControlMyWfSetting.TAG, "onUiDrag " + v + " event " + event.getAction());
            return UiControlMyWfSetting.this.onDrag(v, event);
        }

        @Override
        public void onUiClicked(View v, int position) {
            WFLog.i(UiControlMyWfSetting.TAG, "onUiClicked " + position);
            UiControlMyWfSetting.this.onItemClick(v, position, false);
        }

        @Override
        public void onUiLongClicked(View v, int position) {
            WFLog.i(UiControlMyWfSetting.TAG, "onUiLongClicked " + position);
            UiControlMyWfSetting.this.onItemClick(v, position, true);
        }
    };
    /**
     * Schedules the 5-second automatic unblock in setBlockItemClick. Unblocking removes every
     * pending callback on it.
     */
    private Handler mBlockItemHandler = new Handler();
    /**
     * True when no drop has been handled since the last exit, including before any drag. The ended
     * event then sends the order itself.
     */
    private boolean mIsDragExited = true;
    /**
     * This handler and the next are created and registered with the model manager in the
     * constructor, before any fragment exists.
     */
    private WatchFaceEventHandler mWatchFaceEventHandler;
    private WatchFaceListDataEventHandler mWatchFaceListDataEventHandler;
    /**
     * Preview bitmaps keyed by package name, filled in the same pass and order as the setup map.
     */
    private LinkedHashMap<String, Bitmap> mBitmapMap = null;
    private OnRequestToMainControlListener mMainControlListener;
    private LinkedHashMap<String, ClocksSetup> mWatchFaceMap = null;
    private static final int MAX_WIDTH_ITEM = 4;

    /**
     * Callbacks into the main controller for blocking preview input, reporting a new idle face,
     * toggling the edit button and preview, and redrawing the preview. The inherited
     * onRequestStartActivity is also used for screen launches.
     */
    public interface OnRequestToMainControlListener extends UiControlBase.UiControlListener {
        void blockPreviewInput(boolean isBlocked);

        void onIdleWatchFaceChanged(String pkgName);

        void setPreviewEditButtonEnable(boolean isEnabled);

        void setPreviewVisible(boolean isEnabled);

        void updateWatchFacePreview();
    }

    private void setItemClicked(boolean isItemClicked) {
        this.mItemClicked = isItemClicked;
    }

    public void setMainControlListener(OnRequestToMainControlListener listener) {
        this.mMainControlListener = listener;
    }

    /**
     * Registers the model listeners right away, so updates can arrive before setUI. The list and
     * order update handlers ignore them while no fragment is attached.
     */
    public UiControlMyWfSetting(Context context) {
        super(context, "UiControlMyWfSetting");
        setListener();
    }

    /**
     * Returns 4 columns when the display size from getDisPlaySize is at least 530, and -1
     * otherwise, leaving the meaning of -1 to the fragment. A value of 600 gives 4 and 411 gives
     * -1. Needs mFragment to be set.
     */
    private int getWidthMaxItemCount() {
        int column;
        float wDP = WatchfaceUtils.getDisPlaySize(this.mFragment.getActivity());
        if (wDP >= 530.0f) {
            column = 4;
        } else {
            column = -1;
        }
        WFLog.i(TAG, "getWidthMaxItemCount " + column + " mWidth " + wDP);
        return column;
    }

    @Override
    public void setUI(BaseFragment fragment) {
        WFLog.i(TAG, "setUI()");
        this.mFragment = (WfListSettingFragment) fragment;
        this.mFragment.setWfListSettingEventListener(this.mWfListSettingListener);
        this.mFragment.loadSortBySettings(getDeviceID());
    }

    @Override
    public void unsetUI() {
        WFLog.i(TAG, "unsetUI()");
        this.mFragment = null;
        if (this.mWatchFaceOrderList != null) {
            if (this.mWatchFaceMap != null) {
                // Looks up the map by each ordered package name and clears the matching setup.
                for (int i = 0; i < this.mWatchFaceOrderList.size(); i++) {
                    ClocksSetup clocksSetup = this.mWatchFaceMap.get(this.mWatchFaceOrderList.get(i).getPackageName());
                    if (clocksSetup != null) {
                        clocksSetup.clear();
                    }
                }
                this.mWatchFaceMap.clear();
                this.mWatchFaceMap = null;
            }
            this.mWatchFaceOrderList.clear();
            this.mWatchFaceOrderList = null;
        }
        GearWatchFaceAdapter gearWatchFaceAdapter = this.mGearWatchFaceAdapter;
        if (gearWatchFaceAdapter != null) {
            gearWatchFaceAdapter.clear();
            this.mGearWatchFaceAdapter = null;
        }
        WfListSettingAdapter wfListSettingAdapter = this.mWfListSettingAdapter;
        if (wfListSettingAdapter != null) {
            wfListSettingAdapter.clear();
            this.mWfListSettingAdapter = null;
        }
        LinkedHashMap<String, Bitmap> bitmapMap = this.mBitmapMap;
        if (bitmapMap != null) {
            bitmapMap.clear();
            this.mBitmapMap = null;
        }
    }

    /**
     * Reloads using whatever order list the model manager currently holds.
     */
    private void refreshDataModel() {
        WFLog.i(TAG, "refreshDataModel");
        refreshDataModel(WFModelManager.getInstance().getWatchFaceOrderList());
    }

    private void refreshDataModel(ArrayList<ClocksOrderSetup> orderList) {
        // Rebuilds the adapter and enable state only when updateDataModel accepts both inputs.
        // Otherwise the earlier data stays in place.
        WFLog.i(TAG, "refreshDataModel watchFaceOrderList" + orderList);
        if (updateDataModel(WFModelManager.getInstance().getWatchFaceListWithUpdateInfo(), orderList)) {
            setAdapter();
            setEnableFragment(WatchfaceUtils.canWFTabBeEnabled(getContext()));
        }
    }

    /**
     * Empty structures still count as ready; only a null one makes this false.
     */
    private boolean checkDataReady() {
        return (this.mWatchFaceMap == null || this.mBitmapMap == null || this.mWatchFaceOrderList == null) ? false : true;
    }

    private void setEnableFragment(boolean isEnable) {
        // Skips all work while the fragment is missing, removing, detached, not added or without
        // an activity.
        if (!isSafe()) {
            return;
        }
        if (this.mFragment != null) {
            this.mFragment.setDataReady(checkDataReady());
            this.mFragment.setEnableFragment(isEnable);
        }
        OnRequestToMainControlListener onRequestToMainControlListener = this.mMainControlListener;
        // Preview visibility follows the same enable flag as the fragment.
        if (onRequestToMainControlListener != null) {
            onRequestToMainControlListener.setPreviewVisible(isEnable);
        }
    }

    private void notifyDataModelChanged() {
        WFLog.i(TAG, "notifyDataModelChanged " + this.mWfListSettingAdapter);
        WfListSettingAdapter wfListSettingAdapter = this.mWfListSettingAdapter;
        if (wfListSettingAdapter != null) {
            wfListSettingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds both maps from clockSetupList, pairing each setup with the bitmap at the same
     * index, so the bitmap list must be at least as long. A repeated package name overwrites the
     * earlier values but keeps its first insertion position. When either input is null, this
     * returns false and changes nothing.
     */
    private boolean updateDataModel(ArrayList<ClocksSetup> clockSetupList, ArrayList<ClocksOrderSetup> watchFaceOrderList) {
        WFLog.i(TAG, "updateDataModel " + clockSetupList + " " + watchFaceOrderList);
        if (clockSetupList == null || watchFaceOrderList == null) {
            WFLog.i(TAG, "updateDataModel is null");
            return false;
        }
        ArrayList<Bitmap> clocksBitmapList = WatchfaceUtils.getClockBitmap(getContext(), HostManagerUtils.getCurrentDeviceID(getContext()), clockSetupList);
        // Existing maps are cleared and reused, not replaced, so an adapter that already holds
        // these instances sees the new contents.
        LinkedHashMap<String, ClocksSetup> watchFaceMap = this.mWatchFaceMap;
        if (watchFaceMap != null) {
            watchFaceMap.clear();
        } else {
            this.mWatchFaceMap = new LinkedHashMap<>();
        }
        LinkedHashMap<String, Bitmap> bitmapMap = this.mBitmapMap;
        if (bitmapMap != null) {
            bitmapMap.clear();
        } else {
            this.mBitmapMap = new LinkedHashMap<>();
        }
        for (int i = 0; i < clockSetupList.size(); i++) {
            ClocksSetup clocksSetup = clockSetupList.get(i);
            this.mWatchFaceMap.put(clocksSetup.getPackageName(), clocksSetup);
            this.mBitmapMap.put(clocksSetup.getPackageName(), clocksBitmapList.get(i));
        }
        // The previous list is emptied before the new one is stored; an adapter still holding it
        // sees an empty list until setAdapter passes the new one.
        ArrayList<ClocksOrderSetup> arrayList = this.mWatchFaceOrderList;
        if (arrayList != null) {
            arrayList.clear();
            this.mWatchFaceOrderList = null;
        }
        this.mWatchFaceOrderList = watchFaceOrderList;
        return true;
    }

    private boolean updateDataModel(ArrayList<ClocksOrderSetup> watchFaceOrderList) {
        WFLog.i(TAG, "updateDataModel " + watchFaceOrderList);
        if (this.mWatchFaceMap == null || watchFaceOrderList == null) {
            WFLog.e(TAG, "updateDataModel null");
            return false;
        }
        ArrayList<ClocksOrderSetup> arrayList = this.mWatchFaceOrderList;
        if (arrayList != null) {
            arrayList.clear();
            this.mWatchFaceOrderList = null;
        }
        this.mWatchFaceOrderList = watchFaceOrderList;
        return true;
    }

    /**
     * The first call builds the adapter on the shared structures, hooks up events, selects the
     * current idle face and sets the column count. Later calls push the current structures and
     * selection, then notify. Without a fragment it only logs.
     */
    private void setAdapter() {
        WFLog.i(TAG, "setAdapter " + this.mWfListSettingAdapter + " mFragment " + this.mFragment);
        if (this.mFragment != null) {
            ClocksSetup selectedClock = WFModelManager.getInstance().getIdleWatchFace();
            if (this.mWfListSettingAdapter == null) {
                this.mWfListSettingAdapter = new WfListSettingAdapter(getContext(), this.mWatchFaceMap, this.mBitmapMap, this.mWatchFaceOrderList, false);
                this.mWfListSettingAdapter.setOnUIEventListener(this.mOnUIEventListener);
                this.mWfListSettingAdapter.setSelectedClock(selectedClock);
                this.mFragment.setAdapter(this.mWfListSettingAdapter);
                this.mFragment.setWidthMaxItemCount(getWidthMaxItemCount());
                return;
            }
            this.mWfListSettingAdapter.setWatchFaceOrderList(this.mWatchFaceOrderList);
            this.mWfListSettingAdapter.setWatchFaceModel(this.mWatchFaceMap);
            this.mWfListSettingAdapter.setBitmapModel(this.mBitmapMap);
            this.mWfListSettingAdapter.setSelectedClock(selectedClock);
            this.mWfListSettingAdapter.notifyDataSetChanged();
            return;
        }
        WFLog.e(TAG, "UI is null");
    }

    public void onItemClick(View view, int position, boolean isLongClicked) {
        WFLog.i(TAG, "onItemClick : " + position + " LongClicked " + isLongClicked);
        // Proceeds only when the watch face tab is selected or the screen is hosted in the
        // second-level activity.
        if (!isWatchFaceTapSelected() && !(this.mFragment.getActivity() instanceof HMSecondFragmentActivity)) {
            WFLog.d(TAG, "Gear is not connected");
        } else if (isLongClicked) {
            // Drag reordering is allowed only in manual order, not when sorted by recent use.
            if (!this.mFragment.isSortByRecent()) {
                WFLog.i(TAG, "mOnGridItemLongClickListener() Long Click event - ");
                this.mFragment.setVacantPosition(position);
                // startDragAndDrop exists from API 24 and startDrag is used below it. The view
                // itself is passed as local state, which onDrag reads back with getLocalState.
                if (Build.VERSION.SDK_INT >= 24) {
                    view.startDragAndDrop(null, new View.DragShadowBuilder(view), view, 0);
                } else {
                    view.startDrag(null, new View.DragShadowBuilder(view), view, 0);
                }
                // 4 is View.INVISIBLE, so the grid slot stays reserved while its shadow is
                // dragged.
                view.setVisibility(4);
            }
        } else {
            WFLog.i(TAG, "mOnGridItemClickListener() Click event executed - position : " + position);
            // Drops any tap while an earlier selection is still blocking input.
            if (this.mItemClicked) {
                WFLog.i(TAG, "mOnGridItemClickListener() Ignore additional touch event ");
                return;
            }
            setItemClicked(true);
            OnRequestToMainControlListener onRequestToMainControlListener = this.mMainControlListener;
            if (onRequestToMainControlListener != null) {
                onRequestToMainControlListener.setPreviewEditButtonEnable(false);
            }
            // Re-enable the preview edit button after a short delay
            this.blockEditButtonClickHandler.postDelayed(new Runnable() {

                public void run() {
                    if (UiControlMyWfSetting.this.mMainControlListener != null) {
                        UiControlMyWfSetting.this.mMainControlListener.setPreviewEditButtonEnable(true);
                    }
                }
            }, 3000);
            // The tapped position indexes the order list directly.
            String pkgName = this.mWatchFaceOrderList.get(position).getPackageName();
            WFLog.e(TAG, "onItemClick : " + this.mCreatingWatchFace + " " + pkgName);
            if (this.mCreatingWatchFace) {
                WFLog.e(TAG, "Creating a new clock!!!, Please wait...!!!");
                return;
            }
            // Counts this selection toward the app rating prompt.
            AppRatingSettings.addCount(getContext(), 1, true);
            ClocksSetup clocksSetup = this.mWatchFaceMap.get(pkgName);
            // Nothing further happens when the package is missing from the map or is the reserved
            // create-clock entry.
            if (clocksSetup != null && !"com.samsung.create-clock".equals(clocksSetup.getPackageName())) {
                updateShownStateOfWatchFaceMap(pkgName);
                OnRequestToMainControlListener mainControlListener = this.mMainControlListener;
                if (mainControlListener != null) {
                    mainControlListener.onIdleWatchFaceChanged(pkgName);
                }
                setIdleWatchFaceToGear(pkgName);
                decisionShowUninstallButton();
            }
        }
    }

    /**
     * Clears the shown state of every ordered face and then sets it on the picked one, so every
     * ordered package must be in the map. When sorted by recent use, the face is animated to the
     * front. It ends by blocking input until the wearable answers or the timer fires.
     */
    private void updateShownStateOfWatchFaceMap(String pkgName) {
        WFLog.i(TAG, "updateShownStateOfWatchFaceMap() - " + pkgName);
        Iterator<ClocksOrderSetup> it = this.mWatchFaceOrderList.iterator();
        while (it.hasNext()) {
            this.mWatchFaceMap.get(it.next().getPackageName()).setShownState(false);
        }
        this.mWatchFaceMap.get(pkgName).setShownState(true);
        this.mWfListSettingAdapter.setSelectedClock(this.mWatchFaceMap.get(pkgName));
        OnRequestToMainControlListener onRequestToMainControlListener = this.mMainControlListener;
        if (onRequestToMainControlListener != null) {
            onRequestToMainControlListener.updateWatchFacePreview();
        }
        if (this.mFragment.isSortByRecent()) {
            WFLog.d(TAG, "updateShownStateToClockSetupList() - set recent animation");
            int index = getClocksOrderSetupListPosition(pkgName);
            // Index 0 means the face is already first, and -1 means it is not in the list; both
            // skip the move. For index 3, the fragment animates from 3 and the entry moves to
            // index 0.
            if (index <= 0) {
                WFLog.d(TAG, "updateShownStateToClockSetupList() - already recent");
            } else {
                this.mFragment.runAnimation(index);
                setClockFirstPosition(pkgName);
            }
        }
        this.mWfListSettingAdapter.notifyDataSetChanged();
        setBlockItemClick(true);
    }

    /**
     * Moves the first exact, case-sensitive match to index 0 and keeps the others in order. For
     * [A,B,C] with C the result is [C,A,B]. With no match the list is unchanged.
     */
    private void setClockFirstPosition(String pkgName) {
        WFLog.i(TAG, "setClockFirstPosition() - pkgName : " + pkgName);
        for (int index = 0; index < this.mWatchFaceOrderList.size(); index++) {
            ClocksOrderSetup clocksOrder = this.mWatchFaceOrderList.get(index);
            if (pkgName.equals(clocksOrder.getPackageName())) {
                this.mWatchFaceOrderList.remove(index);
                this.mWatchFaceOrderList.add(0, clocksOrder);
                this.mWfListSettingAdapter.setWatchFaceOrderList(this.mWatchFaceOrderList);
                return;
            }
        }
    }

    /**
     * True when any listed face is not preloaded, meaning it can be uninstalled. Every ordered
     * package must be present in the map. Returns false while no map is loaded.
     */
    private boolean hasDeletableClock() {
        if (this.mWatchFaceMap != null && !this.mWatchFaceMap.isEmpty()) {
            int clocksSetupListSize = this.mWatchFaceMap.size();
            WFLog.i(TAG, "hasDeletableClock() - clocksSetupList_size : " + clocksSetupListSize);
            // Only faces present in the order list are checked, not every map entry.
            for (int index = 0; index < this.mWatchFaceOrderList.size(); index++) {
                if (!this.mWatchFaceMap.get(this.mWatchFaceOrderList.get(index).getPackageName()).getPreloadedState()) {
                    WFLog.i(TAG, "hasDeletableClock() - true");
                    return true;
                }
            }
        }
        WFLog.i(TAG, "hasDeletableClock() - false");
        return false;
    }

    private void decisionShowUninstallButton() {
        WFLog.i(TAG, "decisionShowUninstallButton() TODO:");
    }

    /**
     * Central input lock: sets the tap debounce flag, toggles grid child interaction and blocks
     * preview input. With a main listener, each block posts another 5000 ms unblock, and the first
     * one to run clears the rest. Without a listener no timer is posted, so the block lasts until
     * an explicit unblock.
     */
    public void setBlockItemClick(boolean isBlocked) {
        WFLog.d(TAG, "setBlockItemClick() - " + isBlocked);
        setItemClicked(isBlocked);
        WfListSettingFragment wfListSettingFragment = this.mFragment;
        if (wfListSettingFragment != null) {
            wfListSettingFragment.setGridViewChildren(!isBlocked);
        }
        OnRequestToMainControlListener onRequestToMainControlListener = this.mMainControlListener;
        if (onRequestToMainControlListener != null) {
            onRequestToMainControlListener.blockPreviewInput(isBlocked);
            if (isBlocked) {
                // Automatically unblock after a timeout
                this.mBlockItemHandler.postDelayed(new Runnable() {

                    public void run() {
                        UiControlMyWfSetting.this.setBlockItemClick(false);
                    }
                }, 5000);
            } else {
                this.mBlockItemHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    private void setListener() {
        WFLog.i(TAG, "setListener");
        registerEventListener();
    }

    /**
     * Pairs each of the two model event handlers with its own listener. The first covers idle and
     * reorder signals from the wearable; the second covers list and order data pushes.
     */
    private void registerEventListener() {
        this.mWatchFaceEventHandler = new WatchFaceEventHandler();
        WFModelManager.getInstance().registListener(this.mWatchFaceEventHandler, new WatchFaceEventHandler.WatchfaceUpdateEventListener() {

            @Override
            public void onWatchFaceUpdated() {
                WFLog.i(UiControlMyWfSetting.TAG, "onWatchFaceUpdated ");
            }

            @Override
            public void onWatchFaceOrderUpdated() {
                WFLog.i(UiControlMyWfSetting.TAG, "onWatchFaceOrderUpdated ");
            }

            @Override
            public void onIdleWatchFaceUpdated(String pkgName) {
                WFLog.i(UiControlMyWfSetting.TAG, "onIdleWatchFaceUpdated " + pkgName);
                if (UiControlMyWfSetting.this.mWfListSettingAdapter != null) {
                    if (UiControlMyWfSetting.this.mFragment.isSortByRecent()) {
                        UiControlMyWfSetting.this.setClockFirstPosition(pkgName);
                    }
                    UiControlMyWfSetting.this.mWfListSettingAdapter.setSelectedClock(UiControlMyWfSetting.this.mWatchFaceMap.get(pkgName));
                    UiControlMyWfSetting.this.mWfListSettingAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onUpdateIconFromWearable(String pkgName) {
                WFLog.i(UiControlMyWfSetting.TAG, "onUpdateIconFromWearable : " + pkgName);
            }

            @Override
            public void onUpdateReorderFromWearable() {
                WFLog.i(UiControlMyWfSetting.TAG, "onUpdateReorderFromWearable + " + UiControlMyWfSetting.this.mItemClicked);
                UiControlMyWfSetting.this.setBlockItemClick(false);
                ArrayList<ClocksOrderSetup> orderList = WFModelManager.getInstance().getWatchFaceOrderList();
                UiControlMyWfSetting.this.refreshDataModel(orderList);
            }

            @Override
            public void onEnteredDetailSettingFromWearable() {
                WFLog.i(UiControlMyWfSetting.TAG, "onEnteredDetailSettingFromWearable");
            }

            @Override
            public void onSetIdleFromWearable() {
                WFLog.i(UiControlMyWfSetting.TAG, "onSetIdleFromWearable");
            }

            @Override
            public void onSetIdleResFromWearable() {
                WFLog.i(UiControlMyWfSetting.TAG, "onSetIdleResFromWearable");
                ArrayList<ClocksOrderSetup> orderList = WFModelManager.getInstance().getWatchFaceOrderList();
                if (UiControlMyWfSetting.this.compareOrderList(orderList, UiControlMyWfSetting.this.mWatchFaceOrderList)) {
                    UiControlMyWfSetting.this.setBlockItemClick(false);
                }
                if (UiControlMyWfSetting.this.blockEditButtonClickHandler != null) {
                    // Clears the pending 3-second re-enable and enables the edit button now that
                    // the wearable has responded.
                    UiControlMyWfSetting.this.blockEditButtonClickHandler.removeCallbacksAndMessages(null);
                    if (UiControlMyWfSetting.this.mMainControlListener != null) {
                        UiControlMyWfSetting.this.mMainControlListener.setPreviewEditButtonEnable(true);
                    }
                }
            }

            @Override
            public void onReorderTypeReqFromWearable() {
                if (UiControlMyWfSetting.this.mFragment != null) {
                    WFLog.i(UiControlMyWfSetting.TAG, "onReorderTypeReqFromWearable" + UiControlMyWfSetting.this.mFragment.isSortByRecent());
                }
            }

            @Override
            public void onReorderTypeSyncInitSettingResFromWearable() {
                WFLog.i(UiControlMyWfSetting.TAG, "onReorderTypeSyncInitSettingResFromWearable");
            }
        });
        this.mWatchFaceListDataEventHandler = new WatchFaceListDataEventHandler();
        WFModelManager.getInstance().registListener(this.mWatchFaceListDataEventHandler, new WatchFaceListDataEventHandler.WatchfaceUpdateEventListener() {

            @Override
            public void onWatchFaceListUpdated(ArrayList<ClocksSetup> watchFaceList) {
                WFLog.i(UiControlMyWfSetting.TAG, "onWatchFaceListUpdated " + watchFaceList);
                if (UiControlMyWfSetting.this.mFragment != null) {
                    ArrayList<ClocksOrderSetup> orderList = WFModelManager.getInstance().getWatchFaceOrderList();
                    if (UiControlMyWfSetting.this.updateDataModel(watchFaceList, orderList)) {
                        UiControlMyWfSetting.this.setAdapter();
                        UiControlMyWfSetting.this.setEnableFragment(WatchfaceUtils.canWFTabBeEnabled(UiControlMyWfSetting.this.getContext()));
                        return;
                    }
                    return;
                }
                WFLog.d(UiControlMyWfSetting.TAG, "onWatchFaceListUpdated UI is null");
            }

            @Override
            public void onWatchFaceOrderListUpdated(ArrayList<ClocksOrderSetup> orderList) {
                WFLog.i(UiControlMyWfSetting.TAG, "onWatchFaceOrderListUpdated " + orderList);
                if (UiControlMyWfSetting.this.mFragment != null) {
                    UiControlMyWfSetting.this.refreshDataModel(orderList);
                } else {
                    WFLog.d(UiControlMyWfSetting.TAG, "onWatchFaceOrderListUpdated UI is null");
                }
            }
        });
    }

    /**
     * Returns true only when both lists are non-null, the same size, and match package by package
     * at each index, ignoring case. Two empty lists give true. [A,B] against [a,B] is true, and
     * [A,B] against [B,A] is false. The loop keeps going after a mismatch so every pair gets
     * logged.
     */
    private boolean compareOrderList(ArrayList<ClocksOrderSetup> arrayOrderList, ArrayList<ClocksOrderSetup> mapOrderList) {
        boolean isSame = false;
        if (!(arrayOrderList == null || mapOrderList == null || arrayOrderList.size() != mapOrderList.size())) {
            isSame = true;
            for (int i = 0; i < arrayOrderList.size(); i++) {
                String arrayPkgName = arrayOrderList.get(i).getPackageName();
                String mapPkgName = mapOrderList.get(i).getPackageName();
                WFLog.i(TAG, "compareOrderList i = " + i + " , " + arrayPkgName + " vs " + mapPkgName);
                if (!arrayPkgName.equalsIgnoreCase(mapPkgName)) {
                    isSame = false;
                }
            }
        }
        WFLog.i(TAG, "compareOrderList " + isSame);
        return isSame;
    }

    /**
     * Returns doScroll as the drag result. A drop on another view sends the order; an exit marks
     * the drag as exited; the ended event sends the order only if still marked exited, then
     * restores visibility. Entering animates toward the hovered index.
     */
    public boolean onDrag(View v, DragEvent event) {
        WFLog.i(TAG, "onDrag() " + event.getAction());
        View dragView = (View) event.getLocalState();
        boolean doEnableWeightSum = false;
        boolean doScroll = true;
        // The dragged view must sit directly in a GridView. currPosition is v's index among the
        // grid's current child views: 0 without local state, and -1 if v is not a child.
        GridView parent = dragView != null ? (GridView) dragView.getParent() : null;
        int currPosition = parent != null ? parent.indexOfChild(v) : 0;
        // Actions: 1 started, 3 drop, 4 ended, 5 entered, 6 exited
        switch (event.getAction()) {
            case 1:
                break;
            case 3:
                // A drop on the dragged view itself sends nothing; the ended event decides.
                if (dragView != v) {
                    onDragDrop();
                    // Clearing the flag stops the following ended event from sending the same
                    // order a second time.
                    this.mIsDragExited = false;
                    break;
                } else {
                    doScroll = false;
                    break;
                }
            case 4:
                if (this.mIsDragExited) {
                    onDragEnded();
                    this.mIsDragExited = false;
                }
                this.mFragment.setGridViewVisibility(v);
                doScroll = false;
                break;
            case 5:
                this.mFragment.runAnimation(-1, currPosition);
                doScroll = false;
                doEnableWeightSum = true;
                break;
            case 6:
                doEnableWeightSum = true;
                this.mIsDragExited = true;
                break;
            default:
                doScroll = false;
                doEnableWeightSum = true;
                break;
        }
        // Entered, exited and unrecognised actions trigger smoothScroll.
        if (doEnableWeightSum) {
            this.mFragment.smoothScroll();
        }
        // Started returns true, which keeps this view receiving later events for the current drag
        // under the platform drag rules.
        return doScroll;
    }

    private void onDragDrop() {
        WFLog.i(TAG, "onDragDrop");
        onDragEnded();
    }

    /**
     * Sends the order list as it stands. The fragment's animate-left and animate-right callbacks
     * have already rearranged it during the drag. Afterwards it records analytics and a log entry
     * and redraws the grid.
     */
    private void onDragEnded() {
        WFLog.i(TAG, "onDragEnded");
        sendWatchFaceOrderListToGear(this.mWatchFaceOrderList);
        SALogUtil.insertSALog("150", 1633L, "Custom_Reorder");
        LoggerUtil.insertLog(getContext(), "W001", "Reorder Watch list");
        notifyDataModelChanged();
    }

    /**
     * Linear search ignoring case. For [A,B,C] and "b" it returns 1. It returns -1 when the list
     * is null or has no match. The target must not be null.
     */
    public int getClocksOrderSetupListPosition(String target_pkgName) {
        WFLog.i(TAG, "getClocksOrderSetupListPosition() - target : " + target_pkgName);
        ArrayList<ClocksOrderSetup> arrayList = this.mWatchFaceOrderList;
        if (arrayList != null) {
            Iterator<ClocksOrderSetup> it = arrayList.iterator();
            int position = 0;
            while (it.hasNext()) {
                if (target_pkgName.equalsIgnoreCase(it.next().getPackageName())) {
                    return position;
                }
                position++;
            }
            WFLog.d(TAG, "getClocksOrderSetupListPosition() - cannot found packagename : " + target_pkgName);
        }
        return -1;
    }

    @Override
    protected void onConnectionChanged(boolean isConnected) {
        WFLog.i(TAG, "onConnectionChanged() - status : " + isConnected);
        if (!isSafe()) {
            WFLog.i(TAG, "onConnectionChanged no safe");
        } else if (isDeviceConnected() != isConnected) {
            this.mFragment.setEnableFragment(isConnected);
            if (isConnected) {
                refreshDataModel();
            }
        }
    }

    /**
     * Passes ssmState straight to the fragment as its enabled flag.
     */
    public void onUPSModeChanged(boolean ssmState) {
        WfListSettingFragment wfListSettingFragment = this.mFragment;
        if (wfListSettingFragment != null) {
            wfListSettingFragment.setEnableFragment(ssmState);
        }
    }

    /**
     * All five checks must pass before setEnableFragment or onConnectionChanged touch the
     * fragment.
     */
    private boolean isSafe() {
        WfListSettingFragment wfListSettingFragment = this.mFragment;
        return wfListSettingFragment != null && !wfListSettingFragment.isRemoving() && !this.mFragment.isDetached() && this.mFragment.isAdded() && this.mFragment.getActivity() != null;
    }

    private boolean hasDeletableWatchFace() {
        for (int index = 0; index < this.mWatchFaceOrderList.size(); index++) {
            if (!this.mWatchFaceMap.get(this.mWatchFaceOrderList.get(index).getPackageName()).getPreloadedState()) {
                WFLog.i(TAG, "hasDeletableClock() - true");
                return true;
            }
        }
        return false;
    }

    /**
     * Public menu path. Manage opens ManageWatchfacesFragment as a second-level screen. Share and
     * uninstall go through the main listener with request code 2, each adding a different "type"
     * extra to the intent. Needs mFragment set for the always-on, manage and sort cases.
     */
    public void onOptionsItemSelected(MenuItem item) {
        int sortType;
        WFLog.i(TAG, "onOptionsItemSelected() " + item.getItemId());
        switch (item.getItemId()) {
            case R.id.menu_aod:
            case R.id.menu_tab_aod:
                WFLog.d(TAG, "onOptionsItemSelected() - AOD option selected");
                boolean isAodEnabled = !getAodEnabled();
                HostManagerInterface.getInstance().settingSync(111, "watchAlwaysOn", "watchface", String.valueOf(isAodEnabled));
                this.mFragment.setAodMenuVisible(getAodEnabled(), true);
                return;
            case R.id.menu_manage_watchface:
                Navigator.startSecondLvlFragment(this.mFragment.getActivity(), ManageWatchfacesFragment.class, null);
                return;
            case R.id.menu_share:
            case R.id.menu_tab_share:
                Navigator.IntentHandler callback = new Navigator.IntentHandler() {

                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("type", 8);
                    }
                };
                OnRequestToMainControlListener onRequestToMainControlListener = this.mMainControlListener;
                if (onRequestToMainControlListener != null) {
                    onRequestToMainControlListener.onRequestStartActivity(2, callback);
                    return;
                }
                return;
            case R.id.menu_sortby:
            case R.id.menu_tab_sortby:
                WFLog.d(TAG, "onOptionsItemSelected() - Sort_by option selected");
                if (!this.mFragment.isSortByRecent()) {
                    sortType = 1;
                } else {
                    sortType = 0;
                }
                this.mFragment.showReorderTypeSelectionDialog(sortType);
                return;
            case R.id.menu_tab_uninstall:
            case R.id.menu_uninstall:
                Navigator.IntentHandler uninstallCallback = new Navigator.IntentHandler() {

                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("type", 9);
                    }
                };
                OnRequestToMainControlListener mainControlListener = this.mMainControlListener;
                if (mainControlListener != null) {
                    mainControlListener.onRequestStartActivity(2, uninstallCallback);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Reads the always-on flag from the host's watch face setting, and returns false when no
     * setting is available.
     */
    private boolean getAodEnabled() {
        WatchfaceSetting watchfaceSetting = HostManagerInterface.getInstance().getWatchfaceSetting();
        if (watchfaceSetting != null) {
            WFLog.d(TAG, "watch always on : " + watchfaceSetting.isWatchAlwaysOn());
            return watchfaceSetting.isWatchAlwaysOn();
        }
        return false;
    }
}
