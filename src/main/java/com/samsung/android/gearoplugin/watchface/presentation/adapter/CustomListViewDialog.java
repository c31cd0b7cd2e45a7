/*
 * Builds a dialog that shows a circular preview of one watch face above a grid of watch faces
 * supplied by a DialogRecyclerAdapter, worded either for sharing or for uninstalling. The
 * constructor only stores its arguments. onCreate then sizes the preview and the grid from the
 * screen width in dp, and installs the grid layout manager, the spacing decoration, the adapter
 * and the click listeners. The activityId value selects the mode: 1 means share, and any other
 * value means uninstall. In uninstall mode, OK calls the DialogButtonListener, so
 * setDialogButtonListener must be called before the user can press OK.
 */
package com.samsung.android.gearoplugin.watchface.presentation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.constant.WatchFaceUIConstant;
import com.samsung.android.gearoplugin.watchface.presentation.fragment.WatchFaceUninstallFragment;
import com.samsung.android.gearoplugin.watchface.util.CustomGridItemDecoration;

public class CustomListViewDialog extends Dialog implements View.OnClickListener {

    private String TAG = CustomListViewDialog.class.getSimpleName();
    private Context mContext;
    private DialogRecyclerAdapter mAdapter;
    private RecyclerView mRecyclerView;
    DialogButtonListener mDialogButtonListener;
    private LinearLayout mOkButton;
    private LinearLayout mCancelButton;
    private RecyclerView.LayoutManager mLayoutManager;
    private View mImageViewBgCircle;
    /**
     * Column counts for the grid: the first is used on narrower screens and the second once the
     * width in dp reaches the wide-layout threshold.
     */
    private static int MAX_WIDTH_ITEM_NORMAL = 3;
    private static int MAX_WIDTH_ITEM_SW523 = 5;
    /**
     * Mode flag taken from activityId. onCreate and onClick compare it only against 1 (share);
     * every other value takes the uninstall branches.
     */
    private int mIsShare = 0;
    private String mPackageName = null;
    private TextView mOkTextView;
    private ImageView mImageViewwatch = null;
    private String mPreviewIMageFileName = null;
    private String mDisplayName = null;
    private TextView mClockNameTextView = null;

    public CustomListViewDialog(Context mContext, DialogRecyclerAdapter mAdapter, String packageName, int activityId,
                                String previewImageFileName, String displayName) {
        super(mContext);

        this.mContext = mContext;
        this.mAdapter = mAdapter;
        mPackageName = packageName;
        mIsShare = activityId;
        mPreviewIMageFileName = previewImageFileName;
        mDisplayName = displayName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_and_share_layout);
        mRecyclerView = findViewById(R.id.dialogClockGridview);
        mImageViewwatch = findViewById(R.id.dialogidleClockImageView);
        mImageViewBgCircle = findViewById(R.id.dialogclockGridItemImageviewBgCircle);
        mClockNameTextView = findViewById(R.id.clockNameTextView);
        mOkTextView = findViewById(R.id.ok);
        mOkButton = findViewById(R.id.ok_button);
        mCancelButton = findViewById(R.id.cancel_Button_dialog);
        // This is a provisional manager. It is replaced by the grid manager further down whenever
        // the recycler view is found.
        mLayoutManager = new LinearLayoutManager((Activity) mContext);
        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int leftMargin = HostManagerUtils.measureWidthMargin(mContext);

        int screenWidthDp;
        int widthPixels = metrics.widthPixels;
        float density = metrics.density;
        // Converts the width from pixels to dp with integer truncation. For example, 1080 px at
        // density 2.625 gives 411 dp. This width then chooses the column count.
        screenWidthDp = (int) (widthPixels / density);
        int mItemSelectedBorderWidth = resources.getDimensionPixelOffset
                (R.dimen.wf_managewatchface_item_selected_border);
        int mItemSideMargin = resources.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_side_margin);
        int mItemSidePadding = resources.getDimensionPixelSize(R.dimen.wf_managewatchface_item_side_padding);
        int mItemVerticalMargin = resources.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_vertical_margin);
        // The selected border is taken off twice, once for each side, so a selected item's outline
        // fits within the vertical margin passed to the decoration.
        int mGridViewColumnHeight = mItemVerticalMargin - (mItemSelectedBorderWidth * 2);

        int mGridOverlayDefaultSize;
        if (screenWidthDp >= WatchFaceUIConstant.DEVICE_LAYOUT_SW523) {
            mGridOverlayDefaultSize = resources.getDimensionPixelSize(R.dimen.clocks_layout_grid_overlay_large_size);
        } else {
            mGridOverlayDefaultSize = resources.getDimensionPixelSize(R.dimen.clocks_layout_grid_overlay_size);
        }

        int maxColumn = MAX_WIDTH_ITEM_NORMAL;
        if (screenWidthDp >= WatchFaceUIConstant.DEVICE_LAYOUT_SW523) {
            maxColumn = MAX_WIDTH_ITEM_SW523;
        }
        // WatchfaceUtils computes the item width from the metrics, the side margin, the host
        // margin and the column count. The same width sizes the background circle and, with
        // borders added, the item width given to the decoration.
        int WItemWidth = WatchfaceUtils.getItemWidthAtPixelForDynamicWidth(metrics, mItemSideMargin, leftMargin,
                maxColumn, 1, 3);
        // Doubled so that one regular border width is removed from each side of the preview image.
        int mItemRegularBorderWidth = resources.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_regular_border) * 2;
        mImageViewBgCircle.getLayoutParams().width = WItemWidth;
        mImageViewBgCircle.getLayoutParams().height = WItemWidth;

        if (mImageViewwatch != null) {
            // The preview is made smaller than the background circle by the two borders, so the
            // circle remains visible as a ring around it.
            mImageViewwatch.getLayoutParams().height = WItemWidth - mItemRegularBorderWidth;
            mImageViewwatch.getLayoutParams().width = WItemWidth - mItemRegularBorderWidth;

            // The preview file is decoded to a bitmap and cropped to a circle, then Glide also
            // applies circleCrop when loading it into the view.
            Bitmap bitmap = WatchfaceUtils.getBitmapFromFile_create(mContext, mPreviewIMageFileName);
            Bitmap mCircularImage = WatchfaceUtils.getCircularCroppedBitmap(bitmap);
            Glide.with(mContext).load(mCircularImage).circleCrop().into(mImageViewwatch);
        }
        if (mIsShare == 1) {
            mClockNameTextView.setText(mContext.getResources().getString(R.string.dialog_text_SHARE));
        } else {
            // In uninstall mode, the display name is formatted into the string resource, so the
            // title names the watch face being removed.
            String contentText = mContext.getResources().getString(R.string.dialog_text_Uninstall, mDisplayName);
            mClockNameTextView.setText(contentText);
        }

        // The layout manager, decoration, adapter and both click listeners are all set up only
        // inside this branch. If the grid view is missing, the OK and cancel buttons get no
        // listener.
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager((Activity) mContext, maxColumn);

            mRecyclerView.setLayoutManager(gridLayoutManager);
            // Stored in mLayoutManager. The later cast to LinearLayoutManager is valid because
            // GridLayoutManager extends it.
            mLayoutManager = gridLayoutManager;
            // Removes a decoration already at index 0, so the spacing is not added a second time
            // if onCreate runs again on this dialog.
            if (mRecyclerView.getItemDecorationCount() > 0) {
                mRecyclerView.removeItemDecorationAt(0);
            }

            // The item width given to the decoration includes the selected border on both sides,
            // matching the space a selected item occupies.
            mRecyclerView.addItemDecoration(new CustomGridItemDecoration(
                    mContext,
                    maxColumn,
                    WItemWidth + (mItemSelectedBorderWidth * 2),
                    false,
                    mItemSidePadding,
                    mGridViewColumnHeight));

            if (mIsShare == 1) {
                mOkTextView.setText(mContext.getResources().getString(R.string.clocks_title_share));
            }
            ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
            mOkButton.setOnClickListener(this);
            mCancelButton.setOnClickListener(this);
        } else {
            WFLog.e(TAG, "mRecyclerView is NULL");
        }
    }

    /**
     * In share mode, OK opens a send chooser and records two log events without closing the
     * dialog, and cancel closes it. In uninstall mode, OK notifies the listener and closes, and
     * cancel opens the uninstall screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                if (mIsShare == 1) {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The shared text is a store page address with the package name appended.
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://apps.samsung.com/gear/appDetail.as?appId=" + mPackageName);
                    mContext.startActivity(Intent.createChooser(intent, mContext.getResources().getString(R.string.watchface_share_via)));
                    LoggerUtil.insertLog(mContext, "G052", mPackageName);
                    SALogUtil.insertSALog("152", 1517L, "Share watch faces", mPackageName);
                } else {
                    mDialogButtonListener.onOkButtonCLick();
                    this.dismiss();
                }
                break;
            case R.id.cancel_Button_dialog:
                if (mIsShare == 1) {
                    this.dismiss();
                } else {
                    if (mContext != null) {
                        // The context must be an Activity here, as it must also be for the casts
                        // in onCreate.
                        Navigator.startActivityFromResult((Activity) mContext, WatchFaceUninstallFragment.class, null);
                    }
                }
                break;
            default:
                this.dismiss();
                break;
        }
    }

    /**
     * Callbacks for the dialog's buttons. Within this class, only onOkButtonCLick is invoked, from
     * OK in uninstall mode.
     */
    public interface DialogButtonListener {
        public void onOkButtonCLick();
        public void onCancelButtonClick(int ptrPosition);
    }

    public void setDialogButtonListener(DialogButtonListener listener) {
        mDialogButtonListener = listener;
    }

}
