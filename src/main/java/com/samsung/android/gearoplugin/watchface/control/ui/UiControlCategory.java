/*
 * Drives the watch face category screen: it loads category lists and the idle watch face from
 * WFModelManager, builds or refreshes a WfCategoryCardAdapter, and hands it to a
 * WfCategoryListFragment. setUI stores the fragment and calls setListener, which drops and
 * re-creates the model listeners, the broadcast receiver and the CategoryHandler, then hooks the
 * install callback. reloadCategoryViews fills the adapter, and retries on a timer while the model
 * still has no categories. Card taps go through watchfaceItemSelectedAction, which opens a store
 * page, shows an update or first-download dialog, starts a stub install tracked in
 * WfCategoryQueue, or unhides and sets the watch face as idle through CategoryHandler messages.
 * Model events, install progress and an optional featured promotion card all end in updateAdapter,
 * and the fragment's onDestroy tears everything down.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.activity.pm.appupdatecheck.AppUpdateCheckListener;
import com.samsung.android.gearoplugin.activity.pm.appupdatecheck.UpdateCheckListener;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.utils.SecurityUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.common.WfCustomDialog;
import com.samsung.android.gearoplugin.watchface.eventhandler.PromotionChangeEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.UpdateDetailSettingEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchfaceUninstallEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.category.WfCategoryCardAdapter;
import com.samsung.android.gearoplugin.watchface.view.category.WfCategoryListFragment;
import com.samsung.android.gearoplugin.watchface.view.category.WfCategoryQueue;
import com.samsung.android.gearoplugin.watchface.view.category.WfCategoryUtils;
import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends UiControlBase, which supplies getContext, setIdleWatchFaceToGear and the connection and
 * tab callbacks overridden below.
 */
public class UiControlCategory extends UiControlBase{
    private static final String TAG = "UiControlCategory";
    private WfCategoryListFragment mFragment;
    private FragmentActivity mFragmentActivity;
    private UiControlCategoryListener mUiControlCategoryListener;

    /**
     * Category identifier of the promotion card; insertSALog skips categories with this name when
     * it counts downloaded watch faces.
     */
    static final String PROMOTION_CATEGORY = "c9";
    static final String PROMOTION_CATEGORY_NAME = "category_name_featured";
    static final String PROMOTION_CATEGORY_BG = "category_banner_09_featured";
    /**
     * Holds the three strings used to build the promotion CategoryLists in
     * isFetchGearWatchFaceFromCache; setPromotionCategoryValues can replace the default set.
     */
    static class PromotionCategoryValues{
        String mCateogry;
        String mCaegoryName;
        String mCategoryBg;

        PromotionCategoryValues(String cateogry, String categoryName, String categoryBg){
            mCateogry = cateogry;
            mCaegoryName = categoryName;
            mCategoryBg = categoryBg;
        }
    }

    /**
     * Callbacks to the hosting screen, which owns the preview and its edit button.
     */
    public interface UiControlCategoryListener {
        /**
         * Called for message 10113 before the 1500 ms delay that precedes marking the restored
         * watch face idle.
         */
        void onWaitUntilHiddenWatchRecover(String packageName);
        void closePreview();
        void onSelectedCategoryWatch(String packageName);
        /**
         * Set to false when an installed card is tapped, and back to true after 3000 ms or on the
         * wearable's set-idle response, whichever comes first.
         */
        void setPreviewEditButtonEnable(boolean state);
    }

    /**
     * Idle watch face read on each successful reload and passed to the adapter;
     * updateIdleWatchface reads the model directly instead of using this field.
     */
    protected ClocksSetup mIdleWatchface;
    /**
     * Latest category lists from the model; null or empty until the model has data, which sends
     * reloadCategoryViews down its retry path.
     */
    private ArrayList<CategoryLists> mWatchFaceCategoryLists;
    private WatchFaceEventHandler mWatchFaceEventHandler;
    private WfCategoryCardAdapter mWfCategoryCardAdapter;
    private PromotionChangeEventHandler mPromotionChangeEventHandler;
    private UpdateDetailSettingEventHandler mUpdateDetailSettingEventHandler;
    private PromotionCategoryValues mPromotionCategoryValues = new PromotionCategoryValues(PROMOTION_CATEGORY, PROMOTION_CATEGORY_NAME, PROMOTION_CATEGORY_BG);

    /**
     * Static, so one value is shared by every instance; both registerEventListener and
     * unRegisterEventListener check it, so it should not change between those two calls.
     */
    private static boolean isPoromotionSupport;
    private CustomDialog mStubDownloadConfirmDlg = null;
    private CustomDialog mWatchfaceUpdateDlg = null;
    /**
     * Promotion card built by isFetchGearWatchFaceFromCache and applied later by
     * updatePromotionWF; stays null until promotion data with at least one entry arrives.
     */
    private CategoryLists mPromitionCardItem = null;

    /**
     * Set only for the span of one synchronous reloadCategoryViews call, so a reload triggered
     * again during that call returns at once.
     */
    private boolean isLoading = false;
    private BroadcastReceiver mWatchFaceBroadcastReceiver = null;
    /**
     * Created by registerEventListener and cleared, with its pending messages and delayed
     * runnables, by unRegisterEventListener; sendAllHandler and isFetchGearWatchFaceFromCache need
     * it non-null.
     */
    private Handler mCategoryHandler;
    /**
     * Kept apart from mCategoryHandler so that onSetIdleResFromWearable can cancel the edit-button
     * timer alone; it is bound to the looper of the thread that constructs this object.
     */
    private Handler blockEditButtonClickHandler = new Handler();
    /**
     * Counts consecutive empty loads; reset to 0 after any load that returns categories.
     */
    private int reloadTryCount = 0;
    /**
     * Created once, after the first successful load, and removed again in unRegisterEventListener.
     */
    private UpdateCheckListener mUpdateCheckListener = null;
    private WatchfaceUninstallEventHandler mWatchfaceUninstallEventHandler;

    /**
     * Runs the message codes sent by sendAllHandler, isFetchGearWatchFaceFromCache and
     * reloadCategoryViews; a fresh instance is made on every registerEventListener, so work queued
     * on an old instance is dropped when it is cleared.
     */
    protected class CategoryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            WFLog.i(TAG, "CagegoryHandler() - msg.what : " + msg.what);
            switch (msg.what) {
                // Previously hidden watch face was restored to the shown list
                case 10113:
                    final String pName = (String) msg.obj;
                    if(mUiControlCategoryListener != null) {
                        mUiControlCategoryListener.onWaitUntilHiddenWatchRecover(pName);
                    }
                    // The runnable is posted on mCategoryHandler, so unRegisterEventListener
                    // cancels it if the screen is torn down within the 1500 ms.
                    mCategoryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateIdleWatchface(pName, true);
                            setIdleWatchFaceToGear(pName);
                        }
                    }, 1500); //Wait Until Hidden Watch Recover
                    break;

                // Set the selected watch face as idle
                case 10111:
                    String packageName = (String) msg.obj;
                    WFLog.i(TAG, "CagegoryHandler() - msg.obj : " + packageName);
                    // Skipped when no adapter exists yet, so a tap before the first successful
                    // load neither sets the idle watch face nor scrolls.
                    if(mWfCategoryCardAdapter != null) {
                        setIdleWatchFaceToGear(packageName);
                        updateIdleWatchface(packageName, true);
                        gotoTopPosition();
                    }
                    break;

                // Promotion card is ready to be shown
                case 10115:
                    updatePromotionWF();
                    break;

                // Retry loading the category views
                case 10116:
                    reloadCategoryViews();
                    break;
                default:break;
            }
        }
    }

    public UiControlCategory(Context context, UiControlCategoryListener uiControlCategoryListener) {
        super(context, TAG);
        mUiControlCategoryListener = uiControlCategoryListener;
    }

    /**
     * The fragment must be a WfCategoryListFragment or the cast throws ClassCastException; this
     * resets isLoading and re-registers listeners but loads no data, which refreshUi or
     * reloadCategoryViews does.
     */
    public void setUI(BaseFragment fragment) {
        mFragment = (WfCategoryListFragment) fragment;
        mFragmentActivity = mFragment.getActivity();
        isLoading = false;
        setListener();
    }

    protected FragmentActivity getActivity(){
        return mFragmentActivity;
    }

    /**
     * Call before setUI or refreshUi so the promotion handler is registered and later unregistered
     * under the same flag value.
     */
    protected void setUseFeaturedCard(boolean useFeaturedCard) {
        isPoromotionSupport = useFeaturedCard;
    }

    /**
     * Unregisters before registering because each registration is guarded by a null check; without
     * that, a stale handler or receiver would be kept and the CategoryHandler would not be
     * replaced.
     */
    protected void setListener(){
        WFLog.i(TAG, "setListener");
        if(mFragment != null) {
            mFragment.setListener(mWfCategoryListListener);
        }
        unRegisterEventListener();
        registerEventListener();
        installCallback();
    }

    /**
     * Installs the listener only once; when the update checker reports that an update is available
     * the categories are reloaded, and other changes are ignored.
     */
    private void initUpdateCheckListner() {
        if (mUpdateCheckListener == null) {
            mUpdateCheckListener = new UpdateCheckListener() {
                @Override
                public void onDataChanged(boolean updateAvailable) {
                    // The callback may outlive the context, so it does nothing once getContext
                    // returns null.
                    if (getContext() == null) {
                        return;
                    }
                    if (updateAvailable) {
                        WFLog.d(TAG, "onDataChanged()");
                        reloadCategoryViews();
                    }
                }
            };
            AppUpdateCheckListener.getInstance().setUpdateCheckListener(mUpdateCheckListener);
        }
    }

    /**
     * Undoes everything registerEventListener and initUpdateCheckListner set up and nulls each
     * field, so the next registration creates fresh objects.
     */
    protected void unRegisterEventListener() {
        if (mWatchFaceEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mWatchFaceEventHandler);
            mWatchFaceEventHandler = null;
        }
        if(mWatchfaceUninstallEventHandler != null){
            WFModelManager.getInstance().unregistListener(mWatchfaceUninstallEventHandler);
            mWatchfaceUninstallEventHandler = null;
        }
        // The promotion handler is only unregistered while promotion support is on, matching the
        // condition used when it was registered.
        if (isPoromotionSupport && mPromotionChangeEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mPromotionChangeEventHandler);
            mPromotionChangeEventHandler = null;
        }
        if (mUpdateDetailSettingEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mUpdateDetailSettingEventHandler);
            mUpdateDetailSettingEventHandler = null;
        }
        if (getContext() != null && mWatchFaceBroadcastReceiver != null) {
            getContext().unregisterReceiver(mWatchFaceBroadcastReceiver);
            mWatchFaceBroadcastReceiver = null;
        }
        if (mUpdateCheckListener != null) {
            AppUpdateCheckListener.getInstance().removeUpdateListener(mUpdateCheckListener);
            mUpdateCheckListener = null;
        }
        // Clearing with a null token removes every pending message and runnable, including the
        // 1500 ms idle runnable and the 3000 ms reload retry.
        if (mCategoryHandler != null) {
            mCategoryHandler.removeCallbacksAndMessages(null);
            mCategoryHandler = null;
        }
    }

    /**
     * Always replaces mCategoryHandler, but creates the receiver and each model handler only when
     * its field is null, so a second call without unRegisterEventListener keeps a single
     * registration of each.
     */
    protected void registerEventListener(){
        mCategoryHandler = new CategoryHandler();
        if(mWatchFaceBroadcastReceiver == null && getContext() != null){
            mWatchFaceBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    WFLog.d(TAG, "mWatchFaceBroadcastReceiver - message : " + action);
                    // The flag is read when the broadcast arrives, not when the receiver is
                    // registered.
                    if(isPoromotionSupport) {
                        if (action.equalsIgnoreCase("com.samsung.android.gearoplugin.ACTION_FETCH_WATCH")) {
                            WFLog.d(TAG, "GearWatchFaceResponse()::A4U : install intent Received");
                            checkPromotion();
                        }
                    }
                }
            };
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("com.samsung.android.gearoplugin.ACTION_FETCH_WATCH");
            // With a broadcast permission, only senders holding that permission reach this
            // receiver; the null scheduler makes onReceive run on the main thread.
            getContext().registerReceiver(
                    mWatchFaceBroadcastReceiver,iFilter,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER",
                    null);
        }
        if(mWatchFaceEventHandler == null) {
            mWatchFaceEventHandler = new WatchFaceEventHandler();
            WFModelManager.getInstance()
                    .registListener(mWatchFaceEventHandler,
                            new WatchFaceEventHandler.WatchfaceUpdateEventListener() {
                                @Override
                                public void onWatchFaceUpdated() {
                                    WFLog.i(TAG, "onWatchFaceUpdated ");
                                    // Reloads only while a fragment is attached, so events after
                                    // onDestroy do not rebuild data.
                                    if(mFragment != null) {
                                        reloadCategoryViews();
                                    }
                                }

                                @Override
                                public void onIdleWatchFaceUpdated(String currentClock) {
                                    WFLog.i(TAG, "onIdleWatchFaceUpdated " + currentClock);
                                    updateIdleWatchface(currentClock, false);
                                }

                                @Override
                                public void onUpdateIconFromWearable(String packageName) {
                                    WFLog.i(TAG, "onUpdateIconFromWearable " + packageName);
                                    updateAdapter();
                                }

                                @Override
                                public void onEnteredDetailSettingFromWearable() {
                                    WFLog.i(TAG, "onEnteredDetailSettingFromWearable");
                                }

                                @Override
                                public void onWatchFaceOrderUpdated() {

                                }

                                @Override
                                public void onSetIdleFromWearable() {
                                    WFLog.i(TAG, "onSetIdleFromWearable");
                                    // Passing null makes updateIdleWatchface read the idle watch
                                    // face from the model.
                                    updateIdleWatchface(null, false);
                                }

                                @Override
                                public void onSetIdleResFromWearable() {
                                    WFLog.i(TAG, "onSetIdleResFromWearable");
                                    // Cancels the pending 3000 ms re-enable from
                                    // watchfaceItemSelectedAction and enables the edit button
                                    // right away.
                                    if (blockEditButtonClickHandler != null) {
                                        blockEditButtonClickHandler.removeCallbacksAndMessages(null);
                                        if (mUiControlCategoryListener != null) {
                                            mUiControlCategoryListener.setPreviewEditButtonEnable(true);
                                        }
                                    }
                                }

                                @Override
                                public void onUpdateReorderFromWearable() {
                                }

                                @Override
                                public void onReorderTypeReqFromWearable() {
                                    WFLog.i(TAG, "onReorderTypeReqFromWearable");
                                }

                                @Override
                                public void onReorderTypeSyncInitSettingResFromWearable() {
                                    WFLog.i(TAG, "onReorderTypeSyncInitSettingResFromWearable");
                                }
                            });
        }

        if(mWatchfaceUninstallEventHandler == null){
            mWatchfaceUninstallEventHandler = new WatchfaceUninstallEventHandler();
            WFModelManager.getInstance().registListener(mWatchfaceUninstallEventHandler, new WatchfaceUninstallEventHandler.WatchfaceUninstallEventListener(){
                public void onWatchfaceUninstallComplete(String packageName){
                    // Only refreshes the existing cards; the category lists themselves are not
                    // reloaded.
                    if (mFragment != null){
                        updateAdapter();
                    }
                }
            });
        }

        // Registered only while promotion support is on; each promotion change rebuilds the
        // promotion card through checkPromotion.
        if (isPoromotionSupport && mPromotionChangeEventHandler == null) {
            mPromotionChangeEventHandler = new PromotionChangeEventHandler();
            WFModelManager.getInstance()
                    .registListener(mPromotionChangeEventHandler, new PromotionChangeEventHandler.PromotionChangeEventListener() {
                        @Override
                        public void onPromotionDataChanged() {
                            checkPromotion();
                        }
                    });
        }
        if (mUpdateDetailSettingEventHandler == null){
            mUpdateDetailSettingEventHandler = new UpdateDetailSettingEventHandler();
            WFModelManager.getInstance().registListener(mUpdateDetailSettingEventHandler, new UpdateDetailSettingEventHandler.UpdateDetailSettingEventListener(){
                public void onDetailSettingChangeChanged(String clockid){
                    WFLog.d(TAG,"onDetailSettingChangeChanged");
                    // Only refreshes the adapter when one exists; the category data is not
                    // reloaded.
                    if(mWfCategoryCardAdapter!=null){
                        updateAdapter();
                    }
                }
                public void onEnteredCustomizeScreenfromWatch(){

                }
            });
        }
    }

    /**
     * Refreshes the adapter's connected flag so the cards reflect whether the tab can be used,
     * without reloading data.
     */
    protected void onWatchFaceTabSelected(boolean isSelected) {
        super.onWatchFaceTabSelected(isSelected);
        if (mWfCategoryCardAdapter != null) {
            mWfCategoryCardAdapter.setConnectedDevice(WatchfaceUtils.canWFTabBeEnabled(getContext()));
            updateAdapter();
        }
    }

    @Override
    protected void onConnectionChanged(boolean connect) {
        super.onConnectionChanged(connect);
        WFLog.d(TAG, "onConnectionChanged - " + connect);
        onCategoryConnectionUpdate(connect);
    }

    /**
     * On connect the whole data model is reloaded; on disconnect the existing data is kept and
     * only the connected flag and the drawing are refreshed.
     */
    void onCategoryConnectionUpdate(boolean connect) {
        if (connect) {
            reloadCategoryViews();
        } else {
            if (mWfCategoryCardAdapter != null) {
                mWfCategoryCardAdapter.setConnectedDevice(WatchfaceUtils.canWFTabBeEnabled(getContext()));
                updateAdapter();
            }
        }
    }

    /**
     * Same split as onCategoryConnectionUpdate: true reloads everything, false only updates the
     * connected flag and redraws.
     */
    public void onUPSModeChanged(boolean mode) {
        if (mode) {
            reloadCategoryViews();
        } else {
            if (mWfCategoryCardAdapter != null) {
                mWfCategoryCardAdapter.setConnectedDevice(WatchfaceUtils.canWFTabBeEnabled(getContext()));
                updateAdapter();
            }
        }
    }

    public void updateBackgound() {
        if (mFragment != null) {
            mFragment.updateBackground();
        }
    }

    public void gotoTopPosition() {
        if (mFragment != null) {
            mFragment.goToTop();
        }
    }

    /**
     * Re-registers listeners first so the reload below runs with a fresh CategoryHandler for its
     * retry messages.
     */
    @Override
    protected void refreshUi() {
        WFLog.i(TAG, "refreshUi");
        setListener();
        reloadCategoryViews();
    }

    protected WfCategoryListFragment.WfCategoryListListener mWfCategoryListListener
            = new WfCategoryListFragment.WfCategoryListListener(){

        @Override
        public void onRequestToUpdateDataModel() {
            WFLog.i(TAG, "onRequestToUpdateDataModel");
            reloadCategoryViews();
        }

        @Override
        public void closePreview() {
            if(mUiControlCategoryListener != null) {
                mUiControlCategoryListener.closePreview();
            }
        }

        // Passing null re-reads the idle watch face from the model, so a change made while the
        // screen was paused shows up.
        @Override
        public void onResume() {
            updateIdleWatchface(null, false);
        }

        // After this, updateAdapter, updateIdleWatchface and updateDataModel return early because
        // the fragment and adapter are null; the final SA log uses the last loaded lists.
        @Override
        public void onDestroy() {
            WFLog.i(TAG, "onDestroy");
            insertSALog(mWatchFaceCategoryLists);
            unRegisterEventListener();
            if (mWfCategoryCardAdapter != null) {
                mWfCategoryCardAdapter.onDestroy();
            }
            mWfCategoryCardAdapter = null;
            mFragment = null;
        }
    };

    private WfCategoryCardAdapter.WfCategoryAdapterListener mWfCategoryAdapterListener
            = new WfCategoryCardAdapter.WfCategoryAdapterListener() {
        @Override
        public void onWFItemSelected(String appPkgName, String appName, int actionType, boolean updatable, boolean isAppInstalled) {
            WFLog.dw(TAG, "onWFItemSelected "+appPkgName + "  "+appName + "  "+actionType +"  "+updatable+"  "+isAppInstalled);
            watchfaceItemSelectedAction(appPkgName, appName, actionType, updatable, isAppInstalled);
        }

        @Override
        public void onBannerNetworkError() {
            Toast.makeText(getActivity(), R.string.banner_card_error_msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The branches are checked in order: action type 8 first, then updatable, then installed, then
     * network, then download; an item that is both updatable and installed gets the update dialog.
     */
    protected void watchfaceItemSelectedAction(String appPkgName, String appName, int actionType, boolean updatable, boolean isAppInstalled) {
        if (actionType == 8) {
            // Without promotion support, action type 8 does nothing at all.
            if (isPoromotionSupport) {
                new GalaxyApps(getContext(), 13, "samsungapps://GearProductDetail/", appPkgName, "watchface_item");
            }
        } else if (updatable) {
            showWatchfaceUpdateDialog(appPkgName);
        } else if (isAppInstalled) {
            if (mUiControlCategoryListener != null) {
                mUiControlCategoryListener.setPreviewEditButtonEnable(false);
            }
            // If the package was in the hidden list it is moved back and the unhide request sent,
            // and message 10113 waits before setting it idle; otherwise 10111 sets it idle at
            // once.
            if (handleShownStateOfWatchface(appPkgName)) {
                sendAllHandler(10113, appPkgName);
            } else {
                sendAllHandler(10111, appPkgName);
            }
            // The edit button was disabled above and is turned back on after 3000 ms, or on the
            // wearable's response (onSetIdleResFromWearable).
            blockEditButtonClickHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mUiControlCategoryListener != null) {
                        mUiControlCategoryListener.setPreviewEditButtonEnable(true);
                    }
                }
            }, 3000);
            SALogUtil.insertSALog("150",
                    1606L, "Select watch face_Magazine view",appPkgName);

        } else if (!SharedCommonUtils.isDataNetworkAvailable(getContext())) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.no_network_connection_msg), Toast.LENGTH_LONG).show();
        } else {
            SALogUtil.insertSALog("150",
                    1607L,"Download Stub watch face",appPkgName);
            // The first stub download goes through a confirmation dialog; later ones start
            // directly and mark the package in WfCategoryQueue so the refreshed cards can show it
            // as downloading.
            if (WfCategoryUtils.isFirstStubDownload(getContext())) {
                showStubDownloadConfirmDialog(appPkgName, appName);
            } else {
                downloadWatchface(appPkgName, appName);
                WfCategoryQueue.getQueue().put(appPkgName, true);
                WFLog.i(TAG,"WfCategoryQueue "+WfCategoryQueue.getQueue().size()+ "   add : "+appPkgName +
                        "  "+WfCategoryQueue.getQueue().get(appPkgName));
                updateAdapter();
            }
        }
    }

    /**
     * Returns true only when the package is found in the hidden order list; it edits the two lists
     * returned by the model and sends both in the unhide request. An empty or null hidden list
     * returns false at once.
     */
    public static boolean handleShownStateOfWatchface(String packageName){
        ArrayList<ClocksOrderSetup>hiddenList = WFModelManager.getInstance().getHiddenWatchFaceOrderList();
        if(hiddenList == null || hiddenList.isEmpty()){
            return false;
        }
        ArrayList<ClocksOrderSetup>currentList = WFModelManager.getInstance().getWatchFaceOrderList();
        if(moveItemFromOneListToAnother(packageName, hiddenList, currentList)) {
            WFModelManager.getInstance().sendUnHideReqeust(currentList, hiddenList);
            return true;
        }
        return false;
    }

    /**
     * Matching ignores case; the loop returns right after removing the item, so the list is never
     * iterated again after it changes. Only the first match is moved.
     */
    private static boolean moveItemFromOneListToAnother(String packageName, ArrayList<ClocksOrderSetup>hiddenList, ArrayList<ClocksOrderSetup>currentList){
        for(ClocksOrderSetup item: hiddenList){
            if(packageName.equalsIgnoreCase(item.getPackageName())){
                hiddenList.remove(item);
                currentList.add(item);
                WFLog.i(TAG, packageName + "  moved successfully");
                return true;
            }
        }
        WFLog.i(TAG, "Couldn't find the package name in the list");
        return false;
    }

    /**
     * Requires registerEventListener to have run, since it sends straight to mCategoryHandler; the
     * message is handled on a later turn of that handler's looper.
     */
    protected void sendAllHandler(int type, String obj) {
        Message msg = new Message();
        msg.what = type;
        msg.obj = obj;
        mCategoryHandler.sendMessage(msg);
    }

    /**
     * OK clears the first-download flag, so later downloads skip this dialog; Cancel only
     * dismisses, so the dialog appears again on the next download.
     */
    protected void showStubDownloadConfirmDialog(final String packageName, final String appName){
        WFLog.d(TAG, "mStubDownloadConfirmDlg()");
        mStubDownloadConfirmDlg = new WfCustomDialog(getActivity(), 29);
        mStubDownloadConfirmDlg.setCanceledOnTouchOutside(true);
        mStubDownloadConfirmDlg.setOkHandler(new Handler(){
            @Override
            public void handleMessage(Message msg){
                WfCategoryUtils.setFirstStubDownload(getActivity(),false);
                downloadWatchface(packageName, appName);
                WfCategoryQueue.getQueue().put(packageName, true);
                WFLog.i(TAG,"WfCategoryQueue "+WfCategoryQueue.getQueue().size()+ "   add : "+packageName +
                        "  "+WfCategoryQueue.getQueue().get(packageName));
                mStubDownloadConfirmDlg.dismiss();
                updateAdapter();
            }
        });
        mStubDownloadConfirmDlg.setCancelHandler(new Handler(){
            @Override
            public void handleMessage(Message msg){
                mStubDownloadConfirmDlg.dismiss();
            }
        });
        mStubDownloadConfirmDlg.show();
    }

    /**
     * The count is fixed at 1, so the quantity string always uses its form for one item.
     */
    protected void showWatchfaceUpdateDialog(final String packageName) {
        WFLog.d(TAG, "showWatchfaceUpdateDialog()");
        mWatchfaceUpdateDlg = new CustomDialog(getActivity(), 30);
        int updatesNumber = 1;
        mWatchfaceUpdateDlg.setMessageText(getActivity().getResources()
                .getQuantityString(R.plurals.app_on_your_gear, updatesNumber, updatesNumber));
        mWatchfaceUpdateDlg.setCanceledOnTouchOutside(true);
        mWatchfaceUpdateDlg.setOkHandler(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                WFLog.d(TAG, "update dialog ok button is clicked.");
                mWatchfaceUpdateDlg.dismiss();
                new GalaxyApps(getActivity(), 13, "samsungapps://GearProductDetail/", packageName, "watchface_item");
                updateAdapter();
            }
        });
        mWatchfaceUpdateDlg.setCancelHandler(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                mWatchfaceUpdateDlg.dismiss();
            }
        });
        mWatchfaceUpdateDlg.show();
    }

    /**
     * Passes 7 as the request source, the same value mInstallHandler filters on, so only progress
     * for installs started here updates this screen.
     */
    protected void downloadWatchface(String packageName, String appName){
        HostManagerInterface.getInstance().installStubApp(packageName, appName, 7);
        Toast.makeText(getActivity(), getActivity().getString(R.string.category_watchface_downloading), Toast.LENGTH_LONG).show();
    }

    /**
     * Re-adds every package the host is still installing to WfCategoryQueue, so the queue again
     * reflects installs started before this screen was set up.
     */
    protected void checkDownloadQueue(){
        ArrayList<String> installingList = HostManagerInterface.getInstance().getInstallStubAppList();
        if(installingList != null && installingList.size() > 0){
            for(String pkgName : installingList){
                WFLog.dw(TAG, "checkDownloadQueue -  "+pkgName);
                WfCategoryQueue.getQueue().put(pkgName, true);
            }
        }
    }

    /**
     * Bound to the main looper, so adapter updates from install progress run on the UI thread
     * whatever thread sends them.
     */
    protected Handler mInstallHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String pkgName = bundle.getString("packageName");
            int progress = bundle.getInt("progress");
            int state = bundle.getInt("state");
            int fromWhere = bundle.getInt("from_where");
            // 7: install requested from the watch face category screen
            if (fromWhere == 7) {
                WFLog.d(TAG, "installCallback - state : " + state);
                // States 2, 5 and 6 all remove the package from the queue and redraw; any other
                // state is ignored.
                switch (state) {
                    case 2:
                        updateView(2, pkgName);
                        break;

                    case 5:
                        updateView(5, pkgName);
                        break;

                    case 6:
                        updateView(6, pkgName);
                        break;
                }
            }
        }
    };

    /**
     * Seeds the queue before installing the listener, so installs already running are tracked when
     * their callbacks arrive.
     */
    protected void installCallback() {
        checkDownloadQueue();
        HostManagerInterface.getInstance().setInstallListener(mInstallHandler);
    }

    /**
     * The type is only logged; the redraw depends on the package being queued. With the queue
     * {a=true}, updateView(5, "a") removes it and refreshes the adapter, while updateView(5, "b")
     * finds nothing and only logs.
     */
    protected void updateView(int type, String pkgName){
        WFLog.dw(TAG, "updateView()::"+type+"   "+pkgName);
        WFLog.dw(TAG,"Queue size::" +WfCategoryQueue.getQueue().size());
        Boolean pName = WfCategoryQueue.getQueue().remove(pkgName);
        if (pName != null) {
            WFLog.i(TAG, "pkgName(poll)::" + pkgName);
            updateAdapter();
        } else {
            WFLog.i(TAG, "Queue is empty or not found : ");
        }
    }

    /**
     * Runs synchronously; on success it refreshes idle state and the adapter, and on an empty
     * model it schedules itself again through message 10116.
     */
    protected void reloadCategoryViews() {
        WFLog.dw(TAG, "reloadCategoryViews isLoading : " + isLoading);
        if (isLoading) {
            return;
        }
        isLoading = true;
        mWatchFaceCategoryLists = WFModelManager.getInstance().getWatchFaceCategoryLists();
        if (mWatchFaceCategoryLists == null || mWatchFaceCategoryLists.isEmpty()) {
            // Post-increment caps the retries: counts 0 to 9 each schedule one retry 3000 ms
            // later, and at 10 none is scheduled, so at most ten retries follow a run of empty
            // loads. A missing handler schedules nothing.
            if (mCategoryHandler != null && reloadTryCount++ < 10) {
                mCategoryHandler.sendEmptyMessageDelayed(10116, 3000);
            }
        } else {
            mIdleWatchface = WFModelManager.getInstance().getIdleWatchFace();
            updateDataModel();
            reloadTryCount = 0;
            initUpdateCheckListner();
        }
        isLoading = false;
    }

    /**
     * Does nothing until both the fragment and adapter exist; a null packageName is replaced by
     * the model's idle watch face, and if the model has none the call returns without changes.
     */
    public void updateIdleWatchface(String packageName, boolean isTappedCard) {
        if (mFragment == null || mWfCategoryCardAdapter == null) {
            return;
        }
        if (packageName == null) {
            ClocksSetup clocksSetup = WFModelManager.getInstance().getIdleWatchFace();
            if (clocksSetup == null) {
                return;
            }
            packageName = clocksSetup.getPackageName();
        }
        mWfCategoryCardAdapter.changeIdleClockPackageName(packageName);
        updateAdapter();
        // Only taps notify the host of the selection; updates from the wearable or from onResume
        // pass false.
        if (isTappedCard && mUiControlCategoryListener != null) {
            mUiControlCategoryListener.onSelectedCategoryWatch(packageName);
        }
    }

    /**
     * The first call creates the adapter, gives it to the fragment with one title per category,
     * and checks promotion data; later calls hand the new data to the existing adapter. Both paths
     * refresh the connected flag and redraw, then log.
     */
    protected void updateDataModel() {
        if (mFragment == null) {
            WFLog.e(TAG, "mFragment is null");
            return;
        }
        if(mWfCategoryCardAdapter == null){
            WFLog.e(TAG, "mWfCategoryCardAdapter is null");
            if(isPoromotionSupport) {
                // Promotion is checked before the adapter exists, but the card is applied through
                // message 10115, which is handled after this call returns and the adapter has been
                // created.
                checkPromotion();
            }
            mWfCategoryCardAdapter = new WfCategoryCardAdapter(getContext(), mWatchFaceCategoryLists, mIdleWatchface, WFModelManager.getInstance().getWatchFaceListWithUpdateInfo(), mWfCategoryAdapterListener);
            ArrayList<String> cardNames = new ArrayList<>();
            for (CategoryLists item : mWatchFaceCategoryLists) {
                cardNames.add(item.getCategoryTitle());
            }
            mFragment.updateDataModel(mWfCategoryCardAdapter, cardNames);
            mWfCategoryCardAdapter.setConnectedDevice(WatchfaceUtils.canWFTabBeEnabled(getContext()));
            updateAdapter();
        }else {
            WFLog.e(TAG, "GearWatchFaceAdapter is not null");
            mWfCategoryCardAdapter.setData(mWatchFaceCategoryLists, mIdleWatchface, WFModelManager.getInstance().getWatchFaceListWithUpdateInfo());
            mWfCategoryCardAdapter.setConnectedDevice(WatchfaceUtils.canWFTabBeEnabled(getContext()));
            updateAdapter();
        }
        insertSALog(mWatchFaceCategoryLists);
    }

    /**
     * Counts items whose download flag is set across all categories except the promotion one.
     * Example: categories holding 3 and 2 downloaded items plus a promotion category holding 4
     * give 5. Any exception, such as from a null list, is caught and nothing is logged.
     */
    protected void insertSALog(ArrayList<CategoryLists> watchFaceCategoryLists) {
        long downloadWFCount = 0;
        try {
            ArrayList<CategoryLists> watchFaceCategoryItems = watchFaceCategoryLists;
            for (CategoryLists categoryLists : watchFaceCategoryItems) {
                if (categoryLists.getCategoryName().equals(PROMOTION_CATEGORY)) {
                    continue;
                }
                ArrayList<CategoryList> watchFaceDetailItemList = categoryLists.getCategoryContentList();
                for (CategoryList clock : watchFaceDetailItemList) {
                    if (clock.getDownloadWatchFace()) {
                        downloadWFCount++;
                    }
                }
            }
            SALogUtil.registerPrefDetailSALog(getContext(), "1608", downloadWFCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws only while both the fragment and adapter exist, so it is a no-op before the first
     * load and after onDestroy.
     */
    protected void updateAdapter(){
        if(mFragment != null && mWfCategoryCardAdapter != null){
            mWfCategoryCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list changes nothing. A list of more than five keeps its first six entries,
     * so eight entries give six cards and five give five; each entry becomes one CategoryList
     * item.
     */
    protected void isFetchGearWatchFaceFromCache(ArrayList<WatchFacePromotion> appInfoPromotion) {
        WFLog.i(TAG, "isFetchGearWatchFaceFromCache() - "+appInfoPromotion);
        if (appInfoPromotion != null && !appInfoPromotion.isEmpty()) {
            ArrayList<CategoryList> categoryList = new ArrayList<>();
            List<WatchFacePromotion> ItemList = appInfoPromotion;
            if (appInfoPromotion.size() > 5) {
                ItemList = appInfoPromotion.subList(0, 6);
            }
            for (WatchFacePromotion item : ItemList) {
                String promotionUrl = item.getProductIconURL();
                String productName = item.getProductName();
                String productId = item.getHostAppID();
                // The URL string is rewritten through SecurityUtils.urlReplaceToHTTPS and then
                // parsed; an entry whose URL does not parse is skipped, so the card can end up
                // with fewer items, or none.
                promotionUrl = SecurityUtils.urlReplaceToHTTPS(promotionUrl);
                try {
                    URL url = new URL(promotionUrl);
                    categoryList.add(new CategoryList(productName, productId, url.toString(), true));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // The card always uses mPromotionCategoryValues as set at this moment.
            mPromitionCardItem = new CategoryLists(mPromotionCategoryValues.mCateogry, mPromotionCategoryValues.mCaegoryName, mPromotionCategoryValues.mCategoryBg, categoryList);
            // Applying the card is deferred to message 10115 instead of done here;
            // mCategoryHandler must be non-null at this point.
            mCategoryHandler.sendEmptyMessage(10115);
        }
    }

    /**
     * Does nothing until a promotion card has been built; the fragment and adapter are each
     * updated only if present.
     */
    protected void updatePromotionWF() {
        if (mPromitionCardItem != null) {
            if(mFragment != null) {
                mFragment.addPromotionCategoryCardName(mPromitionCardItem.getCategoryTitle());
            }
            if(mWfCategoryCardAdapter != null) {
                mWfCategoryCardAdapter.updatePromotionData(mPromitionCardItem);
            }
            updateAdapter();
        }
    }

    /**
     * Package-private accessors and setters that let code in the same package read or replace this
     * object's internal state.
     */
    void setWfCategoryCardAdapter(WfCategoryCardAdapter categoryCardAdapter) {
        mWfCategoryCardAdapter = categoryCardAdapter;
    }

    WfCategoryCardAdapter getWfCategoryCardAdapter() {
        return mWfCategoryCardAdapter;
    }

    ArrayList<CategoryLists> getWatchFaceCategoryLists() {
        return mWatchFaceCategoryLists;
    }

    WfCategoryCardAdapter.WfCategoryAdapterListener getCategoryAdapterListener() {
        return mWfCategoryAdapterListener;
    }

    WfCategoryListFragment getWfCategoryListFragment() {
        return mFragment;
    }

    /**
     * A null result from the model leaves the current promotion card as it is; an empty list does
     * the same because isFetchGearWatchFaceFromCache ignores it.
     */
    protected void checkPromotion() {
        ArrayList<WatchFacePromotion> appInfoPromotion = WFModelManager.getInstance().getWatchFacePromotionData();
        WFLog.i(TAG, "handleDataModel() appInfoPromotion - "+appInfoPromotion);
        if (appInfoPromotion != null) {
            isFetchGearWatchFaceFromCache(appInfoPromotion);
        }
    }

    CategoryLists getPromitionCardItem() {
        return mPromitionCardItem;
    }

    /**
     * Affects only promotion cards built after this call; a card already built keeps its old
     * values.
     */
    void setPromotionCategoryValues(PromotionCategoryValues promotionCategoryValues) {
        mPromotionCategoryValues = promotionCategoryValues;
    }
}
