package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Background;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class ClockPreviewGLRenderer implements GLSurfaceView.Renderer {
    private static final String TAG;

    private static final float[] mColorWhite;
    private static final SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private static boolean mCompl1ColorFilter;
    private static boolean mCompl2ColorFilter;
    private static boolean mCompl3ColorFilter;
    private static boolean mCompl4ColorFilter;
    private static int color_type_analog2_bg;
    private static final int[] MODERN_ANALOG_ALL_COORD_DATE_BG_COMMON;
    private static final int[] MODERN_ANALOG_ALL_COORD_DATE_TXT_COMMON;

    private static final int[] LUXURY_BLACK_COORD_DATE_BG_COMMON;
    private static final int[] LUXURY_BLACK_COORD_DATE_TXT_COMMON;
    private static final int[] LUXURY_BLACK_COORD_DATE_BG_GC;
    private static final int[] LUXURY_BLACK_COORD_DATE_TXT_GC;
    private static final int[] LUXURY_BLACK_COORD_DATE_BG_EVENT;
    private static final int[] LUXURY_BLACK_COORD_DATE_TXT_EVENT;

    private static final int[] LUXURY_WHITE_COORD_DATE_BG_COMMON;
    private static final int[] LUXURY_WHITE_COORD_DATE_TXT_COMMON;
    private static final int[] LUXURY_WHITE_COORD_DATE_BG_PEDO_DUAL_GC;
    private static final int[] LUXURY_WHITE_COORD_DATE_TXT_PEDO_DUAL_GC;

    private static final int[] LUXURY_BLUE_COORD_DATE_BG_COMMON;
    private static final int[] LUXURY_BLUE_COORD_DATE_TXT_COMMON;

    private static String mComplicationName_top;
    private static String mComplicationName_bottom;

    private static Context mContext;
    private static String mTempImageID_daynum;

    private static String FILE_NAME;
    private static captureState mScreenCaptureState;
    private static Runnable mScreenCapturedAction;

    private static final float[][][] colorlist_analogB;

    private static float colorComplication_BGdefault[];
    private static float colorComplication_handdefault[];
    private static float colorComplication1_handmindefault[];
    private static float colorComplication2_handmindefault[];

    private static int coordHr[];
    private static int coordMin[];
    private static int coordSec[];

    // coordinate of date button (bg)
    private static int coordDateBtn_bg[];

    // coordinate of date button (d-day txt)
    private static int coordDateBtn_txt[];

    private static float colorDateTxt[];
    private static String mSelectedClock;

    private enum captureState { NONE, READY, DONE };

    /**
     * Picks the minute-hand color for the top or bottom complication. A dual complication uses the
     * date text color; any other uses entry 2 of the clock_num row in colorlist_analogB. Any
     * position other than "top" is treated as bottom.
     */
    private static void setComplicationColor(String clock_num, String compli_position, boolean bForSelectedList) {
        WFLog.i(TAG, "setComplicationColor() - clock_num : " + clock_num + " / compli_position : " + compli_position);
        WFLog.d(TAG, "mComplicationName_top - " + mComplicationName_top + " / mComplicationName_bottom - " + mComplicationName_bottom);

        // Reset on every call so a previous clock's defaults never leak into this one.
        colorComplication_BGdefault = mColorWhite;
        colorComplication_handdefault = colorDateTxt;
        boolean isDual_top = false;
        boolean isDual_bottom = false;

        // From the selected list, index 0 is the top slot and index 1 the bottom; entries beyond
        // index 1 never set a flag.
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
            // In this branch mComplicationName_top and mComplicationName_bottom must be non-null,
            // or equals throws.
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
     * Returns the image name of the installed app whose class name matches the current
     * complication's shortcut class, the first match winning. Returns null if the app list is
     * unavailable, and the generic shortcut icon if nothing matches.
     */
    private static String getShortcutImageName(String positionType) {
        WFLog.i(TAG, "getShortcutImageName()");

        String ret_str = null;

        String token = mSettingsClockPreviewInfo.getCurrentComplication(positionType).getShortcutAppClassName();

        HostManagerInterface mHostManagerInterface = HostManagerInterface.getInstance();
        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        ArrayList<MyAppsSetup> myAppsSetupList = mHostManagerInterface.getMyAppsSetup(deviceId);
        if (myAppsSetupList == null) {
            WFLog.e(TAG, "myAppsSetupList is null");
            return null;
        }

        for (int i = 0; i < myAppsSetupList.size(); ++i) {
            // A null class name, or a null token, sets a fallback name but keeps scanning, so a
            // later match still replaces it. With a null token every entry takes this path and the
            // fallback is returned.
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

        // Reached with the list empty or no class name matched.
        if (null == ret_str) {
            WFLog.e(TAG, "ret_str is null!!!");
            ret_str = "clock_preview" + File.separator
                    + "GM_complication_select" + File.separator + "gearmanager_watch_complication_ic_shortcut.png";
        }

        return ret_str;
    }



    /**
     * Arms a capture: the state moves to READY so the next capture can write to fName.
     */
    public static void setScreenCaptureFileName(String fName) {
        WFLog.i(TAG, "setScreenCaptureFileName()");
        mScreenCaptureState = captureState.READY;
        FILE_NAME = fName;
    }

    public static void setmScreenCapturedAction(Runnable mScreenCapturedAction2) {
        mScreenCapturedAction = mScreenCapturedAction2;
    }

    /**
     * Copies src into a new ARGB_8888 bitmap drawn with the given alpha (0 to 255); src is left
     * untouched. The clear to transparent keeps uncovered pixels at zero alpha.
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

    private static void decideWhichBG_Analog2(boolean isSelectedList) {
        WFLog.i(TAG, "decideWhichBG_Analog2()");
        String selectedWallPaperId = mSettingsClockPreviewInfo.getBGInfo().getSelectedWallPaperId();

        if (selectedWallPaperId == null || selectedWallPaperId.isEmpty()) {
            return;
        }

        WFLog.d(TAG, "decideWhichBG_Analog2() - selectedWallPaperId : " + selectedWallPaperId);

        // The wallpaper id is 1-based and becomes a 0-based row of colorlist_analogB, e.g. "3"
        // selects row 2. A non-numeric id throws NumberFormatException, and an id of 0 or above
        // the row count indexes out of range in setComplicationColor.
        int bg_selectedId_int = Integer.parseInt(selectedWallPaperId);
        int position = bg_selectedId_int - 1;
        String str_compli_color = String.valueOf(position);

        // Stored before the complication colors so the chosen background row is known even if a
        // later step throws.
        color_type_analog2_bg = position;

        setComplicationColor(str_compli_color, "top", isSelectedList);
        setComplicationColor(str_compli_color, "bottom", isSelectedList);
    }

    /**
     * mDefaultColor wins over the wallpaper choice. Wallpaper ids other than 7, 8 and 9 leave
     * mTempImageID_daynum as it was.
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
     * Maps date button id "1", "2" or "3" to a luxury variant; any other id, null or empty gives
     * "", which matches no luxury branch in setCoordComplication.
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
     * True only for date button ids "3" and "4"; a missing background or id counts as false.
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
     * Wallpapers "1" and "2" use the "zzz_null" marker instead of an image path, and unknown ids
     * keep the previous value. An empty id is not rejected here and falls to default.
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
     * Returns the part before the first ":::", or "" when the separator is absent. A name that
     * starts with ":::" also gives "". shortcutName must not be null.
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

            // split never returns null, so this check only guards against an exception thrown by
            // split itself.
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
     * Sets hand pivots and date button coordinates for the selected clock. Clocks matching no
     * branch keep the previous date button arrays, as does a luxury clock whose type is blank.
     */
    private static void setCoordComplication(ComplicationSet _CompSet) {
        if (mSelectedClock == null) {
            WFLog.e(TAG,"setCoordComplication() - mSelectedClock is NULL!!!");
            return;
        }

        WFLog.i(TAG,"setCoordComplication() - mSelectedClock : " + mSelectedClock);

        // Resolved once up front so the date button id is read once per call.
        String luxury_type = "";
        if (mSelectedClock.contains("com.samsung.watch-face-editor-analog-luxury")) {
            luxury_type = verifyLuxuryType();
        }

        // All hands pivot on the same point, (180, 180), for every clock.
        coordHr = new int[]{180, 180};
        coordMin = new int[]{180, 180};
        coordSec = new int[]{180, 180};

        // Color filters are cleared here; nothing in this method turns them back on.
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
                // getCenterId must be non-null, since a switch on a null String throws.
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
     * D-day as whole-day difference now minus target, each floored to UTC days (86400000 ms).
     * Example: target 3 days ago gives "+3", today gives "0", 2 days ahead gives "-2". The
     * Calendar round trip returns the same millis, so the local time zone does not affect the
     * result.
     */
    private static String calculateDday(long targetMillis) {
        long currentMillis = System.currentTimeMillis();
        int mDdayInt;
        String mDdayStr;

        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(targetMillis);

        long targetLong = targetCal.getTimeInMillis();

        long DEFAULT_DAY_OF_MILLISECOND = 86400000L;
        long targetDate = targetLong / DEFAULT_DAY_OF_MILLISECOND;
        long currentDate = currentMillis / DEFAULT_DAY_OF_MILLISECOND;
        // The cast to int is fine for any realistic date span; the day difference fits easily.
        mDdayInt =  (int) (currentDate - targetDate);

        // Only positive counts get an explicit "+"; negative values already carry "-" from
        // String.valueOf, and zero stays "0".
        if (mDdayInt > 0) {
            mDdayStr = "+" + String.valueOf(mDdayInt);
        }
        else {
            mDdayStr = String.valueOf(mDdayInt);
        }

        WFLog.d(TAG, "D-day : " + mDdayStr);
        return mDdayStr;
    }

}
