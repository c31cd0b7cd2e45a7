/*
 * Runs the customize screen for a third-party watch face. setListener resolves the package,
 * falling back to the idle watch face, sends a stylize-begin request and registers a stylize event
 * handler with WFModelManager. When stylize items arrive, loadData fetches the setting data and
 * builds the pager adapter on the fragment. A user pick in the adapter is held as pending, marked
 * in progress and sent as a modify request, and the preview event then commits it as the
 * selection. Save or cancel sends the stylize end info as true or false, and the fragment's
 * destroy callback sends false if neither button ended the session, then drops the listeners and
 * data.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFace3rdStylizeItemEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.customize.Wf3rCustomizePagerAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.Wf3rcustomizeMenuFragment;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.watchface.ThirdWatchfaceCustomSettingInfoData;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class N_UiControl3rWfCustomize extends UiControlBase {

    private final static String TAG = N_UiControl3rWfCustomize.class.getSimpleName();
    private Wf3rcustomizeMenuFragment mFragment;
    private ThirdWatchfaceCustomSettingInfoData mSettingData;
    private Wf3rCustomizePagerAdapter mWf3rCustomizePagerAdapter;
    private Wf3rCustomizePagerAdapter.Wf3rCustomizePagerAdapterEventListener mWf3rCustomizePagerAdapterEventListener;
    private WatchFace3rdStylizeItemEventHandler mWatchFace3rdStylizeItemEventHandler;
    private String mPackageName;
    /**
     * Page of the latest pick still waiting for its preview, or -1 when none. It is written in
     * onCustomItemSelected, reset when items arrive before an adapter exists, and read in
     * onStylizePreviewReceived.
     */
    private int lastSelectPosition = -1;
    /**
     * Item index paired with lastSelectPosition, with -1 meaning no pending pick.
     */
    private int lastSelectItem = -1;

    protected View mSaveButton;
    protected View mCancelButton;
    /**
     * Set by either button so that onDestroy does not send a second end message marked as
     * cancelled.
     */
    private boolean isFinishedBySaveCancelButton = false;

    public N_UiControl3rWfCustomize(Context context) {
        super(context, TAG);
    }

    /**
     * packageName may be null, in which case setListener and loadData use the idle watch face's
     * package.
     */
    public N_UiControl3rWfCustomize(Context context, String packageName) {
        super(context, TAG);
        mPackageName = packageName;
    }

    @Override
    public void setUI(BaseFragment fragment) {
        WFLog.i(TAG, "setUI");
        // The cast requires a Wf3rcustomizeMenuFragment, and any other BaseFragment throws
        // ClassCastException. setListener runs next so the fragment gets its event listener
        // straight away.
        mFragment = (Wf3rcustomizeMenuFragment) fragment;
        setListener();
    }

    /**
     * Either view may be null and then gets no handler. Both click handlers dereference mFragment,
     * so setUI must have run before a click.
     */
    public void setParentSubUI(View saveButton, View cancelButton) {
        WFLog.i(TAG, "setParentSubUI");
        mSaveButton = saveButton;
        if (mSaveButton != null) {
            mSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WFLog.i(TAG, "saveButton onclicked");
                    // The flag is set before the end message so that the later onDestroy does not
                    // send its own cancel end message.
                    isFinishedBySaveCancelButton = true;
                    mFragment.onSaveButtonClick();
                    WFModelManager.getInstance().sendStylizeEndInfoForModify(mPackageName, true);
                }
            });
        }
        mCancelButton = cancelButton;
        if (mCancelButton != null) {
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WFLog.i(TAG, "cancelButton onclicked");
                    isFinishedBySaveCancelButton = true;
                    mFragment.onCustomizeCancelEvent();
                    // false marks the session as cancelled, where the save handler sends true.
                    WFModelManager.getInstance().sendStylizeEndInfoForModify(mPackageName, false);
                }
            });
        }
    }

    protected void setListener() {
        WFLog.i(TAG, "setListener");
        // If there is no package and no idle watch face, the method returns before sending the
        // begin request or registering any listener, so loadData is never triggered.
        if (mPackageName == null) {
            ClocksSetup idleClock = WFModelManager.getInstance().getIdleWatchFace();
            if (idleClock == null) {
                WFLog.e(TAG, "setListener idle is null !!!");
                return;
            }

            mPackageName = idleClock.getPackageName();
        }
        // The stylize items answering this request arrive through the handler registered below.
        WFModelManager.getInstance().sendStylizeBeginReq(mPackageName);

        if (mFragment != null) {
            mFragment.setListener(mWf3rcustomizeMenuEventListener);
        }

        // This must exist before loadData runs, because the adapter is built with this listener
        // instance.
        mWf3rCustomizePagerAdapterEventListener = new Wf3rCustomizePagerAdapter.Wf3rCustomizePagerAdapterEventListener() {

            @Override
            public void onCustomItemSelected(int pageIndex, int selectedIndex) {
                WFLog.d(TAG, "onCustomItemSelected - position : " + pageIndex + "     item : " + selectedIndex);
                // Picks are ignored when no data is loaded or the page is out of range; for
                // example pageIndex 3 with 3 selections returns here.
                if (mSettingData == null || mSettingData.getSelections() == null ||
                        (mSettingData.getSelections().size() <= pageIndex))
                    return;
                // Re-picking the current item does nothing. The selected index itself changes only
                // when the preview arrives; until then the pick is shown as in progress.
                if (mSettingData.getSelections().get(pageIndex).getSelectedIndex() != selectedIndex) {
                    lastSelectPosition = pageIndex;
                    lastSelectItem = selectedIndex;
                    mSettingData.getSelections().get(pageIndex).setOnProgressUpdateIndex(selectedIndex);
                    mWf3rCustomizePagerAdapter.notifyDataSetChanged();
                    WFModelManager.getInstance().sendStylizeInfoForModify(pageIndex, selectedIndex);
                }

            }

        };

        // Registers the handler at most once; unregisterEventListener nulls it so that a later
        // setListener registers again.
        if (mWatchFace3rdStylizeItemEventHandler == null) {
            mWatchFace3rdStylizeItemEventHandler = new WatchFace3rdStylizeItemEventHandler();
            WFModelManager.getInstance().registListener(mWatchFace3rdStylizeItemEventHandler, new WatchFace3rdStylizeItemEventHandler.WatchFace3rdStylizeItemEventListener() {
                @Override
                public void onStylizeItemReceived(String packageName) {
                    WFLog.i(TAG, "!!!! 3rd Watchface customize !!!!!");
                    WFLog.i(TAG, "onStylizeItemReceived packageName : " + packageName);

                    // Data is loaded only while no adapter exists. If a load stops on empty data
                    // the adapter stays null, so the next item event retries.
                    if (mWf3rCustomizePagerAdapter == null) {
                        lastSelectPosition = -1;
                        lastSelectItem = -1;
                        loadData();
                    }
                }

                @Override
                public void onStylizePreviewReceived() {
                    WFLog.i(TAG, "onStylizePreviewReceived");

                    // Commits the pending pick: the item becomes the selected index and -1 clears
                    // the in-progress mark. lastSelectPosition is not reset, so a later preview
                    // applies the same pick again.
                    if (mSettingData != null && mSettingData.getSelections() != null && lastSelectPosition >= 0 &&
                            (mSettingData.getSelections().size() > lastSelectPosition)) {
                        mSettingData.getSelections().get(lastSelectPosition).setSelectedIndex(lastSelectItem);
                        mSettingData.getSelections().get(lastSelectPosition).setOnProgressUpdateIndex(-1);
                        mWf3rCustomizePagerAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }


    /**
     * Called from the fragment's onDestroy. It clears the handler, listeners, setting data and
     * adapter, so a new setListener and items event are needed to rebuild the screen.
     */
    private void unregisterEventListener() {
        WFLog.i(TAG, "unregisterEventListener");
        if (mWatchFace3rdStylizeItemEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mWatchFace3rdStylizeItemEventHandler);
        }
        mWf3rCustomizePagerAdapterEventListener = null;
        mWatchFace3rdStylizeItemEventHandler = null;

        if (mFragment != null) {
            mFragment.setListener(null);
        }
        mSettingData = null;
        mWf3rCustomizePagerAdapter = null;

    }

    private void loadData() {
        WFLog.i(TAG, "loadData");
        if (mFragment != null) {
            // Same idle fallback as setListener. If there is still no package, the model lookup
            // gets null.
            if (mPackageName == null) {
                ClocksSetup idleClock = WFModelManager.getInstance().getIdleWatchFace();
                if (idleClock != null) {
                    mPackageName = idleClock.getPackageName();
                }
            }
            mSettingData = WFModelManager.getInstance().get3rdWatchfaceSettingItems(mPackageName);

            // With no data or no selections, the adapter is not built and loadingDataFinished is
            // not called.
            if (mSettingData == null || mSettingData.getSelections().isEmpty()) {
                WFLog.e(TAG, "mSettingData is null or empty !!!");
                return;
            }

            // On the first load the adapter is created and handed to the fragment with one tab per
            // selection group, so 4 groups give 4 tabs. Later loads push the new data into the
            // existing adapter.
            if (mWf3rCustomizePagerAdapter == null) {
                mWf3rCustomizePagerAdapter = new Wf3rCustomizePagerAdapter(mFragment.getActivity().getSupportFragmentManager(),
                        getContext(), mSettingData, mWf3rCustomizePagerAdapterEventListener);
                mFragment.setPagerAdapter(mWf3rCustomizePagerAdapter, mTabSelectedListener, mSettingData.getSelections().size());
                mWf3rCustomizePagerAdapter.notifyDataSetChanged();
            } else {
                mWf3rCustomizePagerAdapter.updateData(mSettingData);
                mWf3rCustomizePagerAdapter.notifyDataSetChanged();
            }

            mFragment.loadingDataFinished();
        }

    }

    /**
     * Follows the fragment's lifecycle; only onDestroy does any work.
     */
    private Wf3rcustomizeMenuFragment.Wf3rcustomizeMenuEventListener mWf3rcustomizeMenuEventListener =
            new Wf3rcustomizeMenuFragment.Wf3rcustomizeMenuEventListener() {
                @Override
                public void onResume() {
                }

                @Override
                public void onDestroy() {
                    // If the screen goes away without the save or cancel button, the session is
                    // ended as cancelled.
                    if (!isFinishedBySaveCancelButton) {
                        WFModelManager.getInstance().sendStylizeEndInfoForModify(mPackageName, false);
                    }
                    unregisterEventListener();
                }

                @Override
                public void onRequestToUpdateDataModel() {
                    WFLog.i(TAG, "onRequestToUpdateDataModel");
                }
            };
    /**
     * Styles the custom tab views. The selected tab's first child gets the white border and its
     * text turns bold in the selected colour. Unselecting removes the background and restores
     * normal text in the unselected colour.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            WFLog.i(TAG, "onTabSelected");

            // Expects the tab view to be a LinearLayout whose first child takes the background. A
            // tab without a main_text view only has its background changed.
            LinearLayout tabView = (LinearLayout) tab.view;
            tabView.getChildAt(0).setBackgroundResource(R.drawable.category_name_border_white);
            TextView main_text = (TextView)tabView.findViewById(R.id.main_text);
            if (main_text != null) {
                main_text.setTextColor(getContext().getResources().getColor(R.color.customise_sub_tab_text_selected_color));
                main_text.setTypeface(null, Typeface.BOLD);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            WFLog.i(TAG, "onTabUnselected");
            LinearLayout tabView = (LinearLayout) tab.view;
            tabView.getChildAt(0).setBackground(null);
            TextView main_text = (TextView)tabView.findViewById(R.id.main_text);
            if (main_text != null) {
                main_text.setTextColor(getContext().getResources().getColor(R.color.customise_sub_tab_text_unselected_color));
                main_text.setTypeface(null, Typeface.NORMAL);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
}
