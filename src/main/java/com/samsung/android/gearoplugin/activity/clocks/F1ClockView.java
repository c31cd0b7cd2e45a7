/*
 * Builds a static watch-face preview inside a FrameLayout by stacking a battery overlay, a health
 * overlay and an inflated layout of digit ImageViews. A caller must pass a
 * SettingsClockPreviewInfo through setSettingsClockPreviewInfo. That call sets the background and
 * overlays, loads the digit and mark images into per-role arrays, tints some views and draws the
 * time. The time always reads 10:08 from fixed array slots. onDraw also fills year-month-day from
 * the current date. The bitmap arrays filled by setNumberImageBitmap are the shared state that
 * drawHr, drawMin and drawDate read, so they must be loaded before any of those run.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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
import java.util.Calendar;
import java.util.Locale;

public class F1ClockView extends FrameLayout {
    private static final String TAG = "F1ClockView";

    private Context mContext;
    private String[] mDays = new String[]{"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    private ImageView mHrDigit1;
    private ImageView mHrDigit2;
    private ImageView mMinDigit1;
    private ImageView mMinDigit2;
    private ImageView mAmPmEng;
    /**
     * Static, so every new instance overwrites the value seen by all instances.
     */
    private static Locale mLocale;
    /**
     * Each array is indexed by the digit it shows, 0 to 9, and is filled lazily by
     * setNumberImageBitmap.
     */
    private BitmapDrawable[] mHrImgBitmaps;
    private BitmapDrawable[] mMinImgBitmaps;
    private BitmapDrawable[] mDateImgBitmaps;
    /**
     * Stays null until setNumberImageBitmap has run once.
     */
    private BitmapDrawable mDateHyphenBitmap;
    private BitmapDrawable mAmImgBitmap;
    private BitmapDrawable mPmImgBitmap;
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo;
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
    private ImageView mBatteryImage;
    private ImageView mHealthPreview;
    private View mTimeVIew;

    public F1ClockView(Context context) {
        super(context);
        WFLog.i(TAG, "F1ClockView constructor starts...");
        mContext = context;
        // -1 is MATCH_PARENT for both width and height, so each overlay fills the whole view.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        setLayoutParams(layoutParams);
        mBatteryImage = new ImageView(mContext);
        // Children are added in order (battery, then health, then the inflated layout), so the
        // FrameLayout draws the digits on top of both overlays.
        addView(mBatteryImage);
        mBatteryImage.setLayoutParams(layoutParams);

        mHealthPreview = new ImageView(mContext);
        addView(mHealthPreview);
        mHealthPreview.setLayoutParams(layoutParams);

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // With a root and attachToRoot set to true, inflate returns this view itself, so the
        // lookups below search the whole child tree.
        mTimeVIew = mInflater.inflate(R.layout.activity_dynamic_f1_digital_clock, this, true);

        mHrDigit1 = mTimeVIew.findViewById(R.id.hr_digit1);
        mHrDigit2 = mTimeVIew.findViewById(R.id.hr_digit2);
        mMinDigit1 = mTimeVIew.findViewById(R.id.min_digit1);
        mMinDigit2 = mTimeVIew.findViewById(R.id.min_digit2);
        mAmPmEng = mTimeVIew.findViewById(R.id.am_pm_eng);

        mYrDigit1 = mTimeVIew.findViewById(R.id.year_digit1);
        mYrDigit2 = mTimeVIew.findViewById(R.id.year_digit2);
        mYrDigit3 = mTimeVIew.findViewById(R.id.year_digit3);
        mYrDigit4 = mTimeVIew.findViewById(R.id.year_digit4);
        mMonDigit1 = mTimeVIew.findViewById(R.id.mon_digit1);
        mMonDigit2 = mTimeVIew.findViewById(R.id.mon_digit2);
        mDateDigit1 = mTimeVIew.findViewById(R.id.date_digit1);
        mDateDigit2 = mTimeVIew.findViewById(R.id.date_digit2);
        mHyphen1 = mTimeVIew.findViewById(R.id.yr_mon_hyphen);
        mHyphen2 = mTimeVIew.findViewById(R.id.mon_day_hyphen);

        setWillNotDraw(true);
        // Ten slots, one per decimal digit.
        int maxBitmapSize = 10;
        mHrImgBitmaps = new BitmapDrawable[maxBitmapSize];
        mMinImgBitmaps = new BitmapDrawable[maxBitmapSize];
        mDateImgBitmaps = new BitmapDrawable[maxBitmapSize];
        Resources resources = mContext.getResources();
        mLocale = resources.getConfiguration().locale;
    }

    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo mSettingsClockPreviewInfo) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo");
        this.mSettingsClockPreviewInfo = mSettingsClockPreviewInfo;
        // Only the first selected background is used, and an empty list makes get(0) throw.
        String bgImageName = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + bgImageName);
        if (bgImageName != null) {
            setBackground(ClockUtils.getDrawableFromFile(mContext, bgImageName));
        } else {
            setBackground(ClockUtils.getDrawableFromFile(mContext, "F01/hourglass_bg.png"));
        }

        // Key "1" under "noComplication" selects the battery image, and key "2" below selects the
        // health image.
        String batteryImageFileName = this.mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage("noComplication", "1");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - batteryImageFileName: " + batteryImageFileName);
        if (batteryImageFileName == null) {
            batteryImageFileName = "F01/hourglass_preview_battery_hr.png";
        } else {
            // Lowercases only the part from the last slash onward. For example,
            // "F01/Battery_HR.PNG" becomes "F01" + "/battery_hr.png", and the folder part keeps
            // its case.
            batteryImageFileName = batteryImageFileName.substring(0, batteryImageFileName.lastIndexOf("/")) +
                    batteryImageFileName.substring(batteryImageFileName.lastIndexOf("/")).toLowerCase();
            WFLog.d(TAG, "Lower case converted batteryImageFileName:" + batteryImageFileName);
        }
        // The chosen name is passed through ClockUtils.getCountryImageFilepath before it is
        // loaded.
        mBatteryImage.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, ClockUtils.getCountryImageFilepath(mContext, batteryImageFileName)));

        String healthImageFielName = this.mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage("noComplication", "2");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - healthImageFielName: " + healthImageFielName);
        if (healthImageFielName == null) {
            healthImageFielName = "F01/hourglass_preview_health.png";
        }
        mHealthPreview.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, ClockUtils.getCountryImageFilepath(mContext, healthImageFielName)));

        // On the first call the hyphen bitmap is still null because setNumberImageBitmap runs only
        // below, so the default colon image is used. Later calls reuse the cached time-mark image.
        if (mDateHyphenBitmap != null) {
            mHyphen1.setImageDrawable(mDateHyphenBitmap);
            mHyphen2.setImageDrawable(mDateHyphenBitmap);
        } else {
            mHyphen1.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, "F01/hourglass_info_date_colon.png"));
            mHyphen2.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, "F01/hourglass_info_date_colon.png"));
        }
        // The order matters: drawTime reads the arrays filled here, so loading must come first.
        // setColor tints the views, not the bitmaps, so it can run either before or after loading.
        setNumberImageBitmap();
        setColor();
        // Only the time is set here; the date digits are filled in onDraw.
        this.drawTime();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw pass sets the time digits again and rebuilds the date from the current clock.
        this.drawTime();
        this.drawDate();
    }

    /**
     * Loads only slots that are still null, so a second call with different preview info keeps the
     * earlier images. mSettingsClockPreviewInfo must already be set. Number-image role "2" gives
     * hour digits, "3" gives minute digits and "4" gives date digits.
     */
    public void setNumberImageBitmap() {
        for (int j = 0; j < this.mHrImgBitmaps.length; j++) {
            if (this.mHrImgBitmaps[j] == null) {
                this.mHrImgBitmaps[j] = ClockUtils.getDrawableFromFile(mContext, this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage("" + j, "2"));
            }
            if (this.mMinImgBitmaps[j] == null) {
                this.mMinImgBitmaps[j] = ClockUtils.getDrawableFromFile(mContext, this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage("" + j, "3"));
            }
            if (this.mDateImgBitmaps[j] == null) {
                this.mDateImgBitmaps[j] = ClockUtils.getDrawableFromFile(mContext, this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage("" + j, "4"));
            }
        }
        // Time-mark key "1" supplies the separator image used between year, month and day.
        if (this.mDateHyphenBitmap == null) {
            this.mDateHyphenBitmap = ClockUtils.getDrawableFromFile(mContext, this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().getImageFile("1"));
        }
        // AM and PM image names are resolved through the country-specific path, the same way as
        // the battery and health overlays.
        if (this.mAmImgBitmap == null) {
            this.mAmImgBitmap = ClockUtils.getDrawableFromFile(mContext, ClockUtils.getCountryImageFilepath(mContext, this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName(mContext, "AM")));
        }
        if (this.mPmImgBitmap == null) {
            this.mPmImgBitmap = ClockUtils.getDrawableFromFile(mContext, ClockUtils.getCountryImageFilepath(mContext, this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName(mContext, "PM")));
        }
    }

    private void drawTime() {
        Calendar cal = Calendar.getInstance();

        // In 24-hour mode the AM/PM view becomes INVISIBLE, which keeps its layout space so the
        // digits do not shift.
        if (DateFormat.is24HourFormat(mContext)) {
            mAmPmEng.setVisibility(View.INVISIBLE);
            drawHr();
        } else {
            // In 12-hour mode the AM image is always shown, which matches the fixed morning time
            // of the preview.
            mAmPmEng.setImageDrawable(mAmImgBitmap);
            mAmPmEng.setVisibility(View.VISIBLE);
            drawHr();
        }
        drawMin();
    }

    // The preview always shows the fixed time 10:08
    void drawHr() {
        // Slots 1 and 0 give the hour "10".
        this.mHrDigit1.setImageDrawable(mHrImgBitmaps[1]);
        this.mHrDigit2.setImageDrawable(mHrImgBitmaps[0]);
    }

    void drawMin() {
        // Slots 0 and 8 give the minutes "08".
        this.mMinDigit1.setImageDrawable(mMinImgBitmaps[0]);
        this.mMinDigit2.setImageDrawable(mMinImgBitmaps[8]);
    }

    void drawDate() {
        // This pattern always yields a four-digit year and a zero-padded two-digit month and day.
        // The fixed charAt positions below therefore always exist; for example, month 7 becomes
        // "07", giving digits 0 and 7.
        String format = "yyyy-MM-dd";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        String datestr = simpleDateFormat.format(cal.getTime());
        WFLog.e(TAG, "formatted date string: "+datestr);
        // Splitting on the hyphen gives exactly three tokens: year, month and day.
        String[] dateToken = datestr.split("\\-");
        String yr = dateToken[0];
        String mon = dateToken[1];
        String date = dateToken[2];
        // getNumericValue turns each digit character into 0 to 9, which is a valid index into the
        // ten-slot array.
        int yearDigit1 = Character.getNumericValue(yr.charAt(0));
        int yearDigit2 = Character.getNumericValue(yr.charAt(1));
        int yearDigit3 = Character.getNumericValue(yr.charAt(2));
        int yearDigit4 = Character.getNumericValue(yr.charAt(3));
        int monthDigit1 = Character.getNumericValue(mon.charAt(0));
        int monthDigit2 = Character.getNumericValue(mon.charAt(1));
        int dateDigit1 = Character.getNumericValue(date.charAt(0));
        int dateDigit2 = Character.getNumericValue(date.charAt(1));

        // Year, month and day all share the same date digit images.
        this.mYrDigit1.setImageDrawable(mDateImgBitmaps[yearDigit1]);
        this.mYrDigit2.setImageDrawable(mDateImgBitmaps[yearDigit2]);
        this.mYrDigit3.setImageDrawable(mDateImgBitmaps[yearDigit3]);
        this.mYrDigit4.setImageDrawable(mDateImgBitmaps[yearDigit4]);
        this.mMonDigit1.setImageDrawable(mDateImgBitmaps[monthDigit1]);
        this.mMonDigit2.setImageDrawable(mDateImgBitmaps[monthDigit2]);
        this.mDateDigit1.setImageDrawable(mDateImgBitmaps[dateDigit1]);
        this.mDateDigit2.setImageDrawable(mDateImgBitmaps[dateDigit2]);

    }

    /**
     * Builds one ARGB color from the current ColorItem and tints the hour, minute, AM/PM and
     * battery views. The date digits, hyphens and health overlay are left untinted. Nothing
     * changes when the preview info, color table or current color is null.
     */
    private void setColor() {
        WFLog.d(TAG, "setColor()");
        if (mSettingsClockPreviewInfo != null) {
            WFLog.d(TAG, "mSettingsClockPreviewInfo != null");
            if (mSettingsClockPreviewInfo.getColorTable() != null) {
                ColorItem colorItem = mSettingsClockPreviewInfo.getColorTable().getCurColor();
                if (colorItem != null) {
                    WFLog.d(TAG, "getCurColor() != null");
                    String rStr = colorItem.getR();
                    String gStr = colorItem.getG();
                    String bStr = colorItem.getB();
                    String aStr = colorItem.getA();

                    int r = 0;
                    int g = 0;
                    int b = 0;
                    int a = 0;
                    // Each channel string is parsed as a decimal integer; a null channel stays 0,
                    // and a non-numeric string makes parseInt throw NumberFormatException.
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
                    // For example, a=255, r=255, g=128, b=0 gives 0xFFFF8000, an opaque orange.
                    int color = Color.argb(a, r, g, b);
                    mHrDigit1.setColorFilter(color);
                    mHrDigit2.setColorFilter(color);
                    mMinDigit1.setColorFilter(color);
                    mMinDigit2.setColorFilter(color);
                    mAmPmEng.setColorFilter(color);
                    mBatteryImage.setColorFilter(color);

                }
            }
        }
    }

}
