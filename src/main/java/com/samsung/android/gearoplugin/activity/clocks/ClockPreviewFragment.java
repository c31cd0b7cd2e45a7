/*
 * Shows a preview of the watch face currently set on the connected device, with an edit button
 * that opens that face's settings. onCreateView stacks four preview views in one FrameLayout at
 * fixed child indexes: GL surface, third-party image, digital clock and dynamic digital clock.
 * Only one of them is visible at a time; setPreviewIndexTo switches between them and records the
 * visible one in curView. configurationClockPreview parses the idle clock's settings XML through
 * the SettingsParser singleton, and drawClockPreview then reads the shared parsed preview info to
 * pick a view and feed it colours, fonts, backgrounds and complications. Redraws are triggered by
 * onResume, by a Handler registered with HostManagerInterface, and by a tab listener that enables
 * or greys out the whole preview.
 */
package com.samsung.android.gearoplugin.activity.clocks;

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
import androidx.fragment.app.FragmentManager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.HMTabsSubscriber;
import com.samsung.android.gearoplugin.activity.ITabs;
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
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.clockview.WfDynamicDigitalClockView;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ClockPreviewFragment extends BaseFragment {
    private static final String TAG = "ClockPreviewFragment";
    /**
     * Child indexes inside mPreviewRoot. onCreateView adds the views in this order so each index
     * matches its view, and setPreviewIndexTo switches on these values.
     */
    private static final int GL_INDEX = 0;
    private static final int TP_INDEX = 1;
    private static final int DC_INDEX = 2;
    private static final int DD_INDEX = 3;

    private View mPreviewLayout;
    private ClockPreviewGLSurfaceView mGLView;
    private FrameLayout mPreviewRoot = null;
    private DigitalClockView mDigitalClock = null;
    private DynamicDigitalClockView mDynamicDigitalClock = null;
    private WfDynamicDigitalClockView wfDynamicDigitalClockView = null;
    private View mThirdPartyInflateView;
    private RecyclingImageView mThirdPartyImageView;
    private Context mContext = null;
    private TextView mEditTabButton = null;
    /**
     * Result of the last parseXML call in configurationClockPreview; when false, the static
     * default image is drawn instead of a live preview.
     */
    private boolean isParsed;
    /**
     * The preview view currently shown. setPreviewIndexTo keeps it in step with the views'
     * visibility, and drawClockPreview compares against it to skip needless switches.
     */
    private View curView;
    /**
     * Mirrors the last value passed to enableClockPreviewFragement.
     */
    public boolean isWFTabEnabled = true;
    /**
     * Set through blockInput; while true, the edit button's click listener returns without opening
     * settings.
     */
    public boolean mInputBlocked = false;
    private String mDeviceID;

    /**
     * Enables or disables the preview layout and the edit button together. A disabled preview is
     * drawn at half opacity (alpha 0.5); an enabled one is redrawn from the current idle clock
     * through configurationClockPreview. mPreviewLayout is dereferenced without a check, so this
     * must only be called after onCreateView has inflated it.
     */
    public void  enableClockPreviewFragement(boolean enable){
        WFLog.w(TAG, "layout :: " +mPreviewLayout+ "   enable :: "+enable);
        mPreviewLayout.setEnabled(enable);
        isWFTabEnabled = enable;
        if(!enable){
            if(mEditTabButton != null){
                mEditTabButton.setEnabled(false);
            }
        }else{
            if(mEditTabButton != null){
                mEditTabButton.setEnabled(true);
            }
        }
        if(enable){
            configurationClockPreview();
        }

        mPreviewLayout.setAlpha(enable ? 1f : 0.5f);
    }

    /**
     * Subscribed in onCreateView and unsubscribed in onDestroy. On each tab action it recomputes
     * whether the watch-face tab may be enabled, stores that in ClockListFragment's static flag,
     * and applies the same value to this preview.
     */
    private final ITabs.IConnectTabListener mConnectedTabListener = new ITabs.IConnectTabListener() {
        @Override
        public void action(int currentTabInfo) {
            ClockListFragment.isWFTabEnabled = ClockUtils.canWFTabBeEnabled(getContext());
            enableClockPreviewFragement(ClockListFragment.isWFTabEnabled);

        }
    };

    /**
     * Passed to HostManagerInterface in onCreateView so that preview updates can be posted to this
     * fragment.
     */
    private ClockPreviewUpdateHandler mClockPreviewUpdateHandler = new ClockPreviewUpdateHandler(this);

    /**
     * Static nested class that holds the fragment only through a WeakReference, so a pending
     * message does not keep a destroyed fragment reachable.
     */
    private static class ClockPreviewUpdateHandler extends Handler {
        private final WeakReference<ClockPreviewFragment> mActivity;

        public ClockPreviewUpdateHandler(ClockPreviewFragment activity) {
            mActivity = new WeakReference<ClockPreviewFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ClockPreviewFragment activity = mActivity.get();
            // Messages that arrive after the fragment is collected or detached are dropped,
            // because onResumeContents needs the activity and the inflated views.
            if (activity == null || !activity.isAdded()) {
                WFLog.e(TAG, "ClockPreviewUpdateHandler handleMessage() activity is finishing...");
                return;
            }

            WFLog.i(TAG, "ClockPreviewUpdateHandler() - msg.what : "+ msg.what);
            // 1309: the watch face bezel changed
            if (msg.what == 1309) {
                WFLog.w(TAG, "update Watchface Bezel");
                // Redraws the preview and also reloads the bezel, which onResumeContents does at
                // its end through setBackgroundBasedWatchConnected.
                activity.onResumeContents();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        // The hosting activity is kept as the context; later code casts it to FragmentActivity and
        // Activity.
        mContext = getActivity();
        mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        mPreviewLayout = inflater.inflate(R.layout.fragment_clock_preview, container, false);
        mPreviewRoot = mPreviewLayout.findViewById(R.id.clock_preview_frame);

        // Each preview view fills the frame and is added at its index constant, so the child order
        // matches GL_INDEX through DD_INDEX.
        mGLView = new ClockPreviewGLSurfaceView(mContext);
        mGLView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPreviewRoot.addView(mGLView, GL_INDEX);

        // Inflated without attaching to the container, then added explicitly at TP_INDEX with
        // full-size layout params.
        mThirdPartyInflateView = inflater.inflate(R.layout.activity_3rdparty_clock, container, false);
        mThirdPartyImageView = (RecyclingImageView) mThirdPartyInflateView.findViewById(R.id.thirdparty_clock);
        mThirdPartyInflateView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPreviewRoot.addView(mThirdPartyInflateView, TP_INDEX);

        mDigitalClock = new DigitalClockView(mContext);
        mDigitalClock.getView().setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPreviewRoot.addView(mDigitalClock.getView(), DC_INDEX);

        // ClockUtils.isNewView decides which dynamic-digital implementation fills DD_INDEX. Only
        // one of wfDynamicDigitalClockView and mDynamicDigitalClock is created, so code that calls
        // into either one checks the same flag first.
        if (ClockUtils.isNewView) {
            wfDynamicDigitalClockView = new WfDynamicDigitalClockView(mContext);
            wfDynamicDigitalClockView.setDeviceId(mDeviceID);
            wfDynamicDigitalClockView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mPreviewRoot.addView(wfDynamicDigitalClockView, DD_INDEX);
        } else {
            mDynamicDigitalClock = new DynamicDigitalClockView(mContext);
            mDynamicDigitalClock.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mPreviewRoot.addView(mDynamicDigitalClock, DD_INDEX);
        }

        // Starts with the GL view visible and every other preview GONE, matching the initial
        // curView.
        curView = mGLView;
        curView.setVisibility(View.VISIBLE);
        mThirdPartyInflateView.setVisibility(View.GONE);
        mDigitalClock.getView().setVisibility(View.GONE);
        if (ClockUtils.isNewView) {
            wfDynamicDigitalClockView.setVisibility(View.GONE);
        } else {
            mDynamicDigitalClock.setVisibility(View.GONE);
        }
        // The update handler and the tab listener are registered here; only the tab listener is
        // removed, in onDestroy.
        HostManagerInterface.getInstance().setClockPreviewUpdateListener(mClockPreviewUpdateHandler);
        HMTabsSubscriber.getInstance().subscribe(mConnectedTabListener);
        return mPreviewLayout;
    }
    /**
     * Maps a few known Bluetooth device names to bundled bezel drawable names, with a default name
     * for any other or null name, and resolves the chosen name to a resource id. getIdentifier
     * returns 0 when no such drawable exists.
     */
    private int getOldModelBezelResource(String btName) {
        String bezelResourceName;
        if("Gear S3".equals(btName)) {
            bezelResourceName = "gearmanager_preview_watch_s3_frontier";
        } else if("Gear C".equals(btName)) {
            bezelResourceName = "gearmanager_preview_watch_s3_classic";
        } else if("Gear Sport".equals(btName)) {
            bezelResourceName = "gearmanager_preview_watch_sport";
        } else if("Gear S2".equals(btName)) {
            bezelResourceName = "gearmanager_preview_watch_s2";
        } else {
            bezelResourceName = "gearmanager_preview_watch_s2_sport";
        }
        return getResources().getIdentifier(bezelResourceName, "drawable", getContext().getPackageName());
    }
    /**
     * Chooses the bezel drawn behind the preview, in this order: a file name stored in device
     * preferences (only when the device supports bezel images and ClockUtils does not report the
     * sport model), else a fixed name from ClockUtils. A .jpg name that matches a bundled drawable
     * is shown directly; otherwise the file is decoded as a bitmap. If decoding fails, the
     * Bluetooth-name mapping is used, and finally the default drawable.
     */
    private void setBackgroundBasedWatchConnected(View layout) {
        ImageView previewWatchBackground = (ImageView) layout.findViewById(R.id.watchImageBackground);

        String deviceId = mDeviceID;
        String btname = HostManagerUtils.getBTName(mContext);
        // The live Bluetooth name is null when the device is disconnected, so fall back to the
        // name stored for this device id.
        if(btname == null) {
            btname = HostManagerUtils.getBTNameOnDisconnectedCase(mContext,deviceId);
        }
        WFLog.i(TAG,"btName="+btname);

        String imageFilng = null;
        if(Utilities.isSupportFeatureWearable(deviceId, "support.bezel.image") && !ClockUtils.isGearSport(mContext, mDeviceID)) {
            String prefFileName = ClockUtils.getWatchfacePrefFileName(deviceId);
            imageFilng = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, prefFileName, GlobalConst.PREF_KEY_BEZEL_IMAGE_FILE_NAME);
            WFLog.w(TAG, "setBackgroundBasedWatchConnected() - Feature available imageFile : " + imageFilng);
        }

        // Reached when the feature is unavailable or no name was stored; ClockUtils then supplies
        // a fixed name derived from the context.
        if(imageFilng == null) {
            imageFilng = ClockUtils.getFixedBezelImageName(mContext);
            WFLog.w(TAG, "setBackgroundBasedWatchConnected() - getFixed imageFile : " + imageFilng);
        }

        // Becomes true once a bundled drawable has replaced the bezel, which skips the bitmap
        // decoding below.
        boolean drawDefaultBezel = false;
        if(imageFilng != null && imageFilng.endsWith("jpg")) {
            try {
                // Strips the last four characters. For example, "bezel_x.jpg" becomes "bezel_x",
                // which is then looked up as a drawable in this package.
                String name = imageFilng.substring(0, imageFilng.length() - 4);
                WFLog.w(TAG, "setBackgroundBasedWatchConnected - find resource name : " + name);
                int res = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
                if(res != 0) {
                    WFLog.w(TAG, "setBackgroundBasedWatchConnected() - replace file found. forece apply resouce : " + res);
                    previewWatchBackground.setImageResource(res);
                    drawDefaultBezel = true;
                }
            } catch (Exception e) {
                WFLog.e(TAG, "setBackgroundBasedWatchConnected() - error from identifier : " + e);
            }
        }

        if(!drawDefaultBezel) {
            // A null bitmap falls back to the drawable found by Bluetooth name, or to the default
            // bezel when that lookup returns 0.
            Bitmap bitmap = ClockUtils.getBezelImageForWatch(getContext(), imageFilng);
            if(bitmap == null) {
                int res = getOldModelBezelResource(btname);
                if(res != 0){
                    WFLog.e(TAG, "setBackgroundBasedWatchConnected() - Couldn't decode or decoded image is null");
                    previewWatchBackground.setImageResource(res);
                } else {
                    WFLog.e(TAG, "setBackgroundBasedWatchConnected() - Can't find bezel resource");
                    previewWatchBackground.setImageResource(R.drawable.gearmanager_preview_watch_s2_sport);
                }
            } else {
                WFLog.w(TAG, "setBackgroundBasedWatchConnected() - update bitmap image");
                previewWatchBackground.setImageBitmap(bitmap);
            }
        }
    }
    /**
     * Recreates the GL surface if needed and resumes it. On phones it marks the screen as second
     * depth, except when the parent is a ClockFragment and the host is not an
     * HMSecondFragmentActivity; on tablets this step is skipped entirely.
     */
    @Override
    public void onStart() {
        WFLog.i(TAG, "onStart()");

        if (mGLView == null) {
            WFLog.i(TAG, "onStart() mGLView is null");
            mGLView = new ClockPreviewGLSurfaceView(mContext);
        }
        // The GL surface is paused in onStop and resumed here, so its rendering follows the
        // fragment's started lifetime.
        mGLView.onResume();

        if (curView.getParent() == null ) {
            WFLog.i(TAG, "onStart() mGLView is de-attached");
            mPreviewRoot.addView(mGLView);
        }
        Fragment fragment = getParentFragment();
        WFLog.w(TAG, "onStart() Parent fragment:"+fragment);
        WFLog.i(TAG, "onActivityCreated() mContext: " + mContext);
        if(!Utilities.isTablet()) {
            if (fragment instanceof ClockFragment) {
                if (mContext != null && mContext instanceof HMSecondFragmentActivity) {
                    setSecondDepth(true);
                }
            } else {
                setSecondDepth(true);
            }
        }
        super.onStart();

    }

    /**
     * Resumes the digital clock and looks up the edit button. The button is shown only when the
     * fragment in general_layout is a ClockFragment; the preview is then redrawn through
     * onResumeContents if the host manager is available.
     */
    @Override
    public void onResume() {
        WFLog.i(TAG, "onResume()");
        super.onResume();
        if (mDigitalClock != null) {
            WFLog.i(TAG, "resume digital view");
            mDigitalClock.resumeView((Activity)mContext);
        }

        // The edit button is first looked up here, not in onCreateView, so it is null until the
        // first onResume; that is why the other methods null-check it.
        mEditTabButton = mPreviewLayout.findViewById(R.id.clock_edit_textview_tab);
        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.general_layout);
        if (!(currentFragment instanceof ClockFragment)) {
            mEditTabButton.setVisibility(View.GONE);
        } else {
            mEditTabButton.setVisibility(View.VISIBLE);
        }
        // Without an available host manager nothing is drawn here; the update handler or the tab
        // listener can redraw later.
        if (HostManagerInterface.getInstance().IsAvailable()) {
            onResumeContents();
        }
    }

    /**
     * Draws the preview according to the fragment in general_layout. Inside SettingsMain the idle
     * clock is drawn from the already-parsed preview info without reparsing. Inside
     * WatchfaceActionsListFragment the static clock image is forced. Elsewhere the settings XML is
     * reparsed through configurationClockPreview. The edit button is hidden in the first two
     * cases; afterwards the click listener is bound and the bezel reloaded.
     */
    public void onResumeContents() {
        WFLog.i(TAG, "onResumeContents()");
        if (mContext == null) {
            mContext = getActivity();
        }
        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();

        Fragment currentFragment = fragmentManager.findFragmentById(R.id.general_layout);
        if (currentFragment instanceof SettingsMain) {
            WFLog.w(TAG, "inside SettingsMain Fragment");
            if (mEditTabButton != null) {
                mEditTabButton.setVisibility(View.GONE);
            }

            drawClockPreview(ClockUtils.getIdleClockSetup(mContext), false);
        } else if (currentFragment instanceof WatchfaceActionsListFragment) {
            WFLog.i(TAG, "inside SettingsMain Fragment");
            if (mEditTabButton != null) {
                mEditTabButton.setVisibility(View.GONE);
            }
            drawClockPreview(ClockUtils.getIdleClockSetup(mContext), true);
        } else {
            configurationClockPreview();
        }

        if (mEditTabButton != null) {
            // setOnClickListener replaces any previous listener, so repeated calls do not stack
            // click handlers.
            mEditTabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mInputBlocked){
                        WFLog.w(TAG, "EditButton::onClick() - input is blocked");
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
     * Opens the settings screen for the idle watch face. It disables the clock grid and the edit
     * button, blocks list item clicks, logs the action, and builds full paths to the settings XML
     * and the clock image in the device folder for SettingsTypeDecision. A delayed task later
     * re-enables the button and unblocks clicks. The host manager is notified even when no clock
     * setup is found.
     */
    public void editClickEvent(){
        ClocksSetup currentClocksSetup = ClockUtils.getIdleClockSetup(mContext);
        boolean blockClockListItemSelection = false;

        // ClockListFragment exposes a static instance that may be absent; the grid is disabled
        // only when both that instance and its grid view exist.
        if (ClockListFragment.mClockListFragment == null || ClockListFragment.mClockListFragment.mClockGridView == null) {
            WFLog.e(TAG, "ClockListFragment.mClockListFragment is null or ClockListFragment.mClockListFragment.mClockGridView is null!!!");
        } else {
            ClockListFragment.mClockListFragment.mClockGridView.setEnabled(false);
        }

        if (currentClocksSetup != null) {
            enableEditButton(false);

            // Records whether clicks were blocked, so the delayed task only unblocks what this
            // call blocked.
            if (ClockListFragment.mClockListFragment != null) {
                blockClockListItemSelection = true;
            }

            if (blockClockListItemSelection) {
                ClockListFragment.mClockListFragment.setBlockItemClick(true);
            }

            LoggerUtil.insertLog(mContext, "G050", currentClocksSetup.getPackageName());
            SALogUtil.insertSALog("162", 1630L,
                    "Customizewatch face", currentClocksSetup.getClockName());

            String xmlFileFullPath;
            String clockImageFileFullPath;
            String settingXMLfile = currentClocksSetup.getSettingFileName();
            String watchClockImgFile = currentClocksSetup.getClockImageName();
            // Both paths are the device folder path concatenated directly with the bare file names
            // from the setup; no separator is inserted here.
            xmlFileFullPath = ClockUtils.getGMDeviceFolderFullPath(mContext) + settingXMLfile;
            clockImageFileFullPath = ClockUtils.getGMDeviceFolderFullPath(mContext) + watchClockImgFile;

            SettingsTypeDecision settingsTypeDecision
                    = new SettingsTypeDecision(currentClocksSetup.getClockName(),
                    currentClocksSetup.getPackageName(),
                    xmlFileFullPath,
                    clockImageFileFullPath,
                    currentClocksSetup.getShownState(),
                    currentClocksSetup.getPreloadedState(),
                    true, mContext);
            settingsTypeDecision.startSetting();

            // Copied into a final local because blockClockListItemSelection is reassigned and so
            // cannot be captured by the anonymous Runnable.
            final boolean teemp = blockClockListItemSelection;
            // new Handler() binds to the calling thread's Looper, so the task runs on that thread
            // after 1000 ms. onStop performs the same reset if the fragment stops sooner.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    enableEditButton(true);
                    if (teemp) {
                        ClockListFragment.mClockListFragment.setBlockItemClick(false);
                    }
                }
            }, 1000);        // 1 second
        }
        HostManagerInterface.getInstance().notifyWatchFaceSetting(HostManagerUtils.getCurrentDeviceID(mContext));
    }

    @Override
    public void onPause() {
        WFLog.i(TAG, "onPause()");
        super.onPause();
    }
    /**
     * Pauses GL rendering and undoes any button or list blocking left by editClickEvent, whose
     * delayed reset may not have run yet.
     */
    @Override
    public void onStop() {
        WFLog.i(TAG, "onStop()");
        super.onStop();
        if (mGLView != null) {
            mGLView.onPause();
        }
        enableEditButton(true);
        if (ClockListFragment.mClockListFragment != null) {
            ClockListFragment.mClockListFragment.setBlockItemClick(false);
        }
    }
    /**
     * The digital clock is destroyed only while mContext is still set, and mContext is then
     * cleared. If destroy throws IllegalArgumentException, the trace is printed and mContext is
     * left set. The tab listener is unsubscribed in every case.
     */
    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        if (mContext != null) {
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
     * Returns whichever preview view setPreviewIndexTo last made current; initially this is the GL
     * view.
     */
    public View getCurrentView() {
        WFLog.i(TAG, "getCurrentView()");
        return curView;
    }

    public DigitalClockView getDigitalClock() {
        return mDigitalClock;
    }

    /**
     * Null when ClockUtils.isNewView was set at creation; in that case getWFDynamicDigitalClock
     * returns the view that was created.
     */
    public DynamicDigitalClockView getDynamicDigitalClock() {
        return mDynamicDigitalClock;
    }

    public WfDynamicDigitalClockView getWFDynamicDigitalClock() {
        return wfDynamicDigitalClockView;
    }

    /**
     * Decodes a background image. Names containing Analog, Digital, Luxury or Background are read
     * from the clock resource folder, and any other name from the device folder. For example,
     * "Digital_bg.png" is read from the resource folder, while "extended_wallpaper_a.png" is read
     * from the device folder and, because it contains "wallpaper", cropped by
     * ClockUtils.getCroppedBitmap. A failed decode clears the digital clock background and returns
     * null; an empty name returns null without touching the clock.
     */
    private Bitmap getBitmapFromFile(String fileName) {
        Bitmap res = null;
        String filePath;

        if (!fileName.isEmpty()) {
            if(fileName.contains("Analog") || fileName.contains("Digital")
                    || fileName.contains("Luxury") || fileName.contains("Background")) {
                filePath = ClockUtils.getClockRscFolderFullPath(mContext) + fileName;
            } else {
                filePath = ClockUtils.getGMDeviceFolderFullPath(mContext) + fileName;
            }
            WFLog.i(TAG, "getBitmapFromFile : " + filePath);

            // ARGB_8888 keeps full colour and alpha in the decoded bitmap.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            res = BitmapFactory.decodeFile(filePath, options);

            if(res != null) {
                if(fileName.contains(("wallpaper")) ){
                    res = ClockUtils.getCroppedBitmap(res);
                }
            }
            else {
                if(mDigitalClock != null) {
                    mDigitalClock.setBackground("", "", "");
                    WFLog.e(TAG, "background file DOES NOT EXIST - " + fileName);
                }
            }
        }
        return res;
    }

    /**
     * Decodes a clock image from the device folder. If that fails, it retries the same name in the
     * clock resource cache folder. The digital clock background is cleared on the first failure
     * even if the retry succeeds. Returns null for an empty name or when both decodes fail.
     */
    private Bitmap getBitmapFromFile_create(String fileName) {
        Bitmap res = null;

        if (!fileName.isEmpty()) {
            String filePath = ClockUtils.getGMDeviceFolderFullPath(mContext) + fileName;
            WFLog.i(TAG, "getBitmapFromFile_create : " + filePath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            res = BitmapFactory.decodeFile(filePath, options);

            if (res == null) {
                if(mDigitalClock != null) {
                    mDigitalClock.setBackground("", "", "");
                    WFLog.e(TAG, "background file DOES NOT EXIST - " + fileName);
                }

                WFLog.e(TAG, "file DOES NOT EXIST - Try to use backup" + fileName);
                filePath = ClockUtils.getClockRscCacheFolderFullPath(mContext) + fileName;
                res = BitmapFactory.decodeFile(filePath, options);
            }
        }
        return res;
    }

    //Relocation to default when set watchface
    private String checkExistedImage(String arrayImageName) {
        // Resolves the selected background to a file that exists. Names containing
        // extended_wallpaper_ are converted by ClockUtils.convertGalleryPath for the selected
        // clock type (not in edit mode) and checked in the device folder; other names are checked
        // in the clock resource folder. If the file is missing, the first entry of the full
        // background list becomes the only selection, the clock hands are rechecked, the result
        // XML is rewritten, and that first name is returned. Otherwise the possibly converted name
        // is returned.
        String imageName;
        String fullPath;
        WFLog.i(TAG, "checkExistedImage() - fileName : " + arrayImageName);
        imageName = arrayImageName;
        if(imageName.contains("extended_wallpaper_")) {
            String complicationStyle = SettingsParser.getInstance().getSettingsClockPreviewInfo().getSelectedClockType();
            boolean isEditMode = false;
            imageName = ClockUtils.convertGalleryPath(imageName, complicationStyle, isEditMode);
            WFLog.w(TAG, "clockType : " + complicationStyle + ", fileName : " + imageName);
            fullPath = ClockUtils.getGMDeviceFolderFullPath(mContext) + imageName;
        } else {
            fullPath = ClockUtils.getClockRscFolderFullPath(mContext) + imageName;
        }

        if(!ClockUtils.isExistedFile(fullPath)) {
            ArrayList<String> allList = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getAllBGList();

            ArrayList<String> arrayImageNames = new ArrayList<String>();
            arrayImageNames.add(allList.get(0));

            SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().setSelectedBGList(arrayImageNames);
            WFLog.w(TAG, "checkExistedImage() - arrayImageNames.get(0) : " + allList.get(0));

            SettingsParser.getInstance().checkChangeableClockHand();

            // A failure while writing the result XML is only printed; the fallback name is still
            // returned.
            try {
                SettingsParser.getInstance().makeResultXML();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return allList.get(0);
        }

        return imageName;
    }

    /**
     * Parses the idle clock's settings through SettingsParser, updates the edit button from the
     * result, and draws the preview, using the static clock image when parsing fails. Returns
     * early when no activity is available, and does nothing when there is no idle clock setup.
     */
    public void configurationClockPreview() {
        if(mContext == null) {
            mContext = getActivity();
        }
        WFLog.i(TAG, "configurationClockPreview() Context=" + mContext);
        if(mContext == null) {
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity)mContext).getSupportFragmentManager();

        Fragment currentFragment = fragmentManager.findFragmentById(R.id.general_layout);
        ClocksSetup currentClocksSetup = ClockUtils.getIdleClockSetup(mContext);

        if (currentClocksSetup != null) {
            // parseXML refreshes the shared preview info that drawClockPreview reads next, so it
            // must run before the draw.
            isParsed = SettingsParser.getInstance().parseXML(mContext, currentClocksSetup);
            updateStylizeState(isParsed);
            if (!isParsed) {
                drawClockPreview(currentClocksSetup, true);
            } else {
                drawClockPreview(currentClocksSetup, false);
            }
        }
    }

    /**
     * Picks one preview and configures it, checked in this order: the static image; the digital
     * clock for my-photo, digital-photo and large types; the dynamic digital view for preview
     * types dynamic_digital, static and static2. Anything else gets the GL view inside
     * HMSecondFragmentActivity, or the static image under any other host. The edit button's
     * enabled state is refreshed at the end. Returns early if either argument source is null.
     */
    public void drawClockPreview(ClocksSetup clocksSetup, boolean showDefaultImage){
        WFLog.i(TAG, "drawClockPreview()");
        if(clocksSetup == null){
            WFLog.i(TAG, "drawClockPreview() clocksSetup null");
            return;
        }
        SettingsClockPreviewInfo pi = SettingsParser.getInstance().getSettingsClockPreviewInfo();
        if (pi == null) {
            WFLog.e(TAG, "settingsClockPreviewInfo is null!!!");
            return;
        }
        String selectedClockType = pi.getSelectedClockType();

        WFLog.w(TAG, "drawClockPreview() - showDefaultImage : " + showDefaultImage +
                " / selectedClockType : " + selectedClockType + " previewtype:"+ pi.getClockPreviewType());
        // getSettingFileName is compared with the literal string "null", not with a null
        // reference; clock types "2nd" and "3rd" also take the static-image path.
        if (showDefaultImage
                || clocksSetup.getSettingFileName().equals("null")
                || clocksSetup.getClockType().equals("2nd")
                || clocksSetup.getClockType().equals("3rd")) {
            WFLog.e(TAG, "Show default clock image, mClocksSetupList.get(position).getClockImageName() : "+
                    clocksSetup.getClockImageName());
            loadClockStaticImage(clocksSetup);
        } else if (ClockUtils.isMyPhotoClock(selectedClockType)) {
            mDigitalClock.setNormalLargeDigital("MyPhoto");
            String background = checkExistedImage(pi.getBGInfo().getSelectedBGList().get(0));
            mDigitalClock.setBackground(new BitmapDrawable(getBitmapFromFile(background)));
            mDigitalClock.setDigitalComplication(pi.getSelectedComplicationList().get(0).getID());
            if(!curView.equals(mDigitalClock.getView())) {
                setPreviewIndexTo(DC_INDEX);
            }
        } else if (ClockUtils.isDigitalPhotoClock(selectedClockType)) {
            mDigitalClock.setNormalLargeDigital("Normal");
            mDigitalClock.changeDateVisibility(pi.getShownState_ShowDate());
            // The colour is built from the font's R, G and B components by ClockUtils.rgbtoint.
            int color = ClockUtils.rgbtoint(pi.getFontInfo().getColor().getR(),
                    pi.getFontInfo().getColor().getG(),pi.getFontInfo().getColor().getB());
            mDigitalClock.setColor(color);
            mDigitalClock.setFontType(pi.getFontInfo().getSelectedFontStyle());
            mDigitalClock.setDigitalComplication(pi.getSelectedComplicationList().get(0).getID());
            ArrayList<String> bgList = pi.getBGInfo().getSelectedBGList();
            WFLog.i(TAG, "digital bg list : " + bgList.get(0) + " / list size : " + bgList.size());
            String imageName = checkExistedImage(bgList.get(0));
            WFLog.w(TAG, "imageName : " + imageName);
            mDigitalClock.setBackground(new BitmapDrawable(getBitmapFromFile(imageName)));
            if(!curView.equals(mDigitalClock.getView())) {
                setPreviewIndexTo(DC_INDEX);
            }
        } else if (ClockUtils.isLargeClock(selectedClockType)) {
            mDigitalClock.setNormalLargeDigital("Large");
            int color = ClockUtils.rgbtoint(pi.getFontInfo().getColor().getR(),
                    pi.getFontInfo().getColor().getG(), pi.getFontInfo().getColor().getB());
            mDigitalClock.setColor(color);
            mDigitalClock.setFontType(pi.getFontInfo().getSelectedFontStyle());
            if(!curView.equals(mDigitalClock.getView())) {
                setPreviewIndexTo(DC_INDEX);
            }
        } else if(pi.getClockPreviewType() != null &&
                (pi.getClockPreviewType().equals("dynamic_digital")
                        || pi.getClockPreviewType().equals("static")
                        || pi.getClockPreviewType().equals("static2"))){
            // The new view reads its preview info from WFModelManager's prevInfoTizen4 field, and
            // the old view reads it from SettingsParser.
            if(ClockUtils.isNewView) {
            wfDynamicDigitalClockView.setSettingsClockPreviewInfo(WFModelManager.getInstance().prevInfoTizen4);
            } else {
            mDynamicDigitalClock.setSettingsClockPreviewInfo(SettingsParser.getInstance().getSettingsClockPreviewInfo());
            }

            setPreviewIndexTo(DD_INDEX);
        } else {
            WFLog.i(TAG, "GLView");

            // The GL preview is used only inside HMSecondFragmentActivity; other hosts get the
            // static image instead.
            if(getActivity() instanceof HMSecondFragmentActivity) {
                mGLView.setClockType(selectedClockType);
                if(!curView.equals(mGLView)) {
                    setPreviewIndexTo(GL_INDEX);
                }
            } else {
                loadClockStaticImage(clocksSetup);
            }
        }
        if(mEditTabButton != null) {
            mEditTabButton.setEnabled(ClockUtils.canWFTabBeEnabled(mContext));
        }
    }
    /**
     * Any exception from setEnabled is logged and swallowed, so callers such as onStop and the
     * delayed task in editClickEvent continue; a null button is only logged.
     */
    public void enableEditButton(boolean option){
        if(mEditTabButton != null){
            try {
                WFLog.w(TAG, "enableEditButton() - enable : " + option);
                mEditTabButton.setEnabled(option);
            }catch (Exception e){
                WFLog.e(TAG, "enableEditButton() - error occured from edit button enabling");
                e.printStackTrace();
            }
        }else {
            WFLog.w(TAG, "enableEditButton() - editTabButton is null");
        }
    }
    /**
     * Shows or hides the edit button. With TalkBack on, as reported by
     * ClockUtils.isTalkbackEnabled, it is always made INVISIBLE. Otherwise a first choice from the
     * parse result and clock type is set, and the isStyleable check then sets visibility again, so
     * isStyleable decides the final state. INVISIBLE keeps the button's space in the layout.
     * Nothing changes when there is no context or no idle clock setup.
     */
    public void updateStylizeState(boolean isParsed) {
        WFLog.i(TAG, "updateStylizeState()"+"- isParsed : " + isParsed+"mContext="+mContext);
        if(mContext == null) {
            return;
        }
        boolean isAccessibilityEnabled = ClockUtils.isTalkbackEnabled(mContext);
        if(isAccessibilityEnabled) {
            WFLog.i(TAG, "updateStylizeState() - accessibility is enabled");
            if(mEditTabButton != null) {
                mEditTabButton.setVisibility(View.INVISIBLE);
            }
        } else {
            ClocksSetup currentClocksSetup = ClockUtils.getIdleClockSetup(mContext);
            if (currentClocksSetup != null) {
                WFLog.w(TAG, "updateStylizeState() - getClockType : " + currentClocksSetup.getClockType());
                if (isParsed
                        && !currentClocksSetup.getSettingFileName().equals("null")
                        && !currentClocksSetup.getClockType().equals("2nd")
                        && !currentClocksSetup.getClockType().equals("3rd")) {
                    if(mEditTabButton != null) {
                        mEditTabButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(mEditTabButton != null) {
                        mEditTabButton.setVisibility(View.INVISIBLE);
                    }
                }

                boolean isStyleable = SettingsParser.getInstance().isStyleable();
                WFLog.i(TAG, "decisionDetailSetting() - isStyleable : " + isStyleable);

                if (isStyleable) {
                    if(mEditTabButton != null) {
                        mEditTabButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(mEditTabButton != null) {
                        mEditTabButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Makes the view at the given index visible, sets every other preview GONE, and stores the
     * target in curView. For example, DC_INDEX shows mDigitalClock's view, hides the GL,
     * third-party and active dynamic views, and sets curView to the digital view. The target is
     * set VISIBLE only when it is not already current; an unknown index is only logged.
     */
    private void setPreviewIndexTo(int index) {
        WFLog.w(TAG, "setPreviewIndexTo : " + index);
        switch(index) {
            case GL_INDEX:
                if(!curView.equals(mGLView)) {
                    mGLView.setVisibility(View.VISIBLE);
                }
                mDigitalClock.getView().setVisibility(View.GONE);
                mThirdPartyInflateView.setVisibility(View.GONE);
                if (ClockUtils.isNewView) {
                    wfDynamicDigitalClockView.setVisibility(View.GONE);
                } else{
                    mDynamicDigitalClock.setVisibility(View.GONE);
                }
                curView = mGLView;
                break;
            case TP_INDEX:
                if(!curView.equals(mThirdPartyInflateView)) {
                    mThirdPartyInflateView.setVisibility(View.VISIBLE);
                }
                mGLView.setVisibility(View.GONE);
                mDigitalClock.getView().setVisibility(View.GONE);
                if (ClockUtils.isNewView) {
                    wfDynamicDigitalClockView.setVisibility(View.GONE);
                } else{
                    mDynamicDigitalClock.setVisibility(View.GONE);
                }
                curView = mThirdPartyInflateView;
                break;
            case DC_INDEX:
                if(!curView.equals(mDigitalClock.getView())) {
                    mDigitalClock.getView().setVisibility(View.VISIBLE);
                }
                mGLView.setVisibility(View.GONE);
                mThirdPartyInflateView.setVisibility(View.GONE);
                if (ClockUtils.isNewView) {
                    wfDynamicDigitalClockView.setVisibility(View.GONE);
                } else{
                    mDynamicDigitalClock.setVisibility(View.GONE);
                }
                curView = mDigitalClock.getView();
                break;
            case DD_INDEX:
                if(!curView.equals(wfDynamicDigitalClockView)) {
                    if (ClockUtils.isNewView) {
                        wfDynamicDigitalClockView.setVisibility(View.VISIBLE);
                    } else{
                        mDynamicDigitalClock.setVisibility(View.VISIBLE);
                    }
                }
                mGLView.setVisibility(View.GONE);
                mDigitalClock.getView().setVisibility(View.GONE);
                mThirdPartyInflateView.setVisibility(View.GONE);
                // curView takes whichever dynamic view exists under ClockUtils.isNewView.
                if (ClockUtils.isNewView) {
                    curView = wfDynamicDigitalClockView;
                } else{
                    curView = mDynamicDigitalClock;
                }
                break;
            default:
                WFLog.e(TAG, "Setting to Wrong Index!");
                break;
        }
    }
    /**
     * Shows the clock's image, decoded by getBitmapFromFile_create, in the third-party image view.
     * Preloaded clocks are shown as decoded; other clocks are first cropped to a circle by
     * ClockUtils.getCircularCroppedBitmap. It then switches to TP_INDEX if needed and invalidates
     * the image view so the new drawable is drawn.
     */
    private void loadClockStaticImage(ClocksSetup cs) {
        BitmapDrawable bitmapDrawable;

        if(cs.getPreloadedState()) {
            bitmapDrawable = new BitmapDrawable(getBitmapFromFile_create(cs.getClockImageName()));
        } else {
            bitmapDrawable = new BitmapDrawable(
                    ClockUtils.getCircularCroppedBitmap(
                            getBitmapFromFile_create(cs.getClockImageName())));
        }
        mThirdPartyImageView.setImageDrawable(bitmapDrawable);

        if(!curView.equals(mThirdPartyInflateView)) {
            setPreviewIndexTo(TP_INDEX);
        }
        mThirdPartyImageView.invalidate();
    }

    /**
     * Shows or hides the whole preview layout; does nothing before onCreateView.
     */
    public void setVisibility(int visibility){
        WFLog.w(TAG, "setVisibility() - visibility : " + visibility);
        if(mPreviewLayout != null) mPreviewLayout.setVisibility(visibility);
    }
    /**
     * Sets mInputBlocked, which the edit button's click listener reads.
     */
    public void blockInput(boolean block){
        mInputBlocked = block;
    }
}
