/*
 * Builds the screen for picking and uninstalling watch faces: two grids of items (shown and
 * hidden), a custom action bar with a select-all checkbox and a selected count, a delete button, a
 * confirmation dialog and a progress dialog. The fragment decides nothing itself; each click is
 * forwarded to a WfUninstallFragmentListener, and the controller drives the view back through the
 * public methods such as setDataView, changeActionBarTitle and the dialog methods. Those methods
 * rely on onCreateView having run first, since it sets the grid, checkbox and count fields. The
 * progress dialog is held in a static field, so it outlives any one instance until onDestroy
 * clears it, and dismissing it finishes the hosting activity.
 */
package com.samsung.android.gearoplugin.watchface.view.uninstall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.SpacesItemDecoration;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.controlremote.ControlRemote;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

public class WfUninstallFragment extends BaseFragment {
    private static final String TAG = WfUninstallFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this fragment; showUninstallProgressDialog
     * creates it lazily and reuses it, and onDestroy and dismissUninstallProgressDialog reset it
     * to null.
     */
    private static Dialog mUninstallProgressDialog = null;
    View rootView;
    private Context mContext;
    private CommonDialog mUninstallDialog;
    private View hiddenItemsLayout = null;
    private CheckBox mSelectAllCheckBox;
    private LargeSizeTextView mSelectedCountView;
    private RecyclerView shownItemsGridView;
    private RecyclerView hiddenItemsGridview;
    private TextView deleteButton;
    /**
     * May be null; every forwarded click checks it, so clicks before setListener is called do
     * nothing.
     */
    private WfUninstallFragmentListener mWfUninstallFragmentListener;

    public void setListener(WfUninstallFragmentListener listener) {
        WFLog.i(TAG, "setListener()");
        mWfUninstallFragmentListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        // The hosting activity is kept as the context; showUninstallProgressDialog later casts it
        // back to Activity.
        mContext = getActivity();

        rootView = inflater.
                inflate(R.layout.fragment_uninstall_watchfaces, container, false);
        initLayout();
        initActionBar();
        // Hands this fragment to the ControlRemote singleton once the views exist.
        ControlRemote.getInstance().remoteSetUi(3, this);
        SALogUtil.insertSALog("152");
        return rootView;
    }

    /**
     * Runs from onCreateView and again from onConfigurationChanged, recomputing columns for the
     * current screen width. Example: 1080 px wide, padding 24 on each side (48), no margin, item
     * 300 px gives available 1032, 3 columns, 132 px left over and 66 px per gap.
     */
    private void initLayout() {
        WFLog.i(TAG, "initLayout");
        hiddenItemsLayout = rootView.findViewById(R.id.hidden_watchfaces_layout);
        shownItemsGridView = rootView.findViewById(R.id.shown_clock_gridview);
        shownItemsGridView.setNestedScrollingEnabled(false);

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int itemSize = mContext.getResources().getDimensionPixelSize(R.dimen.clocks_layout_grid_overlay_size);
        int gridPadding = mContext.getResources().getDimensionPixelSize(R.dimen.clocks_grid_padding) * 2;
        int widthMargin = HostManagerUtils.measureWidthMargin(getContext());
        int availableWidth = displayMetrics.widthPixels - gridPadding - widthMargin * 2;
        // As many columns as fit in the available width, at most four
        int spanCount = availableWidth / itemSize;
        // Column count is held between one and four, so a screen narrower than one item still gets
        // a single column.
        if (spanCount > 4) {
            spanCount = 4;
        }
        if (spanCount < 1) {
            spanCount = 1;
        }
        // Leftover width is spread as spacing between (or around) the columns
        int remainingSpace = availableWidth - itemSize * spanCount;
        SpacesItemDecoration shownItemDecorator;
        // With several columns the leftover is split over the gaps between them; with one column
        // it is halved, which keeps the divisor from being zero.
        if (spanCount > 1) {
            shownItemDecorator = new SpacesItemDecoration(remainingSpace / (spanCount - 1), spanCount, false);
        } else {
            shownItemDecorator = new SpacesItemDecoration(remainingSpace / (spanCount + 1), spanCount, true);
        }
        GridLayoutManager gridLatout = new GridLayoutManager(mContext, spanCount);
        shownItemsGridView.setLayoutManager(gridLatout);
        // Removing the old decoration first stops repeated calls, such as on rotation, from
        // stacking spacing.
        if (shownItemsGridView.getItemDecorationCount() > 0) {
            shownItemsGridView.removeItemDecorationAt(0);
        }
        shownItemsGridView.addItemDecoration(shownItemDecorator);

        hiddenItemsGridview = rootView.findViewById(R.id.hidden_clock_gridview);
        hiddenItemsGridview.setNestedScrollingEnabled(false);
        GridLayoutManager hiddenGridLayoutManager = new GridLayoutManager(mContext, spanCount);
        hiddenItemsGridview.setLayoutManager(hiddenGridLayoutManager);

        if (hiddenItemsGridview.getItemDecorationCount() > 0) {
            hiddenItemsGridview.removeItemDecorationAt(0);
        }
        // The same decoration object is used for both grids, so hidden items get the same spacing
        // as shown ones.
        hiddenItemsGridview.addItemDecoration(shownItemDecorator);

        deleteButton = rootView.findViewById(R.id.uninstall_button);
        deleteButton.setOnClickListener(v -> {
            if (mWfUninstallFragmentListener != null) {
                mWfUninstallFragmentListener.onClickDeleteButton();
            }
        });
    }

    /**
     * Both grid views must already exist, so this is only valid after onCreateView.
     */
    public void setDataView(WfUninstallRecyclerAdapter adapter, WfUninstallRecyclerAdapter hidderAdapter) {
        WFLog.i(TAG, "setDataView");
        shownItemsGridView.setAdapter(adapter);
        hiddenItemsGridview.setAdapter(hidderAdapter);
    }

    public void hideShownItemGridView() {
        WFLog.w(TAG, "hideShownItemGridView");
        shownItemsGridView.setVisibility(View.GONE);
    }

    /**
     * Hides the whole hidden-items section, not just its grid, unlike hideShownItemGridView.
     */
    public void hideHiddenItemsLayout() {
        WFLog.w(TAG, "hideHiddenItemsLayout");
        hiddenItemsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Needs the checkbox and count view from initActionBar. Examples: 0 of 5 shows the "select
     * item" text with the box unchecked; 3 of 5 shows "3", unchecked; 5 of 5 shows "5", checked. 0
     * of 0 also checks the box.
     */
    public void changeActionBarTitle(int checkedCount, int totalCount) {
        WFLog.i(TAG, "changeActionBarTitle - mCheckedCount : " + checkedCount
                + "   mTotalItemCount : " + totalCount);
        String checkedCntStr = checkedCount == 0 ? mContext.getString(R.string.select_item)
                : String.valueOf(checkedCount);
        mSelectedCountView.setText(checkedCntStr);
        mSelectAllCheckBox.setChecked(totalCount == checkedCount);
        ((GeneralActivity) getActivity()).getExtendedActionBar().setTitle(checkedCntStr);
    }

    /**
     * Replaces the standard title with a custom checkbox view; the static title is set but not
     * displayed, and the count is shown in the custom view and the extended bar title instead.
     */
    public void initActionBar() {
        WFLog.i(TAG, "initActionBar");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setTitle(R.string.settings_select_messages);
        getSupportActionBar().setCustomView(R.layout.actionbar_checkbox_view);
        View customView = getSupportActionBar().getCustomView();
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        ((GeneralActivity) getActivity()).getAppBar().addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Fades the selected count in as the app bar collapses: 0 when expanded, 1 when fully
            // collapsed. A total scroll range of 0 is treated as expanded.
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            // Example: scroll range 200 and offset -100 give alpha 0.5.
            float offset = totalScrollRange == 0 ? 0f : (float) Math.abs(verticalOffset) / totalScrollRange;
            mSelectedCountView.setAlpha(offset);
        });

        mSelectAllCheckBox = customView.findViewById(R.id.select_all_checkbox);
        mSelectedCountView = customView.findViewById(R.id.select_all_textview);

        // The click is only forwarded; the checkbox state is later set from the counts through
        // changeActionBarTitle.
        mSelectAllCheckBox.setOnClickListener(v -> {
            if (mWfUninstallFragmentListener != null) {
                mWfUninstallFragmentListener.onClickSelectAll();
            }
        });
    }

    public void showUninstallConfirmationPopUp(int checkedCount) {
        // Returns early so a second tap cannot stack another confirmation dialog on one still
        // showing.
        if (mUninstallDialog != null && mUninstallDialog.isShowing()) {
            return;
        }
        WFLog.w(TAG, "showUninstallConfirmationPopUp" + " - mCheckedCount : " + checkedCount);

        mUninstallDialog = new CommonDialog(mContext, 0, 0, 4);
        mUninstallDialog.createDialog();

        // The count picks the plural form and also fills the number into the text.
        String dialogText = mContext.getResources().getQuantityString(
                R.plurals.wf_uninstall_dialog_text, checkedCount, checkedCount);
        mUninstallDialog.setMessage(dialogText);

        mUninstallDialog.setTextToOkBtn(mContext.getString(R.string.menu_actionbar_uninstall));
        // Order on confirm: notify the listener, show the progress dialog, then dismiss this
        // confirmation.
        mUninstallDialog.setOkBtnListener(v -> {
            if (mWfUninstallFragmentListener != null) {
                mWfUninstallFragmentListener.onClickUninstall();
            }

            showUninstallProgressDialog();
            if (mUninstallDialog != null) {
                mUninstallDialog.dismiss();
            }
        });

        mUninstallDialog.setCancelBtnListener(v -> {
            WFLog.i(TAG, "mUninstallDialog.setCancelBtnListener onClick");
            SALogUtil.insertSALog("152", 1514L, "Popup_cancel");
            mUninstallDialog.cancel();
        });
    }

    /**
     * Full success shows a long toast with the count; otherwise a CommonDialog with the failure
     * text is built instead.
     */
    public void showUninstallCompletedMessage(boolean allUninstalled, int totalUninstallCount) {
        WFLog.ww(TAG, "showUninstallCompletedMessage " + " success : " + allUninstalled + "   count : " + totalUninstallCount);

        if (allUninstalled) {
            String uninstallToastMsg = mContext.getResources().getQuantityString(
                    R.plurals.wf_uninstall_toast_text, totalUninstallCount, totalUninstallCount);
            Toast.makeText(getActivity().getBaseContext(), uninstallToastMsg, Toast.LENGTH_LONG).show();
        } else {
            CommonDialog commonDialog = new CommonDialog(mContext, 0, 0, 1);
            commonDialog.createDialog();
            commonDialog.setMessage(mContext.getResources().getQuantityString(
                    R.plurals.uninstall_multiple_watchfaces_failed, totalUninstallCount, totalUninstallCount));
        }
    }

    /**
     * Only valid once the progress dialog exists and has its content set; if the spinner view or
     * the animation is missing nothing is animated.
     */
    private void startCircleProgressAnimation() {
        WFLog.i(TAG, "startCircleProgressAnimation()");
        ImageView layout = mUninstallProgressDialog.findViewById(R.id.loadingdatacheck);
        Animation rotation = AnimationUtils.loadAnimation(mUninstallProgressDialog.getContext(), R.anim.rotate);
        if (layout != null && rotation != null) {
            rotation.setFillAfter(true);
            rotation.setRepeatMode(Animation.RESTART);
            layout.startAnimation(rotation);
            rotation.setRepeatCount(Animation.INFINITE);
        }
    }

    public void showUninstallProgressDialog() {
        // Skips showing when the activity is already finishing.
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
            // Fresh content is inflated on every call even when the static dialog is reused.
            View v = inflater.inflate(R.layout.progress_circle, null);

            mUninstallProgressDialog.setContentView(v);
            v.findViewById(R.id.textMessage).setVisibility(View.VISIBLE);
            mUninstallProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mUninstallProgressDialog.setCancelable(false);
            mUninstallProgressDialog.setCanceledOnTouchOutside(false);
            // Cancelable off, outside touches ignored and every key consumed, including back, so
            // only code can close this dialog.
            mUninstallProgressDialog.setOnKeyListener((dialog, keyCode, event) -> true);
            // Show and animation happen only when the dialog is not already visible, so repeated
            // calls do not restart the spinner.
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

    /**
     * The static reference is cleared only when the dialog was showing. The activity is finished
     * with RESULT_OK whenever the fragment is attached, whatever the outcome.
     */
    public void dismissUninstallProgressDialog() {
        WFLog.i(TAG, "dismissUninstallProgressDialog()");
        if (mUninstallProgressDialog != null && mUninstallProgressDialog.isShowing()) {
            mUninstallProgressDialog.dismiss();
            mUninstallProgressDialog = null;
        }

        getActivity();
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFLog.w(TAG, "onConfigurationChangedd()");
        initLayout();
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        if (mWfUninstallFragmentListener != null) {
            mWfUninstallFragmentListener.onDestroy();
        }
        if (mUninstallProgressDialog != null && mUninstallProgressDialog.isShowing()) {
            mUninstallProgressDialog.dismiss();
        }
        mUninstallProgressDialog = null;
        super.onDestroy();
    }

    /**
     * Callbacks for the controller: select-all, delete, confirmed uninstall, and the fragment's
     * destruction.
     */
    public interface WfUninstallFragmentListener {
        void onClickSelectAll();

        void onClickDeleteButton();

        void onDestroy();

        void onClickUninstall();
    }
}
