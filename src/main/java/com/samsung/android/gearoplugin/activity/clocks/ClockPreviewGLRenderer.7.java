package com.samsung.android.gearoplugin.activity.clocks;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.DateButton;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Dial;

public class ClockPreviewGLRenderer implements GLSurfaceView.Renderer {
    private static final String TAG;

    private static final float[] mColorWhite;
    private static final float[] mColorBlack;
    private static final SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private static String mSelectedClock;
    private static float[] colorDateTxt;
    private static float[] colorDateBG;
    private static float[] colorDdaytxt;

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
    private static String mTempImageID_daynum;
    private static String mTempImageID_moduleline;

    /**
     * Loads the Luxury Analog 3 images into the shared static bitmap slots. Slot 3 is never
     * assigned here, so it keeps any bitmap and path left by loadImageBG_LB; callers for this
     * style must not rely on slot 3.
     */
    private static void loadImageBG_LW() {
        WFLog.i(TAG, "loadImageBG_LW()");

        mTempImageID_luxbg1 = "Luxury/Luxury Analog 3/Dynamic/b1-a.PNG";
        mTempImageID_luxbg2 = "Luxury/Luxury Analog 3/Dynamic/b1-b.PNG";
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
        // A wallpaper id outside "1".."3" leaves mTempImageID_luxbg29 unchanged, so the background
        // from the previous load (possibly from another clock's path) is reloaded; a null id
        // throws NullPointerException here, since switch on a String calls hashCode.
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

        // Each loadBitmap call receives the slot's current bitmap together with the new path, so
        // the order of assigning paths first and loading second must be kept: loading before the
        // path is set would use the previous style's path.
        mImageID_luxbg1 = loadBitmap(mImageID_luxbg1, mTempImageID_luxbg1);
        mImageID_luxbg2 = loadBitmap(mImageID_luxbg2, mTempImageID_luxbg2);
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
     * Loads the Luxury Analog 1 images into the same static slots used by loadImageBG_LW. Only
     * slots 1 to 20 are written; slots 21 to 29 keep whatever an earlier Analog 3 load put there.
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
        // Only ids "4".."6" set mTempImageID_luxbg20; any other id keeps whatever path the field
        // last held, and a null id throws NullPointerException.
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

        // Paths are all set before any bitmap is loaded, including the wallpaper-dependent slot 20
        // chosen just above.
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
     * Sets the date text and date background colors, date image and Neo dial color from the
     * current preview settings, then reloads the "etc" bitmaps. Defaults are black text on white
     * whenever the background has no changeable date button or none is selected.
     */
    private void setClockColorTheme() {
        WFLog.i(TAG, "setClockColorTheme()");
        colorDateTxt = mColorBlack;
        colorDateBG = mColorWhite;

        if (mSettingsClockPreviewInfo.getBGInfo().isChangeableDateButton()) {
            // A missing selected date button is logged and leaves the black-on-white defaults;
            // mTempImageID_daynum and colorDdaytxt then keep their earlier values.
            DateButton dateBtn = mSettingsClockPreviewInfo.getDateButtonsInfo().getSelectedDateButton();
            if (dateBtn != null) {
                mTempImageID_daynum = dateBtn.getImageFileName();
                WFLog.d(TAG, "mTempImageID_daynum - " + mTempImageID_daynum);
                colorDateTxt = ClockUtils.inttorgb(dateBtn.getColor().getR(), dateBtn.getColor().getG(),
                        dateBtn.getColor().getB());
                // The day text color follows the date button color unless overridden below.
                colorDdaytxt = colorDateTxt;

                // Simple B with date button 12 uses white date text
                if (mSettingsClockPreviewInfo.getSelectedClockType().equals("com.samsung.watch-face-editor-simple-b")) {
                    // The white override applies only when both the clock type and the button id
                    // match exactly; the clock type is compared by equals, unlike the contains
                    // test on mSelectedClock below.
                    if (dateBtn.getId().equals("12")) {
                        colorDateTxt = mColorWhite;
                        colorDdaytxt = mColorWhite;
                    }
                }
            } else {
                WFLog.e(TAG, "dateBtn is NULL!!!");
            }
        }
        // Matched with contains, so any clock id containing the Neo prefix takes this branch. The
        // Neo date images are set after the date button step, so for Neo they replace the date
        // button image when the date is shown.
        if (mSelectedClock.contains("com.samsung.watch-face-editor-neo")) {
            if (mSettingsClockPreviewInfo.getShownState_ShowDate()) {
                mTempImageID_moduleline = "Analog/Neo/neo_style_date_bg_stroke.png";
                mTempImageID_daynum = "Analog/Neo/neo_style_date_bg.png";
            }

            // With no selected dial the Neo color is left unchanged.
            Dial dial = mSettingsClockPreviewInfo.getDialsInfo().getSelectedDial();
            if (dial != null) {
                setNEOcolor(ClockUtils.inttorgb(dial.getColor().getR(), dial.getColor().getG(),
                        dial.getColor().getB()));
            }
        }

        // Runs last so the bitmaps are reloaded with the paths and colors chosen above.
        refreshLoadBitmap("etc");
    }
}
