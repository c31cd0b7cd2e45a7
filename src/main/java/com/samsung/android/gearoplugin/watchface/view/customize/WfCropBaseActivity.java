/*
 * Crops the image named by the starting intent's data URI, masks the crop to a circle, and writes
 * it as a PNG to the caller's EXTRA_OUTPUT URI. On the first resume, initializeData loads the
 * image on the thread pool. It uses a region decoder when the media item supports that, and a
 * whole bitmap otherwise. Load results and 15-second timeouts come back as messages on
 * mMainHandler, which sets up mCropView. Saving runs SaveOutput on the pool and returns its result
 * intent through MSG_SAVE_COMPLETE to the doHandlerSave hook. mState (init, loaded, saving)
 * decides what onResume does when the activity comes back.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.LoadBitmapDataTask;
import com.samsung.android.gearoplugin.watchface.common.LoadDataTask;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.sec.android.crop.app.AbstractGalleryActivity;
import com.sec.android.crop.common.BitmapUtils;
import com.sec.android.crop.common.Utils;
import com.sec.android.crop.data.DataManager;
import com.sec.android.crop.data.LocalImage;
import com.sec.android.crop.data.MediaItem;
import com.sec.android.crop.decoder.RegionDecoder;
import com.sec.android.crop.ui.BitmapScreenNail;
import com.sec.android.crop.ui.BitmapTileProvider;
import com.sec.android.crop.ui.GLRoot;
import com.sec.android.crop.ui.SynchronizedHandler;
import com.sec.android.crop.ui.TileImageViewAdapter;
import com.sec.android.crop.util.Future;
import com.sec.android.crop.util.FutureListener;
import com.sec.android.crop.util.GalleryUtils;
import com.sec.android.crop.util.InterruptableOutputStream;
import com.sec.android.crop.util.MediaSetUtils;
import com.sec.android.crop.util.ThreadPool;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class WfCropBaseActivity extends AbstractGalleryActivity{
    private static final String TAG = WfCropBaseActivity.class.getSimpleName();

    /**
     * Extra keys read from the starting intent, or written into the result intent by SaveOutput.
     */
    private static final String KEY_RETURN_DATA = "return-data";
    private static final String KEY_DATA = "data";
    private static final String KEY_SPOTLIGHT_RECT = "spotlightRect";
    private static final String KEY_ASPECT_X = "aspectX";
    private static final String KEY_ASPECT_Y = "aspectY";
    private static final String KEY_OUTPUT_X = "outputX";
    private static final String KEY_OUTPUT_Y = "outputY";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_TAKENTIME = "takenTime";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_SCALE_UP_IF_NEEDED = "scaleUpIfNeeded";

    private static final int DEFAULT_COMPRESS_QUALITY = 100;

    /**
     * Values of mState: onResume loads data only in STATE_INIT and restarts a save in
     * STATE_SAVING.
     */
    protected static final int STATE_INIT = 0;
    protected static final int STATE_LOADED = 1;
    protected static final int STATE_SAVING = 2;

    private static final String KEY_STATE = "state";

    /**
     * What values MenuHandler handles; the save, cancel and home values are also reached through
     * onOptionsItemSelected and subclasses.
     */
    public static final int MSG_MENU_SAVE_SELECTED = 103;
    protected static final int MSG_MENU_CANCEL_SELECTED = 104;

    protected static final int MSG_MENU_HOME_SELECTED = 105;
    protected static final int MSG_MENU_SAVE_ENABLE = 107;
    protected static final int MSG_MENU_SAVE_DISABLE = 108;
    /**
     * What values mMainHandler handles; MSG_CANCEL_DIALOG is posted when the user cancels the
     * loading dialog.
     */
    protected static final int MSG_CANCEL_DIALOG = 5;

    protected static final int MSG_BITMAP = 2;
    /**
     * 15 000 ms: a load that has not delivered its result by then is cancelled by the timeout
     * message.
     */
    private static final int TIMEOUT_MAX = 1000*15;
    protected static final int MSG_TIMEOUT_BITMAP = 101;
    /**
     * When a returned bitmap is larger than MAX_CONTACTPHOTO_SIZE (102 400 bytes), it is shrunk
     * toward this pixel count (25 600 pixels, for example about 160x160).
     */
    private static final int TARGET_PIXELS = 25 * 1024;
    private static final int MAX_CONTACTPHOTO_SIZE = 100 * 1024;

    // We don't want to use too much memory for the cropped output.
    private static final int MAX_PIXEL_COUNT = 5000000;
    /**
     * Images whose shorter side is 16 px or less are rejected as too small, in both load paths.
     */
    private static final int MIN_CROP_SIZE = 16;
    protected static final int MSG_LARGE_BITMAP = 1;
    protected static final int MSG_SAVE_COMPLETE = 3;
    protected static final int MSG_SHOW_SAVE_ERROR = 4;
    protected static final int MSG_TIMEOUT_LARGE_BITMAP = 102;
    /**
     * Static and shared by every instance; it is created by initMainHandler, which must run before
     * the first onResume because initializeData and the load listeners post to it.
     */
    protected static Handler mMainHandler;
    /**
     * Tile edge in pixels, used both for the bitmap tile provider and for the tiled decode in
     * drawInTiles.
     */
    private static final int TILE_SIZE = 512;
    protected ProgressDialog mProgressDialog;
    protected BitmapScreenNail mBitmapScreenNail;
    protected Future<Bitmap> mLoadBitmapTask;
    protected Future<RegionDecoder> mLoadTask;
    protected WfCropView mCropView;
    protected int mState = STATE_INIT;
    protected Future<Intent> mSaveTask;
    /**
     * When the intent carries a bitmap under "data", getCroppedImage crops from this bitmap
     * directly and ignores rotation and the decoder.
     */
    protected Bitmap mBitmapInIntent;
    /**
     * True after a region decoder was delivered; it selects the decoder path in getCroppedImage
     * and lets outputX/outputY extras take effect.
     */
    protected boolean mUseRegionDecoder = false;
    /**
     * Either the fully loaded bitmap or, on the region-decoder path, a preview decoded with a
     * sample size based on the screen pixel count.
     */
    protected Bitmap mBitmap;
    protected String mSrcUri;
    protected boolean mIsDoneActionViewEnabled = true;
    protected View mActionBarButtons;
    protected View mDoneActionView;
    protected MediaItem mMediaItem;
    /**
     * Watch face whose name becomes the action bar title; chosen in setActionBar.
     */
    protected ClocksSetup clockExtraInfo;
    /**
     * Created with the activity; it holds the activity only weakly.
     */
    protected final MenuHandler mMenuHandler = new MenuHandler(this);
    protected RegionDecoder mRegionDecoder;
    /**
     * Initial highlight rectangle for the crop view, read from the intent extras; null lets the
     * crop view pick its own.
     */
    protected RectF mSpotlightRect = null;
    /**
     * Set when onPause cancels a running save, so the save restarted by onResume does not open a
     * second progress dialog.
     */
    private boolean mPausedWhileSaving = false;
    protected boolean isFromShareVia;
    /**
     * When true, a save from the menu skips showAnimation.
     */
    public boolean isMyStyle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryUtils.initialize(this);
        setTheme(R.style.Theme_GalleryCrop);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // onDestroy throws for an unregistered receiver.
        registerReceiver(mMediaEjectReceiver, getMediaEjectFilter());
        if (getIntent().getData() != null) {
            mSrcUri = getIntent().getData().toString();
        }

    }

    /**
     * Handler bound to the GL root, so message handling is synchronized with the GL render thread.
     */
    protected void initMainHandler() {
        mMainHandler = new SynchronizedHandler(getGLRoot()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // A decoder arrived: set up the crop view from it, then drop the pending
                    // timeout so it cannot cancel a finished load.
                    case MSG_LARGE_BITMAP: {
                        dismissDialog(mProgressDialog);
                        onBitmapRegionDecoderAvailable((RegionDecoder) message.obj);
                        // Removed after handling; the timeout was queued with TIMEOUT_MAX delay,
                        // so it is still pending at this point.
                        removeMessages(MSG_TIMEOUT_LARGE_BITMAP);
                        break;
                    }
                    case MSG_BITMAP: {
                        dismissDialog(mProgressDialog);
                        onBitmapAvailable((Bitmap) message.obj);
                        removeMessages(MSG_TIMEOUT_BITMAP);
                        break;
                    }
                    // The result intent from SaveOutput is in message.obj; doHandlerSave is empty
                    // here and subclasses decide what to do with it.
                    case MSG_SAVE_COMPLETE: {
                        WFLog.i("SLinkCrop", "CropImage : MSG_SAVE_COMPLETE");
                        dismissDialog(mProgressDialog);
                        doHandlerSave(message);
                        break;
                    }
                    // SaveOutput returned null (write failed or URI not writable): report, cancel
                    // and close.
                    case MSG_SHOW_SAVE_ERROR: {
                        dismissDialog(mProgressDialog);
                        setResult(RESULT_CANCELED);
                        Utils.showToast(WfCropBaseActivity.this, getResources().getString(R.string.save_error));
                        finish();
                        break;
                    }
                    case MSG_CANCEL_DIALOG: {
                        dismissDialog(mProgressDialog);
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    }
                    // The timeouts are posted with sendEmptyMessageDelayed, so message.obj is null
                    // and the canceled result carries no intent; the activity stays open after the
                    // toast.
                    case MSG_TIMEOUT_BITMAP:
                    {
                        WFLog.e(TAG,"MSG_TIMEOUT_BITMAP");
                        cancelTaskAndDismissProgressDialog(mLoadBitmapTask);

                        Utils.showToast(getAndroidContext(), getString(R.string.fail_to_load));

                        setResult(RESULT_CANCELED, (Intent) message.obj);
                        break;
                    }
                    case MSG_TIMEOUT_LARGE_BITMAP:
                    {
                        WFLog.e(TAG,"MSG_TIMEOUT_LARGE_BITMAP");

                        cancelTaskAndDismissProgressDialog(mLoadTask);

                        Utils.showToast(getAndroidContext(), getString(R.string.fail_to_load));

                        setResult(RESULT_CANCELED, (Intent) message.obj);
                    }
                }
            }
        };
    }
    /**
     * Hook that runs on the main handler after a successful save; empty in this class.
     */
    protected void doHandlerSave(Message message){

    }
    /**
     * Hook called by MenuHandler right after a save starts, unless isMyStyle is set; empty in this
     * class.
     */
    protected void showAnimation(Message message,WfCropBaseActivity activity){

    }
    /**
     * Every options item, home/up included, is handled as cancel, so it returns RESULT_CANCELED
     * with is_pressed_cancel true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mMenuHandler.sendEmptyMessage(MSG_MENU_CANCEL_SELECTED);
        return true;
    }
    /**
     * If the current device supports the new watch face format, the argument is used only when
     * opened from share-via; otherwise the idle watch face from WFModelManager is used. Without
     * that support the argument is always used. A null result leaves the title unchanged.
     */
    protected void setActionBar(ClocksSetup clocksSetupInfo) {
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        boolean isSupportNew = WatchfaceUtils.isNewWatchfaceSupport(HostManagerUtils.getCurrentDeviceID(getApplicationContext()));
        if(isFromShareVia && isSupportNew ) {
           clockExtraInfo =  clocksSetupInfo;
        } else {
            clockExtraInfo = isSupportNew ? WFModelManager.getInstance().getIdleWatchFace(): clocksSetupInfo;
        }
        if (clockExtraInfo != null)
            getActionBar().setTitle(clockExtraInfo.getClockName());
    }
    /**
     * Stores mState under KEY_STATE together with the platform's saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_STATE, mState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, with pixels outside the inscribed circle
     * left transparent. For 360x360 the circle is centred at (179.5, 179.5) with radius 180. For
     * 400x300 the radius is 150, so the left and right bands are cut off as well as the corners.
     */
    protected Bitmap getCircularCroppedBitmap(Bitmap bitmap) {
        int widthLight = bitmap.getWidth();
        int heightLight =  bitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(widthLight,
                heightLight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Path path = new Path();

        path.addCircle(((float)widthLight - 1) / 2,
                ((float)heightLight -1) / 2,
                (Math.min(((float)widthLight),
                        ((float)heightLight)) / 2),
                Path.Direction.CCW);


        // Clipping before drawing masks the copy; src and dst are the full bitmap, so the draw is
        // 1:1 with no scaling.
        canvas.clipPath(path);

        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, 0, widthLight, heightLight);
        canvas.drawBitmap(bitmap, src, dst, null);
        return output;
    }

    /**
     * Writes bitmap as PNG. Returns false when the compress fails, which is logged, or when the
     * job was cancelled.
     */
    protected boolean saveBitmapToOutputStream(final ThreadPool.JobContext jc, final Bitmap bitmap, OutputStream outputStream) {
        final InterruptableOutputStream ios = new InterruptableOutputStream(outputStream);
        // A cancel from the thread pool interrupts and closes the stream, which makes a compress
        // in progress stop early instead of finishing the write.
        jc.setCancelListener(new ThreadPool.CancelListener() {
            @Override
            public void onCancel() {
                ios.interrupt();
                Utils.closeSilently(ios);
            }
        });
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, DEFAULT_COMPRESS_QUALITY,ios)) {
                WFLog.e(TAG, "Bitmap write error!");
                return false;
            }

// A cancel that arrives after compress reported success still makes this return false.
return !jc.isCancelled();
        } finally {
            // The listener is cleared before closing, so a later cancel of the job does not touch
            // a stream that is already closed.
            jc.setCancelListener(null);
            Utils.closeSilently(ios);
        }

    }

    /**
     * Returns false when the URI cannot be opened for writing (logged) or when
     * saveBitmapToOutputStream fails or is cancelled; the stream is closed on every path.
     */
    protected boolean saveBitmapToUri(ThreadPool.JobContext jc, Bitmap bitmap, Uri outUri) {
        boolean pngRes = false;
        try {
            OutputStream outputStream = getContentResolver().openOutputStream(outUri);
            try {
                pngRes = saveBitmapToOutputStream(jc, bitmap, outputStream);
            } finally {
                Utils.closeSilently(outputStream);
            }
        } catch (FileNotFoundException e) {
            WFLog.w(TAG, "cannot write output", e);
        }
        return pngRes;
    }

    protected void onSaveClicked() {
        WFLog.i(TAG, "onSaveClicked()");
        saveCropImageFile();
    }

    /**
     * Turns the canvas about the box centre: move to the centre, rotate, then move back by half of
     * the box. For 90 and 270 the box's width and height are swapped when moving back. Example:
     * 360x200 at 90 degrees gives translate(180,100), rotate(90), translate(-100,-180), so a
     * 200x360 drawing fills the 360x200 output.
     */
    protected static void rotateCanvas(Canvas canvas, int possibleWidth, int possibleHeight, int rotation) {
        canvas.translate(possibleWidth / (float) 2, possibleHeight / (float) 2);
        canvas.rotate(rotation);
        // (rotation/90)&1 is 0 for 0, 180 and 360, and 1 for 90 and 270.
        if (((rotation / 90) & 0x01) == 0) {
            canvas.translate(-possibleWidth / (float) 2, -possibleHeight / (float) 2);
        } else {
            canvas.translate(-possibleHeight / (float) 2, -possibleWidth / (float) 2);
        }
    }
    /**
     * Moves rect in place into the frame rotated by rotation degrees; possibleWidth/possibleHeight
     * are the size of the space before rotation. Only 0, 90, 180, 270 and 360 are accepted, others
     * throw AssertionError. Callers pass 360 minus the image rotation, so an unrotated image hits
     * the early return as 360.
     */
    protected static void rotateRectangle(Rect rect, int possibleWidth, int possibleHeight, int rotation) {
        if (rotation == 0||rotation == 360){
            return;
        }

        int width = rect.width();
        int height = rect.height();

        switch (rotation) {
            case 90: {
                // Order matters: top takes the old left, and left reads the old bottom before it
                // changes. With height 300, (10,20,110,70) becomes (230,10,280,110), so the 100x50
                // rect becomes 50x100.
                rect.top = rect.left;
                rect.left = possibleHeight - rect.bottom;
                rect.right = rect.left + height;
                rect.bottom = rect.top + width;
                break;
            }
            case 180: {
                // Mirrors in both axes. With a 400x300 space, (10,20,110,70) becomes
                // (290,230,390,280).
                rect.left = possibleWidth - rect.right;
                rect.top = possibleHeight - rect.bottom;
                rect.right = rect.left + width;
                rect.bottom = rect.top + height;
                break;
            }
            case 270: {
                // With width 400, (10,20,110,70) becomes left 20, top 400-110=290, so
                // (20,290,70,390), with width and height swapped.
                rect.left = rect.top;
                rect.top = possibleWidth - rect.right;
                rect.right = rect.left + height;
                rect.bottom = rect.top + width;
                break;
            }
            default:
            {
                throw new AssertionError();
            }
        }

    }
    /**
     * Decodes wantRegion in tiles of scale*512 source pixels, each sampled by scale down to at
     * most 512 px. Each tile is drawn at 512-px steps. The canvas transform maps this sampled grid
     * onto expandRegion. Example: scale 2 and a 2000-px-wide source going into 800 px gives
     * 1024-px tiles, x factor 2*800/2000 = 0.8, and tiles landing at 0 and 409.6.
     */
    protected void drawInTiles(Canvas canvas, RegionDecoder decoder, Rect wantRegion, Rect expandRegion, int scale){
        int regionWidth = scale * TILE_SIZE;
        int regionHeight = scale * TILE_SIZE;

        Rect tileRegion = new Rect();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = scale;

        canvas.translate(expandRegion.left, expandRegion.top);
        canvas.scale((float) (scale*expandRegion.width())/wantRegion.width(), (float) (scale*expandRegion.height())/wantRegion.height());

        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int tileStartX = wantRegion.left, fromX = 0; tileStartX < wantRegion.right; tileStartX += regionWidth, fromX+=TILE_SIZE){
            for (int tileStartY = wantRegion.top, fromY = 0; tileStartY < wantRegion.bottom; tileStartY += regionHeight, fromY+=TILE_SIZE){
                tileRegion.set(tileStartX,tileStartY,tileStartX+regionWidth,tileStartY+regionHeight);
                // Clips the last row and column of tiles to wantRegion, so no pixels outside the
                // crop are decoded.
                if (!tileRegion.intersect(wantRegion)) continue;

                Bitmap bitmap;
                // Decodes lock on the decoder object, as getCroppedImage does, so calls on this
                // decoder run one at a time.
                synchronized (decoder) {
                    bitmap = decoder.decodeRegion(tileRegion, options);
                }

                canvas.drawBitmap(bitmap,fromX,fromY,paint);
               // Each tile is recycled right after drawing, so only one decoded tile is held at a
               // time.
               bitmap.recycle();
            }
        }
    }
    /**
     * Runs on the main handler once a decoder is ready. A null decoder or an image whose shorter
     * side is 16 px or less ends the activity. Otherwise a preview is decoded and the crop view
     * gets a tile adapter backed by the decoder.
     */
    protected void onBitmapRegionDecoderAvailable(RegionDecoder regionDecoder) {
        if (regionDecoder == null) {
            Utils.showToast(this,getResources().getString(R.string.fail_to_load));
            finish();
            return;
        }

        mRegionDecoder = regionDecoder;
        mUseRegionDecoder = true;
        // Marks the data as loaded, so a later onResume does not load it again.
        mState = STATE_LOADED;

        BitmapFactory.Options options = new BitmapFactory.Options();
        int width = regionDecoder.getWidth();
        int height = regionDecoder.getHeight();
        if (Math.min(width, height) <= MIN_CROP_SIZE) {
            Utils.showToast(this,getResources().getString(R.string.image_too_small));

            finish();
            return;
        } else {

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int pix_height = dm.heightPixels;
            int pix_width = dm.widthPixels;

            int pixelCount = pix_height * pix_width;

            WFLog.i(TAG, "pix_height: " + pix_height + " pix_width : "
                    + pix_width + "pixelCount :" + pixelCount);
            // The screen's pixel count is the maximum for the preview, so the whole image is
            // decoded at a size sampled down to about one screen of pixels.
            options.inSampleSize = BitmapUtils.computeSampleSize(width, height, -1, pixelCount);

            Rect rect = new Rect(0, 0, width, height);

            mBitmap = regionDecoder.decodeRegion(rect,options);

            WFLog.i(TAG,"region decoder : width : " + width + " height : " + height + " options.inSampleSize : " + options.inSampleSize);
        }
        // A failed preview decode also removes both pending timeouts before finishing, so no
        // timeout toast follows the failure toast.
        if (mBitmap == null) {
            dismissDialog(mProgressDialog);
            mMainHandler.removeMessages(MSG_TIMEOUT_LARGE_BITMAP);
            mMainHandler.removeMessages(MSG_TIMEOUT_BITMAP);
            Utils.showToast(this,getResources().getString(R.string.fail_to_load));
            finish();
            return;
        }
        String type = mMediaItem.getMimeType();
        boolean resultCheck = (type != null) && type.equals("image/png");
        // PNG previews are drawn over a gray fill at the sampled size, so transparent areas show
        // as gray. For example, 1000x800 with sample size 2 gives a 500x400 preview.
        if (resultCheck) {
            Bitmap bitmap  = Bitmap.createBitmap(width/options.inSampleSize,height/options.inSampleSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            Rect rect = new Rect(0,0,width/options.inSampleSize,height/options.inSampleSize);
            canvas.drawRect(rect, paint);
            canvas.drawBitmap(mBitmap,0,0,null);
            mBitmapScreenNail = new BitmapScreenNail(bitmap);
        } else {
            WFLog.d(TAG, "checking - "+mBitmap.getWidth() + " " + mBitmap.getHeight());
            mBitmapScreenNail = new BitmapScreenNail(mBitmap);
        }
        TileImageViewAdapter mTileProvider = new TileImageViewAdapter();
        // The screen nail is the low-resolution preview, while the adapter is given
        // full-resolution dimensions; sharper tiles come from the decoder.
        mTileProvider.setScreenNail(mBitmapScreenNail, width, height);
        mTileProvider.setRegionDecoder(regionDecoder);
        mCropView.setDataModel(mTileProvider, (mMediaItem.getRotation()));

        mCropView.initializeHighlightRectangle(mSpotlightRect);
    }

    /**
     * Runs on the main handler for the whole-bitmap path. Null or too-small bitmaps end the
     * activity; otherwise the crop view tiles the bitmap itself at TILE_SIZE.
     */
    protected void onBitmapAvailable(Bitmap bitmap) {
        if (bitmap == null) {
            Utils.showToast(this, getResources().getString(R.string.fail_to_load));
            finish();
            return;
        }
        if (Math.min(bitmap.getWidth(), bitmap.getHeight()) <= MIN_CROP_SIZE) {
            Utils.showToast(this, getResources().getString(R.string.image_too_small));
            finish();
            return;
        }
        mUseRegionDecoder = false;
        mState = STATE_LOADED;
        mBitmap = bitmap;
        mCropView.setDataModel(new BitmapTileProvider(mBitmap, TILE_SIZE), mMediaItem.getRotation());
        mCropView.initializeHighlightRectangle(mSpotlightRect);
    }
    /**
     * Applies aspectX/aspectY from the extras only when both are non-zero, as a float ratio (4 and
     * 3 give 1.333); ratio itself is only logged.
     */
    protected void setCropParameters() {
        Bundle extra = getIntent().getExtras();
        if (extra == null) {
            return;
        }
        int mAspectX = extra.getInt(KEY_ASPECT_X, 0);
        int mAspectY = extra.getInt(KEY_ASPECT_Y, 0);
        float ratio = mAspectY != 0 ? mAspectX / mAspectY : 0;
        WFLog.d(TAG,"set crop parameters = " + mAspectX + " " + mAspectY + " " + ratio);
        if (mAspectX != 0 && mAspectY != 0){
            mCropView.setAspectRatio(mAspectX / (float) mAspectY);
        }
    }
    /**
     * Reads the extras, shows a cancellable loading dialog and starts the background load. It ends
     * the activity if the intent data maps to no media item.
     */
    private void initializeData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBitmapInIntent = bundle.getParcelable(KEY_DATA);
            // The old spotlight rectangle is emptied before the field is replaced by the one from
            // the extras, which may be null.
            if (mSpotlightRect != null && !mSpotlightRect.isEmpty()) {
                mSpotlightRect.setEmpty();
            }
            mSpotlightRect = bundle.getParcelable(KEY_SPOTLIGHT_RECT);
        }
        mIsDoneActionViewEnabled = true;

        try {
            dismissDialog(mProgressDialog);
            mProgressDialog = ProgressDialog.show(this, null,
                    getString(R.string.loading_image), true, true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog posts MSG_CANCEL_DIALOG, which finishes the activity with
            // RESULT_CANCELED.
            mProgressDialog.setCancelMessage(mMainHandler.obtainMessage(MSG_CANCEL_DIALOG));
        } catch (android.view.WindowManager.BadTokenException e) {
            e.printStackTrace();
            mProgressDialog = null;
        }
        mMediaItem = getMediaItemFromIntentData();
        if(mMediaItem == null) {
            Utils.showToast(this, getResources().getString(R.string.error_unknown));
            finish();
            return;
        }
        // Bit 0x40 of the supported operations selects loading through a region decoder
        boolean is_support = (mMediaItem.getSupportedOperations() & 0x40L) != 0;

        // On the decoder path the timeout is started only after the decoder is created; on the
        // bitmap path it starts right away.
        if(is_support) {
            // The listener runs on a pool thread, so it only posts messages and does not touch
            // views.
            mLoadTask = getThreadPool().submit(new LoadDataTask(mMediaItem),new FutureListener<RegionDecoder>() {
                @Override
                public void onFutureDone(Future<RegionDecoder> future) {
                    mLoadTask = null;
                    RegionDecoder decoder = future.get();
                    // A cancelled task's decoder is recycled here because no message will deliver
                    // it.
                    if (future.isCancelled()) {
                        if (decoder != null) {
                            decoder.recycle();
                        }
                        return;
                    }
                    if (decoder != null) {
                        // Timeout first, then the decoder 300 ms later; the MSG_LARGE_BITMAP
                        // handler removes the timeout when it runs.
                        mMainHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_LARGE_BITMAP,TIMEOUT_MAX);
                        mMainHandler.sendMessageDelayed(mMainHandler.obtainMessage(MSG_LARGE_BITMAP, decoder),300);
                    } else {
                        mMainHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_BITMAP,TIMEOUT_MAX);
                        mLoadBitmapTask = getLoadBitmapTask();
                    }
                }
            });
        }else {
            mMainHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_BITMAP, TIMEOUT_MAX);
            mLoadBitmapTask = getLoadBitmapTask();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume loads; after loading, mState is STATE_LOADED and the view keeps
        // its data.
        if (mState == STATE_INIT) {
            initializeData();
        }
        // A save cancelled by onPause left mState at STATE_SAVING, so it is restarted here.
        if (mState == STATE_SAVING) {
            onSaveClicked();
        }
        getGLRoot().setContentPane(mCropView);
        GLRoot root = getGLRoot();

        // The crop view is resumed while holding the GL render-thread lock; exceptions from resume
        // are printed and the lock is always released.
        root.lockRenderThread();
        try {
            mCropView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            root.unlockRenderThread();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending loads are cancelled and waited for, so no result reaches the handler while
        // paused.
        cancelTaskAndDismissProgressDialog(mLoadTask);
        cancelTaskAndDismissProgressDialog(mLoadBitmapTask);

        Future<Intent> mTemp = mSaveTask;
        // A running save is cancelled and waited for. The flag and STATE_SAVING make onResume
        // restart it without another dialog.
        if (mTemp != null && !mTemp.isDone()) {
            mTemp.cancel();
            mTemp.waitDone();
            mPausedWhileSaving = true;
        }

        GLRoot root = getGLRoot();
        root.lockRenderThread();
        try {
            mCropView.pause();
        } finally {
            root.unlockRenderThread();
        }
    }

    /**
     * Frees the preview and the decoder, dismisses any dialog and unregisters the receiver
     * registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmapScreenNail != null) {
            mBitmapScreenNail.recycle();
            mBitmapScreenNail = null;
        }

        if (mRegionDecoder != null) {
            mRegionDecoder.recycle();
            mRegionDecoder = null;
        }
        dismissDialog(mProgressDialog);
        unregisterReceiver(mMediaEjectReceiver);
    }

    /**
     * This method retrieves the MediaItem data based on the URI passed in via the original intent.
     */
    protected MediaItem getMediaItemFromIntentData() {
        Uri dataUri = getIntent().getData();
        if (dataUri == null) {
            WFLog.w(TAG, "no data given");
            return null;
        }
        DataManager dataManager = getDataManager();
        // The lookup uses both the URI and the intent's MIME type; either a null URI or an unknown
        // path gives null, which makes initializeData finish.
        com.sec.android.crop.data.Path path = dataManager.findPathByUri(dataUri, getIntent().getType());
        if (path == null) {
            WFLog.w(TAG, "cannot get path for: " + dataUri + ", or no data given");
            return null;
        }
        return  ((MediaItem) dataManager.getMediaObject(path));
    }

    /**
     * Starts the save on the thread pool; a null crop rectangle means nothing is selected, so
     * nothing happens.
     */
    public void saveCropImageFile() {
        WFLog.i(TAG,"saveCropImageFile()");

        RectF rect = mCropView.getCropRectangle();
        if (rect == null){
            return;
        }

        // STATE_SAVING makes MenuHandler ignore further save taps until the activity finishes.
        mState = STATE_SAVING;
        if (mPausedWhileSaving) {
            mPausedWhileSaving = false;
        } else {
            // This dialog cannot be cancelled by the user; it is dismissed by MSG_SAVE_COMPLETE or
            // MSG_SHOW_SAVE_ERROR.
            mProgressDialog = ProgressDialog.show(this, null,
                    getString(R.string.saving_image), true, false);
        }

        mSaveTask = getThreadPool().submit(new SaveOutput(rect),
                new FutureListener<Intent>() {
                    @Override
                    public void onFutureDone(Future<Intent> future) {
                        mSaveTask = null;
                        // A cancelled save posts nothing, and mState stays STATE_SAVING for
                        // onResume to retry.
                        if (future.isCancelled()) {
                            return;
                        }
                        Intent intent = future.get();
                        if (intent != null) {
                            mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_SAVE_COMPLETE, intent));
                        } else {
                            mMainHandler.sendEmptyMessage(MSG_SHOW_SAVE_ERROR);
                        }
                    }
                });
    }

    /**
     * Renders region of the full image into a new bitmap of the output size, rotated back to
     * display orientation. The output size is 360x360 unless outputX/outputY extras are given on
     * the decoder path. Source, decoder or bitmap is chosen in that order.
     */
    private Bitmap getCroppedImage(Rect region) {
        // Copied so the rotateRectangle calls below do not change the caller's rect.
        Rect source = new Rect(region.left,region.top,region.right,region.bottom);
        Utils.assertTrue(source.width() > 0 && source.height() > 0);
        int outputX = 360;
        int outputY = 360;
        Bundle myExtras = getIntent().getExtras();
        if (myExtras != null && mUseRegionDecoder) {
            outputX = myExtras.getInt(KEY_OUTPUT_X, 360);
            outputY = myExtras.getInt(KEY_OUTPUT_Y, 360);
        }
        WFLog.d(TAG,"getcroppedImage = " + outputX + " " + outputY);

        // Clamps the output to MAX_PIXEL_COUNT while keeping its aspect ratio. Example: 4000x2000
        // (8 000 000 px) gives scale sqrt(5e6/8e6) = 0.7906, so the output is 3162x1581 = 4 999
        // 122 px.
        if (outputX*outputY>WfCropBaseActivity.MAX_PIXEL_COUNT){
            float scale = (float) Math.sqrt((double)WfCropBaseActivity.MAX_PIXEL_COUNT / outputX / outputY);
            WFLog.w(TAG,"scale down the cropped image: " + scale);
            outputX = Math.round(scale * outputX);
            outputY = Math.round(scale * outputY);
        }

        Rect dest = new Rect(0,0,outputX,outputY);

        float scaleWidth, scaleHeight;
        // By default the scale is output size over source size, capped at 1 unless scaleUpIfNeeded
        // is true. For example, a 720x720 source into 360x360 gives 0.5. These scales only pick
        // the decoder's sample size.
        if (myExtras == null || myExtras.getBoolean(KEY_SCALE, true)) {
            scaleWidth = (float) outputX / source.width();
            scaleHeight = (float) outputY / source.height();
            if (myExtras == null || !myExtras.getBoolean(KEY_SCALE_UP_IF_NEEDED, false)) {
                scaleWidth = scaleWidth > 1f ? 1f : scaleWidth;
                scaleHeight = scaleHeight > 1f ? 1f : scaleHeight;
            }
        } else {
            scaleWidth = 1f;
            scaleHeight = 1f;
        }


        // A bitmap passed in the intent is stretched from source onto the whole output, with no
        // rotation.
        if (mBitmapInIntent != null) {
            Bitmap bitmap = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(mBitmapInIntent,source,dest,null);
            return  bitmap;
        }
        int mImageRotation = mMediaItem.getFullImageRotation();
        int rotatex = mCropView.getImageWidth();
        int rotatey = mCropView.getImageHeight();

        // Both rects are moved from the rotated, displayed frame back into the stored image's
        // frame, using the crop view's image size.
        rotateRectangle(source, rotatex, rotatey, 360 - mImageRotation);
        rotateRectangle(dest, outputX, outputY, 360 - mImageRotation);

        if (mUseRegionDecoder) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = BitmapUtils.computeSampleSizeLarger(Math.max(scaleWidth, scaleHeight));
            // Fast path: when the sampled source exactly matches the output size, one decode plus
            // a matrix rotation gives the result. For example, 720x720 to 360x360 with sample size
            // 2.
            if (source.width()/options.inSampleSize == dest.width() && source.height()/options.inSampleSize == dest.height()){
                Bitmap bitmap;
                synchronized (mRegionDecoder){
                    bitmap = mRegionDecoder.decodeRegion(source,options);
                }

                Matrix matrix = new Matrix();
                matrix.postRotate(mImageRotation);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            // Otherwise the output is drawn tile by tile through a rotated canvas, and drawInTiles
            // scales the sampled tiles onto dest.
            Bitmap bitmap = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            rotateCanvas(canvas, outputX, outputY, mImageRotation);
            drawInTiles(canvas, mRegionDecoder, source, dest, options.inSampleSize);
            return bitmap;
        }
        // Whole-bitmap path: one filtered, scaled draw of the source area through the rotated
        // canvas.
        Bitmap bitmap = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        rotateCanvas(canvas, outputX, outputY, mImageRotation);
        canvas.drawBitmap(mBitmap, source, dest, new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }
    /**
     * Loads the whole bitmap on the pool. A cancelled result is recycled. Anything else, null
     * included, goes to onBitmapAvailable 300 ms later, which handles null.
     */
    protected Future<Bitmap> getLoadBitmapTask(){
        return getThreadPool().submit(new LoadBitmapDataTask(mMediaItem),
                new FutureListener<Bitmap>() {
                    @Override
                    public void onFutureDone(Future<Bitmap> future) {
                        mLoadBitmapTask = null;
                        Bitmap bitmap = future.get();
                        if (future.isCancelled()) {
                            if (bitmap != null) bitmap.recycle();
                            return;
                        } else {
                            mMainHandler.sendMessageDelayed(mMainHandler.obtainMessage(MSG_BITMAP, bitmap),300);
                        }
                    }
                });

    }
    /**
     * Background save job. The result intent may carry the saved URI, location metadata and the
     * cropped bitmap. Null means failure or cancellation. Cancellation is checked before each
     * expensive step and at the end.
     */
    protected class SaveOutput implements  ThreadPool.Job<Intent>{
        private final RectF mCropRect;
        public SaveOutput(RectF cropRect) {
            mCropRect = cropRect;
        }

        @Override
        public Intent run(ThreadPool.JobContext jc) {
            RectF croprect = mCropRect;
            Bundle bundle = getIntent().getExtras();
            // The crop rectangle is rounded to whole pixels before cropping.
            Rect rect = new Rect(Math.round(croprect.left), Math.round(croprect.top), Math.round(croprect.right), Math.round(croprect.bottom));
            Intent result = new Intent();
            if (bundle!=null) {
                Uri saveUri = (Uri) bundle.getParcelable(MediaStore.EXTRA_OUTPUT);
                Bitmap cropped = null;
                // Only the circular version is written to the output URI; the bitmap returned
                // under "data" below is the rectangular crop.
                if (saveUri!=null){
                    if (jc.isCancelled()) {
                        return null;
                    }
                    cropped = getCroppedImage(rect);
                    Bitmap circleCropped = getCircularCroppedBitmap(cropped);

                    // A failed or cancelled write returns null, which the save listener turns into
                    // MSG_SHOW_SAVE_ERROR.
                    if (!saveBitmapToUri(jc, circleCropped, saveUri)) {
                        return null;
                    }
                    if (mMediaItem instanceof LocalImage) {
                        LocalImage localImage = (LocalImage) mMediaItem;
                        result.putExtra(KEY_TAKENTIME, localImage.dateTakenInMs);
                        result.putExtra(KEY_LATITUDE, localImage.latitude);
                        result.putExtra(KEY_LONGITUDE, localImage.longitude);
                    }
                    result.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
                    result.setData(saveUri);
                }
                Bitmap ret = bundle.getParcelable(KEY_DATA);
                // The bitmap is returned when return-data is true, or when the caller passed one
                // under "data".
                if (bundle.getBoolean(KEY_RETURN_DATA, false) || ret != null) {
                    if (jc.isCancelled()) {
                        return null;
                    }
                    if (cropped == null) {
                        cropped = getCroppedImage(rect);
                    }
                    int byteCount = cropped.getByteCount();
                    // Large results are shrunk. A 360x360 ARGB_8888 crop is 518 400 bytes, over
                    // the 102 400-byte limit, so it is resized toward 25 600 pixels.
                    if (byteCount > MAX_CONTACTPHOTO_SIZE) {
                        cropped = BitmapUtils.resizeDownToPixels(cropped, TARGET_PIXELS , true);
                        if (cropped != null) {
                            WFLog.i(TAG, String.format("Original bitmap size(%s) re-size(%s)", byteCount, cropped.getByteCount()));
                        }
                    }
                    result.putExtra(KEY_DATA, cropped);
                }
                if (jc.isCancelled()) {
                    return  null;
                }
            } else {
                // Without extras there is nothing to write or return, so an empty intent is the
                // result unless cancelled.
                if (jc.isCancelled()) {
                    return null;
                }
            }
            return result;
        }
    }
    /**
     * Handles action-bar and menu messages for the activity it was built with; the weak reference
     * lets a finished activity be collected while messages are still queued.
     */
    public class MenuHandler extends Handler {
        private final WeakReference<WfCropBaseActivity> mActivity;

        public MenuHandler(WfCropBaseActivity activity) {
            mActivity = new WeakReference<WfCropBaseActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            WfCropBaseActivity activity = mActivity.get();
            if (activity == null) {
                WFLog.i(TAG, "MenuHandler() - activity is null");
                return;
            }
            WFLog.i(TAG, "MenuHandler() - msg.what : "+msg.what);
            Intent intent;
            switch (msg.what) {
                case MSG_MENU_CANCEL_SELECTED:
                case MSG_MENU_HOME_SELECTED: {
                    intent = new Intent();
                    // is_pressed_cancel is true for cancel and false for home, so the caller can
                    // tell them apart; both finish with RESULT_CANCELED.
                    intent.putExtra("is_pressed_cancel", (msg.what == MSG_MENU_CANCEL_SELECTED));
                    activity.setResult(RESULT_CANCELED, intent);
                    activity.finish();
                    break;
                }
                case MSG_MENU_SAVE_ENABLE: {
                    if (activity.mDoneActionView != null) {
                        activity.mDoneActionView.setEnabled(true);
                        activity.mDoneActionView.setAlpha(1.0f);
                        activity.mIsDoneActionViewEnabled = true;
                    }
                    break;
                }
                case MSG_MENU_SAVE_DISABLE: {
                    if (activity.mDoneActionView != null) {
                        activity.mDoneActionView.setEnabled(false);
                        // A disabled done button is dimmed to 60 percent alpha, and
                        // mIsDoneActionViewEnabled records the state.
                        activity.mDoneActionView.setAlpha(0.6f);
                        activity.mIsDoneActionViewEnabled = false;
                    }
                    break;
                }
                case MSG_MENU_SAVE_SELECTED: {
                    // Taps that arrive while a save is already running are ignored.
                    if (activity.mState == STATE_SAVING) {
                        return;
                    }
                    activity.onSaveClicked();
                    // isMyStyle and showAnimation are taken from the enclosing instance, not from
                    // the weakly held activity.
                    if(!isMyStyle) {
                        showAnimation(msg,activity);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Acts only on a task that is still running: it cancels it, blocks until it stops, then
     * dismisses the progress dialog.
     */
    protected void cancelTaskAndDismissProgressDialog(Future<?> task) {
        if (task != null && !task.isDone()) {
            task.cancel();
            task.waitDone();
            dismissDialog(mProgressDialog);
        }
    }
    /**
     * Finishes the activity when external storage is ejected and the image being cropped is stored
     * on the SD card.
     */
    protected final BroadcastReceiver mMediaEjectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_EJECT)){
                if (MediaSetUtils.isSDCardPath(mMediaItem.getFilePath())){
                    finish();
                }
            }
        }
    };

    /**
     * Media eject broadcasts carry a file: URI for the mount point, so the filter needs this
     * scheme to match them.
     */
    protected IntentFilter getMediaEjectFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        return filter;
    }
    /**
     * Null-safe dismiss, used for mProgressDialog, which is null until a dialog is shown or after
     * BadTokenException.
     */
    protected void dismissDialog(Dialog dialog){
        if (dialog!=null){
            dialog.dismiss();
        }
    }
}
