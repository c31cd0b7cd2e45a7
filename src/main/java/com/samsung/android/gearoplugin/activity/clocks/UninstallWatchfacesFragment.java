/*
 * Lists the watch faces that are not preloaded so the user can check some and uninstall them from
 * the current device. onCreateView builds a map of deletable faces and two package lists, one for
 * shown faces and one for hidden ones; onViewCreated wires two grid adapters, the select-all
 * checkbox in the action bar and the uninstall button. All of these share one checked-status map.
 * The confirmation dialog sends the checked packages to HostManagerInterface and opens a blocking
 * progress dialog. Results come back through two handlers: per-package messages prune the lists,
 * and the multiple-result handler closes the progress dialog and reports the outcome.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.UninstallApp;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class UninstallWatchfacesFragment extends BaseFragment {
    private final static String TAG = "UninstallWatchfacesFragment";

    /**
     * Package name to setup, holding only entries whose preloaded state is false; a duplicate
     * package name keeps the last setup put.
     */
    private LinkedHashMap<String, ClocksSetup> mDeletableClocksSetupMap;
    /**
     * Package name to checked flag for every deletable face, all false at first; iteration order
     * follows mClocksSetupList and sets the order of uninstall requests.
     */
    private LinkedHashMap<String, Boolean> mCheckedSatusMap;
    private ManageWatchfacesRecyclerAdapter shownItemsRecyclerAdapter;
    private ManageWatchfacesRecyclerAdapter hiddenItemsRecyclerAdapter;
    private String mDeviceId;
    private ArrayList<String> checkedWatchfacesList;
    View rootView;
    private LinkedHashMap<String, Bitmap> mBitmapsMap;
    private ClockArrayList<ClocksSetup> mClocksSetupList = null;
    ArrayList<ClocksOrderSetup> shownclocksOrderSetupList;
    ArrayList<ClocksOrderSetup> hiddenclocksOrderSetupList;

    /**
     * Passed as the type of every UninstallApp built in the confirmation dialog.
     */
    private static final int TYPE_UNINSTALL = 2;
    private ClocksUninstallHandler mHandler = null;
    private CommonDialog mUninstallDialog;
    private CheckBox mSelectAllCheckBox;
    private LargeSizeTextView mSelectedCountView;
    private RecyclerView shownItemsGridView;
    private RecyclerView hiddenItemsGridview;
    /**
     * True while the checked shown items include the face whose shown state is true; when set,
     * setNextIdleWatchface is called before uninstalling.
     */
    boolean currentWatchfaceSelected = false;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Number of entries in both deletable lists together; drops by one for each completed
     * uninstall.
     */
    int mTotalItemCount;
    /**
     * Kept in step with the true values in mCheckedSatusMap by the two adapter listeners and
     * changeAllCheckedStatus.
     */
    int mCheckedCount;
    private Handler mMultipleHandler;

    /**
     * Static, so it outlives this instance; onDestroy and both dismiss paths reset it to null so
     * the next show builds a fresh Dialog.
     */
    private static Dialog mUninstallProgressDialog;
    private TextView deleteButton;
    private ArrayList<String> deletableShownclocksOrderSetupList;
    private ArrayList<String> deletableHiddenclocksOrderSetupList;
    private Context mContext;
    private View hiddenItemsLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_uninstall_watchfaces, container, false);
        // When no setup list is available, the view is returned without building any state;
        // onViewCreated and onConfigurationChanged test the same null to skip everything that
        // needs it.
        mClocksSetupList = ClockUtils.getClockSetupList(mContext);
        if (mClocksSetupList == null) {
            WFLog.i(TAG, "mClocksSetupList null");
            return rootView;
        }
        shownclocksOrderSetupList = ClockUtils.getClockOrderSetupList();
        hiddenclocksOrderSetupList = ClockUtils.getHiddenClockOrderSetupList();

        if (mClocksSetupList != null) {
            mBitmapsMap = ClockUtils.fillDeletableWFBitmapsMap(new ClockArrayList<>(mClocksSetupList), mContext);
        }
        mDeletableClocksSetupMap = new LinkedHashMap<>();
        mCheckedSatusMap = new LinkedHashMap<>();

        //deletable list
        for (ClocksSetup clocksSetup : mClocksSetupList) {
            // Only faces whose preloaded state is false can be uninstalled, so only they get a
            // setup entry and a checked flag.
            if (!clocksSetup.getPreloadedState()) {
                mDeletableClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);
                mCheckedSatusMap.put(clocksSetup.getPackageName(), false);
            }
        }
        //delete list
        deletableShownclocksOrderSetupList = new ArrayList<>();
        if (shownclocksOrderSetupList != null) {
            for (ClocksOrderSetup item : shownclocksOrderSetupList) {
                // Keeps the order of the shown order list but drops packages that are not
                // deletable.
                if (mDeletableClocksSetupMap.get(item.getPackageName()) != null) {
                    deletableShownclocksOrderSetupList.add(item.getPackageName());
                }
            }
        }
        deletableHiddenclocksOrderSetupList = new ArrayList<>();
        for (ClocksOrderSetup item : hiddenclocksOrderSetupList) {
            if (mDeletableClocksSetupMap.get(item.getPackageName()) != null) {
                deletableHiddenclocksOrderSetupList.add(item.getPackageName());
            }
        }

        // Example: 3 deletable shown and 2 deletable hidden faces give a total of 5, the
        // denominator of the title.
        mTotalItemCount = deletableHiddenclocksOrderSetupList.size() + deletableShownclocksOrderSetupList.size();

        checkedWatchfacesList = new ArrayList<>();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WFLog.i(TAG, "onViewCreated()");

        if (mClocksSetupList == null) {
            WFLog.i(TAG, "mClocksSetupList null");
            return;
        }

        // The host manager and device ID are needed before any uninstall can be sent, so they are
        // fetched first.
        mHostManagerInterface = HostManagerInterface.getInstance();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);

        // initLayout must run before the adapters are attached because it looks up both
        // RecyclerViews.
        initLayout();
        //manage two recycleviews
        shownItemsRecyclerAdapter = new ManageWatchfacesRecyclerAdapter(mContext, mBitmapsMap,
                deletableShownclocksOrderSetupList, mDeletableClocksSetupMap, mCheckedSatusMap);
        hiddenItemsRecyclerAdapter = new ManageWatchfacesRecyclerAdapter(mContext, mBitmapsMap,
                deletableHiddenclocksOrderSetupList, mDeletableClocksSetupMap, mCheckedSatusMap);

        //change view elements based on when actions on recycleviews
        ManageWatchfacesFragment.AdapterActionButtonListener listener = new ManageWatchfacesFragment.AdapterActionButtonListener() {
            @Override
            public void onActionButtonClick(int position) {
                // The position indexes the shown list, so this listener is only correct for the
                // shown adapter.
                String clockListsSetupKey = deletableShownclocksOrderSetupList.get(position);

                // The direction follows the flag now stored for this key in the shared map: true
                // counts up, false counts down.
                if (mCheckedSatusMap.get(clockListsSetupKey)) {
                    mCheckedCount++;
                    // This is true while the checked shown items include the current face.
                    // Only unchecking the current face resets it to false.
                    currentWatchfaceSelected |= mDeletableClocksSetupMap.get(clockListsSetupKey).getShownState();
                } else {
                    if (mDeletableClocksSetupMap.get(clockListsSetupKey).getShownState()) {
                        currentWatchfaceSelected = false;
                    }
                    mCheckedCount--;
                }

                changeActionBarTitle();
                updateUninstallButtonState();
            }
        };
        shownItemsRecyclerAdapter.setActionButtonListener(listener);
        shownItemsGridView.setAdapter(shownItemsRecyclerAdapter);

        ManageWatchfacesFragment.AdapterActionButtonListener listener2 = new ManageWatchfacesFragment.AdapterActionButtonListener() {
            @Override
            public void onActionButtonClick(int position) {
                // Hidden faces never affect currentWatchfaceSelected; only the count, title and
                // button change.
                String clockListsSetupKey = deletableHiddenclocksOrderSetupList.get(position);

                if (mCheckedSatusMap.get(clockListsSetupKey)) {
                    mCheckedCount++;
                } else {
                    mCheckedCount--;
                }

                changeActionBarTitle();
                updateUninstallButtonState();
            }
        };
        hiddenItemsRecyclerAdapter.setActionButtonListener(listener2);
        hiddenItemsGridview.setAdapter(hiddenItemsRecyclerAdapter);

        deleteButton = rootView.findViewById(R.id.uninstall_button);
        deleteButton.setOnClickListener(v -> {
            // The button is also disabled at zero, and this check keeps a click from opening an
            // empty confirmation.
            if (mCheckedCount == 0) {
                return;
            }
            showUninstallConfirmationPopUp();
        });

        // Sets the initial disabled state, since mCheckedCount starts at zero.
        updateUninstallButtonState();

        // The handler holds the fragment weakly and is cleared from the host manager in onDestroy.
        mHandler = new ClocksUninstallHandler(this);
        mHostManagerInterface.setUninstallClockHandler(mHandler);
        addMultipleUninstallResultHandler();
        initActionBar();

        //Show loading page if uninstall is already in progress and user switches back to this page
        boolean isUninstallInProgress = mHostManagerInterface.getValue(12);
        WFLog.w(TAG, "isUninstallInProgress:" + isUninstallInProgress);
        if (isUninstallInProgress) {
            showUninstallProgressDialog();
        }
    }

    private void initLayout() {
        hiddenItemsLayout = rootView.findViewById(R.id.hidden_watchfaces_layout);
        shownItemsGridView = rootView.findViewById(R.id.shown_clock_gridview);
        shownItemsGridView.setNestedScrollingEnabled(false);
        // An empty shown list hides its grid; the hidden section is hidden here only when the
        // shown list has items.
        if (deletableShownclocksOrderSetupList.size() == 0) { //no items
            shownItemsGridView.setVisibility(View.GONE);
        } else if (deletableHiddenclocksOrderSetupList.size() == 0) { //no items
            hiddenItemsLayout.setVisibility(View.GONE);
        }
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

        int layout_grid_overlay_size = mContext.getResources().getDimensionPixelSize(R.dimen.clocks_layout_grid_overlay_size);
        int clocks_grid_padding = mContext.getResources().getDimensionPixelSize(R.dimen.clocks_grid_padding);
        int widthMargin = HostManagerUtils.measureWidthMargin(getContext());
        // The usable width is the screen width minus padding and margin on both sides.
        int allClocksWidth = metrics.widthPixels - clocks_grid_padding * 2 - widthMargin * 2;

        // Columns are as many fixed-size items as fit, clamped to 1..4. Example: 1080 px wide,
        // padding 24, margin 0, item 240 gives 1032 / 240 = 4.
        int spanCount = allClocksWidth / layout_grid_overlay_size;
        if (spanCount > 4) {
            spanCount = 4;
        }
        if (spanCount < 1) {
            spanCount = 1;
        }
        int itemWidth = layout_grid_overlay_size;
        // Leftover width is spread between the columns. Example: 1032 - 4 * 240 = 72, and 72 / 3 =
        // 24 px of spacing.
        int spacingSpace = allClocksWidth - itemWidth * spanCount;
        int spacing;
        SpacesItemDecoration decoration;
        if (spanCount > 1) {
            spacing = spacingSpace / (spanCount - 1);
            decoration = new SpacesItemDecoration(spacing, spanCount, false);
        } else {
            // With a single column the leftover is split over both edges. Example: width 300, item
            // 240 gives 60 / 2 = 30 px on each side, with edge spacing on.
            spacing = spacingSpace / (1 + spanCount);
            decoration = new SpacesItemDecoration(spacing, spanCount, true);
        }

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mContext, spanCount);
        shownItemsGridView.setLayoutManager(gridLayoutManager1);
        // initLayout runs again on configuration change, so the old decoration is removed first to
        // keep spacings from stacking.
        if (shownItemsGridView.getItemDecorationCount() > 0) {
            shownItemsGridView.removeItemDecorationAt(0);
        }
        shownItemsGridView.addItemDecoration(decoration);

        hiddenItemsGridview = rootView.findViewById(R.id.hidden_clock_gridview);
        hiddenItemsGridview.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext, spanCount);
        hiddenItemsGridview.setLayoutManager(gridLayoutManager2);

        if (hiddenItemsGridview.getItemDecorationCount() > 0) {
            hiddenItemsGridview.removeItemDecorationAt(0);
        }
        // Both grids share one decoration object with the same span count, so their columns line
        // up.
        hiddenItemsGridview.addItemDecoration(decoration);
    }

    private void updateUninstallButtonState() {
        // The button is null until onViewCreated finds it; at zero it is disabled and drawn at
        // half opacity.
        if (deleteButton != null) {
            if (mCheckedCount == 0) {
                deleteButton.setEnabled(false);
                deleteButton.setAlpha(0.5f);
            } else {
                deleteButton.setEnabled(true);
                deleteButton.setAlpha(1.0f);
            }
        }
    }

    private void changeActionBarTitle() {
        // Example: 2 of 5 checked gives "2/5"; at zero the "select item" string is shown instead.
        String title = (mCheckedCount == 0) ? mContext.getString(R.string.select_item) :
                mCheckedCount + "/" + mTotalItemCount;
        mSelectedCountView.setText(title);
        // The select-all box mirrors the count, so it becomes checked when every item is checked.
        mSelectAllCheckBox.setChecked(mTotalItemCount == mCheckedCount);
        ((GeneralActivity) getActivity()).getExtendedActionBar().setTitle(title);
    }

    /**
     * Sets the custom checkbox view and assigns mSelectAllCheckBox and mSelectedCountView;
     * changeActionBarTitle uses them, so it works only after this method has run.
     */
    public void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new
                ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setTitle(R.string.settings_select_messages);
        getSupportActionBar().setCustomView(R.layout.actionbar_checkbox_view);
        View v = getSupportActionBar().getCustomView();
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((GeneralActivity) getActivity()).getAppBar().addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Text alpha goes from 0 with the app bar fully expanded to 1 fully collapsed. This
            // divides by the total scroll range; a range of 0 is treated as expanded.
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            // Example: a range of 200 and an offset of -100 give alpha 0.5.
            mSelectedCountView.setAlpha(totalScrollRange == 0 ? 0f : ((float) Math.abs(verticalOffset) / totalScrollRange));
        });
        mSelectAllCheckBox = v.findViewById(R.id.select_all_checkbox);
        mSelectedCountView = v.findViewById(R.id.select_all_textview);
        mSelectAllCheckBox.setOnClickListener(v1 -> {
            // If any item is unchecked, the click checks all items; if all are checked, it clears
            // them all.
            changeAllCheckedStatus(mTotalItemCount > mCheckedCount);
        });
        changeActionBarTitle();
    }

    public void changeAllCheckedStatus(boolean isAllChecked) {
        // Setting a value on an existing key does not change the map's structure, so writing while
        // iterating the entry set is allowed.
        for (Map.Entry entry : mCheckedSatusMap.entrySet()) {
            mCheckedSatusMap.put((String) entry.getKey(), isAllChecked ? true : false);
        }
        shownItemsRecyclerAdapter.notifyDataSetChanged();
        hiddenItemsRecyclerAdapter.notifyDataSetChanged();
        // The count is set directly rather than summed from the map, because every flag was just
        // set to the same value.
        mCheckedCount = isAllChecked ? mTotalItemCount : 0;
        changeActionBarTitle();
        updateUninstallButtonState();
    }

    private void showUninstallConfirmationPopUp() {
        // A second tap while the dialog is open is ignored, so only one confirmation can exist.
        if (mUninstallDialog != null && mUninstallDialog.isShowing()) {
            return;
        }
        mUninstallDialog = new CommonDialog(mContext, 0, 0, 4);
        mUninstallDialog.createDialog();
        // The plural form and number both come from mCheckedCount.
        String message = mContext.getResources().getQuantityString(R.plurals.uninstall_dialog_text, mCheckedCount, mCheckedCount);
        mUninstallDialog.setMessage(message);
        mUninstallDialog.setTextToOkBtn(mContext.getString(R.string.menu_actionbar_uninstall));
        mUninstallDialog.setOkBtnListener((View v) -> {
            if (mHostManagerInterface != null) {
                StringBuilder SAIDList = new StringBuilder();
                // Checked keys are collected in map order and joined as "a,b," for the analytics
                // log.
                for (Map.Entry<String, Boolean> entry : mCheckedSatusMap.entrySet()) {
                    final String key = entry.getKey();
                    if (entry.getValue() == true) {
                        checkedWatchfacesList.add(key);
                        SAIDList.append(key).append(",");
                    }
                }
                SALogUtil.insertSALog("152", 1642L, "Popup_uninstall", SAIDList.toString());
                // When the current face is among the checked ones, the next face is chosen before
                // the uninstall request, so the watch is not left without a face.
                if (currentWatchfaceSelected) {
                    WFLog.w(TAG, "currentWatchfaceSelected setNextIdleWatchface");
                    mHostManagerInterface.setNextIdleWatchface(checkedWatchfacesList, mDeviceId);
                }
                ArrayList<UninstallApp> uninstallAppList = new ArrayList<>();
                for (int i = 0; i < checkedWatchfacesList.size(); i++) {
                    uninstallAppList.add(new UninstallApp(checkedWatchfacesList.get(i), TYPE_UNINSTALL));
                }
                mHostManagerInterface.uninstallApps(mDeviceId, uninstallAppList);
            }
            // The blocking progress dialog opens even if the host manager is null.
            showUninstallProgressDialog();
            if (mUninstallDialog != null)
                mUninstallDialog.dismiss();
        });
        mUninstallDialog.setCancelBtnListener((View v) -> {
            mUninstallDialog.cancel();
            SALogUtil.insertSALog("152", 1641L, "Popup_cancel");
        });
    }

    protected void addMultipleUninstallResultHandler() {
        // Bound to the main looper so the dialogs and toast are touched on the UI thread.
        mMultipleHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                int count = 0;
                boolean result = false;
                Bundle bundle = msg.getData();
                String[] successList = bundle.getStringArray("successList");
                String[] failureList = bundle.getStringArray("failureList");
                // The count is the number of successes unless failures exist, in which case it
                // becomes the failure count. Example: 2 successes and 1 failure give result false
                // with a count of 1; 3 successes and no failures give true with 3.
                count = (successList != null) ? successList.length : 0;

                if (failureList != null && failureList.length > 0) {
                    count = failureList.length;
                    result = false;
                } else {
                    result = true;
                }
                // On success dismissing finishes the activity before the toast appears. On
                // failure only the progress dialog is closed, so the failure dialog stays visible.
                if (result) {
                    dismissUninstallProgressDialog();
                } else {
                    if (mUninstallProgressDialog != null && mUninstallProgressDialog.isShowing()) {
                        mUninstallProgressDialog.dismiss();
                        mUninstallProgressDialog = null;
                    }
                    if (getActivity() != null) {
                        // RESULT_OK is set on failure too, but the activity is not finished, so
                        // the failure dialog stays on screen.
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                }
                showUninstallCompletedMessage(result, count);
            }
        };
        // Registered with the singleton and cleared in onDestroy.
        HostManagerInterface.getInstance().setMultipleUninstallHandler(mMultipleHandler);
    }

    private void showUninstallCompletedMessage(boolean successfullyUninstalled, int successfullyUninstalledCount) {
        WFLog.w(TAG, "  successfullyUninstalledCount:" + successfullyUninstalledCount);
        if (successfullyUninstalled) {
            String message = mContext.getResources().getQuantityString(R.plurals.uninstall_toast_text, successfullyUninstalledCount, successfullyUninstalledCount);
            // The toast uses the activity's base context, so it still appears after finish() in
            // dismissUninstallProgressDialog.
            Toast.makeText(getActivity().getBaseContext(), message, Toast.LENGTH_LONG).show();
        } else {
            CommonDialog mDialog = new CommonDialog(mContext, 0, 0, 1);
            mDialog.createDialog();
            String message = mContext.getResources().getQuantityString(R.plurals.uninstall_multiple_watchfaces_failed, successfullyUninstalledCount, successfullyUninstalledCount);
            mDialog.setMessage(message);
        }
    }

    private void startCircleProgressAnimation() {
        WFLog.i(TAG, "startCircleProgressAnimation()");
        ImageView progressIv = mUninstallProgressDialog.findViewById(R.id.loadingdatacheck);
        // The rotation is loaded from the dialog's own context and must run after setContentView,
        // or the image view is not found.
        Animation imageAnimation = AnimationUtils.loadAnimation(mUninstallProgressDialog.getContext(), R.anim.rotate);

        if (progressIv != null && imageAnimation != null) {
            imageAnimation.setFillAfter(true);
            imageAnimation.setRepeatMode(Animation.RESTART);
            progressIv.startAnimation(imageAnimation);
            // The repeat count is set on the animation object after the start call; the rotation
            // then repeats without end until the dialog is dismissed.
            imageAnimation.setRepeatCount(Animation.INFINITE);
        }
    }

    private void showUninstallProgressDialog() {
        // No dialog is shown for a finishing activity, since a window cannot be attached to it.
        if (((Activity) mContext).isFinishing()) {
            WFLog.w(TAG, "showUninstallProgressDialog isFinishing");
            return;
        }
        WFLog.i(TAG, "showUninstallProgressDialog");
        try {
            if (mUninstallProgressDialog == null) {
                mUninstallProgressDialog = new Dialog(mContext, R.style.DataReceiveProgressDialog);
            }

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.progress_circle, null);
            // A fresh content view is set on each call, even when the static dialog is reused.
            mUninstallProgressDialog.setContentView(dialogView);
            dialogView.findViewById(R.id.textMessage).setVisibility(View.VISIBLE);
            mUninstallProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            mUninstallProgressDialog.setCancelable(false);
            mUninstallProgressDialog.setCanceledOnTouchOutside(false);
            // swallow all keys while uninstalling
            mUninstallProgressDialog.setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> true);
            if (mUninstallProgressDialog != null && !mUninstallProgressDialog.isShowing()) {
                mUninstallProgressDialog.show();
                startCircleProgressAnimation();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void dismissUninstallProgressDialog() {
        WFLog.i(TAG, "dismissUninstallProgressDialog()");
        if (mUninstallProgressDialog != null && mUninstallProgressDialog.isShowing()) {
            mUninstallProgressDialog.dismiss();
            mUninstallProgressDialog = null;
        }
        // The activity finishes with RESULT_OK whenever this method runs, even if no dialog was
        // showing.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    private void handleClockUninstallResult(String bPackageName, boolean uninstallComplete) {
        WFLog.i(TAG, "handleClockUninstallResult() - bPackageName : " + bPackageName + ", uninstallComplete : " + uninstallComplete);
        // A completed uninstall removes the package from every structure, so later counts and the
        // uninstall loop no longer see it. Failed results change nothing here.
        if (uninstallComplete) {
            //remove from all local placeholders
            mDeletableClocksSetupMap.remove(bPackageName);
            deletableShownclocksOrderSetupList.remove(bPackageName);
            deletableHiddenclocksOrderSetupList.remove(bPackageName);
            mCheckedSatusMap.remove(bPackageName);
            // The total drops once per completed package; mCheckedCount is left as it is.
            mTotalItemCount--;
            shownItemsRecyclerAdapter.notifyDataSetChanged();
            hiddenItemsRecyclerAdapter.notifyDataSetChanged();
            // As in initLayout, only one section is hidden per call, and the shown grid is checked
            // first.
            if (deletableShownclocksOrderSetupList.size() == 0) { //no items
                shownItemsGridView.setVisibility(View.GONE);
            } else if (deletableHiddenclocksOrderSetupList.size() == 0) { //no items
                hiddenItemsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFLog.w(TAG, "onConfigurationChangedd()");
        // Without a setup list initLayout would find empty lists, so it is skipped.
        if (mClocksSetupList == null) {
            return;
        }
        initLayout();
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        if (mHostManagerInterface != null) {
            // Both handlers are unregistered so the host manager stops delivering to this fragment
            // after it is destroyed.
            mHostManagerInterface.setUninstallClockHandler(null);
            HostManagerInterface.getInstance().setMultipleUninstallHandler(null);
        }
        if (mUninstallProgressDialog != null && mUninstallProgressDialog.isShowing()) {
            mUninstallProgressDialog.dismiss();
        }
        // The static dialog is cleared even when it was not showing, so a later instance never
        // reuses a dialog from this one.
        mUninstallProgressDialog = null;
        super.onDestroy();
    }

    /**
     * A static nested class with a WeakReference, so a queued message does not keep the fragment
     * alive.
     */
    static class ClocksUninstallHandler extends Handler {
        private WeakReference<UninstallWatchfacesFragment> mActivity;

        public ClocksUninstallHandler(UninstallWatchfacesFragment clocksFragment) {
            mActivity = new WeakReference<>(clocksFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            UninstallWatchfacesFragment fragment = mActivity.get();
            WFLog.w(TAG, "ClocksUninstallHandler() - msg.what : " + msg.what);
            // Messages that arrive after the fragment has been collected are dropped.
            if (fragment == null) {
                WFLog.e(TAG, "ClocksUninstallHandler() - activity is null");
                return;
            }
            switch (msg.what) {
                // uninstall completed
                case 1501:
                case 1990:
                case 2001:
                    String packageName = msg.obj.toString();
                    try {
                        fragment.handleClockUninstallResult(packageName, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // uninstall failed
                case 1998:
                case 1991:
                case 2002:
                    String failedPackgename = msg.obj.toString();
                    WFLog.w(TAG, "uninstall Failed:"+failedPackgename);
                    break;
            }
        }
    }
}
