package com.samsung.android.gearoplugin.activity.clocks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.DateButton;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ExtraHandImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Used for clock preview
 */
public class ClockPreviewGLRenderer implements GLSurfaceView.Renderer {
    private static final String TAG;
    private static final float[] mColorBlack;
    public static boolean DayDateButton = false;

    private static Bitmap mImageID_daynum = null;
    private static Bitmap mImageID_moduleline = null;

    private static String mSelectedClock;
    private static final SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private static boolean isPassClockTypeCalled = false;

    private static int[] coordDateBtn_bg = null;
    private static int[] coordDateBtn_txt_img1 = null;
    private static int[] coordDateBtn_txt_img2 = null;
    private static int[] coordDateBtn_txt_img3 = null;

    //Complication Area
    private static boolean mCompl1ColorFilter = false;
    private static boolean mCompl2ColorFilter = false;
    private static boolean mCompl3ColorFilter = false;
    private static boolean mCompl4ColorFilter = false;

    private static RotationInfo mDateBtnRoateInfo = new RotationInfo();

    private float mWidth;


    private static String mTempImageID_dday1 = null;
    private static String mTempImageID_dday2 = null;
    private static Bitmap mImageID_dday1 = null;
    private static Bitmap mImageID_dday2 = null;
    private static ArrayList<ExtraHandImage> mExtraHandImageList = null;
    private static HashMap<String, Bitmap> mImageID_extraHandImageList = new HashMap<String, Bitmap>();

    private static float[] colorTimeHand;
    private static float[] colorModuleline;
    private static float[] colorDateBG;
    private static float[] colorDateTxt;

    private static Bitmap mImageID_daytxt = null;

    private static Bitmap mImageID_BG = null;
    private static Bitmap mImageID_innerBG = null;
    private static Bitmap mImageID_outerBG = null;
    private static Bitmap mImageID_outerBG1 = null;
    private static Bitmap mImageID_Dial = null;
    private static Bitmap mImageID_showDateText1 = null;
    private static Bitmap mImageID_showDateText2 = null;
    private static Bitmap mImageID_showDayText = null;

    private static Bitmap mImageID_hrshadow = null;
    private static Bitmap mImageID_hrhand = null;
    private static Bitmap mImageID_minshadow = null;
    private static Bitmap mImageID_minhand = null;
    private static Bitmap mImageID_secshadow = null;
    private static Bitmap mImageID_sechand = null;

    private static Bitmap mImageID_hrbar = null;
    private static Bitmap mImageID_minbar = null;
    private static Bitmap mImageID_secbar = null;

    private static String mTempImageID_hrshadow = null;
    private static String mTempImageID_hrhand = null;
    private static String mTempImageID_hrbar = null;
    private static String mTempImageID_minshadow = null;
    private static String mTempImageID_minhand = null;
    private static String mTempImageID_minbar = null;
    private static String mTempImageID_secshadow = null;
    private static String mTempImageID_sechand = null;
    private static String mTempImageID_secbar = null;

    private static String mTempImageID_outerBG = null;
    private static String mTempImageID_outerBG1 = null;
    private static String mTempImageID_moduleline = null;
    private static String mTempImageID_showDateText1 = null;
    private static String mTempImageID_showDateText2 = null;
    private static String mTempImageID_showDayText = null;
    private static String mTempImageID_BG = null;
    private static String mTempImageID_innerBG = null;
    private static String mTempImageID_Dial = null;

    private static String mTempImageID_daynum = null;
    private static String mTempImageID_daytxt = null;

    private static String mTempImageID_extraBG1 = null;
    private static String mTempImageID_extraBG2 = null;
    private static String mTempImageID_extraBG3 = null;
    private static String mTempImageID_extraBG4 = null;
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
    private static String mTempImageID_extraHandBG1 = null;



    private static Bitmap mImageID_extraBG1 = null;
    private static Bitmap mImageID_extraBG2 = null;
    private static Bitmap mImageID_extraBG3 = null;
    private static Bitmap mImageID_extraBG4 = null;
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
    private static Bitmap mImageID_extraHandBG1 = null;

    private static ClockPreviewGLSurfaceView.IClockRenderingSync mRenderSyncIface;

    /**
     * Tints the bitmap with the current colour from the colour table. When a tint is applied, the
     * result is a new mutable ARGB_8888 copy, so callers must store the returned value and not
     * rely on the argument.
     */
    private static Bitmap applyColorFilter(Bitmap bitmap) {
        SettingsClockPreviewInfo clockPreviewInfo = mSettingsClockPreviewInfo;

        // Any null in the colour table, its current colour or one of its channels returns the
        // bitmap unchanged, so the complication background is drawn without a tint.
        if(clockPreviewInfo.getColorTable() != null && clockPreviewInfo.getColorTable().getCurColor() != null) {
            String red = clockPreviewInfo.getColorTable().getCurColor().getR();
            String green = clockPreviewInfo.getColorTable().getCurColor().getG();
            String blue = clockPreviewInfo.getColorTable().getCurColor().getB();

            if(red != null && green != null && blue != null)
            {
                Paint paint = new Paint();
                LightingColorFilter colorFilter;

                colorFilter = new LightingColorFilter(0x00000000, ClockUtils.rgbtoint(red, green, blue));
                paint.setColorFilter(colorFilter);

                // Draws the copy onto itself through the filter. With add 0 and multiply by the
                // current RGB, each channel becomes channel * colour / 255; alpha is not changed.
                // Example: a white pixel (255,255,255) with colour (255,128,0) becomes
                // (255,128,0). The copy is mutable, so the Canvas can write to it; the original
                // bitmap is left as it was.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        }
        return bitmap;
    }

    public static void setComplicationColor(){
        refreshLoadBitmap("complication");
    }

    /**
     * Reloads one group of bitmaps from their mTempImageID_* names. "all" reloads every group; the
     * others are "bg", "dial", "complication", "hand" and "etc". Any other string only logs. A
     * null type throws at the first equals call.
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

            // The tint runs after the loads so it acts on the freshly loaded bitmaps. Each call on
            // the "complication" path reloads first, so the tint is not applied twice to the same
            // image.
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

            // The map is cleared before it is refilled, so ids that are no longer in the list
            // leave no stale bitmaps behind. Bitmaps load without reuse (null), and a duplicate id
            // keeps only the last entry.
            if (mExtraHandImageList != null) {
                mImageID_extraHandImageList.clear();
                for (ExtraHandImage ehi : mExtraHandImageList) {
                    Bitmap extraHandBitmap = loadBitmap(null, ehi.getFileName());
                    mImageID_extraHandImageList.put(ehi.getId(), extraHandBitmap);
                }
            }
        }
        if (type.equals("all") || type.equals("etc")) {
            // mSelectedClock must be set before an "etc" or "all" refresh, or contains throws. It
            // is a static field with no default value.
            if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury") && verifyLuxuryType().contains("luxury_blue")) {
                setDayBtnImage_LB(DayDateButton);
            }
            if (mSelectedClock.contains("com.samsung.watch-face-editor-special") && decideWhichBG_Special()) {
                SettingsClockPreviewInfo clockPreviewInfo = mSettingsClockPreviewInfo;
                // The date button counts as shown if either the button image info or the show-date
                // state is set. The result is also stored in the static DayDateButton flag.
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
            // These loads run after the special-clock branch because that branch may replace
            // mTempImageID_daynum with the selected date button's file.
            mImageID_daynum = loadBitmap(mImageID_daynum, mTempImageID_daynum);
            mImageID_moduleline = loadBitmap(mImageID_moduleline, mTempImageID_moduleline);
            mImageID_daytxt = loadBitmap(mImageID_daytxt, mTempImageID_daytxt);
            // Runs last, after the date-related bitmaps above have been loaded.
            setShowDateImageForSolis();
        }
    }

    /**
     * Works out the date button layout for the current day: the background position, one or two
     * digit images with their positions, and the weekday image. Nothing is done when the preview
     * info or the date button image info is null.
     */
    private static void setShowDateImageForSolis() {
        SettingsClockPreviewInfo clockPreviewInfo = mSettingsClockPreviewInfo;
        if (clockPreviewInfo != null && clockPreviewInfo.getDateButtonImgInfo() != null) {
            WFLog.i(TAG, "setShowDateImageForSolis()");
            int axis = clockPreviewInfo.getDateButtonImgInfo().getAxis();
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
                // Gets the day of the month (1 to 31) from the default-locale "d" format. Example:
                // 27 gives tens 2 and units 7; 5 gives tens 0 and units 5.
                int dayOfMonth = Integer.valueOf(new SimpleDateFormat("d").format(new Date()));
                int tens = dayOfMonth / 10;
                int units = dayOfMonth % 10;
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
                    // Two digits are shifted by a sixth of the date width either side of left.
                    // Example: dateWidth 60 and left 100 put the digits at x 90 and x 110.
                    int[] coords = new int[2];
                    int offset = dateWidth / 6;
                    coords[0] = left - offset;
                    coords[1] = top;
                    coordDateBtn_txt_img1 = coords;
                    coordDateBtn_txt_img2 = new int[]{left + offset, top};
                }
                // A null name is replaced with a fixed name rather than passed on to loadBitmap.
                // In the single-digit branch mTempImageID_showDateText2 is not reset, so it keeps
                // the value from the previous call.
                if (mTempImageID_showDateText1 == null) {
                    mTempImageID_showDateText1 = "zzz_null";
                }
                if (mTempImageID_showDateText2 == null) {
                    mTempImageID_showDateText2 = "zzz_null";
                }
                mImageID_showDateText1 = loadBitmap(mImageID_showDateText1, mTempImageID_showDateText1);
                mImageID_showDateText2 = loadBitmap(mImageID_showDateText2, mTempImageID_showDateText2);
                Bitmap secondDigit = mImageID_showDateText2;
                if (isRotated) {
                    Bitmap firstDigit = mImageID_showDateText1;
                    if (firstDigit != null && secondDigit != null) {
                        int width = firstDigit.getWidth();
                        // Only rotation axes below 90 shift the first digit, by half its width:
                        // right on x and up on y. Example: a width of 20 moves it by +10 on x and
                        // -10 on y. This writes into the coordinate array in place, so it depends
                        // on coordDateBtn_txt_img1 having just been reassigned above.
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
                // The weekday comes from an English short name, such as "Mon", so the image lookup
                // does not depend on the device locale.
                String dayOfWeek = new SimpleDateFormat("E", Locale.ENGLISH).format(new Date());
                coordDateBtn_txt_img3 = new int[]{left, top};
                String dayImage = clockPreviewInfo.getDateButtonImgInfo()
                        .getDayImage(dayOfWeek, clockPreviewInfo.getBGInfo().getSelectedDateButtonId());
                // When no day image is found, the previous name and bitmap are kept.
                if (dayImage != null) {
                    mTempImageID_showDayText = dayImage;
                    mImageID_showDayText = loadBitmap(mImageID_showDayText, dayImage);
                }
            }
        }
    }

    /**
     * Refreshes only the day-number bitmap for the luxury blue face. The face check is repeated
     * here so callers can use it without checking first.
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
     * Does the same date-button step as the "etc" branch of refreshLoadBitmap, but reloads only
     * the day-number bitmap.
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
     * Any pending GL error is logged and then thrown, which stops the caller at the operation
     * named in op. It must run on the GL thread, because glGetError reads that thread's context.
     */
    private static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != 0) {
            WFLog.e(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * Before passClockType has been called, the sync interface is told that drawing has started
     * for the selected clock. mRenderSyncIface must be set before this call. The same array is
     * shared for the hand, module line and date text colours, so a later change to it shows in all
     * three. The date background is set to black.
     */
    public static void setNEOcolor(float[] colorModuleline) {
        WFLog.i(TAG, "setNEOcolor()");
        if (!isPassClockTypeCalled) {
            mRenderSyncIface.informDrawingStarted(mSelectedClock);
        }
        setClockHandColor(colorModuleline);
        // Qualified with the class name because the parameter has the same name as the static
        // field.
        ClockPreviewGLRenderer.colorModuleline = colorModuleline;
        colorDateTxt = colorModuleline;
        colorDateBG = mColorBlack;
    }

    private static void setClockHandColor(float[] colorTimeHand) {
        WFLog.i(TAG, "setClockHandColor()");
        ClockPreviewGLRenderer.colorTimeHand = colorTimeHand;
    }
}
