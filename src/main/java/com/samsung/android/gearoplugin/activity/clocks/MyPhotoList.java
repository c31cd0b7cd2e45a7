/*
 * Lets the user choose which images shared into the activity become watch wallpapers, crop them,
 * and pass the resulting files to the settings screen. onCreateView reads the shared image URIs on
 * a background HandlerThread, checks them against the watch's free image slots and builds
 * thumbnails. It then posts to a UI-thread Handler that attaches the grid adapter. Tapping a
 * thumbnail launches a crop activity whose result onActivityResult records. The Done button gives
 * a default circular crop to every checked image the user left uncropped, on a separate thread,
 * then opens the settings screen with the list of output files.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryLocalImage;
import com.samsung.accessory.goproviders.sagallery.data.SAGalleryLocalImageList;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsMain;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;
import com.sec.android.crop.common.Utils;
import com.sec.android.crop.util.InterruptableOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyPhotoList extends BaseFragment {
    /**
     * Name of the output file for the crop in progress, set on each grid tap or default crop and
     * read back in onActivityResult, so only one crop can be pending at a time.
     */
    String mPhotoFile;
    /**
     * Full path of that output file in the external cache directory; the cropped thumbnail is
     * reloaded from it.
     */
    String mPhotoPath;
    Activity mActivity;

    /**
     * Target pixel size of each wallpaper, taken from the watch's screen features; it sizes both
     * the crop request and the default square crop, and stays 0 until setWallpapersFeature runs.
     */
    public int mResolutionWidth;
    public int mResolutionHeight;
    /**
     * Most images the watch accepts; the free slots are this minus the count
     * SettingsParser.getGalleryImageCount reports as already stored.
     */
    private int mGalleryNum;
    /**
     * Local images resolved from the shared URIs on the worker thread.
     */
    ArrayList<SAGalleryLocalImage> localImageList;
    private String TAG = "MyPhotoList";
    private Context mAppContext;
    /**
     * Output file names, kept parallel to mPhotoIndices: entry k names the file for adapter
     * position mPhotoIndices.get(k).
     */
    private ArrayList<String> mPhotoFileList = new ArrayList<>();
    private ArrayList<Integer> mPhotoIndices = new ArrayList<>();
    /**
     * Source path for each adapter position, in the same order as the thumbnails.
     */
    private ArrayList<String> mLocalImagePath = new ArrayList<>();
    /**
     * Holds one entry with status false per listed image, in position order, plus an entry with
     * status true appended for each finished crop; the Done loop skips the true ones so its
     * counter stays aligned with positions.
     */
    private ArrayList<CroppedStatus> croppedStatus = new ArrayList<>();
    /**
     * Request codes that tell onActivityResult which activity answered.
     */
    private final int CROP_IMAGE = 24;
    private final int SELECT_GALLERY_IMAGE = 25;
    /**
     * Shared URIs mapped to a flag; onDestroy deletes the URIs flagged true.
     */
    private HashMap<Uri, Boolean> mUriHashMap;
    MyPhotoListAdapter myPhotoListAdapter;

    /**
     * Adapter position of the crop in progress.
     */
    int mListPosition;
    /**
     * Set when Done is first pressed, so later presses return at once.
     */
    boolean mDone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myPhotoView = inflater.inflate(R.layout.fragment_myphoto_list, container, false);
        mActivity = getActivity();
        mAppContext = mActivity.getApplicationContext();
        final GridView gridView = (GridView) myPhotoView.findViewById(R.id.imageGrid);

        // Only an intent carrying ClipData fills the grid; otherwise the view is returned with no
        // adapter and no button handlers.
        Intent intent = getActivity().getIntent();
        // The worker thread fills this list, and the UI handler reads it only after the worker's
        // message, so the two threads never use it at the same time.
        final ArrayList<BitmapDrawable> bitmaps = new ArrayList<>();

        if (intent != null) {
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                // Created on the thread running onCreateView, so its messages are handled on the
                // UI thread, where the adapter and grid may be touched.
                final Handler mUIHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        myPhotoListAdapter = new MyPhotoListAdapter(bitmaps, mActivity);
                        // Sets the title using the number of thumbnails as the checked count; the
                        // fragment is then registered as the adapter's checked-count listener.
                        checkedCountChnaged(bitmaps.size());
                        myPhotoListAdapter.setCheckedCountListerner(MyPhotoList.this);
                        gridView.setAdapter(myPhotoListAdapter);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A fresh time-based name is used for each tap, so cropping the
                                // same position again writes a new file and onActivityResult
                                // replaces the older name.
                                mPhotoFile = getNewGalleryFileName();
                                mListPosition = position;
                                mPhotoPath = mActivity.getExternalCacheDir() + "/" + mPhotoFile;
                                WFLog.d(TAG, "REQUEST_CODE_GALLERY - mPhotoFile :   mPhotoPath : " + mPhotoPath);
                                Uri writeUri = Uri.fromFile(new File(mPhotoPath));

                                Intent cropIntent = new Intent("com.android.gearmanager.action.CROP");
                                // A null URI means the source path could not be turned into a
                                // usable URI; the activity is then closed with a message.
                                Uri uri = WatchfaceUtils.makeImageNewUri(mLocalImagePath.get(position), mActivity);
                                if (uri == null) {
                                    WFLog.e(TAG, "uri = null!!! image might not be from the device!");
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(mActivity, R.string.myphoto_image_no_share_data, Toast.LENGTH_LONG).show();
                                            mActivity.finish();
                                        }
                                    });
                                    return;
                                }
                                cropIntent.setDataAndType(uri, "image/*");

                                // Output size and aspect ratio both equal the watch resolution;
                                // for example, 360 by 360 asks for a square 360-pixel crop,
                                // written to writeUri.
                                cropIntent.putExtra("outputX", mResolutionWidth);
                                cropIntent.putExtra("outputY", mResolutionHeight);
                                cropIntent.putExtra("aspectX", mResolutionWidth);
                                cropIntent.putExtra("aspectY", mResolutionHeight);
                                cropIntent.putExtra("scale", true);
                                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, writeUri);

                                startActivityForResult(cropIntent, CROP_IMAGE);
                            }
                        });
                    }
                };
                // Decoding every shared image runs on this thread instead of the UI thread; the
                // thread handles the single message sent below and is quit on every branch.
                HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
                handlerThread.start();
                Handler worker = new Handler(handlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        WFLog.d(TAG, "handleMessage "+msg.what+" in "+Thread.currentThread());
                        // Each shared URI is resolved to a local image, and those that can't be
                        // resolved are dropped.
                        mUriHashMap = WatchfaceUtils.getUriListFromData(intent, mAppContext);
                        localImageList = new ArrayList<>();
                        for (Map.Entry<Uri, Boolean> entry : mUriHashMap.entrySet()) {
                            SAGalleryLocalImage saGalleryLocalImage = SAGalleryLocalImageList.getUritoLocalImageList(mAppContext, entry.getKey());
                            if (saGalleryLocalImage != null) {
                                localImageList.add(saGalleryLocalImage);
                            }
                            WFLog.d(TAG, "saGalleryLocalImage:" + saGalleryLocalImage);
                        }
                        if (localImageList != null && localImageList.size() > 0) {
                            // The watch limits must be loaded before the slot check and before any
                            // crop uses the resolution.
                            setWallpapersFeature();
                            int mGalleryImageCount = SettingsParser.getGalleryImageCount(mActivity);
                            WFLog.d(TAG, "GalleryImageCount:" + mGalleryImageCount);
                            // Rejects the whole share when it needs more than the free slots: a
                            // limit of 10 with 7 stored leaves 3, so 4 shared images close the
                            // screen with a message.
                            if (localImageList != null && localImageList.size() > mGalleryNum - mGalleryImageCount) {
                                Resources resources = mAppContext.getResources();
                                String message = resources.getQuantityString(R.plurals.home_bg_max_more_image_toast2_identifier, mGalleryNum, mGalleryNum);
                                // When WatchfaceUtils.isAndroidSorAbove is true, the screen closes
                                // once the snackbar is dismissed; otherwise a toast is shown and
                                // the screen closes at once.
                                if (WatchfaceUtils.isAndroidSorAbove()) {
                                    Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).addCallback(new Snackbar.Callback() {
                                        @Override
                                        public void onDismissed(Snackbar snackbar, int event) {
                                            WFLog.d(TAG, "Snackbar onDismissed ---- MyPhotoList");
                                            getActivity().finish();
                                        }
                                    }).show();
                                } else {
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                    getActivity().finish();
                                }
                                handlerThread.quitSafely();
                                return;
                            }

                            // Images that fail to decode are skipped, so the thumbnails,
                            // mLocalImagePath and croppedStatus grow together and share positions.
                            for (SAGalleryLocalImage saGalleryLocalImage : localImageList) {
                                String strSrcPath = saGalleryLocalImage.path;
                                WFLog.d("MyPhotoList", strSrcPath);
                                BitmapDrawable thumbnail = getThumbnail(strSrcPath);
                                if (thumbnail == null) {
                                    continue;
                                }
                                bitmaps.add(thumbnail);
                                mLocalImagePath.add(strSrcPath);
                                croppedStatus.add(new CroppedStatus(strSrcPath, false));
                            }
                            // Hands off to the UI handler; by this point the bitmaps list is
                            // complete.
                            mUIHandler.sendEmptyMessage(1);
                            // Quitting here, after the single message is handled, stops the
                            // thread. The other branches quit it as well.
                            handlerThread.quitSafely();
                            WFLog.d(TAG, "quitSafely");
                        } else {
                            WFLog.e(TAG, "localImage List null or empty");
                            handlerThread.quitSafely();
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(mActivity, R.string.myphoto_image_no_share_data, Toast.LENGTH_LONG).show();
                                    mActivity.finish();
                                }
                            });
                        }
                    }
                };
                final SetupwizardBottomLayout buttonLayout = (SetupwizardBottomLayout)myPhotoView.findViewById(R.id.layout_bottom_button);
                // Button 0 opens the picker to add more images.
                buttonLayout.setOnClickButtonListener(0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myPhotoListAdapter == null){
                            return;
                        }
                        SALogUtil.insertSALog("164",
                                1640L,
                                "Add Image", String.valueOf(myPhotoListAdapter.getCheckedCount()));
                        onClickGalleryButton();
                    }
                });
                // Button 1 finishes the selection.
                buttonLayout.setOnClickButtonListener(1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(myPhotoListAdapter == null){
                            return;
                        }
                        if (mDone) {
                            return;
                        }
                        SALogUtil.insertSALog("164", 1641L, "Done");
                        int checkedCount = 0;
                        // Counts checked items and stops at the first one over the limit; with a
                        // limit of 5, a sixth checked item shows the message and nothing is saved.
                        // This check uses the full limit, not the free slots.
                        for (int i = 0; i < myPhotoListAdapter.getCount(); i++) {
                            if (myPhotoListAdapter.isChecked(i)) {
                                checkedCount++;
                                if (checkedCount > mGalleryNum) {
                                    Resources resources = mAppContext.getResources();
                                    String message = resources.getQuantityString(R.plurals.home_bg_max_more_image_toast2_identifier, mGalleryNum, mGalleryNum);
                                    WatchfaceUtils.showMessage(getActivity(), message);
                                    return;
                                }
                            }
                        }
                        // Drops crops whose position has since been unchecked. Both lists lose the
                        // same index so they stay parallel, and i steps back because remove shifts
                        // the next entry into slot i.
                        for (int i = 0; i < mPhotoFileList.size(); i++) {
                            if (!myPhotoListAdapter.isChecked(mPhotoIndices.get(i))) {
                                mPhotoFileList.remove(i);
                                mPhotoIndices.remove(i);
                                i--;
                            }
                        }

                        // Set before the thread starts, so a second tap during the work is
                        // ignored.
                        mDone = true;
                        new Thread() {
                            @Override
                            public void run() {
                                // Counts only status-false entries, which match adapter positions:
                                // with croppedStatus [a false, b false, a true, c false], i visits
                                // positions 0, 1 and 2.
                                int i = 0;
                                for (CroppedStatus group : croppedStatus) {
                                    if(group.status) continue;
                                    // Checked images without a user crop get a default crop: a
                                    // centered square at the watch resolution, clipped to a circle
                                    // and saved as PNG.
                                    if (myPhotoListAdapter.isChecked(i) && !mPhotoIndices.contains(i)) {
                                        mPhotoFile = getNewGalleryFileName();
                                        mListPosition = i;
                                        mPhotoPath = mActivity.getExternalCacheDir() + "/" + mPhotoFile;
                                        WFLog.d(TAG, "REQUEST_CODE_GALLERY - mPhotoFile :   mPhotoPath : " + mPhotoPath);
                                        Uri writeUri = Uri.fromFile(new File(mPhotoPath));
                                        getDefaultBitmapImage(group.path, writeUri);
                                        // The file exists only if the default crop succeeded,
                                        // because failures delete it; those images are left out of
                                        // the list.
                                        if (new File(mPhotoPath).exists()) {
                                            mPhotoFileList.add(mPhotoFile);
                                            mPhotoIndices.add(mListPosition);
                                        }
                                    }
                                    i++;
                                }
                                mDone = true;
                                // The settings and image files are those of the connected watch's
                                // My Photo face, in that watch's folder.
                                final ClocksSetup myPhotoSetup = ClockUtils.getMyPhotoClockSetup(mAppContext);
                                if (myPhotoSetup == null) {
                                    WFLog.e(TAG, "My Photo watch face not found");
                                    getActivity().finish();
                                    return;
                                }
                                // Each path below joins this device folder with a file name from
                                // the clock setup.
                                final String deviceFolder = ClockUtils.getGMDeviceFolderFullPath(mAppContext);
                                Navigator.startSecondLvlFragment(mAppContext, SettingsMain.class, new Navigator.IntentHandler() {
                                    @Override
                                    public void addDataToIntent(Intent intent) {
                                        intent.putExtra("AppName", "My Photo+");
                                        intent.putExtra("PackageName", myPhotoSetup.getPackageName());
                                        intent.putExtra("SettingFile", deviceFolder + myPhotoSetup.getSettingFileName());
                                        intent.putExtra("ImageFileName", deviceFolder + myPhotoSetup.getClockImageName());
                                        intent.putExtra("ShowStatus", true);
                                        intent.putExtra("PreloadStatus", true);
                                        intent.putExtra("IsFromClocks", true);
                                        intent.putExtra("fromPhotoList", true);
                                        // Holds the files from user crops in the order those crops
                                        // finished, followed by default crops in position order.
                                        intent.putExtra("photoList", mPhotoFileList);
                                    }
                                }, true);
                                getActivity().finish();
                            }
                        }.start();
                    }
                });

                worker.sendEmptyMessage(1);

            }
        }
        return myPhotoView;
    }

    @Override
    public void onStart() {
        super.onStart();
        WFLog.i(TAG, "onStart");
        // Restores the checked/total title on return; for example, 2 of 5 checked gives "2/5".
        // Before the adapter exists, the title is empty.
        if (myPhotoListAdapter != null) {
            int checkedCount = myPhotoListAdapter.getCheckedCount();
            int itemCount = myPhotoListAdapter.getCount();
            String title = checkedCount + "/" + itemCount;
            initActionBar(title);
        }else{
            initActionBar("");
        }
    }

    private String getNewGalleryFileName() {
        // Names differ only by the current millisecond count after a fixed prefix.
        long newIndex = System.currentTimeMillis();
        WFLog.i(TAG, "getNewGalleryFileName() - newIndex : " + newIndex);
        String newFileName = "extended_wallpaper_" + newIndex;
        return newFileName;
    }

    /**
     * Shows "count/total" on the extended bar, the support action bar and the activity title, for
     * example "3/5"; myPhotoListAdapter must already be set.
     */
    public void checkedCountChnaged(int count) {
        int checkedCount = count;
        int itemCount = myPhotoListAdapter.getCount();
        String title = checkedCount + "/" + itemCount;
        ((GeneralActivity) mActivity).getExtendedActionBar().setTitle(title);
        ((GeneralActivity) mActivity).getSupportActionBar().setTitle(title);
        mActivity.setTitle(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WFLog.i(TAG, "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);
        switch (requestCode) {
            case SELECT_GALLERY_IMAGE:
                // The picker must return OK with a data URI; any other result is ignored.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    int mGalleryImageCount = SettingsParser.getGalleryImageCount(mActivity);
                    ArrayList<SAGalleryLocalImage> localList = SAGalleryLocalImageList.getLocalImageList(getActivity(), data);
                    // Same free-slot rule as for shared images, counting the images already
                    // listed plus every picked image.
                    if (myPhotoListAdapter != null && myPhotoListAdapter.getCount() + localList.size() > mGalleryNum - mGalleryImageCount) {
                        Resources resources = mAppContext.getResources();
                        String message = resources.getQuantityString(R.plurals.home_bg_max_more_image_toast2_identifier, mGalleryNum, mGalleryNum);
                        WatchfaceUtils.showMessage(getActivity(), message);
                        return;
                    }
                    // Each new thumbnail is appended to the adapter, mLocalImagePath and
                    // croppedStatus together, keeping positions aligned; a null adapter adds
                    // nothing.
                    for (SAGalleryLocalImage local : localList) {
                        String strSrcPath = local.path;
                        WFLog.d("MyPhotoList", strSrcPath);
                        BitmapDrawable bitmapDrawable = getThumbnail(strSrcPath);
                        if (bitmapDrawable != null) {
                            if (myPhotoListAdapter != null) {
                                myPhotoListAdapter.addImage(bitmapDrawable);
                                mLocalImagePath.add(strSrcPath);
                                croppedStatus.add(new CroppedStatus(strSrcPath, false));
                            }
                        }
                    }
                }
                break;
            case CROP_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // Records a finished crop; this true entry is skipped by the Done loop and
                    // does not stand for a position.
                    croppedStatus.add(new CroppedStatus(mLocalImagePath.get(mListPosition), true));

                    // Cropping a position again replaces its file name; a first crop appends a new
                    // pair.
                    if (mPhotoIndices.contains(mListPosition)) {
                        int index = mPhotoIndices.indexOf(mListPosition);
                        mPhotoFileList.set(index, mPhotoFile);
                    } else {
                        mPhotoFileList.add(mPhotoFile);
                        mPhotoIndices.add(mListPosition);
                    }

                    // The grid then shows the cropped result in place of the original thumbnail.
                    BitmapDrawable croppedThumbnail = getThumbnail(mPhotoPath);
                    if (croppedThumbnail != null) {
                        myPhotoListAdapter.setImage(mListPosition, croppedThumbnail);
                    }
                }
                break;
        }
    }

    /**
     * Reads the watch's screen size and image limit as strings from its supported features. A
     * missing value keeps the field's earlier value, which is 0 at first, and a non-numeric value
     * throws NumberFormatException from Integer.valueOf.
     */
    private void setWallpapersFeature() {
        String peerId = HostManagerUtils.getCurrentDeviceID(mActivity);
        WFLog.i(TAG, "setWallpapersFeature()");
        String width = Utilities.getSupportFeatureWearable(peerId, "screen.width");
        if (width != null) {
            mResolutionWidth = Integer.valueOf(width);
        }
        String height = Utilities.getSupportFeatureWearable(peerId, "screen.height");
        if (height != null) {
            mResolutionHeight = Integer.valueOf(height);
        }
        String magNum = Utilities.getSupportFeatureWearable(peerId, "support.moreimages.num");
        if (magNum != null) {
            mGalleryNum = Integer.valueOf(magNum);
        }

        WFLog.d(TAG, "mResolutionWidth : " + mResolutionWidth + ", mResolutionHeight : " + mResolutionHeight + "mGalleryNum:"+mGalleryNum);
    }

    public void onClickGalleryButton() {
        WFLog.d(TAG, "launchGallery()");
        // Asks for several images at once; when SharedCommonUtils.isSamsungDevice is true, the
        // pick is limited to one package and to local content.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setType("image/*");
        if (SharedCommonUtils.isSamsungDevice()) {
            intent.setPackage("com.sec.android.gallery3d");
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }

        // Start Gallery app
        try {
            // If the pick can't start, for example because no activity handles it, the failure is
            // only logged.
            WFLog.d(TAG, "launchGallery() starting activity");
            startActivityForResult(intent, SELECT_GALLERY_IMAGE);
        } catch (Exception e) {
            WFLog.d(TAG, "launchGallery() exception e:" + e);
        }
    }

    /**
     * Decodes the full image at 32 bits per pixel and returns null when the file can't be decoded.
     */
    public BitmapDrawable getBitmap(String inputPath) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapDrawable background = null;
        Bitmap bitmap = BitmapFactory.decodeFile(inputPath, bitmapOptions);
        if (bitmap != null) {
            background = new BitmapDrawable(bitmap);
        } else {
            WFLog.e("MyPhotoList", "background file DOES NOT EXIST - " + inputPath);
        }

        return background;
    }

    /**
     * Builds the default crop for Done in four steps: a square crop scaled to the watch
     * resolution, a circular clip, EXIF rotation and a PNG save. Any exception, including the one
     * a failed decode causes, deletes the output file so Done leaves the image out.
     */
    private void getDefaultBitmapImage(String imagePath, Uri writeUri) {
        try {
            BitmapDrawable bitmapDrawable = getBitmap(imagePath);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            bitmap = getSquareCroppedImage(bitmap);
            bitmap = getCircularCroppedBitmap(bitmap);
            bitmap = rotateImageIfRequired(bitmap, imagePath);
            saveBitmapToUri(bitmap, writeUri);
        } catch (Exception e) {
            e.printStackTrace();
            new File(writeUri.getPath()).delete();
        }
    }

    /**
     * Decodes the whole file, then ThumbnailUtils center-crops and scales it to 200 by 200, and
     * the result is rotated per the source's EXIF. Returns null when decoding fails.
     */
    private BitmapDrawable getThumbnail(String sourcePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
        if (bitmap == null) {
            return null;
        }
        Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, 200, 200);
        WFLog.d(TAG, "cropimagesize:" + thumb.getByteCount());
        Bitmap image = rotateImageIfRequired(thumb, sourcePath);
        BitmapDrawable imgDrawable = new BitmapDrawable(mActivity.getResources(), image);
        return imgDrawable;
    }

    /**
     * Returns a new rotated bitmap for EXIF rotations of 90, 180 or 270 degrees, which recycles
     * the input. Other orientations, including mirrored ones, and any read error return the input
     * unchanged.
     */
    private Bitmap rotateImageIfRequired(Bitmap bitmap, String sourcePath) {
        InputStream in = null;
        try {
            File exifFile = new File(sourcePath);
            in = new FileInputStream(exifFile);

            ExifInterface exif = null;
            // Above API 23 the EXIF is read from the open stream; older versions read it by path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                exif = new ExifInterface(in);
            } else {
                exif = new ExifInterface(sourcePath);
            }
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotateImage(bitmap, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateImage(bitmap, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateImage(bitmap, 270);
                default:
                    return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * The source is recycled here, so callers may use only the returned bitmap.
     */
    private Bitmap rotateImage(Bitmap source, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotateBitmap = Bitmap.createBitmap(source, 0, 0,
                source.getWidth(), source.getHeight(), matrix, true);
        source.recycle();
        return rotateBitmap;
    }


    /**
     * Center-crops to a square and draws it scaled to the watch resolution. For a 3000x4000 image,
     * diff = 500, so rows 500 to 3499 are kept as 3000x3000 and then drawn into the target size. A
     * square input leaves srcRect null, which draws the whole bitmap. Returns null on any
     * exception, so the later save fails and the caller deletes the output file.
     */
    private Bitmap getSquareCroppedImage(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        Bitmap bmResult = null;
        try {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int diff = Math.abs((bitmapWidth - bitmapHeight) / 2);
            Rect srcRect = null;
            if (bitmapWidth < bitmapHeight) {
                bitmap = Bitmap.createBitmap(bitmap, 0, diff, bitmapWidth, bitmapWidth);
                srcRect = new Rect(0, 0, bitmapWidth, bitmapWidth);
            } else if (bitmapHeight < bitmapWidth) {
                srcRect = new Rect(0, 0, bitmapHeight, bitmapHeight);
                bitmap = Bitmap.createBitmap(bitmap, diff, 0, bitmapHeight, bitmapHeight);
            }
            Rect rect = new Rect(0, 0, mResolutionWidth, mResolutionHeight);
            bmResult = Bitmap.createBitmap(mResolutionWidth, mResolutionHeight, Bitmap.Config.ARGB_8888);
            Canvas cCanvas = new Canvas(bmResult);
            cCanvas.drawBitmap(bitmap, srcRect, rect, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmResult;
    }

    /**
     * Copies the bitmap inside a circle and leaves the rest transparent, because a new ARGB_8888
     * bitmap starts cleared. For 360x360, the center is 179.5, 179.5 and the radius is 180.
     * Returns null on any exception.
     */
    private Bitmap getCircularCroppedBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        Bitmap circularOutputImage = null;
        try {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            circularOutputImage = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circularOutputImage);

            Path path = new Path();
            path.addCircle(((float) bitmapWidth - 1) / 2, ((float) bitmapHeight - 1) / 2, (Math.min(((float) bitmapWidth), ((float) bitmapHeight)) / 2), Path.Direction.CCW);

            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, 0, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return circularOutputImage;
    }

    /**
     * Opens the URI through the content resolver and writes lossless PNG, which keeps the
     * transparent corners; a failed compress is only logged. Both streams are closed on every
     * path, FileNotFoundException returns false, and other exceptions reach the caller.
     */
    private boolean saveBitmapToUri(Bitmap bitmap, Uri destUri) {
        try {
            OutputStream bos = mActivity.getContentResolver().openOutputStream(destUri);
            try {
                InterruptableOutputStream ios = new InterruptableOutputStream(bos);
                try {
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, ios)) {
                        WFLog.e(TAG, "Bitmap write error!");
                    }
                } finally {
                    Utils.closeSilently(ios);
                }
            } finally {
                Utils.closeSilently(bos);
            }
        } catch (FileNotFoundException e) {
            WFLog.e(TAG, "cannot write output");
            e.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        WFLog.d(TAG, "onDestroy");
        // Deletes the URIs flagged true through the content resolver before the references are
        // dropped; those flagged false are left in place.
        if (mUriHashMap != null) {
            for (Map.Entry<Uri, Boolean> entry : mUriHashMap.entrySet()) {
                if (entry.getValue()) {
                    mAppContext.getContentResolver().delete(entry.getKey(), null, null);
                }
            }
            mUriHashMap.clear();
            mUriHashMap = null;
        }
        if (localImageList != null) {
            localImageList.clear();
            localImageList = null;
        }
        super.onDestroy();
    }

    /**
     * Pairs a source path with whether this entry records a finished user crop.
     */
    static class CroppedStatus {
        String path;
        boolean status;

        CroppedStatus(String path, boolean b) {
            this.path = path;
            this.status = b;
        }
    }
}
