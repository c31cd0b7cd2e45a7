package com.samsung.android.gearoplugin.activity.clocks;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;
import java.util.ArrayList;

/**
 * Renderer for the clock preview. Bitmaps, texture IDs and coordinates are static, so every
 * instance shares and overwrites the same state.
 */
public class ClockPreviewGLRenderer implements GLSurfaceView.Renderer {
    private static final String TAG;

    /**
     * Capture progress. DONE is reset to NONE when a new clock type is passed.
     */
    private enum captureState {
        NONE, READY, DONE
    }

    private static Bitmap mImageID_BG;
    private static Bitmap mImageID_outerBG;
    private static Bitmap mImageID_outerBG1;
    private static Bitmap mImageID_innerBG;

    private static int[] coordHr;
    private static int[] coordMin;
    private static int[] coordSec;
    private static int[] coordDateBtn_bg;
    private static int[] coordDateBtn_txt;
    private static int[] coordComp1_bg;
    private static int[] coordComp1_icon;
    private static int[] coordComp1hand;
    private static int[] coordComp1hand_min;
    private static int[] coordComp1_dday_txt;
    private static int[] coordComp2_bg;
    private static int[] coordComp2_icon;
    private static int[] coordComp2_hand;
    private static int[] coordComp2hand_min;
    private static int[] coordComp3_bg;
    private static int[] coordComp3_icon;
    private static int[] coordComp3_hand;
    private static int[] coordComp3hand_min;
    private static int[] coordComp4_bg;
    private static int[] coordComp4_icon;
    private static int[] coordComp4_hand;
    private static int[] coordComp4hand_min;

    private static String mTempImageID_BG;
    private static String mTempImageID_innerBG;
    private static String mTempImageID_outerBG;
    private static String mTempImageID_outerBG1;
    private static String mTempImageID_hrshadow;
    private static String mTempImageID_hrbar;
    private static String mTempImageID_hrhand;
    private static String mTempImageID_minshadow;
    private static String mTempImageID_minbar;
    private static String mTempImageID_minhand;
    private static String mTempImageID_secshadow;
    private static String mTempImageID_secbar;
    private static String mTempImageID_sechand;
    private static String mTempImageID_daytxt;
    private static String mTempImageID_Dial;
    private static String mTempImageID_dday1_txt;
    private static String mTempImageID_dday2_txt;
    private static String mTempImageID_extraBG1;
    private static String mTempImageID_extraBG2;
    private static String mTempImageID_extraBG3;
    private static String mTempImageID_extraBG4;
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
    private static final SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private static final float[] mColorBlack;
    private static float[] colorDdaytxt;
    private static String mLuxuryType;
    private static String mSelectedClock;

    private static boolean isPassClockTypeCalled = false;
    private static captureState mScreenCaptureState;
    private static ClockPreviewGLSurfaceView.IClockRenderingSync mRenderSyncIface;

    /**
     * Set on every passClockType call that has preview settings, and shared statically.
     */
    public static boolean DayDateButton = false;


    /**
     * Rebuilds every texture ID for the chosen clock, then reports completion through iface. iface
     * must be non-null, because informDrawingDone is called at the end of every path, including
     * the null-settings path.
     */
    public void passClockType(String clocktype, ClockPreviewGLSurfaceView.IClockRenderingSync iface) {
        WFLog.i(TAG, "passClockType() - clocktype : " + clocktype);
        mSelectedClock = clocktype;
        mRenderSyncIface = iface;
        // A finished capture is reset so that the next one can run
        if (ClockPreviewGLRenderer.mScreenCaptureState == captureState.DONE) {
            ClockPreviewGLRenderer.mScreenCaptureState = captureState.NONE;
        }
        isPassClockTypeCalled = true;

        // All textures are reset first. Every clock-specific assignment below overrides this
        // baseline, so it must stay ahead of them.
        initEntireTexture();

        if (mSettingsClockPreviewInfo != null) {
            boolean bNewClock = true;
            if (mSelectedClock.equals("com.samsung.watch-face-editor-neo")) { // Set image path
                mTempImageID_innerBG = "Analog/Neo/neo_style_pattern_color.png";
                mTempImageID_outerBG = "Analog/Neo/neo_style_gradien_cover.png";
                mTempImageID_outerBG1 = "Analog/Neo/neo_style_unit.png";

                // Neo-only overlay layers are loaded here, before the shared background load and
                // any complication setup.
                mImageID_innerBG = loadBitmap(mImageID_innerBG, mTempImageID_innerBG);
                mImageID_outerBG = loadBitmap(mImageID_outerBG, mTempImageID_outerBG);
                mImageID_outerBG1 = loadBitmap(mImageID_outerBG1, mTempImageID_outerBG1);
            }

            boolean flag_changeableBGComp = false;
            // A missing BG info counts as not changeable. The else branch then reads BG info again
            // through the parser singleton.
            if (mSettingsClockPreviewInfo.getBGInfo() != null && mSettingsClockPreviewInfo.getBGInfo().isChangeableBGComplication()) {
                flag_changeableBGComp = true;
            }
            // Check to determine whether using preview or reference-picture for set BG in clock type is changeable-BG-complication.
            if (flag_changeableBGComp) {
                /**** MAKE COMPLICATION-INFO (ClockType Option) ****/
                ComplicationSet complicationInfo = new ComplicationSet();
                ArrayList<Complication> selected_complicationlist = mSettingsClockPreviewInfo.getSelectedComplicationList();
                // An empty selection leaves complicationInfo without IDs, and setComplicationClock
                // still runs with it.
                if (!selected_complicationlist.isEmpty()) {
                    for (int i = 0, size = selected_complicationlist.size(); i < size; i++) {
                        complicationInfo.setId(selected_complicationlist.get(i).getLocation(), selected_complicationlist.get(i).getID());
                    }
                }
                setComplicationClock(complicationInfo, false, bNewClock);
            } else {
                // get Image ID
                ArrayList<String> tempBGInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getSelectedBGList();
                // With no selected background, mTempImageID_BG keeps its value from
                // initEntireTexture or an earlier call, and that value is still loaded below.
                if (tempBGInfo != null && !tempBGInfo.isEmpty()) {
                    mTempImageID_BG = tempBGInfo.get(0);
                } else {
                    WFLog.e(TAG, "mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList() is NULL!!!");
                }
            }
            // This runs for both branches, so whatever mTempImageID_BG holds at this point becomes
            // the background bitmap.
            mImageID_BG = loadBitmap(mImageID_BG, mTempImageID_BG);
            // Luxury matches by prefix containment and simple-b by containment, while Neo and
            // world time need an exact equals.
            if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury")) {
                mLuxuryType = verifyLuxuryType();
            } else if (mSelectedClock.contains("com.samsung.watch-face-editor-simple-b")) {
                decideWhichBG_Analog2(true);
            }
            mTempImageID_daytxt = "::date_txt";
            // Set the reference-picture of ClockHand
            setClockHand();
            // set clock colortheme for main-deco
            setClockColorTheme();

            // The date button is shown if either its image info or the show-date state says so.
            DayDateButton = mSettingsClockPreviewInfo.getDateButtonImgInfo().getIsShown() ||
                                    mSettingsClockPreviewInfo.getShownState_ShowDate();
            // if the clock has changeable complication, the TR-Table hasn't affect.
            if (!flag_changeableBGComp) {
                boolean flag_FIXEDcomplication = false;
                // simple-b is the only clock treated as having fixed complications here. It also
                // got its background decided above.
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
                setComplicationClock(complicationInfo, flag_FIXEDcomplication, bNewClock);
                // Fixed-complication clocks need explicit coordinates and a complication reload.
                // Otherwise the IDs set by setComplicationClock are not reflected in loaded
                // bitmaps.
                if (flag_FIXEDcomplication) {
                    setCoordComplication(complicationInfo);
                    refreshLoadBitmap("complication");
                }
            }
            // World time overrides background, dial and hands after the generic setup. Placing
            // this after setClockHand keeps these values from being overwritten.
            if (mSelectedClock.equals("com.samsung.w-watch-world")) {
                mTempImageID_BG = "Analog/World time/world_time_clock_bg.png";
                refreshLoadBitmap("bg");
                mTempImageID_Dial = "Analog/World time/world_time_city_unit_bg_01.png";
                refreshLoadBitmap("dial");
                // "zzz_null" marks a layer slot that this clock does not draw. Only the second
                // hand keeps a real image.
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

                // The top complication must exist, since getID is called on it directly. Its ID
                // picks the hand anchor positions, given as {x, y}.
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
                // One hand reload covers the cleared hour and minute layers and the world-time
                // second hand.
                refreshLoadBitmap("hand");
            }
            // Set the IDs with Colum 'TR Table'
            if (mSelectedClock.contains("com.samsung.watch-face-editor-special")) {

                // The selected wallpaper ID chooses among four fixed layouts for the special
                // clocks. Other values leave the extra slots as earlier steps set them.
                String bgID = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo().getSelectedWallPaperId();
                WFLog.d(TAG, "special bgID : " + bgID);

                switch (bgID) {
                    // Layouts 1 and 2 use all four extra slots: moon phase, month, day and
                    // pedometer. They differ only in the variant suffix of the images.
                    case "1":
                        mTempImageID_extraBG1 = "Special/premium_01_gc_calendar_moonphase_nightsky.png";
                        mTempImageID_extrahand1 = "Special/premium_01_gc_calendar_moonphase_moon.png";
                        mTempImageID_extrahand1_min = "Special/premium_01_gc_calendar_moonphase_cover_01.png";
                        mTempImageID_extraicon1 = "zzz_null";

                        mTempImageID_extraBG2 = "Special/premium_01_gc_calendar_bg_month_01.png";
                        // Month and date share the same hand image, placed by the slot 2 and slot
                        // 3 coordinates.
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

                    // Layouts 3 and 4 use only slots 1 and 4. Slots 2 and 3 are blanked with
                    // "zzz_null" so nothing left over from a previous clock is drawn there.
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

                // Coordinates are {x, y} anchors. Layouts 1 and 2 put slot 1 above centre at y 125
                // and slot 4 below at y 270.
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
                    // Text coordinates carry four values, not two.
                    coordComp1_dday_txt = new int[]{180, 115, 60, 60};
                    colorDdaytxt = mColorBlack;

                    // The date button sits near the lower right for layouts 1 and 2.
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

                    // The date button moves to the right edge, {326, 178}, for layouts 3 and 4.
                    coordDateBtn_bg = new int[]{326, 178};
                    coordDateBtn_txt = new int[]{327, 180, 25, 25};

                }
                // One reload applies every extra-slot ID and coordinate assigned above. It is
                // skipped for bgID values outside "1" to "4" only in the sense that their
                // assignments were skipped.
                refreshLoadBitmap("complication");
            }
        } else {
            // Without preview settings, only the baseline textures from initEntireTexture are
            // reloaded.
            WFLog.e(TAG, "mSettingsClockPreviewInfo is NULL!!!");
            refreshLoadBitmap("all");
        }
        WFLog.e(TAG, "Drawing is done");

        mRenderSyncIface.informDrawingDone();
        // This is cleared only after the sync callback. It is true just for the duration of this
        // method.
        isPassClockTypeCalled = false;
    }

    /**
     * Drawing start is reported only once a sync interface has been supplied by passClockType. It
     * passes the last selected clock.
     */
    public static void setGLdrawingFlagContineously() {
        WFLog.d(TAG, "setGLdrawingFlagContineously");
        if (mRenderSyncIface != null) {
            mRenderSyncIface.informDrawingStarted(mSelectedClock);
        }
    }
}
