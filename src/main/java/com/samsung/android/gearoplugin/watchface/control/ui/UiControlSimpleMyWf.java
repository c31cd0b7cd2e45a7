/*
 * Binds a watch-face list fragment to the watch-face model and keeps the two in step. setUI
 * attaches the fragment and registers four model event handlers. setDataModel builds or refreshes
 * a MyWfListAdapter from the model's order list and idle face; nothing is shown until setUI has
 * supplied a fragment and the model has a non-empty order list. Model events either rebuild the
 * whole list through setDataModel(null) or refresh one row by package name through
 * notifySpecificItemChanged. A tap on an item sends the new idle face to the wearable, updates the
 * list and tells the main control listener, keeping the preview edit button disabled until the
 * wearable answers. unSetUI, called from the fragment, drops the fragment and adapter and removes
 * every handler that registerEventListeners added.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.eventhandler.NewWatchFaceListEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.UpdateDetailSettingEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceListDataEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.WfListMainFragment;
import com.samsung.android.gearoplugin.watchface.view.mywflist.MyWfListAdapter;
import com.samsung.android.gearoplugin.watchface.view.mywflist.MyWfListFragment;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Helpers called here but not declared here, such as getContext, getDeviceID and
 * setIdleWatchFaceToGear, are inherited.
 */
public class UiControlSimpleMyWf extends UiControlMyWfBase {
    private static final String TAG = UiControlSimpleMyWf.class.getSimpleName();
    /**
     * Null until setUI runs and null again after unSetUI, so most callbacks check it before use.
     */
    private MyWfListFragment mFragment;
    private NewWatchFaceListEventHandler mNewWatchFaceListEventHandler;
    /**
     * Created lazily by the first setDataModel call that finds order data, and destroyed and
     * cleared by refreshUi so that the next setDataModel builds a fresh one.
     */
    private MyWfListAdapter mWFMyWatchFaceListAdapter = null;
    private final Handler mBlockItemHandler = new Handler();
    /**
     * A one-shot flag: setCustomOrderSettingFromGM sets it, and the next
     * onUpdateReorderFromWearable makes the list expandable again and clears it.
     */
    private boolean isSettedByGM = false;
    /**
     * Holds the delayed runnables that turn the edit button back on after a tap;
     * onSetIdleResFromWearable removes them all when the wearable responds first.
     */
    private final Handler blockEditButtonClickHandler = new Handler();

    /**
     * Callbacks into the main control screen that owns this controller.
     */
    public interface OnRequestToMainControlListener {
        void onBlockInput(boolean blockOrNot);

        void onIdleWatchFaceChanged(String text);

        void onRequestUpdatePreview(String packageName);

        void setPreviewEditButtonEnable(boolean state);
    }

    MyWfListFragment.MyWatchFaceListListener myWatchFaceListListener = new MyWfListFragment.MyWatchFaceListListener() {
        public void onAnimateToLeft(int recentCount) {
        }

        public void onAnimateToRight(int motionAmount) {
        }

        // Sort settings are reloaded before the rebuild, so that setIdleWatchFace in setDataModel
        // reads the current getSortByRecent value.
        public void onRequestToUpdateDataModel() {
            WFLog.i(UiControlSimpleMyWf.TAG, "onRequestToUpdateDataModel");
            if (UiControlSimpleMyWf.this.mFragment != null) {
                UiControlSimpleMyWf.this.mFragment.loadSortBySettings(UiControlSimpleMyWf.this.getDeviceID());
            }
            // A null list makes setDataModel fetch the order list from WFModelManager and take the
            // idle face from the model.
            UiControlSimpleMyWf.this.setDataModel(null);
        }

        public void onRequestToMoveWatchFaces() {
            WFLog.i(UiControlSimpleMyWf.TAG, "onRequestToMoveWatchFaces");
            WFLog.d(UiControlSimpleMyWf.TAG, "startSecondLvlFragment ClockFragment.class");
            Navigator.startSecondLvlFragment(UiControlSimpleMyWf.this.mFragment.getContext(), WfListMainFragment.class, new Navigator.IntentHandler() {
                public void addDataToIntent(Intent intent) {
                    // FLAG_ACTIVITY_CLEAR_TOP is set on the intent used to open
                    // WfListMainFragment. If a matching activity is already in the task, the
                    // activities above it are closed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            });
        }

        public void onRequesToSetPreviewVisibility(int visibility) {
        }

        public void onRequestToNotifyAdapter() {
            WFLog.i(UiControlSimpleMyWf.TAG, "onRequestToNotifyAdapter");
            if (UiControlSimpleMyWf.this.mWFMyWatchFaceListAdapter != null) {
                UiControlSimpleMyWf.this.mWFMyWatchFaceListAdapter.notifyDataSetChanged();
            }
        }

        // After this, model events that still arrive find a null adapter and fragment. The guarded
        // paths then do nothing, and setDataModel returns early.
        public void unSetUI() {
            WFLog.dw(UiControlSimpleMyWf.TAG, "unSetUI called ");
            if (UiControlSimpleMyWf.this.mWFMyWatchFaceListAdapter != null) {
                UiControlSimpleMyWf.this.mWFMyWatchFaceListAdapter = null;
            }
            UiControlSimpleMyWf.this.mFragment = null;
            UiControlSimpleMyWf.this.unRegisterListener();
        }
    };
    protected MyWfListAdapter.onItemClick mOnListItemClickListener = new MyWfListAdapter.onItemClick() {
        public void onClick(final String watchface) {
            WFLog.d(UiControlSimpleMyWf.TAG, "mOnListItemClickListener onClicked!! " + watchface);
            // A null or empty package name is ignored.
            if (!TextUtils.isEmpty(watchface)) {
                // While the tab cannot be enabled, which the code logs as the wearable not being
                // connected, taps are dropped.
                if (!WatchfaceUtils.canWFTabBeEnabled(UiControlSimpleMyWf.this.getContext())) {
                    WFLog.d(UiControlSimpleMyWf.TAG, "Gear is not connected");
                } else if (UiControlSimpleMyWf.this.mFragment == null || !UiControlSimpleMyWf.this.mFragment.isAnimationPlaying()) {
                    if (UiControlSimpleMyWf.this.mRequestListener != null) {
                        // The preview edit button stays disabled while the new idle face is
                        // applied. It is enabled again on the wearable's response, or after 3000 ms.
                        UiControlSimpleMyWf.this.mRequestListener.setPreviewEditButtonEnable(false);
                    }
                    // Order matters: the wearable is asked first, then the local list marks the
                    // new idle face and the main screen is told. Only after that is the fallback
                    // timer for the edit button started.
                    UiControlSimpleMyWf.this.setIdleWatchFaceToGear(watchface);
                    UiControlSimpleMyWf.this.updateIdleWatchFace(watchface);
                    if (UiControlSimpleMyWf.this.mRequestListener != null) {
                        UiControlSimpleMyWf.this.mRequestListener.onIdleWatchFaceChanged(watchface);
                    }
                    AppRatingSettings.addCount(UiControlSimpleMyWf.this.getContext(), 1, true);
                    // Each tap posts its own runnable, so quick taps queue several. All of them
                    // are removed together by removeCallbacksAndMessages(null).
                    UiControlSimpleMyWf.this.blockEditButtonClickHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (UiControlSimpleMyWf.this.mRequestListener != null) {
                                UiControlSimpleMyWf.this.mRequestListener.setPreviewEditButtonEnable(true);
                            }
                        }
                    }, 3000);
                } else {
                    WFLog.i(UiControlSimpleMyWf.TAG, "is animation playing");
                }
            }
        }
    };
    /**
     * Supplied by the constructor and may be null; every use is null-checked.
     */
    private final OnRequestToMainControlListener mRequestListener;

    private UpdateDetailSettingEventHandler mUpdateDetailSettingEventHandler;
    private WatchFaceListDataEventHandler mWatchFaceListDataEventHandler;
    /**
     * Holds the last value passed to onUPSModeChanged, which is also used as the list's clickable
     * state.
     */
    private boolean mConnectionStastus;
    /**
     * The order list last given to the adapter, used to map a package name to a row position.
     * Setting it to null makes the next single-item notify rebuild the whole list instead.
     */
    private ArrayList<ClocksOrderSetup> mClockOrderList;

    private WatchFaceEventHandler mWatchFaceEventHandler;

    public UiControlSimpleMyWf(Context context, OnRequestToMainControlListener listener) {
        super(context, TAG);
        WFLog.i(TAG, "UiControlSimpleMyWf");
        this.mRequestListener = listener;
    }

    /**
     * Each handler is created and registered only while its field is null, so repeated setUI calls
     * do not register twice. unRegisterListener clears the fields so a later call can register
     * again.
     */
    protected void registerEventListeners() {
        if (this.mUpdateDetailSettingEventHandler == null) {
            this.mUpdateDetailSettingEventHandler = new UpdateDetailSettingEventHandler();
            WFModelManager.getInstance().registListener(this.mUpdateDetailSettingEventHandler, new UpdateDetailSettingEventHandler.UpdateDetailSettingEventListener() {
                public void onEnteredCustomizeScreenfromWatch() {
                }

                public void onDetailSettingChangeChanged(String packageName) {
                    WFLog.d(UiControlSimpleMyWf.TAG, "onDetailSettingChangeChanged");
                    // Clearing the cached order list sends notifySpecificItemChanged into its
                    // full-reload branch.
                    UiControlSimpleMyWf.this.mClockOrderList = null;
                    UiControlSimpleMyWf.this.notifySpecificItemChanged(packageName);
                }
            });
        }
        if (this.mNewWatchFaceListEventHandler == null) {
            this.mNewWatchFaceListEventHandler = new NewWatchFaceListEventHandler();
            WFModelManager.getInstance().registListener(this.mNewWatchFaceListEventHandler, new NewWatchFaceListEventHandler.NewWatchFaceListEventListener() {
                public void onListChanged(String packageName) {
                    WFLog.d(UiControlSimpleMyWf.TAG, "onListChanged " + packageName);
                    UiControlSimpleMyWf.this.notifyNewWatchFacesChanged(packageName);
                }
            });
        }
        if (this.mWatchFaceEventHandler == null) {
            this.mWatchFaceEventHandler = new WatchFaceEventHandler();
            WFModelManager.getInstance().registListener(this.mWatchFaceEventHandler, new WatchFaceEventHandler.WatchfaceUpdateEventListener() {

				@Override
				public void onUpdateReorderFromWearable() {
                    WFLog.i(UiControlSimpleMyWf.TAG, "onUpdateReorderFromWearable");
                    // The whole list is rebuilt from the model's current order list. The one-shot
                    // flag from setCustomOrderSettingFromGM then restores the expandable list
                    // view.
                    UiControlSimpleMyWf.this.setDataModel(null);
                    if (UiControlSimpleMyWf.this.isSettedByGM) {
                        UiControlSimpleMyWf.this.mFragment.setExpandableListView(true);
                        UiControlSimpleMyWf.this.isSettedByGM = false;
                    }
				}

				@Override
				public void onWatchFaceUpdated() {
                    WFLog.i(UiControlSimpleMyWf.TAG, "onWatchFaceUpdated " + UiControlSimpleMyWf.this.mFragment);
                    if (UiControlSimpleMyWf.this.mFragment != null) {
                        // Names are refreshed only when an adapter exists and the fragment reports
                        // itself expandable; otherwise the event is just logged.
                        if (UiControlSimpleMyWf.this.mWFMyWatchFaceListAdapter == null || !UiControlSimpleMyWf.this.mFragment.isExpandable()) {
                            WFLog.d(UiControlSimpleMyWf.TAG, "onWatchFaceUpdated not working  " + UiControlSimpleMyWf.this.mFragment.isExpandable());
                        } else {
                            UiControlSimpleMyWf.this.mWFMyWatchFaceListAdapter.updateWatchfaceName(WFModelManager.getInstance().getWatchFaceListWithUpdateInfo());
                        }
                    }
				}

				@Override
				public void onWatchFaceOrderUpdated() {
                    WFLog.i(UiControlSimpleMyWf.TAG, "onWatchFaceOrderUpdated ");
				}

				@Override
				public void onIdleWatchFaceUpdated(String packageName) {
		            WFLog.i(UiControlSimpleMyWf.TAG, "onIdleWatchFaceUpdated " + packageName);
		            UiControlSimpleMyWf.this.updateIdleWatchFace(packageName);
				}

				@Override
				public void onUpdateIconFromWearable(String packageName) {
		            WFLog.i(UiControlSimpleMyWf.TAG, "onUpdateIconFromWearable - " + packageName);
		            if (UiControlSimpleMyWf.this.mWFMyWatchFaceListAdapter != null) {
		                UiControlSimpleMyWf.this.notifySpecificItemChanged(packageName);
		            }
				}

				@Override
				public void onSetIdleFromWearable() {
		            WFLog.i(UiControlSimpleMyWf.TAG, "onSetIdleFromWearable");
		            // The idle face is read from the model because this event carries no package
		            // name; a null result leaves the list unchanged.
		            ClocksSetup idleClockSetup = WFModelManager.getInstance().getIdleWatchFace();
		            if (idleClockSetup != null) {
		                UiControlSimpleMyWf.this.updateIdleWatchFace(idleClockSetup.getPackageName());
		            }
				}

				@Override
				public void onSetIdleResFromWearable() {
		            WFLog.i(UiControlSimpleMyWf.TAG, "onSetIdleResFromWearable");
		            if (UiControlSimpleMyWf.this.blockEditButtonClickHandler != null) {
		                // Clears the pending delayed re-enable posted in the click handler and
		                // enables the edit button now that the wearable has responded.
		                UiControlSimpleMyWf.this.blockEditButtonClickHandler.removeCallbacksAndMessages(null);
		                if (UiControlSimpleMyWf.this.mRequestListener != null) {
		                    UiControlSimpleMyWf.this.mRequestListener.setPreviewEditButtonEnable(true);
		                }
		            }
				}

				@Override
				public void onReorderTypeReqFromWearable() {
					 WFLog.i(UiControlSimpleMyWf.TAG, "onReorderTypeReqFromWearable");
				}

				@Override
				public void onReorderTypeSyncInitSettingResFromWearable() {
		            WFLog.i(UiControlSimpleMyWf.TAG, "onReorderTypeSyncInitSettingResFromWearable");
				}

				@Override
				public void onEnteredDetailSettingFromWearable() {
				}
            });
        }
        if (this.mWatchFaceListDataEventHandler == null) {
            this.mWatchFaceListDataEventHandler = new WatchFaceListDataEventHandler();
            WFModelManager.getInstance().registListener(this.mWatchFaceListDataEventHandler, new WatchFaceListDataEventHandler.WatchfaceUpdateEventListener() {

                // The passed list is only logged. setDataModel(null) reads the order list again
                // from WFModelManager.
                public void onWatchFaceOrderListUpdated(ArrayList<ClocksOrderSetup> watchFaces) {
                    WFLog.i(UiControlSimpleMyWf.TAG, "onWatchFaceOrderListUpdated " + watchFaces);
                    UiControlSimpleMyWf.this.setDataModel(null);
                }

                // Only logged; list rebuilds are driven by the order-list event above.
                public void onWatchFaceListUpdated(ArrayList<ClocksSetup> watchFaces) {
                    WFLog.i(UiControlSimpleMyWf.TAG, "onWatchFaceListUpdated " + watchFaces);
                }
            });
        }
    }

    public MyWfListFragment getFragment() {
        return this.mFragment;
    }

    /**
     * The list's enabled state is derived from canWFTabBeEnabled, not from connectionState
     * directly.
     */
    protected void onConnectionChanged(boolean connectionState) {
        super.onConnectionChanged(connectionState);
        WFLog.i(TAG, "onConnectionChanged " + connectionState);
        onUPSModeChanged(WatchfaceUtils.canWFTabBeEnabled(getContext()));
    }

    /**
     * Despite its name, upsMode is stored as the connection status. For example, false makes
     * adapter rows unclickable, redraws them and calls enableVisibleState(false) on the fragment.
     */
    public void onUPSModeChanged(boolean upsMode) {
        this.mConnectionStastus = upsMode;
        if (this.mWFMyWatchFaceListAdapter != null) {
            this.mWFMyWatchFaceListAdapter.setClickable(upsMode);
            this.mWFMyWatchFaceListAdapter.notifyDataSetChanged();
        }
        if (this.mFragment != null) {
            this.mFragment.enableVisibleState(this.mConnectionStastus);
        }
    }

    /**
     * Does nothing until an adapter exists. It rebuilds the list with the given face as selected,
     * marks it idle with the current sort mode and, when sorting by recent, calls
     * animateRecent(0).
     */
    public void updateIdleWatchFace(String watchface) {
        WFLog.i(TAG, "updateIdleWatchFace " + watchface);
        if (this.mWFMyWatchFaceListAdapter != null) {
            setDataModel(watchface, null);
            this.mWFMyWatchFaceListAdapter.setIdleWatchFace(watchface, this.mFragment.getSortByRecent());
            if (this.mFragment.getSortByRecent()) {
                this.mFragment.animateRecent(0);
            }
        }
    }

    /**
     * Rows stay unclickable until the next onUPSModeChanged, which setDataModel and connection
     * changes both call.
     */
    public void onWaitUntilHiddenWatchRecover(String text) {
        WFLog.i(TAG, "onWaitUntilHiddenWatchRecover " + text);
        if (this.mWFMyWatchFaceListAdapter != null) {
            this.mWFMyWatchFaceListAdapter.setClickable(false);
        }
    }

    /**
     * The cast throws ClassCastException for any BaseFragment that is not a MyWfListFragment.
     * Handlers are registered even when the fragment is null.
     */
    public void setUI(BaseFragment oFragment) {
        WFLog.i(TAG, "setUI");
        if (oFragment != null) {
            this.mFragment = (MyWfListFragment)oFragment;
            this.mFragment.loadSortBySettings(getDeviceID());
            this.mFragment.setListener(this.myWatchFaceListListener);
        }
        registerEventListeners();
    }

    public void updateCustomisedIcon(String packageName) {
        notifySpecificItemChanged(packageName);
    }

    /**
     * Returns early without a fragment, or when no list is given and the model's list is null or
     * empty. A null selectedWF becomes the model's idle face and may stay null. The first
     * successful call creates the adapter, attaches the click listener and hands it to the
     * fragment; later calls update data in place. Each successful call ends by notifying the
     * fragment and refreshing the clickable state.
     */
    public void setDataModel(String selectedWF, ArrayList<ClocksOrderSetup> oClockSetupList) {
        WFLog.dw(TAG, "setDataModel watchface " + selectedWF + " , " + oClockSetupList);
        if (this.mFragment == null) {
            WFLog.e(TAG, "setDataModel :: fragment is null");
            return;
        }
        if (oClockSetupList == null) {
            oClockSetupList = WFModelManager.getInstance().getWatchFaceOrderList();
            if (oClockSetupList == null || oClockSetupList.size() == 0) {
                WFLog.e(TAG, "updateWatchFaceList clock order list is null");
                return;
            }
        }
        this.mClockOrderList = oClockSetupList;
        if (selectedWF == null) {
            ClocksSetup currentWatchFace = WFModelManager.getInstance().getIdleWatchFace();
            if (currentWatchFace != null) {
                selectedWF = currentWatchFace.getPackageName();
            }
        }
        if (this.mWFMyWatchFaceListAdapter == null) {
            WFLog.dw(TAG, "setDataModel :: mWFMyWatchFaceListAdapter is null, create new adapter");
            this.mWFMyWatchFaceListAdapter = createListAdapter(getContext(), selectedWF, this.mClockOrderList);
            this.mWFMyWatchFaceListAdapter.setItemClick(this.mOnListItemClickListener);
            this.mFragment.setListAdapter(this.mWFMyWatchFaceListAdapter);
        } else {
            this.mWFMyWatchFaceListAdapter.updateData(this.mClockOrderList);
            this.mWFMyWatchFaceListAdapter.setIdleWatchFace(selectedWF, this.mFragment.getSortByRecent());
        }
        this.mFragment.watchlistUpdated();
        onUPSModeChanged(WatchfaceUtils.canWFTabBeEnabled(getContext()));
    }

    public void setDataModel(ArrayList<ClocksOrderSetup> oClockSetupList) {
        WFLog.i(TAG, "setDataModel " + oClockSetupList);
        setDataModel(null, oClockSetupList);
    }

    /**
     * Overridable factory. Here clockSetupList is never null, because setDataModel returns before
     * calling it when the list is null or empty.
     */
    protected MyWfListAdapter createListAdapter(Context context, String idleWatchface, ArrayList<ClocksOrderSetup> clockSetupList) {
        WFLog.dw(TAG, "createListAdapter() idle : " + idleWatchface + " / List : " + clockSetupList.size());
        return new MyWfListAdapter(context, idleWatchface, clockSetupList);
    }

    /**
     * Destroying and clearing the adapter makes setDataModel take its create branch and attach a
     * new adapter to the fragment.
     */
    protected void refreshUi() {
        WFLog.i(TAG, "refreshUi");
        if (this.mWFMyWatchFaceListAdapter != null) {
            this.mWFMyWatchFaceListAdapter.destroy();
            this.mWFMyWatchFaceListAdapter = null;
        }
        setDataModel(null);
    }

    /**
     * The recycler view is disabled while clock editing is on and enabled when it is off.
     */
    public void handleEditClockEvent(boolean isEditClockEnabled) {
        if (this.mFragment != null) {
            this.mFragment.setEnableRecyclerView(!isEditClockEnabled);
        }
    }

    public void setCustomOrderSettingFromGM() {
        this.isSettedByGM = true;
    }

    /**
     * Each handler is unregistered from the model and its field cleared, which lets
     * registerEventListeners register a fresh one later.
     */
    protected void unRegisterListener() {
        if (this.mWatchFaceEventHandler != null) {
            WFModelManager.getInstance().unregistListener(this.mWatchFaceEventHandler);
            this.mWatchFaceEventHandler = null;
        }
        if (this.mUpdateDetailSettingEventHandler != null) {
            WFModelManager.getInstance().unregistListener(this.mUpdateDetailSettingEventHandler);
            this.mUpdateDetailSettingEventHandler = null;
        }
        if (this.mWatchFaceListDataEventHandler != null) {
            WFModelManager.getInstance().unregistListener(this.mWatchFaceListDataEventHandler);
            this.mWatchFaceListDataEventHandler = null;
        }
        if (this.mNewWatchFaceListEventHandler != null) {
            WFModelManager.getInstance().unregistListener(this.mNewWatchFaceListEventHandler);
            this.mNewWatchFaceListEventHandler = null;
        }
    }

    /**
     * Refreshes the row of the first entry whose package name equals the argument. For example,
     * with the order list [a, b, c] and "b", notifyItemChanged(1) is called. A name that is not in
     * the list changes nothing. A null or empty cached list triggers a full rebuild and a full
     * data-set notification instead.
     */
    private void notifySpecificItemChanged(String packageName) {
        WFLog.i(TAG, "notifyItemChanged() : " + packageName);
        if (this.mWFMyWatchFaceListAdapter == null || this.mFragment == null) {
            return;
        }
        if (this.mClockOrderList == null || this.mClockOrderList.size() <= 0) {
            setDataModel(null);
            this.mWFMyWatchFaceListAdapter.notifyDataSetChanged();
            return;
        }
        Iterator<ClocksOrderSetup> iterator = this.mClockOrderList.iterator();
        while (iterator.hasNext()) {
            ClocksOrderSetup item = iterator.next();
            if (item.getPackageName().equals(packageName)) {
                this.mWFMyWatchFaceListAdapter.notifyItemChanged(this.mClockOrderList.indexOf(item));
                return;
            }
        }
    }

    /**
     * New watch-face list events are handled exactly like a single-item change.
     */
    private void notifyNewWatchFacesChanged(String packageName) {
        WFLog.i(TAG, "notifyNewWatchFacesChanged() : " + packageName);
        notifySpecificItemChanged(packageName);
    }
}
