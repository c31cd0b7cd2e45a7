package com.samsung.android.gearoplugin.activity.clocks;

import android.opengl.GLSurfaceView;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockHand;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ExtraHandImage;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ImageFiles;
import java.util.ArrayList;
import java.util.HashMap;

public class ClockPreviewGLRenderer implements GLSurfaceView.Renderer {
    private static final SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private static int[] coordHand1_bg;
    private static boolean isPassClockTypeCalled;

    private static HashMap<String, Integer> mExtraHandImageTextureList;
    private static ArrayList<ExtraHandImage> mExtraHandImageList;
    private static ClockPreviewGLSurfaceView.IClockRenderingSync mRenderSyncIface;

    private static final String TAG;

    private static String mTempImageID_BG;
    private static String mTempImageID_outerBG;
    private static String mTempImageID_innerBG;
    private static String mTempImageID_outerBG1;
    private static String mTempImageID_Dial;
    private static String mTempImageID_daynum;
    private static String mTempImageID_moduleline;
    private static String mTempImageID_daytxt;
    private static String mTempImageID_dday1;
    private static String mTempImageID_dday2;
    private static String mTempImageID_dday1_txt;
    private static String mTempImageID_dday2_txt;
    private static String mTempImageID_hrhand;
    private static String mTempImageID_hrshadow;
    private static String mTempImageID_hrbar;
    private static String mTempImageID_minhand;
    private static String mTempImageID_minshadow;
    private static String mTempImageID_minbar;
    private static String mTempImageID_sechand;
    private static String mTempImageID_secshadow;
    private static String mTempImageID_secbar;
    private static String mSelectedClock;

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
    private static String mTempImageID_showDateText1;
    private static String mTempImageID_showDateText2;
    private static String mTempImageID_showDayText;

    private static String mLuxuryType;
    private static final float mColorWhite[];
    private static float colorComplication_BGdefault[];
    private static float colorComplication_handdefault[];
    private static float colorComplication1_handmindefault[];
    private static float colorComplication2_handmindefault[];

    // Extra complication image file names.
    // ---------------------------------------- part 1
    private static String mTempImageID_extraBG1;
    private static String mTempImageID_extrahand1;
    private static String mTempImageID_extrahand1_min;
    private static String mTempImageID_extraHandBG1;
    private static String mTempImageID_extraicon1;
    // part 2
    private static String mTempImageID_extraBG2;
    private static String mTempImageID_extrahand2;
    private static String mTempImageID_extrahand2_min;
    private static String mTempImageID_extraicon2;
    // part 3
    private static String mTempImageID_extraBG3;
    private static String mTempImageID_extrahand3;
    private static String mTempImageID_extrahand3_min;
    private static String mTempImageID_extraicon3;
    // part 4
    private static String mTempImageID_extraBG4;
    private static String mTempImageID_extrahand4;
    private static String mTempImageID_extrahand4_min;
    private static String mTempImageID_extraicon4;

    public static void setAsBGimage(String flag, final String fileName) {
        WFLog.i(TAG, "setAsBGimage() - " + "flag : " + flag + " / fileName : " + fileName);

        // A flag containing "filename" means fileName is a user-picked background; any other flag
        // is matched against clock type names and sets that clock's default background, and
        // fileName is then ignored.
        if(flag.contains("filename")) {
            mTempImageID_BG = fileName;
            // mSelectedClock must be set before this call; the branches test it with contains(),
            // so the order of the checks matters where one clock name could contain another.
            if(mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury")) {
                mLuxuryType = verifyLuxuryType();
                // Only the luxury type holding "luxury_blue" needs its date images reloaded when
                // the background changes.
                if(mLuxuryType.contains("luxury_blue")) {
                    refreshLoadBitmapDate_LuxBlue();
                }
            } else if(mSelectedClock.contains("com.samsung.watch-face-editor-special") && decideWhichBG_Special()) {
                refreshLoadBitmapDate_Special();
            } else if (mSelectedClock.contains("com.samsung.watch-face-editor-simple-b")) {
                decideWhichBG_Analog2(false);
            }

            // Simple B is the only clock whose type is passed to setComplicationClock() as a flag.
            final boolean isSimpleTypeB = mSelectedClock.contains("com.samsung.watch-face-editor-simple-b");

            // Complications are rebuilt from the selected list after a new background, with each
            // id keyed by its location; an empty list still calls setComplicationClock() with an
            // empty set.
            ComplicationSet compliset = new ComplicationSet();
            ArrayList<Complication> selected_compli_List = mSettingsClockPreviewInfo.getSelectedComplicationList();
            if (!selected_compli_List.isEmpty()) {
                int listSize = selected_compli_List.size();
                // If two complications share a location, the later one in the list is the one kept
                // in the set.
                for (int loopIdx = 0; loopIdx < listSize; loopIdx++) {
                    compliset.setId(selected_compli_List.get(loopIdx).getLocation(), selected_compli_List.get(loopIdx).getID());
                }
            }
            setComplicationClock(compliset, isSimpleTypeB, true);
        }else if(flag.contains("com.samsung.watch-face-editor-simple-a")) {
            mTempImageID_BG = "Analog/Simple A/analog_st_01.png";

        }else if(flag.contains("com.samsung.watch-face-editor-simple-b")) {
            mTempImageID_BG = "Analog/Simple B/analog_st_b_01.png";

        }else if(flag.contains("com.samsung.watch-face-editor-analog-luxury")) {
            mTempImageID_BG = "Luxury/Luxury Analog 3/lux_3_bg_03.png";
        }
    }

    public static void setDialClock(final String imageName) {
        WFLog.i(TAG, "setDialClock() - imageName : " + imageName);
        mTempImageID_Dial = imageName;
        // Only the file name is stored here; the dial texture is rebuilt by
        // refreshLoadBitmap("dial").
        refreshLoadBitmap("dial");
    }

    public static void setClockHand() {
        ClockHand mClockhand =
                mSettingsClockPreviewInfo.getClockHandsInfo().getSelectedClockHand();
        WFLog.i(TAG, "setClockHand() + clockHand : " + mClockhand);

        if (mClockhand != null) {
            // Drawing start is reported to the sync interface here only if the clock-type path has
            // not already reported it, so it is sent once.
            if (!isPassClockTypeCalled) {
                mRenderSyncIface.informDrawingStarted(mSelectedClock);
            }
            // A hand texture that comes back empty is stored as "zzz_null", the same marker
            // initEntireTexture() puts in every slot, so one value means "nothing to draw"
            // everywhere.
            mTempImageID_hrhand = (mClockhand.getHourTexture().getMainTexture().isEmpty()) ? "zzz_null" : mClockhand.getHourTexture().getMainTexture();
            mTempImageID_hrshadow = (mClockhand.getHourTexture().getShadowTexture().isEmpty()) ? "zzz_null" : mClockhand.getHourTexture().getShadowTexture();
            mTempImageID_hrbar = (mClockhand.getHourTexture().getBarTexture().isEmpty()) ? "zzz_null" : mClockhand.getHourTexture().getBarTexture();

            mTempImageID_minhand = (mClockhand.getMinTexture().getMainTexture().isEmpty()) ? "zzz_null" : mClockhand.getMinTexture().getMainTexture();
            mTempImageID_minshadow = (mClockhand.getMinTexture().getShadowTexture().isEmpty()) ? "zzz_null" : mClockhand.getMinTexture().getShadowTexture();
            mTempImageID_minbar = (mClockhand.getMinTexture().getBarTexture().isEmpty()) ? "zzz_null" : mClockhand.getMinTexture().getBarTexture();

            int colorId = mSettingsClockPreviewInfo.getColorTable().getSelectedColorTableId();
            // A color table id above zero picks a second hand drawn for that color; if the lookup
            // returns null or empty, the hand's own main texture is used, as it is for id zero or
            // below.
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

            ImageFiles imageFileList = mClockhand.getImageFileList();
            if (imageFileList != null) {
                ArrayList<String> imagefileNames = imageFileList.getAllImageFileName();
                if (!imagefileNames.isEmpty()) {
                    // Only the first file of the hand's image list is used, as the background of
                    // extra hand 1, and its coordinates are fixed at (180, 180).
                    mTempImageID_extraHandBG1 = imagefileNames.get(0);
                    coordHand1_bg[0] = 180;
                    coordHand1_bg[1] = 180;
                }
            }
            // The texture map is cleared after the new extra-hand list is stored, so no ids for
            // the old hand's images survive the "hand" reload.
            mExtraHandImageList = mClockhand.getExtraHandImageList();
            mExtraHandImageTextureList.clear();
            refreshLoadBitmap("hand");
        } else {
            WFLog.e(TAG, "mClockhand is null");
        }
        // The hand color is reset to white even when no hand is selected.
        setClockHandColor(mColorWhite);
    }

    /**
     * Sets every image slot back to "zzz_null" or its default and then resets the complication
     * slots and colors, so no image from the last clock is left behind.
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
        // Entries starting with "::" are not file paths like the other defaults; they hold a
        // prefixed key, here for the date and d-day text slots.
        mTempImageID_daytxt = "::" + "date_txt_clear";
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
        // The seconds bar is the one hand slot that starts with a real image instead of
        // "zzz_null", so it keeps that image until setClockHand() sets it from the selected hand.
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

        initCompliTexture(); // init all about compli textures
    }

    /**
     * Public so that the complication slots and colors can be cleared without touching the clock's
     * background or hand images.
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

    private static void initCompliColor() {
        WFLog.i(TAG, "initCompliColor()");
        // All four complication colors point to the same mColorWhite array rather than to copies,
        // so changing the elements of one changes them all.
        colorComplication_BGdefault = mColorWhite;
        colorComplication_handdefault = mColorWhite;
        colorComplication1_handmindefault = mColorWhite;
        colorComplication2_handmindefault = mColorWhite;
    }

}
