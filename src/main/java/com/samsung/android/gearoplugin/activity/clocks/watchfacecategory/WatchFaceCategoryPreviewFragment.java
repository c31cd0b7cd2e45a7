/*
 * Shows a live preview of the watch's current idle watch face, with a bezel image behind it and an
 * edit button that opens that face's settings. onCreateView stacks four preview views in one
 * FrameLayout: a GL view, a static image view, a digital clock and a dynamic digital clock.
 * setPreviewIndexTo keeps exactly one of them visible and records it in curView.
 * configurationClockPreview parses the idle clock's settings into the SettingsParser singleton,
 * and drawClockPreview then picks a view from the parsed clock type or preview type. onResume
 * (when the host interface is available) and the update handler both call onResumeContents, while
 * the tab listener calls enableClockPreviewFragement directly.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.HMTabsSubscriber;
import com.samsung.android.gearoplugin.activity.ITabs;
import com.samsung.android.gearoplugin.activity.clocks.ClockPreviewGLSurfaceView;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.DigitalClockView;
import com.samsung.android.gearoplugin.activity.clocks.DynamicDigitalClockView;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.utils.RecyclingImageView;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsMain;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsTypeDecision;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Fragment for the watch-face preview. In onCreateView it registers an update handler with
 * HostManagerInterface and a tab listener with HMTabsSubscriber, and onDestroy unsubscribes the
 * tab listener. Most methods need mContext, which is set from getActivity and cleared in
 * onDestroy.
 */
public class WatchFaceCategoryPreviewFragment extends BaseFragment {
    private static final String TAG = WatchFaceCategoryPreviewFragment.class.getSimpleName();
    /**
     * Mirrors the last value passed to enableClockPreviewFragement. It starts true, so the preview
     * counts as enabled before the first availability check.
     */
    public boolean isWFTabEnabled = true;
    private Context mContext = null;
    private View mPreviewLayout;
    private FrameLayout mPreviewRoot = null;
    private ClockPreviewGLSurfaceView mGLView;
    private DigitalClockView mDigitalClock;
    private RecyclingImageView mThirdPartyImageView;
    private View mThirdPartyInflateView;
    private DynamicDigitalClockView mDynamicDigitalClock;
    /**
     * Whichever of the four preview views is currently visible. Only onCreateView and
     * setPreviewIndexTo assign it, and drawClockPreview and loadClockStaticImage compare against
     * it to skip switching to the view already shown.
     */
    private View curView;
    /**
     * Result of the last parseXML call in configurationClockPreview. When it is false,
     * drawClockPreview falls back to the static clock image.
     */
    private boolean isParsed;
    private TextView mEditTabButton = null;
    /**
     * Created in the constructor, so it already exists when onCreateView registers it as the clock
     * preview update listener.
     */
    private ClockPreviewUpdateHandler mClockPreviewUpdateHandler;
    private String mDeviceID;
    /**
     * While true, the edit button's click listener ignores taps. blockInput sets it, and nothing
     * in this class resets it automatically.
     */
    public boolean mInputBlocked = false;
    /**
     * These values are both the child positions passed to addView in onCreateView and the case
     * labels in setPreviewIndexTo. The views must be added in this 0 to 3 order so that each index
     * is within the current child count when it is used.
     */
    private static final int GL_INDEX = 0;
    private static final int TP_INDEX = 1;
    private static final int DC_INDEX = 2;
    private static final int DD_INDEX = 3;

    public WatchFaceCategoryPreviewFragment(){
        mClockPreviewUpdateHandler = new ClockPreviewUpdateHandler(this);
    }

    /**
     * Runs when HMTabsSubscriber reports a connection change. It recomputes whether the watch-face
     * tab may be enabled, stores the result in MyWatchFaceListFragment's static flag, and applies
     * the same value to this preview.
     */
    private final ITabs.IConnectTabListener mConnectedTabListener = new ITabs.IConnectTabListener() {
        @Override
        public void action(int resultCode) {
            MyWatchFaceListFragment.isWFTabEnabled = ClockUtils.canWFTabBeEnabled(getContext());
            enableClockPreviewFragement(MyWatchFaceListFragment.isWFTabEnabled);
        }
    };

    /**
     * Needs mPreviewLayout from onCreateView, because the layout is dereferenced without a null
     * check. Sets the enabled state on the layout and the edit button, redraws through
     * configurationClockPreview, then sets alpha to 0.5 when disabled or 1.0 when enabled.
     */
    public void enableClockPreviewFragement(boolean enable) {
        WFLog.d(TAG, "layout :: " + mPreviewLayout + "   enable :: " + enable);

        mPreviewLayout.setEnabled(enable);
        isWFTabEnabled = enable;

        // mEditTabButton stays null until onResume looks it up, so a call made earlier changes
        // only the layout state and its alpha.
        if (!enable) {
            if (mEditTabButton != null) {
                mEditTabButton.setEnabled(false);
            }
        } else {
            if (mEditTabButton != null) {
                mEditTabButton.setEnabled(true);
            }
        }

        configurationClockPreview();
        WFLog.d(TAG, "enableClockPreviewFragement > configurationClockPreview");

        mPreviewLayout.setAlpha(enable ? 1.0f : 0.5f);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        mContext = getActivity();
        mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);

        mPreviewLayout = layoutInflater.inflate(R.layout.fragment_clock_preview, container, false);
        mPreviewRoot = (FrameLayout) mPreviewLayout.findViewById(R.id.clock_preview_frame);

        // Each preview view is sized MATCH_PARENT so that all four overlap exactly in the frame.
        // Adding them in increasing index order keeps each addView index valid.
        mGLView = new ClockPreviewGLSurfaceView(mContext);
        mGLView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPreviewRoot.addView(mGLView, GL_INDEX);

        mThirdPartyInflateView = layoutInflater.inflate(R.layout.activity_3rdparty_clock, container, false);
        mThirdPartyImageView = (RecyclingImageView) mThirdPartyInflateView.findViewById(R.id.thirdparty_clock);
        mThirdPartyInflateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPreviewRoot.addView(mThirdPartyInflateView, TP_INDEX);

        mDigitalClock = new DigitalClockView(mContext);
        mDigitalClock.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPreviewRoot.addView(mDigitalClock.getView(), DC_INDEX);

        mDynamicDigitalClock = new DynamicDigitalClockView(mContext);
        mDynamicDigitalClock.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPreviewRoot.addView(mDynamicDigitalClock, DD_INDEX);

        // The GL view is the initial visible preview. The other three are set to GONE so they take
        // no layout space until setPreviewIndexTo shows one of them.
        curView = mGLView;

        mGLView.setVisibility(View.VISIBLE);
        mThirdPartyInflateView.setVisibility(View.GONE);
        mDigitalClock.getView().setVisibility(View.GONE);
        mDynamicDigitalClock.setVisibility(View.GONE);

        // HostManagerInterface delivers preview update messages to this handler. The handler holds
        // the fragment only through a WeakReference, so a queued message does not keep the
        // fragment reachable.
        HostManagerInterface.getInstance().setClockPreviewUpdateListener(
                mClockPreviewUpdateHandler);
        HMTabsSubscriber.getInstance().subscribe(mConnectedTabListener);

        // The same analytics call with code "1601" is repeated in onDestroy, so the idle clock's
        // package is recorded both when the view is created and when the fragment is destroyed.
        ClocksSetup data = ClockUtils.getIdleClockSetup(mContext);
        if (null != data) {
            SALogUtil.registerPrefDetailSALog(mContext, "1601", data.getPackageName());
        }

        return mPreviewLayout;
    }

    /**
     * Maps a Bluetooth device name to the name of a bundled drawable by exact string match. A null
     * or unmatched name falls through to the last default name. The result comes from
     * getIdentifier, which returns 0 when the app package has no drawable with that name.
     */
    private int getOldModelBezelResource(String deviceName) {
        String samplePreviewName;
        if ("Gear S3".equals(deviceName)) {
            samplePreviewName = "gearmanager_preview_watch_s3_frontier";
        } else if ("Gear C".equals(deviceName)) {
            samplePreviewName = "gearmanager_preview_watch_s3_classic";
        } else if ("Gear Sport".equals(deviceName)) {
            samplePreviewName = "gearmanager_preview_watch_sport";
        } else if ("Gear S2".equals(deviceName)) {
            samplePreviewName = "gearmanager_preview_watch_s2";
        } else {
            samplePreviewName = "gearmanager_preview_watch_s2_sport";
        }

        Context context = getContext();
        return getResources().getIdentifier(samplePreviewName, "drawable", context.getPackageName());
    }

    /**
     * Chooses the bezel image in this order: a preference-stored file name (only where supported),
     * then a fixed name from ClockUtils. A jpg name that matches a bundled drawable wins over
     * everything else. Otherwise the named image is decoded, and if that fails a drawable chosen
     * from the device name is used. If every step fails, the ImageView keeps its previous image.
     */
    private void setBackgroundBasedWatchConnected(View layout) {
        ImageView backgroundView = (ImageView) layout.findViewById(R.id.watchImageBackground);

        String samplePreviewName = null;

        // Uses the current Bluetooth name, or one looked up by device id when the watch is
        // disconnected. The name only matters for the old-model fallback at the end of this
        // method.
        String deviceName = HostManagerUtils.getBTName(mContext);
        if (deviceName == null) {
            deviceName = HostManagerUtils.getBTNameOnDisconnectedCase(mContext, mDeviceID);
        }
        WFLog.d(TAG, "btName=" + deviceName);

        // Reads the stored bezel file name from the watch-face preference file only when the
        // device supports the bezel-image feature and ClockUtils' model check for this device
        // returns false.
        if (Utilities.isSupportFeatureWearable(mDeviceID, "support.bezel.image") && !ClockUtils.isGearSport(mContext,
                mDeviceID)) {
            String PREF_FILE_NAME = ClockUtils.getWatchfacePrefFileName(mDeviceID);
            HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
            samplePreviewName = hostManagerInterface.getPreferenceWithFilename(
                    mDeviceID, PREF_FILE_NAME, GlobalConst.PREF_KEY_BEZEL_IMAGE_FILE_NAME);
            WFLog.d(TAG, "setBackgroundBasedWatchConnected() - Feature available imageFile : " + samplePreviewName);
        }

        if (samplePreviewName == null) {
            samplePreviewName = ClockUtils.getFixedBezelImageName(mContext);
            WFLog.d(TAG, "setBackgroundBasedWatchConnected() - getFixed imageFile : " + samplePreviewName);
        }

        // For a name ending in jpg, the last four characters are cut off to form a drawable name,
        // so "bezel_a.jpg" becomes "bezel_a". If the app bundles a drawable with that name, it is
        // applied and the method returns early.
        if (samplePreviewName != null && samplePreviewName.endsWith("jpg")) {
            try {
                WFLog.d(TAG, "setBackgroundBasedWatchConnected - find resource name : " + samplePreviewName.substring(0,
                        samplePreviewName.length() - 4));
                int resourceId = getResources().getIdentifier(samplePreviewName.substring(0, samplePreviewName.length() - 4),
                        "drawable", getContext().getPackageName());
                if (resourceId != 0) {
                    WFLog.d(TAG, "setBackgroundBasedWatchConnected() - replace file found. forece apply resouce : "
                            + resourceId);
                    backgroundView.setImageResource(resourceId);
                    return;
                }
            } catch (Exception e) {
                WFLog.e(TAG, "setBackgroundBasedWatchConnected() - error from identifier : " + e);
            }
        }

        // ClockUtils decodes the named bezel image. When that produces no bitmap, a bundled
        // drawable chosen by device name is used instead.
        Bitmap bezelBitmap = ClockUtils.getBezelImageForWatch(getContext(), samplePreviewName);
        if (bezelBitmap != null) {
            WFLog.d(TAG, "setBackgroundBasedWatchConnected() - update bitmap image");
            backgroundView.setImageBitmap(bezelBitmap);
        } else {
            int oldSampleResourceId = getOldModelBezelResource(deviceName);
            if (oldSampleResourceId != 0) {
                WFLog.d(TAG, "setBackgroundBasedWatchConnected() - Couldn't decode or decoded image is null");
                backgroundView.setImageResource(oldSampleResourceId);
            } else {
                WFLog.d(TAG, "setBackgroundBasedWatchConnected() - Can't find bezel resource");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        // Recreates the GL view if it has been cleared and resumes its rendering, which onStop
        // pauses. It then marks the fragment as second depth where that applies, before calling
        // the base onStart.
        WFLog.i(TAG, "onStart()");
        if (mGLView == null) {
            WFLog.i(TAG, "onStart() mGLView is null");
            mGLView = new ClockPreviewGLSurfaceView(mContext);
        }
        mGLView.onResume();

        if (curView.getParent() == null) {
            WFLog.i(TAG, "onStart() mGLView is de-attached");
            mPreviewRoot.addView(mGLView);
        }

        Fragment parentFrag = getParentFragment();
        WFLog.d(TAG, "onStart() Parent fragment:" + parentFrag);
        WFLog.i(TAG, "onActivityCreated() mContext: " + mContext);
        // Only on non-tablet devices is the fragment marked as second depth, and only when a
        // SettingsMain fragment or an HMSecondFragmentActivity hosts it. setSecondDepth comes from
        // BaseFragment.
        if (!Utilities.isTablet()) {
            if (parentFrag instanceof SettingsMain) {
                setSecondDepth(true);
            } else if (mContext != null && mContext instanceof HMSecondFragmentActivity) {
                setSecondDepth(true);
            }
        }

        super.onStart();
    }

    @Override
    public void onResume() {
        WFLog.i(TAG, "onResume()");
        super.onResume();

        if (mDigitalClock != null) {
            WFLog.d(TAG, "resume digital view");
            mDigitalClock.resumeView((Activity)mContext);
        }

        mEditTabButton = (TextView) mPreviewLayout.findViewById(R.id.clock_edit_textview_tab);

        FragmentActivity parentActivity = (FragmentActivity) mContext;
        Fragment curFrag = parentActivity.getSupportFragmentManager().findFragmentById(R.id.general_layout);
        if (curFrag instanceof SettingsMain) {
            mEditTabButton.setVisibility(View.GONE);
        } else {
            mEditTabButton.setVisibility(View.VISIBLE);
        }

        // The preview contents are refreshed only when the host manager interface reports it is
        // available. Otherwise the previous preview stays until a later resume or a handler
        // message arrives.
        if (HostManagerInterface.getInstance().IsAvailable()) {
            onResumeContents();
        }
    }

    /**
     * Refreshes everything that depends on the watch. It computes tab availability, then
     * enableClockPreviewFragement applies it and redraws the preview. Finally it attaches the edit
     * click listener and reloads the bezel. It is called from onResume and from
     * ClockPreviewUpdateHandler.
     */
    public void onResumeContents() {
        WFLog.i(TAG, "onResumeContents()");
        if (mContext == null) {
            mContext = getActivity();
        }
        FragmentActivity parentActivity = (FragmentActivity) mContext;
        parentActivity.getSupportFragmentManager().findFragmentById(R.id.general_layout);
        boolean canWFTabBeEnabled = ClockUtils.canWFTabBeEnabled(getContext());

        enableClockPreviewFragement(canWFTabBeEnabled);

        // setOnClickListener replaces any earlier listener, so repeated calls still leave a single
        // listener on the button.
        if (mEditTabButton != null) {
            mEditTabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInputBlocked) {
                        WFLog.d(TAG, "EditButton::onClick() - input is blocked");
                        return;
                    }
                    WFLog.i(TAG, "EditTabButton::onClick()");
                    editClickEvent();
                }
            });
        }
        setBackgroundBasedWatchConnected(mPreviewLayout);
    }

    /**
     * Opens the settings screen for the idle watch face. It first disables the watch-face list's
     * RecyclerView when that list exists. Then, when both an idle setup and the list fragment
     * exist, it blocks the edit button and list item clicks, logs the action, and starts
     * SettingsTypeDecision with full paths to the setting file and clock image.
     */
    public void editClickEvent() {
        ClocksSetup idleClocksSetup = ClockUtils.getIdleClockSetup(mContext);
        if (MyWatchFaceListFragment.mMyWatchFaceListFragment == null || MyWatchFaceListFragment.mMyWatchFaceListFragment.mRecyclerView == null) {
            WFLog.e(TAG, "MyWatchFaceListFragment.mMyWatchFaceListFragment is null or MyWatchFaceListFragment.mMyWatchFaceListFragment.mClockGridView is null!!!");
        } else {
            MyWatchFaceListFragment.mMyWatchFaceListFragment.mRecyclerView.setEnabled(false);
        }
        if (null != idleClocksSetup && MyWatchFaceListFragment.mMyWatchFaceListFragment != null) {
            enableEditButton(false);
            MyWatchFaceListFragment.mMyWatchFaceListFragment.setBlockItemClick(true);

            LoggerUtil.insertLog(mContext, "G050", idleClocksSetup.getPackageName());
            SALogUtil.insertSALog("150", 1600L, "Customize watch face", idleClocksSetup.getClockName());

            String settingFileName = idleClocksSetup.getSettingFileName();
            String clockImageName = idleClocksSetup.getClockImageName();

            // Both paths are built by plain concatenation of the device folder path and the file
            // names taken from the idle setup.
            String settingFullPathFile = ClockUtils.getGMDeviceFolderFullPath(mContext) + settingFileName;
            String clockImageFullPath = ClockUtils.getGMDeviceFolderFullPath(mContext) + clockImageName;

            SettingsTypeDecision settingsTypeDecision = new SettingsTypeDecision(idleClocksSetup.getClockName(),
                    idleClocksSetup.getPackageName(),
                    settingFullPathFile,
                    clockImageFullPath,
                    idleClocksSetup.getShownState(),
                    idleClocksSetup.getPreloadedState(),
                    true,
                    mContext);
            settingsTypeDecision.startSetting();

            // Re-enables the edit button and list item clicks 1000 ms after starting the settings
            // screen, so taps within that second are ignored. onStop also clears both blocks in
            // case the fragment stops before the delay runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    enableEditButton(true);
                    MyWatchFaceListFragment.mMyWatchFaceListFragment.setBlockItemClick(false);
                }
            }, 1000);
        }

        // The host is notified of the watch-face setting whether or not the settings screen was
        // started above.
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        hostManagerInterface.notifyWatchFaceSetting(HostManagerUtils.getCurrentDeviceID(mContext));
    }

    @Override
    public void onPause() {
        WFLog.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        WFLog.i(TAG, "onStop()");
        super.onStop();
        if (mGLView != null) {
            mGLView.onPause();
        }
        enableEditButton(true);
        if (MyWatchFaceListFragment.mMyWatchFaceListFragment != null) {
            MyWatchFaceListFragment.mMyWatchFaceListFragment.setBlockItemClick(false);
        }
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");

        if (mContext != null) {
            ClocksSetup data = ClockUtils.getIdleClockSetup(mContext);
            if (null != data) {
                SALogUtil.registerPrefDetailSALog(mContext, "1601", data.getPackageName());
            } else {
                WFLog.i(TAG, "onDestroy() idleClocksSetup null");
            }
            try {
                mDigitalClock.destroy();
                mContext = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        HMTabsSubscriber.getInstance().unsubscribe(mConnectedTabListener);
        super.onDestroy();
    }

    /**
     * Returns the preview view currently shown, as tracked by setPreviewIndexTo.
     */
    public View getCurrentView() {
        WFLog.i(TAG, "getCurrentView()");
        return curView;
    }

    public DigitalClockView getDigitalClock() {
        return mDigitalClock;
    }

    public DynamicDigitalClockView getDynamicDigitalClock() {
        return mDynamicDigitalClock;
    }

    /**
     * Picks the folder by name: names containing "Analog", "Digital", "Luxury" or "Background"
     * (case-sensitive) load from the clock resource folder, and all others from the device folder.
     * For example, "extended_wallpaper_3.jpg" loads from the device folder and, because it
     * contains "wallpaper", is cropped by ClockUtils.getCroppedBitmap. If decoding fails, the
     * digital clock background is cleared and null is returned. An empty name returns null with no
     * side effect.
     */
    private Bitmap getBitmapFromFile(String fileName) {
        String fullFilePath = "";
        if (!fileName.isEmpty()) {
            if(fileName.contains("Analog") || fileName.contains("Digital")|| fileName.contains("Luxury")
                    || fileName.contains("Background"))
                fullFilePath = ClockUtils.getClockRscFolderFullPath(mContext) + fileName;
            else
                fullFilePath = ClockUtils.getGMDeviceFolderFullPath(mContext) + fileName;

            WFLog.i(TAG, "getBitmapFromFile : " + fullFilePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bitmap = BitmapFactory.decodeFile(fullFilePath, options);
            if (bitmap != null) {
                if(fileName.contains("wallpaper"))
                    return ClockUtils.getCroppedBitmap(bitmap);
                else
                    return bitmap;
            }else {
                if(mDigitalClock != null){
                    mDigitalClock.setBackground("", "", "");
                    WFLog.e(TAG, "background file DOES NOT EXIST - " + fileName);
                }
            }
        }
        return null;
    }

    /**
     * Decodes a clock image from the device folder first. If that fails, it clears the digital
     * clock background and retries the same name in the clock resource cache folder. It returns
     * null when the name is empty or both decodes fail.
     */
    private Bitmap getBitmapFromFile_create(String fileName) {
        String fullFilePath = "";
        if (!fileName.isEmpty()) {
            fullFilePath = ClockUtils.getGMDeviceFolderFullPath(mContext) + fileName;
            WFLog.i(TAG, "getBitmapFromFile_create : " + fullFilePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeFile(fullFilePath, options);
            if (bitmap == null) {
                if(mDigitalClock != null){
                    mDigitalClock.setBackground("", "", "");
                    WFLog.e(TAG, "background file DOES NOT EXIST - " + fileName);
                }
                WFLog.e(TAG, "file DOES NOT EXIST - Try to use backup" + fileName);
                bitmap = BitmapFactory.decodeFile(ClockUtils.getClockRscCacheFolderFullPath(mContext) + fileName, options);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Returns a background name whose file exists. For "extended_wallpaper_" names it converts the
     * name for the current clock type and checks the device folder; for other names it checks the
     * clock resource folder. If the file is missing, it changes parser state: the selected
     * background list becomes just the first entry of all backgrounds, and the clock hand and
     * result XML are updated. It assumes that list has at least one entry.
     */
    private String checkExistedImage(String fileName) {
        String fullFilePath = null;
        WFLog.i(TAG, "checkExistedImage() - fileName : " + fileName);
        String clockType;
        if (fileName.contains("extended_wallpaper_")) {
            clockType = SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedClockType();
            fileName = ClockUtils.convertGalleryPath(fileName, clockType, false);
            WFLog.d(TAG, "clockType : " + clockType + ", fileName : " + fileName);
            fullFilePath = ClockUtils.getGMDeviceFolderFullPath(mContext) + fileName;
        } else {
            fullFilePath = ClockUtils.getClockRscFolderFullPath(mContext) + fileName;
        }

        if (ClockUtils.isExistedFile(fullFilePath)) {
            return fileName;
        } else {
            ArrayList<String> arrayImageNames = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getAllBGList();
            ArrayList<String> arrayForReturn = new ArrayList<>();
            arrayForReturn.add(arrayImageNames.get(0));
            SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().setSelectedBGList(arrayForReturn);

            WFLog.d(TAG, "checkExistedImage() - arrayImageNames.get(0) : " + arrayImageNames.get(0));
            SettingsParser.getInstance().checkChangeableClockHand();
            // A failure while writing the result XML is only printed, and the fallback name is
            // still returned.
            try {
                SettingsParser.getInstance().makeResultXML();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return arrayImageNames.get(0);
        }
    }

    /**
     * Returns silently when no activity is available. When an idle clock setup exists, it parses
     * that setup's XML into the SettingsParser singleton, updates the edit button from the parse
     * result and draws the preview. A failed parse draws the static clock image. With no idle
     * setup, nothing is redrawn.
     */
    public void configurationClockPreview() {
        if (mContext == null) {
            mContext = getActivity();
        }

        if (null == mContext) {
            return;
        }

        FragmentActivity parentActivity = (FragmentActivity) mContext;
        parentActivity.getSupportFragmentManager().findFragmentById(R.id.general_layout);
        SettingsParser parser = SettingsParser.getInstance();

        ClocksSetup idleClocksSetup = ClockUtils.getIdleClockSetup(mContext);

        if (null != idleClocksSetup) {
            isParsed = parser.parseXML(mContext, idleClocksSetup);
            updateStylizeState(isParsed);
            boolean showDefaultClockImage = !isParsed;
            drawClockPreview(idleClocksSetup, showDefaultClockImage);
        }
    }

    /**
     * Chooses one preview from the parsed info. It shows the static image when asked to, or when
     * the setting file name is the literal string "null" or the clock type is "2nd" or "3rd".
     * Otherwise it checks the MyPhoto, digital photo and large clock types in that order, then the
     * preview types "dynamic_digital", "static" and "static2". Anything else uses the GL view, or
     * the static image outside HMSecondFragmentActivity.
     */
    public void drawClockPreview(ClocksSetup data, boolean showDefaultClockImage) {
        WFLog.i(TAG, "drawClockPreview()");
        SettingsParser parser = SettingsParser.getInstance();
        SettingsClockPreviewInfo settingsClockPreviewInfo = parser.getSettingsClockPreviewInfo();

        if (settingsClockPreviewInfo == null) {
            WFLog.e(TAG, "settingsClockPreviewInfo is null!!!");
            return;
        }

        String selectedClockType = settingsClockPreviewInfo.getSelectedClockType();

        WFLog.d(TAG, "drawClockPreview() - showDefaultImage : " + showDefaultClockImage + " / selectedClockType : " +
                selectedClockType + " previewtype:" + settingsClockPreviewInfo.getClockPreviewType());

        if (showDefaultClockImage
                || (data != null &&
                (data.getSettingFileName().equals("null")
                        || data.getClockType().equals("2nd")
                        || data.getClockType().equals("3rd")))) {

            WFLog.e(TAG, "Show default clock image, mClocksSetupList.get(position).getClockImageName() : " + data.getClockImageName());

            loadClockStaticImage(data);
        } else {
            // MyPhoto uses the first selected background, checked by checkExistedImage, and the
            // first selected complication. It relies on both lists being non-empty.
            if (ClockUtils.isMyPhotoClock(selectedClockType)) {
                mDigitalClock.setNormalLargeDigital("MyPhoto");
                String fileName = settingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0);
                String resultFileName = checkExistedImage(fileName);

                mDigitalClock.setBackground(new BitmapDrawable(getBitmapFromFile(resultFileName)));
                mDigitalClock.setDigitalComplication(settingsClockPreviewInfo.getSelectedComplicationList().get(0).getID());

                if(!curView.equals(mDigitalClock.getView()))
                    setPreviewIndexTo(DC_INDEX);

            } else if (ClockUtils.isDigitalPhotoClock(selectedClockType)) {
                // The digital photo clock also applies date visibility and a font color packed
                // from the parsed R, G and B values through ClockUtils.rgbtoint, followed by the
                // font style, complication and a checked background.
                mDigitalClock.setNormalLargeDigital("Normal");
                mDigitalClock.changeDateVisibility(settingsClockPreviewInfo.getShownState_ShowDate());

                int rgbColorCode = ClockUtils.rgbtoint(
                        settingsClockPreviewInfo.getFontInfo().getColor().getR(),
                        settingsClockPreviewInfo.getFontInfo().getColor().getG(),
                        settingsClockPreviewInfo.getFontInfo().getColor().getB());

                mDigitalClock.setColor(rgbColorCode);
                mDigitalClock.setFontType(settingsClockPreviewInfo.getFontInfo().getSelectedFontStyle());
                mDigitalClock.setDigitalComplication(settingsClockPreviewInfo.getSelectedComplicationList().get(0).getID());

                ArrayList<String> list = settingsClockPreviewInfo.getBGInfo().getSelectedBGList();
                WFLog.d(TAG, "digital bg list : " + list.get(0) + " / list size : " + list.size());
                String resultFileName;
                resultFileName = checkExistedImage(list.get(0));

                WFLog.d(TAG, "imageName : " + resultFileName);

                mDigitalClock.setBackground(new BitmapDrawable(getBitmapFromFile(resultFileName)));

                if(!curView.equals(mDigitalClock.getView()))
                    setPreviewIndexTo(DC_INDEX);

            } else if (ClockUtils.isLargeClock(selectedClockType)) {
                // The large clock sets only color and font, so the background and complication
                // stay as earlier calls left them on the digital view.
                mDigitalClock.setNormalLargeDigital("Large");

                int rgbColorCode = ClockUtils.rgbtoint(
                        settingsClockPreviewInfo.getFontInfo().getColor().getR(),
                        settingsClockPreviewInfo.getFontInfo().getColor().getG(),
                        settingsClockPreviewInfo.getFontInfo().getColor().getB());

                mDigitalClock.setColor(rgbColorCode);
                mDigitalClock.setFontType(settingsClockPreviewInfo.getFontInfo().getSelectedFontStyle());

                if(!curView.equals(mDigitalClock.getView()))
                    setPreviewIndexTo(DC_INDEX);

            } else if (settingsClockPreviewInfo.getClockPreviewType() != null &&
                    (settingsClockPreviewInfo.getClockPreviewType().equals("dynamic_digital")||
                        settingsClockPreviewInfo.getClockPreviewType().equals("static")||
                        settingsClockPreviewInfo.getClockPreviewType().equals("static2"))) {
                // The dynamic view receives the whole parsed preview info and draws from it.
                // setPreviewIndexTo is called even when this view is already current, which only
                // re-applies the same visibility.
                mDynamicDigitalClock.setSettingsClockPreviewInfo(SettingsParser.getInstance().getSettingsClockPreviewInfo());
                setPreviewIndexTo(DD_INDEX);

            } else {
                WFLog.d(TAG, "GLView");
                // The GL preview is used only when the host activity is an
                // HMSecondFragmentActivity. In any other host, the same clock falls back to the
                // static image.
                if(getActivity() instanceof HMSecondFragmentActivity){
                    mGLView.setClockType(selectedClockType);
                    if(!curView.equals(mGLView))
                        setPreviewIndexTo(GL_INDEX);
                }else{
                    loadClockStaticImage(data);
                }
            }
        }

        // After each draw, the edit button's enabled state follows tab availability again,
        // replacing the value that enableClockPreviewFragement set just before.
        if (mEditTabButton != null) {
            mEditTabButton.setEnabled(ClockUtils.canWFTabBeEnabled(mContext));
        }
    }

    /**
     * Used by editClickEvent, by its delayed re-enable and by onStop. A missing button is only
     * logged, and any exception from setEnabled is caught and logged.
     */
    public void enableEditButton(boolean enable) {
        if (mEditTabButton != null) {
            try {
                WFLog.d(TAG, "enableEditButton() - enable : " + enable);
                mEditTabButton.setEnabled(enable);
            } catch (Exception e) {
                WFLog.e(TAG, "enableEditButton() - error occured from edit button enabling");
                e.printStackTrace();
            }
        } else {
            WFLog.d(TAG, "enableEditButton() - editTabButton is null");
        }
    }

    /**
     * Does nothing without a context. With TalkBack on, it hides the edit button with INVISIBLE
     * and stops. Otherwise, when an idle setup exists, it first sets visibility from the parse
     * result and clock type. The isStyleable check then always sets visibility again, so the final
     * state depends only on SettingsParser.isStyleable.
     */
    public void updateStylizeState(boolean isParsed) {
        WFLog.i(TAG, "updateStylizeState()- isParsed : " + isParsed + "mContext=" + mContext);

        if (mContext == null)
            return;

        if (ClockUtils.isTalkbackEnabled(mContext)) {
            WFLog.i(TAG, "updateStylizeState() - accessibility is enabled");
            if (mEditTabButton != null) {
                mEditTabButton.setVisibility(View.INVISIBLE);
            }

            return;
        }

        ClocksSetup data = ClockUtils.getIdleClockSetup(mContext);

        if (data != null) {
            WFLog.d(TAG, "updateStylizeState() - getClockType : " + data.getClockType());
            if (isParsed
                    && !data.getSettingFileName().equals("null")
                    && !data.getClockType().equals("2nd")
                    && !data.getClockType().equals("3rd")) {

                if (mEditTabButton != null) {
                    mEditTabButton.setVisibility(View.VISIBLE);
                }

            } else {
                if (mEditTabButton != null) {
                    mEditTabButton.setVisibility(View.INVISIBLE);
                }
            }

            boolean isStylizable = SettingsParser.getInstance().isStyleable();
            WFLog.i(TAG, "decisionDetailSetting() - isStyleable : " + isStylizable);

            if (isStylizable) {
                if (mEditTabButton != null) {
                    mEditTabButton.setVisibility(View.VISIBLE);
                }

            } else {
                if (mEditTabButton != null) {
                    mEditTabButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Shows the requested view, setting VISIBLE only if it is not already current. It sets the
     * other three views to GONE and records the shown view in curView. For example, going from the
     * GL view to DC_INDEX makes the digital view visible, hides the GL, static and dynamic views,
     * and sets curView to the digital view. An unknown index is logged and changes nothing.
     */
    private void setPreviewIndexTo(int index){
        WFLog.i(TAG, "setPreviewIndexTo : " + index);
        switch (index){
            case GL_INDEX:
                WFLog.d(TAG, "Setting to GL_INDEX");
                if(!curView.equals(mGLView))
                    mGLView.setVisibility(View.VISIBLE);
                mDigitalClock.getView().setVisibility(View.GONE);
                mThirdPartyInflateView.setVisibility(View.GONE);
                mDynamicDigitalClock.setVisibility(View.GONE);
                curView = mGLView;
                break;
            case TP_INDEX:
                WFLog.d(TAG, "Setting to TP_INDEX");
                if(!curView.equals(mThirdPartyInflateView))
                    mThirdPartyInflateView.setVisibility(View.VISIBLE);
                mGLView.setVisibility(View.GONE);
                mDigitalClock.getView().setVisibility(View.GONE);
                mDynamicDigitalClock.setVisibility(View.GONE);
                curView = mThirdPartyInflateView;
                break;
            case DC_INDEX:
                WFLog.d(TAG, "Setting to DC_INDEX");
                if(!curView.equals(mDigitalClock.getView()))
                    mDigitalClock.getView().setVisibility(View.VISIBLE);
                mGLView.setVisibility(View.GONE);
                mThirdPartyInflateView.setVisibility(View.GONE);
                mDynamicDigitalClock.setVisibility(View.GONE);
                curView = mDigitalClock.getView();
                break;
            case DD_INDEX:
                WFLog.d(TAG, "Setting to DD_INDEX");
                if(!curView.equals(mDynamicDigitalClock))
                    mDynamicDigitalClock.setVisibility(View.VISIBLE);
                mGLView.setVisibility(View.GONE);
                mDigitalClock.getView().setVisibility(View.GONE);
                mThirdPartyInflateView.setVisibility(View.GONE);
                curView = mDynamicDigitalClock;
                break;
            default:
                WFLog.e(TAG, "Setting to Wrong Index!");
                break;
        }
    }

    /**
     * Shows the clock's static image in the third-party image view. Preloaded clocks are shown as
     * decoded; other clocks are cropped to a circle by ClockUtils first. Null data is ignored.
     */
    private void loadClockStaticImage(ClocksSetup data) {
        if(data == null)
            return;

        BitmapDrawable drawable = data.getPreloadedState()
                ? new BitmapDrawable(getBitmapFromFile_create(data.getClockImageName()))
                : new BitmapDrawable(ClockUtils.getCircularCroppedBitmap(getBitmapFromFile_create(data.getClockImageName())));

        mThirdPartyImageView.setImageDrawable(drawable);

        if(!curView.equals(mThirdPartyInflateView))
            setPreviewIndexTo(TP_INDEX);
    }

    /**
     * Changes only the root preview layout, and does nothing before onCreateView has created it.
     */
    public void setVisibility(int visibility){
        WFLog.d(TAG, "setVisibility() - visibility : " + visibility);
        if(mPreviewLayout != null)
            mPreviewLayout.setVisibility(visibility);
    }

    /**
     * Only sets the flag that the edit click listener checks. The button's enabled state and
     * appearance stay unchanged.
     */
    public void blockInput(boolean block){
        mInputBlocked = block;
    }

    /**
     * A static nested Handler that reaches the fragment only through a WeakReference, so queued
     * messages do not keep the fragment reachable. Messages are dropped once the fragment has been
     * collected or is no longer added.
     */
    private static class ClockPreviewUpdateHandler extends Handler {
        private final WeakReference<WatchFaceCategoryPreviewFragment> mActivity;

        public ClockPreviewUpdateHandler(WatchFaceCategoryPreviewFragment activity) {
            mActivity = new WeakReference<WatchFaceCategoryPreviewFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WatchFaceCategoryPreviewFragment activity = mActivity.get();
            if (activity == null || !activity.isAdded()) {
                WFLog.e(TAG, "ClockPreviewUpdateHandler handleMessage() activity is finishing...");
                return;
            } else {
                WFLog.i(TAG, "ClockPreviewUpdateHandler() - msg.what : " + msg.what);
                // Message code 1309 re-runs onResumeContents, which redraws the preview and
                // reloads the bezel. Every other code is only logged.
                if (msg.what == 1309) {
                    WFLog.d(TAG, "update Watchface Bezel");

                    WatchFaceCategoryPreviewFragment fragment = activity;
                    fragment.onResumeContents();
                }
            }
        }
    }
}
