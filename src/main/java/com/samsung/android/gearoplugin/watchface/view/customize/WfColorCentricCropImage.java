/*
 * Lets the user crop an image, extracts dominant colours from the cropped result, and shows colour
 * patterns built from them in a grid for selection. onCreate sets up the crop view in the GL root,
 * reads the setting's selections from the "selections" JSON extra, and then sizes the grid before
 * creating its adapter. When the crop is saved, doHandlerSave passes the image URI to showColor,
 * which computes general, fluid and dot colour arrays and pushes them into the adapter. The Done
 * button returns those arrays and the adapter's chosen pattern indices as the activity result.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.constant.WatchFaceUIConstant;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.util.CustomGridItemDecoration;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingItems;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;
import com.sec.iux.lib.color_system.color_extractor.ColorExtractor;
import com.sec.iux.lib.color_system.watchface_logic.WatchfaceColor;
import com.sec.iux.lib.common.utils.image.BitmapHelper;

import java.io.IOException;
import java.util.Arrays;

public class WfColorCentricCropImage extends WfCropBaseActivity {
    private static final String TAG = WfColorCentricCropImage.class.getSimpleName();
    public FrameLayout VIView;
    public Animation anim;
    private FrameLayout glRootViewLayout;
    private View mProgressContainer;
    private NestedScrollView mRoundedCornerLayout;
    Selections mSelections;
    SettingsItemInfo mSettingsItemInfo;
    String selectedString;
    private View rootView;

    private int[] selectColors;
    private int[] selectDotColors;
    private int[] selectFluidColors;
    private boolean mIsFirst = true;
    private boolean isTizen5 = false;


    public RecyclerView mRecyclerView = null;
    public WfColorCentricListAdapter mColorCentricListAdapter = null;
    /**
     * These are the grid span counts for normal screens and for screens at least
     * DEVICE_LAYOUT_SW523 dp wide.
     */
    private static int MAX_WIDTH_ITEM_NORMAL = 3;
    private static int MAX_WIDTH_ITEM_SW523 = 5;

    private LargeSizeTextView mDoneButton = null;
    private LargeSizeTextView mCancelButton = null;

    /**
     * mItemSize is computed in decorateRecyclerView and read by initRecyclerView, so the two must
     * run in that order.
     */
    int mItemSize = 0;
    int mSpanCount = 3;


    private final View.OnClickListener mActionBarListener = new View.OnClickListener() {
        public void onClick(View view) {

            // The done action posts message 103 to the menu handler without closing. Any other
            // view posts 104 and finishes the activity.
            if (view.getId() == R.id.action_done) {
                WfColorCentricCropImage.this.mMenuHandler.sendEmptyMessage(103);
                return;
            }
            WfColorCentricCropImage.this.mMenuHandler.sendEmptyMessage(104);

            finish();
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.wf_colorcentriccropimage);
        // isMyStyle is set before WfCropView is built because the crop view takes it as a
        // constructor argument.
        this.isMyStyle = true;

        this.mCropView = new WfCropView(this, this.isMyStyle);
        this.mCropView.setHandler(this.mMenuHandler);
        getGLRoot().setContentPane(this.mCropView);
        this.mProgressContainer = findViewById(R.id.progressContainer);

        this.glRootViewLayout = findViewById(R.id.gl_root_view_round);
        this.glRootViewLayout.setClipToOutline(true);
        this.mRoundedCornerLayout = findViewById(com.samsung.android.gearrplugin.R.id.cvColorCentric);
        this.VIView = findViewById(R.id.vi_view);
        this.anim = AnimationUtils.loadAnimation(this, R.anim.color_centric_vi_anim);
        // VIView is visible only while the animation runs and is hidden again when it ends.
        this.anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                WfColorCentricCropImage.this.VIView.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
                WfColorCentricCropImage.this.VIView.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        Intent _intent = getIntent();
        this.isFromShareVia = _intent.getBooleanExtra("isFromShareVia", false);

        // The connected device decides where the action bar's clock setup comes from: the
        // watch-face list for new watch-face support, or the idle clock setup otherwise.
        this.isTizen5 = WatchfaceUtils.isNewWatchfaceSupport(HostManagerUtils.getCurrentDeviceID(getApplicationContext()));
        if (isTizen5) {
            setActionBar(getMyStyleSetup());
        } else {
            setActionBar(ClockUtils.getIdleClockSetup(getApplicationContext()));
        }

        selectedString = _intent.getStringExtra("selections");

        new SettingItems();
        // The "selections" extra holds a SettingsItemInfo serialised as JSON, and its Selections
        // feed both the grid adapter and, on new watch-face devices, the Done result.
        this.mSettingsItemInfo = (SettingsItemInfo) WatchFaceUtil.getInterfaceGson().fromJson(this.selectedString, SettingsItemInfo.class);


        this.mSelections = this.mSettingsItemInfo.getSelections();

        this.isFromShareVia = false;

        mRecyclerView = findViewById(R.id.color_centric_list_view);
        // Decoration runs first because it computes mSpanCount and mItemSize, which
        // initRecyclerView uses.
        decorateRecyclerView();
        initRecyclerView();
        setupBottomButtons();
        initMainHandler();

        setCropParameters();
    }


    private void setupBottomButtons() {
        WFLog.i(TAG, "setupBottomButtons()");

        mDoneButton = (LargeSizeTextView) findViewById(R.id.done_btn);
        mCancelButton = (LargeSizeTextView) findViewById(com.samsung.android.gearrplugin.R.id.cancel_btn);

        // Done starts half-transparent and disabled. Nothing in this class enables it.
        mDoneButton.setAlpha(.5f);
        mDoneButton.setEnabled(false);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLog.i(TAG, "Done Button - onClick() ");

                Intent intent = new Intent();
                // "color" is always sent. The fluid and dot colours and the Selections are added
                // only for new watch-face devices. Any colour array is null if showColor never
                // completed.
                intent.putExtra("color", selectColors);

                if (isTizen5) {
                    intent.putExtra("fluid_color", selectFluidColors);
                    intent.putExtra("dot_color", selectDotColors);
                    intent.putExtra("selections", mSelections);
                }

                intent.putExtra("pattern", mColorCentricListAdapter.getmSelectedPatternIndices());
                WFLog.w(TAG, "indexes selected - " + mColorCentricListAdapter.getmSelectedPatternIndices().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLog.i(TAG, "CANCEL Button - onClick() ");
                // Cancel finishes without calling setResult, so the caller receives Activity's
                // default cancelled result.
                finish();
            }
        });
    }

    public void showColor(Uri imageUri) {

        Bitmap originalImageBmp = null;
        try {
            // A failed read is printed, leaves the bitmap null, and the method then returns before
            // any colours change.
            originalImageBmp = MediaStore.Images.Media.getBitmap(this.getAndroidContext().getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (originalImageBmp == null) {
            WFLog.e(TAG, "bitmap is null!");
            return;
        }else{
            float scale = BitmapHelper.fineScaleOptionValueBySquareRootSize(originalImageBmp.getWidth(), originalImageBmp.getHeight(), 100);
            // The reciprocal of the helper's value is capped at 1, so the image is only shrunk,
            // never enlarged. For example, a value of 4 turns 2000x1000 into 500x250, while a
            // value of 0.5 would give 2 and is capped to keep the original size.
            float additionalScale = 1F / scale;
            if (additionalScale > 1f) {
                additionalScale = 1f;
            }
            Bitmap scaledBmp = Bitmap.createScaledBitmap(originalImageBmp, (int) (originalImageBmp.getWidth() * additionalScale),
                    (int) (originalImageBmp.getHeight() * additionalScale),false);
            if (scaledBmp == null) {
                WFLog.e(TAG, "scaled bitmap is null!");
                return;
            }
            else{
                ColorExtractor.DominantColorResult[] dominantColors = WatchfaceColor.getWatchfaceDominantColors(scaledBmp);
                int[] fluidPatternColors = WatchfaceColor.calculateFluidPatternColor(dominantColors);
                int[] dotPatternColors = WatchfaceColor.calculateDotPatternColor(dominantColors);
                int[] finalColorFontColors = WatchfaceColor.calculateGeneralWatchfaceColor(dominantColors);
                WFLog.w(TAG, "general Colors - " + Arrays.toString(finalColorFontColors));
                WFLog.w(TAG, "fluid patterns Colors - " + Arrays.toString(fluidPatternColors));
                WFLog.w(TAG, "dot pattern Colors - " + Arrays.toString(dotPatternColors));
                // mIsFirst makes the colour panel appear with the popup animation only on the
                // first successful extraction. Later crops only refresh the colours.
                if (this.mIsFirst) {
                    this.mIsFirst = false;
                    this.mRoundedCornerLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popup_in);
                    this.mRoundedCornerLayout.startAnimation(animation);
                }
                // These fields keep the latest colours for the Done button's result intent.
                this.selectColors = finalColorFontColors;
                this.selectFluidColors = fluidPatternColors;
                this.selectDotColors = dotPatternColors;
                this.mState = 0;

                // The adapter gets all three arrays, and notifyDataSetChanged redraws every
                // pattern with the new colours.
                mColorCentricListAdapter.updateColors(finalColorFontColors, fluidPatternColors, dotPatternColors);
                mColorCentricListAdapter.notifyDataSetChanged();
            }
        }
    }


    public void decorateRecyclerView() {
        if (mRecyclerView == null) {
            WFLog.i(TAG, "mShownItemsGridView is null");
            return;
        }
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int sideMargin = HostManagerUtils.measureWidthMargin(this);
        // Converting pixels to dp lets the screen width be compared with the DEVICE_LAYOUT_SW523
        // threshold.
        int widthDP = (int) (((float) metrics.widthPixels) / metrics.density);

        int padding = resources.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_selected_border);
        int sideMarginPhone = resources.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_side_margin);
        int SideItemPadding = resources.getDimensionPixelSize(R.dimen.wf_managewatchface_item_side_padding);
        int verticalSpace = resources.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_vertical_margin);
        // The vertical gap is reduced by the selected border on both sides of an item.
        verticalSpace -= padding * 2;

        mSpanCount = MAX_WIDTH_ITEM_NORMAL;
        if (widthDP >= WatchFaceUIConstant.DEVICE_LAYOUT_SW523) {
            mSpanCount = MAX_WIDTH_ITEM_SW523;
        }
        WFLog.i(TAG, "Span Count: " + mSpanCount);
        // The available width is split so each gap between items is a third of an item's width:
        // span items plus (span - 1) gaps make (3*span + span - 1) thirds. With 3 spans and 1100px
        // available, the denominator is 11, so each item is 300px and each gap 100px.
        int horizontalSpace = ((metrics.widthPixels - (sideMarginPhone * 2) - (sideMargin * 2)) * 3) / ((mSpanCount * 3) + (mSpanCount - 1));
        mItemSize = horizontalSpace;
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(false);
            GridLayoutManager manager = new GridLayoutManager(this, mSpanCount);
            mRecyclerView.setLayoutManager(manager);

            //Remove the previous decoration before adding a new one
            if (mRecyclerView.getItemDecorationCount() > 0) {
                mRecyclerView.removeItemDecorationAt(0);
            }
            // The decoration is given the item width plus the border on both sides, matching the
            // space each item takes on screen.
            mRecyclerView.addItemDecoration(new CustomGridItemDecoration(this, mSpanCount, horizontalSpace + padding * 2, false, SideItemPadding, verticalSpace));

        } else {
            WFLog.d(TAG, "shownItemsGridView is NULL");
        }
    }

    private void initRecyclerView() {
        WFLog.i(TAG, "initClocksRecyclerView()");
        // The adapter receives the item size computed during decoration and the Selections parsed
        // in onCreate.
        mColorCentricListAdapter = new WfColorCentricListAdapter(this, mSelections, mItemSize);
        mColorCentricListAdapter.setAnimationEnable(true);
        mRecyclerView.setAdapter(mColorCentricListAdapter);
        mRecyclerView.setEnabled(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            // Detaching the adapter lets the RecyclerView release its views before the activity
            // goes away.
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // The action bar is rebuilt only if it already has buttons, using the same setup source
        // that onCreate chose.
        if (mActionBarButtons != null) {
            if (isTizen5) {
                setActionBar(getMyStyleSetup());
            } else {
                setActionBar(ClockUtils.getIdleClockSetup(getApplicationContext()));
            }
        }
        if (mIsDoneActionViewEnabled || mDoneActionView == null) {
            return;
        }

        // When the done action view exists but is not enabled, it is re-dimmed to 60% opacity
        // after the configuration change.
        mDoneActionView.setAlpha(0.6f);
    }

    private ClocksSetup getMyStyleSetup() {
        // This returns the first watch face whose package name ends with "t5", or null when none
        // matches, and that value goes to setActionBar.
        for (ClocksSetup clock : WFModelManager.getInstance().getWatchFaceListWithUpdateInfo()) {
            if (clock.getPackageName().endsWith("t5")) {
                return clock;
            }
        }
        return null;
    }

    @Override
    protected void showAnimation(android.os.Message msg, WfCropBaseActivity mActivity) {
        // msg.obj carries the crop rectangle. Its size is truncated to whole pixels, while the top
        // and start margins are rounded, for example 10.6 becoming 11.
        RectF MC = (RectF) msg.obj;
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams((int) (MC.right - MC.left), (int) (MC.bottom - MC.top));
        layoutParams.topMargin = (int) (MC.top + 0.5f);
        layoutParams.setMarginStart((int) (MC.left + 0.5f));
        ((WfColorCentricCropImage) mActivity).VIView.setLayoutParams(layoutParams);
        ((WfColorCentricCropImage) mActivity).VIView.bringToFront();
        ((WfColorCentricCropImage) mActivity).VIView.startAnimation(((WfColorCentricCropImage) mActivity).anim);
    }

    @Override
    protected void doHandlerSave(Message message) {
        // Saving a crop does not write a file here. The message carries an Intent whose data URI
        // is the image that showColor extracts colours from.
        showColor(((Intent) message.obj).getData());
    }
}
