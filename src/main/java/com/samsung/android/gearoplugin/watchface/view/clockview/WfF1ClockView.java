/*
 * Builds a watch-face preview inside a FrameLayout. Two full-size image layers for the battery and
 * health complications sit under an inflated layout of digit, hyphen and AM/PM ImageViews.
 * setSettingsClockPreviewInfo is the entry point: it picks the background and complication images,
 * caches the number drawables, tints the time digits and the battery layer, then draws the time.
 * The time is fixed at 10:08, while drawDate, called only from onDraw, spells out the current
 * date. The preview info and the drawable caches stay null until setSettingsClockPreviewInfo has
 * run, so drawing depends on that call coming first.
 */
package com.samsung.android.gearoplugin.watchface.view.clockview;

import android.content.Context;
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
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WfF1ClockView extends FrameLayout {
    private static final String TAG = WfF1ClockView.class.getSimpleName();
    private static Locale mLocale;
    private String[] mDays = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    /**
     * Each array has ten slots indexed by digit value 0–9. They are filled lazily by
     * setNumberImageBitmap, with hours, minutes and date each using their own number-image style
     * key ("2", "3", "4").
     */
    private BitmapDrawable[] mDateImgBitmaps, mHrImgBitmaps, mMinImgBitmaps;
    private BitmapDrawable  mAmImgBitmap, mPmImgBitmap,  mDateHyphenBitmap;
    private Context mContext;
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private ImageView mHrDigit1, mHrDigit2, mMinDigit1, mMinDigit2, mAmPmEng, mYrDigit1,
            mYrDigit2, mYrDigit3, mYrDigit4, mMonDigit1, mMonDigit2, mDateDigit1, mDateDigit2, mHyphen1, mHyphen2;
    private ImageView mBatteryImage, mHealthPreview;
    private View mTimeVIew;
    private String mDeivceId;
    public  WfF1ClockView(Context context) {
        super(context);
        WFLog.i(TAG, "F1ClockView constructor starts...");
        mContext = context;

        // The same params object is given to both complication layers, so each fills the whole
        // view.
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);

        // Children are drawn in the order they are added, so the battery and health layers added
        // here end up beneath the inflated digits.
        mBatteryImage = new ImageView(mContext);
        addView(mBatteryImage);
        mBatteryImage.setLayoutParams(params);

        mHealthPreview = new ImageView(mContext);
        addView(mHealthPreview);
        mHealthPreview.setLayoutParams(params);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With attachToRoot set to true, inflate returns this view itself, so each findViewById
        // below searches the children that were just attached.
        mTimeVIew = inflater.inflate(R.layout.activity_dynamic_f1_digital_clock, this, true);
        mHrDigit1 = (ImageView) mTimeVIew.findViewById(R.id.hr_digit1);
        mHrDigit2 = (ImageView) mTimeVIew.findViewById(R.id.hr_digit2);
        mMinDigit1 = (ImageView) mTimeVIew.findViewById(R.id.min_digit1);
        mMinDigit2 = (ImageView) mTimeVIew.findViewById(R.id.min_digit2);
        mAmPmEng = (ImageView) mTimeVIew.findViewById(R.id.am_pm_eng);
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

        setWillNotDraw(true);
        // Each array holds one slot per decimal digit, and getNumericValue results in drawDate
        // index into them directly.
        mHrImgBitmaps = new BitmapDrawable[10];
        mMinImgBitmaps = new BitmapDrawable[10];
        mDateImgBitmaps = new BitmapDrawable[10];
        mLocale = mContext.getResources().getConfiguration().locale;
    }
    /**
     * This id is passed to the country-specific image path lookups. If it is not set before
     * setSettingsClockPreviewInfo, those lookups receive null.
     */
    public void setDeviceId(String deviceId){
        this.mDeivceId = deviceId;
    }
    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo settingsClockPreviewInfo) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo");

        this.mSettingsClockPreviewInfo = settingsClockPreviewInfo;

        // Only the first selected background is used. An empty list makes get(0) throw, and a null
        // entry falls back to the default hourglass background.
        String bgImageName = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + bgImageName);
        if(bgImageName !=null) {
            setBackground(WatchfaceUtils.getDrawableFromFile(mContext, bgImageName));
        }else{
            setBackground(WatchfaceUtils.getDrawableFromFile(mContext, "F01/hourglass_bg.png"));
        }

        // Complication images are looked up under the key "noComplication". Slot "1" feeds the
        // battery layer and slot "2" feeds the health layer.
        String batteryImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage("noComplication","1");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - batteryImageFileName: " + batteryImageFileName);
        if(batteryImageFileName == null) {
            batteryImageFileName = "F01/hourglass_preview_battery_hr.png";
        } else {
            // Only the file name part is lower-cased, the directory is kept as is
            String old_path = batteryImageFileName.substring(0, batteryImageFileName.lastIndexOf("/"));
            String new_path = batteryImageFileName.substring(batteryImageFileName.lastIndexOf("/")).toLowerCase();

            batteryImageFileName = old_path + new_path;
            WFLog.d(TAG, "Lower case converted batteryImageFileName:"+batteryImageFileName);
        }
        mBatteryImage.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, WatchFaceUtil.getCountryImageFilepath(mContext, batteryImageFileName, mDeivceId)));

        String healthImageFielName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage("noComplication","2");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - healthImageFielName: " + healthImageFielName);
        if(healthImageFielName == null) {
            healthImageFielName = "F01/hourglass_preview_health.png";
        }
        mHealthPreview.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, WatchFaceUtil.getCountryImageFilepath(mContext, healthImageFielName, mDeivceId)));

        // On the first call this cache is still null, because setNumberImageBitmap runs only
        // further down, so the default colon image is used. Later calls reuse the cached time-mark
        // drawable.
        if(mDateHyphenBitmap !=null) {
            mHyphen1.setImageDrawable(mDateHyphenBitmap);
            mHyphen2.setImageDrawable(mDateHyphenBitmap);
        } else {
            mHyphen1.setImageDrawable(WatchFaceUtil.getDrawableFromFile(mContext, "F01/hourglass_info_date_colon.png",mDeivceId));
            mHyphen2.setImageDrawable(WatchFaceUtil.getDrawableFromFile(mContext, "F01/hourglass_info_date_colon.png",mDeivceId));
        }

        // The order matters. The drawables must be cached before drawTime places them, and
        // setColor tints views that already hold their images.
        setNumberImageBitmap();
        setColor();
        drawTime();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTime();
        drawDate();
    }

    public void setNumberImageBitmap() {
        // Only null slots are loaded. A later call with a different preview info keeps the digits
        // cached from the first one.
        for ( int i = 0; i < mHrImgBitmaps.length; i++ ) {
            if ( mHrImgBitmaps[i] == null ) {
                mHrImgBitmaps[i] = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage(""+i, "2"));
            }

            if ( mMinImgBitmaps[i] == null ) {
                mMinImgBitmaps[i] = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage(""+i, "3"));
            }
            if ( mDateImgBitmaps[i] == null ) {
                mDateImgBitmaps[i] = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage("" + i, "4"));
            }
        }
        if( mDateHyphenBitmap == null ) {
            // The hyphen between the date parts reuses the time-mark image stored under key "1".
            mDateHyphenBitmap = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().getImageFile("1"));
        }
        if( mAmImgBitmap == null ) {
            // The AM/PM images go through the country path helper that takes no device id, unlike
            // the complication images.
            mAmImgBitmap = WatchfaceUtils.getDrawableFromFile(mContext, WatchfaceUtils.getCountryImageFilepath(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName("AM")));
        }
        if( mPmImgBitmap == null ) {
            mPmImgBitmap = WatchfaceUtils.getDrawableFromFile(mContext, WatchfaceUtils.getCountryImageFilepath(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName("PM")));
        }
    }

    private void drawTime() {
        Calendar now = Calendar.getInstance();
        // Both branches show the same hours. In 12-hour mode the AM image is always shown, which
        // matches the fixed 10 o'clock time.
        if (DateFormat.is24HourFormat(mContext)) {
            mAmPmEng.setVisibility(View.INVISIBLE);
            drawHr();
        }
        else {
            mAmPmEng.setImageDrawable(mAmImgBitmap);
            mAmPmEng.setVisibility(View.VISIBLE);
            drawHr();
        }
        drawMin();
    }


    // The preview always shows a fixed time of 10:08
    void drawHr() {

        // Hour digits 1 and 0 give "10", paired with the "08" set in drawMin.
        mHrDigit1.setImageDrawable(mHrImgBitmaps[1]);
        mHrDigit2.setImageDrawable(mHrImgBitmaps[0]);

    }

    void drawMin() {
        // Minute digits 0 and 8 give "08".
        mMinDigit1.setImageDrawable(mMinImgBitmaps[0]);
        mMinDigit2.setImageDrawable(mMinImgBitmaps[8]);

    }

    void drawDate() {
        // The pattern yyyy-MM-dd zero-pads month and day, so charAt(1) always exists on both. The
        // split on "-" yields exactly three parts.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = formatter.format(Calendar.getInstance().getTime());
        WFLog.e(TAG, "formatted date string: "+ strDate);

        String[] separated = strDate.split("\\-");
        String yearString = separated[0]; // this will contain "Year"
        String monString =  separated[1]; // this will contain "mon"
        String dateString = separated[2]; // this will contain "date"

        // getNumericValue maps each digit character to 0–9, and that value is used directly as an
        // index into mDateImgBitmaps. For example, month "07" gives mon1 = 0 and mon2 = 7.
        int yr1 = Character.getNumericValue(yearString.charAt(0));
        int yr2 = Character.getNumericValue(yearString.charAt(1));
        int yr3 = Character.getNumericValue(yearString.charAt(2));
        int yr4 = Character.getNumericValue(yearString.charAt(3));

        int mon1 = Character.getNumericValue(monString.charAt(0));
        int mon2 = Character.getNumericValue(monString.charAt(1));

        int date1 = Character.getNumericValue(dateString.charAt(0));
        int date2 = Character.getNumericValue(dateString.charAt(1));

        // The date digits use the style "4" images and are not tinted by setColor.
        mYrDigit1.setImageDrawable(mDateImgBitmaps[yr1]);
        mYrDigit2.setImageDrawable(mDateImgBitmaps[yr2]);
        mYrDigit3.setImageDrawable(mDateImgBitmaps[yr3]);
        mYrDigit4.setImageDrawable(mDateImgBitmaps[yr4]);
        mMonDigit1.setImageDrawable(mDateImgBitmaps[mon1]);
        mMonDigit2.setImageDrawable(mDateImgBitmaps[mon2]);
        mDateDigit1.setImageDrawable(mDateImgBitmaps[date1]);
        mDateDigit2.setImageDrawable(mDateImgBitmaps[date2]);

    }
    /**
     * The tint is applied with ImageView.setColorFilter(int), which draws the color in SRC_ATOP
     * mode. It covers the four time digits, the AM/PM view and the battery layer, but not the
     * health layer, hyphens or date.
     */
    private void setColor() {
        WFLog.d(TAG, "setColor()");
        if(mSettingsClockPreviewInfo != null) {
            WFLog.d(TAG, "mSettingsClockPreviewInfo != null");
            if (mSettingsClockPreviewInfo.getColorTable() != null) {
                ColorItem curColorItem = mSettingsClockPreviewInfo.getColorTable().getCurColor();
                if (curColorItem != null) {
                    WFLog.d(TAG, "getCurColor() != null");
                    // Each component is parsed as a decimal string, and a non-numeric value throws
                    // NumberFormatException. A missing component becomes 0, so a missing alpha
                    // yields a fully transparent tint.
                    int colorR = (curColorItem.getR() == null) ? 0 : Integer.parseInt(curColorItem.getR());
                    int colorG = (curColorItem.getG() == null) ? 0 : Integer.parseInt(curColorItem.getG());
                    int colorB = (curColorItem.getB() == null) ? 0 : Integer.parseInt(curColorItem.getB());
                    int colorA = (curColorItem.getA() == null) ? 0 : Integer.parseInt(curColorItem.getA());

                    // Example: R "255", G "128", B "0", A "255" gives 0xFFFF8000, an opaque
                    // orange.
                    int targetColor = Color.argb(colorA, colorR, colorG, colorB);

                    mHrDigit1.setColorFilter(targetColor);
                    mHrDigit2.setColorFilter(targetColor);
                    mMinDigit1.setColorFilter(targetColor);
                    mMinDigit2.setColorFilter(targetColor);
                    mAmPmEng.setColorFilter(targetColor);
                    mBatteryImage.setColorFilter(targetColor);
                }
            }

        }
    }

}
