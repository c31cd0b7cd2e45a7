/*
 * Drives the watch-face customize screen. It loads the face's custom setting data from
 * WFModelManager and builds the menu adapter plus one adapter for each kind of setting row: hands,
 * dials, complications, colors, clock types, icons, samplers, backgrounds and color-picking
 * backgrounds. Each user pick changes the shared SettingsClockPreviewInfo inside mCustomData, and
 * the result goes to the main controller through OnRequestToMainControlListener so the preview is
 * redrawn. The expected order of calls is: construction, then setUI with the fragment (which reads
 * intent extras and registers model listeners), then onRequestToUpdateDataModel, which runs
 * updateDateModel and then setAdapter. Background-history lists live for the whole session: save
 * sends deletions to the model and forgets new images, while cancel or destroy asks the model to
 * delete images added in the session. Camera, gallery, crop and shortcut-app results come back
 * through onCameraOrGalleryResult, keyed by request code.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.ComplicationSet;
import com.samsung.android.gearoplugin.activity.clocks.ExpandableGridView;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingSelectShortcutApp;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.PermissionInterface;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.common.WfConst;
import com.samsung.android.gearoplugin.watchface.eventhandler.HMAsyncEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.IdleWatchFaceChangeEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.UpdateDetailSettingEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WFIdleChangeFromExtSourcesEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceScreenCaptureEventHandler;
import com.samsung.android.gearoplugin.watchface.helper.uiHelper.CustomizeImageCropHelper;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.presentation.activity.WatchFaceMainActivity;
import com.samsung.android.gearoplugin.watchface.view.customize.IWfCustomizeBitmapHelper;
import com.samsung.android.gearoplugin.watchface.view.customize.OnClockItemSelectedListener;
import com.samsung.android.gearoplugin.watchface.view.customize.SettingMemuControlListener;
import com.samsung.android.gearoplugin.watchface.view.customize.WFClockSamplerAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfClockBitmapStorage;
import com.samsung.android.gearoplugin.watchface.view.customize.WfClockColorAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfClockColorPickingBackgroundAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfClockDialAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfClockHandsAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfClockIconAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfClockTypesAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfComplicationsAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeBitmapHelper;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeMenuAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfCustomizeMenuFragment;
import com.samsung.android.gearoplugin.watchface.view.customize.WfHomeBGWallpapersAdapter;
import com.samsung.android.gearoplugin.watchface.view.customize.WfSettingMenuEventListener;
import com.samsung.android.hostmanager.aidl.BGComplication;
import com.samsung.android.hostmanager.aidl.Background;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingData;
import com.samsung.android.hostmanager.aidl.ClockExtraInfo;
import com.samsung.android.hostmanager.aidl.ClockHand;
import com.samsung.android.hostmanager.aidl.ClockHands;
import com.samsung.android.hostmanager.aidl.ClockSampler;
import com.samsung.android.hostmanager.aidl.ClockSamplerData;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ColorItem;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelection;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections;
import com.samsung.android.hostmanager.aidl.ColorTables;
import com.samsung.android.hostmanager.aidl.Complication;
import com.samsung.android.hostmanager.aidl.Dial;
import com.samsung.android.hostmanager.aidl.Dials;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingItems;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Several protected methods here are hooks with empty or minimal bodies, such as
 * setBackgroundSettingItemInfo, enableTabLayout, setClockRadioButtonAdapter,
 * stopScreenCaptureResponseDelayHanlder and setShareViaImageList. All other state is per instance
 * except the comparator and the screen-capture handler, which are static.
 */
public class UiControlCustomizeMenu extends UiControlBase {
    private static final String TAG = UiControlCustomizeMenu.class.getSimpleName();
    /**
     * Used as the fixed cap on crop output in the crop-result branch, and as the starting value of
     * mGalleryNum before the wearable feature "support.moreimages.num" can replace it.
     */
    private static final int DEFAULT_MAX_GALLERY_ITEM = 20;
    /**
     * Alpha for enabled save and cancel buttons; DIM_ALPHA_VALUE below is the alpha used while
     * they are disabled during a save.
     */
    private static final float NORMAL_ALPHA_VALUE = 1.0f;
    private static final float DIM_ALPHA_VALUE = 0.5f;
    /**
     * Each UiControlCustomizeMenu has its own listener. It is built once, the first time this
     * instance calls getSettingMenuEventListener().
     */
    private WfSettingMenuEventListener mSettingMenuEventListener = null;
    // Newest history wallpapers (larger numeric index) first, other names in locale order
    private static final Comparator<String> myComparator = new Comparator<String>() {
        // Collator.getInstance() takes the default locale once, when the class initializes the
        // static comparator. A later locale change does not alter this ordering.
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(String object1, String object2) {
            // The numeric path runs only when both names are history names. A history name
            // compared with any other name falls through to the collator below.
            if ((object1.contains("extended_wallpaper_")) && object2.contains(
                    "extended_wallpaper_")) {
                // The index is the text between the 19-character "extended_wallpaper_" prefix and
                // a four-character extension. For example, "extended_wallpaper_12.png" has length
                // 25, so substring(19, 21) yields "12". If that middle part is not all digits,
                // Long.valueOf throws NumberFormatException out of the sort.
                int length = object1.length();
                int externLen = length - 4;
                int externStart = 19;
                long objIndex = Long.valueOf(object1.substring(externStart, externLen));
                length = object2.length();
                externLen = length - 4;
                long myIndex = Long.valueOf(object2.substring(externStart, externLen));

                // The order is descending by index, so the larger (newer) number sorts first. For
                // example, index 12 compared with index 7 returns -1, and 12 goes before 7.
                if (objIndex < myIndex) {
                    return 1;
                }

                if (objIndex > myIndex) {
                    return -1;
                }

                // Equal indexes return 0. Collections.sort is stable, so such entries keep their
                // prior relative order.
                WFLog.d(TAG, "Comparator() same index - lhs : " + object1 + ", rhs : " + object2);

                return 0;
            } else {
                // Names that are not history images keep a locale-aware alphabetical order.
                return collator.compare(object1, object2);
            }
        }
    };
    /**
     * A static field, so it is shared by every instance. onUIDestroy sets it to null after
     * stopping any pending delay.
     */
    protected static Handler mScreenaptureResponseDelayHandler;
    private View mSaveButton;
    /**
     * Set by setUI and cleared in onUIDestroy. Many paths call methods on it without a null check,
     * so they expect a live fragment between those two points.
     */
    protected WfCustomizeMenuFragment mFragment = null;
    private View mCancelButton;
    /**
     * Built lazily by setSettingMenuAdapter and dropped by clearAdapter. setSettingMenuAdapter
     * only builds it while this field is null, so a rebuild has to clear it first.
     */
    private WfCustomizeMenuAdapter mWfCustomizeMenuAdapter = null;
    protected OnRequestToMainControlListener mMainControlListener;
    /**
     * Reloaded from WFModelManager by updateDateModel, and lazily by getPreviewInfo if it is null.
     * Its preview info is the object every selection handler edits.
     */
    protected ClockCustomSettingData mCustomData = null;
    /**
     * Built once by setClockColorAdapter and kept across rebinds. Only onUiDestroyedInternal
     * resets it; updateDateModel does not.
     */
    private WfClockColorAdapter mColorAdapter = null;
    /**
     * -1 means no sampler has been picked. setUI resets it, and the sampler click handler stores
     * the tapped index so a rebuilt sampler adapter shows the same selection.
     */
    private int mSamplerSelectedPos = -1;
    /**
     * Set by checkClockType from the background's gallery menu state. When true, two button cells
     * come before the images in the background list, and setButtonCount makes mButtonCount 2.
     */
    private boolean mSupportGallery = false;
    private int mButtonCount = 0;
    /**
     * -1 until checkClockType sees gallery support and sets it to 0. Then position 0 is the camera
     * button and position 1 is the gallery button, as setBGWallpaperOnClick reads them.
     */
    private int mButtonMoreImagesPos = -1;
    /**
     * The background's gallery type. It names the sub-folder of the gallery path and identifies
     * the face in add and delete requests to WFModelManager.
     */
    private String mHistoryBGClockName = null;
    /**
     * Names of images added in this session. cancelCreateHistoryBGList asks the model to delete
     * them on cancel or destroy. onCustomiseSaveDone nulls this list so that saved images are
     * kept.
     */
    private ArrayList<String> mCreateHistoryBGList = null;
    /**
     * Names the user removed in this session. They are sent to the model only on save, in
     * onRequestToCaptureScreen, and then the list is nulled.
     */
    private ArrayList<String> mDeleteHistoryBGList = null;
    /**
     * File names shown as gallery history, sorted newest first. setCroppedBGList later rewrites
     * the entries in place into converted gallery paths.
     */
    private ArrayList<String> mScreenHistoryBGList = null;
    private ArrayList<String> mGalleryImageUriList = null;
    /**
     * Starts true. checkClockType sets it to isPhotoGroup(). When it is false, updateDateModel and
     * showSettingsBackgroundImage build mWallpaperImage from the preloaded wallpaper files.
     */
    private boolean mSupportWallpaper = true;
    /**
     * Gallery folder plus mHistoryBGClockName and a separator. loadGallery appends each history
     * name to it to decode the thumbnails.
     */
    private String mGallerySubPath = null;
    /**
     * Thumbnails parallel to mGalleryImageName, index by index. deleteBackgroundImage removes by
     * the same adapter position used for the history list.
     */
    private ArrayList<Bitmap> mGalleryImage = null;
    private ArrayList<String> mGalleryImageName = null;
    /**
     * Maximum number of gallery images. It is checked when more images are picked and when the
     * camera or gallery button is tapped.
     */
    private int mGalleryNum = DEFAULT_MAX_GALLERY_ITEM;
    /**
     * Read from the wearable features "screen.width" and "screen.height". Both stay 0 when those
     * features are absent, and both are passed to the wallpaper adapter and the crop intent.
     */
    private int mResolutionWidth = 0;
    private int mResolutionHeight = 0;
    private IdleWatchFaceChangeEventHandler mIdleWatchFaceChangeEventHandler = null;
    private HMAsyncEventHandler mHMAsyncEventHAndler = null;
    private WFClockSamplerAdapter mSamplerAdapter = null;
    /**
     * True only for a my-photo package whose preview version matches. It lets background updates
     * go ahead even when the preview info has no background object.
     */
    private boolean isMyPhotoPreviewV2 = false;
    /**
     * Held as Object and cast to BroadcastReceiver when registered and unregistered. A null value
     * means no receiver is registered, which lets registration run again.
     */
    private Object mLocaleChangedBroadcastReceiver;
    /**
     * The unsaved-change flag. Back and up show the save dialog when it is true and finish the
     * activity when it is false.
     */
    private boolean mIsSettingChanged = false;
    protected Bundle mShareViaMyStyleData;
    /**
     * Reset to 5000 on every data reload.
     */
    protected long mScreenCaptureResponseTimeout = 5000;
    private UpdateDetailSettingEventHandler mUpdateDetailSettingEventHandler;
    private WatchFaceScreenCaptureEventHandler mWatchfaceScreenCaptureEventHandler;
    protected WfClockColorPickingBackgroundAdapter mColorPickingBackgroundAdapter;
    private WFIdleChangeFromExtSourcesEventHandler mWfShareViaIdleWfChangeEventHandler;
    protected String mPackageName = null;
    protected ArrayList<String> mShareViaImageList;
    /**
     * Taken from the launching intent and handed to the main controller with each screen-capture
     * request.
     */
    private String mImageFileName = null;
    /**
     * Comes from the intent extra "IsFromCreateClock". When true, updateDateModel does not add the
     * sampler row even if the face supports samplers.
     */
    private boolean mIsFromCreateClock = false;
    /**
     * The request code the rationale popup's grant callback uses: 2915 for a background capture,
     * 2917 for a color-picking capture. It is saved just before the popup is shown.
     */
    private int mCameraRequestCode = 2915;
    /**
     * Set by init when share-via pattern data arrives before the color-picking adapter exists.
     * handleToshowWfClockColorPickingBackgroundAdapter consumes it once that adapter is built.
     */
    private boolean mIsShareViaPatternPending = false;
    /**
     * Camera, gallery and crop helper. It is created once in setImageModel, its context is
     * refreshed on each call, and it is destroyed in onUiDestroyedInternal.
     */
    private CustomizeImageCropHelper mImageModel;
    private IWfCustomizeBitmapHelper wfCustomizeBitmap;
    /**
     * Bitmaps for hands, dials, complications and sampler previews, rebuilt by each
     * updateDateModel. The hands, dial and complication adapters read it without a null check, so
     * data must be loaded before those rows are bound.
     */
    protected WfClockBitmapStorage mWfClockBitmapStorage = null;
    protected ArrayList<String> mWallpaperImage = null;
    /**
     * Maps each fixed-pattern image name to its full path in the clock resource folder. It is
     * passed to the color-picking background adapter.
     */
    protected HashMap<String, String> mColorCentricPathList = null;
    /**
     * The color-picking settings item that the next camera, gallery or crop result applies to. It
     * is cleared after a 2918 crop result, whatever that result was.
     */
    protected SettingsItemInfo mActivityResultTarget;
    /**
     * The hands, dial and complication adapters are cached per data load. updateDateModel nulls
     * them so the next bind builds them from fresh data and bitmaps.
     */
    private WfClockHandsAdapter mSettingsClockHandsAdapter;
    private WfClockDialAdapter mSettingsClockDialAdapter;
    private WfHomeBGWallpapersAdapter mWallpaperAdapter;
    private WfComplicationsAdapter mSettingsComplicationsAdapter;
    /**
     * Marks an unsaved change only. Nothing in this listener touches the preview info.
     */
    private OnClockItemSelectedListener mHandsAdapterListener = new OnClockItemSelectedListener() {
        @Override
        public void onSelected(int index) {
            WFLog.i(TAG, "Hands onSelected : " + index);
            setSettingChanged(true);
        }
    };
    private OnClockItemSelectedListener mDialsAdapterListener = new OnClockItemSelectedListener() {
        @Override
        public void onSelected(int index) {
            WFLog.i(TAG, "Dials onSelected : " + index);
            setSettingChanged(true);
        }
    };
    /**
     * Passed to WfCustomizeMenuAdapter, which calls these methods to bind each setting row to its
     * own adapter. Each override delegates to a method of this class so that subclasses can change
     * the binding.
     */
    SettingMemuControlListener mControlListener = new SettingMemuControlListener() {
        @Override
        public void setWfClockHandsAdapter(RecyclerView view) {
            WFLog.i(TAG, "setWfClockHandsAdapter() " + view);
            // The hands adapter is created once per data load and reused on later binds. The preview info
            // and bitmap storage must already be loaded by updateDateModel, because
            // mWfClockBitmapStorage is read here without a null check.
            ClockHands handsInfo = mCustomData.getSettingsClockPreviewInfo().getClockHandsInfo();
            if (mSettingsClockHandsAdapter == null) {
                ArrayList<ClockHand> itemList = handsInfo.getClockHandList();
                SettingsClockPreviewInfo previewInfo = mCustomData.getSettingsClockPreviewInfo();
                mSettingsClockHandsAdapter = new WfClockHandsAdapter(getContext(), itemList,
                        previewInfo, mWfClockBitmapStorage.getHandsBitmapList(), mHandsAdapterListener);
            }
            // The scroll listener goes on before the adapter so the overscroll check applies to
            // this list.
            setScrollChangeListener(view);
            view.setAdapter(mSettingsClockHandsAdapter);
        }

        @Override
        public void setWfClockDialAdapter(RecyclerView view) {
            WFLog.i(TAG, "setWfClockDialAdapter() " + view);
            Dials dialsInfo = mCustomData.getSettingsClockPreviewInfo().getDialsInfo();
            // Same cache-once pattern as the hands adapter. It also reads mWfClockBitmapStorage
            // without a null check.
            if (mSettingsClockDialAdapter == null) {
                ArrayList<Dial> itemList = dialsInfo.getDialList();
                Dial selectedDial = dialsInfo.getSelectedDial();
                mSettingsClockDialAdapter = new WfClockDialAdapter(getContext(), itemList, selectedDial,
                        mWfClockBitmapStorage.getDialBitmapList(), mDialsAdapterListener);
            }
            setScrollChangeListener(view);
            view.setAdapter(mSettingsClockDialAdapter);
        }

        @Override
        public void setWfClockComplicationAdapter(View view, SettingsItemInfo item) {
            WFLog.i(TAG, "setWfClockComplicationAdapter()" + view);
            setClockComplicationAdapter(view, item);
        }

        @Override
        public void setWfClockColorAdapter(View view, int subType) {
            WFLog.d(TAG, "setWfClockColorAdapter mColorAdapter : " + mColorAdapter);
            setClockColorAdapter(view, subType);
        }

        @Override
        public void setWfClockTypeAdapter(View view, SettingsItemInfo settingsInfo) {
            setClockTypeAdapter((RecyclerView) view, settingsInfo);
        }

        @Override
        public void setWfClockRadioButtonAdapter(View view, SettingsItemInfo settingsInfo) {
            setClockRadioButtonAdapter((RecyclerView) view, settingsInfo);
        }

        @Override
        public void setWfClockIconAdapter(View view, ColorTables colorTables, SettingsItemInfo settingsItem) {
            setClockIconAdapter(view, colorTables, settingsItem);
        }

        @Override
        public void setWfClockColorPickingBackgroundAdapter(View view, SettingsItemInfo settingsItem) {
            handleToshowWfClockColorPickingBackgroundAdapter(view, settingsItem);
        }

        @Override
        public void showBackgroundImage(RecyclerView view) {
            WFLog.i(TAG, "showBackgroundImage()" + view);
            showSettingsBackgroundImage(view);
        }

        @Override
        public void onExtraInfoSelected(final SettingsItemInfo settingsInfo,
                                        final ClockExtraInfo clockExtraInfo, boolean isLuxuryRequest, int groupPosition) {
            WFLog.i(TAG, "panel.OnClickListener() - displayName : " +
                    clockExtraInfo.getDisplayName() + " / groupPosition : " + groupPosition);

            // With no item list or preview info there is nothing to update. In that case the tap
            // does not count as a change.
            if (getItemInfoList() == null ||
                    getPreviewInfo() == null) {
                return;
            }
            setSettingChanged(true);
            // The luxury path edits a copy of the preview info and only acts for static preview
            // types. The grid path edits the live preview info and can open the shortcut-app
            // chooser.
            if (isLuxuryRequest) {
                handleLuxuryExtraInfo(settingsInfo, clockExtraInfo);
            } else {
                handleGridExtraInfo(settingsInfo, clockExtraInfo);
            }
        }

        @Override
        public void onClockItemSelected(String itemName, int selectPos) {
            WFLog.i(TAG, "onClockItemSelected TODO : " + itemName + " position : " + selectPos);
            // Items named "sec" or "sec_extra" never change the color table. Every other name
            // routes the position to onClockColorTableItemSelected.
            if (!"sec".equals(itemName) && !"sec_extra".equals(itemName)) {
                onClockColorTableItemSelected(selectPos);
            }
        }

        @Override
        public void setWfClockSamplerAdapter(View view, ClockSampler watchFaceSampler) {
            // Unlike the hands and dial adapters, a new sampler adapter is built on every bind. It
            // starts from mSamplerSelectedPos, so the last pick stays highlighted.
            mSamplerAdapter = new WFClockSamplerAdapter(getContext(), mCustomData.getWatchFaceSampler(), mSamplerSelectedPos,
                    new WFClockSamplerAdapter.OnClickListener() {
                        @Override
                        public void onClick(WFClockSamplerAdapter adapter, ClockSampler watchFaceSampler, int samplerIndex) {
                            WFLog.i(TAG, "setWfClockSamplerAdapter  - onClick index : " + samplerIndex);
                            mSamplerSelectedPos = samplerIndex;
                            setSettingChanged(true);
                            if (mCustomData != null) {
                                // The parameter is replaced with the sampler from current custom
                                // data. The click then acts on the live model, not on the object
                                // captured at bind time.
                                watchFaceSampler = getWatchFaceSampler();
                                if (watchFaceSampler != null) {
                                    ClocksSetup wfItem = WFModelManager.getInstance().getIdleWatchFace();
                                    String pkgName = null;
                                    if (wfItem != null) {
                                        pkgName = wfItem.getPackageName();
                                    }
                                    // When a user sampler was added it sits in the last slot. For
                                    // example, with length 5, index 4 is logged as the user custom
                                    // entry and indexes 0 to 3 as preset samplers.
                                    if (watchFaceSampler.getIsUserSamplerAdded() && samplerIndex == (watchFaceSampler.getLength() - 1)) {
                                        SALogUtil.insertSALog("161",
                                                1611L,
                                                "User custom",
                                                pkgName);
                                        WFLog.i(TAG, "salog user sampler");
                                    } else {
                                        SALogUtil.insertSALog("161",
                                                1610L,
                                                "Sampler",
                                                "Sampler" + samplerIndex + "; " + pkgName);
                                        WFLog.i(TAG, "salog static sampler");
                                    }
                                    // Copies the chosen sampler's values into the preview info's
                                    // selection result before the per-item or per-complication
                                    // updates below.
                                    mCustomData.getSettingsClockPreviewInfo()
                                            .updateSelectionResultWithSampler(getItemInfoList(), watchFaceSampler, samplerIndex);

                                    if (watchFaceSampler.getSamplerInfoListItem(samplerIndex) != null) {
                                        // A sampler entry keyed "bgComplication" describes a
                                        // background plus a complication. It re-marks the selected
                                        // background and applies the complication by ID. Other
                                        // entries are applied item by item by setting name.
                                        if (watchFaceSampler.getSamplerInfoListItem(samplerIndex).containsKey("bgComplication")) {
                                            setSelectedBackgroundIndex();
                                            ClockSamplerData clockSamplerData = watchFaceSampler.getSamplerInfoListItem(samplerIndex)
                                                    .get("bgComplication");
                                            if (clockSamplerData.getBgComplication() != null && clockSamplerData.getBgComplication()
                                                    .getComplication() != null) {
                                                final String compliID = clockSamplerData.getBgComplication().getComplication().getID();
                                                updateComplicationForSampler(compliID);
                                            }
                                        } else {
                                            WFLog.i(TAG, "setWfClockSamplerAdapter [7]");
                                            updateSelectedInfoWithSampler(samplerIndex);
                                        }
                                    }
                                }
                                // Progress stays visible until a screenshot arrives.
                                // onScreenshotReceived clears the sampler adapter's progress flag.
                                adapter.setSelectionProgess(true);
                                requestPreviewUpdate();
                            }
                            // Refreshes the whole menu so subtitles and other rows reflect the new
                            // sampler values.
                            if (mWfCustomizeMenuAdapter != null) {
                                mWfCustomizeMenuAdapter.notifyDataSetChanged();
                            }
                        }
                    });
            setScrollChangeListener((RecyclerView)view);
            ((RecyclerView)view).setAdapter(mSamplerAdapter);
        }

        @Override
        public void scrollToShowSelectedItem(RecyclerView view, SettingsItemInfo item) {
            // Both overloads post the scroll to the looper rather than scrolling during the bind
            // that called them.
            scrollToSelectedItemPosition(view, item);
        }

        @Override
        public void scrollToShowSelectedItem(RecyclerView view, int index) {
            scrollToSelectedItemPosition(view, index);
        }
    };
    private IWfCustomizeBitmapHelper getCustomizeBitmapHelper() {
        // A new helper is returned on every call. updateDateModel assigns the result to
        // wfCustomizeBitmap each time it runs.
        return new WfCustomizeBitmapHelper();
    }
    /**
     * Handed to the fragment's rationale popup by requestPermissionsForLaunchCamera. On a denial
     * only a log line is written.
     */
    PermissionInterface cameraPermissionInterface = new PermissionInterface() {
        @Override
        public void permissionGranted() {
            WFLog.d(TAG, "launchCameraActivity() - Camera permission is granted");
            if (mImageModel != null) {
                // The request code is the one saved when the popup was shown: 2915 for a
                // background capture, 2917 for a color-picking capture.
                mImageModel.processLaunchCameraActivity(mFragment, mCameraRequestCode);
            }
        }

        @Override
        public void permissionDenied() {
            WFLog.d(TAG, "launchCameraActivity() - Camera permission is not granted.");
        }
    };

    public UiControlCustomizeMenu(final Context context, final OnRequestToMainControlListener listener) {
        super(context, TAG);
        WFLog.dw(TAG, "UiControlSettingMenu");

        // The listener must be set before any callback can run, because onRequestToCaptureScreen
        // and several handlers call it without a null check.
        setOnRequestToMainControlListener(listener);
        // This call is made for its side effect. It creates this instance's listener if it does
        // not exist yet.
        getSettingMenuEventListener();
    }

    protected WfHomeBGWallpapersAdapter getWallpaperAdapter() {
        WFLog.i(TAG, "getWallpaperAdapter - " + mWallpaperAdapter);
        return mWallpaperAdapter;
    }

    protected boolean isSupportGallery() {
        return mSupportGallery;
    }

    protected int getButtonCount() {
        return mButtonCount;
    }

    protected int getButtonMoreImagesPos() {
        return mButtonMoreImagesPos;
    }

    protected ArrayList<String> getScreenHistoryBGList() {
        return mScreenHistoryBGList;
    }

    protected boolean isSupportWallpaper() {
        return mSupportWallpaper;
    }

    protected ArrayList<Bitmap> getGalleryImage() {
        return mGalleryImage;
    }

    protected ArrayList<String> getGalleryImageName() {
        return mGalleryImageName;
    }

    protected int getResolutionWidth() {
        return mResolutionWidth;
    }

    protected int getResolutionHeight() {
        return mResolutionHeight;
    }

    protected boolean isMyPhotoPreviewV2() {
        return isMyPhotoPreviewV2;
    }

    protected void setWallpaperAdapter(WfHomeBGWallpapersAdapter wallpaperAdapter) {
        mWallpaperAdapter = wallpaperAdapter;
    }

    protected void setGalleryImage(ArrayList<Bitmap> galleryImage) {
        mGalleryImage = galleryImage;
    }

    protected void setGalleryImageName(ArrayList<String> galleryImageName) {
        mGalleryImageName = galleryImageName;
    }

    /**
     * Registers at most once per instance, because the field stays non-null until onUIDestroy
     * unregisters it. A locale change cancels customizing through the fragment. With no context
     * the screen is finished instead, and the receiver object is kept but never registered.
     */
    protected void registerLocaleChangesBroadcastReceiver(final Context context) {
        if (mLocaleChangedBroadcastReceiver == null) {
            mLocaleChangedBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    WFLog.dw(TAG, "mLocaleChangedBroadcastReceiver : action :" + intent.getAction());
                    if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction()) && mFragment != null) {
                        mFragment.onCustomizeCancelEvent();
                    }
                }
            };
            if (context != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_LOCALE_CHANGED);
                // The receiver is registered on the passed context but unregistered in onUIDestroy
                // through getContext(), so both have to refer to the same context.
                context.registerReceiver((BroadcastReceiver) mLocaleChangedBroadcastReceiver, filter);
            } else if (mFragment != null) {
                mFragment.finishActivity();
            }
        }
    }

    /**
     * Each handler is created and registered only while its field is null. Calling setUI again
     * therefore does not register twice, and unregisterEventListener nulls the fields so a later
     * call registers fresh handlers.
     */
    protected void registerEventListener() {
        WFLog.i(TAG, "registerEventListener");
        if (mIdleWatchFaceChangeEventHandler == null) {
            mIdleWatchFaceChangeEventHandler = new IdleWatchFaceChangeEventHandler();
            WFModelManager.getInstance().registListener(mIdleWatchFaceChangeEventHandler,
                    new IdleWatchFaceChangeEventHandler.EventListener() {
                        @Override
                        public void onChanged(String packageName) {
                            // The idle face changed on the watch, so the edits in progress no
                            // longer match the face and the screen cancels them.
                            if (mFragment != null) {
                                WFLog.dw(TAG, "CustomizeCancelEvent -> watchFace changed from watch");
                                mFragment.onCustomizeCancelEvent();
                            }
                        }
                    });
        }
        if (mHMAsyncEventHAndler == null) {
            mHMAsyncEventHAndler = new HMAsyncEventHandler();
            WFModelManager.getInstance().registListener(mHMAsyncEventHAndler,
                    new HMAsyncEventHandler.HMAsyncEventListener() {
                        @Override
                        public void onDbandResultXmlUpdated() {
                            // Exits the screen once the model reports an updated result file.
                            if (mFragment != null) {
                                mFragment.exitScreenAFterCompletion();
                            }
                        }
                    });
        }
        if (mWatchfaceScreenCaptureEventHandler == null) {
            mWatchfaceScreenCaptureEventHandler = new WatchFaceScreenCaptureEventHandler();
            WFModelManager.getInstance().registListener(mWatchfaceScreenCaptureEventHandler,
                    new WatchFaceScreenCaptureEventHandler.WatchfaceFaceScreenCatptureListener() {
                        @Override
                        public void onScreenshotReceived(byte[] screenshot) {
                            // Ends the save-in-progress state begun by the save button. It
                            // re-enables save, cancel and tabs, stops the delay handler, and
                            // clears the progress flag on each background and sampler adapter that
                            // exists.
                            WFLog.dw(TAG, "onScreenshotReceived()");
                            setItemProgess(false);
                            enableSaveCancelButtons(true);
                            enableTabLayout(true);
                            stopScreenCaptureResponseDelayHanlder();
                            if (mWallpaperAdapter != null) {
                                mWallpaperAdapter.setSelectionProgess(false);
                                mWallpaperAdapter.notifyDataSetChanged();
                            }
                            if (mColorPickingBackgroundAdapter != null) {
                                mColorPickingBackgroundAdapter.setSelectionProgress(false);
                                mColorPickingBackgroundAdapter.notifyDataSetChanged();
                            }
                            if (mSamplerAdapter != null) {
                                mSamplerAdapter.setSelectionProgess(false);
                                mSamplerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
        if (mUpdateDetailSettingEventHandler == null) {
            mUpdateDetailSettingEventHandler = new UpdateDetailSettingEventHandler();
            WFModelManager.getInstance().registListener(mUpdateDetailSettingEventHandler,
                    new UpdateDetailSettingEventHandler.UpdateDetailSettingEventListener() {
                        @Override
                        public void onDetailSettingChangeChanged(String packageName) {
                            if (getContext() != null) {
                                updateDateModel();
                                setAdapter();
                            }
                        }

                        @Override
                        public void onEnteredCustomizeScreenfromWatch() {
                            // Entering the customize screen from the watch cancels this phone-side
                            // session.
                            mFragment.onCustomizeCancelEvent();
                        }
                    });
        }
        if (mWfShareViaIdleWfChangeEventHandler == null) {
            mWfShareViaIdleWfChangeEventHandler = new WFIdleChangeFromExtSourcesEventHandler();
            WFModelManager.getInstance().registListener(mWfShareViaIdleWfChangeEventHandler,
                    new WFIdleChangeFromExtSourcesEventHandler.WFIdleChangeFromExtSourcesEventListener() {
                        @Override
                        public void onIdleWatchFaceChangedFromExtSources() {
                            // An idle-face change from an external source also cancels the
                            // session.
                            WFLog.dw(TAG, "onIdleWatchFaceChangedFromShareVia");
                            if (mFragment != null) {
                                mFragment.onCustomizeCancelEvent();
                            }
                        }
                    });
        }
    }

    /**
     * Built lazily, once per instance. setUI gives it to the fragment, and the fragment routes its
     * lifecycle and button events through it.
     */
    protected WfSettingMenuEventListener getSettingMenuEventListener() {
        if (null == mSettingMenuEventListener) {
            mSettingMenuEventListener = new WfSettingMenuEventListener() {
                public void onRequestToSetPreviewDateVisibility(final boolean visible) {
                    WFLog.i(TAG, "onRequestToSetPreviewDateVisibility " + visible);
                }

                public void onRequestToDrawProgressInThumbnail(final int index) {
                    WFLog.i(TAG, "onRequestToDrawProgressInThumbnail " + index);
                }

                public boolean onBackButtonPressed() {
                    WFLog.dw(TAG, "onBackButtonPressed");
                    // Returns true in both branches.
                    if (mIsSettingChanged) {
                        mFragment.showSaveDialog();
                    } else {
                        mFragment.finishActivity();
                    }
                    return true;
                }

                public void onUIDestroy() {
                    WFLog.dw(TAG, "onUIDestroy");
                    // Clean-up order matters: clearData destroys the menu adapter while the
                    // fragment reference still exists. cancelSetting then asks the model to delete
                    // images created but not saved, and listeners and the receiver are removed
                    // last.
                    onUiDestroyedInternal();
                    setSettingChanged(false);
                    stopScreenCaptureResponseDelayHanlder();
                    mScreenaptureResponseDelayHandler = null;
                    clearData();
                    mFragment = null;
                    mShareViaImageList = null;
                    mShareViaMyStyleData = null;
                    mIsShareViaPatternPending = false;
                    if (mWallpaperAdapter != null) {
                        mWallpaperAdapter.destroy();
                        mWallpaperAdapter = null;
                    }
                    if (mWfClockBitmapStorage != null) {
                        mWfClockBitmapStorage.clear();
                        mWfClockBitmapStorage = null;
                    }
                    if (mWallpaperImage != null) {
                        mWallpaperImage.clear();
                    }
                    if (mColorCentricPathList != null) {
                        mColorCentricPathList.clear();
                    }
                    if (mSettingsComplicationsAdapter != null) {
                        mSettingsComplicationsAdapter.clear();
                    }
                    // After a save, onCustomiseSaveDone has already nulled the created list, so
                    // this sends nothing and the saved images stay. Without a save, every image
                    // added in the session is deleted on the watch side.
                    cancelSetting();
                    unregisterEventListener();
                    // The reference is cleared even when getContext() is null, so a later
                    // registerLocaleChangesBroadcastReceiver registers again.
                    if (null != mLocaleChangedBroadcastReceiver && getContext() != null) {
                        getContext().unregisterReceiver((BroadcastReceiver) mLocaleChangedBroadcastReceiver);
                    }
                    mLocaleChangedBroadcastReceiver = null;
                    System.gc();
                }

                public void onRequestToUpdateDataModel() {
                    WFLog.dw(TAG, "onRequestToUpdateDataModel");
                    // Without a context, neither the data nor the adapters are reloaded.
                    if (getContext() != null) {
                        updateDateModel();
                        setAdapter();
                    }
                }

                @Override
                public void onRequestToConfigWatchFacePreview() {
                }

                public void onRequestToCaptureScreen(Runnable reRun) {
                    WFLog.dw(TAG, "onRequestToCaptureScreen");
                    // The capture request goes out first. Then, for faces with a gallery menu, the
                    // history names are converted to cropped paths for the selected clock type and
                    // stored in the background info.
                    mMainControlListener.onRequestToCaptureScreen(reRun, mImageFileName);
                    final String galleryMenuState = getGalleryMenuState();
                    if ("yes".equals(galleryMenuState)) {
                        WFLog.d(TAG, "update HistoryBG - croppedImage");
                        String clockType =
                                mCustomData.getSettingsClockPreviewInfo().getSelectedClockType();
                        setCroppedBGList(clockType);
                    }

                    // save case
                    if (mDeleteHistoryBGList != null && !mDeleteHistoryBGList.isEmpty()) {
                        WFLog.d(TAG, "save - send delete image list to WMS");
                        // Removals are sent only on this save path. Nulling the list afterwards
                        // keeps a second capture from sending them again.
                        WFModelManager.getInstance().setDeleteGalleryImage(getDeviceID(), mHistoryBGClockName, mDeleteHistoryBGList);
                        mDeleteHistoryBGList = null;
                    }
                }

                @Override
                public void onCustomiseSaveDone() {
                    WFLog.i(TAG, "onCustomiseSaveDone");
                    // With no custom data nothing is written and the created list is kept, so a
                    // later destroy still deletes the session's new images.
                    if (mCustomData == null) {
                        return;
                    }
                    ClockSampler clockSampler = mCustomData.getWatchFaceSampler();
                    if (clockSampler != null && clockSampler.isSupport()) {
                        WFLog.i(TAG, "saveUserSamplerIamge Sampler is supported");
                        // The sampler image path is the device folder plus
                        // "<package>_sampler.png". saveUserSamplerImage later copies the current
                        // preview image to this same name.
                        String imageFileName = mPackageName + "_sampler.png";
                        String imagePath =
                                WatchfaceUtils.getGMDeviceFolderFullPath(getContext()) + imageFileName;
                        if (clockSampler.getSamplerInfoListItem(0) != null) {
                            // Static faces describe their sampler as a background plus a
                            // complication. The update runs only when a selected background path,
                            // a complication location from sampler entry 0, and a current
                            // complication ID at that location are all non-empty.
                            if (clockSampler.getSamplerInfoListItem(0).containsKey("bgComplication")) {

                                SettingsClockPreviewInfo settingsClockPreviewInfo = mCustomData.getSettingsClockPreviewInfo();
                                String bgPath = "";
                                String bgValue = "";

                                if (settingsClockPreviewInfo != null) {
                                    if (settingsClockPreviewInfo.getBGInfo() != null
                                            && settingsClockPreviewInfo.getBGInfo().getSelectedBGList() != null) {

                                        bgPath =
                                                settingsClockPreviewInfo.getBGInfo().getSelectedBGList()
                                                        .get(0);

                                    }
                                    ClockSamplerData clockSamplerData =
                                            clockSampler.getSamplerInfoListItem(0).get("bgComplication");
                                    String compID = "";
                                    if (clockSamplerData.getBgComplication() != null
                                            && clockSamplerData.getBgComplication().getComplication()
                                            != null) {

                                        // The location, not the complication ID, is kept here. It
                                        // is the key getCurrentComplication uses to find the
                                        // complication now chosen at that slot.
                                        compID = clockSamplerData.getBgComplication().getComplication().getLocation();

                                    }

                                    if (settingsClockPreviewInfo.getCurrentComplication(compID) != null) {
                                        bgValue =
                                                settingsClockPreviewInfo.getCurrentComplication(compID)
                                                        .getID();
                                    }
                                    if (!bgPath.isEmpty() && !compID.isEmpty() && !bgValue.isEmpty()) {
                                        Complication compli = new Complication(compID, bgValue);
                                        BGComplication bgCompli = new BGComplication(bgPath, compli);
                                        WFLog.d(TAG, "onCustomiseSaveDone bgPath : " +
                                                bgPath + " comp : " + bgValue);
                                        mCustomData.getWatchFaceSampler()
                                                .updateSamplerDataForStaticWF(bgCompli, imagePath);
                                    }
                                }
                            } else {
                                // Non-static faces record every current item selection as the user
                                // sampler.
                                clockSampler.updateSamplerData(getItemInfoList(), imagePath);
                            }
                        }
                    }
                    // The selection result must be written before setCustomSettingData, because
                    // that call hands this same data object to the model.
                    mCustomData.getSettingsClockPreviewInfo().updateSelectionResult(getItemInfoList());
                    ClocksSetup clockSetup = getIdleWatchFace();
                    if (clockSetup != null) {
                        WFModelManager.getInstance().setCustomSettingData(mCustomData, clockSetup.getPackageName());
                        WFModelManager.getInstance().sendSettingResultInfoForModify(clockSetup);
                        // For MyStyle faces a preference also records that the face has been
                        // customized on this device.
                        if (WatchfaceUtils.isMyStyleWatchface(clockSetup.getPackageName())) {
                            WatchfaceUtils.updateCustomizeValuePref(clockSetup.getPackageName(), getContext(), getDeviceID(), true);
                        }
                        WatchfaceUtils.insertSALog(getContext(), mCustomData, clockSetup, getItemInfoList());
                    }

                    // Runs after the model update, so the copied files reflect the saved state.
                    saveUserSamplerImage();
                    // Forgetting the created images here keeps the destroy-time cancelSetting from
                    // deleting them.
                    mCreateHistoryBGList = null;
                }

                @Override
                public void onCustomizeCancelDone() {
                    doCancel();
                }

                @Override
                public void onRequestCustomiseIconChange() {
                    ClocksSetup clocksSetup = getIdleWatchFace();
                    mMainControlListener.onRequestCustomiseIconChange(clocksSetup.getPackageName());
                }

                @Override
                public void onCameraOrGalleryResult(final int requestCode, final int resultCode,
                                                    final Intent data, final Context context) {
                    // All results go to onCameraOrGalleryResultProcess, which switches on the
                    // request code.
                    onCameraOrGalleryResultProcess(requestCode, resultCode, data, context);

                }

                @Override
                public void onRequestSaveCapturedToMain() {
                    WFLog.dw(TAG, "onRequestSaveCapturedToMain()");
                    ClocksSetup clocksSetup = WFModelManager.getInstance().getIdleWatchFace();
                    // Replaces the face's stored image with the captured file; only the success
                    // flag is logged.
                    boolean isSucess =
                            WatchfaceUtils.replaceFileToCapturedFile(getContext(), clocksSetup.getPackageName());
                    WFLog.i(TAG, "onRequestSaveCapturedToMain()" + isSucess);
                }

                @Override
                public void onFragmentAttached() {
                    WFLog.d(TAG, "onFragmentAttached - " + mImageModel);
                    // The image helper needs a context before any camera or gallery launch. The
                    // intent extras are read again from the hosting activity at this point.
                    setImageModel(getContext());
                    getIntentExtra(getSettingMenuFragment().getActivity().getIntent());
                }

                @Override
                public void onUpButtonPressed() {
                    WFLog.d(TAG, "onUpButtonPressed");
                    upButtonPressed();

                }

                @Override
                public void launchRootActivity(final Context context) {
                    WFLog.d(TAG, "launchRootActivity");
                    // Share-via launches are either a non-empty image list or a MyStyle face with
                    // share bundle data. Only those reopen the main watch-face activity.
                    if ((mShareViaImageList != null && !mShareViaImageList.isEmpty())
                            || (WatchfaceUtils.isMyStyleWatchface(mPackageName) && mShareViaMyStyleData != null)) {

                        WFLog.d(TAG, "sharevia");
                        launchPluginActivity(context);
                    } else {
                        WFLog.d(TAG, "not sharevia");
                    }

                }

                @Override
                public void onConfigurationChanged(final Configuration newConfig) {
                    // setAdapter only builds when the menu adapter is null, so the old one is
                    // destroyed first to rebuild the rows for the new configuration.
                    clearAdapter();
                    setAdapter();

                }

                @Override
                public void onRequestToShowPreviewThumbnail() {

                }
            };
        }

        return mSettingMenuEventListener;
    }

    /**
     * The host's watch-face model knows the idle face of a newer watch only; an older watch's idle
     * face is read from its clock list, as WFModelManager reads that watch's settings.
     */
    private ClocksSetup getIdleWatchFace() {
        return WatchfaceUtils.isNewWatchfaceSupport(getDeviceID()) ? WFModelManager.getInstance().getIdleWatchFace()
                : ClockUtils.getIdleClockSetup(getContext());
    }

    /**
     * Starts WatchFaceMainActivity with "fromShareVia" set to true. With a null context nothing is
     * started.
     */
    private void launchPluginActivity(Context context) {
        if (context != null) {
            Intent i = new Intent();
            i.setClass(context, WatchFaceMainActivity.class);
            i.putExtra("fromShareVia", true);
            context.startActivity(i);
        }
    }
    /**
     * Same decision as the back button: show the save dialog when something changed, otherwise
     * finish.
     */
    public void upButtonPressed() {
        WFLog.d(TAG, "upButtonPressed");
        if (mIsSettingChanged) {
            mFragment.showSaveDialog();
        } else {
            mFragment.finishActivity();
        }
    }
    protected void setImageModel(final Context context) {
        WFLog.d(TAG, "setImageModel - " + mImageModel);
        if (mImageModel == null) {
            // The helper's crop callback routes to launchCropActivity with the data URIs, output
            // URIs and request code the helper chose.
            mImageModel = new CustomizeImageCropHelper((dataUriList, outputUriList, requestCode) -> launchCropActivity(dataUriList, outputUriList, requestCode));
        }

        mImageModel.setContext(context);
    }

    /**
     * Rewrites mScreenHistoryBGList in place with WatchfaceUtils.convertGalleryPath (cropped set
     * to true) for the given clock type, then stores that list as the background's cropped list.
     * The list must be non-null. After this call its entries are converted paths, not bare file
     * names.
     */
    protected void setCroppedBGList(String clockType) {
        final int count = mScreenHistoryBGList.size();
        for (int i = 0; i < count; i++) {
            final String croppedImage = WatchfaceUtils.convertGalleryPath(mScreenHistoryBGList.get(i),
                    clockType, true, mCustomData.getSettingsClockPreviewInfo());
            WFLog.d(TAG, "mScreenHistoryBGList[" + i + "] : " + croppedImage);
            mScreenHistoryBGList.set(i, croppedImage);
        }
        getPreviewInfo().getBGInfo().setCroppedBGList(mScreenHistoryBGList);
    }

    /**
     * Copies "<folder><package>.png" to "<package>_sampler.png" and "<package>_result.xml" to
     * "<package>_result_user_sampler.xml". Nothing happens when the device folder does not exist
     * or the face has no supported sampler.
     */
    private void saveUserSamplerImage() {
        WFLog.d(TAG, "saveUserSamplerIamge");
        if (mCustomData != null) {
            if (mCustomData.getWatchFaceSampler() != null && mCustomData.getWatchFaceSampler().isSupport()) {
                WFLog.d(TAG, "saveUserSamplerIamge Sampler is supported");
                String imagePath = WatchfaceUtils.getGMDeviceFolderFullPath(getContext());
                if (new File(imagePath).exists()) {
                    // The folder path is joined directly to the package name, so
                    // getGMDeviceFolderFullPath has to end with a separator.
                    String basePath = imagePath + mPackageName;
                    String samplerImagePath = basePath + "_sampler.png";
                    WatchFaceUtil.copyFile(basePath + ".png", samplerImagePath);
                    WatchFaceUtil.copyFile(basePath + "_result.xml", basePath + "_result_user_sampler.xml");
                }
            } else {
                WFLog.e(TAG, "saveUserSamplerIamge() Sampler is not supported");
            }
        }
    }

    /**
     * Each handler is unregistered if present and its field set to null. A later
     * registerEventListener call can then register new ones.
     */
    protected void unregisterEventListener() {
        if (null != mIdleWatchFaceChangeEventHandler) {
            WFModelManager.getInstance().unregistListener(mIdleWatchFaceChangeEventHandler);
        }
        mIdleWatchFaceChangeEventHandler = null;

        if (null != mHMAsyncEventHAndler) {
            WFModelManager.getInstance().unregistListener(mHMAsyncEventHAndler);
        }
        mHMAsyncEventHAndler = null;

        if (null != mUpdateDetailSettingEventHandler) {
            WFModelManager.getInstance().unregistListener(mUpdateDetailSettingEventHandler);
        }
        mUpdateDetailSettingEventHandler = null;

        if (null != mWatchfaceScreenCaptureEventHandler) {
            WFModelManager.getInstance().unregistListener(mWatchfaceScreenCaptureEventHandler);
            mWatchfaceScreenCaptureEventHandler = null;
        }
        if (null != mWfShareViaIdleWfChangeEventHandler) {
            WFModelManager.getInstance().unregistListener(mWfShareViaIdleWfChangeEventHandler);
        }
        mWfShareViaIdleWfChangeEventHandler = null;
    }

    @Override
    public void setUI(BaseFragment managedFragment) {
        WFLog.i(TAG, "setUI " + managedFragment);
        // The fragment must be a WfCustomizeMenuFragment; any other BaseFragment fails the cast
        // with ClassCastException.
        mFragment = (WfCustomizeMenuFragment) managedFragment;
        if (mFragment != null) {
            if (mFragment.getActivity() != null) {
                getIntentExtra(mFragment.getActivity().getIntent());
            } else {
                WFLog.e(TAG, "setUI getActivity null");
            }
            mFragment.setEventListener(getSettingMenuEventListener());
            // Every newly attached fragment starts with no sampler selected.
            mSamplerSelectedPos = -1;
            registerEventListener();
        } else {
            WFLog.e(TAG, "setUI mFragment null");
        }
    }

    protected void setAdapter() {
        // Subclasses can override setAdapter, but this class only builds the menu adapter.
        setSettingMenuAdapter();
    }

    public void validatePermissionResult(final int requestCode, final int[] grantResults) {
        // Only the first grant result is checked, since a single CAMERA permission is requested.
        // Request codes other than 2915 and 2917 are ignored even when granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            WFLog.dw(TAG, "cameraPermissionsResult Permission Granted");
            if (requestCode == 2915 ||
                    requestCode == 2917) {
                permissionGranted(requestCode);
            }
        } else {
            WFLog.e(TAG, "cameraPermissionsResult Permission Denied");
        }
    }

    private void permissionGranted(final int requestCode) {
        if (mImageModel != null) {
            // With no image helper yet, a granted permission launches nothing.
            mImageModel.processLaunchCameraActivity(mFragment, requestCode);
        }
    }

    protected void onUiDestroyedInternal() {
        WFLog.i(TAG, "onUiDestroyedInternal TODO ");
        // Dropping the color adapter makes the next color-row bind build a new one with the
        // current selection.
        if (mColorAdapter != null) {
            mColorAdapter = null;
        }
        if (mImageModel != null) {
            mImageModel.destroy();
            mImageModel = null;
        }
    }

    protected void showBackgroundImage() {
        // Requires the menu adapter to exist; it is null after clearAdapter until setAdapter runs
        // again.
        mWfCustomizeMenuAdapter.showBackgroundImage();
    }

    private void onCameraOrGalleryResultProcess(final int requestCode, final int resultCode, final Intent data,
                                                final Context context) {

        switch (requestCode) {
            // gallery pick for backgrounds
            case 2913:
                // The picker result can arrive in three shapes: clip data with several URIs,
                // extras with string lists under "selectedItems" or "pick-result-data", or a
                // single data URI.
                if (resultCode == Activity.RESULT_OK) {
                    WFLog.i(TAG, "REQUEST_CODE_GALLERY: TODO");
                    WFLog.i(TAG, "Intent : " + data);
                    WFLog.i(TAG, "Intent extras: " + data.getExtras());
                    WFLog.i(TAG, "Intent data: " + data.getData());
                    WFLog.i(TAG, "Intent clip data: " + data.getClipData());
                    ArrayList uriList = null;
                    int count = 0;
                    ArrayList<Uri> urlList = new ArrayList<>();

                    // This loop only logs each URI; the next block collects them.
                    if (data.getClipData() != null) {
                        ClipData mClipData = data.getClipData();
                        WFLog.i(TAG, "Intent clip data count: " + data.getClipData().getItemCount());
                        for (int z = 0; z < mClipData.getItemCount(); z++) {
                            ClipData.Item item = mClipData.getItemAt(z);
                            Uri uri = item.getUri();
                            WFLog.i(TAG, "uri = " + uri);
                        }
                    }

                    // With clip data, the count equals the number of clip items and every item's
                    // URI is collected.
                    if (data.getClipData() != null) {
                        WFLog.i(TAG, "Intent clip data available");
                        ClipData mClipData = data.getClipData();
                        count = mClipData.getItemCount();
                        for (int i = 0; i < mClipData.getItemCount(); i++) {
                            ClipData.Item item = mClipData.getItemAt(i);
                            Uri uri = item.getUri();
                            urlList.add(uri);
                        }
                        WFLog.i(TAG, "items Count ->" + count);
                        WFLog.i(TAG, "items -> " + urlList.toString());

                    } else if (data.getExtras() != null) {
                        WFLog.i(TAG, "Intent extra available");
                        Bundle bundle = data.getExtras();
                        for (String key : bundle.keySet()) {
                            Object value = bundle.get(key);
                            WFLog.i(TAG, "Print Bundle extras: " + key + " : " + (value != null
                                    ? value : "null"));
                        }

                        // A missing "selectedCount" yields 0. When neither list key is present,
                        // the plain data URI is used and the count becomes 1.
                        count = bundle.getInt("selectedCount");
                        uriList = bundle.getStringArrayList("selectedItems");

                        if (uriList == null) {
                            uriList = bundle.getStringArrayList("pick-result-data");
                        }

                        if (uriList == null) {
                            urlList.add(data.getData());
                            count = 1;
                        }

                        if (uriList == null) {
                            WFLog.e(TAG, "items = NULL!!!");
                        } else {
                            WFLog.i(TAG, "items Count ->" + count);
                            WFLog.i(TAG, "items -> " + uriList.toString());
                            // The extras hold the picked items as strings, so each one is
                            // parsed into a Uri.
                            urlList = new ArrayList<>();
                            for (Object item : uriList) {
                                urlList.add(Uri.parse(String.valueOf(item)));
                            }
                            WFLog.i(TAG, "urlList = " + urlList);
                        }

                    } else {
                        urlList.add(data.getData());
                        WFLog.i(TAG, "item -> " + urlList.toString());
                        count = 0;
                    }
                    // For example, 3 picked images plus 18 in history gives 21. With mGalleryNum
                    // at 20 the toast is shown and nothing goes to crop.
                    int backgroundImageCount = count + mScreenHistoryBGList.size();
                    WFLog.i(TAG, "backgroundImageCount = " + backgroundImageCount
                            + ", mGalleryNum = " + mGalleryNum);

                    if (backgroundImageCount <= mGalleryNum) {
                        if (mImageModel != null) {
                            // Passing 2914 makes the crop result come back through the crop branch
                            // of this switch.
                            mImageModel.handleGalleryResult(2914, urlList, context);
                        }
                    } else {
                        final String maxMessage = getContext().getResources().getQuantityString(
                                R.plurals.home_bg_max_more_image_toast2_identifier, mGalleryNum,
                                mGalleryNum);
                        WatchfaceUtils.showMessage(getSettingMenuFragment().getActivity(), maxMessage);

                    }

                } else {
                    // A cancelled pick just redraws the background list.
                    showBackgroundImage();
                }
                break;
            // crop result for backgrounds
            case 2914:
                WFLog.d(TAG, "REQUEST_CROP: TODO : default crop");
                // Creates the history and created lists if this is the first addition, so the crop
                // output can be recorded even when initBackground never made them.
                if (resultCode == Activity.RESULT_OK) {
                    WFLog.d(TAG, "REQUEST_CROP: default crop");
                    final ArrayList<String> fileName = new ArrayList<String>();
                    if (mScreenHistoryBGList == null) {
                        WFLog.d(TAG, "mScreenHistoryBGList is null");
                        mScreenHistoryBGList = new ArrayList<>();
                    }
                    if (mCreateHistoryBGList == null) {
                        WFLog.d(TAG, "mCreateHistoryBGList is null");
                        mCreateHistoryBGList = new ArrayList<>();
                    }
                    // Reset for each crop batch, so it holds only this batch's names.
                    mGalleryImageUriList = new ArrayList<>();
                    ArrayList<Uri> urlList = data.getParcelableArrayListExtra("outputUriList");
                    // The crop output list is capped at the fixed 20 here, not at mGalleryNum.
                    if (urlList.size() <= DEFAULT_MAX_GALLERY_ITEM) {
                        for (final Uri mImageUri : urlList) {
                            WFLog.d(TAG, "Output Uri: " + mImageUri);
                            // The last path segment of each output URI is the cropped file's name
                            // inside the external cache folder. The model receives that name with
                            // ".png" appended, plus the cache path to copy from.
                            String newImageName = mImageUri.getLastPathSegment();
                            WFLog.d(TAG, "newImageName: " + newImageName);

                            String galleryImagePath =
                                    context.getExternalCacheDir().toString() + "/" + newImageName;

                            WFLog.d(TAG, "galleryImagePath: " + galleryImagePath);
                            WFModelManager.getInstance().setAddGalleryImage(getDeviceID(),
                                    mHistoryBGClockName, newImageName + ".png", galleryImagePath);
                            fileName.add(newImageName);
                            // The same ID-based name goes into the shown history, this batch's
                            // list, and the created list, which cancel uses to delete it again.
                            mScreenHistoryBGList.add(WatchfaceUtils.getIdFromImageName(newImageName)
                                    + ".png");
                            mGalleryImageUriList.add(
                                    WatchfaceUtils.getIdFromImageName(newImageName) + ".png");
                            mCreateHistoryBGList.add(WatchfaceUtils.getIdFromImageName(newImageName)
                                    + ".png");
                        }

                        // Sorting puts the newest history image first.
                        Collections.sort(mScreenHistoryBGList, myComparator);
                        SettingsClockPreviewInfo previewInfo = getPreviewInfo();

                        if (previewInfo != null) {
                            // Converts the whole history to cropped paths for the current clock
                            // type before the new images are selected.
                            setCroppedBGList(previewInfo.getSelectedClockType());
                        }

                        // The raw names from this batch, not the converted history, are converted
                        // again and made the selected background.
                        updateGalleryImage(getPreviewInfo(), fileName);

                        showBackgroundImage();
                    } else {
                        mGalleryImageUriList = new ArrayList<>();
                        final String maxMessage = getContext().getResources().getQuantityString(
                                R.plurals.home_bg_max_more_image_toast2_identifier,
                                DEFAULT_MAX_GALLERY_ITEM, DEFAULT_MAX_GALLERY_ITEM);
                        WatchfaceUtils.showMessage(getSettingMenuFragment().getActivity(),
                                maxMessage);
                    }

                } else {
                    // A cancelled crop reopens the gallery picker.
                    launchGallery();
                }
                break;
            // camera capture for backgrounds
            case 2915:
                // A successful capture goes to crop with 2914, like a gallery pick.
                if (resultCode == Activity.RESULT_OK) {

                    if (mImageModel != null) {
                        mImageModel.handleCameraResult(2914, context);
                    }
                    WFLog.d(TAG, "REQUEST_CODE_CAMERA: TODO");
                } else {
                    if (mImageModel != null) {
                        WFLog.d(TAG, "mCameraPhoto : " + mImageModel.getCameraPhoto()
                                + ", mCameraPhotoPath : " + mImageModel.getCameraPhotoPath());
                        // On a cancelled capture the helper's photo URI is deleted through the
                        // content resolver, so an empty capture entry is not left behind.
                        getContext().getContentResolver().delete(mImageModel.getCameraPhoto(), null, null);
                    }
                    showBackgroundImage();
                }

                break;
            // handle shortcut app change
            case 2912:
                // Result of the shortcut-app chooser opened by handleGridExtraInfo. The chosen
                // class name is stored on the complication at the returned location, and the
                // result code is not checked.
                WFLog.i(TAG, "onActivityResult() - REQUEST_CODE_CHANGE_SHORTCUT_APP");
                if (data != null) {
                    String chosenApp = data.getStringExtra("chosenApp");
                    String className = data.getStringExtra("className");
                    String location = data.getStringExtra("location");
                    WFLog.d(TAG, "chosenApp : " + chosenApp + " / className : " + className
                            + " / location : " + location);
                    Complication curComplication =
                            mCustomData.getSettingsClockPreviewInfo()
                                    .getCurrentComplication(location);
                    if (curComplication != null) {
                        curComplication.setShortcutAppClassName(className);
                    }
                }
                break;
            // gallery pick for color picking backgrounds
            case 2916:
                // A color-picking gallery pick takes only the single data URI and sends it to crop
                // with 2918.
                if (resultCode == Activity.RESULT_OK) {
                    WFLog.d(TAG, "REQUEST_CODE_COLOR_CENTRIC_GALLERY: TODO");
                    if (mImageModel != null) {
                        ArrayList<Uri> uriList = new ArrayList<>();
                        uriList.add(data.getData());
                        mImageModel.handleGalleryResult(
                                2918, uriList,
                                context);
                    }
                }
                break;
            // camera capture for color picking backgrounds
            case 2917:
                // A color-picking camera capture also goes to crop with 2918.
                if (resultCode == Activity.RESULT_OK) {

                    if (mImageModel != null) {
                        mImageModel.handleCameraResult(2918,
                                context);
                    }
                }
                break;
            // crop result for color picking backgrounds
            case 2918:
                // The crop extras (with "color" and "pattern") are added to the saved target item.
                // The target is cleared even when the crop failed.
                if (resultCode == Activity.RESULT_OK) {
                    onColorPickingBackgroundAdded(mActivityResultTarget, data.getExtras());
                }
                mActivityResultTarget = null;
                break;
            default:
                break;
        }
    }

    /**
     * Converts each name to a gallery path and makes those paths the selected background. If the
     * background binds hands, the matching hand group is selected. For photo-group backgrounds the
     * preview is pushed to the main controller.
     */
    protected void updateGalleryImage(SettingsClockPreviewInfo previewInfo,
                                      ArrayList<String> fileName) {
        WFLog.d(TAG, "updateGalleryImage() - previewInfo : " + previewInfo + " fileName : "
                + fileName.toString());
        // My-photo preview V2 faces go ahead even without background info; others need the
        // background object.
        if (previewInfo != null && (isMyPhotoPreviewV2 || previewInfo.getBGInfo() != null)) {
            Background previewInfoBg = previewInfo.getBGInfo();
            String clockType = previewInfo.getSelectedClockType();
            ArrayList<String> fileNameList = new ArrayList<String>();
            for (String name : fileName) {
                String xmlFile = convertGalleryPath(name, clockType, previewInfo);
                WFLog.i(TAG, "xmlFilePath : " + xmlFile);
                fileNameList.add(xmlFile);
            }
            setSelectedBackground(fileNameList);
            if (previewInfoBg != null && previewInfoBg.isChangeableClockHand()) {
                ClockHands handsInfo = previewInfo.getClockHandsInfo();
                if (handsInfo != null) {
                    handsInfo.setSelectedGroup(handsInfo
                            .findClockHandGroupById(previewInfoBg.getSelectedClockHandId()));
                }
            }
            if (previewInfoBg != null && previewInfoBg.isPhotoGroup()) {
                mMainControlListener.onRequesToSetSettingsClockPreviewInfo(previewInfo);
            }
        }

    }
    /**
     * Gallery paths always use the cropped form; subclasses may override the conversion.
     */
    protected String convertGalleryPath(String fileName, String clockType, SettingsClockPreviewInfo previewInfo) {
        return WatchfaceUtils.convertGalleryPath(fileName, clockType, true, previewInfo);
    }

    /**
     * Refreshes the whole menu. When it is called before the adapter exists, it only logs.
     */
    protected void NotifyAdapter() {
        if (mWfCustomizeMenuAdapter == null) {
            WFLog.e(TAG, "mWfSettingMenuAdapter is null");
            return;
        }
        mWfCustomizeMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts a "Sampler" row at index 0 unless the first row already has that ID, so repeated
     * data loads do not add it twice. The item list must be non-empty for get(0).
     */
    private void addSamplerElement() {
        WFLog.i(TAG, "addSamplerElement TODO : ");

        if ("Sampler".equals(mCustomData.getSettingsItemInfoList().getItemList().get(0).getID())) {
            WFLog.d(TAG, "Sampler is already added.");
        } else {
            SettingsItemInfo samplerItem = new SettingsItemInfo();
            samplerItem.setID("Sampler");
            samplerItem.setTitle(getContext().getResources().getString(R.string.wf_customize_premade));
            samplerItem.setSettingType("sampler");
            samplerItem.setTitleType("title");
            mCustomData.getSettingsItemInfoList().getItemList().add(0, samplerItem);
            WFLog.d(TAG, "Add Sampler to mSettingsItemInfoList.");
        }
    }

    /**
     * Clears the gallery thumbnails and names and destroys the menu adapter. Both updateDateModel
     * and onUIDestroy rely on this before rebuilding or releasing.
     */
    private void clearData() {
        WFLog.i(TAG, "clearData");
        if (mGalleryImage != null) {
            mGalleryImage.clear();
            mGalleryImage = null;
        }
        if (mGalleryImageName != null) {
            mGalleryImageName.clear();
            mGalleryImageName = null;
        }

        clearAdapter();
    }

    protected void clearAdapter() {
        if (mWfCustomizeMenuAdapter != null) {

            mWfCustomizeMenuAdapter.destroyAdapter();
            mWfCustomizeMenuAdapter = null;
        }
    }

    protected void updateDateModel() {
        WFLog.i(TAG, "updateDateModel - " + mPackageName);

        if (getContext() == null) {
            WFLog.i(TAG, "updateDateModel - context is null");
            return;
        }

        // Old adapters, thumbnails, paths and bitmaps are all released before the new data is
        // fetched, so nothing built from the previous load survives.
        clearData();

        if (mWallpaperImage != null) {
            mWallpaperImage.clear();
        }

        if (mColorCentricPathList != null) {
            mColorCentricPathList.clear();
        }

        if (mWfClockBitmapStorage != null) {
            mWfClockBitmapStorage.clear();
            mWfClockBitmapStorage = null;
        }

        // The cached row adapters are nulled so the next bind builds them with the new data and
        // bitmap storage.
        mSettingsClockHandsAdapter = null;
        mSettingsClockDialAdapter = null;
        mSettingsComplicationsAdapter = null;

        WFLog.i(TAG, "updateDateModel getWatchFaceResultInfo");
        mScreenCaptureResponseTimeout = 5000;
        // The data is fetched by mPackageName, so setUI or onFragmentAttached must have read the
        // intent extras first.
        mCustomData = WFModelManager.getInstance().getClockCustomSettingData(mPackageName);

        ClocksSetup clocksSetup = WFModelManager.getInstance().getIdleWatchFace();
        if (clocksSetup != null) {
            if (WatchfaceUtils.isShuffleWatchface(clocksSetup.getPackageName())) {
                WatchfaceUtils.insertShuffleCustomizeSALog(getContext(), mCustomData,
                        getItemInfoList());
            }
        }

        // Order: the my-photo version flag and the hooks come first, then init reads the
        // background and clock-type settings of the new data.
        getMyPhotoWFPreviewVersion();
        setBackgroundSettingItemInfo();
        setColorCentricSettingItemInfo();

        init();

        // Bitmaps and paths are built only when both the preview info and the item list exist.
        // Without them the bitmap storage stays null.
        if (mCustomData.getSettingsClockPreviewInfo() != null &&
                mCustomData.getSettingsItemInfoList() != null) {
            WFLog.i(TAG, "updateDateModel mIsFromCreateClock - " + mIsFromCreateClock);

            wfCustomizeBitmap = getCustomizeBitmapHelper();
            // If wf has sampler, add sampler elements and store bitmaps to WfClockBitmapStorage.
            if (mCustomData.getWatchFaceSampler() != null && mCustomData.getWatchFaceSampler().isSupport() && (!mIsFromCreateClock)) {
                // When the sampler row is added, the sampler's preview image paths are stored with
                // the other bitmaps for the sampler adapter.
                addSamplerElement();
                mWfClockBitmapStorage = wfCustomizeBitmap.storeBitmap(getContext(),
                        mCustomData.getSettingsClockPreviewInfo(), mCustomData.getSettingsItemInfoList()
                                .getItemList(),
                        mCustomData.getWatchFaceSampler().getPreviewImagePaths());
            } else {
                mWfClockBitmapStorage = wfCustomizeBitmap.storeBitmap(getContext(),
                        mCustomData.getSettingsClockPreviewInfo(), mCustomData.getSettingsItemInfoList()
                                .getItemList(), null);
            }

            mColorCentricPathList =
                    getColorCentricImagePath(mCustomData.getSettingsItemInfoList().getItemList());

            // When the background is not a photo group, the preloaded wallpapers shown in the
            // background list are resolved to files that exist.
            if (!mSupportWallpaper) {
                mWallpaperImage = getWallPaperPath(
                        mCustomData.getSettingsClockPreviewInfo().getBGInfo().getAllBGList());
            }
        }
        WFLog.i(TAG, "updateDateModel - " + mPackageName + " mCustomData = " + mCustomData);
    }

    public void setOnRequestToMainControlListener(
            final OnRequestToMainControlListener listener) {
        mMainControlListener = listener;
    }

    private void getMyPhotoWFPreviewVersion() {
        WFLog.d(TAG, "getMyPhotoWFPreviewVersion()");
        SettingsClockPreviewInfo previewInfo = getPreviewInfo();
        // With no preview info the flag keeps its previous value.
        if (null != previewInfo) {
            this.isMyPhotoPreviewV2 = WatchfaceUtils.isMyPhotoPackage(mPackageName)
                    && WatchFaceUtil
                    .matchVersion(previewInfo.getPreviewVersion());
            WFLog.d(TAG, "getMyPhotoWFPreviewVersion()- isMyPhotoPreviewV2: " + isMyPhotoPreviewV2);
        }
    }

    protected void setBackgroundSettingItemInfo() {
        WFLog.d(TAG, "setBackgroundSettingItemInfo()");
    }

    protected void getIntentExtra(final Intent intent) {
        WFLog.i(TAG, "getIntentExtra()");
        // All five extras are read only when the intent has extras; otherwise the previous values
        // stay.
        if (intent.getExtras() != null) {
            mPackageName = intent.getStringExtra("PackageName");
            mImageFileName = intent.getStringExtra("ImageFileName");
            mIsFromCreateClock = intent.getBooleanExtra("IsFromCreateClock", false);
            mShareViaImageList = intent.getStringArrayListExtra("shareViaImageList");
            mShareViaMyStyleData = intent.getBundleExtra("shareViaMyStyleData");
            WFLog.dw(TAG, "getIntentExtra() - mPackageName : " + mPackageName + " / mImageFileName : "
                    + mImageFileName + " / mIsFromCreateClock : " + mIsFromCreateClock);
        } else {
            WFLog.e(TAG, "intent.getExtras() is not Exist!!!");
        }
    }

    protected void setSettingChanged(boolean bEnable) {
        mIsSettingChanged = bEnable;
    }

    protected void enableSaveCancelButtons(boolean bEnable) {
        WFLog.d(TAG, "bottom container - save canel enable");

        // Enabled buttons get full alpha, disabled ones get 0.5.
        float alphaValue = NORMAL_ALPHA_VALUE;
        if (bEnable) {
            alphaValue = NORMAL_ALPHA_VALUE;
        } else {
            alphaValue = DIM_ALPHA_VALUE;
        }

        if (mSaveButton != null) {
            mSaveButton.setEnabled(bEnable);
            mSaveButton.setAlpha(alphaValue);
        }
        if (mCancelButton != null) {
            mCancelButton.setEnabled(bEnable);
            mCancelButton.setAlpha(alphaValue);
        }
    }

    public void setParentSubUI(View saveButton, View cancelButton) {
        WFLog.i(TAG, "setParentSubUI");
        mSaveButton = saveButton;
        if (mSaveButton != null) {
            mSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    WFLog.i(TAG, "saveButton onclicked");
                    SALogUtil.insertSALog("WF003", "WF0030", "Customized");
                    // Both buttons stay disabled until onScreenshotReceived re-enables them. This
                    // blocks a second save while one is running.
                    enableSaveCancelButtons(false);
                    mFragment.onSaveButtonClick(v, isSupportCaptureScreenShot());
                }
            });
        }
        mCancelButton = cancelButton;
        if (mCancelButton != null) {
            mCancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    WFLog.i(TAG, "cancelButton onclicked");
                    // Cancel also disables both buttons before the fragment handles the cancel
                    // event.
                    enableSaveCancelButtons(false);
                    mFragment.onCustomizeCancelEvent();
                }
            });
        }
    }

    /**
     * Maps an adapter position to a wallpaper or a gallery image. First the button cells are
     * subtracted, then the wallpaper count. For example, with 2 buttons and 5 wallpapers, position
     * 8 gives clickIndex 6, which is not below 5, so it becomes gallery index 1.
     */
    protected void setClickImage(int index) {
        WFLog.d(TAG, "setClickImage(" + index + ")");
        int clickIndex = index - mButtonCount;

        if (mCustomData.getSettingsClockPreviewInfo() == null) {
            WFLog.d(TAG, "setClickImage SettingClockPReviewInfo is Null");
            return;
        }

        if (!isMyPhotoPreviewV2 && (mCustomData.getSettingsClockPreviewInfo() != null
                && mCustomData
                .getSettingsClockPreviewInfo().getBGInfo() == null)) {
            WFLog.e(TAG, "setClickImage background is null");
            return;
        }

        ArrayList<String> allBgImageList = getBGImageList();

        if (allBgImageList == null) {
            WFLog.d(TAG, "setClickImage allBGList is null");
            return;
        }

        int wallPaperCount = 0;
        // My-photo clock types and photo groups list no wallpapers, so every non-button position
        // is a gallery image.
        if ("com.samsung.watch-face-editor-digital-my-photo".equals(mCustomData.getSettingsClockPreviewInfo().getSelectedClockType())) {
            wallPaperCount = 0;
        } else {
            if (isPhotoGroup()) {
                wallPaperCount = 0;
            } else {
                wallPaperCount =
                        allBgImageList.size();
            }
        }

        int indexSet = 0;
        if (clickIndex < wallPaperCount) {
            indexSet = 1;
        } else {
            clickIndex -= wallPaperCount;
            indexSet = 2;
        }
        switch (indexSet) {
            case 1:
                setWallpaperImage(allBgImageList, clickIndex);
                break;

            case 2:

                WFLog.d(TAG, "GALLERY");
                // A negative index means a button position leaked through. It only logs.
                if (clickIndex >= 0) {
                    // The index must also be below the history size, since get() on a larger index
                    // throws.
                    if (mScreenHistoryBGList == null || mScreenHistoryBGList.get(
                            clickIndex) == null) {

                        WFLog.e(TAG, "data has null value.");
                        return;
                    }
                    WFLog.d(TAG,
                            "Background Gallery: " + mScreenHistoryBGList.get(clickIndex));

                    ArrayList<String> fileName = new ArrayList<String>();
                    // A single-item list so updateGalleryImage can convert the name and select it
                    // as the background.
                    fileName.add(mScreenHistoryBGList.get(clickIndex));
                    updateGalleryImage(getPreviewInfo(), fileName);
                } else {
                    WFLog.e(TAG, "index : " + clickIndex);
                }
                break;
            default:
        }

    }

    /**
     * Selects allBGList[clickIndex] as the background. Static previews select it on the live
     * preview and ask for a preview update. Non-photo-group faces may swap in a file-name variant
     * that depends on complications, and may switch the luxury skeleton complication to the GC
     * one.
     */
    protected void setWallpaperImage(ArrayList<String> allBGList, int clickIndex) {
        WFLog.d(TAG, "setClickImage WALLPAPERS");
        Background bg = getPreviewInfo().getBGInfo();
        ArrayList<String> bgImageList = new ArrayList<String>();
        bgImageList.add(allBGList.get(clickIndex));

        WFLog.d(TAG, "setClickImage DIAL wallpapers: " + allBGList.get(clickIndex));
        bg.setSelectedBGList(bgImageList);

        WFLog.d(TAG, "setClickImage DIAL mCustomData.getSettingsClockPreviewInfo().getSelectedClockType() : "
                + mCustomData.getSettingsClockPreviewInfo().getSelectedClockType());
        SettingsClockPreviewInfo spInfo = mCustomData.getSettingsClockPreviewInfo();
        // static
        if ("static".equals(spInfo.getClockPreviewType())) {
            Background mbg = mCustomData.getSettingsClockPreviewInfo().getBGInfo();
            ArrayList<String> mbgImageList = new ArrayList<String>();
            mbgImageList.add(0, allBGList.get(clickIndex));
            mbg.setSelectedBGList(mbgImageList);
            handleWallPaperUpdated(mWallpaperAdapter);
        } else if (!spInfo.getBGInfo().isPhotoGroup()) {
            String fileNameFull = allBGList.get(clickIndex);
            // The variant suffix follows the complications: "_com_off_vi_off" when any selected
            // complication is "none", otherwise "_com_on_vi_off".
            if (spInfo.getBGInfo().isChangeableImageFileName()) {
                String fileName;
                if (isComplicationOn()) {
                    WFLog.d(TAG, "setClickImage DIAL isComplicationOn");
                    fileName = WatchfaceUtils
                            .getBackgroundImageFileName(getContext(), fileNameFull, "_com_on_vi_off");
                } else {
                    fileName = WatchfaceUtils
                            .getBackgroundImageFileName(getContext(), fileNameFull, "_com_off_vi_off");
                }
                ArrayList<String> newAllBgImageList = new ArrayList<>();
                newAllBgImageList.add(fileName);
                mCustomData.getSettingsClockPreviewInfo().getBGInfo().setSelectedBGList(newAllBgImageList);

            }
            // Without a selected complication list the skeleton check below cannot run, so the
            // method stops here.
            if (mCustomData.getSettingsClockPreviewInfo().getSelectedComplicationList() == null) {
                WFLog.d(TAG, "SetClickImage SelectedComplicationList is null");
                return;
            }
            ArrayList<Complication> selectedComplication =
                    mCustomData.getSettingsClockPreviewInfo().getSelectedComplicationList();
            ArrayList<ClockExtraInfo> clockExtraInfo =
                    mCustomData.getSettingsClockPreviewInfo().getClockExtraInfoList();
            ClockExtraInfo GCInfo = null;
            // If several extra infos carry the GC ID, the last one in the list wins.
            if (clockExtraInfo != null) {
                for (ClockExtraInfo cEInfo : clockExtraInfo) {
                    if ("analog_luxury_gc".equals(cEInfo.getID())) {
                        GCInfo = cEInfo;
                    }
                }
            }

            // check skeleton complication
            if (GCInfo != null && "luxury_hands_blue".equals(
                    mCustomData.getSettingsClockPreviewInfo().getClockHandsInfo()
                            .getSelectedGroup())) {
                // Each skeleton complication gets the GC ID. Only the first settings item that has
                // an apps-clock list item is renamed to the GC entry. The preview is then pushed
                // once for each swapped complication.
                for (Complication temp : selectedComplication) {
                    if ("analog_luxury_dynamic".equals(temp.getID())) {
                        WFLog.i(TAG, "Idle watchface is luxury blue and complication is skeleton.");
                        WFLog.i(TAG, "Change skeleton to GC for complication.");
                        String location = temp.getLocation();
                        String skeletonID = temp.getID();

                        // update complication
                        temp.setID(GCInfo.getID());

                        // update settings item info
                        for (SettingsItemInfo itemInfo : getItemInfoList()) {
                            if (itemInfo.getAppsClockListItem() != null) {
                                SettingsItemAppsClockListItem listItem =
                                        itemInfo.getAppsClockListItem();
                                listItem.setID(GCInfo.getID());
                                listItem.setPackageName(GCInfo.getPackageName());
                                listItem.setDisplayName(GCInfo.getDisplayName());
                                break;
                            }
                        }
                        // set complication
                        ComplicationSet compliSet = new ComplicationSet();
                        compliSet.setId(location, skeletonID);
                        mMainControlListener.onRequesToSetSettingsClockPreviewInfo(
                                mCustomData.getSettingsClockPreviewInfo());
                    }
                }
            }

        }
    }

    /**
     * Removes only the first entry equal to the name. A name that is not in the list changes
     * nothing.
     */
    private void deleteScreenHistoryBG(final String deletedFileName) {
        WFLog.i(TAG, "deleteScreenHistoryBG() - deletedFileName : " + deletedFileName);
        if (mScreenHistoryBGList == null) {
            WFLog.e(TAG, "mScreenHistoryBGList is null");
            return;
        }

        int imageCount = mScreenHistoryBGList.size();
        for (int i = 0; i < imageCount; i++) {
            if (mScreenHistoryBGList.get(i).equals(deletedFileName)) {
                WFLog.d(TAG, "success - " + deletedFileName + "is deleted in mScreenHistoryBGList");
                mScreenHistoryBGList.remove(i);
                break;
            }
        }
    }

    /**
     * The thumbnail at the position is recycled before removal, freeing its pixels now. The caller
     * has already removed the name from the history, so imageCount below counts what remains.
     */
    private void deleteBackgroundImage(final int index, final String deletedFileName, boolean isPhotoGroup) {
        WFLog.d(TAG, "deleteBackgroundImage() - position : " + index
                + ", delete : " + deletedFileName);
        if (mGalleryImage.get(index) != null) {
            mGalleryImage.get(index).recycle();
        }
        mGalleryImage.set(index, null);
        mGalleryImage.remove(index);

        // Selection repair runs only for my-photo clocks and photo groups; other faces keep their
        // current background selection.
        if (WatchfaceUtils.isMyPhotoClock(mPackageName) || isPhotoGroup) {

            final int imageCount = mScreenHistoryBGList.size();
            WFLog.d(TAG, "deleteBackgroundImage() - imagecount : " + imageCount);
            if (imageCount == 0) {
                // With no images left in a photo group, the background falls back to the default
                // gallery path. Older previews also restore the hand group tied to that background
                // and push the preview.
                if(isPhotoGroup){
                WFLog.d(TAG, "deleteBackgroundImage() - return to the default image - photogroup");
                setSelectedBackground();
                if (!isMyPhotoPreviewV2) {
                    if (mCustomData.getSettingsClockPreviewInfo().getBGInfo()
                            .isChangeableClockHand()) {
                        ClockHands clockHandsInfo =
                                mCustomData.getSettingsClockPreviewInfo().getClockHandsInfo();
                        clockHandsInfo.setSelectedGroup(clockHandsInfo.findClockHandGroupById(
                                mCustomData.getSettingsClockPreviewInfo().getBGInfo()
                                        .getSelectedClockHandId()));
                    }
                    mMainControlListener.onRequesToSetSettingsClockPreviewInfo(
                            mCustomData.getSettingsClockPreviewInfo());
                }
                }
            } else {
                String selectedBG = getSelectedBG();
                String selectedBgId = (selectedBG != null) ? WatchfaceUtils.getIdFromImageName(selectedBG) : null;
                int historyIndex = 0;
                // Looks for the history entry that contains the selected background's ID. A null
                // ID counts as not found, so historyIndex reaches imageCount.
                while (historyIndex < imageCount && (selectedBgId == null ||
                        !mScreenHistoryBGList.get(historyIndex).contains(selectedBgId))) {
                    historyIndex++;
                }

                // If the selected image is no longer in the history list, the first image after
                // the buttons is selected in its place.
                if (historyIndex == imageCount) {
                    setClickImage(mButtonCount);
                }


            }
        }

        // Requires the wallpaper adapter, which exists whenever the remove button was shown.
        mWallpaperAdapter.notifyDataSetChanged();

    }

    protected void setSelectedBackground() {
        ArrayList<String> selectedImageList = new ArrayList<String>();
        SettingsClockPreviewInfo spInfo = getPreviewInfo();
        if (spInfo != null) {
            // Replaces the selection with the background's default gallery path. Callers must make
            // sure the background info is non-null.
            selectedImageList.add(spInfo.getBGInfo().getDefaultGalleryPath());
            spInfo.getBGInfo().setSelectedBGList(selectedImageList);
        }
    }

    protected void setSelectedBackground(ArrayList<String> selectedImageList) {
        SettingsClockPreviewInfo spInfo = getPreviewInfo();
        if (spInfo != null) {
            spInfo.getBGInfo().setSelectedBGList(selectedImageList);
        }
    }

    private void addDeleteGalleryImage(final String deleteFileName) {
        WFLog.d(TAG, "addDeleteGalleryImage() - deleteFileName : " + deleteFileName);
        deleteScreenHistoryBG(deleteFileName);
        // The removal is only recorded here; the model deletes it on save. The list is created in
        // initBackground when a gallery type exists.
        mDeleteHistoryBGList.add(deleteFileName);

        SettingsClockPreviewInfo spInfo = getPreviewInfo();
        if (spInfo != null) {

            // Re-stores the converted history in the background info so the preview no longer
            // lists the removed image.
            setCroppedBGList(spInfo.getSelectedClockType());
        }
    }

    protected String getGalleryImagePath(final int index) {
        WFLog.d(TAG, "getGalleryImagePath : index" + index);
        String ret = "";
        // Out-of-range positions, such as the button cells, return "", which OnclickRemoveButton
        // skips with TextUtils.isEmpty.
        if (index >= 0 && index < mScreenHistoryBGList.size()) {

            ret = mScreenHistoryBGList.get(index);
        }
        WFLog.d(TAG, "getGalleryImagePath returning - " + ret);
        return ret;
    }

    private void launchCameraActivityAfterPermissionsCheck(final int requestCode) {
        WFLog.d(TAG, "launchCameraActivity() - requestCode : " + requestCode + " " +
                mImageModel);
        // With CAMERA granted, the helper launches the camera at once with the given code.
        // Otherwise the permission flow carries the same code through to the launch.
        boolean permissionsCheck = checkPermissions();
        if (permissionsCheck) {
            if (mImageModel != null) {
                mImageModel.processLaunchCameraActivity(mFragment, requestCode);
            }
        } else {
            requestPermissionsForLaunchCamera(requestCode);
        }
    }

    private void launchGallery() {
        if (mImageModel != null) {
            // The helper gets the current history size before launching, with 2913 so the result
            // returns to the background gallery branch.
            mImageModel.setCurrentBackgroundImageCount(mScreenHistoryBGList.size());
            mImageModel.launchGallery(mFragment,
                    2913);
        }
    }

    private void launchGallery(int requestCode) {
        if (mImageModel != null) {
            // Used for color-picking picks with 2916; the history count is not updated here.
            mImageModel.launchGallery(mFragment, requestCode);
        }
    }

    private boolean checkPermissions() {
        boolean bPermissionGranted = true;
        int permissionCheck;
        // Returns true only when CAMERA is already granted; this method never requests it.
        permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            WFLog.d(TAG, "runAfterCheckPermission() - permission is already granted");
        } else {
            bPermissionGranted = false;
        }
        return bPermissionGranted;
    }

    private void requestPermissionsForLaunchCamera(final int requestCode) {
        WFLog.d(TAG, "runAfterCheckPermission() - need to request permission");
        if (mFragment.getActivity() != null) {
            // If a rationale is needed, a popup is shown, and its grant callback uses the given
            // code. Otherwise the system dialog is shown, and its result comes back through
            // validatePermissionResult with the given code.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mFragment.getActivity(),
                    Manifest.permission.CAMERA)) {
                mCameraRequestCode = requestCode;
                mFragment.showCameraPermissionPopup(cameraPermissionInterface);
            } else {
                ActivityCompat.requestPermissions(mFragment.getActivity(),
                        new String[] { Manifest.permission.CAMERA }, requestCode);
            }
        } else {
            WFLog.e(TAG, "requestPermissionsForLaunchCamera getactivity null");
        }
    }

    public boolean doCancel() {
        WFLog.i(TAG, "doCancel()");
        // Logs the cancel, drops the session's background lists (asking the model to delete newly
        // added images) and always returns true.
        SALogUtil.insertSALog("161", 1612L, "Cancel");
        cancelSetting();
        System.gc();
        return true;
    }

    protected void enableTabLayout(boolean bEnable) {
    }

    protected void cancelSetting() {
        WFLog.i(TAG, "cancelSetting()");
        // Created images must be sent before the lists are dropped; after this call, none of the
        // three history lists remain.
        cancelCreateHistoryBGList();
        mScreenHistoryBGList = null;
        mDeleteHistoryBGList = null;
    }

    private void cancelCreateHistoryBGList() {
        // cancel case
        if (mCreateHistoryBGList != null && !mCreateHistoryBGList.isEmpty()) {
            WFLog.d(TAG, "cancel - send delete image list to WMS");
            // Asks the model to delete the images added this session. The list is nulled so
            // destroy does not send them again.
            WFModelManager.getInstance().setDeleteGalleryImage(getDeviceID(),
                    mHistoryBGClockName, mCreateHistoryBGList);
            mCreateHistoryBGList = null;
        }
    }

    protected SettingsClockPreviewInfo getPreviewInfo() {
        if (mCustomData == null) {
            WFLog.e(TAG, "mCustomData is null");
            // Reloads the data by package name when it is missing. The result can still be null
            // when the data has no preview info.
            mCustomData = WFModelManager.getInstance().getClockCustomSettingData(mPackageName);
        }
        return mCustomData.getSettingsClockPreviewInfo();
    }

    protected ArrayList<SettingsItemInfo> getItemInfoList() {
        if (mCustomData == null) {
            WFLog.e(TAG, "mCustomData is null");
            // Returns null when there is no custom data or no settings item list; callers treat
            // null as nothing to update.
            return null;
        }
        SettingItems settingItems = mCustomData.getSettingsItemInfoList();
        if (settingItems != null) {
            WFLog.i(TAG, "getSettingsItemInfoList - selectedGroup : " + settingItems);
            return settingItems.getItemList();
        } else {
            WFLog.e(TAG, "settingItems is null");
            return null;
        }
    }

    private void setPreviewInfo(SettingsClockPreviewInfo info) {
        if (mCustomData == null || mMainControlListener == null) {
            WFLog.e(TAG, "mCustomData == null || mMainControlListener == null");
            return;
        }
        SettingsClockPreviewInfo previewInfo = getPreviewInfo();
        if (previewInfo != null) {
            // Clears the old preview info's contents before installing the new one.
            // handleLuxuryExtraInfo passes a Gson copy, so clearing the old object does not touch
            // the new one.
            previewInfo.clearAllInfoData();
        } else {
            WFLog.e(TAG, "settingsClockPreviewInfo is null");
        }
        mCustomData.setSettingsClockPreviewInfo(info);
        requestPreviewUpdate();
    }

    private void updateComplicationForSampler(final String compValue) {

        if (getItemInfoList() == null || mCustomData.getSettingsClockPreviewInfo() == null) {
            return;
        }

        // Finds the first row titled "Complication" with ID "display_information_listbox". If none
        // matches, i ends equal to the list size and the size > i check below skips every update.
        // For example, with 4 rows and a match at 2, i is 2.
        int i = 0;
        ArrayList<SettingsItemInfo> itemInfoList = getItemInfoList();
        if (null == itemInfoList) {
            WFLog.i(TAG, "itemInfoList is null");
            return;
        }

        while (i < itemInfoList.size()) {
            if (itemInfoList.get(i) != null && itemInfoList.get(i).getTitle() != null && itemInfoList
                    .get(i).getID() != null) {
                WFLog.i(TAG, "updateComplicationForSampler getItemInfoList().get(i).getTitle()) : "
                        + itemInfoList.get(i).getTitle());
                if ("Complication".equalsIgnoreCase(itemInfoList.get(i).getTitle()) &&
                        "display_information_listbox".equalsIgnoreCase(itemInfoList.get(i).getID())) {
                    break;
                }
            }
            i++;
        }

        // Every extra info whose ID equals compValue, ignoring case, is applied to that row
        // through the luxury path, which only changes static previews.
        for (final ClockExtraInfo clockExtraInfo : mCustomData.getSettingsClockPreviewInfo()
                .getClockExtraInfoList()) {
            if (clockExtraInfo != null && clockExtraInfo.getID() != null) {
                WFLog.i(TAG,
                        "updateComplicationForSampler mClockExtraInfo.getID() : " + clockExtraInfo
                                .getID() +

                                " compValue : " + compValue + " group position : " + i);

                if (itemInfoList.size() > i && clockExtraInfo.getID().equalsIgnoreCase(compValue)) {
                    handleLuxuryExtraInfo(itemInfoList.get(i), clockExtraInfo);
                }
            }
        }
    }

    private void handleLuxuryExtraInfo(SettingsItemInfo settingsInfo, ClockExtraInfo clockExtraInfo) {
        // Only static previews take this path; for other preview types the tap has no effect here.
        if ("static".equals(getPreviewInfo().getClockPreviewType())) {
            // work on a copy so the current preview info can be cleared afterwards
            String previewJson = new Gson().toJson(getPreviewInfo());
            SettingsClockPreviewInfo previewInfo = new Gson().fromJson(previewJson, SettingsClockPreviewInfo.class);
            String compliID = clockExtraInfo.getID();
            // The row keeps its location, while its ID, package, display name and subtitle take
            // the chosen complication's values.
            String location = settingsInfo.getAppsClockListItem().getLocation();
            settingsInfo.setSubTitle(clockExtraInfo.getDisplayName());
            SettingsItemAppsClockListItem listItem = settingsInfo.getAppsClockListItem();
            listItem.setID(compliID);
            listItem.setLocation(location);
            listItem.setPackageName(clockExtraInfo.getPackageName());
            listItem.setDisplayName(clockExtraInfo.getDisplayName());
            previewInfo.updateComplication(location, compliID);
            new ComplicationSet().setId(location, compliID);
            // When the background file name depends on complications, the first selected file is
            // swapped for its "_com_off_vi_off" variant if the choice is "none", or its
            // "_com_on_vi_off" variant otherwise, and the hands follow the background.
            if (previewInfo.getBGInfo().isChangeableImageFileName()) {
                ArrayList<String> selectedBGList = previewInfo.getBGInfo().getSelectedBGList();
                if (selectedBGList != null && !selectedBGList.isEmpty()) {
                    String fileNameFull = selectedBGList.get(0);
                    ArrayList<String> newBgImageList = new ArrayList<>();
                    newBgImageList.add("none".equals(compliID)
                            ? WatchfaceUtils.getBackgroundImageFileName(getContext(), fileNameFull, "_com_off_vi_off")
                            : WatchfaceUtils.getBackgroundImageFileName(getContext(), fileNameFull, "_com_on_vi_off"));
                    previewInfo.getBGInfo().setSelectedBGList(newBgImageList);
                    checkChangeableClockHand(previewInfo);
                }
            }
            // The edited copy replaces the live preview info and is sent for a preview redraw.
            setPreviewInfo(previewInfo);
        }
    }

    private void handleGridExtraInfo(SettingsItemInfo settingsInfo, ClockExtraInfo clockExtraInfo) {
        WFLog.i(TAG, "handleGridExtraInfo");
        String location = settingsInfo.getAppsClockListItem().getLocation();
        WFLog.i(TAG, "mCompliGridView.OnItemClickListener - location : " + location);
        String compliID = clockExtraInfo.getID();
        SettingsClockPreviewInfo previewInfo = getPreviewInfo();
        settingsInfo.setSubTitle(clockExtraInfo.getDisplayName());
        SettingsItemAppsClockListItem listItem = settingsInfo.getAppsClockListItem();
        listItem.setID(compliID);
        listItem.setLocation(location);
        listItem.setPackageName(clockExtraInfo.getPackageName());
        listItem.setDisplayName(clockExtraInfo.getDisplayName());
        // The complication, background and hand changes are all made on the live preview info,
        // which the preview request below also sends.
        mCustomData.getSettingsClockPreviewInfo().updateComplication(location, compliID);
        // Photo and my-photo clock types set the digital complication through the main controller
        // instead of editing the background.
        if (!"com.samsung.watch-face-editor-digital-photo".equals(previewInfo.getSelectedClockType())
                && !"com.samsung.watch-face-editor-digital-my-photo".equals(previewInfo.getSelectedClockType())) {
            // Face types other than dynamic digital and static can have a background tied to a
            // complication. Dynamic digital and static faces only push the preview.
            if (!"dynamic_digital".equals(previewInfo.getClockPreviewType())
                    && !"static".equals(previewInfo.getClockPreviewType())) {
                new ComplicationSet().setId(location, compliID);
                if (previewInfo.getBGInfo().isChangeableBGComplication()) {
                    WFLog.d(TAG, "ComplicationGridView - BG is  changeable by complication!");
                    String targetBGPath = null;
                    String targetBG;
                    // A target background applies only when the complication names one and its
                    // target location equals the tapped slot.
                    if (clockExtraInfo.getTargetBG() != null && clockExtraInfo.getTargetLocation() != null
                            && clockExtraInfo.getTargetLocation().equals(location)) {
                        targetBG = clockExtraInfo.getTargetBG();
                    } else {
                        targetBG = null;
                    }
                    if (targetBG != null) {
                        WFLog.d(TAG, "ComplicationGridView - targetBG Found : " + targetBG);
                        ArrayList<String> idList = previewInfo.getBGInfo().getIdList();
                        if (idList != null) {
                            int idCount = idList.size();
                            // The background's ID list and full background list run in parallel.
                            // For example, with IDs ["a","b"] and target "b", the path at index 1
                            // of the full list is selected.
                            for (int i = 0; i < idCount; i++) {
                                if (idList.get(i).equals(targetBG)) {
                                    targetBGPath = previewInfo.getBGInfo().getAllBGList().get(i);
                                    break;
                                }
                            }
                            if (targetBGPath != null) {
                                WFLog.d(TAG, "ComplicationGridView - Apply Target BG : " + targetBGPath);
                                ArrayList<String> bgImageList = new ArrayList<>();
                                bgImageList.add(targetBGPath);
                                previewInfo.getBGInfo().setSelectedBGList(bgImageList);
                                checkChangeableClockHand(previewInfo);
                            }
                        }
                    } else {
                        WFLog.d(TAG, "ComplicationGridView - targetBG is null!");
                    }
                }
            } else {
                if (mMainControlListener != null) {
                    mMainControlListener.onRequesToSetSettingsClockPreviewInfo(previewInfo);
                }
            }
        } else {
            if (mMainControlListener != null) {
                mMainControlListener.onRequestToSetDigitalComplication(compliID);
            }
        }
        // The complications grid is refreshed so the new choice shows as selected.
        NotifyComplicationsAdapterDataSetChanged();
        // The shortcut complication opens the app chooser with request code 2912, and its answer
        // is stored by that branch of onCameraOrGalleryResultProcess. Any other package only logs.
        if (mFragment.getActivity() != null && "com.samsung.shortcut".equals(clockExtraInfo.getPackageName())) {
            Complication curComplication = previewInfo.getCurrentComplication(location);
            Intent intent = new Intent(getContext(), HMSecondFragmentActivity.class);
            intent.putExtra("class", SettingSelectShortcutApp.class.getName());
            intent.putExtra("currentShortcutAppClassName", curComplication.getShortcutAppClassName());
            intent.putExtra("actionBarTitle", clockExtraInfo.getDisplayName());
            intent.putExtra("location", location);
            mFragment.getActivity().startActivityForResult(intent, 2912);
        } else {
            WFLog.e(TAG, "handleGridExtraInfo getActivity null");
        }
    }

    protected void NotifyComplicationsAdapterDataSetChanged() {
        if (mSettingsComplicationsAdapter != null) {
            mSettingsComplicationsAdapter.notifyDataSetChanged();
        } else {
            WFLog.d(TAG, "mSettingsComplicationsAdapter is null");
        }
    }

    private void checkChangeableClockHand(SettingsClockPreviewInfo previewInfo) {
        // When the background decides the hands, the hand group whose ID the background names is
        // selected.
        if (previewInfo.getBGInfo().isChangeableClockHand()) {
            ClockHands clockHandsInfo = previewInfo.getClockHandsInfo();
            clockHandsInfo.setSelectedGroup(clockHandsInfo.findClockHandGroupById(previewInfo.getBGInfo()
                    .getSelectedClockHandId()));
        }
    }

    /**
     * A hook for subclasses to refresh a row's UI after a sampler value is applied; it is empty
     * here.
     */
    protected void updateSelectedInfoUiAdapterWithSampler(String settingsInfoName, ISelection selection) {}

    private ClockSampler getWatchFaceSampler() {
        if (mCustomData != null) {
            return mCustomData.getWatchFaceSampler();
        } else {
            return null;
        }

    }

    private void updateSelectedInfoWithSampler(int samplerPos) {
        WFLog.i(TAG, "updateSelectedInfoWithSampler " + samplerPos);

        if (getItemInfoList() == null || getWatchFaceSampler() == null) {
            return;
        }

        // Entry samplerPos of the sampler maps setting names to values. Rows without a name, or
        // without a value in this entry, keep their selection.
        HashMap<String, ClockSamplerData> map =
                getWatchFaceSampler().getSamplerInfoListItem(samplerPos);

        for (SettingsItemInfo infoItem : getItemInfoList()) {

            String name = infoItem.getName();
            if (name == null) {
                continue;
            }

            ClockSamplerData selection = map.get(name);

            if (selection != null && selection.getSelection() != null) {
                ISelection iSelection = selection.getSelection();
                if (infoItem.getSelections() != null) {
                    // The match is by value, not position, so the row selects whichever of its
                    // options equals the sampler's value.
                    infoItem.getSelections().selectByValue(iSelection);
                }
                updateSelectedInfoUiAdapterWithSampler(name, iSelection);
            }
        }
    }

    protected void scrollToSelectedItemPosition( final RecyclerView view, SettingsItemInfo info) {
        WFLog.d(TAG, "scrollToSelectedItemPosition");
        // A Handler built here posts to the calling thread's looper, so the scroll runs after the
        // current bind returns.
        Handler handler = new Handler();
        Selections s = info.getSelections();
        if (s == null) {
            WFLog.d(TAG, "scrollToSelectedItemPosition() : selections is null");
            return;
        }
        // The index is read now; the layout manager is only asked to scroll when the posted
        // runnable runs.
        final int selectedItemIndex = s.getSelectedIndex();
        handler.post(new Runnable() {
            @Override
            public void run() {
                WFLog.d(TAG, "scrollToSelectedItemPosition, runnable selectedItemIndex:" + selectedItemIndex);
                view.getLayoutManager().scrollToPosition(selectedItemIndex);
            }
        });
    }

    protected void scrollToSelectedItemPosition( final RecyclerView view, final int selectedItemIndex) {
        WFLog.d(TAG, "scrollToSelectedItemPosition");
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                WFLog.d(TAG, "scrollToSelectedItemPosition, runnable selectedItemIndex:" + selectedItemIndex);
                view.getLayoutManager().scrollToPosition(selectedItemIndex);
            }
        });
    }

    protected void setScrollChangeListener(final RecyclerView recyclerView) {
        // The listener API needs API level 23 or later; older devices get no overscroll
        // adjustment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int diff = getContext().getResources().getDimensionPixelSize(R.dimen.customise_recycler_top_bottom_padding) * 2;
                    // The content counts as scrollable when its range exceeds the height minus
                    // twice the top/bottom padding. For example, with 16-pixel padding and a
                    // height of 500, a range of 450 is not above 468, so overscroll is turned off.
                    boolean isScrollable = recyclerView.computeVerticalScrollRange() > recyclerView.getHeight() - diff;
                    if (!isScrollable) {
                        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    }
                }
            });
        }
    }

    protected void notifyColorPickingDataSetChanged(final WfClockColorPickingBackgroundAdapter adapter) {
        if (adapter == null) {
            WFLog.e(TAG, "mColorPickingBackgroundAdapter is null");
            return;
        }
        adapter.notifyDataSetChanged();

    }

    protected void handleToshowWfClockColorPickingBackgroundAdapter(final View view, final SettingsItemInfo settingsItem) {
        // A new adapter is built on every bind and stored in the field, so later share-via data
        // and screenshot replies reach the list currently shown.
        mColorPickingBackgroundAdapter = new WfClockColorPickingBackgroundAdapter(getContext(), settingsItem,
                new WfClockColorPickingBackgroundAdapter.OnEventListener() {
                    @Override
                    public void onClick(final WfClockColorPickingBackgroundAdapter adapter, SettingsItemInfo settingsItem, int settingsSubType, int index) {
                        WFLog.i(TAG, "WfClockColorPickingBackgroundAdapter() onClick");
                        int settingsItemIndex = mCustomData.getSettingsItemInfoList().getItemList().indexOf(settingsItem);
                        WFLog.d(TAG, "mColorPickingItemOnClickListener::OnClick() - selected viewType : " +
                                settingsSubType + "index : " + index + ", settings index : " + settingsItemIndex);

                        // sub type 0: camera, 1: gallery, otherwise a background item
                        if (settingsSubType == 0) {
                            SALogUtil.insertSALog("WF504", "WF5041", "Open Camera");
                            // Both camera and gallery are refused once the adapter holds 20
                            // backgrounds. When allowed, the tapped item is saved as the target
                            // the crop result fills.
                            if (adapter.getBackgroundCount() >= 20) {
                                final String maxMessage = getContext().getResources().getQuantityString(R.plurals.colorbackgound_max_toast_identifier,
                                        20, 20);
                                WatchfaceUtils.showMessage(getSettingMenuFragment().getActivity(), maxMessage);
                            } else {
                                mActivityResultTarget = settingsItem;
                                launchCameraActivityAfterPermissionsCheck(2917);
                            }
                        } else if (settingsSubType == 1) {
                            SALogUtil.insertSALog("WF504", "WF5040", "Open Gallery");
                            if (adapter.getBackgroundCount() >= 20) {
                                final String maxMessage = getContext().getResources().getQuantityString(R.plurals.colorbackgound_max_toast_identifier,
                                        20, 20);
                                WatchfaceUtils.showMessage(getSettingMenuFragment().getActivity(), maxMessage);
                            } else {
                                mActivityResultTarget = settingsItem;
                                launchGallery(2916);
                            }
                        } else {
                            ((ColorPickingBackgroundSelections) settingsItem.getSelections()).select(index);
                            // Selecting an existing background rewrites the selection result from
                            // every item, then pushes the preview and marks a change.
                            mCustomData.getSettingsClockPreviewInfo()
                                    .updateSelectionResult(mCustomData.getSettingsItemInfoList().getItemList());
                            handleColorPickingBackground(adapter);
                            adapter.notifyDataSetChanged();
                            setSettingChanged(true);
                        }
                    }

                    @Override
                    public void onUpdatePreview() {
                        WFLog.i(TAG, "onUpdatePreview()");
                        // The adapter asks for this after its own edits, so the selection result
                        // and the preview are brought up to date.
                        mCustomData.getSettingsClockPreviewInfo()
                                .updateSelectionResult(mCustomData.getSettingsItemInfoList().getItemList());
                        handleColorPickingBackground(mColorPickingBackgroundAdapter);
                    }

                    @Override
                    public void onRequestNotifyDataSetChanged() {
                        WFLog.i(TAG, "onRequestNotifyDataSetChanged()");
                        notifyColorPickingDataSetChanged(mColorPickingBackgroundAdapter);
                    }
                }, mColorCentricPathList);
        setScrollChangeListener((RecyclerView) view);
        ((RecyclerView) view).setAdapter(mColorPickingBackgroundAdapter);
        // Share-via pattern data that arrived before this adapter existed is applied now, once.
        if (mIsShareViaPatternPending) {
            mIsShareViaPatternPending = false;
            onColorPickingBackgroundAdded(settingsItem, mShareViaMyStyleData);
        }
    }

    protected void setClockTypeAdapter(RecyclerView view, SettingsItemInfo item) {
        if (view != null) {
            view.setAdapter(new WfClockTypesAdapter(getContext(), item, new WfClockTypesAdapter.OnClickListener() {
                @Override
                public void onClick(WfClockTypesAdapter adapter, SettingsItemInfo settingsItem, int index) {
                    WFLog.i(TAG, "setWfClockTypeAdapter  - onClick index : " + index);
                    // The row's own selection changes first, so handleClockTypeSelected reads the
                    // new choice when it rebuilds the selection result.
                    settingsItem.select(index);
                    handleClockTypeSelected(settingsItem);
                    setSettingChanged(true);
                }
            }));
        } else {
            WFLog.e(TAG, "view is null");
        }
    }

    protected void setClockIconAdapter(final View view, final ColorTables colorTables, SettingsItemInfo item) {
        ((ExpandableGridView) view).setAdapter(
                new WfClockIconAdapter(getContext(), item, colorTables, new WfClockIconAdapter.OnClickListener() {
                    @Override
                    public void onClick(WfClockIconAdapter adapter, SettingsItemInfo settingsItem, int index) {
                        WFLog.i(TAG, "setWfClockIconAdapter  - onClick  index : " + index);
                        // Same order for icons: select the option, then update and push the
                        // preview.
                        settingsItem.select(index);
                        handleClockIconSelected(settingsItem);
                        setSettingChanged(true);

                    }
                }));
    }

    protected void setClockColorAdapter(View view, int subType) {
        // Built once and reused. Sub type 0 starts from the font color, and any other sub type
        // starts from the color table's current color.
        if (mColorAdapter == null) {
            SettingsClockPreviewInfo info = getPreviewInfo();
            if (info == null) {
                WFLog.e(TAG, "settingsClockPreviewInfo is null");
                return;
            }
            ColorTables colorTables = info.getColorTable();
            ArrayList<ColorItem> items = colorTables.getColorTableList();
            WFLog.d(TAG, "Color table size : " + items.size());
            ColorItem selectedItem = null;
            if (subType == 0) {
                selectedItem = info.getFontInfo().getColor();
            } else {
                selectedItem = info.getColorTable().getCurColor();
            }
            mColorAdapter =
                    new WfClockColorAdapter(getContext(), items, selectedItem);
        }
        ((GridView) view).setAdapter(mColorAdapter);
    }

    protected void setClockComplicationAdapter(View view, SettingsItemInfo item) {
        if (view == null) {
            WFLog.e(TAG, "view is null");
            return;
        }
        // One complication adapter serves every complication row. Each bind sets the row's
        // location on it before attaching it.
        if (mSettingsComplicationsAdapter == null) {
            if (getPreviewInfo() != null) {
                ArrayList<ClockExtraInfo> itemList = getPreviewInfo().getClockExtraInfoList();
                mSettingsComplicationsAdapter =
                        new WfComplicationsAdapter(getContext(), itemList,
                                mWfClockBitmapStorage.getCompliBitmapList());

            } else {
                WFLog.e(TAG, "settingsClockPreviewInfo is null");
            }
        }
        // A row without an apps-clock list item has no location, so the adapter is not attached to
        // it.
        if (item == null || item.getAppsClockListItem() == null) {
            return;
        }
        mSettingsComplicationsAdapter.setLocation(item.getAppsClockListItem().getLocation());
        ((ExpandableGridView) view).setAdapter(mSettingsComplicationsAdapter);
    }

    protected void setClockRadioButtonAdapter(final RecyclerView view, final SettingsItemInfo item) {
    }

    private boolean isComplicationOn() {
        // Returns false as soon as any selected complication has ID "none". It returns true when
        // all are set, when the list is null, or when there is no preview info.
        boolean isComplicationOn = true;
        if (mCustomData.getSettingsClockPreviewInfo() != null) {
            ArrayList<Complication> selectedComplication =
                    mCustomData.getSettingsClockPreviewInfo().getSelectedComplicationList();
            if (selectedComplication != null) {
                for (Complication temp : selectedComplication) {
                    if ("none".equals(temp.getID())) {
                        return false;
                    }
                }
            } else {
                WFLog.d(TAG, "selectedComplication is null");
            }

        } else {
            WFLog.d(TAG, "isComplicationOn SettingsClockPreview is null");
        }
        return isComplicationOn;
    }

    protected ArrayList<String> getWallPaperPath(ArrayList<String> imageStringList) {
        WFLog.i(TAG, "getWallPaperPath()");
        ArrayList<String> wallpaperImageList = null;
        // Returns null, not an empty list, for empty or null input.
        if (imageStringList == null || imageStringList.isEmpty()) {
            WFLog.d(TAG, "wallpaper file is not existed.");
            return null;
        }

        final int wallPaperCount = imageStringList.size();

        wallpaperImageList = new ArrayList<String>(wallPaperCount);
        for (int i = 0; i < wallPaperCount; i++) {
            String imageFileName = imageStringList.get(i);
            String preloadedImagePath = WatchfaceUtils.getClockRscFolderFullPath(getContext(), getDeviceID()) + imageFileName;
            WFLog.i(TAG, "getWallPaperPath() preloadedImagePath : " +
                    preloadedImagePath);

            File preloadedImage = new File(preloadedImagePath);
            // Only names whose file exists in the clock resource folder are kept, so the result
            // can be shorter than the input and its indexes may not match it.
            if (preloadedImage.exists()) {
                wallpaperImageList.add(preloadedImagePath);
            } else {
                WFLog.e(TAG, "preloadedImagePath file is not exists.");
            }

        }

        return wallpaperImageList;

    }

    private HashMap<String, String> getColorCentricImagePath(
            ArrayList<SettingsItemInfo> settingsItemInfoList) {
        // Returns null when the item list is null. Otherwise each fixed-pattern image of every
        // color-picking item maps from its name to its full path in the clock resource folder.
        HashMap<String, String> hashMapColorCentric = null;
        if (settingsItemInfoList != null) {
            hashMapColorCentric = new HashMap<String, String>();
            WatchfaceUtils.getClockRscFolderFullPath(getContext());
            for (SettingsItemInfo item : settingsItemInfoList) {
                Selections selections = item.getSelections();
                if (selections != null && selections instanceof ColorPickingBackgroundSelections) {
                    ArrayList<ColorPickingBackgroundFixedPattern> fixedPatterns =
                            ((ColorPickingBackgroundSelections) selections).getFixedPatterns();
                    String rscPath = WatchfaceUtils.getClockRscFolderFullPath(getContext());
                    for (int i = 0; i < fixedPatterns.size(); i++) {
                        for (int j = 0; j < fixedPatterns.get(i).getImages().size(); j++) {
                            getContext().getResources().getDimension(
                                    R.dimen.clocks_setting_myphoto_gallery_image_layout_size);
                            String previewImagePath =
                                    fixedPatterns.get(i).getImages().get(j).getImage();
                            hashMapColorCentric.put(previewImagePath, rscPath + previewImagePath);
                        }
                    }
                }
            }
        }
        return hashMapColorCentric;
    }

    void launchCropActivity(ArrayList<Uri> dataUriList, ArrayList<Uri> outputUriList, int requestCode) {
        Intent intent;
        // Color-picking crops use their own action and carry the target item's selections as JSON.
        // Background crops carry both URI lists, and their output list returns as "outputUriList".
        if (requestCode == 2918) {
            intent = new Intent("com.android.gearmanager.action.WFCOLORCENTRICCROP");
            intent.putExtra("selections", WatchFaceUtil.getInterfaceGson().toJson(mActivityResultTarget));
        } else {
            intent = new Intent("com.android.gearmanager.action.WFCROP");
            intent.putParcelableArrayListExtra("dataUriList", dataUriList);
            intent.putParcelableArrayListExtra("outputUriList", outputUriList);
        }
        WFLog.d(TAG, "launchCropActivity() - requestCode : " + requestCode);
        // Both lists must be non-empty, since the first data and output URIs are read for every
        // request code.
        intent.setDataAndType(dataUriList.get(0), "image/*");
        intent.putExtra("outputX: ", mResolutionWidth);
        intent.putExtra("outputY: ", mResolutionHeight);
        intent.putExtra("aspectX: ", mResolutionWidth);
        intent.putExtra("aspectY: ", mResolutionWidth);
        intent.putExtra("scale: ", true);
        intent.putExtra("output: ", outputUriList.get(0));
        WFLog.d(TAG, "launchCropActivity() --------- ");
        WFLog.d(TAG, "dataUri: " + dataUriList.get(0));
        WFLog.d(TAG, "resolutionWidth" + mResolutionWidth);
        WFLog.d(TAG, "resolutionHeight" + mResolutionHeight);
        WFLog.d(TAG, "resolutionHeight" + mResolutionHeight);
        WFLog.d(TAG, "outputUri" + outputUriList.get(0));
        WFLog.d(TAG, "launchCropActivity() --------- ");
        mFragment.startActivityForResult(intent, requestCode);
    }

    protected void showSettingsBackgroundImage(final RecyclerView view) {
        WFLog.d(TAG, "showSettingsBackgroundImage()");
        // With gallery support the thumbnail lists are created if needed and refilled from history
        // each time the list is shown.
        if (mSupportGallery) {
            if (mGalleryImage == null) {
                WFLog.d(TAG, "initializing mGalleryImage");
                mGalleryImage = new ArrayList<>();
            }
            if (mGalleryImageName == null) {
                WFLog.d(TAG, "initializing mGalleryImageName");
                mGalleryImageName = new ArrayList<>();
            }
            loadGallery();
        }
        // The wallpaper adapter is built once with the button count and wallpaper paths. On later
        // binds only the gallery images are handed to it again.
        if (mWallpaperAdapter == null) {
            if (mWallpaperImage == null && !mSupportWallpaper) {
                mWallpaperImage = getWallPaperPath(getBGImageList());
            }
            mWallpaperAdapter = new WfHomeBGWallpapersAdapter(getContext(), mResolutionWidth,
                    mResolutionHeight, mWallpaperImage, mButtonCount,
                    new WfHomeBGWallpapersAdapter.OnClickListener() {
                        @Override
                        public void onClick(WfHomeBGWallpapersAdapter adapter, int index) {
                            WFLog.i(TAG, "WfHomeBGWallpapersAdapter  - onClick index : " + index + " adapter : " + adapter + " mWallpaperAdapter : " + mWallpaperAdapter);
                            setBGWallpaperOnClick(view, index);
                            setSettingChanged(true);
                        }

                        @Override
                        public void OnclickRemoveButton(int position) {
                            // The same position indexes both the history list and the thumbnails,
                            // which is why the delete steps stay in this order.
                            final String deleteFileName = getGalleryImagePath(position);
                            if (!TextUtils.isEmpty(deleteFileName)) {
                                addDeleteGalleryImage(deleteFileName);
                                boolean isPhotoGroup = isPhotoGroup();
                                deleteBackgroundImage(position, deleteFileName, isPhotoGroup);
                            }
                            NotifyAdapter();
                            setSettingChanged(true);
                        }
                    });
            if (mSupportGallery) {

                mWallpaperAdapter.setSupportGallery(mSupportGallery, mButtonMoreImagesPos,
                        mGalleryImage, mGalleryImageName);
            }

        } else {
            if (mSupportGallery) {
                mWallpaperAdapter.setGalleryImage(mGalleryImage, mGalleryImageName);
            }
        }
        // The selection is set before the adapter is attached, so the first draw already marks the
        // current background.
        setSelectedBackgroundIndex();
        setScrollChangeListener(view);
        view.setAdapter(mWallpaperAdapter);
        mWallpaperAdapter.notifyDataSetChanged();
    }

    protected ArrayList<String> getBGImageList() {
        return mCustomData.getSettingsClockPreviewInfo()
                .getBGInfo().getAllBGList();
    }

    protected String getSelectedBG() {
        ArrayList<String> bgImageList =
                getPreviewInfo().getBGInfo().getSelectedBGList();

        // Returns the first selected background, or null when none is selected.
        if(bgImageList != null && bgImageList.size()>0) {
            return bgImageList.get(0);
        }
        return null;
    }
    /**
     * Marks the current background in the wallpaper adapter in three passes: an exact match in the
     * wallpaper list, then a match with the background postfix removed, then a history ID match.
     * With gallery support, positions are shifted by the button count.
     */
    private void setSelectedBackgroundIndex() {
        String selectedImage = null;
        ArrayList<String> bgImageList = getBGImageList();
        selectedImage = getSelectedBG();
        WFLog.d(TAG, "selectedBG : " + selectedImage);
        int allBgImageCount = bgImageList.size();

        // With nothing selected, the adapter keeps whatever position it had.
        if (null == selectedImage) {
            return;
        }

        if (null != mWallpaperAdapter) {
            for (int i = 0; i < allBgImageCount; i++) {
                if (bgImageList.get(i).equals(selectedImage)) {
                    if (mSupportGallery) {
                        mWallpaperAdapter.setSelectedItemPosition(i + mButtonCount);

                    } else {
                        mWallpaperAdapter.setSelectedItemPosition(i);
                    }
                    return;
                }
            }
            for (int i = 0; i < allBgImageCount; i++) {
                if (bgImageList.get(i).contains(WatchfaceUtils.removeBackgroundPostFix(selectedImage))) {
                    if (mSupportGallery) {
                        mWallpaperAdapter.setSelectedItemPosition(i + mButtonCount);
                    } else {
                        mWallpaperAdapter.setSelectedItemPosition(i);
                    }
                    return;
                }
            }
        }

        int histIdx = 0;
        String selectedBgId = null;
        int historyImageCount = 0;
        if (mScreenHistoryBGList != null) {
            historyImageCount = mScreenHistoryBGList.size();
            selectedBgId = WatchfaceUtils.getIdFromImageName(selectedImage);
        }

        if (null != mWallpaperAdapter && selectedBgId != null) {
            while (histIdx < historyImageCount) {
                if (mScreenHistoryBGList.get(histIdx).contains(selectedBgId)) {
                    // History images come after the wallpapers unless the face shows no
                    // wallpapers. For example, with 2 buttons, 5 wallpapers and a match at history
                    // index 1, the position is 8, or 3 for my-photo clocks and photo groups.
                    if (WatchfaceUtils.isMyPhotoClock(mPackageName) || isPhotoGroup()) {
                        mWallpaperAdapter.setSelectedItemPosition(histIdx + mButtonCount);
                    } else {
                        mWallpaperAdapter.setSelectedItemPosition(allBgImageCount + histIdx + mButtonCount);
                    }
                    return;
                }

                histIdx++;
            }
        }

    }

    public void setBGWallpaperOnClick(final View view, final int position) {
        WFLog.d(TAG, "onItemClick() - position : " + position);
        // Clicks do nothing while the thumbnail list is null.
        if (mGalleryImage == null) {
            WFLog.d(TAG, "mGalleryImage is null");
            return;
        }
        if (mSupportGallery) {
            // Position mButtonMoreImagesPos opens the camera and the next position opens the
            // gallery. Both are refused once the thumbnail count reaches mGalleryNum.
            if (position == mButtonMoreImagesPos ||
                    position == mButtonMoreImagesPos + 1) {
                if (mGalleryImage.size() >= mGalleryNum) {
                    WFLog.d(TAG, "Max allowed wallpaper reached");
                    final String maxMessage = getContext().getResources().getQuantityString(
                            R.plurals.home_bg_max_more_image_toast2_identifier, mGalleryNum,
                            mGalleryNum);
                    WatchfaceUtils.showMessage(getSettingMenuFragment().getActivity(), maxMessage);
                    return;
                }
                if (position == mButtonMoreImagesPos) {
                    launchCameraActivityAfterPermissionsCheck(2915);
                } else {
                    launchGallery();
                }
                return;
            }
        }
        // The adapter is read back from the clicked view, so the field follows the adapter that is
        // actually shown.
        mWallpaperAdapter = (WfHomeBGWallpapersAdapter) ((RecyclerView) view).getAdapter();
        setClickImage(position);
        mWallpaperAdapter.setSelectedItemPosition(position);
        mWallpaperAdapter.notifyDataSetChanged();
    }

    WfCustomizeMenuFragment getSettingMenuFragment() {
        return mFragment;
    }

    void setSettingMenuFragment(WfCustomizeMenuFragment fragment) {
        mFragment = fragment;
    }

    void setClockCustomSettingData(ClockCustomSettingData customData) {
        WFLog.d(TAG, "setClockCustomSettingData(): " + customData);
        mCustomData = customData;
    }

    ClockCustomSettingData getClockCustomSettingData() {
        return mCustomData;
    }

    void setSamplerSelectedPos(int samplerSelectedPos) {
        mSamplerSelectedPos = samplerSelectedPos;
    }

    int getSamplerSelectedPos() {
        return mSamplerSelectedPos;
    }

    protected boolean isSupportCaptureScreenShot() {
        // Always true here; the save button passes it to the fragment.
        return true;
    }

    private void loadGallery() {
        WFLog.d(TAG, "loadGallery()");
        // An empty or null history leaves the thumbnail lists unchanged.
        if (mScreenHistoryBGList == null || mScreenHistoryBGList.size() == 0) {
            WFLog.e(TAG, "historyBGList is null.");
            return;
        }

        int historyBGCount = mScreenHistoryBGList.size();
        WFLog.d(TAG, "historyBGCount : " + historyBGCount);

        if (!mGalleryImage.isEmpty()) {
            mGalleryImage.clear();
        }

        if (!mGalleryImageName.isEmpty()) {
            mGalleryImageName.clear();
        }

        // Thumbnails are scaled to the mask drawable's size. Names get the "Backgrounds/" prefix
        // for the adapter.
        BitmapDrawable drawable_ =
                (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.gearmanager_clock_bg_mask);
        Bitmap mask = null;
        if (drawable_ != null) {
            mask = drawable_.getBitmap();
        }

        Bitmap backgroundImage = null;
        Bitmap temp = null;
        String historyBgPath = null;
        for (int i = 0; i < historyBGCount; i++) {
            backgroundImage = null;
            temp = null;
            mGalleryImageName.add("Backgrounds/" + mScreenHistoryBGList.get(i));
            historyBgPath = mGallerySubPath + mScreenHistoryBGList.get(i);
            WFLog.d(TAG, "historyBGPath : " + historyBgPath);
            if (historyBgPath != null) {
                backgroundImage = BitmapFactory.decodeFile(historyBgPath);
                if (mask != null && backgroundImage != null) {
                    temp = Bitmap.createScaledBitmap(backgroundImage, mask.getWidth(), mask.getHeight(), true);
                    // Names ending in ".gif" also get a circular crop.
                    if (historyBgPath.endsWith(".gif")) {
                        temp = WatchfaceUtils.getCircularCroppedBitmap(temp);
                    }
                }
                // When the mask or the decode is missing, the raw result (which may be null) is
                // still added, so thumbnails stay aligned with names.
                if (temp == null) {
                    WFLog.d(TAG, "thumbnailBitmap null");
                    mGalleryImage.add(backgroundImage);
                } else {
                    WFLog.d(TAG, "thumbnailBitmap not null");
                    mGalleryImage.add(temp);
                    // Bitmap.createScaledBitmap can return the source itself when the size already
                    // matches, so the source is recycled only when a separate copy was made.
                    if (temp != backgroundImage) {
                        backgroundImage.recycle();
                    }
                }
            }
        }
    }

    private void init() {
        WFLog.i(TAG, "init() - START");

        if (mCustomData.getSettingsAppInfo() != null) {
            WFLog.dw(TAG, "init() wf package name: " +
                    mCustomData.getSettingsAppInfo().getPackageName() +
                    ", xmlRevisionVersion: " +
                    mCustomData.getSettingsAppInfo().getXMLRevisionVersion());
        }
        // initBackground needs the gallery type, and setButtonCount depends on the gallery flag
        // that checkClockType sets. Resolution and gallery limit are read last.
        initBackground();
        checkClockType();
        setButtonCount();
        setWallPaperFeature();

        if (WatchfaceUtils.isMyStyleWatchface(mPackageName) && null != mShareViaMyStyleData &&
                mShareViaMyStyleData.containsKey("pattern")) {
            // Share-via data that carries a "pattern" is added as color-picking backgrounds when
            // the screen opens, or once the color-picking list is built, and counts as an unsaved
            // change.
            if (mColorPickingBackgroundAdapter != null) {
                onColorPickingBackgroundAdded(mActivityResultTarget, mShareViaMyStyleData);
            } else {
                mIsShareViaPatternPending = true;
            }
            setSettingChanged(true);
        }

        WFLog.i(TAG, "init() - END");
    }

    protected String getGalleryMenuState() {
        WFLog.i(TAG, "getGalleryMenuState()");
        String galleryMenuState = "";
        // Returns "" when there is no preview or background info; only "yes" turns on gallery
        // support.
        SettingsClockPreviewInfo previewInfo = getPreviewInfo();
        if (null != previewInfo) {
            Background bg = previewInfo.getBGInfo();
            if (null != bg) {
                galleryMenuState = bg.getGalleryMenuState();
            }
        }
        return galleryMenuState;
    }

    protected boolean isPhotoGroup() {
        WFLog.i(TAG, "isPhotoGroup()");
        // False when the preview or background info is missing.
        SettingsClockPreviewInfo previewInfo = getPreviewInfo();
        if (null != previewInfo) {
            Background bg = previewInfo.getBGInfo();
            if (null != bg) {
                return bg.isPhotoGroup();
            }
        }
        return false;
    }

    protected void setShareViaImageList() {
        WFLog.d(TAG, "setShareViaImageList");
    }

    private void initBackground() {
        WFLog.i(TAG, "initBackground() - START");

        String clockType = "";
        String wallpaperFolderPath = null;
        if (mCustomData.getSettingsClockPreviewInfo() != null) {
            clockType = mCustomData.getSettingsClockPreviewInfo().getSelectedClockType();
            WFLog.d(TAG, "clockType: " + clockType);

        }
        wallpaperFolderPath = WatchfaceUtils.getClockRscFolderFullPath(getContext());
        String galleryFolderPath =
                WatchfaceUtils.getClockGalleryFolderFullPath(getContext());
        WFLog.i(TAG, "galleryFolderPath: " + galleryFolderPath);

        // if phonePath is available
        if (galleryFolderPath != null) {
            // A null gallery type stops here, leaving the history lists unset. getGalleryType
            // returns "" when background info is missing, so this stop needs the background itself
            // to return null.
            mHistoryBGClockName = getGalleryType();

            WFLog.d(TAG, "mHistoryBGClockName: " + mHistoryBGClockName);

            if (mHistoryBGClockName == null) {

                return;
            } else {
                if (mCreateHistoryBGList == null) {
                    mCreateHistoryBGList = new ArrayList<String>();
                }
                if (mDeleteHistoryBGList == null) {
                    mDeleteHistoryBGList = new ArrayList<String>();
                }
            }

            WFLog.d(TAG, "initBackground() - clockType : " + clockType
                    + ", wallpaperFolderPath : " + wallpaperFolderPath
                    + ", galleryFolderPath : " + galleryFolderPath
                    + ", mHistoryBGClockName : " + mHistoryBGClockName
            );

            mGallerySubPath =
                    galleryFolderPath + mHistoryBGClockName + File.separator;
            WFLog.d(TAG, "mSupportWallpaper : " + mSupportWallpaper
                    + ", mGallerySubPath : " + mGallerySubPath);

            // History from the saved custom data is preferred. Only when it is empty are files
            // listed from the model's gallery folder.
            mScreenHistoryBGList = getScreenHistoryBGListFromCustomData();

            // A my-photo share-via launch counts as an unsaved change from the start.
            if (mShareViaImageList != null && !mShareViaImageList.isEmpty() && WatchfaceUtils.isMyPhotoPackage(mPackageName)) {
                setShareViaImageList();
                setSettingChanged(true);
            }

            int imageCount = (mScreenHistoryBGList != null) ? mScreenHistoryBGList.size() : 0;
            // nothing stored in the custom data: load the history from the gallery folder
            if (imageCount == 0) {

                String[] historyBGList = WFModelManager.getInstance()
                        .getHomeBGImageNames(getDeviceID(),
                                WfConst.GALLERY_FOLDER + mHistoryBGClockName
                                        + File.separator);

                loadHistoryBG(historyBGList);
            } else {
                String[] historyBGList = new String[imageCount];

                for (int i = 0; i < imageCount; i++) {
                    // Stored entries are normalized to plain gallery file names in place, then
                    // sorted newest first.
                    historyBGList[i] =
                            WatchfaceUtils.getGalleryFileName(mScreenHistoryBGList.get(i));
                    mScreenHistoryBGList.set(i, historyBGList[i]);
                }

                Collections.sort(mScreenHistoryBGList, myComparator);
            }
            // Entries whose file is missing from the gallery sub-folder are removed, so the
            // history shows only images that can be decoded.
            if (mScreenHistoryBGList != null && !mScreenHistoryBGList.isEmpty()) {
                Iterator<String> iter = mScreenHistoryBGList.iterator();
                while (iter.hasNext()) {
                    String filePath = mGallerySubPath + iter.next();
                    if (!new File(filePath).exists()) {
                        WFLog.e(TAG, "initBackground : " + filePath + " file not found. Remove from the list");
                        iter.remove();
                    }
                }
            }

        }
    }

    protected String getGalleryType() {
        WFLog.i(TAG, "getGalleryType()");
        // Returns "" when there is no preview or background info.
        String galleryType = "";
        SettingsClockPreviewInfo previewInfo = getPreviewInfo();
        if (null != previewInfo) {
            Background bg = previewInfo.getBGInfo();
            if (null != bg) {
                galleryType = bg.getGalleryType();
            }
        }
        return galleryType;
    }

    private void loadHistoryBG(String[] historyBGList) {
        WFLog.i(TAG, "loadHistoryBG()");
        if (historyBGList == null) {
            WFLog.e(TAG, "historyBGList is null.");
            return;
        }

        // Keeps only names carrying the "extended_wallpaper_" marker, which the comparator needs
        // for its numeric order.
        mScreenHistoryBGList = HostManagerUtils
                .getFileList(historyBGList, "extended_wallpaper_");

        if (mScreenHistoryBGList == null || mScreenHistoryBGList.size() == 0) {
            WFLog.d(TAG, "No HistoryBG File.");
        } else {
            Collections.sort(mScreenHistoryBGList, myComparator);
        }

    }

    protected void setScreenBGList(String fileName) {
        // Both helpers ignore the name while their list is null.
        if (mScreenHistoryBGList != null) {
            mScreenHistoryBGList.add(fileName);
        }
    }

    protected void setCreatedBGList(String fileName) {
        if (mCreateHistoryBGList != null) {
            mCreateHistoryBGList.add(fileName);
        }
    }

    protected ArrayList<String> getScreenHistoryBGListFromCustomData() {
        WFLog.i(TAG, "getScreenHistoryBGList()");
        // Returns a new empty list when preview or background info is missing. Otherwise it
        // returns whatever getCroppedBGList gives, which may be null; initBackground treats null
        // as zero images.
        ArrayList<String> screenHistoryBGList = new ArrayList<String>();
        SettingsClockPreviewInfo previewInfo = getPreviewInfo();
        if (null != previewInfo) {
            Background bg = previewInfo.getBGInfo();
            if (null != bg) {
                screenHistoryBGList = bg.getCroppedBGList();
            }
        }
        return screenHistoryBGList;
    }

    private void setButtonCount() {
        WFLog.i(TAG, "setButtonCount()");
        // 2 when the gallery is supported (camera and gallery buttons), otherwise 0.
        mButtonCount = 0;
        if (mSupportGallery) {
            mButtonCount += 2;
        }
        WFLog.d(TAG, "setButtonCount() - mButtonCount : " + mButtonCount);
    }

    protected void checkClockType() {
        WFLog.i(TAG, "checkCLockType()");

        if (mCustomData.getSettingsClockPreviewInfo() == null) {
            WFLog.d(TAG, "checkClockType SettingsClockPreviewInfo is null");
            return;
        }

        final String galleryMenuState = getGalleryMenuState();
        if ("yes".equals(galleryMenuState)) {
            // Only "yes" enables the gallery. When it is not enabled, mButtonMoreImagesPos keeps
            // its earlier value, and the button count of 0 means no button positions are checked
            // in practice.
            mSupportGallery = true;
            mButtonMoreImagesPos = 0;
        } else {
            mSupportGallery = false;
        }
        mSupportWallpaper = isPhotoGroup();
        WFLog.d(TAG, "checkClockType() - mSupportGallery : " + mSupportGallery
                + "mSupportWallpaper: " + mSupportWallpaper);
    }

    protected void handleClockTypeSelected(SettingsItemInfo settingsInfo) {
        // Without data or a main listener the selection stays only on the row.
        if (mCustomData == null || mMainControlListener == null) {
            WFLog.e(TAG, "mCustomData != null && mMainControlListener != null");
            return;
        }
        SettingsClockPreviewInfo settingsClockPreviewInfo = mCustomData.getSettingsClockPreviewInfo();
        if (settingsClockPreviewInfo != null) {
            // Rebuilds the selection result from all rows, pushes the preview, and refreshes the
            // menu so dependent rows redraw.
            settingsClockPreviewInfo.updateSelectionResult(getItemInfoList());
            mMainControlListener.onRequesToSetSettingsClockPreviewInfo(settingsClockPreviewInfo);
            NotifyAdapter();
        } else {
            WFLog.e(TAG, "settingsClockPreviewInfo is null");
        }
    }

    protected void handleClockIconSelected(SettingsItemInfo settingsInfo) {
        SettingsClockPreviewInfo preInfo = getPreviewInfo();
        if (mMainControlListener != null && preInfo != null) {
            preInfo.updateSelectionResult(getItemInfoList());
            mMainControlListener.onRequesToSetSettingsClockPreviewInfo(preInfo);
        }
    }

    /**
     * Both hooks only push the current preview here; subclasses may add adapter work.
     */
    protected void handleWallPaperUpdated(WfHomeBGWallpapersAdapter adapter) {
        requestPreviewUpdate();
    }

    protected void handleColorPickingBackground(WfClockColorPickingBackgroundAdapter adapter) {
        requestPreviewUpdate();
    }

    protected void requestPreviewUpdate() {
        // Requires a main listener; getPreviewInfo may reload the custom data if it was dropped.
        mMainControlListener.onRequesToSetSettingsClockPreviewInfo(getPreviewInfo());
    }

    protected void onClockColorTableItemSelected(final int position) {
        WFLog.d(TAG, "mClockColorTableItemClickListener()");

        if (mCustomData == null) {
            WFLog.e(TAG, "mCustomData is null");
            return;
        }

        if (mColorAdapter == null || mMainControlListener == null) {
            WFLog.e(TAG, "mColorAdapter == null || mMainControlListener == null");
            return;
        }

        SettingsClockPreviewInfo settingsClockPreviewInfo = mCustomData
                .getSettingsClockPreviewInfo();
        if (settingsClockPreviewInfo == null) {
            WFLog.e(TAG, "settingsClockPreviewInfo is null");
            return;
        }

        ColorTables colorTables = settingsClockPreviewInfo.getColorTable();
        if (colorTables != null) {
            ArrayList<ColorItem> colorTableList = colorTables.getColorTableList();
            // The adapter's color at the position is split into RGB and written to the color table
            // as strings with alpha 255.
            int[] rgb = WatchfaceUtils.getRGB(mColorAdapter.getSelectedColor(position));

            WFLog.d(TAG, "mClockColorTableItemClickListener() - position :" + position
                    + ", RGB Value = " + Integer.toString(rgb[0]) + " " + Integer.toString(rgb[1])
                    + " " + Integer.toString(rgb[2]) + " " + 255);

            colorTables.setCurColorTable(Integer.toString(rgb[0]), Integer.toString(rgb[1]),
                    Integer.toString(rgb[2]), Integer.toString(255));
            mMainControlListener.onRequesToSetSettingsClockPreviewInfo(settingsClockPreviewInfo);
            // The color table list and the adapter share positions, so the same index marks the
            // new selection.
            mColorAdapter.setSelectedItem(colorTableList.get(position));
            mColorAdapter.notifyDataSetChanged();
        } else {
            WFLog.e(TAG, "colorTables is null");
        }

    }

    protected void setColorCentricSettingItemInfo() {
        WFLog.d(TAG, "setColorCentricSettingItemInfo");
        ArrayList<SettingsItemInfo> settingsItemInfoList = getItemInfoList();

        if (settingsItemInfoList != null && settingsItemInfoList.size() > 0) {
            // The first row whose view type is 20 becomes the result target. Later ones are not
            // considered.
            for (SettingsItemInfo settingsInfo : settingsItemInfoList) {
                int settingType = WatchfaceUtils
                        .getItemViewType(settingsInfo.getSettingType(),
                                settingsInfo.getTitleType());
                WFLog.i(TAG, "setBackgroundSettingItemInfo()- settingType: " + settingType);

                // 20: color picking background item
                if (settingType == 20) {

                    if (settingsInfo != null) {
                        mActivityResultTarget = settingsInfo;
                    }
                    break;
                }
            }
        }
    }

    private void setWallPaperFeature() {
        WFLog.d(TAG, "setWallpaperFeature()");
        // A missing feature keeps the current value (0 for resolution, 20 or the last value for
        // the gallery limit). A non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        final String resolutionWidth =
                WatchfaceUtils.getSupportFeatureWearable(getDeviceID(), "screen.width");
        if (resolutionWidth != null) {
            mResolutionWidth = Integer.valueOf(resolutionWidth);
        }
        final String resolutionHeight =
                WatchfaceUtils.getSupportFeatureWearable(getDeviceID(), "screen.height");
        if (resolutionHeight != null) {
            mResolutionHeight = Integer.valueOf(resolutionHeight);
        }
        final String galleryCount =
                WatchfaceUtils.getSupportFeatureWearable(getDeviceID(), "support.moreimages.num");
        if (galleryCount != null) {
            mGalleryNum = Integer.valueOf(galleryCount);
        }
        WFLog.d(TAG, "mResolutionWidth : " + mResolutionWidth
                + ", mResolutionHeight : " + mResolutionHeight + ", mGalleryNum : " + mGalleryNum);
    }

    private void setSettingMenuAdapter() {
        WFLog.i(TAG, "setSettingMenuAdapter - " + mWfCustomizeMenuAdapter + " mCustomData = " + mCustomData);
        // Builds only when no adapter exists and the data has preview info. Otherwise the current
        // adapter stays in place and "fail" is logged.
        if (mWfCustomizeMenuAdapter == null && mCustomData != null && mCustomData.getSettingsClockPreviewInfo() != null) {
            try {
                mWfCustomizeMenuAdapter =
                        new WfCustomizeMenuAdapter(mCustomData, getContext(), mPackageName, mControlListener);
                mFragment.setDescription(mCustomData.getSettingsClockPreviewInfo().getDescription());
                mFragment.setSettingMenuAdapter(mWfCustomizeMenuAdapter);
                mWfCustomizeMenuAdapter.notifyDataSetChanged();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
        } else {
            WFLog.i(TAG, "setSettingMenuAdapter fail");
        }
    }

    protected void setItemProgess(boolean isProgess) {
        // Only refreshes the menu; the flag is not stored here.
        if (mWfCustomizeMenuAdapter == null) {
            WFLog.e(TAG, "mWfSettingMenuAdapter is null");
            return;
        }
        mWfCustomizeMenuAdapter.notifyDataSetChanged();
    }

    protected void stopScreenCaptureResponseDelayHanlder() {
    }

    protected void onColorPickingBackgroundAdded(SettingsItemInfo settingsInfo, Bundle data) {
        // The target must still be one of the current rows; a stale item from before a reload is
        // rejected.
        if (settingsInfo != null && mCustomData.getSettingsItemInfoList().getItemList().contains(settingsInfo)) {
            WFLog.d(TAG, "onColorPickingBackgroundAdded() - settingsItemInfo : " + settingsInfo + ", data : " + data);
            int[] clickedColor = data.getIntArray("color");
            ArrayList<Integer> selectedPattern = data.getIntegerArrayList("pattern");

            // Needs the color-picking adapter to exist. For example, 18 backgrounds plus 3
            // patterns gives 21, which is over 20, so the toast is shown and nothing is added.
            if (mColorPickingBackgroundAdapter.getBackgroundCount() + selectedPattern.size() > 20) {
                String maxMessage = getContext().getResources().getQuantityString(R.plurals.colorbackgound_max_toast_identifier,
                        20, 20);
                WatchfaceUtils.showMessage(getSettingMenuFragment().getActivity(), maxMessage);

            } else {
                Selections selections = settingsInfo.getSelections();
                if (selections instanceof ColorPickingBackgroundSelections) {
                    WFLog.d(TAG, selectedPattern.size() + " - WFs selected during multi-select");
                    // Patterns are inserted at the front in reverse order, so they end up in their
                    // original order at the top. For example, patterns [p1, p2, p3] become [p1,
                    // p2, p3, ...], and the last select() leaves p1 selected.
                    for (int i = selectedPattern.size() - 1; i >= 0; i--) {
                        ColorPickingBackgroundFixedPattern fixedPattern = ((ColorPickingBackgroundSelections) selections)
                                .getFixedPattern(selectedPattern.get(i));
                        ColorPickingBackgroundSelection selection = new ColorPickingBackgroundSelection(clickedColor, fixedPattern);
                        selections.add(0, selection);
                        selections.select(selection);
                    }
                    mColorPickingBackgroundAdapter.updatePreviewAndNotify();
                }
            }
        } else {
            WFLog.e(TAG, "onColorPickingBackgroundAdded() - wrong settingsItemInfo : " + settingsInfo);
        }
    }

    /**
     * The main controller implements these methods. This class calls
     * onRequesToSetSettingsClockPreviewInfo after most selection changes, and
     * onRequestToCaptureScreen when saving.
     */
    public interface OnRequestToMainControlListener {
        void onRequestCustomiseIconChange(String pkgName);

        void onRequesToSetSettingsClockPreviewInfo(SettingsClockPreviewInfo previewInfo);

        void onRequestDrawProgressInPreview(boolean isDrawing, String type);

        void onRequestViewPagerCurPageChanged(String prevValue, String currValue);

        void onRequestToCaptureScreen(Runnable mReRunCaptureScreenShot, String fileName);

        void onRequestToSetDigitalComplication(String value);
    }
}
