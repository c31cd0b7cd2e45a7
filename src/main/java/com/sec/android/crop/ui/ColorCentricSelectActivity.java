/*
 * Lets the user pick one of several fixed background patterns for a watch face and see the result
 * in a live preview. The colors, the selection set and the starting pattern arrive as intent
 * extras and are read in onCreate before the preview and the list are built. initPreview must run
 * before initRecyclerView because the list's click handler changes the mSelection object that
 * initPreview creates and adds to mSelections. Each click stores the new pattern, redraws the
 * list's selection mark and recomputes the preview attributes. Done returns the pattern and colors
 * with RESULT_OK, Cancel returns RESULT_CANCELED, and Back or the Up item return
 * RESULT_FIRST_USER.
 */
package com.sec.android.crop.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.StaticClockView2;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundFixedPattern;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundSelection;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundSelections;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Target;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.sec.android.crop.util.ColorCentricItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;

public class ColorCentricSelectActivity extends Activity {
    private static final String TAG = ColorCentricSelectActivity.class.getSimpleName();

    private Context mContext;
    private RecyclerView mRecyclerView = null;
    private ColorCentricListAdapter mColorCentricListAdapter = null;

    private LargeSizeTextView cancelBtn;
    private LargeSizeTextView doneBtn;
    private String mDeviceID;
    private ClocksSetup clockExtraInfo;
    /**
     * Indexed by the color indexes from mSelections, both for the preview color table and for the
     * list tints.
     */
    private int[] selectColors;
    /**
     * Starts from the "pattern" extra, -1 if absent, and is updated on each list click; it is also
     * the value Done returns.
     */
    private int mSelectedPattern;

    private StaticClockView2 mStaticClockView2;
    private SettingsClockPreviewInfo mPreviewInfo;
    ColorPickingBackgroundSelection mSelection;
    ColorPickingBackgroundSelections mSelections;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            WFLog.d(TAG, "Finish activity since starting intent is null!");
            finish();
            return;
        }
        selectColors = getIntent().getIntArrayExtra("selectColors");
        mSelections = (ColorPickingBackgroundSelections)getIntent().getSerializableExtra("selections");
        mSelectedPattern = getIntent().getIntExtra("pattern", -1);
        WFLog.d(TAG,
                "colors : " + Arrays.toString(selectColors) +
                ", selections : " + mSelections.toString() +
                ", pattern : " + mSelectedPattern);
        setContentView(R.layout.activity_color_centric_select);
        setActionBar();

        // mDeviceID must be set before initPreview, which uses it to choose the bezel image, and
        // mContext must be set before initRecyclerView, which builds the decoration and adapter
        // from it.
        mContext = getApplicationContext();
        mDeviceID = HostManagerUtils.getCurrentDeviceID(getApplicationContext());
        initPreview();
        initRecyclerView();
        cancelBtn = (LargeSizeTextView)findViewById(R.id.cancel_btn);
        doneBtn = (LargeSizeTextView)findViewById(R.id.done_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLog.d(TAG, "cancel BTN");
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLog.d(TAG, "Done BTN");
                Intent intent = new Intent();
                intent.putExtra("pattern", mSelectedPattern);
                intent.putExtra("color", selectColors);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        WFLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        WFLog.d(TAG, "onPause");
        super.onPause();
        // Zero animation resources turn off the transition animation when the activity leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }

    private void setActionBar() {

        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title changes only when an idle clock setup is found; otherwise the action bar keeps
        // its default title.
        clockExtraInfo = ClockUtils.getIdleClockSetup(getApplicationContext());

        if (clockExtraInfo != null) {
            actionBar.setTitle(clockExtraInfo.getClockName());
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns a result code apart from both Cancel and Done, so the caller can tell the
        // three exits apart.
        setResult(Activity.RESULT_FIRST_USER);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        setResult(Activity.RESULT_FIRST_USER);
        finish();
        return true;
    }

    /**
     * Picks the watch bezel shown behind the preview through a chain of fallbacks. It tries a
     * bezel file name from the watch preferences when the bezel-image feature is supported and the
     * device is not a Gear Sport, and otherwise the fixed bezel name. Next it tries a drawable
     * whose name matches the file, then a decoded bitmap, then a model-specific drawable chosen by
     * Bluetooth name, and finally the S2 sport drawable.
     */
    private void setBackgroundBasedWatchConnected(View view) {
        ImageView targetImageView = view.findViewById(R.id.watchImageBackground);
        String btName = HostManagerUtils.getBTName(getApplicationContext());
        if (btName == null) {
            btName = HostManagerUtils.getBTNameOnDisconnectedCase(getApplicationContext(), mDeviceID);
        }
        WFLog.d(TAG, "btName="+btName);
        String imageFile = null;

        if (Utilities.isSupportFeatureWearable(mDeviceID, "support.bezel.image")
                && !ClockUtils.isGearSport(getApplicationContext(), mDeviceID)) {
            String prefFileName = ClockUtils.getWatchfacePrefFileName(mDeviceID);
            imageFile = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceID, prefFileName, GlobalConst.PREF_KEY_BEZEL_IMAGE_FILE_NAME);
            WFLog.d(TAG, "setBackgroundBasedWatchConnected() - Feature available imageFile : " + imageFile);
        }
        if (imageFile == null) {
            imageFile = ClockUtils.getFixedBezelImageName(getApplicationContext());
            WFLog.d(TAG, "setBackgroundBasedWatchConnected() - getFixed imageFile : " + imageFile);
        }
        // For a name such as "watch.jpg", the last four characters are cut to give "watch", and a
        // drawable with that name is used directly if it exists; getIdentifier returns 0 when it
        // does not.
        if (imageFile != null && imageFile.endsWith("jpg")) {
            int identifier = 0;
            try {
                String imageResourceName = imageFile.substring(0,imageFile.length()-4);
                WFLog.d(TAG, "setBackgroundBasedWatchConnected - find resource name : " + imageResourceName);
                identifier = getResources().getIdentifier(imageResourceName, "drawable", getApplicationContext().getPackageName());
                if (identifier != 0) {
                    WFLog.d(TAG, "setBackgroundBasedWatchConnected() - replace file found. forece apply resouce : " + identifier);
                    targetImageView.setImageResource(identifier);
                    return;
                }
            } catch (Exception e) {
                WFLog.e(TAG, "setBackgroundBasedWatchConnected() - error from identifier : " + e);
            }
        }
        // Runs when the name is not a jpg, no matching drawable was found or the lookup threw;
        // imageFile may still be null here.
        Bitmap imageBitmap = ClockUtils.getBezelImageForWatch(getApplicationContext(), imageFile);
        if (imageBitmap != null) {
            WFLog.d(TAG, "setBackgroundBasedWatchConnected() - update bitmap image");
            targetImageView.setImageBitmap(imageBitmap);
        } else {
            int resourceId = getOldModelBezelResource(btName);
            if (resourceId != 0) {
                WFLog.d(TAG, "setBackgroundBasedWatchConnected() - Couldn't decode or decoded image is null");
                targetImageView.setImageResource(resourceId);
            } else {
                WFLog.d(TAG, "setBackgroundBasedWatchConnected() - Can't find bezel resource");
                targetImageView.setImageResource(R.drawable.gearmanager_preview_watch_s2_sport);
            }
        }
    }

    /**
     * Maps known Bluetooth names to preview drawables, and any other name, null included, falls to
     * the S2 sport image. The result is 0 if that drawable is not in the package.
     */
    private int getOldModelBezelResource(String btName) {
        String gearSupportedImagesName;
        if ("Gear S3".equals(btName)) {
            gearSupportedImagesName = "gearmanager_preview_watch_s3_frontier";
        } else if ("Gear C".equals(btName)) {
            gearSupportedImagesName = "gearmanager_preview_watch_s3_classic";
        } else if ("Gear Sport".equals(btName)) {
            gearSupportedImagesName = "gearmanager_preview_watch_sport";
        } else {
            if ("Gear S2".equals(btName)) {
                gearSupportedImagesName = "gearmanager_preview_watch_s2";
            } else {
                gearSupportedImagesName = "gearmanager_preview_watch_s2_sport";
            }
        }
        return getResources().getIdentifier(gearSupportedImagesName, "drawable", getApplicationContext().getPackageName());
    }

    /*
     * clock widget (watch preview)
     */
    private void initPreview() {
        FrameLayout colorCentricView = (FrameLayout)findViewById(R.id.color_centric_clock_preview_fragment);
        setBackgroundBasedWatchConnected(colorCentricView);
        FrameLayout clockPreviewFrameLayout = (FrameLayout)findViewById(R.id.clock_preview_frame);
        mStaticClockView2 = new StaticClockView2(this);
        mPreviewInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo();
        // Copies each chosen color into the shared preview color table, placing the color at the
        // selections' index for that name into selectColors.
        for (String color : mSelections.getColorNames()) {
            mPreviewInfo.getColorTable().updateColor(color,
                    selectColors[mSelections.getColorIndex(color)]);
        }
        ColorPickingBackgroundFixedPattern colorPickingBackgroundFixedPattern
                = mSelections.getFixedPattern(mSelectedPattern);
        // The selection joins the selection set, so later pattern changes through setPattern reach
        // whatever reads mSelections.
        mSelection = new ColorPickingBackgroundSelection(selectColors,
                colorPickingBackgroundFixedPattern);
        mSelections.add(mSelection);

        updateVirtualAttributes();

        clockPreviewFrameLayout.addView(mStaticClockView2);
    }

    /**
     * Builds the attributes the preview shows for the current pattern. The preview's list is
     * cloned so the shared preview info is left as it is. Every attribute targeted by any fixed
     * pattern is removed, then the current selection's targets are added. For example, [a, p1, p2]
     * with patterns targeting p1 and p2 and pattern 2 selected becomes [a, p2]. ArrayList.remove
     * drops only the first copy of each attribute.
     */
    private void updateVirtualAttributes() {
        ArrayList<String> selectedAttributes = (ArrayList<String>) mPreviewInfo.getSelectedAttributes().clone();
        for (ColorPickingBackgroundFixedPattern fixedPattern : mSelections.getFixedPatterns()) {
            ArrayList<Target> targets = fixedPattern.getTargets();
            if(targets != null) {
                for(Target target : targets) {
                    selectedAttributes.remove(target.getAttribute());
                }
            }
        }

        ArrayList<Target> targets = mSelection.getTargets();
        if(targets != null) {
            for(Target target : targets) {
                selectedAttributes.add(target.getAttribute());
            }
        }
        mStaticClockView2.setSettingsClockPreviewInfo(mPreviewInfo, selectedAttributes);
    }

    private void initRecyclerView() {
        WFLog.i(TAG, "initClocksRecyclerView() mRecyclerView=" + mRecyclerView);
        mRecyclerView = (RecyclerView) findViewById(R.id.color_centric_list_view_select);
        mRecyclerView.addItemDecoration(new ColorCentricItemDecoration(
                mContext, 3, mContext.getResources().getDimensionPixelSize(
                R.dimen.clocks_setting_myphoto_gallery_element_width)));

        // On a click the stored pattern, the adapter's selection mark and the selection's pattern
        // change together, and then the preview is recomputed; notifyDataSetChanged rebinds every
        // tile so the previous mark is cleared.
        mColorCentricListAdapter = new ColorCentricListAdapter(mContext,
                new ColorCentricListAdapter.ItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        mSelectedPattern = position;
                        mColorCentricListAdapter.setSelectPattern(mSelectedPattern);
                        mColorCentricListAdapter.notifyDataSetChanged();

                        ColorPickingBackgroundFixedPattern p =
                                mSelections.getFixedPattern(mSelectedPattern);
                        mSelection.setPattern(p);
                        updateVirtualAttributes();
                    }
                }, mSelections);
        // Colors and selection are set before the adapter is attached, so the first bind already
        // shows the right tints and mark.
        mColorCentricListAdapter.updateColors(selectColors);
        mColorCentricListAdapter.setSelectPattern(mSelectedPattern);
        mColorCentricListAdapter.setAnimationEnable(false);
        mRecyclerView.setAdapter(mColorCentricListAdapter);
        mRecyclerView.setEnabled(true);
        mRecyclerView.smoothScrollToPosition(mSelectedPattern);
    }
}
