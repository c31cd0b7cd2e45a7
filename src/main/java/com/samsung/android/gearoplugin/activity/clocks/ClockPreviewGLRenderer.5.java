package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.format.DateFormat;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockExtraInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ComplicationBG;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Dial;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ImageInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders the clock preview through GLSurfaceView.Renderer. All of its state is static, so every
 * instance and every caller shares one set of image names, coordinates and colour flags.
 */
public class ClockPreviewGLRenderer implements GLSurfaceView.Renderer {
    private static final String TAG;

    /**
     * Callback told when a drawing pass begins. setComplicationClock calls it unless
     * isPassClockTypeCalled is set.
     */
    private static ClockPreviewGLSurfaceView.IClockRenderingSync mRenderSyncIface;
    private static Context mContext;

    /**
     * Image names for each layer of the preview. Slots 1 to 4 each have a background, an hour
     * hand, a minute hand and an icon. The value "zzz_null" is what this class assigns to a layer
     * a complication does not use.
     */
    private static String mTempImageID_BG;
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
    private static String mTempImageID_dday1_txt;
    private static String mTempImageID_dday2_txt;
    private static String mSelectedClock;
    /**
     * Settings model read by almost every branch below. The reference is final, but the object it
     * points to is changed in place, for example by setSelectedBGList.
     */
    private static final SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    /**
     * Name of the complication handled most recently. The top, bottom, center and all branches
     * each overwrite it in turn, so it only holds the current section's name while that section
     * runs.
     */
    private static String mComplicationName;
    private static String mComplicationName_top;
    private static String mComplicationName_bottom;
    /**
     * Colour type for the analog background. It is passed as a string to setComplicationColor for
     * the top and bottom slots.
     */
    private static int color_type_analog2_bg;
    /**
     * Positions for each slot layer as {x, y}. The d-day text arrays hold four values: {x, y}
     * followed by two more sizes that are always 124 or 60 here.
     */
    private static int[] coordComp1_bg;
    private static int[] coordComp1_icon;
    private static int[] coordComp1hand;
    private static int[] coordComp1hand_min;
    private static int[] coordComp1_dday_txt;
    private static int[] coordComp2_bg;
    private static int[] coordComp2_icon;
    private static int[] coordComp2_hand;
    private static int[] coordComp2hand_min;
    private static int[] coordComp2_dday_txt;
    private static int[] coordComp3_bg;
    private static int[] coordComp3_icon;
    private static int[] coordComp3_hand;
    private static int[] coordComp3hand_min;
    private static int[] coordComp4_bg;
    private static int[] coordComp4_icon;
    private static int[] coordComp4_hand;
    private static int[] coordComp4hand_min;
    /**
     * RGBA colours with components from 0 to 1, used for the d-day text.
     */
    private static final float[] mColorWhite;
    private static final float[] mColorBlack;
    private static float[] colorDdaytxt;

    /**
     * Per-slot colour-filter flags. Only the noComplication image loop sets them.
     */
    private static boolean mCompl1ColorFilter;
    private static boolean mCompl2ColorFilter;
    private static boolean mCompl3ColorFilter;
    private static boolean mCompl4ColorFilter;

    /**
     * When true, setComplicationClock does not call informDrawingStarted.
     */
    private static boolean isPassClockTypeCalled;

        /*
                    Complication Clock Init method
     */
    public static void setComplicationClock(ComplicationSet complicationSet, boolean totally_refresh_analog2, boolean isUsingPreviewInfo) {
        WFLog.i(TAG, "setComplicationClock() - totally_refresh_analog2 : " + totally_refresh_analog2
                + " / isUsingPreviewInfo : " + isUsingPreviewInfo);

        // The drawing-started notice goes out before any state changes, so the listener sees it
        // ahead of the refresh at the end.
        if (!isPassClockTypeCalled) {
            mRenderSyncIface.informDrawingStarted(mSelectedClock);
        }

        String imageFilePath;
        int position_left, position_top;
        boolean isColorFilter, isExistCoordinates;

        // This call sets the base coordinates first. Every branch below may overwrite them with
        // fixed or parsed positions, so assignments further down win.
        setCoordComplication(complicationSet);
        {
            // Changeable-background clocks take images and positions from the parsed settings. The
            // fixed tables in the else branch are used only when this check fails.
            if (mSettingsClockPreviewInfo.getBGInfo().isChangeableBGComplication()) {
                /*
                                changeable BG
                 */
                Complication leftComp = mSettingsClockPreviewInfo.getCurrentComplication("left");
                Complication topComp = mSettingsClockPreviewInfo.getCurrentComplication("top");
                Complication bottomComp = mSettingsClockPreviewInfo.getCurrentComplication("bottom");
                // Positions come from the parser singleton, not from mSettingsClockPreviewInfo.
                // They are read without a null check, and the slot code below uses them only when
                // that slot's image name was found.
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

                // Only "sec_extra" colour tables add a colour suffix, for example "_" plus the
                // selected colour name. For any other table type colorName is null. That null is
                // passed to getComplicatedImageFilepath below, and later it also skips the
                // background path transform.
                if("sec_extra".equals(mSettingsClockPreviewInfo.getColorTable().getType())){
                    colorName = "_" + mSettingsClockPreviewInfo.getColorTable().getSelectedColorName();
                }else{
                    colorName = null;
                }

                if (topId != null) {
                    // "1" selects the first image of this complication. When no image is found,
                    // the slot keeps its earlier name and coordinates.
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

                // Finds the first extra-info entry whose target location currently holds the
                // complication with the same id. The break means that, when several entries match,
                // the first one in list order decides the background.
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
                    // For this model the target background id shifts by two for each dial after
                    // the first. For example, target "3" with dial 2 becomes 5, and with dial 3 it
                    // becomes 7. Dial 1, or no selected dial, keeps the id unchanged. Both the
                    // dial id and targetBG must be decimal integers, or parseInt throws
                    // NumberFormatException.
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

                    // getIdList and getAllBGList are read as parallel lists. The position of a
                    // matching id picks the background file at the same index. When no id matches,
                    // replaceBG stays null and the background is left alone.
                    List<String> bgIDList = mSettingsClockPreviewInfo.getBGInfo().getIdList();
                    if (bgIDList != null) {
                        String replaceBG = null;
                        int cnt = bgIDList.size();
                        String bgID;
                        for (int i = 0; i < cnt; i++) {
                            bgID = bgIDList.get(i);
                            if (bgID.equals(targetBG)) {
                                replaceBG = (String) mSettingsClockPreviewInfo.getBGInfo().getAllBGList().get(i);
                                break;
                            }
                        }

                        if (replaceBG != null) {
                            // The colour suffix is applied only when the colour table supplied
                            // one.
                            if (colorName != null) {
                                replaceBG = ClockUtils.getComplicatedImageFilepath(mContext, replaceBG, colorName);
                            }

                            // Skips the update when this background is already the current one, so
                            // an unchanged selection does not trigger another bitmap reload.
                            if (!replaceBG.equals(mTempImageID_BG)) {
                                WFLog.d(TAG, "BG_Complication setting - Apply Target BG : " + replaceBG);

                                ArrayList<String> fileName = new ArrayList<>();
                                fileName.add(replaceBG);
                                // The selected list is replaced with this single file.
                                // checkChangeableClockHand is called after that, so it works from
                                // the new selection.
                                mSettingsClockPreviewInfo.getBGInfo().setSelectedBGList(fileName);
                                SettingsParser.getInstance().checkChangeableClockHand();

                                // The name is stored before refreshLoadBitmap runs, so the reload
                                // uses the new background.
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
                    // Top complication: fills slot 1. In this branch the bottom complication fills
                    // slot 2.
                    mComplicationName_top = complicationSet.getTopId();
                    mComplicationName = mComplicationName_top;

                    // A selected complication background sets the slot image first. The "none" and
                    // world-time cases below still replace it.
                    if (mSettingsClockPreviewInfo.getBGInfo().isChangeableComplicationBG()) {
                        ComplicationBG compBG = mSettingsClockPreviewInfo.getComplicationBGsInfo().getSelectedComplicationBG();
                        if (compBG != null) {
                            mTempImageID_extraBG1 = compBG.getImageFileName();
                            WFLog.d(TAG, "mTempImageID_extraBG1 : " + mTempImageID_extraBG1);
                        } else {
                            WFLog.e(TAG, "complicationBG is NULL!!!");
                        }
                    }

                    // The colour is set before the switch. Cases that do not match leave the
                    // colour applied but keep the slot images from the previous call.
                    setComplicationColor(String.valueOf(color_type_analog2_bg), "top", isUsingPreviewInfo);

                    // Default top-slot position at x 180, y 100. d-day text sits one pixel lower,
                    // at y 101, in a 124 by 124 area. Individual cases below may move the
                    // background or icon.
                    coordComp1_bg = new int[]{180, 100};
                    coordComp1_icon = new int[]{180, 100};
                    coordComp1hand = new int[]{180, 100};
                    coordComp1hand_min = new int[]{180, 100};
                    coordComp1_dday_txt = new int[]{180, 101, 124, 124};

                    // There is no default case. A name that matches nothing keeps the previous
                    // hand and icon images for slot 1.
                    switch (mComplicationName) {
                        // "none" clears every slot 1 layer, including a background that the
                        // complication-background step may have set just above.
                        case "none":
                            mTempImageID_extraBG1 = "zzz_null";
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";
                            mTempImageID_extraicon1 = "zzz_null";
                            break;
                        case "world_time_2cities":
                            // The image is chosen by the language returned by the current locale.
                            // Any language not listed falls back to the generic world-time image.
                            switch (mContext.getResources().getConfiguration().locale.getLanguage()) {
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
                            // World-time backgrounds are centred at (180, 180), not at the
                            // top-slot default. The hands and icon keep their earlier images.
                            coordComp1_bg = new int[]{180, 180};
                            break;
                        case "world_time_3cities":
                            switch (mContext.getResources().getConfiguration().locale.getLanguage()) {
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
                            switch (mContext.getResources().getConfiguration().locale.getLanguage()) {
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
                        case "analog_simple_battery_1":
                            // Battery style 1 draws a meter hand and no minute hand. Style 2 shows
                            // only the icon.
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
                            mTempImageID_extrahand1_min = "gm_watch_cp_analog_point_meter_all";
                            mTempImageID_extraicon1 = "Analog/Simple B/modern_utility_speed_comp_active.png";
                            break;
                        case "analog_simple_dual":
                            mTempImageID_extrahand1 = "gm_watch_cp_analog_dual_index";
                            mTempImageID_extrahand1_min = "gm_watch_cp_analog_dual_hands_shadow";
                            mTempImageID_extraicon1 = "gm_watch_cp_analog_dual_dot";
                            break;
                        case "analog_simple_d-day":
                            // The top complication is read again from settings to get its d-day
                            // value. That object must not be null here, because its method is
                            // called without a check.
                            Complication mTopComplication = mSettingsClockPreviewInfo.getCurrentComplication("top");
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";

                            // With no d-day value, null or empty, the "none" icon is shown and the
                            // text is cleared. With a value, the icon moves up to (180, 60) and
                            // the text comes from calculateDday. The value must parse as a long,
                            // or parseLong throws NumberFormatException.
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
                        case "analog_simple_shortcut":
                            mTempImageID_extrahand1 = "zzz_null";
                            mTempImageID_extrahand1_min = "zzz_null";
                            // The ":::analog_shortcut" suffix is added to the shortcut image name.
                            // Whatever loads this name can then recognise a shortcut icon by that
                            // marker.
                            mTempImageID_extraicon1 = getShortcutImageName("top") + ":::analog_shortcut";
                            break;
                    }
                }

                if (!complicationSet.isBottomEmpty()) {
                    // Bottom complication: the same table as the top one, written into slot 2,
                    // with a base position of (180, 260). It has no world-time cases.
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

                    // The d-day text is one pixel below the slot centre, at y 261, in a 124 by 124
                    // area. This matches the top slot's layout.
                    coordComp2_bg = new int[]{180, 260};
                    coordComp2_icon = new int[]{180, 260};
                    coordComp2_hand = new int[]{180, 260};
                    coordComp2hand_min = new int[]{180, 260};
                    coordComp2_dday_txt = new int[]{180, 261, 124, 124};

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
                            // The bottom complication must exist for the d-day case. With a value,
                            // its icon moves up to (180, 220). The rules for null, empty and
                            // non-numeric values are the same as for the top slot.
                            Complication mBottomComplication = mSettingsClockPreviewInfo.getCurrentComplication("bottom");
                            mTempImageID_extrahand2 = "zzz_null";
                            mTempImageID_extrahand2_min = "zzz_null";
                            if (mBottomComplication.getUTC_D_day() != null) {
                                if (mBottomComplication.getUTC_D_day().isEmpty()) {
                                    mTempImageID_extraicon2 = "Analog/Simple B/basic_clock_comp_none_dday.png";
                                    mTempImageID_dday2_txt = "";
                                    break;
                                } else {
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

                // The center complication drives the luxury layouts. These can fill up to four
                // slots at once and overwrite whatever top and bottom set.
                if (!complicationSet.isCenterEmpty()) {
                    mComplicationName = complicationSet.getCenterId();

                    // The luxury variant is found by substring match on this name. The white
                    // variant is checked first, then black, then blue. A name matching none of
                    // them leaves the slots untouched.
                    String mSubName = verifyLuxuryType();

                    if (mComplicationName.equals("none")) {
                        // "none" resets the complication textures instead of assigning slot
                        // images.
                        initCompliTexture();
                    } else if (mSubName.contains("luxury_white")) {
                        switch (mComplicationName) {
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

                                // "100" is a fixed d-day sample text shown in the preview. It is
                                // not computed from settings.
                                mTempImageID_dday1_txt = "100";
                                mTempImageID_dday2_txt = "";

                                // The text box is 60 by 60 and sits 25 pixels below the slot 1
                                // centre. 115 minus 90 gives 25.
                                coordComp1_dday_txt = new int[]{180, 115, 60, 60};
                                colorDdaytxt = mColorBlack;
                                break;
                            case "analog_luxury_dynamic":
                                // The white-variant background is loaded before the "_off" slot
                                // images are assigned.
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
                                // RGBA components between 0 and 1. Alpha 1.0 makes the text fully
                                // opaque.
                                colorDdaytxt = new float[]{0.949F, 0.737F, 0.568F, 1.0F};
                                break;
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
                            // Battery fills only slot 2. Slot 1 and the other slots keep what
                            // earlier steps left in them.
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
                            // An unknown name clears only the d-day texts and leaves every image
                            // and coordinate as it was.
                            default:
                                WFLog.e(TAG, "no complication name matched");
                                mTempImageID_dday1_txt = "";
                                mTempImageID_dday2_txt = "";
                                break;
                        }
                    } else if (mSubName.contains("luxury_black")) {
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
                                // This case does not set colorDdaytxt, so the black variant keeps
                                // the colour left by an earlier call.
                                break;
                            case "analog_luxury_dynamic":
                                // The black-variant background is loaded before the "_off" slot
                                // images are assigned.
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
                                String bgID;

                                mTempImageID_extraBG1 = "Luxury/Luxury Analog 1/lux_1_module_calendar_phase_cover_nightsky.png";
                                mTempImageID_extrahand1 = "Luxury/Luxury Analog 1/lux_1_module_calendar_phase_cover_nightsky_02.png";

                                // The wallpaper id comes from the parser singleton. Ids "4", "5"
                                // and "6" pick a moon cover. Any other id leaves the slot 1
                                // minute-hand image unchanged. A null id would throw in the string
                                // switch.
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
                                // In the blue variant the hour-hand layer sits 4 pixels below its
                                // background centre, for example 118 plus 4 gives 122. The minute
                                // hand stays on the centre.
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

                                // The text box sits 19 pixels below the slot 1 centre. 137 minus
                                // 118 gives 19.
                                coordComp1_dday_txt = new int[]{118, 137, 60, 60};
                                colorDdaytxt = mColorWhite;
                                mTempImageID_dday2_txt = "";
                                break;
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

                                // The pedometer layout shows its d-day sample in slot 2 instead of
                                // slot 1, 20 pixels below that slot's centre.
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

                ArrayList<String> allTypeList;

                // These are the default images shown when no complication is chosen. They are
                // applied after the center step and take precedence over it for slots 1 to 4. A
                // null list skips the step.
                allTypeList = mSettingsClockPreviewInfo.getAllComplicationImageFiles("noComplication");

                if (allTypeList != null) {
                    WFLog.d(TAG, "Default Complication image");

                    int cnt = allTypeList.size();
                    for (int i = 0; i < cnt; i++) {
                        imageFilePath = allTypeList.get(i);

                        WFLog.d(TAG, "complicationImage : " + imageFilePath);

                        // Every image in the list shares one left/top pair from
                        // getComplicationImages. Each slot gets the same position, unless either
                        // value is 0 or less, in which case each slot is centred at (180, 180).
                        position_left = mSettingsClockPreviewInfo.getComplicationImages().getLeft();
                        position_top = mSettingsClockPreviewInfo.getComplicationImages().getTop();
                        // The filter lookup uses one-based indices: image i is looked up as i plus
                        // 1.
                        isColorFilter = mSettingsClockPreviewInfo.getComplicationImages().getColorFilter("noComplication", String.valueOf(i + 1));
                        isExistCoordinates = position_left > 0 && position_top > 0;

                        // The 24-hour variant of the path is resolved first. The country-specific
                        // variant is then resolved from that result.
                        if (DateFormat.is24HourFormat(mContext)) {
                            imageFilePath = ClockUtils.get24HourImageFilePath(mContext, imageFilePath);
                        }

                        // List position maps straight to a slot: index 0 to slot 1, up to index 3
                        // to slot 4. Any further images are logged and ignored.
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

                // The all-complication image always goes into slot 1, centred at (180, 180), and
                // clears slot 1's hands and icon. It runs last, so it overrides every earlier slot
                // 1 setting.
                if (!complicationSet.isAllEmpty()) {
                    mComplicationName = complicationSet.getAllId();

                    coordComp1_bg = new int[]{180, 180};
                    mTempImageID_extrahand1 = "zzz_null";
                    mTempImageID_extrahand1_min = "zzz_null";
                    mTempImageID_extraicon1 = "zzz_null";

                    if (!mComplicationName.equals("none")) {
                        String currentImageFile = mSettingsClockPreviewInfo.getCurrentComplicationImageFile(mComplicationName);
                        if (DateFormat.is24HourFormat(mContext)) {
                            currentImageFile = ClockUtils.get24HourImageFilePath(mContext, currentImageFile);
                        }
                        mTempImageID_extraBG1 = ClockUtils.getCountryImageFilepath(mContext, currentImageFile);
                        // When country resolution returns null, the slot falls back to "zzz_null"
                        // so the slot 1 background still has a name.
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

        // When totally_refresh_analog2 is true, the caller is expected to do a full reload, so
        // only the complication bitmaps are reloaded here otherwise.
        if (!totally_refresh_analog2) {
            refreshLoadBitmap("complication");
        }
    }

}
