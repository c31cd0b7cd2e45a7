/*
 * Renders a static preview of a digital watch face with up to four complications, drawing every
 * glyph from image files named by a SettingsClockPreviewInfo rather than from text. The
 * constructor inflates the layout and looks up each image slot. setSettingsClockPreviewInfo then
 * drives the whole render: it loads the bar images, fills the cache of digit, colon and AM/PM
 * drawables, lays out the complications, tints the views and draws the fixed time 10:08:32. The
 * stored preview info and the cached drawables are shared state that the draw methods read, so the
 * cache must be filled before any digits are drawn.
 */
package com.samsung.android.gearoplugin.watchface.view.clockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.aidl.ColorItem;
import com.samsung.android.hostmanager.aidl.Complication;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;

import java.util.Calendar;
import java.util.Locale;

/**
 * FrameLayout that hosts the inflated clock layout as its own children; all visible content comes
 * from child ImageViews, and this view paints nothing itself.
 */
public class WfU3ClockView extends FrameLayout {
    private static final String TAG = WfU3ClockView.class.getSimpleName();
    private boolean mIscaptureReq = false;
    /**
     * Source of every file name and color; while it is null, the digit draw methods leave their
     * views empty and setColor does nothing.
     */
    SettingsClockPreviewInfo mSettingsClockPreviewInfo;

    View mU3ClockView;
    /**
     * Single-slot rows, used when at most one of the two complications in a row is set; the next
     * two layouts are the two-slot rows, used when both are set. setComplications makes exactly
     * one of each top or bottom pair visible.
     */
    LinearLayout mTop1CompliLayout;
    LinearLayout mBottom1CompliLayout;
    LinearLayout mTop2CompliLayout;
    LinearLayout mBottom2CompliLayout;
    /**
     * Text and icon views of the two-slot rows: 1 and 2 are top-left and top-right, 3 and 4 are
     * bottom-left and bottom-right.
     */
    ImageView mCompli1Txt;
    ImageView mCompli1Img;
    ImageView mCompli2Txt;
    ImageView mCompli2Img;
    ImageView mCompli3Txt;
    ImageView mCompli3Img;
    ImageView mCompli4Txt;
    ImageView mCompli4Img;
    /**
     * Text and icon views of the single-slot rows, filled from whichever side of that row is set.
     */
    ImageView mCompliTopImg;
    ImageView mCompliTopTxt;
    ImageView mCompliBottomImg;
    ImageView mCompliBottomTxt;
    /**
     * The four numbered bars sit at the two-slot positions and get the half-width bar image; the
     * two combined bars sit at the single-slot positions and get the full-width one.
     */
    ImageView mBarImg1;
    ImageView mBarImg2;
    ImageView mBarImg3;
    ImageView mBarImg4;
    ImageView mBarImage1_2;
    ImageView mBarImage3_4;

    LinearLayout timeLayout;

    /**
     * AM/PM marker views: this one serves Korean, Chinese and, in drawTime_ampm, Japanese locales,
     * and mAmPmEng serves all others. Every code path hides at least one of the two.
     */
    ImageView mAmPmKor;
    ImageView mHrDigit1;
    ImageView mHrDigit2;
    ImageView mMinDigit1;
    ImageView mMinDigit2;
    ImageView mSecDigit1;
    ImageView mSecDigit2;
    ImageView mColon1;
    ImageView mColon2;
    ImageView mAmPmEng;
    Paint mPaint;
    /**
     * Glyph cache: the colon image and ten digit images indexed by digit value, so index 7 holds
     * the image for 7. setNumberImageBitmap fills it lazily.
     */
    BitmapDrawable mColon;    BitmapDrawable[] mNumberImgBitmaps;
    /**
     * AM and PM marker glyphs, also filled lazily by setNumberImageBitmap.
     */
    BitmapDrawable mAmImgBitmap;
    BitmapDrawable mPmImgBitmap;
    Context mContext;
    private String mPreviewType;

    public WfU3ClockView(Context context, String previewType) {
        super(context);

        mPreviewType = previewType;
        WFLog.i(TAG, "U3ClockView constructor starts...");

        mContext = context;
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // With a non-null root and attachToRoot true, inflate returns the root itself, so
        // mU3ClockView is this view and the lookups below search the children just added.
        mU3ClockView = LayoutInflater.from(mContext).inflate(R.layout.activity_dynamic_u3_digital_clock, this, true);

        mTop1CompliLayout = (LinearLayout) mU3ClockView.findViewById(R.id.top_complication_layout);
        mBottom1CompliLayout = (LinearLayout) mU3ClockView.findViewById(R.id.bottom_complication_layout);
        mTop2CompliLayout = (LinearLayout) mU3ClockView.findViewById(R.id.upper_layout);
        mBottom2CompliLayout = (LinearLayout) mU3ClockView.findViewById(R.id.lower_layout);


        mCompli1Txt = (ImageView) mU3ClockView.findViewById(R.id.first_compli_txt);
        mCompli1Img = (ImageView) mU3ClockView.findViewById(R.id.first_compli_img);
        mCompli2Txt = (ImageView) mU3ClockView.findViewById(R.id.second_compli_txt);
        mCompli2Img = (ImageView) mU3ClockView.findViewById(R.id.second_compli_img);
        mCompli3Txt = (ImageView) mU3ClockView.findViewById(R.id.third_compli_txt);
        mCompli3Img = (ImageView) mU3ClockView.findViewById(R.id.third_compli_img);

        mCompli4Txt = (ImageView) mU3ClockView.findViewById(R.id.fourth_compli_txt);
        mCompli4Img = (ImageView) mU3ClockView.findViewById(R.id.fourth_compli_img);

        mCompliTopImg = (ImageView) mU3ClockView.findViewById(R.id.top_compli_img);
        mCompliTopTxt = (ImageView) mU3ClockView.findViewById(R.id.top_compli_txt);

        mCompliBottomImg = (ImageView) mU3ClockView.findViewById(R.id.bottom_compli_img);
        mCompliBottomTxt = (ImageView) mU3ClockView.findViewById(R.id.bottom_compli_txt);

        mBarImg1 = (ImageView) mU3ClockView.findViewById(R.id.first_compli_bar);
        mBarImg2 = (ImageView) mU3ClockView.findViewById(R.id.second_compli_bar);
        mBarImg3 = (ImageView) mU3ClockView.findViewById(R.id.third_compli_bar);
        mBarImg4 = (ImageView) mU3ClockView.findViewById(R.id.fourth_compli_bar);

        mBarImage1_2= (ImageView) mU3ClockView.findViewById(R.id.top_compli_bar);
        mBarImage3_4= (ImageView) mU3ClockView.findViewById(R.id.bottom_compli_bar);

        timeLayout = (LinearLayout) mU3ClockView.findViewById(R.id.digital_time_layout);

        mAmPmKor = (ImageView) mU3ClockView.findViewById(R.id.am_pm_kor);
        mHrDigit1 = (ImageView) mU3ClockView.findViewById(R.id.hr_digit1);
        mHrDigit2 = (ImageView) mU3ClockView.findViewById(R.id.hr_digit2);

        mMinDigit1 = (ImageView) mU3ClockView.findViewById(R.id.min_digit1);
        mMinDigit2 = (ImageView) mU3ClockView.findViewById(R.id.min_digit2);

        mSecDigit1 = (ImageView) mU3ClockView.findViewById(R.id.sec_digit1);
        mSecDigit2 = (ImageView) mU3ClockView.findViewById(R.id.sec_digit2);

        mColon1 = (ImageView) mU3ClockView.findViewById(R.id.hr_min_colon);
        mColon2 = (ImageView) mU3ClockView.findViewById(R.id.min_sec_colon);

        mAmPmEng = (ImageView) mU3ClockView.findViewById(R.id.am_pm_eng);

        // Only the children draw, so the framework may skip this view's own onDraw.
        setWillNotDraw(true);

        mPaint = new Paint();

        // Ten slots, one per decimal digit; all start null, which tells setNumberImageBitmap to
        // load them.
        mNumberImgBitmaps = new BitmapDrawable[10];

        // Initial state before any preview info arrives: both AM/PM markers hidden and the leading
        // hour digit visible.
        isAmPmTime(false);
    }

    /**
     * Entry point that stores the preview info and, when it is non-null, renders everything. A
     * null argument clears the stored info but leaves the views showing whatever they last showed.
     */
    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo clkPreviewInfo) {
        WFLog.i(TAG, "setSettingsClockPreviewInfo");
        mSettingsClockPreviewInfo = clkPreviewInfo;
        if (mSettingsClockPreviewInfo != null) {

            // Bar files are chosen by the keys full and half: full for both single-slot rows, half
            // for each of the four two-slot positions.
            String barImage = mSettingsClockPreviewInfo.getComplicationImages().getComplicationBar().getImageFile("full");
            mBarImage1_2.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext,barImage));
            mBarImage3_4.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext,barImage));

            String barImgHalf = mSettingsClockPreviewInfo.getComplicationImages().getComplicationBar().getImageFile("half");
            mBarImg1.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext,barImgHalf));
            mBarImg2.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext,barImgHalf));
            mBarImg3.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext,barImgHalf));
            mBarImg4.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext,barImgHalf));

            // Must come before the colon views are set and before drawTime_ampm, because both read
            // drawables this call caches; on a first call mColon would otherwise still be null.
            setNumberImageBitmap();
            mColon1.setImageDrawable(mColon);
            mColon2.setImageDrawable(mColon);

            setComplications();
            setColor();
            // Draws the fixed preview time 10:08:32, while the AM/PM marker chosen inside follows
            // the real current time.
            drawTime_ampm();
        }
    } // setSettingsClockPreviewInfo

    // Applies the user selected color
    public void setColor() {
        // Each ARGB component arrives as a decimal string parsed with Integer.parseInt. A missing
        // component counts as 0, so a color item with no alpha value yields a fully transparent
        // tint.
        WFLog.d(TAG, "setColor()");
        if (mSettingsClockPreviewInfo != null) {
            WFLog.d(TAG, "mSettingsClockPreviewInfo != null");
            if (mSettingsClockPreviewInfo.getColorTable() != null) {
                String colorType = mSettingsClockPreviewInfo.getColorTable().getType();
                WFLog.d(TAG, "colorType: " + colorType);
                ColorItem colorItem = mSettingsClockPreviewInfo.getColorTable().getCurColor();
                if (colorItem != null) {
                    WFLog.d(TAG, "getCurColor() != null");
                    String r = colorItem.getR();
                    String g = colorItem.getG();
                    String b = colorItem.getB();
                    String a = colorItem.getA();
                    int rVal= 0, gVal = 0, bVal = 0, aVal = 0, rgb = 0;
                    if (r != null)
                        rVal = Integer.parseInt(r);
                    if (g != null)
                        gVal = Integer.parseInt(g);
                    if (b != null)
                        bVal = Integer.parseInt(b);
                    if (a != null)
                        aVal = Integer.parseInt(a);

                    // For r 255, g 128, b 0 and a 255, this packs to 0xFFFF8000, which then
                    // becomes the color filter of every time glyph.
                    rgb = Color.argb(aVal, rVal, gVal, bVal);
                    mHrDigit1.setColorFilter(rgb);
                    mHrDigit2.setColorFilter(rgb);
                    mMinDigit1.setColorFilter(rgb);
                    mMinDigit2.setColorFilter(rgb);
                    mSecDigit1.setColorFilter(rgb);
                    mSecDigit2.setColorFilter(rgb);
                    mColon1.setColorFilter(rgb);
                    mColon2.setColorFilter(rgb);
                    mAmPmEng.setColorFilter(rgb);
                    mAmPmKor.setColorFilter(rgb);
                    // Only the color table type time_com extends the tint to the complication
                    // icons; the complication text images and the bars are never tinted here.
                    if ("time_com".equals(colorType)) {
                        mCompli1Img.setColorFilter(rgb);
                        mCompli2Img.setColorFilter(rgb);
                        mCompli3Img.setColorFilter(rgb);
                        mCompli4Img.setColorFilter(rgb);
                        mCompliTopImg.setColorFilter(rgb);
                        mCompliBottomImg.setColorFilter(rgb);
                    }

                }
            }
        }
    }

    /**
     * Lays out both rows from the complications stored under lt, rt, lb and rb, where an ID that
     * is null or equal to none counts as an empty slot. Expects mSettingsClockPreviewInfo to be
     * non-null, which setSettingsClockPreviewInfo checks before calling it.
     */
    public void setComplications() {
        WFLog.d(TAG, "setComplications()");
        Complication complicationTopLeft = mSettingsClockPreviewInfo.getCurrentComplication("lt");
        Complication complicationTopRight = mSettingsClockPreviewInfo.getCurrentComplication("rt");
        Complication complicationBottomLeft = mSettingsClockPreviewInfo.getCurrentComplication("lb");
        Complication complicationBottomRight = mSettingsClockPreviewInfo.getCurrentComplication("rb");

        String complicationIDTopLeft = null;
        String complicationIDTopRight = null;
        String complicationIDBottomLeft = null;
        String complicationIDBottomRight = null;

        // A missing complication object leaves its ID null, which the checks below treat the same
        // as none.
        if (complicationTopLeft != null)
            complicationIDTopLeft = complicationTopLeft.getID();
        if (complicationTopRight != null)
            complicationIDTopRight = complicationTopRight.getID();
        if (complicationBottomLeft != null)
            complicationIDBottomLeft = complicationBottomLeft.getID();
        if (complicationBottomRight != null)
            complicationIDBottomRight = complicationBottomRight.getID();

        // Both top complications set: show them side by side
        if ((complicationIDTopLeft != null && !"none".equals(complicationIDTopLeft)) && (complicationIDTopRight != null
                && !"none".equals(complicationIDTopRight))) {
            // Both top slots are filled, so the two-slot row replaces the single-slot row. Each
            // side takes a text image from getExtractComplicationImage and an icon from
            // getComplicationImage, both with index 1. A null file name leaves that view
            // unchanged.
            mTop1CompliLayout.setVisibility(View.GONE);
            mTop2CompliLayout.setVisibility(View.VISIBLE);

            String imageFileNameOfFirstCompliImage1 = mSettingsClockPreviewInfo.getComplicationImages().
                    getExtractComplicationImage(complicationIDTopLeft, "1");
            if (imageFileNameOfFirstCompliImage1 != null)
                mCompli1Txt.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNameOfFirstCompliImage1)));
            String imageFileNameOfFirstCompliImage2 = mSettingsClockPreviewInfo.getComplicationImages().
                    getComplicationImage(complicationIDTopLeft, "1");
            if (imageFileNameOfFirstCompliImage2 != null)
                mCompli1Img.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNameOfFirstCompliImage2)));

            String imageFileNameOfSecCompliImage1 = mSettingsClockPreviewInfo.getComplicationImages().
                    getExtractComplicationImage(complicationIDTopRight, "1");
            if (imageFileNameOfSecCompliImage1 != null)
                mCompli2Txt.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNameOfSecCompliImage1)));
            String imageFileNameOfSecCompliImage2 = mSettingsClockPreviewInfo.getComplicationImages().
                    getComplicationImage(complicationIDTopRight, "1");
            if (imageFileNameOfSecCompliImage2 != null)
                mCompli2Img.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNameOfSecCompliImage2)));

        } else {
            // At most one top slot is filled, so the single-slot row is shown. With neither side
            // set, both images are cleared so no earlier content remains; otherwise the images
            // come from the side that is set.
            mTop1CompliLayout.setVisibility(View.VISIBLE);
            mTop2CompliLayout.setVisibility(View.GONE);
            if ((complicationIDTopLeft == null || "none".equals(complicationIDTopLeft)) && (complicationIDTopRight == null
                    || "none".equals(complicationIDTopRight))) {
                mCompliTopTxt.setImageDrawable(null);
                mCompliTopImg.setImageDrawable(null);

            } else if (complicationIDTopLeft == null || "none".equals(complicationIDTopLeft)) {
                String imageFileNamefourthCompliImage1 = mSettingsClockPreviewInfo.getComplicationImages().
                        getExtractComplicationImage(complicationIDTopRight, "1");
                if (imageFileNamefourthCompliImage1 != null)
                    mCompliTopTxt.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNamefourthCompliImage1)));

                // Unlike the two-slot icons, the single-slot icon goes through
                // getCompliImageFileName, so a u3_date complication gets its _3 variant here.
                String imageFileNamefourthCompliImage2 = getCompliImageFileName(complicationIDTopRight);
                if (imageFileNamefourthCompliImage2 != null)
                    mCompliTopImg.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNamefourthCompliImage2)));
            } else if (complicationIDTopRight == null || "none".equals(complicationIDTopRight)) {
                String imageFileNamefourthCompliImage3 = mSettingsClockPreviewInfo.getComplicationImages().
                        getExtractComplicationImage(complicationIDTopLeft, "1");
                if (imageFileNamefourthCompliImage3 != null)
                    mCompliTopTxt.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNamefourthCompliImage3)));

                String imageFileNamefourthCompliImage4 = getCompliImageFileName(complicationIDTopLeft);
                if (imageFileNamefourthCompliImage4 != null)
                    mCompliTopImg.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNamefourthCompliImage4)));
            }

        }
        // Both bottom complications set: show them side by side
        if ((complicationIDBottomLeft != null && !"none".equals(complicationIDBottomLeft)) && (complicationIDBottomRight != null
                && !"none".equals(complicationIDBottomRight))) {
            // The bottom row follows the same rules as the top row, using views 3 and 4 for the
            // two-slot layout.
            mBottom1CompliLayout.setVisibility(View.GONE);
            mBottom2CompliLayout.setVisibility(View.VISIBLE);

            String imageFileNameOfThirdCompliImage1 = mSettingsClockPreviewInfo.getComplicationImages().
                    getExtractComplicationImage(complicationIDBottomLeft, "1");
            if (imageFileNameOfThirdCompliImage1 != null)
                mCompli3Txt.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNameOfThirdCompliImage1)));
            String imageFileNameOfThirdCompliImage2 = mSettingsClockPreviewInfo.getComplicationImages().
                    getComplicationImage(complicationIDBottomLeft, "1");
            if (imageFileNameOfThirdCompliImage2 != null)
                mCompli3Img.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNameOfThirdCompliImage2)));

            String imageFileNameOfFourthCompliImage1 = mSettingsClockPreviewInfo.getComplicationImages().
                    getExtractComplicationImage(complicationIDBottomRight, "1");
            if (imageFileNameOfFourthCompliImage1 != null)
                mCompli4Txt.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNameOfFourthCompliImage1)));
            String imageFileNameOfFourthCompliImage2 = mSettingsClockPreviewInfo.getComplicationImages().
                    getComplicationImage(complicationIDBottomRight, "1");
            if (imageFileNameOfFourthCompliImage2 != null)
                mCompli4Img.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNameOfFourthCompliImage2)));

        } else {
            // The bottom single-slot row is shown whenever at most one bottom slot is set; the
            // branches below pick its content the same way as the top row.
            mBottom1CompliLayout.setVisibility(View.VISIBLE);
            mBottom2CompliLayout.setVisibility(View.GONE);
            if ((complicationIDBottomLeft == null || "none".equals(complicationIDBottomLeft)) && (complicationIDBottomRight == null
                    || "none".equals(complicationIDBottomRight))) {
                mCompliBottomTxt.setImageDrawable(null);
                mCompliBottomImg.setImageDrawable(null);
            } else if (complicationIDBottomLeft == null || "none".equals(complicationIDBottomLeft)) {
                String imageFileNamefourthCompliImage1 = mSettingsClockPreviewInfo.getComplicationImages().
                        getExtractComplicationImage(complicationIDBottomRight, "1");
                if (imageFileNamefourthCompliImage1 != null)
                    mCompliBottomTxt.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNamefourthCompliImage1)));

                String imageFileNamefourthCompliImage2 = getCompliImageFileName(complicationIDBottomRight);
                if (imageFileNamefourthCompliImage2 != null)
                    mCompliBottomImg.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNamefourthCompliImage2)));
            }  else if (complicationIDBottomRight == null || "none".equals(complicationIDBottomRight)) {
                String imageFileNamefourthCompliImage3 = mSettingsClockPreviewInfo.getComplicationImages().
                        getExtractComplicationImage(complicationIDBottomLeft, "1");
                if (imageFileNamefourthCompliImage3 != null)
                    mCompliBottomTxt.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNamefourthCompliImage3)));

                // Left side set and right side empty: the single-slot bottom views take the left
                // complication's images.
                String imageFileNamefourthCompliImage4 = getCompliImageFileName(complicationIDBottomLeft);
                if (imageFileNamefourthCompliImage4 != null)
                    mCompliBottomImg.setImageDrawable(WatchfaceUtils.getDrawableFromFile(mContext, getComplicationImageFilePath(imageFileNamefourthCompliImage4)));
            }
        }
    } // setComplications

    /**
     * Chooses between a 24-hour variant and a locale variant of a complication image. The name is
     * stripped of its extension and given _24h.png. If that file exists in the clock resource
     * folder, the path comes from get24HourImageFilePath, otherwise from getCountryImageFilepath.
     * Both helpers receive the original name; for example, icon.png is probed as icon_24h.png when
     * removeExtension yields icon.
     */
    private String getComplicationImageFilePath(String imageFileName) {
        String newFilePath = null;
        String imageFileNamePng24h = WatchfaceUtils.removeExtension(imageFileName);
        // If the extension cannot be stripped, the name is returned as given, without being
        // resolved to a folder path.
        if(imageFileNamePng24h == null) {
            WFLog.e(TAG, "removeExtension() is failed");
            return imageFileName;
        } else {
            imageFileNamePng24h += "_24h.png";
        }
        if (WatchfaceUtils.isExistedFile(WatchfaceUtils.getClockRscFolderFullPath(mContext) + imageFileNamePng24h) == true) {
            newFilePath = WatchfaceUtils.get24HourImageFilePath(mContext, imageFileName);
        } else {
            newFilePath = WatchfaceUtils.getCountryImageFilepath(mContext, imageFileName);
        }
        WFLog.d(TAG, "getComplicationImageFilePath - newFilePath: " + newFilePath);
        return newFilePath;
    }

    /**
     * Returns the icon file name for a single-slot position. Only for the ID u3_date is the name
     * rebuilt as its extension-free form plus _3.png; date.png becomes date_3.png when
     * removeExtension yields date. Every other ID gets the plain getComplicationImage result, and
     * a null name stays null.
     */
    public String getCompliImageFileName(final String complicationId) {
        WFLog.d(TAG, "getCompliImageFileName - complicationId: " + complicationId);
        String complicationImg = mSettingsClockPreviewInfo.getComplicationImages().getComplicationImage(complicationId, "1");
        WFLog.d(TAG, "getCompliImageFileName - complicationImg: " + complicationImg);
        if (complicationId != null && complicationId.equals("u3_date")) {
            if (complicationImg != null) {
                complicationImg = WatchfaceUtils.removeExtension(complicationImg) + "_3" + ".png";
                WFLog.d(TAG, "Date complicationImg :" + complicationImg);
            }
        }
        return complicationImg;
    }

    /**
     * Loads each digit, colon and AM/PM glyph only where its cached slot is still null. Later
     * calls with different preview info therefore keep the glyphs loaded first. Digit files are
     * looked up by the digit as a string, 0 through 9, each with index 1.
     */
    public void setNumberImageBitmap() {
        for (int index = 0; index < mNumberImgBitmaps.length; index++) {
            if (mNumberImgBitmaps[index] == null) {
                mNumberImgBitmaps[index] = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.
                        getDigitalClockPreviewInfo().getNumberImage(String.valueOf(index), "1"));
            }
        }

        if (mColon == null) {
            mColon = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().getImageFile("1"));
        }

        if (mAmImgBitmap == null) {
            mAmImgBitmap = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName("AM"));

        }

        if (mPmImgBitmap == null) {
            mPmImgBitmap = WatchfaceUtils.getDrawableFromFile(mContext, mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().getFileImageName("PM"));

        }
    }

    /**
     * Sets the visibility of the AM/PM markers and the leading hour digit. With true on a 12-hour
     * device, Korean and Chinese locales show mAmPmKor and all others show mAmPmEng; every other
     * case hides both. The leading hour digit is made visible in all branches.
     */
    private void isAmPmTime(boolean isAmPmTime) {
        if (isAmPmTime) {
            if (!DateFormat.is24HourFormat(mContext)) {
                Locale locale = mContext.getResources().getConfiguration().locale;
                if (locale.getLanguage().equals("ko") || locale.getLanguage().equals("zh")) {
                    mAmPmKor.setVisibility(View.VISIBLE);
                    mAmPmEng.setVisibility(View.GONE);
                } else {
                    mAmPmKor.setVisibility(View.GONE);
                    mAmPmEng.setVisibility(View.VISIBLE);
                }
                mHrDigit1.setVisibility(View.VISIBLE);
            } else {
                mAmPmKor.setVisibility(View.GONE);
                mAmPmEng.setVisibility(View.GONE);
                mHrDigit1.setVisibility(View.VISIBLE);
            }
        } else {
            mAmPmKor.setVisibility(View.GONE);
            mAmPmEng.setVisibility(View.GONE);
            mHrDigit1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Draws 10:08:32 with both AM/PM markers hidden, whatever the device's 12/24-hour setting.
     */
    private void drawTime() {
        mAmPmKor.setVisibility(View.GONE);
        mAmPmEng.setVisibility(View.GONE);
        mHrDigit1.setVisibility(View.VISIBLE);
        drawHr(10);
        drawMin(8);
        drawSec(32);
    }


    /**
     * Draws the fixed preview time and, on a 12-hour device with preview info set, the AM/PM
     * marker. The marker image comes from Calendar.AM_PM of the current moment, so a preview
     * opened in the afternoon shows PM beside 10:08. Korean, Chinese and Japanese locales use
     * mAmPmKor, others mAmPmEng.
     */
    private void drawTime_ampm() {
        WFLog.d(TAG, "drawTime_ampm");
        if (!DateFormat.is24HourFormat(mContext)) {
            if (mSettingsClockPreviewInfo != null) {
                Calendar cal = Calendar.getInstance();
                int curAmPm = cal.get(Calendar.AM_PM);
                Locale locale = mContext.getResources().getConfiguration().locale;
                if (locale.getLanguage().equals("ko") || locale.getLanguage().equals("zh")
                        || locale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
                    mAmPmKor.setVisibility(View.VISIBLE);
                    mAmPmEng.setVisibility(View.GONE);
                    if (curAmPm == Calendar.AM) {
                        mAmPmKor.setImageDrawable(mAmImgBitmap);
                    } else {
                        mAmPmKor.setImageDrawable(mPmImgBitmap);
                    }
                } else {
                    mAmPmKor.setVisibility(View.GONE);
                    mAmPmEng.setVisibility(View.VISIBLE);
                    if (curAmPm == Calendar.AM) {
                        mAmPmEng.setImageDrawable(mAmImgBitmap);
                    } else {
                        mAmPmEng.setImageDrawable(mPmImgBitmap);
                    }
                }
            }
            // The leading hour view always stays visible; drawHr decides whether it receives an
            // image.
            mHrDigit1.setVisibility(View.VISIBLE);
            drawHr(10);
        } else {
            mAmPmKor.setVisibility(View.GONE);
            mAmPmEng.setVisibility(View.GONE);
            mHrDigit1.setVisibility(View.VISIBLE);
            drawHr(10);
		}

		drawMin(8);
		drawSec(32);
	}

    /**
     * Splits the hour into tens and ones and shows each as its cached glyph. Both views are
     * cleared first, so a null preview info leaves them empty. In 12-hour mode a zero tens digit
     * stays blank: 9 shows as a lone 9, while 24-hour mode shows 09. The preview's 10 gives tens 1
     * and ones 0 in both modes. Input must be 0 to 99 to stay inside the ten-slot array.
     */
    void drawHr(int hr) {
        int tens = hr / 10;
        int ones = hr % 10;

        mHrDigit1.setImageDrawable(null);
        mHrDigit2.setImageDrawable(null);

        if (mSettingsClockPreviewInfo != null) {
            if (DateFormat.is24HourFormat(mContext) || tens != 0) {
                mHrDigit1.setImageDrawable(mNumberImgBitmaps[tens]);
            }
            mHrDigit2.setImageDrawable(mNumberImgBitmaps[ones]);
        }
    }

    /**
     * Minutes always show both digits, so 8 splits into tens 0 and ones 8 and is drawn as 08.
     * Input must be 0 to 99.
     */
    void drawMin(int min) {
        int tens = min / 10;
        int ones = min % 10;

        mMinDigit1.setImageDrawable(null);
        mMinDigit2.setImageDrawable(null);

        if (mSettingsClockPreviewInfo != null) {
            mMinDigit1.setImageDrawable(mNumberImgBitmaps[tens]);
            mMinDigit2.setImageDrawable(mNumberImgBitmaps[ones]);
        }
    }

    /**
     * Seconds follow the minute rule: 32 splits into 3 and 2, each drawn from the digit cache.
     */
    void drawSec(int sec) {
        int tens = sec / 10;
        int ones = sec % 10;

        mSecDigit1.setImageDrawable(null);
        mSecDigit2.setImageDrawable(null);
        if (mSettingsClockPreviewInfo != null) {
            mSecDigit1.setImageDrawable(mNumberImgBitmaps[tens]);
            mSecDigit2.setImageDrawable(mNumberImgBitmaps[ones]);
        }
    }
}
