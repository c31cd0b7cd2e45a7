/*
 * Builds a static watch-face preview from stacked image views: a background, two full-size overlay
 * images and an inflated layout of per-digit ImageViews whose drawables come from cached digit
 * image sets. setSettingsClockPreviewInfo drives the setup. It stores the preview info, loads and
 * caches the bitmaps, applies the selected tint and sets the time digits, so until it runs the
 * arrays hold only nulls. The time digits always show the fixed value 10:08:32. The date digits
 * and weekday image come from the current calendar and are set only inside onDraw. One color
 * filter, built from the color table's current color, is shared by every digit, separator, AM/PM
 * and weekday view and by the battery progress image.
 */
package com.samsung.android.gearoplugin.watchface.view.clockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ColorItem;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WfF2ClockView extends FrameLayout {
    private static final String TAG = "WfF2ClockView";
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private Calendar c;
    private ImageView mStepsCaloriesImage;

    private ImageView mBatteryColorProgress;

    private Context mContext;
    private View mTimeVIew;

    private ImageView mHrDigit1;
    private ImageView mHrDigit2;
    private ImageView mMinDigit1;
    private ImageView mMinDigit2;
    private ImageView mAmPmEng;

    private ImageView mSecDigit1;
    private ImageView mSecDigit2;

    private ImageView mColon1;
    private ImageView mColon2;

    private ImageView mYrDigit1;
    private ImageView mYrDigit2;
    private ImageView mYrDigit3;
    private ImageView mYrDigit4;
    private ImageView mMonDigit1;
    private ImageView mMonDigit2;
    private ImageView mDateDigit1;
    private ImageView mDateDigit2;

    private ImageView mHyphen1;
    private ImageView mHyphen2;
    private ImageView mDayText;

    /**
     * Each digit array is indexed by the digit's value, so slot 7 holds the image for "7" within
     * that set; slots are filled lazily by setNumberImageBitmap.
     */
    private BitmapDrawable[] mHrMinImgBitmaps;
    private BitmapDrawable[] mSecImgBitmaps;
    private BitmapDrawable[] mMonthBitmaps;
    private BitmapDrawable[] mDayOfWeekBitmaps;
    private BitmapDrawable[] mDateMonthYearImgBitmaps;
    /**
     * Single images cached once loaded; a null here means either not loaded yet or that no file
     * was resolved, which the colon and hyphen code in setSettingsClockPreviewInfo treats as a
     * reason to use a default asset.
     */
    private BitmapDrawable mAmImgBitmap;
    private BitmapDrawable mPmImgBitmap;
    private BitmapDrawable mDateHyphenBitmap;
    private BitmapDrawable mHrMinColonBitmap;
    private BitmapDrawable mMinSecColonBitmap;

    /**
     * Order matches Calendar.DAY_OF_WEEK minus one (SUNDAY is 1), so drawDate can index
     * mDayOfWeekBitmaps directly; the strings also serve as lookup keys for the day images.
     */
    private String[] mDays = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    private boolean mIscaptureReq = false;

    public WfF2ClockView(Context context) {

        super(context);
        WFLog.i(TAG, "U1ClockView constructor starts...");
        mContext = context;
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // These two overlays are added before the layout is inflated, and FrameLayout draws
        // children in the order they were added, so both sit beneath the clock digits.
        mStepsCaloriesImage = new ImageView(mContext);
        addView(mStepsCaloriesImage);
        mStepsCaloriesImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mBatteryColorProgress = new ImageView(mContext);
        addView(mBatteryColorProgress);
        mBatteryColorProgress.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // With a root and attachToRoot set to true, inflate returns the root itself, so mTimeVIew
        // is this view and the findViewById calls below search the children just attached.
        mTimeVIew = LayoutInflater.from(context).inflate(R.layout.activity_dynamic_activity_racer_digital_clock, this, true);

        mHrDigit1 = (ImageView) mTimeVIew.findViewById(R.id.hr_digit1);
        mHrDigit2 = (ImageView) mTimeVIew.findViewById(R.id.hr_digit2);
        mMinDigit1 = (ImageView) mTimeVIew.findViewById(R.id.min_digit1);
        mMinDigit2 = (ImageView) mTimeVIew.findViewById(R.id.min_digit2);
        mAmPmEng = (ImageView) mTimeVIew.findViewById(R.id.am_pm_eng);

        mSecDigit1 = (ImageView) mTimeVIew.findViewById(R.id.sec_digit1);
        mSecDigit2 = (ImageView) mTimeVIew.findViewById(R.id.sec_digit2);

        mColon1 = (ImageView) mTimeVIew.findViewById(R.id.hr_min_colon);
        mColon2 = (ImageView) mTimeVIew.findViewById(R.id.min_sec_colon);

        mYrDigit1 = (ImageView) mTimeVIew.findViewById(R.id.year_digit1);
        mYrDigit2 = (ImageView) mTimeVIew.findViewById(R.id.year_digit2);
        mYrDigit3 = (ImageView) mTimeVIew.findViewById(R.id.year_digit3);
        mYrDigit4 = (ImageView) mTimeVIew.findViewById(R.id.year_digit4);
        mMonDigit1 = (ImageView) mTimeVIew.findViewById(R.id.mon_digit1);
        mMonDigit2 = (ImageView) mTimeVIew.findViewById(R.id.mon_digit2);
        mDateDigit1 = (ImageView) mTimeVIew.findViewById(R.id.date_digit1);
        mDateDigit2 = (ImageView) mTimeVIew.findViewById(R.id.date_digit2);

        mHyphen1 = (ImageView) mTimeVIew.findViewById(R.id.yr_mon_hyphen);
        mHyphen2 = (ImageView) mTimeVIew.findViewById(R.id.mon_day_hyphen);
        mDayText = (ImageView) mTimeVIew.findViewById(R.id.day_of_week);

        // Declares that this view does no drawing of its own, so the framework may skip onDraw;
        // the digits are shown by the child ImageViews, not by this view's canvas.
        setWillNotDraw(true);

        // Ten slots per digit set (0 through 9) and seven for the weekdays; these sizes bound
        // every index used by the draw methods.
        mHrMinImgBitmaps = new BitmapDrawable[10];
        mSecImgBitmaps = new BitmapDrawable[10];
        mMonthBitmaps = new BitmapDrawable[12];
        mDayOfWeekBitmaps = new BitmapDrawable[7];
        mDateMonthYearImgBitmaps = new BitmapDrawable[10];
    }

    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo clockPreviewInfo) {

        WFLog.i(TAG, "setSettingsClockPreviewInfo");
        mSettingsClockPreviewInfo = clockPreviewInfo;

        // Korean and Japanese weekday images get a narrow 10.5 by 10 dp box, and every other
        // language gets 21 by 9 dp. The values are converted with dpToPixel before being set as
        // LinearLayout parameters.
        mCurrentLocaleLanguane = mContext.getResources().getConfiguration().locale.getLanguage();
        if (mCurrentLocaleLanguane.equals("ko") || mCurrentLocaleLanguane.equals("ja")) {
            mDayText.setLayoutParams(new LinearLayout.LayoutParams(dpToPixel(10.5), dpToPixel(10)));
        } else {
            mDayText.setLayoutParams(new LinearLayout.LayoutParams(dpToPixel(21), dpToPixel(9)));
        }

        // Only the first selected background is used; an empty list makes get(0) throw, while a
        // null entry falls back to the default asset below.
        String imageName = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + imageName);
        if (imageName != null) {
            setBackground(WatchfaceUtils.getDrawableFromFile(mContext, imageName));
        } else {
            setBackground(WatchfaceUtils.getDrawableFromFile(mContext, "F02/rising_hours_bg.png"));
        }
        // Complication images are looked up under "noComplication" with slot "1" for the battery
        // progress and slot "2" for the steps image, each with its own default path when the
        // lookup returns null.
        String batteryColorImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage("noComplication", "1");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - batteryColorImageFileName: " + batteryColorImageFileName);
        if (batteryColorImageFileName == null) {
            batteryColorImageFileName = "F02/stepwatch_color_progress.png";
        }
        mBatteryColorProgress.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, batteryColorImageFileName));

        String stepsCalorieImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage("noComplication", "2");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - stepsCalorieImageFileName: " + stepsCalorieImageFileName);
        if (stepsCalorieImageFileName == null) {
            stepsCalorieImageFileName = "F02/stepwatch_steps.png";
        }
        // Unlike the battery image, the steps image path is first passed through
        // getCountryImageFilepath before the drawable is loaded.
        mStepsCaloriesImage.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, WatchfaceUtils.getCountryImageFilepath(mContext, stepsCalorieImageFileName)));

        // Must run before the checks below, because it is what fills mHrMinColonBitmap,
        // mMinSecColonBitmap and mDateHyphenBitmap.
        setNumberImageBitmap();

        if (mHrMinColonBitmap != null) {
            mColon1.setImageDrawable(mHrMinColonBitmap);
        } else {
            mColon1.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, "F02/stepwatch_time_colon.png"));
        }
        if (mMinSecColonBitmap != null) {
            mColon2.setImageDrawable(mMinSecColonBitmap);
        } else {
            mColon2.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, "F02/stepwatch_sec_colon.png"));
        }

        // Both date separators share one hyphen drawable, so year-month and month-day always look
        // the same.
        if (mDateHyphenBitmap != null) {
            mHyphen1.setImageDrawable(mDateHyphenBitmap);
            mHyphen2.setImageDrawable(mDateHyphenBitmap);
        } else {
            mHyphen1.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, "F02/stepwatch_number_hyphen.png"));
            mHyphen2.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, "F02/stepwatch_number_hyphen.png"));
        }

        // The filter is stored on each ImageView and applied to whatever drawable it holds, so it
        // still holds when drawDate later swaps the date images.
        setColor();

        drawTime();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The time digits are set again on each draw, and this is the only place the date digits
        // and weekday image are set.
        drawTime();
        drawDate();
    }


    /**
     * Each slot is loaded only while it is still null, so a second call with different preview
     * info keeps the images already cached. Number images are keyed by the digit as a string plus
     * a set id: "1" for hours and minutes, "2" for seconds and "3" for the date digits.
     */
    public void setNumberImageBitmap() {
        for (int i = 0; i < mHrMinImgBitmaps.length; i++) {
            if (mHrMinImgBitmaps[i] == null) {
                mHrMinImgBitmaps[i] = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo
                        .getDigitalClockPreviewInfo().getNumberImage(i + "", "1"));
            }
            if (mSecImgBitmaps[i] == null) {
                mSecImgBitmaps[i] = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo
                        .getDigitalClockPreviewInfo().getNumberImage(i + "", "2"));
            }
        }

        for (int i = 0; i < mDateMonthYearImgBitmaps.length; i++) {
            if (mDateMonthYearImgBitmaps[i] == null) {
                mDateMonthYearImgBitmaps[i] = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo
                        .getDigitalClockPreviewInfo().getNumberImage(i + "", "3"));
            }
        }

        for (int i = 0; i < mDayOfWeekBitmaps.length; i++) {
            if (mDayOfWeekBitmaps[i] == null) {
                // Day images are looked up by the three-letter key from mDays, then the path goes
                // through getCountryImageFilepath, as for the AM/PM images below.
                mDayOfWeekBitmaps[i] = WatchfaceUtils.getDrawableFromFile(mContext, WatchfaceUtils.getCountryImageFilepath(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getDayImage(mDays[i], "1")));
            }
        }

        if (mAmImgBitmap == null) {
            mAmImgBitmap = WatchfaceUtils.getDrawableFromFile(mContext, WatchfaceUtils.getCountryImageFilepath(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName("AM")));
        }
        if (mPmImgBitmap == null) {
            mPmImgBitmap = WatchfaceUtils.getDrawableFromFile(mContext, WatchfaceUtils.getCountryImageFilepath(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName("PM")));
        }

        // Time-mark ids "1", "2" and "3" give the hour-minute colon, the minute-second colon and
        // the date hyphen.
        if (mHrMinColonBitmap == null) {
            mHrMinColonBitmap = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo
                    .getDigitalClockPreviewInfo().getTimeMark().getImageFile("1"));
        }
        if (mMinSecColonBitmap == null) {
            mMinSecColonBitmap = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo
                    .getDigitalClockPreviewInfo().getTimeMark().getImageFile("2"));
        }
        if (mDateHyphenBitmap == null) {
            mDateHyphenBitmap = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo
                    .getDigitalClockPreviewInfo().getTimeMark().getImageFile("3"));
        }
    }

    private void drawTime() {
        Calendar calendar = Calendar.getInstance();
        // Follows the device's 12/24-hour setting. In 24-hour mode the marker is made INVISIBLE
        // rather than GONE, so it keeps its space and the digits do not shift.
        if (android.text.format.DateFormat.is24HourFormat(mContext)) {
            // 24 hour format selected
            mAmPmEng.setVisibility(View.INVISIBLE);
            drawHr();
        } else {
            mAmPmEng.setVisibility(View.VISIBLE);
            // The AM image is always shown in 12-hour mode; the PM image is cached but not used by
            // this method.
            mAmPmEng.setImageDrawable(mAmImgBitmap);
            drawHr();
        }
        drawMin();
        drawSec();
    }

    void drawHr() {
        // Hours are fixed at 1 then 0, giving "10".
        mHrDigit1.setImageDrawable(mHrMinImgBitmaps[1]);
        mHrDigit2.setImageDrawable(mHrMinImgBitmaps[0]);
    }

    void drawMin() {
        // Minutes are fixed at 0 then 8, giving "08".
        mMinDigit1.setImageDrawable(mHrMinImgBitmaps[0]);
        mMinDigit2.setImageDrawable(mHrMinImgBitmaps[8]);
    }


    void drawSec() {
        // Seconds use their own digit set and are fixed at 3 then 2, giving "32".
        mSecDigit1.setImageDrawable(mSecImgBitmaps[3]);
        mSecDigit2.setImageDrawable(mSecImgBitmaps[2]);
    }

    void drawDate() {

        Calendar calendar = Calendar.getInstance();
        // Produces four hyphen-separated fields: a four-digit year, two-digit month, two-digit day
        // and a short weekday name. The weekday field is not used below; the weekday image comes
        // from Calendar instead.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-EEE");
        String formattedDate = sdf.format(calendar.getTime());

        WFLog.e(TAG, "formatted date string: " + formattedDate);

        // Splitting on "-" gives the four fields in order, so parts[0] to parts[3] are year,
        // month, day and weekday.
        String[] parts = formattedDate.split("\\-");

        String yr = parts[0];
        String mon = parts[1];
        String date = parts[2];
        String dayStr = parts[3];
        // Each character becomes its digit value, which is used directly as an index into the ten
        // date-digit images; a month field of "07" gives MonDigit1 = 0 and MonDigit2 = 7.
        int Yr4 = Character.getNumericValue(yr.charAt(0));
        int Yr3 = Character.getNumericValue(yr.charAt(1));
        int Yr2 = Character.getNumericValue(yr.charAt(2));
        int Yr1 = Character.getNumericValue(yr.charAt(3));

        int MonDigit1 = Character.getNumericValue(mon.charAt(0));
        int MonDigit2 = Character.getNumericValue(mon.charAt(1));

        int DateDigit1 = Character.getNumericValue(date.charAt(0));
        int DateDigit2 = Character.getNumericValue(date.charAt(1));

        mYrDigit1.setImageDrawable(mDateMonthYearImgBitmaps[Yr4]);
        mYrDigit2.setImageDrawable(mDateMonthYearImgBitmaps[Yr3]);
        mYrDigit3.setImageDrawable(mDateMonthYearImgBitmaps[Yr2]);
        mYrDigit4.setImageDrawable(mDateMonthYearImgBitmaps[Yr1]);

        mMonDigit1.setImageDrawable(mDateMonthYearImgBitmaps[MonDigit1]);
        mMonDigit2.setImageDrawable(mDateMonthYearImgBitmaps[MonDigit2]);

        mDateDigit1.setImageDrawable(mDateMonthYearImgBitmaps[DateDigit1]);
        mDateDigit2.setImageDrawable(mDateMonthYearImgBitmaps[DateDigit2]);

        int dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one maps Sunday to slot
        // 0 ("SUN") and Saturday to slot 6 ("SAT").
        mDayText.setImageDrawable(mDayOfWeekBitmaps[dayofweek - 1]);
    }

    /**
     * Language code of the current locale, recorded by setSettingsClockPreviewInfo to size the
     * weekday image.
     */
    String mCurrentLocaleLanguane;

    public void setColor()

    {
        WFLog.d(TAG, "setColor()");
        // Nothing is tinted unless the preview info, its color table and the current color are all
        // present.
        if (mSettingsClockPreviewInfo != null) {
            WFLog.d(TAG, "mSettingsClockPreviewInfo != null");
            if (mSettingsClockPreviewInfo.getColorTable() != null) {
                ColorItem currentSelectedColor = mSettingsClockPreviewInfo.getColorTable().getCurColor();
                if (currentSelectedColor != null) {
                    WFLog.d(TAG, "getCurColor() != null");
                    String R = currentSelectedColor.getR();
                    String G = currentSelectedColor.getG();
                    String B = currentSelectedColor.getB();
                    String A = currentSelectedColor.getA();
                    // A missing component stays 0. A missing alpha therefore yields a fully
                    // transparent tint. Any present value is parsed as a decimal integer, and
                    // non-numeric text throws NumberFormatException.
                    int Rnew = 0, Gnew = 0, Bnew = 0, Anew = 0;

                    if (R != null) {
                        Rnew = Integer.parseInt(R);
                    }
                    if (G != null) {
                        Gnew = Integer.parseInt(G);
                    }
                    if (B != null) {
                        Bnew = Integer.parseInt(B);
                    }
                    if (A != null) {
                        Anew = Integer.parseInt(A);
                    }

                    // Packs the four components into one ARGB int; for example, A=255, R=255, G=0,
                    // B=0 gives opaque red.
                    int selectedColor = Color.argb(Anew, Rnew, Gnew, Bnew);

                    mAmPmEng.setColorFilter(selectedColor);
                    mHrDigit1.setColorFilter(selectedColor);
                    mHrDigit2.setColorFilter(selectedColor);
                    mColon1.setColorFilter(selectedColor);
                    mMinDigit1.setColorFilter(selectedColor);
                    mMinDigit2.setColorFilter(selectedColor);
                    mColon2.setColorFilter(selectedColor);
                    mSecDigit1.setColorFilter(selectedColor);
                    mSecDigit2.setColorFilter(selectedColor);

                    mYrDigit1.setColorFilter(selectedColor);
                    mYrDigit2.setColorFilter(selectedColor);
                    mYrDigit3.setColorFilter(selectedColor);
                    mYrDigit4.setColorFilter(selectedColor);
                    mHyphen1.setColorFilter(selectedColor);
                    mMonDigit1.setColorFilter(selectedColor);
                    mMonDigit2.setColorFilter(selectedColor);
                    mHyphen2.setColorFilter(selectedColor);
                    mDateDigit1.setColorFilter(selectedColor);
                    mDateDigit2.setColorFilter(selectedColor);
                    mDayText.setColorFilter(selectedColor);
                    // The battery progress overlay takes the same tint, but the steps image and
                    // the background are left untinted.
                    mBatteryColorProgress.setColorFilter(selectedColor);

                }
            }
        }
    }

    private int dpToPixel(double dp) {
        float densityDpi = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10.5 dp at density 1.5 is
        // 15.75 + 0.5 = 16.25, giving 16 px, and 21 dp at density 2.0 gives 42 px.
        return (int) (dp * densityDpi + 0.5);
    }
}
