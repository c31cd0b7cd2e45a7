/*
 * Builds and drives a phone-side preview of a digital watch face. The constructor inflates the
 * layout, finds each view it will change, adds a small digital and a small analog clock to the
 * photo area, loads typefaces from assets and fills in a fixed preview time. Callers then pick one
 * of three layouts with setNormalLargeDigital and restyle it through setColor, setFontType,
 * setBackground, changeDateVisibility and setDigitalComplication, each of which edits the shared
 * view fields directly. onTimeChanged fills the hour, minute, AM/PM and date texts from the
 * 12/24-hour setting, the locale and stored preference strings, and asks the host for a new date
 * string when it runs at 23:59. captureDigitalClockToFile draws the inflated view into a 360 by
 * 360 PNG on the main looper, and in one branch posts a static callback set through
 * setCapturedAction.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;
import com.samsung.android.gearoplugin.util.DigitalDateStrPreference;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Views are looked up once, in the constructor, and kept in fields; no method looks them up again,
 * so every id used below must exist in the inflated layout or the first call on that field throws.
 */
public class DigitalClockView {
    private static final String TAG = "DigitalClockView";

    /**
     * setFontType matches these three keys as substrings, in this order. A font name that contains
     * more than one key resolves to the first one it matches.
     */
    private static final String FONT_SAMSUNG_ONE = "SamsungOne";
    private static final String FONT_SAMSUNG_FLUID = "SamsungFluid";
    private static final String FONT_SAMSUNG_SANS = "SamsungSans";
    /**
     * Asset-relative path, handed to ClockUtils.getDrawableFromFile in setDSTIcon.
     */
    private static final String IMAGE_DIGITAL_DST_DAY_ICON = "Digital/digital_summer_foot_day.png";
    /**
     * Complication names that setDigitalComplication handles by showing the photo container with
     * one of the two small clocks instead of a complication icon.
     */
    private static final String MYPHOTO_COMP_DIGITAL = "digital_my_photo_digital";
    private static final String MYPHOTO_COMP_ANALOG = "digital_my_photo_analog";
    private View mDigitalInflateView;
    private Context mContext;
    /**
     * Read from getInstance in the constructor. The timer task checks it for null before use, but
     * getShortcutImageFullPath uses it without a check.
     */
    private HostManagerInterface mHostManagerInterface = null;
    /**
     * The field starts null, so the check in the constructor always fetches the device id, once
     * per instance. It is then passed to every host request in this class.
     */
    private String mDeviceId = null;
    /**
     * Picks both the preview time shown (10:10 or 10:08) and whether setFontType gives the hour
     * and minute digits different faces.
     */
    private boolean mIsWC1 = false;
    /**
     * Read once from the resources configuration in the constructor. Every locale branch in
     * setFontType, onTimeChanged and setDigitalComplication compares against this stored language
     * code, so a later locale change only takes effect in a new instance.
     */
    private String mCurrentLocaleLanguage = null;
    private String mCurrentLocaleCountry = null;
    /**
     * The three alternative clock layouts; setNormalLargeDigital makes exactly one of them
     * visible.
     */
    private LinearLayout mDigital_normal, mDigital_sec_layout, mDigital_large;
    private RelativeLayout mMyphoto;
    private ImageView mDST_icon, mDigitalClock_BG, mTimeColonImage;
    /**
     * The views whose names end in kor serve Korean, Japanese and Chinese AM/PM text. The eng
     * views serve every other language in 12-hour mode.
     */
    private TextView mTextHour = null, mTextMin = null, mTextAT015 = null, mTextAmPm_kor = null, mTextAmPm_eng = null, mLargeHour = null, mLargeMin = null, mLargeAmPm_kor = null, mLargeAmPm_eng = null;
    private DynamicSecImage mIV = null;
    private Time mTime;
    private Typeface mTF_SamsungOne_Hour = null, mTF_SamsungOne_Min = null, mTF_SamsungFluid_Hour = null, mTF_SamsungFluid_Min = null;
    private Typeface mTF_SamsungSans_Hour = null, mTF_SamsungSans_Min = null, mTF_SamsungCondense = null, mTF_SamsungSNum_3R = null;
    /**
     * Replaced by reqNextDayDateString each time it schedules a request; the old Timer is
     * cancelled first. destroy also cancels it.
     */
    private Timer mTimer;
    private TimerTask mTask;
    private LinearLayout mUpperComplicationInfo, mLowerComplicationInfo;
    private ImageView mComplicationImage, mComplicationUpperImage;
    private TextView mComplicationTxt, mComplicationTxtAM, mComplicationUpperTxt, mComplicationUpperTxtAM;
    private boolean mIsRegisteredListener = false;
    private ImageView mLargeColonImage;
    /**
     * Both small clocks are created here and added to myPhotoRL. setDigitalComplication chooses
     * which of them is visible.
     */
    private SmallDigitalClock mMyPhotoDigital;
    private SmallAnalogClock mMyPhotoAnalog;
    private RelativeLayout myPhotoRL;

    /**
     * The order of steps matters. The locale fields must be read before onTimeChanged, which
     * compares against them, and mTime must be created before onTimeChanged calls setToNow on it.
     */
    public DigitalClockView(Context context) {
        WFLog.i(TAG, "DigitalClockView constructor starts");

        mContext = context;

        mHostManagerInterface = HostManagerInterface.getInstance();

        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }

        mIsWC1 = ClockUtils.isWC1(mContext);

        // Inflated with no parent, so the view does nothing until a caller attaches getView() to a
        // container.
        mDigitalInflateView = LayoutInflater.from(mContext).inflate(R.layout.activity_digital_clock, null, false);

        // This is the configuration locale, while the date pattern in onTimeChanged uses
        // Locale.getDefault(); the two can differ if the app overrides its resources locale.
        mCurrentLocaleLanguage = mContext.getResources().getConfiguration().locale.getLanguage();
        mCurrentLocaleCountry = mContext.getResources().getConfiguration().locale.getCountry();
        WFLog.d(TAG, "mCurrentLocaleLanguage : " + mCurrentLocaleLanguage + " / mCurrentLocaleCountry : "
            + mCurrentLocaleCountry);

        mDigital_normal = mDigitalInflateView.findViewById(R.id.digital1);
        mDST_icon = mDigitalInflateView.findViewById(R.id.dst_icon);
        mDigitalClock_BG = mDigitalInflateView.findViewById(R.id.digital_imageview_bg);
        mTextHour = mDigitalInflateView.findViewById(R.id.editHour);
        mTextMin = mDigitalInflateView.findViewById(R.id.editMin);
        mTextAT015 = mDigitalInflateView.findViewById(R.id.textAT015);
        mTextAmPm_kor = mDigitalInflateView.findViewById(R.id.ampm_kor);
        mTextAmPm_eng = mDigitalInflateView.findViewById(R.id.ampm_eng);
        mUpperComplicationInfo = mDigitalInflateView.findViewById(R.id.upper_complication);
        mLowerComplicationInfo = mDigitalInflateView.findViewById(R.id.lower_complication);
        mComplicationImage = mDigitalInflateView.findViewById(R.id.compli_image);
        mComplicationTxt = mDigitalInflateView.findViewById(R.id.compli_txt);
        mComplicationTxtAM = mDigitalInflateView.findViewById(R.id.compli_lower_txt_am);
        mComplicationUpperImage = mDigitalInflateView.findViewById(R.id.compli_upper_image);
        mComplicationUpperTxt = mDigitalInflateView.findViewById(R.id.compli_upper_txt);
        mComplicationUpperTxtAM = mDigitalInflateView.findViewById(R.id.compli_upper_txt_am);
        mIV = mDigitalInflateView.findViewById(R.id.dynamic_sec_bg);
        mDigital_sec_layout = mDigitalInflateView.findViewById(R.id.digital_sec);
        mTimeColonImage = mDigitalInflateView.findViewById(R.id.dt_time_colon);

        mDigital_large = mDigitalInflateView.findViewById(R.id.digital2);
        mLargeHour = mDigitalInflateView.findViewById(R.id.largeHour);
        mLargeColonImage = mDigitalInflateView.findViewById(R.id.large_dt_time_colon);
        mLargeMin = mDigitalInflateView.findViewById(R.id.largeMin);
        mLargeAmPm_kor = mDigitalInflateView.findViewById(R.id.large_korampm);
        mLargeAmPm_eng = mDigitalInflateView.findViewById(R.id.large_engampm);

        mMyphoto = mDigitalInflateView.findViewById(R.id.digital3);
        mMyPhotoDigital = new SmallDigitalClock(mContext);
        mMyPhotoAnalog = new SmallAnalogClock(mContext);
        myPhotoRL = mDigitalInflateView.findViewById(R.id.sRL1);
        // Both small clocks are added to the same RelativeLayout. Until setDigitalComplication
        // picks one, they keep the visibility their own views were created with.
        myPhotoRL.addView(mMyPhotoDigital.getView());
        myPhotoRL.addView(mMyPhotoAnalog.getView());
        // Starting state: the large layout and every complication block and label are hidden.
        // setDigitalComplication shows whichever parts the chosen complication needs.
        mDigital_large.setVisibility(View.GONE);
        mLowerComplicationInfo.setVisibility(View.GONE);
        mUpperComplicationInfo.setVisibility(View.GONE);
        mComplicationTxt.setVisibility(View.GONE);
        mComplicationTxtAM.setVisibility(View.GONE);
        mComplicationUpperTxt.setVisibility(View.GONE);
        mComplicationUpperTxtAM.setVisibility(View.GONE);
        mComplicationUpperImage.setVisibility(View.GONE);

        loadTypeFace();
        mTime = new Time();
        onTimeChanged(false);

        WFLog.i(TAG, "DigitalClockView constructor ends");
    }

    /**
     * Creates eight typefaces from asset font files, once per instance. Three families each get a
     * separate hour face and minute face for mIsWC1 devices; other devices use one face for both.
     * A condensed face is used for the date, AM/PM and complication text. setFontType and
     * setDigitalComplication only pick among these fields and never load fonts again.
     */
    private void loadTypeFace() {
        WFLog.i(TAG, "loadTypeFace()");
        mTF_SamsungOne_Hour = Typeface.createFromAsset(mContext.getAssets(), "fonts/SamsungOneNum-R_20150313.ttf");
        mTF_SamsungOne_Min = Typeface.createFromAsset(mContext.getAssets(), "fonts/SamsungOneNum-XL_20150316.ttf");

        mTF_SamsungFluid_Hour = Typeface.createFromAsset(mContext.getAssets(), "fonts/SamsungOneFluid-R_20150313.ttf");
        mTF_SamsungFluid_Min = Typeface.createFromAsset(mContext.getAssets(), "fonts/SamsungOneFluid-XL_20150316.ttf");

        mTF_SamsungSans_Hour = Typeface.createFromAsset(mContext.getAssets(), "fonts/SamsungSansNum-4L_20150313.ttf");
        mTF_SamsungSans_Min = Typeface.createFromAsset(mContext.getAssets(), "fonts/SamsungSansNum-3T_20150313.ttf");
        mTF_SamsungCondense = Typeface.createFromAsset(mContext.getAssets(), "fonts/SAMSUNGCONDENSED_LT_0.TTF");

        mTF_SamsungSNum_3R = Typeface.createFromAsset(mContext.getAssets(), "fonts/SNum-3R.ttf");

    }

    /** mDigitalInflateView(digital view) will be return. */
    public View getView() {
        // Returns the same inflated instance on every call. Later changes made by the setters show
        // up in whatever container holds it.
        return mDigitalInflateView;
    }

    /** 1. onTimeChanged(false) - change time in digital view2. setDSTIcon() - set DST icon in digital view.
     * 
     * @param activity */
    public void resumeView(Activity activity) {
        // Re-reads the 12/24-hour setting and the stored preference strings. setDSTIcon is called
        // only from here, so the DST icon keeps its layout-file state until the first resume.
        WFLog.i(TAG, "resumeView()");

        onTimeChanged(false);
        setDSTIcon();

    }

    public void pauseView() {
        // Only logs; the timer and the small clocks keep running until destroy.
        WFLog.i(TAG, "pauseView()");
    }

    public void destroy() {
        WFLog.i(TAG, "destroy() starts");
        // Only the small digital clock is destroyed, and any timer started by reqNextDayDateString
        // is cancelled. The small analog clock is left running.
        mMyPhotoDigital.destroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        WFLog.i(TAG, "destroy() ends");
    }

    public void setNormalLargeDigital(String type) {
        // The match is exact and case-sensitive, and type must not be null. Any string other than
        // Normal or Large, including the photo complication names, selects the photo layout.
        if (type.equals("Normal")) {

            WFLog.d(TAG, "normal setting");

            mDigital_normal.setVisibility(View.VISIBLE);

            mDigital_large.setVisibility(View.GONE);
            mDigital_sec_layout.setVisibility(View.GONE);
            mMyphoto.setVisibility(View.GONE);
        } else if (type.equals("Large")) {
            WFLog.d(TAG, "large setting");

            mDigital_normal.setVisibility(View.GONE);
            mDigital_large.setVisibility(View.VISIBLE);
            // Large replaces the dial background with a fixed drawable, which overrides an earlier
            // setBackground call. Normal does not restore it, so call setBackground after
            // switching layouts.
            mDigitalClock_BG.setBackgroundResource(R.drawable.gearmanager_clock_dial_bg);
            mDigital_sec_layout.setVisibility(View.GONE);
            mMyphoto.setVisibility(View.GONE);
        } else {
            WFLog.d(TAG, "Myphoto setting");

            mDigital_normal.setVisibility(View.GONE);
            mDigital_large.setVisibility(View.GONE);
            mDigital_sec_layout.setVisibility(View.GONE);
            mMyphoto.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Tints the digits, colons and AM/PM labels of both the normal and large layouts. The date
     * text and the complication views keep their own colors.
     */
    public void setColor(int intcolor) {
        WFLog.i(TAG, "setColor, color [" + intcolor + "]");

        mTextHour.setTextColor(intcolor);
        mTextMin.setTextColor(intcolor);
        mTimeColonImage.setColorFilter(intcolor);
        mTextAmPm_kor.setTextColor(intcolor);
        mTextAmPm_eng.setTextColor(intcolor);

        mLargeHour.setTextColor(intcolor);
        mLargeMin.setTextColor(intcolor);
        mLargeColonImage.setColorFilter(intcolor);
        mLargeAmPm_kor.setTextColor(intcolor);
        mLargeAmPm_eng.setTextColor(intcolor);
    }


    public void changeDateVisibility(boolean visible) {
        WFLog.i(TAG, "changeDateVisibility() -  visible : " + visible);
        // GONE removes the date from layout, so the views around it can shift, rather than leaving
        // an empty gap.
        mTextAT015.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks an hour face and a minute face, assigns them to both the normal and large layouts, and
     * sets the condensed face on the date and AM/PM labels. If fontType contains none of the three
     * keys, both local faces stay null and are still passed on to the digit views.
     */
    public void setFontType(String fontType) {
        WFLog.i(TAG, "setFontType() - typeName : " + fontType);

        Typeface tfHour = null, tfMin = null;

        if (fontType.contains(FONT_SAMSUNG_ONE)) {
            // Example: the Sans key on a device that is not mIsWC1 gives both digits the single
            // SNum face; on an mIsWC1 device the hour gets the 4L face and the minute the 3T face.
            if (mIsWC1) {
                tfHour = mTF_SamsungOne_Hour;
                tfMin = mTF_SamsungOne_Min;
            } else {
                tfHour = tfMin = mTF_SamsungOne_Min;
            }

            // Only the large layout's colon image changes with the font: the One key uses
            // colon_01, the other two keys use colon_02. The normal colon image is not touched
            // here.
            mLargeColonImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.u06_colon_01));
        } else if (fontType.contains(FONT_SAMSUNG_FLUID)) {
            if (mIsWC1) {
                tfHour = mTF_SamsungFluid_Hour;
                tfMin = mTF_SamsungFluid_Min;
            } else {
                tfHour = tfMin = mTF_SamsungFluid_Hour;
            }

            mLargeColonImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.u06_colon_02));
        } else if (fontType.contains(FONT_SAMSUNG_SANS)) {
            if (mIsWC1) {
                tfHour = mTF_SamsungSans_Hour;
                tfMin = mTF_SamsungSans_Min;
            } else {
                tfHour = tfMin = mTF_SamsungSNum_3R;
            }

            mLargeColonImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.u06_colon_02));
        }

        // Right-to-left locales swap the hour and minute fonts
        if (mCurrentLocaleLanguage.equals("iw") || mCurrentLocaleLanguage.equals("ar") || mCurrentLocaleLanguage.equals("fa")) {
            // onTimeChanged writes the minute into the hour views for these same three languages,
            // so the swap keeps each face on the value it was chosen for: minute digits still get
            // tfMin.
            mTextHour.setTypeface(tfMin);
            mTextMin.setTypeface(tfHour);

            mLargeHour.setTypeface(tfMin);
            mLargeMin.setTypeface(tfHour);
        } else {
            mTextHour.setTypeface(tfHour);
            mTextMin.setTypeface(tfMin);

            mLargeHour.setTypeface(tfHour);
            mLargeMin.setTypeface(tfMin);
        }

        mTextAT015.setTypeface(mTF_SamsungCondense);
        mTextAmPm_kor.setTypeface(mTF_SamsungCondense);
        mTextAmPm_eng.setTypeface(mTF_SamsungCondense);

        mLargeAmPm_kor.setTypeface(mTF_SamsungCondense);
        mLargeAmPm_eng.setTypeface(mTF_SamsungCondense);
    }

    /**
     * Uses the given drawable as is, replacing the dial background set by any earlier call.
     */
    public void setBackground(Drawable drawable) {
        WFLog.i(TAG, "setBackground() - drawable : " + drawable);
        mDigitalClock_BG.setBackground(drawable);
    }

    /**
     * Loads the mask drawable and multiplies it by color, so each channel is scaled. White
     * (0xFFFFFFFF) keeps the mask unchanged; 0xFF808080 roughly halves every channel.
     */
    private void setBackground(int color) {
        WFLog.i(TAG, "setBackground() - color : " + color);

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.gearmanager_watch_bg_mask);
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        mDigitalClock_BG.setBackground(drawable);
    }

    /**
     * Combines the three component strings through ClockUtils.rgbtoint, then tints the mask
     * through the private overload.
     */
    public void setBackground(String r, String g, String b) {
        WFLog.i(TAG, "setBackground() - r : " + r + ", g : " + g + ", b : " + b);

        int intcolor = ClockUtils.rgbtoint(r, g, b);
        setBackground(intcolor);
    }

    /**
     * Fills the texts in layers: the 12- or 24-hour branch sets digits, AM/PM and sizes; the
     * Kyrgyz and right-to-left blocks then override parts of that; last comes the date text.
     * Moving a later block above an earlier one would let the earlier block's values win.
     */
    private void onTimeChanged(boolean preventMinute) {
        WFLog.i(TAG, "onTimeChanged() starts");

        // setToNow fills in the real date, but hour and minute are overwritten right after, so the
        // preview never shows the real time: 10:10 when mIsWC1, otherwise 10:08.
        mTime.setToNow();

        // fixed preview time
        if (mIsWC1) {
            mTime.hour = 10;
            mTime.minute = 10;
        } else {
            mTime.hour = 10;
            mTime.minute = 8;
        }

        Calendar cal = Calendar.getInstance();
        int amPm = cal.get(Calendar.AM_PM);

        // Reads the phone's 12/24-hour setting on every call, so a change shows up on the next
        // resumeView.
        if (!DateFormat.is24HourFormat(mContext)) {
            int hour = mTime.hour;
            // In 12-hour mode the hour is not padded: preview hour 10 gives "10", and an hour of 9
            // would give "9". The minute is padded, so 8 becomes "08".
            int newHour = hour % 12; // 0-23 ---> 0-11

            mTextHour.setText(String.valueOf(newHour));
            mLargeHour.setText(String.valueOf(newHour));

            mTextMin.setText(pad(mTime.minute));
            mLargeMin.setText(pad(mTime.minute));

            // 12-hour sizing: the digit boxes and text are 50 dp and the colon is 6 dp wide with a
            // 2 dp right margin. The 24-hour branch uses 53 dp and 9/1 dp.
            setParamsTimeText(50);
            setParamsColonImage(6, 2, 50);

            // These compare against "ko", "ja" and "zh", the language codes of those Locale
            // constants. These languages use the separate kor AM/PM views.
            if (mCurrentLocaleLanguage.equals(Locale.KOREA.getLanguage()) || mCurrentLocaleLanguage.equals(Locale.JAPAN.getLanguage()) || mCurrentLocaleLanguage.equals(Locale.CHINESE.getLanguage())) {
                mTextAmPm_kor.setVisibility(View.VISIBLE);
                mTextAmPm_eng.setVisibility(View.GONE);

                mLargeAmPm_kor.setVisibility(View.VISIBLE);
                mLargeAmPm_eng.setVisibility(View.GONE);

                // For these languages the large layout sits flush at the top (0 dp) and its AM/PM
                // label is pushed down 25 dp. Every other case uses a 54 dp top margin for the
                // large layout.
                MarginLayoutParams marLayout = (MarginLayoutParams) mDigital_large.getLayoutParams();
                marLayout.topMargin = dpToPixel(0);
                mDigital_large.setLayoutParams(marLayout);

                marLayout = (MarginLayoutParams) mLargeAmPm_kor.getLayoutParams();
                marLayout.topMargin = dpToPixel(25);
                mLargeAmPm_kor.setLayoutParams(marLayout);

                if (mCurrentLocaleLanguage.equals(Locale.KOREA.getLanguage())) {
                    // Korean and Japanese use fixed string resources. Chinese reads the stored
                    // digital_time_str, which falls back to an empty string when nothing has been
                    // stored.
                    mTextAmPm_kor.setText(R.string.am_kor);
                    mLargeAmPm_kor.setText(R.string.am_kor);

                } else if (mCurrentLocaleLanguage.equals(Locale.JAPAN.getLanguage())) {
                    mTextAmPm_kor.setText(R.string.am);
                    mLargeAmPm_kor.setText(R.string.am);

                } else if (mCurrentLocaleLanguage.equals(Locale.CHINESE.getLanguage())) {

                    // Data from preference
                    String strTime = new DigitalDateStrPreference(mContext).getValue(
                            "digital_time_str", "");
                    WFLog.d(TAG, "digital_time_str : " + strTime);
                    //
                    mTextAmPm_kor.setText(strTime);
                    mLargeAmPm_kor.setText(strTime);

                }
            } else {
                mTextAmPm_kor.setVisibility(View.GONE);
                mTextAmPm_eng.setVisibility(View.VISIBLE);

                mLargeAmPm_kor.setVisibility(View.GONE);
                mLargeAmPm_eng.setVisibility(View.VISIBLE);

                MarginLayoutParams marLayout = (MarginLayoutParams) mDigital_large.getLayoutParams();
                marLayout.topMargin = dpToPixel(54);
                mDigital_large.setLayoutParams(marLayout);

                // Arabic, Urdu and Persian get the fixed am resource; every other language shows
                // the stored digital_time_str.
                if (mCurrentLocaleLanguage.equals("ar") || mCurrentLocaleLanguage.equals("ur") || mCurrentLocaleLanguage.equals("fa")) {
                    mTextAmPm_eng.setText(R.string.am);
                    mLargeAmPm_eng.setText(R.string.am);
                } else {
                    // Data from preference
                    String strTime = new DigitalDateStrPreference(mContext).getValue(
                            "digital_time_str", "");
                    WFLog.d(TAG, "digital_time_str : " + strTime);

                    // set AM-PM
                    mTextAmPm_eng.setText(strTime);
                    mLargeAmPm_eng.setText(strTime);
                }
            }

        } else {

            // 24-hour format: no AM/PM
            mTextAmPm_kor.setVisibility(View.GONE);
            mTextAmPm_eng.setVisibility(View.GONE);
            mLargeAmPm_kor.setVisibility(View.GONE);
            mLargeAmPm_eng.setVisibility(View.GONE);

            // set hour and min
            mTextHour.setText(pad(mTime.hour));
            mLargeHour.setText(pad(mTime.hour));

            mTextMin.setText(pad(mTime.minute));
            mLargeMin.setText(pad(mTime.minute));

            setParamsTimeText(53);
            setParamsColonImage(9, 1, 53);

            // In 24-hour mode the large layout also uses 54 dp, so 0 dp appears only in the
            // 12-hour Korean, Japanese and Chinese case.
            MarginLayoutParams marLayout = (MarginLayoutParams) mDigital_large.getLayoutParams();
            marLayout.topMargin = dpToPixel(54);
            mDigital_large.setLayoutParams(marLayout);
        }

        // Kyrgyz uses a smaller top margin for the large layout.
        if (mCurrentLocaleLanguage.equals("ky")) {
            MarginLayoutParams marLayout = (MarginLayoutParams) mDigital_large.getLayoutParams();
            marLayout.topMargin = dpToPixel(35);
            mDigital_large.setLayoutParams(marLayout);
        }

        // Overwrites the digits the branches above wrote: the minute goes into the hour views and
        // the hour into the minute views. In 12-hour mode hour 0 or 12 shows "12" and hour 10
        // shows "10". AM/PM visibility and sizes from the earlier branch are kept.
        if (mCurrentLocaleLanguage.equals("iw") || mCurrentLocaleLanguage.equals("ar") || mCurrentLocaleLanguage.equals("fa")) {
            mTextHour.setText(pad(mTime.minute));
            mLargeHour.setText(pad(mTime.minute));

            if (DateFormat.is24HourFormat(mContext)) {
                mTextMin.setText(pad(mTime.hour));
                mLargeMin.setText(pad(mTime.hour));
            } else {
                int newHour = mTime.hour % 12; // 0-23 ---> 0-11
                if (newHour == 0) {
                    mTextMin.setText(String.valueOf(12));
                    mLargeMin.setText(String.valueOf(12));
                } else {
                    mTextMin.setText(String.valueOf(newHour));
                    mLargeMin.setText(String.valueOf(newHour));
                }
            }

        }

        // The fallback date is today's real date, formatted with the locale's best ordering of
        // abbreviated weekday, full month name and day of month. The 10:10 or 10:08 preview time
        // does not affect it.
        String strDefaultDate = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE, MMMM d")).format(new Date(System.currentTimeMillis()));
        // A stored digital_date_str takes priority over the computed fallback whenever one exists.
        String strDate = new DigitalDateStrPreference(mContext).getValue("digital_date_str", strDefaultDate);
        WFLog.d(TAG, "digital_date_str : " + strDate);

        mTextAT015.setText(strDate);

        // Called on every refresh, including from capture; it only schedules anything when the
        // real clock reads 23:59.
        reqNextDayDateString();

        final boolean isDST = TimeZone.getDefault().inDaylightTime(new Date());
        WFLog.d(TAG, "inDaylightTime : " + isDST);

        WFLog.i(TAG, "onTimeChanged() ends");
    }

    private void setDSTIcon() {
        // Checks the default time zone at the current instant. Outside daylight time the icon is
        // removed from layout entirely.
        final boolean isDST = TimeZone.getDefault().inDaylightTime(new Date());
        WFLog.i(TAG, "setDSTIcon() - isDST : " + isDST);

        if (isDST) {
            mDST_icon.setVisibility(View.VISIBLE);
            mDST_icon.setImageDrawable(ClockUtils.getDrawableFromFile(mContext, IMAGE_DIGITAL_DST_DAY_ICON));
        } else {
            mDST_icon.setVisibility(View.GONE);
        }
    }

    /**
     * A new task object is built on every call, even when nothing gets scheduled. The task runs on
     * the Timer's own thread and only calls the host interface; it never touches views.
     */
    private void reqNextDayDateString() {
        mTask = new TimerTask() {
            @Override
            public void run() {
                WFLog.w(TAG, "actually request date string");
                if (mHostManagerInterface != null) {
                    mHostManagerInterface.getClockDateString(mDeviceId);
                } else {
                    WFLog.e(TAG, "mHostManagerInterface is null!");
                }
            }
        };

        // Reuses the shared mTime, so after this call it holds the real hour and minute instead of
        // the preview values. That does no harm only because the texts have already been written.
        mTime.setToNow();
        WFLog.d(TAG, "mTime.hour : " + mTime.hour + " / mTime.minute : " + mTime.minute);
        // The date request is scheduled only when the wall clock reads 23:59. It fires 55 seconds
        // later, which is meant to land just after midnight when the next day's date string is
        // wanted. A call at 23:59:10 fires at about 00:00:05; a call at 23:59:50 fires at about
        // 00:00:45. Each qualifying call cancels the previous Timer before creating a new one.
        if (mTime.hour == 23 && mTime.minute == 59) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            // Each Timer owns its own background thread. Cancelling the previous one first keeps
            // at most one pending request from this instance.
            mTimer = new Timer("T:DigitalClockView");
            mTimer.schedule(mTask, 55000);
            WFLog.i(TAG, "reqNextDayDateString");
        }
    }

    // Private Methods
    private int dpToPixel(int dp) {
        // dp times display density, truncated toward zero. At density 2.75, 54 dp gives 148.5,
        // which becomes 148 px; -8 dp gives -22 px. The negative margins in the complication code
        // depend on this.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
        return px;
    }

    private String pad(int c) {
        // Only values below ten get a leading zero: 8 gives "08", 10 gives "10".
        return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
    }

    /** capture digitalclock view and save image. */
    public void captureDigitalClockToFile(final String captureFileName) {
        WFLog.i(TAG, "captureDigitalClockToFile()");
        WFLog.d(TAG, "captureDigitalClockToFile: fileName:" + captureFileName);

        // Refreshes the texts before the capture, so the image reflects the current 12/24-hour
        // setting and the stored strings.
        onTimeChanged(true);
        // The capture runs 50 ms later on the main thread, after the layout-param changes made by
        // the refresh have had a chance to be laid out.
        Handler mHandler = new Handler(Looper.getMainLooper());

        mHandler.postDelayed(new Runnable() {
            public void run() {
                if(mContext != null) {
                    // The drawing cache is turned on and left on. If the view has not been laid
                    // out, the cache is null; then nothing is written and no callback runs.
                    mDigitalInflateView.setDrawingCacheEnabled(true);
                    Bitmap myDrawingCache = mDigitalInflateView.getDrawingCache();

                    if (myDrawingCache != null) {
                        // Scales to exactly 360 by 360 with filtering, whatever the view's own
                        // size or aspect ratio.
                        Bitmap b = Bitmap.createScaledBitmap(myDrawingCache, 360, 360, true);

                        FileOutputStream fOut = null;
                        String souce_dirpath = mContext.getPackageName();

                        WFLog.d(TAG, "captureClockPreview packageName :" + souce_dirpath);

                        // A name that does not contain the app's package name is treated as
                        // relative to the device folder from ClockUtils. For example,
                        // "preview.png" becomes that folder plus "preview.png". A name that
                        // contains the package name is used as a full path.
                        if (!captureFileName.contains(souce_dirpath)) {
                            File saveFile = new File(ClockUtils.getGMDeviceFolderFullPath(mContext) + captureFileName);

                            try {
                                // createNewFile returns false when the file already exists;
                                // writing still goes ahead, and the stream below truncates the
                                // file.
                                boolean isCreated = saveFile.createNewFile();
                                if (isCreated) {
                                    WFLog.d(TAG, "candidate file created successfully");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Sets read and write for the owner only. A failure here is logged but
                            // does not stop the write.
                            boolean setReadableResult = saveFile.setReadable(true, true);
                            boolean setWritableResult = saveFile.setWritable(true, true);
                            if (!setReadableResult || !setWritableResult) {
                                WFLog.e(TAG, "permission denied"
                                    + (" - setReadable : " + setReadableResult)
                                    + (" / setWritable : " + setWritableResult));
                            }

                            try {
                                WFLog.d(TAG, "saving bitmap to file " + saveFile);

                                fOut = new FileOutputStream(saveFile);
                                // PNG is lossless, so the quality argument of 100 has no effect.
                                b.compress(Bitmap.CompressFormat.PNG, 100, fOut); // saving
                                // the
                                // Bitmap
                                fOut.flush();

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();

                            } catch (IOException e) {
                                e.printStackTrace();

                            } finally {
                                // Recycling in finally means b cannot be used after this block.
                                // The log line runs even when writing failed.
                                WFLog.d(TAG, "saving image return true");
                                if (b != null)
                                    b.recycle();
                                if (fOut != null) {
                                    try {
                                        fOut.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        } else {
                            try {
                                // The whole name is used as the path, with no folder prepended and
                                // no permission changes.
                                fOut = new FileOutputStream(captureFileName);
                                b.compress(Bitmap.CompressFormat.PNG, 100, fOut); // saving
                                // the
                                // Bitmap
                                fOut.flush();

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();

                            } catch (IOException e) {
                                e.printStackTrace();

                            } finally {
                                WFLog.d(TAG, "saving image return true");
                                if (b != null)
                                    b.recycle();
                                if (fOut != null) {
                                    try {
                                        fOut.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // The static callback is posted only in this full-path branch. It is
                            // queued on the current (main) looper, so it runs after this runnable
                            // returns.
                            if (mScreenCapturedAction != null) {
                                WFLog.d(TAG, "Sending the Screen capture Callback");
                                new Handler().post(mScreenCapturedAction);
                            } else {
                                WFLog.d(TAG, "handler is null");
                            }
                        }
                    }
                }
            }
        }, 50);
    }

    /**
     * Resets the complication area to a baseline first, so calls do not pile up visibility. The
     * baseline hides the upper and lower blocks and every label, and shows the main image at 92 by
     * 42 dp with a 24 dp top margin. Each named case then changes only what it needs. An unknown
     * name leaves the baseline with the image's previous background. Layout params of the upper
     * block, upper image and lower text are not reset here; each case that shows them sets them
     * itself.
     */
    public void setDigitalComplication(String complicationName) {
        WFLog.i(TAG, "setDigitalComplication : " + complicationName);
        MarginLayoutParams marLayout;

        mLowerComplicationInfo.setVisibility(View.GONE);
        mUpperComplicationInfo.setVisibility(View.GONE);

        mComplicationImage.setVisibility(View.VISIBLE);
        mComplicationTxt.setVisibility(View.GONE);
        mComplicationTxtAM.setVisibility(View.GONE);
        mComplicationUpperTxt.setVisibility(View.GONE);
        mComplicationUpperTxtAM.setVisibility(View.GONE);
        mComplicationUpperImage.setVisibility(View.GONE);

        setParamsComplication(92, 24, 42);

        if (complicationName.equals("none")) {
            mComplicationImage.setBackgroundResource(R.drawable.zzz_null);

        } else if (complicationName.equals("modern_digital_battery")) {
            mComplicationImage.setBackgroundResource(R.drawable.gm_watch_cp_digital_battery);

        } else if (complicationName.equals("modern_digital_pedometer")) {
            mComplicationImage.setBackgroundResource(R.drawable.gm_watch_cp_digital_pedometer);

        } else if (complicationName.equals("modern_digital_alarm")) {

            // Alarm: the main image shrinks to a 21 dp square icon, and the upper block shows a
            // time image whose width depends on the clock format.
            mComplicationImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.digital_icon_alarm)); // icon

            setParamsComplication(21, 22, 21);
            mLowerComplicationInfo.setVisibility(View.GONE);
            mUpperComplicationInfo.setVisibility(View.VISIBLE);
            mComplicationUpperTxt.setVisibility(View.GONE);
            mComplicationUpperImage.setVisibility(View.VISIBLE);
            mComplicationUpperTxtAM.setTypeface(mTF_SamsungCondense);

            // text
            marLayout = (MarginLayoutParams) mUpperComplicationInfo.getLayoutParams();
            marLayout.width = dpToPixel(92);
            marLayout.topMargin = dpToPixel(-8);
            marLayout.height = dpToPixel(25);
            marLayout.bottomMargin = 0;
            mUpperComplicationInfo.setLayoutParams(marLayout);

            // 24-hour time uses the 52 dp wide image. 12-hour uses the 40 dp image. Korean shows
            // no separate AM text, Japanese uses the upper text view aligned to the bottom, and
            // other languages use the AM view with a 4 dp top margin.
            int imgWidth;
            if (DateFormat.is24HourFormat(mContext)) {
                int imageId = R.drawable.digital_icon_alarm_630_24hr;
                mComplicationUpperImage.setBackground(ContextCompat.getDrawable(mContext, imageId)); // icon

                imgWidth = dpToPixel(52);
            } else {
                int imageId = R.drawable.digital_icon_alarm_630_12hr;

                if (mCurrentLocaleLanguage.equals("ko")) {
                    mComplicationUpperImage.setBackground(ContextCompat.getDrawable(mContext, imageId)); // icon
                    imgWidth = dpToPixel(40);
                } else {
                    mComplicationUpperImage.setBackground(ContextCompat.getDrawable(mContext, imageId)); // icon
                    imgWidth = dpToPixel(40);
                    if (mCurrentLocaleLanguage.equals("ja")) {
                        mComplicationUpperTxt.setVisibility(View.VISIBLE);
                        mComplicationUpperTxtAM.setVisibility(View.GONE);
                        mComplicationUpperTxt.setText(mContext.getResources().getString(R.string.am));

                        mComplicationUpperTxt.setPadding(0, 0, 0, 2);

                        mComplicationUpperTxt.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        mComplicationUpperTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
                    } else {
                        // amImage size
                        setParamsComplicationUpperTxtAM(4);

                        mComplicationUpperTxtAM.setVisibility(View.VISIBLE);
                        mComplicationUpperTxtAM.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        mComplicationUpperTxtAM.setText(mContext.getResources().getString(R.string.am));
                        mComplicationUpperTxtAM.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
                    }
                }
            }
            // imgWidth is already in pixels, so setParamsComplicationUpper takes it unconverted
            // and converts only the height from dp.
            setParamsComplicationUpper(imgWidth, 25);

        } else if (complicationName.equals("modern_digital_notification")) {

            mLowerComplicationInfo.setVisibility(View.VISIBLE);
            mComplicationTxt.setVisibility(View.VISIBLE);

            // The notification icon is read from an asset file through ClockUtils, not from a
            // drawable resource. The lower block then shows a fixed label under a 21 dp icon.
            Bitmap buff_bit = ClockUtils.getBitmapFromFile(mContext, this, "Digital/digital_icon_noti.png");
            Drawable buff_drawable = new BitmapDrawable(buff_bit);
            mComplicationImage.setBackground(buff_drawable); // icon
            mComplicationTxt.setGravity(Gravity.CENTER);
            setParamsComplication(21, 23, 21);

            // Lower label box is 92 dp wide and 16 dp high, less 3 px (see
            // setComplicationTxtParams).
            setComplicationTxtParams(92, 0, 16);

            mComplicationTxt.setTypeface(mTF_SamsungCondense);
            mComplicationTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mComplicationTxt.setText(R.string.compli_noti);

        } else if (complicationName.equals("modern_digital_water")) {
            // Water, caffeine and heart rate share one 90 by 36 dp image with a 20 dp top margin.
            setParamsComplication(90, 20, 36);
            mComplicationImage.setBackgroundResource(R.drawable.gm_watch_cp_digital_water);
        } else if (complicationName.equals("modern_digital_caffeine")) {
            setParamsComplication(90, 20, 36);
            mComplicationImage
                    .setBackgroundResource(R.drawable.gm_watch_cp_digital_caffeine);
        } else if (complicationName.equals("modern_digital_dual")) {

            // Dual clock: the main image is hidden. The upper block shows a time image plus a PM
            // label in 12-hour mode, and the lower block shows a sample city name.
            mComplicationUpperTxt.setTypeface(mTF_SamsungSans_Min);
            mComplicationUpperTxtAM.setTypeface(mTF_SamsungCondense);
            mComplicationTxt.setTypeface(mTF_SamsungCondense);

            mComplicationImage.setVisibility(View.GONE);
            mUpperComplicationInfo.setVisibility(View.VISIBLE);
            mComplicationUpperTxt.setVisibility(View.GONE);
            mComplicationUpperTxtAM.setVisibility(View.VISIBLE);
            mComplicationUpperImage.setVisibility(View.VISIBLE);
            mComplicationTxt.setVisibility(View.VISIBLE);
            mLowerComplicationInfo.setVisibility(View.VISIBLE);
            mComplicationTxt.setGravity(Gravity.CENTER);
            mComplicationUpperTxtAM.setGravity(Gravity.BOTTOM);
            // text
            marLayout = (MarginLayoutParams) mUpperComplicationInfo.getLayoutParams();
            marLayout.width = dpToPixel(92);
            marLayout.topMargin = dpToPixel(23);
            marLayout.height = dpToPixel(20);
            marLayout.bottomMargin = dpToPixel(-2);
            mUpperComplicationInfo.setLayoutParams(marLayout);

            setComplicationTxtParams(92, 0, 16);

            int imgWidth;
            if (DateFormat.is24HourFormat(mContext)) {
                mComplicationUpperImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.digital_icon_dualclock_1645_24hr));
                imgWidth = dpToPixel(52);
                mComplicationUpperTxtAM.setVisibility(View.GONE);
            } else {
                if (mCurrentLocaleLanguage.equals("ko")) {
                    mComplicationUpperTxtAM.setVisibility(View.GONE);
                    Drawable buff_drawable_amImage = ContextCompat.getDrawable(mContext,
                        R.drawable.digital_icon_dualclock_1645_12hr_1digit);
                    mComplicationUpperImage.setBackground(buff_drawable_amImage);// icon
                    imgWidth = dpToPixel(40);

                } else {
                    mComplicationUpperImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.digital_icon_dualclock_1645_12hr_1digit));
                    imgWidth = dpToPixel(40);
                    if (mCurrentLocaleLanguage.equals("ja")) {
                        mComplicationUpperTxtAM.setVisibility(View.GONE);
                        mComplicationUpperTxt.setVisibility(View.VISIBLE);
                        mComplicationUpperTxt.setGravity(Gravity.BOTTOM);
                        mComplicationUpperTxt.setPadding(0, 0, 0, 6);

                        mComplicationUpperTxt.setText(mContext.getResources().getString(R.string.pm));
                        mComplicationUpperTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
                    } else {
                        // amImage size
                        setParamsComplicationUpperTxtAM(0);
                        mComplicationUpperTxtAM.setText(mContext.getResources().getString(R.string.pm));
                        mComplicationUpperTxtAM.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
                    }

                }

            }
            setParamsComplicationUpper(imgWidth, 20);

            // text
            mComplicationTxt.setText("London");
            mComplicationTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);

        } else if (complicationName.equals("modern_digital_heartrate")) {
            setParamsComplication(90, 20, 36);
            mComplicationImage
                    .setBackgroundResource(R.drawable.gm_watch_cp_digital_heart_rate);
        } else if (complicationName.equals("modern_digital_shortcut")) {
            // get compli Shortcut Name
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            //
            String mimgpath;
            mimgpath = getShortcutImageFullPath();
            Bitmap mbitmapimg = BitmapFactory.decodeFile(mimgpath, opt);
            if (mbitmapimg != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(mbitmapimg);
                mComplicationImage.setBackground(bitmapDrawable);
                setParamsComplication(33, 33, 33);
            }
        } else if (complicationName.equals("modern_digital_weather")) {
            // Weather: the upper text gets a typeface but stays hidden from the reset, so only the
            // 28 by 21 dp icon and the lower city label appear.
            mComplicationUpperTxt.setTypeface(mTF_SamsungSans_Min);
            mComplicationTxt.setTypeface(mTF_SamsungCondense);

            mComplicationImage.setVisibility(View.GONE);
            mUpperComplicationInfo.setVisibility(View.VISIBLE);
            mComplicationUpperImage.setVisibility(View.VISIBLE);
            mComplicationTxt.setVisibility(View.VISIBLE);
            mLowerComplicationInfo.setVisibility(View.VISIBLE);
            // image
            mComplicationUpperImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.digital_icon_weather)); // icon
            marLayout = (MarginLayoutParams) mComplicationUpperImage.getLayoutParams();
            marLayout.width = dpToPixel(28);
            marLayout.height = dpToPixel(21);
            marLayout.topMargin = dpToPixel(22);
            mComplicationUpperImage.setLayoutParams(marLayout);
            // text
            mComplicationTxt.setText("London");
            mComplicationTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
            mComplicationTxt.setGravity(Gravity.CENTER);
            marLayout = (MarginLayoutParams) mUpperComplicationInfo.getLayoutParams();
            marLayout.width = dpToPixel(45);
            marLayout.topMargin = dpToPixel(22);
            marLayout.height = dpToPixel(21);
            marLayout.bottomMargin = dpToPixel(-2);
            mUpperComplicationInfo.setLayoutParams(marLayout);
            setComplicationTxtParams(92, 0, 16);
        } else if (complicationName.equals("modern_digital_event")) {

            // Event has the same shape as the dual clock. The lower label's params are set
            // directly to 15 dp high here instead of going through setComplicationTxtParams.
            mComplicationUpperTxt.setTypeface(mTF_SamsungSans_Min);
            mComplicationUpperTxtAM.setTypeface(mTF_SamsungCondense);
            mComplicationTxt.setTypeface(mTF_SamsungCondense);

            mComplicationImage.setVisibility(View.GONE);
            mUpperComplicationInfo.setVisibility(View.VISIBLE);
            mComplicationUpperTxt.setVisibility(View.GONE);
            mComplicationUpperTxtAM.setVisibility(View.VISIBLE);
            mComplicationUpperImage.setVisibility(View.VISIBLE);
            mComplicationTxt.setVisibility(View.VISIBLE);
            mLowerComplicationInfo.setVisibility(View.VISIBLE);
            mComplicationTxt.setGravity(Gravity.CENTER);
            mComplicationUpperTxtAM.setGravity(Gravity.BOTTOM);

            // text
            marLayout = (MarginLayoutParams) mUpperComplicationInfo.getLayoutParams();
            marLayout.width = dpToPixel(92);
            marLayout.topMargin = dpToPixel(19);
            marLayout.height = dpToPixel(20);
            marLayout.bottomMargin = dpToPixel(-1);
            mUpperComplicationInfo.setLayoutParams(marLayout);

            marLayout = (MarginLayoutParams) mComplicationTxt.getLayoutParams();
            marLayout.width = dpToPixel(92);
            marLayout.topMargin = dpToPixel(0);
            marLayout.bottomMargin = dpToPixel(0);
            marLayout.height = dpToPixel(15);
            mComplicationTxt.setLayoutParams(marLayout);

            // image
            int imgWidth;

            if (DateFormat.is24HourFormat(mContext)) {
                int imageId = R.drawable.digital_icon_schedule_1300_24hr;
                mComplicationUpperTxtAM.setVisibility(View.GONE);
                mComplicationUpperImage.setBackground(ContextCompat.getDrawable(mContext, imageId)); // icon
                imgWidth = dpToPixel(52);
            } else {
                int imageId = R.drawable.digital_icon_schedule_1300_12hr_1digit;
                if (mCurrentLocaleLanguage.equals("ko")) {
                    mComplicationUpperTxtAM.setVisibility(View.GONE);
                    mComplicationUpperImage.setBackground(ContextCompat.getDrawable(mContext, imageId)); // icon
                    imgWidth = dpToPixel(40);
                } else {
                    mComplicationUpperImage.setBackground(ContextCompat.getDrawable(mContext, imageId)); // icon
                    imgWidth = dpToPixel(40);
                    if (mCurrentLocaleLanguage.equals("ja")) {
                        mComplicationUpperTxtAM.setVisibility(View.GONE);
                        mComplicationUpperTxt.setVisibility(View.VISIBLE);
                        mComplicationUpperTxt.setPadding(0, 0, 0, 6);
                        mComplicationUpperTxt.setGravity(Gravity.BOTTOM);
                        mComplicationUpperTxt.setText(mContext.getResources().getString(R.string.pm));
                        mComplicationUpperTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
                    } else {
                        // amImage size
                        setParamsComplicationUpperTxtAM(0);
                        mComplicationUpperTxtAM.setText(mContext.getResources().getString(R.string.pm));
                        mComplicationUpperTxtAM.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
                    }
                }
            }
            setParamsComplicationUpper(imgWidth, 20);
            // txt
            mComplicationTxt.setText(R.string.compli_project_meeting);
            mComplicationTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);

        } else if (complicationName.equals("modern_digital_speed")) {

            // Speed: a 25 dp icon plus one upper text line in a 160 dp wide block. The block's -14
            // dp top margin pulls it up toward the icon; the lower block stays hidden.
            Bitmap buff_bit = ClockUtils.getBitmapFromFile(mContext, this, "Digital/digital_icon_speed_comp.png");
            Drawable buff_drawable = new BitmapDrawable(buff_bit);
            mComplicationImage.setBackground(buff_drawable); // icon
            setParamsComplication(25, 25, 25);

            mUpperComplicationInfo.setVisibility(View.VISIBLE);
            mComplicationUpperTxt.setVisibility(View.VISIBLE);
            mComplicationUpperImage.setVisibility(View.GONE);
            mLowerComplicationInfo.setVisibility(View.GONE);
            mComplicationUpperTxtAM.setVisibility(View.GONE);
            mComplicationUpperTxt.setTypeface(mTF_SamsungCondense);

            // text
            mComplicationUpperTxt.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            marLayout = (MarginLayoutParams) mUpperComplicationInfo.getLayoutParams();
            marLayout.width = dpToPixel(160);
            marLayout.topMargin = dpToPixel(-14);
            marLayout.height = dpToPixel(30);
            marLayout.bottomMargin = 0;
            mUpperComplicationInfo.setLayoutParams(marLayout);

            mComplicationUpperTxt.setText("80 steps per min");
            mComplicationUpperTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);

        } else if (complicationName.equals(MYPHOTO_COMP_DIGITAL)) {

            // Shows the photo container and one small clock. The normal and large layouts are not
            // hidden here; setNormalLargeDigital controls them.
            mMyphoto.setVisibility(View.VISIBLE);
            mMyPhotoDigital.getView().setVisibility(View.VISIBLE);
            mMyPhotoAnalog.getView().setVisibility(View.GONE);
        } else if (complicationName.equals(MYPHOTO_COMP_ANALOG)) {

            mMyphoto.setVisibility(View.VISIBLE);
            mMyPhotoAnalog.getView().setVisibility(View.VISIBLE);
            mMyPhotoDigital.getView().setVisibility(View.GONE);
        }
    }

    /**
     * All three arguments are in dp and converted here.
     */
    private void setParamsComplication(int width, int topMargin, int height) {
        MarginLayoutParams marLayout = (MarginLayoutParams) mComplicationImage.getLayoutParams();
        marLayout.width = dpToPixel(width);
        marLayout.topMargin = dpToPixel(topMargin);
        marLayout.height = dpToPixel(height);
        mComplicationImage.setLayoutParams(marLayout);
    }

    /**
     * width is expected in pixels, already converted by the caller; height is in dp.
     */
    private void setParamsComplicationUpper(int width, int height) {
        MarginLayoutParams marLayout = (MarginLayoutParams) mComplicationUpperImage.getLayoutParams();
        marLayout.width = width;
        marLayout.height = dpToPixel(height);
        mComplicationUpperImage.setLayoutParams(marLayout);
    }

    private void setParamsComplicationUpperTxtAM(int topMargin) {
        MarginLayoutParams marLayout = (MarginLayoutParams) mComplicationUpperTxtAM.getLayoutParams();
        marLayout.topMargin = dpToPixel(topMargin);
        mComplicationUpperTxtAM.setLayoutParams(marLayout);
    }

    /**
     * One params object is shared by the hour and minute views, so both get the same height and
     * margins. Text size equals the box height in dp, so 50 gives 50 dp text in a 50 dp box. Only
     * the normal layout is affected; the large layout keeps its own sizes.
     */
    private void setParamsTimeText(int height) {
        MarginLayoutParams marLayout = (MarginLayoutParams) mTextHour.getLayoutParams();
        marLayout.height = dpToPixel(height);
        mTextHour.setLayoutParams(marLayout);
        mTextMin.setLayoutParams(marLayout);

        mTextHour.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) height);
        mTextMin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) height);
    }

    /**
     * Sizes only the normal layout's colon; the large colon is changed in setFontType.
     */
    private void setParamsColonImage(int width, int rightMargin, int height) {
        MarginLayoutParams marLayout = (MarginLayoutParams) mTimeColonImage.getLayoutParams();
        marLayout.width = dpToPixel(width);
        marLayout.rightMargin = dpToPixel(rightMargin);
        marLayout.height = dpToPixel(height);
        mTimeColonImage.setLayoutParams(marLayout);
    }

    private void setComplicationTxtParams(int width, int topMargin, int height) {
        MarginLayoutParams marLayout;
        marLayout = (MarginLayoutParams) mComplicationTxt.getLayoutParams();
        marLayout.width = dpToPixel(width);
        marLayout.topMargin = dpToPixel(topMargin);
        marLayout.height = dpToPixel(height);
        // The 3 is subtracted after conversion, so it is in pixels: 16 dp at density 2 is 32 px,
        // which becomes 29 px.
        marLayout.height -= 3;
        marLayout.bottomMargin = dpToPixel(0);
        mComplicationTxt.setLayoutParams(marLayout);
    }

    /**
     * Finds the image for the app set on the top complication by matching its class name against
     * the host's app list. It returns the device folder plus the matched image name, or plus a
     * default shortcut icon path when nothing matched. It returns null only when the host list is
     * null.
     */
    private String getShortcutImageFullPath() {
        WFLog.i(TAG, "getShortcutImageFullPath()");

        String mShortcutAppClassName = SettingsParser.getInstance().getSettingsClockPreviewInfo()
            .getCurrentComplication("top").getShortcutAppClassName();

        ArrayList<MyAppsSetup> myAppsSetupList = mHostManagerInterface.getMyAppsSetup(mDeviceId);
        String ret_str = null;

        if (myAppsSetupList == null) {
            WFLog.e(TAG, "myAppsSetupList is null");
            return null;
        }

        for (int i = 0; i < myAppsSetupList.size(); i++) {
            // A null class name, on the entry or on the target, sets a fixed fallback image name
            // and the loop continues, so a later exact match still replaces it. When the target
            // class name is null, no entry can match and the fallback stays.
            if (myAppsSetupList.get(i).getClassName() == null || mShortcutAppClassName == null) {
                WFLog.e(TAG, "myAppsSetupList.get(" + i + ").getClassName() is null");
                ret_str = "com.samsung." + "w-music-player" + ".png";

            } else {
                if (mShortcutAppClassName.equals(myAppsSetupList.get(i).getClassName())) {
                    ret_str = myAppsSetupList.get(i).getImageName();
                    break;
                }
            }
        }
        WFLog.d(TAG, "shortcut image name is " + ret_str);
        // Reached with null after an empty list, or after a full pass with no match and no null
        // names.
        if (ret_str == null) {
            WFLog.e(TAG, "ret_str is null!!!");
            ret_str = "clock_preview" + File.separator + "GM_complication_select" + File.separator + "gearmanager_watch_complication_ic_shortcut.png";
        }
        String fpath = null;
        fpath = ClockUtils.getGMDeviceFolderFullPath(mContext) + ret_str;

        return fpath;
    }

    /**
     * Static, so one callback is shared by all instances: the last setCapturedAction call wins,
     * and it stays referenced after its instance is gone.
     */
    private static Runnable mScreenCapturedAction;

    public void setCapturedAction(Runnable runnable) {
        WFLog.d(TAG, "setCapturedAction");
        // Takes effect for any capture whose delayed runnable has not yet run, because the field
        // is read only when the callback is about to be posted.
        mScreenCapturedAction = runnable;
    }
}
