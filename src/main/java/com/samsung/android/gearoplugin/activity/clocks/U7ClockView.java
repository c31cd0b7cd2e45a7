/*
 * Builds a static preview of a digital watch face from a SettingsClockPreviewInfo model, using
 * child ImageViews for each digit, separator, AM/PM mark and complication. The constructor
 * inflates the layout and finds every image slot. setSettingsClockPreviewInfo must then be called:
 * it sets the background and complication, loads and caches the digit and mark bitmaps, and
 * applies the colour. drawTime fills the slots from those caches and runs again on every onDraw.
 * The hour, minute and second shown are fixed values; only the AM/PM mark and the date come from
 * the device clock.
 */
package com.samsung.android.gearoplugin.activity.clocks;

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
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class U7ClockView extends FrameLayout {
    private static final String TAG = U7ClockView.class.getSimpleName();

    /**
     * Type codes passed to getNumberImageBitmap. drawHr, drawMin, drawSec and drawDate pass the
     * literals 1, 2 and 3, so these values must not change.
     */
    private static final int HOUR_MIN_TYPE = 1;
    private static final int SEC_TYPE = 2;
    private static final int DATE_TYPE = 3;
    /**
     * Only read by the log line in drawTime; nothing in this class sets it.
     */
    private boolean mIscaptureReq = false;
    Context mContext;
    View mU7ClockView;

    /**
     * Stays null until setSettingsClockPreviewInfo is called. Every draw method checks it, so the
     * view stays blank without it.
     */
    SettingsClockPreviewInfo mSettingsClockPreviewInfo;

    ImageView mCompliImage;
    ImageView mWeatehrCompliImg;
    ImageView mHrDigit1, mHrDigit2, mMinDigit1, mMinDigit2, mSecDigit1, mSecDigit2, mColon1, mColon2;
    ImageView mAmPmEng;

    ImageView mYrDigit1, mYrDigit2, mYrDigit3, mYrDigit4, mMonDigit1, mMonDigit2, mDayDigit1, mDayDigit2, mHyphen1, mHyphen2;

    /**
     * Caches of ten digit images, indexed by the digit 0 to 9, one array per digit style.
     * setNumberImageBitmap fills them lazily.
     */
    Bitmap[] mHrMinImgBitmaps;
    Bitmap[] mSecImgBitmaps;
    Bitmap[] mDateImgBitmaps;
    Bitmap mHrMinColonBitmap;
    Bitmap mMinSecColonBitmap;
    Bitmap mDateHyphenBitmap;

    Bitmap mAmImgBitmap;
    Bitmap mPmImgBitmap;

    public U7ClockView(Context context) {
        super(context);
        WFLog.i(TAG, "U7ClockView constructor starts...");
        mContext = context;
        FrameLayout.LayoutParams frParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(frParams);
        // Added before the layout is inflated into this view, so the complication image lies under
        // the clock layout in the FrameLayout's stacking order.
        mCompliImage = new ImageView(mContext);
        addView(mCompliImage);
        mU7ClockView = LayoutInflater.from(mContext).inflate(R.layout.activity_dynamic_u7_digital_clock, this, true);

        mWeatehrCompliImg = (ImageView) mU7ClockView.findViewById(R.id.weather_compli);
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

        // The length 10 matches the digit range, so getNumberImageBitmap only accepts indexes 0 to
        // 9.
        mHrMinImgBitmaps = new Bitmap[10];
        mSecImgBitmaps = new Bitmap[10];
        mDateImgBitmaps = new Bitmap[10];

        this.setWillNotDraw(true);
    }

    /**
     * Entry point that loads all assets. A null argument only stores null and returns, leaving the
     * draw methods with nothing to do.
     */
    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo settingsClockPreviewInfo) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo");
        this.mSettingsClockPreviewInfo = settingsClockPreviewInfo;
        if (mSettingsClockPreviewInfo != null) {
            drawTime();
            // Only the first selected background is used. An empty or null list falls back to the
            // built-in default background file.
            ArrayList<String> listBG = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList();

            String image = null;
            if (listBG == null || listBG.size() == 0) {
                setBackground(ClockUtils.getDrawableFromFile(mContext, "U07/u07_bg.png"));
            } else {
                image = listBG.get(0);
                WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + image);
                setBackground(ClockUtils.getDrawableFromFile(mContext, image));
            }

            // When no complication is selected, the empty id is still passed to
            // getAllComplicationImage. If that lookup returns no images, the country-specific
            // default complication image is shown.
            String compID = "";
            if (mSettingsClockPreviewInfo.getSelectedComplicationList() != null && mSettingsClockPreviewInfo.getSelectedComplicationList().size() != 0) {
                compID = mSettingsClockPreviewInfo.getSelectedComplicationList().get(0).getID();
                WFLog.e(TAG, "complication id: " + compID);
            }
            ArrayList<String> complicainList = mSettingsClockPreviewInfo.getComplicationImages().getAllComplicationImage(compID);
            String compImagePath = null;
            if (complicainList == null || complicainList.size() == 0) {
                mCompliImage.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, ClockUtils.getCountryImageFilepath(mContext, "U07/u07_complication.png")));
            } else {
                compImagePath = complicainList.get(0);
                mCompliImage.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, compImagePath));
            }
            mWeatehrCompliImg.setImageBitmap(getScaledBitmap((ClockUtils.getDrawableFromFile(mContext, "U07/preview_weather_rain_icon.png"))));
            // Must run before the separator images are set below, because it loads the separator
            // bitmaps those calls read. Both hyphens share one bitmap.
            setNumberImageBitmap();
            mColon1.setImageBitmap(mHrMinColonBitmap);
            mColon2.setImageBitmap(mMinSecColonBitmap);
            mHyphen1.setImageBitmap(mDateHyphenBitmap);
            mHyphen2.setImageBitmap(mDateHyphenBitmap);

            // Applied last, after every image slot has its bitmap.
            setColor();
        }
    }

    /**
     * Reapplies the digit images on each draw. Exceptions are caught and printed so a failed asset
     * lookup does not break the draw pass.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            drawTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints every image slot, including the complication, with the current colour from the colour
     * table. Any missing component defaults to "0", so a colour with no alpha value gives alpha 0.
     * Components are parsed as decimal integers, so a non-numeric string throws
     * NumberFormatException. ImageView.setColorFilter(int) uses SRC_ATOP mode: each image keeps
     * its own transparency but takes the single tint colour.
     */
    public void setColor() {
        WFLog.d(TAG, "setColor()");
        if (mSettingsClockPreviewInfo != null) {
            WFLog.d(TAG, "mSettingsClockPreviewInfo != null");
            if (mSettingsClockPreviewInfo.getColorTable() != null) {
                ColorItem item = mSettingsClockPreviewInfo.getColorTable().getCurColor();
                if (item != null) {
                    WFLog.d(TAG, "getCurColor() != null");
                    String r = item.getR();
                    String g = item.getG();
                    String b = item.getB();
                    String a = item.getA();
                    if (r == null) {
                        r = "0";
                    }
                    if (g == null) {
                        g = "0";
                    }
                    if (b == null) {
                        b = "0";
                    }
                    if (a == null) {
                        a = "0";
                    }
                    int colorVal = Color.argb(Integer.parseInt(a), Integer.parseInt(r), Integer.parseInt(g), Integer.parseInt(b));

                    mCompliImage.setColorFilter(colorVal);
                    mWeatehrCompliImg.setColorFilter(colorVal);
                    mHrDigit1.setColorFilter(colorVal);
                    mHrDigit2.setColorFilter(colorVal);
                    mMinDigit1.setColorFilter(colorVal);
                    mMinDigit2.setColorFilter(colorVal);
                    mSecDigit1.setColorFilter(colorVal);
                    mSecDigit2.setColorFilter(colorVal);
                    mColon1.setColorFilter(colorVal);
                    mColon2.setColorFilter(colorVal);
                    mAmPmEng.setColorFilter(colorVal);
                    mYrDigit1.setColorFilter(colorVal);
                    mYrDigit2.setColorFilter(colorVal);
                    mYrDigit3.setColorFilter(colorVal);
                    mYrDigit4.setColorFilter(colorVal);
                    mMonDigit1.setColorFilter(colorVal);
                    mMonDigit2.setColorFilter(colorVal);
                    mDayDigit1.setColorFilter(colorVal);
                    mDayDigit2.setColorFilter(colorVal);
                    mHyphen1.setColorFilter(colorVal);
                    mHyphen2.setColorFilter(colorVal);

                }
            }
        }
    }

    /**
     * Loads each image only while its cache slot is null, so later calls reuse the first bitmaps
     * even if the preview info changes. The string "1", "2" or "3" picks the hour/minute, second
     * or date style and matches the type codes. The method needs mSettingsClockPreviewInfo to be
     * non-null.
     */
    public void setNumberImageBitmap() {
        for (int index = 0; index < 10; index++) {
            if (mHrMinImgBitmaps[index] == null) {
                mHrMinImgBitmaps[index] = getScaledBitmap((ClockUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage(index + "", "1"))));
            }
            if (mSecImgBitmaps[index] == null) {
                mSecImgBitmaps[index] = getScaledBitmap((ClockUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage(index + "", "2"))));
            }
            if (mDateImgBitmaps[index] == null) {
                mDateImgBitmaps[index] = getScaledBitmap((ClockUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage(index + "", "3"))));
            }
        }
        if (mHrMinColonBitmap == null) {
            mHrMinColonBitmap = getScaledBitmap((ClockUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().getImageFile("1"))));
        }
        if (mMinSecColonBitmap == null) {
            mMinSecColonBitmap = getScaledBitmap((ClockUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().getImageFile("2"))));
        }
        if (mDateHyphenBitmap == null) {
            mDateHyphenBitmap = getScaledBitmap((ClockUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().getImageFile("3"))));
        }

        // The AM/PM images are resolved through getCountryImageFilepath, so the mark can vary by
        // region. The digit and separator images are not resolved that way.
        if (mAmImgBitmap == null) {
            mAmImgBitmap = getScaledBitmap((ClockUtils.getDrawableFromFile(mContext, (ClockUtils.getCountryImageFilepath(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName(mContext, "AM"))))));
        }
        if (mPmImgBitmap == null) {
            mPmImgBitmap = getScaledBitmap((ClockUtils.getDrawableFromFile(mContext, (ClockUtils.getCountryImageFilepath(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName(mContext, "PM"))))));
        }
    }

    /**
     * Returns null for an unknown type, and also for a digit whose cache slot is still empty.
     * setImageBitmap(null) then clears that slot. An index outside 0 to 9 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Bitmap getNumberImageBitmap(int index, int type) {
        if (type == HOUR_MIN_TYPE)
            return mHrMinImgBitmaps[index];
        else if (type == SEC_TYPE)
            return mSecImgBitmaps[index];
        else if (type == DATE_TYPE)
            return mDateImgBitmaps[index];
        else
            return null;
    }

    /**
     * The AM/PM mark starts hidden and is shown only in 12-hour mode with preview info present. In
     * that case it shows AM or PM from the current Calendar.AM_PM.
     */
    public void drawTime() {
        WFLog.i(TAG, "drawTime() - mIscaptureReq: " + mIscaptureReq);
        mAmPmEng.setVisibility(GONE);
        if (DateFormat.is24HourFormat(mContext)) {
            // The preview always shows hour 10, minute 08 and second 32, whatever the current time
            // is.
            drawHr(10);
            mHrDigit1.setVisibility(VISIBLE);
        } else {
            if (mSettingsClockPreviewInfo != null) {
                Calendar calendar = Calendar.getInstance();
                int isAM = calendar.get(Calendar.AM_PM);
                mAmPmEng.setVisibility(VISIBLE);
                if (isAM == Calendar.AM) {
                    mAmPmEng.setImageBitmap(mAmImgBitmap);
                } else {
                    mAmPmEng.setImageBitmap(mPmImgBitmap);
                }
            }
            mHrDigit1.setVisibility(VISIBLE);
            drawHr(10);
        }
        drawMin(8);
        drawSec(32);
        drawDate();
    }

    /**
     * Splits the hour into two digits: 10 gives tens 1 and ones 0. In 12-hour mode a zero tens
     * digit is not set, so that slot keeps its earlier image even though drawTime makes it
     * visible.
     */
    void drawHr(int hr) {
        WFLog.i(TAG, "drawHour");
        int onesValue, tensValue;
        tensValue = hr / 10;
        onesValue = hr % 10;
        if (mSettingsClockPreviewInfo != null) {
            if (DateFormat.is24HourFormat(mContext) || tensValue != 0) {
                mHrDigit1.setImageBitmap(getNumberImageBitmap(tensValue, 1));
            }
            mHrDigit2.setImageBitmap(getNumberImageBitmap(onesValue, 1));
        }
    }

    /**
     * Minutes use the hour/minute digit style: 8 gives tens 0 and ones 8, shown as "08".
     */
    void drawMin(int min) {
        WFLog.i(TAG, "drawMin");
        int onesValue, tensValue;
        tensValue = min / 10;
        onesValue = min % 10;
        if (mSettingsClockPreviewInfo != null) {
            mMinDigit1.setImageBitmap(getNumberImageBitmap(tensValue, 1));
            mMinDigit2.setImageBitmap(getNumberImageBitmap(onesValue, 1));
        }
    }

    /**
     * Seconds use their own digit style: 32 gives tens 3 and ones 2.
     */
    void drawSec(int sec) {
        WFLog.i(TAG, "drawSec");
        int onesValue, tensValue;
        tensValue = sec / 10;
        onesValue = sec % 10;
        if (mSettingsClockPreviewInfo != null) {
            mSecDigit1.setImageBitmap(getNumberImageBitmap(tensValue, 2));
            mSecDigit2.setImageBitmap(getNumberImageBitmap(onesValue, 2));
        }
    }

    /**
     * Takes the date from the current calendar and shows each digit from the date digit cache.
     */
    void drawDate() {
        WFLog.i(TAG, "drawDate");
        Calendar cal = Calendar.getInstance();
        // The pattern always yields year, month and day separated by hyphens, so splitting on "-"
        // gives exactly three parts. "yyyy" pads the year to at least four characters and "MM" and
        // "dd" pad to two, which keeps the charAt indexes below in range.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = sdf.format(cal.getTime());
        WFLog.e(TAG, "formatted date string: " + strDate);
        String[] yearmonthdate = strDate.split("\\-");
        String year = yearmonthdate[0];
        String month = yearmonthdate[1];
        String date = yearmonthdate[2];

        // Character.getNumericValue maps any Unicode decimal digit to 0 to 9, so digits formatted
        // for the default locale still index the cache correctly. For example, a month string of
        // "07" gives 0 and 7.
        int ydigit1 = Character.getNumericValue(year.charAt(0));
        int ydigit2 = Character.getNumericValue(year.charAt(1));
        int ydigit3 = Character.getNumericValue(year.charAt(2));
        int ydigit4 = Character.getNumericValue(year.charAt(3));

        int mdigit1 = Character.getNumericValue(month.charAt(0));
        int mdigit2 = Character.getNumericValue(month.charAt(1));

        int ddigit1 = Character.getNumericValue(date.charAt(0));
        int ddigit2 = Character.getNumericValue(date.charAt(1));

        if (mSettingsClockPreviewInfo != null) {
            mYrDigit1.setImageBitmap(getNumberImageBitmap(ydigit1, 3));
            mYrDigit2.setImageBitmap(getNumberImageBitmap(ydigit2, 3));
            mYrDigit3.setImageBitmap(getNumberImageBitmap(ydigit3, 3));
            mYrDigit4.setImageBitmap(getNumberImageBitmap(ydigit4, 3));
            mMonDigit1.setImageBitmap(getNumberImageBitmap(mdigit1, 3));
            mMonDigit2.setImageBitmap(getNumberImageBitmap(mdigit2, 3));
            mDayDigit1.setImageBitmap(getNumberImageBitmap(ddigit1, 3));
            mDayDigit2.setImageBitmap(getNumberImageBitmap(ddigit2, 3));
        }
    }

    /**
     * Halves each side of the source bitmap and multiplies it by the display density, casting the
     * result down to an int. A 40x60 source at density 3.0 becomes 60x90. Returns null when the
     * drawable is null, for example when an asset lookup finds no image.
     */
    Bitmap getScaledBitmap(BitmapDrawable bitmapDrawable) {
        WFLog.d(TAG, "getScaledBitmap()");
        Bitmap scaledbitmap = null;
        float scaledWidth = mContext.getResources().getDisplayMetrics().density;
        WFLog.d(TAG, "scaledWidth: " + scaledWidth);
        if (bitmapDrawable != null) {
            float scaledHeightX2 = bitmapDrawable.getBitmap().getWidth() / 2.0f;
            float scaledWeightX2 = bitmapDrawable.getBitmap().getHeight() / 2.0f;
            // The last argument enables filtering, which smooths the image when it is scaled.
            scaledbitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), (int) (scaledHeightX2 * (scaledWidth)), (int) (scaledWeightX2 * (scaledWidth)), true);
        }
        return scaledbitmap;
    }
}
