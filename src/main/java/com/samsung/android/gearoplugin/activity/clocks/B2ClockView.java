/*
 * Renders a still preview of a digital watch face inside a FrameLayout. A full-size mask ImageView
 * holds a rotated background image chosen from the current time zone, and inflated digit and AM/PM
 * image views sit above it. setSettingsClockPreviewInfo must be called first: it loads the digit
 * and AM/PM images, builds the background and fills the digit views. The digit views get images 1,
 * 0, 0 and 8 whatever the real time is; only the AM/PM marker follows the current clock, and only
 * in 12-hour mode. onDraw redoes the background and time work each time it runs.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.TimeZone;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.TimeZoneInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.TimeZoneSet;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class B2ClockView extends FrameLayout {
    private static final String TAG = B2ClockView.class.getSimpleName();
    private Context mContext;
    private View mTimeVIew;
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private ImageView hrDigit1, hrDigit2, minDigit1, minDigit2, ampmKor, ampmEng, mMaskImage;
    /**
     * mBGBitmap is the decoded background. mCanvasBitmap is a blank ARGB_8888 bitmap of the same
     * size that mCanvas draws the rotated background into, and mCanvasBitmapDrawable wraps it for
     * the mask view.
     */
    Bitmap mBGBitmap, mCanvasBitmap;
    Canvas mCanvas;
    /**
     * mTimeImgBitmaps holds one drawable per digit, indexed 0 to 9 by the digit it shows.
     */
    BitmapDrawable mCanvasBitmapDrawable, mTimeImgBitmaps[], mAmImgBitmap, mPmImgBitmap;
    Paint mPaint;

    public B2ClockView(Context context) {
        super(context);
        WFLog.i(TAG, "B2ClockView constructor starts...");
        mContext = context;
        LayoutParams lp = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
        // The mask view is added before the layout is inflated, so it is first in child order and
        // the digit views attached by inflate are drawn above it.
        mMaskImage = new ImageView(mContext);
        this.addView(mMaskImage);
        mMaskImage.setLayoutParams(lp);
        mTimeVIew = LayoutInflater.from(mContext).inflate(R.layout.activity_dynamic_b2_digital_clock, this, true);
        ampmKor = mTimeVIew.findViewById(R.id.am_pm_kor);
        hrDigit1 = mTimeVIew.findViewById(R.id.hrdigit1);
        hrDigit2 = mTimeVIew.findViewById(R.id.hrdigit2);
        minDigit1 = mTimeVIew.findViewById(R.id.mindigit1);
        minDigit2 = mTimeVIew.findViewById(R.id.mindigit2);
        ampmEng = mTimeVIew.findViewById(R.id.am_pm_eng);
        // This marks the view as doing no drawing of its own, so the framework may skip onDraw;
        // the visible content comes from the child image views.
        setWillNotDraw(true);

        mTimeImgBitmaps = new BitmapDrawable[10];
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo info) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo");
        mSettingsClockPreviewInfo = info;
        // Order matters here. The info must be stored before setBgBitmap dereferences it, and the
        // digit drawables must be loaded before drawTime reads mTimeImgBitmaps.
        setNumberImageBitmap();
        // Passing true fixes the background to variant 1 instead of a random one.
        setBgBitmap(true);
        drawTime();
    }

    private void setBgBitmap(boolean isResumed) {
        WFLog.d(TAG, "setBgBitmap() - isResumed : " + isResumed);
        // The variant id is 1 when resumed; otherwise it is 1 plus nextInt(4), which gives 1 to 4.
        // For example, nextInt returning 2 looks up the info keyed "3".
        int randomId = 1;
        if (!isResumed)
            randomId += new Random().nextInt(4);
        WFLog.d(TAG, "randomId: " + randomId);
        // A null anywhere along the time zone chain leaves mImageFilename null, and the code then
        // falls back to the bundled default image below.
        TimeZoneSet mTimeZoneSet = mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeZoneSet();
        String mImageFilename = null;
        if (mTimeZoneSet != null) {
            String timezoneId = mTimeZoneSet.getCurTimeZoneId();
            WFLog.d(TAG, "timezoneId: " + timezoneId);
            if (timezoneId != null) {
                TimeZone mTimeZone = mTimeZoneSet.getTimeZone(timezoneId);
                TimeZoneInfo timeZoneInfo = null;
                if(mTimeZone != null)
                    timeZoneInfo = mTimeZone.getTimeZoneInfo("" + randomId);
                if (timeZoneInfo != null) {
                    mImageFilename = timeZoneInfo.getImageFileName();
                    WFLog.d(TAG, "imageFileName: " + mImageFilename);
                }
            }
        }

        BitmapDrawable bitmapDrawable = null;
        if (mImageFilename != null)
            bitmapDrawable = ClockUtils.getDrawableFromFile(mContext, mImageFilename);
        else
            bitmapDrawable = ClockUtils.getDrawableFromFile(mContext, "B02/b02_timezone1_01.png");

        // If no drawable loads, the previous mBGBitmap and mCanvas are kept, so the block below
        // can redraw an older background.
        if (bitmapDrawable != null) {
            mBGBitmap = bitmapDrawable.getBitmap();
            mCanvasBitmap = Bitmap.createBitmap(mBGBitmap.getWidth(), mBGBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mCanvasBitmap);
            Resources mRes = getResources();
            mCanvasBitmapDrawable = new BitmapDrawable(mRes, mCanvasBitmap);
        }
        if (mBGBitmap != null && mCanvas != null) {
            // The canvas bitmap is reused on every redraw, so it is cleared to transparent first.
            // Otherwise the corners that the rotation leaves uncovered would keep old pixels.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.save();
            // The rotation is 192 degrees about the bitmap centre. For example, a 360x360 image
            // pivots at (180,180), so the rotated image stays centred on the same-size canvas.
            mCanvas.rotate(192.0F, mBGBitmap.getWidth() / 2.0F, mBGBitmap.getHeight() / 2.0F);
            mCanvas.drawBitmap(mBGBitmap, 0, 0, mPaint);
            mCanvas.restore();
            mMaskImage.setBackground(mCanvasBitmapDrawable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw background bitmap
        if (mBGBitmap != null && mCanvas != null) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.save();
            mCanvas.rotate(192.0F, mBGBitmap.getWidth() / 2.0F, mBGBitmap.getHeight() / 2.0F);
            mCanvas.drawBitmap(mBGBitmap, 0, 0, mPaint);
            mCanvas.restore();
            mMaskImage.setBackground(mCanvasBitmapDrawable);
        }

        // draw foreground time and image masks
        drawTime();
        // Calling invalidate at the end of onDraw schedules another draw, so once onDraw runs it
        // keeps redrawing.
        invalidate();
    }

    public void setNumberImageBitmap() {
        for (int i = 0; i < mTimeImgBitmaps.length; i++) {
            // Each digit's file name comes from getNumberImage with the digit as a string and "1".
            // A file that fails to load leaves a null entry, and the ImageView then shows nothing
            // for that digit.
            mTimeImgBitmaps[i] = ClockUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getNumberImage("" + i, "1"));
        }
        // The AM and PM images load only once per view; later calls keep the first images even if
        // the notation or locale has changed.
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
        // Both branches draw the hour, and only 12-hour mode sets the AM/PM marker. In 24-hour
        // mode the marker views keep whatever visibility and image they already had.
        if (DateFormat.is24HourFormat(mContext)) {
            drawHr();
        } else {
            drawHr();
            if(mSettingsClockPreviewInfo != null && mSettingsClockPreviewInfo.getDigitalClockPreviewInfo() != null) {
                final Calendar mCalendar = Calendar.getInstance();
                int mAmPmIndicator = mCalendar.get(Calendar.AM_PM);
                Locale mLocale = mContext.getResources().getConfiguration().locale;
                // Korean and Chinese locales show am_pm_kor and hide am_pm_eng; every other
                // language does the reverse. INVISIBLE keeps the hidden view's space in the
                // layout.
                if (mLocale.getLanguage().equals("ko") || mLocale.getLanguage().equals("zh")) { //check for only zh and ko names.
                    ampmKor.setVisibility(View.VISIBLE);
                    ampmEng.setVisibility(View.INVISIBLE);
                    if (mAmPmIndicator == Calendar.AM) {
                        ampmKor.setImageDrawable(mAmImgBitmap);
                    } else {
                        ampmKor.setImageDrawable(mPmImgBitmap);
                    }
                } else {
                    ampmKor.setVisibility(View.INVISIBLE);
                    ampmEng.setVisibility(View.VISIBLE);
                    if (mAmPmIndicator == Calendar.AM) {
                        ampmEng.setImageDrawable(mAmImgBitmap);
                    } else {
                        ampmEng.setImageDrawable(mPmImgBitmap);
                    }
                }
            }
        }
        drawMin();
    }

    void drawHr() {
        if(mSettingsClockPreviewInfo != null) {
            // The hour shows digit images 1 and 0 regardless of the current time.
            hrDigit1.setImageDrawable(mTimeImgBitmaps[1]);
            hrDigit2.setImageDrawable(mTimeImgBitmaps[0]);
        }
    }

    void drawMin() {
        if(mSettingsClockPreviewInfo != null) {
            // The minutes show 0 and 8, which completes the fixed 10:08 preview.
            minDigit1.setImageDrawable(mTimeImgBitmaps[0]);
            minDigit2.setImageDrawable(mTimeImgBitmaps[8]);
        }
    }
}
