/*
 * Renders a static preview of a digital watch face from a SettingsClockPreviewInfo, using image
 * views for each digit, separator, AM/PM mark and complication laid over a background. The
 * constructor builds the view tree, and nothing appears until setSettingsClockPreviewInfo supplies
 * the info; that call sets the background and complication images, fills the digit bitmap caches
 * through setNumberImageBitmap, then applies the tint in setColor. drawTime and its helpers choose
 * cached digit bitmaps per position, with hour, minute and second fixed at 10:08:32 and the date
 * taken from the current calendar. Every draw helper skips its image updates while the preview
 * info is null.
 */
package com.samsung.android.gearoplugin.watchface.view.clockview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ColorItem;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class WfU7ClockView extends FrameLayout {
    private static final String TAG = "WfU7ClockView";
    /**
     * These three codes select which cache getNumberImageBitmap reads, and match the "1", "2" and
     * "3" style keys passed when setNumberImageBitmap loads each cache.
     */
    private static final int HOUR_MIN_TYPE = 1;
    private static final int SEC_TYPE = 2;
    private static final int DATE_TYPE = 3;
    Context mContext;
    ImageView mHrDigit1, mHrDigit2;
    ImageView mMinDigit1, mMinDigit2;
    ImageView mSecDigit1, mSecDigit2;
    ImageView mColon1, mColon2;
    ImageView mAmPmEng;
    ImageView mYrDigit1, mYrDigit2, mYrDigit3, mYrDigit4;
    ImageView mMonDigit1, mMonDigit2;
    ImageView mDayDigit1, mDayDigit2;
    ImageView mHyphen1, mHyphen2, mCompliImage, mWeatehrCompliImg;
    View mU7ClockView;
    SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    /**
     * Per-style digit caches indexed by digit value 0 to 9; a slot stays null until
     * setNumberImageBitmap loads it, and is never reloaded after that.
     */
    Bitmap[] mHrMinImgBitmaps, mSecImgBitmaps, mDateImgBitmaps;
    /**
     * Separator and AM/PM bitmaps, cached once like the digit arrays.
     */
    Bitmap mHrMinColonBitmap, mMinSecColonBitmap, mDateHyphenBitmap, mAmImgBitmap, mPmImgBitmap;
    private boolean mIscaptureReq = false;
    public WfU7ClockView(Context context) {
        super(context);

        WFLog.i(TAG, "U7ClockView constructor starts...");
        mContext = context;
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The complication image is added before the layout is inflated, so the inflated children
        // come later in this FrameLayout and draw on top of it.
        mCompliImage = new ImageView(mContext);
        addView(mCompliImage);
        // With attachToRoot true, inflate adds the layout's children to this view and returns the
        // root, so mU7ClockView refers to this view itself and the lookups below search its
        // children.
        mU7ClockView = LayoutInflater.from(mContext).inflate(R.layout.activity_dynamic_u7_digital_clock, this, true);
        mWeatehrCompliImg = mU7ClockView.findViewById(R.id.weather_compli);
        mHrDigit1 = (ImageView) mU7ClockView.findViewById(R.id.hr_digit1);
        mHrDigit2 = (ImageView) mU7ClockView.findViewById(R.id.hr_digit2);
        mMinDigit1 = (ImageView) mU7ClockView.findViewById(R.id.min_digit1);
        mMinDigit2 = (ImageView) mU7ClockView.findViewById(R.id.min_digit2);
        mSecDigit1 = (ImageView) mU7ClockView.findViewById(R.id.sec_digit1);
        mSecDigit2 = (ImageView) mU7ClockView.findViewById(R.id.sec_digit2);
        mColon1 = (ImageView) mU7ClockView.findViewById(R.id.hr_min_colon);
        mColon2 = (ImageView) mU7ClockView.findViewById(R.id.min_sec_colon);
        mAmPmEng = (ImageView) mU7ClockView.findViewById(R.id.am_pm_eng);
        mYrDigit1 = (ImageView) mU7ClockView.findViewById(R.id.year_digit1);
        mYrDigit2 = (ImageView) mU7ClockView.findViewById(R.id.year_digit2);
        mYrDigit3 = (ImageView) mU7ClockView.findViewById(R.id.year_digit3);
        mYrDigit4 = (ImageView) mU7ClockView.findViewById(R.id.year_digit4);
        mMonDigit1 = (ImageView) mU7ClockView.findViewById(R.id.mon_digit1);
        mMonDigit2 = (ImageView) mU7ClockView.findViewById(R.id.mon_digit2);
        mDayDigit1 = (ImageView) mU7ClockView.findViewById(R.id.day_digit1);
        mDayDigit2 = (ImageView) mU7ClockView.findViewById(R.id.day_digit2);
        mHyphen1 = (ImageView) mU7ClockView.findViewById(R.id.yr_mon_hyphen);
        mHyphen2 = (ImageView) mU7ClockView.findViewById(R.id.mon_day_hyphen);
        mHrMinImgBitmaps = new Bitmap[10];
        mSecImgBitmaps = new Bitmap[10];
        mDateImgBitmaps = new Bitmap[10];
        // Tells the framework this view has no drawing of its own, which lets it skip this view's
        // onDraw; the children still draw normally.
        setWillNotDraw(true);
    }

    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo settingsClockPreviewInfo) {

        WFLog.i(TAG, "setSettingsClockPreviewInfo");
        // A null argument is stored as is and nothing else happens, so later draw calls leave the
        // digit images untouched.
        mSettingsClockPreviewInfo = settingsClockPreviewInfo;
        if (mSettingsClockPreviewInfo != null) {
            drawTime();
            // Uses the first selected background if there is one, otherwise the bundled default
            // image.
            ArrayList<String> bgList = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList();
            if (bgList != null && bgList.size() != 0) {
                String imageName = bgList.get(0);
                WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + imageName);
                BitmapDrawable bg = WatchfaceUtils.getDrawableFromFile(mContext, imageName);
                setBackground(bg);
            } else {
                setBackground(WatchfaceUtils.getDrawableFromFile(mContext, "U07/u07_bg.png"));
            }

            // Stays empty when no complication is selected; if the image lookup below then returns
            // no images, the bundled default complication image is shown.
            String complicationId = "";

            if (mSettingsClockPreviewInfo.getSelectedComplicationList() != null
                    && mSettingsClockPreviewInfo.getSelectedComplicationList().size() != 0) {
                complicationId = mSettingsClockPreviewInfo.getSelectedComplicationList().get(0).getID();
                WFLog.e(TAG, "complication id: " + complicationId);
            }
            ArrayList<String> compliImageList = mSettingsClockPreviewInfo.getComplicationImages().getAllComplicationImage(complicationId);
            if (compliImageList != null && compliImageList.size() != 0) {
                mCompliImage.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, compliImageList.get(0)));
            } else {
                mCompliImage.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, "U07/u07_complication.png"));
            }
            mWeatehrCompliImg.setImageBitmap(getScaledBitmap(WatchfaceUtils.getDrawableFromFile(mContext,
                    "U07/preview_weather_rain_icon.png")));
            // Separator views can only be set after this call, because it fills the bitmap fields
            // that the next four lines read.
            setNumberImageBitmap();
            mColon1.setImageBitmap(mHrMinColonBitmap);
            mColon2.setImageBitmap(mMinSecColonBitmap);
            mHyphen1.setImageBitmap(mDateHyphenBitmap);
            mHyphen2.setImageBitmap(mDateHyphenBitmap);
            // Tinting runs last so the filter covers every image set above.
            setColor();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Any exception from drawing the preview is printed rather than passed up to the
            // framework's draw pass.
            drawTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints the complication images, digits, separators and AM/PM mark with the current color from
     * the preview's color table, and does nothing if the info, the table or the current color is
     * missing.
     */
    public void setColor() {
        WFLog.d(TAG, "setColor()");
        if(mSettingsClockPreviewInfo != null) {
            WFLog.d(TAG, "mSettingsClockPreviewInfo != null");
            if(mSettingsClockPreviewInfo.getColorTable() != null) {
                ColorItem colorItem = mSettingsClockPreviewInfo.getColorTable().getCurColor();
                if (colorItem != null) {
                    WFLog.d(TAG, "getCurColor() != null");
                    String rStr = colorItem.getR(), gStr = colorItem.getG(), bStr = colorItem.getB(), aStr = colorItem.getA();
                    // A missing channel string stays 0, so an item with no alpha string gives a
                    // fully transparent tint; a string that is not a number makes parseInt throw
                    // NumberFormatException, which this method does not catch.
                    int r = 0, g = 0, b = 0, a = 0;
                    if (rStr != null) {
                        r = Integer.parseInt(rStr);
                    }
                    if (gStr != null) {
                        g = Integer.parseInt(gStr);
                    }
                    if (bStr != null) {
                        b = Integer.parseInt(bStr);
                    }
                    if (aStr != null) {
                        a = Integer.parseInt(aStr);
                    }

                    // Packs the channels into one ARGB int; for example a=255, r=255, g=0, b=0
                    // gives 0xFFFF0000, opaque red.
                    int colorToApply = Color.argb(a, r, g, b);
                    mCompliImage.setColorFilter(colorToApply);
                    mWeatehrCompliImg.setColorFilter(colorToApply);
                    mHrDigit1.setColorFilter(colorToApply);
                    mHrDigit2.setColorFilter(colorToApply);
                    mMinDigit1.setColorFilter(colorToApply);
                    mMinDigit2.setColorFilter(colorToApply);
                    mSecDigit1.setColorFilter(colorToApply);
                    mSecDigit2.setColorFilter(colorToApply);
                    mColon1.setColorFilter(colorToApply);
                    mColon2.setColorFilter(colorToApply);
                    mAmPmEng.setColorFilter(colorToApply);
                    mYrDigit1.setColorFilter(colorToApply);
                    mYrDigit2.setColorFilter(colorToApply);
                    mYrDigit3.setColorFilter(colorToApply);
                    mYrDigit4.setColorFilter(colorToApply);
                    mMonDigit1.setColorFilter(colorToApply);
                    mMonDigit2.setColorFilter(colorToApply);
                    mDayDigit1.setColorFilter(colorToApply);
                    mDayDigit2.setColorFilter(colorToApply);
                    mHyphen1.setColorFilter(colorToApply);
                    mHyphen2.setColorFilter(colorToApply);
                }

            }
        }
    }

    /**
     * Requires mSettingsClockPreviewInfo to be non-null, because every branch dereferences it.
     * Each slot loads only while it is null, so repeated calls are cheap, but a new preview info
     * does not replace bitmaps that were already loaded.
     */
    public void setNumberImageBitmap() {
        for (int i = 0; i < 10; i++) {
            if (mHrMinImgBitmaps[i] == null) {
                // The second argument of getNumberImage picks the style: "1" for hour and minute,
                // "2" for seconds, "3" for the date, matching the type codes.
                mHrMinImgBitmaps[i] = getScaledBitmap(WatchfaceUtils.getDrawableFromFile(mContext,
                        mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage("" + i, "1")));
            }
            if (mSecImgBitmaps[i] == null) {
                mSecImgBitmaps[i] = getScaledBitmap(WatchfaceUtils.getDrawableFromFile(mContext,
                        mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage("" + i, "2")));
            }
            if (mDateImgBitmaps[i] == null) {
                mDateImgBitmaps[i] = getScaledBitmap(WatchfaceUtils.getDrawableFromFile(mContext,
                        mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage("" + i, "3")));
            }
        }
        if (mHrMinColonBitmap == null) {
            mHrMinColonBitmap = getScaledBitmap(WatchfaceUtils.getDrawableFromFile(mContext,
                    mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().getImageFile("1")));
        }
        if (mMinSecColonBitmap == null) {
            mMinSecColonBitmap = getScaledBitmap(WatchfaceUtils.getDrawableFromFile(mContext,
                    mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().getImageFile("2")));
        }
        if (mDateHyphenBitmap == null) {
            mDateHyphenBitmap = getScaledBitmap(WatchfaceUtils.getDrawableFromFile(mContext,
                    mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().getImageFile("3")));
        }
        if (mAmImgBitmap == null) {
            // AM and PM images go through getCountryImageFilepath, so the file loaded depends on
            // the context as well as on the name from the time notation.
            mAmImgBitmap = getScaledBitmap(WatchfaceUtils.getDrawableFromFile(mContext,
                    WatchfaceUtils.getCountryImageFilepath(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().
                            getTimeNotation().getFileImageName("AM"))));
        }
        if (mPmImgBitmap == null) {
            mPmImgBitmap = getScaledBitmap(WatchfaceUtils.getDrawableFromFile(mContext,
                    WatchfaceUtils.getCountryImageFilepath(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().
                            getTimeNotation().getFileImageName("PM"))));
        }

    }

    /**
     * Index must be 0 to 9, or the array access throws ArrayIndexOutOfBoundsException; an unknown
     * type returns null, and a slot that is not loaded yet also returns null.
     */
    public Bitmap getNumberImageBitmap(int index, int type) {
        if (type == HOUR_MIN_TYPE) {
            return mHrMinImgBitmaps[index];
        } else if (type == SEC_TYPE) {
            return mSecImgBitmaps[index];
        } else if (type == DATE_TYPE) {
            return mDateImgBitmaps[index];
        } else
            return null;
    }

    public void drawTime() {
        WFLog.i(TAG, "drawTime() - mIscaptureReq: " + mIscaptureReq);
        int hour = 0;
        int minute = 0;
        int second = 0;
        // The AM/PM mark starts hidden and is shown only in 12-hour mode when preview info exists.
        mAmPmEng.setVisibility(GONE);
        // Both modes show the fixed hour 10; the 12-hour mode also shows the mark for the real
        // current AM_PM value, where 0 means AM.
        if (android.text.format.DateFormat.is24HourFormat(mContext)) {
            hour = 10;
            drawHr(hour);
            mHrDigit1.setVisibility(VISIBLE);
        } else {
            Calendar calendar = null;
            if (mSettingsClockPreviewInfo != null) {
                calendar = Calendar.getInstance();
                int amPm = calendar.get(Calendar.AM_PM);
                mAmPmEng.setVisibility(VISIBLE);
                if (amPm == 0) {
                    mAmPmEng.setImageBitmap(mAmImgBitmap);
                } else {
                    mAmPmEng.setImageBitmap(mPmImgBitmap);
                }
            }
            mHrDigit1.setVisibility(VISIBLE);
            hour = 10;
            drawHr(hour);
        }
        // Minute and second are fixed at 08 and 32, while drawDate uses today's date.
        minute = 8;
        drawMin(minute);
        second = 32;
        drawSec(second);
        drawDate();
    }

    /**
     * Splits the hour into tens and units; for 10, hr1 = 1 and hr2 = 0.
     */
    void drawHr(int hour) {
        WFLog.i(TAG, "drawHour");
        int hr1 = hour / 10;
        int hr2 = hour % 10;
        if (mSettingsClockPreviewInfo != null) {
            if (android.text.format.DateFormat.is24HourFormat(mContext)) {
                mHrDigit1.setImageBitmap(getNumberImageBitmap(hr1, HOUR_MIN_TYPE));
            } else {
                // In 12-hour mode a leading zero is not drawn, so for an hour such as 9 the first
                // digit view keeps whatever image it had before.
                if (hr1 != 0) {
                    mHrDigit1.setImageBitmap(getNumberImageBitmap(hr1, HOUR_MIN_TYPE));
                }
            }
            mHrDigit2.setImageBitmap(getNumberImageBitmap(hr2, HOUR_MIN_TYPE));
        }
    }

    void drawMin(int minute) {
        WFLog.i(TAG, "drawMin");
        // For the fixed minute 8, min1 = 0 and min2 = 8, so the leading zero is drawn here, unlike
        // the 12-hour hour case.
        int min1 = minute / 10;
        int min2 = minute % 10;
        if (mSettingsClockPreviewInfo != null) {
            mMinDigit1.setImageBitmap(getNumberImageBitmap(min1, HOUR_MIN_TYPE));
            mMinDigit2.setImageBitmap(getNumberImageBitmap(min2, HOUR_MIN_TYPE));
        }
    }

    void drawSec(int second) {
        WFLog.i(TAG, "drawSec");
        // For 32, sec1 = 3 and sec2 = 2, drawn from the seconds cache.
        int sec1 = second / 10;
        int sec2 = second % 10;
        if (mSettingsClockPreviewInfo != null) {
            mSecDigit1.setImageBitmap(getNumberImageBitmap(sec1, SEC_TYPE));
            mSecDigit2.setImageBitmap(getNumberImageBitmap(sec2, SEC_TYPE));
        }
    }

    void drawDate() {
        WFLog.i(TAG, "drawDate");

        //Get only date
        Calendar calendar = Calendar.getInstance();
        // The fixed pattern gives a four-digit year and two-digit month and day, so the charAt
        // indexes below stay in range. SimpleDateFormat uses the default locale, and
        // getNumericValue turns each digit character into its value 0 to 9.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = sdf.format(calendar.getTime());
        WFLog.e(TAG, "formatted date string: " + formattedDate);
        // Splitting on the hyphen yields exactly three parts for this pattern: year, month and
        // day.
        String[] splitDate = formattedDate.split("\\-");
        String yearString = splitDate[0];
        String monthString = splitDate[1];
        String dayString = splitDate[2];

        // Year digits map left to right onto the four year views, so yr1 is the thousands digit.
        int yr1 = Character.getNumericValue(yearString.charAt(0));
        int yr2 = Character.getNumericValue(yearString.charAt(1));
        int yr3 = Character.getNumericValue(yearString.charAt(2));
        int yr4 = Character.getNumericValue(yearString.charAt(3));
        int mon1 = Character.getNumericValue(monthString.charAt(0));
        int mon2 = Character.getNumericValue(monthString.charAt(1));
        int day1 = Character.getNumericValue(dayString.charAt(0));
        int day2 = Character.getNumericValue(dayString.charAt(1));

        // Digit values are computed even without preview info, but views change only when it is
        // present.
        if (mSettingsClockPreviewInfo != null) {
            mYrDigit1.setImageBitmap(getNumberImageBitmap(yr1, DATE_TYPE));
            mYrDigit2.setImageBitmap(getNumberImageBitmap(yr2, DATE_TYPE));
            mYrDigit3.setImageBitmap(getNumberImageBitmap(yr3, DATE_TYPE));
            mYrDigit4.setImageBitmap(getNumberImageBitmap(yr4, DATE_TYPE));
            mMonDigit1.setImageBitmap(getNumberImageBitmap(mon1, DATE_TYPE));
            mMonDigit2.setImageBitmap(getNumberImageBitmap(mon2, DATE_TYPE));
            mDayDigit1.setImageBitmap(getNumberImageBitmap(day1, DATE_TYPE));
            mDayDigit2.setImageBitmap(getNumberImageBitmap(day2, DATE_TYPE));
        }
    }

    /**
     * Returns null for a null drawable. Otherwise width and height are half the bitmap's pixel
     * size times the display density, truncated to int: a 100x60 image gives 100x60 at density
     * 2.0, 150x90 at density 3.0 and 75x45 at density 1.5.
     */
    Bitmap getScaledBitmap(BitmapDrawable drawable) {
        WFLog.d(TAG, "getScaledBitmap()");
        float scale = mContext.getResources().getDisplayMetrics().density;
        WFLog.d(TAG, "scaledWidth: " + scale);
        Bitmap scaledBitmap = null;
        if (drawable != null) {
            scaledBitmap = Bitmap.createScaledBitmap(drawable.getBitmap(),
                    (int) (scale * ((float) drawable.getBitmap().getWidth() / 2)),
                    (int) (scale * ((float) drawable.getBitmap().getHeight() / 2)), true);
        }

        return scaledBitmap;
    }
}
