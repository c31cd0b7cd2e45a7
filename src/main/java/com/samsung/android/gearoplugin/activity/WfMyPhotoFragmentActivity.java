/*
 * Takes images shared from other apps and makes them backgrounds of the My Photo watch face, or
 * opens the My Photo list screen on older watch faces. With new watch-face support, onCreate
 * resolves the shared URIs to local gallery images and then launchPlugin checks them against the
 * device's gallery limit. It hands them to CustomizeImageCropHelper, whose callback starts the
 * crop screen, and onActivityResult collects the cropped file names, sets My Photo as the idle
 * face and opens its customize screen once the model reports the change. Without it, a MyPhotoList
 * fragment is made by reflection and shown. launchPlugin must run before the count and update
 * helpers, because it loads mCustomData and mBackgroundSettingsItemInfo, which they read.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.snackbar.Snackbar;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryLocalImage;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryLocalImageList;
import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.MyPhotoList;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.gearoplugin.watchface.eventhandler.WFIdleChangeFromExtSourcesEventHandler;
import com.samsung.android.gearoplugin.watchface.helper.uiHelper.CustomizeImageCropHelper;
import com.samsung.android.gearoplugin.watchface.linker.WatchfaceControlLinker;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.BackgroundImageSelection;
import com.samsung.android.hostmanager.aidl.BackgroundImageSelections;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingData;
import com.samsung.android.hostmanager.aidl.ClockHands;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.SettingItems;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WfMyPhotoFragmentActivity extends GeneralActivity {

    private String TAG = "WfMyPhotoFragmentActivity";

    /**
     * Set only on the older path and only for send actions; launchPlugin finishes the activity
     * when it is still null.
     */
    BaseFragment fragment;
    /**
     * Settings data of the chosen My Photo face, loaded in launchPlugin; getItemInfoList returns
     * null while it is unset, but updateGalleryImage reads it without a check.
     */
    ClockCustomSettingData mCustomData;

    /**
     * Static, so one value is shared by every instance of this activity; launchPluginActivity
     * overwrites it once per image in its loop, leaving the last image's name.
     */
    private static String mPhotoFile;
    private static String mPhotoPath;
    /**
     * Crop output size for the connected device, filled by setWallpapersFeature; it stays 0 until
     * that runs.
     */
    public int mResolutionWidth;
    public int mResolutionHeight;
    /**
     * Maximum number of gallery images the device allows, also from setWallpapersFeature; the free
     * slots are this minus the images already selected.
     */
    private int mGalleryNum;
    private Class<?> activityClass;
    private String classname;
    private String fragmentExtra;
    private final int SINGLE_IMAGE_SELECT =1;

    /**
     * File names handed to the customize screen as "shareViaImageList", filled from the crop
     * result's output URIs or by the worker thread in launchPluginActivity.
     */
    private ArrayList<String> mPhotoFileList = new ArrayList<>();

    /**
     * What mHandler handles: the first ends the activity with a message, the second is only
     * logged.
     */
    private static final int HANDLER_GEAR_NOT_CONNECTED = 14;
    private static final int HM_CONNECTED = 15;

    private CustomizeImageCropHelper mImageModel;
    /**
     * Parallel to localImageUriList: the same index holds one shared image and the URI it came
     * from, and only URIs that resolved to a local image are added to either.
     */
    ArrayList<SAGalleryLocalImage> localImageList;
    ArrayList<Uri> localImageUriList;
    /**
     * Registered once with WFModelManager in setIdleWFAndLaunchCustomizeFragment and unregistered
     * in onDestroy.
     */
    private WFIdleChangeFromExtSourcesEventHandler mWfShareViaIdleWfChangeEventHandler;
    /**
     * Shared URIs, each with a flag; onDestroy deletes through the content resolver every URI
     * whose flag is true.
     */
    private HashMap<Uri, Boolean> mUriHashMap;
    /**
     * The background item of the face's settings, found by getBackGroundSettingsItenInfo; it stays
     * null if no item has the background view type.
     */
    private SettingsItemInfo mBackgroundSettingsItemInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreate()");
        SALogUtil.insertSALog("WF505", "WF5050", "Go to My Photo+");
        // Runs before super.onCreate and before every isNewWatchfaceSupport check below.
        WatchfaceUtils.checkTizenOSAboveFiveDotFive(getApplicationContext());

        super.onCreate(savedInstanceState);
        if (WatchfaceUtils.isNewWatchfaceSupport) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();
        }

        // Window setup: the layout is not resized for the soft keyboard, and drawing is hardware
        // accelerated.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Utilities.enableStatusBarOpenByNotification(getWindow());

        Intent intent = getIntent();
        if (WatchfaceUtils.isNewWatchfaceSupport) {
            mUriHashMap = WatchfaceUtils.getUriListFromData(intent, getApplicationContext());
            localImageList = new ArrayList<>();
            localImageUriList = new ArrayList<>();
            // Both lists follow the map's iteration order, so the images are cropped in that order
            // rather than necessarily in the order they were shared.
            for (Map.Entry<Uri, Boolean> entrySet : mUriHashMap.entrySet()) {
                final SAGalleryLocalImage localImage = SAGalleryLocalImageList.getUritoLocalImageList(getApplicationContext(), entrySet.getKey());
                // URIs that do not resolve are dropped: with three shared URIs and one unresolved,
                // both lists hold two entries, and launchPlugin counts only those two against the
                // limit.
                if (localImage != null) {
                    localImageList.add(localImage);
                    localImageUriList.add(entrySet.getKey());
                }
                WFLog.i(TAG, "localImage:" + localImage);
            }
            WFLog.i(TAG, "localImageUriList: " + localImageUriList.toString());
            WFModelManager.getInstance().setContext(getApplicationContext());
        } else {
            WFLog.d(TAG,"Below tizen 5.5 case");
            String action = getIntent().getAction();
            // Any other action, or none, leaves fragment null, so launchPlugin later finishes.
            if (action != null && (action.equals(Intent.ACTION_SEND) || action.equals(Intent.ACTION_SEND_MULTIPLE))) {
                classname = MyPhotoList.class.getName();
                fragmentExtra = getIntent().getStringExtra("fagmentExtra");
                try {
                    // Each reflection failure is only printed, leaving fragment null.
                    activityClass = Class.forName(classname);
                    fragment = (BaseFragment) activityClass.newInstance();
                    fragment.setSecondDepth(true);
                    WFLog.d(TAG, "onCreate() - fragmentExtra : " + fragmentExtra);
                    fragment.setExtra(fragmentExtra);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            WFModelManager.getInstance().setContext(getApplicationContext());
        }

        // If the host manager is already bound, the plugin starts right away. Otherwise the
        // connect callback calls recreate() when the watch is connected, which runs onCreate
        // again and reaches this branch.
        if (BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()) {
            WFLog.d(TAG, "HM already connected");
            launchPlugin();
        } else {
            connectHostManager();
        }

    }

    private void launchPlugin() {
        WFLog.d(TAG, "launchPlugin()");
        if (WatchfaceUtils.isNewWatchfaceSupport) {
            WFLog.d(TAG, "launchPlugin() : isNewWatchfaceSupport = true");
            // Nothing usable was shared, for example when no URI resolved to a local image, so the
            // user is told and the activity closes.
            if (localImageList == null || localImageList.size() <= 0) {
                Toast.makeText(getApplicationContext(), R.string.myphoto_image_no_share_data, Toast.LENGTH_LONG).show();
                finish();
                return;
            } else {
                final ClocksSetup clocksSetup = getMyPhotoSetup();
                if (clocksSetup == null) {
                    WFLog.e(TAG, "launchPlugin() - My Photo watch face not found");
                    finish();
                    return;
                }
                // Order matters here: mCustomData must be loaded before
                // getBackGroundSettingsItenInfo reads it through getItemInfoList, and
                // setWallpapersFeature must set mGalleryNum before the limit check.
                mCustomData = WFModelManager.getInstance().getClockCustomSettingData(clocksSetup.getPackageName());
                getBackGroundSettingsItenInfo();
                int galleryImageCount = getGalleyImageCount();
                WFLog.d(TAG, "GalleryImageCount:" + galleryImageCount);
                setWallpapersFeature();
                // Rejects the share when it would not fit the free slots: with a limit of 20 and
                // 18 images already set, sharing 3 gives 3 > 2 and is refused, while sharing 2
                // goes on.
                if (localImageList.size() > mGalleryNum - galleryImageCount) {
                    String maxMoreImageToast = getApplicationContext().getResources().getQuantityString(R.plurals.home_bg_max_more_image_toast2_identifier, mGalleryNum, mGalleryNum);
                    if (WatchfaceUtils.isAndroidSorAbove()) {
                        // On Android S and above a snackbar is shown and the activity finishes
                        // only when it is dismissed; below that, a toast is shown and the activity
                        // finishes at once.
                        Snackbar.make(findViewById(android.R.id.content), maxMoreImageToast, Snackbar.LENGTH_SHORT).addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                WFLog.d(TAG, "Snackbar onDismissed ---- MyPhoto+");
                                finish();
                            }
                        }).show();
                    } else {
                        Toast.makeText(getApplicationContext(), maxMoreImageToast, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    return;
                } else {
                    setImageModel(this.getBaseContext());
                    ArrayList<Uri> uriList = new ArrayList<>();
                    for (SAGalleryLocalImage localImage : localImageList) {
                        // Each image path gets a new URI, and the list, in localImageList order,
                        // goes to the helper with request code 2914; the helper then calls
                        // launchCropActivity through the callback set in setImageModel.
                        Uri cropSavedUri = WatchfaceUtils.makeImageNewUri(localImage.path, getApplicationContext());
                        WFLog.d(TAG, "launchPlugin() - uri : " + cropSavedUri + ", title : " + localImage.title + ", path : " + localImage.path + ", cropRequestCode : 2914");
                        uriList.add(cropSavedUri);
                    }
                    WFLog.i(TAG, "uriList count ->" + uriList.size());
                    WFLog.i(TAG, "uriList items -> " + uriList.toString());
                    WFLog.i(TAG, "localImageUriList count ->" + localImageUriList.size());
                    WFLog.i(TAG, "localImageUriList items -> " + localImageUriList.toString());
                    if (mImageModel != null)
                        mImageModel.handleGalleryResult(2914, uriList, getApplicationContext());
                }
            }
        } else {
            WFLog.d(TAG,"Below tizen 5.5 case");
            // Needs both a live watch connection and a fragment built in onCreate; otherwise the
            // activity closes.
            if (ConnectionManager.getInstance().getConnectionStatus() && fragment != null) {
                showFragment(fragment);
            } else {
                WFLog.d(TAG, "Failed to launch plugin on fragment" + fragment);
                finish();
            }
        }
    }

    /**
     * Creates the helper once, with a callback that forwards its input list, output list and code
     * to launchCropActivity; the context is set again on every call.
     */
    private void setImageModel(Context context) {
        WFLog.d(TAG, "setImageModel()");
        if (mImageModel == null) {
            mImageModel = new CustomizeImageCropHelper((dataUriList, uriList, result) -> {
                launchCropActivity(dataUriList, uriList, result);
            });
        }
        mImageModel.setContext(context);
    }

    /**
     * Starts the crop screen with the full input and output lists and uses the first of each as
     * the intent data and output; both lists must hold at least one URI. The code passed in is
     * only logged, and the screen is always started with 2914 so that onActivityResult takes the
     * result. The resolveActivity check means that when no app handles the action, nothing is
     * started and only an error is logged.
     */
    private void launchCropActivity(ArrayList<Uri> dataUriList, ArrayList<Uri> outputUriList, int result) {
        WFLog.d(TAG, "launchCropActivity()");
        Intent intent = new Intent("com.android.gearmanager.action.WFCROP");
        intent.putParcelableArrayListExtra("dataUriList", dataUriList);
        intent.putParcelableArrayListExtra("outputUriList", outputUriList);

        WFLog.d(TAG, "launchCropActivity() - requestCode : " + result);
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
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 2914);
        } else {
            WFLog.e(TAG, "No activity to handle intent!!!!");
        }
    }

    /**
     * Counts the gallery images the face's background already uses, loading the background item
     * first if it has not been found yet; it returns 0 when there are no selections or no gallery
     * list.
     */
    private int getGalleyImageCount() {
        WFLog.d(TAG, "getGalleyImageCount");
        BackgroundImageSelections selections = null;
        if (mBackgroundSettingsItemInfo == null) {
            getBackGroundSettingsItenInfo();
        }
        selections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();
        ArrayList<BackgroundImageSelection> galleryItems;
        if (selections != null) {
            galleryItems = selections.getBackgroundGalleryImageSelection();
            if (galleryItems != null) {
                return galleryItems.size();
            }
        }
        return 0;
    }

    /**
     * Takes the first settings item whose view type is the background type; if the list is null or
     * empty or nothing matches, the field keeps its old value.
     */
    private void getBackGroundSettingsItenInfo() {
        WFLog.d(TAG, "getBackGroundImageSelections");
        final ArrayList<SettingsItemInfo> mSettingsItemInfoList = getItemInfoList();
        if (mSettingsItemInfoList != null && mSettingsItemInfoList.size() > 0) {
            Iterator<SettingsItemInfo> it = mSettingsItemInfoList.iterator();
            while (it.hasNext()) {
                SettingsItemInfo settingsItemInfo = it.next();
                int settingType = WatchfaceUtils.getItemViewType(settingsItemInfo.getSettingType(), settingsItemInfo.getTitleType());
                WFLog.i(TAG, "setBackgroundSettingItemInfo()- settingType: " + settingType);
                // 10 is the background item view type
                if (settingType == 10) {
                    mBackgroundSettingsItemInfo = settingsItemInfo;
                    break;
                }
            }
        }
    }

    /**
     * Non-crop route: the check "count + shared >= limit + 1" is the same as exceeding the limit,
     * so 18 existing plus 3 shared with a limit of 20 gives 21 >= 21 and is refused.
     */
    private void launchPluginActivity() {
        Log.d(TAG, "launchPluginActivity()");
        if ((getGalleyImageCount() + localImageList.size()) >= (mGalleryNum+1)) {
            String moreThanMax = getApplicationContext().getResources().getQuantityString(R.plurals.home_bg_max_more_image_toast2_identifier, mGalleryNum, mGalleryNum);
            WatchfaceUtils.showMessage(this, moreThanMax);
            finish();
        } else {
            final ClocksSetup clocksSetup = getMyPhotoSetup();
            // File conversion runs on a worker thread so the main thread is not blocked; the
            // customize step goes back to the UI thread only after every image is written.
            Thread workThread = new Thread() {
                public void run() {

                    for(SAGalleryLocalImage localImages: localImageList) {
                        mPhotoFile = WatchfaceUtils.getNewGalleryFileName();
                        mPhotoPath = getApplicationContext().getExternalCacheDir() + "/" + mPhotoFile;
                        WFLog.d(TAG, "REQUEST_CODE_GALLERY - mPhotoFile : " + "" + "  mPhotoPath : " + mPhotoPath);

                        // Each image is written as a default bitmap to a new file in the external
                        // cache, and only its name is kept for the customize screen.
                        File file = new File(mPhotoPath);
                        Uri outputUri = Uri.fromFile(file);
                        WatchfaceUtils.getDefaultBitmapImage(localImages.path, outputUri, getApplicationContext());
                        mPhotoFileList.add(mPhotoFile);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setIdleWFAndLaunchCustomizeFragment(clocksSetup);

                        }
                    });
                }

            };
            workThread.start();
        }
    }

    /**
     * The listener is registered only on the first call and before the idle face is requested, so
     * the change event is not missed; the customize screen opens only when the model reports that
     * the watch switched faces. Later calls reuse the listener, which keeps the clocksSetup
     * captured on the first call.
     */
    private void setIdleWFAndLaunchCustomizeFragment(final ClocksSetup clocksSetup) {
        MainUiControl.getInstance().setContext(getApplicationContext());
        if (mWfShareViaIdleWfChangeEventHandler == null) {
            mWfShareViaIdleWfChangeEventHandler = new WFIdleChangeFromExtSourcesEventHandler();
            WFModelManager.getInstance().registListener(mWfShareViaIdleWfChangeEventHandler, (WFIdleChangeFromExtSourcesEventHandler.WFIdleChangeFromExtSourcesEventListener) () -> {
                WFLog.d(TAG, "onIdleWatchFaceChangedFromShareVia");
                launchCustomizeFragment(clocksSetup);
            });
        }
        WFModelManager.getInstance().setIdleWatchFaceToGear(clocksSetup.getPackageName());
    }

    /**
     * Hands the collected file names, package and face name to the customize screen, then closes
     * this activity so that going back from there does not return here.
     */
    private void launchCustomizeFragment(final ClocksSetup clocksSetup) {
        WFLog.d(TAG, "launchCustomizeFragment");
        Navigator.startSecondLvlFragment(this, WatchfaceControlLinker.getCutomizeFragment(), new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra("shareViaImageList", mPhotoFileList);
                intent.putExtra("PackageName", clocksSetup.getPackageName());
                intent.putExtra("AppName", clocksSetup.getClockName());
            }
        });
        finish();
    }

    /**
     * Single-image crop of the first shared image into a new cache file, marked as coming from a
     * share and using the standard MediaStore output extra; it also updates the static file name
     * and path.
     */
    private void launchMyPhotoCropActivity() {
        Log.d(TAG, "launchMyPhotoCropActivity()");
        mPhotoFile = WatchfaceUtils.getNewGalleryFileName();
        mPhotoPath = getApplicationContext().getExternalCacheDir() + "/" + mPhotoFile;
        Uri cropSavedUri = WatchfaceUtils.makeImageNewUri(localImageList.get(0).path, getApplicationContext());
        WFLog.d(TAG, "launchCropActivity() - uri : " + cropSavedUri + "mPhotoFile : " + mPhotoFile + ", mPhotoPath : " + mPhotoPath + ", cropRequestCode : 2914");
        File file = new File(mPhotoPath);
        Uri outputUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.gearmanager.action.WFCROP");
        intent.setDataAndType(cropSavedUri, "image/*");
        intent.putExtra("outputX", mResolutionWidth);
        intent.putExtra("outputY", mResolutionHeight);
        intent.putExtra("aspectX", mResolutionWidth);
        intent.putExtra("aspectY", mResolutionWidth);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("isFromShareVia", true);
        if (intent.resolveActivity(getPackageManager()) != null)
            startActivityForResult(intent, 2914);
        else {
            WFLog.e(TAG, "No activity to handle intent!!!!");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WFLog.i(TAG, "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);
        switch (requestCode) {
            case 2914:

                if (resultCode == RESULT_OK) {
                    ClocksSetup clocksSetup = getMyPhotoSetup();
                    // The crop result must carry "outputUriList"; each entry adds the last segment
                    // of its path, so a URI whose path ends in /x/photo1.jpg adds "photo1.jpg".
                    ArrayList<Parcelable> parcelPhotoFileList = data.getParcelableArrayListExtra("outputUriList");
                    for (Parcelable parcelable : parcelPhotoFileList) {
                        Uri outUri = (Uri) parcelable;
                        WFLog.d(TAG, "Output Uri: " + outUri);
                        String fileName = outUri.getLastPathSegment();
                        mPhotoFileList.add(fileName);
                    }
                    WFLog.d(TAG, "mPhotoFileList: " + mPhotoFileList.toString());
                    setIdleWFAndLaunchCustomizeFragment(clocksSetup);
                } else {
                    WFLog.d(TAG, "onActivityResult() Crop fail case");
                    finish();
                }
                break;

        }
    }


    /**
     * Returns the face's setting items, or null when mCustomData or its setting items are missing.
     */
    private ArrayList<SettingsItemInfo> getItemInfoList() {
        SettingItems settingItems;
        if (mCustomData == null) {
            WFLog.e(TAG, "mCustomData is null");

            return null;
        }
        settingItems = mCustomData.getSettingsItemInfoList();
        if (settingItems != null) {
            WFLog.i(TAG, "getSettingsItemInfoList - selectedGroup : " + settingItems);
            return settingItems.getItemList();
        } else {
            WFLog.e(TAG, "settingItems is null");
            return null;
        }
    }

    /**
     * Sets the given file as the selected background: the name is turned into a gallery path for
     * the selected clock type, and its id is taken from that path. If the background allows
     * changing clock hands, the hand group matching the background's selected hand id is
     * reselected. The background item is then written back into the settings list.
     */
    private void updateGalleryImage(String fileName) {
        BackgroundImageSelections selections = null;
        String clockType = mCustomData.getSettingsClockPreviewInfo().getSelectedClockType();
        WFLog.d(TAG, "updateGalleryImage() - fileName : " + fileName + ", clockType : " + clockType);
        if (mBackgroundSettingsItemInfo != null) {
            selections = (BackgroundImageSelections) mBackgroundSettingsItemInfo.getSelections();
        }
        if (selections == null) {
            WFLog.e(TAG, "updateGalleryImage() - selections is null");
            return;
        }

        String xmlFilePath = WatchfaceUtils.convertGalleryPath(fileName, clockType, true, selections);
        WFLog.d(TAG, "xmlFilePath : " + xmlFilePath);
        ArrayList<String> addedImages = new ArrayList<>();
        addedImages.add(xmlFilePath);

        selections.setSelectedBG(addedImages.get(0), WatchfaceUtils.getIdFromImageName(addedImages.get(0)));

        if (mCustomData.getSettingsClockPreviewInfo().getBGInfo().isChangeableClockHand()) {
            ClockHands clockHands = mCustomData.getSettingsClockPreviewInfo().getClockHandsInfo();
            String id = mCustomData.getSettingsClockPreviewInfo().getBGInfo().getSelectedClockHandId();
            clockHands.setSelectedGroup(clockHands.findClockHandGroupById(id));
        }

        setSettingItemInfo();
    }

    /**
     * Replaces the first item whose selections are background selections with the stored
     * background item; it needs getItemInfoList to return a list.
     */
    private void setSettingItemInfo() {
        ArrayList<SettingsItemInfo> settingsItemInfolist = getItemInfoList();
        for (int i = 0; i < settingsItemInfolist.size(); i++) {
            if (settingsItemInfolist.get(i).getSelections() instanceof BackgroundImageSelections) {
                settingsItemInfolist.set(i, mBackgroundSettingsItemInfo);
                break;
            }
        }
    }

    /**
     * All three values depend on the current device id, so they are reread each time launchPlugin
     * runs.
     */
    private void setWallpapersFeature() {
        String deviceId = HostManagerUtils.getCurrentDeviceID(getApplicationContext());
        WFLog.i(TAG, "setWallpapersFeature()");
        mResolutionWidth = WatchfaceUtils.getCropImageWidth(deviceId);
        mResolutionHeight = WatchfaceUtils.getCropImageHeight(deviceId);
        mGalleryNum = WatchfaceUtils.getMaxGallertImageSupportCount(deviceId);
        WFLog.d(TAG, "mResolutionWidth : " + mResolutionWidth + ", mResolutionHeight : " + mResolutionHeight+"mGalleryNum:"+mGalleryNum);
    }

    /**
     * Created while the activity is constructed, so its messages are handled on that thread's
     * looper; the connect callback posts here to show a toast and leave.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "mHandler() : " + msg.what);
            switch (msg.what) {
                case HANDLER_GEAR_NOT_CONNECTED:
                    Toast.makeText(getApplicationContext(), R.string.unable_to_connect_popup_message, Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
                case HM_CONNECTED:
                    Log.d(TAG, "HM_CONNECTED");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The callback is queued before init binds to the host manager. When the service connects, the
     * callback sets up ConnectionManager and checks whether the last disconnected device is
     * connected. It then stores that status and either reports failure through mHandler or
     * recreates the activity.
     */
    protected void connectHostManager() {
        Log.d(TAG, " connectHostManager");
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        hostManagerInterface.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {

            @Override
            public void onConnected() {
                mHandler.sendEmptyMessage(HM_CONNECTED);
                ConnectionManager connectionManager = ConnectionManager.getInstance();
                connectionManager.init();
                String deviceId = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(getApplicationContext(), getPackageName());
                boolean isConnected = hostManagerInterface.isConnected(deviceId);
                Log.d(TAG, " hostManagerInterface is bound, deviceId : " + deviceId + " isConnected : " + isConnected);
                connectionManager.setConnectionStatus(isConnected);
                if (!isConnected) {
                    mHandler.sendEmptyMessage(HANDLER_GEAR_NOT_CONNECTED);
                } else {
                    recreate();
                }
            }
        }, 0);
        hostManagerInterface.init(this);
    }

    /**
     * Ends the activity on a disconnect or on any state change; connect and receive events do
     * nothing, and the class name is used only in the log.
     */
    class CMListener implements ConnectionManager.IEvents, ConnectionManager.IUPSEvents {

        private final String mClassName;

        CMListener(String className) {
            mClassName = className;
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "onDisconnected() : " + mClassName);
            finish();
        }

        @Override
        public void onReceived(Intent data) {
        }

        @Override
        public void onStateCanged(boolean state) {
            Log.d(TAG, "ConnectionManager onStateCanged: " + state);
            finish();
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        try {
            // Only when the host manager is available and ConnectionManager says the watch is not
            // connected is the user told and sent back; any exception from these checks is printed
            // and ignored.
            if ((BaseHostManagerInterface.getObject() != null) && BaseHostManagerInterface.getObject().IsAvailable()) {
                if (ConnectionManager.getInstance().getConnectionStatus() == false) {
                    Toast.makeText(getApplicationContext(), R.string.unable_to_connect_popup_message, Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        // Deletes every shared URI whose flag is true, then drops the map and image list.
        if (mUriHashMap != null) {
            for (Map.Entry<Uri, Boolean> entrySet : mUriHashMap.entrySet()) {
                if (entrySet.getValue()) {
                    getApplicationContext().getContentResolver().delete(entrySet.getKey(), null, null);
                }
            }
            mUriHashMap.clear();
            mUriHashMap = null;
        }
        if (localImageList != null) {
            localImageList.clear();
            localImageList = null;
        }

        // WFModelManager is reached as a shared instance, and the registered listener calls back
        // into this activity, so it is removed here so that it cannot open the customize screen
        // after this activity is gone.
        if (mWfShareViaIdleWfChangeEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mWfShareViaIdleWfChangeEventHandler);
        }
        mWfShareViaIdleWfChangeEventHandler = null;

        super.onDestroy();
    }

    private ClocksSetup getMyPhotoSetup() {
        // Returns the first watch face whose package is a My Photo package, or null if none is
        // installed. launchPlugin checks the result for null; other callers use it without a check.
        for (ClocksSetup clock : WFModelManager.getInstance().getWatchFaceListWithUpdateInfo()) {
            if (WatchfaceUtils.isMyPhotoPackage(clock.getPackageName())) {
                return clock;
            }
        }
        return null;
    }

}
