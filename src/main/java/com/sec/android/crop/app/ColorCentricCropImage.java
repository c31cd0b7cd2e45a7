/*
 * Lets the user crop an image, named by the intent's data Uri, in a GL crop view and turns the
 * saved crop into a palette of watchface colors. Loading happens on the thread pool, either
 * through a region decoder or as one whole bitmap, and the listeners post results to mMainHandler
 * with a timeout armed for each load. A save message from the crop view runs SaveOutput on a
 * worker. When the extras carry an EXTRA_OUTPUT Uri, SaveOutput writes a circle-clipped PNG there,
 * and on completion showColor reads that image back and fills the horizontal color list. mState
 * gates onResume: STATE_INIT starts a load and STATE_SAVING restarts a save.
 */
package com.sec.android.crop.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Selections;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.sec.android.crop.common.BitmapUtils;
import com.sec.android.crop.common.Utils;
import com.sec.android.crop.data.DataManager;
import com.sec.android.crop.data.LocalImage;
import com.sec.android.crop.data.MediaItem;
import com.sec.android.crop.decoder.RegionDecoder;
import com.sec.android.crop.ui.BitmapScreenNail;
import com.sec.android.crop.ui.BitmapTileProvider;
import com.sec.android.crop.ui.ColorCentricCropView;
import com.sec.android.crop.ui.ColorCentricListAdapter;
import com.sec.android.crop.ui.ColorCentricSelectActivity;
import com.sec.android.crop.ui.GLRoot;
import com.sec.android.crop.ui.SynchronizedHandler;
import com.sec.android.crop.ui.TileImageViewAdapter;
import com.sec.android.crop.util.Future;
import com.sec.android.crop.util.FutureListener;
import com.sec.android.crop.util.GalleryUtils;
import com.sec.android.crop.util.InterruptableOutputStream;
import com.sec.android.crop.util.MediaSetUtils;
import com.sec.android.crop.util.ThreadPool;
import com.sec.iux.lib.color_system.watchface_logic.WatchfaceColor;
import com.sec.iux.lib.common.utils.image.BitmapHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * The activity can crop specific region of interest from an image.
 */
public class ColorCentricCropImage extends AbstractGalleryActivity {
    private static final String TAG = ColorCentricCropImage.class.getSimpleName();
    /**
     * Intent extra keys, read from the caller's extras or written into the result intent.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_RETURN_DATA = "return-data";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_OUTPUT_X = "outputX";
    private static final String KEY_OUTPUT_Y = "outputY";

    private static final String KEY_SCALE_UP_IF_NEEDED = "scaleUpIfNeeded";

    private static final String KEY_ASPECT_X = "aspectX";
    private static final String KEY_ASPECT_Y = "aspectY";
    private static final String KEY_SPOTLIGHT_RECT = "spotlightRect";
    private static final String KEY_STATE = "state";
    private static final String KEY_TAKENTIME = "takenTime";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    /**
     * Compared against Bitmap.getByteCount in SaveOutput. A returned bitmap above this size is
     * resized down toward TARGET_PIXELS.
     */
    private static final int MAX_CONTACTPHOTO_SIZE = 102400; // 100kbyte
    /**
     * Caps outWidth * outHeight in getCroppedImage. For example, 3000x3000 is 9,000,000 pixels,
     * giving a scale of sqrt(5/9) ≈ 0.745 and an output of 2236x2236.
     */
    private static final int MAX_PIXEL_COUNT = 5000000; // 5M Pixels
    private static final int DEFAULT_COMPRESS_QUALITY = 100;
    /**
     * An image whose shorter side is at most this many pixels is rejected as too small.
     */
    private static final int MIN_CROP_SIZE = 16;
    private static final int TARGET_PIXELS = 160 * 160;

    /**
     * Codes 1 to 5 and the two timeouts are handled by mMainHandler. The 10x menu codes are
     * handled by MenuHandler.
     */
    private static final int MSG_LARGE_BITMAP = 1;
    private static final int MSG_BITMAP = 2;
    private static final int MSG_SAVE_COMPLETE = 3;
    private static final int MSG_SHOW_SAVE_ERROR = 4;
    private static final int MSG_CANCEL_DIALOG = 5;
    private static final int MSG_TIMEOUT_BITMAP = 101;
    private static final int MSG_TIMEOUT_LARGE_BITMAP = 102;
    public static final int MSG_MENU_SAVE_SELECTED = 103;
    private static final int MSG_MENU_CANCEL_SELECTED = 104;
    private static final int MSG_MENU_HOME_SELECTED = 105;
    private static final int MSG_MENU_SAVE_ENABLE = 107;
    private static final int MSG_MENU_SAVE_DISABLE = 108;
    /**
     * Delay in milliseconds before a load timeout fires. Each success path removes its pending
     * timeout.
     */
    private static final int TIMEOUT_MAX = 15000;

    /**
     * STATE_INIT makes onResume load data, and STATE_SAVING makes it rerun the save. showColor
     * returns to STATE_INIT.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_LOADED = 1;
    private static final int STATE_SAVING = 2;

    /**
     * Tile edge in pixels, used both by drawInTiles and by BitmapTileProvider.
     */
    private static final int TILE_SIZE = 512;
    private int mState = STATE_INIT;

    /**
     * Chooses the source that getCroppedImage reads, decoder or mBitmap, and whether the
     * outputX/outputY extras apply.
     */
    private boolean mUseRegionDecoder = false;

    private ProgressDialog mProgressDialog;
    /**
     * Each future is set to null by its own listener and cancelled in onPause if it is still
     * running.
     */
    private Future<RegionDecoder> mLoadTask;
    private Future<Bitmap> mLoadBitmapTask;
    private Future<Intent> mSaveTask;

    private MediaItem mMediaItem;

    private RegionDecoder mRegionDecoder;
    private Bitmap mBitmap;
    private BitmapScreenNail mBitmapScreenNail;

    /**
     * The popup animation of the rounded preview plays only on the first palette shown.
     */
    private boolean mIsFirst = true;
    /**
     * Records the done view's enabled state so that onConfigurationChanged can reapply the dimmed
     * alpha.
     */
    private boolean mIsDoneActionViewEnabled = true;

    // Bitmap passed in the intent extras; when present it is cropped directly.
    private Bitmap mBitmapInIntent;
    private final MenuHandler mMenuHandler = new MenuHandler(this);
    private ColorCentricCropView mCropView;
    private FrameLayout mRoundedCornerLayout;
    public RecyclerView mRecyclerView = null;
    private FrameLayout glRootViewLayout;
    public FrameLayout VIView;
    private View mProgressContainer;
    public ColorCentricListAdapter mColorCentricListAdapter = null;
    private View rootView;
    public Animation anim;
    /**
     * Initial highlight rectangle taken from the extras; it may be null.
     */
    private RectF mSpotlightRect = null;
    private View mActionBarButtons;
    private ClocksSetup clockExtraInfo;
    private View mDoneActionView;
    private String mSrcUri;
    /**
     * Last palette computed by showColor, passed on to the select screen.
     */
    private int[] selectColors;
    Selections mSelections;

    /**
     * Static, so it is replaced by the handler of the most recently created instance.
     */
    private static Handler mMainHandler;

    /**
     * Builds the window, GL content pane, rounded preview, VI animation, action bar and color
     * list, then the main handler and the aspect ratio. Loading itself waits for onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GalleryUtils.initialize(this);
        setTheme(R.style.Theme_GalleryCrop);

        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mMediaEjectReceiver, getMediaEjectFilter());

        if (getIntent().getData() != null) {
            mSrcUri = getIntent().getData().toString();
        }

        setContentView(R.layout.colorcentriccropimage);
        mCropView = new ColorCentricCropView(this);
        // The crop view posts save and enable/disable messages through this handler.
        mCropView.setHandler(mMenuHandler);
        getGLRoot().setContentPane(mCropView);

        mProgressContainer = (View) findViewById(R.id.progressContainer);

        glRootViewLayout = findViewById(R.id.gl_root_view_round);
        // Clips the GL root view to its outline, giving it rounded corners.
        glRootViewLayout.setClipToOutline(true);
        mRoundedCornerLayout = findViewById(R.id.cv_color_centric);
        VIView = findViewById(R.id.vi_view);
        anim = AnimationUtils.loadAnimation(this, R.anim.color_centric_vi_anim);
        // VIView is visible only while the animation runs.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                VIView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                VIView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        setActionBar();

        // Must be read before initRecyclerView, because the adapter constructor takes the
        // selections.
        mSelections = (Selections) getIntent().getSerializableExtra("selections");

        initRecyclerView();

        // Receives load, save and timeout results posted from the thread-pool listeners.
        mMainHandler = new SynchronizedHandler(getGLRoot()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // The pending large-bitmap timeout is removed so it cannot fire after a
                    // successful load.
                    case MSG_LARGE_BITMAP: {
                        dismissDialog(mProgressDialog);
                        onBitmapRegionDecoderAvailable((RegionDecoder) message.obj);
                        removeMessages(MSG_TIMEOUT_LARGE_BITMAP);
                        break;
                    }
                    case MSG_BITMAP: {
                        dismissDialog(mProgressDialog);
                        onBitmapAvailable((Bitmap) message.obj);
                        removeMessages(MSG_TIMEOUT_BITMAP);
                        break;
                    }
                    // The saved image is read back through the result Uri so its colors can be
                    // extracted.
                    case MSG_SAVE_COMPLETE: {
                        Log.i("SLinkCrop", "CropImage : MSG_SAVE_COMPLETE");
                        dismissDialog(mProgressDialog);

                        Intent intent = (Intent) message.obj;
                        Uri uriValue = intent.getData();
                        showColor(uriValue);
                        break;
                    }
                    case MSG_SHOW_SAVE_ERROR: {
                        dismissDialog(mProgressDialog);
                        setResult(RESULT_CANCELED);
                        Utils.showToast(ColorCentricCropImage.this, getResources().getString(R.string.save_error));
                        finish();
                        break;
                    }
                    case MSG_CANCEL_DIALOG: {
                        dismissDialog(mProgressDialog);
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    }
                    // A timeout cancels the load and sets a cancelled result, but the activity
                    // stays open.
                    case MSG_TIMEOUT_BITMAP: {
                        Log.e(TAG, "MSG_TIMEOUT_BITMAP");
                        cancelTaskAndDismissProgressDialog(mLoadBitmapTask);
                        Utils.showToast(getAndroidContext(), getString(R.string.fail_to_load));
                        setResult(RESULT_CANCELED, (Intent) message.obj);
                        break;
                    }
                    case MSG_TIMEOUT_LARGE_BITMAP: {
                        Log.e(TAG, "MSG_TIMEOUT_LARGE_BITMAP");
                        cancelTaskAndDismissProgressDialog(mLoadTask);
                        Utils.showToast(getAndroidContext(), getString(R.string.fail_to_load));
                        setResult(RESULT_CANCELED, (Intent) message.obj);
                        break;
                    }
                }
            }
        };

        // Runs after mCropView exists, because it sets the aspect ratio on the view.
        setCropParameters();
    }

    /**
     * Request code 0 is the ColorCentricSelectActivity launch. Any result code other than 1 is
     * forwarded to the caller and ends this activity; code 1 keeps the user here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0 && resultCode != 1) {
            setResult(resultCode, intent);
            finish();
        }
    }

    /**
     * Decodes the image at uri, shrinks it, computes watchface colors from its dominant colors and
     * pushes them to the list adapter. A null uri or a failed decode only resets mState.
     */
    public void showColor(Uri uri) {
        Bitmap bitmap = null;

        try {
            if (uri != null) {
                bitmap = MediaStore.Images.Media.getBitmap(getAndroidContext().getContentResolver(), uri);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bitmap == null) {
            Log.d(TAG, " bitmap var = null");
            mState = STATE_INIT;
            return;
        }

        // scale is the reciprocal of the factor BitmapHelper returns for a target of 100, clamped
        // to 1 so the image is never enlarged. A factor of 4 turns 1000x800 into 250x200; a factor
        // of 0.5 gives 2, which is clamped to 1.
        float scale2 = BitmapHelper.fineScaleOptionValueBySquareRootSize(bitmap.getWidth(),
                bitmap.getHeight(), 100);

        float scale = 1F / scale2;
        if (scale > 1) {
            scale = 1;
        }
        Bitmap changedBitmap = Bitmap.createScaledBitmap(
                bitmap,
                (int) (bitmap.getWidth() * scale),
                (int) (bitmap.getHeight() * scale),
                false);

        bitmap.recycle();

        // Colors are computed from the small copy, which is recycled right after.
        int[] colors = WatchfaceColor.calculateGeneralWatchfaceColor(WatchfaceColor.getWatchfaceDominantColors(changedBitmap));

        Log.d(TAG, "colors.length : " + colors.length);

        for (int i = 0; i < colors.length; i++) {
            Log.d(TAG, "colors[" + i + "] : " + colors[i]);
        }

        changedBitmap.recycle();

        if (mIsFirst) {
            mIsFirst = false;
            mRoundedCornerLayout.setVisibility(View.VISIBLE);
            Animation popupIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popup_in);
            mRoundedCornerLayout.startAnimation(popupIn);
        }

        // Resetting to STATE_INIT makes the next onResume reload the source through
        // initializeData.
        selectColors = colors;
        mState = STATE_INIT;
        mColorCentricListAdapter.updateColors(colors);
        mColorCentricListAdapter.notifyDataSetChanged();
    }

    /**
     * Any menu item, including home/up, just finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    /**
     * The title is the idle clock's name when ClockUtils returns a setup.
     */
    private void setActionBar() {
        getActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        clockExtraInfo = ClockUtils.getIdleClockSetup(getApplicationContext());
        if (clockExtraInfo != null) {
            getActionBar().setTitle(clockExtraInfo.getClockName());
        }
    }

    /**
     * Horizontal list of palettes; a click opens the select screen through
     * mOnListItemClickListener.
     */
    private void initRecyclerView() {
        Log.i(TAG, "initClocksRecyclerView()");
        mRecyclerView = (RecyclerView) findViewById(R.id.color_centric_list_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ColorCentricCropImage.this, LinearLayoutManager.HORIZONTAL, false));
        mColorCentricListAdapter = new ColorCentricListAdapter(this, mOnListItemClickListener, mSelections);
        mColorCentricListAdapter.setAnimationEnable(true);
        mRecyclerView.setAdapter(mColorCentricListAdapter);
        mRecyclerView.setEnabled(true);
    }

    /**
     * Only mState is stored.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_STATE, mState);
    }

    /**
     * Worker job that returns the item's large-image region decoder. It returns null when the item
     * is null, when there is no large-image job, or when an exception occurs.
     */
    private static class LoadDataTask implements ThreadPool.Job<RegionDecoder> {
        MediaItem mItem;

        public LoadDataTask(MediaItem item) {
            mItem = item;
        }

        @Override
        public RegionDecoder run(ThreadPool.JobContext jc) {
            try {
                if (mItem == null) {
                    return null;
                }
                ThreadPool.Job<RegionDecoder> job = mItem.requestLargeImage();
                return job != null ? job.run(jc) : null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Worker job that runs the item's requestImage(1) job. Any exception becomes null, which
     * onBitmapAvailable reports as a load failure.
     */
    private static class LoadBitmapDataTask implements ThreadPool.Job<Bitmap> {
        MediaItem mItem;

        public LoadBitmapDataTask(MediaItem item) {
            mItem = item;
        }

        @Override
        public Bitmap run(ThreadPool.JobContext jc) {
            try {
                return mItem != null ? (Bitmap) mItem.requestImage(1).run(jc) : null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Holds the activity weakly so that queued messages do not keep a finished activity alive.
     * Messages that arrive after collection are dropped.
     */
    public static class MenuHandler extends Handler {
        private final WeakReference<ColorCentricCropImage> mActivity;

        public MenuHandler(ColorCentricCropImage activity) {
            mActivity = new WeakReference<ColorCentricCropImage>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ColorCentricCropImage activity = mActivity.get();
            if (activity == null) {
                Log.d(TAG, "MenuHandler() - activity is null");
                return;
            }

            Log.d(TAG, "MenuHandler() - msg.what : " + msg.what);

            switch (msg.what) {
                // Ignored while saving, so repeated taps do not submit a second save.
                case MSG_MENU_SAVE_SELECTED: {
                    if (activity.mState == STATE_SAVING) {
                        break;
                    }
                    activity.onSaveClicked();
                    // Show animation
                    RectF rectValue = (RectF) msg.obj;
                    // VIView is placed over the crop rectangle in view pixels. For example, (10.4,
                    // 20.6, 110.4, 220.6) gives 100x200, topMargin 21 and start margin 10.
                    RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                            (int) (rectValue.right - rectValue.left),
                            (int) (rectValue.bottom - rectValue.top));
                    lp.topMargin = (int) (rectValue.top + 0.5F);
                    lp.setMarginStart((int) (rectValue.left + 0.5F));
                    activity.VIView.setLayoutParams(lp);
                    activity.VIView.bringToFront();
                    activity.VIView.startAnimation(activity.anim);
                    break;
                }
                // Cancel and home share this path; is_pressed_cancel is true only for cancel.
                case MSG_MENU_CANCEL_SELECTED:
                case MSG_MENU_HOME_SELECTED: {
                    Intent intent = new Intent();
                    intent.putExtra("is_pressed_cancel", msg.what == MSG_MENU_CANCEL_SELECTED);
                    activity.setResult(RESULT_CANCELED, intent);
                    activity.finish();
                    break;
                }
                // Full alpha when enabled and 0.6 when disabled. Both cases do nothing while
                // mDoneActionView is null.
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
                        activity.mDoneActionView.setAlpha(0.6f);
                        activity.mIsDoneActionViewEnabled = false;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Opens the select screen with the current palette, the tapped position as pattern and the
     * selections, using request code 0 to match onActivityResult.
     */
    private ColorCentricListAdapter.ItemClickListener mOnListItemClickListener = new ColorCentricListAdapter.ItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            Log.d(TAG, "onClicked : " + position);

            Intent intent = new Intent(getApplicationContext(), ColorCentricSelectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("selectColors", selectColors);
            intent.putExtra("pattern", position);
            intent.putExtra("selections", mSelections);
            startActivityForResult(intent, 0);
        }
    };

    /**
     * action_done posts the save message. Any other view posts cancel and finishes.
     */
    private final View.OnClickListener mActionBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.action_done) {
                mMenuHandler.sendEmptyMessage(MSG_MENU_SAVE_SELECTED);
            } else {
                mMenuHandler.sendEmptyMessage(MSG_MENU_CANCEL_SELECTED);
                finish();
            }
        }
    };

    /**
     * Finishes without setting a result of its own.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Copies the bitmap into an ARGB_8888 bitmap clipped to the inscribed circle, leaving
     * transparent corners. A 360x360 input gives centre (179.5, 179.5) and radius 180. The input
     * is not recycled.
     */
    private Bitmap getCircularCroppedBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        float x = bitmap.getWidth();
        float y = bitmap.getHeight();

        Path path = new Path();
        path.addCircle(((x - 1) / 2), ((y - 1) / 2), (Math.min(x, y) / 2), Path.Direction.CCW);
        canvas.clipPath(path);

        canvas.drawBitmap(
                bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                null);

        return output;
    }

    /**
     * Writes PNG through an interruptible wrapper. Cancelling the job interrupts and closes the
     * stream, and a cancel that lands after compress still makes the result false. The cancel
     * listener is cleared in finally, so it cannot outlive this call.
     */
    private boolean saveBitmapToOutputStream(ThreadPool.JobContext jc, Bitmap bitmap,
                                             OutputStream os) {
        final InterruptableOutputStream ios = new InterruptableOutputStream(os);
        jc.setCancelListener(new ThreadPool.CancelListener() {
            @Override
            public void onCancel() {
                ios.interrupt();
                Utils.closeSilently(ios);
            }
        });
        boolean success = false;
        try {
            success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, ios);
            if (!success) {
                Log.e(TAG, "Bitmap write error!");
            }
            success = success && !jc.isCancelled();
        } finally {
            jc.setCancelListener(null);
            Utils.closeSilently(ios);
        }
        return success;
    }

    /**
     * Opens the Uri through the ContentResolver. FileNotFoundException is logged and reported as
     * false.
     */
    private boolean saveBitmapToUri(ThreadPool.JobContext jc, Bitmap bitmap, Uri uri) {
        try {
            OutputStream os = getContentResolver().openOutputStream(uri);
            try {
                return saveBitmapToOutputStream(jc, bitmap, os);
            } finally {
                Utils.closeSilently(os);
            }
        } catch (FileNotFoundException e) {
            Log.w(TAG, "cannot write output", e);
        }
        return false;
    }

    // This is the callback when the action bar "Save" button is clicked.
    private void onSaveClicked() {
        Log.d(TAG, "onSaveClicked()");
        saveCropImageFile();
    }

    /**
     * Rotates about the centre of a w x h canvas. For odd multiples of 90 the final translate
     * swaps the sides: with w=400, h=300 and 90 degrees it is translate(200,150), rotate, then
     * translate(-150,-200).
     */
    private static void rotateCanvas(Canvas canvas, int w, int h, int degrees) {
        canvas.translate(w / 2f, h / 2f);
        canvas.rotate(degrees);
        if (((degrees / 90) & 0x01) == 0) {
            canvas.translate(-w / 2f, -h / 2f);
        } else {
            canvas.translate(-h / 2f, -w / 2f);
        }
    }

    /**
     * Maps rect into the frame of the w x h image turned by degrees clockwise. For w=400, h=300
     * and 90 degrees, (10,20,110,70) becomes (230,10,280,110). Only 0, 90, 180, 270 and 360 are
     * accepted; anything else throws AssertionError.
     */
    private static void rotateRectangle(Rect rect, int w, int h, int degrees) {
        if (degrees == 0 || degrees == 360) {
            return;
        }
        int width = rect.width();
        int height = rect.height();
        switch (degrees) {
            case 90:
                rect.top = rect.left;
                rect.left = h - rect.bottom;
                rect.right = rect.left + height;
                rect.bottom = rect.top + width;
                break;
            case 180:
                rect.left = w - rect.right;
                rect.top = h - rect.bottom;
                rect.right = rect.left + width;
                rect.bottom = rect.top + height;
                break;
            case 270:
                rect.left = rect.top;
                rect.top = w - rect.right;
                rect.right = rect.left + height;
                rect.bottom = rect.top + width;
                break;
            default:
                throw new AssertionError();
        }
    }

    /**
     * Each tile covers TILE_SIZE * sample source pixels, which decode to about TILE_SIZE pixels
     * and are placed at dx, dy in decoded space. The canvas scale then maps decoded space onto
     * paintRegion. With sample 2, a wanted width of 2000 and a paint width of 500, the scale is
     * 500*2/2000 = 0.5. Edge tiles are trimmed by intersect, and each decode holds the decoder's
     * lock.
     */
    private void drawInTiles(Canvas canvas, RegionDecoder decoder, Rect wantRegion, Rect paintRegion, int sample) {
        int tileSize = TILE_SIZE * sample;
        Rect tileRect = new Rect();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = sample;
        canvas.translate(paintRegion.left, paintRegion.top);
        canvas.scale((float) paintRegion.width() * sample / wantRegion.width(),
                (float) paintRegion.height() * sample / wantRegion.height());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int x = wantRegion.left, endX = wantRegion.right, dx = 0; x < endX; x += tileSize, dx += TILE_SIZE) {
            for (int y = wantRegion.top, endY = wantRegion.bottom, dy = 0; y < endY; y += tileSize, dy += TILE_SIZE) {
                tileRect.set(x, y, x + tileSize, y + tileSize);
                if (tileRect.intersect(wantRegion)) {
                    Bitmap tile;
                    synchronized (decoder) {
                        tile = decoder.decodeRegion(tileRect, options);
                    }
                    canvas.drawBitmap(tile, dx, dy, paint);
                    tile.recycle();
                }
            }
        }
    }

    /**
     * A null decoder or an image whose shorter side is at most 16 pixels ends the activity.
     * Otherwise the whole image is decoded at a sample size bounded by the display's pixel count
     * as a preview, and the crop view gets a tile adapter backed by that preview and the decoder.
     */
    private void onBitmapRegionDecoderAvailable(RegionDecoder decoder) {
        if (decoder == null) {
            Utils.showToast(this, getResources().getString(R.string.fail_to_load));
            finish();
            return;
        }
        RegionDecoder oldDecoder = mRegionDecoder;
        mRegionDecoder = decoder;
        mUseRegionDecoder = true;
        mState = STATE_LOADED;

        BitmapFactory.Options options = new BitmapFactory.Options();

        int width = decoder.getWidth();
        int height = decoder.getHeight();

        if (Math.min(width, height) <= MIN_CROP_SIZE) {
            Utils.showToast(this, getResources().getString(R.string.image_too_small));
            finish();
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int pix_height = metrics.heightPixels;
        int pix_width = metrics.widthPixels;
        int pixelCount = pix_height * pix_width;
        Log.d(TAG, "pix_height: " + pix_height + " pix_width : " + pix_width + "pixelCount :" + pixelCount);
        // The pixel count of the display is the bound passed to BitmapUtils.computeSampleSize.
        options.inSampleSize = BitmapUtils.computeSampleSize(width, height, -1, pixelCount);

        Rect ImageSize = new Rect(0, 0, width, height);

        mBitmap = decoder.decodeRegion(ImageSize, options);
        Log.d(TAG, "region decoder : width : " + width + " height : " + height + " options.inSampleSize : " + options.inSampleSize);

        if (mBitmap == null) {
            if (mProgressDialog != null) {
                mProgressDialog.show();
            }
            mMainHandler.removeMessages(MSG_TIMEOUT_LARGE_BITMAP);
            mMainHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_BITMAP, TIMEOUT_MAX);

            Utils.showToast(this, getResources().getString(R.string.fail_to_load));
            finish();
            return;
        }

        // Handle PNG with alpha
        String mimeType = mMediaItem.getMimeType();
        // A PNG preview is drawn over a gray fill, so transparent areas show gray. Its size is the
        // full size divided by the sample size using integer division.
        if (mimeType != null && mimeType.equals("image/png")) {
            Bitmap bg_bitmap = Bitmap.createBitmap(ImageSize.width() / options.inSampleSize, ImageSize.height() / options.inSampleSize,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bg_bitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            Rect dest = new Rect(0, 0, ImageSize.width() / options.inSampleSize, ImageSize.height() / options.inSampleSize);
            canvas.drawRect(dest, paint);
            canvas.drawBitmap(mBitmap, 0, 0, null);
            mBitmapScreenNail = new BitmapScreenNail(bg_bitmap);
        } else {
            mBitmapScreenNail = new BitmapScreenNail(mBitmap);
        }

        TileImageViewAdapter adapter = new TileImageViewAdapter();
        // The adapter gets the full-resolution size, not the preview size, so that tiles from the
        // decoder line up.
        adapter.setScreenNail(mBitmapScreenNail, width, height);
        adapter.setRegionDecoder(decoder);
        mCropView.setDataModel(adapter, mMediaItem.getRotation());
        mCropView.initializeHighlightRectangle(mSpotlightRect);
        // The view reads the previous decoder until its data model is replaced above, so it is
        // recycled only now, under the lock that decodes on it take (see drawInTiles).
        if (oldDecoder != null && oldDecoder != decoder) {
            synchronized (oldDecoder) {
                oldDecoder.recycle();
            }
        }
    }

    /**
     * Whole-bitmap path: the bitmap becomes mBitmap and is served to the view in TILE_SIZE tiles.
     */
    private void onBitmapAvailable(Bitmap bitmap) {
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
        mCropView.setDataModel(new BitmapTileProvider(bitmap, TILE_SIZE), mMediaItem.getRotation());
        mCropView.initializeHighlightRectangle(mSpotlightRect);

    }

    /**
     * The aspect ratio is set only when both extras are nonzero. For example, 16 and 9 give 1.777.
     */
    private void setCropParameters() {
        Bundle myExtras = getIntent().getExtras();
        if (myExtras == null) {
            return;
        }

        int aspectX = myExtras.getInt(KEY_ASPECT_X, 0);
        int aspectY = myExtras.getInt(KEY_ASPECT_Y, 0);
        if (aspectX != 0 && aspectY != 0) {
            mCropView.setAspectRatio(aspectX / (float) aspectY);
        }
    }

    /**
     * Reads the extras, shows a cancelable loading dialog and starts loading the item. It prefers
     * the region decoder when the item supports it and falls back to the whole-bitmap job when the
     * decoder comes back null.
     */
    private void initializeData() {
        Bundle myExtras = getIntent().getExtras();
        if (myExtras != null) {
            mBitmapInIntent = (Bitmap) myExtras.getParcelable(KEY_DATA);
            // Any previous spotlight rectangle is emptied before it is replaced from the extras.
            if (mSpotlightRect != null && !mSpotlightRect.isEmpty()) {
                mSpotlightRect.setEmpty();
            }
            mSpotlightRect = (RectF) myExtras.getParcelable(KEY_SPOTLIGHT_RECT);
        }

        mIsDoneActionViewEnabled = true;

        try {
            if (mProgressDialog != null) {
                dismissDialog(mProgressDialog);
            }
            // Cancelling the dialog posts MSG_CANCEL_DIALOG, which finishes. A BadTokenException
            // leaves mProgressDialog null, which dismissDialog tolerates.
            mProgressDialog = ProgressDialog.show(ColorCentricCropImage.this, null, getString(R.string.loading_image), true, true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelMessage(mMainHandler.obtainMessage(MSG_CANCEL_DIALOG));
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            mProgressDialog = null;
        }

        mMediaItem = getMediaItemFromIntentData();
        if (mMediaItem == null) {
            Utils.showToast(this, getResources().getString(R.string.error_unknown));
            finish();
            return;
        } else {
            long support = mMediaItem.getSupportedOperations();
            // 0x40: the item can be loaded with a region decoder
            boolean useDecoder = (support & 0x40L) != 0;
            if (useDecoder) {
                mLoadTask = getThreadPool().submit(new LoadDataTask(mMediaItem),
                        new FutureListener<RegionDecoder>() {
                            public void onFutureDone(Future<RegionDecoder> future) {
                                mLoadTask = null;
                                RegionDecoder decoder = future.get();
                                // A cancelled load still recycles a decoder it produced, since no
                                // one else will receive it.
                                if (future.isCancelled()) {
                                    if (decoder != null) {
                                        decoder.recycle();
                                    }
                                    return;
                                }
                                if (decoder != null) {
                                    // The timeout is armed first and the result is posted 300 ms
                                    // later. The MSG_LARGE_BITMAP case removes the timeout when it
                                    // runs.
                                    mMainHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_LARGE_BITMAP, TIMEOUT_MAX);
                                    mMainHandler.sendMessageDelayed(
                                            mMainHandler.obtainMessage(
                                                    MSG_LARGE_BITMAP, decoder), 300);
                                } else {
                                    mMainHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_BITMAP, TIMEOUT_MAX);
                                    mLoadBitmapTask = getLoadBitmapTask();
                                }
                            }
                        });

            } else {
                mMainHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_BITMAP, TIMEOUT_MAX);
                mLoadBitmapTask = getLoadBitmapTask();
            }
        }
    }

    /**
     * Starts loading in STATE_INIT, or repeats a save that onPause interrupted in STATE_SAVING.
     * The view is resumed under the render-thread lock.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mState == STATE_INIT) {
            initializeData();
        }

        if (mState == STATE_SAVING) {
            onSaveClicked();
        }

        getGLRoot().setContentPane(mCropView);

        GLRoot root = getGLRoot();
        root.lockRenderThread();
        try {
            mCropView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            root.unlockRenderThread();
        }
    }

    /**
     * Cancels loads and any pending save, waiting for each, then pauses the view under the
     * render-thread lock. A cancelled save leaves mState at STATE_SAVING.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelTaskAndDismissProgressDialog(mLoadTask);
        cancelTaskAndDismissProgressDialog(mLoadBitmapTask);

        Future<Intent> tempTask = mSaveTask;
        if (tempTask != null) {
            if (!tempTask.isDone()) {
                tempTask.cancel();
                tempTask.waitDone();
            }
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
     * Releases the preview, the decoder, the list adapter, the dialog and the eject receiver.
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
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        dismissDialog(mProgressDialog);
        unregisterReceiver(mMediaEjectReceiver);
    }

    /**
     * Acts only on a task that is still running, and dismisses the dialog only in that case.
     */
    private void cancelTaskAndDismissProgressDialog(Future<?> task) {
        if (task != null && !task.isDone()) {
            task.cancel();
            task.waitDone();
            dismissDialog(mProgressDialog);
        }
    }

    /**
     * Resolves the data Uri and MIME type to a media path through DataManager. Returns null when
     * the Uri or the path is missing.
     */
    private MediaItem getMediaItemFromIntentData() {
        Uri uri = getIntent().getData();
        if (uri == null) { // fail if no data
            Log.w(TAG, "no data given");
            return null;
        }

        final DataManager manager = getDataManager();
        com.sec.android.crop.data.Path path = manager.findPathByUri(uri, getIntent().getType());
        if (path == null) {
            Log.w(TAG, "cannot get path for: " + uri + ", or no data given");
            return null;
        }
        return (MediaItem) manager.getMediaObject(path);

    }

    /**
     * The dimmed alpha of the done view is restored after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActionBarButtons != null) {
            setActionBar();
        }
        // keep the dimmed alpha of the done view while it is disabled
        if (!mIsDoneActionViewEnabled && mDoneActionView != null) {
            mDoneActionView.setAlpha(0.6f);
        }
    }

    /**
     * Does nothing when the view has no crop rectangle. Otherwise it enters STATE_SAVING and runs
     * SaveOutput; a non-null intent posts MSG_SAVE_COMPLETE, a null one posts MSG_SHOW_SAVE_ERROR,
     * and a cancelled job posts nothing.
     */
    public void saveCropImageFile() {
        Log.d(TAG, "saveCropImageFile()");
        RectF cropRect = mCropView.getCropRectangle();
        if (cropRect == null) {
            return;
        }
        mState = STATE_SAVING;
        mSaveTask = getThreadPool().submit(new SaveOutput(cropRect),
                new FutureListener<Intent>() {
                    public void onFutureDone(Future<Intent> future) {
                        mSaveTask = null;
                        if (future.isCancelled()) {
                            return;
                        }
                        Intent intent = future.get();
                        if (intent != null) {
                            mMainHandler.sendMessage(mMainHandler.obtainMessage(
                                    MSG_SAVE_COMPLETE, intent));
                        } else {
                            mMainHandler.sendEmptyMessage(MSG_SHOW_SAVE_ERROR);
                        }
                    }
                });
    }

    /**
     * The output defaults to 360x360; outputX and outputY are honored only on the decoder path.
     * The scale factors are the output-to-crop ratios, capped at 1 unless scaleUpIfNeeded is set.
     * A 1440-pixel crop into 360 gives 0.25.
     */
    private Bitmap getCroppedImage(Rect rect) {
        // rect is parameter in image
        Rect outRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
        Utils.assertTrue(outRect.width() > 0 && outRect.height() > 0);

        Bundle myExtras = getIntent().getExtras();
        int outWidth = 360;
        int outHeight = 360;
        if (myExtras != null && mUseRegionDecoder) {
            outWidth = myExtras.getInt(KEY_OUTPUT_X, 360);
            outHeight = myExtras.getInt(KEY_OUTPUT_Y, 360);
        }

        if (outWidth * outHeight > MAX_PIXEL_COUNT) {
            float scale = (float) Math.sqrt(MAX_PIXEL_COUNT
                    / (double) (outWidth * outHeight));
            Log.w(TAG, "scale down the cropped image: " + scale);
            outWidth = Math.round(outWidth * scale);
            outHeight = Math.round(outHeight * scale);
        }

        Rect output = new Rect(0, 0, outWidth, outHeight);

        float scaleX = 1.0f;
        float scaleY = 1.0f;
        if (myExtras == null || myExtras.getBoolean(KEY_SCALE, true)) {
            scaleX = outWidth / (float) outRect.width();
            scaleY = outHeight / (float) outRect.height();
            if (myExtras == null || !myExtras.getBoolean(KEY_SCALE_UP_IF_NEEDED, false)) {
                if (scaleX > 1) scaleX = 1.0f;
                if (scaleY > 1) scaleY = 1.0f;
            }
        }

        // A bitmap from the intent is drawn straight into the output, with no rotation.
        if (mBitmapInIntent != null) {
            Bitmap source = mBitmapInIntent;
            Bitmap target = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            canvas.drawBitmap(source, outRect, output, null);
            return target;
        }

        int degree = mMediaItem.getFullImageRotation();
        int rotateWidth = mCropView.getImageWidth();
        int rotateHeight = mCropView.getImageHeight();

        // Both rectangles are turned back by 360 - degree into unrotated source coordinates, so
        // the decoded size can be compared with the output.
        rotateRectangle(outRect, rotateWidth, rotateHeight, 360 - degree);
        rotateRectangle(output, outWidth, outHeight, 360 - degree);

        if (mUseRegionDecoder) {
            Bitmap target = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sampleSize = BitmapUtils.computeSampleSizeLarger(Math.max(scaleX, scaleY));
            options.inSampleSize = sampleSize;
            // When sampling hits the output size exactly, for example a 1440 crop at sample 4
            // giving 360, one decode is rotated by degree into place. Otherwise tiles are drawn
            // and scaled onto a rotated canvas.
            if (outRect.width() / sampleSize == output.width()
                    && outRect.height() / sampleSize == output.height()) {
                Bitmap subset;
                synchronized (mRegionDecoder) {
                    subset = mRegionDecoder.decodeRegion(outRect, options);
                }
                Matrix m = new Matrix();
                m.postRotate(degree);
                target = Bitmap.createBitmap(subset, 0, 0, subset.getWidth(),
                        subset.getHeight(), m, true);
            } else {
                // The sampled region does not match the output size exactly,
                // so decode it tile by tile and scale onto the output.
                target = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(target);
                rotateCanvas(canvas, outWidth, outHeight, degree);
                drawInTiles(canvas, mRegionDecoder, outRect, output, sampleSize);

            }
            return target;

        } else {
            // Bitmap path: the cropped area of mBitmap is drawn with filtering onto a canvas
            // rotated by degree.
            Bitmap target = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            rotateCanvas(canvas, outWidth, outHeight, degree);
            canvas.drawBitmap(mBitmap, outRect, output, new Paint(Paint.FILTER_BITMAP_FLAG));
            return target;
        }

    }

    /**
     * A cancelled load recycles the bitmap. Otherwise the result, even a null one, is posted 300
     * ms later as MSG_BITMAP.
     */
    private Future<Bitmap> getLoadBitmapTask() {
        return getThreadPool().submit(new LoadBitmapDataTask(mMediaItem),
                new FutureListener<Bitmap>() {
                    public void onFutureDone(Future<Bitmap> future) {
                        mLoadBitmapTask = null;
                        Bitmap bitmap = future.get();
                        if (future.isCancelled()) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                            return;
                        }
                        mMainHandler.sendMessageDelayed(
                                mMainHandler.obtainMessage(MSG_BITMAP, bitmap), 300);
                    }
                });
    }

    /**
     * Worker job that builds the result intent. With EXTRA_OUTPUT it saves a circle-clipped PNG
     * there and adds the Uri and any LocalImage metadata. With return-data or a data bitmap it
     * also adds the square crop. It returns null on cancellation or a failed write.
     */
    private class SaveOutput implements ThreadPool.Job<Intent> {
        private final RectF mCropRect;

        public SaveOutput(RectF cropRect) {
            mCropRect = cropRect;
        }

        public Intent run(ThreadPool.JobContext jc) {

            Bundle myExtras = getIntent().getExtras();
            RectF rect = mCropRect;
            // The float crop rectangle is rounded to whole source pixels.
            Rect crop = new Rect(Math.round(rect.left), Math.round(rect.top),
                    Math.round(rect.right), Math.round(rect.bottom));
            Intent intent = new Intent();
            if (myExtras != null) {
                Uri resultUri = myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
                Bitmap result = null;

                if (resultUri != null) {
                    if (jc.isCancelled()) {
                        return null;
                    }

                    // The square crop is kept in result so the return-data branch can reuse it.
                    result = getCroppedImage(crop);
                    // get circle cropped result
                    Bitmap circleResult = getCircularCroppedBitmap(result);

                    if (!saveBitmapToUri(jc, circleResult, resultUri)) {
                        return null;
                    }

                    if (mMediaItem instanceof LocalImage) {
                        LocalImage img = (LocalImage) mMediaItem;
                        intent.putExtra(KEY_TAKENTIME, img.dateTakenInMs);
                        intent.putExtra(KEY_LATITUDE, img.latitude);
                        intent.putExtra(KEY_LONGITUDE, img.longitude);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);
                    intent.setData(resultUri);

                }
                Bitmap bitmap = myExtras.getParcelable(KEY_DATA);

                if (myExtras.getBoolean(KEY_RETURN_DATA, false) || bitmap != null) {
                    if (jc.isCancelled()) {
                        return null;
                    }

                    if (result == null) {
                        result = getCroppedImage(crop);
                    }

                    // Scale down the returned image when it is larger than 100k
                    int size = result.getByteCount();
                    // For example, a 360x360 ARGB_8888 crop is 518,400 bytes, which is over the
                    // limit, so it is resized toward 25,600 pixels.
                    if (size > MAX_CONTACTPHOTO_SIZE) {
                        result = BitmapUtils.resizeDownToPixels(result, TARGET_PIXELS, true);
                        if (result != null) {
                            Log.d(TAG, String.format("Original bitmap size(%s) re-size(%s)",
                                    size, result.getByteCount()));
                        }
                    }
                    intent.putExtra(KEY_DATA, result);
                }

                if (jc.isCancelled()) {
                    return null;
                }

            } else if (jc.isCancelled()) {
                return null;
            }
            return intent;
        }
    }

    /**
     * Accepts null, since the dialog may never have been created.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Finishes when a media eject arrives and MediaSetUtils reports the item's file path as an SD
     * card path.
     */
    private final BroadcastReceiver mMediaEjectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                if (MediaSetUtils.isSDCardPath(mMediaItem.getFilePath())) {
                    finish();
                }
            }
        }
    };

    private IntentFilter getMediaEjectFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        // Eject broadcasts carry a file-scheme Uri for the mount point, so the filter needs this
        // scheme to match them.
        filter.addDataScheme("file");
        return filter;
    }
}
