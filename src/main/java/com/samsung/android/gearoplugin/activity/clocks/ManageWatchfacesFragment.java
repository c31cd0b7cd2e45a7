/*
 * Shows the watch faces in two grids, shown and hidden, and lets the user move faces between them
 * by tapping each item's action button. Both ManageWatchfacesRecyclerAdapter instances share the
 * bitmap map and the package-keyed ClocksSetup map, but each works over its own ClocksOrderSetup
 * list. Each move sets orderChanged. changeClockOrderSetups sends both lists to the host manager
 * only while that flag is set, and it runs on back, on up, and before the uninstall screen opens.
 * onCreateView loads the lists before onViewCreated builds the adapters. If the setup list comes
 * back null, no adapters are created.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ManageWatchfacesFragment extends BaseFragment  implements IBackPressListener {

    /**
     * Callback an adapter uses to report an action-button tap by position. The default does
     * nothing; the fragment overrides it once for each grid.
     */
    public static abstract class AdapterActionButtonListener {
        public void onActionButtonClick(int position) {
            return;
        }
    }

    private ClockArrayList<ClocksSetup> mClocksSetupList = null;
    private Context mContext;
    private LinkedHashMap<String, Bitmap> mBitmapsMap = null;
    private String mDeviceId;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Index of mClocksSetupList by package name, used to look up the ClocksSetup behind an order
     * entry. If two setups share a package name, the later one wins.
     */
    private LinkedHashMap<String, ClocksSetup> mClocksSetupMap = null;
    TextView UninstallActionBarButton;
    private RecyclerView shownItemsGridView;
    private ManageWatchfacesRecyclerAdapter shownItemsRecyclerAdapter;
    private ArrayList<ClocksOrderSetup> shownclocksOrderSetupList;
    private RecyclerView hiddenItemsGridview;
    private ManageWatchfacesRecyclerAdapter hiddenItemsRecyclerAdapter;
    private ArrayList<ClocksOrderSetup> hiddenclocksOrderSetupList;
    /**
     * Dirty flag set by any hide or unhide. changeClockOrderSetups clears it after sending.
     */
    private boolean orderChanged = false;
    private View rootView;
    /**
     * Container of the hidden grid. It is collapsed whenever the hidden list is empty.
     */
    private View hiddenItemsLayout = null;
    private static final String TAG = ManageWatchfacesFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        rootView = inflater.inflate(
                R.layout.fragment_manage_watchfaces, container, false);
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        // Lists must be loaded before the action bar is set up, because showUninstallMenu reads
        // mClocksSetupList.
        initAllLists();
        initActionBar();
        return rootView;
    }

    /**
     * Loads the setup list, both order lists and the bitmaps, then rebuilds the package map. On a
     * null setup list it returns early and leaves every other list untouched. onViewCreated checks
     * for that case.
     */
    private void initAllLists() {
        mClocksSetupList = ClockUtils.getClockSetupList(mContext);
        if (mClocksSetupList == null) {
            WFLog.e(TAG, "mClocksSetupList null");
            return;
        }
        shownclocksOrderSetupList = ClockUtils.getClockOrderSetupList();
        if (shownclocksOrderSetupList == null) {
            shownclocksOrderSetupList = new ArrayList<ClocksOrderSetup>();
        }
        hiddenclocksOrderSetupList = ClockUtils.getHiddenClockOrderSetupList();
        if (mClocksSetupList != null) {
            // fillBitmapsMap receives a new ClockArrayList built from the setup list, not the
            // field itself.
            ClockArrayList<ClocksSetup> clocksSetupCloneList = new ClockArrayList(mClocksSetupList);
            mBitmapsMap = ClockUtils.fillBitmapsMap(mBitmapsMap, clocksSetupCloneList, mContext);
        }
        SALogUtil.registerPrefDetailSALog(mContext, "1644",
                shownclocksOrderSetupList.size());
        SALogUtil.registerPrefDetailSALog(mContext,
                "1645", hiddenclocksOrderSetupList.size());

        // The map is kept across reloads but cleared first, so packages removed since the last
        // load do not linger.
        if (mClocksSetupMap == null) {
            mClocksSetupMap = new LinkedHashMap<String, ClocksSetup>();
        } else {
            mClocksSetupMap.clear();
        }
        for (ClocksSetup item : mClocksSetupList) {
            mClocksSetupMap.put(item.getPackageName(), item);
        }
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.action_bar_custom_manager_watchfaces);

        // Read after setCustomView so it returns the inflated custom layout that holds the title
        // and the uninstall button.
        final View customView = actionBar.getCustomView();


        final TextView title = (TextView) customView.findViewById(R.id.title_action_bar);

        ((GeneralActivity) getActivity()).getAppBar().addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fades the title in as the app bar collapses. For example, an offset of -60 over
                // a scroll range of 120 gives alpha 0.5; a range of 0 is treated as expanded.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                title.setAlpha(totalScrollRange == 0 ? 0f : (float) Math.abs(verticalOffset)/totalScrollRange);
            }
        });

        title.setFocusable(true);
        title.setSelected(true);
        UninstallActionBarButton = (TextView) customView.findViewById(R.id.uninstall_button);
        // Shown only when at least one face is not preloaded. Otherwise the button keeps the
        // visibility set in the layout.
        if (showUninstallMenu()) {
            UninstallActionBarButton.setVisibility(View.VISIBLE);
        }

        UninstallActionBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends any pending hide or unhide changes before leaving. The uninstall screen's
                // result comes back in onActivityResult, which reloads everything.
                changeClockOrderSetups();
                Navigator.startActivityFromResult(mContext, UninstallWatchfacesFragment.class, null);
                SALogUtil.insertSALog("164",
                        1640L, "Uninstall watchface");
            }
        });

        ((GeneralActivity) getActivity()).getExtendedActionBar().setTitle(mContext.getString(R.string.manage_watchfaces_title));
    }

    /**
     * True as soon as any setup reports it is not preloaded. A null or empty list gives false.
     */
    private boolean showUninstallMenu() {
        if (mClocksSetupList != null) {
            for (ClocksSetup item : mClocksSetupList) {
                if (!item.getPreloadedState()) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mClocksSetupList != null) {
            WFLog.i(TAG, "onViewCreated");
            initLayout();
            // Both adapters get the same maps. Only the order list and the action icon (remove or
            // add) differ between them.
            shownItemsRecyclerAdapter = new ManageWatchfacesRecyclerAdapter(mBitmapsMap,
                    shownclocksOrderSetupList, mClocksSetupMap,
                    mContext.getDrawable(R.drawable.ic_watchface_remove));

            hiddenItemsRecyclerAdapter = new ManageWatchfacesRecyclerAdapter(mBitmapsMap,
                    hiddenclocksOrderSetupList, mClocksSetupMap,
                    mContext.getDrawable(R.drawable.ic_watchface_add));

            AdapterActionButtonListener AdapterActionButtonListener =
                    new AdapterActionButtonListener() {
                @Override
                public void onActionButtonClick(int position) {

                    // Ignores positions that are no longer inside the list.
                    if (shownclocksOrderSetupList.size() <= position) {
                        return;
                    }

                    String packageName = shownclocksOrderSetupList.get(position).getPackageName();
                    // A face whose ClocksSetup reports a true shown state cannot be hidden and
                    // stays where it is.
                    if (mClocksSetupMap.get(packageName).getShownState()) {
                        return;
                    }
                    orderChanged = true;
                    // The hidden section now holds at least one item, so it is made visible.
                    hiddenItemsLayout.setVisibility(View.VISIBLE);
                    // The item goes to the end of the hidden list. Both adapters are refreshed
                    // because both lists changed.
                    ClocksOrderSetup item = shownclocksOrderSetupList.remove(position);
                    hiddenclocksOrderSetupList.add(item);
                    shownItemsRecyclerAdapter.notifyDataSetChanged();
                    hiddenItemsRecyclerAdapter.notifyDataSetChanged();
                    SALogUtil.insertSALog("164",
                            1643L, "Hide watchface", packageName);
                }
            };
            shownItemsRecyclerAdapter.setActionButtonListener(AdapterActionButtonListener);
            shownItemsGridView.setAdapter(shownItemsRecyclerAdapter);

            // The same variable is reused for the hidden grid's listener, which moves items the
            // other way.
            AdapterActionButtonListener = new AdapterActionButtonListener() {
                @Override
                public void onActionButtonClick(int position) {
                    if (hiddenclocksOrderSetupList.size() <= position) {
                        return;
                    }
                    orderChanged = true;
                    ClocksOrderSetup item = hiddenclocksOrderSetupList.remove(position);
                    shownclocksOrderSetupList.add(item);
                    shownItemsRecyclerAdapter.notifyDataSetChanged();
                    hiddenItemsRecyclerAdapter.notifyDataSetChanged();
                    // Collapses the hidden section once its last item has been unhidden.
                    if (hiddenclocksOrderSetupList.size() == 0) {
                        hiddenItemsLayout.setVisibility(View.GONE);
                    }
                    SALogUtil.insertSALog("164",
                            1646L, "Unhide watchface", item.getPackageName());
                }
            };
            hiddenItemsRecyclerAdapter.setActionButtonListener(AdapterActionButtonListener);
            hiddenItemsGridview.setAdapter(hiddenItemsRecyclerAdapter);
        } else
            WFLog.i(TAG, "mClocksSetupList null");
    }

    /**
     * Works out the column count and spacing from the screen width and applies them to both grids.
     * It runs again on configuration changes.
     */
    private void initLayout() {
        hiddenItemsLayout = rootView.findViewById(R.id.hidden_watchfaces_layout);
        if (hiddenclocksOrderSetupList.size() == 0) {
            hiddenItemsLayout.setVisibility(View.GONE);

        }

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int minimumOverlayWidth = mContext
                .getResources().getDimensionPixelSize(R.dimen.clocks_layout_grid_overlay_size);
        int horizontalGutter = mContext
                .getResources().getDimensionPixelSize(R.dimen.clocks_grid_padding);
        int overlayWidth = minimumOverlayWidth;
        int overlayCount;

        int numberOfColumn_extend = 2 * horizontalGutter;
        int centerLayoutWidth = HostManagerUtils.measureWidthMargin(getContext());

        // Width left for items after the gutters and the side margins. For example, 1080 - 2*24 -
        // 2*40 = 952.
        int diffwidth = displayMetrics.widthPixels - numberOfColumn_extend - (centerLayoutWidth * 2);

        // Number of minimum-width items that fit, clamped to 1..4. For example, 952 / 200 = 4
        // columns.
        overlayCount = diffwidth / (minimumOverlayWidth);

        if (overlayCount > 4) {
            overlayCount = 4;
        }
        if (overlayCount < 1) {
            overlayCount = 1;
        }


        //space decoration
        int spacing = 0;
        RecyclerView.ItemDecoration spaceItemDecoration = null;
        // With two or more columns the leftover width is split between the gaps only, so 952 -
        // 4*200 = 152 over 3 gaps is 50 px each. With one column it is split around the
        // edges as well.
        if (overlayCount > 1) {
            spacing = (diffwidth - (overlayCount * overlayWidth)) / (overlayCount - 1);
            spaceItemDecoration = new SpacesItemDecoration(spacing, overlayCount, false);
        } else {
            // With one column the leftover is split over two edge gaps. For example, 300 - 200 =
            // 100 over 2 gives 50 px on each side.
            spacing = (diffwidth - (overlayCount * overlayWidth)) / (overlayCount + 1);
            spaceItemDecoration = new SpacesItemDecoration(spacing, overlayCount, true);
        }


        shownItemsGridView = (RecyclerView) rootView
                .findViewById(R.id.shown_clock_gridview);
        shownItemsGridView.setNestedScrollingEnabled(false);

        // A new layout manager is made on each call so the column count follows the current width.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, overlayCount);
        shownItemsGridView.setLayoutManager(layoutManager);

        // Removes the decoration from an earlier call so spacings do not stack. Only index 0 is
        // removed, which keeps the count at one as long as this method is the only one adding
        // decorations.
        if (shownItemsGridView.getItemDecorationCount() > 0) {
            shownItemsGridView.removeItemDecorationAt(0);
        }
        shownItemsGridView.addItemDecoration(spaceItemDecoration);

        hiddenItemsGridview = (RecyclerView) rootView
                .findViewById(R.id.hidden_clock_gridview);
        hiddenItemsGridview.setNestedScrollingEnabled(false);

        final GridLayoutManager layoutManager1 = new GridLayoutManager(mContext, overlayCount);
        hiddenItemsGridview.setLayoutManager(layoutManager1);

        if (hiddenItemsGridview.getItemDecorationCount() > 0) {
            hiddenItemsGridview.removeItemDecorationAt(0);
        }
        // The same decoration instance is shared by both grids, so their spacing matches.
        hiddenItemsGridview.addItemDecoration(spaceItemDecoration);
    }


    @Override
    public void setUpButtonListener() {
        // Saves pending changes, logs the tap, then finishes the hosting activity.
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeClockOrderSetups();
                SALogUtil.insertSALog("164",
                        1000L, "Up button");
                getActivity().finish();
            }
        });
    }


    /**
     * Saves pending changes before going back. It always reports true to its caller.
     */
    @Override
    public boolean onBackPressed() {
        changeClockOrderSetups();
        return true;
    }

    /**
     * The host interface is fetched lazily in case it was not set. After sending the new order, it
     * sends a JSON message with code 1305 for the device.
     */
    public void changeClockOrderSetups() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        if (orderChanged) {
            mHostManagerInterface.setClocksOrderSetup(mDeviceId, shownclocksOrderSetupList,
                    hiddenclocksOrderSetupList);
            mHostManagerInterface.sendJSONDataFromApp(mDeviceId,
                    1305, null);
        }
        // Cleared even when nothing was sent, so repeated calls (for example back after up) send
        // each change at most once.
        orderChanged = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WFLog.w(TAG, "onActivityResult  resultCode:" + resultCode);
        // Refreshes the source list first so that initAllLists reads data updated after the
        // uninstall screen. This happens for any result code.
        ClockUtils.initClocksSetupList(mContext);

        initAllLists();
        // initAllLists replaces the list fields with new objects, so the adapters must be given
        // the new references. The listeners read the fields directly and pick up the new lists on
        // their own.
        shownItemsRecyclerAdapter.setClockOrderList(shownclocksOrderSetupList);
        hiddenItemsRecyclerAdapter.setClockOrderList(hiddenclocksOrderSetupList);

        shownItemsRecyclerAdapter.notifyDataSetChanged();
        hiddenItemsRecyclerAdapter.notifyDataSetChanged();

        // Collapses the hidden section if the reload left it empty.
        if (hiddenclocksOrderSetupList.size() == 0) {
            hiddenItemsLayout.setVisibility(View.GONE);
        }

        // Toggled both ways here, because uninstalling can remove the last non-preloaded face.
        if (showUninstallMenu()) {
            UninstallActionBarButton.setVisibility(View.VISIBLE);
        } else {
            UninstallActionBarButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFLog.w(TAG, "onConfigurationChangedd()");
        // The guard skips the relayout when the lists were never loaded. Otherwise the grids are
        // recomputed for the new width.
        if (hiddenclocksOrderSetupList != null) {
            initLayout();
        }
    }

    @Override
    public void onDestroy() {
        // Records the final list sizes under the same keys used at load time.
        if (shownclocksOrderSetupList != null && hiddenclocksOrderSetupList != null) {
            SALogUtil.registerPrefDetailSALog(mContext, "1644",
                    shownclocksOrderSetupList.size());
            SALogUtil.registerPrefDetailSALog(mContext,
                    "1645", hiddenclocksOrderSetupList.size());
        }
        super.onDestroy();
    }
}
