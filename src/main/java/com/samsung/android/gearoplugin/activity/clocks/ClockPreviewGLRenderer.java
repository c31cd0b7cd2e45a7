/*
 * Renders a static preview of a configured watch face with OpenGL ES 2.0 on a GLSurfaceView, and
 * can save one frame as a circular PNG. Static setters and passClockType copy image paths from the
 * shared SettingsClockPreviewInfo into the mTempImageID_ strings. refreshLoadBitmap and loadBitmap
 * decode those paths into the matching static mImageID_ bitmaps. On the GL thread,
 * onSurfaceCreated builds the shader and placeholder textures. Each onDrawFrame then uploads every
 * bitmap to a texture, positions it with organizeMatrix and draws it as a quad through Base_Rect,
 * back to front. Almost all state is static, so every instance and every caller reads and writes
 * the same fields.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Background;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockExtraInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockHand;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ComplicationBG;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.DateButton;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Dial;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ExtraHandImage;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ImageFiles;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ImageInfo;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * As a GLSurfaceView.Renderer, onSurfaceCreated, onSurfaceChanged and onDrawFrame run on the
 * view's render thread. The public static setters are not tied to that thread by anything in this
 * class. No field here is guarded by a lock or marked volatile, so a setter and a frame can read
 * and write the same bitmaps and IDs in any interleaving.
 */
public class ClockPreviewGLRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = ClockPreviewGLRenderer.class.getSimpleName();
    private static final String CLOCK_TYPE_LUXURY_BLACK = "luxury_black";
    private static final String CLOCK_TYPE_LUXURY_WHITE = "luxury_white";
    private static final String CLOCK_TYPE_LUXURY_BLUE = "luxury_blue";

    /**
     * Names of the groups that refreshLoadBitmap reloads. Its checks compare against the same
     * literal strings, so a new group needs a new branch there as well as a constant here.
     */
    private static final String CLOCK_REFRESH_TYPE_ALL = "all";
    private static final String CLOCK_REFRESH_TYPE_BG = "bg";
    private static final String CLOCK_REFRESH_TYPE_COMPLICATION = "complication";
    private static final String CLOCK_REFRESH_TYPE_HAND = "hand";
    private static final String CLOCK_REFRESH_TYPE_DIAL = "dial";
    private static final String CLOCK_REFRESH_TYPE_ETC = "etc";
    private static final String COMP_NAME_SHORTCUT = "analog_simple_shortcut";
    private static final String COMP_NAME_NOTI = "analog_simple_notification";
    private static final String COMP_NAME_EVENT = "analog_simple_event";
    private static final String COMP_NAME_WEATHER = "analog_simple_weather";
    private static final String COMP_NAME_DUAL = "analog_simple_dual";
    private static final String COMP_NAME_PEDOMETER_1 = "analog_simple_pedometer_1";
    private static final String COMP_NAME_PEDOMETER_2 = "analog_simple_pedometer_2";
    private static final String COMP_NAME_HEART = "analog_simple_heartrate";
    private static final String COMP_NAME_BATTERY_1 = "analog_simple_battery_1";
    private static final String COMP_NAME_BATTERY_2 = "analog_simple_battery_2";
    private static final String COMP_NAME_SPEED = "analog_simple_speed";
    private static final String COMP_NAME_ALARM = "analog_simple_alarm";
    private static final String COMP_NAME_CAFFEINE = "analog_simple_caffeine";
    private static final String COMP_NAME_WATER = "analog_simple_water";
    private static final String COMP_NAME_DDAY = "analog_simple_d-day";
    /**
     * Placeholder image ID, used as a literal throughout. loadBitmap resolves any ID containing it
     * to the bundled drawable of that name. onSurfaceCreated fills every new texture from the same
     * drawable, so a layer that has no image draws that placeholder.
     */
    private static final String ZZZ_NULL = "zzz_null";

    private final static String HOUR = "hour";
    private final static String MIN ="min";
    private final static String SEC ="sec";

    private static final boolean FILE_SAVE_FAILURE = false;
    private static final boolean FILE_SAVE_SUCCESS = true;

    /**
     * Suffix that marks a reversed hand texture. clockHandReverseCheck tests for the same literal
     * and appends it through ClockUtils.addPostFix when it switches a hand to its reversed image.
     */
    private static final String REVERSE_POSTFIX = "_reverse";
    /**
     * Static, and replaced by each new renderer. Every static loader therefore resolves resources,
     * assets and folders through the context of the most recently constructed renderer.
     */
    private static Context mContext = null;
    /**
     * Row index into colorlist_analogB. decideWhichBG_Analog2 sets it to the selected wallpaper ID
     * minus one, so wallpaper "3" gives row 2. setComplicationClock passes it on as the clock_num
     * of setComplicationColor.
     */
    private static int color_type_analog2_bg = 0;
    /**
     * RGBA tints in the 0 to 1 range. They are passed as the vColor uniform, so white leaves a
     * texture unchanged and black turns every opaque pixel black.
     */
    private static final float[] mColorWhite = { 1.0f, 1.0f, 1.0f, 1.0f };
    private static final float[] mColorBlack = { 0.0f, 0.0f, 0.0f, 1.0f };
    /**
     * Luxury variant as returned by verifyLuxuryType: "luxury_white", "luxury_black",
     * "luxury_blue" or empty. passClockType and setAsBGimage set it. onDrawFrame tests it with
     * contains to choose rotations and the date layers.
     */
    private static String mLuxuryType = "";
    /**
     * Decoded bitmaps, one per drawable layer. Each is paired with the mTempImageID_ field of the
     * same suffix, which holds its image ID. A bitmap changes only when a loader passes the pair
     * through loadBitmap. onDrawFrame uploads the current bitmap again on every frame.
     */
    private static Bitmap mImageID_hrhand = null;
    private static Bitmap mImageID_hrbar = null;
    private static Bitmap mImageID_hrshadow = null;
    private static Bitmap mImageID_outerBG = null;
    private static Bitmap mImageID_outerBG1 = null;
    private static Bitmap mImageID_innerBG = null;
    private static Bitmap mImageID_Dial = null;
    private static Bitmap mImageID_extraBG1 = null;
    private static Bitmap mImageID_extraBG2 = null;
    private static Bitmap mImageID_extraBG3 = null;
    private static Bitmap mImageID_extraBG4 = null;
    private static Bitmap mImageID_colorPattern;
    private static Bitmap mImageID_sechand = null;
    private static Bitmap mImageID_minhand = null;
    private static Bitmap mImageID_minbar = null;
    private static Bitmap mImageID_secbar = null;
    private static Bitmap mImageID_secshadow = null;
    private static Bitmap mImageID_minshadow = null;
    /**
     * Rendered D-day number images for slots 1 and 2. They come from the "::dday_txt1" and
     * "::dday_txt2" IDs, which loadBitmap turns into text drawn by updateDdayTexture.
     */
    private static Bitmap mImageID_dday1 = null;
    private static Bitmap mImageID_dday2 = null;
    /**
     * Background of the date button. Its ID changes with clock type, wallpaper and whether the
     * date is shown; see setDayBtnImage_LB, decideWhichBG_SpecialED and setClockColorTheme.
     */
    private static Bitmap mImageID_daynum = null;
    /**
     * Day-of-month text image. Its ID "::date_txt" makes loadBitmap draw today's date, and
     * "::date_txt_clear" gives a blank image.
     */
    private static Bitmap mImageID_daytxt = null;
    private static Bitmap mImageID_moduleline = null;
    /**
     * Layers of the dynamic luxury dial. loadImageBG_LW fills all 29, and loadImageBG_LB fills 1
     * to 20. displayLuxWhiteDynamic or displayLuxBlackDynamic draws them only while the dynamic
     * centre module is selected.
     */
    private static Bitmap mImageID_luxbg1 = null;
    private static Bitmap mImageID_luxbg2 = null;
    private static Bitmap mImageID_luxbg3 = null;
    private static Bitmap mImageID_luxbg4 = null;
    private static Bitmap mImageID_luxbg5 = null;
    private static Bitmap mImageID_luxbg6 = null;
    private static Bitmap mImageID_luxbg7 = null;
    private static Bitmap mImageID_luxbg8 = null;
    private static Bitmap mImageID_luxbg9 = null;
    private static Bitmap mImageID_luxbg10 = null;
    private static Bitmap mImageID_luxbg11 = null;
    private static Bitmap mImageID_luxbg12 = null;
    private static Bitmap mImageID_luxbg13 = null;
    private static Bitmap mImageID_luxbg14 = null;
    private static Bitmap mImageID_luxbg15 = null;
    private static Bitmap mImageID_luxbg16 = null;
    private static Bitmap mImageID_luxbg17 = null;
    private static Bitmap mImageID_luxbg18 = null;
    private static Bitmap mImageID_luxbg19 = null;
    private static Bitmap mImageID_luxbg20 = null;
    private static Bitmap mImageID_luxbg21 = null;
    private static Bitmap mImageID_luxbg22 = null;
    private static Bitmap mImageID_luxbg23 = null;
    private static Bitmap mImageID_luxbg24 = null;
    private static Bitmap mImageID_luxbg25 = null;
    private static Bitmap mImageID_luxbg26 = null;
    private static Bitmap mImageID_luxbg27 = null;
    private static Bitmap mImageID_luxbg28 = null;
    private static Bitmap mImageID_luxbg29 = null;
    /**
     * Full-face background bitmap. It is drawn first in every frame, centred at 180,180 in the
     * 360-unit design space.
     */
    private static Bitmap mImageID_BG = null;
    /**
     * GL texture name for the background. It is created again in every onSurfaceCreated, because
     * names from an earlier GL context are no longer valid.
     */
    private static int mClockBGTexture;
    /**
     * Texture that every "::date_txt" ID is uploaded into. bindBmpTexture uses it whatever texture
     * ID the caller passes. onSurfaceCreated first fills it with the current day through
     * createScoreTexture.
     */
    private static int mDateTexture;
    /**
     * Image-based date button parts, set by setShowDateImageForSolis: the weekday image and up to
     * two digit images, one per digit of the day of month.
     */
    private static Bitmap mImageID_showDayText = null;
    private static Bitmap mImageID_showDateText1 = null;
    private static Bitmap mImageID_showDateText2 = null;
    /**
     * Optional dial drawn behind the hands. setClockHand takes it from the first file of the
     * selected hand's image list.
     */
    private static Bitmap mImageID_extraHandBG1 = null;
    /**
     * Hour-style hands and "_min" minute-style hands of complication slots 1 to 4. Which one a
     * slot uses depends on the module: some modules fill only the _min image, and some leave both
     * as placeholders.
     */
    private static Bitmap mImageID_extrahand1 = null;
    private static Bitmap mImageID_extrahand1_min = null;
    private static Bitmap mImageID_extrahand2 = null;
    private static Bitmap mImageID_extrahand2_min = null;
    private static Bitmap mImageID_extrahand3 = null;
    private static Bitmap mImageID_extrahand3_min = null;
    private static Bitmap mImageID_extrahand4 = null;
    private static Bitmap mImageID_extrahand4_min = null;
    private static Bitmap mImageID_extraicon1 = null;
    private static Bitmap mImageID_extraicon2 = null;
    private static Bitmap mImageID_extraicon3 = null;
    private static Bitmap mImageID_extraicon4 = null;
    /**
     * Extra images of the selected hand, set by setClockHand. Each one is drawn on a circle around
     * the centre at its hand's angle by drawExtraClockHandImage.
     */
    private static ArrayList<ExtraHandImage> mExtraHandImageList = null;
    /**
     * Decoded extra hand images keyed by their ID. refreshLoadBitmap("hand") rebuilds this map
     * from mExtraHandImageList.
     */
    private static HashMap<String, Bitmap> mImageID_extraHandImageList = new HashMap<>();
    /**
     * GL texture name for each extra hand image ID. setClockHand and onSurfaceCreated clear it,
     * and drawExtraClockHandImage creates any missing entry the first time that ID is drawn.
     */
    private static HashMap<String, Integer> mExtraHandImageTextureList = new HashMap<>();
    /**
     * Image IDs for loadBitmap. An ID is "zzz_null" for none, a "::" marker for text drawn at run
     * time, a bundled drawable name, or a path relative to the clock resource folder.
     * initEntireTexture resets them. The same string also goes to bindBmpTexture each frame, where
     * the "::" markers select a dedicated texture.
     */
    private static String mTempImageID_hrhand = null;
    private static String mTempImageID_hrbar = null;
    private static String mTempImageID_hrshadow = null;
    private static String mTempImageID_outerBG = null;
    private static String mTempImageID_outerBG1 = null;
    private static String mTempImageID_innerBG = null;
    private static String mTempImageID_Dial = null;
    private static String mTempImageID_extraBG1 = null;
    private static String mTempImageID_extraBG2 = null;
    private static String mTempImageID_extraBG3 = null;
    private static String mTempImageID_extraBG4 = null;
    private static String mTempImageID_colorPattern;
    private static String mTempImageID_sechand = null;
    private static String mTempImageID_minhand = null;
    private static String mTempImageID_minbar = null;
    private static String mTempImageID_secbar = null;
    private static String mTempImageID_secshadow = null;
    private static String mTempImageID_minshadow = null;
    private static String mTempImageID_dday1 = null;
    /**
     * Text to render in the D-day image, not an image ID. updateDdayTexture lays out strings of
     * one to six characters and ignores longer ones.
     */
    private static String mTempImageID_dday1_txt;
    private static String mTempImageID_dday2 = null;
    private static String mTempImageID_dday2_txt;
    private static String mTempImageID_daynum = null;
    private static String mTempImageID_daytxt = null;
    private static String mTempImageID_moduleline = null;
    private static String mTempImageID_luxbg1;
    private static String mTempImageID_luxbg2;
    private static String mTempImageID_luxbg3;
    private static String mTempImageID_luxbg4;
    private static String mTempImageID_luxbg5;
    private static String mTempImageID_luxbg6;
    private static String mTempImageID_luxbg7;
    private static String mTempImageID_luxbg8;
    private static String mTempImageID_luxbg9;
    private static String mTempImageID_luxbg10;
    private static String mTempImageID_luxbg11;
    private static String mTempImageID_luxbg12;
    private static String mTempImageID_luxbg13;
    private static String mTempImageID_luxbg14;
    private static String mTempImageID_luxbg15;
    private static String mTempImageID_luxbg16;
    private static String mTempImageID_luxbg17;
    private static String mTempImageID_luxbg18;
    private static String mTempImageID_luxbg19;
    private static String mTempImageID_luxbg20;
    private static String mTempImageID_luxbg21;
    private static String mTempImageID_luxbg22;
    private static String mTempImageID_luxbg23;
    private static String mTempImageID_luxbg24;
    private static String mTempImageID_luxbg25;
    private static String mTempImageID_luxbg26;
    private static String mTempImageID_luxbg27;
    private static String mTempImageID_luxbg28;
    private static String mTempImageID_luxbg29;
    private static String mTempImageID_BG = null;
    private static String mTempImageID_showDayText = null;
    private static String mTempImageID_showDateText1 = null;
    private static String mTempImageID_showDateText2 = null;
    private static String mTempImageID_extraHandBG1 = null;
    private static String mTempImageID_extrahand1 = null;
    private static String mTempImageID_extrahand1_min = null;
    private static String mTempImageID_extrahand2 = null;
    private static String mTempImageID_extrahand2_min = null;
    private static String mTempImageID_extrahand3 = null;
    private static String mTempImageID_extrahand3_min = null;
    private static String mTempImageID_extrahand4 = null;
    private static String mTempImageID_extrahand4_min = null;
    private static String mTempImageID_extraicon1 = null;
    private static String mTempImageID_extraicon2 = null;
    private static String mTempImageID_extraicon3 = null;
    private static String mTempImageID_extraicon4 = null;

    private static final String IMAGE_LUX_BLUE_DAY_ON = "Luxury/Luxury Analog 2/lux_be_day_num_bg.png";
    /**
     * Callback supplied with passClockType. Setters call informDrawingStarted when no
     * passClockType run is in progress. informDrawingDone is called once at the end of each
     * passClockType.
     */
    private static ClockPreviewGLSurfaceView.IClockRenderingSync mRenderSyncIface = null;

    /**
     * Surface size in pixels, taken from onSurfaceChanged. It is used for the orthographic
     * projection and for the size of the captured image.
     */
    private float mWidth;
    private float mHeight;
    /**
     * Fetched once when the class is initialised, so every method reads the same settings object.
     * Later changes reach the renderer only by mutating that object, never by replacing it.
     */
    private static final SettingsClockPreviewInfo mSettingsClockPreviewInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo();
    /**
     * Points in the 360x360 design space: {x, y} centres for date backgrounds and {x, y, width,
     * height} boxes for date text. setCoordComplication assigns these arrays by reference to
     * coordDateBtn_bg and coordDateBtn_txt.
     */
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
     * Twelve rows, one per simple-b wallpaper, each holding three RGBA colours. Only column 2 is
     * read, by setComplicationColor, as the tint of a sub-dial's minute-style hand. The selected
     * wallpaper ID must therefore lie between 1 and 12.
     */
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
    /**
     * Clock type identifier from passClockType. Methods match it with contains for families of
     * types and with equals for single types.
     */
    private static String mSelectedClock = "";
    /**
     * Current date-button background centre and date text box in design units.
     * setCoordComplication, setShowDateImageForSolis and the special branch of passClockType
     * replace them.
     */
    private static int[] coordDateBtn_bg = { 0, 0 };
    private static int[] coordDateBtn_txt = { 0, 0, 0, 0 };
    /**
     * Centres of the first digit, second digit and weekday images of an image-based date button.
     * setShowDateImageForSolis computes them from the date-button image info.
     */
    private static int[] coordDateBtn_txt_img1 = { 0, 0 };
    private static int[] coordDateBtn_txt_img2 = { 0, 0 };
    private static int[] coordDateBtn_txt_img3 = { 0, 0 };
    /**
     * Whether the date button is shown. It is recomputed from the date-button info in
     * passClockType, the special refresh and every onDrawFrame, and passed into setDayBtnImage_LB.
     */
    public static boolean DayDateButton = false;
    /**
     * Instance used only to write the shared RotationInfo fields through set. The draw code reads
     * those fields through the class.
     */
    private static RotationInfo mDateBtnRoateInfo = new RotationInfo();

    /**
     * Whether the date-button layers are rotated, and by how many degrees. Both fields are static,
     * so constructing or calling set on any instance changes the values that onDrawFrame reads
     * through RotationInfo.mIsRotate and RotationInfo.mAxis.
     */
    public static class RotationInfo {
        public static boolean mIsRotate = false;
        public static int mAxis = 0;
        /**
         * Resets the shared fields. Creating any RotationInfo therefore clears a rotation set
         * earlier through another instance.
         */
        public RotationInfo() {
            mIsRotate = false;
            mAxis = 0;
        }

        /**
         * Stores both values for the next frame; axis is used directly as the rotation angle in
         * degrees.
         */
        public void set(boolean isRotate, int axis) {
            mIsRotate = isRotate;
            mAxis = axis;
        }
    }
    /**
     * Design-space centres of each complication slot's background, icon, hour-style hand and
     * minute-style hand. setComplicationClock and passClockType replace them per clock type and
     * module. The arrays are usually swapped for new ones rather than edited in place.
     */
    private static int[] coordHand1_bg          = {180, 180};
    private static int[] coordComp1_bg          = {180, 100};
    private static int[] coordComp1_icon        = {180, 100};
    private static int[] coordComp1hand         = {180, 100};
    private static int[] coordComp1hand_min     = {180, 100};
    /**
     * D-day text boxes as {x, y, width, height}. bindBmpTexture passes the width and height as the
     * drawn size, so they decide the scale of the text texture rather than the bitmap's own size.
     */
    private static int[] coordComp1_dday_txt    = {180, 101, 200, 200     };
    private static int[] coordComp2_bg          = {180, 260};
    private static int[] coordComp2_icon        = {180, 260};
    private static int[] coordComp2_hand        = {180, 260};
    private static int[] coordComp2hand_min     = {180, 260};
    private static int[] coordComp2_dday_txt     = {180, 261, 70, 80   };
    /**
     * Hand pivot points. setCoordComplication resets them to the centre. onDrawFrame then
     * overwrites elements in place from the hand info, and passClockType moves hour and minute for
     * world-time layouts.
     */
    private static int[] coordHr                = {180, 180};
    private static int[] coordMin               = {180, 180};
    private static int[] coordSec               = {180, 180};
    private static int[] coordComp3_bg          = {118, 242};
    private static int[] coordComp3_icon        = {118, 242};
    private static int[] coordComp3_hand        = {118, 242};
    private static int[] coordComp3hand_min     = {118, 246};
    private static int[] coordComp4_bg          = {242, 242};
    private static int[] coordComp4_icon          = {242, 242};
    private static int[] coordComp4_hand          = {242, 242};
    private static int[] coordComp4hand_min      = {242, 246};
    /**
     * Whether each slot's background gets the colour-table tint. setComplicationClock sets the
     * flags from the default images. refreshLoadBitmap("complication") applies them, and
     * setCoordComplication clears them.
     */
    private static boolean mCompl1ColorFilter = false;
    private static boolean mCompl2ColorFilter = false;
    private static boolean mCompl3ColorFilter = false;
    private static boolean mCompl4ColorFilter = false;
    /**
     * Number fonts loaded from assets in onSurfaceCreated. Text drawn before that call uses the
     * default typeface, because Paint.setTypeface(null) clears any typeface.
     */
    private static Typeface mTF_SamsungOne_Hour = null;
    private static Typeface mTF_SamsungSans_Min = null;
    /**
     * Fill colour for missing image files and for "BGcolor" IDs. It is private and only read here,
     * so it stays 0, which is fully transparent.
     */
    private static int mBGColor = 0;
    /**
     * Tints passed to the fragment shader for the different layer groups. Several setters assign
     * shared arrays such as mColorWhite by reference instead of copying them.
     */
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
    /**
     * True only while passClockType runs. Setters then skip informDrawingStarted, because
     * passClockType reports completion itself at the end.
     */
    private static boolean isPassClockTypeCalled = false;
    /**
     * Screenshot file name, set with setScreenCaptureFileName. captureClockPreview resolves it
     * against the device folder, or uses it as a full path when it contains the plugin package
     * marker.
     */
    private static String FILE_NAME = "screenshot.png";
    /**
     * Runnable posted to the main looper after a successful capture read-back.
     */
    private static Runnable mScreenCapturedAction = null;

    // State of a pending screen capture of the preview
    private enum captureState {
         NONE
        ,READY
        ,DONE
    }
    /**
     * Moves from NONE to READY in setScreenCaptureFileName and from READY to DONE in onDrawFrame,
     * which captures once. passClockType moves it from DONE back to NONE. Any state other than
     * NONE also counts as capture mode for arc timing.
     */
    private static captureState mScreenCaptureState = captureState.NONE;
    /**
     * Name of the complication processed last by setComplicationClock: top, bottom, centre or all.
     * onDrawFrame checks it for luxury module names.
     */
    private static String mComplicationName = "";
    /**
     * Top and bottom complication names, kept separately for dual-hand tinting, the white dual
     * hands in onDrawFrame and the battery_2 text offset in updateDdayTexture.
     */
    private static String mComplicationName_top = "";
    private static String mComplicationName_bottom = "";

    /**
     * Quad drawer built in onSurfaceCreated from the shader handles. drawSquare draws it with the
     * current mMVPMatrix, the texture and a tint.
     */
    private Base_Rect mClock;
    /**
     * GL texture names made in onSurfaceCreated. Several layers share one name and upload their
     * bitmap into it right before their own draw, so the count of names is smaller than the count
     * of layers.
     */
    private int mClockDialTexture;
    private int mColorHandle;
    private int mCompl1BG;
    private int mCompl1Dday;
    private int mCompl1Hand;
    private int mCompl1Icon;
    private int mCompl2BG;
    private int mCompl2Dday;
    private int mCompl2Hand;
    private int mCompl2Icon;
    private int mDateBgTexture;
    private int mHand1BG;
    private int mHourBarTexture;
    private int mHourShadowTexture;
    private int mHourTexture;
    private int mMVPMatrixHandle;
    private int mMinBarTexture;
    private int mMinShadowTexture;
    private int mMinTexture;
    private int mPositionHandle;
    private int mProgramHandle;
    private int mSecShadowTexture;
    private int mSecTexture;
    private int mShowDateTextImg1;
    private int mShowDateTextImg2;
    private int mShowDayTextImg;
    private int mSimpleColorTexture;
    private int mTextureHandle;

    /**
     * Model-view-projection, projection and view matrices. mMVPMatrix is rebuilt by organizeMatrix
     * before every draw.
     */
    private final float[] mMVPMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    /**
     * Half-size in GL units of the next quad. calculatePXtoGL and drawExtraClockHandImage set it
     * as a side effect, and the following organizeMatrix call uses it for scaling.
     */
    private float mGLwidth = 0.0f;
    private float mGLheight = 0.0f;
    private float[] mModelMatrix = new float[16];
    /**
     * GL units that correspond to 180 design units. The constructor overwrites it from screen
     * density through calculateGLbyResolution.
     */
    private float max_radius = 285.0f;
    /**
     * Selects the fixed preview time in onDrawFrame: 10:10:40 when set, 10:08:32 otherwise.
     */
    private boolean mIsWC1 = false;

    /**
     * Stores the context, resets every image ID to a placeholder and sizes the GL space from
     * screen density. No bitmap is decoded and no GL object is created here. Textures and the
     * shader are created in onSurfaceCreated.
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
     * Returns a new ARGB_8888 copy of the bitmap clipped to the largest centred circle, with
     * transparent pixels outside it. For a 350x350 input the circle has centre (174.5, 174.5) and
     * radius 175.
     */
    private static Bitmap getCircularCroppedBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap clipped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(clipped);
        Path path = new Path();
        path.addCircle((w - 1) / 2.0f,(h - 1) / 2.0f,(float)Math.min(w, h) / 2, Path.Direction.CCW);
        c.clipPath(path);
        c.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, w, h), null);
        return clipped;
    }
    /**
     * Draws text in white onto tex in place and returns the same bitmap. Length sets the layout:
     * one character at x 80, or 70 for battery_2 in that slot; two at 53; three at 32; all three
     * at size 75, y 124. Four go at x 22 with size 70; five at x 9, size 65, y 122; six at x 9,
     * size 54, y 120. Empty or longer text leaves tex as it is.
     */
    private static Bitmap updateDdayTexture(Bitmap tex, String text, String comp1_2) {
        WFLog.i(TAG, "updateDdayTexture() - str : " + text + " / color type : " + color_type_analog2_bg + " / comp1_2 : " + comp1_2);

        int x = 0, y = 0;
        if(text != null) {
            Canvas canvas = new Canvas(tex);
            Paint paint = new Paint();  // paint
            paint.setTypeface(mTF_SamsungSans_Min);
            paint.setAntiAlias(true);
            paint.setARGB(255, 255, 255, 255); // font color
            if (text.length() == 1) {
                // comp1_2 "1" checks the top slot's name and "2" the bottom's. The narrower
                // position applies only when that slot holds the battery_2 complication.
                if ((comp1_2.equals("1") && mComplicationName_top != null && mComplicationName_top.equals("analog_simple_battery_2")) || (
                        comp1_2.equals("2") && mComplicationName_bottom != null && mComplicationName_bottom.equals("analog_simple_battery_2"))) {
                    x = 70;
                } else {
                    x = 80;
                }
                paint.setTextSize(75);
                y = 124;
            } else if (text.length() == 2) {
                paint.setTextSize(75);
                y = 124;
                x = 53;
            } else if (text.length() == 3) {
                x = 32;
                y = 124;
                paint.setTextSize(75);
            } else if (text.length() == 4) {
                x = 22;
                y = 124;
                paint.setTextSize(70);
            } else if (text.length() == 5) {
                x = 9;
                y = 122;
                paint.setTextSize(65);
            } else if (text.length() == 6) {
                x = 9;
                y = 120;
                paint.setTextSize(54);
            } else {
                WFLog.d(TAG, "str is not set properly.");
                return tex;
            }
            canvas.drawText(text, x, y, paint);
        } else {
            WFLog.d(TAG, "str is null!!");
        }
        return tex;
    }

    /**
     * Returns a new 100x100 copy of tex. With bReset the copy is cleared to fully transparent,
     * since alpha is 255*0/100 = 0. Otherwise the text is drawn in white at size 95 on baseline
     * 77. Text longer than one character starts at x -3.
     */
    private static Bitmap updateScoreTexture(boolean bReset, String text, Bitmap tex) {
        WFLog.i(TAG, "updateScoreTexture() - str : " + text + " / type - " + mLuxuryType);
        Bitmap texSrc = Bitmap.createScaledBitmap(tex, 100, 100, true);
        if(bReset) {
            // eraseColor replaces every pixel, including alpha, so the date layer draws nothing.
            texSrc.eraseColor(Color.argb(255*0/100, 255, 255, 255));
        } else {
            Canvas canvas = new Canvas(texSrc);
            Paint paint = new Paint();  // paint setting
            paint.setTypeface(mTF_SamsungOne_Hour);
            paint.setTextSize(95);
            paint.setAntiAlias(true);
            paint.setARGB(255, 255, 255, 255); // set font color
            int x = -3;

            // A single character is moved to 25 for the black luxury variant and 21 for blue.
            // Other luxury variants keep -3, and every non-luxury clock type uses 18.
            if(text.length() == 1) {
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
            canvas.drawText(text, x, 77, paint);
        }

        return texSrc;
    }

    /**
     * Resolves an image ID to a bitmap. The passed bitmap comes back unchanged for an empty ID or
     * a failed drawable lookup, so callers keep the old image. Checks run in order: date text,
     * D-day text, bundled drawable names, then either "BGcolor" or a file path. The ID must not be
     * null, because every branch starts by calling contains on it.
     */
    @SuppressWarnings("deprecation")
	private static Bitmap loadBitmap(Bitmap bitmap, String imageID) {

        // Placeholder IDs are reloaded on every refresh, so they are left out of the info log.
        if(!imageID.contains("zzz_null")) {
            WFLog.i(TAG, "loadBitmap() - imageID : " + imageID);
        }

        if (!imageID.isEmpty()) {
            // A D-day ID never takes the date-text branch, even if it also contained the date
            // marker.
            if (imageID.contains("::date_txt") &&
                !imageID.contains("::dday_txt")) {
                // This bitmap only seeds updateScoreTexture, which returns its own scaled 100x100
                // copy.
                Bitmap bmpTxtSrc = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_4444);
                if (imageID.contains("clear")) {
                    bitmap = updateScoreTexture(true, "0", bmpTxtSrc);
                } else {
                    String strDate = "";
                    // Pattern "d" gives the day of month from 1 to 31 without a leading zero. The
                    // English locale fixes the digit form whatever the device language.
                    SimpleDateFormat sdf = new SimpleDateFormat("d", Locale.ENGLISH);
                    Date date = new Date(System.currentTimeMillis());
                    strDate = sdf.format(date);
                    bitmap = updateScoreTexture(false, strDate, bmpTxtSrc);
                }
            } else if (imageID.contains("::dday_txt")) {
                // A fresh 200x190 bitmap is made on every call. An ID containing "1" takes the top
                // text and is never checked for "2". An ID with neither digit stays blank.
                bitmap = Bitmap.createBitmap(200, 190, Bitmap.Config.ARGB_4444);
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
                // getIdentifier returns 0 when no drawable has that name, and then the previous
                // bitmap is kept.
                int resId = mContext.getResources().getIdentifier("@drawable/" + imageID, "drawable", packageName);
                if (resId != 0) {
                    InputStream is = mContext.getResources().openRawResource(resId);
                    Bitmap decoded;
                    // The stream is closed in finally, so it is released even when decoding
                    // throws.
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
                // Plain IDs are decoded from files. "BGcolor" IDs are built from a solid colour in
                // the else branch.
                if (!imageID.contains("BGcolor")) {
                    boolean bShortcut = false;
                    String filePath = "";

                    // Shortcut IDs carry a ":::analog_shortcut" suffix. decideWhichShortcut keeps
                    // the part before ":::", and that file is looked up in the device folder
                    // instead of the clock resource folder.
                    if (!imageID.contains(":::analog_shortcut")) {
                        filePath = ClockUtils.getClockRscFolderFullPath(mContext) + imageID;
                    } else {
                        filePath = ClockUtils.getGMDeviceFolderFullPath(mContext) + decideWhichShortcut(imageID);
                        bShortcut = true;
                    }
                    // inSampleSize 1 decodes at full size. The decode fills outWidth and
                    // outHeight, which are then used to decide on halving.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                    if (bitmap != null) {
                        // Images wider or taller than 360 pixels are halved, and so are the listed
                        // hand and module images whatever their size. For example, a 720x720 file
                        // becomes 360x360, the extent of the design space used by calculatePXtoGL.
                        if (options.outWidth > 360 || options.outHeight > 360 ||
                            imageID.contains("hands_module") ||
                            imageID.contains("lux_3_hands") ||
                            imageID.contains("lux_3_module_health") ||
                            imageID.contains("chrono_ss_30_hand.png") ||
                            imageID.contains("chrono_s_60_hand.png") ||
                            imageID.contains("chrono_h_12_hand.png") ||
                            imageID.contains("premium_01_gc_calendar_hands") ||
                            imageID.contains("premium_01_gc_pedometer_hands")) { // want to get resize
                            bitmap = Bitmap.createScaledBitmap(bitmap, options.outWidth / 2, options.outHeight / 2, true);
                        }

                        // Shortcut icons are forced to 58x58. The generic shortcut image, which
                        // getShortcutImageName returns when no app matches, is forced to 116x116
                        // instead.
                        if (bShortcut) {
                            if (imageID.contains("gearmanager_watch_complication_ic_shortcut.png"))
                                bitmap = Bitmap.createScaledBitmap(bitmap, 116, 116, true);
                            else
                                bitmap = Bitmap.createScaledBitmap(bitmap, 58, 58, true);
                        }
                        // Names containing "shadow" are redrawn at alpha 70 of 255. Photo and
                        // wallpaper images go through ClockUtils.getCroppedBitmap.
                        if (imageID.contains("shadow"))
                            bitmap = makeTransparent(bitmap, 70);
                        else if (imageID.contains("digital_photo") || imageID.contains("wallpaper"))
                            bitmap = ClockUtils.getCroppedBitmap(bitmap);
                    } else {
                        // A missing file gives a 20x20 square of mBGColor instead of null, so
                        // every later frame still has a bitmap to upload for this layer.
                        WFLog.e(TAG, "image file DOES NOT EXIST - " + imageID);
                        bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(mBGColor);
                    }
                } else {
                    // The bundled background only provides a 360x360 canvas here. eraseColor
                    // replaces all of its pixels with mBGColor before cropping.
                    Bitmap tempbitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.gm_watch_cp_analog_bg);
                    tempbitmap = Bitmap.createScaledBitmap(tempbitmap, 360, 360, true);
                    tempbitmap.eraseColor(mBGColor);
                    bitmap = ClockUtils.getCroppedBitmap(tempbitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * Tints the bitmap with the colour table's current RGB through a LightingColorFilter. The
     * filter scales each channel by the matching channel of that colour over 255 and adds nothing,
     * so (255, 128, 0) keeps red, halves green and removes blue. The input is returned unchanged
     * when there is no current colour or a channel is null.
     */
    private static Bitmap applyColorFilter(Bitmap bitmap) {
        SettingsClockPreviewInfo clockPreviewInfo = mSettingsClockPreviewInfo;

        if(clockPreviewInfo.getColorTable() != null && clockPreviewInfo.getColorTable().getCurColor() != null) {
            String red = clockPreviewInfo.getColorTable().getCurColor().getR();
            String green = clockPreviewInfo.getColorTable().getCurColor().getG();
            String blue = clockPreviewInfo.getColorTable().getCurColor().getB();

            if(red != null && green != null && blue != null)
            {
                Paint paint = new Paint();
                LightingColorFilter colorFilter;

                // The add colour 0x00000000 means the filter only multiplies channels and never
                // brightens them.
                colorFilter = new LightingColorFilter(ClockUtils.rgbtoint(red, green, blue), 0x00000000);
                paint.setColorFilter(colorFilter);

                // The filter is drawn onto a new mutable ARGB_8888 copy, so the bitmap the caller
                // passed in is not modified.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        }
        return bitmap;
    }

    /**
     * Reloads only the complication bitmaps from their current image IDs and reapplies the colour
     * filters. The image IDs themselves and the hand tints do not change.
     */
    public static void setComplicationColor(){
        refreshLoadBitmap("complication");
    }

    /**
     * Decodes one group of bitmaps from their mTempImageID_ paths: "bg", "dial", "complication",
     * "hand" or "etc", or every group for "all". Any other string loads nothing. Callers must set
     * the IDs first, since this only reads them. The textures pick up the new bitmaps on the next
     * onDrawFrame.
     */
    private static void refreshLoadBitmap(String type) {
        WFLog.i(TAG, "refreshLoadBitmap() - loadType : " + type);
        // load bitmap
        if (type.equals("all") || type.equals("bg")) {
            mImageID_BG = loadBitmap(mImageID_BG, mTempImageID_BG);
            mImageID_innerBG = loadBitmap(mImageID_innerBG, mTempImageID_innerBG);
            mImageID_outerBG = loadBitmap(mImageID_outerBG, mTempImageID_outerBG);
            mImageID_outerBG1 = loadBitmap(mImageID_outerBG1, mTempImageID_outerBG1);
        }
        if (type.equals("all") || type.equals("dial")) {
            mImageID_Dial = loadBitmap(mImageID_Dial, mTempImageID_Dial);
        }
        if (type.equals("all") || type.equals("complication")) {
            mImageID_extraBG1 = loadBitmap(mImageID_extraBG1, mTempImageID_extraBG1);
            mImageID_extrahand1 = loadBitmap(mImageID_extrahand1, mTempImageID_extrahand1);
            mImageID_extrahand1_min = loadBitmap(mImageID_extrahand1_min, mTempImageID_extrahand1_min);
            mImageID_extraicon1 = loadBitmap(mImageID_extraicon1, mTempImageID_extraicon1);
            mImageID_extraBG2 = loadBitmap(mImageID_extraBG2, mTempImageID_extraBG2);
            mImageID_extrahand2 = loadBitmap(mImageID_extrahand2, mTempImageID_extrahand2);
            mImageID_extrahand2_min = loadBitmap(mImageID_extrahand2_min, mTempImageID_extrahand2_min);
            mImageID_extraicon2 = loadBitmap(mImageID_extraicon2, mTempImageID_extraicon2);
            mImageID_extraBG3 = loadBitmap(mImageID_extraBG3, mTempImageID_extraBG3);
            mImageID_extrahand3 = loadBitmap(mImageID_extrahand3, mTempImageID_extrahand3);
            mImageID_extrahand3_min = loadBitmap(mImageID_extrahand3_min, mTempImageID_extrahand3_min);
            mImageID_extraicon3 = loadBitmap(mImageID_extraicon3, mTempImageID_extraicon3);
            mImageID_extraBG4 = loadBitmap(mImageID_extraBG4, mTempImageID_extraBG4);
            mImageID_extrahand4 = loadBitmap(mImageID_extrahand4, mTempImageID_extrahand4);
            mImageID_extrahand4_min = loadBitmap(mImageID_extrahand4_min, mTempImageID_extrahand4_min);
            mImageID_extraicon4 = loadBitmap(mImageID_extraicon4, mTempImageID_extraicon4);
            mImageID_dday1 = loadBitmap(mImageID_dday1, mTempImageID_dday1);
            mImageID_dday2 = loadBitmap(mImageID_dday2, mTempImageID_dday2);

            // Filters run after loading, so each tint starts from a freshly decoded image instead
            // of one that is already tinted.
            if(mCompl1ColorFilter) {
                mImageID_extraBG1 = applyColorFilter(mImageID_extraBG1);
            }
            if(mCompl2ColorFilter) {
                mImageID_extraBG2 = applyColorFilter(mImageID_extraBG2);
            }
            if(mCompl3ColorFilter) {
                mImageID_extraBG3 = applyColorFilter(mImageID_extraBG3);
            }
            if(mCompl4ColorFilter) {
                mImageID_extraBG4 = applyColorFilter(mImageID_extraBG4);
            }
        }
        if (type.equals("all") || type.equals("hand")) {
            mImageID_hrshadow = loadBitmap(mImageID_hrshadow, mTempImageID_hrshadow);
            mImageID_hrhand = loadBitmap(mImageID_hrhand, mTempImageID_hrhand);
            mImageID_hrbar = loadBitmap(mImageID_hrbar, mTempImageID_hrbar);
            mImageID_minshadow = loadBitmap(mImageID_minshadow, mTempImageID_minshadow);
            mImageID_minhand = loadBitmap(mImageID_minhand, mTempImageID_minhand);
            mImageID_minbar = loadBitmap(mImageID_minbar, mTempImageID_minbar);
            mImageID_secshadow = loadBitmap(mImageID_secshadow, mTempImageID_secshadow);
            mImageID_sechand = loadBitmap(mImageID_sechand, mTempImageID_sechand);
            mImageID_secbar = loadBitmap(mImageID_secbar, mTempImageID_secbar);
            mImageID_extraHandBG1 = loadBitmap(mImageID_extraHandBG1, mTempImageID_extraHandBG1);

            // The map is rebuilt from scratch, so IDs dropped from the selected hand disappear.
            // Each image is loaded with no previous bitmap, so an empty file name stores null,
            // which drawExtraClockHandImage skips.
            if (mExtraHandImageList != null) {
                mImageID_extraHandImageList.clear();
                for (ExtraHandImage ehi : mExtraHandImageList) {
                    Bitmap extraHandBitmap = loadBitmap(null, ehi.getFileName());
                    mImageID_extraHandImageList.put(ehi.getId(), extraHandBitmap);
                }
            }
        }
        if (type.equals("all") || type.equals("etc")) {
            // The luxury blue variant chooses its date-button background from DayDateButton and
            // the wallpaper before the shared daynum load below.
            if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury") && verifyLuxuryType().contains("luxury_blue")) {
                setDayBtnImage_LB(DayDateButton);
            }
            // Repeats refreshLoadBitmapDate_Special, except that the load of daynum happens below
            // for every clock type.
            if (mSelectedClock.contains("com.samsung.watch-face-editor-special") && decideWhichBG_Special()) {
                SettingsClockPreviewInfo clockPreviewInfo = mSettingsClockPreviewInfo;
                boolean isDateButton = clockPreviewInfo.getDateButtonImgInfo().getIsShown() ||
                        clockPreviewInfo.getShownState_ShowDate();
                DayDateButton = isDateButton;
                if (isDateButton) {
                    if (clockPreviewInfo.getBGInfo().isChangeableDateButton()) {
                        DateButton dateButton = clockPreviewInfo.getDateButtonsInfo().getSelectedDateButton();
                        if (dateButton != null) {
                            // Change Date button
                            mTempImageID_daynum = dateButton.getImageFileName();
                        }
                    }
                } else {
                    // remove Date button
                    decideWhichBG_SpecialED();
                }
            }
            // The date background, the neo module line and the date text are loaded for every
            // clock type, even those that never show a date button.
            mImageID_daynum = loadBitmap(mImageID_daynum, mTempImageID_daynum);
            mImageID_moduleline = loadBitmap(mImageID_moduleline, mTempImageID_moduleline);
            mImageID_daytxt = loadBitmap(mImageID_daytxt, mTempImageID_daytxt);
            // Image-based date parts are recomputed last, so they see the date-button state set
            // above.
            setShowDateImageForSolis();
        }
    }

    /**
     * Lays out a date button built from images rather than rendered text. It reads the rotation,
     * background position, digit position and weekday position from the date-button image info. It
     * picks one image per digit and one for today's weekday and loads them. onDrawFrame draws the
     * digits only when date info exists.
     */
    private static void setShowDateImageForSolis() {
        SettingsClockPreviewInfo clockPreviewInfo = mSettingsClockPreviewInfo;
        if (clockPreviewInfo != null && clockPreviewInfo.getDateButtonImgInfo() != null) {
            WFLog.i(TAG, "setShowDateImageForSolis()");
            int axis = clockPreviewInfo.getDateButtonImgInfo().getAxis();
            // Any non-zero axis counts as rotated. The axis value is then used directly as the
            // rotation angle in degrees for every date-button layer.
            boolean isRotated = axis != 0;
            mDateBtnRoateInfo.set(isRotated, axis);
            if (clockPreviewInfo.getDateButtonImgInfo().getBackgroundInfo() != null) {
                coordDateBtn_bg = new int[]{clockPreviewInfo.getDateButtonImgInfo().getBackgroundInfo().mLeft,
                        clockPreviewInfo.getDateButtonImgInfo().getBackgroundInfo().mTop};
            }
            if (clockPreviewInfo.getDateButtonImgInfo().getDateInfo() != null) {
                int left = clockPreviewInfo.getDateButtonImgInfo().getDateInfo().mLeft;
                int top = clockPreviewInfo.getDateButtonImgInfo().getDateInfo().mTop;
                int dateWidth = clockPreviewInfo.getDateButtonImgInfo().getDateInfo().mWidth;
                // Today's day of month, formatted with the default locale and parsed back to an
                // int, then split into digits. For example, the 27th gives tens 2 and units 7.
                int dayOfMonth = Integer.valueOf(new SimpleDateFormat("d").format(new Date()));
                int tens = dayOfMonth / 10;
                int units = dayOfMonth % 10;
                // Tens 0 means days 1 to 9: one image placed at the date info position. The second
                // digit slot keeps whatever ID it held and falls back to the placeholder only if
                // that is null.
                if (tens == 0) {
                    // single digit day
                    coordDateBtn_txt_img1 = new int[]{left, top};
                    mTempImageID_showDateText1 = clockPreviewInfo.getDateButtonImgInfo()
                            .getNumberImage(String.valueOf(units),
                            clockPreviewInfo.getBGInfo().getSelectedDateButtonId());
                } else {
                    // two digits, placed left and right of the centre
                    mTempImageID_showDateText1 = clockPreviewInfo.getDateButtonImgInfo()
                            .getNumberImage(String.valueOf(tens),
                            clockPreviewInfo.getBGInfo().getSelectedDateButtonId());
                    mTempImageID_showDateText2 = clockPreviewInfo.getDateButtonImgInfo()
                            .getNumberImage(String.valueOf(units),
                            clockPreviewInfo.getBGInfo().getSelectedDateButtonId());
                    int[] coords = new int[2];
                    // Each digit moves a sixth of the date width away from the centre. With width
                    // 60 and left 300, the digits sit at 290 and 310.
                    int offset = dateWidth / 6;
                    coords[0] = left - offset;
                    coords[1] = top;
                    coordDateBtn_txt_img1 = coords;
                    coordDateBtn_txt_img2 = new int[]{left + offset, top};
                }
                // getNumberImage can return null. The placeholder keeps loadBitmap from receiving
                // a null ID.
                if (mTempImageID_showDateText1 == null) {
                    mTempImageID_showDateText1 = "zzz_null";
                }
                if (mTempImageID_showDateText2 == null) {
                    mTempImageID_showDateText2 = "zzz_null";
                }
                mImageID_showDateText1 = loadBitmap(mImageID_showDateText1, mTempImageID_showDateText1);
                mImageID_showDateText2 = loadBitmap(mImageID_showDateText2, mTempImageID_showDateText2);
                Bitmap secondDigit = mImageID_showDateText2;
                // For a rotated button with both digits loaded and an axis below 90, the first
                // digit moves right and up by half its width. For example, a 20-pixel-wide digit
                // shifts 10 units each way.
                if (isRotated) {
                    Bitmap firstDigit = mImageID_showDateText1;
                    if (firstDigit != null && secondDigit != null) {
                        int width = firstDigit.getWidth();
                        if (axis < 90) {
                            int halfWidth = width / 2;
                            coordDateBtn_txt_img1[0] = coordDateBtn_txt_img1[0] + halfWidth;
                            coordDateBtn_txt_img1[1] -= halfWidth;
                        }
                    }
                }
            }
            if (clockPreviewInfo.getDateButtonImgInfo().getDayInfo() != null) {
                int left = clockPreviewInfo.getDateButtonImgInfo().getDayInfo().mLeft;
                int top = clockPreviewInfo.getDateButtonImgInfo().getDayInfo().mTop;
                // The weekday is formatted in English, as in "Mon" or "Tue", to form the lookup
                // key, so the key does not change with the device language.
                String dayOfWeek = new SimpleDateFormat("E", Locale.ENGLISH).format(new Date());
                coordDateBtn_txt_img3 = new int[]{left, top};
                String dayImage = clockPreviewInfo.getDateButtonImgInfo()
                        .getDayImage(dayOfWeek, clockPreviewInfo.getBGInfo().getSelectedDateButtonId());
                // When no weekday image matches, the previous weekday image and its ID stay in
                // place.
                if (dayImage != null) {
                    mTempImageID_showDayText = dayImage;
                    mImageID_showDayText = loadBitmap(mImageID_showDayText, dayImage);
                }
            }
        }
    }

    /**
     * Applies only to the luxury blue variant. It reselects the date-button background from
     * DayDateButton and the wallpaper and decodes it. onDrawFrame calls it on every frame, so for
     * that variant the file is decoded again each frame.
     */
    private static void refreshLoadBitmapDate_LuxBlue() {
        WFLog.i(TAG, "refreshLoadBitmapDate_LuxBlue()");
        String luxuryType = verifyLuxuryType();
        if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury") && luxuryType.contains("luxury_blue")) {
            setDayBtnImage_LB(DayDateButton);
            mImageID_daynum = loadBitmap(mImageID_daynum, mTempImageID_daynum);
        }
    }

    /**
     * Applies to the special clock type with date button "3" or "4". It recomputes DayDateButton,
     * swaps in the selected changeable date-button image when shown, or a wallpaper-specific
     * date-off image when hidden, and decodes it. onDrawFrame runs it on every frame.
     */
    private static void refreshLoadBitmapDate_Special() {
        if (mSelectedClock.contains("com.samsung.watch-face-editor-special") && decideWhichBG_Special()) {
            SettingsClockPreviewInfo clockPreviewInfo = mSettingsClockPreviewInfo;
            boolean isDateButton = clockPreviewInfo.getDateButtonImgInfo().getIsShown() ||
                    clockPreviewInfo.getShownState_ShowDate();
            DayDateButton = isDateButton;
            if (isDateButton) {
                if (clockPreviewInfo.getBGInfo().isChangeableDateButton()) {
                    DateButton dateButton = clockPreviewInfo.getDateButtonsInfo().getSelectedDateButton();
                    if (dateButton != null) {
                        // Change Date button
                        mTempImageID_daynum = dateButton.getImageFileName();
                    }
                }
            } else {
                // remove Date button
                decideWhichBG_SpecialED();
            }
            mImageID_daynum = loadBitmap(mImageID_daynum, mTempImageID_daynum);
        }
    }

    /**
     * Throws on the first pending GL error, so a failed setup step stops here instead of being
     * noticed only in later drawing. Each glGetError call reports and clears one error flag.
     */
    private static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != 0) {
            WFLog.e(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * Applies one dial colour to the neo clock: the hands, the date module line and the date text
     * all share the given array, and the date background becomes black. The array is stored by
     * reference, so later changes to it show in the next frame.
     */
    public static void setNEOcolor(float[] colorModuleline) {
        WFLog.i(TAG, "setNEOcolor()");
        // Outside passClockType the renderer reports that drawing has started. Inside it,
        // passClockType reports completion on its own.
        if (!isPassClockTypeCalled) {
            mRenderSyncIface.informDrawingStarted(mSelectedClock);
        }
        setClockHandColor(colorModuleline);
        ClockPreviewGLRenderer.colorModuleline = colorModuleline;
        colorDateTxt = colorModuleline;
        colorDateBG = mColorBlack;
    }

    /**
     * Sets the tint shared by the hand, shadow, bar and extra hand images, and by the neo dial
     * layers.
     */
    private static void setClockHandColor(float[] colorTimeHand) {
        WFLog.i(TAG, "setClockHandColor()");
        ClockPreviewGLRenderer.colorTimeHand = colorTimeHand;
    }

    /**
     * A flag containing "filename" makes the file the background, then recomputes the date button
     * and complications for the current clock type. Flags naming one of three clock types set that
     * type's default background path instead. The background bitmap itself is not decoded here
     * except through setComplicationClock's target-background path.
     */
    public static void setAsBGimage(String flag, final String fileName) {
        WFLog.i(TAG, "setAsBGimage() - " + "flag : " + flag + " / fileName : " + fileName);

        if(flag.contains("filename")) {
            mTempImageID_BG = fileName;
            // The luxury variant is re-read because it depends on the selected date button, which
            // may have changed together with the background.
            if(mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury")) {
                mLuxuryType = verifyLuxuryType();
                if(mLuxuryType.contains("luxury_blue")) {
                    refreshLoadBitmapDate_LuxBlue();
                }
            } else if(mSelectedClock.contains("com.samsung.watch-face-editor-special") && decideWhichBG_Special()) {
                refreshLoadBitmapDate_Special();
            } else if (mSelectedClock.contains("com.samsung.watch-face-editor-simple-b")) {
                decideWhichBG_Analog2(false);
            }

            // For simple-b, setComplicationClock is told to skip its own reload. Its colours
            // depend on the wallpaper, which decideWhichBG_Analog2 has just read.
            final boolean isSimpleTypeB = mSelectedClock.contains("com.samsung.watch-face-editor-simple-b");

            // Copies the selected complications into a ComplicationSet keyed by location, the form
            // setComplicationClock expects.
            ComplicationSet compliset = new ComplicationSet();
            ArrayList<Complication> selected_compli_List = mSettingsClockPreviewInfo.getSelectedComplicationList();
            if (!selected_compli_List.isEmpty()) {
                int listSize = selected_compli_List.size();
                for (int loopIdx = 0; loopIdx < listSize; loopIdx++) {
                    compliset.setId(selected_compli_List.get(loopIdx).getLocation(), selected_compli_List.get(loopIdx).getID());
                }
            }
            // isUsingPreviewInfo true makes setComplicationColor detect dual complications from
            // the selected list rather than from the stored top and bottom names.
            setComplicationClock(compliset, isSimpleTypeB, true);
        }else if(flag.contains("com.samsung.watch-face-editor-simple-a")) {
            // These branches only set a default background ID. Nothing is reloaded until a later
            // refresh.
            mTempImageID_BG = "Analog/Simple A/analog_st_01.png";

        }else if(flag.contains("com.samsung.watch-face-editor-simple-b")) {
            mTempImageID_BG = "Analog/Simple B/analog_st_b_01.png";

        }else if(flag.contains("com.samsung.watch-face-editor-analog-luxury")) {
            mTempImageID_BG = "Luxury/Luxury Analog 3/lux_3_bg_03.png";
        }
    }

    /**
     * Stores the dial image ID and decodes only the dial group.
     */
    public static void setDialClock(final String imageName) {
        WFLog.i(TAG, "setDialClock() - imageName : " + imageName);
        mTempImageID_Dial = imageName;
        refreshLoadBitmap("dial");
    }

    /**
     * Copies the selected hand's hour, minute and second textures (main, shadow and bar) into the
     * image IDs, with empty names turned into the placeholder. It then reloads the hand bitmaps.
     * The hand tint is reset to white afterwards, even when no hand is selected.
     */
    public static void setClockHand() {
        ClockHand mClockhand =
                mSettingsClockPreviewInfo.getClockHandsInfo().getSelectedClockHand();
        WFLog.i(TAG, "setClockHand() + clockHand : " + mClockhand);

        if (mClockhand != null) {
            if (!isPassClockTypeCalled) {
                mRenderSyncIface.informDrawingStarted(mSelectedClock);
            }
            // Each texture name is checked for emptiness, so getMainTexture, getShadowTexture and
            // getBarTexture must not return null.
            mTempImageID_hrhand = (mClockhand.getHourTexture().getMainTexture().isEmpty()) ? "zzz_null" : mClockhand.getHourTexture().getMainTexture();
            mTempImageID_hrshadow = (mClockhand.getHourTexture().getShadowTexture().isEmpty()) ? "zzz_null" : mClockhand.getHourTexture().getShadowTexture();
            mTempImageID_hrbar = (mClockhand.getHourTexture().getBarTexture().isEmpty()) ? "zzz_null" : mClockhand.getHourTexture().getBarTexture();

            mTempImageID_minhand = (mClockhand.getMinTexture().getMainTexture().isEmpty()) ? "zzz_null" : mClockhand.getMinTexture().getMainTexture();
            mTempImageID_minshadow = (mClockhand.getMinTexture().getShadowTexture().isEmpty()) ? "zzz_null" : mClockhand.getMinTexture().getShadowTexture();
            mTempImageID_minbar = (mClockhand.getMinTexture().getBarTexture().isEmpty()) ? "zzz_null" : mClockhand.getMinTexture().getBarTexture();

            // A colour table ID above 0 can swap in a colour-specific second hand. An empty or
            // missing entry falls back to the hand's own second texture.
            int colorId = mSettingsClockPreviewInfo.getColorTable().getSelectedColorTableId();
            if (colorId > 0) {
                final String file = mSettingsClockPreviewInfo.getClockHandsInfo().getClockHandImageFiles("sec", String.valueOf(colorId));
                if (file != null && !file.isEmpty()) {
                    mTempImageID_sechand = file;
                } else {
                    mTempImageID_sechand = (mClockhand.getSecTexture().getMainTexture().isEmpty()) ? "zzz_null" : mClockhand.getSecTexture().getMainTexture();
                }
            } else {
                mTempImageID_sechand = (mClockhand.getSecTexture().getMainTexture().isEmpty()) ? "zzz_null" : mClockhand.getSecTexture().getMainTexture();
            }

            mTempImageID_secshadow = (mClockhand.getSecTexture().getShadowTexture().isEmpty()) ? "zzz_null" : mClockhand.getSecTexture().getShadowTexture();
            mTempImageID_secbar = (mClockhand.getSecTexture().getBarTexture().isEmpty()) ? "zzz_null" : mClockhand.getSecTexture().getBarTexture();

            // The first file of the hand's image list becomes a separate dial behind the hands,
            // centred at 180,180. An empty list leaves the previous dial ID in place.
            ImageFiles imageFileList = mClockhand.getImageFileList();
            if (imageFileList != null) {
                ArrayList<String> imagefileNames = imageFileList.getAllImageFileName();
                if (!imagefileNames.isEmpty()) {
                    mTempImageID_extraHandBG1 = imagefileNames.get(0);
                    coordHand1_bg[0] = 180;
                    coordHand1_bg[1] = 180;
                }
            }
            // Texture names from the previous hand's extra images are forgotten.
            // drawExtraClockHandImage creates new ones when they are first drawn.
            mExtraHandImageList = mClockhand.getExtraHandImageList();
            mExtraHandImageTextureList.clear();
            refreshLoadBitmap("hand");
        } else {
            WFLog.e(TAG, "mClockhand is null");
        }
        // Runs after the reload, so setNEOcolor or setClockColorTheme must run later to tint hands
        // with anything other than white.
        setClockHandColor(mColorWhite);
    }

    /**
     * Resets every image ID so a newly chosen clock type starts with nothing left from the
     * previous one. Three exceptions: the date text starts blank, the D-day slots keep their text
     * markers, and the second-hand bar gets a default image. Decoded bitmaps are not touched until
     * a refresh reloads them.
     */
    private static void initEntireTexture() {
        WFLog.i(TAG, "initEntireTexture()");
        mTempImageID_BG = "zzz_null";
        mTempImageID_outerBG = "zzz_null";
        mTempImageID_innerBG = "zzz_null";
        mTempImageID_outerBG1 = "zzz_null";
        mTempImageID_Dial = "zzz_null";
        mTempImageID_daynum = "zzz_null";
        mTempImageID_moduleline = "zzz_null";
        // The "clear" variant makes loadBitmap produce a transparent date texture until
        // passClockType switches to "::date_txt".
        mTempImageID_daytxt = "::" + "date_txt_clear";
        // D-day slots keep their marker IDs. Empty text renders nothing, so the layer stays blank.
        mTempImageID_dday1 = "::" + "dday_txt1";
        mTempImageID_dday2 = "::" + "dday_txt2";
        mTempImageID_dday1_txt = "";
        mTempImageID_dday2_txt = "";
        mTempImageID_hrhand = "zzz_null";
        mTempImageID_hrshadow = "zzz_null";
        mTempImageID_hrbar = "zzz_null";
        mTempImageID_minhand = "zzz_null";
        mTempImageID_minshadow = "zzz_null";
        mTempImageID_minbar = "zzz_null";
        mTempImageID_sechand = "zzz_null";
        mTempImageID_secshadow = "zzz_null";
        // A default bar image is set, so the second hand has a bar even when no hand information
        // overrides it.
        mTempImageID_secbar = "Analog/Neo/neo_style_sec_bg.png";
        mTempImageID_luxbg1 = "zzz_null";
        mTempImageID_luxbg2 = "zzz_null";
        mTempImageID_luxbg3 = "zzz_null";
        mTempImageID_luxbg4 = "zzz_null";
        mTempImageID_luxbg5 = "zzz_null";
        mTempImageID_luxbg6 = "zzz_null";
        mTempImageID_luxbg7 = "zzz_null";
        mTempImageID_luxbg8 = "zzz_null";
        mTempImageID_luxbg9 = "zzz_null";
        mTempImageID_luxbg10 = "zzz_null";
        mTempImageID_luxbg11 = "zzz_null";
        mTempImageID_luxbg12 = "zzz_null";
        mTempImageID_luxbg13 = "zzz_null";
        mTempImageID_luxbg14 = "zzz_null";
        mTempImageID_luxbg15 = "zzz_null";
        mTempImageID_luxbg16 = "zzz_null";
        mTempImageID_luxbg17 = "zzz_null";
        mTempImageID_luxbg18 = "zzz_null";
        mTempImageID_luxbg19 = "zzz_null";
        mTempImageID_luxbg20 = "zzz_null";
        mTempImageID_luxbg21 = "zzz_null";
        mTempImageID_luxbg22 = "zzz_null";
        mTempImageID_luxbg23 = "zzz_null";
        mTempImageID_luxbg24 = "zzz_null";
        mTempImageID_luxbg25 = "zzz_null";
        mTempImageID_luxbg26 = "zzz_null";
        mTempImageID_luxbg27 = "zzz_null";
        mTempImageID_luxbg28 = "zzz_null";
        mTempImageID_luxbg29 = "zzz_null";
        mTempImageID_showDateText1 = "zzz_null";
        mTempImageID_showDateText2 = "zzz_null";
        mTempImageID_showDayText = "zzz_null";

        // The complication slots and their tints are reset along with everything else.
        initCompliTexture(); // init all about compli textures
    }

    /**
     * Clears the image IDs of all four complication slots and the hand's separate dial, and resets
     * the slot tints to white. D-day text and slot coordinates are left as they are.
     */
    public static void initCompliTexture() {
        WFLog.i(TAG, "initCompliTexture()");
        mTempImageID_extraBG1 = "zzz_null";
        mTempImageID_extrahand1 = "zzz_null";
        mTempImageID_extrahand1_min = "zzz_null";
        mTempImageID_extraHandBG1 = "zzz_null";
        mTempImageID_extraicon1 = "zzz_null";
        mTempImageID_extraBG2 = "zzz_null";
        mTempImageID_extrahand2 = "zzz_null";
        mTempImageID_extrahand2_min = "zzz_null";
        mTempImageID_extraicon2 = "zzz_null";
        mTempImageID_extraBG3 = "zzz_null";
        mTempImageID_extrahand3 = "zzz_null";
        mTempImageID_extrahand3_min = "zzz_null";
        mTempImageID_extraicon3 = "zzz_null";
        mTempImageID_extraBG4 = "zzz_null";
        mTempImageID_extrahand4 = "zzz_null";
        mTempImageID_extrahand4_min = "zzz_null";
        mTempImageID_extraicon4 = "zzz_null";

        initCompliColor();
    }

    /**
     * Every complication tint points to the shared white array, so a tint set later by reference
     * never affects this reset.
     */
    private static void initCompliColor() {
        WFLog.i(TAG, "initCompliColor()");
        colorComplication_BGdefault = mColorWhite;
        colorComplication_handdefault = mColorWhite;
        colorComplication1_handmindefault = mColorWhite;
        colorComplication2_handmindefault = mColorWhite;
    }

        /*
                    Complication Clock Init method
     */
    public static void setComplicationClock(ComplicationSet complicationSet, boolean totally_refresh_analog2, boolean isUsingPreviewInfo) {
        // Sets image IDs, positions and tints for complication slots 1 to 4. Clocks with a
        // changeable background per complication take top, bottom and left images from the image
        // table and may replace the background. Other clocks map top and bottom simple-b IDs and
        // centre luxury IDs to fixed layouts, then apply default and all-position images. The
        // complication bitmaps are reloaded at the end unless totally_refresh_analog2 is set.
        WFLog.i(TAG, "setComplicationClock() - totally_refresh_analog2 : " + totally_refresh_analog2
                + " / isUsingPreviewInfo : " + isUsingPreviewInfo);

        if (!isPassClockTypeCalled) {
            mRenderSyncIface.informDrawingStarted(mSelectedClock);
        }

        String imageFilePath;
        int position_left, position_top;
        boolean isColorFilter, isExistCoordinates;

        // Date-button coordinates and colour filter flags are reset first. The branches below only
        // add to that state.
        setCoordComplication(complicationSet);
        {
            if (mSettingsClockPreviewInfo.getBGInfo().isChangeableBGComplication()) {
                /*
                                changeable BG
                 */
                Complication leftComp = mSettingsClockPreviewInfo.getCurrentComplication("left");
                Complication topComp = mSettingsClockPreviewInfo.getCurrentComplication("top");
                Complication bottomComp = mSettingsClockPreviewInfo.getCurrentComplication("bottom");
                ImageInfo topInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo().getComplicationImages().getComplicationPos("top");
                ImageInfo bottomInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo().getComplicationImages().getComplicationPos("bottom");
                ImageInfo leftInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo().getComplicationImages().getComplicationPos("left");
                String topId = null, leftId = null, bottomId = null;

                if (leftComp != null) {
                    leftId = leftComp.getID();
                }
                if (topComp != null) {
                    topId = topComp.getID();
                }
                if (bottomComp != null) {
                    bottomId = bottomComp.getID();
                }
                WFLog.i(TAG, "setComplicationClock() - isChangeable BG-Complication - topId : " + topId + " / leftId : " + leftId + " / bottomId : " + bottomId);
                String strImageName, colorName;

                // With a "sec_extra" colour table, the selected colour's name is appended as "_"
                // plus the name to each image path. Otherwise paths stay as given.
                if("sec_extra".equals(mSettingsClockPreviewInfo.getColorTable().getType())){
                    colorName = "_" + mSettingsClockPreviewInfo.getColorTable().getSelectedColorName();
                }else{
                    colorName = null;
                }

                // Top, bottom and left go to slots 1, 2 and 3. A slot keeps its previous image
                // when that location has no complication or no image.
                if (topId != null) {
                    strImageName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage(topId, "1");
                    if (strImageName != null) {
                        strImageName = ClockUtils.getComplicatedImageFilepath(mContext, strImageName, colorName);
                        WFLog.i(TAG, "setComplicationClock: top file name : " + strImageName + " / left : " + topInfo.mLeft + " / top : " + topInfo.mTop);
                        mTempImageID_extraBG1 = strImageName;
                        coordComp1_bg = new int[]{topInfo.mLeft, topInfo.mTop};
                    }
                }

                if (bottomId != null) {
                    strImageName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage(bottomId, "1");
                    if (strImageName != null) {
                        strImageName = ClockUtils.getComplicatedImageFilepath(mContext, strImageName, colorName);
                        WFLog.i(TAG, "setComplicationClock: bottom file name : " + strImageName + " / left : " + bottomInfo.mLeft + " / top : " + bottomInfo.mTop);
                        mTempImageID_extraBG2 = strImageName;
                        coordComp2_bg = new int[]{bottomInfo.mLeft, bottomInfo.mTop};
                    }
                }

                if (leftId != null) {
                    strImageName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage(leftId, "1");
                    if (strImageName != null) {
                        strImageName = ClockUtils.getComplicatedImageFilepath(mContext, strImageName, colorName);
                        WFLog.i(TAG, "setComplicationClock: left file name : " + strImageName + " /  left : " + leftInfo.mLeft + " / top : " + leftInfo.mTop);
                        mTempImageID_extraBG3 = strImageName;
                        coordComp3_bg = new int[]{leftInfo.mLeft, leftInfo.mTop};
                    }
                }

                // target BG for specified complication
                String targetBG = null;

                // Finds the first extra info whose target location holds a complication with the
                // same ID. That entry's target background then replaces the clock background.
                List<ClockExtraInfo> extraInfoList = mSettingsClockPreviewInfo.getClockExtraInfoList();
                for (ClockExtraInfo extraInfo : extraInfoList) {
                    if (extraInfo.getTargetBG() != null && extraInfo.getTargetLocation() != null) {
                        Complication complicationInfo = mSettingsClockPreviewInfo.getCurrentComplication(extraInfo.getTargetLocation());
                        if (complicationInfo != null && complicationInfo.getID() != null) {
                            if (complicationInfo.getID().equals(extraInfo.getID())) {
                                targetBG = extraInfo.getTargetBG();
                                break;
                            }
                        }
                    }
                }

                if (targetBG != null) {
                    /*
                                special case - target BG is changed by selected Dial
                     */
                    String modelName = mSelectedClock;
                    // For one specific model the target ID moves up by two for each dial after the
                    // first. Target "1" with dial 3 becomes 1 + (3 - 1) * 2 = 5. Both values must
                    // parse as integers.
                    if (modelName.contains("com.samsung.watchface-galileo-n1")) {
                        Dial dialInfo = mSettingsClockPreviewInfo.getDialsInfo().getSelectedDial();
                        if (dialInfo != null) {
                            int dialId = Integer.parseInt(dialInfo.getID());
                            if (dialId > 1) {
                                targetBG = String.valueOf(Integer.parseInt(targetBG) + (dialId - 1) * 2);
                            }
                        }
                    }

                    WFLog.d(TAG, "targetBG : " + targetBG);

                    // The ID list and the background list are parallel, so the index of the
                    // matching ID selects the file.
                    List<String> bgIDList = mSettingsClockPreviewInfo.getBGInfo().getIdList();
                    if (bgIDList != null) {
                        String replaceBG = null;
                        int cnt = bgIDList.size();
                        String bgID;
                        for (int i = 0; i < cnt; i++) {
                            bgID = bgIDList.get(i);
                            if (bgID.equals(targetBG)) {
                                replaceBG = mSettingsClockPreviewInfo.getBGInfo().getAllBGList().get(i);
                                break;
                            }
                        }

                        if (replaceBG != null) {
                            if (colorName != null) {
                                replaceBG = ClockUtils.getComplicatedImageFilepath(mContext, replaceBG, colorName);
                            }

                            // Reloading only when the path differs avoids decoding the same
                            // background again. The new choice is also written back as the
                            // selected background, and the parser rechecks the hand against it.
                            if (!replaceBG.equals(mTempImageID_BG)) {
                                WFLog.d(TAG, "BG_Complication setting - Apply Target BG : " + replaceBG);

                                ArrayList<String> fileName = new ArrayList<>();
                                fileName.add(replaceBG);
                                mSettingsClockPreviewInfo.getBGInfo().setSelectedBGList(fileName);
                                SettingsParser.getInstance().checkChangeableClockHand();

                                mTempImageID_BG = replaceBG;
                                refreshLoadBitmap("bg");
                            }
                        }
                    }
                }
            } else {
                /*
                                not changeable BG
                 */
                if (!complicationSet.isTopEmpty()) {
                    // Top slot. Its name is kept for the dual-hand drawing in onDrawFrame and for
                    // text placement in updateDdayTexture.
                    mComplicationName_top = complicationSet.getTopId();
                    mComplicationName = mComplicationName_top;

                    // A clock with selectable complication backgrounds takes slot 1's background
                    // from the current choice. The switch below does not override it except for
                    // "none" and world time.
                    if (mSettingsClockPreviewInfo.getBGInfo().isChangeableComplicationBG()) {
                        ComplicationBG compBG = mSettingsClockPreviewInfo.getComplicationBGsInfo().getSelectedComplicationBG();
                        if (compBG != null) {
                            mTempImageID_extraBG1 = compBG.getImageFileName();
                            WFLog.d(TAG, "mTempImageID_extraBG1 : " + mTempImageID_extraBG1);
                        } else {
                            WFLog.e(TAG, "complicationBG is NULL!!!");
                        }
                    }

                    // Hand tints are set before the switch. The coordinates below reset slot 1 to
                    // the top position, so the cases only override what differs.
                    setComplicationColor(String.valueOf(color_type_analog2_bg), "top", isUsingPreviewInfo);

                    coordComp1_bg = new int[]{180, 100};
                    coordComp1_icon = new int[]{180, 100};
                    coordComp1hand = new int[]{180, 100};
                    coordComp1hand_min = new int[]{180, 100};
                    coordComp1_dday_txt = new int[]{180, 101, 124, 124};

                    // An unknown name leaves slot 1's images as they were; only coordinates and
                    // tints have changed.
                    switch (mComplicationName) {
                        case "none":
                            mTempImageID_extraBG1 = "zzz_null";
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";
                            mTempImageID_extraicon1 = "zzz_null";
                            break;
                        case "world_time_2cities":
                            // The image is chosen by the current locale's language, and for
                            // Chinese in Taiwan or Hong Kong by its region too.
                            // Any language not listed falls back to the generic world-time image.
                            switch (getWorldTimeLocaleKey()) {
                                case "ko":
                                case "ko_KR":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_2cities_kr.png";
                                    break;
                                case "zh_CN":
                                case "zh":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_2cities_cn.png";
                                    break;
                                case "zh_TW":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_2cities_tw.png";
                                    break;
                                case "zh_HK":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_2cities_hk.png";
                                    break;
                                case "ja_JP":
                                case "ja":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_2cities_jp.png";
                                    break;
                                default:
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_2cities.png";
                                    break;
                            }
                            // World-time images cover the whole face, so the background is centred
                            // instead of placed at the top.
                            coordComp1_bg = new int[]{180, 180};
                            break;
                        case "world_time_3cities":
                            switch (getWorldTimeLocaleKey()) {
                                case "ko":
                                case "ko_KR":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_3cities_kr.png";
                                    break;
                                case "zh_CN":
                                case "zh":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_3cities_cn.png";
                                    break;
                                case "zh_TW":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_3cities_tw.png";
                                    break;
                                case "zh_HK":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_3cities_hk.png";
                                    break;
                                case "ja_JP":
                                case "ja":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_3cities_jp.png";
                                    break;
                                default:
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_3cities.png";
                                    break;
                            }
                            coordComp1_bg = new int[]{180, 180};
                            break;
                        case "world_time_4cities":
                            switch (getWorldTimeLocaleKey()) {
                                case "ko":
                                case "ko_KR":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_4cities_kr.png";
                                    break;
                                case "zh_CN":
                                case "zh":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_4cities_cn.png";
                                    break;
                                case "zh_TW":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_4cities_tw.png";
                                    break;
                                case "zh_HK":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_4cities_hk.png";
                                    break;
                                case "ja_JP":
                                case "ja":
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_4cities_jp.png";
                                    break;
                                default:
                                    mTempImageID_extraBG1 = "GM_type/gm_type_worldtime_4cities.png";
                                    break;
                            }
                            coordComp1_bg = new int[]{180, 180};
                            break;
                        // Simple-b entries keep the background chosen earlier and set only the
                        // hour-style hand, the minute-style hand and the icon. Bundled drawable
                        // names are resolved from resources by loadBitmap, and the rest from the
                        // clock folder.
                        case "analog_simple_battery_1":
                            mTempImageID_extrahand1 = "gm_watch_cp_analog_point_meter_all";
                            mTempImageID_extrahand1_min = "zzz_null";
                            mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_function_battery.png";
                            break;
                        case "analog_simple_battery_2":
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";
                            mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_function_battery.png";
                            break;
                        case "analog_simple_pedometer_1":
                            mTempImageID_extrahand1 = "gm_watch_cp_analog_point_meter_on";
                            mTempImageID_extrahand1_min = "gm_watch_cp_analog_point_meter_off";
                            mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_function_shealth_icon.png";
                            break;
                        case "analog_simple_pedometer_2":
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";
                            mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_function_shealth_icon.png";
                            break;
                        case "analog_simple_heartrate":
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";
                            mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_comp_none_heartrate.png";
                            break;
                        case "analog_simple_event":
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";
                            mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_comp_none_schedules.png";
                            break;
                        case "analog_simple_alarm":
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";
                            mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_comp_none_alarm.png";
                            break;
                        case "analog_simple_weather":
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";
                            mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_comp_none_weather.png";
                            break;
                        case "analog_simple_water":
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";
                            mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_comp_none_water.png";
                            break;
                        case "analog_simple_speed":
                            mTempImageID_extrahand1 = "zzz_null";
                            // The speed gauge uses the minute-style hand, which takes
                            // colorComplication1_handmindefault, rather than the hour-style hand.
                            mTempImageID_extrahand1_min = "gm_watch_cp_analog_point_meter_all";
                            mTempImageID_extraicon1 = "Analog/Simple B/modern_utility_speed_comp_active.png";
                            break;
                        // The dual complication uses three bundled drawables. onDrawFrame draws
                        // its hour-style hand white for simple-b.
                        case "analog_simple_dual":
                            mTempImageID_extrahand1 = "gm_watch_cp_analog_dual_index";
                            mTempImageID_extrahand1_min = "gm_watch_cp_analog_dual_hands_shadow";
                            mTempImageID_extraicon1 = "gm_watch_cp_analog_dual_dot";
                            break;
                        // A null or empty stored date shows the blank D-day icon with no text.
                        // Otherwise the icon moves up to 180,60 and the text is the signed day
                        // count from calculateDday, such as "+3" three days after the date. The
                        // stored value must be epoch milliseconds as a decimal string.
                        case "analog_simple_d-day":
                            Complication mTopComplication = mSettingsClockPreviewInfo.getCurrentComplication("top");
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";

                            if (mTopComplication.getUTC_D_day() != null) {
                                if (mTopComplication.getUTC_D_day().isEmpty()) {
                                    mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_comp_none_dday.png";
                                    mTempImageID_dday1_txt = "";
                                    break;
                                } else {
                                    coordComp1_icon = new int[]{180, 60};
                                    mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_comp_dday.png";
                                    mTempImageID_dday1_txt = calculateDday(Long.parseLong(mTopComplication.getUTC_D_day()));
                                }
                            } else {
                                mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_comp_none_dday.png";
                                mTempImageID_dday1_txt = "";
                                break;
                            }
                            break;
                        case "analog_simple_notification":
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";
                            mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_comp_none_noti.png";
                            break;
                        case "analog_simple_caffeine":
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";
                            mTempImageID_extraicon1 = "Analog/Simple B/basic_clock_comp_none_caffenie.png";
                            break;
                        // The suffix routes loadBitmap to the shortcut lookup in the device
                        // folder. decideWhichShortcut removes it again before the file is read.
                        case "analog_simple_shortcut":
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";
                            mTempImageID_extraicon1 = getShortcutImageName("top") + ":::analog_shortcut";
                            break;
                    }
                }

                // Bottom slot, mirroring the top with slot 2 fields and a default position of
                // 180,260. World-time names have no bottom case, so they leave slot 2 unchanged.
                if (!complicationSet.isBottomEmpty()) {
                    mComplicationName_bottom = complicationSet.getBottomId();
                    mComplicationName = mComplicationName_bottom;

                    if (mSettingsClockPreviewInfo.getBGInfo().isChangeableComplicationBG()) {
                        ComplicationBG compBG = mSettingsClockPreviewInfo.getComplicationBGsInfo().getSelectedComplicationBG();
                        if (compBG != null) {
                            mTempImageID_extraBG2 = compBG.getImageFileName();
                            WFLog.d(TAG, "mTempImageID_extraBG2 : " + mTempImageID_extraBG2);
                        } else {
                            WFLog.e(TAG, "compBG is NULL!!!");
                        }
                    }

                    setComplicationColor(String.valueOf(color_type_analog2_bg), "bottom", isUsingPreviewInfo);

                    coordComp2_bg = new int[]{180, 260};
                    coordComp2_icon = new int[]{180, 260};
                    coordComp2_hand = new int[]{180, 260};
                    coordComp2hand_min = new int[]{180, 260};
                    coordComp2_dday_txt = new int[]{180, 261, 124, 124};

                    // An unknown name leaves slot 2's images unchanged, as with the top slot.
                    switch (mComplicationName) {
                        case "none":
                            mTempImageID_extraBG2 = "zzz_null";
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "zzz_null";
                            mTempImageID_extraicon2 = "zzz_null";
                            break;
                        case "analog_simple_battery_1":
                            mTempImageID_extrahand2 = "gm_watch_cp_analog_point_meter_all";
                            mTempImageID_extrahand2_min = "zzz_null";
                            mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_function_battery.png";
                            break;
                        case "analog_simple_battery_2":
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "zzz_null";
                            mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_function_battery.png";
                            break;
                        case "analog_simple_pedometer_1":
                            mTempImageID_extrahand2 = "gm_watch_cp_analog_point_meter_on";
                            mTempImageID_extrahand2_min = "gm_watch_cp_analog_point_meter_off";
                            mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_function_shealth_icon.png";
                            break;
                        case "analog_simple_pedometer_2":
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "zzz_null";
                            mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_function_shealth_icon.png";
                            break;
                        case "analog_simple_heartrate":
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "zzz_null";
                            mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_comp_none_heartrate.png";
                            break;
                        case "analog_simple_event":
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "zzz_null";
                            mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_comp_none_schedules.png";
                            break;
                        case "analog_simple_alarm":
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "zzz_null";
                            mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_comp_none_alarm.png";
                            break;
                        case "analog_simple_weather":
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "zzz_null";
                            mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_comp_none_weather.png";
                            break;
                        case "analog_simple_water":
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "zzz_null";
                            mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_comp_none_water.png";
                            break;
                        case "analog_simple_speed":
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "gm_watch_cp_analog_point_meter_all";
                            mTempImageID_extraicon2 = "Analog/Simple B/modern_utility_speed_comp_active.png";
                            break;
                        case "analog_simple_dual":
                            mTempImageID_extrahand2 = "gm_watch_cp_analog_dual_index";
                            mTempImageID_extrahand2_min = "gm_watch_cp_analog_dual_hands_shadow";
                            mTempImageID_extraicon2 = "gm_watch_cp_analog_dual_dot";
                            break;
                        case "analog_simple_d-day":
                            Complication mBottomComplication = mSettingsClockPreviewInfo.getCurrentComplication("bottom");
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "zzz_null";
                            if (mBottomComplication.getUTC_D_day() != null) {
                                if (mBottomComplication.getUTC_D_day().isEmpty()) {
                                    mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_comp_none_dday.png";
                                    mTempImageID_dday2_txt = "";
                                    break;
                                } else {
                                    // A set D-day moves the icon up to 180,220, leaving room below
                                    // it for the number.
                                    coordComp2_icon = new int[]{180, 220};
                                    mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_comp_dday.png";
                                    mTempImageID_dday2_txt = calculateDday(Long.parseLong(mBottomComplication.getUTC_D_day()));
                                }
                            } else {
                                mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_comp_none_dday.png";
                                mTempImageID_dday2_txt = "";
                                break;
                            }
                            break;
                        case "analog_simple_notification":
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "zzz_null";
                            mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_comp_none_noti.png";
                            break;
                        case "analog_simple_caffeine":
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "zzz_null";
                            mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_comp_none_caffenie.png";
                            break;
                        case "analog_simple_shortcut":
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "zzz_null";
                            mTempImageID_extraicon2 = getShortcutImageName("bottom") + ":::analog_shortcut";
                            break;
                    }
                }

                // The centre ID selects a luxury module layout, and "none" clears all four slots.
                // The layout depends on the luxury variant, which comes from the selected
                // date-button ID. With no variant matched, nothing further changes.
                if (!complicationSet.isCenterEmpty()) {
                    mComplicationName = complicationSet.getCenterId();

                    // Computed even when the clock is not a luxury type, in which case it is
                    // normally empty and no branch below matches.
                    String mSubName = verifyLuxuryType();

                    if (mComplicationName.equals("none")) {
                        initCompliTexture();
                    } else if (mSubName.contains("luxury_white")) {
                        switch (mComplicationName) {
                            // Luxury white layout with four sub-dials: top (180,90), left
                            // (80,180), right (280,180) and bottom (180,270). A sample "100" goes
                            // in slot 1's D-day text, drawn in black.
                            case "analog_luxury_gc":
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 3/lux_3_module_gc_top_heart_bg.png";
                                mTempImageID_extrahand1 = "Luxury/Luxury Analog 3/lux_3_hands_module_gc_momth.png";
                                mTempImageID_extrahand1_min = "zzz_null";
                                mTempImageID_extraicon1 = "Luxury/Luxury Analog 3/lux_3_module_gc_top_heart_active.png";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 3/lux_3_module_gc_momth.png";
                                mTempImageID_extrahand2 = "Luxury/Luxury Analog 3/lux_3_hands_module_gc_day.png";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "zzz_null";

                                mTempImageID_extraBG3 = "Luxury/Luxury Analog 3/lux_3_module_gc_day.png";
                                mTempImageID_extrahand3 = "Luxury/Luxury Analog 3/lux_3_hands_module_gc_day.png";
                                mTempImageID_extrahand3_min = "zzz_null";
                                mTempImageID_extraicon3 = "zzz_null";

                                mTempImageID_extraBG4 = "Luxury/Luxury Analog 3/lux_3_module_gc_bottom_bg.png";
                                mTempImageID_extrahand4 = "Luxury/Luxury Analog 3/lux_3_hands_module_gc_momth.png";
                                mTempImageID_extrahand4_min = "zzz_null";
                                mTempImageID_extraicon4 = "Luxury/Luxury Analog 3/lux_3_module_gc_bottom_steps.png";

                                coordComp1_bg = new int[]{180, 90};
                                coordComp1_icon = new int[]{180, 90};
                                coordComp1hand = new int[]{180, 90};
                                coordComp1hand_min = new int[]{180, 90};

                                coordComp2_bg = new int[]{80, 180};
                                coordComp2_icon = new int[]{80, 180};
                                coordComp2_hand = new int[]{80, 180};
                                coordComp2hand_min = new int[]{80, 180};

                                coordComp3_bg = new int[]{280, 180};
                                coordComp3_icon = new int[]{280, 180};
                                coordComp3_hand = new int[]{280, 180};
                                coordComp3hand_min = new int[]{180, 180};

                                coordComp4_bg = new int[]{180, 270};
                                coordComp4_icon = new int[]{180, 270};
                                coordComp4_hand = new int[]{180, 270};
                                coordComp4hand_min = new int[]{180, 270};

                                mTempImageID_dday1_txt = "100";
                                mTempImageID_dday2_txt = "";

                                coordComp1_dday_txt = new int[]{180, 115, 60, 60};
                                // D-day text colour is set by each case that shows text, so other
                                // cases keep the previous colour.
                                colorDdaytxt = mColorBlack;
                                break;
                            case "analog_luxury_dynamic":
                                // The dynamic module also decodes all 29 dial layers now, because
                                // displayLuxWhiteDynamic draws them on every frame while this
                                // module is selected.
                                loadImageBG_LW();
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 3/lux_3_module_gc_top_bg_off.png";
                                mTempImageID_extrahand1 = "Luxury/Luxury Analog 3/lux_3_hands_module_gc_momth_off.png";
                                mTempImageID_extrahand1_min = "zzz_null";
                                mTempImageID_extraicon1 = "Luxury/Luxury Analog 3/lux_3_module_gc_top_heart_active.png";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 3/lux_3_module_gc_momth_off.png";
                                mTempImageID_extrahand2 = "Luxury/Luxury Analog 3/lux_3_hands_module_gc_day_off.png";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "zzz_null";

                                mTempImageID_extraBG3 = "Luxury/Luxury Analog 3/lux_3_module_gc_momth_day.png";
                                mTempImageID_extrahand3 = "Luxury/Luxury Analog 3/lux_3_hands_module_gc_day_off.png";
                                mTempImageID_extrahand3_min = "zzz_null";
                                mTempImageID_extraicon3 = "zzz_null";

                                mTempImageID_extraBG4 = "Luxury/Luxury Analog 3/lux_3_module_gc_bottom_bg_off.png";
                                mTempImageID_extrahand4 = "Luxury/Luxury Analog 3/lux_3_hands_module_gc_momth_off.png";
                                mTempImageID_extrahand4_min = "zzz_null";
                                mTempImageID_extraicon4 = "Luxury/Luxury Analog 3/lux_3_module_gc_bottom_steps.png";

                                coordComp1_bg = new int[]{180, 90};
                                coordComp1_icon = new int[]{180, 90};
                                coordComp1hand = new int[]{180, 90};
                                coordComp1hand_min = new int[]{180, 90};

                                coordComp2_bg = new int[]{80, 180};
                                coordComp2_icon = new int[]{80, 180};
                                coordComp2_hand = new int[]{80, 180};
                                coordComp2hand_min = new int[]{80, 180};

                                coordComp3_bg = new int[]{280, 180};
                                coordComp3_icon = new int[]{280, 180};
                                coordComp3_hand = new int[]{280, 180};
                                coordComp3hand_min = new int[]{180, 180};

                                coordComp4_bg = new int[]{180, 270};
                                coordComp4_icon = new int[]{180, 270};
                                coordComp4_hand = new int[]{180, 270};
                                coordComp4hand_min = new int[]{180, 270};

                                mTempImageID_dday1_txt = "100";
                                mTempImageID_dday2_txt = "";

                                coordComp1_dday_txt = new int[]{180, 115, 60, 60};
                                colorDdaytxt = new float[]{0.949F, 0.737F, 0.568F, 1.0F};
                                break;
                            // Pedometer uses two side dials at 91,180 and 269,180, with the sample
                            // number under the left one at 91,205.
                            case "analog_luxury_pedometer":
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 3/lux_3_heart_bg.png";
                                mTempImageID_extrahand1 = "Luxury/Luxury Analog 3/lux_3_module_health_hands.png";
                                mTempImageID_extrahand1_min = "zzz_null";
                                mTempImageID_extraicon1 = "Luxury/Luxury Analog 3/lux_3_heart_active.png";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 3/lux_3_health_bg_02.png";
                                mTempImageID_extrahand2 = "Luxury/Luxury Analog 3/lux_3_module_health_hands.png";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "Luxury/Luxury Analog 3/lux_3_health_steps_02.png";

                                coordComp1_bg = new int[]{91, 180};
                                coordComp1_icon = new int[]{91, 180};
                                coordComp1hand = new int[]{91, 180};
                                coordComp1hand_min = new int[]{91, 180};
                                coordComp2_bg = new int[]{269, 180};
                                coordComp2_icon = new int[]{269, 180};
                                coordComp2_hand = new int[]{269, 180};
                                coordComp2hand_min = new int[]{269, 180};

                                mTempImageID_dday1_txt = "100";
                                mTempImageID_dday2_txt = "";

                                coordComp1_dday_txt = new int[]{91, 205, 60, 60};
                                colorDdaytxt = mColorBlack;
                                break;
                            // Dual time shows no D-day text. Both text strings are cleared, so
                            // onDrawFrame's D-day layers render blank even where their conditions
                            // hold.
                            case "analog_luxury_dual":
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 3/lux_3_module_dual_time.png";
                                mTempImageID_extrahand1 = "Luxury/Luxury Analog 3/lux_3_hands_dual.png";
                                mTempImageID_extrahand1_min = "Luxury/Luxury Analog 3/lux_3_hands_dual_min.png";
                                mTempImageID_extraicon1 = "zzz_null";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 3/lux_3_module_dual_day.png";
                                mTempImageID_extrahand2 = "Luxury/Luxury Analog 3/lux_3_hands_dual_daynight.png";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "zzz_null";

                                coordComp1_bg = new int[]{91, 180};
                                coordComp1_icon = new int[]{91, 180};
                                coordComp1hand = new int[]{91, 180};
                                coordComp1hand_min = new int[]{91, 180};
                                coordComp2_bg = new int[]{269, 180};
                                coordComp2_icon = new int[]{269, 180};
                                coordComp2_hand = new int[]{269, 180};
                                coordComp2hand_min = new int[]{269, 180};

                                mTempImageID_dday1_txt = "";
                                mTempImageID_dday2_txt = "";
                                break;
                            // Battery sets only slot 2. Slots 1, 3 and 4 keep whatever IDs and
                            // positions they already held.
                            case "analog_luxury_battery":
                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 3/lux_3_battery_bg.png";
                                mTempImageID_extrahand2 = "Luxury/Luxury Analog 3/lux_3_hands_battery.png";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "Luxury/Luxury Analog 3/lux_3_battery_icon.png";

                                coordComp2_bg = new int[]{180, 265};
                                coordComp2_icon = new int[]{180, 265};
                                coordComp2_hand = new int[]{180, 265};
                                coordComp2hand_min = new int[]{180, 265};

                                mTempImageID_dday1_txt = "";
                                mTempImageID_dday2_txt = "";
                                break;
                            // Event fills three slots: a moon-phase image at the top and month and
                            // day dials at 240 on each side.
                            case "analog_luxury_event":
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 3/lux_3_module_calendar_phase_moon_05.png";
                                mTempImageID_extrahand1 = "zzz_null";
                                mTempImageID_extrahand1_min = "zzz_null";
                                mTempImageID_extraicon1 = "zzz_null";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 3/lux_3_calendar_module_momth.png";
                                mTempImageID_extrahand2 = "Luxury/Luxury Analog 3/lux_3_hands_module_calendar.png";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "zzz_null";

                                mTempImageID_extraBG3 = "Luxury/Luxury Analog 3/lux_3_calendar_module_day.png";
                                mTempImageID_extrahand3 = "Luxury/Luxury Analog 3/lux_3_hands_module_calendar.png";
                                mTempImageID_extrahand3_min = "zzz_null";
                                mTempImageID_extraicon3 = "zzz_null";

                                coordComp1_bg = new int[]{180, 122};
                                coordComp1_icon = new int[]{180, 122};
                                coordComp1hand = new int[]{180, 122};
                                coordComp1hand_min = new int[]{180, 122};

                                coordComp2_bg = new int[]{116, 240};
                                coordComp2_icon = new int[]{116, 240};
                                coordComp2_hand = new int[]{116, 240};
                                coordComp2hand_min = new int[]{116, 240};

                                coordComp3_bg = new int[]{244, 240};
                                coordComp3_icon = new int[]{244, 240};
                                coordComp3_hand = new int[]{244, 240};
                                coordComp3hand_min = new int[]{244, 240};

                                mTempImageID_dday1_txt = "";
                                mTempImageID_dday2_txt = "";
                                break;
                            default:
                                WFLog.e(TAG, "no complication name matched");
                                mTempImageID_dday1_txt = "";
                                mTempImageID_dday2_txt = "";
                                break;
                        }
                    } else if (mSubName.contains("luxury_black")) {
                        // Luxury black layouts. The positions match the white ones for gc and
                        // dynamic, but several images use the minute-style hand slot instead.
                        switch (mComplicationName) {
                            case "analog_luxury_gc":
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 1/bk_gc_main_bg_steps_02.png";
                                mTempImageID_extrahand1 = "zzz_null";
                                mTempImageID_extrahand1_min = "Luxury/Luxury Analog 1/bk_gc_hands_main.png";
                                mTempImageID_extraicon1 = "Luxury/Luxury Analog 1/bk_gc_sub_over_heart_active.png";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 1/bk_gc_sub_bg_month.png";
                                mTempImageID_extrahand2 = "Luxury/Luxury Analog 1/bk_gc_hands_sub.png";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "zzz_null";

                                mTempImageID_extraBG3 = "Luxury/Luxury Analog 1/bk_gc_sub_bg_day.png";
                                mTempImageID_extrahand3 = "zzz_null";
                                mTempImageID_extrahand3_min = "Luxury/Luxury Analog 1/bk_gc_hands_sub.png";
                                mTempImageID_extraicon3 = "zzz_null";

                                mTempImageID_extraBG4 = "Luxury/Luxury Analog 1/bk_gc_main_bg_steps.png";
                                mTempImageID_extrahand4 = "Luxury/Luxury Analog 1/bk_gc_hands_main.png";
                                mTempImageID_extrahand4_min = "zzz_null";
                                mTempImageID_extraicon4 = "Luxury/Luxury Analog 1/bk_gc_main_over_steps.png";

                                coordComp1_bg = new int[]{180, 90};
                                coordComp1_icon = new int[]{180, 90};
                                coordComp1hand = new int[]{180, 90};
                                coordComp1hand_min = new int[]{180, 90};

                                coordComp2_bg = new int[]{80, 180};
                                coordComp2_icon = new int[]{80, 180};
                                coordComp2_hand = new int[]{80, 180};
                                coordComp2hand_min = new int[]{80, 180};

                                coordComp3_bg = new int[]{280, 180};
                                coordComp3_icon = new int[]{280, 180};
                                coordComp3_hand = new int[]{280, 180};
                                coordComp3hand_min = new int[]{280, 180};

                                coordComp4_bg = new int[]{180, 270};
                                coordComp4_icon = new int[]{180, 270};
                                coordComp4_hand = new int[]{180, 270};
                                coordComp4hand_min = new int[]{180, 270};

                                mTempImageID_dday1_txt = "100";
                                mTempImageID_dday2_txt = "";

                                coordComp1_dday_txt = new int[]{180, 115, 60, 60};
                                break;
                            case "analog_luxury_dynamic":
                                // The black dynamic module decodes its 20 dial layers at once for
                                // displayLuxBlackDynamic.
                                loadImageBG_LB();
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 1/bk_gc_main_bg_steps_02_off.png";
                                mTempImageID_extrahand1 = "zzz_null";
                                mTempImageID_extrahand1_min = "Luxury/Luxury Analog 1/bk_gc_hands_main.png";
                                mTempImageID_extraicon1 = "Luxury/Luxury Analog 1/bk_gc_sub_over_heart_active.png";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 1/bk_gc_sub_bg_month_off.png";
                                mTempImageID_extrahand2 = "Luxury/Luxury Analog 1/bk_gc_hands_sub.png";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "zzz_null";

                                mTempImageID_extraBG3 = "Luxury/Luxury Analog 1/bk_gc_sub_bg_day_off.png";
                                mTempImageID_extrahand3 = "zzz_null";
                                mTempImageID_extrahand3_min = "Luxury/Luxury Analog 1/bk_gc_hands_sub.png";
                                mTempImageID_extraicon3 = "zzz_null";

                                mTempImageID_extraBG4 = "Luxury/Luxury Analog 1/bk_gc_main_bg_steps_off.png";
                                mTempImageID_extrahand4 = "Luxury/Luxury Analog 1/bk_gc_hands_main.png";
                                mTempImageID_extrahand4_min = "zzz_null";
                                mTempImageID_extraicon4 = "Luxury/Luxury Analog 1/bk_gc_main_over_steps.png";

                                coordComp1_bg = new int[]{180, 90};
                                coordComp1_icon = new int[]{180, 90};
                                coordComp1hand = new int[]{180, 90};
                                coordComp1hand_min = new int[]{180, 90};

                                coordComp2_bg = new int[]{80, 180};
                                coordComp2_icon = new int[]{80, 180};
                                coordComp2_hand = new int[]{80, 180};
                                coordComp2hand_min = new int[]{80, 180};

                                coordComp3_bg = new int[]{280, 180};
                                coordComp3_icon = new int[]{280, 180};
                                coordComp3_hand = new int[]{280, 180};
                                coordComp3hand_min = new int[]{280, 180};

                                coordComp4_bg = new int[]{180, 270};
                                coordComp4_icon = new int[]{180, 270};
                                coordComp4_hand = new int[]{180, 270};
                                coordComp4hand_min = new int[]{180, 270};

                                mTempImageID_dday1_txt = "100";
                                mTempImageID_dday2_txt = "";

                                coordComp1_dday_txt = new int[]{180, 115, 60, 60};
                                break;
                            case "analog_luxury_pedometer":
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 1/bk_module_heart_top_bg.png";
                                mTempImageID_extrahand1 = "Luxury/Luxury Analog 1/bk_module_heart_top_active.png";
                                mTempImageID_extrahand1_min = "Luxury/Luxury Analog 1/module_hands_steps_top.png";
                                mTempImageID_extraicon1 = "zzz_null";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 1/bk_moudle_health_bg.png";
                                mTempImageID_extrahand2 = "Luxury/Luxury Analog 1/module_hands_steps.png";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "Luxury/Luxury Analog 1/bk_module_health_steps.png";

                                coordComp1_bg = new int[]{180, 103};
                                coordComp1_icon = new int[]{180, 103};
                                coordComp1hand = new int[]{180, 103};
                                coordComp1hand_min = new int[]{180, 103};
                                coordComp2_bg = new int[]{180, 221};
                                coordComp2_icon = new int[]{180, 221};
                                coordComp2_hand = new int[]{180, 221};
                                coordComp2hand_min = new int[]{180, 221};

                                mTempImageID_dday1_txt = "100";
                                mTempImageID_dday2_txt = "";

                                coordComp1_dday_txt = new int[]{180, 120, 60, 60};
                                break;
                            case "analog_luxury_dual":
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 1/bk_module_dual_top_time.png";
                                mTempImageID_extrahand1 = "Luxury/Luxury Analog 1/bk_lux_hands_module_dual_hr.png";
                                mTempImageID_extrahand1_min = "Luxury/Luxury Analog 1/bk_lux_hands_module_dual_min.png";
                                mTempImageID_extraicon1 = "zzz_null";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 1/bk_module_dual_bottom_day.png";
                                mTempImageID_extrahand2 = "Luxury/Luxury Analog 1/bk_lux_hands_module_dual_daynight.png";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "zzz_null";

                                coordComp1_bg = new int[]{180, 90};
                                coordComp1_icon = new int[]{180, 90};
                                coordComp1hand = new int[]{180, 90};
                                coordComp1hand_min = new int[]{180, 90};
                                coordComp2_bg = new int[]{180, 258};
                                coordComp2_icon = new int[]{180, 258};
                                coordComp2_hand = new int[]{180, 258};
                                coordComp2hand_min = new int[]{180, 258};

                                mTempImageID_dday1_txt = "";
                                mTempImageID_dday2_txt = "";
                                break;
                            case "analog_luxury_battery":
                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 1/bk_moudle_battery.png";
                                mTempImageID_extrahand2 = "Luxury/Luxury Analog 1/module_hands_steps.png";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "Luxury/Luxury Analog 1/bk_moudle_battery_none.png";

                                coordComp1_bg = new int[]{180, 103};
                                coordComp1_icon = new int[]{180, 103};
                                coordComp1hand = new int[]{180, 103};
                                coordComp1hand_min = new int[]{180, 103};
                                coordComp2_bg = new int[]{180, 221};
                                coordComp2_icon = new int[]{180, 221};
                                coordComp2_hand = new int[]{180, 221};
                                coordComp2hand_min = new int[]{180, 221};

                                mTempImageID_dday1_txt = "";
                                mTempImageID_dday2_txt = "";
                                break;
                            case "analog_luxury_event":
                                // The window cover depends on the wallpaper. "4", "5" and "6" map
                                // to three covers, and any other ID leaves the previous cover ID
                                // in place.
                                String bgID;

                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 1/lux_1_module_calendar_phase_cover_nightsky.png";
                                mTempImageID_extrahand1 = "Luxury/Luxury Analog 1/lux_1_module_calendar_phase_cover_nightsky_02.png";

                                bgID = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getSelectedWallPaperId();
                                WFLog.d(TAG, "lux bgID : " + bgID);

                                switch (bgID) {
                                    case "4":
                                        mTempImageID_extrahand1_min = "Luxury/Luxury Analog 1/lux_1_module_calendar_phase_cover_01.png";
                                        break;
                                    case "5":
                                        mTempImageID_extrahand1_min = "Luxury/Luxury Analog 1/lux_1_module_calendar_phase_cover_02.png";
                                        break;
                                    case "6":
                                        mTempImageID_extrahand1_min = "Luxury/Luxury Analog 1/lux_1_module_calendar_phase_cover_03.png";
                                        break;
                                }

                                mTempImageID_extraicon1 = "Luxury/Luxury Analog 1/lux_1_module_calendar_phase_cover_windowframe.png";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 1/bk_gc_sub_bg_month.png";
                                mTempImageID_extrahand2 = "zzz_null";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "Luxury/Luxury Analog 1/bk_gc_hands_sub.png";

                                mTempImageID_extraBG3 = "Luxury/Luxury Analog 1/bk_gc_sub_bg_day.png";
                                mTempImageID_extrahand3 = "zzz_null";
                                mTempImageID_extrahand3_min = "Luxury/Luxury Analog 1/bk_gc_hands_sub.png";
                                mTempImageID_extraicon3 = "zzz_null";

                                coordComp1_bg = new int[]{180, 180};
                                coordComp1_icon = new int[]{180, 180};
                                coordComp1hand = new int[]{180, 180};
                                coordComp1hand_min = new int[]{180, 180};
                                coordComp2_bg = new int[]{116, 240};
                                coordComp2_icon = new int[]{116, 240};
                                coordComp2_hand = new int[]{116, 240};
                                coordComp2hand_min = new int[]{116, 240};

                                coordComp3_bg = new int[]{244, 240};
                                coordComp3_icon = new int[]{244, 240};
                                coordComp3_hand = new int[]{244, 240};
                                coordComp3hand_min = new int[]{244, 240};

                                mTempImageID_dday1_txt = "";
                                mTempImageID_dday2_txt = "";
                                break;
                            default:
                                WFLog.e(TAG, "no complication name matched");
                                mTempImageID_dday1_txt = "";
                                mTempImageID_dday2_txt = "";
                                break;
                        }
                    } else if (mSubName.contains("luxury_blue")) {
                        // Luxury blue layouts. onDrawFrame turns slot 1's hour-style hand by 180
                        // degrees for this variant, and the hand centres here sit 4 units lower
                        // than their dials.
                        switch (mComplicationName) {
                            case "analog_luxury_gc":
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 2/be_lux_hands_gc_heart_bg.png";
                                mTempImageID_extrahand1 = "zzz_null";
                                mTempImageID_extrahand1_min = "Luxury/Luxury Analog 2/be_lux_hands_module_gc.png";
                                mTempImageID_extraicon1 = "Luxury/Luxury Analog 2/be_lux_hands_gc_heart_active.png";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 2/be_lux_hands_gc_month.png";
                                mTempImageID_extrahand2 = "zzz_null";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "Luxury/Luxury Analog 2/be_lux_hands_module_gc.png";

                                mTempImageID_extraBG3 = "Luxury/Luxury Analog 2/be_lux_hands_gc_setp_bg.png";
                                mTempImageID_extrahand3 = "Luxury/Luxury Analog 2/be_lux_hands_module_gc.png";
                                mTempImageID_extrahand3_min = "zzz_null";
                                mTempImageID_extraicon3 = "Luxury/Luxury Analog 2/be_lux_hands_gc_setp.png";

                                mTempImageID_extraBG4 = "Luxury/Luxury Analog 2/be_lux_hands_gc_setp_week.png";
                                mTempImageID_extrahand4 = "Luxury/Luxury Analog 2/be_lux_hands_module_gc_shadow.png";
                                mTempImageID_extrahand4_min = "Luxury/Luxury Analog 2/be_lux_hands_module_gc.png";
                                mTempImageID_extraicon4 = "zzz_null";

                                coordComp1_bg = new int[]{118, 118};
                                coordComp1_icon = new int[]{118, 118};
                                coordComp1hand = new int[]{118, 122};
                                coordComp1hand_min = new int[]{118, 118};

                                coordComp2_bg = new int[]{242, 118};
                                coordComp2_icon = new int[]{242, 118};
                                coordComp2_hand = new int[]{242, 122};
                                coordComp2hand_min = new int[]{242, 118};

                                coordComp3_bg = new int[]{118, 242};
                                coordComp3_icon = new int[]{118, 242};
                                coordComp3_hand = new int[]{118, 246};
                                coordComp3hand_min = new int[]{118, 242};

                                coordComp4_bg = new int[]{242, 242};
                                coordComp4_icon = new int[]{242, 242};
                                coordComp4_hand = new int[]{242, 246};
                                coordComp4hand_min = new int[]{242, 242};

                                mTempImageID_dday1_txt = "100";

                                coordComp1_dday_txt = new int[]{118, 137, 60, 60};
                                colorDdaytxt = mColorWhite;
                                mTempImageID_dday2_txt = "";
                                break;
                            // Here the sample "100" goes into slot 2's D-day text at 180,290,
                            // unlike the other variants, which use slot 1.
                            case "analog_luxury_pedometer":
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 2/lux_be_clock_moudle_line_health.png";
                                mTempImageID_extrahand1 = "zzz_null";
                                mTempImageID_extrahand1_min = "Luxury/Luxury Analog 2/be_lux_hands_module.png";
                                mTempImageID_extraicon1 = "Luxury/Luxury Analog 2/lux_be_clock_moudle_line_health_on.png";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 2/lux_be_clock_module_sub_heart_active.png";
                                mTempImageID_extrahand2 = "Luxury/Luxury Analog 2/be_lux_hands_module_sub_shadow.png";
                                mTempImageID_extrahand2_min = "Luxury/Luxury Analog 2/be_lux_hands_module_sub.png";
                                mTempImageID_extraicon2 = "zzz_null";

                                coordComp1_bg = new int[]{180, 180};
                                coordComp1_icon = new int[]{180, 180};
                                coordComp1hand = new int[]{180, 184};
                                coordComp1hand_min = new int[]{180, 180};
                                coordComp2_bg = new int[]{180, 270};
                                coordComp2_icon = new int[]{180, 270};
                                coordComp2_hand = new int[]{180, 274};
                                coordComp2hand_min = new int[]{180, 270};

                                mTempImageID_dday1_txt = "";

                                coordComp2_dday_txt = new int[]{180, 290, 60, 60};
                                colorDdaytxt = mColorWhite;
                                mTempImageID_dday2_txt = "100";
                                break;
                            case "analog_luxury_dual":
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 2/be_lux_module_dual_setting_time.png";
                                mTempImageID_extrahand1 = "Luxury/Luxury Analog 2/be_lux_hands_module_dual_hr.png";
                                mTempImageID_extrahand1_min = "Luxury/Luxury Analog 2/be_lux_hands_module_dual_min.png";
                                mTempImageID_extraicon1 = "zzz_null";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 2/be_lux_module_dual_setting_day.png";
                                mTempImageID_extrahand2 = "Luxury/Luxury Analog 2/be_lux_hands_module_dual_daynight.png";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "zzz_null";

                                coordComp1_bg = new int[]{180, 90};
                                coordComp1_icon = new int[]{180, 90};
                                coordComp1hand = new int[]{180, 90};
                                coordComp1hand_min = new int[]{180, 90};
                                coordComp2_bg = new int[]{180, 268};
                                coordComp2_icon = new int[]{180, 268};
                                coordComp2_hand = new int[]{180, 268};
                                coordComp2hand_min = new int[]{180, 268};

                                mTempImageID_dday1_txt = "";
                                mTempImageID_dday2_txt = "";
                                break;
                            // Battery uses only slot 1, centred on the face. Slot 2 keeps its
                            // previous IDs.
                            case "analog_luxury_battery":
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 2/be_lux_module_line_battery.png";
                                mTempImageID_extrahand1 = "zzz_null";
                                mTempImageID_extrahand1_min = "Luxury/Luxury Analog 2/be_lux_hands_module_battery.png";
                                mTempImageID_extraicon1 = "Luxury/Luxury Analog 2/be_lux_module_battery.png";

                                coordComp1_bg = new int[]{180, 180};
                                coordComp1_icon = new int[]{180, 180};
                                coordComp1hand = new int[]{180, 184};
                                coordComp1hand_min = new int[]{180, 180};

                                mTempImageID_dday1_txt = "";
                                mTempImageID_dday2_txt = "";
                                break;
                            case "analog_luxury_event":
                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 2/lux_be_clock_moudle_main.png";
                                mTempImageID_extrahand1 = "zzz_null";
                                mTempImageID_extrahand1_min = "Luxury/Luxury Analog 2/be_lux_hands_module_calendar.png";
                                mTempImageID_extraicon1 = "Luxury/Luxury Analog 2/lux_be_clock_moudle_calendar_month_stroke.png";

                                mTempImageID_extraBG2 = "Luxury/Luxury Analog 2/lux_be_clock_moudle_calendar_phase_moon_moon_04.png";
                                mTempImageID_extrahand2 = "zzz_null";
                                mTempImageID_extrahand2_min = "zzz_null";
                                mTempImageID_extraicon2 = "zzz_null";


                                coordComp1_bg = new int[]{180, 180};
                                coordComp1_icon = new int[]{180, 180};
                                coordComp1hand = new int[]{180, 180};
                                coordComp1hand_min = new int[]{180, 180};
                                coordComp2_bg = new int[]{180, 255};
                                coordComp2_icon = new int[]{180, 255};
                                coordComp2_hand = new int[]{180, 255};
                                coordComp2hand_min = new int[]{180, 255};

                                mTempImageID_dday1_txt = "";
                                mTempImageID_dday2_txt = "";
                                break;
                            default:
                                WFLog.e(TAG, "no complication name matched");
                                mTempImageID_dday1_txt = "";
                                mTempImageID_dday2_txt = "";
                                break;
                        }
                    }
                }

                // Default images listed under "noComplication" fill slots 1 to 4 in list order. A
                // fifth or later entry is only logged.
                ArrayList<String> allTypeList;

                allTypeList = mSettingsClockPreviewInfo.getAllComplicationImageFiles("noComplication");

                if (allTypeList != null) {
                    WFLog.d(TAG, "Default Complication image");

                    int cnt = allTypeList.size();
                    for (int i = 0; i < cnt; i++) {
                        imageFilePath = allTypeList.get(i);

                        WFLog.d(TAG, "complicationImage : " + imageFilePath);

                        // All default images share one position from the image table. It is used
                        // only when both values are positive; otherwise each slot is centred.
                        position_left = mSettingsClockPreviewInfo.getComplicationImages().getLeft();
                        position_top = mSettingsClockPreviewInfo.getComplicationImages().getTop();
                        // Colour filter flags are looked up by 1-based position strings, so list
                        // index 0 is queried as "1".
                        isColorFilter = mSettingsClockPreviewInfo.getComplicationImages().getColorFilter("noComplication", String.valueOf(i + 1));
                        isExistCoordinates = position_left > 0 && position_top > 0;

                        // In 24-hour mode the 24-hour variant path is chosen first, and the
                        // country-specific path is applied to that result.
                        if (DateFormat.is24HourFormat(mContext)) {
                            imageFilePath = ClockUtils.get24HourImageFilePath(mContext, imageFilePath);
                        }

                        switch (i) {
                            case 0:
                                mTempImageID_extraBG1 = ClockUtils.getCountryImageFilepath(mContext, imageFilePath);

                                if (isExistCoordinates) {
                                    coordComp1_bg = new int[]{position_left, position_top};
                                } else {
                                    coordComp1_bg = new int[]{180, 180};
                                }

                                mCompl1ColorFilter = isColorFilter;
                                break;
                            case 1:
                                mTempImageID_extraBG2 = ClockUtils.getCountryImageFilepath(mContext, imageFilePath);

                                if (isExistCoordinates) {
                                    coordComp2_bg = new int[]{position_left, position_top};
                                } else {
                                    coordComp2_bg = new int[]{180, 180};
                                }

                                mCompl2ColorFilter = isColorFilter;
                                break;
                            case 2:
                                mTempImageID_extraBG3 = ClockUtils.getCountryImageFilepath(mContext, imageFilePath);

                                if (isExistCoordinates) {
                                    coordComp3_bg = new int[]{position_left, position_top};
                                } else {
                                    coordComp3_bg = new int[]{180, 180};
                                }

                                mCompl3ColorFilter = isColorFilter;
                                break;
                            case 3:
                                mTempImageID_extraBG4 = ClockUtils.getCountryImageFilepath(mContext, imageFilePath);

                                if (isExistCoordinates) {
                                    coordComp4_bg = new int[]{position_left, position_top};
                                } else {
                                    coordComp4_bg = new int[]{180, 180};
                                }

                                mCompl4ColorFilter = isColorFilter;
                                break;
                            default:
                                WFLog.e(TAG, "over complication Image - i : " + i);
                                break;
                        }
                    }
                }

                // An image for all positions replaces slot 1 with a centred full-face image and
                // clears its hands and icon. "none" or a missing file leaves the placeholder.
                if (!complicationSet.isAllEmpty()) {
                    mComplicationName = complicationSet.getAllId();

                    coordComp1_bg = new int[]{180, 180};
                    mTempImageID_extrahand1 = "zzz_null";
                    mTempImageID_extrahand1_min = "zzz_null";
                    mTempImageID_extraicon1 = "zzz_null";

                    if (!mComplicationName.equals("none")) {
                        // The current complication image file is resolved through the same 24-hour
                        // and country steps as the default images.
                        String currentImageFile = mSettingsClockPreviewInfo.getCurrentComplicationImageFile(mComplicationName);
                        if (DateFormat.is24HourFormat(mContext)) {
                            currentImageFile = ClockUtils.get24HourImageFilePath(mContext, currentImageFile);
                        }
                        mTempImageID_extraBG1 = ClockUtils.getCountryImageFilepath(mContext, currentImageFile);
                        if (mTempImageID_extraBG1 == null) {
                            mTempImageID_extraBG1 = "zzz_null";
                        }
                    } else {
                        mTempImageID_extraBG1 = "zzz_null";
                    }

                    WFLog.i(TAG, "mTempImageID_extraBG1 : " + mTempImageID_extraBG1);
                }
            }
        }

        // When the caller reloads complications itself, the decode here is skipped so the same
        // files are not decoded twice.
        if (!totally_refresh_analog2) {
            refreshLoadBitmap("complication");
        }
    }

    /**
     * Sets the sub-dial hand tints for the top slot, or for the bottom slot when compli_position
     * is anything other than "top". The hour-style hand always takes the date text colour. The
     * minute-style hand takes it too for a dual complication, and otherwise column 2 of the
     * colorlist_analogB row given by clock_num.
     */
    private static void setComplicationColor(String clock_num, String compli_position, boolean bForSelectedList) {
        WFLog.i(TAG, "setComplicationColor() - clock_num : " + clock_num + " / compli_position : " + compli_position);
        WFLog.d(TAG, "mComplicationName_top - " + mComplicationName_top + " / mComplicationName_bottom - " + mComplicationName_bottom);

        colorComplication_BGdefault = mColorWhite;
        // The array is shared by reference, so a later change of colorDateTxt to another array
        // does not update this tint until the method runs again.
        colorComplication_handdefault = colorDateTxt;
        boolean isDual_top = false;
        boolean isDual_bottom = false;

        // From the selected list, only index 0 counts as top and index 1 as bottom. A dual
        // complication stored at any other index is not detected.
        if (bForSelectedList) {
            int i = 0;
            while (i < mSettingsClockPreviewInfo.getSelectedComplicationList().size()) {
                if (mSettingsClockPreviewInfo.getSelectedComplicationList().get(i).getID().equals("analog_simple_dual")) {
                    if (i == 0) {
                        isDual_top = true;
                    }
                    if (i == 1) {
                        isDual_bottom = true;
                    }
                }
                i++;
            }
        } else if (compli_position.equals("top")) {
            if (mComplicationName_top.equals("analog_simple_dual")) {
                isDual_top = true;
            }
        } else if (compli_position.equals("bottom")) {
            if (mComplicationName_bottom.equals("analog_simple_dual")) {
                isDual_bottom = true;
            }
        }

        if (compli_position.equals("top")) {
            if (isDual_top) {
                colorComplication1_handmindefault = colorComplication_handdefault;
            }
            else {
                // clock_num must parse as an int from 0 to 11. For example, "2" selects the third
                // colour of the third row.
                colorComplication1_handmindefault = colorlist_analogB[Integer.parseInt(clock_num)][2];
            }
        }
        else {
            if (isDual_bottom) {
                colorComplication2_handmindefault = colorComplication_handdefault;
            } else {
                colorComplication2_handmindefault = colorlist_analogB[Integer.parseInt(clock_num)][2];
            }
        }
    }

    /**
     * Returns the language code, or "zh_TW" / "zh_HK" for Chinese in those regions.
     */
    private static String getWorldTimeLocaleKey() {
        // Reads the configuration locale. Chinese in Taiwan gives "zh_TW", while Chinese in
        // mainland China gives just "zh", which the callers' switches treat like "zh_CN".
        Locale locale = mContext.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if ("zh".equals(locale.getLanguage()) && ("TW".equals(country) || "HK".equals(country))) {
            return "zh_" + country;
        }
        return locale.getLanguage();
    }

    /**
     * Finds the image name for the shortcut app in the given complication position by matching its
     * class name against the device's app setup list. With no match, the generic shortcut icon
     * under clock_preview is returned. A null setup list returns null instead.
     */
    private static String getShortcutImageName(String positionType) {
        WFLog.i(TAG, "getShortcutImageName()");

        String ret_str = null;

        String token = mSettingsClockPreviewInfo.getCurrentComplication(positionType).getShortcutAppClassName();

        // The setup list comes from the host manager for the current device ID, so its contents
        // depend on the connected device.
        HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        ArrayList<MyAppsSetup> myAppsSetupList = mHostManagerInterface.getMyAppsSetup(deviceId);
        if (myAppsSetupList == null) {
            WFLog.e(TAG, "myAppsSetupList is null");
            return null;
        }

        // A null class name on either side sets a fixed default image name but does not stop the
        // scan, so a later exact match still replaces it.
        for (int i = 0; i < myAppsSetupList.size(); ++i) {
            if (null == myAppsSetupList.get(i).getClassName() || null == token) {
                WFLog.e(TAG, "myAppsSetupList.get(" + i + ").getClassName() is null");
                ret_str = "com." + "samsung" + "." + "w-music-player" + ".png";
            }
            else {
                if (token.equals(myAppsSetupList.get(i).getClassName())) {
                    ret_str = myAppsSetupList.get(i).getImageName();
                    break;
                }
            }
        }

        WFLog.d(TAG, "shortcut image name is " + ret_str);

        // The generic icon is the path that loadBitmap scales to 116x116 for shortcuts.
        if (null == ret_str) {
            WFLog.e(TAG, "ret_str is null!!!");
            ret_str = "clock_preview" + File.separator
                    + "GM_complication_select" + File.separator + "gearmanager_watch_complication_ic_shortcut.png";
        }

        return ret_str;
    }



    /**
     * Arms a capture: the next onDrawFrame reads back the frame and writes it under this name.
     * Setting READY again while DONE lets a second capture happen without passClockType.
     */
    public static void setScreenCaptureFileName(String fName) {
        WFLog.i(TAG, "setScreenCaptureFileName()");
        mScreenCaptureState = captureState.READY;
        FILE_NAME = fName;
    }

    /**
     * The action runs on the main thread after the file is written, so it can update views.
     */
    public static void setmScreenCapturedAction(Runnable mScreenCapturedAction2) {
        mScreenCapturedAction = mScreenCapturedAction2;
    }

    /**
     * Returns a new ARGB_8888 bitmap with the source drawn at the given alpha over a transparent
     * canvas. A value of 70 of 255 keeps about 27 percent opacity.
     */
    private static Bitmap makeTransparent(Bitmap src, int value) {
        Bitmap transBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transBitmap);
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        paint.setAlpha(value);
        canvas.drawBitmap(src, 0, 0, paint);

        return transBitmap;
    }

    /**
     * Maps the selected wallpaper ID to a colour row, ID minus one, so "5" gives 4. It stores the
     * row in color_type_analog2_bg and updates both slots' hand tints. onDrawFrame calls this on
     * every frame for simple-b.
     */
    private static void decideWhichBG_Analog2(boolean isSelectedList) {
        WFLog.i(TAG, "decideWhichBG_Analog2()");
        String selectedWallPaperId = mSettingsClockPreviewInfo.getBGInfo().getSelectedWallPaperId();

        // A null or empty ID changes nothing. A non-numeric ID throws NumberFormatException from
        // parseInt.
        if (selectedWallPaperId == null || selectedWallPaperId.isEmpty()) {
            return;
        }

        WFLog.d(TAG, "decideWhichBG_Analog2() - selectedWallPaperId : " + selectedWallPaperId);

        int bg_selectedId_int = Integer.parseInt(selectedWallPaperId);
        int position = bg_selectedId_int - 1;
        String str_compli_color = String.valueOf(position);

        color_type_analog2_bg = position;

        setComplicationColor(str_compli_color, "top", isSelectedList);
        setComplicationColor(str_compli_color, "bottom", isSelectedList);
    }

    /**
     * Picks the luxury blue date-button background. When mDefaultColor is true it uses the default
     * image. Otherwise wallpapers "7", "8" and "9" give a date-off image, and any other wallpaper
     * leaves the ID unchanged.
     */
    private static void setDayBtnImage_LB(boolean mDefaultColor) {
        WFLog.i(TAG, "setDayBtnImage_LB()");

        if (mDefaultColor) {
            mTempImageID_daynum = "Luxury/Luxury Analog 2/lux_be_day_num_bg.png";
            return;
        }

        String selectedWallPaperId = mSettingsClockPreviewInfo.getBGInfo().getSelectedWallPaperId();

        if (selectedWallPaperId == null || selectedWallPaperId.isEmpty()) {
            WFLog.e(TAG, "setDayBtnImage_LB() - selectedWallPaperId is NULL!!!");
            return;
        }

        WFLog.d(TAG, "setDayBtnImage_LB() - selectedWallPaperId : " + selectedWallPaperId);

        // The date-off images are chosen by exact ID string, so "07" does not match "7".
        switch (selectedWallPaperId) {
            case "7":
                mTempImageID_daynum = "Luxury/Luxury Analog 2/lux_be_clock_bg_date_off_01.png";
                break;
            case "8":
                mTempImageID_daynum = "Luxury/Luxury Analog 2/lux_be_clock_bg_date_off_02.png";
                break;
            case "9":
                mTempImageID_daynum = "Luxury/Luxury Analog 2/lux_be_clock_bg_date_off_03.png";
                break;
            default:
                break;
        }
    }

    /**
     * Derives the luxury variant from the selected date-button ID, not from the clock type: "1"
     * gives white, "2" black and "3" blue. Anything else gives an empty string, which matches no
     * variant in the callers' contains checks.
     */
    private static String verifyLuxuryType() {
        WFLog.i(TAG, "verifyLuxuryType()");

        String luxury_type = "";

        String selectedDateButtonId = mSettingsClockPreviewInfo.getBGInfo().getSelectedDateButtonId();

        if (selectedDateButtonId == null || selectedDateButtonId.isEmpty()) {
            WFLog.e(TAG, "verifyLuxuryType() - selectedDateButtonId is null or empty!!!");
            return luxury_type;
        }

        WFLog.d(TAG, "verifyLuxuryType() - selectedDateButtonId : " + selectedDateButtonId);

        switch (selectedDateButtonId) {
            case "1":
                luxury_type = "luxury_white";
                break;
            case "2":
                luxury_type = "luxury_black";
                break;
            case "3":
                luxury_type = "luxury_blue";
                break;
            default:
                break;
        }

        return luxury_type;
    }

    /**
     * Returns true only when the selected date-button ID is "3" or "4". Missing background info or
     * a missing ID gives false. The callers also check for the special clock type.
     */
    private static boolean decideWhichBG_Special() {
        Background mBackground = mSettingsClockPreviewInfo.getBGInfo();
        if (null == mBackground) {
            WFLog.e(TAG, "decideWhichBG_Special() - mSettingsClockPreviewInfo.getBGInfo() is null!!!");
            return false;
        }

        String selectedDateButtonId = mBackground.getSelectedDateButtonId();

        if (selectedDateButtonId == null || selectedDateButtonId.isEmpty()) {
            WFLog.e(TAG, "decideWhichBG_Special() - selectedDateButtonId is NULL!!!");
            return false;
        }

        WFLog.i(TAG, "decideWhichBG_Special() - selectedDateButtonId : " + selectedDateButtonId);

        switch (selectedDateButtonId) {
            case "3":
            case "4":
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets the date-button image for a hidden date. Wallpapers "1" and "2" get no image, "3" and
     * "4" get a date-off image, and any other ID keeps the current one.
     */
    private static void decideWhichBG_SpecialED() {
        String selectedWallPaperId = mSettingsClockPreviewInfo.getBGInfo().getSelectedWallPaperId();

        if (selectedWallPaperId == null) {
            WFLog.e(TAG, "decideWhichBG_SpecialED() - selectedWallPaperId is NULL!!!");
            return;
        }

        WFLog.i(TAG, "decideWhichBG_SpecialED() - selectedWallPaperId : " + selectedWallPaperId);

        switch (selectedWallPaperId) {
            case "1":
                mTempImageID_daynum = "zzz_null";
                break;
            case "2":
                mTempImageID_daynum = "zzz_null";
                break;
            case "3":
                mTempImageID_daynum = "Special/premium_02_unit_dateoff_01.png";
                break;
            case "4":
                mTempImageID_daynum = "Special/premium_02_unit_dateoff_02.png";
                break;
            default:
                break;
        }
    }

    /**
     * Returns the text before the first ":::", so "app.png:::analog_shortcut" gives "app.png". An
     * ID without the separator gives an empty string.
     */
    private static String decideWhichShortcut(String shortcutName) {
        WFLog.i(TAG, "decideWhichShortcut()");
        String result = "";

        if (shortcutName.contains(":::")) {
            String [] result_array = null;
            try {
                result_array = shortcutName.split(":::");
            } catch (Exception e) {
                WFLog.e(TAG, e.toString());
            }

            if (null != result_array)
            {
                WFLog.w(TAG, "shortcut result[0] " + result_array[0]);
                result = result_array[0];
            } else {
                WFLog.e(TAG, "result array is NULL!!!");
            }
        }

        return result;
    }

    /**
     * Resets the hour, minute and second pivots to the centre and clears all four colour filter
     * flags. It then picks the date-button background and text boxes for the clock type and, for
     * luxury clocks, for the centre complication. Clock types not listed keep their previous
     * date-button coordinates.
     */
    private static void setCoordComplication(ComplicationSet _CompSet) {
        if (mSelectedClock == null) {
            WFLog.e(TAG,"setCoordComplication() - mSelectedClock is NULL!!!");
            return;
        }

        WFLog.i(TAG,"setCoordComplication() - mSelectedClock : " + mSelectedClock);

        String luxury_type = "";
        if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury")) {
            luxury_type = verifyLuxuryType();
        }

        // New arrays replace the pivots, because onDrawFrame edits coordHr and coordSec in place
        // from the hand info.
        coordHr = new int[]{180, 180};
        coordMin = new int[]{180, 180};
        coordSec = new int[]{180, 180};

        mCompl1ColorFilter = false;
        mCompl2ColorFilter = false;
        mCompl3ColorFilter = false;
        mCompl4ColorFilter = false;

        // modern analog a and b types
        if (mSelectedClock.contains("com.samsung.watch-face-editor-simple-a") || mSelectedClock.contains("com.samsung.watch-face-editor-simple-b")) {
            coordDateBtn_bg = MODERN_ANALOG_ALL_COORD_DATE_BG_COMMON;
            coordDateBtn_txt = MODERN_ANALOG_ALL_COORD_DATE_TXT_COMMON;
        }
        else if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury")) {
            if (luxury_type.contains("luxury_black")) {
                switch (_CompSet.getCenterId()) {
                    case "analog_luxury_dynamic":
                    case "analog_luxury_gc":
                        coordDateBtn_bg = LUXURY_BLACK_COORD_DATE_BG_GC;
                        coordDateBtn_txt = LUXURY_BLACK_COORD_DATE_TXT_GC;
                        break;
                    case "analog_luxury_event":
                        coordDateBtn_bg = LUXURY_BLACK_COORD_DATE_BG_EVENT;
                        coordDateBtn_txt = LUXURY_BLACK_COORD_DATE_TXT_EVENT;
                        break;
                    default:
                        coordDateBtn_bg = LUXURY_BLACK_COORD_DATE_BG_COMMON;
                        coordDateBtn_txt = LUXURY_BLACK_COORD_DATE_TXT_COMMON;
                        break;
                }
            }
            else if (luxury_type.contains("luxury_white")) {
                switch (_CompSet.getCenterId()) {
                    case "analog_luxury_pedometer":
                    case "analog_luxury_dual":
                    case "analog_luxury_dynamic":
                    case "analog_luxury_gc":
                        coordDateBtn_bg = LUXURY_WHITE_COORD_DATE_BG_PEDO_DUAL_GC;
                        coordDateBtn_txt = LUXURY_WHITE_COORD_DATE_TXT_PEDO_DUAL_GC;
                        break;
                    default:
                        coordDateBtn_bg = LUXURY_WHITE_COORD_DATE_BG_COMMON;
                        coordDateBtn_txt = LUXURY_WHITE_COORD_DATE_TXT_COMMON;
                        break;
                }
            }
            else if (luxury_type.contains("luxury_blue")) {
                coordDateBtn_bg = LUXURY_BLUE_COORD_DATE_BG_COMMON;
                coordDateBtn_txt = LUXURY_BLUE_COORD_DATE_TXT_COMMON;
            }
        }
        // handle neo type
        else if (mSelectedClock.contains("com.samsung.watch-face-editor-neo")) {
            coordDateBtn_bg = LUXURY_WHITE_COORD_DATE_BG_COMMON;
            coordDateBtn_txt = LUXURY_WHITE_COORD_DATE_TXT_COMMON;
        }
    }

    /**
     * Returns the whole-day difference between today and the target as text, with "+" before
     * positive values. A target two days ago gives "+2", today gives "0" and tomorrow "-1". Days
     * are counted by dividing epoch milliseconds by 86,400,000, so day boundaries fall at UTC
     * midnight, not local midnight.
     */
    private static String calculateDday(long targetMillis) {
        long currentMillis = System.currentTimeMillis();
        int mDdayInt;
        String mDdayStr;

        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(targetMillis);

        long targetLong = targetCal.getTimeInMillis();

        // Number of milliseconds in a day, so dividing gives days since the epoch.
        long DEFAULT_DAY_OF_MILLISECOND = 86400000L;
        long targetDate = targetLong / DEFAULT_DAY_OF_MILLISECOND;
        long currentDate = currentMillis / DEFAULT_DAY_OF_MILLISECOND;
        mDdayInt =  (int) (currentDate - targetDate);

        // Zero and negative values carry no "+" sign; a negative value already has its own minus.
        if (mDdayInt > 0) {
            mDdayStr = "+" + String.valueOf(mDdayInt);
        }
        else {
            mDdayStr = String.valueOf(mDdayInt);
        }

        WFLog.d(TAG, "D-day : " + mDdayStr);
        return mDdayStr;
    }

    /**
     * Loads the Luxury Analog 3 images into the shared static bitmap slots. Slot 3 is set to the
     * empty placeholder, so no layer left by loadImageBG_LB is drawn there.
     */
    private static void loadImageBG_LW() {
        WFLog.i(TAG, "loadImageBG_LW()");

        mTempImageID_luxbg1 = "Luxury/Luxury Analog 3/Dynamic/b1-a.PNG";
        mTempImageID_luxbg2 = "Luxury/Luxury Analog 3/Dynamic/b1-b.PNG";
        mTempImageID_luxbg3 = "zzz_null";
        mTempImageID_luxbg4 = "Luxury/Luxury Analog 3/Dynamic/a1-c.png";
        mTempImageID_luxbg5 = "Luxury/Luxury Analog 3/Dynamic/b4-b.PNG";
        mTempImageID_luxbg6 = "Luxury/Luxury Analog 3/Dynamic/a1-d.PNG";
        mTempImageID_luxbg7 = "Luxury/Luxury Analog 3/Dynamic/b2-a.PNG";
        mTempImageID_luxbg8 = "Luxury/Luxury Analog 3/Dynamic/b3-a.PNG";
        mTempImageID_luxbg9 = "Luxury/Luxury Analog 3/Dynamic/b4-c.PNG";
        mTempImageID_luxbg10 = "Luxury/Luxury Analog 3/Dynamic/a1-e.PNG";
        mTempImageID_luxbg11 = "Luxury/Luxury Analog 3/Dynamic/b2-b.PNG";
        mTempImageID_luxbg12 = "Luxury/Luxury Analog 3/Dynamic/b3-b.PNG";
        mTempImageID_luxbg13 = "Luxury/Luxury Analog 3/Dynamic/b4-d.PNG";
        mTempImageID_luxbg14 = "Luxury/Luxury Analog 3/Dynamic/b1-f.PNG";
        mTempImageID_luxbg15 = "Luxury/Luxury Analog 3/Dynamic/b2-c.png";
        mTempImageID_luxbg16 = "Luxury/Luxury Analog 3/Dynamic/b3-c.png";
        mTempImageID_luxbg17 = "Luxury/Luxury Analog 3/Dynamic/b4-e.PNG";
        mTempImageID_luxbg18 = "Luxury/Luxury Analog 3/Dynamic/c1.png";
        mTempImageID_luxbg19 = "Luxury/Luxury Analog 3/Dynamic/c2.png";
        mTempImageID_luxbg20 = "Luxury/Luxury Analog 3/Dynamic/d.png";
        mTempImageID_luxbg21 = "Luxury/Luxury Analog 3/Dynamic/e1.png";
        mTempImageID_luxbg22 = "Luxury/Luxury Analog 3/Dynamic/e2.png";
        mTempImageID_luxbg23 = "Luxury/Luxury Analog 3/Dynamic/e3.png";
        mTempImageID_luxbg24 = "Luxury/Luxury Analog 3/Dynamic/e4.png";
        mTempImageID_luxbg25 = "Luxury/Luxury Analog 3/Dynamic/f.png";
        mTempImageID_luxbg26 = "Luxury/Luxury Analog 3/Dynamic/g1.png";
        mTempImageID_luxbg27 = "Luxury/Luxury Analog 3/Dynamic/g2.png";
        mTempImageID_luxbg28 = "Luxury/Luxury Analog 3/Dynamic/h.png";

        // The background image depends on the selected wallpaper
        String selectedWallPaperId = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo()
                .getSelectedWallPaperId();
        WFLog.d(TAG, "selectedWallPaperId : " + selectedWallPaperId);
        // Only wallpapers "1" to "3" set layer 29. Any other ID keeps the previous layer 29 path,
        // which after initEntireTexture is the placeholder.
        switch (selectedWallPaperId) {
            case "1":
                mTempImageID_luxbg29 = "Luxury/Luxury Analog 3/lux_3_bg_03_off.png";
                break;
            case "2":
                mTempImageID_luxbg29 = "Luxury/Luxury Analog 3/lux_3_bg_02_off.png";
                break;
            case "3":
                mTempImageID_luxbg29 = "Luxury/Luxury Analog 3/lux_3_bg_01_off.png";
                break;
        }

        // All layers are decoded here directly, because refreshLoadBitmap has no group for them.
        mImageID_luxbg1 = loadBitmap(mImageID_luxbg1, mTempImageID_luxbg1);
        mImageID_luxbg2 = loadBitmap(mImageID_luxbg2, mTempImageID_luxbg2);
        mImageID_luxbg3 = loadBitmap(mImageID_luxbg3, mTempImageID_luxbg3);
        mImageID_luxbg4 = loadBitmap(mImageID_luxbg4, mTempImageID_luxbg4);
        mImageID_luxbg5 = loadBitmap(mImageID_luxbg5, mTempImageID_luxbg5);
        mImageID_luxbg6 = loadBitmap(mImageID_luxbg6, mTempImageID_luxbg6);
        mImageID_luxbg7 = loadBitmap(mImageID_luxbg7, mTempImageID_luxbg7);
        mImageID_luxbg8 = loadBitmap(mImageID_luxbg8, mTempImageID_luxbg8);
        mImageID_luxbg9 = loadBitmap(mImageID_luxbg9, mTempImageID_luxbg9);
        mImageID_luxbg10 = loadBitmap(mImageID_luxbg10, mTempImageID_luxbg10);
        mImageID_luxbg11 = loadBitmap(mImageID_luxbg11, mTempImageID_luxbg11);
        mImageID_luxbg12 = loadBitmap(mImageID_luxbg12, mTempImageID_luxbg12);
        mImageID_luxbg13 = loadBitmap(mImageID_luxbg13, mTempImageID_luxbg13);
        mImageID_luxbg14 = loadBitmap(mImageID_luxbg14, mTempImageID_luxbg14);
        mImageID_luxbg15 = loadBitmap(mImageID_luxbg15, mTempImageID_luxbg15);
        mImageID_luxbg16 = loadBitmap(mImageID_luxbg16, mTempImageID_luxbg16);
        mImageID_luxbg17 = loadBitmap(mImageID_luxbg17, mTempImageID_luxbg17);
        mImageID_luxbg18 = loadBitmap(mImageID_luxbg18, mTempImageID_luxbg18);
        mImageID_luxbg19 = loadBitmap(mImageID_luxbg19, mTempImageID_luxbg19);
        mImageID_luxbg20 = loadBitmap(mImageID_luxbg20, mTempImageID_luxbg20);
        mImageID_luxbg21 = loadBitmap(mImageID_luxbg21, mTempImageID_luxbg21);
        mImageID_luxbg22 = loadBitmap(mImageID_luxbg22, mTempImageID_luxbg22);
        mImageID_luxbg23 = loadBitmap(mImageID_luxbg23, mTempImageID_luxbg23);
        mImageID_luxbg24 = loadBitmap(mImageID_luxbg24, mTempImageID_luxbg24);
        mImageID_luxbg25 = loadBitmap(mImageID_luxbg25, mTempImageID_luxbg25);
        mImageID_luxbg26 = loadBitmap(mImageID_luxbg26, mTempImageID_luxbg26);
        mImageID_luxbg27 = loadBitmap(mImageID_luxbg27, mTempImageID_luxbg27);
        mImageID_luxbg28 = loadBitmap(mImageID_luxbg28, mTempImageID_luxbg28);
        mImageID_luxbg29 = loadBitmap(mImageID_luxbg29, mTempImageID_luxbg29);
    }

    /**
     * Loads the 20 layers of the luxury black dynamic dial: 19 fixed images and a background
     * chosen by wallpaper "4" to "6". Layers 21 to 29 are neither set here nor drawn by
     * displayLuxBlackDynamic.
     */
    private static void loadImageBG_LB() {

        WFLog.i(TAG, "loadImageBG_LB()");

        mTempImageID_luxbg1 = "Luxury/Luxury Analog 1/Dynamic/b1.PNG";
        mTempImageID_luxbg2 = "Luxury/Luxury Analog 1/Dynamic/b2.PNG";
        mTempImageID_luxbg3 = "Luxury/Luxury Analog 1/Dynamic/b3.PNG";
        mTempImageID_luxbg4 = "Luxury/Luxury Analog 1/Dynamic/c1.PNG";
        mTempImageID_luxbg5 = "Luxury/Luxury Analog 1/Dynamic/c2.PNG";
        mTempImageID_luxbg6 = "Luxury/Luxury Analog 1/Dynamic/d.png";
        mTempImageID_luxbg7 = "Luxury/Luxury Analog 1/Dynamic/e1-a.PNG";
        mTempImageID_luxbg8 = "Luxury/Luxury Analog 1/Dynamic/e1-b.PNG";
        mTempImageID_luxbg9 = "Luxury/Luxury Analog 1/Dynamic/e2-a.PNG";
        mTempImageID_luxbg10 = "Luxury/Luxury Analog 1/Dynamic/e2-b.PNG";
        mTempImageID_luxbg11 = "Luxury/Luxury Analog 1/Dynamic/e3-a.png";
        mTempImageID_luxbg12 = "Luxury/Luxury Analog 1/Dynamic/e3-b.png";
        mTempImageID_luxbg13 = "Luxury/Luxury Analog 1/Dynamic/f.png";
        mTempImageID_luxbg14 = "Luxury/Luxury Analog 1/Dynamic/g.PNG";
        mTempImageID_luxbg15 = "Luxury/Luxury Analog 1/Dynamic/h.png";
        mTempImageID_luxbg16 = "Luxury/Luxury Analog 1/Dynamic/I1.PNG";
        mTempImageID_luxbg17 = "Luxury/Luxury Analog 1/Dynamic/I2.PNG";
        mTempImageID_luxbg18 = "Luxury/Luxury Analog 1/Dynamic/I3.PNG";
        mTempImageID_luxbg19 = "Luxury/Luxury Analog 1/Dynamic/I4.PNG";

        // The background image depends on the selected wallpaper
        String selectedWallPaperId = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo()
                .getSelectedWallPaperId();
        WFLog.d(TAG, "selectedWallPaperId : " + selectedWallPaperId);
        // Wallpapers outside "4" to "6" keep the previous layer 20 path.
        switch (selectedWallPaperId) {
            case "4":
                mTempImageID_luxbg20 = "Luxury/Luxury Analog 1/lux_bk_clock_bg_01_off.png";
                break;
            case "5":
                mTempImageID_luxbg20 = "Luxury/Luxury Analog 1/lux_bk_clock_bg_02_off.png";
                break;
            case "6":
                mTempImageID_luxbg20 = "Luxury/Luxury Analog 1/lux_bk_clock_bg_03_off.png";
                break;
        }

        mImageID_luxbg1 = loadBitmap(mImageID_luxbg1, mTempImageID_luxbg1);
        mImageID_luxbg2 = loadBitmap(mImageID_luxbg2, mTempImageID_luxbg2);
        mImageID_luxbg3 = loadBitmap(mImageID_luxbg3, mTempImageID_luxbg3);
        mImageID_luxbg4 = loadBitmap(mImageID_luxbg4, mTempImageID_luxbg4);
        mImageID_luxbg5 = loadBitmap(mImageID_luxbg5, mTempImageID_luxbg5);
        mImageID_luxbg6 = loadBitmap(mImageID_luxbg6, mTempImageID_luxbg6);
        mImageID_luxbg7 = loadBitmap(mImageID_luxbg7, mTempImageID_luxbg7);
        mImageID_luxbg8 = loadBitmap(mImageID_luxbg8, mTempImageID_luxbg8);
        mImageID_luxbg9 = loadBitmap(mImageID_luxbg9, mTempImageID_luxbg9);
        mImageID_luxbg10 = loadBitmap(mImageID_luxbg10, mTempImageID_luxbg10);
        mImageID_luxbg11 = loadBitmap(mImageID_luxbg11, mTempImageID_luxbg11);
        mImageID_luxbg12 = loadBitmap(mImageID_luxbg12, mTempImageID_luxbg12);
        mImageID_luxbg13 = loadBitmap(mImageID_luxbg13, mTempImageID_luxbg13);
        mImageID_luxbg14 = loadBitmap(mImageID_luxbg14, mTempImageID_luxbg14);
        mImageID_luxbg15 = loadBitmap(mImageID_luxbg15, mTempImageID_luxbg15);
        mImageID_luxbg16 = loadBitmap(mImageID_luxbg16, mTempImageID_luxbg16);
        mImageID_luxbg17 = loadBitmap(mImageID_luxbg17, mTempImageID_luxbg17);
        mImageID_luxbg18 = loadBitmap(mImageID_luxbg18, mTempImageID_luxbg18);
        mImageID_luxbg19 = loadBitmap(mImageID_luxbg19, mTempImageID_luxbg19);
        mImageID_luxbg20 = loadBitmap(mImageID_luxbg20, mTempImageID_luxbg20);
    }

    /**
     * Sets the date colours and then loads the "etc" group. The default is black text on a white
     * background. A changeable date button supplies its image and a text colour, which the D-day
     * text also uses. Neo uses its own date images and recolours hands and text from the selected
     * dial.
     */
    private void setClockColorTheme() {
        WFLog.i(TAG, "setClockColorTheme()");
        colorDateTxt = mColorBlack;
        colorDateBG = mColorWhite;

        // The button's colour is converted from channel values to the 0 to 1 RGBA form the shader
        // expects.
        if (mSettingsClockPreviewInfo.getBGInfo().isChangeableDateButton()) {
            DateButton dateBtn = mSettingsClockPreviewInfo.getDateButtonsInfo().getSelectedDateButton();
            if (dateBtn != null) {
                mTempImageID_daynum = dateBtn.getImageFileName();
                WFLog.d(TAG, "mTempImageID_daynum - " + mTempImageID_daynum);
                colorDateTxt = ClockUtils.inttorgb(dateBtn.getColor().getR(), dateBtn.getColor().getG(),
                        dateBtn.getColor().getB());
                colorDdaytxt = colorDateTxt;

                // Simple B with date button 12 uses white date text
                if (mSettingsClockPreviewInfo.getSelectedClockType().equals("com.samsung.watch-face-editor-simple-b")) {
                    if (dateBtn.getId().equals("12")) {
                        colorDateTxt = mColorWhite;
                        colorDdaytxt = mColorWhite;
                    }
                }
            } else {
                WFLog.e(TAG, "dateBtn is NULL!!!");
            }
        }
        // For neo, the date images are set only when the date is shown. With it hidden they stay
        // placeholders from initEntireTexture.
        if (mSelectedClock.contains("com.samsung.watch-face-editor-neo")) {
            if (mSettingsClockPreviewInfo.getShownState_ShowDate()) {
                mTempImageID_moduleline = "Analog/Neo/neo_style_date_bg_stroke.png";
                mTempImageID_daynum = "Analog/Neo/neo_style_date_bg.png";
            }

            Dial dial = mSettingsClockPreviewInfo.getDialsInfo().getSelectedDial();
            if (dial != null) {
                setNEOcolor(ClockUtils.inttorgb(dial.getColor().getR(), dial.getColor().getG(),
                        dial.getColor().getB()));
            }
        }

        // Runs after the date IDs are set, so the date background, module line and date text
        // decode with the new choice.
        refreshLoadBitmap("etc");
    }


    /**
     * Rebuilds all preview state for a newly selected clock type and tells iface when it is done.
     * Image IDs are reset first, then background and complications are chosen, then hands and
     * colour theme are set. Overrides for world time and the special type come last so they win
     * over the generic setup.
     */
    public void passClockType(String clocktype, ClockPreviewGLSurfaceView.IClockRenderingSync iface) {
        WFLog.i(TAG, "passClockType() - clocktype : " + clocktype);
        mSelectedClock = clocktype;
        mRenderSyncIface = iface;
        // A finished capture is reset so that the next one can run
        if (ClockPreviewGLRenderer.mScreenCaptureState == captureState.DONE) {
            // Only a completed capture is cleared; a pending READY capture survives a clock
            // change.
            ClockPreviewGLRenderer.mScreenCaptureState = captureState.NONE;
        }
        // While set, setters called from here do not signal drawing start separately.
        isPassClockTypeCalled = true;

        // Every image ID returns to its placeholder before any clock-specific value is applied.
        initEntireTexture();

        if (mSettingsClockPreviewInfo != null) {
            boolean bNewClock = true;
            // Uses equals, so only that exact type loads the three fixed dial layers here.
            if (mSelectedClock.equals("com.samsung.watch-face-editor-neo")) { // Set image path
                mTempImageID_innerBG = "Analog/Neo/neo_style_pattern_color.png";
                mTempImageID_outerBG = "Analog/Neo/neo_style_gradien_cover.png";
                mTempImageID_outerBG1 = "Analog/Neo/neo_style_unit.png";

                mImageID_innerBG = loadBitmap(mImageID_innerBG, mTempImageID_innerBG);
                mImageID_outerBG = loadBitmap(mImageID_outerBG, mTempImageID_outerBG);
                mImageID_outerBG1 = loadBitmap(mImageID_outerBG1, mTempImageID_outerBG1);
            }

            boolean flag_changeableBGComp = false;
            // A clock with a changeable background per complication takes its background from
            // setComplicationClock instead of the selected background list.
            if (mSettingsClockPreviewInfo.getBGInfo() != null && mSettingsClockPreviewInfo.getBGInfo().isChangeableBGComplication()) {
                flag_changeableBGComp = true;
            }
            // Check to determine whether using preview or reference-picture for set BG in clock type is changeable-BG-complication.
            if (flag_changeableBGComp) {
                /**** MAKE COMPLICATION-INFO (ClockType Option) ****/
                ComplicationSet complicationInfo = new ComplicationSet();
                ArrayList<Complication> selected_complicationlist = mSettingsClockPreviewInfo.getSelectedComplicationList();
                if (!selected_complicationlist.isEmpty()) {
                    for (int i = 0, size = selected_complicationlist.size(); i < size; i++) {
                        complicationInfo.setId(selected_complicationlist.get(i).getLocation(), selected_complicationlist.get(i).getID());
                    }
                }
                // false for totally_refresh_analog2 makes setComplicationClock reload the
                // complication bitmaps itself.
                setComplicationClock(complicationInfo, false, bNewClock);
            } else {
                // get Image ID
                ArrayList<String> tempBGInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getSelectedBGList();
                // Only the first selected background is used. An empty or null list leaves the
                // placeholder background.
                if (tempBGInfo != null && !tempBGInfo.isEmpty()) {
                    mTempImageID_BG = tempBGInfo.get(0);
                } else {
                    WFLog.e(TAG, "mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList() is NULL!!!");
                }
            }
            // Decoded directly because no "bg" refresh runs on this path.
            mImageID_BG = loadBitmap(mImageID_BG, mTempImageID_BG);
            // The luxury variant must be known before setClockHand and the date colours, since the
            // draw code reads it.
            if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury")) {
                mLuxuryType = verifyLuxuryType();
            } else if (mSelectedClock.contains("com.samsung.watch-face-editor-simple-b")) {
                decideWhichBG_Analog2(true);
            }
            // From here the date texture shows today's date instead of the blank one set by
            // initEntireTexture.
            mTempImageID_daytxt = "::date_txt";
            // Set the reference-picture of ClockHand
            setClockHand();
            // set clock colortheme for main-deco
            setClockColorTheme();

            // Recomputed here for the draw code; onDrawFrame also recomputes it on every frame.
            DayDateButton = mSettingsClockPreviewInfo.getDateButtonImgInfo().getIsShown() ||
                                    mSettingsClockPreviewInfo.getShownState_ShowDate();
            // if the clock has changeable complication, the TR-Table hasn't affect.
            if (!flag_changeableBGComp) {
                boolean flag_FIXEDcomplication = false;
                // Simple-b is treated as having fixed complications: setComplicationClock skips
                // its reload, and the reload happens here after a second setCoordComplication
                // call.
                if (mSelectedClock.contains("com.samsung.watch-face-editor-simple-b")) {
                    flag_FIXEDcomplication = true;
                }
                /**** MAKE COMPLICATION-INFO (ClockType Option) ****/
                ComplicationSet complicationInfo = new ComplicationSet();
                ArrayList<Complication> selected_complicationlist = mSettingsClockPreviewInfo.getSelectedComplicationList();
                if (!selected_complicationlist.isEmpty()) {
                    for (int i = 0, size = selected_complicationlist.size(); i < size; i++) {
                        complicationInfo.setId(selected_complicationlist.get(i).getLocation(), selected_complicationlist.get(i).getID());
                    }
                }
                // bNewClock is true, so setComplicationColor scans the selected list for dual
                // complications.
                setComplicationClock(complicationInfo, flag_FIXEDcomplication, bNewClock);
                if (flag_FIXEDcomplication) {
                    setCoordComplication(complicationInfo);
                    refreshLoadBitmap("complication");
                }
            }
            // World time replaces the background, the dial and all hands except the second hand
            // with its own fixed images.
            if (mSelectedClock.equals("com.samsung.w-watch-world")) {
                mTempImageID_BG = "Analog/World time/world_time_clock_bg.png";
                refreshLoadBitmap("bg");
                mTempImageID_Dial = "Analog/World time/world_time_city_unit_bg_01.png";
                refreshLoadBitmap("dial");
                mTempImageID_hrhand = "zzz_null";
                mTempImageID_hrshadow = "zzz_null";
                mTempImageID_hrbar = "zzz_null";
                mTempImageID_minhand = "zzz_null";
                mTempImageID_minshadow = "zzz_null";
                mTempImageID_minbar = "zzz_null";
                mTempImageID_sechand = "Analog/World time/world_time_hand_sec.png";
                mTempImageID_secshadow = "zzz_null";
                mTempImageID_secbar = "zzz_null";

                SettingsClockPreviewInfo mInfo = mSettingsClockPreviewInfo;

                // The hour and minute hands move to the local-city dial's position for 2, 3 or 4
                // cities, while the second hand stays centred. The top complication must exist
                // here.
                if (mInfo.getCurrentComplication("top").getID().equals("world_time_2cities")) {
                    WFLog.d(TAG, "2cities");
                    coordHr = new int[]{272, 180};
                    coordMin = new int[]{272, 180};
                    coordSec = new int[]{180, 180};
                } else if (mInfo.getCurrentComplication("top").getID().equals("world_time_3cities")) {
                    WFLog.d(TAG, "3cities");
                    coordHr = new int[]{260, 135};
                    coordMin = new int[]{260, 135};
                    coordSec = new int[]{180, 180};
                } else if (mInfo.getCurrentComplication("top").getID().equals("world_time_4cities")) {
                    WFLog.d(TAG, "4cities");
                    coordHr = new int[]{272, 180};
                    coordMin = new int[]{272, 180};
                    coordSec = new int[]{180, 180};
                }
                refreshLoadBitmap("hand");
            }
            // Set the IDs with Colum 'TR Table'
            if (mSelectedClock.contains("com.samsung.watch-face-editor-special")) {

                // The special type's complication images depend only on the wallpaper, overriding
                // whatever setComplicationClock chose.
                String bgID = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getSelectedWallPaperId();
                WFLog.d(TAG, "special bgID : " + bgID);

                // Wallpapers outside "1" to "4" keep the IDs set earlier.
                switch (bgID) {
                    case "1":
                        mTempImageID_extraBG1 = "Special/premium_01_gc_calendar_moonphase_nightsky.png";
                        mTempImageID_extrahand1 = "Special/premium_01_gc_calendar_moonphase_moon.png";
                        mTempImageID_extrahand1_min = "Special/premium_01_gc_calendar_moonphase_cover_01.png";
                        mTempImageID_extraicon1 = "zzz_null";

                        mTempImageID_extraBG2 = "Special/premium_01_gc_calendar_bg_month_01.png";
                        mTempImageID_extrahand2 = "Special/premium_01_gc_calendar_hands_01.png"; // Month
                        mTempImageID_extrahand2_min = "zzz_null";
                        mTempImageID_extraicon2 = "zzz_null";

                        mTempImageID_extraBG3 = "Special/premium_01_gc_calendar_bg_day_01.png";
                        mTempImageID_extrahand3 = "Special/premium_01_gc_calendar_hands_01.png"; // date
                        mTempImageID_extrahand3_min = "zzz_null";
                        mTempImageID_extraicon3 = "zzz_null";

                        mTempImageID_extraBG4 = "Special/premium_01_gc_pedometer_bg_01.png";
                        mTempImageID_extrahand4 = "Special/premium_01_gc_pedometer_hands_01.png"; // Pedometer Hand
                        mTempImageID_extrahand4_min = "Special/premium_01_gc_pedometer_hands_shadow.png";
                        mTempImageID_extraicon4 = "Special/premium_01_gc_pedometer_icon_steps.png";
                        break;

                    case "2":
                        mTempImageID_extraBG1 = "Special/premium_01_gc_calendar_moonphase_nightsky.png";
                        mTempImageID_extrahand1 = "Special/premium_01_gc_calendar_moonphase_moon.png";
                        mTempImageID_extrahand1_min = "Special/premium_01_gc_calendar_moonphase_cover_02.png";
                        mTempImageID_extraicon1 = "zzz_null";

                        mTempImageID_extraBG2 = "Special/premium_01_gc_calendar_bg_month_02.png";
                        mTempImageID_extrahand2 = "Special/premium_01_gc_calendar_hands_02.png"; // Month
                        mTempImageID_extrahand2_min = "zzz_null";
                        mTempImageID_extraicon2 = "zzz_null";

                        mTempImageID_extraBG3 = "Special/premium_01_gc_calendar_bg_day_02.png";
                        mTempImageID_extrahand3 = "Special/premium_01_gc_calendar_hands_02.png"; // date
                        mTempImageID_extrahand3_min = "zzz_null";
                        mTempImageID_extraicon3 = "zzz_null";

                        mTempImageID_extraBG4 = "Special/premium_01_gc_pedometer_bg_02.png";
                        mTempImageID_extrahand4 = "Special/premium_01_gc_pedometer_hands_02.png"; // Pedometer Hand
                        mTempImageID_extrahand4_min = "Special/premium_01_gc_pedometer_hands_shadow.png";
                        mTempImageID_extraicon4 = "Special/premium_01_gc_pedometer_icon_steps.png";
                        break;

                    case "3":
                        mTempImageID_extraBG1 = "Special/premium_02_calendar_unit_01.png";
                        mTempImageID_extrahand1 = "Special/premium_02_calendar_hands.png";
                        mTempImageID_extrahand1_min = "Special/premium_02_calendar_hands_shadow.png";
                        mTempImageID_extraicon1 = "Special/premium_02_calendar_month_stroke.png";

                        mTempImageID_extraBG2 = "zzz_null";
                        mTempImageID_extrahand2 = "zzz_null";
                        mTempImageID_extrahand2_min = "zzz_null";
                        mTempImageID_extraicon2 = "zzz_null";

                        mTempImageID_extraBG3 = "zzz_null";
                        mTempImageID_extrahand3 = "zzz_null";
                        mTempImageID_extrahand3_min = "zzz_null";
                        mTempImageID_extraicon3 = "zzz_null";

                        mTempImageID_extraBG4 = "Special/premium_02_calendar_moonphase_nightsky_01.png";
                        mTempImageID_extrahand4 = "Special/premium_02_calendar_moonphase_moon.png";
                        mTempImageID_extrahand4_min = "Special/premium_02_calendar_moonphase_cover_01.png";
                        mTempImageID_extraicon4 = "zzz_null";
                        break;

                    case "4":
                        mTempImageID_extraBG1 = "Special/premium_02_calendar_unit_02.png";
                        mTempImageID_extrahand1 = "Special/premium_02_calendar_hands.png";
                        mTempImageID_extrahand1_min = "Special/premium_02_calendar_hands_shadow.png";
                        mTempImageID_extraicon1 = "Special/premium_02_calendar_month_stroke.png";

                        mTempImageID_extraBG2 = "zzz_null";
                        mTempImageID_extrahand2 = "zzz_null";
                        mTempImageID_extrahand2_min = "zzz_null";
                        mTempImageID_extraicon2 = "zzz_null";

                        mTempImageID_extraBG3 = "zzz_null";
                        mTempImageID_extrahand3 = "zzz_null";
                        mTempImageID_extrahand3_min = "zzz_null";
                        mTempImageID_extraicon3 = "zzz_null";

                        mTempImageID_extraBG4 = "Special/premium_02_calendar_moonphase_nightsky_02.png";
                        mTempImageID_extrahand4 = "Special/premium_02_calendar_moonphase_moon.png";
                        mTempImageID_extrahand4_min = "Special/premium_02_calendar_moonphase_cover_02.png";
                        mTempImageID_extraicon4 = "zzz_null";
                        break;
                }

                // Wallpapers 1 and 2 use four sub-dials with no D-day text. Wallpapers 3 and 4
                // move slot 4 down to 278 and show "100" in slot 1.
                if (bgID.equals("1") || bgID.equals("2")) { // 4 types composition
                    coordComp1_bg = new int[]{180, 125};
                    coordComp1_icon = new int[]{180, 125};
                    coordComp1hand = new int[]{180, 125};
                    coordComp1hand_min = new int[]{180, 125};
                    coordComp2_bg = new int[]{80, 180};
                    coordComp2_icon = new int[]{80, 180};
                    coordComp2_hand = new int[]{80, 180};
                    coordComp2hand_min = new int[]{80, 180};
                    coordComp3_bg = new int[]{280, 180};
                    coordComp3_icon = new int[]{280, 180};
                    coordComp3_hand = new int[]{280, 180};
                    coordComp3hand_min = new int[]{180, 180};
                    coordComp4_bg = new int[]{180, 270};
                    coordComp4_icon = new int[]{180, 270};
                    coordComp4_hand = new int[]{180, 270};
                    coordComp4hand_min = new int[]{180, 270};

                    // No D-day text
                    mTempImageID_dday1_txt = "";
                    mTempImageID_dday2_txt = "";
                    coordComp1_dday_txt = new int[]{180, 115, 60, 60};
                    colorDdaytxt = mColorBlack;

                    // Date-button positions are set directly here, overriding
                    // setCoordComplication, which has no case for the special type.
                    coordDateBtn_bg = new int[]{278, 277};
                    coordDateBtn_txt = new int[]{279, 279, 25, 25};

                } else if (bgID.equals("3") || bgID.equals("4")) { // 4types & 1text composition
                    coordComp1_bg = new int[]{180, 180};
                    coordComp1_icon = new int[]{180, 180};
                    coordComp1hand = new int[]{180, 180};
                    coordComp1hand_min = new int[]{180, 180};
                    coordComp2_bg = new int[]{80, 180};
                    coordComp2_icon = new int[]{80, 180};
                    coordComp2_hand = new int[]{80, 180};
                    coordComp2hand_min = new int[]{80, 180};
                    coordComp3_bg = new int[]{280, 180};
                    coordComp3_icon = new int[]{280, 180};
                    coordComp3_hand = new int[]{280, 180};
                    coordComp3hand_min = new int[]{180, 180};
                    coordComp4_bg = new int[]{180, 278};
                    coordComp4_icon = new int[]{180, 278};
                    coordComp4_hand = new int[]{180, 278};
                    coordComp4hand_min = new int[]{180, 278};

                    mTempImageID_dday1_txt = "100";
                    mTempImageID_dday2_txt = "";

                    coordComp1_dday_txt = new int[]{180, 115, 60, 60};
                    colorDdaytxt = mColorBlack;

                    // The date button moves to the right edge for wallpapers 3 and 4.
                    coordDateBtn_bg = new int[]{326, 178};
                    coordDateBtn_txt = new int[]{327, 180, 25, 25};

                }
                // Decodes the special images. The other groups were already loaded by the calls
                // above.
                refreshLoadBitmap("complication");
            }
        } else {
            WFLog.e(TAG, "mSettingsClockPreviewInfo is NULL!!!");
            // With no settings, everything is decoded from the current IDs, which after
            // initEntireTexture are mostly placeholders.
            refreshLoadBitmap("all");
        }
        WFLog.e(TAG, "Drawing is done");

        // Always reached, so the caller is told drawing is done even when settings are missing.
        mRenderSyncIface.informDrawingDone();
        isPassClockTypeCalled = false;
    }

    /**
     * Asks the view side to start drawing again. It does nothing before passClockType has supplied
     * the callback.
     */
    public static void setGLdrawingFlagContineously() {
        WFLog.d(TAG, "setGLdrawingFlagContineously");
        if (mRenderSyncIface != null) {
            mRenderSyncIface.informDrawingStarted(mSelectedClock);
        }
    }

    /**
     * Runs on the GL thread whenever a new GL context is created. Names from an earlier context
     * are no longer valid, so the shader and every texture are created again here. Each layer
     * texture starts with the placeholder drawable until bindBmpTexture uploads its bitmap.
     */
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        WFLog.i(TAG, "onSurfaceCreated() - mSelectedClock : " + mSelectedClock);
        // Set the background frame color
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        // Position the eye behind the origin eyeZ.
        float eyeZ = 25.0f;

        // Camera at z 25 looking at the origin with y up. The model matrix places quads at z 1, 24
        // units from the eye and inside the 1 to 100 clip range of the projection.
        Matrix.setLookAtM(mViewMatrix, 0, 0f, 0f, eyeZ, 0f, 0f, 0f, 0f, 1.0f, 0f);

        // The shader handles must exist before Base_Rect is built from them.
        createShader();

        mClock = new Base_Rect(mProgramHandle, mPositionHandle, mTextureHandle, mMVPMatrixHandle, mColorHandle);

        // Every layer texture starts from the placeholder drawable. The real bitmaps are uploaded
        // per frame.
        mClockBGTexture = createTexture(R.drawable.zzz_null);
        mClockDialTexture = createTexture(R.drawable.zzz_null);
        mSecTexture = createTexture(R.drawable.zzz_null);
        mSecShadowTexture = createTexture(R.drawable.zzz_null);
        mMinTexture = createTexture(R.drawable.zzz_null);
        mMinShadowTexture = createTexture(R.drawable.zzz_null);
        mMinBarTexture = createTexture(R.drawable.zzz_null);
        mHourTexture = createTexture(R.drawable.zzz_null);
        mHourShadowTexture = createTexture(R.drawable.zzz_null);
        mHourBarTexture = createTexture(R.drawable.zzz_null);
        mHand1BG = createTexture(R.drawable.zzz_null);
        mCompl1BG = createTexture(R.drawable.zzz_null);
        mCompl1Hand = createTexture(R.drawable.zzz_null);
        mCompl1Icon = createTexture(R.drawable.zzz_null);
        mCompl2BG = createTexture(R.drawable.zzz_null);
        mCompl2Hand = createTexture(R.drawable.zzz_null);
        mCompl2Icon = createTexture(R.drawable.zzz_null);
        // Fonts are loaded before any text texture is created, so the date and D-day textures use
        // them.
        mTF_SamsungOne_Hour = Typeface.createFromAsset(mContext.getAssets(), "fonts/SamsungOneNum-R_20150313.ttf");
        mTF_SamsungSans_Min = Typeface.createFromAsset(mContext.getAssets(), "fonts/SamsungSansNum-3T_20150313.ttf");
        // The date texture starts with the current day. The "::date_txt" bitmap from loadBitmap
        // replaces its contents on each frame.
        mDateTexture = createScoreTexture(new SimpleDateFormat("d").format(new Date()));
        mDateBgTexture = createTexture(R.drawable.basic_clock_day_num_bg);

        // The D-day textures start with sample numbers. bindBmpTexture replaces their contents
        // with the current D-day bitmaps.
        mCompl1Dday = createDdayTexture("383");
        mCompl2Dday = createDdayTexture("386");

        mShowDateTextImg1 = createTexture(R.drawable.zzz_null);
        mShowDateTextImg2 = createTexture(R.drawable.zzz_null);
        mShowDayTextImg = createTexture(R.drawable.zzz_null);
        mSimpleColorTexture = createTexture(R.drawable.zzz_null);

        // Names from the old context are dropped, and one placeholder texture is made for each
        // extra hand image ID.
        mExtraHandImageTextureList.clear();
        if (mExtraHandImageList != null) {
            createTexture(R.drawable.zzz_null);
            for (ExtraHandImage item : mExtraHandImageList) {
                mExtraHandImageTextureList.put(item.getId(), createTexture(R.drawable.zzz_null));
            }
        }
    }

    /**
     * Updates the viewport and projection for the new surface size. Captures later use the same
     * width and height.
     */
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        WFLog.i(TAG, "onSurfaceChanged() - mSelectedClock : " + mSelectedClock);

        mWidth = width;
        mHeight = height;
        // Adjust the viewport based on geometry changes,
        // such as screen rotation
        GLES20.glViewport(0, 0, width, height);

        // GL units map one to one to pixels, with the origin at the surface centre. For a 400x400
        // surface, x and y run from -200 to 200.
        Matrix.orthoM(mProjectionMatrix, 0, -mWidth / 2, mWidth / 2, -mHeight / 2, mHeight / 2, 1, 100);
    }


    /**
     * Returns hand names ordered from bottom to top by the 1-based order values in the hand info.
     * Hour "3", min "1" and sec "2" give {min, sec, hour}. Scanning stops at the first hand with
     * no value, and unassigned positions keep the default names. Only hour "2" gives {hour, hour,
     * sec}.
     */
    public String[] getClockHandOrder() {

        String handName[] = {"hour", "min", "sec"}, clockHandOrder[] = {"hour", "min", "sec"};

        int index = -1;
        for (int i = 0; i < 3; i++) {
            if (mSettingsClockPreviewInfo.getClockHandsInfo() == null) {
                return clockHandOrder;
            }
            String s = mSettingsClockPreviewInfo.getClockHandsInfo().getClockHandOrder(handName[i]);
            if (s != null && !s.isEmpty()) {
                // The order value must be between 1 and 3. Values of 0 or below are skipped.
                index = Integer.parseInt(s) - 1;
                if (index >= 0) {
                    clockHandOrder[index] = handName[i];

                }
            } else {
                break;
            }
        }

        return clockHandOrder;

    }

    /**
     * Swaps the hour and minute hand images between normal and "_reverse" versions by angle. For a
     * reverse angle R, the normal image is used strictly between R and R + 180 degrees, and the
     * reversed image elsewhere. With R = 0, an hour angle of 304 gets the reversed image. A
     * negative R turns the check off for that hand.
     */
    private void clockHandReverseCheck(int hourHandVal, int minHandVal) {
        if (mSettingsClockPreviewInfo.getClockHandsInfo() == null) {
            return;
        }

        if (mSettingsClockPreviewInfo.getClockHandsInfo().getSelectedClockHand() == null) {
            return;
        }

        String mainTexture;
        ClockHand clockHand = mSettingsClockPreviewInfo.getClockHandsInfo().getSelectedClockHand();
        if (clockHand != null) {

            // Between the reverse angle and 180 degrees past it the normal texture is used, elsewhere the reversed one
            int hourReverse = clockHand.getHourReverse();
            if (hourReverse >= 0) {
                boolean isHourReversed = mTempImageID_hrhand.contains("_reverse");
                // The bitmap is decoded only when the needed kind differs from the current ID, so
                // repeated frames at the same angle load nothing.
                if (hourHandVal > hourReverse && hourHandVal < hourReverse + 180) {
                    if (isHourReversed) {
                        WFLog.d(TAG, "getHourReverse updated : " + mTempImageID_hrhand);
                        mainTexture = clockHand.getHourTexture().getMainTexture();
                        mTempImageID_hrhand = mainTexture;
                        mImageID_hrhand = loadBitmap(mImageID_hrhand, mainTexture);
                    }
                } else if (!isHourReversed) {
                    WFLog.d(TAG, "getHourReverse updated : " + mTempImageID_hrhand);
                    mainTexture = ClockUtils.addPostFix(clockHand.getHourTexture().getMainTexture(), "_reverse");
                    mTempImageID_hrhand = mainTexture;
                    mImageID_hrhand = loadBitmap(mImageID_hrhand, mainTexture);
                }
            }

            // The minute hand follows the same rule with its own reverse angle. At the preview
            // angle of 51 it gets the normal image when R is 0.
            int minReverse = clockHand.getMinReverse();
            if (minReverse >= 0) {
                boolean isMinReversed = mTempImageID_minhand.contains("_reverse");
                if (minHandVal > minReverse && minHandVal < minReverse + 180) {
                    if (isMinReversed) {
                        mainTexture = clockHand.getMinTexture().getMainTexture();
                        mTempImageID_minhand = mainTexture;
                        mImageID_minhand = loadBitmap(mImageID_minhand, mainTexture);
                        WFLog.d(TAG, "getMinReverse updated : " + mTempImageID_minhand);
                    }
                } else if (!isMinReversed) {
                    mainTexture = ClockUtils.addPostFix(clockHand.getMinTexture().getMainTexture(), "_reverse");
                    mTempImageID_minhand = mainTexture;
                    mImageID_minhand = loadBitmap(mImageID_minhand, mainTexture);
                    WFLog.d(TAG, "getMinReverse updated : " + mTempImageID_minhand);
                }
            }
        }
    }

    /**
     * Draws one frame of the preview at a fixed time, not the current one, from back to front. The
     * order is background, dial layers, arcs, complication slots 1 to 4, the date button, the
     * hands in the configured order, and an optional hour bar on top. For one clock type the
     * second hand comes before the complications. A pending capture is taken after drawing.
     */
    @Override
    public void onDrawFrame(GL10 gl) {

        // Per-frame date refresh for clock types whose date button depends on the wallpaper or on
        // whether the date is shown.
        if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury") && mLuxuryType.contains("luxury_blue")) {
            refreshLoadBitmapDate_LuxBlue();
        } else if (mSelectedClock.contains("com.samsung.watch-face-editor-special")
                && decideWhichBG_Special()) {
            refreshLoadBitmapDate_Special();
        } else if (mSelectedClock.contains("com.samsung.watch-face-editor-simple-b")) {
            decideWhichBG_Analog2(true);
        }

        String hand;
        Calendar calendar = Calendar.getInstance();

        long milliseconds = System.currentTimeMillis();
        // Clearing first puts the calendar on the epoch day, so testMilliseconds depends only on
        // the fixed time and the default time zone.
        calendar.clear();

        boolean isScreenCaptureMode = (mScreenCaptureState != captureState.NONE);

        float sec, min, hr;
        // The preview always shows 10:10:40 when mIsWC1 is set, and 10:08:32 otherwise.
        if (mIsWC1) {
            sec = 40.0F;
            min = 10.0F;
            hr = 10.0F;
        } else {
            sec = 32.0F;
            min = 8.0F;
            hr = 10.0F;
        }

        calendar.set(Calendar.HOUR_OF_DAY, (int)hr);
        calendar.set(Calendar.MINUTE, (int)min);
        calendar.set(Calendar.SECOND, (int)sec);
        calendar.set(Calendar.MILLISECOND, (int)0.0F);
        // Constant for a given time zone. It is used only as the timestamp for arc drawing.
        long testMilliseconds = calendar.getTimeInMillis();

        float angleHr;
        float angleMin;
        float angleSec;
        float sec_in_min;

        calendar.clear();

        // Hour angle: 300 degrees for ten o'clock plus half a degree per minute, so 300 + 8 / 2 =
        // 304.
        angleHr = 300.0F + (min / 2.0F);

        // When the hand info has a position for this hour, the hour hand moves there and is drawn
        // at angle 0.
        if(mSettingsClockPreviewInfo.getClockHandsInfo() != null){
            ImageInfo clockHandInfo = mSettingsClockPreviewInfo.getClockHandsInfo().getClockHandInfoList("hour", (int)hr);
            if(clockHandInfo != null){
                coordHr[0] = clockHandInfo.mLeft;
                coordHr[1] = clockHandInfo.mTop;
                angleHr = 0.0F;
            }
        }

        if(mSettingsClockPreviewInfo.getClockHandsInfo() != null){
            // The second hand's pivot can be moved by the hand info entry numbered 1.
            ImageInfo clockHandInfo = mSettingsClockPreviewInfo.getClockHandsInfo().getClockHandInfoList("sec", 1);
            if(clockHandInfo != null){
                coordSec[0] =  clockHandInfo.mLeft;
                coordSec[1] =  clockHandInfo.mTop;
            }
        }

        // Minute angle: 6 degrees per minute plus 0.1 per second, so 8 * 6 + 32 * 0.1 = 51.2.
        angleMin = (min % 60) * 6.0F;
        sec_in_min = sec % 60;
        angleMin += sec_in_min * 0.1F;
        // Angles are truncated to whole degrees for the reverse check, so 51.2 is checked as 51.
        clockHandReverseCheck((int) angleHr, (int) angleMin);

        if(mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury")
                || mSelectedClock.contains("com.samsung.watch-face-editor-special")) {
            // decideMilli receives 0 here, so its term is 0. The second angle is 6 degrees per
            // second, 32 * 6 = 192, whatever the interval.
            angleSec = (decideMilli(0,true) / 5 * 6) + (sec_in_min * 6.0F);
        } else {
            int _interval_gl=0;

            if(mSettingsClockPreviewInfo.getClockHandsInfo() != null) {
                _interval_gl = mSettingsClockPreviewInfo.getClockHandsInfo().getInterval();
            }

            // A positive interval from the hand info selects the integer-division form. With input
            // 0 it also gives 0.
            if (_interval_gl > 0) {
                angleSec = (decideMilli(0,_interval_gl) / 5 * 6) + (sec_in_min * 6.0F);
            } else {
                angleSec = (decideMilli(0,false) / 50 * 6) + (sec_in_min * 6.0F);
            }
        }
        /** Enable alpha blending */
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Blending is on for all layers, so transparent parts of each image show the layers below.
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending, matching the
        // premultiplied colour that Android bitmaps upload through GLUtils.texImage2D.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        /** Background */
        bindBmpTexture(mClockBGTexture, mImageID_BG, mTempImageID_BG, 180, 180, false, 0);
        // Every layer passes a tint that the shader multiplies into the texture colour, so white
        // keeps the image as it is.
        mClock.drawSquare(mMVPMatrix, mClockBGTexture, colorBGdial);

        {
            /** Clock dials*/
            if(mSelectedClock.contains("com.samsung.watch-face-editor-neo")){
                // Neo draws three dial layers through one texture name, each uploaded just before
                // its draw and all tinted with the hand colour.
                bindBmpTexture(mClockDialTexture, mImageID_innerBG, mTempImageID_innerBG, 180, 180, false, 0);
                mClock.drawSquare(mMVPMatrix, mClockDialTexture, colorTimeHand);
                bindBmpTexture(mClockDialTexture, mImageID_outerBG, mTempImageID_outerBG, 180, 180, false, 0);
                mClock.drawSquare(mMVPMatrix, mClockDialTexture, colorTimeHand);
                bindBmpTexture(mClockDialTexture, mImageID_outerBG1, mTempImageID_outerBG1, 180, 180, false, 0);
                mClock.drawSquare(mMVPMatrix, mClockDialTexture, colorTimeHand);
            }
            else if(mSelectedClock.equals("com.samsung.w-watch-world")){
                // World time draws the city dial in white, centred.
                bindBmpTexture(mClockDialTexture, mImageID_Dial, mTempImageID_Dial, 180, 180, false, 0);
                mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
            }
            else if(mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury") && mComplicationName.equals("analog_luxury_dynamic")){
                if(mLuxuryType.contains("luxury_white")) {
                    displayLuxWhiteDynamic(sec,0);
                } else if(mLuxuryType.contains("luxury_black")) {
                    displayLuxBlackDynamic(sec,0);
                }
            }

            // Draw arc
            ArrayList<GLArc> arclist;
            // Arcs belong to the selected hand. Without hand info or a selected hand, none are
            // drawn.
            ClockHand clockhand = mSettingsClockPreviewInfo.getClockHandsInfo() != null ? mSettingsClockPreviewInfo.getClockHandsInfo().getSelectedClockHand() : null;
            if(null != clockhand)
            {
                arclist = clockhand.getArcList();
                if(null != arclist && arclist.size() > 0){
                    int count = arclist.size();
                    int x = 1;
                    int y = 1;
                    // A 1x1 opaque white bitmap is uploaded for each arc, so the bound texture
                    // samples as white while the arc draws.
                    Bitmap arcTemp = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_4444);
                    arcTemp.eraseColor(Color.argb(255, 255, 255, 255));
                    for (int i = 0; i < count; i++) {
                        GLArc arc = arclist.get(i);
                        // Shader handles are given to each arc once, on its first frame.
                        if(!arc.isHandlesSet())
                        {
                            arc.setHandles(mProgramHandle, mPositionHandle, mColorHandle, mMVPMatrixHandle);
                        }
                        // An arc's timestamp is refreshed on its first frame, once its interval
                        // has passed, or in capture mode. Because testMilliseconds is fixed, after
                        // the first frame only an interval of 0 or less, or capture mode,
                        // refreshes it.
                        if(arc.getPrevMillis() == -1 || (testMilliseconds - arc.getPrevMillis() >= arc.getInterval()) || isScreenCaptureMode) {
                            arc.setPrevMillis(testMilliseconds);
                        }
                        // Besides converting the arc centre, this sets mGLwidth and mGLheight for
                        // a 360x360 quad, which organizeMatrix uses to scale the arc.
                        float pt[] = calculatePXtoGL(arc.getCenterLocation().x,  arc.getCenterLocation().y, 360, 360, true);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mSimpleColorTexture);
                        organizeMatrix(pt[0], pt[1], mGLwidth, mGLheight, false, 0);
                        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, arcTemp, 0);
                        arc.drawByMillis(mMVPMatrix);
                    }
                }
            }

            // Computed once per frame and used by both hand passes below.
            String clockHandOrder[] = getClockHandOrder(); //bottom to top
             /** Second hand drawn before the complications */
             if (mSelectedClock.equals("com.samsung.watchface-solis-u5")) {

                // For this one clock type the second hand is drawn here, beneath the
                // complications, and the hand loop below skips it.
                for(int z = 0; z < 3; z++) {
                    hand = clockHandOrder[z];
                    WFLog.d(TAG, "hand: "+hand);

                    if(hand.equals("sec")) {
                        // Shadows are drawn 5 units lower than their hand, with the same angle.
                        bindBmpTexture(mSecShadowTexture, mImageID_secshadow, mTempImageID_secshadow, coordSec[0], coordSec[1] + 5, true, angleSec);
                        mClock.drawSquare(mMVPMatrix, mSecShadowTexture, colorTimeHand);

                        bindBmpTexture(mSecTexture, mImageID_sechand, mTempImageID_sechand, coordSec[0], coordSec[1], true, angleSec);
                        mClock.drawSquare(mMVPMatrix, mSecTexture, colorTimeHand);

                        if(mSelectedClock.contains("com.samsung.watch-face-editor-neo")){
                            bindBmpTexture(mSecTexture, mImageID_secbar, mTempImageID_secbar, coordSec[0], coordSec[1], true, angleSec);
                            mClock.drawSquare(mMVPMatrix, mSecTexture, colorTimeHand);
                        } else {
                            bindBmpTexture(mSecTexture, mImageID_secbar, mTempImageID_secbar, coordSec[0], coordSec[1], true, angleSec);
                            mClock.drawSquare(mMVPMatrix, mSecTexture, colorTimeHand);
                        }
                    }
                }
            }

            /** Custom field */

            /**clock hand seperate dial */
            bindBmpTexture(mHand1BG, mImageID_extraHandBG1, mTempImageID_extraHandBG1, coordHand1_bg[0], coordHand1_bg[1], false, 0);
            // The hand's separate dial uses the complication background tint, which is white
            // unless a setter has changed it.
            mClock.drawSquare(mMVPMatrix, mHand1BG, colorComplication_BGdefault);

            // Slot 1 is drawn as background, icon, hour-style hand, minute-style hand and then
            // D-day text. Later slots draw over earlier ones.
            bindBmpTexture(mCompl1BG, mImageID_extraBG1, mTempImageID_extraBG1, coordComp1_bg[0], coordComp1_bg[1], false, 0);
            mClock.drawSquare(mMVPMatrix, mCompl1BG, colorComplication_BGdefault);

            /** custom 1 icon */
            bindBmpTexture(mCompl1Icon, mImageID_extraicon1, mTempImageID_extraicon1, coordComp1_icon[0], coordComp1_icon[1], false, 0);
            // Icons use colorDefault, which stays white because nothing reassigns it.
            mClock.drawSquare(mMVPMatrix, mCompl1Icon, colorDefault);

            /** hour hand */
            if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury") && mLuxuryType.contains("luxury_blue")) {
                // The luxury blue variant turns slot 1's hour-style hand by 180 degrees. Other
                // types draw it upright.
                bindBmpTexture(mCompl1Hand, mImageID_extrahand1, mTempImageID_extrahand1, coordComp1hand[0], coordComp1hand[1], true, 180.0F);
            } else {
                bindBmpTexture(mCompl1Hand, mImageID_extrahand1, mTempImageID_extrahand1, coordComp1hand[0], coordComp1hand[1], false, 0.0F);
            }

            // The simple-b dual complication draws its hour-style hand white instead of in the
            // date text colour.
            if(mSelectedClock.contains("com.samsung.watch-face-editor-simple-b") && mComplicationName_top.equals("analog_simple_dual")){
                mClock.drawSquare(mMVPMatrix, mCompl1Hand, mColorWhite);
            } else {
                mClock.drawSquare(mMVPMatrix, mCompl1Hand, colorComplication_handdefault);
            }

            /** minute hand */

            if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury") && mLuxuryType.contains("luxury_white")) {
                // The luxury white variant turns slot 1's minute-style hand by 180 degrees.
                bindBmpTexture(mCompl1Hand, mImageID_extrahand1_min, mTempImageID_extrahand1_min, coordComp1hand_min[0], coordComp1hand_min[1], true, 180.0F);
            } else {
                bindBmpTexture(mCompl1Hand, mImageID_extrahand1_min, mTempImageID_extrahand1_min, coordComp1hand_min[0], coordComp1hand_min[1], false, 0.0F);
            }
            mClock.drawSquare(mMVPMatrix, mCompl1Hand, colorComplication1_handmindefault);

            /** D-day */
            if (mTempImageID_extraicon1.contains("day") || mComplicationName.equals("analog_luxury_pedometer") || mComplicationName.equals("analog_luxury_gc") || mComplicationName.equals("analog_luxury_dynamic")) {
                // D-day text is drawn when the icon ID contains "day" or for the luxury modules
                // that show a sample number. bindBmpTexture takes position and size from
                // coordComp1_dday_txt, not from the x and y passed here.
                bindBmpTexture(mCompl1Dday, mImageID_dday1, mTempImageID_dday1, coordComp1_dday_txt[0], coordComp1_dday_txt[1], false, 0);
                mClock.drawSquare(mMVPMatrix, mCompl1Dday, colorDdaytxt);
            }


            /** 2-2. custom 2*/
            bindBmpTexture(mCompl2BG, mImageID_extraBG2, mTempImageID_extraBG2, coordComp2_bg[0], coordComp2_bg[1], false, 0);
            // Slot 2 follows the same order as slot 1, with its own background, icon and hand
            // textures.
            mClock.drawSquare(mMVPMatrix, mCompl2BG, colorComplication_BGdefault);
            // custom 2 icon
            bindBmpTexture(mCompl2Icon, mImageID_extraicon2, mTempImageID_extraicon2, coordComp2_icon[0], coordComp2_icon[1], false, 0);
            mClock.drawSquare(mMVPMatrix, mCompl2Icon, colorDefault);

            // For luxury black, slot 2's hour-style hand is turned 180 degrees except in the gc
            // and dynamic modules.
            if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury")&& mLuxuryType.contains("luxury_black")&& !mComplicationName.equals("analog_luxury_dynamic") && !mComplicationName.equals("analog_luxury_gc")) {
                bindBmpTexture(mCompl2Hand, mImageID_extrahand2, mTempImageID_extrahand2, coordComp2_hand[0], coordComp2_hand[1], true, 180.0F);
            } else {
                bindBmpTexture(mCompl2Hand, mImageID_extrahand2, mTempImageID_extrahand2, coordComp2_hand[0], coordComp2_hand[1], false, 0.0F);
            }
            // As for slot 1, simple-b dual draws slot 2's hour-style hand white.
            if(mSelectedClock.contains("com.samsung.watch-face-editor-simple-b") && mComplicationName_bottom.equals("analog_simple_dual")){
                mClock.drawSquare(mMVPMatrix, mCompl2Hand, mColorWhite);
            } else {
                mClock.drawSquare(mMVPMatrix, mCompl2Hand, colorComplication_handdefault);
            }

            // minute hand
            bindBmpTexture(mCompl2Hand, mImageID_extrahand2_min, mTempImageID_extrahand2_min, coordComp2hand_min[0], coordComp2hand_min[1], false, 0.0F);
            // Slot 2's minute-style hand is never rotated, and its tint follows
            // setComplicationColor for the bottom position.
            mClock.drawSquare(mMVPMatrix, mCompl2Hand, colorComplication2_handmindefault);

            /** D-day */
            if (mTempImageID_extraicon2.contains("day") || mComplicationName.equals("analog_luxury_pedometer")) {
                // Slot 2's D-day text is drawn for D-day icons and for the luxury pedometer, where
                // the blue variant puts its sample number.
                bindBmpTexture(mCompl2Dday, mImageID_dday2, mTempImageID_dday2, coordComp2_dday_txt[0], coordComp2_dday_txt[1], false, 0);
                mClock.drawSquare(mMVPMatrix, mCompl2Dday, colorDdaytxt);
            }


            // Slots 3 and 4 reuse slot 1's texture names. Each upload replaces the contents just
            // before its own draw.
            bindBmpTexture(mCompl1BG, mImageID_extraBG3, mTempImageID_extraBG3, coordComp3_bg[0], coordComp3_bg[1], false, 0.0F);
            mClock.drawSquare(mMVPMatrix, mCompl1BG, colorDefault);
            // custom 3 icon
            bindBmpTexture(mCompl1Icon, mImageID_extraicon3, mTempImageID_extraicon3, coordComp3_icon[0], coordComp3_icon[1], false, 0);
            mClock.drawSquare(mMVPMatrix, mCompl1Icon, colorDefault);
            // hour hand
            bindBmpTexture(mCompl1Hand, mImageID_extrahand3, mTempImageID_extrahand3, coordComp3_hand[0], coordComp3_hand[1], false, 210.0F);
            // The 210-degree angle in the call above is ignored, because rotation is off for this
            // layer.
            mClock.drawSquare(mMVPMatrix, mCompl1Hand, colorDefault);

            // minute hand
            bindBmpTexture(mCompl1Hand, mImageID_extrahand3_min, mTempImageID_extrahand3_min, coordComp3hand_min[0], coordComp3hand_min[1], false, 0.0F);
            mClock.drawSquare(mMVPMatrix, mCompl1Hand, colorDefault);

            // Slot 4 draws with the same shared textures and the same white tint as slot 3.
            bindBmpTexture(mCompl1BG, mImageID_extraBG4, mTempImageID_extraBG4, coordComp4_bg[0], coordComp4_bg[1], false, 0.0F);
            mClock.drawSquare(mMVPMatrix, mCompl1BG, colorDefault);
            // custom 4 icon
            bindBmpTexture(mCompl1Icon, mImageID_extraicon4, mTempImageID_extraicon4, coordComp4_icon[0], coordComp4_icon[1], false, 0.0F);
            mClock.drawSquare(mMVPMatrix, mCompl1Icon, colorDefault);
            // hour hand
            bindBmpTexture(mCompl1Hand, mImageID_extrahand4, mTempImageID_extrahand4, coordComp4_hand[0], coordComp4_hand[1], false, 210.0F);
            mClock.drawSquare(mMVPMatrix, mCompl1Hand, colorDefault);
            // minute hand
            bindBmpTexture(mCompl1Hand, mImageID_extrahand4_min, mTempImageID_extrahand4_min, coordComp4hand_min[0], coordComp4hand_min[1], false, 0.0F);
            mClock.drawSquare(mMVPMatrix, mCompl1Hand, colorDefault);

            // Recomputed on every frame, so the date button follows settings changes without a
            // passClockType run.
            if(mSettingsClockPreviewInfo.getDateButtonImgInfo()!= null) {
                DayDateButton = mSettingsClockPreviewInfo.getDateButtonImgInfo().getIsShown() || mSettingsClockPreviewInfo.getShownState_ShowDate();
            }

            /** Date indicator */
            if ((mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury") && mLuxuryType.contains("luxury_blue")) || (mSelectedClock.contains("com.samsung.watch-face-editor-special") && decideWhichBG_Special()) || DayDateButton) {
                // The date button is drawn for luxury blue, for the special type with date button
                // "3" or "4", and whenever the date is shown. Every part of it shares the rotation
                // from setShowDateImageForSolis.
                bindBmpTexture(mDateBgTexture, mImageID_daynum, mTempImageID_daynum, coordDateBtn_bg[0], coordDateBtn_bg[1], RotationInfo.mIsRotate, RotationInfo.mAxis);
                mClock.drawSquare(mMVPMatrix, mDateBgTexture, colorDateBG);
                // Neo adds a stroke line over the date background, tinted with the dial colour.
                if(mSelectedClock.contains("com.samsung.watch-face-editor-neo")){
                    bindBmpTexture(mDateBgTexture, mImageID_moduleline, mTempImageID_moduleline, coordDateBtn_bg[0], coordDateBtn_bg[1], false, 0);
                    mClock.drawSquare(mMVPMatrix, mDateBgTexture, colorModuleline);
                }

                //set letter as image
                if (mSettingsClockPreviewInfo.getDateButtonImgInfo().getDateInfo() != null) {

                    // Digit images are used when the date-button info has date info, and the
                    // rendered date text is then skipped.
                    bindBmpTexture(mShowDateTextImg1, mImageID_showDateText1, mTempImageID_showDateText1, coordDateBtn_txt_img1[0], coordDateBtn_txt_img1[1], RotationInfo.mIsRotate, RotationInfo.mAxis);
                    mClock.drawSquare(mMVPMatrix, mShowDateTextImg1, colorDefault);

                    bindBmpTexture(mShowDateTextImg2, mImageID_showDateText2, mTempImageID_showDateText2, coordDateBtn_txt_img2[0], coordDateBtn_txt_img2[1], RotationInfo.mIsRotate, RotationInfo.mAxis);
                    mClock.drawSquare(mMVPMatrix, mShowDateTextImg2, colorDefault);

                } else if ((!mLuxuryType.contains("luxury_blue") && !mSelectedClock.contains("com.samsung.watch-face-editor-special"))
                        || DayDateButton) {
                    // Rendered date text is drawn when there are no digit images, either for clock
                    // types other than luxury blue and special or whenever the date button is
                    // shown.
                    bindBmpTexture(mDateTexture, mImageID_daytxt, mTempImageID_daytxt, coordDateBtn_txt[0], coordDateBtn_txt[1], false, 0);
                    mClock.drawSquare(mMVPMatrix, mDateTexture, colorDateTxt);
                }

                // The weekday image is independent of the digits and is drawn whenever day info
                // exists.
                if (mSettingsClockPreviewInfo.getDateButtonImgInfo().getDayInfo() != null) {
                    bindBmpTexture(mShowDayTextImg, mImageID_showDayText, mTempImageID_showDayText, coordDateBtn_txt_img3[0], coordDateBtn_txt_img3[1], RotationInfo.mIsRotate, RotationInfo.mAxis);
                    mClock.drawSquare(mMVPMatrix, mShowDayTextImg, colorDefault);
                }
            }

            /** Draw hands  */

            int hand_count = 3;

            // The hands are drawn in the order from getClockHandOrder, so a later hand covers an
            // earlier one.
            for(int z = 0; z < hand_count; z++) {
                hand = clockHandOrder[z];

                if(hand.equals("hour")) {
                    // hour
                    bindBmpTexture(mHourShadowTexture, mImageID_hrshadow, mTempImageID_hrshadow, coordHr[0], coordHr[1] + 5, true, angleHr);
                    // Each hand draws shadow, main image and bar with the same angle, and then its
                    // extra images.
                    mClock.drawSquare(mMVPMatrix, mHourShadowTexture, colorTimeHand);
                    bindBmpTexture(mHourTexture, mImageID_hrhand, mTempImageID_hrhand, coordHr[0], coordHr[1], true, angleHr);
                    mClock.drawSquare(mMVPMatrix, mHourTexture, colorTimeHand);
                    bindBmpTexture(mHourBarTexture, mImageID_hrbar, mTempImageID_hrbar, coordHr[0], coordHr[1], true, angleHr);
                    mClock.drawSquare(mMVPMatrix, mHourBarTexture, colorTimeHand);

                    // Extra images tagged "hour" follow the hour angle on their own circles.
                    if (mExtraHandImageList != null) {
                        for (ExtraHandImage hand_fromlist : mExtraHandImageList) {
                            if ("hour".equals(hand_fromlist.getHandType()))
                                drawExtraClockHandImage(angleHr, hand_fromlist);
                        }
                    }

                } else if(hand.equals("min")) {
                    // min
                    bindBmpTexture(mMinShadowTexture, mImageID_minshadow, mTempImageID_minshadow, coordMin[0], coordMin[1] + 5, true, angleMin);
                    // Minute layers use the same pivot and angle for shadow, hand and bar.
                    mClock.drawSquare(mMVPMatrix, mMinShadowTexture, colorTimeHand);
                    bindBmpTexture(mMinTexture, mImageID_minhand, mTempImageID_minhand, coordMin[0], coordMin[1], true, angleMin);
                    mClock.drawSquare(mMVPMatrix, mMinTexture, colorTimeHand);
                    bindBmpTexture(mMinBarTexture, mImageID_minbar, mTempImageID_minbar, coordMin[0], coordMin[1], true, angleMin);
                    mClock.drawSquare(mMVPMatrix, mMinBarTexture, colorTimeHand);

                    if (mExtraHandImageList != null) {
                        for (ExtraHandImage hand_fromlist : mExtraHandImageList) {
                            if ("min".equals(hand_fromlist.getHandType()))
                                drawExtraClockHandImage(angleMin, hand_fromlist);
                        }
                    }

                } else if(!mSelectedClock.contains("com.samsung.watchface-solis-u5") && hand.equals("sec")) {
                    // sec
                    bindBmpTexture(mSecShadowTexture, mImageID_secshadow, mTempImageID_secshadow, coordSec[0], coordSec[1] + 5, true, angleSec);
                    // The second hand is drawn here for every clock type except the one handled
                    // before the complications.
                    mClock.drawSquare(mMVPMatrix, mSecShadowTexture, colorTimeHand);

                    bindBmpTexture(mSecTexture, mImageID_sechand, mTempImageID_sechand, coordSec[0], coordSec[1], true, angleSec);
                    mClock.drawSquare(mMVPMatrix, mSecTexture, colorTimeHand);
                    bindBmpTexture(mSecTexture, mImageID_secbar, mTempImageID_secbar, coordSec[0], coordSec[1], true, angleSec);
                    mClock.drawSquare(mMVPMatrix, mSecTexture, colorTimeHand);

                    if (mExtraHandImageList != null) {
                        for (ExtraHandImage hand_fromlist : mExtraHandImageList) {
                            if ("sec".equals(hand_fromlist.getHandType()))
                                drawExtraClockHandImage(angleSec, hand_fromlist);
                        }
                    }
                }
            }

            // A hand with the hour-bar overlap flag draws the hour bar again on top of every hand.
            if (null != clockhand) {
                boolean isOverlap = clockhand.getHourBarOverlap();
                if (isOverlap) {
                    bindBmpTexture(mHourBarTexture, mImageID_hrbar, mTempImageID_hrbar, coordHr[0], coordHr[1], true, angleHr);
                    mClock.drawSquare(mMVPMatrix, mHourBarTexture, colorTimeHand);
                }
            }
        }

        /* Disable blending */
        GLES20.glDisable(GLES20.GL_BLEND);

        // The state moves to DONE before reading back, so a failed capture is not retried on the
        // next frame.
        if (mScreenCaptureState == captureState.READY) {
            mScreenCaptureState = captureState.DONE;
            WFLog.i(TAG, "inside screen capture");
            try {
                captureClockPreview(gl);

                if (mScreenCapturedAction != null) {
                    // onDrawFrame runs on the GL thread, so the action is posted to the main
                    // looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(mScreenCapturedAction); /* need to run on UI thread */
                }
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }

        // Blocks until all GL commands of this frame have completed.
        gl.glFinish();
    }

    //----Extra HAND----------------------------------------------------------------------------------------------

    private void drawExtraClockHandImage(float handRotation, ExtraHandImage extraHand) {

        // Places the image on a circle around the face centre at the hand's angle. Subtracting 90
        // makes 0 degrees point up, with screen y growing downward. Radius 100 at 90 degrees gives
        // (280, 180), and at 0 degrees gives (180, 80).
        double angle = (handRotation - 90) * Math.PI / 180;
        float AXIS_CONVERTED_X = 180.0f + ((float) ((extraHand.getRadius() * Math.cos(angle))));
        float AXIS_CONVERTED_Y = 180.0f + ((float) ((extraHand.getRadius() * Math.sin(angle))));

        String id = extraHand.getId();
        // Images not decoded by refreshLoadBitmap("hand") are skipped, so an ID in the list with
        // no bitmap draws nothing.
        if (id == null || !mImageID_extraHandImageList.containsKey(id)) {
            return;
        }

        Integer textureId;
        // A texture is created the first time an ID is drawn in this GL context, and then reused.
        if (!mExtraHandImageTextureList.containsKey(id)) {
            textureId = createTexture(R.drawable.zzz_null);
            mExtraHandImageTextureList.put(id, textureId);
            WFLog.i(TAG, "created New Texture for ExtraHand_SEC - id : " + id + " / fileName : " + extraHand.getFileName());
        } else {
            textureId = mExtraHandImageTextureList.get(id);
        }
        Bitmap mImage = mImageID_extraHandImageList.get(id);
        // A null bitmap, from an empty file name, draws nothing.
        if (textureId == null || mImage == null) {
            return;
        }

        float[] coordinate = new float[2];
        coordinate[0] = AXIS_CONVERTED_X;
        coordinate[1] = AXIS_CONVERTED_Y;

        // Half-extent in GL units: the image's design width scaled from 360 to 2 * max_radius,
        // then halved. With max_radius 178, a 40-pixel image gives 178 * 2 * 40 / 360 / 2, about
        // 19.8.
        mGLwidth = max_radius * 2 * mImage.getWidth() / 360f / 2;
        mGLheight = max_radius * 2 * mImage.getHeight() / 360f / 2;

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // Design coordinates become GL units centred on 180,180, with y flipped so that up is
        // positive.
        organizeMatrix((coordinate[0] - 180) * max_radius / 180, (180f - coordinate[1]) * max_radius / 180, mGLwidth, mGLheight, false, 0);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mImage, 0);
        mClock.drawSquare(mMVPMatrix, textureId, colorTimeHand);
    }

    //----Set Projection Matrix for all image----------------------------------------------------------

    private void organizeMatrix(float x, float y, float width, float height, boolean isRotation, float rotationDeg) {
        // Builds model = translate(x, y, 1) * rotate(-z axis) * scale(w, h), then MVP = projection
        // * view * model. Rotating about (0, 0, -1) makes positive degrees turn clockwise on
        // screen, as clock hands do.
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, x, y, 1.0f);
        // Rotation is applied after the translation in the matrix chain, so the quad turns about
        // its own centre.
        if (isRotation) {
            Matrix.rotateM(mModelMatrix, 0, rotationDeg, 0, 0, -1.0f);
        }
        Matrix.scaleM(mModelMatrix, 0, width, height, 1.0f);
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
    }

    /**
     * Converts a point in the 360x360 design space to GL units centred at 180,180 with y up, so
     * that 180 design units equal max_radius. With max_radius 178, x = 270 gives 90 * 356 / 360 =
     * 89. It also stores the half-size of a width by height image for the next organizeMatrix
     * call.
     */
    private float[] calculatePXtoGL(int x, int y, int width, int height, boolean isCenter) {
        float[] coordinate = new float[2];

        if (isCenter) {
            if (x < 180) {
                coordinate[0] = -(180 - x) * max_radius * 2 / 360f;
            }
            if (x > 180) {
                coordinate[0] = (x - 180) * max_radius * 2 / 360f;
            }
            if (x == 180) {
                coordinate[0] = 0;
            }
            if (y < 180) {
                coordinate[1] = ((180 - y) * max_radius * 2 / 360f);
            }
            if (y > 180) {
                coordinate[1] = -(y - 180) * max_radius * 2 / 360f;
            }
            if (y == 180) {
                coordinate[1] = 0;
            }
        } else {
            // The non-centred branch scales by 192 / 360 from the origin instead of the centre.
            coordinate[0] = x * 192 / 360f;
            coordinate[1] = y * 192 / 360f;
        }

        // Stored as a side effect, so the draw that follows must come before any other conversion.
        mGLwidth = max_radius * 2 * width / 360f / 2;
        mGLheight = max_radius * 2 * height / 360f / 2;

        return coordinate;
    }

    //--	Make image file from texture --------------------------------------------------------------------------
    private boolean captureClockPreview(GL10 unused) throws OutOfMemoryError {
        // Reads back the drawn frame without a 5-pixel border on each side and converts it to an
        // upright RGB_565 bitmap. It crops that to a circle and writes it as PNG. FILE_NAME is a
        // name inside the device folder unless it contains the plugin package marker, in which
        // case it is used as a path. Returns false when writing throws IOException.
        WFLog.i(TAG, "captureClockPreview()");
        int w = (int) mWidth - 10;
        int h = (int) mHeight - 10;
        FileOutputStream ostream = null;

        WFLog.d(TAG, "width x height :" + w + " x " + h);

        // Each int receives the RGBA bytes GL wrote, which Bitmap reads with red and blue
        // exchanged. The colour matrix below swaps them back.
        int bitmapBuffer[] = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        unused.glReadPixels(5, 5, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);

        // swaps the red and blue channels of the read pixels
        Paint clearPaint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{0,0,1,0,0, 0,1,0,0,0, 1,0,0,0,0, 0,0,0,1,0 });
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        clearPaint.setColorFilter(colorFilter);

        // RGB_565 drops alpha, so transparent parts of the frame become opaque. The circular crop
        // afterwards restores transparency outside the face.
        Bitmap src1 = Bitmap.createBitmap(bitmapBuffer, w, h, Bitmap.Config.RGB_565);
        Bitmap dest = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(src1, 0, 0, clearPaint);

        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // GL rows start at the bottom of the surface, so the image is flipped vertically.
        matrix.preScale(1, -1);

        // A filtered copy with the flip applied; dest itself is not reused.
        Bitmap bm1 = Bitmap.createBitmap(dest, 0, 0, dest.getWidth(), dest.getHeight(), matrix, true);
        // The crop makes an ARGB_8888 bitmap, so the saved PNG has a transparent outside.
        Bitmap bm2 = getCircularCroppedBitmap(bm1);

        // A name without the marker is resolved inside the device folder and the file is created
        // first.
        if (!FILE_NAME.contains("com.samsung.android.gearrplugin")) {
            File file = new File(ClockUtils.getGMDeviceFolderFullPath(mContext) + FILE_NAME);
            try {
                boolean res = file.createNewFile();
                if (res) {
                    WFLog.d(TAG, "candidate file created successfully");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // Read and write permission for the owner only. A failure is logged, and writing is
            // attempted anyway.
            boolean setReadable = file.setReadable(true, true);
            boolean setWritable = file.setWritable(true, true);
            if (!setReadable || !setWritable) {
                WFLog.e(TAG, "permission denied - setReadable : " + setReadable + " / setWritable : " + setWritable);
            }

            try {
                WFLog.d(TAG, "saving bitmap to file " + file);
                ostream = new FileOutputStream(file);
                bm2.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();

            } catch (IOException ex) {
                WFLog.e(TAG, "exception saving file");
                ex.printStackTrace();
                return false;
            } finally {
                WFLog.e(TAG, "saving image return true");
                if (bm2 != null)
                {
                    bm2.recycle();
                    bm2 = null;
                }
                if (ostream != null) {
                    try {
                        ostream.close();
                        ostream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                WFLog.d(TAG, "saving bitmap to file " + FILE_NAME);
                // With the marker present, FILE_NAME is opened as it stands, with no folder
                // prefix.
                ostream = new FileOutputStream(FILE_NAME);
                bm2.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();
            } catch (IOException ex) {
                WFLog.e(TAG, "exception saving file");
                ex.printStackTrace();
                return false;
            } finally {
                WFLog.e(TAG, "saving image return true");
                if (bm2 != null)
                {
                    bm2.recycle();
                    bm2 = null;
                }
                if (ostream != null) {
                    try {
                        ostream.close();
                        ostream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return true;
    }

    /**
     * Creates a 200x100 texture with the text in red at size 60. One or two characters are shifted
     * right to x 34 or 18, and longer text starts at 0. Nearest filtering keeps texel edges sharp
     * when the quad is scaled.
     */
    private int createDdayTexture(String text) {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint mTextPaint = new Paint();
        mTextPaint.setTypeface(mTF_SamsungSans_Min);
        mTextPaint.setTextSize(60);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setARGB(0xff, 0xff, 0, 0);
        float valY = 77;
        float valX = 0;

        // Only one- and two-character text is re-centred; three characters start at the left edge.
        if (text.length() == 1) {
            valX = 34;
        } else if (text.length() == 2) {
            valX = 18;
        }

        canvas.drawText(text, valX, valY, mTextPaint);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        int textureID = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);

        // Clamping stops the opposite edge from bleeding in when sampling at the borders.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The bitmap is recycled right after upload, because GL keeps its own copy of the pixels.
        bitmap.recycle();

        return textureID;
    }

    /**
     * Same as createDdayTexture, but 100x100, white, size 90 and with linear filtering. A single
     * digit is placed at 25 or 21 when the clock type string contains the black or blue luxury
     * marker, and at 18 otherwise.
     */
    private int createScoreTexture(String text) {
        WFLog.i(TAG, "createScoreTexture - str : " + text + " / mSelectedClock : " + mSelectedClock);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint mTextPaint = new Paint();
        mTextPaint.setTypeface(mTF_SamsungOne_Hour);
        mTextPaint.setTextSize(90);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setARGB(0xff, 0xff, 0xff, 0xff);
        float valY = 77;
        float valX = -3;

        // Text with more than one character starts at x -3.
        if (text.length() == 1) {
            if (mSelectedClock.contains("luxury_black")) {
                valX = 25;
            }else if (mSelectedClock.contains("luxury_blue")) {
                valX = 21;
            }else {
                valX = 18;
            }
        }

        canvas.drawText(text, valX, valY, mTextPaint);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        int textureID = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();

        return textureID;
    }

    //----bitmap texture creation---------------------------------------------------------------
    private int createTexture(int ImageID) {
        // Creates a texture with linear filtering and edge clamping and fills it from a raw
        // drawable resource. Callers pass the placeholder, so each texture shows that image until
        // bindBmpTexture uploads the real bitmap.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int textureID = 0;
        Bitmap bitmap;

        textureID = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        // The stream is closed in finally even if decoding throws.
        InputStream is = mContext.getResources().openRawResource(ImageID);
        try {
            bitmap = BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
                is = null;
            } catch (IOException e) {
                // Ignore.
            }
        }

        // Uploads the decoded pixels, then recycles the bitmap because GL holds its own copy.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        WFLog.i(TAG, "createTexture() - ImageID : " + ImageID + " / texture : " + textureID);
        return textureID;
    }

    /**
     * Binds and fills the texture for one layer and sets mMVPMatrix for the draw that follows.
     * Text IDs ignore textureID and the passed bitmap: "::date_txt" uses the shared date texture
     * at coordDateBtn_txt, and "::dday_txt" uses slot 1 or 2's D-day texture at its text box.
     * Other layers use the bitmap's own size at x, y.
     */
    private void bindBmpTexture(int textureID, Bitmap bmp, String imageName, int x, int y, boolean isRotation, float rotation) {
        WFLog.d(TAG, "imageID = " + imageName);
        // Checked first, so a date text ID always draws at the date-button box whatever position
        // the caller passes.
        if(imageName != null && imageName.contains("::date_txt")) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mDateTexture);
            float[] coordinate = calculatePXtoGL(coordDateBtn_txt[0],coordDateBtn_txt[1],coordDateBtn_txt[2],coordDateBtn_txt[3], true);
            organizeMatrix(coordinate[0], coordinate[1], mGLwidth, mGLheight, false, 0);

            if (mImageID_daytxt != null) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mImageID_daytxt, 0);
            }
        }else if(imageName != null && imageName.contains("::dday_txt")) {
            // An ID containing "1" fills slot 1's D-day texture. One containing "2" fills slot
            // 2's, independently.
            if(imageName.contains("1")) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mCompl1Dday);
                float[] coordinate = calculatePXtoGL(coordComp1_dday_txt[0],coordComp1_dday_txt[1],coordComp1_dday_txt[2],coordComp1_dday_txt[3], true);
                organizeMatrix(coordinate[0], coordinate[1], mGLwidth, mGLheight, false, 0);
                if (mImageID_dday1 != null) {
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mImageID_dday1, 0);
                }
            }

            if(imageName.contains("2")) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mCompl2Dday);
                float[] coordinate = calculatePXtoGL(coordComp2_dday_txt[0],coordComp2_dday_txt[1],coordComp2_dday_txt[2],coordComp2_dday_txt[3], true);
                organizeMatrix(coordinate[0], coordinate[1], mGLwidth, mGLheight, false, 0);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mImageID_dday2, 0);
            }
        }else if (bmp != null) {
            // A null bitmap binds nothing and leaves mMVPMatrix from the previous layer.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
            // The bitmap's pixel size decides the drawn size, so halved images appear half as
            // large.
            float[] coordinate = calculatePXtoGL(x,y,bmp.getWidth(),bmp.getHeight(), true);
            organizeMatrix(coordinate[0], coordinate[1], mGLwidth, mGLheight, isRotation, rotation);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
        }
    }

    /**
     * Compiles a vertex shader that transforms a_Position by u_MVPMatrix and passes a_TexCoord
     * through. The fragment shader multiplies the sampled texel by the vColor tint. Attribute
     * locations 0 and 1 are bound before linking, so a_Position and a_TexCoord keep fixed slots.
     */
    private void createShader() {
        String Vextex_ShaderCode = "uniform mat4 u_MVPMatrix;\n" +
                "attribute vec2 a_TexCoord;\n" +
                "attribute vec4 a_Position;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main()\n" +
                "{" +
                "gl_Position=u_MVPMatrix*a_Position;\n" +
                "v_TexCoord=a_TexCoord;\n" +
                "}";

        // A shader object of 0 means creation failed outright, which throws immediately.
        int Vertex_Shader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        if (Vertex_Shader == 0) {
            throw new RuntimeException("Error creating Vertex Shader");
        }

        GLES20.glShaderSource(Vertex_Shader, Vextex_ShaderCode);

        GLES20.glCompileShader(Vertex_Shader);

        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(Vertex_Shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

        // A failed compile only deletes the shader and sets its name to 0. The error then appears
        // at link time.
        if (compileStatus[0] == 0) {

            GLES20.glDeleteShader(Vertex_Shader);
            Vertex_Shader = 0;
        }


        String Fragment_ShaderCode = "precision highp float;\n"
                + "varying vec2 v_TexCoord;\n"
                + "uniform sampler2D sImage;\n"
                + "uniform vec4 vColor;"
                + "void main()\n"
                + "{\n"
                + "gl_FragColor=texture2D(sImage,v_TexCoord.xy)*vColor;\n"
                + "}";
        int Fragment_Shader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);

        if (Fragment_Shader == 0) {
            throw new RuntimeException("Error creating Fragment Shader");
        }

        GLES20.glShaderSource(Fragment_Shader, Fragment_ShaderCode);

        GLES20.glCompileShader(Fragment_Shader);

        final int[] fragmentCompileStatus = new int[1];
        GLES20.glGetShaderiv(Fragment_Shader, GLES20.GL_COMPILE_STATUS, fragmentCompileStatus, 0);

        if (fragmentCompileStatus[0] == 0) {

            GLES20.glDeleteShader(Fragment_Shader);

            Fragment_Shader = 0;
        }

        mProgramHandle = GLES20.glCreateProgram();

        if (mProgramHandle != 0) {
            GLES20.glAttachShader(mProgramHandle, Vertex_Shader);

            GLES20.glAttachShader(mProgramHandle, Fragment_Shader);

            // Bindings must come before glLinkProgram to take effect.
            GLES20.glBindAttribLocation(mProgramHandle, 0, "a_Position");
            GLES20.glBindAttribLocation(mProgramHandle, 1, "a_TexCoord");

            GLES20.glLinkProgram(mProgramHandle);

            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(mProgramHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);

            // A failed link deletes the program, and the check below throws.
            if (linkStatus[0] == 0) {

                GLES20.glDeleteProgram(mProgramHandle);
                mProgramHandle = 0;
            }

            if (mProgramHandle == 0) {
                throw new RuntimeException("Error Linking Shaders");
            }
        }

        // The handles are read after linking. Base_Rect uses them to feed positions, texture
        // coordinates, the matrix and the tint.
        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
        mTextureHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoord");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
        mColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "vColor");
        // Throws if any call above left a GL error.
        checkGlError("Error in shders");
    }

    /**
     * Sets max_radius from screen density with integer arithmetic. For example, densityDpi 320
     * gives 320 * 540 / 480 / 2 - 2 = 178, and 480 gives 268.
     */
    private void calculateGLbyResolution() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The right-hand side is computed in int and then widened to float, so fractions are lost
        // before the assignment.
        max_radius = metrics.densityDpi * 540 / 480 / 2 - 2;
        WFLog.i(TAG, "calculateGLbyResolution() - densityDpi : " + metrics.densityDpi + " / max_radius : " + max_radius);
    }
    /**
     * Returns the integer-truncated quotient input / level as a float. For example, input 450 with
     * level 200 gives 2.
     */
    private float decideMilli(float input, int level){
        float ret = 0;

        ret = (int)(input / level);
        return ret;
    }

    /**
     * Divides by 200 when coarse and by 20 otherwise, then truncates. For example, input 450 gives
     * 2 or 22.
     */
    private float decideMilli(float input, boolean coarse){
        return (int)(input / (coarse ? 200f : 20f));
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Draws the luxury white dynamic dial: layers 28 down to 1, then layer 29 last, each at a
     * fixed design position. Layers 12 and 8 turn 6 degrees per second, layer 6 adds a sub-second
     * term, and layers 2 and 1 turn the other way. Layer 3 holds the placeholder.
     */
    private void displayLuxWhiteDynamic(float msec, float msecsc) {
        bindBmpTexture(mClockDialTexture, mImageID_luxbg28, mTempImageID_luxbg28, 180, 180, false, 0f);

        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg27, mTempImageID_luxbg27, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg26, mTempImageID_luxbg26, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg25, mTempImageID_luxbg25, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg24, mTempImageID_luxbg24, 203, 92, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg23, mTempImageID_luxbg23, 84, 153, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg22, mTempImageID_luxbg22, 277, 206, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg21, mTempImageID_luxbg21, 157, 266, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        // Layer 20 is centred and drawn upright, between the fixed decorations and the moving
        // parts.
        bindBmpTexture(mClockDialTexture, mImageID_luxbg20, mTempImageID_luxbg20, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg19, mTempImageID_luxbg19, 122, 255, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg18, mTempImageID_luxbg18, 238, 255, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg17, mTempImageID_luxbg17, 179, 269, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg16, mTempImageID_luxbg16, 280, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg15, mTempImageID_luxbg15, 80, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg14, mTempImageID_luxbg14, 180, 90, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg13, mTempImageID_luxbg13, 179, 269, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        // rotation in degrees: 6 degrees per second
        bindBmpTexture(mClockDialTexture, mImageID_luxbg12, mTempImageID_luxbg12, 280, 180, true, (msec%60)*6f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg11, mTempImageID_luxbg11, 80, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg10, mTempImageID_luxbg10, 180, 90, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg8, mTempImageID_luxbg8, 280, 180, true, (msec%60)*6f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg9, mTempImageID_luxbg9, 179, 269, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg7, mTempImageID_luxbg7, 80, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        // decideMilli(msecsc, true) / 5 * 6 adds 6 degrees per 1000 units of msecsc. With the 0
        // passed by onDrawFrame it adds nothing, leaving 192 degrees at 32 seconds.
        bindBmpTexture(mClockDialTexture, mImageID_luxbg6, mTempImageID_luxbg6, 180, 90, true, (msec%60)*6f + (decideMilli(msecsc, true))/5f * 6f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg5, mTempImageID_luxbg5, 179, 269, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg4, mTempImageID_luxbg4, 180, 90, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg3, mTempImageID_luxbg3, 179, 269, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        // The negative factor turns these two layers counter-clockwise, so at 32 seconds they sit
        // at -192 degrees.
        bindBmpTexture(mClockDialTexture, mImageID_luxbg2, mTempImageID_luxbg2, 180, 90, true, -1f * (msec%60)*6f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg1, mTempImageID_luxbg1, 180, 90, true, -1f * (msec%60)*6f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        // Layer 29, the background chosen by wallpaper, is drawn last and lies over every other
        // dial layer.
        bindBmpTexture(mClockDialTexture, mImageID_luxbg29, mTempImageID_luxbg29, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
    }

    /**
     * Draws the 20 luxury black layers from 19 down to 1 and then layer 20 last, all upright at
     * fixed positions. The time arguments are not used, so nothing in this dial moves.
     */
    private void displayLuxBlackDynamic(float msec, float msecsc) {
        bindBmpTexture(mClockDialTexture, mImageID_luxbg19, mTempImageID_luxbg19, 265, 265, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg18, mTempImageID_luxbg18, 95, 265, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg17, mTempImageID_luxbg17, 264, 95, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg16, mTempImageID_luxbg16, 95, 95, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg15, mTempImageID_luxbg15, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg14, mTempImageID_luxbg14, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg13, mTempImageID_luxbg13, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg12, mTempImageID_luxbg12, 180, 148, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg11, mTempImageID_luxbg11, 180, 148, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg10, mTempImageID_luxbg10, 81, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg8, mTempImageID_luxbg8, 280, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg9, mTempImageID_luxbg9, 280, 178, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg7, mTempImageID_luxbg7, 81, 178, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg6, mTempImageID_luxbg6, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg5, mTempImageID_luxbg5, 180, 270, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg4, mTempImageID_luxbg4, 180, 90, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg3, mTempImageID_luxbg3, 180, 221, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg2, mTempImageID_luxbg2, 180, 221, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg1, mTempImageID_luxbg1, 180, 222, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);
        bindBmpTexture(mClockDialTexture, mImageID_luxbg20, mTempImageID_luxbg20, 180, 180, false, 0f);
        mClock.drawSquare(mMVPMatrix, mClockDialTexture, mColorWhite);

    }
}
