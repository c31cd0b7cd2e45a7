package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ExtraHandImage;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Renders the clock preview through GLSurfaceView. Nearly all image, color and coordinate state is
 * static, so it is shared by every renderer instance in the process; a second preview would
 * overwrite the first one's selection.
 */
public class ClockPreviewGLRenderer implements GLSurfaceView.Renderer {

    private static final String TAG;
    private static final String CLOCK_TYPE_LUXURY_BLACK = "luxury_black";
    private static final String CLOCK_TYPE_LUXURY_WHITE = "luxury_white";
    private static final String CLOCK_TYPE_LUXURY_BLUE = "luxury_blue";

    /**
     * Refresh scopes; a request redraws only the named group of layers, and "all" redraws every
     * group.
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
     * Name used for an empty complication slot, so that "no complication" is still a non-null
     * string.
     */
    private static final String ZZZ_NULL = "zzz_null";

    private final static String HOUR = "hour";
    private final static String MIN ="min";
    private final static String SEC ="sec";

    /**
     * Returned by the file save path; false means the capture file was not written.
     */
    private static final boolean FILE_SAVE_FAILURE = false;
    private static final boolean FILE_SAVE_SUCCESS = true;

    /**
     * Suffix appended to an asset name to choose its reversed variant.
     */
    private static final String REVERSE_POSTFIX = "_reverse";

    /**
     * Static Context held for the process lifetime; whatever context is stored here stays
     * reachable as long as this class is loaded.
     */
    private static Context mContext;
    private static int color_type_analog2_bg;

    private final static float[] mColorWhite;
    private final static float[] mColorBlack;

    private static String mLuxuryType;
    private static Bitmap mImageID_hrhand;
    private static Bitmap mImageID_hrbar;
    private static Bitmap mImageID_hrshadow;
    private static Bitmap mImageID_outerBG;
    private static Bitmap mImageID_outerBG1;
    private static Bitmap mImageID_innerBG;
    private static Bitmap mImageID_Dial;
    private static Bitmap mImageID_extraBG1;
    private static Bitmap mImageID_extraBG2;
    private static Bitmap mImageID_extraBG3;
    private static Bitmap mImageID_extraBG4;
    private static Bitmap mImageID_colorPattern;
    private static Bitmap mImageID_sechand;
    private static Bitmap mImageID_minhand;
    private static Bitmap mImageID_minbar;
    private static Bitmap mImageID_secbar;
    private static Bitmap mImageID_secshadow;
    private static Bitmap mImageID_minshadow;
    private static Bitmap mImageID_dday1;
    private static Bitmap mImageID_dday2;
    private static Bitmap mImageID_daynum;
    private static Bitmap mImageID_daytxt;
    private static Bitmap mImageID_moduleline;
    private static Bitmap mImageID_luxbg1;
    private static Bitmap mImageID_luxbg2;
    private static Bitmap mImageID_luxbg3;
    private static Bitmap mImageID_luxbg4;
    private static Bitmap mImageID_luxbg5;
    private static Bitmap mImageID_luxbg6;
    private static Bitmap mImageID_luxbg7;
    private static Bitmap mImageID_luxbg8;
    private static Bitmap mImageID_luxbg9;
    private static Bitmap mImageID_luxbg10;
    private static Bitmap mImageID_luxbg11;
    private static Bitmap mImageID_luxbg12;
    private static Bitmap mImageID_luxbg13;
    private static Bitmap mImageID_luxbg14;
    private static Bitmap mImageID_luxbg15;
    private static Bitmap mImageID_luxbg16;
    private static Bitmap mImageID_luxbg17;
    private static Bitmap mImageID_luxbg18;
    private static Bitmap mImageID_luxbg19;
    private static Bitmap mImageID_luxbg20;
    private static Bitmap mImageID_luxbg21;
    private static Bitmap mImageID_luxbg22;
    private static Bitmap mImageID_luxbg23;
    private static Bitmap mImageID_luxbg24;
    private static Bitmap mImageID_luxbg25;
    private static Bitmap mImageID_luxbg26;
    private static Bitmap mImageID_luxbg27;
    private static Bitmap mImageID_luxbg28;
    private static Bitmap mImageID_luxbg29;
    private static Bitmap mImageID_BG;
    private static int mClockBGTexture;
    private static int mDateTexture;
    private static Bitmap mImageID_showDayText;
    private static Bitmap mImageID_showDateText1;
    private static Bitmap mImageID_showDateText2;

    private static Bitmap mImageID_extraHandBG1;
    private static Bitmap mImageID_extrahand1;
    private static Bitmap mImageID_extrahand1_min;
    private static Bitmap mImageID_extrahand2;
    private static Bitmap mImageID_extrahand2_min;
    private static Bitmap mImageID_extrahand3;
    private static Bitmap mImageID_extrahand3_min;
    private static Bitmap mImageID_extrahand4;
    private static Bitmap mImageID_extrahand4_min;
    private static Bitmap mImageID_extraicon1;
    private static Bitmap mImageID_extraicon2;
    private static Bitmap mImageID_extraicon3;
    private static Bitmap mImageID_extraicon4;

    private static ArrayList<ExtraHandImage> mExtraHandImageList;
    /**
     * Bitmaps for extra hands, keyed by name; the texture map below uses the same keys, so an
     * entry added to one needs a matching entry in the other.
     */
    private static HashMap<String, Bitmap> mImageID_extraHandImageList;
    private static HashMap<String, Integer> mExtraHandImageTextureList;

    /**
     * The mTempImageID_* strings parallel the mImageID_* bitmaps of the same suffix: each names
     * the asset a bitmap is loaded from. Keep the two lists in step when adding or removing an
     * image.
     */
    private static String mTempImageID_hrhand;
    private static String mTempImageID_hrbar;
    private static String mTempImageID_hrshadow;
    private static String mTempImageID_outerBG;
    private static String mTempImageID_outerBG1;
    private static String mTempImageID_innerBG;
    private static String mTempImageID_Dial;
    private static String mTempImageID_extraBG1;
    private static String mTempImageID_extraBG2;
    private static String mTempImageID_extraBG3;
    private static String mTempImageID_extraBG4;
    private static String mTempImageID_colorPattern;
    private static String mTempImageID_sechand;
    private static String mTempImageID_minhand;
    private static String mTempImageID_minbar;
    private static String mTempImageID_secbar;
    private static String mTempImageID_secshadow;
    private static String mTempImageID_minshadow;
    private static String mTempImageID_dday1;
    /**
     * The two d-day text entries have no bitmap field of their own; they are kept only as names.
     */
    private static String mTempImageID_dday1_txt;
    private static String mTempImageID_dday2;
    private static String mTempImageID_dday2_txt;
    private static String mTempImageID_daynum;
    private static String mTempImageID_daytxt;
    private static String mTempImageID_moduleline;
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
    private static String mTempImageID_BG;
    private static String mTempImageID_showDayText;
    private static String mTempImageID_showDateText1;
    private static String mTempImageID_showDateText2;

    private static String mTempImageID_extraHandBG1;
    private static String mTempImageID_extrahand1;
    private static String mTempImageID_extrahand1_min;
    private static String mTempImageID_extrahand2;
    private static String mTempImageID_extrahand2_min;
    private static String mTempImageID_extrahand3;
    private static String mTempImageID_extrahand3_min;
    private static String mTempImageID_extrahand4;
    private static String mTempImageID_extrahand4_min;
    private static String mTempImageID_extraicon1;
    private static String mTempImageID_extraicon2;
    private static String mTempImageID_extraicon3;
    private static String mTempImageID_extraicon4;

    private static final String IMAGE_LUX_BLUE_DAY_ON = "Luxury/Luxury Analog 2/lux_be_day_num_bg.png";
    private static ClockPreviewGLSurfaceView.IClockRenderingSync mRenderSyncIface;

    private float mWidth;
    private float mHeight;

    private static final SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    /**
     * Date button coordinates for each clock style and complication layout; the COMMON arrays are
     * the default, and the GC, EVENT and PEDO_DUAL_GC arrays replace them when those complications
     * take the date position.
     */
    private static final int[]  MODERN_ANALOG_ALL_COORD_DATE_BG_COMMON;
    private static final int[]  MODERN_ANALOG_ALL_COORD_DATE_TXT_COMMON;
    private static final int[]  LUXURY_BLACK_COORD_DATE_BG_COMMON;
    private static final int[]  LUXURY_BLACK_COORD_DATE_TXT_COMMON;
    private static final int[]  LUXURY_BLACK_COORD_DATE_BG_GC;
    private static final int[]  LUXURY_BLACK_COORD_DATE_TXT_GC;
    private static final int[]  LUXURY_BLACK_COORD_DATE_BG_EVENT;
    private static final int[]  LUXURY_BLACK_COORD_DATE_TXT_EVENT;
    private static final int[]  LUXURY_WHITE_COORD_DATE_BG_COMMON;
    private static final int[]  LUXURY_WHITE_COORD_DATE_TXT_COMMON;
    private static final int[]  LUXURY_WHITE_COORD_DATE_BG_PEDO_DUAL_GC;
    private static final int[]  LUXURY_WHITE_COORD_DATE_TXT_PEDO_DUAL_GC;
    private static final int[]  LUXURY_BLUE_COORD_DATE_BG_COMMON;
    private static final int[]  LUXURY_BLUE_COORD_DATE_TXT_COMMON;

    private static final float[][][] colorlist_analogB;

    private static String mSelectedClock;
    /**
     * The date coordinates currently in use, chosen from the per-style tables above for the
     * selected clock.
     */
    private static int[]  coordDateBtn_bg;
    private static int[]  coordDateBtn_txt;

    private static int[]  coordDateBtn_txt_img1;
    private static int[]  coordDateBtn_txt_img2;
    private static int[]  coordDateBtn_txt_img3;
    /**
     * Public and static, so any class can switch the day/date button on or off; the renderer reads
     * it while drawing.
     */
    public static boolean DayDateButton;
    private static RotationInfo mDateBtnRoateInfo;

    /**
     * Holder for the pending rotation of the date button; set() overwrites whatever rotation was
     * stored before it.
     */
    public static class RotationInfo {
        /**
         * These fields are static, so every RotationInfo shares one value; constructing a new
         * instance resets the rotation for all holders, not just the new one.
         */
        public static boolean mIsRotate = false;
        public static int mAxis = 0;
        /**
         * Creating an instance clears the shared state to "not rotated, axis 0", so it also undoes
         * any earlier set() call.
         */
        public RotationInfo() {
            mIsRotate = false;
            mAxis = 0;
        }

        /**
         * Writes both shared fields together so a reader never sees the new flag paired with the
         * old axis through this call.
         */
        public void set(boolean isRotate, int axis) {
            mIsRotate = isRotate;
            mAxis = axis;
        }
    }

    private static int[]  coordHand1_bg;
    private static int[]  coordComp1_bg;
    private static int[]  coordComp1_icon;
    private static int[]  coordComp1hand;
    private static int[]  coordComp1hand_min;
    private static int[]  coordComp1_dday_txt;

    private static int[]  coordComp2_bg;
    private static int[]  coordComp2_icon;
    private static int[]  coordComp2_hand;
    private static int[]  coordComp2hand_min;
    private static int[]  coordComp2_dday_txt;

    private static int[]  coordHr;
    private static int[]  coordMin;
    private static int[]  coordSec;

    private static int[]  coordComp3_bg;
    private static int[]  coordComp3_icon;
    private static int[]  coordComp3_hand;
    private static int[]  coordComp3hand_min;

    private static int[]  coordComp4_bg;
    private static int[]  coordComp4_icon;
    private static int[]  coordComp4_hand;
    private static int[]  coordComp4hand_min;

    /**
     * When true, the color filter is applied to that complication slot's images.
     */
    private static boolean mCompl1ColorFilter;
    private static boolean mCompl2ColorFilter;
    private static boolean mCompl3ColorFilter;
    private static boolean mCompl4ColorFilter;

    private static Typeface mTF_SamsungOne_Hour;
    private static Typeface mTF_SamsungSans_Min;

    private static int mBGColor;
    /**
     * RGBA float colors passed to the shader; each array holds four values in the 0..1 range.
     */
    private static float[] colorBGdial;
    private static float[] colorTimeHand;
    private static float[] colorModuleline;
    private static float[] colorDefault;
    private static float[] colorDateBG;
    private static float[] colorDateTxt;
    private static float[] colorDdaytxt;
    private static float[] colorComplication_BGdefault;
    private static float[] colorComplication_handdefault;
    private static float[] colorComplication1_handmindefault;
    private static float[] colorComplication2_handmindefault;

    /**
     * Stays false until the clock type has been passed in; steps that depend on the selected clock
     * should check it first.
     */
    private static boolean isPassClockTypeCalled;

    private static String FILE_NAME;
    private static Runnable mScreenCapturedAction;

    // State of a pending screen capture of the preview
    private enum captureState {
         NONE
        ,READY
        ,DONE
    }
    private static captureState mScreenCaptureState;

    private static String mComplicationName;
    private static String mComplicationName_top;
    private static String mComplicationName_bottom;

    /**
     * GL handles are valid only inside the EGL context that created them; after the context is
     * lost they have to be created again in onSurfaceCreated.
     */
    private Base_Rect mClock;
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
     * Column-major 4x4 matrices in the layout android.opengl.Matrix uses; MVP = projection * view
     * * model.
     */
    private final float[] mMVPMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    /**
     * GL surface size, zero until onSurfaceChanged reports the real width and height.
     */
    private float mGLwidth = 0.0f;
    private float mGLheight = 0.0f;
    private float[] mModelMatrix = new float[16];
    /**
     * Outer radius of the dial in the same units as the coordinate arrays.
     */
    private float max_radius = 285.0f;
    private boolean mIsWC1 = false;

  }
