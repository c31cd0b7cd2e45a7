/*
 * Takes images shared into the app and turns the first one into a background for the My Style
 * watch face. onCreate resolves the shared URIs into local images, then either starts the crop
 * screen at once or first binds to the host manager and recreates itself once a device is
 * connected. The crop launch loads the watch face's custom settings, finds the color picking
 * background item, and checks the free gallery slots against the device limit. On a successful
 * crop it registers an idle change listener and asks the device to make My Style the idle watch
 * face. When that change arrives it opens the customize screen with the crop result and closes.
 */
package com.samsung.android.gearoplugin.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryLocalImage;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryLocalImageList;
import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.control.ui.MainUiControl;
import com.samsung.android.gearoplugin.watchface.eventhandler.WFIdleChangeFromExtSourcesEventHandler;
import com.samsung.android.gearoplugin.watchface.linker.WatchfaceControlLinker;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingData;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections;
import com.samsung.android.hostmanager.aidl.SettingItems;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WfMyStyleShareViaActivity extends AppCompatActivity {
    private static final String TAG = "WfMyStyleShareViaActivity";
    private final static int HANDLER_GEAR_NOT_CONNECTED = 14;
    private final static int HM_CONNECTED = 15;
    /**
     * Handler is built on the thread that creates the activity, so the connect callback's messages
     * run there. HM_CONNECTED only logs; the not connected case shows a toast and leaves the
     * screen.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "mHandler() : " + msg.what);
            switch (msg.what) {
                case HM_CONNECTED:
                    Log.d(TAG, "HM_CONNECTED");
                    break;
                case HANDLER_GEAR_NOT_CONNECTED:
                    Toast.makeText(WfMyStyleShareViaActivity.this.getApplicationContext(),
                            R.string.unable_to_connect_popup_message,
                            Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
            }
        }
    };
    /**
     * Kept index-aligned with localImageUriList: an entry is added to both only when its URI
     * resolves to a local image, so get(0) in each refers to the same image.
     */
    ArrayList<SAGalleryLocalImage> localImageList;
    ArrayList<Uri> localImageUriList;
    /**
     * Shared URIs mapped to a flag; URIs flagged true are deleted through the content resolver in
     * onDestroy.
     */
    private HashMap<Uri, Boolean> mUriHashMap;
    private WFIdleChangeFromExtSourcesEventHandler mWfShareViaIdleWfChangeEventHandler;
    private ClockCustomSettingData mCustomData;
    /**
     * Static, so the generated file name and path are shared by every instance of this activity
     * until the idle change callback clears them.
     */
    private static String mPhotoFile = null;

    private static String mPhotoPath = null;
    private int mResolutionHeight;
    private int mResolutionWidth;
    private int mGalleryNum;
    /**
     * Cached color picking background item, filled in launchCropActivity and sent as JSON to the
     * crop screen.
     */
    private SettingsItemInfo mActivityResultTarget = null;

    protected void connectHostManager() {
        Log.d(TAG, " connectHostManager");
        // The callback is queued before init, so it fires once binding completes.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                WfMyStyleShareViaActivity.this.mHandler.sendEmptyMessage(HM_CONNECTED);
                ConnectionManager connectionManager = ConnectionManager.getInstance();
                connectionManager.init();
                // Connection is judged against the last disconnected device stored for this
                // package, not the current device.
                String deviceID = HostManagerUtils.getLastDisconnectedDeviceIDFromDB
                        (WfMyStyleShareViaActivity.this.getApplicationContext(), WfMyStyleShareViaActivity.this.getPackageName());
                boolean isConnected = HostManagerInterface.getInstance().isConnected(deviceID);
                Log.d(TAG, " hostManagerInterface is bound, deviceId : " + deviceID + " isConnected : " + isConnected);
                connectionManager.setConnectionStatus(isConnected);
                if (!isConnected) {
                    // Posted so the toast and back navigation are handled on the main thread.
                    WfMyStyleShareViaActivity.this.mHandler.sendEmptyMessage(HANDLER_GEAR_NOT_CONNECTED);
                } else {
                    // Recreating reruns onCreate, which now finds the host manager available and
                    // goes on to the crop launch.
                    WfMyStyleShareViaActivity.this.recreate();
                }
            }
        }, 0);
        HostManagerInterface.getInstance().init(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreate()");
        SALogUtil.insertSALog("WF505", "WF5051", "Go to My Style");
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Intent intent = getIntent();
        WFModelManager wfModelManager = WFModelManager.getInstance();
        wfModelManager.setContext(this.getApplicationContext());
        WatchfaceUtils.checkTizenOSAboveFiveDotFive(this.getApplicationContext());
        SAGalleryLocalImage localImage;
        // Only URIs that resolve to a local image are used; others stay in the map and are still
        // deleted on destroy if flagged.
        mUriHashMap = WatchfaceUtils.getUriListFromData(intent, getApplicationContext());
        localImageList = new ArrayList<SAGalleryLocalImage>();
        localImageUriList = new ArrayList<Uri>();
        for (Map.Entry<Uri, Boolean> dirEntry : mUriHashMap.entrySet()) {
            localImage = SAGalleryLocalImageList.getUritoLocalImageList(this.getApplicationContext(), dirEntry.getKey());
            if (localImage != null) {
                localImageList.add(localImage);
                localImageUriList.add(dirEntry.getKey());
            }
            WFLog.i(TAG, "localImage:" + localImage);
            WFLog.i(TAG, "localImageUriList: " + localImageUriList.toString());
        }
        // Both a bound object and IsAvailable() are needed before watch face data can be read;
        // otherwise the connection path runs first.
        if (BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()) {
            Log.d(TAG, "HM already connected");
            // request code of the share-via crop activity
            launchCropActivity(2918);
        } else {
            connectHostManager();
        }
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        // Deletion happens before the map is cleared, since the flags are read from it.
        if (mUriHashMap != null) {
            for (Map.Entry<Uri, Boolean> dirEntry : mUriHashMap.entrySet()) {
                if (dirEntry.getValue()) {
                    this.getApplicationContext().getContentResolver().delete(dirEntry.getKey(), null, null);
                }
            }
            mUriHashMap.clear();
            mUriHashMap = null;
        }
        if (localImageList != null) {
            localImageList.clear();
            localImageList = null;
        }
        // The listener is registered at most once, in onActivityResult, so it is only unregistered
        // when it was created.
        if (mWfShareViaIdleWfChangeEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mWfShareViaIdleWfChangeEventHandler);
        }
        mWfShareViaIdleWfChangeEventHandler = null;
        super.onDestroy();
    }

    /**
     * Requires onCreate to have filled localImageList. Each failure path finishes the activity, so
     * the user never sees an empty screen.
     */
    private void launchCropActivity(int requestCode) {
        Log.d(TAG, "launchPluginActivity()");
        if (localImageList == null || localImageList.size() <= 0 || localImageList.get(0) == null) {
            Toast.makeText(getApplicationContext(), R.string.myphoto_image_no_share_data, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        ClocksSetup mClocksSetup = getMyStyleSetup();
        if (mClocksSetup == null) {
            WFLog.d(TAG, "My Style watch face not found");
            finish();
            return;
        }
        // getItemInfoList reads mCustomData, so this must be set before the setting item or image
        // count is looked up.
        mCustomData = WFModelManager.getInstance().getClockCustomSettingData(mClocksSetup.getPackageName());
        mActivityResultTarget = getColorPickingBackgroungSettingInfo();
        // mActivityResultTarget is already set here, so the count comes from the item just found,
        // or is 0 if there is none.
        int galleryImageCount = getGalleryImageCount();
        WFLog.d(TAG, "GalleryImageCount:" + galleryImageCount);

        // Must run before the capacity check: mGalleryNum starts at 0, and with 0 any non-empty
        // share would be rejected.
        setWallpapersFeature();
        // Free slots are the device limit minus images already stored. With a limit of 10 and 8
        // stored, sharing 3 images (3 > 2) is rejected, while 2 images proceed.
        if (localImageList.size() > mGalleryNum - galleryImageCount) {
            Resources rsc = getApplicationContext().getResources();
            // The device limit serves as both the plural quantity and the format argument.
            String unable_to_add_some = rsc.getQuantityString(R.plurals.home_bg_max_more_image_toast2_identifier, mGalleryNum, mGalleryNum);
            if (WatchfaceUtils.isAndroidSorAbove()) {
                // On newer Android versions the activity closes only after the Snackbar is
                // dismissed, so the message stays visible first; the Toast path can finish at once
                // because toasts outlive the activity.
                Snackbar.make(findViewById(android.R.id.content), unable_to_add_some,
                        Snackbar.LENGTH_SHORT).
                        addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                WFLog.d(TAG, "Snackbar onDismissed ---- MyStyle");
                                finish();
                            }
                        }).show();
            } else {
                Toast.makeText(getApplicationContext(), unable_to_add_some, Toast.LENGTH_SHORT).show();
                finish();
            }

            return;
        }
        // Only the first shared image is cropped; the rest decide whether the share fits.
        mPhotoFile = WatchfaceUtils.getNewGalleryFileName();
        mPhotoPath = getApplicationContext().getExternalCacheDir() + "/" + mPhotoFile;
        // This URI is only logged; the crop intent is given the original shared URI below.
        Uri uri = WatchfaceUtils.makeImageNewUri(localImageList.get(0).path, getApplicationContext());
        Uri localUri = localImageUriList.get(0);
        WFLog.d(TAG, "localUri: " + localUri);
        WFLog.d(TAG, "launchCropActivity() - uri : " + uri + "mPhotoFile : " + mPhotoFile + ", mPhotoPath : " + mPhotoPath + ", cropRequestCode : " + requestCode);

        setWallpapersFeature();
        File file = new File(mPhotoPath);
        Uri outputUri = Uri.fromFile(file);
        if (null == mActivityResultTarget) {
            WFLog.d(TAG, "Color picking background setting item doesn't existed");
            finish();
            return;
        }

        // The selections JSON lets the crop screen know which background item the result belongs
        // to.
        Intent intent = new Intent("com.android.gearmanager.action.WFCOLORCENTRICCROP");
        intent.putExtra("selections", WatchFaceUtil.getInterfaceGson().toJson(mActivityResultTarget));
        WFLog.d(TAG, "launchCropActivity() - requestCode : " + requestCode);
        intent.setDataAndType(localUri, "image/*");
        intent.putExtra("outputX", mResolutionWidth);
        intent.putExtra("outputY", mResolutionHeight);
        intent.putExtra("aspectX", mResolutionWidth);
        intent.putExtra("aspectY", mResolutionWidth);
        intent.putExtra("scale", true);
        intent.putExtra("output", outputUri);
        intent.putExtra("isFromShareVia", true);
        // resolveActivity returns null when nothing handles the crop action, which would otherwise
        // make startActivityForResult throw.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        } else {
            WFLog.d(TAG, "Couldn't open crop activity");
            finish();
        }
    }

    /**
     * Returns how many images the color picking background item already holds, or 0 if there is no
     * such item or its selections are another type.
     */
    private int getGalleryImageCount() {
        if (mActivityResultTarget == null) {
            mActivityResultTarget = getColorPickingBackgroungSettingInfo();
            if (mActivityResultTarget == null) {
                WFLog.d(TAG, "mActivityResultTarget is null");
                return 0;
            }
        }
        int count = 0;
        // instanceof is false for null, so the null check below is reached only with a matching
        // object.
        if (mActivityResultTarget.getSelections() instanceof ColorPickingBackgroundSelections) {
            ColorPickingBackgroundSelections selections = (ColorPickingBackgroundSelections) mActivityResultTarget.getSelections();
            if (null != selections)
                count = selections.size();
        }
        return count;
    }

    /**
     * Returns the first setting item whose selections are color picking backgrounds, or null when
     * there are no items or none match.
     */
    private SettingsItemInfo getColorPickingBackgroungSettingInfo() {
        ArrayList<SettingsItemInfo> itemInfoList = getItemInfoList();
        if (itemInfoList == null) {
            return null;
        }
        Iterator<SettingsItemInfo> iterator = itemInfoList.iterator();
        while (iterator.hasNext()) {
            SettingsItemInfo itemInfo = iterator.next();
            if (itemInfo.getSelections() instanceof ColorPickingBackgroundSelections) {
                return itemInfo;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WFLog.i(TAG, "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);

        // Only the crop request code from onCreate is handled; other codes are ignored.
        if (requestCode == 2918) {
            if (resultCode == RESULT_OK) {
                // The watch face list is fetched again so the result reflects the latest installed
                // faces.
                final ClocksSetup clocksSetup = getMyStyleSetup(WFModelManager.getInstance().getWatchFaceListWithUpdateInfo());
                WFModelManager.getInstance().setContext(getApplicationContext());
                // The guard keeps a second result from registering another listener.
                if (mWfShareViaIdleWfChangeEventHandler == null) {
                    mWfShareViaIdleWfChangeEventHandler = new WFIdleChangeFromExtSourcesEventHandler();
                    WFModelManager.getInstance().registListener(mWfShareViaIdleWfChangeEventHandler,
                            new WFIdleChangeFromExtSourcesEventHandler.WFIdleChangeFromExtSourcesEventListener() {
                                @Override
                                public void onIdleWatchFaceChangedFromExtSources() {
                                    WFLog.d(TAG, "onIdleWatchFaceChangedFromShareVia");
                                    // Clearing the static file fields and cached target lets a
                                    // later share start with fresh values.
                                    mPhotoFile = null;
                                    mPhotoPath = null;
                                    mActivityResultTarget = null;
                                    // Launch the customize fragment with the cropped result
                                    launchCustomizeFragment(clocksSetup, data.getExtras());
                                }
                            });
                }
                // The customize screen only opens once the device reports the idle change through
                // the listener above, not right after this call.
                WFModelManager.getInstance().setIdleWatchFaceToGear(clocksSetup.getPackageName());
            } else {
                // A cancelled or failed crop closes the activity without changing the watch face.
                WFLog.d(TAG, "onActivityResult () crop Fail Case");
                finish();
            }
        }
    }

    // The My Style watch face is the one whose package name ends with "t5"
    private ClocksSetup getMyStyleSetup(ArrayList<ClocksSetup> watchFaceList) {
        for (ClocksSetup item : watchFaceList) {
            if (item.getPackageName().endsWith("t5")) {
                return item;
            }
        }
        return null;
    }
    //APIs for Customization
    private ArrayList<SettingsItemInfo> getItemInfoList() {
        if (mCustomData == null) {
            WFLog.e(TAG, "mCustomData is null");
            return null;
        }
        SettingItems settingItems = mCustomData.getSettingsItemInfoList();
        if (settingItems != null) {
            WFLog.i(TAG, "getSettingsItemInfoList - selectedGroup : " + settingItems);
            return settingItems.getItemList();
        }
        WFLog.e(TAG, "settingItems is null");
        return null;
    }

    /**
     * Width, height and the gallery limit are all read for the current device, so they follow
     * whichever device is connected now.
     */
    private void setWallpapersFeature() {
        String deviceID = HostManagerUtils.getCurrentDeviceID(getApplicationContext());
        WFLog.i(TAG, "setWallpapersFeature()");
        mResolutionWidth = WatchfaceUtils.getCropImageWidth(deviceID);
        mResolutionHeight = WatchfaceUtils.getCropImageHeight(deviceID);
        mGalleryNum = WatchfaceUtils.getMaxGallertImageSupportCount(deviceID);
        WFLog.d(TAG, "mResolutionWidth : " + mResolutionWidth + ", mResolutionHeight : " + mResolutionHeight+"mGalleryNum:"+mGalleryNum);
    }

    /**
     * Same match as the overload, but pulls the list itself; returns null if nothing matches.
     */
    private ClocksSetup getMyStyleSetup() {
        ArrayList<ClocksSetup> generalSetupLists = WFModelManager.getInstance().getWatchFaceListWithUpdateInfo();
        for (ClocksSetup item : generalSetupLists) {
            if (item.getPackageName().endsWith("t5")) {
                return item;
            }
        }
        return null;
    }
    /**
     * The bundle holds the crop screen's result extras and goes to the customize screen together
     * with the watch face's package and clock name.
     */
    private void launchCustomizeFragment(final ClocksSetup clocksSetup, final Bundle bundle) {
        WFLog.d(TAG, "launchCustomizeFragment");
        MainUiControl.getInstance().setContext(this.getApplicationContext());
        Navigator.startSecondLvlFragment(WfMyStyleShareViaActivity.this, WatchfaceControlLinker.getCutomizeFragment(),
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("shareViaMyStyleData", bundle);
                        intent.putExtra("PackageName", clocksSetup.getPackageName());
                        intent.putExtra("AppName", clocksSetup.getClockName());
                    }
                });
        // The customize screen runs as its own activity, so this one closes after starting it,
        // which also runs the onDestroy cleanup.
        finish();
    }
}
