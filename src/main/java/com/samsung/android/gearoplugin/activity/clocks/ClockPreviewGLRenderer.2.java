package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ClockPreviewGLRenderer implements GLSurfaceView.Renderer{

    private static final String TAG = ClockPreviewGLRenderer.class.getSimpleName();

    // d-day texts drawn into the d-day textures
    private static String mTempImageID_dday1_txt;
    private static String mTempImageID_dday2_txt;

    /**
     * Read once when the class is initialised, so later changes to the parser's preview info are
     * not picked up.
     */
    private static final SettingsClockPreviewInfo mSettingsClockPreviewInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo();

    // vars for OpenGL
    private static final float[] mColorWhite = { 1.0f, 1.0f, 1.0f, 1.0f };
    private static final float[] mColorBlack = { 0.0f, 0.0f, 0.0f, 1.0f };

    private static final float[][][] colorlist_analogB = {
            { {0.721f, 0.725f, 0.729f, 1f}, {1f, 1f, 1f, 1f}, {0.788f, 0.788f, 0.788f, 1f}},
            { {0.753f, 0.753f, 0.761f, 1f}, {0.314f, 0.443f, 0.651f, 1f}, {0.816f, 0.835f, 0.851f, 1f}},
            { {0.306f, 0.318f, 0.329f, 1f}, {0.824f, 0.835f, 0.839f, 1f}, {0.384f, 0.388f, 0.400f, 1f}},
            { {0.169f, 0.114f, 0.133f, 1f}, {0.788f, 0.620f, 0.545f, 1f}, {0.329f, 0.239f, 0.239f, 1f}},
            { {0.102f, 0.184f, 0.220f, 1f}, {0.682f, 0.729f, 0.749f, 1f}, {0.220f, 0.325f, 0.361f, 1f}},
            { {0.184f, 0.200f, 0.196f, 1f}, {0.922f, 0.490f, 0.000f, 1f}, {0.310f, 0.239f, 0.157f, 1f}},

            { {0.259f, 0.267f, 0.302f, 1f}, {0.812f, 0.816f, 0.820f, 1f}, {0.349f, 0.361f, 0.400f, 1f}},
            { {0.220f, 0.212f, 0.220f, 1f}, {0.800f, 0.694f, 0.639f, 1f}, {0.349f, 0.333f, 0.345f, 1f}},
            { {0.208f, 0.176f, 0.212f, 1f}, {0.580f, 0.561f, 0.565f, 1f}, {0.318f, 0.286f, 0.322f, 1f}},
            { {0.165f, 0.169f, 0.169f, 1f}, {0.671f, 0.663f, 0.663f, 1f}, {0.239f, 0.243f, 0.251f, 1f}},
            { {0.133f, 0.141f, 0.149f, 1f}, {0.702f, 0.541f, 0.455f, 1f}, {0.322f, 0.302f, 0.290f, 1f}},
            { {0.090f, 0.090f, 0.090f, 1f}, {0.510f, 0.475f, 0.447f, 1f}, {0.188f, 0.184f, 0.184f, 1f}}
    };

    private static final int[] MODERN_ANALOG_ALL_COORD_DATE_BG_COMMON = { 270, 180 };

    private static final int[] MODERN_ANALOG_ALL_COORD_DATE_TXT_COMMON = { 271, 181, 25, 25 };

    private static final int[] LUXURY_BLACK_COORD_DATE_BG_COMMON = { 270, 180 };

    private static final int[] LUXURY_BLACK_COORD_DATE_TXT_COMMON = { 271, 182, 25, 25 };

    private static final int[] LUXURY_BLACK_COORD_DATE_BG_GC = { 272, 262 };

    private static final int[] LUXURY_BLACK_COORD_DATE_TXT_GC = { 272, 262, 25, 25 };

    private static final int[] LUXURY_BLACK_COORD_DATE_BG_EVENT = { 303, 180 };

    private static final int[] LUXURY_BLACK_COORD_DATE_TXT_EVENT = {304, 182, 25, 25};

    private static final int[] LUXURY_WHITE_COORD_DATE_BG_COMMON = { 311, 180 };

    private static final int[] LUXURY_WHITE_COORD_DATE_TXT_COMMON = { 312, 182, 25, 25 };

    private static final int[] LUXURY_WHITE_COORD_DATE_BG_PEDO_DUAL_GC = { 277, 277 };

    private static final int[] LUXURY_WHITE_COORD_DATE_TXT_PEDO_DUAL_GC = { 278, 279, 25, 25 };

    private static final int[] LUXURY_BLUE_COORD_DATE_BG_COMMON = { 325, 179 };

    private static final int[] LUXURY_BLUE_COORD_DATE_TXT_COMMON = { 326, 181, 25, 25 };

    /**
     * The fields are static, so every instance shares one state. Constructing a new instance, or
     * calling set on any instance, changes the values seen through all of them.
     */
    public static class RotationInfo {
        public static boolean mIsRotate;
        public static int mAxis;

        public RotationInfo() {
            mIsRotate = false;
            mAxis = 0;
        }

        /**
         * Both values are overwritten together, so axis and rotate flag always come from the same
         * call.
         */
        public void set(final boolean isRotate, final int axis) {
            mIsRotate = isRotate;
            mAxis = axis;
        }
    }

    private enum captureState {
        NONE, READY, DONE
    }

	/* pixel coordination */

    // base clock
    // top-left of square(not rectangle, which height is greater than 360 - center) : [x, y]
    // top-left of center of circle(rectangle, GM already crops into circle) : [x, y]
    // -> basically equal : it's exception of square resolution(325 case)
    private static int[] coordDateBtn_bg = { 0, 0 };
    // top-left of square(not rectangle, which height is greater than 360 - center) : [x, y]
    // bottom-left of text : [x, y]
    private static int[] coordDateBtn_txt = { 0, 0, 0, 0 };
    /**
     * Shared RotationInfo; because its fields are static, this is effectively one global rotation
     * state.
     */
    private static RotationInfo mDateBtnRoateInfo = new RotationInfo();
    private static int[] coordDateBtn_txt_img1 = { 0, 0 };
    private static int[] coordDateBtn_txt_img2 = { 0, 0 };
    private static int[] coordDateBtn_txt_img3 = { 0, 0 };
    private static HashMap<String, Bitmap> mImageID_extraHandImageList = new HashMap<>();
    private static int[] coordHand1_bg          = {180, 180};

    // complication
    // top-left of circle(rectangle, GM already crops into circle) : [x, y]
    // top-left of center of circle(rectangle) : [x, y]
    private static int[] coordComp1_bg          = {180, 100};
    private static int[] coordComp1_icon        = {180, 100};
    private static int[] coordComp1hand         = {180, 100};
    private static int[] coordComp1hand_min     = {180, 100};
    // top-left of square(not rectangle, which height is greater than 360 - center) : (x, y)
    // top-left of text(rectangle) : (x, y)
    private static int[] coordComp1_dday_txt    = {180, 101, 200, 200     };

    // top-left of circle(rectangle, GM already crops into circle) : [x, y]
    // top-left of center of circle(rectangle) : [x, y]
    private static int[] coordComp2_bg          = {180, 260};
    private static int[] coordComp2_icon        = {180, 260};
    private static int[] coordComp2_hand        = {180, 260};
    private static int[] coordComp2hand_min     = {180, 260};
    // top-left of square(not rectangle, which height is greater than 360 - center) : (x, y)
    // top-left of text(rectangle) : (x, y)
    private static int[] coordComp2_dday_txt     = {180, 261, 70, 80   };
	
    // top-left of circle(rectangle) : [x, y]
    private static int[] coordHr                = {180, 180};
    private static int[] coordMin               = {180, 180};
    private static int[] coordSec               = {180, 180};

    // top-left of circle(circle) : [x, y]
    private static int[] coordComp3_bg          = {118, 242};
    private static int[] coordComp3_icon        = {118, 242};
    private static int[] coordComp3_hand        = {118, 242};
    private static int[] coordComp3hand_min     = {118, 246};

    // top-left of circle(circle) : [x, y]
    private static int[] coordComp4_bg          = {242, 242};
    private static int[] coordComp4_icon          = {242, 242};
    private static int[] coordComp4_hand          = {242, 242};
    private static int[] coordComp4hand_min      = {242, 246};

    // Typeface
    private static Typeface mTF_SamsungOne_Hour = null;
    private static Typeface mTF_SamsungSans_Min = null;

    // vars for watchface
    private static String mSelectedClock = "";
    private static String mComplicationName = "";
    private static String mComplicationName_top = "";
    private static String mComplicationName_bottom = "";
    private static captureState mScreenCaptureState = captureState.NONE;
    private static Runnable mScreenCapturedAction = null;
    private static int mBGColor = 0;
    private static int color_type_analog2_bg = 0;
    private static ClockPreviewGLSurfaceView.IClockRenderingSync mRenderSyncIface = null;
    private static float[] colorBGdial = {1f, 1f, 1f, 1f};
    private static float[] colorTimeHand = {1f, 1f, 1f, 1f};
    private static float[] colorModuleline = {1f, 1f, 1f, 1f};
    private static float[] colorDefault = {1f, 1f, 1f, 1f};
    private static float[] colorDateBG = { 1f, 1f, 1f, 1f };
    private static float[] colorDateTxt = { 1f, 1f, 1f, 1f };
    private static float[] colorDdaytxt = { 1f, 1f, 1f, 1f };
    private static float[] colorComplication_BGdefault          = {1f, 1f, 1f, 1f};
    private static float[] colorComplication_handdefault        = {1f, 1f, 1f, 1f};
    private static float[] colorComplication1_handmindefault    = {1f, 1f, 1f, 1f};
    private static float[] colorComplication2_handmindefault    = {1f, 1f, 1f, 1f};
    private static String mLuxuryType = "";
    private static String FILE_NAME = "screenshot.png";
    private static boolean isPassClockTypeCalled = false;

    private static HashMap<String, Integer> mExtraHandImageTextureList = new HashMap<>();

    private static Context mContext = null;
    private boolean mIsWC1 = false;

    /**
     * Stores the context in a static field, so the most recently constructed renderer decides the
     * context used by the static loaders.
     */
    public ClockPreviewGLRenderer(Context c) {
        WFLog.i(TAG, "ClockPreviewGLRenderer Constructor");
        mContext = c;
        mIsWC1 = ClockUtils.isWC1(mContext);

        // load Texture for Entire screen
        initEntireTexture();
        mComplicationName = "";

        calculateGLbyResolution();
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with everything outside the inscribed circle
     * left transparent. The circle's radius is half the smaller side, centred on the pixel grid.
     * For example, a 360x360 input gives centre 179.5 and radius 180.
     */
    private static Bitmap getCircularCroppedBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap clipped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(clipped);
        Path path = new Path();
        path.addCircle((float)((w - 1) / 2.0f),(float)((h - 1) / 2.0f),(float)Math.min(w, h) / 2, Path.Direction.CCW);
        c.clipPath(path);
        c.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, w, h), null);
        return clipped;
    }
    /**
     * Draws the d-day text in white into tex and returns the same bitmap. Position and size depend
     * on the text length, from 1 to 6 characters, so longer text shifts left and shrinks. Any
     * other length, or null, leaves tex untouched.
     */
    private static Bitmap updateDdayTexture(Bitmap tex, String str, String comp1_2) {
        WFLog.i(TAG, "updateDdayTexture() - str : " + str + " / color type : " + color_type_analog2_bg + " / comp1_2 : " + comp1_2);

        int x = 0, y = 0;
        if(str != null) {
            Canvas canvas = new Canvas(tex);
            Paint paint = new Paint();  // paint
            paint.setTypeface(mTF_SamsungSans_Min);
            paint.setAntiAlias(true);
            paint.setARGB(255, 255, 255, 255); // font color
            if (str.length() == 1) {
                if ((comp1_2.equals("1") && mComplicationName_top != null && mComplicationName_top.equals("analog_simple_battery_2")) || (
                        comp1_2.equals("2") && mComplicationName_bottom != null && mComplicationName_bottom.equals("analog_simple_battery_2"))) {
                    // A single digit sits 10 px further left when the matching complication is
                    // analog_simple_battery_2. comp1_2 chooses whether the top or bottom
                    // complication name is checked.
                    x = 70;
                } else {
                    x = 80;
                }
                paint.setTextSize(75);
                y = 124;
            } else if (str.length() == 2) {
                paint.setTextSize(75);
                y = 124;
                x = 53;
            } else if (str.length() == 3) {
                x = 32;
                y = 124;
                paint.setTextSize(75);
            } else if (str.length() == 4) {
                x = 22;
                y = 124;
                paint.setTextSize(70);
            } else if (str.length() == 5) {
                x = 9;
                y = 122;
                paint.setTextSize(65);
            } else if (str.length() == 6) {
                x = 9;
                y = 120;
                paint.setTextSize(54);
            } else {
                WFLog.d(TAG, "str is not set properly.");
                return tex;
            }
            canvas.drawText(str, x, y, paint);
        } else {
            WFLog.d(TAG, "str is null!!");
        }
        return tex;
    }

    /**
     * Always works on a new 100x100 scaled copy of tex. When bReset is set, the copy is cleared to
     * fully transparent (alpha 0) and str is ignored. Otherwise str is drawn in white at baseline
     * 77, and it must not be null on that path.
     */
    private static Bitmap updateScoreTexture(boolean bReset, String str, Bitmap tex) {
        WFLog.i(TAG, "updateScoreTexture() - str : " + str + " / type - " + mLuxuryType);
        Bitmap texSrc = Bitmap.createScaledBitmap(tex, 100, 100, true);
        if(bReset) {
            texSrc.eraseColor(Color.argb(255*0/100, 255, 255, 255));
        } else {
            Canvas canvas = new Canvas(texSrc);
            Paint paint = new Paint();  // paint setting
            paint.setTypeface(mTF_SamsungOne_Hour);
            paint.setTextSize(95);
            paint.setAntiAlias(true);
            paint.setARGB(255, 255, 255, 255); // set font color
            int x = -3;

            // Only single-character text is moved right to look centred. Longer text keeps x = -3.
            // For luxury clocks whose type is neither black nor blue, x also stays -3.
            if(str.length() == 1) {
                if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury")) {
                    if (mLuxuryType.contains("luxury_black")) {
                        x = 25;
                    }
                    else if (mLuxuryType.contains("luxury_blue")) {
                        x = 21;
                    }
                }
                else {
                    x = 18;
                }
            }
            canvas.drawText(str, x, 77, paint);
        }

        return texSrc;
    }

    @SuppressWarnings("deprecation")
	private static Bitmap loadBitmap(Bitmap bitmap, String imageID) {

        // Skips logging for the "zzz_null" placeholder IDs only; every other ID is logged.
        if(!imageID.contains("zzz_null")) {
            WFLog.i(TAG, "loadBitmap() - imageID : " + imageID);
        }

        // An empty image ID returns the passed-in bitmap unchanged.
        if (!imageID.isEmpty()) {
            // Date text is drawn into a fresh 100x100 texture. An ID containing "clear" is reset
            // to fully transparent instead of showing today's day of month.
            if (imageID.contains("::date_txt") &&
                !imageID.contains("::dday_txt")) {
                Bitmap bmpTxtSrc = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_4444);
                if (imageID.contains("clear")) {
                    bitmap = updateScoreTexture(true, "0", bmpTxtSrc);
                } else {
                    String strDate = "";
                    // "d" gives the day of month without padding, so the text is one or two
                    // characters. The English locale keeps the digits Latin on any device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("d", Locale.ENGLISH);
                    Date date = new Date(System.currentTimeMillis());
                    strDate = sdf.format(date);
                    bitmap = updateScoreTexture(false, strDate, bmpTxtSrc);
                }
            } else if (imageID.contains("::dday_txt")) {
                // The 200x190 size matches the coordinates used in updateDdayTexture, whose
                // baselines are at y 120 to 124.
                bitmap = Bitmap.createBitmap(200, 190, Bitmap.Config.ARGB_4444);
                // The texture index is taken from whether the ID contains "1" or "2", checked in
                // that order. An ID containing both digits is treated as the first d-day.
                if (imageID.contains("1")) {
                    updateDdayTexture(bitmap, mTempImageID_dday1_txt, "1");
                } else if (imageID.contains("2")) {
                    updateDdayTexture(bitmap, mTempImageID_dday2_txt, "2");
                }
            } else if (imageID.contains("zzz_null") ||
                       imageID.contains("gm_watch_cp_analog_bg") ||
                       imageID.contains("gm_watch_cp_analog_dual_dot") ||
                       imageID.contains("gm_watch_cp_analog_dual_hands_shadow") ||
                       imageID.contains("gm_watch_cp_analog_dual_index") ||
                       imageID.contains("gm_watch_cp_analog_point_meter_off") ||
                       imageID.contains("gm_watch_cp_analog_point_meter_on") ||
                       imageID.contains("gm_watch_cp_analog_point_meter_all")) {

                // bundled drawable looked up by the image ID
                String packageName = mContext.getPackageName();
                // Looks up the drawable by its name, so the image ID must match a bundled resource
                // name. A result of 0 means there is no such drawable, and the incoming bitmap is
                // returned unchanged.
                int resId = mContext.getResources().getIdentifier("@drawable/" + imageID, "drawable", packageName);
                if (resId != 0) {
                    InputStream is = mContext.getResources().openRawResource(resId);
                    Bitmap decoded;
                    // The stream is closed even if decoding throws. A close failure is only
                    // printed and does not discard the decoded bitmap.
                    try {
                        decoded = BitmapFactory.decodeStream(is);
                    } finally {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    bitmap = decoded;
                } else {
                    WFLog.d(TAG, "resId is 0, resId: " + resId);
                }
            } else {
                if (!imageID.contains("BGcolor")) {
                    boolean bShortcut = false;
                    String filePath = "";

                    // Shortcut IDs are resolved against the device folder through
                    // decideWhichShortcut. All other IDs are resolved against the clock resource
                    // folder.
                    if (!imageID.contains(":::analog_shortcut")) {
                        filePath = ClockUtils.getClockRscFolderFullPath(mContext) + imageID;
                    } else {
                        filePath = ClockUtils.getGMDeviceFolderFullPath(mContext) + decideWhichShortcut(imageID);
                        bShortcut = true;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                    if (bitmap != null) {
                        if (options.outWidth > 360 || options.outHeight > 360 ||
                            imageID.contains("hands_module") ||
                            imageID.contains("lux_3_hands") ||
                            imageID.contains("lux_3_module_health") ||
                            imageID.contains("chrono_ss_30_hand.png") ||
                            imageID.contains("chrono_s_60_hand.png") ||
                            imageID.contains("chrono_h_12_hand.png") ||
                            imageID.contains("premium_01_gc_calendar_hands") ||
                            imageID.contains("premium_01_gc_pedometer_hands")) { // want to get resize
                            // Images wider or taller than 360 px, and the listed hand and module
                            // assets, are decoded at full size and then halved in each dimension.
                            // A 720x720 file becomes 360x360. The sizes come from options.outWidth
                            // and outHeight, which hold the file's own dimensions because
                            // inSampleSize is 1.
                            bitmap = Bitmap.createScaledBitmap(bitmap, options.outWidth / 2, options.outHeight / 2, true);
                        }

                        // Shortcut icons are forced to a fixed size: 116x116 for the generic
                        // shortcut icon and 58x58 for all others. This happens after any halving
                        // above.
                        if (bShortcut) {
                            if (imageID.contains("gearmanager_watch_complication_ic_shortcut.png"))
                                bitmap = Bitmap.createScaledBitmap(bitmap, 116, 116, true);
                            else
                                bitmap = Bitmap.createScaledBitmap(bitmap, 58, 58, true);
                        }
                        // Shadow images are made partly transparent. Photo and wallpaper images
                        // are cropped instead, and an image never gets both treatments.
                        if (imageID.contains("shadow"))
                            bitmap = makeTransparent(bitmap, 70);
                        else if (imageID.contains("digital_photo") || imageID.contains("wallpaper"))
                            bitmap = ClockUtils.getCroppedBitmap(bitmap);
                    } else {
                        WFLog.e(TAG, "image file DOES NOT EXIST - " + imageID);
                        // A missing file still yields a 20x20 bitmap filled with the background
                        // colour, so callers never receive null from this branch.
                        bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(mBGColor);
                    }
                } else {
                    // BGcolor IDs reuse the bundled background drawable only as a 360x360 canvas.
                    // It is filled entirely with mBGColor and then cropped.
                    Bitmap tempbitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.gm_watch_cp_analog_bg);
                    tempbitmap = Bitmap.createScaledBitmap(tempbitmap, 360, 360, true);
                    tempbitmap.eraseColor(mBGColor);
                    bitmap = ClockUtils.getCroppedBitmap(tempbitmap);
                }
            }
        }
        return bitmap;
    }
}
