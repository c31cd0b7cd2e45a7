/*
 * Builds a static preview of a digital watch face from a SettingsClockPreviewInfo, stacking a mask
 * image, a colour ring image, a heart-rate image and an inflated digit layout inside one
 * FrameLayout. setSettingsClockPreviewInfo is the entry point: it stores the info, sets the
 * background, ring and BPM images, loads and caches the digit and AM/PM drawables, then calls
 * drawTime. drawTime fills fixed hour and minute digits, picks the AM/PM view by locale, and has
 * drawSec place and tint the mask. onDraw repeats drawTime and also fills the weekday and date
 * images from the current date. drawDate and setNumberImageBitmap require the info to be set
 * first, while the other drawing methods do nothing without it.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.content.res.Configuration;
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
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockHand;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class B3ClockView extends FrameLayout {
    private static final String TAG = "B3ClockView";
    private Context mContext;
    private ImageView mMaskImage;
    private ImageView mRingImage;
    private ImageView mBPMImage;
    private View mTimeVIew;
    private ImageView hrDigit1;
    private ImageView hrDigit2;
    private ImageView minDigit1;
    private ImageView minDigit2;
    private ImageView mAmPmKor;
    private ImageView mAmPmEng;
    private ImageView mDayText;
    private ImageView mDateDigit1;
    private ImageView mDateDigit2;

    /**
     * Indexed by digit value; drawHr and drawMin index it with a quotient and a remainder by 10,
     * so indexes stay within 0-9.
     */
    BitmapDrawable[] mTimeImgBitmaps;
    BitmapDrawable mAmImgBitmap;
    BitmapDrawable mPmImgBitmap;
    BitmapDrawable[] mDayImgBitmap;
    /**
     * Date digit drawables indexed by digit value; drawDate indexes it with the digits of the day
     * of month.
     */
    BitmapDrawable[] mDateImgBitmap;

    private SettingsClockPreviewInfo mSettingsClockPreviewInfo;

    public B3ClockView(Context context) {
        super(context);
        mContext = context;

        // One MATCH_PARENT params object is shared by this view and the three image layers, so all
        // of them fill the same area.
        FrameLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);

        // Children added earlier are drawn beneath later ones, so the mask is the lowest layer,
        // then the ring, then the BPM image, with the inflated digit layout on top.
        mMaskImage = new ImageView(mContext);
        this.addView(mMaskImage);
        mMaskImage.setLayoutParams(lp);

        mRingImage = new ImageView(mContext);
        this.addView(mRingImage);
        mRingImage.setLayoutParams(lp);

        mBPMImage = new ImageView(mContext);
        this.addView(mBPMImage);
        mBPMImage.setLayoutParams(lp);

        // With attachToRoot true, inflate adds the layout's contents to this view and returns this
        // view itself, so the findViewById calls below search this view's children.
        mTimeVIew = LayoutInflater.from(mContext).inflate(R.layout.activity_dynamic_b3_digital_clock, this, true);
        hrDigit1 = mTimeVIew.findViewById(R.id.hrdigit1);
        hrDigit2 = mTimeVIew.findViewById(R.id.hrdigit2);
        minDigit1 = mTimeVIew.findViewById(R.id.mindigit1);
        minDigit2 = mTimeVIew.findViewById(R.id.mindigit2);
        mAmPmKor = mTimeVIew.findViewById(R.id.am_pm_kor);
        mAmPmEng = mTimeVIew.findViewById(R.id.am_pm_eng);

        mDayText = mTimeVIew.findViewById(R.id.day_text);
        mDateDigit1 = mTimeVIew.findViewById(R.id.date_digit1);
        mDateDigit2 = mTimeVIew.findViewById(R.id.date_digit2);

        // Tells the framework this view does no drawing of its own, which lets it skip onDraw
        // while that flag holds.
        this.setWillNotDraw(true);
        mTimeImgBitmaps = new BitmapDrawable[10];    // digit images 0-9 for hour and minute.
        mDayImgBitmap = new BitmapDrawable[7];
        mDateImgBitmap = new BitmapDrawable[10];
    }

    /**
     * Binds the preview info and draws the first frame; the other methods that read
     * mSettingsClockPreviewInfo depend on this having run.
     */
    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo settingsClockPreviewInfo) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo");
        mSettingsClockPreviewInfo = settingsClockPreviewInfo;

        /* Preview for bg select */
        String imageName = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0);
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - Background imageName: " + imageName);
        // The selected background list must hold at least one entry, because get(0) is read before
        // this check; a null first entry falls back to the bundled B03 background.
        if (imageName != null) {
            this.setBackground(ClockUtils.getDrawableFromFile(mContext, imageName));
        } else {
            this.setBackground(ClockUtils.getDrawableFromFile(mContext, "B03/b03_preview_bg.png"));
        }

        // Slot "1" of the "noComplication" set supplies the ring image and slot "2" the heart-rate
        // image; a null name in either case falls back to a bundled B03 file.
        String ringColorImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage("noComplication", "1");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - ringColorImageFileName: " + ringColorImageFileName);
        if (ringColorImageFileName == null) {
            ringColorImageFileName = "B03/b03_com_ring_color.png";
        }
        mRingImage.setImageDrawable(ClockUtils.getDrawableFromFile(this.mContext, ringColorImageFileName));

        String bpmImageFileName = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage("noComplication", "2");
        WFLog.d(TAG, "setSettingsClockPreviewInfo() - bpmImageFileName: " + bpmImageFileName);
        if (bpmImageFileName == null) {
            bpmImageFileName = "B03/b03_preview_hr.png";
        }
        // Unlike the ring, the BPM file name is passed through ClockUtils.getCountryImageFilepath
        // before it is loaded.
        mBPMImage.setImageDrawable(ClockUtils.getDrawableFromFile(this.mContext, ClockUtils.getCountryImageFilepath(mContext, bpmImageFileName)));

        // Digit and AM/PM drawables must be loaded before drawTime, which only assigns cached
        // drawables to the views.
        setNumberImageBitmap();

        drawTime();
    }

    /**
     * Shows the first clock hand's second texture, or a bundled fallback, in the mask layer at a
     * fixed 192-degree rotation about its centre, then tints it; nothing changes if the file fails
     * to load.
     */
    private void drawSec() {
        if (mSettingsClockPreviewInfo == null) {
            return;
        }

        String secFileName = mSettingsClockPreviewInfo.getClockHandsInfo().getClockHandList().get(0).getSecTexture().getMainTexture();
        WFLog.d(TAG, "secFileName: " + secFileName);

        if (secFileName == null) {
            secFileName = "B03/b03_preview_hands.png";
        }

        BitmapDrawable imgBitmap = ClockUtils.getDrawableFromFile(mContext, secFileName);
        if (imgBitmap != null) {
            mMaskImage.setImageDrawable(imgBitmap);

            // The pivot uses the view's current size; before layout, width and height are 0, so
            // the pivot is then the top-left corner.
            mMaskImage.setPivotX(mMaskImage.getWidth() / 2);
            mMaskImage.setPivotY(mMaskImage.getHeight() / 2);
            mMaskImage.setRotation(192);

            // Tinting runs only after a successful load, so the ring is also coloured only on this
            // path.
            setColor();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        WFLog.i(TAG, "onDraw..");

        // Each redraw re-applies the time and adds the date, which setSettingsClockPreviewInfo
        // does not draw.
        drawTime();
        drawDate();
    }

    /**
     * Loads ten time digits, ten date digits and the AM and PM images from the preview info,
     * always with variant "1". Only empty slots are filled, so later calls keep the first images
     * loaded even if a different info is set.
     */
    public void setNumberImageBitmap() {

        int i;

        // The bound comes from the time array but also indexes mDateImgBitmap; the constructor
        // gives both arrays 10 slots.
        for (i = 0; i < mTimeImgBitmaps.length; i++) {
            if (mTimeImgBitmaps[i] == null) {
                mTimeImgBitmaps[i] = ClockUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage(String.valueOf(i), "1"));
            }

            if (mDateImgBitmap[i] == null) {
                mDateImgBitmap[i] = ClockUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDateButtonImgInfo().getNumberImage(String.valueOf(i), "1"));
            }
        }

        // AM and PM file names come from the time notation and then go through
        // getCountryImageFilepath.
        if (mAmImgBitmap == null) {
            mAmImgBitmap = ClockUtils.getDrawableFromFile(mContext, ClockUtils.getCountryImageFilepath(mContext,
                    mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName(mContext, "AM")));
        }

        if (mPmImgBitmap == null) {
            mPmImgBitmap = ClockUtils.getDrawableFromFile(mContext, ClockUtils.getCountryImageFilepath(mContext,
                    mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName(mContext, "PM")));
        }
    }

    private void drawTime() {

        // Both branches draw the hour; the 12-hour branch also shows one AM/PM view and hides the
        // other.
        if (DateFormat.is24HourFormat(mContext)) {
            drawHr();
        } else {
            drawHr();

            if (mSettingsClockPreviewInfo != null && mSettingsClockPreviewInfo.getDigitalClockPreviewInfo() != null) {
                int ap = Calendar.getInstance().get(Calendar.AM_PM);
                Resources resource = mContext.getResources();
                Configuration config = resource.getConfiguration();
                Locale locale = config.locale;
                // Korean and Chinese locales use the am_pm_kor view and every other language uses
                // am_pm_eng; the current AM_PM field picks which image goes in.
                if (locale.getLanguage().equals("ko") || locale.getLanguage().equals("zh")) {
                    mAmPmKor.setVisibility(View.VISIBLE);
                    mAmPmEng.setVisibility(View.INVISIBLE);

                    if (ap == Calendar.AM) {
                        mAmPmKor.setImageDrawable(mAmImgBitmap);
                    } else {
                        mAmPmKor.setImageDrawable(mPmImgBitmap);
                    }
                } else {
                    mAmPmKor.setVisibility(View.INVISIBLE);
                    mAmPmEng.setVisibility(View.VISIBLE);

                    // Calendar.AM is 0, so this test matches the one in the other branch.
                    if (ap == 0) {
                        mAmPmEng.setImageDrawable(mAmImgBitmap);
                    } else {
                        mAmPmEng.setImageDrawable(mPmImgBitmap);
                    }
                }
            }
        }

        drawMin();
        drawSec();
    }

    /**
     * Shows a fixed hour of 1: hrDigit1 gets 1 % 10 = 1 and hrDigit2 gets 1 / 10 = 0.
     */
    void drawHr() {
        if (mSettingsClockPreviewInfo != null) {
            int hrIndex = 1;
            hrDigit1.setImageDrawable(mTimeImgBitmaps[hrIndex % 10]);
            hrDigit2.setImageDrawable(mTimeImgBitmaps[hrIndex / 10]);
        }
    }

    /**
     * Shows fixed minutes of 08: minDigit1 gets 8 / 10 = 0 and minDigit2 gets 8 % 10 = 8, so here
     * digit 1 holds the tens, whereas in drawHr it holds the ones.
     */
    void drawMin() {
        if (mSettingsClockPreviewInfo != null) {
            int minIndex = 8;
            minDigit1.setImageDrawable(mTimeImgBitmaps[minIndex / 10]);
            minDigit2.setImageDrawable(mTimeImgBitmaps[minIndex % 10]);
        }
    }

    /**
     * Draws the day of week and the day of month on the preview.
     */
    public void drawDate() {
        Calendar calendar = Calendar.getInstance();
        // Locale.ENGLISH keeps the weekday an English abbreviation for getDayImage, and "dd"
        // always gives two digits; for example, the 5th on a Tuesday yields "Tue 05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd", Locale.ENGLISH);
        String formattedDate = dateFormat.format(calendar.getTime());
        WFLog.e(TAG, "formatted date string: " + formattedDate);

        String[] parts = formattedDate.split(" ");
        String dayOfWeek = parts[0];
        String dateString = parts[1];

        // For "05", date1 is 0 and date2 is 5; getNumericValue returns -1 for a non-digit
        // character, which the checks below skip.
        int date1 = Character.getNumericValue(dateString.charAt(0));
        int date2 = Character.getNumericValue(dateString.charAt(1));

        // The weekday image is loaded from file on every call rather than taken from
        // mDayImgBitmap.
        mDayText.setImageDrawable(ClockUtils.getDrawableFromFile(this.mContext, mSettingsClockPreviewInfo.getDateButtonImgInfo().getDayImage(dayOfWeek, "1")));

        if (mDateImgBitmap != null && mDateImgBitmap.length != 0) {
            if (date1 != -1) {
                mDateDigit1.setImageDrawable(mDateImgBitmap[date1]);
            }
            if (date2 != -1) {
                mDateDigit2.setImageDrawable(mDateImgBitmap[date2]);
            }
        }
    }

    /**
     * Builds an ARGB colour from the current colour-table entry's string channels and tints both
     * the ring and the mask with it. A null channel counts as 0, so a missing alpha makes the tint
     * fully transparent, and a non-numeric string throws NumberFormatException.
     */
    private void setColor() {
        WFLog.d(TAG, "setColor()");
        if (mSettingsClockPreviewInfo != null) {
            WFLog.d(TAG, "mSettingsClockPreviewInfo != null");
            if (mSettingsClockPreviewInfo.getColorTable() != null) {
                ColorItem colorItem = mSettingsClockPreviewInfo.getColorTable().getCurColor();
                if (colorItem != null) {
                    WFLog.d(TAG, "getCurColor() != null");
                    String red = colorItem.getR();
                    String green = colorItem.getG();
                    String blue = colorItem.getB();
                    String alpha = colorItem.getA();
                    int r = red != null ? Integer.parseInt(red) : 0;
                    int g = green != null ? Integer.parseInt(green) : 0;
                    int b = blue != null ? Integer.parseInt(blue) : 0;
                    int a = alpha != null ? Integer.parseInt(alpha) : 0;

                    // For example, a=255, r=0, g=128, b=255 gives 0xFF0080FF.
                    int color = Color.argb(a, r, g, b);
                    mRingImage.setColorFilter(color);
                    mMaskImage.setColorFilter(color);
                }
            }
        }
    }
}
